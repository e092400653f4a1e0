/*
 * Carries the result of handling an event: an event status and an optional message. Constructors
 * set neither, the status, or both, and setters let either change later; anything not set stays
 * null.
 */
package com.pelvinor.sbm.bizlogic.smp.gateway.rest;

import com.pelvinor.sbm.bizlogic.smp.util.MPConstant;

public class ProcessingResponse {
  
  public ProcessingResponse() {
  }

  public ProcessingResponse(MPConstant.EventStatus eventStatus) {
    this.eventStatus = eventStatus;
  }
  public ProcessingResponse(MPConstant.EventStatus eventStatus, String message) {
    this.eventStatus = eventStatus;
    this.message = message;
  }

  private MPConstant.EventStatus eventStatus;

  private String message;

  public MPConstant.EventStatus getEventStatus() {
    return eventStatus;
  }

  public void setEventStatus(MPConstant.EventStatus eventStatus) {
    this.eventStatus = eventStatus;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }
}
