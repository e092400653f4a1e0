package com.pelvinor.sbm.bizlogic.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.SessionAdapter;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;

import org.junit.Test;

/** the other ways an adapter step is run: BLAdapterCTMDB, BLEnterpriseAdapterMDB, EPAdapterSBBean */
public class EnterpriseAdapterTest {
  static volatile String by = "";

  static String stack() {
    return Arrays.toString(new Throwable().getStackTrace());
  }

  public static class Mark {
    public void run() {
      by = stack();
    }
  }

  /** an external application's EJB, named by a jndi:// performer */
  public interface EPHome extends EJBHome {
    EP create() throws java.rmi.RemoteException, javax.ejb.CreateException;
  }

  public interface EP extends EJBObject {
    void run() throws java.rmi.RemoteException;
  }

  public static class EPBean extends SessionAdapter {
    public void ejbCreate() {
      by = stack();
    }

    public void run() {
      by += "EP.run";
    }
  }

  /** runs Start -> Call (the adapter step) -> After; true when the instance reached After */
  static boolean run(String performer, String extra) throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    by = "";
    String name = "EA" + System.nanoTime();
    String xml = "<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
        + new File("common/processtemplates/processTemplate.dtd").toURI() + "\">\n"
        + "<Process name=\"" + name + "\"><Application name=\"" + name + "\"/><Manager>ebms</Manager>"
        + "<AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS>"
        + "<ExternalWS name=\"Call\"><Performer>" + performer + "</Performer><PerformBy>run</PerformBy>"
        + "<ClosedConnection>true</ClosedConnection><InlineExecution>false</InlineExecution>" + extra + "</ExternalWS>"
        + "<AtomicWS name=\"After\"><AtomicType>ACTIVITY</AtomicType><Performer>ebms</Performer></AtomicWS>"
        + "<AtomicWS name=\"End\"><AtomicType>END</AtomicType></AtomicWS>"
        + "<Link name=\"L1\"><Source>Start</Source><Target>Call</Target></Link>"
        + "<Link name=\"L2\"><Source>Call</Source><Target>After</Target></Link>"
        + "<Link name=\"L3\"><Source>After</Source><Target>End</Target></Link></Process>\n";
    ProcessTemplate pt = server.createProcessTemplate(s, xml, true);
    try {
      ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
      WorkItemList l = pi.getWorkItemList();
      for (int i = 0; i < 60 && l.list.isEmpty(); i++) {
        Thread.sleep(250);
        l = pi.getWorkItemList();
      }
      boolean after = l.list.size() == 1 && "After".equals(((WorkItem) l.list.get(0)).getWorkStepName());
      pi.remove();
      return after;
    } finally {
      pt.remove();
    }
  }

  /** with the adapter channel pointed at the CT queue, BLAdapterCTMDB runs the step in the container's transaction */
  @Test
  public void adapterStepThroughContainerTransactionMDB() throws Exception {
    EngineRun.server();
    final EPHandler ep = BLControl.util.epHandler;
    BLControl.util.epHandler = new EPHandler() {
      public void start() {
      }

      public void notify(Map m, String n) throws com.pelvinor.sbm.bizlogic.util.BizLogicAppException {
        ep.notify(m, "adapterct");
      }

      public void close() {
      }
    };
    try {
      assertTrue(run(Mark.class.getName(), ""));
      assertTrue(by.contains("BLAdapterCTMDB") && by.contains("executeUsingCT"));
    } finally {
      BLControl.util.epHandler = ep;
    }
  }

  /** an enterprise adapter step goes to BLEnterpriseAdapterMDB, which calls the enterprise engine for the b2b:// performer */
  @Test
  public void enterpriseAdapterStep() throws Exception {
    EngineRun.server();
    EEManager ee = BLControl.util.EE;
    BLControl.util.EE = new EEManagerImpl() {
      public Hashtable callRemoteEP(String ch, String rcv, String ws, String pp, String ep, Hashtable in, String pb, Hashtable out) {
        by = ch + "/" + ep + "/" + pb + stack();
        return new Hashtable();
      }
    };
    try {
      assertTrue(run("b2b://partner/Orders", "<AdapterType>enterprise</AdapterType>"));
      assertTrue(by, by.startsWith("partner/Orders/run") && by.contains("BLEnterpriseAdapterMDB"));
    } finally {
      BLControl.util.EE = ee;
    }
  }

  /** a jndi:// performer is created through the EPAdapterSB bean (bizlogic.ep.adapter.use, on by default) */
  @Test
  public void jndiPerformerThroughEPAdapterBean() throws Exception {
    EngineRun.server();
    String p = EnterpriseAdapterTest.class.getName() + "$EP";
    apphost.Ejb.deploy(new ByteArrayInputStream(("<ejb-jar><enterprise-beans><session><ejb-name>EATestEP</ejb-name><home>"
        + p + "Home</home><remote>" + p + "</remote><ejb-class>" + p + "Bean</ejb-class><session-type>Stateless</session-type>"
        + "</session></enterprise-beans></ejb-jar>").getBytes()), "", "", new ArrayList<String>());
    assertTrue(BLControl.util.useEPAdapter);
    assertTrue(run("jndi://$DEFAULT/" + p + "Home", ""));
    assertTrue(by, by.contains("EPAdapterSBBean.connect") && by.endsWith("EP.run"));
  }
}
