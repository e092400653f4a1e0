package com.pelvinor.sbm.bpmportal.service;

import com.pelvinor.sbm.bizlogic.server.svo.CWorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.List;
import java.util.Map;

/**
 * Collaboration on a task: collaborative work items for users and groups under a work item.
 */
public class CollaborationService {

	/**
	 * Creates the collaborative work items of the named step (its properties in the map: name,
	 * priority, duration, instructions, dataslot access, ...) under the work item, one per
	 * collaborator.
	 */
	public static CWorkItemList createCollaborativeWI(List collaborators, String cStepName, Map properties, long wiId,
			Session session) throws java.rmi.RemoteException {
		return WorkItem.get(session, wiId).createCWorkItems(collaborators, cStepName, properties);
	}
}
