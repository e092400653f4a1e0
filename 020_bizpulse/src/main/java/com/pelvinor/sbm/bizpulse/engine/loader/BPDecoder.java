/*
 * Decodes gzipped object files into a module environment and a runtime program. read_text
 * decompresses the text and split separates the header from the code. module_env turns the header
 * lines into interfaces, types, schemes, values and rule infos. load registers that environment
 * with its application and then has a Parser decode the code through the manager's function
 * factory. Every Parser walks one string with a cursor, and the parsers made by module_env share a
 * table of the module's interfaces and types, so a line can name what earlier lines declared.
 */
package com.pelvinor.sbm.bizpulse.engine.loader;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.AppMgr;
import com.pelvinor.sbm.bizpulse.common.type.RuleInfoMgr;
import com.pelvinor.sbm.bizpulse.common.type.Type_Collection;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

/**
 * Reads compiled object files (.bpo, gzipped text written by BPCompiler): the module interface in
 * the header lines, the program after the "code" line, and the source after it.
 *
 * Header lines: module "app" "mod" kind; import/open "app" "mod"; namespace "p" "uri";
 * interface "Name" &lt;"super qn",...&gt; {own attributes}; type "Name" open T; scheme "Name" &lt;params&gt; T;
 * val "name" constant T; and the rule information block "rule { ... };".
 */
public class BPDecoder implements BSRuntime.RDecoder {

  /**
   * split looks for this word on a line of its own, with a newline before and after it; everything
   * in front of it is header.
   */
  public static final String CODE_LINE = "code";
  /**
   * Only the first occurrence after the code line is looked for, and the code text is cut just
   * before its leading newline.
   */
  public static final String SOURCE_LINE = "// source code";

  private final BPFileMgr fileMgr;

  public BPDecoder(BPFileMgr fileMgr) { this.fileMgr = fileMgr; }

  public BSCompiler.FileMgr getFileMgr() { return fileMgr; }

  // ------------------------------------------------------------------
  // reading
  // ------------------------------------------------------------------

  static String read_text(InputStream in) throws IOException {
    // The whole stream is decompressed and decoded as UTF-8. Closing the gzip stream also closes
    // the stream passed in.
    InputStream gz = new GZIPInputStream(in);
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    // A read returns -1 at end of stream, which stops the loop.
    for (int n = gz.read(buf); n > 0; n = gz.read(buf)) bo.write(buf, 0, n);
    gz.close();
    return bo.toString("UTF-8");
  }

  private String read(QualifiedModuleName qmn) throws BSRuntime.FunDecodeError {
    File f;
    try {
      // The file manager maps the module name to an object file path. Its own error is wrapped so
      // callers deal with a single error type.
      f = fileMgr.createObjectFile(qmn);
    } catch (BSCompiler.FileError e) {
      throw new BSRuntime.FunDecodeError(e);
    }
    if (!f.exists())
      throw new BSRuntime.FunDecodeError("BizPulse_ERR_360", "object file not found: {0}, {1}", qmn, f);
    try {
      return read_text(new FileInputStream(f));
    } catch (IOException e) {
      throw new BSRuntime.FunDecodeError("BizPulse_ERR_361", "object file not readable: {0}, {1}", qmn, e.getMessage());
    }
  }

  /**
   * The parts of an object file.
   */
  static class Unit {
    QualifiedModuleName qmn;
    /**
     * Kept when the module line gives no kind, although split rejects text that has no module line
     * at all.
     */
    int kind = BSCompiler.DEFAULT_MODULE_KIND;
    List imports = new Vector();
    List opens = new Vector();
    /**
     * A rule block is stored here as one entry that joins all of its lines, ending with the "};"
     * line.
     */
    List lines = new ArrayList();   // header lines after the module line
    String code = "";
  }

  static Unit split(String text) throws BSRuntime.FunDecodeError {
    Unit u = new Unit();
    // Example: for "module ...\ncode\nF()\n// source code\n...", ci is the index of the newline in
    // front of "code". Adding the length of "code" plus 2 skips "\ncode\n", so rest starts at
    // "F()".
    int ci = text.indexOf("\n" + CODE_LINE + "\n");
    String header = ci < 0 ? text : text.substring(0, ci);
    if (ci >= 0) {
      String rest = text.substring(ci + CODE_LINE.length() + 2);
      int si = rest.indexOf("\n" + SOURCE_LINE);
      // With no source marker, everything after the code line is treated as code. With no code
      // line, the code stays empty.
      u.code = si < 0 ? rest : rest.substring(0, si);
    }
    String[] ls = header.split("\n");
    StringBuffer rule = null;
    for (int i = 0; i < ls.length; i++) {
      String l = ls[i].trim();
      if (l.length() == 0) continue;
      // Inside a rule block every trimmed line is copied unchanged until a line that is exactly
      // "};" closes the block.
      if (rule != null) {
        rule.append(l).append('\n');
        if (l.equals("};")) { u.lines.add(rule.toString()); rule = null; }
        continue;
      }
      if (l.startsWith("rule {")) { rule = new StringBuffer(l).append('\n'); continue; }
      // A parser without a manager or table is enough here, because only idents, strings and
      // numbers are read.
      Parser p = new Parser(l, null, null, null);
      String kw = p.ident();
      if (kw.equals("module")) {
        u.qmn = new QualifiedModuleName(p.string(), p.string());
        // The kind is read as a Number and cast, so a value written as a real is truncated.
        u.kind = (int) p.number();
      } else if (kw.equals("import")) {
        u.imports.add(new QualifiedModuleName(p.string(), p.string()));
      } else if (kw.equals("open")) {
        u.opens.add(new QualifiedModuleName(p.string(), p.string()));
      } else
        u.lines.add(l);
    }
    // The error quotes at most the first 40 characters of the header.
    if (u.qmn == null) throw new BSRuntime.FunDecodeError("BizPulse_ERR_362", "not an object file: {0}", header.length() > 40 ? header.substring(0, 40) : header, "");
    return u;
  }

  // ------------------------------------------------------------------
  // BSCompiler.Decoder
  // ------------------------------------------------------------------

  public List get_imports(QualifiedModuleName m) throws BSCompiler.DecodeError {
    try {
      // The whole file is read and split even though only the import lines are returned.
      return split(read(m)).imports;
    } catch (BSRuntime.FunDecodeError e) {
      throw new BSCompiler.DecodeError("BizPulse_ERR_363", "decode error: {0}", e.getMessage());
    }
  }

  public BSCompiler.ModuleEnv load_interface(QualifiedModuleName mn, int ffs, BSCompiler.AppMgr aps) throws BSCompiler.DecodeError {
    try {
      // Errors at runtime decoding level are rewrapped as compiler DecodeErrors that carry the
      // original message.
      return module_env(split(read(mn)), (AppMgr) aps);
    } catch (BSRuntime.FunDecodeError e) {
      throw new BSCompiler.DecodeError("BizPulse_ERR_363", "decode error: {0}", e.getMessage());
    }
  }

  /**
   * Builds the module environment of the header; interfaces first, then types, schemes and
   * values.
   */
  static AppMgr.ModuleEnv module_env(Unit u, AppMgr aps) throws BSRuntime.FunDecodeError {
    // Rule infos from every rule block, in file order, handed to the new module environment.
    List infos = new Vector();
    Hashtable its = new Hashtable();   // qn text -> InterfaceType of this module
    // Pairs of interface and parser. The parser stays positioned just after the supers list, so
    // the second pass can read the attribute type that follows.
    List pending = new ArrayList();
    for (Iterator it = u.lines.iterator(); it.hasNext();) {
      String l = (String) it.next();
      if (l.startsWith("rule {")) { infos.addAll(rule_infos(l, aps)); continue; }
      Parser p = new Parser(l, aps, its, u.qmn);
      // This first pass handles only interface lines. A super has to be a system type, an
      // interface from an earlier line of this module, or a type known to the manager, otherwise
      // resolve_name fails.
      if (!p.ident().equals("interface")) continue;
      String name = p.string();
      Vector supers = new Vector();
      List sl = p.list();
      for (int i = 0; i < sl.size(); i++) supers.add(p.resolve_name((String) sl.get(i)));
      QualifiedName qn = new QualifiedName(u.qmn, name);
      Type_Core.InterfaceType t = new Type_Core.InterfaceType(qn, supers);
      // Registered before the next line is parsed, so a later interface in the same module can
      // name this one as a super.
      its.put(qn.toString(), t);
      pending.add(new Object[] {t, p});
    }
    // own attributes once every interface of the module is known, after those of a super
    // interface of this module (its line comes first; it had none when this one was made)
    for (Iterator it = pending.iterator(); it.hasNext();) {
      Object[] o = (Object[]) it.next();
      // Parsing starts from the cursor left by the first pass, at the "{...}" of the interface's
      // own attributes.
      BSCompiler.Type ot = ((Parser) o[1]).type();
      try {
        for (Iterator s = ((Type_Core.InterfaceType) o[0]).getSupers().iterator(); s.hasNext();) {
          Object st = s.next();
          // Only supers that belong to this module are appended here, and their attributes are
          // complete because pending follows file order.
          if (its.containsValue(st)) ((Type_Core.InterfaceType) o[0]).append((Type_Core.ObjectType) st);
        }
        if (ot instanceof Type_Core.ObjectType) ((Type_Core.InterfaceType) o[0]).append((Type_Core.ObjectType) ot);
      } catch (BSCompiler.TypeError e) {
        throw new BSRuntime.FunDecodeError(e);
      }
    }
    // The environment is created only after every interface is complete, because the types and
    // values parsed next may refer to them.
    AppMgr.ModuleEnv me = aps.create_module_env(u.qmn, u.imports, infos, u.kind, 0);
    me.opens.addAll(u.opens);
    for (Iterator it = u.lines.iterator(); it.hasNext();) {
      String l = (String) it.next();
      if (l.startsWith("rule {")) continue;
      // A fresh parser per line means pmap and the type variable table start empty on each line.
      // The its table is shared across lines.
      Parser p = new Parser(l, aps, its, u.qmn);
      String kw = p.ident();
      if (kw.equals("namespace")) {
        me.namespace_declare(p.string(), p.string());
      } else if (kw.equals("type")) {
        String name = p.string();
        boolean open = p.bool();
        BSCompiler.Type t = p.type();
        // pmap is set only when the type text contained "#pmap<". The plain map is then rebuilt as
        // a PMAP named after the declaration, for example module M plus name "T".
        if (t instanceof Type_Collection.MapType && p.pmap)
          t = Type_Collection.PMAP(new QualifiedName(u.qmn, name), ((Type_Collection.MapType) t).getKeyType(), ((Type_Collection.MapType) t).getValueType());
        me.type_declare(name, t, open);
        // the later lines of the module name it by its qualified name, before the module is known
        its.put(new QualifiedName(u.qmn, name).toString(), t);
      } else if (kw.equals("scheme")) {
        String name = p.string();
        // Scheme parameters are read as an option list and passed on unchanged.
        List params = p.list();
        me.type_scheme_declare(name, params, p.type());
      } else if (kw.equals("val")) {
        String name = p.string();
        boolean constant = p.bool();
        BSCompiler.Type t = p.type();
        // Values get the same pmap wrapping as types, named after the value.
        if (t instanceof Type_Collection.MapType && p.pmap)
          t = Type_Collection.PMAP(new QualifiedName(u.qmn, name), ((Type_Collection.MapType) t).getKeyType(), ((Type_Collection.MapType) t).getValueType());
        me.venv.value_declare(name, t, constant);
      }
    }
    return me;
  }

  static List rule_infos(String block, AppMgr aps) throws BSRuntime.FunDecodeError {
    List l = new Vector();
    String[] ls = block.split("\n");
    // Index 0 holds the "rule {" line, so parsing starts at 1. Every later line has the form
    // "group", "rule name", bool, then four lists of ids, apps, points and steps, separated by
    // commas.
    for (int i = 1; i < ls.length; i++) {
      String s = ls[i].trim();
      if (s.length() == 0 || s.equals("};")) continue;
      // No interface table or module is given, so these lists can only name system types or types
      // the manager knows.
      Parser p = new Parser(s, aps, null, null);
      String grp = p.string();
      p.expect(',');
      QualifiedName rn = new QualifiedName(p.string());
      p.expect(',');
      boolean filter = p.bool();
      p.expect(',');
      String[] ids = strings(p.list());
      p.expect(',');
      String[] apps = strings(p.list());
      p.expect(',');
      String[] pts = strings(p.list());
      p.expect(',');
      String[] steps = strings(p.list());
      l.add(new RuleInfoMgr.RuleInfo(grp, rn, filter, ids, apps, pts, steps));
    }
    return l;
  }

  private static String[] strings(List l) {
    String[] a = new String[l.size()];
    for (int i = 0; i < a.length; i++) {
      Object o = l.get(i);
      // Non-string options are turned into text: 5 becomes "5", and a nil option becomes "null"
      // through String.valueOf.
      a[i] = o instanceof String ? (String) o : String.valueOf(o);
    }
    return a;
  }

  // ------------------------------------------------------------------
  // BSRuntime.RDecoder
  // ------------------------------------------------------------------

  public BSRuntime.RProgramFun load_codes(QualifiedModuleName qmn, int ffs, BSRuntime.RAppMgr aps) throws BSRuntime.FunDecodeError {
    // Reads the object file of the module from disk, unlike the stream variant below.
    return load(read(qmn), (AppMgr) aps);
  }

  public BSRuntime.RProgramFun load_codes(InputStream is, int ffs, BSRuntime.RAppMgr aps) throws BSRuntime.FunDecodeError {
    try {
      return load(read_text(is), (AppMgr) aps);
    } catch (IOException e) {
      // No module name is known at this point, so an empty string fills the first message
      // argument.
      throw new BSRuntime.FunDecodeError("BizPulse_ERR_361", "object code not readable: {0}, {1}", "", e.getMessage());
    }
  }

  /**
   * The module environment is (re)made from the header, then the program is decoded with the
   * runtime function factory of the manager.
   */
  private BSRuntime.RProgramFun load(String text, AppMgr aps) throws BSRuntime.FunDecodeError {
    Unit u = split(text);
    // The header is decoded again here, so the runtime does not rely on an environment the
    // compiler loaded earlier.
    AppMgr.ModuleEnv me = module_env(u, aps);
    // The environment is stored under the module name in its application, so lookups made while
    // decoding the code can find it.
    aps.find_app(u.qmn.appName).modules.put(u.qmn.moduleName, me);
    Parser p = new Parser(u.code, aps, null, u.qmn);
    // This must be set before program runs, because every fun call hands its parts to
    // factory.decode.
    p.factory = (BSRuntime.RFunFactory) aps.fun_factory();
    return p.program(u);
  }

  // ------------------------------------------------------------------
  // the parser of encoded funs, options and types
  // ------------------------------------------------------------------

  static class Parser {
    private final String s;
    private int pos = 0;
    private final AppMgr aps;
    /**
     * The type table for module-level names. It is shared with other parsers when given, or else
     * private to this one.
     */
    private final Hashtable its;
    private final QualifiedModuleName qmn;
    /**
     * Type variable text such as "'a#3" maps to its TVAR, so repeated occurrences in one string
     * yield the same instance.
     */
    private final Hashtable tvars = new Hashtable();
    BSRuntime.RFunFactory factory;
    /**
     * Set once any "#pmap<" type is parsed and never cleared, so it covers the whole string this
     * parser reads.
     */
    boolean pmap = false;

    Parser(String s, AppMgr aps, Hashtable its, QualifiedModuleName qmn) {
      this.s = s;
      this.aps = aps;
      this.its = its == null ? new Hashtable() : its;
      this.qmn = qmn;
    }

    private BSRuntime.FunDecodeError error(String what) {
      // Shows up to 20 characters on each side of the cursor, cut at both ends of the string.
      int from = Math.max(0, pos - 20), to = Math.min(s.length(), pos + 20);
      return new BSRuntime.FunDecodeError("BizPulse_ERR_364", "decode error: {0} at: {1}", what, s.substring(from, to));
    }

    private void ws() { while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++; }

    /**
     * Returns char 0 at the end of the input, which matches none of the characters the callers
     * test for.
     */
    char peek() { ws(); return pos < s.length() ? s.charAt(pos) : (char) 0; }

    /**
     * Plain prefix match, so at("true") also matches "trueX". Callers rely on the encoder's
     * layout.
     */
    boolean at(String t) { ws(); return s.startsWith(t, pos); }

    boolean accept(String t) {
      if (!at(t)) return false;
      pos += t.length();
      return true;
    }

    void expect(char c) throws BSRuntime.FunDecodeError {
      if (peek() != c) throw error("'" + c + "' expected");
      pos++;
    }

    String ident() throws BSRuntime.FunDecodeError {
      ws();
      int b = pos;
      while (pos < s.length()) {
        char c = s.charAt(pos);
        // Letters, digits and _ $ % # can appear anywhere in a name, "::" is taken as a pair, and
        // a dot only after the first character. So "java.lang.String" reads as a single name,
        // while ".x" does not.
        if (Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '%' || c == '#') pos++;
        else if (c == ':' && pos + 1 < s.length() && s.charAt(pos + 1) == ':') pos += 2;
        else if (c == '.' && pos > b) pos++;
        else break;
      }
      if (b == pos) throw error("name expected");
      return s.substring(b, pos);
    }

    String string() throws BSRuntime.FunDecodeError {
      expect('"');
      StringBuffer sb = new StringBuffer();
      while (pos < s.length() && s.charAt(pos) != '"') {
        char c = s.charAt(pos++);
        if (c == '\\' && pos < s.length()) {
          char d = s.charAt(pos++);
          // Only \n and \r are translated. Any other escaped character stands for itself, so \"
          // gives a quote and \\ gives a backslash.
          c = d == 'n' ? '\n' : d == 'r' ? '\r' : d;
        }
        sb.append(c);
      }
      expect('"');
      return sb.toString();
    }

    Character character() throws BSRuntime.FunDecodeError {
      expect('\'');
      // Exactly one character, or a backslash plus one character, must sit between the quotes.
      char c = s.charAt(pos++);
      if (c == '\\') {
        char d = s.charAt(pos++);
        c = d == 'n' ? '\n' : d == 'r' ? '\r' : d;
      }
      expect('\'');
      return new Character(c);
    }

    Number number() throws BSRuntime.FunDecodeError {
      ws();
      int b = pos;
      // After the first character, a sign counts as part of the number only once a dot or exponent
      // has made it real. For "1e-5": digit 1, then 'e' sets real, '-' is taken, then 5, which
      // gives a Double.
      if (pos < s.length() && (s.charAt(pos) == '-' || s.charAt(pos) == '+')) pos++;
      boolean real = false;
      while (pos < s.length()) {
        char c = s.charAt(pos);
        if (Character.isDigit(c)) pos++;
        else if (c == '.' || c == 'E' || c == 'e' || ((c == '-' || c == '+') && real)) { real = true; pos++; }
        else if (c == 'I' || c == 'N') { // Infinity, NaN
          // Letters are taken as a word, so "Infinity" and "NaN" (and "-Infinity") parse as
          // Doubles.
          real = true;
          while (pos < s.length() && Character.isLetter(s.charAt(pos))) pos++;
        } else break;
      }
      String t = s.substring(b, pos);
      if (t.length() == 0) throw error("number expected");
      try {
        if (real) return new Double(t);
        long l = Long.parseLong(t);
        // Integers that fit 32 bits become Integer. For example, 3000000000 becomes a Long and -7
        // becomes an Integer.
        if (l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) return new Integer((int) l);
        return new Long(l);
      } catch (NumberFormatException e) {
        throw error("number expected");
      }
    }

    boolean bool() throws BSRuntime.FunDecodeError {
      // Reads a whole name, so "trueish" is rejected instead of being taken as true.
      String t = ident();
      if (t.equals("true")) return true;
      if (t.equals("false")) return false;
      throw error("boolean expected");
    }

    /**
     * One option: a string, char, number, boolean, nil, "type T" or a list "&lt;...&gt;".
     */
    Object option() throws BSRuntime.FunDecodeError {
      char c = peek();
      if (c == '"') return string();
      if (c == '\'') return character();
      if (c == '<') return list();
      if (c == '-' || c == '+' || Character.isDigit(c)) return number();
      // Checked before the other words and only after the character tests, so a leading quote,
      // bracket, sign or digit always decides the kind first.
      if (accept("true")) return Boolean.TRUE;
      if (accept("false")) return Boolean.FALSE;
      if (accept("nil")) return null;
      // The space is part of the keyword, which separates "type T" from names that start with
      // "type".
      if (accept("type ")) return type();
      if (c == '\'' ) return type();
      throw error("option expected");
    }

    List list() throws BSRuntime.FunDecodeError {
      List l = new Vector();
      expect('<');
      // An empty list "<>" is allowed. Otherwise options are separated by commas and there is no
      // trailing comma.
      if (peek() == '>') { pos++; return l; }
      do {
        l.add(option());
      } while (accept(","));
      expect('>');
      return l;
    }

    List options() throws BSRuntime.FunDecodeError {
      List l = new Vector();
      // Unlike list, the bracketed block is optional, and when it is absent an empty list is
      // returned without reading anything.
      if (peek() != '[') return l;
      pos++;
      if (peek() == ']') { pos++; return l; }
      do {
        l.add(option());
      } while (accept(","));
      expect(']');
      return l;
    }

    // ---------------- types ----------------

    BSCompiler.Type resolve_name(String n) throws BSRuntime.FunDecodeError {
      // Lookup order: system types, then the names of this module's table, then the manager by
      // qualified name. The first one found wins.
      BSCompiler.Type t = Type_Core.find_sys_type(n);
      if (t != null) return t;
      Object o = its.get(n);
      if (o != null) return (BSCompiler.Type) o;
      if (aps != null) {
        t = aps.find_type(new QualifiedName(n));
        if (t != null) return t;
      }
      throw error("unknown type " + n);
    }

    private BSCompiler.Type arg() throws BSRuntime.FunDecodeError {
      expect('<');
      BSCompiler.Type t = type();
      expect('>');
      return t;
    }

    private int[] dims() throws BSRuntime.FunDecodeError {
      List l = new ArrayList();
      while (peek() == '[') {
        pos++;
        // Each "[]" gives -1 and each "[n]" gives n. For example "array<int>[][4]" gives dims {-1,
        // 4}.
        if (peek() == ']') l.add(new Integer(-1));
        else l.add(number());
        expect(']');
      }
      int[] d = new int[l.size()];
      for (int i = 0; i < d.length; i++) d[i] = ((Number) l.get(i)).intValue();
      return d;
    }

    private Vector props() throws BSRuntime.FunDecodeError {
      Vector props = new Vector();
      expect('{');
      if (peek() == '}') { pos++; return props; }
      do {
        String label = ident();
        expect(':');
        props.add(new Type_Core.ObjectType.PropType(label, type(), new Type_Core.PropInfo()));
      } while (accept(","));
      expect('}');
      return props;
    }

    BSCompiler.Type type() throws BSRuntime.FunDecodeError {
      char c = peek();
      if (c == '\'') {
        // Type variable form: quote, name, '#', number. For "'a#12" the key is "'a#12" and the
        // variable is named "a".
        int b = pos++;
        while (pos < s.length() && s.charAt(pos) != '#') pos++;
        pos++;
        number();
        String key = s.substring(b, pos);
        BSCompiler.Type t = (BSCompiler.Type) tvars.get(key);
        if (t == null) {
          t = Type_Core.TVAR(s.substring(b + 1, s.indexOf('#', b)));
          tvars.put(key, t);
        }
        return t;
      }
      if (c == '(') {
        pos++;
        // "()" is the empty product. "(A -> B)" is a function, and "(A * B * C)" is a product of
        // its parts in order.
        if (peek() == ')') { pos++; return Type_Core.PROD(); }
        BSCompiler.Type a = type();
        if (accept("->")) {
          BSCompiler.Type r = type();
          expect(')');
          return Type_Core.FUN(a, r);
        }
        Vector v = new Vector();
        v.add(a);
        while (accept("*")) v.add(type());
        expect(')');
        return new Type_Core.ProductType(v);
      }
      if (c == '{') {
        // "{...}" is checked first and gives the open object type. Any other brace reads as a
        // closed list of props.
        if (accept("{...}")) return Type_Core.OBJECT();
        return new Type_Core.ObjectType(props(), false);
      }
      // The "{" is given back so that props can read the brace it expects.
      if (accept("cell{")) { pos--; return new Type_Core.ObjectType(props(), true); }
      if (accept("struct{")) {
        pos--;
        Vector ps = props();
        TreeMap m = new TreeMap();
        for (int i = 0; i < ps.size(); i++) {
          Type_Core.ObjectType.PropType p = (Type_Core.ObjectType.PropType) ps.get(i);
          // Sorted by property name, and with duplicate labels the last one wins.
          m.put(p.name, p.type);
        }
        return Type_Core.STRUCT(m);
      }
      if (accept("%XML<")) {
        String n = string();
        expect(',');
        String u = string();
        expect('>');
        return Type_JAPI.XML(n, u);
      }
      if (accept("#pmap<")) {
        BSCompiler.Type k = type();
        expect(',');
        BSCompiler.Type v = type();
        expect('>');
        // Flags the parse so that module_env can rebuild the result as a named PMAP. Inside code
        // it stays an ordinary MAP.
        pmap = true;
        return Type_Collection.MAP(k, v);
      }
      String n = ident();
      if (peek() == '<') {
        if (n.equals("ref")) return new Type_Core.RefType(arg());
        if (n.equals("instance")) return new Type_Core.InstanceType(arg());
        if (n.equals("factory")) {
          expect('<');
          String q = ident();
          expect('>');
          BSCompiler.Type ft = null;
          // Failing to resolve is allowed here. The factory type then keeps only the name, with a
          // null target type.
          try { ft = resolve_name(q); } catch (BSRuntime.FunDecodeError e) { }
          return new Type_Core.FactoryType(new QualifiedName(q), ft);
        }
        if (n.equals("array") || n.equals("infopad")) {
          BSCompiler.Type t = arg();
          // Arrays and infopads are built the same way, and only the boolean argument separates
          // them.
          return Type_Collection.ARRAY(t, dims(), n.equals("infopad"));
        }
        if (n.equals("jarray")) {
          BSCompiler.Type t = arg();
          // Only the number of bracket pairs matters here, so "jarray<T>[][]" has two dimensions
          // whatever is written inside the brackets.
          return Type_JAPI.JAVAARRAY(t, dims().length);
        }
        if (n.equals("map")) {
          expect('<');
          BSCompiler.Type k = type();
          expect(',');
          BSCompiler.Type v = type();
          expect('>');
          return Type_Collection.MAP(k, v);
        }
        if (n.equals("set")) return Type_Collection.SET(arg());
        if (n.equals("list")) return Type_Collection.LIST(arg());
        if (n.equals("iterator")) return Type_Collection.ITERATOR(arg());
        throw error("unknown type constructor " + n);
      }
      if (n.startsWith("java.")) {
        String cn = n.substring(5);
        // The class is first looked up through the manager for this module's application, then
        // among primitive type names. For example "java.int" comes from the primitive lookup.
        Class cls = aps != null ? aps.getClassForName(qmn == null ? null : qmn.appName, cn) : null;
        if (cls == null) cls = Type_JAPI.getPrimitiveClass(cn);
        if (cls == null) throw error("class not found " + cn);
        return Type_JAPI.JAVAOBJECT(cls);
      }
      // Any other bare name goes to resolve_name.
      return resolve_name(n);
    }

    // ---------------- funs ----------------

    /**
     * A fun "CODE[@line:column][options](children)", or nil.
     */
    BSRuntime.RFun fun() throws BSRuntime.FunDecodeError {
      if (accept("nil")) return null;
      String code = ident();
      // Without "@line:column" the location names only the module.
      BSCompiler.SourceLocation loc = new BSCompiler.SourceLocation(qmn);
      if (peek() == '@') {
        pos++;
        long line = number().longValue();
        expect(':');
        long col = number().longValue();
        loc = new BSCompiler.SourceLocation(qmn, line, col);
      }
      List opts = options();
      // The parentheses are required, so a fun with no children is still written as "F()". Options
      // in square brackets may be left out.
      List children = funs('(', ')');
      return factory.decode(loc, code, opts, children);
    }

    List funs(char open, char close) throws BSRuntime.FunDecodeError {
      List l = new Vector();
      expect(open);
      if (peek() == close) { pos++; return l; }
      do {
        l.add(fun());
      } while (accept(","));
      expect(close);
      return l;
    }

    /**
     * "[dfs]{groups}(register)initialize(f) reinitialize(f) finalize(f)", each part optional.
     */
    BSRuntime.RProgramFun program(Unit u) throws BSRuntime.FunDecodeError {
      // The parts must appear in this fixed order. A missing list part becomes an empty list and a
      // missing fun part stays null.
      List dfs = peek() == '[' ? funs('[', ']') : new Vector();
      List fgrps = peek() == '{' ? funs('{', '}') : new Vector();
      BSCompiler.Fun reg = null, init = null, reinit = null, fin = null;
      // The register fun is the only one written in bare parentheses, without a keyword in front.
      if (peek() == '(') { pos++; reg = fun(); expect(')'); }
      if (accept("initialize")) { expect('('); init = fun(); expect(')'); }
      if (accept("reinitialize")) { expect('('); reinit = fun(); expect(')'); }
      if (accept("finalize")) { expect('('); fin = fun(); expect(')'); }
      // The module name and imports come from the header, and the four funs may be null when their
      // parts are absent.
      return (BSRuntime.RProgramFun) factory.ProgramFun(u.qmn, u.imports, dfs, fgrps, reg, init, reinit, fin);
    }
  }
}
