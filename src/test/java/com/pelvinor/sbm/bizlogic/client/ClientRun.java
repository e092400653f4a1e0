package com.pelvinor.sbm.bizlogic.client;

import static org.junit.Assert.assertEquals;

import com.zalrador.userManager.UserManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;

/**
 * Runs a command-line client of the program in this JVM against the host started here: gives it the
 * input lines, returns what it printed, and checks that it ended with System.exit(0) where it exits.
 */
public class ClientRun {

  static class Exit extends SecurityException {
    final int status;

    Exit(int status) {
      this.status = status;
    }
  }

  /** starts the host in this JVM and makes the default user ebms/ebms */
  public static void host() throws Exception {
    apphost.Start.up(false);
    UserManager.getDefaultRealm().addUser("ebms");
    UserManager.getUser("ebms").setAttribute("PASSWORD", "ebms");
  }

  public static String run(String input, Class<?> main, String... args) throws Exception {
    return run(0, input, main, args);
  }

  /** as run, for a client that must end with System.exit(status) (0: or return) */
  public static String run(int status, String input, Class<?> main, String... args) throws Exception {
    int ended = 0;
    PrintStream out = System.out, err = System.err;
    InputStream in = System.in;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    PrintStream capture = new PrintStream(buf, true, "UTF-8");
    System.setIn(new ByteArrayInputStream(input.getBytes("UTF-8")));
    System.setOut(capture);
    System.setErr(capture);
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission p) {
      }

      public void checkExit(int status) {
        throw new Exit(status);
      }
    });
    try {
      main.getMethod("main", String[].class).invoke(null, (Object) args);
    } catch (InvocationTargetException e) {
      if (!(e.getCause() instanceof Exit))
        throw e;
      ended = ((Exit) e.getCause()).status;
    } finally {
      System.setSecurityManager(null);
      System.setIn(in);
      System.setOut(out);
      System.setErr(err);
    }
    assertEquals(buf.toString("UTF-8"), status, ended);
    return buf.toString("UTF-8");
  }
}
