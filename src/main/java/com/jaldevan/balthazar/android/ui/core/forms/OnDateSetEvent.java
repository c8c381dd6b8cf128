package com.jaldevan.balthazar.android.ui.core.forms;

/**
 * Posted on the default EventBus when a date is picked; the month is zero-based.
 */
public class OnDateSetEvent {

    private final int year;
    private final int monthOfYear;
    private final int dayOfMonth;

    public OnDateSetEvent(int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
    }

    public int year() {
        return year;
    }

    public int monthOfYear() {
        return monthOfYear;
    }

    public int dayOfMonth() {
        return dayOfMonth;
    }
}
