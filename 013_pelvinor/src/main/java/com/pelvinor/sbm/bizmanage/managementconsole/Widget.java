/*
 * Holds the settings of one console chart widget, loaded from an XML definition by a SAX parse
 * that gives a WidgetHandler this instance, and read back through getters when the image is drawn.
 * The tag constructor takes the image name and size from a page tag and loads the XML file found
 * under the apps directory, while the other constructor loads a given path directly. Each addVar
 * call adds one label and one query to two parallel vectors. Manual colors from every call go into
 * one shared list. Queries are picked by the static dbType, falling back to key 1, and
 * initialized() reports whether the XML parse ran to its end.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.Util;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;

public class Widget {
  int type, width, height;
  String title;
  /**
   * Created anew by initWidget. Labels and sqls grow together, so index i of each belongs to the
   * same variable, while colors holds the manual colors of all variables in the order they were
   * added.
   */
  Vector labels, sqls, colors;
  Color bgColor;
  Locale locale = null;
  boolean legendVisible = false;
  boolean xLabelVisible = false;
  boolean manualColor = false;

  boolean threeD = false;
  int depth, elevation, rotation;

  boolean hasHeader = false;
  boolean hasFooter = false;
  String header, footer;
  Color headerBgColor, headerColor, footerBgColor, footerColor;

  Hashtable props; // all type-specific properties

  String minLabel, minValue, minSql;
  String maxLabel, maxValue, maxSql;
  String subType;
  String imgFile, appName;

  int seriesLimit, pointsLimit;

  int defaultWidth = 100;
  int defaultHeight = 67;
  String defaultXMLFile = "line1.xml";
  /**
   * Set only by the tag constructor; while it is null, addVar leaves variables in queries
   * unresolved.
   */
  RuntimeVariables rv;
  /**
   * Set only after a parse finishes without an exception; it stays false when the file is missing
   * or parsing fails.
   */
  boolean initComplete = false;
  private Logger logger = null;

  // constructor 1
  public Widget(String file) {
    logger = (Logger) UtilManager.getApplicationContext().getBean("Logger");
    initWidget(file);
  }

  // constructor 2
  public Widget(Tag tag, RuntimeVariables rv) {
    logger = (Logger) UtilManager.getApplicationContext().getBean("Logger");
    this.rv = rv;

    String file, parentFile;
    file = tag.getAttr("file");

    // The tag's name attribute becomes the prefix of the PNG file name built by getImageFileName.
    imgFile = tag.getAttr("name");
    // The tag's values fall back to 100 by 67. The constructor that takes a path never sets these,
    // so width and height start at 0 there.
    width = Util.getInteger(tag.getAttr("width"), defaultWidth);
    height = Util.getInteger(tag.getAttr("height"), defaultHeight);

    parentFile = tag.getParentSrc();

    try {
      // The path is plain concatenation of the apps directory, the parent source and the file
      // attribute, with no separator inserted between them.
      File fileRead = new File(BizManageConfiguration.ebmsAppsDir + parentFile + file);
      try {
        if (fileRead.exists()) {
          // file exists, now initialize the widget
          try {
            initWidget(BizManageConfiguration.ebmsAppsDir + parentFile + file);
          } catch (Exception e) {
            throw e;
          }
        } else {
          // A missing file is only logged. The vectors stay null and initialized() returns false,
          // so buildWidgets skips this widget.
          if (logger.isWarnEnabled()) {
            Object[] params = new Object[1];
            params[0] = " File " + BizManageConfiguration.ebmsAppsDir + parentFile + file + " not exists.";
            logger.log("BizManage_SERVICE_9009", params);
          }
        }
      } catch (Exception e) {
        throw e;
      }
    } catch (Exception e) {
      // Any exception from the existence check or the load ends here and is logged only when
      // warnings are enabled, leaving the widget uninitialized.
      if (logger.isWarnEnabled()) {
        logger.log("BizManage_SERVICE_9009", e);
      }
    }
  }

  // read from xml file
  private void initWidget(String file) {
    // The vectors must exist before parsing because addVar appends to all three, and calling
    // initWidget again discards earlier entries.
    labels = new Vector();
    sqls = new Vector();
    colors = new Vector();
    try {
      WidgetHandler handler = new WidgetHandler(this);
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // do not resolve external entities
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser parser = factory.newSAXParser();
      // The stream is closed in finally, so it is released even when the parse throws.
      FileInputStream fis = new FileInputStream(file);
      try {
        InputSource inputSrc = new InputSource(fis);
        inputSrc.setSystemId("");
        // path not applicable for FileInputStream
        parser.parse(inputSrc, handler);
      } finally {
        fis.close();
      }
      initComplete = true;
    } catch (IOException e) {
      // Read failures log only the file path.
      if (logger.isWarnEnabled()) {
        Object[] params = new Object[1];
        params[0] = file;
        logger.log("BizManage_SERVICE_9000", params, e);
      }
    } catch (Exception e) {
      // Parser and other failures log the title and the path; the title is null here if setTitle
      // was never called.
      if (logger.isWarnEnabled()) {
        Object[] params = new Object[2];
        params[0] = getTitle();
        params[1] = file;
        logger.log("BizManage_SERVICE_9001", params, e);
      }
    }
  }

  public void setType(int type) {
    this.type = type;
  }

  public void setType(String type) {

  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public void setSize(String w, String h) {
    // The current size is the fallback, so an unparsable value keeps the tag's size, or 0 after
    // the constructor that takes a path.
    width = Util.getInteger(w, width);
    height = Util.getInteger(h, height);
  }

  public void setBackground(String color) {
    bgColor = Util.getColor(color, Color.white);
  }

  public void setLegendVisible(String visible) {
    legendVisible = Util.getBoolean(visible, false);
  }

  public void setXLabelVisible(String visible) {
    xLabelVisible = Util.getBoolean(visible, false);
  }

  public void setSeriesLimit(String limit) {
    // Values above 31 are lowered to 31, which is also the fallback; smaller values, including
    // negatives, pass through unchanged, so "50" becomes 31.
    seriesLimit = Util.getInteger(limit, 31);
    if (seriesLimit > 31)
      seriesLimit = 31;
  }

  public void setPointsLimit(String limit) {
    // Same scheme as setSeriesLimit, with 366 as both fallback and ceiling, so "400" becomes 366.
    pointsLimit = Util.getInteger(limit, 366);
    if (pointsLimit > 366)
      pointsLimit = 366;
  }

  public Color getBackground() {
    return bgColor;
  }

  public boolean getLegendVisible() {
    return legendVisible;
  }

  public boolean xLabelVisible() {
    return xLabelVisible;
  }

  public int getSeriesLimit() {
    return seriesLimit;
  }

  public int getPointsLimit() {
    return pointsLimit;
  }

  public void addVar(String label, Map<Integer, String> sqlMap, String colors) {
    // Each call appends exactly one label and one query, even when the chosen query is null, which
    // keeps the two vectors index-aligned for getLabel and getSqls.
    String sql = chooseQuery(sqlMap);
    labels.addElement(label);
    // resolve variables in sql first
    if (rv != null)
      sql = rv.resolve(sql);
    // Variables are resolved first. Then surrounding whitespace and a single trailing semicolon
    // are removed, so " select a from b; " becomes "select a from b", while "x;;" keeps one
    // semicolon.
    if (sql != null) {
      sql = sql.trim(); // remove space
      if (sql.endsWith(";"))
        sql = sql.substring(0, sql.length() - 1);
      // remove ";"
    }
    sqls.addElement(sql);
    // A blank color string leaves manualColor as it was. A non-blank one turns it on for the whole
    // widget and appends its colors to the shared list, not to a slot for this variable.
    if (colors != null && colors.trim().length() != 0) {
      manualColor = true;
      splitColors(colors, this.colors);
    }
  }

  /**
   * Same steps as the map form, with the queries passed by position and no entry for database type
   * 31.
   */
  @Deprecated
  public void addVar(String label, String sql, String sql6, String sql26, String sql16, String colors) {
    String sql1 = chooseQuery(sql, sql6, sql26, sql16);

    labels.addElement(label);
    // resolve variables in sql first

    if (rv != null)
      sql1 = rv.resolve(sql1);
    if (sql1 != null) {
      sql1 = sql1.trim(); // remove space
      if (sql1.endsWith(";"))
        sql1 = sql1.substring(0, sql1.length() - 1);
      // remove ";"
    }
    sqls.addElement(sql1);
    if (colors != null && colors.trim().length() != 0) {
      manualColor = true;
      splitColors(colors, this.colors);
    }
  }

  private void splitColors(String sstr, Vector vv) {
    // Tokens split on whitespace, slashes, backslashes, commas, semicolons and periods; each
    // becomes a Color with red as the fallback, so "blue,green" gives two entries. When Tag.z is
    // true only the first token is taken.
    boolean t = Tag.z;
    StringTokenizer st = new StringTokenizer(sstr, " \t\n\r\\/,;.");
    while (st.hasMoreTokens()) {
      vv.addElement(Util.getColor(st.nextToken(), Color.red));
      if (t)
        break;
    }
  }

  public void setMin(String label, Map<Integer, String> sqlMap, String value) {
    // Unlike addVar, the chosen query is stored as it is: it is not resolved through rv and no
    // trailing semicolon is removed.
    String sql1 = chooseQuery(sqlMap);

    minLabel = label;
    minSql = sql1;
    minValue = value;
  }

  @Deprecated
  public void setMin(String label, String sql, String sql6, String sql26, String sql16, String value) {
    String sql1 = chooseQuery(sql, sql6, sql26, sql16);
    minLabel = label;
    minSql = sql1;
    minValue = value;
  }

  public void setMax(String label, Map<Integer, String> sqlMap, String value) {
    // Stored the same way as in setMin: no variable resolution and no trimming.
    String sql1 = chooseQuery(sqlMap);
    maxLabel = label;
    maxSql = sql1;
    maxValue = value;
  }

  @Deprecated
  public void setMax(String label, String sql, String sql6, String sql26, String sql16, String value) {
    String sql1 = chooseQuery(sql, sql6, sql26, sql16);

    maxLabel = label;
    maxSql = sql1;
    maxValue = value;
  }

  // pick the query for the current database, falling back to the standard one (key 1)
  private String chooseQuery(Map<Integer, String> sqlMap) {

    boolean t = Tag.z;
    String sql = null;
    // With Tag.z false, each matching case reads its own key and stops. With it true, control
    // falls through every later case and ends on key 1. A dbType other than 6, 26, 16 or 31 reads
    // key 1 directly.
    switch (dbType) {
      case 6:
        sql = sqlMap.get(6);
        if (!t)
          break;
      case 26:
        sql = sqlMap.get(26);
        if (!t)
          break;
      case 16:
        sql = sqlMap.get(16);
        if (!t)
          break;
      case 31:
        sql = sqlMap.get(31);
        if (!t)
          break;
      default:
        sql = sqlMap.get(1);
    }

    // A missing or blank entry also falls back to key 1. For example, dbType 26 with {1:"A", 26:"
    // "} returns "A". A null map throws NullPointerException.
    if (sql == null || sql.trim().length() == 0)
      sql = sqlMap.get(1);
    return sql;
  }

  /**
   * Positional form: sql plays the part of key 1, and dbType 31 takes the default branch.
   */
  @Deprecated
  private String chooseQuery(String sql, String sql6, String sql26, String sql16) {
    boolean t = Tag.z;
    String sql1 = null;

    switch (dbType) {
      case 6:
        sql1 = sql6;
        if (!t)
          break;
      case 26:
        sql1 = sql26;
        if (!t)
          break;
      case 16:
        sql1 = sql16;
        if (!t)
          break;
      default:
        sql1 = sql;
    }

    if (sql1 == null || sql1.trim().length() == 0)
      sql1 = sql;
    return sql1;
  }

  public void setSubType(String stype) {
    subType = stype;
  }

  public void setProperties(Hashtable props) {
    this.props = props;
  }

  public boolean getBooleanProperty(String key, boolean b) {
    // All property getters read props, so setProperties must run first; while props is null they
    // throw NullPointerException.
    return Util.getBoolean((String) props.get(key), b);
  }

  public Color getColorProperty(String key, Color c) {
    // A null default is replaced by black before the lookup.
    if (c == null)
      c = Color.black;
    return Util.getColor((String) props.get(key), c);
  }

  public int getIntegerProperty(String key, int n) {
    return Util.getInteger((String) props.get(key), n);
  }

  public double getDoubleProperty(String key, double n) {
    return Util.getDouble((String) props.get(key), n);
  }

  public void setApp(String app) {
    appName = app;
  }

  public void setThreeD(String dep, String ele, String rot, String is3d) {
    // Depth, elevation and rotation are set only when the flag is true, falling back to 20, 45 and
    // 20. Otherwise they keep earlier values, which are zero on a new widget.
    threeD = Util.getBoolean(is3d, false);
    if (threeD) {
      depth = Util.getInteger(dep, 20);
      elevation = Util.getInteger(ele, 45);
      rotation = Util.getInteger(rot, 20);
    }
  }

  public void setHeader(String bgcolor, String color, String text) {
    // Null or blank text turns the header off but leaves any earlier text and colors in place.
    // Otherwise the colors fall back to a white background and black text.
    if (text == null || text.trim().length() == 0) {
      hasHeader = false;
    } else {
      hasHeader = true;
      header = text;
      headerBgColor = Util.getColor(bgcolor, Color.white);
      headerColor = Util.getColor(color, Color.black);
    }
  }

  public void setFooter(String bgcolor, String color, String text) {
    // Same rule as setHeader.
    if (text == null || text.trim().length() == 0) {
      hasFooter = false;
    } else {
      hasFooter = true;
      footer = text;
      footerBgColor = Util.getColor(bgcolor, Color.white);
      footerColor = Util.getColor(color, Color.black);
    }
  }

  // getting widget info
  public boolean isThreeD() {
    return threeD;
  }

  public int getDepth() {
    return depth;
  }

  public int getElevation() {
    return elevation;
  }

  public int getRotation() {
    return rotation;
  }

  public boolean hasHeader() {
    return hasHeader;
  }

  public String getHeader() {
    return header;
  }

  public Color getHeaderBgColor() {
    return headerBgColor;
  }

  public Color getHeaderColor() {
    return headerColor;
  }

  public boolean hasFooter() {
    return hasFooter;
  }

  public String getFooter() {
    return footer;
  }

  public Color getFooterBgColor() {
    return footerBgColor;
  }

  public Color getFooterColor() {
    return footerColor;
  }

  public int getType() {
    return type;
  }

  public Dimension getSize() {
    // A new Dimension is made on each call, so changing it does not change the stored width and
    // height.
    return new Dimension(width, height);
  }

  public Vector getSqls() {
    return sqls;
  }

  public String getImageFileName() {
    // The tag name is joined to the app name, so "sales" and "crm" give "salescrm.png"; a null
    // part appears as the text null through string concatenation.
    return imgFile + appName + ".png";
  }

  public String getSubType() {
    return subType;
  }

  public String getMinValue() {
    return minValue;
  }

  public String getMinSql() {
    return minSql;
  }

  public String getMaxValue() {
    return maxValue;
  }

  public String getMaxSql() {
    return maxSql;
  }

  public boolean isManualColor() {
    return manualColor;
  }

  public Color getColor(int i) {
    // Indices run first through the manual colors, then through the 16 autoColors, then give
    // black. With 2 manual colors: i=1 is the second manual color, i=2 is autoColors[0], i=17 is
    // autoColors[15], and i=18 or a negative i is black.
    int n = colors.size();
    if (i >= 0 && i < n)
      return (Color) colors.elementAt(i);
    else if (i >= n && i < n + 16)
      return autoColors[i - n];
    else
      return Color.black;
  }

  public String getLabel(int i) {
    // Out-of-range indices, including negatives, return an empty string instead of throwing.
    if (i >= 0 && i < labels.size())
      return (String) labels.elementAt(i);
    else
      return "";
  }

  public boolean initialized() {
    return initComplete;
  }

  public String toXML() {
    // Only type, width and height are written; labels, queries and colors are left out.
    String ret = "<widget type=" + type + " width=" + width + " height=" + height + ">\n";
    return ret + "</widget>\n";
  }

  public void setLocale(Locale locale) {

    this.locale = locale;
  }

  public Locale getLocale() {

    return this.locale;
  }

  public static void main(String args[]) {

  }

  // static variables
  static int dbType = BizManageConfiguration.DB_CurrentDatabase; // current db type
  /**
   * Sixteen fixed colors that getColor hands out after the manual ones; the array is public and
   * shared by all widgets. dbType above is read once when the class loads.
   */
  public static Color autoColors[] = new Color[16];
  static {
    // automatically used colors
    autoColors[0] = new Color(255, 0, 0);
    autoColors[1] = new Color(255, 200, 0);
    autoColors[2] = new Color(0, 0, 255);
    autoColors[3] = new Color(255, 0, 255);
    autoColors[4] = new Color(255, 255, 0);
    autoColors[5] = new Color(128, 128, 255);
    autoColors[6] = new Color(0, 255, 0);
    autoColors[7] = new Color(255, 60, 128);
    autoColors[8] = new Color(0, 255, 255);
    autoColors[9] = new Color(0, 128, 255);
    autoColors[10] = new Color(255, 168, 168);
    autoColors[11] = new Color(40, 224, 170);
    autoColors[12] = new Color(96, 96, 255);
    autoColors[13] = new Color(255, 128, 0);
    autoColors[14] = new Color(65, 202, 248);
    autoColors[15] = new Color(192, 192, 192);
  }
}
