/*
 * Registers the time, btime and EVENT types in a static block and defines the event type.
 * Properties named in string_type_attrs get STRING(), those in int_type_attrs get I(), and any
 * other property gets a type variable. That variable is created on first lookup and cached per
 * instance, so repeated lookups share it. copy and include work over this cache.
 */
package com.pelvinor.sbm.bizpulse.common.type;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class Type_Rule extends Type_Core {
	// time
	public static final String TYPE_TIME = "time";

	/**
	 * Single shared instance, returned by each TIME() call.
	 */
	private static final BSCompiler.Type _TIME = new PrimitiveType(TYPE_TIME);

	// TIME() builds build-in "time" type
	public static BSCompiler.Type TIME() {
		return _TIME;
	}

	// btime
	public static final String TYPE_BTIME = "btime";

	private static final BSCompiler.Type _BTIME = new PrimitiveType(TYPE_BTIME);

	public static BSCompiler.Type BTIME() {
		return _BTIME;
	}

	// register time, btime & EVENT types
	static {
		declare_type(TYPE_TIME, TIME());
		declare_type(TYPE_BTIME, BTIME());
		declare_type("EVENT", BPEVENT());
	}

	// bpevent type
	public static BSCompiler.Type BPEVENT() {
		// Each call builds a new EventType with its own empty property table.
		return new EventType();
	}

	static public boolean isBPEventType(BSCompiler.Type t) {
		return t.isEventType();
	}

	// EVENT type class
	static public class EventType extends Type {
		private String type;

		private String value;

		private Hashtable table;

		public EventType(String type_, String value_) {
			type = type_;
			value = value_;
			table = new Hashtable();
		}

		public EventType() {
			this(null, null);
		}

		/**
		 * Null parts become empty: type "A" with value null gives "A$", and both null gives "$".
		 */
		public String get_type_id() {
			String id = type != null ? type : "";
			id += "$";
			id += value != null ? value : "";
			return id;
		}

		public boolean isEventType() {
			return true;
		}

		static final java.util.List string_type_attrs = Arrays
				.asList(new String[] { "WORKSTEPNAME", "PROCESSTEMPLATENAME",
						"PROCESSINSTANCENAME" });

		static final java.util.List int_type_attrs = Arrays
				.asList(new String[] { "WORKSTEPID", "PROCESSINSTANCEID",
						"LOOPCOUNTER" });

		public BSCompiler.Type getEventPropType(String prop) {
			if (string_type_attrs.contains(prop))
				return Type_Core.STRING();
			if (int_type_attrs.contains(prop))
				return Type_Core.I();
			// The first lookup of an unlisted name stores a new TVAR, and later lookups of that
			// name return the same object.
			BSCompiler.Type t = (BSCompiler.Type) table.get(prop);
			if (t == null) {
				t = Type_Core.TVAR("@@event_prop@@");
				table.put(prop, t);
			}
			return t;
		}

		public BSCompiler.Type copy(Hashtable env) {
			// The new event keeps type and value and copies every cached property type with the
			// same env.
			EventType event = new EventType(type, value);
			String key;
			for (Iterator it = table.keySet().iterator(); it.hasNext();) {
				key = (String) it.next();
				BSCompiler.Type t = (BSCompiler.Type) table.get(key);
				event.table.put(key, t.copy(env));
			}
			return event;
		}

		protected boolean _match(BSCompiler.Type t) {
			// Any EventType matches, whatever its type, value or property table.
			return t instanceof EventType;
		}

		public String toString(java.util.List l) {
			return "EVENT";
		}

		public boolean include(BSCompiler.Type v) {
			// Only cached property types are scanned; the fixed string and int properties are
			// never stored in table.
			for (Iterator it = table.values().iterator(); it.hasNext();) {
				BSCompiler.Type item = (BSCompiler.Type) it.next();
				if (item.include(v))
					return true;
			}
			return false;
		}
	}

	static public void touch() {
	};

}
