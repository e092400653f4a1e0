package com.pelvinor.ejb.bizpulse.manager;

import static org.junit.Assert.assertTrue;

import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.Test;

/**
 * The EJB admin console: menu 1 (EJBBPServerCommand), Print Status shows the stopped server.
 */
public class EJBBPAdminTest {

  @Test
  public void printStatusShowsStop() throws Exception {
    apphost.Start.up(false);
    BizPulseCommon.init();
    EJBBPAdmin admin = new EJBBPAdmin(false);
    PrintStream out = System.out;
    ByteArrayOutputStream bo = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bo, true));
    try {
      // 1) Server Monitor, 1) Print Status, then back twice
      admin.createBPAdminCommand(new BufferedReader(new StringReader("1\n1\n0\n0\n"))).exec();
    } finally {
      System.setOut(out);
    }
    String s = bo.toString();
    assertTrue(s, s.contains("State: stop"));
  }
}
