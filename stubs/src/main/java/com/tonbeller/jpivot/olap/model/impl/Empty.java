package com.tonbeller.jpivot.olap.model.impl;

import com.tonbeller.jpivot.olap.model.Axis;
import com.tonbeller.jpivot.olap.model.Member;
import com.tonbeller.jpivot.olap.model.OlapModel;
import com.tonbeller.jpivot.olap.model.Result;

import java.util.Collections;
import java.util.List;

/* Stand-in for JPivot (com.tonbeller.jpivot), which no registry serves: only the members the analysis module (008) calls. */
public class Empty {

    /** The model of a query without a result: no axes, no cells. */
    public static class EmptyModel implements OlapModel {
        public Result getResult() {
            return new Result() {
                public Axis[] getAxes() {
                    return new Axis[0];
                }

                public List getCells() {
                    return Collections.EMPTY_LIST;
                }

                public Axis getSlicer() {
                    return null;
                }
            };
        }

        public Object getExtension(String name) {
            return null;
        }

        public Member[] getMeasures() {
            return new Member[0];
        }

        public OlapModel getRootModel() {
            return this;
        }
    }
}
