package com.pelvinor.sbm.bpmportal.query.data;

import com.pelvinor.common.appinfo.AppInfo;
import com.pelvinor.common.appinfo.AppInfoKeeper;
import com.pelvinor.common.filters.FilterConstants;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.ABoolean;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.ADateTime;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.ADecimal;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.ADouble;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.ALong;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.AString;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.AURL;
import com.pelvinor.sbm.bpmportal.query.data.general.GAppName;
import com.pelvinor.sbm.bpmportal.query.data.general.GCreator;
import com.pelvinor.sbm.bpmportal.query.data.general.GDueDate;
import com.pelvinor.sbm.bpmportal.query.data.general.GInstanceID;
import com.pelvinor.sbm.bpmportal.query.data.general.GPriority;

import java.util.ArrayList;

/**
 * This class (DataManager.java) manages querable(Queriable) Data from application and generic fields
 * of instance/task.
 *
 */
public class DataManager {
    /**
     * Stored as given, so it may be null, empty or blank; getApplicationName returns it unchanged.
     */
    private String                 appName = null;
    /**
     * Filled once by the constructor and never rebuilt afterwards.
     */
    private IData[]                querableData = null;
    
    /**
     * Allocates a <code>DataManager</code> object.  Initializes
     * the data member <code>appName</code> with the supplied <code>String</code>
     * and populates <code>IData</code>.  Searches all fields - both generic
     * and all available data fields associated with the supplied application.
     *
     * @param    appName        application name
     * @param    queryType        type of query, eg. Instance Query, task query
     */
    public DataManager(String appName, long queryType) {
        this.appName = appName;
        prepareQuerableData(appName, queryType);
    }
    
    /**
     * Prepares all the querable data fields - both generic and application 
     * specific.
     * 
     * @param appName name of the application
     * @param queryType  type of query, eg. Instance Query, task query
     */
    private void prepareQuerableData(String appName, long queryType)
    {
        // Generic fields are added before application fields, so the array always starts with them
        // and then follows dataslot order.
        ArrayList<IData> al = new ArrayList<IData>();
        
        /* prepare generic fields */
        if (appName == null || appName.length() == 0) {
            // The application-name field is offered only when no application is given.
            al.add(new GAppName(appName));
        }
        al.add(new GCreator());
        al.add(new GDueDate());
        al.add(new GInstanceID());
        al.add(new GPriority());
        
        /* prepare application-specific fields */
        if (appName != null && appName.trim().length() != 0) {
            // A name of only blanks passes neither check, so it gets no application-name field and
            // no application-specific fields.
            appendAppSpecificData(al, AppInfoKeeper.getAppInfo(appName), queryType);
        }
        querableData = al.toArray(new IData[0]);
    }
    
    /**
     * Appends the application specific data to the supplied list.
     * 
     * 
     * @param al  list the data fields are added to
     * @param appInfo  information of the application
     * @param queryType  type of query, eg. Instance Query, task query
     */
    private void appendAppSpecificData(ArrayList<IData> al, AppInfo appInfo, long queryType) 
    {	
		/* prepare application-specific fields */
    	String dataslots[]  = appInfo.getDataslots();
    	// An application without dataslots adds nothing here; the generic fields already added are
    	// kept.
    	if (dataslots == null || dataslots.length == 0) return;
    	
    	boolean isGlobal = false;
    	for (int i = 0; i < dataslots.length; i++) {
    		/* a global task query only includes global dataslots */
    		isGlobal = appInfo.getDataslotScope(dataslots[i]);
    		// Any query type other than the global task query takes every dataslot regardless of
    		// scope.
    		if (queryType != FilterConstants.GLOBAL_TASK_QUERY || isGlobal)
    		{
    			String type = appInfo.getDataslotType(dataslots[i]);

    			/* document, XML, object, map and list dataslots are not queryable */
    			if (type != null && !type.equals("DOCUMENT") 
    				&& !type.equals("XML")
    				&& !type.equals("OBJECT")
    				&& !type.equals("MAP") && !type.equals("LIST"))
    			{
    				// Types are matched case-sensitively; a type name in another case falls
    				// through to the string field below.
    				if (type.equals("BOOLEAN"))
    				{
    					ABoolean dataslot = new ABoolean(dataslots[i]);
    					dataslot.setIsGlobal(isGlobal);
    					al.add(dataslot);
    					continue;
    				}
    				if (type.equals("URL"))
    				{
    					AURL dataslot = new AURL(dataslots[i]);
    					dataslot.setIsGlobal(isGlobal);
    					al.add(dataslot);
    					continue;
    				}
    				if (type.equals("DATETIME"))
    				{
    					// The date-only flag is read per dataslot from the application info, and
    					// there is no setter to change it later.
    					ADateTime dataslot = new ADateTime(
    						dataslots[i], appInfo.isDataslotDateOnly(dataslots[i]));
    					dataslot.setIsGlobal(isGlobal);
    					al.add(dataslot);
    					continue;
    				}
    				if (type.equals("LONG"))
    				{
    					ALong dataslot = new ALong(dataslots[i]);
    					dataslot.setIsGlobal(isGlobal);
    					al.add(dataslot);
    					continue;
    				}
    				if (type.equals("DOUBLE"))
    				{
    					ADouble dataslot = new ADouble(dataslots[i]);
    					dataslot.setIsGlobal(isGlobal);
    					al.add(dataslot);
    					continue;
    				}
    				if (type.equals("DECIMAL"))
    				{
    					ADecimal dataslot = new ADecimal(dataslots[i]);
    					dataslot.setIsGlobal(isGlobal);
    					al.add(dataslot);
    					continue;
    				}
    				/* any other type is queried as a string */
    				AString dataslot = new AString(dataslots[i]);
    				// Each field, of any type, keeps the scope read for its own dataslot.
    				dataslot.setIsGlobal(isGlobal);
    				al.add(dataslot);
    			}
    		}
    	}
    }  

    /**
     * Gets the application name.
     *
     * @return    Application Name
     */
    public String getApplicationName() {
        return appName;
    }
    
    /**
     * Returns all the querable data(fields) for the applicaitons
     *
     * @return    <code>IData</code> List
     */
    public IData[] getQuerableData() {
        // Returns the internal array itself, so changes to its entries are seen by every later
        // caller.
        return querableData;
    }

}
