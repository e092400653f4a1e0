/*
 * Dispatches a list of SBM events to a pluggable IEventHandler, one callback per recognised event
 * type, bracketed by onEventStart and onEventEnd. The handler must be set through setEventHandler
 * before parse runs. The static flag changes the loop: at zero each event goes to its single
 * matching callback, while non-zero checks every type for the first event and then stops. Any
 * failure during parsing is printed and rethrown as a portal exception.
 */
package com.pelvinor.sbm.bpmportal.handler;

import com.pelvinor.sbm.bizlogic.client.queryservice.SBMEvent;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.List;

public class EventHandler
{
	/**
	 * Receives every callback that parse makes; parse reads it without a null check.
	 */
	private IEventHandler eventHandler;
    public void setEventHandler(IEventHandler eventHandler){
        this.eventHandler=eventHandler;
    }

    /**
     * Each element must be an SBMEvent, or the cast throws and the error is wrapped. An event
     * whose type matches none of the strings below gets no callback.
     */
    public void parse(List eventsList)
    {
        
        try{
            // A null list returns before the try body reaches the handler, so neither onEventStart
            // nor onEventEnd fires; an empty list still gets both.
            if(eventsList==null)
                return;
            // Starting before any per-event callback gives the handler a point to set up state
            // that the later callbacks and onEventEnd share.
            eventHandler.onEventStart();
            for(int i=0;i< eventsList.size();i++)
            {
                SBMEvent event = (SBMEvent)eventsList.get(i);
                // A null event type makes the first equals call throw, which the catch below
                // wraps.
                String eventType = event.getEventType();
                
                if(eventType.equals("I_CREATED"))
                {
                    eventHandler.onICreatedEvent(event);
                    // With flag at zero, a matched event skips all later type checks and goes to
                    // the next element, so each event reaches at most one callback. With flag
                    // non-zero, control falls through the rest of the checks instead.
                    if(flag != 0); else continue;
                }
                
                if(eventType.equals("I_ASSIGNED"))
                {
                    eventHandler.onIAssignedEvent(event);
                    if(flag != 0); else continue;
                }
                
                if(eventType.equals("I_COMPLETED"))
                {
                    eventHandler.onICompletedEvent(event);
                    if(flag != 0); else continue;
                }
                
                if(eventType.equals("W_SUSPENDED"))
                {
                    eventHandler.onWSuspended(event);
                    if(flag != 0); else continue;
                }
                
                if(eventType.equals("W_RESUMED"))
                {
                    eventHandler.onWResumed(event);
                    if(flag != 0); else continue;
                }
                
                if(eventType.equals("PN_CREATED"))
                {
                    eventHandler.onPNCreated(event);
                    if(flag != 0); else continue;
                }
                
                if(eventType.equals("I_SKIPPED"))
                {
                    eventHandler.onISkipped(event);
                    if(flag != 0); else continue;
                }
                
                if(eventType.equals("W_SKIPPED"))
                {
                    eventHandler.onWSkipped(event);
                    if(flag != 0); else continue;
                }
                
                if(eventType.equals("W_MESSAGE_WAIT"))
                {
                    eventHandler.onWMessageWait(event);
                    if(flag != 0); else continue;
                }
                
                if(eventType.equals("I_REMOVED"))
                {
                    eventHandler.onIRemoved(event);
                    if(flag != 0); else continue;
                }
                
                if(eventType.equals("W_EVENTACTIVATION_WAIT"))
                {
                    eventHandler.onWEventActivationWait(event);
                    if(flag != 0); else continue;
                }
                if(eventType.equals("PI_REMOVED"))
                {
                    eventHandler.onPIRemovedEvent(event);
                    if(flag != 0); else continue;
                }
                
                if(eventType.equals("PI_CREATED"))
                {
                    eventHandler.onPICreatedEvent(event);
                    if(flag != 0); else continue;
                }
                
                if(eventType.equals("PI_COMPLETED"))
                {
                    eventHandler.onPICompletedEvent(event);
                    if(flag != 0); else continue;
                }
                
                if(eventType.equals("PI_ACTIVATED"))
                {
                    eventHandler.onPIActivatedEvent(event);
                    if(flag != 0); else continue;
                }
                
                if(eventType.equals("PI_SUSPENDED"))
                {
                    eventHandler.onPISuspendedEvent(event);
                    if(flag != 0); else continue;
                }
                
                if(eventType.equals("PI_RESUMED"))
                {
                    eventHandler.onPIResumedEvent(event);
                    if(flag != 0); else continue;
                }
                
                if(eventType.equals("PI_DATASLOTSSET"))
                {
                    eventHandler.onPIDataSlotsSetEvent(event);
                    if(flag != 0); else continue;
                }
                
                if(eventType.equals("W_COMPLETED"))
                {
                    eventHandler.onWCompletedEvent(event);
                    if(flag != 0); else continue;
                }
                
                if(eventType.equals("W_ACTIVATED"))
                {
                    eventHandler.onWActivatedEvent(event);
                    if(flag != 0); else continue;
                }
                
                if(eventType.equals("W_DUEDATESET"))
                {
                    eventHandler.onWDueDateSetEvent(event);
                    if(flag != 0); else continue;
                }
                
                // Reached only when flag is non-zero, or when flag is zero and no type matched.
                // For example, with flag set to 1 and a list of three events, only the first is
                // dispatched before the loop exits.
                if(flag != 0)
                    break;
            }

            // Reached only when the loop finishes without an exception; a failing callback skips
            // this end notice.
            eventHandler.onEventEnd();
        }catch(Throwable e)
        {
            e.printStackTrace();
            // Every Throwable, including errors thrown from the handler's callbacks, becomes a
            // portal exception with code BM_PW16345 and this method as its location, with the
            // original kept as the cause.
            throw PortalUtil.self().getExceptionService().createException("BM_PW16345", "EventHandler.parse()",e);
        }
    }
	// When non-zero, every check runs for an event and parsing stops after the first one.
	public static int flag;
}
