/*
 * Sets up the BPM Events context when the servlet context starts. It runs the common
 * initialisation and, if autostart is configured, starts the controller. It then registers
 * BPMEventsShutDownHook's static execute method with ShutdownUtil. Any failure is logged and
 * rethrown, so neither the start nor the hook registration completes.
 */
package com.pelvinor.web.bizpulse.listener;

import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.util.ShutdownUtil;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class BPContextListener implements ServletContextListener {
    public void contextInitialized(ServletContextEvent evt) {
        System.out.println("BPContextListener.contextInitialized(): Initializing BPM Events Context...");
        try {
            BizPulseCommon.init();
            // When autostart is off, this early return also skips the shutdown-hook registration
            // below.
            if (!__bpctx.conf().AUTO_START_ENABLED()) {
                return;
            }
            System.out.println("BPM Events autostart is enabled.");
            __bpctx.logtrace("BPM Events autostart is enabled.");
            BizPulseCommon.getController().start(null,1);
        } catch (Throwable origEx) {
            try {
                __bpctx.error(origEx);
            } catch (Throwable e) {
                System.err.println("Error occurred while initializing BPM Events Context: ");
                origEx.printStackTrace(System.err);
            }
            // Rethrowing lets the container see that startup failed.
            throw new RuntimeException("Error occurred while initializing BPM Events Context: " + origEx.getMessage(), origEx);
        }
        ShutdownUtil.registerShutdownHook(BPMEventsShutDownHook.getInstance(),"execute");
    }

    public void contextDestroyed(ServletContextEvent evt) {
    }
}
