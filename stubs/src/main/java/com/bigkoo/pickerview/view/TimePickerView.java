// Stand-in for PickerView's TimePickerView (the PickerView library is not available here).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Picks a date and time on the layout's wheels year, month, day, hour, min and second. Each wheel
 * offers only the values that keep the date within the range, given the wheels before it.
 */
public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] IDS = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};
    private static final String[] UNITS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final Calendar start;
    private final Calendar end;
    private final WheelView[] wheels = new WheelView[6];
    private final int[] values = new int[6];
    private final int[] mins = new int[6];

    public TimePickerView(TimePickerBuilder builder) {
        super(builder.context, builder.layoutRes, builder.customListener);
        listener = builder.listener;
        start = builder.start;
        end = builder.end;
        for (int i = 0; i < 6; i++) {
            final int index = i;
            values[i] = builder.date.get(FIELDS[i]);
            wheels[i] = root.findViewById(IDS[i]);
            wheels[i].setVisibility(builder.type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    values[index] = mins[index] + newVal;
                    refresh(index + 1);
                }
            });
        }
        refresh(0);
    }

    /**
     * Clamps every value to the range its wheel allows and refills the wheels from index from on.
     */
    private void refresh(int from) {
        Calendar c = Calendar.getInstance();
        c.clear();
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int min = atStart ? start.get(field) : c.getActualMinimum(field);
            int max = atEnd ? end.get(field) : c.getActualMaximum(field);
            values[i] = Math.max(min, Math.min(max, values[i]));
            mins[i] = min;
            c.set(field, values[i]);
            if (i >= from) {
                List<String> labels = new ArrayList<>();
                for (int v = min; v <= max; v++) {
                    labels.add((field == Calendar.MONTH ? v + 1 : v) + UNITS[i]);
                }
                wheels[i].setItems(labels, values[i] - min);
            }
            atStart &= values[i] == start.get(field);
            atEnd &= values[i] == end.get(field);
        }
    }

    /**
     * Reports the date the wheels show.
     */
    public void returnData() {
        Calendar c = Calendar.getInstance();
        c.clear();
        for (int i = 0; i < 6; i++) {
            c.set(FIELDS[i], values[i]);
        }
        listener.onTimeSelect(c.getTime(), root);
    }
}
