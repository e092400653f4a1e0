/*
 * Checks that a vendor-aware ServiceBase answers a request for jndi.<name> with the value stored
 * under jndi.<app server type>.<name>.
 */
package com.pelvinor.service;

import static org.junit.Assert.assertEquals;

import java.util.Properties;

import org.junit.Test;

public class ServiceBaseTest {

  @Test
  public void vendorAwareLookupUsesTheAppServerType() throws Exception {
    // services.conf: service.appserver.type=apphost
    ServiceBase service = new ServiceBase() {};
    // Replaced with a fresh set that holds only the vendor-specific key, so the value can only
    // come from that key.
    service.serviceProperties = new Properties();
    service.serviceProperties.setProperty("jndi.apphost.java.naming.factory.initial", "apphost.Naming");
    service.setVendorAware(true);
    assertEquals("apphost.Naming", service.getProperty("jndi.java.naming.factory.initial"));
  }
}
