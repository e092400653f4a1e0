package com.tonbeller.jpivot.olap.query;

import com.tonbeller.jpivot.olap.model.Hierarchy;
import com.tonbeller.jpivot.olap.model.Member;

/* Stand-in for JPivot (com.tonbeller.jpivot), which no registry serves: only the members the analysis module (008) calls. */
public interface DrillReplaceExt {
    boolean canDrillUp(Hierarchy hierarchy);

    void drillUp(Hierarchy hierarchy);

    boolean canDrillDown(Member member);

    void drillDown(Member member);
}
