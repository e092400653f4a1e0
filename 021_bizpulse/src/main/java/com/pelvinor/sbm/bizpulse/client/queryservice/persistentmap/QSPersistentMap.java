/*
 * Pairs a QueryService with one map's qualified name and metadata, and answers instance lookups by
 * delegating to QSPersistentMapDAO with that service. Bulk lookups are scoped by the map name,
 * while getMapInstance passes only the instance's name. close triggers QueryService.clean when a
 * service is held.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice.persistentmap;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;

import java.util.Set;

public class QSPersistentMap {
  private QueryService qs = null;
  private QualifiedName qmapName = null;
  private QSPersistentMapMeta qsmapMeta = null;

  /**
   * A null service is reported through QS_Msg_1000; otherwise the service is validated before any
   * field is set.
   */
  public QSPersistentMap(QueryService qs, QualifiedName qmapName, QSPersistentMapMeta qsmapMeta) {
    if ( qs == null ) {
      QSExceptionGenerator.generate("QS_Msg_1000",
              "QSPersistentService:QSPersistentService()",
              new Object[] {});
    }
    qs.validate();
    this.qs = qs;
    this.qmapName = qmapName;
    this.qsmapMeta = qsmapMeta;
  }

  /**
   * Leaves every field null, so getMeta returns null and close does nothing.
   */
  QSPersistentMap() {
  }



  public QSPersistentMapMeta getMeta() {
    return this.qsmapMeta;
  }


  public QSPersistentMapInstance getMapInstance(QualifiedName qinstName) throws QSException {
    return QSPersistentMapDAO.getMapInstance( this.qs, qinstName);
  }

  public QSPersistentMapInstance[] getMapInstances(Set<QualifiedName> qinstNames) 
       throws QSException { 
    Set<QSPersistentMapInstance> mapInstances = QSPersistentMapDAO.getMapInstances( this.qs, this.qmapName, qinstNames); 
    // Passing a zero-length array makes toArray allocate one of the exact size; an empty result
    // set gives an empty array.
    return mapInstances.toArray(new QSPersistentMapInstance[0]);
  }


  public QSPersistentMapInstance[] getAllMapInstances() 
       throws QSException {     
    Set<QSPersistentMapInstance> mapInstances = QSPersistentMapDAO.getMapInstances( this.qs, this.qmapName);
    return mapInstances.toArray(new QSPersistentMapInstance[0]);
  }

  public void close() {
    if ( qs != null ) {
      QueryService.clean();
    }
  }
}
