/*
 * Round-trips a WorkStepInstancePK through Java serialization in memory. It checks that the copy
 * is equal to the original and has the same hash code, which hash-based lookups of a key received
 * over the wire rely on.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class WorkStepInstancePKTest {

  /** a key that came over the wire hashes like the equal key built here */
  @Test
  public void deserializedKeyHashesLikeEqualKey() throws Exception {
    // Instance id 12 and step id 5 are arbitrary; any pair would do.
    WorkStepInstancePK pk = new WorkStepInstancePK(12, 5);
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
      out.writeObject(pk);
    }
    WorkStepInstancePK copy;
    try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
      copy = (WorkStepInstancePK) in.readObject();
    }
    assertEquals(pk, copy);
    assertEquals(pk.hashCode(), copy.hashCode());
  }
}
