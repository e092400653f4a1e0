/*
 * Serves as the caller's entry point to the query service: it holds the caller identity, either a
 * Session or a validated user name, and hands out one lazily created query object per kind, each
 * built with this service. Static init sets up QSUtil once and registers a shutdown hook that
 * calls clean. clean clears the initialized flag so init can run again, and refresh fails unless
 * init has run. The QS getters require a session, while getEvent and the BS getters do not.
 * Whether the user may see all instances is computed once and cached until the session changes.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.BSProcessInstance;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.BSProcessNotes;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.BSWorkItem;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.BSWorkStepInstance;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;

import javax.sql.DataSource;

public class QueryService {	
  /**
   * These values equal the literals the getters pass to validateBralaVik as the API name.
   */
  private static final String QSPROCESSINSTANCE = "QSPROCESSINSTANCE";
  private static final String QSWORKSTEPINSTANCE = "QSWORKSTEPINSTANCE";
  private static final String QSWORKITEM = "QSWORKITEM";
  private static final String QSCWORKITEM = "QSCWORKITEM";
  private static final String QSPROCESSNOTES = "QSPROCESSNOTES";
  /**
   * Set by both constructors; validate depends on it.
   */
  private boolean authenticated = false;
  private long start_time = 0L;
  private Session session = null;
  private String user = null;
  private QSProcessNotes qsnotes = null;
  private QSCWorkItem qscwi = null;
  private QSWorkItem qswi = null;
  private QSWorkStepInstance qswsi = null;
  private QSProcessInstance qspi = null;
  private QSEvent qsevent = null;
  private BSProcessInstance bspi = null;
  private BSWorkStepInstance bswsi = null;
  private BSWorkItem bswi = null;
  private BSProcessNotes bsNotes = null;

  /**
   * Shared by all instances and changed only inside the synchronized static init and clean.
   */
  private static boolean initialized = false;
  private static QSExitHook exithook = null;
  /**
   * Null means not yet computed; setSession resets it because the answer depends on the user.
   */
  private Boolean hasPermissionForAllPi = null;

  /**
   * Repeated calls do nothing until clean resets the flag; a later init then registers a new hook
   * and replaces exithook.
   */
  public static synchronized void init()
  {
    if (!(initialized)) {
      QSUtil.init();

      exithook = new QSExitHook();
      Runtime runTime = Runtime.getRuntime();
      runTime.addShutdownHook(exithook);

      initialized = true;
    }
  }

  /**
   * A null session is reported as QS_Msg_023; the session is accepted without any credential
   * check.
   */
  public QueryService(Session sess)
  {
    if (sess == null) {
      QSExceptionGenerator.generate("QS_Msg_023", "QueryService(sess)");
    }

    // This check is unsynchronized, but init repeats it under its lock, so at most one setup runs.
    if (!(initialized)) {
      init();
    }
    try {
      this.session = sess;
      this.authenticated = true;
      this.start_time = System.currentTimeMillis();
    } catch (QSException qsex) {
      throw qsex;
    } catch (Exception err) {
      QSExceptionGenerator.generate("QS_Msg_001", "QueryService()", err, new Object[0]);
    }
  }

  /**
   * Credentials are checked against UserManager. The session stays null, so the QS getters are
   * rejected until setSession is called.
   */
  public QueryService(String user, String passwd) {
    if (!(validateUser(user, passwd))) {
      QSExceptionGenerator.generate("QS_Msg_029", "QueryService(user, pswd)");
    }

    if (!(initialized)) {
      init();
    }
    try {
      this.user = user;
      this.authenticated = true;
      this.start_time = System.currentTimeMillis();
    } catch (QSException qsex) {
      throw qsex;
    } catch (Exception err) {
      QSExceptionGenerator.generate("QS_Msg_001", "QueryService()", err, new Object[0]);
    }
  }

  public void setSession(Session sess) {
    this.session = sess;
    this.hasPermissionForAllPi = null;
  }

  public Session getSession()
  {
    return this.session;
  }

  /**
   * The session's user takes priority over the stored name; when QSUtil reports case-insensitive
   * mode, the name is lowercased, e.g. "Jdoe" becomes "jdoe".
   */
  public String getUser()
  {
    if (QSUtil.self().isCaseSensitive()) {
       if (this.session != null)
      return this.session.getUser();
		
       return this.user;
     } 
   
    if (this.session != null) {
     return this.session.getUser().toLowerCase();
    }
    return this.user.toLowerCase();
  }

  /**
   * Checks the session first, then creates the item once and reuses it on later calls.
   */
  public QSWorkItem getWorkItem()
  {
    validateBralaVik("QSWORKITEM");

    if (this.qswi == null) {
      this.qswi = new QSWorkItem(this);
    }
    return this.qswi;
  }

  public QSWorkStepInstance getWorkStepInstance() {
    validateBralaVik("QSWORKSTEPINSTANCE");

    if (this.qswsi == null) {
      this.qswsi = new QSWorkStepInstance(this);
    }
    return this.qswsi;
  }

  public QSProcessInstance getProcessInstance()
  {
    validateBralaVik("QSPROCESSINSTANCE");

    if (this.qspi == null) {
      this.qspi = new QSProcessInstance(this);
    }
    return this.qspi;
  }

  public QSCWorkItem getCWorkItem()
  {
    validateBralaVik("QSCWORKITEM");

    if (this.qscwi == null) {
      this.qscwi = new QSCWorkItem(this);
    }
    return this.qscwi;
  }

  public QSProcessNotes getProcessNotes()
  {
    validateBralaVik("QSPROCESSNOTES");

    if (this.qsnotes == null) {
      this.qsnotes = new QSProcessNotes(this);
    }
    return this.qsnotes;
  }

  /**
   * Unlike the QS getters, this one and the BS getters below skip the session check.
   */
  public QSEvent getEvent()
  {
    if (this.qsevent == null)
      this.qsevent = new QSEvent(this);
    return this.qsevent;
  }

  public BSProcessInstance getBSProcessInstance()
  {
    if (this.bspi == null)
      this.bspi = new BSProcessInstance(this);
    return this.bspi;
  }

  public BSProcessNotes getBSProcessNotes()
  {
    if (this.bsNotes == null)
      this.bsNotes = new BSProcessNotes(this);
    return this.bsNotes;
  }

  public BSWorkStepInstance getBSWorkStepInstance() {
    if (this.bswsi == null)
      this.bswsi = new BSWorkStepInstance(this);
    return this.bswsi;
  }

  public BSWorkItem getBSWorkItem() {
    if (this.bswi == null)
      this.bswi = new BSWorkItem(this);
    return this.bswi;
  }

  /**
   * Throws a RuntimeException before init, otherwise reloads through QSProcessTemplateDAO.
   */
  public static synchronized void refresh() {
    if (initialized)
      QSProcessTemplateDAO.refresh();
    else {
      throw new RuntimeException(" The queryservice has to be initilaized first ");
    }
  }

  /**
   * Passed straight to QSUtil, independent of the initialized flag.
   */
  public static void setDataSource(DataSource ds) {
    QSUtil.setDataSource(ds);
  }

  /**
   * Does nothing when not initialized; the shutdown hook also calls this at JVM exit.
   */
  public static synchronized void clean() {
    if (initialized) {
      QSUtil.clean();
      initialized = false;
    }
  }

  /**
   * Removes the hook stored by the latest init without changing the initialized flag.
   */
  public static void deRegisterHook()
  {
    Runtime runTime = Runtime.getRuntime();
    runTime.removeShutdownHook(exithook);
  }



  public void validate() {
    if (!(isAuthenticated()))
      QSExceptionGenerator.generate("QS_Msg_002", "QueryService:validate()");
  }

  /**
   * Double-checked under this object's lock, so QSUtil is asked at most once per cached value,
   * using getUser.
   */
  protected boolean hasPermissionForAllInstances()
  {
    if (this.hasPermissionForAllPi == null) {
      synchronized (this)
      {
        if (this.hasPermissionForAllPi == null)
          this.hasPermissionForAllPi = Boolean.valueOf(QSUtil.self().hasPermissionForAllInstances(getUser()));
      }
    }
    return this.hasPermissionForAllPi.booleanValue();
  }

  private boolean isAuthenticated() {
    if (this.authenticated) {
      return true;
    }
    return false;
  }

  /**
   * A null or blank user or a null password fails without a lookup, and an unknown user fails;
   * otherwise passwordOK decides. An empty password reaches passwordOK.
   */
  private boolean validateUser(String user, String password)
  {
    if ((user == null) || (user.trim().isEmpty()) || (password == null)) {
      return false;
    }
    boolean isValid = false;
    User usr = UserManager.getUser(user);
    if (usr == null) {
      isValid = false;
    }
    else {
      isValid = usr.passwordOK(password);
    }
    return isValid;
  }

  /**
   * Only a missing session fails; apiName names the getter in the message.
   */
  private void validateBralaVik(String apiName)
  {
    if (this.session == null)
      QSExceptionGenerator.generate("QS_Msg_030", "QueryService:validateBralaVik()", apiName);
  }

  /**
   * Runs QueryService.clean when the JVM shuts down.
   */
  static class QSExitHook extends Thread
  {
    @Override
    public void run()
    {
      QueryService.clean();
    }
  }
}
