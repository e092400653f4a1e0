/*
 * Builds a throwaway SBM home with a callback class compiled at run time and an sbmcallback.xml
 * that binds it to the after-start callback of the BizLogic server. It then checks that
 * ServerCallback runs the callback only for that state and timing. The callback counts its own
 * calls in the system property cb7, so the final value shows how many of the three execute calls
 * reached it. CBControl's private sbmHome is set by reflection before init, so that init reads the
 * temporary configuration.
 */
package com.pelvinor.sbm.util.callback;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Test;

public class CBControlTest {

  @Test
  public void serverCallbackRunsForItsStateOnly() throws Exception {
    File home = Files.createTempDirectory("cb7").toFile();
    File classes = new File(home, "classes");
    File conf = new File(home, "conf/resources/common");
    classes.mkdirs();
    conf.mkdirs();
    File src = new File(classes, "Cb7.java");
    // Each call raises the system property cb7 by one, counting from 0 when the property is unset.
    Files.write(src.toPath(), ("public class Cb7 { public void started(com.pelvinor.sbm.util.SBMContext c) {"
        + " System.setProperty(\"cb7\", String.valueOf(Integer.getInteger(\"cb7\", 0) + 1)); } }").getBytes());
    // A non-zero result from the system compiler means Cb7 did not compile; the test class path is
    // passed so that SBMContext resolves.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
        "-cp", System.getProperty("java.class.path"), "-d", classes.getPath(), src.getPath()));
    // Location names the classes folder, where the callback class named in AdapterClass is to be
    // loaded from.
    Files.write(new File(conf, "sbmcallback.xml").toPath(), ("<SBMCallbacks><ServerCallbacks><Location>" + classes
        + "</Location><ServerCallback name=\"BizLogic\"><OnStart invoke=\"after\">"
        + "<AdapterClass method=\"started\">Cb7</AdapterClass></OnStart></ServerCallback></ServerCallbacks>"
        + "</SBMCallbacks>").getBytes());
    // Must happen before init, which is the call that reads sbmcallback.xml under this home.
    Field f = CBControl.class.getDeclaredField("sbmHome");
    f.setAccessible(true);
    f.set(null, home.getPath());

    CBControl.init(CBControl.SERVER_CALLBACK);
    ServerContext ctx = new ServerContext("BizLogic", null);
    // The only call that matches the configuration: start state, with the flag the configured
    // invoke="after" answers to.
    ServerCallback.execute(CBConstants.SERVER_START, ctx, true);
    // No shutdown callback is configured, so the count stays unchanged.
    ServerCallback.execute(CBConstants.SERVER_SHUTDOWN, ctx, true);
    ServerCallback.execute(CBConstants.SERVER_START, ctx, false); // configured "after" only
    // Exactly one of the three calls reached the callback.
    assertEquals(Integer.valueOf(1), Integer.getInteger("cb7"));
    // Clears what init loaded, so other tests do not run this callback.
    CBControl.clear();
  }
}
