/*
 * A DBMSToken that collects Value tokens, added one at a time.
 */
package com.pelvinor.sbm.bizmanage.util.reports;

public interface ValueList extends DBMSToken {

    public void addValue(Value value);
}
