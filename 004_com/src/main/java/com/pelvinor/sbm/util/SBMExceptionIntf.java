package com.pelvinor.sbm.util;

/**
 * The common interface implemented by all SBM exceptions
 *
 *
 */
public interface SBMExceptionIntf {

   /**
    * Get the message ID
    * 
    * @return the ID of the message
    */
   String getMessageID();

   /**
    * Get the message description
    * 
    * @return the descrption of the message
    */ 
   String getMessage();

   /**
    * Get the message severity
    *
    * @return the severity of the message
    */ 
   String getSeverity();

   /**
    * Get the message action
    *
    * @return the action of the message
    */ 
   String getAction();

   /**
    * Get the message context
    *
    * @return the context of the message
    */ 
   String getContext();

   /**
    * Get the Nested Exceptions
    *
    * @return the throwables of the exception
    */ 
   Throwable getNestedException();
}
