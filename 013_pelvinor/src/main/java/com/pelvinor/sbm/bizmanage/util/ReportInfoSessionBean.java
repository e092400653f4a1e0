/*
 * Serializable holder for one report's name, parameter list, URL, HTML report name and forward
 * page; every field starts null, and the setters store values without checks.
 */
package com.pelvinor.sbm.bizmanage.util;

import java.io.Serializable;

public class ReportInfoSessionBean implements Serializable {
    private String reportName = null;
    private String reportParamList = null;
    private String reportURL = null;
    private String htmlReportName = null;
    private String forwardPage = null;


    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName = reportName;
    }

    /**
     * Reads the field reportParamList, so the property name differs from the field name.
     */
    public String getParamList() {
        return reportParamList;
    }

    public void setParamList(String paramList) {
        this.reportParamList = paramList;
    }

    public String getReportURL() {
        return reportURL;
    }

    public void setReportURL(String reportURL) {
        this.reportURL = reportURL;
    }

    public void setHtmlReportName(String hrn){
        htmlReportName=hrn;
    }

    public String getHtmlReportName(){
        return htmlReportName;
    }

    public String getForwardPage() {
        return forwardPage;
    }

    public void setForwardPage(String forwardPage) {
        this.forwardPage = forwardPage;
    }

}
