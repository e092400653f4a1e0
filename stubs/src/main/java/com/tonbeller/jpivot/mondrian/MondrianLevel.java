package com.tonbeller.jpivot.mondrian;

import com.tonbeller.jpivot.olap.model.Hierarchy;
import com.tonbeller.jpivot.olap.model.Level;

/* Stand-in for JPivot (com.tonbeller.jpivot), which no registry serves: only the members the analysis module (008) calls. */
public class MondrianLevel implements Level {
    private final String label;
    private final Hierarchy hierarchy;

    public MondrianLevel(String label, Hierarchy hierarchy) {
        this.label = label;
        this.hierarchy = hierarchy;
    }

    public Hierarchy getHierarchy() {
        return hierarchy;
    }

    public String getLabel() {
        return label;
    }
}
