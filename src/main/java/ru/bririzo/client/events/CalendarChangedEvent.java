/*
 * Carries one Calendar value from the code that creates the event to the code that reads it
 * through the getter.
 */
package ru.bririzo.client.events;

import java.util.Calendar;

public class CalendarChangedEvent
{
    private Calendar mCalendar;

    public CalendarChangedEvent(Calendar calendar)
    {
        this.mCalendar = calendar;
    }

    public Calendar getCalendar()
    {
        return mCalendar;
    }
}
