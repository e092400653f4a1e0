/*
 * Publishes alert notification events to a JMS queue as a map payload. It returns at once when
 * SBMConfig reports external notification as disabled, and wraps any failure during publishing in
 * an AlertException.
 */
package com.pelvinor.sbm.alerts.util;

import com.pelvinor.sbm.util.BMConstant;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.config.SBMConfig;

import java.util.HashMap;
import java.util.Map;

import javax.jms.Destination;
import javax.jms.JMSException;

public class AlertJMSService {
	
    public static void sendMessage(long rAlertId, BMConstant.NotificationAction action, String performer, long timeStamp, Map<String, ? extends Object> notificationCtx) {
    	
        if (!SBMConfig.self().isExternalNotificationEnabled()) {
            return;
        }

        // The id is sent as a string and the timestamp as a boxed long; the context entry is left
        // out when it is null or empty.
        Map<String, Object> payLoad = new HashMap<String, Object>();
        payLoad.put("notificationId", String.valueOf(rAlertId));
        payLoad.put("notificationAction", action.getName());
        payLoad.put("notificationType", BMConstant.NotificationType.ALERT.getName());
        payLoad.put("notificationUser", performer);
        payLoad.put("notificationTimestamp", timeStamp);
        if(notificationCtx != null && notificationCtx.size() > 0) {
        	payLoad.put("notificationCtx", notificationCtx);
        }
        
        try {
        	publishMessage(payLoad);	
        }
        catch(Throwable th) {
        	throw new AlertException("Error ocurred sending the Notification JMS message with payload ["+ payLoad +"].", th);
        }
    }
    
    private static void publishMessage(Map<String, Object> payLoad) throws JMSException {
        // The destination is looked up by name on every send, with no caching.
        Destination destination = SBMUtil.self().getBMJMSService().lookupDestination("jms/BMNotificationQueue");
        SBMUtil.self().getBMJMSService().sendMessage(destination, payLoad, 4, null);
    }
    
}
