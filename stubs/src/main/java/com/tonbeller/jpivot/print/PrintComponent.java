package com.tonbeller.jpivot.print;

/* Stand-in for JPivot (com.tonbeller.jpivot), which no registry serves: only the members the analysis module (008) calls. */
public class PrintComponent {
    private String reportTitle = "";
    private String paperType = "A4";
    private String pageOrientation = "portrait";
    private double pageWidth;
    private double pageHeight;
    private double tableWidth;
    private boolean setTableWidth;
    private boolean chartPageBreak;

    public String getReportTitle() { return reportTitle; }
    public void setReportTitle(String reportTitle) { this.reportTitle = reportTitle; }
    public String getPaperType() { return paperType; }
    public void setPaperType(String paperType) { this.paperType = paperType; }
    public String getPageOrientation() { return pageOrientation; }
    public void setPageOrientation(String pageOrientation) { this.pageOrientation = pageOrientation; }
    public double getPageWidth() { return pageWidth; }
    public void setPageWidth(double pageWidth) { this.pageWidth = pageWidth; }
    public double getPageHeight() { return pageHeight; }
    public void setPageHeight(double pageHeight) { this.pageHeight = pageHeight; }
    public double getTableWidth() { return tableWidth; }
    public void setTableWidth(double tableWidth) { this.tableWidth = tableWidth; this.setTableWidth = true; }
    public boolean isSetTableWidth() { return setTableWidth; }
    public boolean isChartPageBreak() { return chartPageBreak; }
    public void setChartPageBreak(boolean chartPageBreak) { this.chartPageBreak = chartPageBreak; }
}
