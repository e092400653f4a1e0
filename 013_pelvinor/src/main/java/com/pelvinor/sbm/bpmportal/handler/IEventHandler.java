package com.pelvinor.sbm.bpmportal.handler;

import com.pelvinor.sbm.bizlogic.client.queryservice.SBMEvent;

/**
 * Event Handler Interface.
 * 
 */
public interface IEventHandler {

	/**
    * before event service started, call this method
    *
    * @throws Exception
    */
   public void onEventStart() throws Exception;

   /**
    * Process Instance created in the process server will be intimated
    * through this method.
    *
    * @param e SBMEvent that identifies the created Process Instance
    * @throws Exception
    */
   public void onPICreatedEvent(SBMEvent e) throws Exception;

   /**
    * Process Instance set to ACTIVE from CREATED state
    * 
    * @param e SBMEvent that identifies the created Process Instance
    * @throws Exception
    */
   public void onPIActivatedEvent(SBMEvent e) throws Exception;

   /**
	 * Process Instance Data Slots set by TM.
	 * 
	 * @param e SBMEvent that identifies the process instance for which data has been updated by TM.
	 * @throws Exception
	 */
   public void onPIDataSlotsSetEvent(SBMEvent e) throws Exception;

   /**
	 * Process Instance completed.
	 * 
	 * @param e SBMEvent that identifies the completed Process Instance.
	 * @throws Exception
	 */
   public void onPICompletedEvent(SBMEvent e) throws Exception;

   /**
	 * Process Instance suspended.
	 *
	 * @param e SBMEvent that identifies the suspended Process Instance.
	 * @throws Exception
	 */
   public void onPISuspendedEvent(SBMEvent e) throws Exception;

   /**
	 * Process Instance resumed.
	 *
	 * @param e SBMEvent that identifies the resumed Process Instance.
	 * @throws Exception
	 */
   public void onPIResumedEvent(SBMEvent e) throws Exception;
   
   /**
	 * WorkStep in a Process Instance completed.
	 *
	 * @param e SBMEvent referencing the WorkStep that completed.
	 * @throws Exception
	 */
	public void onWCompletedEvent(SBMEvent e) throws Exception;

   /**
	 * WorkStep in a Process Instance active.
	 * 
	 * @param e SBMEvent referencing the WorkStep that became active.
	 * @throws Exception
	 */
	public void onWActivatedEvent(SBMEvent e) throws Exception;

   /**
	 * WorkStep in a Process Instance has its Due Date set.
	 * 
	 * @param e SBMEvent referencing the WorkStep whose due date was updated.
	 * @throws Exception
	 */
	public void onWDueDateSetEvent(SBMEvent e) throws Exception;
	
   /**
	 * Activity Instance created in the process server will be intimated through
	 * this method
	 * 
	 * @param e SBMEvent that identifies the Activity Instance created.
	 * @throws Exception
	 */
   public void onICreatedEvent(SBMEvent e) throws Exception;

   /**
	 * Activity Instance assigned to a particular user
	 * 
	 * @param e SBMEvent that identifies the assigned Activity Instance
	 * @throws Exception
	 */
   public void onIAssignedEvent(SBMEvent e) throws Exception;

   /**
    * When an Activity Instance submitted, this method will be invoked
    * 
    * @param e SBMEvent that identifies the submitted Activity Instance
    * @throws Exception
    */
   public void onICompletedEvent(SBMEvent e) throws Exception;

   /**
	 * This method will be invoked when an H/W/PN/N node/nodes suspend(s)
	 * 
	 * @param e SBMEvent that identifies the suspended node(s)
	 * @throws Exception
	 */
   public void onWSuspended(SBMEvent e) throws Exception;

   /**
	 * Process Instance removed.
	 *
	 * @param e SBMEvent that identifies the removed Process Instance.
	 * @throws Exception
	 */
   public void onPIRemovedEvent(SBMEvent e) throws Exception;

   /**
	 * This method will be invoked when an H/W/PN node/nodes Resume(s)
	 *
	 * @param e SBMEvent that identifies the resumed node(s)
	 * @throws Exception
	 */
   public void onWResumed(SBMEvent e) throws Exception;

   /**
	 * Process Note created in the process server will be intimated through this
	 * method
	 *
	 * @param e SBMEvent that identifies the created Process Note
	 * @throws Exception
	 */
   public void onPNCreated(SBMEvent e) throws Exception;

   /**
	 * This method will be invoked when an I/W node/nodes skipped(s)
	 *
	 * @param e SBMEvent that identifies the skipped node(s)
	 * @throws Exception
	 */
   public void onISkipped(SBMEvent e) throws Exception;

   /**
	 * This method will be invoked when an W node/nodes skipped(s)
	 *
	 * @param e SBMEvent that identifies the skipped node(s)
	 * @throws Exception
	 */
   public void onWSkipped(SBMEvent e) throws Exception;
   
   /**
	 * Process Activity waiting to receive the target mesage.
	 *
	 * @param e SBMEvent that identifies the Activity waiting to receive the target message.
	 * @throws Exception
	 */
   public void onWMessageWait(SBMEvent e) throws Exception;

   /**
	 * This method will be invoked when an I/W node/nodes removed(s)
	 *
	 * @param e SBMEvent that identifies the removed node(s)
	 * @throws Exception
	 */
   public void onIRemoved(SBMEvent e) throws Exception;
      
   /**
	 * WorkStep stops at event activity to receive the target event.
	 *
	 * @param e SBMEvent that identifies the WorkStep stopped at event activity.
	 * @throws Exception
	 */
   public void onWEventActivationWait(SBMEvent e) throws Exception;
   
   /**
	 * onEventEnd() triggered when eventservice safely paused to shutdown
	 *
	 * @throws Exception
	 */
   public void onEventEnd() throws Exception;

}
