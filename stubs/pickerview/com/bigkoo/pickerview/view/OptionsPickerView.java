// Replacement of Android-PickerView's OptionsPickerView for this build: a one-wheel option picker (in the given layout) returning the picked index.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.view.WheelView;

import android.widget.LinearLayout;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OptionsPickerBuilder builder;
    private final WheelView wheel;
    private int selectOption;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder.context, builder.layoutRes, builder.customListener, "optionspicker");
        this.builder = builder;
        wheel = new WheelView(context);
        wheel.setCyclic(false);
        wheel.setOnItemSelectedListener(index -> {
            if (builder.optionsSelectChangeListener != null) {
                builder.optionsSelectChangeListener.onOptionsSelectChanged(index, 0, 0);
            }
        });
        wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setPicker(List<T> options) {
        wheel.setAdapter(new ArrayWheelAdapter<>(options));
        wheel.setCurrentItem(Math.min(selectOption, Math.max(0, options.size() - 1)));
    }

    public void setSelectOptions(int option) {
        selectOption = option;
        wheel.setCurrentItem(option);
    }

    /** Hands the picked index to the builder's OnOptionsSelectListener. */
    public void returnData() {
        builder.optionsSelectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, null);
    }
}
