/*
 * Reads the widget list from DashboardService and checks that the first three standard widgets
 * come in a fixed order, each with its own kind of settings: MyTasks first with task analysis and
 * no instance analysis, then instance analysis, then alerts.
 */
package com.pelvinor.sbm.bpmportal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.pelvinor.sbm.bpmportal.domain.Widget;

import java.util.List;

import org.junit.Test;

/** The standard widgets that 007's DashboardDBSchema seeds, with their analysis settings. */
public class DashboardServiceTest {

  @Test
  public void standardWidgetsCarryTheirAnalysisSettings() {
    List<Widget> widgets = DashboardService.getWidgets();
    Widget tasks = widgets.get(0);
    assertEquals("MyTasks", tasks.getName());
    assertNotNull(tasks.getTaWidget());
    assertNull(tasks.getIaWidget());
    assertNotNull(widgets.get(1).getIaWidget());
    assertNotNull(widgets.get(2).getAlertsWidget());
  }
}
