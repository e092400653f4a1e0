package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.logger.SBMLogger;

import javax.naming.NamingException;
import javax.transaction.NotSupportedException;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

public class TransactionService {
	/**
	 * One cached instance shared by all threads. refresh and clean reset it.
	 */
	private static volatile UserTransaction uTx = null;

	private static long retrySleepTime = 100;
	
	public static UserTransaction getUserTransaction() throws NamingException {
		UserTransaction tx = uTx;
		if (tx == null) {
		    // Synchronize on class so that other thread wait for the first once
			// to do the intialization. This way we can avoid doing JNDI lookup
			synchronized(TransactionService.class) {
				tx = uTx;
				if (tx == null) {//Once first thread is done with initialization other
				                  // thread should not do it again
					tx = ServiceLocator.self().getUserTransaction();
					uTx = tx;
				}
			}
		}
		return tx;
	}
	
	/**
	 * A null transaction means none is in use, so begin, commit and rollback all do nothing.
	 */
	public static void begin(UserTransaction uTx) throws NotSupportedException, SystemException{
		if(uTx == null){
			return;
		}
		
		uTx.begin();
	}
	
	/**
	* Commit the transaction associated with current thread. If there is 
	* no transaction associated with thread it does nothing.
	* No SBMLogger passed
	* @throws Throwable
	*/
	public static void commit(UserTransaction uTx) throws Throwable{
		commit(uTx, (SBMLogger)null);
	}
	
	/**
	* SBMLogger will get Fatal message if commit transaction fails otherwise nothing.
	* If there is no transaction it does nothing.
	* @param logger
	* @throws Throwable
	*/
	public final static void commit(UserTransaction uTx, SBMLogger logger) throws Throwable{
		if(uTx == null){
			return;
		}

		// Commit is tried up to 3 times with 100 ms between attempts, so at most 200 ms is spent
		// waiting. After the third failure it logs, rolls back and rethrows the first Throwable,
		// the cause (a failed commit ends the transaction, so the retries only fail on its absence).
		int retryCount = 0;
		Throwable cause = null;
		while(retryCount < 3) {	
			try{
				uTx.commit();
				return;
			}
			catch(Throwable tex){
				if(cause == null){
					cause = tex;
				}
				// dont log if this is not last retry.
				// If commit fails retry after sleep for 100 ms
				if((++retryCount) >= 3) { // retry default is 3 time.
					if(logger != null){
						logger.fatal("Failed to commit the transaction",cause);
					}
					rollback(uTx,logger);
					throw cause;
				}
				else { // Sleep if commit fails.
					try	{
						// An interrupt only ends the sleep early, and the next attempt follows.
						Thread.sleep(retrySleepTime);
					} catch(Exception ignore) {
						// keep the interrupt status for the caller
						if (ignore instanceof InterruptedException) {
							Thread.currentThread().interrupt();
						}
					}
				}
			}
		} //while
	}
	
	/**
	* Calls rollback on the current transaction.
	* No SBMLogger passed
	*/
	public final static void rollback(UserTransaction uTx){
	    rollback(uTx,(SBMLogger)null);
	}
	
	/**
	*  SBMLogger will get fatal message if roll back fails.
	* @param logger
	*/
	public final static void rollback(UserTransaction uTx, SBMLogger logger){
	    if(uTx == null){
		    return;
		}

		// Rollback failures are logged but never thrown, so the commit's exception stays the one
		// rethrown.
		try {
			uTx.rollback();
		} catch(Throwable ex) {
			if(logger != null){
				logger.fatal("Failed to rollback the transaction",ex);
			}
		}
	}
	
	/**
	 * Drops the cached instance and looks it up again at once.
	 */
	public static void refresh() throws NamingException{
		uTx = null;
		getUserTransaction();
	}
	
	public static void clean(){
		uTx = null;
	}

}
