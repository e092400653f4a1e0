/*
 * Shared argument checks and error wrapping for the object-graph services. Every check throws
 * RuntimeException rather than returning a status, so callers treat a normal return as success.
 */
package com.pelvinor.sbm.objectgraph.util;

import java.util.Formatter;
import java.util.Map;

public class OGSUtil {
	
	/**
	 * Formats the message with printf-style params through java.util.Formatter, keeps th as the
	 * cause, and never returns normally.
	 */
	public static void throwException(Throwable th, String message,Object... params) { 
		Formatter formatter = new Formatter();
		formatter.format(message, params);
		throw new RuntimeException(formatter.toString(),th);
	}
	
	public static void validate(Object obj, String expression) {
		// The expression is checked before the object, so when both are bad the expression message
		// is the one reported.
		validate(expression);
		if (obj == null) throw new RuntimeException("Invalid object specified");
	}
	
	public static void validate(Object obj, String expression, Object value) {
		validate(expression);
		if (obj == null) throw new RuntimeException("Invalid object specified");	   
		
	}
	
	public static void validate(Object obj, String expression, Class type) {
		validate(obj, expression);		
		if (type == null) throw new RuntimeException("Invalid type [" + type + "]specified");				
	}
	
	public static void validate(Object obj) {
		if (obj == null) throw new RuntimeException("Invalid object [" + obj + "] specified");
	}
	
	public static void validate(Map<?,?> map) {			
		if (null == map || map.isEmpty()) {
			throw new RuntimeException("Invalid map [" + map + "] specified");
		}
	}
	
	public static void validate(String str) {
		if (!isValidStr(str)) {
			throw new RuntimeException("Invalid expression [" + str + "] specified");
		}
	}
	
	public static boolean isValidStr(String str) {
		// Whitespace-only input counts as invalid, so "  " fails.
		if ((str == null)|| "".equals(str.trim())) return false;
		return true;
	}
	
	public static void validateExpr(String expr) {
		validate(expr);
		int ix = expr.indexOf('.');
		// 'user.name' passes. '.name', 'name' and '${user.name}' all fail, the last because of its
		// '${' prefix.
		if ((ix == -1) || (ix == 0) || expr.startsWith("${")) { 
			throw new RuntimeException("Invalid expression [" + expr + "] specified");
		}
	}
	
}//EOF
