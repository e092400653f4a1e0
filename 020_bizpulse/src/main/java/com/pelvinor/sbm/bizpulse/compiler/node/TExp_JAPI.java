/*
 * Type-expression nodes for Java interop and XML: JavaArrayTExp wraps an element type with a count
 * of array levels, ExtTExp names a Java class behind an adapter, and XMLTExp names an XML element
 * with an optional namespace prefix. Each reads its fields from parse-tree children in _update and
 * resolves them against the Context only in compile, so lookup failures surface as CompilerError
 * at compile time.
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;

import java.util.Hashtable;
import java.util.Vector;

/**
 * JAPI type expressions.
 */

public class TExp_JAPI
    extends Type_JAPI {

  static public class JavaArrayTExp
      extends TExp {
    private TExp _texp;
    private int _degree;

    public JavaArrayTExp(Vector children) throws NodeError {
      super(children);
    }

    public JavaArrayTExp(TExp texp, int degree) {
      _texp = texp;
      _degree = degree;
      addSourceLocation(texp);
    }

    public TExp getTExp() {
      return _texp;
    }

    protected final void _update() throws NodeError {
      // The element type is the second entry of the tuple in child 1, and the degree is the number
      // of entries in the list in child 2, so three entries give a degree-3 Java array.
      _texp = (TExp) ( (TupleNode) childAt(1)).childAt(1);
      ListNode list = (ListNode) childAt(2);
      _degree = list.children_size();
    }

    public BSCompiler.Type compile(Hashtable sk_table,
                                   Context tops) throws
        CompilerError {
      BSCompiler.Type t = _texp.compile(sk_table, tops);
      return new JavaArrayType(t, _degree);
    }

    public boolean is_tvar() {
      return false;
    }
  }

  static public class ExtTExp
      extends TExp {

    private String adapter;
    private String ext_class;

    public ExtTExp(Vector children) throws NodeError {
      super(children);
    }

    protected final void _update() throws NodeError {
      // The first filtered token is the adapter name and the rest are joined with dots into the
      // class name; tokens [x, a, b, C] give adapter x and class a.b.C.
      Vector filter = ( (ListNode) childAt(0)).second_proj_filter();
      this.adapter = ( (TokenNode) filter.elementAt(0)).image();
      StringBuffer sb = new StringBuffer();
      for (int i = 1; i < filter.size(); i++) {
        if (i != 1) {
          sb.append('.');
        }
        TokenNode t = (TokenNode) filter.elementAt(i);
        sb.append(t.image());
      }
      this.ext_class = sb.toString();
    }

    public BSCompiler.Type compile(Hashtable sk_table,
                        Context tops) throws CompilerError {
      // The adapter is checked before the class is resolved, and a class the Context cannot
      // resolve yields BizPulse_ERR_511.
      check_java_adaptor(adapter);
      Class c = tops.resolve_class(ext_class);
      try {
    		if (c == null) {
    			throw new CompilerError("BizPulse_ERR_511", "java class not found: {0}", ext_class);
    		}
      } catch (CompilerError ce) {
          throw ce;
      } 
      return JAVAOBJECT(c);
    }

    public boolean is_tvar() {
      return false;
    }

  }

  static public class XMLTExp
      extends TExp {
    public QualifiedName prefix;
    public String name;

    public XMLTExp(Vector children) throws NodeError {
      super(children);
    }

    protected final void _update() throws NodeError {
      Node c0 = childAt(0);
      if (c0 instanceof ListNode) {
        Vector filter = ( (ListNode) c0).second_proj_filter();
        // A leading list child is read as a qualified prefix of up to three parts; any other first
        // child means no prefix, and the element name is taken from child 2 either way.
        this.prefix = getQualifiedName(filter);

      }
      else {
        this.prefix = null;
      }
      this.name = imageAt(2);
    }

    public BSCompiler.Type compile(Hashtable sk_table,
                        Context tops) throws CompilerError {
      try {
        String uri;
        // Without a prefix no namespace lookup happens; with one, the Context must define it or
        // BizPulse_ERR_512 is raised.
        if (prefix == null) {
          uri = "";

        }
        else {
          uri = tops.find_namespace(prefix);
          if (uri == null) {
            throw new CompilerError("BizPulse_ERR_512", "namespace is not defined for: {0}", prefix);
          }
        }
        return new XMLType(name, uri);
      }
      catch (BSCompiler.TypeError e) {
        // A TypeError raised while building the XML type is wrapped in CTypeError.
        throw new CTypeError(e);
      }
    }

    public boolean is_tvar() {
      return false;
    }

  }

}
