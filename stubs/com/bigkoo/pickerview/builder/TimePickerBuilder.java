// Stand-in for Android-PickerView (not served by any registry): builds a TimePickerView.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final PickerOptions o = new PickerOptions();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        o.context = context;
        o.timeSelectListener = listener;
    }

    /** Which of year, month, day, hour, minute, second are shown (only the date columns exist here). */
    public TimePickerBuilder setType(boolean[] type) {
        o.type = type;
        return this;
    }

    public TimePickerBuilder setTitleSize(int sp) {
        o.titleSize = sp;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        o.outSideCancelable = cancelable;
        return this;
    }

    public TimePickerBuilder isCyclic(boolean cyclic) {
        o.cyclic = cyclic;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        o.date = date;
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        o.startDate = start;
        o.endDate = end;
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        o.label = new String[]{year, month, day, hours, mins, seconds};
        return this;
    }

    /** true: one label beside each column; false: the label follows every value. */
    public TimePickerBuilder isCenterLabel(boolean center) {
        o.centerLabel = center;
        return this;
    }

    /** true: centred dialog; false: shown at the bottom of the screen. */
    public TimePickerBuilder isDialog(boolean dialog) {
        o.isDialog = dialog;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(o);
    }
}
