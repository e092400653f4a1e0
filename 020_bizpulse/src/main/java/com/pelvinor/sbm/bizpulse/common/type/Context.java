/*
 * Holds the compiler's working state for one compilation: value, type and class environments, an
 * output writer for messages, a debug flag, a nesting counter for set/get definitions and a stack
 * of using-imports. Declarations go into the local environments unless those report bottom, in
 * which case they are passed to the shared AppMgr. Lookups of types, type schemes and namespaces
 * try local sources first and then AppMgr. match and convFunObject build conversion FunObjects,
 * which OpFunConverter applies to call arguments before building an operator function. A using
 * list must be pushed before any simple class name is resolved.
 */
package com.pelvinor.sbm.bizpulse.common.type;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.IFunFactory;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.xml.XMLFactory;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class Context implements BSCompiler.Context {
    /**
     * Shared application manager; it receives declarations made at bottom scope and answers the
     * lookups that the local environments cannot.
     */
    public AppMgr appMgr;
    /**
     * Local value, type and class environments; init replaces all three with fresh empty ones.
     */
    public TEnv_Core.LValueEnv env;
    public TEnv_Core.TypeEnv tenv;
    public TEnv_Core.ClassEnv class_env;
    /**
     * Destination for print, println and isMatchIndexes diagnostics; set_out may set it to null,
     * which is why every writer use checks for null.
     */
    private Writer ct_out;
    /**
     * Nesting depth of set/get definitions; is_set_get_def is true while it is above zero, so each
     * inc_set_get_def needs a matching dec_set_get_def.
     */
    private int set_get_def = 0;
    private boolean debug_mode = true;
    /**
     * Stack of UsingInfo entries; the last element is the current using scope.
     */
    private final LinkedList using_stack = new LinkedList();
    /**
     * Static, so one value is shared by every Context in the JVM.
     */
    public static boolean compile_warning_flag = false;

    /**
     * Prepended to names by create_factory_name to form the names that factories are declared
     * under.
     */
    private static final String BP_CLASS_PREFIX = "";

    public Context(AppMgr appMgr, Writer ct_out, boolean debug_mode) {
        this.appMgr = appMgr;
        env = new TEnv_Core.LValueEnv();
        tenv = new TEnv_Core.TypeEnv();
        class_env = new TEnv_Core.ClassEnv();
        // A null writer is replaced by a writer over System.out, so a newly built Context always
        // has somewhere to print.
        this.ct_out = (ct_out != null) ? ct_out : new OutputStreamWriter(System.out);
        this.debug_mode = debug_mode;
    }

    // resets the environments
    public void init() {
        // Only the environments are reset; the writer, debug flag, set/get counter and using stack
        // keep their values.
        env =  new TEnv_Core.LValueEnv();
        tenv = new TEnv_Core.TypeEnv();
        class_env = new TEnv_Core.ClassEnv();
    }

    public IFunFactory fun_factory() {
        return appMgr.fun_factory();
    }

    public boolean is_debug_mode() {
        return debug_mode;
    }

    public void set_debug_mode(boolean b) {
        debug_mode = b;
    }

    public Writer get_out() {
        return ct_out;
    }

    /**
     * Returns the previous writer so a caller can redirect output for a while and then restore it.
     */
    public Writer set_out(Writer p) {
        Writer out = ct_out;
        ct_out = p;
        return out;
    }

    /**
     * Flushes after every write so that messages appear at once; nothing is printed while the
     * writer is null.
     */
    public void print(String s) {
        if (ct_out != null) {
            try {
                ct_out.write(s);
                ct_out.flush();
            } catch (IOException e) {
            }
        }
    }

    public void println(String s) {
        if (ct_out != null) {
            try {
                // Appends a plain "\n" rather than the platform line separator.
                ct_out.write(s + "\n");
                ct_out.flush();
            } catch (IOException e) {
            }
        }
    }

    /**
     *  Compares a type with index names with another type index to see
     *  if they match
     */
    public boolean isMatchIndexes(String theseIndexNames, String otherIndexString) {
        // When there is no writer, the diagnostics go into a StringWriter that is then discarded.
        return appMgr.eventMapMgr.isMatchIndexes(theseIndexNames, otherIndexString,
            new PrintWriter(ct_out != null ? ct_out : new StringWriter()));
    }

    /**
     * A bottom value environment means there is no local scope, so the declaration becomes
     * module-level in AppMgr.
     */
    public void declare(String id, BSCompiler.Type type, boolean constant) throws BSCompiler.AppMgrError {
        if (env.isBottom())
            appMgr.value_declare(id, type, constant);
        else
            env.value_declare(id, type, constant);
    }

    public void type_declare(String id, BSCompiler.Type tp, boolean adj) throws BSCompiler.AppMgrError {
        // Tests the type environment, not the value environment, to decide where the type is
        // declared.
        if (tenv.isBottom())
            appMgr.type_declare(id, tp, adj);
        else
            tenv.type_declare(id, tp, adj);
    }

    public void type_scheme_declare(String id, List params, BSCompiler.Type the_type) throws BSCompiler.AppMgrError {
        if (tenv.isBottom())
            appMgr.type_scheme_declare(id, params, the_type);
        else
            tenv.type_scheme_declare(id, params, the_type);
    }

    public void namespace_declare(String prefix, String uri) throws BSCompiler.AppMgrError {
    	if (tenv.isBottom())
    		appMgr.namespace_declare(prefix, uri);
    	else
            tenv.namespace_declare(prefix, uri);
    }

    private static String create_factory_name(String name) {
        return BP_CLASS_PREFIX + name;
    }

    /**
     * Builds a name qualified by the current module, wraps tp in a FactoryType, declares it as a
     * constant under the prefixed name, and returns a declaration function whose body is the
     * factory instance function, paired with the factory type.
     */
    public BSCompiler.F_T declare_factory(String name, BSCompiler.Type tp, BSCompiler.SourceLocation src_loc)
                                                            throws BSCompiler.AppMgrError {
        String factory_name = create_factory_name(name);
        QualifiedName qname = new QualifiedName(appMgr.current_module_name(), name);
        Type_Core.FactoryType ft = new Type_Core.FactoryType(qname, tp);
        declare(factory_name, ft, true);
        return new BSCompiler.F_T(fun_factory().DeclFun(src_loc,
            fun_factory().BPFactoryInstanceFun(src_loc, qname, ft), null, factory_name, false, false), ft);
    }

    public QualifiedName getFactoryName(QualifiedName qname) {
        // Keeps the module part and applies the same prefix that declare_factory uses, so both
        // produce the same name.
        return new QualifiedName(qname.qmn, create_factory_name(qname.name));
    }

    public BSCompiler.Type create_persistent_type(String name, BSCompiler.Type type) throws BSCompiler.AppMgrError {
        return appMgr.create_persistent_type(name, type);
    }

    public void load_interface(List mod_names) throws BSCompiler.AppMgrError {
        // A null list is a no-op; each module's returned ModuleEnv is discarded and only the
        // loading done by AppMgr remains.
        if (mod_names == null)
            return;
        for (Iterator iter = mod_names.iterator(); iter.hasNext();) {
            QualifiedModuleName qmn = (QualifiedModuleName) iter.next();
            load_interface(qmn);
        }
    }

    public BSCompiler.ModuleEnv load_interface(QualifiedModuleName qmn) throws BSCompiler.AppMgrError {
        return appMgr.load_interface(qmn);
    }

    public BSCompiler.Type find_type(QualifiedName qname) {
        BSCompiler.Type tp = null;
        // An unqualified name is tried as a system type, then in the local type environment, then
        // in AppMgr by simple name; if all fail it still falls through to the qualified AppMgr
        // lookup below.
        if (qname.qmn.is_undefined()) {
            tp = Type_Core.find_sys_type(qname.name);
            if (tp == null) {
                tp = tenv.find_type(qname.name);
            }
            if (tp == null) {
                tp = appMgr.find_type(qname.name);
            }
        }
        if (tp == null) {
            tp = appMgr.find_type(qname);
        }
        // Returns tp.copy() rather than the stored instance, or null when nothing was found.
        return (tp != null) ? tp.copy() : null;
    }

    public BSCompiler.Type apply_type_scheme(QualifiedName name, List args) {
        BSCompiler.Type tp = null;
        // For an unqualified name, a type constructor takes precedence over a local scheme, and a
        // local scheme over an application scheme; unlike find_type, a qualified lookup is never
        // tried as a fallback here.
        if (name.qmn.is_undefined()) {
            tp = appMgr.apply_type_constructor(name.name, args);
            if (tp != null)
                return tp;
            tp = tenv.apply_type_scheme(name.name, args);
            if (tp != null)
                return tp;
            return appMgr.apply_type_scheme(name.name, args);
        } else
            return appMgr.apply_type_scheme(name, args);
    }

    public String find_namespace(QualifiedName qname) {
        String ns = null;
        // Same search order as find_type, except that the result string is returned as is.
        if (qname.qmn.is_undefined()) {
            ns = tenv.find_namespace(qname.name);
            if (ns == null)
                ns = appMgr.find_namespace(qname.name);
        }
        if (ns == null)
            ns = appMgr.find_namespace(qname);
        return ns;
    }

    public boolean is_set_get_def() {
        return set_get_def > 0;
    }

    public void inc_set_get_def() {
        set_get_def++;
    }

    public void dec_set_get_def() {
        set_get_def--;
    }

    public Class resolve_class(String name) {
		AppMgr.AppEnv appEnv = appMgr.current_app();
		// appName is null when AppMgr has no current application.
		String appName = appEnv == null ? null : appEnv.appName; 
        // A name without a dot is tried as each candidate from the current using scope in turn,
        // and the first class found wins; for using [["java","util","*"]] and "List" the order is
        // "List" then "java.util.List".
        if (name.indexOf(".") < 0) {
            // current_using throws NoSuchElementException if push_using was never called.
            for (Iterator iter = current_using().candidate(name); iter.hasNext();) {
                String fqcn = (String)iter.next();
                Class cls = appMgr.getClassForName(appName, fqcn);
                if (cls != null)
                    return cls;
            }
            return null;
        } else
        	return appMgr.getClassForName(appName, name);
    }

    /**
     * Wraps one using list, where each entry is a list of name segments such as ["a","b","*"].
     */
    public static class UsingInfo {
        private List _using; //list of list of string

        public UsingInfo(List l) {
            _using = l;
        }

        /**
         * The bare name is always the first candidate; an entry with fewer than two segments is
         * skipped, and the others count only if their last segment is the name or "*".
         */
        public Iterator candidate(String name) {
            List l = new LinkedList();
            l.add(name);
            for (Iterator iter = _using.iterator(); iter.hasNext();) {
                List p = (List)iter.next();
                int sz = p.size();
                if (sz > 1) {
                    String last = (String) p.get(sz - 1);
                    if (last.equals(name) || last.equals("*")) {
                        l.add(createPathName(p, name));
                    }
                }
            }
            return l.iterator();
        }
        
        /**
         * Joins every segment but the last with dots and puts name in place of the last one:
         * ["a","b","*"] with "C" gives "a.b.C".
         */
        private static String createPathName(List p, String name) {
            StringBuffer sb = new StringBuffer();
            for (Iterator it = p.iterator(); it.hasNext();) {
                String pName = (String)it.next();
                if (it.hasNext()) {
                    sb.append(pName).append(".");
                } else {
                    sb.append(name);
                }
            }
            return sb.toString();
        }
    }

    public UsingInfo current_using() {
        // LinkedList.getLast throws NoSuchElementException on an empty stack.
        return (UsingInfo)using_stack.getLast();
    }

    public void push_using(List _using) {
        // Each push_using should be matched by a pop_using so that the previous scope becomes
        // current again.
        using_stack.add(new UsingInfo(_using));
    }

    public void pop_using() {
        using_stack.removeLast();
    }

    //// special routines for decide current type

    /**
     * generates post operations for transforming a local_b value into local_a
     */
    public List match(BSCompiler.Type local_a, BSCompiler.Type local_b, BSCompiler.SourceLocation src_loc) {
        if (local_a.match(local_b))
            return new Vector();
        // Types are compared again after leaf(), since the first comparison was made on the types
        // as given.
        local_a = local_a.leaf();
        local_b = local_b.leaf();
        if (local_a.match(local_b))
            return new Vector();
        if ((local_a instanceof Type_Core.ProductType) && (local_b instanceof Type_Core.ProductType)) {
            Type_Core.ProductType ptype_a = (Type_Core.ProductType) local_a;
            Type_Core.ProductType ptype_b = (Type_Core.ProductType) local_b;
            int arity_a = ptype_a.arity();
            int arity_b = ptype_b.arity();
            if (arity_a != arity_b)
                return null;
            else {
                boolean changed = false;
                // Holds one FunObject per component, identity ones included, so that positions
                // match the arguments; for target (double,int) and source (int,int) it becomes
                // [ToFloat, identity].
                List w32_list = new Vector();
                for (int i = 0; i < arity_b; i++) {
                    BSCompiler.Type arg_local_a = ptype_a.index(i);
                    BSCompiler.Type arg_local_b = ptype_b.index(i);
                    BSCompiler.FunObject fo = convFunObject(arg_local_a, arg_local_b, src_loc);
                    if (fo == null) {
                        return null;
                    }
                    w32_list.add(fo);
                    if (fo != identityFO) {
                        changed = true;
                    }
                }
                // When every component is identity, the list is dropped for an empty one, the same
                // result as an exact match.
                if (changed) {
                    return w32_list;
                } else {
                    return new Vector();
                }
            }
        } else if ((local_a instanceof Type_Core.ProductType) || (local_b instanceof Type_Core.ProductType)) {
            return null;
        } else {
            BSCompiler.FunObject fo = convFunObject(local_a, local_b, src_loc);
            if (fo == null) {
                return null;
            } else if (fo == identityFO) {
                return new Vector();
            } else {
                List l = new Vector();
                l.add(fo);
                return l;
            }
        }
    }

    /**
     * A single shared instance, because match and convFunObject detect "no conversion" by
     * reference comparison with it.
     */
    private static final BSCompiler.FunObject identityFO = new BSCompiler.FunObject() {
        public BSCompiler.Fun apply(BSCompiler.Fun fun) {
            return fun;
        }
    };

    public BSCompiler.FunObject convFunObject(BSCompiler.Type local_a, BSCompiler.Type  local_b, final BSCompiler.SourceLocation src_loc) {
        // Only int-to-double widening is done among the numeric types; it is checked before the
        // XML case.
        if (local_a.isDoubleType() && local_b.isIntType()) {
            return new BSCompiler.FunObject() {
                public BSCompiler.Fun apply(BSCompiler.Fun fun) {
                    return fun_factory().ToFloatOpFun(src_loc, fun);
                }
            };
        } else if (local_b.isXMLType()) {
            BSValue.XMLAdaptor xmlAdaptor = XMLFactory.find(local_b);
            if (xmlAdaptor != null) {
                final String an = xmlAdaptor.getName();
                if (local_a.isIntType()) {
                    return new BSCompiler.FunObject() {
                        public BSCompiler.Fun apply(BSCompiler.Fun fun) {
                            return fun_factory().XMLToIntFun(src_loc, an, fun);
                        }
                    };
                } else if (local_a.isDoubleType()) {
                    return new BSCompiler.FunObject() {
                        public BSCompiler.Fun apply(BSCompiler.Fun fun) {
                            return fun_factory().XMLToFloatFun(src_loc, an, fun);
                        }
                    };
                } else if (local_a.isByteType()) {
                    return new BSCompiler.FunObject() {
                        public BSCompiler.Fun apply(BSCompiler.Fun fun) {
                            return fun_factory().XMLToByteFun(src_loc, an, fun);
                        }
                    };
                } else if (local_a.isStringType()) {
                    return new BSCompiler.FunObject() {
                        public BSCompiler.Fun apply(BSCompiler.Fun fun) {
                            return fun_factory().XMLToStringFun(src_loc, an, fun);
                        }
                    };
                } else if (local_a.isCharType()) {
                    return new BSCompiler.FunObject() {
                        public BSCompiler.Fun apply(BSCompiler.Fun fun) {
                            return fun_factory().XMLToCharFun(src_loc, an, fun);
                        }
                    };
                } else if (local_a.isDateType()) {
                    return new BSCompiler.FunObject() {
                        public BSCompiler.Fun apply(BSCompiler.Fun fun) {
                            return fun_factory().XMLToDateFun(src_loc, an, fun);
                        }
                    };
                } else if (local_a.isBooleanType()) {
                    return new BSCompiler.FunObject() {
                        public BSCompiler.Fun apply(BSCompiler.Fun fun) {
                            return fun_factory().XMLToBooleanFun(src_loc, an, fun);
                        }
                    };
                }
            }
        }
        // Reached when no specific conversion applied, including an XML type without an adaptor or
        // an unsupported target; the result is identity if the types match and null if they do
        // not.
        if (local_a.match(local_b)) {
            return identityFO;
        } else {
            return null;
        }
    }

    /**
     * creates F_T from a IOpFunFactory instance.
     */
    public class OpFunConverter implements BSCompiler.FunConverter {
        BSCompiler.SourceLocation src_loc;
        BSCompiler.IOpFunFactory ofn;
        List fos; //list of FunObject
        Type_Core.FunType fun_type;

        public OpFunConverter(BSCompiler.SourceLocation src_loc, BSCompiler.IOpFunFactory ofn,
                List fos, BSCompiler.Type type) {
            this.src_loc = src_loc;
            this.ofn = ofn;
            this.fos = fos;
            // The given type must resolve via leaf() to a FunType, or this cast throws
            // ClassCastException.
            this.fun_type = (Type_Core.FunType) type.leaf();
        }

        public BSCompiler.F_T apply(List params) throws BSCompiler.DecodeError {
            // An empty fos list, as match returns when nothing needs converting, means the params
            // are used unchanged.
            int sz = fos.size();
            if (sz != 0) {
                // A non-empty fos list whose length differs from the argument count yields null
                // instead of a function.
                if (sz != params.size()) {
                    return null;
                } else {
                    List nlist = new Vector();
                    for (int i = 0; i < sz; i++) {
                        BSCompiler.FunObject fop = (BSCompiler.FunObject) fos.get(i);
                        nlist.add(fop.apply((BSCompiler.Fun) params.get(i)));
                    }
                    params = nlist;
                }
            }
            // The result is typed with the return type, since it stands for an applied call.
            return new BSCompiler.F_T(ofn.createFun(src_loc, params), fun_type.getRetType());
        }

        public BSCompiler.Type getFunType() {
            return fun_type;
        }

        /**
         * Wraps the operator as a function value that takes arity arguments; the conversions in
         * fos are not applied here.
         */
        public BSCompiler.F_T getF_T() throws BSCompiler.DecodeError {
            final List vargs = new Vector();
            int arity = fun_type.arity();
            // Local variable indices are added from arity down to 1; with arity 2 the argument
            // list is [LocalVar(2), LocalVar(1)].
            for (int i = arity; i > 0; i--) {
                vargs.add(fun_factory().LocalVarFun(src_loc, i));
            }
            return new BSCompiler.F_T(fun_factory().FunFun(src_loc,
                ofn.createFun(src_loc, vargs), arity), fun_type);
        }
    }
}
