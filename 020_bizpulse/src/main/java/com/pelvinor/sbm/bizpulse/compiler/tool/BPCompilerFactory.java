/*
 * Static factory for ICompiler facades backed by BPCompiler. Every create path first calls
 * BPCompiler.init_bp_context(false) and turns any exception into a RuntimeException. It then
 * either builds a BPFileMgr from the root and apps directories or, for the studio path, takes the
 * caller's file manager. ICompilerImpl forwards each call to its BPCompiler. It turns the
 * optimization flag and the optional hsize into a CompileMode.
 */
package com.pelvinor.sbm.bizpulse.compiler.tool;

import com.pelvinor.sbm.bizpulse.common.intf.BPRuleInfoAPI;
import com.pelvinor.sbm.bizpulse.common.intf.ICompiler;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;

import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.List;

public class BPCompilerFactory {

    public static ICompiler create(File root_dir, File apps_dir) {
	// Passing null means no application error logger is given to the compiler.
	return create(root_dir, apps_dir, null);
    }

    public static ICompiler create(String root_dir, String apps_dir) {
	return create(root_dir, apps_dir, null);
    }
    
    public static ICompiler create(File root_dir, File apps_dir, PrintWriter appErrorLogger) {
	init_bp_context();
	// A fresh BPFileMgr is created on each call, so compilers made by separate create calls do not
	// share a file manager.
	BPFileMgr fm = new BPFileMgr(root_dir, apps_dir, true);
	return new ICompilerImpl(fm, appErrorLogger);
    }

    public static ICompiler create(String root_dir, String apps_dir, PrintWriter appErrorLogger) {
	return create(new File(root_dir), new File(apps_dir), appErrorLogger);
    }
    
    /**
     * Takes a file manager supplied by the caller instead of building one, but still runs the
     * shared context initialisation first.
     */
    public static ICompiler createCompilerForStudio(BPFileMgr fm, PrintWriter appErrorLogger) {
    	init_bp_context();
	return new ICompilerImpl(fm, appErrorLogger);
    }
    private static void init_bp_context() {
	try {
	    BPCompiler.init_bp_context(false);
	}
	catch (Exception e) {
	    // Only the exception's class name and message survive, e.g. "java.io.IOException:disk
	    // full"; the original exception is not attached as the cause.
	    throw new RuntimeException(
		e.getClass().getName() + ":" + e.getMessage());
	}
    }

    static class ICompilerImpl
	implements ICompiler {
	/**
	 * One BPCompiler per facade, built in the constructor; every ICompiler call is forwarded to
	 * it.
	 */
	private BPCompiler compiler;

	ICompilerImpl(BPFileMgr fm) {
	    this(fm, null);
	}

	ICompilerImpl(BPFileMgr fm, PrintWriter appErrorLogger) {
	    compiler = new BPCompiler(fm, appErrorLogger);
	}

	public void set_root_dir(String root_dir) {
	    compiler.set_root_dir(root_dir);
	}

	public void set_apps_dir(String apps_dir) {
	    compiler.set_apps_dir(apps_dir);
	}

	public void set_root_apps_dir(String root_dir, String apps_dir) {
	    compiler.set_root_apps_dir(root_dir, apps_dir);
	}


	public void compile_app(String app_name, boolean optimization)
	    throws Exception {
	    // Without hsize the single-argument CompileMode is used; the overloads below pass hsize
	    // first, then the flag.
	    compiler.compile_app(app_name, new BPCompiler.CompileMode(optimization));
	}

	public void compile_app(String app_name, boolean optimization, int hsize)
	    throws Exception {
	    compiler.compile_app(app_name,
		new BPCompiler.CompileMode(hsize, optimization));
	}

	public void compile_module(QualifiedModuleName mod_name)
	    throws Exception {
	    // Module compiles always pass false for optimization; there is no overload that enables
	    // it.
	    compiler.compile_module(mod_name,
		new BPCompiler.CompileMode(false));
	}

	public void compile_module(QualifiedModuleName mod_name, int hsize)
	    throws Exception {
	    compiler.compile_module(mod_name,
		new BPCompiler.CompileMode(hsize, false));
	}

	public void compile(List module_names, boolean optimization)
	    throws Exception {
	    compiler.compile(module_names,
		new BPCompiler.CompileMode(optimization));
	}

	public void compile(List module_names, boolean optimization, int hsize)
	    throws Exception {
	    compiler.compile(module_names,
		new BPCompiler.CompileMode(hsize, optimization));
	}

	public void compile(InputStream in)
	    throws Exception {
	    // The stream is compiled with null as the second argument to BPCompiler.compile.
	    compiler.compile(in, null);
	}

	public BPRuleInfoAPI ruleInfo() {
	    return compiler.ruleInfo();
	}
    }
}
