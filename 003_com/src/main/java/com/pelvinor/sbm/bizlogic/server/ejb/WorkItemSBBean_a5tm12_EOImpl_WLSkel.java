/*
 * Turns a remote call, identified by an integer method index, into a call on a WorkItemSB or
 * EJBObject target and sends the result back. The stream-based invoke reads the arguments from the
 * request's MsgInput in a fixed order, casts the target, calls it, then calls
 * associateResponseData. It then writes any non-void result to the response's MsgOutput. The
 * array-based invoke does the same from arguments that are already unpacked and boxed. Both
 * switches share one numbering, 0 to 72, that runs through method names in character-code order
 * with overloads side by side. Class objects used for marshalling are resolved by name once and
 * cached in static fields that every call shares.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBObject;

import weblogic.rmi.internal.Skeleton;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.MsgInput;
import weblogic.rmi.spi.MsgOutput;
import weblogic.rmi.spi.OutboundResponse;

/**
 * Final, so neither the two invoke entry points nor the class cache can be changed by subclassing.
 * All state is static, so every instance shares the same cached Class objects.
 */
public final class WorkItemSBBean_a5tm12_EOImpl_WLSkel extends Skeleton
{
 /**
  * Each of these fields holds the Class for one parameter or return type. It stays null until the
  * first call that needs it, is then set from classForName and is reused afterwards. Writes are
  * not synchronized, so two threads that race on first use may both resolve the same name; each
  * then stores a lookup of that same name. This one serves only the int[] argument of case 30 and
  * is resolved from the binary name [I.
  */
 private static Class intArrayClass;
 /**
  * Serves both long[] arguments of case 30. The second read finds the field already set by the
  * first, so only one Class.forName("[J") happens per run.
  */
 private static Class longArrayClass;
 /**
  * Serves only the String[] argument of case 23. It needs the JVM binary name for the array type,
  * because Class.forName does not accept the source spelling String[].
  */
 private static Class stringArrayClass;
 /**
  * Return type of case 19 only. It is written out with writeObject against this declared class.
  */
 private static Class cWorkItemClass;
 /**
  * Return type of case 21 only.
  */
 private static Class dataSlotClass;
 /**
  * Shared by the return values of cases 23, 28 and 31, which all hand back the same list type.
  */
 private static Class dataSlotListClass;
 /**
  * Return type of the two getWorkItem overloads, cases 35 and 36.
  */
 private static Class workItemClass;
 /**
  * Return type of cases 29, 30, 34, 37, 38 and 39. Whichever of those runs first fills the cache
  * for the rest.
  */
 private static Class workItemListClass;
 /**
  * First argument of every case that reads arguments, except case 45. In practice it is the field
  * most likely to be resolved first.
  */
 private static Class sessionClass;
 /**
  * Return type of cases 1, 2, 10, 11, 13, 47, 51, 56, 58, 60, 68, 70 and 72.
  */
 private static Class resultDataClass;
 /**
  * Declared type for the primary-key result of case 32 only.
  */
 private static Class objectClass;
 /**
  * Every String argument uses this field. Cases that read two Strings, such as 14 and 50, hit the
  * cache on the second read.
  */
 private static Class stringClass;
 /**
  * Serves as the argument type in cases 8, 9, 12, 14, 61 and 62, and as the return type in cases
  * 17, 22 and 33.
  */
 private static Class hashMapClass;
 /**
  * Argument type in cases 7, 9, 12 and 51.
  */
 private static Class hashtableClass;
 /**
  * Argument type in many batch cases, and the return type of case 40.
  */
 private static Class listClass;
 /**
  * Argument type in cases 2, 6, 7, 11, 15, 63 and 64, and the return type of cases 20 and 26.
  */
 private static Class mapClass;
 /**
  * Return type of case 18 and argument type of case 46.
  */
 private static Class vectorClass;
 /**
  * Return type of case 24. Cases 24, 27, 32, 45 and 54 are the only ones that work on the
  * EJBObject view of the target.
  */
 private static Class ejbHomeClass;
 /**
  * Type of the single argument of case 45, the only case whose argument is itself a remote object
  * rather than a Session.
  */
 private static Class ejbObjectClass;
 /**
  * Return type of case 27 only.
  */
 private static Class handleClass;


 /**
  * Resolves a class by binary name with Class.forName, which uses the defining loader of this
  * class. A ClassNotFoundException becomes a NoClassDefFoundError carrying only the message, so
  * the original exception is not chained as a cause. Because the result is an Error, the catch
  * blocks in invoke that handle ClassNotFoundException do not catch it, and a class missing at
  * lookup surfaces as an Error rather than as an UnmarshalException.
  */
 static Class classForName(String className){
   try {
     return Class.forName(className);
   } catch (ClassNotFoundException e){
      // The replacement is unchecked. That lets the return-writing blocks in invoke call this
      // method even though they catch only IOException; a checked exception there would not
      // compile.
      throw new NoClassDefFoundError(e.getMessage());
   }
 }


  /**
   * Handles one stream request. methodIndex picks the case, request supplies the argument bytes,
   * obj is the target and response collects the reply. It returns the same response it received,
   * with the result appended for non-void methods. Exceptions thrown by the target method are not
   * caught here and propagate unchanged. Only stream failures are wrapped: argument problems
   * become UnmarshalException and result problems become MarshalException.
   */
  public OutboundResponse invoke(int methodIndex, InboundRequest request, OutboundResponse response, Object obj)
    throws Exception
  {
    // Every case takes the same five steps: read the arguments in declared order, cast obj, call
    // the method, call associateResponseData, write the result. The read order is the wire
    // contract with the sender. For example, case 3 reads two longs back to back, so a sender that
    // swapped them would be accepted silently and the two ids would trade places.
    switch (methodIndex){
	// Wire layout: the Session as an object, the long as 8 raw bytes through readLong, then the
	// String as an object. The method is void, so after associateResponseData nothing is written
	// to MsgOutput.
	case 0 :
	 /* void assign(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  java.lang.String arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    // Lazy lookup: on first use the Class is resolved and stored, and later calls skip
	    // Class.forName. The chained assignment fills both the local and the static field in one
	    // step.
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    // readObject is given the expected Class, and the cast still checks the actual type. A
	    // stream that carries another type therefore ends in ClassCastException rather than
	    // UnmarshalException, since only IOException and ClassNotFoundException are caught.
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    // A primitive long travels as raw bytes through DataInput. MsgInput must also implement
	    // java.io.DataInput, or this cast throws ClassCastException.
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg2Val = (java.lang.String) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     // Both stream failures map to the same UnmarshalException message with the cause
	     // attached, so only the cause tells a truncated stream apart from an unknown class.
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  // The cast comes after all reads, so a target of the wrong type is reported only once the
	  // argument bytes have been consumed.
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.assign(arg0Val, arg1Val, arg2Val);;
	  // associateResponseData runs only after the target call returns normally. A thrown exception
	  // skips it and everything after it in the case.
	  associateResponseData(request,  response);
	  break;
	}
	// Wire layout: Session, List and String as objects, then a boolean as one byte. The ResultData
	// result is written back as an object.
	case 1 :
	 /* com.pelvinor.sbm.util.ResultData assign(com.pelvinor.sbm.bizlogic.util.Session, java.util.List, java.lang.String, boolean); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  List arg1Val;
	  java.lang.String arg2Val;
	  boolean arg3Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = listClass;
	    if (cl == null) cl = listClass = classForName("java.util.List");
	    arg1Val = (List) msgInput.readObject(cl);
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg2Val = (java.lang.String) msgInput.readObject(cl);
	    // DataInput.readBoolean consumes exactly one byte, and any nonzero byte reads as true.
	    arg3Val = ((java.io.DataInput) msgInput).readBoolean();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.util.ResultData returnVal = beanObj.assign(arg0Val, arg1Val, arg2Val, arg3Val);
	  associateResponseData(request,  response);
	  try {
	    // The output stream is fetched only after associateResponseData, so that call always comes
	    // before any return bytes are written.
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = resultDataClass;
	    if (cl == null) cl = resultDataClass = classForName("com.pelvinor.sbm.util.ResultData");
	    // The value is written against the declared ResultData class, the same class a receiver
	    // would use to read it back.
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     // This failure happens after the target method has already run. The caller can therefore
	     // see an error for a call whose effects already took place.
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Wire layout: Session, Map, then one boolean byte. It returns ResultData, like case 1; the
	// index alone separates the two overloads.
	case 2 :
	 /* com.pelvinor.sbm.util.ResultData assign(com.pelvinor.sbm.bizlogic.util.Session, java.util.Map, boolean); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  Map arg1Val;
	  boolean arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = mapClass;
	    if (cl == null) cl = mapClass = classForName("java.util.Map");
	    arg1Val = (Map) msgInput.readObject(cl);
	    // The boolean follows the Map directly, so the Map must have been read in full before this
	    // byte lines up.
	    arg2Val = ((java.io.DataInput) msgInput).readBoolean();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.util.ResultData returnVal = beanObj.assign(arg0Val, arg1Val, arg2Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = resultDataClass;
	    if (cl == null) cl = resultDataClass = classForName("com.pelvinor.sbm.util.ResultData");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Two longs in a row, both as raw 8-byte values with nothing between them. Their meaning comes
	// only from position: the first goes to the target's second parameter and the second to its
	// third.
	case 3 :
	 /* void assignCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long, long, java.lang.String); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  long arg2Val;
	  java.lang.String arg3Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    arg2Val = ((java.io.DataInput) msgInput).readLong();
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg3Val = (java.lang.String) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  // Void: nothing is written back, and the caller learns of failure only through an exception
	  // from this call.
	  beanObj.assignCWorkItem(arg0Val, arg1Val, arg2Val, arg3Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Same wire layout as case 0, Session, long and String, but it dispatches to a different
	// method. The index is the only thing that tells the two apart.
	case 4 :
	 /* void assignNext(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  java.lang.String arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg2Val = (java.lang.String) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.assignNext(arg0Val, arg1Val, arg2Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Same arguments as case 4 but with a boolean result, written as a single byte.
	case 5 :
	 /* boolean assignNextIfAvailable(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  java.lang.String arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg2Val = (java.lang.String) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  // A primitive result is kept in a local, and the output stream is fetched only after
	  // associateResponseData.
	  boolean returnVal = beanObj.assignNextIfAvailable(arg0Val, arg1Val, arg2Val);
	  associateResponseData(request,  response);
	  try {
	    // DataOutput.writeBoolean writes one byte, 1 for true and 0 for false. As with the
	    // argument reads, MsgOutput must implement DataOutput for this cast to succeed.
	    MsgOutput msgOutput = response.getMsgOutput();
	    ((java.io.DataOutput) msgOutput).writeBoolean(returnVal);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Wire layout: Session, long, String, Map. This is the first of six complete overloads, at
	// indices 6 to 11.
	case 6 :
	 /* void complete(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String, java.util.Map); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  java.lang.String arg2Val;
	  Map arg3Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg2Val = (java.lang.String) msgInput.readObject(cl);
	    cl = mapClass;
	    if (cl == null) cl = mapClass = classForName("java.util.Map");
	    arg3Val = (Map) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.complete(arg0Val, arg1Val, arg2Val, arg3Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Like case 6 but with a Hashtable read after the Map. The extra object changes the index, not
	// the name.
	case 7 :
	 /* void complete(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String, java.util.Map, java.util.Hashtable); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  java.lang.String arg2Val;
	  Map arg3Val;
	  Hashtable arg4Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg2Val = (java.lang.String) msgInput.readObject(cl);
	    cl = mapClass;
	    if (cl == null) cl = mapClass = classForName("java.util.Map");
	    arg3Val = (Map) msgInput.readObject(cl);
	    // The Hashtable read uses its own cache field, separate from Map, because readObject is
	    // given the concrete declared class.
	    cl = hashtableClass;
	    if (cl == null) cl = hashtableClass = classForName("java.util.Hashtable");
	    arg4Val = (Hashtable) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.complete(arg0Val, arg1Val, arg2Val, arg3Val, arg4Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Takes a HashMap rather than a Map, so readObject expects HashMap here. The String of cases 6
	// and 7 is absent.
	case 8 :
	 /* void complete(com.pelvinor.sbm.bizlogic.util.Session, long, java.util.HashMap); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  HashMap arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    cl = hashMapClass;
	    if (cl == null) cl = hashMapClass = classForName("java.util.HashMap");
	    arg2Val = (java.util.HashMap) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.complete(arg0Val, arg1Val, arg2Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Like case 8 with a trailing Hashtable.
	case 9 :
	 /* void complete(com.pelvinor.sbm.bizlogic.util.Session, long, java.util.HashMap, java.util.Hashtable); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  HashMap arg2Val;
	  Hashtable arg3Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    cl = hashMapClass;
	    if (cl == null) cl = hashMapClass = classForName("java.util.HashMap");
	    arg2Val = (java.util.HashMap) msgInput.readObject(cl);
	    cl = hashtableClass;
	    if (cl == null) cl = hashtableClass = classForName("java.util.Hashtable");
	    arg3Val = (Hashtable) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.complete(arg0Val, arg1Val, arg2Val, arg3Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Batch form: Session and a List, with ResultData returned as an object rather than void.
	case 10 :
	 /* com.pelvinor.sbm.util.ResultData complete(com.pelvinor.sbm.bizlogic.util.Session, java.util.List); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  List arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = listClass;
	    if (cl == null) cl = listClass = classForName("java.util.List");
	    arg1Val = (List) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.util.ResultData returnVal = beanObj.complete(arg0Val, arg1Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = resultDataClass;
	    if (cl == null) cl = resultDataClass = classForName("com.pelvinor.sbm.util.ResultData");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Batch form with a Map and a trailing boolean after the List.
	case 11 :
	 /* com.pelvinor.sbm.util.ResultData complete(com.pelvinor.sbm.bizlogic.util.Session, java.util.List, java.util.Map, boolean); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  List arg1Val;
	  Map arg2Val;
	  boolean arg3Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = listClass;
	    if (cl == null) cl = listClass = classForName("java.util.List");
	    arg1Val = (List) msgInput.readObject(cl);
	    cl = mapClass;
	    if (cl == null) cl = mapClass = classForName("java.util.Map");
	    arg2Val = (Map) msgInput.readObject(cl);
	    // The boolean is the last argument, so it is read last, after both objects.
	    arg3Val = ((java.io.DataInput) msgInput).readBoolean();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.util.ResultData returnVal = beanObj.complete(arg0Val, arg1Val, arg2Val, arg3Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = resultDataClass;
	    if (cl == null) cl = resultDataClass = classForName("com.pelvinor.sbm.util.ResultData");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Six arguments: Session, two longs, two HashMaps, then a Hashtable. This is the widest
	// argument list in the stream switch, tied with case 14.
	case 12 :
	 /* void completeCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long, long, java.util.HashMap, java.util.HashMap, java.util.Hashtable); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  long arg2Val;
	  HashMap arg3Val;
	  HashMap arg4Val;
	  Hashtable arg5Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    // The two longs are read with no type tag, so a sender must place exactly 16 bytes here
	    // before the first HashMap.
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    arg2Val = ((java.io.DataInput) msgInput).readLong();
	    cl = hashMapClass;
	    if (cl == null) cl = hashMapClass = classForName("java.util.HashMap");
	    arg3Val = (java.util.HashMap) msgInput.readObject(cl);
	    // By this point hashMapClass was set by the lookup just above, so this check finds it
	    // non-null and skips Class.forName.
	    cl = hashMapClass;
	    if (cl == null) cl = hashMapClass = classForName("java.util.HashMap");
	    arg4Val = (java.util.HashMap) msgInput.readObject(cl);
	    cl = hashtableClass;
	    if (cl == null) cl = hashtableClass = classForName("java.util.Hashtable");
	    arg5Val = (Hashtable) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.completeCWorkItem(arg0Val, arg1Val, arg2Val, arg3Val, arg4Val, arg5Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Batch form of completeCWorkItem, taking Session and List and returning ResultData.
	case 13 :
	 /* com.pelvinor.sbm.util.ResultData completeCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, java.util.List); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  List arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = listClass;
	    if (cl == null) cl = listClass = classForName("java.util.List");
	    arg1Val = (List) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.util.ResultData returnVal = beanObj.completeCWorkItem(arg0Val, arg1Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = resultDataClass;
	    if (cl == null) cl = resultDataClass = classForName("com.pelvinor.sbm.util.ResultData");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Wire layout: Session, long, two Strings, two HashMaps. The long result goes back as 8 raw
	// bytes.
	case 14 :
	 /* long create(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String, java.lang.String, java.util.HashMap, java.util.HashMap); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  java.lang.String arg2Val;
	  java.lang.String arg3Val;
	  HashMap arg4Val;
	  HashMap arg5Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg2Val = (java.lang.String) msgInput.readObject(cl);
	    // The second String read reuses stringClass, which the first read has just filled in.
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg3Val = (java.lang.String) msgInput.readObject(cl);
	    cl = hashMapClass;
	    if (cl == null) cl = hashMapClass = classForName("java.util.HashMap");
	    arg4Val = (java.util.HashMap) msgInput.readObject(cl);
	    cl = hashMapClass;
	    if (cl == null) cl = hashMapClass = classForName("java.util.HashMap");
	    arg5Val = (java.util.HashMap) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  // A primitive long result is held in a local until associateResponseData has run.
	  long returnVal = beanObj.create(arg0Val, arg1Val, arg2Val, arg3Val, arg4Val, arg5Val);
	  associateResponseData(request,  response);
	  try {
	    // DataOutput.writeLong writes 8 bytes, high byte first. The receiver must read it with
	    // readLong in the same position.
	    MsgOutput msgOutput = response.getMsgOutput();
	    ((java.io.DataOutput) msgOutput).writeLong(returnVal);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Wire layout: Session, long, List, String, Map. It returns a long, written as 8 raw bytes
	// like case 14.
	case 15 :
	 /* long createCWorkItems(com.pelvinor.sbm.bizlogic.util.Session, long, java.util.List, java.lang.String, java.util.Map); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  List arg2Val;
	  java.lang.String arg3Val;
	  Map arg4Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    cl = listClass;
	    if (cl == null) cl = listClass = classForName("java.util.List");
	    arg2Val = (List) msgInput.readObject(cl);
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg3Val = (java.lang.String) msgInput.readObject(cl);
	    cl = mapClass;
	    if (cl == null) cl = mapClass = classForName("java.util.Map");
	    arg4Val = (Map) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  long returnVal = beanObj.createCWorkItems(arg0Val, arg1Val, arg2Val, arg3Val, arg4Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    ((java.io.DataOutput) msgOutput).writeLong(returnVal);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Same argument shape as case 3, Session, two longs and String, but for declineCWorkItem.
	case 16 :
	 /* void declineCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long, long, java.lang.String); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  long arg2Val;
	  java.lang.String arg3Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    arg2Val = ((java.io.DataInput) msgInput).readLong();
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg3Val = (java.lang.String) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.declineCWorkItem(arg0Val, arg1Val, arg2Val, arg3Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Session and one long in, HashMap out. It is the simplest lookup shape and is shared by
	// several getters below.
	case 17 :
	 /* java.util.HashMap getAttributes(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  // The returned HashMap goes back through writeObject against the HashMap class, not Map.
	  HashMap returnVal = beanObj.getAttributes(arg0Val, arg1Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = hashMapClass;
	    if (cl == null) cl = hashMapClass = classForName("java.util.HashMap");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Same arguments as case 17, with a Vector returned against the Vector class.
	case 18 :
	 /* java.util.Vector getAvailablePerformers(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  java.util.Vector returnVal = beanObj.getAvailablePerformers(arg0Val, arg1Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = vectorClass;
	    if (cl == null) cl = vectorClass = classForName("java.util.Vector");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Returns the object type held in cWorkItemClass. This is the only case that fills that cache
	// field.
	case 19 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.CWorkItem getCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.bizlogic.server.svo.CWorkItem returnVal = beanObj.getCWorkItem(arg0Val, arg1Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = cWorkItemClass;
	    if (cl == null) cl = cWorkItemClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.CWorkItem");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Like case 17 but the return is written against Map instead of HashMap.
	case 20 :
	 /* java.util.Map getCWorkItemAttributes(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  Map returnVal = beanObj.getCWorkItemAttributes(arg0Val, arg1Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = mapClass;
	    if (cl == null) cl = mapClass = classForName("java.util.Map");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Session, long, then a String, which is read after the long.
	case 21 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.DataSlot getDataSlot(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  java.lang.String arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg2Val = (java.lang.String) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.bizlogic.server.svo.DataSlot returnVal = beanObj.getDataSlot(arg0Val, arg1Val, arg2Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = dataSlotClass;
	    if (cl == null) cl = dataSlotClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.DataSlot");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// First of two getDataSlotList overloads. This one reads long and boolean and returns a
	// HashMap; case 23 adds a String[] and returns DataSlotList.
	case 22 :
	 /* java.util.HashMap getDataSlotList(com.pelvinor.sbm.bizlogic.util.Session, long, boolean); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  boolean arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    // The boolean follows the long directly, making 9 raw bytes after the Session object.
	    arg2Val = ((java.io.DataInput) msgInput).readBoolean();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  HashMap returnVal = beanObj.getDataSlotList(arg0Val, arg1Val, arg2Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = hashMapClass;
	    if (cl == null) cl = hashMapClass = classForName("java.util.HashMap");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Session, long, String[] as an object, then a boolean. The only array of objects in the
	// switch.
	case 23 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.DataSlotList getDataSlotList(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String[], boolean); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  java.lang.String[] arg2Val;
	  boolean arg3Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    cl = stringArrayClass;
	    // [Ljava.lang.String; is the JVM binary name for String[]. An element type name alone
	    // would resolve to String, not to the array.
	    if (cl == null) cl = stringArrayClass = classForName("[Ljava.lang.String;");
	    arg2Val = (java.lang.String[]) msgInput.readObject(cl);
	    arg3Val = ((java.io.DataInput) msgInput).readBoolean();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.bizlogic.server.svo.DataSlotList returnVal = beanObj.getDataSlotList(arg0Val, arg1Val, arg2Val, arg3Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = dataSlotListClass;
	    if (cl == null) cl = dataSlotListClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Reads no arguments and never touches MsgInput. The target is cast to EJBObject rather than
	// WorkItemSB, so only the EJBObject view is needed.
	case 24 :
	 /* javax.ejb.EJBHome getEJBHome(); */
	{
	  EJBObject beanObj = (EJBObject) obj;
	  javax.ejb.EJBHome returnVal = beanObj.getEJBHome();
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = ejbHomeClass;
	    // The home is written against the EJBHome interface class.
	    if (cl == null) cl = ejbHomeClass = classForName("javax.ejb.EJBHome");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Four longs after the Session, 32 raw bytes in fixed order, with a boolean result.
	case 25 :
	 /* boolean getEmailSupport(com.pelvinor.sbm.bizlogic.util.Session, long, long, long, long); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  long arg2Val;
	  long arg3Val;
	  long arg4Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    // Position alone defines each long. A sender writing them in another order would be
	    // accepted without error.
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    arg2Val = ((java.io.DataInput) msgInput).readLong();
	    arg3Val = ((java.io.DataInput) msgInput).readLong();
	    arg4Val = ((java.io.DataInput) msgInput).readLong();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  boolean returnVal = beanObj.getEmailSupport(arg0Val, arg1Val, arg2Val, arg3Val, arg4Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    ((java.io.DataOutput) msgOutput).writeBoolean(returnVal);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Session and long in, Map out, like case 20.
	case 26 :
	 /* java.util.Map getEmailTemplateInstance(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  Map returnVal = beanObj.getEmailTemplateInstance(arg0Val, arg1Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = mapClass;
	    if (cl == null) cl = mapClass = classForName("java.util.Map");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// No arguments. Works on the EJBObject view like case 24, with the result written against
	// Handle.
	case 27 :
	 /* javax.ejb.Handle getHandle(); */
	{
	  EJBObject beanObj = (EJBObject) obj;
	  javax.ejb.Handle returnVal = beanObj.getHandle();
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = handleClass;
	    if (cl == null) cl = handleClass = classForName("javax.ejb.Handle");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Session, long, boolean in; DataSlotList out.
	case 28 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.DataSlotList getInputDataSlotList(com.pelvinor.sbm.bizlogic.util.Session, long, boolean); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  boolean arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    arg2Val = ((java.io.DataInput) msgInput).readBoolean();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.bizlogic.server.svo.DataSlotList returnVal = beanObj.getInputDataSlotList(arg0Val, arg1Val, arg2Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = dataSlotListClass;
	    if (cl == null) cl = dataSlotListClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Session, long, String in; WorkItemList out. First of two getList overloads.
	case 29 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getList(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  java.lang.String arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg2Val = (java.lang.String) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.bizlogic.server.svo.WorkItemList returnVal = beanObj.getList(arg0Val, arg1Val, arg2Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = workItemListClass;
	    if (cl == null) cl = workItemListClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Arrays travel as objects through readObject, not as DataInput primitives. Their lengths come
	// from the stream, so the two long[] and the int[] need not be of equal size as far as this
	// code is concerned.
	case 30 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getList(com.pelvinor.sbm.bizlogic.util.Session, long[], long[], int[]); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long[] arg1Val;
	  long[] arg2Val;
	  int[] arg3Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = longArrayClass;
	    // [J is the binary name of long[].
	    if (cl == null) cl = longArrayClass = classForName("[J");
	    arg1Val = (long[]) msgInput.readObject(cl);
	    cl = longArrayClass;
	    if (cl == null) cl = longArrayClass = classForName("[J");
	    arg2Val = (long[]) msgInput.readObject(cl);
	    cl = intArrayClass;
	    if (cl == null) cl = intArrayClass = classForName("[I");
	    arg3Val = (int[]) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.bizlogic.server.svo.WorkItemList returnVal = beanObj.getList(arg0Val, arg1Val, arg2Val, arg3Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = workItemListClass;
	    if (cl == null) cl = workItemListClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Same shape as case 28, with the same DataSlotList return type and cache field.
	case 31 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.DataSlotList getOutputDataSlotList(com.pelvinor.sbm.bizlogic.util.Session, long, boolean); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  boolean arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    arg2Val = ((java.io.DataInput) msgInput).readBoolean();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.bizlogic.server.svo.DataSlotList returnVal = beanObj.getOutputDataSlotList(arg0Val, arg1Val, arg2Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = dataSlotListClass;
	    if (cl == null) cl = dataSlotListClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// No arguments. The primary key is written against Object, so any serializable key type passes
	// this step.
	case 32 :
	 /* java.lang.Object getPrimaryKey(); */
	{
	  EJBObject beanObj = (EJBObject) obj;
	  java.lang.Object returnVal = beanObj.getPrimaryKey();
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = objectClass;
	    if (cl == null) cl = objectClass = classForName("java.lang.Object");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Three longs after the Session, read in fixed order; HashMap returned.
	case 33 :
	 /* java.util.HashMap getQSWorkItemDataAttributes(com.pelvinor.sbm.bizlogic.util.Session, long, long, long); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  long arg2Val;
	  long arg3Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    arg2Val = ((java.io.DataInput) msgInput).readLong();
	    arg3Val = ((java.io.DataInput) msgInput).readLong();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  HashMap returnVal = beanObj.getQSWorkItemDataAttributes(arg0Val, arg1Val, arg2Val, arg3Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = hashMapClass;
	    if (cl == null) cl = hashMapClass = classForName("java.util.HashMap");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// No long here: the String comes straight after the Session.
	case 34 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getSuspendedWorkItemList(com.pelvinor.sbm.bizlogic.util.Session, java.lang.String); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  java.lang.String arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg1Val = (java.lang.String) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.bizlogic.server.svo.WorkItemList returnVal = beanObj.getSuspendedWorkItemList(arg0Val, arg1Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = workItemListClass;
	    if (cl == null) cl = workItemListClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Session and long in; WorkItem out. Case 36 is the same with a trailing boolean.
	case 35 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.WorkItem getWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.bizlogic.server.svo.WorkItem returnVal = beanObj.getWorkItem(arg0Val, arg1Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = workItemClass;
	    if (cl == null) cl = workItemClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.WorkItem");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// The extra boolean is the only wire difference from case 35.
	case 36 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.WorkItem getWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long, boolean); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  boolean arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    arg2Val = ((java.io.DataInput) msgInput).readBoolean();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.bizlogic.server.svo.WorkItem returnVal = beanObj.getWorkItem(arg0Val, arg1Val, arg2Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = workItemClass;
	    if (cl == null) cl = workItemClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.WorkItem");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// First of three getWorkItemList overloads, indices 37 to 39, all returning WorkItemList.
	case 37 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getWorkItemList(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.bizlogic.server.svo.WorkItemList returnVal = beanObj.getWorkItemList(arg0Val, arg1Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = workItemListClass;
	    if (cl == null) cl = workItemListClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Adds a String after the long.
	case 38 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getWorkItemList(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  java.lang.String arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg2Val = (java.lang.String) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.bizlogic.server.svo.WorkItemList returnVal = beanObj.getWorkItemList(arg0Val, arg1Val, arg2Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = workItemListClass;
	    if (cl == null) cl = workItemListClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Drops the long and reads only a String after the Session.
	case 39 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getWorkItemList(com.pelvinor.sbm.bizlogic.util.Session, java.lang.String); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  java.lang.String arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg1Val = (java.lang.String) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.bizlogic.server.svo.WorkItemList returnVal = beanObj.getWorkItemList(arg0Val, arg1Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = workItemListClass;
	    if (cl == null) cl = workItemListClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// A List in and a List out, both against the List interface class.
	case 40 :
	 /* java.util.List getWorkItems(com.pelvinor.sbm.bizlogic.util.Session, java.util.List); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  List arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = listClass;
	    if (cl == null) cl = listClass = classForName("java.util.List");
	    arg1Val = (List) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  List returnVal = beanObj.getWorkItems(arg0Val, arg1Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = listClass;
	    if (cl == null) cl = listClass = classForName("java.util.List");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Session, long, String in; one boolean byte out.
	case 41 :
	 /* boolean isAssignedPerformer(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  java.lang.String arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg2Val = (java.lang.String) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  boolean returnVal = beanObj.isAssignedPerformer(arg0Val, arg1Val, arg2Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    ((java.io.DataOutput) msgOutput).writeBoolean(returnVal);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Same wire shape as case 41 for a different method.
	case 42 :
	 /* boolean isAvailablePerformer(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  java.lang.String arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg2Val = (java.lang.String) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  boolean returnVal = beanObj.isAvailablePerformer(arg0Val, arg1Val, arg2Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    ((java.io.DataOutput) msgOutput).writeBoolean(returnVal);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Session and long in; boolean out.
	case 43 :
	 /* boolean isExist(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  boolean returnVal = beanObj.isExist(arg0Val, arg1Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    ((java.io.DataOutput) msgOutput).writeBoolean(returnVal);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Two longs in; boolean out.
	case 44 :
	 /* boolean isExistCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long, long); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  long arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    arg2Val = ((java.io.DataInput) msgInput).readLong();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  boolean returnVal = beanObj.isExistCWorkItem(arg0Val, arg1Val, arg2Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    ((java.io.DataOutput) msgOutput).writeBoolean(returnVal);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// The only argument is a remote object read against EJBObject, with no Session first. The
	// target is also used through its EJBObject view.
	case 45 :
	 /* boolean isIdentical(javax.ejb.EJBObject); */
	{
	  javax.ejb.EJBObject arg0Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = ejbObjectClass;
	    if (cl == null) cl = ejbObjectClass = classForName("javax.ejb.EJBObject");
	    arg0Val = (javax.ejb.EJBObject) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  EJBObject beanObj = (EJBObject) obj;
	  boolean returnVal = beanObj.isIdentical(arg0Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    ((java.io.DataOutput) msgOutput).writeBoolean(returnVal);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Session, two longs, then a Vector. Void result.
	case 46 :
	 /* void makeAvailable(com.pelvinor.sbm.bizlogic.util.Session, long, long, java.util.Vector); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  long arg2Val;
	  java.util.Vector arg3Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    arg2Val = ((java.io.DataInput) msgInput).readLong();
	    cl = vectorClass;
	    if (cl == null) cl = vectorClass = classForName("java.util.Vector");
	    arg3Val = (java.util.Vector) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.makeAvailable(arg0Val, arg1Val, arg2Val, arg3Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Two Lists and a boolean in; ResultData out.
	case 47 :
	 /* com.pelvinor.sbm.util.ResultData makeAvailable(com.pelvinor.sbm.bizlogic.util.Session, java.util.List, java.util.List, boolean); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  List arg1Val;
	  List arg2Val;
	  boolean arg3Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = listClass;
	    if (cl == null) cl = listClass = classForName("java.util.List");
	    arg1Val = (List) msgInput.readObject(cl);
	    cl = listClass;
	    if (cl == null) cl = listClass = classForName("java.util.List");
	    arg2Val = (List) msgInput.readObject(cl);
	    arg3Val = ((java.io.DataInput) msgInput).readBoolean();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.util.ResultData returnVal = beanObj.makeAvailable(arg0Val, arg1Val, arg2Val, arg3Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = resultDataClass;
	    if (cl == null) cl = resultDataClass = classForName("com.pelvinor.sbm.util.ResultData");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Session and two longs; void.
	case 48 :
	 /* void markRead(com.pelvinor.sbm.bizlogic.util.Session, long, long); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  long arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    arg2Val = ((java.io.DataInput) msgInput).readLong();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.markRead(arg0Val, arg1Val, arg2Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// First of four reAssign overloads, 49 to 52. Only 51 returns a value.
	case 49 :
	 /* void reAssign(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  java.lang.String arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg2Val = (java.lang.String) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.reAssign(arg0Val, arg1Val, arg2Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Two Strings replace the long of case 49, followed by a boolean.
	case 50 :
	 /* void reAssign(com.pelvinor.sbm.bizlogic.util.Session, java.lang.String, java.lang.String, boolean); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  java.lang.String arg1Val;
	  java.lang.String arg2Val;
	  boolean arg3Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg1Val = (java.lang.String) msgInput.readObject(cl);
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg2Val = (java.lang.String) msgInput.readObject(cl);
	    arg3Val = ((java.io.DataInput) msgInput).readBoolean();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.reAssign(arg0Val, arg1Val, arg2Val, arg3Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Hashtable plus boolean in; ResultData out.
	case 51 :
	 /* com.pelvinor.sbm.util.ResultData reAssign(com.pelvinor.sbm.bizlogic.util.Session, java.util.Hashtable, boolean); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  Hashtable arg1Val;
	  boolean arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = hashtableClass;
	    if (cl == null) cl = hashtableClass = classForName("java.util.Hashtable");
	    arg1Val = (Hashtable) msgInput.readObject(cl);
	    arg2Val = ((java.io.DataInput) msgInput).readBoolean();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.util.ResultData returnVal = beanObj.reAssign(arg0Val, arg1Val, arg2Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = resultDataClass;
	    if (cl == null) cl = resultDataClass = classForName("com.pelvinor.sbm.util.ResultData");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// List, String and boolean in. Void, so unlike case 51 nothing is written back.
	case 52 :
	 /* void reAssign(com.pelvinor.sbm.bizlogic.util.Session, java.util.List, java.lang.String, boolean); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  List arg1Val;
	  java.lang.String arg2Val;
	  boolean arg3Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = listClass;
	    if (cl == null) cl = listClass = classForName("java.util.List");
	    arg1Val = (List) msgInput.readObject(cl);
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg2Val = (java.lang.String) msgInput.readObject(cl);
	    arg3Val = ((java.io.DataInput) msgInput).readBoolean();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.reAssign(arg0Val, arg1Val, arg2Val, arg3Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Same shape as cases 3 and 16.
	case 53 :
	 /* void reAssignCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long, long, java.lang.String); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  long arg2Val;
	  java.lang.String arg3Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    arg2Val = ((java.io.DataInput) msgInput).readLong();
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg3Val = (java.lang.String) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.reAssignCWorkItem(arg0Val, arg1Val, arg2Val, arg3Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// EJBObject remove with no arguments, distinct from the WorkItemSB overloads at 55 and 56.
	case 54 :
	 /* void remove(); */
	{
	  EJBObject beanObj = (EJBObject) obj;
	  beanObj.remove();;
	  associateResponseData(request,  response);
	  break;
	}
	// Session and long; void.
	case 55 :
	 /* void remove(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.remove(arg0Val, arg1Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Batch remove: List in, ResultData out.
	case 56 :
	 /* com.pelvinor.sbm.util.ResultData remove(com.pelvinor.sbm.bizlogic.util.Session, java.util.List); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  List arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = listClass;
	    if (cl == null) cl = listClass = classForName("java.util.List");
	    arg1Val = (List) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.util.ResultData returnVal = beanObj.remove(arg0Val, arg1Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = resultDataClass;
	    if (cl == null) cl = resultDataClass = classForName("com.pelvinor.sbm.util.ResultData");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Session and long; void.
	case 57 :
	 /* void resume(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.resume(arg0Val, arg1Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Batch resume with a ResultData result.
	case 58 :
	 /* com.pelvinor.sbm.util.ResultData resume(com.pelvinor.sbm.bizlogic.util.Session, java.util.List); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  List arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = listClass;
	    if (cl == null) cl = listClass = classForName("java.util.List");
	    arg1Val = (List) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.util.ResultData returnVal = beanObj.resume(arg0Val, arg1Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = resultDataClass;
	    if (cl == null) cl = resultDataClass = classForName("com.pelvinor.sbm.util.ResultData");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Session and two longs; void.
	case 59 :
	 /* void resumeCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long, long); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  long arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    arg2Val = ((java.io.DataInput) msgInput).readLong();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.resumeCWorkItem(arg0Val, arg1Val, arg2Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Batch form with a ResultData result.
	case 60 :
	 /* com.pelvinor.sbm.util.ResultData resumeCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, java.util.List); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  List arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = listClass;
	    if (cl == null) cl = listClass = classForName("java.util.List");
	    arg1Val = (List) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.util.ResultData returnVal = beanObj.resumeCWorkItem(arg0Val, arg1Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = resultDataClass;
	    if (cl == null) cl = resultDataClass = classForName("com.pelvinor.sbm.util.ResultData");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Session, long, HashMap; void.
	case 61 :
	 /* void save(com.pelvinor.sbm.bizlogic.util.Session, long, java.util.HashMap); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  HashMap arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    cl = hashMapClass;
	    if (cl == null) cl = hashMapClass = classForName("java.util.HashMap");
	    arg2Val = (java.util.HashMap) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.save(arg0Val, arg1Val, arg2Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// No long: a HashMap comes directly after the Session.
	case 62 :
	 /* void save(com.pelvinor.sbm.bizlogic.util.Session, java.util.HashMap); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  HashMap arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = hashMapClass;
	    if (cl == null) cl = hashMapClass = classForName("java.util.HashMap");
	    arg1Val = (java.util.HashMap) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.save(arg0Val, arg1Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Takes a Map, not a HashMap, so it reads against mapClass.
	case 63 :
	 /* void saveCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long, java.util.Map); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  Map arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    cl = mapClass;
	    if (cl == null) cl = mapClass = classForName("java.util.Map");
	    arg2Val = (Map) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.saveCWorkItem(arg0Val, arg1Val, arg2Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Map directly after the Session; void.
	case 64 :
	 /* void saveCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, java.util.Map); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  Map arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = mapClass;
	    if (cl == null) cl = mapClass = classForName("java.util.Map");
	    arg1Val = (Map) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.saveCWorkItem(arg0Val, arg1Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Session and long in; boolean out.
	case 65 :
	 /* boolean sendAssignedTask(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  boolean returnVal = beanObj.sendAssignedTask(arg0Val, arg1Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    ((java.io.DataOutput) msgOutput).writeBoolean(returnVal);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Session and long; void.
	case 66 :
	 /* void skip(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.skip(arg0Val, arg1Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Session, long, String; void.
	case 67 :
	 /* void suspend(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  java.lang.String arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    cl = stringClass;
	    if (cl == null) cl = stringClass = classForName("java.lang.String");
	    arg2Val = (java.lang.String) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.suspend(arg0Val, arg1Val, arg2Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Batch suspend returning ResultData.
	case 68 :
	 /* com.pelvinor.sbm.util.ResultData suspend(com.pelvinor.sbm.bizlogic.util.Session, java.util.List); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  List arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = listClass;
	    if (cl == null) cl = listClass = classForName("java.util.List");
	    arg1Val = (List) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.util.ResultData returnVal = beanObj.suspend(arg0Val, arg1Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = resultDataClass;
	    if (cl == null) cl = resultDataClass = classForName("com.pelvinor.sbm.util.ResultData");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Session and two longs; void.
	case 69 :
	 /* void suspendCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long, long); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  long arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    arg2Val = ((java.io.DataInput) msgInput).readLong();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.suspendCWorkItem(arg0Val, arg1Val, arg2Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Batch form with a ResultData result.
	case 70 :
	 /* com.pelvinor.sbm.util.ResultData suspendCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, java.util.List); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  List arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = listClass;
	    if (cl == null) cl = listClass = classForName("java.util.List");
	    arg1Val = (List) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.util.ResultData returnVal = beanObj.suspendCWorkItem(arg0Val, arg1Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = resultDataClass;
	    if (cl == null) cl = resultDataClass = classForName("com.pelvinor.sbm.util.ResultData");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
	// Session and two longs; void.
	case 71 :
	 /* void terminateCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long, long); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  long arg1Val;
	  long arg2Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    arg1Val = ((java.io.DataInput) msgInput).readLong();
	    arg2Val = ((java.io.DataInput) msgInput).readLong();
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  beanObj.terminateCWorkItem(arg0Val, arg1Val, arg2Val);;
	  associateResponseData(request,  response);
	  break;
	}
	// Last index, 72. Any higher number falls to default.
	case 72 :
	 /* com.pelvinor.sbm.util.ResultData terminateCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, java.util.List); */
	{
	  com.pelvinor.sbm.bizlogic.util.Session arg0Val;
	  List arg1Val;
	  try {
	    MsgInput msgInput = request.getMsgInput();
	    Class cl;
	    cl = sessionClass;
	    if (cl == null) cl = sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session");
	    arg0Val = (com.pelvinor.sbm.bizlogic.util.Session) msgInput.readObject(cl);
	    cl = listClass;
	    if (cl == null) cl = listClass = classForName("java.util.List");
	    arg1Val = (List) msgInput.readObject(cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  } catch (java.lang.ClassNotFoundException e){
	     throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	  }
	  WorkItemSB beanObj = (WorkItemSB) obj;
	  com.pelvinor.sbm.util.ResultData returnVal = beanObj.terminateCWorkItem(arg0Val, arg1Val);
	  associateResponseData(request,  response);
	  try {
	    MsgOutput msgOutput = response.getMsgOutput();
	    Class cl;
	    cl = resultDataClass;
	    if (cl == null) cl = resultDataClass = classForName("com.pelvinor.sbm.util.ResultData");
	    msgOutput.writeObject(returnVal, cl);
	  } catch (java.io.IOException e){
	     throw new java.rmi.MarshalException("error marshalling return", e);
	  }
	  break;
	}
      // Any index outside 0 to 72, negatives included, ends here; for example 73 gives "Method
      // identifier [73] out of range". It is an UnmarshalException without a cause, thrown before
      // any input is read.
      default:
       throw new java.rmi.UnmarshalException(new StringBuffer().append("Method identifier [").append(methodIndex).append("] out of range").toString());
    }
    // Reached only through a break. It returns the very response passed in, so a caller may keep
    // its own reference instead of using the return value.
    return response;
  }


  /**
   * Variant for arguments that are already unpacked. arg holds one element per parameter, with
   * primitives boxed as Long or Boolean. Object results come back as they are, boolean and long
   * results are boxed, and void calls return null. Nothing is marshalled, so associateResponseData
   * is not called here. A short array throws ArrayIndexOutOfBoundsException, a wrongly typed
   * element throws ClassCastException, and a null in a boxed slot throws NullPointerException.
   */
  public Object invoke(int methodIndex, Object arg[], Object obj)
    throws Exception
  {
    // The numbering must match the stream switch one for one. For example, 14 is create in both,
    // and 30 is the array form of getList in both.
    switch (methodIndex){
	// arg[1] must be a Long. longValue unboxes it, so a null there throws NullPointerException
	// before the target is called.
	case 0 :
	 /* void assign(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String); */
	{
	   ((WorkItemSB) obj).assign((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (java.lang.String) arg[2]);;
	   // A void result is reported as null, which a caller cannot tell apart from a null object
	   // result in other cases.
	   return null;
	}
	case 1 :
	 /* com.pelvinor.sbm.util.ResultData assign(com.pelvinor.sbm.bizlogic.util.Session, java.util.List, java.lang.String, boolean); */
	{
	   // arg[3] must be a Boolean; booleanValue unboxes it.
	   return ((WorkItemSB) obj).assign((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (List) arg[1], (java.lang.String) arg[2], ((Boolean) arg[3]).booleanValue());
	}
	case 2 :
	 /* com.pelvinor.sbm.util.ResultData assign(com.pelvinor.sbm.bizlogic.util.Session, java.util.Map, boolean); */
	{
	   // The ResultData is returned as is, with no copy.
	   return ((WorkItemSB) obj).assign((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (Map) arg[1], ((Boolean) arg[2]).booleanValue());
	}
	case 3 :
	 /* void assignCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long, long, java.lang.String); */
	{
	   ((WorkItemSB) obj).assignCWorkItem((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), ((Long) arg[2]).longValue(), (java.lang.String) arg[3]);;
	   // Void, so null is returned.
	   return null;
	}
	case 4 :
	 /* void assignNext(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String); */
	{
	   ((WorkItemSB) obj).assignNext((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (java.lang.String) arg[2]);;
	   return null;
	}
	case 5 :
	 /* boolean assignNextIfAvailable(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String); */
	{
	   // The primitive result is boxed on the next line.
	   boolean retVal = ((WorkItemSB) obj).assignNextIfAvailable((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (java.lang.String) arg[2]);
	   // new Boolean makes a fresh wrapper on each call, so callers should compare with equals or
	   // booleanValue, not ==.
	   return new Boolean(retVal);
	}
	case 6 :
	 /* void complete(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String, java.util.Map); */
	{
	   ((WorkItemSB) obj).complete((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (java.lang.String) arg[2], (Map) arg[3]);;
	   // Void, returns null.
	   return null;
	}
	case 7 :
	 /* void complete(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String, java.util.Map, java.util.Hashtable); */
	{
	   ((WorkItemSB) obj).complete((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (java.lang.String) arg[2], (Map) arg[3], (Hashtable) arg[4]);;
	   // Void, returns null.
	   return null;
	}
	case 8 :
	 /* void complete(com.pelvinor.sbm.bizlogic.util.Session, long, java.util.HashMap); */
	{
	   ((WorkItemSB) obj).complete((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (HashMap) arg[2]);;
	   // Void, returns null.
	   return null;
	}
	case 9 :
	 /* void complete(com.pelvinor.sbm.bizlogic.util.Session, long, java.util.HashMap, java.util.Hashtable); */
	{
	   ((WorkItemSB) obj).complete((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (HashMap) arg[2], (Hashtable) arg[3]);;
	   // Void, returns null.
	   return null;
	}
	case 10 :
	 /* com.pelvinor.sbm.util.ResultData complete(com.pelvinor.sbm.bizlogic.util.Session, java.util.List); */
	{
	   // Returns ResultData directly.
	   return ((WorkItemSB) obj).complete((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (List) arg[1]);
	}
	case 11 :
	 /* com.pelvinor.sbm.util.ResultData complete(com.pelvinor.sbm.bizlogic.util.Session, java.util.List, java.util.Map, boolean); */
	{
	   // The trailing boolean is unboxed from arg[3].
	   return ((WorkItemSB) obj).complete((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (List) arg[1], (Map) arg[2], ((Boolean) arg[3]).booleanValue());
	}
	case 12 :
	 /* void completeCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long, long, java.util.HashMap, java.util.HashMap, java.util.Hashtable); */
	{
	   ((WorkItemSB) obj).completeCWorkItem((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), ((Long) arg[2]).longValue(), (HashMap) arg[3], (HashMap) arg[4], (Hashtable) arg[5]);;
	   // Six elements are needed, indices 0 to 5. Both longs are unboxed before the call.
	   return null;
	}
	case 13 :
	 /* com.pelvinor.sbm.util.ResultData completeCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, java.util.List); */
	{
	   // Returns ResultData directly.
	   return ((WorkItemSB) obj).completeCWorkItem((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (List) arg[1]);
	}
	case 14 :
	 /* long create(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String, java.lang.String, java.util.HashMap, java.util.HashMap); */
	{
	   // Both Strings and both HashMaps are passed by reference, so the target sees the caller's
	   // own objects.
	   long retVal = ((WorkItemSB) obj).create((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (java.lang.String) arg[2], (java.lang.String) arg[3], (HashMap) arg[4], (HashMap) arg[5]);
	   // new Long creates a fresh wrapper, so compare results with equals or longValue, not ==.
	   return new Long(retVal);
	}
	case 15 :
	 /* long createCWorkItems(com.pelvinor.sbm.bizlogic.util.Session, long, java.util.List, java.lang.String, java.util.Map); */
	{
	   long retVal = ((WorkItemSB) obj).createCWorkItems((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (List) arg[2], (java.lang.String) arg[3], (Map) arg[4]);
	   // The long result is boxed the same way as in case 14.
	   return new Long(retVal);
	}
	case 16 :
	 /* void declineCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long, long, java.lang.String); */
	{
	   ((WorkItemSB) obj).declineCWorkItem((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), ((Long) arg[2]).longValue(), (java.lang.String) arg[3]);;
	   // Void, returns null.
	   return null;
	}
	case 17 :
	 /* java.util.HashMap getAttributes(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	   // The HashMap is returned as the target produced it.
	   return ((WorkItemSB) obj).getAttributes((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue());
	}
	case 18 :
	 /* java.util.Vector getAvailablePerformers(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	   // The Vector is returned as the target produced it.
	   return ((WorkItemSB) obj).getAvailablePerformers((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue());
	}
	case 19 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.CWorkItem getCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	   // Returns the target's result directly.
	   return ((WorkItemSB) obj).getCWorkItem((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue());
	}
	case 20 :
	 /* java.util.Map getCWorkItemAttributes(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	   // Returns the target's result directly.
	   return ((WorkItemSB) obj).getCWorkItemAttributes((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue());
	}
	case 21 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.DataSlot getDataSlot(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String); */
	{
	   // Returns the target's result directly.
	   return ((WorkItemSB) obj).getDataSlot((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (java.lang.String) arg[2]);
	}
	case 22 :
	 /* java.util.HashMap getDataSlotList(com.pelvinor.sbm.bizlogic.util.Session, long, boolean); */
	{
	   // Returns a HashMap. Case 23 uses the same name with a different element layout.
	   return ((WorkItemSB) obj).getDataSlotList((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), ((Boolean) arg[2]).booleanValue());
	}
	case 23 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.DataSlotList getDataSlotList(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String[], boolean); */
	{
	   // arg[2] must be a String[]. The cast does not copy the array.
	   return ((WorkItemSB) obj).getDataSlotList((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (java.lang.String[]) arg[2], ((Boolean) arg[3]).booleanValue());
	}
	case 24 :
	 /* javax.ejb.EJBHome getEJBHome(); */
	{
	   // Uses the EJBObject view and takes no elements from arg.
	   return ((EJBObject) obj).getEJBHome();
	}
	case 25 :
	 /* boolean getEmailSupport(com.pelvinor.sbm.bizlogic.util.Session, long, long, long, long); */
	{
	   // Four longs at indices 1 to 4, each unboxed in order.
	   boolean retVal = ((WorkItemSB) obj).getEmailSupport((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), ((Long) arg[2]).longValue(), ((Long) arg[3]).longValue(), ((Long) arg[4]).longValue());
	   // The boolean result is boxed as a fresh Boolean.
	   return new Boolean(retVal);
	}
	case 26 :
	 /* java.util.Map getEmailTemplateInstance(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	   // Returns the target's result directly.
	   return ((WorkItemSB) obj).getEmailTemplateInstance((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue());
	}
	case 27 :
	 /* javax.ejb.Handle getHandle(); */
	{
	   // Uses the EJBObject view with no arguments.
	   return ((EJBObject) obj).getHandle();
	}
	case 28 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.DataSlotList getInputDataSlotList(com.pelvinor.sbm.bizlogic.util.Session, long, boolean); */
	{
	   // Returns the target's result directly.
	   return ((WorkItemSB) obj).getInputDataSlotList((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (Boolean) arg[2]);
	}
	case 29 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getList(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String); */
	{
	   // Returns the target's result directly.
	   return ((WorkItemSB) obj).getList((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (java.lang.String) arg[2]);
	}
	case 30 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getList(com.pelvinor.sbm.bizlogic.util.Session, long[], long[], int[]); */
	{
	   // The arrays are cast, not copied, so any change the target makes to them is visible to the
	   // caller.
	   return ((WorkItemSB) obj).getList((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (long[]) arg[1], (long[]) arg[2], (int[]) arg[3]);
	}
	case 31 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.DataSlotList getOutputDataSlotList(com.pelvinor.sbm.bizlogic.util.Session, long, boolean); */
	{
	   // Returns the target's result directly.
	   return ((WorkItemSB) obj).getOutputDataSlotList((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (Boolean) arg[2]);
	}
	case 32 :
	 /* java.lang.Object getPrimaryKey(); */
	{
	   // Returns the key object exactly as the target gives it.
	   return ((EJBObject) obj).getPrimaryKey();
	}
	case 33 :
	 /* java.util.HashMap getQSWorkItemDataAttributes(com.pelvinor.sbm.bizlogic.util.Session, long, long, long); */
	{
	   // Three longs at indices 1 to 3.
	   return ((WorkItemSB) obj).getQSWorkItemDataAttributes((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), ((Long) arg[2]).longValue(), ((Long) arg[3]).longValue());
	}
	case 34 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getSuspendedWorkItemList(com.pelvinor.sbm.bizlogic.util.Session, java.lang.String); */
	{
	   // arg[1] is the String; there is no long slot in this overload.
	   return ((WorkItemSB) obj).getSuspendedWorkItemList((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (java.lang.String) arg[1]);
	}
	case 35 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.WorkItem getWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	   // Returns the target's result directly.
	   return ((WorkItemSB) obj).getWorkItem((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue());
	}
	case 36 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.WorkItem getWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long, boolean); */
	{
	   // The third element is unboxed with booleanValue.
	   return ((WorkItemSB) obj).getWorkItem((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), ((Boolean) arg[2]).booleanValue());
	}
	case 37 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getWorkItemList(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	   // Returns the target's result directly.
	   return ((WorkItemSB) obj).getWorkItemList((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue());
	}
	case 38 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getWorkItemList(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String); */
	{
	   // Returns the target's result directly.
	   return ((WorkItemSB) obj).getWorkItemList((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (java.lang.String) arg[2]);
	}
	case 39 :
	 /* com.pelvinor.sbm.bizlogic.server.svo.WorkItemList getWorkItemList(com.pelvinor.sbm.bizlogic.util.Session, java.lang.String); */
	{
	   // Two elements: Session and String.
	   return ((WorkItemSB) obj).getWorkItemList((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (java.lang.String) arg[1]);
	}
	case 40 :
	 /* java.util.List getWorkItems(com.pelvinor.sbm.bizlogic.util.Session, java.util.List); */
	{
	   // The List argument and the List result both pass by reference.
	   return ((WorkItemSB) obj).getWorkItems((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (List) arg[1]);
	}
	case 41 :
	 /* boolean isAssignedPerformer(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String); */
	{
	   boolean retVal = ((WorkItemSB) obj).isAssignedPerformer((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (java.lang.String) arg[2]);
	   // Boxed as a fresh Boolean.
	   return new Boolean(retVal);
	}
	case 42 :
	 /* boolean isAvailablePerformer(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String); */
	{
	   boolean retVal = ((WorkItemSB) obj).isAvailablePerformer((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (java.lang.String) arg[2]);
	   // Boxed as a fresh Boolean.
	   return new Boolean(retVal);
	}
	case 43 :
	 /* boolean isExist(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	   boolean retVal = ((WorkItemSB) obj).isExist((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue());
	   // Boxed as a fresh Boolean.
	   return new Boolean(retVal);
	}
	case 44 :
	 /* boolean isExistCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long, long); */
	{
	   boolean retVal = ((WorkItemSB) obj).isExistCWorkItem((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), ((Long) arg[2]).longValue());
	   // Boxed as a fresh Boolean.
	   return new Boolean(retVal);
	}
	case 45 :
	 /* boolean isIdentical(javax.ejb.EJBObject); */
	{
	   // arg[0] is cast to EJBObject; there is no Session here.
	   boolean retVal = ((EJBObject) obj).isIdentical((EJBObject) arg[0]);
	   // Boxed as a fresh Boolean.
	   return new Boolean(retVal);
	}
	case 46 :
	 /* void makeAvailable(com.pelvinor.sbm.bizlogic.util.Session, long, long, java.util.Vector); */
	{
	   ((WorkItemSB) obj).makeAvailable((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), ((Long) arg[2]).longValue(), (java.util.Vector) arg[3]);;
	   // Void, returns null.
	   return null;
	}
	case 47 :
	 /* com.pelvinor.sbm.util.ResultData makeAvailable(com.pelvinor.sbm.bizlogic.util.Session, java.util.List, java.util.List, boolean); */
	{
	   // Returns ResultData directly.
	   return ((WorkItemSB) obj).makeAvailable((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (List) arg[1], (List) arg[2], ((Boolean) arg[3]).booleanValue());
	}
	case 48 :
	 /* void markRead(com.pelvinor.sbm.bizlogic.util.Session, long, long); */
	{
	   ((WorkItemSB) obj).markRead((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), ((Long) arg[2]).longValue());;
	   // Void, returns null.
	   return null;
	}
	case 49 :
	 /* void reAssign(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String); */
	{
	   ((WorkItemSB) obj).reAssign((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (java.lang.String) arg[2]);;
	   // Void, returns null.
	   return null;
	}
	case 50 :
	 /* void reAssign(com.pelvinor.sbm.bizlogic.util.Session, java.lang.String, java.lang.String, boolean); */
	{
	   ((WorkItemSB) obj).reAssign((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (java.lang.String) arg[1], (java.lang.String) arg[2], ((Boolean) arg[3]).booleanValue());;
	   // Void, returns null.
	   return null;
	}
	case 51 :
	 /* com.pelvinor.sbm.util.ResultData reAssign(com.pelvinor.sbm.bizlogic.util.Session, java.util.Hashtable, boolean); */
	{
	   // arg[1] must be a Hashtable.
	   return ((WorkItemSB) obj).reAssign((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (Hashtable) arg[1], ((Boolean) arg[2]).booleanValue());
	}
	case 52 :
	 /* void reAssign(com.pelvinor.sbm.bizlogic.util.Session, java.util.List, java.lang.String, boolean); */
	{
	   ((WorkItemSB) obj).reAssign((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (List) arg[1], (java.lang.String) arg[2], ((Boolean) arg[3]).booleanValue());;
	   // Void, returns null, unlike case 51.
	   return null;
	}
	case 53 :
	 /* void reAssignCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long, long, java.lang.String); */
	{
	   ((WorkItemSB) obj).reAssignCWorkItem((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), ((Long) arg[2]).longValue(), (java.lang.String) arg[3]);;
	   // Void, returns null.
	   return null;
	}
	case 54 :
	 /* void remove(); */
	{
	   ((EJBObject) obj).remove();;
	   // Void, returns null.
	   return null;
	}
	case 55 :
	 /* void remove(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	   ((WorkItemSB) obj).remove((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue());;
	   // Void, returns null.
	   return null;
	}
	case 56 :
	 /* com.pelvinor.sbm.util.ResultData remove(com.pelvinor.sbm.bizlogic.util.Session, java.util.List); */
	{
	   // Returns ResultData directly.
	   return ((WorkItemSB) obj).remove((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (List) arg[1]);
	}
	case 57 :
	 /* void resume(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	   ((WorkItemSB) obj).resume((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue());;
	   // Void, returns null.
	   return null;
	}
	case 58 :
	 /* com.pelvinor.sbm.util.ResultData resume(com.pelvinor.sbm.bizlogic.util.Session, java.util.List); */
	{
	   // Returns ResultData directly.
	   return ((WorkItemSB) obj).resume((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (List) arg[1]);
	}
	case 59 :
	 /* void resumeCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long, long); */
	{
	   ((WorkItemSB) obj).resumeCWorkItem((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), ((Long) arg[2]).longValue());;
	   // Void, returns null.
	   return null;
	}
	case 60 :
	 /* com.pelvinor.sbm.util.ResultData resumeCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, java.util.List); */
	{
	   // Returns ResultData directly.
	   return ((WorkItemSB) obj).resumeCWorkItem((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (List) arg[1]);
	}
	case 61 :
	 /* void save(com.pelvinor.sbm.bizlogic.util.Session, long, java.util.HashMap); */
	{
	   ((WorkItemSB) obj).save((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (HashMap) arg[2]);;
	   // Void, returns null.
	   return null;
	}
	case 62 :
	 /* void save(com.pelvinor.sbm.bizlogic.util.Session, java.util.HashMap); */
	{
	   ((WorkItemSB) obj).save((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (HashMap) arg[1]);;
	   // Void, returns null.
	   return null;
	}
	case 63 :
	 /* void saveCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long, java.util.Map); */
	{
	   ((WorkItemSB) obj).saveCWorkItem((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (Map) arg[2]);;
	   // Void, returns null.
	   return null;
	}
	case 64 :
	 /* void saveCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, java.util.Map); */
	{
	   ((WorkItemSB) obj).saveCWorkItem((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (Map) arg[1]);;
	   // Void, returns null.
	   return null;
	}
	case 65 :
	 /* boolean sendAssignedTask(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	   // The boolean result is boxed on the next line.
	   boolean retVal = ((WorkItemSB) obj).sendAssignedTask((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue());
	   // Boxed as a fresh Boolean.
	   return new Boolean(retVal);
	}
	case 66 :
	 /* void skip(com.pelvinor.sbm.bizlogic.util.Session, long); */
	{
	   ((WorkItemSB) obj).skip((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (Long) arg[1]);;
	   // Void, returns null.
	   return null;
	}
	case 67 :
	 /* void suspend(com.pelvinor.sbm.bizlogic.util.Session, long, java.lang.String); */
	{
	   ((WorkItemSB) obj).suspend((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), (java.lang.String) arg[2]);;
	   // Void, returns null.
	   return null;
	}
	case 68 :
	 /* com.pelvinor.sbm.util.ResultData suspend(com.pelvinor.sbm.bizlogic.util.Session, java.util.List); */
	{
	   // Returns ResultData directly.
	   return ((WorkItemSB) obj).suspend((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (List) arg[1]);
	}
	case 69 :
	 /* void suspendCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long, long); */
	{
	   ((WorkItemSB) obj).suspendCWorkItem((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), ((Long) arg[2]).longValue());;
	   // Void, returns null.
	   return null;
	}
	case 70 :
	 /* com.pelvinor.sbm.util.ResultData suspendCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, java.util.List); */
	{
	   // Returns ResultData directly.
	   return ((WorkItemSB) obj).suspendCWorkItem((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (List) arg[1]);
	}
	case 71 :
	 /* void terminateCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, long, long); */
	{
	   ((WorkItemSB) obj).terminateCWorkItem((com.pelvinor.sbm.bizlogic.util.Session)arg[0], ((Long) arg[1]).longValue(), ((Long) arg[2]).longValue());;
	   // Void, returns null.
	   return null;
	}
	case 72 :
	 /* com.pelvinor.sbm.util.ResultData terminateCWorkItem(com.pelvinor.sbm.bizlogic.util.Session, java.util.List); */
	{
	   // Last valid index, 72.
	   return ((WorkItemSB) obj).terminateCWorkItem((com.pelvinor.sbm.bizlogic.util.Session)arg[0], (List) arg[1]);
	}
      default:
       // Same message as the stream switch, for example "Method identifier [-1] out of range" for
       // a negative index. Unlike there, it is the only wire-style exception this method throws.
       throw new java.rmi.UnmarshalException(new StringBuffer().append("Method identifier [").append(methodIndex).append("] out of range").toString());
    }
  }


}
