/*
 * Resolves an identifier, plain or module-qualified, into a compiled function with its type (F_T)
 * for the expression compiler. compile_fun tries the context's current value environment first,
 * then the current module, then an abbreviated search over modules run by the app manager, and
 * finally OpFunFactory operators. Module lookups go through compile_fun0 and compile_fun1 into one
 * module's value environment, where compile_fun_env scans bindings newest first and also reaches
 * attributes of record bindings. A hit is wrapped in an EnvFunConverter, which either yields the
 * value as is or builds an application to arguments. The Context supplies the environments, the
 * app manager and the function factory.
 */
package com.pelvinor.sbm.bizpulse.compiler.node2;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.DecodeError;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.F_T;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Fun;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.FunConverter;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.ObjectType;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.SourceLocation;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.AppMgr.AppEnv;
import com.pelvinor.sbm.bizpulse.common.type.AppMgr.IFindAction;
import com.pelvinor.sbm.bizpulse.common.type.AppMgr.ModuleEnv;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.TEnv_Core;
import com.pelvinor.sbm.bizpulse.common.type.TEnv_Core.GValueEnv;
import com.pelvinor.sbm.bizpulse.common.type.TEnv_Core.LValueEnv;
import com.pelvinor.sbm.bizpulse.common.type.TEnv_Core.ValueEnv;
import com.pelvinor.sbm.bizpulse.common.type.TEnv_Core.ValueEnv.TItem;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core.InterfaceType;
import com.pelvinor.sbm.bizpulse.compiler.code.OpFunFactory;

import java.util.List;
import java.util.Vector;

public class Env {
	
	private Context ctx;
	/**
	 * Source location passed to every Fun built here.
	 */
	public SourceLocation src_loc;
	
	public Env(Context ctx, SourceLocation src_loc){
		this.ctx = ctx;
		this.src_loc = src_loc;
	}
	
	/**
	 * Resolves a name with a null argument type, so the newest binding of that name is taken
	 * whatever its type. The value is returned without applying it, and null means nothing was
	 * found or decoding failed.
	 */
	public F_T compile_id(QualifiedName fn){
		return compile_fc(compile_fun(fn, null)); 
	}
	
	/**
	 * A DecodeError is swallowed and reported as null, the same as not found, so callers cannot
	 * tell the two apart.
	 */
	private F_T compile_fc(FunConverter fc){
		try{
			if (fc==null) return null;
			return fc.getF_T();
		}catch(DecodeError e){
			return null;
		}
	}
	
	/**
	 * Resolves fn against argument type arg and applies the result to args. Gives null when fn is
	 * unresolved or a DecodeError occurs.
	 */
	public F_T compile_app(String fn, Type arg, List args){		
		return compile_fc(compile_fun(fn, arg), args);
	}
	
	public F_T compile_app(QualifiedName fn, Type arg, List args){
		return compile_fc(compile_fun(fn, arg), args);
	}

	private F_T compile_fc(FunConverter fc, List args){
		try{
			if (fc==null) return null;
			return fc.apply(args);
		}
		catch(DecodeError e){
			return null;
		}		
	}
	
	/**
	 * Earlier steps win: a binding in ctx.env shadows a module function of the same name, which in
	 * turn shadows a built-in operator.
	 */
	public FunConverter compile_fun(String fn, Type arg){
		FunConverter res = compile_fc_env(fn, arg, ctx.env);
		if (res!=null)
			return res;
		res = compile_fun0(fn, arg);
		if (res!=null)
			return res;
		return OpFunFactory.find(fn, arg, src_loc, ctx);
	}
		
	/**
	 * A name whose module part is undefined is treated as a plain name and gets the full search,
	 * including ctx.env and operators. A qualified name only searches modules.
	 */
	public FunConverter compile_fun(final QualifiedName qfn, final Type arg){
		if (qfn.qmn.is_undefined())
			return compile_fun(qfn.name, arg);
		else 
			return compile_fun0(qfn, arg);
	}
	
	/**
	 * Tries the name qualified by the current module first. After that, abbriv_find runs the
	 * action on modules, and its result is cast to FunConverter; the action itself returns null
	 * for a module lacking fn.
	 */
	private FunConverter compile_fun0(final String fn, final Type arg){
		FunConverter fc = compile_fun(ctx.appMgr.current_module().qualified_name(fn), arg);
		if (fc!=null)
			return fc;
		IFindAction action = new IFindAction(){
			public Object find(ModuleEnv mod){
				QualifiedModuleName qmn = mod.qmn();
				QualifiedName qfn = new QualifiedName(qmn, fn);
				return compile_fun0(qfn, arg);
			}
		};
		return (FunConverter)ctx.appMgr.abbriv_find(action);
	}
	
	/**
	 * The module part picks the route. No module name looks qfn up directly through compile_fun1.
	 * A module name without an app name searches modules with that name through abbriv_find, and a
	 * full name goes to compile_fun1.
	 */
	private FunConverter compile_fun0(QualifiedName qfn, Type arg){
		QualifiedModuleName qmn = qfn.qmn;
		// qmn may have appName == null || "", or moduleName = null || "";
		if (qmn.is_undefined())
			qfn = ctx.appMgr.current_module().qualified_name(qfn.name);
		if (qmn.moduleName==null || qmn.moduleName.equals(""))
			return compile_fun1(qfn, arg);
		if (qmn.appName==null || qmn.appName.equals(""))
			return compile_fun0(qmn.moduleName, qfn.name, arg);
		else{
			return compile_fun1(qfn, arg);
		}
	}
	

	private FunConverter compile_fun0(final String mn, final String fn, final Type arg){
		IFindAction action = new IFindAction(){
			public Object find(ModuleEnv mod){
				QualifiedModuleName qmn = mod.qmn();
				// Modules with another name return null at once.
				if (!qmn.moduleName.equals(mn))
					return null;
				QualifiedName qfn = new QualifiedName(qmn, fn);
				return compile_fun1(qfn, arg);
			}
		};
		return (FunConverter)ctx.appMgr.abbriv_find(action);
	}
	
	/**
	 * Null when the app or module is not registered; otherwise fn.name is looked up only in that
	 * module's value environment.
	 */
	private FunConverter compile_fun1(QualifiedName fn, Type arg){
		AppEnv a = ctx.appMgr.find_app(fn.qmn.appName);
		if (a!=null){
			ModuleEnv mod_env = a.find_module(fn.qmn.moduleName);
			if (mod_env==null)
				return null;
			TEnv_Core.ValueEnv venv = mod_env.venv;
			return compile_fc_env(fn.name, arg, venv);
		}
		else
			return null;
	}
	
	private FunConverter compile_fc_env(String fn, Type arg, TEnv_Core.ValueEnv env){
		F_T ft_env = compile_fun_env(fn, arg, env);
		if (ft_env==null)
			return null;
		else 
			return new EnvFunConverter(ft_env);
	}

	
	/**
	 * apply and getF_T(List) build the same AppFun over the stored fun and type the result with
	 * the stored type's return type. getF_T() hands back the stored value unapplied.
	 */
	public class EnvFunConverter implements FunConverter{
		F_T ft;
		public EnvFunConverter(F_T ft){
			this.ft=ft;
		}
		public F_T apply(List args) throws DecodeError{
			return new F_T(ctx.fun_factory().AppFun(src_loc, ft.fun, args), ft.type.getRetType());
		}
		
		public F_T getF_T() throws DecodeError{
			return ft;
		}
		
		public F_T getF_T(List args) throws DecodeError{
			return new F_T(ctx.fun_factory().AppFun(src_loc, ft.fun, args), ft.type.getRetType());
		}
		
		/**
		 * Returns the leaf of the stored type, not its return type.
		 */
		public Type getFunType(){
			Type t = ft.type.getRetType();
			return ft.type.leaf();
		}
	}
	
	
	/**
	 * With no arg, the binding is accepted whatever its type. Otherwise t must have an argument
	 * type matching arg; a null result lets compile_fun_env go on to an older binding of the same
	 * name.
	 */
	private F_T match_arg_type(ValueEnv env, Type t, Type arg, int index) {
		if (arg == null){
			return new F_T(var_fun(env, index),  t);
		}
		Type at = t.getArgType();
		if (at != null && at.match(arg.copy()))
			return new F_T(var_fun(env, index), t);
		else
			return null;
	}

	/**
	 * Locals are addressed relative to the top of the environment: with current() 5 and index 3
	 * the offset is 2. Any other environment is treated as global, addressed by module-qualified
	 * name plus slot index, and carries the item's type.
	 */
	private Fun var_fun(ValueEnv env, int index) {
		if (env instanceof LValueEnv) {
			LValueEnv lenv = (LValueEnv) env; 
			return ctx.fun_factory().LocalVarFun(src_loc, lenv.current() - index);	
		} else {
			GValueEnv genv = (GValueEnv) env;
				TEnv_Core.ValueEnv.TItem item = (TEnv_Core.ValueEnv.TItem) env.env.get(index);
				Type t = item.getType();
				String v = item.var;
				return ctx.fun_factory().GlobalVarFun(src_loc, new QualifiedName(genv.qmn, v), index, t);
		} 
	}
	
	private F_T compile_obj_attr(ObjectType t, String fn, Fun obj, Type arg, int index) {
		// fn is looked up by name alone when arg is null, or as a function attribute fitting arg;
		// in that case the copied type's argument is matched with arg before the access is built.
		int idx = arg == null? t.getAttrIndex(fn) : t.getFunAttrIndex(fn, arg);
		if (idx >= 0) {
			Type nt = t.getType(idx).copy();
			if (arg != null)
				nt.getArgType().match(arg);
			return new F_T(ctx.fun_factory().AccessObjectPropertyFun(src_loc, obj, idx, index), nt);
		}
		// If fn is absent, the this and then the that attribute are searched when they hold
		// interface types. Each search recurses with index 0, the first hit is returned, and
		// otherwise the result is null.
		F_T ft = null;
		String[] types = new String[]{"this", "that"};
		for (int i =0; i < types.length; i++) {
			idx = t.getAttrIndex(types[i]);
			Type it;
			if (idx >= 0 && (it = t.getType(idx)) instanceof InterfaceType) {
				Fun obj_attr = ctx.fun_factory().AccessObjectPropertyFun(src_loc, obj, idx, index);
				ft = compile_obj_attr((InterfaceType)it, fn, obj_attr, arg, 0);
			}
			if (ft != null) return ft;
		}
		return ft;
	}

	/**
	 * Same lookup as compile_obj_attr for a record held in a global slot, but without the
	 * this/that delegation. The access is a GlobalVarFun naming fn in the module, carrying both
	 * the slot index and the attribute index idx.
	 */
	private F_T compile_rec_attr(ObjectType t, String fn, GValueEnv genv, int index, Type arg) {
		int idx = arg == null? t.getAttrIndex(fn) : t.getFunAttrIndex(fn, arg);
		if (idx < 0) return null;
		Type nt = t.getType(idx).copy();
		if (arg != null)
			nt.getArgType().match(arg);
		return new F_T(ctx.fun_factory().GlobalVarFun(src_loc, new QualifiedName(genv.qmn, fn), index, nt, idx), nt);
	}
	
	/**
	 * Names that skip the get_ accessor. For 0 these are names starting with set_ or get_; for 1,
	 * super, this, super_cls and that; for 2, only super_cls and that. Any other index gives
	 * false.
	 */
	private boolean is_std_decl(String id, int rec_index) {
		if (rec_index == 0) return id.indexOf("set_") == 0 || id.indexOf("get_") == 0;
		else if (rec_index == 1) return id.equals("super") || id.equals("this") || id.equals("super_cls") || id.equals("that");
		else if (rec_index == 2) return id.equals("super_cls") || id.equals("that");
		else return false; 
	}

	/**
	 * Scans from current()-1 down to 0, so the newest binding shadows older ones. A binding named
	 * id that fails the argument check does not stop the scan, which lets same-named bindings
	 * differ by type.
	 */
	private F_T compile_fun_env(String id, Type arg, ValueEnv env){
		F_T ft=null;
		int max_index = env.current()-1;
		for (int i = max_index; i >= 0; --i) {
			TItem item = (TEnv_Core.ValueEnv.TItem) env.env.get(i);
			if (item.var.equals(id)) {
				ft = match_arg_type(env, item.getType(), arg, i);
				if (ft != null)
					return ft;
				continue;
			}
			// A record binding exposes its attributes as names in scope; get_rec_index gives its
			// kind and is negative for ordinary bindings.
			int rec_index = TEnv_Core.ValueEnv.get_rec_index(item.var);
			if (rec_index < 0) continue;
			// Global records are reached through the slot and attribute index, local ones through
			// a property access on the local variable.
			if (rec_index == 0) {
				ObjectType t = (ObjectType)item.getType();
				if (env instanceof GValueEnv) {
					GValueEnv genv = (GValueEnv) env;
					ft = compile_rec_attr(t, id, genv, i, arg);
				} else {
					Fun rec = var_fun(env, i);
					ft = compile_obj_attr(t, id, rec, arg, rec_index);
				}
				if (ft != null)
					return ft;
			}
			if (rec_index > 0) {// this or that
				ObjectType t = (ObjectType)item.getType();
				// With no arg, id is read through its accessor unless it is a standard name or
				// ctx.is_set_get_def() holds. For example, id price looks up get_price and, if
				// found, applies it to no arguments and types the result with its return type.
				boolean use_get_fun = arg == null && !is_std_decl(id, rec_index) && !ctx.is_set_get_def();
				Fun rec = var_fun(env, i);
				ft = compile_obj_attr(t, use_get_fun? "get_"+id: id, rec, arg, rec_index);
				if (use_get_fun) {
					if (ft != null) {
						Type res_type = ft.type.getRetType();
						Fun def_get = ctx.fun_factory().AppFun(src_loc, ft.fun, new Vector());
						return new F_T(def_get, res_type);
					}
					// no get_ accessor: fall back to the plain attribute
					ft = compile_obj_attr(t, id, var_fun(env, i), arg, rec_index);
				}
			}
			// The first non-null result from any binding ends the scan; if none matches, null is
			// returned.
			if (ft != null)
				return ft;
		}
		return ft;
	}

}
