/*
 * Abstract base for object graph services. It redeclares every IObjectGraphService operation as
 * abstract and adds only the provider name, which subclasses store through setProvider and
 * getProviderType returns. OGSFactory calls setProvider right after it creates each cached
 * instance. An instance built directly therefore reports null until setProvider is called, unless
 * a subclass sets the name itself.
 */
package com.pelvinor.sbm.objectgraph.service;

import java.util.List;
import java.util.Map;

/**
 * Base implementation of an Object Graph Service
 */
public abstract class ObjectGraphService implements IObjectGraphService {
    /**
     * Shared with subclasses, which write it in setProvider; null until then.
     */
    protected String provider = null;
    
    @Override
    public abstract Object getValue(Object obj, String relOgExpr);
    @Override
    public abstract <T> T getValue(Object obj, String relOgExpr, Class<T> resultType);
    @Override
    public abstract Map<String, Object> getValue(Object obj, List<String> relOgExpr);
    @Override
    public abstract Object evaluateExpr(String qOgExpr, Map<String, Object> values);
    @Override
    public abstract Object evaluateExprX(String qOgExpr, Object value);
    @Override
    public abstract void setValue(Object obj, String relOgExpr, Object value);
    @Override
    public abstract void setValues(Object obj, Map<String, Object> attrExprValueMap);
    @Override
    public abstract boolean validate(Object obj, String ogExpr, String regex);
    @Override
    public abstract Class getValueType(Object obj, String relOgExpr);
    @Override
    public abstract boolean isValidType(Object obj, String relOgExpr, Class clazz);

    @Override
    public String getProviderType() {
        return provider;
    }

    public abstract void setProvider(String provider);
}
