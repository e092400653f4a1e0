package com.tonbeller.jpivot.olap.model.impl;

import com.tonbeller.jpivot.olap.model.*;

/* Stand-in for JPivot (com.tonbeller.jpivot), which no registry serves: only the members the analysis module (008) calls. */
public class AxisImpl implements Axis {
    private final java.util.List positions;

    public AxisImpl(java.util.List positions) {
        this.positions = positions;
    }

    public java.util.List getPositions() {
        return positions;
    }
}
