package com.pelvinor.sbm.bizlogic.client.queryservice;

import java.io.Serializable;

/**
 * Object of the subclass CWorkItemFilter of BLFilter is used to specify the
 * filter (optional), fetch size, and column (optional), for a particular
 * BizLogic member, namely CWorkItem. The methods of BLFilter are used to define
 * users.
 */

public class CWorkItemFilter extends BLFilter implements Serializable {

    static final long serialVersionUID = 7882286590905806467L;

    /**
     * Returned by getRestrictedKeyWords(). Each column is listed both with its table prefix and
     * bare.
     */
    private static String[] restrictedKeyWords = {
            QSConstants.BLCWI + ".STATUS",
            QSConstants.BLCWI + ".COLLABORATOR",
            QSConstants.BLCWI + ".CREATOR",
            QSConstants.BLACWI + ".AVAILABLEFOR",
            QSConstants.BLCWI + ".PARENT_WORKITEM_ID",
            QSConstants.BLCWI + ".PROCESS_INSTANCE_ID", "STATUS",
            "COLLABORATOR", "CREATOR", "AVAILABLEFOR" };

    private static final String CONTEXT = "CWorkItemFilter";

    /**
     * Constructor of CWorkItemFilter
     */
    public CWorkItemFilter(String id) {
        // No process name is given, so procName is null.
        this(id, null);
    }

    /**
     * Constructor of CWorkItemFilter
     */
    public CWorkItemFilter(String id, String procName) {
        // Type code 4 sets this filter apart from its siblings, which use 3 for process instances
        // and 5 for process notes.
        super(id, procName, 4);
    }

    /**
     * method that overrides its superclass - QSFilter's - method
     *
     * @param condition
     */

    protected void validate(String condition) {

    }

    protected String getContext() {
        return "CWorkItemFilter";
    }

    protected String[] getRestrictedKeyWords() {
        return restrictedKeyWords;
    }

}
