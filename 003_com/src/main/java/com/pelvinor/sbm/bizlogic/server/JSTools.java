/*
 * Gives workflow scripts one object for working on a single process instance and, optionally, one
 * of its worksteps: reading and writing data slots, XPath edits of XML slots, workstep due date,
 * performer, priority and instruction, message and overdue queries, email, class loading and
 * document folder paths. Most calls go through the shared WFProcessContext in pctx, while
 * overloads taking a Session and instance id build a fresh context for that other instance on each
 * call. Workstep-scoped calls first pass validateWorkStepID, so they need a positive workstep id.
 * XML edits run read, change, write back, and document paths expand ${slot} placeholders before
 * finding or creating the folder.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.email.EmailComposer;
import com.pelvinor.sbm.bizlogic.messaging.dao.BLMessagesDAO;
import com.pelvinor.sbm.bizlogic.server.dao.TimerActionDAO;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscriptionList;
import com.pelvinor.sbm.bizlogic.server.svo.SVOFactory;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.util.BCLService;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDocClient;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.svo.DocumentFolder;
import com.pelvinor.sbm.objectgraph.service.OGSFactory;
import com.pelvinor.sbm.objectgraph.service.ObjectGraphService;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.dcl.FCLService;
import com.zalrador.common.Emailer.OutGoingMailException;
import com.zalrador.common.Emailer.SendEmail;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JSTools {
  /**
   * Context for the process instance that every slot, workstep and process lookup in this object
   * goes through, apart from the calls that build their own context for another instance.
   */
  private final WFProcessContext pctx;
  /**
   * A value of -1 or anything not above zero means no workstep is bound; validateWorkStepID then
   * rejects every workstep-scoped call.
   */
  private long wsID = -1;
  /**
   * Starts empty and is filled lazily from wsID by getWorkstepName; it also appears as an argument
   * in several error messages, where it may still be empty.
   */
  String wsName = "";

  /**
   * Builds its own context from the server session rather than taking one from the caller, and
   * binds both the workstep id and the name.
   */
  protected JSTools(long piid, long wsid, String wsName) {
    pctx = new WFProcessContext(BLControl.getServerSession(), piid);
    pctx.getWorkstep(wsid);
    pctx.getProcess().getWorkstep(wsName);
    this.wsID = wsid;
    this.wsName = wsName;
  }
  
  /**
   * Binds only the id, so wsName stays empty until getWorkstepName resolves it from the context.
   */
  JSTools(WFProcessContext ctx, long wsid) {
    wsID = wsid;
    pctx = ctx;
  }
  
  /**
   * Binds only the name, so wsID stays -1 and every method guarded by validateWorkStepID throws
   * BizLogic_ERR_1702 on this instance.
   */
  JSTools(WFProcessContext ctx, String name) {
    wsName = name;
    pctx = ctx;
  }

  public void sendEmail(String address, String subject, String content) {
    // Logs the instance, workstep and recipient only when engine debugging is on; the send itself
    // always goes through EmailComposer.
    if (BLControl.util.DEBUG_ENGINE)
      BLControl.logger.infoKey("BizLogic_ERR_1004",
          new Object[] { pctx.getProcessInstanceName(), getWorkstepName(), address });

    EmailComposer.self().sendEmailForJavaScript(address, subject, content);
  }

  public String getStringDataSlot(String dsName) {
    // A missing slot or null value yields the empty string, never null; otherwise the value's
    // toString is returned, whatever its type.
    Object dsObj = pctx.getSlotValue(dsName);
    String strVal = "";
    if (dsObj != null) {
      strVal = dsObj.toString();
    }
    return strVal;
  }

  public String getURLDataSlot(String dsName) {
    // Since URL datatype is just a string field, it can be accessed as a string
    Object dsObj = pctx.getSlotValue(dsName);
    String strVal = "";
    if (dsObj != null) {
      strVal = dsObj.toString();
    }
    return strVal;
  }

  public Object getObjectDataSlot(String dsName) {
    // Returns the raw slot object without conversion, so a null slot value comes back as null.
    Object dsObj = pctx.getSlotValue(dsName);
    return dsObj;
  }

  public boolean getBooleanDataSlot(String dsName) {
    Object dsObj = pctx.getSlotValue(dsName);
    boolean bval = false;
    if (dsObj != null) {
      // Matches the exact class name, so only a Boolean counts; a slot holding the String "true"
      // yields false, as does a null value.
      String className = dsObj.getClass().getName();
      if (className.compareTo("java.lang.Boolean") == 0)
        bval = ((Boolean) dsObj).booleanValue();
    }
    return bval;
  }

  public long getLongDataSlot(String dsName) {
    Object dsObj = pctx.getSlotValue(dsName);
    long lval = 0;
    if (dsObj != null) {
      // Only an exact Long is read; an Integer 5 in the slot falls through and the method returns
      // 0, the same as for a missing value.
      String className = dsObj.getClass().getName();
      if (className.compareTo("java.lang.Long") == 0)
        lval = ((Long) dsObj).longValue();
    }
    return lval;
  }

  public double getDoubleDataSlot(String dsName) {
    Object dsObj = pctx.getSlotValue(dsName);
    double dval = 0;
    if (dsObj != null) {
      // Only an exact Double is read; a Float or any other Number returns 0.
      String className = dsObj.getClass().getName();
      if (className.compareTo("java.lang.Double") == 0)
        dval = ((Double) dsObj).doubleValue();
    }
    return dval;
  }

  public void putDataSlot(String dsName, Object dsValue) {
    // Passes the value straight to the context with no type check here.
    pctx.updateSlotValue(dsName, dsValue);
  }

  public void writeLog(String msg) {
    // Writes nothing unless script debugging is on; the message is prefixed as
    // SCRIPT::Debug::Context(instance:workstep): followed by msg.
    if (BLControl.util.DEBUG_JSCRIPT) {
      BLControl.logger.debug("SCRIPT::Debug::Context(" + pctx.getProcessInstanceName() + ":"
          + getWorkstepName() + "):" + msg);
    }
  }

  public String getWorkstepName() {
    // Resolves the name from the id only once, when no usable name is set and an id is bound; the
    // result is cached in wsName for later calls.
    if ((wsName == null || wsName.trim().isEmpty()) && wsID > 0) {
      wsName = pctx.getWorkStepInstanceName(wsID);
    }
    return wsName;
  }

  public String getProcessInstanceName() {
    return pctx.getProcessInstanceName();
  }

  public String getProcessTemplateName() {
    return pctx.getProcessTemplateName();
  }

  public DateTime getDateTimeDataSlot(String dsName) {
    // A plain cast, so a slot of another type raises ClassCastException and a null value returns
    // null.
    return (DateTime) pctx.getSlotValue(dsName);
  }

  public Decimal getDecimalDataSlot(String dsName) {
    return (Decimal) pctx.getSlotValue(dsName);
  }

  public XML getXMLDataSlot(String dsName) {
    XML xmlObj = null;
    try {
      WFDataslot ds = pctx.getDataslot(dsName);
      // The slot definition is checked before its value is read, so an unknown name or a non-XML
      // slot fails with BizLogic_ERR_4516.
      if ((ds == null) || (!ds.isXML())) {
        throw new BizLogicException("BizLogic_ERR_4516", "JSTools.getXMLDataSlot(dsName)",
            new Object[] { dsName, pctx.getProcessInstanceName(), wsName });
      }
      xmlObj = (XML) pctx.getSlotValue(dsName);
      // The content is fetched separately from the context and loaded onto the slot object, so
      // callers see the stored XML text.
      String xml = pctx.getXMLContent(dsName);
      xmlObj.setContent(xml);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
    return xmlObj;
  }

  public String getXPathValue(String dsName, String xpath) {
    try {
      XML xmlObj = getXMLDataSlot(dsName);
      String content = xmlObj.getContent();

      // An XML slot with blank content is rejected before any XPath is evaluated, so a query never
      // runs against an empty document.
      if ((content == null) || (content.trim().length() == 0)) {
        throw new BizLogicException("BizLogic_ERR_3531", "JSTools.getXPathValue", new Object[] {
            pctx.getProcessInstanceName(), wsName, dsName });
      }

      return xmlObj.getXPathValue((Session) null, xpath);
    } catch (BizLogicException blx) {
      throw blx;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   * Evaluates several XPaths against one loaded document and returns their results together in one
   * map.
   */
  public Map getXPathValue(String dsName, String[] xpaths) {
    try {
      XML xmlObj = getXMLDataSlot(dsName);
      String content = xmlObj.getContent();
      if ((content == null) || (content.trim().length() == 0)) {
        throw new BizLogicException("BizLogic_ERR_3531", "JSTools.getXPathValue[]", new Object[] {
            pctx.getProcessInstanceName(), wsName, dsName });
      }

      return xmlObj.getXPathValue((Session) null, xpaths);
    } catch (BizLogicException blx) {
      throw blx;
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   * Same flow as the single-path overload, but prefixes used in the XPath are resolved through
   * nsMap.
   */
  public String getXPathValue(String xmlDSName, String xpathStr, Map<String, String> nsMap) {
    String value = null;
    try {
      XML xmlObj = getXMLDataSlot(xmlDSName);
      String content = xmlObj.getContent();
      if ((content == null) || (content.trim().length() == 0)) {
        throw new BizLogicException("BizLogic_ERR_3531", "JSTools.getXPathValue(dsName, xpath, nsmap)",
            new Object[] { pctx.getProcessInstanceName(), wsName, xmlDSName });
      }
 
      value = xmlObj.getXPathValue((Session) null, xpathStr, nsMap);
    } catch (BizLogicException blx) {
      throw blx;
    } catch (Throwable th) {
      throw new RuntimeException(th);
    }
    return value;
  }
  
  public String getXPathValues(String xmlDSName, String xpathStr, String nsmapStr) {
    // The namespace string is parsed first, so a malformed mapping throws before the slot is read.
    Map<String, String> nsMap = parseNameSpaceString(nsmapStr);
    return getXPathValue(xmlDSName, xpathStr, nsMap);
  }

  public String getXMLContent(String dsName) {
    // Returns the stored XML text directly from the context, without the slot type check that
    // getXMLDataSlot makes.
    return pctx.getXMLContent(dsName);
  }

  public void setXPathValue(String dsName, String xpath, String value) {
    try {
      XML xmlObj = getXMLDataSlot(dsName);
      String content = xmlObj.getContent();
      if ((content == null) || (content.trim().length() == 0)) {
        throw new BizLogicException("BizLogic_ERR_3531", "JSTools.setXPathValue", new Object[] {
            pctx.getProcessInstanceName(), wsName, dsName });
      }

      // The change is made on the loaded object first; the following lines write it back to the
      // process through setDataSlotValues as a one-entry map.
      xmlObj.setXPathValue((Session) null, xpath, value);
      HashMap dsValues = new HashMap();
      dsValues.put(dsName, xmlObj);
      setDataSlotValues(dsValues);
    } catch (BizLogicException blx) {
      throw blx;
    } catch (Throwable th) {
      // Unexpected failures are logged with the slot name, XPath and value before being wrapped.
      BLControl.logger.errorKey("BizLogic_ERR_3899", new Object[] { dsName, xpath, value }, th);
      throw new RuntimeException(th);
    }
  }

  public void setXPathValue(String dsName, java.util.Map xpathMap) {
    try {
      XML xmlObj = getXMLDataSlot(dsName);
      String content = xmlObj.getContent();
      if ((content == null) || (content.trim().length() == 0)) {
        throw new BizLogicException("BizLogic_ERR_3531", "JSTools.setXPathValue[]", new Object[] {
            pctx.getProcessInstanceName(), wsName, dsName });
      }
      // Applies every XPath-to-value pair of the map to the same document, followed by a single
      // write-back.
      xmlObj.setXPathValue((Session) null, xpathMap);
      HashMap dsValues = new HashMap();
      dsValues.put(dsName, xmlObj);
      setDataSlotValues(dsValues);
    } catch (BizLogicException blx) {
      throw blx;
    } catch (Throwable th) {
      BLControl.logger.errorKey("BizLogic_ERR_3900", new Object[] { dsName, xpathMap }, th);
      throw new RuntimeException(th);
    }
  }

  public void setXPathValue(String xmlDSName, String xpathStr, String value, Map<String, String> nsMap) {
    try {
      XML xmlObj = getXMLDataSlot(xmlDSName);
      String content = xmlObj.getContent();
      if ((content == null) || (content.trim().length() == 0)) {
        throw new BizLogicException("BizLogic_ERR_3531", "JSTools.setXPathValue[]", new Object[] {
            pctx.getProcessInstanceName(), wsName, xmlDSName });
      }
      // Namespace-aware variant; after the edit the object is written back the same way as in the
      // other setters.
      xmlObj.setXPathValue((Session) null, xpathStr, value, nsMap);
      HashMap dsValues = new HashMap();
      dsValues.put(xmlDSName, xmlObj);
      setDataSlotValues(dsValues);
    } catch (BizLogicException blx) {
      throw blx;
    } catch (Throwable th) {
      BLControl.logger.errorKey("BizLogic_ERR_3901", new Object[]{xmlDSName, xpathStr, value, nsMap}, th);
      throw new RuntimeException(th);
    }
  }
  
  /**
   * Takes the namespace string third and the value fourth, the reverse order of the Map overload
   * it calls.
   */
  public void setXPathValues(String xmlDSName, String xpathStr, String nsmapStr, String values) {
    Map<String, String> nsMap = parseNameSpaceString(nsmapStr);
    setXPathValue(xmlDSName, xpathStr, values, nsMap);
  }

  public SendEmail getSendEmailObject(String charset) {
    SendEmail sendEmail = null;
    try {
      // Builds the mailer from the outgoing server, port (turned into a String), user and password
      // settings, plus the caller's charset.
      sendEmail = new SendEmail(SBMUtil.self().getOutgoingMailServer(), 
          String.valueOf(SBMUtil.self().getOutgoingMailPort()),
          SBMUtil.self().getOutgoingMailUser(),
          SBMUtil.self().getOutgoingMailPassword(), 
          charset);
    } catch (OutGoingMailException ogme) {
      // Mail setup errors pass through unchanged; since the method declares no checked exceptions,
      // OutGoingMailException is unchecked.
      throw ogme;
    } catch (Throwable th) {
      // Any other failure is wrapped with a fixed message and the original cause.
      throw new RuntimeException(
          "JSTools.getSendEmailObject(): Error creating SendEmail Object.",
          th);
    }
    return sendEmail;
  }

  public Class loadClass(String className) throws java.lang.ClassNotFoundException {
    // The class loader service is looked up by the process template name, so classes are loaded in
    // the context of this process's template.
    FCLService fcls = BCLService.getService(pctx.getProcessTemplateName());

    return fcls.loadClass(className);
  }

  public Class loadClass(String className, String path) throws java.lang.ClassNotFoundException {
    FCLService fcls = BCLService.getService(pctx.getProcessTemplateName());
    // A null path loads with the service's existing paths; otherwise the path is added before the
    // class is loaded.
    if (path != null) {
      fcls.addPaths(new String[] { path });
    }
    return fcls.loadClass(className);
  }

  public long getProcessInstanceID() {
    return pctx.getProcessInstanceID();
  }

  public String getName() {
    return getWorkstepName();
  }

  public HashMap getDataSlotValue() {
    // Returns every slot value as seen by the bound workstep, so a workstep id is required.
    validateWorkStepID("JSTools.getDataSlotValues", new Object[] { "jst.getDataSlotValues()" });
    return WFWorkstepInstance.single().getSlotValues(pctx, wsID);
  }

  public HashMap getDataSlotValue(String[] dsNames) {
    // A null or empty name array returns null rather than an empty map.
    if (dsNames != null && dsNames.length != 0) {
      // Get Slot values from process context....
      return pctx.getSlotValue(dsNames);
    }
    return null;
  }

  public HashMap getDataSlotValue(Session blSession, long piid, String[] dsNames) {
    if (dsNames != null && dsNames.length != 0) {
      // Get Slot values from process context....
      WFProcessContext newProcessCtx = new WFProcessContext(blSession, piid);
      return newProcessCtx.getSlotValue(dsNames);
    }
    return null;
  }
  
  /**
   * This method will return real value
   * for DateTime, Decimal and XML data slot types, in rest of other data slot
   * type case it will not make any changes to the value which is getting return from
   * getDataSlotValue(dsNames) method.
   * <p>
   * <b>NOTE:</b> DateTime, Decimal and XML objects returned from this method are "unlinked" from underline platform, 
   * therefore any change in its internal value will not update to server, unless the DataSlot updated through 
   * setDataSlotValues or updateSlotValue APIs.
   * 
   * @param dsNames
   * @return HashMap
   */
  public HashMap<String, Object> getDataSlotRealValue(List<String> dsNames){
    // Null or empty input returns null; otherwise values come from getDataSlotValue, so the
    // "<NULL>" markers that getSlotValue converts are not converted here.
    if (dsNames != null && !dsNames.isEmpty()) {
      String[] dsNameArr = dsNames.toArray(new String[0]);
      HashMap<String, Object> dsValues = this.getDataSlotValue(dsNameArr);
      HashMap<String, Object> updateMap = new HashMap<String, Object>();
      try {
        // Unwrapped values are collected in a separate map and merged after the loop, so dsValues
        // is not changed while its entry set is being iterated.
        for (Map.Entry<String, Object> mapEntry : dsValues.entrySet()) {
          Object dsValue = mapEntry.getValue();
          // Null values and types other than DateTime, Decimal and XML are kept in dsValues as
          // they are; a DateTime slot, for example, is replaced by whatever its getValue returns.
          if (dsValue != null) {
            if (dsValue instanceof DateTime) 
              dsValue = ((DateTime)dsValue).getValue();
            
            else if (dsValue instanceof Decimal) 
              dsValue = ((Decimal)dsValue).getValue();
            
            else if (dsValue instanceof XML){
                // XML content is read with the server session from the context, not the script's
                // session.
                dsValue = ((XML)dsValue).getContent(pctx.getServerSession());
            }
            updateMap.put(mapEntry.getKey(), dsValue);
          }
        }
        if (!updateMap.isEmpty())
          dsValues.putAll(updateMap);
        return dsValues;  
      } catch (Throwable th) {
        // Any failure, including a null map from the lookup, is reported as BizLogic_ERR_8106 with
        // the names, template id and instance id.
        throw new BizLogicException("BizLogic_ERR_8106", "JSTools.getDataSlotRealValue()", new Object[]{
            dsNames, pctx.getProcessTemplateID(), pctx.getProcessInstanceID()}, th);
      }
    }
    return null;
  }
  

  public Object getDataSlotValue(String dsName) {
    // A null or empty name returns null without asking the context.
    if (dsName != null && dsName.length() != 0) {
      // Get Slot values from process context....
      return pctx.getSlotValue(dsName);
    }
    return null;
  }

  public Object getDataSlotValue(Session blSession, long piid, String dsName) {
    if (dsName != null && dsName.length() != 0) {
      // Get Slot values from process context....
      WFProcessContext newProcessCtx = new WFProcessContext(blSession, piid);
      return newProcessCtx.getSlotValue(dsName);
    }
    return null;
  }
  
  public Map<String, Map<String, Object>> getDataSlotMetadata(List<String> dsNames) {
    // Metadata comes from the process definition rather than from the instance, and null or empty
    // input returns null.
    if (dsNames != null && !dsNames.isEmpty()) {
      String[] dsNameArr = dsNames.toArray(new String[0]);
      return pctx.getProcess().getDataSlotMetaData(dsNameArr);
    }
    return null;
  }

  /**
   * This method returns via HashMap data slot objects
   * 
   * @param dsNames
   * @return HashMap
   */
  public HashMap getSlotValue(String[] dsNames) {
    if (dsNames != null && dsNames.length != 0) {
      // The map from the context is updated in place: each requested name whose value is the
      // string "<NULL>" is set to a real null, for example {a="<NULL>", b="x"} becomes {a=null,
      // b="x"}.
      HashMap dsValues = pctx.getSlotValue(dsNames);
      for (int ix = 0; ix < dsNames.length; ix++) {
        Object value = dsValues.get(dsNames[ix]);
        if (value != null && "<NULL>".equals(value)) {
          dsValues.put(dsNames[ix], null);
        }
      }
      return dsValues;
    }
    return null;
  }

  public void setDataSlotValues(HashMap dsValues) {
    // A null or empty map is ignored, so no update reaches the context.
    if (dsValues != null && !dsValues.isEmpty()) {
      // Set Slot values in process context....
      pctx.updateSlotValue(dsValues);
    }
  }

  /**
   * Writes to another instance through a freshly built context; null or empty maps are ignored.
   */
  public void setDataSlotValue(Session blSession, long piid, HashMap dsValues) {
    if (dsValues != null && !dsValues.isEmpty()) {
      // Set Slot values in process context....
      WFProcessContext newProcessCtx = new WFProcessContext(blSession, piid);
      newProcessCtx.updateSlotValue(dsValues);
    }
  }

  public HashMap getInputNames() {
    validateWorkStepID("JSTools.getInputNames", new Object[] { "jst.getInputNames()" });
    // Returns the workstep's input slot mapping taken from its definition.
    return pctx.getWorkstep(wsID).getInputSlotsMapping();
  }

  public HashMap getOutputNames() {
    validateWorkStepID("JSTools.getOutputNames", new Object[] { "jst.getOutputNames()" });
    return pctx.getWorkstep(wsID).getOutputSlotsMapping();
  }

  public HashMap getInputValues() {
    validateWorkStepID("JSTools.getInputValues", new Object[] { "jst.getInputValues()" });
    // Returns the current values of the workstep's input slots, which are read from the context.
    HashMap map = pctx.getWorkstepInputSlotValueList(wsID);
    return map;
  }

  public HashMap getOutputValues() {
    validateWorkStepID("JSTools.getOutputValues", new Object[] { "jst.getOutputValues()" });
    HashMap map = pctx.getWorkstepOutputSlotValueList(wsID);
    return map;
  }

  public Calendar getDueDate() {
    validateWorkStepID("JSTools.getDueDate", new Object[] { "jst.getDueDate()" });
    // The stored due date is epoch milliseconds and is turned into a Calendar in the default time
    // zone.
    long dueDt = pctx.getWorkstepInstanceEB(wsID).getDuedate();
    return getCalendarDate(dueDt);
  }

  public Calendar calculateActivityDueDate() {
    validateWorkStepID("JSTools.getDueDate", new Object[] { "jst.getDueDate()" });
    // Computes the due date from the context instead of reading the stored one.
    long dueDt = pctx.calculateDueDate(wsID);
    return getCalendarDate(dueDt);
  }
  
  /**
   * Shared by both due date getters so they build the Calendar the same way.
   */
  private Calendar getCalendarDate(long date){
    Calendar cal = Calendar.getInstance();
    cal.setTimeInMillis(date);
    return cal;
  }

  public void setDueDate(long dueDate) {
    validateWorkStepID("JSTools.setDueDate", new Object[] { "jst.setDueDate(long dueDate)" });
    // The workstep instance handler is chosen by the workstep's type before the due date in
    // milliseconds is set.
    WFWorkstepInstance wsInstance =
      WFWorkstepInstance.getWorkstepInstance(pctx.getWorkstep(wsID).getType());
    wsInstance.setDuedate(pctx, wsID, dueDate, true);
  }	

  public void setDueDate(DateTime dt) {
    // A null DateTime returns silently, before the workstep check, so it never raises ERR_1702.
    if (dt == null)
      return;

    validateWorkStepID("JSTools.setDueDate", new Object[] { "jst.setDueDate(DateTime dt)" });
    WFWorkstepInstance wsInstance =
      WFWorkstepInstance.getWorkstepInstance(pctx.getWorkstep(wsID).getType());
    wsInstance.setDuedate(pctx, wsID, dt.getTime(), true);
  }

  public void setDueDate(Calendar cal) {
    // A null Calendar is ignored in the same way; otherwise its time is passed on as epoch
    // milliseconds.
    if (cal == null)
      return;

    validateWorkStepID("JSTools.setDueDate", new Object[] { "jst.setDueDate(Calendar cal)" });
    WFWorkstepInstance wsInstance =
      WFWorkstepInstance.getWorkstepInstance(pctx.getWorkstep(wsID).getType());
    wsInstance.setDuedate(pctx, wsID, cal.getTime().getTime(), true);
  }

  public String getInstruction() {
    validateWorkStepID("JSTools.getInstruction", new Object[] { "jst.getInstruction()" });
    // Reads the instruction through the context for the bound workstep.
    return pctx.getWorkstepRealInstruction(wsID);
  }

  public void setInstruction(String instruction) {
    // A null instruction returns without change or error, even when no workstep is bound.
    if (instruction == null)
      return;

    validateWorkStepID("JSTools.setInstruction", new Object[] { "jst.setInstruction(String instruction)" });
    WFWorkstepInstance.single().setInstruction(pctx, wsID, instruction);
  }

  public String getPerformer() {
    validateWorkStepID("JSTools.getPerformer", new Object[] { "jst.getPerformer()" });
    // Returns the performer the workstep instance reports for this context.
    return WFWorkstepInstance.single().getRealPerformer(pctx, wsID);
  }

  public void setPerformer(String performer) {
    // A null performer is ignored before validation, as with the other setters.
    if (performer == null)
      return;

    validateWorkStepID("JSTools.setPerformer", new Object[] { "jst.setPerformer(String performer)" });
    WFWorkstepInstance.single().setPerformer(pctx, wsID, performer);
  }

  public Object getPerformingApp() {
    validateWorkStepID("JSTools.getPerformingApp", new Object[] { "jst.getPerformingApp()" });
    return pctx.getWorkstepRealPerformingApp(wsID);
  }
  
  public Calendar getStartTime() {
    validateWorkStepID("JSTools.getStartTime", new Object[] { "jst.getStartTime()" });
    // Start time is stored as epoch milliseconds and returned as a Calendar in the default time
    // zone.
    long timeStarted = pctx.getWorkstepInstanceEB(wsID).getTimeStarted();

    Date startTime = new Date(timeStarted);
    Calendar cal = Calendar.getInstance();
    cal.setTime(startTime);
    return cal;
  }

  public String getPriority() {
    validateWorkStepID("JSTools.getPriority", new Object[] { "jst.getPriority()" });
    // The stored priority is turned into its string form by SBMControl before it is returned.
    return SBMControl.util.getStringPriority(WFWorkstepInstance.single().getPriority(pctx, wsID));
  }

  public void setPriority(String priority) {
    // A null priority is ignored; any other string is passed on unchanged.
    if (priority == null)
      return;

    validateWorkStepID("JSTools.setPriority", new Object[] { "jst.setPriority(String priority)" });
    WFWorkstepInstance.single().setPriority(pctx, wsID, priority);
  }

  public int getSubscribedMessageCount(String msgName) {
    // A blank name returns 0 before the workstep check, so it never throws ERR_1702.
    if (msgName == null || msgName.trim().length() == 0) {
      return 0;
    }
    Map msgCountsInDB = getSubscribedMessageCount();
    // The per-message counts are cast to Integer; a message with no entry counts as 0.
    Integer msgCount = (Integer) msgCountsInDB.get(msgName);
    if (msgCount == null)
      return 0;
    return msgCount.intValue();
  }

  public Map getSubscribedMessageCount() {
    validateWorkStepID("JSTools.getSubscribedMessageCount", new Object[] { "jst.getSubscribedMessageCount()" });
    // Counts come from the messages table, keyed by instance id and workstep id.
    return BLMessagesDAO.getMessageCount(pctx.getProcessInstanceID(), wsID);
  }

  public List getSubscribedMessageNames() {
    validateWorkStepID("JSTools.getSubscribedMessageNames", new Object[] { "jst.getSubscribedMessageNames()" });
    // Names come from the workstep definition's subscription list, not from the stored messages.
    WFWorkstep ws = pctx.getWorkstep(wsID);
    MessageSubscriptionList msgSubscriptionList = ws.getMessageSubscriptionList();
    return msgSubscriptionList.getMessageNames();
  }

  /*
   * Returns the stored overdue count of this workstep plus one.
   */
  public int getOverDueCount() {
    validateWorkStepID("JSTools.getOverDueCount", new Object[] { "jst.getOverDueCount()" });

    long piid = getProcessInstanceID();
    // Reads the count stored for this instance and workstep before adding one.
    int overdueTimes = TimerActionDAO.getOverDueCount(piid, wsID);
    overdueTimes++;
    return overdueTimes;
  }

  public boolean isOverDueEnabled() {
    validateWorkStepID("JSTools.isOverDueEnabled", new Object[] { "jst.isOverDueEnabled()" });

    WFWorkstep ws = pctx.getWorkstep(wsID);
    // Returns the workstep definition's check-due flag.
    return ws.isCheckDue();
  }

  /* Top of most APIs have this call to validate the workstepID --------------------- */
  private final void validateWorkStepID(String context, Object[] eargs) {
    // Ids of zero or below mean no workstep is bound; when eargs is null, the context string is
    // used as the only message argument.
    if (wsID <= 0) {
      if (eargs == null) {
        eargs = new Object[] { context };
      }
      throw new BizLogicException("BizLogic_ERR_1702", context, eargs);
    }
  }

  /**
   * Returns a DataSlot given its name.
   * 
   * @return DataSlot
   */
  public DataSlot getDataSlot(String dsName) {
    // Builds a standalone DataSlot through SVOFactory using this context's session and instance
    // id.
    return SVOFactory.getDataSlot(pctx.getSession(), pctx.getProcessInstanceID(), dsName);
  }

  /**
   * Returns a DataSlotList for the set of dataslots given.
   * 
   * @return DataSlotList
   */
  public DataSlotList getDataSlotList(String[] dsNames) {
    // Same as getDataSlot but for several names at once, returned as one list.
    return SVOFactory.getDataSlotList(pctx.getSession(), pctx.getProcessInstanceID(), dsNames);
  }

  public String getSBMHome() {
    return SBMUtil.self().getSBMHome();
  }

  public Session getSession() {
    return pctx.getSession();
  }

  //-----------------------------------------------------------------------------------------------

  /**
   * Increments the long datatype with the value specified.
   * To reduce the value set the parameter <code>value</code> as a negative one. 
   * 
   * @param dsName - The name of the dataslot.
   * @param value - The value (negative or positive) to be added to dataslot.
   */
  public void incrementLongDS(String dsName, long value) {
    // The addition is done by the context, so no read-modify-write happens in script code.
    pctx.incrementLongSlotValue(dsName, value);
  }

  /**
   * Please refer the method <code>incrementLongDS(String dsName, long value)</code>
   */
  public void incrementLongDS(Session blSession, long piid, String longDSName, long incrementBy) {
    // Applies the increment to another instance through a new context built for that call.
    WFProcessContext newProcessCtx = new WFProcessContext(blSession, piid);
    newProcessCtx.incrementLongSlotValue(longDSName, incrementBy);
  }

  /**
   * This method is used to append the value of a string data slot.
   * 
   * @param dsName - Should be a valid string data slot.
   * @param value - value 
   */
  public void appendStringDS(String dsName, String value){
    // The context appends to the slot's current string value.
    pctx.appendStringSlotValue(dsName, value);
  }
  
  private Map<String, String> parseNameSpaceString(String nsmapStr) {
    Map<String, String> ns = new HashMap<String, String>();
    // Splits on every '<' and '>', so "<p=u1><q=u2>" gives segments "", "p=u1", "", "q=u2"; blank
    // segments are skipped, which leaves {p=u1, q=u2}.
    String[] nsarr = nsmapStr.split("[<>]");
    for (int ix = 0; ix < nsarr.length; ix++) {
      if (nsarr[ix].trim().isEmpty()) {
        continue;
      }
      // Keys and values are not trimmed, and a value that itself contains '=' splits into three
      // parts and is rejected.
      String[] ans = nsarr[ix].split("[=]");

      if (ans.length != 2) {
        throw new RuntimeException("JSTools.parserNameSpaceString:Invalid NameSpace specified: "
            + nsmapStr);
      }

      ns.put(ans[0], ans[1]);

    }
    return ns;
  }
  
  /**
   * This method will return a list of users who completed their work item for the current activity.
   * @return List of performers as String.
   */
  public List<String> getCompletedWorkItemPerformer(){
    // Uses the bound workstep's name, which stays empty for an instance with neither a name nor a
    // resolvable id; that empty name makes the overload below throw.
    return getCompletedWorkItemPerformer(getWorkstepName());
  }
  
  /**
   * This method will return a list of users who completed their work item for the given activity.
   * @param wsName - The name of the activity for which completed work item performer is to be found.
   * @return List of performers as String.
   */
  public List<String> getCompletedWorkItemPerformer(String wsName){
    // This parameter shadows the wsName field; blank names throw BizLogic_ERR_4801 before any
    // lookup.
    if (wsName == null || wsName.trim().length() == 0){
      throw new BizLogicException("BizLogic_ERR_4801", "JSTools.getCompletedWorkItemPerformer(wsName)");
    }
    // The name is turned into a workstep id through the process definition, so any activity of
    // this process can be queried.
    long wsid = pctx.getProcess().getWorkstepID(wsName);
    return WFAtomicInstance.self().getCompletedWorkItemPerformer(pctx, wsid);
  }
  
  // -----------------------------------------------------
  // Document Folder APIs
  // -----------------------------------------------------
  
  /**
   * Sets the custom path for the given doc data slot and save it to server.
   * @param dsName - Name of Document data slot.
   * @param customPath - Path should be evalauted expression made up of the string and number data slots.
   * For example, type of a static string path or a dynamic string path like:
   * <li> rootpath/customer/${name}
   * <li> rootpath/${custType}/${name}
   * @param returnNullIfNotAllowed - If true, then it just return null instead of throwing a BizLogicException if 
   * cannot set the custom path.
   */
  public DocumentDS setDocumentPath(String dsName, String customPath, boolean returnNullIfNotAllowed) {
    // Checks that the slot is defined as a document slot before reading its value; other types
    // throw BizLogic_ERR_4666.
    WFDataslot ds = pctx.getDataslot(dsName);
    if ((ds == null) || (!ds.isDocument()))
      throw new BizLogicException("BizLogic_ERR_4666", "JSTools.setDocumentPath()",
        new Object[] {dsName, pctx.getProcessInstanceName(), wsName});
    DocumentDS docds = (DocumentDS) pctx.getSlotValue(dsName);
    return setDocumentPath(docds, customPath, returnNullIfNotAllowed);
  }
  
  /**
   * Sets the custom path for the given doc data slot and save it to server.
   * @param docDS - The Document data slot.
   * @param customPath - Path should be evalauted expression made up of the string and number data slots.
   * For example, type of a static string path or a dynamic string path like:
   * <li> rootpath/customer/${name}
   * <li> rootpath/${custType}/${name}
   * It throws a BizLogicException if cannot set the custom path.
   */
  public void setDocumentPath(DocumentDS docDS, String customPath) {
    setDocumentPath(docDS, customPath, false);
  }

  private DocumentDS setDocumentPath(DocumentDS docds, String customPath, boolean returnNullifNotAllowed) {
    String dsName = null;
    // Checks run in order: the global custom path switch, a non-blank expression, then whether the
    // slot can still take a path.
    if (!SBMUtil.self().isCustomPathForDocDS())
      throw new BizLogicException("BizLogic_ERR_4665", "JSTools.setDocumentPath()");
    if ((customPath == null) || (customPath.trim().length() == 0)) {
      throw new BizLogicException("The custom path expression cannot be null or empty.");
    }
    if (!canSetDocumentPath(docds)) {
      // Only the "not allowed" case honours returnNullifNotAllowed; a disabled feature or an empty
      // path always throws.
      if (returnNullifNotAllowed)
        return null;
      dsName = docds.getDataslotName();
      throw new BizLogicException("BizLogic_ERR_4667", "JSTools.setDocumentPath()",
        new Object[] {dsName, pctx.getProcessInstanceName()});
    }
    dsName = docds.getDataslotName();
    try {
      DSContext dsCtx = new DSContext(null);
      // Placeholders are expanded first; the folder is reused when it exists and otherwise created
      // as a whole hierarchy.
      String folderHierarchyPath = evaluateFolderPath(customPath);
      boolean isFolderExist = BLDocClient.getService().isFolderExistByPath(dsCtx, folderHierarchyPath);
      DocumentFolder dsFolder = null;
      if (isFolderExist) {
        dsFolder = BLDocClient.getService().getFolderByPath(dsCtx, folderHierarchyPath);
      } else {
        dsFolder = BLDocClient.getService().createFolderHierarchy(dsCtx, folderHierarchyPath);
      }
      docds.setDSFolder(dsFolder);
      // The slot object gets its folder and is written back to the context, so the change reaches
      // the process.
      pctx.updateSlotValue(dsName, docds);
      if (BLControl.util.DEBUG_ENGINE)
        BLControl.logger.infoKey("BizLogic_ERR_4671",
            new Object[] {folderHierarchyPath, dsName, pctx.getProcessInstanceName()});
    } catch (Throwable th) {
      // Every failure inside the try, including placeholder errors from evaluateFolderPath, is
      // rewrapped as BizLogic_ERR_4670 with the cause.
      throw new BizLogicException("BizLogic_ERR_4670", "JSTools.setDocumentPath()", new Object[] {
          dsName, customPath, pctx.getProcessInstanceName() },
          th);
    }
    return docds;
  }

  /**
   * If returns true then it can set the document path.
   * Else it cannot set the path. 
   * @param dsName
   * @return true if the document path can be set
   */
  public boolean canSetDocumentPath(String dsName) {
    // With the feature off this returns false before the slot type is checked, so a wrong name
    // only throws when the feature is on.
    if (!SBMUtil.self().isCustomPathForDocDS())
      return false;
    WFDataslot ds = pctx.getDataslot(dsName);
    if ((ds == null) || (!ds.isDocument()))
      throw new BizLogicException("BizLogic_ERR_4666", "JSTools.setDocumentPath()",
          new Object[] { dsName, pctx.getProcessInstanceName(), wsName });
    DocumentDS docds = (DocumentDS) pctx.getSlotValue(dsName);
    // A path can be set only while the document slot is still null.
    return docds.isNull();
  }

  /**
   * If returns true then it can set the document path.
   * Else it cannot set the path. 
   * @param docDS
   * @return true if the document path can be set
   */
  public boolean canSetDocumentPath(DocumentDS docDS) {
    // A null argument throws even when the feature is off, the opposite order to the name-based
    // overload.
    if (docDS == null)
      throw new BizLogicException("The DocumentDS object passed cannot be null.");
    if (!SBMUtil.self().isCustomPathForDocDS())
      return false;
    return docDS.isNull();
  }
  
  public ObjectGraphService getExprEval() {
    // Returns the default object graph service from OGSFactory.
    return OGSFactory.getDefault();
  }
  
  private String evaluateFolderPath(String pathExprn) {
    // The lazy group matches each ${...} up to the first closing brace, and the substring below
    // strips the leading "${" and trailing "}".
    String regex = "[$][{]([\\w\\W]*?)[}]";
    StringBuffer sb = new StringBuffer();
    Matcher matcher = Pattern.compile(regex).matcher(pathExprn);

    // Example: "rootpath/${custType}/${name}" with custType "retail" and name 42 becomes
    // "rootpath/retail/42".
    while (matcher.find()) {
      String folderName = matcher.group();
      String dsName = folderName.substring(2, folderName.length() - 1);
      Object value = pctx.getSlotValue(dsName);
      // A missing value, a type other than String or Number, or a blank string stops the expansion
      // with an error naming the slot and expression.
      if (value == null) {
        throw new BizLogicException("BizLogic_ERR_4669", "JSTools.evaluateFolderPath()",
            new Object[] { dsName, pathExprn, null, pctx.getProcessInstanceName() });
      }
      if (!((value instanceof String) || (value instanceof Number)))
        throw new BizLogicException("BizLogic_ERR_4668", "JSTools.evaluateFolderPath()",
            new Object[] { dsName, pathExprn, "String,Number", pctx.getProcessInstanceName() });
      String dsValue = value.toString();
      if (dsValue == null || dsValue.trim().length() == 0) {
        throw new BizLogicException("BizLogic_ERR_4669", "JSTools.evaluateFolderPath()",
            new Object[] { dsName, pathExprn, dsValue, pctx.getProcessInstanceName() });
      }
      // The data slot value is inserted literally
      matcher.appendReplacement(sb, Matcher.quoteReplacement(dsValue));
    }
    // Text after the last placeholder is copied unchanged; an expression with no placeholders is
    // returned as given.
    matcher.appendTail(sb);
    return sb.toString();
  }
  
  public void copyDataslot(String srcDSName, String tgtDSName){
    // The copy between the two slots is done by DataslotOperation on this context.
    DataslotOperation.copy(pctx, srcDSName, tgtDSName);
  }
}
