/*
 * Gives the engine one database context by wiring a set of table mappers over a single MapperMgr,
 * which is built from the supplied prepared-statement access manager, and forwarding each call to
 * the right mapper. The constructor builds the module, infopad, rule, scheduler and event-channel
 * mappers and takes the env and meta mappers from the value manager. The anonymous, class and XML
 * event mappers need a runtime context, so init_mappers must run before any cls_, anon_ or xml_
 * method, or before add_modified, storeEvent or storeObject, or those calls fail on a null field.
 * Transactions follow start_transaction, then work through the mappers, then commit0 or
 * commit_with_event_id0 (which store, commit and always re-init the MapperMgr) or rollback0.
 */
package com.pelvinor.sbm.bizpulse.engine.db;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.engine.intf.PContext;
import com.pelvinor.sbm.bizpulse.engine.value.PValueMgr;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class PContextImpl implements PContext
{
    /**
     * Checked first by each JDBC-facing method; when true they return at once and skip the
     * database, and testJDBCConnection reports success.
     */
    private boolean no_database_mode = false;
    /**
     * The access manager this context was built with; the MapperMgr wraps it, and the connection
     * methods (test, reestablish, close) call it directly.
     */
    private BPPreparedStatement.DBAccessMgr pstmt_mgr;

    /**
     * Shared by every mapper created here, so all of them act on the same pending store and
     * transaction state.
     */
    private MapperMgr mapMgr;
    /**
     * Taken from mapMgr in the constructor; the public pvalueMgr() method asks mapMgr again
     * instead of reading this field.
     */
    private PValueMgr pvalueMgr;

    private ModuleMapper       module_mapper;
    private InfopadMapper      infopad_mapper;
    private RuleMapper         rule_mapper;
    private SchedulerMapper    scheduler_mapper;
    private EventChannelMapper event_channel_mapper;
    /**
     * The env and meta mappers are owned by the value manager rather than created here, so env
     * declarations are read and written through the same object the value layer uses.
     */
    private EnvMapper          env_mapper;
    private MetaMapper         meta_mapper;

    /**
     * The three event mappers stay null until init_mappers is called with a runtime context.
     */
    private AnonymousEventMapper anon_event_mapper;
    private ClassMapper          cls_event_mapper;
    private XMLEventMapper       xml_event_mapper;

    /**
     * Order matters: mapMgr must exist before pvalueMgr can be read from it, and env_mapper and
     * meta_mapper come from pvalueMgr, so those lines cannot move above the MapperMgr
     * construction.
     */
    public PContextImpl(BPPreparedStatement.DBAccessMgr pstmt_mgr, BSRuntime.JMSEventHandler jms_handler)
        throws BSValue.BPRuntimeException
    {
        this.pstmt_mgr = pstmt_mgr;
        mapMgr = new MapperMgr(this.pstmt_mgr);
        pvalueMgr = mapMgr.pvalueMgr();
        env_mapper = pvalueMgr.env_mapper();
        meta_mapper = pvalueMgr.meta_mapper();

        module_mapper = new ModuleMapper(mapMgr);
        infopad_mapper = new InfopadMapper(mapMgr);
        rule_mapper = new RuleMapper(mapMgr);
        scheduler_mapper = new SchedulerMapper(mapMgr);
        // The event-channel mapper is the only one given the JMS handler.
        event_channel_mapper = new EventChannelMapper(mapMgr, jms_handler);
    }

    /**
     * Each call replaces all three event mappers with new instances bound to the given context, so
     * any state held by the earlier mappers is no longer reachable through this object.
     */
    public void init_mappers(BSRuntime.RContext rcontext) throws BSValue.EvalException
    {
        anon_event_mapper = new AnonymousEventMapper(mapMgr, rcontext);
        cls_event_mapper = new ClassMapper(mapMgr, rcontext);
        xml_event_mapper = new XMLEventMapper(mapMgr, rcontext);
    }

    public boolean no_database_mode()
    { return no_database_mode ? false : !pstmt_mgr.is_active(); }

    /**
     * Removes the pending store command for the given event.
     */
    public void removeStoreCommand(BSValue.Event event)
        throws BSValue.EvalException
    {
        // Delegates straight to the MapperMgr, which holds the pending store commands for the
        // whole context.
        mapMgr.removeStoreCommand(event);
    }

    /**
     * Static helper on Mapper; it does not depend on any state of this context.
     */
    public Character typeToChar(BSCompiler.Type type)
    { return Mapper.typeToChar(type); }

    public BSRuntime.MapperMgr mapMgr()
    { return mapMgr; }

    public BSValue.PValueMgr pvalueMgr()
    { return mapMgr.pvalueMgr(); }

    /**
     * Same result as getEventsProcessed below; both ask the event-channel mapper.
     */
    public long countProcessedEvents()
        throws BSValue.EvalException
    { return event_channel_mapper.getEventsProcessed(); }

    /**
     * Same result as getEventsToBeProcessed below.
     */
    public long countUnprocessedEvents()
        throws BSValue.EvalException
    { return event_channel_mapper.getEventsToBeProcessed(); }

    public QualifiedModuleName[] getStoredModules()
        throws BSValue.EvalException
    { return module_mapper.getStoredModules(); }

    /**
     * Same call as getAllArrayNames(boolean); both return the infopad mapper's array names.
     */
    public QualifiedName[] getAllInfopadNames(boolean all)
        throws BSValue.EvalException
    { return infopad_mapper.getAllArrayNames(all); }

    public QualifiedName[] getAllInfopadNames(String app_name, boolean all)
        throws BSValue.EvalException
    { return infopad_mapper.getAllArrayNames(app_name, all); }

    /**
     * Initializing means running discardAll: modules, scheduled items and rule status are cleared,
     * while stored events, env declarations and event-channel counters are left as they are.
     */
    public void initializeDatabase()
        throws BSValue.EvalException
    { discardAll(); }

    public void discardAllScheduledItems()
        throws BSValue.EvalException
    { scheduler_mapper.discardAllScheduledItems(); }

    public QualifiedName[] getAllArrayNames(boolean all)
        throws BSValue.EvalException
    { return infopad_mapper.getAllArrayNames(all); }

    /**
     * Only a BP.Event carries a scheduled-item id, so any other BPEvent implementation is ignored
     * without an error.
     */
    public void discardScheduledItem(BPEvent evt)
        throws BSValue.EvalException
    {
        if(!(evt instanceof BP.Event)) return;
        BP.Event event = (BP.Event) evt;
        long sitem_id = event.getScheduledItemId();
        // A negative id means the event did not come from a scheduled item; for example, an id of
        // -1 returns here and nothing is removed.
        if(sitem_id < 0) return;

        __bpctx.debug(">> discard scheduled item: " + event.toString());
        scheduler_mapper.removeScheduledItem(sitem_id);
    }

    public void discardAllRuleStatus()
        throws BSValue.EvalException
    {
        __bpctx.debug(">> discard all rule states");
        rule_mapper.discardAllRuleStatus();
    }

    /**
     * Clears the application in three places, its modules, its rules and its env declarations; if
     * one step throws, the later steps do not run.
     */
    public void discardApplication(String app_name)
        throws BSValue.EvalException
    {
        __bpctx.debug(">> discard application: " + app_name);
        // Compare removeApplication below, which goes through the dbaction_ calls, leaves rules
        // alone and does not declare EvalException.
        module_mapper.removeApplication(app_name);
        rule_mapper.removeAppRules(app_name);
        env_mapper.delete_env_decls(app_name);
    }

    /**
     * Same three-step cleanup as discardApplication, scoped to one qualified module name.
     */
    public void discardModule(QualifiedModuleName module_name)
        throws BSValue.EvalException
    {
        __bpctx.debug(">> discard module: " + module_name.toString());
        module_mapper.removeModule(module_name);
        rule_mapper.removeModuleRules(module_name);
        env_mapper.delete_env_decls(module_name);
    }

    /**
     * Only the module table is cleared here; rule status and scheduled items need their own
     * discard calls, or use discardAll for all three.
     */
    public void discardAllModules()
        throws BSValue.EvalException
    {
        __bpctx.debug(">> discard all modules");
        module_mapper.discardAllModules();
    }

    /**
     * A null code_data is reported through a trace message and the method returns without touching
     * the database.
     */
    public void replaceDBModule(QualifiedModuleName module_name, byte[] code_data)
        throws BSValue.EvalException
    {
        if(code_data == null) {
            __bpctx.trace("BizPulse_INFO_4020", "failed replace database module: not found: {0}",
                          new Object[] { module_name });
            return;
        }
        __bpctx.debug(">> replace database module: " + module_name.toString());
        module_mapper.replaceModule(module_name, code_data);
        // The module's rules are removed after its code is replaced, so rules from the old code
        // are not kept against the new one.
        rule_mapper.removeModuleRules(module_name);
    }

    public void storeModule(BSValue.Value module, BPFileMgr filemgr)
        throws BSValue.EvalException
    { module_mapper.storeModule(module, filemgr); }

    public BSRuntime.DBModuleData[] getAllModules()
        throws BSValue.EvalException
    { return module_mapper.getAllModules(); }

    /**
     * The program's env declarations are kept under its qualified module name before the program
     * is wrapped as a ModuleValue and stored, so both refer to the same module.
     */
    public void storeModule(BSRuntime.RProgramFun funProgram, BPFileMgr filemgr)
    { env_mapper.keep_env_decls(funProgram.qmn()); module_mapper.dbaction_storeModule(new Value_Core.ModuleValue(funProgram), filemgr); }

    /**
     * Removes the module record and its env declarations through the dbaction_ calls, but leaves
     * its rules alone, unlike discardModule.
     */
    public void removeModule(QualifiedModuleName module_name)
    {
        module_mapper.dbaction_removeModule(module_name);
        env_mapper.dbaction_delete_env_decl(module_name);
    }

    public void removeApplication(String app_name)
    {
        module_mapper.dbaction_removeApplication(app_name);
        env_mapper.dbaction_delete_env_decl(app_name);
    }

    public QualifiedName[] getAllDisabledRules()
        throws BSValue.EvalException
    { return rule_mapper.getAllDisabledRules(); }

    public void removeDisabledRule(QualifiedName rule_name)
    { rule_mapper.dbaction_removeDisabledRule(rule_name); }

    public void addDisabledRule(QualifiedName rule_name)
    { rule_mapper.dbaction_addDisabledRule(rule_name); }

    public long getSINextNumber()
        throws BSValue.EvalException
    { return scheduler_mapper.getSINextNumber(); }

    public BSValue.ScheduledItem[] getAllScheduledItems()
        throws BSValue.EvalException
    { return scheduler_mapper.getAllScheduledItems(); }

    public void discardScheduledItem(long sitem_no)
        throws BSValue.EvalException
    { scheduler_mapper.removeScheduledItem(sitem_no); }

    /**
     * addScheduledItem and removeScheduledItem use the dbaction_ calls and declare no checked
     * exception, while discardScheduledItem(long) uses removeScheduledItem and may throw
     * EvalException.
     */
    public void addScheduledItem(BSValue.ScheduledItem sitem)
    { scheduler_mapper.dbaction_addScheduledItem(sitem); }

    public void removeScheduledItem(long sitem_no)
    { scheduler_mapper.dbaction_removeScheduledItem(sitem_no); }

    public String getKind(QualifiedName array_name)
        throws BSValue.EvalException
    { return infopad_mapper.getKind(array_name); }

    /**
     * The type is cast to Type_Core.ObjectType, so any other BSCompiler.ObjectType implementation
     * causes a ClassCastException; each call builds a fresh inner mapper bound to infopad_mapper
     * and passes it a new empty Vector.
     */
    public BSRuntime.TensorMapper createInfopadMapper(QualifiedName obj_name, int[] dim,
                                        BSCompiler.ObjectType type)
        throws BSValue.EvalException
    {
        return infopad_mapper.new InstanceInfopadMapper(obj_name, dim,
                                                        (Type_Core.ObjectType) type,
                                                        new Vector());
    }

    /**
     * This overload takes only the name, for an infopad that already exists rather than one
     * defined by dimensions and type.
     */
    public BSRuntime.TensorMapper createInfopadMapper(QualifiedName name)
        throws BSValue.EvalException
    { return infopad_mapper.new InstanceInfopadMapper(name); }

    /**
     * Same construction pattern as createInfopadMapper with dimensions, but it builds the tensor
     * variant of the inner mapper.
     */
    public BSRuntime.TensorMapper createTensorMapper(QualifiedName obj_name, int[] dim,
                                        BSCompiler.ObjectType type)
        throws BSValue.EvalException
    {
        return infopad_mapper.new InstanceTensorMapper(obj_name, dim,
                                                        (Type_Core.ObjectType) type,
                                                        new Vector());
    }

    public BSRuntime.TensorMapper createTensorMapper(QualifiedName name)
        throws BSValue.EvalException
    { return infopad_mapper.new InstanceTensorMapper(name); }

    /**
     * These three calls go to the class event mapper and so require init_mappers to have run.
     */
    public void add_modified(BSValue.OBJECT cls)
    { cls_event_mapper.add_modified(cls); }

    public void storeEvent(BSValue.Event event)
    { cls_event_mapper.dbaction_storeEvent(event); }

    /**
     * The object is cast to Value_Core.ObjectValue, so the caller must pass that implementation.
     */
    public void storeObject(BSValue.OBJECT cls)
    { cls_event_mapper.dbaction_storeObject((Value_Core.ObjectValue) cls); }

    /**
     * Records the id outside commit_with_event_id0; whether it becomes durable depends on a later
     * commit.
     */
    public void commit_current_event_id(long current_event_id)
        throws BSValue.EvalException
    { event_channel_mapper.commit_last_id(current_event_id); }

    // ----------------------
    // JDBC database interface
    // ----------------------

    public boolean testJDBCConnection()
    {
        // In no-database mode the check is skipped and the connection is reported as working.
        if(no_database_mode) return true;
        return pstmt_mgr.testJDBCConnection();
    }

    public void reestablishConnection()
    {
        if(no_database_mode) return;
        try {
            pstmt_mgr.reestablishConnection();
        } catch(BSValue.EvalException e) {
        }
    }

    public void start_transaction()
    {
        if(no_database_mode) return;
        // Skipped in no-database mode, so the commit and rollback methods below also return early
        // and nothing is opened or closed.
        mapMgr.start_transaction();
    }

    /**
     * Pending changes are first written by store() and then committed.
     */
    public void commit0()
        throws BSValue.EvalException
    {
        if(no_database_mode) return;

        try
        {
            mapMgr.store();
            mapMgr.commit();
        }
        finally
        {
            // init() runs whether store or commit succeed or throw; any exception still propagates
            // to the caller after the reset.
            mapMgr.init();
        } // finally
    }

    /**
     * A current_event_id of -1 means there is no event id to record; any other value, for example
     * 42, is recorded after store() and before commit(), so a failure in store() means the id is
     * never recorded.
     */
    public void commit_with_event_id0(long current_event_id)
        throws BSValue.EvalException
    {
        if(no_database_mode) return;

        // As in commit0, the finally block calls mapMgr.init() on success or on failure.
        try
        {
            mapMgr.store();
            if(current_event_id != -1)
                event_channel_mapper.commit_last_id(current_event_id);
            mapMgr.commit();
        }
        finally
        {
            mapMgr.init();
        } // finally
    }

    /**
     * Logs an info trace and delegates to the MapperMgr; it is a no-op in no-database mode.
     */
    public void rollback0()
        throws BSValue.EvalException
    {
        if(no_database_mode) return;

        __bpctx.trace("BizPulse_INFO_4021", "rollback");
        mapMgr.rollback();
    }

    // ------------------------
    // Event Channel interface
    // ------------------------

    public long getEventsToBeProcessed()
        throws BSValue.EvalException
    { return event_channel_mapper.getEventsToBeProcessed(); }

    public long getEventsProcessed()
        throws BSValue.EvalException
    { return event_channel_mapper.getEventsProcessed(); }

    /**
     * Posts a named event with an optional comment, schedule time and parameter map through the
     * event-channel mapper; unlike the BPEvent overload it declares no checked exception.
     */
    public void postEvent(String event_name, String comment,
                          java.util.Date schedule_time, java.util.Map params)
    { event_channel_mapper.postEvent(event_name, comment, schedule_time, params); }

    public void postEvent(BPEvent event)
        throws BSValue.EvalException
    // Posts an event through the event channel.
    { event_channel_mapper.postEvent(event); }

    /**
     * The JMS connection settings are passed with each message rather than held by this context.
     */
    public void postJMSMessage(java.util.Map msg_data,
                               String jms_factory_name,
                               String jms_initial_factory,
                               String jms_provider_url)
        throws BSValue.EvalException
    {
        event_channel_mapper.postJMSMessage(msg_data,
                                            jms_factory_name,
                                            jms_initial_factory,
                                            jms_provider_url);
    }

    /**
     * Looks up the numeric id for a qualified process-template name through the event-channel
     * mapper.
     */
    public long getProcessTemplateId(String qualified_process_template_name)
        throws BSValue.EvalException
    {
        return event_channel_mapper.
                getProcessTemplateId(qualified_process_template_name);
    }

    /**
     * Returns the event-channel mapper's map from process-template name to id.
     */
    public Map get_pt_name_id_map()
        throws BSValue.EvalException
    { return event_channel_mapper.get_pt_name_id_map(); }

    /**
     * Returns the event-channel mapper's map from application name to process-template ids.
     */
    public Map get_app_name_pt_ids_map()
        throws BSValue.EvalException
    { return event_channel_mapper.get_app_name_pt_ids_map(); }

    /**
     * Does not check no_database_mode, so it always asks the access manager to close.
     */
    public void closeConnection()
    {
        try
        {
            pstmt_mgr.close();
        } catch(BSValue.EvalException e) {
            // A close failure is logged as a warning and not rethrown, so callers cannot tell
            // whether the close succeeded.
            __bpctx.warn("BizPulse_WARN_2008", "failed closeConnection");
        }
    }

    /**
     * Steps run in a fixed order, modules, then scheduled items, then rule status; an exception
     * from an earlier step leaves the later tables untouched.
     */
    public void discardAll()
        throws BSValue.EvalException
    {
        __bpctx.trace("BizPulse_INFO_4022", "discard all modules");
        module_mapper.discardAllModules();
        __bpctx.trace("BizPulse_INFO_4023", "discard all schedules items");
        scheduler_mapper.discardAllScheduledItems();
        __bpctx.trace("BizPulse_INFO_4024", "discard all rule status");
        rule_mapper.discardAllRuleStatus();
    }

    // *************************************************************************

    public Set anon_getGroupIDSet()
        throws BSValue.EvalException
    { return anon_event_mapper.getGroupIDSet(); }

    /**
     * Every anon_ method forwards to the anonymous event mapper under the same name without the
     * prefix, and fails if init_mappers has not been called.
     */
    public Set anon_getGroupIDSet(long eventType)
        throws BSValue.EvalException
    { return anon_event_mapper.getGroupIDSet(eventType); }

    public Set anon_getTypeIdSet()
        throws BSValue.EvalException
    { return anon_event_mapper.getTypeIdSet(); }

    public Set[] anon_splitEATypeIdSet()
        throws BSValue.EvalException
    { return anon_event_mapper.splitEATypeIdSet(); }

    public Set anon_getAllEventTypes()
        throws BSValue.EvalException
    { return anon_event_mapper.getAllEventTypes(); }

    public long anon_countAllEvents()
        throws BSValue.EvalException
    { return anon_event_mapper.countAllEvents(); }

    public Hashtable anon_countEvents()
        throws BSValue.EvalException
    { return anon_event_mapper.countEvents(); }

    public long anon_countEvents(String event_kind)
        throws BSValue.EvalException
    { return anon_event_mapper.countEvents(event_kind); }

    public BSValue.COLLECTION anon_fetch(long group_id)
        throws BSValue.EvalException
    { return anon_event_mapper.fetch(group_id); }

    public BSValue.COLLECTION anon_fetch(BP.EventType event_type)
        throws BSValue.EvalException
    { return anon_event_mapper.fetch(event_type); }

    /**
     * Uses the mapper's dbaction_ store, while the delete methods call the mapper's delete methods
     * directly.
     */
    public void anon_storeEvent(BSValue.Event event)
        throws BSValue.EvalException
    { anon_event_mapper.dbaction_storeEvent(event); }

    public void anon_deleteEvent(BSValue.Event event)
        throws BSValue.EvalException
    { anon_event_mapper.delete(event); }

    /**
     * Returns whatever count the anonymous mapper's deleteAll reports; the overload with
     * event_kind narrows the delete to that kind.
     */
    public long anon_deleteAllEvent()
        throws BSValue.EvalException
    { return anon_event_mapper.deleteAll(); }

    public long anon_deleteAllEvent(String event_kind)
        throws BSValue.EvalException
    { return anon_event_mapper.deleteAll(event_kind); }

    /**
     * deleteIndexEntry and deleteAllIndexEntry both take a group id and are forwarded unchanged.
     */
    public void anon_deleteIndexEntry(long group_id)
        throws BSValue.EvalException
    { anon_event_mapper.deleteIndexEntry(group_id); }

    public void anon_deleteAllIndexEntry(long group_id)
        throws BSValue.EvalException
    { anon_event_mapper.deleteAllIndexEntry(group_id); }


    // *************************************************************************

    public Set cls_getGroupIDSet()
        throws BSValue.EvalException
    { return cls_event_mapper.getGroupIDSet(); }

    public Set cls_getGroupIDSet(long eventType)
        throws BSValue.EvalException
    { return new HashSet(); }

    /**
     * The cls_ methods mirror the anon_ set but forward to the class event mapper, which is also
     * used by add_modified, storeEvent and storeObject above.
     */
    public Set cls_getTypeIdSet()
        throws BSValue.EvalException
    { return cls_event_mapper.getTypeIdSet(); }

    public Set[] cls_splitEATypeIdSet()
        throws BSValue.EvalException
    { return cls_event_mapper.splitEATypeIdSet(); }

    public Set cls_getAllEventTypes()
        throws BSValue.EvalException
    { return cls_event_mapper.getAllEventTypes(); }

    public long cls_countAllEvents()
        throws BSValue.EvalException
    { return cls_event_mapper.countAllEvents(); }

    public Hashtable cls_countEvents()
        throws BSValue.EvalException
    { return cls_event_mapper.countEvents(); }

    public long cls_countEvents(String event_kind)
        throws BSValue.EvalException
    { return cls_event_mapper.countEvents(event_kind); }

    public BSValue.COLLECTION cls_fetch(long group_id)
        throws BSValue.EvalException
    { return cls_event_mapper.fetch(group_id); }

    public BSValue.COLLECTION cls_fetch(BP.EventType event_type)
        throws BSValue.EvalException
    { return cls_event_mapper.fetch(event_type); }

    /**
     * Same mapper call as storeEvent above; only this version declares EvalException.
     */
    public void cls_storeEvent(BSValue.Event event)
        throws BSValue.EvalException
    { cls_event_mapper.dbaction_storeEvent(event); }

    public void cls_deleteEvent(BSValue.Event event)
        throws BSValue.EvalException
    { cls_event_mapper.delete(event); }

    public long cls_deleteAllEvent()
        throws BSValue.EvalException
    { return cls_event_mapper.deleteAll(); }

    public long cls_deleteAllEvent(String event_kind)
        throws BSValue.EvalException
    { return cls_event_mapper.deleteAll(event_kind); }

    public void cls_deleteIndexEntry(long group_id)
        throws BSValue.EvalException
    { cls_event_mapper.deleteIndexEntry(group_id); }

    public void cls_deleteAllIndexEntry(long group_id)
        throws BSValue.EvalException
    { cls_event_mapper.deleteAllIndexEntry(group_id); }


    // *************************************************************************

    public Set xml_getGroupIDSet()
        throws BSValue.EvalException
    { return xml_event_mapper.getGroupIDSet(); }

    public Set xml_getGroupIDSet(long eventType)
        throws BSValue.EvalException
    { return new HashSet(); }

    /**
     * The xml_ methods mirror the anon_ and cls_ sets and forward to the XML event mapper created
     * in init_mappers.
     */
    public Set xml_getTypeIdSet()
        throws BSValue.EvalException
    { return xml_event_mapper.getTypeIdSet(); }

    public Set[] xml_splitEATypeIdSet()
        throws BSValue.EvalException
    { return xml_event_mapper.splitEATypeIdSet(); }

    public Set xml_getAllEventTypes()
        throws BSValue.EvalException
    { return xml_event_mapper.getAllEventTypes(); }

    public long xml_countAllEvents()
        throws BSValue.EvalException
    { return xml_event_mapper.countAllEvents(); }

    public Hashtable xml_countEvents()
        throws BSValue.EvalException
    { return xml_event_mapper.countEvents(); }

    public long xml_countEvents(String event_kind)
        throws BSValue.EvalException
    { return xml_event_mapper.countEvents(event_kind); }

    public BSValue.COLLECTION xml_fetch(long group_id)
        throws BSValue.EvalException
    { return xml_event_mapper.fetch(group_id); }

    public BSValue.COLLECTION xml_fetch(BP.EventType event_type)
        throws BSValue.EvalException
    { return xml_event_mapper.fetch(event_type); }

    /**
     * Like the other event stores, this uses the mapper's dbaction_ method rather than writing
     * directly.
     */
    public void xml_storeEvent(BSValue.Event event)
        throws BSValue.EvalException
    { xml_event_mapper.dbaction_storeEvent(event); }

    public void xml_deleteEvent(BSValue.Event event)
        throws BSValue.EvalException
    { xml_event_mapper.delete(event); }

    public long xml_deleteAllEvent()
        throws BSValue.EvalException
    { return xml_event_mapper.deleteAll(); }

    /**
     * Removes only events of the given kind and returns the mapper's result as a long.
     */
    public long xml_deleteAllEvent(String event_kind)
        throws BSValue.EvalException
    { return xml_event_mapper.deleteAll(event_kind); }

    public void xml_deleteIndexEntry(long group_id)
        throws BSValue.EvalException
    { xml_event_mapper.deleteIndexEntry(group_id); }

    /**
     * Forwards the group id unchanged to the XML mapper's bulk index delete.
     */
    public void xml_deleteAllIndexEntry(long group_id)
        throws BSValue.EvalException
    { xml_event_mapper.deleteAllIndexEntry(group_id); }
}
