package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.util.BMTimer;
import com.pelvinor.sbm.util.ConnectionPool;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceDAO;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;

/**
 * Generic class for running Services (Multiple services can run in an instance).
 * It repeatedly invokes the performing method of the service. If the service
 * manager is running in cluster-mode, the service's database row is locked
 * for each run.
 *
 */
public abstract class ServiceManager {

  /** service name */
  public String serviceName=null;

  /** performing method */
  public String performingMethod=null;

  /** perfoming class */
  public Class performingClass=null;

  /** Logger class for Service */
  public LoggerUtil logger=null;

  /** Datasource JNDI name */
  public String dsJndiName=null;

  public long sleepTime=60000L;

  public long onExceptionSleeptime=300000L;  

  protected boolean isCluster=false;

  protected ServiceDAO serviceObj=null;

  /**
   * -1 means no failure since the last success. The loop increments it before each run, so
   * handleError sees 0 on the first failure in a row.
   */
  protected long errorCount=-1 ;

  protected BMTimer timer = null;

  /** Connection pool  
	*/
  protected ConnectionPool cPool = null;
  
  private Method method=null;
	
  private boolean debug = false;

  /**
   * Initialize the parameters for this service. This method must be called
   * before calling runService.
   */
  protected void initService(String srvName, String dsName, Class perfClass,
      String perfMethod, boolean clusterFlag, LoggerUtil logger) throws Exception {
		
    try {
      serviceName = srvName;
      dsJndiName = dsName;
      performingClass = perfClass;
      performingMethod = perfMethod;
      isCluster = clusterFlag;
      this.logger = logger;

      validate();

      cPool = SBMUtil.createConnectionPool(this.logger.getLogger());
      // One connection at most, tested when taken and when returned.
      cPool.setLimits(1,1,1);
      cPool.setTestOnReserve(true);
      cPool.setTestOnRelease(true);

      // serviceObj exists only in cluster mode, and runService locks it only then.
      if(isCluster)
        serviceObj = new ServiceDAO(dsJndiName, serviceName);

      if (BLUtil.doBenchmark())
        timer = new BMTimer(serviceName, false,
            BLControl.logger);

      // obtain performing method and hold it for services lifetime.
      method = performingClass.getMethod(performingMethod);

    } catch(Exception ex) {
      // Exceptions reach the caller unchanged.
      throw ex;
    }
  }

  private void validate() throws Exception {
    if(!SBMUtil.self().isValidProperty(serviceName)) {
      throw new Exception("Invalid service name: "+serviceName);
    }
    if(!SBMUtil.self().isValidProperty(dsJndiName)) {
      throw new Exception("Invalid datasource JNDI name: "+dsJndiName);
    }
    if(performingClass == null) {
      throw new Exception("Invalid Performing class: "+performingClass);
    }
    if(!SBMUtil.self().isValidProperty(performingMethod)) {
      throw new Exception("Invalid Performing method: "+performingMethod);
    }
    if(logger == null) {
      throw new Exception("Null Logger specified:");
    }
  }

  /** Main method that invokes the Performing Method **/
  public void runService() {
    Connection conn = null;
    errorCount=-1 ;
    // The flag is checked only between runs, so a stop takes effect after the current run and its
    // sleep.
    while (getStopFlag()) {    	
      try {
				
	  errorCount ++;
	  // Cleared first so that a failing getConnection() does not roll back or close the previous
	  // run's connection.
	  conn = null;
	  if (BLUtil.doBenchmark())
	    timer.resetStartTime();
	  conn = cPool.getConnection();
	  // Auto-commit is off, so the row lock and the service's work commit or roll back together.
	  // The lock lasts until then.
	  startTransaction(conn);
	  // lock the db row id corresponding to this service
	  if(isCluster) {
	    if (isDebug())
        BLControl.logger.debugKey("BizLogic_ERR_3252", "ServiceManager.runService()", new Object[] {serviceName});
			
	    // The row lock makes runs of this service on different cluster nodes take turns.
	    serviceObj.lock(conn);
	    if (isDebug())
        BLControl.logger.debugKey("BizLogic_ERR_3253", "ServiceManager.runService()", new Object[] {serviceName});
	  }
	    	
	  // Invoke the performing Method in SubClass.
	  invokePerformingMethod();
	  commitTransaction(conn);
	  if (BLUtil.doBenchmark())
	    timer.printTime();
	  
	  // Reached only after a successful commit.
	  resetErrorCount();
	} catch (InvocationTargetException iex) {
		rollbackTransaction(conn, BLControl.logger);
	  handleError("Error in ServiceManager: ", iex);
	}catch (Throwable th) {
		rollbackTransaction(conn, BLControl.logger);
	  handleError("Error in ServiceManager: ", th);
	}finally {
	     // The connection goes back to the pool on every run, success or failure.
	     cPool.close(conn);
	}
	  sleep();
      }
  }

  /**
   * Invoke the performing method on this service instance.
   */
  private void invokePerformingMethod() throws Throwable {
    // The performing method must be a public no-arg method of performingClass. It is invoked on
    // this instance, so this must be an instance of that class.
    method.invoke(this);
  }

  /** Cleanup data once the Service cycle (batch) is complete */
  protected void cleanup() {
    serviceName = null;
    performingMethod = null;
    performingClass = null;
    logger = null;
    dsJndiName = null;

    // After this, initService must run again before runService.
    cPool.close();
    cPool = null;
    timer = null;
    serviceObj = null;
    errorCount =-1 ;
  }

  /**
   * Handle all errors in the Serive. The first error is logged with its full
   * stack trace, subsequent errors only with their message.
   */
  protected void handleError(String msg, Throwable er) {
    // The first failure in a row is logged with its stack trace, later ones with the message only.
    // The count is held at 1.
    if(errorCount == 0) {
      logger.error(msg, new Object[] {serviceName}, er, false);
    } else if(errorCount > 0) {
      logger.error(msg+serviceName+": "+er.getMessage());
      errorCount =1;
    }
  }

  /** Reset the error count if it is greater than 0. */
  protected void resetErrorCount() {
    if(errorCount >= 1) {
      logger.info("Recovered from previous error for service: "+serviceName);
    }
    errorCount =-1;
  }

  /**
   * Invoked at the end of the Service run. Sleeps for the exception sleep time
   * if errors are repeating, otherwise for the normal sleep time.
   */
  protected void sleep() {
    try {
      if(errorCount >= 1)
        BLControl.util.sleep(onExceptionSleeptime);
      else
        BLControl.util.sleep(sleepTime);
    } catch (Throwable e) {}
  }

  /**
   * Returns true while the service should keep running. If false the service
   * task should stop.
   */
  public boolean getStopFlag() {
    return BLControl.isServerReady();
  }

  /** set Sleep Time */
  public void setSleepTime(long sleep) {
    sleepTime = sleep;
  }

  /** set Exception Sleep Time */
  public void setExceptionSleepTime(long exSleep) {
      onExceptionSleeptime = exSleep;
  }

  /**
   * Start the transaction. All operations related to service are included in the
   * transaction. This is done so that if there is any failure in service update,
   * any other operation performed within the transaction is also rolled back. No
   * operation performed in the service should be committed as part of a new
   * transaction.
   */
  protected void startTransaction(Connection conn) throws Exception {
    // With a null connection the start, commit and rollback steps all do nothing.
    if(conn == null) {
      return;
    }
    conn.setAutoCommit(false);
  }

  /** Commit the transaction. */
  protected void commitTransaction(Connection conn) throws Exception {    
	  if(conn == null) {
		      return;
		    }
	  conn.commit();
	  // Auto-commit is restored before the connection returns to the shared pool.
	  conn.setAutoCommit(true);
    if (isDebug())
      BLControl.logger.debugKey("BizLogic_ERR_3254", "ServiceManager.runService()", new Object[] {serviceName});
  }

  /** Rollback the transaction. */
  protected void rollbackTransaction(Connection conn, SBMLogger logger) {    
	  if(conn == null) {
		      return;
		    }
	  try {
		      conn.rollback();
		      conn.setAutoCommit(true);
		    } catch(Throwable th) {
		      // A failed rollback goes through the same error counting as the run's failure.
		      handleError("Error in ServiceManager rollback : ",th);
		    }
    if (isDebug())
      BLControl.logger.debugKey("BizLogic_ERR_3255", "ServiceManager.runService()", new Object[] {serviceName});
  }
  
  protected void setDebug(boolean flag) {
		this.debug = flag;
	}

	protected boolean isDebug() {
		return this.debug;
	}
}
