package com.pelvinor.sbm.bizpulse.common.type;

import com.pelvinor.sbm.bizpulse.common.intf.BPRuleInfoAPI;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.AppMgrError;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.FileError;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.RuleInfo;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.RuleInfoMgr;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.AppMgr.ModuleEnv;
import com.pelvinor.sbm.bizpulse.common.type.Type_Collection.ArrayType;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core.InstanceType;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core.ObjectType;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core.RefType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers rule and infopad queries for SLANG modules managed by the given AppMgr. Rule queries go
 * through two stateless query objects: one matches on the ptNames of a rule's conditions, the
 * other on its appNames.
 */
public class BPRuleInfoAPIImpl implements BPRuleInfoAPI {

  protected final AppMgr _appMgr;

  /**
   * Holds no per-call state, so one instance serves every call on this object.
   */
  private final RuleQueryByPtName _ptNameQry = new RuleQueryByPtName();
  private RuleQueryByPtName ptNameQry () { return _ptNameQry; }

  private final RuleQueryByRootAppName _appNameQry = new RuleQueryByRootAppName();
  private RuleQueryByRootAppName appNameQry () { return _appNameQry; }

  public BPRuleInfoAPIImpl (AppMgr appMgr) {
    this._appMgr = appMgr;
  }

  /**
   * Returns the triggered rules in all SLANG modules under the root
   * application whose ptNames in the condition part contain the
   * specified ptName.
   */
  public Set getTriggeredRulesByPtName (String rootAppName, String ptName)
    throws AppMgrError
  {
    return ptNameQry().getTriggeredRules(rootAppName, ptName);
  }

  /**
   * Returns the triggered rules in the SLANG module whose ptNames in
   * the condition part contain the specified ptName.
   */
  public Set getTriggeredRulesByPtName (QualifiedModuleName qmn, String ptName)
    throws AppMgrError
  {
    return ptNameQry().getTriggeredRules(qmn, ptName);
  }

  /**
   * Returns the triggered rules in all SLANG modules under the root
   * application whose ptNames and worksteps in the condition part
   * contain the specified ptName and workstep.
   */
  public Set getTriggeredRulesByPtName (String rootAppName, String ptName, String workstep)
    throws AppMgrError
  {
    return ptNameQry().getTriggeredRules(rootAppName, ptName, workstep);
  }
  
  /**
   * Returns the triggered rules in the SLANG module whose ptNames and worksteps in
   * the condition part contain the specified ptName and workstep.
   */
  public Set getTriggeredRulesByPtName (QualifiedModuleName qmn, String ptName, String workstep)
    throws AppMgrError
  {
    return ptNameQry().getTriggeredRules(qmn, ptName, workstep);
  }

  /**
   * Returns the number of triggered rules in all SLANG modules under
   * the root application whose ptNames in the condition part contain
   * the specified ptName.
   */
  public int countTriggeredRulesByPtName (String rootAppName, String ptName)
    throws AppMgrError
  {
    // Builds the full set and counts it, so the cost is the same as fetching the rules.
    return getTriggeredRulesByPtName(rootAppName, ptName).size();
  }
  
  /**
   * Returns the number of triggered rules in the SLANG module whose ptNames in
   * the condition part contain the specified ptName.
   */
  public int countTriggeredRulesByPtName (QualifiedModuleName qmn, String ptName)
    throws AppMgrError
  {
    return getTriggeredRulesByPtName(qmn, ptName).size();
  }

   /**
   * Returns the number of triggered rules in all SLANG modules under
   * the root application whose ptNames and worksteps in the condition part
   * contain the specified ptName and workstep.
   */
  public int countTriggeredRulesByPtName (String rootAppName, String ptName, String workstep)
    throws AppMgrError
  {
    return getTriggeredRulesByPtName(rootAppName, ptName, workstep).size();
  }
  
  /**
   * Returns the number of triggered rules in the SLANG module whose ptNames and worksteps in
   * the condition part contain the specified ptName and workstep.
   */
  public int countTriggeredRulesByPtName (QualifiedModuleName qmn, String ptName, String workstep)
    throws AppMgrError
  {
    return getTriggeredRulesByPtName(qmn, ptName, workstep).size();
  }
  

  /**
   * Returns the set of worksteps for each of which there are rules
   * triggered in all SLANG modules under the root application whose
   * ptNames in the condition part contain the specified ptName.
   */
  public Map getTriggerWorkstepByPtName (String rootAppName, String ptName)
    throws AppMgrError
  {
    return ptNameQry().getTriggerWorkstep(rootAppName, ptName);
  }
   
  /**
   * Returns the set of worksteps for each of which there are rules
   * triggered in the SLANG module whose ptNames in the condition part contain the
   * specified ptName.
   */
  public Map getTriggerWorkstepByPtName (QualifiedModuleName qmn, String ptName)
    throws AppMgrError
  {
    return ptNameQry().getTriggerWorkstep(qmn, ptName);
  }
   

  /**
   * Returns the triggered rules in all SLANG modules under the root
   * application whose appNames in the condition part contain the
   * specified rootAppName.
   */
  public Set getTriggeredRulesByRootAppName (String rootAppName, String ptName)
    throws AppMgrError
  {
    return appNameQry().getTriggeredRules(rootAppName, ptName);
  }
   
  /**
   * Returns the triggered rules in the SLANG module whose appNames in
   * the condition part contain the specified rootAppName.
   */
  public Set getTriggeredRulesByRootAppName (QualifiedModuleName qmn, String rootAppName)
    throws AppMgrError
  {
    return appNameQry().getTriggeredRules(qmn, rootAppName);
  }
 

   /**
   * Returns the triggered rules in all SLANG modules under the root
   * application whose appNames and worksteps in the condition part contain the
   * specified rootAppName and workstep.
   */
  public Set getTriggeredRulesByRootAppName (String rootAppName, String ptName, String workstep)
    throws AppMgrError
  {
    return appNameQry().getTriggeredRules(rootAppName, ptName, workstep);
  }
   
  /**
   * Returns the triggered rules in the SLANG module whose appNames and worksteps in
   * the condition part contain the specified rootAppName and workstep.
   */
  public Set getTriggeredRulesByRootAppName (QualifiedModuleName qmn, String rootAppName, String ptName)
    throws AppMgrError
  {
    return appNameQry().getTriggeredRules(qmn, rootAppName, ptName);
  }
  

  /**
   * Returns the number of triggered rules in all SLANG modules under
   * the root application whose appNames in the condition part contain
   * the specified rootAppName.
   */
  public int countTriggeredRulesByRootAppName (String rootAppName, String ptName)
    throws AppMgrError
  {
    return getTriggeredRulesByRootAppName(rootAppName, ptName).size();
  }
   
  /**
   * Returns the number of triggered rules in the SLANG module whose appNames in
   * the condition part contain the specified rootAppName.
   */
  public int countTriggeredRulesByRootAppName (QualifiedModuleName qmn, String rootAppName)
    throws AppMgrError
  {
    return getTriggeredRulesByRootAppName(qmn, rootAppName).size();
  }

   /**
   * Returns the number of triggered rules in all SLANG modules under
   * the root application whose appNames and worksteps in the condition part
   * contain the specified rootAppName and workstep.
   */
  public int countTriggeredRulesByRootAppName (String rootAppName, String ptName, String workstep)
    throws AppMgrError
  {
    return getTriggeredRulesByRootAppName(rootAppName, ptName, workstep).size();
  }
   
  /**
   * Returns the number of triggered rules in the SLANG module whose appNames and worksteps in
   * the condition part contain the specified rootAppName and workstep.
   */
  public int countTriggeredRulesByRootAppName (QualifiedModuleName qmn, String rootAppName, String ptName)
    throws AppMgrError
  {
    return getTriggeredRulesByRootAppName(qmn, rootAppName, ptName).size();
  }
  

  /**
   * Returns the set of worksteps for each of which there are rules
   * triggered in all SLANG modules under the root application whose
   * appNames in the condition part contain the specified rootAppName.
   */
  public Map getTriggerWorkstepByRootAppName (String rootAppName, String ptName)
    throws AppMgrError
  {
    return appNameQry().getTriggerWorkstep(rootAppName, ptName);
  }
 
  /**
   * Returns the set of worksteps for each of which there are rules
   * triggered in the SLANG module whose appNames in the condition part contain the
   * specified rootAppName.
   */
  public Map getTriggerWorkstepByRootAppName (QualifiedModuleName qmn, String rootAppName)
    throws AppMgrError
  {
    return appNameQry().getTriggerWorkstep(qmn, rootAppName);
  }
 
  /**
   * Returns the triggered rules in all SLANG modules under the root
   * application whose ptNames and appNames in the condition part
   * contain the specified ptName and rootAppName.
   */
  public Set getTriggeredRules (String rootAppName, String ptName, String rootAppName2)
    throws AppMgrError
  {
    // The result is the union of the two queries, so a rule matching either condition is counted.
    // The HashSet keeps a rule found by both only once.
    Set ret = new HashSet();
    ret.addAll(this.getTriggeredRulesByPtName(rootAppName, ptName));
    ret.addAll(this.getTriggeredRulesByRootAppName(rootAppName, rootAppName2));
    return ret;
  }
  
  
  /**
   * Returns the triggered rules in the SLANG module whose ptNames and appNames in
   * the condition part contain the specified ptName and rootAppName.
   */
  public Set getTriggeredRules (QualifiedModuleName qmn, String rootAppName, String ptName)
    throws AppMgrError
  {
    Set ret = new HashSet();
    ret.addAll(this.getTriggeredRulesByPtName(qmn, ptName));
    ret.addAll(this.getTriggeredRulesByRootAppName(qmn, rootAppName));
    return ret;
  }
  
 /**
   * Returns the triggered rules in all SLANG modules under the root
   * application whose ptNames, appNames  and worksteps in the condition part
   * contain the specified ptName, rootAppName and workstep.
   */
  public Set getTriggeredRules (String rootAppName, String ptName, String rootAppName2, String workstep)
    throws AppMgrError
  {
    Set ret = new HashSet();
    ret.addAll(this.getTriggeredRulesByPtName(rootAppName, ptName, workstep));
    ret.addAll(this.getTriggeredRulesByRootAppName(rootAppName, rootAppName2, workstep));
    return ret;
  }
  
  /**
   * Returns the triggered rules in the SLANG module whose ptNames, appNames and worksteps in
   * the condition part contain the specified ptName, rootAppName and workstep.
   */
  public Set getTriggeredRules (QualifiedModuleName qmn, String rootAppName, String ptName, String workstep)
    throws AppMgrError
  {
    Set ret = new HashSet();
    ret.addAll(this.getTriggeredRulesByPtName(qmn, ptName, workstep));
    ret.addAll(this.getTriggeredRulesByRootAppName(qmn, rootAppName, workstep));
    return ret;
  }
  
  /**
   * Returns the number of triggered rules in all SLANG modules under
   * the root application whose ptNames and appNames in the condition part
   * contain the specified ptName and rootAppName.
   */
  public int countTriggeredRules (String rootAppName, String ptName, String rootAppName2)
    throws AppMgrError
  {
    return getTriggeredRules(rootAppName, ptName, rootAppName2).size();
  }
  
  /**
   * Returns the number of triggered rules in the SLANG module whose ptNames and appNames in
   * the condition part contain the specified ptName and rootAppName.
   */
  public int countTriggeredRules (QualifiedModuleName qmn, String rootAppName, String ptName)
    throws AppMgrError
  {
    return getTriggeredRules(qmn, rootAppName, ptName).size();
  }
 

  /**
   * Returns the number of triggered rules in all SLANG modules under
   * the root application whose ptNames and appNames and worksteps in the
   * condition part contain the specified ptName, rootAppName and
   * workstep.
   */
  public int countTriggeredRules (String rootAppName, String ptName, String rootAppName2, String workstep)
    throws AppMgrError
  {
    return getTriggeredRules(rootAppName, ptName, rootAppName2, workstep).size();
  }
  
  /**
   * Returns the number of triggered rules in the SLANG module whose ptNames, appNames and worksteps in
   * the condition part contain the specified ptName, rootAppName and workstep.
   */
  public int countTriggeredRules (QualifiedModuleName qmn, String rootAppName, String ptName, String workstep)
    throws AppMgrError
  {
    return getTriggeredRules(qmn, rootAppName, ptName, workstep).size();
  }

  /**
   * Returns the set of worksteps for each of which there are rules
   * triggered in all SLANG modules under the root application whose
   * ptNames in the condition part contain the specified ptName,
   * or whose appNames in the condition part contain the
   * specified rootAppName.
   */
  public Map getTriggerWorkstep (String rootAppName, String ptName, String rootAppName2)
    throws AppMgrError
  {
    // Each map is built by its own full scan, and merge then joins the two per workstep.
    Map map1 = getTriggerWorkstepByPtName(rootAppName, ptName);
    Map map2 = getTriggerWorkstepByRootAppName(rootAppName, rootAppName2);
    return merge(map1, map2);
  }

   /**
   * Returns the set of worksteps for each of which there are rules
   * triggered in the SLANG module whose ptNames in the condition part contain the
   * specified ptName, or whose appNames in the condition part contain the
   * specified rootAppName.
   */
  public Map getTriggerWorkstep (QualifiedModuleName qmn, String rootAppName, String ptName)
    throws AppMgrError
  {
    Map map1 = getTriggerWorkstepByPtName(qmn, ptName);
    Map map2 = getTriggerWorkstepByRootAppName(qmn, rootAppName);
    return merge(map1, map2);
  }


  /**
   * Builds a union keyed by workstep. Every value is a fresh HashSet, so changing the result never
   * changes map1 or map2. A key present in only one map still gets its own copy. Two empty maps
   * give an empty map.
   */
  private Map merge (Map map1, Map map2)
    throws AppMgrError
  {
    Map ret = new java.util.HashMap();
    Set keys = new HashSet();
    keys.addAll(map1.keySet());
    keys.addAll(map2.keySet());
    for (Object key : keys )
    {
      Set set1 = (Set)(map1.get(key));
      Set set2 = (Set)(map2.get(key));
      Set set = new HashSet();
      if (set1 != null) set.addAll(set1);
      if (set2 != null) set.addAll(set2);
      ret.put(key, set);
    }
    return ret;
  }


 /**
  * Shared walk over modules and rule info. Subclasses choose which condition list a rule is
  * matched on, and which ModuleEnv lookup answers the per-module query.
  */
 abstract class RuleQuery {

    public Set getTriggeredRules (String rootAppName, String condName)
      throws AppMgrError
    {
      // Each stored module under the root application is queried in turn. Rule names are collected
      // in a set, so a name returned by two modules appears once. A FileError from listing the
      // modules is rethrown as AppMgrError.
      try {
        Set ruleNames = new HashSet();
        for (QualifiedModuleName qmn :
             _appMgr.fileMgr.getStoredModules(rootAppName) ) {
          ruleNames.addAll(getTriggeredRules(qmn, condName));
       }
      return ruleNames;
    } catch (FileError ex) {
        throw new AppMgrError(ex);
      }
    }

    protected abstract Set getTriggeredRules (ModuleEnv menv, String condName)
      throws AppMgrError;

    public Set getTriggeredRules (QualifiedModuleName qmn, String condName)
      throws AppMgrError
    {
      // Resolves the module's environment on every call. Nothing is cached here.
      return getTriggeredRules(_appMgr.getModuleEnv(qmn), condName);
    }

    public Set getTriggeredRules (
      String rootAppName, String condName, String workstepName)
     throws AppMgrError
   {
      try {
        Set ruleNames = new HashSet();
        for (QualifiedModuleName qmn :
              _appMgr.fileMgr.getStoredModules(rootAppName) ) {
          ruleNames.addAll(getTriggeredRules(qmn, condName, workstepName));
       }
      return ruleNames;
      }catch (FileError ex) {
        throw new AppMgrError(ex);
      }
    }

    protected abstract Set getTriggeredRules (
      ModuleEnv menv, String condName, String workstepName)
      throws AppMgrError;
    
    public Set getTriggeredRules (
      QualifiedModuleName qmn, String condName, String workstepName)
     throws AppMgrError
    {
      return getTriggeredRules(
        _appMgr.getModuleEnv(qmn), condName, workstepName);
    }
       
    public Map getTriggerWorkstep (String rootAppName, String condName)
      throws AppMgrError
    {
      // One map is shared across all stored modules, so the workstep sets merge across modules
      // instead of being replaced per module.
      try {
        Map ret = new HashMap();
        for (QualifiedModuleName qmn :
              _appMgr.fileMgr.getStoredModules(rootAppName) )
          getTriggerWorkstep(qmn, condName, ret);
        return ret;
      } catch (FileError ex) {
        throw new AppMgrError(ex);
      }
    }

    public Map getTriggerWorkstep (QualifiedModuleName qmn, String condName)
     throws AppMgrError
    {
      Map ret = new HashMap();
      getTriggerWorkstep(qmn, condName, ret);
      return ret;
    }

    protected abstract String[] getConds (RuleInfo ruleInfo)
      throws AppMgrError;

    /**
     * Collects, into the caller's map, each rule name under every workstep where the rule's
     * condition name equals condName. The worksteps array is indexed by the same position as the
     * conds array, so it must be at least as long as conds. Results from several modules can
     * accumulate in one map.
     */
    private void getTriggerWorkstep (QualifiedModuleName qmn, String condName, Map ret)
      throws AppMgrError
    {
      RuleInfoMgr rinfoMgr = _appMgr.getRuleInfoMgr(qmn);
      // A module with no rule info contributes nothing rather than failing.
      if (rinfoMgr == null) return;
      for (Iterator it = rinfoMgr.iterator(); it.hasNext(); ) {
        RuleInfo ruleInfo = (RuleInfo)(it.next());
        String[] worksteps = ruleInfo.getWorksteps();
        String[] conds = getConds(ruleInfo);
        // A rule can name condName at several positions, so it may land under several worksteps.
        // The set per workstep keeps each rule name once.
        for (int i = 0; i < conds.length; i++) {
        	String cond = conds[i];
          String workstep = worksteps[i];
	        // A null or empty workstep is skipped. condName must not be null whenever a rule has
	        // at least one condition, or equals throws.
	        if (condName.equals(cond) && workstep != null && !workstep.equals(""))
	        {
	          Set set = (Set)ret.get(workstep);
	          if (set == null) {
	            set = new HashSet();
	            ret.put(workstep, set);
	          }
	          set.add(ruleInfo.getRuleName());
	        }
        }
       }
    }

 }

  /**
   * Matches rules on the ptNames of their conditions.
   */
  class RuleQueryByPtName extends RuleQuery {

    protected Set getTriggeredRules (ModuleEnv menv, String condName)
        throws AppMgrError
    {
      return menv.getTriggeredRules(condName);
    }

    protected Set getTriggeredRules (ModuleEnv menv, String condName, String workstepName)
      throws AppMgrError
    {
      return menv.getTriggeredRules(condName,workstepName);
    }
    
    protected String[] getConds (RuleInfo ruleInfo)
      throws AppMgrError
    {
      return ruleInfo.getPTNames();
    }

  }

  /**
   * Matches rules on the appNames of their conditions.
   */
  class RuleQueryByRootAppName extends RuleQuery {

    protected Set getTriggeredRules (ModuleEnv menv, String condName)
      throws AppMgrError
    {
      return menv.getTriggeredRulesByRootAppName(condName);
    }

    protected Set getTriggeredRules (ModuleEnv menv, String condName, String workstepName)
      throws AppMgrError
    {
      return menv.getTriggeredRulesByRootAppName(condName,workstepName);
    }
    
    protected String[] getConds (RuleInfo ruleInfo)
      throws AppMgrError
    {
      return ruleInfo.getAppNames();
    }

  }

    /**
   * Returns the set of infopads in the SLANG modules under the given root application.
   */
  public QualifiedName[] getInfopads (String rootAppName)
    throws AppMgrError
  {
    return getInfopads0(rootAppName);
  }

  /**
   * Returns the set of infopads in the given SLANG module.
   */
  public QualifiedName[] getInfopads (QualifiedModuleName qmn)
    throws AppMgrError
  {
    return getInfopads0(qmn);
  }

  /**
   * Returns the dimensions of the given infopad.
   */
  public int[] getInfopadDimensions (QualifiedName qname)
    throws AppMgrError
  {
    return getInfopadDimensions0(qname);
  }

  /**
   * Returns the names of the individual fields for the cells of the given infopad.
   */
  public String[] getInfopadSlotNames (QualifiedName qname)
    throws AppMgrError
  {
    return getInfopadSlotNames0(qname);
  }

  /**
   * Returns the SLANG types of the individual fields for the cells of the given infopad.
   */
  public String[] getInfopadSlotTypes (QualifiedName qname)
    throws AppMgrError
  {
    return getInfopadSlotTypes0(qname);
  }



  /**
   * Infopads are listed module by module in the order getStoredModules returns them. The result is
   * an empty array, not null, when there are no modules or no infopads.
   */
  private QualifiedName[] getInfopads0(String appName)
    throws AppMgrError
  {
    try {
       QualifiedModuleName[] qmns = _appMgr.fileMgr.getStoredModules(appName);
       List infopadNames = new ArrayList();
       for(int i = 0; i < qmns.length; i++) {
          QualifiedName[] qnames = getInfopads0(qmns[i]);
          for(int j = 0; j < qnames.length; j++) {
              infopadNames.add(qnames[j]);
          }
       }
       return (QualifiedName[])infopadNames.toArray(new QualifiedName[0]);

    }catch(FileError ex){
        throw new AppMgrError(ex);
    }
  }

  /**
   * The interface is loaded first so the module's value environment holds its declared items
   * before it is scanned. Items are read from index 1 through current() inclusive, and index 0 is
   * not visited. Only items whose type unwraps to an ArrayType are reported.
   */
  private QualifiedName[] getInfopads0(QualifiedModuleName qmn)
    throws AppMgrError
  {
    load_interface0(qmn);
    TEnv_Core.ValueEnv venv = _appMgr.getModuleEnv(qmn).venv;
    List infopadNames = new ArrayList();

    for (int i = 1; i <= venv.current(); i++){
       TEnv_Core.Env.TItem tItem = venv.getTItem(i);
       tItem.getType().leaf();
       ArrayType arrayType = derefInfopadType(tItem.getType());
       if(arrayType != null)
          infopadNames.add(new QualifiedName(qmn, tItem.getName()));
     }
     return (QualifiedName[])infopadNames.toArray(new QualifiedName[0]);
  }

  private int[] getInfopadDimensions0(QualifiedName qname)
    throws AppMgrError
  {
    load_interface0(qname.qmn);
    return getInfopadType(qname).getDims();
  }

  private String[] getInfopadSlotNames0(QualifiedName qname)
    throws AppMgrError
  {
    load_interface0(qname.qmn);
    ObjectType infopadCellType = getInfopadCellType(qname);
    // One entry per cell slot, in the ObjectType's own order. getInfopadSlotTypes0 uses the same
    // order, so index i names and types the same slot in both arrays.
    String[] infopadCellSlotNames = new String[infopadCellType.size()];
    for(int i = 0; i < infopadCellSlotNames.length; i++)
      infopadCellSlotNames[i] = infopadCellType.getLabel(i);
    return infopadCellSlotNames;
  }

  private String[] getInfopadSlotTypes0(QualifiedName qname)
    throws AppMgrError
  {
    load_interface0(qname.qmn);
    ObjectType infopadCellType = getInfopadCellType(qname);
    String[] infopadCellSlotTypes = new String[infopadCellType.size()];
    for(int i = 0; i < infopadCellSlotTypes.length; i++)
      infopadCellSlotTypes[i] = infopadCellType.getType(i).toString();
    return infopadCellSlotTypes;
  }

  /**
   * Unwraps at most one RefType and then at most one InstanceType, calling leaf() after each step.
   * Any other shape, or an array nested deeper than this, gives null rather than an error.
   */
  private ArrayType derefInfopadType(BSCompiler.Type t)
  {
    BSCompiler.Type type = t.leaf();
    if (type instanceof RefType)
    {
      type = ((RefType)type).getRefType().leaf();
    }
    if( type instanceof InstanceType) {
      type = ((InstanceType)type).getRefType().leaf();
    }
    if( type instanceof ArrayType) {
      return (ArrayType)type;
    }
    else return null;
  }

  /**
   * Fails with BizPulse_ERR_618 both when the name has no value type and when its type is not an
   * array. In the first case the message shows a null type.
   */
  private ArrayType getInfopadType(QualifiedName qname)
    throws AppMgrError
  {
    BSCompiler.Type type = find_value_type(qname);
    if (type != null)
    {
      ArrayType arrayType = derefInfopadType(type);
      if(arrayType != null)
          return arrayType;
    }
    throw new AppMgrError("BizPulse_ERR_618", "{0} does not have infopad type: {1}", qname, type);
  }

  /**
   * The cell type is the array's projection type after leaf(). Only an ObjectType is accepted, and
   * anything else fails with BizPulse_ERR_619.
   */
  private ObjectType getInfopadCellType(QualifiedName name)
    throws AppMgrError
  {
    load_interface0(name.qmn);
    BSCompiler.Type type = getInfopadType(name).getProjType().leaf();
    if (type instanceof ObjectType)
    {
      return (ObjectType)type;
    }
    throw new AppMgrError("BizPulse_ERR_619", "{0} does not have cell type: {1}", name, type);
  }

  /**
   * Every infopad accessor calls this before reading module types. Those reads depend on the
   * interface being loaded.
   */
  private void load_interface0(QualifiedModuleName qmn)
    throws AppMgrError
  {
    _appMgr.load_interface(qmn);
  }


   private BSCompiler.Type find_value_type(QualifiedName qname)
    throws AppMgrError
  {
    return _appMgr.getModuleEnv(qname.qmn).find_value_type(qname.name);
  }

}
