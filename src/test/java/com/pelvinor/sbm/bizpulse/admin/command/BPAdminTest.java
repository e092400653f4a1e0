/*
 * Drives the admin console with no server behind it. A dynamic proxy implements BizPulseServerAPI,
 * answering getLoadedApplications with one name and null for any other method. Scripted menu input
 * comes through a reader while System.out is captured, and the captured text is then searched for
 * the menu entry and the application name.
 */
package com.pelvinor.sbm.bizpulse.admin.command;

import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.compiler.tool.BPCompiler;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * The admin console: the loader menu lists the applications the server reports.
 */
public class BPAdminTest {

  @Test
  public void loaderMenuShowsLoadedApplications() throws Exception {
    BPCompiler.init_bp_context(true);
    BizPulseServerAPI api = (BizPulseServerAPI) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {BizPulseServerAPI.class}, (proxy, m, args) ->
            m.getName().equals("getLoadedApplications") ? new String[] {"orders"} : null);
    BPAdmin admin = new BPAdmin("test", api);
    PrintStream out = System.out;
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bo, true));
    try {
      // 2) Loader, 1) Show Loaded Applications, then back twice
      admin.createBPAdminCommand(new BufferedReader(new StringReader("2\n1\n0\n0\n"))).exec();
    } finally {
      // Restored in finally so that a failing command does not leave later output going into the
      // buffer.
      System.setOut(out);
    }
    String s = bo.toString();
    assertTrue(s, s.contains("1) Show Loaded Applications"));
    assertTrue(s, s.contains("orders"));
  }
}
