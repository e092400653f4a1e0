package com.pelvinor.sbm.bizlogic.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BLUtilTest {

  /** an address with a one-letter local part is an email address */
  @Test
  public void oneLetterLocalPartIsAnEmailAddress() {
    assertTrue(BLUtil.isEmailAddress("a@example.com"));
  }
}
