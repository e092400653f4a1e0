/*
 * Declares the shared contracts of a rule-language compiler: parsed programs (Program, Node), the
 * type model (Type and its object, interface and Java variants), compiled function trees (Fun,
 * IProgramFun), the application manager and module environments, rule-trigger metadata, and a
 * family of checked errors. A BPParser turns a stream, file or string into a Program.
 * Program.code_gen and compile take a Context whose fun factory supplies Fun objects, and compile
 * yields an IProgramFun listing definitions, imports and the init, reinit and finalize functions.
 * Runnable code lives only in the helper classes AppNamePTNameMap, SourceLocation and F_T and in
 * the exception constructors, which all funnel a message code, a template and up to five arguments
 * into LogException.
 */
package com.pelvinor.sbm.bizpulse.common.intf;

import com.pelvinor.sbm.bizpulse.common.util.CodeOutputStream;
import com.pelvinor.sbm.bizpulse.common.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;

public interface BSCompiler {

  /**
   * Distinct integer tags for the kind of a module, 0 for the default kind; code comparing kinds
   * depends on these exact values.
   */
  static public final int DEFAULT_MODULE_KIND = 0;
  static public final int RULE_MODULE_KIND = 1;
  static public final int DATA_MODULE_KIND = 2;

  /**
   * Shared string constants; any code matching against them relies on the exact text, so changing
   * one changes every comparison that uses it.
   */
  static public final String source_code_begin_keyword = "// source code";
  static public final String init_fn = "__init";
  static public final String default_app_name = "DefaultApp";

  /**
   * Exposes only the set of index names; BSRuntime.IIndexData extends it with group-id and
   * index-value lookups.
   */
  interface SIndexData {
    Set<String> getIndexNames();
  }

  /**
   * One-to-many map from an application name to the set of PT names registered under it, filled by
   * addEntry and queried in both directions; raw collections hold Strings by convention.
   */
  static class AppNamePTNameMap {

    // Map<String, Set<String>>
    private Map map = new HashMap();

    /**
     * Duplicates are absorbed by the set, and one PT name may be added under several app names:
     * addEntry("A","p") twice then addEntry("B","p") gives A->{p}, B->{p}.
     */
    public void addEntry(String an, String ptn) {
      Set set = (Set) map.get(an);
      if (set == null) {
        set = new HashSet();
        map.put(an, set);
      }
      set.add(ptn);
    }

    /**
     * Linear scan returning the key of the first set that contains ptn, or null if none does; with
     * a PT name under several apps the winner depends on HashMap iteration order, so in the A/B
     * example either name may come back.
     */
    public String findAppName(String ptn) {
      Set set;
      Iterator iter = map.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry entry = (Map.Entry) iter.next();
        set = (Set) entry.getValue();
        if (set.contains(ptn))
          return (String) entry.getKey();
      }
      return null;
    }

    /**
     * Returns the set held inside the map itself, not a copy, so changes by the caller alter the
     * map; unknown names give null.
     */
    public Set getPTNames(String an) {
      return (Set) map.get(an);
    }

    /**
     * True only when both names are non-null, the app name has an entry, and that entry holds an
     * equal string; a null name short-circuits to false before any lookup.
     */
    public boolean isTriggered(String an, String ptn) {
      if (an == null || ptn == null)
        return false;
      Set ptns = getPTNames(an);
      if (ptns == null)
        return false;
      String s;
      Iterator iter = ptns.iterator();
      while (iter.hasNext()) {
        s = (String) iter.next();
        if (s.equals(ptn))
          return true;
      }
      return false;
    }
  }

  /**
   * Trigger metadata for one rule: group, qualified name, event-filter flag, and the type ids, app
   * names, PT names and worksteps it reacts to; some overloads take an AppNamePTNameMap as extra
   * input.
   */
  interface RuleInfo {
    String getGroupName();

    QualifiedName getRuleName();

    boolean isEventFilter();

    String[] getTypeIds();

    String[] getAppNames();

    String[] getPTNames();

    String[] getWorksteps();

    Set getWorksteps(String s);

    Set getWorksteps(String s, AppNamePTNameMap nameMap);

    boolean isTriggeredByAppName(String appName);

    boolean isTriggered(String ptName);

    boolean isTriggered(String ptName, AppNamePTNameMap nameMap);

    boolean isTriggered(String appName, String ptName);

    boolean isTriggered(String appName, String ptName, AppNamePTNameMap nameMap);
  }

  /**
   * Per-module collection of RuleInfo, found by rule name, iterable, and summarized into the sets
   * of app names, PT names and type ids that trigger its rules; AppMgr.getRuleInfoMgr returns one.
   */
  interface RuleInfoMgr {
    QualifiedModuleName getModuleName();

    Iterator iterator();

    RuleInfo find(QualifiedName ruleName);

    Set getTriggeredRules(String appName);

    Set getTriggeringAppNames();

    Set getTriggeringPTNames();

    Set getTriggeringTypeIds();
  }

  /**
   * A node that renders itself back to source text at a given indentation level.
   */
  interface CNode extends Node {
    String getSource(int indent_level);
  }

  interface Node {
    SourceLocation getSourceLocation();
  }

  /**
   * Root of a parsed module, as returned by each BPParser.parse overload; imports and opens are
   * lists of module names, extended through add_imports and add_opens.
   */
  interface Program extends Node {

    QualifiedModuleName qmn();

    int module_kind();

    List imports(); // module name list which this program imports

    List add_imports(List list);

    List opens(); // module name list which this program opens

    List add_opens(List list);

    /**
     * Both code generation and compilation take the same Context and may fail with CompileError;
     * only compile returns the compiled IProgramFun.
     */
    void code_gen(Context ctxt) throws CompileError;

    IProgramFun compile(Context ctxt) throws CompileError;

  }

  /**
   * Manages compiled applications: selects the current module, resolves types and interface types
   * by name and hands out per-module rule info.
   */
  interface AppMgr {
    // set 'qmn' as current module
    boolean set_current_module(QualifiedModuleName program_name) throws AppMgrError;

    boolean isEmpty();

    Type find_type(QualifiedName name);

    /**
     * Fails with AppMgrError rather than returning null when the module cannot be served.
     */
    RuleInfoMgr getRuleInfoMgr(QualifiedModuleName appName) throws AppMgrError;

    InterfaceType findInterfaceType(String name);

    // back up the current program env data before the compilation
    void backupEnv();

    // restore the current program env data backuped before the compilation
    void restoreEnv();
  }

  /**
   * Declaration scope of one module: values and types are declared into it by name;
   * Decoder.load_interface returns one.
   */
  interface ModuleEnv {

    QualifiedModuleName qmn();

    List imports();

    void value_declare(String n, Type type, boolean b) throws AppMgrError;

    void type_declare(String name, Type type, boolean open);

  }

  /**
   * Module name plus line and column; line and column are final, while qmn is a public mutable
   * field that can be set after construction.
   */
  static class SourceLocation {

    public QualifiedModuleName qmn;
    // -1 means the position is unknown
    public final long line;
    public final long column;

    public SourceLocation(QualifiedModuleName qmn, long line, long column) {
      this.qmn = qmn;
      this.line = line;
      this.column = column;
    }

    /**
     * Keeps the module but marks both position parts unknown with -1.
     */
    public SourceLocation(QualifiedModuleName qmn) {
      this(qmn, -1L, -1L);
    }

    /**
     * Position without a module; qmn stays null.
     */
    public SourceLocation(long line, long column) {
      this(null, line, column);
    }

    public SourceLocation() {
      this(null, -1L, -1L);
    }

    @Override
    public String toString() {
      if (line == -1L && column == -1L)
        return "";
      return "@[line: " + line + ", column: " + column + "]";
    }
  }

  /**
   * Supplies the IFunFactory used during code generation; Fun.freeVars also receives it.
   */
  interface Context {

    IFunFactory fun_factory();
  }


  /**
   * Compiled module, Serializable so it can be stored and loaded again; the trailing comments give
   * the element types of each raw list.
   */
  interface IProgramFun extends Serializable {

    QualifiedModuleName qmn();

    List dfs();  // [Fun]

    List fgrps(); // [Fun]

    List imports(); // [QualifiedModuleName]

    Fun getRuleRegisterFun();

    Fun getInitializeFun();

    Fun getReinitializeFun();

    Fun getFinalizeFun();
  }

  /**
   * Node of a compiled function tree addressed by integer positions: traverse visits nodes through
   * a FunAction, and the free-variable methods work on variable indexes and counts.
   */
  interface Fun extends Serializable {

    SourceLocation getSourceLocation();

    Fun getFun(int i);

    int traverse(int fun_pos, FunAction iterator);

    SortedSet findFreeVars(int fun_pos, int max_size);

    void shift(int mov_var_start, int mov_var_num, int mov_pos);

    List freeVars(int fun_pos, int fun_num, Context ctxt);

    int freeVars(int arity, int var_num, List new_free_vars, Context ctxt);

  }

  /**
   * Callback for Fun.traverse, given each visited function with its position.
   */
  interface FunAction {

    void eval(int fun_pos, Fun fun);
  }

  /**
   * Builds a Fun for one operator from a source location and argument list, failing with
   * DecodeError.
   */
  interface IOpFunFactory {

    Fun createFun(SourceLocation loc, List args) throws DecodeError;
  }

  interface FunObject {

    Fun apply(Fun m);
  }

  interface FunConverter {

    Type getFunType();

    F_T getF_T() throws DecodeError;

    F_T apply(List args) throws DecodeError;
  }

  // a fun together with its type
  static class F_T {

    public Fun fun;
    public Type type;

    public F_T(Fun f, Type t) {
      fun = f;
      type = t;
    }
  } // class F_T


  /**
   * Type model shared by compiler and runtime: match, param_match and include compare types, the
   * is* predicates classify them, and encode writes a type to a CodeOutputStream, optionally
   * relative to a type environment.
   */
  interface Type extends Serializable {

    Type leaf();

    Type copy();

    Type copy(Hashtable map);

    boolean match(Type type);

    boolean param_match(Type type);

    boolean include(Type type);

    boolean isAnyType();

    boolean isNilType();

    boolean isVoidType();

    boolean isRefType();

    boolean isFunType();

    boolean isByteType();

    boolean isIntType();

    boolean isDoubleType();

    boolean isCharType();

    boolean isBooleanType();

    boolean isStringType();

    boolean isDateType();

    boolean isEventType();

    boolean isParamType();

    boolean isXMLType();

    boolean isFactoryType();

    Type getRefType();

    int getAttrIndex(String name);

    Type getAttrType(String attr);

    Type getProjType(int i);

    Type getArgType();

    Type getRetType();

    Type getEventPropType(String key);

    void encode(CodeOutputStream out) throws IOException;

    void encode(CodeOutputStream out, List type_env) throws IOException;

    String getKind();

    String toString(List type_env);

    String get_type_id();
  }

  interface JavaObjectType extends Type {

    Class getJavaClass();
  }

  interface JavaArrayType extends Type {

    Class getProjClass();
  }

  /**
   * Attribute lookup on object types; findFunAttrIndex may throw TypeError, while getFunAttrIndex
   * returns an index with no checked error.
   */
  interface ObjectType extends Type {

    @Override
    int getAttrIndex(String name);

    int getFunAttrIndex(String name, Type type);

    int findFunAttrIndex(String name, Type type) throws TypeError;

    Type getType(int attr_index);
  }

  interface InterfaceType extends ObjectType {

  }

  /**
   * Base of every compiler error declared here: each constructor packs 0 to 5 template arguments
   * into an Object array for the {n} placeholders and passes null as the last LogException
   * argument; the argument-free form passes null instead of an empty array.
   */
  static abstract public class BPCompilerException extends LogException {

    public BPCompilerException(String msg_code, String tmpl) {
      super(msg_code, tmpl, null, null);
    }

    public BPCompilerException(String msg_code, String tmpl, Object x0) {
      super(msg_code, tmpl, new Object[]{x0}, null);
    }

    public BPCompilerException(String msg_code, String tmpl, Object x0, Object x1) {
      super(msg_code, tmpl, new Object[]{x0, x1}, null);
    }

    public BPCompilerException(String msg_code, String tmpl, Object x0, Object x1, Object x2) {
      super(msg_code, tmpl, new Object[]{x0, x1, x2}, null);
    }

    public BPCompilerException(String msg_code, String tmpl, Object x0, Object x1, Object x2, Object x3) {
      super(msg_code, tmpl, new Object[]{x0, x1, x2, x3}, null);
    }

    public BPCompilerException(String msg_code, String tmpl, Object x0, Object x1, Object x2, Object x3, Object x4) {
      super(msg_code, tmpl, new Object[]{x0, x1, x2, x3, x4}, null);

    }

    /**
     * Wraps an existing LogException as a compiler error.
     */
    public BPCompilerException(LogException e) {
      super(e);
    }

    /**
     * Uses a fixed message code and passes only the IOException's message text as the single
     * template argument.
     */
    public BPCompilerException(IOException e) {
      super("BizPulse_ERR_519", "IOException: {0}", e.getMessage());
    }
  }

  static public class XmlParseError extends BPCompilerException {

    public XmlParseError(String msg_code, String msg) {
      super(msg_code, msg);
    }

    public XmlParseError(String msg_code, String msg, Object e) {
      super(msg_code, msg, e);
    }

    public XmlParseError(String msg_code, String msg, Object e, Object e2) {
      super(msg_code, msg, e, e2);
    }

    public XmlParseError(String msg_code, String msg, Object e, Object e2, Object e3) {
      super(msg_code, msg, e, e2, e3);

    }
  } // class XmlParseError

  static public class ParseError extends BPCompilerException {

    public ParseError(String msg_code, String msg) {
      super(msg_code, msg);
    }

    public ParseError(String msg_code, String msg, Object e) {
      super(msg_code, msg, e);
    }

    /**
     * Message text goes through FileUtil.ascii2unicode; the File overload prefixes the path, so
     * file a.bp with message "bad token" becomes "a.bp: bad token" before conversion.
     */
    public ParseError(Exception e) {
      super("BizPulse_ERR_528", "{0}", FileUtil.ascii2unicode(e.getMessage()));
    }

    public ParseError(File f, Exception e) {
      super("BizPulse_ERR_528", "{0}", FileUtil.ascii2unicode(f + ": " + e.getMessage()));
    }
  } // class ParseError


  static public class CompileError extends BPCompilerException {

    public CompileError(String msg_code, String msg) {
      super(msg_code, msg);
    }

    public CompileError(String msg_code, String msg, Object e) {
      super(msg_code, msg, e);
    }

    public CompileError(LogException e) {
      super(e);
    }

    /**
     * Fixed code for I/O failures during compilation; only the message text is kept.
     */
    public CompileError(IOException e) {
      super("BizPulse_ERR_426", "IOException: {0}", e.getMessage());
    }

    public CompileError(String msg_code, String msg, Object e, Object e2) {
      super(msg_code, msg, e, e2);
    }

    public CompileError(String msg_code, String msg, Object e, Object e2, Object e3) {
      super(msg_code, msg, e, e2, e3);
    }
  } // class CompileError

  static public class TypeError extends BPCompilerException {

    public TypeError(String msg_code, String msg) {
      super(msg_code, msg);
    }

    public TypeError(String msg_code, String msg, Object e) {
      super(msg_code, msg, e);
    }

    public TypeError(String msg_code, String msg, Object e, Object e2) {
      super(msg_code, msg, e, e2);
    }

    public TypeError(String msg_code, String msg, Object e, Object e2, Object e3) {
      super(msg_code, msg, e, e2, e3);
    }

    /**
     * Longer overloads allow up to five template arguments, the maximum BPCompilerException
     * accepts.
     */
    public TypeError(String msg_code, String msg, Object e, Object e2, Object e3, Object e4) {
      super(msg_code, msg, e, e2, e3, e4);
    }

    public TypeError(String msg_code, String msg, Object e, Object e2, Object e3, Object e4, Object e5) {
      super(msg_code, msg, e, e2, e3, e4, e5);

    }
  } // class  TypeError

  static public class DecodeError extends BPCompilerException {

    public DecodeError(String msg_code, String msg, Object e) {
      super(msg_code, msg, e);
    }

    public DecodeError(String msg_code, String msg, Object e, Object e2) {
      super(msg_code, msg, e, e2);
    }

    public DecodeError(IOException e) {
      super("BizPulse_ERR_529", "IOException: {0}", e.getMessage());
    }

    /**
     * Passes the message as {0} and the wrapped target throwable as {1}.
     */
    public DecodeError(InvocationTargetException e) {
      super("BizPulse_ERR_535", "InvocationTargetException: msg: {0}, class: {1}", e.getMessage(), e.getTargetException());
    }

    public DecodeError(InstantiationException e) {
      super("BizPulse_ERR_536", "InstantiationException: {0}", e.getMessage());
    }

    public DecodeError(IllegalAccessException e) {
      super("BizPulse_ERR_537", "IllegalAccessException: {0}", e.getMessage());
    }
  } // class DecodeError

  /**
   * Adapts reflective lookup failures, missing classes or methods, each under its own fixed
   * message code.
   */
  static public class CodeRegisterError extends BPCompilerException {

    public CodeRegisterError(String msg_code, String msg, Object e) {
      super(msg_code, msg, e);
    }

    public CodeRegisterError(ClassNotFoundException e) {
      super("BizPulse_ERR_538", "ClassNotFoundException: {0}", e.getMessage());
    }

    public CodeRegisterError(NoSuchMethodException e) {
      super("BizPulse_ERR_539", "NoSuchMethodException: {0}", e.getMessage());
    }

  } // class CodeRegisterError

  static public class FileError extends BPCompilerException {

    public FileError(String msg_code, String msg) {
      super(msg_code, msg);
    }

    public FileError(String msg_code, String msg, Object e) {
      super(msg_code, msg, e);
    }

    public FileError(IOException e) {
      super("BizPulse_ERR_542", "no such application: {0}", e.getMessage());
    }

  } // class FileError

  static public class AppMgrError extends BPCompilerException {

    public AppMgrError(String msg_code, String msg) {
      super(msg_code, msg);
    }

    public AppMgrError(String msg_code, String msg, Object e) {
      super(msg_code, msg, e);
    }

    public AppMgrError(String msg_code, String msg, Object e, Object e2) {
      super(msg_code, msg, e, e2);
    }

    public AppMgrError(LogException e) {
      super(e);
    }

  } // class AppMgrError

  /**
   * Tells whether events of a type id can be indexed and reloads a type's mapping, which may fail
   * with XmlParseError.
   */
  static public interface IEventMapMgr {

    public boolean is_indexable(String type_id);

    public void reload(String type_id) throws XmlParseError;
  }

  /**
   * Snake-case counterpart of the RuleInfo getters, returning the same kinds of rule metadata.
   */
  static public interface EventInfoIF {

    public String get_group_name();

    public QualifiedName get_rule_name();

    public boolean is_event_filter();

    public String[] get_type_ids();

    public String[] get_app_names();

    public String[] get_pt_names();

    public String[] get_work_steps();
  }

  /**
   * load_interface builds a ModuleEnv for a module with the given AppMgr; get_imports reads a
   * module's import list.
   */
  static public interface Decoder {

    public ModuleEnv load_interface(QualifiedModuleName mn, int ffs, AppMgr aps) throws DecodeError;

    // return the imports of the program specified by the module name.
    public List get_imports(QualifiedModuleName m) throws DecodeError;

    public FileMgr getFileMgr();
  }

  /**
   * Marker interface with no methods; it only types what Decoder.getFileMgr returns.
   */
  static public interface FileMgr {// no methods
  }

  /**
   * Three parse entry points (a stream with its file, a file, or a string), each writing to the
   * given Writer and failing with ParseError or FileError.
   */
  static public interface BPParser {

    public Program parse(InputStream in, File file, Writer out) throws ParseError, FileError;

    public Program parse(File file, Writer out) throws ParseError, FileError;

    public Program parse(String s, Writer out) throws ParseError, FileError;
  }

} // interface BSCompiler
