/*
 * Deletes invalid events, and history events when history is enabled, whose create time is older
 * than a cutoff a configured number of days back.
 */
package com.pelvinor.sbm.bizlogic.smp.core;

import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;

import java.sql.Timestamp;
import java.util.Calendar;

public class PurgeEventProcessor {

	private static PurgeEventProcessor self = null;

	public static PurgeEventProcessor self() {
		if (null == self) {
			synchronized (PurgeEventProcessor.class) {
				if (null == self) {
					self = new PurgeEventProcessor();
				}
			}
		}
		return self;
	}

	public void purgeEvents() {
		Calendar cal = Calendar.getInstance();
		// Subtracts the configured days from now: a duration of 7 sets the cutoff to the same time
		// of day seven days earlier.
		cal.add(Calendar.DATE, -SMPConfig.self().getPurgeEventDuration());
		Timestamp createTime = new Timestamp(cal.getTimeInMillis());
		purgeInvalidEvents(createTime);
		if (SMPConfig.self().isExtEventHistoryEnabled()) {
			purgeHistoryEvents(createTime);
		}
	}

	public void purgeInvalidEvents(Timestamp createTime) {
		MPService.self().getPersistenceService()
				.deleteInvalidEventByCreateTime(createTime);
	}

	public void purgeHistoryEvents(Timestamp createTime) {
		MPService.self().getPersistenceService()
				.deleteHistoryEventByCreateTime(createTime);
	}

}
