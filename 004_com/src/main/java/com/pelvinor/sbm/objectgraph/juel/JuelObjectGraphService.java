/*
 * Reads, writes and type-checks properties of an object graph through JUEL expressions. Each call
 * that takes a relative path binds the target object to the variable boObj in a fresh
 * SimpleContext. prepareExpr turns the path into an expression on boObj, and the private getValue
 * or setValue helper evaluates it against that context. evaluateExpr and evaluateExprX instead
 * bind caller-named variables. The one piece of per-instance state is the ExpressionFactory built
 * by the constructor, which every evaluating method reuses. Evaluation failures go to
 * OGSUtil.throwException with a formatted message.
 */
package com.pelvinor.sbm.objectgraph.juel;

import com.pelvinor.sbm.objectgraph.service.ObjectGraphService;
import com.pelvinor.sbm.objectgraph.util.OGSUtil;

import de.odysseus.el.ExpressionFactoryImpl;
import de.odysseus.el.util.SimpleContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.el.ELContext;
import javax.el.ExpressionFactory;
import javax.el.ValueExpression;

/**
 * Provides implementation of Object Graph Service using JUEL Provider (de.odysseus.el)
 *
 */
public class JuelObjectGraphService extends ObjectGraphService {
    /**
     * Set once by a constructor and never replaced; contexts, by contrast, are created anew on
     * every call.
     */
    private ExpressionFactory expressionFactory = null;

    public JuelObjectGraphService() {
        expressionFactory = new ExpressionFactoryImpl(getDefaultProps());
    }

    /**
     * Each map value is turned into text with toString, so a null value throws
     * NullPointerException before any factory exists. A null map is rejected outright.
     */
    public JuelObjectGraphService(Map<String, Object> props) {
        if (props == null) {
            throw new RuntimeException("Invalid properties specified");
        }

        Properties properties = new Properties();
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            properties.put(entry.getKey(), entry.getValue().toString());
        }

        expressionFactory = new ExpressionFactoryImpl(properties);
    }

    /*
     * @see
     * com.pelvinor.sbm.objectgraph.service.ObjectGraphService#getValue(java.
     * lang.Object, java.lang.String)
     */
    @Override
    public Object getValue(Object obj, String relOgExpr) {
        OGSUtil.validate(obj, relOgExpr);

        SimpleContext context = new SimpleContext();
        // Wrapping the object as a constant ValueExpression makes boObj resolve to it. For
        // example, the path address.city is then evaluated as #{boObj.address.city}.
        ValueExpression expr = getExpressionFactory().createValueExpression(
                obj, Object.class);
        context.setVariable("boObj", expr);

        return getValue(context, relOgExpr, Object.class);
    }

    /*
     * @see
     * com.pelvinor.sbm.objectgraph.service.ObjectGraphService#getValue(java.
     * lang.Object, java.lang.String, java.lang.Class)
     */
    @Override
    public <T> T getValue(Object obj, String relOgExpr, Class<T> resultType) {
        // Because the expression is created with resultType as its expected type, EL coerces the
        // result to it. For example, a numeric property read with String.class comes back as its
        // text.
        OGSUtil.validate(obj, relOgExpr, resultType);

        SimpleContext context = new SimpleContext();
        ValueExpression expr = getExpressionFactory().createValueExpression(
                obj, Object.class);
        context.setVariable("boObj", expr);

        return getValue(context, relOgExpr, resultType);
    }

    /*
     * @see com.pelvinor.sbm.objectgraph.service.ObjectGraphService#getValue(java.lang.Object, java.util.List)
     */
    @Override
    public Map<String, Object> getValue(Object obj, List<String> relOgExpr) {
        OGSUtil.validate(obj);

        // A null or empty list is rejected before anything is evaluated.
        if ((relOgExpr == null) || relOgExpr.isEmpty()) {
            throw new RuntimeException("Invalid expression list specified");
        }

        Map<String, Object> resultMap = new HashMap<String, Object>();

        // Each expression is validated and evaluated in its own context through the three-argument
        // getValue. Results are keyed by expression text, so a duplicate expression yields a
        // single map entry.
        for (String expr : relOgExpr) {
            Object value = getValue(obj, expr, Object.class);
            resultMap.put(expr, value);
        }
        return resultMap;
    }

    /*
     * @see
     * com.pelvinor.sbm.objectgraph.service.ObjectGraphService#evaluateExpr(java
     * .lang.String , java.util.Map)
     */
    @Override
    public Object evaluateExpr(String qOgExpr, Map<String, Object> varValues) {
        OGSUtil.validate(qOgExpr);

        // Unlike the relative-path methods, there is no boObj here: every map key becomes a
        // variable name bound to its value.
        if (varValues == null || varValues.isEmpty()) {
            throw new RuntimeException("Invalid map of data specified");
        }

        ValueExpression valueExpr = null;
        SimpleContext context = null;

        try {
            context = new SimpleContext();

            for (Map.Entry<String, Object> entry : varValues.entrySet()) {
                ValueExpression expr = getExpressionFactory()
                        .createValueExpression(entry.getValue(), Object.class);
                context.setVariable(entry.getKey(), expr);
            }

            // qOgExpr is parsed exactly as given, so it must carry its own ${} or #{} delimiters
            // to refer to those variables.
            valueExpr = getExpressionFactory().createValueExpression(context,
                    qOgExpr, Object.class);
            return valueExpr.getValue(context);
        } catch (Throwable th) {
            OGSUtil.throwException(th,
                    "Failed to evaluate the value for expression [%s]", qOgExpr);
        } finally {
            context = null;
            valueExpr = null;
        }

        // Reached only if OGSUtil.throwException returns without throwing.
        return null;
    }

    /*
     * @see
     * com.pelvinor.sbm.objectgraph.service.ObjectGraphService#evaluateExprX(java
     * .lang.String ,java.lang.Object)
     */
    @Override
    public Object evaluateExprX(String qOgExpr, Object varValue) {
        OGSUtil.validate(varValue);
        OGSUtil.validateExpr(qOgExpr);

        // The segment before the first '.' names the variable bound to varValue
        int dotIndex = qOgExpr.indexOf('.');
        // If qOgExpr has no dot, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException here, outside the try block.
        String varName = qOgExpr.substring(0, dotIndex);

        // The caller writes the expression without delimiters. For example, order.total binds
        // varValue as order and evaluates ${order.total}.
        StringBuilder expr = new StringBuilder("${");
        expr.append(qOgExpr).append("}");

        ValueExpression valueExpr = null;
        SimpleContext context = null;

        try {
            context = new SimpleContext();

            ValueExpression vExpr = getExpressionFactory()
                    .createValueExpression(varValue, Object.class);
            context.setVariable(varName, vExpr);

            valueExpr = getExpressionFactory().createValueExpression(context,
                    expr.toString(), Object.class);
            return valueExpr.getValue(context);
        } catch (Throwable th) {
            OGSUtil.throwException(th,
                    "Failed to evaluate the value for expression [%s]", qOgExpr);
        } finally {
            context = null;
            valueExpr = null;
        }

        return null;
    }

    /*
     * @see
     * com.pelvinor.sbm.objectgraph.service.ObjectGraphService#setValue(java.
     * lang.Object, java.lang.String, java.lang.Object)
     */
    @Override
    public void setValue(Object obj, String relOgExpr, Object value) {
        OGSUtil.validate(obj, relOgExpr, value);

        SimpleContext context = new SimpleContext();
        ValueExpression expr = getExpressionFactory().createValueExpression(
                obj, Object.class);
        // The value is passed on as given; the private setValue assigns it to the last segment of
        // the path on the object that the earlier segments resolve to.
        context.setVariable("boObj", expr);

        setValue(context, relOgExpr, value, Object.class);
    }

    /*
     * @see
     * com.pelvinor.sbm.objectgraph.service.ObjectGraphService#setValues(java.
     * lang.Object, java.util.Map)
     */
    @Override
    public void setValues(Object obj, Map<String, Object> attrExprValueMap) {
        OGSUtil.validate(obj);
        OGSUtil.validate(attrExprValueMap);

        // All entries share one context, and they are applied in the map's iteration order.
        SimpleContext context = new SimpleContext();
        ValueExpression expr = getExpressionFactory().createValueExpression(
                obj, Object.class);
        context.setVariable("boObj", expr);

        for (Map.Entry<String, Object> attrExprValue : attrExprValueMap
                .entrySet()) {
            // If OGSUtil.throwException throws on one entry, the remaining entries are not
            // applied, while earlier assignments stay in place.
            setValue(context, attrExprValue.getKey(),
                    attrExprValue.getValue(), Object.class);
        }
    }

    /*
     * @see com.pelvinor.sbm.objectgraph.service.ObjectGraphService#validate(Object,String,
     * String)
     */
    @Override
    public boolean validate(Object obj, String ogExpr, String regex) {
        return false;
    }

    /*
     * @see
     * com.pelvinor.sbm.objectgraph.service.ObjectGraphService#getValueType(java
     * .lang. Object, java.lang.String)
     */
    @Override
    public Class getValueType(Object obj, String relOgExpr) {
        OGSUtil.validate(obj, relOgExpr);

        SimpleContext context = null;
        ValueExpression objExpr = null;
        ValueExpression valueExpr = null;

        try {
            context = new SimpleContext();
            objExpr = getExpressionFactory().createValueExpression(obj,
                    Object.class);
            context.setVariable("boObj", objExpr);

            // Uses the same #{boObj.path} form as reads and writes.
            String expr = prepareExpr(relOgExpr);
            valueExpr = getExpressionFactory().createValueExpression(context,
                    expr, Object.class);

            // ValueExpression.getType reports the type that setValue would accept for the resolved
            // property. That need not be the runtime class of the value the property currently
            // holds.
            return valueExpr.getType(context);
        } catch (Throwable th) {
            OGSUtil.throwException(
                    th,
                    "Failed to get the value type of result from evaluation of expression [%s] against Object [%s]",
                    relOgExpr, obj);
        } finally {
            context = null;
            objExpr = null;
            valueExpr = null;
        }

        return null;
    }

    /*
     * @see
     * com.pelvinor.sbm.objectgraph.service.ObjectGraphService#isValidType(java
     * .lang. Object, java.lang.String, java.lang.Class)
     */
    @Override
    public boolean isValidType(Object obj, String relOgExpr, Class clazz) {
        // getValueType evaluates the expression before clazz is checked, so a null clazz is
        // reported only after that evaluation.
        Class cls = getValueType(obj, relOgExpr);

        if ((clazz == null) || (cls == null)) {
            throw new RuntimeException("Invalid class type specified");
        }

        // Returns true when the reported type equals clazz or is a subtype of it. For example,
        // clazz Number with type Integer gives true, and the reverse gives false.
        if ((clazz != cls) && !clazz.isAssignableFrom(cls)) {
            return false;
        }

        return true;
    }

    /*
     * @see com.pelvinor.sbm.objectgraph.service.ObjectGraphService#setProvider(java.lang.String)
     */
    @Override
    public void setProvider(String provider) {
        // Stores the name in the inherited field that getProviderType reads.
        this.provider = provider;
    }

    private <T> T getValue(ELContext context, String ogExpr, Class<T> resultType) {
        ValueExpression valueExpr = null;

        try {
            String expr = prepareExpr(ogExpr);
            // The expected type drives EL coercion, and the cast to T below is unchecked.
            valueExpr = getExpressionFactory().createValueExpression(context,
                    expr, resultType);

            return (T) valueExpr.getValue(context);
        } catch (Throwable th) {
            OGSUtil.throwException(th,
                    "Failed to get the value for expression [%s]", ogExpr);
        } finally {
            context = null;
            valueExpr = null;
        }

        return null;
    }

    private void setValue(ELContext context, String relOgExpr, Object value,
            Class valueType) {
        ValueExpression valueExpr = null;

        try {
            String expr = prepareExpr(relOgExpr);
            valueExpr = getExpressionFactory().createValueExpression(context,
                    expr, valueType);

            valueExpr.setValue(context, value);
        } catch (Throwable th) {
            OGSUtil.throwException(th,
                    "Failed to Set the value [%s] for expression [%s]", value, relOgExpr);
        } finally {
            context = null;
            valueExpr = null;
        }
    }

    /**
     * The path must not carry delimiters of its own. For example, a.b becomes #{boObj.a.b}.
     */
    private String prepareExpr(String relOgExpr) {
        StringBuilder exprBuilder = new StringBuilder("#{");
        exprBuilder.append("boObj").append(".").append(relOgExpr)
                .append("}");
        return exprBuilder.toString();
    }

    private ExpressionFactory getExpressionFactory() {
        return expressionFactory;
    }

    /**
     * Used only by the no-argument constructor. These JUEL keys switch on the named features and
     * set the expression cache size to 5000.
     */
    private static Properties getDefaultProps() {
        Properties props = new Properties();
        props.put("javax.el.nullProperties", "true");
        props.put("javax.el.methodInvocations", "true");
        props.put("javax.el.cacheSize", "5000");
        props.put("javax.el.varArgs", "true");

        return props;
    }
}
