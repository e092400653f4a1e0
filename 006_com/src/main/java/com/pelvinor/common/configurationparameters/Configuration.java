/*
 * Base for configuration stores whose methods return null or do nothing until a subclass overrides
 * them.
 */
package com.pelvinor.common.configurationparameters;

import java.util.Properties;

public abstract class Configuration {
  public String getParameter(String component, String key) {
    return null;
  }
  
  public Properties getParameterListProperties(String component) {
    return null;
  }
  
  public void setParameter(String component, String key, String value) {    
  }
  
  public void commitParameterChanges() {    
  }
}
