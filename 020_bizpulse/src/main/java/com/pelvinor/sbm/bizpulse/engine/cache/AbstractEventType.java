/*
 * Base for cached event types. Each type holds a type id, a runtime context and an event extent.
 * It also keeps super-type and sub-type lists filled from the type manager, and the rule
 * activators attached to the type. Subclasses must call init() themselves; until then both type
 * lists are null, and the iterator, add, remove and noUse methods throw NullPointerException.
 * Activators are found and removed by rule name and arity, by module, or by the identity of their
 * rule value.
 */
package com.pelvinor.sbm.bizpulse.engine.cache;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Rule;

import java.util.Iterator;
import java.util.Vector;

/**
 * An <code>AbstractEventType</code> is the base class for implementing an <code>EventType</code>.
 */
abstract class AbstractEventType implements BP.EventType {

    static public abstract class Factory implements BP.EventTypeFactory {
        
        protected final RContext rctx;
        protected final BP.EventCache event_cache;
        
        protected Factory(BSRuntime.RContext rctx, BP.EventCache event_cache) {
            // The context is cast to the engine's RContext, so any other BSRuntime.RContext
            // implementation fails here with ClassCastException.
            this.rctx = (RContext) rctx;
            this.event_cache = event_cache;
        }
        
        public BP.EventCache getEventCache() { return event_cache; }
        
    }
    
    public AbstractEventType(String type_id, BP.EventExtent event_extent, BSRuntime.RContext rctx) {
        this.type_id = type_id;
        this.rctx = (RContext) rctx;
        this.event_extent = event_extent;
    }
    
    protected void init() {
        // initialize lists of super and subevents
        this.super_event_types = this.typeMgr().super_event_types(this);
        this.sub_event_types = this.typeMgr().sub_event_types(this);
    }
    
    
    /////////////////////////////////////////
    // System Directives
    /////////////////////////////////////////
    
    public boolean equals(Object obj) {
        // Two types are equal when their ids are equal, whatever their concrete subclass.
        if ( !(obj instanceof AbstractEventType) )
            return false;
        AbstractEventType type = (AbstractEventType) obj;
        return this.type_id.equals(type.type_id);
    }
    
    
    /////////////////////////////////////////
    // Directives
    /////////////////////////////////////////
    
    public String get_type_id() { return this.type_id; }
    
    /**
     * The type manager is read from the context on each call rather than stored on the type.
     */
    public BP.EventTypeManager typeMgr() { return rctx.typeMgr; }
    
    public boolean hasEvent(BSValue.Event event) {
        // Matches only the exact type id; events of sub or super types are not counted.
        return event.get_type_id().equals(type_id);
    }
    
    public Iterator superEventTypes() {
        return this.super_event_types.iterator();
    }
    
    public Iterator subEventTypes() {
        return this.sub_event_types.iterator();
    }
    
    public void addSuperEventType(BP.EventType type) {
        // No duplicate check is made; adding the same type twice keeps two entries.
        this.super_event_types.add(type);
    }
    
    public void removeSuperEventType(BP.EventType type) {
        this.super_event_types.remove(type);
    }
    
    public void addSubEventType(BP.EventType type) {
        this.sub_event_types.add(type);
    }
    
    public void removeSubEventType(BP.EventType type) {
        this.sub_event_types.remove(type);
    }
    
    /**
     * Returns the live Vector, so changes by the caller alter this type's list.
     */
    public Vector get_super_event_types() { return this.super_event_types; }
    
    public Vector get_sub_event_types() { return this.sub_event_types; }
    
    public Iterator activators() {
        return this.ruleActivators.iterator();
    }
       
    /////////////////////////////////////////
    // Rule Activators
    /////////////////////////////////////////
    
    protected final Vector ruleActivators = new Vector();
    
    public void addRuleActivator(BP.RuleActivator activator) {
        // Activators are appended without checking for an existing one with the same name and
        // arity.
        this.ruleActivators.addElement(activator);
    }
    
    /**
     * Returns the first activator whose is_same matches, or null when none does.
     */
    public BP.RuleActivator findRuleActivator(QualifiedName rule_name, int arity) {
        for (Iterator itr = this.ruleActivators.iterator(); itr.hasNext(); ) {
            BP.RuleActivator activator = (BP.RuleActivator) itr.next();
            if ( activator.is_same(rule_name, arity) )
                return activator;
        }
        return null;
    }
    

    /**
     * Only the first matching activator is removed.
     */
    public void removeRuleActivator(QualifiedName rule_name, int arity) {

	for (Iterator itr = this.ruleActivators.iterator(); itr.hasNext(); ) {
	    BP.RuleActivator activator = (BP.RuleActivator) itr.next();
	    if ( activator.is_same(rule_name, arity) ) {
		itr.remove();
		return;
	    }
	}
    }
    
    /**
     * Removes every activator whose qualified name lies in the given module; true if at least one
     * was removed.
     */
    public boolean removeRuleActivators(QualifiedModuleName mod_name) {
        
        boolean result = false;
        
        for (Iterator itr = this.ruleActivators.iterator(); itr.hasNext(); ) {
            BP.RuleActivator activator = (BP.RuleActivator) itr.next();
            if ( activator.getQualifiedName().qmn.equals(mod_name) ) {
                itr.remove();
                result = true;
            }
        }
        
        return result;
    }
    
    public boolean remove_rule(BSValue.Value value) {
        // The value must be a Value_Rule.RuleValue, otherwise ClassCastException.
        Value_Rule.RuleValue rlv = (Value_Rule.RuleValue) value;
        boolean result = false;
        Iterator itr = this.ruleActivators.iterator();
        while (itr.hasNext()) {
            Value_Rule.RuleValue rlv1 = 
                (Value_Rule.RuleValue) ((BP.RuleActivator) itr.next()).getRuleValue();

            // reference comparison, not equals()
            if (rlv1 == rlv) {
                itr.remove();
                result = true;
            }
        }
        return result;
    }
    
    /////////////////////////////////////////
    // Misc
    /////////////////////////////////////////
    
    public boolean noUse() {
        // A type is unused when it has no activators and no sub types; its super types are not
        // considered.
        return (this.ruleActivators.size() == 0 && this.sub_event_types.size() == 0);
    }
    
    
    /////////////////////////////////////////
    // Object overrides
    /////////////////////////////////////////
    
    public String toString() {
        return type_id;
    }
    
    
    /////////////////////////////////////////
    // Instance variables
    /////////////////////////////////////////
    
    protected final RContext rctx;
    
    protected final String type_id;

    protected final BP.EventExtent event_extent;
    
    /* super_event_types: 
     * Here we maintain a list of super EventTypes.
     */
    protected Vector super_event_types;
    
    /* sub_event_types: 
     * Here we maintain a list of sub EventTypes.
     */
    protected Vector sub_event_types;

}
