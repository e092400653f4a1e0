package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.DBConstants;

import java.io.Serializable;
import java.util.List;

/**
 * There is a number of ways in which one can access notes in the SBM Repository
 * Process notes may be defined broadly to be notes related to the process,
 * without any distinction made to work, collaborative work/Credential notes.
 * For example, every note entry in the "Execution History/Process Notes" in
 * Client contributes to process notes. Process notes essentially comprise work
 * notes, collaborative work/Credential notes and other notes such as those added
 * by API. One may access process notes as follows.
 * Process notes of a process instance: Notes are filtered by Process instance
 * id. Notes of a workstep : Notes are filtered by process instance id and
 * workstep name. The workstep name could be a composite name, incorporating
 * subprocess names, if any, in the process. Example: If a process SuperP has a
 * step named SubP calling the subprocess SubP, in which there is a workstep
 * named Step3, the workstep name is given by SubP/Step3. If a process SuperP
 * has a step named SP calling the subprocess SubP, in which there is another
 * subprocess named LSubP, in which there is a workstep named Step3, the
 * workstep name would be SP/SubP/LSubP/Step3. A step of the type
 * "Process Step", has a name, say ProcessStep.This gives rise to a subprocess
 * ProcessStep. If a workstep, named Step1, is added inside this subprocess, the
 * workstep name is given by ProcessStep/Step1. Work
 * notes:These are notes specific to a work item. Notes of a work item: These
 * are notes specific to a work item and possibly also collaborator notes. These
 * comprise only work notes and collaborator notes. We do not allow the user to
 * specify whether he wants to fetch only work notes or only collaborator notes
 * of a work item, but not both. Notes of a particular work item: even though
 * not filtering by work item id is allowed, filtering by work item id is better
 * for performance.
 */

public class ProcessNotesFilter extends BLFilter implements Serializable {

    static final long serialVersionUID = 8298269950365672096L;

    private static final String CONTEXT = "ProcessNotesFilter";

    private String piCond = null;

    private String wiCond = null;

    private String wsCond = null;

    private String wsidCond = null;

    /**
     * These are the placeholder names used in the condition templates as #piid#, #wiid# and
     * #wsname#. The workstep-id template uses #wsid#, which has no constant.
     */
    public static final String PIID = "piid";

    public static final String WIID = "wiid";

    public static final String WSNAME = "wsname";

    /**
     * Constructor of ProcessNotesFilter
     */
    public ProcessNotesFilter(String id) {
        this(id, null);
    }

    /**
     * Constructor of ProcessNotesFilter
     */
    public ProcessNotesFilter(String id, String procName) {
        // Type code 5 marks process notes filters.
        super(id, procName, 5);
        // The fetch size is fixed at 0 for notes filters.
        setFetchSize(0);
        // This must run in the constructor. The setConditionFor methods append to these templates,
        // and before this call they are null, which would produce text such as "null" followed by
        // the comparison.
        initSql();

    }

    /**
     * Work item notes comprise work notes AND collaborator notes. Thus the
     * pre-condition set here is equivalent to saying BLPNT.NOTES_CONTEXT>=3
     */
    public void setConditionForWorkItem() {
        // WI_NOTES is the lower bound; the javadoc gives it as 3, so both work notes and
        // collaborator notes match.
        setConditionForWI(BLConstants.single().WI_NOTES);
    }

    /**
     * Collaborative work item notes comprise only collaborator notes. Thus the
     * pre-condition set here is equivalent to saying BLPNT.NOTES_CONTEXT>=5
     */
    public void setConditionForCWorkItem() {
        setConditionForWI(BLConstants.single().CWI_NOTES);
    }

    /**
     * Produces wiCond followed by GTEQUAL and the context, for example wiCond + GTEQUAL + 5 for
     * collaborator notes only.
     */
    private void setConditionForWI(int notesContext) {
        StringBuilder cond = new StringBuilder();
        cond.append(wiCond).append(QSConstants.GTEQUAL).append(notesContext);
        setCondition(cond.toString());

    }

    /**
     * NOTES_CONTEXT >= 2 - all notes for the specified workstep (work notes,
     * collaborative work/Credential notes, notes of a collaborative workstep)
     * is the pre-condition that may be set.
     */
    public void setConditionForWorkStep() {
        // Same as setConditionForWorkStep(true).
        setConditionForWS(true, false);
    }

    /**
     * If 'collab' is true, NOTES_CONTEXT >= 2 - all notes for the specified
     * workstep (work notes, collaborative work/Credential notes, notes of a
     * collaborative workstep) is the pre-condition that may be set. If 'collab'
     * is false, NOTES_CONTEXT <= 3 - work notes+ notes of a collaborative
     * workstep is the pre-condition that may be set.
     */
    public void setConditionForWorkStep(boolean collab) {
        setConditionForWS(collab, false);
    }

    /**
     * isWSID chooses the template keyed by #wsid# instead of the one keyed by #wsname#.
     */
    private void setConditionForWS(boolean collab, boolean isWSID) {
        StringBuilder cond = new StringBuilder();
        if (isWSID) {
            cond.append(wsidCond);
        } else {
            cond.append(wsCond);
        }

        // When collab is true, the context must be at least WS_NOTES. When it is false, it must be
        // at most WI_NOTES, which keeps collaborator-only notes out.
        if (collab) {
            cond.append(QSConstants.GTEQUAL).append(BLConstants.single().WS_NOTES);
        } else {
            cond.append(QSConstants.LTEQUAL).append(BLConstants.single().WI_NOTES);
        }
        setCondition(cond.toString());
    }

    /**
     * PROCESS_INSTANCE_ID = specified AND NOTES_CONTEXT >= 1 - all notes for a
     * process instance are fetched.
     */
    public void setConditionForProcessInstance() {
        // piCond is already complete with its PROCESS_NOTES lower bound. The other templates stop
        // at the NOTES_CONTEXT column and get their comparison appended by the setters.
        setCondition(piCond);
    }

    /**
     * Every template starts with BLPNT_D + PROCESS_INSTANCE_ID EQUAL #piid# AND. Only piCond ends
     * with a full comparison; wsCond, wsidCond and wiCond end at the NOTES_CONTEXT column.
     */
    private void initSql() {
        StringBuilder cond = new StringBuilder();
        cond.append(QSConstants.BLPNT_D).append(DBConstants.single().col.PROCESS_INSTANCE_ID).append(
        		QSConstants.EQUAL).append("#" + PIID + "#").append(QSConstants.AND).append(QSConstants.BLPNT_D).append(BLConstants.single().NOTES_CONTEXT).append(QSConstants.GTEQUAL).append(BLConstants.single().PROCESS_NOTES);
        piCond = cond.toString();
        cond = new StringBuilder();
        cond.append(QSConstants.BLPNT_D).append(DBConstants.single().col.PROCESS_INSTANCE_ID).append(QSConstants.EQUAL).append("#" + PIID + "#").append(QSConstants.AND).append(QSConstants.BLPNT_D).append(DBConstants.single().col.WORKSTEP_NAME).append(QSConstants.EQUAL).append("#" + WSNAME + "#").append(QSConstants.AND).append(QSConstants.BLPNT_D).append(BLConstants.single().NOTES_CONTEXT);
        wsCond = cond.toString();
        cond = new StringBuilder();
        // The #wsid# placeholder is written literally here.
        cond.append(QSConstants.BLPNT_D).append(DBConstants.single().col.PROCESS_INSTANCE_ID).append(QSConstants.EQUAL).append("#" + PIID + "#").append(QSConstants.AND).append(QSConstants.BLPNT_D).append(DBConstants.single().col.WORKSTEP_ID).append(QSConstants.EQUAL).append("#wsid#").append(QSConstants.AND).append(QSConstants.BLPNT_D).append(BLConstants.single().NOTES_CONTEXT);
        wsidCond = cond.toString();
        cond = new StringBuilder();
        cond.append(QSConstants.BLPNT_D).append(DBConstants.single().col.PROCESS_INSTANCE_ID).append(QSConstants.EQUAL).append("#" + PIID + "#").append(QSConstants.AND).append(QSConstants.BLPNT_D).append(DBConstants.single().col.WORKITEM_ID).append(QSConstants.EQUAL).append("#" + WIID + "#").append(QSConstants.AND).append(QSConstants.BLPNT_D).append(BLConstants.single().NOTES_CONTEXT);
        wiCond = cond.toString();

    }

    public void setColumn(List col) {
        // Always throws, because notes filters take no additional columns.
        throw new RuntimeException("Setting additional columns is not"
                + " supported for process notes");
    }

    protected void validate(String condition) {

    }

    protected String getContext() {
        return CONTEXT;
    }

    protected String[] getRestrictedKeyWords() {
        // Returns null rather than an empty array as ProcessInstanceFilter does, so code reading
        // this must handle null.
        return null;
    }

}
