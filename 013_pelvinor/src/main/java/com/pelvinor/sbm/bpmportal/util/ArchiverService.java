/*
 * Starts or stops the archive scheduler through reflection, so the scheduler class is looked up by
 * name only at call time. Each method loads the class, calls its self() method to get the
 * instance, and then calls start or stop on that instance. Any failure, including a missing class,
 * is wrapped in a portal exception with a code of its own.
 */
package com.pelvinor.sbm.bpmportal.util;

import java.lang.reflect.Method;

public class ArchiverService {
	private static final String ARCHIVE_SCHEDULE_CLASS = "com.pelvinor.bm.archiver.scheduler.ArchiveSchedulerService";
	private static final String SELF_METHOD = "self";
	private static final String START_METHOD = "start";
	private static final String STOP_METHOD = "stop";
	
	public static void startArchiver() {
		try {
			Class c = Class.forName(ARCHIVE_SCHEDULE_CLASS);
			Method selfMethod = c.getDeclaredMethod(SELF_METHOD);
			Method startMethod = c.getDeclaredMethod(START_METHOD);
			Object archiveSchedulerObj = selfMethod.invoke(c);
			startMethod.invoke(archiveSchedulerObj);
		} catch (Throwable t) {
			throw PortalUtil.self().getExceptionService().createException(
					"BM_PW14053", "ArchiverService.startArchiver()", t);
		}
	}
	
	public static void stopArchiver() {
		try {
			Class c = Class.forName(ARCHIVE_SCHEDULE_CLASS);
			Method selfMethod = c.getDeclaredMethod(SELF_METHOD);
			Method stopMethod = c.getDeclaredMethod(STOP_METHOD);
			Object archiveSchedulerObj = selfMethod.invoke(c);
			stopMethod.invoke(archiveSchedulerObj);
		} catch (Throwable t) {
			throw PortalUtil.self().getExceptionService().createException(
					"BM_PW14054", "ArchiverService.stopArchiver()", t);
		}
	}

}
