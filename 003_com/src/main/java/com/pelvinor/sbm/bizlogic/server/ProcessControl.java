/*
 * Keeps an in-memory cache of process templates keyed by template ID and handles every change to a
 * template's lifecycle: create, version, activate, suspend, resume, replace, reinstall and remove.
 * Creation parses a definition, then builds the dataslot tables, indexes, database rows, document
 * folder and global dataslot row before caching the template and telling the cluster. Removal runs
 * in the reverse direction, deleting stored data first and dropping the cache entry last, because
 * several cleanup steps still look the template up in the cache. Each cache change also updates
 * callback registrations and pauses or resumes the scheduler, depending on whether any monitoring
 * template remains installed.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.enums.PTState;
import com.pelvinor.sbm.bizlogic.scheduler.BLScheduler;
import com.pelvinor.sbm.bizlogic.server.dao.BLResourcesDAO;
import com.pelvinor.sbm.bizlogic.server.dao.DataSlotDAO;
import com.pelvinor.sbm.bizlogic.server.dao.MilestoneDAO;
import com.pelvinor.sbm.bizlogic.server.dao.PTReplaceInfoDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceTemplateDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessNotesDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessTemplateDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessXMLDAO;
import com.pelvinor.sbm.bizlogic.server.dao.RemovePiDAO;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.SVOFactory;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.util.BCLService;
import com.pelvinor.sbm.bizlogic.util.BLAlertService;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BLDocService;
import com.pelvinor.sbm.bizlogic.util.BLJMSService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.ProcessContext;
import com.pelvinor.sbm.bizlogic.util.ProcessType;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.svo.DocumentFolder;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.callback.ProcessCallback;
import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Every member is static. The getConnection and clean calls used on the non-autocommit DDL paths
 * come from BLDAOService, since this class does not define them.
 */
public class ProcessControl
  extends BLDAOService
{
  /**
   * Maps a Long template ID to its WFProcess. It stays null until initCache runs and becomes null
   * again after close, and any lookup made in either state throws NullPointerException.
   */
  private static Hashtable PTCache;

  /**
   * Fills the cache with the template list read by ProcessTemplateDAO, replacing the whole table.
   * Templates loaded this way skip addProcessTemplateToCache, so no callback template names are
   * registered and the scheduler state is not checked again. doClearCache reuses this method to
   * rebuild the cache.
   */
  public static void initCache()
  {
    PTCache = new Hashtable();
    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debug("ProcessControl.loadCache(): Loading cache...");
    }
    PTCache = ProcessTemplateDAO.getProcessTemplateList();
    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debug("ProcessControl.loadCache(): Total number of process(es) are = " + 
        PTCache.size());
    }
  }

  /**
   * Looks in the cache first. On a miss in cluster mode it loads the template from the database,
   * so a template created on another node can still be found. When that load finds nothing, or
   * when clustering is off, the call throws BizLogic_ERR_519 and never returns null.
   */
  public static WFProcess getProcessTemplate(long ptid)
  {
    WFProcess ptObject = (WFProcess)PTCache.get(new Long(ptid));
    if (ptObject == null) {
      if (BLControl.util.isClustering()) {
        ptObject = addProcessTemplateToCache(ptid);
      }
      if (ptObject == null) {
        throw new BizLogicException("BizLogic_ERR_519", 
          "ProcessControl.getPT", new Object[] {
          new Long(ptid) });
      }
    }

    return ptObject;
  }

  /**
   * When force is set, reads the template from the database and replaces any cached entry, so
   * changes stored elsewhere become visible. A missing row ends in BizLogic_ERR_519.
   */
  public static WFProcess getProcessTemplate(long ptid, boolean force)
  {
    WFProcess ptObject = null;
    if (force) {
      ptObject = addProcessTemplateToCache(ptid);
    }
    if (ptObject == null) {
      throw new BizLogicException("BizLogic_ERR_519", 
        "ProcessControl.getPT", new Object[] {
        new Long(ptid) });
    }

    return ptObject;
  }

  /**
   * Returns the first cached template of the application that is activated or suspended but not
   * suspended by sequence version, or null. Hashtable order is unspecified, so if several
   * templates qualify, which one is returned is not fixed. After createVersion only the child
   * qualifies, because the parent is suspended by sequence version.
   */
  public static WFProcess getCurrentProcessTemplate(String appName)
  {
    Collection ptCollection = getAllProcessTemplates();
    Iterator iterator = ptCollection.iterator();
    while (iterator.hasNext()) {
      WFProcess ptObject = (WFProcess)iterator.next();

      if ((ptObject.getAppName().equals(appName)) && 
        (!ptObject.isSuspendedBySeqVersion()) && 
        (
        (ptObject.isActivated()) || 
        (ptObject.isSuspended()))) {
        return ptObject;
      }
    }

    return null;
  }

  /**
   * Like getCurrentProcessTemplate but accepts only activated templates, so an application whose
   * templates are all suspended yields null.
   */
  public static WFProcess getActiveProcessTemplate(String appName)
  {
    Collection ptCollection = getAllProcessTemplates();
    Iterator iterator = ptCollection.iterator();
    while (iterator.hasNext()) {
      WFProcess ptObject = (WFProcess)iterator.next();

      if ((ptObject.getAppName().equals(appName)) && 
        (ptObject.isActivated())) {
        return ptObject;
      }
    }

    return null;
  }

  /**
   * The name match ignores case and returns the first hit in Hashtable order. In cluster mode a
   * cache miss is resolved from the database, but the loaded template is not put in the cache, so
   * later lookups go to the database again.
   */
  public static WFProcess getProcessTemplate(String ptName)
  {
    WFProcess ptObject = null;
    Enumeration pvalues = PTCache.elements();
    while (pvalues.hasMoreElements()) {
      ptObject = (WFProcess)pvalues.nextElement();
      if (ptObject.getName().equalsIgnoreCase(ptName)) {
        return ptObject;
      }
    }

    if (BLControl.util.isClustering()) {
      ptObject = ProcessTemplateDAO.load(ptName);
      if (ptObject != null) {
        return ptObject;
      }
    }

    throw new BizLogicException("BizLogic_ERR_519", 
      "ProcessControl.getPT", new Object[] {
      ptName });
  }

  /**
   * Checks the cache only, ignoring case, with no database fallback, so in a cluster it can return
   * false for a template installed on another node.
   */
  static boolean isProcessExists(String ptName)
  {
    WFProcess ptObject = null;
    Enumeration pvalues = PTCache.elements();
    while (pvalues.hasMoreElements()) {
      ptObject = (WFProcess)pvalues.nextElement();
      if (ptObject.getName().equalsIgnoreCase(ptName)) {
        return true;
      }

    }

    return false;
  }

  /**
   * Scans the keys linearly for a match on the long value, which gives the same result as a
   * containsKey lookup on the boxed ID.
   */
  static boolean isProcessExists(long ptid) {
    Long ptidKey = null;
    Enumeration pkeys = PTCache.keys();
    while (pkeys.hasMoreElements()) {
      ptidKey = (Long)pkeys.nextElement();
      if (ptidKey.longValue() == ptid) {
        return true;
      }
    }
    return false;
  }

  /**
   * Always reads from the database and overwrites any cached entry for this ID. The replacement
   * paths use it to pick up stored replacement and index data. It returns null when no row exists,
   * and in that case the cache is left unchanged.
   */
  public static synchronized WFProcess addProcessTemplateToCache(long ptid)
  {
    WFProcess ptObject = ProcessTemplateDAO.load(ptid);
    if (ptObject != null) {
      addProcessTemplateToCache(ptid, ptObject);
    }
    return ptObject;
  }

  /**
   * Besides storing the entry, this registers the template's application and name with
   * ProcessCallback and checks the scheduler again. It returns false and changes nothing when
   * ptobj is null.
   */
  public static synchronized boolean addProcessTemplateToCache(long ptid, Object ptobj)
  {
    if (BLControl.util.DEBUG_UTIL) {
      BLControl.logger.debug("ProcessControl.addProcessTemplateToCache(): Adding <" + 
        ptid + "," + ((WFProcess)ptobj).getName() + "> to process template cache ...");
    }
    if (ptobj != null) {
      PTCache.put(new Long(ptid), ptobj);
      WFProcess ptObject = (WFProcess)ptobj;
      ProcessCallback.addTemplateName(ptObject.getAppName(), ptObject.getName());
      // the scheduler only needs to run while a monitoring process is installed
      if (BLScheduler.self().isStarted()) {
        // isMonitoringProcessInstalled counts template rows in the database, not in the cache. The
        // template's own row must therefore already be stored before it is cached, or its
        // monitoring type is not seen.
        if ((BLScheduler.self().isPaused()) && (isMonitoringProcessInstalled()))
          BLScheduler.self().resume();
        else if ((BLScheduler.self().isResumed()) && (!isMonitoringProcessInstalled())) {
          BLScheduler.self().pause();
        }
      }
      return true;
    }

    return false;
  }

  /**
   * Clears only the cached alert definitions held by BLAlertService, keyed by template name. The
   * stored alerts stay, so updatePTCache calls this before it re-adds a template and its alerts
   * are read again.
   */
  public static synchronized void removeAlertsFromCache(long ptid)
  {
    WFProcess pt = (WFProcess)PTCache.get(ptid);
    if ((pt != null) && (pt.hasProcessAlerts())) {
      BLAlertService.single().removeAlertsFromCache(pt.getName());
      if (BLControl.util.DEBUG_ALERTS)
        BLControl.logger.debugKey("BizLogic_ERR_3161", "ProcessControl.removeAlertsFromCache", new Object[] { pt.getName(), 
          Long.valueOf(ptid) });
    }
  }

  public static synchronized WFProcess removeProcessTemplateFromCache(long ptid)
  {
    return removeProcessTemplateFromCache(new Long(ptid));
  }

  /**
   * Returns the removed template, or null if the ID was not cached. The scheduler check below runs
   * in either case. For a monitoring template, its wait worksteps and pending events are cleared
   * as well.
   */
  public static synchronized WFProcess removeProcessTemplateFromCache(Long ptid)
  {
    WFProcess pt = (WFProcess)PTCache.remove(ptid);
    if (pt != null) {
      ProcessCallback.removeTemplateName(pt.getAppName(), pt.getName());
      if (pt.isMonitoringProcess()) {
        removeMonitorEventData(pt.getName());
      }
      if (BLControl.util.DEBUG_UTIL) {
        BLControl.logger.debug("ProcessControl.removeProcessTemplateFromCache(): Removing <" + 
          ptid + "," + pt.getName() + "> to process template cache ...");
      }
    }
    // Because removePT deletes the template row before the cache entry is dropped, the database
    // count here already excludes the removed template, and the scheduler pauses once no
    // monitoring template is left.
    if ((BLScheduler.self().isStarted()) && 
      (BLScheduler.self().isResumed()) && (!isMonitoringProcessInstalled())) {
      BLScheduler.self().pause();
    }
    return pt;
  }

  /**
   * Runs the bulk removal again if any entry is still cached after the first pass. A template
   * whose removal failed, such as one that still has instances under force, gets a second attempt.
   */
  public static synchronized void removeProcessTemplates(Session ses, boolean force)
  {
    doRemoveProcessTemplates(ses, force);
    if (PTCache.size() > 0)
    {
      // second pass for templates still left in the cache
      doRemoveProcessTemplates(ses, force);
    }
  }

  /**
   * The keys are copied into a list first, because the cache is changed while the loop runs. A
   * template that still has instances under force is reported by key BizLogic_ERR_867 and stays
   * cached.
   */
  public static synchronized void doRemoveProcessTemplates(Session ses, boolean force)
  {
    ArrayList ptList = new ArrayList(PTCache.keySet());
    ArrayList unremovedPTs = new ArrayList();
    ArrayList removedPTs = new ArrayList();
    try {
      for (int i = 0; i < ptList.size(); i++) {
        long ptid = ((Long)ptList.get(i)).longValue();
        if (!removePT(ses, ptid, force)) {
          unremovedPTs.add(new Long(ptid));
        } else {
          removedPTs.add(new Long(ptid));
        }
      }
      if (unremovedPTs.size() > 0) {
        BLControl.logger.warnKey("BizLogic_ERR_867", new Object[] { 
          unremovedPTs.toString() });
      }
    } finally {
      // Cache entries are dropped only after the database removals have ended, also when one of
      // them threw, and only for the templates removePT reported as removed.
      for (int i = 0; i < removedPTs.size(); i++) {
        removeProcessTemplateFromCache((Long)removedPTs.get(i));
      }
    }
  }

  /**
   * The cache entry is dropped only when removePT reports success. A forced removal that leaves
   * instances behind keeps the template cached and in the database.
   */
  public static synchronized void removeProcessTemplate(Session ses, long id, boolean force)
  {
    if (!removePT(ses, id, force)) {
      return;
    }
    Long ptid = new Long(id);
    removeProcessTemplateFromCache(ptid);
  }

  /**
   * The template must be cached, because the first line and the later notification and callback
   * steps all read it through getProcessTemplate. That is why callers drop the cache entry only
   * after this method returns true.
   */
  private static synchronized boolean removePT(Session ses, long id, boolean force)
  {
    String ptName = getProcessTemplate(id).getName();
    Long ptid = new Long(id);

    // A forced removal first deletes all instances, then counts again. If instances survive that,
    // the method logs a warning and returns false instead of throwing.
    if (force) {
      removeAllProcessInstances(ses, id);
    }
    WFProcess pt = (WFProcess)PTCache.get(ptid);
    int piCount = ProcessInstanceDAO.getCount(id);
    if (piCount > 0) {
      if (!force) {
        throw new BizLogicException("BizLogic_ERR_589", 
          "ProcessControl.removePT(ses,ptid,force)", new Object[] { ptName });
      }
      BLControl.logger.warnKey("BizLogic_ERR_866", new Object[] { ptName, 
        new Integer(piCount) });
      return false;
    }

    if (pt.hasResources()) {
      BLResourcesDAO.delete(ptid);
    }

    // The event context is taken while the template is still complete, so the removal event fired
    // at the end carries its data.
    Map<String, Object> ptContext = pt.getEventContext();

    if (pt.hasDocumentDataslot()) {
      try {
        removeDocuments(ses, pt);
      } catch (Exception ex) {
        throw new BizLogicException("BizLogic_ERR_1552", 
          "ProcessControl.removePT()", new Object[] { pt.getName() }, ex);
      }

    }

    removeXMLCollections(pt);

    // With autocommit DDL both dataslot tables are dropped by name through the service. Otherwise
    // DataSlotDAO.deleteTable is given the ID and runs on the current connection.
    if (SBMControl.dbmap.isDDLAutocommit())
      removeDataSlotTables(id);
    else {
      DataSlotDAO.deleteTable(id);
    }
    ProcessTemplateDAO.remove(id);
    ProcessXMLDAO.remove(id);
    PTReplaceInfoDAO.remove(id);

    if (pt.hasMilestones()) {
      MilestoneDAO.removeMilestone(id);
    }
    if (pt.hasProcessAlerts()) {
      BLAlertService.single().removeAlerts(ptName);
      if (BLControl.util.DEBUG_ALERTS) {
        BLControl.logger.debugKey("BizLogic_ERR_3162", 
          "ProcessControl.removePT", new Object[] { ptName, 
          Long.valueOf(pt.getID()) });
      }
    }
    if (pt.hasCollaborationEnabledWS()) {
      ProcessNotesDAO.removeByProcessTemplate(ptid);
    }

    // The cluster message is sent before the cache entry is dropped, because
    // sendPTChangeNotification reads the template's last-modified time from the cache.
    if (BLControl.util.isClustering()) {
      if (BLControl.util.DEBUG_CLUSTERING) {
        BLControl.logger.debug("Clustering:Publishing message to remove process template " + 
          id);
      }
      sendPTChangeNotification(id, "REMOVE");
    }
    BCLService.removeService(ptName);
    // Event type 3 is the same number used for the removal callback just below.
    BLUtil.fireEvent(ptContext, 3);
    if (BLControl.util.isCallback()) {
      if (ProcessCallback.hasCallback(3, ptName, getProcessTemplate(id).getAppName())) {
        ProcessContext pctx = BLUtil.getProcessContext(pt);
        ProcessCallback.execute(3, pctx, true);
      }
    }

    pt = null;
    BLControl.logger.infoKey("BizLogic_ERR_1663", new Object[] { ptName, 
      ptid });

    return true;
  }

  /**
   * Deletes the XML document collection of every dataslot of type XML. Other dataslot types are
   * skipped.
   */
  private static void removeXMLCollections(WFProcess pt) {
    WFDataslot ds = null;
    long collectionid = -1L;

    Vector dataslots = pt.getDataslots();
    for (int ix = dataslots.size() - 1; ix >= 0; ix--) {
      ds = (WFDataslot)dataslots.elementAt(ix);
      String type = ds.getType();
      if (type.equals("XML")) {
        collectionid = ds.getXMLCollectionID();
        XMLDocRepository.removeCollection(collectionid);
      }
    }
  }

  /**
   * Drops the instance table first and then the global table, using the names stored on the cached
   * template. A null or empty name skips that table. When SBMDatabase reports isOpenEdge, no
   * statement runs and the debug line is not written.
   */
  public static void removeDataSlotTables(long ptid)
  {
    String tableName = null;
    String sqlStmt = null;
    try {
      WFProcess pt = getProcessTemplate(ptid);

      tableName = pt.getDSTableName();
      sqlStmt = "drop table " + tableName;
      if ((tableName != null) && (!tableName.equals(""))) {
        if ((BLControl.util.DEBUG_DAO) && 
          (!SBMDatabase.self().isOpenEdge())) {
          BLControl.logger.debugKey("BizLogic_ERR_1185", sqlStmt, 
            new Object[0]);
        }
        if (!SBMDatabase.self().isOpenEdge())
          BLUtil.getServiceLocal().executeDDL(sqlStmt);
      }
      tableName = pt.getGlobalDSTableName();
      sqlStmt = "drop table " + tableName;
      if ((tableName != null) && (!tableName.equals(""))) {
        if ((BLControl.util.DEBUG_DAO) && 
          (!SBMDatabase.self().isOpenEdge())) {
          BLControl.logger.debugKey("BizLogic_ERR_1185", sqlStmt, 
            new Object[0]);
        }
        if (!SBMDatabase.self().isOpenEdge())
          BLUtil.getServiceLocal().executeDDL(sqlStmt);
      }
    }
    catch (Exception ex) {
      // A failure thrown before any statement was built leaves sqlStmt null, so the error
      // arguments get an empty string in its place. tableName may also still be null.
      if (sqlStmt == null) sqlStmt = "";
      throw new BizLogicException("BizLogic_ERR_5015", 
        "ProcessControl.removeDataSlotTables", new Object[] { 
        tableName, sqlStmt }, ex);
    }
  }

  /**
   * Returns how many templates were removed and dropped from the cache. It returns 0 without doing
   * anything when the session or the ID array is null.
   */
  public static synchronized int removeProcessTemplate(Session ses, long[] ptids, boolean force)
  {
    if ((ses == null) || (ptids == null)) {
      return 0;
    }

    // Without force, any instance of any listed template stops the whole call before a single
    // template is removed.
    if (!force)
    {
      Collection piList = ProcessInstanceDAO.getProcessInstanceList(
        ptids, null, null, null, false);
      if (piList.size() > 0) {
        throw new BizLogicException("BizLogic_ERR_1654", 
          "ProcessControl.removeProcessTemplate(ses,ptids,force)");
      }
    }

    int counter = 0;
    try
    {
      ArrayList unremovedPTs = new ArrayList();
      for (int i = 0; i < ptids.length; i++) {
        if (!removePT(ses, ptids[i], force)) {
          unremovedPTs.add(new Long(ptids[i]));
        }
      }

      // The cache is changed only after every database removal has finished. If removePT throws
      // partway, this loop never runs, counter stays 0, and the finally block logs every ID as
      // unremoved.
      for (int i = 0; i < ptids.length; i++) {
        Long ptid = new Long(ptids[i]);
        if (!unremovedPTs.contains(ptid)) {
          removeProcessTemplateFromCache(ptid);
          counter++;
        }
      }
    } finally {
      // With 5 IDs of which 3 were removed, the log gets an unremoved count of 2 out of 5.
      if (counter == ptids.length)
        BLControl.logger.infoKey("BizLogic_ERR_1664", 
          new Object[] { 
          new Long(ptids.length) });
      else {
        int unremovedCount = ptids.length - counter;
        BLControl.logger.infoKey("BizLogic_ERR_1546", 
          new Object[] { 
          new Long(unremovedCount), new Long(ptids.length) });
      }
    }

    return counter;
  }

  /**
   * Returns the number of instances removed. The finally block logs that count on every path,
   * including the early bulk-delete return. A BizLogicException passes through unchanged, and any
   * other exception is wrapped as BizLogic_ERR_1529.
   */
  public static long removeAllProcessInstances(Session session, long ptid)
  {
    long count = 0L;
    try
    {
      WFProcess pt = getProcessTemplate(ptid);
      long piid;
      // Bulk SQL deletion is used only when PI_DB_REMOVE is set and the template has no
      // sub-process worksteps. Otherwise each instance is removed one at a time through the
      // service, and only calls that return true add to the count.
      if ((BLUtil.self().PI_DB_REMOVE) && (!pt.hasSubProcessWS())) {
        count = removePIFromDB(ptid);
        return count;
      }

      Collection piids = BLUtil.getServiceLocal().findPIbyProcessTemplate(
        ptid);
      Iterator i = piids.iterator();
      while (i.hasNext()) {
        piid = ((Long)i.next()).longValue();
        if (BLUtil.getServiceLocal().removeProcessInstance(session, 
          piid, false))
          count += 1L;
      }
    }
    catch (BizLogicException e)
    {
      throw e;
    } catch (Exception e) {
      throw new BizLogicException("BizLogic_ERR_1529", 
        "ProcessControl.removeAllProcessInstance", new Object[] { "remove", 
        new Long(ptid) }, e);
    } finally {
      BLControl.logger.infoKey("BizLogic_ERR_1662", new Object[] { new Long(count), 
        getProcessTemplate(ptid).getName() });
    }

    return count;
  }

  private static long removePIFromDB(long ptid)
  {
    long count = RemovePiDAO.removeAllProcessInstances(ptid);
    return count;
  }

  /**
   * Sends the template's ID, the operation name, its last-modified time and this server's ID. The
   * template must be cached. Any failure, including a cache miss, is reported as
   * BizLogic_ERR_2612.
   */
  private static void sendPTChangeNotification(long ptid, String operation) {
    try {
      WFProcess prc = getProcessTemplate(ptid);
      long lastModifiedTime = prc.getLastModifiedTime();
      BLJMSService.self().sendPTChangeNotification(ptid, operation, 
        lastModifiedTime, BLControl.serverID);
    } catch (Exception ex) {
      throw new BizLogicException("BizLogic_ERR_2612", 
        "ProcessControl.sendPTChangeNotification", new Object[] { 
        operation, new Long(ptid) });
    }
  }

  /**
   * Afterwards every cache method fails until initCache runs again.
   */
  public static final synchronized void close()
  {
    PTCache = null;
  }

  /**
   * Passes a null application name with singlePT true, so the name comes from the definition, and
   * the call fails if that application already has templates.
   */
  public static synchronized long createProcessTemplate(Session session, String processDefinition, boolean activate)
    throws BizLogicException
  {
    return createProcessTemplate(session, processDefinition, activate, null, true);
  }

  /**
   * Parses the definition, assigns the template ID, then builds the tables, rows and cache entry
   * in order. The flags resInsert, dsTables, ptInsert and ptXmlInsert record which of the database steps have
   * finished, so the catch block undoes only those. The cache entry is removed on every failure
   * once a template was parsed. Any failure is rethrown as BizLogic_ERR_517, with the cleanup
   * errors appended.
   */
  static synchronized long createProcessTemplate(Session session, String processDefinition, boolean activate, String appName, boolean singlePT)
    throws BizLogicException
  {
    long ptid;
    boolean dsTables = false;
    boolean ptInsert = false;
    boolean ptXmlInsert = false;
    boolean resInsert = false;
    WFProcess pt = null;
    try {
      // The definition may be XML text or a file name; the same string is checked as a file name
      // further down.
      WFimportProcess importPr = new WFimportProcess(processDefinition, 0, -1L);
      List<DataSlotTableIndex> dsTableIndexData;
      pt = importPr.getProcess();
      if (BLControl.util.DEBUG_CREATE) {
        ProcessInfo.printProcess(pt);
      }
      // This runs before the ID is generated, so a clash of application names fails before any
      // database work is done.
      updateAppName(pt, appName, singlePT);

      ptid = pt.generateTemplateID();

      if (BLControl.util.DEBUG_CREATE) {
        BLControl.logger.debugKey("Bizlogic_ERR_3214", 
          "ProcessControl.createProcessTemplate", new Object[] { 
          new Long(ptid), pt.getName() });
      }

      // Resources are written before validation, and resInsert lets the catch block delete them if
      // validation then fails.
      if (pt.hasResources()) {
        BLResourcesDAO.create(ptid, pt.resourceList);
        resInsert = true;
      }
      // A priority of 0 means none was given, and it is replaced by the configured high priority.
      if (pt.getPriority() == 0) {
        pt.setPriority(SBMControl.util.High_Priority_int);
      }
      pt.populateData();

      pt.validateProcess();

      pt.checkPreCondGlobalSlotReference();

      if (pt.hasMilestones()) {
        createMilestone(pt);
      }

      if (pt.hasProcessAlerts()) {
        createAlerts(pt);
      }

      // The tables must exist before index creation and before insertGlobalDS writes the global
      // row. createDataSlotTables also stores the table names on the template, which the indexes
      // and later removal read.
      createDataSlotTables(pt);
      dsTables = true;

      // Index names are generated from the template ID, so this step has to follow
      // generateTemplateID.
      if (importPr.getDataSlotIndexData() != null) {
        dsTableIndexData = importPr.generateIndexNames(ptid);
        pt.setDataSlotIndexData(dsTableIndexData);

        createDataSlotIndexes(pt);
      }

      if (BLControl.util.DEBUG_CREATE) {
        BLControl.logger.debugKey("Bizlogic_ERR_3215", 
          "ProcessControl.createProcessTemplate", new Object[] { 
          pt.getName(), new Long(ptid) });
      }

      // The folder ID is set before the template row is written, so it is stored with the
      // template.
      if (pt.hasDocumentDataslot()) {
        DocumentFolder folder = BLDocService.createTemplateFolder(ptid, 
          pt.getName());
        pt.setFolderId(folder.getId());
      }

      // The row is stored before the cache entry is added, so the monitoring count made inside
      // addProcessTemplateToCache includes this template.
      ProcessTemplateDAO.create(pt);
      ptInsert = true;

      addProcessTemplateToCache(ptid, pt);

      // When the definition is a file name, the file's UTF-8 content is stored, and that content
      // is what goes into the PROCESS_XML event entry.
      String xmlContent = processDefinition;
      if (SBMUtil.isValidXMLFileName(processDefinition)) {
        String filePath = BLUtil.getPTXMLFilePath(processDefinition);
        xmlContent = FileUtil.getString(filePath, "UTF-8");
      }

      ProcessXMLDAO.create(ptid, pt.getDescription(), xmlContent);
      ptXmlInsert = true;

      if (BLControl.util.DEBUG_CREATE) {
        BLControl.logger.debugKey("Bizlogic_ERR_3205", 
          "ProcessControl.createProcessTemplate", new Object[] { 
          pt.getName(), pt.getAppName() });
      }

      // Only runs after the template is cached and its global table exists, because the
      // default-value builders look the template up and write into that table.
      insertGlobalDS(session, pt);

      Map<String, Object> evt = pt.getEventContext();
      evt.put("PROCESS_XML", xmlContent);
      BLUtil.fireEvent(evt, 1);

      // Activation comes after every insert, so a failure in any earlier step never leaves an
      // active template behind.
      if (activate) {
        pt.activate();
      }

      if (BLControl.util.isClustering()) {
        if (BLControl.util.DEBUG_CLUSTERING) {
          BLControl.logger.debug("Clustering:Publishing message to add process template " + 
            ptid);
        }
        sendPTChangeNotification(ptid, "ADD");
      }

      BLControl.logger.infoKey("BizLogic_ERR_3223", new Object[] { 
        pt.getName(), new Long(ptid) });
      return ptid;
    }
    catch (Exception e) {
      // undo whatever was already created before rethrowing
      StringBuffer exm = new StringBuffer();
      if (pt != null) {
        // The ID is read back from the template itself, because ptid is not definitely assigned
        // when the failure happened before generateTemplateID.
        ptid = pt.getID();
        if (resInsert)
          try {
            BLResourcesDAO.delete(new Long(ptid));
          } catch (Exception ignore) {
            exm.append("BLResourcesDAO.delete:");
            exm.append(ignore.getMessage()).append("\n");
          }

        if (dsTables)
          try {
            DataSlotDAO.deleteTable(pt);
          } catch (Exception ignore) {
            exm.append("DataSlotDAO.deleteTable:");
            exm.append(ignore.getMessage()).append("\n");
          }

        if (ptInsert)
          try {
            ProcessTemplateDAO.remove(ptid);
          } catch (Exception ignore) {
            exm.append("ProcessTemplateDAO.remove:");
            exm.append(ignore.getMessage()).append("\n");
          }

        if (ptXmlInsert) {
          try {
            ProcessXMLDAO.remove(ptid);
          } catch (Exception ignore) {
            exm.append("ProcessXMLDAO.remove:");
            exm.append(ignore.getMessage()).append("\n");
          }
        }
        try
        {
          removeProcessTemplateFromCache(ptid);
        } catch (Exception ignore) {
          exm.append("removeProcessTemplateFromCache:");
          exm.append(ignore.getMessage()).append("\n");
        }
      }

      // Only the first 100 characters of the definition go into the error. A 250-character
      // definition contributes characters 0 to 99, and a 40-character one is included whole.
      int size = processDefinition.length();
      if (size >= 100) {
        size = 100;
      }
      throw new BizLogicException("BizLogic_ERR_517", 
        "ProcessControl.createProcessTemplate", new Object[] { 
        processDefinition.substring(0, size), exm.toString() }, e);
    }
  }

  /**
   * Registers the template-level alerts, then any workstep alerts, and then validates the alert
   * variables against the template. A validation failure stops template creation after the alerts
   * are registered.
   */
  private static void createAlerts(WFProcess pt)
  {
    BLAlertService.single().createAlerts(pt.getName(), pt.AlertData, 
      pt.getAllDSType());
    if (BLControl.util.DEBUG_ALERTS) {
      BLControl.logger.debugKey("BizLogic_ERR_3163", 
        "ProcessControl.createProcessTemplate", 
        new Object[] { pt.getName() });
    }

    if (pt.hasWorkstepAlerts()) {
      BLAlertService.single().createWorkstepAlerts(pt);
      if (BLControl.util.DEBUG_ALERTS) {
        BLControl.logger.debugKey("BizLogic_ERR_3170", 
          "ProcessControl.createProcessTemplate", 
          new Object[] { 
          pt.getName() });
      }
    }
    BLAlertService.single().validateAlertVariables(pt);
  }

  private static void createMilestone(WFProcess pt) {
    MilestoneDAO.createMilestone(pt);
    if (BLControl.util.DEBUG_CREATE)
      BLControl.logger.debugKey("BizLogic_ERR_4802", 
        "ProcessControl.createMilestone", 
        new Object[] { pt.getName() });
  }

  /**
   * Creates two tables, the global one first. For template ID 42 the names are
   * BIZLOGIC_GLOBALDS_42 with constraint bl_gs_pkey42, and BIZLOGIC_DS_42 with constraint
   * bl_ds_pkey42. Each table name is stored on the template only after its CREATE succeeds.
   */
  private static final void createDataSlotTables(WFProcess pt)
  {
    String sqlStmt = null;
    Statement stmt = null;
    Connection conn = null;
    boolean removed = false;
    boolean gds = false;

    // One attribute map, a LONG column that may not be null, is shared by every key column of both
    // tables.
    HashMap keyAttrs = new HashMap(2);
    keyAttrs.put("DATASLOTTYPE", "LONG");
    keyAttrs.put("DATA_NULL", new Boolean(false));

    HashMap blobAttrs = new HashMap(1);
    blobAttrs.put("DATASLOTTYPE", "OBJECT");

    long ptID = pt.getID();

    HashMap globalDS = (HashMap)DataSlotDAO.polishDataslotNames(
      pt.getGlobalDataSlotMetaInfo());

    if (globalDS == null) {
      BLControl.logger.warn(" global dataslot is null. Hashmap is created ");
      globalDS = new HashMap();
    }

    // Large dataslots are stripped before PRIMARY_KEY is added, because removeLargeDataSlots casts
    // every value to HashMap and PRIMARY_KEY maps to a String. All stripped dataslots share the
    // single large_dataslots OBJECT column.
    removed = removeLargeDataSlots(globalDS);

    globalDS.put("PROCESS_TEMPLATE_ID", keyAttrs);
    globalDS.put("PRIMARY_KEY", 
      "PROCESS_TEMPLATE_ID");

    if (removed) {
      globalDS.put("large_dataslots", blobAttrs);
    }

    String tableName = 
      new StringBuilder().append("BIZLOGIC_GLOBALDS_").append(String.valueOf(ptID).trim()).toString();
    String constraintName = 
      new StringBuilder().append("bl_gs_pkey")
      .append(String.valueOf(ptID).trim()).toString();
    try
    {
      sqlStmt = SBMControl.dbmap.getSQLCreateStatementForDS(tableName, 
        globalDS, constraintName);
      if (SBMControl.dbmap.isDDLAutocommit()) {
        BLUtil.getServiceLocal().executeDDL(sqlStmt);
      } else {
        conn = getConnection();
        stmt = conn.createStatement();
        stmt.execute(sqlStmt);
      }

      gds = true;
      BLControl.logger.infoKey("BizLogic_ERR_4104", new Object[] { "Global", tableName, pt.getName() });
    }
    catch (Exception ex)
    {
      if (sqlStmt == null) sqlStmt = "";
      throw new BizLogicException("BizLogic_ERR_5014", 
        "ProcessControl.createDataSlotTables", new Object[] { 
        tableName, sqlStmt }, ex);
    } finally {
      clean(null, stmt, conn);
    }
    // The global table name is set before the instance table is attempted, so the cleanup below
    // can drop it by that name.
    pt.setGlobalDSTableName(tableName);

    HashMap instanceDS = 
      (HashMap)DataSlotDAO.polishDataslotNames(
      pt.getInstanceDataSlotMetaInfo());

    if (instanceDS == null) {
      BLControl.logger.warn(" instance dataslot is null. Hashmap is created ");
      instanceDS = new HashMap();
    }

    removed = removeLargeDataSlots(instanceDS);

    // Instance rows carry both IDs, but only PROCESS_INSTANCE_ID is the primary key.
    instanceDS.put("PROCESS_INSTANCE_ID", keyAttrs);

    instanceDS.put("PROCESS_TEMPLATE_ID", keyAttrs);

    instanceDS.put("PRIMARY_KEY", 
      "PROCESS_INSTANCE_ID");

    if (removed) {
      instanceDS.put("large_dataslots", blobAttrs);
    }

    tableName = 
      new StringBuilder().append("BIZLOGIC_DS_").append(String.valueOf(ptID).trim()).toString();
    constraintName = 
      new StringBuilder().append("bl_ds_pkey")
      .append(String.valueOf(ptID).trim()).toString();
    try
    {
      sqlStmt = SBMControl.dbmap.getSQLCreateStatementForDS(tableName, 
        instanceDS, constraintName);
      if (SBMControl.dbmap.isDDLAutocommit()) {
        BLUtil.getServiceLocal().executeDDL(sqlStmt);
      } else {
        conn = getConnection();
        stmt = conn.createStatement();
        stmt.execute(sqlStmt);
      }

      BLControl.logger.infoKey("BizLogic_ERR_4104", new Object[] { "Instance", tableName, pt.getName() });
    }
    catch (Throwable th) {
      // drop the global table created above
      if (gds) {
        try {
          // With autocommit DDL the drop is skipped when isOpenEdge is true. Cleanup errors are
          // only logged, so the original failure is the one thrown.
          if (SBMControl.dbmap.isDDLAutocommit()) {
            if (!SBMDatabase.self().isOpenEdge())
              BLUtil.getServiceLocal().executeDDL("drop table " + pt.getGlobalDSTableName());
          } else
            DataSlotDAO.deleteTable(pt);
        }
        catch (Throwable ignore)
        {
          BLControl.logger.error(
            "Error happened while cleaning the dataslot tables on exception : ", 
            ignore);
        }
      }

      if (sqlStmt == null) sqlStmt = "";
      throw new BizLogicException("BizLogic_ERR_5014", 
        "ProcessControl.createDataSlotTables", new Object[] { 
        tableName, sqlStmt }, th);
    }
    finally {
      clean(null, stmt, conn);
    }
    pt.setDSTableName(tableName);
  }

  /**
   * Adds global columns first, then instance columns, each through the service's DDL call. For
   * global dataslots, large ones are stripped only when hasGlobalBlobDS is set. Instance large
   * dataslots are always stripped, but their shared large_dataslots column is added only when
   * hasInstanceBlobDS is set. A null or empty map skips that table.
   */
  static final void addDataSlotColumns(WFProcess pt, HashMap addedInstanceDSInfo, HashMap addedGlobalDSInfo, boolean hasInstanceBlobDS, boolean hasGlobalBlobDS)
  {
    String sqlStmt = null;
    boolean removed = false;

    pt.getID();

    HashMap blobAttrs = new HashMap(1);
    blobAttrs.put("DATASLOTTYPE", "OBJECT");
    if ((addedGlobalDSInfo != null) && (addedGlobalDSInfo.size() > 0)) {
      HashMap addedGlobalDS = (HashMap)DataSlotDAO.polishDataslotNames(addedGlobalDSInfo);
      if (hasGlobalBlobDS) {
        removed = removeLargeDataSlots(addedGlobalDS);
        if (removed)
          addedGlobalDS.put("large_dataslots", 
            blobAttrs);
      }
      String tableName = pt.getGlobalDSTableName();
      try
      {
        sqlStmt = SBMControl.dbmap.getAlterAddSQLStatementForDS(tableName, 
          addedGlobalDS);
        BLUtil.getServiceLocal().executeDDL(sqlStmt);
      } catch (Exception ex) {
        throw new BizLogicException("BizLogic_ERR_5014", 
          "ProcessControl.addDataSlotColumns", new Object[] { 
          tableName, sqlStmt }, ex);
      }
    }

    if ((addedInstanceDSInfo != null) && (addedInstanceDSInfo.size() > 0)) {
      HashMap addedInstanceDS = (HashMap)DataSlotDAO.polishDataslotNames(addedInstanceDSInfo);
      removed = removeLargeDataSlots(addedInstanceDS);
      if ((hasInstanceBlobDS) && (removed)) {
        addedInstanceDS.put("large_dataslots", 
          blobAttrs);
      }
      String tableName = pt.getDSTableName();
      try
      {
        sqlStmt = SBMControl.dbmap.getAlterAddSQLStatementForDS(tableName, 
          addedInstanceDS);
        BLUtil.getServiceLocal().executeDDL(sqlStmt);
      } catch (Exception ex) {
        // roll back the global columns added above
        dropDataSlotColumns(pt, null, addedGlobalDSInfo, false, hasGlobalBlobDS);
        throw new BizLogicException("BizLogic_ERR_5014", 
          "ProcessControl.dropDataSlotColumns", new Object[] { 
          tableName, sqlStmt }, ex);
      }
    }
  }

  /**
   * Prepares the column maps the same way addDataSlotColumns does, then runs each non-blank drop
   * statement returned by the dialect mapping. Any failure on a table is logged with the table
   * name and its columns and never thrown, so the instance table is still attempted after a global
   * failure.
   */
  static final void dropDataSlotColumns(WFProcess pt, HashMap addedInstanceDSInfo, HashMap addedGlobalDSInfo, boolean hasInstanceBlobDS, boolean hasGlobalBlobDS)
  {
    BLControl.logger.warn(" in Process control alter table ");
    String sqlStmt = null;
    boolean removed = false;

    pt.getID();
    HashMap blobAttrs = new HashMap(1);
    blobAttrs.put("DATASLOTTYPE", "OBJECT");
    if ((addedGlobalDSInfo != null) && (addedGlobalDSInfo.size() > 0)) {
      HashMap addedGlobalDS = (HashMap)DataSlotDAO.polishDataslotNames(addedGlobalDSInfo);
      if (hasGlobalBlobDS) {
        removed = removeLargeDataSlots(addedGlobalDS);
        if (removed)
          addedGlobalDS.put("large_dataslots", 
            blobAttrs);
      }
      String tableName = pt.getGlobalDSTableName();
      try
      {
        List<String> dropColQuery = SBMControl.dbmap.getAlterDropSQLStatementForDS(tableName, 
          addedGlobalDS);
        for (String query : dropColQuery) {
          if ((query != null) && (query.trim().length() > 0))
            BLUtil.getServiceLocal().executeDDL(query);
        }
      }
      catch (Throwable th) {
        BLControl.logger.errorKey("BizLogic_ERR_3897", 
          "ProcessControl.dropDataslotColumns", new Object[] { 
          tableName, addedGlobalDS });
      }
    }

    if ((addedInstanceDSInfo != null) && (addedInstanceDSInfo.size() > 0)) {
      HashMap addedInstanceDS = (HashMap)DataSlotDAO.polishDataslotNames(addedInstanceDSInfo);
      removed = removeLargeDataSlots(addedInstanceDS);
      if ((hasInstanceBlobDS) && (removed)) {
        addedInstanceDS.put("large_dataslots", 
          blobAttrs);
      }
      String tableName = pt.getDSTableName();
      try
      {
        List<String> dropColQuery = SBMControl.dbmap.getAlterDropSQLStatementForDS(tableName, 
          addedInstanceDS);
        for (String query : dropColQuery) {
          if ((query != null) && (query.trim().length() > 0))
            BLUtil.getServiceLocal().executeDDL(query);
        }
      }
      catch (Throwable th) {
        BLControl.logger.errorKey("BizLogic_ERR_3898", 
          "ProcessControl.dropDataslotColumns", new Object[] { 
          tableName, addedInstanceDS });
      }
    }
  }

  /**
   * Collects the names first and removes them after the scan, because removing keys while
   * iterating a HashMap keySet throws ConcurrentModificationException. Entries whose attributes
   * are null are kept. Returns true if at least one dataslot was removed.
   */
  private static final boolean removeLargeDataSlots(HashMap dsList) {
    boolean removed = false;
    Vector dsRemove = new Vector();
    Iterator iterator = dsList.keySet().iterator();
    String dsName = null;
    while (iterator.hasNext()) {
      dsName = (String)iterator.next();
      HashMap dsAttrs = (HashMap)dsList.get(dsName);
      if (dsAttrs != null) {
        String type = (String)dsAttrs.get("DATASLOTTYPE");
        if (BLUtil.isLargeDataSlot(type)) {
          dsRemove.addElement(dsName);
          removed = true;
        }
      }
    }
    for (int index = 0; index < dsRemove.size(); index++) {
      dsName = (String)dsRemove.elementAt(index);
      dsList.remove(dsName);
    }
    return removed;
  }

  /**
   * Changes the state of the cached template object, then tells other cluster nodes with an UPDATE
   * message. The same pattern is used by the suspend, sequence-version suspend and resume methods
   * below.
   */
  public static void activateProcessTemplate(long ptid)
  {
    WFProcess ptObject = getProcessTemplate(ptid);
    ptObject.activate();
    if (BLControl.util.isClustering()) {
      if (BLControl.util.DEBUG_CLUSTERING) {
        BLControl.logger.debug("Clustering:Publishing message to activate process template " + 
          ptid);
      }
      sendPTChangeNotification(ptid, "UPDATE");
    }
  }

  public static void suspendProcessTemplate(long ptid)
  {
    WFProcess ptObject = getProcessTemplate(ptid);
    ptObject.suspend();
    if (BLControl.util.isClustering()) {
      if (BLControl.util.DEBUG_CLUSTERING) {
        BLControl.logger.debug("Clustering:Publishing message to suspend process template " + 
          ptid);
      }
      sendPTChangeNotification(ptid, "UPDATE");
    }
  }

  public static void suspendProcessTemplateBySeqVer(long ptid)
  {
    WFProcess ptObject = getProcessTemplate(ptid);
    ptObject.suspendOnSeqVersion();
    if (BLControl.util.isClustering()) {
      if (BLControl.util.DEBUG_CLUSTERING) {
        BLControl.logger.debug("Clustering:Publishing message to suspend process template by version" + 
          ptid);
      }
      sendPTChangeNotification(ptid, "UPDATE");
    }
  }

  public static void resumeProcessTemplate(long ptid)
  {
    WFProcess ptObject = getProcessTemplate(ptid);
    ptObject.resume();
    if (BLControl.util.isClustering()) {
      if (BLControl.util.DEBUG_CLUSTERING) {
        BLControl.logger.debug("Clustering:Publishing message to resume process template " + 
          ptid);
      }
      sendPTChangeNotification(ptid, "UPDATE");
    }
  }

  /**
   * Returns a new list, so callers may iterate it while the cache changes, and removing from the
   * list does not touch the cache.
   */
  public static Collection getAllProcessTemplates()
  {
    return new ArrayList(PTCache.values());
  }

  /**
   * The application name match ignores case. Templates that are activated or suspended by sequence
   * version are kept, so an older version replaced by createVersion is still listed.
   */
  public static List<WFProcess> getAllProcessTemplates(String appName)
  {
    Iterator itr = PTCache.values().iterator();
    List<WFProcess> ptList = new ArrayList<>();
    while (itr.hasNext()) {
      WFProcess process = (WFProcess)itr.next();
      if ((process.getAppName().equalsIgnoreCase(appName)) && 
        (
        (process.isSuspendedBySeqVersion()) || (process.isActivated())))
      {
        ptList.add(process);
      }
    }
    return ptList;
  }

  /**
   * Builds one value per global dataslot. Object types get a newly created object, and the rest
   * take the value from the definition. XML, date and document defaults then overwrite entries of
   * the same name, and the result is inserted as the global row for this template ID.
   */
  private static void insertGlobalDS(Session session, WFProcess pt) {
    WFDataslot ds = null;
    HashMap hm = new HashMap();

    Vector hasDataslots = pt.getDataslots();
    for (int i = 0; i < hasDataslots.size(); i++) {
      ds = (WFDataslot)hasDataslots.elementAt(i);
      if (ds.global)
        if (ds.isObject()) {
          hm.put(ds.getName(), 
            WFDataSlotInstance.self().createObjectForObjectDS(session, ds));
        }
        else
          hm.put(ds.getName(), ds.getValue());
    }
    HashMap defValues = getGlobalDSWithDefaultValues(session, pt, null);
    if (defValues.size() > 0) {
      hm.putAll(defValues);
    }
    DataSlotDAO.create(pt.getID(), hm);
  }

  /**
   * Used when a template is replaced. Only global dataslots named in newGlobalDS get values. All
   * other global dataslots go into excludeDS so the default builders skip them, and default values
   * are applied only for new names. The existing row is updated, not inserted, and a null or empty
   * map does nothing.
   */
  static void updateNewGlobalDSForPTR(Session session, WFProcess pt, HashMap newGlobalDS)
  {
    if ((newGlobalDS != null) && (newGlobalDS.size() > 0)) {
      WFDataslot ds = null;
      String dsName = null;
      HashMap hm = new HashMap();

      Vector hasDataslots = pt.getDataslots();
      HashMap<String, Object> excludeDS = new HashMap<>();
      for (int i = 0; i < hasDataslots.size(); i++) {
        ds = (WFDataslot)hasDataslots.elementAt(i);
        dsName = ds.getName();
        if (ds.global) {
          if (newGlobalDS.get(dsName) != null) {
            if (ds.isObject())
              hm.put(ds.getName(), 
                WFDataSlotInstance.self().createObjectForObjectDS(session, ds));
            else
              hm.put(ds.getName(), ds.getValue());
          }
          else {
            excludeDS.put(ds.getName(), ds.getValue());
          }
        }
      }
      HashMap defValues = getGlobalDSWithDefaultValues(session, pt, excludeDS);
      if (defValues.size() > 0) {
        Iterator i = newGlobalDS.keySet().iterator();
        while (i.hasNext()) {
          String key = (String)i.next();
          Object value = defValues.get(key);
          if (value != null) {
            hm.put(key, value);
          }
        }
      }
      DataSlotDAO.store(pt.getID(), hm);
    }
  }

  /**
   * Defaults are merged in a fixed order: XML, then date, then document. For a name present in
   * more than one map, the later map wins. Validated XML values and document values are also set
   * on the template's dataslot objects.
   */
  private static HashMap getGlobalDSWithDefaultValues(Session session, WFProcess pt, HashMap excludeDS)
  {
    HashMap dsValues = new HashMap();
    HashMap newXMLDS = new HashMap();
    HashMap xmlDS = pt.getXMLDSWithDefaultValues(excludeDS, true);
    XML value;
    if (xmlDS.size() > 0) {
      Iterator itr = xmlDS.entrySet().iterator();

      Map.Entry entry = null;
      while (itr.hasNext()) {
        entry = (Map.Entry)itr.next();
        String dsName = (String)entry.getKey();
        value = (XML)entry.getValue();
        try
        {
          WFDataslot ds = pt.getDataslot(pt.getName(), dsName);
          if (ds != null) {
            value = XMLDocRepository.validate(pt.getName(), dsName, 
              ds.getXMLCollectionID(), null, value);
            newXMLDS.put(dsName, value);
            ds.setValue(value);
          }
        }
        catch (Exception ignore)
        {
          BLControl.logger.errorKey("BizLogic_ERR_3508", 
            "ProcessControl.getGlobalDSWithDefValues", ignore, 
            new Object[] { "XML document", pt.getName(), dsName });
        }
      }
    }
    HashMap dateDS = pt.getDateTimeDSWithDefaultValues(excludeDS, true, pt.getStartTime());
    HashMap docDS = getDocumentDSWithDefaultValues(session, pt, excludeDS, true);

    dsValues.putAll(newXMLDS);

    dsValues.putAll(dateDS);

    dsValues.putAll(docDS);

    if (BLControl.util.DEBUG_UTIL) {
      BLControl.logger.warnKey("BizLogic_ERR_3511", 
        "getGlobalDSWithDefaultValues", 
        new Object[] { new Long(dsValues.size()), pt.getName(), dsValues });
    }

    return dsValues;
  }

  /**
   * Filters the live cache on isActivated. The result is a new Vector in Hashtable order.
   */
  public static Vector getActivatedPTList()
  {
    Vector ptlist = new Vector();

    Enumeration enumeration = PTCache.elements();
    while (enumeration.hasMoreElements()) {
      WFProcess ptObject = (WFProcess)enumeration.nextElement();
      if (ptObject.isActivated()) {
        ptlist.addElement(ptObject);
      }
    }

    return ptlist;
  }

  public static Vector getSuspendedProcessTemplateList()
  {
    Vector ptlist = new Vector();

    Enumeration enumeration = PTCache.elements();
    while (enumeration.hasMoreElements()) {
      WFProcess ptObject = (WFProcess)enumeration.nextElement();
      if (ptObject.isSuspended()) {
        ptlist.addElement(ptObject);
      }
    }

    return ptlist;
  }

  public static WFWorkstep getWorkStep(long ptID, String wsName)
  {
    WFProcess ptObject = getProcessTemplate(ptID);

    return ptObject.getWorkstep(wsName);
  }

  /**
   * The user must pass BLUtil.isUser, otherwise BizLogic_ERR_504 is thrown. Only activated
   * templates are considered. A template with no group is listed for every user, and a grouped one
   * is listed when any group of the user matches.
   */
  public static Vector getUserAuthorizedProcessTemplateList(String user)
  {
    if (!BLUtil.isUser(user)) {
      throw new BizLogicException("BizLogic_ERR_504", 
        "ProcessControl.getUserAuthorizedProcessTemplateList", new Object[] { 
        user });
    }

    User userObj = UserManager.getUser(user);
    String[] allGroupsOfUser = userObj.getAllGroupNames();
    Vector userPTList = new Vector();

    Enumeration enumeration = PTCache.elements();
    WFProcess pt = null;

    while (enumeration.hasMoreElements()) {
      pt = (WFProcess)enumeration.nextElement();
      if (pt.isActivated()) {
        String groupName = pt.getGroup();

        // templates without a group are open to every user
        if ((groupName == null) || (groupName.trim().equals(""))) {
          userPTList.addElement(pt);
        }
        else {
          for (String group : allGroupsOfUser) {
            // The group match follows the user manager's case setting. With case-insensitive
            // matching, group Sales matches a template group SALES.
            if (((BLUtil.isUserManagerCaseSensitive()) && (groupName.equals(group))) || 
              ((!BLUtil.isUserManagerCaseSensitive()) && (groupName.equalsIgnoreCase(group)))) {
              userPTList.addElement(pt);
              break;
            }
          }
        }
      }
    }

    return userPTList;
  }

  /**
   * Unlike the authorized list, templates are included in any state, and the group match is always
   * case-sensitive.
   */
  public static Vector getUserProcessTemplateList(String user)
  {
    User perf = BLUtil.getUser(user);

    if (perf == null) {
      throw new BizLogicException("BizLogic_ERR_504", 
        "ProcessControl.getUserProcessTemplateList", new Object[] { 
        user });
    }

    String[] groupNames = perf.getAllGroupNames();
    Vector ptlist = new Vector();
    String ptGroupName = null;

    Enumeration enumeration = PTCache.elements();
    while (enumeration.hasMoreElements()) {
      WFProcess ptObject = (WFProcess)enumeration.nextElement();
      ptGroupName = ptObject.getGroup();
      if ((ptGroupName == null) || (ptGroupName.trim().length() == 0)) {
        ptlist.addElement(ptObject);
        continue;
      }

      for (int y = 0; y < groupNames.length; y++) {
        if (groupNames[y].equals(ptGroupName)) {
          ptlist.addElement(ptObject);
          break;
        }
      }
    }

    return ptlist;
  }

  /**
   * The length is the file's byte length cast to int. A missing file gives length 0, and opening
   * it then throws FileNotFoundException, which is reported as BizLogic_ERR_2538.
   */
  public static HashMap getXMLFileInfo(long ptID)
  {
    WFProcess ptObject = getProcessTemplate(ptID);

    String fileName = BLUtil.getPTXMLFilePath(ptObject.getXMLFileName());
    File templateFile = new File(fileName);
    int fileLength = (int)templateFile.length();
    HashMap info = new HashMap();
    info.put("XML_FILE_LENGTH", new Integer(fileLength));
    try {
      FileInputStream fis = new FileInputStream(fileName);
      InputStreamReader isr = new InputStreamReader(fis, "UTF8");

      Reader reader = new BufferedReader(isr);
      // The reader is returned open, and the caller owns closing it and its underlying stream.
      info.put("XML_READER", reader);
    }
    catch (IOException e) {
      throw new BizLogicException("BizLogic_ERR_2538", 
        "ProcessControl.getXMLFileInfo", new Object[] { 
        ptObject.getName() });
    }
    return info;
  }

  /**
   * An empty or blank appName throws BizLogic_ERR_3713. With a null appName, the template's own
   * application name is used, or its template name if that is not valid, and singlePT rejects an
   * application that already has templates. With a given appName, a template that declares a
   * different valid application throws BizLogic_ERR_3712. A template without a valid name takes
   * the given one.
   */
  private static void updateAppName(WFProcess pt, String appName, boolean singlePT)
  {
    if ((appName != null) && (appName.trim().equals(""))) {
      throw new BizLogicException("Bizlogic_ERR_3713", 
        "ProcessControl.updateAppName", new Object[] { 
        appName });
    }
    if (appName == null) {
      if (!pt.isValidAppName()) {
        pt.setAppName(pt.getName());
      }

      String applName = pt.getAppName();
      Collection ptCollection = getVersions(applName);

      if ((singlePT) && 
        (ptCollection != null) && (ptCollection.size() > 0)) {
        throw new BizLogicException("Bizlogic_ERR_3715", 
          "ProcessControl.updateAppName", new Object[] { 
          applName });
      }
    }

    if (appName != null)
      if (pt.isValidAppName()) {
        if (!pt.getAppName().equals(appName)) {
          throw new BizLogicException("Bizlogic_ERR_3712", 
            "ProcessControl.updateAppName", 
            new Object[] { pt.getName(), pt.getAppName(), 
            appName });
        }
      }
      else
        pt.setAppName(appName);
  }

  /**
   * The parent must be activated and not already suspended by sequence version. The child is
   * created inactive under the parent's application with singlePT off, so the existing versions
   * are allowed. It is linked to the parent and activated, and then the parent is suspended by
   * sequence version.
   */
  public static WFProcess createVersion(Session session, long parentID, String xmlFileName)
  {
    WFProcess parentObject = getProcessTemplate(parentID);
    if (parentObject.isSuspendedBySeqVersion()) {
      throw new BizLogicException("BizLogic_ERR_2549", 
        "ProcessControl.createVersion", new Object[] { 
        parentObject.getName() });
    }
    if (!parentObject.isActivated()) {
      throw new BizLogicException("BizLogic_ERR_1582", 
        "ProcessControl.createVersion", new Object[] { 
        parentObject.getName() });
    }

    long ptid = createProcessTemplate(session, xmlFileName, false, 
      parentObject.getAppName(), false);
    WFProcess ptObject = getProcessTemplate(ptid);
    ptObject.setParentID(parentID);
    activateProcessTemplate(ptid);
    suspendProcessTemplateBySeqVer(parentID);
    return ptObject;
  }

  /**
   * Throws BizLogic_ERR_1509 when the template has no application name. Otherwise returns every
   * cached template of that application in any state, the given one included.
   */
  public static final Collection getVersions(long ptID)
  {
    WFProcess currentObject = getProcessTemplate(ptID);
    String appName = currentObject.getAppName();
    if ((appName == null) || (appName.equals(""))) {
      throw new BizLogicException("BizLogic_ERR_1509", 
        "ProcessControl.getVersions", new Object[] { 
        currentObject.getName() });
    }

    Vector list = new Vector();
    Collection ptCollection = getAllProcessTemplates();
    Iterator iterator = ptCollection.iterator();
    while (iterator.hasNext()) {
      WFProcess ptObject = (WFProcess)iterator.next();
      if (ptObject.getAppName().equals(appName)) {
        list.add(ptObject);
      }
    }

    return list;
  }

  /**
   * Same scan as above but keyed by name, and with no check on the name itself.
   */
  public static final Collection getVersions(String appName)
  {
    Vector list = new Vector();
    Collection ptCollection = getAllProcessTemplates();
    Iterator iterator = ptCollection.iterator();
    while (iterator.hasNext()) {
      WFProcess ptObject = (WFProcess)iterator.next();
      if (ptObject.getAppName().equals(appName)) {
        list.add(ptObject);
      }
    }
    return list;
  }

  /**
   * Distinct application names in the order first met in the cache. The contains check makes the
   * scan quadratic in the number of templates.
   */
  public static final Collection getAppNames()
  {
    ArrayList list = new ArrayList();

    Collection ptCollection = getAllProcessTemplates();
    Iterator iterator = ptCollection.iterator();
    while (iterator.hasNext()) {
      WFProcess ptObject = (WFProcess)iterator.next();
      String appName = ptObject.getAppName();
      if (!list.contains(appName)) {
        list.add(appName);
      }
    }

    return list;
  }

  /**
   * A regular template is saved through the service and announced to the cluster, or stored
   * directly when clustering is off. A dynamic template belongs to one instance and is stored
   * under its dynamic instance ID.
   */
  public static final void updateProcessTemplate(WFProcess pt)
  {
    if (!pt.isDynamic()) {
      if (BLControl.util.isClustering()) {
        BLUtil.getServiceLocal().saveProcessTemplate(pt);
        if (BLControl.util.DEBUG_CLUSTERING) {
          BLControl.logger.debug("Clustering:Publishing message to update process template " + 
            pt.getID());
        }
        long id = pt.getID();
        sendPTChangeNotification(id, "UPDATE");
      } else {
        ProcessTemplateDAO.store(pt);
      }
    } else {
      // A dynamic template whose instance ID is 0 or less throws BizLogic_ERR_3701 instead of
      // being stored.
      if ((!pt.isDynamic()) || (pt.getDynamicInstanceID() <= 0L))
        throw new BizLogicException("Bizlogic_ERR_3701", 
          "ProcessControl.updateProcessTemplate", new Object[] { 
          new Long(pt.getDynamicInstanceID()), pt.getName() });
      ProcessInstanceTemplateDAO.store(pt.getDynamicInstanceID(), pt);
    }
  }

  /**
   * Returns the highest template ID in the application, or 0 when the application has no cached
   * templates.
   */
  public static final long getMaxID(String appName)
  {
    Collection ptCollection = getAllProcessTemplates();
    Iterator iterator = ptCollection.iterator();
    long maxID = 0L;
    WFProcess ptObject = null;
    while (iterator.hasNext()) {
      ptObject = (WFProcess)iterator.next();
      if (ptObject.getAppName().equals(appName)) {
        long id = ptObject.getID();
        if (id > maxID) {
          maxID = id;
        }
      }
    }
    return maxID;
  }

  /**
   * Same as getMaxID, but skips excludeID. For IDs 3, 7 and 9 with 9 excluded, the result is 7.
   */
  private static long getMaxID(String appName, long excludeID)
  {
    Collection ptCollection = getAllProcessTemplates();
    Iterator iterator = ptCollection.iterator();
    long maxID = 0L;
    WFProcess ptObject = null;
    while (iterator.hasNext()) {
      ptObject = (WFProcess)iterator.next();
      if (ptObject.getAppName().equals(appName)) {
        long id = ptObject.getID();
        if ((id != excludeID) && (id > maxID)) {
          maxID = id;
        }
      }
    }
    return maxID;
  }

  public static boolean isProcessTemplateExist(long ptid)
  {
    WFProcess ptObject = (WFProcess)PTCache.get(new Long(ptid));
    if (ptObject == null) return false;
    return true;
  }

  /**
   * The name match is case-sensitive, unlike isProcessExists(String), so Order and order give
   * different results here.
   */
  public static boolean isProcessTemplateExist(String ptName)
  {
    Collection ptList = getAllProcessTemplates();
    Iterator iterator = ptList.iterator();
    while (iterator.hasNext()) {
      WFProcess ptObject = (WFProcess)iterator.next();
      if (ptObject.getName().equals(ptName))
        return true;
    }
    return false;
  }

  /**
   * A name is invalid when it is null, blank, or not an exact case-sensitive match for a cached
   * template name. For the names a, " " and X with only a cached, the result is " " and X.
   */
  public static List<String> getInvalidProcessTemplates(List<String> ptNames)
  {
    List<String> invalidList = new ArrayList<>();
    List<String> ptNamesList = getProcessTemplateNames();
    for (String ptName : ptNames) {
      if ((ptName == null) || (ptName.trim().length() == 0) || 
        (!ptNamesList.contains(ptName))) invalidList.add(ptName);
    }
    return invalidList;
  }

  public static List<String> getProcessTemplateNames()
  {
    List<String> ptNamesList = new ArrayList<>();
    Collection ptList = getAllProcessTemplates();
    Iterator iterator = ptList.iterator();
    while (iterator.hasNext()) {
      WFProcess ptObject = (WFProcess)iterator.next();
      ptNamesList.add(ptObject.getName());
    }
    return ptNamesList;
  }

  /**
   * Template name and state of every cached template.
   */
  public static Map<String, PTState> getTemplateNames()
  {
    Map<String, PTState> names = new HashMap<String, PTState>();
    Collection ptList = getAllProcessTemplates();
    Iterator iterator = ptList.iterator();
    while (iterator.hasNext()) {
      WFProcess ptObject = (WFProcess)iterator.next();
      // Names are unique keys, so templates that share a name keep only the state of the last one
      // met.
      names.put(ptObject.getName(), PTState.get(ptObject.getStatus()));
    }
    return names;
  }

  /**
   * Cached templates whose state is in ptStates.
   */
  public static List<WFProcess> getTemplates(Session session, EnumSet<PTState> ptStates)
  {
    List<WFProcess> templates = new ArrayList<WFProcess>();
    Collection ptList = getAllProcessTemplates();
    Iterator iterator = ptList.iterator();
    while (iterator.hasNext()) {
      WFProcess ptObject = (WFProcess)iterator.next();
      PTState state = PTState.get(ptObject.getStatus());
      // A status that PTState.get cannot map, or a null ptStates, leaves the template out, so a
      // null set always gives an empty list.
      if ((state != null) && (ptStates != null) && (ptStates.contains(state)))
        templates.add(ptObject);
    }
    return templates;
  }

  /**
   * Throws BizLogic_ERR_519 when no template has this name.
   */
  public static long getProcessTemplateId(String ptName)
  {
    return getProcessTemplate(ptName).getID();
  }

  /**
   * True when the template exists and has a workstep of this name.
   */
  public static boolean isValidWorkstep(String ptName, String wsName)
  {
    if (!isProcessExists(ptName)) {
      return false;
    }
    // The workstep lookup passes true as its second argument. The existence check runs first, so
    // an unknown template gives false instead of the exception thrown by getProcessTemplate.
    return getProcessTemplate(ptName).getWorkstep(wsName, true) != null;
  }

  /**
   * In-place replacement of a template. A null definition reloads the template's own XML file
   * from the applications repository.
   */
  public static ProcessTemplate replace(Session session, long ptid, String xmlDefinition)
  {
    WFProcess pt = getProcessTemplate(ptid);
    // The name stored with the template is passed on to the replacement in place of XML text.
    if (xmlDefinition == null) {
      xmlDefinition = pt.getXMLFileName();
    }
    return new WFInplaceProcessReplacement(pt, session).replace(xmlDefinition);
  }

  /**
   * Removes the template (with its instances when forceRemoveInstances is set) and installs its
   * stored definition again under the same application, activated.
   */
  public static synchronized ProcessTemplate reinstallProcessTemplate(Session session, String ptName, boolean forceRemoveInstances)
  {
    WFProcess pt = getProcessTemplate(ptName);
    // The stored definition and the application name are read before removal, because removal
    // deletes the XML row and the cache entry. The definition is then installed with singlePT off,
    // so the application's other versions do not block it.
    String xml = ProcessXMLDAO.load(pt.getID());
    String appName = pt.getAppName();
    removeProcessTemplate(session, pt.getID(), forceRemoveInstances);
    long ptid = createProcessTemplate(session, xml, true, appName, false);
    return SVOFactory.getProcessTemplate(session, ptid);
  }

  /**
   * ADD and UPDATE load the template by name from the database into the cache, REMOVE drops it.
   * In a cluster the other nodes are told through blcachesync.
   */
  public static synchronized void updatePTCache(String ptName, String operation)
  {
    WFProcess pt;
    // REMOVE needs the template in the cache, or the cluster database fallback, otherwise
    // BizLogic_ERR_519 is thrown. The other operations reload it from the database.
    if ("REMOVE".equalsIgnoreCase(operation)) {
      pt = getProcessTemplate(ptName);
      removeAlertsFromCache(pt.getID());
      removeProcessTemplateFromCache(pt.getID());
    } else {
      pt = ProcessTemplateDAO.load(ptName);
      if (pt == null) {
        throw new BizLogicException("BizLogic_ERR_519", 
          "ProcessControl.updatePTCache", new Object[] { ptName });
      }
      // Cached alerts are cleared before the reloaded template is added, so any stale alert
      // entries for it are dropped.
      removeAlertsFromCache(pt.getID());
      addProcessTemplateToCache(pt.getID(), pt);
    }
    // The notification is sent after the local cache has changed, and the operation is
    // upper-cased, so remove is sent as REMOVE.
    if (BLControl.util.isClustering()) {
      BLJMSService.self().sendPTChangeNotification(pt.getID(), operation.toUpperCase(), 
        pt.getLastModifiedTime(), BLControl.serverID);
    }
  }

  /**
   * In a cluster every node, this one included, clears its cache on the blcachesync message.
   */
  public static void clearCache()
  {
    if (BLControl.util.isClustering()) {
      BLJMSService.self().sendPTCacheChangeNotification("CLEAR_PT_CACHE");
    } else {
      doClearCache();
    }
  }

  /**
   * Reloads the whole template cache from the database.
   */
  public static synchronized void doClearCache()
  {
    initCache();
  }

  /**
   * An ID is invalid when it is -1 or not cached. For the IDs 5 and -1 with only 5 cached, the
   * result is [-1].
   */
  public static List<Long> getInvalidProcessTemplates(long[] ptIDs)
  {
    List<Long> invalidList = new ArrayList<>();
    List<Long> ptIDList = getProcessTemplateIDs();
    for (long id : ptIDs) {
      Long ptID = Long.valueOf(id);
      if ((ptID == null) || (ptID.longValue() == -1L) || 
        (!ptIDList.contains(ptID)))
        invalidList.add(ptID);
    }
    return invalidList;
  }

  public static List<Long> getProcessTemplateIDs()
  {
    List<Long> ptIDList = new ArrayList<>();
    Collection ptList = getAllProcessTemplates();
    Iterator iterator = ptList.iterator();
    while (iterator.hasNext()) {
      WFProcess ptObject = (WFProcess)iterator.next();
      ptIDList.add(Long.valueOf(ptObject.getID()));
    }
    return ptIDList;
  }

  /**
   * Throws BizLogic_ERR_527 when the instance row is missing. The template ID comes from the
   * instance row, so the cached template returned is the one the instance was started from.
   */
  public static WFProcess getProcess(long piid)
  {
    Vector piList = ProcessInstanceDAO.getProcessInstanceList(null, new long[] { piid }, null, null, false);
    if ((piList == null) || (piList.size() == 0)) {
      throw new BizLogicException("BizLogic_ERR_527", 
        "ProcessControl.getProcess", new Object[] { 
        new Long(piid) });
    }
    HashMap piAttrs = (HashMap)piList.elementAt(0);
    long parentID = ((Long)piAttrs.get("PARENTID")).longValue();
    // instances with a parent carry their own dynamic template
    if (parentID > 0L) {
      return ProcessInstanceTemplateDAO.load(piid);
    }
    long ptid = ((Long)piAttrs.get("PROCESSTEMPLATEID")).longValue();
    return getProcessTemplate(ptid);
  }

  /**
   * pid is an instance ID when dynamic is set, and a template ID otherwise.
   */
  public static WFProcess getProcess(long pid, boolean dynamic)
  {
    if (dynamic) {
      return ProcessInstanceTemplateDAO.load(pid);
    }
    return getProcessTemplate(pid);
  }

  /**
   * Reloads the template from the database first, so the replacement data written by the
   * replacement step is current.
   */
  public static void updateNewDataSlotsForPTR(Session sess, long ptid)
  {
    WFProcess pt = addProcessTemplateToCache(ptid);
    updateNewDataSlotsForPTR(sess, pt);
  }

  /**
   * Requires replacement data, otherwise BizLogic_ERR_2782 is thrown. Each new instance dataslot
   * gets one value, a new object for object types and the definition value for the rest. That one
   * map is applied to every instance left to update, and then the replacement is marked complete.
   */
  public static void updateNewDataSlotsForPTR(Session sess, WFProcess pt) {
    long ptid = pt.getID();
    WFProcessReplaceInfo replaceInfo = pt.getReplaceInfo();
    if (replaceInfo == null) {
      throw new BizLogicException("BizLogic_ERR_2782", 
        "ProcessControl.updateNewDataSlotsForPTR", new Object[] { 
        new Long(ptid) });
    }

    long ptReplaceID = replaceInfo.getReplaceID();

    BLUtil.self(); List<Map<String, Object>> piidList = BLUtil.getServiceLocal()
      .getInstanceListForPTRDataSlotUpdate(ptReplaceID, ptid);
    // An empty list means every instance is already up to date, and the replacement status is not
    // touched here.
    if ((piidList == null) || (piidList.size() <= 0))
    {
      return;
    }

    Map dsNameValueMap = new HashMap();
    Map newInstanceDS = replaceInfo.getNewInstanceDSList();
    if ((newInstanceDS != null) && (newInstanceDS.size() > 0)) {
      Iterator itr = newInstanceDS.keySet().iterator();
      WFDataslot ds = null;
      Object dsValue = null;
      while (itr.hasNext()) {
        String dsName = (String)itr.next();
        ds = pt.getDataslot(dsName);
        dsValue = null;
        if (ds.isObject()) {
          dsValue = WFDataSlotInstance.self().createObjectForObjectDS(sess, 
            ds);
        }
        else {
          dsValue = ds.getValue();
        }
        dsNameValueMap.put(dsName, dsValue);
      }
      updateNewDSForPI(sess, ptReplaceID, piidList, dsNameValueMap);
    }

    BLUtil.self(); BLUtil.getServiceLocal().updatePTReplaceStatus(
      ptReplaceID);
  }

  /**
   * Lists the template's instances with IDs after the last one recorded for this replacement, so a
   * run that was cut short continues where it stopped. An empty result marks the replacement
   * complete.
   */
  public static List<Map<String, Object>> getInstanceListForPTRDataSlotUpdate(long ptReplaceID, long ptid) {
    long last_piid = PTReplaceInfoDAO.getLastPID(ptReplaceID);
    List<Map<String, Object>> piidList = ProcessInstanceDAO.findAfterLastInstanceId(ptid, 
      last_piid);
    // nothing left to update: mark the replacement as done
    if ((piidList == null) || (piidList.size() <= 0)) {
      PTReplaceInfoDAO.update(ptReplaceID, true);
    }
    return piidList;
  }

  /**
   * Updates one instance per service call, in list order. A null or empty list does nothing.
   */
  public static void updateNewDSForPI(Session sess, long ptReplaceID, List<Map<String, Object>> piidList, Map dsNameValueMap)
  {
    if ((piidList == null) || (piidList.isEmpty())) {
      return;
    }
    for (Map<String, Object> piid : piidList)
      BLUtil.getServiceLocal().updateNewDataSlotsForPTR(sess, piid, 
        dsNameValueMap, ptReplaceID);
  }

  public static void updatePTReplaceStatus(long ptReplaceID)
  {
    PTReplaceInfoDAO.update(ptReplaceID, true);
  }

  /**
   * When neither filter is valid, this returns a copy of all cached templates.
   * Otherwise it returns a new list filtered by category, sub-category, or both.
   */
  public static final Collection getProcessTemplateListByCategory(String category, String subCategory)
  {
    Collection ptCollection = getAllProcessTemplates();
    if ((!SBMUtil.isValidProperty(category)) && 
      (!SBMUtil.isValidProperty(subCategory))) {
      return ptCollection;
    }

    Collection list = new ArrayList();
    Iterator iterator = ptCollection.iterator();
    while (iterator.hasNext()) {
      WFProcess ptObject = (WFProcess)iterator.next();
      // With category A and an invalid subCategory, only the second branch applies and templates
      // of category A match. With both valid, a template must match both.
      if ((SBMUtil.isValidProperty(category)) && 
        (SBMUtil.isValidProperty(subCategory))) {
        if ((category.equals(ptObject.getCategory())) && 
          (subCategory.equals(ptObject.getSubCategory())))
        {
          list.add(ptObject);
        }
      }
      else if (SBMUtil.isValidProperty(category)) {
        if (category.equals(ptObject.getCategory()))
          list.add(ptObject);
      }
      else
      {
        if ((!SBMUtil.isValidProperty(subCategory)) || 
          (!subCategory.equals(ptObject.getSubCategory()))) continue;
        list.add(ptObject);
      }

    }

    return list;
  }

  /**
   * Covers DOCUMENT dataslots that have default files and are not in excludeDS. For each, it gets
   * the template's global document dataslot, attaches every default file, records it in the result
   * and sets it as the dataslot value. It returns an empty map when there are none.
   */
  public static HashMap getDocumentDSWithDefaultValues(Session session, WFProcess pt, HashMap excludeDS, boolean onlyGlobalDS)
  {
    HashMap dsValues = new HashMap();

    HashMap dslist = pt.getDataSlotsWithDefaultValues("DOCUMENT", onlyGlobalDS);
    if (dslist.size() == 0) {
      return dsValues;
    }

    Iterator itr = dslist.entrySet().iterator();
    String dsName = null;
    String defaultValue = null;
    ArrayList defaultValues = null;
    Map.Entry entry = null;

    while (itr.hasNext()) {
      entry = (Map.Entry)itr.next();
      dsName = (String)entry.getKey();
      defaultValues = (ArrayList)entry.getValue();

      if ((defaultValues == null) || (defaultValues.size() == 0) || ((excludeDS != null) && (excludeDS.containsKey(dsName)))) {
        continue;
      }

      WFDataslot ds = pt.getDataslot(dsName);
      DSContext dsContext = null;
      // A per-session document context is passed only when multi-user credentials are on.
      // Otherwise the context stays null.
      if (BLUtil.self().isMultiUserCredential())
        dsContext = BLUtil.self().getDSContext(session);
      DocumentDS docDS = BLDocService.getGlobalDocumentDS(dsContext, 
        pt.getID(), dsName, null, ds.isEditableByAuthor(), ds.isMultiLine());

      for (int ix = 0; ix < defaultValues.size(); ix++) {
        defaultValue = (String)defaultValues.get(ix);
        addDefaultDocument(session, pt, docDS, defaultValue);
      }

      dsValues.put(dsName, docDS);

      ds.setValue(docDS);
    }

    return dsValues;
  }

  /**
   * Resolves the default file to a URL and creates a document from it as the session user. A
   * failure is logged and swallowed, so the remaining defaults of the same dataslot are still
   * added.
   */
  private static void addDefaultDocument(Session session, WFProcess pt, DocumentDS docDS, String defaultValue) {
    try {
      URL fileurl = BLUtil.getDefaultDocumentURL(pt, 
        docDS.getDataslotName(), defaultValue);
      docDS.create(session.getUser(), BLUtil.getDocumentName(fileurl), fileurl, null);
      if (BLControl.util.DEBUG_UTIL) {
        BLControl.logger.debugKey("BizLogic_ERR_3510", 
          "getDocDSWithDefaultValues", new Object[] { 
          fileurl, pt.getName(), docDS.getDataslotName() });
      }
    } catch (Exception ignore) {
      BLControl.logger.errorKey("BizLogic_ERR_3508", 
        "getDocDSWithDefaultValues", ignore, new Object[] { 
        defaultValue, pt.getName(), docDS.getDataslotName() });
    }
  }

  /**
   * Removes every document stored for the template's ID, but only when it has a document dataslot.
   * The IOException is declared for callers, and removePT wraps it as BizLogic_ERR_1552.
   */
  public static void removeDocuments(Session session, WFProcess pt)
    throws IOException
  {
    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debug("removing all documents of PT:" + 
        pt.getName());
    }
    if (pt.hasDocumentDataslot())
    {
      DSContext dsContext = null;
      if (BLUtil.self().isMultiUserCredential())
        dsContext = BLUtil.self().getDSContext(session);
      BLDocService.removeAllPTDocs(dsContext, pt.getID());
    }
    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debug("Removed all public document for PT: " + 
        pt.getName());
    }
  }

  /**
   * Does nothing when isOpenEdge is true. Only indexes flagged as indexes of this engine are
   * built, on the instance table. The first failure throws BizLogic_ERR_4604, and indexes already
   * built stay in place.
   */
  protected static final void createDataSlotIndexes(WFProcess pt) {
    if (SBMDatabase.self().isOpenEdge())
      return;
    List<DataSlotTableIndex> dsTableIndexData = pt.getDataSlotIndexData();
    String tableName = pt.getDSTableName();
    for (DataSlotTableIndex dsTableIndex : dsTableIndexData) {
      if (!dsTableIndex.hasBizLogicIndex())
        continue;
      String indexName = dsTableIndex.getBizLogicIndexName();
      List<String> columnNames = dsTableIndex.getDataslotNames();
      String query = getCreateIndexSql(tableName, indexName, columnNames);
      try
      {
        // With autocommit DDL the service builds the index. Otherwise the generated SQL runs on a
        // connection that is closed after each index.
        if (SBMControl.dbmap.isDDLAutocommit()) {
          BLUtil.getServiceLocal().createIndex(tableName, indexName, 
            columnNames);
        } else {
          Connection conn = null;
          Statement stmt = null;
          try {
            conn = getConnection();
            stmt = conn.createStatement();
            stmt.execute(query);
          } finally {
            clean(null, stmt, conn);
          }
        }
        BLControl.logger.infoKey("BizLogic_ERR_4105", new Object[] { indexName, tableName, columnNames, pt.getName() });
      }
      catch (Throwable th)
      {
        throw new BizLogicException("BizLogic_ERR_4604", 
          "ProcessControl.createIndex()", new Object[] { 
          tableName, columnNames, pt.getName() }, th);
      }
    }
  }

  /**
   * Reloads the template to get its replacement index lists. It returns early when isOpenEdge is
   * true, and that check comes before the replacement-data check, so such a database never gets
   * BizLogic_ERR_2782. It also returns when there is nothing to add or drop.
   */
  public static void updateDataSlotIndexes(long ptid) {
    WFProcess pt = addProcessTemplateToCache(ptid);
    WFProcessReplaceInfo replaceInfo = pt.getReplaceInfo();
    if (SBMDatabase.self().isOpenEdge())
      return;
    if (replaceInfo == null) {
      throw new BizLogicException("BizLogic_ERR_2782", 
        "ProcessControl.createDataSlotIndexes", new Object[] { 
        new Long(ptid) });
    }

    String tableName = pt.getDSTableName();

    List<DataSlotTableIndex> createIndexes = replaceInfo.getaddedIndexes();
    List<DataSlotTableIndex> deleteIndexes = replaceInfo.getremovedIndexes();

    if (((createIndexes == null) || (createIndexes.size() == 0)) && 
      ((deleteIndexes == null) || (deleteIndexes.size() == 0))) {
      return;
    }

    Connection conn = null;
    Statement stmt = null;
    try {
      conn = SBMDatabase.self().getConnection();
      String dropIndexQuery;
      // Drops run before creates, so an index whose name appears in both lists is built again with
      // its new columns without a name clash. Each statement is closed at once, and the single
      // connection is closed at the end.
      if ((deleteIndexes != null) && (deleteIndexes.size() != 0)) {
        for (DataSlotTableIndex deleteIndex : deleteIndexes) {
          String indexName = deleteIndex.getBizLogicIndexName();
          dropIndexQuery = getDropIndexSql(indexName);
          try {
            stmt = conn.createStatement();
            stmt.execute(dropIndexQuery);
          } finally {
            clean(null, stmt, null);
          }
        }

      }

      if ((createIndexes != null) && (createIndexes.size() != 0)) {
        for (DataSlotTableIndex createIndex : createIndexes) {
          String indexName = createIndex.getBizLogicIndexName();
          List<String> columnNames = createIndex.getDataslotNames();

          String createIndexQuery = getCreateIndexSql(tableName, 
            indexName, columnNames);

          try {
            stmt = conn.createStatement();
            stmt.execute(createIndexQuery);
          } finally {
            clean(null, stmt, null);
          }
        }
      }
    }
    catch (Throwable th) {
      throw new BizLogicException("BizLogic_ERR_4824", 
        "ProcessControl.updateDataSlotIndexes()", null, th);
    }
    finally
    {
      clean(null, null, conn);
    }
  }

  /**
   * Wraps the single value in a map, so one-value and many-value updates follow the same path.
   */
  public static void updateGlobalDSValue(Session session, long ptid, String dsName, Object dsValue)
  {
    Map<String, Object> dsValues = new HashMap<>();
    dsValues.put(dsName, dsValue);
    updateGlobalDSValues(session, ptid, dsValues);
  }

  public static void updateGlobalDSValues(Session session, long ptid, Map<String, Object> dsValues)
  {
    WFDataSlotInstance.self().updateGlobalDSValues(session, ptid, dsValues);
  }

  /**
   * The dataslot is resolved from the cached template, which therefore must exist, before its
   * stored global value is read.
   */
  public static Object getGlobalDSValue(Session sess, long ptid, String dsName)
  {
    WFProcess pt = getProcessTemplate(ptid);
    WFDataslot ds = pt.getDataslot(dsName);
    return WFDataSlotInstance.self().getGlobalDSValue(sess, ds);
  }

  public static Map<String, Object> getGlobalDSValues(Session sess, long ptid)
  {
    return WFDataSlotInstance.self().getGlobalDSValues(sess, ptid);
  }

  /**
   * Clears the monitoring state of a template: its wait worksteps, its pending events, which are
   * first kept as invalid ones with a reason, and then the events themselves.
   */
  private static void removeMonitorEventData(String ptName)
  {
    MPService.self().getPersistenceService().removeMonitorWaitWorkstep(ptName);

    Map<String, Object> whereAttributes = new HashMap<>();
    whereAttributes.put("PROCESS_NAME", ptName);
    List<Map<String, Object>> events = MPService.self().getPersistenceService().getEventAttributes(whereAttributes);
    // keep the pending events as invalid ones before removing them
    for (Map<String, Object> eventAttrs : events) {
      eventAttrs.put("REASON", 
        "Event removed as the process template is removed");
      MPService.self().getPersistenceService().storeInvalidEvent(eventAttrs);
    }

    MPService.self().getPersistenceService().removeEvent(ptName);
  }

  /**
   * Counts template rows of monitoring type in the database, not in the cache.
   */
  public static boolean isMonitoringProcessInstalled() {
    if (ProcessTemplateDAO.getPTCount(ProcessType.MONITORING.getId()) > 0L) {
      return true;
    }
    return false;
  }
}
