package com.pelvinor.sbm.bizlogic.storeevent.mconsole;

import java.lang.reflect.Method;
import java.sql.Connection;

/**
 * <p>
 * Table name with interval,updateFrequency, maxrows and schema is stored in
 * <tt>ConsoleTable</tt> class.
 * 
 * 
 */
public class ConsoleTable {

	/**
	 * When a <tt>TableConsole</tt> is persisted, the <tt>tableName</tt> is
	 * retained. <br>
	 * 
	 * See also:- {@link ConsoleTableHandler} for the Name attribute in
	 * <tt>ConsoleTable.xml</tt> file.
	 */
	private String tableName = "";

	private Class appClass;

	/**
	 * Method Object for insert method
	 */
	private Method insertMethod;

	/**
	 * Method Object for update method
	 */
	private Method updateMethod;

	/**
	 * Passed unchanged as the second argument to the insert or update method.
	 */
	private final String dbtype;

	/**
	 * This contiains the value of the attribute OneRowPer. Currently 5 possible
	 * values defined, YEAR, MONTH, WEEK, DAY and HOUR. Default value is
	 * initliaized to 0.
	 */
	private int oneRowPer = 0;

	/**
	 * The setters ignore zero and negative values, so this stays at least 1.
	 */
	private int updateFrequency = 1;

	/**
	 * The<tt>MaxRows</tt> parameter specifies the number of records (the
	 * width of your table) allowed for the rows that qualify for data logging.
	 */
	private int maxRows = 0;

	/**
	 * Becomes true only when a positive MaxRows is set, and nothing resets it to false.
	 */
	private boolean hasMaxRowLimit = false;

	private String schema;

	/**
	 * Selects the insert method instead of the update method in populate.
	 */
	private boolean callInsert = false;

	private Object appObject;

	private int initCounter;

	private int iCounter;

	private int uCounter;

	private String timeColumn;

	/**
	 * YEAR attribute initialized to the value (0).
	 */
	public static int YEAR = 0;

	/**
	 * MONTH attribute initialized to the value (1).
	 */
	public static int MONTH = 1;

	/**
	 * WEEK attribute initialized to the value (2).
	 */
	public static int WEEK = 2;

	/**
	 * DAY attribute initialized to the value (3).
	 */
	public static int DAY = 3;

	/**
	 * HOUR attribute initialized to the value (4).
	 */
	public static int HOUR = 4;

	/**
	 * Initializes the values in this instance of <tt>ConsoleTable</tt>.
	 * 
	 * @param dbtype
	 *            dbName connected to <tt>SBM</tt>.
	 * 
	 * @param counter
	 *            initial counter value.
	 */
	public ConsoleTable(String dbtype, int counter) {
		// Sets no reflection targets; populate needs setReflection to have been called first.
		this.dbtype = dbtype;
		initCounter = counter;
		uCounter = -1;
		iCounter = -1;
	}

	/**
	 * Sets the object and the methods invoked by <tt>populate</tt>.
	 * 
	 * @param self
	 *            object the methods are invoked on
	 * @param insert
	 *            insert method
	 * @param update
	 *            update method
	 */
	public void setReflection(Object self, Method insert, Method update) {
		appObject = self;
		insertMethod = insert;
		updateMethod = update;
	}

	/**
	 * @param self
	 *            application class
	 * @param insert
	 *            insert method
	 * @param update
	 *            update method
	 * @param dbtype
	 *            dbName connected to <tt>SBM</tt>.
	 */
	public ConsoleTable(Class self, Method insert, Method update, String dbtype) {
		this.appClass = self;
		this.insertMethod = insert;
		this.updateMethod = update;
		this.dbtype = dbtype;
	}

	/**
	 * Returns the populatd value of ConsolTable as a <tt>String</tt>.
	 * 
	 * @return <tt>String</tt> of ConsolTable data element.
	 * 
	 */
	public String toString() {
		// Space-separated: name, oneRowPer, updateFrequency, maxRows, schema, dbtype, callInsert.
		// A table T with defaults on oracle gives "TableConsole T 0 1 0 null oracle false".
		StringBuilder strValue = new StringBuilder();

		strValue.append("TableConsole ");
		strValue.append(this.getName());
		strValue.append(" ");
		strValue.append(this.getOneRowPer());
		strValue.append(" ");
		strValue.append(this.getUpdateFrequency());
		strValue.append(" ");
		strValue.append(this.getMaxRows());
		strValue.append(" ");
		strValue.append(this.getSchema());
		strValue.append(" ");
		strValue.append(this.dbtype);
		strValue.append(" ");
		strValue.append(callInsert);

		return strValue.toString();
	}

	/**
	 * Persistes the data from XML into this instance of <tt>ConsoleTable</tt>
	 * 
	 * @param name
	 *            table name received from <tt>ConsoleTable.xml</tt>
	 * 
	 * @see:- {@link com.pelvinor.sbm.bizlogic.storeevent.mconsole.ConsoleTableHandler#startElement(String, org.xml.sax.AttributeList)}
	 */
	public void setName(String name) {
		tableName = name;
	}

	/**
	 * Returns the populated value of <tt>tableName</tt>.
	 * 
	 * @return populated value of <tt>tableName</tt> of this instance of
	 *         <tt>ConsoleTable</tt>.
	 */
	public String getName() {
		return tableName;
	}

	/**
	 * Persistes the data from XML into this instance of <tt>ConsoleTable</tt>
	 * 
	 * @param tCol
	 *            received from <tt>ConsoleTable.xml</tt>
	 * 
	 * @see:- {@link com.pelvinor.sbm.bizlogic.storeevent.mconsole.ConsoleTableHandler#startElement(String, org.xml.sax.AttributeList)}
	 */
	public void setTimeColumn(String tCol) {
		timeColumn = tCol;
	}

	/**
	 * Returns the populated value of <tt>timeColumn</tt>.
	 * 
	 * @return populated value of <tt>timeColumn</tt> of this instance of
	 *         <tt>ConsoleTable</tt>.
	 */
	public String getTimeColumn() {
		return this.timeColumn;
	}

	/**
	 * Persists the <tt>OneRowPer</tt> string element from
	 * <tt>ConsoleTable.xml</tt> file.<br>
	 * The incoming string value is compared with the global defined attributes.
	 * 
	 * @param value
	 *            <tt>OneRowPer</tt> string element value from the XML file to
	 *            be persisted in this instance of <tt>ConsoleTable</tt>
	 * 
	 * @see:- <tt>YEAR</tt>, <tt>MONTH</tt>, <tt>WEEK</tt>, <tt>DAY</tt>, and
	 *                <tt>HOUR</tt> attributes of this class.
	 */
	public void setOneRowPer(String value) {
		// Matching ignores case. An unrecognised word, or null for an absent attribute, keeps the
		// current value, 0 (YEAR) by default.
		String lowervalue = value == null ? "" : value.toLowerCase();
		if ("year".equals(lowervalue)) {
			oneRowPer = YEAR;
		}
		if ("month".equals(lowervalue)) {
			oneRowPer = MONTH;
		}
		if ("week".equals(lowervalue)) {
			oneRowPer = WEEK;
		}
		if ("day".equals(lowervalue)) {
			oneRowPer = DAY;
		}
		if ("hour".equals(lowervalue)) {
			oneRowPer = HOUR;
		}
	}

	/**
	 * Persistes the <tt>OneRowPer</tt> integer element. <br>
	 * Validates for within the numeric value allowed for OneRowPer, '0' to '4'.
	 * 
	 * @see:- <tt>YEAR</tt>, <tt>MONTH</tt>, <tt>WEEK</tt>, <tt>DAY</tt>, and
	 *                <tt>HOUR</tt> attributes of this class.
	 */
	public void setOneRowPer(int value) {
		// Values outside 0..4 are ignored silently and the previous value is kept.
		if (value >= 0 && value <= 4) {
			oneRowPer = value;
		}
	}

	/**
	 * Returns the populated int value of <tt>OneRowPer</tt>.<br>
	 * 
	 * @see:- <tt>YEAR</tt>, <tt>MONTH</tt>, <tt>WEEK</tt>, <tt>DAY</tt>, and
	 *                <tt>HOUR</tt> attributes of this class.
	 */
	public int getOneRowPer() {
		return this.oneRowPer;
	}

	/**
	 * persists <tt>UpdateFrequency</tt> xml String.
	 */
	public void setUpdateFrequency(String uf) {

		try {
			// Non-numeric or null text throws NumberFormatException, which is swallowed, so the
			// frequency keeps its last value (1 by default).
			int uf1 = Integer.parseInt(uf);
			setUpdateFrequency(uf1);
		} catch (NumberFormatException e) {

		}
	}

	/**
	 * persists <tt>UpdateFrequency</tt> xml int.
	 */
	public void setUpdateFrequency(int uf) {

		// Zero and negative values are ignored, so the frequency never drops below 1.
		if (uf > 0)
			updateFrequency = uf;

	}

	/**
	 * returns UpdateFrequency.
	 */
	public int getUpdateFrequency() {
		return updateFrequency;
	}

	/**
	 * Sets the value of <tt>MaxRows</tt> strin value from XML to be persisted
	 * in this instance of <tt>ConsolTable</tt>
	 * 
	 * @param numOfRows
	 *            value of <tt>MaxRows</tt> from XML to be persisted in this
	 *            instance of <tt>ConsolTable</tt>
	 */
	public void setMaxRows(String numOfRows) {

		try {
			// Unparseable text, e.g. "10 " with a trailing space, is swallowed and leaves maxRows
			// and hasMaxRowLimit unchanged.
			int nr1 = Integer.parseInt(numOfRows);
			setMaxRows(nr1);
		} catch (NumberFormatException e) {

		}
	}

	/**
	 * Sets the value of <tt>MaxRows</tt> from XML to be persisted in this
	 * instance of <tt>ConsolTable</tt>.<br>
	 * 
	 * <tt>HasMaxLimit</tt> is set to <b>TRUE</B> if value set <b>greater</b>
	 * than "0".
	 * 
	 * @param numOfRows
	 *            value of <tt>MaxRows</tt> from XML to be persisted in this
	 *            instance of <tt>ConsolTable</tt>
	 */
	public void setMaxRows(int numOfRows) {

		// Zero or negative leaves the table unlimited; once a limit is set, a later non-positive
		// value does not clear it.
		if (numOfRows > 0) {
			maxRows = numOfRows;
			hasMaxRowLimit = true;
		}

	}

	/**
	 * Returns the populated int value of <tt>MaxRow</tt> for this instance of
	 * <tt>ConsolTable</tt>.
	 * 
	 * @return int value of populated <tt>MaxRow</tt> of this instance of
	 *         <tt>ConsolTable</tt>.
	 */
	public int getMaxRows() {
		return maxRows;
	}

	/**
	 * Returns <tt>TRUE</tt> if maximum row limit is set
	 * 
	 * @return boolean
	 */
	public boolean hasMaxRows() {
		return this.hasMaxRowLimit;
	}

	/**
	 * Persist the <tt>schema</tt> String element from <tt>ConsoleTable.xml</tt>
	 * file.
	 * 
	 * @param schema
	 *            value for the element schema.
	 */
	public void setSchema(String schema) {
		this.schema = schema;
	}

	/**
	 * Returns <tt>schema</tt> String element for this instance of
	 * <tt>ConsoleTable</tt>.
	 * 
	 * @return <tt>schema</tt> String element for this instance of
	 *         <tt>ConsoleTable</tt>.
	 */
	public String getSchema() {
		return schema;
	}

	/**
	 * Populates this table through the given SQL <tt>Connection</tt> by
	 * invoking the insert or the update method set by <tt>setReflection</tt>.
	 * 
	 * @throws Exception
	 */
	public void populate(Connection con, int counter) throws Exception {

		try {

			// The target methods must take (Connection, String dbtype, String table name, Integer
			// interval) in this order, or invoke throws IllegalArgumentException.
			Object[] parameters = new Object[4];
			parameters[0] = con;
			parameters[1] = dbtype;
			parameters[2] = this.getName();
			parameters[3] = this.getInterval();

			// callInsert picks the method; it is false unless setInsert(true) was called.
			if (this.getInsert()) {

				insertMethod.invoke(appObject, parameters);

			} else {
				updateMethod.invoke(appObject, parameters);

			}

		} catch (Exception e) {
			// Logged here and rethrown unchanged; failures inside the target method arrive wrapped
			// in InvocationTargetException.
			MConsole.logger.errorKey("MConsole_MSG_1506",
					"ConsoleTable.populate()", e, new Object[] { e.getMessage() });
			throw e;
		}

	}

	/**
	 * @return interval of one day in seconds
	 */
	public Integer getInterval() {
		// 60 * 60 * 24 = 86400 seconds, whatever oneRowPer is.
		return Integer.valueOf(60 * 60 * 24);
	}

	/**
	 * @return boolean
	 */
	public boolean getInsert()

	{
		return callInsert;
	}

	/**
	 * @param callInsert
	 */
	public void setInsert(boolean callInsert) {
		this.callInsert = callInsert;

	}

}
