/*
 * Evaluates workstep preconditions against a process instance's data slots and resumes the
 * worksteps whose preconditions now hold. validateCondition picks an evaluator by precondition
 * type: JavaScript, Java code, or a parser for simple slot comparisons joined by AN and OR. Each
 * satisfied workstep is recorded on the context. A service started through PreConditionHandler
 * runs runResumeWS, which uses the static isRunning and runThread fields to allow one run at a
 * time, initialises the ServiceManager with the name of validateAndResumeWorkStep, and then calls
 * runService. validateAndResumeWorkStep loads the waiting worksteps for each process instance and
 * passes each instance to executeResumeWS.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.dao.WaitWorkStepDAO;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.ServiceManager;
import com.pelvinor.sbm.replication.ReplicationManager;
import com.pelvinor.sbm.replication.service.IServiceHandler;
import com.pelvinor.sbm.replication.service.ServiceRegister;
import com.pelvinor.sbm.util.BMTimer;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.SBMUtil;

import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.mozilla.javascript.Script;

/**
 * The class <code>WFPreCondition</code> contains methods to manipulate preconditions
 *  on the worksteps.
 */
public class WFPreCondition extends ServiceManager{
  /**
   * Set by runResumeWS once initialisation succeeds, and cleared by its finally block or by
   * stopService; read through isRunning() and getStopFlag.
   */
  public static volatile boolean isRunning = false;
  // The thread of the run that owns isRunning; a stopped run still finishing must not clear a newer run's flag.
  private static volatile Thread runThread = null;
  /**
   * Read from the BLRESUMEWSMDB timer schedule on each run and passed to setSleepTime.
   */
  private static long SLEEP_TIME = 0L;
  /**
   * Entry count of the last benchmarked load; it includes the PTINFO entry, because it is counted
   * before resumeWorkStep removes that entry.
   */
  private static int rwSize = 0;

  /**
   * Name of validateAndResumeWorkStep, passed to initService together with this class.
   */
  private static final String INVOKING_METHOD = "validateAndResumeWorkStep"; //$NON-NLS-1$
  private static final String NULL = "null"; //$NON-NLS-1$
  private static final String TRUE = "TRUE"; //$NON-NLS-1$
  private static final String SEPERATOR=" "; //$NON-NLS-1$

  public WFPreCondition(){
    // Every instance built registers a new PreConditionHandler with ServiceRegister; the static
    // self field below builds one when the class is initialised.
    ServiceRegister.self().registerService(new PreConditionHandler());  
  }
  private static WFPreCondition self=new WFPreCondition();
  public static WFPreCondition self(){
	  return self;
  }
  /**
   * The API is used to evaluate precondition Query
   * @param pCtx WFProcessContext object with process instance ID
   * @param wsid
   * @param queryType precondition type
   * @param query The Precondition
   * @return true if Precondition Query gets satisfied
   */
  public boolean validateCondition(WFProcessContext pCtx, final long wsid, final int queryType,
		  final String query){
	// A missing or blank precondition counts as satisfied, so the workstep is recorded as valid
	// and no parsing happens.
	if (query == null || "".equals(query.trim())) { //$NON-NLS-1$
	    pCtx.addValidPreCondWSId(wsid) ;   
		return true;
	}
	/* Check JavaScript */
	if(queryType == 201){
		// Type 201 runs the workstep's JavaScript precondition; only a result whose text is "true"
		// in any case counts, and a null result is false.
		boolean jsretval = false;
		// pass the workstep as well
		final Object retv = WFWorkstepInstance.single().executeJS(pCtx, wsid, "PRECOND"); //$NON-NLS-1$
		if (retv != null) {
			jsretval = Boolean.valueOf(retv.toString());
		}
		if (BLControl.util.DEBUG_PRECONDITION) {
			BLControl.logger.debugKey("BizLogic_ERR_3256", //$NON-NLS-1$
					"WFPreCondition.validateCondition()", //$NON-NLS-1$
					new Object[] {
							Boolean.valueOf(jsretval), query,
							pCtx.getProcessInstanceName(),
							pCtx.getWorkstep(wsid).getName() });
		}
		if (jsretval) pCtx.addValidPreCondWSId(wsid) ;
		return jsretval;
	}else if(queryType==203 || queryType==205){
		boolean javaRetVal=false;
		javaRetVal = validateJavaCode(pCtx, wsid, null, query);		
		if (javaRetVal) pCtx.addValidPreCondWSId(wsid) ;
		return javaRetVal;
	}
	// every other type is evaluated as a simple query
	try {
		// The simple parser expects formattingCondition's output, with AND already rewritten as AN
		// and operators surrounded by spaces. lp is the start of the next unparsed term; a and o
		// are the next AN and OR positions from lp.
		String tmp = ""; //$NON-NLS-1$
		int p = 0, o = 0, lp = 0, a = 0;
		String q = query;
		Vector terms = new Vector(), ops = new Vector();
		while (a != -1 || o != -1) {
			a = q.indexOf(" AN ", lp); //$NON-NLS-1$
			o = q.indexOf(" OR ", lp); //$NON-NLS-1$
			if (a > 0 || o > 0) {
				// split at the operator that comes first
				p = (a < 0 || (o > 0 && o < a)) ? o : a;
				p = p + 1;
				// The term ends before the space that precedes the operator: "amount > 5" in the
				// example.
				tmp = q.substring(lp, p - 1);
				terms.addElement(execSimpleQuery(pCtx, tmp));
				// Takes the two letters of the operator (indices 11 to 12, "AN"); lp then moves
				// past them and their trailing space to 14, where "flag == TRUE" starts.
				ops.addElement(q.substring(lp + tmp.length() + 1, p + 2));
				lp = p + 3;
			}
		}
		// The text after the last operator, or the whole query when there is none, is the final
		// term, so terms always holds one more entry than ops.
		terms.addElement(execSimpleQuery(pCtx, q.substring(lp, q.length())));
		// Operators apply strictly left to right with no precedence, so "A OR B AN C" means (A OR
		// B) AND C; any operator other than OR acts as AND.
		boolean lastValue = ((Boolean) terms.elementAt(0)).booleanValue();
		for (int x = 0; x < ops.size(); x++) {
			String s = (String) ops.elementAt(x);
			if (s.equals("OR")) { //$NON-NLS-1$
				lastValue = lastValue || ((Boolean) terms.elementAt(x + 1)).booleanValue();
			} else {
				lastValue = lastValue && ((Boolean) terms.elementAt(x + 1)).booleanValue();
			}
		}
		if (lastValue) pCtx.addValidPreCondWSId(wsid) ;
		return (lastValue);
	}
	catch (Exception e) {
		// Any failure while parsing or comparing is reported as BizLogic_ERR_1700 with the query.
		// Examples are a missing operator token, a slot value of the wrong class, or a number that
		// cannot be parsed.
		throw new BizLogicException("BizLogic_ERR_1700", //$NON-NLS-1$
				"WFPreCondition.validateCondition", //$NON-NLS-1$
							   new Object[] { query }, e);
	}
  }
  
  /**
   * Method to execute simple query
   * @param pCtx The WFProcessContext
   * @param query The precondition query string.
   * @return
   */
  private boolean execSimpleQuery(final WFProcessContext pCtx,final String query) {
   if (query==null) return false;
    // only the first line of the query is used to read the value
    String modifiedQuery=query;
    if (modifiedQuery.contains("\n"))
      modifiedQuery=modifiedQuery.substring(0,modifiedQuery.indexOf('\n'));
    modifiedQuery= modifiedQuery.trim();
    // Tokens come from the full query, while the value below is cut from the trimmed first line.
    // StringTokenizer skips repeated spaces, so formatted text with double spaces still splits.
    StringTokenizer tok = new StringTokenizer(query, SEPERATOR);
    StringBuilder slotName = new StringBuilder(tok.nextToken());
    String predicate = tok.nextToken();
    // Every token before the first one starting with >, <, = or ! joins the slot name, so "order
    // total >= 10" reads slot "order total". If no such token exists, the tokenizer runs out and
    // throws.
    while(!(predicate.startsWith(">")||predicate.startsWith("<")||predicate.startsWith("=")||predicate.startsWith("!"))){
    	slotName.append(SEPERATOR).append(predicate);
    	predicate = tok.nextToken();
    }
    // The value starts one character past the first occurrence of the operator, skipping its
    // space. In "flag == TRUE" the operator is at 5, so the value starts at 8 and is "TRUE".
    String value = modifiedQuery.substring(modifiedQuery.indexOf(predicate)+predicate.length()+1);
    value=value.trim();
   
    // the value refers to another data slot
    if(value.startsWith("DS:")){
       // A null referenced slot becomes the text "null", which the null rules below match
       // case-insensitively.
       value = String.valueOf(pCtx.getSlotValue(value.substring("DS:".length()))); 	   
    }
    
	Object v = pCtx.getSlotValue (slotName.toString()) ;
	String type = pCtx.getSlotType (slotName.toString()) ;
	
	// validate gives a result only for a null slot value; otherwise it returns null and the typed
	// handlers decide.
	Boolean valid = validate(predicate, value, v);
	if (valid != null)
		return valid;

	return processSlots(predicate, value, v, type);
}

private boolean processSlots(String predicate, String value, Object v, String type) {
	// At most one type name matches, and && short-circuits, so only that handler runs and casts;
	// an unknown type yields false.
	return ("STRING".equals(type) && processStringSlot(predicate, value, (String) v)) ||
		("BOOLEAN".equals(type) && processBooleanSlot(predicate, value, (Boolean) v)) ||
		("URL".equals(type) && processUrlSlot(predicate, value, v))||
		("LONG".equals(type) && processLongSlot(predicate, value,(Long) v))||
		("DOUBLE".equals(type) && processDoubleSlot(predicate, value, (Double) v));
}

private Boolean validate(String predicate, String value, Object v) {
	// For a null slot, == holds only against "null" in any case, != holds against anything else,
	// and every ordering operator is false.
	if (v == null)
	{
		if(predicate.equals("==")){
			return NULL.equalsIgnoreCase(value);
		}else if(predicate.equals("!=")){
			return !NULL.equalsIgnoreCase(value);
		}else{
			return false;
		}
	}
	return null;
}

private boolean processStringSlot(String predicate, String value, String v) {
	// Strings compare lexicographically and case-sensitively by compareTo; an operator outside the
	// six listed yields false.
	switch (predicate) {
	case "==":
		return v.compareTo(value) == 0;
	case ">=":
		return v.compareTo(value) >= 0;
	case "<=":
		return v.compareTo(value) <= 0;
	case ">":
		return v.compareTo(value) > 0;
	case "<":
		return v.compareTo(value) < 0;
	case "!=":
		return v.compareTo(value) != 0;
	}
	return false;
}

private boolean processBooleanSlot(String predicate, String value, Boolean v) {
	// Only "TRUE" in any case means true; every other value, such as "yes" or "1", is taken as
	// false. So a true slot with "!= false" returns true. Ordering operators are always false.
	if (predicate.equals("==")){
		if(TRUE.equalsIgnoreCase(value)){
			return v.booleanValue();
		}
		else{
			return !v.booleanValue() ;
		}
	}else if (predicate.equals("!=")){
		if (TRUE.equalsIgnoreCase(value)){
			return !v.booleanValue();
		}else{
			return v.booleanValue();
		}
	}else{
		return false;
	}
}


private boolean processUrlSlot(String predicate, String value, Object v) {
	// URL slots compare their text case-insensitively and support only == and !=.
	return (predicate.equals("==") && v.toString().equalsIgnoreCase(value)) ||
		   (predicate.equals("!=") && !v.toString().equalsIgnoreCase(value));
}

private boolean processLongSlot(String predicate, String initialValue, Long v) {
	
	// "NOW" becomes the current time in epoch milliseconds, so "due < NOW" holds for an earlier
	// timestamp. Any other value must parse as a long.
	String value = "NOW".equals(initialValue)?String.valueOf(new Date().getTime()):initialValue;
	
    	long longValue = Long.parseLong(value);
	
	switch (predicate)
	{
	case "==":
		return v.longValue() == longValue; 
	case ">=":
		return v >= longValue ;
	case "<=":
		return v <= longValue ;
	case "!=":
		return v.longValue() != longValue ;
	case ">":
		return v > longValue ;
	case "<":
		return v < longValue ;
	}
	return false;
}

private boolean processDoubleSlot(String predicate, String value, Double v) {
	if (predicate.equals("=="))
	{
		// Equality and inequality use an absolute tolerance of 1e-8, so a slot holding 0.1+0.2
		// (0.30000000000000004) equals "0.3". The ordering operators compare exactly.
		if ((Math.abs(v.doubleValue() - (Double.valueOf(value)).doubleValue()) < 0.00000001))
			return true;
	}
	else if (predicate.equals(">="))
	{
		if (v >= Double.valueOf(value)) return true;
	}
	else if (predicate.equals("<="))
	{
		if (v <= Double.valueOf(value)) return true;
	}
	else if (predicate.equals("!="))
	{
		if (Math.abs(v.doubleValue()- (Double.valueOf(value)).doubleValue()) > 0.00000001)
			return true;
	}
	else if (predicate.equals(">"))
	{
		if (v > Double.valueOf(value))
			return true;
	}
	else if (predicate.equals("<"))
	{
		if (v < Double.valueOf(value))
			return true;
	}
	return false;
}
 /**
   * Checks whether the precondition of each waiting workstep is satisfied
   * and resumes the workstep if it is.
   * @param preconditionWaitWSIDs Vector containing workstep ids which are waiting
   */
   public void reValidatePreCondition(final WFProcessContext pCtx, 
		   final Vector preconditionWaitWSIDs, final HashMap instanceDSList) {
	WFProcess pt = pCtx.getProcess();
	WFWorkstep ws=null;
	long piid = pCtx.getProcessInstanceID();

	// Walks the vector from the last element to the first. Suspended worksteps are skipped and
	// stay waiting.
	for (int ix = preconditionWaitWSIDs.size() - 1; ix >= 0; ix--) {
	  long wsid = ((Long) preconditionWaitWSIDs.elementAt(ix)).longValue();
	  if(WFWorkstepInstance.single().isSuspended(pCtx, wsid)){
	    if (BLControl.util.DEBUG_PRECONDITION)
		  BLControl.logger.debugKey("BizLogic_ERR_3276",
                  "WFPreCondition.reValidatePreCondition()",
                  new Object[] {pt.getWorkstep(wsid).getName(),
                                 pCtx.getProcessInstanceName()});
	    continue;
	  }
	  ws = pt.getWorkstep(wsid);
	  if (BLControl.util.DEBUG_PRECONDITION)
		  BLControl.logger.debugKey("BizLogic_ERR_8002",
                "WFPreCondition.reValidatePreCondition()",
                new Object[] {ws.getPreCondition(), ws.getName(),
                               pCtx.getProcessInstanceName()});
  
	  // When the precondition holds (validateCondition also records it as valid), the wait record
	  // for this instance and workstep is deleted first, then the workstep is resumed.
	  if (validateCondition(pCtx, wsid, ws.getPreConditionType(),ws.getPreCondition())){
		WaitWorkStepDAO.remove(piid, wsid);
		pCtx.resumeWorkstep(wsid);
	  }
	} // end of for
  }
   
	/*
	* This method executes the RESUMEWS service.
	*/
	public void runResumeWS() {
		// The unlocked check is a cheap early exit; the same check is repeated under the class
		// lock, because another run may start in between.
		if (isRunning()) {
			// this is a duplicate RESUMEWS service running
			SBMUtil.logDuplicateMessage(BLControl.logger, "BizLogic_ERR_1009", "Precondition Wait Workstep Service(BLRESUMEWSMDB)");
			return;
		}
		// The service runs only against the primary database; otherwise it logs a warning and
		// returns without setting the flag.
		if (!ReplicationManager.self().isPrimaryDatabase()) {
			BLControl.logger.warnKey("BizLogic_ERR_1014", new Object[] { "BLRESUMEWSMDB" });
			return;
		}
		synchronized (WFPreCondition.class) {
			if (isRunning()) {
				// this is a duplicate RESUMEWS service running
				SBMUtil.logDuplicateMessage(BLControl.logger, "BizLogic_ERR_1009", "Precondition Wait Workstep Service(BLRESUMEWSMDB)");
				return;
			}
			try {
				LoggerUtil logutil = new LoggerUtil(BLControl.logger);
				// If initialisation fails, isRunning stays false. A BizLogicException passes
				// through unchanged; any other exception is logged and wrapped in a
				// RuntimeException.
				initService("RESUMEWS", BLControl.util.DS_JNDI_NAME, this.getClass(), INVOKING_METHOD, BLControl.util.isClustering(), logutil);
				SLEEP_TIME = BLControl.util.getTimerSchedule("BLRESUMEWSMDB");
				setSleepTime(SLEEP_TIME);
			}catch(BizLogicException ex){
				throw ex;
			}catch (Exception ex) {
				if (BLControl.logger!= null)
					BLControl.logger.error("Exception in ResumeWorkstep:runResumeWS(): ", ex);
				throw new RuntimeException("Exception in ResumeWorkstep:runResumeWS() ",ex);
			}
			// The flag is set only after initialisation succeeds, and runService executes outside
			// the lock so other callers are not blocked for its whole duration. The finally block
			// clears the flag however runService ends, unless a newer run owns it.
			isRunning = true;
			runThread = Thread.currentThread();
		}
		try {
			setDebug(BLControl.util.DEBUG_PRECONDITION);
			BLControl.logger.infoKey("BizLogic_ERR_1010", new Object[] { "Precondition Wait Workstep Service(BLRESUMEWSMDB)" });
			// A BizLogicException from runService is rethrown as it is; any other Throwable,
			// errors included, is logged and wrapped in a RuntimeException.
			runService();
			BLControl.logger.infoKey("BizLogic_ERR_4658", new Object[] { "Precondition Wait Workstep Service(BLRESUMEWSMDB)" });
		} catch(BizLogicException ex){
			throw ex;
		}catch (Throwable ex) {
			if (BLControl.logger != null)
				BLControl.logger.error("Exception in ResumeWorkstep:runService(): ", ex);
			throw new RuntimeException("Exception in ResumeWorkstep: runService() ", ex);
			} finally {
				// setting the flag to not running, unless a newer run owns it
				synchronized (WFPreCondition.class) {
					if (runThread == Thread.currentThread())
						isRunning = false;
				}
				}
	}
   

/**
 * When a workstep is suspended with precondition, this method
 * Retrieves suspended worksteps, evaluates their preconditions
 * and resumes them. 
 *
 * @exception Exception
 */
 public void validateAndResumeWorkStep() throws Exception {
	if(BLControl.util.DEBUG_PRECONDITION)
		  BLControl.logger.debugKey("BizLogic_ERR_3261","WFPreCondition.validateAndResumeWorkStep()",new Object[]{"RESUMEWS",Long.valueOf(System.currentTimeMillis())});

	Hashtable ht = null;

   	BMTimer bmtimer = null;
	setDebug(BLControl.util.DEBUG_PRECONDITION);
	// The timer exists only when benchmarking is on, and it measures only the loading of the wait
	// list.
	if (BLUtil.doBenchmark()) {
	    bmtimer = BMTimer.getInstance("WaitWorkstepDAO");
	    if (bmtimer != null){
	      bmtimer.setLogger(BLControl.logger);
	      bmtimer.resetStartTime();
	    }
	}

   /* Get the Precondition List for GDS*/
    ht = (Hashtable)BLUtil.getServiceLocal().getPreConditionWaitListForGDS();
	// A null or empty wait list ends this pass without calling resumeWorkStep.
	if (ht == null || ht.isEmpty())
	    return;


	if (bmtimer != null && BLUtil.doBenchmark())
	{
	    rwSize = ht.size();
	    if (bmtimer != null )
	        bmtimer.printTime("Loading " + rwSize +" ResumeWS records from DB");
	}

	// Passing true makes executeResumeWS read each workstep's precondition from the process
	// definition and evaluate it again.
	resumeWorkStep(ht, true);
}

	private void resumeWorkStep(Hashtable ht, boolean isReValidate) throws Exception {
		// The table maps each process instance id (Long) to a Vector of waiting workstep ids. Its
		// PTINFO entry maps instance ids to ptid values. Removing that entry first leaves only
		// instance keys for the loop; the removal also changes the caller's table.
		HashMap ptInfo = (HashMap) ht.get("PTINFO");
		ht.remove("PTINFO");
		long piid = -1, ptid = -1;
		Object key;
		Enumeration e = ht.keys();
		while (e.hasMoreElements()) {
			key = e.nextElement();
			piid = ((Long) key).longValue();
			ptid = ((Long) ptInfo.get(key)).longValue();
			Vector wsids = (Vector)ht.get(key);

			// Each instance goes to executeResumeWS through the service from
			// BLUtil.getServiceLocal(), not through a direct call.
			BLUtil.getServiceLocal().executeResumeWS(ptid, piid, wsids, isReValidate);
		}
	}

   public void executeResumeWS(long ptid, long piid, Vector wsids, boolean isReValidate) {
	WFProcess pt = null;
	WFWorkstep ws = null;
	WFProcessContext pCtx = new WFProcessContext(null, ptid, piid);
	int piStatus=pCtx.getProcessInstanceEB().getState();
	// A process instance in state 8 is skipped entirely.
	if(piStatus == 8){
	  return; 
	}
	// Goes from the last workstep id to the first; suspended worksteps are skipped.
	for(int ix=wsids.size() - 1; ix >= 0; ix--){
	  long wsid = ((Long)wsids.elementAt(ix)).longValue();    
	
	  if(WFWorkstepInstance.single().isSuspended(pCtx, wsid)){
	    if (BLControl.util.DEBUG_PRECONDITION) {
	      pt = pCtx.getProcess();
		  BLControl.logger.debugKey("BizLogic_ERR_3276","WFPreCondition.executeResumeWS()",new Object[]{((pt!=null)?pt.getWorkstep(wsid).getName():"null"),
								       pCtx.getProcessInstanceName()});
	    }
	    continue;
	  }
	  String precond = null;
      int precondType = -1;
	  // When isReValidate is false, precond stays null and precondType stays -1. validateCondition
	  // then treats the precondition as satisfied, so every workstep that is not suspended is
	  // resumed. pt may also still be null, which is why the debug messages check it.
	  if (isReValidate) {
	    pt = pCtx.getProcess();
	    ws = pt.getWorkstep(wsid);
	    precond = ws.getPreCondition();
        precondType = ws.getPreConditionType();
      }
	  if (BLControl.util.DEBUG_PRECONDITION)
	    BLControl.logger.debugKey("BizLogic_ERR_8002","WFPreCondition.executeResumeWS()",new Object[]{(pt!=null)?pt.getWorkstep(wsid).getPreCondition():"null", 
        (pt!=null)?pt.getWorkstep(wsid).getName():"null",pCtx.getProcessInstanceName()});
		  
	  boolean isValid=false;
      // Here the workstep is resumed first and its wait record is removed afterwards.
      if (validateCondition(pCtx, wsid, precondType, precond)){
	    pCtx.resumeWorkstep(wsid);
	    WaitWorkStepDAO.remove(piid, wsid);
	    isValid=true;
      }
	  if (BLControl.util.DEBUG_PRECONDITION)
	    BLControl.logger.debugKey("BizLogic_ERR_3258","WFPreCondition.executeResumeWS()",new Object[]{precond, Integer.valueOf(precondType), 
        Boolean.valueOf(isValid), pCtx.getProcessInstanceName(), pt==null?null:pt.getWorkstep(wsid).getName()});
	}
 }

 /**
  * Formatting the preCondition
  */
 public String formattingCondition(String preCondition) {
   // Rewrites AND as AN for validateCondition and puts spaces around each comparison operator so
   // execSimpleQuery can split it into tokens.
   String q = BLUtil.replace(preCondition, " AND ", " AN ");
   q = BLUtil.replace(q, "==", " == ");
   q = BLUtil.replace(q, "!=", " != ");
   q = BLUtil.replace(q, ">=", " >= ");
   q = BLUtil.replace(q, "<=", " <= ");
   // Padding a single < or > also splits the padded <= and >=. "x>=3" becomes "x >= 3", then "x  >
   // = 3"; the last two replacements join it back to "x  >= 3", and the tokenizer ignores the
   // extra space.
   q = BLUtil.replace(q, "<", " < ");
   q = BLUtil.replace(q, ">", " > ");
   q = BLUtil.replace(q, " > = ", " >= ");
   q = BLUtil.replace(q, " < = ", " <= ");
   return q;
 }

 public Vector getPreConditionSlots(final String preCondition) {
   Vector dsNameList = new Vector();
   if (BLUtil.isJS(preCondition))
     return dsNameList;

   // AN and OR both become "&", so one tokenizer splits the text into single expressions.
   String s1 = BLUtil.replace(preCondition, " AN ", "&");
   String s2 = BLUtil.replace(s1, " OR ", "&");
   StringTokenizer st = new StringTokenizer(s2, "&");
   while (st.hasMoreTokens()) {
     String singleExpr = st.nextToken().trim();
     StringTokenizer subSt = new StringTokenizer(singleExpr);
     dsNameList.addElement(subSt.nextToken().trim()); //add the ds name
     if (subSt.hasMoreTokens()) {
       subSt.nextToken(); //removes the operator
       if (subSt.hasMoreTokens()) { //gets the ds name on right side
         String value = subSt.nextToken().trim();
         // Only a right-hand value starting with "@" names another slot; literal values are not
         // added.
         if (value.startsWith("@")) {
           dsNameList.addElement(value.substring("@".length())); //add the right side ds name
         }
       }
     }
   }
   return dsNameList;
 }

 public Vector getJavaPreConditionSlots(String javaPreCondition, HashMap dsMap) {
   // Returns each key of dsMap that appears anywhere in the code text. The match is a plain
   // substring check, so a name inside a longer identifier or inside a string literal also counts.
   Vector dsVect = new Vector(2);
   Iterator dskeys = dsMap.keySet().iterator();
   while (dskeys.hasNext()) {
     String dsName = (String) dskeys.next();
     if (javaPreCondition.indexOf(dsName) != -1) {
       if (!dsVect.contains(dsName))
         dsVect.add(dsName);
     }
   }
   return dsVect;
 }
 
	/* Checks whether the javaScript used for precondition is true or not
	 * @param pCtx
	 * @param wfObjName
	 * @param js
	 * @param jScript
	 * @param scriptLocation
	 * @return
	 */
	public boolean validateJS(WFProcessContext pCtx, String wfObjName, String js, Script jScript, String scriptLocation) {
		// Runs the given script through WFJavaScript.executeJS; only a result whose text is "true"
		// in any case gives true, and null or anything else gives false.
		boolean jsretval = false;

		Object retv = WFJavaScript.executeJS(pCtx, wfObjName, js, jScript, scriptLocation);
		if (retv != null) {
			jsretval = Boolean.valueOf(retv.toString());
		}

		if (BLControl.util.DEBUG_PRECONDITION) {
			BLControl.logger.debugKey("BizLogic_ERR_3256", "WFPreCondition.validateJS()", new Object[] { Boolean.valueOf(jsretval), js, pCtx.getProcessInstanceName(), wfObjName });
		}

		return jsretval;
	}

	/* Checks whether the java code used for precondition is true or not
	 * @param pCtx
	 * @param wfObjId
	 * @param wfObjName
	 * @param code
	 * @return
	 */
	public boolean validateJavaCode(WFProcessContext pCtx, long wfObjId, String wfObjName, String code) {
		// Same rule as validateJS: only a result whose text is "true" in any case gives true.
		boolean retVal = false;

		Object retv = WFJavaScript.executeJavaCode(pCtx, wfObjId, wfObjName, code);
		if (retv != null) {
			retVal = Boolean.valueOf(retv.toString());
		}

		if (BLControl.util.DEBUG_PRECONDITION) {
			String wsName = wfObjName;
			// The workstep name is looked up only for the debug message, and only when no name was
			// given and the id is not -1.
			if((wsName==null || wsName.trim().length()==0) && wfObjId!=-1){
				wsName = pCtx.getProcess().getWorkstep(wfObjId).getName();
			}
			BLControl.logger.debugKey("BizLogic_ERR_3250", "WFPreCondition.validateJavaCode()", new Object[] { code, Boolean.valueOf(retVal), wsName, pCtx.getProcessInstanceName() });
		}

		return retVal;
	}
   
   public static boolean isRunning() {
     return isRunning;
  }
   
   @Override
	public boolean getStopFlag(){
		// True only while isRunning is set, the caller is the thread recorded by runResumeWS, and
		// the server is ready. stopService, or a newer run taking over runThread, makes it false.
		return (isRunning() && runThread == Thread.currentThread() && BLControl.isServerReady());
	}
   
   /**
    * Exposes this service to ServiceRegister under the name "PreCondition".
    */
   private class PreConditionHandler implements IServiceHandler {

		@Override
		public String getServiceName() {
			return "PreCondition";
		}

		@Override
		public void startService() {
			// Runs runResumeWS on a new thread and returns at once; duplicate starts are turned
			// away inside runResumeWS.
			final Thread t = new Thread(new Runnable() { 
				@Override
				public void run() {
					runResumeWS();
				}
			});
			t.start();
		}

		@Override
		public void stopService() {
			// Only clears the flag and leaves runThread as it is. getStopFlag then returns false
			// for the running thread, and a new run may start.
			isRunning=false;
		}

		@Override
		public boolean isServiceRunning() {
			return isRunning();
		}
   }
 
}
