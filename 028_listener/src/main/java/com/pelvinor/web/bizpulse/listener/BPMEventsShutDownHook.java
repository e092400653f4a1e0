/*
 * Stops the BPM Events server when the registered shutdown hook calls the static execute method.
 * The singleton instance is only the object handed to ShutdownUtil alongside the method name.
 * Shutdown runs only when autostart is enabled and a controller exists.
 */
package com.pelvinor.web.bizpulse.listener;

import com.pelvinor.ejb.bizpulse.monitor.MonitorBean;
import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;

public class BPMEventsShutDownHook {
	private static BPMEventsShutDownHook instance=new BPMEventsShutDownHook();
	
	/**
	 * Constructor
	 */
	private BPMEventsShutDownHook() {
	}
	
	public static BPMEventsShutDownHook getInstance(){
		return instance;
	}
	

	public static void execute() {
		System.out.println("BPMEventsShutDownHook.execute(): Destroying BPM Events ...");
    	__bpctx.logtrace("BPMEventsShutDownHook.execute(): Destroying BPM Events ...");

        //Check whether BPM Events server should start automatically
        if (!__bpctx.conf().AUTO_START_ENABLED()) {
            // The listener registers this hook only when autostart is on, so this re-checks the
            // current setting.
            return;
        }
		
		try {
            // A null controller is taken to mean the server is already down, so nothing is
            // stopped.
            if (BizPulseCommon.getController() == null ) {
                __bpctx.debug("BPMEventsShutDownHook.execute(): Destroying BPM Events ...may be the BPM Events server is already down.");
                return;
            }
            __bpctx.logtrace("Changing monitor state to stoppping....");
    		MonitorBean.miMonitorState = 2;
            // The notification is sent with false before the stop and with true after it. If stop
            // throws, the second notification is never sent.
            BizPulseCommon.notifyStateChange(false,11);
			// With no server, only the two notifications are sent.
			if (BizPulseCommon.getServer() != null) {
					BizPulseCommon.getServer().stop(0);
			}
            BizPulseCommon.notifyStateChange(true,11);
		} catch (Throwable th) {
			__bpctx.error("BizPulse_ERR_668",
				"BPMEventsShutDownHook.execute(): Destroying BPM Events", new Object[] {"destroying"}, th);
			// The failure is logged above and then propagated to the caller of execute.
			throw new RuntimeException(th);
		}
	}


}
