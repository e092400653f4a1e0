package com.pelvinor.sbm.bpmportal.bizsite.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TagsReplacerTest {

  /** a source file that cannot be read gives a page with the read error */
  @Test
  public void missingSourceFileProducesTheError() {
    TagsReplacer replacer = new TagsReplacer();
    replacer.setSourceFile("no-such-page.html");
    String page = replacer.produce();
    assertTrue(page, page.startsWith("--- Error Begin ---") && page.contains("no-such-page.html"));
  }
}
