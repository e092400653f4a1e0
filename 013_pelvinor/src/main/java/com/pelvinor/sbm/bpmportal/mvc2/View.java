package com.pelvinor.sbm.bpmportal.mvc2;

/**
 * An interface represent the view
 */
public interface View {
    /**
     * get all the bean names
     *
     * @return the bean names
     */
    public String[] getBeanNames();

    /**
     * get a bean by its name
     *
     * @param name the name of the required bean
     * @return beanValue as object
     */
    public Object getBean(String name);

    /**
     * get the url to which the view dispatcher goes
     *
     * @return the next URL
     */
    public String getNextURL();

    /**
     * get redirect required flag
     * @return requireRedirect
     */
    public boolean getRedirectRequired();

    /**
     * get the URL of error page
     * @return errorPage
     */
    public String getErrorPage();

    /**
     * get the exception
     * @return exception
     */
    public Exception getException();

    /**
     * check if valid
     *
     * @return true if this view is valid, otherwise false
     */
    public boolean isValid();

    /**
     * set redirect required flag
     * @param required , requireRedirect flag
     */
    public void setRedirectRequired(boolean required);

    /**
     * set next URL
     * @param url , nextURL to set
     */
    public void setNextURL(String url);

    /**
     * set error page
     * @param url , errorPage to set
     */
    public void setErrorPage(String url);

    /**
     * make this view invalid
     */
    public void makeInvalid();
}
