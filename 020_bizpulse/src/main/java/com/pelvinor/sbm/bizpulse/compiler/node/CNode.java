package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.LogException;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.compiler.parser.Token;

import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

/**
 * Base of the compilable parse-tree nodes. A node built by the parser gets its children first;
 * its source location is the position of its first token, and _update() then reads the children
 * into the node's fields. _init() sets up the fields both ways of construction need.
 */
public abstract class CNode extends Node implements BSCompiler.CNode {

  private BSCompiler.SourceLocation src_loc;

  /**
   * A compile error, located at the node where it was found when it is known.
   */
  public static class CompilerError extends BSCompiler.CompileError {
    private BSCompiler.SourceLocation loc;

    public CompilerError(String id, String fmt) { super(id, fmt); }
    public CompilerError(String id, String fmt, Object a0) { super(id, fmt, a0); }
    public CompilerError(String id, String fmt, Object a0, Object a1) { super(id, fmt, a0, a1); }
    public CompilerError(String id, String fmt, Object a0, Object a1, Object a2) { super(id, fmt, a0, a1, a2); }
    public CompilerError(LogException e) {
      super(e);
      if (e instanceof CompilerError) loc = ((CompilerError) e).loc;
    }

    public BSCompiler.SourceLocation getSourceLocation() { return loc; }

    public void setSourceLocation(BSCompiler.SourceLocation l) { loc = l; }

    public String getMessage() {
      String s = super.getMessage();
      return (loc == null || loc.toString().length() == 0) ? s : s + " " + loc;
    }
  }

  /**
   * Two types that do not unify.
   */
  public static class CTypeError extends CompilerError {
    public CTypeError(BSCompiler.Type expected, BSCompiler.Type actual) {
      super("BizPulse_ERR_515", "type error: expected: {0}, actual: {1}", expected, actual);
    }

    public CTypeError(BSCompiler.TypeError e) { super(e); }
  }

  public CNode() {
    super();
    _init();
  }

  public CNode(Vector children) throws NodeError {
    super(children);
    TokenNode t = getFirstToken();
    if (t != null && t.token != null)
      src_loc = new BSCompiler.SourceLocation(t.token.beginLine, t.token.beginColumn);
    _init();
    _update();
  }

  /**
   * Sets up fields before the children are read; nothing by default.
   */
  protected void _init() {}

  /**
   * Reads the parse children into the node's fields; nothing by default.
   */
  protected void _update() throws NodeError {}

  public BSCompiler.SourceLocation getSourceLocation() { return src_loc; }

  /**
   * Takes the location when this node has none yet.
   */
  public void addSourceLocation(BSCompiler.SourceLocation loc) {
    if (src_loc == null) src_loc = loc;
  }

  public void addSourceLocation(CNode n) {
    if (n != null) addSourceLocation(n.getSourceLocation());
  }

  /**
   * The first token below this node, or null.
   */
  public TokenNode getFirstToken() { return firstToken(this); }

  private static TokenNode firstToken(Node n) {
    if (n instanceof TokenNode) return ((TokenNode) n).token != null ? (TokenNode) n : null;
    if (n == null || n.getChildren() == null) return null;
    for (Enumeration e = n.children(); e.hasMoreElements();) {
      TokenNode t = firstToken((Node) e.nextElement());
      if (t != null) return t;
    }
    return null;
  }

  public String getSource(int indent_level) { return toString(); }

  /**
   * Makes the two types equal or fails with a type error.
   */
  public void unify(BSCompiler.Type t1, BSCompiler.Type t2) throws CompilerError {
    if (!t1.match(t2)) {
      CTypeError e = new CTypeError(t1, t2);
      e.setSourceLocation(getSourceLocation());
      throw e;
    }
  }

  /**
   * Adapts a fun of type actual to the expected type: an int widens to a double and an XML value
   * converts to a primitive; any other pair must unify.
   */
  protected BSCompiler.Fun conv(BSCompiler.Fun f, BSCompiler.Type expected, BSCompiler.Type actual, Context ctx,
      BSCompiler.SourceLocation loc) throws CompilerError {
    BSCompiler.Type e = expected.leaf();
    BSCompiler.Type a = actual.leaf();
    if (!e.isParamType() && !a.isParamType()) {
      List l = ctx.match(e, a, loc);
      if (l != null) {
        if (l.size() == 1) return ((BSCompiler.FunObject) l.get(0)).apply(f);
        return f;
      }
    }
    unify(expected, actual);
    return f;
  }
}
