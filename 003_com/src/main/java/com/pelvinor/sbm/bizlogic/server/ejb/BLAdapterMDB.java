package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.AdapterRunner;
import com.pelvinor.sbm.bizlogic.server.WFExternalInstance;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.MDBAdapter;

import javax.jms.Message;

/**
 * 
 * @hidden
 */
public class BLAdapterMDB extends MDBAdapter {
	public BLAdapterMDB() {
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
			log(BLControl.logger, BLControl.getAdapterMessage("BLAdapterMDB", message));
		}

		// skip processing, if server not ready
		if (!BLControl.isServerReady()) {
			// While the server is not ready, the message is passed on with the "ep" tag.
			// Processing continues here only if that call returns true.
			if (!WFExternalInstance.self().processMessage(message, "ep")) {
				return;
			}
		}
		// This is the executeUsingUT path; BLAdapterCTMDB uses executeUsingCT instead.
		AdapterRunner.executeUsingUT(message);
	}
}
