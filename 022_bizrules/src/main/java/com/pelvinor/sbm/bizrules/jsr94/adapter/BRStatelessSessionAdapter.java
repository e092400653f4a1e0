/*
 * Implements a JSR-94 stateless session on a Drools StatelessSession. Each executeRules call runs
 * the given objects through a fresh execution, returns the resulting facts (filtered when a filter
 * is given) and writes the final global values back into the caller's map. Globals are read
 * through the shared MapGlobalResolver, and a CopyIdentifiersGlobalExporter makes them readable
 * from the result. When the configuration's rule monitor mode is on, the BRMonitor listeners are
 * attached at construction, and startMonitor/endMonitor bracket each execution so that per-rule
 * statistics are stored under projId.
 */
package com.pelvinor.sbm.bizrules.jsr94.adapter;

import com.pelvinor.sbm.bizrules.exception.BizRulesException;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.pelvinor.sbm.bizrules.util.BizRulesUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.rules.InvalidRuleSessionException;
import javax.rules.ObjectFilter;
import javax.rules.RuleExecutionSetMetadata;
import javax.rules.RuleRuntime;
import javax.rules.StatelessRuleSession;

import org.drools.RuleBase;
import org.drools.StatelessSession;
import org.drools.StatelessSessionResult;
import org.drools.base.CopyIdentifiersGlobalExporter;
import org.drools.spi.GlobalExporter;

/**
 * This is an implementation of javax.rules.StatelessRuleSession
 * This is class used to create stateless session and provides methods to execute rules.
 */
public class BRStatelessSessionAdapter extends BRSessionAdapter implements StatelessRuleSession {
	
    private final long projId;
	private final StatelessSession session;
	
	/**
	 * A fresh pair of listeners exists per adapter, so monitoring state is never shared between
	 * adapters.
	 */
	private final BRMonitor.BPAgendaEventListener agendaEventListener = new BRMonitor.BPAgendaEventListener();
	private final BRMonitor.BPWorkingMemoryEventListener workingMemoryEventListener = new BRMonitor.BPWorkingMemoryEventListener();
	    
    public BRStatelessSessionAdapter(long projId, org.drools.rule.Package pkg, Map globalVariables) throws BizRulesException {
		super(pkg, globalVariables);
        this.projId = projId;
		session = getRuleBase().newStatelessSession();
		session.setGlobalResolver(globalResolver);
		
		GlobalExporter globalExporter = new CopyIdentifiersGlobalExporter();
		// The exporter makes globals available from the StatelessSessionResult, which executeRules
		// reads with getGlobal.
		session.setGlobalExporter(globalExporter);
	    	    
        if (BizRulesConfig.self().isRuleMonitorMode()) {
            activateRuleMonitor();
        }
		setGlobals();
	}
	
	/**
	 * Builds the session from the given rule base instead of one made from pkg; pkg is then used
	 * only for metadata such as rule infos and the ruleset name.
	 */
	public BRStatelessSessionAdapter(long projId, org.drools.rule.Package pkg, Map globalVariables, RuleBase rulebase) throws BizRulesException {
		super(pkg, globalVariables);
        this.projId = projId;
		session = rulebase.newStatelessSession();
		session.setGlobalResolver(globalResolver);
		
		GlobalExporter globalExporter = new CopyIdentifiersGlobalExporter();
		session.setGlobalExporter(globalExporter);
		
        if (BizRulesConfig.self().isRuleMonitorMode()) {
            activateRuleMonitor();
        }
        setGlobals();
	}

    public void activateRuleMonitor() {
        session.addEventListener(workingMemoryEventListener);
        session.addEventListener(agendaEventListener);        
    }
    
    public void deactivateRuleMonitor() {
        session.removeEventListener(workingMemoryEventListener);
        session.removeEventListener(agendaEventListener);        
    }
    
    void startMonitor() {
        // Monitor mode is checked again on every call, separately from the check made when the
        // listeners were attached.
        if (!BizRulesConfig.self().isRuleMonitorMode()) 
            return;
        
        agendaEventListener.startMonitor(projId);
        workingMemoryEventListener.startMonitor(projId);
    }
    
    void endMonitor() {
        if (!BizRulesConfig.self().isRuleMonitorMode()) 
            return;
        
        agendaEventListener.endMonitor();
        workingMemoryEventListener.endMonitor();        
    }
    
    
	protected void setGlobal(String key, Object value) {        
		globalResolver.setGlobal(key, value);
	}
	
	/**
	 *@return null any time as its not implemented
	 */
	public RuleExecutionSetMetadata getRuleExecutionSetMetadata() throws InvalidRuleSessionException, RemoteException {
		return null;
	}
	
	/**
	 *This method does not do anything
	 */
	public void release() throws RemoteException, InvalidRuleSessionException {
	}
	
	public int getType() throws RemoteException, InvalidRuleSessionException {
		return RuleRuntime.STATELESS_SESSION_TYPE;
	}
    
	/**
	 * @return List of result objects
	 */
	public List executeRules(List objects) throws InvalidRuleSessionException, RemoteException {
		return executeRules(objects, null);
	}
	/** 
	 * It does the following tasks
	 * <ol>
	 * <li>Execute all rules on the given objects
	 * <li>Add filtered result objects to output
	 * <li>Set back output to global variables
	 * </ol>
	 * @return List of results
	 * @throws javax.rules.InvalidRuleSessionException
	 * @throws java.rmi.RemoteException
	 */
	public List executeRules(List objects, ObjectFilter filter) throws InvalidRuleSessionException,
			RemoteException {
        startMonitor();
        
		if (BizRulesConfig.isServiceDebug()) {
			BizRulesUtil.serviceDebug("  executeRules session: " + session);
		}
		// If this call throws, endMonitor is skipped, and that run's statistics are never stored
		// before the next startMonitor clears them.
		StatelessSessionResult results = session.executeWithResults(objects);
		ArrayList<Object> list = new ArrayList<Object>();
		// Without a filter every result fact is returned; with one, a fact is kept when
		// filter.filter returns non-null for it.
		Iterator it = (filter == null) ? results.iterateObjects() : results.iterateObjects(new BRObjectFilterAdapter(
				filter));
		while (it.hasNext()) {
			Object obj = it.next();
			list.add(obj);
		}
		
		// copy the resulting global values back into the caller's map
		if (globalVariables != null) {
			// Only keys already present in the caller's map are refreshed. Putting a value for an
			// existing key does not change the map's structure, so iterating the key set stays
			// valid.
			for (Object key : globalVariables.keySet()) {
				Object value = results.getGlobal((String) key);
				globalVariables.put(key, value);
			}
		}
	
        endMonitor();
        
		return list;
		
	}

}
