// Replacement of Android-PickerView's TimePickerView for this build: a time picker (the WheelTime wheels year..second of the given layout) returning the picked date.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.view.WheelView;
import com.cytetro.cytetro.R;

import java.util.Date;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private final TimePickerBuilder builder;
    private final WheelTime wheelTime;

    public TimePickerView(TimePickerBuilder builder) {
        super(builder.context, builder.layoutRes, builder.customListener);
        this.builder = builder;
        WheelView[] wheels = {rootView.findViewById(R.id.year), rootView.findViewById(R.id.month), rootView.findViewById(R.id.day),
                rootView.findViewById(R.id.hour), rootView.findViewById(R.id.min), rootView.findViewById(R.id.second)};
        wheelTime = new WheelTime(wheels, builder.type, builder.startDate, builder.endDate, builder.labels,
                builder.textSize, builder.alphaGradient, builder.timeSelectChangeListener);
    }

    /** Hands the picked date to the builder's OnTimeSelectListener. */
    public void returnData() {
        builder.timeSelectListener.onTimeSelect(getSelectTime(), null);
    }

    /** The hours (e.g. "15") the hour wheel offers. */
    public void setHourData(List<String> hours) {
        wheelTime.setHourData(hours);
    }

    public Date getSelectTime() {
        return wheelTime.getTime();
    }
}
