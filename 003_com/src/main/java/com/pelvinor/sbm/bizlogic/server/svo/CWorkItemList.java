/*
 * Drives bulk state changes on a held list of work items and reads step names from it. Each change
 * (complete, suspend, resume, terminate) follows the same path. It may first reject the list if
 * any item is in a forbidden state. It then drops items already in the target state and turns the
 * rest into ID maps with getIDList. One session bean call carries those maps, and local states are
 * updated from the result. On partial failure, only the IDs the server reports are updated before
 * throwEx is called.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.ResultData;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class CWorkItemList extends BLCollection implements
        BLCollectionOperation {

    /**
     * Fixed so serialized instances stay compatible across builds of this class.
     */
    static final long serialVersionUID = -8012948459451488615L;

    /**
     * Only a non-null vector replaces the inherited list, so a null argument leaves that field as
     * it was.
     */
    CWorkItemList(Session session, Vector list) {
        this.session = session;
        if (list != null) {
            this.list = list;
        }
    }

    /**
     * @see com.pelvinor.sbm.bizlogic.server.svo.BLCollection#save()
     */
    @Override
    public void save() throws java.rmi.RemoteException {

        // Skips the remote call entirely when nothing was modified.
        HashMap modifiedAttrsList = getModifiedAttrsList();
        if (!modifiedAttrsList.isEmpty()) {
            ((WorkItemSB) getRemoteRef()).saveCWorkItem(session,
                    modifiedAttrsList);
        }
    }

    @Override
    public void complete() throws RemoteException {
        if (list == null || list.isEmpty())
            return;

        // Any suspended item makes the whole call fail before anything is sent, so no item changes
        // state.
        List<Long> invalidIdList = this.getSVOsInState(new Integer[] {
                                                                  BLConstants.single().CI_SUSPENDED
                                                              });

        if (!invalidIdList.isEmpty()) {
            throw new BizLogicClientException(
                    "BizLogic_ERR_3757", new Object[] { "complete",
                                                        invalidIdList, "CI_SUSPENDED" });
        }

        // Items already completed are filtered out. For IDs 1, 2 and 3 where 2 is completed, maps
        // for 1 and 3 are sent.
        List<Long> validIdList = this.getSVOsNotInState(new Integer[] {
                                                                BLConstants.single().CI_COMPLETED
                                                            });
        List<Map<String, Long>> idList = getIDList(validIdList);
        if (!validIdList.isEmpty()) {
            ResultData<List<Long>> result = ((WorkItemSB) getRemoteRef())
                    .completeCWorkItem(session, idList);
            if (!result.isSuccessful()) {
                // On failure the return value holds the IDs the server did complete, e.g. [1].
                // Only those are marked completed locally before the exception carries the error.
                List<Long> completedIds = result.getReturnValue();
                setState(BLConstants.single().CI_COMPLETED, completedIds);
                throwEx(completedIds, "CWorkItemList", "complete",
                        result.getError());
            } else
                setState(BLConstants.single().CI_COMPLETED);
        }
    }

    @Override
    public void suspend() throws RemoteException {
        if (list == null || list.isEmpty())
            return;

        // suspend only those which are not in suspend state
        List<Long> validIdList = this.getSVOsNotInState(new Integer[] {
                                                                BLConstants.single().CI_SUSPENDED
                                                            });
        // The IDs are turned into maps because the session bean expects the work item, step and
        // process instance IDs together.
        List<Map<String, Long>> idList = getIDList(validIdList);
        // An empty map list means every item is already suspended, so the call becomes a no-op.
        if (!idList.isEmpty()) {
            ResultData<List<Long>> result = ((WorkItemSB) getRemoteRef())
                    .suspendCWorkItem(session, idList);
            if (!result.isSuccessful()) {
                List<Long> suspendedIds = result.getReturnValue();
                setState(BLConstants.single().CI_SUSPENDED, suspendedIds);
                throwEx(suspendedIds, "CWorkItemList", "suspend",
                        result.getError());
            } else
                setState(BLConstants.single().CI_SUSPENDED);
        }
    }

    @Override
    public void resume() throws RemoteException {
        if (list == null || list.isEmpty())
            return;

        // states in which a work item is not resumed
        List<Long> validIdList = this.getSVOsNotInState(new Integer[] {
                                                                65,
                                                                69,
                                                                70 });
        List<Map<String, Long>> idList = getIDList(validIdList);
        if (!idList.isEmpty()) {
            ResultData<List<Long>> result = ((WorkItemSB) getRemoteRef())
                    .resumeCWorkItem(session, idList);
            if (!result.isSuccessful()) {
                List<Long> resumedIds = result.getReturnValue();
                // Resumed items take back their previous state rather than a fixed one. On failure
                // only the IDs the server reports are restored.
                setPreviousState(resumedIds);
                throwEx(resumedIds, "CWorkItemList", "resume", result.getError());
            } else
                setPreviousState();
        }
    }

    @Override
    public void remove() {
        // Always throws, whatever the list holds.
        throw new BizLogicClientException("Remove operation is not supported");
    }

    public void terminate() throws RemoteException {

        if (list == null || list.isEmpty())
            return;

        // Completed or declined items cannot be terminated; any such item rejects the whole
        // request before the remote call.
        List<Long> invalidIdList = this.getSVOsInState(new Integer[] {
                                                               BLConstants.single().CI_COMPLETED,
                                                               BLConstants.single().CI_DECLINED })

        ;
        if (!invalidIdList.isEmpty()) {
            throw new BizLogicClientException(
                    "BizLogic_ERR_3757",
                    new Object[] {
                        "terminate",
                        invalidIdList,
                        "CI_COMPLETED or CI_DECLINED" });
        }

        // Already terminated items are skipped so they are not sent again.
        List<Long> validIdList = this.getSVOsNotInState(new Integer[] { BLConstants.single().CI_TERMINATED });
        List<Map<String, Long>> idList = getIDList(validIdList);

        if (!idList.isEmpty()) {
            ResultData<List<Long>> result = ((WorkItemSB) getRemoteRef())
                    .terminateCWorkItem(session, idList);
            if (!result.isSuccessful()) {
                List<Long> terminatedIds = result.getReturnValue();
                setState(BLConstants.single().CI_TERMINATED, terminatedIds);
                throwEx(terminatedIds, "CWorkItemList", "terminate",
                        result.getError());
            } else
                setState(BLConstants.single().CI_TERMINATED);
        }
    }

    /**
     * This method is used to get set of cstepnames.
     * 
     * @return CStepNamesList
     * 
     */

    public List<String> getCStepNames() {

        // A HashSet drops repeated names, so the returned list has no fixed order and does not
        // follow the list order.
        Set<String> cStepNames = new HashSet<String>();// Set to get distinct
                                                       // stepnames.

        CWorkItem cwi = null;
        for (int ix = list.size() - 1; ix >= 0; ix--) {
            cwi = (CWorkItem) list.elementAt(ix);
            cStepNames.add(cwi.getCStepName());

        }

        List<String> cStepNamesList = new ArrayList<String>();

        cStepNamesList.addAll(cStepNames); // Copy the set contents into the
                                           // List to return a list of
                                           // stepnames.

        return cStepNamesList;
    }

    /**
     * This method is used to get list of cworkitems for the particular stepname.
     * 
     * @return listCWorkItems
     * 
     */

    public List<CWorkItem> getCWorkItems(String cStepName) {
        List<CWorkItem> cWorkItems = new ArrayList<CWorkItem>();
        // A null or blank name returns an empty list without scanning. Otherwise the match is
        // exact and case-sensitive.
        if (cStepName != null && cStepName.trim().length() != 0) {
            CWorkItem cwi = null;

            // The loop runs backwards, so matches come out in reverse of the list order.
            for (int ix = list.size() - 1; ix >= 0; ix--) {
                cwi = (CWorkItem) list.elementAt(ix);
                if ((cwi.getCStepName()).equals(cStepName)) {
                    cWorkItems.add(cwi);

                }

            }

        }
        return cWorkItems;
    }

    /**
     * Creates the CWorkItem ID list.This list contains instance of ID 's as a
     * element of the list.
     * 
     * @param cwiIdList
     *            IDs of the work items to include
     * @return a list of ID maps, one per matching work item
     */
    private List<Map<String, Long>> getIDList(List<Long> cwiIdList) {
        List<Map<String, Long>> cwiList = new ArrayList<Map<String, Long>>();

        // Returning early avoids scanning the items when there is nothing to select.
        if (cwiIdList == null || cwiIdList.isEmpty())
            return cwiList;

        CWorkItem cwi = null;
        // Each item is checked with List.contains, so cost grows with items times IDs. Output
        // order follows the held list, not cwiIdList.
        for (int i = 0; i < list.size(); i++) {
            cwi = (CWorkItem) list.elementAt(i);
            // An item whose ID appears in cwiIdList yields one map, and two items sharing an ID
            // yield two maps.
            if (cwiIdList.contains(cwi.getID())) {
                Map<String, Long> cwiIDs = new HashMap<String, Long>();
                cwiIDs.put("CWORKITEM_ID", cwi.getID());
                cwiIDs.put("CSTEP_ID", cwi.getCStepID());
                cwiIDs.put("PROCESSINSTANCEID",
                        cwi.getProcessInstanceID());
                cwiList.add(cwiIDs);
            }
        }
        return cwiList;
    }

}
