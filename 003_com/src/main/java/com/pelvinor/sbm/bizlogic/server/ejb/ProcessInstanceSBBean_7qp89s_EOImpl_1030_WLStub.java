/*
 * Turns each ProcessInstanceSB and EJBObject call made on this object into a WebLogic RMI
 * invocation on a remote object. The constructor keeps the StubInfo and its RemoteReference, then
 * triggers a static setup that runs once and is shared by all instances: it fetches the remote
 * interface methods into the array m and builds one RuntimeMethodDescriptor per entry. Each public
 * method boxes its arguments into an Object array, passes the pair mdN and m[N] to
 * RemoteReference.invoke, and casts or unboxes the reply. Errors, runtime exceptions and
 * RemoteException pass through unchanged, remove() also lets RemoveException through, and any
 * other throwable is wrapped in RemoteRuntimeException.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessNotes;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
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
 * Both the class and every method are final. StubInfoIntf is satisfied by getStubInfo, which hands
 * back the StubInfo given to the constructor.
 */
public final class ProcessInstanceSBBean_7qp89s_EOImpl_1030_WLStub extends Stub implements StubInfoIntf, ProcessInstanceSB, EJBObject {
   /**
    * md0 through md62 are declared in no particular order, but each mdN is paired with m[N]. Both
    * are filled once in ensureInitialized, and each pair is read by one public method only; for
    * example, md25 and m[25] are used only by getProcessInstanceId.
    */
   private static RuntimeMethodDescriptor md12;
   private static RuntimeMethodDescriptor md36;
   private static RuntimeMethodDescriptor md6;
   private static RuntimeMethodDescriptor md38;
   private static RuntimeMethodDescriptor md37;
   private static RuntimeMethodDescriptor md9;
   private static RuntimeMethodDescriptor md17;
   private static RuntimeMethodDescriptor md8;
   /**
    * Set to true at the end of ensureInitialized and read only inside that synchronized method.
    * Because it is static, the reflection lookup and descriptor building run for the first stub of
    * this class and are skipped for every later one.
    */
   private static boolean initialized;
   /**
    * Remote methods returned by Utilities.getRemoteRMIMethods for the StubInfo's interfaces. Each
    * public method reads a fixed position in this array. Those positions follow the method names
    * in case-sensitive alphabetical order, so getEJBHome sits at 19 and getHandle at 20, between
    * getDataSlotValue and getList. The array must come back in that same order.
    */
   private static Method[] m;
   /**
    * The StubInfo this instance was built from. It is passed to the superclass, is the source of
    * remoteReference, and is returned by getStubInfo.
    */
   private final StubInfo stubinfo;
   private static RuntimeMethodDescriptor md44;
   private static RuntimeMethodDescriptor md2;
   private static RuntimeMethodDescriptor md55;
   private static RuntimeMethodDescriptor md22;
   private static RuntimeMethodDescriptor md56;
   /**
    * Cached Class object for ProcessInstanceSB. It is loaded through classForName by the
    * null-check ternary while md0 is built, and the later descriptors reuse the value already
    * stored here.
    */
   private static Class processInstanceSBClass;
   private static RuntimeMethodDescriptor md32;
   private static RuntimeMethodDescriptor md39;
   private static RuntimeMethodDescriptor md23;
   private static RuntimeMethodDescriptor md41;
   private static RuntimeMethodDescriptor md24;
   private static RuntimeMethodDescriptor md3;
   private static RuntimeMethodDescriptor md5;
   private static RuntimeMethodDescriptor md31;
   private static RuntimeMethodDescriptor md53;
   private static RuntimeMethodDescriptor md26;
   private static RuntimeMethodDescriptor md1;
   private static RuntimeMethodDescriptor md28;
   /**
    * The reference that every public method sends its call through. It is taken from the StubInfo
    * once, in the constructor, and does not change for the life of the instance.
    */
   private final RemoteReference remoteReference;
   private static RuntimeMethodDescriptor md18;
   private static RuntimeMethodDescriptor md33;
   private static RuntimeMethodDescriptor md48;
   private static RuntimeMethodDescriptor md61;
   private static RuntimeMethodDescriptor md15;
   private static RuntimeMethodDescriptor md46;
   private static RuntimeMethodDescriptor md54;
   private static RuntimeMethodDescriptor md43;
   private static RuntimeMethodDescriptor md34;
   private static RuntimeMethodDescriptor md42;
   private static RuntimeMethodDescriptor md14;
   private static RuntimeMethodDescriptor md25;
   private static RuntimeMethodDescriptor md7;
   private static RuntimeMethodDescriptor md21;
   private static RuntimeMethodDescriptor md50;
   private static RuntimeMethodDescriptor md51;
   private static RuntimeMethodDescriptor md13;
   private static RuntimeMethodDescriptor md20;
   private static RuntimeMethodDescriptor md30;
   private static RuntimeMethodDescriptor md27;
   private static RuntimeMethodDescriptor md19;
   private static RuntimeMethodDescriptor md10;
   private static RuntimeMethodDescriptor md57;
   private static RuntimeMethodDescriptor md45;
   private static RuntimeMethodDescriptor md11;
   private static RuntimeMethodDescriptor md62;
   private static RuntimeMethodDescriptor md52;
   private static RuntimeMethodDescriptor md49;
   private static RuntimeMethodDescriptor md47;
   private static RuntimeMethodDescriptor md29;
   private static RuntimeMethodDescriptor md35;
   private static RuntimeMethodDescriptor md40;
   private static RuntimeMethodDescriptor md0;
   private static RuntimeMethodDescriptor md59;
   private static RuntimeMethodDescriptor md58;
   private static RuntimeMethodDescriptor md60;
   private static RuntimeMethodDescriptor md16;
   private static RuntimeMethodDescriptor md4;

   /**
    * Stores the StubInfo and its remote reference first and only then runs the shared setup. By
    * the time any public method can be called, both the per-instance reference and the static
    * descriptors are in place.
    */
   public ProcessInstanceSBBean_7qp89s_EOImpl_1030_WLStub(StubInfo stubInfo) {
      super(stubInfo);
      this.stubinfo = stubInfo;
      // Read once and kept in a final field, so every call from this instance goes through the
      // same reference even if the StubInfo later reports a different one.
      this.remoteReference = this.stubinfo.getRemoteRef();
      // Only the first stub constructed does real work here. Later instances find initialized
      // already true, so they reuse descriptors built from the first StubInfo's timeouts and
      // object ID, and their own StubInfo feeds only the superclass and remoteReference.
      ensureInitialized(this.stubinfo);
   }

   /**
    * Returns the constructor's StubInfo unchanged; nothing in this class replaces it after
    * construction.
    */
   public StubInfo getStubInfo() {
      return this.stubinfo;
   }

   /**
    * Synchronized on the class, so two stubs constructed at the same time cannot both run the
    * setup. initialized becomes true only after md62 is assigned, so a thread entering here sees
    * either no setup or a finished one.
    */
   private static synchronized void ensureInitialized(StubInfo info) {
      if(!initialized) {
         // The hard-coded indices below and in the public methods assume this array holds at least
         // 63 entries, 0 through 62, in the order described on m. A shorter array makes the
         // descriptor for the first missing index throw ArrayIndexOutOfBoundsException here,
         // before initialized is set.
         m = Utilities.getRemoteRMIMethods(info.getInterfaces());
         // Each descriptor gets the Method, the ProcessInstanceSB class, four fixed boolean flags,
         // the timeout StubInfo reports for that Method, and the remote object's ID. On this first
         // line the ternary loads the class and stores it. On every following line the same
         // ternary finds the field non-null and just reads it.
         md0 = new MethodDescriptor(m[0], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[0]), info.getRemoteRef().getObjectID());
         md1 = new MethodDescriptor(m[1], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[1]), info.getRemoteRef().getObjectID());
         md2 = new MethodDescriptor(m[2], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[2]), info.getRemoteRef().getObjectID());
         md3 = new MethodDescriptor(m[3], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[3]), info.getRemoteRef().getObjectID());
         md4 = new MethodDescriptor(m[4], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[4]), info.getRemoteRef().getObjectID());
         md5 = new MethodDescriptor(m[5], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[5]), info.getRemoteRef().getObjectID());
         md6 = new MethodDescriptor(m[6], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[6]), info.getRemoteRef().getObjectID());
         md7 = new MethodDescriptor(m[7], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[7]), info.getRemoteRef().getObjectID());
         md8 = new MethodDescriptor(m[8], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[8]), info.getRemoteRef().getObjectID());
         md9 = new MethodDescriptor(m[9], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[9]), info.getRemoteRef().getObjectID());
         md10 = new MethodDescriptor(m[10], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[10]), info.getRemoteRef().getObjectID());
         md11 = new MethodDescriptor(m[11], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[11]), info.getRemoteRef().getObjectID());
         md12 = new MethodDescriptor(m[12], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[12]), info.getRemoteRef().getObjectID());
         md13 = new MethodDescriptor(m[13], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[13]), info.getRemoteRef().getObjectID());
         md14 = new MethodDescriptor(m[14], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[14]), info.getRemoteRef().getObjectID());
         md15 = new MethodDescriptor(m[15], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[15]), info.getRemoteRef().getObjectID());
         md16 = new MethodDescriptor(m[16], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[16]), info.getRemoteRef().getObjectID());
         md17 = new MethodDescriptor(m[17], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[17]), info.getRemoteRef().getObjectID());
         md18 = new MethodDescriptor(m[18], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[18]), info.getRemoteRef().getObjectID());
         // Index 19 is getEJBHome, which comes from EJBObject, yet like every other entry its
         // descriptor is built against the ProcessInstanceSB class.
         md19 = new MethodDescriptor(m[19], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[19]), info.getRemoteRef().getObjectID());
         md20 = new MethodDescriptor(m[20], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[20]), info.getRemoteRef().getObjectID());
         md21 = new MethodDescriptor(m[21], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[21]), info.getRemoteRef().getObjectID());
         md22 = new MethodDescriptor(m[22], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[22]), info.getRemoteRef().getObjectID());
         md23 = new MethodDescriptor(m[23], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[23]), info.getRemoteRef().getObjectID());
         md24 = new MethodDescriptor(m[24], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[24]), info.getRemoteRef().getObjectID());
         // md25 backs getProcessInstanceId, one of the calls whose reply is a boxed primitive. The
         // descriptor itself is built exactly like the others; the unboxing happens in the public
         // method.
         md25 = new MethodDescriptor(m[25], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[25]), info.getRemoteRef().getObjectID());
         md26 = new MethodDescriptor(m[26], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[26]), info.getRemoteRef().getObjectID());
         md27 = new MethodDescriptor(m[27], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[27]), info.getRemoteRef().getObjectID());
         md28 = new MethodDescriptor(m[28], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[28]), info.getRemoteRef().getObjectID());
         md29 = new MethodDescriptor(m[29], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[29]), info.getRemoteRef().getObjectID());
         md30 = new MethodDescriptor(m[30], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[30]), info.getRemoteRef().getObjectID());
         md31 = new MethodDescriptor(m[31], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[31]), info.getRemoteRef().getObjectID());
         md32 = new MethodDescriptor(m[32], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[32]), info.getRemoteRef().getObjectID());
         md33 = new MethodDescriptor(m[33], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[33]), info.getRemoteRef().getObjectID());
         md34 = new MethodDescriptor(m[34], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[34]), info.getRemoteRef().getObjectID());
         md35 = new MethodDescriptor(m[35], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[35]), info.getRemoteRef().getObjectID());
         md36 = new MethodDescriptor(m[36], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[36]), info.getRemoteRef().getObjectID());
         md37 = new MethodDescriptor(m[37], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[37]), info.getRemoteRef().getObjectID());
         md38 = new MethodDescriptor(m[38], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[38]), info.getRemoteRef().getObjectID());
         md39 = new MethodDescriptor(m[39], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[39]), info.getRemoteRef().getObjectID());
         md40 = new MethodDescriptor(m[40], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[40]), info.getRemoteRef().getObjectID());
         md41 = new MethodDescriptor(m[41], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[41]), info.getRemoteRef().getObjectID());
         md42 = new MethodDescriptor(m[42], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[42]), info.getRemoteRef().getObjectID());
         // Indices 43 to 45 back the three boolean-returning calls isExist, isIdentical and
         // isValidProcessInstance. Each of them unboxes a Boolean reply.
         md43 = new MethodDescriptor(m[43], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[43]), info.getRemoteRef().getObjectID());
         md44 = new MethodDescriptor(m[44], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[44]), info.getRemoteRef().getObjectID());
         md45 = new MethodDescriptor(m[45], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[45]), info.getRemoteRef().getObjectID());
         md46 = new MethodDescriptor(m[46], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[46]), info.getRemoteRef().getObjectID());
         md47 = new MethodDescriptor(m[47], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[47]), info.getRemoteRef().getObjectID());
         // md48 backs the no-argument remove(), the only public method whose catch chain also
         // rethrows RemoveException.
         md48 = new MethodDescriptor(m[48], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[48]), info.getRemoteRef().getObjectID());
         md49 = new MethodDescriptor(m[49], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[49]), info.getRemoteRef().getObjectID());
         md50 = new MethodDescriptor(m[50], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[50]), info.getRemoteRef().getObjectID());
         md51 = new MethodDescriptor(m[51], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[51]), info.getRemoteRef().getObjectID());
         md52 = new MethodDescriptor(m[52], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[52]), info.getRemoteRef().getObjectID());
         md53 = new MethodDescriptor(m[53], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[53]), info.getRemoteRef().getObjectID());
         md54 = new MethodDescriptor(m[54], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[54]), info.getRemoteRef().getObjectID());
         md55 = new MethodDescriptor(m[55], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[55]), info.getRemoteRef().getObjectID());
         md56 = new MethodDescriptor(m[56], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[56]), info.getRemoteRef().getObjectID());
         md57 = new MethodDescriptor(m[57], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[57]), info.getRemoteRef().getObjectID());
         md58 = new MethodDescriptor(m[58], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[58]), info.getRemoteRef().getObjectID());
         md59 = new MethodDescriptor(m[59], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[59]), info.getRemoteRef().getObjectID());
         md60 = new MethodDescriptor(m[60], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[60]), info.getRemoteRef().getObjectID());
         md61 = new MethodDescriptor(m[61], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[61]), info.getRemoteRef().getObjectID());
         // md62 is the last descriptor, used only by updateSlotValueForIM. Adding an interface
         // method means a new md field, a new line here and a matching index in its public method.
         md62 = new MethodDescriptor(m[62], processInstanceSBClass == null?(processInstanceSBClass = classForName("com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB")):processInstanceSBClass, false, true, false, false, info.getTimeOut(m[62]), info.getRemoteRef().getObjectID());
         // Assigned last on purpose. If any earlier line fails, for example with a
         // NoClassDefFoundError from classForName or a bad index, the flag stays false and the
         // next constructor repeats the whole setup.
         initialized = true;
      }
   }

   /**
    * Loads a class by name and turns ClassNotFoundException into NoClassDefFoundError with the
    * same message. The unchecked error can then leave ensureInitialized and the constructor,
    * neither of which declares checked exceptions.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Packs the session and the id, with the id boxed: activate(s, 7) sends {s, Long 7}. There is
    * nothing to return, so the reply from invoke is dropped. The catch chain after this try is the
    * same in every method below except remove().
    */
   public final void activate(Session session, long id) throws RemoteException {
      try {
         // args is declared as Object but holds an Object[]. The cast on the next line turns it
         // back into the array type that invoke's third parameter takes.
         Object args = new Object[]{session, new Long(id)};
         this.remoteReference.invoke((Object)null, md0, (Object[])args, m[0]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Same shape as activate but bound to md1 and m[1]. The three complete overloads are told apart
    * on the wire only by their index, so mixing up md1, md2 and md3 would call a different remote
    * overload with an argument array of the wrong length.
    */
   public final void complete(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         this.remoteReference.invoke((Object)null, md1, (Object[])args, m[1]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Adds the HashMap as a third element after the boxed id, for example {s, Long 9, map}. The
    * stub neither checks nor reads the map; a null map is sent as a null element.
    */
   public final void complete(Session session, long id, HashMap map) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), map};
         this.remoteReference.invoke((Object)null, md2, (Object[])args, m[2]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Batch form with no id: the List is passed as it is, and the reply is cast to ResultData. A
    * null reply comes back as null. A reply of another type raises ClassCastException, which the
    * RuntimeException catch rethrows without wrapping.
    */
   public final ResultData complete(Session session, List list) throws RemoteException {
      try {
         Object args = new Object[]{session, list};
         return (ResultData)this.remoteReference.invoke((Object)null, md3, (Object[])args, m[3]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Boxes both primitives, so create(s, 5, "n", true) sends {s, Long 5, "n", a Boolean holding
    * true}. The element order must match the remote signature (Session, long, String, boolean),
    * because invoke receives only the array and the Method.
    */
   public final ProcessInstance create(Session session, long id, String name, boolean flag) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), name, new Boolean(flag)};
         return (ProcessInstance)this.remoteReference.invoke((Object)null, md4, (Object[])args, m[4]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The last parameter is declared as Map rather than HashMap, so callers may pass any Map
    * implementation. It goes out as the fourth element, and the reply is cast to ProcessNotes.
    */
   public final ProcessNotes createProcessNotes(Session session, long id, String name, Map map) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), name, map};
         return (ProcessNotes)this.remoteReference.invoke((Object)null, md5, (Object[])args, m[5]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Same argument layout as createProcessNotes, but the map parameter is a HashMap. The reply is
    * cast to ArrayList; no element types are checked here, so any mismatch appears only when the
    * caller reads the elements.
    */
   public final ArrayList executeInstance(Session session, long id, String name, HashMap map) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), name, map};
         return (ArrayList)this.remoteReference.invoke((Object)null, md6, (Object[])args, m[6]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The reply is cast to String[]. A null or empty array from the remote side reaches the caller
    * unchanged, so callers must handle both.
    */
   public final String[] getActivatedWorkStepNames(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         return (String[])this.remoteReference.invoke((Object)null, md7, (Object[])args, m[7]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Sends {session, Long id, name} and casts the reply to ProcessInstanceList. The name may be
    * null; the stub puts it in the array either way.
    */
   public final ProcessInstanceList getActiveSubProcessList(Session session, long id, String name) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), name};
         return (ProcessInstanceList)this.remoteReference.invoke((Object)null, md8, (Object[])args, m[8]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * md9 and md10 share the name getAttributes. Only the type of the second parameter, a long here
    * and a List in the next overload, decides which descriptor and Method are used.
    */
   public final HashMap getAttributes(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         return (HashMap)this.remoteReference.invoke((Object)null, md9, (Object[])args, m[9]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * List-based overload of getAttributes. The list is sent as a single element rather than spread
    * out, and a HashMap reply is expected in both overloads.
    */
   public final HashMap getAttributes(Session session, List list) throws RemoteException {
      try {
         Object args = new Object[]{session, list};
         return (HashMap)this.remoteReference.invoke((Object)null, md10, (Object[])args, m[10]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Takes the same two arguments as getAttributes(Session, long) but goes through index 11. The
    * reply is also cast to HashMap, so the two calls differ only by which remote method is named.
    */
   public final HashMap getCallerInfo(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         return (HashMap)this.remoteReference.invoke((Object)null, md11, (Object[])args, m[11]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Mirrors getActivatedWorkStepNames at index 12. The String[] reply is passed through without a
    * null check.
    */
   public final String[] getCompletedWorkStepNames(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         return (String[])this.remoteReference.invoke((Object)null, md12, (Object[])args, m[12]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Looks up by id and name, and casts the reply to DataSlot. A null reply is returned as null
    * rather than raising an error here.
    */
   public final DataSlot getDataSlot(Session session, long id, String name) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), name};
         return (DataSlot)this.remoteReference.invoke((Object)null, md13, (Object[])args, m[13]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Two-argument form of getDataSlotList (index 14). The boolean overload that follows uses index
    * 15, and both cast to DataSlotList.
    */
   public final DataSlotList getDataSlotList(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         return (DataSlotList)this.remoteReference.invoke((Object)null, md14, (Object[])args, m[14]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The flag is boxed as a Boolean and placed third: getDataSlotList(s, 3, false) sends {s, Long
    * 3, a Boolean holding false}.
    */
   public final DataSlotList getDataSlotList(Session session, long id, boolean flag) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), new Boolean(flag)};
         return (DataSlotList)this.remoteReference.invoke((Object)null, md15, (Object[])args, m[15]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * First of three getDataSlotValue overloads, at indices 16, 17 and 18. This one sends only the
    * id and expects a HashMap back.
    */
   public final HashMap getDataSlotValue(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         return (HashMap)this.remoteReference.invoke((Object)null, md16, (Object[])args, m[16]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The (Object) cast does nothing. The value comes back with whatever runtime type the remote
    * side produced, and callers must cast it themselves.
    */
   public final Object getDataSlotValue(Session session, long id, String name) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), name};
         return (Object)this.remoteReference.invoke((Object)null, md17, (Object[])args, m[17]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The String[] goes into args as one element, not spread, so the remote method receives the
    * whole array as its third parameter. With names {"a","b"} the array sent has three elements,
    * not four.
    */
   public final HashMap getDataSlotValue(Session session, long id, String[] names) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), names};
         return (HashMap)this.remoteReference.invoke((Object)null, md18, (Object[])args, m[18]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * An EJBObject method with no parameters, so an empty Object array is sent. It is still
    * answered by the remote side, not locally from the StubInfo.
    */
   public final EJBHome getEJBHome() throws RemoteException {
      try {
         Object args = new Object[0];
         return (EJBHome)this.remoteReference.invoke((Object)null, md19, (Object[])args, m[19]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Same empty-argument pattern as getEJBHome at index 20. The reply is cast to javax.ejb.Handle.
    */
   public final Handle getHandle() throws RemoteException {
      try {
         Object args = new Object[0];
         return (Handle)this.remoteReference.invoke((Object)null, md20, (Object[])args, m[20]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Both primitive arrays travel as single elements and are not boxed item by item. ids {1, 2}
    * and values {0} go out as a long[] and an int[], and the stub does not compare their lengths.
    */
   public final ProcessInstanceList getList(Session session, long[] ids, int[] values) throws RemoteException {
      try {
         Object args = new Object[]{session, ids, values};
         return (ProcessInstanceList)this.remoteReference.invoke((Object)null, md21, (Object[])args, m[21]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Sends session and boxed id at index 22, and casts the reply to WorkStepInstance, or leaves it
    * null if the reply is null.
    */
   public final WorkStepInstance getParentWorkStepInstance(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         return (WorkStepInstance)this.remoteReference.invoke((Object)null, md22, (Object[])args, m[22]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The EJBObject primary key is fetched remotely with no arguments. Its runtime type is whatever
    * the remote side returns, hence the plain Object.
    */
   public final Object getPrimaryKey() throws RemoteException {
      try {
         Object args = new Object[0];
         return (Object)this.remoteReference.invoke((Object)null, md23, (Object[])args, m[23]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Index 24. It takes the same arguments as isExist and isValidProcessInstance but returns the
    * full ProcessInstance cast from the reply.
    */
   public final ProcessInstance getProcessInstance(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         return (ProcessInstance)this.remoteReference.invoke((Object)null, md24, (Object[])args, m[24]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The return type is primitive, so the reply is cast to Long and unboxed. A null reply would
    * raise NullPointerException during unboxing, and as a RuntimeException it is rethrown without
    * being wrapped.
    */
   public final long getProcessInstanceId(Session session, String name, String otherName) throws RemoteException {
      try {
         Object args = new Object[]{session, name, otherName};
         return ((Long)this.remoteReference.invoke((Object)null, md25, (Object[])args, m[25])).longValue();
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Index 26, with the reply cast to ProcessTemplate. Compare getProcessTemplateName at 27, which
    * takes the same arguments but expects a String.
    */
   public final ProcessTemplate getProcessTemplate(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         return (ProcessTemplate)this.remoteReference.invoke((Object)null, md26, (Object[])args, m[26]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The reply is cast to String, and a null reply is returned as null.
    */
   public final String getProcessTemplateName(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         return (String)this.remoteReference.invoke((Object)null, md27, (Object[])args, m[27]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The method name spells Workstep with a lowercase s, unlike the other WorkStep names. That
    * casing is part of the interface signature and so determines its alphabetical slot, index 28.
    */
   public final String getStartWorkstepName(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         return (String)this.remoteReference.invoke((Object)null, md28, (Object[])args, m[28]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Third of the String[] name queries, alongside the activated and completed ones at 7 and 12.
    * It has the same casting and null behaviour.
    */
   public final String[] getSuspendedWorkStepNames(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         return (String[])this.remoteReference.invoke((Object)null, md29, (Object[])args, m[29]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Sends {session, Long id, name} and casts the reply to WorkItemList. getWorkItemList at index
    * 32 is the form without the name.
    */
   public final WorkItemList getUserWorkItemList(Session session, long id, String name) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), name};
         return (WorkItemList)this.remoteReference.invoke((Object)null, md30, (Object[])args, m[30]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The three booleans are boxed one by one and keep their positions as elements 3, 4 and 5 of
    * args. Swapping firstFlag and secondFlag at a call site compiles without error and sends the
    * values in swapped order.
    */
   public final Map getUsersFromDataSlot(Session session, long id, String name, boolean firstFlag, boolean secondFlag, boolean thirdFlag) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), name, new Boolean(firstFlag), new Boolean(secondFlag), new Boolean(thirdFlag)};
         return (Map)this.remoteReference.invoke((Object)null, md31, (Object[])args, m[31]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Two-argument counterpart of getUserWorkItemList. The reply is cast to WorkItemList.
    */
   public final WorkItemList getWorkItemList(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         return (WorkItemList)this.remoteReference.invoke((Object)null, md32, (Object[])args, m[32]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The reply is cast to the raw Vector type, and its element types are not checked here.
    */
   public final Vector getWorkStepExecutedList(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         return (Vector)this.remoteReference.invoke((Object)null, md33, (Object[])args, m[33]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Looks up by id and name at index 34. Note that getParentWorkStepInstance at 22 takes only the
    * id.
    */
   public final WorkStepInstance getWorkStepInstance(Session session, long id, String name) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), name};
         return (WorkStepInstance)this.remoteReference.invoke((Object)null, md34, (Object[])args, m[34]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * First of three getWorkStepInstanceList variants, at indices 35 to 37. All of them cast to
    * WorkStepInstanceList.
    */
   public final WorkStepInstanceList getWorkStepInstanceList(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         return (WorkStepInstanceList)this.remoteReference.invoke((Object)null, md35, (Object[])args, m[35]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Adds a boxed boolean as the third element; otherwise the same as the two-argument form.
    */
   public final WorkStepInstanceList getWorkStepInstanceList(Session session, long id, boolean flag) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), new Boolean(flag)};
         return (WorkStepInstanceList)this.remoteReference.invoke((Object)null, md36, (Object[])args, m[36]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Both ids are long and both are boxed as Long, so only their order in args tells them apart:
    * getWorkStepInstanceListForMilestone(s, 10, 3) sends {s, Long 10, Long 3}.
    */
   public final WorkStepInstanceList getWorkStepInstanceListForMilestone(Session session, long id, long milestoneId) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), new Long(milestoneId)};
         return (WorkStepInstanceList)this.remoteReference.invoke((Object)null, md37, (Object[])args, m[37]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Returns a WorkStepTemplate cast from the reply. getWorkStepInstance at 34 takes the same
    * argument list.
    */
   public final WorkStepTemplate getWorkStepTemplate(Session session, long id, String name) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), name};
         return (WorkStepTemplate)this.remoteReference.invoke((Object)null, md38, (Object[])args, m[38]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The reply is cast to the raw Vector type, like getWorkStepExecutedList. The boolean overload
    * that follows uses index 40.
    */
   public final Vector getWorkStepTemplateList(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         return (Vector)this.remoteReference.invoke((Object)null, md39, (Object[])args, m[39]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The flag is boxed as a Boolean and appended; the reply is again a raw Vector.
    */
   public final Vector getWorkStepTemplateList(Session session, long id, boolean flag) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), new Boolean(flag)};
         return (Vector)this.remoteReference.invoke((Object)null, md40, (Object[])args, m[40]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The reply is cast to String. Whatever text the remote side builds arrives unparsed.
    */
   public final String getXML(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         return (String)this.remoteReference.invoke((Object)null, md41, (Object[])args, m[41]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Same arguments as getXML, but the reply is cast to HashMap instead of String.
    */
   public final HashMap getXMLWithData(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         return (HashMap)this.remoteReference.invoke((Object)null, md42, (Object[])args, m[42]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The Boolean reply is unboxed. A null reply raises NullPointerException, which the
    * RuntimeException catch rethrows unwrapped, so the method never returns a third state.
    */
   public final boolean isExist(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         return ((Boolean)this.remoteReference.invoke((Object)null, md43, (Object[])args, m[43])).booleanValue();
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The other EJBObject is sent as the only argument, so the comparison happens remotely rather
    * than by comparing stub references here.
    */
   public final boolean isIdentical(EJBObject object) throws RemoteException {
      try {
         Object args = new Object[]{object};
         return ((Boolean)this.remoteReference.invoke((Object)null, md44, (Object[])args, m[44])).booleanValue();
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Takes the same arguments and unboxing as isExist but goes through index 45, a different
    * remote method.
    */
   public final boolean isValidProcessInstance(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         return ((Boolean)this.remoteReference.invoke((Object)null, md45, (Object[])args, m[45])).booleanValue();
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Sends session and boxed id to index 46 and discards the reply. reactivateWorkStep at 47 is a
    * different remote method that also takes a name.
    */
   public final void reActivateWSForIM(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         this.remoteReference.invoke((Object)null, md46, (Object[])args, m[46]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Differs from reActivateWSForIM by name casing and by the extra name argument. The uppercase A
    * sorts first, which puts this one at 47.
    */
   public final void reactivateWorkStep(Session session, long id, String name) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), name};
         this.remoteReference.invoke((Object)null, md47, (Object[])args, m[47]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The no-argument remove from EJBObject. It is the only method here that also declares
    * RemoveException, and the only one whose catch chain has a fourth case.
    */
   public final void remove() throws RemoteException, RemoveException {
      try {
         Object args = new Object[0];
         this.remoteReference.invoke((Object)null, md48, (Object[])args, m[48]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (RemoveException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Unlike remove(), this overload declares only RemoteException, so a RemoveException arriving
    * here would be wrapped by the final catch.
    */
   public final void remove(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         this.remoteReference.invoke((Object)null, md49, (Object[])args, m[49]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * List form of remove. It returns a ResultData cast from the reply instead of void, like the
    * list forms of complete, resume and suspend.
    */
   public final ResultData remove(Session session, List list) throws RemoteException {
      try {
         Object args = new Object[]{session, list};
         return (ResultData)this.remoteReference.invoke((Object)null, md50, (Object[])args, m[50]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Both ids are boxed as Long, with the instance id before the notes id. A swapped call compiles
    * without complaint.
    */
   public final void removeProcessNotes(Session session, long id, long notesId) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), new Long(notesId)};
         this.remoteReference.invoke((Object)null, md51, (Object[])args, m[51]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Sends session and boxed id to index 52 and discards the reply. Failures surface only through
    * the shared catch chain.
    */
   public final void removeSubProcessPI(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         this.remoteReference.invoke((Object)null, md52, (Object[])args, m[52]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Single-id resume; the reply is ignored. The List overload at index 54 returns a ResultData
    * instead.
    */
   public final void resume(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         this.remoteReference.invoke((Object)null, md53, (Object[])args, m[53]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Batch resume: the List is sent as one element, and the reply is cast to ResultData.
    */
   public final ResultData resume(Session session, List list) throws RemoteException {
      try {
         Object args = new Object[]{session, list};
         return (ResultData)this.remoteReference.invoke((Object)null, md54, (Object[])args, m[54]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The three-argument save sends the id before the map. The two-argument overload at index 56
    * sends no id at all.
    */
   public final void save(Session session, long id, HashMap map) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), map};
         this.remoteReference.invoke((Object)null, md55, (Object[])args, m[55]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Sends only the session and the map, so whatever identifies the target must be carried by the
    * map or the session.
    */
   public final void save(Session session, HashMap map) throws RemoteException {
      try {
         Object args = new Object[]{session, map};
         this.remoteReference.invoke((Object)null, md56, (Object[])args, m[56]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * The flag is boxed as a Boolean and sent third; nothing comes back.
    */
   public final void setDebug(Session session, long id, boolean flag) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), new Boolean(flag)};
         this.remoteReference.invoke((Object)null, md57, (Object[])args, m[57]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Single-id suspend at index 58; the reply is dropped.
    */
   public final void suspend(Session session, long id) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id)};
         this.remoteReference.invoke((Object)null, md58, (Object[])args, m[58]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Batch suspend: the List is passed as it is, and the reply is cast to ResultData.
    */
   public final ResultData suspend(Session session, List list) throws RemoteException {
      try {
         Object args = new Object[]{session, list};
         return (ResultData)this.remoteReference.invoke((Object)null, md59, (Object[])args, m[59]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Returns a primitive long unboxed from a Long reply. As with getProcessInstanceId, a null
    * reply raises NullPointerException, which is rethrown unwrapped.
    */
   public final long updateProcessNotes(Session session, long id, String name) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), name};
         return ((Long)this.remoteReference.invoke((Object)null, md60, (Object[])args, m[60])).longValue();
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Sends {session, Long id, map} at index 61. The reply is dropped, so the caller learns of a
    * failure only through an exception.
    */
   public final void updateSlotValue(Session session, long id, HashMap map) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), map};
         this.remoteReference.invoke((Object)null, md61, (Object[])args, m[61]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }

   /**
    * Same argument layout as updateSlotValue but bound to the last pair, md62 and m[62]. The two
    * are separate remote methods selected only by index.
    */
   public final void updateSlotValueForIM(Session session, long id, HashMap map) throws RemoteException {
      try {
         Object args = new Object[]{session, new Long(id), map};
         this.remoteReference.invoke((Object)null, md62, (Object[])args, m[62]);
      } catch (Error e) {
         throw e;
      } catch (RuntimeException e) {
         throw e;
      } catch (RemoteException e) {
         throw e;
      } catch (Throwable e) {
         throw new RemoteRuntimeException("Unexpected Exception", e);
      }
   }
}
