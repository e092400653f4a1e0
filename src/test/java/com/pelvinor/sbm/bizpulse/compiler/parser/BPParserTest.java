package com.pelvinor.sbm.bizpulse.compiler.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.compiler.node.Exp_Collection;
import com.pelvinor.sbm.bizpulse.compiler.node.Exp_Function;
import com.pelvinor.sbm.bizpulse.compiler.node.Program;
import com.pelvinor.sbm.bizpulse.compiler.node.Statement_Core;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;

import org.junit.Test;

/**
 * The parser API as the scorecard designer uses it: a rule text parses to a Program whose
 * initialize block holds assignment statements of the compiler.node classes; a syntax error is
 * written to the error writer and raised.
 */
public class BPParserTest {

  static final String TEXT = "application t\nmodule m\nvar kpi := 0;\ninitialize { kpi := 1 + 2; }\n";

  @Test
  public void parsesToProgramOfNodes() throws Exception {
    StringWriter errors = new StringWriter();
    Program p = (Program) new BPParser().parse(new ByteArrayInputStream(TEXT.getBytes("UTF-8")), null, errors);
    assertEquals("t::m", p.qmn().toString());
    Statement_Core.ExpStatement s = (Statement_Core.ExpStatement) ((Statement_Core.CompoundStatement) p.init_stat()).getStatements().get(0);
    Exp_Collection.AssignExp assign = (Exp_Collection.AssignExp) s.getExp();
    assertTrue(assign.getLeftExp() instanceof Exp_Function.IdExp);

    try {
      new BPParser().parse(new ByteArrayInputStream("application t\nmodule m\nvar := ;".getBytes("UTF-8")), null, errors);
      fail("a syntax error parsed");
    } catch (BSCompiler.ParseError e) {
      assertTrue(errors.toString(), errors.toString().length() > 0);
    }
  }
}
