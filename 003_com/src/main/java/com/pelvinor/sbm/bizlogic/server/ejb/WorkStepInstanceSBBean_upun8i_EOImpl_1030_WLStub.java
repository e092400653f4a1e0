/*
 * Client-side proxy for the work-step instance session bean: each interface method copies its
 * arguments into an Object array, boxing primitive values, and hands that array to the
 * RemoteReference taken from the StubInfo, together with a per-method descriptor and the matching
 * reflective Method. The descriptors and the Method table are static and are built under the class
 * lock by the first constructor call, so every instance shares them and the forwarding method
 * wired to mdN also passes methods[N]. Results come back as Object and are cast, or unboxed for
 * long and boolean returns. Errors, runtime exceptions and RemoteException (plus RemoveException
 * for remove) reach the caller unchanged, while any other Throwable is wrapped in
 * RemoteRuntimeException.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.VoteResult;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.ResultData;

import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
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
 * A final class that extends the RMI Stub base and implements both the bean's remote interface and
 * EJBObject, so a caller holding either type reaches the same forwarding code; StubInfoIntf lets
 * the runtime read back the StubInfo the instance was built with.
 */
public final class WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub extends Stub implements StubInfoIntf, WorkStepInstanceSB, EJBObject {
	/**
	 * Per-instance reference read from the StubInfo in the constructor; every forwarding method
	 * sends its call through it, so it is set before ensureInitialized runs and before any
	 * interface method can be reached.
	 */
	private final RemoteReference remoteRef;
	/**
	 * The StubInfo given to the constructor; it is the source of remoteRef, it is what getStubInfo
	 * returns, and when this is the first instance it also supplies the timeouts and object ID
	 * baked into the shared descriptors.
	 */
	private final StubInfo stubinfo;
	/**
	 * Reflective methods of the remote interfaces, filled once by ensureInitialized; entry N goes
	 * as the last argument of every invoke that uses descriptor mdN. The forwarding methods below
	 * are wired in name order (activate is 0, test is 60), so this array must list them in that
	 * same order.
	 */
	private static Method[] methods;
	/**
	 * Cached Class of the remote interface; it is loaded by name while md0 is built and then
	 * reused for the other sixty descriptors in the same pass.
	 */
	private static Class workStepInstanceSBClass;
	/**
	 * md0 to md60 hold one descriptor per remote method, 61 in all, each built from the methods
	 * entry with the same index; being static, they are shared by every instance once the first
	 * construction has filled them.
	 */
	private static RuntimeMethodDescriptor md0;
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
	/**
	 * Guard for ensureInitialized; it turns true only after the last descriptor is assigned, so a
	 * failure partway through leaves it false and the next constructor rebuilds the whole table
	 * from the start.
	 */
	private static boolean initialized = false;
	
	/**
	 * Binds an instance to one remote object: the base class receives the StubInfo first, the
	 * reference is then read from the stored StubInfo, and the shared descriptor table is built if
	 * no earlier instance has done so. For example, when two stubs are created one after the
	 * other, both call ensureInitialized but only the first builds the 61 descriptors; the second
	 * returns at the flag check.
	 */
	public WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub(final StubInfo stubInfo) {
		super(stubInfo);
		this.stubinfo = stubInfo;
		// Read only after stubinfo is assigned, because the reference comes from that object.
		this.remoteRef = this.stubinfo.getRemoteRef();
		// Runs before any forwarding method can be called; those methods read the static mdN
		// fields and methods array, which stay null until this has completed once.
		ensureInitialized(this.stubinfo);
	}
	
	/**
	 * Returns the very StubInfo object passed to the constructor, as stored in the field.
	 */
	@Override
	public StubInfo getStubInfo() {
		return this.stubinfo;
	}
	
	// Builds the shared method descriptors once, on first stub creation.
	private static synchronized void ensureInitialized(final StubInfo info) {
		// Every construction after the first returns here; because the method is static
		// synchronized, a thread arriving while another is still building waits on the class lock
		// and then sees the flag already set.
		if (initialized) {
			return;
		}
		// Fetches the Method table for the interfaces the StubInfo lists; the index reads below
		// need at least 61 entries, and a shorter table would stop the build with
		// ArrayIndexOutOfBoundsException before the flag is set.
		methods = Utilities.getRemoteRMIMethods(info.getInterfaces());
		// Each descriptor combines methods[N], the remote interface class, four fixed flags, the
		// timeout the StubInfo reports for that Method and the object ID of the first StubInfo's
		// remote reference. The ternary loads the interface class only while the cache field is
		// still null, which is the case on this first line alone.
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md0 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[0], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[0]), info.getRemoteRef().getObjectID());
		// From here on the class cache is already filled, so each ternary takes its else branch
		// and no further lookup by name happens.
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md1 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[1], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[1]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md2 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[2], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[2]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md3 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[3], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[3]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md4 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[4], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[4]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md5 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[5], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[5]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md6 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[6], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[6]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md7 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[7], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[7]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md8 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[8], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[8]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md9 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[9], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[9]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md10 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[10], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[10]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md11 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[11], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[11]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md12 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[12], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[12]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md13 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[13], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[13]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md14 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[14], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[14]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md15 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[15], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[15]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md16 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[16], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[16]), info.getRemoteRef().getObjectID());
		// md17, md18, md31, md44 and md48 serve the EJBObject methods getEJBHome, getHandle,
		// getPrimaryKey, isIdentical and remove, yet they are built with the same interface class
		// as the bean's own methods.
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md17 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[17], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[17]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md18 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[18], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[18]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md19 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[19], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[19]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md20 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[20], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[20]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md21 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[21], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[21]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md22 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[22], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[22]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md23 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[23], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[23]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md24 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[24], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[24]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md25 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[25], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[25]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md26 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[26], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[26]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md27 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[27], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[27]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md28 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[28], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[28]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md29 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[29], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[29]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md30 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[30], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[30]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md31 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[31], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[31]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md32 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[32], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[32]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md33 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[33], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[33]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md34 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[34], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[34]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md35 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[35], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[35]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md36 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[36], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[36]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md37 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[37], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[37]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md38 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[38], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[38]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md39 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[39], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[39]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md40 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[40], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[40]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md41 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[41], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[41]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md42 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[42], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[42]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md43 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[43], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[43]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md44 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[44], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[44]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md45 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[45], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[45]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md46 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[46], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[46]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md47 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[47], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[47]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md48 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[48], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[48]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md49 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[49], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[49]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md50 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[50], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[50]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md51 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[51], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[51]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md52 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[52], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[52]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md53 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[53], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[53]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md54 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[54], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[54]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md55 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[55], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[55]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md56 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[56], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[56]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md57 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[57], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[57]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md58 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[58], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[58]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md59 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[59], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[59]), info.getRemoteRef().getObjectID());
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md60 = new MethodDescriptor(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[60], (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSB")): WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.workStepInstanceSBClass, false, true, false, false, info.getTimeOut(WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[60]), info.getRemoteRef().getObjectID());
		// Set only after all 61 assignments have succeeded, so a partly built table is never
		// marked ready.
		WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.initialized = true;
	}
	
	/**
	 * Resolves a class by name through Class.forName and turns the checked ClassNotFoundException
	 * into the unchecked NoClassDefFoundError, so the descriptor build needs no throws clause;
	 * only the message is carried over, and the original exception is not attached as the cause.
	 */
	static Class classForName(final String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
	
	/**
	 * Forwards activate through md0 and methods[0]; the two long ids are boxed to Long because the
	 * argument array holds objects, and the void result of invoke is dropped. For session s,
	 * conversation 12 and activity 3 the array sent is [s, Long 12, Long 3].
	 */
	@Override
	public final void activate(final Session session, final long conversationID, final long activityID) throws RemoteException {
		try {
			// The array length must equal the parameter count of methods[0], here three, and slot
			// order must follow its parameter order.
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(activityID);
			final Object[] arguments = array;
			this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md0, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[0]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Forwards the seven-argument addWorkItem through md1 and methods[1]. The slots follow the
	 * parameter list: session, conversation id, activity id, two strings, routing type, work item
	 * id. Example: (s, 4, 8, "A", "B", 2, 99) becomes [s, Long 4, Long 8, "A", "B", Integer 2,
	 * Long 99].
	 */
	@Override
	public final void addWorkItem(final Session session, final long conversationID, final long activityID, final String toDoName, final String toDoDesc, final int routingType, final long workItemID) throws RemoteException {
		try {
			final Object[] array = new Object[7];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(activityID);
			// Both strings go into the array as given; a null name or description is sent as null
			// with no check at this point.
			array[3] = toDoName;
			array[4] = toDoDesc;
			// routingType is an int, so it is boxed as Integer rather than Long to match the int
			// parameter of methods[1].
			array[5] = new Integer(routingType);
			array[6] = new Long(workItemID);
			final Object[] arguments = array;
			this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md1, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[1]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * The first of three complete overloads; each has its own descriptor (md2, md3, md4), so they
	 * are told apart by index, not by name. This one sends only the session and the two boxed ids,
	 * and returns nothing.
	 */
	@Override
	public final void complete(final Session session, final long conversationID, final long activityID) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(activityID);
			final Object[] arguments = array;
			this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md2, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[2]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Same ids as the three-argument complete plus a map of data slot updates in slot 3, sent
	 * through md3. The map reference is placed in the array as it is; an empty or null map gets no
	 * special handling here.
	 */
	@Override
	public final void complete(final Session session, final long conversationID, final long activityID, final HashMap updateDataSlots) throws RemoteException {
		try {
			final Object[] array = new Object[4];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(activityID);
			array[3] = updateDataSlots;
			final Object[] arguments = array;
			this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md3, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[3]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Batch form sent through md4: a List of work step ids and the massProcessing flag boxed as
	 * Boolean, returning whatever ResultData the invoke yields. A null result comes back as null,
	 * since casting null to a reference type succeeds.
	 */
	@Override
	public final ResultData complete(final Session session, final List workStepID, final boolean massProcessing) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = workStepID;
			array[2] = new Boolean(massProcessing);
			final Object[] arguments = array;
			// Any result that is not a ResultData fails this cast with ClassCastException, a
			// RuntimeException, which the first catch rethrows unchanged.
			return (ResultData)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md4, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[4]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Sends three boxed long ids (caller conversation, caller activity, sub conversation) followed
	 * by the return map, five slots in all, through md5. Slots 1 to 3 all hold Long, so their
	 * order must match methods[5] exactly; a mix-up would not be caught by any type check.
	 */
	@Override
	public final void completeCallerSubProcessWorkStep(final Session session, final long callerConvID, final long callerActID, final long subConvID, final HashMap retMap) throws RemoteException {
		try {
			final Object[] array = new Object[5];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(callerConvID);
			array[2] = new Long(callerActID);
			array[3] = new Long(subConvID);
			array[4] = retMap;
			final Object[] arguments = array;
			this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md5, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[5]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Forwards through md6 with the conversation id boxed in slot 1, the work step name in slot 2,
	 * the update map in slot 3 and the user string in slot 4, and casts the result to
	 * WorkStepInstance. Example: (s, 7, "Review", m, "u1") sends [s, Long 7, "Review", m, "u1"].
	 */
	@Override
	public final WorkStepInstance executeHumanWorkStep(final Session session, final long conversationID, final String workstepName, final HashMap updateDataSlots, final String user) throws RemoteException {
		try {
			final Object[] array = new Object[5];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = workstepName;
			array[3] = updateDataSlots;
			array[4] = user;
			final Object[] arguments = array;
			return (WorkStepInstance)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md6, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[6]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * The smallest bean call: a one-slot array holding only the session, sent through md7, with
	 * the result of invoke ignored.
	 */
	@Override
	public final void executeWaitWorksteps(final Session session) throws RemoteException {
		try {
			final Object[] array = new Object[1];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			final Object[] arguments = array;
			this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md7, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[7]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Shaped like executeHumanWorkStep, but slot 4 holds the blocking flag boxed as Boolean
	 * instead of a user name, and it uses md8. The cast passes null through if invoke returns
	 * null.
	 */
	@Override
	public final WorkStepInstance executeWorkStep(final Session session, final long conversationID, final String workstepName, final HashMap updateDataSlots, final boolean blocking) throws RemoteException {
		try {
			final Object[] array = new Object[5];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = workstepName;
			array[3] = updateDataSlots;
			array[4] = new Boolean(blocking);
			final Object[] arguments = array;
			return (WorkStepInstance)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md8, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[8]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Overload taking a single user; it goes through md9, while the String[] overload below uses
	 * md10, so the static type of the fourth argument decides at compile time which descriptor is
	 * used. Here the map comes last, after the user, unlike executeHumanWorkStep where the map
	 * precedes the user.
	 */
	@Override
	public final ArrayList executeWorkSteps(final Session session, final long conversationID, final String workstepName, final String user, final HashMap updateDataSlots) throws RemoteException {
		try {
			final Object[] array = new Object[5];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = workstepName;
			array[3] = user;
			array[4] = updateDataSlots;
			final Object[] arguments = array;
			// The raw ArrayList cast checks only the list class, not its elements; they are
			// whatever objects the invoke returned.
			return (ArrayList)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md9, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[9]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Same slot layout as the single-user overload, except that slot 3 holds the users array
	 * itself, so md10 and methods[10] are paired. A literal null as the fourth argument would not
	 * compile, since it matches both String and String[] and neither overload is more specific.
	 */
	@Override
	public final ArrayList executeWorkSteps(final Session session, final long conversationID, final String workstepName, final String[] users, final HashMap updateDataSlots) throws RemoteException {
		try {
			final Object[] array = new Object[5];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = workstepName;
			// An array is already an object, so it goes into the slot without any boxing; a null
			// or empty array is sent as it is.
			array[3] = users;
			array[4] = updateDataSlots;
			final Object[] arguments = array;
			return (ArrayList)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md10, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[10]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Sends the session and two boxed ids through md11 and casts the reply to ProcessInstanceList.
	 * Example: conversation 5 and activity 2 give [s, Long 5, Long 2].
	 */
	@Override
	public final ProcessInstanceList getActiveSubProcessList(final Session session, final long conversationID, final long activityID) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(activityID);
			final Object[] arguments = array;
			return (ProcessInstanceList)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md11, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[11]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * One-slot overload sent through md12; the overload with a conversation id below uses md13, so
	 * which list is fetched depends on which descriptor is chosen by argument count.
	 */
	@Override
	public final WorkStepInstanceList getActiveWorkStepInstanceList(final Session session) throws RemoteException {
		try {
			final Object[] array = new Object[1];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			final Object[] arguments = array;
			return (WorkStepInstanceList)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md12, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[12]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Two slots, the session and the boxed conversation id, sent through md13 and cast to
	 * WorkStepInstanceList.
	 */
	@Override
	public final WorkStepInstanceList getActiveWorkStepInstanceList(final Session session, final long conversationID) throws RemoteException {
		try {
			final Object[] array = new Object[2];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			final Object[] arguments = array;
			return (WorkStepInstanceList)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md13, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[13]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Sent through md14 with three slots: the Session object in slot 0 and the numeric instanceID
	 * and sessionID boxed in slots 1 and 2. The long sessionID is a separate argument from the
	 * Session object and is sent alongside it. The raw HashMap cast checks no key or value types.
	 */
	@Override
	public final HashMap getAttributes(final Session session, final long instanceID, final long sessionID) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(instanceID);
			array[2] = new Long(sessionID);
			final Object[] arguments = array;
			return (HashMap)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md14, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[14]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Sends the session and two boxed ids through md15; the reply is cast to a raw List, so
	 * element types are not checked here.
	 */
	@Override
	public final List getCompletedWorkItemPerformer(final Session session, final long conversationID, final long workStepID) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(workStepID);
			final Object[] arguments = array;
			return (List)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md15, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[15]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Sends two boxed ids through md16. The (long) cast on an Object first casts to Long and then
	 * unboxes, so a null result throws NullPointerException and a non-Long result throws
	 * ClassCastException; both are RuntimeExceptions rethrown unchanged by the first catch.
	 */
	@Override
	public final long getDuration(final Session session, final long conversationID, final long activityID) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(activityID);
			final Object[] arguments = array;
			return (long)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md16, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[16]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * An EJBObject method with no arguments: an empty array is still passed to invoke, with md17
	 * and methods[17].
	 */
	@Override
	public final EJBHome getEJBHome() throws RemoteException {
		try {
			final Object[] arguments = new Object[0];
			return (EJBHome)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md17, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[17]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * No arguments again; the empty array goes through md18 and the reply is cast to Handle.
	 */
	@Override
	public final Handle getHandle() throws RemoteException {
		try {
			final Object[] arguments = new Object[0];
			return (Handle)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md18, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[18]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Four slots, the session and three boxed ids, sent through md19. Example: (s, 10, 20, 30)
	 * becomes [s, Long 10, Long 20, Long 30]; the three longs share one type, so their order must
	 * match methods[19].
	 */
	@Override
	public final HashMap getInputDataSlotMappedNames(final Session session, final long instanceID, final long actID, final long sessionID) throws RemoteException {
		try {
			final Object[] array = new Object[4];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(instanceID);
			array[2] = new Long(actID);
			array[3] = new Long(sessionID);
			final Object[] arguments = array;
			return (HashMap)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md19, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[19]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Same four-slot layout as the mapped-names call above but sent through md20; the reply is
	 * cast to String[], so any other array type would throw ClassCastException.
	 */
	@Override
	public final String[] getInputDataSlotNames(final Session session, final long instanceID, final long actID, final long sessionID) throws RemoteException {
		try {
			final Object[] array = new Object[4];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(instanceID);
			array[2] = new Long(actID);
			array[3] = new Long(sessionID);
			final Object[] arguments = array;
			return (String[])this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md20, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[20]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Four slots again, sent through md21, with the reply cast to a raw HashMap; nothing about the
	 * map's contents is checked here.
	 */
	@Override
	public final HashMap getInputValuesByDataSlotNames(final Session session, final long instanceID, final long actID, final long sessionID) throws RemoteException {
		try {
			final Object[] array = new Object[4];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(instanceID);
			array[2] = new Long(actID);
			array[3] = new Long(sessionID);
			final Object[] arguments = array;
			return (HashMap)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md21, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[21]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Three slots, the session plus instanceID and sessionID boxed to Long, sent through md22; the
	 * reply is cast to String and may be null.
	 */
	@Override
	public final String getInstruction(final Session session, final long instanceID, final long sessionID) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(instanceID);
			array[2] = new Long(sessionID);
			final Object[] arguments = array;
			return (String)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md22, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[22]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Two-array overload sent through md23; long[] and int[] are objects, so they fill slots 1 and
	 * 2 without boxing. The four-argument overload below is picked instead when activity ids are
	 * also given.
	 */
	@Override
	public final WorkStepInstanceList getList(final Session session, final long[] conversationID, final int[] flags) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = conversationID;
			array[2] = flags;
			final Object[] arguments = array;
			return (WorkStepInstanceList)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md23, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[23]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Four slots sent through md24: the session, the conversation id array, the activity id array
	 * and the flags array. No length check between the two id arrays is made here; they are sent
	 * exactly as passed.
	 */
	@Override
	public final WorkStepInstanceList getList(final Session session, final long[] conversationIDList, final long[] activityIDList, final int[] flags) throws RemoteException {
		try {
			final Object[] array = new Object[4];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = conversationIDList;
			array[2] = activityIDList;
			array[3] = flags;
			final Object[] arguments = array;
			return (WorkStepInstanceList)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md24, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[24]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Two boxed ids sent through md25; as with getDuration, the reply must be a non-null Long for
	 * the (long) cast to unbox it.
	 */
	@Override
	public final long getLoopConditionCounter(final Session session, final long conversationID, final long workStepID) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(workStepID);
			final Object[] arguments = array;
			return (long)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md25, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[25]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Output-side counterpart of the input mapped-names call, with the same four-slot layout but
	 * sent through md26.
	 */
	@Override
	public final HashMap getOutputDataSlotMappedNames(final Session session, final long instanceID, final long actID, final long sessionID) throws RemoteException {
		try {
			final Object[] array = new Object[4];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(instanceID);
			array[2] = new Long(actID);
			array[3] = new Long(sessionID);
			final Object[] arguments = array;
			return (HashMap)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md26, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[26]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Four slots sent through md27, with the reply cast to String[].
	 */
	@Override
	public final String[] getOutputDataSlotNames(final Session session, final long instanceID, final long actID, final long sessionID) throws RemoteException {
		try {
			final Object[] array = new Object[4];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(instanceID);
			array[2] = new Long(actID);
			array[3] = new Long(sessionID);
			final Object[] arguments = array;
			return (String[])this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md27, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[27]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Four slots sent through md28, with the reply cast to a raw HashMap.
	 */
	@Override
	public final HashMap getOutputValuesByDataSlotNames(final Session session, final long instanceID, final long actID, final long sessionID) throws RemoteException {
		try {
			final Object[] array = new Object[4];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(instanceID);
			array[2] = new Long(actID);
			array[3] = new Long(sessionID);
			final Object[] arguments = array;
			return (HashMap)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md28, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[28]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Two boxed ids sent through md29; the (Object) cast always succeeds, so any reply, including
	 * null, is returned as it is.
	 */
	@Override
	public final Object getPerformingApp(final Session session, final long conversationID, final long workStepID) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(workStepID);
			final Object[] arguments = array;
			return (Object)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md29, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[29]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Three slots sent through md30, with the reply cast to String.
	 */
	@Override
	public final String getPreCondition(final Session session, final long conversationID, final long activityID) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(activityID);
			final Object[] arguments = array;
			return (String)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md30, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[30]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * No-argument EJBObject call through md31; the reply is returned as a plain Object, with no
	 * type check.
	 */
	@Override
	public final Object getPrimaryKey() throws RemoteException {
		try {
			final Object[] arguments = new Object[0];
			return (Object)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md31, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[31]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Two boxed ids sent through md32; the reply is unboxed by the (long) cast, so it must be a
	 * non-null Long.
	 */
	@Override
	public final long getSubProcessInstanceID(final Session session, final long conversationID, final long workStepID) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(workStepID);
			final Object[] arguments = array;
			return (long)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md32, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[32]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * One-slot overload through md33; the overload below adds a conversation id and uses md34.
	 */
	@Override
	public final WorkStepInstanceList getSuspendedWorkStepInstanceList(final Session session) throws RemoteException {
		try {
			final Object[] array = new Object[1];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			final Object[] arguments = array;
			return (WorkStepInstanceList)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md33, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[33]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Two slots, the session and the boxed conversationId, sent through md34 and cast to
	 * WorkStepInstanceList.
	 */
	@Override
	public final WorkStepInstanceList getSuspendedWorkStepInstanceList(final Session session, final long conversationId) throws RemoteException {
		try {
			final Object[] array = new Object[2];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationId);
			final Object[] arguments = array;
			return (WorkStepInstanceList)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md34, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[34]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Three slots sent through md35, with the reply cast to VoteResult. Example: conversation 3
	 * and work step 9 give [s, Long 3, Long 9].
	 */
	@Override
	public final VoteResult getVoteResult(final Session session, final long conversationID, final long workStepID) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(workStepID);
			final Object[] arguments = array;
			return (VoteResult)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md35, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[35]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Two slots, the session and the boxed work item id, sent through md36; the reply is cast to
	 * WorkItem and may be null.
	 */
	@Override
	public final WorkItem getWorkItem(final Session session, final long workItemID) throws RemoteException {
		try {
			final Object[] array = new Object[2];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(workItemID);
			final Object[] arguments = array;
			return (WorkItem)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md36, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[36]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Three slots sent through md37, with the reply cast to WorkItemList.
	 */
	@Override
	public final WorkItemList getWorkItemList(final Session session, final long conversationID, final long workStepID) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(workStepID);
			final Object[] arguments = array;
			return (WorkItemList)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md37, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[37]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Overload that picks the work step by number; because the third parameter is a long, a call
	 * with a long or int literal binds here and goes through md38, while a String binds to the
	 * overload below and md39.
	 */
	@Override
	public final WorkStepInstance getWorkStepInstance(final Session session, final long conversationID, final long workstepNumber) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(workstepNumber);
			final Object[] arguments = array;
			return (WorkStepInstance)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md38, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[38]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Same layout as the numeric overload, but slot 2 carries the name string unboxed, and the
	 * call goes through md39.
	 */
	@Override
	public final WorkStepInstance getWorkStepInstance(final Session session, final long conversationID, final String workstepName) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = workstepName;
			final Object[] arguments = array;
			return (WorkStepInstance)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md39, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[39]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * One-slot overload through md40; the two-slot form below adds the conversation id and uses
	 * md41.
	 */
	@Override
	public final WorkStepInstanceList getWorkStepInstanceList(final Session session) throws RemoteException {
		try {
			final Object[] array = new Object[1];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			final Object[] arguments = array;
			return (WorkStepInstanceList)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md40, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[40]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Two slots sent through md41 and cast to WorkStepInstanceList.
	 */
	@Override
	public final WorkStepInstanceList getWorkStepInstanceList(final Session session, final long conversationID) throws RemoteException {
		try {
			final Object[] array = new Object[2];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			final Object[] arguments = array;
			return (WorkStepInstanceList)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md41, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[41]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Same three-slot layout as getWorkStepInstance by number, but sent through md42 and cast to
	 * WorkStepTemplate.
	 */
	@Override
	public final WorkStepTemplate getWorkStepTemplate(final Session session, final long conversationID, final long workstepNumber) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(workstepNumber);
			final Object[] arguments = array;
			return (WorkStepTemplate)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md42, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[42]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Two slots sent through md43, with the reply cast to a raw Map whose key and value types are
	 * not checked here.
	 */
	@Override
	public final Map getWorkStepsToActivate(final Session session, final long conversationID) throws RemoteException {
		try {
			final Object[] array = new Object[2];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			final Object[] arguments = array;
			return (Map)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md43, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[43]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * EJBObject comparison sent through md44: the other EJBObject goes into slot 0 unchanged, so
	 * the comparison is made by the remote call rather than locally, and the reply must be a
	 * non-null Boolean for the (boolean) cast to unbox.
	 */
	@Override
	public final boolean isIdentical(final EJBObject ejb) throws RemoteException {
		try {
			final Object[] array = new Object[1];
			final int firstIndex = 0;
			final EJBObject ejbArg = ejb;
			array[firstIndex] = ejbArg;
			final Object[] arguments = array;
			return (boolean)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md44, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[44]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Three slots sent through md45; the (boolean) cast unboxes the reply, so null throws
	 * NullPointerException and a non-Boolean throws ClassCastException.
	 */
	@Override
	public final boolean isRollbackPoint(final Session session, final long conversationID, final long workstepID) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(workstepID);
			final Object[] arguments = array;
			return (boolean)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md45, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[45]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Sent through md46 with four slots. The parameter named workstepName is a long here, so it is
	 * boxed as Long in slot 2; the Vector goes into slot 3 as it is.
	 */
	@Override
	public final void makeAvailable(final Session session, final long conversationID, final long workstepName, final Vector newWorkItem) throws RemoteException {
		try {
			final Object[] array = new Object[4];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			// Boxed as Long because this workstepName parameter is declared long, unlike
			// reActivate, where a parameter of the same name is a String.
			array[2] = new Long(workstepName);
			array[3] = newWorkItem;
			final Object[] arguments = array;
			this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md46, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[46]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Three slots sent through md47, with the work step name placed as a String in slot 2; nothing
	 * is returned.
	 */
	@Override
	public final void reActivate(final Session session, final long conversationID, final String workstepName) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = workstepName;
			final Object[] arguments = array;
			this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md47, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[47]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * EJBObject removal through md48 with an empty argument array; it also declares
	 * RemoveException, so that type is rethrown unchanged along with the usual three instead of
	 * being wrapped.
	 */
	@Override
	public final void remove() throws RemoteException, RemoveException {
		try {
			final Object[] arguments = new Object[0];
			this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md48, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[48]);
		} catch (Error | RuntimeException | RemoteException | RemoveException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Three slots sent through md49: the session, the boxed conversation id and the boxed work
	 * item id.
	 */
	@Override
	public final void removeWorkItem(final Session session, final long conversationID, final long workItemID) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(workItemID);
			final Object[] arguments = array;
			this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md49, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[49]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Single-step resume through md50 with three slots; the List overload below uses md51 and
	 * returns a ResultData.
	 */
	@Override
	public final void resume(final Session session, final long conversationID, final long workstepID) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(workstepID);
			final Object[] arguments = array;
			this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md50, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[50]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Batch resume through md51: the id list goes in unchanged and massProcessing is boxed as
	 * Boolean; the reply is cast to ResultData.
	 */
	@Override
	public final ResultData resume(final Session session, final List workStepID, final boolean massProcessing) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = workStepID;
			array[2] = new Boolean(massProcessing);
			final Object[] arguments = array;
			return (ResultData)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md51, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[51]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Sent through md52 with four slots; as in makeAvailable, the workstepName parameter is a long
	 * and is boxed, and the input map goes into slot 3 unchanged.
	 */
	@Override
	public final void save(final Session session, final long conversationID, final long workstepName, final HashMap inputMap) throws RemoteException {
		try {
			final Object[] array = new Object[4];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(workstepName);
			array[3] = inputMap;
			final Object[] arguments = array;
			this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md52, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[52]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Batch save through md53; unlike the batch forms of complete, resume, skip and suspend, it
	 * returns nothing, so the invoke result is discarded.
	 */
	@Override
	public final void save(final Session session, final List workStepID, final boolean massProcessing) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = workStepID;
			array[2] = new Boolean(massProcessing);
			final Object[] arguments = array;
			this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md53, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[53]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Single-step skip through md54 with three slots; the List form uses md55 and skipWorkStep
	 * uses md56.
	 */
	@Override
	public final void skip(final Session session, final long conversationID, final long workstepID) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(workstepID);
			final Object[] arguments = array;
			this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md54, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[54]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Batch skip through md55 with the list and the boxed flag; the reply is cast to ResultData.
	 */
	@Override
	public final ResultData skip(final Session session, final List workStepID, final boolean massProcessing) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = workStepID;
			array[2] = new Boolean(massProcessing);
			final Object[] arguments = array;
			return (ResultData)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md55, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[55]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Name-based form through md56: the conversation id is boxed, the name goes in slot 2 as a
	 * String, and the reply is cast to WorkStepInstance.
	 */
	@Override
	public final WorkStepInstance skipWorkStep(final Session session, final long conversationID, final String workstepName) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = workstepName;
			final Object[] arguments = array;
			return (WorkStepInstance)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md56, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[56]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Single-step suspend through md57 with three slots and no result.
	 */
	@Override
	public final void suspend(final Session session, final long conversationID, final long workstepID) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(workstepID);
			final Object[] arguments = array;
			this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md57, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[57]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Batch suspend through md58; layout and casting match the batch forms of complete, resume and
	 * skip, only the descriptor differs.
	 */
	@Override
	public final ResultData suspend(final Session session, final List workStepID, final boolean massProcessing) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = workStepID;
			array[2] = new Boolean(massProcessing);
			final Object[] arguments = array;
			return (ResultData)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md58, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[58]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * Three slots sent through md59: the session and two boxed ids; nothing is returned.
	 */
	@Override
	public final void terminateSubscriberWS(final Session session, final long conversationID, final long workStepID) throws RemoteException {
		try {
			final Object[] array = new Object[3];
			final int firstIndex = 0;
			final Session sessionArg = session;
			array[firstIndex] = sessionArg;
			array[1] = new Long(conversationID);
			array[2] = new Long(workStepID);
			final Object[] arguments = array;
			this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md59, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[59]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
	
	/**
	 * The only bean method here without a Session: slot 0 holds the boxed processInstanceId and
	 * slot 1 the boxed workStepInstanceId, sent through md60, and the reply is returned as a plain
	 * Object. Example: (4, 11) sends [Long 4, Long 11].
	 */
	@Override
	public final Object test(final long processInstanceId, final long workStepInstanceId) throws RemoteException {
		try {
			final Object[] array = new Object[2];
			final int firstIndex = 0;
			final long firstId = processInstanceId;
			array[firstIndex] = new Long(firstId);
			array[1] = new Long(workStepInstanceId);
			final Object[] arguments = array;
			return (Object)this.remoteRef.invoke(null, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.md60, arguments, WorkStepInstanceSBBean_upun8i_EOImpl_1030_WLStub.methods[60]);
		} catch (Error | RuntimeException | RemoteException ex) {
			throw ex;
		} catch (Throwable t) {
			throw new RemoteRuntimeException("Unexpected Exception", t);
		}
	}
}
