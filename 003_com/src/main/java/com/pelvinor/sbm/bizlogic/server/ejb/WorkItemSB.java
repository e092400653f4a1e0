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

/**
 * Remote business interface for work items. Each call takes the caller's Session first and
 * declares RemoteException. Arguments and results cross the remote boundary by value.
 */
public interface WorkItemSB extends EJBObject
{
  public HashMap getAttributes( Session paramSession, long paramLong )
    throws RemoteException;

  public HashMap getQSWorkItemDataAttributes( Session paramSession, long paramLong1, long paramLong2, long paramLong3 )
    throws RemoteException;

  /**
   * Two save overloads: this one names the work item id separately, the other passes only the map.
   */
  public void save( Session paramSession, long paramLong, HashMap paramHashMap )
    throws RemoteException;

  public void save( Session paramSession, HashMap paramHashMap )
    throws RemoteException;

  public void assign( Session paramSession, long paramLong, String paramString )
    throws RemoteException;

  /**
   * The list and map overloads return ResultData<List<Long>> rather than void. The validate flag
   * is passed through as given.
   */
  public ResultData<List<Long>> assign( Session paramSession, List<Long> workitemIDs, String performer, boolean validate )
    throws RemoteException;
  
  /**
   * Performers are given per work item, keyed by work item id.
   */
  public ResultData<List<Long>> assign( Session paramSession, Map<Long, String> performerDetails, boolean validate )
    throws RemoteException;
  
  public void assignNext( Session paramSession, long paramLong, String paramString )
    throws RemoteException;

  public boolean assignNextIfAvailable( Session paramSession, long paramLong, String paramString )
    throws RemoteException;

  public void reAssign( Session paramSession, long paramLong, String paramString )
    throws RemoteException;

  public Vector getAvailablePerformers( Session paramSession, long paramLong )
    throws RemoteException;

  public boolean isAvailablePerformer( Session paramSession, long paramLong, String paramString )
    throws RemoteException;

  public boolean isAssignedPerformer( Session paramSession, long paramLong, String paramString )
    throws RemoteException;

  public long create( Session paramSession, long paramLong, String paramString1, String paramString2, HashMap paramHashMap1, HashMap paramHashMap2 )
    throws RemoteException;

  public void suspend( Session paramSession, long paramLong, String paramString )
    throws RemoteException;

  public void resume( Session paramSession, long paramLong )
    throws RemoteException;

  /**
   * Business method distinct from the no-argument remove() inherited from EJBObject, which removes
   * the session bean itself.
   */
  public void remove( Session paramSession, long paramLong )
    throws RemoteException;

  /**
   * Four complete overloads exist. This one and complete(Session, long, HashMap, Hashtable) both
   * take four arguments, so a call with literal nulls for the last two is ambiguous and must cast
   * one.
   */
  public void complete( Session paramSession, long paramLong, String paramString, Map<String, Object> paramMap )
    throws RemoteException;

  public void complete( Session paramSession, long paramLong, String paramString, Map<String, Object> paramMap1, Hashtable<String, Object> paramMap2 )
    throws RemoteException;
  
  public void complete( Session paramSession, long paramLong, HashMap paramHashMap )
    throws RemoteException;

  /**
   * A Hashtable is also a Map, so the argument's declared type decides between this overload and
   * the String-based one.
   */
  public void complete( Session paramSession, long paramLong, HashMap paramHashMap, Hashtable paramHashtable )
    throws RemoteException;

  public void skip( Session paramSession, long paramLong )
    throws RemoteException;

  public WorkItem getWorkItem( Session paramSession, long paramLong )
    throws RemoteException;

  public WorkItem getWorkItem( Session paramSession, long paramLong, boolean paramBoolean )
    throws RemoteException;

  public WorkItemList getWorkItemList( Session paramSession, String paramString )
    throws RemoteException;

  public WorkItemList getWorkItemList( Session paramSession, long paramLong, String paramString )
    throws RemoteException;

  public WorkItemList getWorkItemList( Session paramSession, long paramLong )
    throws RemoteException;

  public WorkItemList getList( Session paramSession, long[] paramArrayOfLong1, long[] paramArrayOfLong2, int[] paramArrayOfInt )
    throws RemoteException; 

  public WorkItemList getList( Session paramSession, long paramLong, String paramString )
    throws RemoteException;

  public WorkItemList getSuspendedWorkItemList( Session paramSession, String paramString )
    throws RemoteException;

  public ResultData<List<Long>> suspend( Session paramSession, List<Long> paramList )
    throws RemoteException;

  public ResultData<List<Long>> resume( Session paramSession, List<Long> paramList )
    throws RemoteException;

  public ResultData<List<Long>> remove( Session paramSession, List<Long> paramList )
    throws RemoteException;

  public ResultData<List<Long>> complete( Session paramSession, List<Long> paramList )
    throws RemoteException;
  
  public ResultData<List<Long>> complete( Session paramSession, List<Long> paramList, Map<String, Object> paramMap, boolean paramBoolean )
    throws RemoteException;

  public DataSlotList getInputDataSlotList( Session paramSession, long paramLong, boolean paramBoolean )
    throws RemoteException;

  public DataSlotList getOutputDataSlotList( Session paramSession, long paramLong, boolean paramBoolean )
    throws RemoteException;

  public DataSlot getDataSlot( Session paramSession, long paramLong, String paramString )
    throws RemoteException;

  public HashMap getDataSlotList( Session paramSession, long paramLong, boolean paramBoolean )
    throws RemoteException;

  public Map getEmailTemplateInstance( Session paramSession, long paramLong )
    throws RemoteException;

  public boolean getEmailSupport( Session paramSession, long paramLong1, long paramLong2, long paramLong3, long paramLong4 )
    throws RemoteException;

  public void makeAvailable( Session paramSession, long paramLong1, long paramLong2, Vector paramVector )
    throws RemoteException;

  /**
   * Declared without public, but interface methods are implicitly public, so it is remote like the
   * rest.
   */
  boolean isExist( Session paramSession, long paramLong )
    throws RemoteException;
  
  public boolean sendAssignedTask( Session paramSession, long paramLong )
    throws RemoteException;

  /**
   * A literal null as the second argument is ambiguous with the String-based overload below; cast
   * it.
   */
  public void reAssign( Session paramSession, List paramList, String paramString, boolean flag )
    throws RemoteException;
  
  public ResultData<List<Long>> reAssign( Session paramSession, Hashtable reassignMap, boolean validate )
    throws RemoteException;

  public void reAssign( Session paramSession, String paramString1, String paramString2, boolean flag )
    throws RemoteException;

  public void markRead( Session paramSession, long paramLong1, long paramLong2 )
    throws RemoteException;

  public ResultData<List<Long>> makeAvailable( Session paramSession, List<Long> paramList, List<String> paramList1 , boolean paramBoolean)
    throws RemoteException;
 
  /**
   * Returns a single long even though several step names may be given.
   */
  public long createCWorkItems( Session paramSession, long paramLong,  List<String> stepNames, String paramString,
      Map CWorkAttributes )
    throws RemoteException;
  
  public CWorkItem getCWorkItem(Session session,long workItemID)  throws RemoteException;

  public boolean isExistCWorkItem( Session paramSession, long paramLong1, long paramLong2 )
    throws RemoteException;
  
  public Map<String, Object> getCWorkItemAttributes (Session session, long workItemKey ) throws RemoteException;
  
  public DataSlotList getDataSlotList( Session paramSession, long workItemID, String[] paramArrayOfString, boolean flag )
          throws RemoteException;  
  
  public void reAssignCWorkItem( Session paramSession, long parentWorkItemID, long cworkItemId, String targetPerf )
      throws RemoteException;
  
  public void declineCWorkItem( Session paramSession, long parentWorkItemID, long cworkItemId, String targetPerf )
      throws RemoteException;
  
  public void assignCWorkItem( Session paramSession, long parentWorkItemID, long cworkItemId, String targetPerf )
      throws RemoteException;
  
  public void suspendCWorkItem( Session paramSession, long parentWorkItemID, long cworkItemId ) throws RemoteException;
  
  /**
   * Batch form of suspendCWorkItem. Each map in the list describes one child item.
   */
  public ResultData<List<Long>> suspendCWorkItem( Session paramSession, List<Map<String, Long>> cwItemDetails )throws RemoteException;
  
  public void resumeCWorkItem( Session paramSession, long parentWorkItemID, long cworkItemId ) throws RemoteException;
  
  public ResultData<List<Long>> resumeCWorkItem(Session session,  List<Map<String, Long>> cworkItems ) throws RemoteException;
  
  public void terminateCWorkItem( Session paramSession, long parentWorkItemID, long cworkItemId ) throws RemoteException;
  
  public ResultData<List<Long>> terminateCWorkItem(Session session,  List<Map<String, Long>> cworkItems) throws RemoteException;
  
  public void completeCWorkItem( Session session,  long workItemID, long cwId, HashMap dataList, HashMap dsChanged, Hashtable attrs )  throws RemoteException;
  
  public ResultData<List<Long>> completeCWorkItem( Session session, List<Map<String, Long>> cworkItems )  throws RemoteException;
  
  public void saveCWorkItem( Session paramSession, long parentWorkItemID, Map<String, Object> cWorkItemAttributes)throws RemoteException;
  
  /**
   * Batch save keyed by Long, each key mapping to that item's attribute map.
   */
  public void saveCWorkItem( Session paramSession, Map<Long, Map<String, Object>> cwiAttrs)throws RemoteException;
  
  public List<WorkItem> getWorkItems( Session session, List<Long> workItemIDs ) throws RemoteException;
  
}
