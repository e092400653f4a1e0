/*
 * Holds integer codes in three groups: database kinds, query identifiers and time-filter kinds.
 * Interface fields are implicitly public, so these are visible everywhere. Values overlap between
 * groups, for example ORACLE and GETACTIVEINSTANCES are both 1, so a code alone does not tell
 * which group it belongs to.
 */
package com.pelvinor.sbm.bizmanage.util;

public interface QueryType {
    static final int NONE=-1;
    static final int ORACLE=1;
    static final int MSSQL=6;
    static final int INFORMIX=11;
    static final int SYBASE=16;
    static final int INGRESS=21;
    static final int DB2=26;
    static final int OPENEDGE=31;
    static final int JASMINE=100;
    static final int DEFAULTDB=ORACLE;

    /**
     * Holds five of the database codes; INFORMIX, INGRESS, JASMINE and NONE are not listed.
     */
    static final int [] DBLIST = {ORACLE,MSSQL,SYBASE,DB2,OPENEDGE};

    /**
     * Query codes run from 1 to 28 with no gaps.
     */
    static final int GETACTIVEINSTANCES=1;
    static final int GETACTIVEPROCESSINSTANCES=2;
    static final int GETINSTANCECOUNTS=3;
    static final int GETATOMICWORKSTEPS=4;
    static final int GETCOMPLETEDINSTANCES=5;
    static final int GETCURRENTTASKSBYAPPLICATION=6;
    static final int GETCURRENTTASKSBYPERFORMER=7;
    static final int GETDATASLOTNAMELIST=8;
    static final int GETDATASLOTTABLENAME=9;
    static final int GETDISTINCTVALUES=10;
    static final int GETPROCESSTEMPLATEIDS=11;
    static final int GETOVERDUEINSTANCECOUNT=12;
    static final int GETOVERDUEINSTANCES=13;
    static final int GETREMOVEDINSTANCES=14;
    static final int GETSUMMARYBYAPPLICATION=15;
    static final int GETCOMPLETEDSUMMARYBYAPPLICATION=16;
    static final int GETREMOVEDSUMMARYBYAPPLICATION=17;
    static final int GETSUSPENDEDSUMMARYBYAPPLICATION=18;
    static final int GETSUMMARYBYCREATOR=19;
    static final int GETCOMPLETEDSUMMARYBYCREATOR=20;
    static final int GETREMOVEDSUMMARYBYCREATOR=21;
    static final int GETSUSPENDEDSUMMARYBYCREATOR=22;
    static final int GETSUMMARYBYPRIORITY=23;
    static final int GETCOMPLETEDSUMMARYBYPRIORITY=24;
    static final int GETREMOVEDSUMMARYBYPRIORITY=25;
    static final int GETSUSPENDEDSUMMARYBYPRIORITY=26;
    static final int GETSUSPENDEDINSTANCES=27;
    static final int GETTASKPERFORMERS=28;
    
    /**
     * A literal equal to the highest query code, so adding a query means raising it by hand.
     */
    static final int TOTALNUMBEROFQUERIES =28; 
    
    /**
     * Filter codes start at 0, unlike the query codes.
     */
    static final int HOURSFILTER=0;
    static final int DAYSFILTER=1;
    static final int WEEKSFILTER=2;
    static final int BUSINESSDAYSFILTER=3;
    static final int SECONDSFILTER=4;

}
