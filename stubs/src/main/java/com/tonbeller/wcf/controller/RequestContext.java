package com.tonbeller.wcf.controller;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/* Stand-in for WCF (com.tonbeller.wcf), which no registry serves: only the members the analysis module (008) calls. */
public interface RequestContext {
    HttpServletRequest getRequest();

    HttpServletResponse getResponse();

    HttpSession getSession();

    /** The object named in request, then session, then application scope. */
    Object getModelReference(String name);

    Locale getLocale();

    void invalidate();
}
