package com.tonbeller.jpivot.mondrian;

import com.tonbeller.jpivot.olap.model.Dimension;

/* Stand-in for JPivot (com.tonbeller.jpivot), which no registry serves: only the members the analysis module (008) calls. */
public class MondrianDimension implements Dimension {
    private final mondrian.olap.Dimension monDimension;

    public MondrianDimension(mondrian.olap.Dimension monDimension) {
        this.monDimension = monDimension;
    }

    public mondrian.olap.Dimension getMonDimension() {
        return monDimension;
    }

    public String getLabel() {
        return monDimension.getName();
    }
}
