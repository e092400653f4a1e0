/*
 * Compiles the core expression nodes of the scripting language into F_T pairs, each holding a
 * runtime function built by the context's function factory and the static type of its result.
 * Every nested node class implements compile(Context): it compiles its child nodes first, usually
 * through get_deref or compile_deref, then checks their types with unify or match and combines
 * their functions. Let blocks wrap the compilation of their declarations and body between
 * env.begin_block and env.end_block, and hand the size that end_block reports to LetFun. Java
 * interop nodes resolve a class through the context and pick a constructor, method or field by
 * reflection. The static helpers at the end rewrite assignment and increment forms into existing
 * function-expression nodes.
 */
package com.pelvinor.sbm.bizpulse.compiler.node2;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.IFuns;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_Collection;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;
import com.pelvinor.sbm.bizpulse.common.type.Type_Rule;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Holds the core expression node classes as static nested classes, plus the static reflection and
 * rewrite helpers they share; the type builders such as I(), B(), PROD and match are called
 * without qualification.
 */
public class Exp_Core extends Type_JAPI
{
    /**
     * Literal node wrapping one boxed constant, or null for the nil literal.
     */
    public static class PrimitiveExp extends Exp
    {
        public PrimitiveExp(SourceLocation pos, Object val)
        {
            super(pos);
            _val = val;
        }

        public PrimitiveExp(SourceLocation pos)
        {
            this(pos, null);
        }

        public Object getVal()
        {
            return _val;
        }

    /**
     * Picks the result type from the runtime class of _val: null gives NIL, Long gives I, Double
     * gives D, String gives STRING, Boolean gives B and Character gives C. For example, a stored
     * Long 5 compiles to PrimitiveFun(pos, 5L) typed I(). Any other class, such as Integer or
     * Float, raises BizPulse_ERR_468.
     */
    public F_T compile(Context ctx) throws CompilerError 
        {
            SourceLocation pos = getSourceLocation();
            if (_val == null)
                return new F_T(ctx.fun_factory().PrimitiveFun(pos, null),
                               NIL());
            else if (_val instanceof Long)
            {
                Long val = (Long)_val;
                // A fresh box with the same value is passed to the function, not the object held
                // in _val; the Double, Boolean and Character branches do the same.
                return new F_T(ctx.fun_factory().PrimitiveFun(pos, new Long(val.longValue())),
                               I());
            }
            else if (_val instanceof Double)
            {
                Double val = (Double)_val;
                return new F_T(ctx.fun_factory().PrimitiveFun(pos, new Double(val.doubleValue())),
                               D());
            }
            else if (_val instanceof String)
            {
                String val = (String)_val;
                return new F_T(ctx.fun_factory().PrimitiveFun(pos, val),
                               STRING());
            }
            else if (_val instanceof Boolean)
            {
                Boolean val = (Boolean)_val;
                return new F_T(ctx.fun_factory().PrimitiveFun(pos, new Boolean(val.booleanValue())),
                               B());
            }
            else if (_val instanceof Character)
            {
                Character c = (Character)_val;
                return new F_T(ctx.fun_factory().PrimitiveFun(pos, new Character(c.charValue())),
                               C());
            }
            else
            {
                // _val is non-null in this branch, so the getClass() call in the message always
                // has a receiver.
                throw new CompilerError("BizPulse_ERR_468","code error: val: {0}, class: {1}",_val,_val.getClass());
            }
        }

        private Object _val;
    }

    /**
     * Tuple expression whose children are its elements, in order.
     */
    public static class ProductExp extends Exp
    {
        public ProductExp(SourceLocation pos, List exps)
        {
            super(pos, exps);
        }

        public ProductExp(SourceLocation pos, Exp e1)
        {
            super(pos, e1);
        }

        public ProductExp(SourceLocation pos, Exp e1, Exp e2)
        {
            super(pos, e1, e2);
        }

    public F_T compile(Context ctx) throws CompilerError 
        {
            // A one-element product is not wrapped in a tuple; (e) compiles exactly like e,
            // dereferenced.
            if (size() == 1)
                return get_deref(0, ctx);

            List funs = new Vector();
            List types = new Vector();
            // Elements compile left to right and always dereferenced, and funs and types grow in
            // step, so position i of the TupleFun matches position i of the PROD type.
            for (Iterator i = iterator(); i.hasNext(); )
            {
                F_T exp = ((Exp)i.next()).compile_deref(ctx);
                funs.add(exp.fun);
                types.add(exp.type);
            }
            return new F_T(ctx.fun_factory().TupleFun(getSourceLocation(), funs),
                           PROD(types));
        }
    }

    /**
     * Record literal whose fields are Object[] pairs {String name, Exp value}, kept in source
     * order.
     */
    public static class StructExp extends Exp
    {
        public StructExp(SourceLocation pos, List fieldExps)
        {
            super(pos);
            _fields = fieldExps;
        }

        public StructExp(SourceLocation pos)
        {
            this(pos, new LinkedList());
        }

        public List getFields()
        {
            return _fields;
        }

    /**
     * The TreeMap keeps field types sorted by name, and the helper fills funs in that same sorted
     * order, so StructFun and StructType agree position by position.
     */
    public F_T compile(Context ctx) throws CompilerError 
        {
            List funs = new Vector();
            TreeMap types = new TreeMap();
            compile(funs, types, ctx);
            return new F_T(ctx.fun_factory().StructFun(getSourceLocation(), funs),
                           new Type_Core.StructType(types));
        }

        // Field functions are collected in the sorted order of the field names.
        private void compile(List funs, TreeMap types, Context ctx) throws CompilerError 
        {
            // If a name appears twice, the later field replaces the earlier one in both tbl and
            // types, so only the last value survives; every field expression is still compiled.
            Hashtable tbl = new Hashtable();
            for (Iterator i = _fields.iterator(); i.hasNext(); )
            {
                Object o[] = (Object[])i.next();
                String name = (String)o[0];
                Exp exp = (Exp)o[1];
                F_T fun_type = exp.compile_deref(ctx);
                tbl.put(name, fun_type.fun);
                types.put(name, fun_type.type);
            }
            for (Iterator i = types.keySet().iterator(); i.hasNext(); )
            {
                String name = (String)i.next();
                funs.add(tbl.get(name));
            }
        }

        private List _fields;
    }

    /**
     * Pair expression that always builds a two-element tuple from its left and right sides. Unlike
     * ProductExp, no single-element shortcut applies.
     */
    public static class EntryExp extends Exp
    {
        public EntryExp(SourceLocation pos, Exp e1, Exp e2)
        {
            super(pos);
            this.e1 = e1;
            this.e2 = e2;
        }

    public F_T compile(Context ctx) throws CompilerError 
        {
            // The left side compiles before the right, both dereferenced; the result type is
            // PROD(left type, right type).
            F_T f1 = e1.compile_deref(ctx);
            F_T f2 = e2.compile_deref(ctx);

            List funs = new Vector();
            funs.add(f1.fun);
            funs.add(f2.fun);
            return new F_T(ctx.fun_factory().TupleFun(getSourceLocation(), funs),
                           PROD(f1.type, f2.type));
        }

        private Exp e1;
        private Exp e2;
    }

    /**
     * Merges two values that both have scripting object types into a value of the first operand's
     * type.
     */
    public static class MergeExp extends Exp
    {
        public MergeExp(SourceLocation pos, Exp exp1, Exp exp2)
        {
            super(pos);
            this.exp1 = exp1;
            this.exp2 = exp2;
        }

    public F_T compile(Context ctx) throws CompilerError 
        {
            try
            {
                // The operands use compile rather than compile_deref, so they are not
                // dereferenced; the leaf() of each type is what gets checked.
                F_T f1 = exp1.compile(ctx);
                F_T f2 = exp2.compile(ctx);
                Type t1 = f1.type.leaf();
                Type t2 = f2.type.leaf();
                if ((t1 instanceof ObjectType) &&
                    (t2 instanceof ObjectType))
                {
                    ObjectType tt1 = (ObjectType)t1;
                    ObjectType tt2 = (ObjectType)t2;
                    // check_mergeable may throw TypeError, which the catch below turns into a
                    // CTypeError. The result is typed tt1, the first operand's type.
                    tt1.check_mergeable(tt2);
                    return new F_T(ctx.fun_factory().MergeFun(getSourceLocation(),
                                               tt1, tt2,
                                               f1.fun, f2.fun),
                                   tt1);
                }
                else
                    throw new CompilerError("BizPulse_ERR_472","merge must be applied to object type: {0}, {1}",t1,t2);
            }
            catch (TypeError e)
            {
                throw new CTypeError(e);
            }
        }

        private Exp exp1;
        private Exp exp2;
    }

    /**
     * Sequence of expressions evaluated as one; its value and type are those of the last element.
     */
    public static class SeqExp extends Exp
    {
        public SeqExp(SourceLocation pos, List elems)
        {
            super(pos, elems);
        }

    public F_T compile(Context ctx) throws CompilerError 
        {
            List funs = new Vector();
            // An empty sequence has type V(). Otherwise each element overwrites type, so only the
            // last element's type is kept. Elements are not dereferenced.
            Type type = V();
            for (Iterator i = iterator(); i.hasNext(); )
            {
                Exp exp = (Exp)i.next();
                F_T fun_type = exp.compile(ctx);
                funs.add(fun_type.fun);
                type = fun_type.type;
            }
            return new F_T(ctx.fun_factory().SeqFun(getSourceLocation(), funs),
                           type);
        }
    }

    /**
     * Conditional with three children: condition, then branch and else branch.
     */
    public static class IfExp extends Exp
    {
        public IfExp(SourceLocation pos, Exp e1, Exp e2, Exp e3)
        {
            super(pos, e1, e2, e3);
        }

    public F_T compile(Context ctx) throws CompilerError 
        {
            // Only the condition is dereferenced; the branches compile as they are, so
            // reference-typed branches keep their reference types.
            F_T cond_result = get_deref(0, ctx);
            F_T then_result = get(1, ctx);
            F_T else_result = get(2, ctx);

            Type b = B();
            // The condition must unify with boolean, otherwise unify reports a type error.
            unify(cond_result.type, b);
            // When both branches are reference types, the referenced types are unified instead of
            // the reference types themselves. In every case the result carries the then branch's
            // type.
            if (then_result.type.isRefType() &&
                else_result.type.isRefType())
            {
                Type t = then_result.type.getRefType();
                Type e = else_result.type.getRefType();
                unify(t, e);
            }
            else
                unify(then_result.type, else_result.type);

            return new F_T(ctx.fun_factory().IfFun(getSourceLocation(),
                                    cond_result.fun, 
                                    then_result.fun, 
                                    else_result.fun),
                           then_result.type);
        }
    }

    /**
     * Logical AND: both operands are dereferenced and unified with B, and the result is B.
     */
    public static class AndExp extends Exp
    {
        public AndExp(SourceLocation pos, Exp e1, Exp e2)
        {
            super(pos, e1, e2);
        }

    public F_T compile(Context ctx) throws CompilerError 
        {
            F_T fun_type1 = get_deref(0, ctx);
            F_T fun_type2 = get_deref(1, ctx);

            Type b = B();
            // unify is called on each operand node rather than on this node, so a mismatch is
            // reported against that operand.
            index(0).unify(fun_type1.type, b);
            index(1).unify(fun_type2.type, b);

            return new F_T(ctx.fun_factory().AndFun(getSourceLocation(),
                                 fun_type1.fun, fun_type2.fun),
                           b);
        }
    }

    /**
     * Logical OR: compiles exactly like AndExp but builds an OrFun.
     */
    public static class OrExp extends Exp
    {
        public OrExp(SourceLocation pos, Exp e1, Exp e2)
        {
            super(pos, e1, e2);
        }

    public F_T compile(Context ctx) throws CompilerError 
        {
            F_T fun_type1 = get_deref(0, ctx);
            F_T fun_type2 = get_deref(1, ctx);

            Type b = B();
            index(0).unify(fun_type1.type, b);
            index(1).unify(fun_type2.type, b);

            return new F_T(ctx.fun_factory().OrFun(getSourceLocation(),
                                fun_type1.fun, fun_type2.fun),
                           b);
        }
    }

    /**
     * Let block: the body expressions become one SeqExp child, and the declarations are compiled
     * separately in compile.
     */
    public static class LetExp extends Exp
    {
        public LetExp(SourceLocation pos, List decls, List exps)
        {
            super(pos, new SeqExp(pos, exps));
            _decls = decls;
        }

    public F_T compile(Context ctx) throws CompilerError 
        {
            // The block is opened before any declaration compiles and closed only after the body,
            // so the body sees the declarations' bindings. The marker il returned here must be
            // passed back to end_block.
            int il = ctx.env.begin_block();
            List funs = new Vector();
            for (Iterator i = _decls.iterator(); i.hasNext(); )
            {
                Decls.Decl decl = (Decls.Decl)i.next();
                F_T fun_type = decl.compile(ctx);
                // A declaration whose compile returns null adds no function to the block but still
                // counts toward the block's bindings.
                if (fun_type != null)
                {
                    funs.add(fun_type.fun);
                }
            }
            F_T fun_type = get_deref(0, ctx);
            int size = ctx.env.end_block(il);
            return new F_T(ctx.fun_factory().LetFun(getSourceLocation(),
                                 funs, fun_type.fun,
                                 size),
                           fun_type.type);
        }

        private List _decls;
    }

    /**
     * Recursive let: all declarations are held in one RecDecl, and the body is a SeqExp child.
     */
    public static class LetrecExp extends Exp
    {
        public LetrecExp(SourceLocation pos, List decls, List exps)
        {
            super(pos, new SeqExp(pos, exps));
            // The first constructor flattens the declaration list and wraps the result in a single
            // RecDecl with a new PropInfo and 0 as its last argument.
            _rec_decl = new Decls.RecDecl(pos, new PropInfo(),
                                          flatten(decls),
                                          0);
        }

        public LetrecExp(SourceLocation pos, Decls.RecDecl rec_decl, SeqExp seq)
        {
            super(pos, seq);
            _rec_decl = rec_decl;
        }

        // Replaces each recursive declaration by one value declaration per constructor field.
        private static List flatten(List decls)
        {
            List result = new LinkedList();
            for (Iterator i = decls.iterator(); i.hasNext(); )
            {
                Decls.Decl outter = (Decls.Decl)i.next();
                if (outter instanceof Decls.RecDecl)
                {
                    Decls.RecDecl rec_decl = (Decls.RecDecl)outter;
                    Exp_Constructor.ConstructorExp ctor = (Exp_Constructor.ConstructorExp)rec_decl.getExp();
                    ObjectTExp texp_obj = (ObjectTExp)rec_decl.getTExp();
                    List fields = ctor.getFields();
                    Iterator j = texp_obj.getFields().iterator();
                    for (Iterator k = fields.iterator(); k.hasNext(); )
                    {
                        Object exp_obj[] = (Object[])k.next();
                        Exp exp = (Exp)exp_obj[1];
                        ObjectTExp.PropTExp prop_texp_obj = (ObjectTExp.PropTExp)j.next();
                        Decls.ValDecl decl = new Decls.ValDecl(exp.getSourceLocation(),
                                                         new PropInfo(),
                                                         prop_texp_obj.name,
                                                         prop_texp_obj.texp,
                                                         exp);
                        result.add(decl);
                    }
                }
                else
                    result.add(outter);
            }
            return result;
        }

    public F_T compile(Context ctx) throws CompilerError 
        {
            // The recursive declaration compiles inside the block and before the body, so the body
            // can refer to its bindings. LetFun receives it as the only declaration function.
            int il = ctx.env.begin_block();
            F_T f2 = _rec_decl.compile(ctx);
            F_T f1 = get_deref(0, ctx);
            int size = ctx.env.end_block(il);
            List funs = new Vector();
            funs.add(f2.fun);
            IFuns.ILetFun fun = ctx.fun_factory().LetFun(getSourceLocation(),
                                 funs, f1.fun,
                                 size);
            return new F_T(fun, f1.type);
        }

        private Decls.RecDecl _rec_decl;
    }

    /**
     * Type cast of one child expression to the type written in texp.
     */
    public static class CastExp extends Exp
    {
        public CastExp(SourceLocation pos, TExp texp, Exp exp)
        {
            super(pos, exp);
            this.texp = texp;
        }

        /**
         * Java object types, Java array types and scripting object types all count as object
         * types.
         */
        private static boolean is_object_type(Type type)
        {
            return (type instanceof JavaObjectType ||
                    type instanceof JavaArrayType ||
                    type instanceof ObjectType);
        }

    public F_T compile(Context ctx) throws CompilerError 
        {
            SourceLocation pos = getSourceLocation();
            // Both the target type and the operand type are reduced with leaf() before they are
            // compared.
            Type type = texp.compile(ctx).leaf();
            F_T fun_type = get_deref(0, ctx);
            Type type2 = fun_type.type.leaf();
            // An operand whose type is the any type always gets a runtime CastFun, with no static
            // check.
            if (type2.isAnyType())
            {
                return new F_T(ctx.fun_factory().CastFun(pos, fun_type.fun, type),
                               type);
            }
            else
            {
                if (type instanceof PrimitiveType)
                {
                    // primitive casts need no further check
                }
                else if (is_object_type(type))
                {
                    if (is_object_type(type2))
                    {
                        // If the target type matches the operand type, the operand's function is
                        // reused unchanged and only the static type changes, so no runtime cast is
                        // emitted. The match runs on copies, so its effects do not reach the
                        // original types.
                        if (type.copy().match(type2.copy()))
                            return new F_T(fun_type.fun, type);
                        // If only the reverse match holds, the cast is kept as a runtime CastFun.
                        if (type2.copy().match(type.copy()))
                            return new F_T(ctx.fun_factory().CastFun(pos, fun_type.fun, type),
                                           type);
                        // Two Java object types that match in neither direction are rejected at
                        // compile time. Any other object combination, and any non-object operand,
                        // falls through to the runtime cast below.
                        if ((type instanceof JavaObjectType) && (type2 instanceof JavaObjectType))
                            throw new CompilerError("BizPulse_ERR_455",
                                              "cannot cast from: {0} to {1}",
                                              type2, type);
                    }
                }
                else
                    throw new CompilerError("BizPulse_ERR_454",
                                            "cast type must be primitive type, object type or java type: {0}",
                                            type);

                return new F_T(ctx.fun_factory().CastFun(pos, fun_type.fun, type),
                               type);
            }
        }

        private TExp texp;
    }

    /**
     * Java array literal: the children are its elements, and element_texp gives the component
     * type.
     */
    public static class JavaArrayExp extends Exp
    {
        public JavaArrayExp(SourceLocation pos, TExp texp, List exps)
        {
            super(pos, exps);
            element_texp = texp;
        }

        public TExp getTExp()
        {
            return element_texp;
        }

    public F_T compile(Context ctx) throws CompilerError 
        {
            Type element_type = element_texp.compile(ctx);
            // The element type must map to a Java class through getComponentClass, otherwise
            // BizPulse_ERR_487 is raised before any element compiles.
            Class componentType = getComponentClass(element_type);
            if (componentType == null)
                throw new CompilerError("BizPulse_ERR_487", "no java class for component type: {0}", element_type);
            else
            {
                int cnt = size();
                List funs = new Vector();
                for (int i = 0; i < cnt; i++)
                {
                    Exp exp = (Exp)index(i);
                    F_T fun_type = exp.compile_deref(ctx);
                    exp.unify(fun_type.type, element_type);
                    funs.add(fun_type.fun);
                }
                return new F_T(ctx.fun_factory().JavaArrayFun(getSourceLocation(),
                                              componentType, funs),
                               JAVAARRAY(element_type, cnt));
            }
        }

        private TExp element_texp;
    }

    /**
     * Call to a static Java method, or to a constructor when the method name is "new", on a class
     * named by string; the children are the arguments.
     */
    public static class ExtStaticInvokeExp extends Exp
    {
        public ExtStaticInvokeExp(SourceLocation pos, String adaptor, String class_name, String method_name, List params,boolean is_start)
        {
            super(pos, params);
            this.adapter = adaptor;
            this.class_name = class_name;
            this.method_name = method_name;
            this.is_start = is_start;
        }

    public F_T compile(Context ctx) throws CompilerError 
        {
            // The adaptor name is checked first, before the arguments or the class are touched.
            check_java_adaptor(adapter);

            List param_types = new Vector();
            List param_funs = new Vector();
            // Arguments compile left to right, dereferenced. Their types drive overload
            // resolution, and their functions become the call's parameters.
            for (Iterator i = iterator(); i.hasNext(); )
            {
                Exp param_exp = (Exp)i.next();
                F_T param_fun_type = param_exp.compile_deref(ctx);
                param_types.add(param_fun_type.type);
                param_funs.add(param_fun_type.fun);
            }

            SourceLocation pos = getSourceLocation();
            Class jc = ctx.resolve_class(class_name);
            if (jc != null)
            {
                if (method_name.equals("new"))
                {
                    F_T fun_type = create_java_object(new JavaObjectType(jc),
                                                      param_types, param_funs,
                                                      pos,
                                                      ctx);
                    if (fun_type == null)
                        throw new CompilerError("BizPulse_ERR_489","constructor not found: {0}",jc);
                    else
                        return fun_type;
                }
                else
                {
                    // resolve_method returns the first public method with this name, this arity
                    // and matching argument types, climbing superclasses if none fits.
                    Method method = resolve_method(jc, method_name, 
                                                   param_types);
                    if (method != null)
                    {
                        // The Java return type is mapped to a script type with getBPType to type
                        // the call's result.
                        Type mtype = getBPType(method.getReturnType());                    
                        // static call: no target object
                        param_funs.add(0,null);
                        return new F_T(ctx.fun_factory().JavaInvokeFun(pos,is_start,method,param_funs),
                               mtype);
                    }
                    else
                        throw new CompilerError("BizPulse_ERR_490", "method not found: {0}", getSignature(method_name, param_types));
                }
            }
            else
                throw new CompilerError("BizPulse_ERR_488","java class not found: {0}",class_name);
        }

        /**
         * Builds a constructor call typed as ot itself. It returns null instead of throwing when
         * no public constructor fits, so each caller chooses its own error.
         */
        public static F_T create_java_object(JavaObjectType ot, 
                                             List param_types,
                                             List param_funs,
                                             SourceLocation pos,
                                             Context ctx)
        {
            Constructor constructor = resolve_constructor(ot.getJavaClass(), 
                                                          param_types);
            if (constructor == null)
                return null;
            return new F_T(ctx.fun_factory().JavaNewFun(pos,
                                                  constructor, param_funs),
                           ot);
        }

        private String adapter;
        private String class_name;
        private String method_name;
        private boolean is_start;
    }

    /**
     * Read of a public static field on a Java class named by string.
     */
    public static class ExtStaticFieldExp extends Exp
    {
        public ExtStaticFieldExp(SourceLocation pos, String adaptor, String class_name, String field_name)
        {
            super(pos);
            this.adapter = adaptor;
            this.class_name = class_name;
            this.field_name = field_name;
        }

    public F_T compile(Context ctx) throws CompilerError 
        {
            check_java_adaptor(adapter);

            Class jc = ctx.resolve_class(class_name);
            if (jc != null)
            {
                // A null target function makes this a static field access.
                F_T fun_type = compileJavaAccessProperty(getSourceLocation(), jc, field_name, 
                                                         null,
                                                         ctx);
                if (fun_type == null)
                    throw new CompilerError("BizPulse_ERR_492","java attribute not found: {0} for {1}",field_name,jc);
                else
                    return fun_type;
            }
            else
                throw new CompilerError("BizPulse_ERR_491","java class not found: {0}",class_name);
        }

        /**
         * Class.getField finds public fields, including inherited ones. A missing field yields
         * null rather than an exception, so callers report their own error. exp is the target
         * object's function, or null for a static field.
         */
        public static F_T compileJavaAccessProperty(SourceLocation pos,
                                                    Class jc, String attr,
                                                    Fun exp,
                                                    Context ctx)
        {
            try
            {
                Field field = jc.getField(attr);
                Type ft = getBPType(field.getType());
                return new F_T(ctx.fun_factory().AccessJavaObjectPropertyFun(pos,
                                                               exp, field),
                               ft);
            }
            catch (NoSuchFieldException no_such_field)
            {
            }
            return null;
        }

        private String adapter;
        private String class_name;
        private String field_name;
    }

    /**
     * Instance creation applied to one child; what it builds depends on the child's type.
     */
    public static class InstanceExp extends Exp
    {
        public InstanceExp(SourceLocation pos, Exp e,
                           boolean is_persistent)
        {
            super(pos, e);
            this.is_persistent = is_persistent;
        }

        public Exp getConstructor()
        {
            return index(0);
        }

        public boolean is_persistent()
        {
            return is_persistent;
        }

    public F_T compile(Context ctx) throws CompilerError 
        {
            // The child is compiled without dereferencing and its type reduced with leaf(). An
            // interface type yields a NewFun; is_persistent is used only in that case. Java
            // objects, Java arrays and PMapType values are returned as compiled. Arrays,
            // collections, maps and object types are wrapped in an InstanceFun typed INST(child
            // type). Any other type raises BizPulse_ERR_457.
            F_T con_ft = get(0, ctx);
            SourceLocation pos = getSourceLocation();
            Type ct = con_ft.type.leaf();
            if (ct instanceof Type_Core.InterfaceType)
            {
                return new F_T(ctx.fun_factory().NewFun(pos,
                                                     is_persistent, 
                                                     con_ft.fun),
                               con_ft.type);
            }
            else if (ct instanceof JavaObjectType ||
                     ct instanceof JavaArrayType ||
                     ct instanceof PMapType)
            {
                return con_ft;
            }
            else if (ct instanceof ArrayType ||
                     ct instanceof CollectionType ||
                     ct instanceof MapType ||
                     ct instanceof ObjectType)
            {
                return new F_T(ctx.fun_factory().InstanceFun(pos,
                                                   con_ft.fun), 
                               INST(con_ft.type));
            }
            else
                throw new CompilerError("BizPulse_ERR_457","new cannot be applied to type: {0}",ct);
        }

        private boolean is_persistent;
    }

    /**
     * Dereference of an instance value; internal allows values that are not instances to pass
     * through.
     */
    public static class DerefInstanceExp extends Exp
    {
        public DerefInstanceExp(SourceLocation pos, Exp exp,
                                boolean internal)
        {
            super(pos, exp);
            this.internal = internal;
        }

    public F_T compile(Context ctx) throws CompilerError 
        {
            // An instance type gives AccessObjRefFun typed with its referenced type. Any other
            // type is returned unchanged when internal is true, and raises BizPulse_ERR_453 when
            // it is false.
            F_T exp_fun_type = get_deref(0, ctx);
            Type exp_type = exp_fun_type.type.leaf();
            if (exp_type instanceof Type_Core.InstanceType)
            {
                Type_Core.InstanceType it = (Type_Core.InstanceType)exp_type;
                return new F_T(ctx.fun_factory().AccessObjRefFun(getSourceLocation(),
                                              exp_fun_type.fun),
                               it.getRefType());
            }
            else
                if (internal)
                    return exp_fun_type;
                else
                    throw new CompilerError("BizPulse_ERR_453","cannot dereference: {0}",exp_type);
        }

        private boolean internal;
    }

    /**
     * The # operator on an enum type: it compiles to a constant, so nothing is evaluated at run
     * time.
     */
    public static class EnumLengthExp extends Exp
    {
        public EnumLengthExp(SourceLocation pos, TExp texp)
        {
            super(pos);
            this.texp = texp;
        }

    public F_T compile(Context ctx) throws CompilerError 
        {
            Type type = texp.compile(ctx).leaf();
            if (type instanceof Type_Core.EnumType)
            {
                Type_Core.EnumType enum_type = (Type_Core.EnumType)type;
                // The constant is enum_type.range() as a Long typed I; an enum whose range() is 3
                // compiles to the literal 3.
                return new F_T(ctx.fun_factory().PrimitiveFun(getSourceLocation(),
                                                        new Long(enum_type.range())),
                               I());
            }
            else
                throw new CompilerError("BizPulse_ERR_484","# operator can be obly applied for enum type: {0}",type);
        }

        private TExp texp;
    }

    /**
     * Event literal whose table maps property names to expressions; "type" and "value" are also
     * kept as strings.
     */
    public static class EventExp extends Exp
    {
        /**
         * _type and _value are the toString() of the table's "type" and "value" entries, or null
         * when an entry is absent.
         */
        public EventExp(SourceLocation pos, Map tbl, boolean is_per)
        {
            super(pos);
            _tbl = tbl;
            is_persistent = is_per;
            Object type = _tbl.get("type");
            Object value = _tbl.get("value");
            _type = (type != null) ? type.toString() : null;
            _value = (value != null) ? value.toString() : null;
        }

        /**
         * prop_exps holds Object[] {name, Exp} pairs. A property named "type" or "value" replaces
         * the wrapped literal in the table but leaves _type and _value as given.
         */
        public EventExp(SourceLocation pos, String type, String value, List prop_exps,
                        boolean is_per)
        {
            super(pos);
            _tbl = new HashMap();
            _tbl.put("type", new PrimitiveExp(pos, type));
            _tbl.put("value", new PrimitiveExp(pos, value));
            for (Iterator i = prop_exps.iterator(); i.hasNext(); )
            {
                Object o[] = (Object[])i.next();
                _tbl.put(o[0], o[1]);
            }
            is_persistent = is_per;
            _type = type;
            _value = value;
        }

        public void set_persistent(boolean b)
        {
            is_persistent = b;
        }

        public String type()
        {
            return _type;
        }

        public String value()
        {
            return _value;
        }

        public Map getTable()
        {
            return _tbl;
        }

    /**
     * Every table entry is dereferenced and compiled. The four source-event keys set ctx_fun and
     * are kept out of the property table; if more than one is present, the map's iteration order
     * decides which one remains. Every entry, including those keys, is unified with the event's
     * property type for its name.
     */
    public F_T compile(Context ctx) throws CompilerError 
        {
            Hashtable tbl = new Hashtable();
            Fun ctx_fun = null;
            // A new event type is built on each compile, and every property is unified against it.
            Type bp_type = BPEVENT();
            if (_tbl != null)
                for (Iterator i = _tbl.keySet().iterator(); i.hasNext(); )
                {
                    String name = (String)i.next();
                    F_T fun_type = ((Exp)_tbl.get(name)).compile_deref(ctx);
                    // the source event to copy from is passed separately from the properties
                    if (name.equals("context.event") ||
                        name.equals("event") ||
                        name.equals("copyFrom") ||
                        name.equals("context.copyFrom"))
                        ctx_fun = fun_type.fun;
                    else
                        tbl.put(name, fun_type.fun);
                    unify(bp_type.getEventPropType(name), fun_type.type);
                }

            return new F_T(ctx.fun_factory().EventBPFun(getSourceLocation(), ctx_fun,
                                     is_persistent, tbl),
                           bp_type);
        }

        private String _type;
        private String _value;
        private Map _tbl;
        private boolean is_persistent;
    }

    /**
     * Time-unit constant: the index _tidx is passed as is to TimeUnitConstBPFun, and the result is
     * typed TIME.
     */
    public static class TimeUnitExp extends Exp
    {
        public TimeUnitExp(SourceLocation pos, int tidx)
        {
            super(pos);
            _tidx = tidx;
        }

    public F_T compile(Context ctx) throws CompilerError 
        {
            SourceLocation pos = getSourceLocation();
            return new F_T(ctx.fun_factory().TimeUnitConstBPFun(pos, _tidx),
                           TIME());
        }

        private int _tidx;
    }

    /**
     * Date literal. _dus holds up to six parts in the order year, month, day, hour, minute,
     * second, as get_consts uses them; a null entry is a part that was left out.
     */
    public static class DateExp extends Exp
    {
        public DateExp(SourceLocation pos, Exp dus[])
        {
            super(pos);
            _dus = dus;
        }

        public DateExp(SourceLocation pos)
        {
            super(pos);
            _dus = new Exp[0];
        }

    public F_T compile(Context ctx) throws CompilerError 
        {
            SourceLocation pos = getSourceLocation();
            // With no parts, the argument-less DateBPFun is used.
            if (_dus.length == 0)
                return new F_T(ctx.fun_factory().DateBPFun(pos),
                               DATE());
            // When only the year slot holds a String literal, the whole text is parsed by
            // Date(String), which throws IllegalArgumentException if it cannot parse it.
            Exp singe_year_exp = getSingleYear();
            if (singe_year_exp != null &&
                (singe_year_exp instanceof PrimitiveExp) &&
                (((PrimitiveExp)singe_year_exp).getVal() instanceof String))
            {
                String s = (String)((PrimitiveExp)singe_year_exp).getVal();
                Date date = new Date(s);
                return new F_T(ctx.fun_factory().DateConstBPFun(pos, date),
                               DATE());
            }
            // missing parts default to 0, except month and day which default to 1
            for (int i = 0; i < _dus.length; i++)
                if (_dus[i] == null)
                    _dus[i] = new PrimitiveExp(pos, new Long((i != 1 && i != 2) ? 0 : 1));

            // When every part is a Long literal, the date is built now. A year y > 0 becomes y -
            // 1900 and the month m becomes m - 1, as the deprecated Date constructor expects. A
            // year of zero or less becomes 0, which that constructor reads as 1900.
            int consts[] = get_consts();
            if (consts != null)
            {
                int year = consts[0] <= 0 ? 0 : consts[0] - 1900;
                Date date = new Date(year, consts[1] - 1, consts[2], 
                                     consts[3], consts[4], consts[5]);
                return new F_T(ctx.fun_factory().DateConstBPFun(pos, date),
                               DATE());
            }

            // Otherwise each part is dereferenced and unified with I, and the date is assembled at
            // run time.
            List funs = new Vector(6);
            for (int i = 0; i < _dus.length; i++)
            {
                Exp exp = _dus[i];
                F_T fun_type = exp.compile_deref(ctx);
                exp.unify(fun_type.type, I());
                funs.add(fun_type.fun);
            }
            return new F_T(ctx.fun_factory().DateBPFun(pos, funs),
                           DATE());
        }

        /**
         * Returns the year part only when there are exactly six slots and all slots after the
         * first are null, otherwise null.
         */
        Exp getSingleYear()
        {
            if (_dus.length != 6)
                return null;

            for (int i = 1; i < 6; i++)
                if (_dus[i] != null)
                    return null;
            return _dus[0];
        }

        /**
         * Returns null as soon as any part is not a PrimitiveExp holding a Long, so any computed
         * part leads to the runtime path.
         */
        int[] get_consts() throws CompilerError 
        {
            int consts[] = new int[6];
            for (int i = 0; i < _dus.length; i++)
            {
                Exp exp = _dus[i];
                if (!(exp instanceof PrimitiveExp))
                    return null;
                Object val = ((PrimitiveExp)exp).getVal();
                if (!(val instanceof Long))
                    return null;
                else
                    consts[i] = ((Long)val).intValue();
            }
            return consts;
        }

        private Exp _dus[];
    }

    /**
     * Scans the public constructors for the first one with the same arity whose every parameter
     * class matches the corresponding argument type. getConstructors has no fixed order, so when
     * several overloads fit, which one is chosen is not defined. Returns null when none fits.
     */
    private static Constructor resolve_constructor(Class clazz, List argTypes){
      Constructor[] cs = clazz.getConstructors();
      int argcount = argTypes.size();
      for (int i=0; i<cs.length; i++){
        Constructor c = cs[i];
        Class[] paramTypes = c.getParameterTypes();
        if (paramTypes.length!=argcount){
            continue;
        }
        boolean found = true;
        for(int param_cnt = 0; param_cnt<argcount;param_cnt++){
          Class paramType = paramTypes[param_cnt];
          if (!match(paramType,(Type)argTypes.get(param_cnt))){
            found = false;
            break;
          }
        }
        if (found){
          return c;
        }
      }
      return null;
    }

    /**
     * Checks the public methods of the class, then of each superclass in turn, until getSuperclass
     * returns null. The first method whose name, arity and all parameter types match is returned,
     * and null if none does.
     */
    public static Method resolve_method(Class clazz_, String methodName, List argTypes){
     while (clazz_ !=null){
 	  Method[] allMethods = clazz_.getMethods();
	  int argcount = argTypes.size();
	  for (int i=0; i<allMethods.length; i++){
		Method m = allMethods[i];
		if (!m.getName().equals(methodName)){
		  continue;
		}
		Class[] paramTypes = m.getParameterTypes();
		if (paramTypes.length!=argcount){
		  continue;
		}
		boolean found = true;
		for(int param_cnt = 0; param_cnt<argcount;param_cnt++){
		  Class paramType = paramTypes[param_cnt];
		  Type arg_type = (Type)argTypes.get(param_cnt);
		  if (!match(paramType,arg_type)){
			found = false;
			break;
		  }
		}
		if (found){
		  return m;
		}
	  }
      clazz_ = clazz_.getSuperclass();
    }
	return null;
  }
  
  /**
   * Joins the type strings with ", " inside parentheses; "foo" with no argument types gives
   * "foo()".
   */
  public static String getSignature(String method_name, List param_types)
  {
    StringBuffer sig = new StringBuffer(method_name+"(");
    for (Iterator i = param_types.iterator(); i.hasNext(); )
    {
      Type t = (Type)i.next();
      sig.append(t.toString());
      if (i.hasNext())
        sig.append(", ");
    }
    sig.append(")");
    return sig.toString();
  }

  /**
   * An indexed target such as a[i] becomes an AssignIndexExp, and any other target becomes a plain
   * AssignExp.
   */
  public static Exp assign_exp(SourceLocation pos, Exp var_exp, Exp exp)
    {
        return (var_exp instanceof Exp_Function.IndexAccessExp) 
                ? new Exp_Function.AssignIndexExp(pos, var_exp, exp)
                : new Exp_Function.AssignExp(pos, var_exp, exp);
    }

    /**
     * Builds exp op 1 with a Long 1; op "+" on x gives OpExp("+", x, 1).
     */
    public static Exp incr_exp(SourceLocation pos, String op, Exp exp)
    {
        return new Exp_Function.OpExp(pos, op, exp, new PrimitiveExp(pos, new Long(1)));
    }

    /**
     * The same node is both the target and the operand, so x becomes x op 1 with x shared in two
     * places of the tree.
     */
    public static Exp assign_incr_exp(SourceLocation pos, String op, Exp exp)
    {
        return assign_incr_exp(pos, op, exp, exp);
    }

    /**
     * Lets the assigned target differ from the expression that gets incremented.
     */
    public static Exp assign_incr_exp(SourceLocation pos, String op, Exp var_exp, Exp op_exp)
    {
        return assign_exp(pos, var_exp, 
                          incr_exp(pos, op, op_exp));
    }

    /**
     * Rewrites the compound form as lvalue = lvalue opr rvalue; the lvalue node appears both as
     * target and as left operand.
     */
    public static Exp assign_opr_exp(SourceLocation pos, String opr, Exp lvalue, Exp rvalue)
{
        return assign_exp(pos, lvalue, new Exp_Function.OpExp(pos, opr, lvalue, rvalue));
    }

    /**
     * Rewrites the form as lvalue = fn(lvalue, args...), with lvalue passed as the first argument
     * followed by args in order.
     */
    public static Exp assign_fn_exp(SourceLocation pos, Exp lvalue, String fn, List args)
    {
        List args_exps = new LinkedList();
        args_exps.add(lvalue);
        args_exps.addAll(args);
        return assign_exp(pos, lvalue, new Exp_Function.AppExp(pos, new Exp_Function.IdExp(pos, fn), args_exps, false));
    }

    /**
     * The postfix form is not rewritten here; PostIncExp handles it itself.
     */
    public static Exp post_incr_exp(SourceLocation pos, String op, Exp exp)
    {
        return new Exp_Function.PostIncExp(pos, op, exp);
    }
}
