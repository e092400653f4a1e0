/*
 * Adapts the rules engine's alert resource to the SBM alert service. Every method except clean()
 * gets the shared service through service() and forwards its arguments to it. The service is
 * created lazily under the object's lock, and clean() drops it, so the next call creates a fresh
 * one.
 */
package com.pelvinor.sbm.bizpulse.util.config;

import com.pelvinor.sbm.alerts.AlertServiceFactory;
import com.pelvinor.sbm.alerts.intf.AlertService;
import com.pelvinor.sbm.alerts.svo.RuleAlert;
import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;

import java.util.Map;
import java.util.Set;

/**
 * Alerts of the rules, over the SBM alert service instance "BizPulse" on the given data source
 * (JNDI name); the service is made at the first use.
 */
public class BPAlert implements BPResource.IAlert {
  /**
   * The factory key for both creation and removal; clean() removes by this name, not by jndiName.
   */
  private static final String INSTANCE = "BizPulse";
  private final String jndiName;
  private AlertService service = null;

  public BPAlert(String jndiName) {
    this.jndiName = jndiName;
  }

  /**
   * Synchronised so that concurrent first calls create only one instance. A failed creation leaves
   * service null, so the next call tries again, and only a RuntimeException is wrapped as ERR_709.
   */
  private synchronized AlertService service() throws BSValue.EvalException {
    try {
      if (service == null)
        service = AlertServiceFactory.getInstance(INSTANCE, jndiName);
      return service;
    } catch (RuntimeException e) {
      throw new BSValue.EvalException("BizPulse_ERR_709", "alert service: {0}", e.getMessage());
    }
  }

  public void refresh() throws BSValue.EvalException {
    service().refresh();
  }

  public void createRuleAlert(String packageName, String eventType, String alertName, String mosel, String expr)
      throws BSValue.EvalException {
    // RuleAlert takes the name, package, mosel, event type and expression in that order, which
    // differs from this method's parameter order.
    service().createRuleAlert(packageName, new RuleAlert(alertName, packageName, mosel, eventType, expr));
  }

  public void publishRuleAlert(String pkg, String eventName, Map eventDocument) throws BSValue.EvalException {
    // The service takes the event name before the package, the reverse of this method's
    // parameters.
    service().publishRuleAlert(eventName, pkg, eventDocument);
  }

  public Set<String> getVariables(String pkgName, String eventName) throws BSValue.EvalException {
    return service().getVariables(pkgName, eventName);
  }

  public boolean containsAlerts(String pkgName) throws BSValue.EvalException {
    return service().containsAlerts(pkgName);
  }

  public void loadAlerts(String pkgName) throws BSValue.EvalException {
    service().loadAlerts(pkgName);
  }

  public void unloadAlerts(String pkgName) throws BSValue.EvalException {
    service().unloadAlerts(pkgName);
  }

  public void reloadAlerts(String pkgName) throws BSValue.EvalException {
    service().reloadAlerts(pkgName);
  }

  /** drops the service instance; the next use makes a new one */
  public synchronized void clean() throws BSValue.EvalException {
    // removeInstance runs only when this object has made a service; clearing the field afterwards
    // makes service() build a new one.
    if (service != null)
      AlertServiceFactory.removeInstance(INSTANCE);
    service = null;
  }

  public String getAlertsAsString() throws BSValue.EvalException {
    return service().getAlertsAsString();
  }
}
