package std.jclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** xsd4bpmevents run as a command (own JVM, BIZPULSE_HOME and SBM_APPS_DIR given as system properties). */
public class XMLCodeGeneratorTest {

    private static Object[] run(Path home, String... args) throws Exception {
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-DBIZPULSE_HOME=" + home, "-DSBM_APPS_DIR=" + home.resolve("ebmsapps"), "-cp", cp,
                XMLCodeGenerator.class.getName()));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        return new Object[] {p.waitFor(), out};
    }

    @Test
    public void generatesBindingAndEventModule() throws Exception {
        Path home = Files.createTempDirectory("bp");
        Files.createDirectories(home.resolve("ebmsapps/XMLEvent/rules"));
        Files.write(Files.createDirectories(home.resolve("ebmsapps/XMLEvent/xsd")).resolve("order.xsd"),
                ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"Order\"><xs:complexType>"
                        + "<xs:sequence><xs:element name=\"id\" type=\"xs:string\"/></xs:sequence></xs:complexType>"
                        + "</xs:element></xs:schema>").getBytes());
        Object[] r = run(home, "order.xsd", "Order", "-p", "orders", "-m", "OrderEvents", "-xml");
        assertEquals(r[1].toString(), 0, r[0]);
        assertTrue(Files.exists(home.resolve("ebmsapps/XMLEvent/jclass/orders/Order.java")));
        String bps = new String(Files.readAllBytes(home.resolve("ebmsapps/XMLEvent/rules/OrderEvents.bps")));
        assertTrue(bps, bps.contains("module OrderEvents") && bps.contains("class OrderEvent extends XMLEvent {")
                && bps.contains("type JOrder = java.XMLEvent.jclass.orders.Order;"));

        r = run(home, "order.xsd");
        assertEquals(1, r[0]);
        assertTrue(r[1].toString().contains(">> error: xsd file name and class name is mandatory."));
    }
}
