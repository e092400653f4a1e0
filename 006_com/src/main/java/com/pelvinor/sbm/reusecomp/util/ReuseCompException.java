/*
 * Exception type with no members of its own, which ReuseCompExceptionHandler creates.
 */
package com.pelvinor.sbm.reusecomp.util;

import com.pelvinor.sbm.util.BaseException;

public class ReuseCompException extends BaseException
{
	private static final long serialVersionUID = -8301649318179893412L;
}
