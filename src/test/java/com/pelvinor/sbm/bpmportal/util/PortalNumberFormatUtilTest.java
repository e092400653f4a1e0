/*
 * Checks that prepareLocalizedNumber writes small doubles in plain decimal form with all their
 * digits under the US locale, not in exponent form.
 */
package com.pelvinor.sbm.bpmportal.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class PortalNumberFormatUtilTest {

  /** Double.toString gives "1.2E-4" and "1.5E-5" here */
  @Test
  public void smallDoublesKeepTheirDigits() {
    assertEquals("0.00012", PortalNumberFormatUtil.prepareLocalizedNumber(Double.valueOf(0.00012), Locale.US));
    assertEquals("0.000015", PortalNumberFormatUtil.prepareLocalizedNumber(Double.valueOf(0.000015), Locale.US));
  }
}
