/*
 * Compiles array type expressions. ArrayTExp holds an element type expression and one node per
 * added dimension, filled either by the constructor or from parse-tree children in _update.
 * compile resolves the element type first and then yields either a BizPulse array type whose sizes
 * come from integers, enum ranges or open slots, or a Java array type of higher degree.
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_Collection;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * TExp nodes for Collection types.
 */

public class TExp_Collection
    extends Type_Collection {

  public static class ArrayTExp
      extends TExp {
    private TExp _texp;
    private Node[] dimNodes;

    public ArrayTExp(Vector children) throws NodeError {
      super(children);
    }

    public ArrayTExp(TExp texp, Node[] dims) {
      _texp = texp;
      dimNodes = dims;
      addSourceLocation(texp);
    }

    public TExp getTExp() {
      return _texp;
    }

    public Node[] getDimNodes() {
      return dimNodes;
    }

    /**
     * Child 0 is the element type; child 1 is a list of tuples whose second entry is the dimension
     * node, so each tuple fills one slot of dimNodes in list order.
     */
    protected final void _update() throws NodeError {
      _texp = (TExp) childAt(0);
      ListNode dimsNodes = (ListNode) childAt(1);
      dimNodes = new Node[dimsNodes.children_size()];
      int i = 0;
      for (Iterator it = dimsNodes.iterator(); it.hasNext(); ) {
        TupleNode tp = (TupleNode) it.next();
        dimNodes[i] = tp.childAt(1);
        i += 1;
      }
    }

    public BSCompiler.Type compile(Hashtable sk_table,
                                   Context tops) throws
        CompilerError {
      // New dimensions are appended after those of the compiled element type: an element array
      // with dims [5] plus a dimension of 4 and an empty one gives [5, 4, -1].
      BSCompiler.Type texp_type = _texp.compile(sk_table, tops);
      if (texp_type instanceof ArrayType) {
        ArrayType aT = (ArrayType) texp_type;
        int oldDegree = aT.getDegree();
        int[] oldDims = aT.getDims();
        int newDegree = dimNodes.length;
        int[] newDims = new int[oldDegree + newDegree];
        for (int i = 0; i < oldDegree; i++) {
          newDims[i] = oldDims[i];
        }
        for (int i = 0; i < newDegree; i++) {
          Node dn = dimNodes[i];
          try {
            if (dn instanceof TokenNode.EmptyTokenNode) {
              // An empty dimension is stored as -1.
              newDims[oldDegree + i] = -1;
            }
            else if (dn instanceof TExp_Core.IdTExp) { // must be enum type
              // An enum-typed dimension takes the enum's range as its size; any other resolved
              // type is rejected.
              BSCompiler.Type dnT = ( (TExp_Core.IdTExp) dn).compile(tops).leaf();
              if (dnT instanceof Type_Core.EnumType) {
                newDims[oldDegree + i] = ( (Type_Core.EnumType) dnT).range();

              }
              else {
                throw new CompilerError("BizPulse_ERR_513",
                                        "type {0} is not enum type", dnT);
              }
            }
            else if (dn instanceof TokenNode) { // must be integer
              TokenNode _dn = (TokenNode) dn;
              // A numeric token is parsed directly; a non-numeric image throws
              // NumberFormatException, which the CompilerError catch does not intercept.
              newDims[oldDegree + i] = Integer.parseInt(_dn.image());
            }
            else {
              throw new CompilerError("BizPulse_ERR_457",
                                      "invalid array parameter");
            }
          }
          catch (CompilerError ce) {
            throw ce;
          }

        }
        return ARRAY(aT.getProjType(), newDims, aT.isInfopad());
      }
      else if (texp_type instanceof Type_JAPI.JavaArrayType) {
        Type_JAPI.JavaArrayType jaT = (Type_JAPI.JavaArrayType) texp_type;
        // for Java Array type, just check that all dims are empty
        int newDegree = dimNodes.length;
        for (int i = 0; i < newDegree; i++) {
          Node dn = dimNodes[i];
          if (! (dn instanceof TokenNode.EmptyTokenNode)) {
            throw new CompilerError("BizPulse_ERR_626",
                                    "fixed array sizes is not allowed for jarray");
          }
        }
        // Java arrays carry only a degree, so each empty dimension adds one to it: degree 1 plus
        // two dimensions gives degree 3.
        return Type_JAPI.JAVAARRAY(jaT.getProjType(), jaT.getDegree() + newDegree);
      }
      else {
        throw new CompilerError("BizPulse_ERR_627",
                                "type {0} is not array/jarray type", texp_type);
      }
    }

    public boolean is_tvar() {
      return false;
    }

  }

}
