/*
 * Drives the adapter library manager frame in a child JVM, wrapped in xvfb-run when DISPLAY is
 * unset. The parent builds an SBM home with one adapter Cat/A1 and a file repository whose
 * users.properties holds the u/p login. The child's main method then works the GUI through the AWT
 * event queue: it prints and selects the tree's last row, exports the adapter to the repository,
 * deletes it with confirmation and imports it back. Each step waits with waitFor for a window or
 * file state before the next, and any timeout exits with code 4. The parent checks the printed
 * tree, the DELETED mark, the zip in the repository and the restored mapping.prop.
 */
package com.pelvinor.sbm.adapters.framework.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTree;

import com.pelvinor.sbm.adapters.framework.Config;
import com.pelvinor.sbm.adapters.framework.I18N;

import org.junit.Assume;
import org.junit.Test;

/** The Swing adapter library manager, run as a user starts it (own JVM, under Xvfb when no display is set). */
public class AdapterManagerPanelTest {

	@Test
	public void treeShowsTheAdapterDeleteRemovesItAndTheRepositoryGivesItBack() throws Exception {
		boolean display = System.getenv("DISPLAY") != null;
		Assume.assumeTrue("no display and no xvfb-run", display || new File("/usr/bin/xvfb-run").canExecute());
		File home = Files.createTempDirectory("sbmhome").toFile();
		File a1 = new File(home, "managedadapters/Cat/A1");
		a1.mkdirs();
		new File(home, "conf").mkdirs();
		new File(home, "repo").mkdirs();
		// The login u with password p matches what fill types into each repository selector.
		Files.write(new File(home, "repo/users.properties").toPath(), "u=p\n".getBytes());
		Files.write(new File(a1, "mapping.prop").toPath(), "adapter-class=com.x.A\ninstance=true\n".getBytes());
		List<String> cmd = new ArrayList<String>();
		if (!display) {
			cmd.add("xvfb-run");
			cmd.add("-a");
		}
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(AdapterManagerPanelTest.class.getName());
		cmd.add(home.getPath());
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue("tool did not end", p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(log, 0, p.exitValue());
		// The tree rows are printed by the child as the nodes' text joined with '|'. The folder
		// row must come right before the adapter's configuration row.
		assertTrue(log, log.contains("|Folder(Cat)|Configuration(A1)") && log.contains("DELETED"));
		// repo/Cat/A1.zip exists only after the export, and mapping.prop exists again only after
		// the import.
		assertTrue(log, new File(home, "repo/Cat/A1.zip").isFile() && new File(a1, "mapping.prop").isFile());
	}

	// ---------------------------------------------------------------- driver, runs in the tool's JVM

	static I18N i18n = I18N.getInstance("adapterframework");

	public static void main(String[] args) throws Exception {
		Config.setSBMHome(args[0]);
		File a1 = new File(args[0], "managedadapters/Cat/A1");
		// The repository is given to the selectors as a file: URL of the repo folder.
		String repo = new File(args[0], "repo").toURI().toString();
		// The manager's main method must return after opening its frame, since the driver goes on
		// from here to wait for that frame.
		AdapterManagerPanel.main(new String[0]);
		// The frame is the first showing window that contains a JTree.
		Window frame = waitFor(w -> !all(w, JTree.class).isEmpty());
		JTree t = all(frame, JTree.class).get(0);
		EventQueue.invokeAndWait(() -> {
			// The row count grows as rows expand. Because the loop checks the count on each pass,
			// rows revealed by an earlier expand are expanded too.
			for (int r = 0; r < t.getRowCount(); r++)
				t.expandRow(r);
			StringBuilder sb = new StringBuilder("TREE ");
			for (int r = 0; r < t.getRowCount(); r++)
				sb.append('|').append(t.getPathForRow(r).getLastPathComponent());
			System.out.println(sb);
			// The last row is the adapter. Besides selecting it, a single left click is dispatched
			// 2 pixels inside that row's bounds.
			t.setSelectionRow(t.getRowCount() - 1);
			Rectangle b = t.getRowBounds(t.getRowCount() - 1);
			t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, b.x + 2, b.y + 2, 1, false, MouseEvent.BUTTON1));
		});
		// export to the repository
		click(frame, b -> i18n.get("managergui.action.name.8").equals(b.getToolTipText()));
		Window export = waitFor(w -> !all(w, RepositoryExportPanel.class).isEmpty());
		fill(all(export, RepositorySelector.class).get(0), repo);
		click(export, b -> i18n.get("managergui.label.9").equals(b.getText()));
		Window done = waitFor(w -> !all(w, JOptionPane.class).isEmpty());
		// The message shown after export is closed with its first button.
		click(done, b -> true);
		// Waits until the export window has closed and the frame is showing again before the next
		// action.
		waitFor(w -> w == frame && !export.isShowing());
		// delete, confirmed
		click(frame, b -> i18n.get("managergui.action.name.2").equals(b.getToolTipText()));
		Window confirm = waitFor(w -> !all(w, JOptionPane.class).isEmpty());
		click(confirm, b -> i18n.get("managergui.label.6").equals(b.getText()));
		// The deletion counts as done only when the adapter folder is gone from disk.
		waitFor(w -> !a1.exists());
		System.out.println("DELETED");
		// import from the repository
		click(frame, b -> i18n.get("managergui.action.name.7").equals(b.getToolTipText()));
		Window imp = waitFor(w -> !all(w, RepositoryImportPanel.class).isEmpty());
		RepositoryImportPanel panel = all(imp, RepositoryImportPanel.class).get(0);
		fill(all(imp, RepositorySelector.class).get(0), repo);
		EventQueue.invokeAndWait(() -> {
			// After the URL and login are filled in, the repository listing is refreshed on the
			// event thread, and its first entry, the exported adapter, is selected.
			panel.refreshRepositoryInfo();
			all(panel, JList.class).get(0).setSelectedIndex(0);
		});
		click(imp, b -> i18n.get("managergui.label.22").equals(b.getText()));
		waitFor(w -> new File(a1, "mapping.prop").isFile());
		// Exit code 0 is reached only when every step above completed; the parent asserts it.
		System.exit(0);
	}

	/**
	 * Runs on the event thread and waits. A bad URL is rethrown unchecked because the lambda
	 * cannot throw checked exceptions.
	 */
	private static void fill(RepositorySelector s, String url) throws Exception {
		EventQueue.invokeAndWait(() -> {
			try {
				s.setURL(new java.net.URL(url));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			s.setUser("u");
			s.setPassword("p");
		});
	}

	/**
	 * Clicks the first matching button in depth-first order. The click is queued with invokeLater,
	 * so this returns before the click runs, and callers wait on its effect with waitFor.
	 */
	private static void click(Component root, Predicate<AbstractButton> p) {
		for (AbstractButton b : all(root, AbstractButton.class))
			if (p.test(b)) {
				EventQueue.invokeLater(b::doClick);
				return;
			}
		throw new IllegalStateException("no such button");
	}

	/**
	 * Polls the showing windows 200 times every 100 ms, about 20 seconds. On timeout it prints
	 * TIMEOUT and ends the JVM with code 4; the return null after that only satisfies the
	 * compiler.
	 */
	private static Window waitFor(Predicate<Window> p) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (w.isShowing() && p.test(w))
					return w;
			Thread.sleep(100);
		}
		System.out.println("TIMEOUT");
		System.exit(4);
		return null;
	}

	/**
	 * Collects the component and its descendants of the given type in depth-first pre-order,
	 * including the root when it matches.
	 */
	private static <T> List<T> all(Component c, Class<T> type) {
		List<T> r = new ArrayList<T>();
		if (type.isInstance(c))
			r.add(type.cast(c));
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				r.addAll(all(child, type));
		return r;
	}
}
