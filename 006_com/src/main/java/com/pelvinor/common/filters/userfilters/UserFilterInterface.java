/*
 * Declares data access for UserFilterBean records: loading by key, by where-clause text, by a
 * caller-built PreparedStatement or by an example bean, with results as arrays or as a
 * UserFilterIterator, along with counting, existence checks, saving, deleting, row decoding,
 * sorting and paging. Most operations are overloads that add a java.sql.Connection, an int[] of
 * field ids, a page number or a fetch size, and every method declares throws Exception.
 */
package com.pelvinor.common.filters.userfilters;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public interface UserFilterInterface
{
	public boolean isValidFieldId(int fieldId);

	/**
	 * Looks up one bean by its long filter id; the overload below takes the Connection to run on
	 * instead of leaving that choice to the implementation.
	 */
	public UserFilterBean loadByKey(long filterId) throws Exception;

	public UserFilterBean loadByKey(long filterId, Connection connection) throws Exception;

	public UserFilterBean[] loadAll() throws Exception;

	public UserFilterBean[] loadAll(Connection connection) throws Exception;

	/**
	 * Unlike loadAll, returns a UserFilterIterator instead of a filled array; only the form taking
	 * a Connection is declared.
	 */
	public UserFilterIterator iteratorAll(Connection connection) throws Exception;

	/**
	 * Runs a statement the caller has already prepared and bound; the variants add a page number,
	 * an int[] of field ids, or both.
	 */
	public UserFilterBean[] loadByPreparedStatement(PreparedStatement preparedStatement) throws Exception;

	public UserFilterBean[] loadByPreparedStatement(PreparedStatement preparedStatement, int pageNumber) throws Exception;

	public UserFilterBean[] loadByPreparedStatement(PreparedStatement preparedStatement, int[] selectFields) throws Exception;

	public UserFilterBean[] loadByPreparedStatement(PreparedStatement preparedStatement, int[] selectFields, int pageNumber) throws Exception;

	public UserFilterIterator iteratorByPreparedStatement(PreparedStatement preparedStatement) throws Exception;

	/**
	 * The int here is a fetch size, not a page number as in the loadByPreparedStatement overloads
	 * of the same shape.
	 */
	public UserFilterIterator iteratorByPreparedStatement(PreparedStatement preparedStatement, int fetchSize) throws Exception;

	public UserFilterIterator iteratorByPreparedStatement(PreparedStatement preparedStatement, int[] selectFields) throws Exception;

	public UserFilterIterator iteratorByPreparedStatement(PreparedStatement preparedStatement, int[] selectFields, int fetchSize) throws Exception;

	/**
	 * The where argument is a String of SQL condition text; its overloads add a page number,
	 * selected field ids and a Connection in the combinations declared here.
	 */
	public UserFilterBean[] loadByWhere(String where) throws Exception;

	public UserFilterBean[] loadByWhere(String where, int pageNumber) throws Exception;

	public UserFilterBean[] loadByWhere(String where, int[] selectFields) throws Exception;

	public UserFilterBean[] loadByWhere(String where, int[] selectFields, int pageNumber) throws Exception;

	public UserFilterBean[] loadByWhere(String where, Connection connection) throws Exception;

	public UserFilterBean[] loadByWhere(String where, Connection connection, int[] selectFields) throws Exception;

	public UserFilterBean[] loadByWhere(String where, Connection connection, int[] selectFields, int pageNumber) throws Exception;

	public UserFilterIterator iteratorByWhere(String where) throws Exception;

	public UserFilterIterator iteratorByWhere(String where, int[] selectFields) throws Exception;

	public UserFilterIterator iteratorByWhere(String where, Connection connection) throws Exception;

	public UserFilterIterator iteratorByWhere(String where, Connection connection, int[] selectFields) throws Exception;

	public int deleteByKey(long filterId) throws Exception;

	public int deleteByKey(long filterId, Connection deleteByKey) throws Exception;

	public int delete(UserFilterBean UserFilterObject) throws Exception;

	public int delete(UserFilterBean UserFilterObject, Connection connection) throws Exception;

	/**
	 * Saving comes in single-bean and array forms, each with and without a Connection, and each
	 * returns the same shape it was given.
	 */
	public UserFilterBean save(UserFilterBean beanObject) throws Exception;

	public UserFilterBean[] save(UserFilterBean[] beanObjects) throws Exception;

	public UserFilterBean[] save(UserFilterBean[] beanObjects, Connection connection) throws Exception;

	public UserFilterBean save(UserFilterBean beanObject, Connection connection) throws Exception;

	/**
	 * Turns the current row of a ResultSet into a bean; the second form also takes an int[] of
	 * field ids.
	 */
	public UserFilterBean decodeRow(ResultSet resultSet) throws Exception;

	public UserFilterBean decodeRow(ResultSet resultSet, int[] selectFields) throws Exception;

	public UserFilterBean[] sortByFieldId(UserFilterBean[] source, int fieldId) throws Exception;

	public UserFilterBean[] sortByFieldId(UserFilterBean[] source, int fieldId, boolean ascending) throws Exception;

	public int count() throws Exception;

	/**
	 * Each of these takes a bean as an example: loadObject yields one bean, loadObjects an array,
	 * loadObjectsIterator an iterator, and getLoadObjectsPreparedStatement the statement built for
	 * that bean on a given connection.
	 */
	public UserFilterBean loadObject(UserFilterBean objectToLoad) throws Exception;

	public UserFilterBean loadObject(UserFilterBean objectToLoad, Connection connection) throws Exception;

	public PreparedStatement getLoadObjectsPreparedStatement(UserFilterBean BeanObject, Connection conn) throws Exception;

	public UserFilterBean[] loadObjects(UserFilterBean objectsToLoad) throws Exception;

	public UserFilterBean[] loadObjects(UserFilterBean objectsToLoad, Connection connection) throws Exception;

	public UserFilterIterator loadObjectsIterator(UserFilterBean objectsToLoad) throws Exception;

	public UserFilterIterator loadObjectsIterator(UserFilterBean objectsToLoad, Connection connection) throws Exception;

	public int count(Connection connection) throws Exception;

	public int countByWhere(String where) throws Exception;

	public int countByWhere(String where, Connection connection) throws Exception;

	public int countByPreparedStatement(PreparedStatement preparedStatement) throws Exception;

	public int count(UserFilterBean UserFilterObject) throws Exception;

	public boolean exists(UserFilterBean UserFilterObject) throws Exception;

	public boolean exists(UserFilterBean UserFilterObject, Connection connection) throws Exception;

	public int count(UserFilterBean UserFilterObject, Connection connection) throws Exception;

	/**
	 * Paging takes a page number and items per page, applied to a given bean array, to the whole
	 * table, or to SQL text, with an optional Connection.
	 */
	public UserFilterBean[] getForPage(UserFilterBean[] UserFilterObjects, int pageNumber, int itemsPerPage) throws Exception;

	public UserFilterBean[] getForPage(int pageNumber, int itemsPerPage) throws Exception;

	public UserFilterBean[] getForPage(Connection connection, int pageNumber, int itemsPerPage) throws Exception;

	public UserFilterBean[] getForPage(String sql, int pageNumber, int itemsPerPage) throws Exception;

	public UserFilterBean[] getForPage(String sql, Connection connection, int pageNumber, int itemsPerPage) throws Exception;

}
