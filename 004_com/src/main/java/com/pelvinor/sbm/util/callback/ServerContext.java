/*
 * Holds the properties passed to SBMContext together with a component name, refusing a null or
 * blank name at construction.
 */
package com.pelvinor.sbm.util.callback;

import com.pelvinor.sbm.util.SBMContext;

import java.util.Properties;

public class ServerContext extends SBMContext {
  
  private String component = null;
  
  public ServerContext(String component, Properties context) {
    super(context);
    // A name made only of spaces counts as blank here, yet an accepted name is stored untrimmed.
    if ((component == null) || (component.trim().length() == 0)) {
      throw new RuntimeException("Invalid component name.");
    }
    this.component = component;
  }
  
  public String getComponent() {
    return component;
  }
  
}
