/*
 * Static helpers for building and looking up file pollers. getPollerManager lazily binds the
 * shared PollerManager to the event DataSource, and every poller lookup or creation goes through
 * it. createPoller wires a directory, sort order, filename filter and event handler into a new
 * persistent poller and saves it. getEventHandler builds a PollerWizardEventHandler whose
 * Properties carry the names later copied into each posted event. The remaining methods produce
 * filters, sort codes and date-stamped folder names used as inputs to those calls, and all state
 * sits in static fields shared by every caller.
 */
package BralaVik.jclass;

import com.pelvinor.sbm.util.SBMException;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.filepoller.EventHandler;
import com.pelvinor.sbm.util.filepoller.FileNameFilters;
import com.pelvinor.sbm.util.filepoller.FilePoller;
import com.pelvinor.sbm.util.filepoller.PollerManager;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;

import javax.sql.DataSource;

public class PollerWizardUtil
{
    private static PollerManager mgr=null;
    private static boolean init=false;

    /**
     * Records the folder from the most recent createPoller call; it starts empty and is
     * overwritten by each new poller.
     */
    private static String targetFolder="";
    public static String getTargetFolder() { return PollerWizardUtil.targetFolder; }
    public static void setTargetFolder(String targetFolder) {PollerWizardUtil.targetFolder=targetFolder; }

    /**
     * Properties.setProperty rejects null, so all three names must be non-null; the keys match the
     * constants the handler reads in getEventContext.
     */
    public static PollerWizardEventHandler getEventHandler(String applicationName, String pt, String mod) throws SBMException
	{
        PollerWizardEventHandler ph= new PollerWizardEventHandler();
    		Properties p = new Properties();
    		p.setProperty("ApplicationName", applicationName);
        p.setProperty("PROCESSTEMPLATENAME", pt);
        p.setProperty("RuleModuleName", mod);
        ph.setProperties(p);
        return ph;
   }


    private static PollerWizardUtil instance=null;
    /**
     * Creates the single instance on first call; since every other member is static, the instance
     * holds no state of its own.
     */
    public static PollerWizardUtil getInstance()
    {
    		if (instance==null) instance=new PollerWizardUtil();
    		return PollerWizardUtil.instance;
    }


    public static FilePoller getPoller(String pollerName) throws SBMException { return getPollerManager().getPoller(pollerName); }


    /**
     * Looks the poller up through the shared manager, then registers the filter and the handler on
     * it and returns that same poller.
     */
    public static FilePoller getPoller(String pollerName, EventHandler eventHandler, FilenameFilter filter) throws SBMException
    {
        FilePoller poller = getPoller(pollerName);
        poller.addFilenameFilter(filter);
        poller.addEventHandler(eventHandler);
        return poller;
    }

    
    public static FilePoller createPoller(String pollerName, String targetFolder, EventHandler eventHandler, FilenameFilter filter, String sortCriteriaType, String sortOrder) throws SBMException
    {
        FilePoller poller = getPollerManager().createPoller(pollerName);
        poller.addDirectory(new File(targetFolder)); PollerWizardUtil.targetFolder=targetFolder; // note the use of the static key here...
    		poller.setSendSingleFileEvent(true);
        poller.setSendFileListEvent(true);
        poller.setSynchronous(true);
        poller.setPersistent(true);
        poller.setSortCriteria(getSortCriteria(sortCriteriaType,  sortOrder));
        poller.setDebug(false);
        poller.addFilenameFilter(filter);
        poller.addEventHandler(eventHandler);
    		poller.save();
        return poller;
    }


    public static PollerManager getPollerManager() throws SBMException
    {
	    try
	    {
	        // The flag is set only after the DataSource is attached, so a failed lookup leaves
	        // init false and the next call tries again.
	        if(!init)
	        {
            mgr=PollerManager.self();
            String datasourceName = ServiceLocator.self().getProperty("BPMEvents.JDBCDataSource.JNDIName");
            DataSource ds=ServiceLocator.self().getDataSource(datasourceName);
            mgr.setDataSource(ds);
            init=true;
	        }
	        return mgr;
	    }
	    catch(Exception e){ throw new SBMException(e); }
    }




//getPollerManager


    // unknown criteria fall back to modification time ascending
    public static int getSortCriteria(String crt, String order) throws SBMException
    {
        // Trace: ("name", "DESC") makes asc false and returns 3, while ("size", "ASC") returns 0.
        // Any order text other than DESC, ignoring case, counts as ascending, and an unknown
        // criterion keeps 4 whatever the order.
        int sort = 4;
        boolean asc = true;
        if(order.equalsIgnoreCase("DESC")) asc = false;
        if(crt.equalsIgnoreCase("size")) { if(asc) sort = 0;
        	else sort = 1; }
        if(crt.equalsIgnoreCase("name")) { if(asc) sort = 2;
        	else sort = 3; }
        if(crt.equalsIgnoreCase("extension")) { if(asc) sort = 6;
        	else sort = 7; }
        if(crt.equalsIgnoreCase("modificationtime")) { if(asc) sort = 4;
        	else sort = 5; }
    	return sort;
    }




    public static FilenameFilter getRegExpFilter(String regex) throws SBMException { return new FileNameFilters.RegexpFilenameFilter(regex); }
    public static FilenameFilter getDirectoryFilter() throws SBMException { return new FileNameFilters.DirectoryFilter(); }
    public static FilenameFilter getNullFilter() throws SBMException { return new FileNameFilters.NullFilenameFilter(); }
    public static FilenameFilter getDateNameFilter(String filename, String dateFormat, boolean order) throws SBMException { return new FileNameFilters.DateFilenameFilter(filename,dateFormat,order); }
    public static FilenameFilter getWildcardFilter(String regex) throws SBMException { return new FileNameFilters.WildcardFilenameFilter(regex); }
    /**
     * The named class must be on the classpath, have a public no-argument constructor and
     * implement FilenameFilter; a failure at any step, including the cast, is wrapped in an
     * SBMException.
     */
    public static FilenameFilter getExternalFilter(String externalClassName) throws SBMException
    {
    	Class externalClass = null;
    	try{
    		externalClass = Class.forName(externalClassName);
    		return (FilenameFilter) externalClass.newInstance();
    	}
    	catch(Exception e){ throw new SBMException(e); }
    }




    public static String formatDateAsString(String mask) throws SBMException
    {
        String ret = "";
        try{
        	java.util.Calendar cal = Calendar.getInstance();
            java.util.Date d = cal.getTime();

	    		// Upper-case masks are mapped to SimpleDateFormat letters, where DD would mean day
	    		// of year, YYYY week year and MM in HH-MM month; for example HH-MM becomes HH-mm,
	    		// giving hours and minutes. Any other mask is passed on unchanged.
	    		if(mask.equals("MM-DD-YYYY")) mask="MM-dd-yyyy";
	    		else if(mask.equals("DD-MM-YYYY")) mask="dd-MM-yyyy";
	    		else if(mask.equals("YYYY-MM-DD")) mask="yyyy-MM-dd";
	    		else if(mask.equals("MM-DD")) mask="MM-dd";
	    		else if(mask.equals("DD")) mask="dd";
	    		else if(mask.equals("HH-MM")) mask="HH-mm";
	    		SimpleDateFormat sdf = new SimpleDateFormat(mask);
	    		ret = sdf.format(d);
        }
        catch( Exception e ){ throw new SBMException(e); }
        return ret;
    }




    public static String getDateNameFolder(String basePath, String pattern, boolean dateLast) throws SBMException
    {
    	String dateNameFolder = "";
    	 try{
    		// A blank or whitespace-only pattern leaves the base path alone; otherwise the date
    		// text is joined with a hyphen, so base path in with pattern DD and dateLast true
    		// gives in- followed by the two-digit day of month.
    		if(pattern.trim().equals("")) dateNameFolder = basePath;
    		else {
    			String datefolder = formatDateAsString(pattern);
    			if(dateLast) dateNameFolder = basePath + "-" + datefolder;
    			else dateNameFolder = datefolder  + "-" + basePath;
    		}
    	}
   	 	catch( Exception e ){ throw new SBMException(e); }
    	return dateNameFolder;
    }


}//end of class
