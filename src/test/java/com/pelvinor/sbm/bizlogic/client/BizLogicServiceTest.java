/*
 * Checks that building the client facade BizLogicService with valid credentials reaches the server
 * in this JVM and fails there, because the engine cannot start without a licence.
 */
package com.pelvinor.sbm.bizlogic.client;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.junit.Test;

/** The client facade BizLogicService opens its session on the server over JNDI. */
public class BizLogicServiceTest {

  @Test
  public void sessionIsAskedFromTheServer() throws Exception {
    // The host must be up, with the user ebms/ebms, before the constructor looks the server up.
    ClientRun.host();
    try {
      new BizLogicService("ebms", "ebms");
      fail("the engine does not run without a licence");
    } catch (BizLogicClientException e) {
      StringWriter trace = new StringWriter();
      // The printed trace includes every chained cause, so the server's refusal is found even when
      // it is wrapped below the client exception.
      e.printStackTrace(new PrintWriter(trace));
      assertTrue(trace.toString(), trace.toString().contains("BizLogic server is not running"));
    }
  }
}
