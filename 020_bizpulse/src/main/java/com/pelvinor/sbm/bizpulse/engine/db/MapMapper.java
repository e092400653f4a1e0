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
 * The entries of the persistent maps of one map class: table BP_MAP_ENTRY holds one row per entry
 * slot (class pid, instance pid, key, slot, value). Nothing runs while the database is inactive.
 */
public class MapMapper extends Mapper {
  private final QualifiedName qn;
  private final Type_Core.ObjectType ot;
  private long class_pid;

  private BPPreparedStatement insert_slot, delete_entry, delete_instance, delete_class, select_instance, select_instances;

  public MapMapper(MapperMgr mapMgr, QualifiedName qn, Type_Core.ObjectType ot, long class_pid) {
    super(mapMgr);
    this.qn = qn;
    this.ot = ot;
    this.class_pid = class_pid;
    if (!is_active()) return;
    insert_slot = prepare("INSERT INTO BP_MAP_ENTRY (CLASS_PID, INSTANCE_PID, ENTRY_KEY, SLOT_ID, INT_VALUE, FLOAT_VALUE, STRING_VALUE) VALUES (?,?,?,?,?,?,?)");
    delete_entry = prepare("DELETE FROM BP_MAP_ENTRY WHERE CLASS_PID=? AND INSTANCE_PID=? AND ENTRY_KEY=?");
    delete_instance = prepare("DELETE FROM BP_MAP_ENTRY WHERE CLASS_PID=? AND INSTANCE_PID=?");
    delete_class = prepare("DELETE FROM BP_MAP_ENTRY WHERE CLASS_PID=?");
    select_instance = prepare("SELECT ENTRY_KEY, SLOT_ID, INT_VALUE, FLOAT_VALUE, STRING_VALUE FROM BP_MAP_ENTRY WHERE CLASS_PID=? AND INSTANCE_PID=? ORDER BY ENTRY_KEY, SLOT_ID");
    select_instances = prepare("SELECT DISTINCT INSTANCE_PID FROM BP_MAP_ENTRY WHERE CLASS_PID=?");
  }

  /**
   * The entries of the class are kept under its pid from now on.
   */
  public void create_entry_table(long pid) throws BSValue.EvalException { class_pid = pid; }

  public void drop_entry_table() throws BSValue.EvalException {
    if (!is_active()) return;
    delete_class.executeUpdate(new Long(class_pid));
  }

  public void insertEntry(long pid, String key, Value_Core.ObjectValue ov) throws BSValue.EvalException {
    if (!is_active()) return;
    for (int s = 0; s < ov.size(); s++) {
      BSValue.Value v = ov.get(s);
      Object iv = new BPPreparedStatement.NullType(Types.BIGINT), fv = new BPPreparedStatement.NullType(Types.DOUBLE),
          sv = new BPPreparedStatement.NullType(Types.VARCHAR);
      if (v instanceof Value_Core.IntegerValue) iv = new Long(((Value_Core.IntegerValue) v).intValue());
      else if (v instanceof Value_Core.DoubleValue) fv = new Double(((Value_Core.DoubleValue) v).doubleValue());
      else if (v != null) sv = Value_Core.convertToString(v);
      insert_slot.executeUpdate(new Object[] {new Long(class_pid), new Long(pid), key, new Long(s), iv, fv, sv});
    }
  }

  public void updateEntry(long pid, String key, Value_Core.ObjectValue ov) throws BSValue.EvalException {
    removeEntry(pid, key);
    insertEntry(pid, key, ov);
  }

  public void removeEntry(long pid, String key) throws BSValue.EvalException {
    if (!is_active()) return;
    delete_entry.executeUpdate(new Long(class_pid), new Long(pid), key);
  }

  public void deleteEntries(long pid) throws BSValue.EvalException {
    if (!is_active()) return;
    delete_instance.executeUpdate(new Long(class_pid), new Long(pid));
  }

  /**
   * The entries of an instance as pairs {key, object value}.
   */
  public List getEntries(long pid) throws BSValue.EvalException {
    final Map m = new LinkedHashMap();
    if (!is_active()) return new ArrayList();
    select_instance.executeQuery(new Long(class_pid), new Long(pid), new BPPreparedStatement.ProjAction() {
      public void eval(ResultSet rs) throws BSValue.EvalException {
        try {
          String key = rs.getString(1);
          Value_Core.ObjectValue ov = (Value_Core.ObjectValue) m.get(key);
          if (ov == null) {
            ov = new Value_Core.ObjectValue(ot);
            m.put(key, ov);
          }
          int s = rs.getInt(2);
          long l = rs.getLong(3);
          if (!rs.wasNull()) { ov.init(new Value_Core.IntegerValue(l), s); return; }
          double d = rs.getDouble(4);
          if (!rs.wasNull()) { ov.init(new Value_Core.DoubleValue(d), s); return; }
          String str = rs.getString(5);
          if (str != null) ov.init(new Value_Core.StringValue(str), s);
        } catch (SQLException e) {
          throw new BSValue.DBError(e);
        }
      }
    });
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
    final List pids = new ArrayList();
    List l = new ArrayList();
    if (!is_active()) return l;
    select_instances.executeQuery(new Long(class_pid), new BPPreparedStatement.ProjAction() {
      public void eval(ResultSet rs) throws BSValue.EvalException {
        try {
          pids.add(new Long(rs.getLong(1)));
        } catch (SQLException e) {
          throw new BSValue.DBError(e);
        }
      }
    });
    for (Iterator it = pids.iterator(); it.hasNext();) l.add(factory.find(((Long) it.next()).longValue()));
    return l;
  }
}
