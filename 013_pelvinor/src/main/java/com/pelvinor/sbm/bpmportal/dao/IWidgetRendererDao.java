package com.pelvinor.sbm.bpmportal.dao;

import com.pelvinor.acl.impl.SBMACLUser;

import java.util.Map;

/**
 * One method per widget display kind. Each takes the same user, widget type and query text and
 * returns a Map.
 */
public interface IWidgetRendererDao {

	/**
	 * @param sbmUser
	 * @param wtype
	 * @param query
	 * @return Map
	 */
	public Map executeTabularQuery(SBMACLUser sbmUser, String wtype, String query);

	/**
	 * @param sbmUser
	 * @param wtype
	 * @param query
	 * @return Map
	 */
	public Map executePieChartQuery(SBMACLUser sbmUser, String wtype, String query);

	/**
	 * @param sbmUser
	 * @param wtype
	 * @param query
	 * @return Map
	 */
	public Map executeXYChartQuery(SBMACLUser sbmUser, String wtype, String query);

	/**
	 * @param sbmUser
	 * @param wtype
	 * @param query
	 * @return Map
	 */
	public Map executeMeterChartQuery(SBMACLUser sbmUser, String wtype, String query);
	public Map executeFunnelChartQuery(SBMACLUser sbmUser, String wtype, String query);

}
