package com.pelvinor.sbm.bpmportal.mvc2;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * An interface represent an executable action
 */
public interface Command {
    /**
     * Declared on the interface, so it is implicitly public static final and every Command
     * implementation can use it without qualification.
     */
    public static final String EDIT_APP = "EditApp";

    /**
     * execute thisAction
     *
     * @param req the servlet request
     * @param res the servlet response
     * @return the view information
     */
    public View execute(HttpServletRequest req, HttpServletResponse res);

    /**
     * set redirect required flag
     *
     * @param required true for redirect, otherwise false
     */
    public void setRedirectRequired(boolean required);

    /**
     * set next URL to forward to
     *
     * @param url the next URL
     */
    public void setNextURL(String url);

    /**
     * set error page to forward to
     *
     * @param url the error page
     */
    public void setErrorPage(String url);

}
