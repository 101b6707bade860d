// Stand-in for Android-PickerView (not served by any registry): the settings a builder collects.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * Settings with defaults; type holds six flags from year to second, of which TimePickerView reads
 * only the first three.
 */
public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public String titleText = "";
    public int titleSize = 18;
    public int dividerColor = Color.LTGRAY;
    public int textColorCenter = Color.DKGRAY;
    public int contentTextSize = 18;
    public boolean outSideCancelable = true;
    public boolean isDialog = true;
    public boolean[] type = {true, true, true, false, false, false};
    public boolean cyclic;
    public boolean centerLabel = true;
    public String[] label;
    public Calendar date, startDate, endDate;
}
