package com.pelvinor.sbm.processgraph.util;

import com.pelvinor.sbm.util.BaseException;

/**
 * Exception class for the process graph.
 * 
 */
public class ProcessGraphException extends BaseException {

	private static final long serialVersionUID = -8200194253761839287L;
}
