/*
 * Wraps a single millisecond timestamp that is set once in the constructor and read back through
 * the getter.
 */
package ru.bririzo.client.events;

public class DateChangedEvent
{
    private long mTimeInMillis;

    public DateChangedEvent(long timeInMillis)
    {
        this.mTimeInMillis = timeInMillis;
    }

    public long getTimeInMillis()
    {
        return mTimeInMillis;
    }
}
