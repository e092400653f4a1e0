/*
 * Holds one event in fields set once by the constructor, with its named attributes in a
 * caller-supplied Hashtable that is stored, not copied. get, attributes and getContext all read
 * that same table, so later changes the caller makes to it show through here. toString renders the
 * id, type, value, date and each non-null attribute on one line.
 */
package com.pelvinor.sbm.bizpulse.intf;

import com.pelvinor.sbm.bizpulse.compiler.code.Fun;

import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class BPCommonEvent implements BPEvent
{
  private long event_id = -1L;
  private String type;
  private String value;
  private Date date;
  private Hashtable context;
  public BPCommonEvent(long event_id,
                       String type,
                       String value,
                       Date date,
                       Hashtable context)
  {
    this.event_id = event_id;
    this.type = type;
    this.value = value;
    this.date = date;
    this.context = context;
  }
  public long getEventId()
  {
    return event_id;
  }
  public String getType()
  {
    return type;
  }
  public String getValue()
  {
    return value;
  }
  public Date   getDate()
  {
    return date;
  }
  public Object get(String name)
  {
    return context.get(name);
  }
  public Iterator attributes()
  {
    return context.keySet().iterator();
  }
  public Map getContext()
  {
    return context;
  }

  /**
   * Example: id 5, type "order", value "new", a null date and context {qty=3} give Event(ID=5,
   * Type=order, Value=new, Date=null, qty=3). Attributes follow the Hashtable's iteration order.
   */
  public String toString()
  {
    String s = "ID=" + event_id + ", Type=" + type + ", Value=" + value;
    if (date != null)
    {
      s += ", Date=" + date.toLocaleString();
    }
    else
    {
      s += ", Date=null";
    }
    if (context != null)
    {
      for (Iterator it = attributes(); it.hasNext();)
      {
        Object key = it.next();
        if (key == null)
        {
          continue;
        }
        Object value = context.get(key);
        if (value == null)
        {
          continue;
        }
        s = s + ", " + key + "=" + value;
      }
    }
    return "Event(" + s + ")";
  }

  public static int counter;

  {
    // Instance initializer: runs on each construction, before the constructor body, and increments
    // the shared static counter only while Fun.z is true.
    if (Fun.z)
    {
      counter++;
    }
  }

}
