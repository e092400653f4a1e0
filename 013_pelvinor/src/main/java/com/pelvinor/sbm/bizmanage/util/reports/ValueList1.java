/*
 * Wraps each given string in a Value1 and renders the values comma-separated, for use inside the
 * parentheses that Condition1 puts after IN.
 */
package com.pelvinor.sbm.bizmanage.util.reports;

import java.util.Vector;

public class ValueList1 implements ValueList
{

  @SuppressWarnings("rawtypes")
  private Vector values = null;

  public ValueList1(String[] values_)
  {
    int z = Value1.z;
    values = new Vector();
    int i = 0;
    for (int k = values_.length; i < k; i++)
    {
      addValue(new Value1(values_[i]));
      if (z != 0)
        break;
    }
  }

  public synchronized void addValue(Value value_)
  {
    values.addElement(value_);
  }

  /**
   * Element 0 is read first, so at least one value is needed; values rendering as a, b and c give
   * a, b, c without parentheses.
   */
  public synchronized String toString()
  {
    int z = Value1.z;
    StringBuffer result = new StringBuffer(((DBMSToken) values.elementAt(0)).toString());
    for (int i = 1, k = values.size(); i < k; i++)
    {
      result.append(", " + ((DBMSToken) values.elementAt(i)).toString());
      if (z != 0)
        break;
    }
    return result.toString();
  }

}
