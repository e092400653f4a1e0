package com.tonbeller.jpivot.mondrian;

import com.tonbeller.jpivot.olap.model.Axis;
import com.tonbeller.jpivot.olap.model.Hierarchy;
import com.tonbeller.jpivot.olap.model.Member;
import com.tonbeller.jpivot.olap.model.OlapException;
import com.tonbeller.jpivot.olap.model.OlapModel;
import com.tonbeller.jpivot.olap.model.Position;
import com.tonbeller.jpivot.olap.navi.PlaceMembersOnAxes;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for JPivot (com.tonbeller.jpivot), which no registry serves: only the members the analysis module (008) calls. */
public class MondrianPlaceMembers implements PlaceMembersOnAxes {
    private final OlapModel model;

    public MondrianPlaceMembers(OlapModel model) {
        this.model = model;
    }

    public List findVisibleMembers(Hierarchy hierarchy) {
        List members = new ArrayList();
        try {
            for (Axis axis : model.getResult().getAxes()) {
                for (Object p : axis.getPositions()) {
                    for (Member m : ((Position) p).getMembers()) {
                        if (m.getLevel().getHierarchy() == hierarchy && !members.contains(m)) {
                            members.add(m);
                        }
                    }
                }
            }
        } catch (OlapException e) {
            throw new RuntimeException(e);
        }
        return members;
    }
}
