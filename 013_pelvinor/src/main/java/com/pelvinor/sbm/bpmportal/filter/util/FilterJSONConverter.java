/*
 * Serializes the data behind a task filter editor with the BizLogic ConverterService.
 * getGeneralQueryFilterData collects from a BizSiteBean the templates and versions, priorities,
 * presentation types, task statuses, queues and the user's and global filters. It packs them into
 * one QueryFilterBean whose selections come from an existing TaskFilterQuery or from the user
 * profile, then serializes it. getAppQueryFilterData collects, for one template, its other
 * versions and its dataslots except those typed LIST, MAP, XML, DOCUMENT or OBJECT into a
 * Workstep. Both methods wrap their single bean in a one-element list and pass it to getJSON with
 * the metadata from getHeaderDisabledMetaData.
 */
package com.pelvinor.sbm.bpmportal.filter.util;

import com.pelvinor.common.appinfo.AppInfo;
import com.pelvinor.common.appinfo.AppInfoKeeper;
import com.pelvinor.commons.dcs.main.ConverterResource;
import com.pelvinor.commons.dcs.main.ConverterService;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteBean;
import com.pelvinor.sbm.bpmportal.bizsite.api.GlobalTaskQueryManager;
import com.pelvinor.sbm.bpmportal.bizsite.api.OutOfBoxQueryManager;
import com.pelvinor.sbm.bpmportal.bizsite.api.TaskQueryManager;
import com.pelvinor.sbm.bpmportal.bizsite.beans.FilterBean;
import com.pelvinor.sbm.bpmportal.bizsite.beans.FilterListBean;
import com.pelvinor.sbm.bpmportal.filter.data.Dataslot;
import com.pelvinor.sbm.bpmportal.filter.data.QueryFilterBean;
import com.pelvinor.sbm.bpmportal.filter.data.Workstep;
import com.pelvinor.sbm.bpmportal.query.TaskQuery;
import com.pelvinor.sbm.bpmportal.task.filter.model.TaskFilterQuery;
import com.pelvinor.sbm.bpmportal.task.filter.model.TaskStatusType;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.util.UserProfile;
import com.pelvinor.sbm.util.SBMUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeSet;

public class FilterJSONConverter {
    public FilterJSONConverter() {
        super();
    }

    /**
     * A null taskFilterQuery means a new filter and falls back to the profile's defaults. A
     * non-null one means an existing filter and drives the selected values. A null taskFilterName
     * selects the profile's default filter id. The profile's converter resource is used for
     * serialization.
     */
    public static String getGeneralQueryFilterData( BizSiteBean bizSiteBean ,
                                                    TaskFilterQuery taskFilterQuery ,
                                                    String taskFilterName ,
                                                    UserProfile usrProfile ) {

        List<String> appNames = new LinkedList<String>();
        // Each inner list is a triple of [version key, template name, version display name].
        List<List<String>> versionNames = new LinkedList<List<String>>();

        ConverterResource cr = usrProfile.getBizlogicConvRes(); // resource for
                                                                // serialization
        // getting all the templates and versions from Biz site
        Map<String , Map<String , Map<String , String>>> mapTemplates = bizSiteBean.getApplications();

        if ( null != mapTemplates && mapTemplates.size() > 0 ) {

            //sorting the template names
            Set<String> st = new TreeSet<String>( mapTemplates.keySet() );

            appNames.addAll( st );

            if ( appNames.size() > 0 ) {
                for (Iterator<String> itApp = appNames.iterator(); itApp.hasNext();) {
                    String appName = itApp.next();
                    Map<String , Map<String , String>> mapVersions = mapTemplates.get( appName ); // version
                                                                                                  // Map
                    if ( null != mapVersions && mapVersions.size() > 0 ) {

                        Set<Entry<String , Map<String , String>>> setVersionEntries = mapVersions.entrySet();
                        for (Iterator<Entry<String , Map<String , String>>> itVersionMap = setVersionEntries.iterator(); itVersionMap.hasNext();) {

                            Entry<String , Map<String , String>> entr = itVersionMap.next();
                            List<String> vName = new LinkedList<String>();
                            String appVerValue = entr.getKey();

                            // The display name is looked up in the version's own inner map using
                            // the version key itself, and is null if that key is absent.
                            String appVerDisplayName = entr.getValue().get( appVerValue );

                            // Example: template "Loan" with version key "Loan_v2" mapped to
                            // "Version 2" adds ["Loan_v2", "Loan", "Version 2"].
                            vName.add( appVerValue );
                            vName.add( appName ); // parent template name
                            vName.add( appVerDisplayName );

                            versionNames.add( vName );
                        }
                    }
                }
            }
        }

        List<String> prNames = PortalUtil.self().getPriorities();

        List<String> presTypes = PortalUtil.self().getPresentationTypes();

        // Statuses are sent as the enum constants' toString values, in declaration order.
        TaskStatusType statusType[] = TaskStatusType.values();
        List<String> taskStatuses = new LinkedList<String>();
        for (TaskStatusType st : statusType) {
            taskStatuses.add( st.toString() );
        }

        List<String> queues = bizSiteBean.getQueues();

        boolean exclusiveWithinSession = false;

        // getting FilterList
        List<TaskQuery> qList = new ArrayList<TaskQuery>();
        TaskQueryManager tQueryMngr = bizSiteBean.getTaskQueryManager();
        if ( tQueryMngr != null ) {
            TaskQuery[] taskQuries = tQueryMngr.getQueries();
            if ( taskQuries != null )
                qList.addAll( Arrays.asList( taskQuries ) );
        }
        OutOfBoxQueryManager obfQueryMngr = bizSiteBean.getOBFQueryManager();
        if ( obfQueryMngr != null ) {
            TaskQuery[] taskQuries = obfQueryMngr.getQueries();
            if ( taskQuries != null )
                qList.addAll( Arrays.asList( taskQuries ) );
        }
        GlobalTaskQueryManager gtQueryMngr = bizSiteBean.getGTQueryManager();
        if ( gtQueryMngr != null ) {
            TaskQuery[] taskQuries = gtQueryMngr.getQueries();
            if ( taskQuries != null )
                qList.addAll( Arrays.asList( taskQuries ) );
        }
        TaskQuery[] queries = qList.toArray( new TaskQuery[0] );
        FilterListBean flBean = new FilterListBean( "" , queries , cr.getLocale() , "" , true );

        Map<String , List<FilterBean>> taskFilterMap = new HashMap<String , List<FilterBean>>();

        flBean.setAllFilterBeans();
        // The user's own filters go out as returned, while the global filters get localized
        // display names first.
        taskFilterMap.put( "taskFilters" , flBean.getMyFilterList() );

        taskFilterMap.put( "globalFilters" , getLocalizedFilterBean( flBean.getGlobalFilterList() , usrProfile.getLocale() ) );

        String selectedApp = null;
        String appName = "";
        String version = "";
        selectedApp = usrProfile.getDefaultApp();
        // A null default app becomes "", so the else branch later sets an empty app and version.
        selectedApp = ( selectedApp == null ) ? "" : selectedApp;
        // the default app is a template version; its parent is the default application
        if ( null != selectedApp && selectedApp.trim().length() > 0 ) {
            // The default app is a version key, so its parent in AppInfo gives the application
            // name to preselect.
            appName = AppInfoKeeper.getAppInfo( selectedApp ).getParent();
            version = selectedApp;
        } else {
            appName = "";
            version = "";
        }

        QueryFilterBean queryFilterBeansObj = new QueryFilterBean( appNames , versionNames , prNames , taskStatuses , presTypes , queues , exclusiveWithinSession , null , null , taskFilterMap );

        // Three cases: an existing filter with an application selects its first entry. A new
        // filter uses the profile default. An existing filter with no application gets an empty
        // default, so the profile default does not leak into it.
        if ( taskFilterQuery != null && taskFilterQuery.getApplication() != null && taskFilterQuery.getApplication().size() > 0 ) {
            queryFilterBeansObj.setSelectedApp( taskFilterQuery.getApplication().get( 0 ) );
        } else if(taskFilterQuery == null){
            queryFilterBeansObj.setDefaultApp( appName );
        } else { //incase of edit filter(existing filter) if the filter query object has empty application, then set the app name as empty
            queryFilterBeansObj.setDefaultApp("");
        }

        // Same three cases as the application, applied to the template version.
        if ( taskFilterQuery != null && taskFilterQuery.getTemplateName() != null && taskFilterQuery.getTemplateName().size() > 0 ) {
            queryFilterBeansObj.setSelectedVersion( taskFilterQuery.getTemplateName().get( 0 ) );
        } else if(taskFilterQuery == null){
            queryFilterBeansObj.setDefaultVersion( version );
        } else { //incase of edit filter(existing filter) if the filter query object has empty version, then set the version as empty
          queryFilterBeansObj.setDefaultVersion("");
        }

        // Priority has no profile default, so it falls back to "" for both new and existing
        // filters.
        if ( taskFilterQuery != null && taskFilterQuery.getPriority() != null && taskFilterQuery.getPriority().size() > 0 ) {
            queryFilterBeansObj.setSelectedPriority( taskFilterQuery.getPriority().get( 0 ) );
        } else {
            queryFilterBeansObj.setDefaultPriority("");
        }

        // Only the first element of each multi-valued criterion is carried over to the editor.
        if ( taskFilterQuery != null && taskFilterQuery.getWorkStepNames() != null && taskFilterQuery.getWorkStepNames().size() > 0 ) {
            queryFilterBeansObj.setSelectedWorkstep( taskFilterQuery.getWorkStepNames().get( 0 ) );
        }
        if ( taskFilterQuery != null && taskFilterQuery.getStatus() != null ) {
            queryFilterBeansObj.setSelectedTaskStatus( taskFilterQuery.getStatus().name() );
        }

        //if creator -> queue -> performer is added, set the correct field and its value
        if ( taskFilterQuery != null ) {
            if ( taskFilterQuery.getCreator() != null && taskFilterQuery.getCreator().size() > 0 ) {
                queryFilterBeansObj.setSelectedPerformerType( "creator" );
                queryFilterBeansObj.setSelectedPerformer( taskFilterQuery.getCreator().get( 0 ) );
            } else if ( taskFilterQuery.getQueue() != null && taskFilterQuery.getQueue().size() > 0 ) {
                queryFilterBeansObj.setSelectedPerformerType( "queue" );
                queryFilterBeansObj.setSelectedPerformer( taskFilterQuery.getQueue().get( 0 ) );
            } else if ( taskFilterQuery.getPerformer() != null && taskFilterQuery.getPerformer().size() > 0 ) {
                queryFilterBeansObj.setSelectedPerformerType( "user" );
                queryFilterBeansObj.setSelectedPerformer( taskFilterQuery.getPerformer().get( 0 ) );
            }
        }

        // set the default filter id
        if(taskFilterName == null ) {
          String defaultFilterId = usrProfile.getDefaultFilterId ();
          defaultFilterId = (defaultFilterId == null) ? "" : defaultFilterId;
          queryFilterBeansObj.setDefaultFilterId( defaultFilterId );
        }
        else {
          queryFilterBeansObj.setSelectedTaskFilter( taskFilterName );
        }
        List<QueryFilterBean> listFilterBeans = new ArrayList<QueryFilterBean>();
        listFilterBeans.add( queryFilterBeansObj );

        // The same header-disabled metadata is used by both public methods.
        Map<String , Object> typeInfo = getHeaderDisabledMetaData();

        return getJSON( listFilterBeans , typeInfo , cr );
    }

    /**
     * Returns the other versions of the given template and the template's
     * dataslots in serialized form.
     *
     * @param cr resource for serialization
     **/
    public static String getAppQueryFilterData( BizSiteBean bizSiteBean , String parentAppName , String appName , ConverterResource cr ) {

        Map<String , Map<String , Map<String , String>>> mapTemplates = bizSiteBean.getApplications();
        // Despite its name, this list holds version triples in the same [version key, template
        // name, display name] layout as getGeneralQueryFilterData.
        List<List<String>> workStepNames = new LinkedList<List<String>>();
        List<Dataslot> dataSlots = new LinkedList<Dataslot>();

        if ( null != mapTemplates ) {
            Map<String , Map<String , String>> mapVersions = mapTemplates.get( parentAppName ); // version
                                                                                                // Map
            if ( null != mapVersions ) {

                //sorting the version map
                Map<String , String> sortedMapVersions = SBMUtil.getSortedMapByValue( mapVersions.get( appName ) );

                if ( null != sortedMapVersions && sortedMapVersions.size() > 0 ) {
                    Set<Entry<String , String>> setVersionEntries = sortedMapVersions.entrySet();
                    for (Iterator<Entry<String , String>> itVersionMap = setVersionEntries.iterator(); itVersionMap.hasNext();) {
                        Entry<String , String> entr = itVersionMap.next();
                        String appVerValue = entr.getKey();
                        String appVerDisplayName = entr.getValue();

                        // skip the entry carrying the template's own name
                        if ( appVerValue != null && !appVerValue.equals( appName ) ) {
                            List<String> vName = new LinkedList<String>();

                            vName.add( appVerValue );
                            vName.add( appName ); // parent template name
                            vName.add( appVerDisplayName );

                            workStepNames.add( vName );
                        }
                    }
                }

                // Dataslots are read from the AppInfo of appName itself, not from its parent.
                AppInfo appInfo = AppInfoKeeper.getAppInfo( appName );
                String[] wsDataslot = appInfo.getDataslots();
                if ( null != wsDataslot && wsDataslot.length > 0 ) {

                    String[] wsTaskColumnDs = appInfo.getDisplayDataslotName();

                    for (String wsDsName : wsDataslot) {
                        String wsDsType = appInfo.getDataslotType( wsDsName );
                        // Comparisons ignore case. A null type passes the filter because
                        // equalsIgnoreCase(null) is false.
                        if ( (!"LIST".equalsIgnoreCase( wsDsType )) && (!"MAP".equalsIgnoreCase( wsDsType )) && (!"XML".equalsIgnoreCase( wsDsType )) && (!"DOCUMENT".equalsIgnoreCase( wsDsType )) && (!"OBJECT".equalsIgnoreCase( wsDsType )) ) {
                            String wsDsDataSubType = appInfo.getDataslotType( wsDsName );
                            String wsDsDataDefVal = appInfo.getDataslotValue( wsDsName );
                            // The boolean scope value is passed as the Dataslot's array flag.
                            boolean wsDsIsArray = appInfo.getDataslotScope( wsDsName );
                            // Marks whether this dataslot is one of the AppInfo display dataslots.
                            boolean isTaskColDs = isTaskColDs( wsTaskColumnDs , wsDsName );

                            Dataslot dataslot = new Dataslot( appName , wsDsType , wsDsName , wsDsDataSubType , wsDsDataDefVal , wsDsIsArray , isTaskColDs );
                            dataSlots.add( dataslot );
                        }
                    }
                }
            } // end if version map not null
        } // end if mapTemplates not null

        // When the template or version is not found, a Workstep with two empty lists is still
        // serialized.
        Workstep workstep = new Workstep( workStepNames , dataSlots );

        List<Workstep> listWorkSteps = new ArrayList<Workstep>();
        listWorkSteps.add( workstep );

        String jsonStr = getJSON( listWorkSteps , getHeaderDisabledMetaData() , cr );
        return jsonStr;
    }

    // checks whether the dataslot is one of the task column dataslots
    private static boolean isTaskColDs( String[] wsTaskColumnDs , String wsDsName ) {

        if ( null != wsDsName && null != wsTaskColumnDs && wsTaskColumnDs.length > 0 ) {
            for (String taskColDsName : wsTaskColumnDs) {
                if ( wsDsName.equals( taskColDsName ) ) {
                    return true;
                }
            }
        }
        return false;
    }

    // Common Method which will be used by all other methods in this class for
    // creating Serialized output String
    // using BizLogic ConverterService
    private static String getJSON( Object objectList , Map<String , Object> typeInfo , ConverterResource cr ) {

        return ConverterService.convertToString( objectList , typeInfo , cr );
    }

    // will return metadata map which will indicate not to serialize the members
    // as part of Header/Header Group
    // the setting is stored in a Map under key "AnnotationOption"
    private static Map<String , Object> getHeaderDisabledMetaData() {
        Map<String , Object> typeInfo = new HashMap<String , Object>();
        Map<String , Object> annotationOptions = new HashMap<String , Object>();
        annotationOptions.put( "GridAnn.header" , false );
        typeInfo.put( "AnnotationOption" , annotationOptions );
        return typeInfo;
    }

    // sets the localized title of each filter as its display name
    private static List<FilterBean> getLocalizedFilterBean( List<FilterBean> filterBeans , Locale locale ) {
        if ( !filterBeans.isEmpty() && locale != null ) {
            for (FilterBean filterBean : filterBeans) {
                String filterName = filterBean.getName();
                String key = new StringBuilder().append( "bpmportal.filter." ).append( filterName ).append( "." ).append( "title" ).toString();
                filterBean.setDisplayName( PortalUtil.prepareLocalizedMessage( BizManageConfiguration.BizManageResources.getBundle( locale ) , key , filterName , null ) );
            }
        }
        return filterBeans;
    }
}
