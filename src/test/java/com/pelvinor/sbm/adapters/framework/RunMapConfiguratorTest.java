/*
 * Checks the map configurator as a user would see it, in a child JVM wrapped in xvfb-run when
 * DISPLAY is unset. The test prepares a maps/W workstep folder with a mapping.prop and a
 * config.xml that holds one block. It then starts this class's main method with that folder. main
 * launches the tool with one input and one output variable and waits for a dialog. It prints every
 * label and combo item after SHOWN, then clicks the button whose text matches an I18N key. The
 * parent asserts exit code 0, the printed names, and that input.map and output.map were written.
 */
package com.pelvinor.sbm.adapters.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.Assume;
import org.junit.Test;

/** The Swing map configurator, run as a user starts it (own JVM, under Xvfb when no display is set). */
public class RunMapConfiguratorTest {

	@Test
	public void dialogListsTheDataslotsAndOkSavesTheWorkstepMap() throws Exception {
		boolean display = System.getenv("DISPLAY") != null;
		Assume.assumeTrue("no display and no xvfb-run", display || new File("/usr/bin/xvfb-run").canExecute());
		// The temporary folder is the process-template root handed to the tool through -d. The
		// workstep files go in maps/W under it.
		File pt = Files.createTempDirectory("pt").toFile();
		File ws = new File(pt, "maps/W");
		ws.mkdirs();
		Files.write(new File(ws, "mapping.prop").toPath(),
				("map-configurator=" + TwoWayMapConfigurator.class.getName() + "\n").getBytes());
		// config.xml holds block B with one in/out parameter named amount of type
		// java.lang.String, serialized through AdapterConfig.toString.
		AdapterConfig ac = new AdapterConfig();
		ac.addBlock("B", "B", false);
		ac.addParameter("B", "amount", AdapterConfig.ACCESS_IO, "amount", "java.lang.String", "");
		Files.write(new File(ws, "config.xml").toPath(), ac.toString().getBytes(StandardCharsets.UTF_8));
		List<String> cmd = new ArrayList<String>();
		if (!display) {
			cmd.add("xvfb-run");
			cmd.add("-a");
		}
		cmd.add(System.getProperty("java.home") + "/bin/java");
		// The child gets this JVM's sbm.home, or "." when that property is unset.
		cmd.add("-Dsbm.home=" + System.getProperty("sbm.home", "."));
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(RunMapConfiguratorTest.class.getName());
		cmd.add(pt.getPath());
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue("tool did not end", p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(log, 0, p.exitValue());
		// AMT and RESULT are the input and output names passed on the tool's command line, so the
		// dialog must show both.
		assertTrue(log, log.contains("SHOWN") && log.contains("AMT") && log.contains("RESULT"));
		assertTrue(log, new File(ws, "input.map").isFile() && new File(ws, "output.map").isFile());
	}

	/** driver, runs in the tool's JVM: lists the dialog's texts, then OK, which saves and exits */
	public static void main(String[] args) throws Exception {
		// Arguments as the tool receives them: template P, workstep W, an input AMT of type
		// java.lang.String, an output RESULT of the same type, then -d with the root folder.
		new Thread(() -> RunMapConfigurator.main(new String[] {"P", "W", "-input", "AMT", "java.lang.String",
				"-output", "RESULT", "java.lang.String", "-d", args[0]})).start();
		// 200 polls of 100 ms give the dialog about 20 seconds to show before exit code 4.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing()) {
					// The short pause lets the dialog fill its components before they are read.
					Thread.sleep(500);
					StringBuilder sb = new StringBuilder("SHOWN");
					AbstractButton ok = null;
					for (Component c : all(w)) {
						if (c instanceof JLabel)
							sb.append('|').append(((JLabel) c).getText());
						if (c instanceof JComboBox)
							for (int k = 0; k < ((JComboBox) c).getItemCount(); k++)
								sb.append('|').append(((JComboBox) c).getItemAt(k));
						// The OK button is found by its localized text from the adapterframework
						// bundle, so the match follows whatever that key holds.
						if (c instanceof AbstractButton && I18N.getInstance("adapterframework").get("configurator.label.2").equals(((AbstractButton) c).getText()))
							ok = (AbstractButton) c;
					}
					System.out.println(sb);
					EventQueue.invokeLater(ok::doClick);
					Thread.sleep(30000);
					System.exit(3); // OK did not exit
				}
			Thread.sleep(100);
		}
		System.exit(4);
	}

	/**
	 * Returns the component and all its descendants in depth-first pre-order, with the root first.
	 */
	private static List<Component> all(Component c) {
		List<Component> r = new ArrayList<Component>();
		r.add(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				r.addAll(all(child));
		return r;
	}
}
