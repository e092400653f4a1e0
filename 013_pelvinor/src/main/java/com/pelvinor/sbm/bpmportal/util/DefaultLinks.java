/*
 * Loads the portal link map once, at construction, by SAX-parsing links.xml under the
 * configuration directory with a LinkHandler. getLinks then returns that same map on every call.
 */
package com.pelvinor.sbm.bpmportal.util;

import com.zalrador.common.SBM_Configuration;
import com.zalrador.common.SBM_Exception;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 *	Implementation of Links which gets link list from
 *  configuration file
 */
public class DefaultLinks implements Links {

    private Map links = null;

    public DefaultLinks() {
        try {
            SAXParser parser =
                    SAXParserFactory.newInstance().newSAXParser();
            LinkHandler linkHandler = new LinkHandler();
            File linkFile =
                    new File(
                            SBM_Configuration.getSBM_DirectoryPath() +
                                    "/conf/resources/bpmportal/links.xml");
            FileInputStream linkxml = new FileInputStream(linkFile);
            // The stream is closed in the finally block, so it is released even when parsing
            // throws.
            try {
                InputSource is = new InputSource(linkxml);
                is.setSystemId("");
                parser.parse(is, linkHandler);
            }
            finally {
                linkxml.close();
            }
            // Reached only after a successful parse. Any IO, parser, SAX or configuration failure
            // is caught without action, leaving links null, so getLinks returns null.
            this.links = linkHandler.getLinks();
        }
        catch (IOException e) {
        }
        catch (ParserConfigurationException e) {
        }
        catch (SAXException e) {
        }
        catch (SBM_Exception e) {
        }
    }

    public Map getLinks() {
        return links;
    }
}
