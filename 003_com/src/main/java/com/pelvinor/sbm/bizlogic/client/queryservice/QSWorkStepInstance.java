package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.BSWorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.QSWorkStepInstanceData;

public class QSWorkStepInstance extends BSWorkStepInstance{
  private QueryService qs = null;

  /**
   * super(qs) must come first, so a null qs reaches the superclass before QSERROR_002 is
   * generated. Otherwise the service is validated before it is stored.
   */
  QSWorkStepInstance(QueryService qs) throws QSException{
  super(qs);
  if(qs==null) 
    QSExceptionGenerator.generate("QSERROR_002", "QSWorkStepInstance:QSWorkStepInstance()");
  else
    qs.validate();
  this.qs=qs;
  }
  
  /**
   * @see com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.BSWorkStepInstance#getInstance(long, java.lang.String)
   */
  public QSWorkStepInstanceData getInstance(long piid, String wsName){
    // Delegates to the DAO with the service stored at construction.
    return QSWorkStepInstanceDAO.getInstance(piid,wsName,qs);
    }
  
  /**
   * Returns a list of WorkStepInstance instances represented by the <code>QSWorkStepInstanceRS</code> instance
   * based on the parameters passed in <code>WorkStepInstanceFilter</code>.
   * @param fil represents the filter condition
   * @return <code>QSWorkStepInstanceRS</code> represents the List of WorkStepInstances
   */
  public QSWorkStepInstanceRS getList(WorkStepInstanceFilter fil){
    QSUtil.printDebugAPI("QSWorkStepInstance::getList");
    QSWorkStepInstanceRS wsirs = null;
    wsirs = QSWorkStepInstanceDAO.getList(fil,qs);
    return wsirs;
  }
}
