/*
 * Shared constants for report handling: version strings with VERSION set to VERSION12, integer
 * modes for display, modify and print with NONE as -1, and string tags naming report kinds plus a
 * few directory and label names.
 */
package com.pelvinor.sbm.bizmanage.util;

public interface ReportType {
   
    public static final int NONE = -1;
    public static final String VERSION10 = "1.0";
    public static final String VERSION11 = "1.1";
    public static final String VERSION12 = "1.2";
    public static final String VERSION20 = "2.0";
    /**
     * VERSION is a compile-time constant, so classes that read it hold a copy of its value and
     * must be recompiled when it changes.
     */
    public static final String VERSION = VERSION12;
    
    public static final int DISPLAY = 0;
    public static final int MODIFY = 1;
    public static final int PRINT = 2;
    
    public static final String ALL = "ALL";
    public static final String APPLICATION = "APPLICATION";
    public static final String PROCESS = "PROCESS";
    public static final String MULTIAPPLICATION = "MULTIAPPLICATION";
    public static final String INFOPAD = "INFOPAD";
    public static final String EXTERNAL = "EXTERNAL";
    public static final String BIZSQLREPORT = "BIZSQL";
    public static final String HTMLREPORT = "HTML";
    public static final String JAVABEANREPORT = "JAVABEAN";
    public static final String CRYSTALREPORT = "CRYSTAL";
    public static final String EMBEDDED = "EMBEDDED";
    public static final String EMBEDDEDPARAM = "EMBEDDEDPARAM";
    public static final String JASPER = "JASPER";
    public static final String JASPERPARAM = "JASPERPARAM";
    public static final String EXTERNALDIR = "_External_";
    public static final String TASK_REPORT_TYPE = "Task Report";
    public static final String COMMON_DIR = "common";
}
