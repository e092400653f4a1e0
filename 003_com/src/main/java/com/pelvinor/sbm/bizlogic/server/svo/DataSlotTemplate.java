package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB;
import com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBHome;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.util.SBMHomeFactory;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBObject;

/**
 * <p>
 * This class extends the functionality of {@link AbstractDataSlot} to provide
 * access and manipulation methods for dataslot template metadata and values.
 * </p>
 * 
 */

public class DataSlotTemplate extends AbstractDataSlot {
  /** maps attributes that need changing when saving cached values to database */
  private final HashMap changedMetaData = new HashMap();

  /**
   * Constructs the dataslot template.
   * 
   * @param ptid Process Template ID to which this dataslot belongs
   * @param name name of this dataslot
   * @param value Initial value of the dataslot
   * @param metaData map of metadata for this dataslot
   */
  DataSlotTemplate(final long ptid, final String name, final Object value, final HashMap metaData) {
    super(ptid, name, value, metaData);
  }

  @Override
  public HashMap getMetaData() {
    // Metadata is fetched from the remote bean only on first use and then cached. Later calls
    // return the same map, which the setters below change in place.
    if (this.metaData == null) {
      try {
        this.metaData = ((DataSlotTemplateSB) getRemoteRef()).getAttributes(getSession(), getProcessTemplateID(),
            super.getName());
      }
      catch (RemoteException e) {
        throw new BizLogicClientException("BizLogic_ERR_1532", new Object[] { "checkMetaDataRead",
            "dataslot template", super.getName(), e.getMessage() }, e);
      }
    }
    return this.metaData;
  }

  /**
   * If the dataslot is of STRING type, sets the AppendWith object. The change
   * is persisted by {@link #save()}.
   * 
   * @param obj
   */

  public void setAppendWith(final Object obj) {
    // Non-STRING dataslots are ignored silently: no exception, and nothing is queued for save.
    final String type = super.getType();
    if (type.equals("STRING")) {
      // Each setter writes both maps. The cached metadata lets reads see the change at once, and
      // changedMetaData makes save() send it; without the second write the change stays local.
      this.getMetaData().put("DATASLOTAPPENDWITH", obj);
      this.changedMetaData.put("DATASLOTAPPENDWITH", obj);
    }
  }

  /**
   * This method sets the 'Allow access from business manage' attribute of this
   * DataSlotTemplate instance. This method works for any dataslot type. <br>
   *
   * @param dsy_BizManageAccess boolean value true / false, for yes / No, true
   *          means 'Allow access from business manage' is set as 'Yes'
   */

  public void setBizManageAccess(final boolean dsy_BizManageAccess) {
    this.getMetaData().put("DATASLOTBIZMANAGEACCESS", dsy_BizManageAccess);
    this.changedMetaData.put("DATASLOTBIZMANAGEACCESS", dsy_BizManageAccess);
  }

  /**
   * This method sets the choices of a dataslot to the name of a SET/LIST
   * dataslot prefixed by the @ sign. It is not allowed for DOCUMENT, OBJECT or
   * MAP dataslots.
   * 
   * @param dsChoices SET/LIST dataslot name prefixed by @
   */
  public void setChoices(final String dsChoices) {
    String type = super.getType();
    if (type.equals("DOCUMENT") || type.equals("OBJECT") ||
        type.equals("MAP")) {
      throw new BizLogicClientException("BizLogic_ERR_1644", new Object[] { super.getName(), super.getType() });
    }
    else {
      if (!dsChoices.startsWith("@")) {
        throw new BizLogicClientException(
                                          "BizLogic_ERR_764",
                                          new Object[] { "setChoices(String choices)",
                                              "SET/LIST dataslot name prefixed by @ sign" });
      }
      // The cache holds the choice wrapped in a Vector, the same form setChoices(Vector) stores.
      // changedMetaData gets the plain @-prefixed string.
      final Vector choiceVector = new Vector();
      choiceVector.add(dsChoices);
      this.getMetaData().put("DATASLOTCHOICES", choiceVector);
      this.changedMetaData.put("DATASLOTCHOICES", dsChoices);
    }
  }

  /**
   * Vector form of setChoices. Its entries are stored without the @-prefix check made by the
   * String form.
   */
  public void setChoices(final Vector choices) {
    String type = super.getType();
    if (type.equals("DOCUMENT") || type.equals("OBJECT") ||
        type.equals("MAP")) {
      throw new BizLogicClientException("BizLogic_ERR_1644", new Object[] { super.getName(), super.getType() });
    }
    else {
      this.getMetaData().put("DATASLOTCHOICES", choices);
      this.changedMetaData.put("DATASLOTCHOICES", choices);
    }
  }

  /**
   * To set the label of dataslot
   *
   * @param label the label to be set for the dataslot
   */
  public void setLabel(final String label) {
    this.getMetaData().put("LABEL", label);
    this.changedMetaData.put("LABEL", label);
  }

  /**
   * Specifies whether the dataslot is required or not
   * <p>
   *
   * @param requiredVal set as required if true is specified; else set as regular
   */
  public void setRequired(final boolean requiredVal) {
    this.getMetaData().put("REQUIRED", requiredVal);
    this.changedMetaData.put("REQUIRED", requiredVal);
  }

  @Override
  public void save() {
    try {
      // The value is written before the attributes, and the bean's returned value replaces the
      // local one.
      if (isValueModified == true) {
        this.value = ((DataSlotTemplateSB) getRemoteRef()).setValue(getSession(),
            getProcessTemplateID(), super.getName(), super.getValue());
      }
      // changedMetaData is not cleared here, so each later save sends again every attribute
      // changed since this object was built.
      if ((changedMetaData != null) && (!changedMetaData.isEmpty())) {
        ((DataSlotTemplateSB) getRemoteRef()).setAttributes(getSession(),
            getProcessTemplateID(), super.getName(), changedMetaData);
      }
    }
    catch (RemoteException e) {
      throw new BizLogicClientException("BizLogic_ERR_1532", new Object[] { "saveMetaData",
          "dataslot template", super.getName(), e.getMessage() }, e);
    }
  }

  @Override
  protected EJBObject findRemoteRef() {
    try {
      final SBMHomeFactory sbmHome = SBMHomeFactory.self();
      final DataSlotTemplateSBHome home = (DataSlotTemplateSBHome) sbmHome.lookupHome(
                                                                                      DataSlotTemplateSBHome.class);
      final DataSlotTemplateSB ref = home.create();
      return ref;
    }
    catch (Exception e) {
      // Any lookup or create failure, checked or unchecked, is wrapped in a
      // BizLogicClientException naming this dataslot.
      throw new BizLogicClientException("BizLogic_ERR_1527", new Object[] { super.getName() }, e);
    }
  }

  /***************************************************************************
   * Returns an instance of the Object dataslot's class if this dataslot is an
   * object type dataslot.
   *
   * @return instance of the Java object class that is the type of this
   *         dataslot's value, or <code>null</code> if the dataslot is not of
   *         object type
   * 
   * @throws RemoteException if the remote call fails
   **************************************************************************/
  public Object getObjectInstance() throws RemoteException {
    // Non-object dataslots return null without a remote call.
    if (!isObject()) {
      return null;
    }

    return ((DataSlotTemplateSB) getRemoteRef()).getObjectInstance(getSession(),
        getProcessTemplateID(), super.getName());
  }

  /**
   * Fetches the default value of a dataslot
   * <p>
   * 
   * @return Default value of the dataslot.
   */
  public Object getDefaultValue() {
    try {
      return this.getMetaData().get("DATASLOTDEFAULTVALUE");
    }
    finally {
    }
  }

  /**
   * Fetches the current value of the dataslot.
   */
  @Override
  public Object getValue() {
    return super.getValue();
  }
  
  public boolean isEditableByAuthor() {
    return ((Boolean) this.getMetaData().get("ISEDITABLEBYAUTHORONLY")).booleanValue();
  }

  /**
   * Returns a boolean value indicating if the dataslot is null
   * <p>
   * For document, xml & date dataslots, it uses getDefaultValue(), for others
   * behavior is as defined in super class
   * 
   * @return <code>true</code> if the dataslot is null.
   */

  @Override
  public boolean isNull() {
    // For these types, null-ness is judged from the default value in the metadata. That may
    // trigger the remote metadata load.
    return (this.isDocument() || this.isXML() || this.isDateTime()) ? (this.getDefaultValue() == null)
        : super.isNull();
  }
}
