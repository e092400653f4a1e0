/*
 * Keeps objects and events as rows of the BIZPULSE_CLASS table, using statements prepared once per
 * connection and a database sequence for new ids. A write goes through storeObject, either at
 * once, from update(), or later through a queued StoreEventCommand or StoreObjectCommand.
 * storeObject picks the id, group, kind and serialized context, and store() replaces any row with
 * that OID. Reads go through the projection actions, which turn each result row back into an
 * object or collect type and group ids. When is_active() is false, the statements and the sequence
 * are never created, and most methods return an empty or zero result.
 */
package com.pelvinor.sbm.bizpulse.engine.db;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Collection;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;

import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

class ClassMapper extends EventMapper
{

	public ClassMapper(MapperMgr mapMgr, BSRuntime.RContext rctx)
		throws BSValue.EvalException
	{
		// When the mapper is inactive, no statements or sequence are created, so every later use
		// of those fields must sit behind an is_active() check.
		super(mapMgr, rctx);
		
		if (!is_active()) return;

		// Statements are prepared before the sequence is created, so the constructor leaves the
		// mapper ready for fetch and store calls.
		restoreConnection();
		init_sequences();
	}

	// ----------------------------------------------------------------
	// Connection Related
	// ----------------------------------------------------------------
	public void restoreConnection()
	{		
		if (!is_active()) return;

		// Each statement is rebuilt on every call, so calling this again after a reconnect
		// refreshes all fields below.
		fetch_objects_by_type_id =
			prepare("SELECT * FROM BIZPULSE_CLASS WHERE BIZPULSE_CLASS.TYPE_ID=?");

		fetch_objects_by_group_id =
			prepare("SELECT * FROM BIZPULSE_CLASS WHERE BIZPULSE_CLASS.GROUP_ID=?");

		fetch_all_objects =
			prepare("SELECT * FROM BIZPULSE_CLASS");

		delete_object =
			prepare("DELETE FROM BIZPULSE_CLASS WHERE BIZPULSE_CLASS.OID=?");

		delete_object_by_type_id =
			prepare("DELETE FROM BIZPULSE_CLASS WHERE BIZPULSE_CLASS.TYPE_ID=?");

		delete_all_objects =
			prepare("DELETE FROM BIZPULSE_CLASS");

		delete_object_by_group_id =
			prepare("DELETE FROM BIZPULSE_CLASS WHERE BIZPULSE_CLASS.GROUP_ID = ?");


		// The INSERT has no column list, so its six placeholders follow the table's column order;
		// store_object binds them as id, group, type, date, kind and context bytes.
		store_object =
			prepare("INSERT INTO BIZPULSE_CLASS "
					+ "VALUES (?, ?, ?, ?, ?, ?) ");

		get_type_id_set =
			prepare("SELECT DISTINCT TYPE_ID FROM BIZPULSE_CLASS");

		count_objects_by_type_id =
			prepare("SELECT COUNT(*) FROM BIZPULSE_CLASS WHERE BIZPULSE_CLASS.TYPE_ID=?");

		count_events =
			prepare("SELECT COUNT(*) FROM BIZPULSE_CLASS WHERE KIND=0");

		// GROUP_ID -3 is the group storeObject writes for objects that are not events.
		get_event_type_id_set =
			prepare("SELECT DISTINCT TYPE_ID FROM BIZPULSE_CLASS WHERE KIND=0 AND GROUP_ID = -3");

		get_all_event_type_id_set =
			prepare("SELECT DISTINCT TYPE_ID FROM BIZPULSE_CLASS WHERE KIND=0");

		get_event_group_id_set =
			prepare("SELECT DISTINCT GROUP_ID FROM BIZPULSE_CLASS WHERE KIND=0");
	}

	// ----------------------------------------------------------------
	// Connection
	// ----------------------------------------------------------------
	protected BPPreparedStatement fetch_objects_by_type_id;
	protected BPPreparedStatement fetch_objects_by_group_id;
	protected BPPreparedStatement fetch_all_objects;
	protected BPPreparedStatement delete_object;
	protected BPPreparedStatement delete_all_objects;
	protected BPPreparedStatement delete_object_by_type_id;
	protected BPPreparedStatement delete_object_by_group_id;
	protected BPPreparedStatement store_object;
	protected BPPreparedStatement get_type_id_set;
	protected BPPreparedStatement count_objects_by_type_id;
	protected BPPreparedStatement count_events;
	protected BPPreparedStatement get_event_type_id_set;
	protected BPPreparedStatement get_all_event_type_id_set;
	protected BPPreparedStatement get_event_group_id_set;

	/**
	 * Table and column names; ObjectProjAction reads OID, CREATE_DATE, OBJ_CONTEXT and TYPE_ID by
	 * name through these.
	 */
	protected static final String _ET = "BIZPULSE_CLASS";
	protected static final String _OID = "OID";
	protected static final String _GID = "GROUP_ID";
	protected static final String _RGID = "ROOT_GROUP_ID";
	protected static final String _TID = "TYPE_ID";
	protected static final String _DATE = "CREATE_DATE";
	protected static final String _KIND = "KIND";
	protected static final String _OBJ = "OBJ_CONTEXT";
	protected static final String _XML = "XML_CONTENT";

	// ----------------------------------------------------------------
	// Sequence
	// ----------------------------------------------------------------
	private BPResource.Sequence ieid_sequence;

	private void init_sequences() throws BSValue.EvalException
	{
		if (!is_active()) return;

		// Ids for rows come from this sequence, which is created on the BizPulse data source.
		ieid_sequence =
			createSequence(__bpctx.conf().SBM_BIZPULSE_DATASOURCE_NAME(), "objID", "BIZPULSE_SEQUENCE");
	}

	protected long getIENextNumber()
		throws BSValue.EvalException
	{
		// Returns 0 when inactive; storeObject never reaches this in that state, because it
		// returns false first.
		if (!is_active()) return 0;

		return ieid_sequence.getNextNumber();
	}

	// ----------------------------------------------------------------
	// Init/Update
	// ----------------------------------------------------------------
	public void init(BSValue.ValueMgr vmgr) throws BSValue.EvalException
	{
		if (!is_active()) return;

		// Each modified object is marked as mapped and unmodified without being written; the loop
		// stops early once Mapper.z is non-zero.
		for (Iterator e = modified_iterator(); e.hasNext();) {
			initObject((Value_Core.ObjectValue)e.next(), vmgr);
			if (Mapper.z != 0) break;
		}
		init_modified();
	}

	public void update() throws BSValue.EvalException
	{
		if (!is_active()) return;

		// Writes each modified object through storeObject, which skips transient objects and
		// objects that are mapped but unmodified.
		for (Iterator i = modified_iterator(); i.hasNext();) {
			storeObject((Value_Core.ObjectValue)i.next());
			if (Mapper.z != 0) break;
		}
	}

	// ----------------------------------------------------------------
	// Fetch
	// ----------------------------------------------------------------
	public BSValue.COLLECTION fetch(com.pelvinor.sbm.bizpulse.common.intf.BP.EventType et)
		throws BSValue.EvalException
	{
		if (!is_active()) return new Value_Collection.ListValue();

		return fetch(et.get_type_id());
	}

	public BSValue.COLLECTION fetch(String type_id)
		throws BSValue.EvalException
	{
		if (!is_active()) return new Value_Collection.ListValue();

		ArrayList objects = new ArrayList();
		// The action appends one object per matching row to objects, which then backs the returned
		// list.
		fetch_objects_by_type_id.executeQuery(type_id, create_object_action(objects));
		return new Value_Collection.ListValue(objects);
	}

	/**
	 * Has no is_active() check of its own; the overload it calls returns without querying, so an
	 * inactive mapper yields an empty list.
	 */
	public BSValue.COLLECTION fetch(final long group_id) throws BSValue.EvalException
	{

		final ArrayList objects = new ArrayList();
		fetch(group_id, objects);
		return new Value_Collection.ListValue(objects);

	}

	public void fetch(final long group_id, final List objects) throws BSValue.EvalException
	{

		if (!is_active()) return;

		// The caller's list is filled in place, so it can gather rows from several groups.
		fetch_objects_by_group_id.executeQuery(new Long(group_id), create_object_action(objects));

	}
	public void fetch(List objects) throws BSValue.EvalException
	{
		if (!is_active()) return;

		fetch_all_objects.executeQuery(create_object_action(objects));
	}

	protected BPPreparedStatement.ProjAction create_object_action(List objects)
	{
		return new ObjectProjAction(objects);
	}

	private class ObjectProjAction implements BPPreparedStatement.ProjAction
	{
		public List objects;

		public ObjectProjAction(List objects)
		{
			this.objects = objects;
		}

		/**
		 * Called once per result row. It rebuilds the context table from the stored bytes and lets
		 * rctx.reflect create the object. A null result skips the row, so the list can hold fewer
		 * objects than there were rows.
		 */
		public void eval(ResultSet rs) throws BSValue.EvalException
		{
			try {
				long oid = rs.getLong(_OID);
				long date = rs.getLong(_DATE);
				byte[] b = rs.getBytes(_OBJ);
				String tid = rs.getString(_TID);
				Hashtable pargs = EventMapper.getEventContext(b);

				set_xml_context(rs, pargs);

				BSValue.OBJECT obj = rctx.reflect.createMappedClassObject(oid, tid, date, pargs);
				if (obj == null) return;
				objects.add(obj);
			} catch (SQLException e) {
				// SQL failures reach callers as a DBError, which is a BSValue.EvalException.
				throw new BSValue.DBError(e);
			}
		}
	}

	// ----------------------------------------------------------------
	// Get-Metainfo
	// ----------------------------------------------------------------
	public Set getAllTypeIds() throws BSValue.EvalException
	{
		// A TreeSet keeps the ids sorted and drops duplicates.
		final Set trs = new TreeSet();
		if (!is_active()) return trs;

		get_type_id_set.executeQuery(new TypeIdProjAction(trs));
		return trs;
	}

	public Set getTypeIdSet() throws BSValue.EvalException
	{
		final Set trs = new TreeSet();
		if (!is_active()) return trs;

		// Only event rows of group -3; getAllEventTypes lists the events of every group.
		get_event_type_id_set.executeQuery(new TypeIdProjAction(trs));
		return trs;
	}

	public Set getAllEventTypes() throws BSValue.EvalException
	{
		final Set trs = new TreeSet();
		if (!is_active()) return trs;

		get_all_event_type_id_set.executeQuery(new TypeIdProjAction(trs));
		return trs;
	}

	private static class TypeIdProjAction implements BPPreparedStatement.ProjAction
	{
		public Set type_ids;

		public TypeIdProjAction(Set type_ids)
		{
			this.type_ids = type_ids;
		}

		public void eval(ResultSet rs) throws BSValue.EvalException
		{
			try {
				// Column 1 is the only column the DISTINCT TYPE_ID queries select.
				String type_id = rs.getString(1);
				type_ids.add(type_id);
			} catch (SQLException e) {
				throw new BSValue.DBError(e);
			}
		}
	}

	public Set getGroupIDSet() throws BSValue.EvalException
	{

		if (!is_active()) return new TreeSet();

		GroupIDProjAction pa = new GroupIDProjAction();
		get_event_group_id_set.executeQuery(pa);
		// Returns the action's own sorted set, which holds Long values.
		return pa.gids;

	}

	private static class GroupIDProjAction implements BPPreparedStatement.ProjAction
	{

		public SortedSet gids = new TreeSet();

		public void eval(ResultSet rs) throws BSValue.EvalException
		{

			long gid;
			try {
				gid = rs.getLong(1);
				// Negative group ids are dropped; for example, GROUP_ID values 5, -3 and 2 give
				// {2, 5}.
				if (gid < 0) return;
				gids.add(new Long(gid));
			} catch (SQLException e) {
				throw new BSValue.DBError(e);
			}

		}
	}

	public Set[] splitEATypeIdSet() throws BSValue.EvalException
	{
		return null;
	}

	// ----------------------------------------------------------------
	// Count
	// ----------------------------------------------------------------
	public long countAllEvents()
		throws BSValue.EvalException
	{
		if (!is_active()) return 0;

		// Counts rows with KIND 0, the kind storeObject gives to events.
		return countQuery(count_events);
	}

	public Hashtable countEvents()
		throws BSValue.EvalException
	{
		if (!is_active()) return new Hashtable();

		// Runs one COUNT query per event type id, so the cost grows with the number of types; each
		// result is stored as a Long under its type id.
		Set type_ids = getAllEventTypes();
		Hashtable table = new Hashtable();
		for (Iterator i = type_ids.iterator(); i.hasNext();) {
			String type_id = (String)i.next();
			long count = countEvents(type_id);
			table.put(type_id, new Long(count));
			if (Mapper.z != 0) break;
		}
		return table;
	}

	public long countEvents(String type_id)
		throws BSValue.EvalException
	{
		if (!is_active()) return 0;

		// This count matches on TYPE_ID alone, so rows of either KIND with that type are counted.
		return countQuery(count_objects_by_type_id, new Object[] { type_id });
	}

	// ----------------------------------------------------------------
	// Delete
	// ----------------------------------------------------------------
	public void delete(BSValue.Event e) throws BSValue.EvalException
	{
		if (!is_active()) return;
		Value_Core.ObjectValue ev = (Value_Core.ObjectValue)e;
		// The row is removed by OID. The object is then dropped from the modified set and its
		// pending store command is handed back to mapMgr, so a later update() does not iterate
		// over it.
		delete_object.executeUpdate(new Long(ev.getId()));
		remove_modified(ev);
		mapMgr.remove_store_command(ev);
	}

	public long deleteAll(String type_id)
		throws BSValue.EvalException
	{
		if (!is_active()) return 0;

		return delete_object_by_type_id.executeUpdate(type_id);
	}

	public long deleteAll()
		throws BSValue.EvalException
	{
		if (!is_active()) return 0;

		return delete_all_objects.executeUpdate();
	}

	public void deleteIndexEntry(final long gid) throws BSValue.EvalException
	{

		if (!is_active()) return;

		// Removes every row of the given group, whatever its kind or type.
		delete_object_by_group_id.executeUpdate(new Long(gid));

	}

	public void deleteAllIndexEntry(final long type_id) {}

	// ----------------------------------------------------------------
	// Store
	// ----------------------------------------------------------------
	public class StoreEventCommand extends MapperMgr.Command
		implements BP.StoreCommand
	{
		public BSValue.Event event;

		public StoreEventCommand(BSValue.Event event)
		{
			super("storeEvent");
			this.event = event;
		}

		public Object getObject()
		{
			return event;
		}

		public String toString()
		{
			return super.toString() + ":" + event.getId();
		}

		/**
		 * Runs when MapperMgr evaluates the queued command, so the write reflects the event's
		 * state at that time, not at queue time.
		 */
		public void eval() throws BSValue.EvalException
		{
			storeEvent(event);
		}
	}

	public boolean storeEvent(BSValue.Event e)
		throws BSValue.EvalException
	{
		return storeObject((Value_Core.ObjectValue)e);
	}

	public void dbaction_storeEvent(BSValue.Event event)
	{
		if (!is_active()) return;

		// Queues the write for later instead of storing now; nothing is queued when the mapper is
		// inactive.
		add_command(new StoreEventCommand(event));
	}

	public class StoreObjectCommand extends MapperMgr.Command
		implements BP.StoreCommand
	{
		public Value_Core.ObjectValue object;

		public StoreObjectCommand(Value_Core.ObjectValue object)
		{
			super("storeObject");
			this.object = object;
		}

		public Object getObject()
		{
			return object;
		}

		public String toString()
		{
			return super.toString() + ":" + object.getId();
		}

		public void eval() throws BSValue.EvalException
		{
			storeObject(object);
		}
	}

	public void dbaction_storeObject(Value_Core.ObjectValue object)
	{
		if (!is_active()) return;

		add_command(new StoreObjectCommand(object));
	}

	public boolean initObject(Value_Core.ObjectValue object, BSValue.ValueMgr vmgr)
		throws BSValue.EvalException
	{
		if (!is_active()) return false;
		// Transient objects are never initialized, and objects already mapped and unmodified need
		// nothing. Both cases return false.
		if (object.isTransient()
			|| (object.is_mapped()
			&& !object.is_modified()))
			return false;
		object.mapped();
		object.set_modified(vmgr, false);
		return true;
	}

	protected boolean store(long id, long gid, String type_id, long date, long kind, Hashtable pargs)
		throws BSValue.EvalException
	{
		// Deleting by OID first makes the insert a replacement, so re-storing a modified object
		// does not leave its older row beside the new one.
		delete_object.executeUpdate(new Long(id));
		store_object(id, gid, type_id, date, kind, pargs);
		return true;
	}

	public boolean storeObject(Value_Core.ObjectValue object)
		throws BSValue.EvalException
	{

		if (!is_active()) return false;
		if (object.isTransient()
			|| (object.is_mapped()
			&& !object.is_modified()))
			return false;

		
			
		// A negative id or an object not yet mapped gets a new number from the sequence. For
		// example, an unmapped object with id 7 is given the next sequence value, which is also
		// set on the object.
		long id = object.getId();
		if (id < 0 || !object.is_mapped()) {
			id = getIENextNumber();
			object.setId(id);
		}

		// Events take their group from rctx; other objects get -3, the group getTypeIdSet queries.
		long gid = object instanceof BSValue.Event ? rctx.get_group_id((BSValue.Event)object) : -3L;
		String type_id = object.get_type_id();
		long date = object.getDate().getTime();
		// kind 0 marks events, 1 plain objects
		long kind = object instanceof BSValue.Event ? 0L : 1L;
		Hashtable pargs = rctx.reflect.getPArgs(object);
		
		return store(id, gid, type_id, date, kind, pargs);
	}

	public void set_xml_context(ResultSet rs, Map pargs) {}

	public void store_object(long id, long gid, String typeid, long date, long kind, Hashtable pargs)
		throws BSValue.EvalException
	{
		// The context table is serialized to bytes here, and EventMapper.getEventContext turns
		// those bytes back into a table when rows are fetched.
		byte[] bseq = createEventContextByteSeq(pargs);
		Object[] pa = new Object[] {
			new Long(id), new Long(gid), typeid, new Long(date), new Long(kind), bseq };

		store_object.executeUpdate(pa);
	}

	// ----------------------------------------------------------------
	// Report
	// ----------------------------------------------------------------
	public void print(PrintWriter pw)
	{
		// With no database, a single marker line is printed instead of rows.
		if (!is_active()) {
			pw.println(">> no database..");
			return;
		}
		try {
			List objs = new ArrayList();
			// Loads every row of the table and prints one line per rebuilt object, stopping early
			// once Mapper.z is non-zero.
			fetch(objs);
			for (Iterator i = objs.iterator(); i.hasNext();) {
				pw.println(i.next().toString());
				if (Mapper.z != 0) break;
			}
		} catch (Exception se) {}
	}
}
