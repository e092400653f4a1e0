/*
 * Tests map deployment against the host's JMSAdapterDBXA data source. A temporary process template
 * holds workstep folders WS1 and WS2, each with mapping.prop, input.map and output.map.
 * MapDeployer and MapTool deploy it, and rows in ADAPTER_MAP_REPOSITORY are counted by the key
 * WSKey builds from the template and workstep names. The template name carries a nanoTime suffix
 * so rows from earlier runs never match, and all tests of the class share the static template
 * folder.
 */
package com.pelvinor.sbm.adapters.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;

public class MapToolTest {

	static File pt;
	static String name = "PT" + System.nanoTime();

	@BeforeClass
	public static void template() throws Exception {
		apphost.Start.up(false);
		pt = Files.createTempDirectory("pt").toFile();
		for (String ws : new String[] {"WS1", "WS2"}) {
			File d = new File(pt, "maps/" + ws);
			d.mkdirs();
			Files.write(new File(d, "mapping.prop").toPath(),
					"runtime-mapper=com.pelvinor.sbm.adapters.framework.SimpleMapper\n".getBytes());
			// input.map feeds the adapter input amount from data slot AMT, and output.map fills
			// data slot RESULT from adapter output out. The Doubler test traces this as AMT 21
			// becoming RESULT 42.
			Files.write(new File(d, "input.map").toPath(), "amount=java.lang.String:@AMT\n".getBytes());
			Files.write(new File(d, "output.map").toPath(), "RESULT=java.lang.String:#out\n".getBytes());
		}
	}

	private static int rows(String ws) throws Exception {
		Hashtable<String, String> ctx = new Hashtable<String, String>();
		ctx.put("ProcessTemplateName", name);
		ctx.put("WorkstepName", ws);
		return rows(ctx);
	}

	/**
	 * Counts the rows whose WSKEY equals the key WSKey derives from the given context.
	 * try-with-resources closes the statement and the connection.
	 */
	private static int rows(Hashtable<String, String> ctx) throws Exception {
		DataSource ds = (DataSource) new InitialContext().lookup("jdbc/JMSAdapterDBXA");
		try (Connection c = ds.getConnection();
				PreparedStatement ps = c.prepareStatement("SELECT COUNT(*) FROM ADAPTER_MAP_REPOSITORY WHERE WSKEY = ?")) {
			ps.setString(1, new WSKey(ctx).generateKey());
			ResultSet rs = ps.executeQuery();
			rs.next();
			return rs.getInt(1);
		}
	}

	/**
	 * Captures what MapTool prints by swapping System.out, and restores the old stream in finally
	 * even when main throws.
	 */
	private static String mapTool(String... args) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			MapTool.main(args);
		} finally {
			System.setOut(old);
		}
		return out.toString();
	}

	@Test
	public void mapDeployerStoresOneRowPerWorkstep() throws Exception {
		// One run deploys every workstep folder under maps, which gives exactly one row for each.
		MapDeployer.main(new String[] {name, "-d", pt.getPath()});
		assertEquals(1, rows("WS1"));
		assertEquals(1, rows("WS2"));
	}

	@Test
	public void mapToolDeploysShowsAndUndeploys() throws Exception {
		String d = pt.getPath();
		// The commands run in the order given in one call, so isDeployed reports the state after
		// deploy.
		assertTrue(mapTool("-pt", name, "-ws", "WS1", "-d", d, "deploy", "isDeployed").contains("Status: true"));
		String shown = mapTool("-pt", name, "-ws", "WS1", "-d", d, "show");
		assertTrue(shown, shown.contains("amount=java.lang.String:@AMT"));
		assertTrue(mapTool("-pt", name, "-ws", "WS1", "-d", d, "showLocal").contains("RESULT=java.lang.String:#out"));
		// After undeploy, the status is false and the direct count finds no row left for WS1.
		assertTrue(mapTool("-pt", name, "-ws", "WS1", "-d", d, "undeploy", "isDeployed").contains("Status: false"));
		assertEquals(0, rows("WS1"));
	}

	/** a workstep whose mapping.prop names no runtime-mapper, in a template of its own */
	private static File templateWithoutMapper() throws Exception {
		// A separate temporary template, so this mapper-less workstep never mixes with the shared
		// pt folder.
		File d = Files.createTempDirectory("pt").toFile();
		File ws = new File(d, "maps/WS");
		ws.mkdirs();
		Files.write(new File(ws, "mapping.prop").toPath(), "icon=a.png\n".getBytes());
		Files.write(new File(ws, "input.map").toPath(), "amount=java.lang.String:@AMT\n".getBytes());
		Files.write(new File(ws, "output.map").toPath(), "RESULT=java.lang.String:#out\n".getBytes());
		return d;
	}

	@Test
	public void localMapinfoIsReadWithoutRuntimeMapper() throws Exception {
		Hashtable<String, Object> ctx = new Hashtable<String, Object>();
		ctx.put("ProcessTemplateDirectory", templateWithoutMapper().getPath());
		ctx.put("WorkstepName", "WS");
		// The map info is read from ProcessTemplateDirectory on disk. The input map comes back as
		// bytes under INPUT_MAP, and mapping.prop entries such as icon come back as strings.
		Hashtable info = new DatabaseMapAccessor().retrieveLocalMapinfo(ctx);
		assertEquals("amount=java.lang.String:@AMT\n", new String((byte[]) info.get("INPUT_MAP")));
		assertEquals("a.png", info.get("icon"));
	}

	@Test
	public void mapDeployerStoresAMapWithoutRuntimeMapper() throws Exception {
		String pt2 = "PT" + System.nanoTime();
		// deploy returns 1 for the single workstep even though mapping.prop has no runtime-mapper
		// entry.
		assertEquals(1, MapDeployer.deploy(pt2, null, templateWithoutMapper().getPath()));
		Hashtable<String, String> ctx = new Hashtable<String, String>();
		ctx.put("ProcessTemplateName", pt2);
		ctx.put("WorkstepName", "WS");
		assertEquals(1, rows(ctx));
	}

	/**
	 * Doubles the amount input. With amount 21 it puts the string 42 under out.
	 */
	public static class Doubler extends ManagedAdapter {
		public void execute() {
			Hashtable<String, Object> out = new Hashtable<String, Object>();
			// input and output are fields inherited from ManagedAdapter. parseInt throws if amount
			// is missing or not a number.
			out.put("out", "" + 2 * Integer.parseInt((String) ((Hashtable) input).get("amount")));
			output = out;
		}
	}

	@Test
	public void adapterRunsInTheEnginesOrderThroughItsDeployedMap() throws Exception {
		// Deploys again here so this test does not depend on the order in which tests run.
		MapDeployer.deploy(name, null, pt.getPath());
		Hashtable<String, Object> ctx = new Hashtable<String, Object>();
		ctx.put("ProcessTemplateName", name);
		ctx.put("WorkstepName", "WS2");
		// A cloned context must give the same key, so the key depends only on the context's
		// entries.
		assertEquals(new WSKey(ctx).generateKey(), new WSKey((Hashtable) ctx.clone()).generateKey());
		ManagedAdapter a = new Doubler();
		a.setProcessContextData(ctx);
		Hashtable<String, Object> slots = new Hashtable<String, Object>();
		slots.put("AMT", "21");
		// The order follows the engine: context, then slots, then execute, then output. AMT
		// reaches Doubler as amount, and out comes back as RESULT only through the deployed maps
		// found by the context's key.
		a.setAllInputDataslots(slots);
		a.execute();
		assertEquals("42", a.getAllOutputDataslots().get("RESULT"));
	}
}
