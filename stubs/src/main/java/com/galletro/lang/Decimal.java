/*
 * Stands in for the OpenEdge data-type library (com.galletro.lang), which no registry serves.
 * Only the members that the code calls.
 */
package com.galletro.lang;

import java.io.Serializable;
import java.math.BigDecimal;

/** ABL DECIMAL value. */
public class Decimal implements Serializable {
    private static final long serialVersionUID = 1L;
    private BigDecimal value;

    public Decimal(BigDecimal value) {
        this.value = value;
    }

    public BigDecimal getValue() {
        return value;
    }

    /** Number of significant digits of the value, 0 for null. */
    public int getPrecision() {
        return value == null ? 0 : value.precision();
    }

    /** Digits after the decimal point, 0 for null. */
    public int getScale() {
        return value == null ? 0 : value.scale();
    }
}
