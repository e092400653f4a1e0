/*
 * Runs this class's own main in a child JVM twice, once with the AspectJ load-time weaver agent
 * and once without, and compares what each run leaves behind. run builds the java command from the
 * current class path and from the location of the weaver's Agent class, and passes sbm-input as
 * the argument. It fails unless the child exits with 0 and returns the child's merged output. The
 * test then reads the log that the woven run wrote under its own temporary log directory.
 */
package com.pelvinor.sbm.util.aspects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.util.PriorityHelper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * One call of a com.pelvinor.sbm.util method in a JVM started with the AspectJ weaver agent and META-INF/aop.xml
 * writes the entry, exit and timing lines of the SbmUtil aspects to aspects/bmutilaspects.log; without the agent
 * nothing is written.
 */
public class AspectWeavingTest {

    /**
     * Entry point of the child JVM. It prints whether args[0] passes
     * PriorityHelper.isValidProperty and whether AspectUtil reports AOP enabled, and the test
     * matches that line in the output. run always supplies args[0].
     */
    public static void main(String[] args) {
        System.out.println("valid=" + PriorityHelper.isValidProperty(args[0]) + " aop=" + AspectUtil.isAOPEnabled());
    }

    private static String run(Path logDir, boolean weave) throws Exception {
        // Prefers Surefire's test class path property and falls back to java.class.path when that
        // property is unset.
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        // Jar or folder that holds the weaver's Agent class, handed to -javaagent below.
        String weaver = new File(Class.forName("org.aspectj.weaver.loadtime.Agent").getProtectionDomain()
                .getCodeSource().getLocation().toURI()).getPath();
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-Dsbm.home=" + System.getProperty("sbm.home", "."), "-Dsbm.log.dir=" + logDir));
        if (weave)
            cmd.addAll(Arrays.asList("-javaagent:" + weaver, "-D" + AspectUtil.ASPECTJ_LTW_CONF + "=META-INF/aop.xml"));
        cmd.addAll(Arrays.asList("-cp", cp, AspectWeavingTest.class.getName(), "sbm-input"));
        // Error output is merged into standard output, so one read collects everything the child
        // printed.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so a child that writes a lot cannot block
        // on a full pipe while the test waits for it.
        String out = new String(p.getInputStream().readAllBytes());
        // The child's output is the assertion message, so a failing child's stack trace shows in
        // the report.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    @Test
    public void wovenCallIsTracedAndTimed() throws Exception {
        Path dir = Files.createTempDirectory("aop");
        assertTrue(run(dir, true).contains("valid=true aop=true"));
        String log = new String(Files.readAllBytes(dir.resolve("aspects/bmutilaspects.log")));
        // The expected lines give entry as (001), return as (002) and timing as (003), all for the
        // one isValidProperty call.
        assertTrue(log, log.contains("PriorityHelper | (001) Invoking method <isValidProperty> with parameters [sbm-input]"));
        assertTrue(log, log.contains("PriorityHelper | (002) Returning from method <isValidProperty> with result <true>"));
        assertTrue(log, log.contains("PriorityHelper | (003) Time to execute method <isValidProperty>"));

        Path plain = Files.createTempDirectory("aop");
        assertTrue(run(plain, false).contains("valid=true aop=false"));
        // Without the agent not even the aspects folder is created under the log directory.
        assertFalse(Files.exists(plain.resolve("aspects")));
    }
}
