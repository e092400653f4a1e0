/*
 * Carries a message's name, descriptor and template content as three plain strings. They are
 * filled either by the three-argument constructor or, after the no-argument constructor, by the
 * setters.
 */
package com.pelvinor.sbm.messaging.webservice;

import java.io.Serializable;

/**
 * A message descriptor as it travels through MessageWebService (Axis bean: name, descriptor XML and
 * template content).
 */
public class MessageData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private String descriptor;

	/**
	 * The bean property name comes from getTemplatecontent/setTemplatecontent, so it is
	 * templatecontent in lower case, although the constructor parameter is spelled
	 * templateContent.
	 */
	private String templatecontent;

	public MessageData() {
	}

	public MessageData(String name, String descriptor, String templateContent) {
		this.name = name;
		this.descriptor = descriptor;
		this.templatecontent = templateContent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescriptor() {
		return descriptor;
	}

	public void setDescriptor(String descriptor) {
		this.descriptor = descriptor;
	}

	public String getTemplatecontent() {
		return templatecontent;
	}

	public void setTemplatecontent(String templatecontent) {
		this.templatecontent = templatecontent;
	}
}
