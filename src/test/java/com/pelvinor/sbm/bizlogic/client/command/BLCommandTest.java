package com.pelvinor.sbm.bizlogic.client.command;

import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizlogic.client.ClientRun;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/** The command console runs the commands of a script file (-f) against the server. */
public class BLCommandTest {

  @BeforeClass
  public static void host() throws Exception {
    ClientRun.host();
  }

  @Test
  public void runsAScriptFile() throws Exception {
    File script = File.createTempFile("blcommand", ".txt");
    Files.write(script.toPath(), "help connect\ngetServerState\nexit\n".getBytes("UTF-8"));
    String out = ClientRun.run("", BLCommand.class, "-u", "ebms", "-p", "ebms", "-f", script.getPath());
    assertTrue(out, out.contains("connect <user> <password>"));
    // the engine refuses to start without a licence
    assertTrue(out, out.contains("BizLogic server is not running"));
  }

  /** commands piped in without a closing exit: the end of the input ends the console as exit does */
  @Test
  public void endOfInputEndsTheConsole() throws Exception {
    String out = ClientRun.run("getServerState\n", BLCommand.class, "-u", "ebms", "-p", "ebms");
    assertTrue(out, !out.contains("There was a problem"));
  }
}
