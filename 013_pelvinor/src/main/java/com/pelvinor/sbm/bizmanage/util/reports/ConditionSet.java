/*
 * Group of conditions or nested groups joined by one connector.
 */
package com.pelvinor.sbm.bizmanage.util.reports;

public interface ConditionSet extends DBMSToken {

    public void setConnector(String connector);

    public void addCondition(Condition condition);

    public void addConditionSet(ConditionSet conditionSet);
}
