package com.pelvinor.sbm.util.date;

/**
 * A basic class containing capable of storing and retrieving the duration which
 * was passed into the constructor. The class also contains a helper methods
 * which can be used to convert the duration into different units of time (like
 * second, minute, hour, etc.)
 */
public class Duration {

    /**
     * The duration in milliseconds.
     */
    private final long duration;

    /**
     * The duration represented in second.
     */
    private long durationAsSecond;

    /**
     * The duration represented in minutes.
     */
    private long durationAsMinute;

    /**
     * The duration represented in hour.
     */
    private long durationAsHour;

    /**
     * The duration represented in days.
     */
    private long durationAsDay;

    /**
     * The duration represented in week.
     */
    private long durationAsWeek;

    /**
     * The constructor which will accept the duration as an argument.The
     * duration will be assumed to in milliseconds.
     *
     * @param duration The duration to be stored in milliseconds
     */
    public Duration(long duration) {
        this.duration = duration;
    }

    /**
     * Returns the duration represented in milliseconds.
     *
     * @return Duration in milliseconds
     */
    public long getDurationMillis() {
        return duration;
    }

    /**
     * Returns the duration represented in second by dividing it by 1000. If it
     * has already been computed, then the same will be returned.
     *
     * @return Duration represented in seconds.
     */
    public long getDurationAsSecond() {
        // Zero doubles as "not yet computed", so a duration under one second is recomputed on
        // every call; the result is the same either way.
        if (0 == durationAsSecond) {
            // Integer division truncates toward zero: 1,999 ms gives 1, and -1,500 ms gives -1.
            durationAsSecond = duration / 1000;
        }
        return durationAsSecond;
    }

    /**
     * Returns the duration represented in minutes.
     *
     * @return Duration represented in minutes.
     */
    public long getDurationAsMinute() {
        if (0 == durationAsMinute) {
            // Example: 90,061,000 ms gives 90,061 s, 1,501 min, 25 h, 1 day and 0 weeks.
            durationAsMinute = duration / (1000 * 60);
        }
        return durationAsMinute;
    }

    /**
     * Returns the duration represented in hours.
     *
     * @return Duration represented in hours.
     */
    public long getDurationAsHour() {
        if (0 == durationAsHour) {
            durationAsHour = duration / (1000 * 60 * 60);
        }
        return durationAsHour;
    }

    /**
     * Returns the duration represented in days.
     *
     * @return Duration represented in days.
     */
    public long getDurationAsDay() {
        if (0 == durationAsDay) {
            durationAsDay = duration / (1000 * 60 * 60 * 24);
        }
        return durationAsDay;
    }

    /**
     * Returns the duration represented in weeks.
     *
     * @return Duration represented in weeks.
     */
    public long getDurationAsWeek() {
        if (0 == durationAsWeek) {
            // The divisor 604,800,000 is computed in int and fits; the division itself is done in
            // long.
            durationAsWeek = duration / (1000 * 60 * 60 * 24 * 7);
        }
        return durationAsWeek;
    }
}
