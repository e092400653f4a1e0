/*
 * Declares the compiler's entry points: setters for root and applications directories, and
 * compilation of a named application, a qualified module, a list of module files or a stream. Rule
 * information is available through ruleInfo.
 */
package com.pelvinor.sbm.bizpulse.common.intf;

import java.io.InputStream;
import java.util.List;

public interface ICompiler {

/**
 * Level values for the overloads that take a level; the other overloads of compile_app,
 * compile_module and compile(List) take none.
 */
public static final int SINGLE_LEVEL = 0;
public static final int APP_LEVEL = 1;
public static final int ALL_LEVEL = 2;

public void set_root_dir( String root_dir );
public void set_apps_dir( String apps_dir );
public void set_root_apps_dir( String root_dir, String apps_dir );

public void compile_app( String app_name, boolean gcode ) throws Exception;
public void compile_app( String app_name, boolean gcode, int level ) throws Exception;
public void compile_module( QualifiedModuleName mname ) throws Exception;
public void compile_module( QualifiedModuleName mname, int level ) throws Exception;
public void compile( List mfiles, boolean gcode ) throws Exception;
public void compile( List mfiles, boolean gcode, int level ) throws Exception;
public void compile( InputStream ins ) throws Exception;

public BPRuleInfoAPI ruleInfo();
}
