package com.tonbeller.wcf.controller;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/* Stand-in for WCF (com.tonbeller.wcf), which no registry serves: only the members the analysis module (008) calls. */
public class RequestContextFactoryFinder {

    private RequestContextFactoryFinder() {
    }

    /**
     * threadLocal is ignored and invalidate does nothing, so no context is bound to the current
     * thread, unlike WCF, which binds it when threadLocal is true.
     */
    public static RequestContext createContext(final HttpServletRequest request, final HttpServletResponse response,
            boolean threadLocal) {
        return new RequestContext() {
            public HttpServletRequest getRequest() {
                return request;
            }

            public HttpServletResponse getResponse() {
                return response;
            }

            public HttpSession getSession() {
                return request.getSession();
            }

            public Object getModelReference(String name) {
                Object o = request.getAttribute(name);
                if (o == null) {
                    o = request.getSession().getAttribute(name);
                }
                if (o == null) {
                    o = request.getSession().getServletContext().getAttribute(name);
                }
                return o;
            }

            public Locale getLocale() {
                return request.getLocale();
            }

            public void invalidate() {
            }
        };
    }
}
