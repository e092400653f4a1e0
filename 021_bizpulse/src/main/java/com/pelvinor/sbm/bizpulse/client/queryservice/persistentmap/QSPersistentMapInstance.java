/*
 * Bundles everything known about one persistent map instance into a single value: the query
 * service it came through, the instance's qualified name, the map's metadata, the instance's own
 * metadata and its data. The constructor checks the query service and then stores each argument as
 * given. The getters hand back those same objects without any further lookup.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice.persistentmap;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;

public class QSPersistentMapInstance { 
    private QSPersistentMapMeta qspm = null;
    private QSPersistentMapInstanceMeta qspmim = null;
    private QSPersistentMapData qspmd = null;
    private QueryService qs = null;
    private QualifiedName qninst = null;

    public QSPersistentMapInstance(QueryService qs, QualifiedName qninst, QSPersistentMapMeta qspm, QSPersistentMapInstanceMeta qspmim, QSPersistentMapData qspmd) {
    	// A null query service is reported through QSExceptionGenerator with message code
    	// QS_Msg_1000. After that, validate is called on the service before any field is assigned.
    	if(qs == null) QSExceptionGenerator.generate("QS_Msg_1000", "QSPersistentMapInstance:QSPersistentMapInstance()",
                                            new Object[] {});
        qs.validate();
        this.qs = qs;
        this.qninst = qninst;
        this.qspm = qspm;
        this.qspmim = qspmim;
        this.qspmd = qspmd;
    }
    
    public QSPersistentMapMeta getMapMeta() {
        return this.qspm;      
    }
    
    public QSPersistentMapInstanceMeta getInstanceMeta() {
        return this.qspmim;      
    }   

    public QSPersistentMapData getQSPersistentData() {
        return this.qspmd;      
    }   
}
