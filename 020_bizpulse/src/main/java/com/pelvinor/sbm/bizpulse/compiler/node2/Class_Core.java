/*
 * Compiles a class declaration by rewriting it into simpler declarations and compiling those.
 * transform splits the members into instance and static ones and returns three declarations in
 * order: an interface for instances, an interface named with a "_cls" suffix for the class object,
 * and a value binding that builds the class object. Value and var members are reached through
 * generated accessor functions named "#get_x" and "#set_x", which the built structs expose as
 * fields "get_x" and "set_x". Rule declarations are invoked by zero-argument calls after the
 * members are bound. compile pushes the class name onto context.class_env for the whole nested
 * compilation and pops it afterwards.
 */
package com.pelvinor.sbm.bizpulse.compiler.node2;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.F_T;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.SourceLocation;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.compiler.node2.Decls.Decl;
import com.pelvinor.sbm.bizpulse.compiler.node2.Decls.FunDecl;
import com.pelvinor.sbm.bizpulse.compiler.node2.Decls.InterfaceDecl;
import com.pelvinor.sbm.bizpulse.compiler.node2.Decls.RecDecl;
import com.pelvinor.sbm.bizpulse.compiler.node2.Decls.ValDecl;
import com.pelvinor.sbm.bizpulse.compiler.node2.Decls.VarDecl;
import com.pelvinor.sbm.bizpulse.compiler.node2.Exp_Constructor.ConstructorExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.Exp_Core.CastExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.Exp_Core.LetrecExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.Exp_Core.MergeExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.Exp_Core.PrimitiveExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.Exp_Core.SeqExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.Exp_Core.StructExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.Exp_Function.AppExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.Exp_Function.AssignExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.Exp_Function.AttrExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.Exp_Function.FunExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.Exp_Function.IdExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.Node.CompilerError;
import com.pelvinor.sbm.bizpulse.compiler.node2.TExps.FunTExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.TExps.IdTExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.TExps.ObjectTExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.TExps.ObjectTExp.PropTExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.TExps.ParameterTExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.TExps.PrimitiveTExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.TExps.ProductTExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.TExps.TExp;
import com.pelvinor.sbm.bizpulse.compiler.node2.TExps.TVarExp;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Container for ClassDecl and its static helpers.
 */
public class Class_Core extends Type_Core {
  /**
   * The class name is also passed to Decl as this declaration's identifier.
   */
  public static class ClassDecl extends Decl {
    public String className;
    /**
     * Super types, each expected to be an IdTExp; transform adds Object to this same list when it
     * is empty.
     */
    private List supers;
    /**
     * Member declarations; Decl.is_static decides whether a member goes to the class object or to
     * instances.
     */
    private List props;

    public ClassDecl(SourceLocation sloc, PropInfo ps, String cN, List supers, List props) {
      super(sloc, ps, cN);
      className = cN;
      this.supers = supers;
      this.props = props;
    }

    /**
     * Compiles each declaration from transform in turn while the class name is on top of
     * class_env.
     */
    public F_T compile(Context context) throws CompilerError {
      context.class_env.push(className);
      List decls = transform();
      List funs = new Vector();
      for (Iterator decl = decls.iterator(); decl.hasNext(); ) {
        Decl fun = (Decl)decl.next();
        F_T f_t = fun.compile(context);
        // Declarations whose compile returns null add nothing to the class function.
        if (f_t != null) { funs.add(f_t.fun); }
      }
      context.class_env.pop();
      return new F_T(context.fun_factory().ClassFun(getSourceLocation(), funs), V());
    }

    /**
     * The result order is fixed: instance interface, metaclass interface, then the class value,
     * which refers to both interfaces by name.
     */
    public List transform() throws CompilerError  {
      SourceLocation sloc = getSourceLocation();
      List staticProps = new Vector();
      List instanceProps = new Vector();
      for (Iterator propIter = props.iterator(); propIter.hasNext(); ) {
        Decl prop = (Decl)propIter.next();
        if (prop.is_static()) { staticProps.add(prop); }
        else { instanceProps.add(prop); }
      }
      // The empty case is filled in place so create_class and create_initexp can always read
      // element 0.
      if (supers.size() == 0) { supers.add(objectTExp(sloc)); }

      List supers_cls = new Vector();
      for (Iterator superIter = supers.iterator(); superIter.hasNext(); ) {
        IdTExp superT = (IdTExp)superIter.next();
        QualifiedName qn = superT.qn();
        // Example: a super a::Shape maps to a::Shape_cls, keeping the module qualifier and
        // appending the suffix to the name.
        supers_cls.add(new IdTExp(getSourceLocation(), new QualifiedName(qn.qmn, qn.name + "_cls")));
      }
      
      PropInfo pi = getPropInfo();
      List retD = new Vector();
      retD.add(create_class_interface(className, supers, instanceProps, pi));
      retD.add(create_metaclass_interface(className, supers_cls, staticProps, pi));
      retD.add(create_class(className, supers, supers_cls, instanceProps, staticProps, pi));
      return retD;
    }

    /**
     * The instance interface extends the declared supers and lists accessor types for instance
     * values, then method types.
     */
    private Decl create_class_interface(String cn, List supers, List ps, PropInfo pi) throws CompilerError {
      Vector attrs = new Vector();
      add_prop_texp(ps, attrs);
      return new InterfaceDecl(getSourceLocation(), pi, cn, supers, new ObjectTExp(getSourceLocation(), attrs));
    }

    /**
     * __init, typed Object -> void, comes first; the static member types follow, and the interface
     * extends the supers' "_cls" interfaces.
     */
    private Decl create_metaclass_interface(String cn, List supers, List ps, PropInfo pi) throws CompilerError {
      SourceLocation sloc = getSourceLocation();
      List attrs = new Vector();
      attrs.add(new PropTExp("__init", new FunTExp(sloc, objectTExp(sloc), voidTExp(sloc))));
      add_prop_texp(ps, attrs);
      return new InterfaceDecl(sloc, pi, cn + "_cls", supers, new ObjectTExp(sloc, attrs));
    }

    /**
     * Produces "val cn = letrec super_cls, __init, static accessors, static members, that in
     * (static rule calls; that)", typed by a type-variable expression. Only the first super feeds
     * super_cls, so further supers shape the interfaces but not the class object.
     */
    private Decl create_class(String cn, List supers, List supers_cls, List prop, List static_prop, PropInfo pi) throws CompilerError {
      SourceLocation sloc = getSourceLocation();
      List decls = new Vector();
      IdTExp supers_cls_head = (IdTExp)supers_cls.get(0);
      IdTExp supers_head = (IdTExp)supers.get(0);
      // super_cls is the first super's class value, typed as that super's "_cls" interface.
      decls.add(new ValDecl(sloc, pi, "super_cls", supers_cls_head, new IdExp(sloc, supers_head.qn())));
      decls.add(create_initexp(cn, supers, prop, pi));
      add_access_fun(static_prop, decls, pi);
      add_decls(static_prop, decls);
      String cn_cls = cn + "_cls";
      ConstructorExp init = new ConstructorExp(sloc, new IdTExp(sloc, cn_cls), new StructExp(sloc), null, false);
      // The class object is an empty cn_cls instance merged with super_cls and then with this
      // class's own fields, in that order.
      MergeExp merge1 = new MergeExp(sloc, init, new IdExp(sloc, "super_cls"));
      MergeExp merge2 = new MergeExp(sloc, merge1, createClassObject(static_prop));
      decls.add(new ValDecl(sloc, pi, "that", new IdTExp(sloc, cn_cls), merge2));
      RecDecl let1 = new RecDecl(sloc, pi, decls, 2);
      List reg_decls = new Vector();
      // Only top-level static rule declarations are invoked; register_rules does not look inside
      // RecDecl groups.
      register_rules(static_prop, reg_decls);
      // Ending the sequence with "that" makes the whole letrec evaluate to the class object.
      reg_decls.add(new IdExp(sloc, "that"));
      Exp exp = new SeqExp(sloc, reg_decls);
      Exp let2 = new LetrecExp(sloc, let1, exp);
      return new ValDecl(sloc, pi, cn, new TVarExp(sloc, "%a%"), let2);
    }

    /**
     * The "__init" field is bound to the __init function from create_initexp, followed by static
     * accessor fields and static method fields; cn is null, so no method is treated as a
     * constructor.
     */
    private Exp createClassObject(List static_prop) throws CompilerError {
      SourceLocation sloc = getSourceLocation();

      Vector props = new Vector();
      add_field(props, sloc, "__init", "__init");
      add_prop_exp(null, static_prop, props);
      return new ConstructorExp(sloc, null, new StructExp(sloc, props), null, false);
    }

    /**
     * Builds __init(#obj0: Object): void, which initialises an object passed in from outside
     * rather than allocating one.
     */
    private Decl create_initexp(String cn, List supers, List ps, PropInfo pi) throws CompilerError {
      SourceLocation sloc = getSourceLocation();

      List functionParams = new Vector();
      String param = "#obj0";
      String local_param = "#obj";
      IdTExp cn_cls = new IdTExp(sloc, cn);
      
      functionParams.add(new ParameterTExp(param, objectTExp(sloc)));

      List funcStmts = new Vector();
      //cast to local type
      Decl d1 = new ValDecl(sloc, pi, local_param, cn_cls, new CastExp(sloc, cn_cls, new IdExp(sloc, param)));
      funcStmts.add(new Statements.DeclStatement(sloc, d1));
      
      Exp e0 = new IdExp(sloc, local_param);
      // The super class's __init runs on the object before any of this class's members are bound.
      Exp e1 = new AppExp(sloc, new AttrExp(sloc, new IdExp(sloc, "super_cls"), "__init"), e0);
      funcStmts.add(new Statements.ExpStatement(sloc, e1));

      List decls = new Vector();
      //cast to super type
      IdTExp supers0 = (IdTExp)supers.get(0);
      Exp e2 = new CastExp(sloc, supers0, new IdExp(sloc, local_param));
      // super is the result of calling clone on the object cast to the first super type.
      Exp e3 = new AppExp(sloc, new IdExp(sloc, "clone"), e2);
      decls.add(new ValDecl(sloc, pi, "super", supers0, e3));
      add_access_fun(ps, decls, pi);                            
      add_decls(ps, decls);

      // this is the incoming object merged with a struct of this class's accessors and methods.
      Exp merge1 = new MergeExp(sloc, new IdExp(sloc, local_param), createInstanceObject(cn, ps));
      decls.add(new ValDecl(sloc, pi, "this", new IdTExp(sloc, cn), merge1));

      RecDecl let1 = new RecDecl(sloc, pi, decls, 1);

      List reg_decls = new Vector();
      // Instance rule declarations are invoked after the letrec has bound this and the members.
      register_rules(ps, reg_decls);
      reg_decls.add(new PrimitiveExp(sloc));
      Exp exp = new SeqExp(sloc, reg_decls);
      Exp let2 = new LetrecExp(sloc, let1, exp);

      funcStmts.add(new Statements.ExpStatement(sloc, let2));

      return new FunDecl(sloc, pi, "__init", new FunExp(sloc, functionParams, voidTExp(sloc), funcStmts));
    }

    /**
     * cn is passed on so a method named like the class is wrapped as the constructor.
     */
    private Exp createInstanceObject(String cn, List ps) throws CompilerError {
      SourceLocation sloc = getSourceLocation();
      Vector pes = new Vector();

      add_prop_exp(cn, ps, pes);
      return new ConstructorExp(sloc, null, new StructExp(sloc, pes), null, false);
    }

  /* helper functions */
    public static TExp objectTExp(SourceLocation sloc) { return new IdTExp(sloc, new QualifiedName("std::class_lib::Object")); }

    public static TExp voidTExp(SourceLocation sloc) { return new PrimitiveTExp(sloc, "void"); }

    /**
     * An empty product type, used as the argument type of generated getter types.
     */
    public static TExp unitTExp(SourceLocation sloc) { return new ProductTExp(sloc); }

    /**
     * Flattens RecDecl groups into their original declarations and keeps value and rule
     * declarations; any other kind throws a RuntimeException naming its class.
     */
    private static void add_decls(List decls, List retL) {
      for (Iterator declI = decls.iterator(); declI.hasNext(); ) {
        Decl decl = (Decl)declI.next();
        if (decl instanceof ValDecl) {
          if (decl instanceof Decls.RecDecl) { 
            Decls.RecDecl rdecl = (Decls.RecDecl)decl;
            add_decls(rdecl.getOrgDecls(), retL);
          }
          else { retL.add(decl); }
        }
        else if (decl.isRuleDecl()) { retL.add(decl); }
        else { throw new RuntimeException("unknown decl: " + decl.getClass()); }
      }
    }

    /**
     * For each rule declaration, emits a call of its identifier with no arguments.
     */
    private static void register_rules(List decls, List retL) {
      for (Iterator declI = decls.iterator(); declI.hasNext(); ) {
        Decl decl = (Decl)declI.next();
        if (decl.isRuleDecl()) {
          SourceLocation sloc = decl.getSourceLocation();
          Exp e = new IdExp(sloc, decl.getIdent());
          retL.add(new AppExp(sloc, e));
        }
      }
    }

    /**
     * Value accessor types come before method types; add_prop_exp keeps the same order for the
     * matching struct fields.
     */
    private static void add_prop_texp(List props, List retL) throws CompilerError {
      add_val_prop_texp(props, retL);
      add_fun_prop_texp(props, retL);
    }

    /**
     * For "var x: T" this emits set_x: T -> void followed by get_x: () -> T; a plain value gets
     * only get_x. Function and class members add nothing here.
     */
    private static void add_val_prop_texp(List decls, List retL) throws CompilerError {
      for (Iterator propI = decls.iterator(); propI.hasNext(); ) {
        Decl prop = (Decl)propI.next();
        String ident = prop.getIdent();
        if (prop instanceof ValDecl) {
          TExp texp = ((ValDecl)prop).getTExp();
          SourceLocation sloc = texp.getSourceLocation();
          if (prop instanceof FunDecl) { }
          else if (prop instanceof RecDecl) { 
            RecDecl rprop = (RecDecl)prop;
            add_val_prop_texp(rprop.getOrgDecls(), retL);
          }
          else {
            if (prop instanceof VarDecl) {
              retL.add(new PropTExp("set_" + ident, new FunTExp(sloc, texp, voidTExp(sloc))));
            }
            retL.add(new PropTExp("get_" + ident, new FunTExp(sloc, unitTExp(sloc), texp)));
          }
        }
        else if (prop instanceof ClassDecl) { }
      }
    }

    /**
     * Each function member appears under its own name with its declared type; RecDecl groups are
     * searched recursively.
     */
    private static void add_fun_prop_texp(List decls, List retL) throws CompilerError {
      for (Iterator propI = decls.iterator(); propI.hasNext(); ) {
        Decl prop = (Decl)propI.next();
        String ident = prop.getIdent();
        if (prop instanceof ValDecl) {
          TExp texp = ((ValDecl)prop).getTExp();
          if (prop instanceof FunDecl) { retL.add(new PropTExp(ident, texp)); }
          else if (prop instanceof RecDecl) {
            RecDecl rprop = (RecDecl)prop;
            add_fun_prop_texp(rprop.getOrgDecls(), retL);
          }
        }
        else if (prop instanceof ClassDecl) { }
      }
    }

    /**
     * Mirrors add_prop_texp: value accessors first, then methods.
     */
    private static void add_prop_exp(String cn, List ps, List pes) throws CompilerError {
      add_val_prop_exp(ps, pes);
      add_fun_prop_exp(cn, ps, pes);
    }

    /**
     * Adds struct fields for value members, binding "set_x" and "get_x" to the generated "#set_x"
     * and "#get_x" functions.
     */
    private static void add_val_prop_exp(List decls, List retL) throws CompilerError {
      for (Iterator propI = decls.iterator(); propI.hasNext(); ) {
        Decl prop = (Decl)propI.next();
        String ident = prop.getIdent();
        if (prop instanceof FunDecl) { }
        else if (prop instanceof RecDecl) {
          RecDecl rprop = (RecDecl)prop;
          add_val_prop_exp(rprop.getOrgDecls(), retL);
        }
        else if (prop instanceof ValDecl) {
          SourceLocation sloc = prop.getSourceLocation();
          if (prop instanceof VarDecl) { add_field(retL, sloc, "set_" + ident); }
          add_field(retL, sloc, "get_" + ident);
        }
      }
    }

    /**
     * Example: f = "get_x" adds the field get_x bound to the identifier #get_x.
     */
    static void add_field(List retL, SourceLocation sloc, String f) {
      add_field(retL, sloc, f, "#" + f); 
    }

    static void add_field(List retL, SourceLocation sloc, String f, String m) {
      IdExp e = new IdExp(sloc, m);
      // Each field is a two-element array of the field name and its expression, as collected for
      // StructExp.
      retL.add(new Object[]{f, e});
    }

    /**
     * Adds a field per function member, bound to a wrapper function that forwards to the member by
     * name.
     */
    private static void add_fun_prop_exp(String cn, List decls, List retL) throws CompilerError {
      for (Iterator propI = decls.iterator(); propI.hasNext(); ) {
        Decl prop = (Decl)propI.next();
        String ident = prop.getIdent();
        if (prop instanceof FunDecl) {
          FunDecl fun = (FunDecl)prop;
          SourceLocation sloc = fun.getSourceLocation();

          // The do/while(false) runs once: break skips the member entirely, and continue leaves
          // after the constructor wrapper is added, so the general wrapper below is not built as
          // well.
          do {
          FunExp funexp;
          // the constructor is wrapped with positional parameters
          if ((cn != null) && cn.equals(ident)) {
            // The constructor's declared type must be a FunTExp, or this cast throws.
            FunTExp funtexp = (FunTExp)fun.getTExp();

            TExp argtexp = funtexp.getArgTExp();
            TExp rettexp = funtexp.getRetTExp();

            // A constructor returning anything other than void or a type variable gets no field at
            // all.
            if ((rettexp instanceof PrimitiveTExp) && ((PrimitiveTExp)rettexp).getTCon().equals("void")) {
            }
            else if (rettexp instanceof TVarExp) { }
            else break;  /* the return type must be void or a type variable, otherwise the method is skipped */

            List args;
            // A product argument type yields one parameter per component; any other type yields a
            // single parameter.
            if (argtexp instanceof ProductTExp) { 
              args = ((ProductTExp)argtexp).getTExps(); 
            }
            else {
              args = new Vector();
              args.add(argtexp);
            }

            List params = new Vector();
            List new_args = new Vector();
            int index = 0;
            for (Iterator iter = args.iterator(); iter.hasNext(); ){
              TExp t = (TExp)iter.next();
              // Example: a constructor of type (int, string) -> void becomes fun(#0: int, #1:
              // string) calling the constructor with #0 and #1.
              String new_id = "#" + index;
              params.add(new ParameterTExp(new_id, t));
              new_args.add(new IdExp(t.getSourceLocation(), new_id));
              index++;
            }

            FunExp method = new FunExp(sloc, params, new AppExp(sloc, new IdExp(sloc, ident), new_args));

            retL.add(new Object[]{ident, method});

            continue; }
          else { }

          // Other methods reuse their own parameter list and forward each parameter by name; the
          // wrapper's return type is the type variable "%zz%".
          List ps = ((FunExp)fun.getExp()).getParams();

          List new_args = new Vector();
          for (Iterator iter = ps.iterator(); iter.hasNext(); ){
            ParameterTExp param = (ParameterTExp)iter.next();
            new_args.add(new IdExp(sloc, param.getIdent()));
          }

          funexp = new FunExp(sloc, ps, new TVarExp(sloc, "%zz%"), new AppExp(sloc, new IdExp(sloc, ident), new_args));

          retL.add(new Object[]{ident, funexp});
          } while (false);
        }
        else if (prop instanceof RecDecl) {
          RecDecl rprop = (RecDecl)prop;
          add_fun_prop_exp(cn, rprop.getOrgDecls(), retL);
        }
      }
    }

    /**
     * For "var x: T" builds #set_x(#x: T) whose body assigns #x to x.
     */
    private static Decl create_set_fun(ValDecl vprop, PropInfo pi) throws CompilerError {
      String ident = vprop.getIdent();
      String param = "#" + ident;

      SourceLocation sloc = vprop.getSourceLocation();
      FunExp fun = new FunExp(sloc, param, vprop.getTExp(),
                              new AssignExp(sloc, new IdExp(sloc, ident), new IdExp(sloc, param)));

      return new FunDecl(sloc, pi, "#set_" + ident, fun);
    }

    /**
     * Builds #get_x() returning x with the declared type T.
     */
    private static Decl create_get_fun(ValDecl vprop, PropInfo pi) throws CompilerError {
      String ident = vprop.getIdent();
      SourceLocation sloc = vprop.getSourceLocation();
      FunExp fun = new FunExp(sloc, new Vector(), vprop.getTExp(), new IdExp(sloc, ident));

      return new FunDecl(sloc, pi, "#get_" + ident, fun);
    }

    /**
     * Var members get a setter followed by a getter, plain values only a getter, functions
     * nothing; RecDecl groups are searched recursively.
     */
    private static void add_access_fun(List props, List retL, PropInfo pi) throws CompilerError {
      for (Iterator propI = props.iterator(); propI.hasNext(); ) {
        Decl prop = (Decl)propI.next();
        if (prop instanceof FunDecl) { }
        else if (prop instanceof RecDecl) {
          RecDecl rcdecl = (RecDecl)prop;
          add_access_fun(rcdecl.getOrgDecls(), retL, pi);
        }
        else if (prop instanceof ValDecl) {
          ValDecl vprop = (ValDecl)prop;
          if (prop instanceof VarDecl) { retL.add(create_set_fun(vprop, pi)); }
          retL.add(create_get_fun(vprop, pi));
        }
      }
    }
  }

}
