package com.tonbeller.jpivot.mondrian;

import com.tonbeller.jpivot.olap.model.Member;
import com.tonbeller.jpivot.olap.model.OlapModel;
import com.tonbeller.jpivot.olap.model.Result;

import java.util.HashMap;
import java.util.Map;

/* Stand-in for JPivot (com.tonbeller.jpivot), which no registry serves: only the members the analysis module (008) calls. */
public class MondrianModel implements OlapModel {
    private final Result result;
    private final Member[] measures;
    private final Map<String, Object> extensions = new HashMap<String, Object>();

    /** An in-memory model: a fixed result, its measures and the extensions added by id. */
    public MondrianModel(Result result, Member[] measures) {
        this.result = result;
        this.measures = measures;
    }

    public void addExtension(String id, Object extension) {
        extensions.put(id, extension);
    }

    public Result getResult() {
        return result;
    }

    public Object getExtension(String name) {
        return extensions.get(name);
    }

    public Member[] getMeasures() {
        return measures;
    }

    public OlapModel getRootModel() {
        return this;
    }
}
