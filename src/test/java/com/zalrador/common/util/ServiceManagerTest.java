/*
 * Checks that ServiceManager.main writes an unknown option to the logger installed with setLogger,
 * and that checkAppServer logs a successful lookup once the apphost host is up. The logger is put
 * back to System.out even if an assert fails.
 */
package com.zalrador.common.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ServiceManagerTest {

  @Test
  public void waitsUntilTheServerHomeIsFound() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ServiceManager.setLogger(new PrintStream(out, true));
    try {
      ServiceManager.main(new String[] {"-i", "x"});
      assertTrue(out.toString(), out.toString().contains("Wrong argument: -i x"));

      apphost.Start.up(false);
      new ServiceManager(0, 0, "apphost").checkAppServer();
      assertTrue(out.toString(), out.toString().contains("Lookup succeeded. Proceed to next step."));
    } finally {
      ServiceManager.setLogger(System.out);
    }
  }
}
