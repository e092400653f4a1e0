package com.tonbeller.wcf.component;

import com.tonbeller.wcf.controller.RequestContext;

import org.w3c.dom.Document;

/* Stand-in for WCF (com.tonbeller.wcf), which no registry serves: only the members the analysis module (008) calls. */
public interface Renderable {
    Document render(RequestContext context) throws Exception;
}
