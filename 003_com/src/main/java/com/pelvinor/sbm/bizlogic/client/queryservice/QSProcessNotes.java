package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.server.svo.ProcessNotesList;
import com.pelvinor.sbm.util.BMTimer;

/**
 * This is the Process Notes class used to get ProcessNotes information.
 * The method that can be used is getList.
 *
 */

public class QSProcessNotes { 
   
    private final QueryService qs;

	/**
	 * Constructs a <code>QSProcessNotes</code> instance for
	 * a given query service
	 */
	public QSProcessNotes(QueryService qs) {
		// A null query service is reported through QSERROR_002; any other is validated before
		// being stored.
		if(qs == null)
			QSExceptionGenerator.generate("QSERROR_002", "QSProcessNotes:QSProcessNotes()");
		else
			qs.validate();
		this.qs = qs;
	}

	/**
	 * Gets the list of Notes corresponding to given filter object
	 *
	 * @param filter ProcessNotesFilter object instance
	 * @return list of Notes corresponding to filter object 
	 */
	public ProcessNotesList getList(ProcessNotesFilter filter) {
		BMTimer timer = null;
        // The timer exists only while benchmarking, so printTime runs only then.
        if (QSUtil.self().doBenchMark())
          timer = new BMTimer("QSProcessNotes::getList",false,QSUtil.self().getLogger());
        QSUtil.self().getLogger().debugKey("QS_Msg_401", new Object[] {"QSProcessNotes::getList"});
		ProcessNotesList notesList = QSProcessNotesDAO.getList(filter, qs);
		if (timer != null) timer.printTime();
		return notesList;
	}	
	
}
