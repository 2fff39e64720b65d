/*
 * Carries a sign-in streak count and an array of MyCalendar entries; calendar is also public, so
 * it can be read or replaced without the accessors.
 */
package com.torvarix.gingerpower.model;

public class SignIn {
    private int continueDays;
    public MyCalendar[] calendar;

    public int getContinueDays() {
        return continueDays;
    }

    public void setContinueDays(int continueDays) {
        this.continueDays = continueDays;
    }

    public MyCalendar[] getCalendar() {
        return calendar;
    }

    public void setCalendar(MyCalendar[] calendar) {
        this.calendar = calendar;
    }
}
