package com.pelvinor.sbm.objectgraph.service;

import java.util.List;
import java.util.Map;

/**
 * Declares the behavior of an Object Graph Service
 */
public interface IObjectGraphService {
    /**
     * Gets the value from an object for the specified expression
     * 
     * @param obj
     *            Instance of an object
     * 
     * @param relOgExpr
     *            Expression relative to the Object
     * 
     * @return Instance of an Object
     */
    public Object getValue(Object obj, String relOgExpr);

    /**
     * Gets the value from an object for the specified expression and result
     * Type
     * 
     * @param obj
     *            Instance of an object
     * 
     * @param relOgExpr
     *            Expression relative to the Object
     * 
     * @param resultType
     *            Type of the result expected
     * 
     * @return Instance of an Object
     */
    public <T> T getValue(Object obj, String relOgExpr, Class<T> resultType);
    
    /**
     * Gets the values from an object for the specified list of expression
     * 
     * @param obj
     *            Instance of an object
     * 
     * @param relOgExpr
     *            List of expressions relative to the Object
     * 
     * @return Map of each expression to its value
     */
    public Map<String, Object> getValue(Object obj, List<String> relOgExpr);

    /**
     * Evaluates the value of the given expression against specified set of
     * values
     * 
     * @param qOgExpr
     *            Qualified Expression
     * 
     * @param values
     *            Map of variable names to their values
     * @return Instance of an Object
     */
    public Object evaluateExpr(String qOgExpr, Map<String, Object> values);
    
    /**
     * Evaluates the value of the given expression against the specified
     * object
     * 
     * @param qOgExpr
     *            Qualified Expression
     * 
     * @param value
     *            Object bound to the first segment of the expression
     * @return Instance of an Object
     */
    public Object evaluateExprX(String qOgExpr, Object value);
    
    /**
     * Sets the value on the given object for the specified expression
     * 
     * @param obj
     *            Instance of an object
     * 
     * @param relOgExpr
     *            Expression relative to the Object
     * 
     * @param value
     *            Value to be assigned to the Object
     */
    public void setValue(Object obj, String relOgExpr, Object value);

    /**
     * Sets the values on the given object for the specified expressions
     * 
     * @param obj
     *            Instance of an object
     * 
     * @param attrExprValueMap
     *            Map of expressions relative to the Object to their values
     */
    public void setValues(Object obj, Map<String, Object> attrExprValueMap);

    /**
     * Validates the value of the given object of the expression against the
     * specified regular expression
     * 
     * @param obj
     *            Instance of an object
     * 
     * @param ogExpr
     *            Expression relative to the Object
     * 
     * @param regex
     *            Regular expression to validate against
     */
    public boolean validate(Object obj, String ogExpr, String regex);

    /**
     * Gets the type of the value of the given object for the expression
     * 
     * @param obj
     *            Instance of an object
     * 
     * @param relOgExpr
     *            Expression relative to the Object
     */
    public Class getValueType(Object obj, String relOgExpr);

    /**
     * Checks whether the type of the value of the given object for the
     * expression is the specified class or a subtype of it
     * 
     * @param obj
     *            Instance of an object
     * 
     * @param relOgExpr
     *            Expression relative to the Object
     * 
     * @param clazz
     *            Expected type
     */
    public boolean isValidType(Object obj, String relOgExpr, Class clazz);

    /**
     * Gets the provider type
     * 
     * @return provider type
     */
    public String getProviderType();
}
