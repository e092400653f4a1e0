package com.pelvinor.sbm.bizpulse.admin.local;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.bizpulse.admin.server.ServerMode;

import org.junit.Test;

/**
 * The local admin: -help only prints the help; a server needs the BizPulse licence, which the
 * licence manager refuses.
 */
public class LocalBPAdminTest {

  @Test
  public void helpAndLicenceRefusal() throws Exception {
    assertNull(LocalBPAdmin.getServerMode(new String[] {"-help"}));
    ServerMode mode = LocalBPAdmin.getServerMode(new String[] {"-m", "no_db"});
    LocalBPAdmin.init(mode);
    try {
      new LocalBPAdmin(mode);
      fail("server created without licence");
    } catch (ExceptionInInitializerError e) {
      assertTrue(String.valueOf(e.getCause()), String.valueOf(e.getCause()).contains("BizPulse"));
    }
  }
}
