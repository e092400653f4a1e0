/*
 * Lazily created singleton that reads alert settings from alerts.properties through the inherited
 * config, supplying defaults when keys are missing.
 */
package com.pelvinor.sbm.alerts.util;

import com.pelvinor.sbm.util.BMConstant;
import com.pelvinor.sbm.util.config.AbstractConfig;

public class AlertsConfig extends AbstractConfig {

    private static volatile AlertsConfig self    = null;
    private static final String ALERTS_PROPS_FILE   = "alerts.properties";
    private static final String ALERT_SMS_MODE   = "alerts.external.notification.sms.mode";
    private static final String ALERT_NOTITCATION_ACTION   = "alerts.external.notification.actions";
    private static final String ALERT_NOTIFICATION_PERALERT  = "alerts.external.notification.message.peralert";
    
    private AlertsConfig() {
        super(ALERTS_PROPS_FILE);
    }

    /**
     * Double-checked lock on the volatile field, so only one instance is built even under
     * concurrent first calls.
     */
    public static AlertsConfig self() {
        if (self == null) {
            synchronized (AlertsConfig.class) {
                if (self == null) {
                    self = new AlertsConfig(); // initialize if null
                }
            }
        }
        return self;
    }
    
    /**
     * Mode 0, which is also the default, means synchronous SMS; any other integer means
     * asynchronous.
     */
    public boolean isSyncSMS() {
        int mode = config.getInt(ALERT_SMS_MODE, 0);
        if (mode == 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Defaults to true when unset.
     */
    public boolean isPerAlert() {
        boolean isPerAlert = config.getBoolean(ALERT_NOTIFICATION_PERALERT, true);
        return isPerAlert;
    }
    
    /**
     * Defaults to the name of the NEW notification action.
     */
    public String getNotificationActions() {
        return config.getString(ALERT_NOTITCATION_ACTION, BMConstant.NotificationAction.NEW.getName());
    }

}
