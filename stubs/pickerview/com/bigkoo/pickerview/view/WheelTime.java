// Replacement of Android-PickerView's WheelTime for this build: the year..second wheels of a time picker, each listing the values left in the date range.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelTime {
    public static final int TYPE_YEAR = 0;
    public static final int TYPE_MONTH = 1;
    public static final int TYPE_DAY = 2;
    public static final int TYPE_HOUR = 3;
    public static final int TYPE_MIN = 4;
    public static final int TYPE_SECOND = 5;
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final boolean[] type;
    private final Calendar start;
    private final Calendar end;
    private final WheelView[] wheels;
    // per wheel, its values: each the fields year..its own (hidden ones included)
    private final List<List<int[]>> items = new ArrayList<>();
    private List<Integer> hourData;

    /** [wheels]: year, month, day, hour, minute and second; those [type] leaves out are hidden. */
    WheelTime(WheelView[] wheels, boolean[] type, Calendar start, Calendar end, String[] labels,
              int textSize, boolean alphaGradient, final OnTimeSelectChangeListener listener) {
        this.type = type;
        this.start = start;
        this.end = end;
        this.wheels = wheels;
        for (int i = 0; i < 6; i++) {
            items.add(new ArrayList<int[]>());
            WheelView wheel = wheels[i];
            if (!type[i]) {
                wheel.setVisibility(View.GONE);
                wheels[i] = null;
                continue;
            }
            wheel.setCyclic(false);
            wheel.setLabel(labels[i]);
            wheel.setTextSize(textSize);
            wheel.setAlphaGradient(alphaGradient);
            final int wheelType = i;
            wheel.setOnItemSelectedListener(index -> {
                refresh(wheelType + 1);
                if (listener != null) {
                    listener.onTimeSelectChanged(getTime(), wheelType);
                }
            });
        }
        refresh(0);
    }

    /** The hours the hour wheel offers, in place of every hour of the range. */
    void setHourData(List<String> hours) {
        hourData = new ArrayList<>();
        for (String hour : hours) {
            hourData.add(Integer.parseInt(hour));
        }
        refresh(TYPE_HOUR);
    }

    /** The date of the wheels; fields after the last wheel shown are at their lowest. */
    Date getTime() {
        // Returns a Date here, whereas the library's WheelTime.getTime returns a formatted date
        // string that TimePickerView parses back into a Date.
        for (int i = 5; i >= 0; i--) {
            int[] value = selected(i);
            if (value != null) {
                return calendarOf(value).getTime();
            }
        }
        return start.getTime();
    }

    private int[] selected(int i) {
        List<int[]> list = items.get(i);
        if (wheels[i] == null || list.isEmpty()) {
            return null;
        }
        return list.get(Math.min(wheels[i].getCurrentItem(), list.size() - 1));
    }

    private int[] previous(int i) {
        for (int j = i - 1; j >= 0; j--) {
            if (wheels[j] != null) {
                return selected(j);
            }
        }
        return null;
    }

    private void refresh(int from) {
        for (int i = from; i < 6; i++) {
            if (wheels[i] == null) {
                continue;
            }
            int[] old = selected(i);
            List<int[]> list = values(i);
            items.set(i, list);
            List<Integer> shown = new ArrayList<>();
            int index = 0;
            for (int k = 0; k < list.size(); k++) {
                int value = list.get(k)[i];
                shown.add(i == TYPE_MONTH ? value + 1 : value);
                if (old != null && value == old[i]) {
                    index = k;
                }
            }
            wheels[i].setAdapter(new ArrayWheelAdapter<>(shown));
            wheels[i].setCurrentItem(index);
        }
    }

    private List<int[]> values(int i) {
        int[] prefix = previous(i);
        List<int[]> list = new ArrayList<>();
        if (i == TYPE_HOUR && hourData != null) {
            int[] base = prefix != null ? Arrays.copyOf(prefix, 4) : new int[4];
            int known = prefix != null ? prefix.length : 0;
            for (int k = known; k < 3; k++) {
                base[k] = start.get(FIELDS[k]);
            }
            for (int hour : hourData) {
                int[] value = base.clone();
                value[3] = hour;
                list.add(value);
            }
            return list;
        }
        Calendar c = truncate((Calendar) start.clone(), i);
        if (prefix != null) {
            Calendar p = calendarOf(prefix);
            if (p.after(c)) {
                c = p;
            }
        }
        while (!c.after(end)) {
            int[] value = new int[i + 1];
            for (int k = 0; k <= i; k++) {
                value[k] = c.get(FIELDS[k]);
            }
            if (prefix != null && !Arrays.equals(Arrays.copyOf(value, prefix.length), prefix)) {
                break;
            }
            list.add(value);
            c.add(FIELDS[i], 1);
        }
        return list;
    }

    private static Calendar truncate(Calendar c, int i) {
        for (int k = i + 1; k < 6; k++) {
            c.set(FIELDS[k], k == TYPE_DAY ? 1 : 0);
        }
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    private static Calendar calendarOf(int[] value) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(value[0], value.length > 1 ? value[1] : 0, value.length > 2 ? value[2] : 1,
                value.length > 3 ? value[3] : 0, value.length > 4 ? value[4] : 0, value.length > 5 ? value[5] : 0);
        return c;
    }
}
