/*
 * Holds one business-logic application's data and also sorts lists of such applications. Name,
 * display name, parent name, a STATUS string and a versioning-suspension flag live in the attrs
 * map. Id, label, description, the int status and the rule and PT flags are plain fields. As a
 * Comparator, an instance set up through setCompareAttr and setCompareOrder orders other
 * instances, and its own settings decide the order.
 */
package com.pelvinor.sbmadmin.common;

import java.util.Comparator;
import java.util.HashMap;

public class BizLogicApp implements Comparator
{

  private String desc;
  private String label;
  private HashMap attrs;
  private long id;
  private String statusString;
  private boolean hasPT = false;
  private boolean hasRule = false;
  private int status;
  private String compareAttr;
  private boolean compareOrder;
  private boolean installAndPublished = false;


  public BizLogicApp()
  {
  }

  /**
   * The map is used as passed, not copied; the getters that read it and setParentName need it
   * non-null.
   */
  public BizLogicApp(HashMap attrs)
  {
    this.attrs = attrs;
  }

  public void setName(String name)
  {
    // Creates the map lazily, so setName works after the no-argument constructor.
    if (this.attrs == null)
    {
      this.attrs = new HashMap();
    }
    this.attrs.put("NAME", name);
  }

  public void setID(long id)
  {
    this.id = id;
  }

  public void setHasPT(boolean hasPT)
  {
    this.hasPT = hasPT;
  }

  public void setHasRule(boolean hasRule)
  {
    this.hasRule = hasRule;
  }

  public void setStatus(int status)
  {
    this.status = status;
  }

  public void setLabel(String label)
  {
    this.label = label;
  }

  public void setDesc(String desc)
  {
    this.desc = desc;
  }

  public String getName()
  {
    return (String) this.attrs.get("NAME");
  }

  public long getID()
  {
    return this.id;
  }

  public String getDisplayName()
  {
    return (String) this.attrs.get("DISPLAYNAME");
  }

  public String getDesc()
  {
    return this.desc == null ? "" : desc;
  }

  public String getParentName()
  {
    String parentName = (String) this.attrs.get("PARENT_NAME");
    if (parentName == null)
    {
      parentName = "";
    }
    return parentName;
  }

  public void setParentName(String parentName)
  {
    // Null or empty names are ignored, so getParentName keeps giving the earlier value or "".
    if (parentName != null && parentName.length() != 0)
    {
      this.attrs.put("PARENT_NAME", parentName);
    }
  }

  public String getLabel()
  {
    return this.label == null ? "" : this.label;
  }

  public boolean isSuspendedByVersioning()
  {
    Boolean mysteriousBoolean = (Boolean) this.attrs.get("ISSUSPENDEDBYVERSION");
    boolean result = false;
    if (mysteriousBoolean != null)
    {
      result = mysteriousBoolean.booleanValue();
    }
    return result;
  }

  public boolean isSuspended()
  {
    // Reads the STATUS map entry, independent of the int status field.
    return SBMAdminConstant.SUSPENDED_STATUS.equals(((String) this.attrs.get("STATUS")));
  }

  public boolean isPublished()
  {
    // 9 equals SBMAdminConstant.PUBLISHED; the 7 below equals UNINSTALLED.
    return this.status == 9;
  }

  public boolean isUninstalled()
  {
    return this.status == 7;
  }

  public boolean isDeprecated()
  {
    // Uses the versioning flag in the map, not the DEPRECATED status code.
    return isSuspendedByVersioning();
  }

  public boolean hasPT()
  {
    return this.hasPT;
  }

  public boolean hasRule()
  {
    return this.hasRule;
  }

  // returns one of the status constants of SBMAdminConstant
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
    // Statuses other than the five listed leave statusString unchanged, which is null until a
    // listed status has been converted.
    switch (this.status)
    {
      case SBMAdminConstant.INSTALLED:
        this.statusString = "Installed";

        break;
      case SBMAdminConstant.PUBLISHED:
        this.statusString = "Published";

        break;
      case SBMAdminConstant.SUSPENDED:
        this.statusString = "Suspended";

        break;
      case SBMAdminConstant.DEPRECATED:
        this.statusString = "Deprecated";

        break;
      case SBMAdminConstant.UNINSTALLED:
        this.statusString = "Uninstalled";
        break;
    }

    return this.statusString;
  }

  public String getHasRuleString()
  {
    if (this.hasRule)
    {
      return "Yes";
    }
    else
    {
      return "No";
    }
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
    // "Status" compares status texts, unless SBMAdminUser.z is non-zero, in which case names are
    // compared; any other attribute compares names.
    if ("Status".equals(this.compareAttr))
    {
      val1 = ((BizLogicApp) ob1).getStatusString();
      val2 = ((BizLogicApp) ob2).getStatusString();

      if (SBMAdminUser.z != 0)
      {
        val1 = ((BizLogicApp) ob1).getName();
        val2 = ((BizLogicApp) ob2).getName();
      }
    }
    else
    {
      val1 = ((BizLogicApp) ob1).getName();
      val2 = ((BizLogicApp) ob2).getName();
    }

    // With compareOrder true, names "A" and "B" give a negative value (ascending); false, the
    // default, reverses the sign.
    return this.compareOrder ? (val1.compareTo(val2)) : (val2.compareTo(val1));
  }
}
