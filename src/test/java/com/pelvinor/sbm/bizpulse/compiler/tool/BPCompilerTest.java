/*
 * Three compiler tests, each on its own temporary directory laid out as apps/t/rules with a .bps
 * source. The first compiles, checks the .bpo object file, and loads it into an RContext built
 * without a database. It then runs three events through a RuleEngineInternal, each in its own
 * transaction, reads the counter back, and finally disassembles the object file into .bpa text.
 * The second checks that a syntax error reaches the error writer and leaves no object file; the
 * third only checks that a rule calling generate on its event compiles.
 */
package com.pelvinor.sbm.bizpulse.compiler.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizpulse.common.intf.ICompiler;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngineInternal;
import com.pelvinor.sbm.bizpulse.engine.db.BPPreparedStatementMgr;
import com.pelvinor.sbm.bizpulse.engine.db.PContextImpl;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;
import com.pelvinor.sbm.bizpulse.intf.BPCommonEvent;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Date;
import java.util.Hashtable;

import org.junit.Test;

/**
 * The compiler job: an application's rule file is compiled to its object file, which an engine
 * loads; the rule then counts the matching events.
 */
public class BPCompilerTest {

  static final String SOURCE =
      "application t\n" +
      "module m\n" +
      "var count := 0;\n" +
      "rule big(e: Order$) when e.value = \"big\" {\n" +
      "  count := count + 1;\n" +
      "}\n";

  @Test
  public void compiledRuleFiresInEngine() throws Exception {
    File root = Files.createTempDirectory("bpc").toFile();
    File rules = new File(root, "apps/t/rules");
    rules.mkdirs();
    FileWriter w = new FileWriter(new File(rules, "m.bps"));
    w.write(SOURCE);
    w.close();

    ICompiler compiler = BPCompilerFactory.create(root, new File(root, "apps"));
    compiler.compile_app("t", false);
    assertTrue(new File(rules, "m.bpo").exists());

    PContextImpl pctx = new PContextImpl(new BPPreparedStatementMgr(null), null);
    RContext rctx = new RContext(new BPFileMgr(root, new File(root, "apps"), true), pctx);
    // init_mappers takes the RContext, which itself was built from the PContextImpl, so the two
    // are joined only once both exist.
    pctx.init_mappers(rctx);
    QualifiedModuleName qmn = new QualifiedModuleName("t", "m");
    // The module is loaded in a transaction that is committed before any event is evaluated.
    rctx.start_transaction(true);
    assertTrue(rctx.rappMgr.loadModule(qmn));
    rctx.commit();

    RuleEngineInternal engine = new RuleEngineInternal(rctx);
    // Two of the three values equal big, so the rule fires twice and count ends at 2.
    for (String value : new String[] {"big", "small", "big"}) {
      rctx.start_transaction(false);
      engine.evaluate(new BPCommonEvent(1, "Order", value, new Date(), new Hashtable()));
      rctx.commit();
    }
    assertEquals("2", rctx.reflect.get_value(new QualifiedName(qmn, "count")).toString());

    // the disassembler job: the object file, named from the working directory, unzipped next to it
    BPDisassembler.main(new String[] {"./" + new File("").getAbsoluteFile().toPath().relativize(new File(rules, "m.bpo").toPath())});
    String bpa = new String(Files.readAllBytes(new File(rules, "m.bpa").toPath()), "UTF-8");
    assertTrue(bpa, bpa.startsWith("module \"t\" \"m\"") && bpa.contains("rule big"));
  }

  @Test
  public void badSourceIsReportedAndNotWritten() throws Exception {
    File root = Files.createTempDirectory("bpc").toFile();
    File rules = new File(root, "apps/t/rules");
    rules.mkdirs();
    FileWriter w = new FileWriter(new File(rules, "bad.bps"));
    w.write("application t\nmodule bad\nvar := ;\n");
    w.close();
    StringWriter errors = new StringWriter();
    try {
      BPCompilerFactory.create(root, new File(root, "apps"), new PrintWriter(errors, true)).compile_app("t", false);
    } catch (Exception reported) {
      // the error is also raised to the caller
    }
    assertTrue(errors.toString(), errors.toString().contains("bad"));
    assertFalse(new File(rules, "bad.bpo").exists());
  }

  @Test
  public void generateOfAVariableCompiles() throws Exception {
    File root = Files.createTempDirectory("bpc").toFile();
    File rules = new File(root, "apps/t/rules");
    rules.mkdirs();
    FileWriter w = new FileWriter(new File(rules, "gen.bps"));
    w.write("application t\nmodule gen\nrule again(e: Order$) when e.value = \"x\" {\n  generate(e);\n}\n");
    w.close();
    BPCompilerFactory.create(root, new File(root, "apps")).compile_app("t", false);
    assertTrue(new File(rules, "gen.bpo").exists());
  }
}
