package com.pelvinor.be.analysis.jpivot.chart;

/**
 * The chart types as stored in an imported analysis' chart details ("Type"), named after the chart
 * files of AnalysisChartFactory.getChartTypeSelected; getIntType is that method's index.
 */
public enum ChartTypeEnum {
    MSColumn3D(1), MSColumn2D(2), MSBar2D(3), StackedColumn2D(4), StackedColumn3D(5), StackedBar2D(6), StackedBar3D(7), MSLine(
            8), MSArea(10), StackedArea2D(12), Pie2D(14), ZoomLine(16);

    private final int intType;

    private ChartTypeEnum(int intType) {
        this.intType = intType;
    }

    public int getIntType() {
        return intType;
    }
}
