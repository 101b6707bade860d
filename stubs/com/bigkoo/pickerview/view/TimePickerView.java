// Stand-in for Android-PickerView (not served by any registry): year / month / day columns within
// the given range; the chosen day is passed to the listener as a Date.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Year, month and day columns; years span the range or 1900 to 2100, and the day maximum follows
 * the month (February 2024 gives 29). Confirm clamps a date outside the range to its start or end.
 */
public class TimePickerView extends BasePickerView {
    private final NumberPicker year, month, day;

    public TimePickerView(PickerOptions o) {
        super(o);
        Calendar date = o.date != null ? o.date : Calendar.getInstance();
        year = column(0, o.startDate != null ? o.startDate.get(Calendar.YEAR) : 1900,
                o.endDate != null ? o.endDate.get(Calendar.YEAR) : 2100, date.get(Calendar.YEAR));
        month = column(1, 1, 12, date.get(Calendar.MONTH) + 1);
        day = column(2, 1, 31, date.get(Calendar.DAY_OF_MONTH));
        NumberPicker.OnValueChangeListener fixDays = (p, old, now) -> fixDays();
        year.setOnValueChangedListener(fixDays);
        month.setOnValueChangedListener(fixDays);
        fixDays();
    }

    private NumberPicker column(int i, int min, int max, int value) {
        String label = options.label != null && options.type[i] ? options.label[i] : null;
        NumberPicker p = addColumn(options.centerLabel ? label : null);
        if (!options.centerLabel && label != null) p.setFormatter(v -> v + label);
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(value);
        p.setWrapSelectorWheel(options.cyclic);
        if (!options.type[i]) p.setVisibility(View.GONE);
        return p;
    }

    private void fixDays() {
        Calendar c = new GregorianCalendar(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
        day.setWrapSelectorWheel(options.cyclic);
    }

    @Override
    protected void onConfirm(View v) {
        Calendar c = new GregorianCalendar(year.getValue(), month.getValue() - 1, day.getValue());
        if (options.startDate != null && c.before(options.startDate)) c = options.startDate;
        if (options.endDate != null && c.after(options.endDate)) c = options.endDate;
        options.timeSelectListener.onTimeSelect(c.getTime(), v);
    }
}
