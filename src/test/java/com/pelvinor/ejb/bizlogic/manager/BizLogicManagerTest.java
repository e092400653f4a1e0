/*
 * Starts the in-process host and looks up the legacy facade bean through its home. It then checks
 * that connect fails while the engine is not running, with the engine's PAKException carried as
 * the cause of a RemoteException.
 */
package com.pelvinor.ejb.bizlogic.manager;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.bizlogic.client.ClientRun;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.zalrador.BizLogic.Server.PAKException;

import java.rmi.RemoteException;

import org.junit.Test;

/** The legacy facade, keyed by session-id strings, passes calls to BLServer and answers with PAKException. */
public class BizLogicManagerTest {

  @Test
  public void connectReachesTheEngine() throws Exception {
    ClientRun.host();
    BizLogicManager manager = ((BizLogicManagerHome) SBMHomeFactory.self().lookupHome(BizLogicManagerHome.class)).create();
    try {
      manager.connect("ebms", "ebms");
      fail("the engine does not run without a licence");
    } catch (RemoteException e) {
      // The cause type is checked first, then its message, which also becomes the failure text if
      // the assertion does not hold.
      assertTrue(e.getCause() instanceof PAKException);
      assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("BizLogic server is not running"));
    }
  }
}
