package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.common.extbo.enums.CRUDType;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.ProcessType;
import com.pelvinor.sbm.util.LoggerUtil;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TreeMap;
import java.util.Vector;
import org.xml.sax.helpers.DefaultHandler;

public class WFimportProcess extends DefaultHandler
{
  transient BLConstants consts = BLControl.consts;

  String cp = null;		// current process name
  String cw = null;		// current workitem name

  StringBuffer adapterType = null;

  boolean isInEntryMap = false;
  String cdEntryValueType = null;

  // link related
  String cl = null;
  String clType = null;

  StringBuffer clSource = null;
  StringBuffer clTarget = null;
  StringBuffer clCondition = null;
  int    clConditionType   = -1;
  int    clIndex           = 0;

  // data slot related
  WFProcess pr = null;
  String cd = null;
  StringBuffer cdType = null;
  StringBuffer cdValue = null;
  Vector cdValueList = null;
  StringBuffer cdValueElement = null;
  StringBuffer cdSize = null;
  String cdPrecision = null;
  String cdScale = null;
  String cdGlobal = null;
  StringBuffer cdChoices = null;
  StringBuffer cdAppendWith = null;
  StringBuffer cdMultiLine = null;
  StringBuffer cdIsPublic = null;
  String cdRequired = null;
  Map cdEntryMap = null;
  Vector cdObjectDSParamType = null;
  int cdObjGlobalDSCount = 0;
  ArrayList cdDocList = null;
  ObjectSqlMap cdObjSqlMap = null;
  SqlQueryMap cdSqlQueryMap = null;
  boolean inDataSlotSqlMap = false;
  boolean inDataSlotSqlMapParamsTag = false;
  boolean inDataSlotSqlMapInsertTag = false;
  StringBuffer cdBizManageAccess   = null;
  String cdLabel = null;
  StringBuffer cdBizSiteAccess = null;
  String cdStorageType = null;
  String cdSqlId             = null;
  private List<DataSlotTableIndex> dsTableIndexData = null;

  List correlationMapping = new ArrayList();

  String alertName;
  StringBuffer alertSeverity;
  StringBuffer alertMessage;
  String alertConditionType;
  StringBuffer alertCondition;
  StringBuffer alertDescription;

  Map<String, InlineBlockData> inlineBlockMap = null;
  Stack<String> inlineBlockNameStack = null;

  // ////////////////////////
  // Variables for Resource
  // ////////////////////////

  String resName;
  String resUnit;
  String resCost;
  String resThreshold;
  String resType;

  boolean hasMonitorIdDataSlot;
  boolean hasMonitorStep;

  ExtBOConfig persistConfig;
  Map<String, String> pkAttrMap;
  Map<CRUDType, String> extPersistenceServiceOperations;
  String persistenceUnitApp;
  String serviceName;
  String providerType;
  String transaction;

  private void cleanResource()
  {
    resName = null;
    resType = null;
    resCost = null;
    resUnit = null;
    resThreshold = null;
  }

  /**
   * A condition type of -1 means no condition has been read.
   */
  public void cleanLink()
  {
    clSource = null;
    clTarget = null;
    clCondition = null;
    clConditionType = -1;

    cl = null;
    clType = null;
    clIndex = 0;
  }

/**
 * Resets every per-dataslot field, persistence settings included, so no value leaks into the next
 * dataslot. Process-wide state such as index data and correlation mappings is kept.
 */
public void cleanDataslot()
{
  cdMultiLine = null;
  cdChoices = null;
  cdAppendWith = null;
  cdType = null;
  cdValue = null;
  cdValueList = null;
  cdValueElement = null;
  cdIsPublic = null;
  cdSize = null;
  cdBizManageAccess = null;
  cdRequired = null;
  cdLabel = null;
  cdScale = null;
  cdPrecision = null;
  cdGlobal = null;
  cd = null;
  cdBizSiteAccess = null;
  cdStorageType = null;

  cdObjectDSParamType = null;
  cdObjGlobalDSCount = 0;
  cdDocList = null;

  isInEntryMap = false;
	cdEntryValueType = null;
	cdEntryMap = null;
  cdObjSqlMap = null;
  cdSqlQueryMap = null;

  inDataSlotSqlMap = false;
	cdSqlId             = null;
	inDataSlotSqlMapParamsTag = false;
	inDataSlotSqlMapInsertTag = false;

  extPersistenceServiceOperations = null;
  pkAttrMap = null;
  persistConfig = null;
  persistenceUnitApp = null;
  serviceName = null;
  providerType = null;
  transaction = null;

}

public void cleanAlert()
{
  alertName = null;
  alertSeverity = null;
  alertMessage = null;
  alertConditionType = null;
  alertCondition = null;
  alertDescription = null;
}

/**
 * Converts <code>Vector</code> to <code>String[]</code>.
 */
private String[] toStringArray(Vector v)
{
  // Every element must be a String, or the cast throws.
  String[] s = new String[v.size()];
  for(int x=0; x<v.size();++x)
  {
    s[x] = (String)v.elementAt(x);
  }
  return s;
}

/**
 * Matching is trimmed and case-insensitive. javascript and javascript:function both map to 201,
 * java and java:expression both map to 203, and null or any other text gives -1.
 */
private int getIntExprType(String strExprType)
{
  int intExprType = -1;

	if(strExprType != null)
	{
		strExprType = strExprType.trim();

    if (strExprType.equalsIgnoreCase("bizlogic"))
    {
      intExprType = 200;
    }
		else if(strExprType.equalsIgnoreCase("javascript"))
		{
			intExprType = 201;
		}
		else if(strExprType.equalsIgnoreCase("javascript:function"))
		{
			intExprType = 201;
		}
		else if(strExprType.equalsIgnoreCase("java"))
		{
			intExprType = 203;
		}
		else if(strExprType.equalsIgnoreCase("java:expression"))
		{
			intExprType = 203;
		}
		else if(strExprType.equalsIgnoreCase("java:function"))
		{
			intExprType = 205;
		}
	}
  return intExprType;
}

/**
 * Anything other than PERCENTAGE (2) or NUMERIC (1), including null, logs a warning with the
 * process and workitem names and falls back to NUMERIC.
 */
private int getIntVotecountType(String strVotecountType)
{
	if(strVotecountType != null)
	{
		strVotecountType = strVotecountType.trim();
    if (strVotecountType.equalsIgnoreCase("PERCENTAGE")) {
      return 2;
    }
    else if (strVotecountType.equalsIgnoreCase("NUMERIC")) {
      return 1;
    }
	}

  //defaulting to NUMERIC
  BLControl.logger.warnKey("BizLogic_ERR_6019", "WFimportProcess:getIntVotecountType", new Object[]{cp,cw});
  return 1;
}

public String getProcessName()
{
  return this.cp;
}

public WFProcess getProcess()
{
  return this.pr;
}

/**
 * Fills argType and val by position from cdObjectDSParamType and cdValueList, so both arrays need
 * at least as many slots as there are parameter types, and cdValueList needs at least as many
 * entries. A null value leaves val[i] unset for every type except Boolean, where
 * Boolean.valueOf(null) gives false. Each GlobalDS argument adds its name to globalDSName and its
 * position to globalDSIndex in order; for example, types {String, GlobalDS, GlobalDS} give indexes
 * {1, 2}. An unknown type with a non-null value throws ERR_627.
 */
public void setObjectDSConstrArgDatas(String[] argType, Object[] val, Vector globalDSName, int[] globalDSIndex) {
    int globalDSCount = 0;
    if (cdObjectDSParamType != null && !cdObjectDSParamType.isEmpty()) {
        for (int i = 0; i < cdObjectDSParamType.size(); i++) {
            String s = (String) cdValueList.elementAt(i);
            argType[i] = (String) cdObjectDSParamType.elementAt(i);

            if (s != null && "java.lang.String".equals(argType[i]))
                val[i] = s;
            else if (s != null && "java.lang.Integer".equals(argType[i]))
                val[i] = Integer.valueOf(s);
            else if ("java.lang.Boolean".equals(argType[i]))
                val[i] = Boolean.valueOf(s);
            else if (s != null && "java.lang.Long".equals(argType[i]))
                val[i] = Long.valueOf(s);
            else if (s != null && "java.lang.Double".equals(argType[i]))
                val[i] = Double.valueOf(s);
            else if (s != null && "GlobalDS".equals(argType[i])) {
                val[i] = s;
                globalDSName.add(s);
                globalDSIndex[globalDSCount] = i;
                globalDSCount++;
            } else if (s != null) {
                throw new BizLogicException("BizLogic_ERR_627", "WFimportProcess.createClassForConParam",
                        new Object[]{cp, cd, (String) cdObjectDSParamType.elementAt(i)});
            }
        }
    }
}

private final Map convertMapValues(Map entryMap, String valueType)
{
  // A null, blank or String value type needs no conversion, so the same map is returned rather
  // than a copy.
  if((valueType == null) || ("java.lang.String".equals(valueType)) || ("".equals(valueType.trim())))
  {
    return entryMap;
  }

  // LinkedHashMap keeps the entries in the order the source map iterates them.
  Map newMap = new LinkedHashMap();
  Iterator itr = entryMap.keySet().iterator();
  String entryKey = null;
  String entryValueStr = null;
  Class entryClass = null;
  Object entryValue = null;
  Constructor constructor = null;

  try
  {
    entryClass = Class.forName(valueType);
  }
  catch(Throwable th)
  {
    throw new BizLogicException("BizLogic_ERR_3551", "WFMapDataSlot::convertMapValues()",
                                new Object[] {cp, valueType, cd}, th);
  }

  try
  {
    //This call and its NoSuchMethodException is important
    //because it guarantees that the class passed to this function
    //is a valid ObjectDS - i.e. it has a String constructor.
    constructor = entryClass.getConstructor(new Class[] {String.class});
  }
  catch (Throwable th)
  {
    throw new BizLogicException("BizLogic_ERR_3554", "WFMapDataSlot::convertMapValues()",
        new Object[] {cp, valueType, cd});
  }

  // The literal "<NULL>" marks a null entry value; it is never passed to the constructor.
  final String NULL_VALUE = "<NULL>";
  final String HASHTABLE  = "java.util.Hashtable";
  while(itr.hasNext())
  {
    entryKey = (String)itr.next();
    entryValueStr = (String)entryMap.get(entryKey);

    if(NULL_VALUE.equals(entryValueStr))
    {
       // the entry value is NULL
      entryValue = null;
      // Hashtable cannot have NULL values
      if(HASHTABLE.equals(cdStorageType))
      {
        throw new BizLogicException("BizLogic_ERR_3557",
                                    "WFMapDataSlot::convertMapValues()",
                                    new Object[] {cp, entryKey, entryValue, cd, cdStorageType});
      }
    }
    else
    {
      try
      {
        entryValue = constructor.newInstance(new Object[] {entryValueStr});
      }
      catch(Throwable th)
      {
        throw new BizLogicException("BizLogic_ERR_3555", "WFMapDataSlot::convertMapValues()",
                                    new Object[] {cp, valueType, entryValueStr, cd}, th);
      }
    }
    newMap.put(entryKey, entryValue);
  }
  return newMap;
}

/**
 * An interface always gives false here, even one that extends iClass.
 */
private static boolean implementsClass(Class actualClass, Class iClass)
{
/* test for interface, since isAssignableFrom()
 tests for both class and interface equivalence */
  if(!actualClass.isInterface())
    return iClass.isAssignableFrom(actualClass);
  else
    return false;
}

/**
 * A null buffer means the element has not been seen yet. SAX may deliver text in several chunks,
 * so each chunk is appended.
 */
private static StringBuffer appendBuffer(StringBuffer buffer, String value)
{
    if(buffer == null)
    buffer = new StringBuffer();
    buffer.append(value);
    return buffer;
}

/**
 * Returns trimmed text, or null when nothing was collected.
 */
private static String getString(StringBuffer buf)
{
  if(buf == null || buf.toString() == null)
  {
    return null;
  }

  return buf.toString().trim();
}

public static void main(String[] args)
{
    try
    {
      // The engine is started before the constants and before any parsing.
      BLControl.start();
    	BLConstants.single();
    	new WFimportProcess("Approval.xml",0,-1).getProcess();
    } catch(Throwable th) {
        LoggerUtil.logStackTrace("Exception in <WFImportProcess:main()>",th,null);
    }
}

private String getParentInlineBlock()
{
/* Returns the name just below the top of the Stack, leaving the Stack
    * unchanged, or null when the Stack holds fewer than two names.
    */
    if ((!inlineBlockNameStack.isEmpty()) && (inlineBlockNameStack.size() != 1))
    {
      String currentBlockName = inlineBlockNameStack.pop();
      String parentBlockName = inlineBlockNameStack.peek();
      inlineBlockNameStack.push(currentBlockName);

      return parentBlockName;
    }

    return null;
}

private String getCurrentBlockName()
{
    if (inlineBlockNameStack.isEmpty())
      return null;

    return inlineBlockNameStack.peek();
}

private void storeCurrentBlockData(String blockName,
                                   InlineBlockData blockData)
{
    // The map holds one entry per name, so a name pushed twice shares a single map entry.
    inlineBlockNameStack.push(blockName);
    inlineBlockMap.put(blockName, blockData);
}

private void removeCurrentBlockData()
{
    if (inlineBlockNameStack.isEmpty())
      return;

    String blockName = inlineBlockNameStack.pop();
    inlineBlockMap.remove(blockName);
}

private InlineBlockData getCurrentBlockData()
{
    String currentBlockName = getCurrentBlockName();
    InlineBlockData blockData = null;

    if (currentBlockName != null)
      blockData = (InlineBlockData)inlineBlockMap.get(currentBlockName);

    // An empty stack and a name with no map entry both throw ERR_4505.
    if (currentBlockName == null || blockData == null)
      throw new BizLogicException("BizLogic_ERR_4505", "WFimportProcess.getCurrentBlockData",
                                   new Object[] {pr.getName(), currentBlockName});
    return blockData;
}

private boolean isInlineBlock()
{
    if (inlineBlockNameStack.isEmpty())
      return false;
    else
      return true;
}

private void addCorrelationMapping(String propName, String propVal)
{
  // Each pair is stored as its own map under PROP_NAME and PROP_VAL, in the order the pairs are
  // added.
  HashMap map = new HashMap();
  map.put("PROP_NAME", propName);
  map.put("PROP_VAL", propVal);
  correlationMapping.add(map);
}

class InlineBlockData
{
	String inlineBlockName = null;
	String blockStartName = null;
	StringBuffer SkipCondition = null;
	/**
	 * The -1 type fields mean the matching condition or function was not given.
	 */
	int SkipconditionType = -1;
	StringBuffer ActivateAt = null;
	StringBuffer ActivateAfter = null;
	StringBuffer Precondition = null;
	int PreconditionType = -1;
	StringBuffer PreFunction = null;
	int PreFunctionType = -1;
	StringBuffer Duration = null;
	StringBuffer Priority = null;
	StringBuffer PostFunction = null;
	int PostFunctionType = -1;
	StringBuffer loopCondition = null;
	int loopConditionType = -1;
	String loopConditionCounterDS = null;

    public InlineBlockData(String name)
    {
      inlineBlockName = name;
    }
}

private void createDataSlotIndexData(TreeMap<Integer,String> indexColsMap) {
    // TreeMap iterates in ascending key order, so columns follow their keys; {2:"b", 1:"a"} gives
    // [a, b].
    List<String> dsNames = new ArrayList(indexColsMap.values());
    if (dsTableIndexData == null ) {
      dsTableIndexData = new ArrayList<DataSlotTableIndex>();
    }
    DataSlotTableIndex dsTableIndex = new DataSlotTableIndex(dsNames, true);
    dsTableIndexData.add(dsTableIndex);

}

/**
 * Each index column must be a non-blank name of an existing, non-global dataslot of this process.
 */
private void validateDataSlotIndexData() {
  if (dsTableIndexData == null)
    return;
  for (DataSlotTableIndex dsTableIndex : dsTableIndexData) {
    List<String> dsNames = dsTableIndex.getDataslotNames();
    for (String dsName:dsNames) {
      if (dsName == null || dsName.trim().length() == 0)
        throw new BizLogicException("BizLogic_ERR_4609", "WFProcess.validateDataSlotIndexData",  new Object [] {pr.getName()});
      WFDataslot ds = pr.getDataslot(pr.getName(), dsName, true);
      if (ds == null)
        throw new BizLogicException("BizLogic_ERR_4610", "WFProcess.validateDataSlotIndexData",  new Object [] {dsName, pr.getName()});
      if (ds.isGlobal())
        throw new BizLogicException("BizLogic_ERR_4605", "WFProcess.validateDataSlotIndexData",  new Object [] {dsName, pr.getName()});
      else if (ds.getType() == "OBJECT" || ds.getType() == "LIST" || ds.getType() == "MAP")
        throw new BizLogicException("BizLogic_ERR_4606", "WFProcess.validateDataSlotIndexData",  new Object [] {dsName, ds.getType(), pr.getName()});
    }
  }
}


/**
 * Names are generated in place on the stored entries, and the stored list itself is returned; null
 * when no index was declared.
 */
public List<DataSlotTableIndex> generateIndexNames(long ptid) {
  if (dsTableIndexData == null)
    return null;
  for (DataSlotTableIndex dsTableIndex : dsTableIndexData) {
    dsTableIndex.generateIndexNames(ptid);
  }
 return dsTableIndexData;
}

public List<DataSlotTableIndex> getDataSlotIndexData() {
  return dsTableIndexData;
}

  /**
   * Only the type SystemProcess, in any case, turns auditing off; null or blank leaves the setting
   * alone.
   */
  private void checkAndDisableAudit(String processType) {
    if( processType == null || processType.trim().length() == 0)
      return;
    if( "SystemProcess".equalsIgnoreCase(processType) )
      pr.setAuditEnabled(false);
    return;
  }

  private BLConstants.ADAPTERTYPE getAdapterType(boolean inlineTask)
  {
    String PROCESS_ADAPTER = "process";
    String ENTERPRISE_ADAPTER = "enterprise";
    BLConstants.ADAPTERTYPE adpTypeAsEnum = BLConstants.ADAPTERTYPE.PROCESS_ADAPTER;

    // A missing or blank adapter type defaults to process. The field is then replaced with a
    // trimmed copy, so later reads see the trimmed text.
    if(adapterType == null || getString(adapterType).trim().isEmpty())
      adapterType = new StringBuffer(PROCESS_ADAPTER);

    adapterType = new StringBuffer(getString(adapterType));

    // Only process and enterprise, in any case, are accepted; anything else throws ERR_4707.
    if(!PROCESS_ADAPTER.equalsIgnoreCase(adapterType.toString()) &&
            !ENTERPRISE_ADAPTER.equalsIgnoreCase(adapterType.toString()))
    {
      throw new BizLogicException("BizLogic_ERR_4707",
              "WFimportProcess.getAdapterType(boolean)",
              new Object[]{adapterType, PROCESS_ADAPTER, ENTERPRISE_ADAPTER});
    }

    if(ENTERPRISE_ADAPTER.equalsIgnoreCase(adapterType.toString()))
    {
      adpTypeAsEnum = BLConstants.ADAPTERTYPE.ENTERPRISE_ADAPTER;
      // Enterprise on an inline task is kept but logged as a warning.
      if(inlineTask)
      {
        BLControl.logger.warnKey("BizLogic_ERR_4708", "WFimportProcess.getAdapterType(boolean)",
                new Object[]{adpTypeAsEnum, cw, inlineTask});
      }
    }

    if(BLControl.util.DEBUG_ENGINE)
    {
      BLControl.logger.debugKey("BizLogic_ERR_4709", "WFimportProcess.getAdapterType(boolean)",
              new Object[]{cw, adpTypeAsEnum, inlineTask});
    }

    return adpTypeAsEnum;
  }

  /**
   * A monitoring dataslot must be a STRING that is neither global nor marked non-public, and a
   * process may hold only one.
   */
  private void validateMonitoringDS()
  {
    if ((cdType == null) || !cdType.toString().equalsIgnoreCase("STRING"))
    {
      throw new BizLogicException("BizLogic_ERR_4806", "WFimportProcess.validateMonitoringDS", new Object[]{cp, cd, cdType});
    }
    if ((cdGlobal != null) && Boolean.parseBoolean(cdGlobal.trim()))
    {
      throw new BizLogicException("BizLogic_ERR_4807", "WFimportProcess.validateMonitoringDS", new String[]{cp, cd});
    }

    if ((cdIsPublic != null) && "FALSE".equalsIgnoreCase(cdIsPublic.toString()))
    {
      throw new BizLogicException("BizLogic_ERR_4840", "WFimportProcess.validateMonitoringDS", new String[]{cp, cd});
    }

    if ((cdSize != null) && (cdSize.toString().length() > 128))
    {
      throw new BizLogicException("BizLogic_ERR_4808", "WFimportProcess.validateMonitoringDS", new String[]{cp, cd});
    }

    if(hasMonitorIdDataSlot)
    {
      throw new BizLogicException("BizLogic_ERR_4809", "WFimportProcess.validateMonitoringDS", new String[]{cp});
    }

    // Any initial value of the monitoring dataslot is dropped.
    if (cdValue != null && cdValue.toString().trim().length() > 0) {
      cdValue = null;
    }
  }

  /**
   * A monitor step needs a non-system process that names a monitoring dataslot; only then does the
   * type become MONITORING.
   */
  private void setProcessType(WFProcess pr)
  {
    if (hasMonitorStep)
    {
      if (pr.getProcessType().getId() == ProcessType.SYSTEM.getId())
      {
        throw new BizLogicException("BizLogic_ERR_4810", "WFimportProcess.setProcessType", new String[]{cp});
      }
      if ((pr.getMonitorDSName() == null) || (pr.getMonitorDSName().trim().length() == 0))
      {
        throw new BizLogicException("BizLogic_ERR_4813", "WFimportProcess.setProcessType", new String[]{cp});
      }
      pr.setProcessType(ProcessType.MONITORING);
    }
  }
}
