/*
 * Holds the metadata of one persistent map: its qualified name, numeric map id and an attribute
 * map from attribute name to a type string. The constructor checks the query service before
 * storing anything. The getters return the stored values, and the table name is built from name
 * and id on each call.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice.persistentmap;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;

import java.util.Map;

public class QSPersistentMapMeta { 
    int mapId = 0;
    Map map = null;
    QualifiedName qn = null;
    private QueryService qs = null;

    public QSPersistentMapMeta(QueryService qs, QualifiedName qn, int mapId, Map map) {
    	if(qs == null) QSExceptionGenerator.generate("QS_Msg_1000", "QSPersistentService:QSPersistentService()",
                                            new Object[] {});
        qs.validate();
        this.qs = qs;

        this.qn = qn;
        this.map = map;
        this.mapId = mapId;
    }
    
    public String getName() {
        return this.qn.name;      
    }

    
    public String getApplicationName() {
        return this.qn.qmn.appName;      
    }
    
    public String getModuleName() {
        return this.qn.qmn.moduleName;      
    }
    
    public QualifiedName getQualifiedName() {
        return this.qn;      
    }

    public int getMapId() {
        return this.mapId;      
    }
    
    public Map getAttributes() {
        return this.map;      
    }
    
    /**
     * The type is the first character of the stored string. A missing attribute therefore gives
     * NullPointerException, and an empty type string gives ArrayIndexOutOfBoundsException.
     */
    public char getAttributeType(String attributeName) {
        String type = (String) this.map.get(attributeName);
        char[] typec = type.toCharArray();
        return typec[0];      
    }

    /**
     * For a map named MA with id 7, this returns MA_7.
     */
    public String getPersistentMapTableName() {
        return this.qn.name + "_" + this.mapId ;      
    }
}
