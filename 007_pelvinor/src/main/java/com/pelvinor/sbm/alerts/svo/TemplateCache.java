package com.pelvinor.sbm.alerts.svo;

import java.util.LinkedHashMap;
import java.util.Map;

 /**
  * The alerts of one template: alert name (K) to Alert (V).
  */
 public class TemplateCache<K, V> extends LinkedHashMap<K, V>{

    // evicts the oldest alert once the per-template capacity is exceeded
    protected boolean removeEldestEntry(Map.Entry eldest){
		// The static capacity is read on every insertion, so a change applies from the next put.
		return size() > AlertsVO.MAX_TEMPLATE_ALERTS;
	
	}
	
}
