package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotMapping;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotMappingList;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.ServiceLocator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SubProcessInstanceData {

    private final WFProcessContext pCtx;
    /**
     * Id of the nested workstep in the caller process; it is used to look up the workstep
     * definition and its instance bean.
     */
    private final long wsid;
    private final String performer;
    /**
     * Decided once in the constructor by validatePerformer and never changed afterwards.
     */
    private boolean isRemoteSubProcess = false;
    /**
     * Lazily filled cache for getAppServerID; null means it has not been resolved yet.
     */
    private String appServerID;

    private final String subProcessName;
    private String subProcessAlias;
    private HashMap inputSlotValues;
    /**
     * Filled by the factory with a clone per instance, and read by getCallerInfo, which needs it
     * set first.
     */
    private DataSlotMappingList outputSlots;

    private SubProcessInstanceData(final WFProcessContext pCtx, final long wsid, final String subProcessName, final String performer) {
        this.pCtx = pCtx;
        this.wsid = wsid;
        this.subProcessName = subProcessName;
        this.performer = performer;

        validatePerformer();
    }

    private void validatePerformer() {
        // null means it is not set, so the performer will be added as local
        // subprocess
        if (performer == null) {
            isRemoteSubProcess = false;
            return;
        }
        //if the performer is not set, or it is set to the subprocess name, or it is set as empty string or <NULL>, it is local subprocess
        if (performer.equalsIgnoreCase(subProcessName) || performer.trim().isEmpty()
                || "<NULL>".equals(performer)) {
            isRemoteSubProcess = false;
            return;
        }

        final String s = performer.toLowerCase();
        if (s.startsWith("jndi://")) {
            isRemoteSubProcess = true;
            return;
        }

        final WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB(wsid);
        wsieb.setPerformer(subProcessName);
        wsieb.setActualPerformer(subProcessName);
    }

    void setSubProcessAlias(final String alias) {
        subProcessAlias = alias;
    }

    void setInputSlotValues(final HashMap dsValues) {
        inputSlotValues = dsValues;
    }

    void setOutputSlots(final DataSlotMappingList outputSlots) {
        this.outputSlots = outputSlots;
    }

    boolean isRemoteSubProcess() {
        return isRemoteSubProcess;
    }

    boolean isLocalSubProcess() {
        return !isRemoteSubProcess;
    }

    /**
     * Resolved on first call and cached. A remote performer is parsed together with the caller
     * instance and process names, and its "APPSERVER" entry is taken. A local sub-process uses
     * this server's own id.
     */
    String getAppServerID() {
        if (appServerID == null) {
            if (isRemoteSubProcess()) {
                final Hashtable ht = BLUtil.parseEJBPerformer(performer, pCtx.getProcessInstanceName(), pCtx.getProcess().getName());
                appServerID = (String) ht.get("APPSERVER");
            } else {
                appServerID = ServiceLocator.self().getAppServerID();
            }
        }
        return appServerID;
    }

    String getSubProcessAlias() {
        return subProcessAlias;
    }

    String getSubProcessName() {
        return subProcessName;
    }

    String getPerformer() {
        return performer;
    }

    HashMap getInputSlotValues() {
        return inputSlotValues;
    }

    /**
     * A fresh map is built on every call. Remote calls add the protocol, the caller server and
     * this server's location so the callee can reach back; local calls only mark the protocol as
     * "local". The root, instance and workstep identifiers follow. The workstep duration is added
     * only when positive, and the debug flag only for debug instances. outputSlots must already be
     * set, or reading its mapping info fails.
     */
    HashMap getCallerInfo() {
        final HashMap callerInfo = new HashMap();
        if (isRemoteSubProcess()) {
            callerInfo.put("CALLERPROTOCOL", "jndi://");
            callerInfo.put("CALLERSERVER", BLControl.getCallerInfo());
            callerInfo.put("CALLERLOCATION", ServiceLocator.self().getAppServerID());
        } else {
            callerInfo.put("CALLERPROTOCOL", "local");
        }
        callerInfo.put("CALLERROOTTEMPLATEID", pCtx.getRootTemplateID());
        callerInfo.put("CALLERROOTINSTANCEID", pCtx.getRootInstanceID());
        callerInfo.put("CALLERPROCESSINSTANCEID", pCtx.getProcessInstanceID());
        callerInfo.put("CALLERPROCESSINSTANCENAME", pCtx.getProcessInstanceName());
        callerInfo.put("CALLERWORKSTEPID", wsid);
        final WFWorkstep parentWS = pCtx.getProcess().getWorkstep(wsid);
        callerInfo.put("CALLERWORKSTEPNAME", parentWS.getName());

        final long wsDuration = WFWorkstepInstance.single().getDuration(pCtx, wsid);
        if (wsDuration > 0) {
            callerInfo.put("CALLERWORKSTEPDURATION", wsDuration);
        }

        final int loopCounter = pCtx.getWorkstepInstanceEB(wsid).getLoopCounter();
        callerInfo.put("LOOPCOUNTER", loopCounter);
        callerInfo.put("CALLERMAPPING", outputSlots.getMappingInfo());
        callerInfo.put("OUTPUTDATASLOTS", outputSlots);

        if (pCtx.isDebug()) {
            callerInfo.put("DEBUG_PROCESS_INSTANCE", Boolean.TRUE);
        }

        return callerInfo;
    }

    /**
     * Instances from all metadata entries are appended in metadata order into one flat list. The
     * real performer is computed once and shared by every instance. The workstep at wsid is cast
     * to WFNestedWS, so it must be a nested workstep.
     */
    static ArrayList getSubProcessInstances(final WFProcessContext pCtx, final long wsid) {
        final ArrayList subProcessInstances = new ArrayList();
        final WFNestedWS ws = (WFNestedWS) pCtx.getWorkstep(wsid);
        final ArrayList subProcessMetaDatas = ws.getSubProcessMetaDatas();
        final String performer = WFWorkstepInstance.single().getRealPerformer(pCtx, wsid);
        for (int ix = 0; ix < subProcessMetaDatas.size(); ix++) {
            final SubProcessMetaData subProcessMetaData = (SubProcessMetaData) subProcessMetaDatas.get(ix);

            final ArrayList instances = createSubProcessInstances(pCtx, wsid, performer, subProcessMetaData);
            subProcessInstances.addAll(instances);
        }

        return subProcessInstances;
    }

    /**
     * The count must be known before the names, because literal or string-slot names are repeated
     * count times. The alias and input lists are then matched to the names by position.
     */
    private static ArrayList createSubProcessInstances(final WFProcessContext pCtx, final long wsid, final String performer,
            final SubProcessMetaData subProcessMetaData) {
        final long count = getRealCount(pCtx, subProcessMetaData);
        if (BLControl.util.DEBUG_SUBPROCESS) {
            BLControl.logger.debugKey("BizLogic_ERR_3238", "SubProcessInstanceData.createSubProcessInstances()", new Object[] {
                    pCtx.getProcessTemplateName(), pCtx.getProcessTemplateID(), pCtx.getWorkstep(wsid).getName(), "subProcess count",
                    count });
        }
        final ArrayList subProcessList = getRealSubProcessNames(pCtx, wsid, subProcessMetaData, count);

        if (BLControl.util.DEBUG_SUBPROCESS) {
            BLControl.logger.debugKey("BizLogic_ERR_3238", "SubProcessInstanceData.createSubProcessInstances()", new Object[] {
                    pCtx.getProcessTemplateName(), pCtx.getProcessTemplateID(), pCtx.getWorkstep(wsid).getName(), "subProcess Names",
                    subProcessList });
        }

        final ArrayList subProcessAliasList = getRealSubProcessAliases(pCtx, wsid, subProcessMetaData);
        if (BLControl.util.DEBUG_SUBPROCESS) {
            BLControl.logger.debugKey("BizLogic_ERR_3238", "SubProcessInstanceData.createSubProcessInstances()", new Object[] {
                    pCtx.getProcessTemplateName(), pCtx.getProcessTemplateID(), pCtx.getWorkstep(wsid).getName(), "subProcess Alias",
                    subProcessAliasList });
        }

        final DataSlotMappingList inputSlots = getInputDataSlots(pCtx, wsid, subProcessMetaData);
        if (BLControl.util.DEBUG_SUBPROCESS) {
            printDebug(pCtx, wsid, performer, subProcessMetaData, count, subProcessList, inputSlots);
        }

        final ArrayList subProcessInstances = new ArrayList();
        String actualSubProcessName, actualSubProcessAlias;

        HashMap inputDataSlotValues = null;

        for (int ix = 0; ix < subProcessList.size(); ix++) {
            actualSubProcessName = (String) subProcessList.get(ix);
            actualSubProcessAlias = null;

            // Aliases are matched to names by index; if there are fewer aliases than names, the
            // later names get no alias here and fall back below. For example, names [A, A, A] with
            // aliases [x] yield aliases x, A, A.
            if (subProcessAliasList.size() > ix) {
                actualSubProcessAlias = (String) subProcessAliasList.get(ix);
            }

            if ((actualSubProcessAlias == null) || actualSubProcessAlias.trim().isEmpty()
                    || "<NULL>".equals(actualSubProcessAlias)) {
                if (BLControl.util.DEBUG_SUBPROCESS) {
                    BLControl.logger.debug("SubProcess Alias provided <" + actualSubProcessAlias
                            + "> is invalid. So subProcess name <" + actualSubProcessName + "> is used instead.");
                }
                actualSubProcessAlias = actualSubProcessName;
            }
            // Values are taken for index ix so that indexed input mappings can differ per
            // instance.
            inputDataSlotValues = inputSlots.getValuesByMappedName(ix, actualSubProcessName);

            // Each instance gets its own clone of the output mappings, so they are not shared
            // through the metadata.
            final DataSlotMappingList outputSlots = (DataSlotMappingList) subProcessMetaData.getOutputSlots().clone();
            //if output document datslot exists copy from caller process
            final Map<String, String> outputDocumentDSNames = outputSlots.getDocumentDSNames();
            if (outputDocumentDSNames != null && !outputDocumentDSNames.isEmpty()) {
                inputDataSlotValues = mergeDocumentDSValues(pCtx, inputDataSlotValues, outputDocumentDSNames);
            }
            final SubProcessInstanceData instance = new SubProcessInstanceData(pCtx, wsid, actualSubProcessName, performer);
            instance.setSubProcessAlias(actualSubProcessAlias);
            instance.setInputSlotValues(inputDataSlotValues);
            instance.setOutputSlots(outputSlots);

            subProcessInstances.add(instance);
        }

        return subProcessInstances;
    }

    /**
     * Document dataslots named by the keys of outputDocumentDSNames that have no key in the inputs
     * are read from the caller process in one batch. Each value is stored under the name it maps
     * to. The given map is changed in place and returned. If every key is already present, the map
     * is returned without reading any slot.
     */
    private static HashMap mergeDocumentDSValues(WFProcessContext pCtx, HashMap inputDataSlotValues, Map<String, String> outputDocumentDSNames) {
        if (outputDocumentDSNames == null || outputDocumentDSNames.isEmpty()) {
            return inputDataSlotValues;
        }

        final Set<String> docDSNames = outputDocumentDSNames.keySet();
        boolean documentDSOnlyInOutput = false;
        final List<String> onlyOutputDSList = new ArrayList<String>();
        for (String dsName : docDSNames) {
            // inputDataSlotValues must not be null here. Every document dataslot name missing
            // from the inputs is collected.
            if (!inputDataSlotValues.containsKey(dsName)) {
                documentDSOnlyInOutput = true;
                onlyOutputDSList.add(dsName);
            }
        }

        if (!documentDSOnlyInOutput) {
            return inputDataSlotValues;
        }

        // Only the missing names are fetched, so values that are already present are not read a
        // second time.
        final HashMap outputDocumentDSValues = pCtx.getSlotValue(onlyOutputDSList.toArray(new String[onlyOutputDSList.size()]));
        final Iterator<String> itr = outputDocumentDSValues.keySet().iterator();
        while (itr.hasNext()) {
            String dsName = itr.next();
            inputDataSlotValues.put(outputDocumentDSNames.get(dsName), outputDocumentDSValues.get(dsName));
        }

        return inputDataSlotValues;
    }

    //if count is ds return the value of it
    private static long getRealCount(final WFProcessContext pCtx, final SubProcessMetaData subProcessMetaData) {
        long count = 1;
        if (!subProcessMetaData.hasCount()) {
            return count;
        }

        final Object subProcessCount = subProcessMetaData.getCount();
        if (subProcessMetaData.isCountMappedDS()) {
            final Object slotValue = pCtx.getSlotValue(subProcessCount.toString());
            count = (Long) slotValue;
        } else {
            count = (Long) subProcessCount;
        }
        return count;
    }

    /**
     * For a literal name, or a string dataslot, the name is added once and then count - 1 more
     * times, giving count copies; a count of 0 or below still gives one copy. For example, count 3
     * with name P gives [P, P, P]. A list dataslot supplies the names directly and ignores count.
     * A slot that is neither string nor list leaves the list empty, so this entry starts no
     * instances.
     */
    private static ArrayList getRealSubProcessNames(final WFProcessContext pCtx, final long wsid,
            final SubProcessMetaData subProcessMetaData, final long count) {
        final String subProcessName = subProcessMetaData.getSubProcessName();

        final ArrayList subProcessList = new ArrayList();
        if (!BLUtil.isParameter(subProcessName)) {
            subProcessList.add(subProcessName);
            for (long ix = count - 1; ix > 0; ix--) {
                subProcessList.add(subProcessName);
            }
        } else {
            final String dsName = BLUtil.getParameter(subProcessName);
            final Object dsVal = pCtx.getSlotValue(dsName);

            //this is caller/parent workstep object, which has dataslot
            final WFNestedWS ws = (WFNestedWS) pCtx.getWorkstep(wsid);
            final WFDataslot ds = ws.getDataslot(dsName);
            if (ds.isString()) {
                final String dsValue = (String) dsVal;
                // An empty, blank or "<NULL>" name from the dataslot cannot start a sub-process,
                // so the whole creation stops with BizLogic_ERR_3743.
                if (dsValue == null || dsValue.trim().length() == 0 || "<NULL>".equals(dsValue)) {
                    throw new BizLogicException("BizLogic_ERR_3743", "SubProcessInstanceData.getRealSubProcessNames()", new Object[] {
                            ws.getParentProcess().getID(), dsValue, ws.getName() });
                }
                subProcessList.add(dsValue);

                for (long ix = count - 1; ix > 0; ix--) {
                    subProcessList.add(dsVal);
                }
            } else if (ds.isList()) {
                final List dsValue = (List) dsVal;
                if ((dsValue == null) || dsValue.isEmpty()) {
                    throw new BizLogicException("BizLogic_ERR_3743", "SubProcessInstanceData.getRealSubProcessNames()",
                            new Object[] { ws.getParentProcess().getName(), dsValue, ws.getName() });
                }

                subProcessList.addAll((List) dsVal);
            }
        }

        // A single name is not checked here.
        if (subProcessList.size() > 1) {
            // every distinct sub process name must belong to an active process template
            validateSubProcessNames(pCtx, wsid, subProcessList);
        }

        return subProcessList;
    }

    /**
     * Names are de-duplicated with their order kept, so each template is checked once. All
     * failures are collected before one BizLogic_ERR_3864 is thrown, so the message lists every
     * bad name at once.
     */
    private static void validateSubProcessNames(final WFProcessContext pCtx, final long wsid, final ArrayList subProcessNames) {
        final ArrayList<String> distinctSPNames = new ArrayList<String>();
        for (Object obj : subProcessNames) {
            if (!distinctSPNames.contains(obj)) {
                distinctSPNames.add((String) obj);
            }
        }

        final ArrayList<String> namesWithError = new ArrayList<String>();
        for (String processName : distinctSPNames) {
            // A name with an active template is accepted. A name whose template exists but is not
            // activated is reported with its state name. A name with no template at all is
            // reported as invalid. A template that exists and is activated but has no active
            // template lookup result is not reported.
            if (ProcessControl.getActiveProcessTemplate(processName) != null) {
                continue;
            }
            if (ProcessControl.isProcessExists(processName)) {
                final WFProcess pt = ProcessControl.getProcessTemplate(processName);
                if (!pt.isActivated()) {
                    namesWithError.add(pt.getName() + "(non active process template; current state = "
                            + BLConstants.single().wfStates[pt.getStatus()] + ")");
                }
            } else {
                namesWithError.add(processName + "(invalid name)");
            }
        }

        if (!namesWithError.isEmpty()) {
            final WFNestedWS ws = (WFNestedWS) pCtx.getWorkstep(wsid);
            throw new BizLogicException("BizLogic_ERR_3864", "SubProcessInstanceData.validateSubProcessNames()", new Object[] {
                    ws.getParentProcess().getID(), ws.getName(), namesWithError });
        }
    }

    /**
     * A literal alias gives a one-element list. A parameter alias reads its dataslot: a null value
     * gives an empty list, a string gives one alias and a list gives all its elements. Missing or
     * blank entries are replaced by the sub-process name in createSubProcessInstances.
     */
    private static ArrayList getRealSubProcessAliases(final WFProcessContext pCtx, final long wsid,
            final SubProcessMetaData subProcessMetaData) {
        final String subProcessAlias = subProcessMetaData.getSubProcessAlias();

        final ArrayList subProcessList = new ArrayList();
        if (!BLUtil.isParameter(subProcessAlias)) {
            subProcessList.add(subProcessAlias);
        } else {
            final String dsName = BLUtil.getParameter(subProcessAlias);
            final Object dsVal = pCtx.getSlotValue(dsName);

            if (dsVal != null) {
                //this is caller/parent workstep object, which has dataslot
                final WFNestedWS ws = (WFNestedWS) pCtx.getWorkstep(wsid);
                final WFDataslot ds = ws.getDataslot(dsName);
                if (ds.isString()) {
                    subProcessList.add(dsVal);
                } else if (ds.isList()) {
                    subProcessList.addAll((List) dsVal);
                }
            }
        }

        return subProcessList;
    }

    /**
     * Works on a clone of the metadata's input mapping list. The values of all mapped caller slots
     * are read in one call and passed through copyXML for this workstep before they are populated
     * into the clone.
     */
    private static DataSlotMappingList getInputDataSlots(final WFProcessContext pCtx, final long wsid,
            final SubProcessMetaData subProcessMetaData) {
        final DataSlotMappingList inputSlots = (DataSlotMappingList) subProcessMetaData.getInputSlots().clone();
        final String[] inputSlotNames = inputSlots.getDataSlotNames();
        HashMap inputSlotsValues = pCtx.getSlotValue(inputSlotNames);
        inputSlotsValues = WFProcessInstance.copyXML(pCtx, wsid, inputSlotsValues);
        inputSlots.populateValues(inputSlotsValues);
        return inputSlots;
    }

    /**
     * Builds a single multi-line block so the whole instance setup appears as one log entry. It
     * covers the instance, workstep, performer, count, final names, the output mappings (ds name :
     * mapped name), the indexed input mappings (mapped name : ds name) and the values by mapped
     * name.
     */
    private static void printDebug(final WFProcessContext pCtx, final long wsid, final String performer,
            final SubProcessMetaData subProcessMetaData, final long count, final ArrayList subProcessList,
            final DataSlotMappingList inputSlots) {
        final WFNestedWS ws = (WFNestedWS) pCtx.getWorkstep(wsid);

        final StringBuilder debugMessage = new StringBuilder();
        debugMessage.append("\n============= SubProcess Instance Info =============");

        debugMessage.append("\npi name = " + pCtx.getProcessInstanceName());
        debugMessage.append("\nws name = " + ws.getName());
        debugMessage.append("\nperformer = " + performer);
        debugMessage.append("\nsub process count = " + count);
        debugMessage.append("\nfinal sub process list = " + subProcessList);

        // -- print output slots mapping
        debugMessage.append("\noutput slots mapping (ds name : mapped name)");
        // The mapping is read from the metadata itself, not from a per-instance clone, so it shows
        // the configured mapping.
        final HashMap outputSlotsMapping = subProcessMetaData.getOutputSlots().getMappingInfo();
        String dsName;

        for (Iterator myiter = outputSlotsMapping.keySet().iterator(); myiter.hasNext();) {
            dsName = (String) myiter.next();
            debugMessage.append("\n\t" + dsName + " : " + outputSlotsMapping.get(dsName));
        }

        //print indexed input slots mapping
        debugMessage.append("\nindexed input slots  (mapped name : ds name)");
        final ArrayList indexedInputSlots = inputSlots.getIndexedDataSlotMappings();
        DataSlotMapping mapping;
        String mapName;

        for (int ix = 0; ix < indexedInputSlots.size(); ix++) {
            mapping = (DataSlotMapping) indexedInputSlots.get(ix);
            dsName = mapping.getDataSlotName();
            mapName = mapping.getMappedName();
            debugMessage.append("\n\t" + mapName + " : " + dsName);
        }

        //print mapped input slot values
        debugMessage.append("\n mapped input slot values (mapped name : ds value)");
        // These are the values without an index, unlike the per-index values used when instances
        // are built.
        final HashMap mappedInputSlotsValues = inputSlots.getValuesByMappedName();

        for (Iterator myiter = mappedInputSlotsValues.keySet().iterator(); myiter.hasNext();) {
            mapName = (String) myiter.next();
            debugMessage.append("\n\t" + mapName + " : " + mappedInputSlotsValues.get(mapName));
        }

        debugMessage.append("\n----------------------------------------\n");
        BLControl.logger.debug(debugMessage.toString());
    }
}
