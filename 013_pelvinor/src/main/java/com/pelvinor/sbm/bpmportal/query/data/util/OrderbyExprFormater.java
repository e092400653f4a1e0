/*
 * Builds the text of one SQL ORDER BY item for a query column. Each format overload is picked at
 * compile time by the static type of its first argument. Built-in columns map to a fixed
 * table-qualified column name. Application data columns get a BLGDS. or BLIDS. prefix, chosen by
 * the column's global flag, followed by the upper-cased column name. Every path appends the
 * direction from sortDirection, which reduces any order string to ASC, DESC or nothing.
 */
package com.pelvinor.sbm.bpmportal.query.data.util;

import com.pelvinor.sbm.bpmportal.query.data.appspecific.ABoolean;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.ADateTime;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.ADecimal;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.ADouble;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.ALong;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.AString;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.AURL;
import com.pelvinor.sbm.bpmportal.query.data.general.GAppName;
import com.pelvinor.sbm.bpmportal.query.data.general.GAssignedDate;
import com.pelvinor.sbm.bpmportal.query.data.general.GCreator;
import com.pelvinor.sbm.bpmportal.query.data.general.GDueDate;
import com.pelvinor.sbm.bpmportal.query.data.general.GEndTime;
import com.pelvinor.sbm.bpmportal.query.data.general.GInstanceID;
import com.pelvinor.sbm.bpmportal.query.data.general.GPerformer;
import com.pelvinor.sbm.bpmportal.query.data.general.GPriority;
import com.pelvinor.sbm.bpmportal.query.data.general.GStatus;
import com.pelvinor.sbm.bpmportal.query.data.general.GTaskName;
import com.pelvinor.sbm.bpmportal.query.data.general.GWorkStep;

public class OrderbyExprFormater
{
  private static final String BLGDS = "BLGDS.";
  private static final String BLIDS = "BLIDS.";
  public static boolean enabled = false;

  public OrderbyExprFormater() {
  }

  /**
   * Only the column type matters; the argument itself is not read. With a null or unrecognised
   * order the result ends in a trailing space, as in "BLWSI.WORKSTEP_NAME ".
   */
  public static String format(GWorkStep g, String order) {
    StringBuilder sb = new StringBuilder();
    sb.append("BLWSI.WORKSTEP_NAME " + sortDirection(order));
    return sb.toString();
  }

  public static String format(GCreator g, String order) {
    StringBuilder sb = new StringBuilder();
    sb.append("BLPI.CREATOR " + sortDirection(order));
    return sb.toString();
  }

  public static String format(GPerformer g, String order) {
    StringBuilder sb = new StringBuilder();
    sb.append("BLWSI.ACTUALPERFORMER " + sortDirection(order));
    return sb.toString();
  }

  public static String format(GAppName g, String order) {
    StringBuilder sb = new StringBuilder();
    sb.append("BLPT.PROCESS_TEMPLATE_NAME " + sortDirection(order));
    return sb.toString();
  }

  public static String format(GDueDate g, String order) {
    StringBuilder wsets = new StringBuilder();
    wsets.append("BLWI.DUEDATE " + sortDirection(order));
    return wsets.toString();
  }

  public static String format(GEndTime g, String order) {
    StringBuilder sb = new StringBuilder();
    sb.append("BSWI.END_TIME " + sortDirection(order));
    return sb.toString();
  }

  public static String format(GPriority g, String order) {
    StringBuilder wpris = new StringBuilder();
    wpris.append("BLWI.PRIORITY " + sortDirection(order));
    return wpris.toString();
  }

  public static String format(GStatus g, String order) {
    StringBuilder wists = new StringBuilder();
    wists.append("BLWI.STATUS " + sortDirection(order));
    return wists.toString();
  }

  public static String format(GInstanceID g, String order) {
    StringBuilder pins = new StringBuilder();
    pins.append("BLPI.PROCESS_INSTANCE_NAME " + sortDirection(order));
    return pins.toString();
  }

  /**
   * The application data overloads all share preparePrefix, so the column's name and global flag
   * decide the output, not its data type.
   */
  public static String format(ADateTime c, String order) {
    return preparePrefix(c.getName(), order, c.isGlobal());
  }

  public static String format(ABoolean c, String order) {
    return preparePrefix(c.getName(), order, c.isGlobal());
  }

  public static String format(ALong c, String order) {
    return preparePrefix(c.getName(), order, c.isGlobal());
  }

  public static String format(ADecimal c, String order) {
    return preparePrefix(c.getName(), order, c.isGlobal());
  }

  public static String format(ADouble c, String order) {
    return preparePrefix(c.getName(), order, c.isGlobal());
  }

  public static String format(AString c, String order) {
    return preparePrefix(c.getName(), order, c.isGlobal());
  }

  public static String format(AURL c, String order) {
    return preparePrefix(c.getName(), order, c.isGlobal());
  }

  public static String format(GAssignedDate g, String order) {
    StringBuilder wists = new StringBuilder();
    wists.append("BLWI.STARTTIME " + sortDirection(order));
    return wists.toString();
  }

  public static String format(GTaskName g, String order) {
    StringBuilder wists = new StringBuilder();
    wists.append("BLWI.WORKSTEP_NAME " + sortDirection(order));
    return wists.toString();
  }

  /**
   * Global columns go under BLGDS., all others under BLIDS. For example, name "amount", global
   * true and order " desc " give "BLGDS.AMOUNT DESC", while global false and order null give
   * "BLIDS.AMOUNT " with a trailing space. A null name throws NullPointerException. toUpperCase
   * uses the default locale, so the column text can depend on the JVM's locale.
   */
  private static String preparePrefix(String name, String order, boolean isGlobal) {
    StringBuilder sb = null;
    if(isGlobal)
      sb = new StringBuilder("BLGDS.");
    else
      sb = new StringBuilder("BLIDS.");
    sb.append(name.toUpperCase()).append(" ").append(sortDirection(order));
    return sb.toString();
  }

  /**
   * Matching ignores case and surrounding spaces: "asc " gives "ASC" and "Desc" gives "DESC".
   * Anything else, including null, blank or "up", gives an empty string, so the database falls
   * back to its default order. Whatever the caller passes, only these two keywords can reach the
   * SQL.
   */
  private static String sortDirection(String order) {
    if (order == null)
      return "";
    String o = order.trim();
    if ("ASC".equalsIgnoreCase(o))
      return "ASC";
    if ("DESC".equalsIgnoreCase(o))
      return "DESC";
    return "";
  }
}
