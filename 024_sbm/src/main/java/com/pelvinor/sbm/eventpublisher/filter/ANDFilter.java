package com.pelvinor.sbm.eventpublisher.filter;

import com.pelvinor.sbm.eventpublisher.util.EPConstants;
import com.pelvinor.sbm.eventpublisher.util.EPControl;
import com.pelvinor.sbm.util.CommonEvent;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * 
 *         Class to filter Events against various filter conditions
 */
public class ANDFilter implements Filter {

   /**
    * @param evt
    *           CommonEvent Object
    * @param conditions
    *           map of filter conditions
    * @return boolean true if the event passed all conditions,
    *         false if failed.
    * 
    * Checks if event matches filter condition. 
    */

   @Override
   public boolean apply(CommonEvent evt, Map conditions) {
      if (evt == null) {
         return false;
      }

      // empty filter conditions passes every thing
      if ((conditions == null) || (conditions.isEmpty())) {
         return true;
      }
      Iterator iter = conditions.entrySet().iterator();
      Map.Entry entry;
      String key;
      Vector value;
      while (iter.hasNext()) {
         entry = (Map.Entry) iter.next();
         key = (String) entry.getKey();
         value = (Vector) entry.getValue();
         // empty condition passes everything
         if ((value == null) || value.isEmpty()) {
            continue;
         }
         if (key.equals(EPConstants.self().EVENT_TYPE)) {
            if (!value.contains(evt.getType())) {
               return false;
            }
 
         } else if (key.equals(EPConstants.self().EVENT_VALUE)) {
            if (!value.contains(evt.getValue())) {
               return false;
            }
         } else if (key.equals(EPConstants.self().PT_NAMES)) {
            if (!value.contains(evt.getProcessTemplateName())) {
               return false;
            }
         } else if (key.equals(EPConstants.self().WS_NAMES)) {
            if (!value.contains(evt.getWorkstepName())) {
               return false;
            }
         } else if (key.startsWith(EPConstants.self().EVENT_CTX_PREFIX)) {
            // for Context filter
            if (!checkContextValue(evt.getContext(), key, value)) {
               return false;
            }
         } else {
        	 EPControl.logger.errorKey("Publisher_MSG_1541", new Object[] { key });
            return false;
         }
      } // end while
      return true;
   }

   /**
    * @param ctx
    *           Map of context fields
    * @param ckey
    *           Key to be compared
    * @param value
    *           vector of values
    * 
    * @return true if Context Filter applied
    */
   private boolean checkContextValue(Map ctx, String ckey, Vector value) {
      // null context will be failed
      if (ctx == null){
         return false;
      }
      // remove CTX. and return the key;
      String key = ckey.substring(EPConstants.self().EVENT_CTX_PREFIX.length());
      Object ctxValue = ctx.get(key);
      if (ctxValue == null) {
         return false;
      }
      // equals method is applied
      if (value.contains(ctxValue)) {
         return true;
      } else {
         if (EPControl.util.DEBUG_ENGINE) {
        	 EPControl.logger.debugKey("Publisher_MSG_005", new Object[]{ckey, ctxValue.getClass().getName(), ctxValue});
         }
         return false;
      }
   }
}
