/*
 * A status reply made of a success flag, a status string and a message, all fixed by the
 * constructor because there are no setters. The two constants are named status values, but the
 * constructor accepts any string.
 */
package com.pelvinor.sbm.bpmportal.filter.data;

import com.pelvinor.commons.dcs.annotation.ConverterAnn;

@ConverterAnn
public class StatusBean {
    public static final String APPLICATION_ERROR= "applicationError";
    public static final String ERROR= "error";

    private boolean successAttr;
    private String status;
    @ConverterAnn(attrValueAsKey=true)
    private String message;
    
    public StatusBean(boolean successAttr, String status, String message) {
		this.successAttr= successAttr;
		this.status= status;
		this.message= message;
	}

	public boolean getSuccessAttr() {
		return successAttr;
	}

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

}
