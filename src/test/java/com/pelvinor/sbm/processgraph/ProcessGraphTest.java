/*
 * Tests that ProcessGraphCreator turns template XML into a WorkflowProcess of typed steps, data
 * fields and resources. It also tests that ProcessGraphService loads templates from files named by
 * a path pattern, hands back the same object on repeat calls and rereads the file on reload.
 * template builds one process: Start → XORJOIN Join → End, LONG and DOCUMENT slots, and a Clerk
 * resource. Its DOCTYPE holds a relative DTD path. Tests that parse the string with the DTD file
 * strip the directory; the service tests keep it or supply DTD_HOME.
 */
package com.pelvinor.sbm.processgraph;

import static org.junit.Assert.*;

import com.pelvinor.sbm.processgraph.core.ProcessGraphService;
import com.pelvinor.sbm.processgraph.model.*;
import com.pelvinor.sbm.processgraph.model.datafield.*;
import com.pelvinor.sbm.processgraph.util.ProcessGraphException;
import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;

public class ProcessGraphTest {
	/**
	 * Relative to the working directory the tests run in.
	 */
	static final File DTD = new File("common/processtemplates/processTemplate.dtd");

	static String template(String name) {
		return "<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \"../../common/processtemplates/processTemplate.dtd\">\n"
			+ "<Process name=\"" + name + "\"><Application name=\"App\"/>"
			+ "<Resources runtime=\"true\"><Resource name=\"Clerk\" unit=\"hour\" costPerUnit=\"12.5\" threshold=\"40\"/></Resources>"
			+ "<Dataslot name=\"amount\" type=\"LONG\"/><Dataslot name=\"doc\" type=\"DOCUMENT\"/>"
			+ "<AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS>"
			+ "<ConnectorWS name=\"Join\"><ConnectorType>XORJOIN</ConnectorType></ConnectorWS>"
			+ "<AtomicWS name=\"End\"><AtomicType>END</AtomicType></AtomicWS>"
			+ "<Link name=\"L1\"><Source>Start</Source><Target>Join</Target></Link>"
			+ "<Link name=\"L2\"><Source>Join</Source><Target>End</Target></Link></Process>";
	}

	@Test
	public void parsesTemplateIntoGraph() throws Exception {
		// Stripping the directory leaves only the DTD's file name in the DOCTYPE; the DTD file is
		// given to the creator alongside.
		WorkflowProcess wp = new ProcessGraphCreator(template("P1").replace("../../common/processtemplates/", ""), DTD).getWorkflowProcess();
		assertTrue(wp.getFlowStep("Start") instanceof StartWorkStep);
		assertTrue(wp.getFlowStep("End") instanceof EndWorkStep);
		assertTrue(wp.getFlowStep("Join").isXORJoin());
		// Join has exactly L1 coming in and L2 going out.
		assertEquals(1, wp.getFlowStep("Join").getIncomingLinks().length);
		assertEquals(1, wp.getFlowStep("Join").getOutgoingLinks().length);
		assertTrue(wp.getDataField("amount") instanceof LongField);
		assertTrue(wp.getDataField("doc") instanceof DocumentField);
		assertEquals("hour", wp.getResource("Clerk").getUnit());
		// A delta of 0 demands the exact value parsed from costPerUnit="12.5".
		assertEquals(12.5, wp.getResource("Clerk").getCostPerUnit(), 0);
		assertEquals(40.0, wp.getResource("Clerk").getThreshold(), 0);
		try {
			wp.getFlowStep("NoSuchStep");
			fail();
		} catch (ProcessGraphException e) {
			// The message names the missing step, the process and its application.
			assertTrue(e.getMessage(), e.getMessage().contains("No FlowStep name \"NoSuchStep\" in process P1 of application App."));
		}
	}

	@Test
	public void missingProcessNameThrowsWithMessage() throws Exception {
		try {
			// template("") gives the Process an empty name attribute.
			new ProcessGraphCreator(template("").replace("../../common/processtemplates/", ""), DTD).getWorkflowProcess();
			fail();
		} catch (ProcessGraphException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Process name"));
		}
	}

	@Test
	public void serviceCachesAndReloads() throws Exception {
		File dir = Files.createTempDirectory("pg").toFile();
		File f = new File(dir, "App_P1.xml");
		Files.write(f.toPath(), template("P1").getBytes());
		Map<String, Object> props = new HashMap<String, Object>();
		// The pattern takes application and process names, which here matches the App_P1.xml
		// written above.
		ProcessGraphService svc = new ProcessGraphService("test", dir + "/{0}_{1}.xml", props);
		WorkflowProcess first = svc.get("App", "P1");
		// The second get returns the very object of the first.
		assertSame(first, svc.get("App", "P1"));
		Files.write(f.toPath(), template("P1").replace("Clerk", "Agent").getBytes());
		// The file now names Agent. reload rereads it and returns a graph holding that resource.
		assertTrue(svc.reload("App", "P1").isResourceExist("Agent"));
	}
	/** DTD_HOME points the template's DOCTYPE at the DTD, also for a template the service reads from its path */
	@Test
	public void serviceReadsItsFileWithDtdHome() throws Exception {
		File dir = Files.createTempDirectory("pg").toFile();
		Files.write(new File(dir, "App_P1.xml").toPath(), template("P1").getBytes());
		Map<String, Object> props = new HashMap<String, Object>();
		// The file keeps its relative DOCTYPE. DTD_HOME supplies the directory that holds the DTD.
		props.put(ProcessGraphService.DTD_HOME, DTD.getAbsoluteFile().getParent());
		assertEquals("P1", new ProcessGraphService("test", dir + "/{0}_{1}.xml", props).get("App", "P1").getName());
	}

	@Test
	public void inlineBlockListsItsEndStepOnce() throws Exception {
		// Puts an InlineBlock with a single END step before link L1.
		String xml = template("P1").replace("../../common/processtemplates/", "").replace("<Link name=\"L1\">",
			"<InlineBlock name=\"B\"><Process><AtomicWS name=\"BEnd\"><AtomicType>END</AtomicType></AtomicWS></Process></InlineBlock><Link name=\"L1\">");
		WorkflowProcess wp = new ProcessGraphCreator(xml, DTD).getWorkflowProcess();
		// The block's step names list BEnd just once.
		assertArrayEquals(new String[] { "BEnd" }, ((EmbeddedFlowWorkStep) wp.getFlowStep("B")).getFlowStepNames());
	}
}
