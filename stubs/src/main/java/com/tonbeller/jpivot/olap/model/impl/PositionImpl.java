package com.tonbeller.jpivot.olap.model.impl;

import com.tonbeller.jpivot.olap.model.*;

/* Stand-in for JPivot (com.tonbeller.jpivot), which no registry serves: only the members the analysis module (008) calls. */
public class PositionImpl implements Position {
    private final Member[] members;

    public PositionImpl(Member[] members) {
        this.members = members;
    }

    public Member[] getMembers() {
        return members;
    }
}
