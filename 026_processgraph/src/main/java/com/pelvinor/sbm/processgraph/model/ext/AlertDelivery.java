package com.pelvinor.sbm.processgraph.model.ext;

import com.pelvinor.sbm.processgraph.util.MapData;

/**
 * <b> This class is used to setup the alert delivery of the process model.</b>
 * 
 * Alert is a notification sent to end users; the alert delivery describes how it reaches them.
 * 
 * This class provides methods to indicate the alert deliveryType and recipients list.
 * 
 * 
 */
public class AlertDelivery
{
  //data fields
  String deliveryType;
  /**
   * Each entry pairs a recipient name as key with a recipient type as value, as the getters below
   * read it.
   */
  MapData[] recipients;

  /**
   * Package-private constructor
   */
  AlertDelivery() {}
 
  /**
   * @return String deliveryType
   */
  public String getDeliveryType()
  {
    return deliveryType;
  }

  
  /**
   * @return String recipientName list
   */
   public String[] getRecipientNames()
  {
    // Names and types both come from recipients, read through the MapData keys and values
    // respectively.
    return MapData.getKeys(recipients);
  }
  
   /**
    * @return String recipientType list
    */
   public String[] getRecipientTypes()
   {
     return MapData.getValues(recipients);
   }
   
   /**
    * Returns the type mapped to the given recipient name.
    * 
    * @param recipientName
    * @return String recipientType
    */
   public String getRecipientType(String recipientName)
   {
     return MapData.getValue(recipients, recipientName);
   }

}
