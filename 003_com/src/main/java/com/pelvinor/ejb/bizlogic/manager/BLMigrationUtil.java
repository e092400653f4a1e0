/*
 * Static helpers that turn server-side work item and data slot objects into the client-side
 * PAKClientWorkitem and PAKClientData forms, parse process instance names of the form prefix#id,
 * map numeric event types to text and resolve sessions by id. The BLServer remote reference is
 * held in shared static state that getBLServer and setIsClustering guard with the same class lock.
 * The workitem builders call the WorkItem overload of getClientData, which calls
 * getDataslotChoicesAsString for each slot; the other methods stand alone.
 */
package com.pelvinor.ejb.bizlogic.manager;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizlogic.util.SessionManager;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.zalrador.BizLogic.Server.PAKClientData;
import com.zalrador.BizLogic.Server.PAKClientWorkitem;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Package-private holder of static methods only; it keeps no per-instance state.
 */
class BLMigrationUtil {

  final static int MAX_LEN = 1000;
  final static int MAX_PRIORITY_SIZE = 10;

  /**
   * Returns the short code for eventType when attach is null, otherwise the long text from BLUtil
   * with attach appended; for example (13, null) gives "PI_PRIORITYSET" while (13, "x") gives
   * BLUtil's text for 13 followed by "x".
   */
  static final String getEventMessage(int eventType, String attach) {

    // The long text is fetched on every call, even when only the short code is returned.
    String longMessage = BLUtil.getEventMessage(eventType);
    String shortMessage = null;
    if (eventType == 1) {
      shortMessage = "P_CREATED";
    }
    else if (eventType == 2) {
      shortMessage = "P_INSTALLED";
    }
    else if (eventType == 3) {
      shortMessage = "P_REMOVED";
    }
    else if (eventType == 4) {
      shortMessage = "P_SUSPENDED";
    }
    else if (eventType == 5) {
      shortMessage = "P_RESUMED";
    }
    else if (eventType == 6) {
      shortMessage = "PI_CREATED";
    }
    else if (eventType == 7) {
      shortMessage = "PI_ACTIVATED";
    }
    else if (eventType == 8) {
      shortMessage = "PI_SUSPENDED";
    }
    else if (eventType == 9) {
      shortMessage = "PI_RESUMED";
    }
    else if (eventType == 10) {
      shortMessage = "PI_TERMINATED";
    }
    else if (eventType == 11) {
      shortMessage = "PI_COMPLETED";
    }
    else if (eventType == 12) {
      shortMessage = "PI_REMOVED";
    }
    else if (eventType == 13) {
      shortMessage = "PI_PRIORITYSET";
    }
    else if (eventType == 14) {
      shortMessage = "PI_DUEDATESET";
    }
    else if (eventType == 15) {
      shortMessage = "W_CREATED";
    }
    else if (eventType == 16) {
      shortMessage = "W_SUSPENDED";
    }
    else if (eventType == 17) {
      shortMessage = "W_RESUMED";
    }
    else if (eventType == 18) {
      shortMessage = "W_ACTIVATED";
    }
    else if (eventType == 19) {
      shortMessage = "W_TERMINATED";
    }
    else if (eventType == 20) {
      shortMessage = "W_ABORTED";
    }
    else if (eventType == 21) {
      shortMessage = "W_COMPLETED";
    }
    else if (eventType == 22) {
      shortMessage = "W_PRIORITYSET";
    }
    else if (eventType == 23) {
      shortMessage = "W_DUEDATESET";
    }
    else if (eventType == 24) {
      shortMessage = "W_PERFORMERSET";
    }
    else if (eventType == 60) {
      shortMessage = "W_MESSAGE_WAIT";
    }
    else if (eventType == 61) {
      shortMessage = "W_ACTIVATION_WAIT";
    }
    else if (eventType == 62) {
      shortMessage = "W_PRECONDITION_WAIT";
    }
    else if (eventType == 25) {
      shortMessage = "I_CREATED";
    }
    else if (eventType == 26) {
      shortMessage = "I_ACTIVATED";
    }
    else if (eventType == 27) {
      shortMessage = "I_AVAILABLE";
    }
    else if (eventType == 28) {
      shortMessage = "I_ASSIGNED";
    }
    else if (eventType == 29) {
      shortMessage = "I_TERMINATED";
    }
    else if (eventType == 30) {
      shortMessage = "I_ABORTED";
    }
    else if (eventType == 31) {
      shortMessage = "I_COMPLETED";
    }
    else if (eventType == 33) {
      shortMessage = "S_UPDATED";
    }
    else if (eventType == 34) {
      shortMessage = "EP_BROKEN";
    }
    else if (eventType == 35) {
      shortMessage = "EP_AFTERBREAK";
    }
    else if (eventType == 36) {
      shortMessage = "WS_DUEDATE";
    }
    else if (eventType == 37) {
      shortMessage = "SESSION_OPENED";
    }
    else if (eventType == 38) {
      shortMessage = "SESSION_CLOSED";
    }

    else {
      shortMessage = "UNKNOWN";
    }

    if (attach == null) {
      return shortMessage;
    }
    else {
      return longMessage + attach;
    }
  }

  /**
   * Returns everything before the last '#', so "Loan#42" gives "Loan" and "A#B#7" gives "A#B"; a
   * name with no '#' gives null rather than the whole name.
   */
  static final String getPIPrefix(String piName) {

    int index = piName.lastIndexOf("#");
    if (index == -1) {
      return null;
    }
    else {
      return piName.substring(0, index);
    }
  }

  /**
   * Parses the text after the last '#' as the id, so "Loan#42" gives 42. With no '#', index is -1
   * and the whole name is parsed, so "Loan" throws NumberFormatException.
   */
  static final long getPIID(String piName) {

    int index = piName.lastIndexOf("#");
    return Long.parseLong(piName.substring(index + 1));
  }

  /**
   * Cached remote server stub, shared by all callers through getBLServer.
   */
  static private BLServer remoteServerRef = null;
  /**
   * When true, getBLServer skips the cache and creates a new stub on every call.
   */
  static private boolean isClustering = false;

  /**
   * Lookup and create happen only when no stub is cached or clustering is on; synchronization
   * keeps two threads from creating stubs at once and makes a change from setIsClustering visible
   * here.
   */
  static final synchronized BLServer getBLServer() throws BizLogicClientException {
    if (remoteServerRef == null || isClustering) {
      try {
        BLServerHome home =
            (BLServerHome) SBMHomeFactory.self().lookupHome(BLServerHome.class);
        remoteServerRef = home.create();
      }
      catch (Exception e) {
        throw new BizLogicClientException("BizLogic_ERR_1589", new Object[] {
            "BLServer", ""}, e);
      }
    }
    return remoteServerRef;
  }

  /**
   * Builds one PAKClientData per template slot, in the Vector's order, with process instance id -1
   * and ptName in the name position; every element must be a DataSlotTemplate or the cast throws
   * ClassCastException.
   */
  static final PAKClientData[] getClientData(String ses, String ptName, Vector dataSlots,
                                             String wstName) throws RemoteException,
      BizLogicClientException {
    // A null list yields an empty array rather than null, so callers can loop without a check.
    if (dataSlots == null) {
      return new PAKClientData[0];
    }

    DataSlotTemplate ds = null;
    int size = dataSlots.size();
    PAKClientData[] clientData = new PAKClientData[dataSlots.size()];
    Object dsvalue = null;
    String name = null;
    String type = null;
    String mappedName = null;
    String getMethodName = null;

    for (int x = 0; x < size; x++) {

      ds = (DataSlotTemplate) dataSlots.elementAt(x);
      boolean uMapped = false;

      name = ds.getName();

      // mappedName is set equal to name, so uMapped stays false and the get method name is "get"
      // plus the slot name, for example "getamount" for slot "amount".
      mappedName = name;
      getMethodName = "get" + name;
      if (!name.equals(mappedName)) {
        uMapped = true;
        getMethodName = mappedName;
      }
      type = ds.getType();
      dsvalue = ds.getValue();
      // handle null
      if (type.equals("DOCUMENT") &&
          "<NULL>".equals(dsvalue)) {
        dsvalue = null;
      }
      clientData[x] = new PAKClientData(-1, ptName, name, getMethodName, type, null,
          dsvalue, null, getDataslotChoicesAsString(ds.getChoices()),
          ds.isMultiLine(), ds.getLabel(), ds.isRequired(), false);
      clientData[x].session = ses;
      clientData[x].userMapped = uMapped;
      // The append value is copied only when present, leaving the client object's default
      // otherwise.
      Object aw = ds.getAppendWith();
      if (aw != null) {
        clientData[x].setAppendWith(aw);
      }
    }
    return clientData;
  }

  /**
   * Returns output slots first, at indexes 0 to n-1, then input slots after them; with 3 output
   * and 2 input slots the array has length 5 and the inputs sit at indexes 3 and 4.
   */
  static final PAKClientData[] getClientData(String ses, WorkItem wi) throws RemoteException,
      BizLogicClientException {

    Map allDataSlots = wi.getDataSlotList(true);
    Vector outputSlots = new Vector();
    Vector inputSlots = new Vector();
    // With no slot map, or a map lacking either key, that side stays an empty Vector and
    // contributes no entries.
    if (allDataSlots != null) {
      DataSlotList dsl = (DataSlotList) allDataSlots.get("OUTPUTDATASLOTS");
      if (dsl != null) {
        outputSlots = dsl.list;
      }
      dsl = (DataSlotList) allDataSlots.get("INPUTDATASLOTS");
      if (dsl != null) {
        inputSlots = dsl.list;
      }
    }

    HashMap outputSlotMapping = wi.getOutputDataSlotNames();
    HashMap inputSlotMapping = wi.getInputDataSlotNames();
    int counter = 0;

    DataSlot ds = null;
    PAKClientData[] clientData =
        new PAKClientData[outputSlots.size() + inputSlots.size()];
    Object dsvalue = null;
    String name = null;
    String mappedName = null;
    String getMethodName = null;
    String setMethodName = null;
    String type = null;

    for (int x = 0; x < outputSlots.size(); x++) {
      ds = (DataSlot) outputSlots.elementAt(x);
      boolean uMapped = false;
      name = ds.getName();
      // The work item's name map decides the accessor: if it maps "amount" to "amount" the method
      // is "getamount" and uMapped is false, if it maps to "fetchAmount" that name is used and
      // uMapped is true. A slot missing from the map gives a null mappedName, which also sets
      // uMapped and a null method name.
      mappedName = (String) outputSlotMapping.get(name);
      getMethodName = "get" + name;
      if (!name.equals(mappedName)) {
        uMapped = true;
        getMethodName = mappedName;
      }
      type = ds.getType();
      dsvalue = ds.getValue();
      // Unlike the template overload, "<NULL>" becomes null here for output slots of any type.
      if ("<NULL>".equals(dsvalue)) {
        dsvalue = null;
      }

      clientData[x] = new PAKClientData(wi.getProcessInstanceID(),
          wi.getProcessInstanceName(), name, getMethodName, type, null, dsvalue, null,
          getDataslotChoicesAsString(ds.getChoices()), ds.isMultiLine(), ds.getLabel(),
          ds.isRequired(), false); //false means it is output slot.

      clientData[x].session = ses;
      clientData[x].userMapped = uMapped;
      Object aw = ds.getAppendWith();
      if (aw != null) {
        clientData[x].setAppendWith(aw);
      }
      // After this loop counter equals the number of output slots, which is the offset where input
      // slots start.
      counter++;
    }

    for (int x = 0; x < inputSlots.size(); x++) {
      ds = (DataSlot) inputSlots.elementAt(x);
      boolean uMapped = false;
      name = ds.getName();
      // Input slots use the same mapping rule but build a "set" method name from the input-name
      // map.
      mappedName = (String) inputSlotMapping.get(name);
      setMethodName = "set" + name;
      if (!name.equals(mappedName)) {
        uMapped = true;
        setMethodName = mappedName;
      }
      // Input values are passed through as they are, with no "<NULL>" conversion.
      dsvalue = ds.getValue();
      clientData[x + counter] =
          new PAKClientData(wi.getProcessInstanceID(), wi.getProcessInstanceName(),
              name, setMethodName, ds.getType(), null, dsvalue, null,
              getDataslotChoicesAsString(ds.getChoices()), ds.isMultiLine(),
              ds.getLabel(), ds.isRequired(), true); //true means it is input slot.
      clientData[x + counter].session = ses;
      clientData[x + counter].userMapped = uMapped;
      Object aw = ds.getAppendWith();
      if (aw != null) {
        clientData[x + counter].setAppendWith(aw);
      }
      // Each input slot is marked read-only after its fields are set.
      clientData[x + counter].makeReadOnly();

    }
    return clientData;
  }

  /**
   * Builds a full client workitem including its data slot array, keyed by the session id as a
   * string; the end time is passed as -1.
   */
  static final PAKClientWorkitem getClientWorkitem(Session ses, WorkItem wi) throws
      RemoteException, BizLogicClientException {
    String winame = wi.getName();
    int wistatus = wi.getState();
    long starttime = wi.getStartTime();
    String performer = wi.getPerformer();
    long duedate = wi.getDueDate();
    String priority = wi.getPriority();
    // 28 is the assigned state
    boolean isAssigned = (wistatus == 28);

    String ptName = wi.getProcessTemplateName();
    String piName = wi.getProcessInstanceName();
    String piCreator = wi.getProcessInstanceCreator();

    long duration = wi.getDuration();
    String instruction = wi.getInstruction();
    Object performingApp = wi.getPerformingApp();
    // Data slots are built with the string form of the session id, the same value each
    // PAKClientData stores as its session.
    PAKClientData[] clientData = getClientData(String.valueOf(ses.getID()), wi);
    PAKClientWorkitem cw =
        new PAKClientWorkitem(wi.getProcessInstanceID(), wi.getID(), winame, wistatus,
            priority, starttime, -1, duration, instruction, isAssigned, null,
            clientData, performingApp, duedate);
    // These setters fill fields the constructor does not take, such as performer, names, template
    // id and creator.
    cw.setWorkitem(wi);
    cw.setPerformer(performer);
    cw.setPIname(piName);
    cw.setTemplateId(wi.getProcessTemplateID());
    cw.setPTname(ptName);
    cw.setCreator(piCreator);
    cw.setProcessDisplayName(wi.getProcessTemplateDisplayName());
    return cw;
  }

  /**
   * Lighter version of getClientWorkitem: the same header fields, but duration 0 and null
   * instruction, data slots and performing application, so no slot conversion is done.
   */
  static final PAKClientWorkitem getClientWorkitemWO(Session ses, WorkItem wi) throws
      RemoteException, BizLogicClientException {
    PAKClientWorkitem cw = null;
    String winame = wi.getName();
    int wistatus = wi.getState();
    long starttime = wi.getStartTime();
    String performer = wi.getPerformer();
    long duedate = wi.getDueDate();
    String priority = wi.getPriority();
    String ptName = wi.getProcessTemplateName();
    String piName = wi.getProcessInstanceName();
    // Same assigned-state test as in getClientWorkitem.
    boolean isAssigned = (wistatus == 28);
    String piCreator = wi.getProcessInstanceCreator();
    cw = new PAKClientWorkitem(wi.getProcessInstanceID(), wi.getID(), winame, wistatus,
        priority, starttime, -1, 0, null, isAssigned, null, null, null,
        duedate);
    cw.setWorkitem(wi);
    cw.setPerformer(performer);
    cw.setPIname(piName);
    cw.setTemplateId(wi.getProcessTemplateID());
    cw.setPTname(ptName);
    cw.setCreator(piCreator);
    cw.setProcessDisplayName(wi.getProcessTemplateDisplayName());
    return cw;
  }

  /**
   * Accepts only a numeric id string: null and non-numeric input such as "abc" each throw
   * RuntimeException with their own message, while "17" looks up session 17.
   */
  static final Session getSession(String sesId) {
    if (sesId == null) {
      throw new RuntimeException("Invalid session id with null value specified.");
    }
    try {
      // This first parse only validates; the result is discarded and the string is parsed again
      // for the lookup.
      Long.parseLong(sesId);
    }
    catch (NumberFormatException nfe) {
      throw new RuntimeException("session id is not valid");
    }

    return SessionManager.self().getSession(Long.parseLong(sesId));
  }

  /**
   * True only when the trimmed name has a '#' that is not the last character and the character
   * right after the last '#' is a digit: "Loan#42" is true, "Loan#", "Loan" and "Loan#a1" are
   * false. Only that one character is checked, so "Loan#4x" is true even though getPIID would fail
   * on it.
   */
  static final boolean isProcessInstance(String pName) {
    if (pName == null)
      return false;

    pName = pName.trim();
    int indexOfHash = pName.lastIndexOf("#");
    if (indexOfHash == -1) {
      return false;
    }
    else if (indexOfHash == pName.length() - 1) {
      return false; // hash is the last char
    }
    else {
      // A single character parses only if it is a digit; "-" or "+" alone throws and gives false.
      String charAfterHash = pName.substring(indexOfHash + 1, indexOfHash + 2);
      try {
        Integer.parseInt(charAfterHash);
        return true;
      }
      catch (NumberFormatException e) {
        return false;
      }
    }
  }

  /**
   * Joins the choices with '|', so ["A","B","C"] gives "A|B|C"; a null or empty Vector gives null,
   * not an empty string, and each element is cast to String.
   */
  public static String getDataslotChoicesAsString(Vector choiceList) {
    if (choiceList == null || choiceList.size() == 0)
      return null;
    StringBuffer sb = new StringBuffer();
    for (int itr = 0; itr < choiceList.size(); itr++) {
      if (itr != 0)
        sb.append("|");
      sb.append((String) choiceList.elementAt(itr));
    }
    return sb.toString();
  }

  /**
   * Uses the same class lock as getBLServer; setting true forces a fresh stub on each later call,
   * and setting false resumes use of the cached one.
   */
  static final synchronized void setIsClustering(boolean isCluster) {
    isClustering = isCluster;
  }

}
