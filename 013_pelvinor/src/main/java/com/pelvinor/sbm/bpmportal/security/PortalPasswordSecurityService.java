/*
 * Decides whether a user's password must be changed or is close enough to expiry to warn about.
 * Both checks compare the expiry time from UserManagerUtil, in epoch milliseconds, with the
 * current time. Any failure is wrapped in a portal exception that carries a message key and the
 * call's arguments.
 */
package com.pelvinor.sbm.bpmportal.security;

import com.pelvinor.sbm.bpmportal.util.PasswordUtil;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.util.UserManagerUtil;
import com.pelvinor.sbm.security.password.IPasswordSecurityData;
import com.pelvinor.sbm.security.password.spp.PasswordSecurityService;

import java.util.Date;

public class PortalPasswordSecurityService extends PasswordSecurityService
{
  public PortalPasswordSecurityService(IPasswordSecurityData spd)
  {
    super(spd);
  }

  /**
   * The password is due when its expiry time is strictly before now. type and userSeconds are not
   * used in that check; they only appear in the error's arguments.
   */
  public boolean isDueForChange(String user, int type, long userSeconds)
  {
    boolean due = false;
    try
    {
      long serverMilliSeconds = UserManagerUtil.self().getExpiryDate(user);
      if (serverMilliSeconds < System.currentTimeMillis()) {
        if (PortalUtil.self().isDebugEnabled()) {
          PortalUtil.self().getLogger().debugKey("BM_PW16114", new Object[] { user, new Date(serverMilliSeconds) });
        }
        due = true;
      }
    } catch (Throwable t) {
      // Every Throwable, including a failed expiry lookup, is rethrown as a portal exception with
      // key BM_PW16118.
      throw PortalUtil.self().getExceptionService().createException("BM_PW16118", "PortalPasswordSecurityService.isDueForChange", new Object[] { user, Integer.valueOf(type), Long.valueOf(userSeconds) }, t);
    }
    if (PortalUtil.z) counter += 1; return due;
  }

  public boolean isDueForNotify(String user, long userSeconds)
  {
    try
    {
      // For example, with a notify window of 7 days the limit is 604,800,000 ms. An expiry 3 days
      // away leaves 259,200,000 ms, so the method returns true. An expiry already passed gives a
      // negative difference, which also returns true.
      long currentTime = System.currentTimeMillis();
      long serverMilliSeconds = UserManagerUtil.self().getExpiryDate(user);
      // notify window is configured in days; 86400000 ms per day
      if (serverMilliSeconds - currentTime <= PasswordUtil.self().getNotifyBeforeExpiration() * 86400000L) {
        return true;
      }
    } catch (Throwable t) {
      // Failures here use key BM_PW16119 and pass the user and userSeconds.
      throw PortalUtil.self().getExceptionService().createException("BM_PW16119", "PortalPasswordSecurityService.isDueForChange", new Object[] { user, Long.valueOf(userSeconds) }, t);
    }
    if (counter != 0) PortalUtil.z = !PortalUtil.z;
    return false;
  }

  public static int counter = 0;
}
