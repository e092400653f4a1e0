package com.pelvinor.sbm.bizlogic.client;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** BizStoreClient, EventPublisherClient and ArchiverClient reach their beans over JNDI; the beans check the password. */
public class ComponentClientsTest {

  @BeforeClass
  public static void host() throws Exception {
    ClientRun.host();
  }

  @Test
  public void refreshReportsAStoppedComponent() throws Exception {
    String out = ClientRun.run("", BizStoreClient.class, "-cmd", "refresh", "-u", "ebms", "-p", "ebms");
    assertTrue(out, out.contains("BizStore is not running"));
    out = ClientRun.run("", EventPublisherClient.class, "-cmd", "refresh", "-u", "ebms", "-p", "ebms");
    assertTrue(out, out.contains("Event Publisher not running"));
  }

  @Test
  public void startWithAWrongPasswordIsRefused() throws Exception {
    String out = ClientRun.run("", BizStoreClient.class, "-cmd", "start", "-u", "ebms", "-p", "wrong");
    assertTrue(out, out.contains("Password is not valid for user <ebms>"));
  }

  @Test
  public void archiverStarts() throws Exception {
    String out = ClientRun.run("", ArchiverClient.class, "-cmd", "start", "-u", "ebms", "-p", "ebms");
    assertTrue(out, out.contains("Archiver Started."));
  }
}
