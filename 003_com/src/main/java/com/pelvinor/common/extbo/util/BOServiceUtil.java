package com.pelvinor.common.extbo.util;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers on primary key values of external business objects.
 */
public class BOServiceUtil {

	private static final BOServiceUtil self = new BOServiceUtil();

	private BOServiceUtil() {
	}

	public static BOServiceUtil self() {
		return self;
	}

	/**
	 * Reads each primary key attribute from the object (a Map, or a field of that name on the class
	 * or a superclass).
	 */
	public Map<String, Object> getPKValues(Object bo, List<String> pkAttributes) {
		Map<String, Object> pkValues = new LinkedHashMap<String, Object>();
		if (bo == null || pkAttributes == null) {
			return pkValues;
		}
		for (String attr : pkAttributes) {
			if (bo instanceof Map) {
				pkValues.put(attr, ((Map) bo).get(attr));
				continue;
			}
			pkValues.put(attr, readField(bo, attr));
		}
		return pkValues;
	}

	private Object readField(Object bo, String name) {
		for (Class<?> c = bo.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(bo);
			} catch (NoSuchFieldException e) {
				// try the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException("Cannot read " + name + " of " + bo.getClass().getName(), e);
			}
		}
		throw new IllegalArgumentException(bo.getClass().getName() + " has no attribute " + name);
	}

	/**
	 * True for a null or empty map, or when a value is null, an empty string or an empty
	 * collection.
	 */
	public boolean containsNullOrEmptyValue(Map<String, Object> values) {
		if (values == null || values.isEmpty()) {
			return true;
		}
		for (Object v : values.values()) {
			if (v == null || (v instanceof String && ((String) v).trim().length() == 0)
					|| (v instanceof Collection && ((Collection) v).isEmpty())) {
				return true;
			}
		}
		return false;
	}
}
