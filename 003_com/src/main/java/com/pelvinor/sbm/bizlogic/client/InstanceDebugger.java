package com.pelvinor.sbm.bizlogic.client;

import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBHome;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSBHome;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.SBMHomeFactory;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * !!!!!!!!!!!!!!!!                 WARNING(s)                   !!!!!!!!!!!!!!!
 * !!!!!!!!! YOU MUST NOT USE THIS IN A PRODUCTION ENVIRONMENT !!!!!!!!!!!!!!!!
 * 
 * This class is used for debugging purpose. The suproutines can be called
 * when a process instance is in paused state. Once the instance resumes, it try
 * to execute all the activations which includes the activations that were
 * served when the instance was in paused state. This class allows a developer
 * to execute a process instance with a more control.
 * 
 * As an example, let us consider the following scenario
 * 
 * <ul>
 * <li>There is a workstep <em>WS1</em> which is of type <em>automated</em>.</li>
 * <li>There is a second workstep <em>WS2</em> which is of type <em>auto & nop</em>.</li>
 * <li>The executable code of <em>WS1</em> throws a runtime exception.</li>
 * </ul>
 * 
 * Once the instance resumes execution, it will try to execute all the activations that are there.
 * Since, <em>WS1</em> is of type <em>AUTO</em>, and the executable , it will fail and the instance will be paused.
 * 
 * We can use the the following methods to control debug the instance
 * 
 * 
 * <pre>
 *       // the instance is paused, we will use methods from this class to debug it
 *        ProcessInstance pi = ProcessInstance.get(session, piid);
 *        pi.setDebug(true);
 *        InstanceDebugger.executeWorkStep(pi.getSession(), pi.getId(),&quot;ActivationId&quot;, wsData, true);
 * </pre>
 * 
 * The subroutines provided by the class can be used in any order. It is upto the user/developer to ensure that
 * the calls give the correct result. It is always better to use {@link #getWorkStepsToActivate(Session, long)} to get the list of 
 * worksteps to actiavte and decide upon it. Since in some cases using any of these routines may result into unpredictable results, those have been
 * marked for <b>TESTING</b> purpose and could be used for <b>debugging</b> purpose only. Using these in a production environment is <b>STRICTLY PROHIBITED</b>
 * 
 */
public class InstanceDebugger {
	public static final String DEBUG_PROCESS_INSTANCE = "DEBUG_PROCESS_INSTANCE"; 
	public static final String STOP_AT_WORKSTEP = "STOP_AT_WORKSTEP";

 
	//-- Bean specific private vars.
	private static volatile WorkStepInstanceSB wsisb;
	/**
	 * Both beans are cached statically and shared by every caller in this VM. They are created
	 * lazily by the getters below.
	 */
	private static volatile ProcessInstanceSB  pisb;

	
	
	public static ProcessInstance createInstance(Session session,
			String ptName, HashMap piAttributes, HashMap dsValues)
			throws BizLogicClientException,RemoteException {
 		return ProcessInstance.create(session, ptName, piAttributes, dsValues, true);
	}

	/**
	 * TESTING:: Executes a workstep that is in activation table . The stepId
	 * need not be a the activation id as well. The name of the work step can
	 * also be passed to this method. This method is equivalent to calling
	 * {@link #executeWorkStep(Session, long, String, HashMap, boolean) }with
	 * forceComplete set to <code>true</code>.
	 * 
	 * @param session
	 * @param piid
	 * @param wsName
	 *            unique identifier of an activation or name of a work step
	 * @param dsValues
	 * @return WorkStepInstance
	 * @see <code>WorkStepInstance</code>
	 * @see #executeWorkStep(Session, long, String, HashMap, boolean)
	 */
	public static WorkStepInstance executeWorkStep(Session session,
			long piid, String wsName, HashMap dsValues ) throws BizLogicClientException,RemoteException {

		// This is the same call as the five-argument overload with forceComplete fixed to true, so
		// the step is moved to COMPLETE.
		return executeWorkStep(session, piid, wsName, dsValues, true);	
	}

	/**
	 * TESTING:: Executes a workstep that is in activation list. The stepId
	 * need not be the activation id. The name of the work step can also be
	 * passed to this method. One has to be sure before executing it since it
	 * will force the workstep to move to <code>COMPLETE</code> state. The debug mode
	 * is not changed while executing the command.
	 * 
	 * @param ebmsession
	 * @param piid
	 * @param wsName
	 *            unique identifier of an activation or name of a work step
	 * @param dsVal
	 * @param forceComplete
	 *            - If set to <code>true</code>, it marks the step state to
	 *            <code>COMPLETE</code>. If set to <code>false</code> it
	 *            does not change the state of the step
	 * 
	 * @return WorkStepInstance
	 */
	public static WorkStepInstance executeWorkStep(Session ebmsession, long piid,
			String wsName, HashMap dsVal, boolean forceComplete) throws BizLogicClientException,RemoteException {

		// Whether wsName is matched as an activation id or a step name is decided by the bean.
		// This class passes it through unchanged.
		return getWorkStepInstanceSB().executeWorkStep(ebmsession, piid, wsName, dsVal, forceComplete);
	}


	/**
	 * NOT TESTED:: Executes an activation of a human workstep; same as
	 * {@link #executeWorkStep(Session, long, String, HashMap, boolean)}
	 * 
	 * @param ebmsession
	 * @param piid
	 * @param wsName
	 * @param dsVal
	 * @param forceComplete
	 * @return WorkStepInstance WorkStepInstance
	 * @see #executeWorkStep(Session, long, String, HashMap, boolean)
	 */
	public static WorkStepInstance executeHumanWorkStep(Session ebmsession, 
			long piid,
			String wsName, HashMap dsVal, boolean forceComplete ) throws BizLogicClientException, RemoteException {
		// Human steps go through the same bean method as executeWorkStep. No separate path is used
		// for them.
		return getWorkStepInstanceSB().executeWorkStep(ebmsession, piid, wsName, dsVal, forceComplete);
	}
	
	
	/**
	 * TESTING:: Completes a workstep that is in activation list or will be in activation list. This
	 * call will skip the actual activation of the workstep. It changes the step
	 * state for the workstep and make it <code>COMPLETE</code> and execute the
	 * next worksteps. In case the work step has a Sub Process Instance
	 * attached, then it completes the subprocess instance.
	 * 
	 * @param wsName
	 *            : step name or/and activation id
	 * @return WorkStepInstance
	 * 
	 * @see <code>WorkStepInstance</code>
	 */
	public static WorkStepInstance skipWorkStep(Session session, long piid,
			String wsName) throws BizLogicClientException, RemoteException {
		// The step's activation is skipped rather than executed. The bean marks the step complete
		// and moves on to the following steps.
		return getWorkStepInstanceSB().skipWorkStep(session, piid, wsName);
	}


	/**
	 * TESTING:: Executes all the steps in the list. Some of those steps might
	 * have been executed before. This call will execute all the steps starting
	 * from the workstep <strong><code>startFromWS</code></strong> till the
	 * worksteps <strong><code>stopAtWS</code></strong> is in the activation
	 * list. Note: It might happen that the instance executes one or more steps
	 * and create activation on other steps which is not what the user wants.
	 * The developer should ensure that such a case does not arise.
	 * 
	 * @param piid
	 * @param startFromWS
	 * @param stopAtWS
	 * @param dsValues
	 * @return List of prepared calls. If a prepared call fails to be executed,
	 *         it throws an exception.
	 * @see #executeWorkSteps(Session, long, String, String[], HashMap)
	 */
	public static ArrayList executeWorkSteps(Session ebmsession, long piid,
			String startFromWS, String stopAtWS, HashMap dsValues )
			throws BizLogicClientException, RemoteException {
		// The single-stop variant; the String[] overload below accepts several stop steps.
		return getWorkStepInstanceSB().executeWorkSteps(ebmsession, piid, 
				startFromWS, stopAtWS, dsValues);
	}

	/**
	 * TESTING:: Executes all the steps in the list. Some of those steps might
	 * have been executed before. This call will execute all the steps starting
	 * from the workstep <strong><code>startFromWS</code></strong> till the
	 * worksteps <strong><code>stopAtWS</code></strong> are in the activation
	 * list. Note: It might happen that the instance executes one or more steps
	 * and create activation on other steps which is not what the user wants.
	 * The developer should ensure that such a case does not arise.
	 * 
	 * @param piid
	 * @param startFromWS
	 * @param stopAtWS
	 * @param dsValues
	 * @return List of prepared calls. If a prepared call fails to be executed,
	 *         it throws an exception.
	 */
	public static ArrayList executeWorkSteps(Session ebmsession, 
			long piid,
			 String startFromWS, 
			 String[] stopAtWS, 
			 HashMap dsValues ) throws BizLogicClientException, RemoteException {
		return getWorkStepInstanceSB().executeWorkSteps(ebmsession, piid, startFromWS, stopAtWS, dsValues);
	}

	/**
	 * TESTING:: Executes all the steps starting from the workstep
	 * <code>startFromWS</code> to the end of the process.
	 * 
	 * @param piid
	 * @param startFromWS
	 * @param dsValues
	 * @return List of prepared calls. If a prepared call fails to be executed,
	 *         it throws an exception.
	 */
	public static ArrayList executeInstance(Session ebmsession, 
			long piid,
			String startFromWS,
			HashMap dsValues)  throws BizLogicClientException, RemoteException {
		// This runs through the process instance bean rather than the work step bean. It continues
		// from startFromWS until the process ends.
		return getProcessInstanceSB().executeInstance(ebmsession, piid, startFromWS, dsValues);
	}



 
	/**
	 * Call this first to see the pending activations before choosing a step name or activation id
	 * for the execute and skip methods.
	 */
	public static Map getWorkStepsToActivate(Session session, long piid)
			throws BizLogicClientException, RemoteException{
		return getWorkStepInstanceSB().getWorkStepsToActivate(session, piid);
	}

	public static void setDebug(Session ebmsession, long piid, boolean debugMode)
			throws BizLogicClientException, RemoteException {
		 // This changes the debug flag of the instance only; the execute methods leave it as it
		 // is.
		 getProcessInstanceSB().setDebug(ebmsession, piid, debugMode);
	}
	
	

	/**
	 * Unlike the static helpers, the data slot methods are instance methods, so callers need an
	 * InstanceDebugger object. They still use the shared static bean.
	 */
	public void updateDataSlotValue(Session session, long piid, HashMap dataSlotValues)
	throws BizLogicClientException,RemoteException
	{
		getProcessInstanceSB().updateSlotValue(session, piid, dataSlotValues);
	}
	
	public HashMap getDataSlotValue(Session session, long piid, String[] dsNames)
	throws BizLogicClientException,RemoteException
	{
		return getProcessInstanceSB().getDataSlotValue(session, piid, dsNames);
	}

	public HashMap getDataSlotValue(Session session, long piid)
	throws BizLogicClientException,RemoteException
	{
		return getProcessInstanceSB().getDataSlotValue(session, piid);
	}

	private static final WorkStepInstanceSB getWorkStepInstanceSB()
	{
		// The unsynchronized check lets later calls skip the lock once the bean exists. The second
		// check inside the lock keeps two threads from both creating it.
		if (wsisb == null)
		{
			// Both getters lock the same class monitor, so creating one bean also blocks creation
			// of the other.
			synchronized (InstanceDebugger.class)
			{
				if (wsisb == null)
				{
					try {
						WorkStepInstanceSBHome  wsiHome    = (WorkStepInstanceSBHome)
					    SBMHomeFactory.self().lookupHome(WorkStepInstanceSBHome.class);
						wsisb = wsiHome.create();
					} catch (Exception ex) {
						// Checked lookup or create failures are rethrown unchecked with the cause
						// attached. wsisb stays null, so the next call tries the lookup again.
						throw new RuntimeException("InstanceDebugger: Failed to lookup WorkStepInstanceSB", ex);
					}
					
				}
			}
		}
		return wsisb;
	}
	private static final ProcessInstanceSB getProcessInstanceSB()
	{
		if (pisb == null)
		{
			synchronized (InstanceDebugger.class)
			{
				if (pisb == null)
				{
					try {
						ProcessInstanceSBHome  piHome    = (ProcessInstanceSBHome)
					    SBMHomeFactory.self().lookupHome(ProcessInstanceSBHome.class);
						pisb = piHome.create();
					} catch (Exception ex) {
						// On failure pisb stays null, so the next call retries the lookup and
						// create.
						throw new RuntimeException("InstanceDebugger: Failed to lookup ProcessInstanceSB", ex);
					}
					
				}
			}
		}
		return pisb;
	}
	
}
