package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.client.AdapterExecutorNodeCacheService;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkStepInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.ep.EPAdapterSB;
import com.pelvinor.sbm.bizlogic.server.ep.EPAdapterSBHome;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.util.BCLService;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicAppException;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.ProcessContext;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.ObjectPoolFactory;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.dcl.FCLService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class EPManager {
  /**
   * Label that replaces the type in the ERR_1550 message when a dataslot has no entry in dsTypes.
   * getAllDsTypeClasses treats such dataslots as system dataslots.
   */
  private static final String SYSTEM_DATASLOT = "System Dataslot";

  /**
   * Key into javaTypeClass for Hashtable.class. It builds the one-argument signatures for both the
   * bulk setter and setProcessContextData, so both EP methods must declare exactly Hashtable as
   * their parameter type.
   */
  private static final String HASHTABLE = "Hashtable";

  /**
   * Set to true only after the pool and all three static setups succeed, so an init() that throws
   * can be called again. While it is false, getInstance() returns null.
   */
  private static boolean initialized = false;

  /** Method name used for setting all input data slots. No return value */
  private static final String BULK_SET_METHOD = "setAllInputDataslots";

  /** Method name used for getting all output data slots. return Hashtable */
  private static final String BULK_GET_METHOD = "getAllOutputDataslots";

  /**
   * Method name used for setting the values related to Process, Instance,
   * Workstep, Input and Output Dataslot mapping, DataSlot Type. No return value
   */
  private static final String SET_PROCESSCONTEXT_METHOD = "setProcessContextData";

  /**
   * Method name used for setting Caller Information. No return value. 
   * signature (String piName, String wsName, Properties info)
   */
  private static final String SET_CALLERINFO_35_METHOD = "PAKcallerID";

  /**
   * New Method name used for setting Caller Information. No return value. 
   * signature (long piId, long wsId, Properties info)
   */
  private static final String SET_CALLERINFO_METHOD = "BizLogicCallerID";

  /**
   * setCallerInfoProperties cuts the app server id at the first occurrence of this separator for
   * the APPSERVER entry. For example, "srv1_hostA" becomes "srv1", and an id without "_" is kept
   * whole.
   */
  private static final String APPSERVER_HOST_SEP = "_";

  /**
   * Transaction-type tag that can be passed to setTransactionType. It ends up as the fourth
   * element of debugArgs.
   */
  static final String CT = "CT";

  /**
   * Default transaction-type tag. TRANSACTION_TYPE starts with this value, and clean() restores
   * it.
   */
  static final String UT = "UT";
  
  /**
   * Computed once, when the class is initialised, through getNodeIdentifier. In cloud mode it is
   * the instance id read from the configured provider URL. Otherwise, or when that yields nothing,
   * it is the local host IP address, which may be null if the host cannot be resolved. It tags
   * this node's entries in the adapter-executor cache.
   */
  final static String NODE_IDENTIFIER = getNodeIdentifier();

  /**
   * Created by init() and discarded by close(). getInstance and putInstance go through it, and
   * both are synchronized on the class.
   */
  private static ObjectPoolFactory epManagerPool;

  /**
   * Names of the template, instance and workstep are used for logging and error arguments.
   * performer is first read from the template in preLoad, then replaced in setMetaData by the
   * instance's real performer. performedBy names the EP method that does the work.
   */
  private String ptName, ptVersion, piName, wsName, performer, performedBy;

  /**
   * Template, process-instance and workstep ids unboxed from the message in readDataFromMsg. The
   * cloud cache key is piid and wsid joined by "_".
   */
  private long ptid, piid, wsid;

  /**
   * Loop iteration of the workstep instance from the message. A value above zero makes the
   * activation check loop-aware, and it is also part of the duplicate check.
   */
  private int loopCounter;

  private boolean isSync;

  /**
   * Read from BLControl configuration in setMetaData and exposed through isAdapterTxRequired.
   * Nothing else in this class reads it.
   */
  private boolean txRequired = false;

  /**
   * Built fresh for each message in setMetaData. Until then it is null, which is why the instance
   * suspend() falls back to suspending by piid.
   */
  private WFProcessContext pCtx;

  /**
   * dsTypes maps dataslot name to type name ("DECIMAL", "XML", ...). The two mapping tables map
   * dataslot name to the EP-side name. inputDS holds converted input values keyed by dataslot
   * name, with null stored as the "<NULL>" marker.
   */
  private Map dsTypes, inputSlotsMapping, outputSlotsMapping, inputDS;
  
  /**
   * Original XML input objects keyed by dataslot name. getOutputSlots writes the new content back
   * into the same object when an XML dataslot is both input and output.
   */
  private HashMap inputDSNameValue;

  /**
   * Starts true and is recomputed in getDataFromBCL from the output mapping. When it is false, no
   * getters are validated, verifyOutputSlots returns null, and asynchronous steps are completed
   * inside prepareToInvoke.
   */
  private boolean hasOutputDS = true;

  /**
   * The performer object being invoked. A pooled instance can keep it across messages;
   * prepareToInvoke reloads it only when the performer differs from the template's or it is null.
   * It is null for enterprise performers.
   */
  private Object epInstanceObj;

  /**
   * Class of epInstanceObj, taken from the loaded object. For EJB or RMI performers, this is the
   * class of the returned remote object, and every reflective lookup is done on it.
   */
  private Class epClassObj;

  /**
   * Reflective handles resolved during validate. A null value means the EP does not implement that
   * method or the step does not need it, and the invoke methods skip it.
   */
  private Method performedByMethod, setAllMethod, getAllMethod,
      setProcessContextMethod;

  /**
   * Per-dataslot setter and getter Methods keyed by dataslot name. They are filled only when the
   * matching bulk method is absent, and rebuilt on every validate.
   */
  private Map setMethods, getMethods;

  /**
   * Dataslot type name to candidate parameter classes, tried in array order when finding a setter.
   * Shared by all instances and read without locking after init.
   */
  private static Map<String, Class[]> dsTypeClass;

  /**
   * Synchronized because getAllDsTypeClasses adds entries at run time. It caches the classes of
   * java.util storage formats next to the fixed names "Hashtable", "String", "Properties" and
   * "ProcessContext".
   */
  private static Map javaTypeClass;

  /**
   * JNDI connection details built once in init. They are passed to asynchronous EPs through
   * BizLogicCallerID, or as the defaults of a copy through PAKcallerID.
   */
  private static Properties callerInfo;

  /**
   * Set by complete(). processEnterprise suspends the step only when this is false, and
   * updateAdapterOutput resets it when writing outputs fails.
   */
  private boolean isCompleted = false;

  /**
   * Set by isOnlyPerforming during validate. When true, invokeAdapter hands the EP one
   * ProcessContext instead of calling setters and getters.
   */
  private boolean onlyPerforming = false;

  /**
   * debugMsg caches the formatted ERR_3507 text. getDebugArgs clears it whenever the names in
   * debugArgs change.
   */
  private String TRANSACTION_TYPE = UT, debugMsg;

  /**
   * Lazily built by getDebugArgs. It holds ids or names in slots 0 and 1, then the loop counter,
   * transaction type and thread name.
   */
  private Object[] debugArgs;

  /**
   * Sleep period before throwing an exception when the server or DB is not
   * ready.
   */
  private static final long SLEEP_BEFORE_THROWEX = 45000;

  /**
   * Set to true only by checkDuplicateMessage right before it throws, and back to false when the
   * state check passes.
   */
  private boolean isDuplicateMessage = false;

  /**
   * Storage formats starting with this prefix are JDK classes. Their Class objects are cached in
   * javaTypeClass rather than loaded again through the EP class loader on every validation.
   */
  private static final String JAVAUTIL = "java.util.";

  /**
   * Creates the object pool and sets mapping between Datatype Names and
   * classes as well as the caller info properties.
   */
  public static final synchronized void init() {
    // Repeat calls are no-ops, and the synchronized modifier keeps two threads from building the
    // pool twice.
    if (initialized) {
      return;
    }
    try {
      // Every piece of static state is built before the flag is set. Any Throwable, including
      // Errors, is reported as ERR_925.
      epManagerPool = new ObjectPoolFactory(EPManager.class);
      setClassForJavaType();
      setClassForDataslotType();
      setCallerInfoProperties();
      initialized = true;
    } catch (Throwable th) {
      throw new BizLogicException("BizLogic_ERR_925", "EPManager.init",
          new Object[]{"EPManager"}, th);
    }
  }

  public static final synchronized EPManager getInstance() {
    // Callers must handle null here, which is returned when init() has not run or close() has
    // reset the flag.
    if (!initialized) {
      return null;
    }
    return (EPManager) epManagerPool.create();
  }

  public static final synchronized void putInstance(EPManager me) {
    // The thread class-loader removal runs before the null checks, so it happens even when no
    // instance goes back to the pool. loadLocal and loadJNDI set that thread class loader through
    // setCurrentThreadCL.
    FCLService.removeCurrentThreadCL();
    if (epManagerPool == null || me == null) {
      return;
    }
    epManagerPool.remove(me);
  }

  /**
   * Entry for adapter execution. It reads the message, populates EPManager
   * properties, invokes the EP and updates the adapter output.
   * 
   * @param message
   *          Activation message details to execute this WF workstep.
   * @throws BizLogicException
   */
  public void execute(HashMap message) throws BizLogicException {
    // Stays null unless the execution was registered in the cloud cache, so the finally block
    // removes only what it added.
    String adapterInstanceId = null;
    try {
      readDataFromMsg(message);
      // A false result means the message was dropped, reposted or already completed, and the
      // performer must not be called.
      if (!prepareToInvoke(message)) {
        return;
      }
      printDetails();
      // In cloud mode the running execution is registered under "piid_wsid", for example "1001_7"
      // for instance 1001 and workstep 7, with this node's id and the destination name "ep" or
      // "enterpriseadapter".
      if (ServiceLocator.self().isEnterpriseCloudMode()) {
        String destConfigName = getUseName();
        adapterInstanceId = "" + piid + "_" + wsid;
        AdapterExecutorNodeCacheService.self().addAdapterExecutorNode(
            adapterInstanceId, message, NODE_IDENTIFIER, destConfigName);
      }
      HashMap outputValues = null;
      // isEnterprise needs a non-null performer, which prepareToInvoke has checked through
      // isValidPerformer before this point.
      if (isEnterprise()) {
        outputValues = processEnterprise();
      } else {
        outputValues = processAdapter();
      }
      // Outputs are written back only for synchronous steps. For asynchronous ones this call only
      // checks that the server is running.
      updateAdapterOutput(outputValues);
    } catch (BizLogicAppException bae) {
      throw new BizLogicException("BizLogic_ERR_3501", "EPM.execute()",
          getDebugArgs(), bae, false);
    } catch (Throwable th) {
      throw new BizLogicException("BizLogic_ERR_3501", "EPM.execute()",
          getDebugArgs(), th);
    } finally{
      // Runs on success and on failure, so a registered execution is removed from the cloud cache
      // in either case.
      if (ServiceLocator.self().isEnterpriseCloudMode() && adapterInstanceId != null) {
        AdapterExecutorNodeCacheService.self().removeAdapterExecutorNode(
            adapterInstanceId, NODE_IDENTIFIER);
      }
    }
  }

  /**
   * This method reads the process template id, process instance id, workstep
   * id, synchronous flag and loop counter from the message and preloads the
   * EP.
   * 
   * @param message
   *          This workstep Activation message having details to execute this WF
   *          workstep.
   * @throws BizLogicAppException
   */
  void readDataFromMsg(Map message) throws BizLogicAppException {
    BLConstants consts = BLControl.consts;
    try {
      // Unboxing casts: a missing key throws NullPointerException and a wrong type throws
      // ClassCastException. Both are wrapped as ERR_3501, so the message must carry every one of
      // these five keys.
      ptid = (Long) message.get("PROCESSTEMPLATEID");
      piid = (Long) message.get("PROCESSINSTANCEID");
      wsid = (Long) message.get("WORKSTEPID");
      isSync = (Boolean) message.get("SYNCHRONOUS");
      loopCounter = (Integer) message.get("LOOPCOUNTER");
      // This check runs before preLoad, so the debug message shows ids only, because names are not
      // known yet.
      if (BLControl.util.DEBUG_EP) {
        BLControl.logger.debug("EPM.readDataFromMsg(): " + getDebugMsg());
      }
      // preLoad needs ptid and wsid, so it must come after they are read. Its failures are
      // swallowed, and prepareToInvoke loads the EP again when needed.
      preLoad();
    } catch (Throwable th) {
      throw new BizLogicAppException("BizLogic_ERR_3501",
          "EPM.readDataFromMsg", getDebugArgs(), th);
    } finally {
      consts = null;
    }
  }

  public boolean isDuplicateMessage() {
    return isDuplicateMessage;
  }

  /**
   * This method checks whether the WF workstep instance with given loopcounter
   * does not exist or has already completed. In either case the message is set
   * as duplicate.
   * 
   * @throws BizLogicAppException
   *           If message is for duplicate workstep instance.
   */
  private void checkDuplicateMessage() throws BizLogicAppException {
    // The state is read for the exact loop iteration. Only the values -1 and 21 mark the message
    // as a duplicate; any other state lets processing go on.
    int state = WorkStepInstanceDAO.getWorkstepState(piid, wsid, loopCounter);
    if (state != -1 && state != 21) {
      // Reset explicitly because a pooled instance could still hold true from an earlier message.
      isDuplicateMessage = false;
      return;
    }
    isDuplicateMessage = true;
    // Called from updateAdapterOutput after the slot values are already written, so this throw
    // stops complete() and surfaces as ERR_3502.
    throw new BizLogicAppException("Bizlogic_ERR_3710",
        "EPManager.isDuplicateMessage", new Object[]{piid, wsid, loopCounter},
        false);
  }

  /**
   * Prepares a WF workstep for adapter invocation: checks that the workstep is
   * ready, reads meta data, loads the EP, reads dataslots and validates the EP
   * methods.
   * 
   * @param message
   *          This workstep Activation message having details to execute this WF
   *          workstep.
   * @return true if the EP is to be invoked, otherwise false.
   * @throws BizLogicAppException
   *           Any exception while preparing this workstep.
   */
  boolean prepareToInvoke(HashMap message) throws BizLogicAppException {
    try {
      // workstepReady may block for up to the configured message retry time while it waits for the
      // workstep instance to become active.
      if (!workstepReady(message))
        return false;
      // Rebuilds pCtx and replaces performer with the instance's real performer, which can differ
      // from the template performer used in preLoad.
      setMetaData();
      // An empty performer is logged as ERR_600 by isValidPerformer and then reported here as
      // ERR_3503.
      if (!isValidPerformer()) {
        throw new BizLogicAppException("BizLogic_ERR_3503",
            "EPM.prepareToInvoke", getDebugArgs());
      }
      // Get the actual execute performer name for wsid from process template.
      WFProcess pt = ProcessControl.getProcessTemplate(ptid);
      // The template performer is compared case-insensitively with the real performer. For
      // example, a template "com.x.A" and a real "com.x.B" force a reload, as does an EP left null
      // by preLoad. With no template performer, the EP is always loaded.
      String ptPerformer = (pt.getWorkstep(wsid)).getPerformer();
      if (ptPerformer != null) {
        if (!performer.equalsIgnoreCase(ptPerformer) || epInstanceObj == null) {
          epInstanceObj = load();
        }
      } else
        epInstanceObj = load();
      // Must follow load, because validate and getAllDsTypeClasses need epClassObj, and must
      // precede validate, which reads inputDS, the mappings and hasOutputDS.
      getDataFromBCL();
      validate();
      /*
       * If not sync and attached there is no output dataslot then complete
       * worstep assuming no need to update dataslot.
       */
      if (!isSync && !hasOutputDS) {
        // An asynchronous step without output dataslots is completed before the EP runs. The EP is
        // still invoked only if the workstep instance state afterwards is 21.
        complete();
        int wsiState = pCtx.getWorkstepInstanceEB(wsid).getState();
        if (wsiState != 21)
          return false;
      }
      // Set only once every preparation step has passed, just before the method returns true.
      pCtx.setAdapterInvocationTime(System.currentTimeMillis());
    } catch (Throwable tex) {
      throw new BizLogicAppException("BizLogic_ERR_3501",
          "EPM.prepareToInvoke()", getDebugArgs(), tex);
    }
    if (BLControl.util.DEBUG_EP) {
      BLControl.logger.debugKey("BizLogic_ERR_3506", getDebugArgs());
    }
    return true;
  }

  /**
   * Calls the performer without reading a message or preparing, so this instance's ids, pCtx and
   * loaded methods must already be set. Outputs are returned to the caller, not written back here.
   */
  public HashMap executeUT(HashMap wsidata) throws BizLogicAppException {
    String adapterInstanceId = null;
    try {
      if (ServiceLocator.self().isEnterpriseCloudMode()) {
        String destConfigName = getUseName();
        adapterInstanceId = "" + piid + "_" + wsid;
        AdapterExecutorNodeCacheService.self().addAdapterExecutorNode(
            adapterInstanceId, wsidata, NODE_IDENTIFIER, destConfigName);
      }
      return processAdapter();
    } finally {
      if (ServiceLocator.self().isEnterpriseCloudMode() && adapterInstanceId != null) {
        AdapterExecutorNodeCacheService.self().removeAdapterExecutorNode(
            adapterInstanceId, NODE_IDENTIFIER);
      }
    }
  }

  /**
   * This method ensures that the server is running and invokes the adapter,
   * retrying according to the retry count specified in system property.
   * 
   * @throws BizLogicAppException
   *           all errors occurred during processing of the adapter.
   */
  HashMap processAdapter() throws BizLogicAppException {
    try {
      // If the server is not ready, this sleeps SLEEP_BEFORE_THROWEX and throws a
      // RuntimeException, which the outer catch wraps as ERR_3501.
      checkServerRunning("process adapter");
      HashMap output = null;
      // Counts failed attempts. With getEPRetries() equal to 3, the EP runs at most three times
      // with two sleeps between them; with a value of 0 or 1, it runs once.
      int retry = 0;
      for (;;) {
        try {
          if (retry > 0) {
            warnKey("Retrying with retry count " + retry);
          }
          output = invokeAdapter();
          if (BLControl.util.DEBUG_EP) {
            BLControl.logger.debug("processAdapter() completed:" + getDebugMsg());
          }
          return output;
        } catch (BizLogicAppException e) {
          retry++;
          errorKey("Execution FAILED ", e);
          // Each failed attempt logs the error and fires event 34 for this workstep before
          // deciding whether to retry.
          WFExternalInstance instance = WFExternalInstance.self();
          WFProcessContext pCtx = this.pCtx;
          long wsid = this.wsid;
          Map eventContext = instance.getEventContext(pCtx, wsid, 34);
          BLUtil.fireEvent(eventContext, 34);
          // Once the limit is reached, the last application exception is rethrown and then wrapped
          // again by the outer catch.
          if (retry >= BLControl.util.getEPRetries()) {
            throw e;
          }
          try {
            // An interrupted or failed sleep is ignored and the next attempt starts at once.
            BLControl.util.sleep(BLControl.util.getEPRetryInterval());
          } catch (Throwable ignore) {/* ignore */
          }
        }
      }
    } catch (Throwable th) {
      // Catches everything, including the rethrown BizLogicAppException and the server-not-running
      // RuntimeException.
      throw new BizLogicAppException("BizLogic_ERR_3501",
          "EPM.processAdapter", getDebugArgs(), th);
    }
  }

  /**
   * This method invokes only the performer method if only performing is set,
   * else it invokes the setter, performing and getter methods of EP. For
   * synchronous EPs the output dataslot values are returned.
   * 
   * @throws BizLogicAppException
   *           Any error occurred during invocation.
   */
  private HashMap invokeAdapter() throws BizLogicAppException {
    // A performer taking a ProcessContext receives all inputs in that one object, so no setters,
    // caller info or getters are used.
    if (onlyPerforming) {
      return invokeOnlyPerforming();
    }
    // Fixed order: process context, inputs, caller info (asynchronous only), the work method, and
    // then outputs (synchronous only). Getters run after the work method so they can read its
    // results.
    setProcessContext();
    setInputSlots();
    // Only asynchronous EPs receive caller info; synchronous ones are answered through the
    // returned outputs instead.
    if (!isSync) {
      setCallerInfo();
    }
    invokePerformingMethod();
    if (!isSync) {
      return null;
    }
    return getOutputSlots();
  }

  /**
   * This method sets performer, process name, process version and loads EP
   * instance.
   */
  private void preLoad() {
    try {
      // Reads the template's performer, not the instance's. setMetaData later swaps in the real
      // performer, and prepareToInvoke compares the two.
      WFProcess pt = ProcessControl.getProcessTemplate(ptid);
      performer = (pt.getWorkstep(wsid)).getPerformer();
      ptName = pt.getName();
      ptVersion = pt.getVersion();
      // Returns early on an empty performer; isValidPerformer has already logged the error.
      if (!isValidPerformer())
        return;
      // Any failure, including a performer that cannot be loaded yet, is swallowed, leaving
      // epInstanceObj unchanged for prepareToInvoke to retry.
      epInstanceObj = load();
    } catch (Throwable ignore) {/* ignore */
    }
  }

  /**
   * This method load perfoming class based on performer type of EP. Performer
   * type might be local java, JNDI or RMI.
   * 
   * @return Loaded EP class of workstep.
   * @throws BizLogicAppException
   *           throw any exception occurred while load EP class.
   */
  private Object load() throws BizLogicAppException {
    // Enterprise performers are called through BLControl.util.EE, so there is no object to load
    // and epClassObj is left as it was.
    if (isEnterprise()) {
      return null;
    }
    if (BLControl.util.DEBUG_EP) {
      debugKey("EP loading begins");
    }
    Object obj = null;
    if (!isRemote())
      obj = loadLocal();
    else if (isJNDI()) {
      obj = loadJNDI();
    } else
      obj = loadRMI();
    // Every later getMethod lookup uses this class, so the object's runtime class must expose the
    // EP methods as public.
    epClassObj = obj.getClass();
    if (BLControl.util.DEBUG_EP) {
      debugKey("Class Loaded successfully");
    }
    return obj;
  }

  /**
   * Load local java performer class.
   * 
   * @return Loaded local java EP class.
   * @throws BizLogicAppException
   *           Any error occurred while loading local java EP class.
   */
  private Object loadLocal() throws BizLogicAppException {
    try {
      // Classes come from the loader service of this process template, so two templates can hold
      // different classes under the same performer name.
      FCLService service = BCLService.getService(ptName);
      Class epClassObj = service.loadClass(performer);
      // Registers the EP class for the current thread; putInstance removes it when the instance is
      // returned.
      FCLService.setCurrentThreadCL(epClassObj);
      // Needs an accessible no-argument constructor; otherwise the error is reported as ERR_637
      // with template, performer and instance names.
      return epClassObj.newInstance();
    } catch (Throwable t) {
      throw new BizLogicAppException("BizLogic_ERR_637", "EPManager.loadLocal",
          new Object[]{ptName, performer, piName}, t);
    }
  }

  /**
   * Load EJB performer class. parse performer and get JNDI name. Create it as
   * EP is EJB.
   * 
   * @return Loaded EJB EP class.
   * @throws BizLogicAppException
   *           Any error occurred while loading JNDI EP class.
   */
  private Object loadJNDI() throws BizLogicAppException {
    try {
      // Splits the performer into the APPSERVER and JNDINAME entries. A null result raises
      // ERR_3006, which the catch below turns into ERR_580 with the original as cause.
      Hashtable ejbHash = BLUtil.parseEJBPerformer(performer, piName, ptName);
      if (ejbHash == null) {
        throw new BizLogicAppException("BizLogic_ERR_3006", "EPManager.loadJNDI",
            new Object[]{piName, performer, ptName});
      }
      String appserverName = (String) ejbHash.get("APPSERVER");
      String jndiName = (String) ejbHash.get("JNDINAME");
      if (BLControl.util.DEBUG_EP) {
        StringBuilder msg = new StringBuilder();
        msg.append("EPManager.loadJNDI()");
        msg.append("\n APPSERVER=").append(appserverName);
        msg.append("\n JNDINAME=").append(jndiName);
        debug(msg.toString());
      }
      // When useEPAdapter is configured, the EPAdapterSB session bean performs the connection, and
      // whatever its connect method returns becomes the EP object.
      if (BLControl.util.useEPAdapter) {
        EPAdapterSBHome epHome = (EPAdapterSBHome) SBMControl.homeFactory
            .lookupHome(EPAdapterSBHome.class);
        EPAdapterSB epAdapter = epHome.create();
        return epAdapter.connect(ptName, appserverName, jndiName);
      }
      FCLService service = BCLService.getService(ptName);
      // The home class is loaded through the template's class loader and registered for the thread
      // before the lookup. Then the home's public no-argument create() is called reflectively to
      // get the bean.
      Class classObj = BLUtil.getClassObject(service, appserverName, jndiName);
      FCLService.setCurrentThreadCL(classObj);
      Object homeObject = SBMControl.homeFactory.lookupHome(appserverName,
          jndiName, classObj);
      Method m = homeObject.getClass().getMethod("create");
      return m.invoke(homeObject);
    } catch (Throwable t) {
      throw new BizLogicAppException("BizLogic_ERR_580", "EPManager.loadJNDI",
          new Object[]{performer, piName, ptName}, t);
    }
  }

  private Object loadRMI() throws BizLogicAppException {
    try {
      // The performer string itself is used as the RMI lookup name.
      return Naming.lookup(performer);
    } catch (Throwable th) {
      throw new BizLogicAppException("BizLogic_ERR_580", "EPManager.loadRMI",
          new Object[]{performer, ptName, piName}, th);
    }
  }

  /**
   * Validates the adapter before invoking. If the adapter is enterprise or
   * only performing, no validation is required, hence this method returns.
   * Otherwise, it invokes 'validateInputSlotMethods()',
   * 'validatePerformingMethod()' and, if synchronous,
   * 'validateOutputSlotMethods()'.
   * 
   * @throws BizLogicAppException
   *           Any error occurred during validation process
   */
  private void validate() throws BizLogicAppException {
    // Short-circuit order matters: isOnlyPerforming runs only for non-enterprise steps, and it
    // also sets performedByMethod and onlyPerforming. A null performedBy makes that lookup throw,
    // which is caught and counts as false.
    if (isEnterprise() || isOnlyPerforming()) {
      return;
    }
    // Inputs are validated first, then the no-argument work method, then getters for synchronous
    // steps only, because asynchronous results are never read here.
    validateInputSlotMethods();
    validatePerformingMethod();
    if (isSync) {
      validateOutputSlotMethods();
    }
  }

  private void validateInputSlotMethods() throws BizLogicAppException {
    if (BLControl.util.DEBUG_EP) {
      debug("EPManager.validateInputSlotMethods()");
    }
    // getBulkSetMethod also stores setAllMethod, so a bulk setter replaces all per-slot setters.
    // With no inputs at all, setMethods stays as it was.
    if (getBulkSetMethod() || inputDS == null || inputDS.isEmpty()) {
      return;
    }
    // Rebuilt for every message, so methods found for an earlier workstep are not reused.
    setMethods = new HashMap();
    for (Object dsName : inputDS.keySet()) {
      validateDsTypeClassANdMethod((String) dsName);
    }
  }

  private void validateDsTypeClassANdMethod(String dsName)
      throws BizLogicAppException {
    String dsMappedName = (String) inputSlotsMapping.get(dsName);
    String dsType = (String) dsTypes.get(dsName);
    // A null result means no class is known for this dataslot type, which is reported as ERR_1550.
    Class[] dsTypeClasses = getAllDsTypeClasses(dsName, dsType);
    if (dsTypeClasses == null) {
      if(dsType == null)
        dsType = SYSTEM_DATASLOT;
      throw new BizLogicAppException("BizLogic_ERR_1550",
          "EPManager.validateInputSlotMethods", new Object[]{piName, dsName,
              dsType, wsName});
    }
    String methodName = prepareMethodName(dsName, dsMappedName);
    addMethodToSetMethods(dsName, dsTypeClasses, methodName);
  }

  private static String prepareMethodName(String dsName, String dsMappedName) {
    String methodName = dsMappedName;
    if (dsName.equals(dsMappedName)) {
      methodName = "set" + methodName;
    } else if (dsMappedName.startsWith("@")) {
      methodName = dsMappedName.substring(1);
    }
    return methodName;
  }

  private void addMethodToSetMethods(String dsName, Class[] classes,
      String methodName) throws BizLogicAppException {
    try {
      Method methodObj = null;
      StringBuilder message = new StringBuilder();
      // Candidates are tried in order and the first match wins. For example, a DOCUMENT slot tries
      // a DocumentDS parameter, then a Map parameter, and a LIST slot with a java.util.ArrayList
      // storage format tries ArrayList, then Collection.
      for (Class clazz : classes) {
        try {
          // getMethod needs a public method whose parameter type equals the candidate exactly. A
          // setter declared with a subtype or supertype of the candidate is not found.
          methodObj = epClassObj.getMethod(methodName, clazz);
        } catch (NoSuchMethodException | RuntimeException th) {
          // Each failed candidate adds one line to the report, so the final error lists why every
          // type was rejected.
          message.append(th.getClass().getName()).append(':')
              .append(th.getMessage()).append('\n');
        }
        if (methodObj != null) {
          break;
        }
      }
      // No candidate matched; the collected report becomes the cause of ERR_1576, which names the
      // performer and method.
      if (methodObj == null) {
        throw new RuntimeException(message.toString());
      }
      setMethods.put(dsName, methodObj);
      if (BLControl.util.DEBUG_EP) {
        debugKey("Got the method <" + methodName + ">");
      }
    } catch (RuntimeException t) {
      throw new BizLogicAppException("BizLogic_ERR_1576",
          "EPManager.validateInputSlotMethods", new Object[]{performer,
              methodName, piName}, t);
    }
  }

  private Class[] getAllDsTypeClasses(String dsName, String dsType)
      throws BizLogicAppException {
    Class[] clazz = null;
    // No declared type marks a system dataslot. The name from BLUtil.getParameter is upper-cased
    // and looked up, so "starttime" becomes "STARTTIME" and maps to long. Names not in dsTypeClass
    // fall back to String.
    if (dsType == null) {
      String systemDSName = BLUtil.getParameter(dsName);
      clazz = dsTypeClass.get(systemDSName.toUpperCase());
      if (clazz == null) {
        clazz = new Class[] { (Class) javaTypeClass.get("String") };
      }
    } else if (WFDataslot.isCollection(dsType)) {
      WFDataslot ds = pCtx.getDataslot(dsName);
      String storageFormat = ds.getStorageFormat();
      // A JDK class already cached in javaTypeClass is reused. For a LIST stored as
      // "java.util.ArrayList", the candidates are {ArrayList, Collection}.
      boolean isJavaCollection = storageFormat.startsWith(JAVAUTIL);
      if (isJavaCollection) {
        Class theClass = (Class) javaTypeClass.get(storageFormat);
        if (theClass != null) {
          clazz = copyClasses(dsType, theClass);
        }
      }
      if (!isJavaCollection || clazz == null) {
        Class theClass = null;
        try {
          // Non-JDK formats, and JDK formats seen for the first time, are loaded through the EP's
          // own class loader. An unknown name raises ERR_3558 with the storage format.
          theClass = epClassObj.getClassLoader().loadClass(storageFormat);
          if (theClass != null) {
            clazz = copyClasses(dsType, theClass);
          }
        } catch (ClassNotFoundException th) {
          throw new BizLogicAppException("BizLogic_ERR_3558",
              "EPManager.validateInputSlotMethods", new Object[]{piName, dsName,
                  dsType, wsName, storageFormat});
        }
        // Only java.util classes are cached, because they are the same for every EP; other classes
        // stay tied to their EP's loader.
        if (isJavaCollection) {
          javaTypeClass.put(storageFormat, theClass);
        }
      }
    } else {
      // Plain types are looked up directly. An unknown type name gives null, and the caller turns
      // that into ERR_1550.
      clazz = dsTypeClass.get(dsType);
    }
    return clazz;
  }

  /**
   * Puts the concrete class first so it is tried before the generic ones. dsType must be a key of
   * dsTypeClass, or the length read fails.
   */
  private static Class[] copyClasses(String dsType, Class theClass) {
    Class[] typeClassArray = dsTypeClass.get(dsType);
    Class[] clazz = new Class[typeClassArray.length + 1];
    clazz[0] = theClass;
    System.arraycopy(typeClassArray, 0, clazz, 1, typeClassArray.length);
    return clazz;
  }

  /**
   * This method looks up the bulk setter method for input dataslots.
   * 
   * @return true if the bulk setter method is implemented by the EP.
   */
  private boolean getBulkSetMethod() {
    // Stores the found method in setAllMethod as a side effect; a false return leaves it
    // unchanged.
    try {
      Class[] methSig = { (Class) javaTypeClass.get(HASHTABLE) };
      setAllMethod = epClassObj.getMethod(BULK_SET_METHOD, methSig);
      if (BLControl.util.DEBUG_EP) {
        debugKey("Got the method <" + BULK_SET_METHOD + ">");
      }
      return true;
    } catch (NoSuchMethodException | RuntimeException th) {
      debugKey("The method <" + BULK_SET_METHOD + "> not implemented");
    }
    return false;
  }

  /**
   * This method validates that the performer method without arguments exists
   * in EP, if a performer method is specified.
   * 
   * @throws BizLogicAppException
   *           All errors occur while validate perform method.
   */
  private void validatePerformingMethod() throws BizLogicAppException {
    // With no performedBy, nothing is invoked between the setters and getters, and no error is
    // raised.
    if (performedBy == null || performedBy.trim().length() == 0) {
      performedByMethod = null;
      return;
    }
    try {
      // Looks up a public no-argument method. The ProcessContext variant was already tried in
      // isOnlyPerforming.
      performedByMethod = epClassObj.getMethod(performedBy);
      if (BLControl.util.DEBUG_EP) {
        debugKey("Got the method <" + performedBy + ">");
      }
    } catch (Throwable t) {
      throw new BizLogicAppException("BizLogic_ERR_1538",
          "EPManager.validatePerformingMethod", new Object[]{performedBy,
              performer, piName}, t);
    }
  }

  /**
   * This method returns true if the performedby method is found with
   * ProcessContext as argument (only the performer executes adapter business
   * logic), otherwise false.
   * 
   * @return true/ false.
   */
  private boolean isOnlyPerforming() {
    try {
      if (BLControl.util.DEBUG_EP) {
        debugKey("Trying to get method <" + performedBy
            + "> with ProcessContext as argument");
      }
      // The parameter must be declared exactly as ProcessContext for this lookup to find it.
      Class[] methSig = { (Class) javaTypeClass.get("ProcessContext") };
      performedByMethod = epClassObj.getMethod(performedBy, methSig);
      if (BLControl.util.DEBUG_EP) {
        debugKey("Got the method <" + performedBy
            + "> with ProcessContext as argument");
      }
      // From here performedByMethod points at the one-argument method, which invokeOnlyPerforming
      // calls instead of invokePerformingMethod.
      onlyPerforming = true;
    } catch (Throwable th) {
      if (BLControl.util.DEBUG_EP) {
        debugKey("The method <" + performedBy
            + "> with ProcessContext as argument is not implemented");
      }
      onlyPerforming = false;
    }
    return onlyPerforming;
  }

  /**
   * This method validates the bulk getter method for output dataslots, or the
   * single getter methods if the bulk getter is not implemented.
   * 
   * @throws BizLogicAppException
   *           All errors occurring while validating get method.
   */
  private void validateOutputSlotMethods() throws BizLogicAppException {
    if (BLControl.util.DEBUG_EP) {
      debugKey("EPManager.validateOutputSlotMethods()");
    }
    // Without output mappings, no getter is looked up and getOutputSlots will return null.
    if (!hasOutputDS) {
      if (BLControl.util.DEBUG_EP) {
        debugKey("NO output slots exist");
      }
      return;
    }
    try {
      // The bulk getter takes no arguments and must return a Map keyed by EP-side names, which
      // verifyOutputSlots maps back.
      getAllMethod = epClassObj.getMethod(BULK_GET_METHOD);
      if (BLControl.util.DEBUG_EP) {
        debugKey("Got the method <" + BULK_GET_METHOD + ">");
      }
      return;
    } catch (Throwable th) {
      debugKey("The method <" + BULK_GET_METHOD + "> not implemented");
    }

    String methodName;
    String dsName, dsMappedName;
    Method methodObj = null;
    getMethods = new HashMap();
    // Every mapped output dataslot needs a getter; the first missing one fails the whole
    // validation with ERR_1576.
    for (Iterator ix = outputSlotsMapping.keySet().iterator(); ix.hasNext();) {
      dsName = (String) ix.next();
      dsMappedName = (String) outputSlotsMapping.get(dsName);
      methodName = dsMappedName;
      // A dataslot mapped to its own name "Total" uses "getTotal"; otherwise the mapped name is
      // called as is.
      if (dsName.equals(dsMappedName)) {
        methodName = "get" + methodName;
      }
      try {
        methodObj = epClassObj.getMethod(methodName);
        getMethods.put(dsName, methodObj);
        if (BLControl.util.DEBUG_EP) {
          debugKey("Got the method <" + methodName + ">");
        }
      } catch (Throwable t) {
        throw new BizLogicAppException("BizLogic_ERR_1576",
            "EPManager.validateOutputSlotMethods", new Object[]{performer,
                methodName, piName}, t);
      }
    }
  }

  /**
   * This method set Process context details into EP
   * 
   * @throws BizLogicAppException
   *           Any error occur while invoking setProcessContextDataMethod
   */
  private void setProcessContext() throws BizLogicAppException {
    // The method is optional and is looked up on every call rather than cached. A missing method
    // or a security refusal is only logged.
    Method processCtxMethod = null;
    try {
      Class[] methSig = { (Class) javaTypeClass.get(HASHTABLE) };
      processCtxMethod = epClassObj
          .getMethod(SET_PROCESSCONTEXT_METHOD, methSig);
      if (BLControl.util.DEBUG_EP) {
        debugKey("Got the method <" + SET_PROCESSCONTEXT_METHOD + ">");
      }
    } catch (NoSuchMethodException e) {
      if (BLControl.util.DEBUG_EP) {
        debugKey("The method <" + SET_PROCESSCONTEXT_METHOD
            + "> not implemented");
      }
    } catch (SecurityException e) {
      if (BLControl.util.DEBUG_EP) {
        BLControl.logger.debugKey("BizLogic_ERR_2127", new Object[]{
            SET_PROCESSCONTEXT_METHOD, performer, wsName, piName});
      }
    }
    if (processCtxMethod != null) {
      try {
        // The context data is built fresh on each call, so the EP receives its own Hashtable.
        processCtxMethod.invoke(epInstanceObj, getProcessContextData());
        if (BLControl.util.DEBUG_EP) {
          debugKey("Invoked method <" + SET_PROCESSCONTEXT_METHOD + ">");
        }
      } catch (Throwable t) {
        throw new BizLogicAppException("BizLogic_ERR_1576",
            "EPManager.setProcessContext", new Object[]{performer,
                SET_PROCESSCONTEXT_METHOD, piName}, t);
      }
    }
  }

  /**
   * This method set input slots into EP
   * 
   * @throws BizLogicAppException
   *           Any error occurs while invoking setter method
   */
  private void setInputSlots() throws BizLogicAppException {
    // The bulk setter receives the inputs keyed by EP-side names from getInputSlots and, once it
    // succeeds, replaces all per-slot setters.
    if (setAllMethod != null) {
      try {
        setAllMethod.invoke(epInstanceObj, getInputSlots());
        if (BLControl.util.DEBUG_EP) {
          debugKey("Invoked method <" + BULK_SET_METHOD + ">");
        }
        return;
      } catch (Throwable t) {
        throw new BizLogicAppException("BizLogic_ERR_1576",
            "EPManager.setInputSlots", new Object[]{performer,
                BULK_SET_METHOD, piName}, t);
      }
    }
    if (setMethods == null || setMethods.isEmpty()) {
      return;
    }
    // Every key of inputDS must have a method in setMethods, which validateInputSlotMethods
    // guarantees by failing on the first dataslot it cannot map.
    Iterator iter = inputDS.keySet().iterator();
    String dsName;
    Object dsValue;
    Method method;
    while (iter.hasNext()) {
      method = null;
      dsName = (String) iter.next();
      dsValue = inputDS.get(dsName);
      method = (Method) setMethods.get(dsName);
      try {
        // Hashtable cannot store null, so getDataFromBCL stored "<NULL>"; here that marker turns
        // back into a real null argument.
        if (dsValue != null && "<NULL>".equals(dsValue)) {
          dsValue = null;
        }
        // Document values need the parameter type checked, because the setter may accept either
        // DocumentDS or Map.
        if (dsValue instanceof DocumentDS) {
          invokeDocDSMethod(method, (DocumentDS) dsValue);
        } else {
          method.invoke(epInstanceObj, dsValue);
        }
        if (BLControl.util.DEBUG_EP) {
          debugKey("Invoked method <" + method.getName() + ">");
        }
      } catch (Throwable t) {
        throw new BizLogicAppException("BizLogic_ERR_1577",
            "EPManager.setInputSlots", new Object[]{performer,
                method.getName(), piName}, t);
      }
    }
  }

  private void invokeDocDSMethod(Method method, DocumentDS docDS)
      throws Exception {
    // Chooses the argument by the setter's declared parameter: a DocumentDS parameter gets the
    // object itself, a Map parameter gets getAllContents(), and any other type raises ERR_3068.
    Class clazz = method.getParameterTypes()[0];
    if (clazz.equals(DocumentDS.class)) {
      method.invoke(epInstanceObj, docDS);
    } else if (clazz.equals(Map.class)) {
      method.invoke(epInstanceObj, docDS.getAllContents());
    } else {
      throw new BizLogicAppException("BizLogic_ERR_3068",
          "EPManager.setInputSlots", new Object[]{method.getName(),
              "DocumentDS, Map<S,byte[]>", clazz.getName()});
    }
  }

  /**
   * This method updates caller info into EP. It first tries BizLogicCallerID,
   * else PAKcallerID; if neither is available an error is thrown.
   * 
   * @throws BizLogicAppException
   *           Any exception while invoking callerID method.
   */
  private void setCallerInfo() throws BizLogicAppException {
    Method epMethodObj = null;
    try {
      // Newer signature: instance id taken from the context, the workstep id and the shared static
      // callerInfo.
      Class[] methSig = {long.class, long.class,
          (Class) javaTypeClass.get("Properties")};
      epMethodObj = epClassObj.getMethod(SET_CALLERINFO_METHOD, methSig);
      Object methArgs[] = {pCtx.getProcessInstanceID(), this.wsid, callerInfo};
      if (BLControl.util.DEBUG_EP) {
        debugKey("Invoking method <" + SET_CALLERINFO_METHOD + ">");
      }
      epMethodObj.invoke(epInstanceObj, methArgs);
      if (BLControl.util.DEBUG_EP) {
        debugKey("Invoked method <" + SET_CALLERINFO_METHOD + ">");
      }
    } catch (Throwable e) {/* ignore and try for PAKcallerID */
      // Reached on any failure of the first attempt, including an exception thrown inside the EP's
      // own BizLogicCallerID.
      try {
        // The shared callerInfo becomes the defaults of a new Properties, so setting JNDI_NAME
        // here changes only this copy. Default entries are seen through getProperty, not through
        // Hashtable get.
        Properties tempCallerInfo = new Properties(callerInfo);
        tempCallerInfo.setProperty("JNDI_NAME", "BizLogicManager");
        Class[] methSig = {(Class) javaTypeClass.get("String"),
            (Class) javaTypeClass.get("String"),
            (Class) javaTypeClass.get("Properties")};
        epMethodObj = epClassObj.getMethod(SET_CALLERINFO_35_METHOD, methSig);
        Object methArgs[] = {piName, wsName, tempCallerInfo};
        if (BLControl.util.DEBUG_EP) {
          debugKey("Invoking method <" + SET_CALLERINFO_35_METHOD + ">");
        }
        epMethodObj.invoke(epInstanceObj, methArgs);
        if (BLControl.util.DEBUG_EP) {
          debugKey("Invoked method <" + SET_CALLERINFO_35_METHOD + ">");
        }
      } catch (Throwable ex) {// show exception with both methods
        // Both method names, joined by "|", go into the error so the message shows that neither
        // signature worked.
        throw new BizLogicAppException("BizLogic_ERR_1576",
            "EPManager.setCallerInfo", new Object[]{performer,
                SET_CALLERINFO_METHOD + "|" + SET_CALLERINFO_35_METHOD, piName},
            ex);
      }
    }
  }

  /**
   * This method execute performedby method.
   * 
   * @throws BizLogicAppException
   *           Any exception occurred while execute perfomer method.
   */
  private void invokePerformingMethod() throws BizLogicAppException {
    // No work method was resolved, either because performedBy is empty or because validation was
    // skipped.
    if (performedByMethod == null) {
      return;
    }
    try {
      if (BLControl.util.DEBUG_EP) {
        debugKey("Invoking method <" + performedBy + ">");
      }
      performedByMethod.invoke(epInstanceObj);
      if (BLControl.util.DEBUG_EP) {
        debugKey("Invoked method <" + performedBy + ">");
      }
    } catch (Throwable t) {
      throw new BizLogicAppException("BizLogic_ERR_1576",
          "EPManager.invokePerformingMethod", new Object[]{performer,
              performedBy, piName}, t);
    }
  }

  /**
   * This method invoke only performing EP. If sync then get updated output from
   * EP and return it otherwise return null.
   * 
   * @return EP output.
   * @throws BizLogicAppException
   */
  private HashMap invokeOnlyPerforming() throws BizLogicAppException {
    // Only set by isOnlyPerforming; a null means the step has no ProcessContext method to call.
    if (performedByMethod == null) {
      return null;
    }
    // Each nested Hashtable is copied into a HashMap before being wrapped. contextInfo carries the
    // keys "ProcessContext", "InputSlots" and, for asynchronous steps, "CallerInfo".
    Map contextInfo = new HashMap();
    Hashtable data = getProcessContextData();
    Hashtable mapDataSlots = (Hashtable) data.get("MappedInputDataslots");
    data.put("MappedInputDataslots", new HashMap(mapDataSlots));
    mapDataSlots = (Hashtable) data.get("MappedOutputDataslots");
    data.put("MappedOutputDataslots", new HashMap(mapDataSlots));
    mapDataSlots = (Hashtable) data.get("DataslotTypes");
    data.put("DataslotTypes", new HashMap(mapDataSlots));
    contextInfo.put("ProcessContext", new HashMap(data));
    contextInfo.put("InputSlots", new HashMap(getInputSlots()));
    if (!isSync)
      contextInfo.put("CallerInfo", BLControl.getCallerInfo());
    Map output = null;
    try {
      if (BLControl.util.DEBUG_EP) {
        debugKey("Invoking method <" + performedBy + "> with PC as argument");
      }
      // The EP method's result is cast to Map, so it must return a Map or null.
      output = (Map) performedByMethod.invoke(epInstanceObj,
          new ProcessContext(contextInfo));
      if (BLControl.util.DEBUG_EP) {
        debugKey("Invoked method <" + performedBy + "> with PC as argument");
      }
    } catch (Throwable t) {
      throw new BizLogicAppException("BizLogic_ERR_1576",
          "EPManager.invokeOnlyPerforming", new Object[]{performer,
              performedBy, piName}, t);
    }
    // Synchronous results are mapped back to dataslot names and converted; asynchronous results
    // are discarded.
    if (isSync) {
      return verifyOutputSlots(output);
    }
    return null;
  }

  /**
   * This method gets the output dataslot values from EP, using the bulk getter
   * method if it exists, else the single getter methods.
   * 
   * @return EP Output object.
   * @throws BizLogicAppException
   *           Any exception while getting updated object from EP.
   */
  private HashMap getOutputSlots() throws BizLogicAppException {
    if (getAllMethod != null) {
      try {
        // A result that is not a Map fails the cast and is reported as ERR_1576 for the bulk
        // getter.
        Map output = (Map) getAllMethod.invoke(epInstanceObj);
        if (BLControl.util.DEBUG_EP) {
          debugKey("Invoked method <" + BULK_GET_METHOD + ">");
        }
        return verifyOutputSlots(output);
      } catch (Throwable t) {
        throw new BizLogicAppException("BizLogic_ERR_1576",
            "EPManager.getOutputSlots", new Object[]{performer, BULK_GET_METHOD,
                piName}, t);
      }
    }
    // No per-slot getters were resolved, so there is nothing to read and null is passed on to
    // updateAdapterOutput.
    if (getMethods == null || getMethods.isEmpty()) {
      return null;
    }
    Iterator iter = outputSlotsMapping.keySet().iterator();
    String dsName, dsType;
    Method method = null;
    try {
      HashMap dsValues = new HashMap();
      Object value;
      while (iter.hasNext()) {
        dsName = (String) iter.next();
        dsType = (String) dsTypes.get(dsName);
        method = (Method) getMethods.get(dsName);
        // Each getter is called with no arguments and its result is wrapped according to the
        // dataslot type below.
        value = method.invoke(epInstanceObj);
        if (BLControl.util.DEBUG_EP) {
          debugKey("Invoked method <" + method.getName() + ">");
        }
        // The casts expect BigDecimal for DECIMAL, String for XML and Timestamp for DATETIME. Any
        // other result type throws, and the error names the last getter called.
        if ("DECIMAL".equals(dsType)) {
          dsValues.put(dsName, Decimal.getInstance((BigDecimal) value));
        } else if ("XML".equals(dsType)) {
          dsValues.put(dsName, new XML((String) value));
          // When the XML dataslot was also an input, the original XML object gets the new content
          // and replaces the new XML just stored.
          if(inputDSNameValue!=null && !inputDSNameValue.isEmpty()
                         && inputDSNameValue.containsKey(dsName)){
                     XML xmlDSValue = (XML) inputDSNameValue.get(dsName);
                     if(xmlDSValue!=null){
                     xmlDSValue.setContent((String)value);
                     dsValues.put(dsName, xmlDSValue);
                     }
                 }
        } else if ("DATETIME".equals(dsType)) {
          dsValues.put(dsName, new DateTime((Timestamp) value));
        } else {
          dsValues.put(dsName, value);
        }
      }
      return dsValues;
    } catch (Throwable t) {
      // method is null only if the failure came before the first getter was fetched.
      if (method != null) {
        throw new BizLogicAppException("BizLogic_ERR_1577",
            "EPManager.setOutputSlots", new Object[]{performer,
                method.getName(), piName}, t);
      } else {
        throw new BizLogicAppException("BizLogic_ERR_1577",
            "EPManager.setOutputSlots", new Object[]{performer, null, piName},
            t);
      }
    }
  }

  /**
   * This method verify attached dataslot exist in output object returned by EP
   * or not. If DatatType of Dataslot is DECIMAL, XML or DATETIME then convert
   * and retrun object.
   * 
   * @param output
   *          updated EP output object.
   * @return updated output object.
   */
  private HashMap verifyOutputSlots(Map output) {
    // Without output mappings the EP's result is ignored, even when it is not empty.
    if (!hasOutputDS) {
      return null;
    }
    if (output == null) {
      BLControl.logger.warnKey("BizLogic_ERR_641", "EPManager.verifyOutputSlots",
          new Object[]{ptName, wsName, performer});
      return null;
    }
    // Missing outputs are reported only at debug level; they are skipped below and do not raise an
    // error.
    if (BLControl.util.DEBUG_EP) {
      checkMissingOutputSlots(output);
    }
    HashMap map = new HashMap(output.size());
    String dsName = null, dsMappedName = null, dsType = null;
    Object value = null;
    for (Iterator iter = outputSlotsMapping.keySet().iterator(); iter.hasNext();) {
      dsName = (String) iter.next();
      dsMappedName = (String) outputSlotsMapping.get(dsName);
      // Only mapped names present in the output are copied, and a key with a null value is copied
      // as null. With mapping {Total to "sum"} and output {"sum": 12.5 as BigDecimal}, the result
      // is {Total: Decimal 12.5}.
      if (!output.containsKey(dsMappedName)) {
        continue;
      }
      value = output.get(dsMappedName);
      dsType = (String) dsTypes.get(dsName);
      // Values are converted only when they have the expected Java type; a DECIMAL value returned
      // as a String is stored unchanged.
      if ("DECIMAL".equals(dsType) && (value instanceof BigDecimal)) {
        map.put(dsName, Decimal.getInstance((BigDecimal) value));
      } else if ("XML".equals(dsType) && (value instanceof String)) {
        map.put(dsName, new XML((String) value));
      } else if ("DATETIME".equals(dsType)
          && (value instanceof Timestamp)) {
        map.put(dsName, new DateTime((Timestamp) value));
      } else {
        map.put(dsName, value);
      }
    }
    return map;
  }

  private void checkMissingOutputSlots(Map output) {
    StringBuilder missingDataSlots = new StringBuilder();
    String missingDSName = null;
    // Looks for each EP-side mapped name in the output. With mapped names "a", "b" and "c" and
    // output keys {"b"}, the report is "a,c".
    for (Iterator iter = outputSlotsMapping.values().iterator(); iter.hasNext();) {
      Object mappedDataslot = iter.next();
      if (!output.containsKey(mappedDataslot)) {
        missingDSName = mappedDataslot.toString();
        missingDataSlots.append(missingDSName).append(",");
      }
    }
    if (missingDataSlots.length() == 0) {
      return;
    }
    // Drops the trailing comma left by the loop.
    missingDataSlots.deleteCharAt(missingDataSlots.length() - 1);
    BLControl.logger.debugKey("BizLogic_ERR_1578", new Object[]{
        missingDataSlots.toString(), piName, wsName});
  }

  /**
   * Update output object returned by EP to Server using workstep ID. if sync
   * than complete workstep.
   * 
   * @param output
   *          Updated EP output values.
   * @throws BizLogicAppException
   *           Any exception while update output dataslot value.
   */
  void updateAdapterOutput(HashMap output) throws BizLogicAppException {
    // Runs for asynchronous steps too, so a server that is down is reported even when nothing is
    // written.
    checkServerRunning("update adapter output dataslots");
    if (!isSync) {
      return;
    }
    try {
      // The current workstep is set on the context before writing. Then the duplicate check runs,
      // and completion happens only if it passes.
      pCtx.setCurrentWorkStepID(this.wsid);
      pCtx.updateSlotValue(output);
      checkDuplicateMessage();
      complete();
      if (BLControl.util.DEBUG_EP) {
        BLControl.logger.debug("updateAdapterOutput() completed:" + getDebugMsg());
      }
    } catch (Throwable th) {
      // Cleared so the step is not treated as completed when writing failed after complete() had
      // already run.
      isCompleted = false;
      throw new BizLogicAppException("BizLogic_ERR_3502",
          "EPM.updateAdapterOutput", getDebugArgs(), th);
    }
  }

  /**
   * Invokes the enterprise EP. If no output is returned and the workstep is
   * not completed, the workstep is suspended.
   * 
   * @return output dataslot values of the enterprise EP
   * @throws BizLogicAppException
   */
  HashMap processEnterprise() throws BizLogicAppException {
    // A null result also comes from a missing enterprise engine; both cases suspend the step
    // unless it is already completed.
    HashMap outputValues = invokeEnterprise();
    if (outputValues == null) {
      if (!isCompleted)
        suspend(null);
      return null;
    }
    return outputValues;
  }

  /**
   * Invoke the enterprise EP.
   * 
   * @return output values of the enterprise EP
   * @throws BizLogicAppException
   *           all errors while enterprise invocation.
   */
  private HashMap invokeEnterprise() throws BizLogicAppException {
    HashMap outputValues = null;
    // No enterprise engine is configured, so this only warns and returns null, which makes
    // processEnterprise suspend the step.
    if (BLControl.util.EE == null) {
      BLControl.logger.warnKey("BizLogic_ERR_631", null);
      return null;
    }
    try {
      String channel = performer.substring("b2b://".length(),
          performer.lastIndexOf("/"));
      int i = performer.lastIndexOf('/');
      String epName = performer.substring(i + 1);
      String receiver = performer.substring(0, i);
      if (BLControl.util.DEBUG_EP) {
        debug(" *** Following Data is being send to Enterprise EP ***");
        debug("    channel=" + channel);
        debug("    piName=" + piName);
        debug("    wsName=" + wsName);
        debug("    EPname=" + epName);
        debug("    inputDS=" + inputDS.toString());
        debug("    performedBy=" + performedBy);
        debug("    outputSlotsMapping=" + outputSlotsMapping.toString());
        debug("*****************************************************");
      }
      // inputDS is created as a Hashtable in getDataFromBCL, and outputSlotsMapping must also be a
      // Hashtable for this cast to succeed.
      Hashtable output = BLControl.util.EE.callRemoteEP(channel, receiver,
          piName, wsName, epName, (Hashtable) inputDS, performedBy,
          (Hashtable) outputSlotsMapping);
      outputValues = new HashMap(output);
    } catch (Throwable th) {
      // Any parse, cast or remote failure is reported as ERR_630 with the performer string.
      throw new BizLogicException("BizLogic_ERR_630",
          "EPManager.invokeEnterprise", new Object[]{this.performer}, th);
    }
    return outputValues;
  }

  /**
   * Set debug message and complete workstep.
   */
  private void complete() {
    if (BLControl.util.DEBUG_EP) {
      debugKey("Completing");
    }
    // The flag is set only after the context call returns, so a failed completion leaves
    // isCompleted false.
    pCtx.completeWorkstep(this.wsid);
    this.isCompleted = true;
  }

  /**
   * This method suspends the adapter if the process instance is valid. If the
   * server is not running, it waits SLEEP_BEFORE_THROWEX milliseconds and then
   * throws a runtime exception.
   * 
   * @throws BizLogicException
   */
  void suspend(Throwable causedBy) {
    // When the server is not ready, checkServerRunning sleeps and throws, so nothing is suspended.
    if (!BLControl.isServerReady()) {
      checkServerRunning("suspend adapter");
    }
    // Returns without suspending when the instance is gone but an event exists for it. When
    // neither exists, isValidProcessInstance throws ERR_8071.
    if(!isValidProcessInstance())
      return;
    try {
      // pCtx is null when the failure happened before setMetaData, so the step is suspended by
      // process-instance id instead.
      if (pCtx != null) {
        BLUtil.getServiceLocal().suspendAdapter(pCtx, this.wsid, causedBy);

      } else
        BLUtil.getServiceLocal().suspendAdapter(piid, this.wsid, causedBy);
    } catch (Throwable th) {
      throw new BizLogicException("BizLogic_ERR_8011", "EPManager.suspend()",
          new Object[]{"suspending", wsName, loopCounter, piName, ptName}, th);
    }
  }

  /**
   * Suspend the corresponding WFWorkstepInstance with suspend state 3 and
   * fire the adapter suspend event.
   * 
   * @param pCtx
   * @param wsid
   * @throws BizLogicException
   */
  public static void suspend(WFProcessContext pCtx, long wsid,
      Throwable causedBy) {
    // Order: suspend state 3 on the instance bean, then the context suspends the workstep with its
    // cause, and then event 35 is fired for it.
    WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
    wsieb.setSuspendState(3);
    pCtx.suspendWorkstep(wsid, true, causedBy, null);
    WFExternalInstance instance = WFExternalInstance.self();
    Map eventContext = instance.getEventContext(pCtx, wsid, 35);
    BLUtil.fireEvent(eventContext, 35);
  }

  /**
   * check performer is local java EP or a remote one (JNDI or RMI)
   * 
   * @return
   */
  private boolean isRemote() {
    if (performer.indexOf("//") != -1 || performer.indexOf("\\") != -1) {
      return true;
    }
    return false;
  }

  private boolean isJNDI() {
    if (performer == null) {
      return false;
    }
    String s = performer.toUpperCase();
    return s.startsWith("jndi://".toUpperCase());
  }

  /**
   * Check Performer exist or not. if not then log error.
   * 
   * @return
   */
  private boolean isValidPerformer() {
    // A performer made only of whitespace also counts as missing and is logged as ERR_600.
    if (performer == null || performer.trim().length() == 0) {
      BLControl.logger.errorKey("BizLogic_ERR_600", new Object[]{piName, performer, wsName});
      return false;
    }
    return true;
  }

  /**
   * Check performer name start with b2b or not.
   * 
   * @return true/ false. if b2b then true
   */
  boolean isEnterprise() {
    String performer = this.performer;
    return performer.startsWith("b2b://");
  }

  private Hashtable getProcessContextData() {
    Hashtable processCtx = new Hashtable();
    // Hashtable rejects null values, so every name here and both mapping tables must be set, which
    // getDataFromBCL and setMetaData do beforehand.
    processCtx.put("ProcessTemplateName", ptName);
    processCtx.put("ProcessTemplateVersion", ptVersion);
    processCtx.put("ProcessInstanceName", piName);
    processCtx.put("WorkstepName", wsName);
    processCtx.put("ProcessInstanceID", piid);
    processCtx.put("WorkstepID", wsid);
    // Reversed so the EP sees EP-side name to dataslot name: {Amount: "amt"} becomes {"amt":
    // Amount}.
    processCtx.put("MappedInputDataslots", reverse(inputSlotsMapping));
    processCtx.put("MappedOutputDataslots", reverse(outputSlotsMapping));
    processCtx.put("DataslotTypes", dsTypes);
    processCtx.put("SYNCHRONOUS", isSync);
    processCtx.put("LOOPCOUNTER", loopCounter);
    return processCtx;
  }

  /**
   * read properties for caller info from server side JNDI properties.
   */
  private static void setCallerInfoProperties() {
    synchronized (EPManager.class) {
      callerInfo = new Properties();
    }
    Properties sbmJNDIProps = ServiceLocator.self().getJNDIProperty();
    String defaultAppServer = ServiceLocator.self().getAppServerID();
    // For app server id "srv1_hostA", the keys are "sbm.srv1_hostA.factory.initial",
    // "sbm.srv1_hostA.provider.url" and so on.
    String str = new StringBuffer("sbm.").append(defaultAppServer).append(".")
        .toString();
    // Properties rejects null values, so a missing one of these four JNDI properties throws, and
    // init() fails with ERR_925.
    callerInfo.put("INITIAL_FACTORY", sbmJNDIProps.getProperty(str + "factory.initial"));
    callerInfo.put("PROVIDER_URL", sbmJNDIProps.getProperty(str + "provider.url"));
    callerInfo.put("PRINCIPAL", sbmJNDIProps.getProperty(str + "principal"));
    callerInfo.put("CREDENTIALS", sbmJNDIProps.getProperty(str + "credentials"));
    callerInfo.put("APPSERVER", defaultAppServer);
    if (defaultAppServer.indexOf(APPSERVER_HOST_SEP) != -1) {
      callerInfo.put("APPSERVER", defaultAppServer.substring(0, defaultAppServer
          .indexOf(APPSERVER_HOST_SEP)));
    }
    callerInfo.put("JNDI_NAME", "ejb/" + BLServerHome.class.getName());
  }

  /**
   * Fetch Meta data and set in instance variable.
   */
  private void setMetaData() {
    // A new context is made for each message from the server session and this message's template
    // and instance ids.
    pCtx = new WFProcessContext(BLControl.getServerSession(), ptid, piid);
    WFExternalWS ws = (WFExternalWS) pCtx.getWorkstep(this.wsid);
    ptName = pCtx.getProcessTemplateName();
    piName = pCtx.getProcessInstanceName();
    wsName = ws.getName();
    // The real performer is resolved from the performer stored on the workstep instance bean, not
    // from the template.
    performer = pCtx.getWorkstepRealPerformer(this.wsid, pCtx
        .getWorkstepInstanceEB(wsid).getPerformer());
    performedBy = ws.getPerformedBy();
    txRequired = BLControl.util.isAdapterTxRequired();
  }

  /**
   * This method get dataslot Mapping details, input dalaslot list and dataslot
   * type details for workstep from bizlogic client(pCtx).
   * 
   * @throws RemoteException
   * @throws BizLogicClientException
   */
  private void getDataFromBCL() throws RemoteException, BizLogicClientException {
    // Types and mappings come from the context and are turned into Hashtables.
    dsTypes = BLUtil.convertToHashtable(pCtx.getSlotsType());
    inputSlotsMapping = BLUtil.convertToHashtable(pCtx
        .getWorkstep(this.wsid).getInputSlotsMapping());
    outputSlotsMapping = BLUtil.convertToHashtable(pCtx
        .getWorkstep(this.wsid).getOutputSlotsMapping());
    HashMap inputDSlots = pCtx.getWorkstepInputSlotValueList(this.wsid);
    inputDS = new Hashtable();
    inputDSNameValue = new HashMap();
    if (inputDSlots != null) {
      Iterator iter = inputDSlots.keySet().iterator();
      String dsName;
      String dsType;
      Object dsValue;
      while (iter.hasNext()) {
        dsName = (String) iter.next();
        dsValue = inputDSlots.get(dsName);
        dsType = (String) dsTypes.get(dsName);
        // Wrapper values become plain Java values for the EP: Decimal and DateTime through
        // getValue, and XML through its content read with the context session, with the XML object
        // kept in inputDSNameValue.
        if ("DECIMAL".equals(dsType)) {
          dsValue = ((Decimal) dsValue).getValue();
        } else {
          if ("XML".equals(dsType)) {
            inputDSNameValue.put(dsName, dsValue);
            dsValue = ((XML) dsValue).getContent(pCtx.getSession());
          } else {
            if ("DATETIME".equals(dsType)) {
              dsValue = ((DateTime) dsValue).getValue();
            }
          }
        }
        // A null value becomes the "<NULL>" marker because the Hashtable cannot hold null.
        if (dsValue == null) {
          dsValue = "<NULL>";
        }
        inputDS.put(dsName, dsValue);
      }
    }
    // Recomputed from the output mapping for each message, so a null or empty mapping turns off
    // output handling.
    hasOutputDS = outputSlotsMapping != null && !outputSlotsMapping.isEmpty();
  }

  /**
   * Re-keys by EP-side name: {Amount: 5} with mapping Amount to "amt" gives {"amt": 5}. "<NULL>"
   * markers pass through unchanged, unlike in setInputSlots, and two dataslots mapped to the same
   * name keep one entry.
   */
  private Hashtable getInputSlots() {
    if (inputDS == null) {
      return new Hashtable();
    }
    Hashtable ht = new Hashtable(inputDS.size());
    Iterator iter = inputDS.keySet().iterator();
    String dsName;
    Object dsValue;
    while (iter.hasNext()) {
      dsName = (String) iter.next();
      dsValue = inputDS.get(dsName);
      ht.put(inputSlotsMapping.get(dsName), dsValue);
    }
    return ht;
  }

  /**
   * check BizLogic server is ready or not for further execution. If server is
   * not running, sleep and throw Runtime exception.
   * 
   * @param context
   */
  void checkServerRunning(String context) {
    // Returns at once when the server is ready; otherwise the caller gets a RuntimeException only
    // after the sleep.
    if (BLControl.isServerReady())
      return;
    String msg = "Cannot <" + context + "> <" + wsName + "> with loopcounter <"
        + this.loopCounter + "> of Process Instance <" + piName
        + "> and ProcessTemplate <" + ptName + "> as BizLogic server is not running.";
    // Without a logger the text goes to standard output, and it is also the exception message.
    if (BLControl.logger == null) {
      LoggerUtil.logSOP(msg);
    }
    sleep();
    throw new RuntimeException(msg);
  }

  /**
   * Before processing an activity message check whether the workstep instance
   * is activated. If it is not activated within the retry time, the message is
   * dropped if the workstep is completed or an event exists for the process
   * instance, otherwise it is reposted.
   * 
   * @param message
   *          Activity message.
   * @return true if the workstep is ready otherwise false.
   */
  private boolean workstepReady(Map<Object, Object> message) {
    // A template that is not registered means the message cannot be processed, so it is logged and
    // dropped.
    if (!ProcessControl.isProcessTemplateExist(this.ptid)) {
      BLControl.logger.errorKey("BizLogic_ERR_8013", new Object[]{ptName, message});
      return false;
    }
    // TRUE means activated, FALSE means the message is too old and is discarded, and null means
    // the wait ran out, so the checks below decide.
    Boolean terminate = processTillMaxRetry(message);
    if (terminate != null)
      return terminate.booleanValue();

    // After the wait, a workstep that is already completed or an instance that is gone with an
    // event recorded leads to the message being dropped.
    if (checkProcessCompleted())
      return false;

    if (checkIfEventExist(message))
      return false;

    WFProcess processTemplate = ProcessControl
        .getProcessTemplate(this.ptid);
    WFWorkstep wfws = processTemplate.getWorkstep(this.wsid);
    // Only non-inline worksteps are reposted, with an incremented repeat count; inline ones are
    // logged as ERR_4710 and dropped.
    if (!wfws.isInLineTask()) {
      repostMsg((HashMap) message);
    } else {
      BLControl.logger.errorKey("BizLogic_ERR_4710", "EPManager.workstepReady()",
          new Object[]{this.ptid, this.piid, this.wsid, this.wsName});
    }
    return false;
  }

  private Boolean processTillMaxRetry(Map<Object, Object> message) {
    // A message without a loop counter gives 0, which selects the loop-agnostic activation check.
    int loopCounter = getLoopCounter(message);
    boolean firstTime = true; 
    // The counter grows by the retry interval per pass, not by the real sleep. With a maximum of
    // 60000 and an interval of 5000, it checks up to 12 times, and the optional first sleep is not
    // counted.
    for (long totSleepTime = 0; totSleepTime < BLUtil.self()
        .getMsgRetryMaxTime(); totSleepTime += BLUtil.self()
        .getMsgRetryInterval())
    {
      try {
        if(BLControl.util.isSleepFirst() && firstTime){
          Thread.sleep(BLControl.util.SLEEP_FIRST_INTERVAL);
          firstTime = false;
        }
        if (isWsiactivated(loopCounter))
          return true;
        // discard the message if it was sent too long ago
        long jmsTimeStamp = (Long) message.get("JMSTIMESTAMP");
        // JMSTIMESTAMP is unboxed. A missing key throws NullPointerException, which the catch
        // passes to the database check, and the loop continues if the database is ready.
        long msgSendBeforeTime = System.currentTimeMillis() - jmsTimeStamp;
        if (BLControl.util.DEBUG_EP){
          BLControl.logger.debugKey("BizLogic_ERR_4685", "EPManager.workstepReady()",
              new Object[]{jmsTimeStamp, System.currentTimeMillis(),
                  msgSendBeforeTime});
        }
        // Discards only when the timestamp is positive and older than the limit. For example, a
        // message sent 10 minutes ago with a 5-minute limit is dropped.
        if (jmsTimeStamp > 0
            && msgSendBeforeTime > BLControl.util.getMsgDiscardAfterInterval()){
          BLControl.logger.warnKey("BizLogic_ERR_4683", "EPManager.workstepReady()",
              new Object[]{
                  this.ptid,
                  this.piid,
                  this.wsid,
                  (BLControl.util.getMsgDiscardAfterInterval() / 1000),
                  jmsTimeStamp, System.currentTimeMillis()});
          return false;
        }
        Thread.sleep(BLUtil.self().getMsgRetryInterval());
      } catch (RuntimeException | InterruptedException th) {
        // Throws only when the database is not ready; otherwise the exception is dropped and the
        // next pass begins.
        throwExIfDBNotReady("EPManager.workstepReady()", "execute", th);
      }
      if(ServiceLocator.self().isWebsphere() && BLControl.util.DEBUG_EP)
      {
    	  BLControl.logger.debugKey("BizLogic_ERR_3220", new Object []{ this.piid, this.wsid, loopCounter });
      }
    }
    return null;
  }

  private boolean isWsiactivated(int loopCounter) {
    boolean wsiactivated = false;
    // A positive loop counter checks that exact iteration; 0 or a negative value uses the check
    // without a loop counter.
    if (loopCounter > 0)
      wsiactivated = WFWorkstepInstance.single().isActivated(this.piid, this.wsid, loopCounter);
    else
      wsiactivated = WFWorkstepInstance.single().isActivated(this.piid, this.wsid);
    return wsiactivated;
  }

  private boolean checkProcessCompleted() {
    // check workstep completed or not.
    try {
      // Checks the workstep without a loop counter, so any completed instance of it counts.
      if (WFWorkstepInstance.single().isCompleted(this.piid, this.wsid)) {
        BLControl.logger.warnKey("BizLogic_ERR_4711", "EPManager.workstepReady()",
            new Object[]{this.ptid, this.piid, this.wsid});
        return true;
      }
    } catch (RuntimeException th) {
      throwExIfDBNotReady("EPManager.workstepReady()", "execute", th);
    }
    return false;
  }

  private boolean checkIfEventExist(Map<Object, Object> message) {
    try {
      // A live process instance means the message is not dropped here.
      if (ProcessInstanceDAO.isProcessInstanceExist(this.piid))
        return false;
      int repeatMsgCount = getRepeatMsgCount((HashMap) message);
      // The instance is missing. The message is dropped only if an event is recorded for it;
      // otherwise processing goes on to repost.
      BLControl.logger.errorKey("BizLogic_ERR_862", new Object[]{this.piid, "external",
          this.wsid, repeatMsgCount});
      // check any event entry already for PI or not
      if (ProcessInstanceDAO.isEventExistForPI(this.piid)) {
        BLControl.logger.warnKey("BizLogic_ERR_4684", "EPManager.workstepReady()",
            new Object[]{this.ptid, this.piid, this.wsid});
      } else
        return false;
    } catch (RuntimeException th) {
      // Throws when the database is not ready; otherwise the error is logged and the message is
      // not dropped.
      throwExIfDBNotReady("EPManager.workstepReady()", "execute", th);
      BLControl.logger.errorKey("BizLogic_ERR_3725", new Object[]{this.piid, this.wsName,
          this.wsid, "EPManager.workstepReady()"}, th);
      return false;
    }
    return true;
  }

  private int getLoopCounter(Map<Object, Object> message) {
    try {
      return (Integer) message.get("LOOPCOUNTER");
    } catch (RuntimeException th) {
      if (BLControl.util.DEBUG_EP) {
        BLControl.logger.debugKey("BizLogic_ERR_2127",
            "Error fetching loop counter from message", new Object[]{});
      }
      return 0;
    }
  }

  private boolean isValidProcessInstance() {
    try {
      if (ProcessInstanceDAO.isProcessInstanceExist(this.piid)) {
        return true;
      } else {
        BLControl.logger.errorKey("BizLogic_ERR_862", new Object[]{this.piid, "external",
            this.wsid});
      }
      // The instance is gone: with an event recorded, the result is false and no suspend happens;
      // with no event, it throws ERR_8071.
      if (ProcessInstanceDAO.isEventExistForPI(this.piid)) {
        BLControl.logger.warnKey("BizLogic_ERR_4684", "EPManager.isValidProcessInstance()",
            new Object[]{this.ptid, this.piid, this.wsid});
      } else {
        // event is not exists and process instance
        // is also not alive.
        throw new BizLogicException("BizLogic_ERR_8071",
            "EPManager.isValidProcessInstance()", new Object[]{this.piid,});
      }
    } catch (BizLogicException blException) {
      // Rethrown unchanged so the Throwable branch below does not wrap it again as ERR_3725.
      throw blException;
    } catch (Throwable th) {
      throw new BizLogicException(BLControl.logger.getMessage("BizLogic_ERR_3725", new Object[]{
          this.piid, this.wsName, this.wsid,
          "EPManager.isValidProcessInstance()"}), th);
    }
    return false;
  }

  private void throwExIfDBNotReady(String context, String stage,
      Throwable th) {
    // Only a database that is not ready turns the caught error into ERR_8012, after the long
    // sleep; otherwise the caller continues.
    if (!BLDAOService.isDBReady()) {
      sleep();
      throw new BizLogicException("BizLogic_ERR_8012", context, new Object[]{
          stage, wsid, loopCounter, piName, ptName}, th);
    }
  }

  private void sleep() {
    try {
      Thread.currentThread();
      Thread.sleep(SLEEP_BEFORE_THROWEX);
    } catch (Throwable ignore) {
    }
  }

  /**
   * Destination name for reposting and for the cloud cache: "enterpriseadapter" for
   * enterprise-adapter worksteps, otherwise "ep".
   */
  private String getUseName() {
    WFProcess pt = ProcessControl.getProcessTemplate(ptid);
    WFExternalWS wfews = (WFExternalWS) pt.getWorkstep(this.wsid);
    if (wfews.isEnterpriseAdapter()) {
      return "enterpriseadapter";
    } else {
      return "ep";
    }
  }

  boolean isAdapterTxRequired() {
    return txRequired;
  }

  void setTransactionType(String type) {
    TRANSACTION_TYPE = type;
  }

  boolean isSync() {
    return isSync;
  }

  /**
   * re post message on ep queue. if max retry count is exceeded then log error
   * and stop reposting.
   * 
   * @param message
   */
  private void repostMsg(HashMap message) {
    try {
      int repeatMsgCount = this.getRepeatMsgCount(message);
      int maxRetryCount = BLControl.util.getMsgRetryMaxCount();
      // With a maximum of 3, counts 0 to 2 are reposted, count 3 is reposted with an extra
      // ERR_2146 warning, and count 4 or more is logged and dropped.
      if (repeatMsgCount <= maxRetryCount) {
        if (repeatMsgCount == maxRetryCount) {
          BLControl.logger.warnKey("BizLogic_ERR_2146", new Object[]{repeatMsgCount,
              this.piid, this.wsid, "EPManager.repostMsg()"});
        }
        BLControl.logger.warnKey("BizLogic_ERR_1008", new Object[]{repeatMsgCount,
            piid, wsid, "EPManager.repostMsg()"});
        repeatMsgCount++;
        // The reposted message carries the incremented count, so each repost moves it closer to
        // the limit.
        message.put("REPEAT_MSG_COUNT", repeatMsgCount);
        BLControl.util.epHandler.notify(message, getUseName());
      } else {
        BLControl.logger.errorKey("BizLogic_ERR_2147", new Object[]{repeatMsgCount, piid,
            wsid, "EPManager.repostMsg()"});
      }
    } catch (RuntimeException re) {
      // Runtime exceptions propagate as they are; other Throwables escape only when the database
      // is not ready.
      throw re;
    } catch (Throwable th) {
      throwExIfDBNotReady("EPManager.repostMsg()", "execute", th);
    }
  }

  private int getRepeatMsgCount(HashMap message) {
    int repeatMsgCount = 0;
    try {
      // A missing key throws NullPointerException during unboxing, which is logged as ERR_3724 and
      // counts as 0.
      repeatMsgCount = (Integer) message.get("REPEAT_MSG_COUNT");
    } catch (Throwable th) {
      BLControl.logger.errorKey("BizLogic_ERR_3724", new Object[]{this.piid, this.wsName,
          this.wsid, "EPManager.getRepeatMsgCount()"}, th);
    }
    return repeatMsgCount;
  }

  /**
   * this map contain array of class
   */
  private static void setClassForDataslotType() {
    Class stringClass = String.class;
    synchronized (EPManager.class) {
      dsTypeClass = new HashMap<String, Class[]>();
      // Candidate order matters for setter lookup: DOCUMENT tries DocumentDS before Map.
      dsTypeClass.put("ALLDATASLOTS", new Class[]{Object.class});
      dsTypeClass.put("STARTTIME", new Class[]{long.class});
      dsTypeClass.put("PROCESS_INSTANCE_ID", new Class[]{long.class});
      dsTypeClass.put("LONG", new Class[]{long.class});
      dsTypeClass.put("DOUBLE", new Class[]{double.class});
      dsTypeClass.put("BOOLEAN", new Class[]{boolean.class});
      dsTypeClass.put("STRING", new Class[]{stringClass});
      dsTypeClass.put("DOCUMENT", new Class[]{DocumentDS.class, Map.class});
      dsTypeClass.put("OBJECT", new Class[]{Object.class});
      dsTypeClass.put("URL", new Class[]{stringClass});
      dsTypeClass.put("DECIMAL", new Class[]{BigDecimal.class});
      dsTypeClass.put("XML", new Class[]{stringClass});
      dsTypeClass.put("DATETIME", new Class[]{Timestamp.class});
      dsTypeClass.put("SET", new Class[]{Collection.class});
      dsTypeClass.put("LIST", new Class[]{Collection.class});
      dsTypeClass.put("MAP", new Class[]{Map.class});
    }
  }

  /**
   * this map contain string and class mapping.
   */
  private static void setClassForJavaType() {
    synchronized (EPManager.class) {
      // Wrapped as synchronized because getAllDsTypeClasses adds to this map while messages are
      // being processed.
      javaTypeClass = Collections.synchronizedMap(new HashMap());
      javaTypeClass.put(HASHTABLE, Hashtable.class);
      javaTypeClass.put("String", String.class);
      javaTypeClass.put("Properties", Properties.class);
      javaTypeClass.put("ProcessContext", ProcessContext.class);
    }
  }

  private Hashtable reverse(Map sourceMap) {
    if (sourceMap == null) {
      return null;
    }
    Hashtable newMap = new Hashtable();
    Object key, value;
    // Swaps keys and values; two keys with the same value leave one entry, and Hashtable throws on
    // a null key or value.
    for (Iterator iter = sourceMap.keySet().iterator(); iter.hasNext();) {
      key = iter.next();
      value = sourceMap.get(key);
      newMap.put(value, key);
    }
    return newMap;
  }

  /**
   * print details of EP. if system logger at DEBUG_EP level.
   */
  void printDetails() {
    if (BLControl.util.DEBUG_EP) {
      StringBuilder msg = new StringBuilder();
      msg.append(" ********** Details of EP are **************");
      msg.append("\n    PTNAME=" + ptName);
      msg.append("\n    PINAME=" + piName);
      msg.append("\n    WSNAME=" + wsName);
      msg.append("\n    LOOPCOUNTER=" + loopCounter);
      msg.append("\n    PERFORMER=" + performer);
      msg.append("\n    PERFORMEREDBY=" + performedBy);
      msg.append("\n    SYNCHRONOUS=" + isSync);
      msg.append("\n**********************************************");
      debug(msg.toString());
    }
  }

  String getDebugMsg() {
    // Cached until getDebugArgs notices a change of workstep name and clears it.
    if (debugMsg == null) {
      debugMsg = BLControl.logger.getMessage("BizLogic_ERR_3507", getDebugArgs());
    }
    return debugMsg;
  }

  Object[] getDebugArgs() {
    // First call: {piid, wsid, loopCounter, TRANSACTION_TYPE, thread name}, for example {1001, 7,
    // 0, "UT", "t1"}. Once piName is set, slots 0 and 1 become {"Order-1", "Ship"} and the cached
    // message is cleared. While piName is null, the array is rebuilt on every call.
    if (piName != null && debugArgs != null) {
      if (!debugArgs[1].equals(wsName)) {
        debugArgs[0] = piName;
        debugArgs[1] = wsName;
        debugMsg = null;
      }
    } else
      debugArgs = new Object[]{piid, wsid, loopCounter, TRANSACTION_TYPE,
          Thread.currentThread().getName()};
    return debugArgs;
  }

  /**
   * These helpers log under ERR_2126 with the current workstep and instance names.
   */
  private final void debugKey(String msg) {
    BLControl.logger.debugKey("BizLogic_ERR_2126", new Object[]{msg, wsName, piName});
  }

  private final void errorKey(String msg, Throwable th) {
    BLControl.logger.errorKey("BizLogic_ERR_2126", new Object[]{msg, wsName, piName}, th);
  }

  private final void warnKey(String msg) {
    BLControl.logger.warnKey("BizLogic_ERR_2126", new Object[]{msg, wsName, piName});
  }

  private final void debug(String message) {
    BLControl.logger.debug(message);
  }
  
  private static final String getNodeIdentifier() {
    // Outside cloud mode, or when no id is returned, the local host address is used.
    if (ServiceLocator.self().isEnterpriseCloudMode()) {
      String awsInstanceId = getAWSId();
      if(awsInstanceId != null)
        return awsInstanceId;
    }
    return getHostIPAddress();
  }
  
  private static final String getHostIPAddress() {
    try {
      // An unresolvable host prints the stack trace and gives null.
      InetAddress IP=InetAddress.getLocalHost();
      String hostAddress = IP.getHostAddress(); 
      return hostAddress;
    } catch (UnknownHostException e) {
      e.printStackTrace();
    }
    return null;
  }
  
  private static final String getAWSId() {
    String awsInstanceIdProviderURL = ServiceLocator.self().getJNDIProperty()
        .getProperty("sbm.enterprise.cloud.aws.instanceId.provider.url");
    // With no provider URL configured, this returns null and the host IP is used instead.
    if (awsInstanceIdProviderURL != null) {
      HttpURLConnection conn = null;
      try {
        URL url = new URL(awsInstanceIdProviderURL);
        conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setRequestProperty("Accept", "text/plain");
        // Any status other than 200 gives null; otherwise the body lines are joined without
        // separators.
        if (conn.getResponseCode() != 200) {
          return null;
        }
        BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        String output;
        StringBuilder sb = new StringBuilder();
        while ((output = br.readLine()) != null) {
          sb.append(output);
        }
        return sb.toString();
      } catch (SocketException se) {
        // This might be thrown if BizLogic is not running in AWS
        BLControl.logger.trace("Expected exception while connecting to AWS instanceId provider service url from non AWS environment", se);
      } catch (MalformedURLException e) {
        // SocketException is caught first because it is a subclass of IOException. These runtime
        // exceptions are thrown while NODE_IDENTIFIER is initialised, so they make class
        // initialisation fail.
        throw new RuntimeException("Exception while creating AWS instanceId provider service url. Please check jndi property \"sbm.enterprise.cloud.aws.instanceId.provider.url\""
            , e);
      } catch (IOException e) {
        throw new RuntimeException("Exception while connecting to AWS instanceId provider service url.", e);
      } finally {
        // Runs on every path, including the early return on a status other than 200.
        if(conn != null)
          conn.disconnect();
      }
    }
    return null;
  }
  
  public static final synchronized void close() {
    try {
      // The static maps and the flag are reset only if destroying the pool succeeds; after that,
      // init() can build them again.
      epManagerPool.destroyPool();
      epManagerPool = null;
      dsTypeClass = null;
      javaTypeClass = null;
      callerInfo = null;
      initialized = false;
    } catch (Throwable th) {
      BLControl.logger.error("Failed to destroy object pool for EPManager", th);
    }
  }
  
  /**
   * Resets the per-message fields to their starting values, except loopCounter, which becomes -1
   * instead of 0.
   */
  public final void clean(){
    ptName = null;
    piName = null;
    wsName = null;
    wsid = 0;
    ptid = 0;
    piid = 0;
    loopCounter = -1;
    isSync = false;
    pCtx = null;
    performer = null;
    performedBy = null;
    dsTypes = null;
    inputSlotsMapping = null;
    outputSlotsMapping = null;
    inputDS = null;
    hasOutputDS = true;
    epInstanceObj = null;
    epClassObj = null;
    performedByMethod = null;
    setAllMethod = null;
    getAllMethod = null;
    setProcessContextMethod = null;
    setMethods = null;
    getMethods = null;
    isCompleted = false;
    onlyPerforming = false;
    txRequired = false;
    debugMsg = null;
    debugArgs = null;
    TRANSACTION_TYPE = UT;
    isDuplicateMessage = false;
    ptVersion = null;
  }
}
