package com.pelvinor.sbm.bpmportal.util;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The portal's root Spring context, loaded from the class path outside the web app. */
public class UtilManagerTest {

  @Test
  public void rootContextHoldsThePortalLogger() {
    assertTrue(UtilManager.getApplicationContext().getBean("Logger") instanceof DefaultLogger);
    assertSame(UtilManager.getApplicationContext(), UtilManager.getApplicationContext());
  }
}
