/*
 * Keeps the BizRules catalog of error and diagnostic message patterns as enum constants, each
 * holding a text with numbered placeholders such as [{0}]. When the enum class is first
 * initialized, the static block asks BRMessageUtil whether the message properties file agrees with
 * the constants. On disagreement it either copies each file value over the matching constant's
 * pattern (usePropValueMode) or prints the patterns it expects and aborts class initialization,
 * unless testMode is set. The patterns are mutable state shared JVM-wide: a change through
 * setMsgPattern is seen by every later reader of that constant.
 */
package com.pelvinor.sbm.bizrules.util;

import java.util.EnumSet;
import java.util.Map;

/**
 * Important note for localization
 *  The constant names are used as keys of the message properties file,
 *  so they must be kept in sync with that file.
 */
public enum BRMessage {

	// dao errors

	BM_BR10001("Following error occurred while creating Project Bean for Name [{0}]"),
	/**
	 * Constants in the BR100xx range describe failures around project beans, project rows and
	 * their modified times. Patterns with [{0}] and [{1}] slots, such as BM_BR10006, take a name
	 * and a version in that order.
	 */
	BM_BR10002("Following error occurred while deleting Project Bean for Name [{0}]"),
	BM_BR10003("Following error occurred while retrieving Project Bean using Id [{0}]"),
	BM_BR10004("Following error occurred while retrieving Project Bean using Id [{0}]"),
	BM_BR10005("Following error occurred while updating Project Bean for Name [{0}]"),
	BM_BR10006("Following error occurred while retrieving Project Bean for Name [{0}] and Version [{1}]"),
	BM_BR10007("Following error occurred while retrieving Project Bean for Parameter [{0}]"),
	BM_BR10008("RuleSetBean rule file byte array error: [{0}]"),
	BM_BR10009("BizRuleContext initialization error: [{0}]"),
	BM_BR10010("JNDI lookup error"),
	BM_BR10011("SQLException occurred while deleting a project with Id: [{0}]"),
	BM_BR10012("SQLException occurred while creating a project with rulesets. Project Name : [{0}]"),
	BM_BR10014("SQLException occurred while updating modified time of a Project with Id [{0}]"),
	BM_BR10015("No project found when retrieving modified time for project name [{0}] with version [{1}]"),
	BM_BR10016("No project found when retrieving modified time for project with Id [{0}]"),
	BM_BR10017("No project found Id [{0}]"),
	BM_BR10018("No project found for project name [{0}] and version: [{1}]"),

	/**
	 * The BR1002x and BR1003x entries cover RuleMonitor beans. Some patterns carry three slots
	 * (Id, ProjectId, RuleName) and others one or two, so callers must pass arguments in the
	 * listed order.
	 */
	BM_BR10021("Following error occurred while creating RuleMonitor Bean for Id [{0}], ProjectId [{1}], RuleName [{2}]"),
	BM_BR10022("Following error occurred while deleting RuleMonitor Bean for Id [{0}]"),
	BM_BR10023("Following error occurred while retrieving RuleMonitor Bean using Id [{0}]"),
	BM_BR10024("Following error occurred while deleting RuleMonitor Bean for using project Id [{0}]"),
	BM_BR10025("Following error occurred while updating RuleMonitor Bean for Id [{0}], ProjectId [{1}], RuleName [{2}]"),
	BM_BR10030("Following error occurred while reseting RuleMonitor Bean for Id [{0}]"),
	BM_BR10033("Following error occurred while retrieving RuleMonitor Bean using ProjectId [{0}], RuleName [{1}]"),
	BM_BR10034("Following error occurred while creating or updating RuleMonitor Bean using ProjectId [{0}], RuleName [{1}]"),

	/**
	 * The BR110xx entries report ruleset bean and ruleset table failures, including status updates
	 * and the validation errors at BM_BR11030 and BM_BR11031.
	 */
	BM_BR11001("Following error occurred while creating Ruleset Bean for Name [{0}]"),
	BM_BR11002("Following error occurred while deleting Ruleset Bean for Ruleset Id [{0}]"),
	BM_BR11003("Following error occurred while retrieving Ruleset Bean using Id [{0}]"),
	BM_BR11004("Following error occurred while retrieving Ruleset Bean using Id [{0}]"),
	BM_BR11005("Following error occurred while updating Ruleset Bean for Name [{0}]"),
	BM_BR11006("Following error occurred while Retrieving Ruleset Bean for Project Id [{0}]"),
	BM_BR11007("Following error occurred while Retrieving Ruleset Bean for query: [{0}] with Parameters: [{1}]"),
	BM_BR11008("Following error occurred while deleting all Ruleset Beans for project Id [{0}]"),
	BM_BR11009("SQLException occurred while creating rulesets for project with Id: [{0}]"),
	BM_BR11010("SQLException occurred while updating rulesets: [{0}]"),
	BM_BR11011("SQLException occurred while deleting rulesets: [{0}]"),
	BM_BR11012("SQLException occurred while deleting ruleset with Id: [{0}]"),
	BM_BR11013("No ruleset found for Id: [{0}]"),
	BM_BR11014("No records modified when updating ruleset content for Id: [{0}]"),
	BM_BR11015("SQLException occurred while deleting ruleset with Project Id: [{0}] and ruleset name: [{1}]"),
	BM_BR11016("No ruleset found for Id: [{0}]"),
	BM_BR11017("Error occurred while updating ruleset. No ruleset found for Project Id: [{0}] and ruleset name: [{1}]"),
	BM_BR11018("Error occurred while deploying project. project name: [{0}] and project version: [{1}]"),
	BM_BR11019("Error occurred while redeploying project. project id: [{0}]"),
	BM_BR11020("Error occurred while updating project. project id: [{0}]"),
	BM_BR11021("selectAuxliaryItemByProjectId, sql error, projId: [{0}]"),
	BM_BR11022("getRuleSetByProjectIdName, sql error, projId: [{0}]"),
	BM_BR11023("updateRulesetStatus, sql error, rulesetId: [{0}]"),
	BM_BR11024("updateProjectStatus, sql error, projId: [{0}]"),
	BM_BR11025("insertItem(HistoryBean), sql error, historyId: [{0}]"),
	BM_BR11026("Cannot find ruleset with projId: [{0}], rulesetName: [{1}]"),
	BM_BR11027("Cannot find ruleset with rulesetId: [{0}]"),
	BM_BR11028("SQL error at updateRulesetStatus0, rsInfos: [{0}]"),
	BM_BR11029("Cannot find head project with projName: [{0}]"),
	BM_BR11030("validation error: rulesets must be under the same project: [{0}], [{1}]"),
	BM_BR11031("validation error: rsInfos: [{0}], reason: [{1}]"),

	/**
	 * The BR120xx entries signal conflicts and lookups that fail while creating or branching
	 * projects and rulesets. BM_BR12006 takes three values: name, requested version, and head
	 * version.
	 */
	BM_BR12001("error occurred while creating project: project name: [{0}] already exists"),
	BM_BR12002("error occurred while branching project: project name: [{0}] does not exist"),
	BM_BR12003("error occurred while creating ruleset: project id : [{0}], ruleset name: [{1}] already exists"),
	BM_BR12004("error occurred while branching ruleset: project id: [{0}], ruleset name: [{1}] does not exist"),
	BM_BR12005("no such rule: [{0}]"),
	BM_BR12006("create project failed: specified project version must be higher than head project version. projName: [{0}], projVersion: [{1}], head projVersion: [{2}]"),
	BM_BR12007("create project failed: there is a project with the same projId: [{0}], rulesetName: [{1}]"),

	/**
	 * The BR121xx entries cover building, caching and running rule execution sets and sessions,
	 * keyed mostly by URI, project name, version and ruleset names.
	 */
	BM_BR12100("error occurred while initializing Ruleset initialization: [{0}]"),
	BM_BR12101("error occurred while creating a RuleExecutionSet: [{0}]"),
	BM_BR12102("error occurred while executing a ruleset: [{0}]"),
	BM_BR12103("error occurred while getting a resource: [{0}]"),
	BM_BR12104("No ruleset exists for ruleset Id: [{0}]"),
	BM_BR12105("error occurred while updating conf: [{0}]"),
	BM_BR12106("error occurred while getting a ruleset bean, ruleset name: [{0}]"),
	BM_BR12107("error occurred while creating a RuleExecutionSet with data: [{0}], isRemote: [{1}]"),
	BM_BR12108("error occurred while creating a StatefulSession for URI: [{0}], global variables: [{1}]"),
	BM_BR12109("error occurred while creating a StatelessSession for URI: [{0}], global variables: [{1}]"),
	BM_BR12110("error occurred while creating a remote StatefulSession for URI: [{0}], global variables: [{1}]"),
	BM_BR12111("error occurred while creating a remote StatelessSession for URI: [{0}], global variables: [{1}]"),
	BM_BR12112("Error occurred while exeucuting rules using stateless session for URI: [{0}], global variables: [{1}] and fact objects: [{2}]"),
	BM_BR12113("Error occurred while exeucuting rules using stateless session for URI: [{0}], and fact objects: [{1}]"),
	BM_BR12114("Error occurred while exeucuting rules using stateless session for URI: [{0}], global variables: [{1}] and fact objects: [{2}] with filter: [{3}]"),
	BM_BR12115("Error occurred while exeucuting rules using stateless session for URI: [{0}], fact objects: [{1}] with filter: [{2}]"),
	BM_BR12116("Error occurred while creating a Rule Execution Set with URI: [{0}], Project name: [{1}], version [{2}], Ruleset names: [{3}]"),
	BM_BR12117("Error occurred while getting a Rule Execution Set from Registry for Project name: [{0}], version [{1}], Ruleset names: [{2}]"),
	BM_BR12118("Error occurred while getting all Rule Execution Sets from Registry for Project name: [{0}], version [{1}]"),
	BM_BR12119("Error occurred while getting Rule Execution Set data from Registry for URI: [{0}]"),
	BM_BR12120("Error occurred while deleting Rule Execution Set data from Registry for URI: [{0}]"),
	BM_BR12121("Error occurred while checking if project with Id: [{0}] is suspended"),
	BM_BR12122("Error occurred while checking if project with Id: [{0}] is updated"),
	BM_BR12123("Error occurred while checking if Rule Execution Set with Id: [{0}] and last modified date: [{1}] is updated"),
	BM_BR12124("Error occurred while creating rule execution set cache with URI: [{0}], Ruleset: [{1}] and Ruleset data: [{2}]"),
	BM_BR12125("Error occurred while creating rule execution set cache with URI: [{0}]"),
	BM_BR12126("Error occurred while creating rule execution set cache with URI: [{0}]"),
	BM_BR12127("Error occurred while creating rule execution set cache with URI: [{0}], the uri was not found"),
	BM_BR12128("Error occurred while parsing URI: [{0}], no project for projName: [{1}], version: [{2}]"),
	BM_BR12129("Error occurred while parsing URI: [{0}], no ruleset for projId: [{1}], rulesetName: [{2}]"),
	BM_BR12130("Error occurred while creating transient URI, there is no head project: [{0}]"),
	BM_BR12131("Error occurred while creating transient URI, ruleset cannot be empty, project: [{0}], version: [{1}]"),
	BM_BR12132("createRuleExecutionSet0, bindUri: [{0}]"),

	/**
	 * The only entry in the BR122xx range wraps a remote failure's text in one slot.
	 */
	BM_BR12200("remote exception: [{0}]"),

	/**
	 * The BR125xx entries concern package building. BM_BR12501 has no placeholder and is used as
	 * plain text.
	 */
	BM_BR12500("error: uri must be jar file: [{0}]"),
	BM_BR12501("error occured while creating package"),
	BM_BR12502("error occured while adding package: [{0}]"),
	BM_BR12503("error occured while coping source full filename: [{0}]"),
	BM_BR12504("error occured while adding package type: [{0}]"),

	/**
	 * The BR126xx entries report deleted references, client setup problems, and invalid access to
	 * execution sets.
	 */
	BM_BR12600("the project ref is already deleted: name: [{0}], version: [{1}]"),
	BM_BR12601("the ruleset ref is already deleted: name: [{0}]"),
	BM_BR12602("Exception while building the SQLMapClient: [{0}]"),
	BM_BR12603("pclService is null"),
	BM_BR12604("getProject, no persistent project: name: [{0}], version: [{1}]"),
	BM_BR12605("error occured while executeRules project: name: [{0}], version: [{1}]"),
	BM_BR12606("error occured while parseExecSetInfo, bindUri: [{0}]"),
	BM_BR12607("error occured while executeRules for InvalidRuleSessionException: uri: [{0}], execSetId: [{1}]"),
	BM_BR12608("invalid access to deleted execSet: uri: [{0}], execSetId: [{1}]"),

	/**
	 * The BR127xx entries report session and rule requests made with an unsupported class, whose
	 * name fills the single slot.
	 */
	BM_BR12700("error occured while newStatefulRuleSession unsupported case: class: [{0}]"),
	BM_BR12701("error occured while newStatelessRuleSession unsupported case: class: [{0}]"),
	BM_BR12702("error occured while getRules unsupported case: class: [{0}]"),

	// dao errors for GUIClient Dao Classes

	BM_BR13001("Following error occurred while creating Rule Execution Set for URI [{0}], ProjectId [{1}] and RuleSetId [{2}]"),
	/**
	 * The rest of this BR130xx block, listed under the GUIClient heading, reports create, delete
	 * and select failures on rule execution sets by URI, project or ruleset.
	 */
	BM_BR13002("Following error occurred while deleting Rule Execution Set for URI [{0}], ProjectId [{1}] and RuleSetId [{2}]"),
	BM_BR13003("Following error occurred while deleting Rule Execution Set for URI [{0}]"),
	BM_BR13004("Following error occurred while deleting Rule Execution Set for ProjectId [{0}]"),
	BM_BR13005("Following error occurred while selecting Rule Execution Set for URI [{0}]"),
	BM_BR13006("Following error occurred while selecting all URIs of all Rule Execution Sets."),
	BM_BR13007("Following error occurred while checking if a Rule Execution Set exists for URI[{0}]"),
	BM_BR13008("SQLException occurred while deleting Rule Execution Set for ruleset with Id: [{0}]"),
	BM_BR13009("SQLException occurred while updating modified date for Rule Execution Set with Project Id: [{0}] and ruleset name: [{1}]"),


	/**
	 * BM_BR13011 to BM_BR13015 describe refusals checked before an execution set is created: the
	 * URI already exists, the project or ruleset is missing, or a ruleset and project do not
	 * belong together.
	 */
	BM_BR13010("Following error occurred while creating Rule Execution Set for URI [{0}]"),
	BM_BR13011("Cannot create Rule Execution Set for URI [{0}], as this URI already exists."),
	BM_BR13012("Cannot create Rule Execution Set for Project Id [{0}], as no such project exists."),
	BM_BR13013("Cannot create Rule Execution Set for Ruleset Id [{0}], as no such ruleset exists."),
	BM_BR13014("Cannot create Rule Execution Set for Ruleset Id [{0}] and Project Id [{1}], as this ruleset does not belong to this project."),
	BM_BR13015("Cannot create Rule Execution Set for Project Id [{0}] and Ruleset name [{1}], as no such ruleset exists."),

	/**
	 * BM_BR13016 onward report lookups that find nothing and SQL failures on execution sets,
	 * projects and rulesets, keyed by URI, name, version or Id.
	 */
	BM_BR13016("No Rule Execution Set found for URI [{0}]"),
	BM_BR13017("No Rule Execution Set found for Project Name [{0}] with version [{1}] and ruleset names [{2}]"),
	BM_BR13018("SQLException occurred while deleting Rule Execution Set for project name: [{0}] with version: [{1}]"),
	BM_BR13019("SQLException occurred while deleting Rule Execution Set for Id: [{0}]"),
	BM_BR13020("SQLException occurred while deleting Rule Execution Set for project name: [{0}] with version: [{1}] and ruleset name: [{2}]"),
	BM_BR13021("SQLException occurred while selecting Rule Execution Set for project name: [{0}] with version: [{1}]"),
	BM_BR13022("SQLException occurred while selecting Rule Execution Set Id for URI: [{0}]"),
	BM_BR13023("SQLException occurred while selecting Rule Execution Set for project Id: [{0}]"),
	BM_BR13024("SQLException occurred while checking if any Rule Execution Set exists for URI: [{0}]"),
	BM_BR13025("SQLException occurred while selecting modified time of Rule Execution Set for URI: [{0}]"),
	BM_BR13026("SQLException occurred while selecting modified time of Rule Execution Set for Id: [{0}]"),
	BM_BR13027("SQLException occurred while selecting Rule Execution Set from project id: [{0}]"),
	BM_BR13028("Error while retrieving URI for project from Ruleset Registry as no project found for ProjectId: [{0}]"),
	BM_BR13029("Error while updateing modified time for rulesetId: [{0}]"),
	BM_BR13030("Error while deleting project for projectId: [{0}]"),
	BM_BR13031("Error while deleting ruleset for rulesetId: [{0}]"),

	BM_BR13032("Cannot find ruleset with projectName: [{0}], version: [{1}], rulesetName: [{2}]"),
	BM_BR13033("Cannot find execSet with project Id: [{0}], ruleset Ids: [{1}]"),
	BM_BR13034("Cannot find execSet with execSetId: [{0}]"),
	BM_BR13035("Cannot find execSet with URI: [{0}]"),

	/**
	 * BM_BR13101 to BM_BR13104 share one text and differ only in how many parameter slots follow
	 * the method name in [{0}]: one, two, three or four. A caller picks the constant that matches
	 * its argument count.
	 */
	BM_BR13101("Invalid parameter passed to method: [{0}], parameters: [{1}]"),
	BM_BR13102("Invalid parameter passed to method: [{0}], parameters: [{1}], [{2}]"),
	BM_BR13103("Invalid parameter passed to method: [{0}], parameters: [{1}], [{2}], [{3}]"),
	BM_BR13104("Invalid parameter passed to method: [{0}], parameters: [{1}], [{2}], [{3}], [{4}]"),
	
	/**
	 * The BR140xx entries report entities that were not found and parameters that were rejected,
	 * one parameter kind per constant.
	 */
	BM_BR14000("project not found for projectId: [{0}]"),
	BM_BR14001("project not found for projectName: [{0}], version: [{1}]"),
	BM_BR14002("ruleset not found for rulesetId: [{0}]"),
	BM_BR14003("ruleset not found for projectId: [{0}], rulesetName: [{1}]"),
	BM_BR14004("Invalid parameters: projectId : [{0}]"),
	BM_BR14005("Invalid parameters: rulesetId: [{0}]"),
	BM_BR14006("Invalid parameters: execSetId: [{0}]"),
	BM_BR14007("Invalid parameters: rulesetIds: [{0}]"),
	BM_BR14008("Invalid parameters: project name: [{0}]"),
	BM_BR14009("Invalid parameters: project name: [{0}], project version: [{1}]"),
	BM_BR14010("Invalid parameters: ruleset name: [{0}]"),
	BM_BR14011("Invalid parameters: ruleset names: [{0}]"),
	BM_BR14012("Invalid parameters: resource URI map: [{0}]"),
	BM_BR14013("Invalid parameters: URI: [{0}]"),
	BM_BR14014("Invalid parameters: date: [{0}]"),
	
	/**
	 * BM_BR15000 to BM_BR15002 have no placeholders. BM_BR15003 carries free text in its single
	 * slot.
	 */
	BM_BR15000("License manager cannot be properly initialized. Please make sure the license file conf/license.xml is valid."),
	BM_BR15001("Component license for BizRules is not found or not valid."),
	BM_BR15002("Component license for BizRules is already expired."),
	BM_BR15003("bug [{0}]"),

	// end of GUIClient Dao Classes

	// dao errors for project and ruleset
	BM_BR15100("updateProjectStatus, not found projId: [{0}]"),
	/**
	 * Status-update messages for projects (BR15100 to BR15102) and rulesets (BR15103 to BR15106)
	 * mirror each other. The refusal to change status to draft reports both the Id and the current
	 * status.
	 */
	BM_BR15101("updateProjectStatus, cannot change status to draft: projId: [{0}], current status: [{1}]"),
	BM_BR15102("updateProjectStatus, no project was updated: [{0}]"),

	BM_BR15103("updateRulesetStatus, not found rulesetId: [{0}]"),
	BM_BR15104("updateRulesetStatus, cannot change status to draft: rulesetId: [{0}], current status: [{1}]"),
	BM_BR15105("updateRulesetStatus, no rulesetId was updated: [{0}]"),
	BM_BR15106("updateRulesetStatus, no rulesetId: [{0}]"),
	BM_BR15107("getRuleSetBeans: undefined rulesets in repository: rulesetNames: [{0}]"),

	/**
	 * Validation messages for project Id and project status each take the rejected value.
	 */
	BM_BR15108("validateProjectId: invalid projId: [{0}]"),
	BM_BR15109("validateProjectStatus: invalid projStatus: [{0}]"),

	// GUIService Methods errors

	BM_BR15200("pkg is null: projectId: [{0}]"),
	/**
	 * The BR152xx entries report failures in DRL generation, build checks, package addition and
	 * resource lookup by ruleset name.
	 */
	BM_BR15201("generateDRL, no project id: [{0}]"),
	BM_BR15202("generateDRL, no byte array is contained in the ruleset: [{0}]"),
	BM_BR15203("generateDRL, error"),
	BM_BR15204("checkBuild, package builder errors: [{0}]"),
	BM_BR15205("addPackage: error"),
	BM_BR15206("RuleContent getResource error, cannot find resource with rulesetName: [{0}]"),

	/**
	 * The BR153xx entries name the BRScenarioRunner step that failed. BM_BR15302 has no slot.
	 */
	BM_BR15300("BRScenarioRunner() no ruleset available, projId: [{0}], rulesetNames: [{1}]"),
	BM_BR15301("BRScenarioRunner.runScenarios, scenarioNames: [{0}]"),
	BM_BR15302("BRScenarioRunner.runScenariosInPackage"),
	BM_BR15303("BRScenarioRunner.runScenarios0, scenarioNames: [{0}]"),
	BM_BR15304("BRScenarioRunner.filterScenario, some of scenario files are defined in the repository: [{0}]"),

	/**
	 * The last two constants carry bare texts with no placeholder, and the semicolon after
	 * BM_BR15321 ends the constant list.
	 */
	BM_BR15320("createTablesAlways"),
	BM_BR15321("createTablesIfRequired");

	/**
	 * This field is not final, because the static initializer and setMsgPattern may replace the
	 * built-in text after construction.
	 */
	private String msgPattern;

	/**
	 * This flag selects, on mismatch, whether values from the properties file override the
	 * built-in patterns. The static block reads it at the moment the class is initialized.
	 */
	public static boolean usePropValueMode = false;

	/**
	 * While this flag is true, a mismatch is only logged and class initialization completes with
	 * the built-in patterns.
	 */
	public static boolean testMode = false;

	static {
		// Static initialization runs after all constants above are constructed, so the check and
		// the loops below see every constant with its built-in pattern. The returned flag drives
		// the remaining steps.
		boolean inSync = BRMessageUtil.validateProperties();
		// This debug output appears only when service debugging is enabled. A mismatch is
		// otherwise silent at this point.
		if (!inSync && BizRulesConfig.isServiceDebug())
			BizRulesUtil.serviceDebug(">>> message file and MRMessage is not in sync.");

		// When the message file and this enum differ, either take the patterns
		// from the properties file (usePropValueMode) or print the expected
		// entries and fail, unless running in test mode.
		if (!inSync) {
			// In override mode no exception is thrown, whether or not the file covers every
			// constant.
			if (usePropValueMode) {
				if (BizRulesConfig.isServiceDebug())
					BizRulesUtil.serviceDebug(">>> use properties values instead of BRMessage values.");
				// The file's entries are looked up by the constant name, so the map's keys must
				// match names such as BM_BR10001.
				Map<String, String> propMap = BRMessageUtil.getPropMap(BRMessageUtil.getMsgFile());
				// EnumSet.allOf iterates in declaration order, so constants are visited from
				// BM_BR10001 to BM_BR15321.
				for (BRMessage msg : EnumSet.allOf(BRMessage.class)) {
					// The enum does not override toString, so this returns the constant name, for
					// example "BM_BR12005".
					String jkey = msg.toString();
					String pval = propMap.get(jkey);
					// When the file has no entry, the constant keeps its built-in pattern.
					// Otherwise the file value, trimmed of surrounding whitespace, replaces it.
					if (pval == null) {
						if (BizRulesConfig.isServiceDebug()) {
							BizRulesUtil.serviceDebug(">>> prop file does not have entry for key: " + jkey);
							BizRulesUtil.serviceDebug(">>> BizRules will use BRMessage value: " + msg.getMsgPattern());
						}
					}
					else msg.setMsgPattern(pval.trim());
					// Every constant's effective pattern is logged here, whether it came from the
					// file or from the enum.
					if (BizRulesConfig.isServiceDebug())
						BizRulesUtil.serviceDebug(">>> BRMessage: " + msg + ", msgFormat: " + msg.getMsgPattern());
				}
			}
			else {
				// This branch handles a mismatch when override mode is off.
				if (BizRulesConfig.isServiceDebug())
					BizRulesUtil.serviceDebug(">>> message file is not in sync with BRMessage class");
				// Outside test mode, the mismatch is fatal for the enum.
				if (!testMode) {
					// Console output is used here rather than the debug channel, so the listing
					// appears even when service debugging is disabled.
					System.out.println(">>> message file is not in sync with BRMessage class");
					// The plus-sign lines mark the start and end of the listing so the printed
					// entries can be picked out of surrounding output.
					System.out.println("++++++++++");
					for (BRMessage msg : EnumSet.allOf(BRMessage.class)) {
						// Each entry is printed as the constant name, ".message = ", and the
						// trimmed built-in pattern. For example, BM_BR12005 prints as
						// "BM_BR12005.message = no such rule: [{0}]".
						System.out.println(msg + ".message = " + msg.getMsgPattern().trim());
					}
					System.out.println("++++++++++");
					// An exception leaving a static initializer fails class initialization. The
					// first access to BRMessage then gets ExceptionInInitializerError, and any
					// later access in the same class loader gets NoClassDefFoundError.
					throw new RuntimeException("message file is not in sync");
				}
			}
		}
	}

	/**
	 * Each constant stores the literal text given in its declaration, and that text stays in use
	 * unless the file or setMsgPattern replaces it.
	 */
	private BRMessage(String msgPattern) {
		this.msgPattern = msgPattern;
	}

	/**
	 * This returns the pattern currently in effect, which may be a file value set during
	 * initialization or one set later.
	 */
	public String getMsgPattern() {
		return msgPattern;
	}

	/**
	 * Each constant is a single shared instance, so this replaces the text for every caller that
	 * reads the constant afterwards, across the whole JVM.
	 */
	public void setMsgPattern(String msgPattern) {
		this.msgPattern = msgPattern;
	}
}
