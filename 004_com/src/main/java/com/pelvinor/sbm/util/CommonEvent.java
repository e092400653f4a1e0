/*
 * Serializable event record with a type, value, timestamp, precision character and a context map
 * of process details. Getters for template, instance, workstep, work item and creator read fixed
 * keys from the context. The ID getters return -1 when a key is absent. getFilterProperties,
 * toString and toLogFormat flatten the type, value and context into a map or text. isMissingEvent
 * compares the event's ID with a previous ID and its age, against System.currentTimeMillis, with
 * an allowed delay.
 */
package com.pelvinor.sbm.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class CommonEvent
    implements Serializable {

  /**
   * Stays -1 unless the five-argument constructor sets it, since no setter changes it.
   */
  private long                event_id = -1;

  private String                type;

  private String                value;

  private long              date;

  /**
   * Final, so each constructor assigns it exactly once. It is 'x' in the five-argument
   * constructor, 's' in the no-argument and three-argument ones, and caller-supplied otherwise.
   */
  private final char             date_precision;

  private String                context_name;

  private Map               context;

  public static final String  EVENT_TYPE                = "EVENT_TYPE";

  public static final String  EVENT_VALUE               = "EVENT_VALUE";

  public static final String  PROCESSTEMPLATENAME       = "PROCESSTEMPLATENAME";

  public static final String  PROCESSTEMPLATEID         = "PROCESSTEMPLATEID";

  public static final String  PROCESSINSTANCENAME       = "PROCESSINSTANCENAME";

  public static final String  PROCESSINSTANCEID         = "PROCESSINSTANCEID";

  public static final String  WORKSTEPNAME              = "WORKSTEPNAME";

  public static final String  WORKITEMID                = "WORKITEMID";

  public static final String  CREATOR                   = "CREATOR";


  public CommonEvent( long _event_id, String _type, String _value, long date, Map _context )
  {
    event_id      = _event_id;
    this.type     = _type ; 
    this.value    = _value;
    this.date     = date;
    this.date_precision = 'x';
    // context_name copies the value. The context map is stored as given and may be null.
    context_name  = _value;
    context       = _context;   
  }
  
  
  public CommonEvent(String _type, String _value, long _date, char _date_precision,
      String _context_name, Map _context) {
    type = _type;
    value = _value;
    date = _date;
    date_precision = _date_precision;
    context_name = _context_name;
    context = _context;
  }

  
  public CommonEvent(String _type, String _value, long _date) {
    type = _type;
    value = _value;
    date = _date;
    date_precision = 's';
    context_name = _value;
    // An empty map here lets the context getters return null or -1 instead of failing.
    context = new Hashtable();
  }

  public CommonEvent() {
    type = null;
    value = null;
    date = 0;
    date_precision = 's';
    context_name = null;
    context = new Hashtable();
  }

  public long getEventID() {
    return event_id;
  }

  public String getType() {
    return type;
  }

  public String getValue() {
    return value;
  }

  public long getDate() {
    return date;
  }

  public char getDate_precision() {
    return date_precision;
  }

  public String getContext_name() {
    return context_name;
  }

  public Map getContext() {
    return context;
  }

  /**
   * With a null context, which the five- and six-argument constructors or setContext allow, this
   * and the other context getters throw NullPointerException.
   */
  public long getProcessTemplateID() {
    return getLongValue(context, PROCESSTEMPLATEID);

  }

  public String getProcessTemplateName() {
    return (String) this.context.get(PROCESSTEMPLATENAME);

  }

  public long getProcessInstanceID() {
    return getLongValue(context, PROCESSINSTANCEID);

  }

  public String getProcessInstanceName() {
    return (String) this.context.get(PROCESSINSTANCENAME);

  }

  public String getWorkstepName() {
    return (String) this.context.get(WORKSTEPNAME);

  }

  public long getWorkitemID() {
    return getLongValue(context, WORKITEMID);

  }

  public String getCreator() {
    return (String) this.context.get(CREATOR);

  }

  public void setType(String _type) {
    type = _type;
  }

  public void setValue(String _value) {
    value = _value;
  }

  public void setDate(long _date) {
    date = _date;
  }

  public void setContext(Map _context) {
    context = _context;
  }

  public void setContext_name(String _context_name) {
    context_name = _context_name;
  }

  /**
   * Leaves event_id and date_precision untouched and resets context_name to the new value.
   */
  public void setEventAttribs(String _type, String _value, long _date, Map _context) {
    type = _type;
    value = _value;
    date = _date;
    context_name = _value;
    context = _context;
  }

  /**
   * EVENT_TYPE and EVENT_VALUE are always added, even when null. The process instance ID is added
   * only when it is not -1. The template ID and work item ID are never added.
   */
  public Map getFilterProperties(){
    Map filterProps = new HashMap();
    filterProps.put(EVENT_TYPE, this.type);
    filterProps.put(EVENT_VALUE, this.value);
    if(this.getProcessTemplateName() != null)
      filterProps.put(PROCESSTEMPLATENAME, this.getProcessTemplateName());
    if( this.getProcessInstanceID() != -1 )
      filterProps.put(PROCESSINSTANCEID, this.getProcessInstanceID());
    if( this.getWorkstepName() != null)
      filterProps.put(WORKSTEPNAME, this.getWorkstepName());
    if( this.getCreator() != null )
      filterProps.put(CREATOR, this.getCreator());
    return filterProps;
  }
  
  public String toString() {
    String tempString = null;
    tempString = "Type=" + this.type + ", Value=" + this.value;
    
    // A date of 0 is treated as unset.
    if (this.date != 0) {
      tempString += ", Date=" + this.date;
    } else {
      tempString += ", Date=null";
    }

    if (this.context != null) {
      Object tempObject = null;
      for (Iterator keyIterator = this.context.keySet().iterator(); keyIterator
          .hasNext();) {
        tempObject = keyIterator.next();
        tempString += ", " + tempObject + "=" + this.context.get(tempObject);
      }
    }

    return tempString;
  }

  /**
   * For example, ID 7, type "A", value "B", date 0 and context {CREATOR=u1} give
   * "7:A:B::CREATOR=u1".
   */
  public String toLogFormat() {
    String tempString = null;
    tempString = event_id + ":" + type + ":" + value;
    if (this.date != 0) {
      tempString += ":" + this.date;
    } else {
      tempString += ":";
    }

    if (this.context != null) {
      Object tempObject = null;
      for (Iterator keyIterator = this.context.keySet().iterator(); keyIterator
          .hasNext();) {
        tempObject = keyIterator.next();
        tempString += ":" + tempObject + "=" + this.context.get(tempObject);
      }
    }

    return tempString;
  }


  private boolean hasEventGap(long lastEventID) {
    // For example, with lastEventID 4, an event ID of 5 is no gap, while 6 is a gap.
    return (lastEventID + 1 != getEventID());
  }


  private boolean isCreationTimeLessThanMissingEventDelayAllowed(long missingEventDelayAllowed) {
    long currentTime = System.currentTimeMillis();
    // For example, date 1000, current time 1500 and allowed delay 600 give an age of 500, which is
    // below 600, so this returns true.
    if (currentTime - getDate() < missingEventDelayAllowed) {
      // It is possible that event is on the way
      return true;
    }    
    return false;
  }


  public boolean isMissingEvent(long lastEventID, long missingEventDelayAllowed) {
    // True only when the IDs are not consecutive and the event is still younger than the allowed
    // delay.
    return hasEventGap(lastEventID)
        && isCreationTimeLessThanMissingEventDelayAllowed(missingEventDelayAllowed);
  }


  private long getLongValue(Map context, String eventAttrib) {
    // The cast needs a Long. An Integer stored under the key throws ClassCastException.
    Long id = (Long) context.get(eventAttrib);
    return (id == null ? -1 : id.longValue());
  }

}
