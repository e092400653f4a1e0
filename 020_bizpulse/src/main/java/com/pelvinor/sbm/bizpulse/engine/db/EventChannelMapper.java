/*
 * Records business events as rows of an event table and reports how far the evaluation engine has
 * got through them, by comparing the table's highest or lowest EVENT_ID with the LAST_EVENT_ID
 * kept in BIZPULSEEVENTCOUNTER. The constructor calls restoreConnection, which prepares every
 * statement, so the statements exist before any other method runs. postEvent(type, value, date,
 * context) and postJMSMessage only queue a command with the mapper manager, and that command later
 * calls executePostEvent or executePostJMSMessage; postEvent(BPEvent) writes at once. The same
 * connection also reads process-template name/id maps. While the mapper is inactive, every public
 * method except postEvent(BPEvent) and executePostJMSMessage returns early, a zero count or an
 * empty map.
 */
package com.pelvinor.sbm.bizpulse.engine.db;

import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.engine.runtime.EventAdapter;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;
import com.pelvinor.sbm.bizpulse.xml.XMLFactory;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.SBMDatabase;

import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class EventChannelMapper extends Mapper
{
    /**
     * Prepared by restoreConnection; each stays null while the mapper is inactive.
     */
    private BPPreparedStatement insert_event = null;
    private BPPreparedStatement set_last_processed_event_id = null;
    private BPPreparedStatement fetch_last_processed_event_id = null;
    private BPPreparedStatement fetch_max_event_id_1 = null;
    private BPPreparedStatement fetch_min_event_id_1 = null;
    private BPPreparedStatement fetch_pt_name_id_map = null;
    private BPPreparedStatement fetch_app_pt_name_id_map = null;

    /**
     * Event table name read from configuration in the constructor, before restoreConnection builds
     * SQL with it.
     */
    private String EventTable;

    /** event contexts of this size or larger are written as a stream */
    final private int BLOCKSIZE = 2000;
    
    /**
     * Receives queued JMS messages; stays null when the constructor returns early for an inactive
     * mapper, and executePostJMSMessage then throws ERR_227.
     */
    protected BSRuntime.JMSEventHandler jmsEventHandler;

    /**
     * Database vendor code that restoreConnection uses to choose the shape of the INSERT
     * statement.
     */
    private int vendor;

    /**
     * With no handler given, a DummyJMSEventHandler is installed, which turns each JMS message
     * into an event row of this same mapper.
     */
    public EventChannelMapper(MapperMgr mgr, BSRuntime.JMSEventHandler handler) throws BSValue.EvalException {
        super(mgr);
        if (!is_active() ) return;
        
        try {
            EventTable = __bpctx.conf().DB_BIZEVENT();

            vendor = get_vendor_type();
            if (handler == null)
                handler = new DummyJMSEventHandler(this);

        } catch (BSValue.EvalException e) {throw e;}

        try {
            jmsEventHandler = handler;
            // Statements are prepared before registration, so the single registered channel can
            // post at once; a second instance fails registration and throws ERR_226.
            restoreConnection();

            //
            // Ensure there is only one Event Channel
            //
            if(!EventAdapter.setEventChannel(this))
                throw new BSValue.DBError("BizPulse_ERR_226","EventChannelMapper, eventChanel is already set");
        } catch (BSValue.EvalException e) {throw e;}
    }

    /**
     * Builds all prepared statements from scratch, so it can be called again to replace them.
     */
    public void restoreConnection() {
        if(!is_active() ) return;

        String insertStmt_postEvents = "";

        // The three branches differ only in how EVENT_ID is filled: codes 2 and 3 insert seven
        // values after the row-lock hint, code 1 names the seven non-id columns, and codes 0 and 4
        // take the id from a sequence's NEXTVAL.
        if (vendor == 2 || vendor == 3) {
            StringBuffer buf = new StringBuffer(512);
            buf.append("INSERT INTO " + EventTable + " ");
             __bpctx.db_hints().addRowlockHint(buf);
            buf.append(" VALUES (?, ?, ?, ?, ?, ?, ?) ");
            insertStmt_postEvents = buf.toString();
        } else if (vendor == 1) {
            insertStmt_postEvents = "INSERT INTO " + EventTable + " (TYPE, VALUE, CREATE_DATE, CONTEXT_OBJ, PROCESS_INSTANCE_ID, PROCESS_TEMPLATE_ID, WORKSTEP_ID) VALUES (?, ?, ?, ?, ?, ?, ?) ";
        } else if (vendor == 0 || vendor == 4) {
            insertStmt_postEvents = "INSERT INTO " + EventTable + " VALUES (" +
                DBService.getSequenceName("EVENT_ID_SEQ") + ".NEXTVAL, ?, ?, ?, ?, ?, ?, ?) ";
        }
        // Placeholder order is TYPE, VALUE, CREATE_DATE, CONTEXT_OBJ, PROCESS_INSTANCE_ID,
        // PROCESS_TEMPLATE_ID, WORKSTEP_ID; executePostEvent fills vals in exactly this order.
        insert_event = prepare(insertStmt_postEvents);

        /*
         * keep track of the events processed by the inference engine
         */ 
        set_last_processed_event_id = prepare("UPDATE BIZPULSEEVENTCOUNTER SET LAST_EVENT_ID = ? , LAST_UPDATE_DATE = ?");
        // Reads a single counter row; the projection keeps the last row it sees.
        fetch_last_processed_event_id = prepare("SELECT LAST_EVENT_ID FROM BIZPULSEEVENTCOUNTER");
        
        StringBuffer buf1 = new StringBuffer(512);
        buf1.append("SELECT MAX(EVENT_ID) FROM " + EventTable + " ");
        __bpctx.db_hints().addReadpastHint(buf1);
    	// MAX and MIN queries get read-past hints, so they do not wait on rows locked by writers.
    	SBMDatabase.addReadPastHintOpenEdge(buf1); 
        fetch_max_event_id_1 = prepare(buf1.toString());
        
        StringBuffer buf2 = new StringBuffer(512);
        buf2.append("SELECT MIN(EVENT_ID) FROM " + EventTable + " ");
        __bpctx.db_hints().addReadpastHint(buf2);
        SBMDatabase.addReadPastHintOpenEdge(buf2);
        fetch_min_event_id_1 = prepare(buf2.toString());
        
        StringBuffer buf3 = new StringBuffer();
        buf3.append("SELECT PROCESS_TEMPLATE_NAME, PROCESS_TEMPLATE_ID FROM BIZLOGIC_PROCESSTEMPLATE");
        // Name/id lookups are read with an uncommitted-read hint.
        __bpctx.db_hints().addReadUncommittedHint(buf3);
        fetch_pt_name_id_map = prepare(buf3.toString());
        
        StringBuffer buf4 = new StringBuffer();
        buf4.append("SELECT APP_NAME, PROCESS_TEMPLATE_ID FROM PROCESSTEMPLATE");
        __bpctx.db_hints().addReadUncommittedHint(buf4);
        fetch_app_pt_name_id_map = prepare(buf4.toString());
    }

    /**
     * Stores ID as the last processed event together with the current time; the counts below
     * measure progress against this value.
     */
    public void commit_last_id(long ID) throws BSValue.EvalException {
        if(!is_active() ) return;

        db_log(">> commit: " + ID + " : " + (new Date()).getTime());
        Object[] vals = new Object[2];
        vals[0] = new Long(ID);
        vals[1] = new java.sql.Timestamp((new Date()).getTime());
        set_last_processed_event_id.executeUpdate(vals);
    }

    /**
     * Keeps the first column of the last row seen as a long; it stays 0 when the query returns no
     * rows.
     */
    private static class EventsProcessedProjAction implements BPPreparedStatement.ProjAction {
        public long no_events;
        public EventsProcessedProjAction() {no_events = 0;}
        public void eval(java.sql.ResultSet rs) throws BSValue.EvalException 
        { 
            try {
                // getLong gives 0 for an SQL NULL, which is what MAX or MIN returns on an empty
                // table.
                no_events = rs.getLong(1);
            } catch (SQLException e) {
                throw new BSValue.DBError(e);
            }
        }
    }

    /*
     * returns the count of events received but not processed yet
     */
    public long getEventsToBeProcessed() throws BSValue.EvalException {
        // Result is the highest event id minus the last processed id, never below zero.
        if(!is_active() ) return 0L;

        db_log(">> getEventsToBeProcessed: ");

        long queryValue = 0;
        {
            EventsProcessedProjAction qproj = new EventsProcessedProjAction();
            fetch_max_event_id_1.executeQuery(qproj);
            queryValue = qproj.no_events;
        }

        /*
         * when 0 is returned, which is the default value of qproj.no_events
         * when the query returns no rows, which is often the initial stage of the server
         * before any event is propagated, we do not do any processing
         * otherwise, we would fetch the last EventID processed and take the diff.
         */
        if (queryValue == 0)
            return 0L;

        /*
         * now fetch the last processed event
         */ 
        long lastProcessedValue = 0;
        {
            EventsProcessedProjAction qproj = new EventsProcessedProjAction();
            fetch_last_processed_event_id.executeQuery(qproj);
            lastProcessedValue = qproj.no_events;
        }

        /*
         * if for some reason qproj.no_events is > queryValue, that is yielding -ve values,
         * we will add a check incase it happens. not sure if that is a possibility though.
         */
        long diff = queryValue - lastProcessedValue;
        // Example: highest id 120, last processed 100 gives 20; last processed 130 gives -10,
        // which is reported as 0.
        return (diff <= 0) ? 0 : diff;
    }
    
    /**
     * returns the count of events processed by the Evaluation Engine.
     */
    public long getEventsProcessed() throws BSValue.EvalException {
        // Counts processed events still in the table as last processed id minus lowest id, plus
        // one.
        if(!is_active() ) return 0L;
        db_log(">> getEventsProcessed: ");
        
        long queryValue = 0;
        {
            EventsProcessedProjAction qproj = new EventsProcessedProjAction();
            fetch_min_event_id_1.executeQuery(qproj);
            queryValue = qproj.no_events;
        }
        
        // An empty table gives MIN of 0, reported as no processed events.
        if (queryValue == 0) return 0L;
        
        // now fetch the last processed event
        long lastProcessedValue = 0;
        {
            EventsProcessedProjAction qproj = new EventsProcessedProjAction();
            fetch_last_processed_event_id.executeQuery(qproj);
            lastProcessedValue = qproj.no_events;
        }
        // Example: lowest id 51, last processed 100 gives 100 - 51 + 1 = 50.
        return((lastProcessedValue - queryValue) + 1);
    }

    /**
     * Captures one postEvent call so the mapper manager can run the insert later through eval.
     */
    private class PostEventCommand extends MapperMgr.Command {
    private String type;
    private String value;
    private Date date;
    private Map context;

    public PostEventCommand(String type, String value, Date date, Map context) {
        super("postEvent");
        this.type = type;
        this.value = value;
        this.date = date;
        this.context = context;
    }
    public void eval() throws BSValue.EvalException {
            executePostEvent(type, value, date, context);
    }}

    /**
     * Performs the actual insert; both postEvent paths and the JMS handler end here.
     */
    private void executePostEvent(String type, String value, Date date, Map context) throws BSValue.EvalException {
        if(!is_active()) return;

        db_log(">> postEvent: " + type + " : " + value + " : " + date.toString() + " : " + context.toString());

        Object[] vals = new Object[7];

        // Ids are read before serialization, so a bad id value throws before any bytes are built.
        long[] ids = get_ids(context);
        {
            // The context map is turned into Java-serialized bytes by EventMapper.
            byte[] eb = EventMapper.createEventContextByteSeq(context);
            int idx = 0;
            vals[idx++] = type;
            vals[idx++] = value;
            long dl = date.getTime();

            // CREATE_DATE is bound as epoch milliseconds, not as a timestamp.
            vals[idx++] = new Long(dl);
            // Example: a 1500-byte context is bound as a byte array; a 2500-byte one is wrapped in
            // a ByteArrayInputStream.
            if (eb.length < BLOCKSIZE)
                vals[idx++] = eb;
            else {
                java.io.ByteArrayInputStream bis = new java.io.ByteArrayInputStream(eb);
                vals[idx++] = bis;
            }
            vals[idx++] = new Long(ids[0]);
            vals[idx++] = new Long(ids[1]);
            vals[idx++] = new Long(ids[2]);
        }
        insert_event.executeUpdate(vals);
    }

    /**
     * Queues the insert with the mapper manager rather than writing at once; inactive mappers drop
     * the event.
     */
    public void postEvent(String type, String value, Date date, Map context) {
        if(!is_active() ) return;

        add_command(new PostEventCommand(type, value, date, context));
    }

    /**
     * Copies the event's attributes into a Hashtable and inserts without queueing, so a failure
     * reaches the caller directly.
     */
    public void postEvent(BPEvent event) throws BSValue.EvalException {
        Hashtable context = new Hashtable();
        for (Iterator it = event.attributes(); it.hasNext();) {
            String fname = (String) it.next();
            context.put(fname, event.get(fname));
        }
        executePostEvent(event.getType(), event.getValue(), event.getDate(), context);
    }

    ///////////////////////////////////////////////////////////////
    //
    //  begin create JMS message events
    //
    private class PostJMSMessageCommand extends MapperMgr.Command {
        private Map prop;
        private String message;
        private String queueKind;
        private String queueName;
        public PostJMSMessageCommand(Map prop, String message, String queueKind, String queueName) {
            super("postJMSMessage");
            this.prop = prop;
            this.message = message;
            this.queueKind = queueKind;
            this.queueName = queueName;
        }
        public void eval() throws BSValue.EvalException {
            executePostJMSMessage(prop, message, queueKind, queueName);
        }
    }

    /**
     * Queues the message; it reaches the handler only when the manager runs the command.
     */
    public void postJMSMessage(Map prop, String message, String queueKind, String queueName) {
        if(!is_active()) return;

        add_command(new PostJMSMessageCommand(prop, message, queueKind, queueName));
    }

    public void executePostJMSMessage(Map prop, String message, String queueKind, String queueName) throws BSValue.EvalException {
        if (jmsEventHandler == null)
            throw new BSValue.DBError("BizPulse_ERR_227","executePostJMSMessage, no JMS Event handler");
        jmsEventHandler.postJMSMessage(prop, message, queueKind, queueName);
    }

    /**
     * Default handler: it wraps the JMS properties and XML text in a context and stores it as an
     * event of type "XML".
     */
    private class DummyJMSEventHandler implements BSRuntime.JMSEventHandler {
        private EventChannelMapper evtChannelMapper;

        public DummyJMSEventHandler(EventChannelMapper evtChannelMapper) {
            this.evtChannelMapper = evtChannelMapper;
        }

        public void postJMSMessage(Map prop, String message, String queueKind, String queueName) throws BSValue.EvalException {
            /*
             * fill up map
             */ 
            Hashtable context = new Hashtable();
            context.put("PROPERTIES", prop);
            context.put("XML", message);
            // The JMS adapter named in configuration extracts a type id from the XML; without one
            // the message is refused with ERR_230 and nothing is written.
            String type_id = XMLFactory.getTypeId(message, __bpctx.conf().JMS_ADAPTER());
            if (type_id == null)
                throw new BSValue.DBError("BizPulse_ERR_230","postJMSMessage, no type_id extracted from XML: {0}, by xml adaptor: {1}", message, __bpctx.conf().JMS_ADAPTER());
            context.put("type_id", type_id);
            Date date = new Date();
            /* 
             * post event to Event Table
             */ 
            evtChannelMapper.executePostEvent("XML", "VALUE", date, context);
        }
    } 
    //
    //  end create JMS message events
    //
    ///////////////////////////////////////////////////////////////

    private static long[] get_ids(Map context) throws BSValue.EvalException {
        // An id key that is missing from the context stays -3; for example {"PROCESSINSTANCEID":
        // "42"} gives {42, -3, -3}.
        long PIID = -3L;
        long PTID = -3L;
        long WID = -3L;
        Object tmp;
        
        tmp = context.get("PROCESSINSTANCEID");
        if (tmp != null)
            PIID = getLongAttr(tmp);
        
        tmp = context.get("PROCESSTEMPLATEID");
        if (tmp != null)
            PTID = getLongAttr(tmp);
        
        tmp = context.get("WORKSTEPID");
        if (tmp != null)
            WID = getLongAttr(tmp);
        return new long[] {PIID, PTID, WID};
    }
    
    /**
     * Accepts any Number or a decimal string: Integer 7 gives 7, "abc" throws ERR_228, and any
     * other type, such as a Date, throws ERR_229.
     */
    private static long getLongAttr(Object val) throws BSValue.EvalException {
        if (val instanceof Number)
            return ((Number)val).longValue();
        if (val instanceof String) {
            try {
                return Long.parseLong((String)val);
            } catch (NumberFormatException nfe) {
                throw new BSValue.DBError("BizPulse_ERR_228","getLongAttr, invalid attibuteute type: {0}", val);
            }
        }
        throw new BSValue.DBError("BizPulse_ERR_229","getLongAttr, invalid attibuteute type: {0}", val);
    }

    /////////////// get_pt_name_id_map etc' ///////////////////////////////////

    private static class PTAction implements BPPreparedStatement.ProjAction {
        /**
         * Template name to Long id; if a name repeats, the later row's id replaces the earlier
         * one.
         */
        public Map map;
        public PTAction() {map = new HashMap();}
        public void eval(java.sql.ResultSet rs) throws BSValue.EvalException 
        { 
            try {
                String pt_name = rs.getString("PROCESS_TEMPLATE_NAME");
                long pt_id = rs.getLong("PROCESS_TEMPLATE_ID");
                map.put(pt_name, new Long(pt_id));
            } catch (SQLException e) {
                throw new BSValue.DBError(e);
            }
        }
    }

    /**
     * Rebuilds the map from the database on each call; nothing is cached.
     */
    public Map get_pt_name_id_map() throws BSValue.EvalException {
        if(!is_active() ) return new HashMap();

        PTAction rec = new PTAction();
        fetch_pt_name_id_map.executeQuery(rec);
        return rec.map;
    }

    private static class AppPTAction implements BPPreparedStatement.ProjAction {

        public Map map;
        public AppPTAction() {
            map = new HashMap();
        }
        public void eval(java.sql.ResultSet rs) throws BSValue.EvalException {
            try {
                String app_name = rs.getString("APP_NAME");
                long pt_id = rs.getLong("PROCESS_TEMPLATE_ID");
                // Groups rows by APP_NAME, so each application maps to a LinkedList of template
                // ids in row order.
                List l = (List)map.get(app_name);
                if (l == null) {
                    l = new LinkedList();
                    map.put(app_name, l);
                }
                l.add(new Long(pt_id));
            } catch (SQLException e) {
                throw new BSValue.DBError(e);
            }
        }
    }

    /**
     * Returns application name to list of Long template ids; empty when inactive.
     */
    public Map get_app_name_pt_ids_map() throws BSValue.EvalException {
        if(!is_active() ) return new HashMap();

        AppPTAction rec = new AppPTAction();
        fetch_app_pt_name_id_map.executeQuery(rec);
        return rec.map;
    }

    private static class GetPTIDAction implements BPPreparedStatement.ProjAction {
        public long pt_id;
        public GetPTIDAction() {pt_id = -3L;}
        public void eval(java.sql.ResultSet rs) throws BSValue.EvalException 
        {
            try {
                pt_id = rs.getLong("PROCESS_TEMPLATE_ID");
            } catch (SQLException e) {
                throw new BSValue.DBError(e);
            }
        }
    }

    /**
     * Returns -3 for an inactive mapper or an unknown name, the same default that get_ids uses for
     * missing ids.
     */
    public long getProcessTemplateId(String name) throws BSValue.EvalException {
        if(!is_active() ) return -3L;

        // look the name up among the names fetched by the prepared name/id query
        Object id = get_pt_name_id_map().get(name);
        // Runs the whole name/id query on each call; an absent name gives null, which fails this
        // test.
        if (id instanceof Number)
            return ((Number)id).longValue();
        return -3L;
    }
}
