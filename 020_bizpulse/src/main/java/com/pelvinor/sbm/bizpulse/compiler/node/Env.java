/*
 * Resolves identifiers and function names to compiled function/type pairs for a Context. A name is
 * looked up first in the context's own value environment, then in the current module, then in
 * modules reached through the application manager's abbreviation search, and last among built-in
 * operators from OpFunFactory. Environment hits are wrapped in EnvFunConverter, which can return
 * the bare value or build an application to arguments. Within an environment, entries are scanned
 * newest first, and object or record entries expose their attributes, with object attributes read
 * through get_ accessors when no target type is given.
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.AppMgr;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.TEnv_Core;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.compiler.code.OpFunFactory;

import java.util.List;
import java.util.Vector;

/**
 * Supplementary class to {@link Context} used to manage environment.
 */
public class Env {
	
	/**
	 * Supplies the environments, app manager and function factory for every lookup; src_loc is
	 * stamped on each function built here.
	 */
	private Context ctx;
	
	/** Source location associated with environment definition. */
	public BSCompiler.SourceLocation src_loc; 
	
	public Env(Context ctx, BSCompiler.SourceLocation src_loc) {
		this.ctx = ctx;
		this.src_loc = src_loc;
	}
	
	/**
	 * Compile identifiers.
	 * 
	 * @see QualifiedName
	 * 
	 * @param qname
	 * @return compiled expression (function and type pair) or null
	 */
	public BSCompiler.F_T compile_id(QualifiedName qname) {
		// With no target type, any binding of the name matches, and the converter's unapplied
		// value is returned.
		BSCompiler.FunConverter fc = compile_fun(qname,null);
		return compile_fc(fc);
	}
	
	/**
	 * Compiles function with arguments.
	 * 
	 * @param name
	 * @param type
	 * @param args
	 * @return compiled expression (function and type pair) or null
	 */
	public BSCompiler.F_T compile_app(String name, BSCompiler.Type type, List args) {
		BSCompiler.FunConverter fc = compile_fun(name, type);
		return compile_fc(fc, args);
	}
	
	/**
	 * Compiles function with arguments.
	 * 
	 * @param name
	 * @param type
	 * @param args
	 * @return compiled expression (function and type pair) or null 
	 */
	public BSCompiler.F_T compile_app(QualifiedName name, BSCompiler.Type type, List args) {
		BSCompiler.FunConverter fc = compile_fun(name, type);
		return compile_fc(fc, args);
	}
	
	/**
	 * A DecodeError during application is swallowed and reported as null, just as an unknown name
	 * is.
	 */
	private BSCompiler.F_T compile_fc(BSCompiler.FunConverter fc, List args) {
		if (fc == null) {
			return null;
		}
		try {
			return fc.apply(args);
		} catch (BSCompiler.DecodeError er) {}
		return null;
	}
	
	private BSCompiler.F_T compile_fc(BSCompiler.FunConverter fc) {	
		if (fc == null) {
			return null;
		}
		try {
			return fc.getF_T();
		} catch (BSCompiler.DecodeError er) {};
		return null;
	}
	
	/**
	 * Compiles function name.
	 * 
	 * @param name
	 * @param target_type
	 * @return a FunConverter or null
	 */
	public BSCompiler.FunConverter compile_fun(String name, BSCompiler.Type target_type) {
		// Local bindings in ctx.env are tried first, so they shadow module and operator names with
		// the same spelling.
		BSCompiler.FunConverter fc = compile_fc_env(name,target_type, ctx.env);
		if (fc != null) {
			return fc;
		}
		fc = compile_fun0(name,target_type);
		if (fc != null) {
			return fc;
		}
		return OpFunFactory.find(name, target_type, src_loc, ctx);
	}
	
	/**
	 * Compiles function name.
	 * 
	 * @param name
	 * @param target_type
	 * @return a FunConverter or null
	 */
	public BSCompiler.FunConverter compile_fun(QualifiedName name, BSCompiler.Type target_type) {
		// A name without a module qualifier gets the full search, including local bindings and
		// operators; a qualified name is looked up only among modules.
		if (name.qmn.is_undefined()) {
			return compile_fun(name.name, target_type);
		}
		return compile_fun0(name,target_type);
	}
	
	private BSCompiler.FunConverter compile_fun0(final String id, final BSCompiler.Type target_type) {
		
		// The current module is tried before the abbreviation search, so its definitions win over
		// same-named ones elsewhere.
		BSCompiler.FunConverter fc = compile_fun(ctx.appMgr.current_module().qualified_name(id), target_type);
		if (fc != null) {
			return fc;
		}
		
		return (BSCompiler.FunConverter)ctx.appMgr.abbriv_find(new AppMgr.IFindAction() {			
			public Object find(AppMgr.ModuleEnv me) {
				QualifiedModuleName qmn = me.qmn();				 
				QualifiedName qn = new QualifiedName(qmn,id);
				return compile_fun0(qn,target_type);
			}
		});
	}
	
	private BSCompiler.FunConverter compile_fun0(QualifiedName name, BSCompiler.Type target_type) {
		// fqmn keeps the qualifier as passed; only name is replaced when it has no module, so the
		// checks below test the original qualifier.
		QualifiedModuleName fqmn = name.qmn; 
		if (fqmn.is_undefined()) {
			name = ctx.appMgr.current_module().qualified_name(name.name);
		}
		
		// No module part, or an explicit application, means direct lookup; a module given without
		// an application is searched across modules by module name.
		if (fqmn.moduleName == null || fqmn.moduleName.equals("") || (fqmn.appName != null && !fqmn.appName.equals(""))) {
			return compile_fun1(name, target_type);
		}
		
		return compile_fun0(fqmn.moduleName,name.name,target_type);
	}
	
	private BSCompiler.FunConverter compile_fun0(final String module_name, final String name, final BSCompiler.Type target_type) {
		return (BSCompiler.FunConverter)ctx.appMgr.abbriv_find(new AppMgr.IFindAction() {
			public Object find(AppMgr.ModuleEnv me) {
				 QualifiedModuleName qmn = me.qmn();
				 // Only modules whose module name equals the requested one are queried; others
				 // yield null.
				 if (!qmn.moduleName.equals(module_name)) {
					 return null;
				 }
				 QualifiedName qn = new QualifiedName(qmn,name);
				 return compile_fun1(qn, target_type);
			}
		});
	}
	
	private BSCompiler.FunConverter compile_fun1(QualifiedName fqmn, BSCompiler.Type target_type) {
		// Returns null when either the application or the module within it is unknown.
		AppMgr.AppEnv ae = ctx.appMgr.find_app(fqmn.qmn.appName);
		if (ae != null) {
			AppMgr.ModuleEnv me =ae.find_module(fqmn.qmn.moduleName);
		   if (me == null) {
			   return null;  
		   } else {
			   return compile_fc_env(fqmn.name, target_type, me.venv);
			   
		   }
		}
		return null;	
	}
	
	private BSCompiler.FunConverter compile_fc_env(String name, BSCompiler.Type target_type, TEnv_Core.ValueEnv venv) {
		BSCompiler.F_T ft = compile_fun_env(name, target_type, venv);
		if (ft == null) {
			return null;
		}
		return new EnvFunConverter(ft);
	}
	
	
	/**
	 * A function converter.
	 */
	public class EnvFunConverter implements BSCompiler.FunConverter {
		
		BSCompiler.F_T ft;
		
		public EnvFunConverter(BSCompiler.F_T ft) {
			this.ft = ft;
		}
		
		public BSCompiler.F_T apply(List args) throws BSCompiler.DecodeError {
			// Applies the stored function to args and types the result by the function type's
			// return type.
			return new BSCompiler.F_T(ctx.fun_factory().AppFun(src_loc,this.ft.fun,args),this.ft.type.getRetType());  
		}
		
		public BSCompiler.F_T getF_T() throws BSCompiler.DecodeError {
			return this.ft; 
		}
		
		public BSCompiler.F_T getF_T(List args) throws BSCompiler.DecodeError {
			return new BSCompiler.F_T(ctx.fun_factory().AppFun(src_loc,this.ft.fun,args),this.ft.type.getRetType());  
		}
		
		public BSCompiler.Type getFunType() {
			     BSCompiler.Type t1 = this.ft.type.getRetType();
			     return this.ft.type.leaf();
		}
	}
	
	private BSCompiler.F_T match_arg_type(TEnv_Core.ValueEnv venv, BSCompiler.Type vt, BSCompiler.Type target_type, int idx) {
		// With no target type, any binding of the name is accepted; otherwise its argument type
		// must match, and match is given a copy of target_type rather than the object itself.
		if (target_type == null) {
			return new BSCompiler.F_T(var_fun(venv, idx), vt);
		}
		BSCompiler.Type tt = vt.getArgType();
		if (tt != null && tt.match(target_type.copy())) {
			return new BSCompiler.F_T(var_fun(venv, idx), vt);
		}
		return null;
	}
	
	private BSCompiler.Fun var_fun(TEnv_Core.ValueEnv venv, int idx) {
		if (venv instanceof TEnv_Core.LValueEnv) {
			TEnv_Core.LValueEnv lvi = (TEnv_Core.LValueEnv)venv;
			// Locals are addressed by distance from the frame top: with current() 5 and idx 4 the
			// offset is 1.
			return ctx.fun_factory().LocalVarFun(src_loc, lvi.current() - idx);
        } else {
         	// Any environment that is not local is taken to be global and addressed by its
         	// module-qualified name plus slot.
         	TEnv_Core.GValueEnv gvi = (TEnv_Core.GValueEnv)venv;
         	TEnv_Core.ValueEnv.TItem tt = (TEnv_Core.ValueEnv.TItem)venv.env.get(idx);
         	BSCompiler.Type tvt = tt.getType();
         	String str = tt.var;
         	return ctx.fun_factory().GlobalVarFun(src_loc, new QualifiedName(gvi.qmn,str), idx, tvt);
        }
	}
	
	private BSCompiler.F_T compile_obj_attr(BSCompiler.ObjectType vt, String var, BSCompiler.Fun obj_fun, BSCompiler.Type target_type, int go) {
		int i;
		// Without a target type the attribute is found by name alone; with one, by name and
		// function type.
		if (target_type == null) {
			i = vt.getAttrIndex(var); 
		} else  {
			i = vt.getFunAttrIndex(var,target_type);
		}
		BSCompiler.F_T ft = null;
		if (i >= 0) {
			BSCompiler.Type t = vt.getType(i).copy();
			if (target_type != null) {
				BSCompiler.Type tt = t.getArgType();
				tt.match(target_type);
			}
			return new BSCompiler.F_T(ctx.fun_factory().AccessObjectPropertyFun(src_loc, obj_fun, i, go), t);  
		}	 
		// Fall back to attributes reachable through "this" and "that"
		String keywords[] = { "this", "that" };
		// Only this or that attributes of interface type are searched, recursively with go 0, and
		// this is tried before that; the first hit is returned.
		for (int j = 0; j < keywords.length; j++) {
			i = vt.getAttrIndex(keywords[j]);
			if (i < 0) {
				continue;
			}
			BSCompiler.Type t = vt.getType(i);
			if (t instanceof Type_Core.InterfaceType) {
				Type_Core.InterfaceType ot = (Type_Core.InterfaceType)t;
				BSCompiler.Fun fun = ctx.fun_factory().AccessObjectPropertyFun(src_loc, obj_fun, i, go);
				ft = compile_obj_attr(ot, var, fun, target_type, 0);
			}
			if (ft != null) {
				return ft;
			}
		}
		return ft;
	}
			
	/**
	 * Record attributes of a global entry are resolved like compile_obj_attr but without the
	 * this/that fallback, giving a global access with slot go and attribute index i.
	 */
	private BSCompiler.F_T compile_rec_attr(BSCompiler.ObjectType vt, String var, TEnv_Core.GValueEnv gvi, int go,  BSCompiler.Type target_type){
		int i;
		if (target_type == null) {
			i = vt.getAttrIndex(var);   
		} else  {
			i = vt.getFunAttrIndex(var,target_type);
		}
		if (i < 0) {
			return null;
		}
		BSCompiler.Type t = vt.getType(i).copy();
		if (target_type != null) {
			BSCompiler.Type tt = t.getArgType();
			tt.match(target_type);
		}
		return new BSCompiler.F_T(ctx.fun_factory().GlobalVarFun(src_loc, new QualifiedName(gvi.qmn,var), go, t, i), t);	
	}
	
	private boolean is_std_decl(String name, int o) {
		// o picks the names exempt from the get_ rewrite: 0 exempts set_/get_ prefixed names, 1
		// exempts super, this, super_cls and that, 2 exempts super_cls and that, and any other
		// value exempts nothing.
		if (o == 0) {
			return (name.indexOf("set_") == 0  || name.indexOf("get_") == 0);
		} else if (o == 1) {
			return (name.equals("super") || name.equals("this") || name.equals("super_cls") || name.equals("that"));
		} else if (o == 2) {
			return (name.equals("super_cls") || name.equals("that"));
	    }
		return false;
	}
	
	private BSCompiler.F_T compile_fun_env(String name, BSCompiler.Type target_type, TEnv_Core.ValueEnv venv) {
		int c = venv.current();
		BSCompiler.F_T ft = null;
		// Scans from newest entry to oldest, so the most recent binding of a name or attribute
		// wins; the first non-null result is returned.
		for (int i=c-1; i>=0; i--) {
			TEnv_Core.ValueEnv.TItem tt = (TEnv_Core.ValueEnv.TItem)venv.env.get(i);
			if (tt.var.equals(name)) {
				ft = match_arg_type(venv, tt.getType(), target_type, i);				
			} else {
				// A non-negative record index marks an entry whose object attributes are in scope
				// under their bare names.
				int go = TEnv_Core.ValueEnv.get_rec_index(tt.var);
				if (go >= 0) {
					if (go == 0) {
						BSCompiler.ObjectType vt = (BSCompiler.ObjectType)tt.getType();
						if (venv instanceof TEnv_Core.GValueEnv) {
							ft = ft = compile_rec_attr(vt, name, (TEnv_Core.GValueEnv)venv, i, target_type);
						} else {
							ft = compile_obj_attr(vt, name, var_fun(venv,i), target_type, go);
						}
					}
					if (go > 0) {
						BSCompiler.ObjectType vt = (BSCompiler.ObjectType)tt.getType();			
						// Without a target type, plain attribute access goes through the "get_" accessor
						boolean v = (target_type == null && !is_std_decl(name, go) && !ctx.is_set_get_def());
						// For name price with go 1 and no target type, this looks up get_price and
						// applies it to no arguments, typed by the getter's return type.
						String name0 = (v) ? "get_" + name : name;
						ft = compile_obj_attr(vt, name0, var_fun(venv,i), target_type, go);
						if (v) {
							if (ft != null) {
								BSCompiler.Type t = ft.type;
								BSCompiler.Type rtt = t.getRetType();
								return new BSCompiler.F_T(ctx.fun_factory().AppFun(src_loc, ft.fun, new Vector<BSCompiler.Fun>()), rtt); 
							}
							 // No getter was found, so the attribute is looked up directly by its
							 // plain name.
							 ft = compile_obj_attr(vt, name, var_fun(venv,i), target_type, go);
						} 
					} 
				}
			}
			
			if (ft != null) { 
				return ft;
			}
		}
			return ft;
	}
				
}
