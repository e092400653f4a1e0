/*
 * Common type for SQL fragments, whose toString yields the SQL text.
 */
package com.pelvinor.sbm.bizmanage.util.reports;

public interface DBMSToken {

    public String toString();

}
