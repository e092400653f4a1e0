/*
 * Reads rows from a database event table in EVENT_ID order and hands them out one at a time as an
 * EventChannel. The constructor builds the gap and count SQL and seeds last_event_id from the
 * event counter table. Each readEventFromDB call runs getEvents, which asks gapTest and hasNoGap
 * for an upper bound with no missing IDs, loads that range through the filter query into the
 * shared EventQueue, and then pulls one event from the queue. When the rows read end short of that
 * bound, a BPDummyEvent carrying the bound is queued so the position still advances. Database
 * failures go through databasePolicy, which always ends in an EventChannelException or a
 * DBEventChannelException.
 */
package com.pelvinor.ejb.bizpulse.util;

import com.pelvinor.ejb.bizpulse.util.BPEJBResource.EJBServiceLocator;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime.DBEventChannelException;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime.EventChannel;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime.EventChannelException;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime.EventFilterGenerator;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime.RAppMgr;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.util.EventQueue;
import com.pelvinor.sbm.bizpulse.engine.db.EventMapper;
import com.pelvinor.sbm.bizpulse.intf.BPCommonEvent;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;
import com.pelvinor.sbm.util.SBMDAOService;
import com.pelvinor.sbm.util.SBMDatabase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class BPEJBDBEventChannel implements EventChannel {

    /**
     * Time passed to Thread.sleep, in milliseconds, between gap retries in gapTest.
     */
    private long GAP_RETRY_INTERVAL = __bpctx.conf().DBA_SLEEP_TIME();
    /**
     * Number of hasNoGap passes gapTest makes before it accepts a gap; gapTest throws if this is
     * not positive.
     */
    private long MAX_GAP_RETRY = __bpctx.conf().DBA_MAX_GAP_RETRY();

    protected EventFilterGenerator filterGen;
    protected RAppMgr appMgr;

    protected EJBServiceLocator locator = null;

    /**
     * Buffer that getEvents fills through appendEvent and that readEvent drains one event at a
     * time.
     */
    private EventQueue eventQueue;
    /**
     * EVENT_ID after which the next getEvents range starts; it is seeded from the counter table
     * and moved on every queued event, dummies included.
     */
    private long last_event_id;
    /**
     * Position of the event readEvent last returned: its own EVENT_ID, or the range bound carried
     * by a dummy; it stays -1 until the first read.
     */
    private long current_event_id =  -1;
    private boolean is_current_dummy = false;

    protected  String EventTable;
    private  String BizPulseEventCounter;
    private String vendor = "";


    /**
     * Width of the EVENT_ID window checked per pass; getEvents widens it when the next existing
     * event lies beyond the window.
     */
    private int eventBatchSize;

    // prepared statement SQL
    private String gapStatement;
    /**
     * Both are built once by init: gapStatement returns MIN, MAX and COUNT of EVENT_ID in (?, ?],
     * and countEventStatement counts IDs above ?.
     */
    private String countEventStatement;


    public BPEJBDBEventChannel(EventFilterGenerator filterGen, EJBServiceLocator locator)
                                throws EventChannelException
    {
        this.filterGen = filterGen;
        this.locator = locator;
        this.eventQueue = new EventQueue();
        this.eventBatchSize = __bpctx.conf().DBA_BATCH_SIZE();

        this.EventTable = __bpctx.conf().DB_BIZEVENT();
        this.BizPulseEventCounter = __bpctx.conf().DB_BIZPULSE_EVENT_COUNTER();

        vendor = locator.getDatabaseName();

        // init has to run before any query, because hasNoGap and hasNoEvent use the statements it
        // builds, and it needs vendor, set just above, for the DB2 check in setUseUR.
        init();

        // start reading after the last processed event
        last_event_id = getLastProcessedEventId();

    }

    /**
     * Resolves the configured data source name through the locator and opens a normal connection;
     * only init uses it, and every read goes through get_readonly_conn.
     */
    public Connection get_conn() throws BSValue.EvalException {
        String dsName = locator.getProperty(__bpctx.conf().SBM_BIZPULSE_DATASOURCE_NAME());

        return locator.getDBConnection(dsName);
    }

    private Connection get_readonly_conn() throws BSValue.EvalException {
        String dsName = locator.getProperty(__bpctx.conf().SBM_BIZPULSE_DATASOURCE_NAME());
        return locator.getReadOnlyDBConnection(dsName);
    }

    public void stop() {
    }
    
    public boolean is_halt() { return false; }
    public void set_halt(boolean bool) { }

    public void closeAll() throws SQLException {
        locator = null;
    }

    /**
     * Initialize the channel: sets Sybase session options and builds the
     * gap and count statements.
     */
    private void init() throws EventChannelException {
        Connection conn = null;
        Statement stmt = null;
        try {
            String strDBName = this.locator.getDatabaseName();
            // Only on Sybase are quoted identifiers switched on and TEXTSIZE raised to the largest
            // int, so long text values are not cut short.
            if (strDBName.equalsIgnoreCase("sybase")) {
                conn = get_conn();
                stmt = conn.createStatement();
                String setOption = "SET QUOTED_IDENTIFIER ON";
                stmt.execute(setOption);
                setOption = "SET TEXTSIZE 2147483647";
                stmt.execute(setOption);
            }

            StringBuffer buf = new StringBuffer(512);
            buf.append("SELECT MIN(EVENT_ID), MAX(EVENT_ID), COUNT(*) FROM " + EventTable + " ");

            // Hints are added at two points in each statement: after the table name, and after the
            // WHERE clause.
            __bpctx.db_hints().addReadpastHint(buf);

            buf.append(" WHERE EVENT_ID > ? and EVENT_ID <= ?");
            SBMDatabase.addReadPastHintOpenEdge(buf);
            gapStatement = buf.toString();

            StringBuffer buf2 = new StringBuffer(512);
            buf2.append("SELECT COUNT(*) FROM " + EventTable + " ");

            __bpctx.db_hints().addReadpastHint(buf2);

            buf2.append(" WHERE EVENT_ID > ?");
            SBMDatabase.addReadPastHintOpenEdge(buf2);
            // Only the count statement goes through setUseUR, so on DB2 with DB_COUNT_UNCOMMITED
            // on, hasNoEvent may also count rows that are not yet committed.
            countEventStatement = setUseUR(buf2, true);
        }
        catch (SQLException ex) {
            // databasePolicy always throws, so any failure here aborts construction of the
            // channel.
            databasePolicy(ex);
        } catch (BSValue.EvalException ex) {
             databasePolicy(ex);
        } finally {
            SBMDAOService.clean(null, stmt, conn);
        }
    }

     /* reads events from database */
    public BPEvent readEventFromDB() throws EventChannelException {
        // Each call first queues the next range after last_event_id and then returns the head of
        // the queue, or null if nothing was queued.
        getEvents();
        return readEvent();
    }

    /** read a following event. null if no event is found. */
    public BPEvent readEvent() throws EventChannelException {
        // no more event in the queue
        if (eventQueue.getQueueSize() == 0)
            return null;

        // The queue only ever receives a BPCommonEvent or a BPDummyEvent, both through
        // appendEvent, so the cast in the else branch holds.
        BPEvent event = eventQueue.pullEvent();

        if(event instanceof BPCommonEvent) {
            current_event_id =  ((BPCommonEvent)event).getEventId();
            is_current_dummy = false;
        }else {
            current_event_id =  ((BPDummyEvent)event).getLastEventId();
            is_current_dummy = true;
        }
        return event;

    }

    /**
     * Get event id of the most recently read event.
     */
    public long get_current_event_id() {
        return current_event_id;
    }
     // whether the most recently read event is a dummy event
    public boolean is_current_dummy() {
        return is_current_dummy;
    }

    /**
     * Runs the filter query from filterGen with start_id and end_id bound to its two parameters,
     * and queues one BPCommonEvent per row. It returns the EVENT_ID of the last row read, or -1 if
     * no row came back; getEvents compares that value with the bound to decide whether a dummy is
     * needed.
     */
    private long readEvent(long start_id, long end_id)
       throws EventChannelException {
        long last_id = -1;

        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            conn = get_readonly_conn();
            String query = filterGen.createFilter();
            pstmt = conn.prepareStatement(query);
            if (__bpctx.conf().FILTER_TRACE()) {
                try {
                    __bpctx.debug(">> event filter: " + substParamQuery(query,start_id,end_id));
                } catch (Exception ex) {
                    throw ex;
                }
            }
            pstmt.setLong(1, start_id);
            pstmt.setLong(2, end_id);

            rs = pstmt.executeQuery();
            while(rs.next()){
                last_id = rs.getLong("EVENT_ID");

                String type = rs.getString("TYPE");
                String value = rs.getString("VALUE");
                // CREATE_DATE is read as milliseconds for new Date, and EventMapper decodes the
                // CONTEXT_OBJ bytes into the event's context Hashtable.
                long creationTime = rs.getLong("CREATE_DATE");
                Hashtable eventContext = EventMapper.getEventContext(rs.getBytes("CONTEXT_OBJ"));
                Date creationDate = new Date(creationTime);

                BPEvent eventObj = new BPCommonEvent(last_id, type, value, creationDate, eventContext);

                // Each row moves last_event_id as soon as it is queued, so a failure partway
                // through leaves the position after the last queued row.
                appendEvent(eventObj, last_id);
            }
        } catch (Exception ex) {
            databasePolicy(ex);
        } finally {
           SBMDAOService.clean(rs, pstmt, conn);
        }
        return last_id;
    }

    /** handle appending event */
    private void appendEvent(BPEvent event, long last_id) throws EventChannelException{
      // Sole writer of last_event_id after construction; because the queue and the position move
      // together, the next getEvents starts right after the last queued event.
      this.last_event_id = last_id;
      eventQueue.appendEvent(event);
    }

    /**
     * Get min, max or count event id since start_id
     * Can only used for "MIN", "MAX" or "COUNT"
     */
    private long get_event_id(String minMaxCount, long start_id)
        throws EventChannelException {

        // Holds whichever aggregate was asked for. It stays 0 if no row comes back, and getLong
        // also returns 0 for SQL NULL, which MIN gives over an empty range; getEvents reads 0 as
        // "no later event".
        long max = 0;

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;

        try {
            conn = get_readonly_conn();
            
            StringBuffer buf = new StringBuffer(512);
            buf.append("SELECT " + minMaxCount + "(EVENT_ID) FROM " + EventTable + " ");
            
            __bpctx.db_hints().addReadpastHint(buf);
            
            buf.append(" WHERE EVENT_ID > ?");
            SBMDatabase.addReadPastHintOpenEdge(buf);
            stmt = conn.prepareStatement(buf.toString());
            ((PreparedStatement)stmt).setLong(1,start_id);
            rs = ((PreparedStatement)stmt).executeQuery();

            while (rs.next()) {
              max = rs.getLong(1);
            }

        } catch (SQLException ex) {
          databasePolicy(ex);
        } catch (BSValue.EvalException ex) {
          databasePolicy(ex);
        } finally {
          SBMDAOService.clean(rs, stmt, conn);
        }

        return max;
    }

    /**
     * Test if there is no event since last_id.
     */
   private boolean hasNoEvent(long last_id)
	   throws EventChannelException {

     // A count of 0 means no row above last_id was visible; hasNoGap uses this to tell an empty
     // tail of the table from a hole.
     long count = 0;

     Connection conn = null;
     Statement stmt = null;
     ResultSet rs = null;
     try {
       conn = get_readonly_conn();

         stmt = conn.prepareStatement(countEventStatement);
         ((PreparedStatement)stmt).setLong(1,last_id);

         rs = ((PreparedStatement)stmt).executeQuery();
         while(rs.next()) {
           count = rs.getLong(1);
         }
     } catch (SQLException ex) {
       databasePolicy(ex);
     } catch (BSValue.EvalException ex) {
       databasePolicy(ex);
     }finally {
       SBMDAOService.clean(rs, stmt, conn);
     }
     return (count == 0);
   }

    /**
     * Test if there exist a gap between start_id and end_id.
     * Returns end_id if all events in (start_id, end_id] are present;
     * max if the events from start_id + 1 to max are contiguous and none
     * follow end_id; start_id if there are no events after start_id;
     * null if the range is empty but later events exist; otherwise -max.
     */
    private Long hasNoGap(long start_id, long end_id)
        throws EventChannelException {
      long min = 0;
      long max = 0;
      long count = 0;

      Connection conn = null;
      Statement stmt = null;
      ResultSet rs = null;

      try {
          conn = get_readonly_conn();
          stmt = conn.prepareStatement(gapStatement);

          int index = 1;
          ((PreparedStatement)stmt).setLong(index++, start_id);
          ((PreparedStatement)stmt).setLong(index++, end_id);

          rs = ((PreparedStatement)stmt).executeQuery();

          // The aggregate query returns one row; when no rows match, MIN and MAX are NULL and read
          // as 0, and the count is 0.
          while (rs.next()) {
        	  // this should only got tested for once
        	  min = rs.getLong(1);
        	  max = rs.getLong(2);
        	  count = rs.getLong(3);
          }

          // Example with start_id 100 and end_id 110: no rows in (100,110] and none after 110
          // gives 100, so nothing is read; no rows in the range but some after it gives null, and
          // gapTest treats that as a gap.
          if (count == 0)
        	  return hasNoEvent(end_id)? new Long(start_id) : null;

          // if number of events between (start_id, end_id] and equals to
          // end_id - start_id, we know there is no EE gap in between;
          if (count == end_id - start_id)
              return new Long(end_id);

          // if there is no event after end_id, and max - min + 1 = count,
          //    return max --> set start= max during next iteration.
          if (hasNoEvent(end_id) &&
                (start_id + 1 == min) && count == max - min +1) {
              // Example, start 100 and end 110: rows 101 to 105 with nothing after 110 give min
              // 101, max 105 and count 5, so 105 is returned. Rows 101 to 110 would give count 10
              // and return 110 through the check above.
              return new Long(max);
          }

      } catch (SQLException ex) {
    	  databasePolicy(ex);
      } catch (BSValue.EvalException ex) {
          databasePolicy(ex);
      } finally {
          SBMDAOService.clean(rs, stmt, conn);
      }

      // Every other case, such as rows 101, 102 and 105 in (100,110], returns -105: count 3 does
      // not match max - min + 1 = 5, and gapTest reads the negative value as a gap.
      return new Long(-max);
    }

    /**
     * Test if there is any gap between two events based on EVENT_ID
     * @param start_id EVENT_ID from which to start looking for events
     * @param end_id EVENT_ID of last event to consider
     * @return fixed version of start_id
     */
    private long gapTest(long start_id, long end_id)
        throws SQLException, EventChannelException
    {
        // Each pass asks hasNoGap again. A non-negative answer is accepted at once, with a warning
        // if retries were needed. A null or negative answer is a gap: the first pass warns, the
        // last pass warns and returns last_id, and the passes in between sleep before trying
        // again.
        for (long i=0; i < MAX_GAP_RETRY; i++) {
            Long result = hasNoGap(start_id, end_id);
            // Fallback bound if the gap never closes: start_id when hasNoGap returned null, so
            // nothing is read, or the range's max when it returned -max.
            long last_id = start_id;

            if (result != null) {
                long value = result.longValue();
                if (value >= 0) {
      	            if (i > 0) {
      	            	__bpctx.warn("BizPulse_WARN_2036",
  	                      "The event gap between: START_ID: {0}, "+
  	                      "LAST_ID: {1}, END_ID: {2} has been filled in {3} retries",
  	                      new Object[] {""+start_id, ""+value, ""+end_id, ""+i+""});
      	            }
      	            return value;
                }
                // Recovers max from the negative encoding, e.g. -105 becomes 105.
                last_id = -value;
            }
            if (i == 0) {
      	        __bpctx.warn("BizPulse_WARN_2028", "There is a event gap between: "+
  	                  "START_ID: {0}, LAST_ID: {1}, END_ID: {2}. BizPulse will retry "+
                      "{3} times",
  	                  new Object[]{"" + start_id,"" + last_id, "" + end_id, "" + MAX_GAP_RETRY});
            }
            // With MAX_GAP_RETRY 3, passes 0 and 1 sleep and retry, and pass 2 gives up and
            // returns last_id, accepting the gap.
            if (i == MAX_GAP_RETRY - 1) {
      	        __bpctx.warn("BizPulse_WARN_2029",
                          "There was a event gap between: START_ID: {0}, LAST_ID: {1}, "+
                          "END_ID: {2} which could not have been filled by retry: {3}",
                          new Object[] {""+start_id, ""+last_id, ""+end_id, ""+MAX_GAP_RETRY});
               return last_id;
            }

            // An interrupt during the wait ends the retries with an EventChannelException instead
            // of going on to the next pass.
            try { Thread.sleep(GAP_RETRY_INTERVAL); } catch (InterruptedException ie) {
         	   throw new EventChannelException("BizPulse_ERR_354",
         	  		"gapTest, InterruptedException, {0}", ie.getMessage());
       	    }
        }

        // only reached when MAX_GAP_RETRY is not positive
        throw new EventChannelException("BizPulse_ERR_355",
      		"gapTest, MAX_GAP_RETRY must be bigger than 0: {0}",
      		new Long(MAX_GAP_RETRY));
    }
    
    /* for debugging or tracing: substitute parameter mark '?' with real parameters */
    private static String substParamQuery(String query, long start_id, long end_id) {
    	// Replaces only the first two '?' marks; if either is missing, the query comes back
    	// unchanged. Example: "a > ? and a <= ?" with 5 and 9 becomes "a > 5 and a <= 9".
    	int ix = query.indexOf('?');
    	if (ix < 0)
    		return query;
    	String qx = query.substring(0, ix) + start_id;
    	int ix2 = query.indexOf('?', ix+1);
    	if (ix2 < 0)
    		return query;
    	qx += query.substring(ix+1, ix2)+end_id + query.substring(ix2+1);
    	return qx;
    }
    
    /**
     * Chooses the next range after last_event_id and queues it. gapTest supplies the bound. If the
     * bound equals start_id, nothing usable lies in the window, so the next existing EVENT_ID is
     * looked up and the window is widened to reach it plus one normal batch. If no later ID
     * exists, nothing is queued.
     */
    private void getEvents() throws EventChannelException {
      try {        
        long batch_size = eventBatchSize;

        while (true) {
          long start_id = this.last_event_id;
          long initial_last_id = 0;
          long end_id = start_id + batch_size;

          initial_last_id = gapTest(start_id, end_id);

          if (__bpctx.conf().DEBUG()) {
            __bpctx.debug("START_ID: " + start_id + " END_ID: " + end_id +
                                " LAST_ID: " + initial_last_id);
          }

          if (start_id == initial_last_id) {
            // there could be a gap, or simple all max event ids
            // are smaller than start_id
            long next_min_event_id = get_event_id("MIN", initial_last_id);
            if (next_min_event_id != 0) {
              // Example: start 100, batch size 50 and next ID 500 give batch_size 450, so the next
              // pass checks (100, 550].
              batch_size = next_min_event_id - start_id + this.eventBatchSize;
              if (__bpctx.conf().DEBUG()) {
                __bpctx.debug( "next_min_event_id: " + next_min_event_id
                                   + " BATCH_SIZE: " + batch_size);
              }
              continue;
            }
            return;
          }
          // last_id is -1 when the query returned no rows for (start_id, initial_last_id].
          long last_id = readEvent(start_id, initial_last_id);

          // a dummy event marks the end of the range when its last event was not read
          if (last_id != initial_last_id) {
          	// The dummy moves last_event_id to initial_last_id, so the next call does not read
          	// this range again, and readEvent reports that bound as the current position.
          	appendEvent(new BPDummyEvent(initial_last_id), initial_last_id);
          }

          // Only the widened-window case loops; every other path ends after one range.
          return;
        }
      } catch (Exception ex) {
          // Every failure, including the EventChannelExceptions from gapTest, is passed to
          // databasePolicy, so callers receive a newly built exception rather than the original.
          databasePolicy(ex);
      }
    }


    /** statement-based design */
    private long getLastProcessedEventId_stmt() throws EventChannelException {
        // Stays -1 if the counter table has no row, so reading then starts after -1; with several
        // rows, the last one read wins.
        long lastProcessedEventId = -1;

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;

        try {
            conn = get_readonly_conn();
            stmt = conn.createStatement();
            rs = stmt.executeQuery("SELECT LAST_EVENT_ID FROM "
                                   + BizPulseEventCounter);
            while(rs.next())
                lastProcessedEventId = rs.getLong(1);
        } catch (SQLException ex) {
            databasePolicy(ex);
        } catch (BSValue.EvalException ex) {
            databasePolicy(ex);
        } finally {
            SBMDAOService.clean(rs, stmt, conn);
        }
        return lastProcessedEventId;
    }

    /**
     * Returns the last_event_id value from the event counter table,
     * indicating the highest event ID that has been processed.
     */
    public long getLastProcessedEventId() throws EventChannelException{
        return getLastProcessedEventId_stmt();
    }


    /**
     * Check if it is possible to connect to the bizpulse database
     **/
    
    public boolean testJDBCConnection() {
        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        
        // Success means only that a read-only connection opened and the query ran; the rows are
        // not examined.
        boolean ret = true;
        try {
          conn = get_readonly_conn();
          stmt = conn.createStatement();
          rs = stmt.executeQuery("SELECT * "
                       + " FROM "
                       +"BIZPULSEEVENTCOUNTER");
        } catch (SQLException ex) {
            ret = false;
        } catch (BSValue.EvalException ex) {
            ret = false;
        } finally {
            SBMDAOService.clean(rs, stmt, conn);
        }
        return ret;
    }

    /**
     * Reports the database as down whenever the probe query fails, whatever the cause.
     */
    public boolean is_db_down() {
        return !testJDBCConnection();
    }

    /**
     * Always throws. If the database cannot be reached, or the exception is an
     * SQLException, a DBEventChannelException is thrown; otherwise an
     * EventChannelException.
     */
    private void databasePolicy(Exception ex) throws EventChannelException {
        // The database is probed first, so every failure costs one more connection attempt. The
        // probe result, and not only the exception type, decides whether callers see a
        // DBEventChannelException.
        try {
            if (testJDBCConnection()) {
                if (ex instanceof SQLException) {
                    __bpctx.debug("databasePolicy, connection succeed but there " +
                                  "is db problem: SQLException: "+ ex);
                    throw new DBEventChannelException("BizPulse_ERR_356",
                            "databasePolicy, db problem: {0}",ex.getMessage());
                }
                __bpctx.debug("databasePolicy, connection succeed but there " +
                                  "is none db problem: exception: "+ex.getClass()
                                  +", message: "+ex.getMessage());
                    throw new EventChannelException("BizPulse_ERR_356",
                            "databasePolicy, db problem: {0}",ex.getMessage());
            }else {
                __bpctx.debug("database policy of BPEJBDBEventChannel "
                              + "throwing DBEventChannelException: exception: "
                              +ex.getClass()+", message: "+ex.getMessage());
                throw new DBEventChannelException("BizPulse_ERR_357",
                                "databasePolicy, EventChannel cannot establish connection "
                                + "to the database. {0}",ex.getMessage());
            }
        } catch (EventChannelException ece) {
                throw ece;
        }

    }


    protected void reestablishConnection() throws EventChannelException {
    }


    /**
     * Placeholder event that carries only a range bound: empty type and value, no attributes, and
     * the time the object was created. readEvent exposes its bound through get_current_event_id
     * and flags it through is_current_dummy.
     */
    private static class BPDummyEvent implements BPEvent
    {
	private long last_event_id;
	private final Date date = new Date();

	public BPDummyEvent(long last_event_id)
	{
	    this.last_event_id = last_event_id;
	}
	public long getLastEventId() { return last_event_id; }
	public String getType()   { return ""; }
	public String getValue()   { return ""; }
	public Date getDate()   { return date; }
	public Object get(String x) { return null; }
	public Iterator attributes() { return new Vector().iterator(); }
	public String toString() { return "BPDummyEvent(last_event_id: "+last_event_id+")"; }
    }

   // Adds the read-uncommitted hint for DB2 when counting uncommitted events is enabled.
    String setUseUR(StringBuffer buffer, boolean isCountUncommitted) {

      // The vendor match ignores case, and the vendor name comes from the locator in the
      // constructor; when any of the three conditions fails, the buffer text is returned
      // unchanged.
      if (isCountUncommitted && "ibmdb2".equalsIgnoreCase(vendor) &&
          __bpctx.conf().DB_COUNT_UNCOMMITED()) {
          __bpctx.db_hints().addReadUncommittedHint(buffer);
      }

      return buffer.toString();
    }

}
