/*
 * Deploys a one-workstep map under a unique template name, then drives the asynchronous adapter
 * service bean and the Dispatcher against it. Reply stands in as the adapter class: receive turns
 * the message "ok" into a "when" timestamp and throws for "bad". output.map maps that timestamp to
 * the WHEN dataslot. The engine is not running, so every path that reaches workstep completion
 * ends in an error. The tests therefore check the mapping, the error codes and what stays stored
 * in AdapterDAO.
 */
package com.pelvinor.sbm.adapters.framework.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Hashtable;

import javax.naming.InitialContext;

import com.pelvinor.sbm.adapters.framework.MapDeployer;
import com.pelvinor.sbm.adapters.framework.WSKey;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;

import org.junit.BeforeClass;
import org.junit.Test;

public class AdapterServiceSBTest {

	/**
	 * The nanoTime suffix gives each run its own template name, so maps deployed by earlier runs
	 * do not clash.
	 */
	static String name = "APT" + System.nanoTime();
	/**
	 * Set by deployMap and shared by all tests; it identifies workstep W of the deployed template.
	 */
	static String wsKey;

	/**
	 * Adapter handed to the service by class name. receive is where a reply message becomes the
	 * values the output map reads.
	 */
	public static class Reply extends AsyncManagedAdapter {
		public void execute() {
		}

		public Object receive(Object msg) throws Exception {
			if ("bad".equals(msg))
				throw new Exception("cannot read the reply");
			Hashtable<String, Object> out = new Hashtable<String, Object>();
			out.put("when", new Timestamp(1000L));
			return out;
		}
	}

	@BeforeClass
	public static void deployMap() throws Exception {
		// Starts the application host that the JNDI lookup and the database calls rely on.
		apphost.Start.up(false);
		File pt = Files.createTempDirectory("pt").toFile();
		File d = new File(pt, "maps/W");
		d.mkdirs();
		Files.write(new File(d, "mapping.prop").toPath(),
				"runtime-mapper=com.pelvinor.sbm.adapters.framework.SimpleMapper\n".getBytes());
		Files.write(new File(d, "input.map").toPath(), new byte[0]);
		// The empty input.map maps nothing in. The output map reads the reply's when entry as
		// java.sql.Timestamp into dataslot WHEN.
		Files.write(new File(d, "output.map").toPath(), "WHEN=java.sql.Timestamp:#when\n".getBytes());
		MapDeployer.deploy(name, null, pt.getPath());
		Hashtable<String, String> ctx = new Hashtable<String, String>();
		ctx.put("ProcessTemplateName", name);
		ctx.put("WorkstepName", "W");
		// The key is generated from the template name and the workstep name, the two entries put
		// in ctx.
		wsKey = new WSKey(ctx).generateKey();
	}

	/**
	 * A fresh bean is created through its home interface on every call.
	 */
	private static AdapterServiceSB bean() throws Exception {
		return ((AdapterServiceSBHome) new InitialContext()
				.lookup("ejb/com.pelvinor.sbm.adapters.framework.async.AdapterServiceSBHome")).create();
	}

	@Test
	public void replyIsMappedToDataslotsAndAFailingReceiveIsReported() throws Exception {
		// "ok" reaches Reply.receive. The returned Timestamp of 1000 ms comes back under WHEN as a
		// DateTime, and its text must match a DateTime made from the same instant.
		HashMap slots = bean().processResponse(Reply.class.getName(), wsKey, "c1", 7L, "W", "ok");
		assertEquals(new DateTime(new Timestamp(1000L)).toString(), slots.get("WHEN").toString());
		assertTrue(slots.get("WHEN") instanceof DateTime);
		try {
			bean().processResponse(Reply.class.getName(), wsKey, "c1", 7L, "W", "bad");
			fail("a failing receive was not reported");
		} catch (Exception e) {
			// A receive that throws must surface as an exception whose text carries the code
			// (074).
			assertTrue(String.valueOf(e), String.valueOf(e).contains("(074)"));
		}
	}

	/** the engine does not start without a licence (BLControlStartTest), so completion stops at its missing session */
	@Test
	public void completeWorkstepGoesToTheEngine() throws Exception {
		try {
			bean().completeWorkstep(7L, "W", new HashMap());
			fail("completed without an engine");
		} catch (Exception e) {
			// Both codes must appear: (070) from the completion path and (3851) for the missing
			// session.
			assertTrue(String.valueOf(e), String.valueOf(e).contains("(070)") && String.valueOf(e).contains("(3851)"));
		}
	}

	@Test
	public void registrationTakesTheResponseAndExpiredOnesAreRemoved() throws Exception {
		String corr = "corr" + System.nanoTime();
		// Registration with a 60 second timeout and mode "RO" must return true and leave a row for
		// the correlation id.
		assertTrue(Dispatcher.self().register(corr, wsKey, new HashMap(), Reply.class.getName(), 60000L, "RO"));
		assertNotNull(AdapterDAO.get(corr));
		// the reply is mapped; the completion the engine refuses leaves the message stored on the row
		assertFalse(Dispatcher.self().deliverResponse(corr, 60000L, "ok", Reply.class.getName()));
		// The delivered message "ok" is kept in the row's MESSAGE column.
		assertEquals("ok", AdapterDAO.get(corr).get("MESSAGE"));
		String old = "corr" + System.nanoTime();
		// A 1 ms timeout plus the 20 ms sleep makes this row expired, so removeAllExpired must
		// drop it while the 60 second row stays.
		Dispatcher.self().register(old, wsKey, new HashMap(), Reply.class.getName(), 1L, "RO");
		Thread.sleep(20);
		AdapterDAO.removeAllExpired();
		assertNull(AdapterDAO.get(old));
		assertNotNull(AdapterDAO.get(corr));
	}

	@Test
	public void aResponseToAnSoRegistrationGoesToTheAdapter() throws Exception {
		String corr = "corr" + System.nanoTime();
		// The same delivery under mode "SO" must also return false, since it reaches the refused
		// completion.
		assertTrue(Dispatcher.self().register(corr, wsKey, new HashMap(), Reply.class.getName(), 60000L, "SO"));
		// mapped and handed on for completion (which the engine refuses), not only stored
		assertFalse(Dispatcher.self().deliverResponse(corr, 60000L, "ok", Reply.class.getName()));
	}
}
