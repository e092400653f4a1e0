package com.pelvinor.sbm.objectgraph.spel.util;

import org.springframework.expression.ParserContext;

/**
 * Template parser context for the object-graph expressions: expressions are written as ${...}.
 */
public class ExpressionParserContext implements ParserContext {

	public boolean isTemplate() {
		return true;
	}

	public String getExpressionPrefix() {
		return "${";
	}

	public String getExpressionSuffix() {
		return "}";
	}
}
