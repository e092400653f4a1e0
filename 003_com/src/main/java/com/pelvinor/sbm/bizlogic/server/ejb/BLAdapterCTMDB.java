package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.AdapterRunner;
import com.pelvinor.sbm.bizlogic.server.WFExternalInstance;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.MDBAdapter;
import com.pelvinor.sbm.util.LoggerUtil;

import javax.jms.Message;

/**
 * @hidden
 */
public class BLAdapterCTMDB extends MDBAdapter {
	public BLAdapterCTMDB() {
	}

	/**
	 * <B>onMessage</B> methods processes the incoming message and executes the
	 * Adapter.
	 * 
	 * @param message
	 *            incoming message
	 * @see javax.jms.MessageListener#onMessage
	 */
	public void onMessage(Message message) {
		if (BLControl.util != null && BLControl.util.DEBUG_EP) {
			log(BLControl.logger, BLControl.getAdapterMessage("BLAdapterCTMDB", message));
		}

		//skip processing, if server not ready
		if (!BLControl.isServerReady()) {
			// While the server is not ready, the message is handed to WFExternalInstance with the
			// "adapterct" tag. Only a true result lets it fall through to run the adapter below.
			if (!WFExternalInstance.self().processMessage(message, "adapterct")) {
				return;
			}
		}
		LoggerUtil.logSOP("BLAdapter-CONTAINER-MDB:" + message.toString());
		if (BLControl.util != null && BLControl.util.DEBUG_EP) {
			BLControl.logger.debug("%%%% BLAdapterCTMDB:ContainerTRN:" + message.toString());
		}
		// This bean runs the adapter through executeUsingCT, while BLAdapterMDB sends the same
		// kind of message through executeUsingUT.
		AdapterRunner.executeUsingCT(message);
	}
}
