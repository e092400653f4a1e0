/*
 * Builds the bizsite ListStatus view for the instance list with the next URL, redirect flag and
 * error page stored by the setters, and attaches the request's StatusPageSpec.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizsite.cmd;

import com.pelvinor.sbm.bpmportal.bizsite.api.StatusPageSpec;
import com.pelvinor.sbm.bpmportal.mvc2.Command;
import com.pelvinor.sbm.bpmportal.mvc2.View;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Command for the instance (status) list: bean "statusPageSpec" (the StatusPageSpec of the request), shown by the next URL.
 */
public class ListStatus implements Command {

	private String nextURL = null;
	private String errorPage = null;
	private boolean requireRedirect = false;

	public View execute(HttpServletRequest req, HttpServletResponse res) {
		// Written in full since the view and this command have the same simple name.
		com.pelvinor.sbm.bpmportal.mvc2.bizsite.view.ListStatus view = new com.pelvinor.sbm.bpmportal.mvc2.bizsite.view.ListStatus();
		view.setNextURL(nextURL);
		view.setRedirectRequired(requireRedirect);
		view.setErrorPage(errorPage);
		try {
			view.setBean("statusPageSpec", StatusPageSpec.getStatusPageSpec(req));
		} catch (Exception e) {
			// Any failure getting the spec leaves the view marked invalid and holding the
			// exception, with the error page already set before the try.
			view.makeInvalid();
			view.setException(e);
		}
		return view;
	}

	public void setRedirectRequired(boolean required) {
		requireRedirect = required;
	}

	public void setNextURL(String url) {
		nextURL = url;
	}

	public void setErrorPage(String url) {
		errorPage = url;
	}
}
