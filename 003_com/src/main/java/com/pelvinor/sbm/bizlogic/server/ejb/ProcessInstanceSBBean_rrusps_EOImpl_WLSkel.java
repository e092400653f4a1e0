/*
 * Dispatches remote calls on a process-instance session bean for the WebLogic RMI runtime. An
 * integer method identifier selects one case, the case reads its arguments from the request
 * stream, calls the matching ProcessInstanceSB or javax.ejb.EJBObject method on the target object,
 * and writes any result to the response stream. A second invoke overload does the same dispatch
 * for arguments already held in an Object array and returns results as objects. Both overloads
 * share the identifier constants. The stream path also shares a set of static Class fields
 * resolved by name on first use. Each case reads its arguments purely by position, so the read
 * order and the result type per identifier are fixed by the code.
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

import java.io.DataOutput;
import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;

import weblogic.rmi.internal.Skeleton;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.MsgInput;
import weblogic.rmi.spi.MsgOutput;
import weblogic.rmi.spi.OutboundResponse;

/**
 * Final subclass of the WebLogic Skeleton base that declares no instance fields, so all per-call
 * data lives in the request, the response and the target object handed to invoke. The target is
 * cast per case. Business methods cast it to ProcessInstanceSB. The five container-level calls
 * cast it to EJBObject: getEJBHome, getHandle, getPrimaryKey, isIdentical and the no-argument
 * remove. A target of the wrong type fails with ClassCastException only when such a case runs.
 */
public final class ProcessInstanceSBBean_rrusps_EOImpl_WLSkel extends Skeleton {
	
	// method identifiers
	private static final int METHOD_ACTIVATE = 0;
	/**
	 * The identifiers, starting with activate at 0 above, run from 0 to 68 with no gaps and follow
	 * method-name order, with numbered suffixes for overloads. Both invoke overloads switch on
	 * them, and any other index ends in UnmarshalException. Changing or inserting a value changes
	 * which case an incoming index selects, so every later identifier would shift with it.
	 */
	private static final int METHOD_COMPLETE_1 = 1;
	/**
	 * Index 2 is a third complete overload that reads Session, long and HashMap. Like index 1 it
	 * returns nothing, while index 3 takes a List and returns ResultData.
	 */
	private static final int METHOD_COMPLETE_1COMPLETEMGREQ = 2;
	private static final int METHOD_COMPLETE_2 = 3;
	private static final int METHOD_CREATE = 4;
	private static final int METHOD_CREATEPROCESSNOTES = 5;
	private static final int METHOD_EXECUTEINSTANCE = 6;
	private static final int METHOD_GETACTIVATEDWORKSTEPNAMES = 7;
	private static final int METHOD_GETACTIVESUBPROCESSLIST = 8;
	private static final int METHOD_GETATTRIBUTES_1 = 9;
	private static final int METHOD_GETATTRIBUTES_2 = 10;
	private static final int METHOD_GETCALLERINFO = 11;
	private static final int METHOD_GETCOMPLETEDWORKSTEPNAMES = 12;
	private static final int METHOD_GETDATASLOT_1 = 13;
	private static final int METHOD_GETDATASLOTLIST_1 = 14;
	private static final int METHOD_GETDATASLOTLIST_2 = 15;
	private static final int METHOD_GETDATASLOTLIST_3 = 16;
	private static final int METHOD_GETDATASLOTVALUE_1 = 17;
	private static final int METHOD_GETDATASLOTVALUE_2 = 18;
	private static final int METHOD_GETDATASLOTVALUE_3 = 19;
	private static final int METHOD_GETEJBHOME = 20;
	private static final int METHOD_GETHANDLE = 21;
	private static final int METHOD_GETLIST = 22;
	private static final int METHOD_GETPARENTWORKSTEPINSTANCE = 23;
	private static final int METHOD_GETPRIMARYKEY = 24;
	private static final int METHOD_GETPROCESSINSTANCE = 25;
	private static final int METHOD_GETPROCESSINSTANCEID = 26;
	private static final int METHOD_GETPROCESSTEMPLATE = 27;
	private static final int METHOD_GETPROCESSTEMPLATENAME = 28;
	private static final int METHOD_GETSTARTWORKSTEPNAME = 29;
	private static final int METHOD_GETSUSPENDEDWORKSTEPNAMES = 30;
	private static final int METHOD_GETUSERWORKITEMLIST = 31;
	private static final int METHOD_GETUSERSFROMDATASLOT = 32;
	private static final int METHOD_GETWORKITEMLIST_1 = 33;
	private static final int METHOD_GETWORKSTEPEXECUTEDLIST = 34;
	private static final int METHOD_GETWORKSTEPINSTANCE = 35;
	private static final int METHOD_GETWORKSTEPINSTANCELIST_1 = 36;
	/**
	 * Index 38 does not reach a getWorkStepInstanceList overload. Both invoke overloads call
	 * getWorkStepInstanceListForMilestone with two long values for it.
	 */
	private static final int METHOD_GETWORKSTEPINSTANCELIST_2 = 37;
	private static final int METHOD_GETWORKSTEPINSTANCELIST_3 = 38;
	private static final int METHOD_GETWORKSTEPTEMPLATE = 39;
	private static final int METHOD_GETWORKSTEPTEMPLATELIST_1 = 40;
	private static final int METHOD_GETWORKSTEPTEMPLATELIST_2 = 41;
	private static final int METHOD_GETXML_1 = 42;
	/**
	 * Index 43 calls getXMLWithData, which returns a HashMap, not the String that getXML at index
	 * 42 returns.
	 */
	private static final int METHOD_GETXML_2 = 43;
	private static final int METHOD_ISEXIST = 44;
	private static final int METHOD_ISIDENTICAL = 45;
	private static final int METHOD_ISVALIDPROCESSINSTANCE = 46;
	private static final int METHOD_REACTIVATEWSFORIM = 47;
	private static final int METHOD_REACTIVATEWORKSTEP = 48;
	/**
	 * Index 49 is the container-level EJBObject.remove with no arguments. Index 50 reads Session
	 * and long and calls the ProcessInstanceSB remove overload instead.
	 */
	private static final int METHOD_REMOVE_1 = 49;
	private static final int METHOD_REMOVE_1REMOVEMGREQ = 50;
	private static final int METHOD_REMOVE_2 = 51;
	/**
	 * Index 52 calls removeInstance with a List and a boolean, not a remove overload. The same
	 * pairing holds for 57 with resumeInstance and 63 with suspendInstance.
	 */
	private static final int METHOD_REMOVE_2REMOVEMGREQ = 52;
	private static final int METHOD_REMOVEPROCESSNOTES = 53;
	private static final int METHOD_REMOVESUBPROCESSPI = 54;
	private static final int METHOD_RESUME_1 = 55;
	private static final int METHOD_RESUME_2 = 56;
	private static final int METHOD_RESUME_2RESUMEMGREQ = 57;
	private static final int METHOD_SAVE_1 = 58;
	/**
	 * Index 59 calls the two-argument save(Session, HashMap), with no long between the session and
	 * the map, unlike index 58.
	 */
	private static final int METHOD_SAVE_1SAVEMGREQ = 59;
	private static final int METHOD_SETDEBUG = 60;
	private static final int METHOD_SUSPEND_1 = 61;
	private static final int METHOD_SUSPEND_2 = 62;
	private static final int METHOD_SUSPEND_2SUSPENDMGREQ = 63;
	private static final int METHOD_UPDATEINSTANCE_1 = 64;
	private static final int METHOD_UPDATEINSTANCE_2 = 65;
	private static final int METHOD_UPDATEPROCESSNOTES = 66;
	private static final int METHOD_UPDATESLOTVALUE = 67;
	private static final int METHOD_UPDATESLOTVALUEFORIM = 68;
	
	/**
	 * Cache of the Class objects passed to readObject and writeObject. Each field stays null until
	 * the first case that needs it runs. The conditional at the call site then resolves the class
	 * through classForName and stores it, and later calls reuse the stored value. The three array
	 * entries are resolved from JVM binary array names and hold the classes of int[], long[] and
	 * String[], matching the casts applied to what is read or written with them.
	 */
	private static Class intArrayClass;
	private static Class longArrayClass;
	private static Class stringArrayClass;
	private static Class dataSlotClass;
	private static Class dataSlotListClass;
	private static Class processInstanceClass;
	private static Class processInstanceListClass;
	private static Class processNotesClass;
	private static Class processTemplateClass;
	private static Class workItemListClass;
	private static Class workStepInstanceClass;
	private static Class workStepInstanceListClass;
	private static Class workStepTemplateClass;

	/**
	 * Second group of the same cache, for the Pelvinor utility types, java.lang and java.util
	 * types, and the javax.ejb interfaces. The same null-until-first-use rule applies.
	 */
	private static Class sessionClass;
	/**
	 * Only used as the declared class when writing results, never for reads. It covers the nine
	 * ResultData results: complete and remove with a List, removeInstance, resume with a List,
	 * resumeInstance, suspend with a List, suspendInstance and both updateInstance overloads.
	 */
	private static Class resultDataClass;
	/**
	 * Declared class for the two results typed as plain Object: the getDataSlotValue overload
	 * taking a String, and getPrimaryKey.
	 */
	private static Class objectClass;
	private static Class stringClass;
	private static Class arrayListClass;
	private static Class hashMapClass;
	private static Class listClass;
	private static Class mapClass;
	private static Class vectorClass;
	/**
	 * Used only to read the single argument of isIdentical; no other case reads an EJBObject.
	 */
	private static Class ejbObjectClass;
	private static Class ejbHomeClass;
	private static Class handleClass;
	
	/**
	 * Resolves a class by name for the lazy cache through Class.forName, so it uses the class
	 * loader that defined this class. A missing class becomes NoClassDefFoundError carrying the
	 * original message. Being an Error, it is not caught by the IOException and
	 * ClassNotFoundException handlers around the reads in invoke. It therefore leaves invoke as it
	 * is, not wrapped in UnmarshalException.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch(ClassNotFoundException exception) {
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}
	
  /**
   * Serves one call from the stream in three steps: read the arguments for methodIndex in their
   * fixed order, call the target, then write the result. Read failures become UnmarshalException
   * and write failures become MarshalException. Any exception thrown by the bean method itself
   * passes out unchanged through the throws clause. The outputResponse passed in is the one
   * returned; a void method leaves it with no result written.
   */
  public OutboundResponse invoke(int methodIndex, InboundRequest inboundRequest,
    OutboundResponse outputResponse, Object object) throws Exception {
	  
    // One case per identifier. Each braced block scopes its own arg0 to argN locals, which is why
    // the same local names can repeat from case to case. Only METHOD_REMOVE_1, which needs no
    // locals, has no block.
    switch (methodIndex) {
    
	case METHOD_ACTIVATE :
	{	
		Session arg0;
		long arg1;
		try {
			// The request stream is consumed strictly in order: the Session object first, then the
			// long, read raw with readLong rather than as an object. A caller that wrote a Session
			// followed by the long value 42 gets arg1 = 42.
			MsgInput msgInput = inboundRequest.getMsgInput();
			// The conditional assigns sessionClass on first use and passes it along in the same
			// expression; later calls pass the cached value directly. The object read is cast to
			// Session, so a different runtime type throws ClassCastException, which the two
			// catches below do not convert.
			arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
			arg1 = (long)msgInput.readLong();
		} catch (IOException ioException) {
			// Stream failures and unknown classes on the stream become the same UnmarshalException
			// with the same message. The original exception is kept as the cause, so only getCause
			// tells the two apart.
			throw new UnmarshalException("error unmarshalling arguments", ioException);
		} catch (ClassNotFoundException exception) {
			throw new UnmarshalException("error unmarshalling arguments", exception);
		}
		((ProcessInstanceSB)object).activate(arg0,arg1);
		// Called once the bean method has returned and before any result is written; every case in
		// this switch keeps that order. If the bean method throws, this call is skipped and the
		// exception leaves invoke.
		associateResponseData(inboundRequest, outputResponse);
		// activate is void, so this case writes nothing to the response stream.
		break; }
	  
	// Same wire shape as activate, a Session then a long, and likewise void. Only the index tells
	// the two apart, so swapping identifiers 0 and 1 would silently call the other method.
	case METHOD_COMPLETE_1 :
	{	
		Session arg0;
		long arg1;
		try {
			MsgInput msgInput = inboundRequest.getMsgInput();
			arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
			arg1 = (long)msgInput.readLong();
		} catch (IOException ioException) {
			throw new UnmarshalException("error unmarshalling arguments", ioException);
		} catch (ClassNotFoundException exception) {
			throw new UnmarshalException("error unmarshalling arguments", exception);
	  	}
          	((ProcessInstanceSB)object).complete(arg0,arg1);
          	associateResponseData(inboundRequest, outputResponse);
          	break; }
		
	case METHOD_COMPLETE_1COMPLETEMGREQ :
	{	
		Session arg0;
		long arg1;
		HashMap arg2;
		try {
			MsgInput msgInput = inboundRequest.getMsgInput();
			arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
			arg1 = (long)msgInput.readLong();
			// The HashMap is read last, after the long. If the object read is not a HashMap, the
			// cast throws ClassCastException, which the catches below do not turn into
			// UnmarshalException.
			arg2 = (HashMap)msgInput.readObject(hashMapClass == null ? hashMapClass = classForName("java.util.HashMap") : hashMapClass);
	  	} catch (IOException ioException) {
			throw new UnmarshalException("error unmarshalling arguments", ioException);
		} catch (ClassNotFoundException exception) {
			throw new UnmarshalException("error unmarshalling arguments", exception);
		}
		((ProcessInstanceSB)object).complete(arg0,arg1,arg2);
		associateResponseData(inboundRequest, outputResponse);
		break; }
		
	case METHOD_COMPLETE_2 :
	{	
		Session arg0;
		List arg1;
		try {
			MsgInput msgInput = inboundRequest.getMsgInput();
			arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
			// The List is read with the java.util.List interface as its expected class, and the
			// cast accepts any List implementation.
			arg1 = (List)msgInput.readObject(listClass == null ? listClass = classForName("java.util.List") : listClass);
		} catch (IOException ioException) {
			throw new UnmarshalException("error unmarshalling arguments", ioException);
		} catch (ClassNotFoundException exception) {
			throw new UnmarshalException("error unmarshalling arguments", exception);
		}
		// Unlike index 1, this complete overload takes a List and returns ResultData, so the case
		// has a result to write after associateResponseData.
		ResultData returnValue = ((ProcessInstanceSB)object).complete(arg0,arg1);
		associateResponseData(inboundRequest, outputResponse);
		try {
			MsgOutput msgOutput = outputResponse.getMsgOutput();
			// The result is written with ResultData as its declared class. There is no null check,
			// so a null result goes to writeObject like any other value.
			msgOutput.writeObject(returnValue, resultDataClass == null ? resultDataClass = classForName("com.pelvinor.sbm.util.ResultData") : resultDataClass);
		} catch (IOException ioException) {
			// Write failures become MarshalException instead of UnmarshalException, which
			// separates a failed result write from a failed argument read.
			throw new MarshalException("error marshalling return", ioException);
		}
		break; }

	case METHOD_CREATE :
	{	
		Session arg0;
		long arg1;
		String arg2;
		boolean arg3;
		try {
			MsgInput msgInput = inboundRequest.getMsgInput();
			arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
			arg1 = (long)msgInput.readLong();
			arg2 = (String)msgInput.readObject(stringClass == null ? stringClass = classForName("java.lang.String") : stringClass);
			// Four arguments in this fixed order: Session, long, String, boolean. A request
			// written as a Session, 7L, "abc" and true yields arg1 = 7, arg2 = "abc" and arg3 =
			// true. The boolean is read raw with readBoolean, not as an object.
			arg3 = (boolean)msgInput.readBoolean();
		} catch (IOException ioException) {
			throw new UnmarshalException("error unmarshalling arguments", ioException);
		} catch (ClassNotFoundException exception) {
			throw new UnmarshalException("error unmarshalling arguments", exception);
		}
		// create returns a ProcessInstance, written with the same processInstanceClass that
		// getProcessInstance at index 25 uses.
		ProcessInstance returnValue = ((ProcessInstanceSB)object).create(arg0,arg1,arg2,arg3);
		associateResponseData(inboundRequest, outputResponse);
		try {
			MsgOutput msgOutput = outputResponse.getMsgOutput();
			msgOutput.writeObject(returnValue, processInstanceClass == null ? processInstanceClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance") : processInstanceClass);
		} catch (IOException ioException) {
			throw new MarshalException("error marshalling return", ioException);
		}
		break; }
		
	case METHOD_CREATEPROCESSNOTES :
	{	
		Session arg0;
		long arg1;
		String arg2;
		Map arg3;
		try {
			MsgInput msgInput = inboundRequest.getMsgInput();
			arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
			arg1 = (long)msgInput.readLong();
			arg2 = (String)msgInput.readObject(stringClass == null ? stringClass = classForName("java.lang.String") : stringClass);
			// The fourth argument is read against java.util.Map, not HashMap, matching the Map
			// local it is stored in. executeInstance next door reads a HashMap in the same
			// position, so the two cases expect different declared classes.
			arg3 = (Map)msgInput.readObject(mapClass == null ? mapClass = classForName("java.util.Map") : mapClass);
		} catch (IOException ioException) {
			throw new UnmarshalException("error unmarshalling arguments", ioException);
		} catch (ClassNotFoundException exception) {
			throw new UnmarshalException("error unmarshalling arguments", exception);
		}
		// The ProcessNotes result is written against the ProcessNotes class; this is the only case
		// that uses processNotesClass.
		ProcessNotes returnValue = ((ProcessInstanceSB)object).createProcessNotes(arg0,arg1,arg2,arg3);
		associateResponseData(inboundRequest, outputResponse);
		try {
			MsgOutput msgOutput = outputResponse.getMsgOutput();
			msgOutput.writeObject(returnValue, processNotesClass == null ? processNotesClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.ProcessNotes") : processNotesClass);
		} catch (IOException ioException) {
			throw new MarshalException("error marshalling return", ioException);
		}
		break; }
		
	case METHOD_EXECUTEINSTANCE :
	{	
		Session arg0;
		long arg1;
		String arg2;
		HashMap arg3;
		try {
			MsgInput msgInput = inboundRequest.getMsgInput();
			arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
			arg1 = (long)msgInput.readLong();
			arg2 = (String)msgInput.readObject(stringClass == null ? stringClass = classForName("java.lang.String") : stringClass);
			arg3 = (HashMap)msgInput.readObject(hashMapClass == null ? hashMapClass = classForName("java.util.HashMap") : hashMapClass);
		} catch (IOException ioException) {
			throw new UnmarshalException("error unmarshalling arguments", ioException);
		} catch (ClassNotFoundException exception) {
			throw new UnmarshalException("error unmarshalling arguments", exception);
		}
		// executeInstance returns an ArrayList. It is written against the concrete
		// java.util.ArrayList class rather than the List interface used for List arguments.
		ArrayList returnValue = ((ProcessInstanceSB)object).executeInstance(arg0,arg1,arg2,arg3);
		associateResponseData(inboundRequest, outputResponse);
		try {
			MsgOutput msgOutput = outputResponse.getMsgOutput();
			msgOutput.writeObject(returnValue, arrayListClass == null ? arrayListClass = classForName("java.util.ArrayList") : arrayListClass);
		} catch (IOException ioException) {
			throw new MarshalException("error marshalling return", ioException);
		}
		break; }
		
	  
      case METHOD_GETACTIVATEDWORKSTEPNAMES :
	  {	
		  Session arg0;
		  long arg1;
		  try {
			  MsgInput msgInput = inboundRequest.getMsgInput();
			  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
			  arg1 = (long)msgInput.readLong();
		  } catch (IOException ioException) {
			  throw new UnmarshalException("error unmarshalling arguments", ioException);
		  } catch (ClassNotFoundException exception) {
			  throw new UnmarshalException("error unmarshalling arguments", exception);
		  }
		  String[] returnValue = ((ProcessInstanceSB)object).getActivatedWorkStepNames(arg0,arg1);
		  associateResponseData(inboundRequest, outputResponse);
		  try {
			  MsgOutput msgOutput = outputResponse.getMsgOutput();
			  // The String[] result is written against stringArrayClass. The same field serves
			  // getCompletedWorkStepNames, getSuspendedWorkStepNames and the String[] argument of
			  // getDataSlotValue.
			  msgOutput.writeObject(returnValue, stringArrayClass == null ? stringArrayClass = classForName("[Ljava.lang.String;") : stringArrayClass);
		  } catch (IOException ioException) {
			  throw new MarshalException("error marshalling return", ioException);
		  }
		  break; }
		  
      case METHOD_GETACTIVESUBPROCESSLIST :
    	{	
    		Session arg0;
    		long arg1;
    		String arg2;
    		try {
    			MsgInput msgInput = inboundRequest.getMsgInput();
    			arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    			arg1 = (long)msgInput.readLong();
    			// The String comes third, after the long, and is read with the shared stringClass.
    			arg2 = (String)msgInput.readObject(stringClass == null ? stringClass = classForName("java.lang.String") : stringClass);
    	  	} catch (IOException ioException) {
    			throw new UnmarshalException("error unmarshalling arguments", ioException);
    		} catch (ClassNotFoundException exception) {
    			throw new UnmarshalException("error unmarshalling arguments", exception);
    		}
    		// The result is a ProcessInstanceList, the same type and cached class that getList at
    		// index 22 writes.
    		ProcessInstanceList returnValue = ((ProcessInstanceSB)object).getActiveSubProcessList(arg0,arg1,arg2);
    		associateResponseData(inboundRequest, outputResponse);
    		try {
    			MsgOutput msgOutput = outputResponse.getMsgOutput();
    			msgOutput.writeObject(returnValue, processInstanceListClass == null ? processInstanceListClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList") : processInstanceListClass);
    		} catch (IOException ioException) {
    			throw new MarshalException("error marshalling return", ioException);
    		}
    		break; }
    		
      case METHOD_GETATTRIBUTES_1 :
    	{	
    		Session arg0;
    		long arg1;
    		try {
    			MsgInput msgInput = inboundRequest.getMsgInput();
    			arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    			arg1 = (long)msgInput.readLong();
    	  	} catch (IOException ioException) {
    			throw new UnmarshalException("error unmarshalling arguments", ioException);
    		} catch (ClassNotFoundException exception) {
    			throw new UnmarshalException("error unmarshalling arguments", exception);
    		}
    		// Indices 9 and 10 both call getAttributes. The overload is fixed by which index
    		// arrives, not by inspecting the stream, so index 9 always reads a long and index 10
    		// always reads a List.
    		HashMap returnValue = ((ProcessInstanceSB)object).getAttributes(arg0,arg1);
    		associateResponseData(inboundRequest, outputResponse);
    		try {
    			MsgOutput msgOutput = outputResponse.getMsgOutput();
    			msgOutput.writeObject(returnValue, hashMapClass == null ? hashMapClass = classForName("java.util.HashMap") : hashMapClass);
    		} catch (IOException ioException) {
    			throw new MarshalException("error marshalling return", ioException);
    		}
    		break; }
    	
      case METHOD_GETATTRIBUTES_2:
    	{	
    		Session arg0;
    		List arg1;
    		try {
    			MsgInput msgInput = inboundRequest.getMsgInput();
    			arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    			arg1 = (List)msgInput.readObject(listClass == null ? listClass = classForName("java.util.List") : listClass);
    	  	} catch (IOException ioException) {
    			throw new UnmarshalException("error unmarshalling arguments", ioException);
    		} catch (ClassNotFoundException exception) {
    			throw new UnmarshalException("error unmarshalling arguments", exception);
    		}
    		// Both getAttributes overloads return HashMap and write it with the same hashMapClass
    		// that HashMap arguments elsewhere are read with.
    		HashMap returnValue = ((ProcessInstanceSB)object).getAttributes(arg0,arg1);
    		associateResponseData(inboundRequest, outputResponse);
    		try {
    			MsgOutput msgOutput = outputResponse.getMsgOutput();
    			msgOutput.writeObject(returnValue, hashMapClass == null ? hashMapClass = classForName("java.util.HashMap") : hashMapClass);
    		} catch (IOException ioException) {
    			throw new MarshalException("error marshalling return", ioException);
    		}
    		break; }

      case METHOD_GETCALLERINFO:
      {
    	  Session arg0;
    	  long arg1;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // Same Session-plus-long input as getAttributes at index 9, and it also returns a
    	  // HashMap; only the index routes the call to getCallerInfo.
    	  HashMap returnValue = ((ProcessInstanceSB)object).getCallerInfo(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, hashMapClass == null ? hashMapClass = classForName("java.util.HashMap") : hashMapClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_GETCOMPLETEDWORKSTEPNAMES:
    	{  
    		Session arg0;
    		long arg1;
    		try {
    			MsgInput msgInput = inboundRequest.getMsgInput();
    			arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    			arg1 = (long)msgInput.readLong();
    	  	} catch (IOException ioException) {
    			throw new UnmarshalException("error unmarshalling arguments", ioException);
    		} catch (ClassNotFoundException exception) {
    			throw new UnmarshalException("error unmarshalling arguments", exception);
    		}
    		// Completed step names come back as a String[], written exactly as the activated names
    		// at index 7 are.
    		String[] returnValue = ((ProcessInstanceSB)object).getCompletedWorkStepNames(arg0,arg1);
    		associateResponseData(inboundRequest, outputResponse);
    		try {
    			MsgOutput msgOutput = outputResponse.getMsgOutput();
    			msgOutput.writeObject(returnValue, stringArrayClass == null ? stringArrayClass = classForName("[Ljava.lang.String;") : stringArrayClass);
    		} catch (IOException ioException) {
    			throw new MarshalException("error marshalling return", ioException);
    		}
    		break; }

      case METHOD_GETDATASLOT_1:
      {
    	  Session arg0;
    	  long arg1;
    	  String arg2;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    		  arg2 = (String)msgInput.readObject(stringClass == null ? stringClass = classForName("java.lang.String") : stringClass);
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // Returns a single DataSlot selected with the String read third. The lists of slots come
    	  // from indices 14 to 16.
    	  DataSlot returnValue = ((ProcessInstanceSB)object).getDataSlot(arg0,arg1,arg2);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, dataSlotClass == null ? dataSlotClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.DataSlot") : dataSlotClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_GETDATASLOTLIST_1:
      {
    	  Session arg0;
    	  long arg1;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // Indices 14, 15 and 16 call getDataSlotList with no, one and two trailing booleans. All
    	  // three write their DataSlotList with the same cached class.
    	  DataSlotList returnValue = ((ProcessInstanceSB)object).getDataSlotList(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, dataSlotListClass == null ? dataSlotListClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList") : dataSlotListClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_GETDATASLOTLIST_2:
      {
    	  Session arg0;
    	  long arg1;
    	  boolean arg2;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    		  // The single flag is read raw with readBoolean after the long.
    		  arg2 = (boolean)msgInput.readBoolean();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  DataSlotList returnValue = ((ProcessInstanceSB)object).getDataSlotList(arg0,arg1,arg2);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, dataSlotListClass == null ? dataSlotListClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList") : dataSlotListClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_GETDATASLOTLIST_3:
      {
    	  Session arg0;
    	  long arg1;
    	  boolean arg2;
    	  boolean arg3;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    		  arg2 = (boolean)msgInput.readBoolean();
    		  // The two booleans are read in order, so arg2 is the first one the caller wrote and
    		  // arg3 the second. Writing true then false gives arg2 = true and arg3 = false.
    		  arg3 = (boolean)msgInput.readBoolean();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  DataSlotList returnValue = ((ProcessInstanceSB)object).getDataSlotList(arg0,arg1,arg2,arg3);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, dataSlotListClass == null ? dataSlotListClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList") : dataSlotListClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_GETDATASLOTVALUE_1:
      {
    	  Session arg0;
    	  long arg1;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // The three getDataSlotValue overloads differ in input and result. Index 17 takes a long
    	  // and returns HashMap, index 18 adds a String and returns Object, and index 19 adds a
    	  // String[] and returns HashMap.
    	  HashMap returnValue = ((ProcessInstanceSB)object).getDataSlotValue(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, hashMapClass == null ? hashMapClass = classForName("java.util.HashMap") : hashMapClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_GETDATASLOTVALUE_2:
      {
    	  Session arg0;
    	  long arg1;
    	  String arg2;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    		  arg2 = (String)msgInput.readObject(stringClass == null ? stringClass = classForName("java.lang.String") : stringClass);
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // Only this getDataSlotValue overload returns a plain Object, so its result is written
    	  // against java.lang.Object, the same declared class getPrimaryKey uses.
    	  Object returnValue = ((ProcessInstanceSB)object).getDataSlotValue(arg0,arg1,arg2);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, objectClass == null ? objectClass = classForName("java.lang.Object") : objectClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_GETDATASLOTVALUE_3:
      {
    	  Session arg0;
    	  long arg1;
    	  String[] arg2;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    		  // The third argument is a whole String array, read against the String[] class and
    		  // cast to String[].
    		  arg2 = (String[])msgInput.readObject(stringArrayClass == null ? stringArrayClass = classForName("[Ljava.lang.String;") : stringArrayClass);
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  HashMap returnValue = ((ProcessInstanceSB)object).getDataSlotValue(arg0,arg1,arg2);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, hashMapClass == null ? hashMapClass = classForName("java.util.HashMap") : hashMapClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_GETEJBHOME:
    	{
    	   // No arguments are read for getEJBHome; this case never calls getMsgInput and goes
    	   // straight to the EJBObject call on the target.
    	   EJBHome returnValue = ((EJBObject)object).getEJBHome();
    	   associateResponseData(inboundRequest, outputResponse);
    	   try {
    		   MsgOutput msgOutput = outputResponse.getMsgOutput();
    		   msgOutput.writeObject(returnValue, ejbHomeClass == null ? ejbHomeClass = classForName("javax.ejb.EJBHome") : ejbHomeClass);
    	   } catch (IOException ioException) {
    		   throw new MarshalException("error marshalling return", ioException);
    	   }
    	   break; }
    	 
      case METHOD_GETHANDLE:
      {
    	   // Same no-argument pattern. The Handle is written against the javax.ejb.Handle
    	   // interface class.
    	   Handle returnValue = ((EJBObject)object).getHandle();
    	   associateResponseData(inboundRequest, outputResponse);
    	   try {
    	        MsgOutput msgOutput = outputResponse.getMsgOutput();
    		    msgOutput.writeObject(returnValue, handleClass == null ? handleClass = classForName("javax.ejb.Handle") : handleClass);
    	   } catch (IOException ioException) {
    	        throw new MarshalException("error marshalling return", ioException);
    	   }
    	   break; }

      case METHOD_GETLIST:
    	{
    		Session arg0;
    		long[] arg1;
    		int[] arg2;
    		
    		try {
    			MsgInput msgInput = inboundRequest.getMsgInput();
    			arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    			// The two arrays are read as whole objects against the long[] and int[] classes,
    			// not element by element with readLong, and are passed to getList as they are.
    			arg1 = (long[])msgInput.readObject(longArrayClass == null ? longArrayClass = classForName("[J") : longArrayClass);
    			arg2 = (int[])msgInput.readObject(intArrayClass == null ? intArrayClass = classForName("[I") : intArrayClass);
  	  	    } catch (IOException ioException) {
  			throw new UnmarshalException("error unmarshalling arguments", ioException);
  		  } catch (ClassNotFoundException exception) {
  			throw new UnmarshalException("error unmarshalling arguments", exception);
  		  }
  		// This case and index 8 are the two that produce a ProcessInstanceList; getList is the
  		// only call here that takes array arguments besides the String[] overload of
  		// getDataSlotValue.
  		ProcessInstanceList returnValue = ((ProcessInstanceSB)object).getList(arg0, arg1, arg2);
  		associateResponseData(inboundRequest, outputResponse);
  		try {
  			MsgOutput msgOutput = outputResponse.getMsgOutput();
  			msgOutput.writeObject(returnValue, processInstanceListClass == null ? processInstanceListClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList") : processInstanceListClass);
  		} catch (IOException ioException) {
  			throw new MarshalException("error marshalling return", ioException);
  		}
  		break; }
  	  
      case METHOD_GETPARENTWORKSTEPINSTANCE:
    	{
    		Session arg0;
    		long arg1;
    		try {
    			MsgInput msgInput = inboundRequest.getMsgInput();
    			arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    			arg1 = (long)msgInput.readLong();
    	  	} catch (IOException ioException) {
    			throw new UnmarshalException("error unmarshalling arguments", ioException);
    		} catch (ClassNotFoundException exception) {
    			throw new UnmarshalException("error unmarshalling arguments", exception);
    		}
    		// getParentWorkStepInstance returns one WorkStepInstance, written with the class it
    		// shares with getWorkStepInstance at index 35.
    		WorkStepInstance returnValue = ((ProcessInstanceSB)object).getParentWorkStepInstance(arg0,arg1);
    		associateResponseData(inboundRequest, outputResponse);
    		try {
    			MsgOutput msgOutput = outputResponse.getMsgOutput();
    			msgOutput.writeObject(returnValue, workStepInstanceClass == null ? workStepInstanceClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance") : workStepInstanceClass);
    		} catch (IOException ioException) {
    			throw new MarshalException("error marshalling return", ioException);
    		}
    		break; }
    	
      case METHOD_GETPRIMARYKEY:
    	{
    		// getPrimaryKey comes from EJBObject and returns Object, so it is written against
    		// java.lang.Object. No argument is read.
    		Object returnValue = ((EJBObject)object).getPrimaryKey();
    		associateResponseData(inboundRequest, outputResponse);
    		try {
    			MsgOutput msgOutput = outputResponse.getMsgOutput();
    			msgOutput.writeObject(returnValue, objectClass == null ? objectClass = classForName("java.lang.Object") : objectClass);
    		} catch (IOException ioException) {
    			throw new MarshalException("error marshalling return", ioException);
    		}
    		break; }
    	
      case METHOD_GETPROCESSINSTANCE:
      {
    	  Session arg0;
    	  long arg1;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  ProcessInstance returnValue = ((ProcessInstanceSB)object).getProcessInstance(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, processInstanceClass == null ? processInstanceClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance") : processInstanceClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_GETPROCESSINSTANCEID:
    	{
    	   Session arg0;
    	   String arg1;
    	   String arg2;
    	   try {
    		   MsgInput msgInput = inboundRequest.getMsgInput();
    		   arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		   arg1 = (String)msgInput.readObject(stringClass == null ? stringClass = classForName("java.lang.String") : stringClass);
    		   // Two String arguments in a row. When stringClass is still null, the first read
    		   // sets it and the second read reuses it.
    		   arg2 = (String)msgInput.readObject(stringClass == null ? stringClass = classForName("java.lang.String") : stringClass);
    	   } catch (IOException ioException) {
    		   throw new UnmarshalException("error unmarshalling arguments", ioException);
    	   } catch (ClassNotFoundException exception) {
    		   throw new UnmarshalException("error unmarshalling arguments", exception);
    	   }
    	   // getProcessInstanceId is the one lookup here keyed by two Strings instead of a long,
    	   // and it returns a primitive long.
    	   long returnValue = ((ProcessInstanceSB)object).getProcessInstanceId(arg0,arg1,arg2);
    	   associateResponseData(inboundRequest, outputResponse);
    	   // A primitive long result is not written as an object. The MsgOutput is cast to
    	   // DataOutput, and writeLong puts the raw eight bytes on the stream, the counterpart of
    	   // the readLong calls used for long arguments.
    	   try {
    		   MsgOutput msgOutput = outputResponse.getMsgOutput();
    		   ((DataOutput)msgOutput).writeLong(returnValue);
    	   } catch (IOException ioException) {
    		   throw new MarshalException("error marshalling return", ioException);
    	   }
    	   break;  }

      case METHOD_GETPROCESSTEMPLATE:
    	{
    		Session arg0;
    		long arg1;
    		try {
    			MsgInput msgInput = inboundRequest.getMsgInput();
    			arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    			arg1 = (long)msgInput.readLong();
    	  	} catch (IOException ioException) {
    			throw new UnmarshalException("error unmarshalling arguments", ioException);
    		} catch (ClassNotFoundException exception) {
    			throw new UnmarshalException("error unmarshalling arguments", exception);
    		}
    		// Returns the ProcessTemplate for the given long. This case is the only user of
    		// processTemplateClass.
    		ProcessTemplate returnValue = ((ProcessInstanceSB)object).getProcessTemplate(arg0,arg1);
    		associateResponseData(inboundRequest, outputResponse);
    		try {
    			MsgOutput msgOutput = outputResponse.getMsgOutput();
    			msgOutput.writeObject(returnValue, processTemplateClass == null ? processTemplateClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate") : processTemplateClass);
    		} catch (IOException ioException) {
    			throw new MarshalException("error marshalling return", ioException);
    		}
    		break;  }
    	 
      case METHOD_GETPROCESSTEMPLATENAME:
      {
    	   Session arg0;
    	   long arg1;
    	   try {
    		   MsgInput msgInput = inboundRequest.getMsgInput();
    		   arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		   arg1 = (long)msgInput.readLong();
    	   } catch (IOException ioException) {
    		   throw new UnmarshalException("error unmarshalling arguments", ioException);
    	   } catch (ClassNotFoundException exception) {
    		   throw new UnmarshalException("error unmarshalling arguments", exception);
    	   }
    	   // The template name is a String result and is written with the same stringClass used to
    	   // read String arguments.
    	   String returnValue = ((ProcessInstanceSB)object).getProcessTemplateName(arg0,arg1);
    	   associateResponseData(inboundRequest, outputResponse);
    	   try {
    		   MsgOutput msgOutput = outputResponse.getMsgOutput();
    		   msgOutput.writeObject(returnValue, stringClass == null ? stringClass = classForName("java.lang.String") : stringClass);
    	   } catch (IOException ioException) {
    		   throw new MarshalException("error marshalling return", ioException);
    	   }
    	   break; }
     
      case METHOD_GETSTARTWORKSTEPNAME:
    	{
    		Session arg0;
    		long arg1;
    		try {
    			MsgInput msgInput = inboundRequest.getMsgInput();
    			arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    			arg1 = (long)msgInput.readLong();
    	  	} catch (IOException ioException) {
    			throw new UnmarshalException("error unmarshalling arguments", ioException);
    		} catch (ClassNotFoundException exception) {
    			throw new UnmarshalException("error unmarshalling arguments", exception);
    		}
    		// The bean method is spelled getStartWorkstepName, with a lowercase s, unlike the
    		// WorkStep spelling of its neighbours; both invoke overloads call it by this spelling.
    		String returnValue = ((ProcessInstanceSB)object).getStartWorkstepName(arg0,arg1);
    		associateResponseData(inboundRequest, outputResponse);
    		try {
    			MsgOutput msgOutput = outputResponse.getMsgOutput();
    			msgOutput.writeObject(returnValue, stringClass == null ? stringClass = classForName("java.lang.String") : stringClass);
    		} catch (IOException ioException) {
    			throw new MarshalException("error marshalling return", ioException);
    		}
    		break; }
    		
      case METHOD_GETSUSPENDEDWORKSTEPNAMES:
    	{
    		Session arg0;
    		long arg1;
    		try {
    			MsgInput msgInput = inboundRequest.getMsgInput();
    			arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    			arg1 = (long)msgInput.readLong();
    	  	} catch (IOException ioException) {
    			throw new UnmarshalException("error unmarshalling arguments", ioException);
    		} catch (ClassNotFoundException exception) {
    			throw new UnmarshalException("error unmarshalling arguments", exception);
    		}
    		// Suspended step names follow the same String[] pattern as indices 7 and 12.
    		String[] returnValue = ((ProcessInstanceSB)object).getSuspendedWorkStepNames(arg0,arg1);
    		associateResponseData(inboundRequest, outputResponse);
    		try {
    			MsgOutput msgOutput = outputResponse.getMsgOutput();
    			msgOutput.writeObject(returnValue, stringArrayClass == null ? stringArrayClass = classForName("[Ljava.lang.String;") : stringArrayClass);
    		} catch (IOException ioException) {
    			throw new MarshalException("error marshalling return", ioException);
    		}
    		break; }
    	
      case METHOD_GETUSERWORKITEMLIST:
    	{
    		Session arg0;
    		long arg1;
    		String arg2;
    		try {
    			MsgInput msgInput = inboundRequest.getMsgInput();
    			arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    			arg1 = (long)msgInput.readLong();
    			arg2 = (String)msgInput.readObject(stringClass == null ? stringClass = classForName("java.lang.String") : stringClass);
    	  	} catch (IOException ioException) {
    			throw new UnmarshalException("error unmarshalling arguments", ioException);
    		} catch (ClassNotFoundException exception) {
    			throw new UnmarshalException("error unmarshalling arguments", exception);
    		}
    		// getUserWorkItemList reads a String after the long. getWorkItemList at index 33 has
    		// no String, and both write a WorkItemList.
    		WorkItemList returnValue = ((ProcessInstanceSB)object).getUserWorkItemList(arg0,arg1,arg2);
    		associateResponseData(inboundRequest, outputResponse);
    		try {
    			MsgOutput msgOutput = outputResponse.getMsgOutput();
    			msgOutput.writeObject(returnValue, workItemListClass == null ? workItemListClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList") : workItemListClass);
    		} catch (IOException ioException) {
    			throw new MarshalException("error marshalling return", ioException);
    		}
    		break; }
    	
      case METHOD_GETUSERSFROMDATASLOT:
      {
    	  Session arg0;
    	  long arg1;
    	  String arg2;
    	  boolean arg3;
    	  boolean arg4;
    	  boolean arg5;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    		  arg2 = (String)msgInput.readObject(stringClass == null ? stringClass = classForName("java.lang.String") : stringClass);
    		  arg3 = (boolean)msgInput.readBoolean();
    		  arg4 = (boolean)msgInput.readBoolean();
    		  // getUsersFromDataSlot reads six arguments, more than any other case. The three
    		  // booleans follow the String in order, so the caller's first boolean becomes arg3
    		  // and its last becomes arg5.
    		  arg5 = (boolean)msgInput.readBoolean();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  Map returnValue = ((ProcessInstanceSB)object).getUsersFromDataSlot(arg0,arg1,arg2,arg3,arg4,arg5);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  // The result is written against the java.util.Map interface class, the same field
    		  // createProcessNotes and updateInstance use for their Map arguments.
    		  msgOutput.writeObject(returnValue, mapClass == null ? mapClass = classForName("java.util.Map") : mapClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_GETWORKITEMLIST_1:
      {
    	  Session arg0;
    	  long arg1;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // Session-plus-long shape again. The WorkItemList result shares workItemListClass with
    	  // index 31.
    	  WorkItemList returnValue = ((ProcessInstanceSB)object).getWorkItemList(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, workItemListClass == null ? workItemListClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList") : workItemListClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_GETWORKSTEPEXECUTEDLIST:
      {
    	  Session arg0;
    	  long arg1;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // getWorkStepExecutedList returns a Vector written against java.util.Vector; both
    	  // getWorkStepTemplateList overloads use the same class.
    	  Vector returnValue = ((ProcessInstanceSB)object).getWorkStepExecutedList(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, vectorClass == null ? vectorClass = classForName("java.util.Vector") : vectorClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_GETWORKSTEPINSTANCE:
      {
    	  Session arg0;
    	  long arg1;
    	  String arg2;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    		  arg2 = (String)msgInput.readObject(stringClass == null ? stringClass = classForName("java.lang.String") : stringClass);
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // Looks up one WorkStepInstance selected by the String read third.
    	  WorkStepInstance returnValue = ((ProcessInstanceSB)object).getWorkStepInstance(arg0,arg1,arg2);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, workStepInstanceClass == null ? workStepInstanceClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance") : workStepInstanceClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_GETWORKSTEPINSTANCELIST_1:
      {
    	  Session arg0;
    	  long arg1;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // Indices 36 and 37 call getWorkStepInstanceList without and with a trailing boolean;
    	  // both write a WorkStepInstanceList.
    	  WorkStepInstanceList returnValue = ((ProcessInstanceSB)object).getWorkStepInstanceList(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, workStepInstanceListClass == null ? workStepInstanceListClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList") : workStepInstanceListClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_GETWORKSTEPINSTANCELIST_2:
      {
    	  Session arg0;
    	  long arg1;
    	  boolean arg2;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    		  arg2 = (boolean)msgInput.readBoolean();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  WorkStepInstanceList returnValue = ((ProcessInstanceSB)object).getWorkStepInstanceList(arg0,arg1,arg2);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, workStepInstanceListClass == null ? workStepInstanceListClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList") : workStepInstanceListClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }
    	  
      case METHOD_GETWORKSTEPINSTANCELIST_3:
      {
    	  Session arg0;
    	  long arg1;
    	  long arg2;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    		  // Two longs are read back to back. The first becomes arg1 and the second arg2, and
    		  // they go to getWorkStepInstanceListForMilestone in that order, so a caller that
    		  // wrote 5 then 9 produces a call with 5 and 9.
    		  arg2 = (long)msgInput.readLong();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  WorkStepInstanceList returnValue = ((ProcessInstanceSB)object).getWorkStepInstanceListForMilestone(arg0,arg1,arg2);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, workStepInstanceListClass == null ? workStepInstanceListClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList") : workStepInstanceListClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_GETWORKSTEPTEMPLATE:
      {
    	  Session arg0;
    	  long arg1;
    	  String arg2;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    		  arg2 = (String)msgInput.readObject(stringClass == null ? stringClass = classForName("java.lang.String") : stringClass);
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // getWorkStepTemplate reads a String after the long and returns a WorkStepTemplate, the
    	  // only result written with workStepTemplateClass.
    	  WorkStepTemplate returnValue = ((ProcessInstanceSB)object).getWorkStepTemplate(arg0,arg1,arg2);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, workStepTemplateClass == null ? workStepTemplateClass = classForName("com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate") : workStepTemplateClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_GETWORKSTEPTEMPLATELIST_1:
      {
    	  Session arg0;
    	  long arg1;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // Indices 40 and 41 call getWorkStepTemplateList without and with a trailing boolean;
    	  // both results are Vectors.
    	  Vector returnValue = ((ProcessInstanceSB)object).getWorkStepTemplateList(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, vectorClass == null ? vectorClass = classForName("java.util.Vector") : vectorClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_GETWORKSTEPTEMPLATELIST_2:
      {
    	  Session arg0;
    	  long arg1;
    	  boolean arg2;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    		  arg2 = (boolean)msgInput.readBoolean();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  Vector returnValue = ((ProcessInstanceSB)object).getWorkStepTemplateList(arg0,arg1,arg2);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, vectorClass == null ? vectorClass = classForName("java.util.Vector") : vectorClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_GETXML_1:
      {
    	  Session arg0;
    	  long arg1;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // getXML returns its result as a String, written with stringClass.
    	  String returnValue = ((ProcessInstanceSB)object).getXML(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, stringClass == null ? stringClass = classForName("java.lang.String") : stringClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_GETXML_2:
      {
    	  Session arg0;
    	  long arg1;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // Same input as index 42, but the call is getXMLWithData and the result is a HashMap.
    	  HashMap returnValue = ((ProcessInstanceSB)object).getXMLWithData(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, hashMapClass == null ? hashMapClass = classForName("java.util.HashMap") : hashMapClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_ISEXIST:
      {
    	  Session arg0;
    	  long arg1;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // isExist returns a primitive boolean, so there is no object to write.
    	  boolean returnValue = ((ProcessInstanceSB)object).isExist(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  // The boolean is written raw through DataOutput.writeBoolean as a single byte.
    		  // isIdentical and isValidProcessInstance below write their results the same way.
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  ((DataOutput)msgOutput).writeBoolean(returnValue);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_ISIDENTICAL:
      {
      	  EJBObject arg0;
      	  try {
      		  MsgInput msgInput = inboundRequest.getMsgInput();
      		  // isIdentical has a single argument, another EJBObject, read against the
      		  // javax.ejb.EJBObject interface. No Session precedes it, unlike every
      		  // ProcessInstanceSB call in this switch.
      		  arg0 = (EJBObject)msgInput.readObject(ejbObjectClass == null ? ejbObjectClass = classForName("javax.ejb.EJBObject") : ejbObjectClass);
      	  } catch (IOException ioException) {
      		  throw new UnmarshalException("error unmarshalling arguments", ioException);
      	  } catch (ClassNotFoundException exception) {
      		  throw new UnmarshalException("error unmarshalling arguments", exception);
      	  }
      	  // The comparison is left to the target's own EJBObject.isIdentical.
      	  boolean returnValue = ((EJBObject)object).isIdentical(arg0);
      	  associateResponseData(inboundRequest, outputResponse);
      	  try {
      		  MsgOutput msgOutput = outputResponse.getMsgOutput();
      		  ((DataOutput)msgOutput).writeBoolean(returnValue);
      	  } catch (IOException ioException) {
      		  throw new MarshalException("error marshalling return", ioException);
      	  }
      	  break; }

      case METHOD_ISVALIDPROCESSINSTANCE:
      {
    	  Session arg0;
    	  long arg1;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // isValidProcessInstance shares the Session-plus-long input of isExist and also returns
    	  // a raw boolean.
    	  boolean returnValue = ((ProcessInstanceSB)object).isValidProcessInstance(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  ((DataOutput)msgOutput).writeBoolean(returnValue);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      // reActivateWSForIM, with a capital A, and reactivateWorkStep at index 48 are different
      // methods. This one reads only the long, while index 48 also reads a String; both are void.
      case METHOD_REACTIVATEWSFORIM:
      {
    	  Session arg0;
    	  long arg1;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  ((ProcessInstanceSB)object).reActivateWSForIM(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
    	  break; }
    	  
      case METHOD_REACTIVATEWORKSTEP:
    	{
    		Session arg0;
    		long arg1;
    		String arg2;
    		try {
    			MsgInput msgInput = inboundRequest.getMsgInput();
    			arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    			arg1 = (long)msgInput.readLong();
    			arg2 = (String)msgInput.readObject(stringClass == null ? stringClass = classForName("java.lang.String") : stringClass);
    	  	} catch (IOException ioException) {
    			throw new UnmarshalException("error unmarshalling arguments", ioException);
    		} catch (ClassNotFoundException exception) {
    			throw new UnmarshalException("error unmarshalling arguments", exception); 
    		}
    		((ProcessInstanceSB)object).reactivateWorkStep(arg0,arg1,arg2);
    		associateResponseData(inboundRequest, outputResponse);
    		break; }
    	
      // The only case without a braced block. EJBObject.remove takes no arguments, so nothing is
      // read, and since it is void nothing is written.
      case METHOD_REMOVE_1:
    	((EJBObject)object).remove();
    	associateResponseData(inboundRequest, outputResponse);
    	break;
    	
      // Index 50 calls the ProcessInstanceSB remove overload with Session and long, separate from
      // the container remove at index 49.
      case METHOD_REMOVE_1REMOVEMGREQ:
      {
    	  Session arg0;
    	  long arg1;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  ((ProcessInstanceSB)object).remove(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
    	  break; }

      case METHOD_REMOVE_2:
      {
    	  Session arg0;
    	  List arg1;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (List)msgInput.readObject(listClass == null ? listClass = classForName("java.util.List") : listClass);
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // The List overload of remove returns ResultData, which is written like the other
    	  // ResultData results.
    	  ResultData returnValue = ((ProcessInstanceSB)object).remove(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, resultDataClass == null ? resultDataClass = classForName("com.pelvinor.sbm.util.ResultData") : resultDataClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_REMOVE_2REMOVEMGREQ:
      {
    	  Session arg0;
    	  List arg1;
    	  boolean arg2;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (List)msgInput.readObject(listClass == null ? listClass = classForName("java.util.List") : listClass);
    		  arg2 = (boolean)msgInput.readBoolean();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // Index 52 reads a trailing boolean after the List and calls removeInstance.
    	  ResultData returnValue = ((ProcessInstanceSB)object).removeInstance(arg0,arg1,arg2);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, resultDataClass == null ? resultDataClass = classForName("com.pelvinor.sbm.util.ResultData") : resultDataClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_REMOVEPROCESSNOTES:
      {
    	  Session arg0;
    	  long arg1;
    	  long arg2;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    		  // Two longs are read in order and passed as arg1 then arg2 to removeProcessNotes;
    		  // the call is void, so nothing is written.
    		  arg2 = (long)msgInput.readLong();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  ((ProcessInstanceSB)object).removeProcessNotes(arg0,arg1,arg2);
    	  associateResponseData(inboundRequest, outputResponse);
    	  break; }

      // removeSubProcessPI is void and takes the usual Session-plus-long input.
      case METHOD_REMOVESUBPROCESSPI:
      {
    	  Session arg0;
    	  long arg1;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  ((ProcessInstanceSB)object).removeSubProcessPI(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
    	  break; }

      // resume with a long is void. resume with a List at index 56 returns ResultData.
      case METHOD_RESUME_1:
      {
    	  Session arg0;
    	  long arg1;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  ((ProcessInstanceSB)object).resume(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
    	  break; }

      case METHOD_RESUME_2:
      {
    	  Session arg0;
    	  List arg1;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (List)msgInput.readObject(listClass == null ? listClass = classForName("java.util.List") : listClass);
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // The List overload of resume gives a ResultData result to write back.
    	  ResultData returnValue = ((ProcessInstanceSB)object).resume(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, resultDataClass == null ? resultDataClass = classForName("com.pelvinor.sbm.util.ResultData") : resultDataClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_RESUME_2RESUMEMGREQ:
      {
    	  Session arg0;
    	  List arg1;
    	  boolean arg2;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (List)msgInput.readObject(listClass == null ? listClass = classForName("java.util.List") : listClass);
    		  arg2 = (boolean)msgInput.readBoolean();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // Index 57 adds a trailing boolean and calls resumeInstance.
    	  ResultData returnValue = ((ProcessInstanceSB)object).resumeInstance(arg0,arg1,arg2);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, resultDataClass == null ? resultDataClass = classForName("com.pelvinor.sbm.util.ResultData") : resultDataClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_SAVE_1:
      {
    	  Session arg0;
    	  long arg1;
    	  HashMap arg2;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    		  // save at index 58 reads a HashMap after the long and returns nothing.
    		  arg2 = (HashMap)msgInput.readObject(hashMapClass == null ? hashMapClass = classForName("java.util.HashMap") : hashMapClass);
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  ((ProcessInstanceSB)object).save(arg0,arg1,arg2);
    	  associateResponseData(inboundRequest, outputResponse);
    	  break; }
    		  		  
      case METHOD_SAVE_1SAVEMGREQ:        
      {
    	  Session arg0;
    	  HashMap arg1;
      	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  // Index 59 reads no long; the HashMap follows the Session directly.
    		  arg1 = (HashMap)msgInput.readObject(hashMapClass == null ? hashMapClass = classForName("java.util.HashMap") : hashMapClass);
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  ((ProcessInstanceSB)object).save(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
          break; }

      case METHOD_SETDEBUG:
      {
    	  Session arg0;
    	  long arg1;
    	  boolean arg2;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    		  // setDebug reads a long then a boolean and is void.
    		  arg2 = (boolean)msgInput.readBoolean();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  ((ProcessInstanceSB)object).setDebug(arg0,arg1,arg2);
    	  associateResponseData(inboundRequest, outputResponse);
    	  break; }

      // suspend with a long is void. Index 62 takes a List and returns ResultData.
      case METHOD_SUSPEND_1:
      { 
    	  Session arg0;
    	  long arg1;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  ((ProcessInstanceSB)object).suspend(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
    	  break; }

      case METHOD_SUSPEND_2:	
      {
    	  Session arg0;
    	  List arg1;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (List)msgInput.readObject(listClass == null ? listClass = classForName("java.util.List") : listClass);
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // The List overload of suspend returns ResultData written against resultDataClass.
    	  ResultData returnValue = ((ProcessInstanceSB)object).suspend(arg0,arg1);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, resultDataClass == null ? resultDataClass = classForName("com.pelvinor.sbm.util.ResultData") : resultDataClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break;  }

      case METHOD_SUSPEND_2SUSPENDMGREQ:
      {
    	  Session arg0;
    	  List arg1;
    	  boolean arg2;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (List)msgInput.readObject(listClass == null ? listClass = classForName("java.util.List") : listClass);
    		  arg2 = (boolean)msgInput.readBoolean();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // Index 63 adds a trailing boolean and calls suspendInstance.
    	  ResultData returnValue = ((ProcessInstanceSB)object).suspendInstance(arg0,arg1,arg2);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, resultDataClass == null ? resultDataClass = classForName("com.pelvinor.sbm.util.ResultData") : resultDataClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_UPDATEINSTANCE_1:
      {
    	  Session arg0;
    	  List arg1;
    	  Map arg2;
    	  Map arg3;
    	  boolean arg4;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (List)msgInput.readObject(listClass == null ? listClass = classForName("java.util.List") : listClass);
    		  // Two Map arguments are read one after the other against the same mapClass. The
    		  // first one written becomes arg2 and the second arg3, and their order is all that
    		  // tells them apart.
    		  arg2 = (Map)msgInput.readObject(mapClass == null ? mapClass = classForName("java.util.Map") : mapClass);
    		  arg3 = (Map)msgInput.readObject(mapClass == null ? mapClass = classForName("java.util.Map") : mapClass);
    		  arg4 = (boolean)msgInput.readBoolean();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // updateInstance at index 64 takes five arguments, List, two Maps and a boolean after
    	  // the Session, and returns ResultData.
    	  ResultData returnValue = ((ProcessInstanceSB)object).updateInstance(arg0,arg1,arg2,arg3,arg4);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, resultDataClass == null ? resultDataClass = classForName("com.pelvinor.sbm.util.ResultData") : resultDataClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_UPDATEINSTANCE_2:
      {
    	  Session arg0;
    	  Map arg1;
    	  Map arg2;
    	  boolean arg3;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (Map)msgInput.readObject(mapClass == null ? mapClass = classForName("java.util.Map") : mapClass);
    		  arg2 = (Map)msgInput.readObject(mapClass == null ? mapClass = classForName("java.util.Map") : mapClass);
    		  arg3 = (boolean)msgInput.readBoolean();
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // Index 65 is the updateInstance overload without the List: Session, two Maps and a
    	  // boolean.
    	  ResultData returnValue = ((ProcessInstanceSB)object).updateInstance(arg0,arg1,arg2,arg3);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  msgOutput.writeObject(returnValue, resultDataClass == null ? resultDataClass = classForName("com.pelvinor.sbm.util.ResultData") : resultDataClass);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_UPDATEPROCESSNOTES:
      {
    	  Session arg0;
    	  long arg1;
    	  String arg2;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    		  arg2 = (String)msgInput.readObject(stringClass == null ? stringClass = classForName("java.lang.String") : stringClass);
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  // updateProcessNotes returns a primitive long.
    	  long returnValue = ((ProcessInstanceSB)object).updateProcessNotes(arg0,arg1,arg2);
    	  associateResponseData(inboundRequest, outputResponse);
    	  try {
    		  // The long is written raw through DataOutput.writeLong, as getProcessInstanceId's
    		  // result is.
    		  MsgOutput msgOutput = outputResponse.getMsgOutput();
    		  ((DataOutput)msgOutput).writeLong(returnValue);
    	  } catch (IOException ioException) {
    		  throw new MarshalException("error marshalling return", ioException);
    	  }
    	  break; }

      case METHOD_UPDATESLOTVALUE:	
      {
    	  Session arg0;
    	  long arg1;
    	  HashMap arg2;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    		  // updateSlotValue reads a HashMap after the long and is void.
    		  arg2 = (HashMap)msgInput.readObject(hashMapClass == null ? hashMapClass = classForName("java.util.HashMap") : hashMapClass);
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  ((ProcessInstanceSB)object).updateSlotValue(arg0,arg1,arg2);
    	  associateResponseData(inboundRequest, outputResponse);
    	  break;  }

      // updateSlotValueForIM reads the same Session, long and HashMap as updateSlotValue; only the
      // index picks between the two.
      case METHOD_UPDATESLOTVALUEFORIM:	
      { 
    	  Session arg0;
    	  long arg1;
    	  HashMap arg2;
    	  try {
    		  MsgInput msgInput = inboundRequest.getMsgInput();
    		  arg0 = (Session)msgInput.readObject(sessionClass == null ? sessionClass = classForName("com.pelvinor.sbm.bizlogic.util.Session") : sessionClass);
    		  arg1 = (long)msgInput.readLong();
    		  arg2 = (HashMap)msgInput.readObject(hashMapClass == null ? hashMapClass = classForName("java.util.HashMap") : hashMapClass);
    	  } catch (IOException ioException) {
    		  throw new UnmarshalException("error unmarshalling arguments", ioException);
    	  } catch (ClassNotFoundException exception) {
    		  throw new UnmarshalException("error unmarshalling arguments", exception);
    	  }
    	  ((ProcessInstanceSB)object).updateSlotValueForIM(arg0,arg1,arg2);
    	  associateResponseData(inboundRequest, outputResponse);
    	  break;  }

      default:
    	// Any index outside 0 to 68 lands here before anything is read from the request. The
    	// message carries the index, so index 69 gives "Method identifier [69] out of range".
    	throw new UnmarshalException("Method identifier [" + methodIndex + "] out of range");
    }
    // Reached only when a case breaks normally. Every case ends in break or throws, so no case
    // falls through into the next.
    return outputResponse;
  }
  
  /**
   * Dispatches the same identifiers for arguments that are already objects: arguments[i] holds the
   * i-th parameter, and elements for long and boolean parameters must be Long and Boolean objects
   * because each is cast to one of those types. Results are returned instead of written to a
   * stream. Void methods give null, and primitive results are boxed with new Long or new Boolean.
   * A missing element throws ArrayIndexOutOfBoundsException and a wrongly typed one throws
   * ClassCastException.
   */
  public Object invoke(int methodIndex, Object arguments[], Object object)
    throws Exception
  {
    // No MsgInput, MsgOutput or associateResponseData is involved here, and the Class cache fields
    // are not touched.
    switch (methodIndex) {
    // arguments[0] must be a Session and arguments[1] a Long; activate is void, so the case yields
    // null.
    case METHOD_ACTIVATE :
  	  ((ProcessInstanceSB)object).activate((Session)arguments[0],(Long)arguments[1]);
  	  return null;
  	  
    // The long is taken with an explicit longValue(), so a null arguments[1] throws
    // NullPointerException before complete is called.
    case METHOD_COMPLETE_1 :
  	  ((ProcessInstanceSB)object).complete((Session)arguments[0],((Long)arguments[1]).longValue());
  	  return null;
  	  
  	// Index 2 passes the third element as a HashMap; like index 1 it is void and returns null.
  	case METHOD_COMPLETE_1COMPLETEMGREQ :
  	((ProcessInstanceSB)object).complete((Session)arguments[0],((Long)arguments[1]).longValue(),(HashMap)arguments[2]);
  	return null;
  	
  	case METHOD_COMPLETE_2 :
  	// The List overload of complete returns ResultData, which becomes the Object result as it is.
  	return ((ProcessInstanceSB)object).complete((Session)arguments[0],(List)arguments[1]);
    
    case METHOD_CREATE :
    // The boolean parameter arrives as a Boolean element, cast and passed fourth; the
    // ProcessInstance is returned unchanged.
    return ((ProcessInstanceSB)object).create((Session)arguments[0],(Long)arguments[1],(String)arguments[2],(Boolean)arguments[3]);
    
    case METHOD_CREATEPROCESSNOTES :
    // The Map element is passed without copying or checking; the ProcessNotes result is returned
    // directly.
    return ((ProcessInstanceSB)object).createProcessNotes((Session)arguments[0],(Long)arguments[1],(String)arguments[2],(Map)arguments[3]);
    
   case METHOD_EXECUTEINSTANCE :
   // The fourth element must be a HashMap, not just any Map, or the cast throws
   // ClassCastException.
   return ((ProcessInstanceSB)object).executeInstance((Session)arguments[0],(Long)arguments[1],(String)arguments[2], (HashMap)arguments[3]);
   
    case METHOD_GETACTIVATEDWORKSTEPNAMES :
    return ((ProcessInstanceSB)object).getActivatedWorkStepNames((Session)arguments[0],(Long) arguments[1]);
    
    case METHOD_GETACTIVESUBPROCESSLIST :
    return ((ProcessInstanceSB)object).getActiveSubProcessList((Session)arguments[0],(Long)arguments[1], (String)arguments[2]);
    
    case METHOD_GETATTRIBUTES_1 :
    // Index 9 unboxes with longValue, while index 10 passes a List. The element types, not only
    // their count, must suit the index.
    return ((ProcessInstanceSB)object).getAttributes((Session)arguments[0], ((Long)arguments[1]).longValue());
    
    case METHOD_GETATTRIBUTES_2 :
    return ((ProcessInstanceSB)object).getAttributes((Session)arguments[0], (List)arguments[1]);
    
    case METHOD_GETCALLERINFO :
    return ((ProcessInstanceSB)object).getCallerInfo((Session)arguments[0],(Long) arguments[1]);
    
    case METHOD_GETCOMPLETEDWORKSTEPNAMES :
    return ((ProcessInstanceSB)object).getCompletedWorkStepNames((Session)arguments[0], (Long)arguments[1]);

    case METHOD_GETDATASLOT_1 :
    return ((ProcessInstanceSB)object).getDataSlot((Session)arguments[0], (Long)arguments[1],(String)arguments[2]);
    
    case METHOD_GETDATASLOTLIST_1 :
    return ((ProcessInstanceSB)object).getDataSlotList((Session)arguments[0],((Long)arguments[1]).longValue());
    
    case METHOD_GETDATASLOTLIST_2 :
    // booleanValue() unboxes the flag, so a null flag element throws NullPointerException here.
    return ((ProcessInstanceSB)object).getDataSlotList((Session)arguments[0],((Long)arguments[1]).longValue(),((Boolean) arguments[2]).booleanValue());
    
    case METHOD_GETDATASLOTLIST_3 :
    // Two flags in elements 2 and 3, each unboxed with booleanValue in that order.
    return ((ProcessInstanceSB)object).getDataSlotList ((Session)arguments[0],((Long)arguments[1]).longValue(), ((Boolean) arguments[2]).booleanValue() ,((Boolean)arguments[3]).booleanValue());
    
    case METHOD_GETDATASLOTVALUE_1 :
    return ((ProcessInstanceSB)object).getDataSlotValue((Session)arguments[0],((Long) arguments[1]).longValue());
    
    case METHOD_GETDATASLOTVALUE_2 :
    return ((ProcessInstanceSB)object).getDataSlotValue((Session)arguments[0],((Long) arguments[1]).longValue(), (String) arguments[2]);
    
    case METHOD_GETDATASLOTVALUE_3 :
    // The third element must already be a String[]; a List or Object[] fails the cast.
    return ((ProcessInstanceSB)object).getDataSlotValue((Session)arguments[0],((Long) arguments[1]).longValue(),(String[]) arguments[2]);
    
    // The four EJBObject cases that take no arguments never read the arguments array: getEJBHome,
    // getHandle, getPrimaryKey and remove at index 49.
    case METHOD_GETEJBHOME:
    return ((EJBObject)object).getEJBHome();
    
    case METHOD_GETHANDLE:
    return ((EJBObject)object).getHandle();
    
    case METHOD_GETLIST :
    // The arrays are passed through as cast. A long[] cannot be built from Long elements here, so
    // element 1 must itself be a long[] and element 2 an int[].
    return ((ProcessInstanceSB)object).getList((Session)arguments[0],(long[])arguments[1],(int[])arguments[2]);
    
    case METHOD_GETPARENTWORKSTEPINSTANCE :
    return ((ProcessInstanceSB)object).getParentWorkStepInstance((Session)arguments[0], (Long)arguments[1]);
    
    case METHOD_GETPRIMARYKEY:
    return ((EJBObject)object).getPrimaryKey();
    
    case METHOD_GETPROCESSINSTANCE :
    return ((ProcessInstanceSB)object).getProcessInstance((Session)arguments[0],(Long) arguments[1]);
    
    case METHOD_GETPROCESSINSTANCEID :
    // The primitive long from getProcessInstanceId is wrapped with new Long so it can be returned
    // as an Object; a result of 42 comes back as a Long equal to 42.
    return (new Long(((ProcessInstanceSB)object).getProcessInstanceId((Session)arguments[0],(String)arguments[1], (String)arguments[2])));
    
    case METHOD_GETPROCESSTEMPLATE :
    return ((ProcessInstanceSB)object).getProcessTemplate((Session)arguments[0],(Long) arguments[1]);
    
    case METHOD_GETPROCESSTEMPLATENAME :
    return ((ProcessInstanceSB)object).getProcessTemplateName((Session)arguments[0],(Long)arguments[1]);
    
    case METHOD_GETSTARTWORKSTEPNAME :
    return ((ProcessInstanceSB)object).getStartWorkstepName((Session)arguments[0],(Long)arguments[1]);
    
    case METHOD_GETSUSPENDEDWORKSTEPNAMES:
    return ((ProcessInstanceSB)object).getSuspendedWorkStepNames((Session)arguments[0],(Long)arguments[1]);
    
    case METHOD_GETUSERWORKITEMLIST :
    return ((ProcessInstanceSB)object).getUserWorkItemList((Session)arguments[0],(Long)arguments[1],(String)arguments[2]);
    
    case METHOD_GETUSERSFROMDATASLOT :
    // Six elements are cast in order, with the three Booleans in positions 3 to 5 matching the
    // three flags the stream path reads.
    return ((ProcessInstanceSB)object).getUsersFromDataSlot((Session)arguments[0],(Long)arguments[1],(String)arguments[2], (Boolean)arguments[3],(Boolean)arguments[4], (Boolean)arguments[5]);
    
    case METHOD_GETWORKITEMLIST_1 :
    return ((ProcessInstanceSB)object).getWorkItemList((Session)arguments[0],(Long) arguments[1]);
    
    case METHOD_GETWORKSTEPEXECUTEDLIST :
    return ((ProcessInstanceSB)object).getWorkStepExecutedList((Session)arguments[0],(Long)arguments[1]);
    
    case METHOD_GETWORKSTEPINSTANCE :
    return ((ProcessInstanceSB)object).getWorkStepInstance((Session)arguments[0],(Long)arguments[1], (String)arguments[2]);
    
    case METHOD_GETWORKSTEPINSTANCELIST_1 :
    return ((ProcessInstanceSB)object).getWorkStepInstanceList((Session)arguments[0],((Long)arguments[1]).longValue());
    
    case METHOD_GETWORKSTEPINSTANCELIST_2 :
    return ((ProcessInstanceSB)object).getWorkStepInstanceList ((Session)arguments[0],((Long)arguments[1]).longValue(),((Boolean)arguments[2]).booleanValue());
    
    case METHOD_GETWORKSTEPINSTANCELIST_3 :
    // Two Long elements, in the same order as the two longs the stream path reads for index 38.
    return ((ProcessInstanceSB)object).getWorkStepInstanceListForMilestone((Session)arguments[0],(Long)arguments[1],(Long)arguments[2]);
    
    case METHOD_GETWORKSTEPTEMPLATE :
    return ((ProcessInstanceSB)object).getWorkStepTemplate((Session)arguments[0],(Long) arguments[1],(String)arguments[2]);
    
    case METHOD_GETWORKSTEPTEMPLATELIST_1:
    return ((ProcessInstanceSB)object).getWorkStepTemplateList((Session)arguments[0],((Long)arguments[1]).longValue());
    
    case METHOD_GETWORKSTEPTEMPLATELIST_2:
    return ((ProcessInstanceSB)object).getWorkStepTemplateList ((Session)arguments[0],((Long)arguments[1]).longValue(), ((Boolean)arguments[2]).booleanValue());
    
    case METHOD_GETXML_1:
    return ((ProcessInstanceSB)object).getXML((Session)arguments[0],(Long)arguments[1]);
    
    case METHOD_GETXML_2:
    // As in the stream path, index 43 calls getXMLWithData and returns its HashMap.
    return ((ProcessInstanceSB)object).getXMLWithData((Session)arguments[0],(Long)arguments[1]);
    
    case METHOD_ISEXIST:
    // The primitive result of isExist is boxed with new Boolean, and the long argument is unboxed
    // with longValue first.
    return (new Boolean(((ProcessInstanceSB)object).isExist((Session)arguments[0],((Long)arguments[1]).longValue())));
    
    case METHOD_ISIDENTICAL:
    // Element 0 must be an EJBObject; the boolean result is boxed like the other boolean results.
    return (new Boolean(((EJBObject)object).isIdentical((EJBObject)arguments[0])));
    
    case METHOD_ISVALIDPROCESSINSTANCE:
    return (new Boolean(((ProcessInstanceSB)object).isValidProcessInstance((Session)arguments[0] ,((Long)arguments[1]).longValue())));
    
    case METHOD_REACTIVATEWSFORIM:
    ((ProcessInstanceSB)object).reActivateWSForIM((Session)arguments[0],(Long)arguments[1]);
    // Void calls return null, which is the only result this overload gives for them.
    return null;
    
    case METHOD_REACTIVATEWORKSTEP:
    ((ProcessInstanceSB)object).reactivateWorkStep((Session)arguments[0],(Long)arguments[1],(String)arguments[2]);
    return null;

	case METHOD_REMOVE_1	 :
	((EJBObject)object).remove();
    // EJBObject.remove takes nothing from arguments and yields null.
    return null;

	case METHOD_REMOVE_1REMOVEMGREQ	 :
	((ProcessInstanceSB)object).remove((Session)arguments[0],((Long)arguments[1]).longValue());
	return null;

	case METHOD_REMOVE_2	 :
	return ((ProcessInstanceSB)object).remove((Session)arguments[0],(List)arguments[1]);
	
	case METHOD_REMOVE_2REMOVEMGREQ	 :
	// removeInstance receives the trailing Boolean element as it is cast and returns ResultData.
	return ((ProcessInstanceSB)object).removeInstance((Session)arguments[0],(List)arguments[1],(Boolean)arguments[2]);

	case METHOD_REMOVEPROCESSNOTES	 :
	((ProcessInstanceSB)object).removeProcessNotes((Session)arguments[0],(Long)arguments[1],(Long)arguments[2]);
	return null;

	case METHOD_REMOVESUBPROCESSPI	 :
	((ProcessInstanceSB)object).removeSubProcessPI((Session)arguments[0],(Long)arguments[1]);
	return null;

	case METHOD_RESUME_1	 :
	((ProcessInstanceSB)object).resume((Session)arguments[0],((Long)arguments[1]).longValue());
	// resume with a long is void, while index 56 returns the ResultData of resume with a List.
	return null;

	case METHOD_RESUME_2	 :
	return ((ProcessInstanceSB)object).resume((Session)arguments[0],(List)arguments[1]);

	case METHOD_RESUME_2RESUMEMGREQ	 :
	// resumeInstance at index 57 mirrors removeInstance: List, then Boolean, with a ResultData
	// result.
	return ((ProcessInstanceSB)object).resumeInstance((Session)arguments[0],(List)arguments[1],(Boolean)arguments[2]);

	case METHOD_SAVE_1	 :
	((ProcessInstanceSB)object).save((Session)arguments[0],((Long)arguments[1]).longValue(),(HashMap)arguments[2]);
	return null;

	case METHOD_SAVE_1SAVEMGREQ:
	((ProcessInstanceSB)object).save((Session)arguments[0],(HashMap)arguments[1]);
	// Index 59 uses only two elements, the Session and the HashMap, matching the stream path.
	return null;

	case METHOD_SETDEBUG:
	((ProcessInstanceSB)object).setDebug((Session)arguments[0],(Long)arguments[1],(Boolean)arguments[2]);
	// setDebug takes a Long and a Boolean element and returns null.
	return null;

	case METHOD_SUSPEND_1:
	((ProcessInstanceSB)object).suspend((Session)arguments[0],((Long)arguments[1]).longValue());
	return null;

	case METHOD_SUSPEND_2:
	return ((ProcessInstanceSB)object).suspend((Session)arguments[0],(List)arguments[1]);
	
	case METHOD_SUSPEND_2SUSPENDMGREQ:
	// suspendInstance takes a List and a Boolean and returns ResultData.
	return ((ProcessInstanceSB)object).suspendInstance((Session)arguments[0],(List)arguments[1],(Boolean)arguments[2]);
	
	case METHOD_UPDATEINSTANCE_1:
	// The boolean in element 4 is unboxed with booleanValue, so a null there throws
	// NullPointerException before updateInstance runs.
	return ((ProcessInstanceSB)object).updateInstance((Session)arguments[0],(List)arguments[1],(Map)arguments[2],(Map)arguments[3],((Boolean)arguments[4]).booleanValue());

	case METHOD_UPDATEINSTANCE_2:
	// Index 65 has no List: the two Maps sit in elements 1 and 2 and the flag in element 3.
	return ((ProcessInstanceSB)object).updateInstance((Session)arguments[0],(Map)arguments[1],(Map)arguments[2],((Boolean)arguments[3]).booleanValue());
	
	case METHOD_UPDATEPROCESSNOTES:
	// The primitive long result of updateProcessNotes is boxed with new Long before it is
	// returned.
	return(new Long(((ProcessInstanceSB)object).updateProcessNotes((Session)arguments[0],((Long)arguments[1]).longValue(),(String)arguments[2])));
	
	case METHOD_UPDATESLOTVALUE:
	((ProcessInstanceSB)object).updateSlotValue((Session)arguments[0],(Long)arguments[1],(HashMap)arguments[2]);
	return null;
	
	case METHOD_UPDATESLOTVALUEFORIM:
	((ProcessInstanceSB)object).updateSlotValueForIM((Session)arguments[0],(Long)arguments[1],(HashMap)arguments[2]);
	// updateSlotValueForIM has the same element layout as updateSlotValue; only the index selects
	// between them.
	return null;

    default:
      // Same message as the stream overload, so an unknown index fails alike on both paths, here
      // without any argument being touched.
      throw new UnmarshalException("Method identifier [" + methodIndex + "] out of range");    }
  }

}
