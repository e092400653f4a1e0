/*
 * Defines a workstep that names a sub-process and a synchronous flag, and keeps a list of
 * sub-process metadata. When nothing has been added to that list, getSubProcessMetaDatas builds
 * one default entry from the workstep's own input and output slot tables and fills in its mapping
 * info. Validation and the single-child test both read this list, so both trigger that default.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlotMapping;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotMappingList;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

public class WFNestedWS extends WFWorkstep {

	static final long serialVersionUID = 4817894301519292482L;
	String SubProcess;
  /**
   * true means synchronous. The constructor always overwrites this default.
   */
  boolean ClosedConnection = true;

  ArrayList SubProcessMetaDatas = new ArrayList();

  public WFNestedWS(String name, String performer, String subp, boolean smode) {
    setName(name);
    if (performer != null) hasPerformer = performer;
    SubProcess = subp;
    ClosedConnection = smode;
    typeTag = 108;
  }
  

  public boolean isSynchronous() {
    return ClosedConnection;
  }

  public String getSubProcess() {
    return SubProcess;
  }

  /**
   * The base attributes are added last, so they override any entry with the same key.
   */
  public HashMap getAttributes() {
    HashMap attributes = new HashMap();
    attributes.put("SUBPROCESSNAME", SubProcess);
    attributes.put("SYNCHRONOUS", new Boolean(ClosedConnection));
    attributes.putAll(super.getAttributes());
    return attributes;
  }


  public void validateWSData() {
    //checks if SubProcess has value
    if (SubProcess == null || SubProcess.trim().length() == 0) {
      throw new BizLogicException("BizLogic_ERR_883", "WFWorkstep.validateWSData",
      new Object[] { getParentProcess().getName(), getName() });
    }

    ArrayList subProcMetaDatas = getSubProcessMetaDatas();
    for (int ix = 0; ix < subProcMetaDatas.size(); ix++) {
      SubProcessMetaData template = (SubProcessMetaData) subProcMetaDatas.get(ix);
      template.validate();
    }
  }

  public void addSubProcessMetaData(SubProcessMetaData template) {
    if (template != null) SubProcessMetaDatas.add(template);
  }

  /**
   * Single only when there is one entry whose count and name are not mapped from a data slot, and
   * whose count is absent or at most 1. For example, a count of 3 gives false.
   */
  public boolean isSingleSubProcess() {
    ArrayList metaDatas = getSubProcessMetaDatas();
    if (metaDatas == null) return true;
    else if (metaDatas.size() > 1) return false;

    SubProcessMetaData metaData = (SubProcessMetaData) metaDatas.get(0);
    if (metaData.isCountMappedDS()) return false;
    if (metaData.isSubProcessNameMappedDS()) return false;
    if (metaData.hasCount()) {
      try {
          long subPCount = ((Long)metaData.getCount()).longValue();
        if (subPCount <= 1) return true;
        else return false;
      } catch (NumberFormatException e) {
        return true;
      }
    }

    return true; //default
  }

  /**
   * Synchronized so that concurrent callers cannot each build a default entry.
   */
  public synchronized ArrayList getSubProcessMetaDatas(){
      if(SubProcessMetaDatas.isEmpty()){
          try{
              SubProcessMetaData template = new SubProcessMetaData(getParentProcess(), this, SubProcess);
              template.setInputSlots(createDSMappingList(getInputDataslotList()));
              template.setOutputSlots(createDSMappingList(getOutputDataslotList()));
              SubProcessMetaDatas.add(template);
              // This call re-enters getSubProcessMetaDatas, but the list is no longer empty by
              // then and the lock is reentrant, so it does not recurse.
              fillDataslotMappingInfo();
          }catch(Throwable th){
          // Any failure while building the default is reported as error 884.
          throw new BizLogicException("BizLogic_ERR_884",
          "WFNestedWS.getSubProcessMetaDatas()", new Object[] { getName(), getParentProcess()
          .getName() });
          }
      }

    return SubProcessMetaDatas;
  }

  public void fillDataslotMappingInfo(){
      ArrayList subProcessMetaDatas = getSubProcessMetaDatas();
      for(int ix = 0; ix < subProcessMetaDatas.size(); ix++){
          SubProcessMetaData template = (SubProcessMetaData) subProcessMetaDatas.get(ix);
          template.fillDataslotMappingInfo();
      }

  }

  /**
   * Turns each slot-name to mapped-name pair into one mapping, in the table's iteration order.
   */
  private DataSlotMappingList createDSMappingList(Hashtable dataslots){
      ArrayList list = new ArrayList();
      Iterator iter = dataslots.keySet().iterator();
      while(iter.hasNext()){
          String dsName = (String) iter.next();
          String mappedName = (String) dataslots.get(dsName);
          DataSlotMapping dsMapping = new DataSlotMapping(dsName, mappedName);
          list.add(dsMapping);
      }
      return new DataSlotMappingList(list);
  }

}
