package com.pelvinor.sbm.archiver.ejb;

import com.pelvinor.bm.archiver.scheduler.ArchiveSchedulerService;
import com.pelvinor.sbm.bizlogic.util.SessionAdapter;
import com.pelvinor.sbm.util.SBMUtil;

/**
 * Starts and stops the scheduled archive jobs (ArchiveSchedulerService) inside the server. Start
 * and stop validate the credentials first; scheduler failures are rethrown wrapped in a
 * RuntimeException.
 * The state is kept for the server process, as the scheduler service has none to report.
 */
public class ArchiverSBBean extends SessionAdapter {
	private static final int STOPPED = 0, STARTED = 1, START_FAIL = 4, STOP_FAIL = 5;

	private static volatile int status = STOPPED;

	public void start(String user, String password) {
		SBMUtil.validateUser(user, password);
		try {
			ArchiveSchedulerService.self().start();
			status = STARTED;
		} catch (Exception ex) {
			status = START_FAIL;
			throw new RuntimeException("Archiver startup terminated.....", ex);
		}
	}

	public void stop(String user, String password) {
		SBMUtil.validateUser(user, password);
		try {
			ArchiveSchedulerService.self().stop();
			status = STOPPED;
		} catch (Exception ex) {
			status = STOP_FAIL;
			throw new RuntimeException("Archiver stop terminated.....", ex);
		}
	}

	public int getStatus() {
		return status;
	}
}
