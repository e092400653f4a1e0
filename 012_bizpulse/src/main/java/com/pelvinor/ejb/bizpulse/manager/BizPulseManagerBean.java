/*
 * Exposes the BizPulse controller's operations as a remote session bean, turning every failure
 * into a RemoteException. Nearly every public method gets the controller through getController,
 * passes its arguments on unchanged, and sends any Throwable through convert; getController throws
 * when BizPulseCommon holds no controller. The bean has no fields, so all shared state lives in
 * BizPulseCommon, reached through the class name. Only start must run before the delegates can
 * succeed: it calls BizPulseCommon.init first and derives the cluster node count from
 * configuration. stop tears down through BizPulseCommon.close, and printStatus reads the server
 * object directly instead of the controller.
 */
package com.pelvinor.ejb.bizpulse.manager;

import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.common.intf.PID;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.engine.intf.CoordCell;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;

import java.io.File;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * <p>
 * <b>BizPulse: </b> EJB implementation of a  manager for BizPulse.
 * Delegates the calls to the BizPulse controller and converts
 * failures into RemoteExceptions.
 * </p>
 */
public class BizPulseManagerBean implements SessionBean {


/**
 * All five container callbacks (setSessionContext, ejbCreate, ejbActivate, ejbPassivate,
 * ejbRemove) have empty bodies. The bean keeps no fields, so nothing has to be saved on
 * passivation or released on removal, and every call reaches the shared state in BizPulseCommon
 * instead.
 */
public void setSessionContext(SessionContext ctx) {
}

public void ejbCreate() {
}

public void ejbActivate() {
}

public void ejbPassivate() {
}

public void ejbRemove() {
}
/**
 * Passing null as the mode leaves it to the controller's start to decide what a missing mode
 * means. The node count is still worked out from the cluster configuration by the one-argument
 * overload.
 */
public boolean start() throws RemoteException {
  return start(null);
}

public boolean start(String[] mode) throws RemoteException {
  try {
    BizPulseCommon.init();
    // The node count comes from configuration: BIZPULSE_CLUSTER_NODECOUNT() when CLUSTER() is
    // true, otherwise -1. For a cluster configured with 3 nodes this calls start(mode, 3); on a
    // non-clustered server it calls start(mode, -1).
    int node_count = __bpctx.conf().CLUSTER()?__bpctx.conf().BIZPULSE_CLUSTER_NODECOUNT():-1;
    return start(mode, node_count);
  } catch (Exception err) {
    err.printStackTrace();
    throw new RemoteException(err.getMessage());
  }
}

/**
 * No controller check is made before this point. init runs first, then getController is asked for
 * the controller. If it is still absent, the "BizPulse has not been started" RemoteException is
 * caught below and rewrapped with the same message.
 */
public boolean start(String[] mode, int piNoOfNodes) throws RemoteException {
  try {
    BizPulseCommon.init();
    getController().start(mode, piNoOfNodes);
    // true is reported as soon as the controller's start returns normally. Failure is signalled
    // only by the exception path.
    return true;
  } catch (Exception err) {
    err.printStackTrace();
    throw new RemoteException(err.getMessage());
  }
}

/**
 * Uses the same node-count rule as start: BIZPULSE_CLUSTER_NODECOUNT() in a cluster, -1 otherwise.
 * This line sits outside any try block, so an unchecked failure while reading configuration
 * reaches the caller unwrapped instead of going through convert.
 */
public boolean stop() throws RemoteException {
	int node_count = __bpctx.conf().CLUSTER()?__bpctx.conf().BIZPULSE_CLUSTER_NODECOUNT():-1;
	return stop(node_count);
}

public boolean stop(int piNoOfNodes) throws RemoteException {
  try {
    // Starts as true, so a call made while no controller is held still reports success.
    boolean retVal = true ;
    // The holder is read directly rather than through getController. With no controller this skips
    // all work and returns true instead of throwing "BizPulse has not been started".
    if(BizPulseCommon.getController() != null ){
        // The shared static flag is raised before the controller's stop and lowered only after
        // BizPulseCommon.close() returns. It therefore reads true throughout both calls.
        BizPulseCommon.mbStopCalledOnThisNode = true;
	    retVal = getController().stop(piNoOfNodes);
	    // close is called whatever stop returned, so a false result from the controller still
	    // leads to BizPulseCommon.close() before that false is handed back.
	    BizPulseCommon.close(); 
	    BizPulseCommon.mbStopCalledOnThisNode = false;
    }
    return retVal;
  } catch (Throwable err) {
    throw convert(err);
  }
}
public void shutdown() throws RemoteException {
  // Both shutdown overloads end in the same RemoteException; this one just supplies false.
  shutdown(false);
}

public void shutdown(boolean wait_event_process) throws RemoteException {
  // Always throws, whatever wait_event_process says; the flag is never read. In this bean, stop is
  // the way to halt the engine.
  throw new RemoteException("Shut down option not available for EJB version");
}
public String printStatus() throws RemoteException {
  try {
        // Reads the status from BizPulseCommon.getServer() rather than getController(), so there
        // is no "not started" check. If getServer() returns null, the NullPointerException reaches
        // convert and becomes "Unrecoverable Exception:java.lang.NullPointerException:null".
        return BizPulseCommon.getServer().printStatus();
  } catch (Throwable err) {
    throw convert(err);
  }
}

/**
 * The single gate for every delegate below. Each delegate calls it inside its own try, so the
 * RemoteException thrown here is caught and passed through convert. Because it is not a
 * BPException, the caller sees "Unrecoverable Exception:java.rmi.RemoteException:BizPulse has not
 * been started". The holder is read twice, once to test and once to return.
 */
private BizPulseServerAPI getController() throws RemoteException {
  if (BizPulseCommon.getController() == null) {
    throw new RemoteException("BizPulse has not been started");
  }
  return BizPulseCommon.getController();
}
public void addJMSMap (String type, String map) throws RemoteException {
  try {
    // The JMS map operations key each map by its type string. add, remove and update pass both
    // strings on unchanged, leaving checks for missing or duplicate types to the controller.
    getController().addJMSMap(type, map);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public void removeJMSMap (String type) throws RemoteException {
  try {
    getController().removeJMSMap(type);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public void updateJMSMap (String type, String map) throws RemoteException {
  try {
    getController().updateJMSMap(type, map);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public Hashtable getJMSMapList () throws RemoteException {
  try {
    return getController().getJMSMapList();
  } catch (Throwable err) {
    throw convert(err);
  }
}
public void postJMSMessage(Map prop, String message, String queueKind, String queueName) throws RemoteException {
  try {
    // The four arguments are forwarded in the same order. queueKind and queueName are both String,
    // so swapping them still compiles and goes unnoticed here.
    getController().postJMSMessage(prop, message, queueKind, queueName);
  } catch (Throwable err) {
    throw convert(err);
  }  
}
// compiler
public void interpret(String src) throws RemoteException {
  try {
    // The source text goes to the controller as is. An interpretation failure raised as a
    // BPException keeps its own message; any other failure gets the "Unrecoverable Exception:"
    // prefix from convert.
    getController().interpret(src);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public String[] getStoredApplications(boolean all_user_defined) throws RemoteException {
  try {
    // all_user_defined is forwarded as is; what it includes is decided by the controller. The
    // getStoredModules overloads below are told apart at compile time by a boolean or a String
    // argument.
    return getController().getStoredApplications(all_user_defined);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public QualifiedModuleName[] getStoredModules(boolean all_user_defined) throws RemoteException {
  try {
    return getController().getStoredModules(all_user_defined);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public QualifiedModuleName[] getStoredModules(String appName) throws RemoteException {
  try {
    return getController().getStoredModules(appName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean isRuleFileCompiled(QualifiedModuleName moduleName) throws RemoteException {
  try {
    // Answers for a single module named by QualifiedModuleName. No application-level overload is
    // offered here.
    return getController().isRuleFileCompiled(moduleName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public Date getObjectTimeStamp(QualifiedModuleName moduleName) throws RemoteException {
  try {
    return getController().getObjectTimeStamp(moduleName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public void storeRuleFile(String appName, String fileName) throws RemoteException {
  try {
    // The three storeRuleFile overloads take the rule source as a String file name, a File or a
    // URL. The overload is picked by the argument's static type, so a bare null literal is
    // ambiguous among them and needs a cast to compile.
    getController().storeRuleFile(appName, fileName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public void storeRuleFile(String applicationName, File ruleFile) throws RemoteException {
  try {
    getController().storeRuleFile(applicationName, ruleFile);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public void storeRuleFile(String applicationName, URL ruleFileURL) throws RemoteException {
  try {
    getController().storeRuleFile(applicationName, ruleFileURL);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public void removeRuleFile(String applicationName) throws RemoteException {
  try {
    // The removeRuleFile and removeObjectFile overloads each take either an application name
    // String or a QualifiedModuleName. A bare null argument is ambiguous between the two and needs
    // a cast.
    getController().removeRuleFile(applicationName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public void removeRuleFile(QualifiedModuleName moduleName) throws RemoteException {
  try {
    getController().removeRuleFile(moduleName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public void removeObjectFile(String applicationName) throws RemoteException {
  try {
    getController().removeObjectFile(applicationName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public void removeObjectFile(QualifiedModuleName moduleName) throws RemoteException {
  try {
    getController().removeObjectFile(moduleName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public String compile(String appName, boolean all_modules, boolean force, boolean use_blapi) throws RemoteException {
	  try {
	    // Takes three booleans in a row (all_modules, force, use_blapi), so transposing them
	    // compiles. The controller's returned String is passed back unchanged.
	    return getController().compile(appName, all_modules, force, use_blapi);
	  } catch (Throwable err) {
	    throw convert(err);
	  }
	}
public String compile(QualifiedModuleName mod, boolean force) throws RemoteException {
  try {
    // The single-module compile takes only a force flag; there is no use_blapi choice on this
    // path.
    return getController().compile(mod,force);
  } catch (Throwable err) {
    throw convert(err);
  }
}
// administration
public boolean isAlive() throws RemoteException {
  try {
    // Reached only when a controller is held. Without one the caller gets a RemoteException, not
    // false.
    return getController().isAlive();
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean suspend() throws RemoteException {
  try {
    // suspend and resume hand back the controller's boolean. This bean keeps no record of whether
    // the engine is suspended.
    return getController().suspend();
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean resume() throws RemoteException {
  try {
    return getController().resume();
  } catch (Throwable err) {
    throw convert(err);
  }
}

public int getState() throws RemoteException {
  try {
    // The int state code comes straight from the controller; this bean leaves its meaning to the
    // caller.
    return getController().getState();
  } catch (Throwable err) {
    throw convert(err);
  }
}
public void migrate() throws RemoteException {
  try {
    // Takes no arguments; everything migrate needs is held by the controller.
    getController().migrate();
  } catch (Throwable err) {
    throw convert(err);
  }
}
//dynamic loading
public void interpret_command_options() throws RemoteException {
  try {
    // Takes no arguments and returns nothing, so its outcome is seen only through a thrown
    // exception.
    getController().interpret_command_options();
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean isApplicationLoaded(String applicationName) throws RemoteException {
  try {
    // The loaded-state queries mirror the stored ones. Application names are Strings, modules are
    // QualifiedModuleNames, and the boolean overloads take all_user_defined.
    return getController().isApplicationLoaded(applicationName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean isModuleLoaded(QualifiedModuleName moduleName) throws RemoteException {
  try {
    return getController().isModuleLoaded(moduleName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public String[] getLoadedApplications(boolean all_user_defined) throws RemoteException {
  try {
    return getController().getLoadedApplications(all_user_defined);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public QualifiedModuleName[] getLoadedModules(boolean all_user_defined) throws RemoteException {
  try {
    return getController().getLoadedModules(all_user_defined);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public QualifiedModuleName[] getLoadedModules(String application_name) throws RemoteException {
  try {
    return getController().getLoadedModules(application_name);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean loadApplication(String application_name, boolean all_modules) throws RemoteException {
    try {
      // all_modules is forwarded as is; the boolean result is the controller's.
      return getController().loadApplication(application_name, all_modules);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean loadModule(QualifiedModuleName moduleName) throws RemoteException {
  try {
    return getController().loadModule(moduleName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean unloadApplication(String application_name) throws RemoteException {
  try {
    return getController().unloadApplication(application_name);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean unloadModule(QualifiedModuleName moduleName) throws RemoteException {
  try {
    return getController().unloadModule(moduleName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean replaceApplication(String application_name, boolean force) throws RemoteException {
  try {
    // The replace operations add a force flag, passed through unchanged, to the same
    // name-or-module split as load and unload.
    return getController().replaceApplication(application_name, force);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean replaceModule(QualifiedModuleName moduleName, boolean force) throws RemoteException {
  try {
    return getController().replaceModule(moduleName, force);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public List reloadApplication(String application_name) throws RemoteException {
  try {
    // Unlike reloadModule's boolean, the application reload returns the controller's List
    // unchanged.
    return getController().reloadApplication(application_name);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean reloadModule(QualifiedModuleName moduleName) throws RemoteException {
  try {
    return getController().reloadModule(moduleName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public QualifiedName[] getLoadedRules(boolean all_user_defined) throws RemoteException {
  try {
    // getLoadedRules and getEnabledRules each have three overloads, chosen by a boolean, an
    // application name String or a QualifiedModuleName. A null literal is ambiguous between the
    // String and QualifiedModuleName forms.
    return getController().getLoadedRules(all_user_defined);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public QualifiedName[] getLoadedRules(String application_name) throws RemoteException {
  try {
    return getController().getLoadedRules(application_name);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public QualifiedName[] getLoadedRules(QualifiedModuleName moduleName) throws RemoteException {
  try {
    return getController().getLoadedRules(moduleName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public QualifiedName[] getEnabledRules(boolean all_user_defined) throws RemoteException {
  try {
    return getController().getEnabledRules(all_user_defined);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public QualifiedName[] getEnabledRules(String application_name) throws RemoteException {
  try {
    return getController().getEnabledRules(application_name);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public QualifiedName[] getEnabledRules(QualifiedModuleName moduleName) throws RemoteException {
  try {
    return getController().getEnabledRules(moduleName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean isEnabledRule(QualifiedName ruleName) throws RemoteException {
  try {
    return getController().isEnabledRule(ruleName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean enableRule(QualifiedName ruleName) throws RemoteException {
  try {
    // Enable and disable act on one rule by QualifiedName, or on all rules of an application or
    // module. Each returns the controller's boolean.
    return getController().enableRule(ruleName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean enableRules(String application_name) throws RemoteException {
  try {
    return getController().enableRules(application_name);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean enableRules(QualifiedModuleName moduleName) throws RemoteException {
  try {
    return getController().enableRules(moduleName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean disableRule(QualifiedName ruleName) throws RemoteException {
  try {
    return getController().disableRule(ruleName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean disableRules(String application_name) throws RemoteException {
  try {
    return getController().disableRules(application_name);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean disableRules(QualifiedModuleName moduleName) throws RemoteException {
  try {
    return getController().disableRules(moduleName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
//event
public String[] getAllEventTypes() throws RemoteException {
  try {
    // The event queries below go straight to the controller, with no caching or counting in this
    // bean.
    return getController().getAllEventTypes();
  } catch (Throwable err) {
    throw convert(err);
  }
}

public long countAllEvents() throws RemoteException {
  try {
    // Counts are long, so totals above Integer.MAX_VALUE reach the caller intact.
    return getController().countAllEvents();
  } catch (Throwable err) {
    throw convert(err);
  }
}
public Hashtable countEvents() throws RemoteException {
  try {
    // The no-argument countEvents returns the controller's Hashtable of per-type counts. The
    // String overload answers for one event type as a long.
    return getController().countEvents();
  } catch (Throwable err) {
    throw convert(err);
  }
}
public long countEvents(String event_type) throws RemoteException {
  try {
    return getController().countEvents(event_type);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public long countProcessedEvents() throws RemoteException {
  try {
    return getController().countProcessedEvents();
  } catch (Throwable err) {
    throw convert(err);
  }
}
public long countUnprocessedEvents() throws RemoteException {
  try {
    return getController().countUnprocessedEvents();
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean evaluate(BPEvent incom) throws RemoteException {
  try {
    // Hands one BPEvent to the controller and returns its boolean verdict.
    return getController().evaluate(incom);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public long discardEvents(String event_type) throws RemoteException {
  try {
    // Returns the controller's long count of discarded events for one type; discardAllEvents
    // covers every type.
    return getController().discardEvents(event_type);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public long discardAllEvents() throws RemoteException {
  try {
    return getController().discardAllEvents();
  } catch (Throwable err) {
    throw convert(err);
  }
}
public String schedulerStatus() throws RemoteException {
  try {
    return getController().schedulerStatus();
  } catch (Throwable err) {
    throw convert(err);
  }
}

//batch mode
public void openBatch() throws RemoteException {
  try {
    // openBatch, closeBatch and nextBatch are forwarded individually. This bean enforces no order
    // among them.
    getController().openBatch();
  } catch (Throwable err) {
    throw convert(err);
  }
}
public void closeBatch() throws RemoteException {
  try {
    getController().closeBatch();
  } catch (Throwable err) {
    throw convert(err);
  }
}
public String nextBatch() throws RemoteException {
  try {
    return getController().nextBatch();
  } catch (Throwable err) {
    throw convert(err);
  }
}
public void reloadConfFile() throws RemoteException{
  try {
    // Forwarded with no argument, so the configuration source is whatever the controller already
    // uses.
    getController().reloadConfFile();
  } catch (Throwable err) {
    throw convert(err);
  }
}

public Hashtable getStatus() throws RemoteException {
  try {
    // Returns the controller's Hashtable as it stands and does not call PrepareStatus.
    return getController().getStatus();
  } catch (Throwable err) {
    throw convert(err);
  }
}
/**
 * Builds a four-entry table. "State" is the given text, "FreeHeapMemory" and "HeapMemoryAllocated"
 * are this JVM's Runtime free and total memory in bytes as Long, and "SBMAdminStatus" is adminStat
 * widened to Long. For example, ("RUNNING", 2) stores Long 2 under "SBMAdminStatus".
 */
private Hashtable PrepareStatus(String stat, int adminStat){
  Hashtable status = new Hashtable();
  status.put("State", stat); 
  Runtime rt = Runtime.getRuntime();
  status.put("FreeHeapMemory",  new Long( rt.freeMemory() )); 
  status.put("HeapMemoryAllocated",  new Long( rt.totalMemory() ));      	      
  status.put("SBMAdminStatus", new Long(adminStat));
  return status;
}
public boolean schedule(String taskName, BPEvent event, long triggerTime) throws RemoteException {
  try {
    // taskName, event and triggerTime are passed through unchanged. unschedule removes by the same
    // taskName.
    return getController().schedule(taskName, event, triggerTime);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean unschedule(String taskName) throws RemoteException {
  try {
    return getController().unschedule(taskName);
  } catch (Throwable err) {
    throw convert(err);
  }
}

// infopad
public String getInfopadKind(QualifiedName infopadName) throws RemoteException {
  try {
    // The infopad accessors below each name the infopad by QualifiedName and forward the remaining
    // arguments unchanged.
    return getController().getInfopadKind(infopadName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public QualifiedName[] getAllInfopadNames(boolean all_user_defined) throws RemoteException {
  try {
    // The two getAllInfopadNames overloads differ only by the leading infopad_type filter.
    // all_user_defined keeps the same position in both.
    return getController().getAllInfopadNames(all_user_defined);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public QualifiedName[] getAllInfopadNames(String infopad_type, boolean all_user_defined) throws RemoteException {
  try {
    return getController().getAllInfopadNames(infopad_type, all_user_defined);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean isInfopadDynamic(QualifiedName name) throws RemoteException {
  try {
    return getController().isInfopadDynamic(name);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public int[] getInfopadDimensions(QualifiedName infopadName) throws RemoteException {
  try {
    // The dimensions come back as an int array. getInfopadDimension fetches one entry by degree.
    return getController().getInfopadDimensions(infopadName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public int getInfopadDegree(QualifiedName infopadName) throws RemoteException {
try {
  return getController().getInfopadDegree(infopadName);
} catch (Throwable err) {
  throw convert(err);
}
}

public int getInfopadDimension(QualifiedName infopadName, int degree) throws RemoteException {
  try {
    return getController().getInfopadDimension(infopadName, degree);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public int getInfopadCellSize(QualifiedName infopadName) throws RemoteException {
  try {
    return getController().getInfopadCellSize(infopadName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public String[] getInfopadSlotNames(QualifiedName infopadName) throws RemoteException {
  try {
    return getController().getInfopadSlotNames(infopadName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public int getInfopadSlotIndex(QualifiedName infopadName, String slotName) throws RemoteException {
  try {
    return getController().getInfopadSlotIndex(infopadName, slotName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public String getInfopadSlotName(QualifiedName infopadName, int slotIndex) throws RemoteException {
  try {
    return getController().getInfopadSlotName(infopadName, slotIndex);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public char[] getInfopadSlotTypes(QualifiedName infopadName) throws RemoteException {
  try {
    // Slot types come as char codes, one per slot for the array form. Interpreting the codes is
    // left to the caller.
    return getController().getInfopadSlotTypes(infopadName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public char getInfopadSlotType(QualifiedName infopadName, int slotIndex) throws RemoteException {
  try {
    // getInfopadSlotType is overloaded on an int index or a String slot name. The same pair
    // appears on every slot-value getter and setter below.
    return getController().getInfopadSlotType(infopadName, slotIndex);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public char getInfopadSlotType(QualifiedName infopadName, String slotName) throws RemoteException {
  try {
    return getController().getInfopadSlotType(infopadName, slotName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public CoordCell[] getInfopadCoordCells(QualifiedName infopadName) throws RemoteException {
  try {
    return getController().getInfopadCoordCells(infopadName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public CoordCell[] getInfopadCoordCells(QualifiedName infopadName, int[] coord) throws RemoteException {
  try {
    // coord is an int array naming a position. The controller decides how it must match the
    // infopad's degree.
    return getController().getInfopadCoordCells(infopadName, coord);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public Object[] getInfopadCell(QualifiedName infopadName, int[] coord) throws RemoteException {
  try {
    return getController().getInfopadCell(infopadName, coord);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public Object getInfopadSlotValue(QualifiedName infopadName, int[] coord, int slotindex) throws RemoteException {
  try {
    // The untyped getter returns Object. The typed getters that follow return primitives or a
    // String directly.
    return getController().getInfopadSlotValue(infopadName, coord, slotindex);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public Object getInfopadSlotValue(QualifiedName infopadName, int[] coord, String slotName) throws RemoteException {
  try {
    return getController().getInfopadSlotValue(infopadName, coord, slotName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public int getIntInfopadSlotValue(QualifiedName infopadName, int[] coord, int slotindex) throws RemoteException {
  try {
    return getController().getIntInfopadSlotValue(infopadName, coord, slotindex);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public int getIntInfopadSlotValue(QualifiedName infopadName, int[] coord, String slotName) throws RemoteException {
  try {
    return getController().getIntInfopadSlotValue(infopadName, coord, slotName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public long getLongInfopadSlotValue(QualifiedName infopadName, int[] coord, int slotindex) throws RemoteException {
  try {
    return getController().getLongInfopadSlotValue(infopadName, coord, slotindex);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public long getLongInfopadSlotValue(QualifiedName infopadName, int[] coord, String slotName) throws RemoteException {
  try {
    return getController().getLongInfopadSlotValue(infopadName, coord, slotName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public float getFloatInfopadSlotValue(QualifiedName infopadName, int[] coord, int slotindex) throws RemoteException {
  try {
    return getController().getFloatInfopadSlotValue(infopadName, coord, slotindex);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public float getFloatInfopadSlotValue(QualifiedName infopadName, int[] coord, String slotName) throws RemoteException {
  try {
    return getController().getFloatInfopadSlotValue(infopadName, coord, slotName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public double getDoubleInfopadSlotValue(QualifiedName infopadName, int[] coord, int slotindex) throws RemoteException {
  try {
    return getController().getDoubleInfopadSlotValue(infopadName, coord, slotindex);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public double getDoubleInfopadSlotValue(QualifiedName infopadName, int[] coord, String slotName) throws RemoteException {
  try {
    return getController().getDoubleInfopadSlotValue(infopadName, coord, slotName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public String getStringInfopadSlotValue(QualifiedName infopadName, int[] coord, int slotindex) throws RemoteException {
  try {
    return getController().getStringInfopadSlotValue(infopadName, coord, slotindex);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public String getStringInfopadSlotValue(QualifiedName infopadName, int[] coord, String slotName) throws RemoteException {
  try {
    return getController().getStringInfopadSlotValue(infopadName, coord, slotName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean setInfopadCoordCells(QualifiedName infopadName, CoordCell[] cells) throws RemoteException {
  try {
    // Writes a whole set of CoordCell entries at once and returns the controller's boolean.
    return getController().setInfopadCoordCells(infopadName, cells);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean setInfopadCell(QualifiedName infopadName, int[] coord, Object[] cellData) throws RemoteException {
  try {
    return getController().setInfopadCell(infopadName, coord, cellData);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean setInfopadSlotValue(QualifiedName infopadName, int[] coord, int slotIndex, int slotData) throws RemoteException {
  try {
    // The setInfopadSlotValue overloads are chosen by slotData's static type. An int literal picks
    // this int version, 5L picks long, 5.0f picks float, 5.0 picks double, and a boxed Integer
    // variable picks the Object version. Each delegate forwards that same static type to the
    // controller.
    return getController().setInfopadSlotValue(infopadName, coord, slotIndex, slotData);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean setInfopadSlotValue(QualifiedName infopadName, int[] coord, String slotName, int slotData) throws RemoteException {
  try {
    return getController().setInfopadSlotValue(infopadName, coord, slotName, slotData);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean setInfopadSlotValue(QualifiedName infopadName, int[] coord, int slotIndex, long slotData) throws RemoteException {
  try {
    return getController().setInfopadSlotValue(infopadName, coord, slotIndex, slotData);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean setInfopadSlotValue(QualifiedName infopadName, int[] coord, String slotName, long slotData) throws RemoteException {
  try {
    return getController().setInfopadSlotValue(infopadName, coord, slotName, slotData);
  } catch (Throwable err) {
    throw convert(err);
  }
}

public boolean setInfopadSlotValue(QualifiedName infopadName, int[] coord, int slotIndex, float slotData) throws RemoteException {
  try {
    return getController().setInfopadSlotValue(infopadName, coord, slotIndex, slotData);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean setInfopadSlotValue(QualifiedName infopadName, int[] coord, String slotName, float slotData) throws RemoteException {
  try {
    return getController().setInfopadSlotValue(infopadName, coord, slotName, slotData);
  } catch (Throwable err) {
    throw convert(err);
  }
}

public boolean setInfopadSlotValue(QualifiedName infopadName, int[] coord, int slotIndex, double slotData) throws RemoteException {
  try {
    return getController().setInfopadSlotValue(infopadName, coord, slotIndex, slotData);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean setInfopadSlotValue(QualifiedName infopadName, int[] coord, String slotName, double slotData) throws RemoteException {
  try {
    return getController().setInfopadSlotValue(infopadName, coord, slotName, slotData);
  } catch (Throwable err) {
    throw convert(err);
  }
}

public boolean setInfopadSlotValue(QualifiedName infopadName, int[] coord, int slotIndex, String slotData) throws RemoteException {
  try {
    return getController().setInfopadSlotValue(infopadName, coord, slotIndex, slotData);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean setInfopadSlotValue(QualifiedName infopadName, int[] coord, String slotName, String slotData) throws RemoteException {
  try {
    return getController().setInfopadSlotValue(infopadName, coord, slotName, slotData);
  } catch (Throwable err) {
    throw convert(err);
  }
}

public boolean setInfopadSlotValue(QualifiedName infopadName, int[] coord, int slotIndex, Object slotData) throws RemoteException {
  try {
    // The Object overload receives anything that isn't a primitive or a String at compile time,
    // including boxed numbers.
    return getController().setInfopadSlotValue(infopadName, coord, slotIndex, slotData);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean setInfopadSlotValue(QualifiedName infopadName, int[] coord, String slotName, Object slotData) throws RemoteException {
  try {
    return getController().setInfopadSlotValue(infopadName, coord, slotName, slotData);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public int addInfopadRow(QualifiedName infopadName) throws RemoteException {
  try {
    // Adding a row returns the controller's int; removeInfopadRow takes a row index and returns a
    // boolean.
    return getController().addInfopadRow(infopadName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean removeInfopadRow(QualifiedName infopadName, int rowIndex) throws RemoteException {
  try {
    return getController().removeInfopadRow(infopadName, rowIndex);
  } catch (Throwable err) {
    throw convert(err);
  }
}

public String[] getInfopadDegreeTitles(QualifiedName infopadName) throws RemoteException {
  try {
    // The title and label accessors take degree and index values as ints. The full-label form
    // returns one String array per degree.
    return getController().getInfopadDegreeTitles(infopadName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public String getInfopadDegreeTitle(QualifiedName infopadName, int degreeIndex) throws RemoteException {
  try {
    return getController().getInfopadDegreeTitle(infopadName, degreeIndex);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public String[][] getInfopadIndexLabels(QualifiedName infopadName) throws RemoteException {
  try {
    return getController().getInfopadIndexLabels(infopadName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public String[] getInfopadIndexLabels(QualifiedName infopadName, int degreeIndex) throws RemoteException {
  try {
    return getController().getInfopadIndexLabels(infopadName, degreeIndex);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public String getInfopadIndexLabel(QualifiedName infopadName, int degreeIndex, int indexValue) throws RemoteException {
  try {
    return getController().getInfopadIndexLabel(infopadName, degreeIndex, indexValue);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public int getInfopadLabelIndex(QualifiedName infopadName, int degreeIndex, String label) throws RemoteException {
  try {
    return getController().getInfopadLabelIndex(infopadName, degreeIndex, label);
  } catch (Throwable err) {
    throw convert(err);
  }
}

public boolean setInfopadDegreeTitles(QualifiedName infopadName, String[] titleData) throws RemoteException {
  try {
    // The setters mirror the getters and return the controller's boolean for each write.
    return getController().setInfopadDegreeTitles(infopadName, titleData);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean setInfopadDegreeTitle(QualifiedName infopadName, int degreeIndex, String titleData) throws RemoteException {
  try {
    return getController().setInfopadDegreeTitle(infopadName, degreeIndex, titleData);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean setInfopadIndexLabels(QualifiedName infopadName, String[][] labelData) throws RemoteException {
  try {
    return getController().setInfopadIndexLabels(infopadName, labelData);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean setInfopadIndexLabels(QualifiedName infopadName, int degreeIndex, String[] labelData) throws RemoteException {
  try {
    return getController().setInfopadIndexLabels(infopadName, degreeIndex, labelData);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean setInfopadIndexLabel(QualifiedName infopadName, int degreeIndex, int indexValue, String labelData) throws RemoteException {
  try {
    return getController().setInfopadIndexLabel(infopadName, degreeIndex, indexValue, labelData);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean discardInfopad(QualifiedName infopadName) throws RemoteException {
  try {
    // Returns the controller's boolean for the discard.
    return getController().discardInfopad(infopadName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public PID getMapPID(String map_name, QualifiedName map_class_name) throws RemoteException {
  try {
    // The map operations below come in pairs, addressing a map either by PID or by QualifiedName,
    // and forward unchanged.
    return getController().getMapPID(map_name, map_class_name);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public PID getMapPID(QualifiedName mapName) throws RemoteException {
  try {
    return getController().getMapPID(mapName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public String getMapName(PID mapPID) throws RemoteException {
  try {
    return getController().getMapName(mapPID);
  } catch (Throwable err ) {
    throw convert(err);
  }
}
public String getMapName(QualifiedName mapName) throws RemoteException {
  try {
    return getController().getMapName(mapName);
  } catch (Throwable err ) {
    throw convert(err);
  }
}
public QualifiedName getMapClassName(PID mapPID) throws RemoteException {
  try {
    return getController().getMapClassName(mapPID);
  } catch (Throwable err ) {
    throw convert(err);
  }
}
public QualifiedName getMapClassName(QualifiedName mapName) throws RemoteException {
  try {
    return getController().getMapClassName(mapName);
  } catch (Throwable err ) {
    throw convert(err);
  }
}
public Collection keySet(PID mapPID) throws RemoteException {
  try {
    // The key collection is returned exactly as the controller gives it.
    return getController().keySet(mapPID);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public Collection keySet(QualifiedName mapName) throws RemoteException {
  try {
    return getController().keySet(mapName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public int mapSize(PID mapPID) throws RemoteException {
  try {
    return getController().mapSize(mapPID);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public int mapSize(QualifiedName mapName) throws RemoteException {
  try {
    return getController().mapSize(mapName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public Map getMapValue(PID mapPID, Object key) throws RemoteException {
  try {
    // Values are Maps keyed by an arbitrary Object, both on lookup and in putMapEntry.
    return getController().getMapValue(mapPID, key);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public Map getMapValue(QualifiedName mapName, Object key) throws RemoteException {
  try {
    return getController().getMapValue(mapName, key);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public void putMapEntry(PID mapPID, Object key, Map value) throws RemoteException {
  try {
    getController().putMapEntry(mapPID, key, value);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public void putMapEntry(QualifiedName mapName, Object key, Map value) throws RemoteException {
  try {
    getController().putMapEntry(mapName, key, value);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean removeMapEntry(PID mapPID, Object key) throws RemoteException {
  try {
    return getController().removeMapEntry(mapPID, key);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean removeMapEntry(QualifiedName mapName, Object key) throws RemoteException {
  try {
    return getController().removeMapEntry(mapName, key);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public void deleteMap(PID mapPID) throws RemoteException {
  try {
    // deleteMap returns nothing, so its outcome is seen only through a thrown exception.
    getController().deleteMap(mapPID);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public void deleteMap(QualifiedName mapName) throws RemoteException {
  try {
    getController().deleteMap(mapName);
  } catch (Throwable err) {
    throw convert(err);
  }
}
public boolean isBizPulseServerActive() throws RemoteException{
  try {
    // These checks still go through getController. Asking before start raises a RemoteException
    // rather than returning false.
    return getController().isBizPulseServerActive();
  } catch (Throwable err) {
    throw convert(err);
  }
}	
public boolean isBizPulseServerActive(int piNoOfNodes) throws RemoteException{
  try {
    // The node count is whatever the caller passes; no cluster default is applied here, unlike
    // stop().
    return getController().isBizPulseServerActive(piNoOfNodes);
  } catch (Throwable err) {
    throw convert(err);
  }
}	

public Vector getBizPulseAndMonitorState() throws RemoteException{
  try {
    // The Vector of states is returned as the controller builds it.
    return getController().getBizPulseAndMonitorState();
  } catch (Throwable err) {
    throw convert(err);
  }
}	

public Vector getBizPulseAndMonitorState(int piNoOfNodes) throws RemoteException{
  try {
    return getController().getBizPulseAndMonitorState(piNoOfNodes);
  } catch (Throwable err) {
    throw convert(err);
  }
}	

/**
 * Maps any Throwable to the RemoteException each delegate throws. Only the message and stack trace
 * are carried across; the original Throwable is not attached as the RemoteException's detail.
 */
private RemoteException convert(Throwable t) {
  // A BPException keeps its own message with no prefix, so engine errors read to the caller as
  // they were raised.
  if (t instanceof RuleEngineAPI.BPException) {
    RuleEngineAPI.BPException bpex = (RuleEngineAPI.BPException)t;
    RemoteException rex = new RemoteException(bpex.getMessage());
    rex.setStackTrace(bpex.getStackTrace());
    return rex;
  }
  else {
    // Every other Throwable gets its class name prefixed. An IllegalArgumentException("bad")
    // becomes "Unrecoverable Exception:java.lang.IllegalArgumentException:bad", and a null message
    // appears as ":null".
    RemoteException rex = new RemoteException("Unrecoverable Exception:" + t.getClass().getName() + ":" + t.getMessage());
    rex.setStackTrace(t.getStackTrace());
    return rex;
  }
}

}
