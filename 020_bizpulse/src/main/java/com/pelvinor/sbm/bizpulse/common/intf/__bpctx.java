/*
 * A process-wide static context. It holds the configuration, class loader factory and logger that
 * init installs, a replaceable service locator factory and a DB hints object, and it formats
 * messages for LogException. The defaults give a service locator with no databases and hints that
 * add nothing, so code can run before anything is registered. Logging calls forward to the
 * installed ILogging, and the debug and DB trace helpers first check flags on the configuration,
 * so init must run before those and before conf, calendar or alert are used.
 */
package com.pelvinor.sbm.bizpulse.common.intf;

import com.pelvinor.sbm.bizpulse.common.intf.BPResource.BPClassLoaderFactory;
import com.pelvinor.sbm.bizpulse.common.intf.BPResource.DBHints;
import com.pelvinor.sbm.bizpulse.common.intf.BPResource.IAlert;
import com.pelvinor.sbm.bizpulse.common.intf.BPResource.ICalendar;
import com.pelvinor.sbm.bizpulse.common.intf.BPResource.Sequence;
import com.pelvinor.sbm.bizpulse.common.intf.BPResource.ServiceLocator;
import com.pelvinor.sbm.bizpulse.common.intf.BPResource.ServiceLocatorFactory;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.DBError;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.EvalException;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;

import java.io.PrintWriter;
import java.sql.Connection;

/////////////////////////////////////////////////////////////////////////
//
// BP CONTEXT (ie static referential)
//
/////////////////////////////////////////////////////////////////////////

public class __bpctx {

	private static IConfig _conf;
	public static IConfig conf() { return _conf; }

	public static ICalendar calendar(){
		return conf().calendar();
	}
	public static IAlert alert(){
		return conf().alert();
	}
	
	private static BPClassLoaderFactory _class_loader_factory;
	public static BPClassLoaderFactory class_loader_factory() { return _class_loader_factory; }
	
       //returns default fileManager
       public static BPFileMgr get_default_fileMgr(){
           // Without a configuration it falls back to relative directories one level up; otherwise
           // both roots come from SBM properties, which default to empty strings.
           if(_conf == null)
                return new BPFileMgr("../", "../ebmsapps", true);
           
           String oebps_home = _conf.getSBMProp("oebps.home", "");
	   String oebps_appl_home = _conf.getSBMProp("oebps.application.home", "");
           return new BPFileMgr(oebps_home, oebps_appl_home);
       }
	   
	/**
	 * Leaves any logger installed earlier in place; only the three-argument form sets the logger.
	 */
	public static void init(IConfig conf, BPClassLoaderFactory loaderFactory) {
		_conf = conf;
		_class_loader_factory = loaderFactory;
	}

	private static ILogging _logging = null;
	public static void init(IConfig conf, BPClassLoaderFactory loaderFactory, ILogging logging) {
		_conf = conf;
		_class_loader_factory = loaderFactory;
		_logging = logging;
	}

	public static String getMessage(String msgID, String msgPattern, Object[] msgArgs) {
		if (_logging != null) return _logging.getMessage(msgID, msgPattern, msgArgs);
		return getMessage0(msgID, msgPattern, msgArgs);
	}

	public static String getMessage0(String msgID, String msgPattern, Object[] msgArgs) {
                // A null ID yields null.
                if(msgID == null) return null;
                String suffix = "_10";
                // This ID skips the pattern and returns its first argument verbatim, so it needs
                // at least one argument.
                if (msgID.equals("BizPulse_ERR_10")) return (String)msgArgs[0];
		return substitute(msgPattern, msgArgs);
	}

	// replaces "{n}" placeholders with the n-th argument, recursively
	private static String substitute(String pattern, Object[] insts) {
		int nn0 = pattern.indexOf("{");
		if (nn0 < 0) return pattern;
		int nn1 = pattern.indexOf("}", nn0+1);
		if (nn1 < 0) return pattern;
		try {
			String istr = pattern.substring(nn0+1, nn1).trim();
			// A non-numeric index throws, and the catch returns the rest of the pattern untouched
			// while keeping placeholders already replaced in outer calls, e.g. "{0} and {x}" with
			// ["a"] gives "a and {x}".
			int ix = Integer.parseInt(istr);
			String inst;
			// An index past the argument count becomes "?", e.g. "{2}" with one argument gives
			// "?"; a negative index or a null array throws and leaves the pattern as it is.
			try { inst = (ix < insts.length)? "" + insts[ix] : "?"; }
			catch (Exception ex) { throw ex; }
			// E.g. "no database available: {0}" with ["orders"] yields "no database available:
			// orders".
			return pattern.substring(0, nn0) + inst + substitute(pattern.substring(nn1+1), insts);
		}
		catch (Exception ex) { return pattern; }
	}

	/////////////////////////////////////////////////////////////////////////
	//
	// Service locator factory
	//
	/////////////////////////////////////////////////////////////////////////

	private static ServiceLocatorFactory _service_locator_factory = DefaultServiceLocatorFactory.self;

	/**
	 * Replaces the factory for all later create_service_locator calls; locators already created
	 * keep working as before.
	 */
	public static void register(ServiceLocatorFactory locator_factory) {
		_service_locator_factory = locator_factory;
	}

	/**
	 * Each call asks the currently registered factory for a locator.
	 */
	public static ServiceLocator create_service_locator() throws EvalException {
		return _service_locator_factory.create();
	}

	/////////////////////////////////////////////////////////////////////////
	//
	// DB specific hints
	//
	/////////////////////////////////////////////////////////////////////////

	private static final DBHints default_db_hints = new DBHints() {
		// The default hints leave the SQL buffer unchanged for every kind of hint.
		public void addRowlockHint(StringBuffer sqlBuf) {
			// does nothing
		}
		public void addNolockHint(StringBuffer sqlBuf) {
			// does nothing
		}
		public void addReadUncommittedHint(StringBuffer sqlBuf) {
			// does nothing
		}
		public void addReadpastHint(StringBuffer sqlBuf) {
			// does nothing
		}
		public boolean is_any_database(String dbname) {
			return false;
		}
	};

	/**
	 * The default factory, used until register is called; each locator it creates has no
	 * properties, no database name and no connections.
	 */
	private static class DefaultServiceLocatorFactory implements ServiceLocatorFactory {
		public static ServiceLocatorFactory self = new DefaultServiceLocatorFactory();

		static class DefaultServiceLocator implements ServiceLocator {
			public String getProperty(String propkey) {
				return null;
			}
			public String getDatabaseName() {
				return null;
			}
			public Connection getDBConnection(String dbname) throws EvalException {
				// Every connection request fails with a DBError whose message names the requested
				// database.
				throw new DBError("BizPulse_ERR_204", "getDBConnection, no database available: {0}", dbname);
			}
			public Connection getReadOnlyDBConnection(String dbname) throws EvalException {
				throw new DBError("BizPulse_ERR_205", "getReadOnlyDBConnection, no database available: {0}", dbname);
			}
			public Connection getCommonDBConnection() throws EvalException {
			  throw new DBError("BizPulse_ERR_206", "getCommonDBConnection, no database available:");
			}

			public Sequence createSequence(String dbname, String name, String value) throws EvalException {
				// Sequences are in-memory counters that ignore their arguments, and each one
				// created starts at 0 on its own.
				return new DummySequence(dbname, name, value);
			}
			public void close() throws EvalException {
				return;
			}
		}

		public ServiceLocator create() throws EvalException {
			return new DefaultServiceLocator();
		}
	}

	private static class DummySequence implements Sequence {
		private long nextNumber = 0L;

		public DummySequence(String dbname, String name, String value) { }

		public long getNextNumber() throws EvalException {
			// Post-increment returns the current value first, so the first call yields 0, then 1,
			// 2 and so on.
			return nextNumber++;
		}
	}

     private static DBHints _db_hints = default_db_hints;

	public static DBHints db_hints() { return _db_hints; }
	/**
	 * This overload of register is chosen by argument type; it replaces the hints that db_hints
	 * returns from then on.
	 */
	public static void register(DBHints db_hints) { _db_hints = db_hints; }
     
	/////////////////////////////////////////////////////////////////////////
	//
	// LOGGING, TRACING
	//
	/////////////////////////////////////////////////////////////////////////

	public static void trace(String msgID, String msgPattern) { _logging.trace(msgID, msgPattern, null, null); }
	/**
	 * These forwarders need the logger set by the three-argument init, since _logging starts out
	 * null.
	 */
	public static void trace(String msgID, String msgPattern, Object[] msgArgs) { _logging.trace(msgID, msgPattern, msgArgs, null); }

	public static void warn(Throwable cause) { _logging.warn(null, null, null, cause); }
	public static void warn(String msgID, String msgPattern) { _logging.warn(msgID, msgPattern, null, null); }
	public static void warn(String msgID, String msgPattern, Object[] msgArgs) { _logging.warn(msgID, msgPattern, msgArgs, null); }
	public static void warn(String msgID, String msgPattern, Object[] msgArgs, Throwable cause) { _logging.warn(msgID, msgPattern, msgArgs, cause); }

	public static void error(Throwable cause                                 ) { _logging.error(null, null, null, cause); }
	public static void error(String msgID, String msgPattern) { _logging.error(msgID, msgPattern, null, null); }
	public static void error(String msgID, String msgPattern, Object[] msgArgs) { _logging.error(msgID, msgPattern, msgArgs, null); }
	public static void error(String msgID, String msgPattern, Object[] msgArgs, Throwable cause) { _logging.error(msgID, msgPattern, msgArgs, cause); }

	// slight variation
	public static void error(String msgID, String msgPattern, Throwable cause) { _logging.error(msgID, msgPattern, null, cause); }
	public static void setOutput(PrintWriter out){ _logging.setOutput(out); }

	public static void print(String message) { _logging.print(message); }
	public static void println(String message) { _logging.println(message); }
	public static void logtrace(String message) { _logging.logtrace(message); }
	public static void debug0(String message) { _logging.debug0(message); }

	public static void debug(String message) {
		// Writes through debug0 only when the configuration's DEBUG flag is on, so conf must be
		// set first.
		if (conf().DEBUG()) debug0(message);
	}
	public static void db_access_trace(String message) {
		if (conf().DB_ACCESS_TRACE()) debug0(message);
	}

	// has pattern

	public static void db_access_trace(String msgID, String msgPattern) {
		// The variants that take a pattern go through trace rather than debug0, so the logger
		// receives the ID and pattern instead of a string that is already formatted.
		if (conf().DB_ACCESS_TRACE()) trace(msgID, msgPattern);
	}

	public static void db_access_trace(String msgID, String msgPattern, Object[] msgArgs) {
		if (conf().DB_ACCESS_TRACE()) trace(msgID, msgPattern, msgArgs);
	}

}
