/*
 * Abstract base for type-expression parse nodes, each compiling itself into a BSCompiler.Type
 * against a Context; the one-argument compile supplies a fresh Hashtable as the sk_table that the
 * two-argument form passes through nested compiles.
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Context;

import java.util.Hashtable;
import java.util.Vector;

public abstract class TExp
    extends CNode {
  /**
   * Reads the filter from its end: last token is the name, the one before the module, the one
   * before that the app, so [a, m, n] gives app a, module m, name n; four or more tokens raise
   * NodeError.
   */
  public static QualifiedName getQualifiedName(Vector filter) throws
      NodeError {
    int size = filter.size();
    QualifiedName _result = new QualifiedName();
    _result.name = ( (TokenNode) filter.elementAt(size - 1)).image();
    if (size == 1) {
      return _result;
    }
    if (size == 2) {
      _result.qmn.moduleName = ( (TokenNode) filter.elementAt(size - 2)).image();
      return _result;
    }
    if (size == 3) {
      _result.qmn.moduleName = ( (TokenNode) filter.elementAt(size - 2)).image();
      _result.qmn.appName = ( (TokenNode) filter.elementAt(size - 3)).image();
      return _result;
    }
    throw new NodeError(">> IdTExp: too many qualifiers");
  }

  public TExp() {
    super();
  }

  public TExp(Vector children) throws NodeError {
    super(children);
  }

  public abstract BSCompiler.Type compile(Hashtable sk_table, Context tops) throws
      CompilerError;

  public BSCompiler.Type compile(Context tops) throws CompilerError {
    return compile(new Hashtable(), tops);
  }

  public abstract boolean is_tvar();

}
