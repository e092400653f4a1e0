package com.pelvinor.sbm.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NodeServiceTest {

    @Test
    public void errorLineStaysAFailureWhenOutputGoesOnPastTheWaitTime() {
        // an error line, then more output once the 60 second wait time is over
        int result = NodeService.startProcess(null, null, false, "/bin/sh", "-c",
                "echo 'node start failed here'; sleep 61; echo 'still running'");
        assertEquals(-1, result);
    }
}
