package com.pelvinor.sbm.bpmportal.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bpmportal.util.UtilManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Properties;

import javax.imageio.ImageIO;

import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.junit.Test;

/** A SQL pie widget drawn by the portal's renderer bean: its query's rows become slices, written as a PNG. */
public class JFreeChartRendererTest {

  @Test
  public void sqlPieWidgetRendersAsPng() throws Exception {
    apphost.Start.up(false); // the host's data sources (jdbc/OEBPSPortals)
    Widget widget = new Widget("TasksByState", "", 2);
    widget.setChartType("pie2D");
    widget.setSqlQuery("SELECT 'Open' AS STATE, 3 AS N UNION ALL SELECT 'Done', 5");
    IWidgetRenderer renderer = (IWidgetRenderer) UtilManager.getApplicationContext().getBean("widgetRenderer");

    JFreeChart chart = (JFreeChart) renderer.getGraphicalWidget(null, widget, "/sbm", null, null, null, null);
    assertEquals(5.0, ((PiePlot) chart.getPlot()).getDataset().getValue("Done").doubleValue(), 0);

    ByteArrayOutputStream png = new ByteArrayOutputStream();
    ChartUtilities.writeChartAsPNG(png, chart, 300, 200);
    BufferedImage image = ImageIO.read(new ByteArrayInputStream(png.toByteArray()));
    assertEquals(300, image.getWidth());
    assertTrue(png.size() > 1000);
  }

  /** the range limits are filled into the chart markup given as text */
  @Test
  public void rangeLimitsFillTheMarkupText() {
    Properties attrs = new Properties();
    attrs.setProperty("range", "10,90,50");
    assertEquals("10-90", new JFreeChartRenderer().fillRangeDetails("#lower_limit#-#upper_limit#", attrs));
  }
}
