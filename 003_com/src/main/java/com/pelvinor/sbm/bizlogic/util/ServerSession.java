package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.util.SBMControl;

/**
 * A session for the Guest user only. Privileged sessions skip the session limit and the
 * server-state checks, and are never added to the session pool.
 */
class ServerSession extends Session {

  /**
   * Creates a Session for the given user and password. If the password is
   * invalid , throws an exception
   */
  ServerSession(String user, String passwd) {
    this(user, passwd, false);
  }

  ServerSession(String user, String passwd, boolean isPrivileged) {
    init(user, passwd, isPrivileged);
  }

  private void init(String user, String passwd, boolean isPrivileged) {
    // Must be set before validate(), which branches on it.
    this.isPrivileged = isPrivileged;
    validate(user, passwd);
    sesID = genID();
    this.user = user;
    startTime = System.currentTimeMillis();
    lastAccessTime = startTime;

    if (!this.isPrivileged) {
      // necessary to enforce max server session limit
      // also reduces total no. of API calls per user
      // in PE Thin client
      create();
    }
  }

  @Override
  protected final void validate(String user, String password) {
    if (SBMControl.util.isGuest(user)) {
      // allow using Guest password only on the host server
      // allowed Guest sessions on other servers only for
      // internal use , illegal otherwise
      if (SBMControl.util.getGuestPasswd().equals(password)) {
        if (isPrivileged) {
          return;
        } else {
          SessionManager.validateMaxSessions();
          super.validateServerState();
          return;
        }
      }
    }
    // Reached for any non-guest user and for a wrong guest password.
    throw new BizLogicException("BizLogic_ERR_525", "ServerSession.validate(u,p)", new Object[] {user});
  }

  @Override
  protected void validate(String apiName) {
    // Privileged sessions stay usable while the server is suspended or client access is off.
    if (isPrivileged) {
      return;
    }

    if (BLControl.isServerSuspended()) {
      throw new BizLogicException("BizLogic_ERR_590", "ServerSession.validate (u,p)");
    }

    if (!BLControl.util.getClientAccess()) {
      throw new BizLogicException("BizLogic_ERR_909", "ServerSession.validate (u,p)");
    }

    super.validate(apiName);
  }
}
