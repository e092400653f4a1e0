package com.pelvinor.sbm.eventpublisher.ejb;

import com.pelvinor.sbm.eventpublisher.util.EPControl;
import com.pelvinor.sbm.eventpublisher.util.EPException;
import com.pelvinor.sbm.eventpublisher.util.MDBAdapter;

import javax.jms.Message;

/**
 * Message Driven Bean class for Event Publisher.
 */
public class EPServiceMDB extends MDBAdapter {

   /**
    * Invoked by the container when a message for the MDB is available for
    * processing.
    * 
    * @param message the message to be processed
    */
   public void onMessage(Message message) {
      String msg = "EPServiceMDB.onMessage()";
      log(EPControl.logger, msg);
      try {
         processRequest(message);
      } catch (Exception e) {
         log(EPControl.logger, msg, e);
      }
   }

   /** Performs the operation for the message; redelivered messages are skipped.
    */
   private void processRequest(Message message) {
      String errMsg = "Exception in EPServiceMDB.processRequest() during performOperation";
      try {
         if(message.getJMSRedelivered()){
            return;
         }
         EPControl.performOperation(message);
      } catch (EPException ue) {
         // no action required
      } catch (Throwable t) {
         log(EPControl.logger, errMsg,t);
      }
   }
}
