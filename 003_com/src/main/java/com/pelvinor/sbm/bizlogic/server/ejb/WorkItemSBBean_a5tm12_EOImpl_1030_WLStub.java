/*
 * Client-side proxy for the WorkItemSB remote interface over WebLogic RMI. Each interface method
 * boxes its primitive arguments into an Object array and hands it to the RemoteReference taken
 * from the StubInfo, together with a method descriptor and the reflective Method at one fixed
 * index N. The descriptors and the Method array are static and are built once by
 * ensureInitialized, which the constructor calls after storing the StubInfo and the reference, so
 * all instances of this class share them. The index N used by each forwarding method has to match
 * the position of that method in the array returned by Utilities.getRemoteRMIMethods. Replies come
 * back as Object and are cast or unboxed to the declared type. Error, RuntimeException and
 * RemoteException pass through unchanged, and any other throwable is wrapped in
 * RemoteRuntimeException.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.CWorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.ResultData;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.RemoveException;

import weblogic.rmi.extensions.RemoteRuntimeException;
import weblogic.rmi.extensions.server.RemoteReference;
import weblogic.rmi.extensions.server.RuntimeMethodDescriptor;
import weblogic.rmi.internal.MethodDescriptor;
import weblogic.rmi.internal.Stub;
import weblogic.rmi.internal.StubInfo;
import weblogic.rmi.internal.StubInfoIntf;
import weblogic.rmi.utils.Utilities;

public final class WorkItemSBBean_a5tm12_EOImpl_1030_WLStub
        extends Stub
        implements StubInfoIntf, WorkItemSB,
                   EJBObject {
    // ---- Remote Method Descriptors for interface:  WorkItemSB
    private static RuntimeMethodDescriptor md0;
    /**
     * Each mdN is assigned only inside ensureInitialized and always pairs with m[N]. The fields
     * are null until the first constructor finishes initialization. Because they are static, every
     * later instance reuses the same descriptor objects.
     */
    private static RuntimeMethodDescriptor md1;
    private static RuntimeMethodDescriptor md2;
    private static RuntimeMethodDescriptor md3;
    private static RuntimeMethodDescriptor md4;
    private static RuntimeMethodDescriptor md5;
    private static RuntimeMethodDescriptor md6;
    private static RuntimeMethodDescriptor md7;
    private static RuntimeMethodDescriptor md8;
    private static RuntimeMethodDescriptor md9;
    private static RuntimeMethodDescriptor md10;
    private static RuntimeMethodDescriptor md11;
    private static RuntimeMethodDescriptor md12;
    private static RuntimeMethodDescriptor md13;
    private static RuntimeMethodDescriptor md14;
    private static RuntimeMethodDescriptor md15;
    private static RuntimeMethodDescriptor md16;
    private static RuntimeMethodDescriptor md17;
    private static RuntimeMethodDescriptor md18;
    private static RuntimeMethodDescriptor md19;
    private static RuntimeMethodDescriptor md20;
    private static RuntimeMethodDescriptor md21;
    private static RuntimeMethodDescriptor md22;
    private static RuntimeMethodDescriptor md23;
    private static RuntimeMethodDescriptor md24;
    private static RuntimeMethodDescriptor md25;
    private static RuntimeMethodDescriptor md26;
    private static RuntimeMethodDescriptor md27;
    private static RuntimeMethodDescriptor md28;
    private static RuntimeMethodDescriptor md29;
    private static RuntimeMethodDescriptor md30;
    private static RuntimeMethodDescriptor md31;
    private static RuntimeMethodDescriptor md32;
    private static RuntimeMethodDescriptor md33;
    private static RuntimeMethodDescriptor md34;
    private static RuntimeMethodDescriptor md35;
    private static RuntimeMethodDescriptor md36;
    private static RuntimeMethodDescriptor md37;
    private static RuntimeMethodDescriptor md38;
    private static RuntimeMethodDescriptor md39;
    private static RuntimeMethodDescriptor md40;
    private static RuntimeMethodDescriptor md41;
    private static RuntimeMethodDescriptor md42;
    private static RuntimeMethodDescriptor md43;
    private static RuntimeMethodDescriptor md44;
    private static RuntimeMethodDescriptor md45;
    private static RuntimeMethodDescriptor md46;
    private static RuntimeMethodDescriptor md47;
    private static RuntimeMethodDescriptor md48;
    private static RuntimeMethodDescriptor md49;
    private static RuntimeMethodDescriptor md50;
    private static RuntimeMethodDescriptor md51;
    private static RuntimeMethodDescriptor md52;
    private static RuntimeMethodDescriptor md53;
    private static RuntimeMethodDescriptor md54;
    private static RuntimeMethodDescriptor md55;
    private static RuntimeMethodDescriptor md56;
    private static RuntimeMethodDescriptor md57;
    private static RuntimeMethodDescriptor md58;
    private static RuntimeMethodDescriptor md59;
    private static RuntimeMethodDescriptor md60;
    private static RuntimeMethodDescriptor md61;
    private static RuntimeMethodDescriptor md62;
    private static RuntimeMethodDescriptor md63;
    private static RuntimeMethodDescriptor md64;
    private static RuntimeMethodDescriptor md65;
    private static RuntimeMethodDescriptor md66;
    private static RuntimeMethodDescriptor md67;
    private static RuntimeMethodDescriptor md68;
    private static RuntimeMethodDescriptor md69;
    private static RuntimeMethodDescriptor md70;
    private static RuntimeMethodDescriptor md71;
    private static RuntimeMethodDescriptor md72;
    /**
     * Read and written only inside the static synchronized ensureInitialized, so the descriptors
     * are built once even when several stubs are constructed on different threads at the same
     * moment.
     */
    private static boolean initialized = false; 
    /**
     * Holds the reflective methods of the remote interface in the order
     * Utilities.getRemoteRMIMethods returns them. The indexes 0 to 72 below assume at least 73
     * entries; with fewer, ensureInitialized throws ArrayIndexOutOfBoundsException before the flag
     * is set, and the next constructor tries again.
     */
    private static Method[] m = null;
    /**
     * Caches the Class for the WorkItemSB interface. The md0 expression in ensureInitialized loads
     * it, and the 72 expressions after it find it non-null and reuse it.
     */
    private static Class workItemSBClass;
    /**
     * Loads a class through Class.forName, which uses the loader of this stub class. A
     * ClassNotFoundException becomes a NoClassDefFoundError with the same message, so the
     * descriptor expressions that call this need no checked-exception handling.
     */
    static Class class$(String className) {
        Class theClass;
        try {
            theClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
        return theClass;
    }
    
    /**
     * Builds the shared method table and the 73 descriptors on the first call and returns at once
     * on every later call. Being static synchronized, it locks on the class object, so two racing
     * constructors produce one build and one early return. Each descriptor receives the Method at
     * its index, the WorkItemSB class, the flags false, true, false, false, the timeout the
     * StubInfo gives for that Method, and the object ID of the StubInfo's remote reference.
     * Because later calls stop at the flag check, all instances use the timeouts and object ID of
     * the first StubInfo seen.
     */
    private static synchronized void ensureInitialized(StubInfo stubinfo) {
    	
        if (initialized) {
            return;
        }
        // Asks WebLogic for the remote methods of the interfaces the StubInfo lists. This must
        // come first, since every descriptor below indexes into m.
        m = Utilities.getRemoteRMIMethods(stubinfo.getInterfaces());
        // The conditional expression both fills the cached interface class on first use and passes
        // it as the descriptor's class argument. Only this md0 expression ever calls class$,
        // because the cache is set from here on.
        md0 = new MethodDescriptor(m[0],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[0]), stubinfo.getRemoteRef().getObjectID());
        // Same construction as md0, with index 1 used for both the Method and its timeout lookup.
        // Keeping the two indexes equal is what ties each descriptor to the correct Method.
        md1 = new MethodDescriptor(m[1],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[1]), stubinfo.getRemoteRef().getObjectID());
        md2 = new MethodDescriptor(m[2],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[2]), stubinfo.getRemoteRef().getObjectID());
        md3 = new MethodDescriptor(m[3],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[3]), stubinfo.getRemoteRef().getObjectID());
        md4 = new MethodDescriptor(m[4],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[4]), stubinfo.getRemoteRef().getObjectID());
        md5 = new MethodDescriptor(m[5],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[5]), stubinfo.getRemoteRef().getObjectID());
        md6 = new MethodDescriptor(m[6],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[6]), stubinfo.getRemoteRef().getObjectID());
        md7 = new MethodDescriptor(m[7],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[7]), stubinfo.getRemoteRef().getObjectID());
        md8 = new MethodDescriptor(m[8],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[8]), stubinfo.getRemoteRef().getObjectID());
        md9 = new MethodDescriptor(m[9],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[9]), stubinfo.getRemoteRef().getObjectID());
        md10 = new MethodDescriptor(m[10],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[10]), stubinfo.getRemoteRef().getObjectID());
        md11 = new MethodDescriptor(m[11],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[11]), stubinfo.getRemoteRef().getObjectID());
        md12 = new MethodDescriptor(m[12],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[12]), stubinfo.getRemoteRef().getObjectID());
        md13 = new MethodDescriptor(m[13],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[13]), stubinfo.getRemoteRef().getObjectID());
        md14 = new MethodDescriptor(m[14],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[14]), stubinfo.getRemoteRef().getObjectID());
        md15 = new MethodDescriptor(m[15],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[15]), stubinfo.getRemoteRef().getObjectID());
        md16 = new MethodDescriptor(m[16],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[16]), stubinfo.getRemoteRef().getObjectID());
        md17 = new MethodDescriptor(m[17],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[17]), stubinfo.getRemoteRef().getObjectID());
        md18 = new MethodDescriptor(m[18],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[18]), stubinfo.getRemoteRef().getObjectID());
        md19 = new MethodDescriptor(m[19],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[19]), stubinfo.getRemoteRef().getObjectID());
        md20 = new MethodDescriptor(m[20],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[20]), stubinfo.getRemoteRef().getObjectID());
        md21 = new MethodDescriptor(m[21],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[21]), stubinfo.getRemoteRef().getObjectID());
        md22 = new MethodDescriptor(m[22],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[22]), stubinfo.getRemoteRef().getObjectID());
        // Index 23 of m must be the four-argument getDataSlotList, because the forwarding method
        // that returns DataSlotList passes md23 with m[23]. Its three-argument overload uses index
        // 22.
        md23 = new MethodDescriptor(m[23],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[23]), stubinfo.getRemoteRef().getObjectID());
        md24 = new MethodDescriptor(m[24],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[24]), stubinfo.getRemoteRef().getObjectID());
        md25 = new MethodDescriptor(m[25],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[25]), stubinfo.getRemoteRef().getObjectID());
        md26 = new MethodDescriptor(m[26],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[26]), stubinfo.getRemoteRef().getObjectID());
        md27 = new MethodDescriptor(m[27],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[27]), stubinfo.getRemoteRef().getObjectID());
        md28 = new MethodDescriptor(m[28],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[28]), stubinfo.getRemoteRef().getObjectID());
        md29 = new MethodDescriptor(m[29],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[29]), stubinfo.getRemoteRef().getObjectID());
        md30 = new MethodDescriptor(m[30],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[30]), stubinfo.getRemoteRef().getObjectID());
        md31 = new MethodDescriptor(m[31],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[31]), stubinfo.getRemoteRef().getObjectID());
        md32 = new MethodDescriptor(m[32],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[32]), stubinfo.getRemoteRef().getObjectID());
        md33 = new MethodDescriptor(m[33],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[33]), stubinfo.getRemoteRef().getObjectID());
        md34 = new MethodDescriptor(m[34],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[34]), stubinfo.getRemoteRef().getObjectID());
        md35 = new MethodDescriptor(m[35],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[35]), stubinfo.getRemoteRef().getObjectID());
        md36 = new MethodDescriptor(m[36],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[36]), stubinfo.getRemoteRef().getObjectID());
        md37 = new MethodDescriptor(m[37],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[37]), stubinfo.getRemoteRef().getObjectID());
        md38 = new MethodDescriptor(m[38],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[38]), stubinfo.getRemoteRef().getObjectID());
        md39 = new MethodDescriptor(m[39],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[39]), stubinfo.getRemoteRef().getObjectID());
        md40 = new MethodDescriptor(m[40],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[40]), stubinfo.getRemoteRef().getObjectID());
        md41 = new MethodDescriptor(m[41],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[41]), stubinfo.getRemoteRef().getObjectID());
        md42 = new MethodDescriptor(m[42],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[42]), stubinfo.getRemoteRef().getObjectID());
        md43 = new MethodDescriptor(m[43],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[43]), stubinfo.getRemoteRef().getObjectID());
        md44 = new MethodDescriptor(m[44],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[44]), stubinfo.getRemoteRef().getObjectID());
        md45 = new MethodDescriptor(m[45],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[45]), stubinfo.getRemoteRef().getObjectID());
        md46 = new MethodDescriptor(m[46],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[46]), stubinfo.getRemoteRef().getObjectID());
        md47 = new MethodDescriptor(m[47],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[47]), stubinfo.getRemoteRef().getObjectID());
        // Index 48 feeds markRead. As with every entry, the timeout is looked up per Method, so a
        // different timeout configured for one remote method reaches only its own descriptor.
        md48 = new MethodDescriptor(m[48],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[48]), stubinfo.getRemoteRef().getObjectID());
        md49 = new MethodDescriptor(m[49],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[49]), stubinfo.getRemoteRef().getObjectID());
        md50 = new MethodDescriptor(m[50],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[50]), stubinfo.getRemoteRef().getObjectID());
        md51 = new MethodDescriptor(m[51],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[51]), stubinfo.getRemoteRef().getObjectID());
        md52 = new MethodDescriptor(m[52],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[52]), stubinfo.getRemoteRef().getObjectID());
        md53 = new MethodDescriptor(m[53],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[53]), stubinfo.getRemoteRef().getObjectID());
        md54 = new MethodDescriptor(m[54],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[54]), stubinfo.getRemoteRef().getObjectID());
        md55 = new MethodDescriptor(m[55],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[55]), stubinfo.getRemoteRef().getObjectID());
        md56 = new MethodDescriptor(m[56],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[56]), stubinfo.getRemoteRef().getObjectID());
        md57 = new MethodDescriptor(m[57],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[57]), stubinfo.getRemoteRef().getObjectID());
        md58 = new MethodDescriptor(m[58],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[58]), stubinfo.getRemoteRef().getObjectID());
        md59 = new MethodDescriptor(m[59],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[59]), stubinfo.getRemoteRef().getObjectID());
        md60 = new MethodDescriptor(m[60],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[60]), stubinfo.getRemoteRef().getObjectID());
        md61 = new MethodDescriptor(m[61],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[61]), stubinfo.getRemoteRef().getObjectID());
        md62 = new MethodDescriptor(m[62],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[62]), stubinfo.getRemoteRef().getObjectID());
        md63 = new MethodDescriptor(m[63],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[63]), stubinfo.getRemoteRef().getObjectID());
        md64 = new MethodDescriptor(m[64],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[64]), stubinfo.getRemoteRef().getObjectID());
        md65 = new MethodDescriptor(m[65],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[65]), stubinfo.getRemoteRef().getObjectID());
        md66 = new MethodDescriptor(m[66],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[66]), stubinfo.getRemoteRef().getObjectID());
        md67 = new MethodDescriptor(m[67],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[67]), stubinfo.getRemoteRef().getObjectID());
        md68 = new MethodDescriptor(m[68],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[68]), stubinfo.getRemoteRef().getObjectID());
        md69 = new MethodDescriptor(m[69],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[69]), stubinfo.getRemoteRef().getObjectID());
        md70 = new MethodDescriptor(m[70],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[70]), stubinfo.getRemoteRef().getObjectID());
        md71 = new MethodDescriptor(m[71],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[71]), stubinfo.getRemoteRef().getObjectID());
        // Index 72 is the highest one used, by the list form of terminateCWorkItem. A remote
        // interface that yields more methods than this would leave the extra ones without
        // descriptors.
        md72 = new MethodDescriptor(m[72],
                workItemSBClass = (workItemSBClass == null ? class$(
                        "com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB") : workItemSBClass),
                false, true, false, false, stubinfo.getTimeOut(
                        m[72]), stubinfo.getRemoteRef().getObjectID());
        // Set only after all 73 descriptors were built. An exception anywhere above leaves the
        // flag false, so the next constructor repeats the whole build.
        initialized = true;
    }
    /**
     * Per-instance StubInfo returned by getStubInfo. Unlike the static descriptors, it is always
     * the one this particular stub was constructed with.
     */
    private final StubInfo stubinfo;
    
    // Constructor
    public WorkItemSBBean_a5tm12_EOImpl_1030_WLStub(StubInfo stubinfo) {
        // The superclass receives the same StubInfo first. The fields are then set from it, and
        // initialization runs last, so by the time the constructor returns every forwarding method
        // has its descriptor and Method ready.
        super(stubinfo);
        this.stubinfo = stubinfo;
        // ror is final and must be assigned here. Each call then goes through this instance's own
        // reference, while the descriptors carry the object ID taken from the first StubInfo
        // handled by ensureInitialized. A null StubInfo fails with NullPointerException no later
        // than this getRemoteRef call.
        ror = this.stubinfo.getRemoteRef();
        ensureInitialized(this.stubinfo);
    }
    
    /**
     * Implements StubInfoIntf by returning the StubInfo given to the constructor.
     */
    public StubInfo getStubInfo() {
        return stubinfo;
    }
    
    // ---- Remote Methods
    public final void assign(Session session, long workItemId, String performer) throws RemoteException {
        try {
        	// The array must follow the parameter order of m[0], because invoke receives the
        	// values by position, not by name.
        	Object[] param = new Object[] { (Object)session, new Long(workItemId), (Object)performer };
            ror.invoke(null, md0, param, m[0]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            // Anything reaching this clause is a checked throwable other than RemoteException. It
            // is wrapped with the message "Unexpected Exception" and kept as the cause, so callers
            // only ever see RemoteException or an unchecked type.
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 1, the overload taking a list of work item ids. forceAssignment is boxed as Boolean in
     * the last slot. The reply is cast to ResultData: a null reply returns null, and a reply of
     * another type throws ClassCastException, which leaves through the RuntimeException clause.
     */
    public final ResultData assign(Session session, List workItemIdList, String performer, boolean forceAssignment) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)workItemIdList, (Object)performer,
                                     new Boolean(forceAssignment) };
            return (ResultData) ror.invoke(null, md1, param, m[1]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 2 takes a map from work item to performer instead of a list. The map goes in as one
     * array element, so its key and value types are whatever the caller put in it; the stub checks
     * nothing.
     */
    public final ResultData assign(Session session, Map workItemAndPerformer, boolean forceAssignment) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)workItemAndPerformer,
                                     new Boolean(forceAssignment) };
            return (ResultData) ror.invoke(null, md2, param, m[2]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 3. workItemId and userTaskId are boxed separately into slots 1 and 2. Swapping the two
     * arguments at a call site still compiles and sends the values reversed.
     */
    public final void assignCWorkItem(Session session, long workItemId, long userTaskId, String performer) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), new Long(userTaskId),
                                     (Object)performer };
            ror.invoke(null, md3, param, m[3]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Has the same argument shape as assign(Session, long, String) but goes through index 4. Only
     * the descriptor and Method index tell the two operations apart, so changing an index silently
     * redirects the call.
     */
    public final void assignNext(Session session, long workItemId, String performer) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), (Object)performer };
            ror.invoke(null, md4, param, m[4]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 5. The reply is cast to Boolean and unboxed. A null reply raises NullPointerException
     * and a non-Boolean reply raises ClassCastException, and both pass through unchanged as
     * runtime exceptions.
     */
    public final boolean assignNextIfAvailable(Session session, long phaseId, String resource) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(phaseId), (Object)resource };
            return ((Boolean) ror.invoke(null, md5, param, m[5])).booleanValue();
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 6. The attribute map is placed in the fourth slot as the caller's own object.
     */
    public final void complete(Session session, long workItemId, String performer, Map attributeMap) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), (Object)performer,
                                     (Object)attributeMap };
            ror.invoke(null, md6, param, m[6]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 7, the five-argument form that adds an outputParams Hashtable after the attribute map
     * in the array.
     */
    public final void complete(Session session, long workItemId, String performer, Map attributeMap, Hashtable outputParams)
            throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), (Object)performer,
                                     (Object)attributeMap, (Object)outputParams };
            ror.invoke(null, md7, param, m[7]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 8, the only complete overload with three parameters: the session, the boxed id and a
     * HashMap named dTable.
     */
    public final void complete(Session session, long workItemId, HashMap dTable) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), (Object)dTable };
            ror.invoke(null, md8, param, m[8]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 9 has four parameters like index 6, but its types are HashMap and Hashtable where
     * index 6 has String and Map. A call passing two null literals after the id would not compile,
     * because neither overload is more specific.
     */
    public final void complete(Session session, long workItemId, HashMap attributeMap, Hashtable outputParams) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), (Object)attributeMap,
                                     (Object)outputParams };
            ror.invoke(null, md9, param, m[9]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 10 sends just the session and the id list and returns the reply cast to ResultData.
     */
    public final ResultData complete(Session session, List workItemIdList) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)workItemIdList };
            return (ResultData) ror.invoke(null, md10, param, m[10]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 11. The list and map each occupy one slot, and completeAll is boxed as Boolean in the
     * fourth.
     */
    public final ResultData complete(Session session, List workItemIdList, Map attributeMap, boolean completeAll) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)workItemIdList, (Object)attributeMap,
                                     new Boolean(completeAll) };
            return (ResultData) ror.invoke(null, md11, param, m[11]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 12. Two ids are boxed as Long, followed by three tables in the order dTable,
     * attributeTable, outputParams. Reordering the tables here without changing m[12] would hand
     * each one to the wrong parameter.
     */
    public final void completeCWorkItem(Session session, long workItemId, long userTaskId, HashMap dTable, HashMap attributeTable, Hashtable outputParams)
    throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), new Long(userTaskId), (Object)dTable, (Object)attributeTable, (Object)outputParams };
            ror.invoke(null, md12, param, m[12]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 13, the list form for the CWorkItem variant. It returns ResultData like the other
     * list-based operations.
     */
    public final ResultData completeCWorkItem(Session session, List workItemIdList) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)workItemIdList };
            return (ResultData) ror.invoke(null, md13, param, m[13]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 14. The reply is cast to Long and unboxed into the long result, so a null reply raises
     * NullPointerException. processId is the only boxed value, and the two HashMaps take slots 4
     * and 5.
     */
    public final long create(Session session, long processId, String taskName, String performer, HashMap attributes, HashMap dTable)
            throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(processId), (Object)taskName,
                                     (Object)performer, (Object)attributes, (Object)dTable };
            return ((Long) ror.invoke(null, md14, param, m[14])).longValue();
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 15 also returns a long via Long unboxing. userList, queue and the fixedInputParameters
     * map follow the boxed workItemId in slots 2 to 4.
     */
    public final long createCWorkItems(Session session, long workItemId, List userList, String queue, Map fixedInputParameters)
            throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), (Object)userList,
                                     (Object)queue, (Object)fixedInputParameters };
            return ((Long) ror.invoke(null, md15, param, m[15])).longValue();
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 16. processInstanceId and userTaskId are both boxed as Long in slots 1 and 2, with the
     * performer last.
     */
    public final void declineCWorkItem(Session session, long processInstanceId, long userTaskId, String performer) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(processInstanceId),
                                     new Long(userTaskId), (Object)performer };
            ror.invoke(null, md16, param, m[16]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 17. The reply is cast to HashMap, so a Map of another implementation class would fail
     * with ClassCastException here rather than on the server.
     */
    public final HashMap getAttributes(Session session, long workItemId) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId) };
            return (HashMap) ror.invoke(null, md17, param, m[17]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 18. The reply is cast to Vector, and a null reply comes back as null.
     */
    public final Vector getAvailablePerformers(Session session, long workItemId) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId) };
            return (Vector) ror.invoke(null, md18, param, m[18]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 19 sends one boxed id and casts the reply to CWorkItem.
     */
    public final CWorkItem getCWorkItem(Session session, long taskId) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(taskId) };
            return (CWorkItem) ror.invoke(null, md19, param, m[19]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 20 boxes qsCoid as the only id. The declared return type is Map, so any Map
     * implementation in the reply passes the cast.
     */
    public final Map getCWorkItemAttributes(Session session, long qsCoid) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(qsCoid) };
            return (Map) ror.invoke(null, md20, param, m[20]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 21. The dataSlotName string goes in the third slot, and the reply is cast to DataSlot.
     */
    public final DataSlot getDataSlot(Session session, long workItemId, String dataSlotName) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), (Object)dataSlotName };
            return (DataSlot) ror.invoke(null, md21, param, m[21]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 22. This getDataSlotList overload returns a HashMap, while the four-argument one
     * returns DataSlotList. nameChange is boxed as Boolean in the last slot.
     */
    public final HashMap getDataSlotList(Session session, long workItemId, boolean nameChange) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), new Boolean(nameChange) };
            return (HashMap) ror.invoke(null, md22, param, m[22]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 23. The String array is sent as a single element, not spread across slots, so the
     * array stays in position 2 and nameChange in position 3.
     */
    public final DataSlotList getDataSlotList(Session session, long workItemId, String[] dataSlotNames, boolean nameChange) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), (Object)dataSlotNames,
                                     new Boolean(nameChange) };
            return (DataSlotList) ror.invoke(null, md23, param, m[23]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 24, one of the EJBObject methods. It sends an empty argument array and casts the reply
     * to EJBHome.
     */
    public final EJBHome getEJBHome() throws RemoteException {
        try {
            Object[] param = new Object[] {  };
            return (EJBHome) ror.invoke(null, md24, param, m[24]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 25. Four separate longs are boxed in the order workItemId, parentProcessInstanceId,
     * processInstanceId, taskId, and the Boolean reply is unboxed.
     */
    public final boolean getEmailSupport(Session session, long workItemId, long parentProcessInstanceId, long processInstanceId, long taskId) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId),
                                     new Long(parentProcessInstanceId), new Long(processInstanceId),
                                     new Long(taskId) };
            return ((Boolean) ror.invoke(null, md25, param, m[25])).booleanValue();
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 26. The reply is cast to Map without checking its contents.
     */
    public final Map getEmailTemplateInstance(Session session, long workItemId) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId) };
            return (Map) ror.invoke(null, md26, param, m[26]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 27, an EJBObject method with no arguments. The reply is cast to Handle.
     */
    public final Handle getHandle() throws RemoteException {
        try {
            Object[] param = new Object[] {  };
            return (Handle) ror.invoke(null, md27, param, m[27]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 28. Same argument shape as getOutputDataSlotList, which uses index 31, so only the
     * index separates the input and output lists.
     */
    public final DataSlotList getInputDataSlotList(Session session, long workItemId, boolean nameChange) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), new Boolean(nameChange) };
            return (DataSlotList) ror.invoke(null, md28, param, m[28]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 29. requestType is a long boxed as Long, and the reply is cast to WorkItemList.
     */
    public final WorkItemList getList(Session session, long requestType, String param1) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(requestType), (Object)param1 };
            return (WorkItemList) ror.invoke(null, md29, param, m[29]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 30. The three primitive arrays each travel as one Object element; their elements are
     * not boxed one by one.
     */
    public final WorkItemList getList(Session session, long[] initAssRepIds, long[] processIds, int[] taskPriorities) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)initAssRepIds, (Object)processIds,
                                     (Object)taskPriorities };
            return (WorkItemList) ror.invoke(null, md30, param, m[30]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 31 returns the output data slots, cast to DataSlotList.
     */
    public final DataSlotList getOutputDataSlotList(Session session, long workItemId, boolean nameChange) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), new Boolean(nameChange) };
            return (DataSlotList) ror.invoke(null, md31, param, m[31]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 32, an EJBObject method. Casting to Object always succeeds, so whatever the server
     * returns, including null, is handed back as is.
     */
    public final Object getPrimaryKey() throws RemoteException {
        try {
            Object[] param = new Object[] {  };
            return (Object) ror.invoke(null, md32, param, m[32]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 33. Two longs and a boolean are boxed in slots 1 to 3, and the reply is cast to
     * HashMap.
     */
    public final HashMap getQSAttributes(Session session, long parameter1, long parameter2, boolean parameter3) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(parameter1), new Long(parameter2),
                                     new Boolean(parameter3) };
            return (HashMap) ror.invoke(null, md33, param, m[33]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 34. The role string is sent in slot 1, and the reply is cast to WorkItemList.
     */
    public final WorkItemList getSuspendedWorkItemList(Session session, String role) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)role };
            return (WorkItemList) ror.invoke(null, md34, param, m[34]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 35, the two-argument getWorkItem. It sends one boxed id.
     */
    public final WorkItem getWorkItem(Session session, long parameter2) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(parameter2) };
            return (WorkItem) ror.invoke(null, md35, param, m[35]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 36 adds a boolean, boxed as Boolean, to the index 35 form.
     */
    public final WorkItem getWorkItem(Session session, long parameter2, boolean parameter3) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(parameter2), new Boolean(parameter3) };
            return (WorkItem) ror.invoke(null, md36, param, m[36]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 37 returns the list for one boxed processInstanceId.
     */
    public final WorkItemList getWorkItemList(Session session, long processInstanceId) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(processInstanceId) };
            return (WorkItemList) ror.invoke(null, md37, param, m[37]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 38 adds a workItemType string in slot 2 to the index 37 form.
     */
    public final WorkItemList getWorkItemList(Session session, long processInstanceId, String workItemType) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(processInstanceId), (Object)workItemType };
            return (WorkItemList) ror.invoke(null, md38, param, m[38]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 39 takes a String instead of a long. Overload resolution chooses this one only when
     * the second argument's static type is String.
     */
    public final WorkItemList getWorkItemList(Session session, String param1) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)param1 };
            return (WorkItemList) ror.invoke(null, md39, param, m[39]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 40. The reply is cast to List, the interface type, so any List implementation passes.
     */
    public final List getWorkItems(Session session, List workItemIdList) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)workItemIdList };
            return (List) ror.invoke(null, md40, param, m[40]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 41. The Boolean reply is unboxed, with the same NullPointerException and
     * ClassCastException behaviour as the other boolean methods.
     */
    public final boolean isAssignedPerformer(Session session, long workItemId, String performer) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), (Object)performer };
            return ((Boolean) ror.invoke(null, md41, param, m[41])).booleanValue();
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 42 has the same argument shape as isAssignedPerformer but is a separate remote method.
     */
    public final boolean isAvailablePerformer(Session session, long workItemId, String performer) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), (Object)performer };
            return ((Boolean) ror.invoke(null, md42, param, m[42])).booleanValue();
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 43 sends the session and one boxed id and returns the unboxed Boolean.
     */
    public final boolean isExist(Session session, long workItemId) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId) };
            return ((Boolean) ror.invoke(null, md43, param, m[43])).booleanValue();
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 44. workItemId and taskId are boxed in slots 1 and 2.
     */
    public final boolean isExistCWorkItem(Session session, long workItemId, long taskId) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), new Long(taskId) };
            return ((Boolean) ror.invoke(null, md44, param, m[44])).booleanValue();
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 45, an EJBObject method. The other EJBObject reference itself is placed in the array,
     * and the comparison is done by the remote call, not locally.
     */
    public final boolean isIdentical(EJBObject object) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)object };
            return ((Boolean) ror.invoke(null, md45, param, m[45])).booleanValue();
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 46. performers is sent as one Vector element after the two boxed ids.
     */
    public final void makeAvailable(Session session, long processInstanceId, long taskId, Vector performers) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(processInstanceId), new Long(taskId),
                                     (Object)performers };
            ror.invoke(null, md46, param, m[46]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 47 returns ResultData. The taskIds and groups lists occupy slots 1 and 2, and
     * forceAvailable is boxed last.
     */
    public final ResultData makeAvailable(Session session, List taskIds, List groups, boolean forceAvailable) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)taskIds, (Object)groups,
                                     new Boolean(forceAvailable) };
            return (ResultData) ror.invoke(null, md47, param, m[47]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 48. qsCoid and qsInstId are boxed in that order.
     */
    public final void markRead(Session session, long qsCoid, long qsInstId) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(qsCoid), new Long(qsInstId) };
            ror.invoke(null, md48, param, m[48]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 49, the single-item reAssign. One boxed id is followed by the performer.
     */
    public final void reAssign(Session session, long workItemId, String performer) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), (Object)performer };
            ror.invoke(null, md49, param, m[49]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 50. Two performer strings are sent in from-then-to order, followed by the boxed
     * workListOnly flag.
     */
    public final void reAssign(Session session, String fromPerformer, String toPerformer, boolean workListOnly) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)fromPerformer, (Object)toPerformer,
                                     new Boolean(workListOnly) };
            ror.invoke(null, md50, param, m[50]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 51. The Hashtable of ids and resources is sent as one element, and the reply is cast
     * to ResultData.
     */
    public final ResultData reAssign(Session session, Hashtable workItemIdAndResources, boolean forceAssignment) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)workItemIdAndResources,
                                     new Boolean(forceAssignment) };
            return (ResultData) ror.invoke(null, md51, param, m[51]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 52. Unlike the list form of assign, this list form of reAssign is void, and the reply
     * is discarded.
     */
    public final void reAssign(Session session, List workItemIdList, String performer, boolean forceAssignment) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)workItemIdList, (Object)performer,
                                     new Boolean(forceAssignment) };
            ror.invoke(null, md52, param, m[52]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 53. workItemId and userTaskId are boxed in slots 1 and 2, with the performer last.
     */
    public final void reAssignCWorkItem(Session session, long workItemId, long userTaskId, String performer) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), new Long(userTaskId),
                                     (Object)performer };
            ror.invoke(null, md53, param, m[53]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 54, the EJBObject removal. It is the only method here with an extra catch:
     * RemoveException is rethrown as itself. That clause has to come before the Throwable clause,
     * or RemoveException would be wrapped.
     */
    public final void remove() throws RemoteException, RemoveException {
        try {
            Object[] param = new Object[] {  };
            ror.invoke(null, md54, param, m[54]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (RemoveException exception2) {
            throw exception2;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 55. This remove overload, unlike the no-argument one, declares only RemoteException,
     * so a RemoveException from the server reaches the final clause and is wrapped.
     */
    public final void remove(Session session, long workItemId) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId) };
            ror.invoke(null, md55, param, m[55]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 56, the list form of remove. It returns ResultData.
     */
    public final ResultData remove(Session session, List workItemIdList) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)workItemIdList };
            return (ResultData) ror.invoke(null, md56, param, m[56]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 57 sends the session and one boxed id, and the reply is discarded.
     */
    public final void resume(Session session, long workItemId) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId) };
            ror.invoke(null, md57, param, m[57]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 58, the list form of resume. It returns the reply cast to ResultData.
     */
    public final ResultData resume(Session session, List workItemIdList) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)workItemIdList };
            return (ResultData) ror.invoke(null, md58, param, m[58]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 59. Two boxed ids, in the order workItemId then userTaskId.
     */
    public final void resumeCWorkItem(Session session, long workItemId, long userTaskId) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), new Long(userTaskId) };
            ror.invoke(null, md59, param, m[59]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 60, the list form of resumeCWorkItem.
     */
    public final ResultData resumeCWorkItem(Session session, List workItemIdList) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)workItemIdList };
            return (ResultData) ror.invoke(null, md60, param, m[60]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 61. attributes is sent as one HashMap element after the boxed id.
     */
    public final void save(Session session, long workItemId, HashMap attributes) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), (Object)attributes };
            ror.invoke(null, md61, param, m[61]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 62 omits the id. The only thing sent besides the session is the HashMap.
     */
    public final void save(Session session, HashMap attributes) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)attributes };
            ror.invoke(null, md62, param, m[62]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 63 accepts any Map, unlike save, which requires HashMap.
     */
    public final void saveCWorkItem(Session session, long workItemId, Map attributeMap) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), (Object)attributeMap };
            ror.invoke(null, md63, param, m[63]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 64, the id-less counterpart of index 63.
     */
    public final void saveCWorkItem(Session session, Map attributeMap) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)attributeMap };
            ror.invoke(null, md64, param, m[64]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 65. One boxed taskId is sent, and the Boolean reply is unboxed.
     */
    public final boolean sendAssignedTask(Session session, long taskId) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(taskId) };
            return ((Boolean) ror.invoke(null, md65, param, m[65])).booleanValue();
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 66 sends the session and a boxed taskId, and the reply is discarded.
     */
    public final void skip(Session session, long taskId) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(taskId) };
            ror.invoke(null, md66, param, m[66]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 67. The boxed taskId is followed by the performer.
     */
    public final void suspend(Session session, long taskId, String performer) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(taskId), (Object)performer };
            ror.invoke(null, md67, param, m[67]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 68, the list form of suspend. It returns ResultData.
     */
    public final ResultData suspend(Session session, List workItemIdList) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)workItemIdList };
            return (ResultData) ror.invoke(null, md68, param, m[68]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 69. workItemId and userTaskId are boxed in order.
     */
    public final void suspendCWorkItem(Session session, long workItemId, long userTaskId) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), new Long(userTaskId) };
            ror.invoke(null, md69, param, m[69]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 70, the list form of suspendCWorkItem.
     */
    public final ResultData suspendCWorkItem(Session session, List workItemIdList) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)workItemIdList };
            return (ResultData) ror.invoke(null, md70, param, m[70]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 71. Two boxed ids in the same order as the other CWorkItem calls.
     */
    public final void terminateCWorkItem(Session session, long workItemId, long userTaskId) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, new Long(workItemId), new Long(userTaskId) };
            ror.invoke(null, md71, param, m[71]);
            return;
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Index 72 is the last descriptor built in ensureInitialized and returns ResultData.
     */
    public final ResultData terminateCWorkItem(Session session, List workItemIdList) throws RemoteException {
        try {
            Object[] param = new Object[] { (Object)session, (Object)workItemIdList };
            return (ResultData) ror.invoke(null, md72, param, m[72]);
        } catch (Error error) {
            throw error;
        } catch (RuntimeException runtimeexception) {
            throw runtimeexception;
        } catch (RemoteException exception1) {
            throw exception1;
        } catch (Throwable throwable) {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }
    
    /**
     * Set once in the constructor from the StubInfo. Every forwarding method sends its call
     * through this reference's invoke, passing null as the first argument.
     */
    private final RemoteReference ror;
}
