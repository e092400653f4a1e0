/*
 * Declares the contracts an event-driven rule runtime is built on, as nested interfaces with no
 * behavior of their own. EventTypeManager resolves an EventType from a type id or an event and
 * finds the EventCache for it, and EventTypeFactory tests type ids and creates types. Each
 * EventType keeps links to its super and sub types and holds RuleActivators, which evaluate an
 * event within a BSRuntime.RContext. EventCache builds on EventExtent, which saves events per type
 * and returns them as a BSValue.COLLECTION, and adds removal, discard, recovery and counting.
 */
package com.pelvinor.sbm.bizpulse.common.intf;

import com.pelvinor.sbm.bizpulse.intf.BPEvent;

import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public interface BP {
	/**
	 * Interface fields are implicitly public static final, so this suffix is a compile-time
	 * constant that no code can reassign.
	 */
	public static String db_suffix = "_BPCLASS";

	/**
	 * Holds plain public mutable fields, and the constructor stores each argument as given without
	 * any checks, so nulls pass through unchanged.
	 */
	public static class ParamItem {
		public String var_name;
		public String type_id;
		public boolean is_triggered;
		public String xpath;

		public ParamItem(String var_name, String type_id, boolean is_triggered,
				String xpath) {
			super();
			this.var_name = var_name;
			this.type_id = type_id;
			this.is_triggered = is_triggered;
			this.xpath = xpath;
		}
	}

	/**
	 * An activator is identified by a qualified name paired with a parameter index, which is what
	 * is_same takes. evaluate receives the triggering event and the runtime context and may fail
	 * with EvalException.
	 */
	public static interface RuleActivator {
		public BSValue.Value getRuleValue();

		public QualifiedName getQualifiedName();

		public int getPIndex();

		public boolean is_same(QualifiedName rn, int pindex);

		public int param_size();

		public void evaluate(BSValue.Event me, BSRuntime.RContext cx)
				throws BSValue.EvalException;

		/**
		 * The message prefixes the event type, so _type "Order" gives "rule eval: event type:
		 * Order". The last argument passed to super is null. The public type field lets handlers
		 * read the type without parsing the message.
		 */
		public static class RuleEvalException extends
				BSRuntime.BPControlException {
			public String type;

			public RuleEvalException(BSCompiler.SourceLocation _loc, String _type) {
				super(_loc, "rule eval: event type: " + _type, null);
				type = _type;
			}
		}
	}

	/**
	 * It can extend Command even though Command is declared below, because Java resolves member
	 * types anywhere in the enclosing interface.
	 */
	public static interface StoreCommand extends Command {
		public Object getObject();
	}

	public static interface Command {
		public void eval() throws BSValue.EvalException;
	}

	public static interface RuleFun extends BSCompiler.Fun {
		public QualifiedName getName();
	}

	/**
	 * Takes the event type and the existing collection and returns a raw List, so the signature
	 * does not fix the element type.
	 */
	public static interface PreCondFilter {
		public List eval(EventType et, BSValue.COLLECTION old_collection,
				BSRuntime.RContext cx) throws BSValue.EvalException;
	}

	/**
	 * setEventAt binds one event to the parameter position para and can fail with EvalException.
	 */
	public static interface RuleParamExtents extends
			QueryInterface.ParamExtents {
		public void setEventAt(BSValue.Event e, int para) throws BSValue.EvalException;
	}

	/**
	 * countEvents() with no argument returns a Hashtable covering several types, while the type_id
	 * overload returns a single long. splitEATypeIdSet returns an array of Sets rather than one
	 * Set.
	 */
	public static interface EventCache extends EventExtent {
		public boolean cache_limit_check() throws BSValue.EvalException;

		public boolean remove(BSValue.Event e) throws BSValue.EvalException;

		public void cleanCache() throws BSValue.EvalException;
		
		public void recover() throws BSValue.EvalException; // recover for each event type

		// discard provisionally persisted event
		public boolean discard(BSValue.Event e)
				throws BSValue.EvalException;

		public boolean discardIndexEntry(long number)
				throws BSValue.EvalException;

		public boolean discardAllIndexEntry(long max_event_id)
				throws BSValue.EvalException;

		public long discardAll() throws BSValue.EvalException;

		public long discardAll(String type_id) throws BSValue.EvalException;

		public Set[] splitEATypeIdSet() throws BSValue.EvalException;

		public Set getAllEventTypes() throws BSValue.EvalException;

		public long countAllEvents() throws BSValue.EvalException;

		public Hashtable countEvents() throws BSValue.EvalException;

		public long countEvents(String type_id) throws BSValue.EvalException;
	}

	/**
	 * save reports its outcome as a boolean, and no_copy is passed to it. The second getCollection
	 * overload adds an end_index_id bound and an index filter to the matcher-only form.
	 */
	public static interface EventExtent {
		public boolean save(EventType et, BSValue.Event e, boolean no_copy)
				throws BSValue.EvalException;

		public BSValue.COLLECTION getCollection(EventType et,
				BSValue.XPathMatcher xpath_matcher) throws BSValue.EvalException;

		public BSValue.COLLECTION getCollection(EventType et, long end_index_id,
				BSValue.XPathMatcher xpath_matcher, BSRuntime.IIndexEventFilter filter)
				throws BSValue.EvalException;

	}

	/**
	 * The getEventType lookups declare EvalException, but the three findEventCache overloads
	 * declare none, so their failures cannot surface as checked exceptions.
	 */
	public static interface EventTypeManager {
		public EventType getEventType(String type_id)
				throws BSValue.EvalException;

		public EventType getEventType(BSValue.Event e) throws BSValue.EvalException;

		public EventCache findEventCache(String type_id);

		public EventCache findEventCache(BSValue.Event e);

		public EventCache findEventCache(EventType et);

		public Vector super_event_types(EventType et);

		public Vector sub_event_types(EventType et);

		public BSValue.Event createXMLEvent(long event_id, String type, String value,
				Date time, Map m) throws BSValue.EvalException;

		public String get_type_id(BPEvent e) throws BSValue.EvalException;
	}

	public static interface EventTypeFactory {
		public boolean match_type_id(String type_id);

		public EventType create(String type_id);

		public EventCache getEventCache();
	}

	/**
	 * These three interfaces add no methods, so they only tell kinds of EventType apart through
	 * type checks such as instanceof.
	 */
	public static interface XMLEventType extends EventType {
	}

	public static interface ClassEventType extends EventType {
	}

	public static interface AnonymousEventType extends EventType {
	}

	/**
	 * Super and sub links have separate add and remove methods, so adding a link in one direction
	 * does not declare that its mirror is added. removeRuleActivators works per module name, and
	 * remove_rule works per rule value.
	 */
	public static interface EventType {
		public String get_type_id();

		public EventTypeManager typeMgr();

		public String getType();

		public String getValue();

		public BSValue.Event createEvent(BPEvent e, boolean is_transient)
				throws BSValue.EvalException;

		public Map getContent(BSValue.Event e) throws BSValue.EvalException;

		public boolean hasSuperEventType(EventType et);

		public boolean hasSubEventType(EventType et);

		public Iterator superEventTypes();

		public Iterator subEventTypes();

		public void addSubEventType(EventType et);

		public void removeSubEventType(EventType et);

		public void addSuperEventType(EventType et);

		public void removeSuperEventType(EventType et);

		public boolean noUse();

		public boolean hasEvent(BSValue.Event e);

		public Iterator activators();

		public void addRuleActivator(BP.RuleActivator ra);

		public boolean removeRuleActivators(QualifiedModuleName module_name);

		public boolean remove_rule(BSValue.Value rule);
	}

	/**
	 * This extends BSValue.Event with mutable id, date and scheduled item id, and it redeclares
	 * clone as public. The get overload takes an extra char selector next to the attribute name.
	 */
	public static interface Event extends BSValue.Event {
		public Object clone();

		public void setId(long val);

		public boolean isPersistent();

		public boolean isTransient();

		public boolean isInternal();

		public boolean isExternal();

		public void setDate(Date val);

		public void setScheduledItemId(long val);

		public long getScheduledItemId();

		public BSValue.Value get(String attribute, char event_type)
				throws BSValue.EvalException;
	}
}
