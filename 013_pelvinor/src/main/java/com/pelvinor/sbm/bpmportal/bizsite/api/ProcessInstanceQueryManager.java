package com.pelvinor.sbm.bpmportal.bizsite.api;

import com.pelvinor.common.filters.FilterConstants;
import com.pelvinor.sbm.bizmanage.util.PIMFilterXMLGenerator;
import com.pelvinor.sbm.bpmportal.query.ProcessInstanceQuery;
import com.pelvinor.sbm.bpmportal.query.TaskQuery;
import com.pelvinor.sbm.pim.service.svo.PIMFilter;
import com.pelvinor.util.NLog;

import java.util.Iterator;

/**
 * Query manager for process instance queries, which are persisted as PIM filters.
 *
 * @see BizSiteBean
 * @see TaskQuery
 */

public class ProcessInstanceQueryManager extends TaskQueryManager
{

    public ProcessInstanceQueryManager(BizSiteBean biz) {
        super(biz);

        // Assigned after super(biz), so this value overrides whatever the parent constructor set.
        filterTypeId = 10L;
    }

    /**
     * @see #createQuery
     */

    public TaskQuery createTemporaryQuery(String application, String taskType)
    {
        init();
        // A blank or whitespace-only application falls back to the name-only constructor. Unlike
        // createQuery, the result is not kept in workingQuery.
        ProcessInstanceQuery query = (application != null && application.trim().length() != 0 ) ? new ProcessInstanceQuery("DummyQuery", application, taskType ) : new ProcessInstanceQuery("DummyQuery");

        query.setFilterTypeId( FilterConstants.PROCESS_INSTANCE_QUERY );
        query.emptyWhereExprs();
        query.emptyOrderbyExprs();
        query.addNewRow();

        return query;
    }

    /**
     * @see #createQuery
     */

    public TaskQuery createQuery(String name)
    {
        init();

        workingQuery = new ProcessInstanceQuery(name);

        workingQuery.setFilterTypeId( FilterConstants.PROCESS_INSTANCE_QUERY );
        workingQuery.emptyWhereExprs();
        workingQuery.emptyOrderbyExprs();

        ( (ProcessInstanceQuery)workingQuery ).addNewRow();

        return workingQuery;
    }

    /**
     * @see #createQuery
     */

    public TaskQuery createQuery( String name, String application, String taskType)
    {
        init();
        workingQuery = new ProcessInstanceQuery( name, application, taskType );

        workingQuery.setFilterTypeId( FilterConstants.PROCESS_INSTANCE_QUERY );
        workingQuery.emptyWhereExprs();
        workingQuery.emptyOrderbyExprs();

        (( ProcessInstanceQuery )workingQuery ).addNewRow();

        return workingQuery;
    }


    /**
     * Retrives a PIM filter query object from the query cache by PIM filter map id.  The query cache
     * is reinitialized prior retriving the filter query object.
     *
     * @param pimFilterMapId the pim filter map id
     *
     * @return A TaskQuery object that has the supplied PIM filter map id, or null if none is found.
     */
    public TaskQuery getQuery(long pimFilterMapId)
    {
    	try {
		        // Clearing inited makes init() reload the cache, so a filter saved since the last
		        // load can still be found.
		        inited = false;
		        init();

		        // Id 0 is treated as no filter. removeQuery passes 0 when its name does not parse
		        // as a number.
		        if (pimFilterMapId == 0)
		            return null;

		        // we will be comparing PIMFilterMapID of the queries, not the name
		        String foundQueryId = null;

		        for (Iterator i=queries.keySet().iterator(); (i != null && i.hasNext()); ) {
		            String queryId = (String)i.next();

		            Object query = queries.get(queryId);

					if (query instanceof ProcessInstanceQuery)
					{
						// Matching is by PIM filter map id, not by cache key. If several cached
						// queries share an id, the last match seen is kept.
						if (((ProcessInstanceQuery)query).getPIMFilterMapID() == pimFilterMapId) {
							foundQueryId = ((ProcessInstanceQuery)query).getID();
						}
		            }
		            if (BizSiteBean.z)
		                break;
		        }

				return (foundQueryId != null) ? super.getQuery(foundQueryId) : null;
	}
	catch(NumberFormatException e) {throw e;
	}




    }


    /**
     * Persists the editing query as a PIM filter, creating a new filter or updating
     * the existing one, and then saves the query.
     */

    public void saveQuery()
    {
        ProcessInstanceQuery pQuery = (ProcessInstanceQuery) getEditingQuery();
        PIMFilter pimFilter = null;
        if (pQuery != null)
        {
            String xml = pQuery.getWhereClause();

            String name = pQuery.getName();

            String application = pQuery.getApplicationName();
            String taskType = pQuery.getTargetApplication();
            String description = pQuery.getDescription();
			String user = getCurrentUser();
	
			// If generation fails this is null, and the null is passed on to create or
			// setFilterXML as is.
			String blFilterXML = createBLPIMFilterXML(name, application, taskType, description, xml);
            NLog.portal.debug( "ProcessInstanceQueryManager: XML: "+blFilterXML);
			
            // A query that was never persisted gets a new PIM filter. A persisted one updates the
            // filter stored under its map id.
            if( pQuery.getPersistentState() == false ) { // create new

                pimFilter = PIMFilter.create( blFilterXML, user );
            } 
            else { // update existing

                pimFilter = PIMFilter.get( pQuery.getPIMFilterMapID() );

                pimFilter.setFilterName( name );
                pimFilter.setDescription( description );
				pimFilter.setFilterXML(blFilterXML);

                pimFilter.update();
				NLog.portal.debug( "ProcessInstanceQueryManager: filter xml updated is : "+ pimFilter.getFilterXML());
            }

            // we'll need the PIM filter id when regenerating filter object

            pQuery.setPIMFilterMapID( pimFilter.getFilterId() );
            // The filter id is stored on the query before the superclass save, so getQuery(long)
            // can match it later.
            super.saveQuery();
	
        }
    }

    /**
     * Removes the query object identified by a PIM filter id.  This will remove the query
     * object from the cache if it has been loaded.  It will also delete the persisted
     * PIM filter.
     *
     * @param name The PIM filter id of the query object to be removed.
     */

    public void removeQuery(String name)
    {
        if ( ( name == null ) || ( name.trim().length() == 0 ) ) {
            return;
        }

        try {
            long pimFilterId = 0;
            try {
                    pimFilterId = Long.parseLong(name.trim());
            } catch( NumberFormatException nfex ) {
                NLog.portal.error("ProcessInstanceQueryManager: "+nfex.getMessage());
            }

            // When the name did not parse, pimFilterId is still 0 here. The cache lookup returns
            // null, and PIMFilter.get is called with 0.
            TaskQuery query = getQuery( pimFilterId );

            // The cached query is removed under its own id, which need not equal the filter id
            // passed in.
            if (query != null)
                super.removeQuery(query.getID());

            PIMFilter filter = PIMFilter.get( pimFilterId );

            if (filter != null)
                filter.delete();
        } catch( Exception ex ) {
            // Any failure in lookup, cache removal or delete is logged and swallowed, so callers
            // get no error.
            NLog.portal.error("ProcessInstanceQueryManager: failed to remove query object", ex);
        }
    }

/**
 * @see TaskQueryManager#copyQuery
 */
     public void copyQuery(String originalQueryName, String clonedQueryName) throws java.lang.CloneNotSupportedException
     {
         init();

         if (originalQueryName == null || originalQueryName.trim().length() == 0)
             return;

         if (clonedQueryName == null || clonedQueryName.trim().length() == 0)
             return;

         originalQueryName = originalQueryName.trim();
         clonedQueryName = clonedQueryName.trim();

         // The cache is looked up by trimmed name. A cached value of another type throws
         // ClassCastException here.
         ProcessInstanceQuery originalQuery =
             (ProcessInstanceQuery)queries.get(originalQueryName);

         if (originalQuery == null)
             return;

         ProcessInstanceQuery clonedQuery =
              (ProcessInstanceQuery) originalQuery.clone();

         NLog.portal.debug("ProcessInstanceQueryManager: copyQuery : " + clonedQueryName);
         clonedQuery.setName(clonedQueryName);
         NLog.portal.debug("ProcessInstanceQueryManager: copyQuery after setting : " + clonedQuery.getName());

            workingQuery = clonedQuery;
            saveQuery();

         // The clone is cached under its id after saving, alongside the original.
         queries.put( clonedQuery.getID(), clonedQuery );

}

    protected String createBLPIMFilterXML(String filterName, String appName, String templateName,
            String description, String where) {
    	String xml = null;
    	try {
    		// Any generator exception is logged and null is returned instead.
    		xml = PIMFilterXMLGenerator.generate(filterName, appName, templateName, description, where);
    	} catch(Exception e) {
    		NLog.portal.error("ProcessInstanceQueryManager:createBLPIMFilterXML ", e);
    	}
    	return xml;
    }

}
