package com.pelvinor.sbm.bizlogic.enums;

/**
 * <p>
 * This enum provides the information about the various sub process types.
 * </p>
 */
public enum SubProcessType {
  /**
   * Type ids are 0, 1 and 2; because 0 means ASYNCHRONOUS, an int field left at its default of 0
   * reads as asynchronous.
   */
  ASYNCHRONOUS(0, "Asynchronous"), SYNCHRONOUS_PI(1, "Synchronous, Created By PI"), SYNCHRONOUS_WI(2, "Synchronous, Created By WI");

  private int type;
  private String description;

  /**
   * Constructor to instantiate the SubProcessType.
   */
  private SubProcessType(int type, String description) {
    this.type = type;
    this.description = description;
  }

  /**
   * Method to get the type id of the process.
   */
  public int getTypeId() {
    return type;
  }

  /**
   * Method to get the description of the process type.
   */
  public String getDescription() {
    return description;
  }

  /**
   * Method to say whether the type ID is a sub process or not.
   */
  public static boolean isSubProcess(int typeId) {
    // This is true only for ids 0, 1 and 2; any other value, such as -1, is not a sub process.
    return ((ASYNCHRONOUS.getTypeId() == typeId) || (SYNCHRONOUS_PI.getTypeId() == typeId) || (SYNCHRONOUS_WI.getTypeId() == typeId));
  }

  /**
   * Method to say whether the type ID is an Asynchronous or not.
   */
  public static boolean isAsynchronousSubProcess(int typeId) {
    return (ASYNCHRONOUS.getTypeId() == typeId);
  }

  /**
   * Method to say whether the type ID is an synchronous sub process or not.
   */
  public static boolean isSynchronousSubProcess(int typeId) {
    // Both the PI-created and the WI-created variants count as synchronous; isSynchronousPI and
    // isSynchronousWI tell them apart.
    return ((SYNCHRONOUS_PI.getTypeId() == typeId) || (SYNCHRONOUS_WI.getTypeId() == typeId));
  }

  /**
   * Method to say whether the type ID is a synchronous initiated by PI or not.
   */
  public static boolean isSynchronousPI(int typeId) {
    return (SYNCHRONOUS_PI.getTypeId() == typeId);
  }

  /**
   * Method to say whether the type ID is a synchronous initiated by WI or not.
   */
  public static boolean isSynchronousWI(int typeId) {
    return (SYNCHRONOUS_WI.getTypeId() == typeId);
  }
}
