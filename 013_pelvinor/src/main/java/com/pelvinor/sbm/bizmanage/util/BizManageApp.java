/*
 * Builds the lists of management applications offered to a manager from property files in the
 * configured applications directory, read through the shared file cache. Each file names
 * application IDs in the comma-separated "Applications" key and gives each ID .label, .url,
 * .urlTarget, .description and .categories entries. getAppListForManager and getAppListForManager1
 * parse the one file named after uc_key and group its applications into an overall list plus one
 * group per distinct category name. getAppListForManager1 also checks Execute permission and
 * builds request-bound ManagementApplication objects. getAllApps scans every file that AppFilter
 * accepts and collects the distinct labels.
 */
package com.pelvinor.sbm.bizmanage.util;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.api.Category;
import com.pelvinor.sbm.bizmanage.api.ManagementApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class BizManageApp {
	
	public static Vector getAppListForManager (String uc_key) throws Exception {
		final boolean abort = BizManageConfiguration.z;
	    // The result holds the overall "all" category first, then one ApplicationCategory per
	    // distinct category name.
	    Vector appList = new Vector (); //Vector of categories
	    try {
	    Properties appProps = new Properties ();
	    // The path is a plain concatenation, so key "MGR" reads applicationsDir followed by
	    // "MGR.app"; applicationsDir must therefore end with a separator.
	    appProps = (Properties) BizManageConfiguration.fileCache.getDataFromFile(BizManageConfiguration.applicationsDir + uc_key + ".app", 2);
		String appENames = appProps.getProperty ("Applications");
	    String applNameStrID = null;
	    String applLabel = null;
	
	    String applURL = null;
	    String applURLTarget =  null;
	    String applDesc = null;
	    String categories = null;
	    Hashtable hash = new Hashtable (); // to hold list of all distinct categories
	     
	    // IDs are split on commas but not trimmed, so "a, b" yields the ID " b" and the lookup key
	    // " b.label". Category names below, by contrast, are trimmed.
	    StringTokenizer st = new StringTokenizer (appENames,",");
	    // This category, named ALL_LC ("all"), receives every application in file order, whether
	    // or not the application lists categories.
	    ApplicationCategory app = new ApplicationCategory (BizLogicConnection.ALL_LC); //category All
	    String category = null;
	    ApplicationCategory category_ref = null;
	    while (st.hasMoreTokens ()) {
	        applNameStrID = st.nextToken ();
	        applLabel = appProps.getProperty (applNameStrID+".label");
	        applURL = appProps.getProperty (applNameStrID+".url");
	        applURLTarget = appProps.getProperty(applNameStrID+".urlTarget");
	        applDesc = appProps.getProperty (applNameStrID+".description");
	        categories = appProps.getProperty (applNameStrID+".categories");
	        // The entry order is label, url, urlTarget, description, and a missing property leaves
	        // null in its slot. The same array is passed to the "all" category and to each named
	        // category.
	        String [] appStr = {applLabel, applURL, applURLTarget, applDesc};
	        app.addApplication (appStr);
	        if (categories != null) {
	            StringTokenizer st1 = new StringTokenizer (categories,",");
	            while (st1.hasMoreTokens ()) {
	                category = (st1.nextToken ()).trim ();
	                // The Hashtable keyed by trimmed name merges repeats. For example,
	                // a.categories="Ops, HR" and b.categories="HR" give Ops holding a and HR
	                // holding a then b, with each category created on first sight.
	                category_ref = (ApplicationCategory)hash.get (category);
	                if (category_ref == null) {
	                    category_ref = new ApplicationCategory (category);
	                    hash.put (category, category_ref);												
	                }
	                category_ref.addApplication (appStr);
					if (abort)	break;
	             }	
				 if (abort)	break;
	        }
	    }
	    //Add the All application category as a category
	    appList.addElement (app);
	    //Add all the categories to the appList vector
	    Enumeration e = hash.elements ();
	    while (e.hasMoreElements ()) {
	        appList.addElement (e.nextElement ());
	        if (abort)	break;
	    }
	    return appList;
		} catch (FileNotFoundException f_ex) {}
	    return appList;
	}
	
	/**
	 * Returns a two-entry list: first the permitted ManagementApplication objects in file order,
	 * then the Category objects. req supplies the ACL user for the permission check, and req and
	 * res are handed to each ManagementApplication.
	 */
	public static ArrayList getAppListForManager1 (String uc_key, HttpServletRequest req, HttpServletResponse res) throws Exception {
		final boolean abort = BizManageConfiguration.z;
	    ArrayList appList = new ArrayList(); //ArrayList of categories
	    try {
	    Properties appProps = new Properties ();
	    appProps = (Properties) BizManageConfiguration.fileCache.getDataFromFile(BizManageConfiguration.applicationsDir + uc_key + ".app", 2);
		String appENames = appProps.getProperty ("Applications");
	    String applNameStrID = null;
	    String applLabel = null;
	    String applURL = null;
	    String applURLTarget =  null;
	    String applDesc = null;
	    String categories = null;
	    Hashtable hash = new Hashtable (); // to hold list of all distinct categories
	     
	    StringTokenizer st = new StringTokenizer (appENames,",");
	    
	    ArrayList allAppTree = new ArrayList();
	    ManagementApplication managementapp_all = null;

	    String category = null;
	    Category category_ref = null;
	    while (st.hasMoreTokens ()) {
	        applNameStrID = st.nextToken ();
	        applLabel = appProps.getProperty (applNameStrID+".label");
	        // Auth
	        try {
				// When maPermission denies "Execute" on the label for the ACL user derived from
				// req and uc_key, and abort is false, the ID is skipped before its other
				// properties are read, so it appears in neither returned list.
				if (!ACLManagerFacade.maPermission(BizManageBean.getSBMACLUser(req,uc_key),applLabel,"Execute") && !abort)
					continue;
			} catch (RuntimeException f_ex) {
			    // A runtime failure in the permission check propagates to the caller unchanged.
			    throw f_ex;
			}
	        applURL = appProps.getProperty (applNameStrID+".url");
	        applURLTarget = appProps.getProperty(applNameStrID+".urlTarget");
	        applDesc = appProps.getProperty (applNameStrID+".description");
	        categories = appProps.getProperty (applNameStrID+".categories");
	        // One ManagementApplication is built per permitted ID, and the same object is added to
	        // the overall list and to every category it names.
	        managementapp_all = new ManagementApplication(applNameStrID, applLabel,applURL,applURLTarget,applDesc,req,res);
	        allAppTree.add(managementapp_all);
	        if (categories != null) {
	            StringTokenizer st1 = new StringTokenizer (categories,",");
	            while (st1.hasMoreTokens ()) {
	                category = (st1.nextToken ()).trim ();
	                category_ref = (Category)hash.get (category);
	                if (category_ref == null) {
	                    category_ref = new Category (category);
	                    hash.put (category, category_ref);
	                }
	                category_ref.addApplication (managementapp_all);
					if (abort)	break;
	             }
				 if (abort)	break;
	        }
	    }
	    //First entry: list of all permitted applications
	    appList.add(allAppTree);
	    //Second entry: list of all categories
	    ArrayList sortedCat = new ArrayList();
	    // sortedCat is filled in Hashtable enumeration order; nothing in this method sorts it.
	    Enumeration e = hash.elements ();
	    while (e.hasMoreElements ()) {
	    	sortedCat.add(e.nextElement());
	    	if (abort)	break;
	    }
	    appList.add(sortedCat);
        return appList;
		} catch (FileNotFoundException f_ex) {
	    }
	    // After a FileNotFoundException the list has zero entries rather than two, so callers must
	    // check its size before reading either entry.
	    return appList;
	}

    /**
     * Returns the distinct application labels across every accepted file. The result is empty when
     * the directory is absent, when listing it fails, or when no file is accepted.
     */
    public static ArrayList getAllApps(){
	  final boolean abort = BizManageConfiguration.z;
      File appDir = new File (BizManageConfiguration.applicationsDir);
      ArrayList allApps = new ArrayList();
      try{
          if (!appDir.exists())
              return allApps;
      } catch (Exception ex){
          throw ex;
      }
      String [] filteredApps = null;
      try{
          // File.list returns null if the path is not a directory or an I/O error occurs; that
          // case is handled just below.
          filteredApps = appDir.list (new AppFilter ());
      } catch (Exception e4){
          return allApps;
      }
      try{
          if (filteredApps == null || filteredApps.length == 0)
              return allApps;
      } catch (Exception e1){
          throw e1;
      }
      String applFileName = null;
      Properties properties = null;
      try{
          for (int i = 0; i < filteredApps.length; i ++){
              applFileName = filteredApps [i];
              // Each file name is appended directly to applicationsDir, the same concatenation
              // used by the per-manager methods.
              properties = (Properties) BizManageConfiguration.fileCache.getDataFromFile(BizManageConfiguration.applicationsDir +applFileName,  2);
              String appENames = properties.getProperty ("Applications");
              String applNameStrID = null;
              String applLabel = null;

              StringTokenizer st = new StringTokenizer (appENames,",");
              while (st.hasMoreTokens ()) {
                  applNameStrID = st.nextToken ();
                  applLabel = properties.getProperty (applNameStrID+".label");
                  // The linear contains check keeps labels unique across all files in first-seen
                  // order, and a missing label contributes at most one null entry.
                  if (allApps.contains (applLabel))
                      continue;
                  else
                      allApps.add (applLabel);
					if (abort)	break;
              }
              if (abort)	break;
          }
			
      } catch (Exception e){
      }
      // Any exception while reading the files ends the scan quietly and returns the labels
      // gathered so far.
      return allApps;
  }  

}
