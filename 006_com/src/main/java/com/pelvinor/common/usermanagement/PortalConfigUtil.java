/*
 * Reads menu.xml from the conf/resources/bpmportal folder under the configured SBM directory with
 * a SAX parser, and keeps the non-default portals and their links in two static lists. The static
 * init runs parseXML once on a fresh handler instance. Its startElement and endElement callbacks
 * build a Portal for each Menu element and a PortalLink for each MenuItem, with currentPortal and
 * currentLink carrying state between an element's start and end. getAllPortals and
 * getAllPortalLinks call init lazily and return the shared lists themselves.
 */
package com.pelvinor.common.usermanagement;

import com.pelvinor.util.NLog;
import com.zalrador.common.SBM_Configuration;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * A generic java class that parses the conf/resources/bpmportal/menu.xml
 * and returns the list of portals or links
 * 
 */
 
public class PortalConfigUtil extends DefaultHandler{
    
    /**
     * Read without the lock by the getters; volatile makes the write done in init visible to them.
     */
    private static volatile boolean initilized = false;
    /**
     * Filled once by the SAX callbacks and shared by every caller.
     */
    private static ArrayList portals = new ArrayList();
    /**
     * Holds the links of all non-default portals together, in document order.
     */
    private static ArrayList links = new ArrayList();
    
    /**
     * The Menu element now open; the MenuItem handling assumes a Menu start tag came before it.
     */
    private Portal currentPortal;
    private PortalLink currentLink;

    /**
     * This method initiates the parsing of the menu.xml under
     * conf/resources/bpmportal directory and creates portals, portallinks
     * 
     */
    public static synchronized void init(){
        // Checked again under the class lock, so two threads that both pass a getter's unlocked
        // check still parse the file once.
        if(initilized ){
            return;
        }
        PortalConfigUtil util = new PortalConfigUtil();
        util.parseXML();
        // Set even when parseXML caught and logged an error, so a failed parse is not retried and
        // the lists keep whatever was built before the failure.
        PortalConfigUtil.initilized = true;
    }
    
    
    public void parseXML(){
        try{
            SAXParserFactory spf = SAXParserFactory.newInstance();
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser parser =  spf.newSAXParser();
            String filename = "file:///"+ SBM_Configuration.getSBM_DirectoryPath() + File.separator + 
                               "conf" + File.separator +
                               "resources" + File.separator +
                               "bpmportal" + File.separator +
                               "menu.xml";
            parser.parse(filename ,this);
        }catch(Exception exe){
            NLog.portal.error(exe);
        }
    }
    
    
    public void  startElement(String uri, String localName, String qName, Attributes attributes)
        throws SAXException{
        
        if(qName.equals("Menu")){
            String name = attributes.getValue("name");
            String displayName = attributes.getValue("displayname");
            // Any value other than exactly true, including a missing attribute, makes the portal
            // non-default.
            boolean isDefault = "true".equals(attributes.getValue("default"));
            ArrayList list = new ArrayList();
            currentPortal = new Portal(name,isDefault,list,displayName);
        }else if(qName.equals("MenuItem") && !currentPortal.isDefault() ){
            String name = attributes.getValue("name");
            String displayName = attributes.getValue("displayname");
            currentLink = new PortalLink(name,displayName,currentPortal.getName(),currentPortal.getDisplayName());
        }
        
    }
    
    public void endElement(String uri,String localName,String qName)
                            throws SAXException {
        if(qName.equals("Menu")){
            
            // The portal is stored at its end tag, after its links were added to its own list.
            if(!currentPortal.isDefault()) this.portals.add(currentPortal);
            
        }else if(qName.equals("MenuItem")){
            // Uses the same default check as startElement, so a link is stored only if it was
            // built for this portal.
            if( !currentPortal.isDefault()){
                this.links.add(currentLink);
                currentPortal.getPortalLinks().add(currentLink);
            }
        }
        
    }
    
    /**
     * Gets all the portals that are defined except the default portal, defined in conf/resources/bpmportal/menu.xml
     * 
     * @return portals ArrayList 
     */
    public static ArrayList getAllPortals(){
        if(!PortalConfigUtil.initilized){
            PortalConfigUtil.init();
        }
        
        return PortalConfigUtil.portals;
    }
    
    /**
     * Gets all the links that are defined in conf/resources/bpmportal/menu.xml,
     * without the business expert link if it is not licensed
     * 
     * @return links ArrayList 
     */
    public static ArrayList getAllPortalLinks(boolean isBusinessExpressLicensed){
        if(!PortalConfigUtil.initilized){
            PortalConfigUtil.init();
            
        }
        // if the BE is not licensed  then remove the BE link from the menu 
        if((!isBusinessExpressLicensed) && (null != PortalConfigUtil.links) && (PortalConfigUtil.links.size() > 0 )){
            // Scans from the end and stops at the first match, so at most one businessExpert link
            // is removed; the portal's own link list still holds it.
            for(int i= PortalConfigUtil.links.size() - 1; i>=0 ; i--){
                PortalLink link = (PortalLink)PortalConfigUtil.links.get(i);
                if("businessExpert".equals(link.getName())){
                    PortalConfigUtil.links.remove(i);
                    break;
                }
            }
        
        }
        return PortalConfigUtil.links;
    }  
    
    /**
     * Testing if this class works
     */
    
    public static void main(String args[]){
        ArrayList list = PortalConfigUtil.getAllPortalLinks(false);
        int size = list.size();
        for(int i=0;i<size;i++){
            PortalLink  link = (PortalLink)list.get(i);
            System.out.println(link.getName());
            System.out.println(link.getDisplayName());
        }
        
    }
}
