/*
 * Handles data slots defined on a process template: each method validates the session, loads the
 * template by id through ProcessControl, finds the dataslot by name, then reads or changes its
 * metadata or value. A global slot's value is read through ProcessControl's global value call
 * instead of from the dataslot.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFDataSlotInstance;
import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bizlogic.util.SessionAdapter;
import com.pelvinor.sbm.bizlogic.util.SessionManager;

import java.util.HashMap;

/**
 Session bean for reading and updating data slot metadata and values of process templates.
 */
public class DataSlotTemplateSBBean extends SessionAdapter {

  public HashMap getAttributes(Session bSsn,long pid,String dsname) {
    // Every method validates the session before touching any template; the string passed is a
    // label for the call.
    SessionManager.validate(bSsn,"DSTSB::getAttributes(s, ptid, dsName)");

    // ... retrieve metadata
    WFProcess ptObject = ProcessControl.getProcessTemplate(pid);
    WFDataslot dsObject = ptObject.getDataslot(dsname);
    return dsObject.getMetaData();
  }

  public void setAttributes(Session bSsn,long pid,String dsName,HashMap metadata) {
    SessionManager.validate(bSsn,"DSTSB::setAttributes(s, ptid, dsName, metaData)");

    // ... update metadata
    WFProcess ptObject = ProcessControl.getProcessTemplate(pid);
    WFDataslot dsObject = ptObject.getDataslot(dsName);
    dsObject.setAttributes(metadata);

    // The change is saved by handing back the whole template object, not just the dataslot whose
    // attributes changed.
    ProcessControl.updateProcessTemplate(ptObject);
  }



  public Object getValue(Session bSsn,long pid,String dsname) {
    SessionManager.validate(bSsn,"DSTSB::getValue(s, ptid, dsName)");

    // ... retrieve default/global value
    WFDataslot dsObject = ProcessControl.getProcessTemplate(pid).getDataslot(dsname);
    if (dsObject.isGlobal()){
      return ProcessControl.getGlobalDSValue(bSsn, pid, dsname);
    }
    return dsObject.getValue();
  }

  public Object setValue(Session bSsn,long pid,String dsname,Object value) {
    SessionManager.validate(bSsn,"DSTSB::setValue(s, ptid, dsName, value)");

    // ... update default/global value
    ProcessControl.updateGlobalDSValue(bSsn,pid,dsname, value);
    WFDataslot dsObject = ProcessControl.getProcessTemplate(pid).getDataslot(dsname);
    //if DS is global then return the value from globalDS
    if (dsObject.isGlobal()){
      return ProcessControl.getGlobalDSValue(bSsn, pid, dsname);
    }
    return dsObject.getValue();
  }

  public Object getObjectInstance(Session bSsn,long pid,String dsname) {
    SessionManager.validate(bSsn,"DSTSB::getObjectInstance(s, ptid, dsName, value)");

    WFProcess ptObject = ProcessControl.getProcessTemplate(pid);
    WFDataslot dsObject = ptObject.getDataslot(dsname);

    // Building the object is left to the WFDataSlotInstance returned by self(), given the session
    // and the template's dataslot.
    Object ds = WFDataSlotInstance.self().createObjectForObjectDS(bSsn,dsObject);
    return ds;
  }



}
