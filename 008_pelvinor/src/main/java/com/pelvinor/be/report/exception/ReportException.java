/*
 * Report-specific exception type extending the shared base exception; it adds only a serial
 * version ID.
 */
package com.pelvinor.be.report.exception;

import com.pelvinor.sbm.util.BaseException;

public class ReportException extends BaseException
{
	private static final long serialVersionUID = 4619103122973334450L;

	
}
