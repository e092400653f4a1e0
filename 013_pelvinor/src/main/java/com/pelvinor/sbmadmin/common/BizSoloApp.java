package com.pelvinor.sbmadmin.common;

import java.util.Comparator;

/**
 * Solo application entry, sorted by name or status label using the same comparator rules as
 * BizLogicApp.
 */
public class BizSoloApp implements Comparator
{

  private String name;
  private String desc;
  private String label;
  private int status;
  private String compareAttr;
  private boolean compareOrder;
  private boolean installAndPublished = false;

  public BizSoloApp()
  {
  }

  /**
   * Only this constructor starts the description as empty. getDesc returns "" for null in any
   * case.
   */
  public BizSoloApp(String name)
  {
    this.name = name;
    this.desc = "";
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setDesc(String desc)
  {
    this.desc = desc;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  public String getName()
  {
    return this.name;
  }

  public String getDesc()
  {
    return this.desc == null ? "" : this.desc;
  }

  public String getLabel()
  {
    return this.label == null ? "" : this.label;
  }

  public int getStatus()
  {
    return this.status;
  }

  public boolean isInstallAndPublished()
  {
    return installAndPublished;
  }

  public void setInstallAndPublished(boolean installAndPublished)
  {
    this.installAndPublished = installAndPublished;
  }

  public String getStatusString()
  {
    String statusStr = null;
    // Only installed, uninstalled and published have labels. Any other status gives null, which
    // makes a status sort throw.
    switch (this.status)
    {
      case SBMAdminConstant.INSTALLED:
        statusStr = "Installed";
        break;
      case SBMAdminConstant.UNINSTALLED:
        statusStr = "Uninstalled";
        break;
      case SBMAdminConstant.PUBLISHED:
        statusStr = "Published";
        break;
    }
    return statusStr;
  }

  public void setCompareAttr(String compareAttr)
  {
    this.compareAttr = compareAttr;
  }

  public void setCompareOrder(boolean compareOrder)
  {
    this.compareOrder = compareOrder;
  }

  /**
   * Implementation of the compare function specified in Comparator Interface
   * Compares two BLM objects based on a selected attribute and returns a value
   * depending upon the comparison order specified... 
   *
   * @param ob1 The first object
   * @param ob2 The second object  
   * @return a negative, zero or positive value; the sign is reversed when the
   *         comparison order is descending
   */
  @Override
  public final int compare(Object ob1, Object ob2)
  {
    String val1 = "", val2 = "";
    if ("Status".equals(this.compareAttr))
    {
      val1 = ((BizSoloApp) ob1).getStatusString();
      val2 = ((BizSoloApp) ob2).getStatusString();

      // When SBMAdminUser.z is non-zero, a status sort falls back to names.
      if (SBMAdminUser.z != 0)
      {
        val1 = ((BizSoloApp) ob1).getName();
        val2 = ((BizSoloApp) ob2).getName();
      }
    }
    else
    {
      val1 = ((BizSoloApp) ob1).getName();
      val2 = ((BizSoloApp) ob2).getName();
    }

    // true sorts ascending and false descending.
    return this.compareOrder ? (val1.compareTo(val2)) : (val2.compareTo(val1));
  }
}
