package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.client.BLClientUtil;
import com.pelvinor.sbm.bizlogic.client.command.LoginDialog;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSB;
import com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSBHome;
import com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB;
import com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSBHome;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;

import java.awt.Frame;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Client-side handle for BizLogic Server operations. Every remote failure is rethrown as
 * BizLogicClientException "BizLogic_ERR_3853" by throwEx.
 */
public class BizLogicServer {
  /**
   * This is static, so setResponseTimeout changes the wait for every instance. It is in
   * milliseconds and applies to each node reply.
   */
  public static long timeout = 20000;

  public static final String DEFAULT_USER = "ebms";

  protected String user = null;

  protected String passwd = null;

  protected Session session = null;

  private boolean dialogShown = false;

  /**
   * -1 means all nodes. init changes it only in cluster mode.
   */
  protected int nodeCount = -1;

  protected boolean clustering = false;

  private HashMap serverInfo = null;

  protected boolean cancelled = false;

  private BLServer blserver = null;

  /**
   * Create a BizLogicServer object with specified user and password
   * 
   * @param user username to connect
   * @param passwd password
   */
  public BizLogicServer(String user, String passwd) {
    validateUser(user, passwd);
    this.user = user;
    this.passwd = passwd;
    init(-1);
  }

  /**
   * Creates a BizLogicServer object and connects to the server
   * 
   * @param showDialog to show the dialog box to enter the username and password
   */
  public BizLogicServer(boolean showDialog) {
    /*
     * If showDialog is true, the constructor will prompt for the user and password. Otherwise, guest/password should
     * be automatically picked.
     */
    if (showDialog) {
      // to display login window if user has not provided userid/passwd
      loginFrame("Connect to BizLogic Server");
      // On cancel the constructor returns before init, so blserver stays null.
      if (isCancelled())
        return;
    } else {
      user = SBMUtil.self().getGuestUser();
      passwd = SBMUtil.self().getGuestPasswd();
    }
    validateUser(user, passwd);
    init(-1);
  }

  /** create BizLogic object with given session (if session is alive and user have permission) */
  public BizLogicServer(Session sess) {
    if (!isValidSession(sess)) {
      throw new BizLogicClientException("BizLogic_ERR_3854");
    }
    user = sess.getUser();
    session = sess;
    init(-1);
  }

  /**
   * Used by BizLogicCluster, whose constructors do their own validation and init.
   */
  protected BizLogicServer() {}

  /**
   * Start BizLogic Server<br>
   * 
   * @return - Server<->INFO
   */
  public Map start() {
    if (passwd == null) {
      throw new BizLogicClientException("BizLogic_ERR_3855");
    }
    HashMap blInfo = new HashMap(2);
    BLConstants.single();
    try {
      // If the server is already running, only the message is returned and start is not called
      // again.
      if (BLClientUtil.isBizlogicRunning()) {
        blInfo.put("SERVER_MSG", "BizLogic Server is already started");
        return blInfo;
      }
      // This uses the field set by init rather than getBizLogicRef.
      blserver.start(user, passwd);
      blInfo = getBizLogicRef().getInfo(getSession());
    } catch (Throwable th) {
      throwEx(th);
    }
    BLConstants.single();
    blInfo.put("SERVER_MSG", "BizLogic Server is started");
    return blInfo;
  }

  /** Stop BizLogic Server(s) */
  public Map shutdown() {
    HashMap blInfo = new HashMap(2);
    // Nothing is sent when the server is not running.
    if (!BLClientUtil.isBizlogicRunning()) {
      BLConstants.single();
      blInfo.put("SERVER_MSG", "BizLogic Server is already stopped");
      return blInfo;
    }
    return shutdown(getSession());
  }

  public Map shutdown(Session ses) {
    BLConstants.single();
    HashMap blInfo = null;
    try {
      // Info is read before shutdown so that SERVER_ID is still available. The returned map holds
      // the message and SERVER_ID mapped to the local host.
      blInfo = getBizLogicRef().getInfo(ses);
      getBizLogicRef().shutdown(ses);
    } catch (Throwable th) {
      throwEx(th);
    }
    String id = null;
    if (blInfo != null)
      id = (String) blInfo.get("SERVER_ID");
    blInfo = new HashMap(2);
    blInfo.put("SERVER_MSG", "BizLogic Server is stopped");
    if (id != null)
      blInfo.put(id, SBMUtil.getHost());
    return blInfo;
  }

  public static boolean isCluster() {
    return ServiceLocator.self().isCluster();
  }

  public HashMap getInfo() {
    try {
      serverInfo = getBizLogicRef().getInfo(getSession());
    } catch (Throwable th) {
      throwEx(th);
    }
    // In a cluster a null info is returned as is. Only a single server treats it as an error.
    if (!isCluster() && (serverInfo == null)) {
      throw new BizLogicClientException("BizLogic_ERR_3856");
    }
    return serverInfo;
  }

  /**
   * Specifies the maximum waiting time for getting response from BizLogic Server(s)
   * 
   * @param to time-out in milliseconds
   */
  public void setResponseTimeout(long to) {
    timeout = to;
  }

  public static BizLogicServer getInstance(String user, String passwd) {
    if (isCluster()) {
      // Without an explicit count, the cluster size comes from ServiceLocator.
      return getInstance(user, passwd, ServiceLocator.self().getNodeCount());
    } else {
      return new BizLogicServer(user, passwd);
    }
  }

  public static BizLogicServer getInstance(String user, String passwd, int nodeCount) {
    if (isCluster()) {
      return new BizLogicCluster(user, passwd, nodeCount);
    } else {
      return new BizLogicServer(user, passwd);
    }
  }

  public final boolean isCancelled() {
    return cancelled;
  }

  protected final void validateUser(String user, String passwd) {
    // Null or empty values are rejected locally, each with its own code, before any remote call.
    if ((user == null) || ("".equals(user))) {
      throw new BizLogicClientException("BizLogic_ERR_3857");
    }
    if ((passwd == null) || ("".equals(passwd))) {
      throw new BizLogicClientException("BizLogic_ERR_3858");
    }
    boolean valid = false;
    try {
      // Any failure here, including a rejected login, surfaces as BizLogic_ERR_3853 from throwEx.
      getBizLogicRef().validateUser(user, passwd);
      valid = true;
    } catch (Throwable th) {
      throwEx(th);
    }
    if (!valid) {
      throw new BizLogicClientException("BizLogic_ERR_3859");
    }
  }

  protected Session getSession() {
    // The session is created lazily once and reused. An object built from a Session already has
    // one, so the password check applies only to objects built from credentials.
    if (session == null) {
      synchronized (this) {
        if (session == null) {
          if (passwd == null) {
            throw new BizLogicClientException("BizLogic_ERR_3860");
          }
          try {
            session = getBizLogicRef().connect(user, passwd);
          } catch (Throwable th) {
            throwEx(th);
          }
        }
      }
    }
    return session;
  }

  protected final void init(int nodeCount) {
    if (isCluster()) {
      // -1 means all nodes of the cluster
      if ((nodeCount <= 0) && (nodeCount != -1)) {
        throw new BizLogicClientException("BizLogic_ERR_3861");
      }
      this.nodeCount = nodeCount;
    }
    // The lookup happens here so that an unreachable server fails the constructor rather than a
    // later call.
    getBizLogicRef();
  }

  protected BLServer getBizLogicRef() {
    if (blserver == null) {
      synchronized (this) {
        if (blserver == null) {
          try {
            // This reference is looked up once and cached. getBizStoreRef and getMConsoleRef
            // create a new bean on every call.
            BLServerHome blhome = (BLServerHome) SBMHomeFactory.self().lookupHome(BLServerHome.class);
            blserver = blhome.create();
          } catch (Throwable th) {
            throwEx(th);
          }
        }
      }
    }
    return blserver;
  }

  /**
   * This method will return reference of BizStoreSB
   * 
   * @return BizStoreSB
   */
  protected BizStoreSB getBizStoreRef() {
    BizStoreSB bizStoreRef = null;
    try {
      BizStoreSBHome bizStoreSBHome = (BizStoreSBHome) SBMHomeFactory.self().lookupHome(BizStoreSBHome.class);
      bizStoreRef = bizStoreSBHome.create();
    } catch (Throwable th) {
      throwEx(th);
    }
    return bizStoreRef;
  }

  /**
   * This method will return reference of MConsoleSB
   * 
   * @return MConsoleSB
   */
  protected MConsoleSB getMConsoleRef() {
    MConsoleSB mConsoleRef = null;
    try {
        MConsoleSBHome mConsoleSBHome = (MConsoleSBHome)SBMHomeFactory.self().lookupHome(MConsoleSBHome.class); 
        mConsoleRef = mConsoleSBHome.create();
    } catch (Throwable th) {
        throwEx(th);
    }
    return mConsoleRef;
  }

  protected final void loginFrame(String title) {
    LoginDialog loginDialog = null;
    Frame owner = new Frame();
    // The first time, the dialog is shown, brought to the front, disposed, then made modal and
    // shown again, so the call waits for the user. Later calls show it once.
    if (!dialogShown) {
      loginDialog = new LoginDialog(owner, title, user, false);
      loginDialog.show();
      loginDialog.toFront();
      loginDialog.dispose();
      loginDialog.setModal(true);
      loginDialog.show();
      dialogShown = true;
    } else {
      loginDialog = new LoginDialog(owner, title, user, true);
      loginDialog.show();
    }
    // On cancel, user and passwd keep their previous values, so callers must check isCancelled.
    if (loginDialog.isCancelled()) {
      cancelled = true;
      owner.dispose();
      return;
    }
    user = loginDialog.username();
    passwd = loginDialog.password();
    owner.dispose();
  }

  /**
   * create a BizLogic session object for the logged user
   * 
   * @return - a Session object
   */
  public Session createSession() {
    // Unlike getSession, each call opens a new session, which the caller must close with
    // closeSession.
    if (passwd == null) {
      throw new BizLogicClientException("BizLogic_ERR_3855");
    }
    Session sess = null;
    try {
      sess = getBizLogicRef().connect(user, passwd);
    } catch (Throwable th) {
      throwEx(th);
    }
    return sess;
  }

  /**
   * close Bizlogic session
   * 
   * @param ses - Session to be closed
   */
  public void closeSession(Session ses) {
    if (ses == null) {
      throw new BizLogicClientException("BizLogic_ERR_3851");
    }
    try {
      getBizLogicRef().disConnect(ses);
    } catch (Throwable th) {
      throwEx(th);
    }
  }

  /**
   * method to check if session is valid (not timeout)
   * 
   * @return Returns "true" if the session is valid
   */
  public final boolean isValidSession(Session ses) {
    // A null session is an error here, not an invalid session.
    if (ses == null) {
      throw new BizLogicClientException("BizLogic_ERR_3851");
    }
    try {
      return getBizLogicRef().isSessionValid(ses);
    } catch (Throwable th) {
      throwEx(th);
    }
    return false;
  }

  /** Suspends current BizLogic Server(appears to be shutdown to client) */
  public void suspend() {
    try {
      getBizLogicRef().suspend(getSession());
    } catch (Throwable th) {
      throwEx(th);
    }
  }

  /** Resumes BizLogic Server */
  public void resume() {
    // resume and resumeConnections log in with the user and password instead of using a session.
    if (passwd == null) {
      throw new BizLogicClientException("BizLogic_ERR_3855");
    }
    try {
      getBizLogicRef().resume(user, passwd);
    } catch (Throwable th) {
      throwEx(th);
    }
  }

  /** Suspends all the external connections to BizStore */
  public void suspendConnections() {
    try {
      getBizLogicRef().suspendConnections(getSession());
    } catch (Throwable th) {
      throwEx(th);
    }
  }

  /** Resumes all the connections to BizStore */
  public void resumeConnections() {
    if (passwd == null) {
      throw new BizLogicClientException("BizLogic_ERR_3855");
    }
    try {
      getBizLogicRef().resumeConnections(user, passwd);
    } catch (Throwable th) {
      throwEx(th);
    }
  }

  /**
   * This method returns the version of BizLogic Server.
   * 
   * @return version of BizLogic Server.
   */
  public String getVersion() {
    String version = null;
    try {
      version = getBizLogicRef().getVersion(getSession());
    } catch (Throwable th) {
      throwEx(th);
    }
    return version;
  }

  /**
   * Pings the BizLogic Server and returns true if its reachable.
   * 
   * @return true, if the BizLogic Server is reachable
   */
  public boolean ping() {
    try {
      return getBizLogicRef().ping();
    } catch (Throwable th) {
      throwEx(th);
    }
    return false;
  }

  public Date getStartTime() {
    Date startTime = (Date) getInfo().get("StartTime");
    return startTime;
  }

  public String getState() {
    int state = -1;
    try {
      state = getBizLogicRef().getServerState();
    } catch (Throwable th) {
      throwEx(th);
    }
    // Only 0, 1 and 6 are known states; any other code gives "Not known".
    if (state == 0) {
      return "Not Running";
    } else if (state == 1) {
      return "Running";
    } else if (state == 6) {
      return "Suspended";
    } else {
      return "Not known";
    }
  }

  /**
   * Refresh Parameters/JNDI properties
   * 
   * @param type what to refresh
   */
  public void refresh(String type) {
    try {
      // This uses the session from getSession, creating it if needed.
      getBizLogicRef().refresh(getSession(), type);
    } catch (Throwable th) {
      throwEx(th);
    }
  }

  protected void throwEx(Throwable ex) throws BizLogicClientException {
    // This always throws, so the return after a catch in its callers only satisfies the compiler.
    throw new BizLogicClientException("BizLogic_ERR_3853", null, ex);
  }

}
