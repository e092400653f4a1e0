/*
 * Models a directed link from a source workstep to a target workstep, with an optional condition
 * held as raw text. validateQuery trims that text and sorts it: a link already typed 203 has Java
 * code generated from it using the parent process's data slot types. Otherwise JavaScript or Java
 * markers set type 201 or 203 and store the extracted code, and any other text becomes type 200
 * with a reformatted expression. getQuery hands back the extracted code for types 201 and 203 and
 * the expression for all other types. For a link typed 203, setParentProcess must be called before
 * validateQuery, because that branch reads parentProcess.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.common.script.ScriptBuilder;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;

import org.mozilla.javascript.Script;

public class WFLink extends WFAppObject {

    static final long serialVersionUID = 8116493810554454956L;

    private WFWorkstep hasSource;
    private WFWorkstep hasTarget;
    private WFProcess parentProcess;
    private String queryExpression;     //getQuery
    /**
     * Stays -1 until validateQuery or setQueryType sets it; with -1, getQuery returns
     * queryExpression.
     */
    private int queryType = -1;         // getQueryType
    private String queryCode;
    private int type;

    private int index = 0;
    
    /**
     * Transient, so it is null after deserialization; getcompiledJSQuery then compiles it again on
     * demand.
     */
    private transient Script compiledJSQuery;

    public WFLink(String n, WFWorkstep s, WFWorkstep t) {
        setName(n);
        hasSource = s;
        hasTarget = t;
    }
    
    public final String getQuery(){
    	// 203: Java code, 201: JavaScript code
    	if(queryType==203 ||
		       queryType==201)
		       return queryCode;
		     else
			      return queryExpression;
    }
    
    public void setQuery(String q) {
        queryExpression = q;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isTimeoutFlow() {
        if (type == 1) {
            return true;
        }
        return false;
    }

    /**
     * A null expression leaves every field unchanged, including queryType.
     */
    public void validateQuery() {
        if (queryExpression == null) {
            return;
        }
        queryExpression = queryExpression.trim();
        // have condition
        if (queryType == 203) {
            queryCode = ScriptBuilder.generateJava(getName(), queryExpression,
                    parentProcess.getDataSlotsType());
            if (BLControl.util.DEBUG_ENGINE) {
                BLControl.logger.debug("Generated Java code:\n" + queryCode);
            }
            WFJavaScript.parseJavaCode(queryCode);
        } else {
            // JavaScript is tested before Java code, so an expression that matches both markers
            // ends up as type 201.
            if (BLUtil.isJS(queryExpression)) {
                queryCode = BLUtil.getJS(queryExpression);
                queryType = 201;
                compiledJSQuery = WFJavaScript.compileJS(queryCode, "DECISION");
            } else if (BLUtil.isJavaCode(queryExpression)) {
                queryCode = BLUtil.getJavaCode(queryExpression);
                queryType = 203;
                WFJavaScript.parseJavaCode(queryCode);
            } else {
                queryType = 200;
                // Only the expression is rewritten here; queryCode keeps whatever value it had
                // before.
                queryExpression = WFPreCondition.self().formattingCondition(queryExpression);
            }
        }
    }
    
    public final int getQueryType(){
    	return queryType;
    }
    
    public void setQueryType(int type){
    	queryType = type;
    }
    
    public void setIndex(final int index) {
        this.index = index;
    }
    
    public int getIndex() {
        return index;
    }

    /**
     * Compiles lazily from queryExpression, not queryCode, when nothing is cached. It returns null
     * when the expression is not JavaScript.
     */
    public Script getcompiledJSQuery(){
        if (compiledJSQuery==null&&BLUtil.isJS(queryExpression)) {
            String js = BLUtil.getJS(queryExpression);
            compiledJSQuery = WFJavaScript.compileJS(js, "DECISION");       
        }
        return compiledJSQuery;
    }
    
    /**
     * Both ends must be non-null; the link unregisters itself from each workstep and then drops
     * its references.
     */
    public void delete() {
        hasSource.removeOutConnection(this);
        hasTarget.removeInConnection(this);
        hasSource = null;
        hasTarget = null;
    }

    public void setParentProcess(WFProcess p) {
        parentProcess = p;
    }

    public void setSource(WFWorkstep s) {
        hasSource = s;
    }

    public void setTarget(WFWorkstep t) {
        hasTarget = t;
    }

    public WFWorkstep getSource() {
        return hasSource;
    }

    public WFWorkstep getTarget() {
        return hasTarget;
    }

    public boolean validateLink() {
        return true;
    }

    public String toString() {
        String s = this.getName() + " , Connects ";
        s = s + hasSource.getName();
        s = s + " to ";
        s = s + hasTarget.getName();
        s = s + ", QUERY TYPE : " + queryType;
        s = s + ", QUERY : " + queryExpression;

        return s;
    }

    /**
     * hasCondition and isDefault are exact opposites: a link with no expression is the default
     * link.
     */
    public boolean hasCondition() {
        if (queryExpression != null) {
            return true;
        }
        return false;
    }

    public boolean isDefault() {
        if (queryExpression == null) {
            return true;
        } else {
            return false;
        }
    }
}
