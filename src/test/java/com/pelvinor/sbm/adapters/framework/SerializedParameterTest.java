/*
 * Round-trips a map through the serialized form used by SimpleMapper and by GroupMapper. The map
 * mixes a Vector, a BigDecimal and a Timestamp, and each mapper must give back an equal map. It
 * then checks that both mappers refuse a serialized java.io.File with InvalidClassException
 * instead of rebuilding it.
 */
package com.pelvinor.sbm.adapters.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InvalidClassException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Vector;

import org.junit.Test;

/** a parameter typed _SERIALIZED_ is mapped back from its hex form by the simple and the group mapper */
public class SerializedParameterTest {

  @Test
  public void serializedValuesMapBackOtherClassesAreRefused() throws Exception {
    // The nested collection and value classes make the decoder accept every class in the map's
    // object graph, not only the outer HashMap.
    HashMap<String, Object> value = new HashMap<String, Object>();
    value.put("lines", new Vector<String>(java.util.Arrays.asList("pen", "ink")));
    value.put("total", new BigDecimal("12.50"));
    value.put("shipped", new Timestamp(0));
    // Each mapper decodes the string made by its own serializeToString when the type is
    // SERIALIZED_TYPE.
    assertEquals(value, SimpleMapper.convert(SimpleMapper.serializeToString(value), SimpleMapper.SERIALIZED_TYPE));
    assertEquals(value, GroupMapper.convert(GroupMapper.serializeToString(value), GroupMapper.SERIALIZED_TYPE));

    // Serializing a File is allowed; only reading it back is refused, so one string serves both
    // checks.
    String file = SimpleMapper.serializeToString(new File("orders.csv"));
    try {
      SimpleMapper.convert(file, SimpleMapper.SERIALIZED_TYPE);
      fail("SimpleMapper read java.io.File");
    } catch (InvalidClassException expected) {
    }
    try {
      GroupMapper.convert(file, GroupMapper.SERIALIZED_TYPE);
      fail("GroupMapper read java.io.File");
    } catch (InvalidClassException expected) {
    }
  }
}
