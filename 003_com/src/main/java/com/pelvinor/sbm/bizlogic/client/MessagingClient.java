/*
 * Builds one text message from command-line arguments and sends it to the "sbmmessagequeue" JMS
 * queue. main turns the arguments into a map. The constructor takes the message name out of that
 * map, reads the application home from the bootstrap properties and fetches the message
 * descriptor. sendMessage then fills the descriptor's XML template with payload properties and
 * gathers header properties from the same map. Map keys keep their leading dash, which is stripped
 * before they are matched against descriptor property names.
 */
package com.pelvinor.sbm.bizlogic.client;

import com.pelvinor.sbm.bizlogic.util.BLJMSService;
import com.pelvinor.sbm.messaging.core.MDService;
import com.pelvinor.sbm.messaging.svo.MessageDescriptor;
import com.pelvinor.sbm.messaging.svo.MessageProperty;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.jax.XMLUtil;
import com.pelvinor.sbm.util.jax.XPathUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import javax.jms.JMSException;

import org.w3c.dom.Document;

public class MessagingClient
{
	final static String DATASLOT_VALUES = "DATASLOT_VALUES";
	final static String BOOTSTRAP_FILE = "sbm.conf";
	
	/**
	 * Shared by the constructor, createPayload and createHeader, each of which may remove or add
	 * entries, so the order of calls decides what each one sees.
	 */
	HashMap messageInfo = new HashMap();
	String sbmAppHome = null;
	BLJMSService factory = null; 
	String msgName = null;
	String xmlFile = null;
	MessageDescriptor msgDescr = null;
	
	public MessagingClient(HashMap customerInfo) throws IOException, JMSException
	{
		messageInfo = customerInfo;
		
		// Removed rather than read, so the name does not go through the property loops later.
		msgName = (String)customerInfo.remove("MessageName");
		if(msgName == null)
			throw new RuntimeException("The message name cannot be NULL/EMPTY");
		
		LoggerUtil.logSOP("MessagingClient.<init>: Received message name as <" + msgName + ">");
		
		init();
		loadMessageDescriptor();
	}
	
	private void init() throws IOException, JMSException
	{
		Properties prop = ResourceUtil.getPropertyObject(BOOTSTRAP_FILE);
		sbmAppHome = prop.getProperty("sbm.application.home");
		// Normalises the path, e.g. "C:\sbm" becomes "C:/sbm/".
		sbmAppHome = sbmAppHome.replace('\\', '/');
		if (!sbmAppHome.endsWith("/")) sbmAppHome += "/";
		
        factory = BLJMSService.self();

	}

	private void loadMessageDescriptor()
	{
		msgDescr = MDService.self().getMessageDescriptor(msgName);
	}
	
	private String createPayload() throws Exception
	{
		LoggerUtil.logSOP("MessagingClient.createPayload(): Starting to create the message payload now");
		String templateContent = msgDescr.getTemplateContent();
		LoggerUtil.logSOP("MessagingClient.createPayload(): Got the message template as " + templateContent);
		Document templateDoc = XMLUtil.getDocument(templateContent, false);
		
		if("CreateInstance".equals(msgName))
		{
			// Holds the pairs gathered from repeated -ds options; a single -dsName/-dsValue pair
			// is merged in, overwriting a -ds entry of the same name.
			HashMap dsValues = (HashMap) messageInfo.remove(DATASLOT_VALUES);
			if(messageInfo.containsKey("-dsName"))
			{
				if(dsValues == null)
					dsValues = new HashMap();
				
				dsValues.put(messageInfo.remove("-dsName"), messageInfo.remove("-dsValue"));
			}
			
			if((dsValues != null) && (dsValues.isEmpty() == false))
			{
				// For DS1=val1 this gives <DataSlots><DataSlot
				// name="DS1">val1</DataSlot></DataSlots>, with entries in HashMap iteration order.
				StringBuilder dsXML = new StringBuilder();
				dsXML.append("<DataSlots>");

				Iterator iter = dsValues.entrySet().iterator();
				while(iter.hasNext())
				{
					Map.Entry entry = (Map.Entry)iter.next();
					String dsName = (String)entry.getKey();
					String dsVal = (String)entry.getValue();
					
					dsXML.append("<DataSlot name=\"");
					dsXML.append(escapeXml(dsName));
					dsXML.append("\">");
					dsXML.append(escapeXml(dsVal));
					dsXML.append("</DataSlot>");
				}
				
				dsXML.append("</DataSlots>");
				
				// Stored under a dashed key so the loop below treats it like any other option,
				// matching the descriptor property "dataslotsXML".
				messageInfo.put("-dataslotsXML", dsXML.toString());
			}
		}
		
		Iterator iter = messageInfo.keySet().iterator();
		while(iter.hasNext())
		{
			String key = (String)iter.next();
			// "-appName" becomes "appName", the name the descriptor knows.
			String propName = key.substring(1);
			if( msgDescr.isPayloadProperty(propName) )
			{
				MessageProperty msgProp = msgDescr.getPayloadProperty(propName);
				if(msgProp == null)
					throw new RuntimeException("The property " + key + " is not a valid system property or message property "+ 
											   " for the message " + msgName);
				
				String xpath = msgProp.getXPath();
				String val = (String)messageInfo.get(key);
				LoggerUtil.logSOP("MessagingClient.createPayload(): The xpath <" + xpath + "> for the property <" + propName + 
						"> will be replaced by the value <" + val + ">");
				
				// The data slot fragment replaces a whole node; any other value only sets the text
				// of the node at its XPath.
				if("dataslotsXML".equals(propName))
				{
					// Process the <DataSlotsXML> tag
					XPathUtil.replaceNode(templateDoc, xpath, val, null, null);
				}
				else
					templateDoc = XPathUtil.setNodeValue(templateDoc, xpath, val, null, null);
			}
		}
		
		String filledTemplate = XMLUtil.convertDOMToString(templateDoc, null);
		LoggerUtil.logSOP("MessagingClient.createPayload(): Created payload " + filledTemplate);
		return filledTemplate;
	}
	
	/**
	 * Returns null for null input. The ampersand is replaced first so the entities added by the
	 * later replacements are not escaped again, e.g. a<b&c becomes a&lt;b&amp;c.
	 */
	private static String escapeXml(String s)
	{
		if(s == null)
			return s;
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	/**
	 * Always contains MessageName, plus every map entry whose dash-stripped key the descriptor
	 * marks as a header property.
	 */
	private HashMap createHeader()
	{
		HashMap headerProps = new HashMap();
		headerProps.put("MessageName", this.msgName); 
		
        Iterator iter = messageInfo.keySet().iterator(); 
        while(iter.hasNext())
        { 
                String key = (String)iter.next();
                String propName = key.substring(1);
				if( msgDescr.isHeaderProperty(propName))
				{
					String val = (String)messageInfo.get(key);
					headerProps.put(propName,val);   
				}
        }
        
        LoggerUtil.logSOP("MessagingClient.createHeader(): Created header " + headerProps);
        return headerProps;
	}
	
	public void sendMessage() throws Exception
	{

		// Must run before createHeader, because createPayload removes the -dsName/-dsValue entries
		// and adds -dataslotsXML to the shared map.
		String payload = createPayload();
		HashMap header = createHeader();
		
		factory.sendMessage("sbmmessagequeue", payload, BLJMSService.TEXT_MESSAGE, header);
		LoggerUtil.logSOP("MessagingClient.sendMessage(): Message sent SUCCESSFULLY");
	}
	
	/**
	 * -message is stored under MessageName, each -ds consumes two values, and any other option
	 * consumes one value under its dashed key. An option with too few values following it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static HashMap parseArgs(String[] args)
	{
		HashMap messageInfo = new HashMap();
		String key = null;
		String val = null;
		HashMap dsValues = null;
		String dsName = null;
		String dsVal = null;
		
		LoggerUtil.logSOP("MessagingClient.parseArgs: Parsing the arguments now ");
		int index = 0;
		while(index < args.length)
		{
			key = args[index];
			
			if("-message".equals(key))
			{
				val = args[index+1];
				LoggerUtil.logSOP("    Key=" + key + "    ::    Value=" + val);
				messageInfo.put("MessageName", val);
				//--- skip the value now
				index = index + 2;
			}
			else if("-ds".equals(key))
			{
				dsName = args[index+1];
				dsVal = args[index+2];
				
				LoggerUtil.logSOP("    Key=" + key + "    ::    " + "DSName=" + dsName
						+ "    Value=" + dsVal);
				// Reuses the map from earlier -ds options so all of them collect in one map; a
				// repeated name keeps the last value.
				dsValues = (HashMap) messageInfo.get(DATASLOT_VALUES);
				if(dsValues == null)
					dsValues = new HashMap();
				
				dsValues.put(dsName, dsVal);
				
				messageInfo.put(DATASLOT_VALUES, dsValues);
				
				//--- skip the value now
				index = index + 3;
			}
			else
			{
				val = args[index+1];
				LoggerUtil.logSOP("    Key=" + key + "    ::    Value=" + val);
				messageInfo.put(key, val);
				//--- skip the value now
				index = index + 2;
			}
		}
		return messageInfo;
	}
	
	public static void main(String[] args)
	{
		if(args.length == 0)
		{
			printUsage();
			return;
		}
		try
		{
			HashMap messageInfo = parseArgs(args);
			if(messageInfo != null)
			{
				MessagingClient client = new MessagingClient(messageInfo);
				client.sendMessage();
			}
		}
		catch(Throwable th)
		{
			// Any failure, including a short argument list or an unknown message, is logged and
			// ends the JVM with status 1.
			LoggerUtil.logStackTrace("Exception in <MessagingClient : main()>", th, null);
			System.exit(1);
		}
		// the cached JMS connection (sbm.jms.connection.cache.enable) would keep the JVM alive
		System.exit(0);
	}
	
	private static void printUsage()
	{
		LoggerUtil.logSOP("Usage: java MessagingClient -message <message name> -<msg prop name> <msg prop value>");
		LoggerUtil.logSOP("Example: java MessagingClient -message CreateInstance -appName Hiring -priority high -prefix Hire -dsName DS1 -dsValue val1");
		LoggerUtil.logSOP("Example: java MessagingClient -message CreateInstance -appName Hiring -priority high -prefix Hire -ds DS1 val1 -ds DS2 val2");
	}
}
