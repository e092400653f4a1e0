/*
 * Holds a report's descriptive fields as public, serializable members that callers read and write
 * directly; appnames is a raw Vector, so its element type is unchecked.
 */
package com.pelvinor.sbm.bizmanage.util;

import java.io.Serializable;
import java.util.Vector;

public class ReportHeader implements Serializable {
    public String reportname;
    public String appname;
    public Vector appnames;
    public String reporttype;
    public String description;
    public String subtype;
    
    public ReportHeader() {
        reportname=null;
        appname=null;
        appnames=null;
        reporttype=null;
        description=null;
        subtype=null;
    }
}
