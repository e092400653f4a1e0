/*
 * Builds small process templates from XML strings, installs them on the engine returned by
 * EngineRun.server(), and drives one instance per test through nested, delay, inline-block and
 * vote steps. The static helpers xml, step and slot assemble the template text: xml always wraps
 * the given body between a generated Start and End step and turns each link spec into a Link
 * element. Each test puts the current time in its template name, so names differ between runs.
 * Four of the five tests remove the instances and the template in a finally block, so a failed
 * assertion does not leave them installed.
 */
package com.pelvinor.sbm.bizlogic.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.zalrador.userManager.UserManager;

import java.io.File;
import java.util.HashMap;

import org.junit.Test;

public class StepTypes2Test {

  /**
   * The path is relative to the working directory, and xml turns it into a file URI for the
   * DOCTYPE. The tests therefore only find the DTD when run from the directory that holds common/.
   */
  static final String DTD = "common/processtemplates/processTemplate.dtd";

  /**
   * Builds a full template. The body goes between Start and End, and the links follow in argument
   * order, named L0, L1 and so on by position. For example, xml("P", "", "Start>End") yields one
   * link, L0, from Start to End with no Condition.
   */
  static String xml(String name, String body, String... links) {
    StringBuilder b = new StringBuilder("<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
        + new File(DTD).toURI() + "\">\n<Process name=\"" + name + "\"><Application name=\"" + name
        + "\"/><Manager>ebms</Manager>" + step("Start", "START", "") + body + step("End", "END", ""));
    for (int i = 0; i < links.length; i++) {
      // The split is on either '>' or '?', so neither character may appear in a step name or a
      // condition. For example, "Decide>Yes?choice == yes" gives source Decide, target Yes and
      // condition "choice == yes". A spec without '>' has no l[1] and throws.
      String[] l = links[i].split("[>?]"); // source>target?condition
      b.append("<Link name=\"L" + i + "\"><Source>" + l[0] + "</Source><Target>" + l[1] + "</Target>"
          + (l.length > 2 ? "<Condition>" + l[2] + "</Condition>" : "") + "</Link>");
    }
    // Concatenating the StringBuilder with a String uses its toString, so the result is the whole
    // document, closed and ending in a newline.
    return b + "</Process>\n";
  }

  /**
   * The text in more is inserted raw after the AtomicType, for example TASK or a whole Vote
   * element.
   */
  static String step(String n, String type, String more) {
    return "<AtomicWS name=\"" + n + "\"><AtomicType>" + type + "</AtomicType>" + more + "</AtomicWS>";
  }

  /**
   * The value is written as text inside DataValue, so callers pass it already in the slot type's
   * form, such as "5" for LONG.
   */
  static String slot(String n, String type, String value) {
    return "<Dataslot name=\"" + n + "\"><DataType>" + type + "</DataType><DataValue>" + value + "</DataValue></Dataslot>";
  }

  /**
   * Performer element that gives an ACTIVITY step to the ebms user, the user each test connects
   * as.
   */
  static final String TASK = "<Performer>ebms</Performer>";

  /**
   * Fails unless the instance offers exactly one work item, then returns that item. The cast is
   * needed because list elements are read untyped.
   */
  static WorkItem only(ProcessInstance pi) throws Exception {
    assertEquals(1, pi.getWorkItemList().list.size());
    return (WorkItem) pi.getWorkItemList().list.get(0);
  }

  /** the nested step starts the child with amount as x; completing the child's Task sets x = 9, ends the
   * child and brings x back to the parent's amount as the parent moves on to Check */
  @Test
  public void nestedStepRunsChildProcess() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "Nest" + System.currentTimeMillis();
    // The child template is created before the parent, whose SubProcess element refers to it by
    // the name name + "C".
    ProcessTemplate child = server.createProcessTemplate(s, xml(name + "C", slot("x", "LONG", "0") + step("Task", "ACTIVITY", TASK),
        "Start>Task", "Task>End"), true);
    ProcessTemplate pt = server.createProcessTemplate(s, xml(name, slot("amount", "LONG", "5") + "<NestedWS name=\"Sub\"><SubProcess>"
        + name + "C</SubProcess><Datainput>amount@x</Datainput><Dataoutput>amount@x</Dataoutput></NestedWS>"
        + step("Check", "ACTIVITY", TASK), "Start>Sub", "Sub>Check", "Check>End"), true);
    try {
      ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
      // Starting the parent goes straight into Sub, so the parent itself offers no work item; the
      // open work is in the child instance.
      assertEquals(0, pi.getWorkItemList().list.size());
      // The child template is new, so the single instance in its list is the one Sub started.
      ProcessInstance sub = (ProcessInstance) child.getProcessInstanceList().list.get(0);
      WorkItem task = only(sub);
      // The value is read through Number so the check holds whichever numeric type the engine
      // stores. The value 5 comes from the parent's amount, not from the child's default of 0.
      assertEquals(Long.valueOf(5), Long.valueOf(((Number) sub.getDataSlotValue("x")).longValue()));
      HashMap ds = new HashMap();
      ds.put("x", Long.valueOf(9));
      // The map passed to complete writes x = 9 before the child moves on from Task to End.
      task.complete(ds);
      assertFalse(sub.isValidProcessInstance());
      // The parent is checked only after the child has ended, since amount is copied back when Sub
      // finishes.
      assertEquals("Check", only(pi).getWorkStepName());
      assertEquals(Long.valueOf(9), Long.valueOf(((Number) pi.getDataSlotValue("amount")).longValue()));
    } finally {
      pt.removeAllProcessInstance();
      pt.remove();
      child.removeAllProcessInstance();
      child.remove();
    }
  }

  /** the delay step waits 1 s; the due check then completes it by itself and Review is offered */
  @Test
  public void delayStepMovesOnAfterItsTime() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "Delay" + System.currentTimeMillis();
    ProcessTemplate pt = server.createProcessTemplate(s, xml(name, "<DelayWS name=\"Wait\"><DelayTime>1000</DelayTime></DelayWS>"
        + step("Review", "ACTIVITY", TASK), "Start>Wait", "Wait>Review", "Review>End"), true);
    try {
      ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
      // While Wait is pending there is no work item at all.
      assertEquals(0, pi.getWorkItemList().list.size());
      // Sleeps 1.5 s, past the 1000 ms DelayTime, then runs the due check directly rather than
      // waiting for a timer to fire it.
      Thread.sleep(1500);
      TimerActionManager.self().CheckDue();
      assertEquals("Review", only(pi).getWorkStepName());
    } finally {
      pt.removeAllProcessInstance();
      pt.remove();
    }
  }

  /** the inline block runs its inner steps from BlockStart to BlockEnd, then the process goes on past the block */
  @Test
  public void inlineBlockRunsItsInnerSteps() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "Block" + System.currentTimeMillis();
    ProcessTemplate pt = server.createProcessTemplate(s, xml(name, "<InlineBlock name=\"Blk\"><Process><BlockStart name=\"BS\"/>"
        + step("A", "ACTIVITY", TASK) + "<BlockEnd name=\"BE\"/><Link name=\"I1\"><Source>BS</Source><Target>A</Target></Link>"
        + "<Link name=\"I2\"><Source>A</Source><Target>BE</Target></Link></Process></InlineBlock>"
        + step("B", "ACTIVITY", TASK), "Start>Blk", "Blk>B", "B>End"), true);
    try {
      ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
      // Each pass checks the one offered step and completes it: first A inside the block, then B
      // after the block.
      for (String step : new String[] { "A", "B" }) {
        assertEquals(step, only(pi).getWorkStepName());
        only(pi).complete();
      }
      // Completing B leads to End, so the instance is no longer valid.
      assertFalse(pi.isValidProcessInstance());
    } finally {
      pt.removeAllProcessInstance();
      pt.remove();
    }
  }

  /** of the two voters on Ballot one votes yes, the other an invalid maybe; the majority yes is written to choice
   * and takes the Yes branch */
  @Test
  public void voteStepDecidesTheBranch() throws Exception {
    BLServer server = EngineRun.server();
    // Adds a second user so that Ballot has two performers. The password attribute set next lets
    // the loop connect as clerk2 with the user name as password.
    UserManager.getDefaultRealm().addUser("clerk2");
    UserManager.getUser("clerk2").setAttribute("PASSWORD", "clerk2");
    Session s = server.connect("ebms", "ebms");
    String name = "Vote" + System.currentTimeMillis();
    ProcessTemplate pt = server.createProcessTemplate(s, xml(name, slot("choice", "STRING", "none") + step("Ballot", "ACTIVITY",
        "<Performer>ebms,clerk2</Performer><Vote type=\"NUMERIC\" value=\"2\"><VoteChoices><VoteChoice value=\"yes\"/>"
            + "<VoteChoice value=\"no\"/></VoteChoices><VoteResult majority=\"choice\"/></Vote>")
        + "<ConnectorWS name=\"Decide\"><ConnectorType>DECISIONSPLIT</ConnectorType></ConnectorWS>" + step("Yes", "ACTIVITY", TASK),
        "Start>Ballot", "Ballot>Decide", "Decide>Yes?choice == yes", "Decide>End", "Yes>End"), true);
    try {
      ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
      // Ballot opens one work item for each performer in "ebms,clerk2".
      assertEquals(2, pi.getWorkItemList().list.size());
      String vote = "yes";
      // The first item in list order is completed with "yes" and every later one with "maybe".
      for (Object o : pi.getWorkItemList().list) {
        String p = ((WorkItem) o).getPerformer();
        HashMap ds = new HashMap();
        ds.put("choice", vote);
        // Each item is fetched again through a session of its own performer before it is
        // completed, so each vote is cast by the user it was offered to.
        server.getWorkItem(server.connect(p, p), ((WorkItem) o).getID()).complete(ds);
        vote = "maybe"; // not a choice: the last vote is invalid, the majority of valid votes wins
      }
      // With one valid yes, Decide's condition choice == yes matches, and Yes is offered instead
      // of the link straight to End.
      assertEquals("Yes", only(pi).getWorkStepName());
      assertEquals("yes", pi.getDataSlotValue("choice"));
    } finally {
      pt.removeAllProcessInstance();
      pt.remove();
    }
  }

  /** a vote whose choices come from a list slot installs with a LONG majority slot: the list slot name is no choice */
  @Test
  public void voteWithListSlotChoicesInstalls() throws Exception {
    // Only installation is checked. No instance is started, so removing the template is the whole
    // cleanup.
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "VoteList" + System.currentTimeMillis();
    ProcessTemplate pt = server.createProcessTemplate(s, xml(name, slot("score", "LONG", "0")
        + "<Dataslot name=\"options\"><DataType>LIST</DataType></Dataslot>" + step("Ballot", "ACTIVITY",
        "<Performer>ebms</Performer><Vote type=\"NUMERIC\" value=\"1\"><VoteChoices list=\"options\"/>"
            + "<VoteResult majority=\"score\"/></Vote>"), "Start>Ballot", "Ballot>End"), true);
    pt.remove();
  }
}
