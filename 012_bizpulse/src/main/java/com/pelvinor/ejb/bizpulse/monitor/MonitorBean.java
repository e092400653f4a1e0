/*
 * Runs commands sent as JMS MapMessages and replies to each requester through
 * JMSHelper.MonitorBeanHelper, using the request's correlation ID. A StartMonitor command keeps
 * its onMessage call running in a loop for as long as the static miMonitorState stays STARTED. The
 * loop uses readLoop to watch a last-alive time in the database and start the server on this node
 * when that time goes stale. It uses writeLoop to keep writing the current time while the server
 * runs here. Other invocations that run while that call loops change the shared static state or
 * set flags (bStopBP, mbStopMonitorCalled, msStopMessage, msCorrelationIDForStop), and the looping
 * call acts on them when it leaves the loop. A lost database connection in either loop is handed
 * to handleDBNotAvailableException, which retries until it reconnects or reaches the configured
 * retry limit.
 */
package com.pelvinor.ejb.bizpulse.monitor;

import com.pelvinor.ejb.bizpulse.jms.JMSEventProcessor;
import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;
import com.pelvinor.ejb.bizpulse.util.DBNotAvailableException;
import com.pelvinor.ejb.bizpulse.util.JMSHelper;
import com.pelvinor.ejb.bizpulse.util.StateInfo;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;

import java.util.HashMap;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageListener;

public class MonitorBean implements MessageDrivenBean,MessageListener {
    private MessageDrivenContext mdc;
    /**
     * Monitor states: startMonitor moves STOPPED to STARTED, stopMonitor moves STARTED to
     * STOPPING, and the loops turn STOPPING into STOPPED.
     */
    public final static int STOPPED = 0;
    public final static int STARTED = 1;
    public final static int STOPPING = 2;
    /**
     * Static, so every instance of this bean in the JVM shares it; this is how a stop command
     * handled by one invocation reaches the loop running in another.
     */
    public static int miMonitorState = MonitorBean.STOPPED;
    /**
     * Set when StopBizPulse arrives while the monitor is running; the looping onMessage call stops
     * the server once its loop ends, then clears this flag.
     */
    private static boolean bStopBP = false;
    /**
     * Counts reconnect attempts in the current handleDBNotAvailableException call; it is reset to
     * 0 each time that method is entered.
     */
    private static int iDBConnTryCounter = 0;
    /**
     * Text from stopMonitor that stopBP puts in front of its own reply; stopBP clears it after
     * every reply it sends.
     */
    private static String msStopMessage = "";
    /**
     * Correlation ID of the latest stop request; the reply to it can be sent later from the
     * looping call rather than from the call that received the stop.
     */
    private static String msCorrelationIDForStop = ""; 
    /**
     * Tells the looping call to reply to a StopMonitor requester instead of running uninitialize
     * when monitoring ends.
     */
    public static boolean mbStopMonitorCalled = false;

    public void setMessageDrivenContext(MessageDrivenContext pmdc) {
        mdc = pmdc;
    }

    public void ejbCreate(){}

    public void ejbRemove() {}

    public void onMessage(Message msg){
        // Initializes lazily on the first message. A failure here is only printed; every command
        // other than Init then returns at the initialized check below.
        try {
        		if(!BizPulseCommon.isBizPulseInitialized())
            BizPulseCommon.init();
        }
        catch (Exception err) {
        		err.printStackTrace();
        }
				__bpctx.debug("MonitorBean.onMessage(): Entering Method."+msg);
        // A null message is logged and dropped with no reply.
        if (msg == null) {
            __bpctx.warn("BizPulse_WARN_2024","MonitorBean.onMessage ( ) : Returning due to receipt of null message.");
            return;
        }

        //Cast to a MapMessage and get the message.
        MapMessage mapMsg = null;
        String sCommand;
        String sMessage;
        String sCorrelationID;
        // The cast is the only statement here that can throw; a message of any other JMS type is
        // logged and dropped.
        try {
            mapMsg = (MapMessage)msg;
            sCommand = null;
            sMessage = null;
            sCorrelationID = "";
        }
        catch(ClassCastException cce){
            __bpctx.error("BizPulse_ERR_584","MonitorBean.onMessage ( ) : Message is not a javax.jms.MapMessage.");
            return;
        }

        // The correlation ID is read first, so every reply below can be routed back to the sender.
        try {
        		sCorrelationID = mapMsg.getJMSCorrelationID();
            sCommand = mapMsg.getString("Command");
            sMessage = mapMsg.getString("Message");
        }
        catch (JMSException jmse) {
            __bpctx.error("BizPulse_ERR_585","MonitorBean.onMessage ( ) : Error getting either Correlation ID or Command. {0}",new Object[]{jmse.getMessage()});
            return;
        }
				__bpctx.debug("MonitorBean.onMessage(): The command is: "+sCommand);
				__bpctx.debug("MonitorBean.onMessage(): The correlation id is: "+sCorrelationID);
			
        // Check if the command is Initialize BizPulse
        if (sCommand.equals("Init")) {
            initialize(sCorrelationID);
            return;
        }

        // if not, check if BizPulse has been initialized
        if(!BizPulseCommon.isBizPulseInitialized()) {
            __bpctx.error("BizPulse_ERR_586","MonitorBean.onMessage ( ) : Returning as BizPulse is not initialized.");
            return;
        }

        // Check if it is the command to stop BizPulse
        if (sCommand.equals("StopBizPulse")){

            // set the Correlation ID
            msCorrelationIDForStop = sCorrelationID;
            
            // check if the monitoring flag is on, if so then execute the stop
            // monitor steps
            if(__bpctx.conf().BIZPULSE_MONITORING().equals("on") && miMonitorState == MonitorBean.STARTED){
            		// The returned text, such as "Monitor stopped. ", later becomes the first part
            		// of stopBP's reply.
            		msStopMessage = stopMonitor();
                __bpctx.debug("MonitorBean.onMessage(): Setting bStopBP flag to true");
                bStopBP = true;
            }else{
                stopBP();
                uninitialize();
            }
            return;
        }

        // Check if it is the command to get BizPulse sever state
        if (sCommand.equals("GetBPState")){
        	getBPState(sCorrelationID);
        	return;
        }
        
        // Check if it is the command to get BizPulse sever state and Monitor state
         if (sCommand.equals("GetBPAndMonitorState")){
        	getBPAndMonitorState(sCorrelationID);
        	return;
        }

        // If is command to set the Monitoring flag to on.
        if (sCommand.equalsIgnoreCase("StartMonitor")){
        		if ( !startMonitor(sCorrelationID) ) return;				
        }else if (sCommand.equalsIgnoreCase("StopMonitor")){
            // set the Correlation ID
            msCorrelationIDForStop = sCorrelationID;
            //remember that we received the call to stop monitor
            msStopMessage = stopMonitor();
            mbStopMonitorCalled = true;
            return;
        }else if (sCommand.equalsIgnoreCase("AddMap")){
        		addMap(mapMsg);
        		return;
        }else if (sCommand.equalsIgnoreCase("RemoveMap")){
			removeMap(mapMsg);
			return;
        }

        // Start the loop to see if we need to start BizPulse here.
        BizPulseServerAPI bps = null;
        int bp_status= 0;

        // Each pass checks the server state. 0, or no server at all, means it is not active on
        // this node and readLoop runs; any other value means writeLoop runs. If readLoop starts
        // the server it returns with the state still STARTED, so the next pass enters writeLoop.
        while(miMonitorState == STARTED){
            bp_status = 0;

            try{
                bps = getServer();            
                if(bps != null){
		            __bpctx.debug("MonitorBean.onMessage(): Getting status of BizPulse server.");
                    bp_status = bps.getState();
                }
            }
            catch(com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException bpe){
                __bpctx.error("BizPulse_ERR_587","MonitorBean.onMessage ( ) : Error getting BizPulse state. {0}",new Object[]{bpe.getMessage()});
                miMonitorState = STOPPED;
                break;
            }

                // bp_status is reset to 0 on each pass, so a null server also leads to readLoop.
                if(bp_status == 0){
		            __bpctx.logtrace("MonitorBean.onMessage(): Found BizPulse not active. Entering readLoop.");
      	            readLoop();
                }else{
		    		__bpctx.logtrace("MonitorBean.onMessage(): Found BizPulse active. Entering writeLoop.");
                    writeLoop();
                }
    	}

        // Check whether we need to stop BizPulse
        if(bStopBP){
		    __bpctx.debug("MonitorBean.onMessage(): Found bStopBP to be true. Calling stopBP()");
            stopBP();
            bStopBP = false;
        }

		//if the code reaches here it means that we are setting the miMonitorState to off
		__bpctx.debug("MonitorBean.onMessage(): Setting Monitor state to STOPPED");
        // Also covers the cases where the loop never ran, such as an unrecognised command.
        miMonitorState = MonitorBean.STOPPED;

        // if we received the stop from a stop monitor call then we send 
        // the message back to whom ever had sent a command to stop the 
        // monitor.
        if(mbStopMonitorCalled){
            JMSHelper.MonitorBeanHelper.sendMessage(msStopMessage,msCorrelationIDForStop);
            mbStopMonitorCalled = false; // set to false
        }else {
            // if we received the stop from a stop BizPulse then we do a complete 
            // cleanup and uninitialize all the helper apps.
            uninitialize();
        }

		__bpctx.debug("MonitorBean.onMessage(): Returning from onMessage()");
    }

    /**
     * Standby loop: each pass sleeps first, then reads the last-alive time and the system time. If
     * the gap exceeds the failover interval, it starts the server and event reader on this node
     * and breaks out.
     */
    private void readLoop(){
		__bpctx.debug("MonitorBean.readLoop(): Entering method.");
        
        while(miMonitorState == STARTED){
            try{
            		__bpctx.debug("MonitorBean.readLoop(): Sleeping for "+__bpctx.conf().MONITOR_INTERVAL()+" seconds.");
                // MONITOR_INTERVAL is in seconds, so 30 gives a 30000 ms sleep. An interrupt is
                // only logged, and the pass continues.
                Thread.sleep(__bpctx.conf().MONITOR_INTERVAL()*1000);
            }
            catch(InterruptedException ie){
                __bpctx.error("BizPulse_ERR_588","MonitorBean.readLoop ( ) : Thread interrupted while sleep.");
            }

            // The STOPPING check comes after the sleep, so a stop takes effect within one
            // interval.
            if(miMonitorState == STOPPING){
                miMonitorState = STOPPED;
                return;
            }
            
            long lLastAliveTime = 0;
            long lCurrentTime = 0;

            try{
                __bpctx.debug("MonitorBean.readLoop(): Reading last_alive_time from Database.");
                // A bean-managed user transaction wraps the time reads, the server start and the
                // time write, so they commit or roll back together.
                mdc.getUserTransaction().begin();
            	JMSHelper.MonitorBeanHelper.writeTime(2,1);
                lLastAliveTime = JMSHelper.MonitorBeanHelper.readLastAliveTime(1);
                lCurrentTime = JMSHelper.MonitorBeanHelper.readSystemTime();
                boolean isBPStarted = false;
                // The age is in seconds. For example, a current time of 1000000 ms and a
                // last-alive time of 910000 ms give 90; with a failover interval of 60 the server
                // is started. A gap exactly equal to the interval does not start it.
                if( (((lCurrentTime - lLastAliveTime)/1000) > __bpctx.conf().BIZPULSE_FAILOVER_INTERVAL()) ){
					__bpctx.logtrace("MonitorBean.readLoop(): Going to start BizPulse");
                    // The start-on-this-node flag is set before startServer is called.
                    BizPulseCommon.mbStartOnThisNode = true;
                    __bpctx.debug("MonitorBean.readLoop(): Initialize bizpulse server");
                    BizPulseCommon.startServer(null);
                    __bpctx.debug("MonitorBean.readLoop(): Starting EventReader");
					JMSHelper.EventReaderHelper.startEventReaderWithWait(null);
					__bpctx.logtrace("MonitorBean.readLoop(): BizPulse started");
					__bpctx.debug("MonitorBean.readLoop(): Writing current time to Database.");
					// Writing a fresh time right after the start records this node as the live one
					// for the next read.
					JMSHelper.MonitorBeanHelper.writeCurrentTime(1);
					isBPStarted = true;
				}
				mdc.getUserTransaction().commit();
				// The server was not started, so the transaction is committed and the loop sleeps
				// and checks again.
				if(!isBPStarted)
					continue;
				//if either statups of server/eventreader failed then it means that there is a problem with DB connection.
					//stop processig and try and connect again.
            }
            catch(com.pelvinor.ejb.bizpulse.util.DBNotAvailableException ex){
                try{
                    mdc.getUserTransaction().rollback();
                }catch(Exception err){}
                boolean bDBConnReestablished = handleDBNotAvailableException();

                if(bDBConnReestablished)
                    continue;
                else{
                    miMonitorState = MonitorBean.STOPPED;
                    return;
                }
            }
            catch(Exception e){
                __bpctx.error("BizPulse_ERR_589","MonitorBean.readLoop ( ) : Error starting BizPulse server. {0}",new Object[]{e.getMessage()},e);
                try{
                mdc.getUserTransaction().rollback();
		}catch(Exception err){}
                miMonitorState = STOPPED;
                return;
            }
            // BizPulse was started on this node
            break;
        }

    }

    /**
     * Active loop: while the server reports a running state, it writes the current time each
     * interval, so other nodes reading it do not take over.
     */
    private void writeLoop(){
		__bpctx.debug("MonitorBean.writeLoop(): Entering method.");
        
        BizPulseServerAPI bps = null;
        int bp_status;

        while(miMonitorState == STARTED){
            bps = getServer();
            bp_status = 0;
            if(bps != null){
                try{
                    bp_status = bps.getState();
                }
                catch(com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException bpe){
                    __bpctx.error("BizPulse_ERR_590","MonitorBean.writeLoop ( ) : Error getting BizPulse state. {0}",new Object[]{bpe.getMessage()});
                    miMonitorState = STOPPED;
                    return;
                }
            }

            // Only states 1 to 4 count as running. A missing server, 0, a negative value or 5 and
            // above all end monitoring.
            if( bps == null || bp_status <= 0  || bp_status >= 5){
        		__bpctx.debug("MonitorBean.writeLoop(): BizPulse has stopped, stopping monitoring...");
                miMonitorState = STOPPED;
                return;
            }

            // Both time writes share one user transaction.
            try{
                mdc.getUserTransaction().begin();
                __bpctx.debug("MonitorBean.writeLoop(): Writing current time to Database.");
                JMSHelper.MonitorBeanHelper.writeTime(2,1);
                JMSHelper.MonitorBeanHelper.writeCurrentTime(1);
                mdc.getUserTransaction().commit();
            }
            catch(com.pelvinor.ejb.bizpulse.util.DBNotAvailableException ex){
            	try{
					mdc.getUserTransaction().rollback();
            	}catch(Exception err){}
                boolean bDBConnReestablished = handleDBNotAvailableException();

                if(bDBConnReestablished)
                    continue;
                else{
                    miMonitorState = STOPPED;
                    return;
                }
            }
            catch(Exception e){
                __bpctx.error("BizPulse_ERR_591","MonitorBean.writeLoop ( ) : Error with UserTransaction. {0}",new Object[]{e.getMessage()});
                try{
					mdc.getUserTransaction().rollback();
                }catch(Exception err){}
                miMonitorState = STOPPED;
                return;
            }

			// Checked after the write, so one last heartbeat is stored before a requested stop
			// takes effect.
			if(miMonitorState == STOPPING){
				__bpctx.debug("MonitorBean.writeLoop(): Found Monitoring flag as STOPPING. Changing it to STOPPED and returning from writeLoop().");
				miMonitorState = STOPPED;
				return;
			}

            try{
        		__bpctx.debug("MonitorBean.writeLoop(): Sleeping for "+__bpctx.conf().MONITOR_INTERVAL()+" seconds.");
                Thread.sleep(__bpctx.conf().MONITOR_INTERVAL()*1000);
            }
            catch(InterruptedException ie){
                __bpctx.error("BizPulse_ERR_592","MonitorBean.writeLoop ( ) : Thread interrupted while sleep.");
                return;
            }
        }

    }

    private BizPulseServerAPI getServer(){
        return BizPulseCommon.getServer();
    }

    /**
     * Blocks the calling thread until the connection is back (returns true) or the retry limit is
     * reached (sets STOPPED and returns false).
     */
    private boolean handleDBNotAvailableException(){
        boolean bConnectionReestablished = false;
		__bpctx.debug("MonitorBean.handleDBNotAvailableException(): Entering method.");
        __bpctx.error("BizPulse_ERR_593","MonitorBean: Monitor lost Database connection. Keep trying to establish connection.");    
        iDBConnTryCounter = 0;

        while(true){
            try{
                // wait for some time before trying again; an interrupt is ignored.
        		__bpctx.debug("MonitorBean.handleDBNotAvailableException(): Sleeping for "+__bpctx.conf().DB_RETRY_INTERVAL()/1000+" seconds.");
                // DB_RETRY_INTERVAL is in milliseconds, as the division by 1000 in the log shows;
                // 5000 gives 5 seconds.
                Thread.sleep(__bpctx.conf().DB_RETRY_INTERVAL());
            }
            catch(InterruptedException ie){}

    		__bpctx.debug("MonitorBean.handleDBNotAvailableException(): Trying to reestablish database connection.");
            bConnectionReestablished = JMSHelper.MonitorBeanHelper.reestablishConnection();
            iDBConnTryCounter ++;

            // A DB_MAX_RETRY of -1 means unlimited attempts. With 3, the counter reads 1 and then
            // 2 and the loop continues, and it gives up at 3, so exactly 3 attempts are made.
            if(bConnectionReestablished)
                return true;
            else if(__bpctx.conf().DB_MAX_RETRY() == -1 || iDBConnTryCounter < __bpctx.conf().DB_MAX_RETRY())
                continue;
            else{
                __bpctx.error("BizPulse_ERR_594","MonitorBean: Unable to establish connection to the database from Monitor. Stopping Monitoring.");    
                miMonitorState = STOPPED;
                return false;
            }
        }
    }
    /**
     * BizPulseCommon.init is called even when already initialized. The requester gets
     * "Initialization failure" or "Initialization done" on its correlation ID.
     */
    private void initialize(String psCorrelationID){
		__bpctx.debug("MonitorBean.initialize(): Entering method");
        try{
            BizPulseCommon.init();
        }
        catch(Exception err){
         __bpctx.error("BizPulse_ERR_595","MonitorBean.initialize ( ) : Error initializing BizPulse: {0}",new Object[]{err.getMessage()});
            JMSHelper.MonitorBeanHelper.sendMessage("Initialization failure", psCorrelationID);
            return;
        }			
		__bpctx.debug("MonitorBean.initialize(): Sending reply message with correlation id "+psCorrelationID);
        JMSHelper.MonitorBeanHelper.sendMessage("Initialization done",psCorrelationID);
    }

    /**
     * Sends exactly one reply on each path, prefixed with any pending msStopMessage, and clears
     * that text afterwards. For example, after StopBizPulse with the monitor running, the reply
     * reads "Monitor stopped. BizPulse server stopped."
     */
    private void stopBP(){
    		__bpctx.debug("MonitorBean.stopBP(): Entering method");
            BizPulseServerAPI bps = getServer();
            if(bps == null){
                JMSHelper.MonitorBeanHelper.sendMessage(msStopMessage+"BizPulse server not active on this node.",msCorrelationIDForStop);
                msStopMessage = "";
                __bpctx.debug("MonitorBean.onMessage(): BP Server is not running.");
                return;
            }

            int iBPState = 0;
            try{
                iBPState = bps.getState();
            }
            catch(com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException bpe){
            	JMSHelper.MonitorBeanHelper.sendMessage(msStopMessage+"Error getting BizPulse state.",msCorrelationIDForStop);
                msStopMessage = "";
                __bpctx.error("BizPulse_ERR_596","MonitorBean.onMessage ( ) : Error getting BizPulse state. {0}",new Object[]{bpe.getMessage()});
                return;
            }

            // A state of 0 means the server is not active, so there is nothing to stop.
            if(iBPState != 0){
                try{
                    // The state-change notices bracket the stop call. If stop throws, only the
                    // first notice has been sent.
                    BizPulseCommon.notifyStateChange(false,11);
                    bps.stop(0);
                    BizPulseCommon.notifyStateChange(true,11);
                    __bpctx.debug("MonitorBean.onMessage(): Sending message: '"+msStopMessage+"BizPulse server stopped.' with correlationID: "+msCorrelationIDForStop);
                    JMSHelper.MonitorBeanHelper.sendMessage(msStopMessage+"BizPulse server stopped.",msCorrelationIDForStop);
                    msStopMessage = "";
                }

                catch(com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException bpe){
                    JMSHelper.MonitorBeanHelper.sendMessage(msStopMessage+"Error stopping BizPulse.",msCorrelationIDForStop);
                    msStopMessage = "";
                    __bpctx.error("BizPulse_ERR_597","MonitorBean.onMessage ( ) : Error stopping BizPulse server. {0}",new Object[]{bpe.getMessage()});
                    return;
                }
            }else{
            	JMSHelper.MonitorBeanHelper.sendMessage(msStopMessage+"BizPulse server not active on this node.",msCorrelationIDForStop);
                msStopMessage = "";
            }
    }

    /**
     * Resources are released here only when stop was not called on this node.
     */
    private void uninitialize(){
		__bpctx.debug("MonitorBean.uninitialize(): Entering method.");
        try{
            // if stop was received on this node then the helper apps 
            // are released from BizPulseCommon elsewhere, so we should
            // not do a close(), otherwise do a complete close
            if(!BizPulseCommon.mbStopCalledOnThisNode)
            	BizPulseCommon.close();
        }
        catch(Exception e){
           __bpctx.error("BizPulse_ERR_598","MonitorBean.uninitialize ( ) : Caught Exception uninitializing resources. {0}",new Object[]{e.getMessage()});
        }
    }

    /**
     * The reply is a map with a Message text and a Boolean BPServerActive.
     */
    private void getBPState(String psCorrelationID){
		__bpctx.debug("MonitorBean.onMessage(): Received message to query BP State.");
        BizPulseServerAPI bps = getServer();		        
        HashMap msg = new HashMap();
        if(bps == null){
        	msg.put("Message","BizPulse server not active on this node");
          msg.put("BPServerActive",new Boolean(false));
        }else{
        	int iBPState = 0;
            try{
            	iBPState = bps.getState();
            }catch(com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI.BPException bpe){
				 // On failure iBPState stays 0, so the server is reported as not active.
				 __bpctx.error("BizPulse_ERR_599","MonitorBean.onMessage ( ) : Error getting BizPulse state. {0}",new Object[]{bpe.getMessage()});
			}
            if( (iBPState) == 0){
                msg.put("Message","BizPulse server not active on this node");
               	msg.put("BPServerActive",new Boolean(false));
            }else{
               	msg.put("Message","BizPulse server active on this node");
        		msg.put("BPServerActive",new Boolean(true));
            }
        }		        	        
		__bpctx.debug("MonitorBean.onMessage(): Sending reply message to GetBPState.");
        JMSHelper.MonitorBeanHelper.sendMessage(msg,psCorrelationID);
    }
    
    /**
     * Replies with a StateInfo holding the host name, the monitor state, and the server's state
     * and status.
     */
    private void getBPAndMonitorState(String psCorrelationID){
		__bpctx.debug("MonitorBean.onMessage(): Received message to query BP and Monitor State.");
        BizPulseServerAPI bps = getServer();		        
        StateInfo si = new StateInfo();    
        String sHostName="";
        try{
        // An unresolvable host leaves the node name as an empty string.
        sHostName = java.net.InetAddress.getLocalHost().getHostName();
        }catch (java.net.UnknownHostException e){
        	//ignore
        }
        si.setNodeName(sHostName);
        si.setMonitorState(miMonitorState);

        // No server on this node is reported as state 0, and the status is not set.
        if(bps == null)
            si.setBizPulseState(0);	
        else{
        	try{
        		// State and status are read inside a user transaction. On failure it is rolled
        		// back and the StateInfo is still sent.
        		mdc.getUserTransaction().begin();
        		si.setBizPulseState(bps.getState());
        		si.setBizPulseStatus(bps.getStatus());
        		mdc.getUserTransaction().commit();
        	}catch(Exception bpe){
        		__bpctx.error("BizPulse_ERR_600","MonitorBean.onMessage ( ) : Error getting BizPulse state. {0}",new Object[]{bpe.getMessage()});
        		try{
        			mdc.getUserTransaction().rollback();
        		}catch(Exception err){}
        	}
		}
        JMSHelper.MonitorBeanHelper.sendMessage(si,psCorrelationID);
    }
    
    /**
     * Only STARTED changes, to STOPPING; every other case is reported without a state change. Each
     * returned text ends in a space, so stopBP can append its own text.
     */
    private String stopMonitor(){
    	__bpctx.debug("MonitorBean.stopMonitor(): Entering method.");
        if(__bpctx.conf().BIZPULSE_MONITORING().equals("on")){
            if(miMonitorState == STARTED){
        		__bpctx.debug("MonitorBean.stopMonitor(): Setting MonitoringFlag to STOPPING.");
                miMonitorState = STOPPING;
                return "Monitor stopped. ";
            }
            else if(miMonitorState == STOPPING){
        		__bpctx.debug("MonitorBean.stopMonitor(): Monitor in the process of stopping.");
                return "Monitor in the process of stopping. ";
            }
            else{
        		__bpctx.debug("MonitorBean.stopMonitor(): Monitor already stopped.");
                return "Monitor already stopped. ";
            }
        }else{
    		__bpctx.debug("MonitorBean.stopMonitor(): Monitoring flag is 'off'. Can not stop Monitor.");
            return "Monitoring flag is 'off'. Can not stop Monitor. ";
        }
    }
    
    /**
     * Returns true only when it has just set STARTED, and the caller then runs the monitoring loop
     * in the same call. In every other case a reply has been sent and the caller returns.
     */
    private boolean startMonitor(String psCorrelationID){
		__bpctx.debug("MonitorBean.onMessage(): Received message to start Monitoring.");
        if(__bpctx.conf().BIZPULSE_MONITORING().equals("on")){
            if(miMonitorState == STARTED){
                __bpctx.warn("BizPulse_WARN_2026","MonitorBean.onMessage ( ) : Received another start message, returning without any action.");
                JMSHelper.MonitorBeanHelper.sendMessage("Monitor already started",psCorrelationID);
                return false;
            }

			if(miMonitorState == STOPPING){
                __bpctx.warn("BizPulse_WARN_2027","MonitorBean.onMessage ( ) : Received start message while in the process of stopping, returning without any action. Please issue a start monitor command only after monitoring has stopped successfully.");
				JMSHelper.MonitorBeanHelper.sendMessage("Monitor in the process of stopping",psCorrelationID);
				return false;
			}
	
            __bpctx.debug("MonitorBean.onMessage(): Setting MonitoringFlag to STARTED.");
            miMonitorState = STARTED;
            JMSHelper.MonitorBeanHelper.sendMessage("Monitor starting",psCorrelationID);
			return true;
        }else{
            JMSHelper.MonitorBeanHelper.sendMessage("Monitoring flag is 'off'. Can not start Monitor.",psCorrelationID);
			return false;
        }
    }
    
    /**
     * Reads MapType and Map from the message and passes them to the node's JMSEventProcessor. Each
     * failure is logged by type, and no reply is sent.
     */
    private void addMap(MapMessage mapMsg){
    		String sMapType = null;
    		try {
    			sMapType = mapMsg.getString("MapType");
    			String sMap = mapMsg.getString("Map");
    			__bpctx.debug("MonitorBean.onMessage(): Trying to add Map " + sMapType+":"+sMap);
				JMSEventProcessor.self().addJMSMapToNode(sMapType,sMap);
		    }
	        catch (JMSException jmse) {
	            __bpctx.error("BizPulse_ERR_601","MonitorBean.onMessage ( ) : Caught a JMSException while adding a JMS Map to the node.");
	        }
	        catch(BSRuntime.EventChannelException ece){
	            __bpctx.error("BizPulse_ERR_602","MonitorBean.onMessage ( ) : Caught an EventChannelException while adding JMS Map: {0} to the node.",new Object[]{sMapType});
	        }
	        catch(DBNotAvailableException dbnae){
	            __bpctx.error("BizPulse_ERR_603","MonitorBean.onMessage ( ) : Caught a DBNotAvailableException while adding JMS Map: {0} to the node.",new Object[]{sMapType});
	        }
    }
    
    /**
     * Only MapType is needed to remove a map. Failures are logged, and no reply is sent.
     */
    private void removeMap(MapMessage mapMsg){
		String sMapType = null;
		try {
			sMapType = mapMsg.getString("MapType");
			__bpctx.debug("MonitorBean.onMessage(): Trying to remove Map " + sMapType);
			JMSEventProcessor.self().removeJMSMapFromNode(sMapType);
	    }
        catch (JMSException jmse) {
            __bpctx.error("BizPulse_ERR_604","MonitorBean.onMessage ( ) : Caught a JMSException while removing a JMS Map from the node.");
        }
        catch(BSRuntime.EventChannelException ece){
            __bpctx.error("BizPulse_ERR_605","MonitorBean.onMessage ( ) : Caught an EventChannelException while removing JMS Map: {0} from the node.",new Object[]{sMapType});
        }
        catch(DBNotAvailableException dbnae){
            __bpctx.error("BizPulse_ERR_606","MonitorBean.onMessage ( ) : Caught a DBNotAvailableException while adding JMS Map: {0} to the node.",new Object[]{sMapType});
        }
    }    
}
