/*
 * Runs XMLCodeGenerator in a child JVM against a temporary home that holds ebmsapps/XMLEvent/xsd
 * and rules folders. The first test checks that a schema plus a class name produce a Java binding
 * under XMLEvent/jclass and an event module under rules, and that a missing class name exits with
 * status 1. The second test compiles the generated binding into the test classes folder and
 * compiles the std, XMLEvent and depot applications. It then loads the depot module in a rule
 * engine and feeds it one XML event, so that a rule copies a field into an infopad.
 */
package std.jclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.compiler.tool.BPCompilerFactory;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngine;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngineAPIInternal;
import com.pelvinor.sbm.bizpulse.engine.db.BPPreparedStatementMgr;
import com.pelvinor.sbm.bizpulse.engine.db.PContextImpl;
import com.pelvinor.sbm.bizpulse.intf.BPCommonEvent;
import com.pelvinor.sbm.bizpulse.xml.XMLFactory;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.stream.Collectors;

import javax.tools.ToolProvider;

import org.junit.Test;

/** xsd4bpmevents run as a command (own JVM, BIZPULSE_HOME and SBM_APPS_DIR given as system properties). */
public class XMLCodeGeneratorTest {

    /**
     * Starts java from the running JDK with the Surefire test class path, or java.class.path when
     * that is absent, and returns the exit code and the merged stdout and stderr.
     */
    private static Object[] run(Path home, String... args) throws Exception {
        String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "-DBIZPULSE_HOME=" + home, "-DSBM_APPS_DIR=" + home.resolve("ebmsapps"), "-cp", cp,
                XMLCodeGenerator.class.getName()));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The output is read to its end before waitFor, so a child that writes more than the pipe
        // holds cannot stall.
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
        // -p orders puts Order.java under jclass/orders, -m OrderEvents names the module file
        // OrderEvents.bps, and the type alias points at java.XMLEvent.jclass.orders.Order.
        Object[] r = run(home, "order.xsd", "Order", "-p", "orders", "-m", "OrderEvents", "-xml");
        assertEquals(r[1].toString(), 0, r[0]);
        assertTrue(Files.exists(home.resolve("ebmsapps/XMLEvent/jclass/orders/Order.java")));
        String bps = new String(Files.readAllBytes(home.resolve("ebmsapps/XMLEvent/rules/OrderEvents.bps")));
        assertTrue(bps, bps.contains("module OrderEvents") && bps.contains("class OrderEvent extends XMLEvent {")
                && bps.contains("type JOrder = java.XMLEvent.jclass.orders.Order;"));

        // Only the xsd name is given, so the generator exits with 1 and prints the
        // mandatory-argument error.
        r = run(home, "order.xsd");
        assertEquals(1, r[0]);
        assertTrue(r[1].toString().contains(">> error: xsd file name and class name is mandatory."));
    }

    /**
     * The generated module compiles against the system library std and loads in the engine; a rule
     * on its event class reads the document an XML event brings.
     */
    @Test
    public void generatedEventClassReachesRule() throws Exception {
        Path home = Files.createTempDirectory("bp"), apps = home.resolve("ebmsapps");
        Files.createDirectories(apps.resolve("XMLEvent/rules"));
        Files.write(Files.createDirectories(apps.resolve("XMLEvent/xsd")).resolve("parcel.xsd"),
                ("<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\"><xs:element name=\"parcel\"><xs:complexType>"
                        + "<xs:sequence><xs:element name=\"carrier\" type=\"xs:string\"/></xs:sequence></xs:complexType>"
                        + "</xs:element></xs:schema>").getBytes());
        // No -p or -m is given; the rule below relies on the generated names ParcelEvent and
        // JParcel taken from class Parcel.
        assertEquals(0, run(home, "parcel.xsd", "Parcel", "-xml")[0]);
        // the binding classes go on the class path, where the engine looks XMLEvent.jclass classes up
        List<String> javac = new ArrayList<>(Arrays.asList("-nowarn", "-d",
                new File(XMLCodeGeneratorTest.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath(),
                "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"))));
        javac.addAll(Files.walk(apps.resolve("XMLEvent/jclass")).map(Path::toString).filter(f -> f.endsWith(".java")).collect(Collectors.toList()));
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])));
        // The std library source is copied from sbm.home, or from the working directory when that
        // property is unset.
        Files.copy(new File(System.getProperty("sbm.home", "."), "webapps/sbm/ebmsapps/std/rules/class_lib.bps").toPath(),
                Files.createDirectories(apps.resolve("std/rules")).resolve("class_lib.bps"));
        Files.write(Files.createDirectories(apps.resolve("depot/rules")).resolve("intake.bps"), ("application depot\nmodule intake\n"
                + "import XMLEvent::Parcel;\nvar pad := infopad [1] { carrier: string };\n"
                + "rule arrived(e: ParcelEvent) { pad[1].carrier := (cast(JParcel) e._jobj).getCarrier(); }\n").getBytes());
        // Compiled in the order std, XMLEvent, depot, because the depot module imports
        // XMLEvent::Parcel.
        for (String app : new String[] {"std", "XMLEvent", "depot"})
            BPCompilerFactory.create(home.toFile(), apps.toFile()).compile_app(app, false);

        // The engine reads compiled modules through a BPFileMgr on the same home and apps folders.
        RuleEngineAPIInternal engine = RuleEngine.RuleEngineFactory.self.create(new BPFileMgr(home.toFile(), apps.toFile(), true),
                new PContextImpl(new BPPreparedStatementMgr(null), null), false);
        engine.loadModule(new QualifiedModuleName("depot", "intake"));
        String xml = "<?xml version=\"1.0\"?><parcel><carrier>Bly</carrier></parcel>";
        Hashtable h = new Hashtable();
        h.put("XML", xml);
        // The event's table carries the XML text and the type id that XMLFactory.getTypeId gives
        // for the document with castor.
        h.put("type_id", XMLFactory.getTypeId(xml, "castor"));
        engine.evaluate(new BPCommonEvent(1, "XML", "VALUE", new Date(), h));
        // After the rule arrived has run, slot carrier of infopad pad, row 1, holds the carrier
        // read from the document, Bly.
        assertEquals("Bly", engine.getStringInfopadSlotValue(new QualifiedName("depot", "intake", "pad"), new int[] {1}, "carrier"));
    }
}
