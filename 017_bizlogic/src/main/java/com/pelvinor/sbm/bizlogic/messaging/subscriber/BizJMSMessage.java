/*
 * Wraps an incoming JMS TextMessage for the business-logic layer and keeps a copy in
 * JMSMessageData form, the only non-transient message state, from which the TextMessage is rebuilt
 * when needed. The constructor parses the payload at once, so a message whose text is not XML is
 * rejected when it is built. Every typed property getter first tries the descriptor's XPath on the
 * payload and only then the JMS message properties. Failures are turned into exceptions through
 * MsgErrorHandler, mostly via propertyNotFound.
 */
package com.pelvinor.sbm.bizlogic.messaging.subscriber;

import com.pelvinor.sbm.bizlogic.messaging.MsgErrorHandler;
import com.pelvinor.sbm.util.JMSMessageData;
import com.pelvinor.sbm.util.JMSMessageUtil;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

public class BizJMSMessage extends BLBizMessage {

	static final long serialVersionUID = 5600135935212552701L;

	private JMSMessageData jmsMsgData = null;
	private transient TextMessage message;
	private String payload;
	private transient String msgName;
		
    
    // The message object must be a JMS TextMessage
    public BizJMSMessage(Object message) {
    	// A null message is rejected before any cast; an object that is not a TextMessage fails
    	// the cast on the next lines and is reported as a different error.
    	if (null == message)
    		throw MsgErrorHandler.createEx("BizLogic_ERR_3605", 
    				"BizJMSMessage.<init>"); 
   
		try {
			this.message = (TextMessage) message;

			this.jmsMsgData = JMSMessageUtil.self().convertToMessageData((Message) message);
		} catch (ClassCastException cce) {
			throw MsgErrorHandler.createEx("BizLogic_ERR_3606", 
					"BizJMSMessage.<init>", new Object[] {message});
		}
		
		try {
			// Reads the text via getPayload and parses it; any failure here, including a failure
			// inside getPayload, is rethrown with the payload error code and the message name.
			getPayloadDocument(); // Validate the payload during instantiation
		} catch (Exception ex) {
			throw MsgErrorHandler.createEx("BizLogic_ERR_3608", 
					"BizJMSMessage.getPayload", new Object[] {getMessageName()}, ex);
		}
    }
    
    @Override
    public boolean isSerializable() {
    	return jmsMsgData instanceof Serializable;
    }

    /**
     * @return  NULL is a valid return value.
     */
    @Override
	public final String getMessageName() {
		// The name is cached after the first read, but a null result is not cached, so a message
		// without a MessageName property is read again on every call.
		if (null == msgName) {
			try {
				msgName = getTextMessage().getStringProperty(
						"MessageName");
			} catch (JMSException jmse) {
				throw MsgErrorHandler.createEx("BizLogic_ERR_3607",
						"BLBizJMSMessage.getMessageName", new Object[] {
								"MessageName", getTextMessage() });
			}
		}
		return msgName;
	}
    
    @Override
    public String getPassword() {
    	// Goes through getProperty, so a password mapped by XPath in the descriptor wins over the
    	// JMS property.
    	return getProperty("MessagePassword");
    }
    
    @Override
    public Object getMessage() {
    	return getTextMessage();
    }
        
    /**
     * After deserialization the transient message is null, so it is rebuilt once from jmsMsgData
     * under the object's lock; any failure in the conversion is wrapped with the data and the
     * cached name.
     */
    private TextMessage getTextMessage() {
    	try {
			if (null == message) {
				synchronized (this) {
					if (null == message) {
						message = (TextMessage) JMSMessageUtil.self().convertToJMSMessage(jmsMsgData);
					}
				}
			}
		} catch (Throwable th) {
			throw MsgErrorHandler.createEx("BizLogic_ERR_8103", 
					"BizJMSMessage.getTextMessage()", new Object[] {
							jmsMsgData, msgName }, th);
		}
		
		return message;
    }

    @Override
    public String getPayload() {
    	try {
			// The text is read from the JMS message once and then kept in the payload field.
			if (payload == null)
				payload = getTextMessage().getText();
			
			return payload;
		} catch (Exception e) {
			throw MsgErrorHandler.createEx("BizLogic_ERR_3608",
					"BizJMSMessage.getPayload", new Object[] { getMessageName()}, e);
		}
    }
    
    @Override
    public long getReceivedTime() {
		// JMSXRcvTimestamp is the JMS-defined receive-time property; without it the current clock
		// is returned, so repeated calls give different values.
		if (propertyExists("JMSXRcvTimestamp")) {
			return getLongProperty("JMSXRcvTimestamp");
		} else {
			return System.currentTimeMillis();
		}
    }    
    
    @Override
	public boolean propertyExists(String propName) {
    	// Null or blank names report false without touching the JMS message.
    	if (propName == null || propName.trim().length() == 0 )
    		return false;
		
		try {
			return getTextMessage().propertyExists(propName);
		} catch (JMSException e) {
			throw MsgErrorHandler.createEx("BizLogic_ERR_3607",
					"BizJMSMessage.propertyExists", new Object[] { propName, getMessageName()}, e);
		}
	}

    @Override
    public String getProperty(String name) {
        return getStringProperty(name);
    }
    
    @Override
	public boolean senderTaskNameExists() {
		return propertyExists("SenderTaskName");
	}    
    
    @Override
	public String getSenderTaskName() {
    	return getProperty("SenderTaskName");
    }

    @Override
	public boolean senderAppNameExists() {
		return propertyExists("SenderAppName");
	}

    @Override
    public String getSenderAppName() {      
        return getProperty("SenderAppName");
    }

	@Override
	public boolean senderTemplateNameExists() {
		return propertyExists("SenderTemplateName");
	}

	@Override
	public String getSenderTemplateName() {
		return getProperty("SenderTemplateName");
	}

	@Override
	public boolean senderInstanceIDExists() {
		return propertyExists("SenderInstanceId");
	}
	
    @Override
    public long getSenderInstanceID() {      
        // Long.parseLong throws NumberFormatException when the property is missing (null) or not a
        // whole number.
        return Long.parseLong(getProperty("SenderInstanceId"));
    }
    
    @Override
	public boolean senderEmailExists() {
		return propertyExists("SenderEmail");
	}

    @Override
    public String getSenderEmail() {      
        return getProperty("SenderEmail");
    }

	@Override
	public boolean receiverTaskNameExists() {
		return propertyExists("ReceiverTaskName");
	}

    @Override
    public String getReceiverTaskName() {      
        return getProperty("ReceiverTaskName");
    }    
    
	@Override
	public boolean receiverAppNameExists() {
		return propertyExists("ReceiverAppName");
	}

    @Override
    public String getReceiverAppName() {      
        return getProperty("ReceiverAppName");
    }
	
	@Override
	public boolean receiverInstanceIDExists() {
		return propertyExists("ReceiverInstanceId");
	}
	
    @Override
    public long getReceiverInstanceID() {      
        // Same rule as getSenderInstanceID: a missing or non-numeric value throws
        // NumberFormatException.
        return Long.parseLong(getProperty("ReceiverInstanceId"));
    }
    
    @Override
	public boolean receiverPriorityExists() {
		return propertyExists("ReceiverPriority");
	}
	
    @Override
    public String getReceiverPriority() {
        return getProperty("ReceiverPriority");
    }
	
    @Override
	public boolean receiverInstanceAliasExists() {
		return propertyExists("ReceiverInstanceAlias");
	}

	@Override
	public boolean senderNameExists() {
		return propertyExists("SenderName");
	}

    @Override
    public String getReceiverInstanceAlias() {      
        return getProperty("ReceiverInstanceAlias");
    }

	@Override
	public String getSenderName() {
		return getProperty("SenderName");
	}
    
    /**
     * Lookup order: a non-null XPath value from the payload is returned first, then the JMS string
     * property. For SenderCorrelationId only, a missing property falls back to the JMS correlation
     * ID, and a blank ID there is an error. Any other missing property returns null.
     */
    public String getStringProperty(String name) {
    	if (name == null || name.trim().length()==0) 
    		throw propertyNotFound("String", "NULL/EMPTY", null);
    	
    	String propval = evaluateXPath(name); 
        if (null != propval)
        	return propval;
        
		try {
			propval = getTextMessage().getStringProperty(name);
			if (propval == null && "SenderCorrelationId".equals(name)) {
				propval = getTextMessage().getJMSCorrelationID();
				if (propval == null || propval.trim().isEmpty())
					throw propertyNotFound("String", name, null);
			}
			
			return propval;
		} catch (JMSException e) {
			throw propertyNotFound("String", name, e);
		}
    }
    
    public long getLongProperty(String name) {
    	if (name == null || name.trim().length()==0) 
    		throw propertyNotFound("Long", "NULL/EMPTY", null);
    	
    	String propval = evaluateXPath(name); 
        if (null != propval) {
			try {
				// An XPath text such as "12.5" cannot be parsed as a long and is reported as
				// property not found, with the parse error as cause.
				return Long.parseLong(propval);
			} catch (NumberFormatException nfe) {
				throw propertyNotFound("Long", name, nfe);
			}
        }
        
		try {
			// The JMS provider applies its own type conversion to the stored property.
			return getTextMessage().getLongProperty(name);
		} catch (JMSException e) {
			throw propertyNotFound("Long", name, e);
		}
    }
    
    public double getDoubleProperty(String name) {
    	if (name == null || name.trim().length()==0) 
    		throw propertyNotFound("Double", "NULL/EMPTY", null);
    	
    	String propval = evaluateXPath(name); 
        if (null != propval) {
			try {
				return Double.parseDouble(propval);
			} catch (NumberFormatException nfe) {
				throw propertyNotFound("Double", name, nfe);
			}
        }
        
		try {
			return getTextMessage().getDoubleProperty(name);
		} catch (JMSException e) {
			throw propertyNotFound("Double", name, e);
		}
    }
    
    public boolean getBooleanProperty(String name) {
    	if (name == null || name.trim().length()==0) 
    		throw propertyNotFound("Boolean", "NULL/EMPTY", null);
    	
    	String propval = evaluateXPath(name); 
        if (null != propval) {
			// Unlike the numeric getters, this never fails on bad text: parseBoolean gives true
			// only for "true" in any case, so "yes" or "1" yield false.
			return Boolean.parseBoolean(propval);
        }
        
		try {
			return getTextMessage().getBooleanProperty(name);
		} catch (JMSException e) {
			throw propertyNotFound("Boolean", name, e);
		}
    }
    
    public Object getObjectProperty(String name) {
    	if (name == null || name.trim().length()==0) 
    		throw propertyNotFound("Object", "NULL/EMPTY", null);
    	
    	String propval = evaluateXPath(name); 
        // A value found by XPath is always returned as a String, whatever type the JMS property
        // would have had.
        if (null != propval)
        	return propval;
        
		try {
			return getTextMessage().getObjectProperty(name);
		} catch (JMSException e) {
			throw propertyNotFound("Object", name, e);
		}
    }
    
    @Override
	public String toString() {
		StringBuilder buffer = new StringBuilder(); 
		String id = "";
		String messageName = getMessageName();
		// With no assigned ID the JMS message ID is used; if reading it throws, the ID stays
		// empty. For example, ID 42 and name Order give "<JMS><Msg-ID=42><NAME=Order>".
		if(this.getID() == -1) { 
			try {
					id = ((Message)this.getMessage()).getJMSMessageID();
			} catch (JMSException e) {
				// ignore any exception just in case
			}
		} else {
			id = String.valueOf(this.getID());
		}
		
		buffer.append("<JMS>");
	    buffer.append("<Msg-ID="+ id + ">");
	    buffer.append("<NAME=" + messageName + ">");

		return buffer.toString();
	}
}
