/*
 * Comparison token with a left member, an operator and an optional right member.
 */
package com.pelvinor.sbm.bizmanage.util.reports;

public interface Condition extends DBMSToken
{

    public void setLeftMember(DBMSToken leftMember);

    public DBMSToken getLeftMember();

    public void setOperator(String operator);

    public void setRightMember(DBMSToken rightMember);
}
