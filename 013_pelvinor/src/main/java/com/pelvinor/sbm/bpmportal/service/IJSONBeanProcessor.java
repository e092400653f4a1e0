package com.pelvinor.sbm.bpmportal.service;

import net.sf.json.processors.JsonBeanProcessor;

/**
 * A JsonBeanProcessor that declares the class it handles.
 */
public interface IJSONBeanProcessor extends JsonBeanProcessor {

	/**
	 * The target class that the processor will work on.
	 * @return class type
	 */
	public Class getTargetClass();
	
}
