package com.pelvinor.sbm.bpmportal.common;

/**
 * 
 * Iterface for the sub classes of PortalUserSessionEvent.
 * 
 * 
 */
public interface PortalUserSessionEvent {

}
