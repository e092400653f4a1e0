package com.pelvinor.be.importedanalysis.validator;

import com.pelvinor.be.i18n.BEPortalUtil;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;

import java.util.Properties;

import mondrian.olap.Connection;
import mondrian.olap.DriverManager;
import mondrian.olap.MondrianException;
import mondrian.olap.Query;
import mondrian.olap.Result;
import mondrian.olap.Util;
import mondrian.rolap.cache.CachePool;

public class ImportAnalysisMDXValidator implements ImportAnalysisValidator {

	private Util.PropertyList propList = null;

	private Logger logger = null;
	
	private String error = null;

	/**
	 * Constructor.
	 * 
	 * @param connectionProperties
	 */
	public ImportAnalysisMDXValidator(Util.PropertyList connectionProperties)
	{
		logger= (Logger) UtilManager.getApplicationContext().getBean(
		"Logger");
		propList = connectionProperties;
	}

	/**
	 * Validates MDX associated with Analysis.
	 * 
	 * @return true if no error is thrown.
	 */
	public boolean doValidate(String mdxQuery) {
		boolean result = false;
		String errorMsg = BEPortalUtil.getLocalizedMessage("BM_MSG_1555");
		try {
			if (null != mdxQuery) {
				// The shared Mondrian cache is flushed only for a non-null query; a null query
				// still reaches executeQuery and falls into the generic catch.
				CachePool cachePool = CachePool.instance();
				if(cachePool != null)
				{
					cachePool = CachePool.instance();
					cachePool.flush();

				}
			}
			// Validity means only that Mondrian parses and executes the query without throwing;
			// the Result is discarded.
			executeQuery(mdxQuery);
			result = true;
		} catch (MondrianException e) {
			// Mondrian failures report the deepest cause's message and are not logged; other
			// exceptions are logged.
			error=getMondrianRootCause(e);
			if (error == null) {
				error = errorMsg;
			}
			result = false;
		} catch (Exception e) {
			logger.log("MDX Validation error",e);
			result = false;
			error = e.getMessage();
			if (error == null) {
				error = errorMsg;
			}
		}
		return result;
	}

	/**
	 * Gets the connection.
	 * 
	 * @return Connection.
	 */
	public Connection getConnection() {
		boolean fresh = false;
		String role = null;
		return DriverManager.getConnection(propList, null, role, fresh);
	}

	/**
	 * Executes the query on created connection and outputs the result.
	 * 
	 * @param query
	 * @return Result.
	 */
	public Result executeQuery(String query) {
		Connection olap4jConnection = getConnection();
		try {
			Query cubeQuery = olap4jConnection.parseQuery(query);
			Result result = olap4jConnection.execute(cubeQuery);
			return result;
		} finally {
			olap4jConnection.close();
		}
	}

	/**
	 * The MDX validator produces no processed data.
	 * 
	 * @return null.
	 */
	public Properties getProcessedData() {
		return null;
	}

	/**
	 * Returns the Error message.
	 * 
	 * @return String.
	 */
	public String getValidationError() {
		return error;
	}

	 // Follows the cause chain down to the deepest exception and returns its message.
	 private String getMondrianRootCause(MondrianException e) {
		 Throwable deepest= e;		 
		 Throwable cause = e.getCause();		 
		 // Stops at an exception that is its own cause, so such a chain does not loop forever.
		 while(cause!=null && deepest !=cause) {
			 deepest = cause;
			 cause = cause.getCause();			 
		 }
		 deepest = (deepest==null)?e:deepest;
		 return deepest.getMessage();		
	 }
}
