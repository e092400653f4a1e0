package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.server.svo.CWorkItemList;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.util.BMTimer;

import java.util.List;

/**
 * This class contains methods to query for Workitem Meta Data under
 * collaboration step(s).
 */

public class QSCWorkItem {

  /**
   * Never null: a null argument to the constructor always throws before this field is set.
   */
  private final QueryService qs;

  /**
   * Workitem status codes, set once when the class loads. They are public and not final, so other
   * code can reassign them.
   */
  public static int AVAILABLE;
  public static int ASSIGNED;
  public static int DECLINED;
  public static int COMPLETED;
  public static int TERMINATED;
  public static int SUSPENDED;

  static {
    BLConstants.single();
    AVAILABLE = 69;
    BLConstants.single();
    ASSIGNED = 65;
    BLConstants.single();
    DECLINED = 74;
    BLConstants.single();
    COMPLETED = 67;
    BLConstants.single();
    TERMINATED = 68;
    BLConstants.single();
    SUSPENDED = 66;
  }

  /**
   * generate always throws, so only a non-null qs gets here, and it must pass validate before it
   * is stored.
   */
  public QSCWorkItem(QueryService qs) {
    if (qs == null) {
      QSExceptionGenerator.generate("QSERROR_002", "QSCWorkItem:QSCWorkItem()");
    } else {
      qs.validate();
    }
    this.qs = qs;
  }

  /**
   * returns a root list of WorkItems for the collaborator.
   * 
   * @param filter
   *          CWorkItemFilter
   * @param status
   *          workitem status values
   * @return CWorkItemList instance
   */
  public CWorkItemList getListByCollaborator(CWorkItemFilter filter, int... status) {
    // The timer exists only while benchmarking is on. If the DAO call throws, printTime is
    // skipped, but the debug entry is already logged.
    BMTimer timer = null;
    if (QSUtil.self().doBenchMark())
      timer = new BMTimer("QSCWorkItem::getListByCollaborator", false, QSUtil.self().getLogger());
    
    QSUtil.self().getLogger().debugKey("QS_Msg_401", new Object[]{"QSCWorkItem::getListByCollaborator"});
    
    CWorkItemList cwiList = QSCWorkItemDAO.getListByCollaborator(filter, qs, status);
    
    if (timer != null)
      timer.printTime();

    return cwiList;
  }

  /**
   * returns a root level list of WorkItems for the creator.
   * 
   * @param filter
   *          CWorkItemFilter
   * @param status
   *          workitem status values
   * @return CWorkItemList instance
   */
  public CWorkItemList getListByCreator(CWorkItemFilter filter, int... status) {
    // Same timing and logging pattern as getListByCollaborator.
    BMTimer timer = null;
    if (QSUtil.self().doBenchMark())
      timer = new BMTimer("QSCWorkItem::getListByCreator", false, QSUtil.self().getLogger());
    
    QSUtil.self().getLogger().debugKey("QS_Msg_401", new Object[]{"QSCWorkItem::getListByCreator"});
    
    CWorkItemList cwiList = QSCWorkItemDAO.getListByCreator(filter, qs, status);
    
    if (timer != null)
      timer.printTime();

    return cwiList;
  }

  /**
   * returns a list of child WorkItems of workitem.
   * 
   * @return CWorkItemList instance
   */
  public CWorkItemList getListByParentWI(long parentWIID, CWorkItemFilter filter, int... status) {
    // Same timing and logging pattern as getListByCollaborator.
    BMTimer timer = null;
    if (QSUtil.self().doBenchMark())
      timer = new BMTimer("QSCWorkItem::getListByParentWI", false, QSUtil.self().getLogger());
    
    QSUtil.self().getLogger().debugKey("QS_Msg_401", new Object[]{"QSCWorkItem::getListByParentWI"});
    
    CWorkItemList cwiList = QSCWorkItemDAO.getListByParentWI(parentWIID, filter, qs, status);
    
    if (timer != null)
      timer.printTime();

    return cwiList;
  }

  /**
   * returns a root level list of WorkItems for a process instance.
   * 
   * @param piid
   *          process instance ID
   * 
   * @return CWorkItemList instance
   */
  public CWorkItemList getListByProcessInstance(long piid, CWorkItemFilter filter, int... status) {
    // Same timing and logging pattern as getListByCollaborator.
    BMTimer timer = null;
    if (QSUtil.self().doBenchMark())
      timer = new BMTimer("QSCWorkItem::getListByProcessInstance", false, QSUtil.self().getLogger());
    
    QSUtil.self().getLogger().debugKey("QS_Msg_401", new Object[]{"QSCWorkItem::getListByProcessInstance"});
    
    CWorkItemList cwiList = QSCWorkItemDAO.getListByProcessInstance(piid, filter, qs, status);
    
    if (timer != null)
      timer.printTime();

    return cwiList;
  }

  /**
   * returns a root level list of WorkItems under a collaboration step
   * 
   * @param cStepID
   *          collaboration step ID
   * 
   * @return CWorkItemList instance
   */
  public CWorkItemList getListByCStep(long cStepID, QSCWorkItemFilter filter, int... status) {
    BMTimer timer = null;
    if (QSUtil.self().doBenchMark())
      timer = new BMTimer("QSCWorkItem::getListByCStep(id)", false, QSUtil.self().getLogger());
    
    QSUtil.self().getLogger().debugKey("QS_Msg_401", new Object[]{"QSCWorkItem::getListByCStep(id)"});
    
    CWorkItemList cwiList = QSCWorkItemDAO.getListByCStep(cStepID, filter, qs, status);
    
    if (timer != null)
      timer.printTime();

    return cwiList;
  }

  /**
   * returns a root level list of WorkItems under a collaboration step
   * 
   * @param cStepName
   *          qualified name
   * @return CWorkItemList instance
   */
  public CWorkItemList getListByCStep(String cStepName, QSCWorkItemFilter filter, int... status) {
    BMTimer timer = null;
    // The "(name)" label keeps this overload apart from the id overload in benchmark output.
    if (QSUtil.self().doBenchMark())
      timer = new BMTimer("QSCWorkItem::getListByCStep(name)", false, QSUtil.self().getLogger());
    
    QSUtil.self().getLogger().debugKey("QS_Msg_401", new Object[]{"QSCWorkItem::getListByCStep(name)"});
    
    CWorkItemList cwiList = QSCWorkItemDAO.getListByCStep(cStepName, filter, qs, status);
    
    if (timer != null)
      timer.printTime();

    return cwiList;
  }

  /**
   * returns list of collaboration step names under workitem.
   * 
   * @param wiid
   *          workitem ID
   * @return List of step names
   */
  public List<String> getCStepNames(long wiid) {
    // Same timing and logging pattern, returning step names instead of a workitem list.
    BMTimer timer = null;
    if (QSUtil.self().doBenchMark())
      timer = new BMTimer("QSCWorkItem::getCStepNames(wiid)", false, QSUtil.self().getLogger());
    
    QSUtil.self().getLogger().debugKey("QS_Msg_401", new Object[]{"QSCWorkItem::getCStepNames"});

    List<String> cStepNames = QSCWorkItemDAO.getCStepNames(wiid, qs);

    if (timer != null)
      timer.printTime();

    return cStepNames;
  }
}
