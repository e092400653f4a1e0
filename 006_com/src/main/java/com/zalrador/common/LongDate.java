package com.zalrador.common;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The class <b>LongDate</b> is an extension of <b>GregorianCalendar</b>
 * built from an array of date and time field values.
 * <br>
 *
 */
class LongDate extends GregorianCalendar {
    /**
     * Class constructor.
     * Sets as many calendar fields as the input array provides.
     * <br>
     * NOTE: All arrays must contain valid values in the following order and pattern:<br>
     *<br>
     * {YYYY,M,d,h,m,s,Mls} : the last element replaces the whole time in milliseconds;<br>
     * {YYYY,M,d,h,m,s} for full date with time;<br>
     * {YYYY,M,d,h,m} date with hour of day and minute;<br>
     * {YYYY,M,d,h} date with hour;<br>
     * {YYYY,M,d} : full date;<br>
     * {YYYY,M} : year and month;<br>
     * {YYYY} : year only;<br>
     *<br>
     * The month is given one-based and decremented in the passed array.
     *
     * @param data An integer array containing numeric values for each calendar
     * field starting from the full year value; at most 7 elements are used.
     */
    public LongDate(int[] data) {
        // Calendar fields that the array does not set keep the current time. For example, {YYYY}
        // keeps today's month, day and time.
        super();
        int d_contor = data.length;
        if (d_contor > 1) {
            // This decrements the month in the caller's own array, so passing the same array twice
            // shifts the month twice. For example, {y, 3} sets MONTH to 2, which is March.
            data[1]--; //fix month
        }
        // An empty array, or one longer than 7, matches no case; the calendar then keeps the
        // current time.
        switch (d_contor) {
            case 1: {
                this.set(Calendar.YEAR, data [0]);
                break;
            }
            case 2: {
                this.set(Calendar.YEAR, data [0]);
                this.set(Calendar.MONTH, data [1]);
                break;
            }
            case 3: {
                this.set(data[0], data[1], data[2]);
                break;
            }
            case 4: {
                this.set(data[0], data[1], data[2]);
                // HOUR_OF_DAY is the 24-hour field, the same one set by the 5- and 6-element
                // forms.
                this.set(Calendar.HOUR_OF_DAY, data[3]);
                break;
            }
            case 5: {
                this.set(data[0], data[1], data[2], data[3], data[4]);
                break;
            }
            case 6:
            case 7: {
                this.set(data[0], data[1], data[2], data[3], data[4],
                         data[5]);
                break;
            }
        }

        if (d_contor == 7) { //this is an optional case too
            // This replaces every field set above with epoch milliseconds. As an int, the value
            // only reaches about 24.8 days either side of 1970.
            this.setTimeInMillis(data[d_contor - 1]);
        }
    } //LongDate()


    public long getTimeInMillis() {
        return super.getTimeInMillis();
    }

    public void setTimeInMillis(long true_time_in_milis) {
        super.setTimeInMillis(true_time_in_milis);
    }

} //class LongDate
