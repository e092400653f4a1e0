/*
 * Names one infopad cell as the source of a value by application, module, infopad, row, column and
 * slot. All six fields start as "" and the setters store whatever they are given, null included.
 * The row is kept as text here, unlike ScorecardInformation, which builds it from an int.
 */
package com.pelvinor.sbm.bizmanage.bscdesigner;

public class InfopadSource
  extends Source
{
  private String application;
  private String module;
  private String infopad;
  private String row;
  private String column;
  private String slot;

  public InfopadSource()
  {
    application = "";
    module = "";
    infopad = "";
    row = "";
    column = "";
    slot = "";
  }

  public void setApplication(String applicationName)
  {
    application = applicationName;
  }

  public String getApplication()
  {
    return application;
  }

  public void setModule(String moduleName)
  {
    module = moduleName;
  }

  public String getModule()
  {
    return module;
  }

  public void setInfopad(String infopadName)
  {
    infopad = infopadName;
  }

  public String getInfopad()
  {
    return infopad;
  }

  public void setRow(String rowNum)
  {
    row = rowNum;
  }

  public String getRow()
  {
    return row;
  }

  public void setColumn(String columnName)
  {
    column = columnName;
  }

  public String getColumn()
  {
    return column;
  }

  public void setSlot(String slotName)
  {
    slot = slotName;
  }

  public String getSlot()
  {
    return slot;
  }

  /**
   * Application "A", module "M", infopad "P", row "2", column "C" and slot "S" print as
   * "InfopadSource is A::M::P[2][C].S;" followed by a newline; empty fields leave their separators
   * in place.
   */
  @Override
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("InfopadSource is ");
    buffer.append(getApplication());
    buffer.append("::");
    buffer.append(getModule());
    buffer.append("::");
    buffer.append(getInfopad());
    buffer.append("[");
    buffer.append(getRow());
    buffer.append("][");
    buffer.append(getColumn());
    buffer.append("].");
    buffer.append(getSlot());
    buffer.append(";\n");
    return buffer.toString();
  }
}
