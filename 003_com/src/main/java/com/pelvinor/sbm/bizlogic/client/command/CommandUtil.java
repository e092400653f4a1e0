/*
 * Translates admin command names to their numeric codes and back, and supplies small parsing,
 * logging and error-formatting helpers for the client side. Name-to-number lookup goes through
 * COMMANDS, an unmodifiable map that the static initializer builds from upper-case keys, so
 * translate works as soon as the class is loaded. Number-to-name lookup goes through commandNames,
 * a 190-slot array that stays null until loadCommandNames fills it and the restricted-command list
 * in the same call, so getCommandName and isRestrictedCommand need that call to have run first.
 * The logger is created on the first getLogger or getMessageFactory call and then shared by every
 * later caller. getThrowableMessages walks a cause chain and condenses each message into a
 * numbered, length-capped summary.
 */
package com.pelvinor.sbm.bizlogic.client.command;

import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.SBMExceptionIntf;
import com.pelvinor.sbm.util.logger.LoggerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class contains utility methods required by bizlogic admin utility and
 * remote client for performing different admin operations remotely. This class
 * provides methods which can be used to translate command name in to its
 * integer represention and vice versa and to get the length of command names
 * array.
 */
public class CommandUtil implements CommandNames {


  // commands ==================================================================
  private static final String GET_WORK_ITEM_LIST_VALUE = "getWorkItemList";
  /**
   * Mixed-case spellings that loadCommandNames stores into commandNames by number; getCommandName
   * returns exactly these strings, while translate accepts them in any casing because it
   * upper-cases its input before matching the keys declared further down.
   */
  private static final String ACTIVATE_VALUE = "activate";
  private static final String ASSIGN_VALUE = "assign";
  private static final String COMPLETE_VALUE = "complete";
  private static final String CONNECT_VALUE = "connect";
  private static final String CREATE_AND_INSTALL_PT_VALUE = "createAndInstallPt";
  private static final String CREATE_AND_INSTALL_PT_VERSION_VALUE = "createAndInstallPtVersion";
  private static final String DISCONNECT_VALUE = "disconnect";
  private static final String EXIT_VALUE = "exit";
  private static final String GET_ALL_WORKSTEPS_VALUE = "getAllWorksteps";
  private static final String GET_AUTH_PT_VALUE = "getAuthPt";
  private static final String GET_COMP_FUNCTION_VALUE = "getCompFunction";
  private static final String GET_DATA_VALUE = "getData";
  private static final String GET_DATA_LIST_VALUE = "getDataList";
  private static final String GET_DATASLOT_CHOICE_VALUE = "getDataslotChoice";
  private static final String GET_DATASLOT_INFO_VALUE = "getDataslotInfo";
  private static final String GET_APP_NAME_VALUE = "getAppName";
  private static final String GET_LAST_VERSION_VALUE = "getLastVersion";
  private static final String GET_INFO_VALUE = "getInfo";
  private static final String GET_MANAGER_VALUE = "getManager";
  private static final String GET_OWN_PI_VALUE = "getOwnPi";
  private static final String GET_PI_DATA_VALUE = "getPiData";
  private static final String GET_PI_DUEDATE_VALUE = "getPiDuedate";
  private static final String GET_PI_INFO_VALUE = "getPiInfo";
  private static final String GET_PI_STATUS_VALUE = "getPiStatus";
  private static final String GET_PI_WORKSTEPS_VALUE = "getPiWorksteps";
  private static final String GET_POST_FUNCTION = "getPostFunction";
  private static final String GET_PRE_CONDITION_VALUE = "getPreCondition";
  private static final String GET_PRE_FUNCTION_VALUE = "getPreFunction";
  private static final String GET_PROCESS_LIST_VALUE = "getProcessList";
  private static final String GET_PT_DATA_VALUE = "getPtData";
  private static final String GET_PT_APP_NAME_VALUE = "getPtAppName";
  private static final String GET_PT_INFO_VALUE = "getPtInfo";
  private static final String GET_PT_LIST_VALUE = "getPtList";
  private static final String GET_PT_VERSIONS_VALUE = "getPtVersions";
  private static final String GET_REACTIVATE_WS_NAME_VALUE = "getReactivateWsName";
  private static final String GET_ROLLBACK_POINTS_VALUE = "getRollbackPoints";
  private static final String GET_SESSION_COUNT_VALUE = "getSessionCount";
  private static final String GET_START_TIME_VALUE = "getStartTime";
  private static final String GET_START_WS_VALUE = "getStartWs";
  private static final String GET_SUSPENDED_PT_LIST_VALUE = "getSuspendedPtList";
  private static final String GET_SUSPENDED_WS_LIST_VALUE = "getSuspendedWsList";
  private static final String GET_TASKS_VALUE = "getTasks";
  private static final String GET_VERSIONS_VALUE = "getVersions";
  private static final String GET_WS_DUEDATE_VALUE = "getWsDuedate";
  private static final String HELP_VALUE = "help";
  private static final String IS_ASSIGNED_VALUE = "isAssigned";
  private static final String MAKE_AVAILABLE_VALUE = "makeAvailable";
  private static final String REACTIVATE_WS_VALUE = "reactivateWs";
  private static final String RELOAD_VALUE = "reload";
  private static final String REMOVE_ALL_PI_VALUE = "removeAllPi";
  private static final String REMOVE_ALL_PI_LOCAL_VALUE = "removeAllPiLocal";
  private static final String REMOVE_ALL_PROCESSES_VALUE = "removeAllProcesses";
  private static final String REMOVE_PT_VALUE = "removePt";
  private static final String REMOVE_REACTIVATE_WS_NAME_VALUE = "removeReactivateWsName";
  private static final String REMOVE_WORK_ITEM_VALUE = "removeWorkItem";
  private static final String REMOVE_USER_FROM_CACHE_VALUE = "removeUserFromCache";
  private static final String REMOVE_GROUP_FROM_CACHE_VALUE = "removeGroupFromCache";
  private static final String ADD_OR_REMOVE_USER_CHILD_IN_CACHE_VALUE = "addOrRemoveUserChildInCache";
  private static final String ADD_OR_REMOVE_GROUP_CHILD_IN_CACHE_VALUE = "addOrRemoveGroupChildInCache";
  private static final String REPLACE_PROCESS_VALUE = "replaceProcess";
  private static final String RESUME_BL_SERVER_VALUE = "resumeBLServer";
  private static final String RESUME_PI_VALUE = "resumePi";
  private static final String RESUME_PT_VALUE = "resumePt";
  private static final String RESUME_WS_VALUE = "resumeWs";
  private static final String RUN_GC_VALUE = "runGC";
  private static final String SET_DATA_VALUE = "setData";
  private static final String SET_MANAGER_VALUE = "setManager";
  private static final String SET_PI_DATA_VALUE = "setPiData";
  private static final String SET_PI_DUEDATE_VALUE = "setPiDuedate";
  private static final String SET_PI_PRIORITY_VALUE = "setPiPriority";
  private static final String SET_PT_DATA_VALUE = "setPtData";
  private static final String SET_REACTIVATE_WS_NAME_VALUE = "setReactivateWsName";
  private static final String SET_SAVE_DATASLOTS_VALUE = "setSaveDataslots";
  private static final String SET_START_WS_VALUE = "setStartWs";
  private static final String SET_TIMER_VALUE = "setTimer";
  private static final String SET_WS_DUEDATE_VALUE = "setWsDuedate";
  private static final String SHUTDOWN_VALUE = "shutdown";
  private static final String SLEEP_VALUE = "sleep";
  private static final String START_PROCESS_INSTANCE_VALUE = "startProcessInstance";
  private static final String START_SERVER_VALUE = "startServer";
  private static final String SUSPEND_BL_SERVER_VALUE = "suspendBLServer";
  private static final String SUSPEND_PI_VALUE = "suspendPi";
  private static final String SUSPEND_PT_VALUE = "suspendPt";
  private static final String LOAD_SCRIPT_VALUE = "loadScript";
  private static final String VALIDATE_PROCESS_FOR_UPDATE_VALUE = "validateProcessForUpdate";
  private static final String VERSION_VALUE = "version";
  private static final String GET_SERVER_STATE_VALUE = "getServerState";
  private static final String START_EMAIL_LISTENER_VALUE = "startEmailListener";
  private static final String STOP_EMAIL_LISTENER_VALUE = "stopEmailListener";
  private static final String UPDATE_AVAIL_WI_PERFORMER_VALUE = "updateAvailWiPerformer";
  private static final String REMOVE_PI_VALUE = "removePi";
  private static final String GET_PI_WORKITEM_VALUE = "getPiWorkitem";
  private static final String RESUME_CONNECTIONS_VALUE = "resumeConnections";
  private static final String SUSPEND_CONNECTIONS_VALUE = "suspendConnections";

  private static final String IS_PI_EXIST_VALUE = "isPiExist";
  private static final String IS_WI_EXIST_VALUE = "isWiExist";
  private static final String COMPLETE_WI_VALUE = "completeWi";
  private static final String GET_PI_LIST_VALUE = "getPiList";
  private static final String GET_WORK_ITEMS_VALUE = "getWorkItems";
  private static final String SUSPEND_WS_VALUE = "suspendWs";
  private static final String RESUME_ALL_WS_VALUE = "resumeAllWs";
  private static final String RESUME_ALL_ADAPTER_WS_VALUE = "resumeAllAdapterWs";

  private static final String SET_ACTIVATION_TIME_VALUE = "setActivationTime";
  private static final String SET_DYNAMIC_CL_VALUE = "setDynamicCL";
  private static final String IS_DYNAMIC_CL_VALUE = "isDynamicCL";
  private static final String GET_PROPERTIES_VALUE = "getProperties";
  private static final String GET_VOTE_INFO_VALUE = "getVoteInfo";
  private static final String ASSIGN_WI_VALUE = "assignWi";
  private static final String REFRESH_CLASS_LOADER_VALUE = "refreshClassLoader";
  private static final String CREATE_VERSION_VALUE = "createVersion";

  private static final String TIME_VALUE = "time";
  private static final String RE_INSTALL_PT_VALUE = "reinstallpt";
  private static final String PRINT_INFO_VALUE = "printInfo";

  private static final String REFRESH_JMS_VALUE = "refreshJMS";
  private static final String REFRESH_SBM_VALUE = "refreshSBM";
  private static final String REFRESH_BL_VALUE = "refreshBL";
  private static final String REFRESH_MP_VALUE = "refreshMP";
  private static final String GET_TERMINATED_WS_LIST_VALUE = "getTerminatedWsList";
  private static final String GET_SKIPPED_WS_LIST_VALUE = "getSkippedWsList";
  private static final String GET_MAX_EVENT_ID_VALUE = "getMaxEventId";
  private static final String GET_BIZ_STORE_EVENT_COUNTER_VALUE = "getBizStoreEventCounter";
  private static final String GET_MISSING_EVENTS_VALUE = "getMissingEvents";
  private static final String SET_DEBUG_VALUE = "setDebug";
  private static final String REFRESH_EMAIL_VALUE = "refreshEmail";
  /**
   * These all-lowercase spellings are still returned as written by getCommandName, e.g. 140 gives
   * "executeworkstep"; translate matches them case-insensitively, so "executeWorkstep" also yields
   * 140.
   */
  private static final String EXECUTEWORKSTEP_VALUE = "executeworkstep";
  private static final String SKIPWORKSTEP_VALUE = "skipworkstep";
  private static final String EXECUTEWORKSTEPS_VALUE = "executeworksteps";
  private static final String EXECUTEINSTANCE_VALUE = "executeinstance";
  private static final String SETDEBUGINSTANCE_VALUE = "setdebuginstance";
  private static final String CREATEDEBUGINSTANCE_VALUE = "createdebuginstance";
  private static final String GETWORKSTEPSTOACTIVATE_VALUE = "getworkstepstoactivate";
  private static final String GET_INLINE_ACTIVITIES_VALUE = "getinlineactivities";
  private static final String GET_ALERT_INFO_VALUE = "getAlertInfo";
  private static final String IS_ALERT_CACHE_ENABLED_VALUE = "isAlertCacheEnabled";
  private static final String ENABLE_ALERT_CACHE_VALUE = "enableAlertCache";
  private static final String DISABLE_ALERT_CACHE_VALUE = "disableAlertCache";
  private static final String CLEAR_ALERT_CACHE_VALUE = "clearAlertCache";
  private static final String REFRESH_CALLBACK_VALUE = "refreshCallback";
  private static final String LIST_MESSAGES_VALUE = "listMessages";
  private static final String LIST_CHANNELS_VALUE = "listChannels";
  private static final String GET_SUBSCRIBERS_VALUE = "getSubscribers";
  private static final String GET_PUBLISHERS_VALUE = "getPublishers";
  private static final String EXECUTE_WAIT_WS_VALUE = "executeWaitWS";
  private static final String TERMINATE_SUBSCRIBER_WS_VALUE = "terminateSubscriberWS";
  private static final String REFRESH_PT_CACHE_VALUE = "refreshPtCache";
  private static final String GET_WORKSTEP_MESSAGES_VALUE = "getWorkstepMessages";
  private static final String GET_ALL_SUSPENDED_WS_LIST = "getAllSuspendedWsList";

  /**
   * Upper-case command key to command number, read only by translate. It is assigned once during
   * class initialization and wrapped as unmodifiable, so every reader sees the same fixed content
   * without any locking.
   */
  private static final Map<String, Integer> COMMANDS;


  static {
    // The map is filled through a local mutable HashMap and only published to COMMANDS after every
    // put has run, so COMMANDS is never seen half-built or writable.
    Map<String, Integer> commands = new HashMap<String, Integer>();
    // The put helpers only group related commands; every key they insert is distinct, so their
    // order does not change the result, but a repeated key would silently overwrite the earlier
    // number.
    putActivateCreateValue(commands);
    putConnectDisconnectValue(commands);
    putRetrieveValue(commands);
    putReloadValue(commands);
    putRemoveValue(commands);
    putAddOrRemoveValue(commands);
    putResumeRunValue(commands);
    putSetDataValue(commands);
    putShutdownStartValue(commands);
    putSuspendValue(commands);
    putLoadUpdateValue(commands);
    putStartStopValue(commands);
    putExistValue(commands);
    putSuspendResumeValue(commands);
    putSetValue(commands);
    putPropertyValue(commands);
    putRefreshValue(commands);
    putWsListValue(commands);
    putEventValue(commands);
    putWorkStepValue(commands);
    putInstanceValue(commands);
    putAlertCacheValue(commands);
    putListValue(commands);
    putWSValue(commands);
    // Wrapping makes any later put on COMMANDS throw UnsupportedOperationException, so the table
    // can only be changed by editing these helpers.
    COMMANDS = Collections.unmodifiableMap(commands);
  }


  /**
   * The *_KEY constants used here are declared below, but as static final Strings with literal
   * values they are compile-time constants inlined by the compiler, so they already hold their
   * text when the static initializer calls this method.
   */
  private static void putActivateCreateValue(Map<String, Integer> commands) {
    commands.put(ACTIVATE_KEY, Integer.valueOf(0));
    // The numbers are fixed codes, not positions in insertion order; for example ACTIVATE is 0
    // while ACTIVATEWS is 122, and ASSIGN is 2.
    commands.put(ACTIVATE_WS_KEY, Integer.valueOf(122));
    commands.put(ASSIGN_KEY, Integer.valueOf(2));
    // These two numbers line up with commandNames[6] and commandNames[7], so
    // translate("createAndInstallPt") gives 6 and getCommandName(6) gives the same name back.
    commands.put(CREATE_AND_INSTALL_PT_KEY, Integer.valueOf(6));
    commands.put(CREATE_AND_INSTALL_PT_VERSION_KEY, Integer.valueOf(7));
  }

  private static void putConnectDisconnectValue(Map<String, Integer> commands) {
    // Despite the method name, COMPLETE (3) is also put here alongside CONNECT (4), DISCONNECT (8)
    // and EXIT (9).
    commands.put(COMPLETE_KEY, Integer.valueOf(3));
    commands.put(CONNECT_KEY, Integer.valueOf(4));
    commands.put(DISCONNECT_KEY, Integer.valueOf(8));
    commands.put(EXIT_KEY, Integer.valueOf(9));
  }

  /**
   * Bulk of the read-style commands, numbered mostly 10 to 48; for example GETPIINFO maps to 23,
   * and loadGetCommands sets commandNames[23] to "getPiInfo", giving a round trip.
   */
  private static void putRetrieveValue(Map<String, Integer> commands) {
    commands.put(GET_ALL_WORKSTEPS_KEY, Integer.valueOf(10));
    commands.put(GET_AUTHPT_KEY, Integer.valueOf(11));
    commands.put(GET_COMP_FUNCTION_KEY, Integer.valueOf(12));
    commands.put(GET_DATA_KEY, Integer.valueOf(13));
    commands.put(GET_DATALIST_KEY, Integer.valueOf(14));
    commands.put(GET_DATA_SLOT_CHOICE_KEY, Integer.valueOf(15));
    commands.put(GET_DATA_SLOT_INFO_KEY, Integer.valueOf(16));
    commands.put(GET_APP_NAME_KEY, Integer.valueOf(17));
    // Numbers outside the 10 to 48 run, such as 166 here, 92 and 97, are still valid as long as
    // they stay below the 190 slots of commandNames.
    commands.put(GET_LAST_VERSION_KEY, Integer.valueOf(166));
    commands.put(GET_INFO_KEY, Integer.valueOf(18));
    commands.put(GET_MANAGER_KEY, Integer.valueOf(19));
    commands.put(GET_OWN_PI_KEY, Integer.valueOf(20));
    commands.put(GET_PI_DUE_DATE_KEY, Integer.valueOf(22));
    commands.put(GET_PI_INFO_KEY, Integer.valueOf(23));
    commands.put(GET_PI_STATUS_KEY, Integer.valueOf(24));
    commands.put(GET_PI_WORK_ITEM_KEY, Integer.valueOf(97));
    commands.put(GET_PI_WORKSTEPS_KEY, Integer.valueOf(25));
    commands.put(GET_POST_FUNCTION_KEY, Integer.valueOf(26));
    commands.put(GET_PRE_CONDITION_KEY, Integer.valueOf(27));
    commands.put(GET_PRE_FUNCTION_KEY, Integer.valueOf(28));
    commands.put(GET_PROCESS_LIST_KEY, Integer.valueOf(29));
    // GETPIDATA is put out of textual order but still maps to 21, between GETOWNPI (20) and
    // GETPIDUEDATE (22).
    commands.put(GET_PI_DATA_KEY, Integer.valueOf(21));
    commands.put(GET_PT_DATA_KEY, Integer.valueOf(30));
    commands.put(GET_PT_APP_NAME_KEY, Integer.valueOf(31));
    commands.put(GET_PT_INFO_KEY, Integer.valueOf(32));
    commands.put(GET_PT_LIST_KEY, Integer.valueOf(33));
    commands.put(GET_PT_VERSIONS_KEY, Integer.valueOf(34));
    commands.put(GET_RE_ACTIVATE_WS_NAME_KEY, Integer.valueOf(35));
    commands.put(GET_ROLLBACK_POINTS_KEY, Integer.valueOf(36));
    commands.put(GET_SESSION_COUNT_KEY, Integer.valueOf(37));
    commands.put(GET_SERVER_STATE_KEY, Integer.valueOf(92));
    commands.put(GET_START_TIME_KEY, Integer.valueOf(38));
    commands.put(GET_START_WS_KEY, Integer.valueOf(39));
    commands.put(GET_SUSPENDED_PT_LIST_KEY, Integer.valueOf(40));
    commands.put(GET_SUSPENDED_WS_LIST_KEY, Integer.valueOf(41));
    commands.put(GET_TASKS_KEY, Integer.valueOf(42));
    commands.put(GET_VERSIONS_KEY, Integer.valueOf(43));
    commands.put(GET_WORK_ITEM_LIST_KEY, Integer.valueOf(44));
    commands.put(GET_WS_DUE_DATE_KEY, Integer.valueOf(45));
    commands.put(HELP_KEY, Integer.valueOf(46));
    commands.put(IS_ASSIGNED_KEY, Integer.valueOf(48));
  }

  /**
   * REFRESHCLASSLOADER (125) is put here, while its name is set in loadRefreshCommands; map and
   * array are grouped differently, so a new command must be added in both places separately.
   */
  private static void putReloadValue(Map<String, Integer> commands) {
    commands.put(MAKE_AVAILABLE_KEY, Integer.valueOf(49));
    commands.put(REACTIVATE_WS_KEY, Integer.valueOf(50));
    commands.put(RELOAD_KEY, Integer.valueOf(51));
    commands.put(REFRESH_CLASS_LOADER_KEY, Integer.valueOf(125));
  }

  /**
   * REMOVEPI takes 96 while its neighbours use 52 to 57, and the cache removals take 162 and 163.
   */
  private static void putRemoveValue(Map<String, Integer> commands) {
    commands.put(REMOVE_ALL_PI_KEY, Integer.valueOf(52));
    commands.put(REMOVE_ALL_PI_LOCAL_KEY, Integer.valueOf(53));
    commands.put(REMOVE_ALL_PROCESSES_KEY, Integer.valueOf(54));
    commands.put(REMOVE_PT_KEY, Integer.valueOf(55));
    commands.put(REMOVE_PI_KEY, Integer.valueOf(96));
    commands.put(REMOVE_REACTIVATE_WS_NAME_KEY, Integer.valueOf(56));
    commands.put(REMOVE_WORK_ITEM_KEY, Integer.valueOf(57));
    commands.put(REMOVE_USER_FROM_CACHE_KEY, Integer.valueOf(162));
    commands.put(REMOVE_GROUP_FROM_CACHE_KEY, Integer.valueOf(163));
  }

  private static void putAddOrRemoveValue(Map<String, Integer> commands) {
    commands.put(ADD_OR_REMOVE_USER_CHILD_IN_CACHE_KEY, Integer.valueOf(164));
    commands.put(ADD_OR_REMOVE_GROUP_CHILD_IN_CACHE_KEY, Integer.valueOf(165));
  }

  /**
   * REPLACEPROCESS (121) sits with the resume commands in this map but is named directly in
   * loadCommandNames.
   */
  private static void putResumeRunValue(Map<String, Integer> commands) {
    commands.put(RESUME_BL_SERVER_KEY, Integer.valueOf(58));
    commands.put(REPLACE_PROCESS_KEY, Integer.valueOf(121));
    commands.put(RESUME_CONNECTIONS_KEY, Integer.valueOf(98));
    commands.put(RESUME_PI_KEY, Integer.valueOf(59));
    commands.put(RESUME_PT_KEY, Integer.valueOf(60));
    commands.put(RESUME_WS_KEY, Integer.valueOf(61));
    commands.put(RUN_GC_KEY, Integer.valueOf(62));
  }

  /**
   * Numbers 64 to 82 here skip several values, such as 65, 66 and 68, which no key in this map
   * uses.
   */
  private static void putSetDataValue(Map<String, Integer> commands) {
    commands.put(SET_DATA_KEY, Integer.valueOf(64));
    commands.put(SET_MANAGER_KEY, Integer.valueOf(67));
    commands.put(SET_PI_DATA_KEY, Integer.valueOf(69));
    commands.put(SET_PI_DUE_DATE_KEY, Integer.valueOf(70));
    commands.put(SET_PI_PRIORITY_KEY, Integer.valueOf(71));
    commands.put(SET_PT_DATA_KEY, Integer.valueOf(75));
    commands.put(SET_REACTIVATE_WS_NAME_KEY, Integer.valueOf(77));
    commands.put(SET_SAVE_DATA_SLOTS_KEY, Integer.valueOf(78));
    commands.put(SET_START_WS_KEY, Integer.valueOf(79));
    commands.put(SET_TIMER_KEY, Integer.valueOf(80));
    commands.put(SET_WS_DUE_DATE_KEY, Integer.valueOf(82));
  }

  /**
   * STARTPROCESSINSTANCE is 85, and its name is set by loadStartCommands rather than a shutdown or
   * sleep helper.
   */
  private static void putShutdownStartValue(Map<String, Integer> commands) {
    commands.put(SHUT_DOWN_KEY, Integer.valueOf(83));
    commands.put(SLEEP_KEY, Integer.valueOf(84));
    commands.put(START_PROCESS_INSTANCE_KEY, Integer.valueOf(85));
  }

  private static void putSuspendValue(Map<String, Integer> commands) {
    commands.put(SUSPEND_BL_SERVER_KEY, Integer.valueOf(87));
    commands.put(SUSPEND_CONNECTIONS_KEY, Integer.valueOf(99));
    commands.put(SUSPEND_PI_KEY, Integer.valueOf(88));
    commands.put(SUSPEND_PT_KEY, Integer.valueOf(89));
  }

  /**
   * UPDATENEWDSFORREPLACE gets 123 here, and translate will return it even though no line in
   * loadCommandNames writes commandNames[123].
   */
  private static void putLoadUpdateValue(Map<String, Integer> commands) {
    commands.put(LOAD_SCRIPT_KEY, Integer.valueOf(90));
    commands.put(VERSION_KEY, Integer.valueOf(91));
    commands.put(VALIDATE_PROCESS_FOR_UPDATE_KEY, Integer.valueOf(120));
    commands.put(UPDATE_NEW_DS_FOR_REPLACE_KEY, Integer.valueOf(123));
  }

  /**
   * The key constant name is spelled STOP_EMAI_LLISTENER_KEY, but its text is "STOPEMAILLISTENER",
   * which is what translate matches.
   */
  private static void putStartStopValue(Map<String, Integer> commands) {
    commands.put(START_SERVER_KEY, Integer.valueOf(86));
    commands.put(START_EMAIL_LISTENER_KEY, Integer.valueOf(93));
    commands.put(STOP_EMAI_LLISTENER_KEY, Integer.valueOf(94));
  }

  /**
   * Despite the method name this also carries UPDATEAVAILWIPERFORMER (95) and GETWORKITEMS (104).
   */
  private static void putExistValue(Map<String, Integer> commands) {
    commands.put(UPDATE_AVAIL_WI_PERFORMER_KEY, Integer.valueOf(95));
    commands.put(GET_WORK_ITEMS_KEY, Integer.valueOf(104));
    commands.put(IS_PI_EXIST_KEY, Integer.valueOf(100));
    commands.put(IS_WI_EXIST_KEY, Integer.valueOf(101));
    commands.put(COMPLETE_WI_KEY, Integer.valueOf(102));
    commands.put(GET_PI_LIST_KEY, Integer.valueOf(103));
  }

  private static void putSuspendResumeValue(Map<String, Integer> commands) {
    commands.put(SUSPEND_WS_KEY, Integer.valueOf(105));
    commands.put(RESUME_ALL_WS_KEY, Integer.valueOf(106));
    commands.put(RESUME_ALL_ADAPTER_WS_KEY, Integer.valueOf(107));
  }

  private static void putSetValue(Map<String, Integer> commands) {
    commands.put(SET_ACTIVATION_TIME_KEY, Integer.valueOf(108));
    commands.put(SET_DYNAMIC_CL_KEY, Integer.valueOf(109));
    commands.put(IS_DYNAMIC_CL_KEY, Integer.valueOf(110));
  }

  /**
   * Codes 111, 112 and 124 to 129; 126 and 112 are also in the restricted list loaded by
   * loadRestrictedCommands.
   */
  private static void putPropertyValue(Map<String, Integer> commands) {
    commands.put(GET_PROPERTIES_KEY, Integer.valueOf(111));
    commands.put(GET_VOTE_INFO_KEY, Integer.valueOf(112));
    commands.put(ASSIGN_WI_KEY, Integer.valueOf(124));
    commands.put(CREATE_VERSION_KEY, Integer.valueOf(126));
    commands.put(TIME_KEY, Integer.valueOf(127));
    commands.put(RE_INSTALL_PT_KEY, Integer.valueOf(128));
    commands.put(PRINT_INFO_KEY, Integer.valueOf(129));
  }

  private static void putRefreshValue(Map<String, Integer> commands) {
    commands.put(REFRESH_JMS_KEY, Integer.valueOf(130));
    commands.put(REFRESH_SBM_KEY, Integer.valueOf(131));
    commands.put(REFRESH_BL_KEY, Integer.valueOf(132));
    commands.put(REFRESH_MP_KEY, Integer.valueOf(161));
  }

  private static void putWsListValue(Map<String, Integer> commands) {
    commands.put(GET_TERMINATED_WS_LIST_KEY, Integer.valueOf(133));
    commands.put(GET_SKIPPED_WS_LIST_KEY, Integer.valueOf(134));
  }

  /**
   * Event commands 135 to 137 plus SETDEBUG (138) and REFRESHEMAIL (139).
   */
  private static void putEventValue(Map<String, Integer> commands) {
    commands.put(GET_MAX_EVENT_ID_KEY, Integer.valueOf(135));
    commands.put(GET_BIZ_STORE_EVENT_COUNTER_KEY, Integer.valueOf(136));
    commands.put(GET_MISSING_EVENTS_KEY, Integer.valueOf(137));
    commands.put(SET_DEBUG_KEY, Integer.valueOf(138));
    commands.put(REFRESH_EMAIL_KEY, Integer.valueOf(139));
  }

  /**
   * These three codes, 140 to 142, are also in the restricted list.
   */
  private static void putWorkStepValue(Map<String, Integer> commands) {
    commands.put(EXECUTE_WORKSTEP_KEY, Integer.valueOf(140));
    commands.put(SKIP_WORKSTEP_KEY, Integer.valueOf(141));
    commands.put(EXECUTE_WORKSTEPS_KEY, Integer.valueOf(142));
  }

  /**
   * Codes 143 to 146 are restricted as well; 147 is not.
   */
  private static void putInstanceValue(Map<String, Integer> commands) {
    commands.put(EXECUTE_INSTANCE_KEY, Integer.valueOf(143));
    commands.put(SET_DEBUG_INSTANCE_KEY, Integer.valueOf(144));
    commands.put(CREATE_DEBUG_INSTANCE_KEY, Integer.valueOf(145));
    commands.put(GET_WORKSTEPS_TO_ACTIVATE_KEY, Integer.valueOf(146));
    commands.put(GET_INLINE_ACTIVITIES_KEY, Integer.valueOf(147));
  }

  /**
   * The key text is "ISALERTCACHEENABLED" even though the constant is named
   * ALERT_CACHE_ENABLED_KEY, so translate("isAlertCacheEnabled") returns 149.
   */
  private static void putAlertCacheValue(Map<String, Integer> commands) {
    commands.put(GET_ALERT_INFO_KEY, Integer.valueOf(148));
    commands.put(ALERT_CACHE_ENABLED_KEY, Integer.valueOf(149));
    commands.put(ENABLE_ALERT_CACHE_KEY, Integer.valueOf(150));
    commands.put(DISABLE_ALERT_CACHE_KEY, Integer.valueOf(151));
    commands.put(CLEAR_ALERT_CACHE_KEY, Integer.valueOf(152));
    commands.put(REFRESH_CALLBACK_KEY, Integer.valueOf(153));
  }

  private static void putListValue(Map<String, Integer> commands) {
    commands.put(LIST_MESSAGES_KEY, Integer.valueOf(154));
    commands.put(LIST_CHANNELS_KEY, Integer.valueOf(155));
    commands.put(GET_SUBSCRIBERS_KEY, Integer.valueOf(156));
    commands.put(GET_PUBLISHERS_KEY, Integer.valueOf(157));
  }

  /**
   * Numbers here are not inserted in ascending order; 158 to 160 come first, then 167 and 168, the
   * highest code any key uses.
   */
  private static void putWSValue(Map<String, Integer> commands) {
    commands.put(TERMINATE_SUBSCRIBER_WS_KEY, Integer.valueOf(159));
    commands.put(EXECUTE_WAIT_WS_KEY, Integer.valueOf(158));
    commands.put(GETWORKSTEPMESSAGES_KEY, Integer.valueOf(160));
    commands.put(REFRESH_PT_CACHE_KEY, Integer.valueOf(167));
    commands.put(GET_ALL_SUSPENDED_WS_LIST_KEY, Integer.valueOf(168));
  }

  /**
   * Each key is the upper-case form of the matching mixed-case name with nothing else changed,
   * e.g. "getPiInfo" becomes "GETPIINFO"; translate only finds a command when this spelling
   * matches exactly after upper-casing, so underscores or spaces in user input give -1.
   */
  private static final String ACTIVATE_KEY = "ACTIVATE";
  private static final String ACTIVATE_WS_KEY = "ACTIVATEWS";
  private static final String ASSIGN_KEY = "ASSIGN";
  private static final String CREATE_AND_INSTALL_PT_KEY = "CREATEANDINSTALLPT";
  private static final String CREATE_AND_INSTALL_PT_VERSION_KEY = "CREATEANDINSTALLPTVERSION";
  private static final String COMPLETE_KEY = "COMPLETE";
  private static final String CONNECT_KEY = "CONNECT";
  private static final String DISCONNECT_KEY = "DISCONNECT";
  private static final String EXIT_KEY = "EXIT";
  private static final String GET_ALL_WORKSTEPS_KEY = "GETALLWORKSTEPS";
  private static final String GET_AUTHPT_KEY = "GETAUTHPT";
  private static final String GET_COMP_FUNCTION_KEY = "GETCOMPFUNCTION";
  private static final String GET_DATA_KEY = "GETDATA";
  private static final String GET_DATALIST_KEY = "GETDATALIST";
  private static final String GET_DATA_SLOT_CHOICE_KEY = "GETDATASLOTCHOICE";
  private static final String GET_DATA_SLOT_INFO_KEY = "GETDATASLOTINFO";
  private static final String GET_APP_NAME_KEY = "GETAPPNAME";
  private static final String GET_LAST_VERSION_KEY = "GETLASTVERSION";
  private static final String GET_INFO_KEY = "GETINFO";
  private static final String GET_MANAGER_KEY = "GETMANAGER";
  private static final String GET_OWN_PI_KEY = "GETOWNPI";
  private static final String GET_PI_DUE_DATE_KEY = "GETPIDUEDATE";
  private static final String GET_PI_INFO_KEY = "GETPIINFO";
  private static final String GET_PI_STATUS_KEY = "GETPISTATUS";
  private static final String GET_PI_WORK_ITEM_KEY = "GETPIWORKITEM";
  private static final String GET_PI_WORKSTEPS_KEY = "GETPIWORKSTEPS";
  private static final String GET_POST_FUNCTION_KEY = "GETPOSTFUNCTION";
  private static final String GET_PRE_CONDITION_KEY = "GETPRECONDITION";
  private static final String GET_PRE_FUNCTION_KEY = "GETPREFUNCTION";
  private static final String GET_PROCESS_LIST_KEY = "GETPROCESSLIST";
  private static final String GET_PI_DATA_KEY = "GETPIDATA";
  private static final String GET_PT_DATA_KEY = "GETPTDATA";
  private static final String GET_PT_APP_NAME_KEY = "GETPTAPPNAME";
  private static final String GET_PT_INFO_KEY = "GETPTINFO";
  private static final String GET_PT_LIST_KEY = "GETPTLIST";
  private static final String GET_PT_VERSIONS_KEY = "GETPTVERSIONS";
  private static final String GET_RE_ACTIVATE_WS_NAME_KEY = "GETREACTIVATEWSNAME";
  private static final String GET_ROLLBACK_POINTS_KEY = "GETROLLBACKPOINTS";
  private static final String GET_SESSION_COUNT_KEY = "GETSESSIONCOUNT";
  private static final String GET_SERVER_STATE_KEY = "GETSERVERSTATE";
  private static final String GET_START_TIME_KEY = "GETSTARTTIME";
  private static final String GET_START_WS_KEY = "GETSTARTWS";
  private static final String GET_SUSPENDED_PT_LIST_KEY = "GETSUSPENDEDPTLIST";
  private static final String GET_SUSPENDED_WS_LIST_KEY = "GETSUSPENDEDWSLIST";
  private static final String GET_TASKS_KEY = "GETTASKS";
  private static final String GET_VERSIONS_KEY = "GETVERSIONS";
  private static final String GET_WORK_ITEM_LIST_KEY = "GETWORKITEMLIST";
  private static final String GET_WS_DUE_DATE_KEY = "GETWSDUEDATE";
  private static final String HELP_KEY = "HELP";
  private static final String IS_ASSIGNED_KEY = "ISASSIGNED";
  private static final String MAKE_AVAILABLE_KEY = "MAKEAVAILABLE";
  private static final String REACTIVATE_WS_KEY = "REACTIVATEWS";
  private static final String RELOAD_KEY = "RELOAD";
  private static final String REFRESH_CLASS_LOADER_KEY = "REFRESHCLASSLOADER";
  private static final String REMOVE_ALL_PI_KEY = "REMOVEALLPI";
  private static final String REMOVE_ALL_PI_LOCAL_KEY = "REMOVEALLPILOCAL";
  private static final String REMOVE_ALL_PROCESSES_KEY = "REMOVEALLPROCESSES";
  private static final String REMOVE_PT_KEY = "REMOVEPT";
  private static final String REMOVE_PI_KEY = "REMOVEPI";
  private static final String REMOVE_REACTIVATE_WS_NAME_KEY = "REMOVEREACTIVATEWSNAME";
  private static final String REMOVE_WORK_ITEM_KEY = "REMOVEWORKITEM";
  private static final String REMOVE_USER_FROM_CACHE_KEY = "REMOVEUSERFROMCACHE";
  private static final String REMOVE_GROUP_FROM_CACHE_KEY = "REMOVEGROUPFROMCACHE";
  private static final String ADD_OR_REMOVE_USER_CHILD_IN_CACHE_KEY = "ADDORREMOVEUSERCHILDINCACHE";
  private static final String ADD_OR_REMOVE_GROUP_CHILD_IN_CACHE_KEY = "ADDORREMOVEGROUPCHILDINCACHE";
  private static final String RESUME_BL_SERVER_KEY = "RESUMEBLSERVER";
  private static final String REPLACE_PROCESS_KEY = "REPLACEPROCESS";
  private static final String RESUME_CONNECTIONS_KEY = "RESUMECONNECTIONS";
  private static final String RESUME_PI_KEY = "RESUMEPI";
  private static final String RESUME_PT_KEY = "RESUMEPT";
  private static final String RESUME_WS_KEY = "RESUMEWS";
  private static final String RUN_GC_KEY = "RUNGC";
  private static final String SET_DATA_KEY = "SETDATA";
  private static final String SET_MANAGER_KEY = "SETMANAGER";
  private static final String SET_PI_DATA_KEY = "SETPIDATA";
  private static final String SET_PI_DUE_DATE_KEY = "SETPIDUEDATE";
  private static final String SET_PI_PRIORITY_KEY = "SETPIPRIORITY";
  private static final String SET_PT_DATA_KEY = "SETPTDATA";
  private static final String SET_REACTIVATE_WS_NAME_KEY = "SETREACTIVATEWSNAME";
  private static final String SET_SAVE_DATA_SLOTS_KEY = "SETSAVEDATASLOTS";
  private static final String SET_START_WS_KEY = "SETSTARTWS";
  private static final String SET_TIMER_KEY = "SETTIMER";
  private static final String SET_WS_DUE_DATE_KEY = "SETWSDUEDATE";
  private static final String SHUT_DOWN_KEY = "SHUTDOWN";
  private static final String SLEEP_KEY = "SLEEP";
  private static final String START_PROCESS_INSTANCE_KEY = "STARTPROCESSINSTANCE";
  private static final String SUSPEND_BL_SERVER_KEY = "SUSPENDBLSERVER";
  private static final String SUSPEND_CONNECTIONS_KEY = "SUSPENDCONNECTIONS";

  private static final String SUSPEND_PI_KEY = "SUSPENDPI";
  private static final String SUSPEND_PT_KEY = "SUSPENDPT";
  private static final String LOAD_SCRIPT_KEY = "LOADSCRIPT";
  private static final String VERSION_KEY = "VERSION";
  private static final String VALIDATE_PROCESS_FOR_UPDATE_KEY = "VALIDATEPROCESSFORUPDATE";
  private static final String UPDATE_NEW_DS_FOR_REPLACE_KEY = "UPDATENEWDSFORREPLACE";
  private static final String START_SERVER_KEY = "STARTSERVER";
  private static final String START_EMAIL_LISTENER_KEY = "STARTEMAILLISTENER";
  private static final String STOP_EMAI_LLISTENER_KEY = "STOPEMAILLISTENER";
  private static final String UPDATE_AVAIL_WI_PERFORMER_KEY = "UPDATEAVAILWIPERFORMER";
  private static final String GET_WORK_ITEMS_KEY = "GETWORKITEMS";
  private static final String IS_PI_EXIST_KEY = "ISPIEXIST";
  private static final String IS_WI_EXIST_KEY = "ISWIEXIST";
  private static final String COMPLETE_WI_KEY = "COMPLETEWI";
  private static final String GET_PI_LIST_KEY = "GETPILIST";
  private static final String SUSPEND_WS_KEY = "SUSPENDWS";
  private static final String RESUME_ALL_WS_KEY = "RESUMEALLWS";
  private static final String RESUME_ALL_ADAPTER_WS_KEY = "RESUMEALLADAPTERWS";
  private static final String SET_ACTIVATION_TIME_KEY = "SETACTIVATIONTIME";
  private static final String SET_DYNAMIC_CL_KEY = "SETDYNAMICCL";
  private static final String IS_DYNAMIC_CL_KEY = "ISDYNAMICCL";
  private static final String GET_PROPERTIES_KEY = "GETPROPERTIES";
  private static final String GET_VOTE_INFO_KEY = "GETVOTEINFO";
  private static final String ASSIGN_WI_KEY = "ASSIGNWI";
  private static final String CREATE_VERSION_KEY = "CREATEVERSION";
  private static final String TIME_KEY = "TIME";
  private static final String RE_INSTALL_PT_KEY = "REINSTALLPT";
  private static final String PRINT_INFO_KEY = "PRINTINFO";


  private static final String REFRESH_JMS_KEY = "REFRESHJMS";
  private static final String REFRESH_SBM_KEY = "REFRESHSBM";
  private static final String REFRESH_BL_KEY = "REFRESHBL";
  private static final String REFRESH_MP_KEY = "REFRESHMP";
  private static final String GET_TERMINATED_WS_LIST_KEY = "GETTERMINATEDWSLIST";
  private static final String GET_SKIPPED_WS_LIST_KEY = "GETSKIPPEDWSLIST";
  private static final String GET_MAX_EVENT_ID_KEY = "GETMAXEVENTID";
  private static final String GET_BIZ_STORE_EVENT_COUNTER_KEY = "GETBIZSTOREEVENTCOUNTER";
  private static final String GET_MISSING_EVENTS_KEY = "GETMISSINGEVENTS";
  private static final String SET_DEBUG_KEY = "SETDEBUG";
  private static final String REFRESH_EMAIL_KEY = "REFRESHEMAIL";
  private static final String EXECUTE_WORKSTEP_KEY = "EXECUTEWORKSTEP";
  private static final String SKIP_WORKSTEP_KEY = "SKIPWORKSTEP";
  private static final String EXECUTE_WORKSTEPS_KEY = "EXECUTEWORKSTEPS";
  private static final String EXECUTE_INSTANCE_KEY = "EXECUTEINSTANCE";
  private static final String SET_DEBUG_INSTANCE_KEY = "SETDEBUGINSTANCE";
  private static final String CREATE_DEBUG_INSTANCE_KEY = "CREATEDEBUGINSTANCE";
  private static final String GET_WORKSTEPS_TO_ACTIVATE_KEY = "GETWORKSTEPSTOACTIVATE";
  private static final String GET_INLINE_ACTIVITIES_KEY = "GETINLINEACTIVITIES";
  private static final String GET_ALERT_INFO_KEY = "GETALERTINFO";
  private static final String ALERT_CACHE_ENABLED_KEY = "ISALERTCACHEENABLED";
  private static final String ENABLE_ALERT_CACHE_KEY = "ENABLEALERTCACHE";
  private static final String DISABLE_ALERT_CACHE_KEY = "DISABLEALERTCACHE";
  private static final String CLEAR_ALERT_CACHE_KEY = "CLEARALERTCACHE";
  private static final String REFRESH_CALLBACK_KEY = "REFRESHCALLBACK";
  private static final String LIST_MESSAGES_KEY = "LISTMESSAGES";
  private static final String LIST_CHANNELS_KEY = "LISTCHANNELS";
  private static final String GET_SUBSCRIBERS_KEY = "GETSUBSCRIBERS";
  private static final String GET_PUBLISHERS_KEY = "GETPUBLISHERS";
  private static final String TERMINATE_SUBSCRIBER_WS_KEY = "TERMINATESUBSCRIBERWS";
  private static final String EXECUTE_WAIT_WS_KEY = "EXECUTEWAITWS";
  private static final String GETWORKSTEPMESSAGES_KEY = "GETWORKSTEPMESSAGES";
  private static final String REFRESH_PT_CACHE_KEY = "REFRESHPTCACHE";
  private static final String GET_ALL_SUSPENDED_WS_LIST_KEY = "GETALLSUSPENDEDWSLIST";

  /**
   * Index is the command number and value its display name; null until loadCommandNames runs, and
   * slots no loader writes stay null.
   */
  private static String[] commandNames = null;
  /**
   * Raw list of boxed command numbers, created by loadRestrictedCommands; null before that, in
   * which case isRestrictedCommand answers false.
   */
  private static ArrayList restrictedCommands;
  /**
   * Volatile so the double-checked test in getLogger sees a fully built logger from another thread
   * without taking the lock.
   */
  private static volatile SBMLogger logger = null;


  /**
   * MESSAGE FILE
   */
  public static final String MESSAGE_FILE = "BLMessages";

  /**
   * Configuration file name passed to createLogger in getLogger, together with MESSAGE_FILE.
   */
  public static final String SBM_LOGGER_FILE = "sbmlog.conf";

  
  /**
   * Method loadCommandNames.
   */
  public static synchronized void loadCommandNames() {

    // The null test makes repeat calls return at once, and the synchronized modifier stops two
    // threads from both seeing null and building separate arrays.
    if (commandNames == null) {
      // 190 slots cover the highest number assigned below, 168; getCommandNamesLength reports this
      // 190, not the count of filled slots.
      commandNames = new String[190];

      // Each index is written once, either here or in one of the helpers, so the order of these
      // statements and helper calls does not affect the final array.
      commandNames[0] = ACTIVATE_VALUE;
      commandNames[2] = ASSIGN_VALUE;
      commandNames[3] = COMPLETE_VALUE;
      commandNames[102] = COMPLETE_WI_VALUE;


      // The helpers group names only loosely by verb; loadStartCommands, for example, also sets
      // CONNECT at 4.
      loadStartCommands();
      loadCreateCommands();
      loadExitCommands();
      loadGetCommands();
      loadRetrievalCommands();
      commandNames[49] = MAKE_AVAILABLE_VALUE;
      commandNames[50] = REACTIVATE_WS_VALUE;
      commandNames[51] = RELOAD_VALUE;
      
      // These two and the assignments around them have no helper and are written directly,
      // matching map numbers 164, 165, 121 and 62.
      commandNames[164] = ADD_OR_REMOVE_USER_CHILD_IN_CACHE_VALUE;
      commandNames[165] = ADD_OR_REMOVE_GROUP_CHILD_IN_CACHE_VALUE;
      commandNames[121] = REPLACE_PROCESS_VALUE;
      commandNames[62] = RUN_GC_VALUE;

      loadRemoveCommands();
      loadResumeCommands();
      commandNames[84] = SLEEP_VALUE;
      commandNames[90] = LOAD_SCRIPT_VALUE;
      commandNames[120] = VALIDATE_PROCESS_FOR_UPDATE_VALUE;
      commandNames[91] = VERSION_VALUE;
      commandNames[92] = GET_SERVER_STATE_VALUE;
      commandNames[95] = UPDATE_AVAIL_WI_PERFORMER_VALUE;

      commandNames[124] = ASSIGN_WI_VALUE;

      commandNames[127] = TIME_VALUE;
      commandNames[128] = RE_INSTALL_PT_VALUE;
      loadSetCommands();
      loadSuspendCommands();
      loadRefreshCommands();
      loadProcessDebugSpecificMethodCommands();
      loadAlertCommands();

      loadMessageRelatedCommands();
      loadWorkstepsCommands();
      // Loading the restricted list inside the same null guard means it is built once, together
      // with the name array.
      loadRestrictedCommands();

    }
  }

  /**
   * Names for 6, 7 and 126; 126 is also one of the restricted numbers.
   */
  private static void loadCreateCommands() {
    commandNames[6] = CREATE_AND_INSTALL_PT_VALUE;
    commandNames[7] = CREATE_AND_INSTALL_PT_VERSION_VALUE;
    commandNames[126] = CREATE_VERSION_VALUE;

  }



  /**
   * Also fills slot 4 with the connect name, even though the method is named for start commands.
   */
  private static void loadStartCommands() {
    commandNames[85] = START_PROCESS_INSTANCE_VALUE;
    commandNames[86] = START_SERVER_VALUE;
    commandNames[93] = START_EMAIL_LISTENER_VALUE;
    commandNames[4] = CONNECT_VALUE;
  }

  /**
   * Disconnect and exit at 8 and 9, shutdown at 83 and stop of the email listener at 94.
   */
  private static void loadExitCommands() {
    commandNames[8] = DISCONNECT_VALUE;
    commandNames[9] = EXIT_VALUE;
    commandNames[83] = SHUTDOWN_VALUE;
    commandNames[94] = STOP_EMAIL_LISTENER_VALUE;
  }

  /**
   * Slots 87 to 89, 99 and 105; the matching keys come from putSuspendValue, putSuspendResumeValue
   * and putStartStopValue in the map.
   */
  private static void loadSuspendCommands() {
    commandNames[87] = SUSPEND_BL_SERVER_VALUE;
    commandNames[88] = SUSPEND_PI_VALUE;
    commandNames[89] = SUSPEND_PT_VALUE;
    commandNames[99] = SUSPEND_CONNECTIONS_VALUE;
    commandNames[105] = SUSPEND_WS_VALUE;
  }

  /**
   * Covers every remove name, including 96 and the cache removals at 162 and 163.
   */
  private static void loadRemoveCommands() {
    commandNames[52] = REMOVE_ALL_PI_VALUE;
    commandNames[53] = REMOVE_ALL_PI_LOCAL_VALUE;
    commandNames[54] = REMOVE_ALL_PROCESSES_VALUE;
    commandNames[55] = REMOVE_PT_VALUE;
    commandNames[56] = REMOVE_REACTIVATE_WS_NAME_VALUE;
    commandNames[57] = REMOVE_WORK_ITEM_VALUE;
    commandNames[162] = REMOVE_USER_FROM_CACHE_VALUE;
    commandNames[163] = REMOVE_GROUP_FROM_CACHE_VALUE;
    commandNames[96] = REMOVE_PI_VALUE;
  }

  /**
   * Despite the name, this sets help and the is-style queries, plus printInfo at 129.
   */
  private static void loadRetrievalCommands() {
    commandNames[46] = HELP_VALUE;
    commandNames[48] = IS_ASSIGNED_VALUE;
    commandNames[100] = IS_PI_EXIST_VALUE;
    commandNames[101] = IS_WI_EXIST_VALUE;
    commandNames[110] = IS_DYNAMIC_CL_VALUE;
    commandNames[129] = PRINT_INFO_VALUE;
  }

  /**
   * Slots 58 to 61, 98, 106 and 107, spread across three put helpers on the map side.
   */
  private static void loadResumeCommands() {
    commandNames[58] = RESUME_BL_SERVER_VALUE;
    commandNames[59] = RESUME_PI_VALUE;
    commandNames[60] = RESUME_PT_VALUE;
    commandNames[61] = RESUME_WS_VALUE;
    commandNames[98] = RESUME_CONNECTIONS_VALUE;
    commandNames[106] = RESUME_ALL_WS_VALUE;
    commandNames[107] = RESUME_ALL_ADAPTER_WS_VALUE;
  }

  /**
   * Also holds setDynamicCL (109), setDebug (138) and setActivationTime (108), which come from
   * different put helpers.
   */
  private static void loadSetCommands() {
    commandNames[64] = SET_DATA_VALUE;
    commandNames[67] = SET_MANAGER_VALUE;
    commandNames[69] = SET_PI_DATA_VALUE;
    commandNames[70] = SET_PI_DUEDATE_VALUE;
    commandNames[71] = SET_PI_PRIORITY_VALUE;
    commandNames[75] = SET_PT_DATA_VALUE;
    commandNames[77] = SET_REACTIVATE_WS_NAME_VALUE;
    commandNames[78] = SET_SAVE_DATASLOTS_VALUE;
    commandNames[79] = SET_START_WS_VALUE;
    commandNames[80] = SET_TIMER_VALUE;
    commandNames[82] = SET_WS_DUEDATE_VALUE;
    commandNames[109] = SET_DYNAMIC_CL_VALUE;
    commandNames[138] = SET_DEBUG_VALUE;
    commandNames[108] = SET_ACTIVATION_TIME_VALUE;
  }

  /**
   * Fills 10 to 45 except 44 and 45 appear near the end, plus scattered get names such as 97, 103,
   * 104, 111, 112, 133 to 137, 147 and 166.
   */
  private static void loadGetCommands() {
    commandNames[10] = GET_ALL_WORKSTEPS_VALUE;
    commandNames[11] = GET_AUTH_PT_VALUE;
    commandNames[12] = GET_COMP_FUNCTION_VALUE;
    commandNames[13] = GET_DATA_VALUE;
    commandNames[14] = GET_DATA_LIST_VALUE;
    commandNames[15] = GET_DATASLOT_CHOICE_VALUE;
    commandNames[16] = GET_DATASLOT_INFO_VALUE;
    commandNames[17] = GET_APP_NAME_VALUE;
    commandNames[166] = GET_LAST_VERSION_VALUE;
    commandNames[18] = GET_INFO_VALUE;
    commandNames[19] = GET_MANAGER_VALUE;
    commandNames[20] = GET_OWN_PI_VALUE;
    commandNames[21] = GET_PI_DATA_VALUE;
    commandNames[22] = GET_PI_DUEDATE_VALUE;
    commandNames[23] = GET_PI_INFO_VALUE;
    commandNames[24] = GET_PI_STATUS_VALUE;
    commandNames[25] = GET_PI_WORKSTEPS_VALUE;
    commandNames[26] = GET_POST_FUNCTION;
    commandNames[27] = GET_PRE_CONDITION_VALUE;
    commandNames[28] = GET_PRE_FUNCTION_VALUE;
    commandNames[29] = GET_PROCESS_LIST_VALUE;
    commandNames[30] = GET_PT_DATA_VALUE;
    commandNames[31] = GET_PT_APP_NAME_VALUE;
    commandNames[32] = GET_PT_INFO_VALUE;
    commandNames[33] = GET_PT_LIST_VALUE;
    commandNames[34] = GET_PT_VERSIONS_VALUE;

    commandNames[35] = GET_REACTIVATE_WS_NAME_VALUE;
    commandNames[36] = GET_ROLLBACK_POINTS_VALUE;
    commandNames[37] = GET_SESSION_COUNT_VALUE;
    commandNames[38] = GET_START_TIME_VALUE;
    commandNames[39] = GET_START_WS_VALUE;
    commandNames[40] = GET_SUSPENDED_PT_LIST_VALUE;
    commandNames[41] = GET_SUSPENDED_WS_LIST_VALUE;
    commandNames[42] = GET_TASKS_VALUE;
    commandNames[43] = GET_VERSIONS_VALUE;
    commandNames[133] = GET_TERMINATED_WS_LIST_VALUE;
    commandNames[134] = GET_SKIPPED_WS_LIST_VALUE;
    commandNames[135] = GET_MAX_EVENT_ID_VALUE;
    commandNames[136] = GET_BIZ_STORE_EVENT_COUNTER_VALUE;
    commandNames[137] = GET_MISSING_EVENTS_VALUE;
    commandNames[147] = GET_INLINE_ACTIVITIES_VALUE;
    commandNames[44] = GET_WORK_ITEM_LIST_VALUE;
    commandNames[45] = GET_WS_DUEDATE_VALUE;
    commandNames[97] = GET_PI_WORKITEM_VALUE;
    commandNames[103] = GET_PI_LIST_VALUE;
    commandNames[104] = GET_WORK_ITEMS_VALUE;
    commandNames[111] = GET_PROPERTIES_VALUE;
    commandNames[112] = GET_VOTE_INFO_VALUE;
  }

  /**
   * refreshClassLoader (125) is named here, though its key sits with reload in putReloadValue.
   */
  private static void loadRefreshCommands() {
    commandNames[125] = REFRESH_CLASS_LOADER_VALUE;

    commandNames[130] = REFRESH_JMS_VALUE;
    commandNames[131] = REFRESH_SBM_VALUE;
    commandNames[132] = REFRESH_BL_VALUE;
    commandNames[161] = REFRESH_MP_VALUE;
    commandNames[139] = REFRESH_EMAIL_VALUE;
  }

  /**
   * All seven names written here, 140 to 146, are also listed as restricted.
   */
  private static void loadProcessDebugSpecificMethodCommands() {
    commandNames[140] = EXECUTEWORKSTEP_VALUE;
    commandNames[141] = SKIPWORKSTEP_VALUE;
    commandNames[142] = EXECUTEWORKSTEPS_VALUE;
    commandNames[143] = EXECUTEINSTANCE_VALUE;
    commandNames[144] = SETDEBUGINSTANCE_VALUE;
    commandNames[145] = CREATEDEBUGINSTANCE_VALUE;
    commandNames[146] = GETWORKSTEPSTOACTIVATE_VALUE;

  }

  /**
   * Slots 148 to 153; 149 holds the is-query name whose key is ISALERTCACHEENABLED.
   */
  private static void loadAlertCommands() {
    commandNames[148] = GET_ALERT_INFO_VALUE;
    commandNames[149] = IS_ALERT_CACHE_ENABLED_VALUE;
    commandNames[150] = ENABLE_ALERT_CACHE_VALUE;
    commandNames[151] = DISABLE_ALERT_CACHE_VALUE;
    commandNames[152] = CLEAR_ALERT_CACHE_VALUE;
    commandNames[153] = REFRESH_CALLBACK_VALUE;
  }


  /**
   * Slots 154 to 157, matching putListValue.
   */
  private static void loadMessageRelatedCommands() {
    commandNames[154] = LIST_MESSAGES_VALUE;
    commandNames[155] = LIST_CHANNELS_VALUE;
    commandNames[156] = GET_SUBSCRIBERS_VALUE;
    commandNames[157] = GET_PUBLISHERS_VALUE;
  }

  /**
   * Slots 158 to 160, 167 and 168, matching putWSValue.
   */
  private static void loadWorkstepsCommands() {
    commandNames[158] = EXECUTE_WAIT_WS_VALUE;
    commandNames[159] = TERMINATE_SUBSCRIBER_WS_VALUE;
    commandNames[167] = REFRESH_PT_CACHE_VALUE;
    commandNames[160] = GET_WORKSTEP_MESSAGES_VALUE;
    commandNames[168] = GET_ALL_SUSPENDED_WS_LIST;
  }



  /**
   * Loads the numbers of the commands that are treated as restricted.
   */
  private static synchronized void loadRestrictedCommands() {
    // Capacity 10 leaves room for the nine numbers added below.
    restrictedCommands = new ArrayList(10);
    // Per commandNames, 126 is createVersion and 112 is getVoteInfo.
    restrictedCommands.add(Integer.valueOf(126));
    restrictedCommands.add(Integer.valueOf(112));
    /* Below restricted commands are related to debugging workflows */
    restrictedCommands.add(Integer.valueOf(140));
    // Together with 140 above, the numbers 140 through 146 cover executeworkstep up to
    // getworkstepstoactivate.
    restrictedCommands.add(Integer.valueOf(141));
    restrictedCommands.add(Integer.valueOf(142));
    restrictedCommands.add(Integer.valueOf(143));
    restrictedCommands.add(Integer.valueOf(144));
    restrictedCommands.add(Integer.valueOf(145));
    restrictedCommands.add(Integer.valueOf(146));
  }
  
  public static boolean isRestrictedCommand(int index) {
    // The int argument is autoboxed, so contains compares by Integer.equals; for example 141
    // returns true and 0 returns false, and every index returns false until loadCommandNames has
    // built the list.
    if (restrictedCommands != null && restrictedCommands.contains(index)) return true;
    return false;
  }
  /**
   * Static method to get command name for perticular command number
   *
   * @param cmd
   * @return String
   */
  public static String getCommandName(int cmd) {

    // Needs loadCommandNames to have run, since commandNames.length is read here. Numbers outside
    // 0 to 189 return null, e.g. -1 or 190; inside the range a slot never assigned, such as 1 or
    // 5, also returns null, while 23 returns "getPiInfo".
    if ((cmd >= 0) && (cmd < commandNames.length)) {
      return commandNames[cmd];
    }

    return null;
  }

  /**
   * Static method to get the commandNames array length
   *
   * @return command names array length
   */
  public static int getCommandNamesLength() {

    // -1 tells the caller the names are not loaded yet; after loadCommandNames this is always 190.
    if (commandNames == null) {
      return -1;
    }

    return commandNames.length;
  }

  /**
   * Static method to translate the passed command in to its integer
   * representation.
   *
   * @param cmd
   * @return int
   */
  public static int translate(String cmd) {
    // cmd must be non-null. Upper-casing makes matching case-insensitive, so "GetPiInfo" and
    // "getpiinfo" both become "GETPIINFO" and return 23; unknown text returns -1. This uses only
    // COMMANDS, so it does not need loadCommandNames.
    cmd = cmd.toUpperCase();
    Integer value = COMMANDS.get(cmd);
    return (value == null) ? -1 : value.intValue();
  }

  /**
   * Method isNumber. Check whether given String can be parsed to int.
   *
   * @param str
   * @return boolean
   */
  public boolean isNumber(String str) {
    // Only tests parsing; the parsed value is discarded. "42" and "-7" give true, while null, "",
    // "4.2", "12a" and "2147483648" (beyond int range) all make parseInt throw and give false.
    try {
      Integer.parseInt(str);
    } catch (Throwable th) {
      return false;
    }

    return true;
  }

  /**
   * Method convertFlag.
   *
   * @param f
   * @return boolean
   */
  public static boolean convertFlag(String f) {
    // Only the text "true" in any casing gives true; null, "yes", "1" and " true" with a space all
    // give false.
    if ("TRUE".equalsIgnoreCase(f))
      return true;
    else
      return false;
  }


  /**
   * Parses the comma seperated strings and send those as string array
   * 
   * @param m
   * @return an array of file names
   */


  public static String[] convertDSMapping(String m) {
    // m must be non-null. StringTokenizer skips empty tokens, so "a,,b" and ",a,b," both give
    // {"a","b"}, an empty string gives a zero-length array, and spaces are kept, so "a, b" gives
    // {"a"," b"}.
    StringTokenizer tok = new StringTokenizer(m, ",");

    Vector v = new Vector();

    while (tok.hasMoreTokens()) {
      String tmp = tok.nextToken();
      v.addElement(tmp);
    }

    // The Vector is copied element by element into a String array of exactly its size, so the
    // result has no null padding.
    String[] res = new String[v.size()];

    for (int x = 0; x < v.size(); x++) {
      res[x] = (String) v.elementAt(x);
    }

    return res;
  }

  public static MessageFactory getMessageFactory() {
    // Goes through getLogger, so the first call here also creates the shared logger.
    return getLogger().getMessageFactory();
  }

  public static SBMLogger getLogger() {
    // Unlocked first check: once the logger exists, callers return it without contending for the
    // class lock.
    if (logger != null) { // fast path
      return logger;
    }
    synchronized (CommandUtil.class) {
      // Re-checked under the lock because another thread may have created the logger between the
      // unlocked test and acquiring the lock.
      if (logger != null) { // slow path
        return logger;
      }
      try {
        // This class's own loader is passed to createLogger along with the logger name
        // "BizLogicClient" and the two file names.
        ClassLoader loader = CommandUtil.class.getClassLoader();
        LoggerManager manager = LoggerManager.self();
        SBMConstants.self();
        logger =
            manager.createLogger("BizLogicClient",
                SBM_LOGGER_FILE, MESSAGE_FILE, loader);
      } catch (Exception e) {
        // Any exception is wrapped in an unchecked one; logger has not been assigned at that
        // point, so it stays null and the next call tries to create it again.
        throw new RuntimeException(
            "Error while creating a logger for bizlogicclient." + "log file for BizLogicAdmin.", e);
      }
    }
    return logger;
  }

  public static final boolean isNull(Object value) {
    // Treats the literal marker "<NULL>" like a real null, matched case-sensitively on toString,
    // so "<NULL>" gives true but "<null>" and "" give false.
    if (value == null || "<NULL>".equals(value.toString()))
      return true;
    return false;
  }


  /**
   * returns the throwable stack and its messages as String. For
   * SBMExceptionInft based exception complete message is appended to
   * the String. For other exceptions, only BizLogicException message is appended.
   * @param th Throwable
   * @return String
   */
  public static String getThrowableMessages(Throwable th) {
    // The platform line separator is used so the summary breaks lines correctly on the local
    // system.
    StringBuilder thMsgs = new StringBuilder();
    String lineSeparator = System.getProperty("line.separator");
    // A null throwable returns an empty string, without the closing truncation note added at the
    // end.
    if (th == null) {
      return thMsgs.toString();
    }

    int throwableCnt = 0;
    while (th != null) {
      String throwableUnqualifiedName = th.getClass().getSimpleName();
      String message = processThrowableMessage(th);
      // A throwable is listed when its processed message is non-null, or always when it implements
      // SBMExceptionIntf; in that case a null message is appended by StringBuilder as the text
      // "null".
      if (message != null || th instanceof SBMExceptionIntf) {
        // Counting only listed throwables keeps the numbering gapless, e.g. a chain where the
        // middle cause's message starts with "null" is numbered 1 and 2, not 1 and 3.
        throwableCnt++;
        // Each entry reads like "1. IOException : message", then a line holding "...", using the
        // simple class name without its package.
        thMsgs.append(throwableCnt).append(". ").append(throwableUnqualifiedName).append(
            " : ").append(message).append(lineSeparator).append(
            "...").append(lineSeparator);
      }

      // Follows getCause until it returns null, so the outermost throwable is always numbered
      // first.
      th = th.getCause();
    }

    // Always appended for non-null input, even when no throwable in the chain produced an entry.
    thMsgs.append(
        "Exception truncated. See bizlogicclient.log file for complete stacktrace.");
    return thMsgs.toString();
  }

  private static String processThrowableMessage(Throwable th) {
    // Messages from other throwables are cut to at most 160 characters; the marker text below
    // decides where the cut starts.
    int MAX_ERR_MSG_LENGTH = 160;
    String BIZLOGICEXCP = "BizLogicException";

    // SBMExceptionIntf messages are returned as given, with no trimming, no "null" check and no
    // length limit.
    if (th instanceof SBMExceptionIntf) {
      return th.getMessage();
    }
    String message = th.getMessage();
    // A null message comes back as null and an empty one as "", so an empty message still produces
    // a listed entry in the caller.
    if (message != null && message.length() > 0) {
      // Trimming happens before the checks below, so a whitespace-only message ends up as "" and
      // leading spaces do not hide a "null" prefix.
      message = message.trim();
      // A trimmed message that starts with "null", such as "null" or "null value", is dropped by
      // returning null, so the caller skips that throwable.
      if (message.indexOf("null") == 0) {
        return null;
      }
      // When the marker appears, text before it is discarded; for a 300-character message with the
      // marker at 100, subStrLen is 201, so characters 100 to 259 are returned.
      int bizLogicExcpIndex = message.indexOf(BIZLOGICEXCP);
      if (bizLogicExcpIndex != -1) {
        int subStrLen = message.length() - bizLogicExcpIndex + 1;
        // With a 120-character message and the marker at 20, subStrLen is 101, so everything from
        // index 20 to the end is returned.
        if (subStrLen <= MAX_ERR_MSG_LENGTH) {
          return message.substring(bizLogicExcpIndex);
        } else {
          return message.substring(bizLogicExcpIndex, bizLogicExcpIndex
              + MAX_ERR_MSG_LENGTH);
        }
      } else if ( message.length() <= MAX_ERR_MSG_LENGTH) {
        return message;
      } else {
        return message.substring(0, MAX_ERR_MSG_LENGTH);
      }
    }
    return message;
  }

}
