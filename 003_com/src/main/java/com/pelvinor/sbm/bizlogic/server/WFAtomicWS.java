package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BOExpression;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.jax.SBMDOMParserFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An atomic workstep in a process.
 * <p>
 * Developer uses {@link #setPerformedByAll(boolean)} to specify if all
 * performers need to perform this workstep.
 * 
 */
public class WFAtomicWS extends WFWorkstep {

	static final long serialVersionUID = -8384331584540495642L;
	/**
	 * Role of the performer at the time of execution.
	 */
	private String role;

	/**
	 * Flag to specify whether all the performer of a workstep have to perform a
	 * workstep.
	 */
	private boolean performedByAll = true;

	/**
	 * Flag to support email for the workstep
	 */
	boolean EmailSupport = false;

	/**
	 * Exclude performers of workstep.
	 */
	private String excludedPerformerXML = null;

	/**
	 * Exclude performers of workstep contains all the exluded performers of all
	 * other worksteps whose performers have been excluded for current
	 * workstep(on which exclude is defined)
	 */
	private HashMap excludedPerformerOfWS = new HashMap(); // key: workstep name
	// value: boolean

	/**
	 * Exclude performers static list.
	 */
	private HashSet excludedStaticPerformer = new HashSet();

	/**
	 * Exclude performers dynamic list(mapped to data slot).
	 */
	private HashSet excludedMappedDSPerformer = new HashSet();

	/**
	 * Exclude performer specified in JNDI.
	 */
	private String excludedJNDIPerformer = null;

	/**
	 * Default value of ISEXCLUDELASTPERFORMER is true (exclude last
	 * performer).
	 */
	static transient boolean ISEXCLUDELASTPERFORMER_DEFAULT = true;

	/**
	 * flag to specify whether current workstep would be perform by performers of
	 * other worksteps who can perform this workstep.
	 */
	private boolean isTrackWorkItemPerformer = false;

	/**
	 * To know whether current workstep launch web or non-web application; 1
	 * stands for a web application.
	 */
	int performingAppType = -1;

	/**
	 * Specify the accessibility of performer application. <br>
	 * TRUE for private access <br>
	 * FALSE for public access.
	 */
	boolean performingAppPrivate = false;

	/**
	 * Voting support flag.
	 */
	private boolean voteEnabled = false;

	/**
	 * Collaboration flag.
	 */
	private boolean isCollaborationEnabled = false;

	/**
	 * Collaborator info.
	 */
	private final List<Map> collaborators = new CopyOnWriteArrayList<Map>();

	private String defaultPerformer = null;

	/**
	 * Constructor.
	 * 
	 * @param type workstep type as one of the defined constants.
	 * @param name name of the workstep.
	 * @param performer performer specification.
	 */
	public WFAtomicWS(int type, String name, String performer) {
		setName(name);
		setType(type);
		hasPerformer = performer;
	}

	/**
	 * Constructor.
	 * 
	 * @param type type of the workstep.
	 * @param name name of the workstep.
	 * @param performer assigned performer list.
	 * @param who whether all the performers have to perform the workstep.
	 * @param rol role of user that can access process.
	 */
	public WFAtomicWS(int type, String name, String performer, boolean who,
			String rol) {
		setName(name);
		setType(type);
		hasPerformer = performer;
		this.performedByAll = who;
		this.role = rol;
	}

	void setDefaultPerformer(String performer) {
		this.defaultPerformer = performer;
	}

	public String getDefaultPerformer() {
		return defaultPerformer;
	}

	/**
	 * Set the Email support flag for this WS
	 */
	public void setEmailSupport(boolean s) {
		this.EmailSupport = s;
	}

	/**
	 * Get the status of Email support flag
	 */
	public boolean getEmailSupport() {
		return this.EmailSupport;
	}

	/**
	 * Atomic worksteps return no status additionally.
	 */
	protected String getAdditionalStatus() {
		return "";
	}

	/**
	 * Set the flag to specify whether all the performers of this workstep are
	 * required to perform it.
	 */
	public void setPerformedByAll(boolean b) {
		this.performedByAll = b;
	}

	/**
	 * Get the flag which specifies if all the performers need to perform this
	 * workstep.
	 */
	public boolean getPerformedByAll() {
		return this.performedByAll;
	}

	/**
	 * Get the role of performers who performed this workstep.
	 */
	public String getRole() {
		return role;
	}

	/**
	 * Get all the attributes that are development time components.
	 */
	public HashMap getAttributes() {
		HashMap attributes = new HashMap();

		attributes.put("PERFORMEDBYALL", performedByAll);
		attributes.put("ROLE", role);
		attributes.put("EMAIL", EmailSupport);
		attributes.put("EXCLUDED_PERFORMER",
				excludedPerformerXML);
		attributes.put("COLLABORATION_ENABLED",
				isCollaborationEnabled());

		// COLLABORATORS is present only while collaboration is enabled, even if entries were added
		// earlier.
		if (isCollaborationEnabled()) {
			attributes.put("COLLABORATORS", getCollaborators());
		}

		if (defaultPerformer != null) {
			attributes.put("DEFAULT_PERFORMER", defaultPerformer);
		}

		attributes.putAll(super.getAttributes());

		return attributes;
	}

	/**
	 * Specify the behavior of all the development time attributes.
	 */
	public void setAttributes(HashMap hm) {
		boolean val = false;
		String key;
		// The keys handled here are removed from the caller's map before the rest goes to super.
		// The caller's map is changed. PERFORMEDBYALL and EMAIL values must be Boolean;
		// EXCLUDED_PERFORMER must be non-null.
		Iterator iter = hm.keySet().iterator();

		while (iter.hasNext()) {
			key = (String) iter.next();
			if (key.equals("PERFORMEDBYALL")) {
				val = ((Boolean) hm.get(key)).booleanValue();
				setPerformedByAll(val);
				iter.remove();
			} else if (key.equals("EMAIL")) {
				val = ((Boolean) hm.get(key)).booleanValue();
				setEmailSupport(val);
				iter.remove();
			} else if (key.equals("EXCLUDED_PERFORMER")) {
				// Passing true validates the referenced worksteps and dataslots now, so they must
				// already be in the parent process.
				setExcludedPerformer(hm.get("EXCLUDED_PERFORMER")
						.toString(), true);
				iter.remove();
			}
		}
		super.setAttributes(hm);
	}

	/**
	 * Exclude performers. XML specification is as follows.
	 * 
	 * <code>
	 * &lt;?xml version="1.0" encoding="UTF-8"?&gt;
	 * &lt;ExcludePerformers&gt;
	 * &lt;Performer name="US"/&gt;
	 * &lt;Performer name="@dslist"/&gt;
	 * &lt;Performer name="jndi://com.pelvinor.bl.utils.GetResource"/&gt;
	 * &lt;PerformerOf name="wsname" lastperformer="true"/&gt;
	 * &lt;/ExcludePerformers&gt;
	 * </code>
	 * 
	 * @param xmlString excluded performers xml string
	 * @param validate specifies if validation is needed
	 */
	public void setExcludedPerformer(String xmlString, boolean validate) {
		// Null or blank XML clears every exclusion set and the stored XML.
		if (xmlString == null || xmlString.trim().length() <= 0) {
			excludedPerformerOfWS.clear();
			excludedStaticPerformer.clear();
			excludedMappedDSPerformer.clear();
			excludedJNDIPerformer = null;
			excludedPerformerXML = null;
		} else {
			// parse xml and set respective excluded performers
		  parseExcludedPerformerXML(xmlString);
			// in case of server wizard, validation is done at the end
			// as all the referenced workstep/dataslot may not
			// be added in development mode.
			if (validate) {
				// On success, excludedPerformerOfWS is keyed by workstep ID instead of name.
				validateExcludePerformer();
			}
			// if everything is alright, then set excludedPerformerXML
			excludedPerformerXML = xmlString;
		}
	}

	/**
	 * Get the XML string containing the information of excluded performers.
	 * 
	 * @return the excluded performers xml string
	 */
	public String getExcludedPerformer() {
		return excludedPerformerXML;
	}

	/**
	 * parse the exclude performer xml.
	 * 
	 * @param xmlString
	 */
	private void parseExcludedPerformerXML(String xmlString) {

		Document doc = null;
		try {
			// Any parser failure is rethrown as ERR_768 with the XML text.
			doc = com.pelvinor.sbm.util.jax.SBMDOMParserFactory.self()
					.getDocument(xmlString, false);
		} catch (Exception ex) {
			throw new BizLogicException("BizLogic_ERR_768",
					"WFAtmoicWS::setExcludedPerformer",
					new Object[] { xmlString }, ex);
		}

		NodeList nl = null;
		HashSet staticPerformer = new HashSet();
		HashSet mappedDSPerformer = new HashSet();
		HashMap performerOfWS = new HashMap();
		String jndiPerformer = null;

		nl = doc.getChildNodes();

		// The document must have exactly one top-level node, named ExcludePerformers in any case.
		// Otherwise ERR_779 or ERR_768 is thrown.
		if (nl.getLength() == 1) {
			// check the ExcludePerformers root node
			if ("excludeperformers".equalsIgnoreCase(nl.item(0).getNodeName())) {
				nl = nl.item(0).getChildNodes();

				Node n = null;
				String nodeName = null;
				String nodeValue = null;
				String nodeAttr = null;

				// Node names are compared in lower case. Whitespace text nodes are skipped. Every
				// other child must be Performer or PerformerOf and carry a name attribute.
				for (int ix = 0; ix < nl.getLength(); ix++) {
					n = nl.item(ix);
					nodeName = n.getNodeName().toLowerCase();
					if (!"#text".equals(nodeName) && !"#comment".equals(nodeName)) {
						nodeValue = n.getAttributes()
								.getNamedItem("name").getNodeValue();

						if ("performer".equals(nodeName)) {
							if (nodeValue.startsWith("@")) {
								mappedDSPerformer.add(nodeValue
										.substring("@".length()));
							} else if (nodeValue.startsWith("jndi://")) {
								jndiPerformer = nodeValue;
							} else {
								staticPerformer.add(nodeValue);
							}
						} else if ("performerof".equals(nodeName)) {
							Node attrNode = n.getAttributes().getNamedItem(
									"lastperformer");

							nodeAttr = null;
							if (attrNode != null)
								nodeAttr = attrNode.getNodeValue();

							// Without a lastperformer attribute the shared default applies.
							// Boolean.valueOf gives true only for "true" in any case, so any other
							// text means false.
							boolean isLastPerformer = ISEXCLUDELASTPERFORMER_DEFAULT;

							if (nodeAttr != null) {
								isLastPerformer = Boolean.valueOf(nodeAttr)
										.booleanValue();
							}

							// A repeated PerformerOf name keeps the last entry's flag.
							performerOfWS.put(nodeValue, isLastPerformer);
						} else {
							throw new BizLogicException("BizLogic_ERR_768",
									"WFAtmoicWS::setExcludedPerformer",
									new Object[] { xmlString });
						}
					}
				}
			} else {
				throw new BizLogicException("BizLogic_ERR_768",
						"WFAtmoicWS::setExcludedPerformer",
						new Object[] { xmlString });
			}
		} else {
			throw new BizLogicException("BizLogic_ERR_779",
					"WFAtomicWS::setExcludedPerformer", new Object[] {
							"Exclude", "exclude performer",
							getProcessName() + "::" + getName() });
		}

		// if exception not thrown then set instance variables
		excludedStaticPerformer = staticPerformer;
		excludedMappedDSPerformer = mappedDSPerformer;
		excludedPerformerOfWS = performerOfWS;
		excludedJNDIPerformer = jndiPerformer;

	}

	/**
	 * returns static performer of this workstep which are to be excluded.
	 * 
	 * @return performer of this workstep which are to be excluded.
	 */
	public HashSet getStaticExcludedPerformer() {
		return excludedStaticPerformer;
	}

	/**
	 * returns mapped data slots, value of which contains name of all excluded
	 * performers.
	 * 
	 * @return mapped data slot.
	 */
	public HashSet getMappedExcludedPerformer() {
		return excludedMappedDSPerformer;
	}

	/**
	 * returns JNDI excluded performer.
	 * 
	 * @return JNDI excluded performer.
	 */
	public String getJNDIExcludedPerformer() {
		return excludedJNDIPerformer;
	}

	/**
	 * returns dataslot or all the workstep who can perform current workstep
	 * which contains excluded performer of this workstep on which
	 * ExcludeLastPerformer is defined.
	 * 
	 * @return dataslot or all the workstep who can perform current workstep.
	 */
	public HashMap getExcludedPerformerOfWS() {
		return excludedPerformerOfWS;
	}

	/**
	 * To track performer of workitem. i.e. to get all the performer of all
	 * these worksteps and exclude this performer for exclude performer of this
	 * workstep.
	 * 
	 * @param isTrack
	 */
	public void setIsTrackWorkItemPerformer(boolean isTrack) {
		this.isTrackWorkItemPerformer = isTrack;
	}

	/**
	 * Returns current workstep perform by all other worksteps to get all there
	 * performer.
	 * 
	 * @return current workstep perform by all other worksteps to get all there
	 *         performer.
	 */
	public boolean isTrackWorkItemPerformer() {
		return isTrackWorkItemPerformer;
	}

	/**
	 * Returns true for web application.
	 */
	public boolean isWebApp() {
		// Only type 1 counts as a web application; the initial -1 does not.
		return performingAppType == 1;
	}

	/**
	 * Set performing application type.
	 * 
	 * @param type
	 */
	public void setPerformingAppType(int type) {
		performingAppType = type;
	}

	/**
	 * Specifies if application is deployed in private or public area.
	 */
	public boolean isPerformingAppPrivate() {
		return performingAppPrivate;
	}

	/**
	 * Specifies application is deployed in private or public area.
	 */
	public void setPerformingAppPrivate(boolean privateAccess) {
		this.performingAppPrivate = privateAccess;
	}

	/**
	 * Validate excluded performers information of workstep.
	 * 
	 * @throws com.pelvinor.sbm.bizlogic.util.BizLogicException
	 */
	private void validateExcludePerformer() {
		WFWorkstep ws;
		Map.Entry entry;
		Iterator i = null;
		String wsName = null;

		// Each referenced workstep must exist and be atomic, or an error is thrown. Each one is
		// marked to track its work item performers. The map is rebuilt keyed by ID.
		if (excludedPerformerOfWS != null && !excludedPerformerOfWS.isEmpty()) {
			HashMap wsidList = new HashMap(excludedPerformerOfWS.size());
			ws = null;
			entry = null;

			for (i = excludedPerformerOfWS.entrySet().iterator(); i.hasNext();) {
				entry = (Map.Entry) i.next();
				wsName = (String) entry.getKey();
				try {
					ws = getParentProcess().getWorkstep(wsName);
				} catch (BizLogicException bex) {
					// The lookup error gets extra text naming the workstep whose exclusion refers
					// to it.
					bex.appendMessage(", but the performer of this workstep has been "
							+ "excluded for another workstep <"
							+ getProcessName()
							+ "::" + getName() + ">");
					throw bex;
				}

				// only atomic worksteps (type 102) are allowed
				if (ws.getType() != 102) {
					throw new BizLogicException("BizLogic_ERR_766",
							"WFAtomicWS::validate()", new Object[] {
									ws.getName(), getName() });
				}

				((WFAtomicWS) ws).setIsTrackWorkItemPerformer(true);

				// key the map by workstep id instead of name
				wsidList.put(ws.getID(), entry.getValue());
			}

			excludedPerformerOfWS = wsidList;
		}

		// Each excluded dataslot must exist and have type STRING, LIST or SET, since its value
		// supplies performer names.
		if (excludedMappedDSPerformer != null
				&& !excludedMappedDSPerformer.isEmpty()) {
			String dsName = null;
			WFProcess pt = getParentProcess();
			WFDataslot ds = null;

			for (i = excludedMappedDSPerformer.iterator(); i.hasNext();) {
				dsName = i.next().toString();
				try {
					ds = pt.getDataslot(dsName);
				} catch (BizLogicException bex) {
					bex.appendMessage(", but the value of this dataslot has been "
							+ "specified as excluded performer for workstep <"
							+ getProcessName() + "::" + getName() + ">");
					throw bex;
				}

				// value of dataslot need to be string, list or set
				// because value of these can be the name of
				// excluded performers.
				if (!ds.getType().equals("STRING")
						&& !ds.getType().equals("LIST")
						&& !ds.getType().equals("SET"))
					throw new BizLogicException("BizLogic_ERR_767",
							"WFAtomicWS::validate", new Object[] { getName() });
			}
		}
	}

	/**
	 * validate the workstep information.
	 * 
	 * @return true;
	 */
	public boolean validate() {
		// Exclusions, default performer and collaborators are checked before the base workstep
		// validation. Exclusion validation also rekeys excludedPerformerOfWS and flags the
		// referenced worksteps.
		if (excludedPerformerXML != null)
			parseExcludedPerformerXML(excludedPerformerXML);
		validateExcludePerformer();
		validateDefaultPerformer();
		validateCollaborators();
		super.validate();
		return true;
	}

	private void validateDefaultPerformer() {
		if (defaultPerformer == null
				|| defaultPerformer.trim().length() == 0)
			return;
		// Only a parameter default performer is checked. An object expression goes to
		// BOExpression. Any other parameter must name an existing string dataslot.
		if (BLUtil.isParameter(defaultPerformer)) {
			final String ptName = parentProcess.getName();
			final String dsName = BLUtil.getParameter(defaultPerformer);
			if (!BOExpression.isObjExpression(dsName)) {
				WFDataslot ds = null;
				ds = getParentProcess().getDataslot(dsName, true);
				if (ds == null)
					throw new BizLogicException(
							"BizLogic_ERR_3812",
							"WFAtomicWS.validateDefaultPerformer",
							new Object[] { ptName, getName(), defaultPerformer });
				if (!ds.isString())
					throw new BizLogicException("BizLogic_ERR_4508",
							"WFWorkstep.validateDefaultPerformer", new Object[] {
									dsName, getName(), ptName });
			} else {
				BOExpression.validate(parentProcess, dsName);
			}
		}
	}

	/**
	 * Validates the specified collaborators if collaboration is enabled.
	 */
	private void validateCollaborators() {

		if (!isCollaborationEnabled()) {
			return;
		}

		if (collaborators == null || collaborators.isEmpty()) {
			return;
		}

		final String ptName = parentProcess.getName();
		Map collaborationInfo = null;
		for (final Iterator iterator = collaborators.iterator(); iterator.hasNext();) {
			collaborationInfo = (Map) iterator.next();
			final String collaborator = (String) collaborationInfo.get("COLLABORATOR");
			// Only parameter collaborators are checked. Object expressions go to BOExpression, and
			// CREATOR is accepted as is. Any other parameter must be an existing string or list
			// dataslot.
			if (BLUtil.isParameter(collaborator)) {
				final String dsName = BLUtil.getParameter(collaborator);
				if (BOExpression.isObjExpression(dsName)) {
					BOExpression.validate(parentProcess, dsName);
				} else if ("CREATOR".equalsIgnoreCase(dsName)) {
					// do nothing
				} else {
					WFDataslot ds = null;
					ds = getParentProcess().getDataslot(dsName, true);
					if (ds == null) {
						throw new BizLogicException("BizLogic_ERR_3812",
										"WFAtomicWS.validateCollaborators",
										new Object[] { ptName, getName(),
												collaborator });
					}
					if (!ds.isString()
							&& !ds.isList()) {
						throw new BizLogicException("BizLogic_ERR_3909",
								"WFWorkstep.validateCollaborators", new Object[] {
										dsName, getName(), ptName });
					}
				}
			}
		}
	}

	/**
	 * Set voting support.
	 */
	public void setVoteEnabled(boolean votingEnabled) {
		voteEnabled = votingEnabled;
	}

	/**
	 * Returns flag indicating voting support of the workstep.
	 */
	public boolean isVoteEnabled() {
		return voteEnabled;
	}

	/**
	 * Set collaboration info.
	 * 
	 * @param collaborationEnabled the isCollaborationEnabled to set
	 * @param collaborators the collaborators to set
	 */
	public void setCollaboration(boolean collaborationEnabled,
			final List<Map> collaborators) {

		// Entries are appended, never cleared. Disabling keeps earlier entries, and re-enabling
		// adds to them. A null list only sets the flag.
		isCollaborationEnabled = collaborationEnabled;

		if (collaborationEnabled && collaborators != null) {
			this.collaborators.addAll(collaborators);
		}
	}

	public boolean isCollaborationEnabled() {
		return isCollaborationEnabled;
	}

	/**
	 * Returns a list of collaborators for the workstep.
	 */
	public List<Map> getCollaborators() {
		// The live list is returned. As a CopyOnWriteArrayList, it can be iterated while entries
		// are added.
		return collaborators;
	}

	/**
	 * Each entry must hold an Integer COLLABORATOR_TYPE. Matching COLLABORATOR values are returned
	 * in list order.
	 */
	public List<String> getCollaborators(int type) {

		final List<String> typedCollaborators = new ArrayList<String>();

		for (int ix = 0; ix < collaborators.size(); ix++) {

			final Map<String, Object> collaboratorInfo = collaborators.get(ix);

			final Integer collType = (Integer) collaboratorInfo.get("COLLABORATOR_TYPE");

			if (collType.intValue() == type) {

				final String collaborator = (String) collaboratorInfo.get("COLLABORATOR");
				typedCollaborators.add(collaborator);
			}
		}

		return typedCollaborators;
	}

}
