/*
 * Runs the adapter configurator twice. The first run is in this JVM against an adapter whose
 * mapping.prop names "-" as configurator, and the test checks the printed notice. The second run
 * is in a child JVM, wrapped in xvfb-run when DISPLAY is unset, with the configurator set to
 * AdapterConfiguratorBase. The child's main method watches for that dialog, prints its title and
 * presses OK from the event thread. The parent then checks the child's exit code, its combined
 * output and that config.xml now exists in the adapter folder.
 */
package com.pelvinor.sbm.adapters.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Assume;
import org.junit.Test;

/** The Swing adapter configurator, run as a user starts it (own JVM, under Xvfb when no display is set). */
public class RunAdapterConfiguratorTest {

	/**
	 * Builds the managedadapters/Cat/A1 folder and conf under home, then writes mapping.prop. A
	 * second call on the same home only rewrites mapping.prop, because mkdirs does nothing on
	 * existing folders.
	 */
	private static File adapter(File home, String configurator) throws Exception {
		File a1 = new File(home, "managedadapters/Cat/A1");
		a1.mkdirs();
		new File(home, "conf").mkdirs();
		Files.write(new File(a1, "mapping.prop").toPath(),
				("adapter-class=com.x.A\nadapter-configurator=" + configurator + "\n").getBytes());
		return a1;
	}

	@Test
	public void okGeneratesTheConfigAndNoConfiguratorIsSaid() throws Exception {
		File home = Files.createTempDirectory("sbmhome").toFile();
		adapter(home, "-");
		Config.setSBMHome(home.getPath());
		// System.out is swapped for a buffer so the tool's notice can be checked; the finally
		// block puts the stream back even if main throws.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			RunAdapterConfigurator.main(new String[] {"Cat", "A1"});
		} finally {
			System.setOut(old);
		}
		assertTrue(out.toString().contains("Adapter does not have pluggable adapter configurator."));

		boolean display = System.getenv("DISPLAY") != null;
		// Without a display or xvfb-run the rest of the test is skipped instead of failed.
		Assume.assumeTrue("no display and no xvfb-run", display || new File("/usr/bin/xvfb-run").canExecute());
		// This rewrites the same A1 mapping.prop, now naming a real configurator class.
		File a1 = adapter(home, AdapterConfiguratorBase.class.getName());
		List<String> cmd = new ArrayList<String>();
		if (!display) {
			cmd.add("xvfb-run");
			cmd.add("-a");
		}
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(RunAdapterConfiguratorTest.class.getName());
		cmd.add(home.getPath());
		// Errors are merged into stdout so the single log holds everything the child printed, and
		// it appears in every failure message.
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		// readAllBytes returns only when the child closes its output, so the 120 second wait below
		// starts after that point.
		String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue("tool did not end", p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(log, 0, p.exitValue());
		assertTrue(log, log.contains("DIALOG " + AdapterConfiguratorBase.TITLE));
		assertTrue(log, new File(a1, "config.xml").isFile());
	}

	/** driver, runs in the tool's JVM: OK on the dialog, which saves and exits */
	public static void main(String[] args) throws Exception {
		// The child gets its home as args[0] and must set it before the tool reads its
		// configuration.
		Config.setSBMHome(args[0]);
		// The tool runs on its own thread so this thread can poll for its window.
		new Thread(() -> RunAdapterConfigurator.main(new String[] {"Cat", "A1"})).start();
		// 600 polls of 100 ms give the dialog about 60 seconds to appear before exit code 4.
		for (int i = 0; i < 600; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof AdapterConfiguratorBase && w.isShowing()) {
					AdapterConfiguratorBase d = (AdapterConfiguratorBase) w;
					System.out.println("DIALOG " + d.getTitle());
					// OK is pressed on the event thread. The tool must end the JVM itself with
					// code 0; otherwise the sleep runs out and the exit code is 3.
					EventQueue.invokeLater(() -> d.okButton_actionPerformed(null));
					Thread.sleep(30000);
					System.exit(3); // OK did not exit
				}
			Thread.sleep(100);
		}
		System.exit(4);
	}
}
