/*
 * Turns a bean, a collection or an object array into grid JSON text. asList flattens the input,
 * header reads the ConverterAnn of the first element's class, and toJSON recurses through each
 * bean's fields, nested beans and collections. Fields are found and read by reflection, so private
 * fields count and no getters are needed. When the ConverterResource is null, toJSON writes values
 * untranslated and dates by their toString.
 */
package com.pelvinor.commons.dcs.converter;

import com.pelvinor.commons.dcs.annotation.AppResourceAnn;
import com.pelvinor.commons.dcs.annotation.ConverterAnn;
import com.pelvinor.commons.dcs.beans.DynamicData;
import com.pelvinor.commons.dcs.main.ConverterResource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Writes beans as grid JSON: "header" (the visible fields with their labels, in sortIndex order),
 * "data" (one object per bean, values formatted and localized as the fields' ConverterAnn say) and
 * "count". Which parts are written is taken from the "AnnotationOption" map of the metadata
 * (GridAnn.header, GridAnn.data, GridAnn.count, GridAnn.countValue).
 */
public class GridConverter {

	public String convertToString(Object pojo, Map<String, Object> metaData, ConverterResource cr) {
		// A missing metadata map or option map leaves every option at its default: header and data
		// on, count off.
		Map<String, Object> opt = metaData == null ? null : (Map<String, Object>) metaData.get("AnnotationOption");
		JSONObject out = new JSONObject();
		List<Object> beans = asList(pojo);
		if (option(opt, "GridAnn.header", true)) {
			// The header follows the first element's class; an empty input falls back to the
			// input's own class, and null gives Object.class, whose field walk yields an empty
			// header.
			Class<?> c = beans.isEmpty() ? (pojo == null ? Object.class : pojo.getClass()) : beans.get(0).getClass();
			out.put("header", header(c, cr));
		}
		if (option(opt, "GridAnn.data", true)) {
			JSONArray data = new JSONArray();
			for (Object b : beans)
				data.add(toJSON(b, cr));
			// A single bean is written as one object rather than a one-element array, and a null
			// input as {}.
			if (pojo instanceof Collection || (pojo != null && pojo.getClass().isArray()))
				out.put("data", data);
			else
				out.put("data", data.isEmpty() ? new JSONObject() : data.get(0));
		}
		// The count default is false, so opt is only read here when it exists; the count value is
		// written as given.
		if (option(opt, "GridAnn.count", false))
			out.put("count", opt.get("GridAnn.countValue"));
		return out.toString();
	}

	private static boolean option(Map<String, Object> opt, String key, boolean def) {
		Object v = opt == null ? null : opt.get(key);
		// Only Boolean.TRUE or the exact text "true" turns an option on; "TRUE", "yes" or any
		// other set value turns it off.
		return v == null ? def : Boolean.TRUE.equals(v) || "true".equals(String.valueOf(v));
	}

	private static List<Object> asList(Object pojo) {
		List<Object> l = new ArrayList<Object>();
		if (pojo instanceof Collection)
			l.addAll((Collection) pojo);
		else if (pojo instanceof Object[])
			for (Object o : (Object[]) pojo)
				l.add(o);
		else if (pojo != null)
			l.add(pojo);
		return l;
	}

	static List<Field> fields(Class<?> c) {
		List<Field> l = new ArrayList<Field>();
		// Walks the subclass first, then each superclass up to Object, so inherited fields follow
		// the class's own; static and synthetic fields are left out.
		for (; c != null && c != Object.class; c = c.getSuperclass())
			for (Field f : c.getDeclaredFields())
				if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic())
					l.add(f);
		return l;
	}

	private JSONArray header(Class<?> c, ConverterResource cr) {
		List<Object[]> cols = new ArrayList<Object[]>();
		for (Field f : fields(c)) {
			ConverterAnn a = f.getAnnotation(ConverterAnn.class);
			if (a == null || a.hiddenField())
				continue;
			String label = a.attrLabelByKey().length() > 0 ? text(cr.getResourceBundle(), a.attrLabelByKey(), a.attrLabelByKey()) : f.getName();
			cols.add(new Object[] { Integer.valueOf(a.sortIndex()), f.getName(), label });
		}
		// Collections.sort is stable, so columns with equal sortIndex keep field order, and the
		// default -1 sorts first: indexes 2, -1, 0 come out as -1, 0, 2.
		java.util.Collections.sort(cols, new java.util.Comparator<Object[]>() {
			public int compare(Object[] x, Object[] y) {
				return ((Integer) x[0]).compareTo((Integer) y[0]);
			}
		});
		JSONArray h = new JSONArray();
		for (Object[] col : cols) {
			JSONObject o = new JSONObject();
			o.put("name", col[1]);
			o.put("label", col[2]);
			h.add(o);
		}
		return h;
	}

	/** one bean as a JSON object; plain values and maps pass through json-lib */
	public Object toJSON(Object bean, ConverterResource cr) {
		if (bean == null || bean instanceof String || bean instanceof Number || bean instanceof Boolean)
			return bean;
		if (bean instanceof Date || bean instanceof Calendar)
			return cr == null ? String.valueOf(bean) : cr.getDataFormatter().format(bean);
		if (bean instanceof Map)
			return JSONObject.fromObject(bean);
		if (bean instanceof Collection || bean instanceof Object[]) {
			JSONArray a = new JSONArray();
			for (Object o : asList(bean))
				a.add(toJSON(o, cr));
			return a;
		}
		JSONObject o = new JSONObject();
		ResourceBundle appRb = null;
		AppResourceAnn ca = bean.getClass().getAnnotation(AppResourceAnn.class);
		// The application bundle is chosen by the value of the field named in
		// resourceKeyAttribute; a null value is looked up as the text "null".
		if (ca != null && ca.resourceKeyAttribute().length() > 0 && cr != null)
			appRb = cr.getAppResourceBundle(String.valueOf(get(bean, ca.resourceKeyAttribute())));
		for (Field f : fields(bean.getClass())) {
			ConverterAnn a = f.getAnnotation(ConverterAnn.class);
			if (a != null && a.hiddenField())
				continue;
			Object v = get(bean, f.getName());
			// Dynamic data is flattened into this object: each element's name becomes a key of its
			// own, and the field's own name is not written.
			if (a != null && a.dynamicData() || (v instanceof Collection && !((Collection) v).isEmpty()
					&& ((Collection) v).iterator().next() instanceof DynamicData)) {
				for (Object d : (Collection) v)
					o.put(((DynamicData) d).getName(), toJSON(((DynamicData) d).getValue(), cr));
				continue;
			}
			if (a != null && v != null && cr != null) {
				AppResourceAnn fa = f.getAnnotation(AppResourceAnn.class);
				ResourceBundle rb = fa != null && fa.useAppResource() && appRb != null ? appRb : cr.getResourceBundle();
				if (a.attrValueByKey().length() > 0)
					v = text(rb, a.attrValueByKey(), v.toString());
				else if (a.attrValueAsKey() || a.keyPrefix().length() > 0 || a.keySuffix().length() > 0)
					v = text(rb, a.keyPrefix() + v + a.keySuffix(), a.labelWhenKeyNotFound().length() > 0 ? a.labelWhenKeyNotFound() : v.toString());
				// Truncation runs after translation, so the localized text is cut: maxSize 5 turns
				// "Approved" into "Appro".
				if (a.maxSize() > 0 && a.truncate() && v.toString().length() > a.maxSize())
					v = v.toString().substring(0, a.maxSize());
			}
			o.put(f.getName(), toJSON(v, cr));
		}
		return o;
	}

	private static String text(ResourceBundle rb, String key, String def) {
		if (rb == null)
			return def;
		try {
			return rb.getString(key);
		} catch (MissingResourceException e) {
			return def;
		}
	}

	private static Object get(Object bean, String name) {
		// The search starts at the runtime class, so a field redeclared in a subclass shadows the
		// superclass one; an access failure yields null instead of an exception.
		for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(bean);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
}
