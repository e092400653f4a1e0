/*
 * Eagerly created singleton whose static execute stops BPServer and then its scheduler, the
 * reverse of BLContextListener's startup order. Errors are rethrown as at startup, with
 * "destroying" as the message argument.
 */
package com.pelvinor.sbm.bizlogic.web.listener;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.web.util.BLWebUtil;

public class BPServerShutDownHook {
	private static BPServerShutDownHook instance = new BPServerShutDownHook();
	
	private BPServerShutDownHook() {
	}
	
	public static BPServerShutDownHook getInstance() {
		return instance;
	}
	
	public static void execute() {
		try {
			// stopBizLogic returns at once when the server is not ready, but the scheduler is
			// still stopped.
			BLWebUtil.self().stopBizLogic();
			BLWebUtil.self().stopBizLogicScheduler();
		} catch (Throwable th) {
			if (BLControl.logger == null) {
				throw new RuntimeException(
						"Error occurred in stopping BPServer the context:", th);
			}
			throw new BizLogicException("BizLogic_ERR_4660",
					"BPServerShutDownHook.execute()",
					new Object[] { "destroying" }, th);

		}
	}

}
