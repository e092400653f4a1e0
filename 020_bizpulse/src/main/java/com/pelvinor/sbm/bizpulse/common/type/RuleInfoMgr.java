/*
 * Holds, for one qualified module, an ordered list of RuleInfo trigger records and answers queries
 * over them: which rule names fire for an app name, a pt name or a work step, and which app names,
 * pt names and type ids trigger any rule. Each RuleInfo keeps four arrays read by the same index
 * i, so slot i of type_ids, app_names, pt_names and work_steps together describe one trigger.
 * Query methods scan the records in list order and gather matching rule names into a fresh
 * HashSet, so repeated names collapse. encode writes the whole list as one rule block through
 * CodeOutputStream, one record per line.
 */
package com.pelvinor.sbm.bizpulse.common.type;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.util.CodeOutputStream;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class RuleInfoMgr implements com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.RuleInfoMgr {

  private QualifiedModuleName qmn;
  /**
   * Raw list of RuleInfo records in insertion order; every method casts each element to RuleInfo,
   * so anything else added here throws ClassCastException once it is iterated.
   */
  private List _rule_infos;

  public RuleInfoMgr(QualifiedModuleName qmn) {
    this.qmn = qmn;
    _rule_infos = new LinkedList();
  }

  /**
   * Copies the list with new LinkedList, so adding to the copy leaves orig unchanged, but both
   * lists hold the same RuleInfo objects, whose public fields and arrays stay shared.
   */
  public RuleInfoMgr(RuleInfoMgr orig) {
    this.qmn = orig.qmn;
    _rule_infos = new LinkedList(orig._rule_infos);
  }

  public QualifiedModuleName getModuleName() {
    return qmn;
  }

  public void addRuleInfo(RuleInfo rule_info) {
    _rule_infos.add(rule_info);
  }

  /**
   * Appends in the given list's order; elements must be RuleInfo for the later casts to succeed.
   */
  public void addRuleInfos(List rule_infos) {
    _rule_infos.addAll(rule_infos);
  }

  /**
   * Iterates the backing list itself, so calling remove() on this iterator removes records from
   * this manager.
   */
  public Iterator iterator() {
    return _rule_infos.iterator();
  }

  /**
   * Linear scan that returns the first record whose rule_name equals rule_name, so with duplicate
   * names the earliest added wins; returns null when none match. equals is called on each record's
   * rule_name, so that field must not be null.
   */
  public com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.RuleInfo find(QualifiedName rule_name) {
    for (Iterator iter = _rule_infos.iterator(); iter.hasNext();) {
      RuleInfo rule_info = (RuleInfo) iter.next();
      if (rule_info.rule_name.equals(rule_name))
        return rule_info;
    }
    return null;
  }

  /**
   * Collects the rule names of records that have any non-null app slot equal to app_name; an empty
   * manager gives an empty set.
   */
  public Set getTriggeredRulesByAppName(String app_name) {
    Set rules = new HashSet();
    for (Iterator iter = _rule_infos.iterator(); iter.hasNext();) {
      RuleInfo rule_info = (RuleInfo) iter.next();
      if (rule_info.isTriggeredByAppName(app_name))
        rules.add(rule_info.rule_name);
    }
    return rules;
  }

  /**
   * Like the single-argument form, but the matching app slot must also carry a work step equal to
   * work_step.
   */
  public Set getTriggeredRulesByAppName(String app_name, String work_step) {
    Set rules = new HashSet();
    for (Iterator iter = _rule_infos.iterator(); iter.hasNext();) {
      RuleInfo rule_info = (RuleInfo) iter.next();
      if (rule_info.isTriggeredByAppName(app_name, work_step))
        rules.add(rule_info.rule_name);
    }
    return rules;
  }

  /**
   * Uses a fresh default AppNamePTNameMap, which the records consult for slots whose pt_name is
   * null.
   */
  public Set getTriggeredRules(String work_step_name) {
    return getTriggeredRules(work_step_name, new BSCompiler.AppNamePTNameMap());
  }

  public Set getTriggeredRules(String work_step_name, BSCompiler.AppNamePTNameMap ptnamemap) {
    Set rules = new HashSet();
    for (Iterator iter = _rule_infos.iterator(); iter.hasNext();) {
      RuleInfo rule_info = (RuleInfo) iter.next();
      if (rule_info.isTriggered(work_step_name, ptnamemap))
        rules.add(rule_info.rule_name);
    }
    return rules;
  }

  /**
   * Same as the two-argument form, narrowed to trigger slots whose work step equals work_step,
   * again with a fresh default map.
   */
  public Set getTriggeredRules(String work_step_name, String work_step) {
    return getTriggeredRules(work_step_name, work_step, new BSCompiler.AppNamePTNameMap());
  }

  public Set getTriggeredRules(String work_step_name, String work_step, BSCompiler.AppNamePTNameMap ptnamemap) {
    Set rules = new HashSet();
    for (Iterator iter = _rule_infos.iterator(); iter.hasNext();) {
      RuleInfo rule_info = (RuleInfo) iter.next();
      if (rule_info.isTriggered(work_step_name, work_step, ptnamemap))
        rules.add(rule_info.rule_name);
    }
    return rules;
  }

  /**
   * Fills a new set through the collecting overload; null array entries are added too, so the
   * result can contain null.
   */
  public Set getTriggeringAppNames() {
    HashSet app_names = new HashSet();
    getTriggeringAppNames(app_names);
    return app_names;
  }

  public Set getTriggeringPTNames() {
    HashSet pt_names = new HashSet();
    getTriggeringPTNames(pt_names);
    return pt_names;
  }

  public Set getTriggeringTypeIds() {
    HashSet type_ids = new HashSet();
    getTriggeringTypeIds(type_ids);
    return type_ids;
  }

  /**
   * Adds into the caller's set instead of returning one, so several managers can be merged into a
   * single set.
   */
  public void getTriggeringAppNames(Set app_names) {
    for (Iterator iter = _rule_infos.iterator(); iter.hasNext();) {
      RuleInfo rule_info = (RuleInfo) iter.next();
      rule_info.getTriggeringAppNames(app_names);
    }
  }

  public void getTriggeringPTNames(Set pt_names) {
    for (Iterator iter = _rule_infos.iterator(); iter.hasNext();) {
      RuleInfo rule_info = (RuleInfo) iter.next();
      rule_info.getTriggeringPTNames(pt_names);
    }
  }

  public void getTriggeringTypeIds(Set type_ids) {
    for (Iterator iter = _rule_infos.iterator(); iter.hasNext();) {
      RuleInfo rule_info = (RuleInfo) iter.next();
      rule_info.getTriggeringTypeIds(type_ids);
    }
  }

  /**
   * Example output for two records: the line rule {, then each record's encoded line, then };. An
   * empty manager writes only the opening and closing lines.
   */
  public void encode(CodeOutputStream out) throws IOException {
    out.print("rule {");
    out.LF();
    for (Iterator iter = _rule_infos.iterator(); iter.hasNext();) {
      RuleInfo rule_info = (RuleInfo) iter.next();
      rule_info.encode(out);
      out.LF();
    }
    out.print("};");
    out.LF();
  }

  /**
   * Built through the copy constructor rather than Object.clone, so the list is new while the
   * records are shared.
   */
  public Object clone() {
    return new RuleInfoMgr(this);
  }

  /**
   * The list part uses each RuleInfo's own toString, which spans several lines per record.
   */
  public String toString() {
    StringBuffer s = new StringBuffer("RuleInfoMgr(");
    s.append(qmn + ",");
    s.append(_rule_infos + ")");
    return s.toString();
  }

  /**
   * One rule's trigger table. The constructor stores the arrays it is given without copying them,
   * so later changes by the caller show through. The code assumes all four arrays have the same
   * length: isTriggered reads app_names[i] and work_steps[i] for each index of pt_names, and
   * toString reads all four up to type_ids.length.
   */
  public static class RuleInfo implements com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.RuleInfo {

    public String group_name;
    public QualifiedName rule_name;
    public boolean is_event_filter;

    public String[] type_ids;
    public String[] app_names;
    public String[] pt_names;
    public String[] work_steps;

    public RuleInfo(String group_name, QualifiedName rule_name, boolean is_event_filter, String[] type_ids, String[] app_names,
        String[] pt_names, String[] work_steps) {
      this.group_name = group_name;
      this.rule_name = rule_name;
      this.is_event_filter = is_event_filter;
      this.type_ids = type_ids;
      this.app_names = app_names;
      this.pt_names = pt_names;
      this.work_steps = work_steps;
    }

    /**
     * Builds the record from the getters of an EventInfoIF, in the order of the main constructor's
     * parameters.
     */
    public RuleInfo(com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.EventInfoIF eventinfo_intf) {
      this(eventinfo_intf.get_group_name(), eventinfo_intf.get_rule_name(), eventinfo_intf.is_event_filter(), eventinfo_intf
          .get_type_ids(), eventinfo_intf.get_app_names(), eventinfo_intf.get_pt_names(), eventinfo_intf.get_work_steps());
    }

    public String getGroupName() {
      return group_name;
    }

    public QualifiedName getRuleName() {
      return rule_name;
    }

    public boolean isEventFilter() {
      return is_event_filter;
    }

    public String[] getTypeIds() {
      return type_ids;
    }

    public String[] getAppNames() {
      return app_names;
    }

    public String[] getPTNames() {
      return pt_names;
    }

    public String[] getWorksteps() {
      return work_steps;
    }

    public Set getWorksteps(String ptname) {
      return getWorksteps(ptname, new BSCompiler.AppNamePTNameMap());
    }

    /**
     * Returns the non-null work steps of slots whose pt_name equals ptname. Example: pt_names
     * {"A", null, "A"}, work_steps {"s1", "s2", null} and ptname "A" give {"s1"}, since slot 2
     * matches but has a null step. ptname must not be null when any pt slot is set.
     */
    public Set getWorksteps(String ptname, BSCompiler.AppNamePTNameMap ptnamemap) {
      Set worksteps = new HashSet();
      for (int i = 0; i < pt_names.length; i++) {
        String pt_name = pt_names[i];
        if (pt_name != null && ptname.equals(pt_name)) {
          if (work_steps[i] != null)
            worksteps.add(work_steps[i]);
        }
      }
      return worksteps;
    }

    public boolean isTriggered(String work_step_name) {
      return isTriggered(work_step_name, new BSCompiler.AppNamePTNameMap());
    }

    /**
     * Returns true at the first matching slot. A slot with a null pt_name defers to the map, with
     * that slot's app name and work_step_name. Any other slot matches only when work_step_name
     * equals the pt_name. Example: pt_names {null, "P"} and work_step_name "P" return true at slot
     * 1, whatever the map says about slot 0.
     */
    public boolean isTriggered(String work_step_name, BSCompiler.AppNamePTNameMap ptnamemap) {
      for (int i = 0; i < pt_names.length; i++) {
        if (pt_names[i] == null) {
          if (ptnamemap.isTriggered(app_names[i], work_step_name))
            return true;
        } else {
          if (work_step_name.equals(pt_names[i]))
            return true;
        }
      }
      return false;
    }

    public boolean isTriggered(String work_step_name, String work_step) {
      return isTriggered(work_step_name, work_step, new BSCompiler.AppNamePTNameMap());
    }

    /**
     * Same slot test as the two-argument form, and the slot must also carry a non-null work step
     * equal to work_step, so a slot with a null step never matches here.
     */
    public boolean isTriggered(String work_step_name, String work_step, BSCompiler.AppNamePTNameMap ptnamemap) {
      for (int i = 0; i < pt_names.length; i++) {
        if (pt_names[i] == null) {
          if (ptnamemap.isTriggered(app_names[i], work_step_name)) {
            if (work_steps[i] != null && work_step.equals(work_steps[i]))
              return true;
          }
        } else {
          if (work_step_name.equals(pt_names[i])) {
            if (work_steps[i] != null && work_step.equals(work_steps[i]))
              return true;
          }
        }
      }
      return false;
    }

    /**
     * True as soon as any non-null app slot equals app_name; false for an empty array.
     */
    public boolean isTriggeredByAppName(String app_name) {
      for (int i = 0; i < app_names.length; i++) {
        if (app_names[i] != null && app_name.equals(app_names[i]))
          return true;
      }
      return false;
    }

    public boolean isTriggeredByAppName(String app_name, String work_step) {
      for (int i = 0; i < app_names.length; i++) {
        if (app_names[i] != null && app_name.equals(app_names[i])) {
          if (work_steps[i] != null && work_step.equals(work_steps[i]))
            return true;
        }
      }
      return false;
    }

    /**
     * The parameter shadows the field, hence this.app_names. Every entry is added, nulls included.
     */
    public void getTriggeringAppNames(Set app_names) {
      app_names.addAll(Arrays.asList(this.app_names));
    }

    public void getTriggeringPTNames(Set pt_names) {
      pt_names.addAll(Arrays.asList(this.pt_names));
    }

    public void getTriggeringTypeIds(Set type_ids) {
      type_ids.addAll(Arrays.asList(this.type_ids));
    }

    /**
     * Writes one record as comma-separated fields ending in a semicolon. Example: group "g", rule
     * "r", true, type_ids {"%x", "t"}, app_names {"a", null} produce "g","r",true,<type
     * %x,"t">,<"a","">, followed by the pt and work step lists and ;. Values are placed between
     * quotes exactly as they are.
     */
    public void encode(CodeOutputStream out) throws IOException {
      out.print("\"" + group_name + "\",");
      out.print("\"" + rule_name + "\",");
      out.print(is_event_filter + ",");
      encode_type_ids(out);
      out.print(",");
      encode_array(app_names, out);
      out.print(",");
      encode_array(pt_names, out);
      out.print(",");
      encode_array(work_steps, out);
      out.print(";");
    }

    /**
     * Each entry becomes one element. A null entry becomes an empty quoted string. An id starting
     * with % is written unquoted after the word type. Any other id is quoted.
     */
    private void encode_type_ids(CodeOutputStream out) throws IOException {
      out.print("<");
      for (int i = 0; i < type_ids.length; i++) {
        try {
          if (i != 0)
            out.print(",");
        } catch (IOException ex) {
          throw ex;
        }
        if (type_ids[i] == null)
          out.print("\"\"");
        else if (type_ids[i].startsWith("%"))
          out.print("type " + type_ids[i]);
        else
          out.print("\"" + type_ids[i] + "\"");
      }
      out.print(">");
    }

    /**
     * A null entry and an empty string produce the same output here, "".
     */
    private void encode_array(String[] array, CodeOutputStream out) throws IOException {
      out.print("<");
      for (int i = 0; i < array.length; i++) {
        try {
          if (i != 0)
            out.print(",");
        } catch (IOException ex) {
          throw ex;
        }
        if (array[i] == null)
          out.print("\"\"");
        else
          out.print("\"" + array[i] + "\"");
      }
      out.print(">");
    }

    /**
     * One block per index of type_ids, listing that slot's entry from each of the four arrays.
     */
    public String toString() {
      StringBuffer s = new StringBuffer(">> " + "group_name: " + group_name + ", " + "rule_name: " + rule_name + ", "
          + "is_event_filter: " + is_event_filter + "\n");
      for (int i = 0; i < type_ids.length; i++) {
        s.append("=== " + i + " ====\n");
        s.append(">> type_id: " + type_ids[i] + "\n");
        s.append(">> app_name: " + app_names[i] + "\n");
        s.append(">> pt_name: " + pt_names[i] + "\n");
        s.append(">> work_steps: " + work_steps[i] + "\n");
      }
      return s.toString();
    }
  }
}
