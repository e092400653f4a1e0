/*
 * Turns a list of label/value rows and a map of chart settings into an HTML object/embed fragment
 * that loads a chart movie and passes it chart XML through FlashVars. The constructor reads each
 * setting from the map and falls back to a default when one is absent. It builds the XML from the
 * rows only when the map carries no ready-made dataXML. getHTMLFragment then splices the stored
 * fields into the markup, and values in the XML first pass through escapeValue so they survive
 * both the URL decoding of FlashVars and XML parsing.
 */
package com.pelvinor.sbm.bpmportal.util;

import java.util.List;
import java.util.Map;

public class FusionChartWidget
{

    /**
     * chartInfo must not be null, since containsKey is called on it. Every value read from it is
     * cast to String, so a non-String value under a known key throws ClassCastException.
     */
    public FusionChartWidget(List data, Map chartInfo)
    {
        id = "chart";
        name = "chart";
        dataXML = "";
        caption = "";
        subcaption = "";
        xAxisName = "";
        yAxisName = "";
        numberPrefix = "";
        this.chartInfo = chartInfo;
        if(chartInfo.containsKey("chartType"))
            chartType = (String)chartInfo.get("chartType");
        else
            chartType = "Column3D";
        if(chartInfo.containsKey("width"))
            width = (String)chartInfo.get("width");
        else
            width = "300";
        if(chartInfo.containsKey("height"))
            height = (String)chartInfo.get("height");
        else
            height = "300";
        if(chartInfo.containsKey("name"))
            name = (String)chartInfo.get("name");
        if(chartInfo.containsKey("id"))
            id = (String)chartInfo.get("id");
        if(chartInfo.containsKey("caption"))
            caption = (String)chartInfo.get("caption");
        if(chartInfo.containsKey("subcaption"))
            subcaption = (String)chartInfo.get("subcaption");
        if(chartInfo.containsKey("xAxisName"))
            xAxisName = (String)chartInfo.get("xAxisName");
        if(chartInfo.containsKey("yAxisName"))
            yAxisName = (String)chartInfo.get("yAxisName");
        if(chartInfo.containsKey("numberPrefix"))
            numberPrefix = (String)chartInfo.get("numberPrefix");
        // This check runs last because setDataXml reads caption, subcaption, the axis names and
        // numberPrefix, and moving it earlier would build the header from the empty defaults. A
        // supplied dataXML is used exactly as given, and the data list is then ignored.
        if(chartInfo.containsKey("dataXML"))
            dataXML = (String)chartInfo.get("dataXML");
        else
            setDataXml(data);
    }

    // Builds the chart XML from the rows of data; the first row is skipped
    private void setDataXml(List data)
    {
        StringBuffer XMLData = new StringBuffer();
        // A null field is written as a single space, while the constructor's empty-string defaults
        // give attributes such as caption=''.
        XMLData.append("<chart caption='").append(escapeValue(caption == null ? " " : caption)).append("' subcaption='").append(escapeValue(subcaption == null ? " " : subcaption)).append("' xAxisName='").append(escapeValue(xAxisName == null ? " " : xAxisName)).append("' yAxisName='").append(escapeValue(yAxisName == null ? " " : yAxisName)).append("' numberPrefix='").append(escapeValue(numberPrefix == null ? " " : numberPrefix)).append("'>");
        // Each row after index 0 must be a List with the label at index 0 and the value at index
        // 1; any further elements are ignored.
        for(int i = 1; i < data.size(); i++)
            try
            {
                List dataRow = (List)data.get(i);
                String lable = dataRow.get(0).toString();
                String value = dataRow.get(1).toString();
                XMLData.append("<set label='").append(escapeValue(lable)).append("' value='").append(escapeValue(value)).append("' />");
            }
            catch(Exception e)
            {
                // A row that is not a List, has fewer than two elements or holds null there
                // throws. The trace is printed and only that row is dropped, so the rest of the
                // chart still builds.
                e.printStackTrace();
            }

        XMLData.append("</chart>");
        dataXML = XMLData.toString();
    }

    // Escapes a value for an XML attribute carried inside FlashVars in an HTML attribute
    private static String escapeValue(String s)
    {
        StringBuffer out = new StringBuffer();
        for(int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch(c)
            {
            // %26 is the percent-encoding of '&', so once FlashVars is URL-decoded this becomes
            // the XML entity &amp;. For example, "A&B" is written as A%26amp;B and reaches the
            // chart as A&amp;B, and the next four cases work the same way.
            case '&': out.append("%26amp;"); break;
            case '<': out.append("%26lt;"); break;
            case '>': out.append("%26gt;"); break;
            case '\'': out.append("%26apos;"); break;
            case '"': out.append("%26quot;"); break;
            // '%' and '+' are encoded because URL decoding would otherwise read them as the start
            // of an escape and as a space.
            case '%': out.append("%25"); break;
            case '+': out.append("%2B"); break;
            default: out.append(c);
            }
        }
        return out.toString();
    }

    public String getHTMLFragment()
    {
        if(chartInfo == null)
            return "";
        StringBuffer buffer = new StringBuffer();
        buffer.append("<object classid=\"clsid:d27cdb6e-ae6d-11cf-96b8-444553540000\" codebase=\"http://fpdownload.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=8,0,0,0\" width=\"").append(width).append("\" height=\"").append(height).append("\" id=\"").append(id).append("\">");
        buffer.append("<param name=\"movie\" value=\"/sbm/bpmportal/FusionCharts/").append(chartType).append(".swf\"/>");
        // The same dataXML string goes into both the object param and the embed's flashVars, so
        // both markup paths get identical chart data, inserted as is.
        buffer.append("<param name=\"FlashVars\" value=\"&dataXML=").append(dataXML).append("\">");
        buffer.append("<param name=\"quality\" value=\"high\"/>");
        buffer.append("<embed src=\"/sbm/bpmportal/FusionCharts/").append(chartType).append(".swf\" flashVars=\"&dataXML=").append(dataXML).append("\" quality=\"high\" width=\"").append(width).append("\" height=\"").append(height).append("\" name=\"").append(name).append("\" type=\"application/x-shockwave-flash\" pluginspage=\"http://www.macromedia.com/go/getflashplayer\"/>");
        buffer.append("</object>");
        return buffer.toString();
    }

    /**
     * These are the map keys the constructor reads. The constructor spells the same strings as
     * literals, so editing a constant alone does not change which key is read.
     */
    public static final String DATA_XML = "dataXML";
    public static final String CHART_TYPE = "chartType";
    public static final String NAME = "name";
    public static final String ID = "id";
    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String CAPTION = "caption";
    public static final String SUBCAPTION = "subcaption";
    public static final String X_AXIS_NAME = "xAxisName";
    public static final String Y_AXIS_NAME = "yAxisName";
    public static final String NUMBER_PREFIX = "numberPrefix";
    public static final String DEFAULT_CHART_TYPE = "Column3D";
    public static final String DEFAULT_WIDTH = "300";
    public static final String DEFAULT_HEIGHT = "300";
    public static final String DEFAULT_NAME = "chart";
    public static final String DEFAULT_ID = "chart";
    /**
     * This field is read only by getHTMLFragment, which returns an empty string when it is null.
     */
    private Map chartInfo;
    private String chartType;
    private String width;
    private String height;
    private String id;
    private String name;
    private String dataXML;
    private String caption;
    private String subcaption;
    private String xAxisName;
    private String yAxisName;
    private String numberPrefix;
}
