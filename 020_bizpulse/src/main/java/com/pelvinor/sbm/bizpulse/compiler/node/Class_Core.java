/*
 * Rewrites a parsed class declaration into three ordinary declarations: an instance interface, a
 * metaclass interface whose name adds "_cls", and a value binding that builds the class object
 * inside a letrec. _update reads the class name, super list and body members from child nodes, and
 * compile pushes the class name on the context's class environment while it compiles each
 * rewritten declaration into one ClassFun. Fields become "#get_"/"#set_" accessor functions
 * exposed as get_/set_ members, and functions become forwarding closures. Rule declarations are
 * called after the recursive bindings exist, and both instances and the class object are built by
 * merging constructed objects.
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.F_T;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.SourceLocation;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core.PropInfo;
import com.pelvinor.sbm.bizpulse.compiler.node.Exp_Collection.AssignExp;
import com.pelvinor.sbm.bizpulse.compiler.node.Exp_Constructor.ConstructorExp;
import com.pelvinor.sbm.bizpulse.compiler.node.Exp_Core.CastExp;
import com.pelvinor.sbm.bizpulse.compiler.node.Exp_Core.LetrecExp;
import com.pelvinor.sbm.bizpulse.compiler.node.Exp_Core.MergeExp;
import com.pelvinor.sbm.bizpulse.compiler.node.Exp_Core.PrimitiveExp;
import com.pelvinor.sbm.bizpulse.compiler.node.Exp_Core.SeqExp;
import com.pelvinor.sbm.bizpulse.compiler.node.Exp_Function.AppExp;
import com.pelvinor.sbm.bizpulse.compiler.node.Exp_Function.AttrExp;
import com.pelvinor.sbm.bizpulse.compiler.node.Exp_Function.FunExp;
import com.pelvinor.sbm.bizpulse.compiler.node.Exp_Function.IdExp;
import com.pelvinor.sbm.bizpulse.compiler.node.Node.ListNode;
import com.pelvinor.sbm.bizpulse.compiler.node.Statement_Core.DeclStatement;
import com.pelvinor.sbm.bizpulse.compiler.node.Statement_Core.ExpStatement;
import com.pelvinor.sbm.bizpulse.compiler.node.TExp_Core.FunTExp;
import com.pelvinor.sbm.bizpulse.compiler.node.TExp_Core.IdTExp;
import com.pelvinor.sbm.bizpulse.compiler.node.TExp_Core.ObjectTExp;
import com.pelvinor.sbm.bizpulse.compiler.node.TExp_Core.ParameterTExp;
import com.pelvinor.sbm.bizpulse.compiler.node.TExp_Core.PrimitiveTExp;
import com.pelvinor.sbm.bizpulse.compiler.node.TExp_Core.ProductTExp;
import com.pelvinor.sbm.bizpulse.compiler.node.TExp_Core.TVarExp;

import java.util.Iterator;
import java.util.Vector;

public class Class_Core extends Decl_Core
{
    /**
     * A class declaration node whose compile step lowers it through transform rather than
     * compiling it directly.
     */
    public static class ClassDecl extends Decl
    {
        /**
         * Set by _update from the token image at child position 1.
         */
        public String className;

        /**
         * IdTExp entries for the declared superclasses. transform appends Object when this is
         * empty, so after one call it is never empty and a second call adds nothing.
         */
        private Vector supers;
        /**
         * PropDecl children of the body list, normalized and split into static and instance
         * members by transform.
         */
        private Vector props;

        public ClassDecl(Vector args)
            throws Node.NodeError
        {
            super(args);
        }
        
        /**
         * Expects the name at child 1, an optional super clause at child 2 and the body list at
         * child 4. Anything other than a ListNode at position 2 means no super clause, while a
         * non-ListNode at position 4 fails the cast.
         */
        protected final void _update()
            throws Node.NodeError
        {
            className = imageAt(1);
            Node super_node = childAt(2);
            if (super_node instanceof ListNode) {
                supers = ((ListNode)super_node).second_proj_filter();
            } else {
                supers = new Vector();
            }
            ListNode listnode = (ListNode)childAt(4);
            props = listnode.getChildren();
        }

        /**
         * The class name is pushed before the rewritten declarations compile and popped
         * afterwards, so they compile while this class is the current top of class_env.
         */
        public F_T compile(Context context)
            throws CNode.CompilerError
        {
            context.class_env.push(className);
            Vector decls = transform();
            Vector funs = new Vector();
            Iterator it_decl = decls.iterator();
            for ( ; it_decl.hasNext(); ) {
                Decl decl = Decl.class.cast(it_decl.next());
                F_T value = decl.compile(context);
                // Declarations whose compile returns null add nothing to the class function list.
                if (value != null)
                    funs.add(value.fun);
            }
            context.class_env.pop();
            // The function list keeps transform's order: instance interface, metaclass interface,
            // then the class value. The whole class compiles to type V.
            return new F_T(context.fun_factory().ClassFun(getSourceLocation(), funs), Type_Core.V());
        }

        /**
         * Each member is normalized first, and is_static on the normalized result decides whether
         * it belongs to the class object or to instances. The two interfaces are produced before
         * the value declaration that refers to them by name.
         */
        public Vector transform()
            throws CNode.CompilerError
        {
            SourceLocation source = getSourceLocation();
            Vector class_decls = new Vector();
            Vector inst_decls = new Vector();
            for (Iterator it = props.iterator(); it.hasNext();)
            {
                Decl prop_decl = ((PropDecl)it.next()).normal();
                if (prop_decl.is_static()) {
                    class_decls.add(prop_decl);
                } else {
                    inst_decls.add(prop_decl);
                }
            }

            // if there is no inheritance except Object,
            // the it becomes inherit Object.
            if (supers.size() == 0) {
                supers.add(objectTExp(source));
            }

            // create metaclass supre list
            Vector meta_supers = new Vector();
            // Every super must be an IdTExp. Its metaclass keeps the same qualifier and adds
            // "_cls" to the name, so a super named Shape gives the meta super Shape_cls.
            for (Iterator it = supers.iterator(); it.hasNext();) {
                QualifiedName q = ((IdTExp)it.next()).qn();
                IdTExp meta_tex = new IdTExp(new QualifiedName(q.qmn, q.name + "_cls"), getSourceLocation());
                meta_supers.add(meta_tex);
            }

            // The same PropInfo is handed to every declaration generated below.
            PropInfo binfo = getPropInfo();
            
            Vector stmts = new Vector();
            
            stmts.add(create_class_interface(className, supers, inst_decls, binfo));
            stmts.add(create_metaclass_interface(className, meta_supers, class_decls, binfo));
            stmts.add(create_class(className, supers, meta_supers, inst_decls, class_decls, binfo));

            return stmts;
        }

        /**
         * Instance interface members: field accessor types first, then function types, extending
         * the declared supers.
         */
        private Decl create_class_interface
            (String this_cls, Vector supers, Vector decls, PropInfo binfo)
            throws CNode.CompilerError
        {
            Vector props = new Vector();
            add_prop_texp(decls, props);
            ObjectTExp texp = new ObjectTExp(props, true);
            return new InterfaceDecl(this_cls, supers, texp, binfo);
        }

        /**
         * The metaclass interface extends the meta supers. It always starts with __init taking an
         * Object and returning void, followed by the static members' accessor and function types.
         */
        private Decl create_metaclass_interface
            (String this_cls, Vector supers, Vector decls, PropInfo binfo)
            throws CNode.CompilerError
        {
            SourceLocation source = getSourceLocation();
            Vector props = new Vector();

            // create __init function
            props.add(new ObjectTExp.PropTExp
                      ("__init", new FunTExp(objectTExp(source), voidTExp(source))));

            // create user defined functions
            add_prop_texp(decls, props);
            ObjectTExp texp = new ObjectTExp(props, true);
            return new InterfaceDecl(this_cls + "_cls", supers, texp, binfo);
        }

        /**
         * Builds a letrec binding super_cls, __init, the static accessors, the flattened static
         * declarations and finally "that", the class object. Only the first super and meta super
         * are used here; any others appear only in the interfaces. The result is bound to the
         * class name and typed by the type variable expression %a%.
         */
        private Decl create_class
            (String this_cls, Vector supers, Vector meta_supers,
             Vector inst_decls, Vector class_decls, PropInfo binfo)
            throws CNode.CompilerError
        {
            SourceLocation src = getSourceLocation();
            Vector stmts = new Vector();
            // Safe to index 0 because transform has already added Object to an empty super list.
            IdTExp meta_super = (IdTExp)meta_supers.elementAt(0);
            IdTExp inst_super = (IdTExp)supers.elementAt(0);
            
            // For class Circle with super Shape this binds super_cls, typed Shape_cls, to the
            // value Shape.
            stmts.add(new ValDecl("super_cls", meta_super, new IdExp(inst_super.qn(), src), binfo));
            stmts.add(create_initexp(this_cls, supers, inst_decls, binfo));
            add_access_fun(class_decls, stmts, binfo);
            add_decls(class_decls, stmts);

            String this_cls2 = this_cls + "_cls";
            ConstructorExp cons_exp = new ConstructorExp(new IdTExp(this_cls2, src), new Vector());

            // The class object merges, in this order, an empty construction of the metaclass type,
            // the superclass object, and this class's own static members.
            Exp m1 = new MergeExp(cons_exp, new IdExp("super_cls", src));
            m1 = new MergeExp(m1, createClassObject(class_decls));
            stmts.add(new ValDecl
                      ("that", new IdTExp(this_cls2, src),
                       m1, binfo));

            Decl dec = new RecDecl(stmts, 2);
            
            Vector org_stmts = new Vector();
            // Static rule declarations are invoked once the letrec bindings exist. "that" is
            // placed last in the sequence that forms the class value's body.
            register_rules(class_decls, org_stmts);
            org_stmts.add(new IdExp("that", src));
            Exp bod = new SeqExp(org_stmts, true);
            bod = new LetrecExp(dec, bod);

            return new ValDecl(this_cls, new TVarExp("%a%", src), bod, binfo);
        }

        /**
         * The first pair maps __init to the initializer bound in the letrec. Static members
         * follow, with a null class name so no member gets the constructor-name treatment.
         */
        private Exp createClassObject(Vector decls)
            throws CNode.CompilerError
        {
            Vector props = new Vector();
            Vector pair = new Vector();
            String ident = "__init";
            pair.add(ident);
            pair.add(new IdExp(ident, getSourceLocation()));
            props.add(pair);
            add_prop_exp(null, decls, props);
            Exp exp = new ConstructorExp(null, props);
            return exp;
        }

        /**
         * Builds __init(#obj0 : Object) : void. It casts the argument to this class as #obj and
         * runs super_cls.__init on it first. Only then does it bind super as a clone of #obj cast
         * to the first super type, add the instance accessors and declarations, and bind this as
         * #obj merged with the instance members. Instance rules run last, followed by a
         * PrimitiveExp.
         */
        private Decl create_initexp
            (String this_cls, Vector supers, Vector decls, PropInfo binfo)
            throws CNode.CompilerError
        {
            SourceLocation source = getSourceLocation();
            Vector pl = new Vector();
            String p_id = "#obj0";
            String id = "#obj";
            IdTExp this_texp = new IdTExp(this_cls, source);
            pl.add(new ParameterTExp(p_id, objectTExp(source)));
            Vector stmts = new Vector();

            // cast parameter to this class
            Decl dec = new ValDecl(id, this_texp, new CastExp(this_texp, new IdExp(p_id, source)), binfo);
            stmts.add(new DeclStatement(dec));

            // call super class initializer
            Exp exp = new AppExp(new AttrExp(new IdExp("super_cls", source), "__init"),
                                 new IdExp(id, source));
            stmts.add(new ExpStatement(exp));

            Vector stmts2 = new Vector();
            IdTExp super_texp = (IdTExp)supers.elementAt(0);
            exp = new AppExp(new IdExp("clone", source),
                             new CastExp(super_texp, new IdExp(id, source)));
            stmts2.add(new ValDecl("super", super_texp, exp, binfo));

            // add accessor function for instance
            add_access_fun(decls, stmts2, binfo);
            add_decls(decls, stmts2);

            exp = new MergeExp(new IdExp(id, source), createInstanceObject(this_cls, decls));
            stmts2.add(new ValDecl("this", new IdTExp(this_cls, source), exp, binfo));

            dec = new RecDecl(stmts2, 1);
            
            Vector initstmts = new Vector();
            register_rules(decls, initstmts);
            initstmts.add(new PrimitiveExp(source));
            exp = new LetrecExp(dec, new SeqExp(initstmts, true));
            stmts.add(new ExpStatement(exp));
            dec = new FunDecl("__init",
                              new FunExp(pl, stmts, voidTExp(source)), binfo);
            return dec;
        }

        /**
         * Passes the class name so a function named like the class gets the constructor-name
         * handling in add_fun_prop_exp.
         */
        private static Exp createInstanceObject(String name, Vector decls)
            throws CNode.CompilerError
        {
            Vector props = new Vector();
            add_prop_exp(name, decls, props);
            Exp exp = new ConstructorExp(null, props);
            return exp;
        }
        
        /**
         * The root type used both as the default superclass and as the parameter type of every
         * __init.
         */
        public static TExp objectTExp(SourceLocation source)
        {
            QualifiedName qn = new QualifiedName("std::class_lib::Object");
            return new IdTExp(qn, source);
        }

        public static TExp voidTExp(SourceLocation source)
        {
            return new PrimitiveTExp("void", source);
        }

        /**
         * Unit is an empty product type, used as the argument type of generated getters.
         */
        public static TExp unitTExp(SourceLocation source)
        {
            return new ProductTExp(source);
        }

        /**
         * Flattens RecDecl groups into their original declarations recursively. Any other ValDecl
         * is appended as is, and any non-ValDecl must be a rule declaration, otherwise a
         * RuntimeException naming its class is thrown.
         */
        private static void add_decls(Vector decls, Vector app)
        {
            for (Iterator it = decls.iterator(); it.hasNext();)
            {
                Decl dec = Decl.class.cast(it.next());
                if (dec instanceof ValDecl) {
                    if (dec instanceof RecDecl) {
                        RecDecl recdec = RecDecl.class.cast(dec);
                        add_decls(recdec.getOrgDecls(), app);
                    } else {
                        app.add(dec);
                    }
                } else {
                    if (dec.isRuleDecl()) {
                        app.add(dec);
                    } else {
                        throw new RuntimeException("unknown decl: " + dec.getClass());
                    }
                }
            }
        }

        /**
         * Adds a zero-argument call for each rule declaration found directly in source. Rules
         * inside a RecDecl are not searched.
         */
        private static void register_rules(Vector source, Vector dest)
        {
            for (Iterator it = source.iterator(); it.hasNext();)
            {
                Decl dec = Decl.class.cast(it.next());
                if (dec.isRuleDecl()) {
                    dest.add(new AppExp(new IdExp(dec.getIdent(), dec.getSourceLocation())));
                }
            }
        }

        private static void add_prop_texp
            (Vector decls, Vector props)
            throws CNode.CompilerError
        {
            // add field type expression (set_ and get_ accessors)
            add_val_prop_texp(decls, props);
            // add function types
            add_fun_prop_texp(decls, props);
        }

        /**
         * For a VarDecl named count of type int this adds set_count : int -> void and get_count :
         * () -> int. Other plain values get only the getter, functions are skipped, and RecDecl
         * groups are searched recursively.
         */
        private static void add_val_prop_texp
            (Vector decls, Vector props)
            throws CNode.CompilerError
        {
            for (Iterator it = decls.iterator(); it.hasNext();) {
                Decl dec = Decl.class.cast(it.next());
                String ident = dec.getIdent();
                if (dec instanceof ValDecl) {
                    ValDecl valdec = (ValDecl)dec;
                    TExp texp = valdec.getTExp();
                    if (dec instanceof FunDecl) {
                        // skip function declaration
                    } else if (dec instanceof RecDecl) {
                        RecDecl recdec = (RecDecl)dec;
                        add_val_prop_texp(recdec.getOrgDecls(), props);
                    } else {
                        if (dec instanceof VarDecl) {
                            props.add(new ObjectTExp.PropTExp
                                      ("set_" + ident, new FunTExp(texp, voidTExp(texp.getSourceLocation()))));
                        }
                        props.add(new ObjectTExp.PropTExp
                                  ("get_" + ident, new FunTExp(unitTExp(texp.getSourceLocation()), texp)));
                    }
                } else if (dec instanceof ClassDecl) {
                    // ignore
                }
            }
        }

        /**
         * Each function member is exposed under its own name with its declared type, and RecDecl
         * groups are searched recursively.
         */
        private static void add_fun_prop_texp
            (Vector decls, Vector props)
            throws CNode.CompilerError
        {
            for (Iterator it = decls.iterator(); it.hasNext();) {
                Decl dec = Decl.class.cast(it.next());
                String ident = dec.getIdent();
                if (dec instanceof ValDecl) {
                    ValDecl valdec = (ValDecl)dec;
                    TExp texp = valdec.getTExp();
                    if (dec instanceof FunDecl) {
                        props.add(new ObjectTExp.PropTExp(ident, texp));
                    } else if (dec instanceof RecDecl) {
                        RecDecl recdec = (RecDecl)dec;
                        add_fun_prop_texp(recdec.getOrgDecls(), props);
                    }
                } else if (dec instanceof ClassDecl) {
                    // ignore
                }
            }
        }

        /**
         * Same order as add_prop_texp, so member values line up with the interface's member types:
         * accessors first, functions second.
         */
        private static void add_prop_exp
            (String this_cls, Vector decls, Vector props)
            throws CNode.CompilerError
        {
            // add accessor for each val declaration
            add_val_prop_exp(decls, props);

            // add expression for function (and/or rule) declaration
            add_fun_prop_exp(this_cls, decls, props);
        }

        /**
         * Each get_/set_ member maps to the "#get_"/"#set_" function that add_access_fun binds in
         * the same letrec. FunDecl and RecDecl are tested before ValDecl because both also pass
         * the ValDecl test in the checks elsewhere in this class.
         */
        private static void add_val_prop_exp
            (Vector decls, Vector props)
            throws CNode.CompilerError
        {
            for (Iterator it = decls.iterator(); it.hasNext();)
            {
                Decl dec = Decl.class.cast(it.next());
                String ident = dec.getIdent();
                if (dec instanceof FunDecl) {
                    // skip function declaration
                } else if (dec instanceof RecDecl) {
                    RecDecl recdec = (RecDecl)dec;
                    add_val_prop_exp(recdec.getOrgDecls(), props);
                } else if (dec instanceof ValDecl) {
                    if (dec instanceof VarDecl) {
                        Vector pair = new Vector();
                        String name = "set_" + ident;
                        pair.add(name);
                        pair.add(new IdExp("#" + name, dec.getSourceLocation()));
                        props.add(pair);
                    }
                    Vector pair = new Vector();
                    String name = "get_" + ident;
                    pair.add(name);
                    pair.add(new IdExp("#" + name, dec.getSourceLocation()));
                    props.add(pair);
                }
            }
        }

        /**
         * Wraps each function in a closure that forwards its parameters to the bound function. A
         * function named like the class (instances only) is exposed only when it returns void or a
         * type variable; otherwise it is left out. Its FunTExp cast happens before that test.
         */
        private static void add_fun_prop_exp
            (String this_cls, Vector decls, Vector props)
            throws CNode.CompilerError
        {
            for (Iterator it = decls.iterator(); it.hasNext();)
            {
                Decl dec = Decl.class.cast(it.next());
                String ident = dec.getIdent();
                if (dec instanceof FunDecl) {
                    FunDecl fundec = (FunDecl)dec;
                    SourceLocation source = fundec.getSourceLocation();
                    if (this_cls != null && this_cls.equals(ident)) {
                        // a function named like the class is only exposed when it
                        // returns void or an unresolved type
                        Vector pair = new Vector();
                        pair.add(ident);
                        FunTExp funtexp = FunTExp.class.cast(fundec.getTExp());
                        TExp arg_tex = funtexp.getArgTExp();
                        TExp ret_tex = funtexp.getRetTExp();
                        if (((ret_tex instanceof PrimitiveTExp) &&
                             ((PrimitiveTExp)ret_tex).getTCon().equals("void")) ||
                             ret_tex instanceof TVarExp) {
                            Vector texps = null;
                            // A product argument type gives one parameter per component. For
                            // Point(x:int, y:int):void this yields fun(#0:int, #1:int) ->
                            // Point(#0, #1). Any other argument type gives a single #0.
                            if (arg_tex instanceof ProductTExp) {
                                ProductTExp prod = (ProductTExp)arg_tex;
                                texps = prod.getTExps();
                            } else {
                                texps = new Vector();
                                texps.add(arg_tex);
                            }
                            Vector pl = new Vector();
                            Vector el = new Vector();
                            int count = 0;
                            for (Iterator it2 = texps.iterator(); it2.hasNext();){
                                TExp texp = TExp.class.cast(it2.next());
                                String name = "#" + count;
                                pl.add(new ParameterTExp(name, texp));
                                el.add(new IdExp(name, texp.getSourceLocation()));
                                count++;
                            }
                            AppExp appexp = new AppExp(new IdExp(ident, source), el);
                            FunExp fexp = new FunExp(pl, appexp);
                            pair.add(fexp);
                            props.add(pair);
                        }
                    } else {
                        Vector pair = new Vector();
                        pair.add(ident);
                        // Ordinary functions must hold a FunExp. The wrapper reuses the same
                        // parameter vector object and returns the type variable expression %zz%.
                        FunExp funexp = (FunExp)fundec.getExp();
                        Vector pl = funexp.getParams();
                        Vector el = new Vector();
                        for (Iterator pi = pl.iterator(); pi.hasNext();) {
                            ParameterTExp p = ParameterTExp.class.cast(pi.next());
                            IdExp idexp = new IdExp(p.getIdent(), p.getSourceLocation());
                            el.add(idexp);
                        }
                        AppExp appexp = new AppExp(new IdExp(ident, source), el);
                        FunExp fexp = new FunExp(pl, appexp, new TVarExp("%zz%", source));
                        pair.add(fexp);
                        props.add(pair);
                    }
                } else if (dec instanceof RecDecl) {
                    RecDecl recdec = (RecDecl)dec;
                    add_fun_prop_exp(this_cls, recdec.getOrgDecls(), props);
                }
            }
        }
        
        /**
         * For field count this builds #set_count(#count) assigning #count to count.
         */
        private static Decl create_set_fun
            (ValDecl dec, PropInfo binfo)
            throws CNode.CompilerError
        {
            String ident = dec.getIdent();
            String p_id = "#" + ident;
            SourceLocation source = dec.getSourceLocation();
            FunExp funexp =
                new FunExp(p_id, dec.getTExp(),
                           new AssignExp(new IdExp(ident, source),
                                         new IdExp(p_id, source)));
            return new FunDecl("#set_" + ident, funexp, binfo);
        }

        /**
         * Builds #get_x with no parameters, returning x at its declared type.
         */
        private static Decl create_get_fun
            (ValDecl dec, PropInfo binfo)
            throws CNode.CompilerError
        {
            String ident = dec.getIdent();
            SourceLocation source = dec.getSourceLocation();
            FunExp funexp =
                new FunExp(new Vector(), new IdExp(ident, source), dec.getTExp());
            return new FunDecl("#get_" + ident, funexp, binfo);
        }

        /**
         * For each field it emits #set_ (VarDecl only) before #get_, searches RecDecl groups
         * recursively and skips functions. The names match the IdExps built by add_val_prop_exp.
         */
        private static void add_access_fun(Vector decls, Vector dest, PropInfo binfo)
            throws CNode.CompilerError
        {
            for (Iterator it2 = decls.iterator(); it2.hasNext();) {
                Decl dec = Decl.class.cast(it2.next());
                if (dec instanceof FunDecl) {
                    // if the declaration is a function, no access function is required
                } else if (dec instanceof RecDecl) {
                    RecDecl recdec = (RecDecl)dec;
                    add_access_fun(recdec.getOrgDecls(), dest, binfo);
                } else if (dec instanceof ValDecl) {
                    ValDecl valdec = (ValDecl)dec;
                    if (dec instanceof VarDecl) {
                        Decl setdec = create_set_fun(valdec, binfo);
                        dest.add(setdec);
                    }
                    Decl getdec = create_get_fun(valdec, binfo);
                    dest.add(getdec);
                }
            }
        }
    }
}
