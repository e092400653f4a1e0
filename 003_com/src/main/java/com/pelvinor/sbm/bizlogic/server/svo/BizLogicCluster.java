/*
 * Drives a cluster of BizLogic nodes over JMS. start, shutdown and addNode broadcast a cluster
 * operation on the admin topic, then collect replies filtered by TYPE = 'BIZLOGICSERVER', keyed by
 * host. On start, the replies set the shared started and failed flags. These decide whether to
 * throw, restart external services or resume connections, and only then are BizStore, the optional
 * Management Console and four MDB services started, in that order. A nodeCount of -1 means no
 * replies are awaited, and a fixed pause is used instead. The console flag is read lazily, once
 * per instance, from bizlogic.conf.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSB;
import com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLJMSService;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;

public class BizLogicCluster extends BizLogicServer {
  /**
   * Gates printMessage, so setPrintStatus(false) silences progress logging without changing
   * behaviour.
   */
  private boolean printStatus = true;

  /**
   * Set only by checkNodeResponses and reset on each call, so it reflects the most recent start
   * attempt.
   */
  private boolean started = false;

  private boolean failed = false;

  // this will hold the value for bizlogic.start.mconsole property
  private Boolean startMConsole = null;

  /**
   * Matched as a substring of each node's reply text, not as a whole word.
   */
  private static final String ALREADY = "already";

  private static final String FAILED = "failed";

  private static final String BL_CONF_FILE = "bizlogic.conf";

  private static final String START_MCONSOLE = "bizlogic.start.mconsole";

  /**
   * Passing -1 makes waitForResponse false, so this object never collects node replies.
   */
  public BizLogicCluster(String user, String passwd) {
    this(user, passwd, -1);
  }

  public BizLogicCluster(int nodeCount) {
    // to display login window if user has not provided userid/passwd
    loginFrame("Enter user details...");
    // user and passwd here are the fields that loginFrame filled from the dialog.
    validateUser(user, passwd);
    init(nodeCount);
  }

  public BizLogicCluster(String user, String passwd, int nodeCount) {
    // Validates the arguments before they are stored; init then rejects a nodeCount that is
    // neither positive nor -1 in cluster mode.
    validateUser(user, passwd);
    this.user = user;
    this.passwd = passwd;
    init(nodeCount);
  }

  public BizLogicCluster(int nodeCount, boolean showDialog) {
    /*
     * If showDialog is true, the constructor will prompt for the user and password.
     * Otherwise, guest/password should be automatically picked.
     */
    if (showDialog) {
      // to display login window if user has not provided userid/passwd
      loginFrame("Enter user details...");
      // Returning early skips validation and init, so callers must check isCancelled before using
      // the object.
      if (isCancelled())
        return;
    } else {
      user = SBMUtil.self().getGuestUser();
      passwd = SBMUtil.self().getGuestPasswd();
    }
    validateUser(user, passwd);
    init(nodeCount);
  }

  /** create BizLogic cluster object with given session (if session is alive and user have permission) */
  public BizLogicCluster(Session sess, int nodeCount) {
    if (!isValidSession(sess)) {
      throw new BizLogicClientException("BizLogic_ERR_3854");
    }
    // passwd stays null, so start on an object built this way throws BizLogic_ERR_3855 in
    // startServers.
    user = sess.getUser();
    session = sess;
    init(nodeCount);
  }

  /**
   * Start BizLogic Server<br>
   * 
   * @return - Server<->INFO
   */
  @Override
  public Map<String, String> start() {
    BLConstants.single();
    return startServers("BL_START", nodeCount);
  }

  /** Stop BizLogic Server(s) */
  @Override
  public Map<String, String> shutdown() {
    BLConstants.single();
    // Replies to BL_STOP are collected but not checked for failures.
    notifyClusterNodes("BL_STOP");
    Map<String, String> blInfo = getNodeResponses(nodeCount);
    if (isStartMConsole()) {
        stopMConsole();
    }
    return blInfo;
  }

  /**
   * Add node(s)
   * 
   * @param nodecnt - new number of nodes to be added
   * @return - Server<->INFO of new nodes added
   */
  public Map<String, String> addNode(int nodecnt) {
    BLConstants.single();
    notifyClusterNodes("BL_ADDNODE");
    // Waits for nodecnt replies, and the broadcast carries the nodeCount from before the
    // increment.
    Map<String, String> blInfo = getNodeResponses(nodecnt);
    // Grows by the hosts that actually replied, not by nodecnt: with 3 nodes, nodecnt 2 and one
    // reply, nodeCount becomes 4. When nodeCount is -1, no replies are read, so it stays -1.
    nodeCount += blInfo.size();

    // start BizStore in new nodes
    startBizStore();
    // start Management Console in new nodes
    if (isStartMConsole()) {
        startMConsole();
    }

    // start BL services
    startBLServices();

    return blInfo;
  }

  public int getNodeCount() {
    return nodeCount;
  }

  public void setPrintStatus(boolean status) {
    printStatus = status;
  }

  private Map<String, String> startServers(String startCmd, int nodecnt) {
    // The password is needed because BizStore and the console are started with user and passwd.
    if (passwd == null) {
      throw new BizLogicClientException("BizLogic_ERR_3855");
    }

    // request all nodes in cluster to start BizLogic
    notifyClusterNodes(startCmd);

    // Keyed by host, so a second reply from the same host overwrites the first.
    HashMap<String, String> map = getNodeResponses(nodecnt);
    checkNodeResponses(map);
    if (isAllNodeFailed()) {
      throw new BizLogicClientException("BizLogic_ERR_3862");
    }
    // If no node reported being already started, this is treated as a fresh start and external
    // services are restarted; otherwise connections are resumed across the cluster.
    if (!isAnyNodeStarted()) {
      restartExternalServices();
    }
    else {
      resumeConnectionsCluster();
    }

    // start BizStore in all nodes
    startBizStore();
    // start Management Console in all nodes
    if (isStartMConsole()) {
        startMConsole();
    }

    // start BL services
    startBLServices();

    return map;
  }
  
  /** start BizStore in all nodes */
  private void startBizStore() {
    printMessage("Starting BizStore service...");
    BizStoreSB bizStoreSB = getBizStoreRef();
    try {
      bizStoreSB.start(user, passwd);
    }
    catch (Throwable th) {
      // throwEx always throws, so a BizStore failure stops the console and BL services from being
      // started.
      throwEx(th);
    }
  }

  /** start MConsole in all nodes */
  private void startMConsole() {
    printMessage("Starting Management Console service...");
    MConsoleSB mconsoleSB = getMConsoleRef();
    try {
        mconsoleSB.start(user, passwd);
    }
    catch (Throwable th) {
        throwEx(th);
    }
  }
  
  /** stop MConsole in all nodes */
  private void stopMConsole() {
    printMessage("Stopping Management Console service...");
    MConsoleSB mconsoleSB = getMConsoleRef();
    try {
        mconsoleSB.stop(user, passwd);
    }
    catch (Throwable th) {
        throwEx(th);
    }
  }

  // if none of the nodes were started this method asks BL to restart the external services
  private void restartExternalServices() {
    BLConstants.single();
    HashMap<String, Object> selectors = new HashMap<String, Object>();

    // Goes to bladminqueue with REPEAT_MSG_COUNT 1, unlike the broadcasts, which use bladmintopic.
    selectors.put("CLUSTER_OPERATION", "BL_RESTART_EXTERNAL_SERVICES");
    selectors.put("TYPE", "BLADMINMDB");
    selectors.put("REPEAT_MSG_COUNT", 1);

    sendJMSMessage("bladminqueue", "", BLJMSService.TEXT_MESSAGE, selectors);
  }

  private void resumeConnectionsCluster() {
    BLConstants.single();
    HashMap<String, Object> selectors = new HashMap<String, Object>();

    selectors.put("CLUSTER_OPERATION", "BL_RESUME_CONNECTIONS");
    selectors.put("TYPE", "BLSERVICEMDB");

    sendJMSMessage("bladmintopic", "", BLJMSService.TEXT_MESSAGE, selectors);
  }

  /** start the session, resume workstep, check due and email services */
  private void startBLServices() {
    BLConstants.single();
    printMessage("Starting Session service...");
    // Each service is started by its own message; a send failure throws and leaves any later
    // services unstarted.
    startBLService("BLSESSIONMDB", "START");
    printMessage("Starting Resume Workstep service...");
    startBLService("BLRESUMEWSMDB", "START");
    printMessage("Starting Check Due service...");
    startBLService("BLCHECKDUEMDB", "START");
    printMessage("Starting Email service...");
    startBLService("BLEMAILMDB", "START");
  }

  /** start service */
  private void startBLService(String mdbName, String operation) {
    HashMap<String, Object> selectors = new HashMap<String, Object>();
    selectors.put("OPERATION", operation);
    // TYPE names the target MDB, and listeners select on it, as getNodeResponses does with its
    // TYPE filter.
    selectors.put("TYPE", mdbName);
    sendJMSMessage("sbmtopic", "", BLJMSService.TEXT_MESSAGE, selectors);
  }

  private void sendJMSMessage(String destination, Object msg, int msgType, HashMap<String, Object> selectors) {
    try {
      BLJMSService.self().sendMessage(destination, msg, msgType, selectors);
    }
    catch (Throwable th) {
      throwEx(th);
    }
  }

  // all the nodes in cluster can response to BL_normal or BL_addnode
  private void notifyClusterNodes(String cmd) {
    javax.jms.Session sess = null;
    BLConstants.single();

    Connection conn = null;
    try {
      // A connection and session are opened per call and released in the finally block.
      conn = BLJMSService.self().getConnection("bladmintopic");
      sess = BLJMSService.self().createSession(conn);
      Destination dest = BLJMSService.self().lookupChannelDestination("bladmintopic");
      HashMap<String, Object> selectors = new HashMap<String, Object>();
      selectors.put("CLUSTER_OPERATION", cmd);
      selectors.put("TYPE", "BLSERVICEMDB");
      // Sent as text, so -1 reaches the nodes as "-1".
      selectors.put("NODECOUNT", "" + nodeCount);

      Message msg = BLJMSService.self().createMessage(sess, BLJMSService.TEXT_MESSAGE, "", selectors);
      // A reply destination, which is the same admin topic, is attached only when a positive node
      // count is set.
      if (nodeCount > 0) {
        msg.setJMSReplyTo(dest);
      }
      BLJMSService.self().sendMessage(dest, msg);
    }
    catch (Throwable th) {
      throwEx(th);
    }
    finally {
      try {
        if (sess != null) {
          sess.close();
        }
      }
      catch (JMSException jmse) {/* ignore */
      }
      // Runs even when closing the session throws, so the connection is still released.
      BLJMSService.self().closeConnection(conn);
    }
  }

  private HashMap<String, String> getNodeResponses(int count) {
    HashMap<String, String> map = new HashMap<String, String>(5);
    BLConstants.single();

    // With nodeCount -1, it sleeps 30000 ms and returns an empty map. checkNodeResponses then sets
    // neither flag, so startServers takes the external-services restart path.
    if (!waitForResponse()) {
      try {
        // no responses are awaited; give the nodes some time instead
        Thread.sleep(60000L / 2L);
      }
      catch (InterruptedException ie) {
        throwEx(ie);
      }
      return map;
    }
    javax.jms.Session sess = null;
    MessageConsumer consumer = null;

    Connection conn = null;
    try {
      // variables for JMS Consumer
      String destination = "bladmintopic";
      String selector = "TYPE = 'BIZLOGICSERVER'";
      // JMS Consumer
      BLJMSService service = BLJMSService.self();
      conn = service.getConnection("bladmintopic");
      sess = service.createSession(conn);
      Destination dest = service.lookupChannelDestination(destination);
      // The false argument is JMS noLocal, so messages published on this connection are not
      // filtered out.
      consumer = sess.createConsumer(dest, selector, false);

      // Reads at most count messages, and each receive waits up to the static timeout, which
      // defaults to 20000 ms and is shared by every instance. A timed-out receive still uses up an
      // iteration, so 3 silent nodes take about 60 s.
      for (int i = 0; i < count; ++i) {
        Message msg = consumer.receive(timeout);
        if (msg != null) {
          String host = msg.getStringProperty("SERVER_HOST");
          String serverName = msg.getStringProperty("SERVER_NAME");
          String desc = msg.getStringProperty("SERVER_MSG");
          // Replies without a host or a message are logged but left out of the map.
          if ((desc != null) && (host != null)) {
            map.put(host, desc);
          }
          printMessage("Received response: " + host + '(' + serverName + ')' + ": " + desc);
        }
      }
    }
    catch (Throwable th) {
      throwEx(th);
    }
    finally {
      try {
        if (consumer != null) {
          consumer.close();
        }
      }
      catch (JMSException jmse) {/* ignore */
      }
      BLJMSService.self().closeConnection(conn);
    }
    return map;
  }

  private boolean waitForResponse() {
    return (nodeCount != -1);
  }

  private void printMessage(String msg) {
    if (printStatus) {
      LoggerUtil.logSOP(msg);
    }
  }

  private void checkNodeResponses(Map<String, String> map) {
    // Reset first so that an earlier start attempt cannot leak into this result.
    started = false;
    failed = false;
    int failcnt = 0;
    Object[] elements = map.values().toArray();
    for (int i = 0; i < elements.length; i++) // check all responses for msg "xxxx (already) started"
    {
      String value = (String) elements[i];
      if (value != null) {
        // indexOf > 0 needs the word after the first character, so "BizLogic Server is already
        // started" matches but text beginning with "already" does not. The first match ends the
        // scan.
        if (value.indexOf(ALREADY) > 0)
        {
          started = true;
          break;
        }
        else if (value.indexOf(FAILED) > 0) {
          ++failcnt;
        }
      }
    }
    // True only when at least one reply exists and every reply contained "failed": 3 of 3 sets it,
    // 2 of 3 does not, and an empty map never does.
    if ((elements.length > 0) && (failcnt == elements.length)) {
      failed = true;
    }
  }

  private boolean isAnyNodeStarted() {
    return started;
  }

  private boolean isAllNodeFailed() {
    return failed;
  }

  /**
   * This method returns value for bizlogic.start.mconsole property
   * 
   * @return boolean
   */
  private boolean isStartMConsole() {
      // Loaded once per instance; a read failure is rethrown unchecked and leaves the field null,
      // so the next call tries again.
      if (startMConsole == null) {
          synchronized (this) {
              if (startMConsole == null) {
                  Properties prop = null;
                  try {
                      prop = ResourceUtil.getPropertyObject(BL_CONF_FILE);
                  } catch (IOException ioe) {
                      throw new RuntimeException("Caught an Exception while " + "reading " + BL_CONF_FILE, ioe);
                  }
                  String strStartMConsole = prop.getProperty(START_MCONSOLE);
                  if (SBMUtil.isValidProperty(strStartMConsole)) {
                      // parseBoolean yields true only for "true", ignoring case; any other valid
                      // text turns the console off.
                      startMConsole = Boolean.parseBoolean(strStartMConsole.trim());
                  }
                  else {
                      // default value for this property is false
                      startMConsole = Boolean.FALSE;
                  }
              }
          }
      }
      return startMConsole;
  }

}
