/*
 * Describes one report in a list: its name, owning application or applications, type, subtype and
 * description, plus a report URL and an icon URL derived from these. The type is compared against
 * the public string constants, and it picks how setReportURL, getPTID and setIconURL build their
 * results. Name, type, applications and subtype should therefore be set before those three are
 * called. Most setters ignore null and keep the previous value; setDescription differs.
 */
package com.pelvinor.sbm.bizmanage.api;

import com.pelvinor.sbm.bizmanage.util.HexTools;

import java.util.ArrayList;
import java.util.Vector;

public class ReportList {
  public static String ALL = "ALL";
  public static String INFOPAD = "INFOPAD";
  public static String APPLICATION = "APPLICATION";
  public static String MULTIAPPLICATION = "MULTIAPPLICATION";
  public static String EXTERNAL = "EXTERNAL";
  public static String CRYSTALREPORT = "CRYSTAL";
  public static String HTMLREPORT = "HTML";
  public static String BIZSQLREPORT = "BIZSQL";
  public static String EMBEDDED = "EMBEDDED";
  public static String EMBEDDEDPARAM = "EMBEDDEDPARAM";

  private String name = "";
  private String application = "";
  private ArrayList applications = new ArrayList();
  private String type = "";
  private String description = "";
  private String subType = "";
  private String reportURL = "";
  private String iconURL = "";

  public ReportList() {
  }

  /**
   * @param name
   * @param application
   * @param grps
   * @param type
   * @param description
   * @param subType
   */
  public ReportList(String name, String application, Vector grps, String type, String description, String subType) {
    setName(name);
    setApplication(application);
    setApplications(grps);
    setType(type);
    setDescription(description);
    setSubType(subType);
  }

  /**
   * @param name
   */
  public void setName(String name) {
    if (name == null)
      return;
    this.name = name;
  }

  /**
   * @return String
   */
  public String getName() {
    return name;
  }

  public void setApplication(String application) {
    if (application == null)
      return;
    this.application = application;
  }

  /**
   * @return String
   */
  public String getApplication() {
    return application;
  }

  /**
   * @param arr
   */
  public void setApplications(Vector arr) {
    // The Vector overload copies into a new ArrayList, while the ArrayList overload keeps the
    // caller's list itself, so later changes to that list show through getApplications.
    if (arr == null)
      return;
    applications = new ArrayList(arr);
  }

  public void setApplications(ArrayList arr) {
    if (arr == null)
      return;
    applications = arr;
  }

  /**
   * @return java.util.ArrayList
   */
  public ArrayList getApplications() {
    return applications;
  }
  /**
   * Returns a new Vector holding the same elements; changing it does not alter this report's list.
   */
  public Vector getApplicationsAsVector() {
    return new Vector(applications);
  }

  /**
   * @param type
   */
  public void setType(String type) {
    if (type == null)
      return;
    this.type = type;
  }

  /**
   * @return String
   */
  public String getType() {
    return type;
  }

  /**
   * @param description
   */
  public void setDescription(String description) {
    // A null description is stored as the HTML entity &nbsp; rather than ignored, unlike the other
    // setters.
    if (description == null)
      this.description = "&nbsp;";
    else
      this.description = description;
  }

  /**
   * @return String
   */
  public String getDescription() {
    return description;
  }

  public void setSubType(String subType) {
    if (subType == null)
      return;
    this.subType = subType;
  }

  /**
   * @return String
   */
  public String getSubType() {
    return subType;
  }

  /**
   * @param appURL
   * @param infopadURL
   */
  public void setReportURL(String appURL, String infopadURL) {
    // Builds the URL from the current type. INFOPAD uses infopadURL with action=getReport.
    // APPLICATION, MULTIAPPLICATION and EXTERNAL use appURL with service=generateReport and a PTID
    // parameter. Any other type leaves the builder empty, so reportURL becomes "". If a step
    // throws, reportURL keeps its previous value.
    try {
      StringBuffer sb = new StringBuffer();
      String encoded = HexTools.encode(getName());
      try {
        if (getType().equals(ReportList.INFOPAD)) {
          sb.append(infopadURL).append("?action=getReport&type=saved&reportName=");
          sb.append(encoded);
          sb.append("&appName=").append(HexTools.encode(getApplication()));
        }
        else if (getType().equals(ReportList.APPLICATION)) {
          sb.append(appURL).append("?service=generateReport&reportName=");
          sb.append(encoded);
          sb.append("&PTID=").append(HexTools.encode(getApplication()));
        }
        else if (getType().equals(ReportList.MULTIAPPLICATION)) {
          // Joins all application names with commas, so ["A","B"] gives "A,B", and encodes the
          // joined string as one PTID value.
          StringBuffer sb2 = new StringBuffer("");
          try {
            if (applications.size() >= 1)
              sb2.append((String) applications.get(0));
            for (int i = 1; i < applications.size(); i++) {
              sb2.append(",").append((String) applications.get(i));
            }
          }
          catch (Exception e) {
            throw e;
          }
          sb.append(appURL).append("?service=generateReport&reportName=");
          sb.append(encoded);
          sb.append("&PTID=").append(HexTools.encode(sb2.toString()));
        }
        else if (getType().equals(ReportList.EXTERNAL)) {
          sb.append(appURL).append("?service=generateReport&reportName=");
          sb.append(encoded);
          // Only the external marker is encoded; the slash and the subtype are appended as they
          // are.
          sb.append("&PTID=").append(HexTools.encode(_XI_EXTERNAL_APP)).append("/").append(getSubType());
        }
      }
      catch (Exception e) {
        throw e;
      }
      reportURL = sb.toString();
    }
    catch (Exception ignore) {
    }
  }

  /**
   * Returns the encoded application identifier for the APPLICATION, MULTIAPPLICATION and EXTERNAL
   * types, and "" for any other type or on any exception.
   */
  public String getPTID() {
    try {
      String pTID = null;
      if (getType().equals(ReportList.APPLICATION))
        pTID = HexTools.encode(getApplication());
      else if (getType().equals(ReportList.MULTIAPPLICATION)) {
        StringBuffer sb2 = new StringBuffer("");
        try {
          if (applications.size() >= 1)
            sb2.append((String) applications.get(0));
        }
        catch (Exception e) {
          throw e;
        }
        for (int i = 1; i < applications.size(); i++) {
          // Here names are joined with '@', so ["A","B"] encodes "A@B", unlike the comma list in
          // setReportURL.
          sb2.append("@" + (String) applications.get(i));
        }
        pTID = HexTools.encode(sb2.toString());
      }
      else if (getType().equals(ReportList.EXTERNAL))
        pTID = HexTools.encode(_XI_EXTERNAL_APP + "/" + getSubType());
      else
        return "";
      return pTID;
    }
    catch (Exception ignore) {
      return "";
    }
  }

  /**
   * @return String
   */
  public String getReportURL() {
    return reportURL;
  }

  /**
   * @param contextPath
   *          servlet.context path
   */
  public void setIconURL(String contextPath) {
    // Chooses an image under contextPath by type. For EXTERNAL it goes by subtype, and a subtype
    // other than CRYSTAL, HTML or BIZSQL leaves iconURL unchanged.
    if (getType().equals(INFOPAD))
      iconURL = contextPath + "/infopad.gif";
    else if (getType().equals(APPLICATION) || getType().equals(MULTIAPPLICATION))
      iconURL = contextPath + "/application.gif";
    else if (getType().equals(EXTERNAL)) {
      if (getSubType().equals(CRYSTALREPORT))
        iconURL = contextPath + "/crystal.gif";
      if (getSubType().equals(HTMLREPORT))
        iconURL = contextPath + "/htmlrep.gif";
      if (getSubType().equals(BIZSQLREPORT))
        iconURL = contextPath + "/bizsql.gif";
    }
  }

  /**
   * @return String
   */
  public String getIconURL() {
    return iconURL;
  }

  private static final String _XI_EXTERNAL_APP = "_External_";
}
