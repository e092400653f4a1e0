/*
 * Runs adapter work steps from JMS text messages, taking a pooled EPManager for each message and
 * returning it to the pool in finally. executeUsingUT uses separate user transactions: preparation
 * (retried), then the enterprise or adapter call (in a transaction only if the manager requires
 * one), then, for synchronous steps only, the output update (retried). executeUsingCT passes the
 * whole message to the manager in one call. Most failures suspend the manager instead of
 * propagating; a pool overflow is always rethrown as BizLogicException.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.ObjectPoolFactory;
import com.pelvinor.sbm.util.SBMAppException;
import com.pelvinor.sbm.util.SBMException;
import com.pelvinor.sbm.util.TransactionService;

import java.util.HashMap;

import javax.ejb.EJBException;
import javax.jms.Message;
import javax.jms.TextMessage;
import javax.transaction.UserTransaction;

public class AdapterRunner {

  
  public static void executeUsingUT(Message jmsmsg) {
    EPManager manager =null;
    
    // validate returns false when execution is disabled or the message is not a TextMessage; such
    // messages are dropped without an error.
    if (!validate(jmsmsg, "executeUsingUT"))
      return;      
    
    
    try {
      HashMap wsidata = (HashMap)BLUtil.getMap(jmsmsg);      

      
      BLConstants.single();
      // The timestamp is added to the map before readDataFromMsg, so the manager receives it with
      // the rest of the message data.
      wsidata.put("JMSTIMESTAMP", jmsmsg.getJMSTimestamp());
      
      manager = EPManager.getInstance();

      manager.readDataFromMsg(wsidata);
      // If preparation returns false, the method returns early, and finally still returns the
      // manager to the pool.
      if (! prepareToInvoke(manager,wsidata))
        return;
        
      manager.printDetails();      

      
      HashMap outputValues = null;

      if (manager.isEnterprise())
        outputValues = processEnterprise(manager);    
      else 
        outputValues = processAdapter(manager, wsidata);
      
      // Only synchronous steps write their outputs back; for other steps, outputValues is not
      // used.
      if (manager.isSync())
        updateAdapterOutput(manager,outputValues);
      
    }     catch(ObjectPoolFactory.ObjectPoolOverflowException ex) {
      
      throw new BizLogicException("BizLogic_ERR_1652", "AdapterRunner.executeUsingUT()" , new Object[]{"EPManager pool at executeUsingUT"}, ex);
      
    } catch (SBMAppException ex) {       
      if (manager != null)
        manager.suspend(ex);
    } catch (SBMException ex) {       
      if (manager != null)
        manager.suspend(ex);
    } catch (Throwable tex) {
      if (manager != null) {
        manager.suspend(tex);
        BLControl.logger.errorKey("BizLogic_ERR_3501", manager.getDebugArgs(), tex);
      } else {
        // A null manager means the failure came before getInstance returned, so only the message
        // itself can be logged.
        BLControl.logger.errorKey("BizLogic_ERR_4686", "AdapterRunner.executeUsingUT()", tex, new Object[]{jmsmsg});  
      }
    } finally {
      
      EPManager.putInstance(manager);
    }
  }

  
  private static boolean prepareToInvoke(EPManager manager, HashMap wsidata) throws Throwable {
    UserTransaction utx = null;
    int tranCount=0;
    
    // With a maximum of 3, the first two failures are rolled back and retried, and the third
    // rethrows the original throwable. If the maximum is 0 or less, the loop never runs and false
    // is returned.
    while (tranCount < BLControl.util.getTxRerunMaxCount()) {
      try {
        utx = TransactionService.getUserTransaction();
        utx.begin();
        
        boolean rv = manager.prepareToInvoke(wsidata);
        
        utx.commit();
        return rv;
      } catch (Throwable th) {
        TransactionService.rollback(utx, BLControl.logger);        
        tranCount++;
        if (tranCount == BLControl.util.getTxRerunMaxCount())
          throw th;        
      }
    }    
    return false;
  }
  
  private static HashMap processAdapter(EPManager manager, HashMap wsidata) throws Throwable {
    UserTransaction utx = null;
    HashMap outputValues = null;
    
    try {
        // Without a required transaction, executeUT runs outside any user transaction, so its work
        // is not rolled back on failure.
        if (manager.isAdapterTxRequired()) {
          utx = TransactionService.getUserTransaction();
          utx.begin();
          
          outputValues = manager.executeUT(wsidata);
          
          utx.commit();
        } else {
          outputValues = manager.executeUT(wsidata);
        }
        
        
        return outputValues;      
    } catch (Throwable th) {
      // utx is still null on the non-transactional branch, so there is nothing to roll back.
      if (utx != null)
        TransactionService.rollback(utx, BLControl.logger);        
      throw th;
    }
  }
  
  private static HashMap processEnterprise(EPManager manager) throws Throwable {
    UserTransaction utx = null;
    HashMap outputValues = null;
    
    try {
        
        if (manager.isAdapterTxRequired()) {
          utx = TransactionService.getUserTransaction();
          utx.begin();
          
          outputValues = manager.processEnterprise();
          
          utx.commit();          
        } else {
          outputValues  = manager.processEnterprise();
        }
        return outputValues;
    } catch (Throwable th) {
      TransactionService.rollback(utx, BLControl.logger);        
      throw th;
    }
  }
  
  private static void updateAdapterOutput(EPManager manager, HashMap outputValues ) throws Throwable {
    UserTransaction utx = null;
    int tranCount=0;
    
    // The server check runs once, before the retry loop, and is not repeated for each attempt.
    manager.checkServerRunning("update adapter output dataslots");
    
    while (tranCount < BLControl.util.getTxRerunMaxCount()) {
      try {
        
        utx = TransactionService.getUserTransaction();
        utx.begin();
        
        
        manager.updateAdapterOutput(outputValues);
           
        utx.commit();
        
        
        return;
      } catch (Throwable th) {
        TransactionService.rollback(utx, BLControl.logger);    
        
        
        // A duplicate message ends the update after the rollback, with no retry and no exception.
        if (manager.isDuplicateMessage()) {
          return;
        }
        
        tranCount++;
          if (tranCount == BLControl.util.getTxRerunMaxCount())
            throw th;        
      }     
    }  
  }
  
  
  public static void executeUsingCT(Message jmsmsg) {
    if (!validate(jmsmsg, "executeUsingCT"))
      return;
    
    
    // The manager is taken outside the try block, so a null manager fails before finally would
    // return it to the pool.
    EPManager manager = EPManager.getInstance();
    if (manager == null) {
      throw new BizLogicException("BizLogic_ERR_1676", "AdapterRunner.executeUsingUT()");
    }
    
    try {
      
      HashMap wsidata = (HashMap)BLUtil.getMap(jmsmsg);      

      
      manager.setTransactionType("CT");
      manager.execute(wsidata);
    } catch(ObjectPoolFactory.ObjectPoolOverflowException ex) {
      
      throw new BizLogicException("BizLogic_ERR_1652", "AdapterRunner.executeUsingUT()" , new Object[]{"EPManager pool at executeUsingUT"}, ex);
      
    } catch (SBMAppException ex) {
      // For a duplicate message, the method waits briefly and then rethrows as EJBException
      // instead of suspending the manager; if the sleep is interrupted, the interrupt flag is
      // restored.
      if (manager != null && manager.isDuplicateMessage()) {
        try { Thread.sleep(500); } catch (InterruptedException th) { Thread.currentThread().interrupt(); }
        
        throw new EJBException(ex);
      }
      
      if (manager != null) {
        manager.suspend(ex);
      }
      return;
    } catch (SBMException ex) {       
      if (manager != null)
        manager.suspend(ex);
      return;
    } catch (Throwable tex) {
      
      // Unlike executeUsingUT, unexpected errors here do not suspend the manager: they are logged
      // and rethrown after a one-second pause.
      BLControl.logger.errorKey( "BizLogic_ERR_3501", manager.getDebugArgs(), tex);
      
      try { Thread.sleep(1000); } catch (InterruptedException th) { Thread.currentThread().interrupt(); }
      
      throw new RuntimeException(tex);
    } finally {
      EPManager.putInstance(manager);
    }
  }

  
  private static boolean validate(Message jmsmsg, String ctx) {
    
    // When EP_EXECUTE is off, every adapter message is skipped, and this is logged at info level.
    if (!BLUtil.self().EP_EXECUTE) {
      BLControl.logger.infoKey("BizLogic_ERR_2145");
      return false;
    }
    
    if ((jmsmsg == null) || !(jmsmsg instanceof TextMessage)) {
      BLControl.logger.debug(ctx + ": invalid Adapter msg ignored: " + jmsmsg);
      return false;
    }
    
    if (BLControl.util.DEBUG_EP)
      BLControl.logger.debugKey("BizLogic_ERR_3530", new Object[] { ctx, jmsmsg});
    
    return true;
  }

}
