/*
 * Checks that the InstanceNode tree handed out by getRootTree keeps its own links between nodes,
 * so a caller can hold it after the SubProcessData that built it has been garbage collected.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.subprocess.model;

import static org.junit.Assert.assertEquals;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class SubProcessDataTest {

  /** the tree a caller keeps from getRootTree stays whole after the SubProcessData it came from is collected */
  @Test
  public void keptTreeOutlivesItsSubProcessData() throws Exception {
    Map<Long, NodeData> nodes = new HashMap<Long, NodeData>();
    nodes.put(1L, new NodeData(1L, "root", "PT", "admin", new Date(), true));
    nodes.put(2L, new NodeData(2L, "sub", "SubPT", "admin", new Date(), true));
    Map<Long, ParentData> childParent = new HashMap<Long, ParentData>();
    // Node 2 is recorded as a child of node 1, giving a root with one child.
    childParent.put(2L, new ParentData(2L, 1L, 5L, "root", "CallSub", 1L));

    SubProcessData data = new SubProcessData(1L, 1L, nodes, childParent);
    InstanceNode root = data.getRootTree();
    WeakReference<SubProcessData> ref = new WeakReference<SubProcessData>(data);
    data = null;
    // Garbage collection can only be requested, so the loop asks up to 50 times, 20 ms apart,
    // until the weak reference clears; the test goes on even if it never does.
    for (int i = 0; i < 50 && ref.get() != null; i++) {
      System.gc();
      Thread.sleep(20);
    }
    // Runs pending finalizers, so any clean-up of the collected object happens before the asserts.
    for (int i = 0; i < 5; i++) {
      System.runFinalization();
    }

    assertEquals(1L, root.getId());
    assertEquals(Arrays.asList(2L), root.getChildrenIds());
    assertEquals(1L, root.getChildren().get(0).getParentId());
  }
}
