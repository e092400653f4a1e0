/*
 * Removes what is stored for one process template when its remove event is handled. onRemove
 * resolves the event to a template ID, then to the template's name, and deletes rows matching that
 * name from the ANALYSIS table and three portal widget tables. Each delete runs in its own helper,
 * which takes its own connection and statement and releases them in a finally block. A failing
 * delete is logged and rethrown, so the deletes after it are not attempted, and onRemove wraps
 * that failure once more.
 */
package com.pelvinor.sbm.bizlogic.storeevent.be;

import com.pelvinor.sbm.bizlogic.storeevent.BSControl;
import com.pelvinor.sbm.bizlogic.storeevent.BSProcessTemplate;
import com.pelvinor.sbm.bizlogic.storeevent.BSUtil;
import com.pelvinor.sbm.bizlogic.storeevent.BizLogicEventMap;
import com.pelvinor.sbm.util.CommonEvent;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * <P>
 * Removes the analysis data stored for a process template.
 */
public class BEProcessTemplate
{

    /**
     * Rows are matched by template name, not by template ID, so the name lookup in onRemove must
     * succeed first.
     */
    private static final String SQL_DELETE_ANALYSIS = "DELETE FROM ANALYSIS WHERE TEMPLATE_NAME = ?";
    
    private static final String SQL_DELETE_DASHBOARD_WIDGET = "DELETE FROM PORTAL_DASHBOARD_WIDGETS WHERE DASHBOARD_WIDGET_APPNAME = ?";
    
    /**
     * The subquery finds widget IDs through PORTAL_WIDGETS rows, so this delete only matches rows
     * while those PORTAL_WIDGETS rows still exist.
     */
    private static final String SQL_DELETE_DASHBOARD_URLWIDGET = "DELETE FROM PORTAL_DASHBOARD_URL_WIDGET WHERE WIDGET_ID IN ( SELECT WIDGET_ID FROM PORTAL_WIDGETS WHERE WIDGET_APPNAME = ? )";
    
    private static final String SQL_DELETE_PORTAL_WIDGET = "DELETE FROM PORTAL_WIDGETS WHERE WIDGET_APPNAME = ?";

    /**
     * Deletes the ANALYSIS and widget rows of the event's process template; any failure, including one
     * already logged below, surfaces as an unchecked RuntimeException wrapping the cause.
     */
    public static void onRemove(CommonEvent eventObj)
    {
        // Lookup failures and helper failures both land in the catch below; a helper's exception,
        // already logged, becomes the cause of the new RuntimeException.
        try{
        long ptid = BizLogicEventMap.getProcessTemplateID(eventObj);
        String ptName = BSProcessTemplate.getName(ptid);
        deleteAnalysisForPT(ptName);
        }catch(Throwable th){
        	throw new RuntimeException(th);
        }
    }
    
    /**
     * Analysis rows go first; if that delete throws, none of the widget deletes run.
     */
    private static void deleteAnalysisForPT(String ptName) {
		deleteAnalysis(ptName);
		deleteAnalysisWidgets(ptName);
	}

	private static void deleteAnalysis(String ptName)
    {
        Connection conn = null;
        PreparedStatement ps = null;
        try
        {
            // Each helper obtains a fresh connection rather than sharing one across the four
            // deletes.
            conn = BSControl.util.getBSConnection();
            ps = conn.prepareStatement(SQL_DELETE_ANALYSIS);
            ps.setString(1, ptName);
            ps.executeUpdate();     /*
                                     * Do not know how many rows affected
                                     * irrespective ..
                                     */
        }
        catch (Throwable th)
        {
            // The text names the failing SQL statement, the template name and the cause's message;
            // it is both logged and used as the thrown exception's message.
            String message = BSControl.logger.getMessage("BizStore_MSG_1613", new Object[] { SQL_DELETE_ANALYSIS, ptName,
                    th.getMessage() });
            BSControl.logger.error(message);
            throw new RuntimeException(message, th);
        }
        finally
        {
            // Runs on success and failure alike; null stands for the result set, which a DELETE
            // does not produce.
            BSUtil.clean(null, ps, conn);
        }
    }

    private static void deleteAnalysisWidgets(String ptName) {

    	// Dashboard widget rows are removed first, then dashboard URL widget rows, whose subquery
    	// still needs the PORTAL_WIDGETS rows.
    	deleteDashboardWidgets(ptName);
    	deleteDashboardURLWidgets(ptName);
    	// Must stay last: removing PORTAL_WIDGETS rows earlier would leave the URL widget subquery
    	// matching nothing.
    	deletePortalWidget(ptName);
    }

    private static void deletePortalWidget(String ptName) {

        Connection conn = null;
        PreparedStatement ps = null;
        try
        {
            conn = BSControl.util.getBSConnection();
            ps = conn.prepareStatement(SQL_DELETE_PORTAL_WIDGET);
            ps.setString(1, ptName);
            ps.executeUpdate();     /*
                                     * Do not know how many rows affected
                                     * irrespective ..
                                     */
        }
        catch (Throwable th)
        {
            String message = BSControl.logger.getMessage("BizStore_MSG_1613", new Object[] { SQL_DELETE_PORTAL_WIDGET, ptName,
                    th.getMessage() });
            BSControl.logger.error(message);
            throw new RuntimeException(message, th);
        }
        finally
        {
            BSUtil.clean(null, ps, conn);
        }	
    }

	/**
	 * Deletes dashboard widget rows whose application name equals the template name.
	 */
	private static void deleteDashboardWidgets(String ptName) {
		
	    Connection conn = null;
	    PreparedStatement ps = null;
	    try
	    {
	        conn = BSControl.util.getBSConnection();
	        ps = conn.prepareStatement(SQL_DELETE_DASHBOARD_WIDGET);
	        ps.setString(1, ptName);
	        ps.executeUpdate();     /*
	                                 * Do not know how many rows affected
	                                 * irrespective ..
	                                 */
	    }
	    catch (Throwable th)
	    {
	        String message = BSControl.logger.getMessage("BizStore_MSG_1613", new Object[] { SQL_DELETE_DASHBOARD_WIDGET, ptName,
	                th.getMessage() });
	        BSControl.logger.error(message);
	        throw new RuntimeException(message, th);
	    }
	    finally
	    {
	        BSUtil.clean(null, ps, conn);
	    }
	
	}

	/**
	 * Deletes URL widget rows whose widget belongs to the template, found through PORTAL_WIDGETS
	 * by application name.
	 */
	private static void deleteDashboardURLWidgets(String ptName) {
	    Connection conn = null;
	    PreparedStatement ps = null;
	    try
	    {
	        conn = BSControl.util.getBSConnection();
	        ps = conn.prepareStatement(SQL_DELETE_DASHBOARD_URLWIDGET );
	        ps.setString(1, ptName);
	        ps.executeUpdate();     /*
	                                 * Do not know how many rows affected
	                                 * irrespective ..
	                                 */
	    }
	    catch (Throwable th)
	    {
	        String message = BSControl.logger.getMessage("BizStore_MSG_1613", new Object[] { SQL_DELETE_DASHBOARD_URLWIDGET, ptName,
	                th.getMessage() });
	        BSControl.logger.error(message);
	        throw new RuntimeException(message, th);
	    }
	    finally
	    {
	        BSUtil.clean(null, ps, conn);
	    }
	
	}
}
