/*
 * Stores and queries events in two tables: an indexed extent (BIZPULSE_EVENTEXTENT) that also
 * records a process instance id and a root process instance id, and an internal extent
 * (BIZPULSE_INTERNALEVENTEXTENT) that holds generated events. The constructor prepares every
 * statement and then creates the sequence for internal event ids. Most public methods return an
 * empty or zero result when is_active() is false. Reads pass a ProjAction callback to
 * executeQuery, which is handed each row; several callbacks append to one shared list or set, so
 * one result merges both tables. Writes can run at once through storeEvent or be queued as a
 * StoreEventCommand.
 */
package com.pelvinor.sbm.bizpulse.engine.db;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Collection;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Rule;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

class AnonymousEventMapper extends EventMapper
{ 
  /**
   * restoreConnection must run before init_sequences. When the mapper is inactive, neither runs,
   * so every statement field stays null; methods below rely on their own is_active() check before
   * touching those fields.
   */
  public AnonymousEventMapper(MapperMgr mmgmr, BSRuntime.RContext rcontext) 
    throws BSValue.EvalException { 
    super(mmgmr, rcontext); 
    if (!is_active()) 
      return; 
    restoreConnection();
    init_sequences(); 
  }
  /**
   * Assigns every statement field; the methods below use them without null checks. The column
   * order of the two INSERTs, seven values for the indexed table and five for the internal one,
   * must match the argument arrays built in storeEvent.
   */
  public void restoreConnection()
  { if (!is_active()) 
      return; 
    fetch_type_value_group_id = 
      prepare("SELECT TYPE, VALUE, PROCESS_INSTANCE_ID FROM BIZPULSE_EVENTEXTENT");
    fetch_external_event_group_events = 
      prepare("SELECT EVENT_ID, TYPE, VALUE, CREATE_DATE, CONTEXT_OBJ "+
              "FROM BIZPULSE_EVENTEXTENT WHERE PROCESS_INSTANCE_ID = ?");
    fetch_external_event_type_events_indexed = 
      prepare("SELECT EVENT_ID, TYPE, VALUE, CREATE_DATE, CONTEXT_OBJ "+
              "FROM BIZPULSE_EVENTEXTENT WHERE TYPE = ? AND VALUE = ?");
    fetch_event_type_events_internal= 
      prepare("SELECT EVENT_ID, TYPE, VALUE, CREATE_DATE, CONTEXT_OBJ "+
              "FROM BIZPULSE_INTERNALEVENTEXTENT "+
              "WHERE TYPE = ? AND VALUE = ?");
    fetch_external_all_events_indexed =
      prepare("SELECT EVENT_ID, TYPE, VALUE, CREATE_DATE, CONTEXT_OBJ "+
              "FROM BIZPULSE_EVENTEXTENT");
    fetch_internal_events = 
      prepare("SELECT * FROM BIZPULSE_INTERNALEVENTEXTENT");
    count_event_id_indexed = 
      prepare("SELECT COUNT(*) FROM BIZPULSE_EVENTEXTENT");
    count_event_id_internal = 
      prepare("SELECT COUNT(*) FROM BIZPULSE_INTERNALEVENTEXTENT");
    count_event_id_event_type_indexed = 
      prepare("SELECT COUNT(*) FROM BIZPULSE_EVENTEXTENT WHERE TYPE = ? AND VALUE = ?");
    count_event_id_event_type_internal = 
      prepare("SELECT COUNT(*) FROM BIZPULSE_INTERNALEVENTEXTENT "+
              "WHERE TYPE = ? AND VALUE = ?");
    delete_event_indexed = 
      prepare("DELETE FROM BIZPULSE_EVENTEXTENT WHERE EVENT_ID = ?");
    delete_event_internal = 
      prepare("DELETE FROM BIZPULSE_INTERNALEVENTEXTENT WHERE EVENT_ID = ?");
    delete_all_event_indexed= 
      prepare("DELETE FROM BIZPULSE_EVENTEXTENT");
    delete_all_event_internal= 
      prepare("DELETE FROM BIZPULSE_INTERNALEVENTEXTENT");
    delete_all_event_type_events_indexed = 
      prepare("DELETE FROM BIZPULSE_EVENTEXTENT WHERE TYPE = ? AND VALUE = ?");
    delete_all_event_type_events_internal = 
      prepare("DELETE FROM BIZPULSE_INTERNALEVENTEXTENT WHERE BIZPULSE_INTERNALEVENTEXTENT.TYPE = ? AND BIZPULSE_INTERNALEVENTEXTENT.VALUE = ?");
    // Removes only indexed-table rows for one process instance; internal rows are not touched.
    delete_index_entry = 
      prepare("DELETE FROM BIZPULSE_EVENTEXTENT WHERE PROCESS_INSTANCE_ID = ?");
    delete_all_index_entry = 
      prepare("DELETE FROM BIZPULSE_EVENTEXTENT "+
              "WHERE ROOT_PROCESS_INSTANCE_ID = ?");
    store_event_indexed=
      prepare("INSERT INTO BIZPULSE_EVENTEXTENT "+
              "VALUES (?, ?, ?, ?, ?, ?, ?) ");
    store_event_internal=
      prepare("INSERT INTO BIZPULSE_INTERNALEVENTEXTENT "+
              "VALUES (?, ?, ?, ?, ?) ");
    get_group_id_set=
      prepare("SELECT DISTINCT PROCESS_INSTANCE_ID FROM BIZPULSE_EVENTEXTENT");
    get_root_group_id_set=
      prepare("SELECT DISTINCT PROCESS_INSTANCE_ID "+
              "FROM BIZPULSE_EVENTEXTENT WHERE ROOT_PROCESS_INSTANCE_ID = ?");
    get_type_value_indexed_set=
      prepare("SELECT DISTINCT TYPE, VALUE FROM BIZPULSE_EVENTEXTENT");
    get_type_value_internal_set=
      prepare("SELECT DISTINCT TYPE, VALUE "+
              "FROM BIZPULSE_INTERNALEVENTEXTENT");
  }
  private void init_sequences() throws BSValue.EvalException { 
    if (!is_active()) 
      return; 
    // The ieID sequence supplies ids only for internal persistent events in storeEvent.
    ieid_sequence= createSequence(__bpctx.conf().SBM_BIZPULSE_DATASOURCE_NAME(),"ieID","BIZPULSE_SEQUENCE"); 
  }
  /**
   * Returns 0 without touching the sequence when inactive.
   */
  private long getIENextNumber() throws BSValue.EvalException { 
    if (!is_active()) 
      return 0; 
    return ieid_sequence.getNextNumber(); 
  }
  /**
   * Splits at the first separator, checking "$" before "::": "Order$42" and "Order::42" both give
   * {"Order","42"}, and "a::b$c" gives {"a::b","c"}. The two-element array is passed straight in
   * as the bind values for the "TYPE = ? AND VALUE = ?" statements. Any other string throws
   * BizPulse_ERR_225.
   */
  public Object[] getTypeValue(String type_id)  throws BSValue.EvalException {
    int i;
    if ((i= type_id.indexOf("$"))>=0)
      return new Object[] {type_id.substring(0,i),type_id.substring(i+1)};
    if ((i= type_id.indexOf("::"))>=0)
      return new Object[] {type_id.substring(0,i),type_id.substring(i+2)};
    throw new BSValue.DBError
      ("BizPulse_ERR_225", 
       "getTypeValue, invalid type_id format. type_id: {0}",
       type_id);
  }

  // fetch by type
  public BSValue.COLLECTION fetch(BP.EventType e)
    throws BSValue.EvalException {
    if (!is_active()) 
      return new Value_Collection.ListValue();
    // Indexed rows are appended first, then internal rows, which are flagged as generated; both
    // actions fill the same list.
    Object[] type_value= getTypeValue(e.get_type_id());
    ArrayList l= new ArrayList();
    EventProjAction action1= new EventProjAction(l);
    fetch_external_event_type_events_indexed.executeQuery(type_value, action1);
    InternalEventProjAction action2= new InternalEventProjAction(l);
    fetch_event_type_events_internal.executeQuery(type_value, action2);
    return new Value_Collection.ListValue(l);
  }
  public BSValue.COLLECTION fetch(long group_id)
    throws BSValue.EvalException {
    ArrayList l= new ArrayList();
    fetch(group_id,l);
    return new Value_Collection.ListValue(l);
  }
  /**
   * The internal table is scanned only when the size of l is still 0 after the indexed query, so
   * callers should pass an empty list. That table is queried in full and filtered in Java by each
   * event's group id, since its query has no group column.
   */
  public void fetch(long group_id, List l) 
      throws BSValue.EvalException {
      if (!is_active()) 
          return;
      EventProjAction action1= new EventProjAction(l);
      fetch_external_event_group_events.executeQuery(new Long(group_id),action1);
      if (action1.events.size() == 0) {
          InternalEventGroupIdProjAction action2 = 
            new InternalEventGroupIdProjAction(group_id, l);
          fetch_internal_events.executeQuery(action2);
      }
  }

    public BSValue.COLLECTION fetch() throws BSValue.EvalException {
        if (!is_active()) 
            return new Value_Collection.ListValue();
        ArrayList l= new ArrayList();
        EventProjAction action1= new EventProjAction(l);
        fetch_external_all_events_indexed.executeQuery(action1); 
        InternalEventProjAction action2= new InternalEventProjAction(l);
        fetch_internal_events.executeQuery(action2);
        return new Value_Collection.ListValue(l);
    }  

  /**
   * Both tables must expose EVENT_ID, TYPE, VALUE, CREATE_DATE and CONTEXT_OBJ by name.
   * CREATE_DATE is read as epoch milliseconds, matching the getTime() value written in storeEvent,
   * and the context bytes are decoded by getEventContext. SQLException is wrapped as DBError.
   */
  private Value_Rule.EventValue rsetToEvent(java.sql.ResultSet rset)
    throws BSValue.EvalException {
    try {
      long id= rset.getLong("EVENT_ID");
      String type= rset.getString("TYPE");
      String value= rset.getString("VALUE");
      long date= rset.getLong("CREATE_DATE");
      byte[] context_obj_value=rset.getBytes("CONTEXT_OBJ");
      Hashtable context_obj= getEventContext(context_obj_value);
      Value_Rule.EventValue v= 
        new Value_Rule.EventValue
        (id, type, value, new Date(date), context_obj, false);
      return v;
    }
    catch(java.sql.SQLException e) {
      throw new BSValue.DBError(e);
    }
  }
  /**
   * events is the caller's list, not a copy; fetch(long, List) reads its size through this
   * reference.
   */
  private class EventProjAction 
      implements BPPreparedStatement.ProjAction {
    public List events;
    public EventProjAction(List l) {
      this.events = l;
    }
    public void eval(java.sql.ResultSet rset)
        throws BSValue.EvalException {
        Value_Rule.EventValue v= rsetToEvent(rset);
        events.add(v);
    }
  }
  private class InternalEventProjAction 
      implements BPPreparedStatement.ProjAction {
    public List events;
    public InternalEventProjAction(List l) {
      this.events = l;
    }
    public void eval(java.sql.ResultSet rset)
      throws BSValue.EvalException {
      Value_Rule.EventValue v= rsetToEvent(rset);
      // Marking the event generated makes storeEvent send it back to the internal table if it is
      // stored again.
      v.set_generated();
      events.add(v);
    }
  }
  private class InternalEventGroupIdProjAction 
    implements BPPreparedStatement.ProjAction {
    public long group_id;
    public List events;
    public InternalEventGroupIdProjAction(long group_id, List l) {
      this.group_id = group_id;
      this.events = l;
    }
    public void eval(java.sql.ResultSet rset)
        throws BSValue.EvalException {
        Value_Rule.EventValue v= rsetToEvent(rset);
        // Rows whose group id differs are read and decoded but dropped.
        if (v.get_group_id()==group_id) {
            v.set_generated();
            events.add(v);
        }
    }
  }
  /**
   * One action collects from both tables, so a type/value pair present in both appears once; the
   * TreeSet sorts the "type::value" keys.
   */
  public Set getAllEventTypes() throws BSValue.EvalException {
    if (!is_active()) 
      return new TreeSet();
    EventTypeProjAction action1= new EventTypeProjAction();
    get_type_value_indexed_set.executeQuery(action1);
    get_type_value_internal_set.executeQuery(action1);
    return action1.event_types;
  }
  private static class EventTypeProjAction
    implements BPPreparedStatement.ProjAction {
    public Set event_types= new TreeSet();
    public Hashtable type_values= new Hashtable();
    public EventTypeProjAction() {}
    public void eval(java.sql.ResultSet rset)
      throws BSValue.EvalException {
      try {
        String type= rset.getString("TYPE");
        String value= rset.getString("VALUE");
        // Keys use the "type::value" form; type_values keeps each key's original type and value.
        event_types.add(type+"::"+value);
        type_values.put(type+"::"+value, new Object[] {type, value});
      }
      catch (java.sql.SQLException e) {
        throw new BSValue.DBError(e);
      }
    }
  }
  public long countAllEvents() throws BSValue.EvalException {
    if (!is_active())
      return 0;
    // Sum of the row counts of both tables.
    return countQuery(count_event_id_indexed)+countQuery(count_event_id_internal);
  }

  /**
   * Each key maps to the sum of its indexed and internal counts, e.g. type "A" with value "1" in 2
   * indexed and 3 internal rows gives "A::1" -> 5. Bind values come from type_values, not from
   * re-splitting the key, so a type that itself contains "::" or "$" is still counted under its
   * stored pair.
   */
  public Hashtable countEvents() throws BSValue.EvalException {
      if (!is_active()) 
          return new Hashtable();
      EventTypeProjAction action1= new EventTypeProjAction();
      get_type_value_indexed_set.executeQuery(action1);
      get_type_value_internal_set.executeQuery(action1);
      Set type_ids= action1.event_types;
      Hashtable ret= new Hashtable();
      Iterator iter= type_ids.iterator();
      while (iter.hasNext()) {
          String type_id= (String)iter.next();
          Object[] type_value= (Object[])action1.type_values.get(type_id);
          long cnt= countQuery(count_event_id_event_type_indexed,type_value)
            +countQuery(count_event_id_event_type_internal,type_value);
          ret.put(type_id,new Long(cnt));
      }
      return ret;
  }
  public long countEvents(String type_id)
      throws BSValue.EvalException {
    if (!is_active())
      return 0;
    // Accepts either the "$" or the "::" form.
    Object[] type_value= getTypeValue(type_id);
    return countQuery(count_event_id_event_type_indexed,type_value)
      +countQuery(count_event_id_event_type_internal,type_value);
  }

  public void delete(BSValue.Event e) 
    throws BSValue.EvalException {
    if (!is_active()) 
      return; 
    // The same id is deleted from both tables, since the caller does not say which table holds the
    // event.
    Object[] arg= new Object[] {new Long(e.getId())};
    delete_event_internal.executeUpdate(arg);
    delete_event_indexed.executeUpdate(arg);
  }
  public long deleteAll(String type_id)
    throws BSValue.EvalException {
    if (!is_active()) 
      return 0;
    Object[] type_value= getTypeValue(type_id);
    long n1=
      delete_all_event_type_events_internal.executeUpdate(type_value);
    // A negative count from executeUpdate is treated as 0, so it cannot lower the total: n1 = -1,
    // n2 = 3 returns 3.
    n1=(n1<0) ? 0 : n1;
    long n2=
      delete_all_event_type_events_indexed.executeUpdate(type_value);
    n2=(n2<0) ? 0 : n2;
    return n1+n2;
  }
  public long deleteAll()
    throws BSValue.EvalException {
    if (!is_active())
      return 0;
    // Internal rows are deleted before indexed rows; negative counts are clamped as in
    // deleteAll(String).
    long n1= delete_all_event_internal.executeUpdate();
    n1=(n1<0) ? 0 : n1;
    long n2= delete_all_event_indexed.executeUpdate();
    n2=(n2<0) ? 0 : n2;
    return n1+n2;
  }  
  public void deleteIndexEntry(long group_id) 
    throws BSValue.EvalException { 
    if (!is_active()) 
      return; 
    delete_index_entry.executeUpdate(new Long(group_id));
  } 
  /**
   * Deletes all indexed rows sharing one root process instance id; the internal table is not
   * touched.
   */
  public void deleteAllIndexEntry(long root_group_id) 
    throws BSValue.EvalException { 
    if (!is_active()) 
      return; 
    delete_all_index_entry.executeUpdate(new Long(root_group_id));
  }  
  // dbaction
  private class StoreEventCommand extends MapperMgr.Command 
                                  implements BP.StoreCommand {
    private BP.Event event;
    public StoreEventCommand(BP.Event e) {
      super("storeEvent");
      this.event= e;
    }
    public Object getObject() {
      return event;
    }
    public void eval() throws BSValue.EvalException {
      storeEvent(event);
    }
  }
  /**
   * The cast to BP.Event happens at queue time and throws ClassCastException for another Event
   * type; transient and id handling wait until the command runs.
   */
  public void dbaction_storeEvent(BSValue.Event e) 
  { 
    if( !is_active() ) 
      return; 
    add_command(new StoreEventCommand((BP.Event)e));
  }
  /**
   * Transient events are never written. The target table is chosen by is_generated(), not by
   * isInternal().
   */
  public void storeEvent(BP.Event e) 
    throws BSValue.EvalException { 
    if (!is_active()) 
      return; 
    if (e.isTransient()) 
      return; 
    // An internal persistent event gets a fresh sequence number as its id before insertion,
    // replacing any id it already had.
    if (e.isInternal()) 
      if (e.isPersistent()) 
        e.setId(getIENextNumber()); 
    Value_Rule.EventValue v= (Value_Rule.EventValue)e; 
    // generated events go to the internal extent only
    if (v.is_generated()) { 
      // Internal layout: id, type, value, date in milliseconds, context bytes.
      Object[] args= new Object[] {new Long(v.getId()), Mapper.string_arg(v.getType()),
                                   Mapper.string_arg(v.getValue()), 
                                   new Long(v.getDate().getTime()),
                                   createEventContextByteSeq(v)};
      store_event_internal.executeUpdate(args);
      return; 
    }
    // Indexed layout: id, group id, root group id, type, value, date in milliseconds, context
    // bytes.
    Object[] args= new Object[] {new Long(v.getId()), new Long(v.get_group_id()), 
                                 new Long(v.get_root_group_id()),
                                 Mapper.string_arg(v.getType()),Mapper.string_arg(v.getValue()), 
                                 new Long(v.getDate().getTime()),
                                 createEventContextByteSeq(v)}; 
    store_event_indexed.executeUpdate(args);  
  } 

    /**
     * Distinct group ids come from the indexed table, then each internal row is decoded and its
     * group id added to the same set; action2.gids is that shared TreeSet, so the result is sorted
     * and free of duplicates.
     */
    public Set getGroupIDSet() throws BSValue.EvalException {
        if (!is_active()) 
            return new TreeSet();
        GroupIDProjAction action= new GroupIDProjAction();
        get_group_id_set.executeQuery(action); 
        InternalGroupIDProjAction action2= new InternalGroupIDProjAction(action.gids);
        fetch_internal_events.executeQuery(action2);
        return action2.gids;
    }
    /**
     * Only the indexed table is consulted here, limited to one root process instance.
     */
    public Set getGroupIDSet(long rootgid) throws BSValue.EvalException {
        if (!is_active()) 
            return new TreeSet();
        GroupIDProjAction action2= new GroupIDProjAction();
        get_root_group_id_set.executeQuery(new Long(rootgid),action2); 
        return action2.gids;
    }
    private static class GroupIDProjAction implements BPPreparedStatement.ProjAction {
        public SortedSet gids= new TreeSet();
        public GroupIDProjAction() {}
        public void eval(java.sql.ResultSet rs) 
            throws BSValue.EvalException {
            try {
                long gid= rs.getLong(1);
                // Negative group ids are left out, here and in InternalGroupIDProjAction.
                if (gid<0) return;
                gids.add(new Long(gid));
            }
            catch (java.sql.SQLException e) {
                throw new BSValue.DBError(e);
            }
        }
    }
    private class InternalGroupIDProjAction implements BPPreparedStatement.ProjAction {
        public Set gids;
        public InternalGroupIDProjAction(Set gids) {
            this.gids= gids;
        }
        public void eval(java.sql.ResultSet rset)
            throws BSValue.EvalException {
            Value_Rule.EventValue v= rsetToEvent(rset);
            long gid= v.get_group_id();
            if (gid<0) return;
            gids.add(new Long(gid));
        }
    }
    /**
     * Only internal events whose group id is -3 contribute their type id; every internal row is
     * read and decoded to find them.
     */
    public Set getTypeIdSet() throws BSValue.EvalException {
        if (!is_active()) 
            return new HashSet();
        TypeIDProjAction action= new TypeIDProjAction();
        fetch_internal_events.executeQuery(action); 
        return action.hset;
    }
    private class TypeIDProjAction implements BPPreparedStatement.ProjAction {
        public HashSet hset= new HashSet();
        public TypeIDProjAction() {} 
        public void eval(java.sql.ResultSet rset) 
            throws BSValue.EvalException {
            Value_Rule.EventValue v= rsetToEvent(rset);
            if (v.get_group_id()!=-3) return;
            hset.add(v.get_type_id());
        }
    }
    /**
     * Returns {indexables, none_indexables}, both empty when inactive. Only the indexed table is
     * read.
     */
    public Set[] splitEATypeIdSet() throws BSValue.EvalException {
        SplitEAAction action= new SplitEAAction();
        if (is_active())
            fetch_type_value_group_id.executeQuery(action);
        return new Set[]{action.indexables,action.none_indexables};
    }
    private static class SplitEAAction implements BPPreparedStatement.ProjAction {
        public HashSet indexables= new HashSet();
        public HashSet none_indexables= new HashSet();
        public SplitEAAction() {} 
        public void eval(java.sql.ResultSet rset) 
            throws BSValue.EvalException {
            try {
                String type= rset.getString("TYPE");
                String value= rset.getString("VALUE");
                long group_id= rset.getLong("PROCESS_INSTANCE_ID");
                // Keys use the "$" form, which getTypeValue accepts; e.g. TYPE "A", VALUE "x" with
                // group id -3 goes to none_indexables as "A$x". A pair stored under different
                // group ids can land in both sets.
                String type_id=type+"$"+value;
                if (group_id==-3)
                    none_indexables.add(type_id);
                else
                    indexables.add(type_id);
            }
            catch (java.sql.SQLException e) {
                throw new BSValue.DBError(e);
            }
        }
    }

    /**
     * Prints every event from fetch(), indexed rows first. Any exception ends the listing without
     * output or rethrow.
     */
    public void print(PrintWriter out) {
        if (!is_active()) { 
            out.println(">> no database..");
            return;
        }
        try {
            Iterator iter= fetch().iterator();
            while (iter.hasNext()) {
                BSValue.Event event=(BSValue.Event)iter.next();
                out.println(event.toString());
            }
        }
        catch (Exception e) {
        }
    }

  /**
   * All statements are prepared in restoreConnection and stay null while the mapper is inactive.
   */
  private  BPPreparedStatement fetch_type_value_group_id;
  private BPPreparedStatement fetch_external_event_group_events;
  private BPPreparedStatement fetch_external_event_type_events_indexed;
  private BPPreparedStatement fetch_event_type_events_internal;

  private BPPreparedStatement fetch_external_all_events_indexed;
  private BPPreparedStatement fetch_internal_events;
  private BPPreparedStatement count_event_id_indexed;
  private BPPreparedStatement count_event_id_internal;
  private BPPreparedStatement count_event_id_event_type_indexed;
  private BPPreparedStatement count_event_id_event_type_internal;
  private BPPreparedStatement delete_event_indexed;
  private BPPreparedStatement delete_event_internal;
  private BPPreparedStatement delete_all_event_indexed;
  private BPPreparedStatement delete_all_event_internal;
  private BPPreparedStatement delete_all_event_type_events_indexed;
  private BPPreparedStatement delete_all_event_type_events_internal;
  private BPPreparedStatement delete_index_entry;
  private BPPreparedStatement delete_all_index_entry;
  private BPPreparedStatement store_event_indexed;
  private BPPreparedStatement store_event_internal;
  private BPPreparedStatement get_group_id_set;
  private BPPreparedStatement get_root_group_id_set;
  private BPPreparedStatement get_type_value_indexed_set;
  private BPPreparedStatement get_type_value_internal_set;
  /**
   * Created in init_sequences and read only by getIENextNumber.
   */
  private BPResource.Sequence ieid_sequence;
}
