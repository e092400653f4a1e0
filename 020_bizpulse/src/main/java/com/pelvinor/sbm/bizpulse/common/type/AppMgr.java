/*
 * Keeps the compiler's table of applications, each holding its modules by name, plus one current
 * module that receives all declarations. Modules other than the one being compiled are loaded
 * lazily from their compiled interfaces through the decoder and cached in that table. Look-ups by
 * simple name try the current module first, then, through abbriv_find, the modules it opens and
 * imports, in that order. backupEnv and restoreEnv save and bring back the module tables and
 * current module, so a failed compilation can be undone. The constructor also loads the event map
 * file under the file manager's root.
 */
package com.pelvinor.sbm.bizpulse.common.type;

import com.pelvinor.sbm.bizpulse.common.eventmap.ct.EventMapMgr;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.IFunFactory;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.common.util.EventInfo;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun;
import com.pelvinor.sbm.bizpulse.compiler.parser.BPParser;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Compile-time manager of applications and modules: the module being compiled, the interfaces of
 * the modules it uses (loaded through the decoder) and the declarations made while compiling.
 */
public class AppMgr implements BSCompiler.AppMgr {

  /**
   * Taken from the decoder when it has a BPFileMgr, otherwise the context's default. Its root_dir
   * locates the event map, and it is handed to the class loader factory.
   */
  public BPFileMgr fileMgr;
  public EventMapMgr eventMapMgr;
  protected BSCompiler.Decoder decoder;
  protected BSCompiler.BPParser parser;
  protected IFunFactory funFactory;

  protected Hashtable apps = new Hashtable(); // app name -> AppEnv
  protected ModuleEnv current;
  /**
   * Shallow copy taken by backupEnv: the module tables are new, but the ModuleEnv objects are the
   * same.
   */
  private Hashtable backup;
  private ModuleEnv backup_current;
  /**
   * Next created_at value. Each module made by set_current_module or new_current_module takes it
   * and raises it by one, so the first gets 0 and the next 1.
   */
  private int module_counter = 0;
  /**
   * Every EventInfo added during this AppMgr's life, from all modules. Nothing here clears it.
   */
  private final List eventInfos = new Vector();

  public AppMgr(BSCompiler.Decoder decoder, BSCompiler.BPParser parser, IFunFactory funFactory) {
    this.decoder = decoder;
    this.parser = parser;
    this.funFactory = funFactory;
    if (decoder != null && decoder.getFileMgr() instanceof BPFileMgr)
      this.fileMgr = (BPFileMgr) decoder.getFileMgr();
    if (fileMgr == null) fileMgr = __bpctx.get_default_fileMgr();
    this.eventMapMgr = new EventMapMgr();
    try {
      eventMapMgr.load(new java.io.File(fileMgr.root_dir, "common/bpeventmap/bp-event-map.xml"));
    } catch (BSCompiler.XmlParseError e) {
      // A malformed map file is only reported on standard output, and construction carries on.
      __bpctx_warn(e);
    }
  }

  // ------------------------------------------------------------------
  // statics
  // ------------------------------------------------------------------

  public static String getCode(Class c) { return Fun.getCode(c.getName()); }

  /**
   * Loads the type classes, so their system types are declared.
   */
  public static void touch() {
    // The runtime function factory registers the runtime operators first, so operators compiled
    // by the engine can be evaluated; it is absent when only the compiler is present.
    try {
      Class.forName("com.pelvinor.sbm.bizpulse.engine.fun.RFunFactory");
    } catch (Throwable e) {
    }
    Type_Collection.touch();
    Type_Rule.touch();
    Type_JAPI.touch();
  }

  public static BSCompiler.BPParser createBPParser(boolean debug) { return new BPParser(); }

  // ------------------------------------------------------------------
  // nested types
  // ------------------------------------------------------------------

  public static interface IFindAction {
    /**
     * Returning null means not found in this module, and abbriv_find goes on to the next one.
     */
    public Object find(ModuleEnv me);
  }

  public static interface ICompilerOption {
    public List getDefaultImports(String appName);

    public List getDefaultOpens(QualifiedModuleName qmn, List imports);
  }

  /**
   * The modules of one application.
   */
  public class AppEnv {
    public String appName;
    public Hashtable modules = new Hashtable();

    public AppEnv(String appName) { this.appName = appName; }

    /**
     * A module not yet known is loaded from its compiled interface; null when there is none.
     */
    public ModuleEnv find_module(String moduleName) {
      // Only modules already in this table, or loadable through the decoder, are found. A load
      // failure gives null, not an error.
      if (moduleName == null) return null;
      ModuleEnv me = (ModuleEnv) modules.get(moduleName);
      if (me == null) {
        try {
          // load_interface stores the loaded module into the AppEnv that find_app returns for this
          // application name.
          me = load_interface(new QualifiedModuleName(appName, moduleName));
        } catch (BSCompiler.AppMgrError e) {
          me = null;
        }
      }
      return me;
    }

    /**
     * Table look-up only, with no loading.
     */
    public ModuleEnv get_module(String moduleName) { return (ModuleEnv) modules.get(moduleName); }
  }

  /**
   * The compile-time view of a module: its value environment, types, schemes, namespaces,
   * imports and rule information.
   */
  public static class ModuleEnv implements BSCompiler.ModuleEnv, Cloneable {
    protected QualifiedModuleName qmn;
    public TEnv_Core.GValueEnv venv;
    public List imports;
    public List opens = new Vector();
    public RuleInfoMgr ruleInfoMgr;
    public Hashtable types = new Hashtable();        // name -> Type
    public Vector open_types = new Vector();         // names of types declared open (interfaces, enums)
    /**
     * Each value is {params, type}, the form TEnv_Core.TypeEnv.apply_scheme takes.
     */
    public Hashtable schemes = new Hashtable();      // name -> Object[]{params, type}
    public Hashtable namespaces = new Hashtable();   // prefix -> uri
    protected int module_kind;
    protected int created_at;

    public ModuleEnv() {
      // Creates a module with no name, empty import and rule lists, the default kind and
      // created_at 0.
      this(null, new Vector(), new Vector(), BSCompiler.DEFAULT_MODULE_KIND, 0);
    }

    public ModuleEnv(QualifiedModuleName qmn, List imports, List rule_infos, int module_kind, int created_at) {
      this.qmn = qmn;
      this.venv = new TEnv_Core.GValueEnv(qmn);
      // The imports are copied into a new Vector, so later changes to the caller's list do not
      // reach the module.
      this.imports = imports == null ? new Vector() : new Vector(imports);
      this.ruleInfoMgr = new RuleInfoMgr(qmn);
      if (rule_infos != null) ruleInfoMgr.addRuleInfos(rule_infos);
      this.module_kind = module_kind;
      this.created_at = created_at;
    }

    /**
     * Fresh containers hold the same entries, so types, schemes and value declarations are shared
     * with m. Adding or removing entries in the copy leaves m unchanged.
     */
    protected ModuleEnv(ModuleEnv m) {
      qmn = m.qmn;
      venv = new TEnv_Core.GValueEnv(m.qmn);
      venv.env.addAll(m.venv.env);
      imports = new Vector(m.imports);
      opens = new Vector(m.opens);
      ruleInfoMgr = new RuleInfoMgr(m.ruleInfoMgr);
      types = new Hashtable(m.types);
      open_types = new Vector(m.open_types);
      schemes = new Hashtable(m.schemes);
      namespaces = new Hashtable(m.namespaces);
      module_kind = m.module_kind;
      created_at = m.created_at;
    }

    /**
     * Uses the copy constructor rather than Object.clone.
     */
    public Object clone() { return new ModuleEnv(this); }

    public QualifiedModuleName qmn() { return qmn; }
    public List imports() { return imports; }
    public int module_kind() { return module_kind; }
    public void set_module_kind(int k) { module_kind = k; }
    public int created_at() { return created_at; }

    public QualifiedName qualified_name(String name) { return new QualifiedName(qmn, name); }

    public void value_declare(String n, BSCompiler.Type type, boolean constant) throws BSCompiler.AppMgrError {
      venv.value_declare(n, type, constant);
    }

    public void type_declare(String name, BSCompiler.Type type, boolean open) {
      types.put(name, type);
      // Redeclaring a name replaces its type. Once a name is in open_types, a later non-open
      // declaration does not remove it.
      if (open && !open_types.contains(name)) open_types.add(name);
    }

    public void type_scheme_declare(String name, List params, BSCompiler.Type type) {
      schemes.put(name, new Object[] {params, type});
    }

    public void namespace_declare(String prefix, String uri) { namespaces.put(prefix, uri); }

    public BSCompiler.Type find_type(String name) { return (BSCompiler.Type) types.get(name); }

    public BSCompiler.Type apply_type_scheme(String name, List args) {
      return TEnv_Core.TypeEnv.apply_scheme((Object[]) schemes.get(name), args);
    }

    public String find_namespace(String prefix) { return (String) namespaces.get(prefix); }

    public BSCompiler.Type find_value_type(String name) { return venv.find_value_type(name); }

    /**
     * The value of a declared name, read from the run-time value list at the name's index.
     */
    public BSValue.Value get_value(String name, List values) throws BSValue.EvalException {
      // The name's position in the value environment is its index into values. A name at index 2
      // with only two values throws BizPulse_ERR_140, as does any negative index.
      int i = venv.index_of(name);
      if (i < 0 || i >= values.size())
        throw new BSValue.EvalException("BizPulse_ERR_140", "get_value: no value: {0} in {1}", name, qmn);
      return (BSValue.Value) values.get(i);
    }

    public Set getTriggeredRules(String ptName) { return ruleInfoMgr.getTriggeredRules(ptName); }

    public Set getTriggeredRules(String ptName, String workstep) { return ruleInfoMgr.getTriggeredRules(ptName, workstep); }

    public Set getTriggeredRulesByRootAppName(String appName) { return ruleInfoMgr.getTriggeredRulesByAppName(appName); }

    public Set getTriggeredRulesByRootAppName(String appName, String workstep) {
      return ruleInfoMgr.getTriggeredRulesByAppName(appName, workstep);
    }

    public String toString() { return "ModuleEnv(" + qmn + ")"; }
  }

  // ------------------------------------------------------------------
  // module management
  // ------------------------------------------------------------------

  /**
   * Creates the environment of a module; the runtime manager makes its own kind.
   */
  public ModuleEnv create_module_env(QualifiedModuleName qmn, List imports, List rule_infos, int kind, int created_at) {
    // Overridable factory used by set_current_module and new_current_module.
    return new ModuleEnv(qmn, imports, rule_infos, kind, created_at);
  }

  public AppEnv find_app(String appName) {
    if (appName == null) return null;
    AppEnv ae = (AppEnv) apps.get(appName);
    // Every look-up through find_app creates and registers an empty AppEnv for an unknown name as
    // a side effect.
    if (ae == null) {
      ae = new AppEnv(appName);
      apps.put(appName, ae);
    }
    return ae;
  }

  public ModuleEnv getModuleEnv(QualifiedModuleName qmn) {
    // Checks the table without creating an application, then falls back to load_interface. A
    // module that cannot be loaded gives null.
    AppEnv ae = (AppEnv) apps.get(qmn.appName);
    if (ae != null) {
      ModuleEnv me = ae.get_module(qmn.moduleName);
      if (me != null) return me;
    }
    try {
      return load_interface(qmn);
    } catch (BSCompiler.AppMgrError e) {
      return null;
    }
  }

  /**
   * Replaces any module of the same name in its application.
   */
  public void add_module(ModuleEnv me) { find_app(me.qmn().appName).modules.put(me.qmn().moduleName, me); }

  public ModuleEnv remove_module(QualifiedModuleName qmn) {
    AppEnv ae = (AppEnv) apps.get(qmn.appName);
    if (ae == null) return null;
    ModuleEnv me = (ModuleEnv) ae.modules.remove(qmn.moduleName);
    // An application left with no modules is dropped, and the current module is cleared if it was
    // the one removed.
    if (ae.modules.isEmpty()) apps.remove(qmn.appName);
    if (current != null && current.qmn().equals(qmn)) current = null;
    return me;
  }

  public boolean is_loaded(QualifiedModuleName qmn) {
    AppEnv ae = (AppEnv) apps.get(qmn.appName);
    return ae != null && ae.get_module(qmn.moduleName) != null;
  }

  /**
   * The interface of a module that is not the one being compiled, loaded once through the
   * decoder.
   */
  public ModuleEnv load_interface(QualifiedModuleName qmn) throws BSCompiler.AppMgrError {
    AppEnv ae = find_app(qmn.appName);
    ModuleEnv me = ae.get_module(qmn.moduleName);
    // Modules already known, including the one being compiled, are returned without decoding.
    if (me != null) return me;
    if (decoder == null)
      throw new BSCompiler.AppMgrError("BizPulse_ERR_540", "no decoder to load: {0}", qmn);
    try {
      // The decoder receives this AppMgr as its third argument. Its DecodeError is wrapped as an
      // AppMgrError.
      me = (ModuleEnv) decoder.load_interface(qmn, 0, this);
    } catch (BSCompiler.DecodeError e) {
      throw new BSCompiler.AppMgrError(e);
    }
    if (me == null)
      throw new BSCompiler.AppMgrError("BizPulse_ERR_541", "module interface not found: {0}", qmn);
    // The result is cached, so each module's interface is decoded at most once while it stays in
    // the table.
    ae.modules.put(qmn.moduleName, me);
    return me;
  }

  /**
   * Makes the module current, creating an empty one when it is not known yet. Returns true when
   * it was created.
   */
  public boolean set_current_module(QualifiedModuleName qmn) throws BSCompiler.AppMgrError {
    AppEnv ae = find_app(qmn.appName);
    ModuleEnv me = ae.get_module(qmn.moduleName);
    // An existing module keeps its declarations and its created_at.
    if (me != null) {
      current = me;
      return false;
    }
    current = create_module_env(qmn, new Vector(), new Vector(), BSCompiler.DEFAULT_MODULE_KIND, module_counter++);
    ae.modules.put(qmn.moduleName, current);
    return true;
  }

  /**
   * Starts the compilation of a module from scratch, replacing any earlier environment of it.
   */
  public ModuleEnv new_current_module(QualifiedModuleName qmn, List imports, int kind) {
    AppEnv ae = find_app(qmn.appName);
    // Any earlier environment of this module, loaded or compiled, is replaced, and the module gets
    // a new created_at.
    current = create_module_env(qmn, imports, new Vector(), kind, module_counter++);
    ae.modules.put(qmn.moduleName, current);
    return current;
  }

  public void clean_current() { current = null; }

  public ModuleEnv current_module() { return current; }

  public QualifiedModuleName current_module_name() { return current == null ? null : current.qmn(); }

  public AppEnv current_app() { return current == null ? null : find_app(current.qmn().appName); }

  public boolean isEmpty() { return apps.isEmpty(); }

  /**
   * Only the tables are copied; the ModuleEnv objects stay shared. So restoreEnv undoes added,
   * removed or replaced modules, but not declarations made into a module that already existed. A
   * second call replaces the earlier backup.
   */
  public void backupEnv() {
    backup = new Hashtable();
    for (Iterator it = apps.entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry) it.next();
      AppEnv ae = (AppEnv) e.getValue();
      AppEnv copy = new AppEnv(ae.appName);
      copy.modules.putAll(ae.modules);
      backup.put(e.getKey(), copy);
    }
    backup_current = current;
  }

  public void restoreEnv() {
    // Without a backup this does nothing. The backup is used up, so a second restore also does
    // nothing.
    if (backup == null) return;
    apps = backup;
    current = backup_current;
    backup = null;
  }

  /**
   * Keeps the current state and discards the backup.
   */
  public void dropEnv() { backup = null; }

  /**
   * Applies the action to the modules visible from the current one: those it opens, then those it
   * imports. The first non-null result is returned.
   */
  public Object abbriv_find(IFindAction action) {
    if (current == null) return null;
    // Each module is tried once, opens before imports. With opens [A] and imports [B, A], A is
    // tried first, then B; the current module itself is skipped.
    List seen = new LinkedList();
    List names = new Vector(current.opens);
    names.addAll(current.imports);
    for (Iterator it = names.iterator(); it.hasNext();) {
      QualifiedModuleName qmn = (QualifiedModuleName) it.next();
      if (seen.contains(qmn) || qmn.equals(current.qmn())) continue;
      seen.add(qmn);
      // getModuleEnv may decode the interface here. A module that cannot be loaded is skipped.
      ModuleEnv me = getModuleEnv(qmn);
      if (me == null) continue;
      Object o = action.find(me);
      if (o != null) return o;
    }
    return null;
  }

  // ------------------------------------------------------------------
  // declarations in the current module
  // ------------------------------------------------------------------

  private ModuleEnv cur() throws BSCompiler.AppMgrError {
    // All declarations go to the current module; without one they fail with BizPulse_ERR_543.
    if (current == null) throw new BSCompiler.AppMgrError("BizPulse_ERR_543", "no current module");
    return current;
  }

  public void value_declare(String id, BSCompiler.Type t, boolean constant) throws BSCompiler.AppMgrError {
    cur().value_declare(id, t, constant);
  }

  public void type_declare(String id, BSCompiler.Type t, boolean open) throws BSCompiler.AppMgrError {
    cur().type_declare(id, t, open);
  }

  public void type_scheme_declare(String id, List params, BSCompiler.Type t) throws BSCompiler.AppMgrError {
    cur().type_scheme_declare(id, params, t);
  }

  public void namespace_declare(String prefix, String uri) throws BSCompiler.AppMgrError {
    cur().namespace_declare(prefix, uri);
  }

  /**
   * A persistent type: a persistent map for map types, the type itself (an infopad or array)
   * otherwise.
   */
  public BSCompiler.Type create_persistent_type(String name, BSCompiler.Type t) throws BSCompiler.AppMgrError {
    // The test is made on t.leaf(). A map type becomes a PMAP named by the given name qualified
    // with the current module.
    BSCompiler.Type l = t.leaf();
    QualifiedName qn = new QualifiedName(cur().qmn(), name);
    if (l instanceof Type_Collection.MapType)
      return Type_Collection.PMAP(qn, ((Type_Collection.MapType) l).getKeyType(), ((Type_Collection.MapType) l).getValueType());
    return l;
  }

  // ------------------------------------------------------------------
  // look ups
  // ------------------------------------------------------------------

  public IFunFactory fun_factory() { return funFactory; }

  /**
   * By simple name: the current module, then the visible modules.
   */
  public BSCompiler.Type find_type(final String name) {
    // The current module is searched first, so its own declarations hide those of opened or
    // imported modules.
    if (current != null) {
      BSCompiler.Type t = current.find_type(name);
      if (t != null) return t;
    }
    return (BSCompiler.Type) abbriv_find(new IFindAction() {
      public Object find(ModuleEnv me) { return me.find_type(name); }
    });
  }

  public BSCompiler.Type find_type(QualifiedName qn) {
    // A name with no module part falls back to the simple-name search.
    if (qn.qmn.is_undefined()) return find_type(qn.name);
    ModuleEnv me = find_module(qn.qmn);
    return me == null ? null : me.find_type(qn.name);
  }

  /**
   * A module name with no application is looked up among the visible modules, then in the
   * current application.
   */
  protected ModuleEnv find_module(final QualifiedModuleName qmn) {
    // With no application given, this tries the current module if its name matches, then a visible
    // module of that name, then the current application's table or its compiled interface.
    if (qmn.appName == null || qmn.appName.equals("")) {
      if (current != null && qmn.moduleName.equals(current.qmn().moduleName)) return current;
      ModuleEnv me = (ModuleEnv) abbriv_find(new IFindAction() {
        public Object find(ModuleEnv m) { return qmn.moduleName.equals(m.qmn().moduleName) ? m : null; }
      });
      if (me != null) return me;
      AppEnv ae = current_app();
      return ae == null ? null : ae.find_module(qmn.moduleName);
    }
    // find_app registers the application if it is new, and find_module returns null if no
    // interface is found.
    return find_app(qmn.appName).find_module(qmn.moduleName);
  }

  public InterfaceTypeFinder finder() { return new InterfaceTypeFinder(); }

  /**
   * Finds an interface by its qualified name text ("app::module::name").
   */
  public BSCompiler.InterfaceType findInterfaceType(String name) {
    BSCompiler.Type t = find_type(new QualifiedName(name));
    // Null unless the name resolves and its leaf is an interface type.
    if (t != null && t.leaf() instanceof Type_Core.InterfaceType) return (BSCompiler.InterfaceType) t.leaf();
    return null;
  }

  public class InterfaceTypeFinder {
    public BSCompiler.InterfaceType find(String name) { return findInterfaceType(name); }
  }

  public BSCompiler.Type apply_type_constructor(String name, List args) {
    // Only system types take arguments here: a collection type with one argument or a map type
    // with two. Any other name or argument count gives null.
    BSCompiler.Type t = Type_Core.find_sys_type(name);
    if (t == null) return null;
    BSCompiler.Type l = t.leaf();
    Hashtable tbl = new Hashtable();
    if (l instanceof Type_Collection.CollectionType && args.size() == 1)
      return Type_Collection.collectionType(((Type_Collection.CollectionType) l).kind, (BSCompiler.Type) args.get(0));
    if (l instanceof Type_Collection.MapType && args.size() == 2)
      return Type_Collection.MAP((BSCompiler.Type) args.get(0), (BSCompiler.Type) args.get(1));
    return null;
  }

  public BSCompiler.Type apply_type_scheme(final String name, final List args) {
    if (current != null) {
      BSCompiler.Type t = current.apply_type_scheme(name, args);
      if (t != null) return t;
    }
    return (BSCompiler.Type) abbriv_find(new IFindAction() {
      public Object find(ModuleEnv me) { return me.apply_type_scheme(name, args); }
    });
  }

  public BSCompiler.Type apply_type_scheme(QualifiedName qn, List args) {
    ModuleEnv me = find_module(qn.qmn);
    return me == null ? null : me.apply_type_scheme(qn.name, args);
  }

  public String find_namespace(final String prefix) {
    if (current != null) {
      String s = current.find_namespace(prefix);
      if (s != null) return s;
    }
    return (String) abbriv_find(new IFindAction() {
      public Object find(ModuleEnv me) { return me.find_namespace(prefix); }
    });
  }

  public String find_namespace(QualifiedName qn) {
    if (qn.qmn.is_undefined()) return find_namespace(qn.name);
    ModuleEnv me = find_module(qn.qmn);
    return me == null ? null : me.find_namespace(qn.name);
  }

  /**
   * The namespaces of the current module (prefix to URI).
   */
  public Map currentNamespaceContext() {
    // Returns a copy, so changing the returned map leaves the module's namespaces as they are.
    return current == null ? new HashMap() : new HashMap(current.namespaces);
  }

  public BSCompiler.RuleInfoMgr getRuleInfoMgr(QualifiedModuleName qmn) throws BSCompiler.AppMgrError {
    // getModuleEnv swallows load errors, so calling load_interface again on null is what passes
    // them to the caller.
    ModuleEnv me = getModuleEnv(qmn);
    if (me == null) me = load_interface(qmn);
    return me.ruleInfoMgr;
  }

  /**
   * Rule information collected while the current module compiles.
   */
  public void addEventInfo(EventInfo ei) {
    // The EventInfo is always kept in the global list. A rule entry is added only when a module is
    // current.
    eventInfos.add(ei);
    if (current != null) current.ruleInfoMgr.addRuleInfo(new RuleInfoMgr.RuleInfo(ei));
  }

  public List eventInfos() { return eventInfos; }

  /**
   * Classes of an application are loaded through the class loader factory of the engine context,
   * which sees the application's jars.
   */
  public Class getClassForName(String appName, String className) {
    // Primitive type names are resolved first and never reach a class loader.
    Class c = Type_JAPI.getPrimitiveClass(className);
    if (c != null) return c;
    if (appName != null && __bpctx.class_loader_factory() != null && fileMgr != null) {
      try {
        com.pelvinor.sbm.bizpulse.common.intf.BPResource.BPClassLoader cl =
            (com.pelvinor.sbm.bizpulse.common.intf.BPResource.BPClassLoader) loaders.get(appName);
        // One loader per application, made on first use and cached in loaders. A factory that
        // returns null caches nothing, so it is asked again next time.
        if (cl == null) {
          cl = __bpctx.class_loader_factory().create(appName, fileMgr);
          if (cl != null) loaders.put(appName, cl);
        }
        if (cl != null) {
          c = cl.getClassForName(className);
          if (c != null) return c;
        }
      } catch (Throwable e) {
        // fall back to the loader of the engine
      }
    }
    try {
      // Last resort, also reached when the application loader fails or does not know the class.
      // The true argument runs the class's static initializers, and any failure gives null.
      return Class.forName(className, true, AppMgr.class.getClassLoader());
    } catch (Throwable e) {
      return null;
    }
  }

  /**
   * Maps each application name to its class loader, kept for the life of this AppMgr.
   */
  private final Hashtable loaders = new Hashtable();

  private static void __bpctx_warn(Exception e) {
    System.out.println(">> warning: " + e.getMessage());
  }

  public BSCompiler.BPParser parser() { return parser; }

  public BSCompiler.Decoder decoder() { return decoder; }
}
