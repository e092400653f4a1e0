package com.pelvinor.sbm.alerts.svo;

import com.pelvinor.sbm.alerts.util.AlertUtil;

import java.io.Serializable;
import java.util.Set;

/**
 *
 * Alert Delivery specifies details of one delivery for an Alert.
 * An Alert usually has one or more Alert Deliveries. 
 *
 */
public class AlertDelivery implements Serializable {
    
    /**
     * Both IDs default to 0 until set.
     */
    private long alertDeliveryId;
    private long alertId;
    private String recipient;
    private String recipientType;
    private String deliveryType;
    /**
     * Only setRecipient assigns this field. An instance made with the no-arg constructor keeps it
     * null until then, and Alert.setAlertDelivery dereferences it.
     */
    private Set<String> recipientVariables;
      
    /**
     * Create a new alert delivery.
     */
    public AlertDelivery() {
    }
    
    /** 
     * Create a new alert delivery with the recipient string specified.
     * @param recipientType the recipient type 
     * @param recipient the recipient string, e.g. an e-mail address or the phone number depending recipient type
     * @param delivery the delivery type. For EMAIL recipient type this may be SBM Mail Server or the Custom Mail Server. For SMS recipient type, this may be SBM cellular service provider or the Custom Cell Server.
     * The IO Port delivery is not applicable for this context.
     */
    public AlertDelivery(String recipient, String recipientType, String delivery) {
         // The argument order is recipient, recipientType, delivery. Going through setRecipient
         // extracts the recipient variables.
         setRecipient(recipient);
         this.recipientType = recipientType;
         this.deliveryType = delivery;
    }

    /**
     * @return the alertDeliveryId
     */
    public long getAlertDeliveryId() {
        return alertDeliveryId;
    }

    /**
     * @param alertDeliveryId the alertDeliveryId to set
     */
    public void setAlertDeliveryId(long alertDeliveryId) {
        this.alertDeliveryId = alertDeliveryId;
    }

    /**
     * @return the alertId
     */
    public long getAlertId() {
        return alertId;
    }

    /**
     * @param alertId the alertId to set
     */
    public void setAlertId(long alertId) {
        this.alertId = alertId;
    }

    /**
     * @return the recipient
     */
    public String getRecipient() {
        return recipient;
    }

    /**
     * @param recipient the recipient to set
     */
    public void setRecipient(String recipient) {
        this.recipient = recipient;
        // Recomputed on every call and replaces the previous set, so variables of an old recipient
        // are dropped here, though Alert keeps them.
        recipientVariables = AlertUtil.getVariables(recipient);
    }

    /** 
     * Get the recipient variables.
     * 
     * @return the recipient variable list
     */
    public Set<String> getRecipientVariables() {
        return recipientVariables;
    }
    
    /*
     * Are there any $(<var>)in the recipients
     */
    public boolean hasRecipientVariables(){
        return recipientVariables != null && recipientVariables.size() > 0;
    }
    
    /**
     * @return the recipientType
     */
    public String getRecipientType() {
        return recipientType;
    }

    /**
     * @param recipientType the recipientType to set
     */
    public void setRecipientType(String recipientType) {
        this.recipientType = recipientType;
    }

    /**
     * @return the deliveryType
     */
    public String getDeliveryType() {
        return deliveryType;
    }

    /**
     * @param deliveryType the deliveryType to set
     */
    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

     public String toString() {
        StringBuffer ret = new StringBuffer();
        ret.append("com.pelvinor.sbm.alerts.dto.AlertDelivery: ");
        ret.append("alertDeliveryId='" + alertDeliveryId + "'");
        ret.append(", alertId='" + alertId + "'");
        ret.append(", recipient='" + recipient + "'");
        ret.append(", recipientType='" + recipientType + "'");
         ret.append(", deliveryType='" + deliveryType + "'");
       
        return ret.toString();
    }
}
