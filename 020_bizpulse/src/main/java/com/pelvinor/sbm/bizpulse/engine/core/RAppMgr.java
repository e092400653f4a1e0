/*
 * Keeps the engine's modules per application and runs their life cycle. Loading decodes a compiled
 * program and first loads each import not yet loaded, depth first; load_module then attaches the
 * program to its RModuleEnv and runs its initializer through the rule context, and the module is
 * stored through pctx outside recovery mode. A module counts as loaded only when its RModuleEnv
 * has a program (pf() non-null), the test that runtime_module and loaded_modules share. Unloading
 * runs the finalizer before removing the module and its stored entry, and reload and replace are
 * an unload followed by a load. The inherited field current names the module being loaded and is
 * restored after each load.
 */
package com.pelvinor.sbm.bizpulse.engine.core;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.type.AppMgr;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.engine.fun.RFunFactory;
import com.pelvinor.sbm.bizpulse.engine.fun.RProgramFun;
import com.pelvinor.sbm.bizpulse.engine.intf.RE;
import com.pelvinor.sbm.bizpulse.engine.loader.BPDecoder;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;
import com.pelvinor.sbm.bizpulse.engine.value.Value_JAPI;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Runtime application manager: the loaded modules of the engine, each with its program and its
 * values (RModuleEnv), loaded from compiled object files or compiled in place by the interpreter.
 */
public class RAppMgr extends AppMgr implements RE.AppMgrAPI, BSRuntime.RAppMgr {

  /**
   * Flow flag; never set.
   */
  public static boolean z = false;

  /**
   * Engine context: its rule context runs initializers and finalizers, its pctx stores and removes
   * modules, and it also gives the recovery flag and the rule file manager.
   */
  private final RContext rctx;
  /**
   * The single reflection object handed out by reflect(); it finds modules through runtime_module,
   * so it sees only loaded ones.
   */
  private final Reflect reflect = new Reflect();

  /**
   * Visits the rule information of the loaded modules.
   */
  public static interface RuleInfoAction {
    /**
     * Called by enumRuleInfo for the rule information of each loaded module, one module after
     * another.
     */
    public void eval(BSCompiler.RuleInfo info) throws BSValue.EvalException;
  }

  /**
   * Imports and opens given to a module compiled by the engine: the imports of the program are
   * also opened.
   */
  public class DefaultModuleCompilerOption implements AppMgr.ICompilerOption {
    private final QualifiedModuleName qmn;

    public DefaultModuleCompilerOption(QualifiedModuleName qmn) { this.qmn = qmn; }

    /**
     * No default imports, so the module compiles with its own imports only.
     */
    public List getDefaultImports(String appName) { return new Vector(); }

    public List getDefaultOpens(QualifiedModuleName qmn, List imports) {
      // Each import is also opened; the imports are copied into a new Vector, and null gives an
      // empty one.
      return imports == null ? new Vector() : new Vector(imports);
    }
  }

  public RAppMgr(RContext rctx, BPFileMgr fileMgr) throws BSValue.BPRuntimeException {
    // The decoder reads object files through fileMgr; load and recover cast it back to BPDecoder
    // to call load_codes.
    super(new BPDecoder(fileMgr), AppMgr.createBPParser(false), new RFunFactory());
    this.rctx = rctx;
  }

  public RFunFactory rfun_factory() { return (RFunFactory) funFactory; }

  public ModuleEnv create_module_env(QualifiedModuleName qmn, List imports, List rule_infos, int kind, int created_at) {
    // Environments made here are RModuleEnv, the type that load_module and runtime_module test for
    // with instanceof.
    return new RModuleEnv(qmn, imports, rule_infos, kind, created_at);
  }

  // ------------------------------------------------------------------
  // loaded modules
  // ------------------------------------------------------------------

  /**
   * A module whose program is loaded; null otherwise.
   */
  public RModuleEnv runtime_module(QualifiedModuleName qmn) {
    if (qmn == null) return null;
    // An unknown application gives null, not an error.
    AppEnv ae = (AppEnv) apps.get(qmn.appName);
    if (ae == null) return null;
    ModuleEnv me = ae.get_module(qmn.moduleName);
    // An environment that has no program yet (pf() null) is treated as not loaded, just like a
    // missing one.
    if (!(me instanceof RModuleEnv) || ((RModuleEnv) me).pf() == null) return null;
    return (RModuleEnv) me;
  }

  private List loaded_modules() {
    // Gathers, across every application, the environments runtime_module would accept; the query
    // methods and enumRuleInfo build their results from this list.
    List l = new ArrayList();
    for (Enumeration e = apps.elements(); e.hasMoreElements();) {
      AppEnv ae = (AppEnv) e.nextElement();
      for (Enumeration m = ae.modules.elements(); m.hasMoreElements();) {
        Object me = m.nextElement();
        if (me instanceof RModuleEnv && ((RModuleEnv) me).pf() != null) l.add(me);
      }
    }
    return l;
  }

  public void verify_global_reference(BSRuntime.RProgramFun p) throws BSRuntime.FunDecodeError {
    for (Iterator it = p.imports().iterator(); it.hasNext();) {
      QualifiedModuleName qmn = (QualifiedModuleName) it.next();
      // The first import that is not loaded fails with ERR_350, naming both the import and the
      // importing program.
      if (runtime_module(qmn) == null)
        throw new BSRuntime.FunDecodeError("BizPulse_ERR_350", "imported module not loaded: {0}, {1}", qmn, p.qmn());
    }
  }

  /**
   * Sets the program of its module (the current one), then runs the program's declarations, rule
   * registrations and initializer. Returns the value the initializer returns.
   */
  public BSValue.Value load_module(RProgramFun pfun) throws BSRuntime.LoadError, BSCompiler.AppMgrError {
    try {
      QualifiedModuleName qmn = pfun.qmn();
      // The application is looked up through find_app, which may throw AppMgrError; an existing
      // module environment is reused.
      ModuleEnv m = find_app(qmn.appName).get_module(qmn.moduleName);
      RModuleEnv me;
      if (m instanceof RModuleEnv) me = (RModuleEnv) m;
      else {
        // A module with no environment gets one with the program's imports, no rule infos, the
        // default kind and created_at 0, and it is registered before its program is set.
        me = (RModuleEnv) create_module_env(qmn, pfun.imports(), new Vector(), BSCompiler.DEFAULT_MODULE_KIND, 0);
        add_module(me);
      }
      // init runs before set_program, so the environment is prepared before the new program is
      // attached.
      me.init();
      me.set_program(pfun);
      // current is left on this module while the initializer runs; load() puts back the previous
      // value afterwards.
      current = me;
      return rctx.rule_context.initialize(pfun, true);
    } catch (BSValue.EvalException e) {
      // Evaluation errors from the initializer reach the caller as LoadError.
      throw new BSRuntime.LoadError(e);
    }
  }

  /**
   * Loads a compiled module and the modules it imports; the module is kept in the database so it is
   * loaded again on recovery.
   */
  private boolean load(QualifiedModuleName qmn, boolean store) throws BSRuntime.LoadError, BSValue.EvalException {
    // A module that is already loaded is not decoded again and gives false.
    if (runtime_module(qmn) != null) return false;
    RProgramFun pfun = (RProgramFun) ((BPDecoder) decoder).load_codes(qmn, 0, this);
    return load(pfun, store);
  }

  private boolean load(RProgramFun pfun, boolean store) throws BSRuntime.LoadError, BSValue.EvalException {
    for (Iterator it = pfun.imports().iterator(); it.hasNext();) {
      QualifiedModuleName im = (QualifiedModuleName) it.next();
      // Each missing import is loaded first, with the same store flag, so it is present when this
      // program's initializer runs.
      if (runtime_module(im) == null) load(im, store);
    }
    // current is saved and restored in finally, so a nested import load or a failing load leaves
    // the caller's current module unchanged.
    ModuleEnv saved = current;
    try {
      load_module(pfun);
    } catch (BSCompiler.AppMgrError e) {
      throw new BSRuntime.LoadError(e);
    } finally {
      current = saved;
    }
    // Stored only after a successful load and outside recovery mode; recover passes store false
    // because its modules already come from the store.
    if (store && !rctx.recovery_mode()) rctx.pctx.storeModule(pfun, fileMgr);
    return true;
  }

  // ------------------------------------------------------------------
  // RE.AppMgrAPI
  // ------------------------------------------------------------------

  public boolean isApplicationLoaded(String appName) { return getLoadedModules(appName).length > 0; }

  public boolean isModuleLoaded(QualifiedModuleName qmn) { return runtime_module(qmn) != null; }

  /**
   * With skip_system set, the system libraries are left out.
   */
  public String[] getLoadedApplications(boolean skip_system) {
    List l = new ArrayList();
    for (Iterator it = loaded_modules().iterator(); it.hasNext();) {
      String app = ((RModuleEnv) it.next()).qmn().appName;
      if (skip_system && fileMgr.isSystemLibrary(app)) continue;
      // Each application appears once, in the order its first loaded module is met.
      if (!l.contains(app)) l.add(app);
    }
    return (String[]) l.toArray(new String[0]);
  }

  public QualifiedModuleName[] getLoadedModules(boolean skip_system) {
    List l = new ArrayList();
    for (Iterator it = loaded_modules().iterator(); it.hasNext();) {
      QualifiedModuleName qmn = ((RModuleEnv) it.next()).qmn();
      // With skip_system set, modules of system libraries are skipped.
      if (skip_system && fileMgr.isSystemLibrary(qmn.appName)) continue;
      l.add(qmn);
    }
    return (QualifiedModuleName[]) l.toArray(new QualifiedModuleName[0]);
  }

  public QualifiedModuleName[] getLoadedModules(String appName) {
    List l = new ArrayList();
    for (Iterator it = loaded_modules().iterator(); it.hasNext();) {
      QualifiedModuleName qmn = ((RModuleEnv) it.next()).qmn();
      if (qmn.appName.equals(appName)) l.add(qmn);
    }
    return (QualifiedModuleName[]) l.toArray(new QualifiedModuleName[0]);
  }

  /**
   * Loads every compiled module of the application; with force, modules already loaded are
   * replaced.
   */
  public boolean loadApplication(String appName, boolean force) throws BSRuntime.LoadError, BSValue.EvalException {
    QualifiedModuleName[] qmns;
    try {
      // The module list comes from the stored object files of the application, not from the loaded
      // modules.
      qmns = rctx.ruleFileMgr.getStoredModules(appName);
    } catch (BSCompiler.FileError e) {
      throw new BSRuntime.LoadError(e);
    }
    boolean loaded = false;
    // With force, every stored module is unloaded first, so the loop below decodes it anew;
    // unloadModule simply returns false for one that is not loaded.
    for (int i = 0; force && i < qmns.length; i++) unloadModule(qmns[i]);
    for (int i = 0; i < qmns.length; i++)
      if (load(qmns[i], true)) loaded = true;
    return loaded;
  }

  public boolean loadModule(QualifiedModuleName qmn) throws BSRuntime.LoadError, BSValue.EvalException {
    return load(qmn, true);
  }

  public boolean unloadApplication(String appName) throws BSRuntime.LoadError, BSValue.EvalException {
    QualifiedModuleName[] qmns = getLoadedModules(appName);
    for (int i = 0; i < qmns.length; i++) unloadModule(qmns[i]);
    // True when the application had any loaded module before the call.
    return qmns.length > 0;
  }

  /**
   * Runs the finalizer of the module and removes its rules, values and database entry.
   */
  public boolean unloadModule(QualifiedModuleName qmn) throws BSRuntime.LoadError, BSValue.EvalException {
    RModuleEnv me = runtime_module(qmn);
    if (me == null) return false;
    // The finalizer runs while the module is still registered, so its program and values can still
    // be reached.
    rctx.rule_context.finalize(me.pf(), true);
    remove_module(qmn);
    // The stored entry is removed as well, so recover does not load the module again.
    rctx.pctx.removeModule(qmn);
    return true;
  }

  public boolean replaceApplication(String appName, boolean restore_now) throws BSRuntime.LoadError, BSValue.EvalException {
    unloadApplication(appName);
    // Every loaded module was just unloaded, so force is not needed to load each one again.
    return loadApplication(appName, false);
  }

  public boolean replaceModule(QualifiedModuleName qmn, boolean restore_now) throws BSRuntime.LoadError, BSValue.EvalException {
    unloadModule(qmn);
    return loadModule(qmn);
  }

  public List reloadApplication(String appName) throws BSRuntime.LoadError, BSValue.EvalException {
    QualifiedModuleName[] qmns = getLoadedModules(appName);
    List l = new ArrayList();
    // The list holds only the modules that were loaded before and loaded again.
    for (int i = 0; i < qmns.length; i++)
      if (reloadModule(qmns[i])) l.add(qmns[i]);
    return l;
  }

  public boolean reloadModule(QualifiedModuleName qmn) throws BSRuntime.LoadError, BSValue.EvalException {
    // Only a loaded module is reloaded; any other gives false without loading it.
    if (runtime_module(qmn) == null) return false;
    unloadModule(qmn);
    return loadModule(qmn);
  }

  // ------------------------------------------------------------------
  // recovery and rule information
  // ------------------------------------------------------------------

  /**
   * Loads again, in their stored order, the modules kept in the database.
   */
  public void recover() throws BSValue.BPRuntimeException {
    BSRuntime.DBModuleData[] mods = rctx.pctx.getAllModules();
    for (int i = 0; i < mods.length; i++) {
      // Skipped when already loaded, for example as an import of a module recovered earlier in the
      // loop.
      if (runtime_module(mods[i].qmn) != null) continue;
      __bpctx.trace("BizPulse_INFO_4058", "recover module: {0}", new Object[] {mods[i].qmn});
      RProgramFun pfun;
      // Object code kept with the stored entry is decoded when present and non-empty; otherwise
      // the module is decoded from its object file by name.
      if (mods[i].obj_code != null && mods[i].obj_code.length > 0)
        pfun = (RProgramFun) ((BPDecoder) decoder).load_codes(new ByteArrayInputStream(mods[i].obj_code), 0, this);
      else
        pfun = (RProgramFun) ((BPDecoder) decoder).load_codes(mods[i].qmn, 0, this);
      // store is false, so recovered modules are not written to the database again.
      load(pfun, false);
    }
  }

  public void enumRuleInfo(RuleInfoAction action) throws BSValue.EvalException {
    for (Iterator it = loaded_modules().iterator(); it.hasNext();) {
      ((RModuleEnv) it.next()).enumRuleInfo(action);
      // Setting z stops the walk after the current module.
      if (z) break;
    }
  }

  public Reflect reflect() { return reflect; }

  // ------------------------------------------------------------------
  // reflection on the loaded modules
  // ------------------------------------------------------------------

  /**
   * Values, functions and class objects of the loaded modules by name.
   */
  public class Reflect implements BSRuntime.Reflect {

    public BSCompiler.InterfaceType findInterfaceType(String name) { return RAppMgr.this.findInterfaceType(name); }

    public BSValue.Value get_value(QualifiedModuleName mn, int i) throws BSValue.EvalException {
      RModuleEnv me = module(mn);
      // Reads the module's value at index i; a module that is not loaded raises ERR_144 in
      // module().
      return me.index(i);
    }

    public BSValue.Value get_value(QualifiedName qname) throws BSValue.EvalException {
      return module(qname.qmn).get_value(qname.name);
    }

    public BSValue.FunctionValue get_fun_value(QualifiedName qname) throws BSValue.EvalException {
      BSValue.Value v = get_value(qname);
      // Values that are not functions are refused with ERR_146.
      if (!(v instanceof BSValue.FunctionValue))
        throw new BSValue.EvalException("BizPulse_ERR_146", "not a function: {0}", qname);
      return (BSValue.FunctionValue) v;
    }

    private RModuleEnv module(QualifiedModuleName qmn) throws BSValue.EvalException {
      RModuleEnv me = runtime_module(qmn);
      if (me == null) throw new BSValue.EvalException("BizPulse_ERR_144", "module not loaded: {0}", qmn);
      return me;
    }

    /**
     * An object of the interface whose attributes are taken from the arguments by name; the
     * constructor (__init) of the class of that name, where its module is loaded, gives it the
     * methods of the class.
     */
    public BSValue.OBJECT createNewClassObject(BSCompiler.InterfaceType t, long date, Map p_args) throws BSValue.EvalException {
      Type_Core.InterfaceType it = (Type_Core.InterfaceType) t;
      Value_Core.EventObjectValue o = new Value_Core.EventObjectValue(it, date, p_args);
      for (int i = 0; i < it.size(); i++) {
        // Attributes are matched by label; a label with no argument, or a null one, leaves that
        // attribute uninitialized.
        Object a = p_args.get(it.getLabel(i));
        // Host objects are converted to engine values; engine values are used as they are.
        if (a != null) o.init(a instanceof BSValue.Value ? (BSValue.Value) a : Value_JAPI.convertToValue(a), i);
      }
      RModuleEnv me = runtime_module(it.getName().qmn);
      // The class value is looked up only when its module is loaded and declares a value type of
      // that name; otherwise c is null.
      BSValue.Value c = me == null || me.find_value_type(it.getName().name) == null ? null : me.get_value(it.getName().name);
      // The index of the __init attribute, or -1 when c is not an ObjectValue or its type has no
      // such attribute.
      int i = c instanceof Value_Core.ObjectValue ? ((Type_Core.ObjectType) ((Value_Core.ObjectValue) c).getObjectType()).getAttrIndex(BSCompiler.init_fn) : -1;
      // The constructor is applied with the new object as its only argument.
      if (i >= 0) ((BSValue.FunctionValue) ((Value_Core.ObjectValue) c).get(i)).apply(new BSValue.Value[] {o}, rctx);
      return o;
    }

    public BSValue.OBJECT createMappedClassObject(long iface_pid, String type_id, long group_id, Map p_args) throws BSValue.EvalException {
      BSCompiler.InterfaceType it = findInterfaceType(type_id);
      if (it == null) throw new BSValue.EvalException("BizPulse_ERR_121", "no interface for: {0}", type_id);
      // Such an object is dated with the current time.
      Value_Core.ObjectValue o = (Value_Core.ObjectValue) createNewClassObject(it, System.currentTimeMillis(), p_args);
      o.setId(iface_pid);
      // The object keeps the given id and is marked as mapped.
      o.mapped();
      return o;
    }

    /**
     * The arguments an object was made from, or else its attributes, by name.
     */
    public Hashtable getPArgs(BSValue.OBJECT o) throws BSValue.EvalException {
      if (o instanceof Value_Core.EventObjectValue && ((Value_Core.EventObjectValue) o).pargs() != null)
        return new Hashtable(((Value_Core.EventObjectValue) o).pargs());
      Hashtable h = new Hashtable();
      Value_Core.ObjectValue ov = (Value_Core.ObjectValue) o;
      BSCompiler.ObjectType ot = ov.getObjectType();
      // For any other object type the attributes cannot be labelled, and an empty table is
      // returned.
      if (ot instanceof Type_Core.ObjectType)
        for (int i = 0; i < ov.size(); i++) {
          BSValue.Value v = ov.get(i);
          // Null attributes are skipped; the rest are converted to host objects under their
          // labels.
          if (v != null) h.put(((Type_Core.ObjectType) ot).getLabel(i), Value_JAPI.convertToObject(v));
        }
      return h;
    }

    /**
     * The value of the named attribute of a class event.
     */
    public BSValue.Value applyInstanceMethod(Value_Core.EventObjectValue ev, String name) throws BSValue.EvalException {
      BSCompiler.ObjectType ot = ev.getObjectType();
      if (ot instanceof Type_Core.ObjectType) {
        int i = ((Type_Core.ObjectType) ot).getAttrIndex(name);
        // A declared attribute is read by index first.
        if (i >= 0) return ev.get(i);
      }
      Object o = ev.get(name);
      // Otherwise the value is looked up by name and converted; a missing name gives null.
      return o == null ? null : Value_JAPI.convertToValue(o);
    }
  }
}
