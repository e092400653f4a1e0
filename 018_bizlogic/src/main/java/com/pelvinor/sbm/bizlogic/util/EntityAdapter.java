/*
 * Base entity bean that tracks whether its state is currently loaded: ejbLoad sets the flag, while
 * activation, passivation, removal and context changes clear it. Subclasses call isLoadRequired to
 * decide whether to reload, and handleEBEx clears the flag after an error.
 */
package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.util.SBMUtil;

import java.util.HashMap;

import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.RemoveException;

public class EntityAdapter implements EntityBean {
  protected EntityContext ctx;

  protected HashMap modifiedAttrs = new HashMap();

  private boolean loaded;

  public void ejbActivate() {
    setLoaded(false);
  }

  public void ejbLoad() {
    setLoaded(true);
  }

  public void ejbStore() {
  }

  public void ejbPassivate() {
    setLoaded(false);
  }

  public void setEntityContext(EntityContext ctx) {
    this.ctx = ctx;
    setLoaded(false);
  }

  public void unsetEntityContext() {
    this.ctx = null;
    setLoaded(false);
  }

  public void ejbRemove() throws RemoveException {
    setLoaded(false);
  }

  protected final boolean isLoaded() {
    return loaded;
  }

  protected final void setLoaded(boolean sloaded) {
    loaded = sloaded;
  }

  public final void handleEBEx(String where, Object key, Exception e) {
    setLoaded(false);
    Object k = "Invalid PK";
    if (key != null)
      k = key;
    SBMUtil.self().getLogger().debug(
        "Bizlogic EJB Load is enabled because of exception in <" + where
            + "> for the key <" + k.toString() + ">");
  }

  /**
   * Reload unless all hold: caching enabled, state loaded, clustering off and no pending
   * modifiedAttrs; for example, cache on, loaded, not clustered and an empty map gives false.
   */
  protected final boolean isLoadRequired() {
    return !BLControl.util.isEBCache() || !isLoaded()
        || BLControl.util.isClustering() || modifiedAttrs.size() > 0;
  }
} // EntityAdapter end
