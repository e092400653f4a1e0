/*
 * Describes a process event source by its process template, workstep, event and dataslot, and
 * prints them in one line in toString.
 */
package com.pelvinor.sbm.bizmanage.bscdesigner;

public class EventSource
  extends Source
{
  private String processTemplate;
  private String workstep;
  private String event;
  private String dataslot;

  public EventSource()
  {
    processTemplate = "";
    workstep = "";
    // The default event matches what setEvent("completed") would store.
    event = "W_COMPLETED";
    dataslot = "";
  }

  public void setProcessTemplate(String processTemplate)
  {
    this.processTemplate = processTemplate;
  }

  public String getProcessTemplate()
  {
    return processTemplate;
  }

  /**
   * Stores the name upper-cased with a "W_" prefix, so "started" becomes "W_STARTED"; a null name
   * throws NullPointerException.
   */
  public void setEvent(String eventName)
  {
    event = ("W_" + eventName.toUpperCase());
  }

  public String getEvent()
  {
    return event;
  }

  public void setDataslot(String dataslot)
  {
    this.dataslot = dataslot;
  }

  public String getDataslot()
  {
    return dataslot;
  }

  public void setWorkstep(String workstep)
  {
    this.workstep = workstep;
  }

  public String getWorkstep()
  {
    return workstep;
  }

  /**
   * Fields are separated by single spaces and end with a newline, so empty fields leave runs of
   * spaces.
   */
  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("EventSource is ");
    buffer.append(getProcessTemplate());
    buffer.append(" ");
    buffer.append(getWorkstep());
    buffer.append(" ");
    buffer.append(getEvent());
    buffer.append(" ");
    buffer.append(getDataslot());
    buffer.append("\n");
    return buffer.toString();
  }
}
