/*
 * Servlet context listener that, at application startup, sets up the BPServer scheduler and then
 * BPServer through BLWebUtil. It hands BPServerShutDownHook and its method name "execute" to
 * ShutdownUtil. It keeps the event's servlet context in a field.
 */
package com.pelvinor.sbm.bizlogic.web.listener;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.web.util.BLWebUtil;
import com.pelvinor.sbm.util.ShutdownUtil;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class BLContextListener implements ServletContextListener {

	ServletContext servletCtx = null;

	/**
	 * Starts the scheduler and BPServer after the application is deployed and
	 * registers the shutdown hook.
	 */
	public void contextInitialized(ServletContextEvent evt) {
		System.out
				.println("BLContextListener.contextInitialized(): Initializing BPServer Context...");
		setServletContext(evt.getServletContext());
		try {
			// The scheduler must come first. startBizLogicScheduler prints its own errors, so the
			// catch sees failures only from reading bizlogic.conf in self(), from startBizLogic,
			// or from registering the hook.
			BLWebUtil.self().startBizLogicScheduler();
			BLWebUtil.self().startBizLogic();
			ShutdownUtil.registerShutdownHook(BPServerShutDownHook
					.getInstance(), "execute");
		} catch (Throwable th) {
			// A plain RuntimeException is thrown only while BLControl.logger is null. Otherwise
			// the failure becomes BizLogicException key BizLogic_ERR_4660 with "initializing".
			if (BLControl.logger == null) {
				throw new RuntimeException(
						"Error occurred in initializing the context:", th);
			}
			throw new BizLogicException("BizLogic_ERR_4660",
					"BLContextListener.contextInitialized()",
					new Object[] { "initializing" }, th);

		}
	}

	public void contextDestroyed(ServletContextEvent evt) {
      // Done in shutdown hook
	}

	public void setServletContext(ServletContext servletCtx) {
		this.servletCtx = servletCtx;
	}

	public ServletContext getServletContext() {
		return this.servletCtx;
	}
}
