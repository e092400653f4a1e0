/*
 * Checks that FileUtil reads and replaces a NAME=value variable only on the line whose name
 * matches exactly, so MY_JAVA_HOME is never taken for JAVA_HOME.
 */
package com.pelvinor.sbm.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void variableIsReadAndReplacedOnItsOwnLineOnly() throws Exception {
        File f = tmp.newFile("env.sh");
        // The longer name comes first, so a match on part of a name would hit /opt/a before
        // /opt/b.
        Files.write(f.toPath(), "MY_JAVA_HOME=/opt/a\nJAVA_HOME=/opt/b\n".getBytes(StandardCharsets.UTF_8));
        // Must give /opt/b from the exact JAVA_HOME line.
        assertEquals("/opt/b", FileUtil.readVariables(f, Arrays.asList("JAVA_HOME")).get("JAVA_HOME"));
        FileUtil.replaceVariables(f, Collections.singletonMap("JAVA_HOME", "/opt/c"));
        // After the replacement only JAVA_HOME has changed: /opt/a is kept and /opt/b has become
        // /opt/c.
        Map<String, String> vars = FileUtil.readVariables(f, Arrays.asList("MY_JAVA_HOME", "JAVA_HOME"));
        assertEquals("/opt/a", vars.get("MY_JAVA_HOME"));
        assertEquals("/opt/c", vars.get("JAVA_HOME"));
    }
}
