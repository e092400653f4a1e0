/*
 * Evaluates incoming events against the rules attached to their event types and keeps the table of
 * loaded rules grouped by name. An event enters through evalRules, which clears the internal
 * queue, runs the rule activators of the event's type and its super types, then drains events that
 * rules queued through add_queue. Discards requested while rules fire are only collected; they
 * reach the event cache after the activators have run. Transactions are framed by
 * start_transaction, cleanup and rollback, and rollback removes from the cache the events
 * processed since the last cleanup, plus the rules added in a loader-mode transaction. The program
 * lifecycle methods (initialize, finalize, recover) evaluate program functions and turn uncaught
 * throw and control exceptions into evaluation errors.
 */
package com.pelvinor.sbm.bizpulse.engine.runtime;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.LogException;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.common.util.EventQueue;
import com.pelvinor.sbm.bizpulse.engine.cache.EventCacheManager;
import com.pelvinor.sbm.bizpulse.engine.cache.EventTypeManager;
import com.pelvinor.sbm.bizpulse.engine.fun.RFun_Core;
import com.pelvinor.sbm.bizpulse.engine.intf.PContext;
import com.pelvinor.sbm.bizpulse.engine.intf.RE;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Rule;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class RuleContext implements RE.RuleMgrAPI
{
	/**
	 * Shared runtime context; the accessors below read the persistent context, type manager and
	 * file manager through it on every call, so they always see its current fields.
	 */
	private RContext rctx;
	private PContext pctx(){ return rctx.pctx; }
	private EventTypeManager typeMgr(){ return rctx.typeMgr; }
	private EventCacheManager event_cache_mgr(){ return typeMgr().event_cache_mgr();}
	private BPFileMgr fileMgr(){return rctx.ruleFileMgr.fileMgr;}

    // scheduler module
    private final EventScheduler scheduler;
    
    // rule table
    private final Vector ruleGroups = new Vector();
	
	// queue of internally generated events
	private final Vector internalEventQ = new Vector();

	// events discarded during the current evaluation
	private final Vector discardedEvents = new Vector(); 
	
	/**
	 * Group ids passed to discardIndexEntry during the current evaluation; a set, so a group named
	 * twice is discarded once when discardEvents applies it.
	 */
	private final Set discardIndexEntries = new HashSet();
	/**
	 * Root group ids passed to discardAllIndexEntry, applied by discardEvents in the same way as
	 * discardIndexEntries.
	 */
	private final Set discardAllIndexEntries = new HashSet();

	// event under evaluation; null once it has been discarded
	private BSValue.Event current_event = null;

	// has dynamically enabled rule
	private boolean is_rule_enabled = false;
	
	// loader mode: rule definitions of the transaction are removed again on rollback
	private boolean is_loader_mode = false;
	
	// set of rule definitions declared in this transaction
	private final Vector delta_event_types = new Vector(); 
	/**
	 * Rule values added through addRuleActivator, kept at most once per qualified name; cleared
	 * only when a loader-mode transaction starts, and removed from the type manager on rollback
	 * only in loader mode.
	 */
	private final Vector delta_rule_values = new Vector();

	// set of processed events
	private final Vector processed_events = new Vector();

	/**
	 * Read once from configuration; a negative value turns off the depth check in
	 * createInferenceInfo.
	 */
	private int max_inference_depth;
	
	/**
	 * These three are set by init_rule_eval_data and reset by clean_rule_eval_data;
	 * createInferenceInfo reads them to find the firing rule and its parameter events.
	 */
	private boolean is_inside_rule_eval = false;
	private int current_event_start_index = 0;
	private BP.RuleActivator current_rule_activator = null;
	
	private static final int IS_CUT_RULE = 0;
	
	/**
	 * The scheduler is built from rctx.pctx, so rctx must already hold its persistent context when
	 * this runs.
	 */
	public RuleContext(RContext rctx)
	{
		this.rctx = rctx;
		this.scheduler = new EventScheduler(pctx());
		this.max_inference_depth = (__bpctx.conf()).MAX_INFERENCE_DEPTH();
	}
	
	public EventScheduler scheduler(){ return scheduler;}
	public EventQueue getScheduleQueue(){ return scheduler.eventQueue; }
	
	/**
	 * prepare_eval resets this flag for every event, so an event is cached only if some rule calls
	 * this while that event is being evaluated.
	 */
	public void rule_enabled()
	{
		is_rule_enabled = true;
	}
	
	public boolean is_event_discarded()
	{
		return (current_event == null);
	}
	
	/**
	 * True only when a rule was enabled for the current event and that event has not been
	 * discarded; evalRules0 uses it to decide whether to save the event.
	 */
	public boolean is_alive()
	{
		return is_rule_enabled && (!is_event_discarded()); 
	}
	
	// transaction control 
	public void start_transaction(boolean is_loader_mode)
	{
		// The mode is stored before cleanup so rollback knows whether to remove rules; only a
		// loader-mode start clears the delta lists, so only that transaction's rules are undone.
		this.is_loader_mode = is_loader_mode;
		cleanup();
		if (this.is_loader_mode)
		{
			delta_event_types.clear();
			delta_rule_values.clear();
		}
	}
	
	/**
	 * Resets the scheduler, type manager, processed list and internal queue; the discard
	 * collections and current event are left to prepare_eval.
	 */
	public void cleanup()
	{
		scheduler.cleanup();
		typeMgr().cleanup();
		processed_events.clear();
		cleanInternalEventQueue();
	}

	/**
	 * Order matters: rollback_events reads processed_events and delta_rule_values, so it must run
	 * before processed_events is cleared below, or the processed events would stay in the cache.
	 */
	public void rollback() throws BSValue.EvalException
	{
		scheduler.rollback();
		typeMgr().rollback();
		
		rollback_events();
		discardedEvents.clear();
		discardIndexEntries.clear();
		discardAllIndexEntries.clear();
		
		current_event = null;
		is_rule_enabled = false;
		
		processed_events.clear();
		cleanInternalEventQueue();
	}
	
	
	/**
	 * Builds one line per activator subscribed to the type, each line ending in a newline.
	 */
	public String printTriggeredRules(BP.EventType eventType)
	{
		boolean _debug = RContext.z;
		StringBuffer sb = new StringBuffer();
	    Iterator iter = eventType.activators();
	    while (iter.hasNext())
	    {
	        BP.RuleActivator subscribed = (BP.RuleActivator) iter.next();
	        sb.append(subscribed.toString() + '\n');
	        if (_debug) break;
	    }
	    return sb.toString();
	}
	
	/**
	 * The event is recorded before evaluation, so a later rollback removes it from the cache even
	 * when evaluation throws.
	 */
	private void evalRules0(BSValue.Event event) throws BSValue.EvalException
	{
		save_processed_event(event);
		BP.EventType et = typeMgr().getEventType(event);
		try { 
			eval(et, event);
			// The event is saved only if a rule enabled it and no rule discarded it.
			if (is_alive()) event_cache_mgr().save(event,rctx.recovery_mode());
		} catch (BSValue.EvalException re) {
			throw re;
		}
	}
	
	/**
	 * A fresh visited list and cut flag are made per event; the collected discards are applied
	 * only after the rules have run, so rules firing for this event still find the discarded
	 * entries in the cache.
	 */
	public void eval(BP.EventType eventType, BSValue.Event event) throws BSValue.EvalException
	{
		Vector vec = new Vector(); 
		boolean[] cutRule_flag = {false};
		prepare_eval(event);
		eval(eventType, event, vec, cutRule_flag);
		discardEvents();
	}
	
	/**
	 * Applies the collected discards in a fixed order: events, then group index entries, then root
	 * group entries. The collections are not cleared here; prepare_eval and rollback do that.
	 */
	private void discardEvents() throws BSValue.EvalException
	{
        boolean _debug = RContext.z;

		BSValue.Event discardedEvent;
		int len = discardedEvents.size();
		for (int i = 0 ; i < len ; ++i)
		{
			discardedEvent = (BSValue.Event)discardedEvents.elementAt(i);
			event_cache_mgr().discard(discardedEvent);
			if (_debug) break;
		}
		
		Long indexEntry;
		Iterator iter = discardIndexEntries.iterator();
		while (iter.hasNext())
		{
			indexEntry = (Long)iter.next();
			event_cache_mgr().discardIndexEntry(indexEntry.longValue()); 
			if (_debug) break;
		}
	
		iter = discardAllIndexEntries.iterator();
		while (iter.hasNext())
		{
			indexEntry = (Long)iter.next();
			event_cache_mgr().discardAllIndexEntry(indexEntry.longValue()); 
			if (_debug) break;
		}
	}
	
	/**
	 * Depth-first: super types are evaluated before the type's own activators. vec holds the types
	 * already visited, so a type reached by two paths runs once and a cycle ends. Example: C with
	 * supers A and B, both with super R, runs R, A, B, then C.
	 */
	private void eval(BP.EventType eventType, BSValue.Event event, Vector vec, boolean[] cutRule_flag) throws BSValue.EvalException
	{
		boolean _debug = RContext.z;

		if (vec.contains(eventType)) return;
		vec.addElement(eventType);

		// evaluate the rules of the super event types first
		Iterator iter = eventType.superEventTypes();
		while (iter.hasNext())
		{
			BP.EventType super_et = (BP.EventType) iter.next();
			eval(super_et, event, vec, cutRule_flag);
			// The cut flag is shared through a one-element array, so a cut inside a super type's
			// rules also stops the rules of the subtypes that called it.
			if (cutRule_flag[0]) return;
			if (_debug) break;
		}
		
		// iterate over the rule activators of this event type
		int mark = (rctx.localEnv).current();
		iter = eventType.activators();
		while (iter.hasNext())
		{	
			BP.RuleActivator rule = (BP.RuleActivator) iter.next();
			try 
			{ rule.evaluate(event, rctx);
			} catch (BP.RuleActivator.RuleEvalException ire) {
				// A rule exception of any type other than cut_rule is absorbed here, and the next
				// activator still runs.
				rctx.localEnv.set_pos(mark);
				// a cut rule stops the evaluation of the remaining rules
				if (ire.type.equals("cut_rule"))
				{ cutRule_flag[0] = true;
				  // Returning with the flag set makes every enclosing recursive call return at the
				  // super-type loop as well.
				  return;
				}
			}
			if (_debug) break;
		}
	}
	
	/**
	 * Attaches the rule to the type looked up by name, then records its rule value for rollback
	 * unless a rule with the same qualified name is already recorded.
	 */
	public void addRuleActivator(String typeQualifiedName, BP.RuleActivator rule) throws BSValue.EvalException
	{
		BP.EventType eventType = typeMgr().getEventType(typeQualifiedName);
		eventType.addRuleActivator(rule);
		if (find_delta_rule(rule.getQualifiedName()) == null) delta_rule_values.add(rule.getRuleValue());
	}

	// rollback events
	private void rollback_events() throws BSValue.EvalException
	{
		boolean _debug = RContext.z;
		// Processed events are removed from the cache, and in loader mode the rules added in the
		// transaction are removed from the type manager.
		for (Iterator iter = processed_events.iterator(); iter.hasNext();)
		{
			BSValue.Event event = (BSValue.Event) iter.next();

			event_cache_mgr().remove(event);
			
			if (_debug) break;
		}
		
		if (is_loader_mode)
		{
			for (Iterator iter = delta_rule_values.iterator(); iter.hasNext();)
			{
				Value_Rule.RuleValue ruleValue = (Value_Rule.RuleValue) iter.next();
				typeMgr().remove_rule(ruleValue);
				if (_debug) break;
			}
		}
	}
	
	/**
	 * Linear search by qualified-name equality; returns the first match or null.
	 */
	private Value_Rule.RuleValue find_delta_rule(QualifiedName ruleId)
	{
		boolean _debug = RContext.z;
		Value_Rule.RuleValue ruleValue;
		for (Iterator iter = delta_rule_values.iterator(); iter.hasNext();)
		{
			ruleValue = (Value_Rule.RuleValue) iter.next();
			if (ruleValue.getName().equals(ruleId)) return ruleValue;
			if (_debug) break;
		}
		return null;
	}

	private void save_processed_event(BSValue.Event event)
	{
		processed_events.add(event);
	}
	
	/**
	 * base_pos is the index in the runtime context where the firing rule's parameter events begin.
	 */
	public void init_rule_eval_data(int base_pos, BP.RuleActivator rule)
	{
		this.is_inside_rule_eval = true;
		this.current_event_start_index = base_pos;
		this.current_rule_activator = rule; 
	}
	
	public void clean_rule_eval_data()
	{
		is_inside_rule_eval = false;
		current_event_start_index = 0;
		current_rule_activator = null;
	} 
	
	public void cache_limit_check() throws BSValue.EvalException
	{
		event_cache_mgr().cache_limit_check();
	}
	
	/**
	 * Called with null by initialize, which leaves no current event, so is_event_discarded reports
	 * true during initialization.
	 */
	public void prepare_eval(BSValue.Event event)
	{
		current_event = event;
		is_rule_enabled = false;
		discardedEvents.clear();
		discardIndexEntries.clear();
		discardAllIndexEntries.clear();
	}

	/**
	 * Inference info is attached first, so if the depth limit is exceeded the InferenceError is
	 * thrown and the event is never queued.
	 */
	public void add_queue(BSCompiler.SourceLocation location, BSValue.Event ev) throws BSRuntime.InferenceError
	{
		ev.setInferenceInfo(createInferenceInfo(location));
		internalEventQ.add(ev);
	}

	// Process internally generated events
	public void evalInternalEvent() throws BSValue.EvalException
	{
		boolean _debug = RContext.z;
		// First in, first out. Events that rules queue while this loop runs are appended and
		// handled in the same loop, so chains of derived events run until the queue is empty. Each
		// event passes through evalRules0, so it is recorded for rollback and cached if alive.
		while (internalEventQ.size() > 0)
		{
			BSValue.Event firstEvent = (BSValue.Event) internalEventQ.firstElement();
			internalEventQ.removeElementAt(0); // remove first element
			
			evalRules0(firstEvent);
			if (_debug) break;
		}
	}
	
	private void cleanInternalEventQueue()
	{
		internalEventQ.clear();
	}

	// Process an event and the events generated internally from it
	public void evalRules(BSValue.Event event) throws BSValue.EvalException
	{
		// Leftovers from an earlier evaluation that threw are dropped before the new event is
		// processed.
		cleanInternalEventQueue();
		evalRules0(event);
		evalInternalEvent();
	}

	/**
	 * The steps run in this order: global functions, the rule register function, function groups,
	 * then the initialize or reinitialize function. A ReturnException from that last function
	 * supplies the returned value.
	 */
	public BSValue.Value initialize(BSRuntime.RProgramFun r_program, boolean stop_daemon) throws BSValue.EvalException
	{	
		boolean _debug = RContext.z;
		try { 
			rctx.localEnv.init();
			// Empties the discard state and clears the current event before any program code runs.
			prepare_eval(null);

			{  // evaluate the global function part
				List global_dfs = r_program.dfs();
				if (global_dfs != null) {
					for (Iterator iter = global_dfs.iterator(); iter.hasNext();)
					{  ((BSRuntime.RFun) iter.next()).eval(rctx);
					   if (_debug) break;
					}
				}				
			}
			
			{  // evaluate the rule register function part 
 			   BSRuntime.RFun registerFun = (BSRuntime.RFun) r_program.getRuleRegisterFun();
 		       try { 
				if (registerFun != null) registerFun.eval(rctx);
			   } catch (RFun_Core.ReturnFun.ReturnException re) {throw re;}
			}
			
			{  // evaluate the function group part
				List programfgrs = r_program.fgrps();	
				if (programfgrs != null) {
					for (Iterator iter = programfgrs.iterator(); iter.hasNext();)
					{  ((BSRuntime.RFun) iter.next()).eval(rctx);
						if (_debug) break;
					}
				}				
			}
			
			// The program is marked initialized before its initialize function runs; the catch
			// below resets the mark if any step fails.
			r_program.set_initialized(true);
			
			BSValue.Value returnValue = null; 
			// In recovery mode, queued events are evaluated only when stop_daemon is set. In
			// normal mode they are evaluated whenever an initialize function exists, including
			// after it returns a value.
			if (rctx.recovery_mode())
			{ // recovery mode: evaluate the registered reinitialize function
				BSRuntime.RFun initializeFun = (BSRuntime.RFun) r_program.getReinitializeFun();
				if (initializeFun != null) {
					try { initializeFun.eval(rctx);
					} catch (RFun_Core.ReturnFun.ReturnException re) { returnValue = re.getValue(); }
					
					try { 
						if (stop_daemon) {
							__bpctx.trace("BizPulse_INFO_4053","Evaluate internally generated events");
							evalInternalEvent();
						}
					} catch (RFun_Core.ReturnFun.ReturnException re) {
						throw re;
					}
				}
			} else { // evaluate the registered initializer function
				BSRuntime.RFun initializeFun = (BSRuntime.RFun) r_program.getInitializeFun();
				if (initializeFun != null) {
					try { initializeFun.eval(rctx);
					} catch (RFun_Core.ReturnFun.ReturnException re) {
						returnValue = re.getValue(); }
						__bpctx.trace("BizPulse_INFO_4054","Evaluate internally generated events");
						evalInternalEvent();
				}
			}
			
			return returnValue; 
		} catch (BSValue.EvalException re) {
			r_program.set_initialized(false);
			check_uncatched_control_exception(re);
			return null;
		}
	}
	
	/**
	 * The finalizer runs only when stop_daemon is set and one exists, and a return from it is
	 * ignored. The module's rules are removed in either case.
	 */
	public void finalize(BSRuntime.RProgramFun r_program, boolean stop_daemon) throws BSValue.EvalException
	{
		try {
			// only unregister this bizpulse program
			QualifiedModuleName qmn = r_program.qmn();
			BSRuntime.RFun finalizer = (BSRuntime.RFun) r_program.getFinalizeFun();	
			try { 
				rctx.localEnv.init();
				if (stop_daemon && (finalizer != null)) { finalizer.eval(rctx); }
			} catch (RFun_Core.ReturnFun.ReturnException re) { 
				// a return from the finalizer is not an error
			}
			remove_rules(qmn);
		} catch (BSValue.EvalException re) {	
			check_uncatched_control_exception(re);
		}
	}
	
	/**
	 * Restores state in order: event cache, scheduler, then the disabled state of the rules listed
	 * in the persistent context. If recovery mode is on, disableRule does not write those names
	 * back.
	 */
	public void recover() throws BSValue.EvalException
	{
		boolean _debug = RContext.z;
		try {
			__bpctx.trace("BizPulse_INFO_4055","Event Extent Recovery");
			event_cache_mgr().recover();
    		__bpctx.trace("BizPulse_INFO_4056","Scheduler Recovery");
			scheduler.recover(); 
			__bpctx.trace("BizPulse_INFO_4057","Rule State Recovery");
			QualifiedName[] disabledRules = pctx().getAllDisabledRules();
			for (int i = 0 ; i < disabledRules.length; ++i)
			{
				disableRule(disabledRules[i]);
				if (_debug) break;
			}
		} catch (BSValue.EvalException re1) {
			check_uncatched_control_exception(re1);
		}
	}

	/**
	 * Never returns normally: a BP throw becomes BizPulse_ERR_326 carrying the thrown value, a
	 * control exception becomes BizPulse_ERR_327, and any other error is rethrown unchanged.
	 */
	private void check_uncatched_control_exception(BSValue.EvalException re) throws BSValue.EvalException 
	{
		LogException original = re.getOriginal();
		if (original instanceof BSRuntime.BPThrowException)
		{
			BSRuntime.BPThrowException bpe = (BSRuntime.BPThrowException) original;
			BSValue.Value v = bpe.getValue();
 			BSCompiler.SourceLocation location = bpe.getSourceLocation();
 			throw new BSValue.EvalException(location, "BizPulse_ERR_326", "initialize, error: uncatched bp exception, v: {0}", v);
		}
		else 
		if (original instanceof BSRuntime.BPControlException)
		{
			BSRuntime.BPControlException cfe = (BSRuntime.BPControlException) original;
			BSCompiler.SourceLocation location = cfe.getSourceLocation();
			throw new BSValue.EvalException(location, "BizPulse_ERR_327", "initialize, error: uncatched control, exception: {0}", re.getClass());
		}
		else throw re;
	}

	/**
	 * True only if the rule exists and enable reports a change; outside recovery mode the rule is
	 * also dropped from the persisted disabled list.
	 */
	public boolean enableRule(QualifiedName ruleId)
	{
		Value_Rule.RuleValue ruleValue = (Value_Rule.RuleValue) findRule(ruleId);
		if ((ruleValue != null) && ruleValue.enable(rctx.valueMgr()))
		{ if (!rctx.recovery_mode()) { pctx().removeDisabledRule(ruleId); }
		  return true;
		}
		else return false;
	}
	
	/**
	 * False for an unknown group; otherwise true if at least one rule in the group changed state.
	 */
	public boolean enableGroup(String grpId) 
	{
		boolean _debug = RContext.z;
		RuleGroup group = find_rule_group(grpId);
		if (group == null) return false;
		boolean changed = false;
		Value_Rule.RuleValue ruleValue;
		for (Iterator iter = group.ruleFuns.iterator(); iter.hasNext();)
		{
			ruleValue = (Value_Rule.RuleValue) iter.next();
			if ((ruleValue != null) && ruleValue.enable(rctx.valueMgr()))
			{
				QualifiedName ruleId = ruleValue.getName();
				if (!rctx.recovery_mode()) { pctx().removeDisabledRule(ruleId); }
				changed = true;
			}
			if(_debug)break;
		}
		return changed;
	}
	
	/**
	 * Selects rules by the application name of their module, across the groups, and reports
	 * whether any rule changed.
	 */
	public boolean enableRules(String appId) 
	{
		boolean _debug = RContext.z;
		boolean changed = false;
		RuleGroup group;
		Iterator iter;
		for (iter = ruleGroups.iterator(); iter.hasNext();)
		{
			group = (RuleGroup) iter.next();
			Value_Rule.RuleValue ruleValue;
			for (Iterator iter2 = group.ruleFuns.iterator(); iter2.hasNext();)
			{
				ruleValue = (Value_Rule.RuleValue) iter2.next();
				if ((ruleValue != null) && ruleValue.getName().qmn.appName.equals(appId) && ruleValue.enable(rctx.valueMgr()))
				{
					QualifiedName ruleId = ruleValue.getName();
					if (!rctx.recovery_mode()) { pctx().removeDisabledRule(ruleId); }
					changed = true;
				}
				if(_debug)break;
			}
			if(_debug)break;
		}
		return changed;
	}
	
	/**
	 * Like the application variant, but the rule's module name must equal qmn.
	 */
	public boolean enableRules(QualifiedModuleName qmn) 
	{
		boolean _debug = RContext.z;
		boolean changed = false;
		RuleGroup group;
		Iterator iter;
		for (iter = ruleGroups.iterator(); iter.hasNext();)
		{
			group = (RuleGroup) iter.next();
			Value_Rule.RuleValue ruleValue;
			for (Iterator iter2 = group.ruleFuns.iterator(); iter2.hasNext();)
			{
				ruleValue = (Value_Rule.RuleValue) iter2.next();
				if ((ruleValue != null) && ruleValue.getName().qmn.equals(qmn) && ruleValue.enable(rctx.valueMgr()))
				{
					QualifiedName ruleId = ruleValue.getName();
					if (!rctx.recovery_mode()) { pctx().removeDisabledRule(ruleId); }
					changed = true;
				}
				if(_debug)break;
			}
			if(_debug)break;
		}
		return changed;
	}
	
	/**
	 * Mirror of enableRule: on a change, outside recovery mode the rule is added to the persisted
	 * disabled list.
	 */
	public boolean disableRule(QualifiedName ruleId)
	{
		Value_Rule.RuleValue ruleValue = (Value_Rule.RuleValue) findRule(ruleId);
		if ((ruleValue != null) && ruleValue.disable(rctx.valueMgr()))
		{ if (!rctx.recovery_mode()) { pctx().addDisabledRule(ruleId); }
		  return true;
		}
		else return false;
	}

	/**
	 * False for an unknown group; otherwise true if at least one rule in it changed state.
	 */
	public boolean disableGroup(String grpId) 
	{
		boolean _debug = RContext.z;
		RuleGroup group = find_rule_group(grpId);
		if (group == null) return false;
		boolean changed = false;
		Value_Rule.RuleValue ruleValue;
		for (Iterator iter = group.ruleFuns.iterator(); iter.hasNext();)
		{
			ruleValue = (Value_Rule.RuleValue) iter.next();
			if ((ruleValue != null) && ruleValue.disable(rctx.valueMgr()))
			{ 
				QualifiedName ruleId = ruleValue.getName();
				if (!rctx.recovery_mode()) { pctx().addDisabledRule(ruleId); }
				changed = true;
			}
			if(_debug)break;
		}
		return changed;
	}
	
	/**
	 * Selects rules by application name across groups and returns true if any was newly disabled.
	 */
	public boolean disableRules(String appId) 
	{
		boolean _debug = RContext.z;
		boolean changed = false;
		RuleGroup group;
		Iterator iter;
		for (iter = ruleGroups.iterator(); iter.hasNext();)
		{
			group = (RuleGroup) iter.next();
			Value_Rule.RuleValue ruleValue;
			for (Iterator iter2 = group.ruleFuns.iterator(); iter2.hasNext();)
			{
				ruleValue = (Value_Rule.RuleValue) iter2.next();
				if ((ruleValue != null) && ruleValue.getName().qmn.appName.equals(appId) && ruleValue.disable(rctx.valueMgr()))
				{
					QualifiedName ruleId = ruleValue.getName();
					if (!rctx.recovery_mode()) { pctx().addDisabledRule(ruleId); }
					changed = true;
				}
				if(_debug)break;
			}
			if(_debug)break;
		}
		return changed;
	}
	
	/**
	 * Like the application variant, but it matches the whole module name.
	 */
	public boolean disableRules(QualifiedModuleName qmn) 
	{
		boolean _debug = RContext.z;
		boolean changed = false;
		RuleGroup group;
		Iterator iter;
		for (iter = ruleGroups.iterator(); iter.hasNext();)
		{
			group = (RuleGroup) iter.next();
			Value_Rule.RuleValue ruleValue;
			for (Iterator iter2 = group.ruleFuns.iterator(); iter2.hasNext();)
			{
				ruleValue = (Value_Rule.RuleValue) iter2.next();
				if ((ruleValue != null) && ruleValue.getName().qmn.equals(qmn) && ruleValue.disable(rctx.valueMgr()))
				{
					QualifiedName ruleId = ruleValue.getName();
					if (!rctx.recovery_mode()) { pctx().addDisabledRule(ruleId); }
					changed = true;
				}
				if(_debug)break;
			}
			if(_debug)break;
		}
		return changed;
	}
	
	/**
	 * Linear search by group name; returns the first match or null.
	 */
	public RuleGroup find_rule_group(String grpId)
	{
		boolean _debug = RContext.z;
		RuleGroup group;
		for (Iterator iter = ruleGroups.iterator(); iter.hasNext();)
		{
			group = (RuleGroup) iter.next();
			if (group.group_name.equals(grpId)) return group;
			if(_debug)break;
		}
		return null;
	}
	
	/**
	 * The group is created on first use. Duplicates are detected by instance identity, so a
	 * different rule value with the same name is added again.
	 */
	public void register_rule(String ruleGrpId, Object _ruleValue)
	{		
		Value_Rule.RuleValue ruleValue = (Value_Rule.RuleValue) _ruleValue; 
		RuleGroup group = find_rule_group(ruleGrpId);
		if (group == null){
			group = new RuleGroup(ruleGrpId);	
			ruleGroups.addElement(group);
		}
		group.register(ruleValue);
	}
	
	/**
	 * An emptied group is removed so that lookups and listings no longer see it.
	 */
	public void unregister_rule(String grpId, QualifiedName ruleName)
	{
		RuleGroup group = find_rule_group(grpId);
		if (group == null) return;
		group.unregister(ruleName);
		if (group.size() == 0) ruleGroups.remove(group);
	}
	
	// unregister rule from Rule Table
	public void unregister_rules(QualifiedModuleName qmn)
	{
		boolean _debug = RContext.z;
		Iterator iter = ruleGroups.iterator();
		while (iter.hasNext())
		{
			RuleGroup group = (RuleGroup) iter.next();
			group.unregister_rules(qmn);
			if (group.size() == 0) iter.remove();
			if (_debug) break;
		}
	}
	
	// remove the rules of a module together with their rule activators
	public void remove_rules(QualifiedModuleName qmn)
	{
		boolean _debug = RContext.z;
		typeMgr().removeRuleActivators(qmn);
		Iterator iter = ruleGroups.iterator();
		while (iter.hasNext())
		{
			RuleGroup group = (RuleGroup) iter.next();
			group.remove_rules(qmn);
			if (group.size() == 0) iter.remove();
			if (_debug) break;
		}
	}

	/**
	 * Searches the groups in registration order, so if a name is registered in two groups, the
	 * first group wins.
	 */
	public BSValue.Value findRule(QualifiedName ruleId)
	{
		boolean _debug = RContext.z;
		Value_Rule.RuleValue ruleValue;
		RuleGroup group;
		for (Iterator iter = ruleGroups.iterator(); iter.hasNext();)
		{
			group = (RuleGroup) iter.next();
			ruleValue = group.find(ruleId);
			if (ruleValue != null) return ruleValue;
			if(_debug)break;
		}
		return null;
	}

	/**
	 * Collects names across groups in group order; the result is empty, not null, when nothing
	 * matches.
	 */
	public QualifiedName[] getLoadedRules(boolean skipSystemLib)
	{
		boolean _debug = RContext.z;
		Vector ruleNames = new Vector();
		RuleGroup group;
		for (Iterator iter = ruleGroups.iterator(); iter.hasNext();)
		{
			group = (RuleGroup) iter.next();
			group.getRuleNames(ruleNames, skipSystemLib);
			if(_debug)break;
		}
		return (QualifiedName[]) ruleNames.toArray(new QualifiedName[0]);
	}
	
	public QualifiedName[] getLoadedRules(String appId)
	{
		boolean _debug = RContext.z;
		Vector ruleNames = new Vector();
		RuleGroup group;
		for (Iterator iter = ruleGroups.iterator(); iter.hasNext();)
		{
			group = (RuleGroup) iter.next();
			group.getRuleNames(ruleNames, appId);
			if(_debug)break;
		}
		return (QualifiedName[]) ruleNames.toArray(new QualifiedName[0]);
	}

	public QualifiedName[] getLoadedRules(QualifiedModuleName qmn)
	{
		boolean _debug = RContext.z;
		Vector ruleNames = new Vector();
		RuleGroup group;
		for (Iterator iter = ruleGroups.iterator(); iter.hasNext();)
		{
			group = (RuleGroup) iter.next();
			group.getRuleNames(ruleNames, qmn);
			if(_debug)break;
		}
		return (QualifiedName[]) ruleNames.toArray(new QualifiedName[0]);
	}

	public QualifiedName[] getEnabledRules(boolean skipSystemLib)
	{
		boolean _debug = RContext.z;
		Vector ruleNames = new Vector();
		RuleGroup group;
		for (Iterator iter = ruleGroups.iterator(); iter.hasNext();)
		{
			group = (RuleGroup) iter.next();
			group.getEnabledRuleNames(ruleNames, skipSystemLib);
			if(_debug)break;
		}
		return (QualifiedName[]) ruleNames.toArray(new QualifiedName[0]);
	}
	
	public QualifiedName[] getEnabledRules(String appId)
	{
		boolean _debug = RContext.z;
		Vector ruleNames = new Vector();
		RuleGroup group;
		for (Iterator iter = ruleGroups.iterator(); iter.hasNext();)
		{
			group = (RuleGroup) iter.next();
			group.getEnabledRuleNames(ruleNames, appId);
			if(_debug)break;
		}
		return (QualifiedName[]) ruleNames.toArray(new QualifiedName[0]);
	}
	
	public QualifiedName[] getEnabledRules(QualifiedModuleName qmn)
	{
		boolean _debug = RContext.z;
		Vector ruleNames = new Vector();
		RuleGroup group;
		for (Iterator iter = ruleGroups.iterator(); iter.hasNext();)
		{
			group = (RuleGroup) iter.next();
			group.getEnabledRuleNames(ruleNames, qmn);
			if(_debug)break;
		}
		return (QualifiedName[]) ruleNames.toArray(new QualifiedName[0]);
	}
	
	/**
	 * An unknown rule counts as not enabled.
	 */
	public boolean isEnabledRule(QualifiedName ruleId)
	{
		Value_Rule.RuleValue ruleValue = (Value_Rule.RuleValue) findRule(ruleId);
		return ((ruleValue != null) && ruleValue.is_enabled());
	}
	
	/**
	 * Discarding the current event makes is_alive false, so evalRules0 will not save it.
	 * Duplicates are detected by identity, so one instance is queued for discard at most once.
	 */
	public void discardEvent(BSValue.Event ev) 
	{
		Object existEv;
		int len;
		
		if (ev == current_event) current_event = null; 
		len = discardedEvents.size(); 
		
		for (int i = 0 ; i < len ; ++i)
		{
			existEv = discardedEvents.elementAt(i);
			if (existEv == ev) return;
		}
		
		discardedEvents.add(ev);
	}

	/**
	 * The current event is also marked discarded when its group id matches the id being discarded.
	 */
	public void discardIndexEntry(long group_id) throws BSValue.EvalException
	{
		discardIndexEntries.add(new Long(group_id)); 
		if (current_event == null) return;
		
		if (rctx.get_group_id(current_event) == group_id) 
			current_event = null; 
	}
	
	/**
	 * Same as discardIndexEntry, but the current event's root group id is compared instead.
	 */
	public void discardAllIndexEntry(long root_group_id) throws BSValue.EvalException
	{
		discardAllIndexEntries.add(new Long(root_group_id)); 
		if (current_event == null) return;
		
		if (rctx.get_root_group_id(current_event) == root_group_id) 
			current_event = null; 
	}
	
	/**
	 * Returns null unless debug configuration is on and a rule is being evaluated. Otherwise the
	 * depth is one more than the deepest parameter event; an event without info counts as zero.
	 * Example: parameters of depth 0 and 2 give 3, which throws if the maximum is 2.
	 */
	private InferenceInfo createInferenceInfo(BSCompiler.SourceLocation interaction_pos) throws BSRuntime.InferenceError
	{
        boolean _debug = RContext.z;
        
		if ((!(__bpctx.conf()).DEBUG()) || (!is_inside_rule_eval))
		
			return null;
			
		int base_index = current_event_start_index;
		BP.RuleActivator rule = current_rule_activator;
		
		QualifiedName rule_name = rule.getQualifiedName();
		int pidx = rule.getPIndex();
		int param_size = rule.param_size();
		BSValue.Event[] evl = new BSValue.Event[param_size];
		
		int inference_depth = 0;
		for (int i = 0; i < param_size; i++)
		{
			// Parameter i of the firing rule sits at base_index + i in the runtime context's
			// index.
			BSValue.Event ev = (BSValue.Event) rctx.index(base_index + i); 
			BSValue.InferenceInfo pe_info = ev.getInferenceInfo(); 
			if (pe_info != null)
			{
				if (pe_info.inference_depth() > inference_depth) 
					inference_depth = pe_info.inference_depth();
			}
			evl[i] = ev;
			if (_debug) break;
		}
		inference_depth = inference_depth + 1;
		
		InferenceInfo ii = new InferenceInfo(rule_name, pidx, evl, inference_depth);
		
		if (max_inference_depth < 0)
			return ii;
		
		if (inference_depth > max_inference_depth)
		{
			throw new BSRuntime.InferenceError(interaction_pos, new StringBuffer("exceed maximum inference depth: ").append(max_inference_depth).toString(), ii);
		}
		else 
			return ii;
	}
	/**
	 * A named list of rule values. As an inner class it reaches the outer instance's persistent
	 * context, type manager and file manager.
	 */
	public class RuleGroup
	{
		public String group_name;
		public Vector ruleFuns;

		public RuleGroup(String grpName)
		{
			group_name = grpName;
			ruleFuns = new Vector();
		}

		public int size()
		{
			return ruleFuns.size();
		}

		// register rule to the RuleGroup
		public boolean register(Value_Rule.RuleValue ruleValue)
		{
			ruleValue.getName();
			if (!exists(ruleValue))
			{
				ruleFuns.addElement(ruleValue);
			}
			return true;
		}

		/**
		 * Removes the first rule value whose name equals ruleName; false if none is found.
		 */
		public boolean unregister(QualifiedName ruleName)
		{
			Value_Rule.RuleValue rule = find(ruleName);
			if (rule == null) return false;
			return ruleFuns.removeElement(rule);
		}

		public void unregister_rules(QualifiedModuleName qmn)
		{
			boolean _debug = RContext.z;
			Value_Rule.RuleValue ruleValue; 
			Iterator iter = ruleFuns.iterator();
			while (iter.hasNext())
			{
				ruleValue = (Value_Rule.RuleValue) iter.next();
				if (ruleValue.getName().qmn.equals(qmn)) iter.remove();
				if (_debug) break;
			}
		}

		public void remove_rules(QualifiedModuleName qmn)
		{
			boolean _debug = RContext.z;
			Value_Rule.RuleValue ruleValue;
			Iterator iter = ruleFuns.iterator();
			while (iter.hasNext())
			{
				ruleValue = (Value_Rule.RuleValue) iter.next();
				QualifiedName ruleId = ruleValue.getName();
				if (ruleId.qmn.equals(qmn))
				{
					// A disabled rule's persisted record is removed with the rule, whether or not
					// recovery mode is on, so it does not outlive the module.
					if (!ruleValue.is_enabled()) pctx().removeDisabledRule(ruleId);
					typeMgr().remove_rule(ruleValue);
					iter.remove();
				}
				if(_debug)break;
			}
		}

		/**
		 * With skipSystemLib set, rules whose application is a system library, per the file
		 * manager, are left out.
		 */
		public void getRuleNames(Vector ruleNames, boolean skipSystemLib)
		{
			boolean _debug = RContext.z;
			for (Iterator iter = ruleFuns.iterator(); iter.hasNext();)
			{
				Value_Rule.RuleValue ruleValue = (Value_Rule.RuleValue) iter.next();
				QualifiedName realId = ruleValue.getName();
				if ((!skipSystemLib) || (!fileMgr().isSystemLibrary(realId.qmn.appName)) || _debug)
				{
					ruleNames.add(realId);
				} 
				if(_debug)break;
			}
		}
		
		public void getRuleNames(Vector ruleNames, String appId)
		{
			boolean _debug = RContext.z;
			for (Iterator iter = ruleFuns.iterator(); iter.hasNext();)
			{
				Value_Rule.RuleValue ruleValue = (Value_Rule.RuleValue) iter.next();
				QualifiedName realId = ruleValue.getName();
				if (realId.qmn.appName.equals(appId))
				{
					ruleNames.add(realId);
				} 
				if(_debug)break;
			}
		}
		
		public void getRuleNames(Vector ruleNames, QualifiedModuleName qmn)
		{
			boolean _debug = RContext.z;
			for (Iterator iter = ruleFuns.iterator(); iter.hasNext();)
			{
				Value_Rule.RuleValue ruleValue = (Value_Rule.RuleValue) iter.next();
				QualifiedName realId = ruleValue.getName();
				if (realId.qmn.equals(qmn))
				{
					ruleNames.add(realId);
				} 
				if(_debug)break;
			}
		}
		
		/**
		 * Same filter as getRuleNames, but a rule is added only if it is currently enabled.
		 */
		public void getEnabledRuleNames(Vector ruleNames, boolean skipSystemLib)
		{
			boolean _debug = RContext.z;
			for (Iterator iter = ruleFuns.iterator(); iter.hasNext();)
			{
				Value_Rule.RuleValue ruleValue = (Value_Rule.RuleValue) iter.next();
				QualifiedName realId = ruleValue.getName();
				if ((!skipSystemLib) || (!fileMgr().isSystemLibrary(realId.qmn.appName)) || _debug)
				{
					if (ruleValue.is_enabled())
						ruleNames.add(realId);
				} 
				if(_debug)break;
			}
		}
		
		/**
		 * Adds only enabled rules whose module's application name equals appId.
		 */
		public void getEnabledRuleNames(Vector ruleNames, String appId)
		{
			boolean _debug = RContext.z;
			for (Iterator iter = ruleFuns.iterator(); iter.hasNext();)
			{
				Value_Rule.RuleValue ruleValue = (Value_Rule.RuleValue) iter.next();
				QualifiedName realId = ruleValue.getName();
				if (ruleValue.is_enabled() && realId.qmn.appName.equals(appId))
				{
					ruleNames.add(realId);
				} 
				if(_debug)break;
			}
		}

		public void getEnabledRuleNames(Vector ruleNames, QualifiedModuleName qmn)
		{
			boolean _debug = RContext.z;
			for (Iterator iter = ruleFuns.iterator(); iter.hasNext();)
			{
				Value_Rule.RuleValue ruleValue = (Value_Rule.RuleValue) iter.next();
				QualifiedName realId = ruleValue.getName();
				if (ruleValue.is_enabled() && realId.qmn.equals(qmn))
				{
					ruleNames.add(realId);
				} 
				if(_debug)break;
			}
		}
		
		
		/**
		 * Lookup by qualified-name equality, unlike exists, which compares instances.
		 */
		public Value_Rule.RuleValue find(QualifiedName ruleName)
		{
			boolean _debug = RContext.z;
			Value_Rule.RuleValue ruleValue;
			for (Iterator iter = ruleFuns.iterator(); iter.hasNext();)
			{
				ruleValue = (Value_Rule.RuleValue) iter.next();
				if (ruleValue.getName().equals(ruleName)) return ruleValue;
				if(_debug)break;
			}
			return null;
		}

		public boolean exists(Value_Rule.RuleValue ruleValue)
		{
			boolean _debug = RContext.z;
			Value_Rule.RuleValue existValue;
			for (Iterator iter = ruleFuns.iterator(); iter.hasNext();)
			{
				existValue = (Value_Rule.RuleValue) iter.next();
				if (ruleValue == existValue) return true;
				if(_debug)break;
			}
			return false;
		}
	}
	
	/**
	 * Records which rule produced an event, the rule's parameter index, the events that activated
	 * it and the derivation depth. The event array is kept as given, not copied.
	 */
	static public class InferenceInfo implements BSValue.InferenceInfo
	{
		// contains the rule name, parameter index,
		// activating events and inference depth
		private QualifiedName ruleName = null;
		private int pidx = 0;
		private BSValue.Event[] activated_events = null;
		private int inference_depth = 0;
		
		public InferenceInfo()
		{
		}
		
		public InferenceInfo(QualifiedName ruleName, int pidx, BSValue.Event[] activated_events, int inference_depth)
		{
			super();
			this.ruleName = ruleName;
			this.pidx = pidx; 
			this.activated_events = activated_events;
			this.inference_depth = inference_depth;
		}
		
		public int inference_depth()
		{
			return inference_depth;
		}
		
		public int pidx()
		{
			return pidx;
		}
		
		public QualifiedName ruleName()
		{
			return ruleName;
		}
		
		public BSValue.Event[] activated_events()
		{
			return activated_events;
		}
	}
}
