/*
 * Maps each row to a Widget of type "URLWidget" that carries only the row's TARGET_URL and
 * ENCODED_URL_PARAM strings; rowNum is not used.
 */
package com.pelvinor.sbm.bpmportal.dao;

import com.pelvinor.sbm.bpmportal.domain.Widget;

import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.jdbc.core.RowMapper;

public class URLWidgetRowMapper implements RowMapper {

	public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
		Widget widget = new Widget("URLWidget", null, 0);
		widget.setTargetUrl(rs.getString("TARGET_URL"));
		widget.setEncodedURLParam(rs.getString("ENCODED_URL_PARAM"));
		return widget; 
	}

}
