/*
 * Loads a stored instance-migration map by its ID and turns it into lookup tables that relate a
 * source process template to a target process template. The constructor first checks the session.
 * init then fetches and parses the map XML, resolves both template names to IDs and templates,
 * validates the monitor dataslot when the target is a monitoring process, and runs
 * loadWorkstepData before loadDataslotData. The two loaders fill the instance fields that the
 * getters later return. These include SQL fragments that exclude unmapped source worksteps and
 * lists of target dataslots that have no source. Validation failures surface as IMExceptions from
 * IMExceptionHandler, and other loading errors are wrapped as IM_002.
 */
package com.pelvinor.sbm.pim.common;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.ProcessType;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.pim.service.svo.PIMMap;
import com.pelvinor.sbm.pim.util.MUtil;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * All state is filled during construction. Most collection getters hand out the internal objects
 * directly, while getTargetSrcDSNameMap returns a copy.
 */
public class MapData {

	private Session session = null;
	private ProcessTemplate srcpt = null;
	private ProcessTemplate targetpt = null;
	private long mapID = -1;
	private long srcPTID = -1;
	private long targetPTID = -1;
	private String srcPTName = null;
	private String targetPTName = null;
	private String description = null;
	private String mapName = null;
	private PIMMap pimmap = null;
	/**
	 * Maps each source workstep name to a target workstep name, as read from the map XML. A source
	 * name absent from this map is treated as removed.
	 */
	private HashMap wsNameMapping = null; // <String, String>
	/**
	 * Raw dataslot mappings from the parser. getDataSlotMap looks them up by target name, and
	 * validateMonitorDSMapping scans them in order.
	 */
	private ArrayList dsMappings = null;
	/**
	 * Keyed by source workstep name, with one entry for every workstep of the source template,
	 * whether it is mapped or not.
	 */
	private HashMap workstepMap; // <String, WorkStepMap>
	/**
	 * Comma-separated IDs of source worksteps that have no target. This field and the three after
	 * it stay null when every source workstep maps to an existing target workstep.
	 */
	private String removedSrcWorkstepList; // String
	private String removedSrcWorkstepQuery; // String
	private String removedSrcWorkstepNameList; // String
	private String removedSrcWorkstepNameQuery; // String
	/**
	 * Keyed by every target dataslot name. The value is the mapped source name, or null for a new
	 * slot.
	 */
	private HashMap targetDsNameSrcDsName; // <String, String>
	private HashMap targetDSMap; // <String, DataSlotMap>
	/**
	 * Source slot names that feed mapped targets, split by whether the target slot is global. Both
	 * arrays are built from HashMap iteration, so their order is unspecified.
	 */
	private String[] sourceInstanceDSNames; // String[]
	private String[] sourceGlobalDSNames; // String[]
	private String[] targetGlobalDSNames; // String[]
	private Vector newInstanceDataslots; // Vector
	/**
	 * Default value per target slot, taken from the target template. Object slots store their
	 * object instance instead.
	 */
	private HashMap newDSNameValues; // <String, Object>
	private Vector newGlobalDataslots; // Vector
	private boolean hasInstBlobDSInTarget = false;
	private boolean hasDocumentDSInTarget = false;
	private ArrayList instBooleanDSInTarget = new ArrayList();
	private static final String OBJECT = "OBJECT";
	private static final String LIST = "LIST";
	private static final String MAP = "MAP";
	private static final String BOOLEAN = "BOOLEAN";
	private static final String DOCUMENT = "DOCUMENT";

	private ArrayList instBlobDS;// Only target process instance level blob dataslot names list
	/**
	 * Global target dataslots of type OBJECT, LIST or MAP.
	 */
	private ArrayList glblBlobDS;
	/**
	 * Names of target dataslots whose template is not public.
	 */
	private ArrayList privateDS;

	/**
	 * Set only by the fallback in validateMonitorDSMapping, when no explicit dataslot mapping
	 * feeds the target monitor slot.
	 */
	private boolean srcPIIDMappedToTargetEIID = false;

	public MapData(long mapid, Session ses) {
		// Any exception from the session check, including the IM_126 thrown inside this try, is
		// replaced by a fresh IM_126. A null session, an invalid session and a failed server call
		// therefore look the same to callers.
		try {
			if (ses == null
					|| !MUtil.getBLServer().isSessionValid(ses)) {
				throw IMExceptionHandler.self().createException("IM_126",
						"MapData.<init>");
			}
		}
		catch (Exception e) {
			throw IMExceptionHandler.self().createException("IM_126",
					"MapData.<init>");
		}

		// The session must be set before init, which uses it to fetch both process templates.
		this.session = ses;
		init(mapid);
	}

	public long getSourcePTID() {
		return srcPTID;
	}

	public long getTargetPTID() {
		return targetPTID;
	}

	public String getSourcePTName() {
		return srcPTName;
	}

	public String getTargetPTName() {
		return targetPTName;
	}

	public long getID() {
		return mapID;
	}

	public String getName() {
		return mapName;
	}

	public WorkStepMap getSourceWorkstepMap(final String srcWS) {
		WorkStepMap map = null;
		// Uses a linear scan because the map is keyed by exact name while this lookup ignores
		// case. A miss, including an empty map, ends in IM_011 rather than a null return.
		Iterator iter = workstepMap.keySet().iterator();
		while (iter.hasNext()) {
			String ws = (String)iter.next();
			map = (WorkStepMap)workstepMap.get(ws);
			if (map.getSrcName().equalsIgnoreCase(srcWS))
				return map;
		}
		if (map == null || !map.getSrcName().equalsIgnoreCase(srcWS))
			throw IMExceptionHandler.self().createException("IM_011",
					"MapData.getSourceWorkstepMap", new Object[] { srcWS });

		return map;
	}

	public WorkStepMap getSourceWorkstepMap(long srcWSID) {
		WorkStepMap map = null;
		// Matches on the stored source workstep ID. No match, or an empty map, ends in IM_012.
		Iterator iter = workstepMap.keySet().iterator();
		while (iter.hasNext()) {
			String ws = (String)iter.next();
			map = (WorkStepMap)workstepMap.get(ws);
			long wsid = map.getSrcID();
			if (srcWSID == wsid)
				return map;
		}
		if (map == null || map.getSrcID() != srcWSID)
			throw IMExceptionHandler.self().createException("IM_012",
					"MapData.getSourceWorkstepMap", new Object[] { new Long(srcWSID) });

		return map;
	}

	public DataSlotMap getTargetDataslotMap(String targetDS) {
		DataSlotMap map = null;
		// Case-insensitive scan over target names. No match, or an empty map, ends in IM_013.
		Iterator iter = targetDSMap.keySet().iterator();
		while (iter.hasNext()) {
			String ds = (String)iter.next();
			map = (DataSlotMap)targetDSMap.get(ds);
			if (map.getTargetName().equalsIgnoreCase(targetDS))
				return map;
		}
		if (map == null || !map.getTargetName().equalsIgnoreCase(targetDS))
			throw IMExceptionHandler.self().createException("IM_013",
					"MapData.getTargetDataslotMap", new Object[] { targetDS });

		return map;
	}

	public Vector getAddedTargetInstanceDS() {
		return this.newInstanceDataslots;
	}

	public Vector getAddedTargetGlobalDS() {
		return this.newGlobalDataslots;
	}

	public HashMap getTargetSrcDSNameMap() {
		return new HashMap(targetDsNameSrcDsName);
	}

	public String getRemovedSrcWorkstepList() {
		return removedSrcWorkstepList;
	}

	public String getRemovedSrcWorkstepQuery() {
		return removedSrcWorkstepQuery;
	}

	public String getRemovedSrcWorkstepNameList() {
		return removedSrcWorkstepNameList;
	}

	public String getRemovedSrcWorkstepNameQuery() {
		return removedSrcWorkstepNameQuery;
	}

	public HashMap getTargetDSMappings() {
		return targetDSMap;
	}

	public HashMap getWorkstepMappings() {
		return workstepMap;
	}

	public String[] getSourceInstanceDSNames() {
		return sourceInstanceDSNames;
	}

	public String[] getSourceGlobalDSNames() {
		return sourceGlobalDSNames;
	}

	public String[] getTargetGlobalDSNames() {
		return targetGlobalDSNames;
	}

	public boolean hasInstanceBlobDS() {
		return this.hasInstBlobDSInTarget;
	}

	public ArrayList getInstanceBooleanDS() {
		return this.instBooleanDSInTarget;
	}

	public Object getTargetDSDefaultValue(String targetDS) {
		// Exact-key lookup, so a name that is not a target dataslot, or that differs only in case,
		// gives null.
		return newDSNameValues.get(targetDS);
	}

	public List getInstanceBlobDSList() {
		return instBlobDS;
	}

	public List getGlobalBlobDSList() {
		return glblBlobDS;
	}

	/**
	 * Rollback is allowed only when both worksteps are rollback points and each lists at least one
	 * dataslot copy name. For example, a rollback-point source with two copies and a
	 * rollback-point target with none gives false.
	 */
	public boolean isRollBackEnabled(String srcWSName, String trgtWSName) {
		try {
			// check for source
			WorkStepTemplate srcWS = srcpt.getWorkStepTemplate(srcWSName);
			Vector dsCopy = srcWS.getDataSlotCopyNames();
			boolean srcHasDSCopy = true;
			if (dsCopy == null || dsCopy.size() == 0)
				srcHasDSCopy = false;
			// check for target
			WorkStepTemplate trgtWS = targetpt.getWorkStepTemplate(trgtWSName);
			dsCopy = trgtWS.getDataSlotCopyNames();
			boolean trgtHasDSCopy = true;
			if (dsCopy == null || dsCopy.size() == 0)
				trgtHasDSCopy = false;

			if (srcWS.isRollbackPoint() && srcHasDSCopy
					&& trgtWS.isRollbackPoint() && trgtHasDSCopy)
				return true;
			else
				return false;
		}
		catch (IMException ime) {
			throw ime;
		}
		catch (Exception ex) {
			// IMExceptions pass through unchanged, and any other failure is wrapped as IM_002.
			throw IMExceptionHandler.self().createException("IM_002",
					"MapData.isRollBackEnabled()", ex);
		}
	}

	public ArrayList getPrivateDSList() {
		return privateDS;
	}

	public ProcessTemplate getSourcePT() {
		return srcpt;
	}

	public ProcessTemplate getTargetPT() {
		return targetpt;
	}

	private void addDataSlotMap(DataSlotMap dsMap) {
		// The list is created lazily, so adding works even when the parser supplied no mappings.
		if (dsMappings == null)
			dsMappings = new ArrayList();
		dsMappings.add(dsMap);
	}

	/**
	 * Fills in the types and global flag of a mapping from the templates. If the mapping has a
	 * source, it then checks that the source type can be copied into the target type, throwing an
	 * IMException for the first rule broken.
	 */
	private void validateDSMapping(DataSlotMap map) throws
			BizLogicClientException, RemoteException {
		DataSlotTemplate targetDS = null;
		DataSlotTemplate srcDS = null;
		if (MUtil.getLogLevel() >= 3)
			MUtil.getLogger().debugKey("IM_193", "MapData.validateDSMapping()",
					new Object[] { map.getTargetName(), map.getSrcName() });

		// Set even for a mapping with no source, because loadDataslotData reads the target type
		// and global flag of new slots.
		targetDS = targetpt.getDataSlotTemplate(map.getTargetName());
		map.setTargetType(targetDS.getType());
		map.setIsGlobal(targetDS.isGlobal());

		if (!map.hasSource())
			return; // no need to check
		srcDS = srcpt.getDataSlotTemplate(map.getSrcName());
		map.setSrcType(srcDS.getType());

		// Type names are compared ignoring case. Every same-type pair is handled inside this block
		// and returns at its end.
		if (targetDS.getType().equalsIgnoreCase(srcDS.getType())) {
			if (targetDS.isString()) {
				// A string target must be at least as long as its source. For example, source size
				// 50 into target size 40 fails with IM_003, while equal sizes pass.
				if (targetDS.getSize() < srcDS.getSize())
					throw IMExceptionHandler
							.self()
							.createException(
									"IM_003",
									"MapData.validateDSMapping",
									new Object[] {
											targetDS.getName(),
											new Long(targetDS.getSize()),
											srcDS.getName(),
											new Long(srcDS.getSize()) });
                                validateStringChoices(targetDS, srcDS);
			}
			if (targetDS.isObject()) {
				String targetObjType = targetDS.getObjectType();
				String sourceObjType = srcDS.getObjectType();
				if (MUtil.getLogLevel() >= 3) {
					MUtil.getLogger().debugKey("IM_194",
							"MapData.validateDSMapping()",
							new Object[] { sourceObjType });
					MUtil.getLogger().debugKey("IM_195",
							"MapData.validateDSMapping()",
							new Object[] { targetObjType });
				}
				// Object types must match exactly, case included.
				if (!sourceObjType.equals(targetObjType))
					throw IMExceptionHandler
							.self()
							.createException(
									"IM_004",
									"MapData.validateDSMapping",
									new Object[] {
											targetDS.getName(),
											targetObjType,
											srcDS.getName(),
											sourceObjType });
			}
			// Precision and scale may only widen. A source of size 10 and scale 2 fits a target of
			// size 12 and scale 2, but a target of size 10 and scale 1 fails with IM_008.
			if (targetDS.isDecimal() || targetDS.isDecimalABL()) {
				HashMap metaData = srcDS.getMetaData();
				// A DATASLOTSCALE entry missing from the metadata makes this unboxing throw, which
				// init reports as IM_002.
				int srcScale = (Integer)metaData
						.get("DATASLOTSCALE");
				metaData = targetDS.getMetaData();
				int targetScale = (Integer)metaData
						.get("DATASLOTSCALE");
				if (srcDS.getSize() > targetDS.getSize() || srcScale > targetScale)
					throw IMExceptionHandler.self().createException(
							"IM_008",
							"MapData.validateDSMapping",
							new Object[] { targetDS.getName(),
									new Long(targetDS.getSize()),
									new Integer(targetScale), srcDS.getName(),
									new Long(srcDS.getSize()),
									new Integer(srcScale) });
			}
			// A multi-line source cannot go into a single-line document target. The
			// editable-by-author flags must also be equal, and the XOR is true exactly when they
			// differ.
			if (targetDS.isDocument()) {
				if (srcDS.isMultiLine() && !targetDS.isMultiLine())
					throw IMExceptionHandler.self().createException(
							"IM_010",
							"MapData.validateDSMapping",
							new Object[] { targetDS.getName(),
									srcDS.getName() });
				if (srcDS.isEditableByAuthor() ^ targetDS.isEditableByAuthor())
					throw IMExceptionHandler.self().createException(
							"IM_409",
							"MapData.validateDSMapping",
							new Object[] { srcDS.getName(),
									new Boolean(srcDS.isEditableByAuthor()),
									targetDS.getName(),
									new Boolean(targetDS.isEditableByAuthor()) });
			}
			// Same-type mappings that pass the checks above end here, so none of the cross-type
			// rules below apply to them.
			return;
		}

		// now there is mismatch in the datatypes
		if (srcDS.isLong() &&
				(targetDS.isString() || targetDS.isDouble() || targetDS
						.isDateTime()))
			return;
		// Each of these pairs is an accepted conversion from source type to target type. The first
		// match returns, and any pair not listed falls through to IM_009.
		if (srcDS.isString() && (targetDS.isCharacter() || targetDS.isLongChar()))
			return;
		if (srcDS.isCharacter() && targetDS.isLongChar())
			return;
		if (srcDS.isBoolean() && targetDS.isLogical())
			return;
		if (srcDS.isLong() && targetDS.isInt64())
			return;
		// Decimal into DecimalABL needs identical size and scale. For example, 10/2 into 12/2
		// fails here even though the same-type decimal rule above would allow it.
		if (srcDS.isDecimal() && targetDS.isDecimalABL()) {
			HashMap metaData = srcDS.getMetaData();
			int srcScale = (Integer)metaData
					.get("DATASLOTSCALE");
			metaData = targetDS.getMetaData();
			int targetScale = (Integer)metaData
					.get("DATASLOTSCALE");
			if (srcDS.getSize() == targetDS.getSize() && srcScale == targetScale)
				return;
			else
				throw IMExceptionHandler.self().createException(
						"IM_008",
						"MapData.validateDSMapping",
						new Object[] { targetDS.getName(),
								new Long(targetDS.getSize()),
								new Integer(targetScale), srcDS.getName(),
								new Long(srcDS.getSize()), new Integer(srcScale) });
		}
		if (srcDS.isDateTime() && targetDS.isDateTimeTZ())
			return;
		if (srcDS.isDouble() && targetDS.isInteger())
			return;
		throw IMExceptionHandler.self()
				.createException(
						"IM_009",
						"MapData.validateDSMapping",
						new Object[] { srcDS.getName(), srcDS.getType(),
								targetDS.getName(), targetDS.getType() });
	}

    /**
     * When both slots have choice lists, every source choice must appear in the target's list,
     * else IM_036. When only the target restricts choices, the mapping fails with IM_035. A source
     * with choices into a free target, or two free slots, passes.
     */
    public void validateStringChoices(DataSlotTemplate targetDS,DataSlotTemplate srcDS) throws BizLogicClientException {
            if (srcDS.hasChoices() && targetDS.hasChoices()){
                Vector targetChoices = targetDS.getChoices();
                Vector srcChoices = srcDS.getChoices();
                // Vector.containsAll compares with equals, so choices that differ only in case
                // count as missing.
                if(!targetChoices.containsAll(srcChoices)){
                    throw IMExceptionHandler.self().createException(
                                "IM_036",
                                "MapData.validateDSMapping",
                                new Object[] { targetDS.getName(),targetChoices, srcDS.getName(),srcChoices });

                }
            }
            if(!srcDS.hasChoices() && targetDS.hasChoices())
                throw IMExceptionHandler.self().createException(
                        "IM_035",
                        "MapData.validateDSMapping",
                        new Object[] { srcDS.getName(),  targetDS.getName()});

    }

    public boolean isSrcPIIDMappedToTargetEIID() {
        return srcPIIDMappedToTargetEIID;
    }

    /**
     * Returns true only for a non-global string slot whose metadata holds ISMONITORDS as Boolean
     * true. Every other slot gives false, and a null template throws IM_403.
     */
    private static boolean isMonitorDS(DataSlotTemplate dst) {
		if (dst == null) {
			throw IMExceptionHandler.self().createException("IM_403",
					"MapData.isMonitorDS");
		}
		// If dataslot is not a string dataslot then it is not Monitor dataslot.
		boolean monitorDS = false;
		if (dst.isString()) {
			// If dataslot is a global dataslot then it is not Monitor dataslot.
			if (dst.isGlobal()) {
				return false;
			} else {
				HashMap dsMetaData = new HashMap(dst.getMetaData());
				Object value = dsMetaData
						.get("ISMONITORDS");
				if (value != null) {
					monitorDS = ((Boolean)value).booleanValue();
				}
			}
		}
		return monitorDS;
	}

	private void validateMonitorDSMapping() throws RemoteException {
		// Nothing needs checking when the target template reports its monitor slot as mapped from
		// the process instance ID.
		if (targetpt.isMonitorDSMappedPIID()) {
			return;
		}

		boolean found = false;
		// Looks for a mapping whose target is the monitor slot. Its source must be a local slot
		// that is no larger than the target.
		for (int ix = 0; ix < dsMappings.size(); ix++) {
			DataSlotMap dsMap = (DataSlotMap)dsMappings.get(ix);
			String sourceDSName = dsMap.getSrcName();
			String targetDSName = dsMap.getTargetName();
			if (dsMap.hasSource()) {
				DataSlotTemplate srcDst = srcpt
						.getDataSlotTemplate(sourceDSName);
				DataSlotTemplate targetDst = targetpt
						.getDataSlotTemplate(targetDSName);
				// Found monitor dataslot
				if (isMonitorDS(targetpt.getDataSlotTemplate(targetDSName))) {
					// Monitor dataslot must be a local string dataslot.
					if (srcDst.isGlobal()) {
						throw IMExceptionHandler.self().createException(
								"IM_408",
								"MapData.validateMonitorDSMapping",
								new Object[] { sourceDSName, srcpt.getName(),
										targetDSName, targetpt.getName() });
					}
					if (targetDst.getSize() < srcDst.getSize()) {
						throw IMExceptionHandler.self()
								.createException(
										"IM_003",
										"MapData.validateMonitorDSMapping",
										new Object[] {
												targetDst.getName(),
												new Long(targetDst.getSize()),
												srcDst.getName(),
												new Long(srcDst.getSize()) });
					}
					found = true;
				}
			}

			if (found && MUtil.getLogLevel() >= 3) {
				MUtil.getLogger().debugKey(
						"IM_404",
						"MapData.validateMonitorDSMapping",
						new Object[] { sourceDSName, srcpt.getName(),
								targetDSName, targetpt.getName() });
				break;
			}
		}
		// With no explicit mapping, a source that maps its monitor slot from the process instance
		// ID can still feed the target's monitor slot, provided that slot has size at least 38.
		// This path also sets srcPIIDMappedToTargetEIID.
		if ((!found) && (srcpt.isMonitorDSMappedPIID())) {
			String sourceDSName = "@PROCESS_INSTANCE_ID";
			String targetDSName = targetpt.getMonitorDSName();
			DataSlotTemplate targetDst = targetpt
					.getDataSlotTemplate(targetDSName);
			if (targetDst.getSize() < 38) {
				throw IMExceptionHandler.self().createException(
						"IM_003",
						"MapData.validateMonitorDSMapping",
						new Object[] { targetDst.getName(),
								new Long(targetDst.getSize()), sourceDSName,
								new Integer(38) });
			}
			found = true;
			srcPIIDMappedToTargetEIID = true;
			if (MUtil.getLogLevel() >= 3)
				MUtil.getLogger().debugKey("IM_404",
						"MapData.validateMonitorDSMapping",
						new Object[] { sourceDSName, srcpt.getName(),
								targetDSName, targetpt.getName() });
		}
		// If neither route supplies the target monitor slot, the map is rejected with IM_402.
		if (!found) {
			throw IMExceptionHandler.self().createException("IM_402",
					"MapData.validateMonitorDSMapping",
					new Object[] { targetpt.getMonitorDSName(),
							targetpt.getName(), srcpt.getName() });
		}
	}

	/**
	 * Matches target names ignoring case. An unmapped target gets a new map with a null source.
	 */
	private DataSlotMap getDataSlotMap(String targetDS) {
		DataSlotMap dsMap = null;
		for (int ix = 0; ix < dsMappings.size(); ix++) {
			dsMap = (DataSlotMap)dsMappings.get(ix);
			if (dsMap.getTargetName().equalsIgnoreCase(targetDS))
				return dsMap;
		}
		// this dataslot should be new - return with null source name
		dsMap = new DataSlotMap(targetDS, null);
		return dsMap;
	}

	private void init(long mapid) {
		// Throws IM_344 when no map exists for the ID, and IM_001 when the map exists but its XML
		// is null or empty.
		pimmap = MUtil.getMap(mapid);
		if (pimmap == null)
			throw IMExceptionHandler.self().createException("IM_344",
					"MapData.init()", new Object[] { "map", new Long(mapid) });

		mapName = pimmap.getMapName();
		mapID = mapid;
		String xml = pimmap.getMapXML();
		if (xml == null || xml.equals(""))
			throw IMExceptionHandler.self().createException("IM_001",
					"MapData.init()", new Object[] { mapName });
		MapParser parser = null;
		try {
			parser = new MapParser(xml);
			// PTNames to IDs
			srcPTName = parser.getSourcePTName();
			targetPTName = parser.getTargetPTName();
			Connection conn = null;
			try {
				// A short-lived connection serves only the two name-to-ID lookups and is released
				// in finally, even if a lookup throws.
				conn = MUtil.getNewConnection();
				srcPTID = MUtil.getPTID(srcPTName, conn);
				targetPTID = MUtil.getPTID(targetPTName, conn);
			}
			finally {
				MUtil.clean(null, null, conn);
			}
			wsNameMapping = parser.getWorkstepMap();
			dsMappings = parser.getDataSlotMappings();

			// Both templates must be loaded before the monitor check and the two loaders, because
			// all of them read srcpt and targetpt.
			srcpt = MUtil.getBLServer().getProcessTemplate(session, srcPTID);
			targetpt = MUtil.getBLServer().getProcessTemplate(session,
					targetPTID);
			// A source template in state 1 is refused with IM_039, and the target template must be
			// activated or IM_014 is thrown.
			if (srcpt.getState() == 1)
				throw IMExceptionHandler.self().createException("IM_039",
						"MapData.init()", new Object[] { srcpt.getName() });
			if (!targetpt.isActivated())
				throw IMExceptionHandler.self().createException("IM_014",
						"MapData.init()", new Object[] { targetpt.getName() });
			if(ProcessType.MONITORING == targetpt.getProcessType()) {
				// if target process template is monitoring process then check for monitor string dataslot
				validateMonitorDSMapping();
			}

			loadWorkstepData();
			loadDataslotData();
		}
		catch (IMException ime) {
			throw ime;
		}
		catch (Exception ex) {
			throw IMExceptionHandler.self().createException("IM_002",
					"MapData.init()", ex);
		}
		finally {
			// The parser is cleaned on every exit path, whether loading succeeds or fails.
			if (parser != null)
				parser.clean();
		}
	}

	/**
	 * Builds workstepMap with one WorkStepMap per source workstep. Source worksteps with no
	 * existing target workstep have their IDs and quoted names gathered into comma-separated lists
	 * and NOT IN clauses.
	 */
	private void loadWorkstepData() {
		WorkStepTemplate wst = null;
		HashMap srcWSNameIDMap = new HashMap();
		HashMap targetWSNameIDMap = new HashMap();
		HashMap srcWSNameTemplate = new HashMap();
		HashMap targetWSNameTemplate = new HashMap();
		workstepMap = new HashMap(); // <String, WorkStepMap>
		try {
			/* Mapping workstep names & IDs of source workscope */
			Vector list = srcpt.getWorkStepTemplateList();
			for (int ix = 0; ix < list.size(); ix++) {
				wst = (WorkStepTemplate)list.get(ix);
				srcWSNameIDMap.put(wst.getName(), new Long(wst.getID()));
				srcWSNameTemplate.put(wst.getName(), wst);
			}
			/* Mapping workstep names & IDs of target workscope */
			list = targetpt.getWorkStepTemplateList();
			for (int ix = 0; ix < list.size(); ix++) {
				wst = (WorkStepTemplate)list.get(ix);
				targetWSNameIDMap.put(wst.getName(), new Long(wst.getID()));
				targetWSNameTemplate.put(wst.getName(), wst);
			}
			// Source WS -> target WS mapping
			workstepMap = new HashMap(); // <String, WorkStepMap>
			StringBuffer removedWS = new StringBuffer(100);
			StringBuffer removedWSName = new StringBuffer(300);
			Iterator iter = srcWSNameIDMap.keySet().iterator();
			while (iter.hasNext()) {
				String srcWSName = (String)iter.next();
				Long srcWSID = (Long)srcWSNameIDMap.get(srcWSName);
				WorkStepMap wsm = new WorkStepMap(srcWSName, srcWSID);
				String newWSName = null;
				if (wsNameMapping.containsKey(srcWSName))
					newWSName = (String)wsNameMapping.get(srcWSName);
				/* Check for the workstep type mapping */
				WorkStepTemplate srcWst = (WorkStepTemplate)srcWSNameTemplate
						.get(srcWSName);
				WorkStepTemplate targetWst = (WorkStepTemplate)targetWSNameTemplate
						.get(newWSName);
				// These checks run only when the mapped name is a real target workstep. A monitor
				// step cannot be paired with a non-monitor step (IM_406), and the workstep types
				// must be equal (IM_005).
				if (targetWst != null) {
					int srcType = srcWst.getType();
					int targetType = targetWst.getType();
					if (srcWst.isMonitorStep() && !targetWst.isMonitorStep()) {
						throw IMExceptionHandler.self().createException(
								"IM_406",
								"MapData.loadWorkstepData()",
								new Object[] { srcpt.getName(), srcWSName,
										targetpt.getName(), newWSName });
					}
					if (!srcWst.isMonitorStep() && targetWst.isMonitorStep()) {
						throw IMExceptionHandler.self().createException(
								"IM_406",
								"MapData.loadWorkstepData()",
								new Object[] { srcpt.getName(), srcWSName,
										targetpt.getName(), newWSName });
					}
					if (srcType != targetType) {
						throw IMExceptionHandler.self().createException(
								"IM_005",
								"MapData.loadWorkstepData()",
								new Object[] { srcWSName, new Long(srcType),
										newWSName, new Long(targetType) });
					}
				}
				if (MUtil.getLogLevel() >= 3)
					MUtil.getLogger().debugKey("IM_196",
							"MapData.loadWorkstepData()",
							new Object[] { srcWSName, newWSName });
				Long newWSID = null;
				// A mapped name that is missing from the target template counts as removed, the
				// same as a source step with no mapping. In both cases the WorkStepMap keeps no
				// target but is still stored.
				if (newWSName != null) {
					newWSID = (Long)targetWSNameIDMap.get(newWSName);
					if (newWSID != null) {
						wsm.setTargetName(newWSName);
						wsm.setTargetID(newWSID);
						wsm.setTargetPerformer(targetWst
								.getPerformer());
					}
					else {
						// quotes in names are doubled for the SQL literal list
						if (removedWS.toString().length() > 0) {
							removedWS.append(", ").append(srcWSID.toString());
							removedWSName.append(", '").append(srcWSName.replace("'", "''"))
									.append("'");
						}
						else {
							// For example, removed steps with IDs 11 and 12 named Review and Bob's
							// step give an ID list of 11 then 12, and a name list of 'Review',
							// 'Bob''s step'.
							removedWS.append(srcWSID.toString());
							removedWSName.append("'").append(srcWSName.replace("'", "''"))
									.append("'");
						}
						MUtil
								.getLogger()
								.debug(
										"Removed workstep with name: <"
												+ srcWSName
												+ "> with workstep ID: <"
												+ srcWSID + ">");
					}
					if (MUtil.getLogLevel() >= 3)
						MUtil.getLogger().debugKey("IM_197",
								"MapData.loadWorkstepData()",
								new Object[] { newWSID });
				}
				else { // new wsName is not specified, that means old workstepName does not
					// exist in the target process
					// This is workstep in source process but not present in new process
					if (removedWS.toString().length() > 0) {
						removedWS.append(",").append(srcWSID.toString());
						removedWSName.append(", '").append(srcWSName.replace("'", "''")).append(
								"'");
					}
					else {
						removedWS.append(srcWSID.toString());
						removedWSName.append("'").append(srcWSName.replace("'", "''")).append("'");
					}
					MUtil.getLogger().debug(
							"Removed workstep with name: <" + srcWSName
									+ "> with workstep ID: <" + srcWSID + ">");
				}
				workstepMap.put(srcWSName, wsm);
			}
			// If no step was removed, the method returns here and all four removed-workstep fields
			// stay null.
			String str = removedWS.toString().trim();
			if (str == null || str.equals(""))
				return;
			// removed WS property do not contains the first ","
			this.removedSrcWorkstepList = str;
			// Both query fragments start with AND, ready to be appended to a WHERE clause. For
			// example, IDs 11 and 12 give AND WORKSTEP_ID NOT IN (11,12).
			this.removedSrcWorkstepQuery = " AND WORKSTEP_ID NOT IN (" + str
					+ ") ";
			this.removedSrcWorkstepNameList = removedWSName.toString().trim();
			this.removedSrcWorkstepNameQuery = " AND WORKSTEP_NAME NOT IN ("
					+ removedWSName.toString().trim() + ") ";
		}
		catch (IMException ime) {
			throw ime;
		}
		catch (Exception ex) {
			throw IMExceptionHandler.self().createException("IM_002",
					"MapData.loadWorkstepData()", ex);
		}
	}

	/**
	 * Walks every target dataslot, validating its mapping and recording whether it is new, global,
	 * a blob, boolean or document, along with its default value.
	 */
	private void loadDataslotData() {
		DataSlotTemplate dst = null;
		HashMap srcDsNameTypeMap = new HashMap();
		HashMap targetDsNameTypeMap = new HashMap();
		HashMap targetDsNameTemplate = new HashMap();

		privateDS = new ArrayList();

		Vector list = null;
		try {
			list = srcpt.getDataSlotTemplateList();
			for (int ix = 0; ix < list.size(); ix++) {
				dst = (DataSlotTemplate)list.get(ix);
				srcDsNameTypeMap.put(dst.getName(), dst.getType());
			}
			list = targetpt.getDataSlotTemplateList();
			for (int ix = 0; ix < list.size(); ix++) {
				dst = (DataSlotTemplate)list.get(ix);
				targetDsNameTypeMap.put(dst.getName(), dst.getType());
				targetDsNameTemplate.put(dst.getName(), dst);

				if (!dst.isPublic())
					privateDS.add(dst.getName());
			}

			targetDSMap = new HashMap();
			targetDsNameSrcDsName = new HashMap();
			newGlobalDataslots = new Vector();
			newInstanceDataslots = new Vector();
			newDSNameValues = new HashMap();

			ArrayList instSrc = new ArrayList();
			ArrayList globSrc = new ArrayList();
			ArrayList globTarget = new ArrayList();
			instBlobDS = new ArrayList();
			glblBlobDS = new ArrayList();

			Iterator iter = targetDsNameTypeMap.keySet().iterator();
			while (iter.hasNext()) {
				String targetDS = (String)iter.next();
				// Target slots with no mapping entry get a sourceless map here, so every target
				// slot ends up in both targetDSMap and targetDsNameSrcDsName.
				DataSlotMap dsMap = getDataSlotMap(targetDS);
				// Validation runs before the slot is recorded, so one failing mapping aborts the
				// whole load as IM_002.
				validateDSMapping(dsMap);
				targetDSMap.put(targetDS, dsMap);
				if (dsMap.hasSource())
					targetDsNameSrcDsName.put(targetDS, dsMap.getSrcName());
				else {
					targetDsNameSrcDsName.put(targetDS, null);
					if (dsMap.isGlobal())
						newGlobalDataslots.add(targetDS);
					else
						newInstanceDataslots.add(targetDS);
				}

				if (dsMap.isGlobal()) {
					if (dsMap.hasSource())
						globSrc.add(dsMap.getSrcName());
					globTarget.add(dsMap.getTargetName());
					// OBJECT, LIST and MAP are the types counted as blob slots. This comparison is
					// case-sensitive, whereas validateDSMapping compares types ignoring case.
					if (dsMap.getTargetType().equals(OBJECT)
							|| dsMap.getTargetType().equals(LIST)
							|| dsMap.getTargetType().equals(MAP)) {
						glblBlobDS.add(dsMap.getTargetName());
					}
				}
				else {
					if (dsMap.hasSource())
						instSrc.add(dsMap.getSrcName());

					if (dsMap.getTargetType().equals(OBJECT)
							|| dsMap.getTargetType().equals(LIST)
							|| dsMap.getTargetType().equals(MAP)) {
						hasInstBlobDSInTarget = true;
						instBlobDS.add(dsMap.getTargetName());
					}
					
					// Boolean slots are recorded only at instance level, so global boolean targets
					// are not listed.
					if (dsMap.getTargetType().equals(BOOLEAN))
						instBooleanDSInTarget.add(dsMap.getTargetName());
				}
				if (dsMap.getTargetType().equals(DOCUMENT))
					hasDocumentDSInTarget = true;
				// Default values come from the target template whether or not the slot has a
				// source.
				dst = (DataSlotTemplate)targetDsNameTemplate.get(targetDS);
				if (dst.isObject()) {
					newDSNameValues.put(targetDS, dst.getObjectInstance());
				}
				else
					newDSNameValues.put(targetDS, dst.getValue());
			}
			this.sourceInstanceDSNames = getStringArray(instSrc);
			this.sourceGlobalDSNames = getStringArray(globSrc);
			this.targetGlobalDSNames = getStringArray(globTarget);
		}
		catch (Exception ex) {
			throw IMExceptionHandler.self().createException("IM_002",
					"MapData.loadWorkstepData()", ex);
		}
	}

	private String[] getStringArray(List strlist) {
		String[] str = new String[strlist.size()];
		for (int ix = 0; ix < strlist.size(); ix++)
			str[ix] = (String)strlist.get(ix);
		return str;
	}

	/**
	 * Builds a MapData for the map ID given as the first argument, then calls toString to log its
	 * contents.
	 */
	public static void main(String[] args) throws Exception {
		String mapXML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE InstanceMap SYSTEM \"InstanceMigration.dtd\" ><InstanceMap name=\"ParentChild\"><Description/>"
				+ "<Application source=\"ApplicationView\" target=\"ApplicationView_Ver3\">"
				+ "<WorkStepMap>"
				+ "<WorkStep source=\"Adapter 1\"/>  "
				+ "<WorkStep source=\"Adapter 2\" target=\"Adapter 2\"/> "
				+ "<WorkStep target=\"Activity 5\"/>"
				+ "<WorkStep target=\"Adapter 3\"/> "
				+ "</WorkStepMap>"
				+ "<DataSlotMap>"
				+ "<DataSlot source=\"ds3\"></DataSlot>"
				+ "<DataSlot target=\"ds5\"></DataSlot>"
				+ "<DataSlot target=\"ds6\"> </DataSlot>"
				+ "</DataSlotMap>" + "</Application>" + "</InstanceMap>";
		MapData mapdata = new MapData(Long.parseLong(args[0]), MUtil
				.createBLSession("ebms", "<password>"));
		mapdata.toString();
	}

	public boolean hasDocumentDSInTarget() {
		return hasDocumentDSInTarget;
	}

	/**
	 * Logs the raw and derived mappings, but only at log level 3 or above.
	 */
	public String toString() {
		if (MUtil.getLogLevel() >= 3) {
			MUtil.getLogger().debugKey("IM_015",
					new Object[] { this.wsNameMapping });
			MUtil.getLogger().debugKey("IM_016",
					new Object[] { this.workstepMap });
			MUtil.getLogger().debugKey("IM_017",
					new Object[] { this.removedSrcWorkstepList });
			MUtil.getLogger().debugKey("IM_018",
					new Object[] { this.targetDsNameSrcDsName });
			MUtil.getLogger().debugKey("IM_019",
					new Object[] { this.targetDSMap });
			MUtil.getLogger().debugKey("IM_020",
					new Object[] { this.newGlobalDataslots });
			MUtil.getLogger().debugKey("IM_021",
					new Object[] { this.newInstanceDataslots });
			MUtil.getLogger().debugKey("IM_022",
					new Object[] { this.dsMappings });
		}
		return null;
	}

}
