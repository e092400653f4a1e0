/*
 * Stores scheduled items (an event plus start date, end date and period) in one table and reads
 * them back. The constructor prepares the statements via restoreConnection and then creates the
 * siID sequence used by getSINextNumber, so that sequence exists only for an active mapper. Adds
 * are deferred: dbaction_addScheduledItem hands a Command to add_command, and its eval performs
 * the insert. Removal can be deferred the same way or run directly through the public
 * removeScheduledItem. getAllScheduledItems rebuilds every item, turning the stored context bytes
 * back into a Hashtable through EventMapper.
 */
package com.pelvinor.sbm.bizpulse.engine.db;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Rule;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/** Mapper class for scheduled items.
 */
class SchedulerMapper extends Mapper
{
    /**
     * Stays null when the mapper is inactive, and getSINextNumber guards against that case.
     */
    private BPResource.Sequence siid_sequence;
    private BPPreparedStatement add_scheduled_item = null;
    private BPPreparedStatement remove_scheduled_item = null;
    private BPPreparedStatement remove_all_scheduled_items = null;
    private BPPreparedStatement get_all_scheduled_items = null;

    private static final String ScheduledItem = "BIZPULSE_SCHEDULEDITEMEXTENT";

    public SchedulerMapper(MapperMgr mgr)
	throws BSValue.EvalException
    {
	super(mgr);
	if( !is_active() ) return;
	// Statements are prepared first and the sequence second; an EvalException from createSequence
	// propagates out of the constructor.
	restoreConnection();
	init_sequences();
    }

    public void restoreConnection()
    {
	if( !is_active() ) return;

	// Ten placeholders with no column list, so the args array in addScheduledItem must follow the
	// table's column order exactly.
	add_scheduled_item = prepare(
       "INSERT INTO " + ScheduledItem + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ");

	remove_scheduled_item = prepare(
	    "DELETE FROM " + ScheduledItem +
	    " WHERE SCHEDULED_ITEM_ID = ? ");

	remove_all_scheduled_items = prepare(
	    "DELETE FROM " + ScheduledItem);

	get_all_scheduled_items = prepare(
	    "SELECT * FROM " + ScheduledItem);
    }

    public long discardAllScheduledItems() throws BSValue.EvalException
    {
	if( !is_active() ) return 0;
	return remove_all_scheduled_items.executeUpdate();
    }

    private void init_sequences()
	throws BSValue.EvalException
    {
	// extract the datasourcename from the configuration
	siid_sequence =
	    createSequence(__bpctx.conf().SBM_BIZPULSE_DATASOURCE_NAME(), "siID", "BIZPULSE_SEQUENCE");
    }


    /**
     * Returns 0 instead of drawing from the sequence when the mapper is inactive.
     */
    public long getSINextNumber() throws BSValue.EvalException
    {
	if( !is_active() ) return 0;
	return siid_sequence.getNextNumber();
    }

    /**
     * Keeps a reference to the item until eval, so the insert uses the item's field values at that
     * time.
     */
    private class AddScheduledItemCommand extends MapperMgr.Command
    {
	private BSValue.ScheduledItem sitem;

	public AddScheduledItemCommand(BSValue.ScheduledItem item)
	{
	    super("addScheduledItem");
	    sitem = item;
	}

	public void eval() throws BSValue.EvalException
	{
	    addScheduledItem(sitem);
	}
    }

    public void dbaction_addScheduledItem
	(BSValue.ScheduledItem item)
    {
	if( !is_active() ) return;
	add_command(new AddScheduledItemCommand(item));
    }

    private void addScheduledItem
	(BSValue.ScheduledItem item)
	throws BSValue.EvalException
    {
	if( !is_active() ) return;

	BP.Event event = item.event;
	// Dates are stored as epoch milliseconds; for example, the event date becomes
	// event.getDate().getTime(). The event context is stored as the byte sequence built by
	// EventMapper.createEventContextByteSeq.
	Object[] args =
	    { new Long(item.siid),
	      string_arg(item.si_name),
	      new Long(event.getId()),
	      string_arg(event.getType()),
	      string_arg(event.getValue()),
	      new Long(event.getDate().getTime()),
	      EventMapper.createEventContextByteSeq(event),
	      new Long(item.start_date),
	      new Long(item.end_date),
	      new Long(item.period) };
	add_scheduled_item.executeUpdate(args);
	// The log line follows executeUpdate, so an insert that throws is never logged.
	db_log(">> addScheduledItem: " + item.siid +
	       ", name: " + item.si_name);
    }


    private class RemoveScheduledItemCommand
	extends MapperMgr.Command
    {
	private long item_id;

	public RemoveScheduledItemCommand(long item_id_)
	{
	    super("removeScheduledItem");
	    item_id = item_id_;
	}

	public void eval()
	    throws BSValue.EvalException
	{
	    removeScheduledItem(item_id);
	}
    }

    public void dbaction_removeScheduledItem(long item_id)
    {
	if( !is_active() ) return;
	add_command(new RemoveScheduledItemCommand(item_id));
    }

    /**
     * Public and immediate; the deferred RemoveScheduledItemCommand also ends up here.
     */
    public void removeScheduledItem(long item_id)
	throws BSValue.EvalException
    {
	if( !is_active() ) return;
	db_log(">> removeScheduledItem: " + item_id);
	remove_scheduled_item.executeUpdate(new Long(item_id));
    }


    public BSValue.ScheduledItem[] getAllScheduledItems() throws BSValue.EvalException
    {
	if( !is_active() ) return new BSValue.ScheduledItem[0];
	ScheduleProjAction a = new ScheduleProjAction();
	// Reuses the statement prepared in restoreConnection, so nothing is released afterwards.
	get_all_scheduled_items.executeQuery(a);
	return (BSValue.ScheduledItem[]) a.sitems.toArray(new BSValue.ScheduledItem[0]);
    }


    private class ScheduleProjAction
	implements BPPreparedStatement.ProjAction
    {
	public Vector sitems = new Vector();

	/**
	 * Runs once per row and reverses addScheduledItem: CREATE_DATE millis become a Date, and
	 * CONTEXT_OBJ bytes go back through EventMapper.getEventContext. An SQLException is rethrown
	 * as BSValue.DBError.
	 */
	public void eval(ResultSet rs) throws BSValue.EvalException
	{
	    try {
		long item_id = rs.getLong("SCHEDULED_ITEM_ID");
		String name = rs.getString("SCHEDULED_ITEM_NAME");
		long event_id = rs.getLong("EVENT_ID");
		String event_type = rs.getString("TYPE");
		String event_value = rs.getString("VALUE");
		long event_date = rs.getLong("CREATE_DATE");

		byte[] bytes = rs.getBytes("CONTEXT_OBJ");
		Hashtable context = EventMapper.getEventContext(bytes);

		Value_Rule.EventValue event =
		    new Value_Rule.EventValue(event_id, event_type, event_value,
					      new Date(event_date), context, true);
		long start_date = rs.getLong("START_DATE");
		long end_date = rs.getLong("END_DATE");
		long period = rs.getLong("PERIOD");

		sitems.add(new BSValue.ScheduledItem(item_id, name, event,
						     start_date, end_date, period));
	    } catch( SQLException ex ) {
		throw new BSValue.DBError(ex);
	    }
	}
    }

}
