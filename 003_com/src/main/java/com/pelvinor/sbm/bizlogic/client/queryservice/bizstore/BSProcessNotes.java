/*
 * Queries process notes from bizstore through a query service that the constructor checks once and
 * keeps for each later call. getList hands the filter and that service to the DAO. It times the
 * call only when benchmarking is on, and logs a debug message keyed QS_Msg_401 before the query
 * runs.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.BSProcessNotesDAO;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSProcessNotesFilter;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessNotesData;
import com.pelvinor.sbm.util.BMTimer;

import java.util.List;

public class BSProcessNotes{
	
	public BSProcessNotes(QueryService qs){
		// A null service is passed to the exception generator rather than validated, and validate
		// runs only on a non-null service.
		if(qs == null){
			QSExceptionGenerator.generate("QSERROR_002", "BSProcessNotes:BSProcessNotes()");			
		}else{
			qs.validate();
		}
		this.qs = qs;
	}
	
	public List<ProcessNotesData> getList(BSProcessNotesFilter filter) {		
	    BMTimer timer = null;
        List<ProcessNotesData> processNotes = null;
        if (QSUtil.self().doBenchMark())
            timer = new BMTimer("BSProcessNotes::getList", false, 
                    QSUtil.self().getLogger());
        QSUtil.self().getLogger().debugKey("QS_Msg_401", 
                new Object[]{"BSProcessNotes::getList"});
        processNotes = BSProcessNotesDAO.getList(filter, qs);
        if (timer != null)
            timer.printTime();
        return processNotes;
	}
	
	/**
	 * Query service object.
	 */
	private final QueryService qs;
}
