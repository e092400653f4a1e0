package com.pelvinor.sbm.adapters.framework;

import java.util.Map;

/**
 * Initializer interface 
 * 
 */
public interface Initializer {

  /**
   * Method to set up the Initializer prior to its execution.
   * The configuration properties are accessible to it through
   * the <code>conf</code> parameter.
   * 
   * @callgraph
   * 
   * @callergraph
   * 
   * @param conf Map
   */
  void init(Map<String, Object> conf);
  
}
