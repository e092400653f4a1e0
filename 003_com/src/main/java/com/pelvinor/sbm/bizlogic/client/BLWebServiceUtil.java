/*
 * Static helpers for a workflow web-service client. connect and disconnect invoke named operations
 * through a new IWebServiceClient, passing argument maps keyed by the constants below; the session
 * string that connect returns is what disconnect and preparePIData take. The other helpers use
 * reflection on workflow classes loaded by name through the thread's context class loader. They
 * build dataslot beans from a name-to-value map through the beans' name and value setters, and
 * read process-instance and work-item data through their getters. Failures in service calls and
 * reflection are rethrown as RuntimeException with the original cause attached.
 */
package com.pelvinor.sbm.bizlogic.client;

import com.pelvinor.common.webservice.service.IWebServiceClient;
import com.pelvinor.common.webservice.service.WebServiceClientImpl;
import com.pelvinor.sbm.util.LoggerUtil;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * This class contains webService related utilities.
 */

public class BLWebServiceUtil {

  /**
   * Used as keys of the argument maps built here and by preparePIData.
   */
  public static final String   USER_ID                    = "userId";
  public static final String   PASSWD                     = "password";
  public static final String   SESSION                    = "session";
  public static final String   PT_NAME                    = "ptName";
  public static final String   PRIORITY                   = "priority";
  public static final String   PI_NAME_PREFIX             = "piNamePrefix";
  public static final String   WI_NAME                    = "wiName";
  // DataSlot constants
  public static final String   DSI                        = "dsi";
  /**
   * NAME and VALUE are also the bean property names prepareDataslot sets by reflection, so the
   * dataslot classes need a readable and writable name and value property.
   */
  public static final String   DST                        = "dst";
  public static final String   NAME                       = "name";
  public static final String   VALUE                      = "value";
  public static final String   PIID                       = "piid";
  public static final String   PTID                       = "ptid";
  public static final String   WIID                       = "wiid";

  // Classes
  private static final String  PROCESS_INSTANCE_CLASS     = "com.pelvinor.webservice.workflow.ProcessInstance";
  /**
   * Loaded by name at run time, so these classes only need to be visible to the context class
   * loader, not compiled against.
   */
  private static final String  WORKITEM_CLASS             = "com.pelvinor.webservice.workflow.WorkItem";
  private static final String  DATASLOT_INSTANCE_CLASS    = "com.pelvinor.webservice.workflow.DataSlotinstance";
  private static final String  DATASLOT_TEMPLATE_CLASS    = "com.pelvinor.webservice.workflow.DataSlotTemplate";

  /*
   * Connects a valid user and returns the session Id which
   * is used for all further WebService communications. 
   */
  public static String connect(String wsdl, String user, String passwd) { 
    // A null or empty user or password is rejected.
    if (user == null || "".equals(user))
      throw new RuntimeException("Invalid user");
    if (passwd == null || "".equals(passwd))
      throw new RuntimeException("Invalid password");

    // Parameters are sent by name: the user under USER_ID and the password under PASSWD.
    Map<String, Object> args = new HashMap<String, Object>();
    args.put(USER_ID, user);
    args.put(PASSWD, passwd);
    Object[] response = null;
    String session = null;
    try {
      response = getClientService().invoke(wsdl, null, connectOperation, null,
          null, null, args);
      // The session is the first response element; a null or empty one is rejected inside the try,
      // so it is reported as a connect failure naming the user.
      session = (String) response[0];
      if (session == null || "".equals(session))
        throw new RuntimeException("Invalid session from connect operation");
      LoggerUtil.logSOP("Connected to BizLogic Server with session id"+ session);
    } catch (Throwable th) {
      throw new RuntimeException(
          "connect operation failed with user [" + user + "]", th);
    }
    return session;
  }

  /**
   * Disconnects the session.
   */
  public static void disconnect(String wsdl, String session) {
    // A blank session is rejected before any client is created.
    if (session == null || "".equals(session))
      throw new RuntimeException("Invalid session");
    Map<String, Object> args = new HashMap<String, Object>();
    args.put(SESSION, session);

    try {
      // The response is ignored; only a thrown error marks a failure.
      getClientService().invoke(wsdl, null, disconnectOperation,
          null, null, null, args);
    } catch (Throwable th) {
      throw new RuntimeException(
          "Disconnect operation failed with user for session [" + session + "]",
          th);
    }
    LoggerUtil.logSOP("Disconnected from bizlogic successfully for session "+ session);
  }

  /**
   * Loads and returns the class given a class name specified as a String.
   */
  public static Class<?> loadClass(String className) {
    if (className == null || "".equals(className))
      throw new RuntimeException("Invalid class name " + className);
    Class<?> clazz = null;

    try {
      // The classes found depend on the calling thread's context class loader; any loading error,
      // including a missing class, is wrapped.
      clazz = Thread.currentThread().getContextClassLoader().loadClass(
          className);
    } catch (Throwable th) {
      throw new RuntimeException("Exception while loading class " + className,
          th);
    }
    return clazz;
  }

  /**
   * Returns a list of DataSlot Templates, given a map of DataSlot name &
   * values.
   */
  public static List prepareDataSlotTemplate(Map<String, Object> dataslots) {
    // The template and instance variants differ only in which bean class prepareDataslot
    // instantiates.
    Class<?> dsTemplateClass = loadClass(DATASLOT_TEMPLATE_CLASS);
    return prepareDataslot(dsTemplateClass, dataslots);
  }

  /**
   * Returns a list of DataSlot Instances, given a map of DataSlot name &
   * values.
   */
  public static List prepareDataSlotInstance(Map<String, Object> dataslots) {
    Class<?> dsInstanceClass = loadClass(DATASLOT_INSTANCE_CLASS);
    return prepareDataslot(dsInstanceClass, dataslots);
  }

  public static List prepareDataslot(Class<?> dsClass,
      Map<String, Object> dataslots) {
    List dsList = new ArrayList();

    // A null map gives an empty list; otherwise there is one bean per entry, in the map's
    // iteration order. Example: {amount=5} gives one bean with name "amount" and value 5.
    if (dataslots != null) {
      try {
        for (Map.Entry<String, Object> entry : dataslots.entrySet()) {
          // Each bean needs a public no-argument constructor; a failure on any entry discards the
          // beans built so far and throws.
          Object dsInstance = dsClass.newInstance();
          // PropertyDescriptor(name, class) requires both a getter and a setter for the property,
          // so a class with only setName fails here.
          PropertyDescriptor namePropertyDescriptor = new PropertyDescriptor(
              NAME, dsClass);
          namePropertyDescriptor.getWriteMethod().invoke(dsInstance,
              entry.getKey());
          PropertyDescriptor valuePropertyDescriptor = new PropertyDescriptor(
              VALUE, dsClass);
          valuePropertyDescriptor.getWriteMethod().invoke(dsInstance,
              entry.getValue());
          dsList.add(dsInstance);
        }
      } catch (Throwable th) {
        throw new RuntimeException("Exception while preparing dataslots", th);
      }
    }
    return dsList;
  }

  /**
   * Prints the Process Instance information using reflection.
   */
  public static void printPIData(Object[] response) {
    if (response == null || response.length == 0)
      throw new RuntimeException("Invalid response");
    LoggerUtil.logSOP("Printing process instance data using reflection....");
    Object piName;
    Object piId;
    Object priority;
    Object status;

    try {
      Class<?> piClass = BLWebServiceUtil
          .loadClass(PROCESS_INSTANCE_CLASS);
      // Only response[0] is read, and the getters come from PROCESS_INSTANCE_CLASS, so that
      // element must be an instance of it; a null getter result makes toString throw, which is
      // wrapped like any other error.
      Method piNameMethod = piClass.getMethod("getName");
      piName = piNameMethod.invoke(response[0]);
      Method piIdMethod = piClass.getMethod("getId");
      piId = piIdMethod.invoke(response[0]);
      Method ptIdMethod = piClass.getMethod("getPtid");
      ptIdMethod.invoke(response[0]);
      Method priorityMethod = piClass.getMethod("getPriority");
      priority = priorityMethod.invoke(response[0]);
      Method statusMethod = piClass.getMethod("getStatus");
      status = statusMethod.invoke(response[0]);
      LoggerUtil.logSOP("\n piId: " + piId.toString() + "\n" + " piName: "
          + piName.toString() + "\n" + " priority: " + priority.toString()
          + "\n" + " status: " + status.toString() + "\n");
    } catch (Throwable th) {
      throw new RuntimeException(
          "Exception while printing the Process Instance Data", th);
    }
  }

  /**
   * Gets a workitem Id for the work item passed in the response.
   */
  public static long getWorkItemId(Object[] response) {
    // Returned unchanged when the list is empty.
    long wiid = 0;
    try {
      List resp = (List) response[0];
      Class<?> workItemClass = loadClass(WORKITEM_CLASS);
      Method getWiId;
      List objList = resp;
      // Each iteration overwrites wiid, so the last work item's id wins (ids 7 then 9 return 9);
      // getId must return a Long for the cast and unboxing.
      for (Object wi : objList) {
        getWiId = workItemClass.getMethod("getId");
        wiid = (Long)getWiId.invoke(wi);
      }

    } catch (Throwable th) {
      throw new RuntimeException("Exception while getting the workstep Id", th);
    }
    return wiid;

  }

  /**
   * Constructs and returns a Map, containing the Process Instance data.
   */
  public static Map<String, Object> preparePIData(String session, String ptName,
      String priority, String piPrefix) {
    // HashMap accepts null values, so unset arguments are passed along as nulls rather than
    // rejected.
    Map<String, Object> piData = new HashMap<String, Object>();
    piData.put(SESSION, session);
    piData.put(PT_NAME, ptName);
    piData.put(PRIORITY, priority);
    piData.put(PI_NAME_PREFIX, piPrefix);
    return piData;
  }

  public static IWebServiceClient getClientService() {
    // A new client is created on every call; nothing is cached between operations.
    return new WebServiceClientImpl();
  }

  // Connect Operation
  private static QName connectOperation = new QName("http://workflow.webservice.pelvinor.com",
      "connect");
  // Disconnect Operation
  private static QName disconnectOperation = new QName("http://workflow.webservice.pelvinor.com",
      "disconnect");
  // Create PI Operation
  public static QName   createPIOperation        = new QName("http://workflow.webservice.pelvinor.com",
      "createProcessInstance");
  // Get Assigned WI List Operation
  public static QName   getAssignedWIListOp      = new QName("http://workflow.webservice.pelvinor.com",
      "getAssignedWorkItemList");

  // Complete WI by WIID Operation
   public static QName   completeWIFromWIIDOperation = new QName("http://workflow.webservice.pelvinor.com",
      "completeWorkItemFromWIID");
}
