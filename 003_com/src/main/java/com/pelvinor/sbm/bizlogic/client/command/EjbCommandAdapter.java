/*
 * Turns numbered shell commands into calls on a BizLogic server and prints the results. `run`
 * takes a command code and its string arguments. Each case checks the argument count, logs the
 * call, works on the `BLServer` facade, the process template/instance/workstep/workitem objects or
 * `CommandAssist` helpers, and writes output through the shared `CommandStreams`. Success or
 * failure is recorded with `setExecutionState`. Connection state lives in static fields: the
 * connect case creates the `Session` and `QueryService` that later cases pass on, and the
 * disconnect, exit and suspend cases clear them. Workitem numbers typed by the user are 1-based
 * positions in the work-item list fetched last, so a listing command must come before the commands
 * that take such a number. Script loading feeds file lines back through a `CommandManager`, and
 * any `Throwable` raised inside a case is logged, printed and turned into a failed state.
 */
package com.pelvinor.sbm.bizlogic.client.command;

import com.pelvinor.sbm.bizlogic.client.AlertClient;
import com.pelvinor.sbm.bizlogic.client.BLClientUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.AbstractDataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.ActivityWSInstance;
import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.server.svo.BizLogicCluster;
import com.pelvinor.sbm.bizlogic.server.svo.BizLogicServer;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Command adapter whose state is all static except the two message strings. Every instance,
 * including the `CommandManager` created by `loadScript`, therefore sees the same session, query
 * service, cached work-item list, credentials and debug flag. Execution state 0 marks success and
 * 1 marks failure, as `printError`, the cases and the final check use them. Client state 0 means
 * connected and 1 disconnected. Server state 0 is set after a start and 1 after a shutdown.
 */
class EjbCommandAdapter extends CommandState  implements CommandNames {
    
    /**
     * Supplies the command name and the detailed usage text used by `printError`, `printHelp` and
     * `getMessage`, looked up by the same numeric command codes the switch uses.
     */
    private static CommandInfo commandInfo = new CommandInfo();  
    /**
     * All console output of the cases goes through this one stream. The exit case clears its file
     * flag and unloads it before the JVM stops.
     */
    private static CommandStreams stream = new CommandStreams();	 
    private static CommandUtil util = new CommandUtil();
    /**
     * Shared connection handle passed to nearly every server call. `null` means not connected,
     * which `connectionProblem` checks before most commands run. The connect case sets it, and the
     * disconnect, exit, suspend-server and suspend-connections cases clear it.
     */
    private static Session session; 
    /**
     * Static template name. Only the create-instance and create-template cases write it, because a
     * local `ptName` declared in the version case shadows it for every case written after that one
     * in the switch. The one-argument create-instance form sets it from the newly installed
     * template and then reuses it as the template to instantiate.
     */
    private static String ptName;
    /**
     * Query service built after each successful connect and used by the workstep-list and
     * event-counter cases. Those cases read it without a null check, so they depend on a prior
     * connect.
     */
    private static QueryService queryService = null;    
    /**
     * Work items fetched last, by the assign, list-workitems or instance-workitems case.
     * `getObject` and `checkWiNumber` treat user-supplied numbers as 1-based positions in this
     * list. Numbers therefore stay tied to the last listing until one of those cases runs again.
     */
    private static WorkItemList wiList; 
    /**
     * Credentials from the last connect, login dialog, resume or start command. The shutdown case
     * reuses them to obtain the server object, and the list-workitems-for-user case uses `userid`
     * when no user is given.
     */
    private static String userid = "", password = "";   
    /**
     * Tells `loginFrame` whether a login dialog has already been shown once; the first dialog is
     * shown through a different sequence of calls.
     */
    private static boolean dialogShown;
    /**
     * Set by loginFrame: true when the user cancelled the last login dialog.
     */
    private static boolean loginCancelled;
    /**
     * Server facade shared by all instances. Each constructor replaces it, so the adapter built
     * last decides which server every instance talks to.
     */
    private static BLServer blServer = null;
    /**
     * Prefix for the wrong-argument-count message; `printError(int)` appends the command name to
     * it.
     */
    private String INVALID_INPUT="Wrong number of inputs specified for the command::";
    /**
     * Message used when a boolean-style argument is neither "true" nor "false", ignoring case.
     */
    private String INVALID_INPUT_PARAM="Invalid input parameter(s)";
    
    static {        
        dialogShown = false;        
    }
    
    EjbCommandAdapter(BLServer svr){
        blServer = svr;
    }

    /**
     * Besides the server, replaces the shared session, so an adapter built this way takes over the
     * connection for all instances.
     */
    EjbCommandAdapter(BLServer svr, Session s){
        blServer = svr;
        session = s;
    }
    
    /**
     * Runs one command. Help state is handled first, so help works while disconnected. Next comes
     * the connection check, then the switch. Most cases follow the same pattern: check the
     * argument count (on mismatch, `printError` prints usage and sets state 1), log through
     * `printDebug`, call the server, set state 0. Locals declared in one case are reused by later
     * cases because a switch body is one scope. Moving a case above the one that declares a
     * variable it uses breaks compilation. An unknown code or any `Throwable` sets state 1 at the
     * end.
     */
    void run(int command, List <String> arguments) {
        
    	// Only the default branch and the catch block set this flag; it is checked once, after the
    	// switch, to set state 1.
    	boolean isCommandFailed = false;
    	WorkItem wi = null;
    	// For commands that carry a password, only the user id is copied here and passed to
    	// `printDebug`, so the password stays out of the debug log.
    	List <String> argsWOPassword = null;
        // Checked before `connectionProblem` so that help needs no session.
        if (isCommandInState(46)) {
            printHelp(arguments);
            return;
        }

        // `connectionProblem` has already printed its message and set state 1 when it returns
        // true.
        if (connectionProblem()) return;
        
        setVerbose();
        try {
            long wiid,ptId,piid;
            String value_str;
            ProcessTemplate pt;
            ProcessTemplate pt1;
            ProcessInstance pi2;
            int arg_size;
            switch(command) {

                // Code -1 stands for input that matched no command. It is also exempt from the
                // connection check, so this message appears even when disconnected.
                case -1:
                    stream.println("    Command is not defined!");
                    setExecutionState(1);
                    return;
            
                // Create a process instance. With one argument (an application name) it first
                // creates and installs a template, then instantiates it with no attributes. With
                // three arguments (template name, instance name, priority) it instantiates an
                // existing template with a name and priority attribute. Two arguments, for
                // example, are rejected with usage text.
                case 0:
                    unSetVerbose();
                    if (arguments.size() !=1 && arguments.size() !=3) {
                        printError(0);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                	HashMap <String, Object> attrs = new HashMap <String, Object> ();
                	
                	// In the one-argument form `attrs` stays empty, so only the template name
                	// reaches `createProcessInstance`.
                	if (arguments.size() == 1){
                	     pt = blServer.createProcessTemplate(session, arguments.get(0).toString(), true);                     
                         ptName = pt.getName();
                         stream.println("    " + ptName + " template is created and installed" + "\n");
                         Thread.sleep(1000);
                	}else {
                	ptName = arguments.get(0).toString();                    
                    String piname = arguments.get(1).toString();                   
                    String priority = arguments.get(2).toString();
                    attrs.put("PROCESSINSTANCENAME", piname);
                    attrs.put("PRIORITY", priority);
                	}
                    
                    ProcessInstance pi = blServer.createProcessInstance(session, ptName, attrs, null, true);
                    // A null result gets its own message instead of being dereferenced. The
                    // completed check picks between two success messages.
                    if(pi != null) {
                    	if(pi.isCompleted())
                    		stream.println("    Process instance: " + pi.getName() + " is created and completed" + "\n");
                    	else
                    		stream.println("    Process instance: " + pi.getName() + " is created" + "\n");
                    } else {
                    	stream.println(" Process instance not found! It may have been completed already.\n");
                    }
                    setExecutionState(0);
                    break;

                // Assign or reassign a work item. The list is refreshed first, so the number
                // refers to this fresh list and not to an older listing. An empty list stops with
                // state 1.
                case 2:
                    if (arguments.size() !=1 && arguments.size() !=2) {
                        printError(2);
                        setExecutionState(1);
                        return;
                    }
                    wiList = blServer.getWorkItemList(session);
                    if (wiList == null || wiList.getList().size() == 0){
                            stream.println ("No Workitems Available to Assign !!!");
                            setExecutionState(1);
                            return;
                    }
                    printDebug(command,arguments);
                    value_str = arguments.get(0).toString();
                    // Numeric text is a position in `wiList` (for example "2" is the second item).
                    // Any other text is matched against work-item names by `getWIByName`. With a
                    // second argument the item is reassigned to that user; otherwise it is
                    // assigned to the session user.
                    if (util.isNumber(value_str)){

                        WorkItem wiObject = getObject(value_str);
	                    if (wiObject == null) {
	                        setExecutionState(1);
	                        return;
	                    } else {
	                        if (arguments.size() == 2) {
	                            wiObject.reAssign(arguments.get(1).toString());
	                        } else {
	                            wiObject.assign(session.getUser());
	                        }
	                    }
                    } else { 
                        WorkItem wiObject = getWIByName(value_str);
                        if (wiObject == null) {
                            setExecutionState(1);
                            return;
                        }
                        if (arguments.size() == 2) {
                            wiObject.reAssign(arguments.get(1).toString());
                        } else {
                            wiObject.assign(session.getUser());
                        }
                    }
                    setExecutionState(0);
                    break;

                // Complete a work item by its number in the cached list. The list is not refreshed
                // here, so the number must come from the last listing.
                case 3:
                    if (arguments.size() != 1 ) {
                        printError(3);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
 
                    value_str = arguments.get(0).toString();
                    WorkItem wiObject = getObject(value_str);
	                if (wiObject == null) {
	                    setExecutionState(1);
	                    return;
	                } else {
	                    wiObject.complete();
	                }
                    setExecutionState(0);
                    break;

                // Connect. Two arguments give user and password directly. Zero or one argument
                // opens the login dialog, with one argument pre-filling the user name. An existing
                // session is disconnected first; if that fails the old session is simply dropped.
                // The query service is then cleaned and rebuilt for the new session.
                case 4:
                    if (arguments.size() > 2) {
                        printError(4);
                        setExecutionState(1);
                        return;
                    }
                    if (arguments.size() == 2) {
                        userid = arguments.get(0).toString();
                        password = arguments.get(1).toString();
                    } else {
                        loginFrame("Connect to BizLogic Server", arguments);
                        // `loginFrame` has already printed the cancel message and set state 1.
                        if (loginCancelled) return;
                    }
                    argsWOPassword = new ArrayList <String>();
                    argsWOPassword.add(userid);
                    printDebug(command,argsWOPassword);               	
                    // Errors while closing the previous session are swallowed so that a stale
                    // session does not block reconnecting.
                    if (session != null) {
                    	try{
                    		blServer.disConnect(session);
                    	}catch(Exception ex){
                    		session = null;                        		
                    	}
                    }
                    session = blServer.connect(userid, password);
                    if (queryService != null) {
                    	try{
                    		// `clean` is called on the class, not on the instance; if it throws,
                    		// only the reference is dropped before a new service is built.
                    		QueryService.clean();
                    	}catch(Exception ex){
                    		queryService = null;
                    	}
                    }
                    queryService = new QueryService(session);
                    // Marks the client as connected, which lets later commands pass
                    // `connectionProblem`. The user name shown by `BLCommand` is updated as well.
                    setClientState(0);

                    BLCommand.setUserName(userid);
                    setExecutionState(0);
                    break;

                // Create a template from an application name, passing false where the
                // instance-creating and install cases pass true. The resulting name is stored in
                // the static `ptName` and printed.
                case 5: 
                    if (arguments.size() != 1) {
                        printError(5);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    String appName = arguments.get(0).toString();
                    ptName = blServer.createProcessTemplate(session, appName, false).getName();
                    if(ptName != null && ptName != ""){
                    	stream.println("    Process : "+ptName+" created !");
                    }
                    setExecutionState(0);
                    break;
                    
                // Create and install a template (flag true). The returned name is read but not
                // used, and nothing is printed on success.
                case 6: 
                    if (arguments.size() != 1) {
                        printError(6);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);                    
                    String appName2 = arguments.get(0).toString();                   
                    blServer.createProcessTemplate(session, appName2, true).getName();
                    setExecutionState(0);
                    break;

                // Create a new template version. The first argument names the existing template
                // and the second is the XML path handed to `createVersion`.
                case 7: 
                    if (arguments.size() != 2) { 
                        printError(7);
                        setExecutionState(1);
                        return;                    	
                    } 

              		String xmlPath = null;
                      // from here on ptName is a local, the static field is left as it is
                      String ptName;                        
                      printDebug(command,arguments);
                      xmlPath = arguments.get(1).toString();
                      ptName = arguments.get(0).toString();
                      
                      ProcessTemplate parentPT = blServer.getProcessTemplate(session,ptName);
                      // The version is created from the parent template; its application name, not
                      // the typed name, appears in the message.
                      ProcessTemplate ptSVO = parentPT.createVersion(xmlPath);
                      stream.println("    Process : "+ptName+" with appName <"+ptSVO.getAppName()+"> is created !");
                      setExecutionState(0);
                    break;

                // Disconnect. The server is only told to disconnect when the server state is 0 and
                // a session exists. The client-side cleanup (query service, session, displayed
                // user name) happens in every case.
                case 8:
                    if (arguments.size() != 0) {
                        printError(8);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                	// After a shutdown sets server state 1, this call is skipped and only local
                	// cleanup runs.
                	if (isServerInState(0) && session != null) {	                        
                        blServer.disConnect(session);
                        setClientState(1);
                    }
                    
                    if (queryService != null) {
                    	QueryService.clean();
                    }
                    queryService = null;
                    session = null;
                    session = null;
                    BLCommand.setUserName("");
                    setExecutionState(0);
                    break;

                // Exit. Performs the same cleanup as disconnect, also flushes and unloads a
                // file-backed output stream, then ends the JVM with status 0. Nothing after
                // `System.exit` runs.
                case 9:
                    unSetVerbose();
                    if (arguments.size() != 0) {
                        printError(9);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    if (isServerInState(0) && session != null) {
                        blServer.disConnect(session);	                        
                    }                    	                    	                        
	                // The file flag is cleared before `unload`; both steps run only when the
	                // stream has a file context.
	                if(stream != null && stream.fileContext() != null) {
	                	stream.setFileFalg(false);
	                	stream.unload();
	                }
                    
                    if (queryService != null) {
                    	QueryService.clean();
                    }
                    queryService = null;
                    session = null;
                    session = null;                    
                    setExecutionState(0);
                    System.exit(0);
                    break;

                // Print all worksteps of a template given by numeric id. A non-numeric id makes
                // `convertToLong` throw, and its message is printed with the usage text.
                case 10:
	                unSetVerbose();
	                if (arguments.size() != 1) {
	                    printError(10);
	                    return;
	                }
	                printDebug(command, arguments);
	                ptId = 0;
	                try {
	                    ptId = convertToLong(arguments.get(0),"ptId",10);
	                } catch(RuntimeException e) {
	                    printError(10,( e.getMessage()+"\n"));
	                    return;
	                }
	                // `CommandAssist` builds the whole text; this case only prints it.
	                String piWSInfo = CommandAssist.getAllWorkSteps(session,ptId);
	                stream.println(piWSInfo);
	                setExecutionState(0);
	                break;

                // List templates the session user may access. `next()` is called until it returns
                // null, and each template is appended as name, two spaces, description and
                // newline.
                case 11:
                    unSetVerbose();
                    if (arguments.size() != 0) {
                        printError(11);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
	                ProcessTemplateList pList = blServer.getUserAuthorizedProcessTemplateList(session);
	                pt = null;
	                StringBuilder sb = new StringBuilder();
	                while((pt = (ProcessTemplate) pList.next()) != null){
	                    sb.append(pt.getName()).append("  ");
	                    sb.append(pt.getDescription()).append("\n");
	                }
	                stream.println("  Current process templates user can access");
	                stream.println("------------------------------------");
	                stream.println(sb.toString());
	                setExecutionState(0);
	                break;

                // Print the comp-JavaScript of a workstep template, fetched directly from the
                // server by template and workstep name. Null means none is defined.
                case 12:
                    unSetVerbose();
                    if (arguments.size() != 2) {
                        printError(12);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    // Writes the local `ptName` declared in the version case, not the static
                    // field.
                    ptName = arguments.get(0).toString();
                    String wsName = arguments.get(1).toString();                    
                    WorkStepTemplate wsTemplate = blServer.getWorkStepTemplate(session, ptName, wsName);
                    String scriptCode = wsTemplate.getCompJavaScript();
                    if(scriptCode == null){
                    	stream.println("    There is no comp-JavaScript function for workstep:"+ arguments.get(1).toString()); 
                    }else{
                    	stream.println(scriptCode);
                    }
                    setExecutionState(0);
                    break;

                // Print one dataslot value of a work item. The arguments are the item's number in
                // the cached list and the slot name. `checkWiNumber` rejects non-numeric or
                // out-of-range numbers before `getObject` runs.
                case 13:
                    unSetVerbose();
                    if (arguments.size() != 2) {
                        printError(13);
                        setExecutionState(1);
                        return;
                    }
                    if (!checkWiNumber(arguments)) {
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    value_str = arguments.get(0).toString();
                    wiObject = getObject(value_str);
                    Object slotValue=wiObject.getDataSlot(arguments.get(1).toString()).getValue();                    
	                // `DateTime` values are formatted through `SBMUtil` and document slots through
	                // `CommandAssist`. Any other value is concatenated as is, so a null value
	                // prints as "null".
	                if(slotValue!=null && (slotValue instanceof DateTime)){
               	     	stream.println(arguments.get(1).toString() + " = " +SBMUtil.self().getFormattedDate(((DateTime)slotValue).getTime()));
	                }
	                else if(slotValue instanceof DocumentDS){
	                	stream.println(arguments.get(1).toString() + " = "
                                + CommandAssist.getFormattedDocumentDS((DocumentDS)slotValue));
	                }else {                    	
                     stream.println(arguments.get(1).toString() + " = " + slotValue );
               	}	                
                    setExecutionState(0);
                    break;

                // List a numbered work item's dataslots. Output slots are printed first, then
                // input slots, each numbered from 1, for example "    1- Amount". An empty or null
                // list prints a "No ..." line instead.
                case 14:
                    unSetVerbose();
                    if (arguments.size() != 1) {
                        printError(14);
                        setExecutionState(1);
                        return;
                    }
                    if (!checkWiNumber(arguments)) {
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    value_str = arguments.get(0).toString();
                    wiObject = getObject(value_str);
                    if (wiObject == null) {
                        setExecutionState(1);
                        return;
                    }
                    DataSlotList inputDSList = wiObject.getInputDataSlotList(false);
                    DataSlotList outputDSList = wiObject.getOutputDataSlotList(false);
                    stream.println("OUTPUT DATASLOTS:");
                    if (outputDSList != null && outputDSList.getList().size() > 0) {
                        List <DataSlot> outputSlots = outputDSList.getList();
                        for (int x = 0; x < outputSlots.size(); x++)
                            stream.println("    " + (x + 1) + "- " + outputSlots.get(x).getName());
                    } else
                        stream.println(" No output dataslots");

                    stream.println("INTPUT DATASLOTS:");
                    if (inputDSList != null && inputDSList.getList().size() > 0) {
                        List <DataSlot> inputSlots = inputDSList.getList();
                        for (int x = 0; x < inputSlots.size(); x++)
                            stream.println("    " + (x + 1) + "- " + inputSlots.get(x).getName());
                    } else
                        stream.println(" No input dataslots");
                    setExecutionState(0);
                    break;

                // Print a dataslot's choices. `isProcessInstance` decides whether the first
                // argument names an instance or a template: "Order#12" reads the instance slot,
                // "Order" the template slot. The choices are joined by
                // `getDataslotChoicesAsString`, for example "A|B|C", and null is printed as "null"
                // when there are none.
                case 15:
                    unSetVerbose();
                    if (arguments.size() != 2) {
                        printError(15);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    String pName = arguments.get(0).toString();
                    String dsName = arguments.get(1).toString();
                    AbstractDataSlot ds = null;
                    if(isProcessInstance(pName)){
                        ds = blServer.getDataSlot(session, pName, dsName);
                    }else{
                        ds = blServer.getDataSlotTemplate(session, pName, dsName);
                    }
                    String choice = getDataslotChoicesAsString(ds.getChoices());
                    stream.println("    " + choice);
                    setExecutionState(0);
                    break;

                // Print a table of dataslots with name, type and value. A numeric argument is
                // taken as an instance id and reads the instance's slots; any other text is taken
                // as a template name and reads its slot templates.
                case 16:
                    unSetVerbose();
                    if (arguments.size() != 1) {
                        printError(16);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    pName = arguments.get(0).toString();
                    List dsList = null;
                    
                    boolean isargPiid = true;
                    // `parseLong` is only a probe that picks the branch; the id itself is then
                    // read through `convertToLong`.
                    try{
                    	Long.parseLong(arguments.get(0).toString());
                    }catch (NumberFormatException e) {
                        isargPiid = false;
                   }
                   if (isargPiid) {
	                   try{
	                    	piid = convertToLong(arguments.get(0).toString(),"piId",16);
	                    }catch(RuntimeException e){
	                    	 printError(16,( e.getMessage()+"\n"));
	                    	 return;
	                    }
	                    pi = ProcessInstance.get(session,piid);
	                    dsList = pi.getDataSlotList().getList();
	                }else {
	                    pt = ProcessTemplate.get(session,pName);
	                    dsList = pt.getDataSlotTemplateList();
	                }
                    
                    stream.println("  Name                Type           Value    ");
                    stream.println("----------------------------------------------");
                    
                    if(dsList!=null && dsList.size() >0){
                            for(int i=0; i < dsList.size(); i++){
                                ds = (AbstractDataSlot) dsList.get(i);
                                if(ds!=null){
                                    stream.print("  "+ds.getName());
                                    // Columns are padded with spaces to 20 characters for the name
                                    // and 15 for the type. "Amount" (6 chars) gets 14 spaces. A
                                    // name of 20 or more characters gets none, because the loop
                                    // does not run for a zero or negative length.
                                    int tabLength = 20 - ds.getName().length();
                                    for (int j = 0; j < tabLength; j++){
                                        stream.print(" ");
                                    }
                                    stream.print(ds.getType());
                                    tabLength = 15 - ds.getType().length();
                                    for (int j = 0; j < tabLength; j++){
                                        stream.print(" ");
                                    }
                                    Object value = ds.getValue();
                                    String element = null;
                                    // Only DATETIME values go through date formatting when not
                                    // null. Everything else uses `String.valueOf`, so a null value
                                    // prints "null".
                                    if ("DATETIME".equals(ds.getType())) {
                                        if (!CommandUtil.isNull(value)) {
                                            element = SBMUtil.self().getFormattedDate(((DateTime)value).getTime());
                                        } else {
                                            element = (String)value;
                                        }
                                    } else
                                        element = String.valueOf(value);
                                    stream.println(element);
                                }
                            }
                    }
                    setExecutionState(0);
                    break;

                // Print the application name of a template fetched through the server facade.
                case 17:
                    unSetVerbose();
                    if (arguments.size() != 1) {
                        printError(17);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    pName = arguments.get(0).toString();
                    pt1 = blServer.getProcessTemplate(session, pName);
                    appName = pt1.getAppName();
                    stream.println("    AppName for the process " + pName + " is: " + appName);
                    setExecutionState(0);
                    break;
                    
                // Print server information. It takes no argument check and formats the info map
                // through `BLClientUtil`.
                case 18:
                    unSetVerbose();
                    printDebug(command,arguments);
                    HashMap<String,Object> infoMap = blServer.getInfo(session);
                    stream.println();
                    stream.println(BLClientUtil.getServerInfoString(infoMap, true));
                    break;

                // Print the manager name of a template.
                case 19:
                    unSetVerbose();
                    if (arguments.size() != 1) {
                        printError(19);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    pName = arguments.get(0).toString();
                    pt1 = blServer.getProcessTemplate(session, pName);
                    String mgrName = pt1.getManager();
                    stream.println("    Manager name for the process " + pName + " is: " + mgrName);
                    setExecutionState(0);
                    break;
                
                // List names of instances created by the session user. The names are tab-separated
                // on a single line rather than one per line.
                case 20:
	                unSetVerbose();
	                if (arguments.size() != 0) {
	                    printError(20);
	                    setExecutionState(1);
	                    return;
	                }
	                printDebug(command,arguments);
	
	                ProcessInstanceList piList = blServer.getProcessInstanceList(
	                            session, session.getUser());
	                ProcessInstance pi1 = null;
	                sb = new StringBuilder();
	                while ((pi1 = (ProcessInstance) piList.next()) != null) {
	                        sb.append("\t");
	                        sb.append(pi1.getName());
	                }
	                stream.println("  Current process instances created by session user");
	                stream.println("------------------------------------");
	                stream.println(sb.toString());
	                setExecutionState(0);
	                break;
                    
                // Print instance data. The first argument is the instance id. An optional second
                // argument, a dataslot name, is passed on; otherwise null is passed.
                case 21:
                	
                	unSetVerbose();
                    int argSize = arguments.size();
                    if (argSize == 0 || argSize > 2) {
                        printError(21);
                        return;
                    }
                    printDebug(command,arguments);                    
                    String dsname = null;                    
                    if (arguments.size() == 2) {
                    	dsname = arguments.get(1).toString();                    	
                    }                    
                    long piId = 0;
                    try {
                    	 piId = convertToLong(arguments.get(0),"piId",21);
                    } catch(RuntimeException e){
                   	 printError(21,( e.getMessage()+"\n"));
                   	 return;
                   }
                    String str = CommandAssist.getProcessInstanceData(session, piId, dsname);
                    stream.println(str);                    
                    setExecutionState(0);
                    break;

                // Print an instance's due date through `DateTime.getStringValue` with the
                // arguments shown.
                case 22:
                    unSetVerbose();
                    if (arguments.size() != 1) {
                        printError(22);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    piid = -1;
                    try{
                        piid = convertToLong(arguments.get(0).toString(), "piid", 22);
                    } catch (RuntimeException e) {
                        printError(22,( e.getMessage()+"\n"));
                        return;
                    }
                    pi1 = ProcessInstance.get(session, piid);
                    DateTime dueDate = pi1.getDueDate();
                    stream.println(dueDate.getStringValue(3, 3));
                    setExecutionState(0);
                    break;
                    
                // Two codes share one body. `commandId` only makes the usage text and conversion
                // message name the command actually typed.
                case 23:                	
                case 24:
                    unSetVerbose();
                    int commandId =0;                    
                    if(command == 23) {
                    	commandId = 23;	
                    }else {
                    	commandId = 24;
                    }
                    
                    if (arguments.size() != 1) {
                        printError(commandId);
                        return;
                    }

                    printDebug(command,arguments); 
                    
                    // `piId` is the variable declared in the instance-data case; this case depends
                    // on that declaration staying above it.
                    try {
                        piId = convertToLong(arguments.get(0),"piId",commandId);
                    } catch(RuntimeException e){
                      	 printError( commandId,( e.getMessage()+"\n"));
                      	 return;
                     }
                    
                    String piInfo = CommandAssist.getProcessInstanceInfo(session, piId);
                    stream.println(piInfo);
                    setExecutionState(0);
                    break;
                    
                // Print the names of the currently activated worksteps of an instance, one per
                // line, each indented by two spaces.
                case 25:
                    unSetVerbose();
                    if (arguments.size() != 1) {
                        printError(25);
                        setExecutionState(1);
                        return;
                    }
                    try {
                        piid = convertToLong(arguments.get(0).toString(),"piid",25);
                    } catch (RuntimeException e) {
                        printError(25,( e.getMessage()+"\n"));
                        return;
                    }
                    printDebug(command,arguments);
                    pi1 = ProcessInstance.get(session, piid);
                    String[] sworksteps = pi1.getActivatedWorkStepNames();
                    sb = new StringBuilder();
                    for (int i = 0; i < sworksteps.length; i++) {
                        sb.append("  ").append(sworksteps[i]).append("\n");
                    }
                    stream.println("  Current worksteps for process instance:" + piid);
                    stream.println("------------------------------------");
                    stream.println(sb.toString());
                    setExecutionState(0);
                    break;
                    
                // Print a workstep's post-JavaScript. Unlike the comp-JavaScript case, it goes
                // through the template object to reach the workstep template.
                case 26:
                    unSetVerbose();
                    if (arguments.size() != 2) {
                        printError(26);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    ptName = arguments.get(0).toString();
                    wsName = arguments.get(1).toString();
                    pt1 = blServer.getProcessTemplate(session, ptName);
                    wsTemplate = pt1.getWorkStepTemplate(wsName);
                    scriptCode = wsTemplate.getPostJavaScript();
                    if(scriptCode == null){
                    	stream.println("    There is no post-JavaScript function for workstep:"+wsName); 
                    }else{
                    	stream.println(scriptCode);
                    }
                    setExecutionState(0);
                    break;

                // Print a workstep's precondition, or a notice when it is null.
                case 27:
                    unSetVerbose();
                    if (arguments.size() != 2) {
                        printError(27);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    ptName = arguments.get(0).toString();
                    wsName = arguments.get(1).toString();
                    pt1 = blServer.getProcessTemplate(session, ptName);                    
                    wsTemplate = pt1.getWorkStepTemplate(wsName);
                    String preCondition = wsTemplate.getPreCondition();
                    preCondition = wsTemplate.getPreCondition();
                    if(preCondition == null){
                    	stream.println("    There is no PreCondition defined for WorkStep <"+wsName+">"); 
                    }else{
                    	stream.println("    PreCondition = <"+preCondition+">");
                    }
                    setExecutionState(0);
                    break;

                // Print a workstep's pre-JavaScript, or a notice when it is null.
                case 28:
                    unSetVerbose();
                    if (arguments.size() != 2) {
                        printError(28);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    ptName = arguments.get(0).toString();
                    wsName = arguments.get(1).toString();
                    pt1 = blServer.getProcessTemplate(session, ptName);                    
                    wsTemplate = pt1.getWorkStepTemplate(wsName);
                    scriptCode = wsTemplate.getPreJavaScript();
                    if(scriptCode == null){
                    	stream.println("    There is no pre-JavaScript function for workstep:"+wsName); 
                    }else{
                    	stream.println(scriptCode);
                    }
                    
                    setExecutionState(0);
                    break;

                // List processes, optionally filtered by one application name. With no argument,
                // null is passed to `CommandAssist`. The two codes share the body and only the
                // usage text differs.
                case 29:
                case 103:
                    unSetVerbose();
                    if (arguments.size() > 1) {
                        if(command == 103) {
                    		commandId=103;
                    		}else {
                    		commandId=29;
                    		}
                        printError(commandId);
                        return;
                    }
                    printDebug(command,arguments);
                    String appname = null;
                    if (arguments.size() == 1) {
                        appname = arguments.get(0);                        
                    }                    
                    String plList = CommandAssist.getProcessList(session, appname);
                    stream.println(plList);                   
                    setExecutionState(0);
                    break;                

                // Print template data for a template name, optionally narrowed to one dataslot
                // name. With one argument, null is passed for the dataslot.
                case 30:
                    unSetVerbose();
                    argSize = arguments.size();
                    if (argSize < 1 || argSize > 2) {
                        commandId=30;                        
                        printError( commandId);
                        return;
                    }
                    printDebug(command,arguments);
                    dsname = null;
                    if (arguments.size() == 2) {
                    	dsname = arguments.get(1).toString();                    	
                    }
                    String ptname = null;
                    try{
                    ptname = arguments.get(0);}
                    catch(RuntimeException e) {
                    	printError(30,( e.getMessage()+"\n"));
                        return;
                    }
                    
                    stream.println(CommandAssist.getProcessTemplateData(session, ptname, dsname));                    
                    setExecutionState(0);
                    break;               

                // Print a template's application name. Unlike the similar facade-based case, it
                // uses the static `ProcessTemplate.get` lookup, storing the template in the
                // `ptSVO` local declared in the version case.
                case 31:
                    unSetVerbose();
                    if (arguments.size() != 1) {
                        printError(31);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    ptName = arguments.get(0).toString();
                    ptSVO = ProcessTemplate.get(session, ptName);
                    String ptAppname = ptSVO.getAppName();
                    stream.println(" AppName for the Process Template " + ptName + " is : " + ptAppname);
                    setExecutionState(0);
                    break;
                
                // Print template information, for one template when a name is given, otherwise
                // with a null name.
                case 32:
                	unSetVerbose();
                    if (arguments.size() > 1) {
                        printError(32);                        
                        return;
                    }
                    printDebug(command,arguments);
                    String pName1=null;
                    if (arguments.size() == 1) {
                    	pName1 = arguments.get(0);                    	
                    }
                    String ptInfo = CommandAssist.getProcessTemplateInfo(session, pName1);
                    stream.println(ptInfo);
                    setExecutionState(0);
                    break;

                // Print the template list built by `CommandAssist`; takes no arguments.
                case 33:
                    unSetVerbose();
                    if (arguments.size() != 0) {
                        printError(33);                        
                        return;
                    }
                    printDebug(command,arguments);
                    String processList = CommandAssist.getProcessTemplateList(session);
                    stream.println(processList);                   
                    setExecutionState(0);
                    break;

                // Print the versions of the named template.
                case 34:
                    unSetVerbose();
                    if (arguments.size() != 1) {
                        printError(34);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    String ptname1 = arguments.get(0).toString();                    
                    String output = CommandAssist.getPtVersions(session, ptname1);
                    stream.println(output);                   
                    setExecutionState(0);
                    break;                    
                   
                // Print the name of the workstep reactivated from the given workstep, or a notice
                // when none is set.
                case 35:
                    unSetVerbose();
                    if (arguments.size() != 2) {
                        printError(35);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    ptName = arguments.get(0).toString();
                    wsName = arguments.get(1).toString();                    
                    wsTemplate = blServer.getWorkStepTemplate(session, ptName, wsName);
                    String rwsName = wsTemplate.getReactivateWorkStepName(); 
                    if(rwsName == null){
                    	stream.println("    No Reactivate WorkStep is defind for <"+wsName+">."); 
                    }else{
                    	stream.println(rwsName);
                    }                    
                    setExecutionState(0);
                    break;

                // Print workstep names marked as rollback points. A null list prints "No
                // rollbackPoint is defined." An empty list prints only the header.
                case 36:
                    unSetVerbose();
                    if (arguments.size() != 1) {
                        printError(36);                        
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    ptName = arguments.get(0).toString();
                    pt1 = ProcessTemplate.get(session, ptName);
                    List<String> points = pt1.getRollbackPoints();
                    if(points!=null){
                        stream.println("    Workstep names, which have rollbackPoint set to true:");
                        for(int i=0; i< points.size(); i++){
                            stream.println("    "+ points.get(i));
                        }
                    }else{
                        stream.println("    No rollbackPoint is defined.");
                    }
                    setExecutionState(0);
                    break;

                // Print how many sessions the server reports.
                case 37:                    
                    unSetVerbose();
                    if (arguments.size() != 0) {
                        printError(37);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    int count = blServer.getSessionCount(session);
                    stream.println("Number of Sessions: " + count);
                    setExecutionState(0);
                    break;

                // Print the server start time using `Date.toString`.
                case 38:
                    unSetVerbose();
                    if (arguments.size() != 0) {
                        printError(38);                        
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    Date stime = blServer.getStartTime(session);
                    stream.println("    Start time: " + stime);                    
                    setExecutionState(0);
                    break;

                // Print the start workstep of an instance. A wrong argument count prints a short
                // message instead of usage text and still reaches the `break` with state 1.
                case 39:
                    unSetVerbose();
                    if (arguments.size() != 1) {
                        stream.println("GetStartWS:: Wrong input!");
                        setExecutionState(1);
                    }else{
                        printDebug(command,arguments);
                        
                        try {
                            piid = convertToLong(arguments.get(0).toString(),"piid",39);
                        } catch(RuntimeException e) {
                        	printError(39,( e.getMessage()+"\n"));
                            return;
                        }
                        
                        pi1 = ProcessInstance.get(session, piid);
                        wsName = pi1.getStartWorkstepName();
                        stream.println("    Start workstep for the process instance "+arguments.get(0).toString()
                                +" is: "+wsName);                        
                        setExecutionState(0);
                    }
                    break;

                // List suspended templates by name, or a notice when the list is null or empty.
                case 40:
                    unSetVerbose();
                    if (arguments.size() != 0) {
                        printError(40);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    ProcessTemplateList susPTList = blServer.getSuspendedProcessTemplateList(session);
                    if(susPTList != null && susPTList.getList().size() != 0){
	                    stream.print(" \n");
	                    stream.println(" The Following Process Template(s) are Suspended");
	                    stream.println("------------------------------------------");
	                    List susList = susPTList.getList();
	                    for (int counter = 0; counter < susList.size(); counter++) {
	                    	stream.println("    " +((ProcessTemplate) susList.get(counter)).getName());	                    	
	                	}	
                        stream.print(" \n");
                        
                    }else
	                stream.println("    No process templates are in suspended Mode");
                    setExecutionState(0);
                    break;

                // List worksteps. This case, and the two similar ones further down, differ only in
                // the numeric selector they pass to `CommandAssist.getWsList`. With a name
                // argument, a null or blank result is treated as an unknown name and reported
                // through `getWsListErrorCtx`.
                case 41:
                    unSetVerbose();                    
                    if (arguments.size() != 0 && arguments.size() != 1) {
                        printError(41);
                        return;
                    }
                    printDebug(command,arguments);
                   
                    if (arguments.size() == 0) {
                        stream.println(CommandAssist.getWsList(queryService, 16));
                    }else{
                       String listAsStr=  CommandAssist.getWsList(queryService, arguments.get(0).toString(),16);
                       if(listAsStr==null||listAsStr.trim().length()==0) {
                       	printError(41, getWsListErrorCtx(arguments.get(0).toString()));
                           return;
                       }
                      stream.println(listAsStr);
                    }
                    setExecutionState(0);
                    break;

                // List the session's work items and refresh the cached `wiList`. The printed
                // numbers start at 1 and are the positions that `getObject` accepts. Available
                // items get an "(Available)" suffix.
                case 42:
                    unSetVerbose();
                    if (arguments.size() != 0) {
                        printError(42);
                        return;
                    }
                    printDebug(command,arguments);
                    wiList = blServer.getWorkItemList(session);

                    if (wiList == null || wiList.getList().size() == 0)
                            stream.println("    No Workitem available !!!  be Happy !");
                    else {
                        wi = null;
                        int index=0;
                        while ((wi = (WorkItem) wiList.next()) != null) {
                            stream.print("    " + ++index + "- " + wi.getName());
                            if (wi.isAvailable())
                                stream.println(" (Available) ");
                            else 
                                stream.println("");
                        }
                    }
                    setExecutionState(0);
                    break;

                // Print the versions of an application.
                case 43:
                    unSetVerbose();
                    if (arguments.size() != 1) {
                        printError(43);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    String applicationName = arguments.get(0).toString();                    
                    output = CommandAssist.getVersions(session, applicationName);
                    stream.println(output);                   
                    setExecutionState(0);
                    break;                    
                    
                // List the work items of a workstep instance. Arguments beyond the instance id and
                // workstep name are ignored. Only activity worksteps have work items; any other
                // kind is reported as an error with usage text.
                case 44:
                    unSetVerbose();
                    if (arguments.size() < 2) {
                        printError(44);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    try {
                        piid = convertToLong(arguments.get(0).toString(),"piid",44);
                    } catch(RuntimeException e) {
                    	printError(44,( e.getMessage()+"\n"));
                        return;
                    }
                    wsName = arguments.get(1).toString();                    
                    WorkStepInstance ws = blServer.getWorkStepInstance(session, piid, wsName);
                    WorkItemList wiSVOList = null;                    
                    if (ws instanceof ActivityWSInstance) {
                    	wiSVOList = ((ActivityWSInstance)ws).getWorkItemList();
                    } else {
                    	printError(44, "Workstep with name <"+wsName+"> is not an Activity Workstep\n");
                    	return;
                    }
                    
                    List wilist = wiSVOList.getList();
                    if (wilist == null || wilist.size() == 0){
                        stream.println("    No WorkItem available for this WorkStep");
                        setExecutionState(0);
                        return ;
                    }
                    stream.println("    WorkItem(s)");
                    stream.println("------------------------------------------");
                    // Walks the list with `first`/`next`, printing each item's name and id.
                    for (wi = (WorkItem)wiSVOList.first(); wi != null; wi = (WorkItem)wiSVOList.next()) {
                        stream.println("    "+wi.getName()+"   "+wi.getID());
                    }
                    stream.println(" ");
                    setExecutionState(0);
                    break;

                // Print a workstep instance's due date, read through `WorkStepInstance.get`.
                case 45:
                    unSetVerbose();
                    if (arguments.size() != 2) {
                        printError(45);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    try {
                        piid = convertToLong(arguments.get(0).toString(),"piid",45);
                    } catch(RuntimeException e) {
                    	printError(45,( e.getMessage()+"\n"));
                        return;
                    }
                    wsName = arguments.get(1).toString();                    
                    ws = WorkStepInstance.get(session,piid,wsName);
                    DateTime duedate = ws.getDueDate();
                	stream.println(duedate.getStringValue(3,3));
                    setExecutionState(0);
                    break;

                // Activate a template by name. This case does not call `unSetVerbose` first.
                case 47:
                    if (arguments.size() != 1) {
                        printError(47);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    ptName = arguments.get(0).toString();
                    pt1 = ProcessTemplate.get(session, ptName);
                    pt1.activate();
                    setExecutionState(0);
                    break;
                    
                // Print whether a numbered work item is assigned, as "true" or "false".
                case 48:
                    unSetVerbose();
                    if (arguments.size() != 1) {
                        printError(48);
                        setExecutionState(1);
                        return;
                    }
                    if (!checkWiNumber(arguments)) {
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    value_str = arguments.get(0).toString();
                    wiObject = getObject(value_str);
                    if (wiObject == null) {
                        setExecutionState(1);
                        return;
                    }
                    stream.println("    " + wiObject.isAssigned());
                    setExecutionState(0);
                    break;

                // Make a numbered work item available, either to one named performer or in
                // general. This case has no `checkWiNumber` call, so non-numeric text makes
                // `parseInt` in `getObject` throw, and the outer catch reports the error.
                case 49:
                    if (arguments.size() != 1 && arguments.size() != 2) {
                        printError(49);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    value_str = arguments.get(0).toString();
                    wi = getObject(value_str);
                    if (wi == null) {
                        setExecutionState(1);
                        return;
                    } else {
                        if (arguments.size() == 2) {
                            Vector newPerfomers = new Vector();
                            newPerfomers.add(arguments.get(1).toString());
                            wi.makeAvailable(newPerfomers);
                        } else {
                            wi.makeAvailable();
                        }
                    }
                    setExecutionState(0);
                    break;

                // Reactivate a workstep instance given by instance id and workstep name.
                case 50:
                    if (arguments.size() != 2) {
                        printError(50);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    try {
                    	piid = convertToLong(arguments.get(0),"piId",50);
                    } catch(RuntimeException e) {
                    	printError(50,( e.getMessage()+"\n"));
                        return;
                    }
                    wsName = arguments.get(1).toString();                   
                    WorkStepInstance wsi = blServer.getWorkStepInstance(session, piid, wsName);                   
                    wsi.reActivate();                    
                    setExecutionState(0);
                    break;

                // Reload settings. Both codes share the body, and the usage text always comes from
                // the first of them.
                case 51:
                case 132:
                    if(arguments.size()!= 0) {
                        printError(51);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    CommandAssist.refreshProps(session);
                    stream.println("    Settings reloaded.");
                    setExecutionState(0);
                    break;
                    
                // Remove all instances of a template and report the count returned, or a notice
                // when it is 0. `printInfo` logs the call at info level whatever the debug flag,
                // as in the other removal cases.
                case 52:
                    unSetVerbose();
                    if(arguments.size() != 1){
                        printError(52);
                        setExecutionState(1);
                        return;
                    }
                    printInfo(command, arguments);
                    ptName = arguments.get(0).toString();
                    pt1 = blServer.getProcessTemplate(session, ptName);
                    long count2 = pt1.removeAllProcessInstance();
                    if (count2 != 0) {
                        stream.println("\n     Total " + count2 + " process instance(s) removed\n");
                    }else{
                        stream.println("    No ProcessInstance available for <" + ptName + ">.");
                    }
                    setExecutionState(0);
                    break;
                    
                // Remove the instances of a template one at a time. Instances that are synchronous
                // subprocesses are skipped with a notice, and only actual removals are counted.
                // For example, 3 instances with 1 subprocess report "Total 2".
                case 53:
                    unSetVerbose();
                    if (arguments.size() != 1) {
                        printError(53);
                        setExecutionState(1);
                        return;
                    }
                    printInfo(command, arguments);
                    ptName = arguments.get(0).toString();
                    pt1 = ProcessTemplate.get(session, ptName);
                    piList = pt1.getProcessInstanceList();
                    if(piList !=null && piList.getList().size() > 0){               
	                    long count3 = 0; // own variable: javac 17 writes a wrong stack map when case 52's count2 is reused here
	                    while ((pi1 = (ProcessInstance) piList.next()) != null) {                        
	                        if(pi1.isSynchSubProcess() == false){
	                        	pi1.remove();	                            
	                            count3 += 1;
	                        }else{
	                            stream.println("        ProcessInstance <" + pi1.getName() + ">");
	                            stream.println("        is a subprocess and can not be removed.\n");
	                        }
	                    }
	                    if (count3 > 0)
	                        stream.println("        Total " + count3 + " process instance(s) removed\n");	                
                    }else{
                        stream.println("    No ProcessInstance available for <"+ptName+">.");
                    }
                    setExecutionState(0);
                    break;
                    
                // Remove all process templates, passing true to the server.
                case 54:
                    unSetVerbose();
                    if (arguments.size() != 0) {
                        printError(54);
                        setExecutionState(1);
                        return;
                    }
                    printInfo(command, arguments);
                    blServer.removeProcessTemplates(session, true);
                    setExecutionState(0);
                    break;

                // Remove one template by name and confirm.
                case 55:
                    if (arguments.size() != 1) {
                        printError(55);
                        setExecutionState(1);
                        return;
                    }
                    printInfo(command, arguments);
                    ptName = arguments.get(0).toString();
                    pt1 = ProcessTemplate.get(session, ptName);
                    pt1.remove();                   
                    stream.println(" ");
                    stream.println("    Process Template " + ptName + " removed.");
                    stream.println(" ");
                    setExecutionState(0);
                    break;

                // Clear a workstep template's reactivate-workstep setting.
                case 56:
                    if (arguments.size() != 2) {
                        printError(56);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    ptName = arguments.get(0).toString();
                    wsName = arguments.get(1).toString();
                    wsTemplate = blServer.getWorkStepTemplate(session, ptName, wsName);
                    wsTemplate.removeReactivateWorkStepName();
                    setExecutionState(0);
                    break;

                // Remove a work item by id or by name. The conversion is first tried as a probe;
                // when it succeeds, the id is converted again for the actual call.
                case 57:
                    if (arguments.size() != 1) {
                        printError(57);
                        return; 
                    }
                    printInfo(command, arguments);
                    try {
                    	wiid = convertToLong(arguments.get(0),"wiId",57);
                    } catch(RuntimeException e) {
                    	// not a number, so the argument is taken as the workitem name
                    	CommandAssist.removeWorkItem(session, arguments.get(0));
                        setExecutionState(0);
                        return;
                    }
                    CommandAssist.removeWorkItem(session, convertToLong(arguments.get(0),"wiId",57));                    
                    setExecutionState(0);
                    break;

                // Resume the server with the given credentials, which also replace the stored
                // `userid`/`password`. Only the user id is logged. In a cluster the command pauses
                // 300 ms before printing the confirmation.
                case 58:
                    if (arguments.size() != 2) {
                        printError(58);
                        setExecutionState(1);
                        return;
                    }
                    
                    userid = arguments.get(0).toString();
                    password = arguments.get(1).toString();
                    argsWOPassword = new Vector <String>();
                    argsWOPassword.add(arguments.get(0));
                    printDebug(command,argsWOPassword);                    
                    blServer.resume(userid, password);
                    
                    if (ServiceLocator.self().isCluster()) {
                        try{
                            Thread.sleep(300);
                        }catch(Exception ignore) { }
                    }
                    
                    stream.println("    BizLogic Server  resumed.");                    
                    setExecutionState(0);
                    break;
                    
                // Resume a suspended process instance by id.
                case 59:
                    if (arguments.size() !=1) {
                        printError(59);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    try {
                    	piid = convertToLong(arguments.get(0),"piId",59);
                    } catch(RuntimeException e) {
                    	printError(59,( e.getMessage()+"\n"));
                        return;
                    }
                    pi2 = ProcessInstance.get(session, piid);
                    pi2.resume();
                    stream.println("    Process Instance with id " + piid + " resumed.");                    
                    setExecutionState(0);
                    break;
                    
                // Resume a suspended template by name.
                case 60:
                    if (arguments.size() != 1) {
                        printError(60);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    ptName = arguments.get(0).toString();
                    pt1 = ProcessTemplate.get(session, ptName);
                    pt1.resume();
                    setExecutionState(0);
                    break;

                // Resume one workstep instance given by instance id and workstep name.
                case 61:
                    if (arguments.size() != 2) {
                        printError(61);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    try{
                    	piid = convertToLong(arguments.get(0),"piId",61);
                    }catch(RuntimeException e){
                    	 printError(61,( e.getMessage()+"\n"));
                         return;
                    }
                    wsName = arguments.get(1).toString();                    
                    ws = WorkStepInstance.get(session,piid, wsName);
                    ws.resume();                   
                    setExecutionState(0);
                    break;
                    
                // Ask the server to run its garbage collector. No argument check is made.
                case 62:
                    printDebug(command,arguments);
                    blServer.runGarbageCollector(session);                    
                    stream.println("Garbage Collector executed");
                    break;  

                // Set a dataslot on a numbered work item and save it. The value is passed as the
                // raw string; conversion is left to `setValue`.
                case 64:
                    if (arguments.size() != 3) {
                        printError(64);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    value_str = arguments.get(0).toString();
                    dsName = arguments.get(1).toString();
                    String dsValue = arguments.get(2).toString();
                    wi = getObject(value_str);
                    if (wi == null) {
                        setExecutionState(1);
                        return;
                    }
                    AbstractDataSlot ds1 = wi.getDataSlot(dsName);
                    ds1.setValue(dsValue);
                    ds1.save();
                    setExecutionState(0);
                    break;

                // Set a template's manager and save the template before printing the confirmation.
                case 67:
                    if (arguments.size() != 2) {
                        printError(67);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    ptName = arguments.get(0).toString();
                    mgrName = arguments.get(1).toString();
                    pt1 = blServer.getProcessTemplate(session, ptName);
                    pt1.setManager(mgrName);
                    pt1.save();
                    stream.println("  Manager name for the process " + ptName + " is set to: " + mgrName);
                    setExecutionState(0);
                    break;

				// Set an instance dataslot through `CommandAssist`. The arguments are instance id,
				// slot name and value.
				case 69:
		            if (arguments.size() != 3) {
		                printError(69);
		                return;
		            }
		        	printDebug(command,arguments);
					try{
						piId = convertToLong(arguments.get(0),"piId",69);
	              }catch(RuntimeException e)
					{
						printError(69,( e.getMessage()+"\n"));
	                  return;
	              }
					CommandAssist.setDataslotValue(session, piId, arguments.get(1), arguments.get(2));					
		            setExecutionState(0);
		            break; 

				// Set an instance due date. The text is parsed by `SBMUtil.getDateTime` with
				// false, wrapped in `DateTime`, and the instance is saved.
				case 70:
				            if (arguments.size() != 2) {
				                printError(70);
				            	setExecutionState(1);
				                return;
				            }				        	
				            printDebug(command,arguments);
				            try{
				            	piid = convertToLong(arguments.get(0).toString(),"piid",70);
				            }catch(RuntimeException e){
				            	printError(70,( e.getMessage()+"\n"));
				                return;	
				            }
				            String duedateValue = arguments.get(1).toString();
				            pi2 = ProcessInstance.get(session, piid);				            
				            pi2.setDueDate(new DateTime(SBMUtil.self().getDateTime(duedateValue, false)));
				            pi2.save();				            
				            setExecutionState(0);
				            break;				            

				// Set an instance's priority from the raw text and save.
				case 71:
				            if (arguments.size() != 2) {
				                printError(71);
				            	setExecutionState(1);
				                return;
				            }
				        	printDebug(command,arguments);				        	
				            try{
				           	  piid = convertToLong(arguments.get(0).toString(),"piid",71);
				            }catch(RuntimeException e){
				           	  printError(71,( e.getMessage()+"\n"));
				              return;	
				            }				            
				            String priorityValue = arguments.get(1).toString();
				            pi2 = ProcessInstance.get(session, piid);
				            pi2.setPriority(priorityValue);
				            pi2.save();
				            setExecutionState(0);
				            break;

                // Set a template dataslot's value and save the dataslot template.
                case 75:
                    if (arguments.size() != 3) {
                        printError(75);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    ptName = arguments.get(0).toString();
                    dsName = arguments.get(1).toString();
                    dsValue = arguments.get(2).toString();
                    DataSlotTemplate dsTemplate = blServer.getDataSlotTemplate(session, ptName, dsName);
                    dsTemplate.setValue(dsValue);
                    dsTemplate.save();
                    setExecutionState(0);
                    break;

                // Set which workstep is reactivated when the named workstep fails. The arguments
                // are template, failing workstep and reactivated workstep.
                case 77:
                    if (arguments.size() != 3) {
                        printError(77);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    ptName = arguments.get(0).toString();
                    String failureWSName = arguments.get(1).toString();
                    String reactivateWSName = arguments.get(2).toString();
                    wsTemplate = blServer.getWorkStepTemplate(session, ptName, failureWSName);
                    wsTemplate.setReactivateWorkStepName(reactivateWSName);
                    wsTemplate.save();
                    setExecutionState(0);
                    break;

                // Set the dataslot names copied by a workstep. Every argument after the template
                // and workstep names is collected: "P WS a b" gives [a, b]. With only two
                // arguments an empty vector is saved.
                case 78:
                    if (arguments.size() < 2) {
                        printError(78);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    ptName = arguments.get(0).toString();
                    wsName = arguments.get(1).toString();
                    Vector<String> dsNames = new Vector<String>();
                    if (arguments.size() > 2) {
                        for (int i = 0; i < arguments.size() - 2; i++) {
                            dsNames.add(arguments.get(i + 2).toString());
                        }
                    }
                    pt1 = blServer.getProcessTemplate(session, ptName);
                    wsTemplate = pt1.getWorkStepTemplate(wsName);
                    wsTemplate.setDataSlotCopyNames(dsNames);
                    wsTemplate.save();
                    setExecutionState(0);
                    break;

					// Set an instance's start workstep. The first argument is parsed as the
					// instance id and the second is the workstep name.
					case 79:
		            if (arguments.size() != 2) {
		                printError(79);
		            	setExecutionState(1);
		                return;
		            }
		            printDebug(command,arguments);       
		            ptName = arguments.get(0).toString();
		            String startPoint = arguments.get(1).toString();
		            try {
		            	piid = convertToLong(arguments.get(0).toString(),"piid",79);
		            }catch(RuntimeException e) {
		            	printError(79,( e.getMessage()+"\n"));
		                return;
		            }
		            pi2 = ProcessInstance.get(session, piid);		             
		            pi2.setStartWorkstepName(startPoint);
		            pi2.save();
		            stream.println("  Start Workstep for the process instance" + arguments.get(0).toString() + " is set to: " + arguments.get(1).toString());
		            setExecutionState(0);
		            break;
                    
                // Set the timer schedule. The argument is parsed as an int and divided by 60 with
                // integer division before it is sent: "150" gives 2 and "59" gives 0. Non-numeric
                // text throws, and the outer catch reports it.
                case 80:
                    if (arguments.size() != 1) {
                        printError(80);                        
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    int minutes = Integer.parseInt(arguments.get(0).toString()) / 60;
                    blServer.setTimerSchedule(session, minutes);
                    setExecutionState(0);
                    break;
                    
                case 82:
                    if (arguments.size() != 3) {
                        printError(82);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);                    
                    try{                      	                        
                        piid = convertToLong(arguments.get(0).toString(),"piid",82);                        
                    }catch(RuntimeException e){
                    	printError(82,( e.getMessage()+"\n"));
                        return;
                    }
                    wsName = arguments.get(1).toString();                    
                    String duedateVal = arguments.get(2).toString();                    
                    ws = WorkStepInstance.get(session,piid,wsName);                    
                    ws.setDueDate(new DateTime(SBMUtil.self().getDateTime(duedateVal, false)));
                    ws.save();                    
                    setExecutionState(0);
                    break;

                // Shut the server down. In a cluster exactly one node-count argument is required;
                // standalone takes none and keeps `clustercount` at 0. The server object is
                // obtained with the stored credentials from the last connect or start.
                case 83:
                    int clustercount = 0;
                    if(ServiceLocator.self().isCluster()){
	                    if (arguments.size() != 1) {
	                        printError(83);
	                        setExecutionState(1);
	                        return;
	                    }
	                    // `verifyClusterCount` prints its own message and returns 0 for bad or
	                    // non-positive input, which ends the command with state 1.
	                    clustercount = verifyClusterCount(arguments.get(0).toString());
	                    if(clustercount == 0){
	                        setExecutionState(1);
	                        return;
	                    }}else{
	                        if (arguments.size() != 0) {
	                        	printError(83);
	                            setExecutionState(1);
	                            return;
	                        }
	                    }
                    printDebug(command,arguments);
                    
                    Object blserverObj = BizLogicServer.getInstance(userid, password, clustercount);                    
                    if(ServiceLocator.self().isCluster()){
                        BizLogicCluster blclustersvo = (BizLogicCluster)blserverObj;
                        blclustersvo.shutdown();
                        setServerState(1);
                    }else{
                        BizLogicServer blserversvo = (BizLogicServer)blserverObj;
                        blserversvo.shutdown(session);
                        setServerState(1);
                    }
                    // The arguments are cleared because the exit case rejects any arguments. Exit
                    // is exempt from the connection check, so the nested `run` cleans up and ends
                    // the JVM.
                    arguments.clear();
                    command = 9;
                    stream.println("    BizLogic Server ShutDown completed.\n");                    
                    run(command, arguments);

                // Sleep for a number of milliseconds. `Integer.decode` also accepts hex and octal
                // forms: "0x10" sleeps 16 ms and "010" sleeps 8 ms.
                case 84:
                    if (arguments.size() != 1) {
                        printError(84);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    int timeSleep = Integer.decode(arguments.get(0).toString());
                    Thread.sleep(timeSleep);
                    setExecutionState(0);
                    break;
                    
                // Activate a process instance by id.
                case 85:
                    if (arguments.size() != 1) {
                        printError(85);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    try {
                    	piid = convertToLong(arguments.get(0).toString(),"piid",85);                    	
                    }catch(RuntimeException e){
                    	printError(85,( e.getMessage()+"\n"));
                        return;
                    }
                    pi2 = ProcessInstance.get(session, piid);
                    pi2.activate();
                    setExecutionState(0);
                    break;
                    
                // Start the server. A cluster needs user, password and node count. Standalone
                // accepts user and password, or zero or one argument, which opens the login
                // dialog. The credentials stay in the static fields, and server state 0 is set so
                // that later disconnects contact the server.
                case 86:
                    clustercount = 0;
                    if (ServiceLocator.self().isCluster()) {
                        if (arguments.size() != 3) {
                            printError(86);
                            setExecutionState(1);
                            return;
                        }
                        userid = arguments.get(0).toString();
                        password = arguments.get(1).toString();
                        argsWOPassword = new Vector <String>();
                        argsWOPassword.add(arguments.get(0));
                        printDebug(command,argsWOPassword);
                        clustercount = verifyClusterCount(arguments.get(2).toString());
                        if (clustercount == 0) {
                            setExecutionState(1);
                            return;
                        }
                    } else {
                        if (arguments.size() > 2) {
                            printError(86);
                            setExecutionState(1);
                            return;
                        }
                        if (arguments.size() == 2) {
                            userid = arguments.get(0).toString();
                            password = arguments.get(1).toString();
                            argsWOPassword = new Vector <String>();
                            argsWOPassword.add(arguments.get(0));
                            printDebug(command,argsWOPassword);

                        } else {
                            loginFrame("Connect to BizLogic Server", arguments);
                            if (loginCancelled) return;
                        }
                    }

                    blserverObj = BizLogicServer.getInstance(userid, password, clustercount);                    
                    if (ServiceLocator.self().isCluster()) {
                        BizLogicCluster blclustersvo = (BizLogicCluster)blserverObj;
                        blclustersvo.start();
                        setServerState(0);
                        setExecutionState(0);
                        return;
                    } else {
                        BizLogicServer blserversvo = (BizLogicServer)blserverObj;
                        blserversvo.start();
                        setServerState(0);
                        setExecutionState(0);
                        return;
                    }
                    
                // Suspend the server, then drop the client connection the way disconnect does.
                case 87:
                    if (arguments.size() != 0) {
                        printError(87);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    blServer.suspend(session);
                    setClientState(1);
                    setExecutionState(0);
                    session = null;
                    session = null;
                    queryService = null;
                    BLCommand.setUserName("");
                    break;

                // Suspend a process instance by id.
                case 88:
                    if (arguments.size() != 1) {
                        printError(88);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    try {
                    	piid = convertToLong(arguments.get(0),"piId",88);
                    }catch(RuntimeException e) {
                    	printError(88,( e.getMessage()+"\n"));
                        return;
                    }
                    pi2 = ProcessInstance.get(session, piid);
                    pi2.suspend();                    
                    stream.println("    Process Instance " + arguments.get(0).toString() + " suspended.");                    
                    setExecutionState(0);
                    break;
                    
                // Suspend a template by name.
                case 89:
                    if (arguments.size() != 1) {
                        printError(89);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    ptName = arguments.get(0).toString();
                    pt1 = ProcessTemplate.get(session, ptName);
                    pt1.suspend();                    
                    stream.println("Process Template : " + ptName + " is Suspended ");                    
                    setExecutionState(0);
                    break;

                // Run commands from a script file. The first argument is the file and an optional
                // second is the repeat count; see `loadScript`.
                case 90:
                    if (arguments.size() < 1) {
                        printError(90);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    loadScript(arguments);                                 
                    setExecutionState(0);
                    break;
                                  
                // Print the server version string.
                case 91:
                	unSetVerbose();
                    if (arguments.size() != 0) {
                        printError(91);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    stream.println("    SBM version \"" + blServer.getVersion(session) + "\"");
                    setExecutionState(0);
                    break;

                // Print the server state. 0, 1 and 6 have fixed messages and any other value is
                // printed as a number. The command is exempt from the connection check and sends
                // no session.
                case 92:
                    unSetVerbose();                    
                    printDebug(command,arguments);
                    int iState= blServer.getServerState();
                    if (0==iState) {
                    stream.println("BizLogic server is not running");
                    } else if (1==iState) {
                    stream.println("BizLogic server is running");
                    } else if (6==iState) {
                    stream.println("BizLogic server is suspended"); 
                    } else {
                      stream.println("BizLogic server state is "+iState);
                    }         
                    break;
                    
                // Start the email server; takes no arguments.
                case 93:
                    if (arguments.size() != 0) {
                        printError(93);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    blServer.startEmailServer(session);
                    setExecutionState(0);
                    break;

                // Stop the email server; takes no arguments.
                case 94:
                    if (arguments.size() != 0) {
                        printError( 94);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command, arguments);
                    blServer.stopEmailServer(session);
                    setExecutionState(0);
                    break;

                // Make a numbered work item available to one performer. Only numeric text is
                // accepted; otherwise, or when `getObject` finds nothing, the state is set to 1
                // without usage text.
                case 95:
                    if (arguments.size() != 2) {
                        printError(95);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,  arguments);
                    String wiName = arguments.get(0).toString();
                    if(util.isNumber(wiName)){
                        WorkItem wiObject1 = getObject(wiName);
                        if(wiObject1 != null){
                            Vector<String> performers = new Vector<String>();
                            performers.add(arguments.get(1).toString());
                            wiObject1.makeAvailable(performers);
                            setExecutionState(0);
                            return;
                        }
                    }
                    setExecutionState(1);
                    break;

                // Remove a process instance by id, logged at info level.
                case 96:
                    if (arguments.size() != 1){
                        printError(96);
                        setExecutionState(1);
                        return;
                    }
                    printInfo(command, arguments);
                    try{
                        piid = convertToLong(arguments.get(0).toString(),"piid",96);
                    }catch(RuntimeException e) {
                    	printError(96,( e.getMessage()+"\n"));
                        return;
                    }
                    pi2 = ProcessInstance.get(session, piid);

                    pi2.remove();                   
                    stream.println(" ");
                    stream.println("    Process Instance " + arguments.get(0).toString() + " removed.");
                    stream.println(" ");
                    setExecutionState(0);
                    break;

                // List an instance's work items and replace the cached `wiList` with them. Later
                // numbered work-item commands then refer to this instance's items.
                case 97:
                	unSetVerbose();
                    if (arguments.size() != 1) {
                        printError(97);
                        setExecutionState(1);
                        return;
                    }

                    printDebug(command,arguments);

                    try {
                        piid = convertToLong(arguments.get(0).toString(),"piid",97);
                    } catch(RuntimeException e) {
                    	printError(97,( e.getMessage()+"\n"));
                        return;
                    }                    
                    
                    pi1 = blServer.getProcessInstance(session, piid);
                    wiList = pi1.getWorkItemList();
                    if (wiList == null || wiList.getList().size() == 0) {
                        stream.println("    No WorkItem available !!!  be Happy !");
                    } else {
                        wi = null;
                        List <WorkItem> workItems = wiList.getList();
                        for (int x = 0; x < workItems.size(); x++) {
                            wi = workItems.get(x);
                            stream.println("    " + (x + 1) + "- " + wi.getName());
                        }
                    }
                    setExecutionState(0);
                    break;
                    
                // Resume client connections with the given credentials, logging only the user id.
                // In a cluster it pauses 300 ms before confirming.
                case 98:
                	if (arguments.size() != 2) {
                        printError(98);
                        setExecutionState(1);
                        return;
                    }
                    userid = arguments.get(0).toString();
                    password = arguments.get(1).toString();
                    argsWOPassword = new Vector<String>();
                    argsWOPassword.add(arguments.get(0));
                    printDebug(command,argsWOPassword);
                    blServer.resumeConnections(userid, password);
                    if (ServiceLocator.self().isCluster()) {
                        try{
                            Thread.sleep(300);
                        }catch(Exception ignore) { }
                    }                    
                    stream.println("    BizLogic Server connection  resumed.");                    
                    setExecutionState(0);
                    break;
                
                // Suspend connections on the server, then drop the client connection the way
                // disconnect does.
                case 99:
	                if (arguments.size() != 0) {
	                    printError(99);
	                    setExecutionState(1);
	                    return;
	                }
	                printDebug(command,arguments);	                
	                blServer.suspendConnections(session);
	                setClientState(1);
	                setExecutionState(0);
	                session = null;
	                session = null;
	                queryService = null;
	                BLCommand.setUserName("");
	                break;

                // Print whether an instance with the given id exists.
                case 100:
                	unSetVerbose();
                    if (arguments.size() !=1) {
                        printError(100);
                        return;
                    }
                    printDebug(command,arguments);
                    try {
                    	piId = convertToLong(arguments.get(0),"piId",100);
                    } catch(RuntimeException e) {
                    	printError(100,( e.getMessage()+"\n"));
                        return;
                    }                    
                    stream.println("     " + CommandAssist.isProcessInstanceExist(session,piId));
                    setExecutionState(0);
                    break;
                    
                // Print whether a work item with the given id exists.
                case 101:
                	unSetVerbose();
                    if (arguments.size() !=1) {
                        printError(101);
                        return;
                    }
                    printDebug(command,arguments);
                    try {
                    	wiid = convertToLong(arguments.get(0),"wiId",101);
                    }catch(RuntimeException e){
                    	printError(101,( e.getMessage()+"\n"));
                        return;
                    }                   
                    stream.println("     " + CommandAssist.isWorkItemExist(session,wiid));
                    setExecutionState(0);
                    break;
                    
                // Complete a work item by its server id, unlike the numbered complete command,
                // which uses the cached list.
                case 102:
                    if (arguments.size() != 1) {
                        printError(102);
                        return;
                    }
                    printDebug(command,arguments);
                    wiid=0;
                    try {
                       wiid = convertToLong(arguments.get(0),"wiId",102);
                    } catch(RuntimeException e) {
                    	printError(102,( e.getMessage()+"\n"));
                        return;
                    }
                    CommandAssist.completeWorkItem(session,wiid);                   
                    setExecutionState(0);
                    break;
                    
                // Print the work items of the named user, or of the stored `userid` when no name
                // is given.
                case 104:
                	unSetVerbose();
                    if (arguments.size() > 1) {                        
                        printError( 104);                        
                        return;
                    }
                    printDebug(command,arguments);
                    
                    if (arguments.size() == 1){
                        stream.println(CommandAssist.getWorkItems(session, arguments.get(0)));
                    } else {
                        stream.println(CommandAssist.getWorkItems(session, userid));
                    }
                    setExecutionState(0);
                    break;

                // Suspend a workstep given by instance id and workstep name.
                case 105:
                    if (arguments.size() != 2) {
                        printError(105);                        
                        return;
                    }
                    printDebug(command,arguments);
                    try {
                        piId = convertToLong(arguments.get(0),"piId",105);
                    } catch(RuntimeException e) {
                    	printError(105,( e.getMessage()+"\n"));
                        return;
                    }

                    CommandAssist.suspendWS(session,piId,arguments.get(1));
                    setExecutionState(0);
                    break;
                    
                // Resume worksteps, either all of them or only those of one template id wrapped in
                // a one-element array.
                case 106:
                    if (arguments.size() > 1) {
                        printError(106);                       
                        return;
                    }
                    printDebug(command,arguments);
                    if (arguments.size() == 0){ 
                        CommandAssist.resumeAllWS(session);
                    }else{ 
                        try {
                            ptId = convertToLong(arguments.get(0),"ptId",106);
                        } catch(RuntimeException e) {
                        	printError(106,( e.getMessage()+"\n"));
                            return;
                        }                        
                        CommandAssist.resumeAllWS(session,new long[] { ptId });
                    }                   
                    setExecutionState(0);
                    break;


                // Same as the resume-all case, but also passes an array holding this command's
                // code; with no argument the template array is null.
                case 107:
                    if (arguments.size() > 1) {                        
                        printError(107);                        
                        return;
                    }
                    printDebug(command,arguments);
                    if (arguments.size() == 0) {
                         CommandAssist.resumeAllWS(session,null,new int[] { 107 });                         
                    }else{                        
                        try{
                            ptId = convertToLong(arguments.get(0),"ptId", 107);
                        }catch(RuntimeException e) {
                        	printError(107,( e.getMessage()+"\n"));
                            return;
                        }
                        CommandAssist.resumeAllWS(session,new long[]{ ptId }, new int[] { 107 });
                    }                    
                    setExecutionState(0);
                    break;
                    
                // Set an activation time. When the third argument parses as a long it is passed as
                // a number, for example "60000"; otherwise the raw text is passed. A
                // `RuntimeException` from the numeric call also leads to the text call.
                case 108:
                    if (arguments.size() != 3) {
                        printError(108);
                        return;
                    }
                    printDebug(command,arguments);
                    long activationTime;
                    try {
                        piId = convertToLong(arguments.get(0),"piId",108);
                        activationTime=0;
                    }catch(RuntimeException e) {
                    	printError(108,( e.getMessage()+"\n"));
                        return;
                    }
                    try {
                        activationTime = convertToLong(arguments.get(2),"activationTime",108);
                        CommandAssist.setActivationTime(session,piId,arguments.get(1),activationTime);
                    }catch(RuntimeException e) {
                        // not a number, so the activation time is passed on as text
                        CommandAssist.setActivationTime(session,piId,arguments.get(1),arguments.get(2));
                    }
                    setExecutionState(0);
                    break;
                
                // Switch dynamic class loading on or off. Only "true" or "false", ignoring case,
                // are accepted; other text prints the invalid-parameter message.
                case 109:
                    if (arguments.size() != 1) {
                        printError(109);
                        return;
                    }
                    printDebug(command,arguments);
                    if(arguments.get(0).equalsIgnoreCase("true")){
                        CommandAssist.setDynamicClassLoading(session,true);
                    } else if(arguments.get(0).equalsIgnoreCase("false")){
                        CommandAssist.setDynamicClassLoading(session,false);
                    }else{						
						printError(109,INVALID_INPUT_PARAM);
                        return;	
					}
                    setExecutionState(0);
                    break;
                    
                // Print whether dynamic class loading is on; takes no argument check.
                case 110:
                	unSetVerbose();
                    printDebug(command,arguments);
                    stream.println("     " + CommandAssist.isDynamicClassLoading(session));
                    setExecutionState(0);
                    break;
                    
                // Print the server properties; takes no argument check.
                case 111:
                	unSetVerbose();
                    printDebug(command,arguments);
                    stream.println(CommandAssist.getProperties(session));
                    setExecutionState(0);
                    break;
                    
                // Check whether an installed template can be replaced, optionally against a given
                // file. The template must exist and be activated. The result map's RESULT entry
                // decides the outcome, and FAILEDREASON is printed on failure. A missing RESULT
                // counts as success.
                case 120:
                	arg_size = arguments.size();
                	String ptNames =  null;
                    if (arg_size < 1 || arg_size > 2) {
                        printError(120);                        
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    ptNames = arguments.get(0).toString();
                    String filename = null;  
                    if (arg_size == 2) {
                    	filename = arguments.get(1).toString();                    	
                    }
                    boolean ptexist = blServer.isProcessTemplateExist(session,ptNames);
                    if(!ptexist) {
                    	stream.println(" Application "+ptNames+" is not installed.\n");
                        stream.println(" Validation of process template for ReplaceProcess\n can be done only for installed process.");
                        setExecutionState(1);
                        return;
                    }
                    pt1 = blServer.getProcessTemplate(session, ptNames);
                    if(! pt1.isActivated()) {                                  	
                    	stream.println(" Application "+ptNames+" is not installed.\n");
                        stream.println(" Validation of process template for ReplaceProcess\n can be done only for installed process.");
                        setExecutionState(1);
                        return;
                    }
                    HashMap result = null;
                    if(filename == null) {
                    	result = pt1.validateForUpdate();
                    } else {
                    	result = pt1.validateForUpdate(filename);
                    }
                    String validate = (String)result.get("RESULT");
                    if(validate != null && ! validate.equals("SUCCESS")) {
                    	String failed_reason = (String)result.get("FAILEDREASON");
                    	stream.println("Application "+ptNames+" replace validation is NOT SUCCESSFUL ::\n");
                    	stream.println(failed_reason);
                    } else {
                    	stream.println("Application "+ptNames+" replace validation is SUCCESSFUL ");
                    }
                    setExecutionState(0);                    
                    break;
                
                // Refresh (replace) an installed, activated process through `BLClientUtil`, after
                // the same existence and activation checks as the validation case.
                case 121:
                	arg_size = arguments.size();
                    if (arg_size != 1) {
                        printError(121);
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    ptNames = arguments.get(0).toString();                    
                    ptexist = blServer.isProcessTemplateExist(session,ptNames);
                    if(!ptexist) {
                    	stream.println("Application "+ptNames+" is not installed.\n");
                        stream.println(" ReplaceProcess can be done only for installed process");
                        setExecutionState(1);
                        return;
                    }
                    pt1 = blServer.getProcessTemplate(session, ptNames);
                    if(! pt1.isActivated()) {
                    	stream.println("Application "+ptNames+" is not installed.\n");
                        stream.println(" ReplaceProcess can be done only for installed process");
                        setExecutionState(1);
                        return;
                    }
                    
                    BLClientUtil.self().refreshProcess(session, ptNames);
                    setExecutionState(0);
                    break;
   
                // Activate a workstep instance given by two names passed as strings. A wrong
                // argument count prints a short message rather than usage text.
                case 122:
                   if (arguments.size() != 2){
                        stream.println("activateWS:: Wrong argument number!");
                        setExecutionState(1);
                    } else {
                    printDebug(command,arguments);                                         
                    ws =blServer.getWorkStepInstance(session,arguments.get(0).toString(),arguments.get(1).toString());
                    ws.activate();
                    setExecutionState(0);}
                  break;
                
                // Add new dataslots after a replace. Only the first argument, the template name,
                // is used.
                case 123:
                   	arg_size = arguments.size();                 	
                    if (arg_size < 1) {
                        stream.println("UPDATENEWDSFORREPLACE:: Wrong argument number!");
                        setExecutionState(1);
                        return;
                    }
                    printDebug(command,arguments);
                    ptNames = arguments.get(0).toString();                    
                    pt1 = blServer.getProcessTemplate(session,ptNames);                    
                    pt1.updateNewDataSlotsForPTR();
                    setExecutionState(0);
                   break;
                   
                // Assign a work item by server id to the given user, or to the session user when
                // no user is given.
                case 124:
                    if (arguments.size() != 1 && arguments.size() != 2) {
                        printError(124);
                        return;
                    }
                    printDebug(command,arguments);
                    wiid=0;
                    try {
                    	wiid = convertToLong(arguments.get(0),"wiId",124);
                    } catch(RuntimeException e) {
                    	printError(124,( e.getMessage()+"\n"));
                        return;
                    }
                    wi = blServer.getWorkItem(session,wiid);
                    if(arguments.size()==2) {
                    wi.assign(arguments.get(1).toString());
                    } else {
                    wi.assign(session.getUser());
                    }
                    setExecutionState(0);
                    break;
                    
                // Refresh the server class loader, in general or for one named target.
                case 125:
                    if (arguments.size() > 1) {
                        printError(125);
                        return;
                    }
                    printDebug(command,arguments);
                    if (arguments.size() == 0) { 
                        CommandAssist.refreshClassLoader(session);
                    }else{
                        CommandAssist.refreshClassLoader(session, arguments.get(0));
                    }
                    setExecutionState(0);				   
				    break;
				   
				// Create a new version from a template name through the static
				// `Application.createVersion`.
				case 126:
				  if (arguments.size() != 1) {
				    printError(126);
				    setExecutionState(1);
				    return;
				  }
				  printDebug(command,arguments);
				  String templateName = arguments.get(0).toString();                  
				  Application.createVersion(session,templateName);
				  stream.println("    Version created.");                  
				  setExecutionState(0);
				  break;
				  
                // Print the client machine's current time; takes no arguments.
                case 127:
                	unSetVerbose();
                    if (arguments.size() > 0) {
                        printError(127);
                        return;
                    }
                    printDebug(command,arguments);
                    Calendar cal = Calendar.getInstance();
                    stream.println((cal.getTime()));                    
                    setExecutionState(0);
                    break;

                // Reinstall the named template through `CommandAssist`.
                case 128:
                    if (arguments.size() != 1) {
                        printError(128);
                        return;
                    }
                    printDebug(command,arguments);
                    ptName = arguments.get(0);
                    CommandAssist.reinstallpt(session, ptName);
                    setExecutionState(0);
                    break;

                // Send one message text to `CommandAssist.printInfo` with the session.
                case 129:
                    if(arguments.size() != 1){
                        printError(129);
                        return;
                    }
                    printDebug(command, arguments);
                    String message = arguments.get(0);
                    CommandAssist.printInfo(session, message);
                    setExecutionState(0);
                    break;
                  
                // Refresh JMS settings on the server.
                case 130:
                    if (arguments.size() !=  0) {                       
                        printError(130);
                        return;
                    }
                    printDebug(command,arguments);
                    CommandAssist.refreshJMS(session);
                    setExecutionState(0);
                    break;
                  
                // Refresh the server's general settings.
                case 131:
                    if (arguments.size() !=  0) {                       
                        printError(131);
                        return;
                    }
                    printDebug(command,arguments);
                    CommandAssist.refreshSBM(session);
                    setExecutionState(0);
                    break;
                    
                // Workstep list with its own selector value; otherwise the same flow as the
                // earlier list-worksteps case.
                case 133:
                    unSetVerbose();
                    if (arguments.size() !=0 && arguments.size() != 1) {
                        printError(133);
                        return;
                    }
                    printDebug(command,arguments);
                    if (arguments.size() == 0) {
                        stream.println(CommandAssist.getWsList(queryService, 19));
                    }else{
                    	String listAsStr= CommandAssist.getWsList(queryService, arguments.get(0).toString(), 19);
                    	if(listAsStr==null||listAsStr.trim().length()==0) {
                    		printError(133, getWsListErrorCtx(arguments.get(0).toString()));
                            return;
                        }
                       stream.println(listAsStr);
                    }
                    setExecutionState(0);
                    break;

                // Workstep list with a third selector value; otherwise the same flow as the
                // earlier list-worksteps case.
                case 134:
                    unSetVerbose();
                    if (arguments.size() !=0 && arguments.size() != 1) {
                        printError(134);
                        return;
                    }
                    printDebug(command,arguments);
                    if (arguments.size() == 0) {
                        stream.println(CommandAssist.getWsList(queryService, 63));
                    }else{
                    	String listAsStr= CommandAssist.getWsList(queryService, arguments.get(0).toString(), 63);
                    	if(listAsStr==null||listAsStr.trim().length()==0) {
                    		printError(134, getWsListErrorCtx(arguments.get(0).toString()));
                            return;
                        }
                       stream.println(listAsStr);
                    }
                    setExecutionState(0);
                    break;

                // Print the highest event id the query service reports.
                case 135:
                	unSetVerbose();
                    if (arguments.size() !=0) {
                        printError(135);
                        return;
                    }
					printDebug(command, arguments);
					long maxEventId = CommandAssist.getMaxEventId(queryService);
					stream.println("    " + maxEventId);
					setExecutionState(0);
                    break;

                // Print the event counter the query service reports.
                case 136:
                	unSetVerbose();
                    if (arguments.size() !=0) {
                        printError(136);
                        return;
                    }
					printDebug(command, arguments);
					long bizStoreEventCounter = CommandAssist.getBizStoreEventCounter(queryService);
					stream.println("    " + bizStoreEventCounter);
					setExecutionState(0);
                    break;
                    
                // Print missing events for the given argument through the query service.
                case 137:
                    unSetVerbose();
                    if (arguments.size() !=1) {
                        printError(137);
                        return;
                    }
                    printDebug(command,arguments);
                    message = arguments.get(0);
                    stream.println(CommandAssist.getMissingEvents(queryService,message));
                    setExecutionState(0);
                    break;
                    
                // Toggle the static `debugFlag` read by `printDebug`. The toggle itself is not
                // logged.
                case 138:
                    if (arguments.size() != 1) {
                        printError(138);
                        return;
                    }
                    printDebug(command,arguments);
                    if(arguments.get(0).equalsIgnoreCase("true")){
                        debugFlag = true;
                    } else if(arguments.get(0).equalsIgnoreCase("false")){
                        debugFlag = false;
                    }else{                      
                        printError(138,INVALID_INPUT_PARAM);
                        return; 
                    }
                    setExecutionState(0);
                    break;
                    
                // Refresh email settings on the server.
                case 139:
                    if (arguments.size() != 0) {
                        printError(139);
                        return;
                    }
                    printDebug(command,arguments);
                    CommandAssist.refreshEmail(session);
                    setExecutionState(0);
                    break;
                    
                // Execute a workstep of an instance. The id conversion here is outside a try, so a
                // bad id is reported by the outer catch. The optional third argument is the force
                // flag: `parseBoolean` makes "TRUE" true and "yes" false.
                case 140:
                	if (arguments.size() < 2) {
                        printError(140);
                        return;
                    }
                    printDebug(command,arguments);
                    piId = convertToLong(arguments.get(0).toString(),"piid",140);                    
                    wsName =  arguments.get(1).toString();
                    
                    String status = null;
                    if(arguments.size() > 2) {
                      boolean force = convertToBoolean(arguments.get(2).toString(),"forceComplete",140,true);
                      status = CommandAssist.executeWorkStep(session,piId,wsName,force);
                    } else {
                    	  status = CommandAssist.executeWorkStep(session,piId,wsName);
                    }
                    
                    // The status text is printed only when it is not null or blank.
                    if(status != null && !status.trim().equals("")) {
                        stream.println(status);
                    }
                    
                    setExecutionState(0);
                    break; 
                    
                // Skip a workstep of an instance and print any non-blank status returned.
                case 141:
                  if (arguments.size() != 2) {
                  printError(141);
                  return;
                  }
                  piId = convertToLong(arguments.get(0).toString(),"piid",141);                    
                  wsName =  arguments.get(1).toString();
                  printDebug(command,arguments);
                  status = CommandAssist.skipWorkStep(session,piId,wsName);
                  if(status != null && !status.trim().equals("")) {
                      stream.println(status);
                  }
                  setExecutionState(0);                  
                  break;
                  
                // Execute the worksteps of an instance, starting after one named workstep and
                // stopping at another.
                case 142:
                        if (arguments.size() != 3) {
                        printError(142);
                        return;
                        }
                        piId = convertToLong(arguments.get(0).toString(),"piid",142);                    
                        String startAfterWS =  arguments.get(1).toString();
                        String stopAtWS =  arguments.get(2).toString();
                        printDebug(command,arguments);
                        status = CommandAssist.executeWorkSteps(session,piId,startAfterWS,stopAtWS);
                        if(status != null && !status.trim().equals("")) {
                            stream.println(status);
                        }
                        setExecutionState(0);                  
                        break;
                    
                // Execute an instance from a named workstep; arguments after the second are
                // ignored.
                case 143:
                	if (arguments.size() < 2) {
                        printError(143);
                        return;
                    }
                    piId = convertToLong(arguments.get(0).toString(),"piid",143);
                    wsName =  arguments.get(1).toString();
                    printDebug(command,arguments);
                    
                    status = CommandAssist.executeInstance(session,piId,wsName);                    
                    if(status != null && !status.trim().equals("")) {
                        stream.println(status);
                    }
                    
                    setExecutionState(0);
                    break; 
                    
                // Set an instance's debug mode. `parseBoolean` turns anything other than "true",
                // ignoring case, into false.
                case 144:
                	if (arguments.size() < 2) {
                        printError(144);
                        return;
                    }
                	piId = convertToLong(arguments.get(0).toString(),"piid",144);
                    boolean debug = false;
                    try { debug = Boolean.parseBoolean(arguments.get(1)); } catch (Exception ignore){}
                    printDebug(command,arguments);
                    CommandAssist.setDebug(session,piId,debug);
                    setExecutionState(0);
                    break; 
                    
                // Create an instance in debug mode. The arguments are template, instance name and
                // priority. STOP_AT_WORKSTEP is added only when exactly four arguments are given,
                // so a fifth argument also drops the fourth.
                case 145:
                    unSetVerbose();
                    if (arguments.size() < 3) {
                        printError(145);
                        return;
                    }
                    printDebug(command,arguments);
                    ptName = arguments.get(0).toString();
                    attrs = new HashMap<String, Object>();
                    attrs.put("DEBUG_PROCESS_INSTANCE",new Boolean(true));
                    attrs.put("PROCESSINSTANCENAME", arguments.get(1).toString());
                    attrs.put("PRIORITY", arguments.get(2).toString());
                    if (arguments.size()==4) attrs.put("STOP_AT_WORKSTEP", arguments.get(3).toString());

                    pi2 = CommandAssist.createInstance(session, ptName, attrs, null);
                    if(pi2 != null) {
                        if(pi2.isCompleted())
                        	stream.println("    Process instance: " + pi2.getName() + " is created and completed" + "\n");
                        else 
                        	stream.println("    Process instance: " + pi2.getName() + " is created" + "\n");
                    } else {
                        stream.println(" Process instance not found! It may have been completed already.\n");
                    }
                    setExecutionState(0);
                    break;

               // Print the worksteps of an instance that can be activated. Only the first argument
               // is read, and there is no debug logging.
               case 146:
               	unSetVerbose();
                   if (arguments.size() == 0) {
                       printError(146);
                       return;
                   }
                   piId = convertToLong(arguments.get(0).toString(), "piid",
                           146);
                   stream.println(CommandAssist.getWorkStepsToActivate(session,
                           piId));
                   setExecutionState(0);
                   break;

	               // Print the inline activities of a named block in an instance; arguments beyond
	               // the second are ignored.
	               case 147:
	            	unSetVerbose();
		            if(arguments.size() < 2) {
		              printError(147);
		              return;
		            }
		            printDebug(command, arguments);
		            piId = convertToLong(arguments.get(0).toString(), "piid", 147);
		            String blockName =  arguments.get(1).toString();
		            stream.println(CommandAssist.getInlineActivities(session,piId,blockName));
		            setExecutionState(0);
		            break;
		            
            // show alert info for a given process template
		 	case 148:
		 		// The template must be installed, which is checked before asking for its alert
		 		// information.
		 		unSetVerbose();
		 		if (arguments.size() < 1) {
		 			printError(148);
		 			return;
		 		}
		 		ptName = arguments.get(0).toString();
		 		if(!blServer.isProcessTemplateExist(session, ptName)){
		 			stream.println("Error: Process Template <"+ptName+"> is not installed.");
		 			setExecutionState(1);
		 			return;
		 		}
		 		stream.println(CommandAssist.getAlertInfo(session, ptName));
		 	    setExecutionState(0);
		 		break;	
		 		
        	// return value of alert cache enable/disable property
		 	case 149:
		 		// The cache state is printed as the boolean value.
		 		unSetVerbose();
		 		boolean isCacheEnabled = AlertClient.single().isAlertCacheEnabled(session);
		 		stream.println(isCacheEnabled);
		 		setExecutionState(0);
		 		break;
		 		
			// enable alert caching
		 	case 150:
		 		AlertClient.single().enableAlertCache(session);
		 		setExecutionState(0);
		 		break;
		 		
			// disable alert caching
		 	case 151:
		 		AlertClient.single().disableAlertCache(session);
		 		setExecutionState(0);
		 		break;
			
		 	// clear alert cache  
		 	case 152:
		 		// In the single-template form the template must be installed before its cache is
		 		// cleared; more than one argument prints usage text.
		 		if (arguments.size() == 0) /* clear cache for all process templates*/{
		 			AlertClient.single().clearAlertCache(session);
		 		} else if (arguments.size() == 1) /* clear given process template*/{
		 			ptName = arguments.get(0).toString();
		 			if(!blServer.isProcessTemplateExist(session, ptName)){
		 				stream.println("Error: Process Template <"+ptName+"> is not installed.");
		 				setExecutionState(1);
		 				return;
		 			}
		 			AlertClient.single().clearAlertCache(session, ptName);
		 		}else{
		 			printError(152);
		 			return;
		 		}		 		
		 		setExecutionState(0);
		 		break;								
				
           // refresh callbacks
           case 153:
               if(arguments.size() != 0) {
                   printError(153);
                   return;
               }
               printDebug(command,arguments);
               CommandAssist.refreshCallback(session); 	
               setExecutionState(0);
               break;
                    
            // Print the message list from `CommandAssist`.
            case 154:
              unSetVerbose();
              stream.println(CommandAssist.getMessageList(session));
              setExecutionState(0);
              break;
    
  		   // Print the channel list from `CommandAssist`.
  		   case 155:
              unSetVerbose();
              stream.println(CommandAssist.getChannelList(session));
              setExecutionState(0);
              break;
			   
					// Print messaging info for one message or for all, passing true; the next case
					// is identical except that it passes false.
					case 156:
					  unSetVerbose();
					  if (arguments.size() > 1) {
					      printError(156);
					      return;
					  }
					  if (arguments.size() > 0) {
					      String msgName = arguments.get(0).toString();
					      stream.println(CommandAssist.getMessagingInfo(session, msgName,true));
					  } else {
					      stream.println(CommandAssist.getMessagingInfo(session, true));
					  }
		        setExecutionState(0);
					  break;

					case 157:
					  unSetVerbose();
					  if (arguments.size() > 1) {
					      printError(157);
					      return;
					  }
					  if (arguments.size() > 0) {
					      String msgName = arguments.get(0).toString();
					      stream.println(CommandAssist.getMessagingInfo(session, msgName, false));
					  } else {
					      stream.println(CommandAssist.getMessagingInfo(session, false));
					  }
		        setExecutionState(0);
					  break;
	
					// Execute wait worksteps on the server; any argument is rejected.
					case 158:
					  if (arguments.size() != 0) {
					      printError(158);
					      return;
					  }
					  if (arguments.size() == 0) {
					      CommandAssist.executeWaitWorksteps(session);
					  } else {
					      printError(158);
					  }
		        setExecutionState(0);
					  break;
					  
					// Terminate a subscriber workstep. The id is parsed with `Long.parseLong`
					// directly, so bad text is reported by the outer catch.
					case 159:
					  if (arguments.size() != 2) {
					      printError(159);
					      return;
					  }
					  if (arguments.size() == 2) {
					  	  piid = Long.parseLong(arguments.get(0));
					  	  wsName = arguments.get(1);
					  	  CommandAssist.terminateSubscriberWS(session, piid, wsName);
					  } else {
					      printError(159);
					  }
		        setExecutionState(0);
					  break;
		               
			    // Print workstep messages for one instance id, or with -1 when no id is given.
			    case 160:
        		    unSetVerbose();
	            if (arguments.size() > 1) {
	                printError(160);
	                return;
	            }
		            printDebug(command,arguments);
		            piid=-1;
		            if(arguments.size() == 1) {
		              try {
	            		piid = convertToLong(arguments.get(0), "piid", 160);
		              }catch(RuntimeException e){
		            	  printError(160,( e.getMessage()+"\n"));
	                  return;
		              } 
		            }
		            stream.println(CommandAssist.getWorkstepMessages(session,piid));
		        setExecutionState(0);
		        break;
										
	  	     // Refresh on the server through `CommandAssist.refreshMP`; takes no arguments.
	  	     case 161:
              if(arguments.size() != 0) {
                 printError(161);
                  return;
              }
              printDebug(command,arguments);
              CommandAssist.refreshMP(session);	
              setExecutionState(0);
              break;  				             
             // Codes with no case are marked as failed.
             default:
                 isCommandFailed = true;
             	 break;
            }
        } catch (Throwable e) {
            // The full command and arguments go to the log with the stack trace. The console gets
            // a framed block with the message chain, or the exception's `toString` when extracting
            // the chain itself throws.
            CommandUtil.getLogger().error("Caught Exception while " + getMessage(command, arguments), e);
            stream.println();
            stream.println("=======================================================");
            stream.println("Error while processing the command :" + CommandStreams.getCommand());
            try {
                stream.println(CommandUtil.getThrowableMessages(e));
            } catch (Throwable e1) {
            	stream.println(e.toString());
            }
            stream.println("=======================================================");
            stream.println();
            isCommandFailed = true;
        }
        // Applied after both the default branch and any caught error.
        if (isCommandFailed) setExecutionState(1);             
    }
	
	/**
	 * Reads every line of the script first, then replays the whole list `loopCount` times. Each
	 * line is echoed after the shell prompt and run through a `CommandManager` built on the shared
	 * server. Because this class keeps its state in static fields, a connect in the script stays
	 * in effect for the following lines.
	 */
	private void loadScript(List<String> arguments) throws FileNotFoundException, IOException{
		BufferedReader reader = null;
		String fileCommand = null;
		String actualCommand = null;
		CommandManager manager = new CommandManager(blServer);
		int loopCount = 1;
		// The optional second argument repeats the script: "run.txt 3" runs it three times.
		// Non-numeric text throws, and `run`'s catch reports it.
		if(arguments.size() > 1)
			loopCount = Integer.parseInt(arguments.get(1).toString());
		final String fileName = arguments.get(0).toString();
		List<String> commandList = new ArrayList<String>();
		try{
			reader = new BufferedReader(new FileReader(fileName));
			fileCommand = reader.readLine();
			while (fileCommand != null){
				commandList.add(fileCommand);
				fileCommand = reader.readLine();
			}
		}finally{
			// The reader is closed even when reading fails part-way; the file is fully read before
			// any command runs.
			if (reader != null) reader.close();
		}
		for(int i=0; i<loopCount; i++){		
			for(int j=0; j<commandList.size(); j++){
				actualCommand = commandList.get(j);
				stream.print(BLCommand.getCommandPrompt());
				stream.println(actualCommand);
				// Blank or whitespace-only lines are echoed but not executed.
				actualCommand = actualCommand.trim();
		        if (actualCommand.length() == 0) continue; 
				manager.run(actualCommand);
		    }
		}
	}

	/**
	 * With one argument, prints the detailed help for the translated command name. With none,
	 * prints the command list. With more, prints nothing. In every branch it ends by setting
	 * execution state 1.
	 */
	private void printHelp(List<String> arguments) {
        if (arguments.size() == 1) {
            int cmd = util.translate(arguments.get(0));
            commandInfo.printDetail(cmd);
        } else {
        if(arguments.size()==0) {
        	commandInfo.printList();
        }
    }
        setExecutionState(1);
    }
  
    /**
     * Resolves a 1-based position in the cached `wiList`: with 3 items, "3" gives the third item
     * and "0" or "4" prints a message and returns null. When the cached item has no dataslot list
     * loaded, the full work item is fetched again by id, and a failure there also returns null.
     * Non-numeric text makes `parseInt` throw to the caller.
     */
    private WorkItem getObject(String n) throws Exception { 
    
	if (wiList == null || wiList.getList().size() == 0) {
            stream.println ("Invalid workitem number " + n + "!!!");
            return null;
        }
        int x = Integer.parseInt(n);
        WorkItem wi;
        if (x > 0 && x <= wiList.getList().size()) {
            wi = (WorkItem)wiList.getList().get(x - 1);
            HashMap dsl = wi.getDataSlotList (false);
            if (dsl == null) { 
                 long wiid = wi.getID();
                 try { wi = blServer.getWorkItem(session,wiid); }
                 catch (Exception ex) {
                    stream.println ("Error getting workitem number " + n + "!!!");
                    CommandUtil.getLogger().error ("Error getting workitem with name " + wi.getName(), ex);
                    return null;
                 }
            }
            return wi;
        } else { 
            stream.println ("Invalid workitem number " + n + "!!!");    
            return null;
        }
    }

    /**
     * Scans the cached list with `first`/`next` and returns the first item whose name matches
     * exactly, case-sensitively. With no match it prints and logs an error and returns null.
     */
    private WorkItem getWIByName(String wiName) { 
      if (wiList == null || wiList.getList().size() == 0) {
            stream.println ("Invalid workitem name " + wiName + "!!!");
            return null;
        }
        WorkItem wi = null;
        WorkItem wiObject = (WorkItem)wiList.first();
        while (wiObject != null) {
            wi = wiObject;
            if (wi.getName().equals(wiName)) return wi;
            wiObject = (WorkItem)wiList.next();
        }
        stream.println ("Error getting workitem with name " + wiName + "!!!");
        CommandUtil.getLogger().error ("Error getting workitem with name " + wiName);
        return null;
    }

    /**
     * Parses the first argument as a work-item position and checks it against the cached list
     * size: with 5 items, "5" passes while "0", "6" or "x" print a message and return false.
     */
    private boolean checkWiNumber(List<String> arguments) {
        int wiNum=0;
        try { 
            wiNum = Integer.parseInt(arguments.get(0).toString());
         } catch (NumberFormatException e) {
            stream.println("    Please make second argument an integer");   
            return false;
        }
        if (wiList == null || wiNum < 1 || wiNum > wiList.getList().size()) { 
            stream.println("    Invalid workitem number: " + wiNum);   
            return false;
        }
        return true;
    }
    
    
    /**
     * Returns true (after printing and setting state 1) only when the client is not connected, no
     * session exists and the pending command is not one of the exempt codes. The exempt codes are
     * undefined, connect, start server, exit, resume server, resume connections, server state and
     * load script, which can all run without a session.
     */
    private boolean connectionProblem() {
        if (!isClientInState(0)
                && !isCommandInState(-1)
                && !isCommandInState(4)
                && !isCommandInState(86)
                && !isCommandInState(9)
                && !isCommandInState(58)
                && !isCommandInState(98)
                && !isCommandInState(92)
                && !isCommandInState(90)
                && (session == null || session.equals(""))) {
            stream.println("    Please Connect first ...");
            setExecutionState(1);
            return true;
        }
        return false;
    }
    
    
    /**
     * Clears the stored credentials and pre-fills the user from a single argument. The first
     * dialog is shown non-modal, disposed and shown again as modal. Later calls construct the
     * dialog with true and show it once. On cancel it sets `loginCancelled`, prints a message and
     * sets state 1, which callers check before continuing; otherwise it copies the entered user
     * and password into the static fields.
     */
    private void loginFrame(String title, List<String> arguments) {
        userid = "";
    	password = "";
    	if (arguments.size() == 1) userid = arguments.get(0).toString();             
        LoginDialog loginDialog = null;
        if (!dialogShown){
            loginDialog = new LoginDialog(new Frame(), title, userid, false);
            loginDialog.setVisible(true);
            loginDialog.toFront();
            loginDialog.dispose();
            loginDialog.setModal(true);
            loginDialog.setVisible(true);
            dialogShown = true;
        }
        else{
            loginDialog = new LoginDialog(new Frame(), title, userid, true);
            loginDialog.setVisible(true);
        }
        loginCancelled = loginDialog.isCancelled();
        if(loginDialog.isCancelled()){
            stream.println("Connect:: Canceled!");
            setExecutionState(1);
            return;
        }        
        userid = loginDialog.username();
        password = loginDialog.password();
    }


    /**
     * Returns the parsed node count when it is positive and 0 otherwise: "3" gives 3, and "0",
     * "-2" or "x" give 0. Messages go to `System.out`, not to the command stream.
     */
    private int verifyClusterCount(String strCount){
        int count = 0;
        try {
            count=Integer.parseInt(strCount);            
            if(count <= 0){
                System.out.println("Cluster count cannot be zero or negative number: " +count);                
                count = 0;
            }
        }catch (Exception ex) {
            System.out.println("Invalid node count specified: " + strCount);            
        }
        return count;
    }
        
    /**
     * `parseBoolean` returns false for any text other than "true", ignoring case, instead of
     * throwing: "yes" gives false.
     */
    private boolean convertToBoolean(String val,String ctx,int cmd,boolean falseIfEX) {
        try {
             return Boolean.parseBoolean(val);
        } catch(Exception ex) {
             if(falseIfEX) return false;
             throw new RuntimeException("Invalid "+ctx+" specified for the command"+commandInfo.getCommandName(cmd));
        }
    }
        
    /**
     * Wraps any parse failure, including null, in a `RuntimeException` whose message names the
     * field and the command. Callers catch it and print that message with the usage text: "12a" as
     * piid fails this way, while "12" gives 12.
     */
    private long convertToLong(String val,String ctx,int cmd) {
        try {
              return (Long.valueOf(val)).longValue();
        } catch(Exception ex) {
              throw new RuntimeException("Invalid "+ctx+" specified for the command "+commandInfo.getCommandName(cmd));
        }
    }
    /**
     * Prints the wrong-argument-count message with the command name, then the detailed usage, then
     * sets state 1.
     */
    private void printError(int commandId){
  	  stream.println(INVALID_INPUT  + commandInfo.getCommandName(commandId)+"\n");
  	  commandInfo.printDetail(commandId);
  	  setExecutionState(1);
    }
    
    /**
     * Same as the other `printError` but prints the caller's context text instead of the count
     * message.
     */
    private void printError(int commandId,String ctx){
    	  stream.println(ctx);
    	  commandInfo.printDetail(commandId);
    	  setExecutionState(1);
      }
    
    
    /**
     * Off at startup; only the debug-toggle command changes it.
     */
    private static boolean debugFlag;
    static {
    	debugFlag= false;
    }
    
    
    /**
     * Writes to the logger at debug level only while `debugFlag` is on; the logger's own level
     * still applies.
     */
    public static void printDebug(int command,List<String> arguments){
    	if(debugFlag){ 
    		 (CommandUtil.getLogger()).debug(getMessage(command,arguments));	
    	}
    }
    
    /**
     * Logs at info level whatever `debugFlag` is set to; the removal cases use it.
     */
    public static void printInfo(int command,List<String> arguments){
    	(CommandUtil.getLogger()).info(getMessage(command,arguments));
    }
    
    public static String getMessage(int command,List<String> arguments){
    	String message="Executing command <"+commandInfo.getCommandName(command)+"> with arguments :";
    	if(arguments.size()==0) {
    		message=message+" <none>"; }
    	else for(int i=0;i<arguments.size();i++) {message=message+" "+arguments.get(i);}
    	return message;    	
    }
    
    /**
     * Treats a name as an instance name when, after trimming, its last '#' is followed by a digit:
     * "Order#12" is true, while "Order", "Order#" and "Order#a1" are false. Null is false.
     */
    static final boolean isProcessInstance(String pName){
        if( pName == null) return false;
        pName = pName.trim();
        int indexOfHash = pName.lastIndexOf("#");
        if (indexOfHash == -1){
            return false;
        }

        if (indexOfHash == pName.length() - 1){
            return false;
        }
        String charAfterHash = pName.substring(indexOfHash + 1, indexOfHash + 2);
        try {
            Integer.parseInt(charAfterHash);
        } catch (NumberFormatException e) {
            return false; 
        }
       return true; 
    }
    
    /**
     * Joins the choices with "|" and no trailing separator: [A, B, C] gives "A|B|C". A null or
     * empty list gives null.
     */
    public static String getDataslotChoicesAsString(Vector <String> choiceList){
    	if(choiceList == null || choiceList.size() == 0) return null;
        StringBuffer sb = new StringBuffer();
        for(int itr = 0; itr < choiceList.size(); itr ++ ){
            if( itr != 0) sb.append("|");
            sb.append(choiceList.get(itr));
        }
        return sb.toString();
    }
    /**
     * Message printed when a workstep-list lookup by name returns nothing, with the name in angle
     * brackets.
     */
    private static String getWsListErrorCtx(String arg){
        StringBuilder errorCtx = new StringBuilder("No processinstance or processtemplate with name: <");
        errorCtx.append(arg + "> exist");
        return errorCtx.toString();
     }
}
