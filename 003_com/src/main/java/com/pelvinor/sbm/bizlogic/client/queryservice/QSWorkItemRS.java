package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.server.svo.BLProcess;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * A <code> QSWorkItemRS </code> instance is returned by the <code> WorkItem </code> QueryService APIs.<br>
 */

public class QSWorkItemRS extends QSResult implements Serializable {
  static final long serialVersionUID = -4727853420928707033L;

  /**
   * Package-private; the attributes map carries "SVO" and "SQL" entries as built by the DAO.
   */
  QSWorkItemRS(HashMap attributes) {
    super(attributes);
  }

  @Override
  public List getSVOList() {
    return super.getSVOList();
  }
  
  @Override
  public BLProcess getSVO(int index){
    return super.getSVO(index);
  }
  
  /** Returns the sublist of SVOs within that range. */
  @Override
  public List getSVOList(int from, int to) {
    return super.getSVOList(from, to);
  }
}
