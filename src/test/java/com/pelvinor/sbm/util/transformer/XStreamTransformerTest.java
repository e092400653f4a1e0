/*
 * Round-trips an AlertDelivery through XStreamTransformer: the copy read back keeps its recipient
 * and delivery type, and writing the copy gives the same XML text again.
 */
package com.pelvinor.sbm.util.transformer;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.alerts.svo.AlertDelivery;

import org.junit.Test;

public class XStreamTransformerTest {

  @Test
  public void valueObjectGoesToXmlAndBack() {
    DataTransformer t = new XStreamTransformer();
    // The ${manager} recipient must come back as literal text, unchanged by the round trip.
    AlertDelivery d = new AlertDelivery("${manager}", "user", "email");
    String xml = t.toString(d);
    AlertDelivery back = (AlertDelivery) t.fromString(xml);
    assertEquals("${manager}", back.getRecipient());
    assertEquals("email", back.getDeliveryType());
    assertEquals(xml, t.toString(back));
  }
}
