/*
 * Two kinds of dimension, each with the display text that Dimension.toString prints, such as
 * "StandardDimension".
 */
package com.pelvinor.be.analysis;

public enum DimensionType {
    STD_DIM("StandardDimension"), TIME_DIM("TimeDimension");

    private String type;

    private DimensionType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
