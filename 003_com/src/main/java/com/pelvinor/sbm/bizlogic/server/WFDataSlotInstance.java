/*
 * Validates, converts and stores data slot values of workflow process instances and global
 * template slots, and reads them back. The main path is updateSlotValue with a process context. It
 * removes the workstep id, takes locks, checks monitor and state rules, expands collection element
 * and business-object path updates, then validates each value. Values are sorted into global,
 * instance, public and external business-object maps held in one UpdateSlotAttributes, stored
 * through DataSlotDAO, announced by events, and followed by rechecks of waiting preconditions.
 * Maps passed in by callers are changed in place along that path. Global updates, document
 * defaults and monitor slot lookups are separate entry points that reuse the slot checks of
 * WFDataslot.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.enums.BLLockContext;
import com.pelvinor.sbm.bizlogic.server.dao.DataSlotDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WaitWorkStepDAO;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDocService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.DAOContext;
import com.pelvinor.sbm.bizlogic.util.DataslotUtil;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.svo.Document;
import com.pelvinor.sbm.dms.util.DSUtil;
import com.pelvinor.sbm.objectgraph.service.OGSFactory;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SBMUtil;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Holds no state apart from the shared instance; every method takes its context (process context,
 * session, slot or template id) as arguments, so one instance can serve any process.
 */
public class WFDataSlotInstance {

    /**
     * Shared instance returned by self(), created on the first call; the public constructor still
     * allows separate instances, which behave the same because no per-instance state exists.
     */
    private static WFDataSlotInstance self = null;

    public WFDataSlotInstance() {
        init();
    }

    private static void init() {
    }

    public static WFDataSlotInstance self() {
        if (self == null) {
            self = new WFDataSlotInstance();
        }
        return self;
    }

    /**
     * Cuts a string value to the slot's declared size when BLUtil truncation is switched on, and
     * logs a warning with the slot name, instance name, size and the shortened value. Example:
     * size 5 and an eight-character string give whatever BLUtil.trim returns for length 5, plus
     * one warning. Non-string slots, null data and disabled truncation return data unchanged.
     */
    public Object truncateValue(String piname, WFDataslot ds, Object data) {
        if (BLUtil.self().isTruncateDSValue() && data != null) {
            if (ds.isString()) {
                int size = ds.getSize();
                if (BLUtil.self().isTruncateDSValue()
                        && ((String) data).length() > size) {
                    data = BLUtil.trim(null,
                            null,
                            (String) data,
                            size,
                            false);
                    BLControl.logger.warnKey("BizLogic_ERR_1137",
                            new Object[]{
                                    "String",
                                    ds.getName(),
                                    piname,
                                    Integer.valueOf(size),
                                    data
                            });
                }
            }
            return data;
        } else {
            return data;
        }
    }

    /**
     * Runs the per-type checks on one incoming value before it is stored: truncation, the slot's
     * own validation, the choice list, then XML, STRING append, DOCUMENT conversion and URL
     * checks. Callers must store the returned value, not the argument; null from the slot's
     * validation ends processing early with null.
     */
    private Object getValidatedValueForUpdate(WFProcessContext pCtx,
                                              WFDataslot ds,
                                              Object v) {
        String type = ds.getType();
        String piname = pCtx.getProcessInstanceName();
        String dsName = ds.getName();
        // curValue keeps the raw argument because the XML branch needs the string exactly as the
        // caller supplied it, before truncation and validation.
        Object curValue = v;
        v = truncateValue(piname, ds, v);
        v = ds.getValidatedValueForUpdate(v);

        if (v == null) {
            return null;
        }

        // Choice checking runs after truncation and slot validation, so it sees the value in the
        // form that will be stored.
        checkChoice(pCtx, ds, v);

        // XML updates load the stored XML object so that a plain string can become new content of
        // that object, and so XMLDocRepository.validate receives both the stored and the new
        // value.
        if (type.equals("XML")) {
            HashMap hm = WFProcessInstance.self().getSlotValue(pCtx,
                    new String[]{dsName},
                    false);
            XML orgValue = null;
            if (hm != null) {
                orgValue = (XML) hm.get(dsName);
            }
            // A null raw value becomes an empty string here, so when a stored XML object exists
            // its content is set to "" rather than left alone.
            if (curValue == null) {
                curValue = "";
            }
            if (orgValue != null && curValue instanceof String) {
                // setContent is called on the loaded object itself, so orgValue and v refer to the
                // same XML instance when validate is called below.
                XML newXml = orgValue;
                newXml.setContent((String) curValue);
                v = newXml;
            }
            v = XMLDocRepository.validate(pCtx.getProcessTemplateName(),
                    dsName,
                    ds.getXMLCollectionID(),
                    orgValue,
                    (XML) v);
        }

        // For STRING slots with an append rule, the resolved suffix is attached and the method
        // returns at once; values starting with @ are left as they are. Example: value "Order"
        // with rule "@PERFORMER" and session user U becomes "Order" followed by U, while the
        // literal "<NULL>" is replaced by the suffix alone.
        if (type.equals("STRING")) {
            String s = (String) v;
            if (!s.startsWith("@")) {
                Object appendWith = ds.getAppendWith();
                if (appendWith != null) {
                    Object aw = getAppendWith(pCtx, appendWith);
                    if (v == null || "<NULL>".equalsIgnoreCase(v.toString())) {
                        v = aw.toString();
                    } else {
                        v = (String) v + aw.toString();
                    }
                    return v;
                }
            }
        }

        // DOCUMENT slots accept several input forms, each folded into the instance's existing
        // DocumentDS, which then becomes the value to store; any other type raises
        // BizLogic_ERR_3733 with the value, instance id and template name.
        if (type.equals("DOCUMENT")) {
            File docFile;
            // The "<NULL>" marker keeps the current DocumentDS, so storing it leaves the slot's
            // documents as they are.
            if (v == null || "<NULL>".equalsIgnoreCase(v.toString())) {
                v = pCtx.getSlotValue(ds.getName());
            } else if (v instanceof DocumentDS) {
                DocumentDS docds = (DocumentDS) v;
                // A DocumentDS is accepted only if its dataslot name equals this slot's name; one
                // belonging to another slot is rejected with both names.
                if (!dsName.equals(docds.getDataslotName())) {
                    throw new BizLogicException("BizLogic_ERR_3869",
                            "WFDataSlotInstance.getValidatedValueForUpdate",
                            new Object[]{
                                    dsName,
                                    docds.getDataslotName()
                            });
                }
            } else if (v instanceof File) {
                docFile = (File) v;
                // The file must exist before anything is read; its name becomes the document name
                // and its bytes the content passed to createOrReplace as the session user.
                if (!docFile.exists()) {
                    throw new BizLogicException("BizLogic_ERR_1631",
                            "WFDataSlotInstance.getValidatedValueForUpdate",
                            new Object[]{docFile.getAbsolutePath()});
                }
                DocumentDS docDS = (DocumentDS) pCtx.getSlotValue(ds.getName());
                docDS.createOrReplace(pCtx.getSession().getUser(),
                        docFile.getName(),
                        FileUtil.getContent(docFile),
                        null);
                v = docDS;
            } else if (v instanceof File[]) {
                File[] docFiles = (File[]) v;
                DocumentDS docDS = (DocumentDS) pCtx.getSlotValue(ds.getName());
                // Files are checked and written one at a time, so when a later file is missing the
                // earlier ones have already been passed to createOrReplace before the exception is
                // thrown.
                for (File docFile2 : docFiles) {
                    docFile = docFile2;
                    if (!docFile.exists()) {
                        throw new BizLogicException("BizLogic_ERR_1631",
                                "WFDataSlotInstance.getValidatedValueForUpdate",
                                new Object[]{docFile.getAbsolutePath()});
                    }
                    docDS.createOrReplace(pCtx.getSession().getUser(),
                            docFile.getName(),
                            FileUtil.getContent(docFile),
                            null);
                }
                v = docDS;
            } else if (v instanceof Map) {
                // A map is handed to createOrReplace as a whole, as the contents for the slot's
                // DocumentDS.
                Map<String, Object> contents = (Map<String, Object>) v;
                DocumentDS docDS = (DocumentDS) pCtx.getSlotValue(ds.getName());
                docDS.createOrReplace(pCtx.getSession().getUser(), contents, null);
                v = docDS;
            } else if (v instanceof Document) {
                Document doc = (Document) v;
                DocumentDS docDS = (DocumentDS) pCtx.getSlotValue(ds.getName());
                // The metadata is copied into a new HashMap before system attributes are stripped,
                // so the source Document's own map is not changed; creator, name and content come
                // from the source document, with content read through the target's DSContext.
                Map<String, Object> attributes = new HashMap(doc.getMetadata());
                DSUtil.removeSystemDocAttrs(attributes);
                docDS.createOrReplace(doc.getCreator(),
                        doc.getName(),
                        doc.getContent(docDS.getDSContext()),
                        attributes);
                v = docDS;
            } else if (WFDataslot.isDocumentList(v)) {
                // Each Document in the list gets the same treatment as a single Document, in list
                // order.
                List<Document> docObjs = (List<Document>) v;
                DocumentDS docDS = (DocumentDS) pCtx.getSlotValue(ds.getName());
                for (Document doc : docObjs) {
                    Map<String, Object> attributes = new HashMap(doc.getMetadata());
                    DSUtil.removeSystemDocAttrs(attributes);
                    docDS.createOrReplace(doc.getCreator(),
                            doc.getName(),
                            doc.getContent(docDS.getDSContext()),
                            attributes);
                }
                v = docDS;
            } else {
                throw new BizLogicException("BizLogic_ERR_3733",
                        "WFDataSlotInstance.getValidatedValueForUpdate",
                        new Object[]{
                                v,
                                Long.valueOf(pCtx.getProcessInstanceID()),
                                pCtx.getProcessTemplateName()
                        });
            }
        }

        if (type.equals("URL")) {
            // URL values must be Strings here; they are passed to BLUtil.validateURLValue and then
            // returned as they are.
            BLUtil.validateURLValue(ds.getName(),
                    (String) v,
                    pCtx.getProcessInstanceName());
        }

        return v;
    }

    /**
     * Resolves an append rule to its suffix. For a string starting with @, the name cut out by
     * BLControl.util.cutoutSlotName is matched, ignoring case, against CREATOR, PROCESSNAME,
     * STARTTIME and PERFORMER, taking the value from the instance bean or the session. Anything
     * unmatched, and any string without @, is returned unchanged; the argument must be a String or
     * the cast fails.
     */
    public Object getAppendWith(WFProcessContext pCtx, Object appendWith) {
        if (appendWith != null) {
            String s = (String) appendWith;
            if (s.startsWith("@")) {
                String appendWithStr = (String) appendWith;
                String tmp = BLControl.util.cutoutSlotName((String) appendWith);
                ProcessInstanceEBLocal pieb = pCtx.getProcessInstanceEB();
                if ("CREATOR".equalsIgnoreCase(tmp)) {
                    return pieb.getCreator();
                }
                if ("PROCESSNAME".equalsIgnoreCase(tmp)) {
                    return pieb.getName();
                }
                if ("STARTTIME".equalsIgnoreCase(tmp)) {
                    return pieb.getTimeStarted();
                }
                if ("PERFORMER".equalsIgnoreCase(tmp)) {
                    return pCtx.getSession().getUser();
                }
                // These two checks compare the whole original string including its @ prefix, not
                // the cut-out name. The instance id comes back boxed as a number, which is why
                // callers convert the result with toString.
                if ("@PROCESS_INSTANCE_ID".equalsIgnoreCase(appendWithStr)) {
                    return pCtx.getProcessInstanceID();
                }
                if ("@PROCESS_TEMPLATE_NAME".equalsIgnoreCase(appendWithStr)) {
                    return pCtx.getProcessTemplateName();
                }
            }
        }
        return appendWith;
    }

    /**
     * Adds one document to the DocumentDS from a URL, named by BLUtil.getDocumentName and created
     * as the session user. Any failure is rethrown as BizLogicException BizLogic_ERR_1635 with the
     * instance and slot names and the cause attached.
     */
    private void storeDoc(WFProcessContext pCtx, DocumentDS docDS, URL srcUrl) {
        String piName = pCtx.getProcessInstanceName();
        try {
            docDS.create(pCtx.getSession().getUser(),
                    BLUtil.getDocumentName(srcUrl),
                    srcUrl,
                    null);
        } catch (Exception e) {
            throw new BizLogicException("BizLogic_ERR_1635",
                    "WFDataSlotInstance.storeDoc",
                    new Object[]{
                            piName,
                            docDS.getDataslotName()
                    },
                    e);
        }
    }

    /**
     * Removes all documents of each named document slot through BLDocService. Each key must map to
     * a non-null value and name a document slot of the process; the first key breaking either rule
     * throws, after slots handled earlier in the iteration have already been removed. With
     * document debugging on, each slot is bracketed by ENTERED and FINISHED log lines.
     */
    public void removeDocumentDS(WFProcessContext pCtx, HashMap dsMap) {
        for (Object o : dsMap.keySet()) {
            String dataslotName = (String) o;
            if (BLControl.util.DEBUG_DOCUMENT) {
                BLControl.logger.debugKey("BizLogic_ERR_1127",
                        new Object[]{
                                pCtx.getProcessInstanceName(),
                                dataslotName,
                                "all documents",
                                "ENTERED"
                        });
            }
            Object value = dsMap.get(dataslotName);
            if (value == null) {
                throw new BizLogicException("BizLogic_ERR_1639",
                        "WFDataSlotInstance.removeDocumentDS",
                        new Object[]{dataslotName});
            }
            WFDataslot ds = pCtx.getProcess().getDataslot(dataslotName);
            if (!ds.isDocument()) {
                throw new BizLogicException("BizLogic_ERR_1632",
                        "WFDataSlotInstance.removeDocumentDS",
                        new Object[]{dataslotName});
            }
            BLDocService.removeDocumentDS((DocumentDS) value);
            if (BLControl.util.DEBUG_DOCUMENT) {
                BLControl.logger.debugKey("BizLogic_ERR_1127",
                        new Object[]{
                                pCtx.getProcessInstanceName(),
                                dataslotName,
                                "all documents",
                                "FINISHED"
                        });
            }
        }
    }

    /**
     * Returns the documents of one document slot from the DocumentDS held in the context; a slot
     * of any other type throws BizLogic_ERR_1632.
     */
    public List getDocumentList(WFProcessContext pCtx, String dsname) {
        if (BLControl.util.DEBUG_DOCUMENT) {
            BLControl.logger.debugKey("BizLogic_ERR_1627",
                    new Object[]{
                            pCtx.getProcessInstanceName(),
                            dsname,
                            "all documents",
                            "ENTERED"
                    });
        }
        WFDataslot ds = pCtx.getDataslot(dsname);
        if (!ds.isDocument()) {
            throw new BizLogicException("BizLogic_ERR_1632",
                    "WFDataSlotInstance.getDocumentList",
                    new Object[]{dsname});
        }
        DocumentDS docDS = (DocumentDS) pCtx.getSlotValue(dsname);
        return docDS.getDocuments();
    }

    /**
     * Builds the map sent with a slot event. When auditing is not required for this event type,
     * the map gets AUDIT_DISABLED on top of what SBMUtil.getNewEventContext supplied and no slot
     * data. Otherwise it holds root, template and instance ids and names, slot name, type and
     * scope, the application name, and optional debug, session user and copy-source entries.
     */
    protected Map<String, Object> getEventContext(WFProcessContext pCtx, WFDataslot ds, Object value, int eventType) {
        Map<String, Object> eventContext = SBMUtil.getNewEventContext();
        if (!WFProcessInstance.checkAuditRequired(pCtx, eventType)) {
            eventContext.put("AUDIT_DISABLED", Boolean.valueOf(true));
            return eventContext;
        }
        WFProcess pt = pCtx.getProcess();
        eventContext.put("RPID", Long.valueOf(pCtx.getRootInstanceID()));
        eventContext.put("RPTID", Long.valueOf(pCtx.getRootTemplateID()));
        eventContext.put("PROCESSTEMPLATENAME", pt.getName());
        eventContext.put("PROCESSTEMPLATEID", Long.valueOf(pt.getID()));
        eventContext.put("PROCESSINSTANCENAME", pCtx.getProcessInstanceName());
        eventContext.put("PROCESSINSTANCEID", Long.valueOf(pCtx.getProcessInstanceID()));
        eventContext.put("DATASLOTNAME", ds.getName());
        eventContext.put("DATASLOTTYPE", ds.getType());
        eventContext.put("IS_GLOBAL", Boolean.valueOf(ds.isGlobal()));
        // The value is added only for public slots. Blob slots get the text "<VALUE NOT ADDED>"
        // when blob exclusion is on, a null value is stored as a null entry, and anything else as
        // its toString form.
        boolean addDSValue = true;
        if (BLControl.util.excludeBlobDSInEvents() && ds.isBlob()) {
            addDSValue = false;
        }
        if (ds.isPublic()) {
            if (!addDSValue) {
                eventContext.put("DATASLOTVALUE", "<VALUE NOT ADDED>");
            } else if (value == null) {
                eventContext.put("DATASLOTVALUE", null);
            } else {
                eventContext.put("DATASLOTVALUE", value.toString());
            }
        }
        if (BLControl.util.isPrintEvent()) {
            eventContext.put("NAME", ds.getName());
        }
        eventContext.put("APP_NAME", pt.getAppName());
        if (pCtx.isDebug()) {
            eventContext.put("PI_DEBUG", Boolean.TRUE);
        }
        if (pCtx.getSession() != null) {
            eventContext.put("SESSION_USER",
                    pCtx.getSession().getUser());
        }
        if (pCtx.getCopyDSContext() != null) {
            eventContext.put("SOURCE_DS_NAME",
                    pCtx.getCopyDSContext());
        }
        return eventContext;
    }

    public void updateSlotValue(WFProcessContext pCtx, Map dsList) {
        // An empty or null map still takes the root-or-instance data slot lock before returning.
        if (dsList == null || dsList.isEmpty()) {
            pCtx.lockRootOrInstanceDS(BLLockContext.PIDS,
                    "WFDataSlotInstance.updateSlotValue");
            return;
        }

        UpdateSlotAttributes attributes;
        Map<String, Object> extBODSMap;
        long piid, wsid;

        wsid = getSysDsWorkstepId(dsList);
        dsList = validateAndUpdateList(pCtx, dsList);

        // One attributes object carries the sorted maps through getExternalDs, updateDsMaps, the
        // event step and the precondition step; its dsName, value and ds fields are overwritten
        // for each slot.
        attributes = new UpdateSlotAttributes();
        dsList = prepareDataslotForUpdate(pCtx, dsList);

        extBODSMap = getExternalDs(pCtx, dsList, wsid, attributes);

        piid = updateDsMaps(pCtx, attributes, extBODSMap);

        sendUpdatePublicEvents(pCtx, attributes);

        revalidatePreconditionForInstanceDs(pCtx, attributes, piid);
    }

    /**
     * Rechecks preconditions of worksteps waiting on instance slots, and only when instance values
     * were stored. The instance map passed on by then also holds primary key values returned by
     * external business objects.
     */
    private void revalidatePreconditionForInstanceDs(WFProcessContext pCtx, UpdateSlotAttributes attributes, long piid) {
        if (!attributes.instanceDSMap.isEmpty()) {
            Vector<Long> preconditionWaitWSIDs = WaitWorkStepDAO.getWsIdListForInstanceDS(piid);
            if ((null != preconditionWaitWSIDs) && (!preconditionWaitWSIDs.isEmpty())) {
                WFPreCondition.self().reValidatePreCondition(pCtx, preconditionWaitWSIDs, (HashMap) attributes.instanceDSMap);
            }
        }
    }

    /**
     * Sends update events only when the context allows them and at least one public slot changed.
     * A single public slot fires event type 33 with its own context; two or more fire one bulk
     * event of type 42 built by WFProcessInstance, so updating two public slots produces one
     * event, not two.
     */
    private void sendUpdatePublicEvents(WFProcessContext pCtx, UpdateSlotAttributes attributes) {
        if ((pCtx.sendSUpdateEvent())
                && (attributes.publicDSMap != null)
                && (!attributes.publicDSMap.isEmpty())) {
            if (attributes.publicDSMap.size() == 1) {
                Iterator iter = attributes.publicDSMap.keySet().iterator();
                String dataslotName = (String) iter.next();
                WFDataslot wfds = pCtx.getDataslot(dataslotName);
                Map eventContext = getEventContext(pCtx,
                        wfds,
                        attributes.publicDSMap.get(dataslotName),
                        33);
                BLUtil.fireEvent(eventContext, 33);
            } else {
                WFProcessInstance instance= WFProcessInstance.self();
                Map bulkUpdateEventContext = instance.getBulkUpdateEventContext(pCtx,
                        (HashMap) attributes.publicDSMap,
                        42);
                BLUtil.fireEvent(bulkUpdateEventContext,
                        42);
            }
        }
    }

    /**
     * Stores the sorted maps and returns the instance id. Global values go to template-level
     * storage. External business objects are created or updated next, and the primary key values
     * they return are merged into the instance and public maps, so they are stored and announced
     * with the other instance slots.
     */
    private long updateDsMaps(WFProcessContext pCtx, UpdateSlotAttributes attributes, Map<String, Object> extBODSMap) {
        long ptid = pCtx.getProcessTemplateID();
        long piid = pCtx.getProcessInstanceID();

        if (!attributes.globalDSMap.isEmpty()) {
            // When no instance values are present, the root-or-instance lock is taken here before
            // the template-level store.
            if (attributes.instanceDSMap.isEmpty()) {
                pCtx.lockRootOrInstanceDS(BLLockContext.PIDS,
                        "WFDataSlotInstance.updateSlotValue");
            }
            DataSlotDAO.store(ptid, (HashMap) attributes.globalDSMap);
        }

        if (!extBODSMap.isEmpty()) {
            Map<String, Object> pkDSMap = updateExtBODataslots(pCtx, extBODSMap);
            if (BLControl.util.DEBUG_ENGINE) {
                BLControl.logger.debugKey("BizLogic_ERR_3834",
                        "WFDataslotInstance.updateSlotValue",
                        new Object[]{
                                pkDSMap.toString(),
                                Long.valueOf(pCtx.getProcessInstanceID())
                        });
            }

            attributes.instanceDSMap.putAll(pkDSMap);
            for (Map.Entry<String, Object> pkDS : pkDSMap.entrySet()) {
                String currDSName = pkDS.getKey();
                WFDataslot wfDS = pCtx.getDataslot(currDSName);
                if (wfDS.isPublic()) {
                    attributes.publicDSMap.put(currDSName, pkDS.getValue());
                }
            }
        }

        if (!attributes.instanceDSMap.isEmpty()) {
            DataSlotDAO.store(ptid, piid, (HashMap) attributes.instanceDSMap);
            // After an instance store, the context is marked as holding the instance lock.
            pCtx.setInstanceLockObtained(true);
        }

        if (BLUtil.self().DEBUG_ENGINE) {
            BLControl.logger.debugKey("BizLogic_ERR_8105",
                    "WFDataSlotInstance::updateSlotValue",
                    new Object[]{
                            Long.valueOf(ptid),
                            Long.valueOf(piid),
                            attributes.globalDSMap,
                            attributes.instanceDSMap
                    });
        }
        return piid;
    }

    /**
     * Validates each slot and sorts it. A null value is refused unless the slot allows reset to
     * null. Value-mapped slots, other than those mapped to the creator, also set the mapped
     * priority or due date. External business-object slots are set aside in the returned map.
     * SQL-map object slots with an update query are written through BOManager and skipped when it
     * returns true, falling through to the normal maps when it returns false.
     */
    private Map<String, Object> getExternalDs(WFProcessContext pCtx, Map<String, Object> dsList, long wsid, UpdateSlotAttributes attributes) {
        Map<String, Object> extBODSMap = new HashMap<>();
        for (Object dsKey : dsList.keySet()) {
            attributes.dsName = (String) dsKey;
            attributes.value = dsList.get(attributes.dsName);
            attributes.ds = pCtx.getDataslot(attributes.dsName);
            if ((null == attributes.value) && (!attributes.ds.canResetToNull())) {
                throw new BizLogicException("BizLogic_ERR_8097",
                        "WFDataSlotInstance.updateSlotValue",
                        new Object[]{
                                attributes.dsName,
                                pCtx.getProcessTemplateName()
                        });
            }
            attributes.value = getValidatedValueForUpdate(pCtx,
                    attributes.ds,
                    attributes.value);
            if ((attributes.value != null)
                    && attributes.ds.isValueMapped()
                    && !attributes.ds.isValueMappedToCreator()) {
                setValueMappedSlotValue(pCtx,
                        attributes.dsName,
                        (String) attributes.ds.getValue(),
                        (String) attributes.value);
            }
            if (attributes.ds.isObject()) {
                if (attributes.ds.isExternalBO()) {
                    extBODSMap.put(attributes.dsName, attributes.value);
                    continue;
                } else if ((attributes.ds.isSqlMap()) && attributes.ds.getSqlMap().hasUpdateQuery()) {
                    boolean result = BOManager.self().updateSqlObject(pCtx,
                            wsid,
                            attributes.ds,
                            attributes.value);
                    if (result) {
                        continue;
                    }
                }
            }
            attributes.addToMap();
        }
        return extBODSMap;
    }

    /**
     * Takes locks and applies the checks that must come before validation. The root-instance lock
     * is tried first; if it is not obtained and the list touches a large instance slot, the
     * instance lock is taken. Monitoring processes whose monitor slot is not the instance id get
     * their monitor value checked. An instance in state value 8 refuses updates unless
     * isCompProcess or isProcessRefresh is set. Collection element updates are then expanded.
     */
    private Map<String, Object> validateAndUpdateList(WFProcessContext pCtx, Map<String, Object> dsList) {
        boolean rootLockObtained = pCtx.lockRootInstanceDS(BLLockContext.PIDS,
                "WFDataSlotInstance.updateSlotValue");
        if ((!rootLockObtained) && (DataslotUtil.containsLargeInstanceDS(pCtx.getProcessTemplateID(), dsList))) {
            pCtx.lockInstanceDS(BLLockContext.PIDS,
                    "WFDataSlotInstance.updateSlotValue");
        }
        if (BLUtil.self().DEBUG_ENGINE) {
            BLControl.logger.debugKey("BizLogic_ERR_8104",
                    "WFDataSlotInstance::updateSlotValue",
                    new Object[]{
                            Long.valueOf(pCtx.getProcessTemplateID()),
                            Long.valueOf(pCtx.getProcessInstanceID()),
                            dsList
                    });
        }
        if ((pCtx.getProcess().isMonitoringProcess()) && (!pCtx.getProcess().isMonitorDSMappedToPIID())) {
            validateMonitorDSValue(pCtx, dsList);
        }
        if ((!pCtx.isCompProcess) && (!pCtx.isProcessRefresh()) && (pCtx.getProcessInstanceEB().getState() == 8)) {
            throw new BizLogicException("BizLogic_ERR_800",
                    "WFDataSlotInstance::updateSlotValue",
                    new Object[]{pCtx.getProcessInstanceName()});
        }
        Map<String, Object> dataSlotList = dsList;
        if (pCtx.getProcess().hasCollectionDS()) {
            dataSlotList = collectionElementUpdate(pCtx, dsList);
        }
        return dataSlotList;
    }

    private long getSysDsWorkstepId(Map<String, Object> dsList) {
        long wsid = -1L;
        Long wsidObj = (Long) dsList.remove("@WORKSTEPID");
        if (wsidObj != null) {
            wsid = wsidObj.longValue();
        }
        return wsid;
    }

    /**
     * Sends each external business-object value to BLBusinessObjectService.createOrUpdate and
     * gathers the primary key values it returns, keyed by the slots the config names. A null
     * response adds nothing for that slot. Results from several slots are merged, so a later slot
     * overwrites an earlier one's value for a shared target slot name.
     */
    public Map<String, Object> updateExtBODataslots(WFProcessContext pCtx, Map<String, Object> extBODSMap) {
        Map<String, Object> pkDSMap = new HashMap<>();
        Set<Map.Entry<String, Object>> extBOEntries = extBODSMap.entrySet();
        for (Map.Entry<String, Object> entry : extBOEntries) {
            WFDataslot extBODS = pCtx.getDataslot(entry.getKey());
            ExtBOConfig boCtx = extBODS.getBOPersistenceConfig();
            Object extBOValue = entry.getValue();
            if (BLControl.util.DEBUG_ENGINE) {
                BLControl.logger.debugKey("BizLogic_ERR_8084",
                        "WFDataSlotInstance::updateExtBODataslots",
                        new Object[]{
                                extBODS.getName()
                        });
            }
            Map<String, Object> response = BLBusinessObjectService.self().createOrUpdate(extBODS, extBOValue);

            if (null == response) {
                if (BLControl.util.DEBUG_ENGINE) {
                    BLControl.logger.debugKey("BizLogic_ERR_8094",
                            "WFDataslotInstance.updateExtBODataslots",
                            new Object[]{
                                    Long.valueOf(pCtx.getProcessInstanceID()),
                                    extBODS.getName()
                            });
                }
            } else {
                if (BLControl.util.DEBUG_ENGINE) {
                    BLControl.logger.debugKey("BizLogic_ERR_8095",
                            "WFDataslotInstance.updateExtBODataslots",
                            new Object[]{
                                    Long.valueOf(pCtx.getProcessInstanceID()),
                                    extBODS.getName(),
                                    response.toString()
                            });
                }
                pkDSMap.putAll(assignPKValuesToDataSlots(response,
                        boCtx,
                        pCtx,
                        extBODS));
            }
        }
        return pkDSMap;
    }

    /**
     * Translates a response keyed by business-object attribute into values keyed by slot name,
     * using the config's attribute-to-slot map. Example: map {"id": "orderId"} and response {"id":
     * 42} give {"orderId": 42}; an attribute missing from the response yields a null value for its
     * slot.
     */
    private Map<String,Object> assignPKValuesToDataSlots(Map<String, Object> newPKValues,
                                        ExtBOConfig boCtx,
                                        WFProcessContext pCtx,
                                        WFDataslot extBODS) {
        Map<String, String> pkDSMap = boCtx.getPkAttributeDSMap();
        Map <String, Object> pkDSValues = new HashMap<>();

        for (Map.Entry<String, String> pkDSEntry : pkDSMap.entrySet()) {
            pkDSValues.put(pkDSEntry.getValue(), newPKValues.get(pkDSEntry.getKey()));
        }

        if (BLControl.util.DEBUG_ENGINE) {
            BLControl.logger.debugKey("BizLogic_ERR_3833",
                    "WFDataslotInstance.assignPKValuesToDataSlots",
                    new Object[]{
                            pkDSValues.toString(),
                            extBODS.getName(),
                            Long.valueOf(pCtx.getProcessInstanceID())
                    });
        }
        return pkDSValues;
    }

    public void setValueMappedSlotValue(WFProcessContext pCtx, String dsName, String mappedValue, String value) {
        String wsName = null;
        WFWorkstep ws = null;
        long wsid = 0L;
        if (mappedValue.toUpperCase().startsWith("@" + "PROCESSPRIORITY")) {
            WFProcessInstance.self().setPriority(pCtx, value, true);
        } else if (mappedValue.toUpperCase().startsWith("@" + "WORKSTEPPRIORITY:")) {
            wsName = mappedValue.substring(mappedValue.indexOf(":") + 1);
            ws = pCtx.getProcess().getWorkstep(wsName);
            wsid = ws.getID();
            WFWorkstepInstance.single().setPriority(pCtx, wsid, value);
        } else if (mappedValue.toUpperCase().startsWith("@" + "WORKSTEPDUEDATE:")) {
            wsName = mappedValue.substring(mappedValue.indexOf(":") + 1);
            ws = pCtx.getProcess().getWorkstep(wsName);
            wsid = ws.getID();
            WFWorkstepInstance.single().setDuedate(pCtx, wsid, value, false);
        } else {
            throw new BizLogicException("BizLogic_ERR_577",
                    "WFDataSlotInstance.setValueMappedSlotValue",
                    new String[]{
                            pCtx.getProcessInstanceName(),
                            dsName
                    });
        }
    } //setValueMappedSlotValue()

    /**
     * Turns single-element updates of collection slots into full collection values. The slots
     * needing this are found first and their stored values read in one call. Each matching entry
     * of dsList is then replaced by convertToCollectionValue(stored, element). The caller's map is
     * modified and returned; when no slot needs merging it comes back untouched.
     */
    private Map collectionElementUpdate(WFProcessContext pCtx,
                                        Map dsList) {

        Vector readDS = getSingleElementOperationDSName(pCtx, dsList);

        if (readDS.isEmpty()) {
            return dsList;
        }
	// Iterate the entry set so each value comes from its entry without a second lookup.
        String[] dsNameList = BLUtil.convertVectorToStringArray(readDS);
        HashMap orgValues = pCtx.getSlotValue(dsNameList);

        String dsName = null;
        Object orgValue = null;
        Object elementValue = null;
        Map.Entry entry = null;
        WFDataslot ds = null;

        for (Iterator i = orgValues.entrySet().iterator(); i.hasNext();) {
            entry = (Map.Entry) i.next();
            dsName = (String) entry.getKey();
            orgValue = entry.getValue();
            elementValue = dsList.get(dsName);

            ds = pCtx.getDataslot(dsName);
            dsList.put(dsName, ds.convertToCollectionValue(orgValue,
                    elementValue));
        }

        return dsList;
    } //end of collectionElementUpdate()

    /**
     * Scans the update list for set, list and map slots. A whole collection whose class differs
     * from the slot's storage format is copied into an empty collection of that format. A
     * non-collection value for a set or list, or a Map.Entry for a map, marks the slot for element
     * merging. A map slot given anything else throws BizLogic_ERR_781; null-like values and other
     * slot types are skipped.
     */
    private Vector getSingleElementOperationDSName(WFProcessContext pCtx,
                                                   Map dsList) {
        Map.Entry entry = null;
        String dsName = null;
        Object dsValue = null;
        WFDataslot ds = null;

        Vector readDS = new Vector();
	// Iterate the entry set so each value comes from its entry without a second lookup.
        for (Iterator i = dsList.entrySet().iterator(); i.hasNext();) {
            entry = (Map.Entry) i.next();
            dsName = (String) entry.getKey();
            dsValue = entry.getValue();

            if (BLUtil.isNull(dsValue)) {
                continue;
            }

            ds = pCtx.getDataslot(dsName);

            if (ds.isSet() || ds.isList()) {
                if (dsValue instanceof Collection) {
                    // Example: an ArrayList passed to a list slot whose storage format names
                    // another class is copied into ds.getEmptyCollection(), and entry.setValue
                    // puts the copy back under the same key.
                    if (!dsValue.getClass().getName().equals(ds.getStorageFormat())) {
                        Object newInstance = ds.getEmptyCollection();
                        ((Collection)newInstance).addAll((Collection)dsValue);
                        entry.setValue(newInstance);
                    }
                } else {
                    readDS.addElement(dsName);
                }
            } else if (ds.isMap()) {
                if (dsValue instanceof Map) {
                    if (!dsValue.getClass().getName().equals(ds.getStorageFormat())) {
                        Object newInstance = ds.getEmptyCollection();
                        ((Map)newInstance).putAll((Map)dsValue);
                        entry.setValue(newInstance);
                    }
                } else if (dsValue instanceof Map.Entry) {
                    readDS.addElement(dsName);
                } else {
                    throw new BizLogicException("BizLogic_ERR_781",
                            "WFDataslotInstance:getSingleElementOperationDSName",
                            new Object[]{
                                    dsName,
                                    "java.util.Map or java.util.Map.Entry"
                            });
                }
            }
        }

        if (BLUtil.self().DEBUG_ENGINE) {
            BLControl.logger.debug("The single element operation happens on the following dataslot:" + readDS.toString());
        }

        return readDS;
    } //end of getSingleElementOperationDSName()

    /**
     * Returns the slot's choices as defined, without using the process context.
     */
    public Collection getChoiceList(WFProcessContext pCtx, WFDataslot ds) {
        return ds.getChoices();
    }

    /**
     * Enforces the choice list only when the slot has choices and the value is not null-like. A
     * value that WFDataslot.checkChoice rejects throws BizLogic_ERR_513 with the instance and slot
     * names, the value and the choices.
     */
    private void checkChoice(WFProcessContext pCtx, WFDataslot ds, Object value) {
        if (!ds.hasChoices() || BLUtil.isNull(value)) {
            return;
        }
        if (!WFDataslot.checkChoice(getChoiceList(pCtx, ds), value)) {
            throw new BizLogicException("BizLogic_ERR_513",
                    "WFDataslotInstance.checkChoices",
                    new Object[]{
                            pCtx.getProcessInstanceName() + "::" + ds.getName(),
                            ds.getName(),
                            value,
                            ds.choices
                    });
        }
    }

    public HashMap getAttributes(WFProcessContext pCtx, String dsName) {
        WFProcess pt = pCtx.getProcess();
        WFDataslot ds = pt.getDataslot(dsName);
        HashMap meta = ds.getMetaData();
        return meta;
    }

    /**
     * Creates instance DocumentDS objects for each DOCUMENT slot that has non-empty default values
     * and is not named in excludeDS, loads its default documents, and returns them by slot name. A
     * null excludeDS excludes nothing. A DSContext from the session is passed only when multi-user
     * credentials are on; otherwise null is passed.
     */
    public HashMap createDocumentDSWithDefaultValues(WFProcessContext pCtx,
                                                     HashMap excludeDS) {
        HashMap dsValues = new HashMap();
        WFProcess pt = pCtx.getProcess();
        Map.Entry entry = null;
        HashMap dslist = pt.getDataSlotsWithDefaultValues("DOCUMENT");
        if (dslist.isEmpty()) {
            return dsValues;
        }
        Iterator itr = dslist.entrySet().iterator();
        String dsName = null;
        String defaultValue = null;
        DocumentDS docDS = null;
        ArrayList defaultValues = null;

        while (itr.hasNext()) {
            entry = (Map.Entry) itr.next();
            dsName = (String) entry.getKey();
            defaultValues = (ArrayList) entry.getValue();
            if ((defaultValues == null) || (defaultValues.isEmpty())) {
                continue;
            }
            if ((excludeDS == null) || (!excludeDS.containsKey(dsName))) {
                WFDataslot ds = pCtx.getDataslot(dsName);
                DSContext dsContext = null;
                if (BLUtil.self().isMultiUserCredential()) {
                    dsContext = BLUtil.self().getDSContext(pCtx.getSession());
                }
                docDS = BLDocService.getInstanceDocumentDS(dsContext,
                        pCtx.getProcessTemplateID(),
                        pCtx.getProcessInstanceID(),
                        dsName,
                        null,
                        ds.isEditableByAuthor(),
                        ds.isMultiLine());

                // Defaults are added in list order. A default that fails is logged by
                // addDefaultDocument and the loop continues, so the DocumentDS is still returned
                // with whatever documents succeeded.
                for(int ix = 0; ix < defaultValues.size(); ix++) {
                	defaultValue = (String) defaultValues.get(ix);
                    addDefaultDocument(pCtx, docDS, defaultValue);
                }

                dsValues.put(dsName, docDS);
            }
        }

        return dsValues;
    } // createDocumentDSWithDefaultValues


   /**
    * Resolves one default value to a URL and stores it; a null URL is skipped without a log. Any
    * Exception, including the BizLogicException from storeDoc, is logged with the default value,
    * template and slot and not rethrown, so the caller carries on with that document absent.
    */
   private void addDefaultDocument(WFProcessContext pCtx, DocumentDS docDS, String defaultValue) {
	   try {
           URL fileurl = BLUtil.getDefaultDocumentURL(pCtx.getProcess(), docDS.getDataslotName(), defaultValue);
           if (fileurl != null) {
	           storeDoc(pCtx, docDS, fileurl);
	           if (BLControl.util.DEBUG_UTIL) {
	               BLControl.logger.debugKey("BizLogic_ERR_3510",
	                       "getDocDSWithDefaultValues",
	                       new Object[] {
	                               fileurl,
	                               pCtx.getProcessTemplateName(),
	                               docDS.getDataslotName()
	                       });
	           }
           }
       }
       catch (Exception ignore) {
           BLControl.logger.errorKey("BizLogic_ERR_3508",
                   "getDocDSWithDefaultValues",
                   ignore, new Object[] {
                           defaultValue,
                           pCtx.getProcessTemplateName(),
                           docDS.getDataslotName()
                   });
       }
   }


    /**
     * Collects default values of XML, DOCUMENT and date-time slots not named in excludeDS, with
     * date-time defaults computed from the instance start time. The maps are merged in that order,
     * so on a shared name the later map wins. The debug summary is written at warn level when
     * utility debugging is on.
     */
    public HashMap getComplexDSDefaultValues(WFProcessContext pCtx,
                                             HashMap excludeDS) {
        HashMap dsValues = new HashMap();
        WFProcess pt = pCtx.getProcess();
        HashMap xmlDS = pt.getXMLDSWithDefaultValues(excludeDS, false);
        HashMap docDS = createDocumentDSWithDefaultValues(pCtx, excludeDS);
        long startTime= WFProcessInstance.self().getStartTime(pCtx);
        HashMap dateDS =
            pt.getDateTimeDSWithDefaultValues(excludeDS, false, startTime);
        dsValues.putAll(xmlDS);
        dsValues.putAll(docDS);
        dsValues.putAll(dateDS);
        if (BLControl.util.DEBUG_UTIL) {
            BLControl.logger.warnKey("BizLogic_ERR_3511",
                    "getDSWithDefaultValues",
                    new Object[]{
                            Integer.valueOf(dsValues.size()),
                            pt.getName(),
                            dsValues
                    });
        }
        return dsValues;
    } // getComplexDSDefaultValues

    /**
     * Adds value to a long slot directly in storage through DataSlotDAO, telling it whether the
     * slot is instance-level; no validation, events or precondition checks run here.
     */
    public void incrementLongSlotValue(WFProcessContext pCtx, String dsName, long value) {
        WFDataslot ds = pCtx.getDataslot(dsName);
        DataSlotDAO.incrementLongDS(pCtx.getProcessTemplateID(), pCtx.getProcessInstanceID(), dsName, ds.isInstance(), value);
    }

    /**
     * Appends to a string slot in storage the same way, except that a monitor slot cannot be
     * changed through this path and throws BizLogic_ERR_4812.
     */
    public void appendStringSlotValue(WFProcessContext pCtx, String dsName, String value) {
        WFDataslot ds = pCtx.getDataslot(dsName);

        if (ds.isMonitorDS()) {
            throw new BizLogicException("BizLogic_ERR_4812",
                    "WFDataSlotInstance::appendStringSlotValue",
                    new Object[]{pCtx.getProcessInstanceName(), pCtx.getProcess().getMonitorDSName()});
        }

        DataSlotDAO.appendStringDS(pCtx.getProcessTemplateID(), pCtx.getProcessInstanceID(), dsName, ds.isInstance(), value);
    }

    /**
     * Builds a process context for the session and instance id and passes the values to that
     * context's updateSlotValue.
     */
    public void updateSlotValue(Session session, long piid, Map<String, Object> dsValues) {
        WFProcessContext pCtx = new WFProcessContext(session, piid);
        pCtx.updateSlotValue(dsValues);
    }

    /**
     * Updates global slots of a template outside any instance. Each entry must name a global slot.
     * Its value is truncated, merged with the stored value for collections, refused if null for
     * XML, validated, checked against choices, and for XML validated against the stored XML. All
     * values are gathered first and stored in one DataSlotDAO call, so an error in any entry
     * stores nothing. An empty map only logs.
     */
    public void updateGlobalDSValues(Session sess, long ptid, Map<String, Object> dsValues) {
        if ((dsValues == null) || (dsValues.isEmpty())) {
            BLControl.logger.infoKey("BizLogic_ERR_3265",
                    "WFDataSlotInstance.setGlobalDSValue",
                    new Object[]{ProcessControl.getProcessTemplate(ptid).getName()});
        } else {
            HashMap<String, Object> hm = new HashMap(1);
            Set<Map.Entry<String, Object>> entrySet = dsValues.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                String dsName = entry.getKey();
                WFProcess processObject = ProcessControl.getProcessTemplate(ptid);
                WFDataslot ds = processObject.getDataslot(dsName);
                if (!ds.isGlobal()) {
                    throw new BizLogicException("BizLogic_ERR_3902",
                            "WFDataSlotInstance.updateGlobalDSValues",
                            new Object[]{processObject.getName(), dsName});
                }
                Object dsValue = entry.getValue();
                dsValue = ds.truncateValue(ds.getParentProcess().getName(),
                        dsValue);
                if (ds.isCollection()) {
                    Object collectionDSValue = getGlobalDSValue(sess, ds);
                    dsValue = ds.convertToCollectionValue(collectionDSValue,
                            dsValue);
                }
                if (ds.getType().equals("XML")
                        && dsValue == null) {
                    throw new BizLogicException("BizLogic_ERR_4642",
                            "WFDataSlotInstance.updateGlobalDSValues",
                            new Object[]{dsName});
                }
                dsValue = ds.getValidatedValueForUpdate(dsValue);
                ds.checkChoice(dsValue);
                if (ds.getType().equals("XML")) {
                    dsValue =
                            XMLDocRepository.validate(ds.getParentProcess().getName(),
                                    ds.getName(),
                                    ds.getXMLCollectionID(),
                                    (XML) getGlobalDSValue(sess, ds),
                                    (XML) dsValue);
                }
                hm.put(dsName, dsValue);
            }
            DataSlotDAO.store(ptid, hm);
            // Events use each entry's value as the caller passed it, not the processed value
            // stored above, and fire once per public slot with type 33.
            for (Map.Entry<String, Object> entry : entrySet) {
                String dsName = entry.getKey();
                WFDataslot ds = ProcessControl.getProcessTemplate(ptid).getDataslot(dsName);
                Object dsValue = entry.getValue();
                if (ds.isPublic()) {
                    WFProcess processTemplate = ProcessControl.getProcessTemplate(ptid);
                    Map eventContext = ds.getEventContext(sess,
                            processTemplate,
                            dsValue,
                            33);
                    BLUtil.fireEvent(eventContext, 33);
                }
            }
        }
    }

    /**
     * Returns a global slot's value: the stored value from DataSlotDAO when the template is
     * activated, suspended, or suspended by sequence version, otherwise the default held in the
     * definition.
     */
    public Object getGlobalDSValue(Session sess, WFDataslot ds) {
        Object dsValue = ds.getValue();
        if ((ds.getParentProcess().isActivated())
                || (ds.getParentProcess().isSuspendedBySeqVersion())
                || (ds.getParentProcess().isSuspended())) {
            long ptid = ds.getParentProcess().getID();
            String dsName = ds.getName();
            DAOContext daoCtx = BLUtil.self().getDAOContext(sess);
            dsValue = DataSlotDAO.findByName(daoCtx, ptid, dsName);
        }
        return dsValue;
    }

    /**
     * Same rule for all global slots: definition defaults are returned unless the template is in
     * one of those three states, in which case the stored values replace the defaults entirely
     * instead of being merged with them.
     */
    public Map<String, Object> getGlobalDSValues(Session sess, long ptid) {
        WFProcess pt = ProcessControl.getProcessTemplate(ptid);
        Map<String, Object> dsValues = pt.getDefaultDSValues(true);
        if (pt.isActivated()
                || pt.isSuspendedBySeqVersion()
                || pt.isSuspended()) {
            DAOContext daoCtx = BLUtil.self().getDAOContext(sess);
            dsValues = DataSlotDAO.findByProcessTemplete(daoCtx, ptid);
        }
        return dsValues;
    }

    /**
     * Builds a Java object for an object-type slot; other slot types return null. With no
     * constructor argument types, the declaring class's no-argument constructor is used.
     * Otherwise, arguments drawn from global slots are loaded by name, unwrapped (XML to content,
     * DateTime and Decimal to their values) and written into the slot's argument array before the
     * constructor runs. Any Throwable is wrapped in BizLogicException BizLogic_ERR_088.
     */
    public Object createObjectForObjectDS(Session sess, WFDataslot ds) {
        Object o = null;
        if (ds.isObject()) {
            try {
                if (ds.objConstrArgType == null) {
                    o = ds.getConstructor().getDeclaringClass().newInstance();
                } else {
                    if (ds.objConstrGlobalDSindex != null) {
                        // The global slot definitions for constructor arguments are resolved on
                        // first use and kept on the slot for later calls.
                        if (ds.objConstrGlobalDS == null) {
                            ds.setObjConstrGlobalDS();
                        }
                        DAOContext daoCtx = BLUtil.self().getDAOContext(sess);
                        // A clone of the name vector is passed to the DAO, so the DAO never
                        // receives the slot's own Vector.
                        HashMap dsvalue = DataSlotDAO.findByNameList(
                                daoCtx, ds.parentProcess.getID(),
                                (Vector) ds.objConstrGlobalDSName.clone());
                        for (int itr = 0; itr < ds.objConstrGlobalDSName.size(); itr++) {
                            WFDataslot constrGDS = ds.objConstrGlobalDS[itr];
                            Object val = dsvalue.get(constrGDS.getName());
                            if (constrGDS.isXML()) {
                                val = ((XML) val).getContent(sess);
                            } else if (constrGDS.isDate()) {
                                val = ((DateTime) val).getValue();
                            } else if (constrGDS.isDecimal()) {
                                val = ((Decimal) val).getValue();
                            }
                            // objConstrGlobalDSindex gives the position in the argument array for
                            // the itr-th global argument; positions not listed keep whatever
                            // values the array already holds.
                            ds.objConstrArgValue[ds.objConstrGlobalDSindex[itr]] = val;
                        }
                    }
                    o = ds.getConstructor().newInstance(ds.objConstrArgValue);
                }
            } catch (Throwable th) {
                throw new BizLogicException("BizLogic_ERR_088",
                        "WFDataSlotInstance.createObjectForObjectDS",
                        new String[]{
                                ds.parentProcess.getName(), ds.javaClassName, ds.getName()
                        }, th);
            }
        }
        return o;
    }

    /**
     * Working state for one updateSlotValue call. dsName, value and ds describe the slot
     * getExternalDs is processing; the three maps collect what is stored and what is announced.
     */
    private static class UpdateSlotAttributes {

        private String dsName;
        private Object value;
        private WFDataslot ds;
        private Map<String, Object> globalDSMap = new HashMap();
        private Map<String, Object> instanceDSMap = new HashMap();
        private Map<String, Object> publicDSMap = new HashMap();

        /**
         * Puts the current value into the global or instance map by slot scope, and for public
         * slots also into the event map in the form getValue4Event gives, which may differ from
         * the stored form.
         */
        private void addToMap() {
            if (ds.isGlobal()) {
                globalDSMap.put(dsName, value);
            } else {
                instanceDSMap.put(dsName, value);
            }
            if (ds.isPublic()) {
                publicDSMap.put(dsName, ds.getValue4Event(value));
            }
        }
    }

    /**
     * Guards the monitor slot value. An empty, blank or "<NULL>" new value is dropped with a
     * warning. When the instance has no monitor value yet, the new value must not already identify
     * an instance, either through the template's slot table or MPUtil, and is then registered with
     * the monitor persistence service. Once a value is set, only the same value may be sent again;
     * a different one throws BizLogic_ERR_4812.
     */
    private void validateMonitorDSValue(WFProcessContext pCtx, Map dsList) {
        String monitorDSName = pCtx.getProcess().getMonitorDSName();
        if (dsList.containsKey(monitorDSName)) {
            String monitorDSValue = pCtx.getMonitorDSValue();
            String newMonitorDSValue = (String) dsList.get(monitorDSName);

            if ((newMonitorDSValue == null)
                    || (newMonitorDSValue.trim().length() == 0)
                    || "<NULL>".equalsIgnoreCase(newMonitorDSValue.trim())) {
                //Removed NULL monitor DS value from slot list
                BLControl.logger.warnKey("BizLogic_ERR_8078",
                        "WFDataSlotInstance::validateMonitorDSValue",
                        new Object[]{
                                Long.valueOf(pCtx.getProcessInstanceID()),
                                monitorDSName
                        });
                dsList.remove(monitorDSName);
                return;
            }

            if ((monitorDSValue == null)
                    || (monitorDSValue.trim().length() == 0)
                    || "<NULL>".equalsIgnoreCase(monitorDSValue.trim())) {
                if ((isProcessInstanceExist(pCtx.getProcessTemplateName(),
                        newMonitorDSValue))
                        || (MPUtil.isProcessInstanceExist(pCtx.getProcessTemplateName(),
                        monitorDSName,
                        newMonitorDSValue))) {

                    throw new BizLogicException("BizLogic_ERR_4817",
                            "WFDataSlotInstance::validateMonitorDSValue",
                            new Object[]{
                                    pCtx.getProcessInstanceName(),
                                    newMonitorDSValue,
                                    monitorDSName
                            });

                }

                // Registration calls createMonitorProcessEiid for the template id first, then
                // updateMonitorWaitWorkStepEiid for the instance id, both with the new value.
                MPService.self().getPersistenceService().createMonitorProcessEiid(pCtx.getProcessTemplateID(),
                        newMonitorDSValue);
                MPService.self().getPersistenceService().updateMonitorWaitWorkStepEiid(pCtx.getProcessInstanceID(),
                        newMonitorDSValue);
            } else {
                if (monitorDSValue.equals(newMonitorDSValue)) {
                    return;
                }
                throw new BizLogicException("BizLogic_ERR_4812",
                        "WFDataSlotInstance::validateMonitorDSValue",
                        new Object[]{
                                pCtx.getProcessInstanceName(),
                                pCtx.getProcess().getMonitorDSName(),
                                monitorDSValue,
                                newMonitorDSValue
                        });
            }
        }
    }

    /**
     * True when getProcessInstanceId finds an instance for the value; -1 from that lookup means
     * none exists.
     */
    public boolean isProcessInstanceExist(String ptName, String monitorDSValue) {
        long piid = getProcessInstanceId(ptName, monitorDSValue, false);

        if (piid != -1) {
            return true;
        }

        return false;
    }

    /**
     * Looks up an instance id by matching the template's monitor slot against the value in its
     * data slot table. -1 is returned when nothing matches, unless throwExIfNotfound is set, in
     * which case BizLogic_ERR_4820 is thrown.
     */
    public static long getProcessInstanceId(String ptName,
                                            String monitorDSValue,
                                            boolean throwExIfNotfound) {
        String tableName = ProcessControl.getProcessTemplate(ptName).getDSTableName();
        String monitorDSName = ProcessControl.getProcessTemplate(ptName).getMonitorDSName();
        long piid = DataSlotDAO.getProcessInstanceId(monitorDSName,
                monitorDSValue, tableName);

        if ((piid == -1) && throwExIfNotfound) {
            throw new BizLogicException("BizLogic_ERR_4820",
                    "WFDataSlotInstance::getProcessInstanceId",
                    new Object[]{
                            ptName,
                            monitorDSName,
                            monitorDSValue
                    });
        }

        return piid;
    }

    /**
     * Returns null for non-monitoring processes, the instance id as a string when the monitor slot
     * is mapped to it, and otherwise the slot's current value, which must be a String.
     */
    public String getMonitorDSValue(WFProcessContext pCtx) {
        if (!pCtx.getProcess().isMonitoringProcess()) {
            return null;
        }

        if (pCtx.getProcess().isMonitorDSMappedToPIID()) {
            return String.valueOf(pCtx.getProcessInstanceID());
        } else {
            return (String) pCtx.getSlotValue(pCtx.getProcess().getMonitorDSName());
        }
    }

    /**
     * Handles updates addressed to a path inside a business-object slot.
     * BLUtil.prepareBOExpression groups keys by slot name and expressions: for slot "order" with
     * expression "total", the value under "order.total" is written into the current order object
     * through the object graph service. Sending the whole slot together with such paths throws
     * BizLogic_ERR_4716. The result holds the names BLUtil.prepareDataSlotNames returns plus the
     * modified objects.
     */
    private static Map prepareDataslotForUpdate(WFProcessContext pCtx, Map dsList) {
        Map<String, Set<String>> boExprMap = BLUtil.prepareBOExpression(new ArrayList(dsList.keySet()));

        if ((boExprMap == null) || (boExprMap.isEmpty())) {
            return dsList;
        }

        String[] boDsNames = boExprMap.keySet().toArray(new String[0]);

        List<String> invalidBODsNames = new ArrayList<>();
        for (String boDsName : boDsNames) {
            if (dsList.containsKey(boDsName)) {
                invalidBODsNames.add(boDsName);
            }
        }

        if ((invalidBODsNames != null) && (!invalidBODsNames.isEmpty())) {
            throw new BizLogicException("BizLogic_ERR_4716",
                    "WFDataSlotInstance::prepareDataslotForUpdate",
                    new Object[]{
                            Long.valueOf(pCtx.getProcessInstanceID()),
                            invalidBODsNames,
                            dsList
                    });
        }

        HashMap boDsNameValue = WFProcessInstance.self().getSlotValue(pCtx,
                boDsNames,
                false);

        for (Map.Entry<String, Set<String>> boExpMapEntry : boExprMap.entrySet()) {
            String boDsName = boExpMapEntry.getKey();
            Object boDsValue = boDsNameValue.get(boDsName);

            for (String expr : boExpMapEntry.getValue()) {
                String dsNameWithExpr = boDsName + "." + expr;
                Object newValue = dsList.get(dsNameWithExpr);
                // Each setValue changes the loaded object in place, so several expressions on one
                // slot accumulate on the same object. A failure is wrapped with the object, path
                // and value.
                try {
                    OGSFactory.getDefault().setValue(boDsValue, expr, newValue);
                } catch (Throwable th) {
                    throw new BizLogicException("BizLogic_ERR_4718",
                            "WFDataSlotInstance::prepareDataslotForUpdate",
                            new Object[]{
                                    Long.valueOf(pCtx.getProcessInstanceID()),
                                    boDsValue,
                                    dsNameWithExpr,
                                    newValue
                            },
                            th);
                }
            }
            boDsNameValue.put(boDsName, boDsValue);
        }

        Map<String, Object> dsForUpdate = new HashMap();

        List<String> dsNamesForUpdate = BLUtil.prepareDataSlotNames(new ArrayList(dsList.keySet()), pCtx);

        for (String dsNameForUpdate : dsNamesForUpdate) {
            dsForUpdate.put(dsNameForUpdate, dsList.get(dsNameForUpdate));
        }

        if ((boDsNameValue != null) && (!boDsNameValue.isEmpty())) {
            // The modified business objects are added last, so they override any entry of the same
            // name taken from the plain names.
            dsForUpdate.putAll(boDsNameValue);
        }

        return dsForUpdate;
    }
}
