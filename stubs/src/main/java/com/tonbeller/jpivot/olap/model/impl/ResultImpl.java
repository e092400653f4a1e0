package com.tonbeller.jpivot.olap.model.impl;

import com.tonbeller.jpivot.olap.model.Axis;
import com.tonbeller.jpivot.olap.model.Result;

import java.util.List;

/* Stand-in for JPivot (com.tonbeller.jpivot), which no registry serves: only the members the analysis module (008) calls. */
public class ResultImpl implements Result {
    private final Axis[] axes;
    private final List cells;
    private final Axis slicer;

    /** cells in row order: the cell of column c, row r is at r * columns + c. */
    public ResultImpl(Axis[] axes, List cells, Axis slicer) {
        this.axes = axes;
        this.cells = cells;
        this.slicer = slicer;
    }

    public Axis[] getAxes() {
        return axes;
    }

    public List getCells() {
        return cells;
    }

    public Axis getSlicer() {
        return slicer;
    }
}
