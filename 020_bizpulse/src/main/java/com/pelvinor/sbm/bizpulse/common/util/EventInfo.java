/*
 * Holds parameter data for one event rule in parallel arrays indexed by parameter position: a
 * ParamItem per parameter plus a work step, process template name and app name. The list
 * constructor fills the ParamItems from parsed parameter descriptions. collect_info is then given
 * predicate functions and records string constants compared against event properties of a local
 * variable, keeping the first value found for each slot.
 */
package com.pelvinor.sbm.bizpulse.common.util;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.IFuns;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;

import java.util.Arrays;
import java.util.List;

public class EventInfo implements BSCompiler.EventInfoIF {
	private String group_name;
	private QualifiedName rule_name;
	private boolean is_event_filter;
	public int param_size;
	public BP.ParamItem[] params;
	public String[] app_names;
	public String[] pt_names;
	public String[] work_steps;

	/**
	 * All arrays have length param_size, which bounds every indexed accessor. ParamItems start as
	 * placeholders with null fields and is_triggered set to true.
	 */
	public EventInfo( String group_name, QualifiedName rule_name, boolean is_event_filter, int param_size ) {
		this.group_name = group_name;
		this.rule_name = rule_name;
		this.is_event_filter = is_event_filter;
		this.param_size = param_size;
		this.params = new BP.ParamItem[param_size];
		for ( int i = 0; i < param_size; i++ ) params[i] = new BP.ParamItem( null, null, true, null );
		this.app_names = new String[param_size];
		this.pt_names = new String[param_size];
		this.work_steps = new String[param_size];
	}

	/**
	 * Each item is [var_name, type, triggered flag, optional xpath]. The flag is unboxed, so a
	 * null there throws. This form always marks the rule as an event filter.
	 */
	public EventInfo (String group_name, QualifiedName rule_name, List params ) {
		this (group_name, rule_name, true, params.size());
		int i = 0;
		for ( List item : (List<List>)params ) {
			String var_name = (String)item.get(0);
			Object obj_type_id = item.get(1);
			String type_id;
			// XML types are stored by their toString text, so type_id stays a String.
			if (obj_type_id instanceof Type_JAPI.XMLType) {
				type_id = ((Type_JAPI.XMLType)obj_type_id).toString();
			} else {
				type_id = (String)obj_type_id;
			}
			boolean is_triggered = (Boolean)item.get(2);
			String xpath = null;
			if ( item.size() >= 4 ) xpath = (String)item.get(3);

			this.params[i++] = new BP.ParamItem( var_name, type_id, is_triggered, xpath );
		}
	}

	/**
	 * A fixed-size view backed by params, so later set_ calls show through it.
	 */
	public List getParams() { return Arrays.asList( params ); }

	public String get_group_name() { return group_name; }
	public QualifiedName get_rule_name() { return rule_name; }

	public boolean is_event_filter() { return is_event_filter; }
	
	/**
	 * Built fresh on each call, unlike the other array getters, which return the fields
	 * themselves.
	 */
	public String[] get_type_ids() {
		String[] type_ids = new String[param_size];
		for ( int i = 0; i < param_size; i++ ) type_ids[i] = get_type_id( i );
		return type_ids;
	}
	public String[] get_app_names() { return app_names; }
	public String[] get_pt_names() { return pt_names; }
	public String[] get_work_steps() { return work_steps; }

	public String get_var_name( int i ) { return params[i].var_name; }
	public void set_var_name( int i, String var_name ) { params[i].var_name = var_name; }

	public boolean get_is_triggered( int i ) { return params[i].is_triggered; }
	public void set_is_triggered( int i, boolean is_triggered ) { params[i].is_triggered = is_triggered; }

	public String get_type_id( int i ) { return params[i].type_id; }
	public void set_type_id( int i, String type_id ) { params[i].type_id = type_id; }

	public String get_xpath( int i ) { return params[i].xpath; }
	public void set_xpath( int i, String xpath ) { params[i].xpath = xpath; }

	public String get_work_step( int i ) { return work_steps[i]; }
	public void set_work_step( int i, String work_step ) { work_steps[i] = work_step; }
	public String get_app_name( int i ) { return app_names[i]; }
	public void set_app_name( int i, String app_name ) { app_names[i] = app_name; }
	public String get_pt_name( int i ) { return pt_names[i]; }
	public void set_pt_name( int i, String pt_name ) { pt_names[i] = pt_name; }

	public void collect_info( BSCompiler.Fun fun, int arg_id ) {
		// Only equality predicates are examined; other functions leave all slots unchanged.
		if ( ! (fun instanceof IFuns.IEqualOpFun) ) return;

		IFuns.IEqualOpFun pred = (IFuns.IEqualOpFun) fun;

		BSCompiler.Fun e1 = pred.getFun( 0 );
		BSCompiler.Fun e2 = pred.getFun( 1 );

		// work step
		if ( get_work_step( arg_id ) == null ) {
			String work_step = extract_work_step( e1, e2 );
			if ( work_step == null ) work_step = extract_work_step( e2, e1 );
			if ( work_step != null ) { set_work_step( arg_id, work_step ); return; }
		}

		// process_name
		if ( get_pt_name( arg_id ) == null ) {
			String pt_name = extract_pt_name( e1, e2 );
			if ( pt_name == null ) pt_name = extract_pt_name( e2, e1 );
			if ( pt_name != null ) set_pt_name( arg_id, pt_name );
		}

		// app_name
		if ( get_app_name( arg_id ) == null ) {
			String app_name = extract_app_name( e1, e2 );
			if ( app_name == null ) app_name = extract_app_name( e2, e1 );
			if ( app_name != null ) set_app_name( arg_id, app_name );
		}

	}

	/**
	 * Matches only local.prop == literal: e1 must read the attribute prop_type, matched exactly,
	 * from a local variable, and e2 must be a primitive whose value is a String. A numeric literal
	 * yields null.
	 */
	private static String extract_prop_cond( BSCompiler.Fun e1, BSCompiler.Fun e2, String prop_type ) {
		if ( !( e1 instanceof IFuns.IAccessEventPropertyFun ) ) return null;
		if ( !( e2 instanceof IFuns.IPrimitiveFun ) ) return null;

		IFuns.IAccessEventPropertyFun e1_ = (IFuns.IAccessEventPropertyFun)e1;
		IFuns.IPrimitiveFun e2_ = (IFuns.IPrimitiveFun)e2;

		if ( !( e1_.getFun(0) instanceof IFuns.ILocalVarFun ) ) return null;

		if ( ! (e1_.attr()).equals( prop_type ) )  return null;

		Object val = e2_.val();

		return ( (val instanceof String) ? (String)val : null );
	}

	private static String extract_work_step( BSCompiler.Fun fun1, BSCompiler.Fun fun2 ) {
		return extract_prop_cond( fun1, fun2, "WORKSTEPNAME" );
	}
	private static String extract_pt_name( BSCompiler.Fun fun1, BSCompiler.Fun fun2 ) {
		return extract_prop_cond( fun1, fun2, "PROCESSTEMPLATENAME" );
	}
	private static String extract_app_name( BSCompiler.Fun fun1, BSCompiler.Fun fun2) {
		return extract_prop_cond( fun1, fun2, "APP_NAME" );
	}

}
