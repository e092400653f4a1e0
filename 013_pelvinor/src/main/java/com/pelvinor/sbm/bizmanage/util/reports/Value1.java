package com.pelvinor.sbm.bizmanage.util.reports;

/**
 * A value of a report condition, written into the SQL as given (a quoted literal, a number or a
 * date expression such as DATE(...)).
 */
public class Value1 implements Value
{
    public static int z = 0;

    private String value = null;

    public Value1(String value_)
    {
        setValue(value_);
    }

    public synchronized void setValue(String value_)
    {
        value = value_;
    }

    public synchronized String toString()
    {
        return value;
    }
}
