/*
 * Parses template XML straight into a WFProcess with WFimportProcess, without installing it on a
 * server. The tests check the resulting steps, performers, slot types, links and global defaults.
 * Each test first runs apphost.Start.up(false) and BLControl.init before parsing.
 */
package com.pelvinor.sbm.bizlogic.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelvinor.sbm.bizlogic.util.BLControl;

import java.io.File;
import java.util.Collections;

import org.junit.Test;

public class WFimportProcessTest {

  /**
   * The &gt; and &lt; entities in the Condition text are unescaped by the XML parser, so the
   * parsed queries read amount > 100 and amount <= 100. The two conditions on the links out of
   * Review are complementary, so exactly one of them matches for any amount.
   */
  static final String XML = "<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
      + new File("common/processtemplates/processTemplate.dtd").toURI() + "\">\n"
      + "<Process name=\"Order\"><Application name=\"App\"/>"
      + "<Dataslot name=\"amount\"><DataType>LONG</DataType><DataValue>0</DataValue></Dataslot>"
      + "<AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS>"
      + "<AtomicWS name=\"Review\"><AtomicType>ACTIVITY</AtomicType><Performer>clerks</Performer></AtomicWS>"
      + "<AtomicWS name=\"Approve\"><AtomicType>ACTIVITY</AtomicType><Performer>admin</Performer></AtomicWS>"
      + "<AtomicWS name=\"End\"><AtomicType>END</AtomicType></AtomicWS>"
      + "<Link name=\"L1\"><Source>Start</Source><Target>Review</Target></Link>"
      + "<Link name=\"L2\"><Source>Review</Source><Target>Approve</Target><Condition>amount &gt; 100</Condition></Link>"
      + "<Link name=\"L3\"><Source>Review</Source><Target>End</Target><Condition>amount &lt;= 100</Condition></Link>"
      + "<Link name=\"L4\"><Source>Approve</Source><Target>End</Target></Link></Process>\n";

  /** template XML with a start, two human steps, a decision on a data slot and an end */
  @Test
  public void templateParsesIntoStepsSlotsAndConditionalLinks() throws Exception {
    apphost.Start.up(false);
    BLControl.init(); // the start up to the licence check
    WFProcess p = new WFimportProcess(XML, 0, -1).getProcess();
    assertEquals("Order", p.getName());
    // Four steps (Start, Review, Approve and End); links are not counted as steps.
    assertEquals(4, p.getWorksteps().size());
    assertEquals("clerks", p.getWorkstep("Review").getPerformer());
    // Start has no Performer element, so its performer is null.
    assertNull(p.getWorkstep("Start").getPerformer());
    assertEquals("LONG", p.getDataslot("amount").getType());
    // The expected text is the toString of the link list, so it depends on each link's string form
    // and on the links staying in document order, L1 to L4. Links without a Condition show QUERY :
    // null.
    assertEquals("[L1 , Connects Start to Review, QUERY TYPE : -1, QUERY : null, "
        + "L2 , Connects Review to Approve, QUERY TYPE : -1, QUERY : amount > 100, "
        + "L3 , Connects Review to End, QUERY TYPE : -1, QUERY : amount <= 100, "
        + "L4 , Connects Approve to End, QUERY TYPE : -1, QUERY : null]", p.getLinks().toString());
  }

  /** the global defaults of a template with a global and an instance slot hold the global slot only */
  @Test
  public void globalDefaultsHoldOnlyGlobalSlots() throws Exception {
    apphost.Start.up(false);
    BLControl.init();
    // replace inserts the GLOBAL slot limit after every closing Dataslot tag. XML has only
    // amount's closing tag, so the template gets amount plus limit.
    WFProcess p = new WFimportProcess(XML.replace("</Dataslot>", "</Dataslot><Dataslot name=\"limit\"><DataType>LONG"
        + "</DataType><DataValue>5</DataValue><Access type=\"GLOBAL\" value=\"true\"/></Dataslot>"), 0, -1).getProcess();
    // With true, the key set is expected to be limit alone; amount is an instance slot and is left
    // out.
    assertEquals(Collections.singleton("limit"), p.getDefaultDSValues(true).keySet());
  }
}
