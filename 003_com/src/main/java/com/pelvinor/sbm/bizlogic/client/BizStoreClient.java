/*
 * Command-line control of the BizStore server through a remote session bean: main reads default
 * credentials, parses the arguments and dispatches start, stop or refresh. All public methods
 * share one lazily created bean reference from getBizStoreRef. Start and stop send their request
 * once, then poll getStatus until the wanted state appears or the retries run out. main ends the
 * process with exit code 1 when start or stop gives up or any error escapes the try block.
 */
package com.pelvinor.sbm.bizlogic.client;

import com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSB;
import com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSBHome;
import com.pelvinor.sbm.util.BMBootProps;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.ServiceLocator;

/**
 * BizStore Client class
 */
public class BizStoreClient { 	
	/**
	 * Cached bean reference shared by every call; set once by getBizStoreRef and never reset here.
	 * The locals named bizstoreSB in the methods shadow it.
	 */
	private static BizStoreSB bizstoreSB = null;
	public static final int SERVER_NOT_RUNNING = 0x0;
	public static final int SERVER_RUNNING =  0x1;	
	public static final int START_FAIL = 0x4; 
	public static final int STOP_FAIL = 0x5;
	/**
	 * Together with RETRYTIME, polling lasts at most 12 × 5000 ms = 60 seconds after the request
	 * is sent.
	 */
	public static final int NO_OF_RETRIES = 12;
	public static final long RETRYTIME = 5*1000 ;
	/**
	 * Filled by readUserCredentials before arguments are parsed; used only when neither user nor
	 * password is given on the command line.
	 */
	static String DEFAULT_USER = null;
    static String DEFAULT_PASSWD = null;
	static final String COMPONENT = "BizStore";
	
	/**
     * Starts the bizstore server
     * @param userName user name for authentication
     * @param password password for authentication
     * @return status after start
     * @throws Exception
     */
	public static int start(String userName, String password) throws Exception {
		int status = -1;
		// An already-running server returns SERVER_RUNNING at once, without sending a second start
		// request.
		status = getStatus();
		if(status == SERVER_RUNNING){
			LoggerUtil.logSOP("BizStore is already running");
			return status;
		}
		BizStoreSB bizstoreSB = getBizStoreRef();
    	bizstoreSB.start(userName, password);
    	// Sleeps before each check, so even a fast start is first seen after 5 seconds.
    	for(int i =0;i < NO_OF_RETRIES; i++){
    		Thread.sleep(RETRYTIME);
    		status = getStatus();
    		if(status == SERVER_RUNNING){
    			LoggerUtil.logSOP("BizStore Started");
    			return status;
    		}
    	}
    	return START_FAIL;
	}
	
	 /**
     * Stops the bizstore server
     * @param userName user name for authentication
     * @param password password for authentication
     * @return status after stop
     * @throws Exception
     */
	public static int stop(String userName, String password) throws Exception {
		int status = -1;
		status = getStatus();
		// In a cluster the stop request is sent even when the status reports not running, so only
		// a non-cluster setup takes this early return.
		if(!ServiceLocator.self().isCluster() && status == SERVER_NOT_RUNNING){
			LoggerUtil.logSOP("BizStore is already stopped");
			return status;
		}
		BizStoreSB bizstoreSB = getBizStoreRef();
    	bizstoreSB.stop(userName, password);
    	for(int i =0;i < NO_OF_RETRIES; i++){
    		Thread.sleep(RETRYTIME);
    		status = getStatus();
    		if(status == SERVER_NOT_RUNNING){
    			LoggerUtil.logSOP("BizStore Stopped");
    			return status;
    		}
    	}
    	return STOP_FAIL;
	}
	
	 /**
     * Refreshes the bizstore
     * @throws Exception
     */
	public static void refresh() throws Exception {
		int status = -1;
		status = getStatus();
		if(status == SERVER_NOT_RUNNING){
			LoggerUtil.logSOP("BizStore is not running");
			return;
		}
		BizStoreSB bizstoreSB = getBizStoreRef();
		bizstoreSB.refresh();
		LoggerUtil.logSOP("BizStore refresh done");
	}	
	
	/**
	 * Each call makes a fresh remote status request; only the bean reference is cached.
	 */
	public static int getStatus() throws Exception {
		BizStoreSB bizstoreSB = getBizStoreRef();
		return bizstoreSB.getStatus();
	}
	
	/**
	 * Synchronized so concurrent first callers create only one bean through the home lookup.
	 */
	private static synchronized BizStoreSB getBizStoreRef() throws Exception {
		if (bizstoreSB == null){
			LoggerUtil.logSOP("Locating BizStore ...");
			SBMHomeFactory factory = SBMHomeFactory.self();
			BizStoreSBHome home = (BizStoreSBHome)factory.lookupHome(BizStoreSBHome.class);
			bizstoreSB = home.create();
			LoggerUtil.logSOP("BizStore Located");
			return bizstoreSB;   	 
		}
		else {
			return bizstoreSB;	
		}		
	}

	private static void usage(String cmd) {
		// Throws only for a null or blank command. For other commands it prints help and returns.
		if(cmd == null || cmd.trim().isEmpty()){
			throw new RuntimeException("Command cannot be Null/Empty. Valid values are [start] [stop]");
		}
		if(SBMConstants.self().START.equalsIgnoreCase(cmd)){
			InputParser.printHelp(SBMConstants.self().START.toLowerCase(), COMPONENT);		
        }
        else if(SBMConstants.self().STOP.equalsIgnoreCase(cmd)){
        	InputParser.printHelp(SBMConstants.self().STOP.toLowerCase(), COMPONENT);        	
        }
	}
	
	public static void main(String[] args) {
		readUserCredentials();
		InputParser inputParser = InputParser.parseArgs(args);
	    String cmd		= inputParser.getCommand();
	    String user 	= inputParser.getUser();
	    String password = inputParser.getPassword();
	    boolean help  	= inputParser.isHelp();
	    
	    // The help flag prints help and ends main; the command is not run.
	    if(help){
	    	// A null or blank command with the help flag makes usage throw, and since this call is
	    	// outside the try the exception leaves main uncaught.
	    	usage(cmd);
	    	return;
	    }
	    
	    // Credentials must come as a pair: both absent uses the defaults, both present but either
	    // blank shows help, and exactly one present shows help; none of these help paths runs the
	    // command.
	    if(user == null && password == null){
	    	user = DEFAULT_USER;
	    	password = DEFAULT_PASSWD;
	    }else if(user != null && password != null){
	      if(user.trim().isEmpty() || password.trim().isEmpty()){
	    	  usage(cmd);
	    	  return;
	      }
	    }else{
	      usage(cmd);
	      return;
	    }
	    
		try {			
			if(SBMConstants.self().START.equalsIgnoreCase(cmd)){
				if(BizStoreClient.start(user,password) == START_FAIL){
					System.exit(1);
				}
	        }
	        else if(SBMConstants.self().STOP.equalsIgnoreCase(cmd)){
	        	if(BizStoreClient.stop(user,password) == STOP_FAIL){
	        		System.exit(1);
	        	}
	        }	        
	        else if(SBMConstants.self().REFRESH.equalsIgnoreCase(cmd)){
	        	BizStoreClient.refresh();
	        }
	        else{
	        	LoggerUtil.logSOP("Wrong command: " + cmd);
	        	// With no command given, cmd is null, usage throws, and the catch below logs it
	        	// and exits with 1; for a non-blank unknown command usage prints nothing and main
	        	// returns normally.
	        	usage(cmd);
	        }
		} catch (Throwable th) {
			LoggerUtil.logStackTrace("Exception in <BizStoreClient : main()> ", th, null);
			System.exit(1);
		}
	}
	
	private static void readUserCredentials(){
		String userName = BMBootProps.self().getUser();
		String pwd = BMBootProps.self().getPassword();
    	synchronized(BizStoreClient.class){
	    	// A missing or blank user, or a missing password, replaces both with the fixed
	    	// built-in pair; a blank password with a valid user is kept as given.
	    	if(userName == null || userName.trim().length() <= 0 || pwd == null){
	    		DEFAULT_USER = "ebms";
	    		DEFAULT_PASSWD = "ebms";
	    	}else{
	    	  DEFAULT_USER = userName;
	    	  DEFAULT_PASSWD = pwd;
	    	}
    	}
	}
}
