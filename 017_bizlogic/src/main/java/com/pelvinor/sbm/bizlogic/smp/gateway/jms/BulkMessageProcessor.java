/*
 * Splits one bulk JMS message into single-event messages and hands them, oldest first, to the JMS
 * service. process reads the event list from an ObjectMessage body or a serialized EVENT_LIST map
 * entry, checks its shape and sorts it by each event's CREATE_TIME. It then builds one
 * ObjectMessage per event carrying the bulk message's id and timestamp. A failure while decoding
 * or validating stops the whole message before any event is dispatched, while a single event that
 * fails conversion is reported and skipped. Debug logging records sizes and timings and swallows
 * its own errors.
 */
package com.pelvinor.sbm.bizlogic.smp.gateway.jms;

import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.gateway.jms.util.JMSUtil;
import com.pelvinor.sbm.bizlogic.smp.util.InvalidEventDataException;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;
import com.pelvinor.sbm.util.SBMUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;

public class BulkMessageProcessor {
  
  @SuppressWarnings("unchecked")
  public static void process(Message message){
    // A null message is thrown straight to the caller rather than passed to handleException.
    if(null == message){
      throw MPUtil.getInvalidEventDataES().createException(
          "BM_MPGW217", 
          "BulkMessageProcessor.process(Message)");
    }    
    long methodStartTime = System.currentTimeMillis();
    // The bulk message's JMS context goes into every error so failures can be tied back to it, and
    // convertToObjectMessages requires it to be non-empty.
    Map<String, Object> messageDetails =  JMSUtil.getEventCtx(message);
    List<ObjectMessage> messages = null;
    try {
      List<Map<String, Map<String,Object>>> eventList = getEventList(message, messageDetails);
      messages = convertToObjectMessages(eventList, messageDetails);
      if (JMSUtil.getLogger().isDebugEnabled()) {
        logMessageDetails(message, messages, methodStartTime, messageDetails);
      }
      // An oversized batch is only warned about; every converted message is still processed.
      if (messages.size() > SMPConfig.self().getMaxBulkMessageSize()) {
        JMSUtil.getLogger().warnKey("BM_MPGW211", 
            "BulkMessageProcessor.process()", messageDetails, messages.size(), SMPConfig.self().getMaxBulkMessageSize());
      }
    } catch (Throwable e) {
      // Any decode, validation or conversion setup failure ends here with nothing dispatched.
      MPUtil.handleException(e, message);
      return;
    }
    
    long processingStartTime = System.currentTimeMillis();
    JMSService jmsService = MPService.self().getJMSService();
    // Dispatch runs outside the try, so an exception from processMessage propagates to the caller
    // and skips the remaining events.
    for(ObjectMessage objectMessage : messages) {
      jmsService.processMessage(objectMessage);
    }
    if (JMSUtil.getLogger().isDebugEnabled()) {      
      logProcessTimings(messages, methodStartTime, processingStartTime, System.currentTimeMillis(), messageDetails);
    }
  }
    
  @SuppressWarnings({ "unchecked", "cast" })
  private static List<Map<String, Map<String, Object>>> getEventList(Message message, Map<String, Object> messageDetails) throws JMSException {
    List<Map<String, Map<String, Object>>> payload = null;
    Object payloadObject = null;
    // An ObjectMessage body is taken as the list itself, while a MapMessage must carry it as
    // serialized bytes under EVENT_LIST.
    if(message instanceof ObjectMessage){
      ObjectMessage objectMessage = (ObjectMessage) message;
      payloadObject = objectMessage.getObject();
    } else if (message instanceof MapMessage) {
      MapMessage mapMessage = (MapMessage) message;
      payloadObject = mapMessage.getObject("EVENT_LIST");
      // A missing EVENT_LIST leaves payloadObject null, which validateMessagePayload rejects with
      // BM_MPGW223.
      if(null != payloadObject){
        if(payloadObject instanceof byte[]) {
          payloadObject = MPUtil.convertByteArrToList(mapMessage.getBytes("EVENT_LIST"), "EVENT_LIST", messageDetails);
        } else {
          throw (InvalidEventDataException)MPService.self().getInvalidEventDataES().createException(
            "BM_MPGW139",
            "BulkMessageProcessor.getEventList()",
            "EVENT_LIST", payloadObject.getClass().getName(), messageDetails);           
        }        
      }
    } else {      
      // Any other message type, such as a TextMessage, is rejected.
      throw (InvalidEventDataException)MPService.self().getInvalidEventDataES().createException(
          "BM_MPGW105", 
          "BulkMessageProcessor.getEventList()",
          message.getClass().getName(), messageDetails);      
    }
    // sort reorders this same validated list in place and returns it.
    payload = validateMessagePayload(payloadObject, messageDetails);
    return sort(payload, messageDetails);
  }
  
  @SuppressWarnings("unchecked")
  private static List<Map<String, Map<String, Object>>> validateMessagePayload(Object payloadObject, Map<String, Object> messageDetails) {
    if(null == payloadObject){
      throw MPService.self().getInvalidEventDataES().createException(
          "BM_MPGW223", 
          "BulkMessageProcessor.validateMessagePayload()", messageDetails);
    }
    List<Map<String, Map<String, Object>>> payload = null;
    try {
      // The generic cast is unchecked: only the List type is tested here, so a wrong element type
      // surfaces as a ClassCastException inside the loops and is wrapped as BM_MPGW224.
      payload = (List<Map<String, Map<String, Object>>>) payloadObject;
      if(payload.isEmpty()) {
        throw MPService.self().getInvalidEventDataES().createException(
            "BM_MPGW226", 
            "BulkMessageProcessor.validateMessagePayload()", messageDetails);
      }  
      for(Map<String, Map<String, Object>> event : payload) {
        if(null == event || event.isEmpty()) {
          throw MPService.self().getInvalidEventDataES().createException(
              "BM_MPGW227", 
              "BulkMessageProcessor.validateMessagePayload()", messageDetails);
        }           
        Set<Map.Entry<String, Map<String, Object>>> entries = event.entrySet();
        for(Map.Entry<String, Map<String, Object>> entry : entries){
          String key = entry.getKey();
          Map<String, Object> map = entry.getValue();
          if(null == map || map.isEmpty()) {
            throw MPService.self().getInvalidEventDataES().createException(
                "BM_MPGW228", 
                "BulkMessageProcessor.validateMessagePayload()", messageDetails, key);
          }
        } // for
      } // for 
      return payload;
    } catch (InvalidEventDataException e) {
      throw e;
    } catch (Throwable e) {      
      throw MPService.self().getInvalidEventDataES().createException(
          "BM_MPGW224", 
          "BulkMessageProcessor.validateMessagePayload()",
          new Object[]{payloadObject.getClass().getName(), messageDetails}, e);
    }
  }

  /**
   * Orders events by EVENT_DATA.CREATE_TIME ascending, e.g. times 300, 100, 200 become 100, 200,
   * 300; Long.compare avoids the overflow a subtraction of two longs could give.
   */
  private static List<Map<String, Map<String, Object>>> sort(List<Map<String, Map<String, Object>>> payload, Map<String, Object> jmsProps) {
    try {
      Collections.sort(payload, new Comparator<Map<String, Map<String, Object>>>() {
        @Override
        public int compare(Map<String, Map<String, Object>> event1, Map<String, Map<String, Object>> event2) {
          long createTimeE1 = (Long)event1.get("EVENT_DATA").get("CREATE_TIME");
          long createTimeE2 = (Long)event2.get("EVENT_DATA").get("CREATE_TIME");
          return Long.compare(createTimeE1, createTimeE2);
        }
      });
    } catch (Throwable e) {
      // A missing EVENT_DATA or CREATE_TIME, or a non-Long time, is only logged; the list is still
      // returned and processing goes on without a guaranteed order.
      JMSUtil.getLogger().errorKey("BM_MPGW221", 
          "BulkMessageProcessor.sort()", e, payload, jmsProps);  
    }
    return payload;  
  }
  
  private static List<ObjectMessage> convertToObjectMessages(List<Map<String, Map<String, Object>>> messagePayload, 
      Map<String, Object> messageDetails) {    
    // Each created message copies its id and timestamp from messageDetails, so an empty context
    // rejects the whole bulk message.
    if(null == messageDetails || messageDetails.isEmpty()) {
      throw MPService.self().getInvalidEventDataES().createException(
          "BM_MPGW222", 
          "BulkMessageProcessor.convertToObjectMessages()");
    }    
    Map<String, Object> eventProps = null;
    Map<String, Object> eventPayload = null;    
    List<ObjectMessage> messages = new ArrayList<ObjectMessage>();
    ObjectMessage message = null;
    for (Map<String, Map<String, Object>> event : messagePayload) {
      try {        
        // Reset so that a failing event hands handleException null instead of the previous event's
        // message.
        message = null;
        eventProps = event.get("EVENT_PROPERTIES");
        eventPayload = event.get("EVENT_DATA");
        message = createObjectMessage(eventProps, eventPayload, messageDetails);
        messages.add(message);
      } catch(Throwable e) {
        // A failing event is reported and skipped; the remaining events are still converted and
        // later dispatched.
        MPUtil.handleException(e, message); 
      } 
    }
    return messages;
  }
  
  private static ObjectMessage createObjectMessage(Map<String, Object> eventProps, Map<String, Object> eventPayload, 
      Map<String, Object> messageDetails) {    
    Session session = null;    
    ObjectMessage message = null;
    try {      
      validateMessageParams(eventProps, eventPayload, messageDetails);
      session = JMSUtil.self().getSession();
      // The properties map must be a HashMap; any other Map type throws a ClassCastException,
      // which is not caught here and is handled per event by convertToObjectMessages.
      message = (ObjectMessage) SBMUtil.self().getBMJMSService().createMessage(session, 4, eventPayload, (HashMap<String, Object>)eventProps);
      if(null != messageDetails && !messageDetails.isEmpty()) {        
        // Every event message takes the bulk message's JMSMessageID and timestamp, and
        // BULK_MESSAGE_ID records that id so each event can be traced back to its bulk message.
        message.setJMSMessageID((String)messageDetails.get("JMSMessageID"));
        message.setStringProperty("BULK_MESSAGE_ID", message.getJMSMessageID());        
        message.setJMSTimestamp((Long) messageDetails.get("JMSTimestamp"));
      }      
    } catch (JMSException e) {
      // JMS errors become an invalid event data exception that lists the event's properties, data
      // and JMS context.
      throw MPService.self().getInvalidEventDataES().createException(
        "BM_MPGW208", 
        "BulkMessageProcessor.createObjectMessage()",
        eventProps, eventPayload, messageDetails);        
    } finally {
      // The session is closed whether creation succeeded or failed.
      JMSUtil.close(session);
    }
    return message;
  }
  
  /**
   * Both the EVENT_PROPERTIES and EVENT_DATA sections must be present for each event.
   */
  private static void validateMessageParams(Map<String, Object> eventProps, Map<String, Object> eventPayload, Map<String, Object> jmsProps) {
    if(null == eventProps) {
      throw MPService.self().getInvalidEventDataES().createException(
          "BM_MPGW218",
          "BulkMessageProcessor.validateMessageParams()", jmsProps);            
    }
    if(null == eventPayload) {
      throw MPService.self().getInvalidEventDataES().createException(
          "BM_MPGW219", 
          "BulkMessageProcessor.validateMessageParams()", jmsProps);      
    }
  }
  
  /**
   * Logs the dispatch time for the batch under a key chosen by whether events are processed inline
   * at the gateway, then the total time since process started; any exception is swallowed so
   * logging never affects processing.
   */
  private static void logProcessTimings(List<ObjectMessage> messages, long methodStartTime, long processingStartTime, long processingEndTime, Map<String, Object> jmsProps){    
    try {      
      long timeToProcessMessages = processingEndTime-processingStartTime;
      if (SMPConfig.self().isInlineProcessAtGateway()) {
        JMSUtil.getLogger().debugKey("BM_MPGW213", 
                "BulkMessageProcessor.process()", jmsProps, messages.size(), timeToProcessMessages);
      } else {
        JMSUtil.getLogger().debugKey("BM_MPGW212", 
            "BulkMessageProcessor.process()", jmsProps, messages.size(), timeToProcessMessages);
      } 
      JMSUtil.getLogger().debugKey("BM_MPGW214", 
          "BulkMessageProcessor.process()", jmsProps, System.currentTimeMillis()-methodStartTime);
    } catch (Throwable th) {
      // do nothing - ignore exception
    }    
  }
  
  private static void logMessageDetails(Message message, List<ObjectMessage> messages, long methodStartTime, Map<String, Object> jmsProps){    
    try {
      // Size is the byte length of the whole bulk message after conversion by SBMUtil, computed
      // only when debug logging is on.
      long messageSize = SBMUtil.convertToBytes(message).length;
      // Covers decoding, validation, sorting and conversion, since this runs after
      // convertToObjectMessages.
      long timeToCreateObjMessages = System.currentTimeMillis()-methodStartTime;
      JMSUtil.getLogger().debugKey("BM_MPGW209", 
          "BulkMessageProcessor.process()", messageSize, messages.size(), jmsProps);
      JMSUtil.getLogger().debugKey("BM_MPGW210", 
          "BulkMessageProcessor.process()", jmsProps, timeToCreateObjMessages);
    } catch (Throwable th) {
      // do nothing - ignore exception
    }    
  }

}
