/*
 * Checks that PService changes a string when encrypting it and that decrypting gives the same
 * string back.
 */
package com.pelvinor.sbm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class PServiceTest {

    @Test
    public void encryptThenDecryptGivesTheStringBack() {
        String secret = "ebms-Pa55word";
        String encrypted = PService.self().encrypt(secret);
        // Guards against encrypt returning its input unchanged.
        assertNotEquals(secret, encrypted);
        assertEquals(secret, PService.self().decrypt(encrypted));
    }
}
