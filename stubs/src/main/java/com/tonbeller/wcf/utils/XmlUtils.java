package com.tonbeller.wcf.utils;

import java.net.URL;

import javax.servlet.http.HttpSession;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

/* Stand-in for WCF (com.tonbeller.wcf), which no registry serves: only the members the analysis module (008) calls. */
public class XmlUtils {

    private XmlUtils() {
    }

    /** A transformer for the stylesheet at this path of the web application. */
    public static Transformer getTransformer(HttpSession session, String xslUri, boolean cache) {
        try {
            URL url = session.getServletContext().getResource(xslUri);
            if (url == null) {
                throw new IllegalArgumentException("stylesheet not found: " + xslUri);
            }
            return TransformerFactory.newInstance().newTransformer(new StreamSource(url.toString()));
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
