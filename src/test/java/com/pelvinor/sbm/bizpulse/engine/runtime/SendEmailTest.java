/*
 * Starts a GreenMail SMTP server on a free local port, points the mail settings at it through
 * system properties, then compiles and loads a module whose initialize block sends one mail. The
 * test checks that exactly one message with subject "Report" arrived. The server is stopped in
 * finally even when the load or an assertion fails.
 */
package com.pelvinor.sbm.bizpulse.engine.runtime;

import static org.junit.Assert.assertEquals;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.compiler.tool.BPCompiler;
import com.pelvinor.sbm.bizpulse.compiler.tool.BPCompilerFactory;
import com.pelvinor.sbm.bizpulse.engine.db.BPPreparedStatementMgr;
import com.pelvinor.sbm.bizpulse.engine.db.PContextImpl;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.mail.internet.MimeMessage;

import org.junit.Test;

/**
 * Mail from rules: a module's sendMail statement delivers one message through the configured SMTP
 * server (a mail server on this machine).
 */
public class SendEmailTest {

  @Test
  public void ruleSendsOneMail() throws Exception {
    int port;
    // Port 0 asks the system for a free port; the socket is closed at once so that GreenMail can
    // bind the same port.
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    GreenMail server = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
    server.start();
    try {
      System.setProperty("MAIL_SERVER", "127.0.0.1");
      System.setProperty("mail.smtp.port", String.valueOf(port));
      System.setProperty("SENDER_ADDRESS", "sbm@localhost");
      // The mail properties are all set before init_bp_context is called.
      BPCompiler.init_bp_context(true);
      File root = Files.createTempDirectory("bpmail").toFile();
      File rules = new File(root, "apps/t/rules");
      rules.mkdirs();
      FileWriter w = new FileWriter(new File(rules, "mail.bps"));
      w.write("application t\nmodule mail\ninitialize { sendMail(\"admin@localhost\", \"Report\", \"stock low\"); }\n");
      w.close();
      BPCompilerFactory.create(root, new File(root, "apps")).compile_app("t", false);

      PContextImpl pctx = new PContextImpl(new BPPreparedStatementMgr(null), null);
      RContext rctx = new RContext(new BPFileMgr(root, new File(root, "apps"), true), pctx);
      pctx.init_mappers(rctx);
      rctx.start_transaction(true);
      // sendMail runs when the module's initialize block runs at load, inside the transaction.
      rctx.rappMgr.loadModule(new QualifiedModuleName("t", "mail"));
      rctx.commit();

      // Read after commit returns; a single message means sendMail ran once during the load.
      MimeMessage[] received = server.getReceivedMessages();
      assertEquals(1, received.length);
      assertEquals("Report", received[0].getSubject());
    } finally {
      server.stop();
    }
  }
}
