/*
 * Keeps the source and compiled forms of one workflow object's handler scripts (precondition, pre,
 * post, completion, performer assignment, due) and runs them. The static init must run first: it
 * builds the shared Rhino scope gscope, puts server objects into it and evaluates common.js, and
 * every compile or run then works in a fresh child scope whose prototype is gscope. Setters
 * compile JavaScript sources (type 201) at once and store type 205 sources as plain Java code for
 * a strict BeanShell interpreter. executeScript picks the route from the stored type. Compiled
 * objects are transient, so reCompileJavaScript rebuilds them from the kept source.
 */
package com.pelvinor.sbm.bizlogic.server;

import bsh.Interpreter;
import bsh.Parser;
import bsh.TargetError;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.pelvinor.ejb.bizlogic.manager.BizLogicManagerHome;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.Vector;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.Scriptable;

public final class WFJavaScript implements Serializable {

  static final long serialVersionUID = 8571603771445324503L;

  /**
   * Rhino optimization level used when compiling scripts; 9 is the highest.
   */
  protected final static int OPTIMIZATION_LEVEL = 9;

  /**
   * Shared top-level scope built by init; compileJS, executeJS and addServerSession all read it,
   * so init must have run before any of them.
   */
  protected static Scriptable gscope = null;

  /**
   * Set to the common.js path only when that file existed and evaluated without error; otherwise
   * it stays null.
   */
  protected static String jsFileName = null;

  // source code for various functions
  private String preCondition = null;

  private String preFunction = null;

  private String postFunction = null;

  private String compFunction = null;

  private String perfFunction = null;

  /**
   * Also read by getCompileObj, which compiles it on demand when dueCompileObj is still null.
   */
  private String dueFunction = null;

  // script types (201 = JavaScript, 205 = Java code)
  private int preFunctionType = -1;

  /**
   * -1 marks an unset type; getScriptType and reCompileJavaScript treat any value of 0 or below as
   * JavaScript. The precondition and performer scripts have no type field and are always
   * JavaScript.
   */
  private int postFunctionType = -1;

  private int compFunctionType = -1;
  
  private int dueFunctionType = -1;

  // compiled objects of all functions
  protected transient Script preCondCompileObj;

  /**
   * Being transient, these fields are not serialized and start out null in a deserialized copy
   * until reCompileJavaScript runs; only the due script also recovers through lazy compilation in
   * getCompileObj.
   */
  protected transient Script preCompileObj;

  protected transient Script postCompileObj;

  protected transient Script compCompileObj;

  protected transient Script perfCompileObj;

  protected transient Script dueCompileObj;

  //variables available in Java Code
  private static enum JS_VAR {

    /**
     * jst is bound per run, into the child scope by executeJS and into the interpreter by
     * executeJavaCode; blserver is put into gscope once by init and set again on each
     * executeJavaCode call.
     */
    JST("jst", "com.pelvinor.sbm.bizlogic.server.JSTools"),
    BLSERVER("blserver", "com.pelvinor.sbm.bizlogic.server.ejb.BLServer");

    private String varName, varClass, varEval;

    JS_VAR(String varName, String varClass) {
      this.varName = varName;
      this.varClass = varClass;
      // Builds a typed declaration, e.g. "com.pelvinor.sbm.bizlogic.server.JSTools jst", which
      // strict BeanShell needs before the variable can be set.
      this.varEval = varClass + " " + varName;
    }

    String getVarName() {
      return this.varName;
    }

    String getVarClass() {
      return this.varClass;
    }

    /**
     * Used by executeJavaCode to declare each variable with its type before a value is set on it.
     */
    String getVarForEval() {
      return this.varEval;
    }
  }

  /**
   * default constructor is package-private so that only classes in this
   * package can create this object.
   */
  WFJavaScript() {
  }

  /**
   * Always compiled as JavaScript. compileJS returns null for null or empty source, so such input
   * clears the stored condition; a compile error throws before either field is assigned, which
   * leaves the previous source and compiled object unchanged.
   */
  protected void setPreCondition(String precond) throws BizLogicException {
    preCondCompileObj = compileJS(precond, "PRECOND");
    if (preCondCompileObj == null) {
      preCondition = null;
    } else {
      preCondition = precond;
    }
  }

  /**
   * Type 201 compiles the source and keeps it only if compilation gave an object; type 205 stores
   * the source unparsed and leaves preCompileObj untouched. Any other type keeps the old source
   * but still overwrites the type, e.g. type 300 makes getScriptType return 300 and executeScript
   * return null.
   */
  protected void setPreFunction(String pre, int preType)
      throws BizLogicException {
    if (preType == 201) {
      preCompileObj = compileJS(pre, "PRE");
      if (preCompileObj == null) {
        preFunction = null;
      } else {
        preFunction = pre;
      }
    } else if (preType == 205) {
      preFunction = pre;
    }
    preFunctionType = preType;
  }

  /**
   * Same pattern as setPreFunction, applied to the post handler and its fields.
   */
  protected void setPostFunction(String post, int postType)
      throws BizLogicException {
    if (postType == 201) {
      postCompileObj = compileJS(post, "POST");
      if (postCompileObj == null) {
        postFunction = null;
      } else {
        postFunction = post;
      }
    } else if (postType == 205) {
      postFunction = post;
    }
    postFunctionType = postType;
  }

  /**
   * Same pattern as setPreFunction, applied to the completion handler and its fields.
   */
  protected void setCompFunction(String comp, int compType)
      throws BizLogicException {
    if (compType == 201) {
      compCompileObj = compileJS(comp, "COMP");
      if (compCompileObj == null) {
        compFunction = null;
      } else {
        compFunction = comp;
      }
    } else if (compType == 205) {
      compFunction = comp;
    }
    compFunctionType = compType;
  }

  /**
   * Always JavaScript; when run through executeJS under "ASSIGN" its result must be a JavaScript
   * array or the run fails.
   */
  protected void setPerformerFunction(String perf) throws BizLogicException {
    perfCompileObj = compileJS(perf, "ASSIGN");
    if (perfCompileObj == null) {
      perfFunction = null;
    } else {
      perfFunction = perf;
    }
  }

  /**
   * Same pattern as setPreFunction, applied to the due handler; getCompileObj compiles the kept
   * source later if dueCompileObj is null.
   */
  protected void setDueFunction(String dueAction, int dueType) throws BizLogicException {
    if (dueType == 201) {
      dueCompileObj = compileJS(dueAction, "DUE");
      if (dueCompileObj == null) {
        dueFunction = null;
      } else {
        dueFunction = dueAction;
      }
    } else if (dueType == 205) {
      dueFunction = dueAction;
    }
    dueFunctionType = dueType;
  }
  /** ==== Getter methods for source code of various java-script handlers ==== */

  public String getPreCondition() {
    return preCondition;
  }

  public String getPreFunction() {
    return preFunction;
  }

  public int getPreFunctionType() {
    return preFunctionType;
  }

  public String getPostFunction() {
    return postFunction;
  }

  public int getPostFunctionType() {
    return postFunctionType;
  }

  public String getCompFunction() {
    return compFunction;
  }

  public int getCompFunctionType() {
    return compFunctionType;
  }

  public String getPerformerFunction() {
    return perfFunction;
  }

  public String getDueFunction() {
    return dueFunction;
  }
  
  public int getDueFunctionType() {
    return dueFunctionType;
  }
  
  /* ==== Getter methods for compile objects of various java-script handlers
   * ==== */
  public Script getPreCompileObj() {
    return this.preCompileObj;
  }

  public Script getPostCompileObj() {
    return this.postCompileObj;
  }

  public Script getCompCompileObj() {
    return this.compCompileObj;
  }

  public Script getPerformerCompileObj() {
    return this.perfCompileObj;
  }

  /**
   * Unlike the other compile-object getters, this goes through getCompileObj and so may compile
   * the due script and throw a BizLogicException on a syntax error.
   */
  public Script getDueCompileObj() {
    return this.getCompileObj("DUE");
  }

  /**
   * Checks only the stored source, not the compiled object. Location names are matched
   * case-sensitively, so "pre" or an unknown name gives false, as does whitespace-only source.
   */
  public boolean hasScript(String scriptLocation) {
    if (scriptLocation == null) {
      return false;
    }
    if (scriptLocation.equals("PRE") && isValidScript(preFunction)) {
      return true;
    } else if (scriptLocation.equals("POST") && isValidScript(postFunction)) {
      return true;
    } else if (scriptLocation.equals("COMP") && isValidScript(compFunction)) {
      return true;
    } else if (scriptLocation.equals("DUE") && isValidScript(dueFunction)) {
      return true;
    } else if (scriptLocation.equals("PRECOND")
        && isValidScript(preCondition)) {
      return true;
    } else if (scriptLocation.equals("ASSIGN") 
        && isValidScript(perfFunction)) {
      return true;
    } else {
      return false;
    }

  }

  /**
   * For example null, "" and "   " all give false, while " x " gives true because only the trimmed
   * length is tested.
   */
  public static boolean isValidScript(String scriptCode) {
    if ((scriptCode == null) || (scriptCode.trim().isEmpty())) {
      return false;
    } else {
      return true;
    }
  }

  /**
   * Unknown or null locations give null. For "DUE" this may compile the kept source on first use
   * and store the result, so the call can throw on a compile error.
   */
  public Script getCompileObj(String scriptLocation) {
    if (scriptLocation == null) {
      return null;
    }
    if (scriptLocation.equals("PRECOND")) {
      return this.preCondCompileObj;
    } else if (scriptLocation.equals("PRE")) {
      return this.preCompileObj;
    } else if (scriptLocation.equals("POST")) {
      return this.postCompileObj;
    } else if (scriptLocation.equals("COMP")) {
      return this.compCompileObj;
    } else if (scriptLocation.equals("ASSIGN")) {
      return this.perfCompileObj;
    } else if (scriptLocation.equals("DUE")) {
      // the due script is compiled lazily if it has not been compiled yet
      if (dueFunction != null && dueCompileObj == null) {
        dueCompileObj = compileJS(dueFunction, "DUE");
      }
      return this.dueCompileObj;
    }
    return null;
  }

  /**
   * A null or unknown location gives "", while a known location with no source gives null, so
   * callers must handle both.
   */
  public String getJavaScriptCode(String scriptLocation) {
    if (scriptLocation == null) {
      return "";
    }
    if (scriptLocation.equals("PRECOND")) {
      return preCondition;
    } else if (scriptLocation.equals("PRE")) {
      return preFunction;
    } else if (scriptLocation.equals("POST")) {
      return postFunction;
    } else if (scriptLocation.equals("COMP")) {
      return compFunction;
    } else if (scriptLocation.equals("ASSIGN")) {
      return perfFunction;
    } else if (scriptLocation.equals("DUE")) {
      return dueFunction;
    }
    return "";

  }
  
  /**
   * Covers only the four locations that have a type field; "PRECOND", "ASSIGN", unknown names and
   * null all give "".
   */
  private String getJavaCode(String scriptLocation) {
	    if (scriptLocation == null) {
	      return "";
	    }
	    if (scriptLocation.equals("PRE")) {
	      return preFunction;
	    } else if (scriptLocation.equals("POST")) {
	      return postFunction;
	    } else if (scriptLocation.equals("COMP")) {
	      return compFunction;
	    } else if (scriptLocation.equals("DUE")) {
	      return dueFunction;
	    }
	    return "";

	  }

  /**
   * A null location throws NullPointerException at the first equals call. "PRECOND", "ASSIGN" and
   * unknown names give -1, which makes executeScript return null for them.
   */
  public int getScriptType(String scriptLocation) {
    // an unset type defaults to JavaScript and is stored as such
    if (scriptLocation.equals("PRE")) {
      if (preFunctionType <= 0) {
        preFunctionType = 201;
      }
      return preFunctionType;

    } else if (scriptLocation.equals("POST")) {

      if (postFunctionType <= 0) {
        postFunctionType = 201;
      }
      return postFunctionType;

    } else if (scriptLocation.equals("COMP")) {

      if (compFunctionType <= 0) {
        compFunctionType = 201;
      }
      return compFunctionType;

    } else if (scriptLocation.equals("DUE")) {

      if (dueFunctionType <= 0) {
        dueFunctionType = 201;
      }
      return dueFunctionType;

    }

    return -1;
  }

  /**
   * compileJS compiles the given JS script and returns the compiled object.
   * Returns null for a null or empty script.
   * 
   * @param js
   * @param scriptLocation
   * @return
   * @throws BizLogicException
   */

  protected static Script compileJS(String js, String scriptLocation)
      throws BizLogicException {
    // Whitespace-only source is not caught by the checks below and goes on to the compiler.
    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debug("JSCRIPT:compileJS:");
    }
    if (js == null) {
      return null;
    } else if (js.compareTo("") == 0) {
      BLControl.logger.warnKey("BizLogic_ERR_611", new Object[] { js });
      return null;
    }
    // Context.enter binds a Rhino context to the current thread; the finally block must call
    // Context.exit on every path to keep enter and exit paired.
    Context cx = Context.enter();

    /** Set optimization level to the highest for faster execution */
    cx.setOptimizationLevel(OPTIMIZATION_LEVEL);

    StringReader sr = new StringReader(js);

    Script compObj = null;
    try {
      Scriptable tscope = cx.newObject(gscope);
      tscope.setPrototype(gscope);
      // scriptLocation is passed as the source name with line numbering from 1, so compile and
      // runtime errors name the handler, for example "PRE".
      compObj = cx.compileReader(tscope, sr, scriptLocation, 1, null);
      if (BLControl.util.DEBUG_ENGINE) {
        BLControl.logger.debugKey("BizLogic_ERR_609", new Object[] { js });
      }
    } catch (Exception e) {
      // Any compile failure becomes a BizLogicException carrying the script source, with the stack
      // trace appended to its message.
      BLControl.logger.errorKey("BizLogic_ERR_605", new Object[] { js }, e);
      BizLogicException be = new BizLogicException("BizLogic_ERR_605",
          "WFJavaScript.compileJS", new Object[] { js });
      be.appendMessage(SBMUtil.getStackTrace(e));
      throw (be);
    } finally {
      Context.exit();
      cx = null;
    }
    return compObj;
  }

  /**
   * Rebuilds every compiled object from its kept source. A pre, post, completion or due handler is
   * compiled only when its type is 0 or below or 201, so type 205 Java code stays uncompiled;
   * precondition and performer sources are always compiled when present.
   */
  protected void reCompileJavaScript() throws Exception {
    if (this.preCondition != null) {
      this.preCondCompileObj = compileJS(this.preCondition,
          "PRECOND");
    }
    if (this.preFunction != null
        && (this.preFunctionType <= 0 || this.preFunctionType == 201)) {
      this.preCompileObj = compileJS(this.preFunction, "PRE");
    }
    if (this.postFunction != null
        && (this.postFunctionType <= 0 || this.postFunctionType == 201)) {
      this.postCompileObj = compileJS(this.postFunction, "POST");
    }
    if (this.compFunction != null
        && (this.compFunctionType <= 0 || this.compFunctionType == 201)) {
      this.compCompileObj = compileJS(this.compFunction, "COMP");
    }
    if (this.perfFunction != null) {
      this.perfCompileObj = compileJS(this.perfFunction, "ASSIGN");
    }
    if (this.dueFunction != null
        && (this.dueFunctionType <= 0 || this.dueFunctionType == 201)) {
      this.dueCompileObj = compileJS(this.dueFunction, "DUE");
    }
  }

  /**
   * init() sets up the global JavaScript scope with the server objects and
   * evaluates common.js if it exists.
   */
  public static void init() {
    // Any failure other than a BizLogicException is wrapped as BizLogic_ERR_643, and gscope may
    // then be left partly filled.
    File jsf = null;
    Context cx = null;
    try {
      
    /**
     * Turn on dynamic scope for compiled functions. Rhino 1.7 has no
     * setCompileFunctionsWithDynamicScope; dynamic scope is a feature of the ContextFactory.
     */
    if (!ContextFactory.hasExplicitGlobal()) {
      // ContextFactory.initGlobal can be called only once per JVM, hence the check. The subclass
      // turns on dynamic scope so functions defined in gscope, such as those from common.js,
      // resolve free names in the scope passed to exec, which is how they can see the jst bound
      // per run.
      ContextFactory.initGlobal(new ContextFactory() {
        protected boolean hasFeature(Context c, int featureIndex) {
          return featureIndex == Context.FEATURE_DYNAMIC_SCOPE || super.hasFeature(c, featureIndex);
        }
      });
    }
    cx = Context.enter();
    /** Set optimization level to 9 (the highest) for faster execution */
    cx.setOptimizationLevel(9);

    /**
     * Init global scope object
     */
    gscope = cx.initStandardObjects(null);

    /**
     * Import classes into JavaScript so programmers can have direct access to
     * functions provided by these imported classes
     */
    ImporterTopLevel imp = new ImporterTopLevel();

    BizLogicManager blManager = null;
    BLServer blServer = null;
    {
      // The manager is found under its local JNDI name for this app server; any failure becomes
      // BizLogic_ERR_2533 without the original cause attached.
      try {
        String beanName = "BizLogicManager";
        beanName = ServiceLocator.self().appendLocalJNDIPrefix(beanName);
        BizLogicManagerHome blHome = (BizLogicManagerHome) SBMControl.homeFactory
        .lookupHome(ServiceLocator.self().getAppServerID(), beanName, BizLogicManagerHome.class);
        blManager = blHome.create();
      } catch (Throwable th) {
        throw new BizLogicException("BizLogic_ERR_2533",
            "WFJavaScript.init");
      }

    }

    {
      try {
        BLServerHome blHome = (BLServerHome) SBMControl.homeFactory.lookupHome(BLServerHome.class);
        blServer = blHome.create();
      } catch (Throwable th) {
        throw new BizLogicException("BizLogic_ERR_1527",
            "WFJavaScript.init",
            new Object[] { "BLServerHome" });
      }
    }

    /** Put objects into JavaScript global scope */
    gscope.put(JS_VAR.BLSERVER.getVarName(), gscope,
        Context.toObject(blServer, gscope));
    // Each object is wrapped for Rhino and put in gscope, so every script run later reaches it
    // through its child scope's prototype chain.
    gscope.put("pak", gscope, Context.toObject(blManager, gscope));
    gscope.put("imp", gscope, Context.toObject(imp, gscope));
    gscope.put("out", gscope, Context.toObject(System.out, gscope));
    gscope.put("BLLogger", gscope, Context
        .toObject(BLControl.logger, gscope));
    
    // common.js is optional; when present under SBM_HOME it is evaluated directly in gscope, so
    // its definitions are visible to all scripts compiled and run afterwards.
    String jsfile = SBMControl.util.SBM_HOME + "/BizLogic/common.js";
    jsf = new File(jsfile);
    if (jsf.exists()) { // read and parse common.js
      FileReader fr = null;
      try {
        fr = new FileReader(jsf);
        cx.evaluateReader(gscope, fr, jsfile, 1, null);
        BLControl.logger.infoKey("BizLogic_ERR_1003", null);
      } catch (Exception ex) {
        throw new BizLogicException("BizLogic_ERR_612",
            "WFJavaScript.init", new Object[] { jsfile }, ex);
      } finally {
        FileUtil.close(fr);
      }
      jsFileName = jsfile;
    }
    } catch (BizLogicException be) {
      throw be;
    } catch (Throwable th) {
      throw new BizLogicException("BizLogic_ERR_643",
          "WFJavaScript.init", th);
    } finally {
      Context.exit();
      cx = null;
      jsf = null;
    }

  }

  /**
   * executeScript checks the script type and executes the relevant script.
   * 
   * @param pCtx
   * @param wsid
   *          workstep id whose script is to be executed
   * @param js
   * @param scriptLocation
   * @return
   */
  public static Object executeScript(WFProcessContext pCtx, long wsid,
      WFJavaScript js, String scriptLocation) {

    // getScriptType may also store 201 as the default type. Type 201 runs the compiled JavaScript;
    // type 205 runs the kept source as Java code with a null object name, so a wsid of 0 or below
    // builds JSTools from that null name.
    int scriptType = js.getScriptType(scriptLocation);
    if (scriptType == 201) {
      return executeJS(pCtx, wsid, js, scriptLocation);
    } else if(scriptType == 205) {
      return executeJavaCode(pCtx, wsid, null, js.getJavaCode(scriptLocation));
    }
    
    return null;
  }

  /**
   * executeJS executes the scriptLocation for the current WFJavaScript js
   * which was compiled earlier.
   * 
   * @param pCtx
   *          the WFProcessContext object
   * @param wsid
   *          workstep id (can be -1 for WFObject for which server-side
   *          script/precond is to be executed)
   * @param js
   *          object that needs to be executed (containing source and compiled
   *          object of handlers)
   * @param scriptLocation
   *          which handler needs to be executed
   */
  public static final Object executeJS(WFProcessContext pCtx, long wsid,
      WFJavaScript js, String scriptLocation) {

    // Each run gets its own child scope, so jst and any top-level variables the script declares
    // live there rather than in the shared gscope.
    Context jsCtx = Context.enter();
    JSTools jst = new JSTools(pCtx, wsid);

    Object retValue = null;
    try {
      Scriptable tscope = jsCtx.newObject(gscope);
      tscope.setPrototype(gscope);
      tscope.put(JS_VAR.JST.getVarName(), tscope, Context.toObject(jst, tscope));

      Script sobj = js.getCompileObj(scriptLocation);
      // With no compiled object nothing runs and retValue stays null; for "ASSIGN" that null then
      // fails the array check below.
      if (sobj != null) {
        retValue = sobj.exec(jsCtx, tscope);
      }
      
      if (scriptLocation.equals("ASSIGN")) {
        if (BLControl.util.DEBUG_ENGINE) {
          BLControl.logger
              .debug("Return of AssignScript:"
                  + js.getPerformerFunction()
                  + (retValue != null ? retValue.getClass().getName()
                      : "null"));
        }
        // The assignment script must return a JavaScript array, e.g. ["r1", 3], which becomes a
        // Vector of the strings "r1" and "3" because each element passes through Context.toString.
        if (!(retValue instanceof NativeArray)) {
          throw new BizLogicException(
              "BizLogic_ERR_2609",
              "WFJavaScript.executeJS",
              new Object[] { js.getPerformerFunction() });
        }

        Object[] retA = jsCtx.getElements(Context.toObject(retValue, tscope));
        Vector retV = new Vector();
        for (int j = 0; j < retA.length; j++) {
          retV.addElement(Context.toString(retA[j]));
        }
        retValue = retV;
      } else if (scriptLocation.equals("PRECOND")) {
        if (BLControl.util.DEBUG_ENGINE) {
          BLControl.logger.debug("workstep: " + wsid
              + "Return value of PreCondition JS: "
              + (retValue != null ? retValue.getClass().getName() : "null")
              + "  value:" + String.valueOf(retValue));
        }
      }

      return retValue;
    } catch (Throwable th) {
      throw new BizLogicException("BizLogic_ERR_1504",
          "WFJavaScript.executeJS",
          new Object[] { scriptLocation,
              String.valueOf(pCtx.getProcessInstanceID()),
              wsid == -1 ? "" : pCtx.getWorkStepInstanceName(wsid),
              js.getJavaScriptCode(scriptLocation)
          },
          th);
    } finally {
      Context.exit();
    }

  }
  
  
  /**
   * Runs a compiled script supplied by the caller for a workflow object given by name. A null
   * jScript raises BizLogic_ERR_1695, which the first catch rethrows as is instead of wrapping it
   * as BizLogic_ERR_1504.
   */
  public static final Object executeJS(WFProcessContext pCtx,
	      String wfObjName, String js, Script jScript, String scriptLocation) {

	    Context jsCtx = Context.enter();
	    JSTools jst = new JSTools(pCtx, wfObjName);

	    Object retValue = null;
	    try {
	      Scriptable tscope = jsCtx.newObject(gscope);
	      tscope.setPrototype(gscope);
	      tscope.put(JS_VAR.JST.getVarName(), tscope, Context.toObject(jst, tscope));
	      if(jScript == null){
	    	  throw new BizLogicException("BizLogic_ERR_1695","WFJavaScript.executeJS", new Object[] { String.valueOf(pCtx.getProcessInstanceID()) , wfObjName, js });
	      }
	      retValue = jScript.exec(jsCtx, tscope);
	      return retValue;
	    }catch (BizLogicException ble) {
	    	throw ble;
		  } catch (Throwable th) {
	      throw new BizLogicException("BizLogic_ERR_1504",
	          "WFJavaScript.executeJS",
	          new Object[] { scriptLocation, String.valueOf(pCtx.getProcessInstanceID()) , wfObjName, js },
	          th);
	    } finally {
	      Context.exit();
	    }

	  }
  
  /**
   * Only checks syntax: the BeanShell parser reads statement by statement until Line reports end
   * of input, and nothing is executed. Null code and any parse error both raise a
   * BizLogicException.
   */
  public static final void parseJavaCode(String code) {
	    if (BLControl.util.DEBUG_ENGINE) {
	      BLControl.logger.debug("java code :parse begins:");
	    }
	    if (code == null) {
	      throw new BizLogicException("BizLogic_ERR_1696", "WFJavaScript.parseJavaCode");
	    }
	    try {
	      Reader readerObj = new StringReader(code);
	      Parser parser = new Parser(readerObj);
	      parser.setRetainComments(true);
	      while (!parser.Line()) {
	        if (BLControl.util.DEBUG_ENGINE) {
	          BLControl.logger.debug(parser.popNode());
	        }
	      }
	    } catch (Throwable th) {
	      throw new BizLogicException("BizLogic_ERR_1697", "WFJavaScript.parseJavaCode", new Object[] { code }, th);
	    }

	    if (BLControl.util.DEBUG_ENGINE) {
	      BLControl.logger.debugKey("BizLogic_ERR_2136", new Object[] { code });
	    }

	  }

	  /**
	   * Runs Java source in a new BeanShell interpreter on each call, so no variables carry over
	   * between runs. A wfObjId above 0 builds JSTools from the id; 0 or below uses wfObjName
	   * instead.
	   */
	  public static final Object executeJavaCode(WFProcessContext pCtx, long wfObjId,
	      String wfObjName, String code) {

	    JSTools jst =null;
	    if (wfObjId > 0) {
	    	jst = new JSTools(pCtx, wfObjId);
	    }else{
	    	jst = new JSTools(pCtx, wfObjName);
	    }

	    Object retValue = null;
	    BLServer blServer = null;

	    Interpreter interpreter = null;
	    {
	      try {
	        // A BLServer is created on every call rather than reused from gscope; lookup failure
	        // becomes BizLogic_ERR_1527 without the original cause.
	        BLServerHome blHome = (BLServerHome) SBMControl.homeFactory.lookupHome(BLServerHome.class);
	        blServer = blHome.create();
	      } catch (Throwable th) {
	        throw new BizLogicException("BizLogic_ERR_1527",
	            "WFJavaScript.executeJavaCode",
	            new Object[] { "BLServerHome" });
	      }

	    }

	    try {

	      interpreter = new Interpreter();
	      interpreter.setClassLoader(WFJavaScript.class.getClassLoader());
	      interpreter.setStrictJava(true);//set strict mode so that only typed Java works here
	      // Objects for evaluation
	      interpreter.eval(JS_VAR.JST.getVarForEval());
	      interpreter.eval(JS_VAR.BLSERVER.getVarForEval());

	      // Values of coresponding objects from above statements
	      interpreter.set(JS_VAR.JST.getVarName(), jst);
	      interpreter.set(JS_VAR.BLSERVER.getVarName(), blServer);

	      // The result is the value of the last evaluated statement, e.g. code "1 + 2;" gives the
	      // Integer 3.
	      retValue = interpreter.eval(code);

	    } catch (TargetError e) { 
	    	// A TargetError means the user code itself threw; that thrown object is passed along
	    	// in the error arguments, while parse or evaluation errors fall to the next catch.
	    	Throwable t = e.getTarget();//exception thrown directly 
	    	throw new BizLogicException("BizLogic_ERR_1698", 
	    			"WFJavaScript.executeJavaCode", new Object[] { code, t, wfObjId, wfObjName }, e);
	    }  catch (Throwable th) {
	      throw new BizLogicException("BizLogic_ERR_1699",
	          "WFJavaScript.executeJavaCode",
	          new Object[] {code, wfObjId, wfObjName }, th);
	    } finally{
	    	if(interpreter != null){
	    		interpreter.setStrictJava(false);//revert
	    	}
	    }

	    return retValue;

	  }
  
  /**
   * The session goes into the shared gscope as bl_session, so every later script sees it and each
   * call replaces the previous one; Context.enter is needed around the Rhino wrapping, and init
   * must have run first.
   */
  public static void addServerSession(Session session) {
    try {
      Context.enter();
      gscope.put("bl_session", gscope, Context.toObject(session, gscope));
    } finally {
      Context.exit();
    }
  }
  
}
