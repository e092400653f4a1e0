/*
 * Reads and writes the registry rows that tie classes and instances to numeric ids, in the
 * BP_CLASS_INFO and BP_INSTANCE_INFO tables. When active, the constructor first obtains two id
 * sequences and then prepares eight statements that every lookup, insert and delete reuses. Each
 * lookup passes a small projection action to executeQuery and reads that action's info field once
 * the query returns. Inserts and deletes run at once through executeUpdate, not as queued
 * MapperMgr commands.
 */
package com.pelvinor.sbm.bizpulse.engine.db;

import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;

import java.sql.ResultSet;
import java.sql.SQLException;

/*
  Mapper for system classes into a DB
*/
public class MetaMapper extends Mapper{

  public MetaMapper(MapperMgr mgr) throws BSValue.EvalException { super(mgr);
    if(!is_active()) return;
    // Both sequences use the same datasource and the same BIZPULSE_SEQUENCE source, and are told
    // apart only by the keys bpinstID and bpclsID.
    bpinst_seq = createSequence(__bpctx.conf().SBM_BIZPULSE_DATASOURCE_NAME(), "bpinstID", "BIZPULSE_SEQUENCE");
    bpcls_seq = createSequence(__bpctx.conf().SBM_BIZPULSE_DATASOURCE_NAME(), "bpclsID", "BIZPULSE_SEQUENCE");
    
    // When inactive the constructor has already returned, so no statement is prepared and every
    // statement field stays null.
    init_prepared_statements();
  }

  void init_prepared_statements(){
    if(!is_active()) return;
    /* select */
    find_factory_info_pstmt = prepare(
        "SELECT CLASS_ID, FACTORY_NAME FROM BP_CLASS_INFO WHERE APPLICATION_NAME = ? AND MODULE_NAME = ? AND CLASS_NAME = ?"
    );
    // Looks up by CLASS_ID and returns the name parts and factory name, which is the reverse of
    // find_factory_info_pstmt.
    find_class_info_pstmt = prepare(
        "SELECT APPLICATION_NAME, MODULE_NAME, CLASS_NAME, FACTORY_NAME FROM BP_CLASS_INFO WHERE CLASS_ID = ?"
    );
    find_instance_info_pstmt = prepare(
        "SELECT INSTANCE_NAME, CLASS_ID FROM BP_INSTANCE_INFO WHERE INSTANCE_ID = ?"
    );    
    /* insert */
    insert_class_info_pstmt = prepare(
        "INSERT INTO BP_CLASS_INFO(CLASS_ID, CLASS_NAME, APPLICATION_NAME, MODULE_NAME, FACTORY_NAME) VALUES (?,?,?,?,?)"
    );
    insert_instance_info_pstmt  = prepare(
        "INSERT INTO BP_INSTANCE_INFO(INSTANCE_ID, INSTANCE_NAME, CLASS_ID) VALUES (?,?,?)"
    );
    /* delete */
    delete_class_info_pstmt = prepare(
        "DELETE FROM BP_CLASS_INFO WHERE CLASS_ID = ?"
    );
    delete_instance_info_pstmt = prepare(
        "DELETE FROM BP_INSTANCE_INFO WHERE INSTANCE_ID = ?"
    );
    // Removes every instance row of one class, keyed by CLASS_ID, while delete_instance_info_pstmt
    // removes a single row by INSTANCE_ID.
    delete_all_instance_info_pstmt = prepare(
        "DELETE FROM BP_INSTANCE_INFO WHERE CLASS_ID = ?"
    );
  }

  public void closeConnection() throws BSValue.EvalException{
    // Returns early when inactive because the statements were never prepared in that case.
    if(!is_active()) return;
    find_factory_info_pstmt.close();
    find_class_info_pstmt.close();
    find_instance_info_pstmt.close();
    insert_class_info_pstmt.close();
    insert_instance_info_pstmt.close();
    delete_class_info_pstmt.close();
    delete_instance_info_pstmt.close();
    delete_all_instance_info_pstmt.close();
  }

  private BPResource.Sequence bpinst_seq;
  private BPResource.Sequence bpcls_seq;
  
  //class info
  private BPPreparedStatement find_factory_info_pstmt;
  private BPPreparedStatement find_class_info_pstmt;
  //instance info
  private BPPreparedStatement find_instance_info_pstmt;
  //add
  private BPPreparedStatement insert_class_info_pstmt;
  private BPPreparedStatement insert_instance_info_pstmt;
  //delete
  private BPPreparedStatement delete_class_info_pstmt;
  private BPPreparedStatement delete_instance_info_pstmt;
  private BPPreparedStatement delete_all_instance_info_pstmt;

//BizPulse system management
  //class info
  public long create_class_info_id() throws BSValue.EvalException{
    // When inactive this returns 0 without drawing from the sequence.
    if(!is_active()) return 0l;
    return bpcls_seq.getNextNumber();
  }
  public long create_instance_info_id() throws BSValue.EvalException{
    if(!is_active()) return 0l;
    return bpinst_seq.getNextNumber();
  }

  /**
   * Immutable result of a class lookup; class_pid holds the CLASS_ID column.
   */
  public static class BPFactoryInfo{
    public final QualifiedName qn;
    public final long class_pid;
    public final String factory_name;
    public BPFactoryInfo(QualifiedName qn, long class_pid, String factory_name){
      this.qn = qn; this.class_pid = class_pid; this.factory_name = factory_name;
    }
  }

  /**
   * Each eval call replaces info, so if more than one row reaches it the last row wins, and info
   * stays null if none does.
   */
  private static class BPFactoryInfoProjAction implements BPPreparedStatement.ProjAction {
    public BPFactoryInfo info = null;
    private QualifiedName qn;
    public BPFactoryInfoProjAction(QualifiedName qn){this.qn = qn;}
    @Override
    public void eval(ResultSet rs) throws BSValue.EvalException{
      try{
        long cls_pid = rs.getLong(1);
        String factory_name = rs.getString(2);
        info = new BPFactoryInfo(qn, cls_pid, factory_name);
      }catch(SQLException e){throw new BSValue.DBError(e);}
    }
  }

  public BPFactoryInfo find_factory_info(QualifiedName qn) throws BSValue.EvalException {
    BPFactoryInfoProjAction cba = new BPFactoryInfoProjAction(qn);
    // Arguments follow the WHERE order: application, module, then class name.
    find_factory_info_pstmt.executeQuery(qn.qmn.appName, qn.qmn.moduleName, qn.name, cba);
    return cba.info; // may be null if not found
  }

  private static class BPClassInfoProjAction implements BPPreparedStatement.ProjAction {
    public BPFactoryInfo info = null;
    private long class_id;
    public BPClassInfoProjAction(long class_id){this.class_id = class_id;}
    @Override
    public void eval(ResultSet rs) throws BSValue.EvalException{
      try{
        String app_name = rs.getString(1);
        String module_name = rs.getString(2);
        String class_name = rs.getString(3);
        // The qualified name is rebuilt from the three name columns, while class_id comes from the
        // constructor and is not read back from the row.
        QualifiedModuleName qmn = new QualifiedModuleName(app_name, module_name);
        QualifiedName qn = new QualifiedName(qmn, class_name);
        String factory_name = rs.getString(4);
        info = new BPFactoryInfo(qn, class_id, factory_name);
      }catch(SQLException e){throw new BSValue.DBError(e);}
    }
  }

  public BPFactoryInfo get_class_info(long class_id) throws BSValue.EvalException {
    BPClassInfoProjAction cba = new BPClassInfoProjAction(class_id);
    // The id is boxed as a Long so it can be bound as the single query parameter.
    find_class_info_pstmt.executeQuery(new Long(class_id), cba);
    return cba.info; // may be null if not found
  }

  public static class BPFactoryInstanceInfo{
    public final String instance_name;
    public final long class_pid;
    public BPFactoryInstanceInfo(String instance_name, long class_pid){
      this.instance_name = instance_name; this.class_pid = class_pid;
    }
  }

  private static class BPInstanceInfoProjAction implements BPPreparedStatement.ProjAction {
    public BPFactoryInstanceInfo info = null;
    private long instance_id;
    public BPInstanceInfoProjAction(long instance_id){this.instance_id = instance_id;}
    @Override
    public void eval(ResultSet rs) throws BSValue.EvalException{
      try{
        String instance_name = rs.getString(1);
        long class_id = rs.getLong(2);
        info = new BPFactoryInstanceInfo(instance_name, class_id);
      }catch(SQLException e){throw new BSValue.DBError(e);}
    }
  }

  public BPFactoryInstanceInfo get_instance_info(long instance_id) throws BSValue.EvalException {
    BPInstanceInfoProjAction cba = new BPInstanceInfoProjAction(instance_id);
    try{
      find_instance_info_pstmt.executeQuery(new Long(instance_id), cba);
      // Unlike the class lookups, a missing instance raises DBError BizPulse_ERR_665 instead of
      // returning null.
      if(cba.info == null) throw new BSValue.DBError("BizPulse_ERR_665", "instance not found in database: instance_id: {0}", new Long(instance_id));
    }catch(BSValue.EvalException e){throw e;}
    return cba.info;
  }
    
  public void insert_class_info(long class_id, QualifiedName qn, String factory_name) throws BSValue.EvalException{
    // Values follow the INSERT column list: id, class name, application, module, factory. This
    // differs from the name order the SELECT statements use.
    insert_class_info_pstmt.executeUpdate(new Long(class_id), qn.name, qn.qmn.appName, qn.qmn.moduleName, factory_name);
  }
  public void insert_instance_info(long instance_id, String instance_name, long class_id) throws BSValue.EvalException {
    // Both ids are boxed, and instance_name is bound between them to match INSERT_ID,
    // INSTANCE_NAME, CLASS_ID.
    insert_instance_info_pstmt.executeUpdate(new Long(instance_id), instance_name, new Long(class_id));
  }
  /**
   * Deletes only the BP_CLASS_INFO row, so a class's instance rows need a separate
   * delete_all_instance_info call.
   */
  public void delete_class_info(long class_id) throws BSValue.EvalException{ delete_class_info_pstmt.executeUpdate(new Long(class_id)); }
  public void delete_instance_info(long instance_id) throws BSValue.EvalException { delete_instance_info_pstmt.executeUpdate(new Long(instance_id)); }
  public void delete_all_instance_info(long class_id) throws BSValue.EvalException { delete_all_instance_info_pstmt.executeUpdate(new Long(class_id)); }

}
