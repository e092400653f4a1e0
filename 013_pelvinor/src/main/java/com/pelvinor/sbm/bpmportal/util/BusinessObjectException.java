/*
 * Adds nothing to PortalException and only provides a distinct exception type.
 */
package com.pelvinor.sbm.bpmportal.util;

public class BusinessObjectException extends PortalException {

}
