/*
 * Declares the remote contract of the work item session bean. Because it extends EJBObject, every
 * method may throw RemoteException, and under RMI rules each argument and result type must be
 * serializable or primitive. Each method takes a Session first. Single-item operations take a long
 * work item id and return void or one value, while most batch forms take ids in a List or Map and
 * return ResultData<List<Long>>. Raw HashMap, Hashtable, Vector and List parameters leave their
 * element types unchecked by the compiler.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.CWorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.ResultData;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBObject;

public interface WorkItemSB extends EJBObject
{
  public HashMap getAttributes( Session session, long wiID )
    throws RemoteException;

  public HashMap getQSWorkItemDataAttributes( Session session, long piid, long wsID, long wiID )
    throws RemoteException;

  /**
   * The two save forms differ in scope. One applies a map of changed attributes to a single work
   * item id; the other takes one HashMap that carries its own keys.
   */
  public void save( Session session, long wiID, HashMap modifiedAttribs )
    throws RemoteException;

  public void save( Session session, HashMap modifiedAttribsByWIID )
    throws RemoteException;

  public void assign( Session session, long wiID, String performer )
    throws RemoteException;

  /**
   * Both batch assign forms return ResultData<List<Long>> and take a validate flag. The List form
   * takes one performer String for all ids, while the Map form pairs each Long key with its own
   * performer String.
   */
  public ResultData<List<Long>> assign( Session session, List<Long> workitemIDs, String performer, boolean validate )
    throws RemoteException;
  
  public ResultData<List<Long>> assign( Session session, Map<Long, String> performerDetails, boolean validate )
    throws RemoteException;
  
  public void assignNext( Session session, long wiID, String performer )
    throws RemoteException;

  public boolean assignNextIfAvailable( Session session, long wiID, String performer )
    throws RemoteException;

  public void reAssign( Session session, long wiID, String performer )
    throws RemoteException;

  public Vector getAvailablePerformers( Session session, long wiID )
    throws RemoteException;

  public boolean isAvailablePerformer( Session session, long wiID, String performer )
    throws RemoteException;

  public boolean isAssignedPerformer( Session session, long wiID, String performer )
    throws RemoteException;

  /**
   * Unlike the local home's create, this returns a long rather than a WorkItemEBLocal, and it
   * names the step by wsName rather than by id.
   */
  public long create( Session session, long piID, String wsName, String performer, HashMap attributes, HashMap dsValues )
    throws RemoteException;

  public void suspend( Session session, long wiID, String reason )
    throws RemoteException;

  public void resume( Session session, long wiID )
    throws RemoteException;

  public void remove( Session session, long wiID )
    throws RemoteException;

  /**
   * The four single-item complete overloads are chosen by argument types. A call with a session,
   * an id and a HashMap binds to complete(Session, long, HashMap). The forms with a performer
   * String take a typed Map<String, Object> and, optionally, a Hashtable<String, Object>.
   */
  public void complete( Session session, long wiId, String wiPerformer, Map<String, Object> dsValues )
    throws RemoteException;

  public void complete( Session session, long wiId, String wiPerformer, Map<String, Object> dsValues, Hashtable<String, Object> resources )
    throws RemoteException;
  
  public void complete( Session session, long wiID, HashMap dsValues )
    throws RemoteException;

  public void complete( Session session, long wiID, HashMap dsValues, Hashtable resources )
    throws RemoteException;

  public void skip( Session session, long wiId )
    throws RemoteException;

  public WorkItem getWorkItem( Session session, long wiID )
    throws RemoteException;

  public WorkItem getWorkItem( Session session, long wiID, boolean withDataSlot )
    throws RemoteException;

  /**
   * The getWorkItemList overloads are told apart only by types. A String after the session selects
   * the performer form, a single long selects the process-instance form, and a long followed by a
   * String selects the third form.
   */
  public WorkItemList getWorkItemList( Session session, String performer )
    throws RemoteException;

  public WorkItemList getWorkItemList( Session session, long ptID, String performer )
    throws RemoteException;

  public WorkItemList getWorkItemList( Session session, long piID )
    throws RemoteException;

  public WorkItemList getList( Session session, long[] ptids, long[] piids, int[] states )
    throws RemoteException; 

  public WorkItemList getList( Session session, long piid, String wsName )
    throws RemoteException;

  public WorkItemList getSuspendedWorkItemList( Session session, String user )
    throws RemoteException;

  /**
   * Batch suspend, resume, remove and complete take a List<Long> and return
   * ResultData<List<Long>>, whereas their single-id forms return void.
   */
  public ResultData<List<Long>> suspend( Session session, List<Long> idList )
    throws RemoteException;

  public ResultData<List<Long>> resume( Session session, List<Long> idList )
    throws RemoteException;

  public ResultData<List<Long>> remove( Session session, List<Long> idList )
    throws RemoteException;

  public ResultData<List<Long>> complete( Session session, List<Long> idList )
    throws RemoteException;
  
  public ResultData<List<Long>> complete( Session session, List<Long> idList, Map<String, Object> dsValues, boolean isMultiTrans )
    throws RemoteException;

  public DataSlotList getInputDataSlotList( Session session, long wiid, boolean withMetaData )
    throws RemoteException;

  public DataSlotList getOutputDataSlotList( Session session, long wiid, boolean withMetaData )
    throws RemoteException;

  public DataSlot getDataSlot( Session session, long wiid, String dsName )
    throws RemoteException;

  public HashMap getDataSlotList( Session session, long wiid, boolean withMetaData )
    throws RemoteException;

  public Map getEmailTemplateInstance( Session session, long wiid )
    throws RemoteException;

  public boolean getEmailSupport( Session session, long ptid, long piid, long parentid, long wsid )
    throws RemoteException;

  public void makeAvailable( Session session, long piid, long wiid, Vector performers )
    throws RemoteException;

  /**
   * isExist lacks the public modifier but, like every interface method, is implicitly public and
   * abstract.
   */
  boolean isExist( Session session, long workItemId )
    throws RemoteException;
  
  public boolean sendAssignedTask( Session session, long wiid )
    throws RemoteException;

  /**
   * Of the four reAssign forms, only the Hashtable one returns ResultData<List<Long>>. The forms
   * taking one id, a raw List, or a pair of performer Strings return void.
   */
  public void reAssign( Session session, List wiids, String performer, boolean flag )
    throws RemoteException;
  
  public ResultData<List<Long>> reAssign( Session session, Hashtable reassignMap, boolean validate )
    throws RemoteException;

  public void reAssign( Session session, String fromPerformer, String toPerformer, boolean flag )
    throws RemoteException;

  public void markRead( Session session, long wiid, long readTime )
    throws RemoteException;

  public ResultData<List<Long>> makeAvailable( Session session, List<Long> wiids, List<String> performers , boolean isMultiTrans)
    throws RemoteException;
 
  public long createCWorkItems( Session session, long parentWIID,  List<String> stepNames, String taskNameAlias,
      Map CWorkAttributes )
    throws RemoteException;
  
  public CWorkItem getCWorkItem(Session session,long workItemID)  throws RemoteException;

  public boolean isExistCWorkItem( Session session, long workitemId, long cWorkItemId )
    throws RemoteException;
  
  public Map<String, Object> getCWorkItemAttributes (Session session, long workItemKey ) throws RemoteException;
  
  /**
   * The two getDataSlotList forms return different types. With only a boolean it returns a raw
   * HashMap; with a String[] of names it returns a DataSlotList.
   */
  public DataSlotList getDataSlotList( Session session, long workItemID, String[] dsNames, boolean flag )
          throws RemoteException;  
  
  /**
   * These per-item CWorkItem operations address an item by parent work item id plus CWorkItem id.
   * Suspend, resume, terminate and complete also have batch forms that take a List of Maps from
   * String to Long and return ResultData<List<Long>>.
   */
  public void reAssignCWorkItem( Session session, long parentWorkItemID, long cworkItemId, String targetPerf )
      throws RemoteException;
  
  public void declineCWorkItem( Session session, long parentWorkItemID, long cworkItemId, String targetPerf )
      throws RemoteException;
  
  public void assignCWorkItem( Session session, long parentWorkItemID, long cworkItemId, String targetPerf )
      throws RemoteException;
  
  public void suspendCWorkItem( Session session, long parentWorkItemID, long cworkItemId ) throws RemoteException;
  
  public ResultData<List<Long>> suspendCWorkItem( Session session, List<Map<String, Long>> cwItemDetails )throws RemoteException;
  
  public void resumeCWorkItem( Session session, long parentWorkItemID, long cworkItemId ) throws RemoteException;
  
  public ResultData<List<Long>> resumeCWorkItem(Session session,  List<Map<String, Long>> cworkItems ) throws RemoteException;
  
  public void terminateCWorkItem( Session session, long parentWorkItemID, long cworkItemId ) throws RemoteException;
  
  public ResultData<List<Long>> terminateCWorkItem(Session session,  List<Map<String, Long>> cworkItems) throws RemoteException;
  
  public void completeCWorkItem( Session session,  long workItemID, long cwId, HashMap dataList, HashMap dsChanged, Hashtable attrs )  throws RemoteException;
  
  public ResultData<List<Long>> completeCWorkItem( Session session, List<Map<String, Long>> cworkItems )  throws RemoteException;
  
  public void saveCWorkItem( Session session, long parentWorkItemID, Map<String, Object> cWorkItemAttributes)throws RemoteException;
  
  /**
   * Unlike the single-item form, this saveCWorkItem maps each Long key to its own attribute map.
   */
  public void saveCWorkItem( Session session, Map<Long, Map<String, Object>> cwiAttrs)throws RemoteException;
  
  /**
   * Returns a List<WorkItem> rather than the WorkItemList used by the other list queries.
   */
  public List<WorkItem> getWorkItems( Session session, List<Long> workItemIDs ) throws RemoteException;
  
}
