package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.bizlogic.server.dao.SessionDAO;

import java.io.Serializable;
import java.util.Date;
import java.util.Objects;

/**
 * Manages the user sessions. An API call can get a Session object for current
 * loggedin user using the method <code>Session getSession()</code> in
 * <code>BLUtil</code>. All Sessions are managed using Session Manager.
 */

public class Session implements Serializable {

  /**
   * Changing this value breaks reading sessions serialized with the current one.
   */
  static final long serialVersionUID = 4514054017009829399L;

  /** id for the session */
  protected long sesID;

  /** user who has started the session */
  protected String user;

  /** start time for the session */
  protected long startTime;

  /** last-accessed time for this session */
  protected long lastAccessTime;

  /** true if this session belong to an authorized server */
  protected boolean isPrivileged;
  
  private UserProfile profile;

  /** default constructor */
  protected Session() {
    // place holder
  }

  /**
   * Creates a Session for the given user and password. If the password is
   * invalid , throws an exception
   */
  Session(String userName, String passwd) {
    // Validation runs before genID(), so a rejected login uses no sequence number.
    validate(userName, passwd);
    sesID = genID();
    user = userName;
    startTime = System.currentTimeMillis();
    lastAccessTime = startTime;
    create();
  }

  /** Adds the session to the session-pool */
  protected void create() {
    // ADD to the sessionManager cache
    if (BLControl.util.isClustering()) {
      // ADD to the table too
      SessionManager.self().addToDB(this);
      if (!BLControl.util.CLUSTER_SESSION_TIMEOUT_BYIDLE) {
        // if timeout-by-idle add to cache only after the first access
        // from each server
        SessionManager.self().addToCache(this);
      }
    } else {
      SessionManager.self().addToCache(this);
    }
  }

  /**
   * validates if the password used is for a valid user, and if max-sessions is
   * not exceeded
   */
  protected void validate(String userName, String passwd) {
    // Checked in this order: server state, then the session limit, then the credentials.
    validateServerState();
    SessionManager.validateMaxSessions();
    SessionManager.validateUser(userName, passwd);
  }

  protected void validateServerState() {
    if (BLControl.isServerSuspended()) {
      throw new BizLogicException("BizLogic_ERR_590", "Session.validateServerState()");
    }

    if (!BLControl.isServerReady()) {
      throw new BizLogicException("BizLogic_ERR_5000", "Session.validateServerState()");
    }

    if (!BLControl.util.getClientAccess()) {
      throw new BizLogicException("BizLogic_ERR_909", "Session.validateServerState()");
    }
  }

  /**
   * Checks if the current session has not expired.
   */
  void validate(String apiName) {
    // Checked in this order: suspension, client access, then expiry.
    if (BLControl.isServerSuspended()) {
      throw new BizLogicException("BizLogic_ERR_912", "Session.validate (api)", new Object[] {
          user, new Date(startTime), new Date(lastAccessTime)});
    }

    if (!BLControl.util.getClientAccess()) {
      throw new BizLogicException("BizLogic_ERR_911", "Session.validate (api)", new Object[] {
          user, new Date(startTime), new Date(lastAccessTime)});
    }

    boolean valid = false;
    if (BLControl.util.isClustering()) {
      valid = validateInClusterMode();
    } else {
      valid = validateInSingleServerMode();
    }
    if (!valid) {
      throw new BizLogicException("BizLogic_ERR_913", "Session.validate", new Object[] {
          user, new Date(startTime), new Date(lastAccessTime), new Date(System.currentTimeMillis())});
    }
  }

  protected long genID() {
    try {
      // Any failure of the sequence is rethrown as BizLogicException BizLogic_ERR_1704.
      return BLControl.util.sesSeq.getNextNumber();
    } catch (Exception err) {
      throw new BizLogicException("BizLogic_ERR_1704", "Session.genID", err);
    }
  }

  /**
   * Returns the user associated with this session
   *
   * @returns username
   */
  public String getUser() {
    // Once a profile is set, its user takes precedence over the user field.
    if (profile != null) {
      return profile.getUser();
    }
    else {
      return user;
    }
  }

  /**
   * Returns the id for this session
   *
   * @returns session id
   */
  public long getID() {
    return sesID;
  }

  /**
   * Returns the start time for this session
   *
   * @returns session start time
   */
  public long getStartTime() {
    return startTime;
  }

  /**
   * Returns the last-accessed time for this session
   *
   * @returns last-accessed time
   */
  public long getLastAccessTime() {
    return lastAccessTime;
  }

  /**
   * Returns true if this session belong to an authorized server
   *
   * @returns not bound by max-sessions if true
   */
  boolean isPrivileged() {
    return isPrivileged;
  }

  /** Validates session in a clustered-environment. */
  protected boolean validateInClusterMode() {
    long curTime = System.currentTimeMillis();
    // check in local-cache
    boolean sessionIsValid = SessionManager.self().isValid(this, curTime);
    // cache always contains such a session
    if (!sessionIsValid) {
      // With timeout-by-idle on, an invalid session stays in this server's cache.
      if (!BLControl.util.CLUSTER_SESSION_TIMEOUT_BYIDLE) {
        // remove from cache here and
        // let the cluster-sync make sure that this session is not located
        // in any other server
        SessionManager.self().removeFromCache(this);
      }
    } else {
      Session sobj = SessionManager.self().getSession(this); // unique ref. in cache
      if (BLControl.util.CLUSTER_SESSION_TIMEOUT_BYIDLE) {
        // The cached instance is updated and persisted. This copy gets the same time afterwards.
        sobj.lastAccessTime = curTime;
        if (BLControl.util.isSessionUpdateNewTx()) {
        updateSession(sobj); // no call to updateLastAccessTime() for the same
        } else {
          // can be called without conn since a session
          // is always associated within a user-tx,
          // hence if any conn-object is passed,
          // will hit the cache again
          SessionDAO.update(sobj);
        }
      }
      // requires an update in cache too
      // if CLUSTER_SESSION_TIMEOUT_BYIDLE is enabled
      lastAccessTime = curTime;
    }
    return sessionIsValid;
  }

    /* this method exists only for making call on the
     * ejb which created this Session,
     * since every EJB of BizLogicServerSession will have different instance
     * of the current Session obj
     */
  private final void updateSession(Session sobj) {
    BLUtil.getServiceLocal().updateSession(sobj);
  }

  /** Validates session in a single-server environment. */
  protected final boolean validateInSingleServerMode() {
    long curTime = System.currentTimeMillis();
    // check in local-cache
    boolean sessionIsValid = SessionManager.self().isValid(this, curTime);
    // cache always contains such a session
    if (!sessionIsValid) {
      SessionManager.self().removeFromCache(this);
    } else {
      Session sobj = SessionManager.self().getSession(this); // unique ref. in cache
      // The cached instance and this copy get the same timestamp.
      sobj.lastAccessTime = lastAccessTime = curTime; // has local obj (for faster access)
    }
    return sessionIsValid;
  }

  @Override
  public int hashCode() {
    return Objects.hash(getID());
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    // The class check means a ServerSession never equals a Session with the same ID. Otherwise
    // only sesID counts, matching hashCode.
    if (getClass() != obj.getClass())
      return false;
    Session other = (Session) obj;
    if (sesID != other.sesID)
      return false;
    return true;
  }

  public void setUserProfile(UserProfile upf) {
		profile = upf;
	}
	public UserProfile getUserProfile() {
		return profile;
	}
	public void setUserAttribute(String key, Object value) {
		// Creates a profile on demand from the current user. From then on getUser() reads the
		// profile.
		if (profile == null)
			profile = new UserProfile(getUser());
		profile.setAttribute(key, value);
	}
	public Object getUserAttribute(String key) {
		return profile == null ? null : profile.getAttribute(key);
	}
}
