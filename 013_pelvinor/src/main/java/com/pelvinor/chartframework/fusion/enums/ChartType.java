package com.pelvinor.chartframework.fusion.enums;

import com.pelvinor.sbm.bpmportal.util.FusionChartUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The chart types of the chart framework: the portal's chart types (FusionChartUtil.ChartType)
 * with the types a chart can be switched to (those drawn from the same template).
 */
public enum ChartType {
	Area, HBar2D, HBar3D, VBar2D, VBar3D, Bar3DLine, Pie2D, Pie3D, Line2D, Line3D, Funnel, Pyramid, Doughnut2D,
	Doughnut3D, Meter;

	private FusionChartUtil.ChartType portal() {
		return FusionChartUtil.ChartType.valueOf(name());
	}

	public String getType() {
		return portal().getType();
	}

	public String getTemplateName() {
		return portal().getTemplateName();
	}

	/** the chart type of the lookup key (e.g. "pie2D"), or null */
	public static ChartType getChartType(String type) {
		FusionChartUtil.ChartType t = FusionChartUtil.ChartType.getChartType(type);
		return t == null ? null : valueOf(t.name());
	}

	/**
	 * The types this chart can be shown as (same template): lookup key to the chart to draw (the
	 * JavaScript alias, or the movie under path for Flash).
	 */
	public Map<String, String> getSupportedTypes(RendererType renderer, String path) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (FusionChartUtil.ChartType t : FusionChartUtil.ChartType.values())
			if (t.getTemplateName().equals(getTemplateName()))
				m.put(t.getType(), t.getAlias(renderer == null ? null : renderer.name()));
		return m;
	}
}
