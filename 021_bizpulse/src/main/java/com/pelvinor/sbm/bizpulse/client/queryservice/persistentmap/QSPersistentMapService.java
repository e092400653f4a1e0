/*
 * Entry point for reading persistent maps. It keeps one validated query service and passes it to
 * QSPersistentMapDAO for map and instance lookups, and passes itself to QSPersistentMapExport for
 * export. It holds no other state, so every call goes straight to those helpers.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice.persistentmap;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;

import java.io.ByteArrayOutputStream;

public class QSPersistentMapService { 
	private QueryService qs = null;

	public QSPersistentMapService(QueryService qs) {
		if(qs == null) QSExceptionGenerator.generate("QS_Msg_1000", "QSPersistentService:QSPersistentService()",
				                                     new Object[] {});
        qs.validate();
		this.qs = qs;				
	}
        
    public QSPersistentMap getMap(QualifiedName qmapName) throws QSException {
    	return QSPersistentMapDAO.getMap(qs, qmapName);
    }

    public QSPersistentMapInstance getMapInstance(QualifiedName qinstName) throws QSException {
        return QSPersistentMapDAO.getMapInstance(qs, qinstName);
    }

	/**
	 * The output format string and the map list are passed to saveXml unchanged, together with
	 * this service.
	 */
	public ByteArrayOutputStream export(String outputformat, QSPersistentMapList qsMapList)  throws QSException {
		ByteArrayOutputStream baos = QSPersistentMapExport.saveXml(this, outputformat, qsMapList);       
		return baos;
	}
}
