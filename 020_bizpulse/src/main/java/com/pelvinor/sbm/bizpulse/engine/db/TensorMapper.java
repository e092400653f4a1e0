/*
 * Stores named persistent arrays in four places: an INFOPAD row holding the id, kind and degree,
 * one INFOPAD_DIMENSION row per dimension, one INFOPAD_SLOT row per slot of the cell type, and a
 * cell table of the array's own with one row per cell. InstanceTensorMapper is the handle for one
 * array. Its store inserts the metadata and creates the cell table the first time a name is
 * stored, then rewrites all cells. Its restore reads the cell table back into a value of the
 * array's shape. Every value passed to store or restore is kept in live, and update at commit
 * stores any of them whose is_mapped() is false. New array ids come from a database sequence
 * created on first use.
 */
package com.pelvinor.sbm.bizpulse.engine.db;

import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Tensor;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Stores persistent arrays (tensors) by name in the tables the infopad query library (021) reads:
 * INFOPAD holds the array, INFOPAD_DIMENSION its degrees, INFOPAD_SLOT the slots of its cell type,
 * and a table of its own, "<name>_<INFOPAD_ID>", one row per cell: the coordinates (row_index,
 * column_index, then index_2...) and a column per slot. Nothing is prepared or executed while the
 * database is inactive.
 */
class TensorMapper extends Mapper {

  /** the values of the instance mappers made through this mapper, stored at commit when changed */
  private final List live = new ArrayList();

  public TensorMapper(MapperMgr mapMgr) throws BSValue.EvalException {
    super(mapMgr);
    // While inactive the shared statements stay null, and every method that would use them returns
    // first.
    if (!is_active()) return;
    init_statements();
  }

  /**
   * These statements cover the three shared tables; the statements of each cell table are prepared
   * separately inside StoreTensorMapper.
   */
  private BPPreparedStatement find_infopad, insert_infopad, delete_infopad, all_infopads,
      find_dimensions, insert_dimension, delete_dimensions, find_slots, insert_slot, delete_slots;
  /**
   * Created by the first next_id call and reused after that.
   */
  private BPResource.Sequence infopad_sequence;

  private void init_statements() {
    // The lookup is by name, application and module together, so one array name in two modules
    // gives two different rows.
    find_infopad = prepare("SELECT INFOPAD_ID, TYPE, TOTAL_DIMENSIONS FROM INFOPAD WHERE INFOPAD_NAME=? AND APPLICATION_NAME=? AND MODULE_NAME=?");
    insert_infopad = prepare("INSERT INTO INFOPAD (INFOPAD_ID, INFOPAD_NAME, APPLICATION_NAME, MODULE_NAME, TYPE, P_TYPE, DESCRIPTION, TOTAL_DIMENSIONS) VALUES (?,?,?,?,?,?,?,?)");
    delete_infopad = prepare("DELETE FROM INFOPAD WHERE INFOPAD_ID=?");
    all_infopads = prepare("SELECT INFOPAD_NAME, APPLICATION_NAME, MODULE_NAME FROM INFOPAD ORDER BY INFOPAD_ID");
    // The ORDER BY DIMENSION_ID makes the stored-array constructor build dims in dimension order.
    find_dimensions = prepare("SELECT DIMENSION_ID, DIMENSION_SIZE, DIMENSION_NAME FROM INFOPAD_DIMENSION WHERE INFOPAD_ID=? ORDER BY DIMENSION_ID");
    insert_dimension = prepare("INSERT INTO INFOPAD_DIMENSION (INFOPAD_ID, DIMENSION_ID, DIMENSION_SIZE, DIMENSION_NAME, CURSOR_POSITION, LABEL_FLAG, SCALE_FLAG, SCALE_LIMIT, SCALE_TYPE) VALUES (?,?,?,?,?,?,?,?,?)");
    delete_dimensions = prepare("DELETE FROM INFOPAD_DIMENSION WHERE INFOPAD_ID=?");
    // The ORDER BY SLOT_INDEX makes the rebuilt cell type list its slots in the order the cell
    // table's columns were created.
    find_slots = prepare("SELECT SLOT_INDEX, NAME, TYPE FROM INFOPAD_SLOT WHERE INFOPAD_ID=? ORDER BY SLOT_INDEX");
    insert_slot = prepare("INSERT INTO INFOPAD_SLOT (INFOPAD_ID, SLOT_INDEX, NAME, TYPE) VALUES (?,?,?,?)");
    delete_slots = prepare("DELETE FROM INFOPAD_SLOT WHERE INFOPAD_ID=?");
  }

  /** the cell table of an array and its coordinate columns */
  static String cell_table(QualifiedName name, long infopad_id) { return name.name + "_" + infopad_id; }

  /**
   * coord_column(0) is "row_index", 1 is "column_index", 2 is "index_2", 3 is "index_3", and so
   * on.
   */
  static String coord_column(int i) { return i == 0 ? "row_index" : i == 1 ? "column_index" : "index_" + i; }

  /**
   * Prepares every shared statement again, replacing the earlier ones.
   */
  public void restoreConnection() {
    if (!is_active()) return;
    init_statements();
  }

  private long next_id() throws BSValue.EvalException {
    // Uses the sequence "ipID" in the table BIZPULSE_SEQUENCE of the configured data source.
    if (infopad_sequence == null)
      infopad_sequence = createSequence(__bpctx.conf().SBM_BIZPULSE_DATASOURCE_NAME(), "ipID", "BIZPULSE_SEQUENCE");
    return infopad_sequence.getNextNumber();
  }

  // ------------------------------------------------------------------
  // rows
  // ------------------------------------------------------------------

  /**
   * The INFOPAD row of a name: infopadid is -1 when there is none.
   */
  protected class infopadmap {
    /**
     * Stays -1 when the query returns no row or the database is inactive; callers test for a
     * negative value to mean "not stored".
     */
    public long infopadid = -1;
    public String kind;
    public int degree;

    public infopadmap(QualifiedName name) throws BSValue.EvalException {
      if (!is_active()) return;
      // The callback runs once per row, so if several rows match, the values of the last row
      // remain.
      find_infopad.executeQuery(name.name, name.qmn.appName, name.qmn.moduleName, new BPPreparedStatement.ProjAction() {
        public void eval(ResultSet rs) throws BSValue.EvalException {
          try {
            infopadid = rs.getLong(1);
            kind = rs.getString(2);
            degree = rs.getInt(3);
          } catch (SQLException e) {
            throw new BSValue.DBError(e);
          }
        }
      });
    }
  }

  /**
   * One INFOPAD_DIMENSION row.
   */
  protected class infopad_dimensionmap {
    public int dimension_size;
    public String dimension_name;

    /**
     * Reads every dimension row of the array and keeps only the one whose DIMENSION_ID equals
     * dimension_id. When no row matches, the size stays 0 and the name null.
     */
    public infopad_dimensionmap(long infopadid, int dimension_id) throws BSValue.EvalException {
      if (!is_active()) return;
      final int id = dimension_id;
      find_dimensions.executeQuery(new Long(infopadid), new BPPreparedStatement.ProjAction() {
        public void eval(ResultSet rs) throws BSValue.EvalException {
          try {
            if (rs.getInt(1) != id) return;
            dimension_size = rs.getInt(2);
            dimension_name = rs.getString(3);
          } catch (SQLException e) {
            throw new BSValue.DBError(e);
          }
        }
      });
    }
  }

  /**
   * "infopad" or "array" for a stored name; null when the name is not stored.
   */
  public String getKind(QualifiedName qn) throws BSValue.EvalException {
    if (!is_active()) return null;
    infopadmap m = new infopadmap(qn);
    // The kind is the TYPE column written by StoreTensorMapper.insert: "array" for a degree-one
    // array, otherwise the kind passed to store.
    return m.infopadid < 0 ? null : m.kind;
  }

  public QualifiedName[] getAllArrayNames(boolean incl_prereq) throws BSValue.EvalException {
    // Passing null as the application returns the names of every application.
    return getAllArrayNames(null, incl_prereq);
  }

  /**
   * The stored names, of one application when it is given.
   */
  public QualifiedName[] getAllArrayNames(final String appName, boolean incl_prereq) throws BSValue.EvalException {
    final List l = new ArrayList();
    if (!is_active()) return new QualifiedName[0];
    all_infopads.executeQuery(new BPPreparedStatement.ProjAction() {
      public void eval(ResultSet rs) throws BSValue.EvalException {
        try {
          // Rows are filtered by application name when one is given. The columns are passed in the
          // order application, module, name.
          if (appName == null || appName.equals(rs.getString(2))) l.add(new QualifiedName(rs.getString(2), rs.getString(3), rs.getString(1)));
        } catch (SQLException e) {
          throw new BSValue.DBError(e);
        }
      }
    });
    return (QualifiedName[]) l.toArray(new QualifiedName[0]);
  }

  /**
   * At commit, the changed values of this mapper's arrays are stored.
   */
  public void update() throws BSValue.EvalException {
    List vs;
    synchronized (live) {
      // The list is copied under the lock and iterated outside it, so other threads can keep
      // registering values while the stored ones are written.
      vs = new ArrayList(live);
    }
    for (Iterator it = vs.iterator(); it.hasNext();) {
      BSValue.Value v = (BSValue.Value) it.next();
      // Only Persistable values that are out of step are written. Their store goes through
      // InstanceTensorMapper.store, which marks them mapped, so the next commit skips them.
      if (v instanceof BSValue.Persistable && !((BSValue.Persistable) v).is_mapped()) ((BSValue.Persistable) v).store();
    }
    super.update();
  }

  static String slot_type(BSCompiler.Type t) {
    // typeToChar gives a one-character code for the leaf type, and types without a code are stored
    // as strings ("s").
    Character c = typeToChar(t.leaf());
    return c == null ? "s" : c.toString();
  }

  /**
   * Turns the codes back into types: "i" gives integer, "f" gives double and any other code, "s"
   * included, gives string.
   */
  static BSCompiler.Type slot_type(String c) {
    if ("i".equals(c)) return Type_Core.I();
    if ("f".equals(c)) return Type_Core.D();
    return Type_Core.STRING();
  }

  // ------------------------------------------------------------------
  // one array
  // ------------------------------------------------------------------

  /**
   * The mapper of one named array: its shape, and the store and restore of its cells.
   */
  public class InstanceTensorMapper implements BSRuntime.TensorMapper {
    protected QualifiedName name;
    /**
     * Holds one size per dimension. A stored array whose name has no INFOPAD row gets {-1}.
     */
    protected int[] dims;
    protected Type_Core.ObjectType type;
    protected Vector bounds;
    /**
     * Set only by the stored-array constructor; it stays 0 for a new array.
     */
    protected int offset;
    protected StoreTensorMapper store_map;
    protected RestoreTensorMapper restore_map;

    /**
     * A new array.
     */
    public InstanceTensorMapper(QualifiedName name, int dims[], Type_Core.ObjectType type, Vector bounds) throws BSValue.EvalException {
      this.name = name;
      this.dims = dims;
      this.type = type;
      this.bounds = bounds;
      init_map();
    }

    /**
     * A stored array: its shape is read from the database.
     */
    protected InstanceTensorMapper(QualifiedName name, int offset) throws BSValue.EvalException {
      this.name = name;
      this.offset = offset;
      this.bounds = new Vector();
      infopadmap m = new infopadmap(name);
      // When the name is not stored, the array gets one dimension of size -1 and a cell type with
      // no slots.
      if (m.infopadid < 0) {
        dims = new int[] {-1};
        type = new Type_Core.ObjectType(new Vector(), true);
      } else {
        final List ds = new ArrayList();
        find_dimensions.executeQuery(new Long(m.infopadid), new BPPreparedStatement.ProjAction() {
          public void eval(ResultSet rs) throws BSValue.EvalException {
            try {
              // Column 2 is DIMENSION_SIZE; the rows arrive in DIMENSION_ID order, so list
              // position equals dimension index.
              ds.add(new Integer(rs.getInt(2)));
            } catch (SQLException e) {
              throw new BSValue.DBError(e);
            }
          }
        });
        dims = new int[ds.size()];
        for (int i = 0; i < dims.length; i++) dims[i] = ((Integer) ds.get(i)).intValue();
        final Vector props = new Vector();
        find_slots.executeQuery(new Long(m.infopadid), new BPPreparedStatement.ProjAction() {
          public void eval(ResultSet rs) throws BSValue.EvalException {
            try {
              // Slot name from column 2; the type code in column 3 is turned back into an integer,
              // double or string type.
              props.add(new Type_Core.ObjectType.PropType(rs.getString(2), slot_type(rs.getString(3)), new Type_Core.PropInfo()));
            } catch (SQLException e) {
              throw new BSValue.DBError(e);
            }
          }
        });
        type = new Type_Core.ObjectType(props, true);
      }
      init_map();
    }

    public InstanceTensorMapper(QualifiedName name) throws BSValue.EvalException { this(name, 0); }

    protected void init_map() throws BSValue.EvalException {
      // Both constructors end here, after name, dims and type are set.
      store_map = new StoreTensorMapper();
      restore_map = new RestoreTensorMapper();
    }

    public QualifiedName name() { return name; }

    public BSCompiler.ObjectType getCellType() { return type; }

    public int[] dims() { return dims; }

    /**
     * TensorMapper.this names the outer mapper's accessor, since this inner class implements an
     * interface with the same method name.
     */
    public BSRuntime.MapperMgr mapMgr() { return TensorMapper.this.mapMgr(); }

    private void watch(BSValue.Value v) {
      synchronized (live) {
        // contains tests with equals, so each value is registered once.
        if (!live.contains(v)) live.add(v);
      }
    }

    public boolean restore(BSValue.Value v) throws BSValue.EvalException {
      // The value is registered even if the restore finds nothing, so a commit can still store it.
      watch(v);
      return restore_map.restore(v);
    }

    /**
     * Writes the array (and its shape the first time); the value is then in step.
     */
    public boolean store(BSValue.Value v, String kind, boolean extract) throws BSValue.EvalException {
      // The value is registered before the active check, so it is tracked while the database is
      // inactive too.
      watch(v);
      if (!is_active()) return false;
      infopadmap m = new infopadmap(name);
      long id = m.infopadid;
      // On the first store of a name the metadata rows and cell table are created; later stores
      // find the existing id.
      if (id < 0) id = store_map.insert(v, kind);
      // The cells are rewritten on every store, not only the first.
      boolean b = store_map.update(v, id);
      ((BSValue.Mappable) v).mapped();
      return b;
    }

    public boolean init(BSValue.Value v, String kind, boolean extract) throws BSValue.EvalException {
      return store(v, kind, extract);
    }

    public void discard() {
      if (!is_active()) return;
      try {
        infopadmap m = new infopadmap(name);
        if (m.infopadid >= 0) store_map.deleteFromDB(m.infopadid);
      } catch (BSValue.EvalException e) {
        // A failed removal is logged as a warning and not thrown to the caller.
        __bpctx.warn("BizPulse_WARN_2030", "discard of array failed: {0}, {1}", new Object[] {name, e.getMessage()});
      }
    }

    /**
     * Writes arrays: the shape once, the cells on every store.
     */
    protected class StoreTensorMapper {
      public StoreTensorMapper() throws BSValue.EvalException {}

      /** a one-dimensional array is stored as the query library reads one: an "array", a list of rows */
      long insert(BSValue.Value v, String kind) throws BSValue.EvalException {
        BSValue.Tensor t = (BSValue.Tensor) v;
        long id = next_id();
        // The TYPE is "array" whenever the degree is 1, whatever kind is passed. P_TYPE is always
        // "persistent" and DESCRIPTION is null.
        insert_infopad.executeUpdate(new Object[] {new Long(id), name.name, string_arg(name.qmn.appName),
            string_arg(name.qmn.moduleName), t.degree() == 1 ? "array" : kind, "persistent", string_arg(null), new Long(t.degree())});
        for (int i = 0; i < t.degree(); i++) {
          int d = t.offset() + i;
          String title = getTitle(t, id, d);
          // Dimension i reads size t.dim(offset + i); when t.dim() is negative, the first
          // dimension is recorded as -1. For example, a 5x3 array with offset 0 gives rows (id, 0,
          // 5) and (id, 1, 3).
          insert_dimension.executeUpdate(new Object[] {new Long(id), new Long(i), new Long(i == 0 && t.dim() < 0 ? -1 : t.dim(d)),
              string_arg(title), new BPPreparedStatement.NullType(Types.NUMERIC), "n", "n",
              new BPPreparedStatement.NullType(Types.CHAR), ""});
        }
        // For an array Sales with id 42, degree 2 and slots qty and label, this builds CREATE
        // TABLE Sales_42 (row_index INT, column_index INT, qty <type>, label <type>). The
        // substring drops the last ", ".
        StringBuffer ddl = new StringBuffer("CREATE TABLE " + cell_table(name, id) + " (");
        for (int i = 0; i < t.degree(); i++) ddl.append(coord_column(i)).append(" INT, ");
        for (int i = 0; i < type.size(); i++) {
          // Slot rows are written in the same loop as the column list, so SLOT_INDEX matches each
          // slot's column position.
          insert_slot.executeUpdate(new Long(id), new Long(i), type.getLabel(i), slot_type(type.getType(i)));
          ddl.append(type.getLabel(i)).append(' ').append(get_db_type(slot_type(slot_type(type.getType(i))))).append(", ");
        }
        mapMgr.pstmt_mgr.executeDDL(ddl.substring(0, ddl.length() - 2) + ")");
        return id;
      }

      /** the statements of the cell table of an array */
      private BPPreparedStatement insert_cell, delete_cells;
      /**
       * Holds the id whose cell statements are prepared; -1 means none are prepared yet.
       */
      private long cells_of = -1;

      private void cell_statements(long id, int degree) {
        // The statements are prepared again only when a different id's cell table is written.
        if (cells_of == id) return;
        String table = cell_table(name, id), cols = "", marks = "";
        for (int i = 0; i < degree; i++) { cols += coord_column(i) + ", "; marks += "?,"; }
        for (int i = 0; i < type.size(); i++) { cols += type.getLabel(i) + ", "; marks += "?,"; }
        // The substrings drop the trailing ", " of the column list and the trailing "," of the
        // markers.
        insert_cell = prepare("INSERT INTO " + table + " (" + cols.substring(0, cols.length() - 2) + ") VALUES ("
            + marks.substring(0, marks.length() - 1) + ")");
        delete_cells = prepare("DELETE FROM " + table);
        cells_of = id;
      }

      /**
       * Returns null here, so each DIMENSION_NAME is written as null.
       */
      protected String getTitle(BSValue.Tensor tensor, long infopad_id, int dim) throws BSValue.EvalException { return null; }

      protected void deleteFromDB(long infopad_id) throws BSValue.EvalException {
        Long id = new Long(infopad_id);
        // Drops the cell table first, then the slot, dimension and INFOPAD rows of the same id.
        mapMgr.pstmt_mgr.executeDDL("DROP TABLE " + cell_table(name, infopad_id));
        delete_slots.executeUpdate(id);
        delete_dimensions.executeUpdate(id);
        delete_infopad.executeUpdate(id);
      }

      /**
       * The cells are written again. True when anything was written.
       */
      public boolean update(BSValue.Value v, long infopad_id) throws BSValue.EvalException {
        if (!is_active()) return false;
        cell_statements(infopad_id, ((BSValue.Tensor) v).degree());
        // Every row is deleted before the cells are written, so cells missing from the value also
        // disappear from the table.
        delete_cells.executeUpdate();
        write(v, new ArrayList());
        return true;
      }

      /**
       * Walks the value depth first: each Array level pushes its index onto coord, and an OBJECT
       * writes one row of coordinates followed by its slots. For a 2x2 array starting at 0 the
       * rows get coordinates (0,0), (0,1), (1,0), (1,1). A value that is neither an Array nor an
       * OBJECT, null included, writes no row.
       */
      private void write(BSValue.Value v, List coord) throws BSValue.EvalException {
        if (v instanceof BSValue.Array) {
          BSValue.Array a = (BSValue.Array) v;
          for (int i = a.begin_index(); i < a.end_index(); i++) {
            coord.add(new Long(i));
            write(a.get(i), coord);
            // Pops the index after the recursive call, so the next sibling reuses the same list.
            coord.remove(coord.size() - 1);
          }
        } else if (v instanceof BSValue.OBJECT) {
          BSValue.OBJECT c = (BSValue.OBJECT) v;
          // A copy is taken so that appending the slots leaves coord unchanged for the caller's
          // loop.
          List row = new ArrayList(coord);
          for (int s = 0; s < c.size(); s++) {
            BSValue.Value sv = c.get(s);
            String t = slot_type(type.getType(s));
            if (sv instanceof Value_Core.IntegerValue) row.add(new Long(((Value_Core.IntegerValue) sv).intValue()));
            else if (sv instanceof Value_Core.DoubleValue) row.add(new Double(((Value_Core.DoubleValue) sv).doubleValue()));
            else if (sv != null) row.add(Value_Core.convertToString(sv));
            else row.add(new BPPreparedStatement.NullType("i".equals(t) ? Types.BIGINT : "f".equals(t) ? Types.DOUBLE : Types.VARCHAR));
          }
          insert_cell.executeUpdate(row.toArray());
        }
      }
    }

    /**
     * Reads the cells of a stored array into a value of its shape.
     */
    protected class RestoreTensorMapper {
      protected RestoreTensorMapper() {}

      /**
       * True while the cells of a fixed-size array have not been made yet.
       */
      private boolean empty_leaves(BSValue.Value v) {
        // Follows the first index of each level. An array of count 0 or below answers false, and
        // reaching a null leaf answers true.
        while (v instanceof BSValue.Array) {
          BSValue.Array a = (BSValue.Array) v;
          if (a.count() <= 0) return false;
          v = a.get0(a.begin_index());
        }
        return v == null;
      }

      public boolean restore(BSValue.Value v) throws BSValue.EvalException {
        // Gives false when inactive or when the name has no INFOPAD row; true once the rows have
        // been applied.
        if (!is_active()) return false;
        final BSValue.Tensor t = (BSValue.Tensor) v;
        infopadmap m = new infopadmap(name);
        if (m.infopadid < 0) return false;
        final List rows = new ArrayList();
        final int degree = t.degree();
        // This statement is prepared on each call. Columns are read by name, so their order in the
        // table does not matter.
        prepare("SELECT * FROM " + cell_table(name, m.infopadid)).executeQuery(new BPPreparedStatement.ProjAction() {
          public void eval(ResultSet rs) throws BSValue.EvalException {
            try {
              int[] coord = new int[degree];
              // The degree comes from the value being restored, not from the stored INFOPAD row.
              for (int i = 0; i < degree; i++) coord[i] = rs.getInt(coord_column(i));
              BSValue.Value[] sv = new BSValue.Value[type.size()];
              for (int s = 0; s < sv.length; s++) {
                String c = slot_type(type.getType(s)), l = type.getLabel(s);
                if ("i".equals(c)) { long x = rs.getLong(l); if (!rs.wasNull()) sv[s] = new Value_Core.IntegerValue(x); }
                else if ("f".equals(c)) { double x = rs.getDouble(l); if (!rs.wasNull()) sv[s] = new Value_Core.DoubleValue(x); }
                else if (rs.getString(l) != null) sv[s] = new Value_Core.StringValue(rs.getString(l));
              }
              rows.add(new Object[] {coord, sv});
            } catch (SQLException e) {
              throw new BSValue.DBError(e);
            }
          }
        });
        // A dynamic array whose cells are not made yet has all of them created before any stored
        // cell is written into it.
        if (t instanceof Value_Tensor.DynamicTensorValue && empty_leaves(t)) ((Value_Tensor.DynamicTensorValue) t).initAll();
        for (Iterator it = rows.iterator(); it.hasNext();) {
          Object[] r = (Object[]) it.next();
          int[] coord = (int[]) r[0];
          if (t instanceof BSValue.DynamicArray)
            while (t.end_index() <= coord[0]) ((BSValue.DynamicArray) t).init_add();
          BSValue.OBJECT cell = (BSValue.OBJECT) t.get(coord);
          BSValue.Value[] sv = (BSValue.Value[]) r[1];
          // NULL columns pass a null value for their slot.
          for (int s = 0; s < sv.length; s++) cell.init(sv[s], s);
        }
        return true;
      }
    }
  }
}
