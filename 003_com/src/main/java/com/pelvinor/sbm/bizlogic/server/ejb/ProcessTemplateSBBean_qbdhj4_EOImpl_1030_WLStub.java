/*
 * Client-side proxy for the ProcessTemplateSB remote interface. Each public method packs its
 * arguments into an Object array and passes them to a WebLogic RemoteReference, together with a
 * per-method descriptor and the matching reflected Method; the call's reply is cast back to the
 * declared return type. The Method array and all descriptors are static and shared by every
 * instance. The first constructor call builds them under the class lock, and later constructors
 * skip that work. Wrapper k always pairs methods[k] with methodDescriptor k, so each interface
 * method's position in the array from Utilities.getRemoteRMIMethods must equal the index its
 * wrapper uses.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.TimerActionList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;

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

/**
 * Declared final, so no subclass can alter how calls are forwarded. It implements both the
 * business interface and javax.ejb.EJBObject, so one instance serves callers of either type, and
 * the EJBObject methods travel through the same remote path as the business ones. As StubInfoIntf
 * it exposes the StubInfo it was built from. The wrappers below appear in alphabetical order by
 * method name, with descriptor indexes 0 through 81 rising in that order.
 */
public final class ProcessTemplateSBBean_qbdhj4_EOImpl_1030_WLStub
        extends Stub
        implements StubInfoIntf, ProcessTemplateSB, EJBObject
{

    /**
     * Construction is the only route into ensureInitialized. The shared descriptors therefore
     * exist before any wrapper on any instance can run. The instance state is fixed here in two
     * final fields and never changes afterwards.
     */
    public ProcessTemplateSBBean_qbdhj4_EOImpl_1030_WLStub(StubInfo stubinfo)
    {
		// The base Stub receives the same StubInfo that this class keeps in its own field.
		super(stubinfo);
        this.stubinfo = stubinfo;
        // The remote reference is fetched once and held in a final field. Every wrapper sends its
        // call through this one object instead of asking the StubInfo again on each call.
        this.remoteRef = this.stubinfo.getRemoteRef();
        // This must come after the two field assignments only by convention; it reads nothing from
        // this instance, only from the argument. Every constructor calls it, but the flag check
        // inside makes all calls after the first successful one return at once.
        ensureInitialized(this.stubinfo);
    }

    /**
     * Satisfies StubInfoIntf by returning the exact StubInfo passed to the constructor, not a copy
     * made here.
     */
    public StubInfo getStubInfo()
    {
        return this.stubinfo;
    }

    // Builds the shared method descriptors once, on first stub creation.
    private static synchronized void ensureInitialized(StubInfo stubinfo)
    {

        // The method is static synchronized, so the flag is read and written only while the class
        // lock is held. Two stubs built at the same time on different threads cannot both build
        // the descriptors, and the second waits until the first has finished.
        if (initialized) {
            // Once set, the flag is never cleared, so every later constructor leaves here. The
            // descriptors it keeps were built from the StubInfo given to the first successful
            // call.
            return;
        }

        // The reflected methods come from the interfaces the StubInfo lists. The code below reads
        // indexes 0 through 81, so the array must hold at least 82 entries. If it holds fewer, an
        // ArrayIndexOutOfBoundsException escapes before the flag is set, and the next constructor
        // tries the whole build again.
        methods = Utilities.getRemoteRMIMethods(stubinfo.getInterfaces());

        // Descriptor 0 pairs with methods[0] and is used only by activate. This first ternary
        // finds processTemplateSBClass null, loads ProcessTemplateSB by name and stores it. Every
        // later ternary finds the field set and reuses it. All 82 descriptors pass the same four
        // booleans. The timeout is looked up per method from the StubInfo, and the object id comes
        // from its remote reference.
        methodDescriptor0 = new MethodDescriptor(
                methods[0],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[0]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 1 serves only the one-argument clearAlertCache(Session). Index 2 belongs to
        // its two-argument overload.
        methodDescriptor1 = new MethodDescriptor(
                methods[1],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[1]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 2 serves only clearAlertCache(Session, String).
        methodDescriptor2 = new MethodDescriptor(
                methods[2],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[2]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 3 serves only createApplication, the one wrapper that takes two String
        // arguments followed by a boolean.
        methodDescriptor3 = new MethodDescriptor(
                methods[3],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[3]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 4 serves only createDataSlotIndexesForPTR.
        methodDescriptor4 = new MethodDescriptor(
                methods[4],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[4]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 5 serves only createProcessInstance, whose five arguments include two
        // HashMaps.
        methodDescriptor5 = new MethodDescriptor(
                methods[5],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[5]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 6 serves createVersion(Session, long, String), which returns a
        // ProcessTemplate.
        methodDescriptor6 = new MethodDescriptor(
                methods[6],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[6]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 7 serves the other createVersion overload, (Session, String), which returns
        // an Application instead.
        methodDescriptor7 = new MethodDescriptor(
                methods[7],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[7]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 8 serves only disableAlertCache.
        methodDescriptor8 = new MethodDescriptor(
                methods[8],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[8]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 9 serves only enableAlertCache.
        methodDescriptor9 = new MethodDescriptor(
                methods[9],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[9]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 10 serves only execute, which sends an empty argument array.
        methodDescriptor10 = new MethodDescriptor(
                methods[10],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[10]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 11 serves only getActivatedProcessInstanceCount, whose reply is unboxed to an
        // int.
        methodDescriptor11 = new MethodDescriptor(
                methods[11],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[11]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 12 serves only getActivatedProcessInstanceList.
        methodDescriptor12 = new MethodDescriptor(
                methods[12],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[12]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 13 serves only getAlertInfo. Index 46, getWSAlertInfo, has the same parameter
        // types but its own descriptor.
        methodDescriptor13 = new MethodDescriptor(
                methods[13],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[13]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 14 serves only getAmount, whose reply is unboxed to a long.
        methodDescriptor14 = new MethodDescriptor(
                methods[14],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[14]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 15 serves only getAttributes.
        methodDescriptor15 = new MethodDescriptor(
                methods[15],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[15]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 16 serves only getConsent, whose reply is unboxed to a boolean.
        methodDescriptor16 = new MethodDescriptor(
                methods[16],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[16]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 17 serves the four-argument getDataSlotInfo, which returns a Hashtable.
        methodDescriptor17 = new MethodDescriptor(
                methods[17],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[17]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 18 serves the three-argument getDataSlotInfo, which returns a Vector.
        methodDescriptor18 = new MethodDescriptor(
                methods[18],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[18]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 19 serves only getDataSlotNameList.
        methodDescriptor19 = new MethodDescriptor(
                methods[19],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[19]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 20 serves only getDataSlotTemplate.
        methodDescriptor20 = new MethodDescriptor(
                methods[20],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[20]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 21 serves the getDataSlotTemplateList overload that carries a Vector
        // argument.
        methodDescriptor21 = new MethodDescriptor(
                methods[21],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[21]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 22 serves the getDataSlotTemplateList overload without the Vector.
        methodDescriptor22 = new MethodDescriptor(
                methods[22],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[22]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 23 serves getEJBHome, a javax.ejb.EJBObject method forwarded like the
        // business calls.
        methodDescriptor23 = new MethodDescriptor(
                methods[23],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[23]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 24 serves only getFYI.
        methodDescriptor24 = new MethodDescriptor(
                methods[24],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[24]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 25 serves only getGlobalDataSlot, the single-value read. Index 26 is the
        // plural form.
        methodDescriptor25 = new MethodDescriptor(
                methods[25],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[25]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 26 serves only getGlobalDataSlots.
        methodDescriptor26 = new MethodDescriptor(
                methods[26],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[26]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 27 serves getHandle from the EJBObject contract.
        methodDescriptor27 = new MethodDescriptor(
                methods[27],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[27]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 28 serves only getMilestoneDescription.
        methodDescriptor28 = new MethodDescriptor(
                methods[28],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[28]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 29 serves only getMilestoneList.
        methodDescriptor29 = new MethodDescriptor(
                methods[29],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[29]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 30 serves only getMyObjectDS. Its setter uses index 73.
        methodDescriptor30 = new MethodDescriptor(
                methods[30],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[30]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 31 serves only getOverDueAction.
        methodDescriptor31 = new MethodDescriptor(
                methods[31],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[31]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 32 serves only getParent.
        methodDescriptor32 = new MethodDescriptor(
                methods[32],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[32]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 33 serves getPrimaryKey from the EJBObject contract.
        methodDescriptor33 = new MethodDescriptor(
                methods[33],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[33]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 34 serves only getProcessInstance.
        methodDescriptor34 = new MethodDescriptor(
                methods[34],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[34]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 35 serves only getProcessInstanceCount.
        methodDescriptor35 = new MethodDescriptor(
                methods[35],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[35]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 36 serves getProcessInstanceList(Session, long). Indexes 37 and 38 are its
        // other two overloads.
        methodDescriptor36 = new MethodDescriptor(
                methods[36],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[36]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 37 serves getProcessInstanceList(Session, long, String).
        methodDescriptor37 = new MethodDescriptor(
                methods[37],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[37]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 38 serves getProcessInstanceList(Session, long[]).
        methodDescriptor38 = new MethodDescriptor(
                methods[38],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[38]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 39 serves only getProcessTemplateList.
        methodDescriptor39 = new MethodDescriptor(
                methods[39],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[39]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 40 serves only getRollbackPoints.
        methodDescriptor40 = new MethodDescriptor(
                methods[40],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[40]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 41 serves only getStartWorkStep.
        methodDescriptor41 = new MethodDescriptor(
                methods[41],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[41]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 42 serves only getString. setString uses index 74.
        methodDescriptor42 = new MethodDescriptor(
                methods[42],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[42]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 43 serves only getSuspendedProcessInstanceCount.
        methodDescriptor43 = new MethodDescriptor(
                methods[43],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[43]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 44 serves only getSuspendedProcessInstanceList.
        methodDescriptor44 = new MethodDescriptor(
                methods[44],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[44]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 45 serves only getVersions.
        methodDescriptor45 = new MethodDescriptor(
                methods[45],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[45]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 46 serves only getWSAlertInfo.
        methodDescriptor46 = new MethodDescriptor(
                methods[46],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[46]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 47 serves only getWorkStepInstanceList.
        methodDescriptor47 = new MethodDescriptor(
                methods[47],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[47]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 48 serves only getWorkStepTemplate.
        methodDescriptor48 = new MethodDescriptor(
                methods[48],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[48]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 49 serves the three-argument getWorkStepTemplateList.
        methodDescriptor49 = new MethodDescriptor(
                methods[49],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[49]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 50 serves the four-argument getWorkStepTemplateList, the one with two
        // booleans.
        methodDescriptor50 = new MethodDescriptor(
                methods[50],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[50]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 51 serves getWorkstepTemplates(Session, int). Note the lowercase s in
        // Workstep, which sorts these after getWorkStep entries.
        methodDescriptor51 = new MethodDescriptor(
                methods[51],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[51]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 52 serves getWorkstepTemplates(Session, String, int).
        methodDescriptor52 = new MethodDescriptor(
                methods[52],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[52]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 53 serves only getXML.
        methodDescriptor53 = new MethodDescriptor(
                methods[53],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[53]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 54 serves only getXMLFileName.
        methodDescriptor54 = new MethodDescriptor(
                methods[54],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[54]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 55 serves only isAlertCacheEnabled.
        methodDescriptor55 = new MethodDescriptor(
                methods[55],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[55]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 56 serves only isApplicationExist.
        methodDescriptor56 = new MethodDescriptor(
                methods[56],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[56]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 57 serves isExist(Session, long).
        methodDescriptor57 = new MethodDescriptor(
                methods[57],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[57]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 58 serves isExist(Session, String).
        methodDescriptor58 = new MethodDescriptor(
                methods[58],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[58]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 59 serves isIdentical from the EJBObject contract.
        methodDescriptor59 = new MethodDescriptor(
                methods[59],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[59]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 60 serves the no-argument remove from EJBObject. It is the only wrapper that
        // also declares RemoveException.
        methodDescriptor60 = new MethodDescriptor(
                methods[60],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[60]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 61 serves remove(Session, long).
        methodDescriptor61 = new MethodDescriptor(
                methods[61],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[61]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 62 serves remove(Session, Vector).
        methodDescriptor62 = new MethodDescriptor(
                methods[62],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[62]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 63 serves only removeAllProcessInstance, whose reply is unboxed to a long.
        methodDescriptor63 = new MethodDescriptor(
                methods[63],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[63]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 64 serves only removeProcessInstance.
        methodDescriptor64 = new MethodDescriptor(
                methods[64],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[64]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 65 serves replace(Session, long).
        methodDescriptor65 = new MethodDescriptor(
                methods[65],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[65]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 66 serves replace(Session, long, String).
        methodDescriptor66 = new MethodDescriptor(
                methods[66],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[66]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 67 serves resume(Session, long).
        methodDescriptor67 = new MethodDescriptor(
                methods[67],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[67]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 68 serves resume(Session, Vector).
        methodDescriptor68 = new MethodDescriptor(
                methods[68],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[68]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 69 serves the four-argument save.
        methodDescriptor69 = new MethodDescriptor(
                methods[69],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[69]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 70 serves save(Session, HashMap).
        methodDescriptor70 = new MethodDescriptor(
                methods[70],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[70]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 71 serves only setAmount.
        methodDescriptor71 = new MethodDescriptor(
                methods[71],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[71]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 72 serves only setConsent.
        methodDescriptor72 = new MethodDescriptor(
                methods[72],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[72]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 73 serves only setMyObjectDS.
        methodDescriptor73 = new MethodDescriptor(
                methods[73],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[73]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 74 serves only setString.
        methodDescriptor74 = new MethodDescriptor(
                methods[74],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[74]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 75 serves suspend(Session, long).
        methodDescriptor75 = new MethodDescriptor(
                methods[75],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[75]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 76 serves suspend(Session, Vector).
        methodDescriptor76 = new MethodDescriptor(
                methods[76],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[76]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 77 serves only updateGlobalDataSlot.
        methodDescriptor77 = new MethodDescriptor(
                methods[77],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[77]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 78 serves only updateGlobalDataSlots.
        methodDescriptor78 = new MethodDescriptor(
                methods[78],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[78]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 79 serves only updateNewDataSlotsForPTR.
        methodDescriptor79 = new MethodDescriptor(
                methods[79],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[79]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 80 serves validateForUpdate(Session, long).
        methodDescriptor80 = new MethodDescriptor(
                methods[80],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[80]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // Descriptor 81 is the last one. It serves validateForUpdate(Session, long, String), so
        // the highest index any wrapper reads is 81.
        methodDescriptor81 = new MethodDescriptor(
                methods[81],
                processTemplateSBClass != null ? processTemplateSBClass : (processTemplateSBClass = classForName(
                        "com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB")),
                false,
                true,
                false,
                false,
                stubinfo.getTimeOut(methods[81]),
                stubinfo.getRemoteRef().getObjectID()
            );

        // The flag is set only after all 82 descriptors have been assigned. If classForName throws
        // or an index is out of range partway through, the flag stays false and the next
        // constructor rebuilds everything from index 0, overwriting the descriptors already made.
        initialized = true;
        return;
    }

    /**
     * Loads a class by name for the descriptor setup. The ProcessTemplateSB lookup runs only while
     * processTemplateSBClass is still null, so it normally happens once per build.
     */
    static Class classForName(String s)
    {
        try
        {
            // Uses the one-argument Class.forName, which loads through the class loader of this
            // stub class.
            return Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            // Turns the checked ClassNotFoundException into an Error so it can leave the static
            // initializer path without a throws clause. Only the message is carried over, not the
            // original exception as a cause.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Sends descriptor 0 with the session and the long. The steps of this method are the pattern
     * every wrapper below follows: build an args array in parameter order, call invoke, then sort
     * any failure into rethrown or wrapped.
     */
    final public  void activate(Session session, long l)
        throws RemoteException
    {
        try
        {
            // Slot order must match the parameter order of methods[0], since the array is matched
            // to the reflected method by position.
            Object args[] = new Object[2];
            args[0] = session;
            // The long is boxed into a Long because args holds Objects. Every other primitive
            // parameter below is boxed the same way, with booleans becoming Boolean and ints
            // becoming Integer.
            args[1] = new Long(l);
            // The first argument to invoke is null in every wrapper. The reply is discarded here
            // because activate returns void.
            this.remoteRef.invoke(null, methodDescriptor0, args, methods[0]);
        }
        catch(Error error)
        {
            // Errors, including NoClassDefFoundError, pass through unchanged rather than being
            // wrapped.
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            // Unchecked exceptions raised during the call keep their own type. This also covers a
            // ClassCastException or NullPointerException raised by a cast or unboxing inside the
            // try block of any wrapper.
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            // RemoteException is the checked type the method declares, so it is rethrown as is and
            // callers can catch it by type.
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            // Any other Throwable is a checked exception the method does not declare and so cannot
            // throw directly. It is wrapped in an unchecked RemoteRuntimeException with the fixed
            // message "Unexpected Exception" and the original as its cause. This catch must stay
            // last, after the narrower ones.
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * This is the one-argument overload. The args array holds only the session and goes out with
     * descriptor 1.
     */
    final public  void clearAlertCache(Session session)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = session;
            this.remoteRef.invoke(null, methodDescriptor1, args, methods[1]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Same as the overload above but with the String in slot 1, and it uses descriptor 2. Swapping
     * the two descriptors would send each call to the wrong remote overload.
     */
    final public  void clearAlertCache(Session session, String s)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = s;
            this.remoteRef.invoke(null, methodDescriptor2, args, methods[2]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The boolean goes into slot 3 as a Boolean. The reply is cast to Application, so a reply of
     * another type raises ClassCastException, and a null reply comes back as null.
     */
    final public  Application createApplication(Session session, String s, String s1, boolean flag)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[4];
            args[0] = session;
            args[1] = s;
            args[2] = s1;
            args[3] = new Boolean(flag);
            return (Application)this.remoteRef.invoke(null, methodDescriptor3, args, methods[3]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Only the session and the boxed long are sent, with descriptor 4. No reply is read.
     */
    final public  void createDataSlotIndexesForPTR(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            this.remoteRef.invoke(null, methodDescriptor4, args, methods[4]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Both HashMaps go into args as the caller passed them, since this code copies neither. The
     * reply is cast to ProcessInstance.
     */
    final public  ProcessInstance createProcessInstance(Session session, String s, HashMap hashmap, HashMap hashmap1, boolean flag)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[5];
            args[0] = session;
            args[1] = s;
            args[2] = hashmap;
            args[3] = hashmap1;
            args[4] = new Boolean(flag);
            return (ProcessInstance)this.remoteRef.invoke(null, methodDescriptor5, args, methods[5]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * This overload puts a boxed long before the String and expects a ProcessTemplate back. The
     * (Session, String) overload at index 7 expects an Application instead.
     */
    final public  ProcessTemplate createVersion(Session session, long l, String s)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = s;
            return (ProcessTemplate)this.remoteRef.invoke(null, methodDescriptor6, args, methods[6]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * This is the two-argument createVersion. The reply is cast to Application.
     */
    final public  Application createVersion(Session session, String s)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = s;
            return (Application)this.remoteRef.invoke(null, methodDescriptor7, args, methods[7]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Sends only the session through descriptor 8. It mirrors enableAlertCache, which uses index
     * 9.
     */
    final public  void disableAlertCache(Session session)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = session;
            this.remoteRef.invoke(null, methodDescriptor8, args, methods[8]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Sends only the session through descriptor 9. No reply is read.
     */
    final public  void enableAlertCache(Session session)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = session;
            this.remoteRef.invoke(null, methodDescriptor9, args, methods[9]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * This takes no parameters, so a zero-length args array is sent with descriptor 10.
     */
    final public  void execute()
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[0];
            this.remoteRef.invoke(null, methodDescriptor10, args, methods[10]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The reply is cast to Integer and unboxed. A null reply therefore throws
     * NullPointerException, which the RuntimeException catch rethrows unchanged.
     */
    final public  int getActivatedProcessInstanceCount(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            return ((Integer)this.remoteRef.invoke(null, methodDescriptor11, args, methods[11])).intValue();
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Same arguments as the count method at index 11, but the reply is cast to
     * ProcessInstanceList.
     */
    final public  ProcessInstanceList getActivatedProcessInstanceList(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            return (ProcessInstanceList)this.remoteRef.invoke(null, methodDescriptor12, args, methods[12]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The reply is cast to the List interface, so any List implementation is accepted, and null
     * passes through.
     */
    final public  List getAlertInfo(Session session, String s)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = s;
            return (List)this.remoteRef.invoke(null, methodDescriptor13, args, methods[13]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Sends no arguments. The reply must be a Long: a null reply throws NullPointerException, and
     * another boxed type throws ClassCastException.
     */
    final public  long getAmount()
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[0];
            return ((Long)this.remoteRef.invoke(null, methodDescriptor14, args, methods[14])).longValue();
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The reply is cast to the concrete HashMap class. A Map of any other kind would throw
     * ClassCastException here.
     */
    final public  HashMap getAttributes(Session session, long l, boolean flag)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = new Boolean(flag);
            return (HashMap)this.remoteRef.invoke(null, methodDescriptor15, args, methods[15]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Sends no arguments. The reply is unboxed from Boolean, so null cannot be returned as false;
     * it throws NullPointerException.
     */
    final public  boolean getConsent()
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[0];
            return ((Boolean)this.remoteRef.invoke(null, methodDescriptor16, args, methods[16])).booleanValue();
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * This overload carries a String between the long and the boolean. The reply must be a
     * Hashtable.
     */
    final public  Hashtable getDataSlotInfo(Session session, long l, String s, boolean flag)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[4];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = s;
            args[3] = new Boolean(flag);
            return (Hashtable)this.remoteRef.invoke(null, methodDescriptor17, args, methods[17]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * This overload has no String argument and expects a Vector. The reply type alone differs from
     * index 17.
     */
    final public  Vector getDataSlotInfo(Session session, long l, boolean flag)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = new Boolean(flag);
            return (Vector)this.remoteRef.invoke(null, methodDescriptor18, args, methods[18]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Boxes the long and the boolean into slots 1 and 2. The reply is cast to Vector.
     */
    final public  Vector getDataSlotNameList(Session session, long l, boolean flag)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = new Boolean(flag);
            return (Vector)this.remoteRef.invoke(null, methodDescriptor19, args, methods[19]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Four arguments in the order session, Long, String, Boolean. The reply is cast to
     * DataSlotTemplate.
     */
    final public  DataSlotTemplate getDataSlotTemplate(Session session, long l, String s, boolean flag)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[4];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = s;
            args[3] = new Boolean(flag);
            return (DataSlotTemplate)this.remoteRef.invoke(null, methodDescriptor20, args, methods[20]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The caller's Vector sits in slot 2 between the boxed long and the boolean. The reply is cast
     * to Vector.
     */
    final public  Vector getDataSlotTemplateList(Session session, long l, Vector vector, boolean flag)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[4];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = vector;
            args[3] = new Boolean(flag);
            return (Vector)this.remoteRef.invoke(null, methodDescriptor21, args, methods[21]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The three-argument overload of the method above, using descriptor 22.
     */
    final public  Vector getDataSlotTemplateList(Session session, long l, boolean flag)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = new Boolean(flag);
            return (Vector)this.remoteRef.invoke(null, methodDescriptor22, args, methods[22]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * EJBObject's getEJBHome is answered remotely through descriptor 23, not from local state. The
     * reply is cast to EJBHome.
     */
    final public  EJBHome getEJBHome()
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[0];
            return (EJBHome)this.remoteRef.invoke(null, methodDescriptor23, args, methods[23]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Boxes the long and the boolean. The reply is cast to Vector.
     */
    final public  Vector getFYI(Session session, long l, boolean flag)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = new Boolean(flag);
            return (Vector)this.remoteRef.invoke(null, methodDescriptor24, args, methods[24]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The cast to Object can never fail, so any reply, including null, is returned as is.
     */
    final public  Object getGlobalDataSlot(Session session, long l, String s)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = s;
            return (Object)this.remoteRef.invoke(null, methodDescriptor25, args, methods[25]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Reads all the values through descriptor 26. The reply is cast to the Map interface, so any
     * Map implementation is accepted.
     */
    final public  Map getGlobalDataSlots(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            return (Map)this.remoteRef.invoke(null, methodDescriptor26, args, methods[26]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * EJBObject's getHandle is fetched from the remote side through descriptor 27. The reply is
     * cast to Handle.
     */
    final public  Handle getHandle()
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[0];
            return (Handle)this.remoteRef.invoke(null, methodDescriptor27, args, methods[27]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The reply is cast to String, and null passes through.
     */
    final public  String getMilestoneDescription(Session session, long l, String s)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = s;
            return (String)this.remoteRef.invoke(null, methodDescriptor28, args, methods[28]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Session and boxed long go out with descriptor 29. The reply is cast to Map.
     */
    final public  Map getMilestoneList(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            return (Map)this.remoteRef.invoke(null, methodDescriptor29, args, methods[29]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Sends no arguments. The Object cast accepts any reply.
     */
    final public  Object getMyObjectDS()
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[0];
            return (Object)this.remoteRef.invoke(null, methodDescriptor30, args, methods[30]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Boxes the long and the boolean. The reply is cast to TimerActionList.
     */
    final public  TimerActionList getOverDueAction(Session session, long l, boolean flag)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = new Boolean(flag);
            return (TimerActionList)this.remoteRef.invoke(null, methodDescriptor31, args, methods[31]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Session and boxed long go out with descriptor 32. The reply is cast to ProcessTemplate.
     */
    final public  ProcessTemplate getParent(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            return (ProcessTemplate)this.remoteRef.invoke(null, methodDescriptor32, args, methods[32]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * EJBObject's getPrimaryKey is answered remotely. The Object cast means whatever key type
     * arrives is returned unchanged.
     */
    final public  Object getPrimaryKey()
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[0];
            return (Object)this.remoteRef.invoke(null, methodDescriptor33, args, methods[33]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Single-instance lookup by a boxed long through descriptor 34. The reply is cast to
     * ProcessInstance.
     */
    final public  ProcessInstance getProcessInstance(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            return (ProcessInstance)this.remoteRef.invoke(null, methodDescriptor34, args, methods[34]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Like the other count methods, the reply is unboxed from Integer, so a null reply surfaces as
     * NullPointerException.
     */
    final public  int getProcessInstanceCount(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            return ((Integer)this.remoteRef.invoke(null, methodDescriptor35, args, methods[35])).intValue();
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The two-argument overload, using descriptor 36. The reply is cast to ProcessInstanceList.
     */
    final public  ProcessInstanceList getProcessInstanceList(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            return (ProcessInstanceList)this.remoteRef.invoke(null, methodDescriptor36, args, methods[36]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Adds a String in slot 2 and uses descriptor 37 instead of 36.
     */
    final public  ProcessInstanceList getProcessInstanceList(Session session, long l, String s)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = s;
            return (ProcessInstanceList)this.remoteRef.invoke(null, methodDescriptor37, args, methods[37]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The long array goes into slot 1 as the same array object the caller passed, with no copy
     * made here. It is matched to methods[38].
     */
    final public  ProcessInstanceList getProcessInstanceList(Session session, long ai[])
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = ai;
            return (ProcessInstanceList)this.remoteRef.invoke(null, methodDescriptor38, args, methods[38]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Both Strings go out as passed, with descriptor 39. The reply is cast to ProcessTemplateList.
     */
    final public  ProcessTemplateList getProcessTemplateList(Session session, String s, String s1)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = s;
            args[2] = s1;
            return (ProcessTemplateList)this.remoteRef.invoke(null, methodDescriptor39, args, methods[39]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Boxes the long and the boolean. The reply is cast to Vector.
     */
    final public  Vector getRollbackPoints(Session session, long l, boolean flag)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = new Boolean(flag);
            return (Vector)this.remoteRef.invoke(null, methodDescriptor40, args, methods[40]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Boxes the long and the boolean. The reply is cast to WorkStepTemplate.
     */
    final public  WorkStepTemplate getStartWorkStep(Session session, long l, boolean flag)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = new Boolean(flag);
            return (WorkStepTemplate)this.remoteRef.invoke(null, methodDescriptor41, args, methods[41]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Sends no arguments through descriptor 42. The reply is cast to String.
     */
    final public  String getString()
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[0];
            return (String)this.remoteRef.invoke(null, methodDescriptor42, args, methods[42]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * A null reply throws NullPointerException at the unboxing step, and that exception is
     * rethrown as a RuntimeException.
     */
    final public  int getSuspendedProcessInstanceCount(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            return ((Integer)this.remoteRef.invoke(null, methodDescriptor43, args, methods[43])).intValue();
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Same argument layout as index 43. The reply is cast to ProcessInstanceList.
     */
    final public  ProcessInstanceList getSuspendedProcessInstanceList(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            return (ProcessInstanceList)this.remoteRef.invoke(null, methodDescriptor44, args, methods[44]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Session and boxed long go out with descriptor 45. The reply is cast to ProcessTemplateList.
     */
    final public  ProcessTemplateList getVersions(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            return (ProcessTemplateList)this.remoteRef.invoke(null, methodDescriptor45, args, methods[45]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Same parameter types as getAlertInfo but a separate descriptor, 46, so the two reach
     * different remote methods.
     */
    final public  List getWSAlertInfo(Session session, String s)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = s;
            return (List)this.remoteRef.invoke(null, methodDescriptor46, args, methods[46]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Session, boxed long and String go out with descriptor 47. The reply is cast to
     * WorkStepInstanceList.
     */
    final public  WorkStepInstanceList getWorkStepInstanceList(Session session, long l, String s)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = s;
            return (WorkStepInstanceList)this.remoteRef.invoke(null, methodDescriptor47, args, methods[47]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Four arguments with the String in slot 2 and the Boolean last. The reply is cast to
     * WorkStepTemplate.
     */
    final public  WorkStepTemplate getWorkStepTemplate(Session session, long l, String s, boolean flag)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[4];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = s;
            args[3] = new Boolean(flag);
            return (WorkStepTemplate)this.remoteRef.invoke(null, methodDescriptor48, args, methods[48]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The three-argument overload, using descriptor 49.
     */
    final public  Vector getWorkStepTemplateList(Session session, long l, boolean flag)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = new Boolean(flag);
            return (Vector)this.remoteRef.invoke(null, methodDescriptor49, args, methods[49]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The two booleans are boxed separately into slots 2 and 3 in parameter order. Swapping them
     * would swap their meaning on the remote side.
     */
    final public  Vector getWorkStepTemplateList(Session session, long l, boolean flag, boolean flag1)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[4];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = new Boolean(flag);
            args[3] = new Boolean(flag1);
            return (Vector)this.remoteRef.invoke(null, methodDescriptor50, args, methods[50]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The int is boxed as an Integer, the only int parameter in the interface besides index 52.
     * The reply is cast to Map.
     */
    final public  Map getWorkstepTemplates(Session session, int i)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Integer(i);
            return (Map)this.remoteRef.invoke(null, methodDescriptor51, args, methods[51]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Here the String comes before the boxed int. It uses descriptor 52.
     */
    final public  Map getWorkstepTemplates(Session session, String s, int i)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = s;
            args[2] = new Integer(i);
            return (Map)this.remoteRef.invoke(null, methodDescriptor52, args, methods[52]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Boxes the long and the boolean. The reply is cast to String.
     */
    final public  String getXML(Session session, long l, boolean flag)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = new Boolean(flag);
            return (String)this.remoteRef.invoke(null, methodDescriptor53, args, methods[53]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Same arguments as getXML but sent through descriptor 54.
     */
    final public  String getXMLFileName(Session session, long l, boolean flag)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = new Boolean(flag);
            return (String)this.remoteRef.invoke(null, methodDescriptor54, args, methods[54]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Sends only the session. The Boolean reply is unboxed, so null throws NullPointerException
     * instead of reading as false.
     */
    final public  boolean isAlertCacheEnabled(Session session)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = session;
            return ((Boolean)this.remoteRef.invoke(null, methodDescriptor55, args, methods[55])).booleanValue();
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Session and String go out with descriptor 56. The reply is unboxed from Boolean.
     */
    final public  boolean isApplicationExist(Session session, String s)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = s;
            return ((Boolean)this.remoteRef.invoke(null, methodDescriptor56, args, methods[56])).booleanValue();
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The long overload, using descriptor 57. The String overload uses 58.
     */
    final public  boolean isExist(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            return ((Boolean)this.remoteRef.invoke(null, methodDescriptor57, args, methods[57])).booleanValue();
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The String overload, using descriptor 58. The reply is unboxed like its long sibling.
     */
    final public  boolean isExist(Session session, String s)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = s;
            return ((Boolean)this.remoteRef.invoke(null, methodDescriptor58, args, methods[58])).booleanValue();
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Identity is not compared locally. The other EJBObject is placed in args and the remote
     * side's Boolean answer is unboxed and returned.
     */
    final public  boolean isIdentical(EJBObject ejbobject)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = ejbobject;
            return ((Boolean)this.remoteRef.invoke(null, methodDescriptor59, args, methods[59])).booleanValue();
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * EJBObject's remove with no arguments. It is the only wrapper with an extra catch, because
     * RemoveException is declared here.
     */
    final public  void remove()
        throws RemoteException, RemoveException
    {
        try
        {
            Object args[] = new Object[0];
            this.remoteRef.invoke(null, methodDescriptor60, args, methods[60]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(RemoveException removeexception)
        {
            // RemoveException is declared by this method, so it is rethrown with its type intact
            // instead of falling into the Throwable branch below.
            throw removeexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Business overload that takes a boxed long. Unlike remove(), it declares only
     * RemoteException, so a RemoveException from this call would be wrapped in
     * RemoteRuntimeException.
     */
    final public  void remove(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            this.remoteRef.invoke(null, methodDescriptor61, args, methods[61]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The caller's Vector goes into slot 1 as passed, with descriptor 62.
     */
    final public  void remove(Session session, Vector vector)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = vector;
            this.remoteRef.invoke(null, methodDescriptor62, args, methods[62]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The reply is unboxed from Long, so a null reply throws NullPointerException, which passes
     * through unchanged.
     */
    final public  long removeAllProcessInstance(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            return ((Long)this.remoteRef.invoke(null, methodDescriptor63, args, methods[63])).longValue();
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Session and boxed long go out with descriptor 64. No reply is read.
     */
    final public  void removeProcessInstance(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            this.remoteRef.invoke(null, methodDescriptor64, args, methods[64]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Session and boxed long go out with descriptor 65. The reply is cast to ProcessTemplate.
     */
    final public  ProcessTemplate replace(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            return (ProcessTemplate)this.remoteRef.invoke(null, methodDescriptor65, args, methods[65]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Adds a String in slot 2 and uses descriptor 66.
     */
    final public  ProcessTemplate replace(Session session, long l, String s)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = s;
            return (ProcessTemplate)this.remoteRef.invoke(null, methodDescriptor66, args, methods[66]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The long overload, using descriptor 67. Its counterpart suspend(Session, long) uses 75.
     */
    final public  void resume(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            this.remoteRef.invoke(null, methodDescriptor67, args, methods[67]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The Vector overload, using descriptor 68. The Vector is passed as given.
     */
    final public  void resume(Session session, Vector vector)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = vector;
            this.remoteRef.invoke(null, methodDescriptor68, args, methods[68]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Four arguments with the HashMap in slot 2 between the boxed long and the Boolean. No reply
     * is read.
     */
    final public  void save(Session session, long l, HashMap hashmap, boolean flag)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[4];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = hashmap;
            args[3] = new Boolean(flag);
            this.remoteRef.invoke(null, methodDescriptor69, args, methods[69]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * This overload sends only the session and the HashMap, through descriptor 70.
     */
    final public  void save(Session session, HashMap hashmap)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = hashmap;
            this.remoteRef.invoke(null, methodDescriptor70, args, methods[70]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The only parameter, a long, is boxed into slot 0. There is no session argument.
     */
    final public  void setAmount(long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = new Long(l);
            this.remoteRef.invoke(null, methodDescriptor71, args, methods[71]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The boolean is boxed into slot 0 and sent through descriptor 72.
     */
    final public  void setConsent(boolean flag)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = new Boolean(flag);
            this.remoteRef.invoke(null, methodDescriptor72, args, methods[72]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The Object is placed in slot 0 as passed, with descriptor 73.
     */
    final public  void setMyObjectDS(Object obj)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = obj;
            this.remoteRef.invoke(null, methodDescriptor73, args, methods[73]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The String goes into slot 0, and null is sent as null.
     */
    final public  void setString(String s)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[1];
            args[0] = s;
            this.remoteRef.invoke(null, methodDescriptor74, args, methods[74]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Session and boxed long go out with descriptor 75. No reply is read.
     */
    final public  void suspend(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            this.remoteRef.invoke(null, methodDescriptor75, args, methods[75]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The Vector overload, using descriptor 76.
     */
    final public  void suspend(Session session, Vector vector)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = vector;
            this.remoteRef.invoke(null, methodDescriptor76, args, methods[76]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The value in slot 3 is an arbitrary Object placed as passed, after the session, boxed long
     * and String. It uses descriptor 77.
     */
    final public  void updateGlobalDataSlot(Session session, long l, String s, Object obj)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[4];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = s;
            args[3] = obj;
            this.remoteRef.invoke(null, methodDescriptor77, args, methods[77]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The caller's Map goes into slot 2 as passed, with descriptor 78.
     */
    final public  void updateGlobalDataSlots(Session session, long l, Map map)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = map;
            this.remoteRef.invoke(null, methodDescriptor78, args, methods[78]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Session and boxed long go out with descriptor 79. No reply is read.
     */
    final public  void updateNewDataSlotsForPTR(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            this.remoteRef.invoke(null, methodDescriptor79, args, methods[79]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * The reply must be a concrete HashMap or the cast throws ClassCastException.
     */
    final public  HashMap validateForUpdate(Session session, long l)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[2];
            args[0] = session;
            args[1] = new Long(l);
            return (HashMap)this.remoteRef.invoke(null, methodDescriptor80, args, methods[80]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Adds a String in slot 2 and uses descriptor 81, the highest index in the methods array that
     * any wrapper reads.
     */
    final public  HashMap validateForUpdate(Session session, long l, String s)
        throws RemoteException
    {
        try
        {
            Object args[] = new Object[3];
            args[0] = session;
            args[1] = new Long(l);
            args[2] = s;
            return (HashMap)this.remoteRef.invoke(null, methodDescriptor81, args, methods[81]);
        }
        catch(Error error)
        {
            throw error;
        }
        catch(RuntimeException runtimeexception)
        {
            throw runtimeexception;
        }
        catch(RemoteException remoteexception)
        {
            throw remoteexception;
        }
        catch(Throwable throwable)
        {
            throw new RemoteRuntimeException("Unexpected Exception", throwable);
        }
    }

    /**
     * Guards ensureInitialized. It starts false and becomes true only after a complete build of
     * all descriptors.
     */
    private static  boolean initialized;
    /**
     * The StubInfo given to the constructor, returned by getStubInfo. It also supplied the remote
     * reference.
     */
    private final  StubInfo stubinfo;
    /**
     * Caches the loaded ProcessTemplateSB class so the name lookup in ensureInitialized runs only
     * while this is null.
     */
    static private  Class processTemplateSBClass;
    /**
     * Descriptor fields 0 through 81 are declared with the RuntimeMethodDescriptor type and hold
     * MethodDescriptor objects. Each is shared by every instance and read by exactly one wrapper.
     */
    static private  RuntimeMethodDescriptor methodDescriptor0;
    static private  RuntimeMethodDescriptor methodDescriptor1;
    static private  RuntimeMethodDescriptor methodDescriptor2;
    static private  RuntimeMethodDescriptor methodDescriptor3;
    static private  RuntimeMethodDescriptor methodDescriptor4;
    static private  RuntimeMethodDescriptor methodDescriptor5;
    static private  RuntimeMethodDescriptor methodDescriptor6;
    static private  RuntimeMethodDescriptor methodDescriptor7;
    static private  RuntimeMethodDescriptor methodDescriptor8;
    static private  RuntimeMethodDescriptor methodDescriptor9;
    static private  RuntimeMethodDescriptor methodDescriptor10;
    static private  RuntimeMethodDescriptor methodDescriptor11;
    static private  RuntimeMethodDescriptor methodDescriptor12;
    static private  RuntimeMethodDescriptor methodDescriptor13;
    static private  RuntimeMethodDescriptor methodDescriptor14;
    static private  RuntimeMethodDescriptor methodDescriptor15;
    static private  RuntimeMethodDescriptor methodDescriptor16;
    static private  RuntimeMethodDescriptor methodDescriptor17;
    static private  RuntimeMethodDescriptor methodDescriptor18;
    static private  RuntimeMethodDescriptor methodDescriptor19;
    static private  RuntimeMethodDescriptor methodDescriptor20;
    static private  RuntimeMethodDescriptor methodDescriptor21;
    static private  RuntimeMethodDescriptor methodDescriptor22;
    static private  RuntimeMethodDescriptor methodDescriptor23;
    static private  RuntimeMethodDescriptor methodDescriptor24;
    static private  RuntimeMethodDescriptor methodDescriptor25;
    static private  RuntimeMethodDescriptor methodDescriptor26;
    static private  RuntimeMethodDescriptor methodDescriptor27;
    static private  RuntimeMethodDescriptor methodDescriptor28;
    static private  RuntimeMethodDescriptor methodDescriptor29;
    static private  RuntimeMethodDescriptor methodDescriptor30;
    static private  RuntimeMethodDescriptor methodDescriptor31;
    static private  RuntimeMethodDescriptor methodDescriptor32;
    static private  RuntimeMethodDescriptor methodDescriptor33;
    static private  RuntimeMethodDescriptor methodDescriptor34;
    static private  RuntimeMethodDescriptor methodDescriptor35;
    static private  RuntimeMethodDescriptor methodDescriptor36;
    static private  RuntimeMethodDescriptor methodDescriptor37;
    static private  RuntimeMethodDescriptor methodDescriptor38;
    static private  RuntimeMethodDescriptor methodDescriptor39;
    static private  RuntimeMethodDescriptor methodDescriptor40;
    static private  RuntimeMethodDescriptor methodDescriptor41;
    static private  RuntimeMethodDescriptor methodDescriptor42;
    static private  RuntimeMethodDescriptor methodDescriptor43;
    static private  RuntimeMethodDescriptor methodDescriptor44;
    static private  RuntimeMethodDescriptor methodDescriptor45;
    static private  RuntimeMethodDescriptor methodDescriptor46;
    static private  RuntimeMethodDescriptor methodDescriptor47;
    static private  RuntimeMethodDescriptor methodDescriptor48;
    static private  RuntimeMethodDescriptor methodDescriptor49;
    static private  RuntimeMethodDescriptor methodDescriptor50;
    static private  RuntimeMethodDescriptor methodDescriptor51;
    static private  RuntimeMethodDescriptor methodDescriptor52;
    static private  RuntimeMethodDescriptor methodDescriptor53;
    static private  RuntimeMethodDescriptor methodDescriptor54;
    static private  RuntimeMethodDescriptor methodDescriptor55;
    static private  RuntimeMethodDescriptor methodDescriptor56;
    static private  RuntimeMethodDescriptor methodDescriptor57;
    static private  RuntimeMethodDescriptor methodDescriptor58;
    static private  RuntimeMethodDescriptor methodDescriptor59;
    static private  RuntimeMethodDescriptor methodDescriptor60;
    static private  RuntimeMethodDescriptor methodDescriptor61;
    static private  RuntimeMethodDescriptor methodDescriptor62;
    static private  RuntimeMethodDescriptor methodDescriptor63;
    static private  RuntimeMethodDescriptor methodDescriptor64;
    static private  RuntimeMethodDescriptor methodDescriptor65;
    static private  RuntimeMethodDescriptor methodDescriptor66;
    static private  RuntimeMethodDescriptor methodDescriptor67;
    static private  RuntimeMethodDescriptor methodDescriptor68;
    static private  RuntimeMethodDescriptor methodDescriptor69;
    static private  RuntimeMethodDescriptor methodDescriptor70;
    static private  RuntimeMethodDescriptor methodDescriptor71;
    static private  RuntimeMethodDescriptor methodDescriptor72;
    static private  RuntimeMethodDescriptor methodDescriptor73;
    static private  RuntimeMethodDescriptor methodDescriptor74;
    static private  RuntimeMethodDescriptor methodDescriptor75;
    static private  RuntimeMethodDescriptor methodDescriptor76;
    static private  RuntimeMethodDescriptor methodDescriptor77;
    static private  RuntimeMethodDescriptor methodDescriptor78;
    static private  RuntimeMethodDescriptor methodDescriptor79;
    static private  RuntimeMethodDescriptor methodDescriptor80;
    static private  RuntimeMethodDescriptor methodDescriptor81;
    /**
     * The reflected interface methods, indexed 0 through 81. Wrapper k passes methods[k] alongside
     * methodDescriptor k, so this order is the key that ties each wrapper to its remote method.
     */
    static private  Method methods[];
    /**
     * Every wrapper in this instance sends its invoke call through this reference. It is set once
     * in the constructor.
     */
    private final  RemoteReference remoteRef;
}
