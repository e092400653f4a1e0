package com.tonbeller.jpivot.mondrian;

import com.tonbeller.jpivot.olap.model.Level;
import com.tonbeller.jpivot.olap.model.Member;

/* Stand-in for JPivot (com.tonbeller.jpivot), which no registry serves: only the members the analysis module (008) calls. */
public class MondrianMember implements Member {
    private final String label;
    private final Level level;
    private final MondrianMember parent;

    /** parent is null for a root member. */
    public MondrianMember(String label, Level level, MondrianMember parent) {
        this.label = label;
        this.level = level;
        this.parent = parent;
    }

    public MondrianMember getParent() {
        return parent;
    }

    public Level getLevel() {
        return level;
    }

    public int getRootDistance() {
        return parent == null ? 0 : parent.getRootDistance() + 1;
    }

    public String getLabel() {
        return label;
    }
}
