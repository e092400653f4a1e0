/*
 * Initialises NLog and checks that its portal logger looks up key BM_PW14051 in its bundle and
 * writes the context, a bar and the message text, captured by a WriterAppender on the log4j logger
 * named Portal.
 */
package com.pelvinor.util;

import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class NLogTest {

  @Test
  public void portalLoggerWritesKeyedMessageFromItsBundle() {
    NLog.init();
    StringWriter out = new StringWriter();
    Logger.getLogger("Portal").addAppender(new WriterAppender(new SimpleLayout(), out));
    NLog.portal.infoKey("BM_PW14051", "ArchiveController.init()", new Object[0]);
    String logged = out.toString();
    assertTrue(logged, logged.startsWith("INFO - ArchiveController.init() | ") && logged.contains("Archive controller started."));
  }
}
