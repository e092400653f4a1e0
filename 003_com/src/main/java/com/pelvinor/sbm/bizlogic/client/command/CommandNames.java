/*
 * Numbers the console commands with int ids. BLCommand and CommandManager inherit these ids by
 * implementing the interface and compare them with the shared command state set during parsing.
 * Interface fields are implicitly public, static and final, and these are compile-time constants,
 * so classes that use them must be recompiled when a value changes. Every value is unique and the
 * list runs in ascending order, but the range has gaps.
 */
package com.pelvinor.sbm.bizlogic.client.command;

/**
 * Name: CommandNames
 * Desc: This interface contains the ids of the available commands
 *       as integer members.
 */
interface CommandNames {
	/**
	 * Same value as CommandState.UNKNOWN_STATE, the command state's starting value, and the value
	 * CommandInfo.printDetail reports as a missing command.
	 */
	static final int UNKNOWN = -1;
	/**
	 * No id uses 1 or 5. The value 0 also equals CMD_SUCCESS and SERVER_RUNNING in CommandState,
	 * but those constants are compared with the execution and server states, not the command
	 * state.
	 */
	static final int ACTIVATE = 0;
	static final int ASSIGN = 2;
	static final int COMPLETE = 3;
	/**
	 * BLCommand.connect builds a line whose first word is "connect", and CommandManager.parse
	 * turns that first word into the command state through CommandUtil.translate.
	 */
	static final int CONNECT = 4;
	static final int CREATEANDINSTALLPT = 6;
	static final int CREATEANDINSTALLPTVERSION = 7;
	static final int DISCONNECT = 8;
	/**
	 * BLCommand.run stops reading commands once the command state equals this id.
	 */
	static final int EXIT = 9;
	static final int GETALLWORKSTEPS = 10;
	static final int GETAUTHPT = 11;
	static final int GETCOMPFUNCTION = 12;
	static final int GETDATA = 13;
	static final int GETDATALIST = 14;
	static final int GETDATASLOTCHOICE = 15;
	static final int GETDATASLOTINFO = 16;
	static final int GETAPPNAME = 17;
	static final int GETINFO = 18;
	static final int GETMANAGER = 19;
	static final int GETOWNPI = 20;
	static final int GETPIDATA = 21;
	static final int GETPIDUEDATE = 22;
	static final int GETPIINFO = 23;
	static final int GETPISTATUS = 24;
	static final int GETPIWORKSTEPS = 25;
	static final int GETPOSTFUNCTION = 26;
	static final int GETPRECONDITION = 27;
	static final int GETPREFUNCTION = 28;
	static final int GETPROCESSLIST = 29;
	static final int GETPTDATA = 30;
	static final int GETPTAPPNAME = 31;
	static final int GETPTINFO = 32;
	static final int GETPTLIST = 33;
	static final int GETPTVERSIONS = 34;
	static final int GETREACTIVATEWSNAME = 35;
	static final int GETROLLBACKPOINTS = 36;
	static final int GETSESSIONCOUNT = 37;
	static final int GETSTARTTIME = 38;
	static final int GETSTARTWS = 39;
	static final int GETSUSPENDEDPTLIST = 40;
	static final int GETSUSPENDEDWSLIST = 41;
	static final int GETTASKS = 42;
	static final int GETVERSIONS = 43;
	static final int GETWORKITEMLIST = 44;
	static final int GETWSDUEDATE = 45;
	static final int HELP = 46;
	/**
	 * The values 47, 63, 65, 66, 68, 72 to 74, 76 and 81 belong to no command.
	 */
	static final int ISASSIGNED = 48;
	static final int MAKEAVAILABLE = 49;
	static final int REACTIVATEWS = 50;
	static final int RELOAD = 51;
	static final int REMOVEALLPI = 52;
	static final int REMOVEALLPILOCAL = 53;
	static final int REMOVEALLPROCESSES = 54;
	static final int REMOVEPT = 55;
	static final int REMOVEREACTIVATEWSNAME = 56;
	static final int REMOVEWORKITEM = 57;
	static final int RESUMEBLSERVER = 58;
	static final int RESUMEPI = 59;
	static final int RESUMEPT = 60;
	static final int RESUMEWS = 61;
	static final int RUNGC = 62;
	static final int SETDATA = 64;
	static final int SETMANAGER = 67;
	static final int SETPIDATA = 69;
	static final int SETPIDUEDATE = 70;
	static final int SETPIPRIORITY = 71;
	static final int SETPTDATA = 75;
	static final int SETREACTIVATEWSNAME = 77;
	static final int SETSAVEDATASLOTS = 78;
	static final int SETSTARTWS = 79;
	static final int SETTIMER = 80;
	static final int SETWSDUEDATE = 82;
	static final int SHUTDOWN = 83;
	static final int SLEEP = 84;
	static final int STARTPROCESSINSTANCE = 85;
	static final int STARTSERVER = 86;
	static final int SUSPENDBLSERVER = 87;
	static final int SUSPENDPI = 88;
	static final int SUSPENDPT = 89;
	static final int LOADSCRIPT = 90;
	static final int VERSION = 91;
	static final int SERVERSTATE = 92;
	static final int STARTEMAILLISTENER = 93;
	static final int STOPEMAILLISTENER = 94;
	static final int UPDATEAVAILWIPERFORMER = 95;
	static final int REMOVEPI = 96;
	static final int GETPIWORKITEM = 97;
	static final int RESUMECONNECTIONS = 98;
	static final int SUSPENDCONNECTIONS = 99;
	static final int ISPIEXIST = 100;
	static final int ISWIEXIST = 101;
	static final int COMPLETEWI = 102;
	static final int GETPILIST = 103;
	static final int GETWORKITEMS = 104;
	static final int SUSPENDWS = 105;
	static final int RESUMEALLWS = 106;
	static final int RESUMEALLADAPTERWS = 107;
	static final int SETACTIVATIONTIME = 108;
	static final int SETDYNAMICCL = 109;
	static final int ISDYNAMICCL = 110;
	static final int GETPROPERTIES = 111;
	static final int GETVOTEINFO = 112;
	/**
	 * Ids 113 to 119 are unused; from 120 through 168 every value is taken.
	 */
	static final int VALIDATEPROCESSFORUPDATE = 120;
	static final int REPLACEPROCESS = 121;
	static final int ACTIVATEWS = 122;
	static final int UPDATENEWDSFORREPLACE = 123;	
	static final int ASSIGNWI = 124;
	static final int REFRESHCLASSLOADER = 125;
  	static final int CREATEVERSION = 126;
	static final int TIME = 127;
	static final int REINSTALLPT = 128;
	static final int PRINTINFO = 129;
	static final int REFRESHJMS = 130;
	static final int REFRESHSBM = 131;
	static final int REFRESHBL = 132;
	static final int GETTERMINATEDWSLIST = 133;
	static final int GETSKIPPEDWSLIST = 134;
	static final int GETMAXEVENTID = 135;
	static final int GETBIZSTOREEVENTCOUNTER = 136;
	static final int GETMISSINGEVENTS = 137;
	static final int SETDEBUG = 138;
	static final int REFRESHEMAIL = 139;

	static final int EXECUTEWORKSTEP =140;
	static final int SKIPWORKSTEP =141;
	static final int EXECUTEWORKSTEPS =142;
	static final int EXECUTEINSTANCE = 143;
	static final int SETDEBUGINSTANCE =144;
	static final int CREATEDEBUGINSTANCE =145;
	static final int GETWORKSTEPSTOACTIVATE =146;	
	static final int GETINLINEACTIVITIES =147;	
	static final int GET_ALERT_INFO =148;	
	static final int IS_ALERT_CACHE_ENABLED =149;	
	static final int ENABLE_ALERT_CACHE =150;	
	static final int DISABLE_ALERT_CACHE =151;	
	static final int CLEAR_ALERT_CACHE =152;
	static final int REFRESH_CALLBACK =153; 
	
	static final int LIST_MESSAGES = 154;
	static final int LIST_CHANNELS = 155;
	static final int GET_SUBSCRIBERS = 156;
	static final int GET_PUBLISHERS = 157;		
	static final int EXECUTE_WAIT_WS = 158;	
	static final int TERMINATE_SUBSCRIBER_WS = 159;
	static final int GET_WORKSTEP_MESSAGES = 160;
	static final int REFRESHMP = 161;	
	static final int REMOVEUSERFROMCACHE = 162;
	static final int REMOVEGROUPFROMCACHE = 163;
	static final int ADDORREMOVEUSERCHILDINCACHE = 164;
	static final int ADDORREMOVEGROUPCHILDINCACHE = 165;
	static final int GETLASTVERSION = 166;
	static final int REFRESHPTCACHE = 167;
	/**
	 * 168 is the highest command id; 169 to 189 are unused.
	 */
	static final int GETALLSUSPENDEDWSLIST=168;
		
	/**
	 * LAST_COMMAND is 190 and matches no command listed here.
	 */
	static final int LAST_COMMAND = 190;
}
