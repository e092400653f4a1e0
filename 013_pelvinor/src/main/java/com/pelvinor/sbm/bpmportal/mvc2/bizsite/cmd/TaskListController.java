/*
 * Builds a task-list view that carries this command's navigation settings and writes nothing to
 * the response itself.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizsite.cmd;

import com.pelvinor.sbm.bpmportal.mvc2.Command;
import com.pelvinor.sbm.bpmportal.mvc2.View;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TaskListController implements Command {

    private String         nextURL      = null;
    private String         errorPage    = null;
    private boolean        requireRedirect = false;

    /* (non-Javadoc)
     * @see com.pelvinor.sbm.bpmportal.mvc2.Command#execute(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    public View execute(HttpServletRequest request, HttpServletResponse response) {

        // A new view is created on each call; it holds no tasks, only the next URL, redirect flag
        // and error page given through the setters.
        com.pelvinor.sbm.bpmportal.mvc2.bizsite.view.ListTask taskList = new com.pelvinor.sbm.bpmportal.mvc2.bizsite.view.ListTask();

        try {
            taskList.setNextURL(nextURL);
            taskList.setRedirectRequired(requireRedirect);
            taskList.setErrorPage(errorPage);
        } catch (Exception e) {
            // If copying the settings throws, the view is marked invalid with the exception and
            // the same settings are applied again.
            taskList.makeInvalid();
            taskList.setException(e);
            taskList.setNextURL(nextURL);
            taskList.setRedirectRequired(requireRedirect);
            taskList.setErrorPage(errorPage);
        }
        return taskList;
    }

    /* (non-Javadoc)
     * @see com.pelvinor.sbm.bpmportal.mvc2.Command#setRedirectRequired(boolean)
     */
    @Override
    public void setRedirectRequired(boolean bool) {    
        // Stored until execute copies it onto the view it returns.
        requireRedirect = bool;
    }

    /* (non-Javadoc)
     * @see com.pelvinor.sbm.bpmportal.mvc2.Command#setNextURL(java.lang.String)
     */
    @Override
    public void setNextURL(String uRL) {
        nextURL = uRL;
    }
    
    /* (non-Javadoc)
     * @see com.pelvinor.sbm.bpmportal.mvc2.Command#setErrorPage(java.lang.String)
     */
    @Override
    public void setErrorPage(String page) {
        errorPage = page;
    }
}
