package com.pelvinor.sbm.bizpulse.common.type;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * Compile-time environments: values (local and global), types and the enclosing classes.
 */
public class TEnv_Core {

  /**
   * Base of the environments: an ordered list of named items.
   */
  public static class Env implements java.io.Serializable {
    public Vector env = new Vector(); // of TItem

    /**
     * One declared name with its type; constant items cannot be assigned.
     */
    public static class TItem implements java.io.Serializable {
      public String var;
      public BSCompiler.Type type;
      public boolean constant;

      public TItem(String var, BSCompiler.Type type, boolean constant) {
        this.var = var; this.type = type; this.constant = constant;
      }
      public String getName() { return var; }
      public BSCompiler.Type getType() { return type; }
      public boolean match(String name) { return var.equals(name); }
      public String toString() { return var + ": " + type; }
    }

    public int current() { return env.size(); }

    /**
     * Items are numbered from 1, so getTItem(current()) is the newest.
     */
    public TItem getTItem(int i) { return (TItem) env.get(i - 1); }

    public void pop() { env.remove(env.size() - 1); }

    public void pop(int n) { for (int i = 0; i < n; i++) pop(); }

    /**
     * The newest item of that name, or null.
     */
    public TItem find(String name) {
      for (int i = env.size() - 1; i >= 0; i--) {
        TItem t = (TItem) env.get(i);
        if (t.var.equals(name)) return t;
      }
      return null;
    }

    public int index_of(String name) {
      for (int i = env.size() - 1; i >= 0; i--)
        if (((TItem) env.get(i)).var.equals(name)) return i;
      return -1;
    }
  }

  public static class ValueEnv extends Env {
    private static final String REC_PREFIX = "#rec";

    /**
     * Name of the record wrapper of a class: "#rec" followed by its order.
     */
    public static String get_rec_id(int order) { return REC_PREFIX + order; }

    /**
     * The order of a record wrapper name, -1 for any other name. "#rec" alone gives 0.
     */
    public static int get_rec_index(String name) {
      if (name == null || !name.startsWith(REC_PREFIX)) return -1;
      String s = name.substring(REC_PREFIX.length());
      if (s.length() == 0) return 0;
      try {
        return Integer.parseInt(s);
      } catch (NumberFormatException e) {
        return -1;
      }
    }

    public void value_declare(String name, BSCompiler.Type type, boolean constant) {
      env.add(new TItem(name, type, constant));
    }

    public BSCompiler.Type find_value_type(String name) {
      TItem t = find(name);
      return t == null ? null : t.type;
    }
  }

  /**
   * The value environment of a module; items are addressed by index at run time.
   */
  public static class GValueEnv extends ValueEnv {
    public QualifiedModuleName qmn;

    public GValueEnv(QualifiedModuleName qmn) { this.qmn = qmn; }
  }

  /**
   * Local values with block marks. isBottom() is true outside every block.
   */
  public static class LValueEnv extends ValueEnv {
    private int depth = 0;

    public int begin_block() { depth++; return current(); }

    /**
     * Drops the items declared since the mark and returns their number.
     */
    public int end_block(int mark) {
      int n = current() - mark;
      if (n > 0) pop(n);
      if (depth > 0) depth--;
      return n < 0 ? 0 : n;
    }

    public boolean isBottom() { return depth == 0; }
  }

  /**
   * Local type declarations, type schemes and namespaces.
   */
  public static class TypeEnv extends Env {
    private final Hashtable schemes = new Hashtable(); // name -> Object[]{List params, Type}
    private final Hashtable namespaces = new Hashtable();
    private int depth = 0;

    public boolean isBottom() { return depth == 0; }
    public void begin_block() { depth++; }
    public void end_block() { if (depth > 0) depth--; }

    public void type_declare(String name, BSCompiler.Type t, boolean open) { env.add(new TItem(name, t, open)); }

    public BSCompiler.Type find_type(String name) {
      TItem t = find(name);
      return t == null ? null : t.type;
    }

    public void type_scheme_declare(String name, List params, BSCompiler.Type t) {
      schemes.put(name, new Object[] {params, t});
    }

    public BSCompiler.Type apply_type_scheme(String name, List args) {
      return apply_scheme((Object[]) schemes.get(name), args);
    }

    public void namespace_declare(String prefix, String uri) { namespaces.put(prefix, uri); }

    public String find_namespace(String prefix) { return (String) namespaces.get(prefix); }

    public Hashtable namespaces() { return namespaces; }

    /**
     * Instantiates a scheme: each parameter variable is replaced by the argument at its position.
     */
    public static BSCompiler.Type apply_scheme(Object[] scheme, List args) {
      if (scheme == null) return null;
      List params = (List) scheme[0];
      if (params.size() != args.size()) return null;
      Hashtable tbl = new Hashtable();
      for (int i = 0; i < params.size(); i++) {
        Object p = params.get(i);
        if (p != null) tbl.put(p, args.get(i));
      }
      return ((BSCompiler.Type) scheme[1]).copy(tbl);
    }
  }

  /**
   * The names of the classes being compiled, innermost last.
   */
  public static class ClassEnv {
    private final LinkedList stack = new LinkedList();

    public void push(String className) { stack.add(className); }
    public void pop() { stack.removeLast(); }
    public String current() { return stack.isEmpty() ? null : (String) stack.getLast(); }
    public boolean isEmpty() { return stack.isEmpty(); }
    public Iterator iterator() { return stack.iterator(); }
  }
}
