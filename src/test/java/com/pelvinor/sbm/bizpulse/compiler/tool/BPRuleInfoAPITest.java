/*
 * Both tests compile the same one-rule module t::m into a fresh temporary tree and query
 * BPRuleInfoAPI through a BPFileMgr on that tree, so the rule information is read from the
 * compiled files. The rule's condition compares PROCESSTEMPLATENAME with P1. The first test asks
 * by template name alone; the second also passes the application name App2 and expects the same
 * rule back.
 */
package com.pelvinor.sbm.bizpulse.compiler.tool;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Set;

import org.junit.Test;

/**
 * Rule information read from compiled modules: the rule whose condition names process template P1
 * is listed for P1, and none for another template.
 */
public class BPRuleInfoAPITest {

  @Test
  public void rulesTriggeredByTemplate() throws Exception {
    File root = Files.createTempDirectory("bpi").toFile();
    File rules = new File(root, "apps/t/rules");
    rules.mkdirs();
    FileWriter w = new FileWriter(new File(rules, "m.bps"));
    w.write("application t\nmodule m\nvar n := 0;\nrule onP1(e: Order$) when e.PROCESSTEMPLATENAME = \"P1\" { n := n + 1; }\n");
    w.close();
    BPCompilerFactory.create(root, new File(root, "apps")).compile_app("t", false);

    BPFileMgr fm = new BPFileMgr(root, new File(root, "apps"), true);
    Set found = BPRuleInfoAPIFactory.create(fm).getTriggeredRulesByPtName("t", "P1");
    // Rule names print as application::module::rule.
    assertEquals("[t::m::onP1]", found.toString());
    // A template that no condition names gives an empty set rather than null.
    assertEquals(0, BPRuleInfoAPIFactory.create(fm).getTriggeredRulesByPtName("t", "P2").size());
  }

  @Test
  public void combinedQueryMatchesThePtName() throws Exception {
    File root = Files.createTempDirectory("bpi").toFile();
    File rules = new File(root, "apps/t/rules");
    rules.mkdirs();
    FileWriter w = new FileWriter(new File(rules, "m.bps"));
    w.write("application t\nmodule m\nvar n := 0;\nrule onP1(e: Order$) when e.PROCESSTEMPLATENAME = \"P1\" { n := n + 1; }\n");
    w.close();
    BPCompilerFactory.create(root, new File(root, "apps")).compile_app("t", false);

    BPFileMgr fm = new BPFileMgr(root, new File(root, "apps"), true);
    assertEquals("[t::m::onP1]", BPRuleInfoAPIFactory.create(fm).getTriggeredRules("t", "P1", "App2").toString());
  }
}
