/*
 * Starts the configuration tool in a child JVM the way a user would. From that JVM's output, exit
 * code and files, it checks that Enter with a refused licence shows an error dialog and changes
 * nothing, and that Cancel followed by Yes ends the process. The JUnit method builds a temporary
 * home and launches this class's own main, under xvfb-run when DISPLAY is unset, then reads
 * everything the child prints. main runs inside the child: it opens the tool, finds its frame,
 * fills the fields on the event thread, clicks the buttons and prints marker lines for the parent
 * to assert on.
 */
package com.pelvinor.sbm.dms.gui.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.Assume;
import org.junit.Test;

/**
 * The Swing configuration tool, run as a user starts it (own JVM, own sbm.home first on the class path), under
 * Xvfb when no display is set. main() below drives the window inside that JVM.
 */
public class DMSConfigToolTest {

    @Test
    public void enterShowsTheLicenceRefusalAndCancelExits() throws Exception {
        boolean display = System.getenv("DISPLAY") != null;
        // The test is skipped, not failed, when there is neither a display nor an executable
        // xvfb-run to provide one.
        Assume.assumeTrue("no display and no xvfb-run", display || new File("/usr/bin/xvfb-run").canExecute());
        File home = Files.createTempDirectory("sbmhome").toFile();
        File conf = new File(home, "conf");
        File dfc = new File(home, "documentum/config/dfc.properties");
        conf.mkdirs();
        dfc.getParentFile().mkdirs();
        Properties sbm = new Properties();
        // The default sbm.conf from the class path is copied so the child gets every key it
        // expects, with sbm.home pointed at the temporary home and a fixed look and feel.
        try (InputStream in = ClassLoader.getSystemResourceAsStream("sbm.conf")) {
            sbm.load(in);
        }
        sbm.setProperty("sbm.home", home.getPath());
        sbm.setProperty("sbm.swing.defaultlaf", "javax.swing.plaf.metal.MetalLookAndFeel");
        try (java.io.OutputStream out = Files.newOutputStream(new File(conf, "sbm.conf").toPath())) {
            sbm.store(out, null);
        }
        // These bytes are kept to compare after the run, and the empty data dir key in the second
        // file gives the tool a value to fill in.
        byte[] sdms = ("sdms.provider=documentum\nsdms.user=dmadmin\nsdms.password=\n"
                + "sdms.default.store.name=docbase1\nsdms.rootpath=/sbm\n").getBytes(StandardCharsets.UTF_8);
        Files.write(new File(conf, "sdms.properties").toPath(), sdms);
        Files.write(dfc.toPath(), "dfc.data.dir=\n".getBytes(StandardCharsets.UTF_8));

        List<String> cmd = new ArrayList<String>();
        if (!display) {
            cmd.add("xvfb-run");
            // -a lets xvfb-run pick a free server number, so runs side by side do not collide.
            cmd.add("-a");
        }
        cmd.add(System.getProperty("java.home") + "/bin/java");
        cmd.add("-Dsbm.home=" + System.getProperty("sbm.home", "."));
        cmd.add("-cp");
        // The conf directory comes first on the class path, so its sbm.conf is found before the
        // default one the test copied.
        cmd.add(conf.getPath() + File.pathSeparator + System.getProperty("java.class.path"));
        cmd.add(DMSConfigToolTest.class.getName());
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Reading all output before waiting drains the pipe so the child cannot stall on a full
        // buffer; the marker lines printed by main end up in this string.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue("tool did not end", p.waitFor(120, TimeUnit.SECONDS));

        // Status 0 is expected from the tool ending the JVM after Yes; main's own fallback exits
        // with 3.
        assertEquals(out, 0, p.exitValue());
        assertTrue(out, out.contains("LABELS Document Service Configuration|Enter|Cancel"));
        assertTrue(out, out.contains("ERROR-DIALOG") && out.contains("BMDocumentum licence is not available"));
        // A refused licence must leave the provider file exactly as written, byte for byte.
        assertArrayEquals(sdms, Files.readAllBytes(new File(conf, "sdms.properties").toPath()));
        // The empty data dir key must now point at a tempdata path under the temporary home.
        assertTrue(new String(Files.readAllBytes(dfc.toPath())).contains("dfc.data.dir=" + home.getPath() + "/documentum/tempdata"));
    }

    // ---------------------------------------------------------------- driver, runs in the tool's JVM

    public static void main(String[] args) throws Exception {
        // Runs in the child JVM, which the test above starts with this class as its main class;
        // the tool returns here while its window is up, and everything after polls for windows.
        DMSConfigTool.main(new String[] { "documentum" });
        JFrame frame = (JFrame) waitFor(w -> w instanceof JFrame && w.isShowing());
        // Text fields come back in depth-first component order, the order in which the five values
        // below are written.
        List<JTextField> fields = all(frame, JTextField.class);
        AbstractButton enter = button(frame, "Enter");
        AbstractButton cancel = button(frame, "Cancel");
        System.out.println("LABELS " + frame.getTitle() + "|" + enter.getText() + "|" + cancel.getText());
        String[] values = { "dmadmin", "secret", "secret", "docbase1", "/sbm" };
        // invokeAndWait sets the texts on the Swing event thread and returns only once all are
        // set, so Enter sees them.
        EventQueue.invokeAndWait(() -> {
            for (int i = 0; i < values.length; i++) {
                fields.get(i).setText(values[i]);
            }
        });
        // invokeLater lets this thread go on polling for the error dialog instead of waiting for
        // the click's handler to return.
        EventQueue.invokeLater(enter::doClick);
        Window error = waitFor(w -> w instanceof ErrorDialog && w.isShowing());
        // The first text area holds the error text the parent looks for.
        System.out.println("ERROR-DIALOG " + all(error, JTextArea.class).get(0).getText());
        EventQueue.invokeAndWait(error::dispose);
        EventQueue.invokeLater(cancel::doClick);
        // The confirmation is recognised as any showing window that contains a JOptionPane.
        Window confirm = waitFor(w -> w.isShowing() && !all(w, JOptionPane.class).isEmpty());
        EventQueue.invokeLater(button(confirm, "Yes")::doClick);
        // If Yes ends the JVM this sleep never finishes; otherwise the exit below fails the
        // parent's exit check.
        Thread.sleep(30000);
        System.exit(3); // Yes did not exit
    }

    /**
     * Polls every window of this JVM every 100 ms for up to 600 rounds, about 60 s, and returns
     * the first one the predicate accepts; hidden windows are offered too, so predicates test
     * isShowing themselves.
     */
    private static Window waitFor(Predicate<Window> p) throws Exception {
        for (int i = 0; i < 600; i++) {
            for (Window w : Window.getWindows()) {
                if (p.test(w)) {
                    return w;
                }
            }
            Thread.sleep(100);
        }
        throw new IllegalStateException("window not shown");
    }

    /**
     * Collects c and all its descendants of the given type, depth first with each parent before
     * its children; a component that is not a Container adds at most itself.
     */
    private static <T> List<T> all(Component c, Class<T> type) {
        List<T> r = new ArrayList<T>();
        if (type.isInstance(c)) {
            r.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                r.addAll(all(child, type));
            }
        }
        return r;
    }

    /**
     * Returns the first button, in the order all() yields, whose action command or label equals
     * text, so a button is found even when its label differs from its command.
     */
    private static AbstractButton button(Component c, String text) {
        for (AbstractButton b : all(c, AbstractButton.class)) {
            if (text.equals(b.getActionCommand()) || text.equals(b.getText())) {
                return b;
            }
        }
        throw new IllegalStateException("no button " + text);
    }
}
