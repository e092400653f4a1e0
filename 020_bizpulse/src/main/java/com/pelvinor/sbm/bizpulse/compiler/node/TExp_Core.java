/*
 * Type-expression nodes of the parser, each compiling into a BSCompiler.Type with the constructors
 * inherited from Type_Collection. Nodes arrive either from parser children, through the Vector
 * constructor and _update, or are built directly with a source location. compile walks the tree
 * recursively and threads one sk_table through it. That table maps type-variable names to types,
 * so the same 'a within one compile yields the same type object. Named types and schemes are
 * looked up through the Context, and failed lookups raise CompilerError.
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_Collection;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Core type expressions.
 */
public class TExp_Core extends Type_Collection {

  /**
   * Static and shared by every compile; only TVarExp.compile increments it, to make names of fresh
   * variables distinct.
   */
  private static long tvar_counter = 0;

  // 'a : children [token]; names starting with % are fresh at each use
  public static class TVarExp extends TExp {
    private String _ident;

    public TVarExp(Vector v) throws NodeError { super(v); }

    public TVarExp(String ident, BSCompiler.SourceLocation loc) { _ident = ident; addSourceLocation(loc); }

    protected void _update() throws NodeError {
      _ident = imageAt(0);
      // The leading quote is stripped, so 'a and a share one sk_table entry.
      if (_ident.startsWith("'")) _ident = _ident.substring(1);
    }

    public String getIdent() { return _ident; }

    public BSCompiler.Type compile(Hashtable sk_table, Context ctx) {
      // Fresh names bypass sk_table: "%p%" gives "%p%:0" on one use and "%p%:1" on the next, so
      // two uses never share a variable by name.
      if (_ident.startsWith("%")) return TVAR(_ident + ":" + (tvar_counter++));
      BSCompiler.Type t = (BSCompiler.Type) sk_table.get(_ident);
      // The first occurrence creates and records the variable; later ones in the same table return
      // that same object, which links the occurrences.
      if (t == null) {
        t = TVAR(_ident);
        sk_table.put(_ident, t);
      }
      return t;
    }

    public boolean is_tvar() { return true; }
  }

  // a parameter: children [id] or [id, ":", texp]
  public static class ParameterTExp extends TExp {
    private String _ident;
    private TExp _texp;

    public ParameterTExp(Vector v) throws NodeError { super(v); }

    public ParameterTExp(String ident, TExp texp) { _ident = ident; _texp = texp; addSourceLocation(texp); }

    protected void _update() throws NodeError {
      _ident = imageAt(0);
      // The type sits at index 2 after id and ":". An untyped parameter gets a "%p%" variable,
      // which is fresh at each compile.
      if (children_size() >= 3) _texp = (TExp) childAt(2);
      else _texp = new TVarExp("%p%", getSourceLocation());
    }

    public String getIdent() { return _ident; }

    public TExp getTExp() { return _texp; }

    public BSCompiler.Type compile(Hashtable sk_table, Context ctx) throws CompilerError { return _texp.compile(sk_table, ctx); }

    public boolean is_tvar() { return _texp.is_tvar(); }
  }

  // int, string, ...: children [token]
  public static class PrimitiveTExp extends TExp {
    private String _tcon;

    public PrimitiveTExp(Vector v) throws NodeError { super(v); }

    public PrimitiveTExp(String tcon, BSCompiler.SourceLocation loc) { _tcon = norm(tcon); addSourceLocation(loc); }

    /**
     * "float" is stored as "double", so both spellings compile to the same type.
     */
    private static String norm(String s) { return s.equals("float") ? "double" : s; }

    protected void _update() throws NodeError { _tcon = norm(imageAt(0)); }

    public String getTCon() { return _tcon; }

    public BSCompiler.Type compile(Hashtable sk_table, Context ctx) {
      // A known system type wins; otherwise a new PrimitiveType is built on each call.
      BSCompiler.Type t = find_sys_type(_tcon);
      return t != null ? t : new PrimitiveType(_tcon);
    }

    public boolean is_tvar() { return false; }
  }

  // a named type: children [ListNode[(sep, id)...]] or [id]
  public static class IdTExp extends TExp {
    private QualifiedName _qn;

    public IdTExp(Vector v) throws NodeError { super(v); }

    public IdTExp(QualifiedName qn, BSCompiler.SourceLocation loc) { _qn = qn; addSourceLocation(loc); }

    public IdTExp(String name, BSCompiler.SourceLocation loc) { this(new QualifiedName(name), loc); }

    protected void _update() throws NodeError {
      Node n = childAt(0);
      // A qualified name uses the id projections of the list, without separators; a single child
      // is an unqualified name.
      if (n instanceof ListNode) _qn = getQualifiedName(((ListNode) n).second_proj_filter());
      else _qn = new QualifiedName(imageAt(0));
    }

    public QualifiedName qn() { return _qn; }

    public BSCompiler.Type compile(Hashtable sk_table, Context ctx) throws CompilerError {
      // An unknown name raises ERR_507 carrying this node's location.
      BSCompiler.Type t = ctx.find_type(_qn);
      if (t == null) {
        CompilerError e = new CompilerError("BizPulse_ERR_507", "not found type identifier: {0}", _qn);
        e.setSourceLocation(getSourceLocation());
        throw e;
      }
      return t;
    }

    public boolean is_tvar() { return false; }
  }

  // name<t1, ..., tn>: a type constructor or a type scheme applied to types
  public static class AppTExp extends TExp {
    private QualifiedName _qn;
    private TExp[] _args;

    public AppTExp(String name, TExp[] args) { this(new QualifiedName(name), args); }

    public AppTExp(QualifiedName qn, TExp[] args) {
      _qn = qn;
      _args = args;
      // The location is taken from the first argument; with no arguments the node gets none.
      if (args.length > 0) addSourceLocation(args[0]);
    }

    public QualifiedName qn() { return _qn; }

    public BSCompiler.Type compile(Hashtable sk_table, Context ctx) throws CompilerError {
      Vector types = new Vector();
      for (int i = 0; i < _args.length; i++) types.add(_args[i].compile(sk_table, ctx));
      // An unqualified array or infopad with exactly one argument builds the array type directly,
      // flagged for infopad. For example, infopad<int> gives ARRAY(int, {}, true), while array<a,
      // b> goes to the scheme lookup.
      if (_qn.qmn.is_undefined() && types.size() == 1 && (_qn.name.equals("array") || _qn.name.equals("infopad")))
        return ARRAY((BSCompiler.Type) types.get(0), new int[0], _qn.name.equals("infopad"));
      BSCompiler.Type t = ctx.apply_type_scheme(_qn, types);
      if (t == null)
        throw new CompilerError("BizPulse_ERR_510", "not found type scheme identifier: {0}", _qn);
      return t;
    }

    public boolean is_tvar() { return false; }
  }

  // the cell of a var member of a record: a reference to the member's type
  public static class RefTExp extends TExp {
    private TExp _texp;

    public RefTExp(TExp texp) { _texp = texp; addSourceLocation(texp); }

    /**
     * A var member's cell wraps the member's compiled type.
     */
    public BSCompiler.Type compile(Hashtable sk_table, Context ctx) throws CompilerError { return new RefType(_texp.compile(sk_table, ctx)); }

    public boolean is_tvar() { return false; }
  }

  // (t1 * t2 * ...); () is the unit
  public static class ProductTExp extends TExp {
    private Vector _texps;

    public ProductTExp(Vector texps, boolean b) {
      _texps = texps;
      if (texps.size() > 0) addSourceLocation((TExp) texps.get(0));
    }

    public ProductTExp(BSCompiler.SourceLocation loc) { _texps = new Vector(); addSourceLocation(loc); }

    public Vector getTExps() { return _texps; }

    public BSCompiler.Type compile(Hashtable sk_table, Context ctx) throws CompilerError {
      BSCompiler.Type[] ts = new BSCompiler.Type[_texps.size()];
      for (int i = 0; i < ts.length; i++) ts[i] = ((TExp) _texps.get(i)).compile(sk_table, ctx);
      // Components are compiled left to right; an empty list gives a zero-width PROD, the unit.
      return PROD(ts);
    }

    public boolean is_tvar() { return false; }
  }

  // arg -> ret
  public static class FunTExp extends TExp {
    private TExp _arg;
    private TExp _ret;

    public FunTExp(TExp arg, TExp ret) { _arg = arg; _ret = ret; addSourceLocation(arg); }

    public TExp getArgTExp() { return _arg; }

    public TExp getRetTExp() { return _ret; }

    public BSCompiler.Type compile(Hashtable sk_table, Context ctx) throws CompilerError {
      return FUN(_arg.compile(sk_table, ctx), _ret.compile(sk_table, ctx));
    }

    public boolean is_tvar() { return false; }
  }

  /**
   * An object type { name: texp; ... }. A cell (the element of an infopad) has an int "count"
   * slot first unless it declares one.
   */
  public static class ObjectTExp extends TExp {

    /**
     * One slot of an object type: its name and type expression.
     */
    public static class PropTExp {
      public String name;
      public TExp texp;

      public PropTExp(String name, TExp texp) { this.name = name; this.texp = texp; }
    }

    private Vector _props;   // of PropTExp
    private boolean is_cell;

    public ObjectTExp(Vector props, boolean b) { this(props, b, false); }

    public ObjectTExp(Vector props, boolean b, boolean is_cell) {
      _props = props;
      this.is_cell = is_cell;
      if (is_cell) {
        boolean found = false;
        // Any slot already named "count" counts as declared, whatever its type.
        for (Enumeration e = props.elements(); e.hasMoreElements();)
          found |= ((PropTExp) e.nextElement()).name.equals("count");
        // The vector passed in is stored, not copied, so the caller's vector also gains the int
        // "count" slot at the front.
        if (!found) _props.add(0, new PropTExp("count", new PrimitiveTExp("int", null)));
      }
    }

    public Vector getFields() { return _props; }

    public boolean is_cell() { return is_cell; }

    public BSCompiler.Type compile(Hashtable sk_table, Context ctx) throws CompilerError {
      Vector v = new Vector();
      for (Enumeration e = _props.elements(); e.hasMoreElements();) {
        PropTExp p = (PropTExp) e.nextElement();
        // Slot order is kept and each slot gets a new PropInfo.
        v.add(new ObjectType.PropType(p.name, p.texp.compile(sk_table, ctx), new PropInfo()));
      }
      return new ObjectType(v, is_cell);
    }

    public boolean is_tvar() { return false; }
  }
}
