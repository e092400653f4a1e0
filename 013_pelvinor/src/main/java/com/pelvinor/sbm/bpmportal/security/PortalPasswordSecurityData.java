/*
 * Fills the inherited password policy fields from the portal configuration as soon as the object
 * is built. Later config changes do not reach an object that already exists.
 */
package com.pelvinor.sbm.bpmportal.security;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.security.password.spp.PasswordSecurityData;

public class PortalPasswordSecurityData extends PasswordSecurityData
{
  public PortalPasswordSecurityData()
  {
    init();
  }

  private void init()
  {
    this.changeAtFirstLogin = PortalUtil.self().getConfig().isChangeAtFirstLogin();

    this.isLongevityEnabled = PortalUtil.self().getConfig().isLongevityEnabled();
    // The configured password longevity is stored in the inherited longevity map under key 2.
    this.longevity.put(Integer.valueOf(2), 
      Integer.valueOf(PortalUtil.self().getConfig().getPasswordLongevity()));

    // Notification is on only when both expiry notification and longevity are enabled, so turning
    // longevity off also turns off notifications.
    this.isNotifyEnabled = (PortalUtil.self().getConfig().isNotifyExpirationEnabled() && 
      (PortalUtil.self().getConfig().isLongevityEnabled()));
    this.beforeExpiration = PortalUtil.self().getConfig().getNotifyExpiration();
  }
}
