/*
 * Base for DAO classes holding an injected JDBC DataSource and an iBATIS SqlMapClient for
 * subclasses; both stay null until their setters run.
 */
package com.pelvinor.sbm.bpmportal.dao;

import com.ibatis.sqlmap.client.SqlMapClient;

public abstract class AbstractManagerDaoImpl {

	protected javax.sql.DataSource dataSource;

	protected SqlMapClient sqlMap = null;

	public void setDataSource(javax.sql.DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setSqlMap(SqlMapClient sqlMap) {
		this.sqlMap = sqlMap;
	}

	public SqlMapClient getSqlMap() {
		return this.sqlMap;
	}
	
}
