/*
 * Keeps compiled module code as binary rows in BIZPULSE_RULEEXTENT, keyed by application name and
 * module name. Stores, removals and application removals are queued as named MapperMgr.Command
 * objects through add_command. MapperMgr.store runs them only after every mapper has updated and
 * PValues are synced, and init or rollback discard them before that. replaceModule and
 * discardAllModules run at once instead. Reads return every row as DBModuleData ordered by
 * MODULE_ID, using a statement prepared for that call alone.
 */
package com.pelvinor.sbm.bizpulse.engine.db;

import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

  class ModuleMapper extends Mapper{
    
    private BPResource.Sequence module_sequence;
  
    private static final String DBModuleBase = "BIZPULSE_RULEEXTENT";
       
    public ModuleMapper(MapperMgr mgr) throws BSValue.EvalException { super(mgr);
      if(!is_active()) return;
  	  // Statements are prepared before the sequence is created. When inactive neither happens and
  	  // all the statement fields stay null.
  	  restoreConnection();
      init_sequences();
    }
    public void restoreConnection()
    {
    	 if(!is_active()) return;
    	 // No column list is given, so this relies on the table's column order, which storeModule
    	 // binds as id, application, module, compiled code.
    	 add_module = prepare("INSERT INTO "+DBModuleBase+" VALUES (?, ?, ?, ?) "); 
         // Parameters are bound as code stream, application, module, the order replaceModule
         // builds its args array.
         replace_module = prepare("UPDATE "+DBModuleBase+" SET COMPILED_OBJ = ? WHERE APP_NAME = ? AND MODULE_NAME = ?"); 
         remove_module = prepare("DELETE FROM "+DBModuleBase+" WHERE APP_NAME = ? AND MODULE_NAME = ?"); 
         remove_application = prepare("DELETE FROM "+DBModuleBase+" WHERE APP_NAME = ?"); 
         remove_all_module = prepare("DELETE FROM "+DBModuleBase);

    }
    
    private void init_sequences() throws BSValue.EvalException { if(!is_active()) return;
      module_sequence = createSequence(__bpctx.conf().SBM_BIZPULSE_DATASOURCE_NAME(), "ruleID", "BIZPULSE_SEQUENCE");
    }
  
    // sequence methods
    private long getModuleNextNumber() throws BSValue.EvalException {
      if(!is_active()) return 0l;
      return module_sequence.getNextNumber();
    }
    
    
    /**
     * Clears the whole table at once, not as a queued command, and returns executeUpdate's result,
     * or 0 when inactive.
     */
    public long discardAllModules() throws BSValue.EvalException { if(!is_active()) return 0l;  
      return remove_all_module.executeUpdate();
    }
    // module methods
    public void replaceModule(QualifiedModuleName qmn, byte[] code) throws BSValue.EvalException { if(!is_active()) return; Object[] args = new Object[]{
        new ByteArrayInputStream(code),
        Mapper.string_arg(qmn.appName),
        Mapper.string_arg(qmn.moduleName)
      };
      replace_module.executeUpdate(args);
      // Logging happens only after executeUpdate returns, so a failing update is not logged.
      db_log(">> replaceModule: "+qmn.toString());
    }
  
    /*
      Command pattern
    */
    public void dbaction_storeModule(BSValue.Value value, BPFileMgr fm) { if(!is_active()) return;
      // Each call queues a separate command, so storing the same module twice before store()
      // inserts two rows.
      add_command(new StoreModuleCommand(value, fm));
    }
    /**
     * Every store command shares the name storeModule, so remove_command or unique_add_command
     * with that name affects all queued module stores.
     */
    private class StoreModuleCommand extends MapperMgr.Command{
      private BSValue.Value  module;
      private BPFileMgr fileMgr;
      public StoreModuleCommand(BSValue.Value module, BPFileMgr fileMgr){super("storeModule");this.module=module; this.fileMgr=fileMgr;}
      @Override
      public void eval() throws BSValue.EvalException{storeModule(module, fileMgr);}
    }
    public void storeModule(BSValue.Value value, BPFileMgr fm) throws BSValue.EvalException {
    	// A value that is not a ModuleValue fails with ClassCastException here, when the queued
    	// command runs.
    	Value_Core.ModuleValue module = (Value_Core.ModuleValue) value;
        byte[] bs = module.getObjectCode(fm);
        // A module with no object code is stored as an empty byte stream rather than a null
        // column.
        if(bs == null) bs = new byte[0];
        // The MODULE_ID is drawn when the command runs, not when it was queued, so ids follow
        // execution order.
        Object[] args = new Object[]{
          new java.lang.Long(getModuleNextNumber()),
          Mapper.string_arg(module.qmn().appName),
          Mapper.string_arg(module.qmn().moduleName),
          new ByteArrayInputStream(bs)
        };
        add_module.executeUpdate(args);
        db_log(">> storeModule: "+module.qmn());
    }
    

    public void dbaction_removeModule(QualifiedModuleName qmn) { if(!is_active()) return;
      add_command(new RemoveModuleCommand(qmn));
    }
    private class RemoveModuleCommand extends MapperMgr.Command{
      private QualifiedModuleName qmn;
      public RemoveModuleCommand(QualifiedModuleName qmn){super("removeModule");this.qmn=qmn;}
      @Override
      public void eval() throws BSValue.EvalException{removeModule(qmn);}
    }
    /**
     * Logs before executing, so the log line appears even if the delete fails.
     */
    public void removeModule(QualifiedModuleName qmn) throws BSValue.EvalException { db_log(">> removeModule: "+qmn.toString()); 
      remove_module.executeUpdate(qmn.appName, qmn.moduleName);
    }
  
    public void dbaction_removeApplication(String appName) { if(!is_active()) return;
      add_command(new RemoveApplicationCommand(appName));
    }
    private class RemoveApplicationCommand extends MapperMgr.Command{
      private String appName;
      public RemoveApplicationCommand(String appName){super("removeApplication");this.appName=appName;}
      @Override
      public void eval() throws BSValue.EvalException{removeApplication(appName);}
    }
    public void removeApplication(String appName) throws BSValue.EvalException { db_log(">> removeApplication: "+appName);
      remove_application.executeUpdate(appName);
    } 
      
    // stmt
    private BPPreparedStatement add_module = null;
    private BPPreparedStatement replace_module = null;
    private BPPreparedStatement remove_module = null;
    private BPPreparedStatement remove_application = null;
    private BPPreparedStatement remove_all_module = null;  
     
    /**
     * Returns only the names from getAllModules, keeping its MODULE_ID order.
     */
    public QualifiedModuleName[] getStoredModules() throws BSValue.EvalException { if(!is_active()) return new QualifiedModuleName[0];
      BSRuntime.DBModuleData [] modules = getAllModules();
      QualifiedModuleName[] qmns = new QualifiedModuleName[modules.length];
      for (int i = 0;i<modules.length; i++) {
        qmns[i] = modules[i].qmn;
      }
      return qmns;
    }
    
    public BSRuntime.DBModuleData[] getAllModules() throws BSValue.EvalException { if(!is_active()) return new BSRuntime.DBModuleData[0];    
      // A new statement is prepared on each call, and the finally block removes it even when the
      // query throws.
      BPPreparedStatement find_all_modules = prepare( 
        "SELECT * FROM " + ModuleMapper.DBModuleBase +
        " ORDER BY MODULE_ID "
      );
      ModuleProjAction action = new ModuleProjAction(); 
      try {
        find_all_modules.executeQuery(action);
      } finally {
        find_all_modules.remove();
      }
      // A table with no rows yields an empty array. The typed argument makes the result a
      // DBModuleData array.
      return (BSRuntime.DBModuleData[]) action.all_modules.toArray(new BSRuntime.DBModuleData[0]);
    }
        
      /**
       * Adds one DBModuleData to all_modules for each eval call, keeping the order in which rows
       * arrive.
       */
      private static class ModuleProjAction implements BPPreparedStatement.ProjAction {
        public Vector all_modules = new Vector();
        @Override
        public void eval(ResultSet rs) throws BSValue.EvalException{
          try {
              // Columns are read by name because the query uses SELECT *.
              String app_name = rs.getString("APP_NAME");
              String module_name = rs.getString("MODULE_NAME");
              QualifiedModuleName qmn = new QualifiedModuleName(app_name, module_name);
              byte [] obj_code = null;
              // JDBC returns null for a SQL NULL column, and that case becomes an empty array,
              // matching what storeModule writes for missing code.
              InputStream stream = rs.getBinaryStream("COMPILED_OBJ");
              if(stream != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                int c = -1;
                try {
                  // Copies the stream one byte at a time until read returns -1 at end of stream.
                  while((c=stream.read())>-1) {
                    bos.write(c);
                  }
                }catch(IOException e) {
                  // I/O failures become EvalException, while SQL failures become DBError just
                  // below.
                  throw new BSValue.EvalException(e);
                }
                obj_code = bos.toByteArray();
              }else {
              	obj_code = new byte[0];
              }
              all_modules.add(new BSRuntime.DBModuleData(qmn,obj_code));
        }catch(SQLException e){throw new BSValue.DBError(e);}
      }
    }
  
}
