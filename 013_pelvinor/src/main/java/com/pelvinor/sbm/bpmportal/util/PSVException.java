/*
 * Portal exception subtype with no members beyond its serialization version.
 */
package com.pelvinor.sbm.bpmportal.util;

public class PSVException extends PortalException {
	private static final long serialVersionUID = 1L;
}
