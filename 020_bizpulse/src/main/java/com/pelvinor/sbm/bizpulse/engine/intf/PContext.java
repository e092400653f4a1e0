/*
 * Declares the engine's persistence operations on top of RE.DBAccessAPI: storing, listing and
 * discarding modules, scheduled items and disabled rules; building BSRuntime.TensorMapper objects
 * for named infopads and tensors; committing or rolling back work; posting events and queue
 * messages; and looking up process-template ids. Event storage is split into three families,
 * prefixed anon_, cls_ and xml_. Each family has sixteen methods with identical signatures, so a
 * caller picks a family and then uses the same group-id, count, fetch, store and delete calls. The
 * connection is shared by all calls and can be tested, reestablished and closed.
 */
package com.pelvinor.sbm.bizpulse.engine.intf;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;

import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * Persistence context of the engine: database connection, PValueMgr,
 * stored modules, scheduled items and event storage.
 */

public interface PContext
        extends RE.DBAccessAPI {

    ////////////////////////////////////////////////////////////////////////////

    boolean no_database_mode();

    ////////////////////////////////////////////////////////////////////////////
    // initialization methods

    void init_mappers(BSRuntime.RContext RC)
            throws BSValue.EvalException;

    ////////////////////////////////////////////////////////////////////////////

    Character typeToChar(BSCompiler.Type tt);

    /**
     * Hands out the BSValue.PValueMgr held by this context; unlike most lookups here it declares
     * no exception.
     */
    BSValue.PValueMgr pvalueMgr();

    ////////////////////////////////////////////////////////////////////////////
    // applications

    void removeStoreCommand(BSValue.Event ev)
            throws BSValue.EvalException;

    /**
     * Has the same signature as in RE.DBAccessAPI, so redeclaring it adds no new method, and one
     * implementation serves both interfaces.
     */
    QualifiedName[] getAllInfopadNames(boolean incl_prereq)
            throws BSValue.EvalException;

    /**
     * The same holds for this overload, which also takes an application name.
     */
    QualifiedName[] getAllInfopadNames(String appName, boolean incl_prereq)
            throws BSValue.EvalException;

    void initializeDatabase()
            throws BSValue.EvalException;

    void discardAllScheduledItems()
            throws BSValue.EvalException;

    QualifiedName[] getAllArrayNames(boolean incl_prereq)
            throws BSValue.EvalException;

    /**
     * Redeclares the RE.DBAccessAPI method with an identical signature; the overload further down
     * takes a numeric si_id instead of the event.
     */
    void discardScheduledItem(BPEvent ev)
            throws BSValue.EvalException;

    void discardAllRuleStatus()
            throws BSValue.EvalException;

    /**
     * Takes the same String as removeApplication below, but this variant may throw EvalException
     * while that one must not.
     */
    void discardApplication(String appName)
            throws BSValue.EvalException;

    void discardModule(QualifiedModuleName mdlName)
            throws BSValue.EvalException;

    void discardAllModules()
            throws BSValue.EvalException;

    /**
     * Takes the replacement as raw bytes keyed by qualified module name, whereas both storeModule
     * overloads take a runtime value plus a BPFileMgr.
     */
    void replaceDBModule(QualifiedModuleName qmn, byte[] new_object)
            throws BSValue.EvalException;

    /**
     * This overload accepts a BSValue.Value and may throw EvalException; the BSRuntime.RProgramFun
     * overload below declares no exceptions.
     */
    void storeModule(BSValue.Value mdl, BPFileMgr fileMgr)
            throws BSValue.EvalException;

    /**
     * Returns full BSRuntime.DBModuleData records, while the inherited
     * RE.DBAccessAPI.getStoredModules returns only QualifiedModuleName values.
     */
    BSRuntime.DBModuleData[] getAllModules()
            throws BSValue.EvalException;

    void storeModule(BSRuntime.RProgramFun pfun, BPFileMgr fileMgr);

    void removeModule(QualifiedModuleName qmn);  // remove a module without any exceptions

    void removeApplication(String appName);   // remove all modules of an application without any exceptions

    /**
     * Each add and remove call below takes a single QualifiedName, so the disabled-rule list
     * changes one rule per call.
     */
    QualifiedName[] getAllDisabledRules()
            throws BSValue.EvalException;

    void removeDisabledRule(QualifiedName qn);  // remove the disabled rule qn

    void addDisabledRule(QualifiedName qn);     // add a disabled rule
    // qn without any exceptions

    long getSINextNumber()
            throws BSValue.EvalException;
    // return the current schedule item counter

    BSValue.ScheduledItem[] getAllScheduledItems()
            throws BSValue.EvalException;

    /**
     * Takes the same long si_id as removeScheduledItem. By that method's note, in DB mode the
     * record is already gone when it runs, so the database discard comes first.
     */
    void discardScheduledItem(long si_id)
            throws BSValue.EvalException;

    void addScheduledItem(BSValue.ScheduledItem si);
    // among other things, put the updated counter in the database (as part of the si),
    // without any exceptions

    void removeScheduledItem(long si_id);
    // remove the scheduled item with id was si_id without any exceptions
    // although in DB mode, the DB record has already been removed at this time

    ////////////////////////////////////////////////////////////////////////////

    String getKind(QualifiedName qn)
            throws BSValue.EvalException;

    /**
     * Each mapper kind has two overloads: this one adds a new_dims array and a
     * BSCompiler.ObjectType, and the next takes only the QualifiedName.
     */
    BSRuntime.TensorMapper createInfopadMapper(QualifiedName qn, int[] new_dims,
                                     BSCompiler.ObjectType of)
            throws BSValue.EvalException;

    BSRuntime.TensorMapper createInfopadMapper(QualifiedName qn)
            throws BSValue.EvalException;

    /**
     * Has the same parameter shapes and BSRuntime.TensorMapper result as the infopad pair above.
     */
    BSRuntime.TensorMapper createTensorMapper(QualifiedName qn, int[] new_dims,
                                    BSCompiler.ObjectType of)
            throws BSValue.EvalException;

    BSRuntime.TensorMapper createTensorMapper(QualifiedName qn)
            throws BSValue.EvalException;

    ////////////////////////////////////////////////////////////////////////////


    void add_modified(BSValue.OBJECT object);

    /**
     * Unlike the anon_, cls_ and xml_ storeEvent variants, which declare EvalException, this one
     * declares none.
     */
    void storeEvent(BSValue.Event ev); // insert the event in the database
    // activated only in DB mode, no exceptions can be thrown

    void storeObject(BSValue.OBJECT obj); // insert the object in the database
    // activated only in DB mode, no exceptions can be thrown

    // throws EvalException in DB mode only

    void commit_current_event_id(long ts) // throws nothing in no-DB mode
            throws BSValue.EvalException;

    boolean testJDBCConnection(); // throws nothing; returns true if the connection was live at the time of the test

    void reestablishConnection(); // throws nothing; the statement and the connection will not be set to null

    /**
     * commit0 and rollback0 take no arguments and both declare EvalException;
     * commit_with_event_id0 below takes the same long ts as commit_current_event_id.
     */
    void commit0()
            throws BSValue.EvalException;

    void commit_with_event_id0(long ts)
            throws BSValue.EvalException;

    void rollback0()
            throws BSValue.EvalException;

    ////////////////////////////////////////////////////////////////////////////

    long getEventsToBeProcessed()
            throws BSValue.EvalException;

    /**
     * Returns a long, like the inherited RE.DBAccessAPI.countProcessedEvents; the names differ, so
     * an implementation must provide both.
     */
    long getEventsProcessed()
            throws BSValue.EvalException;

    ////////////////////////////////////////////////////////////////////////////

    void postEvent(String ev_name, String params, Date time, Map context);


    /**
     * The overload above takes a name, a params string, a Date and a context Map and declares no
     * exceptions; this one takes a ready BPEvent and may throw EvalException.
     */
    void postEvent(BPEvent ev)
            throws BSValue.EvalException;

    ////////////////////////////////////////////////////////////////////////////

    void postJMSMessage(Map context,
                        String queueName,
                        String message,String ev_type)
            throws BSValue.EvalException;

    /**
     * Resolves one name to a long id; the two map methods below return raw Maps, so callers must
     * cast keys and values.
     */
    long getProcessTemplateId(String ptName)
            throws BSValue.EvalException;

    Map get_pt_name_id_map()
            throws BSValue.EvalException;

    Map get_app_name_pt_ids_map()
            throws BSValue.EvalException;

    ////////////////////////////////////////////////////////////////////////////

    void closeConnection();

    /**
     * Declared to throw EvalException, while closeConnection above declares none.
     */
    void discardAll() throws BSValue.EvalException;


    /**
     * First of the sixteen anon_ methods; the cls_ and xml_ groups below repeat these signatures
     * one for one and in the same order. The result is a raw Set.
     */
    Set anon_getGroupIDSet()
            throws BSValue.EvalException;

    /**
     * This overload takes a long ts and returns the same raw Set type as the no-argument form.
     */
    Set anon_getGroupIDSet(long ts)
            throws BSValue.EvalException;

    Set anon_getTypeIdSet()
            throws BSValue.EvalException;

    /**
     * Returns an array of raw Sets whose length the signature does not fix.
     */
    Set[] anon_splitEATypeIdSet()
            throws BSValue.EvalException;

    Set anon_getAllEventTypes()
            throws BSValue.EvalException;

    long anon_countAllEvents()
            throws BSValue.EvalException;

    /**
     * Returns a raw Hashtable, while the String overload below returns a single long; callers must
     * cast the table's keys and values.
     */
    Hashtable anon_countEvents()
            throws BSValue.EvalException;

    long anon_countEvents(String ev_type)
            throws BSValue.EvalException;

    /**
     * Both fetch overloads return BSValue.COLLECTION, one selected by a long size and the other by
     * a BP.EventType.
     */
    BSValue.COLLECTION anon_fetch(long size)
            throws BSValue.EvalException;

    BSValue.COLLECTION anon_fetch(BP.EventType ev_type)
            throws BSValue.EvalException;

    void anon_storeEvent(BSValue.Event ev)
            throws BSValue.EvalException;

    void anon_deleteEvent(BSValue.Event ev)
            throws BSValue.EvalException;

    /**
     * Both deleteAllEvent overloads return a long; this one takes no argument and the other takes
     * an event type name.
     */
    long anon_deleteAllEvent()
            throws BSValue.EvalException;

    long anon_deleteAllEvent(String ev_type)
            throws BSValue.EvalException;

    /**
     * Both index-entry deletions take a long size and return nothing.
     */
    void anon_deleteIndexEntry(long size)
            throws BSValue.EvalException;

    void anon_deleteAllIndexEntry(long size)
            throws BSValue.EvalException;

    /**
     * Same sixteen signatures as the anon_ group, in the same order.
     */
    Set cls_getGroupIDSet()
            throws BSValue.EvalException;

    Set cls_getGroupIDSet(long ts)
            throws BSValue.EvalException;

    Set cls_getTypeIdSet()
            throws BSValue.EvalException;

    Set[] cls_splitEATypeIdSet()
            throws BSValue.EvalException;

    Set cls_getAllEventTypes()
            throws BSValue.EvalException;

    long cls_countAllEvents()
            throws BSValue.EvalException;

    Hashtable cls_countEvents()
            throws BSValue.EvalException;

    long cls_countEvents(String ev_type)
            throws BSValue.EvalException;

    BSValue.COLLECTION cls_fetch(long size)
            throws BSValue.EvalException;

    BSValue.COLLECTION cls_fetch(BP.EventType ev_type)
            throws BSValue.EvalException;

    void cls_storeEvent(BSValue.Event ev)
            throws BSValue.EvalException;

    void cls_deleteEvent(BSValue.Event ev)
            throws BSValue.EvalException;

    long cls_deleteAllEvent()
            throws BSValue.EvalException;

    long cls_deleteAllEvent(String ev_type)
            throws BSValue.EvalException;

    void cls_deleteIndexEntry(long size)
            throws BSValue.EvalException;

    void cls_deleteAllIndexEntry(long size)
            throws BSValue.EvalException;

    /**
     * Same sixteen signatures again, mirroring the anon_ and cls_ groups.
     */
    Set xml_getGroupIDSet()
            throws BSValue.EvalException;

    Set xml_getGroupIDSet(long ts)
            throws BSValue.EvalException;

    Set xml_getTypeIdSet()
            throws BSValue.EvalException;

    Set[] xml_splitEATypeIdSet()
            throws BSValue.EvalException;

    Set xml_getAllEventTypes()
            throws BSValue.EvalException;

    long xml_countAllEvents()
            throws BSValue.EvalException;

    Hashtable xml_countEvents()
            throws BSValue.EvalException;

    long xml_countEvents(String ev_type)
            throws BSValue.EvalException;

    BSValue.COLLECTION xml_fetch(long size)
            throws BSValue.EvalException;

    BSValue.COLLECTION xml_fetch(BP.EventType ev_type)
            throws BSValue.EvalException;

    void xml_storeEvent(BSValue.Event ev)
            throws BSValue.EvalException;

    void xml_deleteEvent(BSValue.Event ev)
            throws BSValue.EvalException;

    long xml_deleteAllEvent()
            throws BSValue.EvalException;

    long xml_deleteAllEvent(String ev_type)
            throws BSValue.EvalException;

    void xml_deleteIndexEntry(long size)
            throws BSValue.EvalException;

    void xml_deleteAllIndexEntry(long size)
            throws BSValue.EvalException;

} // PContext
