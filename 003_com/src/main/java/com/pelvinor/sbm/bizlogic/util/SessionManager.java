/*
 * Keeps one process-wide registry of BizLogic sessions. The main store is a Hashtable keyed by
 * session ID, backed by the SessionDAO table when clustering is on, plus a per-thread session map
 * used only when queue caching in sessions is enabled. Lookups try the cache first and, when
 * clustered, fall back to the database, which may put the session back in the cache. Expiry
 * compares start time or last access time against SESSION_TIMEOUT, chosen by the clustering and
 * CLUSTER_SESSION_TIMEOUT_BYIDLE settings. runCleanupSession guards a single background service
 * run and registers cleanupSessions by name with initService; cleanupSessions purges the cache,
 * then the database.
 */
package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.bizlogic.server.dao.SessionDAO;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;
import com.zalrador.userManager.User;

import java.util.Date;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maintains and keeps track of all BizLogic {@link Session}s in database and cache.
 * <p>
 * this class is a singleton.
 * 
 */

public class SessionManager extends ServiceManager {
  /**
   * All state is static; the constructor reassigns sesCache and threadCache, so each new instance
   * that self() builds after close() starts with empty maps.
   */
  private static SessionManager self = null;
  /**
   * Keys are boxed Long session IDs; addToCache, removeFromCache and the lookups rely on
   * autoboxing or Long.valueOf to produce matching keys.
   */
  private static Hashtable sesCache = null;
  /**
   * Set true inside the class lock in runCleanupSession once the service is initialised, and reset
   * false when runService ends or throws; close() also clears it.
   */
  public static boolean isRunning = false;
  /**
   * Name of the cleanupSessions method, handed to initService together with this class.
   */
  private static final String INVOKING_METHOD = "cleanupSessions";
  /**
   * Keyed by Thread.getId of the calling thread.
   */
  private static Map<Long, Session> threadCache = null;  

  private SessionManager() {
    sesCache = new Hashtable(100);
    threadCache = new ConcurrentHashMap<Long, Session>();
  }
    
  // synchronizing on class lock
  // lazy creation of the single instance
  public static final synchronized SessionManager self() {
    if (self == null)
      self = new SessionManager();
    return self;
  }

  /**
   * Guest users get a ServerSession and skip profile loading; others get a plain Session whose
   * UserProfile is loaded only when both the queue and the queue-cache-in-session settings are on.
   */
  public Session createSession(String user, String password) {
    if (SBMControl.util.isGuest(user))
      return new ServerSession(user, password);
    Session session = new Session(user, password);
    // cache the userProfile in sesssion
    if (SBMUtil.self().isUseQueue() && SBMUtil.self().isQueueCacheInSession()) {
      setUserProfile(session);
    }
    return session;
  }

  private void setUserProfile(Session session) {
    String user = session.getUser();
    try {
      UserProfile profile = new UserProfile(user);
      session.setUserProfile(profile);
    } catch (Throwable th) {
      throw new BizLogicException("BizLogic_ERR_3751", "SessionManager.setUserProfile",
          new Object[] { Long.valueOf(session.getID()), user }, th);
    }
  }
  
  final void addToCache(Session sobj) {
    if (BLControl.util.DEBUG_USER)
      BLControl.logger.debug("Adding BizLogic session " + sobj.getID() + " of " + sobj.getUser() + " to cache");

    sesCache.put(sobj.getID(), sobj);
  }

  /**
   * A null session is ignored.
   */
  final void removeFromCache(Session sobj) {
    if (sobj == null) {
      return;
    }

    if (BLControl.util.DEBUG_USER)
      BLControl.logger.debug("Removing BizLogic session " + sobj.getID() + " of " + sobj.getUser() + " from cache");
    sesCache.remove(Long.valueOf(sobj.getID()));
  }

  public boolean isSessionExistInCache(long id) {
    return getSessionCache().get(id) != null;
  }

  private final Session getSessionFromCache(long sesId) {
    return (Session) getSessionCache().get(sesId);
  }
  /**
   * After close() nulls sesCache, every cache accessor reaches this check and fails with
   * BizLogic_ERR_861 rather than a NullPointerException.
   */
  private final Hashtable getSessionCache() {
    if (sesCache == null)
      throw new BizLogicException("BizLogic_ERR_861", "SessionManager.getSessionCache");
    return sesCache;
  }
  private final int getSessionCacheSize() {
    return getSessionCache().size();
  }

  private final Vector getVectorSessionList() {
    return new Vector(getSessionCache().values());
  }
  /**
   * Copies the cached values into a Vector and then an array, so removeSessions can delete entries
   * while looping over a stable snapshot.
   */
  private final Session[] getArraySessionList() {
    Session[] sesObjList = (Session[]) getVectorSessionList().toArray(new Session[0]);
    return sesObjList;
  }
  
  /**
   * Cache first; on a miss it returns the database copy when clustered, else null, which isValid
   * turns into BizLogic_ERR_873.
   */
  public final Session getSession(Session sobj) {
    long sesId = sobj.getID();
    Session ses = getSessionFromCache(sesId);
    if (ses != null) {
      return ses;
    }
    if (BLControl.util.isClustering())
      return getSessionObjectFromDB(sesId);
    else
      return null;
  }
  
  /**
   * Unlike the Session overload, a miss when not clustered throws BizLogic_ERR_502 instead of
   * returning null; when clustered, a database miss still yields null.
   */
  public final Session getSession(long sesId) {
    Session ses = getSessionFromCache(sesId);
    if (ses != null) {
      return ses;
    }
    if (BLControl.util.isClustering())
      return getSessionObjectFromDB(sesId);
    else
      throw new BizLogicException("BizLogic_ERR_502", "SessionManager.getSession(sesId)");
  }

  /**
   * The session is valid for <sessionTimeout> from session start-time/last-access-time. Throws if the session
   * can be found neither in the cache nor, when clustered, in the database.
   */
  public boolean isValid(Session sobj, long curTime) {
    Session cachedSession = getSession(sobj);
    boolean valid = false;
    if (cachedSession != null) {
      long timeDiff = 0;
      // The condition reduces to clustering on and CLUSTER_SESSION_TIMEOUT_BYIDLE off: only then
      // is the age from start time used, otherwise the idle time since last access, the same rule
      // removeExpiredSessionsFromCache applies.
      if (BLControl.util.isClustering()
          && (!BLControl.util.isClustering() || !BLControl.util.CLUSTER_SESSION_TIMEOUT_BYIDLE))
        timeDiff = curTime - cachedSession.getStartTime();
      else
        timeDiff = curTime - cachedSession.getLastAccessTime();

      // Example: with SESSION_TIMEOUT 1800000, last access at 1000 and curTime 1801000, timeDiff
      // is 1800000, which is not below the limit, so the session is invalid.
      if (timeDiff < BLControl.util.SESSION_TIMEOUT) {
        valid = true;

      } else {
        valid = false;
      }
    } else {
      throw new BizLogicException("BizLogic_ERR_873", "SessionManager.isValid(sobj, currTime)",
          new Object[] { sobj.getUser(), new Date(sobj.getStartTime()), new Date(sobj.getLastAccessTime()),
              new Date(System.currentTimeMillis()) });
    }
    return valid;
  }

  /**
   * Guests are checked against the configured guest password; a null passwd fails the equals and
   * throws BizLogic_ERR_525.
   */
  public static final void validateUser(String user, String passwd) {
    if (SBMControl.util.isGuest(user)) {
      if (SBMControl.util.getGuestPasswd().equals(passwd)) {
        return;
      } else {
        throw new BizLogicException("BizLogic_ERR_525", "SessionManager.validateUser (u,p)", new Object[] { user });
      }
    }
    // An unknown user throws BizLogic_ERR_524 and a wrong password BizLogic_ERR_525; returning
    // normally means the credentials passed.
    User u = BLUtil.getUser(user);
    if (u == null)
      throw new BizLogicException("BizLogic_ERR_524", "SessionManager.validateUser (u,p)", new Object[] { user });
    else if (!u.passwordOK(passwd))
      throw new BizLogicException("BizLogic_ERR_525", "SessionManager.validateUser (u,p)", new Object[] { user });
  }

  /**
   * Server readiness is checked before the null test, so a stopped server reports a plain
   * RuntimeException even for a null session; the per-session check is delegated to
   * Session.validate.
   */
  public static final void validate(Session session, String apiName) {
    if (BLControl.isServerNotReady())
      throw new RuntimeException("BizLogic is not running!");
    if (session == null)
      throw new BizLogicException("BizLogic_ERR_2548", "SessionManager.validate (s,api)");
    if (BLControl.util.DEBUG_API) {
      BLControl.logger.debugKey("BizLogic_ERR_200", new Object[] { Long.valueOf(session.getID()), session.getUser(), apiName });
    }
    session.validate(apiName); // will check for session validity
  }

  public static final void validateMaxSessions() {
    // A maximum of -1 disables the limit, and the count comes from the database when clustered.
    // Example: with a maximum of 50 and 50 sessions counted, the >= test throws BizLogic_ERR_5002.
    if (BLControl.util.getMaxSessions() != -1 && self().getCount() >= BLControl.util.getMaxSessions())
      throw new BizLogicException("BizLogic_ERR_5002", "SessionManager.validateMaxSessions()",
          new Object[] { Integer.valueOf(BLControl.util.getMaxSessions()) });
  }

  /**
   * Clean up the expired sessions from cache/db.
   */
  public final void runCleanupSession() {
    // The unlocked check lets duplicate callers log and leave cheaply; the repeat inside the class
    // lock makes sure only one caller initialises and starts the service.
    if (isRunning()) {
      SBMUtil.logDuplicateMessage(BLControl.logger, "BizLogic_ERR_1009",
          "BizLogic Session Synchronization Service(BLSESSIONMDB)");
      return;
    }
    synchronized (SessionManager.class) {
      if (isRunning()) {
        SBMUtil.logDuplicateMessage(BLControl.logger, "BizLogic_ERR_1009",
            "BizLogic Session Synchronization Service(BLSESSIONMDB)");
        return;
      }
      try {
        LoggerUtil logger = new LoggerUtil(BLControl.logger);
        // Setup failures other than BizLogicException are logged and wrapped in RuntimeException;
        // isRunning then stays false, so a later call can retry.
        initService("SESSION", BLControl.util.DS_JNDI_NAME, getClass(), INVOKING_METHOD,
            BLControl.util.isClustering(), logger);
        sleepTime = BLControl.util.getTimerSchedule("BLSESSIONMDB");
        setSleepTime(sleepTime);
      } catch (BizLogicException ex) {
        throw ex;
      } catch (Exception ex) {
        RuntimeException blex = null;
        if (BLControl.logger != null)
          BLControl.logger.error("Exception in SessionManager:runCleanupSession(): ", ex);
        blex = new RuntimeException("Exception in SessionManager:runCleanupSession() ", ex);
        throw blex;// ex is buried inside this obj
      }
      // The flag is raised before leaving the lock, but runService runs outside it, so close() and
      // self(), which share the class lock, are not blocked during the run; the finally block
      // clears the flag however runService ends.
      isRunning = true;
    }
    try {
      runService();
    } catch (BizLogicException ex) {
      throw ex;
    } catch (Throwable ex) {
      RuntimeException blex = null;
      if (BLControl.logger != null)
        BLControl.logger.error("Exception in SessionManager: runService(): ", ex);
      blex = new RuntimeException("Exception in SessionManager: runService() ", ex);
      throw blex;// ex is buried inside this obj
    } finally {
      isRunning = false;
    }
  }
  
  /**
   * Purges the local cache before the database table; the database step does nothing unless
   * clustering is on.
   */
  public void cleanupSessions() {
    removeExpiredSessionsFromCache();
    removeExpiredSessionsFromDB((new Date()).getTime());
    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debugKey("BizLogic_ERR_1188", new Object[] {
          Thread.currentThread().getName() + "::" + "BLSESSIONMDB" + "::"
              + (new Date()).toString() });
    }
  }
  
  /**
   * Remove expired session from session cache
   */
  public final void removeExpiredSessionsFromCache() {
    boolean useStartTime = false;
    if (BLControl.util.DEBUG_USER) {
      BLControl.logger.debug("Cleaning expired BizLogic sessions at " + (new Date()));
      BLControl.logger.debug("Session cache size before cleanup: " + getSessionCacheSize());
    }
    // Start time is used only when clustered with idle timeout off, matching isValid.
    if (BLControl.util.isClustering()) {
      if (BLControl.util.CLUSTER_SESSION_TIMEOUT_BYIDLE)
        useStartTime = false;
      else
        useStartTime = true;
    } else
      useStartTime = false;
    removeSessions(useStartTime);
  }

  private void removeSessions(boolean timeoutByStartTime) {
    long timeDiff = -1;
    long curTime = (new Date()).getTime();
    Session[] sesObjList = getArraySessionList();
    for (int ix = 0; ix < sesObjList.length; ix++) {
      Session ses = sesObjList[ix];
      
      // Privileged sessions never expire here. Removal needs timeDiff strictly above
      // SESSION_TIMEOUT, so a session exactly at the limit stays cached until a later pass.
      if (!ses.isPrivileged()) {
        if (timeoutByStartTime)
          timeDiff = curTime - ses.getStartTime();
        else
          timeDiff = curTime - ses.getLastAccessTime();
        if (timeDiff > BLControl.util.SESSION_TIMEOUT) {
        	removeFromCache(ses);
        }
      }
    }
  }
 
  /**
   * Stores the session object with its ID and start time.
   */
  static final void addToDB(Session sobj) {
    if (BLControl.util.DEBUG_CLUSTERING)
      BLControl.logger.debug("Clustering:Adding BizLogic session " + sobj.getID() + " of " + sobj.getUser()
          + " to database");
     SessionDAO.create(sobj.getID(), sobj.getStartTime(), sobj);
  }
  
  public static final Session getSessionObjectFromDB(long sessionId)  {
    // The row comes back as a Vector: element 0 is the last access time as a Long, element 1 the
    // Session.
    Vector v = (Vector) SessionDAO.findByPrimaryKey(sessionId);
    if (v != null) {
      Session sobj = (Session) v.elementAt(1);
      long curTime = System.currentTimeMillis();
      long timeDiff = 0;

      // In idle-timeout mode, the stored last access time overwrites the copy's and the session is
      // not cached; in age mode, it is cached only while younger than SESSION_TIMEOUT. Either way
      // the copy is returned even when expired, so the caller must judge expiry.
      if (BLControl.util.CLUSTER_SESSION_TIMEOUT_BYIDLE) {
        // set the lastaccesstime from db
        sobj.lastAccessTime = ((Long) v.elementAt(0)).longValue();
      } else {
        timeDiff = curTime - sobj.getStartTime();// using sessions age
        if (timeDiff < BLControl.util.SESSION_TIMEOUT) {
      	  self().addToCache(sobj);
        }
      }

      return sobj;
    }
    return null;
  }

  private void removeFromDB(Session sobj) {
    if (BLControl.util.DEBUG_CLUSTERING)
      BLControl.logger.debug("Clustering:Removing BizLogic session " + sobj.getID() + " of " + sobj.getUser()
          + " from database");
    SessionDAO.remove(sobj.getID());
  }
    
  public static final void removeExpiredSessionsFromDB(long curTime) {
    if (BLControl.util.isClustering()) {
      // if lastAccessTime, curTime > lastAccessTime + sessionTimeOut means
      // session invalid
      // if sessionAge, curTime - startTime > sessionTimeOut means session
      // invalid
      // which is equal to
      long invalidTime = curTime - BLControl.util.SESSION_TIMEOUT;
      // Example: curTime 5000000 and SESSION_TIMEOUT 1800000 give a cutoff of 3200000 for
      // SessionDAO.
      SessionDAO.removeExpiredSessions(invalidTime);
    }
  }
    
  /**
   * When clustered, the database row must also go, otherwise getSession would reload the session
   * from the database on the next cache miss.
   */
  public final void closeSession(Session sobj) {
    removeFromCache(sobj);
    if (BLControl.util.isClustering())
      removeFromDB(sobj);
  }

  public final int getCount() {
    if (BLControl.util.isClustering()) {
      return SessionDAO.getSessionCount();
    } else
      return getSessionCacheSize();
  }

  /**
   * Reads only the local cache, even when clustered, unlike getCount and getSessionList, which use
   * the database then.
   */
  public final long[] getSessionIdList() {
    Session[] sessions = getArraySessionList();
    long[] sesList = new long[sessions.length];
    for (int i = 0; i < sessions.length; i++) {
      sesList[i] = sessions[i].getID();
    }
    return sesList;
  }
  
  public final Vector getSessionList() {
    Vector sesList;
    if (BLControl.util.isClustering())
      sesList = SessionDAO.getSessionList();
    else
      sesList = getVectorSessionList();
    return sesList;
  }

  public static boolean isRunning() {
    return isRunning;
  }

  /**
   * Holds the class lock like self(). Afterwards the cache methods throw BizLogic_ERR_861, and the
   * thread-session methods must not be used until self() builds a new instance.
   */
  public static final synchronized void close() {
    isRunning = false;
    sesCache = null;
    threadCache = null;
    self = null;
  }
  
  /**
   * Stores only when both queue settings are on and the session is non-null; otherwise the call
   * does nothing.
   */
  public static final void setThreadSession(Session session) {
    if (SBMUtil.self().isQueueCacheInSession() && SBMUtil.self().isUseQueue()) {
      if (session != null) {
        threadCache.put(Thread.currentThread().getId(), session);
      }
      return;
    }
  }
  
  /**
   * Not gated by the settings; returns null when nothing was stored for the current thread ID.
   */
  public static final Session getThreadSession() {
    return threadCache.get(Thread.currentThread().getId());
  }

  /**
   * Entries are keyed by thread ID, which Java may reuse after a thread ends, so a thread that set
   * a session should remove it before finishing.
   */
  public static final void removeThreadSession() {
    if (SBMUtil.self().isQueueCacheInSession() && SBMUtil.self().isUseQueue()) {
      threadCache.remove(Thread.currentThread().getId());
      return;
    }
  }
}
