/*
 * Acts as the container-side entry object for each remote call on WorkItemSB. Each public business
 * method boxes its primitive arguments into an Object array and passes it, with its static
 * MethodDescriptor, to preInvoke. It then runs a loop that takes the bean from the returned
 * InvocationWrapper and calls the bean method of the same name and arguments. Around that call the
 * bean's method state is saved, set and restored, and the bean is pushed onto and popped from
 * AllowedMethodsHelper. postInvokeTxRetry decides whether the bean call runs again; once it says
 * no, postInvokeCleanup ends the call, and any exception it throws reaches the caller as a
 * RemoteException. The methods share no instance state, only the public static descriptor fields,
 * which nothing in this class assigns.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.CWorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.ResultData;

import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBHome;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

import weblogic.ejb.EJBObject;
import weblogic.ejb.container.internal.AllowedMethodsHelper;
import weblogic.ejb.container.internal.EJBContextHandler;
import weblogic.ejb.container.internal.InvocationWrapper;
import weblogic.ejb.container.internal.MethodDescriptor;
import weblogic.ejb.container.internal.StatelessEJBObject;
import weblogic.utils.PlatformConstants;
import weblogic.utils.StackTraceUtils;

/**
 * A final class whose only fields are the public static descriptors. It inherits preInvoke,
 * postInvokeTxRetry, postInvokeCleanup and the remaining EJBObject plumbing from
 * StatelessEJBObject, and it uses the EOL separator in its error messages without declaring it.
 */
public final class WorkItemSBBean_a5tm12_EOImpl extends StatelessEJBObject implements WorkItemSB, PlatformConstants, EJBObject
{

    /**
     * Takes no arguments and sets nothing, because the class has no instance fields; every value a
     * call needs lives in that method's own locals, so concurrent calls on one instance do not
     * share per-call data.
     */
    public WorkItemSBBean_a5tm12_EOImpl() {}
    
    /**
     * Descriptor for the three-argument save. It is passed to preInvoke and also captured in the
     * EJBContextHandler, so the container sees the same descriptor twice for one call. It is
     * public, static and not final, and nothing in this class assigns it, so its value comes from
     * outside.
     */
    public static MethodDescriptor md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap;
    /**
     * Runs the bean's save(session, processID, map) under container control and returns nothing.
     * processID is boxed with new Long because the context handler takes an Object array, while
     * the bean receives the primitive. If postInvokeTxRetry asks for a retry, the bean method runs
     * again with the same map reference.
     */
    public void save(Session session, long processID, HashMap map) throws RemoteException
    {
        // Holds the throwable raised by the bean call or by the retry check. It is handed to
        // postInvokeTxRetry and postInvokeCleanup instead of being thrown here, so this method
        // never rethrows a bean exception itself; the caller sees a failure only through cleanup.
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap;
        // preInvoke runs once per call before the loop, not once per attempt. Its wrapper and the
        // context handler built from these arguments are reused on every retry, so each attempt is
        // described with the arguments of the first.
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processID), map
        }));
        // The loop ends at the break after cleanup or by a throw from the cleanup catch. A true
        // result from the retry check sends control back here for another attempt, so the loop has
        // no fixed count.
        do
        {
            // The bean is fetched from the wrapper on every pass, so a retry calls whatever
            // instance the wrapper returns at that moment rather than a reference held from an
            // earlier pass.
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            // Saves the bean's current method state so the finally block can put it back after the
            // business call, whether the call returned or threw.
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                // pushBean must be matched by popBean. Keeping popBean in finally keeps the
                // helper's bean stack balanced even when the bean throws an Error.
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                // The state is switched only after pushBean and just before the business call, and
                // it is restored in finally, so the new value is in effect only while the bean
                // method runs.
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitemsbbean_a5tm12_intf.save(session, processID, map);
            }
            catch(Throwable throwable1)
            {
                // Catching Throwable, not just Exception, means cleanup still runs when the bean
                // fails with an Error, and checked exceptions the bean declares are routed the
                // same way.
                throwable = throwable1;
            }
            finally
            {
                // The state is restored before popBean, the reverse of the push-then-set order in
                // the try block, so the two operations nest cleanly.
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            // Starts true but is always overwritten, either by the result of postInvokeTxRetry or
            // by false in the catch just below.
            boolean flag = true;
            try
            {
                // A true result means the bean call should be tried again; false moves on to
                // cleanup with the same throwable, which is null when the bean returned normally.
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                // If the retry check itself fails, its throwable replaces the bean's, and the flag
                // is forced false so the loop does not spin on a failing check.
                throwable = throwable2;
                flag = false;
            }
            // continue skips the break below and goes to the loop test, which is always true, so
            // the next statement executed is another fetch of the bean.
            if(flag)
                continue;
            try
            {
                // Cleanup receives the last throwable, or null when the last attempt and the retry
                // check both succeeded. If cleanup returns normally, save returns normally too.
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                // A RemoteException from cleanup is rethrown unchanged. Any other Exception,
                // checked or unchecked, is wrapped below. A Throwable that is not an Exception is
                // not caught by this clause and leaves the method as it is.
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                // The message names the bean method and carries the exception's full stack trace
                // text after EOL, and the exception itself is kept as the detail; for example, a
                // NullPointerException from cleanup becomes an UnexpectedException whose detail is
                // that NullPointerException.
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.save():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            // Reached only when postInvokeTxRetry declined a retry and cleanup did not throw.
            break;
        } while(true);
    }

    /**
     * Descriptor for the suspend overload that takes a comment string. The List-based suspend
     * further down reads a different field, so the two overloads reach the container with distinct
     * descriptors.
     */
    public static MethodDescriptor md_eo_suspend_com_pelvinor_sbm_bizlogic_util_SessionlS;
    /**
     * Forwards the session, processInstId and comment to the bean's suspend. processInstId goes to
     * the context handler as a boxed Long while the bean receives the primitive, and the comment
     * reference is passed through as given, including null.
     */
    public void suspend(Session session, long processInstId, String comment) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_suspend_com_pelvinor_sbm_bizlogic_util_SessionlS;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstId), comment
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // This is the only line in the loop specific to suspend; the steps around it match
                // save, so a change to the interception sequence has to be repeated in every
                // method of the class.
                workitemsbbean_a5tm12_intf.suspend(session, processInstId, comment);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.suspend():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for isExist. It labels both the preInvoke call and the EJBContextHandler built
     * from the session and the boxed workItemID.
     */
    public static MethodDescriptor md_eo_isExist_com_pelvinor_sbm_bizlogic_util_Sessionl;
    /**
     * Returns the bean's isExist answer for workItemID. The result is kept in flag, so the retry
     * decision uses a second variable, flag1, to keep the two booleans apart.
     */
    public boolean isExist(Session session, long workItemID) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_isExist_com_pelvinor_sbm_bizlogic_util_Sessionl;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(workItemID)
        }));
        // Starts false and changes only when a bean call completes; if the bean throws on every
        // attempt and cleanup then returns normally, false is what the caller receives.
        boolean flag = false;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // On a retry this assignment runs again and overwrites the previous answer, so
                // only the value from the last completed call can be returned.
                flag = workitemsbbean_a5tm12_intf.isExist(session, workItemID);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            // Retry flag kept separate from the result flag; using one variable for both would
            // overwrite the bean's answer with the container's retry decision.
            boolean flag1 = true;
            try
            {
                flag1 = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag1 = false;
            }
            if(flag1)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.isExist():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        // Reached only after the break, so the value returned is the one in flag when the loop
        // stopped retrying.
        return flag;
    }

    /**
     * Descriptor for the complete overload that takes a HashMap of output slots and a Hashtable of
     * ignored attributes. Several complete overloads exist, and each one reads its own field.
     */
    public static MethodDescriptor md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMapjava_util_Hashtable;
    /**
     * Passes outSlots and ignoreAttributes by reference to both the context handler and the bean,
     * so this method makes no copy; only workItemID needs boxing. Returns nothing, so errors reach
     * the caller only through postInvokeCleanup.
     */
    public void complete(Session session, long workItemID, HashMap outSlots, Hashtable ignoreAttributes) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMapjava_util_Hashtable;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(workItemID), outSlots, ignoreAttributes
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitemsbbean_a5tm12_intf.complete(session, workItemID, outSlots, ignoreAttributes);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                // The message names complete() without its parameter list, so it reads the same
                // for every complete overload; the stack trace text after EOL is what tells them
                // apart in a log.
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.complete():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for the getList overload that takes three arrays; the getList with a category and
     * performer uses another field.
     */
    public static MethodDescriptor md_eo_getList_com_pelvinor_sbm_bizlogic_util_SessionAlAlAi;
    /**
     * Forwards three arrays to the bean and returns its WorkItemList. No argument is a primitive,
     * so nothing is boxed: category, processID and status go into the handler's Object array as
     * the same array references the caller passed.
     */
    public WorkItemList getList(Session session, long category[], long processID[], int status[]) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getList_com_pelvinor_sbm_bizlogic_util_SessionAlAlAi;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, category, processID, status
        }));
        // Stays null until a bean call completes, so null is the result if every attempt failed
        // and cleanup did not throw.
        WorkItemList workitemlist = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // The arrays are handed over as received, null or empty ones included; this method
                // checks neither their lengths nor their contents.
                workitemlist = workitemsbbean_a5tm12_intf.getList(session, category, processID, status);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return workitemlist;
    }

    /**
     * Descriptor for saveCWorkItem with one instance ID and a slot map. The batch form, whose Map
     * is keyed by Long, has its own field.
     */
    public static MethodDescriptor md_eo_saveCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_Map;
    /**
     * Boxes cwInstanceID into a Long for the context handler and forwards the Map<String, Object>
     * unchanged to the bean's saveCWorkItem; nothing is returned.
     */
    public void saveCWorkItem(Session session, long cwInstanceID, Map<String, Object> outSlots) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_saveCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_Map;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(cwInstanceID), outSlots
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // The bean has two saveCWorkItem methods, and the argument types (Session, long,
                // Map) select this one by overload resolution; changing a parameter type here
                // would route the call to the other.
                workitemsbbean_a5tm12_intf.saveCWorkItem(session, cwInstanceID, outSlots);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.saveCWorkItem():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for getEmailSupport, the only method in the class with four long identifiers
     * after the session.
     */
    public static MethodDescriptor md_eo_getEmailSupport_com_pelvinor_sbm_bizlogic_util_Sessionllll;
    /**
     * Returns the bean's boolean for cwInstanceID, processID, beID and performerID. Each long is
     * boxed separately for the context handler in parameter order; for example, (s, 7, 3, 2, 9)
     * gives an Object array of s followed by Long 7, 3, 2 and 9.
     */
    public boolean getEmailSupport(Session oSession, long cwInstanceID, long processID, long beID, long performerID) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getEmailSupport_com_pelvinor_sbm_bizlogic_util_Sessionllll;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            oSession, new Long(cwInstanceID), new Long(processID), new Long(beID), new Long(performerID)
        }));
        boolean flag = false;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // All four IDs have the type long, so swapping two of them would still compile and
                // would send the wrong IDs to the bean; the order here follows the public
                // signature.
                flag = workitemsbbean_a5tm12_intf.getEmailSupport(oSession, cwInstanceID, processID, beID, performerID);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag1 = true;
            try
            {
                flag1 = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag1 = false;
            }
            if(flag1)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getEmailSupport():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return flag;
    }

    /**
     * Descriptor for the List-based assign that takes a performer name and an isProcessInst
     * switch. The Map-based and single-ID assign overloads have separate fields.
     */
    public static MethodDescriptor md_eo_assign_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_ListSb;
    /**
     * Forwards the ID list, performer and isProcessInst flag to the bean and returns its
     * ResultData. The boolean is boxed with new Boolean for the handler, and the list reference
     * passes through unchanged.
     */
    public ResultData<List<Long>> assign(Session oSession, List<Long> workItemInstanceIDList, String performer, boolean isProcessInst) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_assign_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_ListSb;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            oSession, workItemInstanceIDList, performer, new Boolean(isProcessInst)
        }));
        // Declared with the raw ResultData type, so returning it as ResultData<List<Long>> is an
        // unchecked conversion; the element type is whatever the bean put there.
        ResultData resultdata = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // Each retry replaces resultdata with the new attempt's object; this method does
                // not merge results from earlier attempts.
                resultdata = workitemsbbean_a5tm12_intf.assign(oSession, workItemInstanceIDList, performer, isProcessInst);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.assign():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return resultdata;
    }

    /**
     * Descriptor for the single-ID resume; the List-based resume further down has its own field.
     */
    public static MethodDescriptor md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionl;
    /**
     * Forwards to the bean's resume(session, workItemID), boxing workItemID for the handler. With
     * a void result, success shows only as a normal return once cleanup completes without
     * throwing.
     */
    public void resume(Session session, long workItemID) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionl;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(workItemID)
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitemsbbean_a5tm12_intf.resume(session, workItemID);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                // The retry check gets null when the bean returned normally and the caught
                // throwable otherwise; from that and the wrapper alone the container decides
                // whether the void call runs once more.
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.resume():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for the batch terminateCWorkItem that takes a list of maps; the form with two
     * long IDs uses another field.
     */
    public static MethodDescriptor md_eo_terminateCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
    /**
     * Hands a List of Map<String, Long> entries to the bean and returns its ResultData. This
     * method does not read or validate the maps' keys, and the list reaches the handler and the
     * bean as the same reference.
     */
    public ResultData<List<Long>> terminateCWorkItem(Session session, List<Map<String, Long>> workItems) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_terminateCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, workItems
        }));
        // Declared outside the loop so that the value survives the break and is still in scope at
        // the return statement.
        ResultData resultdata = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                resultdata = workitemsbbean_a5tm12_intf.terminateCWorkItem(session, workItems);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.terminateCWorkItem():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return resultdata;
    }

    /**
     * Descriptor for the batch saveCWorkItem whose Map is keyed by Long, separate from the
     * single-instance descriptor declared earlier.
     */
    public static MethodDescriptor md_eo_saveCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Map;
    /**
     * Forwards a map from Long keys to slot maps in one call. No primitive is involved, so the
     * handler's Object array holds just oSession and callWorks, and nothing is returned.
     */
    public void saveCWorkItem(Session oSession, Map<Long, Map<String, Object>> callWorks) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_saveCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Map;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            oSession, callWorks
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // One bean call covers the whole map; this method does not iterate over the
                // entries itself, so a retry resends the entire callWorks map.
                workitemsbbean_a5tm12_intf.saveCWorkItem(oSession, callWorks);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.saveCWorkItem():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for skip. No other method here has that name, so its label in error messages
     * identifies it without ambiguity.
     */
    public static MethodDescriptor md_eo_skip_com_pelvinor_sbm_bizlogic_util_Sessionl;
    /**
     * Forwards skip(oSession, workItemID) to the bean, with the ID boxed for the handler, and
     * returns nothing.
     */
    public void skip(Session oSession, long workItemID) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_skip_com_pelvinor_sbm_bizlogic_util_Sessionl;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            oSession, new Long(workItemID)
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // The bean receives the primitive workItemID while the context handler holds a
                // boxed copy made from the same parameter, so both carry the same value.
                workitemsbbean_a5tm12_intf.skip(oSession, workItemID);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.skip():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for the reAssign that takes a source and a destination performer name plus an
     * audit switch. Three more reAssign overloads each have their own descriptor.
     */
    public static MethodDescriptor md_eo_reAssign_com_pelvinor_sbm_bizlogic_util_SessionSSb;
    /**
     * Forwards srcPerformer, destPerformer and shouldAudit to the bean; only shouldAudit needs
     * boxing. Both names are Strings, so passing them in the wrong order would compile and reverse
     * their roles for the bean.
     */
    public void reAssign(Session oSession, String srcPerformer, String destPerformer, boolean shouldAudit) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_reAssign_com_pelvinor_sbm_bizlogic_util_SessionSSb;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            oSession, srcPerformer, destPerformer, new Boolean(shouldAudit)
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitemsbbean_a5tm12_intf.reAssign(oSession, srcPerformer, destPerformer, shouldAudit);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                // Four reAssign overloads share this exact message prefix, so the stack trace text
                // after EOL is the way to see which one failed.
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.reAssign():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for getWorkItemList with a single long argument. The String-keyed overload and
     * the one that takes a long and a role read other fields.
     */
    public static MethodDescriptor md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_Sessionl;
    /**
     * Returns the bean's WorkItemList for processInstID; the ID is boxed into the context
     * handler's Object array and given to the bean as a primitive.
     */
    public WorkItemList getWorkItemList(Session session, long processInstID) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_Sessionl;
        // The descriptor object is static and shared, so every concurrent call to this method
        // passes the same instance to preInvoke, while the wrapper returned here belongs to this
        // call alone.
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID)
        }));
        WorkItemList workitemlist = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitemlist = workitemsbbean_a5tm12_intf.getWorkItemList(session, processInstID);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getWorkItemList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return workitemlist;
    }

    /**
     * Descriptor for the reAssign that takes one work item ID and a destination performer.
     */
    public static MethodDescriptor md_eo_reAssign_com_pelvinor_sbm_bizlogic_util_SessionlS;
    /**
     * Forwards workItemID and destPerformer to the bean's reAssign. This overload has no audit
     * argument, so only workItemID is boxed for the context handler.
     */
    public void reAssign(Session session, long workItemID, String destPerformer) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_reAssign_com_pelvinor_sbm_bizlogic_util_SessionlS;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(workItemID), destPerformer
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // Overload resolution on (Session, long, String) picks the bean's matching
                // reAssign; changing a parameter type here would switch which bean method runs.
                workitemsbbean_a5tm12_intf.reAssign(session, workItemID, destPerformer);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.reAssign():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for getWorkItemList by performer name.
     */
    public static MethodDescriptor md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;
    /**
     * Returns the bean's WorkItemList for destPerformer. With only object arguments, the handler's
     * array holds session and destPerformer exactly as given.
     */
    public WorkItemList getWorkItemList(Session session, String destPerformer) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, destPerformer
        }));
        WorkItemList workitemlist = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitemlist = workitemsbbean_a5tm12_intf.getWorkItemList(session, destPerformer);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                // The text matches the long-keyed getWorkItemList. UnexpectedException extends
                // RemoteException, so in either case callers need to handle only the declared
                // RemoteException.
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getWorkItemList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return workitemlist;
    }

    /**
     * Descriptor for assignNext. assignNextIfAvailable has its own descriptor even though its
     * parameter list is the same.
     */
    public static MethodDescriptor md_eo_assignNext_com_pelvinor_sbm_bizlogic_util_SessionlS;
    /**
     * Forwards category and destPerformer to the bean's assignNext and returns nothing;
     * assignNextIfAvailable, with the same arguments, returns the bean's boolean instead.
     */
    public void assignNext(Session session, long category, String destPerformer) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_assignNext_com_pelvinor_sbm_bizlogic_util_SessionlS;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(category), destPerformer
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // The boxed category in the handler and the primitive given to the bean come from
                // the same parameter; for example, category 4 appears as Long 4 in the context and
                // as 4 in this call.
                workitemsbbean_a5tm12_intf.assignNext(session, category, destPerformer);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.assignNext():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for the getList that takes one category and a performer.
     */
    public static MethodDescriptor md_eo_getList_com_pelvinor_sbm_bizlogic_util_SessionlS;
    /**
     * Returns the bean's WorkItemList for a single category and performer. category is boxed and
     * performer passes as is. The array-based getList takes three arrays and no performer.
     */
    public WorkItemList getList(Session session, long category, String performer) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getList_com_pelvinor_sbm_bizlogic_util_SessionlS;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(category), performer
        }));
        WorkItemList workitemlist = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // Each retry pass reads the bean's method state into i again before switching it,
                // so the finally block restores the state seen on that pass, not the one from the
                // first pass.
                workitemlist = workitemsbbean_a5tm12_intf.getList(session, category, performer);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return workitemlist;
    }

    /**
     * Descriptor for isExistCWorkItem.
     */
    public static MethodDescriptor md_eo_isExistCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionll;
    /**
     * Returns the bean's boolean for workitemID and cwiID, both boxed for the context. The two
     * longs share a type, so only the parameter order keeps them from being swapped.
     */
    public boolean isExistCWorkItem(Session oSession, long workitemID, long cwiID) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_isExistCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionll;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            oSession, new Long(workitemID), new Long(cwiID)
        }));
        boolean flag = false;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // The boolean is stored in flag before finally runs, so restoring the method state
                // and popping the bean cannot change the value returned.
                flag = workitemsbbean_a5tm12_intf.isExistCWorkItem(oSession, workitemID, cwiID);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag1 = true;
            try
            {
                flag1 = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag1 = false;
            }
            if(flag1)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.isExistCWorkItem():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return flag;
    }

    /**
     * Descriptor for the reAssign that takes a raw List of work items.
     */
    public static MethodDescriptor md_eo_reAssign_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_ListSb;
    /**
     * Takes workItemList as a raw List, so its element type is not checked here. The list,
     * destPerformer and the boxed shouldAudit are forwarded to the bean together.
     */
    public void reAssign(Session session, List workItemList, String destPerformer, boolean shouldAudit) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_reAssign_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_ListSb;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, workItemList, destPerformer, new Boolean(shouldAudit)
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // The same list reference goes to the bean on every attempt, so a retry sees any
                // changes an earlier attempt made to that list object.
                workitemsbbean_a5tm12_intf.reAssign(session, workItemList, destPerformer, shouldAudit);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.reAssign():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for the Hashtable-based reAssign, the only reAssign overload that returns a
     * value.
     */
    public static MethodDescriptor md_eo_reAssign_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Hashtableb;
    /**
     * Forwards a raw Hashtable of destination performers and the boxed shouldAudit flag, and
     * returns the bean's ResultData through an unchecked conversion from the raw local.
     */
    public ResultData<List<Long>> reAssign(Session oSession, Hashtable destPerformers, boolean shouldAudit) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_reAssign_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Hashtableb;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            oSession, destPerformers, new Boolean(shouldAudit)
        }));
        ResultData resultdata = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // This reAssign is the only one whose result has to outlive the loop, which is why
                // resultdata is declared before the do.
                resultdata = workitemsbbean_a5tm12_intf.reAssign(oSession, destPerformers, shouldAudit);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.reAssign():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return resultdata;
    }

    /**
     * Descriptor for the List-based suspend.
     */
    public static MethodDescriptor md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
    /**
     * Forwards a List<Long> of work item instance IDs to the bean's suspend and returns its
     * ResultData. Both arguments are objects, so nothing is boxed.
     */
    public ResultData<List<Long>> suspend(Session session, List<Long> workItemInstanceIDList) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_suspend_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, workItemInstanceIDList
        }));
        ResultData resultdata = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                resultdata = workitemsbbean_a5tm12_intf.suspend(session, workItemInstanceIDList);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.suspend():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        // Returned as it is; this method neither checks nor inspects the ResultData contents.
        return resultdata;
    }

    /**
     * Descriptor for reAssignCWorkItem.
     */
    public static MethodDescriptor md_eo_reAssignCWorkItem_com_pelvinor_sbm_bizlogic_util_SessionllS;
    /**
     * Forwards processInstID, workItemID and destPerformer to the bean. The two IDs are boxed in
     * parameter order; for example, (s, 10, 20, p) gives the context s, Long 10, Long 20 and p.
     */
    public void reAssignCWorkItem(Session session, long processInstID, long workItemID, String destPerformer) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_reAssignCWorkItem_com_pelvinor_sbm_bizlogic_util_SessionllS;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID), new Long(workItemID), destPerformer
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitemsbbean_a5tm12_intf.reAssignCWorkItem(session, processInstID, workItemID, destPerformer);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                // Only Exceptions from postInvokeCleanup reach this handler; an Error thrown there
                // is not caught by this clause and leaves the method unchanged.
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.reAssignCWorkItem():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for assignNextIfAvailable.
     */
    public static MethodDescriptor md_eo_assignNextIfAvailable_com_pelvinor_sbm_bizlogic_util_SessionlS;
    /**
     * Forwards category and destPerformer, the same arguments assignNext takes, and returns the
     * bean's boolean, which is held in flag until the loop ends.
     */
    public boolean assignNextIfAvailable(Session session, long category, String destPerformer) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_assignNextIfAvailable_com_pelvinor_sbm_bizlogic_util_SessionlS;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(category), destPerformer
        }));
        boolean flag = false;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // The answer is saved in flag; the retry check below is not given flag, only the
                // wrapper and the throwable, so the answer does not influence whether a retry
                // happens.
                flag = workitemsbbean_a5tm12_intf.assignNextIfAvailable(session, category, destPerformer);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag1 = true;
            try
            {
                flag1 = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag1 = false;
            }
            if(flag1)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.assignNextIfAvailable():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return flag;
    }

    /**
     * Descriptor for isAssignedPerformer.
     */
    public static MethodDescriptor md_eo_isAssignedPerformer_com_pelvinor_sbm_bizlogic_util_SessionlS;
    /**
     * Returns the bean's boolean for workItemID and destPerformer; only the ID is boxed for the
     * context handler.
     */
    public boolean isAssignedPerformer(Session session, long workItemID, String destPerformer) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_isAssignedPerformer_com_pelvinor_sbm_bizlogic_util_SessionlS;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(workItemID), destPerformer
        }));
        boolean flag = false;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // Whatever the bean answers stands for this attempt, and a later retry can replace
                // it only by completing another call.
                flag = workitemsbbean_a5tm12_intf.isAssignedPerformer(session, workItemID, destPerformer);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag1 = true;
            try
            {
                flag1 = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag1 = false;
            }
            if(flag1)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.isAssignedPerformer():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return flag;
    }

    /**
     * Descriptor for the complete overload that takes a performer and a Map of output slots.
     */
    public static MethodDescriptor md_eo_complete_com_pelvinor_sbm_bizlogic_util_SessionlSjava_util_Map;
    /**
     * Forwards workItemID, performer and the Map<String, Object> outSlots. Of the complete
     * overloads, this is the one that pairs a performer with a plain Map rather than a HashMap or
     * a Hashtable.
     */
    public void complete(Session session, long workItemID, String performer, Map<String, Object> outSlots) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_complete_com_pelvinor_sbm_bizlogic_util_SessionlSjava_util_Map;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(workItemID), performer, outSlots
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // The generic Map is passed by reference; neither this line nor the context
                // handler above copies it, so both refer to the caller's map object.
                workitemsbbean_a5tm12_intf.complete(session, workItemID, performer, outSlots);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.complete():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for declineCWorkItem.
     */
    public static MethodDescriptor md_eo_declineCWorkItem_com_pelvinor_sbm_bizlogic_util_SessionllS;
    /**
     * Forwards processInstID, componentInstID and performer to the bean's declineCWorkItem, boxing
     * both IDs, and returns nothing.
     */
    public void declineCWorkItem(Session session, long processInstID, long componentInstID, String performer) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_declineCWorkItem_com_pelvinor_sbm_bizlogic_util_SessionllS;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID), new Long(componentInstID), performer
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // Both IDs are long, so a swapped pair would pass type checking; the order here
                // mirrors the public signature.
                workitemsbbean_a5tm12_intf.declineCWorkItem(session, processInstID, componentInstID, performer);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.declineCWorkItem():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for the Vector-based makeAvailable; the List-based makeAvailable that returns
     * ResultData has its own.
     */
    public static MethodDescriptor md_eo_makeAvailable_com_pelvinor_sbm_bizlogic_util_Sessionlljava_util_Vector;
    /**
     * Forwards category, processInstID and a raw Vector of performer names. The Vector goes by
     * reference to both the handler and the bean, and the two longs are boxed.
     */
    public void makeAvailable(Session session, long category, long processInstID, Vector performerNameSet) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_makeAvailable_com_pelvinor_sbm_bizlogic_util_Sessionlljava_util_Vector;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(category), new Long(processInstID), performerNameSet
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // The Vector's element type is not checked here; the raw reference reaches the
                // bean exactly as the caller passed it.
                workitemsbbean_a5tm12_intf.makeAvailable(session, category, processInstID, performerNameSet);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.makeAvailable():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for getCWorkItem.
     */
    public static MethodDescriptor md_eo_getCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionl;
    /**
     * Returns the bean's CWorkItem for cwInstanceID. The local starts null and holds the object
     * from the last completed attempt.
     */
    public CWorkItem getCWorkItem(Session session, long cwInstanceID) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionl;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(cwInstanceID)
        }));
        CWorkItem cworkitem = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                cworkitem = workitemsbbean_a5tm12_intf.getCWorkItem(session, cwInstanceID);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getCWorkItem():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return cworkitem;
    }

    /**
     * Descriptor for getQSAttributes.
     */
    public static MethodDescriptor md_eo_getQSAttributes_com_pelvinor_sbm_bizlogic_util_Sessionllb;
    /**
     * Returns the bean's raw HashMap for processInstID and cwInstanceID. useDefaultPostUserDataPkg
     * is boxed with new Boolean, which creates a new object on each call instead of reusing
     * Boolean.TRUE or Boolean.FALSE.
     */
    public HashMap getQSAttributes(Session session, long processInstID, long cwInstanceID, boolean useDefaultPostUserDataPkg) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getQSAttributes_com_pelvinor_sbm_bizlogic_util_Sessionllb;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID), new Long(cwInstanceID), new Boolean(useDefaultPostUserDataPkg)
        }));
        HashMap hashmap = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // The map returned by the bean is stored as it is, so the caller gets the same
                // reference the bean returned, with no copy made in this method.
                hashmap = workitemsbbean_a5tm12_intf.getQSAttributes(session, processInstID, cwInstanceID, useDefaultPostUserDataPkg);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getQSAttributes():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return hashmap;
    }

    /**
     * Descriptor for the two-ID suspendCWorkItem; the List-based overload has its own.
     */
    public static MethodDescriptor md_eo_suspendCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionll;
    /**
     * Forwards processInstID and componentInstID to the bean's suspendCWorkItem, boxing both for
     * the context, and returns nothing.
     */
    public void suspendCWorkItem(Session session, long processInstID, long componentInstID) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_suspendCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionll;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID), new Long(componentInstID)
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitemsbbean_a5tm12_intf.suspendCWorkItem(session, processInstID, componentInstID);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.suspendCWorkItem():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for the six-argument completeCWorkItem, the longest parameter list in the class.
     */
    public static MethodDescriptor md_eo_completeCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionlljava_util_HashMapjava_util_HashMapjava_util_Hashtable;
    /**
     * Forwards two IDs, the qsFilter and outSlots HashMaps and the ignoreAttributes Hashtable.
     * Only the IDs are boxed, and the three collections pass by reference in their declared order.
     */
    public void completeCWorkItem(Session session, long processInstID, long componentInstID, HashMap qsFilter, HashMap outSlots, Hashtable ignoreAttributes) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_completeCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionlljava_util_HashMapjava_util_HashMapjava_util_Hashtable;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID), new Long(componentInstID), qsFilter, outSlots, ignoreAttributes
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // qsFilter and outSlots are both HashMaps, so swapping them would compile; the
                // call keeps the order of the public signature.
                workitemsbbean_a5tm12_intf.completeCWorkItem(session, processInstID, componentInstID, qsFilter, outSlots, ignoreAttributes);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.completeCWorkItem():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for getInputDataSlotList.
     */
    public static MethodDescriptor md_eo_getInputDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
    /**
     * Returns the bean's DataSlotList for processInstID. The boolean flag is boxed for the context
     * and passed to the bean as a primitive.
     */
    public DataSlotList getInputDataSlotList(Session session, long processInstID, boolean ignoreDefaultPostUserDataPkg) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getInputDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID), new Boolean(ignoreDefaultPostUserDataPkg)
        }));
        DataSlotList dataslotlist = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                dataslotlist = workitemsbbean_a5tm12_intf.getInputDataSlotList(session, processInstID, ignoreDefaultPostUserDataPkg);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getInputDataSlotList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return dataslotlist;
    }

    /**
     * Descriptor for getOutputDataSlotList, distinct from the input-list descriptor so that the
     * container can tell the two calls apart.
     */
    public static MethodDescriptor md_eo_getOutputDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
    /**
     * Has the same shape as getInputDataSlotList but calls the bean's getOutputDataSlotList;
     * copying one method to create the other requires changing both the descriptor and the bean
     * call.
     */
    public DataSlotList getOutputDataSlotList(Session session, long processInstID, boolean ignoreDefaultPostUserDataPkg) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getOutputDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID), new Boolean(ignoreDefaultPostUserDataPkg)
        }));
        DataSlotList dataslotlist = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                dataslotlist = workitemsbbean_a5tm12_intf.getOutputDataSlotList(session, processInstID, ignoreDefaultPostUserDataPkg);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getOutputDataSlotList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return dataslotlist;
    }

    /**
     * Descriptor for getWorkItem with the boolean flag; the one-ID getWorkItem reads a different
     * field.
     */
    public static MethodDescriptor md_eo_getWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionlb;
    /**
     * Returns the bean's WorkItem for processInstID and ignoreDefaultPostUserDataPkg, with both
     * boxed for the context handler.
     */
    public WorkItem getWorkItem(Session session, long processInstID, boolean ignoreDefaultPostUserDataPkg) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionlb;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID), new Boolean(ignoreDefaultPostUserDataPkg)
        }));
        WorkItem workitem = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitem = workitemsbbean_a5tm12_intf.getWorkItem(session, processInstID, ignoreDefaultPostUserDataPkg);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getWorkItem():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return workitem;
    }

    /**
     * Descriptor for the getDataSlotList that returns a HashMap; the String-array overload returns
     * a DataSlotList and has its own.
     */
    public static MethodDescriptor md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
    /**
     * Returns the bean's raw HashMap for processInstID and the boxed flag. Although it shares a
     * name with the array overload, the two return different types.
     */
    public HashMap getDataSlotList(Session session, long processInstID, boolean ignoreDefaultPostUserDataPkg) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_Sessionlb;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID), new Boolean(ignoreDefaultPostUserDataPkg)
        }));
        HashMap hashmap = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                hashmap = workitemsbbean_a5tm12_intf.getDataSlotList(session, processInstID, ignoreDefaultPostUserDataPkg);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getDataSlotList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return hashmap;
    }

    /**
     * Descriptor for markRead.
     */
    public static MethodDescriptor md_eo_markRead_com_pelvinor_sbm_bizlogic_util_Sessionll;
    /**
     * Forwards processInstID and componentInstID to the bean's markRead; nothing is returned, so
     * the only outcome a caller can see is a normal return or a RemoteException.
     */
    public void markRead(Session session, long processInstID, long componentInstID) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_markRead_com_pelvinor_sbm_bizlogic_util_Sessionll;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID), new Long(componentInstID)
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitemsbbean_a5tm12_intf.markRead(session, processInstID, componentInstID);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.markRead():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for the two-ID terminateCWorkItem.
     */
    public static MethodDescriptor md_eo_terminateCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionll;
    /**
     * Void counterpart of the batch terminateCWorkItem: two boxed IDs go in and no ResultData
     * comes back.
     */
    public void terminateCWorkItem(Session session, long processInstID, long componentInstID) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_terminateCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionll;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID), new Long(componentInstID)
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitemsbbean_a5tm12_intf.terminateCWorkItem(session, processInstID, componentInstID);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.terminateCWorkItem():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for getWorkItemList with a role argument.
     */
    public static MethodDescriptor md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionlS;
    /**
     * Returns the bean's WorkItemList for workitemID and role. The role String passes through
     * unchanged, and only the ID is boxed.
     */
    public WorkItemList getWorkItemList(Session oSession, long workitemID, String role) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionlS;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            oSession, new Long(workitemID), role
        }));
        WorkItemList workitemlist = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitemlist = workitemsbbean_a5tm12_intf.getWorkItemList(oSession, workitemID, role);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getWorkItemList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return workitemlist;
    }

    /**
     * Descriptor for remove of one work item. The no-argument remove near the end does not use it;
     * that method goes to the superclass instead.
     */
    public static MethodDescriptor md_eo_remove_com_pelvinor_sbm_bizlogic_util_Sessionl;
    /**
     * Forwards to the bean's remove(oSession, workItemID) through the full interception loop,
     * unlike the inherited no-argument remove below, which hands off to the superclass with
     * md_eo_remove.
     */
    public void remove(Session oSession, long workItemID) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_remove_com_pelvinor_sbm_bizlogic_util_Sessionl;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            oSession, new Long(workItemID)
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitemsbbean_a5tm12_intf.remove(oSession, workItemID);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.remove():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for assignCWorkItem.
     */
    public static MethodDescriptor md_eo_assignCWorkItem_com_pelvinor_sbm_bizlogic_util_SessionllS;
    /**
     * Forwards processInstID, componentInstID and performer to the bean's assignCWorkItem, boxing
     * the two IDs, and returns nothing.
     */
    public void assignCWorkItem(Session session, long processInstID, long componentInstID, String performer) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_assignCWorkItem_com_pelvinor_sbm_bizlogic_util_SessionllS;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID), new Long(componentInstID), performer
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitemsbbean_a5tm12_intf.assignCWorkItem(session, processInstID, componentInstID, performer);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.assignCWorkItem():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for isAvailablePerformer.
     */
    public static MethodDescriptor md_eo_isAvailablePerformer_com_pelvinor_sbm_bizlogic_util_SessionlS;
    /**
     * Returns the bean's boolean for category and performer, with category boxed for the context
     * handler.
     */
    public boolean isAvailablePerformer(Session session, long category, String performer) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_isAvailablePerformer_com_pelvinor_sbm_bizlogic_util_SessionlS;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(category), performer
        }));
        boolean flag = false;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                flag = workitemsbbean_a5tm12_intf.isAvailablePerformer(session, category, performer);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag1 = true;
            try
            {
                flag1 = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag1 = false;
            }
            if(flag1)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.isAvailablePerformer():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return flag;
    }

    /**
     * Descriptor for the List-based resumeCWorkItem; the two-ID overload uses another field.
     */
    public static MethodDescriptor md_eo_resumeCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
    /**
     * Forwards a list of Map<String, Long> entries and returns the bean's ResultData, held in a
     * raw local until the loop ends.
     */
    public ResultData<List<Long>> resumeCWorkItem(Session session, List<Map<String, Long>> workItems) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_resumeCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, workItems
        }));
        ResultData resultdata = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                resultdata = workitemsbbean_a5tm12_intf.resumeCWorkItem(session, workItems);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.resumeCWorkItem():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return resultdata;
    }

    /**
     * Descriptor for the Map-based assign.
     */
    public static MethodDescriptor md_eo_assign_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Mapb;
    /**
     * Forwards a Map from work item ID to performer name together with the boxed sendTaskAlerts
     * flag, and returns the bean's ResultData.
     */
    public ResultData<List<Long>> assign(Session session, Map<Long, String> workItems, boolean sendTaskAlerts) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_assign_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Mapb;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, workItems, new Boolean(sendTaskAlerts)
        }));
        ResultData resultdata = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // Generic types are erased at run time, so nothing here checks that the map's keys
                // are Longs or its values Strings; the bean receives the caller's map reference.
                resultdata = workitemsbbean_a5tm12_intf.assign(session, workItems, sendTaskAlerts);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.assign():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return resultdata;
    }

    /**
     * Descriptor for the List-based remove, distinct from both the single-ID remove and the
     * no-argument remove.
     */
    public static MethodDescriptor md_eo_remove_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
    /**
     * Forwards workItemInstIDList and returns the bean's ResultData; the list reference is shared
     * by the handler and the bean.
     */
    public ResultData<List<Long>> remove(Session session, List<Long> workItemInstIDList) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_remove_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, workItemInstIDList
        }));
        ResultData resultdata = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                resultdata = workitemsbbean_a5tm12_intf.remove(session, workItemInstIDList);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.remove():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return resultdata;
    }

    /**
     * Descriptor for the complete overload that takes only an ID list.
     */
    public static MethodDescriptor md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
    /**
     * Forwards workItemInstIDList and returns the bean's ResultData. The four-argument List form
     * further down adds outData and validate.
     */
    public ResultData<List<Long>> complete(Session session, List<Long> workItemInstIDList) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, workItemInstIDList
        }));
        ResultData resultdata = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                resultdata = workitemsbbean_a5tm12_intf.complete(session, workItemInstIDList);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.complete():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return resultdata;
    }

    /**
     * Descriptor for save with only a slot map, separate from the three-argument save at the top.
     */
    public static MethodDescriptor md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_HashMap;
    /**
     * Forwards slotMap to the bean's save. No ID is passed, so the handler's array has two
     * elements, session and slotMap.
     */
    public void save(Session session, HashMap slotMap) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_save_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_HashMap;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, slotMap
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitemsbbean_a5tm12_intf.save(session, slotMap);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.save():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for the List-based suspendCWorkItem.
     */
    public static MethodDescriptor md_eo_suspendCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
    /**
     * Forwards a list of Map<String, Long> entries to the bean's suspendCWorkItem and returns its
     * ResultData through an unchecked conversion.
     */
    public ResultData<List<Long>> suspendCWorkItem(Session session, List<Map<String, Long>> workItems) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_suspendCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, workItems
        }));
        ResultData resultdata = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                resultdata = workitemsbbean_a5tm12_intf.suspendCWorkItem(session, workItems);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.suspendCWorkItem():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return resultdata;
    }

    /**
     * Descriptor for getEmailTemplateInstance.
     */
    public static MethodDescriptor md_eo_getEmailTemplateInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
    /**
     * Returns the bean's raw Map for cwInstanceID; the ID is boxed with new Long for the context
     * handler.
     */
    public Map getEmailTemplateInstance(Session session, long cwInstanceID) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getEmailTemplateInstance_com_pelvinor_sbm_bizlogic_util_Sessionl;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(cwInstanceID)
        }));
        Map map = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                map = workitemsbbean_a5tm12_intf.getEmailTemplateInstance(session, cwInstanceID);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getEmailTemplateInstance():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return map;
    }

    /**
     * Descriptor for the List-based completeCWorkItem, separate from the six-argument form.
     */
    public static MethodDescriptor md_eo_completeCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
    /**
     * Forwards the list of Map<String, Long> entries and returns the bean's ResultData. Unlike the
     * six-argument form, no filter or slot maps are passed.
     */
    public ResultData<List<Long>> completeCWorkItem(Session session, List<Map<String, Long>> workItems) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_completeCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, workItems
        }));
        ResultData resultdata = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                resultdata = workitemsbbean_a5tm12_intf.completeCWorkItem(session, workItems);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.completeCWorkItem():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return resultdata;
    }

    /**
     * Descriptor for getWorkItems.
     */
    public static MethodDescriptor md_eo_getWorkItems_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
    /**
     * Forwards a List<Long> and returns the bean's List<WorkItem> through a raw List local, which
     * makes the return an unchecked conversion.
     */
    public List<WorkItem> getWorkItems(Session session, List<Long> workItemList) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getWorkItems_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, workItemList
        }));
        List list = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // The list object the bean returns goes back to the caller as it is; this method
                // does not check the size against workItemList.
                list = workitemsbbean_a5tm12_intf.getWorkItems(session, workItemList);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getWorkItems():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return list;
    }

    /**
     * Descriptor for createCWorkItems.
     */
    public static MethodDescriptor md_eo_createCWorkItems_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_ListSjava_util_Map;
    /**
     * Returns the bean's long for seedInstId, cwNames, skeletonName and qsFilter; seedInstId is
     * the only argument that needs boxing.
     */
    public long createCWorkItems(Session session, long seedInstId, List<String> cwNames, String skeletonName, Map qsFilter) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_createCWorkItems_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_ListSjava_util_Map;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(seedInstId), cwNames, skeletonName, qsFilter
        }));
        // Starts at 0L, which is what the caller receives if no attempt completed and cleanup let
        // the call end normally.
        long l = 0L;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                l = workitemsbbean_a5tm12_intf.createCWorkItems(session, seedInstId, cwNames, skeletonName, qsFilter);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.createCWorkItems():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return l;
    }

    /**
     * Descriptor for getCWorkItemAttributes.
     */
    public static MethodDescriptor md_eo_getCWorkItemAttributes_com_pelvinor_sbm_bizlogic_util_Sessionl;
    /**
     * Returns the bean's map for componentInstID. The local is a raw Map, so the Map<String,
     * Object> return type is an unchecked conversion.
     */
    public Map<String, Object> getCWorkItemAttributes(Session session, long componentInstID) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getCWorkItemAttributes_com_pelvinor_sbm_bizlogic_util_Sessionl;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(componentInstID)
        }));
        Map map = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                map = workitemsbbean_a5tm12_intf.getCWorkItemAttributes(session, componentInstID);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getCWorkItemAttributes():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return map;
    }

    /**
     * Descriptor for the List-based makeAvailable, separate from the Vector-based one.
     */
    public static MethodDescriptor md_eo_makeAvailable_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listjava_util_Listb;
    /**
     * Forwards the ID list, the performer name list and the boxed shouldSkipDataSlotInit flag, and
     * returns the bean's ResultData.
     */
    public ResultData<List<Long>> makeAvailable(Session session, List<Long> workItemInstIDList, List<String> performerNameSet, boolean shouldSkipDataSlotInit) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_makeAvailable_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listjava_util_Listb;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, workItemInstIDList, performerNameSet, new Boolean(shouldSkipDataSlotInit)
        }));
        ResultData resultdata = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // Both lists are passed in their declared order; the two parameters have different
                // element types, but erasure means only the order guards against a mix-up at run
                // time.
                resultdata = workitemsbbean_a5tm12_intf.makeAvailable(session, workItemInstIDList, performerNameSet, shouldSkipDataSlotInit);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.makeAvailable():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return resultdata;
    }

    /**
     * Descriptor for create.
     */
    public static MethodDescriptor md_eo_create_com_pelvinor_sbm_bizlogic_util_SessionlSSjava_util_HashMapjava_util_HashMap;
    /**
     * Returns the bean's long for processInstID, activityName, performer and the two HashMaps;
     * only processInstID is boxed.
     */
    public long create(Session session, long processInstID, String activityName, String performer, HashMap postUserData, HashMap dsCreateSlotPair) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_create_com_pelvinor_sbm_bizlogic_util_SessionlSSjava_util_HashMapjava_util_HashMap;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID), activityName, performer, postUserData, dsCreateSlotPair
        }));
        long l = 0L;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                // activityName and performer are both Strings, and postUserData and
                // dsCreateSlotPair are both HashMaps, so either pair could be swapped without a
                // type error; the call keeps the public order.
                l = workitemsbbean_a5tm12_intf.create(session, processInstID, activityName, performer, postUserData, dsCreateSlotPair);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.create():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return l;
    }

    /**
     * Descriptor for the getDataSlotList that takes a String array of slot names.
     */
    public static MethodDescriptor md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_SessionlASb;
    /**
     * Returns the bean's DataSlotList for processInstID, dataSlotNames and inputDataSlot. The
     * array goes by reference, and the long and the boolean are boxed.
     */
    public DataSlotList getDataSlotList(Session session, long processInstID, String dataSlotNames[], boolean inputDataSlot) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getDataSlotList_com_pelvinor_sbm_bizlogic_util_SessionlASb;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID), dataSlotNames, new Boolean(inputDataSlot)
        }));
        DataSlotList dataslotlist = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                dataslotlist = workitemsbbean_a5tm12_intf.getDataSlotList(session, processInstID, dataSlotNames, inputDataSlot);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getDataSlotList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return dataslotlist;
    }

    /**
     * Descriptor for getAvailablePerformers.
     */
    public static MethodDescriptor md_eo_getAvailablePerformers_com_pelvinor_sbm_bizlogic_util_Sessionl;
    /**
     * Returns the bean's raw Vector for workItemInstID, held in a local that starts null.
     */
    public Vector getAvailablePerformers(Session oSession, long workItemInstID) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getAvailablePerformers_com_pelvinor_sbm_bizlogic_util_Sessionl;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            oSession, new Long(workItemInstID)
        }));
        Vector vector = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                vector = workitemsbbean_a5tm12_intf.getAvailablePerformers(oSession, workItemInstID);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getAvailablePerformers():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return vector;
    }

    /**
     * Descriptor for the List-based resume.
     */
    public static MethodDescriptor md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
    /**
     * Forwards workItemInstIDList to the bean's resume and returns its ResultData, while the
     * single-ID resume above returns nothing.
     */
    public ResultData<List<Long>> resume(Session session, List<Long> workItemInstIDList) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_resume_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_List;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, workItemInstIDList
        }));
        ResultData resultdata = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                resultdata = workitemsbbean_a5tm12_intf.resume(session, workItemInstIDList);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.resume():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return resultdata;
    }

    /**
     * Descriptor for getDataSlot.
     */
    public static MethodDescriptor md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlS;
    /**
     * Returns the bean's DataSlot for processInstID and dataSlotName; the name passes through as
     * given, null included.
     */
    public DataSlot getDataSlot(Session session, long processInstID, String dataSlotName) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getDataSlot_com_pelvinor_sbm_bizlogic_util_SessionlS;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID), dataSlotName
        }));
        DataSlot dataslot = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                dataslot = workitemsbbean_a5tm12_intf.getDataSlot(session, processInstID, dataSlotName);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getDataSlot():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return dataslot;
    }

    /**
     * Descriptor for the one-ID getWorkItem.
     */
    public static MethodDescriptor md_eo_getWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionl;
    /**
     * Returns the bean's WorkItem for processInstID. The overload with the boolean flag reads a
     * different descriptor and calls a different bean method.
     */
    public WorkItem getWorkItem(Session session, long processInstID) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionl;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID)
        }));
        WorkItem workitem = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitem = workitemsbbean_a5tm12_intf.getWorkItem(session, processInstID);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getWorkItem():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return workitem;
    }

    /**
     * Descriptor for the complete overload that takes an ID and a HashMap of output slots.
     */
    public static MethodDescriptor md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap;
    /**
     * Forwards processInstID and outSlots to the bean's complete, boxing the ID, and returns
     * nothing.
     */
    public void complete(Session session, long processInstID, HashMap outSlots) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionljava_util_HashMap;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID), outSlots
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitemsbbean_a5tm12_intf.complete(session, processInstID, outSlots);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.complete():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for getAttributes.
     */
    public static MethodDescriptor md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_Sessionl;
    /**
     * Returns the bean's raw HashMap for processInstID; the ID is boxed for the context handler.
     */
    public HashMap getAttributes(Session session, long processInstID) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getAttributes_com_pelvinor_sbm_bizlogic_util_Sessionl;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID)
        }));
        HashMap hashmap = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                hashmap = workitemsbbean_a5tm12_intf.getAttributes(session, processInstID);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getAttributes():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return hashmap;
    }

    /**
     * Descriptor for the five-argument complete with a performer, a Map and a Hashtable.
     */
    public static MethodDescriptor md_eo_complete_com_pelvinor_sbm_bizlogic_util_SessionlSjava_util_Mapjava_util_Hashtable;
    /**
     * Forwards processInstID, performer, qsAttributes and ignoreAttributes to the bean's complete;
     * the generic Map and Hashtable pass by reference, and only the ID is boxed.
     */
    public void complete(Session session, long processInstID, String performer, Map<String, Object> qsAttributes, Hashtable<String, Object> ignoreAttributes) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_complete_com_pelvinor_sbm_bizlogic_util_SessionlSjava_util_Mapjava_util_Hashtable;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID), performer, qsAttributes, ignoreAttributes
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitemsbbean_a5tm12_intf.complete(session, processInstID, performer, qsAttributes, ignoreAttributes);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.complete():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for getSuspendedWorkItemList.
     */
    public static MethodDescriptor md_eo_getSuspendedWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;
    /**
     * Returns the bean's WorkItemList for performer; both arguments are objects, so nothing is
     * boxed.
     */
    public WorkItemList getSuspendedWorkItemList(Session session, String performer) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_getSuspendedWorkItemList_com_pelvinor_sbm_bizlogic_util_SessionS;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, performer
        }));
        WorkItemList workitemlist = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitemlist = workitemsbbean_a5tm12_intf.getSuspendedWorkItemList(session, performer);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.getSuspendedWorkItemList():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return workitemlist;
    }

    /**
     * Descriptor for the two-ID resumeCWorkItem.
     */
    public static MethodDescriptor md_eo_resumeCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionll;
    /**
     * Forwards processInstID and componentInstID to the bean's resumeCWorkItem, boxing both, and
     * returns nothing.
     */
    public void resumeCWorkItem(Session session, long processInstID, long componentInstID) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_resumeCWorkItem_com_pelvinor_sbm_bizlogic_util_Sessionll;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(processInstID), new Long(componentInstID)
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitemsbbean_a5tm12_intf.resumeCWorkItem(session, processInstID, componentInstID);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.resumeCWorkItem():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for the single-ID assign.
     */
    public static MethodDescriptor md_eo_assign_com_pelvinor_sbm_bizlogic_util_SessionlS;
    /**
     * Forwards workItemID and performer to the bean's assign and returns nothing, while the List
     * and Map overloads return ResultData.
     */
    public void assign(Session oSession, long workItemID, String performer) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_assign_com_pelvinor_sbm_bizlogic_util_SessionlS;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            oSession, new Long(workItemID), performer
        }));
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                workitemsbbean_a5tm12_intf.assign(oSession, workItemID, performer);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.assign():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
    }

    /**
     * Descriptor for the four-argument List-based complete with outData and a validate switch.
     */
    public static MethodDescriptor md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listjava_util_Mapb;
    /**
     * Forwards the ID list, the outData map and the boxed validate flag, and returns the bean's
     * ResultData.
     */
    public ResultData<List<Long>> complete(Session session, List<Long> workItemInstanceIDList, Map<String, Object> outData, boolean validate) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_complete_com_pelvinor_sbm_bizlogic_util_Sessionjava_util_Listjava_util_Mapb;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, workItemInstanceIDList, outData, new Boolean(validate)
        }));
        ResultData resultdata = null;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                resultdata = workitemsbbean_a5tm12_intf.complete(session, workItemInstanceIDList, outData, validate);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag = true;
            try
            {
                flag = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag = false;
            }
            if(flag)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.complete():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return resultdata;
    }

    /**
     * Descriptor for sendAssignedTask.
     */
    public static MethodDescriptor md_eo_sendAssignedTask_com_pelvinor_sbm_bizlogic_util_Sessionl;
    /**
     * Returns the bean's boolean for workItemID, with the ID boxed for the context handler.
     */
    public boolean sendAssignedTask(Session session, long workItemID) throws RemoteException
    {
        Throwable throwable = null;
        MethodDescriptor methoddescriptor = md_eo_sendAssignedTask_com_pelvinor_sbm_bizlogic_util_Sessionl;
        InvocationWrapper invocationwrapper = super.preInvoke(methoddescriptor, new EJBContextHandler(methoddescriptor, new Object[] {
            session, new Long(workItemID)
        }));
        boolean flag = false;
        do
        {
            WorkItemSBBean_a5tm12_Intf workitemsbbean_a5tm12_intf = (WorkItemSBBean_a5tm12_Intf)invocationwrapper.getBean();
            int i = workitemsbbean_a5tm12_intf.__WL_getMethodState();
            try
            {
                AllowedMethodsHelper.pushBean(workitemsbbean_a5tm12_intf);
                workitemsbbean_a5tm12_intf.__WL_setMethodState(128);
                flag = workitemsbbean_a5tm12_intf.sendAssignedTask(session, workItemID);
            }
            catch(Throwable throwable1)
            {
                throwable = throwable1;
            }
            finally
            {
                workitemsbbean_a5tm12_intf.__WL_setMethodState(i);
                AllowedMethodsHelper.popBean();
            }
            boolean flag1 = true;
            try
            {
                flag1 = super.postInvokeTxRetry(invocationwrapper, throwable);
            }
            catch(Throwable throwable2)
            {
                throwable = throwable2;
                flag1 = false;
            }
            if(flag1)
                continue;
            try
            {
                super.postInvokeCleanup(invocationwrapper, throwable);
            }
            catch(Exception exception)
            {
                if(exception instanceof RemoteException)
                    throw (RemoteException)exception;
                throw new UnexpectedException("Unexpected exception in com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBBean.sendAssignedTask():" + EOL + StackTraceUtils.throwable2StackTrace(exception), exception);
            }
            break;
        } while(true);
        return flag;
    }

    public static MethodDescriptor md_eo_remove;
    /**
     * The no-argument remove does not use the interception loop; it passes md_eo_remove to the
     * superclass's remove and may also throw RemoveException.
     */
    public void remove() throws RemoveException, RemoteException
    {
        super.remove(md_eo_remove);
    }

    public static MethodDescriptor md_ejbRemove_javax_ejb_Handle;

    public static MethodDescriptor md_ejbRemove_O;

    public static MethodDescriptor md_eo_getEJBHome;
    /**
     * Delegates to the superclass, passing this method's own descriptor.
     */
    public EJBHome getEJBHome() throws RemoteException
    {
        return super.getEJBHome(md_eo_getEJBHome);
    }

    public static MethodDescriptor md_eo_getHandle;
    /**
     * Delegates to the superclass with md_eo_getHandle, in the same pattern as getEJBHome.
     */
    public Handle getHandle() throws RemoteException
    {
        return super.getHandle(md_eo_getHandle);
    }

    public static MethodDescriptor md_eo_getPrimaryKey;
    /**
     * Delegates to the superclass with md_eo_getPrimaryKey.
     */
    public Object getPrimaryKey() throws RemoteException
    {
        return super.getPrimaryKey(md_eo_getPrimaryKey);
    }

    public static MethodDescriptor md_eo_isIdentical_javax_ejb_EJBObject;
    /**
     * The parameter type is written in full as javax.ejb.EJBObject because the imported
     * weblogic.ejb.EJBObject would otherwise take that simple name; the check itself is delegated
     * to the superclass.
     */
    public boolean isIdentical(javax.ejb.EJBObject ejbobject) throws RemoteException
    {
        return super.isIdentical(md_eo_isIdentical_javax_ejb_EJBObject, ejbobject);
    }

    /**
     * Delegates to the superclass; it takes no descriptor and declares no exception.
     */
    public void operationsComplete()
    {
        super.operationsComplete();
    }
}
