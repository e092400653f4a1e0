package com.pelvinor.sbm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NodeServiceTest {

    @Test
    public void errorLineStaysAFailureWhenOutputGoesOnPastTheWaitTime() {
        // an error line, then more output once the 60 second wait time is over
        int result = NodeService.startProcess(null, null, false, "/bin/sh", "-c",
                "echo 'node start failed here'; sleep 61; echo 'still running'");
        assertEquals(-1, result);
    }

    @Test
    public void silentProcessEndsTheWaitAtTheWaitTime() {
        // one line, then nothing until well past the 60 second wait time
        long start = System.currentTimeMillis();
        int result = NodeService.startProcess(null, null, false, "/bin/sh", "-c", "echo 'node starting'; sleep 100");
        assertEquals(1, result);
        assertTrue(System.currentTimeMillis() - start < 90000);
    }
}
