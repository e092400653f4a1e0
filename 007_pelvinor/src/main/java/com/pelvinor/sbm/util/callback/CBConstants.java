package com.pelvinor.sbm.util.callback;

/**
 * Callback related constants to parse sbmcallback.xml file.
 */
public class CBConstants {

  /**
   * Not final, so it can be reassigned at runtime.
   */
  public static String CLASSLOADER_NAME = "@@CALLBACK@@";

  public static final String CALLBACK_XML_FILE = "sbmcallback.xml";

  public static final String SBMCONTEXTCLASS = "com.pelvinor.sbm.util.SBMContext";

  // Tokens used by Callback engine or sbmcallback.dtd
  public static final String BIZLOGIC = "BizLogic";
  public static final String BIZPULSE = "BizPulse";
  public static final String ONSTART = "OnStart";
  public static final String ONSHUTDOWN = "OnShutdown";
  public static final String ONSUSPEND = "OnSuspend";
  public static final String ONRESUME = "OnResume";
  public static final String ONACTIVATE = "OnActivate";
  public static final String ONREMOVE = "OnRemove";
  public static final String ONCOMPLETE = "OnComplete";
  public static final String ONAVAILABLE = "OnAvailable";
  public static final String ONASSIGN = "OnAssign";

  // Element and attribute names of the callback xml file
  public static final String SERVERCALLBACKS = "ServerCallbacks";
  public static final String SERVERCALLBACK = "ServerCallback";
  public static final String NAME = "name";
  public static final String PROCESSCALLBACKS = "ProcessCallbacks";
  public static final String LOCATION = "Location";
  public static final String PROCESSTEMPLATECB = "ProcessTemplateCallback";
  public static final String PROCESSINSTANCECB = "ProcessInstanceCallback";
  public static final String WORKSTEPINSTANCECB = "WorkstepInstanceCallback";
  public static final String WORKITEMCB = "WorkitemCallback";
  public static final String FILTER = "Filter";
  public static final String PROCESSTEMPLATE = "ProcessTemplate";
  public static final String WORKSTEP = "Workstep";
  public static final String ISAPPNAME = "isAppName";
  public static final String INVOKE = "invoke";
  public static final String ADAPTERCLASS = "AdapterClass";
  public static final String METHOD = "method";
  public static final String TRUE = "true";
  public static final String FALSE = "false";

  // Following are another set of states which is not exposed as part of PT/PI/WSI/WI.
  public static final int SERVER_START = 10;
  public static final int SERVER_SHUTDOWN = 11;
  public static final int SERVER_SUSPEND = 12;
  public static final int SERVER_RESUME = 13;

  // to check for Invoke time
  public static final String AFTERSTR = "after";
  public static final String BEFORESTR = "before";
  public static final String BOTHSTR = "both";
  /**
   * getInvokeTime yields only AFTER or BEFORE. BOTH comes only from the "both" string.
   */
  public static final int AFTER = 0;
  public static final int BEFORE = 1;
  public static final int BOTH = 2;

  // Callback time constants used internally
  public static final String ISAFTER = "ISAFTER";

  // Callback types
  public static final int CBTYPE_SERVER = 0;
  public static final int CBTYPE_PROCESSTEMPLATE = 1;
  public static final int CBTYPE_PROCESSINSTANCE = 2;
  public static final int CBTYPE_WORKSTEPINSTANCE = 3;
  public static final int CBTYPE_WORKITEM = 4;

  /**
   * This is the same file name that CBControl.getLogger passes as a literal.
   */
  public static final String SBM_LOGGER_FILE = "oebpslog.conf";

  // State definitions
  // ServerCallback
  public static final String[] SERVER_STATE_STR = new String[]{
    ONSTART, ONSHUTDOWN, ONSUSPEND, ONRESUME};
  // ProcessTemplateCallback
  public static final String[] PT_STATE_STR = new String[]{
    ONACTIVATE, ONREMOVE, ONSUSPEND, ONRESUME};
  // ProcessInstanceCallback
  public static final String[] PI_STATE_STR = new String[]{
    ONACTIVATE, ONREMOVE, ONCOMPLETE, ONSUSPEND, ONRESUME};
  // WorkstepInstanceCallback
  public static final String[] WSI_STATE_STR = new String[]{
    ONACTIVATE, ONCOMPLETE, ONSUSPEND, ONRESUME};
  // WorkitemCallback
  public static final String[] WI_STATE_STR = new String[]{
    ONAVAILABLE, ONASSIGN, ONREMOVE, ONCOMPLETE};

  public static final int[] SERVER_STATES = new int[] {
    SERVER_START, SERVER_SHUTDOWN, SERVER_SUSPEND, SERVER_RESUME};

  // BizLogic state values which are defined as part of PT, PI, WSI and WI,
  // in the same order as the matching *_STATE_STR arrays
  public static final int PT_STATES[] = new int[]{
    2, 3, 4, 5};

  /**
   * The values are not ascending. For example, ONREMOVE maps to 12 and ONCOMPLETE to 11.
   */
  public static final int PI_STATES[] = new int[]{
    7, 12, 11, 8, 9};

  public static final int WSI_STATES[] = new int[]{
    18, 21, 16, 17};

  /**
   * Here ONREMOVE maps to 44 at index 2, the same position it holds in WI_STATE_STR.
   */
  public static final int WI_STATES[] = new int[]{
    27, 28, 44, 31};

}
