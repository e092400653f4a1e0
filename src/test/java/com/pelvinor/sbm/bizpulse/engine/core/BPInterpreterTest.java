/*
 * Each test gets an RContext with no database from engine(). It sets up the BizPulse context, a
 * file manager on a fresh temporary directory, and a PContextImpl with a null locator, joined to
 * the context by init_mappers. BPInterpreter then compiles and runs the given text, and results
 * are compared by their string form.
 */
package com.pelvinor.sbm.bizpulse.engine.core;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.compiler.tool.BPCompiler;
import com.pelvinor.sbm.bizpulse.engine.db.BPPreparedStatementMgr;
import com.pelvinor.sbm.bizpulse.engine.db.PContextImpl;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The interpreter job: statements typed by the admin are compiled and run by an engine without a
 * database.
 */
public class BPInterpreterTest {

  static RContext engine() throws Exception {
    BPCompiler.init_bp_context(true);
    File root = Files.createTempDirectory("bp").toFile();
    BPFileMgr fm = new BPFileMgr(root, new File(root, "apps"), true);
    PContextImpl pctx = new PContextImpl(new BPPreparedStatementMgr(null), null);
    RContext rctx = new RContext(fm, pctx);
    pctx.init_mappers(rctx);
    return rctx;
  }

  @Test
  public void evaluatesExpressionsAndStatements() throws Exception {
    BPInterpreter bpi = new BPInterpreter(engine());
    assertEquals("3", bpi.executeExpression("1+2").toString());
    // x doubles three times from 1 to 8, and 8 - 2 gives 6.
    assertEquals("6", bpi.evaluate("{ var x := 1; for (var i := 0; i < 3; i := i + 1) { x := x * 2; } return x - 2; }").toString());
  }

  @Test
  public void removesStringKeyFromMap() throws Exception {
    BPInterpreter bpi = new BPInterpreter(engine());
    // Removing a from the two-entry map leaves size 1, so both sides of && are true.
    assertEquals("true", bpi.evaluate("{ var m := map<string, int> { (\"a\", 1), (\"b\", 2) }; return remove(m, \"a\") && size(m) == 1; }").toString());
  }
}
