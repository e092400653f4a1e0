/*
 * Keeps one in-memory registry of persistent values (factories, environment references and
 * instances) and runs a begin, sync or commit, and rollback cycle over them. Lookups scan the
 * registry first. For factories and environment declarations they fall back to the meta and env
 * mappers built on the shared MapperMgr, and recovered factories are registered. Instances are
 * tied to their factory by identity, so the factory object passed to findInstance or
 * removeInstance must be the registered one. begin should precede rollback, since begin snapshots
 * the registry and rollback restores that snapshot, while discard only queues a value until the
 * next sync or commit deletes it.
 */
package com.pelvinor.sbm.bizpulse.engine.value;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.EvalException;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.PValue;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.Value;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.ValueError;
import com.pelvinor.sbm.bizpulse.common.intf.PID;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.AppMgr;
import com.pelvinor.sbm.bizpulse.common.type.Type_Collection;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core.FactoryType;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core.ObjectType;
import com.pelvinor.sbm.bizpulse.engine.db.EnvMapper;
import com.pelvinor.sbm.bizpulse.engine.db.MapperMgr;
import com.pelvinor.sbm.bizpulse.engine.db.MetaMapper;
import com.pelvinor.sbm.bizpulse.engine.value.PValue_Collection.PFactoryValue;
import com.pelvinor.sbm.bizpulse.engine.value.PValue_Collection.PRefValue;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class PValueMgr implements BSValue.PValueMgr
{
  private MapperMgr mapMgr;
  private EnvMapper env_mapper;
  private MetaMapper meta_mapper;
  /**
   * Copy of pvals taken by begin, which rollback puts back. It is empty until the first begin, so
   * a rollback before any begin empties the registry.
   */
  private final List backup_pvals = new LinkedList();
  /**
   * Registry of every value handed to register: factories, environment references and instances
   * alike. register refuses duplicates, judged by equals.
   */
  private final List pvals = new LinkedList();
  /**
   * Values queued by discard. sync removes each one from pvals and deletes it, and begin and
   * rollback clear the queue.
   */
  private final List pv_discards = new LinkedList();
  /**
   * Factories passed to discard_factory. sync clears this list before its first pass, so only
   * factories added while that pass runs lead to the second, unmapping pass.
   */
  private final List discarded_factories = new LinkedList();
  
  public PValueMgr(MapperMgr mapMgr) throws EvalException {
    this.mapMgr = mapMgr;
    this.env_mapper = new EnvMapper(mapMgr);
    this.meta_mapper = new MetaMapper(mapMgr);
  }
  
  public MapperMgr mapMgr() {
    return this.mapMgr;
  }
  
  public EnvMapper env_mapper() {
    return this.env_mapper;
  }
  
  public MetaMapper meta_mapper() {
    return this.meta_mapper;
  }
  
  private void backup0() {
    this.backup_pvals.clear();
    this.backup_pvals.addAll(this.pvals);
    this.pv_discards.clear();
  }
  
  private void rollback0() {
    this.pvals.clear();
    this.pvals.addAll(this.backup_pvals);
    this.pv_discards.clear();
  }
  
  private PFactoryValue p_find_factory(QualifiedName qn) {
    Iterator pvalsItr = this.pvals.iterator();
    while (pvalsItr.hasNext()) {
      PValue pv = (PValue)pvalsItr.next();
      if (pv instanceof PFactoryValue) {
        PFactoryValue fv = (PFactoryValue)pv;
        if (qn.equals(fv.qn()))
          return fv; 
      } 
    } 
    return null;
  }
  
  /**
   * Matches by the factory's own pid, which is the class part of a PID.
   */
  private PFactoryValue p_find_factory(long class_pid) {
    Iterator pvalsItr = this.pvals.iterator();
    while (pvalsItr.hasNext()) {
      PValue pv = (PValue)pvalsItr.next();
      if (pv instanceof PFactoryValue) {
        PFactoryValue fv = (PFactoryValue)pv;
        if (class_pid == fv.get_pid())
          return fv; 
      } 
    } 
    return null;
  }
  
  /**
   * The class pid resolves the factory, recovering it through the meta mapper when it is not yet
   * registered. The instance pid is then sought only among registered values, so null means no
   * such instance is registered.
   */
  public synchronized Value getValue(PID pid, AppMgr amgr) throws EvalException {
    PFactoryValue fv = recover_factory(pid.class_pid, amgr);
    if (fv != null)
      return (Value)findInstance(pid.instance_pid, fv); 
    return null;
  }
  
  public synchronized Value getValue(String name, QualifiedName type_qn, AppMgr amgr) throws EvalException {
    PFactoryValue fv = recover_factory(type_qn, amgr);
    if (fv != null)
      return (Value)findInstance(name, fv); 
    return null;
  }
  
  /**
   * Unlike getValue, this never recovers a factory. If the class pid names no registered factory,
   * the result is null and nothing is removed.
   */
  public synchronized Value removeValue(PID pid) {
    if (pid == null)
      return null; 
    PFactoryValue fv = p_find_factory(pid.class_pid);
    if (fv == null)
      return null; 
    return (Value)removeInstance(pid.instance_pid, fv);
  }
  
  public synchronized PRefValue p_find_env(PID pid) {
    if (pid == null)
      return null; 
    PRefValue env = null;
    Iterator pvalsItr = this.pvals.iterator();
    while (pvalsItr.hasNext()) {
      PValue pv = (PValue)pvalsItr.next();
      if (!(pv instanceof PRefValue))
        continue; 
      PRefValue pv_env = (PRefValue)pv;
      if (pid.equals(pv_env.getPID())) {
        env = pv_env;
        break;
      } 
    } 
    return env;
  }
  
  /**
   * Returns every environment reference whose held value has the given PID, skipping references
   * that hold null. The result is a new list, and it is empty rather than null for a null pid.
   */
  public synchronized List<PRefValue> p_find_env_with_value_pid(PID pid) {
    List envvs = new LinkedList();
    if (pid == null)
      return envvs; 
    Iterator pvalsItr = this.pvals.iterator();
    while (pvalsItr.hasNext()) {
      PValue pv = (PValue)pvalsItr.next();
      if (pv instanceof PRefValue) {
        PRefValue pv_env = (PRefValue)pv;
        PValue_Collection.PValue ppv = (PValue_Collection.PValue)pv_env.get();
        if (ppv == null)
          continue; 
        if (pid.equals(ppv.getPID()))
          envvs.add(pv_env); 
      } 
    } 
    return envvs;
  }
  
  public synchronized PRefValue p_find_env(QualifiedName qn) {
    if (qn == null)
      return null; 
    PRefValue env = null;
    Iterator pvalsItr = this.pvals.iterator();
    while (pvalsItr.hasNext()) {
      PValue pv = (PValue)pvalsItr.next();
      if (!(pv instanceof PRefValue))
        continue; 
      PRefValue pv_env = (PRefValue)pv;
      if (qn.equals(pv_env.qn())) {
        env = pv_env;
        break;
      } 
    } 
    return env;
  }
  
  /**
   * Removes every reference whose qualified name belongs to a module of the given application and
   * returns how many went, e.g. 3 for three such references.
   */
  public synchronized int p_remove_env(String appName) {
    if (appName == null)
      return 0; 
    int count = 0;
    Iterator pvalsItr = this.pvals.iterator();
    while (pvalsItr.hasNext()) {
      PValue pv = (PValue)pvalsItr.next();
      if (pv instanceof PRefValue && appName.equals(((PRefValue)pv).qn().qmn.appName)) {
        pvalsItr.remove();
        count++;
      } 
    } 
    return count;
  }
  
  public synchronized int p_remove_env(QualifiedModuleName qmn) {
    if (qmn == null)
      return 0; 
    int count = 0;
    Iterator pvalsItr = this.pvals.iterator();
    while (pvalsItr.hasNext()) {
      PValue pv = (PValue)pvalsItr.next();
      if (pv instanceof PRefValue && qmn.equals(((PRefValue)pv).qn().qmn)) {
        pvalsItr.remove();
        count++;
      } 
    } 
    return count;
  }
  
  /**
   * Removes only the first reference with exactly this name, unlike the two overloads above, which
   * remove every match.
   */
  public synchronized boolean p_remove_env(QualifiedName qn) {
    if (qn == null)
      return false; 
    boolean yes = false;
    Iterator pvalsItr = this.pvals.iterator();
    while (pvalsItr.hasNext()) {
      PValue pv = (PValue)pvalsItr.next();
      if (pv instanceof PRefValue && qn.equals(((PRefValue)pv).qn())) {
        pvalsItr.remove();
        yes = true;
        break;
      } 
    } 
    return yes;
  }
  
  public synchronized void register(PValue pv) {
    if (this.pvals.contains(pv))
      return; 
    this.pvals.add(pv);
  }
  
  public synchronized void discard_factory(Object factory) {
    if (factory == null)
      return; 
    if (this.discarded_factories.contains(factory))
      return; 
    this.discarded_factories.add(factory);
  }
  
  public synchronized boolean is_registered(PValue pv) {
    return this.pvals.contains(pv);
  }
  
  /**
   * The factory is compared by identity, not equals. The first value with both that factory and
   * the instance pid leaves the registry without being deleted or unmapped.
   */
  public synchronized PValue removeInstance(long instance_pid, Object factory) {
    PValue removed = null;
    Iterator pvalsItr = this.pvals.iterator();
    while (pvalsItr.hasNext()) {
      PValue pv = (PValue)pvalsItr.next();
      if (pv.get_factory() == factory && pv.get_pid() == instance_pid) {
        pvalsItr.remove();
        removed = pv;
        break;
      } 
    } 
    return removed;
  }
  
  /**
   * A read-only match on factory identity and instance pid, returning null when no such value is
   * registered.
   */
  public synchronized PValue findInstance(long instance_pid, Object factory) {
    PValue found = null;
    for (int i = 0; i < this.pvals.size(); i++) {
      PValue pv = (PValue)this.pvals.get(i);
      if (pv.get_factory() == factory && pv.get_pid() == instance_pid) {
        found = pv;
        break;
      } 
    } 
    return found;
  }
  
  /**
   * name must not be null, because equals is called on it.
   */
  public synchronized PValue findInstance(String name, Object factory) {
    PValue found = null;
    for (int i = 0; i < this.pvals.size(); i++) {
      PValue pv = (PValue)this.pvals.get(i);
      if (pv.get_factory() == factory && name.equals(pv.get_name())) {
        found = pv;
        break;
      } 
    } 
    return found;
  }
  
  /**
   * Only queues the value, which stays registered and findable until the next sync.
   */
  public synchronized void discard(PValue pv) throws EvalException {
    if (this.pv_discards.contains(pv))
      return; 
    this.pv_discards.add(pv);
  }
  
  public synchronized void begin() {
    // The snapshot is taken before the values' own begin calls, so rollback returns to the set
    // registered at this point.
    backup0();
    Iterator pvalsItr = this.pvals.iterator();
    while (pvalsItr.hasNext()) {
      PValue pv = (PValue)pvalsItr.next();
      pv.begin();
    } 
  }
  
  public synchronized void sync() throws EvalException {
    // Cleared first, so entries added before this sync have no effect on it.
    this.discarded_factories.clear();
    Iterator pvalsItr = this.pvals.iterator();
    while (pvalsItr.hasNext()) {
      PValue pv = (PValue)pvalsItr.next();
      // discarded values are deleted unless their factory is discarded too
      if (this.pv_discards.contains(pv)) {
        pvalsItr.remove();
        this.pv_discards.remove(pv);
        if (!this.discarded_factories.contains(pv.get_factory()))
          pv.delete(); 
        continue;
      } 
      // Values not queued for discard write their state through their own sync.
      pv.sync();
    } 
    // Only factories passed to discard_factory during the first pass reach this branch. Every
    // registered value of such a factory is then unmapped and dropped, without delete, and any
    // pending discard of it is cancelled.
    if (!this.discarded_factories.isEmpty()) {
      pvalsItr = this.pvals.iterator();
      while (pvalsItr.hasNext()) {
        PValue pv = (PValue)pvalsItr.next();
        if (this.discarded_factories.contains(pv.get_factory())) {
          pv.unmap();
          pvalsItr.remove();
          this.pv_discards.remove(pv);
        } 
      } 
      this.discarded_factories.clear();
    } 
  }
  
  public synchronized void commit() throws EvalException {
    // Commit does no more than sync.
    sync();
  }
  
  public synchronized void rollback() throws EvalException {
    // The registry is restored before the values' own rollback, so only values present at begin
    // are rolled back. Values registered since then are dropped without a rollback call.
    rollback0();
    Iterator pvalsItr = this.pvals.iterator();
    while (pvalsItr.hasNext()) {
      PValue pv = (PValue)pvalsItr.next();
      pv.rollback();
    } 
  }
  
  /**
   * A registered reference with this name is returned first. Otherwise the env mapper's
   * declaration is read, and a declaration with no type gives an unbound reference with pid -1 and
   * no value. Else the type's factory is found or recovered and asked to recover the instance by
   * its pid.
   */
  public synchronized PValue_Collection.PRefValue recover_env_decl(QualifiedName qn, AppMgr amgr) throws EvalException {
    EnvMapper.EnvInfo ei;
    PValue_Collection.PRefValue env = p_find_env(qn);
    if (env != null)
      return env; 
    EnvMapper emapper = this.env_mapper;
    ei = emapper.find_env_decl(qn);
    if (ei.type_qn == null)
      return new PRefValue(this, -1L, qn, null); 
    PValue instance = recover_factory(ei.type_qn, amgr).recover(ei.instance_pid);
    return new PRefValue(this, ei.pid, qn, instance);
  }
  
  public synchronized void remove_env_decl(QualifiedModuleName qmn) throws EvalException {
    p_remove_env(qmn);
  }
  
  public synchronized void remove_env_decl(String appName) throws EvalException {
    p_remove_env(appName);
  }
  
  /**
   * Returns the registered factory of the same name if there is one, so a second call with another
   * FactoryType still gets the first factory. The type's leaf must be a map type, else error 638
   * is thrown. The factory is built over the leaf of the map's value type and then registered.
   */
  public synchronized PValue_Collection.PFactoryValue create_factory(QualifiedName qn, FactoryType ft) throws EvalException {
    Type_Collection.PMapType mt;
    PValue_Collection.PFactoryValue fv = p_find_factory(qn);
    if (fv != null)
      return fv; 
    Type type = ft.getType();
    if (type != null)
      type = type.leaf(); 
    if (type instanceof Type_Collection.PMapType) {
      mt = (Type_Collection.PMapType)type;
    } else {
      throw new ValueError("BizPulse_ERR_638", "create factory failed for : {0}", qn);
    } 
    ObjectType ot = (ObjectType)mt.getValueType().leaf();
    PValue_Collection.PEmbMapClassValue emv = new PValue_Collection.PEmbMapClassValue(this, ot, qn);
    register(emv);
    return emv;
  }
  
  public synchronized PValue_Collection.PFactoryValue recover_factory(QualifiedName qn, AppMgr amgr) throws EvalException {
    PValue_Collection.PFactoryValue fv = p_find_factory(qn);
    if (fv != null)
      return fv; 
    return recover_factory0(qn, amgr);
  }
  
  /**
   * Falls back to the class info the meta mapper holds for this pid, then recovers the factory by
   * its qualified name.
   */
  private PValue_Collection.PFactoryValue recover_factory(long class_pid, AppMgr amgr) throws EvalException {
    PValue_Collection.PFactoryValue fv = p_find_factory(class_pid);
    if (fv != null)
      return fv; 
    return recover_factory0(this.meta_mapper.get_class_info(class_pid).qn, amgr);
  }
  
  /**
   * Needs both a map type known to amgr and factory info stored in the meta mapper. Lacking
   * either, it throws error 643, so it never returns null, and the factory it returns has been
   * registered.
   */
  private PValue_Collection.PFactoryValue recover_factory0(QualifiedName qn, AppMgr amgr) throws EvalException {
    Type_Collection.PMapType mt;
    Type type = amgr.find_type(qn);
    if (type != null)
      type = type.leaf(); 
    if (type instanceof Type_Collection.PMapType) {
      mt = (Type_Collection.PMapType)type;
    } else {
      throw new ValueError("BizPulse_ERR_643", "recover factory failed for: {0}, type: {1}", qn, type);
    } 
    ObjectType ot = (ObjectType)mt.getValueType().leaf();
    MetaMapper mmapper = this.meta_mapper;
    MetaMapper.BPFactoryInfo fi = mmapper.find_factory_info(qn);
    if (fi != null) {
      PValue_Collection.PEmbMapClassValue pv = new PValue_Collection.PEmbMapClassValue(this, ot, qn, fi);
      register(pv);
      return (PValue_Collection.PFactoryValue)pv;
    } 
    throw new ValueError("BizPulse_ERR_643", "recover factory failed for: {0}, type: {1}", qn, type);
  }
}
