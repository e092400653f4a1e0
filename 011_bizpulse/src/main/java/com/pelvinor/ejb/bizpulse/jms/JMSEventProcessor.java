/*
 * Keeps a process-wide cache of parsed JMS event maps keyed by type and writes business events
 * into an event table. The synchronized singleton accessor builds the processor once: it obtains a
 * service locator, picks a vendor-specific INSERT statement, then reloads every stored map from
 * the BIZPULSE_JMS_MAPS table into the in-memory Hashtable. postEvent flattens an event's
 * attributes into a context map, serializes it, and binds type, value, timestamp, context bytes
 * and three process ids to that INSERT. Map maintenance is split: the ...ToNode methods change
 * only the cache, while the ...ToDB methods go through the inner mapper, which opens and releases
 * its own connection on each call. Outgoing messages are handed to a replaceable JMSHelper.
 */
package com.pelvinor.ejb.bizpulse.jms;

import com.pelvinor.ejb.bizpulse.util.BPEJBResource.EJBServiceLocator;
import com.pelvinor.ejb.bizpulse.util.BPJMSFactory;
import com.pelvinor.ejb.bizpulse.util.DBNotAvailableException;
import com.pelvinor.sbm.bizpulse.common.intf.BPResource.Sequence;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime.DBEventChannelException;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime.EventChannelException;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.EvalException;
import com.pelvinor.sbm.bizpulse.common.intf.LogException;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.engine.db.EventMapper;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.SBMDAOService;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringBufferInputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.jms.JMSException;
import javax.naming.NamingException;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class JMSEventProcessor {
	/**
	 * Size threshold in bytes: serialized contexts shorter than this are bound with setBytes, and
	 * contexts of this size or longer are bound as a binary stream.
	 */
	private static final int BLOCKSIZE = 2000;

	/**
	 * Cache of parsed maps keyed by map type; filled by recover() during construction and changed
	 * by addJMSMapToNode and removeJMSMapFromNode.
	 */
	private Hashtable mhshEventMap;

	/**
	 * Sender used by postJMSMessage; the constructor sets it to JMSHelperImpl, setJMSHelper can
	 * replace it, and a null value makes postJMSMessage return without sending.
	 */
	private JMSHelper mhelper;

	private JMSMapper mJMSMapper;

	/**
	 * True only while recover() is running; each exit path of recover(), normal or exceptional,
	 * sets it back to false.
	 */
	private boolean mbJMSRecoveryFlag = false;

	// prepared statement
	private String msEventStatement = "";

	/**
	 * Vendor name from the locator; initConnection and setSybaseParam compare it
	 * case-insensitively.
	 */
	private String msDatabaseName = "";

	private String msEventTableName;

	/**
	 * Data source from which every connection opened by this class and its inner mapper is
	 * obtained.
	 */
	private String msBPDataSourceName;

	private EJBServiceLocator mLocator = null;

    /** EventProcessor instance */
    private static JMSEventProcessor self = null;
	
    /**
     * returns the singleton EventProcessor instance.
     * 
     * @throws DBNotAvailableException if the underlying database is 
     * not available.
     */
    public synchronized static final JMSEventProcessor self()
                                  throws DBNotAvailableException
    {
    	__bpctx.debug("JMSEventProcessor.self(): method called");

        try
        {
            // Because the method is static and synchronized, at most one thread runs this check
            // and the constructor at a time, and later calls return the cached instance.
            if(self == null)
            {
                try
                {
                    // An EventChannelException from the constructor is logged and not rethrown, so
                    // the caller receives null and the next call tries construction again;
                    // DBNotAvailableException passes through unchanged.
                    self = new JMSEventProcessor();
                }    
                catch(EventChannelException ece)
                {
                    __bpctx.error("BizPulse_ERR_570", "JMSEventProcessor.self ( ) : Caught EventChannelException: {0}. Setting JMSEventProcessor.self to null",
                             new Object[] {ece.getMessage()});
                    self = null;
                }
            }
        }    
        catch (DBNotAvailableException dbne)
        {
            throw dbne;
        }
        return self;
    }
    
	/**
	 * Order matters here: initConnection needs the database and table names read first, and
	 * recover() needs the cache Hashtable and the mapper created just before it.
	 */
	private JMSEventProcessor() throws 
							EventChannelException, 
							DBNotAvailableException 
	{
		__bpctx.debug("JMSEventProcessor.<init> method called.");

		try{
			// An EvalException from creating the locator is wrapped, so construction fails with
			// EventChannelException.
			mLocator = (EJBServiceLocator) __bpctx.create_service_locator();
		}catch(EvalException e){
			throw new EventChannelException(e);
		}
		
		msDatabaseName = mLocator.getDatabaseName();
		msEventTableName = __bpctx.conf().DB_BIZEVENT();
		msBPDataSourceName = mLocator.getProperty(__bpctx.conf().SBM_BIZPULSE_DATASOURCE_NAME());

		// An unknown vendor name makes construction fail here, before any map is loaded.
		initConnection();

		mhshEventMap = new Hashtable();
		mJMSMapper = new JMSMapper();
		mhelper = new JMSHelperImpl();
		recover();
	}

	private void initConnection() throws EventChannelException {
		__bpctx.debug("JMSEventProcessor.initConnection() method called.");

		// Every branch builds an INSERT with seven placeholders. SQL Server and Sybase use no
		// column list and get a row-lock hint appended after the table name; DB2 and PostgreSQL
		// name the seven columns so the id column is left out; Oracle and OpenEdge fill the first
		// value from a sequence's NEXTVAL. Any other name throws BizPulse_ERR_358.
		if (msDatabaseName.equalsIgnoreCase("mssqlserver") || 
			msDatabaseName.equalsIgnoreCase("sybase")) {
				StringBuffer sbuf = new StringBuffer(512);
				sbuf.append("INSERT INTO " + msEventTableName + " ");
				__bpctx.db_hints().addRowlockHint(sbuf);
				sbuf.append(" VALUES (?, ?, ?, ?, ?, ?, ?) ");

				msEventStatement = sbuf.toString();
		} else if (msDatabaseName.equalsIgnoreCase("ibmdb2") ||
			SBMConstants.self().DBTYPE_POSTGRESQL.equalsIgnoreCase(msDatabaseName)) {
			msEventStatement =
				"INSERT INTO " + msEventTableName
					+ " (TYPE, VALUE, CREATE_DATE, CONTEXT_OBJ, PROCESS_INSTANCE_ID," 
					+ " PROCESS_TEMPLATE_ID, WORKSTEP_ID)" 
					+ " VALUES (?, ?, ?, ?, ?, ?, ?) ";
		} else if (msDatabaseName.equalsIgnoreCase("oracle") || 
			SBMConstants.self().DBVENDOR_OPENEDGE.equalsIgnoreCase(msDatabaseName)) {
				msEventStatement =
					"INSERT INTO " + msEventTableName
						+ " VALUES ("
						+ DBService.getSequenceName("EVENT_ID_SEQ")
						+ ".NEXTVAL, ?, ?, ?, ?, ?, ?, ?) ";
		} else {
			throw new EventChannelException("BizPulse_ERR_358", "Found unknown database name: {0}", msDatabaseName);
		}	
	}

	/**
	 * Reads every stored map string, parses each into a JMSBPEventMapImpl and puts it in the cache
	 * under its type, overwriting an entry with the same type and keeping others. A parse failure
	 * stops the loop, leaving maps parsed before it in the cache, and is rethrown as
	 * EventChannelException.
	 */
	public synchronized void recover() throws EventChannelException {
		__bpctx.debug("JMSEventProcessor.recover() method called");

		try 
		{
			mbJMSRecoveryFlag = true;

			Hashtable elements = mJMSMapper.recoverMapsFromDB();
			
			Iterator itr = elements.keySet().iterator();

			while (itr.hasNext()) 
			{
				String key = (String) itr.next();
				String value = (String) elements.get(key);
				// The stored text is wrapped as a stream because the map implementation is built
				// from an InputStream.
				StringBufferInputStream sbis = new StringBufferInputStream(value);
				JMSBPEventMap aJMSBPEventMap = new JMSBPEventMapImpl(sbis);
				mhshEventMap.put(key, aJMSBPEventMap);
			}

			mbJMSRecoveryFlag = false;

		} 
		catch (EventChannelException ece) 
		{
			mbJMSRecoveryFlag = false;
			throw ece;
		} 
		catch (JMSBPEventMapException jbme) 
		{
			mbJMSRecoveryFlag = false;
			throw new EventChannelException(jbme);
		}
	}


	/**
	 * Only for Sybase: enables quoted identifiers and sets TEXTSIZE to Integer.MAX_VALUE on the
	 * connection before any statement runs; connections for other vendors are left untouched.
	 */
	private void setSybaseParam(Connection conn) throws SQLException {
		if(msDatabaseName.equalsIgnoreCase("sybase")) {
			Statement stmt = conn.createStatement();

			stmt.execute("SET QUOTED_IDENTIFIER ON");
			stmt.execute("SET TEXTSIZE " + Integer.MAX_VALUE); // 2147483647
			stmt.close();
		}
	}

	/**
	 * Copies each attribute name and its value from the event into a new map, then delegates to
	 * the four-argument overload; the nested call takes the same monitor again, which Java's
	 * reentrant locks allow.
	 */
	public synchronized void postEvent(BPEvent abe)
		throws EventChannelException, DBNotAvailableException
	{
		__bpctx.debug("JMSEventProcessor.postEvent(event) method called");

		Map map = new HashMap();

		Iterator itrAttributes = abe.attributes();

		while (itrAttributes.hasNext()) {
			String key = (String) itrAttributes.next();
			map.put(key, abe.get(key));
		}

		postEvent(
			abe.getType(),
			abe.getValue(),
			abe.getDate(),
			map);
	}

	/**
	 * Opens a fresh connection on each call and binds the seven parameters in column order.
	 * DBEventChannelException becomes EventChannelException, while EvalException and SQLException
	 * become DBNotAvailableException; the finally block releases statement and connection whether
	 * or not the insert succeeded.
	 */
	public synchronized void postEvent(
		String type,
		String value,
		Date date,
		Map context)
		throws EventChannelException, DBNotAvailableException
	{
		Connection conn = null;
		PreparedStatement pstmt = null;

		try {
			conn = mLocator.getDBConnection(msBPDataSourceName);
			setSybaseParam(conn);
			// The ids are read before the statement is prepared, so a non-numeric id fails the
			// call without preparing anything.
			long [] longs = get_ids(context);
				
			byte [] ctx = EventMapper.createEventContextByteSeq(context);
				
			__bpctx.debug("JMSEventProcessor.postEvent(): Trying to prepare statement: " + msEventStatement);
			pstmt = conn.prepareStatement(msEventStatement);
			// index is pre-incremented, so the first parameter bound is 1, as JDBC requires.
			int index = 0;
			pstmt.setString(++index, type);
			pstmt.setString(++index, value);
			// The date is stored as milliseconds since the epoch rather than as an SQL timestamp;
			// a null date throws NullPointerException here.
			long dt = date.getTime();
			pstmt.setLong(++index, dt);
			// Example: a 1500-byte context is bound with setBytes, while a 2000-byte one is
			// streamed; for a fresh ByteArrayInputStream available() equals the full array length,
			// so the stream length is 2000.
			if (ctx.length < BLOCKSIZE) {
				pstmt.setBytes(++index, ctx);
			} else { // large BLOB (>= BLOCKSIZE bytes)
				ByteArrayInputStream bais = new ByteArrayInputStream(ctx);
				pstmt.setBinaryStream(++index, bais, bais.available());
			}
			// The array order is process instance, process template, workstep, matching the last
			// three placeholders.
			pstmt.setLong(++index, longs[0]);
			pstmt.setLong(++index, longs[1]);
			pstmt.setLong(++index, longs[2]);
				
			pstmt.executeUpdate();
		} catch (DBEventChannelException dece) {
			throw new EventChannelException (dece);
		} catch (EvalException ee) {
			throw new DBNotAvailableException (ee);
		} catch (SQLException se) {
			throw new DBNotAvailableException (se);
		} finally {
			SBMDAOService.clean(null, pstmt, conn);
		}
	}
		

	/**
	   * reads the process instance, process template and workstep ids
	   * from the context map; missing ids are returned as -3.
	   * @param content
	   * @exception EventChannelException if an id is not a valid number
	   * @return long[]
	   */
	  private static long [] get_ids(Map content) 
	  	throws EventChannelException
	  {
		// -3 is the value stored for any id absent from the context.
		long [] longs = new long [] {
		  -3L,
		  -3L,
		  -3L};
		
		// Example: a context holding PROCESSINSTANCEID "42" and WORKSTEPID 7 yields {42, -3, 7}.
		Object obj = content.get("PROCESSINSTANCEID");
		if (obj != null) {
		  longs[0] = getLongAttr(obj);
		}
		
		obj = content.get("PROCESSTEMPLATEID");
		if (obj != null) {
		  longs[1] = getLongAttr(obj);
		}
		
		obj = content.get("WORKSTEPID");
		if (obj != null) {
		  longs[2] = getLongAttr(obj);
		}
		
		return longs;
	  }
	  
	  /**
	   * Numbers go through longValue, so a Double 3.9 becomes 3; strings go through
	   * Long.parseLong, so "12 " with a trailing space fails with BizPulse_ERR_359; any other type
	   * fails with BizPulse_ERR_360.
	   */
	  private static long getLongAttr (Object value)
	  	throws EventChannelException
	  {
        if (value instanceof Number) {
        	return ((Number)value).longValue();
        } else if (value instanceof String) {
        	try {
        		return Long.parseLong((String)value);
        	} catch (NumberFormatException e) {
        		throw new EventChannelException ("BizPulse_ERR_359", 
					"getLongAttr, invalid number format: {0}", value);
        	}
        } else {
        	throw new EventChannelException ("BizPulse_ERR_360", 
					"getLongAttr, invalid number format: {0}", value);
        }
		
	  }


	//setter method used to set the the JMSHelper
	public void setJMSHelper(JMSHelper jhelp) {
		mhelper = jhelp;
	}

	/**
	 * Sending abstraction used by postJMSMessage, which passes its four arguments through in the
	 * same order.
	 */
	public interface JMSHelper {
		/**
		    * Posts a message to the jms destination bound in jndi
		    * @param map, message content
		    * @param jndiName, name of the resource in jndi
		    * @exception BPMOMException
		    */
		public void postJMSMessage(Map map, String jmsmap, String type, String jndiName)
			throws BPMOMException;
	}

	/**
	 * Resolves the path as a classpath resource through this class's loader, or through the system
	 * loader when the class reports a null loader; the result is null when the resource is not
	 * found.
	 */
	private InputStream getInputStream(String file) {
		InputStream is = null;
		ClassLoader loader = this.getClass().getClassLoader();

		if (loader != null)
			is = loader.getResourceAsStream(file);
		else
			is = ClassLoader.getSystemResourceAsStream(file);
		return is;
	}

    /**
     * adds a new JMS Map to the cached current list.
     * <br><br>
     * If a map with the type already exists, then
     * the old map is removed and is replaced with the new map.
     * 
     * @param type      the type of the JMS Map.
     * @param mapFilePath the resource path of the map file.
     * @throws EventChannelException if the map cannot be parsed. 
     */
    public synchronized void addJMSMapToNode(String type, String mapFilePath)
                throws EventChannelException
    {
		__bpctx.debug("JMSEventProcessor.addJMSMapToNode(): Entering method with type: " + type + " and path: " + mapFilePath);

		JMSBPEventMap aJMSBPEventMap;

		try {
			if (mapFilePath != null) {
				InputStream is = getInputStream(mapFilePath);
				try {
					aJMSBPEventMap = new JMSBPEventMapImpl(is);
				} catch (JMSBPEventMapException jbme) {
					closeQuietly(is);
					throw jbme;
				}

				try {
					is.close();
				} catch (IOException ioe) {
					__bpctx.error("BizPulse_ERR_571", "JMSEventProcessor.addJMSMapToNode ( ) : Caught IOException while calling close ( ) method on InputStream. {0}", 
		                    new Object[]{ioe.getMessage()});
				} finally {
					is = null;
					is = getInputStream(mapFilePath);
	
					mhshEventMap.put(type, aJMSBPEventMap);
	
					try {
						if (is != null)
							is.close();
					} catch (IOException e) {
						is = null;
					}
					is = null;
				}
			}

		} catch (JMSBPEventMapException jbme) {
			throw new EventChannelException(jbme);
		}
	}

    /**
     * Inserts the resource text as a new row through the mapper and closes the stream in the
     * finally block even if the insert fails; the cache is not touched.
     */
    public synchronized void addJMSMapToDB(String type, String mapFilePath)
						throws EventChannelException{
		InputStream is = getInputStream(mapFilePath);
		try {
			mJMSMapper.addMapToDB(type, is);
		} finally {
			closeQuietly(is);
		}
	}

	private void closeQuietly(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException ioe) {
			}
		}
	}
		    
    /**
     * removes a JMS Map from the cached current list.
     * <br><br>If the map is not found nothing happens.
     * 
     * @param type the type of the JMS Map.
     */
    public synchronized void removeJMSMapFromNode(String type)
		    throws EventChannelException
    {
		// Hashtable.remove returns null without error for an absent type, and throws
		// NullPointerException for a null type.
		mhshEventMap.remove(type);	
	}

    public synchronized void removeJMSMapFromDB(String type)
		    throws EventChannelException
	{
	    // Deletes every row with this type in the database; the cached entry, if any, stays in
	    // place.
	    mJMSMapper.removeMapFromDB(type);
	}

	/**
	 * Replaces the stored text for this type; the update count is not checked, so a type with no
	 * row produces no error.
	 */
	public synchronized void updateJMSMapToDB(String type, String mapFilePath)
				    throws EventChannelException{
		InputStream is = getInputStream(mapFilePath);
		try {
			mJMSMapper.updateMapToDB(type, is);
		} finally {
			closeQuietly(is);
		}
	}


    /**
     * Builds a new table mapping each cached type to its map's toString text, so changes made by
     * callers do not reach the cache.
     */
    public synchronized Hashtable getJMSMapList()
					throws EventChannelException
    {
		Hashtable elements = new Hashtable();
		Iterator itr = mhshEventMap.keySet().iterator();

		while (itr.hasNext()) 
		{
			String key = (String) itr.next();
			JMSBPEventMap aJMSBPEventMap = (JMSBPEventMap) mhshEventMap.get(key);
			elements.put(key, aJMSBPEventMap.toString());
		}

		return elements;
	}

    /**
     * Not synchronized on this processor, but Hashtable.get is itself synchronized; an unknown
     * type returns null.
     */
    public JMSBPEventMap getJMSBPEventMap(String type)
    {
		return (JMSBPEventMap) mhshEventMap.get(type);
	}

    /**
     * BPMOMException from the helper is rethrown as EventChannelException.
     */
    public void postJMSMessage( Map event, String type, String msg, String jndiName)
	throws EventChannelException
	{
		if (mhelper == null) return;

		try{
			mhelper.postJMSMessage(event, type, msg, jndiName);
		}catch(BPMOMException be){
			throw new EventChannelException(be);
		}
	}


	/**
	 * Inner (non-static) class that uses the outer locator, data source name and setSybaseParam.
	 * Its storage format depends on the vendor from the configuration rather than the locator's
	 * name: Oracle stores map text as a character stream, all others as an ASCII stream.
	 */
	private class JMSMapper {

		public final String DBTYPE_ORACLE = "oracle";
		public String msDBMSName = "";
		private Sequence mseqDestinationID;
		private Hashtable mhshMappings;

		/**
		 * Runs after the outer constructor has set mLocator; an EvalException while creating the
		 * sequence becomes DBNotAvailableException.
		 */
		public JMSMapper() throws DBNotAvailableException {
			msDBMSName = __bpctx.conf().DB_VENDOR();
			mhshMappings = new Hashtable();

			try {
				mseqDestinationID = mLocator.createSequence(__bpctx.conf().SBM_BIZPULSE_DATASOURCE_NAME(),
								"destinationID", "BIZPULSE_SEQUENCE");
			} catch(EvalException e) {
				throw new DBNotAvailableException(e);
			}
		}

		
		/**
		 * Reads the whole stream in 1000-character chunks using the platform default charset
		 * before binding it; for example, 2500 characters arrive as reads of 1000, 1000 and 500,
		 * and the next read returns -1.
		 */
		public void addMapToDB(String type, InputStream is) throws EventChannelException {
			Connection conn = null;
			PreparedStatement ps = null;

			try {
				conn = mLocator.getDBConnection(msBPDataSourceName);
				setSybaseParam(conn);

				ps = conn.prepareStatement("INSERT INTO BIZPULSE_JMS_MAPS (TYPE, MAPPER) VALUES (?, ?)");
				ps.setString(1, type);

				BufferedReader br = new BufferedReader(new InputStreamReader(is));

				StringBuffer sbuf = new StringBuffer();
				char[] cbuf = new char[1000];
				int cbuf_length = br.read(cbuf, 0, cbuf.length);

				while (cbuf_length != -1) {
					sbuf.append(String.copyValueOf(cbuf, 0, cbuf_length));
					cbuf_length = br.read(cbuf, 0, cbuf.length);
				}

				String theString = sbuf.toString();

				try {
					// For Oracle the length passed is the count of characters; otherwise the text
					// is encoded with the default charset and the length is the byte count, which
					// exceeds the character count when non-ASCII characters encode to several
					// bytes.
					if (msDBMSName.equals(DBTYPE_ORACLE)) {
						ps.setCharacterStream(2, new StringReader(theString), theString.length());
					} else {
						byte[] bArray = theString.getBytes();
						ps.setAsciiStream(2, new ByteArrayInputStream(bArray), bArray.length);
					}
				} catch (SQLException se) {
					throw se;
				}

				ps.executeUpdate();
			} catch (SQLException e) {
				throw new EventChannelException(e);
			} catch (IOException ioe) {
				throw new EventChannelException(ioe);
			} catch(LogException ee) {
				throw new EventChannelException(ee);
			} finally {
				SBMDAOService.clean(null,ps,conn);
			}
		}
    
		public void removeMapFromDB(String type) throws EventChannelException {
			Connection conn = null;
			PreparedStatement ps = null;

			try {
				conn = mLocator.getDBConnection(msBPDataSourceName);
				setSybaseParam(conn);

				// Removes all rows with this type.
				ps = conn.prepareStatement("DELETE FROM BIZPULSE_JMS_MAPS WHERE TYPE=?");
				ps.setString(1, type);
				ps.executeUpdate();
			} catch (SQLException e) {
				throw new EventChannelException(e);
			} catch(LogException ee) {
				throw new EventChannelException(ee);
			} finally {
				SBMDAOService.clean(null,ps,conn);
			}
		}

		
		public void updateMapToDB(String type, InputStream is) throws EventChannelException {
			Connection conn = null;
			PreparedStatement ps = null;

			try {
				conn = mLocator.getDBConnection(msBPDataSourceName);
				setSybaseParam(conn);

				// The MAPPER value is parameter 1 and TYPE is parameter 2, matching the
				// placeholder order in this statement.
				ps = conn.prepareStatement("UPDATE BIZPULSE_JMS_MAPS SET MAPPER=? WHERE TYPE=?");
				ps.setString(2, type);

				BufferedReader br = new BufferedReader(new InputStreamReader(is));

				StringBuffer sbuf = new StringBuffer();
				char[] cbuf = new char[1000];
				int cbuf_length = br.read(cbuf, 0, cbuf.length);

				while (cbuf_length != -1) {
					sbuf.append(String.copyValueOf(cbuf, 0, cbuf_length));
					cbuf_length = br.read(cbuf, 0, cbuf.length);
				}

				String theString = sbuf.toString();

				try {
					if (false) {
						throw new IOException();
					}
					else if (msDBMSName.equals(DBTYPE_ORACLE)) {
						ps.setCharacterStream(1, new StringReader(theString), theString.length());
					} else {
						byte[] bArray = theString.getBytes();
						ps.setAsciiStream(1, new ByteArrayInputStream(bArray), bArray.length);
					}
				} catch (IOException ioe) {
					throw ioe;
				}

				ps.executeUpdate();
			} catch (IOException ioe) {
				throw new EventChannelException(ioe);
			} catch (SQLException e) {
				throw new EventChannelException(e);
			} catch(LogException ee) {
				throw new EventChannelException(ee);
			} finally {
				SBMDAOService.clean(null,ps,conn);
			}
		}

		/**
		* recover JMSBPEventMapImpl Xml strings from the Database
		*/
		public Hashtable recoverMapsFromDB() throws EventChannelException {
			// Returns one entry per row keyed by TYPE; when two rows share a type, the later row
			// read replaces the earlier one.
			Connection conn = null;
			PreparedStatement ps = null;
			ResultSet rs = null;

			try {
				Hashtable elements = new Hashtable();
				conn = mLocator.getDBConnection(msBPDataSourceName);
				setSybaseParam(conn);

				ps = conn.prepareStatement("SELECT TYPE, MAPPER FROM BIZPULSE_JMS_MAPS");
				rs = ps.executeQuery();

				while (rs.next()) {
					String key = rs.getString(1);

					String theString = "";

					// Oracle reads the column as a string; other vendors read the ASCII stream one
					// character at a time.
					if (DBTYPE_ORACLE.equals(msDBMSName)) {
						theString = rs.getString(2);
					} else {
						InputStream is = rs.getAsciiStream(2);

						BufferedReader br = new BufferedReader(new InputStreamReader(is));

						StringBuffer sbuf = new StringBuffer();
						int ch = 0;

						// Reading stops at end of stream (-1) and also at the first character with
						// value zero, because the test is greater than zero.
						while ((ch = br.read()) > 0) {
							sbuf.append((char) ch);
						}

						theString = sbuf.toString();
					}

					elements.put(key, theString);
				}

				return elements;
			} catch (IOException ioe) {
				throw new EventChannelException(ioe);
			} catch (SQLException e) {
				throw new EventChannelException(e);
			} catch(LogException ee) {
				throw new EventChannelException(ee);
			} finally {
				SBMDAOService.clean(rs,ps,conn);
			}
		}

		private long createDestinationId() throws EventChannelException {
		    long id = -1L;
		    try{
			    id = mseqDestinationID.getNextNumber();
			}catch(Exception e){
				throw new EventChannelException("BizPulse_ERR_365", "createDestinationId, {0}", e.getMessage());
			}

			return id;
		}

	}


	/**
	 * Failure type for map parsing and storage; each constructor maps its cause to a fixed error
	 * code and keeps only the cause's message text.
	 */
	public static class JMSBPEventMapException extends LogException {
		public JMSBPEventMapException(String code, String msg) {
			super(code, msg);
		}

		public JMSBPEventMapException(String code, String msg, Object arg) {
			super(code, msg, arg);
		}

		public JMSBPEventMapException(SQLException sqle) {
			super("BizPulse_ERR_366", "SQLException: {0}", sqle.getMessage());
		}

		public JMSBPEventMapException(ParserConfigurationException pce) {
			super("BizPulse_ERR_367", "ParserConfigurationException: {0}", pce.getMessage());
		}

		public JMSBPEventMapException(SAXException spe) {
			super("BizPulse_ERR_368", "SAXException: {0}", spe.getMessage());
		}

		public JMSBPEventMapException(IOException ioe) {
			super("BizPulse_ERR_369", "IOException: {0}", ioe.getMessage());
		}

		public JMSBPEventMapException(LogException ee) {
			super(ee);
		}

	}

	/**
	 * Wraps JNDI and JMS failures so JMSHelper callers deal with one checked exception type.
	 */
	public static class BPMOMException extends LogException{

		public BPMOMException(NamingException te){
			super("BizPulse_ERR_371", "NamingException: {0}", te.getMessage());
		}

		public BPMOMException(JMSException te){
			super("BizPulse_ERR_372", "JMSException: {0}", te.getMessage());
		}
		
	}

	/**
	 * Sends a new HashMap built from the event, and passes the fourth argument as the first
	 * argument of BPJMSFactory.sendMessage; both JMS and naming failures become BPMOMException.
	 */
	public static class JMSHelperImpl implements JMSHelper {

		//implementation of the JMSHelper interface that sends the message to the jms service
		public void postJMSMessage(Map event, String type, String msg, String jmsmap)
			throws BPMOMException {
			try {
				BPJMSFactory.sendMessage(jmsmap, 1, type, new HashMap(event));
			} catch (JMSException te) {
				throw new BPMOMException(te);
			} catch (NamingException ne) {
				throw new BPMOMException(ne);
			}
		}

	}

	/**
	 * One named property of a map with an integer type code.
	 */
	public interface JMSBPEventMapProperty {
		String getName();

		int getType();

		String toString();
	}

	/**
	 * Parsed form of one map: a type property, a value property and further properties; toString
	 * supplies the text that getJMSMapList returns for each type.
	 */
	public interface JMSBPEventMap {
		int CONST = 0;
		int STRING = 1;
		int SHORT = 2;
		int INT = 3;
		int LONG = 4;
		int FLOAT = 5;
		int DOUBLE = 6;

		JMSBPEventMapProperty getTypeProperty();

		JMSBPEventMapProperty getValueProperty();

		Collection getProperties();

		String toString();
	}

	public static boolean stopLoop;
}
