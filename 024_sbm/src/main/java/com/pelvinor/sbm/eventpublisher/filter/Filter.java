package com.pelvinor.sbm.eventpublisher.filter;

import com.pelvinor.sbm.util.CommonEvent;

import java.util.Map;

/**
 * 
 *         Interface to define Filters
 */
public interface Filter {

   /**
    * @param evt
    *           CommonEvent Object
    * @param conditions
    *           map of filter conditions
    * @return boolean
    * 
    * Checks if event matches filter condition. 
    * <p>
    * Filter Types: <br>
    * EVENT_TYPE<br>
    * EVENT_VALUE <br>
    * PT_NAMES<br>
    * WS_NAMES<br>
    * CTX.key<br>
    * </p> 
    */

   public boolean apply(CommonEvent evt, Map conditions);
}
