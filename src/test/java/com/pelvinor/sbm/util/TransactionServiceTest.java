package com.pelvinor.sbm.util;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.transaction.RollbackException;
import javax.transaction.UserTransaction;

import org.junit.Test;

public class TransactionServiceTest {

  /** a commit refused as the transaction is marked for rollback reports that, not the retries' failures */
  @Test
  public void commitOfATransactionMarkedForRollbackRethrowsTheRollback() throws Exception {
    apphost.Start.up(false); // UserTransaction in JNDI
    UserTransaction ut = TransactionService.getUserTransaction();
    TransactionService.begin(ut);
    ut.setRollbackOnly();
    try {
      TransactionService.commit(ut);
      fail("committed");
    } catch (Throwable t) {
      assertTrue(t.toString(), t instanceof RollbackException);
    }
  }
}
