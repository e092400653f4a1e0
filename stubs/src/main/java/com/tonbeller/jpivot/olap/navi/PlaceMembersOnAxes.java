package com.tonbeller.jpivot.olap.navi;

import com.tonbeller.jpivot.olap.model.Hierarchy;

import java.util.List;

/* Stand-in for JPivot (com.tonbeller.jpivot), which no registry serves: only the members the analysis module (008) calls. */
public interface PlaceMembersOnAxes {
    /** The members of the hierarchy shown on the axes of the current result. */
    List findVisibleMembers(Hierarchy hierarchy);
}
