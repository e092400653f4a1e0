/*
 * Holds three string settings for a dashboard view, namely form action, default selection and
 * mode, as plain bean properties that stay null until their setters are called.
 */
package com.pelvinor.sbm.bpmportal.web;

public class ViewDashboard {
    private String formAction = null;
    private String defaultSelection = null;
    private String mode=null;
	public ViewDashboard() {
	}

	public String getDefaultSelection() {
		return defaultSelection;
	}

	public void setDefaultSelection(String defaultSelection) {
		this.defaultSelection = defaultSelection;
	}

	public String getFormAction() {
		return this.formAction;
	}

	public void setFormAction(String formAction) {
		this.formAction = formAction;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}
}
