/*
 * Holds the state of one engine and connects its parts. The constructor builds the module manager
 * and its reflection, loads the event map from a fixed path under the file manager's root, and
 * then creates the event type manager, rule context and infopad context, each given this object.
 * Each engine call is bracketed by start_transaction and then commit or rollback, which reset or
 * undo the value manager, rule context, application-environment backup and persistent context.
 * recover runs a full reload inside one such transaction with recovery mode switched on.
 */
package com.pelvinor.sbm.bizpulse.engine.runtime;

import com.pelvinor.sbm.bizpulse.common.eventmap.rt.REventMapMgr;
import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.type.AppMgr;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.engine.cache.EventTypeManager;
import com.pelvinor.sbm.bizpulse.engine.core.RAppMgr;
import com.pelvinor.sbm.bizpulse.engine.intf.PContext;
import com.pelvinor.sbm.bizpulse.engine.value.PValueMgr;

import java.io.File;

/**
 * The state of one engine: the loaded modules, rules, event types and caches, persistent values,
 * the value stack and the transaction of the current call.
 */
public class RContext implements BSRuntime.RContext {

  /**
   * Flow flag; never set.
   */
  public static boolean z = false;

  public final PContext pctx;
  public final RAppMgr rappMgr;
  public final EventTypeManager typeMgr;
  public final RuleContext rule_context;
  public final InfopadContext infopad_context;
  public final BPFileManagerDelegate ruleFileMgr;
  public final LocalEnv localEnv = new LocalEnv();
  public final RAppMgr.Reflect reflect;
  private final ValueMgr valueMgr = new ValueMgr();
  private final REventMapMgr eventMapMgr;
  /**
   * Read by other parts through recovery_mode(); recover sets it only while it runs.
   */
  private boolean recovery_mode = false;

  public RContext(BPFileMgr fileMgr, PContext pctx) throws BSValue.BPRuntimeException {
    this.pctx = pctx;
    this.ruleFileMgr = new BPFileManagerDelegate(fileMgr);
    this.rappMgr = new RAppMgr(this, fileMgr);
    this.reflect = rappMgr.reflect();
    this.eventMapMgr = new REventMapMgr();
    try {
      // The path is resolved against fileMgr.root_dir; a parse error is wrapped in an
      // EvalException, so a malformed event map fails the construction.
      eventMapMgr.load(new File(fileMgr.root_dir, "common/bpeventmap/bp-event-map.xml"));
    } catch (BSCompiler.XmlParseError e) {
      throw new BSValue.EvalException(e);
    }
    // Created last, so every field above is already assigned when these objects receive this one.
    this.typeMgr = new EventTypeManager(this);
    this.rule_context = new RuleContext(this);
    this.infopad_context = new InfopadContext(this);
  }

  public ValueMgr valueMgr() { return valueMgr; }

  public PValueMgr pvalueMgr() { return (PValueMgr) pctx.pvalueMgr(); }

  public EventTypeManager typeMgr() { return typeMgr; }

  public RuleContext rule_context() { return rule_context; }

  public RAppMgr rappMgr() { return rappMgr; }

  public REventMapMgr eventMapMgr() { return eventMapMgr; }

  /**
   * Each call creates a new parser.
   */
  public BSCompiler.BPParser bpparser() { return AppMgr.createBPParser(false); }

  public boolean recovery_mode() { return recovery_mode; }

  public void set_recovery_mode(boolean b) { recovery_mode = b; }

  /**
   * The value at an absolute position of the value stack.
   */
  public BSValue.Value index(int i) { return localEnv.index(i); }

  // ------------------------------------------------------------------
  // transactions
  // ------------------------------------------------------------------

  /**
   * Starts the transaction of one engine call; loader calls also back up the application
   * environment so a failed load can be undone.
   */
  public void start_transaction(boolean backup_app_env) {
    // The value manager and value stack are reset first, so each call starts with no leftover
    // values.
    valueMgr.init();
    localEnv.init();
    rule_context.start_transaction(backup_app_env);
    // The environment is backed up only when asked; commit drops it and rollback restores it.
    if (backup_app_env) rappMgr.backupEnv();
    // Only the database implementation of the persistent context is told that a transaction
    // starts.
    if (pctx instanceof com.pelvinor.sbm.bizpulse.engine.db.PContextImpl)
      ((com.pelvinor.sbm.bizpulse.engine.db.PContextImpl) pctx).start_transaction();
  }

  public void commit() throws BSValue.EvalException {
    // The persistent commit runs first; if it throws, nothing after it runs, so the backup and the
    // values stay in place.
    pctx.commit0();
    rappMgr.dropEnv();
    valueMgr.init();
    rule_context.cleanup();
  }

  public void rollback() throws BSValue.EvalException {
    // In-memory state is undone before the persistent rollback.
    valueMgr.rollback();
    rule_context.rollback();
    rappMgr.restoreEnv();
    pctx.rollback0();
  }

  /**
   * Reloads the stored modules, then the event caches, schedules and rule states.
   */
  public void recover() throws BSValue.BPRuntimeException {
    // The previous mode is saved and restored in the finally block, so the flag is back to its
    // earlier value after both success and failure.
    boolean old = recovery_mode;
    recovery_mode = true;
    try {
      // No environment backup is taken, so a rollback here does not restore a backed-up
      // environment.
      start_transaction(false);
      rappMgr.recover();
      rule_context.recover();
      commit();
    } catch (BSValue.BPRuntimeException e) {
      // On failure, everything the reload changed in this transaction is rolled back before the
      // exception is passed on.
      rollback();
      throw e;
    } finally {
      recovery_mode = old;
    }
  }

  // ------------------------------------------------------------------
  // event groups
  // ------------------------------------------------------------------

  public long get_group_id(BSValue.Event e) throws BSValue.EvalException {
    return eventMapMgr.get_group_id(e, this);
  }

  /**
   * Events of all cases of one application share the root group.
   */
  public long get_root_group_id(BSValue.Event e) throws BSValue.EvalException {
    // The event is not examined; every event gets the same constant id.
    return BSValue.common_root_group_id;
  }

  public BSRuntime.IEventMatcher createEventMatcher(String type_id1, String type_id2) {
    return eventMapMgr.createEventMatcher(type_id1, type_id2);
  }

  /**
   * Whether a type can be indexed depends only on its type id.
   */
  public boolean is_indexable(BP.EventType et) { return eventMapMgr.is_indexable(et.get_type_id()); }

  static void trace(String s) { __bpctx.debug(s); }
}
