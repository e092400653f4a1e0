package com.pelvinor.sbm.bpmportal.bizsite.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;

import org.junit.Test;

public class ObjectConverterTest {

  /** a dataslot value comes back from its URL form; a value of a class no dataslot holds is not read */
  @Test
  public void dataslotValuesDecodeOtherClassesDoNot() {
    HashMap<String, Object> value = new HashMap<String, Object>();
    value.put("items", new ArrayList<String>(Arrays.asList("pen", "ink")));
    value.put("amount", new BigDecimal("12.50"));
    value.put("due", new GregorianCalendar(2024, 0, 31));
    assertEquals(value, ObjectConverter.decodeValue(ObjectConverter.encodeValue(value)));

    assertNull(ObjectConverter.decodeValue(ObjectConverter.encodeValue(new File("orders.csv"))));
  }

  /** the decoder gives back a non-ASCII character that URLEncoderX wrote as several escaped bytes */
  @Test
  public void encodedNonAsciiTextDecodesWhole() {
    String text = new String("Caf\u00e9 + 20\u20ac".getBytes()); // as the platform encoding holds it
    assertEquals(text, URLDecoder.decode(URLEncoderX.encode(text)));
  }
}
