package com.tonbeller.jpivot.tags;

import com.tonbeller.jpivot.olap.model.Member;
import com.tonbeller.jpivot.olap.model.OlapException;
import com.tonbeller.jpivot.olap.model.OlapModel;
import com.tonbeller.jpivot.olap.model.Result;

/* Stand-in for JPivot (com.tonbeller.jpivot), which no registry serves: only the members the analysis module (008) calls. */
public class OlapModelProxy implements OlapModel {
    private final OlapModel delegate;

    public OlapModelProxy(OlapModel delegate) {
        this.delegate = delegate;
    }

    public Result getResult() throws OlapException {
        return delegate.getResult();
    }

    public Object getExtension(String name) {
        return delegate.getExtension(name);
    }

    public Member[] getMeasures() {
        return delegate.getMeasures();
    }

    public OlapModel getRootModel() {
        return delegate.getRootModel();
    }
}
