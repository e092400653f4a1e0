/*
 * Captures the console output of the BMEncrypter command and decrypts the printed value through
 * PService to recover the input.
 */
package com.pelvinor.sbm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The BMEncrypter command prints the string encrypted by PService, which decrypts it back. */
public class BMEncrypterTest {

  @Test
  public void printsEncryptedString() throws Exception {
    PrintStream old = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // Output goes to a buffer while main runs, and the finally restores the real System.out even
    // if main throws.
    System.setOut(new PrintStream(buf, true, "UTF-8"));
    try {
      BMEncrypter.main(new String[] {"s3cret"});
    } finally {
      System.setOut(old);
    }
    String out = buf.toString("UTF-8").trim();
    assertTrue(out, out.startsWith("the encrypted string = "));
    // Everything after the fixed prefix is the encrypted value.
    String encrypted = out.substring("the encrypted string = ".length());
    assertEquals("s3cret", PService.self().decrypt(encrypted));
  }
}
