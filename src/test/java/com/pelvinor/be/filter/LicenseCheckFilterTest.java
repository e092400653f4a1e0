/*
 * Starts an embedded Jetty server with LicenseCheckFilter over every /bpmportal/be/ URL. It checks
 * that a request for an ordinary page there answers with status 200 and, in place of the page, the
 * portal's Business Expert licence validation error. An error page servlet prints the errorMsg
 * request attribute, so the body shows what the filter passed on.
 */
package com.pelvinor.be.filter;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumSet;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.DispatcherType;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.nio.SelectChannelConnector;
import org.eclipse.jetty.servlet.FilterHolder;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

public class LicenseCheckFilterTest {

    /** prints what the licence error page shows */
    public static class ErrorPage extends HttpServlet {
        protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
            res.getWriter().print(req.getAttribute("errorMsg"));
        }
    }

    /**
     * Stands for any Business Expert page; its body, page, would show that the filter let the
     * request through.
     */
    public static class Page extends HttpServlet {
        protected void service(HttpServletRequest req, HttpServletResponse res) throws IOException {
            res.getWriter().print("page");
        }
    }

    @Test
    public void everyBusinessExpertUrlShowsTheLicenceError() throws Exception {
        Server server = new Server();
        SelectChannelConnector http = new SelectChannelConnector();
        http.setHost("127.0.0.1");
        server.addConnector(http);
        ServletContextHandler sbm = new ServletContextHandler();
        sbm.setContextPath("/sbm");
        // The filter applies to REQUEST dispatches only, so a dispatch from the filter to the
        // error page, which also sits under /bpmportal/be/, is not filtered again.
        sbm.addFilter(new FilterHolder(new LicenseCheckFilter()), "/bpmportal/be/*", EnumSet.of(DispatcherType.REQUEST));
        // An exact servlet mapping wins over the wildcard mapping below, so license_error.jsp
        // reaches ErrorPage and every other path reaches Page.
        sbm.addServlet(new ServletHolder(new ErrorPage()), "/bpmportal/be/license_error.jsp");
        sbm.addServlet(new ServletHolder(new Page()), "/bpmportal/be/*");
        server.setHandler(sbm);
        server.start();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + http.getLocalPort()
                    + "/sbm/bpmportal/be/analysis.jsp").openConnection();
            assertEquals(200, c.getResponseCode());
            try (InputStream in = c.getInputStream()) {
                assertEquals(PortalUtil.self().getBusinessExpertLicenseValidationError(), IOUtils.toString(in, "UTF-8"));
            }
        } finally {
            // The server is stopped in finally so that a failed assertion does not leave it
            // running.
            server.stop();
        }
    }
}
