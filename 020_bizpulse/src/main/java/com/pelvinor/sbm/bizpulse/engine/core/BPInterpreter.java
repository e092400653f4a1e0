/*
 * Turns BizPulse source into loaded modules. A module named by a qualified name is read from its
 * file, parsed, compiled with the application's default imports and opens, and then loaded by the
 * application manager. Source strings follow the same route, and evaluate unloads the module
 * afterwards; interpret and executeExpression only wrap their text before calling evaluate. Parse
 * and compile errors are rethrown as EvalException.
 */
package com.pelvinor.sbm.bizpulse.engine.core;

import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.type.AppMgr;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.engine.db.BPPreparedStatementMgr;
import com.pelvinor.sbm.bizpulse.engine.db.PContextImpl;
import com.pelvinor.sbm.bizpulse.engine.fun.RProgramFun;
import com.pelvinor.sbm.bizpulse.engine.intf.RE;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;

import java.io.File;

public class BPInterpreter implements RE.InterpreterAPI
{
  /**
   * Obtained once from the runtime context and reused for every parse.
   */
  private BSCompiler.BPParser parser;
  private RContext rctx;

  public BPInterpreter(RContext rctx)
  {
    parser = rctx.bpparser();
    this.rctx = rctx;
  }

  /**
   * Unlike evaluate, the module stays loaded afterwards.
   */
  public BSValue.Value load(QualifiedModuleName qmn) throws BSValue.BPRuntimeException
  {
    System.out.println(">> load:\u00e3\u20ac\u20acqmn: "+qmn);
    return load_module(compile(qmn));
  } // load

  /**
   * Parses and compiles without loading; the catch rethrows the same exception unchanged.
   */
  public RProgramFun compile(QualifiedModuleName qmn) throws BSValue.BPRuntimeException
  {
    BSCompiler.Program program = null;
    try{
      program = parse(qmn);
      return compile_module(program);
    }
    catch(BSValue.BPRuntimeException rte) {
      throw rte;
    }
  } // compile

  private BSCompiler.Program parse(QualifiedModuleName qmn) throws BSValue.BPRuntimeException
  {
    try
    {
      File file = rctx.ruleFileMgr.fileMgr.createModuleFile(qmn);
      return parser.parse(file,null);
    }
    catch(BSCompiler.BPCompilerException e)
    {
      throw new BSValue.EvalException(e);
    }
  }

  private BSCompiler.Program parse(String content) throws BSValue.BPRuntimeException
  {
    try
    {
      return parser.parse(content,null);
    }
    catch(BSCompiler.BPCompilerException e)
    {
      throw new BSValue.EvalException(e);
    }
  }

  /**
   * Default imports are added before the default opens are computed, because getDefaultOpens
   * receives program.imports(), which by then includes them.
   */
  private RProgramFun compile_module(BSCompiler.Program program) throws BSValue.BPRuntimeException
  {
    try
    {
      Context ctx = new Context(rctx.rappMgr,null,false);
      QualifiedModuleName qmn = program.qmn();
      AppMgr.ICompilerOption cp = rctx.rappMgr.new DefaultModuleCompilerOption(qmn);
      program.add_imports(cp.getDefaultImports(qmn.appName));
      program.add_opens(cp.getDefaultOpens(qmn,program.imports()));
      return (RProgramFun)program.compile(ctx);
    }
    catch(BSCompiler.BPCompilerException e)
    {
      throw new BSValue.EvalException(e);
    }
  } // compile_module

  private BSValue.Value load_module(RProgramFun pfun) throws BSValue.EvalException
  {
    // Saved so the finally block restores the recovery mode whether loading succeeds, changes it
    // or throws.
    boolean recovery_mode = rctx.recovery_mode();
    try
    {
      // Marks the module as current during the load; clean_current in the finally block undoes
      // this on every exit.
      rctx.rappMgr().set_current_module(pfun.qmn());
      return rctx.rappMgr.load_module(pfun);
    }
    catch(BSRuntime.LoadError e)
    {
      throw new BSValue.EvalException(e);
    }
    catch(BSCompiler.AppMgrError e)
    {
      throw new BSValue.EvalException(e);
    }
    finally
    {
      rctx.rappMgr.clean_current();
      rctx.set_recovery_mode(recovery_mode);
    }
  } // load_module

  /**
   * Evaluates the given statements as a block and discards the result.
   */
  public void interpret(String content) throws BSValue.BPRuntimeException
  {
    evaluate("{" + content + "}");
  } // interpret

  /**
   * Evaluates the given expression and returns its value.
   */
  public BSValue.Value executeExpression(String content) throws BSValue.BPRuntimeException
  {
    // For "1+2" the compiled text is "{ return (1+2); }", so the block's return value is the
    // expression's value.
    return evaluate("{ return (" + content + "); }");
  } // executeExpression

  /**
   * Parses, compiles and loads the given source code, then unloads the
   * resulting module and returns the value it produced.
   */
  public BSValue.Value evaluate(String content) throws BSValue.BPRuntimeException
  {
    System.out.println(">> evaluate:\u00e3\u20ac\u20ac"+content);
    BSCompiler.Program program = parse(content);
    BSValue.Value v = load_module(compile_module(program));
    // Reached only when loading returned normally; an exception from parse, compile or load skips
    // the unload.
    rctx.rappMgr.unloadModule(program.qmn());
    return v;
  } // evaluate

  static public RContext createRContext(BPFileMgr fma) throws BSValue.EvalException,BSValue.BPRuntimeException
  {
    BPResource.ServiceLocator locator = __bpctx.create_service_locator();
    // The statement manager gets a service locator from __bpctx; the persistence context's second
    // argument is null.
    PContextImpl pctx = new PContextImpl(new BPPreparedStatementMgr(locator),null);
    return new RContext(fma,pctx);
  }

  public void test(String[] args)
  {
    try
    {
      // A missing argument or any other exception is caught below and printed rather than thrown.
      BSValue.Value v = load(new QualifiedModuleName(args[0],args[1]));
      System.out.println(">> v: "+v);
      v = executeExpression("1+2");
      System.out.println(">> v: "+v);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

} // BPInterpreter
