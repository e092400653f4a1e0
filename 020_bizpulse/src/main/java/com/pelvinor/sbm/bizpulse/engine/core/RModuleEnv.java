/*
 * Holds a module's runtime state on top of AppMgr.ModuleEnv: its compiled program, a reference
 * count and a value stack in env. init empties the stack, push writes at pos and advances it, and
 * index reads any slot by absolute position. set_program merges the program's imports into the
 * import list, which both is_import methods search. clone copies the stack into a new list but
 * shares the program.
 */
package com.pelvinor.sbm.bizpulse.engine.core;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.type.AppMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class RModuleEnv extends AppMgr.ModuleEnv implements BSRuntime.RModuleEnv
{
  /**
   * Index of the next slot push writes, equal to the number of values pushed since construction or
   * the last init.
   */
  private int pos = 0;
  public List env;
  private int refCount = 0;
  protected BSRuntime.RProgramFun pf;

  public RModuleEnv()
  {
    env = new Vector();
  }

  public RModuleEnv(QualifiedModuleName qmn,List imports,List rule_info_mgr,int module_kind,int created_at)
  {
    super(qmn,imports,rule_info_mgr,module_kind,created_at);
    refCount = 0;
    env = new Vector();
  }

  /**
   * Copies the stack into a fresh ArrayList, so pushes on the copy leave the original list alone;
   * the values themselves and the program are shared.
   */
  protected RModuleEnv(RModuleEnv rmodule)
  {
    super(rmodule);
    pf = rmodule.pf;
    pos = rmodule.pos;
    env = new ArrayList(rmodule.env);
    refCount = rmodule.refCount;
  }
  
  public BSRuntime.RProgramFun pf()
  {
    return pf;
  }

  public boolean isRuleModule()
  {
    return module_kind() == 1;
  }

  public void set_program(BSRuntime.RProgramFun pf)
  {
    boolean flag = RAppMgr.z;

    this.pf = pf;
    Iterator i = pf.imports().iterator();
    while(i.hasNext()) {
      QualifiedModuleName qmn = (QualifiedModuleName)i.next();
      // Imports already present are skipped, so repeated calls add no duplicates.
      if(!imports.contains(qmn))
        imports.add(qmn);
      if(flag)
        break;
    }
  } // set_program

  public void enumRuleInfo(RAppMgr.RuleInfoAction action) throws BSValue.EvalException
  {
    boolean flag = RAppMgr.z;

    Iterator i = ruleInfoMgr.iterator();
    while(i.hasNext()) {
      BSCompiler.RuleInfo info = (BSCompiler.RuleInfo)i.next();
      action.eval(info);
      if(flag)
        break;
    }
  } // enumRuleInfo

  public Object clone()
  {
    return new RModuleEnv(this);
  }

  public boolean is_initialized()
  {
    // False until set_program supplies a program, then it follows the program's own state.
    return pf!=null && pf().is_initialized();
  }

  public int refCount()
  {
    return refCount;
  }

  public int incRefCount()
  {
    return ++refCount;
  }

  public int decRefCount()
  {
    // Never goes below zero: at zero the count stays and 0 is returned.
    if(refCount == 0) return 0;
    return --refCount;
  }

  public boolean is_import(String appName)
  {
    boolean flag = RAppMgr.z;

    Iterator i = imports().iterator();
    while(i.hasNext()) {
      QualifiedModuleName qmn = (QualifiedModuleName)i.next();
      // Entries with a null application name never match, even when appName is null.
      if(qmn.appName!=null&&qmn.appName.equals(appName)){
        return true;
      }
      if(flag)
        break;
    }
    return false;
  }

  public boolean is_import(QualifiedModuleName qmn)
  {
    boolean flag = RAppMgr.z;

    Iterator i = imports().iterator();
    while(i.hasNext()) {
      QualifiedModuleName m = (QualifiedModuleName)i.next();
      if(qmn.equals(m)){
        return true;
      }
      if(flag)
        break;
    }
    return false;
  } // is_import

  public void init()
  {
    pos = 0;
    env.clear();
  } // init

 public void push(BSValue.Value _value)
  {
    // Appends when the list has no slot at pos, otherwise overwrites that slot; pos then advances
    // by one.
    if(env.size() <= pos) {
    	env.add(_value);
    	if(RAppMgr.z) env.set(pos,_value);
    }
    else {
      env.set(pos,_value);
    }
    ++pos;
  } // push

  public int current()
  {
    return pos;
  } // current

  public BSValue.Value index(int _index)
  {
    // Indexes absolutely, not relative to pos; an index at or past the list size throws
    // IndexOutOfBoundsException.
    return (BSValue.Value)env.get(_index);
  } // index

  public BSValue.Value get_value(String name) throws BSValue.EvalException
  {
    return get_value(name,env);
  } // get_value
} // RModuleEnv
