// Stand-in for TimeRuler (not served by any registry): draws one day's 24 hours across the view's width,
// with hour ticks and labels, the recorded time slots as bands and a line at the current time.
package com.hdl.timeruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.hdl.timeruler.bean.TimeSlot;
import com.hdl.timeruler.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TimeRulerView extends View {
    private static final long DAY = 24L * 3600 * 1000;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity = getResources().getDisplayMetrics().density;
    private List<TimeSlot> mSlots = new ArrayList<>();
    private long mCurrent = System.currentTimeMillis();

    public TimeRulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(10 * mDensity);
    }

    public void setCurrentTimeMillis(long millis) {
        mCurrent = millis;
        invalidate();
    }

    public void setVedioTimeSlot(List<TimeSlot> slots) {
        mSlots = slots == null ? new ArrayList<>() : slots;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), perMs = w / DAY;
        mPaint.setColor(0x8033B5E5);
        for (TimeSlot s : mSlots) {
            float left = (s.getStartTime() - s.getDayStart()) * perMs;
            float right = (s.getEndTime() - s.getDayStart()) * perMs;
            canvas.drawRect(left, 0, Math.max(right, left + 2 * mDensity), h, mPaint);
        }
        mPaint.setColor(Color.GRAY);
        for (int hour = 0; hour <= 24; hour++) {
            float x = hour * w / 24;
            canvas.drawLine(x, 0, x, hour % 2 == 0 ? h / 3 : h / 6, mPaint);
            if (hour % 4 == 0 && hour < 24) {
                canvas.drawText(String.format(Locale.US, "%02d:00", hour), x + 2 * mDensity, h / 3 + 12 * mDensity, mPaint);
            }
        }
        mPaint.setColor(Color.RED);
        float x = (mCurrent - DateUtils.getTodayStart(mCurrent)) * perMs;
        canvas.drawRect(x - mDensity, 0, x + mDensity, h, mPaint);
    }
}
