/*
 * Registry of operator overloads, shared by the whole compiler through two static tables. Creating
 * a factory records it under its operator name in opfuns, and for runtime functions also records
 * its node constructor under a code in decode_op_ctors. find picks the first registered overload
 * whose argument type the context can match, and createFun then builds the node by reflection;
 * getCtor serves decoders that know only the code.
 */
package com.pelvinor.sbm.bizpulse.compiler.code;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;
import com.pelvinor.sbm.bizpulse.common.util.FormatStream;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class OpFunFactory implements BSCompiler.IOpFunFactory {
	public String name;
	public BSCompiler.Type[] types;
	/**
	 * Constructor of the outer Fun class that takes (SourceLocation, List); createFun calls it.
	 */
	public Constructor ctor;
	public boolean is_runtime;	//declaring class is a runtime function or not
	
	/**
	 * Maps an operator name to its list of factories in registration order, and find tries them in
	 * that order.
	 */
	private static final Hashtable opfuns = new Hashtable();
	/**
	 * Maps a code from Fun.getCode to a constructor, for runtime functions only; each code may
	 * appear once.
	 */
	private static final Hashtable decode_op_ctors = new Hashtable();

	public OpFunFactory(String name, BSCompiler.Type ty) {
		this(name, new BSCompiler.Type[] {ty} );		
	}
	
	public OpFunFactory(String name, BSCompiler.Type ty0, BSCompiler.Type ty1) {
		this(name, new BSCompiler.Type[] {ty0, ty1} );		
	}
	
	public OpFunFactory(String name, BSCompiler.Type ty0, BSCompiler.Type ty1, BSCompiler.Type ty2) {
		this(name, new BSCompiler.Type[] {ty0, ty1, ty2} );
	}
	
	public OpFunFactory(String name, BSCompiler.Type ty0, BSCompiler.Type ty1, BSCompiler.Type ty2, BSCompiler.Type ty3) {
		this(name, new BSCompiler.Type[] {ty0, ty1, ty2, ty3} );		
	}
	
	public OpFunFactory(String name, BSCompiler.Type ty0, BSCompiler.Type ty1, BSCompiler.Type ty2, BSCompiler.Type ty3, BSCompiler.Type ty4) {
		this(name, new BSCompiler.Type[] {ty0, ty1, ty2, ty3, ty4} );		
	}
	
	public OpFunFactory(String name, BSCompiler.Type[] types) {
        this.name = name;
        this.types = types;
        
        try {
        	// Registration runs before the constructor lookup, so the name stays listed even if
        	// the lookup throws.
        	opr_register(name);
        	// The factory must be a member class nested in the Fun class it builds;
        	// getDeclaringClass returns null for top-level or anonymous classes, and cls.getName()
        	// then throws.
        	Class cls = this.getClass().getDeclaringClass();
    		String code = Fun.getCode(cls.getName()); 
    		try {
				is_runtime = Type_JAPI.isSuperClass(BSRuntime.RFun.class, cls);
				ctor = cls.getConstructor(new Class[] {BSCompiler.SourceLocation.class, List.class});   
				if (is_runtime) decode_ctor_register(code);
				
			} catch (NoSuchMethodException e) {
				throw e;
			}
        } catch (NoSuchMethodException e) {
        	// A missing (SourceLocation, List) constructor ends construction with a
        	// RuntimeException that wraps the NoSuchMethodException.
        	e.printStackTrace(); throw new RuntimeException(e);
        }
	}
	
	private void opr_register(String name) {
        List op_funs = (List)opfuns.get(name);
        if (op_funs == null) {
            op_funs = new Vector();
            opfuns.put(name, op_funs);
            // Only the first overload registered under a name reaches sysop_register.
            FormatStream.sysop_register(name);
        }
        op_funs.add(this);
	}

	private void decode_ctor_register(String code) {
		try {
	        if (decode_op_ctors.get(code) != null) {
				throw new RuntimeException(">> bug: register:ambiguous: name: " + name + ", code: " + code);
			}
    	} catch(RuntimeException e) {
    		throw e;
    	}
    	
    	decode_op_ctors.put(code, ctor);
	}
	
	public static Constructor getCtor(String key) {
		return (Constructor)decode_op_ctors.get(key);
	}
	
	/**
	 * Reflection failures, including an exception thrown by the node constructor itself, come back
	 * as DecodeError.
	 */
	public BSCompiler.Fun createFun(BSCompiler.SourceLocation sl, List elist) throws BSCompiler.DecodeError {
		Fun ret;
		try {
			ret = (Fun)ctor.newInstance(new Object[] { sl, elist });
		} catch (InstantiationException e) {
			throw new BSCompiler.DecodeError(e);
		} catch (InvocationTargetException e) {
			throw new BSCompiler.DecodeError(e);
		} catch (IllegalAccessException e) {
			throw new BSCompiler.DecodeError(e);
		}
		
		return ret;
	}
	
	public static BSCompiler.FunConverter find(String name, BSCompiler.Type ty, BSCompiler.SourceLocation sl, Context con) {
		int find_break_flag = EFun.break_flag;
		List op_funs = (List)opfuns.get(name);

		if (op_funs != null) {
			for(Iterator itr = op_funs.iterator(); itr.hasNext(); ) {
				OpFunFactory f = (OpFunFactory)itr.next();

				for (int idx = 0; idx < f.types.length; idx ++) {
					BSCompiler.Type ty2 = f.types[idx].copy();
					BSCompiler.Type argty = ty2.getArgType();

					if (argty != null) {
						// A null result from con.match means the argument type does not fit;
						// otherwise the list goes to the converter, so the first overload that
						// fits wins.
						List coerce_flist = con.match(argty, ty.copy(), sl);

						if (coerce_flist != null || find_break_flag != 0) {
							argty.match(ty);
							return con.new OpFunConverter(sl, f, coerce_flist, ty2);
						}
					}
					
					if (find_break_flag != 0) break;
				}
				
				if (find_break_flag != 0) break;
			} 
		}

		// Returns null when the name is unknown or no overload matches.
		return null;
	}
	
	public String toString() {
		int toString_break_flag = EFun.break_flag;
		StringBuffer s = new StringBuffer();
		s.append(name + "\n");
		for (int i = 0; i < this.types.length; i ++) {
			// An operator + with two types prints + and then one line of the form "  : T" for each
			// type.
			s.append("  " + ": " + this.types[i].toString() + "\n");
			
			if (toString_break_flag != 0) break;
		}
		return s.toString();
	}

	public static void dump() {
		int dump_break_flag = EFun.break_flag;
		// Names are sorted so the output order does not depend on the hash table's order.
		ArrayList list = new ArrayList(opfuns.keySet());
		Collections.sort(list);
		
		for(Iterator itr = list.iterator(); itr.hasNext(); ) {
			String name = (String)itr.next();
			List op_funs = (List)opfuns.get(name);

			for(Iterator itr2 = op_funs.iterator(); itr2.hasNext(); ) {
				OpFunFactory f = (OpFunFactory)itr2.next();
				System.out.println(f.toString());
				
				if (dump_break_flag != 0) break;
			}
			
			if (dump_break_flag != 0) break;
		}
	}
}
