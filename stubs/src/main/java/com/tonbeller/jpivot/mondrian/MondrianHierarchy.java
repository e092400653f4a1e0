package com.tonbeller.jpivot.mondrian;

import com.tonbeller.jpivot.olap.model.Dimension;
import com.tonbeller.jpivot.olap.model.Hierarchy;

/* Stand-in for JPivot (com.tonbeller.jpivot), which no registry serves: only the members the analysis module (008) calls. */
public class MondrianHierarchy implements Hierarchy {
    private final Dimension dimension;

    public MondrianHierarchy(Dimension dimension) {
        this.dimension = dimension;
    }

    public Dimension getDimension() {
        return dimension;
    }

    public String getLabel() {
        return dimension.getLabel();
    }
}
