package com.pelvinor.common.script;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Turns a Java condition over data slot names (condition type 203) into strict-Java BeanShell
 * code. Each data slot the condition names becomes a typed local read through the
 * <code>jst</code> variable (JSTools) that the engine declares before running the code; the
 * value of the condition is returned.
 */
public class ScriptBuilder {

	private ScriptBuilder() {
	}

	/**
	 * @param name
	 *            name of the owning object (step or link), put in a comment
	 * @param condition
	 *            the Java expression
	 * @param dsTypes
	 *            data slot name to data slot type (LONG, STRING, ...)
	 */
	public static String generateJava(String name, String condition, Map dsTypes) {
		return generateJava(name, condition, dsTypes, false);
	}

	/**
	 * As above; with <code>fromContext</code> each variable is read from the <code>ctx</code> map
	 * (name to value) that {@link ScriptRunner} declares, instead of through <code>jst</code>.
	 */
	public static String generateJava(String name, String condition, Map dsTypes, boolean fromContext) {
		StringBuilder code = new StringBuilder(200);
		code.append("// condition of ").append(name).append('\n');
		for (Map.Entry<String, String> ds : getUsedVariableMap(condition, dsTypes).entrySet()) {
			code.append(declaration(ds.getKey(), ds.getValue().toUpperCase(), fromContext)).append('\n');
		}
		code.append("return (").append(condition).append(");\n");
		return code.toString();
	}

	/**
	 * The entries of <code>dsTypes</code> whose name occurs (as a word) in the condition, sorted
	 * by name, so the same condition always gives the same code.
	 */
	public static Map<String, String> getUsedVariableMap(String condition, Map dsTypes) {
		Map<String, String> used = new TreeMap<String, String>();
		if (dsTypes != null) {
			for (Iterator it = dsTypes.keySet().iterator(); it.hasNext();) {
				String dsName = (String) it.next();
				if (Pattern.compile("\\b" + Pattern.quote(dsName) + "\\b").matcher(condition).find()) {
					used.put(dsName, String.valueOf(dsTypes.get(dsName)));
				}
			}
		}
		return used;
	}

	private static String declaration(String dsName, String type, boolean fromContext) {
		String javaType;
		String getter;
		if ("LONG".equals(type)) {
			javaType = "long";
			getter = "getLongDataSlot";
		} else if ("DOUBLE".equals(type)) {
			javaType = "double";
			getter = "getDoubleDataSlot";
		} else if ("BOOLEAN".equals(type)) {
			javaType = "boolean";
			getter = "getBooleanDataSlot";
		} else if ("STRING".equals(type) || "STRING_MULTI".equals(type)) {
			javaType = "String";
			getter = "getStringDataSlot";
		} else if ("URL".equals(type)) {
			javaType = "String";
			getter = "getURLDataSlot";
		} else if ("DATETIME".equals(type)) {
			javaType = "com.pelvinor.sbm.bizlogic.server.svo.DateTime";
			getter = "getDateTimeDataSlot";
		} else if ("DECIMAL".equals(type) || "CURRENCY".equals(type)) {
			javaType = "com.pelvinor.sbm.bizlogic.server.svo.Decimal";
			getter = "getDecimalDataSlot";
		} else if ("XML".equals(type)) {
			javaType = "com.pelvinor.sbm.bizlogic.server.svo.XML";
			getter = "getXMLDataSlot";
		} else {
			javaType = "Object";
			getter = "getObjectDataSlot";
		}
		if (fromContext) {
			String value = "ctx.get(\"" + dsName + "\")";
			if ("long".equals(javaType) || "double".equals(javaType)) {
				value = "((Number) " + value + ")." + javaType + "Value()";
			} else if ("boolean".equals(javaType)) {
				value = "((Boolean) " + value + ").booleanValue()";
			} else if (!"Object".equals(javaType)) {
				value = "(" + javaType + ") " + value;
			}
			return javaType + " " + dsName + " = " + value + ";";
		}
		return javaType + " " + dsName + " = jst." + getter + "(\"" + dsName + "\");";
	}
}
