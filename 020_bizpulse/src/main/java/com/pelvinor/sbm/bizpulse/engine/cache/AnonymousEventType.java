/*
 * Event type for ids containing '$'. The type and value strings are parsed from the id through
 * Value_Rule.EventValue helpers. The nested Factory builds these types, and each one gets the
 * factory's single AnonymousEventExtent. That extent forwards every store, count, fetch and delete
 * to the matching anon_ method of pctx(). createEvent converts a host BPEvent into an EventValue,
 * taking its zone from the host event's id and copying its attributes. An empty type or value in a
 * super type acts as a wildcard when the super and sub relation is checked.
 */
package com.pelvinor.sbm.bizpulse.engine.cache;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Rule;
import com.pelvinor.sbm.bizpulse.intf.BPCommonEvent;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * An <code>AnonymousEventType</code> is a type of event that specifies an event with <i>type</i>
 * and <i>value</i>.
 */
class AnonymousEventType extends AbstractEventType implements BP.AnonymousEventType {

    static public class Factory extends AbstractEventType.Factory {
        
        public Factory(BSRuntime.RContext rctx) {
            // One AnonymousEventExtent is built per factory and stored as its event cache;
            // create() hands that same object to every type as its extent.
            super(rctx, new AnonymousEventExtent(rctx));
        }
        
        public boolean match_type_id(String type_id) {
            // ensure that type_id is an anonymous type id
            return (type_id.indexOf('$') >= 0);
        }
        
        public BP.EventType create(String type_id) {
            if ( this.match_type_id(type_id) )
                return new AnonymousEventType(type_id, event_cache, rctx);
            // Null tells the caller this factory does not handle the id.
            return null;
        }
    }
    
    static class AnonymousEventExtent extends EventExtent {
        
        public AnonymousEventExtent(BSRuntime.RContext rctx) {
            super(rctx);
        }
        
        public Set getGroupIDSet() throws BSValue.EvalException {
            return pctx().anon_getGroupIDSet();
        }
        
        public Set getGroupIDSet(long zone) throws BSValue.EvalException {
            return pctx().anon_getGroupIDSet(zone);
        }
        
        public Set getTypeIdSet() throws BSValue.EvalException {
            return pctx().anon_getTypeIdSet();
        }
        
        public Set[] splitEATypeIdSet() throws BSValue.EvalException {
            return pctx().anon_splitEATypeIdSet();
        }
        
        public Set getAllEventTypes() throws BSValue.EvalException {
            return pctx().anon_getAllEventTypes();
        }

        public long countAllEvents() throws BSValue.EvalException {
            return pctx().anon_countAllEvents();
        }
        
	public Hashtable countEvents() throws BSValue.EvalException {
	    return pctx().anon_countEvents();
	}
        public long countEvents(String type) throws BSValue.EvalException {
            return pctx().anon_countEvents(type);
        }
        
        public BSValue.COLLECTION fetch(long zone) throws BSValue.EvalException {
            return pctx().anon_fetch(zone);
        }
        
        public BSValue.COLLECTION fetch(BP.EventType et) throws BSValue.EvalException {
            return pctx().anon_fetch(et);
        }
        
        public void storeEvent(BSValue.Event ev) throws BSValue.EvalException {
            pctx().anon_storeEvent(ev);
        }
        
        public void deleteEvent(BSValue.Event ev) throws BSValue.EvalException {
            pctx().anon_deleteEvent(ev);
        }
        
        public long deleteAllEvent() throws BSValue.EvalException {
            return pctx().anon_deleteAllEvent();
        }
        
        public long deleteAllEvent(String type) throws BSValue.EvalException {
            return pctx().anon_deleteAllEvent(type);
        }
        
        public void deleteIndexEntry(long time) throws BSValue.EvalException {
            pctx().anon_deleteIndexEntry(time);
        }
        
        public void deleteAllIndexEntry(long millis) throws BSValue.EvalException {
            pctx().anon_deleteAllIndexEntry(millis);
        }
        
    }
    
    
    private AnonymousEventType(String type_id, BP.EventExtent event_extent, BSRuntime.RContext rctx) {
        super(type_id, event_extent, rctx);
        // Both fields are derived from the id and set before init() passes this object to the type
        // manager.
        this.type = Value_Rule.EventValue.typeFromTypeId(type_id);
        this.value = Value_Rule.EventValue.valueFromTypeId(type_id);
        this.init();
    }
    
    
    /////////////////////////////////////////
    // AnonymousEventType
    /////////////////////////////////////////
    
    public String getType() {
        return this.type;
    }

    public String getValue() {
        return this.value;
    }
    
    private String[] get_type_value() {
        return new String[] { this.type, this.value };
    }
    
    
    /////////////////////////////////////////
    // Directives
    /////////////////////////////////////////
    
    public BSValue.Event createEvent(BPEvent host_event, boolean time_generated) throws BSValue.EvalException {
        
        // use zone retrieved from host_event
        long zone = this.getEventId(host_event);
        
        // retrieve type and value from host_event
        String type = host_event.getType();
        String value = host_event.getValue();
        
        // retrieve date from host_event
        Date date = host_event.getDate();
        
        // retrieve attributes from host_event
        Map ctx = this.getContext(host_event);
        
        // create event
        return new Value_Rule.EventValue(zone, type, value, date, ctx, time_generated);
    }
    
    /*
     * Returns the content for an AnonymousEvent. Content is composed of the attributes that
     * exist in the specified event.
     */
    public Map getContent(BSValue.Event event) throws BSValue.EvalException {
        // Collects every attribute name of the event with its current value into a new HashMap.
        Map map = new HashMap();
        for (Iterator itr = event.attributes(); itr.hasNext(); ) {
            String x = (String) itr.next();
            map.put(x, event.get(x));
        }
        return map;
    }
    
    /*
     * Returns the context for an event - which is nothing but
     * all the varname-value pairs stored in an event.
     * For BPCommonEvents, the event's own getContext is used.
     */
    private Map getContext(BPEvent pEvent) {
    	try {
    		// A BPCommonEvent supplies its own context map, which is returned as is rather than
    		// copied.
    		if (pEvent instanceof BPCommonEvent) return ((BPCommonEvent) pEvent).getContext();
    	} catch (RuntimeException re) { throw re; }
    	
    	// Hashtable rejects null keys and values, so an attribute whose value is null makes this
    	// throw NullPointerException.
    	Map result = new Hashtable();
    	for (Iterator itr = pEvent.attributes(); itr.hasNext(); ) {
    		String name = (String) itr.next();
    		result.put(name, pEvent.get(name));
    	}
    	return result;
    }
    
    /*
     * This method interprets the host_event to derive a zone. 
     *
     * For BPCommonEvent, the events comes provided with an EventId
     * which is used as zone.
     *
     * For anything else, it is expected that the host_event is a
     * BSValue.Event, whose id is used.
     */
    private long getEventId(BPEvent host_event) {
        
        try {
            // BPCommonEvent is checked first, so an event that is also a BSValue.Event takes its
            // zone from getEventId.
            if ( host_event instanceof BPCommonEvent )
                return ((BPCommonEvent) host_event).getEventId();
        } catch (RuntimeException re) { throw re; }
        
        try {
            if ( host_event instanceof BSValue.Event )
                return ((BSValue.Event) host_event).getId();
        } catch (RuntimeException re) { throw re; }
        
        // Host events of any other class cannot yield a zone and abort event creation.
        throw new RuntimeException(">> anonymous getEventId: unexpected case: " + host_event.getClass());
    }
    
    public boolean hasSuperEventType(BP.EventType super_event_type) {
        // Only another anonymous type can be a super type.
        if ( !(super_event_type instanceof AnonymousEventType) )
            return false;
        
        AnonymousEventType aet = (AnonymousEventType) super_event_type;
        String[] this_type_value = this.get_type_value();
        String[] that_type_value = aet.get_type_value();
        
        // same type and value
        if ( this_type_value[0].equals(that_type_value[0]) &&
             this_type_value[1].equals(that_type_value[1]) )
            return false;
        
        // any event of specificed type
        for (int i = 0; i < 2; i++) {
            if ( this_type_value[i].equals("") && !that_type_value[i].equals("") )
                return false;
            
            if ( !that_type_value[i].equals("") && !that_type_value[i].equals(this_type_value[i]) )
                return false;
        }
        
        return true;
    }
    
    public boolean hasSubEventType(BP.EventType sub_event_type) {
        // The sub relation is the super relation seen from the other type, so both follow the same
        // wildcard rule.
        return sub_event_type.hasSuperEventType(this);
    }
    
    
    /////////////////////////////////////////
    // Instance Variables
    /////////////////////////////////////////
    
    private String type;
    private String value;
    
}
