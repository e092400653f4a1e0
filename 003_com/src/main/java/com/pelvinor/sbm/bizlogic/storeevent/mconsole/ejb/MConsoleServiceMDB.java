/*
 * Receives JMS messages for the management console and hands each one to
 * MConsole.performOperation. A message is skipped when MConsole reports it as a redelivered
 * lifecycle message, or when SBMUtil decides from its OPERATION and SENDER_NODE_NAME properties
 * that it is not to be processed here. Failures at either level are logged, never rethrown.
 */
package com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb;

import com.pelvinor.sbm.bizlogic.storeevent.mconsole.MConsole;
import com.pelvinor.sbm.bizlogic.util.MDBAdapter;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.SBMUtil;

import javax.jms.Message;

public class MConsoleServiceMDB extends MDBAdapter {

    public MConsoleServiceMDB() {
    }

    /**
     * Logs entry, then delegates; any Exception escaping the processing is logged against the
     * console logger so the listener returns normally.
     */
    public void onMessage(Message msg) {
        String method_name = "MConsoleServiceMDB.onMessage()";
        log(MConsole.logger, method_name);

        try {
            processMConsoleRequest(msg);
        } catch (Exception e) {
            log(MConsole.logger, method_name, e);
        }

    }

    private void processMConsoleRequest(Message msg) {
        // Used as the log text for any Throwable caught below, so it names the operation step
        // rather than the method.
        String method_name = "Exception in MConsoleServiceMDB.processMConsoleRequest() during performOperation";

        try {
            // Redelivered lifecycle messages stop here, before any property is read.
            if (MConsole.ignoreRedeliveredLifeCycleMessages(msg,
                "MConsoleServiceMDB")) {
              return;
            }

      SBMConstants.self();
      String operation = msg.getStringProperty("OPERATION");
      //Not processing the message if sent from same node
      String srcNodeName = msg.getStringProperty("SENDER_NODE_NAME");
      // A true result ends processing, so the operation is only performed when this check passes.
      if (SBMUtil.isMessageNotFromSameNode(operation, srcNodeName,
          MConsole.logger, "MConsole_MSG_508",
          "Management Console Service")) {
        return;
      }

      MConsole.performOperation(msg);
        } catch (Throwable t) {
            log(MConsole.logger, method_name, t);
        }
    }
}
