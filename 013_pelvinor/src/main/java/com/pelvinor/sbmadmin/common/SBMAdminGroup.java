package com.pelvinor.sbmadmin.common;

import java.util.Comparator;

/**
 * Group entry that also serves as its own comparator, set up through setCompareAttr and
 * setCompareOrder.
 */
public class SBMAdminGroup implements Comparator
{

  private String name;
  private String desc;
  private String calendarName;
  private String organization;
  private String tenancy;
  private String compareAttr;
  private boolean compareOrder;

  public SBMAdminGroup()
  {
  }

  public SBMAdminGroup(String name)
  {
    this.name = name;
  }

  public SBMAdminGroup(String name, String desc)
  {
    this.name = name;
    // setDesc turns null into "". The no-arg and name-only constructors leave the description null
    // until it is set.
    setDesc(desc);
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return this.name;
  }

  public void setCalendarName(String calendarName)
  {
    this.calendarName = calendarName;
  }

  public String getCalendarName()
  {
    return this.calendarName;
  }

  public void setDesc(String desc)
  {
    this.desc = desc != null ? desc : "";
  }

  public String getDesc()
  {
    return this.desc;
  }

  public void setCompareAttr(String compareAttr)
  {
    this.compareAttr = compareAttr;
  }

  public void setCompareOrder(boolean compareOrder)
  {
    this.compareOrder = compareOrder;
  }

  public String getOrganization()
  {
    // Returns "" for null, so callers never get null organization or tenancy values.
    return checkEmpty(this.organization);
  }

  public void setOrganization(String organization)
  {
    this.organization = checkEmpty(organization);
  }

  public String getTenancy()
  {
    return checkEmpty(tenancy);
  }

  public void setTenancy(String tenancy)
  {
    this.tenancy = checkEmpty(tenancy);
  }

  private String checkEmpty(String text)
  {
    return text != null ? text : "";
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
    // Every compare attribute ends up sorting by name, and null names throw.
    if (SBMAdminConstant.NAME.equals(this.compareAttr))
    {
      val1 = ((SBMAdminGroup) ob1).getName();
      val2 = ((SBMAdminGroup) ob2).getName();

      if (SBMAdminUser.z != 0)
      {
        val1 = ((SBMAdminGroup) ob1).getName();
        val2 = ((SBMAdminGroup) ob2).getName();
      }
    }
    else
    {
      val1 = ((SBMAdminGroup) ob1).getName();
      val2 = ((SBMAdminGroup) ob2).getName();
    }

    // true sorts ascending and false descending. Comparing "a" with "b" is negative when true and
    // positive when false.
    return this.compareOrder ? (val1.compareTo(val2)) : (val2.compareTo(val1));
  }
}
