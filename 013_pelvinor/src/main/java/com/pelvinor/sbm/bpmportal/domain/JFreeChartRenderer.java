/*
 * Turns a dashboard widget's query result into a JFreeChart object and fills placeholder tokens in
 * widget label and range templates. getGraphicalWidget reads the chart type, fetches the data map
 * through the inherited getGraphicalWidgetInfo and reshapes it into a pie, category or
 * single-value dataset. It then hands that dataset to a per-type builder that sets axes and
 * labels. When the user holds drill-down permission, the chart items are wired to inner URL
 * generators that build links from the widget's "SingleUrl" template. The fill methods each take a
 * template and a Properties map and return a copy with "#...#" tokens replaced.
 */
package com.pelvinor.sbm.bpmportal.domain;

import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.sbm.bizmanage.util.OutOfBoxReportsPermissions;
import com.pelvinor.sbm.bizmanage.util.OutOfBoxReportsUtils;
import com.pelvinor.sbm.bpmportal.bizsite.util.StringUtil;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.awt.Color;
import java.awt.GradientPaint;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Matcher;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.labels.StandardPieToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.MeterPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.urls.CategoryURLGenerator;
import org.jfree.chart.urls.PieURLGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.DefaultValueDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.general.ValueDataset;

public class JFreeChartRenderer extends WidgetRenderer implements
		IWidgetRenderer {

	/**
	 * Returns null when the widget is null or its chart type matches none of the branches below.
	 * For example, "donut" yields null without logging.
	 */
	@Override
	public Object getGraphicalWidget(SBMACLUser userInfo, Widget widget,
			String contextPath, OutOfBoxReportsUtils oobUtils,
			OutOfBoxReportsPermissions oobPermissions, String middleTabId,
			Locale locale) {
		JFreeChart _chart = null;
		if (widget == null)
			return _chart;
		
		String _chartType = widget.getChartType();
		String appName = widget.getAppName();
		String query = widget.getSqlQuery();
		
		// The same flag does two jobs: it is passed to each ChartFactory builder as its urls
		// argument, and it decides whether a dashboard URL generator is attached afterwards.
		boolean urlPerm = hasUrlPermission(userInfo,widget,oobUtils,oobPermissions);
		Map chartData = getGraphicalWidgetInfo(userInfo, widget);
		// Each 2D/3D pair shares one branch, and the "3D" spelling only flips is3D. An unknown
		// spelling falls through every branch.
		if ("pie2D".equals(_chartType)
				|| "pie3D"
						.equals(_chartType)) {

			boolean is3D = false;
			if("pie3D".equals(_chartType))
				is3D = true;
			PieDataset _dataset = extractPieDataset(chartData);
			if (_dataset != null) {
				_chart = createPieChart(_dataset, is3D,urlPerm);
				// create a context relative URL
				if (urlPerm) {
					// The plot is cast to PiePlot here because createPieChart builds both of its
					// variants with ChartFactory pie methods.
					PiePlot plot = (PiePlot) _chart.getPlot();
					plot.setURLGenerator(new DashboardPieURLGenerator(widget,
							contextPath));
				}
			} else
				PortalUtil.self().getLogger().errorKey("BM_PW15174",	new Object[]{ chartData});

		} else if ("area".equals(_chartType)) {

			// is3D stays false here, so area charts are always built flat.
			boolean is3D = false;
			CategoryDataset _dataset = extractCategoryDataset(chartData);
			if (_dataset != null) {
				_chart = createAreaChart(_dataset, is3D,urlPerm);
				// create a context relative URL
				if (urlPerm) {
					CategoryPlot plot = (CategoryPlot) _chart.getPlot();
					// The URL generator goes on the plot's renderer, because category charts
					// produce item links per rendered bar, point or area.
					plot.getRenderer().setItemURLGenerator(
							new DashboardCategoryURLGenerator(widget,
									contextPath));
				}
			} else
				PortalUtil.self().getLogger().errorKey("BM_PW15174",	new Object[]{ chartData});

		} else if ("horizontalBar2D"
				.equals(_chartType)
				|| "horizontalBar3D"
						.equals(_chartType)) {

			boolean is3D = false;
			if("horizontalBar3D".equals(_chartType))
				is3D = true;

			CategoryDataset _dataset = extractCategoryDataset(chartData);
			if (_dataset != null) {
				_chart = createHorizontalBarChart(_dataset, is3D,urlPerm);
				// create a context relative URL
				if (urlPerm) {
					CategoryPlot plot = (CategoryPlot) _chart.getPlot();
					plot.getRenderer().setItemURLGenerator(
							new DashboardCategoryURLGenerator(widget,
									contextPath));
				}
			} else
				PortalUtil.self().getLogger().errorKey("BM_PW15174",	new Object[]{ chartData});
		} else if ("verticalBar2D"
				.equals(_chartType)
				|| "verticalBar3D"
						.equals(_chartType)) {

			boolean is3D = false;
			if("verticalBar3D".equals(_chartType))
				is3D = true;

			CategoryDataset _dataset = extractCategoryDataset(chartData);
			if (_dataset != null) {
				_chart = createVerticalBarChart(_dataset, is3D, urlPerm);
				// create a context relative URL
				if (urlPerm) {
					CategoryPlot plot = (CategoryPlot) _chart.getPlot();
					plot.getRenderer().setItemURLGenerator(
							new DashboardCategoryURLGenerator(widget,
									contextPath));
				}
			} else
				PortalUtil.self().getLogger().errorKey("BM_PW15174",	new Object[]{ chartData});
		} else if ("line2D".equals(_chartType)
				|| "line3D"
						.equals(_chartType)) {

			boolean is3D = false;
			if("line3D".equals(_chartType))
				is3D = true;

			CategoryDataset _dataset = extractCategoryDataset(chartData);
			if (_dataset != null) {
				_chart = createLineChart(_dataset, is3D,urlPerm);
				// create a context relative URL
				if (urlPerm) {
					CategoryPlot plot = (CategoryPlot) _chart.getPlot();
					plot.getRenderer().setItemURLGenerator(
							new DashboardCategoryURLGenerator(widget,
									contextPath));
				}
			} else
				PortalUtil.self().getLogger().errorKey("BM_PW15174",	new Object[]{ chartData});
		} else if ("meter".equals(_chartType)) {

			// Meter charts get no URL generator, so the permission check does not affect this
			// branch.
			ValueDataset _dataset = extractValueDataset(chartData);
			if (_dataset != null) {
				_chart = createMeterChart(_dataset);
			} else
				PortalUtil.self().getLogger().errorKey("BM_PW15174",	new Object[]{ chartData});
		}

		return _chart;
	}

	/**
	 * In this String overload, a range with three or more comma parts fills both limits from its
	 * first two parts. Any range with at least two parts fills "#color_range#" with the second
	 * part. For example, "0,100,x" gives lower 0, upper 100 and color 100.
	 */
	public String fillRangeDetails(String rangeDetails, Properties attrMap) {
		String metricValue = rangeDetails;
		if (attrMap != null) {
			String range = (String) attrMap.get("range");
			if (range != null) {
				String[] rangeArr = range.split(",");
				if (rangeArr != null && rangeArr.length > 2) {
					metricValue = metricValue
							.replaceAll("#lower_limit#", rangeArr[0])
							.replaceAll("#upper_limit#", rangeArr[1]);
				}
				if (rangeArr.length > 1)
					metricValue = metricValue.replaceAll("#color_range#", rangeArr[1]);
			}
		}
		return metricValue;
	}

	/**
	 * Every entry of the DATA map is written into the same single-value dataset, so the last key
	 * the iterator returns sets the meter value. An empty map leaves the starting 0.0.
	 */
	private ValueDataset extractValueDataset(Map chartData) {
		DefaultValueDataset valueDataset = null;
		valueDataset = new DefaultValueDataset(new Double(0.00));
		Map dataMap = (Map) chartData.get("DATA");
		Iterator rowKeys = dataMap.keySet().iterator();
		while (rowKeys.hasNext()) {
			String column = (String) rowKeys.next();
			if (column != null){
				// The value is cast to Number, so any numeric type stored in DATA is accepted
				// here.
				valueDataset.setValue((Number) dataMap.get(column));
			}
		}
		return valueDataset;
	}

	/**
	 * Slices follow the order of the COLUMNS list, not the iteration order of DATA. A null COLUMNS
	 * list returns an empty dataset, and the pie then shows its no-data message.
	 */
	private PieDataset extractPieDataset(Map chartData) {
		DefaultPieDataset pieDataset = null;
		pieDataset = new DefaultPieDataset();

		List colList = (List) chartData.get("COLUMNS");
		Map rowMap = (Map) chartData.get("DATA");

		if (colList == null)
			return pieDataset;

		for (int j = 0; j < colList.size(); j++) {
			String column = (String) colList.get(j);
			// Values must be Double or null, or the cast throws ClassCastException. If DATA is
			// null while COLUMNS is present, this line throws NullPointerException.
			pieDataset.setValue(column, (Double) rowMap.get(column));
		}
		return pieDataset;
	}

	/**
	 * DATA is read as a two-level map, outer key to inner map of key to Double. Outer keys become
	 * the dataset's column (category) keys and inner keys become its row (series) keys. A null
	 * chartData gives an empty dataset.
	 */
	private CategoryDataset extractCategoryDataset(Map chartData) {
		DefaultCategoryDataset _categoryDataset = null;
		_categoryDataset = new DefaultCategoryDataset();
		if (chartData != null) {
			// column to row map
			Map rows = (Map) chartData.get("DATA");
			Iterator rowKeys = rows.keySet().iterator();
			// row(column value)
			while (rowKeys.hasNext()) {
				String row = (String) rowKeys.next();
				if (row != null) {
					Map col = (Map) rows.get(row);
					if (col != null) {
						// key = column(top) name
						Iterator colKeys = col.keySet().iterator();
						// column(top) value
						while (colKeys.hasNext()) {
							String column = (String) colKeys.next();
							// The argument order is value, row key, column key. So the inner key
							// here is the series, and the outer key from DATA is the category that
							// the URL generators read.
							_categoryDataset.addValue((Double) col.get(column),
									column, row);
						}
					}
				}
			}
		}
		return _categoryDataset;
	}

	/**
	 * All builders pass "" for the title and axis labels, and true for legend and tooltips.
	 */
	private JFreeChart createHorizontalBarChart(CategoryDataset _dataset,
			boolean is3D,boolean urlPerm) {

		JFreeChart _barChart = null;
		if (is3D) {
			_barChart = ChartFactory.createBarChart3D("", "", "", _dataset,
					PlotOrientation.HORIZONTAL, true, true, urlPerm);
		} else {
			_barChart = ChartFactory.createBarChart("", "", "", _dataset,
					PlotOrientation.HORIZONTAL, true, true, urlPerm);
		}
		CategoryPlot plot = _barChart.getCategoryPlot();
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		// Integer tick units keep the value axis from showing fractional steps such as 2.5 when
		// the data are counts.
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		CategoryAxis domainAxis = plot.getDomainAxis();
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.STANDARD);
		// A ratio of 3.0 lets each category label use up to three times the width of its category
		// before it is wrapped or truncated.
		domainAxis.setMaximumCategoryLabelWidthRatio(3.0f);

		return _barChart;
	}

	/**
	 * The steps match the horizontal builder; only the orientation passed to the factory differs.
	 */
	private JFreeChart createVerticalBarChart(CategoryDataset _dataset,
			boolean is3D, boolean urlPerm) {

		JFreeChart _barChart = null;
		if (is3D) {
			_barChart = ChartFactory.createBarChart3D("", "", "", _dataset,
					PlotOrientation.VERTICAL, true, true, urlPerm);
		} else {
			_barChart = ChartFactory.createBarChart("", "", "", _dataset,
					PlotOrientation.VERTICAL, true, true, urlPerm);
		}
		CategoryPlot plot = _barChart.getCategoryPlot();
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		CategoryAxis domainAxis = plot.getDomainAxis();
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.STANDARD);
		domainAxis.setMaximumCategoryLabelWidthRatio(3.0f);

		return _barChart;
	}

	/**
	 * The 3D flag switches to the factory's 3D line chart; the axis setup is the same as for the
	 * bars.
	 */
	private JFreeChart createLineChart(CategoryDataset _dataset, boolean is3D, boolean urlPerm) {
		JFreeChart _lineChart = null;
		if (is3D) {
			_lineChart = ChartFactory.createLineChart3D("", "", "", _dataset,
					PlotOrientation.VERTICAL, true, true, urlPerm);
		} else {
			_lineChart = ChartFactory.createLineChart("", "", "", _dataset,
					PlotOrientation.VERTICAL, true, true, urlPerm);
		}
		CategoryPlot plot = _lineChart.getCategoryPlot();
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		CategoryAxis domainAxis = plot.getDomainAxis();
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.STANDARD);
		domainAxis.setMaximumCategoryLabelWidthRatio(3.0f);

		return _lineChart;
	}

	private JFreeChart createAreaChart(CategoryDataset _dataset, boolean is3D, boolean urlPerm) {
		JFreeChart _areaChart = null;
		if (is3D) {
			_areaChart = ChartFactory.createAreaChart("", "", "", _dataset,
					PlotOrientation.VERTICAL, true, true, urlPerm);
		} else {
			_areaChart = ChartFactory.createAreaChart("", "", "", _dataset,
					PlotOrientation.VERTICAL, true, true, urlPerm);
		}
		CategoryPlot plot = _areaChart.getCategoryPlot();
		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

		CategoryAxis domainAxis = plot.getDomainAxis();
		domainAxis.setCategoryLabelPositions(CategoryLabelPositions.STANDARD);
		domainAxis.setMaximumCategoryLabelWidthRatio(3.0f);
		// The domain axis is given a fixed dimension of 3.0 instead of a size computed from its
		// labels; this call is made only for area charts.
		domainAxis.setFixedDimension(3.00);

		return _areaChart;
	}

	private JFreeChart createPieChart(PieDataset dataset, boolean is3D, boolean urlPerm) {

		JFreeChart _chart = null;
		if (is3D) {
			_chart = ChartFactory.createPieChart3D("", dataset, true, true,
					urlPerm);
		} else {
			_chart = ChartFactory.createPieChart("", dataset, true, true, urlPerm);
		}
		PiePlot plot = (PiePlot) _chart.getPlot();
		plot.setNoDataMessage("No data available");
		StandardPieSectionLabelGenerator sectionLabel = new StandardPieSectionLabelGenerator(
				"{0} = {1} ({2})");

		plot.setLabelGenerator(sectionLabel);
		StandardPieToolTipGenerator tooltipGenarator = new StandardPieToolTipGenerator(
				"{0} = {1} ({2})");

		plot.setToolTipGenerator(tooltipGenarator);

		return _chart;
	}

	private JFreeChart createMeterChart(ValueDataset dataset) {

		JFreeChart _chart = null;
		MeterPlot plot = new MeterPlot(dataset);
		// The false argument builds the meter chart without a legend.
		_chart = new JFreeChart("", JFreeChart.DEFAULT_TITLE_FONT, plot, false);
		// The gradient runs vertically, from white at y 0 to blue at y 1000.
		_chart.setBackgroundPaint(new GradientPaint(0.0F, 0.0F, Color.white,
				0.0F, 1000F, Color.blue));
		return _chart;
	}

	// class to generate URLs for pie charts
	class DashboardPieURLGenerator implements PieURLGenerator {
		/**
		 * The widget is read on every generateURL call, so the drill-down map is looked up each
		 * time a link is built, not once in the constructor.
		 */
		private Widget _widget = null;
		/**
		 * Holds the context path, which is prefixed only to relative templates that contain a "/"
		 * but do not start with "http".
		 */
		private String _urlPrefix = null;

		public DashboardPieURLGenerator(Widget w, String prefix) {
			_widget =w;
			_urlPrefix = prefix;
		}

		/**
		 * Only the slice key replaces "#PARAM#"; the dataset and pie index are ignored. A null
		 * "SingleUrl" returns an empty string rather than null.
		 */
		public String generateURL(PieDataset dataset, Comparable key,
				int pieIndex) {
			String colName = key.toString();
			String retVal = null;
			Map retMap = _widget.getDrillDownUrl();
			retVal = (String) retMap.get("SingleUrl");
			if(retVal!=null){
				retVal = StringUtil.replaceString(retVal, "#PARAM#", colName);
			}
			StringBuffer url = new StringBuffer("");
			if (retVal != null) {
				// The template decides the form of the link. With context "/app": "id=7" becomes
				// "/bpmportal/management/view_report.jsp?id=7", an "http" URL is kept as is,
				// "/x/p.jsp" becomes "/app/x/p.jsp", and "x/p.jsp" becomes "/app/x/p.jsp".
				if (retVal.indexOf("/") == -1) {
					url.append("/bpmportal/management/view_report.jsp?")
							.append(retVal);
				} else if (retVal.startsWith("http")) {
					url.append(retVal);
				} else if (retVal.indexOf("/") == 0) {
					url.append(_urlPrefix) // context path set here
							.append(retVal);
				} else { // full (non-dir rooted) or ext page
					url.append(_urlPrefix) // context path set here
							.append("/").append(retVal);
				}

				// The caller marker is joined with "&" when the link already has a query string,
				// and with "?" otherwise. For example, "/app/x/p.jsp" ends as
				// "/app/x/p.jsp?caller=dashboard".
				if (url.toString().indexOf("?") != -1) {
					url.append("&caller=dashboard");
				} else {
					url.append("?caller=dashboard");
				}
			}
			return url.toString();
		}
	}

	// class to generate URLs for bar charts
	class DashboardCategoryURLGenerator implements CategoryURLGenerator {
		/**
		 * As in the pie generator, the widget is read on every call.
		 */
		private Widget _widget = null;
		private String _urlPrefix = null;

		public DashboardCategoryURLGenerator(Widget w, String prefix) {
			_widget = w;
			_urlPrefix = prefix;
		}

		// the first param is the data set
		// you can use it to figure out if the call is for chart
		// bar or other component
		public String generateURL(CategoryDataset dataset, int series,
				int category) {
			// Only the category (column) key is put into the link, and with the dataset built by
			// extractCategoryDataset it is the outer DATA key. The series key is looked up but not
			// used in the URL.
			Comparable rowKey = dataset.getRowKey(series);
			String rowName = rowKey.toString();
			Comparable key = dataset.getColumnKey(category);
			String colName = key.toString();

			String retVal = null;
			Map retMap = _widget.getDrillDownUrl();
			retVal = (String) retMap.get("SingleUrl");
			
			if(retVal!=null){
				retVal = StringUtil.replaceString(retVal, "#PARAM#", colName);
			}

			StringBuffer url = new StringBuffer("");
			if (retVal != null) {
				// The link rules match the pie generator's rules one for one, including the
				// report-page branch for templates with no "/" at all.
				if (retVal.indexOf("/") == -1) {
					url.append("/bpmportal/management/view_report.jsp?")
							.append(retVal);
				} else if (retVal.startsWith("http")) {
					url.append(retVal);
				} else if (retVal.indexOf("/") == 0) {
					url.append(_urlPrefix) // context path set here
							.append(retVal);
				} else { // full (non-dir rooted) or ext page
					url.append(_urlPrefix) // context path set here
							.append("/").append(retVal);
				}

				if (url.toString().indexOf("?") != -1) {
					url.append("&caller=dashboard");
				} else {
					url.append("?caller=dashboard");
				}
			}
			return url.toString();
		}
	}

	/**
	 * The label must be a StringBuilder, or the cast throws ClassCastException. The input is not
	 * changed, and a new StringBuilder is returned. A null map returns the text unchanged, and a
	 * missing "x-axis" entry inserts the literal "x-axis".
	 */
	@Override
	public Object fillCategoryXAxisLabel(Object mLabel, Properties attrMap) {
		String metricValue = ((StringBuilder) mLabel).toString();
		if (attrMap != null) {
			String xAxisLabel = (String) attrMap.get("x-axis");
			if (xAxisLabel == null) {
				xAxisLabel = "x-axis";
			}
			// The label is quoted for replaceAll, so any "$" or "\" in it is copied as is.
			metricValue = metricValue.replaceAll("#x-axis#", Matcher.quoteReplacement(xAxisLabel));
		}
		return new StringBuilder(metricValue);
	}

	@Override
	public Object fillCategoryYAxisLabel(Object mLabel, Properties attrMap) {
		// Works like the x-axis method, but with the "y-axis" key, and it falls back to the
		// literal "y-axis".
		String metricValue = ((StringBuilder) mLabel).toString();
		if (attrMap != null) {
			String yAxisLabel = (String) attrMap.get("y-axis");
			if (yAxisLabel == null) {
				yAxisLabel = "y-axis";
			}
			metricValue = metricValue.replaceAll("#y-axis#", Matcher.quoteReplacement(yAxisLabel));
		}
		return new StringBuilder(metricValue);
	}

	/**
	 * Limits are filled only when the range has exactly two comma parts; for example, "10,90" sets
	 * lower 10 and upper 90. "#color_range#" is filled from the "intervals" entry, but only when a
	 * range entry exists.
	 */
	@Override
	public Object fillRangeDetails(Object metric, Properties attrMap) {
		String metricValue = ((StringBuilder) metric).toString();
		if (attrMap != null) {
			String range = (String) attrMap.get("range");
			if (range != null) {
				String[] rangeArr = range.split(",");
				if (rangeArr != null && rangeArr.length == 2) {
					metricValue = metricValue
							.replaceAll("#lower_limit#", rangeArr[0])
							.replaceAll("#upper_limit#", rangeArr[1]);
				}
				String intervals = (String) attrMap.get("intervals");
				if (intervals != null) {
					metricValue = metricValue.replaceAll("#color_range#",
							getIntervalDetails(intervals));
				}
			}
		}
		return new StringBuilder(metricValue);
	}

	/**
	 * Each "|" token must have at least three ":" parts, and its middle part must hold "min,max",
	 * or indexing throws ArrayIndexOutOfBoundsException. For example, "low:0,50:#FF0000" gives
	 * "<color minValue='0' maxValue='50' code='FF0000'/>".
	 */
	private String getIntervalDetails(String intervalDetail) {

		StringBuilder colorBuffer = null;
		if (intervalDetail != null) {
			colorBuffer = new StringBuilder();
			StringTokenizer st = new StringTokenizer(intervalDetail, "|");
			while ((st != null) && st.hasMoreTokens()) {
				String colorDetails = st.nextToken();
				String colorArr[] = colorDetails.split(":");
				String valueRange[] = colorArr[1].split(",");
				String clr = colorArr[2];
				// A single leading "#" is removed from the color code, and codes without one are
				// copied unchanged.
				if (clr != null && clr.indexOf("#") == 0) {
					clr = clr.substring(1);
				}
				colorBuffer.append("<color minValue=").append("'")
						.append(valueRange[0]).append("'").append(" maxValue=")
						.append("'").append(valueRange[1]).append("'")
						.append(" code=").append("'").append(clr).append("'")
						.append("/>");
			}
		}
		return colorBuffer.toString();
	}

}
