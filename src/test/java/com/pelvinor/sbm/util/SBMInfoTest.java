/*
 * Captures what SBMInfo prints to the console and checks it for the product line, the database
 * line and the log directory line.
 */
package com.pelvinor.sbm.util;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class SBMInfoTest {

    @Test
    public void mainPrintsProductAndDatabaseFromTheSettings() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Output is buffered while main runs, and finally restores the console.
        System.setOut(new PrintStream(buf, true));
        try {
            SBMInfo.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String text = buf.toString();
        assertTrue(text, text.contains("Product  |  SBM release  version 1.0 (build #0)"));
        assertTrue(text, text.contains("Database  |  postgresql 15"));
        // The log directory is expected to be the sbm.home system property followed by /logs.
        assertTrue(text, text.contains("SBM Log Directory  |  " + System.getProperty("sbm.home") + "/logs"));
    }
}
