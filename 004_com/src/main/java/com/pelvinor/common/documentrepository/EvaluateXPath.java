/*
 * Evaluates XPath expressions against an XML string with Xalan's XPathAPI and returns the results
 * as text. Each entry point parses the document once, with namespace awareness, and then
 * evaluates. A node-set result is serialized node by node and concatenated; any other result type
 * becomes its string value. The array form wraps each expression in an XPathExpression keyed by
 * its own text and hands them to evaluateXPaths, so the whole batch shares one parse.
 */
package com.pelvinor.common.documentrepository;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xpath.XPathAPI;
import org.apache.xpath.objects.XObject;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.InputSource;

public class EvaluateXPath
{
	/**
	 * Returns a map from each expression string to its result. Duplicate strings in the array
	 * collapse to one entry, and an empty array or empty content makes evaluateXPaths throw.
	 */
	public static Map<String, Object> evaluateXPath(String content, String xpath[])
		throws Exception
	{
		HashMap<String,XPathExpression> bulkEvl = new HashMap<String,XPathExpression>();
		for ( int ix=0; ix<xpath.length; ix++ )
		{
			// The expression text doubles as its name, and -1 is passed as the collection id.
			XPathExpression exp = new XPathExpression(-1,xpath[ix],xpath[ix]);
			bulkEvl.put(xpath[ix],exp);
		}
		
		return (Map<String,Object>)evaluateXPaths(content, bulkEvl);
	}
	
	public static String evaluateXPath(String xmldoc, String xpath)
		throws Exception
	{
		if ( xmldoc != null && xmldoc.length() > 0 && xpath != null && xpath.length() > 0 )
		{
			StringReader reader = new StringReader(xmldoc);
			InputSource in = new InputSource(reader);
			
			DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
			dfactory.setNamespaceAware(true);
			// do not resolve external entities or DTDs
			dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = dfactory.newDocumentBuilder().parse(in);
			// One serializer is reused for every node, and omitting the declaration keeps a header
			// out of the output for each node.
			Transformer serializer=TransformerFactory.newInstance().newTransformer();
			serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"yes");
	
			XObject result = XPathAPI.eval(doc,xpath);
			if ( result.getType() == XObject.CLASS_NODESET )
			{
				NodeIterator nl = result.nodeset();
				Node n;
				ByteArrayOutputStream strout = new ByteArrayOutputStream(2000);
				// Nodes go into the same buffer in iteration order, so matches <a/> and <b/> come
				// back as the single string <a/><b/>. An empty node-set gives an empty string.
				while ( (n = nl.nextNode()) != null )
				{
					serializer.transform(new DOMSource(n), new StreamResult(strout));
				}
				
				return strout.toString("UTF-8");
			}
			else
			{
				// Numbers, booleans and strings land here, so count(//x) over three matches
				// returns "3".
				return result.str();
			}
		}
		else
		{
			// A null or empty document or expression is rejected before any parsing.
			throw new Exception("Bad input args: "+xmldoc+", "+xpath);
		}
	}
	
	/**
	 * Keys must be Strings and values XPathExpression objects, or the casts below throw
	 * ClassCastException.
	 */
	public static HashMap evaluateXPaths(String xmldoc, HashMap xpathexps)
		throws Exception
	{
		if ( xmldoc != null && xmldoc.length() > 0 && 
			xpathexps != null && xpathexps.size() > 0 )
		{
			StringReader reader = new StringReader(xmldoc);
			InputSource in = new InputSource(reader);
			
			DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
			dfactory.setNamespaceAware(true);
			// do not resolve external entities or DTDs
			dfactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dfactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dfactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = dfactory.newDocumentBuilder().parse(in);
			Transformer serializer=TransformerFactory.newInstance().newTransformer();
			serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"yes");
			
			Iterator iter = xpathexps.keySet().iterator();
			HashMap retexps = new HashMap();
			while(iter.hasNext())
			{
				String name = (String)iter.next();
				XPathExpression exp = (XPathExpression)xpathexps.get(name);
				// Null entries and expressions without text are skipped, so the returned map can
				// hold fewer keys than the input.
				if ( exp != null )
				{
					String expstr = exp.getExpression();
					if ( expstr != null )
					{
						XObject result = XPathAPI.eval(doc,expstr);
						if ( result.getType() == XObject.CLASS_NODESET )
						{
							NodeIterator nl = result.nodeset();
							Node n;
							ByteArrayOutputStream strout = new ByteArrayOutputStream(2000);
							while ( (n = nl.nextNode()) != null )
							{
								serializer.transform(new DOMSource(n), new StreamResult(strout));
							}
							retexps.put(name,strout.toString("UTF-8"));
						}
						else
						{
							retexps.put(name,result.str());
						}
					}
				}
			}
			
			return retexps;
		}
		else
		{
			throw new Exception("Bad input arguments to XPathExpression evaluator.");
		}
	}
}
