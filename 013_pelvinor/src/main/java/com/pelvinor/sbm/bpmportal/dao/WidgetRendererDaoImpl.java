/*
 * Executes a widget's SQL on the inherited data source and turns the result set into a Map through
 * the extractor each public method picks. The pie extractor serves both pie and funnel charts, the
 * category extractor serves XY charts and the value extractor serves meters.
 */
package com.pelvinor.sbm.bpmportal.dao;

import com.pelvinor.acl.impl.SBMACLUser;

import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * Runs a widget's SQL query on the portal data source and shapes the result with the extractor of
 * its display kind.
 */
public class WidgetRendererDaoImpl extends AbstractManagerDaoImpl implements IWidgetRendererDao {

	/**
	 * Whatever the extractor returns is cast to Map, so an extractor that returns anything else
	 * fails here with ClassCastException.
	 */
	private Map run(String query, ResultSetExtractor extractor) {
		return (Map) new JdbcTemplate(dataSource).query(query, extractor);
	}

	public Map executeTabularQuery(SBMACLUser sbmUser, String wtype, String query) {
		return run(query, new TabularResultSetExtractor());
	}

	public Map executePieChartQuery(SBMACLUser sbmUser, String wtype, String query) {
		return run(query, new PieResultSetExtractor());
	}

	public Map executeXYChartQuery(SBMACLUser sbmUser, String wtype, String query) {
		return run(query, new CategoryResultSetExtractor());
	}

	public Map executeMeterChartQuery(SBMACLUser sbmUser, String wtype, String query) {
		return run(query, new ValueResultSetExtractor());
	}

	public Map executeFunnelChartQuery(SBMACLUser sbmUser, String wtype, String query) {
		return run(query, new PieResultSetExtractor());
	}
}
