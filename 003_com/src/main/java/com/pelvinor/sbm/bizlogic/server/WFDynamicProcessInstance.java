package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.dao.AvailableWorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceTemplateDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceXMLDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkStepInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * 
 * This class represents a Dynamic Process Instance. A dynamic process instance
 * is a runtime process spawned in a parent process. This process can be
 * manipulated like a sub process but has to be SBM compliant; i.e. it must have
 * all the entities as defined by SBM-Maker/ Business Process Language.
 * 
 */
public class WFDynamicProcessInstance
{
  /**
   * 
   * Populates a new WFProcess by parsing XML process definition
   * and validates it against the parent process.
   * 
   * @param pCtx: Parent Process Context
   * @param ptid: Process Template ID
   * @param processDefinition: XML process definition
   */
  private static synchronized WFProcess createProcess(WFProcessContext pCtx,
      long ptid, String processDefinition) throws BizLogicException
  {
    try {

      // * STEP 1: Populate the process and validate
      BLConstants.single();
      WFProcess pt = new WFimportProcess(processDefinition, 1, ptid).getProcess();

      // **************************************************************************/
      // *
      if(BLControl.util.DEBUG_CREATE)
      {
        ProcessInfo.printProcess(pt);
      }
      // **************************************************************************/

      WFProcess ppt = pCtx.getProcess();
      
      syncXMLCollectionID(ppt, pt);

      validateProcess(pCtx,ppt, pt);

      pt.checkPreCondGlobalSlotReference();

      pt.setStatus(2);

      return pt;
    } catch (Exception e) {
      // Every failure in parsing, syncing or validation, including the specific BizLogicExceptions
      // from validateProcess, is rewrapped here as BizLogic_ERR_517 with the XML as argument.
      throw new BizLogicException("BizLogic_ERR_517","WFDynamicProcessInstance.createProcess", 
          new Object[]{processDefinition}, e);
    }
  }

  /**
   * Validates Dynamic Process Object
   * @param pCtx: Parent Process Context
   * @param ppt: Parent Process
   * @param pt: Dynamic Process
   * @return true, if the dynamic process is valid
   */
  public static boolean validateProcess(WFProcessContext pCtx, WFProcess ppt, WFProcess pt)
  {
    long maxwsid = ppt.getMaxWorkstepID();
    ppt.getWorksteps();
    Vector ptWSList = pt.getWorksteps();
    WFWorkstep pptWS = null, ptWS = null;

    // Step a: Validate Workstep Definition
    for (int itr = 0; itr < ptWSList.size(); itr++) {
      ptWS = (WFWorkstep) ptWSList.elementAt(itr);
      // Step 1: Check if a workstep of the same name exists
      pptWS = ppt.getWorkstep(ptWS.getName(), true);

      // Step 2: If yes, check if its of the same type
      if (pptWS != null) {
        // A same-named step must also keep the parent's type. Otherwise the whole definition is
        // rejected.
        if (ptWS.getType() != pptWS.getType()) {
          throw new BizLogicException("Bizlogic_ERR_3684","WFDynamicProcessInstance.validateProcess", 
              new Object[]{ppt.getName(), pCtx.getProcessInstanceName(), pptWS.getName()});
        }

        // make the imported ptWS ID same as its corresponding parent one.
        ptWS.setID(pptWS.getID());

      }
      // otherwise assing it a new id to avoid id collision
      else {
        // A step new to the parent gets an ID above the parent's highest. For example, with a
        // parent maximum of 12, two new steps get 13 and 14. A step matched by name takes the
        // parent's ID instead, so IDs read from the parent later also address the dynamic
        // definition.
        ptWS.setID(++maxwsid);
      }
    }

    Vector pptDSList = ppt.getDataslots();
    Vector ptDSList = pt.getDataslots();
    WFDataslot ptds = null, pptds = null;

    // * Validate if the sub process dataslot def is same as the parent process
    // or not
    if (pptDSList.size() != ptDSList.size()) {
      throw new BizLogicException("BizLogic_ERR_1649","WFDynamicProcessInstance.validateProcess", 
          new Object[]{ppt.getName(), pt.getName()});
    }

    // Step a: Validate Dataslots Definition
    for (int itr = 0; itr < pptDSList.size(); itr++) {
      // Step 1: Check if the corresponding dataslot exists or not
      pptds = (WFDataslot) pptDSList.elementAt(itr);

      // Equal counts plus a by-name lookup for every parent slot mean each parent dataslot must
      // have a counterpart in the dynamic definition.
      ptds = pt.getDataslot(pptds.getName());

      // Step 2: Check, if dataslots are of same Type. Name must be same
      compareDS(pptds, ptds);
    }

    // The dynamic process's own validation runs only after its workstep IDs are rewritten and its
    // dataslots are matched to the parent.
    pt.validateProcess();

    // Returning at all means the definition is valid; each failure throws instead of returning
    // false.
    return true;
  }

  /**
   * Creates a dynamic process and starts it
   * 
   * @param parentCtx handle of the parent process
   * @param xmlDefinition XML process definition
   * @param removeOnCompletion if true process instance will be removed from database as soon as the process completes
   * 
   * @return process instance id of the newly spawned process
   */
  public static long create(WFProcessContext parentCtx, String xmlDefinition, boolean removeOnCompletion)
  {
    String ppiname = null;

    try {
      // 1. Declaration
      ppiname = parentCtx.getProcessInstanceName();

      long parentID = parentCtx.getProcessInstanceID();

      // This snapshot is taken before the parent is suspended. The same map drives the
      // precondition check, the comparison against the new definition and the copy of workstep
      // instances, so all three see one state.
      HashMap wsstatus = WorkStepInstanceDAO.findStatusByProcessInstance(parentID);

      Vector wiList = WorkItemDAO.getWorkItemList(null, new long[] { parentID }, null, null, null, false);

      Session session = parentCtx.getSession();

      // 2. Check pre-requisites; can be modified to accept any pi

      // Step 2.1: Check if process instance Suspend work step exists
      canProcessInstanceSuspended(parentCtx, wsstatus);

      // Step 2.2: Lock the parent process instance
      parentCtx.suspendProcessInstance();

      // 3. Create Dynamic Process
      // Step 3.1: Create Dynamic Process (includes validation)
      long ptid = parentCtx.getProcessTemplateID();

      // createProcess is static synchronized, so parsing and validating definitions is serialized
      // across all callers on the class lock.
      WFProcess pt = createProcess(parentCtx, ptid, xmlDefinition);

      // 4. Check status of worksteps in the process instance against the
      // copied process
      isWorkstepStatusIntact(pt, wsstatus, ppiname);

      // 5. Create Dynamic Process Instance
      // Step 5.1: Set process instance attributes

      HashMap piAttrs = parentCtx.getProcessInstanceEB().getAttributes();

      // The parent's start time is not carried into the new instance's attributes.
      piAttrs.remove("STARTTIME");

      // The new instance reuses the parent's instance name, and its own name later becomes the
      // prefix of copied workitem names.
      piAttrs.put("PROCESSINSTANCENAME", ppiname);

      // This records the parent's instance ID on the new instance.
      piAttrs.put("PARENTID", parentID);

      Session ses = parentCtx.getSession();
      if (ses != null)
        piAttrs.put("CREATOR", ses.getUser());

      piAttrs.put("DYNAMICPROCESSOBJECT", pt);

      String[] instanceDSNames = parentCtx.getProcess().getInstanceDSNamesArray();

      HashMap instanceDSvalues = parentCtx.getSlotValue(instanceDSNames);

      // This runs before the instance is created, because pt is already in piAttrs. The dynamic
      // definition then carries the parent's app name and dataslot table names.
      syncProcessAttributes(parentCtx.getProcess(), pt);

      // Step 5.2: Create process instance
      WFProcessContext dpiCtx = WFProcessContext.createProcessInstance(session, piAttrs, instanceDSvalues, false);

      long piID = dpiCtx.getProcessInstanceID();

      // Step 5.3: Create associated template and xml record
      pt.dynamicinstanceid = piID;
      ProcessInstanceXMLDAO.create(piID, parentID, xmlDefinition, removeOnCompletion);

      // pt already carries the new instance ID set above when the template record is stored.
      ProcessInstanceTemplateDAO.create(piID, pt);

      // Step 5.4: Initialize runtime process instance
      dpiCtx.activateProcessInstance();

      // 6. Make the Running process instance (spawned) equal to the parent in
      // all respects
      syncProcessInstanceData(parentCtx, dpiCtx, wsstatus, wiList);

      return piID;
    } catch (BizLogicException ble) {
      // BizLogicExceptions pass through unchanged so their specific codes survive. Anything else
      // is reported as BizLogic_ERR_653.
      throw ble;
    } catch (Exception e) {
      throw new BizLogicException("BizLogic_ERR_653","WFDynamicProcessInstance.createProcessInstance", 
          new Object[]{ppiname}, e);
    }
  }

  /**
   * The dynamic definition takes the parent's application name and its global and instance
   * dataslot table names.
   */
  private static void syncProcessAttributes(WFProcess ppt, WFProcess dpt)
  {
    dpt.setAppName(ppt.getAppName());

    dpt.setGlobalDSTableName(ppt.getGlobalDSTableName());

    dpt.setDSTableName(ppt.getDSTableName());
  }

  /**
   * Synchronize Parent Process Instance Data
   * 
   * @param parentCtx: Parent Process Context
   * @param dpiCtx: Child Process Context
   * @param wsstatus: Workstep Status in Parent Process
   * @param wiList: Associated Workitems
   */
  private static void syncProcessInstanceData(WFProcessContext parentCtx, WFProcessContext dpiCtx, HashMap wsstatus,
      Vector wiList)
  {
    // STEP 1: Synchronize Process Instance (Most IMP)
    syncProcessInstanceAttributes(parentCtx, dpiCtx);

    // STEP 2: Synchronize Workstep Instances
    syncWorkstepData(parentCtx, dpiCtx, wsstatus);

    // STEP 3: Synchronize Workitem (Non Generic)
    syncWorkitemData(parentCtx, dpiCtx, wiList);

    // STEP 4: Synchronize Dataslot Values (Not Now)
    syncDataslot(parentCtx, dpiCtx);
  }

  /**
   * Synchronizes all the entities at the process instance level; however, it
   * does not synchronize all the process instance attributes.
   * 
   * @param parentCtx: context of the parent process
   * @param dpiCtx: context of the dynamic process spawned in the parent process
   */
  private static void syncProcessInstanceAttributes(WFProcessContext parentCtx, WFProcessContext dpiCtx)
  {
    // Only these three process instance fields are copied from the parent.
    ProcessInstanceEBLocal dynamicPieb = dpiCtx.getProcessInstanceEB();

    ProcessInstanceEBLocal parentPieb = parentCtx.getProcessInstanceEB();

    // These actually need no synchronization, they are specific to their parent
    // and thus more statistical
    // Doesn't matter, nothing serious if copied from parent.
    dynamicPieb.setIsCallbackCaller(parentPieb.getIsCallbackCaller());
    
    dynamicPieb.setStartPoint(parentPieb.getStartPoint());
    
    dynamicPieb.setNodeVisited(parentPieb.getNodeVisited());
  }

  
  /**
   * Synchronizes workstep instance data
   * 
   * @param parentCtx: context of the parent process
   * @param dpiCtx: context of the dynamic process spawned in the parent process
   * @param wsstatus: status of all the workstep in the parent process
   */
  private static void syncWorkstepData(WFProcessContext parentCtx, WFProcessContext dpiCtx, HashMap wsstatus)
  {
    WorkStepInstanceEBLocal pwseb = null;
    Map.Entry entry = null;
    Iterator kv = wsstatus.entrySet().iterator();
    String status = null, wsname = null;
    WFProcess pt = parentCtx.getProcess();
    WFProcess dpt = dpiCtx.getProcess();
    WFWorkstep ws;
    long wsid = 0;

    while (kv.hasNext()) {
      entry = (Map.Entry) kv.next();
      wsname = (String) entry.getKey();
      status = (String) entry.getValue();

      // The ID comes from the parent definition. Because validateProcess copied parent IDs onto
      // same-named steps, this ID also finds the step in the dynamic definition.
      wsid = pt.getWorkstepID(wsname);

      // active worksteps
      if (status.equals(BLControl.consts.wfStates[18])) {
        pwseb = parentCtx.getWorkstepInstanceEB(wsid);

        HashMap attrs = new HashMap(30);
        attrs.put("PROCESSINSTANCEID", dpiCtx.getProcessInstanceID());
        attrs.put("WORKSTEPID", wsid);
        attrs.put("PROCESSTEMPLATEID", pt.getID());
        attrs.put("TYPE", pwseb.getType());
        attrs.put("PRIORITY", pwseb.getPriority());
        attrs.put("STATUS", 18);
        attrs.put("SUSPENDSTATUS", 5);
        attrs.put("LOOPCOUNTER", pwseb.getLoopCounter());
        attrs.put("WORKSTEPNAME", wsname);
        attrs.put("CREATOR", pwseb.getCreator());
        attrs.put("PERFORMER", pwseb.getPerformer());
        attrs.put("ACTUALPERFORMER", pwseb.getActualPerformer());
        attrs.put("INSTRUCTION", pwseb.getInstruction());
        attrs.put("STARTTIME", pwseb.getTimeStarted());
        attrs.put("DUEDATE", pwseb.getDuedate());
        attrs.put("DATASLOTCOPIES", pwseb.getDataSlotCopies());
        // ************ MILESTONE **************************************************/
        if (pwseb.isMilestone()) {
          attrs.put("MILESTONE_NAME", pwseb.getMilestoneName());
          attrs.put("MILESTONE_DESC", pwseb.getMilestoneDescription());
        }
        // **************************************************************************/
        // ************ MONITOR_STEP ****************************************************/
        attrs.put("MONITOR_STEP", pwseb.isMonitorStep());
        // **************************************************************************/

        try {
          WorkStepInstanceDAO.createDynamicProcess(attrs);
        } catch (Exception err) {
          throw new BizLogicException("BizLogic_ERR_654","WFDynamicProcessInstance.syncWorkstepData", 
              new Object[]{parentCtx.getProcessInstanceName(), wsname}, err);
        }
        // The active event fires only after the workstep row was inserted. A failed insert throws
        // before any event.
        Map eventContext = WFWorkstepInstance.single().getEventContext(dpiCtx, wsid, 18);
        // ADD events for WS_ACTIVE status
        BLUtil.fireEvent(eventContext, 18);
      }
      // completed worksteps
      else if (status.equals(BLControl.consts.wfStates[21])) {
        // Completed copies take priority, performer, instruction, milestone and monitor flag from
        // the dynamic definition. Active copies take them from the parent's workstep instance.
        ws = dpt.getWorkstep(wsid);
        pwseb = parentCtx.getWorkstepInstanceEB(wsid);

        HashMap attrs = new HashMap(30);
        attrs.put("PROCESSINSTANCEID", dpiCtx.getProcessInstanceID());
        attrs.put("WORKSTEPID", wsid);
        attrs.put("PROCESSTEMPLATEID", pt.getID());
        attrs.put("TYPE", pwseb.getType());
        attrs.put("PRIORITY", ws.getPriority());
        attrs.put("STATUS", 21);
        attrs.put("LOOPCOUNTER", pwseb.getLoopCounter());
        attrs.put("WORKSTEPNAME", wsname);
        attrs.put("CREATOR", pwseb.getCreator());
        attrs.put("PERFORMER", ws.getPerformer());
        attrs.put("ACTUALPERFORMER", pwseb.getActualPerformer());
        attrs.put("INSTRUCTION", ws.getInstruction());
        attrs.put("STARTTIME", pwseb.getTimeStarted());
        attrs.put("ENDTIME", pwseb.getTimeCompleted());
        attrs.put("DUEDATE", pwseb.getDuedate());
        // ************ MILESTONE **************************************************/
        if (ws.isMilestone()) {
          attrs.put("MILESTONE_NAME", ws.getMilestoneName());
          attrs.put("MILESTONE_DESC", ws.getMilestoneDescription());
        }
        // **************************************************************************/

        // ************ MONITOR_STEP ****************************************************/
        attrs.put("MONITOR_STEP", ws.isMonitorStep());
        // **************************************************************************/

        try {
          WorkStepInstanceDAO.createDynamicProcess(attrs);
        } catch (Exception err) {
          throw new BizLogicException("BizLogic_ERR_654","WFDynamicProcessInstance.syncWorkstepData", 
              new Object[]{parentCtx.getProcessInstanceName(), wsname}, err);
        }

        // A completed step fires the active event (18) first and then the completed event (21), so
        // listeners see both transitions in order.
        Map eventContext = WFWorkstepInstance.single().getEventContext(dpiCtx, wsid, 18);
        // ADD events for WS_ACTIVE status
        BLUtil.fireEvent(eventContext, 18);

        eventContext = WFWorkstepInstance.single().getEventContext(dpiCtx, wsid, 21);
        // ADD events for WS_COMPLETED;

        BLUtil.fireEvent(eventContext, 21);
      }
    }
  }

  /**
   * Synchronizes Workitem Data
   */
  private static void syncWorkitemData(WFProcessContext parentCtx, WFProcessContext dpiCtx, Vector wiList)
  {
    HashMap wi = null;

    long dpiid = dpiCtx.getProcessInstanceID();
    
    long ptid = dpiCtx.getProcessTemplateID();

    String winameprefix = dpiCtx.getProcessInstanceName();

    long wiid = 0;

    try {
      for (int itr = 0; itr < wiList.size(); itr++) {
        HashMap attrs = new HashMap(30);

        // Each copy gets a fresh workitem ID from the sequence. The parent's ID is still used
        // below to look up the available performers.
        wiid = BLControl.util.wiSeq.getNextNumber();

        wi = (HashMap) wiList.elementAt(itr);

        Integer status = (Integer) wi.get("STATUS");

        attrs.put("WORKITEMID", wiid);
        attrs.put("PROCESSTEMPLATEID", ptid);
        attrs.put("PROCESSINSTANCEID", dpiid);

        attrs.put("WORKSTEPID", wi.get("WORKSTEPID"));
        attrs.put("WORKSTEPNAME", wi.get("WORKSTEPNAME"));

        attrs.put("STARTTIME", wi.get("STARTTIME"));
        attrs.put("DUEDATE", wi.get("DUEDATE"));

        attrs.put("STATUS", status);

        attrs.put("PRIORITY", wi.get("PRIORITY"));

        StringBuilder sb = new StringBuilder(30);
        String pwiname = (String) wi.get("WORKITEMNAME");

        // The parent's prefix before "::" is replaced by the new instance's name. For example,
        // "P1::Review" under prefix "P2" becomes "P2::Review". A name without "::" makes
        // substring(-1) throw, and this is reported as BizLogic_ERR_654.
        int index = pwiname.indexOf("::");

        sb.append(winameprefix);
        sb.append(pwiname.substring(index));

        attrs.put("WORKITEMNAME", sb.toString());

        attrs.put("PERFORMER", wi.get("PERFORMER"));

        // Previous Assignee should be also synchronized.
        attrs.put("PREVIOUSASSIGNEE", wi.get("PREVIOUSASSIGNEE"));

        WorkItemDAO.createDynamicProcess(attrs);

        /*
         * adding to AvailableWorkItem
         */
        Vector availperf = AvailableWorkItemDAO.getAvailablePerformers((Long) wi.get("WORKITEMID"));
        
        // The performers are copied into an array for store, and an empty list gives an empty
        // array.
        String[] perfs = new String[availperf.size()];
        for (int perfitr = 0; perfitr < availperf.size(); perfitr++)
          perfs[perfitr] = (String) availperf.elementAt(perfitr);
        AvailableWorkItemDAO.store(wiid, ptid, dpiid, perfs);
        // ADD events for WI_DELIVERED status
        Map eventContext = WFWorkItem.self().getEventContext(dpiCtx, wiid, 25);
        // The delivered event fires for every copied workitem. Held (27) or completed (28) items
        // then get one more event on top of it.
        BLUtil.fireEvent(eventContext, 25);

        if (status == 27) {
          // ADD events for WI_HELD status
          eventContext = WFWorkItem.self().getEventContext(dpiCtx, wiid, 27);
          BLUtil.fireEvent(eventContext, 27);

        }
        else if (status == 28) {

          // ADD events for WI_COMPLETED status
          eventContext = WFWorkItem.self().getEventContext(dpiCtx, wiid, 28);
          BLUtil.fireEvent(eventContext, 28);
        }
      }
    }catch (BizLogicException ble) {
      throw ble;
    }catch (Exception err) {
      throw new BizLogicException("BizLogic_ERR_654", "WFDynamicProcessInstance.syncWorkItemData",
          new Object[]{parentCtx.getProcessInstanceName()}, err);
    }
  }

  private static void syncDataslot(WFProcessContext parentCtx, WFProcessContext dpiCtx)
  {
    
  }
  
  /**
   * Checks, if process instance suspend work step exists
   * 
   * @param pCtx: parent process context
   */
  private static boolean canProcessInstanceSuspended(WFProcessContext pCtx, HashMap wsstatus)
  {
    Map.Entry entry = null;
    Iterator kv = wsstatus.entrySet().iterator();

    String status = null, wsname = null;
    int wstype = 0;

    while (kv.hasNext()) {
      entry = (Map.Entry) kv.next();

      wsname = (String) entry.getKey();
      status = (String) entry.getValue();

      // active worksteps must all be process instance suspend steps
      if (status.equals(BLControl.consts.wfStates[18])) {

        wstype = pCtx.getProcess().getWorkstep(wsname).getType();

        // An active step of any type other than 102 blocks the dynamic process. This check runs
        // before the parent is suspended, so a rejection leaves it unsuspended.
        if (wstype != 102) {
          throw new BizLogicException("BizLogic_ERR_651",
              "WFDynamicProcessInstance.canProcessInstanceSuspended", new Object[]{wsname});
        }

      }
      // suspended worksteps are not allowed
      else if (status.equals(BLControl.consts.wfStates[16])) {
        throw new BizLogicException("BizLogic_ERR_657", "WFDynamicProcessInstance.canProcessInstanceSuspended",
            new Object[]{wsname});
      }
    }

    // The method returns only true. A failed check surfaces as an exception.
    return true;
  }

  /**
   * Checks if workstep instance status is intact while creating process definition
   * @param pt: Process Definition created at runtime
   * @param wsstatus: workstep status in parent process
   * @param ppiname: parent process instance name
   * @throws BizLogicException if the status is changed
   */
  private static void isWorkstepStatusIntact(WFProcess pt, HashMap wsstatus, String ppiname)
  {
    WFWorkstep ws = null;
    String wsname = null;
    Vector wslist = pt.hasWorksteps;
    String status = null;

    for (int itr = 0; itr < wslist.size(); itr++) {
      ws = (WFWorkstep) wslist.elementAt(itr);
      wsname = ws.getName();
      status = (String) wsstatus.get(wsname);

      // A step with no instance in the parent must have status 15 in the new definition. A step
      // that has one must show the same wfStates string at its definition status index. Any other
      // case rejects the definition.
      if (status == null) {

        if (ws.getStatus() != 15)
          throw new BizLogicException("BizLogic_ERR_658", "WFDynamicProcessInstance.isWorkstepStatusIntact",
              new Object[]{ppiname, wsname});

      }
      else if (!status.equals(BLControl.consts.wfStates[ws.getStatus()])) {
        throw new BizLogicException("BizLogic_ERR_652", "WFDynamicProcessInstance.isWorkstepStatusIntact",
            new Object[]{ppiname, wsname});
      }
    }
  }

  /**
   * Checks run in this order, and the first mismatch names the differing attribute in
   * BizLogic_ERR_655. The XML collection ID is not compared, because syncXMLCollectionID copies
   * it.
   */
  public static boolean compareDS(WFDataslot pptds, WFDataslot ptds)
  {
    String dsName = pptds.getName();
    if (!pptds.getName().equals(ptds.getName())) {
      throw new BizLogicException("BizLogic_ERR_655", "WFDynamicPI.compareDS", new Object[]{dsName, "Name"});
    }
    if (!pptds.getType().equals(ptds.getType())) {
      throw new BizLogicException("BizLogic_ERR_655", "WFDynamicPI.compareDS", new Object[]{dsName, "Type"});
    }
    if (pptds.isPublic() != ptds.isPublic) {
      throw new BizLogicException("BizLogic_ERR_655", "WFDynamicPI.compareDS", new Object[]{dsName, "Accessor"});
    }
    if (pptds.getBizManageAccess() != ptds.getBizManageAccess()) {
      throw new BizLogicException("BizLogic_ERR_655", "WFDynamicPI.compareDS", new Object[]{dsName, "BizManageAccess"});
    }
    if (pptds.getBizSiteAccess() != ptds.getBizSiteAccess()) {
      throw new BizLogicException("BizLogic_ERR_655", "WFDynamicPI.compareDS", new Object[]{dsName, "BizSiteAccess"});
    }
    if (!pptds.getLabel().equals(ptds.getLabel())) {
      throw new BizLogicException("BizLogic_ERR_655", "WFDynamicPI.compareDS", new Object[]{dsName, "Label"});
    }
    if (pptds.isRequired() != ptds.isRequired()) {
      throw new BizLogicException("BizLogic_ERR_655", "WFDynamicPI.compareDS", new Object[]{dsName, "Required Flag"});
    }
    if (pptds.getSize() != ptds.getSize()) {
      throw new BizLogicException("BizLogic_ERR_655", "WFDynamicPI.compareDS", new Object[]{dsName, "Size"});
    }

    return true;
  }

  /**
   * Only dataslots of type "XML" are touched, matched by name. If the parent has no dataslot list,
   * nothing is copied.
   */
  private static void syncXMLCollectionID(WFProcess ppt, WFProcess dpt)
  {
    Vector dsl = ppt.hasDataslots;
    
    WFDataslot pds = null;
    WFDataslot dds = null;
    
    if(dsl != null){
      for(int itr=0; itr <dsl.size(); itr++)
      {
        pds = (WFDataslot) dsl.elementAt(itr);
        
        if(pds.getType().equals("XML"))
        {
          dds = dpt.getDataslot(pds.getName());
          dds.setXMLCollectionID(pds.getXMLCollectionID());
        }
      }
    }
    
  }
}
