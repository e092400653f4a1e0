package com.tonbeller.wcf.component;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletRequest;

/* Stand-in for WCF (com.tonbeller.wcf), which no registry serves: only the members the analysis module (008) calls. */
public class RendererParameters {
    private static final String ATTR = RendererParameters.class.getName();

    private RendererParameters() {
    }

    /** Sets a renderer parameter for this request (scope is kept as given; only "request" is used). */
    public static void setParameter(ServletRequest request, String name, String value, String scope) {
        Map<String, String> map = getParameters(request);
        map.put(name, value);
    }

    public static void removeParameter(ServletRequest request, String name, String value, String scope) {
        getParameters(request).remove(name);
    }

    public static Map<String, String> getParameters(ServletRequest request) {
        Map<String, String> map = (Map<String, String>) request.getAttribute(ATTR);
        if (map == null) {
            map = new HashMap<String, String>();
            request.setAttribute(ATTR, map);
        }
        return map;
    }
}
