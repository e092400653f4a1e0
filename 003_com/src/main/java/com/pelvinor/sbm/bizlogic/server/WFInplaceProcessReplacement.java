/*
 * Replaces a stored process template in place with a new XML definition, after checking that the
 * new definition is backward compatible with the running one. The constructor captures the
 * original WFProcess and session and seeds the extrace map with RESULT=SUCCESS. validateForUpdate
 * and replace both follow the same path: load the XML (inline or from a file), build the new
 * process with createProcess, copy shared attributes in syncProcessAttributes, then run
 * validateProcess, which chains the process, name, status, workstep, data slot and precondition
 * checks. Most failing checks write FAILEDREASON and RESULT=FAILED into extrace before throwing
 * BizLogicException. validateForUpdate then returns that map, while replace wraps the error, drops
 * any data slot columns it added and restores the original template in the cache. Fields such as
 * newws_map, the added data slot maps and the blob flags are filled by the checks and read later
 * by replace and updateProcessReplaceInfo.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.util.extbo.ProviderType;
import com.pelvinor.sbm.bizlogic.server.dao.BLResourcesDAO;
import com.pelvinor.sbm.bizlogic.server.dao.DataSlotDAO;
import com.pelvinor.sbm.bizlogic.server.dao.MilestoneDAO;
import com.pelvinor.sbm.bizlogic.server.dao.PTReplaceInfoDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessXMLDAO;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.SVOFactory;
import com.pelvinor.sbm.bizlogic.util.BCLService;
import com.pelvinor.sbm.bizlogic.util.BLAlertService;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDocService;
import com.pelvinor.sbm.bizlogic.util.BLProcessCacheService;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.dms.svo.DocumentFolder;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SBMUtil;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class is used for in-place replacement of a process template with a
 * backward-compatible definition.
 * 
 */
public class WFInplaceProcessReplacement {

	/**
	 * New line character.
	 */
	private static final String NEW_LINE = "\n";

	/**
	 * Msg Tag.
	 */
	private static final String TAG = "\t";

	/**
	 * For Link Target workstep.
	 */
	private static final String TARGET = "target";

	/**
	 * For Link Source workstep.
	 */
	private static final String SOURCE = "source";

	/**
	 * Method name reported by the workstep checks.
	 */
	private static final String CHECK_WORK_STEPS_METHOD = "WFInplaceProcessReplacement.checkWorkSteps";

	/**
	 * Rollback Points message.
	 */
	private static final String ROLLBACK_POINTS = "Rollback points";

	/**
	 * Reactive worksteps message.
	 */
	private static final String REACTIVE_WORKSTEPS = "Reactivate worksteps";

	/**
	 * Message key.
	 */
	private static final String MESSAGE_BIZ_LOGIC_ERROR_2765 = "BizLogic_ERR_2765";

	/**
	 * Message key.
	 */
	private static final String MESSAGE_BIZ_LOGIC_ERROR_2766 = "BizLogic_ERR_2766";

	/**
	 * Message key.
	 */
	private static final String MESSAGE_BIZ_LOGIC_ERROR_2767 = "BizLogic_ERR_2767";

	/**
	 * Message key.
	 */
	private static final String MESSAGE_BIZ_LOGIC_ERROR_2768 = "BizLogic_ERR_2768";

	/**
	 * Message key.
	 */
	private static final String MESSAGE_BIZ_LOGIC_ERROR_2769 = "BizLogic_ERR_2769";

	/**
	 * Message key.
	 */
	private static final String MESSAGE_BIZ_LOGIC_ERROR_2758 = "BizLogic_ERR_2758";

	/**
	 * Initial capacity of the message buffers.
	 */
	private static final int RB_BUFFER_CODE = 300;

	/**
	 * Separator line framing the failure messages.
	 */
	private static final String BCR_MSG_BUFFER1 = "\n--------------------------------------------------------\n";

	/**
	 * List of added datas lot names.
	 */
	private String[] addDSNames = null;

	/**
	 * List of added Worksteps names.
	 */
	private String[] addWSNames = null;

	/**
	 * Hashmap that holds the <key, value> of the result status of In-Place
	 * replacement.
	 */
	private final HashMap extrace = new HashMap();

	/**
	 * Checks whether validation is done before replacement or not. if value is
	 * true, then validation result file is created.
	 */
	private boolean validate = false;

	/**
	 * Process template id of the process to be replaced.
	 */
	private long ptid = -1;

	/**
	 * Name of the process template to be replaced.
	 */
	private String origptname = null;

	/**
	 * XML definition of the process template to be replaced.
	 */
	private String origptxml = null;

	/**
	 * WFProcess object of the process template to be replaced.
	 */
	private WFProcess origpt = null;

	/**
	 * WFProcess object of the in-place process template.
	 */
	private WFProcess inplacept = null;

	/**
	 * HashMap containing new worksteps.
	 */
	private final HashMap newws_map = new HashMap();// (String)name-(WFWorkstep)

	/**
	 * will be true if there are new blob datatslots for schema value.
	 */
	private boolean hasInplaceInstanceBlobDSForSchema = false;

	/**
	 * will be true if there are new blob datatslots.
	 */
	private boolean hasInplaceGlobalBlobDSForSchema = false;

	/**
	 * will be true if there are new blob datatslots for value.
	 */
	private boolean hasInplaceInstanceBlobDSForValue = false;

	/**
	 * will be true if there are new blob datatslots for value.
	 */
	private boolean hasInplaceGlobalBlobDSForValue = false;

	/**
	 * HashMap meta data for newly added datlots, for schema.
	 */
	private final HashMap addedInstanceDSInfoForSchema = new HashMap();

	/**
	 * HashMap meta data for newly added datlots, for schema.
	 */
	private final HashMap addedGlobalDSInfoForSchema = new HashMap();

	/**
	 * HashMap meta data for newly added datlots, for value.
	 */
	private final HashMap addedInstanceDSInfoForValue = new HashMap();

	/**
	 * HashMap meta data for newly added datlots, for value.
	 */
	private final HashMap addedGlobalDSInfoForValue = new HashMap();

	/**
	 * Session object.
	 */
	private Session sess = null;

	/**
	 * Denotes whether instance datslots with complex types are newly added.
	 */
	private boolean hasNewInstanceComplexTypeDS = false;

	/**
	 * Index changes between the two templates, filled by prepareDataSlotIndexes during replace. It
	 * holds the keys CREATE_INDEX and DELETE_INDEX, or is null when there is no change, and is
	 * handed to WFProcessReplaceInfo.
	 */
	private Map<String,List<DataSlotTableIndex>> dsIndexes = null;
	/**
	 * Sets WFProcess objects, Session object.
	 * 
	 * @param origpt
	 *            WFProcess object of the process template to be replaced.
	 * @param sess
	 *            Session object
	 */
	public WFInplaceProcessReplacement(WFProcess origpt, Session sess) {
		// The original's ID and name are cached here because later steps report errors and write
		// records under them even after inplacept has been built.
		this.ptid = origpt.getID();
		this.origpt = origpt;
		this.origptname = origpt.getName();
		// RESULT starts as SUCCESS. validateForUpdate reads this value to tell whether a failing
		// check has already recorded its own detailed reason.
		this.extrace.put("RESULT", "SUCCESS");
		this.sess = sess;
	}

	/**
	 * Generate process template object from process definition XML.
	 * 
	 * @param origpt
	 *            WFProcess object of the process template to be replaced.
	 * @param xml
	 *            process definition xml
	 * @param extrace
	 *            Hashmap that holds the <key, value> of the result status of
	 *            In-Place replacement.
	 * @return the imported process
	 * @throws Exception
	 */
	private static synchronized WFProcess createProcess(WFProcess origpt,
			String xml, final HashMap extrace) throws Exception {
		// The method is static synchronized, so it locks on the class and imports are serialized
		// across all instances, not just this one.
		WFProcess pt = null;
		WFimportProcess importPr = null;
		List<DataSlotTableIndex> dsTableIndexData = null;
		try {
			// The importer receives the XML together with the original template's ID, its workstep
			// name list and its highest workstep ID; the literal 2 is passed as is.
			importPr = new WFimportProcess(xml,
					2, origpt.getID(),
					origpt.getWorkstepNameList(), origpt.getMaxWorkstepID());
			pt = importPr.getProcess();
			// Index names are generated only when the imported XML carried data slot index data,
			// and they are derived from the original template's ID.
			if (importPr.getDataSlotIndexData() != null) {
				dsTableIndexData = importPr.generateIndexNames(origpt.getID());
				pt.setDataSlotIndexData(dsTableIndexData);
			}
		} catch (Exception ex) {
			// Import failures are recorded before being rethrown, so validateForUpdate finds
			// RESULT already FAILED and keeps this reason instead of overwriting it.
			extrace.put("FAILEDREASON", ex
					.getMessage());
			extrace.put("RESULT",
					"FAILED");
			throw ex;
		}

		return pt;
	}

	/**
	 * Validate process before replacement.
	 * 
	 * @param xmlDefinition
	 *            process definition in XML or file name that contains the xml
	 * @return Result status of In-Place replacement.
	 */
	public HashMap validateForUpdate(String xmlDefinition) {
		// Setting validate to true makes compareDS skip reading the stored global data slot values
		// and copying them into the new definition, so validation leaves those values alone.
		validate = true;
		try {
			// The argument may be inline XML or a file name; getFileContent returns the XML text
			// in both cases.
			xmlDefinition = getFileContent(xmlDefinition);
			inplacept = createProcess(origpt, xmlDefinition, extrace);
			syncProcessAttributes();
			validateProcess();
		} catch (BizLogicException e) {
			// A reason is written here only when no earlier step set one. For example,
			// checkExternalPersistence throws without touching extrace, so its message lands here,
			// while a compareDS failure keeps its own detailed report.
			if ("SUCCESS".equals(extrace.get("RESULT"))) {
				extrace.put("FAILEDREASON", e
						.getMessage());
				extrace.put("RESULT",
						"FAILED");
			}
		} catch (Throwable th) {
			// Any other throwable, including runtime errors from the import or the DAOs, always
			// overwrites the reason.
			extrace.put("FAILEDREASON", th
					.getMessage());
			extrace.put("RESULT",
					"FAILED");
		}

		// The instance's own map is returned, so later use of this object changes what the caller
		// holds.
		return extrace;
	}

	/**
	 * Compare with existing process template.
	 * 
	 * @return if passed true
	 */
	private boolean validateProcess() {
		StringBuilder buf = new StringBuilder(RB_BUFFER_CODE);
		try {
			// The new process's own validation runs first. Its failure is recorded and rethrown
			// before any comparison with the original is attempted.
			inplacept.validateProcess();
		} catch (BizLogicException blex) {
			extrace.put("FAILEDREASON", blex
					.getMessage());
			extrace.put("RESULT",
					"FAILED");
			throw blex;
		}
		// Names are compared with case-sensitive equals; any difference, even in case, stops the
		// replacement.
		if (!origpt.getName().equals(inplacept.getName())) {
			// process name is MANDATORY for backward compatible replace
			buf.append(BCR_MSG_BUFFER1);
			buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2770", new Object[] {
					origpt.getName(), inplacept.getName() }, false));
			buf.append(BCR_MSG_BUFFER1);
			extrace.put("FAILEDREASON", buf
					.toString());
			extrace.put("RESULT",
					"FAILED");
			throw new BizLogicException("BizLogic_ERR_2759",
					"WFInplaceProcessReplacement.validateProcess",
					new Object[] { origpt.getName(), inplacept.getName() });
		}
		// The original must be activated or suspended by sequence versioning. A template in any
		// other state cannot be replaced in place.
		if (!origpt.isActivated() && !origpt.isSuspendedBySeqVersion()) {
			// process template must be activated for backward compatibility
			buf = new StringBuilder(300);
			buf.append(BCR_MSG_BUFFER1);
			buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2771", new Object[] {
					origpt.getName() }, false));
			buf.append(BCR_MSG_BUFFER1);
			extrace.put("FAILEDREASON", buf
					.toString());
			extrace.put("RESULT",
					"FAILED");
			final String STOP_REACTIVE_INSTANCE_METHOD = "WFInplaceProcessReplacement.validateProcess";
			throw new BizLogicException("BizLogic_ERR_2761",
					STOP_REACTIVE_INSTANCE_METHOD,
					new Object[] { origpt.getName() });
		}
		// The order matters. checkWorkSteps fills newws_map and addWSNames, and checkDataSlots
		// fills the added data slot maps and blob flags that replace uses afterwards.
		checkWorkSteps();
		checkDataSlots();
		inplacept.checkPreCondGlobalSlotReference();
		// Every failure above is thrown, so this method never returns false.
		return true;
	}

	/**
	 * Do the in-place replacement.
	 * 
	 * @param xmlDefinition
	 *            process definition in XML or file name that contains the xml
	 * @return WFProcess object for the replaced process template.
	 */
	public ProcessTemplate replace(String xmlDefinition) {
		final String GENERATE_SERVICE_METHOD = "WFInplaceProcessReplacement.replace";
		ProcessTemplate pt = null;
		// The flag is set only after addDataSlotColumns returns. If that call itself throws, the
		// catch blocks do not try to drop columns.
		boolean isDSColumnAltered = false;
		try {
			xmlDefinition = getFileContent(xmlDefinition);
			this.inplacept = createProcess(origpt, xmlDefinition, extrace);
			if (BLControl.util.DEBUG_CREATE) {
				ProcessInfo.printProcess(this.inplacept);
			}
			// These are the same preparation steps as in validateForUpdate. Because validate stays
			// false here, compareDS also copies the stored global data slot values into the new
			// definition.
			syncProcessAttributes();
			validateProcess();
             
			// Resources are removed for the original and then recreated from the new definition's
			// resource list, so the stored set matches the new definition exactly.
			if (origpt.hasResources()) {
				BLResourcesDAO.delete(ptid);
			}
			if (inplacept.hasResources()) {
				BLResourcesDAO.create(ptid, inplacept.resourceList);
			}
			// Stored milestones are replaced the same way, only here and not when validating.
			if (origpt.hasMilestones()) {
				// remove milestones for process
				MilestoneDAO.removeMilestone(ptid);
			}
			// Milestones follow the same pattern: remove the original's, then create the new
			// process's.
			if (inplacept.hasMilestones()) {
				MilestoneDAO.createMilestone(inplacept);
			}
			// Columns are added only for the data slots collected in the schema maps. The blob
			// flags tell ProcessControl whether a new blob column is needed for instance or global
			// data.
			ProcessControl.addDataSlotColumns(inplacept,
					addedInstanceDSInfoForSchema, addedGlobalDSInfoForSchema,
					hasInplaceInstanceBlobDSForSchema,
					hasInplaceGlobalBlobDSForSchema);
			// After this point a failure must drop the columns again, so the catch blocks check
			// this flag.
			if (!addedInstanceDSInfoForSchema.isEmpty()
					|| !addedGlobalDSInfoForSchema.isEmpty())
				isDSColumnAltered = true;

			// The original XML is loaded before it is overwritten, so updateProcessReplaceInfo can
			// store it in the replace record.
			origptxml = ProcessXMLDAO.load(ptid);
			ProcessXMLDAO.update(inplacept.getID(), xmlDefinition);
			
			// A template folder is created only when the new definition adds the first document
			// data slot; a template that already had one keeps its folder.
			if (!origpt.hasDocumentDataslot() && inplacept.hasDocumentDataslot()) {
				DocumentFolder folder = BLDocService
						.createTemplateFolder(ptid, inplacept.getName());
				inplacept.setFolderId(folder.getId());
			}
			
			// FYI settings of the original are carried over to the new process.
			checkAndSetFYI();
			syncXMLCollectionID(origpt, inplacept);
			BLAlertService.single().updateForProcessRefresh(origpt, inplacept);
			// Index changes must be computed before updateProcessReplaceInfo, which passes
			// dsIndexes into the WFProcessReplaceInfo it builds.
			dsIndexes = prepareDataSlotIndexes();
			long ptRefreshID = updateProcessReplaceInfo();
			// The cache is switched to the new process before the event fires. On failure, the
			// catch blocks put the original back.
			ProcessControl.addProcessTemplateToCache(inplacept.getID(),
					inplacept);
			// Only new global data slots that ended up in the value map get their values written
			// for the refresh.
			if (addedGlobalDSInfoForValue != null
					&& !addedGlobalDSInfoForValue.isEmpty()) {
				ProcessControl.updateNewGlobalDSForPTR(sess, inplacept,
						addedGlobalDSInfoForValue);
			}

			// The event context carries the added data slot and workstep names (only when
			// non-empty), the refresh ID, the full XML, the modification time and the category,
			// and is then fired as event 151.
			Map<String, Object> eventContext = inplacept.getEventContext();

			if (addDSNames != null && addDSNames.length > 0)
				eventContext.put("ADDITIONALDS", addDSNames);
			if (addWSNames != null && addWSNames.length > 0)
				eventContext.put("ADDITIONALWS", addWSNames);

			eventContext.put("PT_REFRESH_ID", ptRefreshID);
			eventContext.put("PROCESS_XML", xmlDefinition);
			eventContext.put("LAST_MODIFIED_TIME", inplacept
					.getLastModifiedTime());
			eventContext.put("CATEGORY", inplacept.getCategory());
			BLUtil.fireEvent(eventContext, 151);

			// Status 2 is set first and replaced by 4, with the suspended flag, when the original
			// was suspended by sequence versioning; otherwise 2 is set again.
			inplacept.setStatus(2);
			if (origpt.isSuspendedBySeqVersion()) {
				inplacept.setStatus(4);
				inplacept.setSuspendedBySeqVersion(true);
			} else {
				inplacept.setStatus(2);
			}
			
			// The template is persisted after the cache and event updates, and it is then reloaded
			// as a ProcessTemplate through SVOFactory for the return value.
			ProcessControl.updateProcessTemplate(inplacept);
			pt = SVOFactory.getProcessTemplate(sess, ptid);
			// remove the BCL service registered for the process
			BCLService.removeService(origpt.getName());
			return pt;

		} catch (BizLogicException ble) {
			// washes away all of replacement block
			if (isDSColumnAltered)
				ProcessControl.dropDataSlotColumns(inplacept,
						addedInstanceDSInfoForSchema,
						addedGlobalDSInfoForSchema,
						hasInplaceInstanceBlobDSForSchema,
						hasInplaceGlobalBlobDSForSchema);
			// This block undoes only the column additions and the cache entry. It then notifies
			// the process cache service of the original ID and wraps the cause in ERR_2752 with
			// the original name.
			ProcessControl.addProcessTemplateToCache(origpt.getID(), origpt);
			BLProcessCacheService.self().onUpdate(origpt.getID());
			final String SUBSTITUTION_MESSAGE_BIZ_LOGIC_ERR2752 = "BizLogic_ERR_2752";
			throw new BizLogicException(SUBSTITUTION_MESSAGE_BIZ_LOGIC_ERR2752,
					GENERATE_SERVICE_METHOD, new Object[] { origptname }, ble);
		} catch (Exception e) {
			// washes away all of replacement block
			if (isDSColumnAltered)
				ProcessControl.dropDataSlotColumns(inplacept,
						addedInstanceDSInfoForSchema,
						addedGlobalDSInfoForSchema,
						hasInplaceInstanceBlobDSForSchema,
						hasInplaceGlobalBlobDSForSchema);
			// Same rollback as the block above, for all non-BizLogic exceptions, including the
			// RuntimeException thrown when the sequence cannot be read.
			ProcessControl.addProcessTemplateToCache(origpt.getID(), origpt);
			BLProcessCacheService.self().onUpdate(origpt.getID());
			final String SUBSTITUTION_MESSAGE_BIZ_LOGIC_ERR2752 = "BizLogic_ERR_2752";
			throw new BizLogicException(SUBSTITUTION_MESSAGE_BIZ_LOGIC_ERR2752,
					"WFInplaceProcessReplacement.create",
					new Object[] { origptname }, e);
		}

	}

	/**
	 * Copies the XML collection IDs of the XML dataslots to the new process.
	 * 
	 * @param origPT
	 * @param newPT
	 */
	private static void syncXMLCollectionID(WFProcess origPT, WFProcess newPT) {

		// sync and set xml collection ID
		Vector dsl = origPT.hasDataslots; // has all dataslots
		WFDataslot pds = null;
		WFDataslot dds = null;
		String type;
		// A null slot list means there is nothing to copy.
		if (dsl != null) {
			for (int itr = 0; itr < dsl.size(); itr++) {
				pds = (WFDataslot) dsl.elementAt(itr);
				type = pds.getType();

				// Only slots of type "XML" carry a collection ID. The slot of the same name in the
				// new process receives the original's ID, so the new definition keeps pointing at
				// the existing collection.
				if (type.equals("XML")) {
					dds = newPT.getDataslot(pds.getName());
					dds.setXMLCollectionID(pds.getXMLCollectionID());
				}

			}
		}

	}

	/**
	 * Returns the process definition xml content.
	 * 
	 * @param str
	 *            process definition xml or file that contains process
	 *            definition xml.
	 * @return process definition xml
	 */
	private static String getFileContent(String str) {
		// Only a string that looks like an XML file name is treated as a file; anything else is
		// returned unchanged as inline XML.
		if (SBMUtil.isValidXMLFileName(str)) {
			final String methodName = "WFInplaceProcessReplacement.getFileContent()";
			String fn = BLUtil.getPTXMLFilePath(str);
			File f = new File(fn);
			// A missing file and a failed read both raise ERR_109 with the given name; the read
			// failure keeps its cause.
			if (!f.exists()) {
				throw new BizLogicException("BizLogic_ERR_109",
						methodName, new Object[] { str });
			}
			try {
				// The file content is read as UTF-8.
				str = FileUtil.getString(f, "UTF-8");
			} catch (Exception e) {
				throw new BizLogicException("BizLogic_ERR_109",
						methodName, new Object[] { str }, e);
			}
		}
		return str;
	}

	/**
	 * Records the details of the changes done to the process.
	 * 
	 * @return Identification number of the changes.
	 */
	private long updateProcessReplaceInfo() {
		long ptrID = -1;

		try {
			// A fresh ID is drawn from the sequence. An SQLException becomes a RuntimeException,
			// which replace wraps in ERR_2752.
			ptrID = BLControl.util.ptrSeq.getNextNumber();
		} catch (SQLException sqle) {
			throw new RuntimeException("Error initializing sequence", sqle);
		}

		long createDate = new Date().getTime();
		// The record stores the original name and XML, so the previous definition stays available
		// under ptrID.
		PTReplaceInfoDAO.create(ptrID, ptid, origptname, createDate, origptxml);

		// The replace info carries the new global and instance value maps, the complex-type flag
		// and the index changes computed earlier in replace.
		WFProcessReplaceInfo replaceInfo = new WFProcessReplaceInfo(ptrID,
				ptid, addedGlobalDSInfoForValue, addedInstanceDSInfoForValue,
				hasNewInstanceComplexTypeDS, dsIndexes);
		// When there are no new instance data slot values to fill, the record is marked with true
		// right away.
		if (addedInstanceDSInfoForValue == null
				|| addedInstanceDSInfoForValue.isEmpty())
			PTReplaceInfoDAO.update(ptrID, true);
		inplacept.setReplaceInfo(replaceInfo);
		return ptrID;
	}

	/**
	 * Updates the newly added DataSlots of the in-place process.
	 */
	private void updateDataSlot() {

		ProcessControl.updateNewDataSlotsForPTR(sess, inplacept);

	}

	/**
	 * Compare worksteps from original process with the in-place process.
	 */
	private void checkWorkSteps() {

		Vector origwslist = origpt.getWorksteps();
		Vector inplacewslist = inplacept.getWorksteps();
		// Names are copied into arrays first, so the deletion check below is a plain nested loop
		// over strings.
		String[] origwsnames = new String[origwslist.size()];
		String[] inplacewsnames = new String[inplacewslist.size()];
		Vector deletedws = new Vector();

		// get all the workstep names
		WFWorkstep origws = null;
		WFWorkstep inplacews = null;
		for (int itr = 0; itr < origwslist.size(); itr++) {
			origws = (WFWorkstep) origwslist.elementAt(itr);
			origwsnames[itr] = origws.getName();
		}

		for (int itr = 0; itr < inplacewslist.size(); itr++) {
			inplacews = (WFWorkstep) inplacewslist.elementAt(itr);
			inplacewsnames[itr] = inplacews.getName();
		}

		origws = null;
		inplacews = null;
		String origwsname = null;
		boolean wspresent = false;
		// get deleted workstep names
		for (int itr = 0; itr < origwsnames.length; itr++) {
			for (int inplaceitr = 0; inplaceitr < inplacewsnames.length; inplaceitr++) {
				if (inplacewsnames[inplaceitr].equals(origwsnames[itr])) {
					wspresent = true;
					break;
				}

			}
			if (!wspresent) {
				deletedws.add(origwsnames[itr]);
			} else {
				wspresent = false;
			}

		}

		StringBuilder buf = null;
		// Any deleted workstep fails the replacement. Each deleted name is listed on its own
		// tab-indented line between separator lines.
		if (!deletedws.isEmpty()) {
			buf = new StringBuilder(BCR_MSG_BUFFER1);
			buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2772", null,
                    false));
			for (int itr = 0; itr < deletedws.size(); itr++ ) {
				buf.append(NEW_LINE + TAG).append((String) deletedws.elementAt(itr));
			}
			buf.append(BCR_MSG_BUFFER1);
			extrace.put("FAILEDREASON", buf
					.toString());
			extrace.put("RESULT",
					"FAILED");
			final String COMPLETE_WORK_STEP_METHOD = "WFInplaceProcessReplacement.checkWorkSteps()";
			throw new BizLogicException("BizLogic_ERR_2758",
					COMPLETE_WORK_STEP_METHOD, new Object[] { origpt.getName(),
							buf.toString() });
		}

		// Worksteps found in the original through getWorkstep(name, true) are compared in detail.
		// The rest are new and go into newws_map; in the example above, D is stored there.
		for (int itr = 0; itr < inplacewslist.size(); itr++) {
			inplacews = (WFWorkstep) inplacewslist.elementAt(itr);
			origws = origpt.getWorkstep(inplacews.getName(), true);
			if (origws != null) {
				compareWorkstep(origws, inplacews);
			} else {
				newws_map.put(inplacews.getName(), inplacews);
			}
		}

		// CHECK FOR SAFE MODE
		if (BLUtil.self().isPTRSafeMode()) {
			checkSafeMode();
		}

		// TEST NETWORK STRUCTURE FOR ROLLBACK POINTS
		if (!origpt.getRollbackPoints().isEmpty())
			checkFlowMatchForRollback();

		// This runs last because it relies on newws_map being complete and on the matched
		// worksteps having passed compareWorkstep.
		checkNewWorksteps();
	}

	/**
	 * Check workstep taking into consideration Safe Mode to see whether it is
	 * done or not.
	 */
	private void checkSafeMode() {
		Map.Entry entry = null;
		WFWorkstep inplacews = null;
		// Only new worksteps that are AND joins violate safe mode. The message buffer is built
		// either way, but it is used only when a violation is found.
		if (!newws_map.isEmpty()) {
			boolean violated = false;
			String key = null;
			StringBuilder newwsbuf = new StringBuilder(300);
			newwsbuf.append(BCR_MSG_BUFFER1);
			newwsbuf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2783",
					new Object[] { inplacept.getName() }, false));
			for (Iterator i = newws_map.entrySet().iterator(); i.hasNext();) {
				entry = (Map.Entry) i.next();
				key = (String) entry.getKey(); // key
				inplacews = (WFWorkstep) entry.getValue();
				if (inplacews.isAndJoin()) {
					newwsbuf.append(NEW_LINE + TAG + key);
					violated = true;
				}
			}
			if (violated) { // violated safe mode??

				newwsbuf.append(BCR_MSG_BUFFER1);
				extrace.put("FAILEDREASON",
						newwsbuf.toString());
				extrace.put("RESULT",
						"FAILED");
				final String COMPLETE_WORK_STEP_METHOD = "WFInplaceProcessReplacement.checkSafeMode";
				throw new BizLogicException("BizLogic_ERR_2758",
						COMPLETE_WORK_STEP_METHOD, new Object[] {
								origpt.getName(), newwsbuf.toString() });
			}
		}

	}

	/**
	 * Verify network structure for Rollback points.
	 * 
	 * @return boolean value identifying success(true) or failure
	 */
	private boolean checkFlowMatchForRollback() {

		Vector origwslist = origpt.getWorkstepsAsc();
		Vector inplacewslist = inplacept.getWorkstepsAsc();
		WFWorkstep origws = null;
		WFWorkstep inplacews = null;
		Vector origLinks = null;
		Vector inplaceLinks = null;

		// With rollback points present, any new workstep at all is rejected, and every new name is
		// listed in the message.
		if (!newws_map.isEmpty()) {
			Map.Entry entry = null;
			String key = null;
			StringBuilder newwsbuf = new StringBuilder(300);
			newwsbuf.append(BCR_MSG_BUFFER1);
			newwsbuf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2762", null,
                    false));
			for (Iterator i = newws_map.entrySet().iterator(); i.hasNext();) {
				entry = (Map.Entry) i.next();
				key = (String) entry.getKey(); // key
				newwsbuf.append(NEW_LINE + TAG + key);

			}
			newwsbuf.append(BCR_MSG_BUFFER1);
			extrace.put("FAILEDREASON",
					newwsbuf.toString());
			extrace.put("RESULT",
					"FAILED");
			final String COMPLETE_WORK_STEP_METHOD = "WFInplaceProcessReplacement.checkFlowMatchForRollback";
			throw new BizLogicException("BizLogic_ERR_2758",
					COMPLETE_WORK_STEP_METHOD, new Object[] { origpt.getName(),
							newwsbuf.toString() });
		}

		// By now no workstep was deleted and none was added, so the ascending lists are compared
		// by position. A name mismatch at any index means the order changed; for example, [A,B,C]
		// against [A,C,B] fails at index 1.
		int itr = 0;
		while (itr < origwslist.size()) {
			origws = (WFWorkstep) origwslist.elementAt(itr);
			origLinks = origws.getOutConnections();
			inplacews = (WFWorkstep) inplacewslist.elementAt(itr);
			if (origws.getName().equals(inplacews.getName())) {
				inplaceLinks = inplacews.getOutConnections();
				compareOutLinks(origws.getName(), origpt.getName(), origLinks,
						inplaceLinks);
			} else {
				// workstep order differs between the processes
				StringBuilder rbbuf = new StringBuilder(300);
				rbbuf.append(BCR_MSG_BUFFER1);
				rbbuf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2763",
                        null, false));
				rbbuf.append(BCR_MSG_BUFFER1);
				extrace.put("FAILEDREASON",
						rbbuf.toString());
				extrace.put("RESULT",
						"FAILED");
				final String COMPLETE_WORK_STEP_METHOD = "WFInplaceProcessReplacement.checkFlowMatchForRollback";
				throw new BizLogicException("BizLogic_ERR_2758",
						COMPLETE_WORK_STEP_METHOD, new Object[] {
								origpt.getName(), rbbuf.toString() });

			}
			itr++;
		}
		return true;
	}

	/**
	 * Comparing the out links of worksteps.
	 * 
	 * @param wsname
	 *            name of the workstep to be compared
	 * @param ptname
	 *            name of the process
	 * @param origLinks
	 *            links of the original workstep
	 * @param inplaceLinks
	 *            links of the in-place workstep
	 * @return whether links matches or not.
	 */
	private boolean compareOutLinks(String wsname, String ptname,
			Vector origLinks, Vector inplaceLinks) {
		WFWorkstep origws = null;
		WFWorkstep inplacews = null;
		StringBuilder buf;
		boolean linkmatch = false;

		// Two worksteps with no outgoing links, such as end worksteps, match at once.
		if (origLinks.isEmpty() && inplaceLinks.isEmpty()) { // End Worksteps
			return true;
		}

		// Links match only when the counts are equal and every target name agrees at the same
		// position, so order matters. For example, targets [X,Y] against [Y,X] fail, and so do
		// different counts, because linkmatch stays false.
		if (origLinks.size() == inplaceLinks.size()) {
			for (int itr = 0; itr < origLinks.size(); itr++) {
				origws = ((WFLink) origLinks.elementAt(itr)).getTarget();
				inplacews = ((WFLink) inplaceLinks.elementAt(itr)).getTarget();
				if (!origws.getName().equals(inplacews.getName())) {
					linkmatch = false;
					break;
				}
				linkmatch = true;
			}
		}

		if (!linkmatch) {
			buf = new StringBuilder(300);
			buf.append(BCR_MSG_BUFFER1);
			buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2764",
					new Object[] { wsname }, false));
			extrace.put("FAILEDREASON", buf
					.toString());
			buf.append(BCR_MSG_BUFFER1);
			extrace.put("RESULT",
					"FAILED");
			final String COMPLETE_WORK_STEP_METHOD = "WFInplaceProcessReplacement.compareOutLinks";
			throw new BizLogicException("BizLogic_ERR_2758",
					COMPLETE_WORK_STEP_METHOD, new Object[] { origpt.getName(),
							buf.toString() });
		}
		return true;
	}

	/**
	 * Verifies for not safe mode compliance (NSMC) and produces the list as an
	 * exception.
	 */
	private void checkNewWorksteps() {

		Map.Entry entry = null;
		WFWorkstep pnt = null;
		// The array is sized to newws_map, so it is empty when nothing is new, and replace then
		// leaves ADDITIONALWS out of the event.
		addWSNames = new String[newws_map.size()];
		int index = 0;

		boolean isNewAndJoinBuffer = false;
		StringBuilder newAndJoinBuffer = new StringBuilder();
		// Both report buffers start with a header, and the flags decide whether each one is
		// reported at the end.
		newAndJoinBuffer.append(BCR_MSG_BUFFER1).append(
				BLControl.msgFactory.lookup("BizLogic_ERR_2765", null, false));
		boolean isNewWsSuccessBuffer = false;
		StringBuilder newWsSuccessBuffer = new StringBuilder(300);
		newWsSuccessBuffer.append(BCR_MSG_BUFFER1).append(
				BLControl.msgFactory.lookup("BizLogic_ERR_2766", null, false));

		for (Iterator i = newws_map.entrySet().iterator(); i.hasNext();) {
			entry = (Map.Entry) i.next();
			WFWorkstep wfWorkstep = (WFWorkstep) entry.getValue();
			addWSNames[index] = wfWorkstep.getName();
			index++;
			// 104: AND join workstep
			if (wfWorkstep.getType() == 104) {
				isNewAndJoinBuffer = updateNewAndJoinBufferOutgoing(
						newAndJoinBuffer, wfWorkstep, isNewAndJoinBuffer);

				List<WFLink> incoming = wfWorkstep.getInConnections();
				for (WFLink wfLink : incoming) {
					pnt = wfLink.getSource();
					isNewAndJoinBuffer = updateNewAndJoinBufferIncoming(
							newAndJoinBuffer, pnt, wfWorkstep,
							isNewAndJoinBuffer);
				}
			} else {
				// For other new worksteps, any outgoing link into an existing AND join is added to
				// the report.
				isNewWsSuccessBuffer = updateNewWsSuccessBuffer(
						newWsSuccessBuffer, wfWorkstep, pnt,
						isNewWsSuccessBuffer);
			}
			// A new workstep that is a rollback point or names a workstep to reactivate fails at
			// once through processExTrace, before the collected link problems are reported.
			processWsIsRollbackPoint(wfWorkstep);
			processWSNotReactiveWorkStepName(wfWorkstep);
		}
		// Link problems are reported only after every new workstep has passed the rollback and
		// reactivation checks.
		updateExTraceWithSuccessAndJoinBuffer(isNewWsSuccessBuffer,
				newWsSuccessBuffer, isNewAndJoinBuffer, newAndJoinBuffer);

	}

	/**
	 * @param newAndJoinBuffer
	 * @param wfWorkstep
	 * @param isNewAndJoinBufferParam
	 * @return boolean
	 */
	private boolean updateNewAndJoinBufferOutgoing(
			StringBuilder newAndJoinBuffer, WFWorkstep wfWorkstep,
			boolean isNewAndJoinBufferParam) {
		// The flag is passed in and returned, so once any workstep has set it, it stays true
		// across calls.
		boolean isNewAndJoinBuffer = isNewAndJoinBufferParam;
		List<WFLink> outgoing = wfWorkstep.getOutConnections();
		for (WFLink wfLink : outgoing) {
			WFWorkstep child = wfLink.getTarget();
			// A target missing from newws_map is an existing workstep, which a new AND join may
			// not point to.
			if (newws_map.get(child.getName()) == null) {
				isNewAndJoinBuffer = true;
				newAndJoinBuffer.append(NEW_LINE + TAG).append(
						BLControl.msgFactory.lookup("BizLogic_ERR_2767",
								new Object[] { wfWorkstep.getName(), TARGET,
										child.getName() }, false))
						.append(" " + NEW_LINE);
			}
		}
		return isNewAndJoinBuffer;
	}

	/**
	 * @param newAndJoinBuffer
	 * @param pntWorkstep
	 * @param wfWorkstep
	 * @param isNewAndJoinBufferParam
	 * @return boolean
	 */
	private boolean updateNewAndJoinBufferIncoming(
			StringBuilder newAndJoinBuffer, WFWorkstep pntWorkstep,
			WFWorkstep wfWorkstep, boolean isNewAndJoinBufferParam) {
		boolean isNewAndJoinBuffer = isNewAndJoinBufferParam;
		// The same rule applied to a predecessor: a source not in newws_map already exists.
		if (newws_map.get(pntWorkstep.getName()) == null) {
			isNewAndJoinBuffer = true;
			newAndJoinBuffer.append(NEW_LINE + TAG).append(
					BLControl.msgFactory.lookup("BizLogic_ERR_2767",
							new Object[] { wfWorkstep.getName(), SOURCE,
									pntWorkstep.getName() }, false)).append(
					" " + NEW_LINE);
		}
		return isNewAndJoinBuffer;
	}

	/**
	 * @param newWsSuccessBuffer
	 * @param wfWorkstep
	 * @param pntWorkstep
	 * @param isNewWsSuccessBufferParam
	 * @return boolean
	 */
	private boolean updateNewWsSuccessBuffer(StringBuilder newWsSuccessBuffer,
			WFWorkstep wfWorkstep, WFWorkstep pntWorkstep,
			boolean isNewWsSuccessBufferParam) {
		boolean isNewWsSuccessBuffer = isNewWsSuccessBufferParam;
		List<WFLink> outgoing = wfWorkstep.getOutConnections();
		for (WFLink wfLink : outgoing) {
			WFWorkstep child = wfLink.getTarget();
			// Only targets of type 104 that are not new are reported, meaning links from a new
			// workstep into an existing AND join.
			if (child.getType() == 104
					&& newws_map.get(child.getName()) == null) {
				isNewWsSuccessBuffer = true;
				newWsSuccessBuffer.append(NEW_LINE + TAG).append(
						wfWorkstep.getName()).append(
						BLControl.msgFactory.lookup("BizLogic_ERR_2768",
								new Object[] { wfWorkstep.getName(), TARGET,
										pntWorkstep.getName(), child.getName() },
								false));
			}
		}
		return isNewWsSuccessBuffer;
	}

	/**
	 * @param wfWorkstep
	 */
	private void processWsIsRollbackPoint(WFWorkstep wfWorkstep) {
		if (wfWorkstep.isRollbackPoint()) {
			updateExTraceWithRbBufferValue(wfWorkstep, ROLLBACK_POINTS);
		}

	}

	/**
	 * @param wfWorkstep
	 */
	private void processWSNotReactiveWorkStepName(WFWorkstep wfWorkstep) {
		if (wfWorkstep.getReactivateWorkStepName() != null) {
			updateExTraceWithRbBufferValue(wfWorkstep, REACTIVE_WORKSTEPS);
		}
	}

	/**
	 * @param wfWorkstep
	 * @param message
	 */
	private void updateExTraceWithRbBufferValue(WFWorkstep wfWorkstep,
			String message) {
		// The message names the category (rollback point or reactivation) and the workstep, framed
		// by separator lines.
		StringBuilder rbbuf = new StringBuilder(300);
		rbbuf.append(BCR_MSG_BUFFER1)
				.append(
						BLControl.msgFactory.lookup("BizLogic_ERR_2769",
								new Object[] { message, wfWorkstep.getName() },
								false))
				.append(
						BCR_MSG_BUFFER1);
		processExTrace(rbbuf.toString());
	}

	/**
	 * @param isNewWsSuccessBuffer
	 * @param newWsSuccessBuffer
	 * @param isNewAndJoinBuffer
	 * @param newAndJoinBuffer
	 */
	private void updateExTraceWithSuccessAndJoinBuffer(
			boolean isNewWsSuccessBuffer, StringBuilder newWsSuccessBuffer,
			boolean isNewAndJoinBuffer, StringBuilder newAndJoinBuffer) {
		// When both flags are set, the AND-join report comes first, followed by the other report.
		// When neither is set, value stays empty and nothing is thrown.
		String value = "";
		if (isNewWsSuccessBuffer) {
			newWsSuccessBuffer.append(BCR_MSG_BUFFER1);
			value = newWsSuccessBuffer.toString();
		}
		if (isNewAndJoinBuffer) {
			newAndJoinBuffer.append(BCR_MSG_BUFFER1);
			value = newAndJoinBuffer.append(value).toString();
		}
		if (!value.trim().isEmpty()) {
			processExTrace(value);
		}
	}

	/**
	 * @param value
	 */
	private void processExTrace(String value) {
		// The reason is always recorded and ERR_2758 is always thrown, so callers never continue
		// past this call.
		extrace.put("FAILEDREASON", value);
		extrace.put("RESULT",
				"FAILED");
		throw new BizLogicException(MESSAGE_BIZ_LOGIC_ERROR_2758,
				CHECK_WORK_STEPS_METHOD, new Object[] { origpt.getName(),
						value });
	}

	/**
	 * Comparing data slots.
	 * 
	 */
	private void checkDataSlots() {
		// origDSNames is shrunk as matches are found; whatever remains at the end names slots that
		// the new definition dropped.
		Vector origDSNames = origpt.getDataSlotNames();
		Vector inplaceDSList = inplacept.getDataslots();
		WFDataslot origds = null;
		WFDataslot inplaceds = null;
		Vector additionalInstanceDS = new Vector();
		Vector additionalGlobalDS = new Vector();
		// The blob flags of the original decide whether a new list, object or map slot needs a new
		// blob column or can reuse an existing one.
		boolean hasOrigInstanceBlobDS = origpt.hasInstanceBlobDS();
		boolean hasOrigGlobalBlobDS = origpt.hasGlobalBlobDS();
		Vector nonAllowedDs = new Vector();
		try {
			for (int itr = 0; itr < inplaceDSList.size(); itr++) {
				inplaceds = (WFDataslot) inplaceDSList.elementAt(itr);
				origds = origpt.getDataslot(inplaceds.getName(), true);

				if (origds == null) { // does not exist, new DS is added
					// For a new instance list, object or map slot: if neither the original nor an
					// earlier new slot set the schema flag, both the schema and value flags are
					// set; otherwise only the value flag. For example, with no original blob slot,
					// new lists L1 and L2 make L1 set both flags, and L2 keeps them as they are.
					if (!inplaceds.isGlobal()) {
						if(inplaceds.isList() || inplaceds.isObject() || inplaceds.isMap()) {
							if (!hasOrigInstanceBlobDS && !hasInplaceInstanceBlobDSForSchema) {
								hasInplaceInstanceBlobDSForSchema = true;
								hasInplaceInstanceBlobDSForValue = true;									
							}
							else { // already has blob DS, so it is for value
								if(!hasInplaceInstanceBlobDSForValue)
									hasInplaceInstanceBlobDSForValue = true;
							}
						}
						// Complex types are tracked only for new instance slots, not for global
						// ones.
						checkComplexTypes(inplaceds);
						additionalInstanceDS.addElement(inplaceds);
					}
					else {
						// Global slots follow the same blob rule, using the global flags.
						if(inplaceds.isList() || inplaceds.isObject() || inplaceds.isMap()) {
            				if (!hasOrigGlobalBlobDS && !hasInplaceGlobalBlobDSForSchema) {
            					hasInplaceGlobalBlobDSForSchema = true;
								hasInplaceGlobalBlobDSForValue = true;									
            				}
							else { // already has blob DS, so it is for value
								if(!hasInplaceGlobalBlobDSForValue)
									hasInplaceGlobalBlobDSForValue = true;
							}
						}
						additionalGlobalDS.addElement(inplaceds);
					}
				}
				else {
					// A slot that exists in both templates is compared in detail. On monitoring
					// processes, the duplicate monitor ID query runs again for every matched slot.
					compareDS(origds, inplaceds);
					if (inplacept.isMonitoringProcess()) {
						checkDuplicateMonitorId();
					}
					// Removing the matched name leaves only the dropped slots in the vector.
					origDSNames.remove(origds.getName());
				}
			}

			StringBuilder buf = new StringBuilder(300);
			buf.append(BCR_MSG_BUFFER1);
			buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2773", null,
                    false));
			if (!nonAllowedDs.isEmpty()) {
				for (int itr = 0; itr < nonAllowedDs.size(); itr++) {
					inplaceds = (WFDataslot) nonAllowedDs.elementAt(itr);
					buf.append(NEW_LINE + TAG + inplaceds.getName()).append(" " + NEW_LINE);
				}
				buf.append(BCR_MSG_BUFFER1);
				extrace.put("FAILEDREASON", buf
						.toString());
				extrace.put("RESULT",
						"FAILED");
				final String COMPLETE_DATA_SLOT_METHOD = "WFInplaceProcessReplacement.checkDataSlots";
				throw new BizLogicException("BizLogic_ERR_2760",
						COMPLETE_DATA_SLOT_METHOD, new Object[] {
								origpt.getName(), buf.toString() });
			}

			buf = new StringBuilder(300);
			buf.append(BCR_MSG_BUFFER1);
			buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2774", null,
                    false));
			// Any original slot missing from the new definition fails with ERR_2754. For example,
			// original [a,b,c] and new [a,c,d] leave b.
			if (!origDSNames.isEmpty()) {
				for (int itr = 0; itr < origDSNames.size(); itr++ ) {
					buf.append(TAG + (String) origDSNames.elementAt(itr)).append(" " + NEW_LINE);
				}
				buf.append(BCR_MSG_BUFFER1);
				extrace.put("FAILEDREASON", buf
						.toString());
				extrace.put("RESULT",
						"FAILED");
				final String COMPLETE_DATA_SLOT_METHOD = "WFInplaceProcessReplacement.checkDataSlots";
				throw new BizLogicException("BizLogic_ERR_2754",
						COMPLETE_DATA_SLOT_METHOD, new Object[] { origpt
								.getName() });
			}
			// New names are laid out with instance slots first and then global ones. Global names
			// are written at instItr + itr, where instItr equals the instance count after its
			// loop; for example, 2 instance slots and 1 global slot give [i0,i1,g0].
			int addsize = additionalInstanceDS.size()
					+ additionalGlobalDS.size();
			if (addsize > 0) {
				addDSNames = new String[addsize];
				int instItr = 0;
				for (instItr = 0; instItr < additionalInstanceDS.size(); instItr++) {
					WFDataslot ds = (WFDataslot) additionalInstanceDS
							.elementAt(instItr);
					// Scalar slots always go into both maps, so they get a column and a value.
					if (!ds.isObject() && !ds.isList() && !ds.isMap()) {
						addedInstanceDSInfoForSchema.put(ds.getName(), ds
								.getMetaData());
						addedInstanceDSInfoForValue.put(ds.getName(), ds
								.getMetaData());
					}
					else {
						// A list, object or map slot goes into the schema map only when a new blob
						// column is being added. When the original already had one, it goes only
						// into the value map, so no column is added for it.
						if(hasInplaceInstanceBlobDSForSchema) {
							addedInstanceDSInfoForSchema.put(ds.getName(), ds.getMetaData());
							addedInstanceDSInfoForValue.put(ds.getName(), ds.getMetaData());
						}
						else if(hasInplaceInstanceBlobDSForValue) {
							addedInstanceDSInfoForValue.put(ds.getName(), ds.getMetaData());
						}
					}
					addDSNames[instItr] = ds.getName();
				}
				for (int itr = 0; itr < additionalGlobalDS.size(); itr++) {
					WFDataslot ds = (WFDataslot) additionalGlobalDS
							.elementAt(itr);
					if (!ds.isObject() && !ds.isList() && !ds.isMap()) {
						addedGlobalDSInfoForSchema.put(ds.getName(), ds
								.getMetaData());
						addedGlobalDSInfoForValue.put(ds.getName(), ds
								.getMetaData());
					}
					else {
						if(hasInplaceGlobalBlobDSForSchema) {
							addedGlobalDSInfoForSchema.put(ds.getName(), ds.getMetaData());
							addedGlobalDSInfoForValue.put(ds.getName(), ds.getMetaData());
						}
						else if(hasInplaceGlobalBlobDSForValue) {
							addedGlobalDSInfoForValue.put(ds.getName(), ds.getMetaData());
						}
					}
					addDSNames[instItr + itr] = ds.getName();
				}
			}
		} catch (BizLogicException ble) {
			throw ble;
		} catch (RuntimeException rex) {
			final String SUBSTITUTION_MESSAGE_BIZ_LOGIC_ERR2752 = "BizLogic_ERR_2752";
			throw new BizLogicException(SUBSTITUTION_MESSAGE_BIZ_LOGIC_ERR2752,
					"WFInplaceProcessReplacement.checkDataSlots",
					new Object[] { origpt.getName() }, rex);
		}catch (Exception ex) {
			final String SUBSTITUTION_MESSAGE_BIZ_LOGIC_ERR2752 = "BizLogic_ERR_2752";
			throw new BizLogicException(SUBSTITUTION_MESSAGE_BIZ_LOGIC_ERR2752,
					"WFInplaceProcessReplacement.checkDataSlots",
					new Object[] { origpt.getName() }, ex);
		}
	}

	/**
	 * will set for complex types.
	 * 
	 * @param ds
	 *            data slot
	 */
	private void checkComplexTypes(WFDataslot ds) {
		// The flag is sticky: one new instance slot of document, XML or date type sets it for the
		// whole replacement.
		if ((ds.isDocument() || ds.isXML() || ds.isDate())
				&& !hasNewInstanceComplexTypeDS)
			hasNewInstanceComplexTypeDS = true;
	}

	/**
	 * Replace / sync common process attributes between process templates.
	 */
	private void syncProcessAttributes() {
		// populateData runs before the original's application name, table names and start time are
		// copied over. hasDuplicateMonitorId later reads the copied instance table name from the
		// new process, so this must run before validateProcess.
		inplacept.populateData();
		inplacept.setAppName(origpt.getAppName());
		inplacept.setGlobalDSTableName(origpt.getGlobalDSTableName());
		inplacept.setDSTableName(origpt.getDSTableName());
		inplacept.setStartTime(origpt.getStartTime());
		inplacept.setLastModifiedTime(System.currentTimeMillis());
	}

	/**
	 * Comparing workstep elements between the process templates.
	 * 
	 * @param origws
	 *            workstep element of existing process template
	 * @param inplacews
	 *            workstep element of in-place process template
	 * @return boolean value identifying success(true) or failure
	 */
	private boolean compareWorkstep(WFWorkstep origws, WFWorkstep inplacews) {
		// All mismatches are collected into one buffer before throwing, so a single report lists
		// every difference for this workstep.
		StringBuilder buf = new StringBuilder();
		buf.append(BCR_MSG_BUFFER1);
		buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2775",
				new Object[] { "workstep", origws.getName() }, false));
		boolean match = true;
		boolean typematch = true;
		// A type mismatch skips the type-specific checks below, since the casts would not apply.
		if (origws.getType() != inplacews.getType()) {
			buf.append("TYPE : " + "\n\tEXISTING" + " :: " + origws.getType());
			buf.append(NEW_LINE + TAG + "NEW" + " :: " + inplacews.getType()
					+ " " + NEW_LINE + NEW_LINE );
			match = false;
			typematch = false;
		}

		if (typematch) { // type matched - proceed, else not
			// Type 102 is read as WFAtomicWS; its performed-by-all setting is shown as ALL or ANY
			// and must not change.
			if (origws.getType() == 102) {
				boolean origAllPerf = ((WFAtomicWS) origws).getPerformedByAll();
				boolean inplaceAllPerf = ((WFAtomicWS) inplacews)
						.getPerformedByAll();
				if (origAllPerf != inplaceAllPerf) {
					String origPerf = "ALL";
					if (!origAllPerf)
						origPerf = "ANY";
					String inplacePerf = "ALL";
					if (!inplaceAllPerf)
						inplacePerf = "ANY";
					buf
							.append(BLControl.msgFactory.lookup(
									"BizLogic_ERR_2776", new Object[] {
											"PERFORMER CATEGORY", origPerf,
											inplacePerf }, false));
					match = false;
				}
			}

			// Types 107, 109 and 108 are read as WFExternalWS, WFWebServiceWS and WFNestedWS, and
			// their synchronous setting must stay the same.
			if (origws.getType() == 107) {
				boolean origsync = ((WFExternalWS) origws).isSynchron();
				boolean inplacesync = ((WFExternalWS) inplacews).isSynchron();
				if (origsync != inplacesync) {
					buf
							.append(BLControl.msgFactory.lookup(
									"BizLogic_ERR_2776", new Object[] {
											"SYNCHRONOUS NATURE",
											String.valueOf(origsync),
											String.valueOf(inplacesync) },
									false));
					match = false;
				}
			}

			if (origws.getType() == 109) {
				boolean origsync = ((WFWebServiceWS) origws).isSynchronous();
				boolean inplacesync = ((WFWebServiceWS) inplacews)
						.isSynchronous();
				if (origsync != inplacesync) {
					buf
							.append(BLControl.msgFactory.lookup(
									"BizLogic_ERR_2776", new Object[] {
											"SYNCHRONOUS NATURE",
											String.valueOf(origsync),
											String.valueOf(inplacesync) },
									false));
					match = false;
				}
			}

			if (origws.getType() == 108) {
				boolean origsync = ((WFNestedWS) origws).isSynchronous();
				boolean inplacesync = ((WFNestedWS) inplacews).isSynchronous();
				if (origsync != inplacesync) {
					buf
							.append(BLControl.msgFactory.lookup(
									"BizLogic_ERR_2776", new Object[] {
											"SYNCHRONOUS NATURE",
											String.valueOf(origsync),
											String.valueOf(inplacesync) },
									false));
					match = false;
				}
			}

			// compareAndLinks either returns true or throws, so a predecessor mismatch ends the
			// check from there, before this collected report is thrown.
			if (origws.getType() == 104) {
				boolean andmatch = compareAndLinks(origws, inplacews);
				if (match) {
					match = andmatch;
				}
			}
		}

		if (origws.isRollbackPoint() != inplacews.isRollbackPoint()) {
			buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2776",
					new Object[] { "ROLLBACKPOINT",
							String.valueOf(origws.isRollbackPoint()),
							String.valueOf(inplacews.isRollbackPoint()) },
					false));

			match = false;
		}

		String origReactWsname = origws.getReactivateWorkStepName();
		String inplaceReactWsname = inplacews.getReactivateWorkStepName();
		// Both names null counts as a match. When exactly one is null, the earlier clauses match
		// first and the equals call is never reached with a null receiver. When both are set, they
		// must be equal.
		if (!(origReactWsname == null && inplaceReactWsname == null)) {
			if ((origReactWsname == null && inplaceReactWsname != null)
					|| (origReactWsname != null && inplaceReactWsname == null)
					|| !origReactWsname.equals(inplaceReactWsname)) {
				buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2776",
						new Object[] { "ReactivateWorkStepName",
								origReactWsname, inplaceReactWsname }, false));

				match = false;
			}
		}

		// ERR_2751 carries the full report of every mismatch found for this workstep.
		if (!match) {
			buf.append(BCR_MSG_BUFFER1);
			extrace.put("FAILEDREASON", buf
					.toString());
			extrace.put("RESULT",
					"FAILED");

			final String SUBSTITUTION_MESSAGE_BIZ_LOGIC_ERR2751 = "BizLogic_ERR_2751";
			final String METHOD = "WFInplaceProcessReplacement.compareDS";
			throw new BizLogicException(SUBSTITUTION_MESSAGE_BIZ_LOGIC_ERR2751,
					METHOD, new Object[] { origptname, origws.getName(),
							buf.toString() });
		}

		return match;
	}

	/**
	 * Comparing predecessors on AND JOIN workstep.
	 * 
	 * @param origws
	 *            workstep element of existing process template
	 * @param inplacews
	 *            workstep element of in-place process template
	 * @return boolean value identifying success(true) or failure
	 */
	private boolean compareAndLinks(WFWorkstep origws, WFWorkstep inplacews) {
		Vector origprewsnames = origws.getPreviousWorkstepsNames();
		Vector inplaceprewsnames = inplacews.getPreviousWorkstepsNames();
		StringBuilder buf = new StringBuilder(300);
		// Different predecessor counts fail at once, before any name matching.
		if (origprewsnames.size() != inplaceprewsnames.size()) {
			buf.append(BCR_MSG_BUFFER1);
			buf
					.append(BLControl.msgFactory.lookup("BizLogic_ERR_2777",
							new Object[] {
									String.valueOf(origprewsnames.size()),
									origws.getName(),
									String.valueOf(inplaceprewsnames.size()) },
							false));
			buf.append(BCR_MSG_BUFFER1);
			extrace.put("FAILEDREASON", buf
					.toString());
			extrace.put("RESULT",
					"FAILED");

			final String SUBSTITUTION_MESSAGE_BIZ_LOGIC_ERR2756 = "BizLogic_ERR_2756";
			final String METHOD = "WFInplaceProcessReplacement.compareAndLinks";
			throw new BizLogicException(SUBSTITUTION_MESSAGE_BIZ_LOGIC_ERR2756,
					METHOD, new Object[] { origptname, origws.getName(),
							String.valueOf(origprewsnames.size()),
							"predecessors",
							String.valueOf(inplaceprewsnames.size()) });
		}
		String origwsname = null;
		String inplacewsname = null;
		// Both loops run backwards and remove matched names from the vectors returned by
		// getPreviousWorkstepsNames. For example, original [A,B] against new [B,A]: B is matched
		// and removed, then A, which leaves both empty.
		for (int origitr = origprewsnames.size(); origitr > 0; origitr--) {
			origwsname = (String) origprewsnames.elementAt(origitr - 1);
			for (int inplaceitr = inplaceprewsnames.size(); inplaceitr > 0; inplaceitr--) {

				inplacewsname = (String) inplaceprewsnames
						.elementAt(inplaceitr - 1);
				if (inplacewsname.equals(origwsname)) {
					inplaceprewsnames.remove(inplacewsname);
					origprewsnames.remove(origwsname);
					break;
				}
			}
		}

		// Names left in the original list are predecessors that the new definition lacks.
		if (!origprewsnames.isEmpty()) { // error
			buf = new StringBuilder(300);
			buf.append(BCR_MSG_BUFFER1);
			buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2778",
					new Object[] { origws.getName() }, false));
			for (int itr = 0; itr < origprewsnames.size(); itr++) {
				buf.append(NEW_LINE + TAG).append(
						(String) origprewsnames.elementAt(itr));
			}
			buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2779", null,
                    false));
			buf.append(BCR_MSG_BUFFER1);
			extrace.put("FAILEDREASON", buf
					.toString());
			extrace.put("RESULT",
					"FAILED");
			final String METHOD = "WFInplaceProcessReplacement.compareAndLinks";
			throw new BizLogicException("BizLogic_ERR_2757", METHOD, new Object[] {
					origptname, origws.getName(), "predecessors" });
		}

		// Names left in the new list are predecessors that were not in the original.
		if (!inplaceprewsnames.isEmpty()) { // error
			buf = new StringBuilder(300);
			buf.append(BCR_MSG_BUFFER1);
			buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2780",
					new Object[] { origws.getName() }, false));
			for (int itr = 0; itr < inplaceprewsnames.size(); itr++) {
				buf.append(NEW_LINE + TAG + " ").append(
						(String) inplaceprewsnames.elementAt(itr));
			}
			buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2779", null,
                    false));
			buf.append(BCR_MSG_BUFFER1);
			extrace.put("FAILEDREASON", buf
					.toString());
			extrace.put("RESULT",
					"FAILED");
			final String METHOD = "WFInplaceProcessReplacement.compareAndLinks";
			throw new BizLogicException("BizLogic_ERR_2757", METHOD, new Object[] {
					origptname, origws.getName(), "predecessors" });
		}
		return true;

	}

	/**
	 * Comparing data elements between the process templates.
	 * 
	 * @param origds
	 *            data slot element of existing process template
	 * @param inplaceds
	 *            data slot element of in-place process template
	 * @return boolean value identifying success(true) or failure
	 */
	private boolean compareDS(WFDataslot origds, WFDataslot inplaceds) {
		// Like compareWorkstep, this collects every difference before throwing. typematch controls
		// the value sync and the type-specific checks below.
		String dsName = origds.getName();
		StringBuilder buf = new StringBuilder();
		buf.append(BCR_MSG_BUFFER1);
		buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2775",
				new Object[] { "dataslot", dsName }, false));
		boolean match = true;
		boolean typematch = true;
		if (!origds.getName().equals(inplaceds.getName())) {
			buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2776",
					new Object[] { "NAME", dsName, inplaceds.getName() },
					false));
			typematch = false;
			match = false;
		}

		if (!origds.getType().equals(inplaceds.getType())) {
			buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2776",
					new Object[] { "TYPE", origds.getType(),
							inplaceds.getType() }, false));

			match = false;
			typematch = false;
		}

		if (origds.isPublic() != inplaceds.isPublic()) {
			buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2776",
					new Object[] { "PUBLIC ACCESS",
							String.valueOf(origds.isPublic()),
							String.valueOf(inplaceds.isPublic()) }, false));
			match = false;
		}

		if (origds.getSize() != inplaceds.getSize()) {
			buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2776",
					new Object[] { "SIZE", String.valueOf(origds.getSize()),
							String.valueOf(inplaceds.getSize()) }, false));
			match = false;
		}

		if (origds.isGlobal() != inplaceds.isGlobal()) {
			buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2776",
					new Object[] { "GLOBAL SCOPE",
							String.valueOf(origds.isGlobal()),
							String.valueOf(inplaceds.isGlobal()) }, false));
			match = false;
		}

		// The persistence check throws on its own, without writing extrace; validateForUpdate
		// records its message.
		checkExternalPersistence(origds, inplaceds);
		
		// Override the value of dataslot with previous value
		if (!validate && typematch && origds.isGlobal()) {

			Object origo = WFDataSlotInstance.self().getGlobalDSValue(sess,
					origds);
			String origDSName = origds.getName();
			Object inplaceo = inplaceds.getValue();
			// if Old DS and New DS Value's differ
			if ((origo == null && inplaceo != null)
					|| (origo != null && inplaceo == null)) {
				inplaceds.syncValueForReplace(origo);
				BLControl.logger.warnKey("BizLogic_ERR_1136", new Object[] { origDSName });
			} else if (typematch && origo != null && inplaceo != null) {
				if (!origo.equals(inplaceo)) {
					inplaceds.syncValueForReplace(origo);
					BLControl.logger.warnKey("BizLogic_ERR_1136", new Object[] { origDSName });
				}
			}
		}

        /** String ds match. */
		if (typematch && origds.isString()) {
			Vector choicesRemovedList = new Vector();
			Vector origChoiceList = origds.getChoices();
			Vector inplaceChoiceList = inplaceds.getChoices();
			if (inplaceChoiceList == null) {
				inplaceChoiceList = new Vector();
			}

			if (origChoiceList != null) {
				String origChoice = null;
				String inplaceChoice = null;
				for (int origitr = 0; origitr < origChoiceList.size(); origitr++) {
					origChoice = (String) origChoiceList.elementAt(origitr);
					boolean found = false;

					for (int inplaceitr = 0; inplaceitr < inplaceChoiceList
							.size(); inplaceitr++) {
						inplaceChoice = (String) inplaceChoiceList
								.elementAt(inplaceitr);
						if (origChoice.equals(inplaceChoice)) {
							found = true;
							break;
						}
					}

					if (!found) {
						choicesRemovedList.add(origChoice);
					}
				}

				if (!choicesRemovedList.isEmpty()) {
					match = false;
					buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2781",
							null, false));
					for (int itr = 0; itr < choicesRemovedList.size(); itr++) {
						buf.append(TAG).append(choicesRemovedList.elementAt(itr));
					}
				}
			}
			// Only the presence of append-with is compared, not its value, so two different
			// non-null values pass.
			String origappendwith = (String) origds.getAppendWith();
			String inplaceappendwith = (String) inplaceds.getAppendWith();
			if (origappendwith == null && inplaceappendwith != null
					|| (origappendwith != null && inplaceappendwith == null)) {
				buf
						.append(BLControl.msgFactory.lookup(
								"BizLogic_ERR_2776", new Object[] {
										"APPEND WITH", origappendwith,
										inplaceappendwith }, false));

				match = false;
			}
		}

        /** Decimal ds match. */
		if (typematch && origds.isDecimal()) {
			if (origds.getScale() != inplaceds.getScale()) {
				match = false;
				buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2776",
						new Object[] { "DECIMAL SCALE",
								String.valueOf(origds.getScale()),
								String.valueOf(inplaceds.getScale()) }, false));
			}
			if (origds.getPrecision() != inplaceds.getPrecision()) {
				match = false;
				buf
						.append(BLControl.msgFactory.lookup(
								"BizLogic_ERR_2776", new Object[] {
										"DECIMAL PRECISION",
										String.valueOf(origds.getPrecision()),
										String.valueOf(inplaceds
												.getPrecision()) }, false));
			}
		}

        /** java object class match. */
		if (typematch && origds.isObject()) {
			if (!origds.getJavaClassName().equals(
					inplaceds.getJavaClassName())) {
				match = false;
				buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2776",
								new Object[] {"OBJECT DATASLOT JAVACLASSNAME",
										origds.getJavaClassName(),
										inplaceds.getJavaClassName() }, false));
			}
		}

		/** validate Monitoring.*/
		if((origpt.isMonitoringProcess() == inplacept.isMonitoringProcess())
				&& (origds.isMonitorDS() != inplaceds.isMonitorDS())) {
			match = false;
			buf.append(BLControl.msgFactory.lookup("BizLogic_ERR_2776", new Object[] {
					"MONITORING ID", origds.isMonitorDS(),
					inplaceds.isMonitorDS() }, false));
		}
		
		if (!match) {
			buf.append(BCR_MSG_BUFFER1);
			extrace.put("FAILEDREASON", buf
					.toString());
			extrace.put("RESULT",
					"FAILED");

			final String SUBSTITUTION_MESSAGE_BIZ_LOGIC_ERR2751 = "BizLogic_ERR_2751";
			final String METHOD = "WFInplaceProcessReplacement.compareDS";
			throw new BizLogicException(SUBSTITUTION_MESSAGE_BIZ_LOGIC_ERR2751,
					METHOD, new Object[] { origptname, dsName, buf.toString() });
		}
		return true;

	}
	
	/**
	 * @param origds
	 * @param inplaceds
	 */
	private void checkExternalPersistence(WFDataslot origds, WFDataslot inplaceds) {
		// Either both slots have a BO persistence config or neither does. When both have one,
		// their provider types must be equal.
		final String METHOD = "WFInplaceProcessReplacement.checkExternalPersistence()";
		ExtBOConfig origBOPersistenceConfig = origds.getBOPersistenceConfig();
		ExtBOConfig inplaceBOPersistenceConfig = inplaceds
				.getBOPersistenceConfig();
		if ((null != origBOPersistenceConfig && null == inplaceBOPersistenceConfig)
				|| (null == origBOPersistenceConfig && null != inplaceBOPersistenceConfig)) {
			throw new BizLogicException("BizLogic_ERR_8082", METHOD,
					new Object[] { origds.getParentProcess().getName(),
							origds.getName() });
		}

		if (null != origBOPersistenceConfig
				&& null != inplaceBOPersistenceConfig) {
			ProviderType origProviderType = origBOPersistenceConfig
					.getProviderType();
			ProviderType inplaceProviderType = inplaceBOPersistenceConfig
					.getProviderType();
			if (!origProviderType.equals(inplaceProviderType)) {
				throw new BizLogicException("BizLogic_ERR_8087", METHOD,
						new Object[] { origds.getParentProcess().getName(),
								origds.getName() });
			}
		}
	}
	
	/**
	 * Indexes are matched by their hash value. Those only in the original are to be deleted, and
	 * those only in the new definition are to be created.
	 */
	private Map<String,List<DataSlotTableIndex>> prepareDataSlotIndexes(){
		Map<String,List<DataSlotTableIndex>> indexes = null;
	
		List<DataSlotTableIndex> inplaceDSIndexData = inplacept.getDataSlotIndexData();
		List<DataSlotTableIndex> origDSIndexData = origpt.getDataSlotIndexData();
		
		// With no index data on either side there is nothing to change, and null is returned.
		if(inplaceDSIndexData == null && origDSIndexData == null)
			return null;
		
		List<String> origIndexes = new ArrayList<String>();
		List<String> inplaceIndexes = new ArrayList<String>();
		Map<String,DataSlotTableIndex> deletedIndexes = new HashMap<String,DataSlotTableIndex>();
		Map<String,DataSlotTableIndex> addedIndexes = new HashMap<String,DataSlotTableIndex>();
		
		if(origDSIndexData != null) {
			for(DataSlotTableIndex origDSIndex : origDSIndexData) {
				origIndexes.add(origDSIndex.getIndexHashValue());
				deletedIndexes.put(origDSIndex.getIndexHashValue(),origDSIndex);
			}
		}
		
		if(inplaceDSIndexData != null) {
			for(DataSlotTableIndex inplaceDSIndex : inplaceDSIndexData) {
				inplaceIndexes.add(inplaceDSIndex.getIndexHashValue());
				addedIndexes.put(inplaceDSIndex.getIndexHashValue(), inplaceDSIndex);
			}
		}
		
		boolean isIndexDeleted = false;
		boolean isIndexAdded = false;
		
		// Each flag is computed only when its side is non-empty, so two empty lists also end in
		// null.
		if(!origIndexes.isEmpty())
			isIndexDeleted = !inplaceIndexes.containsAll(origIndexes);
		if(!inplaceIndexes.isEmpty())
			isIndexAdded = !origIndexes.containsAll(inplaceIndexes);
		// Removing shared hashes leaves the differences. For example, original {h1,h2} and new
		// {h2,h3} give delete [h1] and create [h3].
		for(String inplaceIndex : inplaceIndexes) 
			deletedIndexes.remove(inplaceIndex);
		for(String origIndex : origIndexes)
			addedIndexes.remove(origIndex);
		// Identical sets of hashes produce no changes, and null is returned.
		if(!isIndexDeleted && !isIndexAdded)
			return null;
		
		List<DataSlotTableIndex> createDSTableIndexes = new ArrayList<DataSlotTableIndex>();
		List<DataSlotTableIndex> deleteDSTableIndexes = new ArrayList<DataSlotTableIndex>();
		
		Iterator<String> iterator = deletedIndexes.keySet().iterator();
		while(iterator.hasNext())
			deleteDSTableIndexes.add(deletedIndexes.get(iterator.next()));
		
		iterator = addedIndexes.keySet().iterator();
		while(iterator.hasNext())
			createDSTableIndexes.add(addedIndexes.get(iterator.next()));
		
		indexes = new HashMap<String, List<DataSlotTableIndex>>();
		indexes.put("CREATE_INDEX", createDSTableIndexes);
		indexes.put("DELETE_INDEX", deleteDSTableIndexes);
		return indexes;

	}
	

	/**
	 * checkAndSetFYI.
	 */
	private void checkAndSetFYI() {
		// The original's FYI settings replace those of the new process whenever they are present.
		// Workstep FYI settings are copied only when non-empty.
		Vector ptFYI = origpt.getFYI();
		Hashtable wsFYI = origpt.getWSFYI();

		if (ptFYI == null && (wsFYI == null || wsFYI.isEmpty())) {
			return;
		}

		if (ptFYI != null) {
			inplacept.setFYI(ptFYI);
		}

		if (wsFYI != null && !wsFYI.isEmpty()) {
			inplacept.setWSFYI(wsFYI);
		}
	}

	/**
	 * checkDuplicateMonitorId.
	 */
	private void checkDuplicateMonitorId() {

		// The check runs against the new process, whose instance table name was copied from the
		// original in syncProcessAttributes.
		if (hasDuplicateMonitorId(inplacept)) {

			throw new BizLogicException("BizLogic_ERR_4816",
					"WFInplaceProcessReplacement.checkDuplicateMonitorId()",
					new Object[] { inplacept.getName(),
							inplacept.getMonitorDSName() });
		}
	}

	/**
	 * hasDuplicateMonitorId.
	 * 
	 * @param origpt
	 *            process to check.
	 * @return boolean.
	 */
	private boolean hasDuplicateMonitorId(WFProcess origpt) {

		// The parameter, though named origpt, shadows the field and receives the in-place process
		// here.
		String instanceDSTable = origpt.getDSTableName();
		String monitorDSName = origpt.getMonitorDSName();
		// A blank monitor name, or a monitor slot mapped to the process instance ID, needs no
		// database check; otherwise DataSlotDAO checks the instance table.
		if (monitorDSName == null || monitorDSName.trim().length() == 0) {
			return false;
		} else if (origpt.isMonitorDSMappedToPIID()) {
			return false;
		} else {

			return DataSlotDAO.hasDuplicateMonitorId(monitorDSName,
					instanceDSTable);

		}
	}

}
