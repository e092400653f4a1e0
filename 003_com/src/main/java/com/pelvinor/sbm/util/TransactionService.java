/*
 * Keeps one shared UserTransaction, fetched from ServiceLocator, and wraps begin, commit and
 * rollback so that a null transaction does nothing. getUserTransaction fills the volatile cache
 * lazily with double-checked locking. refresh and clean clear the cache, and refresh fetches it
 * again at once.
 */
package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.logger.SBMLogger;

import javax.naming.NamingException;
import javax.transaction.NotSupportedException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

public class TransactionService {
	/**
	 * Volatile makes a reference set inside the lock visible to threads that read it on the
	 * unlocked fast path.
	 */
	private static volatile UserTransaction uTx = null;

	private static long retrySleepTime = 100;

	public static UserTransaction getUserTransaction() throws NamingException {
		UserTransaction tx = uTx;
		if (tx == null) {
			synchronized (TransactionService.class) {
				// Re-read under the lock because another thread may have filled the cache between
				// the first check and entering the lock.
				tx = uTx;
				if (tx == null){
					tx = ServiceLocator.self().getUserTransaction();
					uTx = tx;
				}
			}
		}
		return tx;
	}

	/**
	 * The parameter shadows the cached field, so only the passed transaction is begun.
	 */
	public static void begin(UserTransaction uTx)
			throws NotSupportedException, SystemException {
		if (uTx == null)
			return;

		uTx.begin();
	}

	public static void commit(UserTransaction uTx) throws Throwable {
		TransactionService.commit(uTx, (SBMLogger) null);
	}

	public static final void commit(UserTransaction uTx, SBMLogger logger)
			throws Throwable {
		if (uTx == null)
			return;

		int retryCount = 0;
		Throwable cause = null;

		// There are at most 3 commit attempts, with 100 ms sleeps after the first two failures.
		// After the third failure it rolls back and rethrows the first failure, the cause (a
		// failed commit ends the transaction, so the retries only fail on its absence).
		while (retryCount < 3) {
			try {
				uTx.commit();
				break;
			}
			catch (Throwable tex) {
				if (cause == null)
					cause = tex;
				retryCount++;
				if (retryCount >= 3) {
					if (logger != null) {
						logger.fatal("Failed to commit the transaction", cause);
					}

					rollback(uTx, logger);
					throw cause;
				} else {
					try {
						Thread.sleep(retrySleepTime);
					} catch (Throwable e) {
						// Restoring the interrupt flag keeps the interrupt visible to callers
						// while the retry loop still continues.
						if (e instanceof InterruptedException) {
							Thread.currentThread().interrupt();
						}
					}
				}
			}
		}
	}

	public static final void rollback(UserTransaction uTx) {
		TransactionService.rollback(uTx, (SBMLogger) null);
	}

	public static final void rollback(UserTransaction uTx, SBMLogger logger) {
		if (uTx == null)
			return;

		try {
			uTx.rollback();
		}
		catch (Throwable ex) {
			if (logger != null) {
				logger.fatal("Failed to rollback the transaction", ex);
			}
		}
	}

	public static void refresh() throws NamingException {
		synchronized (TransactionService.class) {
			uTx = null;
		}

		getUserTransaction();

	}

	public synchronized static void clean() {
		// After clearing, the next getUserTransaction call does a fresh lookup.
		synchronized (TransactionService.class) {
			uTx = null;
		}
	}

}
