/*
 * Read-only, serializable view of an event: type, value, optional date, and named attributes
 * looked up or iterated.
 */
package com.pelvinor.sbm.bizpulse.intf;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;

public interface BPEvent extends Serializable
{
  public String   getType();
  public String   getValue();
  public Date     getDate(); // may be null
  public Object   get(String name);
  public Iterator attributes();
  public String   toString();

}
