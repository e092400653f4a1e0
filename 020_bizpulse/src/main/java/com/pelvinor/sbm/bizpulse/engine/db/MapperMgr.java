package com.pelvinor.sbm.bizpulse.engine.db;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.engine.value.PValueMgr;

import java.util.Iterator;
import java.util.Vector;

/*
 Isolates persistence details from the logic part of the application.
*/
public class MapperMgr implements BSRuntime.MapperMgr{

  /**
   * The mappers registered through this MapperMgr; init, rollback and store reach only these.
   */
  private final Vector mappers = new Vector();
  /**
   * Pending commands for this manager. store() evaluates them in insertion order, and init and
   * rollback clear them without running them.
   */
  private final Vector commands = new Vector();

  public BPPreparedStatement.DBAccessMgr pstmt_mgr;

  public MapperMgr(BPPreparedStatement.DBAccessMgr pstmt_mgr) throws BSValue.EvalException{
    this.pstmt_mgr = pstmt_mgr;

    pvalueMgr = new PValueMgr(this);
  }

  public PValueMgr pvalueMgr() { return pvalueMgr; }

  public BPResource.ServiceLocator locator() { return pstmt_mgr.locator(); }

  private PValueMgr pvalueMgr;

  public synchronized void register(Mapper mapper) {
    mappers.add(mapper);
  }

  public synchronized BPPreparedStatement prepare(String sql) {
    return new BPPreparedStatement(pstmt_mgr, sql);
  }

  public synchronized boolean is_active(){ return pstmt_mgr.is_active(); }

  /* transaction control */
  public synchronized void start_transaction() {
    if(!is_active()) return;
    init(); // resets all mappers and drops pending Commands
    pvalueMgr.begin();
  }

  public synchronized void init() {
    if(!is_active()) return;
    for (Iterator iter = new Vector(mappers).iterator(); iter.hasNext();) ((Mapper) iter.next()).init();
    commands.clear();
  }

  // delegates to the DB access manager
  public synchronized void commit() throws BSValue.EvalException {
    if(!is_active()) return;
    pstmt_mgr.commit();
  }

  public synchronized void rollback() throws BSValue.EvalException {
    if(!is_active()) return;
    // Calls init_modified, not init as start_transaction does. Queued commands are dropped before
    // the DB and PValue rollbacks.
    for (Iterator iter = new Vector(mappers).iterator(); iter.hasNext();) ((Mapper) iter.next()).init_modified();
    commands.clear();
    pstmt_mgr.rollback();
    pvalueMgr.rollback();
  }  

  @Override
  public synchronized void removeStoreCommand(Object object) throws BSValue.EvalException{
  	// Removes every queued StoreCommand whose object is this exact instance, compared by identity,
  	// not equals.
  	if(!is_active()) return;
  	Iterator iter = commands.iterator();
  	while(iter.hasNext()){
  		Command cmd = (Command) iter.next();
        if (cmd instanceof BP.StoreCommand) {
		  	 BP.StoreCommand storeCmd = (BP.StoreCommand)cmd;
		  	 if(storeCmd.getObject() == object)
		  	 	iter.remove();
        }
  	}
  }
  
  /* every extent (class) is S(tore)ed if modified (dirty) */
  public synchronized void store() throws BSValue.EvalException {
    // Order matters. Mappers run update() first so any commands they queue are included, and
    // PValues are synced before any command is evaluated.
    if(!is_active()) return;
    // collect modifications and additions from all class extents;    
    for (Iterator iter = new Vector(mappers).iterator(); iter.hasNext();) ((Mapper) iter.next()).update();
    // save all PValues
    pvalueMgr.sync();
    // commit all commands
    for (Iterator iter = commands.iterator(); iter.hasNext();) { Command cmd = (Command) iter.next(); __bpctx.debug(">> commit: Command: "+cmd.toString()); 
      try { cmd.eval();
      } catch(BSValue.DBError e) {
        // no warning for DB access errors
        if (!(e instanceof BSValue.DBAccessError)){
          __bpctx.warn("BizPulse_WARN_2007", "failed MapperMgr::store cmd: {0}, error: {1}", new Object[]{cmd.name, e.getMessage()});
        }
        // The first failing command ends the loop. Later commands are not evaluated and stay
        // queued until init or rollback clears them.
        throw e;
      }
    }
  }

  public synchronized void close() throws BSValue.EvalException{
  	pstmt_mgr.close();
  }

  //used by Mapper
  public synchronized void add_command(Command cmd) { if(!is_active()) return; commands.add(cmd);}

  // drops the queued Commands of that name
  public synchronized void remove_command(String name) {
    for (Iterator iter = commands.iterator(); iter.hasNext();)
      if(name.equals(((Command) iter.next()).name)) iter.remove();
  }

  // a unique (extension) Command is added _only_once_;
  // removes former Command instances and add the new one disposing the old one
  public synchronized void unique_add_command(Command cmd) {
    if(!is_active()) return;
    // Names decide uniqueness. The new command goes to the end of the queue, so it runs after
    // every command added before it.
    for (Iterator iter = commands.iterator(); iter.hasNext();) {
      Command cmd_ = (Command) iter.next();
      if(cmd.name.equals(cmd_.name)) iter.remove();
    }
    commands.add(cmd);
  }

  public synchronized void remove_store_command(BSValue.Value pObject){
    // Unlike removeStoreCommand, this stops after the first identity match, so further commands
    // for the same object stay queued.
    if(!is_active()) return;
  	Iterator iter = commands.iterator();
  	while(iter.hasNext()){
  		Command cmd = (Command) iter.next();
  		if(cmd instanceof BP.StoreCommand && ((BP.StoreCommand)cmd).getObject() == pObject){
  			iter.remove();
  			return;
  		}  			
  	}
  }
  
  abstract public static class Command implements BP.Command{
  	public String name;
  	public Command(String name){this.name = name;}
  	@Override
  	public String toString(){return this.name;}
  }

}
