/*
 * Message-driven bean that runs a remote API call carried in a JMS ObjectMessage and replies with
 * the outcome. onMessage reads the APIType and msgID long properties and unwraps a BPAPIInput that
 * holds a method name and an argument array. It derives parameter types through ExtractClassObject
 * and resolves the Method through BPMethodCache. Inside a bean-managed user transaction it invokes
 * that method on the controller for type 1, or on the JMSEventProcessor singleton otherwise, then
 * commits. A BPAPIOutput holding the return value or the caught exception is sent back through
 * JMSHelper.ClusterAPIHelper, keyed by msgID and method name.
 */
package com.pelvinor.ejb.bizpulse.clusterapi.jms;

import com.pelvinor.ejb.bizpulse.jms.JMSEventProcessor;
import com.pelvinor.ejb.bizpulse.util.BPAPIInput;
import com.pelvinor.ejb.bizpulse.util.BPAPIOutput;
import com.pelvinor.ejb.bizpulse.util.BizPulseCommon;
import com.pelvinor.ejb.bizpulse.util.JMSHelper;
import com.pelvinor.sbm.bizpulse.admin.intf.BizPulseServerAPI;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;

import java.lang.reflect.Method;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.naming.Context;

public class APIReceiverBean implements MessageDrivenBean, MessageListener {
    private MessageDrivenContext _mdc = null;
    private static final boolean DEBUG = false;
    public static int flag = 0;
    public static Context ctx = null;
    private static final long BPSERVER_METHOD = 1L;
    /**
     * Used only as a gate in onMessage: when BizPulseCommon reports no server, the message is
     * dropped and no reply is sent.
     */
    private BizPulseServerAPI getServer() {
        return BizPulseCommon.getServer();
    }

    /**
     * The container sets this before delivering messages, and onMessage uses it for every begin,
     * commit and rollback.
     */
    public void setMessageDrivenContext(MessageDrivenContext mdc) {
        _mdc = mdc;
    }

    public void ejbCreate() {
    }

    public void ejbRemove() {
    }

    public void onMessage(Message msg) {
        Class argumentTypes[] = null;
        BPAPIOutput apiout = null;
        long msgID = -1L;
        long APIType = -1L;
        String methodToCall = null;
        Object result = null;
        try {
            __bpctx.debug("In APIReceiverBean::onMessage");
            BizPulseServerAPI bps = getServer();
            if(bps == null)
                return;
            // A null message also returns without sending any reply.
            if(msg == null) {
                return;
            } else {
                // These properties are read before the payload, so a later failure can still reply
                // under the right msgID. If reading them fails, the error reply goes out with
                // msgID -1 and a null method name.
                APIType = msg.getLongProperty("APIType");
                msgID = msg.getLongProperty("msgID");
                BPAPIInput bpapiinput = (BPAPIInput)((ObjectMessage)msg).getObject();
                methodToCall = bpapiinput.getMethodName();
                __bpctx.debug("Method to be called is " + methodToCall + " length is " + methodToCall.length());
                Object arguments[] = null;
                arguments = bpapiinput.getMethodParams();
                __bpctx.debug("Argument array is " + arguments);
                // With no argument array, argumentTypes stays null for the lookup and invoke
                // receives null, which Method.invoke treats as no arguments.
                if(arguments != null) {
                    int no_of_arguments = arguments.length;
                    __bpctx.debug("Argument array length is " + no_of_arguments);
                    argumentTypes = new Class[no_of_arguments];
                    for(int i = 0; i < no_of_arguments; i++)
                        {
                        __bpctx.debug("Argument " + i + " is " + arguments[i]);
                        // For arguments {Long 5, "x"} the types become {long.class, String.class}.
                        // A null element throws NullPointerException here, and the generic catch
                        // turns it into an error reply.
                        argumentTypes[i] = ExtractClassObject(arguments[i].getClass());
                        __bpctx.debug("After printing argument " + i + " Argument type is " + argumentTypes[i]);
                    }

                }
                // The lookup runs before begin(), so a failure here happens outside any
                // transaction.
                Method APIToCall = BPMethodCache.findAPIMethod(APIType, methodToCall, argumentTypes);
                __bpctx.debug("After argument type loop");
                _mdc.getUserTransaction().begin();
                JMSEventProcessor jmsevtProc = JMSEventProcessor.self();
                // Type 1 targets the controller from BizPulseCommon. Any other type targets the
                // JMSEventProcessor singleton, which must exist or the caller gets an
                // "EventChannel not set" JMSException.
                if(APIType == 1L) {
                    __bpctx.debug("After getting method object ");
                    // An exception thrown by the invoked method reaches the catch blocks wrapped
                    // in InvocationTargetException and is returned in that wrapped form.
                    result = APIToCall.invoke(BizPulseCommon.getController(), arguments);
                    if(result != null)
                        __bpctx.debug("After invoking method , " + methodToCall + " return value is " + result + " return type is " + result.getClass());
                    else
                        __bpctx.debug("The API call didn't return anything, probably void...");
                } else {
                    if(jmsevtProc == null) {
                        if(apiout == null)
                            apiout = new BPAPIOutput();
                        apiout.setException(new JMSException("EventChannel not set"));
                        if(argumentTypes != null) {
                            argumentTypes = null;
                        }
                        _mdc.getUserTransaction().rollback();
                        JMSHelper.ClusterAPIHelper.sendAPIResponse(msgID, methodToCall, apiout);
                        return;
                    }
                    __bpctx.debug("After getting method object ");
                    result = APIToCall.invoke(jmsevtProc, arguments);
                    if(result != null)
                        __bpctx.debug("After invoking method , " + methodToCall + " return value is " + result + " return type is " + result.getClass());
                    else
                        __bpctx.debug("The API call didn't return anything, probably void...");
                }
                // Commit comes before the reply is built, so a failed commit discards the result
                // and the reply carries the exception instead.
                _mdc.getUserTransaction().commit();
                apiout = new BPAPIOutput();
                apiout.setReturnObject(result);
                __bpctx.debug("Before calling SendAPIResponse, msgID = " + msgID + " methodToCall is " + methodToCall + " apiout is " + apiout);
                JMSHelper.ClusterAPIHelper.sendAPIResponse(msgID, methodToCall, apiout);
                if(argumentTypes != null)
                    argumentTypes = null;
            }
        } catch(JMSException err) {
            // Rollback is attempted even when begin() was never reached. Its own failure is
            // ignored so that the error reply is still sent.
            try {
                _mdc.getUserTransaction().rollback();
            } catch(Exception rte) { }
            __bpctx.trace("BizPulse_INFO_4058", "JMSException from APIReceiverBean: {0}", new Object[] {
                err.getMessage()
            });

            // If the failure came from sending the success reply, apiout still holds the return
            // value, and the exception is added to it before one more send.
            if(apiout == null)
                apiout = new BPAPIOutput();
            apiout.setException(err);
            if(argumentTypes != null) {
                argumentTypes = null;
            }
            try {
                JMSHelper.ClusterAPIHelper.sendAPIResponse(msgID, methodToCall, apiout);
            } catch(Exception x) { }
        } catch(Exception err) {
            // Same handling as the JMSException branch, logged under a different message key.
            try {
                _mdc.getUserTransaction().rollback();
            } catch(Exception rte) { }
            __bpctx.trace("BizPulse_INFO_4059", "Exception from APIReceiverBean: {0}", new Object[] {
                err.getMessage()
            });

            if(apiout == null)
                apiout = new BPAPIOutput();
            apiout.setException(err);
            if(argumentTypes != null) {
                argumentTypes = null;
            }
            try {
                JMSHelper.ClusterAPIHelper.sendAPIResponse(msgID, methodToCall, apiout);
            } catch(Exception y) { }
        }
    }

    // Maps wrapper classes to their primitive types for the method lookup.
    private Class ExtractClassObject(Class cl) {
        // For example, an Integer argument yields int.class, so a method declared with an int
        // parameter is found. Short, Byte and Character pass through unchanged.
        if(cl == Boolean.class)
            return Boolean.TYPE;
        if(cl == Long.class)
            return Long.TYPE;
        if(cl == Integer.class)
            return Integer.TYPE;
        if(cl == Float.class)
            return Float.TYPE;
        if(cl == Double.class)
            return Double.TYPE;
        else
            return cl;
    }

}
