/*
 * Passes each enterprise adapter JMS message to AdapterRunner.executeUsingUT. While BLControl
 * reports the server not ready, WFExternalInstance.processMessage sees the message first, and a
 * false result drops it.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.AdapterRunner;
import com.pelvinor.sbm.bizlogic.server.WFExternalInstance;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.MDBAdapter;

import javax.jms.Message;

public class BLEnterpriseAdapterMDB extends MDBAdapter {
	public void onMessage(Message msg) {
		// The null check keeps a message from failing on the debug flag when BLControl.util is not
		// in place.
		if ((BLControl.util != null) && (BLControl.util.DEBUG_EP))
			log(BLControl.logger,
					BLControl.getAdapterMessage("BLEnterpriseAdapterMDB", msg));
		if (!BLControl.isServerReady()) {
			WFExternalInstance instance = WFExternalInstance.self();
			BLConstants.single();
			if (!instance.processMessage(msg, "enterpriseadapter")) {
				return;
			}
		}
		AdapterRunner.executeUsingUT(msg);
	}
}
