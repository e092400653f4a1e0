/*
 * Builds one Widget from the current row of a widget query. Coded columns are translated: the type
 * name becomes an int code and the scorecard int becomes a name. DEFAULT_JSP and TARGET_URL are
 * each split at '?' into a base path and parsed query parameters. DATASLOTS is parsed from a
 * comma-separated "name@value" list, and the DRILLDOWNURL blob is deserialized into a map. All
 * helpers are static and the class keeps no fields, so one instance can map many rows.
 */
package com.pelvinor.sbm.bpmportal.dao;

import com.pelvinor.sbm.bpmportal.domain.Widget;
import com.pelvinor.sbm.bpmportal.util.PortalConstants;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.util.WidgetUtil;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import org.springframework.jdbc.core.RowMapper;

public class WidgetRowMapper implements RowMapper {
    public Object mapRow(ResultSet rs, int row) throws SQLException {
        Object obj = null;
        Map map = null;
        
        // The blob is read before the Widget exists; a null column or a failed deserialization
        // both leave the drill-down map null.
        if ((obj = rs.getBinaryStream("DRILLDOWNURL")) != null) 
            map = (Map)convertToObject((InputStream) obj);
        
        // getWidgetType returns 0 for a null or unrecognized type string.
        Widget widget =  new Widget(rs.getString("WIDGET_NAME"), rs.getString("WIDGET_APPNAME"), getWidgetType(rs.getString("WIDGET_TYPE")));
        widget.setId(rs.getLong("WIDGET_ID"));
        widget.setTitle(rs.getString("TITLE"));
        widget.setWidth(rs.getInt("WIDTH"));
        widget.setHeight(rs.getInt("HEIGHT"));
        widget.setChartType(rs.getString("CHART_TYPE"));
        widget.setSliceOn(rs.getInt("SLICEON"));
        widget.setSliceOnValue(rs.getString("SLICEON_VALUE"));
        widget.setInfopadName(rs.getString("INFOPAD_NAME"));
        widget.setApplicationName(rs.getString("APPLICATION_NAME"));
        widget.setModuleName(rs.getString("MODULE_NAME"));
        // Scorecard codes other than 1, 2 and 3 become a null scorecard type.
        widget.setScorecardType(getScorecardType(rs.getInt("SCORECARD_TYPE")));
        widget.setScorecardName(rs.getString("SCORECARD_NAME"));
        widget.setPerspectiveName(rs.getString("PERSPECTIVE_NAME"));
        widget.setKpiName(rs.getString("KPI_NAME"));
        widget.setCategory(rs.getString("WIDGET_CATEGORY"));
        widget.setDescription(rs.getString("DESCRIPTION"));
        // For example, "view.jsp?a=1&b=2" gives defaultJSP "view.jsp" and props {a=1, b=2}; a
        // value without '?' gives the whole string and null props.
        String jsp = rs.getString("DEFAULT_JSP");
        widget.setDefaultJSP(getJspUrl(jsp));
        widget.setJspProps(getJspProps(jsp));

        String turl = rs.getString("TARGET_URL");
        widget.setTargetUrl(getTargetUrl(turl));
        // The encoded flag and the parameter map use the raw value with its query string, while
        // targetUrl keeps only the part before '?'.
        widget.setURLEncoded(PortalUtil.isURLEncoded(turl, PortalConstants.UTF8));
        widget.setTargetUrlMap(getTargetUrlMap(turl));
        // Called with the widget only after its target URL, encoded flag and parameter map have
        // been set.
        widget.setEncodedURLParam(WidgetUtil.getEncodedURLParam(widget, PortalConstants.UTF8));

        widget.setSqlQuery(rs.getString("QUERY"));
        widget.setDataslots(getDataslots(rs.getString("DATASLOTS")));
        widget.setDrillDownUrl(map);

        int check = rs.getInt("REFRESH_INTERVAL");
        // With auto refresh off, the interval is -1 whatever the column holds.
        if (PortalUtil.self().getConfig().isWidgetAutoRefresh()) {
            // a stored interval of 0 falls back to the configured default
            if (check == 0) {
                widget.setRefreshInterval(PortalUtil.self().getConfig().getWidgetRefreshInterval()); 
            } else {
                widget.setRefreshInterval(check);
            }
        } 
        else widget.setRefreshInterval(-1);
        return widget;
    }
    
    /**
     * Matches are exact and case-sensitive. Each string maps to one code, so the order of the
     * checks does not change the result.
     */
    private static int getWidgetType(String type) {
        if("graphical".equals(type)) {
            return 1;
        } 
        if("tabular".equals(type)) {
            return 2;
        } 
        if("infopad".equals(type)) {
            return 3;
        } 
        if("scorecard".equals(type)) {
            return 4;
        } 
        if("globalds".equals(type)) {
            return 5;
        } 
        if("taskanalysis".equals(type)) {
            return 6;
        } 
        if("instanceanalysis".equals(type)) {
            return 7;
        } 
        if("alerts".equals(type)) {
            return 9;
        } 
        if("compositeui".equals(type)) {
            return 8;
        }
        return 0;
    }

    private static String getScorecardType(int type) {
        String ret = null;
        switch (type) {
            case 1:
                ret = "scorecard";
                break;
            case 2:
                ret = "perspective";
                break;
            case 3:
                ret = "kpi";
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * For example, "a@1,b@2,junk" gives {a=1, b=2}. Tokens without '@' are skipped, "k@v@w" splits
     * at the first '@' into k and "v@w", and a repeated name keeps its last value. Null input
     * returns null, and an empty string returns an empty map.
     */
    private static Map getDataslots(String dataslots) {
        Map map = null;
        if (dataslots != null) {
            map = new HashMap<String, String>();
            StringTokenizer dsTokenizer = new StringTokenizer(dataslots, ",");
            while (dsTokenizer.hasMoreTokens()) {
                String ds = dsTokenizer.nextToken();
                if (ds == null || ds.indexOf("@") == -1) {
                    continue;
                }
                map.put(ds.substring(0, ds.indexOf("@")),
                        ds.substring(ds.indexOf("@") + 1));
            }
        }
        return map;
    }

    /**
     * Null stays null; a URL without '?' is returned whole.
     */
    private static String getTargetUrl(String url) {
        String ret = null;
        if (url != null) {
            int start = url.indexOf("?");
            if (start == -1)
                ret = url;
            else
                ret = url.substring(0, start);
        }
        return ret;
    }

    /**
     * LinkedHashMap keeps the query's parameter order. Pairs without '=' are dropped and values
     * are not decoded. A trailing '?' with nothing after it gives an empty map, and a URL with no
     * '?' gives null.
     */
    private static Map getTargetUrlMap(String url) {
        Map map = null;
        if (url != null && url.indexOf("?") != -1) {
            map = new LinkedHashMap<String, String>();
            String query = url.substring(url.indexOf("?") + 1);
            StringTokenizer dsTokenizer = new StringTokenizer(query, "&");
            while (dsTokenizer.hasMoreTokens()) {
                String ds = dsTokenizer.nextToken();
                int index = ds.indexOf("=");
                if (index != -1)
                    map.put(ds.substring(0, index), ds.substring(index + 1));
            }
        }
        return map;
    }

    private static String getJspUrl(String jspUrl) {
        String ret = null;
        if (jspUrl != null) {
            int start = jspUrl.indexOf("?");
            if (start == -1)
                ret = jspUrl;
            else
                ret = jspUrl.substring(0, start);
        }
        return ret;
    }

    /**
     * Same parsing as getTargetUrlMap, but into Properties, which keeps no order; a repeated key
     * keeps its last value.
     */
    private static Properties getJspProps(String jspUrl) {
        Properties props = null;
        if (jspUrl != null && jspUrl.indexOf("?") != -1) {
            props = new Properties();
            String query = jspUrl.substring(jspUrl.indexOf("?") + 1);
            StringTokenizer dsTokenizer = new StringTokenizer(query, "&");
            while (dsTokenizer.hasMoreTokens()) {
                String ds = dsTokenizer.nextToken();
                int index = ds.indexOf("=");
                if (index != -1)
                    props.put(ds.substring(0, index), ds.substring(index + 1));
            }
        }
        return props;
    }

    /**
     * Reads a single Java-serialized object. A StreamCorruptedException returns null with nothing
     * reported; any other Throwable is passed to the exception service and also returns null. The
     * finally block closes the object stream, which closes the underlying stream too, and ignores
     * errors raised while closing.
     */
    private static Object convertToObject(InputStream iStream) {
        ObjectInputStream oIStream = null;
        Object object;
        try {
            oIStream = new ObjectInputStream(iStream);
            object = oIStream.readObject();
        } catch (StreamCorruptedException e) {
            return null;
        } catch (Throwable e) {
            PortalUtil.self().getExceptionService().createException("BM_PW15091", "WidgetRowMapper.convertToObject(in)", new Object[] {iStream}, e);
            return null;
        } finally {
            try {
                if (oIStream != null)
                    oIStream.close();
            } catch (Exception e) {
                // do nothing
            }
        }
        return object;
    }

}
