package com.tonbeller.jpivot.olap.model.impl;

import com.tonbeller.jpivot.olap.model.*;

/* Stand-in for JPivot (com.tonbeller.jpivot), which no registry serves: only the members the analysis module (008) calls. */
public class CellImpl implements Cell {
    private final Object value;

    public CellImpl(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
