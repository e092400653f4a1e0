/*
 * Marker interface with no methods that groups expression types such as KeyExpression.
 */
package com.pelvinor.be.analysis;

public interface Expression {

}
