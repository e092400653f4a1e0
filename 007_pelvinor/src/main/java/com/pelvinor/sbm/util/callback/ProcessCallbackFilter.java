package com.pelvinor.sbm.util.callback;

import com.pelvinor.sbm.bizlogic.util.ProcessContext;
import com.pelvinor.sbm.util.SBMContext;

import java.util.ArrayList;

/**
 * Matches a ProcessContext by template name, optionally narrowed by workstep name.
 */
public class ProcessCallbackFilter implements CallbackFilter {

    private int cbType;

    private String applicationName = null;

    private ArrayList ptNames = new ArrayList();

    private ArrayList wsNames = new ArrayList();

    /**
     * Constructor
     * 
     * @param cbType
     *            callbackCallbackType
     * @param processName
     *            processTemplateName
     * @param isAppName
     *            boolean indicating whether the name passed was an application name
     */
    public ProcessCallbackFilter(int cbType, String processName, boolean isAppName) {
        // For an application name, the template list is read from CallbackDAO once, at
        // construction. Later changes arrive only through addTemplateNameToList and
        // removeTemplateNameFromList. A template-name filter keeps applicationName null.
        this.cbType = cbType;
        if (!isAppName) {
            ptNames.add(processName);
        } else {
            applicationName = processName;
            ArrayList ptVersionArray = CallbackDAO.getProcessTemplateList(processName);
            ptNames.addAll(ptVersionArray);
        }

    }

    /**
     * Constructor
     * 
     * @param cbType
     *            callbackCallbackType
     * @param processName
     *            processTemplateName
     * @param isAppName
     *            boolean indicating whether the name passed was an application name
     * @param wsNames
     *            an arraylist of workstep names
     */
    public ProcessCallbackFilter(int cbType, String processName, boolean isAppName, ArrayList wsNames) {
        this(cbType, processName, isAppName);
        // Replaces the default empty list with the caller's list itself.
        this.wsNames = wsNames;
    }

    /**
     * This method will return the ProcessTemplate names for this filter
     * 
     * @return processNames ArrayList array of ProcessTemplate names
     */

    public ArrayList getProcessTemplateNames() {
        // Returns the live list, so changes made by the caller change this filter.
        return ptNames;
    }

    /**
     * This method will return the Workstep names for this filter
     * 
     * @return workstep names ArrayList array of Workstep names
     */

    public ArrayList getWorkstepNames() {
        return wsNames;
    }

    /**
     * This method indicates that depending upon the Context information, this Filter is valid or not.
     * 
     * @param ctx
     *            Context instance
     * @return true if Filter is valid else false
     */

    @Override
    public boolean accept(SBMContext ctx) {
        // ctx must be a ProcessContext. The template name must be in ptNames. When the context has
        // no workstep name, the workstep list is ignored, and an empty workstep list accepts every
        // workstep.
        ProcessContext pctx = (ProcessContext) ctx;
        if (pctx.getProcessTemplateName() != null && ptNames.contains(pctx.getProcessTemplateName())) {
            if (pctx.getWorkstepName() != null) {
                if (wsNames.size() == 0) {
                    return true;
                } else if (wsNames.contains(pctx.getWorkstepName())) {
                    return true;
                } else {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public String getAppName() {
        return applicationName;
    }

    public void addTemplateNameToList(String ptName) {
        ptNames.add(ptName);
    }

    public void removeTemplateNameFromList(String ptName) {
        ptNames.remove(ptName);
    }

    /**
     * A filter without an application name never matches, even when appName is null.
     */
    public boolean hasAppName(String appName) {
        if (applicationName != null && applicationName.equals(appName)) {
            return true;
        }
        return false;
    }
}
