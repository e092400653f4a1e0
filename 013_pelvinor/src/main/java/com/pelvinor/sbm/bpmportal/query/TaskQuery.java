/*
 * Holds one task query: a list of where conditions, a list of order-by entries, and name,
 * description and application details, and renders the lists into where and order-by clause text.
 * Setting a filter type builds a DataManager for the application and filter. Its querable data
 * seeds the default conditions and the name-keyed pools that changeWhereCondition draws from.
 * Methods edit the lists in place by index, and the clause builders walk them in list order,
 * skipping entries with no value. Copies are made by serializing and reading back, after which the
 * transient DataManager and ID are set on the copy.
 */
package com.pelvinor.sbm.bpmportal.query;

import com.pelvinor.common.appinfo.AppInfoKeeper;
import com.pelvinor.sbm.bpmportal.query.data.DataManager;
import com.pelvinor.sbm.bpmportal.query.data.IData;
import com.pelvinor.sbm.bpmportal.query.data.general.GAppName;
import com.pelvinor.sbm.bpmportal.query.expr.ConditionExpr;
import com.pelvinor.sbm.bpmportal.query.expr.OrderbyExpr;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.util.NLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class TaskQuery implements Serializable, Cloneable {
  /**
   * Counter behind getNextID, shared by every instance and guarded by the class lock of that
   * synchronized static method.
   */
  private static long currentid;

  /**
   * Together with appName, selects the DataManager; it stays 0 until setFilterTypeId is called.
   */
  private long filterTypeId;
  static final long serialVersionUID = 7670227722770917234L;

  private String queryName = null;
  private String appName = null;
  private String commonAppName = null;
  private String description = null;
  /**
   * Conditions currently in the query, in rendering order; they are replaced, appended and removed
   * by index.
   */
  protected ArrayList whereConditions = null;
  /**
   * Every condition made by addDefaultConditions; removeConditions and changeWhereCondition do not
   * change which entries it holds, and getConditionNames reads names from it.
   */
  private ArrayList originalWhereConditions = null;
  /**
   * Maps a condition name to the default condition of that name; it is filled only on the first
   * addDefaultConditions call, as isWCCPoolInit records.
   */
  private HashMap whereConditionClonePool = null;
  private boolean isWCCPoolInit;
  private ArrayList orderConditions = null;
  /**
   * Order-by counterpart of whereConditionClonePool, guarded the same way by isOCCPoolInit.
   */
  private HashMap orderConditionClonePool = null;
  private boolean isOCCPoolInit;

  /**
   * Transient, so a deserialized copy has none until clone sets it or checkDataManager creates
   * one.
   */
  private transient DataManager dataManager = null;

  /**
   * Transient: serialization drops it, so clone assigns a fresh ID.
   */
  private transient String queryID = null;

  // Shared control flag; when set, loops stop after their first pass.
  public static boolean z;

  public TaskQuery(String name) {
    this(name, null, null);
  }

  public TaskQuery(String name, String appName, String commonapp) {
    this.queryName = name;
    this.appName = appName;
    this.commonAppName = commonapp;

    this.whereConditions = new ArrayList();
    this.originalWhereConditions = new ArrayList();
    this.whereConditionClonePool = new HashMap();
    this.orderConditions = new ArrayList();
    this.orderConditionClonePool = new HashMap();

    // Each new query gets a generated ID with the TaskQuery prefix, so it counts as not persistent
    // until setID replaces it.
    this.queryID = getNextID();
    if (z) {
      PortalUtil.z = !PortalUtil.z;
    }
  }

  public void setCommonAppName(String name) {
    this.commonAppName = name;
  }

  public void setFilterTypeId(long filterId) {
    this.filterTypeId = filterId;
    // The DataManager is rebuilt from the constructor's appName and this filter; calling this
    // again appends another set of defaults to all three lists, while the pools keep their first
    // contents.
    this.dataManager = new DataManager(this.appName, this.filterTypeId);

    addDefaultConditions();
  }

  public long getFilterTypeId() {
    return this.filterTypeId;
  }

  /**
   * Builds one condition and one order-by entry per querable data item. With ten items,
   * whereConditions gains five, while originalWhereConditions and orderConditions gain ten.
   */
  private void addDefaultConditions() {
    checkDataManager();
    IData[] datas = this.dataManager.getQuerableData();
    if (datas == null) {
      return;
    }

    ConditionExpr expr = null;
    OrderbyExpr oexpr = null;
    for (int i = 0; i < datas.length; i++) {
      expr = new ConditionExpr(datas[i]);
      // Only the first five conditions are shown by default
      if (i < 5) {
        this.whereConditions.add(expr);
      }
      this.originalWhereConditions.add(expr);
      // Pools are keyed by name, so a later item with a name already present overwrites the
      // earlier entry.
      if (!this.isWCCPoolInit) {
        this.whereConditionClonePool.put(expr.getName(), expr);
      }
      oexpr = new OrderbyExpr(datas[i]);
      this.orderConditions.add(oexpr);
      if (!this.isOCCPoolInit) {
        this.orderConditionClonePool.put(oexpr.getName(), oexpr);
      }
      if (z)
        break;
    }
    if (!this.isWCCPoolInit) {
      this.isWCCPoolInit = true;
    }
    if (!this.isOCCPoolInit)
      this.isOCCPoolInit = true;
  }

  public synchronized String getName()
  {
    return (this.queryName == null) ? "" : this.queryName;
  }

  public synchronized void setName(String name) {
    this.queryName = name;
  }

  public synchronized String getApplicationName() {
    return (this.appName == null) ? "" : this.appName;
  }

  /**
   * When no common name was given, it is looked up once as the parent of a non-blank appName and
   * cached; a null or blank appName leaves the result null.
   */
  public synchronized String getCommonAppName()
  {
    if ((this.commonAppName == null) && (this.appName != null) && 
      (this.appName.trim().length() > 0)) {
      this.commonAppName = AppInfoKeeper.getAppInfo(this.appName).getParent();
    }
    return this.commonAppName;
  }

  public synchronized String getDescription() {
    return (this.description == null) ? "" : this.description;
  }

  public synchronized void setDescription(String des) {
    this.description = des;
  }

  /**
   * An out-of-range index or null key is ignored, and an unknown key leaves the list unchanged.
   * The slot receives the result of clone() on the pooled entry, not the pooled entry itself.
   */
  public synchronized void changeWhereCondition(int index, String key) {
    if ((index < 0) || (index >= this.whereConditions.size()) || (key == null))
      return;
    ConditionExpr ce = (ConditionExpr)this.whereConditionClonePool.get(key);
    if (ce != null)
      this.whereConditions.set(index, ce.clone());
  }

  /**
   * Moves the named order-by entry to index by swapping it with the entry there. Example: order A,
   * B, C with changeOrderbySeq(0, "C") gives C, B, A. A bad index, null name or unknown name
   * leaves the order unchanged.
   */
  public void changeOrderbySeq(int index, String name)
  {
    int poolSize = this.orderConditions.size();
    if ((index < 0) || (index >= poolSize) || (name == null)) {
      return;
    }

    OrderbyExpr orderCond = null;
    int orderIndex = -1;
    for (int i = 0; i < poolSize; i++) {
      orderCond = (OrderbyExpr)this.orderConditions.get(i);
      if (orderCond.getName().equals(name)) {
        orderIndex = i;
        if (!NLog.portal.isDebugEnabled()) break;
        NLog.portal.debug("TaskQuery: changeOrderbySeq: found index: " + orderIndex);
        if (!z) break;
      }
      if (z) break;
    }
    // Swap the found entry with the one at the requested position
    if (orderIndex >= 0)
    {
      // set returns the entry it replaced, which is then written into the found entry's former
      // slot.
      Object old = this.orderConditions.set(index, orderCond);
      old = this.orderConditions.set(orderIndex, old);

      if (NLog.portal.isDebugEnabled())
        NLog.portal.debug("TaskQuery: changeOrderbySeq: swap: " + orderIndex + " and " + index);
    }
  }

  public synchronized ConditionExpr[] getWhereExprs()
  {
    // toArray fills and returns the array passed in when it is exactly the list's size.
    ConditionExpr[] exprs = new ConditionExpr[this.whereConditions
      .size()];
    return (ConditionExpr[])this.whereConditions.toArray(exprs);
  }

  public synchronized ConditionExpr[] getOriginalWhereExprs() {
    ConditionExpr[] exprs = new ConditionExpr[this.originalWhereConditions
      .size()];
    return (ConditionExpr[])this.originalWhereConditions.toArray(exprs);
  }

  public synchronized OrderbyExpr[] getOrderbyExprs()
  {
    OrderbyExpr[] exprs = new OrderbyExpr[this.orderConditions
      .size()];
    this.orderConditions.toArray(exprs);

    return exprs;
  }

  /**
   * Arrays.sort reorders the caller's array in place. Each element is passed to remove(int), so it
   * is a position, and a position out of range throws IndexOutOfBoundsException.
   */
  public synchronized void removeConditions(int[] index)
  {
    if ((index == null) || (index.length == 0))
      return;
    Arrays.sort(index);
    // Remove from the highest index down so earlier indices stay valid
    for (int i = index.length - 1; i >= 0; i--) {
      this.whereConditions.remove(index[i]);
      if (z) {
        break;
      }
    }
  }

  /**
   * Appends num conditions, each built from the first querable data item; a GAppName item is
   * replaced by a new GAppName per condition, so each added condition gets its own instance. A num
   * of zero or less adds nothing.
   */
  public synchronized void addMoreConditions(int num)
  {
    checkDataManager();
    IData[] datas = this.dataManager.getQuerableData();
    if (datas == null) {
      return;
    }

    IData d = null;
    ConditionExpr expr = null;

    for (int i = 0; i < num; ++i) {
      d = datas[0];
      if (d instanceof GAppName) {
        d = new GAppName();
      }
      expr = new ConditionExpr(d);
      this.whereConditions.add(expr);
      if (z)
        break;
    }
  }

  /**
   * Like addMoreConditions(int), with the count taken from the number of querable items.
   */
  public synchronized void addMoreConditions()
  {
    checkDataManager();
    IData[] datas = this.dataManager.getQuerableData();
    if (datas == null) {
      return;
    }

    IData d = null;
    ConditionExpr expr = null;
    for (int i = 0; i < datas.length; ++i) {
      d = datas[0];
      if (d instanceof GAppName) {
        d = new GAppName();
      }
      expr = new ConditionExpr(d);
      this.whereConditions.add(expr);
      if (z)
        break;
    }
  }

  public synchronized void addConditionExpr(IData data)
  {
    ConditionExpr expr = new ConditionExpr(data);
    this.whereConditions.add(expr);
  }

  public synchronized void addConditionExpr(ConditionExpr expr)
  {
    this.whereConditions.add(expr);
  }

  public synchronized void addOrderbyExpr(IData data)
  {
    OrderbyExpr oexpr = new OrderbyExpr(data);
    this.orderConditions.add(oexpr);
  }

  public synchronized void addOrderbyExpr(OrderbyExpr oexpr)
  {
    this.orderConditions.add(oexpr);
  }

  /**
   * A null list is replaced by a new empty one; otherwise the existing list object is cleared.
   */
  public synchronized void emptyWhereExprs() {
    if (this.whereConditions == null) {
      this.whereConditions = new ArrayList();
      if (!z) {
        return;
      }
    }
    this.whereConditions.clear();
  }

  public synchronized void emptyOrderbyExprs() {
    if (this.orderConditions == null) {
      this.orderConditions = new ArrayList();
      if (!z) {
        return;
      }
    }
    this.orderConditions.clear();
  }

  /**
   * True when any entry after index has a non-empty test value; getWhereClause uses it to decide
   * whether a logic word follows.
   */
  private boolean hasLaterCondition(int index) {
    for (int j = index + 1; j < this.whereConditions.size(); j++) {
      if (((ConditionExpr)this.whereConditions.get(j)).getTestCondition().length() != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Entries with an empty test value are skipped. Each written entry is "<left> expr <right>",
   * followed by its logic word unless no later entry is written. An empty logic word becomes AND. For
   * example, two filled entries with no logic give "<left> exprA <right> AND <left> exprB
   * <right>".
   */
  public synchronized String getWhereClause() {
    StringBuffer result = new StringBuffer();

    String colValue = null;

    ConditionExpr whereClause = null;
    IData dataColumn = null;
    int whereClauseLength = this.whereConditions.size();
    if (NLog.portal.isDebugEnabled()) {
      NLog.portal.debug("Where clause: number of expressions to loop: <" + 
        whereClauseLength + ">");
    }
    for (int i = 0; i < whereClauseLength; i++) {
      whereClause = (ConditionExpr)this.whereConditions.get(i);
      dataColumn = whereClause.getDataColumn();
      colValue = whereClause.getTestCondition();
      if (colValue.length() == 0) {
        if (z) break;
        continue;
      }
      result.append(whereClause.getLeftParentheses());
      result.append(" ");
      String exp = dataColumn.getWhereExpr(colValue);
      if (NLog.portal.isDebugEnabled()) {
        NLog.portal.debug("Where clause expr: <" + exp + ">");
      }
      result.append(exp);

      result.append(" ");
      result.append(whereClause.getRightParentheses());

      if (!hasLaterCondition(i)) {
        if (z) break;
        continue;
      }
      result.append(" ");
      // A blank expression from the data column gets no logic word, though its surrounding spaces
      // are still appended and later trimmed.
      if (exp.length() != 0)
      {
        result.append((whereClause.getLogicWithNext().length() == 0) ? 
          "AND" : whereClause.getLogicWithNext());
      }

      result.append(" ");
      if (z) break;
    }

    // Trimming removes the leading space left by an empty left parenthesis and the trailing space
    // after the last entry.
    String r = result.toString().trim();

    NLog.portal.debug("Where clause: <" + r + ">");
    return r;
  }

  /**
   * Joins the order-by text of entries with a non-empty order, separated by ", ". Example: orders
   * "", "ASC", "DESC" on columns A, B, C give B's expression, then ", ", then C's. All orders
   * empty give "".
   */
  public synchronized String getOrderbyClause()
  {
    StringBuffer result = new StringBuffer();

    String colValue = null;
    OrderbyExpr orderbyClause = null;
    IData dataColumn = null;
    int orderbyLength = this.orderConditions.size();
    if (NLog.portal.isDebugEnabled()) {
      NLog.portal.debug("Orderby clause: number of expressions to loop: <" + 
        orderbyLength + ">");
    }
    // Despite its name, it becomes true once an item has been written, so each later item is
    // preceded by a separator.
    boolean firstItem = false;
    for (int i = 0; i < orderbyLength; i++)
    {
      orderbyClause = (OrderbyExpr)this.orderConditions.get(i);
      dataColumn = orderbyClause.getDataColumn();
      colValue = orderbyClause.getOrder();

      if (colValue.length() == 0) {
        if (z) break;
        continue;
      }
      if (firstItem) {
        result.append(", ");
        if (z)
          firstItem = true;
      }
      else
      {
        firstItem = true;
      }
      result.append(dataColumn.getOrderbyExpr(colValue));
      if (NLog.portal.isDebugEnabled())
        NLog.portal.debug("Orderby clause expr: <" + dataColumn.getName() + " " + 
          colValue + ">");
      if (z) break;
    }
    String r = result.toString().trim();
    if (NLog.portal.isDebugEnabled()) {
      NLog.portal.debug("Orderby clause: <" + r + ">");
    }
    return r;
  }

  // Deep copy through serialization; transient state is set on the copy afterwards
  public Object clone()
    throws CloneNotSupportedException
  {
    Object clone = null;
    try {
      ByteArrayOutputStream inOut = new ByteArrayOutputStream();
      ObjectOutputStream outSt = new ObjectOutputStream(inOut);

      outSt.writeObject(this);
      outSt.flush();
      byte[] data = inOut.toByteArray();
      ByteArrayInputStream inIn = new ByteArrayInputStream(data);
      ObjectInputStream inSt = new ObjectInputStream(inIn);

      // The read-back copy has its own lists and pools. It then shares this instance's DataManager
      // and gets a new generated ID, so it reports not persistent.
      clone = inSt.readObject();
      ((TaskQuery)clone).setDataManager(getDataManager());
      ((TaskQuery)clone).setID(getNextID());

      inOut.close(); } catch (Throwable e) {
      PortalUtil.self().getLogger().errorKey("BM_PW15155", "TaskQuery.clone()", e, 
        new Object[] { this });
      // Any failure while writing or reading is logged and rethrown as CloneNotSupportedException
      // carrying only the message.
      throw new CloneNotSupportedException(e.getMessage());
    }
    if (PortalUtil.z) {
      z = !z;
    }
    return clone;
  }

  protected DataManager getDataManager() {
    return this.dataManager;
  }

  protected void setDataManager(DataManager dm) {
    this.dataManager = dm;
  }

  /**
   * Creates the DataManager from appName and filterTypeId when absent; addDefaultConditions and
   * both addMoreConditions overloads call it first, so they also work on a copy that lacks one.
   */
  public void checkDataManager()
  {
    if (this.dataManager == null)
      this.dataManager = new DataManager(this.appName, this.filterTypeId);
  }

  /**
   * Example: the first call returns "TaskQuery1". At Long.MAX_VALUE the counter resets to 0 before
   * incrementing, so the next ID is "TaskQuery1" again.
   */
  public static synchronized String getNextID() {
    if (currentid == 9223372036854775807L) {
      currentid = 0L;
    }
    return "TaskQuery" + ++currentid;
  }

  public String getID() {
    return this.queryID;
  }

  /**
   * A numeric ID lacks the TaskQuery prefix, so getPersistentState reports true after this call.
   */
  public void setID(long newID) {
    this.queryID = Long.toString(newID);
  }

  public void setID(String newID) {
    this.queryID = newID;
  }

  // Generated IDs carry the "TaskQuery" prefix; stored queries have other IDs
  public boolean getPersistentState() {
    return !this.queryID.startsWith("TaskQuery");
  }

  /**
   * Names come from the default conditions in their original order, unaffected by removals from
   * the visible list.
   */
  public String[] getConditionNames()
  {
    ArrayList alist = new ArrayList();
    ConditionExpr[] exprs = getOriginalWhereExprs();
    for (int i = 0; i < exprs.length; i++) {
      alist.add(exprs[i].getName());
      if (z) {
        break;
      }
    }
    return (String[])alist.toArray(new String[0]);
  }

  /**
   * Produces text such as "TaskQuery3#0#hc:12345#null#null": ID, filter type, hash code,
   * application and common application, joined by "#".
   */
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append(this.queryID).append("#").append(this.filterTypeId)
      .append("#");
    sb.append("hc:").append(hashCode()).append("#");
    sb.append(this.appName).append("#").append(this.commonAppName);
    return sb.toString();
  }
}
