/*
 * Checks the conversion of a diagram-tool XML export into a process template, and the Swing frame
 * that drives that conversion. The first test transforms EXPORT and reads the result back through
 * the engine's template import. The frame tests fill the frame's text fields, click its Transform
 * button and read the message dialogs it opens. closeMessage finds those dialogs with all, which
 * walks every window's components. The last test pins where templates are written under the SBM
 * root.
 */
package com.pelvinor.util.bpmn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFimportProcess;
import com.pelvinor.sbm.bizlogic.util.BLControl;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class BPMNTransformerTest {

  /** start -> task -> end as the diagram tool exports it: masters, shapes, and two connectors */
  private static final String EXPORT = "<VisioDocument><Masters>"
      + "<Master ID='0' Name='Start Event'/><Master ID='1' Name='Task'/><Master ID='2' Name='End Event'/>"
      + "<Master ID='3' Name='Sequence Flow'/></Masters>"
      + "<Pages><Page ID='0' Name='Page-1'><Shapes>"
      + "<Shape ID='1' Master='0'><Text>Begin</Text></Shape><Shape ID='2' Master='1'><Text>Review</Text></Shape>"
      + "<Shape ID='3' Master='2'><Text>Finish</Text></Shape><Shape ID='4' Master='3'/><Shape ID='5' Master='3'/>"
      + "</Shapes><Connects>"
      + "<Connect FromSheet='4' FromCell='BeginX' ToSheet='1'/><Connect FromSheet='4' FromCell='EndX' ToSheet='2'/>"
      + "<Connect FromSheet='5' FromCell='BeginX' ToSheet='2'/><Connect FromSheet='5' FromCell='EndX' ToSheet='3'/>"
      + "</Connects></Page></Pages></VisioDocument>";

  @Test
  public void exportBecomesATemplateTheEngineReads() throws Exception {
    File dir = Files.createTempDirectory("bpmn").toFile();
    File export = new File(dir, "order.vdx"), template = new File(dir, "Order.xml");
    Files.write(export.toPath(), EXPORT.getBytes(StandardCharsets.UTF_8));
    // The constructor runs the stylesheet and writes the template to the given path under the
    // process name Order.
    new BPMNTransformer(export.getPath(), "VisioBPMN.xsl", template.getPath(), "Order", "false");

    try {
      BLControl.init(); // only its logger and settings are needed to read a template; the rest may fail here
    } catch (Exception engineNotUp) {
    }
    // The written template is parsed as the engine imports it; the task shape's text Review is
    // expected as a workstep name.
    WFProcess process = new WFimportProcess(new String(Files.readAllBytes(template.toPath()), StandardCharsets.UTF_8), 0, -1).getProcess();
    assertEquals("Order", process.getName());
    assertNotNull(process.getWorkstep("Review"));

    File broken = new File(dir, "broken.vdx");
    // Elements are left unclosed, so the export is not well-formed XML.
    Files.write(broken.toPath(), "<VisioDocument><Pages>".getBytes(StandardCharsets.UTF_8));
    try {
      new BPMNTransformer(broken.getPath(), "VisioBPMN.xsl", new File(dir, "Broken.xml").getPath(), "Broken", "false");
      fail("a broken export was transformed");
    } catch (Exception expected) {
      // the frame shows it in its "Transformation Exception" dialog
    }
  }

  @Test
  public void failedImportShowsItsErrorAndNoSuccess() throws Exception {
    File broken = File.createTempFile("broken", ".vdx");
    Files.write(broken.toPath(), "<VisioDocument><Pages>".getBytes(StandardCharsets.UTF_8));
    BPMNTransformerFrame frame = new BPMNTransformerFrame("false");
    List<JTextField> fields = all(frame, JTextField.class);
    // The first field takes the export path and the second the process name, in the order the
    // frame holds them.
    fields.get(0).setText(broken.getPath());
    fields.get(1).setText("BrokenImport");
    try {
      for (JButton b : all(frame, JButton.class))
        if (b.getText().equals("Transform"))
          SwingUtilities.invokeAndWait(b::doClick);
      assertTrue(closeMessage().startsWith("Transformation Exception"));
      // The second call waits its full 3 s and must find no further dialog.
      assertNull(closeMessage()); // no "Transformation has been done successfully!"
    } finally {
      frame.dispose();
      // Removes the template's folder and the one above it; File.delete only removes empty
      // folders, so anything still in them is kept.
      new File(BPMNTransformerFrame.getTemplatePath("BrokenImport")).getParentFile().delete();
      new File(BPMNTransformerFrame.getTemplatePath("BrokenImport")).getParentFile().getParentFile().delete();
    }
  }

  @Test
  public void importWithoutProcessNameAsksForIt() throws Exception {
    File export = File.createTempFile("order", ".vdx");
    Files.write(export.toPath(), EXPORT.getBytes(StandardCharsets.UTF_8));
    BPMNTransformerFrame frame = new BPMNTransformerFrame("false");
    all(frame, JTextField.class).get(0).setText(export.getPath());
    try {
      for (JButton b : all(frame, JButton.class))
        if (b.getText().equals("Transform"))
          SwingUtilities.invokeLater(b::doClick); // the prompt is modal, shown inside the click
      // The expected text ends with a space, exactly as the frame shows it.
      assertEquals("Please Enter a Process Name! ", closeMessage());
    } finally {
      frame.dispose();
    }
  }

  /** the text of the next message dialog the frame shows, which is then closed; null if none comes within 3 s */
  private static String closeMessage() throws Exception {
    // 30 tries, 100 ms apart, give the 3 s limit; the sleep runs after each try that finds
    // nothing.
    for (int i = 0; i < 30; i++, Thread.sleep(100))
      for (Window w : Window.getWindows())
        if (w.isShowing() && !all(w, JOptionPane.class).isEmpty()) {
          String text = String.valueOf(all(w, JOptionPane.class).get(0).getMessage());
          // Hidden on the event thread; hiding a modal dialog ends its modal loop, which lets the
          // click that showed it return.
          SwingUtilities.invokeAndWait(() -> w.setVisible(false));
          return text;
        }
    return null;
  }

  /**
   * Depth-first search of c's descendants in component order; a match that is itself a Container
   * is also searched.
   */
  private static <T> List<T> all(Container c, Class<T> type) {
    List<T> found = new ArrayList<T>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child))
        found.add(type.cast(child));
      if (child instanceof Container)
        found.addAll(all((Container) child, type));
    }
    return found;
  }

  @Test
  public void templatesGoUnderTheApplicationsFolder() {
    // The template path is <SBM root>/webapps/sbm/ebmsapps/<name>/processtemplates/<name>.xml.
    String order = new File(SBM.getSBMRoot(), "webapps/sbm/ebmsapps/Order/processtemplates/Order.xml").getPath();
    assertEquals(order, BPMNTransformerFrame.getTemplatePath("Order"));
    // BPMNTransformer trims the spaces around the name and gives the same path as the frame.
    assertEquals(order, BPMNTransformer.getTemplatePath(" Order "));
  }
}
