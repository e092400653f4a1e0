package com.pelvinor.sbm.alerts.svo;

import java.util.LinkedHashMap;
import java.util.Map;

 /**
  * Here String and Alert are type parameters, not java.lang.String or the Alert class.
  */
 public class TemplateCache<String, Alert> extends LinkedHashMap<String, Alert>{

    // evicts the oldest alert once the per-template capacity is exceeded
    protected boolean removeEldestEntry(Map.Entry eldest){
		// The static capacity is read on every insertion, so a change applies from the next put.
		return size() > AlertsVO.MAX_TEMPLATE_ALERTS;
	
	}
	
}
