package com.pelvinor.sbm.bizlogic.server.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizlogic.scheduler.BLScheduler;
import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ProcessTemplateInstallTest;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.smp.scheduler.job.MPJobServiceTest;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLJMSService;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizlogic.util.SessionManager;
import com.pelvinor.sbm.bizlogic.web.listener.BPServerShutDownHook;
import com.pelvinor.sbm.bizlogic.web.util.BLWebUtil;
import com.pelvinor.sbm.util.SBMHomeFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the web app's shutdown hook, which stops the engine, runs last
public class EngineControlTest {

  /** a clustered engine relays suspend/resume over the admin topic to BLServiceMDB; BLAdminMDB's restart of
   * external services (admin queue) resumes the connections a clustered start suspends */
  @Test
  public void clusterControlMessages() throws Exception {
    EngineRun.server();
    BLControl.util.setClustering(true);
    try {
      BLControl.suspend();
      await(() -> BLControl.getServerState() == 6);
      BLControl.resume();
      await(() -> BLControl.getServerState() == 1);
      BLControl.util.suspendConnections();
      HashMap<String, Object> sel = new HashMap<String, Object>(); // as BizLogicCluster.restartExternalServices
      sel.put("CLUSTER_OPERATION", "BL_RESTART_EXTERNAL_SERVICES");
      sel.put("TYPE", "BLADMINMDB");
      sel.put("REPEAT_MSG_COUNT", 1);
      BLJMSService.self().sendMessage("bladminqueue", "", 1, sel);
      await(() -> BLControl.util.getClientAccess());
    } finally {
      BLControl.util.setClustering(false);
    }
  }

  /** the session service's START (as BLControl.startBLMDB sends it) cleans an expired session out */
  @Test
  public void sessionCleanupRemovesExpired() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    assertTrue(SessionManager.self().isSessionExistInCache(s.getID()));
    long timeout = BLControl.util.SESSION_TIMEOUT;
    Thread.sleep(50);
    BLControl.util.SESSION_TIMEOUT = 10; // the session has been idle longer than this
    try {
      HashMap<String, Object> sel = new HashMap<String, Object>();
      sel.put("TYPE", "BLSESSIONMDB");
      sel.put("OPERATION", "START");
      BLJMSService.self().sendMessage("sbmtopic", "", 1, sel);
      await(() -> !SessionManager.self().isSessionExistInCache(s.getID()));
    } finally {
      BLControl.util.SESSION_TIMEOUT = timeout;
    }
  }

  public static final Map<Object, Map> STORE = new HashMap<Object, Map>();

  /** the BO service the template names (a DXSI service class with its CRUD operations) */
  public static class CustomerService {
    public Map create(Map bo) {
      HashMap copy = new HashMap(bo);
      copy.put("id", Long.valueOf(STORE.size() + 7));
      STORE.put(copy.get("id"), copy);
      return copy;
    }

    public Map update(Map bo) {
      STORE.put(bo.get("id"), new HashMap(bo));
      return bo;
    }

    public Map read(Map pk) {
      return STORE.get(pk.get("id"));
    }
  }

  /** an external-BO slot is written through the configured service (its key lands in the key slot) and read back
   * through it */
  @Test
  public void externalBOSlotGoesThroughItsService() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "ExtBO" + System.currentTimeMillis();
    server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name).replace("</Manager>", "</Manager>"
        + "<Dataslot name=\"custId\"><DataType>LONG</DataType><DataValue>0</DataValue></Dataslot>"
        + "<Dataslot name=\"cust\"><DataType>OBJECT</DataType><DataValue>java.util.HashMap</DataValue><Storage>"
        + "<ExternalPersistence providerType=\"DXSI\" transaction=\"NONE\"><PrimaryKey><Key attrName=\"id\" dataSlotName=\"custId\"/>"
        + "<Service name=\"" + CustomerService.class.getName() + "\"><Operation type=\"CREATE\" name=\"create\"/>"
        + "<Operation type=\"UPDATE\" name=\"update\"/><Operation type=\"READ\" name=\"read\"/></Service></PrimaryKey>"
        + "</ExternalPersistence></Storage></Dataslot>"), true);
    ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
    DataSlotSB ds = ((DataSlotSBHome) SBMHomeFactory.self().lookupHome(DataSlotSBHome.class)).create();
    HashMap cust = new HashMap();
    cust.put("name", "Ada");
    ds.setValue(s, pi.getID(), "cust", cust);
    Long id = (Long) ds.getValue(s, pi.getID(), "custId");
    assertEquals("Ada", STORE.get(id).get("name"));
    STORE.get(id).put("name", "Grace"); // changed at the service's side
    assertEquals("Grace", ((Map) ds.getValue(s, pi.getID(), "cust")).get("name"));
  }

  /** the hook the BizLogic web app registers stops the engine and the scheduler it started */
  @Test
  public void webShutdownHookStopsEngine() throws Exception {
    MPJobServiceTest.scheduleJobs(); // the monitoring jobs the scheduler's start needs
    EngineRun.server();
    BLWebUtil.self().startBizLogicScheduler();
    assertTrue(BLScheduler.self().isStarted());
    BPServerShutDownHook.execute();
    assertFalse(BLControl.isServerReady());
    assertFalse(BLScheduler.self().isStarted());
  }

  static void await(Callable<Boolean> c) throws Exception {
    for (int i = 0; i < 100 && !c.call(); i++)
      Thread.sleep(200);
    assertTrue(c.call());
  }
}
