/*
 * Names the system dataslots, each in an @-prefixed form and a bare form, with the Java type name
 * of its value. isSystemDataSlot accepts either form ignoring case, while getSystemDataSlot
 * resolves only the @-prefixed form and throws otherwise.
 */
package com.pelvinor.sbm.bizlogic.enums;

/**
 * This enum provides the constants for the system dataslots.
 */
public enum SystemDataSlot {
  PROCESS_TEMPLATE_NAME("@PROCESS_TEMPLATE_NAME", "PROCESS_TEMPLATE_NAME", "java.lang.String"),
  CREATOR("@CREATOR", "CREATOR", "java.lang.String"),
  PROCESSNAME("@PROCESSNAME", "PROCESSNAME", "java.lang.String"),
  PRIORITY("@PRIORITY", "PRIORITY", "java.lang.String"),
  WORKSTEPNAME("@WORKSTEPNAME", "WORKSTEPNAME", "java.lang.String"),
  PROCESS_INSTANCE_ID("@PROCESS_INSTANCE_ID", "PROCESS_INSTANCE_ID", "java.lang.Long"),
  STARTTIME("@STARTTIME", "STARTTIME", "java.lang.Long"),
  WORKSTEPID("@WORKSTEPID", "WORKSTEPID", "java.lang.Long"),
  // All the dataslots, as a map.
  ALLDATASLOTS("@ALLDATASLOTS", "ALLDATASLOTS", "java.util.Map");

  private String name = null;
  private String dsNameWithoutAt = null;
  private String type = null;

  private SystemDataSlot(String dsName, String dsNameWithoutAt, String dsType) {
    name = dsName;
    this.dsNameWithoutAt = dsNameWithoutAt;
    type = dsType;
  }

  public String getName() {
    return name;
  }

  public String getNameWithoutAt() {
    return dsNameWithoutAt;
  }

  public String getType() {
    return type;
  }

  public static boolean isSystemDataSlot(String dsName) {
    if ((dsName == null) || (dsName.trim().length() == 0)) return false;

    for (SystemDataSlot sysDS : SystemDataSlot.values()) {
      if (sysDS.getName().equalsIgnoreCase(dsName) || sysDS.getNameWithoutAt().equalsIgnoreCase(dsName)) return true;
    }

    return false;
  }

  /**
   * Only the @-prefixed form matches here, so a name that isSystemDataSlot accepts, such as
   * "CREATOR", still throws; null and blank names skip the scan and throw as well.
   */
  public static SystemDataSlot getSystemDataSlot(String dsName) {
    if ((dsName != null) && (dsName.trim().length() != 0)) {
      for (SystemDataSlot sysDS : SystemDataSlot.values()) {
        if (sysDS.getName().equalsIgnoreCase(dsName)) return sysDS;
      }
    }
    throw new RuntimeException("Invalid System DataSlot name specified [" + dsName + "]");
  }
}
