/*
 * Holds one named dataslot of a process template on the client side: its value, template id,
 * session and a metadata map. Most descriptive answers (label, size, choices, flags) are read from
 * the map returned by the abstract getMetaData. Slots whose names start with the BLConstants AT
 * prefix are system dataslots. They skip metadata, answer with fixed values and ignore writes.
 * Subclasses supply getMetaData, save and findRemoteRef. getRemoteRef caches the found reference.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.ServiceLocator;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBObject;

public abstract class AbstractDataSlot
  extends AbstractDataSlotType
{
  /**
   * Package-visible so classes in this package can read the raw value directly.
   */
  Object value;
  private long ptid;
  /**
   * May arrive null from the constructor; the accessors go through getMetaData instead.
   */
  HashMap metaData = null;
  /**
   * Transient, so after deserialization it is null and getRemoteRef looks the reference up again.
   */
  private transient EJBObject remoteRef;
  private Session session;
  /**
   * Set by setValue and never cleared here.
   */
  boolean isValueModified = false;
  boolean isSystemDataSlot = false;
  /**
   * Read once at construction from ServiceLocator; a later cluster change is not seen by this
   * instance.
   */
  private boolean isClustering = false;
  
  protected AbstractDataSlot(long ptid, String name, Object value, HashMap metaData)
  {
    super(name);
    this.ptid = ptid;
    this.metaData = metaData;
    this.value = value;
    this.isClustering = ServiceLocator.self().isCluster();
    // the "<NULL>" string marks a dataslot without a value
    if ((value != null) && (value.toString().equals("<NULL>")) && ((value instanceof String))) {
      this.value = null;
    }
    // System status depends only on the name prefix, so it is fixed for the object's lifetime.
    if (getName().startsWith(BLConstants.single().AT)) {
      this.isSystemDataSlot = true;
    } else {
      this.isSystemDataSlot = false;
    }
  }
  
  public long getProcessTemplateID()
  {
    return this.ptid;
  }
  
  public String getType()
  {
    try
    {
      // System names are matched case-insensitively to fixed types: ALLDATASLOTS is OBJECT,
      // STARTTIME and PROCESS_INSTANCE_ID are LONG, and anything else is STRING.
      if (isSystemDataSlot())
      {
        if (getName().equalsIgnoreCase(BLConstants.single().AT + "ALLDATASLOTS")) {
          return BLConstants.single().OBJECT;
        }
        if (getName().equalsIgnoreCase(BLConstants.single().AT + "STARTTIME")) {
          return BLConstants.single().LONG;
        }
        if (getName().equalsIgnoreCase("@PROCESS_INSTANCE_ID")) {
          return BLConstants.single().LONG;
        }
        return BLConstants.single().STRING;
      }
      return (String)getMetaData().get("DATASLOTTYPE");
    }
    catch (BizLogicClientException e)
    {
      // getType overrides a method with no checked exceptions, so a metadata failure is rethrown
      // unchecked.
      throw new RuntimeException(e);
    }
  }
  
  public String getLabel()
    throws BizLogicClientException
  {
    if (isSystemDataSlot()) {
      // Strips the prefix, so a name made of the prefix plus STARTTIME gives the label STARTTIME.
      return getName().substring(BLConstants.single().AT.length());
    }
    return (String)getMetaData().get("LABEL");
  }
  
  public boolean isRequired()
    throws BizLogicClientException
  {
    if (isSystemDataSlot()) {
      return false;
    }
    // A missing REQUIRED entry counts as not required.
    Object required = getMetaData().get("REQUIRED");
    if (required != null) {
      return ((Boolean)required).booleanValue();
    }
    return false;
  }
  
  public String getObjectType()
    throws BizLogicClientException
  {
    if (isObject())
    {
      // getType already maps the ALLDATASLOTS system slot to OBJECT, which is how it reaches this
      // fixed class name.
      if (getName().equalsIgnoreCase(BLConstants.single().AT + "ALLDATASLOTS")) {
        return "java.util.HashMap";
      }
      return (String)getMetaData().get("DATASLOTOBJECTTYPE");
    }
    return null;
  }
  
  public List<Map<String, Object>> getConstructorData()
    throws BizLogicClientException
  {
    if (isSystemDataSlot()) {
      return null;
    }
    if (isObject())
    {
      HashMap data = getMetaData();
      Object constructorData = data.get("DATASLOTCONSTRUCTORDATA");
      List list = (List)constructorData;
      return list;
    }
    return null;
  }
  
  public boolean isNull()
  {
    return this.value == null;
  }
  
  public int getSize()
    throws BizLogicClientException
  {
    String type = getType();
    // For example, a LONG slot returns -1, while a STRING slot returns its DATASLOTSIZE entry.
    // That entry must then hold an Integer.
    if ((isSystemDataSlot()) || ((!type.equals(BLConstants.single().STRING)) && (!type.equals(BLConstants.single().URL)) && (!type.equals(BLConstants.single().DOCUMENT)) && (!type.equals(BLConstants.single().DECIMAL)))) {
      return -1;
    }
    return ((Integer)getMetaData().get("DATASLOTSIZE")).intValue();
  }
  
  public Vector getChoices()
    throws BizLogicClientException
  {
    if (hasChoices()) {
      // hasChoices goes through getMetaData, while this line reads the metaData field.
      return (Vector)this.metaData.get("DATASLOTCHOICES");
    }
    return null;
  }
  
  public boolean hasChoices()
    throws BizLogicClientException
  {
    if (isSystemDataSlot()) {
      return false;
    }
    Vector choices = (Vector)getMetaData().get("DATASLOTCHOICES");
    // A null or empty vector both mean no choices.
    return (choices != null) && (choices.size() != 0);
  }
  
  public Object getAppendWith()
    throws BizLogicClientException
  {
    String type = getType();
    // Only STRING and DOCUMENT slots that are not system slots can have an append-with value.
    if ((isSystemDataSlot()) || ((!type.equals(BLConstants.single().STRING)) && (!type.equals(BLConstants.single().DOCUMENT)))) {
      return null;
    }
    return getMetaData().get("DATASLOTAPPENDWITH");
  }
  
  public boolean isPublic()
    throws BizLogicClientException
  {
    if (isSystemDataSlot()) {
      return false;
    }
    // Expects the metadata to hold a Boolean under DATASLOTISPUBLIC for any slot that is not a
    // system slot.
    return ((Boolean)getMetaData().get("DATASLOTISPUBLIC")).booleanValue();
  }
  
  public boolean getBizManageAccess()
    throws BizLogicClientException
  {
    if (isSystemDataSlot()) {
      return false;
    }
    return ((Boolean)getMetaData().get("DATASLOTBIZMANAGEACCESS")).booleanValue();
  }
  
  public Object getValue()
  {
    return this.value;
  }
  
  public void setValue(Object val)
  {
    // Writes to system dataslots are silently dropped, and the modified flag stays false.
    if (isSystemDataSlot()) {
      return;
    }
    this.value = val;
    this.isValueModified = true;
  }
  
  public void setNullValue()
  {
    if (isSystemDataSlot()) {
      return;
    }
    // Goes through setValue, so clearing a value also marks the slot modified.
    this.setValue(null);
  }
  
  protected void setSession(Session ses)
  {
    this.session = ses;
  }
  
  public Session getSession()
  {
    return this.session;
  }
  
  public final EJBObject getRemoteRef()
    throws BizLogicClientException
  {
    // Without clustering the reference is found once and reused. With clustering, a new lookup
    // runs on every call.
    if ((this.remoteRef == null) || (this.isClustering)) {
      this.remoteRef = findRemoteRef();
    }
    return this.remoteRef;
  }
  
  public boolean isSystemDataSlot()
  {
    return this.isSystemDataSlot;
  }
  
  public boolean isMultiLine()
    throws BizLogicClientException
  {
    if (isSystemDataSlot()) {
      return false;
    }
    return ((Boolean)getMetaData().get("DATASLOTMULTILINE")).booleanValue();
  }
  
  public abstract void save()
    throws BizLogicClientException, RemoteException;
  
  public abstract HashMap getMetaData()
    throws BizLogicClientException;
  
  protected abstract EJBObject findRemoteRef()
    throws BizLogicClientException;
  
  public String getStringValue()
  {
    return this.value == null ? null : this.value.toString();
  }
  
  public boolean isGlobal()
    throws BizLogicClientException
  {
    if (isSystemDataSlot()) {
      return false;
    }
    HashMap data = getMetaData();
    // A missing entry means not global.
    Boolean global = (Boolean)data.get("DATASLOTISGLOBAL");
    if (global != null) {
      return global.booleanValue();
    }
    return false;
  }
}
