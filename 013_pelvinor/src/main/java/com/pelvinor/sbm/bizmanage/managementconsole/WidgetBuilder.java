/*
 * Renders widgets to PNG images. buildWidget lays out a panel at the widget's size and background,
 * passes it to a draw method chosen by widget type, and packs it inside a hidden frame that is
 * reused, so the panel has real dimensions. pngEncode then paints the panel into an RGB image and
 * writes it under the console's root/html folder, named by the widget's image file name.
 * buildWidgets runs this for each initialized widget in a vector.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class WidgetBuilder {
  /**
   * One frame serves every build; each build adds its panel and removes it afterwards.
   */
  JFrame frame;
  private Logger logger = null;

  public WidgetBuilder() {
    frame = new JFrame();
    logger = (Logger) UtilManager.getApplicationContext().getBean("Logger");
  }

  public void buildWidget(Widget widget) {


    boolean t = Tag.z;
    JPanel canvas = new JPanel();
    canvas.setLayout(new BorderLayout());
    canvas.setPreferredSize(widget.getSize());
    canvas.setBackground(widget.getBackground());
    int type = widget.getType();
    String tfile = widget.getImageFileName();

    // With Tag.z false, only the case for the widget's type runs. Types other than 10, 100, 101
    // and 102 call no draw method, yet a PNG of the plain background panel is still written.
    switch (type) {
      case 10:
        drawGauge(widget, canvas);
        if (!t)
          break;
      case 100:
        drawDigi(widget, canvas);
        if (!t)
          break;
      case 101:
        drawSlider(widget, canvas);
        if (!t)
          break;
      case 102:
        drawStackingBar(widget, canvas);
        break;
    }

    // addNotify makes the frame displayable without showing it, and pack then gives the panel its
    // preferred size; without these the panel would be 0 by 0 when painted.
    frame.addNotify();
    frame.getContentPane().add(canvas);
    frame.pack();
    pngEncode(canvas, tfile);
    // Removing the panel and the native peer leaves the frame empty for the next widget.
    frame.remove(canvas);
    frame.removeNotify();
    canvas = null; // gc
  }

  public void drawLineChart(Widget widget, JPanel frame) {

    return;

  }

  public void drawPieChart(Widget widget, JPanel frame) {

    return;


  }

  public void drawBarChart(Widget widget, JPanel frame) {


    return;


  }

  public void drawGauge(Widget wi, JPanel fr) {



    return;
  }

  public void drawDigi(Widget wi, JPanel fr) {


    return;


  }

  public void drawSlider(Widget wi, JPanel fr) {




    return;


  }

  public void drawStackingBar(Widget wi, JPanel fr) {



    return;

  }

  public void buildWidgets(Vector vWidgets) {


    boolean t = Tag.z;
    int len = vWidgets.size();
    for (int i = 0; i < len; i++) {
      Widget sw = (Widget) vWidgets.elementAt(i);
      // Widgets whose XML did not load are skipped; when Tag.z is true the loop stops after the
      // first element.
      if (sw.initialized())
        buildWidget(sw);
      if (t)
        break;
    }


  } // buildWidgets()

  /** the component as a PNG file of the console's html folder (getHTML_Path serves it) */
  public void pngEncode(Component jc, String file) {
    // Each side is at least 1 because BufferedImage rejects a zero size, which a component that
    // was never laid out would have. TYPE_INT_RGB has no alpha channel.
    BufferedImage img = new BufferedImage(Math.max(jc.getWidth(), 1), Math.max(jc.getHeight(), 1), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    jc.paint(g);
    g.dispose();
    File dir = new File(BizManageConfiguration.getBizManage_RealPath(), "root" + File.separator + "html");
    dir.mkdirs();
    try {
      // Write failures are only logged, so callers get no sign that an image is missing.
      ImageIO.write(img, "png", new File(dir, file));
    } catch (IOException e) {
      logger.log("BizManage_SERVICE_9009", e);
    }
  }

  public static void main(String[] args) {

    // Shows a red 300 by 200 panel and writes it as test.png through pngEncode.
    JPanel panel = new JPanel();
    panel.setPreferredSize(new Dimension(300, 200));
    panel.setBackground(Color.red);

    JFrame jf = new JFrame();
    jf.setSize(300, 200);
    jf.getContentPane().add(panel);
    jf.setVisible(true);

    WidgetBuilder wb = new WidgetBuilder();
    wb.pngEncode(panel, "test.png");
  }

}
