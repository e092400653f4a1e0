/*
 * Tests render a message through three JSP tag handlers that share one mock page context: a locale
 * tag, then a bundle tag, then a message tag that writes the formatted text. The tests run them in
 * that order on the same page. The result is read from the mock response only after the page
 * writer is flushed.
 */
package com.pelvinor.bm.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;

public class BETagsTest {

    @Test
    public void messageWithOneParameterIsPrintedInThePageLocale() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // The page gets no servlet context and no request, only a response, so that the tag output
        // can be read back as a string.
        MockPageContext page = new MockPageContext(null, null, response);

        BESetLocale setLocale = new BESetLocale();
        setLocale.setPageContext(page);
        setLocale.setValue(new Locale("fr"));
        setLocale.doEndTag();
        BESetBundle setBundle = new BESetBundle();
        setBundle.setPageContext(page);
        setBundle.setBasename("beportal");
        setBundle.doEndTag();
        BEMessage message = new BEMessage();
        message.setPageContext(page);
        message.setKey("BE_MSG_1554");
        message.setParams("Ventes");
        message.doEndTag();

        // The tags write through the page's JspWriter, which can buffer. Flushing moves the text
        // into the response before it is read.
        page.getOut().flush();
        assertEquals("Analyse Ventes existe d\u00e9j\u00e0.", response.getContentAsString());
    }

    @Test
    public void parameterWithADollarSignIsPrintedAsGiven() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        MockPageContext page = new MockPageContext(null, null, response);
        // No locale tag runs in this test, so only the parameter text is checked, not the wording
        // around it.
        BESetBundle setBundle = new BESetBundle();
        setBundle.setPageContext(page);
        setBundle.setBasename("beportal");
        setBundle.doEndTag();
        BEMessage message = new BEMessage();
        message.setPageContext(page);
        message.setKey("BE_MSG_1554");
        message.setParams("Sales $1");
        message.doEndTag();

        page.getOut().flush();
        // The dollar sign and the digit must come out unchanged, followed by a space from the
        // message.
        assertTrue(response.getContentAsString(), response.getContentAsString().contains("Sales $1 "));
    }
}
