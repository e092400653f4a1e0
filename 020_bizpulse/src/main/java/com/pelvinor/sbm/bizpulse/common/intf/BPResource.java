/*
 * Declares the runtime's service contracts. These cover alerts kept per package, calendar date and
 * duration arithmetic, class loading for an application root, query hints written into a
 * StringBuffer, and a locator that hands out database connections and number sequences. Each
 * factory builds one of these services, and most of these methods declare BSValue.EvalException.
 */
package com.pelvinor.sbm.bizpulse.common.intf;

import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;

import java.sql.Connection;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public interface BPResource {
	/**
	 * Alerts are managed per package name through load, unload and reload. clean and
	 * getAlertsAsString act on every package at once.
	 */
	public static interface IAlert {
		public void refresh() throws BSValue.EvalException;

		public void createRuleAlert(String packageName, String eventType,
				String alertName, String mosel, String expr)
				throws BSValue.EvalException;

		public void publishRuleAlert(String pkg,String eventName,
				Map eventDocument) throws BSValue.EvalException;

		public Set<String> getVariables(String pkgName, String eventName)
				throws BSValue.EvalException;

		public boolean containsAlerts(String pkgName) throws BSValue.EvalException;

		public void loadAlerts(String pkgName) throws BSValue.EvalException;

		public void unloadAlerts(String pkgName) throws BSValue.EvalException;

		public void reloadAlerts(String pkgName) throws BSValue.EvalException;

		public void clean() throws BSValue.EvalException;

		public String getAlertsAsString() throws BSValue.EvalException;
	}

	/**
	 * Each operation has two overloads, one with a calName argument and one without it, so a named
	 * calendar can be chosen or left out.
	 */
	public static interface ICalendar {
		public boolean isSystemCalendarSet() throws BSValue.EvalException;

		public Date dueDate(Date start, long millis) throws BSValue.EvalException;

		public Date dueDate(Date start, long millis, String calName)
				throws BSValue.EvalException;

		public long duration(Date start, Date end) throws BSValue.EvalException;

		public long duration(Date start, Date end, String calName)
				throws BSValue.EvalException;

		public void clear() throws BSValue.EvalException;
	}

	public static interface BPClassLoader {
		public void cleanup();
		public Class getClassForName(String qname);
	}

	/**
	 * create may throw BSCompiler.FileError instead of EvalException, so loader setup failures
	 * come from the compiler's error type.
	 */
	public static interface BPClassLoaderFactory {
		public BPClassLoader create(String app_root_dir, BPFileMgr bp_file_mgr_or_null) throws BSCompiler.FileError;
	}

	/**
	 * Each add method returns void and writes into the caller's StringBuffer, so the query is
	 * changed in place.
	 */
	public static interface DBHints {
		public void addRowlockHint(StringBuffer query);

		public void addNolockHint(StringBuffer query);

		public void addReadUncommittedHint(StringBuffer query);

		public void addReadpastHint(StringBuffer query);

		public boolean is_any_database(String name);
	}

	/**
	 * Connections are requested by a from_var string, and a read-only variant exists.
	 * getCommonDBConnection takes no key. createSequence takes the same start, end and format
	 * strings as SequenceFactory.create.
	 */
	public static interface ServiceLocator {
		public String getProperty(String property_name);

		public String getDatabaseName();

		public Connection getDBConnection(String from_var) throws BSValue.EvalException;

		public Connection getReadOnlyDBConnection(String from_var)
				throws BSValue.EvalException;

		public Connection getCommonDBConnection() throws BSValue.EvalException;

		public Sequence createSequence(String start, String end, String format)
				throws BSValue.EvalException;

		public void close() throws BSValue.EvalException;
	}

	public static interface ServiceLocatorFactory {
		public ServiceLocator create() throws BSValue.EvalException;
	}

	public static interface SequenceFactory {
		public Sequence create(String start, String end, String format)
				throws BSValue.EvalException;

		public void close() throws BSValue.EvalException;
	}

	/**
	 * getNextNumber returns a long and can fail with EvalException.
	 */
	public static interface Sequence {
		public long getNextNumber() throws BSValue.EvalException;
	}
}
