package com.tonbeller.jpivot.olap.navi;

import com.tonbeller.jpivot.olap.model.Hierarchy;
import com.tonbeller.jpivot.olap.model.Member;

/* Stand-in for JPivot (com.tonbeller.jpivot), which no registry serves: only the members the analysis module (008) calls. */
public interface MemberTree {
    Member[] getRootMembers(Hierarchy hierarchy);

    Member getParent(Member member);
}
