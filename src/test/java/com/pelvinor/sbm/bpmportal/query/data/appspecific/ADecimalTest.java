package com.pelvinor.sbm.bpmportal.query.data.appspecific;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ADecimalTest {

  /** with scale 2, twelve and five hundredths keeps the zero of its fraction in the where clause */
  @Test
  public void fractionIsPaddedToTheScale() {
    ADecimal amount = new ADecimal("amount");
    amount.setValue(12, 5);
    assertEquals("BLIDS.\"AMOUNT\"=12.05", amount.getWhereExpr("="));
  }
}
