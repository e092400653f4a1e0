package com.pelvinor.bm.infosoftglobal.fusioncharts;

import com.pelvinor.be.report.util.ReportUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * This class consists exclusively of static methods that operate on FusionCharts. It
 * contains methods to create charts in JavaScript and HTML mode. It also provides a
 * method to append FusionCharts cache prevention parameters to datasource URLs.
 */
public class FusionChartsCreator {

    private FusionChartsCreator() {
        super();
    }

    /**
     * Accepts a datafile URL and adds current time in FusionCharts cache busting parameter.
     * Cache busting parameter "FCCurrTime" will ensure chart works perfectly fine whether
     * browser caching is ON or OFF.
     *
     * @param dataURL The String which contains the original datafile.xml URL to which
     * the chart parameter needs to be appended
     *
     * @return A String which contains the file data appended with cache busting parameter
     */
    public static String addCacheToDataURL(final String dataURL) {
        String retVal;
        // Get current time in "MM/dd/yyyy HH_mm_ss a" format
        final Date curTime = Calendar.getInstance().getTime();
        final String timeFormat = "MM/dd/yyyy HH_mm_ss a";
        final SimpleDateFormat formatter = new SimpleDateFormat(timeFormat);
        final String currTime = formatter.format(curTime);
        // Add chart parameter FCCurrTime
        try {
            if (dataURL.indexOf('?') > 0) {
                // Add current time to dataURL
                retVal = dataURL + "&FCCurrTime=" + URLEncoder.encode(currTime, "UTF-8");
            } else {
                retVal = dataURL + "?FCCurrTime=" + URLEncoder.encode(currTime, "UTF-8");
            }
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is always supported, so this is not expected to happen
            ReportUtil.throwEx("BE_MSG_1608", "FusionChartsCreator.addCacheToDataURL", ex,
                    new Object[]{dataURL, "UTF-8"});
            // Fall back to the unencoded time
            retVal = dataURL + "?FCCurrTime=" + currTime;
        }
        return retVal;
    }

    /**
     * This method creates the JavaScript required to render the chart. It provides the SWF
     * file path, chart id, width and height to use in the chart.
     *
     * @param swfFilePath required, SWF file name with relative path (for e.g. "Charts/FCF_Line.swf")
     * @param dataURL String, required if no datastring provided. Valid data file URL.
     * @param dataXML String, required if no dataURL provided, Valid dataXML (un-encoded)
     * @param chartId required. Unique Chart ID required by FusionCharts.
     * @param chartWidth Chart width in pixels; values of 1 or less give "97%"
     * @param chartHeight Chart height in pixels; values of 1 or less give "97%"
     * @param debugMode is optional. Whether to set the chart in debug mode to debug
     * charts.
     * @param registerWithJS is optional. Whether the chart has to registerWithJS.
     *
     * @return String which contains complete JavaScript (DHTML) required to render the chart
     */
    public static String createChart(final String swfFilePath, final String dataURL,
            final String dataXML, final String chartId, final int chartWidth,
            final int chartHeight, final boolean debugMode, final boolean registerWithJS) {
        // We are creating chart using JavaScript, so it's broken into multiple lines.
        final StringBuffer chartJSCode = new StringBuffer();
        // Create a <div> element with unique id same as chartId. FusionCharts
        // will render chart in that DIV
        chartJSCode.append("\t\t<!-- START Script Block for Chart-->\n");
        chartJSCode.append("\t\t<div id='" + chartId + "Div' " + "align='center'>" + "\n");
        chartJSCode.append("\t\t\t\tChart." + "\n");
        chartJSCode.append("\t\t</div>" + "\n");
        // Write the <script> start tag
        chartJSCode.append("\t\t<script type='text/javascript'>" + "\n");
        // Now, we create chart with constructor method new FusionCharts()
        // We pass swf file path, chart Id, chart's width, height, debugMode & registerWithJS
        // attributes
        chartJSCode.append("\t\t\t\tvar chart_").append(chartId).append(" = new FusionCharts('")
                .append(swfFilePath).append("', '").append(chartId).append("', '")
                .append(getChartWidth(chartWidth)).append("', '")
                .append(getChartHeight(chartHeight)).append("', '")
                .append(boolToNum(new Boolean(debugMode))).append("', '")
                .append(boolToNum(new Boolean(registerWithJS))).append("');" + "\n");
        // Use dataURL when no dataXML is given, otherwise set the data with dataXML
        if (dataXML.equals("")) {
            // Set the dataURL of the chart
            chartJSCode.append("\t\t\t\t// Set the dataURL of the chart" + "\n");
            chartJSCode.append("\t\t\t\tchart_" + chartId + ".setDataURL(\"" + dataURL + "\");"
                    + "\n");
        } else {
            // Provide entire XML data using dataXML method
            chartJSCode.append("\t\t\t\t// Provide entire XML data using dataXML method" + "\n");
            chartJSCode.append("\t\t\t\tchart_" + chartId + ".setDataXML(\"" + dataXML + "\");"
                    + "\n");
        }
        // Finally, render the chart
        chartJSCode.append("\t\t\t\t// Finally, render the chart." + "\n");
        chartJSCode.append("\t\t\t\tchart_" + chartId + ".render(\"" + chartId + "Div\");" + "\n");
        // Write </script> end tag
        chartJSCode.append("\t\t</script>" + "\n");
        chartJSCode.append("\t\t<!--END Script Block for Chart-->" + "\n");
        return chartJSCode.substring(0);
    }

    /**
     * This method creates the HTML required to render the charts with an HTML object. Rather
     * than using JavaScript like {@link #createChart}, this method uses the HTML object
     * and embed tags.
     *
     * @param swfFilePath required, SWF file name with relative path (for e.g. "Charts/FCF_Line.swf")
     * @param dataURL String, required if no dataString provided. URL which returns
     * the valid data as String for XML data
     * @param dataXML String, required if no dataURL provided.
     * @param chartId String, required. Unique Chart ID required by FusionCharts.
     * @param chartWidth Chart width in pixels; values of 1 or less give "97%"
     * @param chartHeight Chart height in pixels; values of 1 or less give "97%"
     * @param debugMode is optional. Whether to set the chart in debug mode to debug charts.
     *
     * @return String which contains complete HTML code required to embed chart in page
     */
    public static String createChartHTML(final String swfFilePath, final String dataURL,
            final String dataXML, final String chartId, final int chartWidth,
            final int chartHeight, final boolean debugMode) {
        // Generate the chart HTML
        // A string variable will be used to store the generated HTML
        final StringBuffer chartHTML = new StringBuffer();
        // Build the flashVars for the chart
        String flashVars = "";
        if (dataXML.equals("")) {
            flashVars = "chartWidth=" + getChartWidth(chartWidth) + "&amp;" + "chartHeight="
                    + getChartHeight(chartHeight) + "&amp;" + "debugMode="
                    + boolToNum(new Boolean(debugMode)) + "&amp;" + "dataURL=" + dataURL;
        } else {
            flashVars = "chartWidth=" + getChartWidth(chartWidth) + "&amp;" + "chartHeight="
                    + getChartHeight(chartHeight) + "&amp;" + "debugMode="
                    + boolToNum(new Boolean(debugMode)) + "&amp;" + "dataXML=" + dataXML;
        }
        // Start the object tag. Note that the id of the object and the name of the
        // embed tag are the chartId.
        chartHTML.append(
                "\t\t<object classid='clsid:d27cdb6e-ae6d-11cf-96b8-444553540000' codebase='http://fpdownload.macromedia.com/pub/shockwave/cabs/flash/swflash.cab#version=8,0,0,0'")
                .append(" width='").append(getChartWidth(chartWidth)).append("' height='")
                .append(getChartHeight(chartHeight)).append("' id='").append(chartId + "'>")
                .append("\n");
        // Start the params that set the movie
        chartHTML.append("\t\t\t\t<param name='allowScriptAccess' value='always' />").append("\n");
        chartHTML.append("\t\t\t\t<param name='wmode' value='opaque' />").append("\n");
        chartHTML.append("\t\t\t\t<param name='movie' value='" + swfFilePath + "'/>").append("\n");
        chartHTML.append("\t\t\t\t<param name='FlashVars' value=\"").append(flashVars)
                .append("\"").append(" />").append("\n");
        chartHTML.append("\t\t\t\t<param name='quality' value='high' />").append("\n");
        // Write the embed tag
        chartHTML.append("\t\t\t\t<embed src='").append(swfFilePath).append("' FlashVars=\"")
                .append(flashVars).append("\" quality='high' width='")
                .append(getChartWidth(chartWidth)).append("' height='")
                .append(getChartHeight(chartHeight)).append("' wmode='opaque").append("' name='")
                .append(chartId).append("' allowScriptAccess='always'")
                .append(" type='application/x-shockwave-flash'")
                .append(" pluginspage='http://www.macromedia.com/go/getflashplayer' />")
                .append("\n");
        // Finally write the end tag for object
        chartHTML.append("\t\t</object>").append("\n");
        final String retval = chartHTML.toString();
        return retval;
    }

    private static String getChartWidth(final int chartWidth) {
        return (chartWidth <= 1) ? "97%" : String.valueOf(chartWidth);
    }

    private static String getChartHeight(final int chartHeight) {
        return (chartHeight <= 1) ? "97%" : String.valueOf(chartHeight);
    }

    /**
     * This is a utility method which converts boolean to their corresponding
     * numbers (1-True and 0-False)
     *
     * @param bool - An object of Boolean to be converted to number 0 or 1
     *
     * @return - 1 if the input is true, 0 if it is false
     */
    public static int boolToNum(final Boolean bool) {
        return (bool.booleanValue()) ? 1 : 0;
    }
}
