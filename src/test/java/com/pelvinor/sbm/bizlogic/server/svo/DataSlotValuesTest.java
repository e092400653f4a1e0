package com.pelvinor.sbm.bizlogic.server.svo;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;

public class DataSlotValuesTest {

  /** a negative value within precision and scale is accepted, as its positive twin is */
  @Test
  public void negativeDecimalFitsItsPrecision() throws Exception {
    new Decimal("123.45").validate(5, 2);
    new Decimal("-123.45").validate(5, 2);
  }

  /** an XPath read after the value was set there gives the new value */
  @Test
  public void xpathValueFollowsTheSetValue() throws Exception {
    XML xml = new XML("<a><b>1</b></a>");
    HashMap<String, String> ns = new HashMap<String, String>();
    assertEquals("1", xml.getXPathValue(null, "/a/b/text()", ns));
    xml.setXPathValue(null, "/a/b/text()", "2", ns);
    assertEquals("2", xml.getXPathValue(null, "/a/b/text()", ns));
  }

  /** with mapped choices the choice list in the votes is no user's vote */
  @Test
  public void mappedChoiceListIsNotCountedAsAVote() throws Exception {
    HashMap criteria = new HashMap();
    criteria.put(VoteCriteria.MAPPEDCHOICES, Boolean.TRUE);
    HashMap votes = new HashMap();
    votes.put("@@CHOICES@@", Arrays.asList("yes", "no"));
    votes.put("alice", "yes");
    votes.put("bob", "no");
    HashMap details = new HashMap();
    details.put("VOTES", votes);
    details.put("TOTAL_COUNT", 2);
    HashMap attrs = new HashMap();
    attrs.put("VOTECRITERIA", new VoteCriteria(criteria));
    attrs.put("VOTEDETAILS", details);
    VoteResult vr = SVOFactory.getVoteResult(attrs);
    assertEquals(2, vr.getActualCount());
    assertEquals(0, vr.getInvalidVotes().size());
    assertEquals(100.0, vr.getVotePercentage(), 0.0);
  }
}
