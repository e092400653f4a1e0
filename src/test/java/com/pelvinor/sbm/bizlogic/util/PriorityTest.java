package com.pelvinor.sbm.bizlogic.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PriorityTest {

  /** a priority name that sbm.conf does not list has no value, instead of failing */
  @Test
  public void unknownNameGivesMinusOne() {
    assertEquals(30, Priority.getPriorityValue("high"));
    assertEquals(-1, Priority.getPriorityValue("urgent"));
  }
}
