package com.pelvinor.sbm.bizlogic.client.queryservice;

import java.io.Serializable;

/**
 * ProcessInstanceFilter is a subclass of BLFilter used for filtering
 * instance/process fields. Object of ProcessInstanceFilter is used to specify
 * the filter (optional), fetch size, again optionally fetch only a few selected
 * columns, for a BizLogic member, namely Process Instance. The methods of
 * BLFilter are used to define user IDs.
 */

public class ProcessInstanceFilter extends BLFilter implements Serializable {

    static final long serialVersionUID = 3727677520267534964L;

    /**
     * Empty, so no keywords are restricted for process instance filters.
     */
    private static String[] restrictedKeyWords = {};

    private static final String CONTEXT = "ProcessInstanceFilter";

    /**
     * Constructor of ProcessInstanceFilter
     */
    public ProcessInstanceFilter(String id) {
        this(id, null);
    }

    /**
     * Constructor of ProcessInstanceFilter
     */
    public ProcessInstanceFilter(String id, String procName) {
        // Type code 3 marks process instance filters.
        super(id, procName, 3);
    }

    /**
     * method that overrides its superclass - QSFilter's - method
     *
     * @param condition -
     *                  condition String
     */

    protected void validate(String condition) {

        // A null condition passes. Otherwise any occurrence of BLWI. or BLWSI. is rejected, even
        // inside a literal, because this is a plain case-sensitive substring test.
        if (condition != null) {
            if (condition.indexOf("BLWI.") != -1)
                throw new RuntimeException(
                        " ProcessInstanceFilter should not contain BLWI.");
            if (condition.indexOf("BLWSI.") != -1)
                throw new RuntimeException(
                        " ProcessInstanceFilter should not contain BLWSI.");
        }

    }

    protected String getContext() {
        return "ProcessInstanceFilter";
    }

    protected String[] getRestrictedKeyWords() {
        return restrictedKeyWords;
    }

}
