// Replacement of Android-PickerView's OptionsPickerView for this build: a one-level option picker (the wheel options1 of the given layout) returning the picked index.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.view.WheelView;
import com.cytetro.cytetro.R;

import android.view.View;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OptionsPickerBuilder builder;
    private final WheelView wheel;
    private int selectOption;

    public OptionsPickerView(OptionsPickerBuilder builder) {
        super(builder.context, builder.layoutRes, builder.customListener);
        this.builder = builder;
        // one level of options: options1 shows them, options2 and options3 stay hidden
        rootView.findViewById(R.id.options2).setVisibility(View.GONE);
        rootView.findViewById(R.id.options3).setVisibility(View.GONE);
        wheel = rootView.findViewById(R.id.options1);
        wheel.setCyclic(false);
        wheel.setOnItemSelectedListener(index -> {
            if (builder.optionsSelectChangeListener != null) {
                builder.optionsSelectChangeListener.onOptionsSelectChanged(index, 0, 0);
            }
        });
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
