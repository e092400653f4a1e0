/*
 * Persists the entries of the maps of one map class in a single table, named from the map's
 * qualified name and the class pid. Each entry is one row keyed by instance id and key name, with
 * one column per slot of the object type ot. The constructor, and create_entry_table once a pid is
 * known, prepare the insert, delete and select statements from the slot labels, so every statement
 * follows ot's slot order. An update is a remove followed by an insert, and a read rebuilds each
 * ObjectValue slot by slot from the typed columns. Each public method returns before any database
 * call while is_active() is false.
 */
package com.pelvinor.sbm.bizpulse.engine.db;

import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.engine.value.PValue_Collection;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The entries of the persistent maps of one map class, in the table the query library (021) reads:
 * "<map name>_<class pid>" holds one row per entry (BPMAP_INSTANCE_ID, KEYNAME, then a column per
 * slot). Nothing runs while the database is inactive.
 */
public class MapMapper extends Mapper {
  private final QualifiedName qn;
  /**
   * Gives the slot count, labels and types that fix the table's columns and the order of the
   * values in every row.
   */
  private final Type_Core.ObjectType ot;
  /**
   * Part of the table name. A negative value at construction leaves the statements null until
   * create_entry_table supplies a pid.
   */
  private long class_pid;

  /**
   * Null until init_statements runs; they are prepared again each time the pid, and with it the
   * table name, changes.
   */
  private BPPreparedStatement insert_slot, delete_entry, delete_instance, select_instance, select_instances;

  public MapMapper(MapperMgr mapMgr, QualifiedName qn, Type_Core.ObjectType ot, long class_pid) {
    super(mapMgr);
    this.qn = qn;
    this.ot = ot;
    this.class_pid = class_pid;
    // With a negative pid there is no table to prepare against yet, so statement preparation waits
    // for create_entry_table.
    if (!is_active() || class_pid < 0) return;
    init_statements();
  }

  private void init_statements() {
    // For a map named Prices with pid 7 and slots amount and unit, table is "Prices_7", cols is ",
    // amount, unit" and marks is ",?,?". The insert therefore becomes INSERT INTO Prices_7
    // (BPMAP_INSTANCE_ID, KEYNAME, amount, unit) VALUES (?,?,?,?).
    String table = qn.name + "_" + class_pid, cols = "", marks = "";
    for (int i = 0; i < ot.size(); i++) { cols += ", " + ot.getLabel(i); marks += ",?"; }
    insert_slot = prepare("INSERT INTO " + table + " (BPMAP_INSTANCE_ID, KEYNAME" + cols + ") VALUES (?,?" + marks + ")");
    delete_entry = prepare("DELETE FROM " + table + " WHERE BPMAP_INSTANCE_ID=? AND KEYNAME=?");
    delete_instance = prepare("DELETE FROM " + table + " WHERE BPMAP_INSTANCE_ID=?");
    // The ORDER BY KEYNAME makes getEntries return the entries of an instance sorted by key.
    select_instance = prepare("SELECT KEYNAME" + cols + " FROM " + table + " WHERE BPMAP_INSTANCE_ID=? ORDER BY KEYNAME");
    // An instance has one row per key, so DISTINCT reduces the result to one row per instance.
    select_instances = prepare("SELECT DISTINCT BPMAP_INSTANCE_ID FROM " + table);
  }

  /**
   * The entries of the class are kept under its pid from now on, in a table of their own.
   */
  public void create_entry_table(long pid) throws BSValue.EvalException {
    // The pid is recorded before the active check, so later table names use it even while the
    // database is inactive.
    class_pid = pid;
    if (!is_active()) return;
    String ddl = "CREATE TABLE " + qn.name + "_" + pid + " (BPMAP_INSTANCE_ID " + get_db_type(Type_Core.I()) + ", KEYNAME "
        + get_db_type(Type_Core.STRING(), 512);
    // A slot's type becomes a one-character code and then an integer, double or string type, so
    // every slot column has one of those three database types.
    for (int i = 0; i < ot.size(); i++) ddl += ", " + ot.getLabel(i) + " " + get_db_type(TensorMapper.slot_type(TensorMapper.slot_type(ot.getType(i))));
    mapMgr.pstmt_mgr.executeDDL(ddl + ")");
    // Re-prepares the statements against the table just created, replacing any prepared for an
    // earlier pid.
    init_statements();
  }

  public void drop_entry_table() throws BSValue.EvalException {
    if (!is_active()) return;
    mapMgr.pstmt_mgr.executeDDL("DROP TABLE " + qn.name + "_" + class_pid);
  }

  public void insertEntry(long pid, String key, Value_Core.ObjectValue ov) throws BSValue.EvalException {
    if (!is_active()) return;
    // Index 0 holds the instance id, index 1 the key and index 2+s slot s, which matches the
    // column order of insert_slot.
    Object[] row = new Object[2 + ov.size()];
    row[0] = new Long(pid);
    row[1] = key;
    for (int s = 0; s < ov.size(); s++) {
      BSValue.Value v = ov.get(s);
      // The code is used only when the slot is null, to pick the SQL type of the NULL.
      String c = TensorMapper.slot_type(ot.getType(s));
      // Integers bind as Long, doubles as Double and any other non-null value as its string form.
      // A null slot binds a NULL typed BIGINT, DOUBLE or VARCHAR from the slot's code.
      if (v instanceof Value_Core.IntegerValue) row[2 + s] = new Long(((Value_Core.IntegerValue) v).intValue());
      else if (v instanceof Value_Core.DoubleValue) row[2 + s] = new Double(((Value_Core.DoubleValue) v).doubleValue());
      else if (v != null) row[2 + s] = Value_Core.convertToString(v);
      else row[2 + s] = new BPPreparedStatement.NullType("i".equals(c) ? Types.BIGINT : "f".equals(c) ? Types.DOUBLE : Types.VARCHAR);
    }
    insert_slot.executeUpdate(row);
  }

  public void updateEntry(long pid, String key, Value_Core.ObjectValue ov) throws BSValue.EvalException {
    // When the key has no row yet, the delete matches nothing and the insert alone adds the entry.
    removeEntry(pid, key);
    insertEntry(pid, key, ov);
  }

  public void removeEntry(long pid, String key) throws BSValue.EvalException {
    if (!is_active()) return;
    delete_entry.executeUpdate(new Long(pid), key);
  }

  public void deleteEntries(long pid) throws BSValue.EvalException {
    if (!is_active()) return;
    delete_instance.executeUpdate(new Long(pid));
  }

  /**
   * The entries of an instance as pairs {key, object value}.
   */
  public List getEntries(long pid) throws BSValue.EvalException {
    // The LinkedHashMap keeps the keys in the query's key order. A repeated key keeps its first
    // position but takes the last row's value.
    final Map m = new LinkedHashMap();
    if (!is_active()) return new ArrayList();
    select_instance.executeQuery(new Long(pid), new BPPreparedStatement.ProjAction() {
      public void eval(ResultSet rs) throws BSValue.EvalException {
        try {
          // The value is put into the map before its slots are filled; the map holds the same
          // object, so the filling below still shows in the result.
          Value_Core.ObjectValue ov = new Value_Core.ObjectValue(ot);
          m.put(rs.getString(1), ov);
          for (int s = 0; s < ot.size(); s++) {
            String c = TensorMapper.slot_type(ot.getType(s));
            // wasNull is checked after reading because getLong and getDouble give 0 for a NULL
            // column. Slots whose column is NULL are left uninitialised.
            if ("i".equals(c)) { long l = rs.getLong(2 + s); if (!rs.wasNull()) ov.init(new Value_Core.IntegerValue(l), s); }
            else if ("f".equals(c)) { double d = rs.getDouble(2 + s); if (!rs.wasNull()) ov.init(new Value_Core.DoubleValue(d), s); }
            else if (rs.getString(2 + s) != null) ov.init(new Value_Core.StringValue(rs.getString(2 + s)), s);
          }
        } catch (SQLException e) {
          throw new BSValue.DBError(e);
        }
      }
    });
    // Each entry becomes a two-element array {String key, ObjectValue}, in key order.
    List l = new ArrayList();
    for (Iterator it = m.entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry) it.next();
      l.add(new Object[] {e.getKey(), e.getValue()});
    }
    return l;
  }

  /**
   * The stored maps of the class.
   */
  public Collection getElements(PValue_Collection.PEmbMapClassValue factory) throws BSValue.EvalException {
    // The ids are collected first, and factory.find runs only after the query has finished.
    final List pids = new ArrayList();
    List l = new ArrayList();
    if (!is_active()) return l;
    select_instances.executeQuery(new BPPreparedStatement.ProjAction() {
      public void eval(ResultSet rs) throws BSValue.EvalException {
        try {
          pids.add(new Long(rs.getLong(1)));
        } catch (SQLException e) {
          throw new BSValue.DBError(e);
        }
      }
    });
    // The result has one element per distinct instance id, in the order the database returned
    // them; the query has no ORDER BY.
    for (Iterator it = pids.iterator(); it.hasNext();) l.add(factory.find(((Long) it.next()).longValue()));
    return l;
  }
}
