/*
 * Plain holder for a workstep's type, source and target strings, set by the constructor; the
 * fields are public, so code can also change them directly.
 */
package com.pelvinor.sbm.bizmanage.util;

public class WorkstepBean {
   public String Type;
   public String Source;
   public String Target;
   public WorkstepBean(String Type, String Source, String Target) {
      this.Type = Type;
      this.Source = Source;
      this.Target = Target;
   }
   
    public String getType() {
        return this.Type;
    }
    
    public String getSource() {
        return this.Source;
    }
    
    public String getTarget() {
        return this.Target;
    }
}
