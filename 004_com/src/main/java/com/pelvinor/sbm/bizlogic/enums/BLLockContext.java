package com.pelvinor.sbm.bizlogic.enums;

/**
 * Defines the lock level, that is, whether a caller has attempted a BizLogic functionality
 * for a "Root Process Instance", "Process Instance", "Workstep", "Workitem" or "Dataslot".
 */
public enum BLLockContext {
  /**
   * Ids run 1 to 5 in declaration order and are unique, which the isPI-style checks and get(int)
   * rely on.
   */
  RPI(1, "Root Process Instance"),
  PI(2, "Process Instance"),
  WS(3, "Workstep"),
  WI(4, "Workitem"),
  PIDS(5, "Dataslot");
  
  private int id;
  private String name;
  
  private BLLockContext(int id, String name){
    this.id = id;
    this.name = name;
  }

  public int getId() { return id; }
  public String getName() { return name; }
  
  public boolean isPI() {
    return (this.id == BLLockContext.PI.id);
  }
  
  public boolean isWS() {
    return (this.id == BLLockContext.WS.id);
  }
  
  public boolean isWI() {
    return (this.id == BLLockContext.WI.id);
  }
  
  public boolean isPIDS() {
    return (this.id == BLLockContext.PIDS.id);
  }
  
  /**
   * Looks up a lock context by its name, ignoring case; null if none matches.
   */
  public static BLLockContext get(String name){
    // A null name matches nothing, because equalsIgnoreCase returns false for null, so the result
    // is null.
    for(BLLockContext bllockLevel : BLLockContext.values()){
      if(bllockLevel.getName().equalsIgnoreCase(name)) {
        return bllockLevel;
      }
    }
    return null;
  }
  
  /**
   * Any id outside 1 to 5, such as 0, gives null rather than an exception.
   */
  public static BLLockContext get(int id){
    for(BLLockContext bllockLevel : BLLockContext.values()){
      if(bllockLevel.getId() == id) return bllockLevel;
    }
    return null;
  }
}
