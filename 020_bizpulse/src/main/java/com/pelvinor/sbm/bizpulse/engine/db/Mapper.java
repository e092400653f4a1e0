package com.pelvinor.sbm.bizpulse.engine.db;

import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.util.SBMConstants;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Base mapper. It registers with the manager on construction and tracks values that still need
 * writing to the database.
 */
public class Mapper implements BSRuntime.Mapper {
	/**
	 * Using tracing toggle to print out debugging information.
	 */
	protected static boolean trace = false;

	/**
	 * Flow flag read by the mappers' loops; never set.
	 */
	public static int z = 0;

	/**
	 * Prints only while the static trace flag is true.
	 */
	protected static void puts(String msg) {
		if (!trace)
			return;
		System.out.println(msg);
	}

	/**
	 * the address to mapper manager.
	 */
	protected MapperMgr mapMgr;

	/**
	 * This set of values are to be modified and updated to the database.
	 */
	private HashSet modified_values;

	/**
	 * Constructor
	 * 
	 * @param mapMgr
	 *            address of the mapper manager
	 */
	public Mapper(MapperMgr mapMgr) {
		this.mapMgr = mapMgr;
		// A HashSet keeps one entry per value, as decided by the value's equals and hashCode.
		this.modified_values = new HashSet();
		// Registers this before any subclass constructor has run, so the manager sees a partly
		// built mapper.
		mapMgr.register(this);
	}

	 public BPResource.Sequence createSequence(final String bpid, final String vname, final String gid) throws BSValue.EvalException {
	        return this.mapMgr.locator().createSequence(bpid, vname, gid);
	    }
	 
	/**
	 * Returns true if the database engine is active.
	 * 
	 * @return true if database engine is active
	 */
	public boolean is_active() {
		return mapMgr.is_active();
	}

	/**
	 * @see BSRuntime.Mapper#mapMgr()
	 */
    public BSRuntime.MapperMgr mapMgr() {
		return mapMgr;
	}

	/**
	 * Initialize the collection of modified values.
	 */
	public void init_modified() {
		modified_values.clear();
	}

	/**
	 * Initialize the collection of modified values.
	 */
	public void init() {
		init_modified();
	}

	/**
	 * Clears the collection of modified values.
	 */
	public void update() throws BSValue.EvalException {
		// The base implementation writes nothing and only clears the modified set.
		init_modified();
	}

	/**
	 * Adds the value to the collection of modified values.
	 * 
	 * @param value
	 *            value to be added to the collection
	 */
    public void add_modified(BSValue.Value value) {
		modified_values.add(value);
	}

	/**
	 * Removes the value from the collection of modified values.
	 * 
	 * @param value
	 *            value to be removed from the collection
	 */
    public void remove_modified(BSValue.Value value) {
		modified_values.remove(value);
	}

	/**
	 * Returns an iterator over the collection of modified values.
	 * 
	 * @return an iterator
	 */
    public Iterator modified_iterator() {
		return modified_values.iterator();
	}

	/**
	 * Logs the database access.
	 * 
	 * @param command
	 *            log message
	 */
	public void db_log(String command) {
		__bpctx.db_access_trace(command);
	}

	/**
	 * Add the command to the list of database commands to be executed.
	 * 
	 * @param command
	 *            command to be added to the list to be executed
	 */

	protected void add_command(MapperMgr.Command command) {
		mapMgr.add_command(command);
	}

	/**
	 * Add the command to the list of database commands to be executed,
	 * leaving duplicate handling to the mapper manager.
	 * 
	 * @param command
	 *            command to be added to the list to be executed
	 */
	protected void unique_add_command(MapperMgr.Command command) {
		mapMgr.unique_add_command(command);
	}

	protected BPPreparedStatement prepare(String expr) {
		return mapMgr.prepare(expr);
	}

	public static Character typeToChar(BSCompiler.Type type) {

		if (type.isIntType())
			return new Character('i');
		else if (type.isDoubleType())
			return new Character('f');
		else if (type.isStringType())
			return new Character('s');
		// Types that are neither int, double nor string give null.
		return null;
	}

	public static final int VENDOR_ORACLE = 0;

	public static final int VENDOR_IBMDB2 = 1;

	public static final int VENDOR_MSSQLSERVER = 2;

	public static final int VENDOR_SYBASE = 3;

	public static final int VENDOR_OPENEDGE = 4;

	public static final int VENDOR_POSTGRESQL = 5;

	public int get_vendor_type() throws BSValue.EvalException {
		// Matching ignores case. A missing vendor or an unsupported vendor throws rather than
		// defaulting.
		String vendor = __bpctx.conf().DB_VENDOR();
		if (vendor == null)
			throw new BSValue.ValueError("BizPulse_ERR_207",
					"get_vendor_type, no vendor info");
		if (vendor.equalsIgnoreCase("oracle"))
			return VENDOR_ORACLE;
		if (SBMConstants.self().openedge.equalsIgnoreCase(vendor))
			return VENDOR_OPENEDGE;
		if (vendor.equalsIgnoreCase("ibmdb2"))
			return VENDOR_IBMDB2;
		if (vendor.equalsIgnoreCase("mssqlserver"))
			return VENDOR_MSSQLSERVER;
		if (vendor.equalsIgnoreCase("sybase"))
			return VENDOR_SYBASE;
		if (SBMConstants.self().DBTYPE_POSTGRESQL.equalsIgnoreCase(vendor))
			return VENDOR_POSTGRESQL;
		throw new BSValue.ValueError("BizPulse_ERR_208",
				"get_vendor_type, unsuppoteded vendor: {0}", vendor);
	}

	// Column type for the configured vendor; limit is the string length.
	public String get_db_type(BSCompiler.Type type, int limit) throws BSValue.EvalException {
		// Throws for an unknown vendor. Returns null only when the type is none of int, double or
		// string.
		int vendorType = get_vendor_type();
		if (type.isIntType())
			switch (vendorType) {
			case VENDOR_ORACLE:
				return "NUMBER";
			case VENDOR_IBMDB2:				
			case VENDOR_OPENEDGE:
			case VENDOR_POSTGRESQL: {
				return "BIGINT";
			}
			case VENDOR_SYBASE:
			case VENDOR_MSSQLSERVER:
				return "NUMERIC";
			}
		else if (type.isDoubleType())
			switch (vendorType) {
			case VENDOR_ORACLE:
				return "NUMBER(18, 4)";
			case VENDOR_IBMDB2:
			case VENDOR_POSTGRESQL:
				return "DECIMAL(18, 4)";
			case VENDOR_OPENEDGE: {
				return "DOUBLE PRECISION";
			}
			case VENDOR_SYBASE:
			case VENDOR_MSSQLSERVER:
				return "FLOAT(4)";
			}
		else if (type.isStringType())
			switch (vendorType) {
			case VENDOR_ORACLE:
				return "VARCHAR2(" + limit + ")";
			case VENDOR_MSSQLSERVER:
				return "VARCHAR(" + limit + ")";
			case VENDOR_SYBASE: {
				// Sybase caps string columns at 255, so a limit of 1000 yields VARCHAR(255).
				limit = limit > 255 ? 255 : limit;
				return "VARCHAR(" + limit + ")";
			}
			case VENDOR_IBMDB2: {
				return "VARCHAR(" + limit + ")";
			}			
			case VENDOR_OPENEDGE:
			case VENDOR_POSTGRESQL: {
				return "VARCHAR(" + limit + ")";
			}
			}
		return null;
	}

	public String get_db_type(BSCompiler.Type type) throws BSValue.EvalException {
		// Default string length is 1000: VARCHAR2(1000) on Oracle, VARCHAR(255) on Sybase.
		return get_db_type(type, 1000);
	}

	/**
	 * A null string becomes a VARCHAR-typed null marker, so the statement binds SQL NULL with a
	 * known type.
	 */
	public static Object string_arg(String expr) {
		if (expr == null)
			return new BPPreparedStatement.NullType(Types.VARCHAR);
		return expr;
	}

	/**
	 * Reads column 1 of each row, so the last row wins. No rows leaves count at 0.
	 */
	private static class CountProjAction implements BPPreparedStatement.ProjAction {

		public long count = 0;

		public void eval(ResultSet result) throws BSValue.EvalException {
			try {
				count = result.getLong(1);
			} catch (SQLException e) {
				throw new BSValue.DBError(e);
			}
		}
	}

	public static long countQuery(BPPreparedStatement query)
			throws BSValue.EvalException {
		CountProjAction cnt = new CountProjAction();
		query.executeQuery(cnt);
		return cnt.count;
	}

	public static long countQuery(BPPreparedStatement query, Object[] params)
			throws BSValue.EvalException {
		CountProjAction cnt = new CountProjAction();
		query.executeQuery(params, cnt);
		return cnt.count;
	}
}
