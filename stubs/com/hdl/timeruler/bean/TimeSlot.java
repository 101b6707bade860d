// Stand-in for TimeRuler (not served by any registry): one recorded span of a day, in epoch milliseconds.
package com.hdl.timeruler.bean;

public class TimeSlot {
    private final long dayStart, startTime, endTime;

    /** dayStart is midnight of the day the span belongs to (DateUtils.getTodayStart). */
    public TimeSlot(long dayStart, long startTime, long endTime) {
        this.dayStart = dayStart;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getDayStart() {
        return dayStart;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
