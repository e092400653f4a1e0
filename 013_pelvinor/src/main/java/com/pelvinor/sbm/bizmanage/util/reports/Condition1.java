/*
 * Renders one comparison as a parenthesised SQL fragment, placing the operator between the
 * toString output of the two members.
 */
package com.pelvinor.sbm.bizmanage.util.reports;

public class Condition1 implements Condition
{

  private DBMSToken leftMember = null;
  private String operator = null;
  private DBMSToken rightMember = null;
  public static String IN_OPERATOR = "IN";
  public static String IS_NULL_OPERATOR = "IS NULL";
  public static String IS_NOT_NULL_OPERATOR = "IS NOT NULL";
  public static String BETWEEN_OPERATOR = "BETWEEN";

  public Condition1(DBMSToken leftMember_, String operator_, DBMSToken rightMember_)
  {
    setLeftMember(leftMember_);
    setOperator(operator_);
    setRightMember(rightMember_);

  }

  /**
   * The right member stays null, so only IS NULL and IS NOT NULL render; any other operator
   * dereferences it in toString.
   */
  public Condition1(DBMSToken leftMember_, String operator_)
  {
    setLeftMember(leftMember_);
    setOperator(operator_);
  }

  public synchronized void setLeftMember(DBMSToken leftMember_)
  {
    leftMember = leftMember_;
  }

  public synchronized DBMSToken getLeftMember()
  {
    return leftMember;
  }

  public synchronized void setOperator(String operator_)
  {
    operator = operator_;
  }

  public synchronized void setRightMember(DBMSToken rightMember_)
  {
    rightMember = rightMember_;
  }

  public synchronized String toString()
  {
    // Operators are matched with case-sensitive equals against the constants, so "in" would not
    // get the list parentheses. An IN over a list renders as (T."ID" IN (<list>)), and IS NULL
    // renders as (T."ID" IS NULL).
    StringBuffer result = new StringBuffer("(" + leftMember.toString() + " " + operator);

    /** IN takes its right member in parentheses */
    if (operator.equals(IN_OPERATOR))
    {
      result.append(" (" + rightMember.toString() + ")");
      if (Value1.z == 0)
      {
        result.append(")");
        return result.toString();
      }
    }

    if (!operator.equals(IS_NULL_OPERATOR) && !operator.equals(IS_NOT_NULL_OPERATOR))
        result.append(" " + rightMember.toString());
    result.append(")");
    return result.toString();
  }

}
