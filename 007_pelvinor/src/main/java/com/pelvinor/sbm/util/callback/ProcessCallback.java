/*
 * Keeps every process-level callback in static lists split by type: template (1), instance (2),
 * workstep (3) and workitem (4). It also keeps three key-only maps of application names, template
 * names and state numbers, which hasCallback uses as a fast pre-check. CallbackParser fills the
 * caches through addToCache. execute picks the list for a state number and passes it, with an
 * invoke time derived from isAfter, to the inherited execute. addTemplateName and
 * removeTemplateName update the template lists of application-based filters across all four lists.
 * All of this state is static and shared by every caller.
 */
package com.pelvinor.sbm.util.callback;

import com.pelvinor.sbm.util.SBMContext;
import com.pelvinor.sbm.util.SBMException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ProcessCallback extends AbstractCallback {

    /**
     * Each ProcessCallback is placed in exactly one of these four lists, chosen by its cbType in
     * addToCache.
     */
    private static ArrayList PTCACHE = new ArrayList();

    private static ArrayList PICACHE = new ArrayList();

    private static ArrayList WSICACHE = new ArrayList();

    private static ArrayList WICACHE = new ArrayList();

    /**
     * These three maps are used as sets: addToCache always stores null as the value, so only
     * containsKey matters.
     */
    private static HashMap APPNAMECACHE = new HashMap();

    private static HashMap PTNAMECACHE = new HashMap();

    private static HashMap CBSTATECACHE = new HashMap();

    /**
     * Default data source name. setDSName can replace it with any non-null value.
     */
    private static String dataSourceName = "jdbc/BizLogicDB";

    /**
     * Constructor
     * 
     * @param name
     *            callback name
     * @param type
     *            callbackType
     * @param states
     *            array of callback states
     * @param filter
     *            list of ProcessCallbackFilter instances
     */
    public ProcessCallback(String name, int type, CallbackState[] states, ArrayList filter) {
        // cbType and filter are not declared here, so they are inherited fields. They must be set
        // before validate runs and before addToCache reads them.
        super(name, states);
        this.cbType = type;
        this.filter = filter;

        // Validation happens at construction, so an invalid state never reaches a cache.
        validate(states, type);
    }

    @Override
    public boolean isServerCallback() {
        return false;
    }

    boolean isProcessTemplate() {
        if (cbType == 1) {
            return true;
        }
        return false;
    }

    boolean isProcessInstance() {
        if (cbType == 2) {
            return true;
        }
        return false;
    }

    boolean isWorkStepInstance() {
        if (cbType == 3) {
            return true;
        }
        return false;
    }

    boolean isWorkItem() {
        if (cbType == 4) {
            return true;
        }
        return false;
    }

    public static boolean hasCallback(int state, String ptName, String appName) {
        CBControl.getLogger().debug("ProcessCallback.hasCallback(): Checking if callback exists");
        // This is an OR over three independent keys, so it is coarse. If any cached callback
        // registered state 7, then hasCallback(7, "X", "Y") returns true even when no filter names
        // X or Y.
        if (APPNAMECACHE.containsKey(appName) || PTNAMECACHE.containsKey(ptName) || CBSTATECACHE.containsKey(new Integer(state))) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first list whose state set contains the state, checked in the order template,
     * instance, workstep, workitem. It returns null when the state is in none of these sets.
     */
    static ArrayList getCallbackList(int state, SBMContext ctx) {
        if (CallbackState.validateState(state, CBConstants.PT_STATES)) {
            return PTCACHE;
        }
        if (CallbackState.validateState(state, CBConstants.PI_STATES)) {
            return PICACHE;
        }
        if (CallbackState.validateState(state, CBConstants.WSI_STATES)) {
            return WSICACHE;
        }
        if (CallbackState.validateState(state, CBConstants.WI_STATES)) {
            return WICACHE;
        }
        return null;
    }

    public static void execute(int state, SBMContext ctx, boolean isAfter) {
        ArrayList cbList = getCallbackList(state, ctx);
        int invokeTime = getInvokeTime(isAfter);
        // ISAFTER is stored on the context before callbacks run, so adapters invoked with this
        // context can read which side of the event they are on.
        ctx.setData("ISAFTER", new Boolean(isAfter));
        execute(state, ctx, invokeTime, cbList);
    }

    static void validate(CallbackState[] states, int type) {
        for (int ix = 0; ix < states.length; ix++) {
            if (!isValidState(states[ix].getState(), type)) {
                throw new SBMException("SBM_ERR_1719", "ProcessCallback.validate", new Object[] { new Integer(states[ix].getState()) });
            }
        }
    }

    // Package protected method
    static boolean isValidState(int state, int type) {

        // Uses the same type numbers as CallbackParser. An unknown type returns false, so a
        // constructor given such a type fails for any non-empty state array but passes with none.
        if (type == 1) {
            return CallbackState.validateState(state, CBConstants.PT_STATES);
        } else if (type == 2) {
            return CallbackState.validateState(state, CBConstants.PI_STATES);
        } else if (type == 3) {
            return CallbackState.validateState(state, CBConstants.WSI_STATES);
        } else if (type == 4) {
            return CallbackState.validateState(state, CBConstants.WI_STATES);
        }
        return false;
    }

    static void addToCache(ProcessCallback pcb) {
        // The duplicate check scans all four lists, so a callback name must be unique across every
        // process type, not only within its own type.
        if (isDuplicate(pcb)) {
            throw new SBMException("SBM_ERR_1720", "ProcessCallback.addToCache", new Object[] { pcb.getName() });
        }
        if (pcb.isProcessTemplate()) {
            PTCACHE.add(pcb);
        } else if (pcb.isProcessInstance()) {
            PICACHE.add(pcb);
        } else if (pcb.isWorkStepInstance()) {
            WSICACHE.add(pcb);
        } else if (pcb.isWorkItem()) {
            WICACHE.add(pcb);
        }

        ArrayList filterArray = pcb.getFilter();
        for (Iterator iterator = filterArray.iterator(); iterator.hasNext();) {
            ProcessCallbackFilter pcbFilter = (ProcessCallbackFilter) iterator.next();
            // An application filter registers its application name. Any other filter was built
            // from a single template name, so the first entry of its template list is that name.
            if (pcbFilter.getAppName() != null) {
                APPNAMECACHE.put(pcbFilter.getAppName(), null);
            } else {
                ArrayList ptNames = pcbFilter.getProcessTemplateNames();
                PTNAMECACHE.put(ptNames.get(0), null);
            }
        }

        CallbackState[] states = pcb.getCallbackStates();
        // Every configured state number is registered, so hasCallback answers true for it from
        // then on.
        for (int i = 0; i < states.length; i++) {
            int type = states[i].getState();
            CBSTATECACHE.put(new Integer(type), null);
        }
    }

    // Package protected method
    static void clear() {
        // Emptying these lists lets a later parse add the same callback names again without
        // isDuplicate rejecting them.
        PTCACHE.clear();
        PICACHE.clear();
        WSICACHE.clear();
        WICACHE.clear();
    }

    /**
     * Comparison uses case-sensitive equals on names, in a linear scan of each list in turn.
     */
    static boolean isDuplicate(ProcessCallback pcb) {
        String callbackName = pcb.getName();

        for (Iterator ptIter = PTCACHE.iterator(); ptIter.hasNext();) {
            ProcessCallback ptcb = (ProcessCallback) ptIter.next();
            if (ptcb.getName().equals(callbackName)) {
                return true;
            }
        }

        for (Iterator piIter = PICACHE.iterator(); piIter.hasNext();) {
            ProcessCallback picb = (ProcessCallback) piIter.next();
            if (picb.getName().equals(callbackName)) {
                return true;
            }
        }

        for (Iterator wsiIter = WSICACHE.iterator(); wsiIter.hasNext();) {
            ProcessCallback wsicb = (ProcessCallback) wsiIter.next();
            if (wsicb.getName().equals(callbackName)) {
                return true;
            }
        }

        for (Iterator wiIter = WICACHE.iterator(); wiIter.hasNext();) {
            ProcessCallback wicb = (ProcessCallback) wiIter.next();
            if (wicb.getName().equals(callbackName)) {
                return true;
            }
        }

        return false;
    }

    public static String getDSName() {
        return dataSourceName;
    }

    public static void setDSName(String dsName) {
        // Only null is rejected, with SBM_ERR_1724. Any non-null string, including an empty one,
        // is accepted.
        if (dsName != null) {
            dataSourceName = dsName;
        } else {
            throw new SBMException("SBM_ERR_1724", "ProcessCallback.setDSName", new Object[] { dsName });
        }
    }

    public static void addTemplateName(String appName, String ptName) {
        // Only filters whose application name equals appName are changed, so template-only
        // filters, whose application name is null, are left alone. ArrayList.add appends, so
        // adding the same template twice stores it twice.
        addTemplate(appName, ptName, PTCACHE);
        addTemplate(appName, ptName, PICACHE);
        addTemplate(appName, ptName, WSICACHE);
        addTemplate(appName, ptName, WICACHE);
    }

    private static void addTemplate(String appName, String ptName, ArrayList prcDataCache) {

        for (Iterator iterator = prcDataCache.iterator(); iterator.hasNext();) {
            ProcessCallback pcb = (ProcessCallback) iterator.next();
            ArrayList filters = pcb.getFilter();

            for (Iterator iterator2 = filters.iterator(); iterator2.hasNext();) {
                ProcessCallbackFilter filter = (ProcessCallbackFilter) iterator2.next();
                if (filter.hasAppName(appName)) {
                    filter.addTemplateNameToList(ptName);
                }
            }
        }
    }

    public static void removeTemplateName(String appName, String ptName) {
        // ArrayList.remove(Object) drops only the first equal entry, so a template added twice
        // needs two removals to be gone.
        removeTemplate(appName, ptName, PTCACHE);
        removeTemplate(appName, ptName, PICACHE);
        removeTemplate(appName, ptName, WSICACHE);
        removeTemplate(appName, ptName, WICACHE);
    }

    private static void removeTemplate(String appName, String ptName, ArrayList prcDataCache) {

        for (Iterator iterator = prcDataCache.iterator(); iterator.hasNext();) {
            ProcessCallback pcb = (ProcessCallback) iterator.next();
            ArrayList filters = pcb.getFilter();

            for (Iterator iterator2 = filters.iterator(); iterator2.hasNext();) {
                ProcessCallbackFilter filter = (ProcessCallbackFilter) iterator2.next();
                if (filter.hasAppName(appName)) {
                    filter.removeTemplateNameFromList(ptName);
                }
            }
        }
    }

}
