/*
 * Describes one persistent map instance: its qualified name, numeric instance id, instance table
 * name and the metadata of its map, all fixed in the constructor. The name getters read parts of
 * the qualified name on each call rather than storing them separately.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice.persistentmap;

import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;

public class QSPersistentMapInstanceMeta { 
    QualifiedName qninst = null;
    QSPersistentMapMeta qspmm = null;  
    long instanceId = 0;
    String instanceTblName = null;

    public QSPersistentMapInstanceMeta(QualifiedName qninst, long instanceId, String instanceTblName,  QSPersistentMapMeta qspmm) {
        this.qninst = qninst;
        this.instanceId = instanceId;
        this.instanceTblName = instanceTblName;
        this.qspmm = qspmm;      
    }
    
    /**
     * Reads through qninst, so a null qualified name makes this getter and the application and
     * module getters fail with NullPointerException.
     */
    public String getName() {
        return this.qninst.name;      
    }

    
    public String getApplicationName() {
        return this.qninst.qmn.appName;      
    }
    
    public String getModuleName() {
        return this.qninst.qmn.moduleName;      
    }
    
    public QualifiedName getQualifiedName() {
        return this.qninst;      
    }

    public QSPersistentMapMeta getMapMeta() {
        return this.qspmm;      
    }

    public long getMapInstanceId() {
        return this.instanceId;      
    }
    
    public String getPersistentMapInstanceTableName() {
        return this.instanceTblName ;
    }
}
