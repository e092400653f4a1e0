/*
 * Reads, writes, type-checks and regex-validates values in an object graph with Spring Expression
 * Language, using the one SpelExpressionParser built in the constructor. Most paths first pass the
 * expression through addNullSafety, which turns each navigation dot into the SpEL safe-navigation
 * operator, so a null link along the path yields null instead of an error. Any failure inside a
 * try block is wrapped by OGSUtil.throwException, including this class's own checks. That method
 * always throws, so the trailing returns after the catch blocks are not reached.
 */
package com.pelvinor.sbm.objectgraph.spel;

import com.pelvinor.sbm.objectgraph.service.ObjectGraphService;
import com.pelvinor.sbm.objectgraph.spel.util.ExpressionParserContext;
import com.pelvinor.sbm.objectgraph.util.OGSUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.expression.Expression;
import org.springframework.expression.ParserContext;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

public class SpelObjectGraphService extends ObjectGraphService {

	private SpelExpressionParser spelExpressionParser = null;

	public SpelObjectGraphService() {
		this.spelExpressionParser = new SpelExpressionParser();
	}

	public Object getValue(Object obj, String ogExpr) {
		OGSUtil.validate(obj);
		String expr = addNullSafety(ogExpr);
		try {
			Expression exp = getExpressionParser().parseExpression(expr);
			return exp.getValue(obj);
		} catch (Throwable th) {
			OGSUtil.throwException(th, "Failed to get the value for the expression [%s]",ogExpr);
		}
		return null;
	}

	public Map<String, Object> getValue(Object obj, List<String> ogExpr) {
		OGSUtil.validate(obj);
		if(ogExpr == null || ogExpr.isEmpty()) throw new RuntimeException("Invalid expression list specified");
		
		Map<String, Object> resultMap = new HashMap<String, Object>();
		for (String expr : ogExpr) {		
			// Rewriting again inside getValue is harmless: once 'a.b' has become 'a?.b', the dot
			// is preceded by '?' and no longer matches.
			String exprsn = addNullSafety(expr);
			Object value = getValue(obj, exprsn);			
			// Keys are the caller's original expressions, so duplicate expressions collapse to one
			// entry. One failing expression aborts the whole call.
			resultMap.put(expr,value);
		}
		return resultMap;
	}

	public <T> T getValue(Object obj, String ogExpr, Class<T> resultType) {
		OGSUtil.validate(obj);
		String expression = addNullSafety(ogExpr);
		try {
			Expression exp = getExpressionParser().parseExpression(expression);
			// The null check comes after parsing, so a malformed expression still throws even when
			// no result type is given.
			if (resultType == null) return null;
			return exp.getValue(obj, resultType);
		} catch (Throwable th) {
			OGSUtil.throwException(th, "Failed to get the value for the expression [%s]",ogExpr);
		}
		return null;
	}

	/**
	 * Unlike the getValue methods, this path applies no safe-navigation rewrite. The expression is
	 * evaluated against a fresh context with no root object, so only the variables from varValues
	 * are available.
	 */
	public Object evaluateExpr(String qOgExpr, Map<String, Object> varValues) {
		if (varValues == null || varValues.isEmpty()) throw new RuntimeException("Invalid map of data specified");

		// For example, '${name}' becomes '${#name}', a SpEL variable reference. '${#name}' is left
		// as it is, because the character after '${' must not be '#'.
		String expression = prepareExpr(qOgExpr);
		try {
			StandardEvaluationContext context = new StandardEvaluationContext();
			context.setVariables(varValues);
			Expression exp = getExpressionParser().parseExpression(expression, new ExpressionParserContext());
			return exp.getValue(context);
		} catch (Throwable th) {
			OGSUtil.throwException(th, "Failed to get the value for the expression [%s]",qOgExpr);
		}
		return null;
	}

	public Object evaluateExprX(String qOgExpr, Object varValue) {
		OGSUtil.validate(varValue);
		OGSUtil.validateExpr(qOgExpr);	
		// Drops the first segment and evaluates the rest against varValue, so 'user.address.city'
		// becomes 'address?.city'. validateExpr has already ensured that a dot exists after index
		// 0.
		int ix = qOgExpr.indexOf('.');
		String relExpr = qOgExpr.substring(ix+1); 
		String expr = addNullSafety(relExpr);
		return getValue(varValue, expr);
	}

	public void setValue(Object obj, String relOgExpr,Object value) {
		OGSUtil.validate(obj);
		String expression = addNullSafety(relOgExpr);
		try {
			Expression exp = getExpressionParser().parseExpression(expression);
			exp.setValue(obj,value);
		} catch (Throwable th) {
			OGSUtil.throwException(th, "Failed to set the value [%s] for the" + "expression [%s]",value,relOgExpr);
		}
	}

	/**
	 * Entries are applied in the map's iteration order. If one entry fails, the entries set before
	 * it stay applied.
	 */
	public void setValues(Object obj, Map<String, Object> attrExprValueMap) {
		OGSUtil.validate(obj);
		OGSUtil.validate(attrExprValueMap);

		for (Map.Entry<String, Object> attrExprValue : attrExprValueMap.entrySet()) {
			setValue(obj, attrExprValue.getKey(), attrExprValue.getValue());
		}
	}
	
	public boolean validate(Object obj, String relOgExpr, String regex) {
		OGSUtil.validate(obj);
		OGSUtil.validate(regex);
		String expression = addNullSafety(relOgExpr);
		try {
			Object result = getValue(obj, expression);
			// Because this throw happens inside the try block, the caller receives it wrapped with
			// the validation message.
			if ((result == null) || !(result instanceof String)) {
				throw new RuntimeException("Invalid result[" + result + "] " 
							+ " from expression [" + relOgExpr + "]" + " evaluation.");
			} 
			// match directly instead of building an expression from the values
			boolean status = ((String) result).matches(regex);
			if (!status) return false;
			return true;
		} catch (Throwable th) {
			OGSUtil.throwException(th, "Failed to validate the result evaluated from expression [%s] "
						+ "with regular expression [%s]", relOgExpr, regex);
		}
		return false;
	}

	public Class<?> getValueType(Object obj, String relOgExpr) {
		OGSUtil.validate(obj);
		OGSUtil.validate(relOgExpr);
		try {
			SpelExpressionParser parser = getExpressionParser();
			// parseRaw uses the expression as given, without the safe-navigation rewrite.
			return parser.parseRaw(relOgExpr).getValueType(obj);
		} catch (Throwable th) {
			OGSUtil.throwException(th, "Failed to get the result type from expression "
						+ "[%s] evaluation against object [%s] ", relOgExpr,obj);
		}
		return null;
	}

	public boolean isValidType(Object obj, String relOgExpr, Class clazz) {
		Class<?> cls = getValueType(obj, relOgExpr);
		if (clazz == null || cls == null) {
			throw new RuntimeException("Invalid class type specified");
		}		
		// An exact match, or a clazz that is a supertype of the value type, passes. With clazz
		// Number and a value type of Integer, isAssignableFrom returns true.
		if (clazz != cls) { 
			if (!clazz.isAssignableFrom(cls)) return false;
		}
		return true;
	}
	
	public void setProvider(String provider) {
		// Assigns the provider field inherited from ObjectGraphService.
		this.provider = provider;
	}

	private String addNullSafety(String expr) {
		OGSUtil.validate(expr);
		// Inserts '?' before every dot that follows some other character, so 'order.customer.name'
		// becomes 'order?.customer?.name'.
		return expr.replaceAll("([^?])\\.", "$1?.");
	}

	private String prepareExpr(String expr) {
		OGSUtil.validate(expr);
		return expr.replaceAll("\\$\\{([^#])", "\\${#$1");
	}
	
	private SpelExpressionParser getExpressionParser() {
		return spelExpressionParser;
	}
	
	private ParserContext getParserContext() {
		return new ExpressionParserContext();
	}
	
}//EOF
