/*
 * Compiles a one-method Java class with the platform compiler, packs it into a jar under the
 * application's lib folder, and then compiles and loads a rule module whose initialize block calls
 * java.acme.Calc::twice. The BizPulse context is initialised with the class loader factory before
 * the rules are compiled and loaded, so the application's jar can be loaded. The statement manager
 * gets null, so the engine runs without a database while a transaction still frames the load.
 */
package com.pelvinor.sbm.bizpulse.engine.fun;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizpulse.admin.local.SimpleLogging;
import com.pelvinor.sbm.bizpulse.common.config.BPInit;
import com.pelvinor.sbm.bizpulse.common.config.SimpleConfig;
import com.pelvinor.sbm.bizpulse.common.intf.IInitializer;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.compiler.tool.BPClassLoaderFactory;
import com.pelvinor.sbm.bizpulse.compiler.tool.BPCompilerFactory;
import com.pelvinor.sbm.bizpulse.engine.db.BPPreparedStatementMgr;
import com.pelvinor.sbm.bizpulse.engine.db.PContextImpl;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Test;

/**
 * User Java from rules: a rule calls a static method of a class in a jar under the application's
 * lib folder and gets its result.
 */
public class RFun_JAPITest {

  @Test
  public void ruleCallsStaticMethodOfAppJar() throws Exception {
    File root = Files.createTempDirectory("bpj").toFile();
    File src = new File(root, "src/acme/Calc.java");
    src.getParentFile().mkdirs();
    Files.write(src.toPath(), "package acme; public class Calc { public static int twice(int x) { return 2 * x; } }".getBytes("UTF-8"));
    File classes = new File(root, "classes");
    classes.mkdirs();
    // Writes acme/Calc.class under classes; the return code is not checked, so a failed compile
    // only shows up when the class file is read below.
    ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), src.getPath());
    File lib = new File(root, "apps/t/lib");
    lib.mkdirs();
    JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(lib, "calc.jar")));
    // The entry path must follow the package, acme/Calc.class, for the class to be found by its
    // name.
    jar.putNextEntry(new JarEntry("acme/Calc.class"));
    jar.write(Files.readAllBytes(new File(classes, "acme/Calc.class").toPath()));
    jar.close();

    // the class loaders of the server's context, which load the jars of an application
    BPInit.init(new IInitializer() {
      public void init() throws Exception {
        __bpctx.init(new SimpleConfig(true), BPClassLoaderFactory.self, new SimpleLogging());
      }
    });
    File rules = new File(root, "apps/t/rules");
    rules.mkdirs();
    FileWriter w = new FileWriter(new File(rules, "j.bps"));
    // r starts at 0 and becomes twice(21) = 42 when the initialize block runs at load.
    w.write("application t\nmodule j\nvar r := 0;\ninitialize { r := java.acme.Calc::twice(21); }\n");
    w.close();
    BPCompilerFactory.create(root, new File(root, "apps")).compile_app("t", false);

    PContextImpl pctx = new PContextImpl(new BPPreparedStatementMgr(null), null);
    RContext rctx = new RContext(new BPFileMgr(root, new File(root, "apps"), true), pctx);
    pctx.init_mappers(rctx);
    rctx.start_transaction(true);
    rctx.rappMgr.loadModule(new QualifiedModuleName("t", "j"));
    rctx.commit();
    // The value is compared through its text form, "42", rather than as a Java int.
    assertEquals("42", rctx.reflect.get_value(new QualifiedName("t", "j", "r")).toString());
  }
}
