/*
 * Builds chart markup from a JFreeChart CategoryDataset and returns it with every '<' escaped as
 * "&lt;". The multi-series method produces one document with a category list and one dataset per
 * row. The two single-series methods produce one document per row or per column, stored in a
 * Hashtable under the Integer index. Every method runs row and column labels through encodeLabel,
 * and adds drill-through links from the supplied URL generator when drill-down is on.
 * getChartTypeSelected maps a numeric chart choice to a chart file name; the methods share nothing
 * but encodeLabel.
 */
package com.pelvinor.be.analysis.jpivot.chart;

import com.pelvinor.be.report.util.ReportUtil;
import com.tonbeller.wcf.controller.RequestContext;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;

import org.jfree.data.category.CategoryDataset;

public class AnalysisChartFactory
{
  static String urlPrefix = "";

  /**
   * The private constructor stops instantiation, since every method here is static.
   */
  private AnalysisChartFactory()
  {
  }

  /**
   * Builds one document in this order: chart header, categories from the column keys, one dataset
   * per row key with a set per column, styles, optional threshold lines, closing tag. The whole
   * string is escaped at the end.
   */
  public static String createMultiSeriesDataXml(String title, String subtitle, String additionalAttributes, String color, String categoryAxisLabels, String valueAxisLabels, String currencyFormat, boolean show3D, int placement, CategoryDataset data, AnalysisChartComponent.fusionChartURLGenerator chartURLGenerator, boolean drillDownEnabled, String encQry, RequestContext context, float min, float max, boolean b3D)
  {
    String tempWYW = "";

    String dataXml = "";

    // "%26" is a URL-encoded '&', so each drill link's query goes on with the cell's member
    // string. For example, encQry "q" and uniqueID "xA" give "query=q%26A=".
    encQry = encQry + "%26";

    // The legend flag comes from show3D: true writes showLegend='1', false writes '0'.
    int showLegend = show3D ? 1 : 0;

    // Only placements 0 to 3 map to a position; any other value leaves legendPosition empty.
    String legendPosition = "";
    if (placement == 1)
      legendPosition = "TOP";
    if (placement == 0)
      legendPosition = "LEFT";
    if (placement == 2)
      legendPosition = "RIGHT";
    if (placement == 3) {
      legendPosition = "BOTTOM";
    }

    // title, subtitle, color and the axis labels go in as given, without encodeLabel. b3D prints
    // as "true" or "false". additionalAttributes is appended straight after the closing quote of
    // visible, so it must begin with a space.
    dataXml = "<chart caption='" + 
      title + 
      "' subcaption='" + 
      subtitle + 
      "' showBorder='0'" + 
      " bgColor='" + 
      color + 
      "' xAxisName='" + 
      categoryAxisLabels + 
      "' yAxisName='" + 
      valueAxisLabels + 
      "' formatNumberScale='0' " + 
      " showLegend='" + 
      showLegend + 
      "' legendPosition='" + 
      legendPosition + 
      "' showValues='0'" + 
      " decimals='2'" + 
      "  visible='" + b3D + "'" + 
      additionalAttributes + 
      ">";

    String categories = "<categories>";

    tempWYW = "";

    // Each column key is cast to String, so a key of any other type throws ClassCastException.
    List columnLabels = data.getColumnKeys();
    for (int columnLabel = 0; columnLabel < columnLabels.size(); columnLabel++)
    {
      String category = (String)columnLabels.get(columnLabel);
      int keyLen = category.length();
      // Only one trailing dot is removed: "2010." becomes "2010", while "2010.." becomes "2010.".
      if ((category != null) && (category.length() > 0) && 
        (category.charAt(keyLen - 1) == '.'))
      {
        category = category.substring(0, keyLen - 1);
      }
      category = encodeLabel(category);

      categories = categories + "<category label='" + 
        category + "' />";
    }
    categories = categories + "</categories>";

    String dataset = "";

    // Each row becomes one dataset. Its sets follow the column order used for the categories
    // above, so value k of every dataset lines up with category k.
    List rowLabels = data.getRowKeys();
    for (int seriesLabel = 0; seriesLabel < rowLabels.size(); seriesLabel++)
    {
      String datasetLabel = (String)rowLabels.get(seriesLabel);
      int dKeyLen = datasetLabel.length();
      if ((dKeyLen > 0) && (datasetLabel.charAt(dKeyLen - 1) == '.'))
      {
        datasetLabel = datasetLabel.substring(0, dKeyLen - 1);
      }
      datasetLabel = encodeLabel(datasetLabel);

      dataset = dataset + "<dataset seriesName='" + datasetLabel + "'>";

      tempWYW = "";

      for (int category = 0; 
        category < columnLabels.size(); 
        category++) {
        if (drillDownEnabled)
        {
          // generateURL takes the column index second, the row index third and the row count
          // fourth. A null or empty result means the cell gets a plain set with no link.
          String uniqueID = chartURLGenerator.generateURL(data, category, seriesLabel, rowLabels.size());
          if (uniqueID != null && !"".equals(uniqueID))
          {
            if ((context.getSession().getAttribute("linkTrail") != null) && (!((LinkedHashMap)context.getSession().getAttribute("linkTrail")).containsKey("Execute")))
            {
              // The link is a javascript call whose string argument is delimited by &quot;,
              // because the attribute itself is single-quoted. substring(1) drops the first
              // character of uniqueID before it is appended to the query.
              tempWYW = tempWYW + "<set value='" + 
                data.getValue(seriesLabel, category) + 
                "' link='" + 
                "javascript:" + 
                "openDrillThroughWindow(&quot;" + 
                context.getRequest().getContextPath() + 
                "/bpmportal/be/drill_through.jsp?query=" + 
                encQry + 
                uniqueID.substring(1, uniqueID.length()) + 
                "=&quot;)" + 
                "'" + "/>";
            }
            else
            {
              tempWYW = tempWYW + "<set value='" + 
                data.getValue(seriesLabel, category) + 
                "' link='" + 
                "javascript:" + 
                "openDrillThroughWindow(&quot;" + 
                context.getRequest().getContextPath() + 
                "/bpmportal/be/drill_through.jsp?query=" + 
                encQry + 
                uniqueID.substring(1, uniqueID.length()) + 
                "=&quot;)" + 
                "'" + "/>";
            }
          }
          else
            tempWYW = tempWYW + "<set value='" + 
              data.getValue(seriesLabel, category) + 
              "'/>";
        }
        else
        {
          // The value is joined to the string by concatenation, so a missing cell in the dataset
          // prints as "null".
          tempWYW = tempWYW + "<set value='" + 
            data.getValue(seriesLabel, category) + 
            "'/>";
        }
      }

      dataset = dataset + tempWYW + "</dataset>";
    }

    // currencyFormat goes unescaped inside definition. The caller must supply the style elements
    // whose names the application block refers to.
    String definitions = "<definition>" + currencyFormat + 
      "</definition>";

    String orgValue = "";

    // The application block assigns named styles to chart objects such as Caption, axis names,
    // data labels, legend and subcaption. Each name must exist among the definitions, or the chart
    // has nothing to apply.
    String properties = "<styles>" + 
      definitions + 
      "<application><apply toObject='Caption' styles='CaptionFontStyle'/><apply toObject='XAxisName' styles='axisTitlesFont'/><apply toObject='YAxisName' styles='axisTitlesFont'/><apply toObject='DataLabels' styles='axisTickFont'/><apply toObject='Legend' styles='legendFont'/><apply toObject='SubCaption' styles='slicerFont'/></application>" + 
      "</styles>";

    String trendLines = "";
    // -9999.0F acts as an "unset" marker, and lines are drawn only when both bounds are set. For
    // example, min 10 with max -9999 writes no trendLines at all.
    if ((min != -9999.0F) && (max != -9999.0F))
    {
      // Two separate trendLines elements are written, each holding one red line: the lower bound
      // labelled "Min Threshold" and the upper bound labelled "Max Threshold", both with values on
      // the right.
      trendLines = "<trendLines>" + 
        "<line startValue='" + 
        min + 
        "' color='FF0000' displayvalue='Min Threshold' valueOnRight ='1'/>" + 
        "</trendLines>" + 
        "<trendLines>" + 
        "<line startValue='" + 
        max + 
        "' color='FF0000' displayvalue='Max Threshold' valueOnRight ='1'/>" + 
        "</trendLines>";
    }

    dataXml = dataXml + categories + dataset + properties + 
      trendLines + "</chart>";

    // Every '<' in the finished document is replaced, tag openers included, so the returned string
    // is no longer parseable XML until the caller reverses this. Label text never reaches this
    // step with a raw '<', because encodeLabel has already turned it into "&lt;" and URL-encoded
    // the '&'.
    dataXml = dataXml.replaceAll("<", "&lt;");
    return dataXml;
  }

  /**
   * Makes one chart per row. The caption is the row label, and each set is one column's value with
   * its own label and tooltip. Documents are keyed by Integer row index, so a dataset with three
   * rows yields keys 0, 1 and 2.
   */
  public static Hashtable createSingleSeriesByRowDataXml(String title, String subtitle, String color, String categoryAxisLabels, String valueAxisLabels, String currencyFormat, boolean show3D, int placement, CategoryDataset data, AnalysisChartComponent.fusionChartURLGenerator chartURLGenerator, boolean drillDownEnabled, String encQry, RequestContext context)
  {
    Hashtable dataXmlTable = new Hashtable();

    encQry = encQry + "%26";

    String tempWYW = "";

    int showLegend = show3D ? 1 : 0;

    String legendPosition = "";
    if (placement == 1)
      legendPosition = "TOP";
    if (placement == 0)
      legendPosition = "LEFT";
    if (placement == 2)
      legendPosition = "RIGHT";
    if (placement == 3) {
      legendPosition = "BOTTOM";
    }
    List columnLabels = data.getColumnKeys();
    List rowLabels = data.getRowKeys();
    // One full document is built per row, and the set list is reset at the start of each pass.
    for (int i = 0; i < rowLabels.size(); i++)
    {
      String dataset = "";
      String datasetLabel = (String)rowLabels.get(i);
      int dKeyLen = datasetLabel.length();
      if ((datasetLabel != null) && (datasetLabel.length() > 0) && 
        (datasetLabel.charAt(dKeyLen - 1) == '.')) {
        datasetLabel = datasetLabel.substring(0, dKeyLen - 1);
      }

      datasetLabel = encodeLabel(datasetLabel);

      // This header has no visible attribute and no extra attributes; it adds enableSmartLabels,
      // which the multi-series header lacks.
      dataset = dataset + "<chart caption='" + datasetLabel + "' subcaption='" + 
        subtitle + "' showBorder='0'" + " bgColor='" + color + 
        "' xAxisName='" + categoryAxisLabels + "' yAxisName='" + 
        valueAxisLabels + "' formatNumberScale='0' " + " showLegend='" + showLegend + "' legendPosition='" + 
        legendPosition + "' decimals='2'" + " enableSmartLabels ='1'" + 
        " showValues='0'>";

      tempWYW = "";

      // Column labels are encoded here but, unlike the row caption, keep any trailing dot.
      for (int category = 0; category < columnLabels.size(); category++) {
        if (drillDownEnabled)
        {
          // The argument order matches the multi-series call: column index, then row index, then
          // row count.
          String uniqueID = chartURLGenerator.generateURL(data, category, i, rowLabels.size());
          if (uniqueID != null && !"".equals(uniqueID))
          {
            if ((context.getSession().getAttribute("linkTrail") != null) && (!((LinkedHashMap)context.getSession().getAttribute("linkTrail")).containsKey("Start Analysis")))
            {
              // The tooltext reads "label = value". For example, column "Q 1" with value 5.0 gives
              // "Q+1 = 5.0", because encodeLabel turns the space into '+'.
              tempWYW = tempWYW + "<set label='" + 
                encodeLabel((String)columnLabels.get(category)) + 
                "' value='" + 
                data.getValue(i, category) + 
                "' link='" + 
                "javascript:" + 
                "openDrillThroughWindow(&quot;" + 
                context.getRequest().getContextPath() + 
                "/bpmportal/be/drill_through.jsp?query=" + 
                encQry + 
                uniqueID.substring(1, uniqueID.length()) + 
                "=&quot;)" + 
                "'" + " tooltext='" + 
                encodeLabel((String)columnLabels.get(category)) + " = " + 
                data.getValue(i, category) + 
                "'/>";
            }
            else
            {
              tempWYW = tempWYW + "<set label='" + 
                encodeLabel((String)columnLabels.get(category)) + 
                "' value='" + 
                data.getValue(i, category) + 
                "' link='" + 
                "javascript:" + 
                "openDrillThroughWindow(&quot;" + 
                context.getRequest().getContextPath() + 
                "/bpmportal/be/drill_through.jsp?query=" + 
                encQry + 
                uniqueID.substring(1, uniqueID.length()) + 
                "=&quot;)" + 
                "'" + " tooltext='" + 
                encodeLabel((String)columnLabels.get(category)) + " = " + 
                data.getValue(i, category) + 
                "'/>";
            }
          }
          else
            tempWYW = tempWYW + "<set label='" + 
              encodeLabel((String)columnLabels.get(category)) + 
              "' value='" + 
              data.getValue(i, category) + 
              "' tooltext='" + 
              encodeLabel((String)columnLabels.get(category)) + " = " + 
              data.getValue(i, category) + 
              "'/>";
        }
        else
        {
          tempWYW = tempWYW + "<set label='" + 
            encodeLabel((String)columnLabels.get(category)) + 
            "' value='" + 
            data.getValue(i, category) + 
            "' tooltext='" + 
            encodeLabel((String)columnLabels.get(category)) + " = " + 
            data.getValue(i, category) + 
            "'/>";
        }
      }

      // The same style block is repeated in every per-row document, so each one stands on its own.
      String definitions = "<definition>" + currencyFormat + 
        "</definition>";
      String orgValue = "";
      String properties = "<styles>" + 
        definitions + 
        "<application><apply toObject='Caption' styles='CaptionFontStyle'/><apply toObject='XAxisName' styles='axisTitlesFont'/><apply toObject='YAxisName' styles='axisTitlesFont'/><apply toObject='DataLabels' styles='axisTickFont'/><apply toObject='Legend' styles='legendFont'/><apply toObject='SubCaption' styles='slicerFont'/></application>" + 
        "</styles>";

      dataset = dataset + tempWYW + properties + "</chart>";

      // Each document is escaped on its own before it is stored, in the same way as the
      // multi-series result.
      dataset = dataset.replaceAll("<", "&lt;");

      // The key is the row's position in getRowKeys(), so callers must use the same ordering to
      // find a row's chart.
      dataXmlTable.put(new Integer(i), dataset);
    }

    return dataXmlTable;
  }

  /**
   * Mirrors the by-row method with the axes swapped: one chart per column, captioned by the column
   * label, with one set per row. Documents are keyed by column index.
   */
  public static Hashtable createSingleSeriesByColumnDataXml(String title, String subtitle, String color, String categoryAxisLabels, String valueAxisLabels, String currencyFormat, boolean show3D, int placement, CategoryDataset data, AnalysisChartComponent.fusionChartURLGenerator chartURLGenerator, boolean drillDownEnabled, String encQry, RequestContext context)
  {
    Hashtable dataXmlTable = new Hashtable();

    encQry = encQry + "%26";

    String tempWYW = "";

    int showLegend = show3D ? 1 : 0;

    String legendPosition = "";
    if (placement == 1)
      legendPosition = "TOP";
    if (placement == 0)
      legendPosition = "LEFT";
    if (placement == 2)
      legendPosition = "RIGHT";
    if (placement == 3) {
      legendPosition = "BOTTOM";
    }
    List columnLabels = data.getColumnKeys();
    List rowLabels = data.getRowKeys();
    // The outer loop runs over columns; the inner variable named category actually walks the rows.
    for (int i = 0; i < columnLabels.size(); i++)
    {
      String dataset = "";
      String datasetLabel = (String)columnLabels.get(i);
      int dKeyLen = datasetLabel.length();
      if ((datasetLabel != null) && (datasetLabel.length() > 0) && 
        (datasetLabel.charAt(dKeyLen - 1) == '.')) {
        datasetLabel = datasetLabel.substring(0, dKeyLen - 1);
      }

      datasetLabel = encodeLabel(datasetLabel);

      dataset = dataset + "<chart caption='" + datasetLabel + "' subcaption='" + 
        subtitle + "' showBorder='0'" + " bgColor='" + color + 
        "' xAxisName='" + categoryAxisLabels + "' yAxisName='" + 
        valueAxisLabels + "' formatNumberScale='0' " + " showLegend='" + showLegend + "' legendPosition='" + 
        legendPosition + "' decimals='2'" + " enableSmartLabels ='1'" + 
        " showValues='0'>";

      tempWYW = "";

      for (int category = 0; category < rowLabels.size(); category++) {
        if (drillDownEnabled)
        {
          // The column index i is passed second and the row index third, the same positions the
          // other methods use, so the generator sees consistent coordinates.
          String uniqueID = chartURLGenerator.generateURL(data, i, category, rowLabels.size());
          if (uniqueID != null && !"".equals(uniqueID))
          {
            if ((context.getSession().getAttribute("linkTrail") != null) && (!((LinkedHashMap)context.getSession().getAttribute("linkTrail")).containsKey("Start Analysis")))
            {
              // getValue takes the row first, so (category, i) reads row category of column i.
              tempWYW = tempWYW + "<set label='" + 
                encodeLabel((String)rowLabels.get(category)) + 
                "' value='" + 
                data.getValue(category, i) + 
                "' link='" + 
                "javascript:" + 
                "openDrillThroughWindow(&quot;" + 
                context.getRequest().getContextPath() + 
                "/bpmportal/be/drill_through.jsp?query=" + 
                encQry + 
                uniqueID.substring(1, uniqueID.length()) + 
                "=&quot;)" + 
                "'" + " tooltext='" + 
                encodeLabel((String)rowLabels.get(category)) + " = " + 
                data.getValue(category, i) + 
                "'/>";
            }
            else
            {
              tempWYW = tempWYW + "<set label='" + 
                encodeLabel((String)rowLabels.get(category)) + 
                "' value='" + 
                data.getValue(category, i) + 
                "' link='" + 
                "javascript:" + 
                "openDrillThroughWindow(&quot;" + 
                context.getRequest().getContextPath() + 
                "/bpmportal/be/drill_through.jsp?query=" + 
                encQry + 
                uniqueID.substring(1, uniqueID.length()) + 
                "=&quot;)" + 
                "'" + " tooltext='" + 
                encodeLabel((String)rowLabels.get(category)) + " = " + 
                data.getValue(category, i) + 
                "'/>";
            }
          }
          else
            tempWYW = tempWYW + "<set label='" + 
              encodeLabel((String)rowLabels.get(category)) + 
              "' value='" + 
              data.getValue(category, i) + 
              "' tooltext='" + 
              encodeLabel((String)rowLabels.get(category)) + " = " + 
              data.getValue(category, i) + 
              "'/>";
        }
        else
        {
          tempWYW = tempWYW + "<set label='" + 
            encodeLabel((String)rowLabels.get(category)) + 
            "' value='" + 
            data.getValue(category, i) + 
            "' tooltext='" + 
            encodeLabel((String)rowLabels.get(category)) + " = " + 
            data.getValue(category, i) + 
            "'/>";
        }
      }

      String definitions = "<definition>" + currencyFormat + 
        "</definition>";
      String orgValue = "";
      String properties = "<styles>" + 
        definitions + 
        "<application><apply toObject='Caption' styles='CaptionFontStyle'/><apply toObject='XAxisName' styles='axisTitlesFont'/><apply toObject='YAxisName' styles='axisTitlesFont'/><apply toObject='DataLabels' styles='axisTickFont'/><apply toObject='Legend' styles='legendFont'/><apply toObject='SubCaption' styles='slicerFont'/></application>" + 
        "</styles>";

      dataset = dataset + tempWYW + properties + "</chart>";

      dataset = dataset.replaceAll("<", "&lt;");

      // The key is the column's position in getColumnKeys().
      dataXmlTable.put(new Integer(i), dataset);
    }

    return dataXmlTable;
  }

  /**
   * Maps a chart choice from 1 to 16 to a chart file name. Some choices share a file: 8 and 9, 10
   * and 11, 12 and 13, and 14 and 15.
   */
  public static String getChartTypeSelected(int chartIndex)
  {
    String selectedChart = "";

    // The table is rebuilt on every call and thrown away afterwards.
    Hashtable availableCharts = new Hashtable();

    availableCharts.put(new Integer("1"), "MSColumn3D.swf");
    availableCharts.put(new Integer("2"), "MSColumn2D.swf");
    availableCharts.put(new Integer("3"), "MSBar2D.swf");
    availableCharts.put(new Integer("4"), "StackedColumn2D.swf");
    availableCharts.put(new Integer("5"), "StackedColumn3D.swf");
    availableCharts.put(new Integer("6"), "StackedBar2D.swf");
    availableCharts.put(new Integer("7"), "StackedBar3D.swf");
    availableCharts.put(new Integer("8"), "MSLine.swf");
    availableCharts.put(new Integer("9"), "MSLine.swf");
    availableCharts.put(new Integer("10"), "MSArea.swf");
    availableCharts.put(new Integer("11"), "MSArea.swf");
    availableCharts.put(new Integer("12"), "StackedArea2D.swf");
    availableCharts.put(new Integer("13"), "StackedArea2D.swf");
    availableCharts.put(new Integer("14"), "Pie2D.swf");
    availableCharts.put(new Integer("15"), "Pie2D.swf");
    availableCharts.put(new Integer("16"), "ZoomLine.swf");

    // Hashtable.get returns null for any index outside 1 to 16, so callers receive null rather
    // than an exception.
    selectedChart = (String)availableCharts.get(new Integer(chartIndex));

    return selectedChart;
  }

  /**
   * Escapes a label for use inside a single-quoted attribute. Any "#null" in the text becomes "-"
   * first.
   */
  public static String encodeLabel(String label)
  {
    // The order matters. The entity replacements run before URL encoding, so their '&' and ';' are
    // encoded too. For example "A'B" becomes "A&apos;B", then "A%26apos%3BB". Spaces come out as
    // '+'. A null label throws here.
    String convertedLabel = label.replaceAll("#null", "-").replaceAll("<", "&lt;").replaceAll("'", "&apos;");
    try
    {
      // UTF-8 support is required of every Java platform, so the catch is not reached in practice.
      // If ReportUtil.throwEx were to return, the unencoded text would be returned.
      convertedLabel = URLEncoder.encode(convertedLabel, "UTF-8");
    }
    catch (UnsupportedEncodingException uee)
    {
      ReportUtil.throwEx("BE_MSG_1608", "AnalysisChartFactory.encodeLabel", uee, new Object[] { convertedLabel, "UTF-8" });
    }
    return convertedLabel;
  }
}
