package com.pelvinor.sbm.bizlogic.smp.core;

import com.pelvinor.sbm.util.ServiceLocator;

import javax.naming.NamingException;
import javax.transaction.UserTransaction;

abstract class QuartzThreadHandler {

	private volatile int dclFlag;
	private static UserTransaction uTx;

	/**
	 * Looked up once and cached in a static field shared by all handlers. The flag is set only
	 * after a successful lookup, so a NamingException leaves it at 0 and the next call retries.
	 */
	UserTransaction getUserTransaction() throws NamingException {
		if (dclFlag == 0) {
			synchronized (QuartzThreadHandler.class) {
				if (dclFlag == 0) {
					uTx = ServiceLocator.self().getUserTransaction();
					dclFlag = 1;
				}
			}
		}
		return uTx;
	}

	/** One job cycle, called by the Quartz job. */
	public abstract void execute();

	/** The work of one cycle. */
	public abstract void doExecute();

}
