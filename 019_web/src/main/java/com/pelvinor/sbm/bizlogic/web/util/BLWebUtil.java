/*
 * Drives BPServer's lifecycle from two flags in bizlogic.conf: autostart and whether to start the
 * management console. Start and stop pick a single-server or cluster path from ServiceLocator. The
 * cluster path also resumes connections, starts the store, optionally starts the console, and
 * broadcasts JMS start messages for four services. The scheduler is handled separately: MPService
 * is prepared on the BizLogic data source, then the scheduler is started and paused, and stopping
 * undoes both. Scheduler errors are only printed, while server errors propagate.
 */
package com.pelvinor.sbm.bizlogic.web.util;

import com.pelvinor.sbm.bizlogic.scheduler.BLScheduler;
import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.storeevent.BSControl;
import com.pelvinor.sbm.bizlogic.storeevent.mconsole.MConsole;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLJMSService;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;

import java.util.HashMap;
import java.util.Properties;

/**
 * Lazily created singleton. bizlogic.conf is read once, so later edits to the file are not seen by
 * this instance.
 */
public class BLWebUtil {

	/**
	 * If reading the config throws, this stays null and the next self() call tries again.
	 */
	private static BLWebUtil self = null;

	private static final String BL_CONF_FILE = "bizlogic.conf";

	private static final String START_MCONSOLE = "bizlogic.start.mconsole";

	private static final String BL_AUTOSTART = "bizlogic.autostart";

	private static final String BL_DATASOURCE = "jdbc/BizLogicDB";

	/**
	 * Loaded once in init. isBizlogicAutoStart and isStartMConsole read their flags from it.
	 */
	private Properties blConfProps = null;

	private BLWebUtil() {
		init();
	}

	private void init() {
		try {
			blConfProps = ResourceUtil.getPropertyObject(BL_CONF_FILE);
		} catch (Throwable th) {
			throw new RuntimeException("Error occurred while reading "
					+ BL_CONF_FILE, th);
		}
	}

	public static BLWebUtil self() {
		// The unlocked test skips locking once the instance exists. The second test, inside the
		// lock, keeps two threads that both saw null from each building one.
		if (self == null) {
			synchronized (BLWebUtil.class) {
				if (self == null) {
					self = new BLWebUtil();
				}
			}
		}
		return self;
	}

	public void startBizLogic() {
		// With autostart off, neither path runs and nothing is logged.
		if (!self().isBizlogicAutoStart()) {
			return;
		}
		System.out.println("BPServer autostart is enabled.");

		try {
			if (ServiceLocator.self().isCluster()) {
				self().startCluster();
			} else {
				self().startSingleServer();
			}
			// Logged only when the chosen start path returns normally. Any Throwable,
			// BizLogicException included, is rewrapped as RuntimeException.
			BLControl.logger.infoKey("BizLogic_ERR_4663", "BLWebUtil: BPServer",
					new Object[] { "started" });
		} catch (Throwable th) {
			throw new RuntimeException("Error occurred while starting BPServer", th);
		}
	}

	public void stopBizLogic() {
		if (!self().isBizlogicRunning()) {
			return;
		}
		try {
			BLControl.logger.infoKey("BizLogic_ERR_4663", "BLWebUtil.stop BPServer",
						new Object[] { "stopping" });
			if (ServiceLocator.self().isCluster()) {
				self().stopCluster();
			} else {
				self().stopSingleServer();
			}
			
		} catch (Throwable th) {
			throw new RuntimeException("Error occurred while stopping BPServer", th);
		}
	}

	public void startSingleServer() throws Exception {
		BLControl.start();
	}

	/**
	 * Steps run in this order, and the first exception ends the sequence, so the later steps are
	 * not run.
	 */
	public void startCluster() throws Exception {
		BLControl.start();
		BLControl.doResumeConnections();
		startBizStore();
		if (isStartMConsole()) {
			startMConsole();
		}
		startBLServices();
	}

	public void stopSingleServer() {
		BLControl.shutdown();
	}

	public void stopCluster() throws Exception {
		BLControl.shutdown();
		// Runs whether or not bizlogic.start.mconsole was true at start.
		stopMConsole();
	}

	public boolean isBizlogicAutoStart() {
		String strBLAutoStart = getBLConf().getProperty(BL_AUTOSTART);
		// Boolean.parseBoolean is true only for "true" in any letter case. A missing key gives
		// null and so false.
		return Boolean.parseBoolean(strBLAutoStart);
	}

	public boolean isBizlogicRunning() {
		return BLControl.isServerReady();
	}

	private void startBizStore() {
		BLControl.logger.infoKey("BizLogic_ERR_4661",
				"BLWebUtil.start BPMProcessStore", new Object[] { "BizStore" });
		// The store is started for this node, identified by SBMUtil's server name.
		BSControl.doStart(SBMUtil.self().getServerName());
	}

	private void startMConsole() {
		BLControl.logger.infoKey("BizLogic_ERR_4661",
				"BLWebUtil.startMConsole()",
				new Object[] { "Management Console" });
		MConsole
				.sendMessage(SBMConstants.self().START, SBMUtil.self()
						.getServerName());
	}

	/**
	 * Starts the BL Services: BL Sync, Pre Condition Wait, Timer/Overdue, Email
	 * Listener. ONLY IN CLUSTER ENV.
	 */
	private void startBLServices() {
		BLConstants consts = BLConstants.single();
		// Each call sends one start message for a service's MDB. The first failing send throws,
		// and the remaining services are not started.
		startBLService(consts.SESSION_SYNC_SERVICE, consts.BLSESSIONMDB,
				SBMConstants.self().START);
		startBLService(consts.PRE_CONDITION_WAIT_SERVICE, consts.BLRESUMEWSMDB,
				SBMConstants.self().START);
		startBLService(consts.TIMER_OVERDUE_ACTION_SERVICE,
				consts.BLCHECKDUEMDB, SBMConstants.self().START);
		startBLService(consts.INCOMING_EMAIL_SERVICE, consts.BLEMAILMDB,
				SBMConstants.self().START);
	}

	private void startBLService(String serviceName, String mdbName,
			String operation) {
		HashMap<String, Object> selectors = new HashMap<String, Object>();
		// The map holds the operation, the MDB type and this server's name as sender node. It is
		// sent with the topic name, an empty body and 1.
		selectors.put(SBMConstants.self().OPERATION, operation);
		selectors.put(SBMConstants.self().TYPE, mdbName);
		selectors.put(SBMConstants.JMS_SPECIAL_PROP_SENDER_NODE_NAME, SBMUtil
				.self().getServerName());
		
		try {
			BLJMSService.self().sendMessage(SBMConstants.self().TOPIC_NAME, "", 1, selectors);
		} catch (Throwable th) {
			// Reported with the service name, not the MDB name.
			throw new BizLogicException("BizLogic_ERR_4659",
					"BLWebUtil.startBLService()",
					new Object[] { serviceName }, th);
		}
	}

	private void stopMConsole() {
		BLControl.logger.infoKey("BizLogic_ERR_4662",
				"BLWebUtil.stopMConsole()",
				new Object[] { "Management Console" });
		MConsole.shutdown();
	}

	private boolean isStartMConsole() {
		String strStartMConsole = getBLConf().getProperty(START_MCONSOLE);
		// Parsed the same way as the autostart flag, so absent means false.
		return Boolean.parseBoolean(strStartMConsole);
	}

	private Properties getBLConf() {
		return blConfProps;
	}

	public void startBizLogicScheduler() {
		try {
			// Both other arguments are null. A failure is only printed, and the scheduler is still
			// started.
			MPService.prepareResource(ServiceLocator.self().getDataSource(BL_DATASOURCE), null,
					null);
		} catch (Throwable th) {
			System.out.println("BLWebUtil: Error initializing MPService");
			th.printStackTrace();
		}

		try {
			// The scheduler is started and left paused. Errors from either call are printed, not
			// thrown, so deployment continues.
			BLScheduler.self().start();
			BLScheduler.self().pause();
			System.out.println("BPServer Scheduler started and paused .....");
		} catch (Throwable th) {
			System.out.println("BLWebUtil:  Error starting BPServer scheduler");
			th.printStackTrace();
		}
	}

	public void stopBizLogicScheduler() {
		try {
			// Each step has its own catch, so a failed scheduler stop still lets MPService.cleanup
			// run.
			BLScheduler.self().stop();
			System.out.println("BPServer Scheduler stopped .....");
		} catch (Throwable th) {
			System.out.println("BLWebUtil: Error stopping BizLogic Scheduler");
			th.printStackTrace();
		}

		try {
			MPService.cleanup();
		} catch (Throwable th) {
			System.out.println("BLWebUtil: Error occurred cleaning up MPService");
			th.printStackTrace();
		}
	}

}
