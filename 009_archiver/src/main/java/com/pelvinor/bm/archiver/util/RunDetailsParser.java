package com.pelvinor.bm.archiver.util;

import static com.pelvinor.bm.archiver.util.ArchiverUtil.isValidBoolean;
import static com.pelvinor.bm.archiver.util.ArchiverUtil.isValidString;
import static com.pelvinor.bm.archiver.util.ArchiverUtil.throwEx;
import static com.pelvinor.sbm.util.jax.XMLUtil.getAttributeValue;
import static com.pelvinor.sbm.util.jax.XMLUtil.getFirstTextChildNode;
import static com.pelvinor.sbm.util.jax.XMLUtil.isEmptyTextNode;

import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.jax.XMLUtil;
import com.pelvinor.sbm.util.jax.XPathUtil;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RunDetailsParser {
	
	private static final boolean VALIDATE_XML = false; 
	
	/**
	 * Builds the archiver options from the RunDetails XML. Flag keys (delete, processonly,
	 * processwithevents, eventsonly) store their own name as the value, so callers should test
	 * only for the key's presence.
	 */
	public static Map<String, Object> getOptionsMap(String runDetailsXml) {
		if(!isValidString(runDetailsXml)) {
			throwEx("BM_AR03001", "RunDetailsParser.getOptionsMap()", runDetailsXml, "RunDetails XML File");
		}
		
		Map<String, Object> optionsMap = new HashMap<String, Object>();
		
		URL url = null;
		try {			
			url = ResourceUtil.getResource(new RunDetailsParser(), runDetailsXml);
			ArchiverUtil.validateURL(url);
			Document doc = XMLUtil.getDocument(url.toString(), VALIDATE_XML);
			
			if(doc == null) {
				throwEx("BM_AR03001", "RunDetailsParser.getOptionsMap()", doc, "RunDetails XML Document");
			}
			
			fillLocation(doc, optionsMap); // Fill Output option in the map
			isDeleteEnabled(doc, optionsMap); // Fill Delete option in the map
			
			// Fill runinfo details in the map - type, status, idlist, idrange, enddate and eventtype
			fillRunInfo(doc, optionsMap); 
			
		} catch (ArchiverException ae) {
			// Rethrown as is so errors already raised by the helpers keep their own code instead
			// of being wrapped as BM_AR03003 by the catch below.
			throw ae;
        } catch (Throwable t) {
            throwEx("BM_AR03003", "RunDetailsParser.getOptionsMap()", t, new Object[] {"OptionsMap", "RunDetails xml", runDetailsXml});
        } 
		
		return optionsMap; 
	}
	
	private static void fillLocation(Document doc, Map<String, Object> optionsMap) throws XPathExpressionException, TransformerException {
		// Fetch location attribute of RunDetails Node
		String location = XPathUtil.evaluateToString(doc, "/RunDetails/@location", null, null); 
		if(!isValidString(location)) {
			throwEx("BM_AR03001", "RunDetailsParser.fillLocation()", location, "output");
		}
		optionsMap.put("output", location);
	}
	
	private static void isDeleteEnabled(Document doc, Map<String, Object> optionsMap) throws XPathExpressionException, TransformerException {
		// Fetch delete attribute from RunDetails node
		String isDeleteSet = XPathUtil.evaluateToString(doc, "/RunDetails/@delete", null, null);
		if(!isValidBoolean(isDeleteSet)) {
			throwEx("BM_AR03001", "RunDetailsParser.isDeleteEnabled()", isDeleteSet, "delete option");
		}
		
		// Same Boolean(String) rule: only "true", in any case, adds the delete key. Otherwise the
		// key is left out rather than stored as false.
		if(new Boolean(isDeleteSet)) {
			// If delete option is set to true, then create a entry in map with key "delete". 
			optionsMap.put("delete", "delete");
		}
	}
	
	/**
	 * The type is matched ignoring case and must be "process" or "events". The chosen mode needs
	 * its matching element, but that element may have no criteria children, leaving only the mode
	 * flag in the map.
	 */
	private static void fillRunInfo(Document doc, Map<String, Object> optionsMap) throws XPathExpressionException, TransformerException {
		// Obtain 'type' attribute of 'RunDetails' tag
		String runType = XPathUtil.evaluateToString(doc, "/RunDetails/@type", null, null);
		
		// Based on the type obtained above, parse further according to Process or Event modes
		if("process".equalsIgnoreCase(runType)) {// Process mode handling
			Node processNode = (Node) XPathUtil.evaluate(doc, "/RunDetails/Process", null, XPathConstants.NODE);
			if(XMLUtil.isValidNode(processNode)) {
				String includeChildEvents = XMLUtil.getAttributeValue(processNode, "includeEvents");
				// Boolean(String) is true only for "true" in any case, so a missing includeEvents
				// attribute or any other value gives processonly.
				if(new Boolean(includeChildEvents)) {
					optionsMap.put("processwithevents", "processwithevents");
				} else {
					optionsMap.put("processonly", "processonly");
				}
				
				NodeList childNodes = processNode.getChildNodes();
				if(XMLUtil.isValidNodeList(childNodes)) {
					fillArchiveInfo(childNodes, optionsMap);
				}
			} else {
				throwEx("BM_AR03001", "RunDetailsParser.fillRunInfo()", processNode, "Process node");
			}
		} else if("events".equalsIgnoreCase(runType)) {// Event mode handling
			Node eventNode = (Node) XPathUtil.evaluate(doc, "/RunDetails/Events", null, XPathConstants.NODE);
			if(XMLUtil.isValidNode(eventNode)) {
				optionsMap.put("eventsonly", "eventsonly");
				
				NodeList childNodes2 = eventNode.getChildNodes();
				if(XMLUtil.isValidNodeList(childNodes2)) {
					fillArchiveInfo(childNodes2, optionsMap);
				}
			} else {
				throwEx("BM_AR03001", "RunDetailsParser.fillRunInfo()", eventNode, "Events node");
			}
		} else {
			throwEx("BM_AR03001", "RunDetailsParser.fillRunInfo()", runType, "RunDetails type");
		}
	}
	
	/**
	 * This method handles runcriteria for both Process/Events modes. Following are the attributes options 
	 * 	Status 		: statuses of process instance
	 * 	IdList 		: list of process IDs
	 * 	IdRange 	: range of process IDs
	 * 	EndDate 	: until the date process instances to be archived
	 * 	EventType 	: type of events to be archived
	 * @param dataNodes
	 * @param optionsMap
	 */
	private static void fillArchiveInfo(NodeList dataNodes, Map<String, Object> optionsMap) {
		for (int i = 0; i < dataNodes.getLength(); i++) {
			Node tNode = dataNodes.item(i);
			// Nodes that isEmptyTextNode flags are skipped. Every other child is matched by name
			// ignoring case, and names not listed below are ignored.
			if (isEmptyTextNode(tNode)) {
				continue;
			}
			
			// A tag that appears twice overwrites the earlier value, because the map keeps one
			// entry per key.
			String key = tNode.getNodeName();
			
			// Handle Status attribute
			if ("Status".equalsIgnoreCase(key)) {
				String status = getFirstTextChildNode(tNode);
				
				if(!isValidString(status)) {
					throwEx("BM_AR03001", "RunDetailsParser.fillArchiveInfo()", status, "Status tag");
				}
				// The text is split on commas, so "A,B" becomes a list of two statuses.
				optionsMap.put("pistatus", SBMUtil.convertToStringList(status, ","));
			}
			
			// Handle IdList attribute
			else if ("IdList".equalsIgnoreCase(key)) {
				String idList = getFirstTextChildNode(tNode);
				if(!isValidString(idList)) {
					throwEx("BM_AR03001", "RunDetailsParser.fillArchiveInfo()", idList, "IdList tag");
				}
				// The list is split on commas and each part is converted to a long.
				optionsMap.put("piidlist", SBMUtil.convertToLongList(idList, ","));
			}
			
			// Handle IdRange attribute
			else if ("IdRange".equalsIgnoreCase(key)) {
				String from = getAttributeValue(tNode, "from");
				String to = getAttributeValue(tNode, "to");
				
				if(!isValidString(from)) {
					throwEx("BM_AR03001", "RunDetailsParser.fillArchiveInfo()", from, "'from' attribute of <IdRange>");
				}
				// Both bounds are required. Each one is converted with getLongValue right after
				// its own check.
				optionsMap.put("startId", SBMUtil.getLongValue(from));
				
				if(!isValidString(to)) {
					throwEx("BM_AR03001", "RunDetailsParser.fillArchiveInfo()", to, "'to' attribute of <IdRange>");
				}
				optionsMap.put("endId", SBMUtil.getLongValue(to));
			}
			
			// Handle EndDate attribute
			else if ("EndDate".equalsIgnoreCase(key)) {
				String format = getAttributeValue(tNode, "format");
				String date = getFirstTextChildNode(tNode);
				
				if(!isValidString(date)) {
					throwEx("BM_AR03001", "RunDetailsParser.fillArchiveInfo()", date, "EndDate tag");
				}
				
				// The format attribute is optional here and is passed on unchecked, even when
				// absent.
				optionsMap.put("enddate", ArchiverUtil.convertToTimestamp(date, format));
			}
			
			// Handle EventType attribute
			else if ("EventType".equalsIgnoreCase(key)) {
				String evtyp = getFirstTextChildNode(tNode);
				
				if(!isValidString(evtyp)) {
					throwEx("BM_AR03001", "RunDetailsParser.fillArchiveInfo()", evtyp, "EventType tag");
				}
				optionsMap.put("evttype", SBMUtil.convertToStringList(evtyp, ","));
			}
		}
	}
}
