package com.pelvinor.sbm.bizpulse.common.config;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizpulse.admin.local.SimpleLogging;
import com.pelvinor.sbm.bizpulse.common.intf.IInitializer;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The engine context as LocalBPAdmin sets it up: after BPInit, the configuration answers its keys
 * and the default file manager follows oebps.home.
 */
public class BPInitTest {

  @Test
  public void contextAnswersConfigAndFileManager() throws Exception {
    File home = Files.createTempDirectory("oebps").toFile();
    System.setProperty("oebps.home", home.getPath());
    System.setProperty("oebps.application.home", new File(home, "apps").getPath());
    BPInit.init(new IInitializer() {
      public void init() throws Exception {
        __bpctx.init(new SimpleConfig(true), SimpleClassLoaderFactory.self, new SimpleLogging());
      }
    });
    assertEquals("BIZEVENT", __bpctx.conf().DB_BIZEVENT());
    assertEquals(home, __bpctx.get_default_fileMgr().root_dir);
    assertEquals(new File(home, "apps"), __bpctx.get_default_fileMgr().user_apps_dir);
  }
}
