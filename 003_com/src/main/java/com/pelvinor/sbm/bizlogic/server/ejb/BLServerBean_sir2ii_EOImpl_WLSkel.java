/*
 * Serves remote calls to a BLServer bean. Each call arrives as an integer method index plus a
 * request stream. The matching case reads the arguments in a fixed order, calls the bean, calls
 * associateResponseData, and writes any result to the response. The stream form of invoke handles
 * indices 0 to 99 and passes every other index to internalInvoke1, which handles 100 to 158 and
 * rejects the rest with UnmarshalException. The Object-array form of invoke maps the same indices
 * to the same bean methods, takes arguments already decoded, and returns the result boxed, or null
 * for void methods. All cases share the static Class fields, which class$ fills on first use;
 * readObject and writeObject use them as type hints.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.SBMConstants;

import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import javax.ejb.EJBObject;

import weblogic.rmi.internal.Skeleton;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.MsgInput;
import weblogic.rmi.spi.OutboundResponse;
import java.io.DataInput;
import javax.ejb.EJBHome;
import javax.ejb.Handle;

/**
 * Skeleton for bean: BLServer
 */
public final class BLServerBean_sir2ii_EOImpl_WLSkel
  extends Skeleton
{
  /**
   * Cached Class for int[], resolved through class$ from the array name "[I" the first time it is
   * needed. Only index 142 reads it, for the int array passed as the third argument of
   * resumeWorkStepInstances.
   */
  private static Class array$I;
  /**
   * Cached Class for long[], resolved from "[J". Index 92 reads it for
   * getSuspendedWorkStepInstanceList and index 142 for resumeWorkStepInstances; in both the long
   * array follows the Session.
   */
  private static Class array$J;
  /**
   * Cached Class for String[], resolved from "[Ljava.lang.String;". It is the hint for the
   * String-array arguments at indices 42, 43, 77, 78 and 79; index 79 reads two such arrays.
   */
  private static Class array$Ljava$lang$String;
  /**
   * Type hint for writing the Application result. Index 28 (getApplication) is the only case that
   * touches this field.
   */
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$Application;
  /**
   * Type hint for the DataSlot result written by the two getDataSlot overloads at indices 39 and
   * 40.
   */
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot;
  /**
   * Type hint for DataSlotList results at indices 41, 42 and 43, the three getDataSlotList
   * overloads.
   */
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList;
  /**
   * Type hint for the DataSlotTemplate result of index 44; no other case reads it.
   */
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotTemplate;
  /**
   * Type hint for ProcessCountList results, written by every index from 54 to 58.
   */
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList;
  /**
   * Type hint for ProcessInstance results: the two createProcessInstance overloads (6, 7) and the
   * two getProcessInstance overloads (59, 60).
   */
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance;
  /**
   * Type hint for ProcessInstanceList results at indices 14 to 19, 61 to 66, 87 and 88. It is the
   * most widely shared result hint after WorkItemList and WorkStepInstanceList.
   */
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList;
  /**
   * Type hint for ProcessTemplate results at indices 8, 27, 48, 53, 67 and 68.
   */
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate;
  /**
   * Type hint for ProcessTemplateList results at indices 20, 69, 71, 89, 95 and 96.
   */
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList;
  /**
   * Type hint for single WorkItem results at indices 51, 98 and 99.
   */
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem;
  /**
   * Type hint for WorkItemList results at indices 30 to 33, 73 to 79 and 101 to 104.
   */
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList;
  /**
   * Type hint for WorkStepInstance results, written by the three getWorkStepInstance overloads at
   * indices 105 to 107.
   */
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance;
  /**
   * Type hint for WorkStepInstanceList results at indices 21 to 26, 90 to 94 and 108 to 111.
   */
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList;
  /**
   * Type hint for the WorkStepTemplate result of index 112 only.
   */
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepTemplate;
  /**
   * Cached Session class. Nearly every case reads a Session as its first argument with this field
   * as the hint. Index 5 is the one case that writes a Session as its result.
   */
  private static Class class$com$pelvinor$sbm$bizlogic$util$Session;
  /**
   * Cached class for the nested CacheInfo type. It is read as an argument at indices 0 and 155. It
   * is loaded by the binary name with a '$', which Class.forName requires for nested classes.
   */
  private static Class class$com$pelvinor$sbm$util$SBMConstants$CacheInfo;
  /**
   * Cached class for the nested CacheOperation type. Index 0 reads it as its third argument; no
   * other case uses it.
   */
  private static Class class$com$pelvinor$sbm$util$SBMConstants$CacheOperation;
  /**
   * Declared result type for index 52, whose result is written as a plain Object.
   */
  private static Class class$java$lang$Object;
  /**
   * Cached String class. It is the hint for every String argument and String result, which makes
   * it the most used field after the Session one.
   */
  private static Class class$java$lang$String;
  /**
   * Declared result type for the ArrayList results of indices 29 and 81.
   */
  private static Class class$java$util$ArrayList;
  /**
   * Declared result type for the Calendar results of the two getBizDate overloads, indices 34 and
   * 35.
   */
  private static Class class$java$util$Calendar;
  /**
   * Declared result type for the Date result of index 86.
   */
  private static Class class$java$util$Date;
  /**
   * HashMap hint. Indices 4, 6, 7 and 9 read HashMap arguments with it, and indices 47, 70 and 100
   * write HashMap results with it.
   */
  private static Class class$java$util$HashMap;
  /**
   * List hint. Indices 56, 132 and 136 read List arguments with it, and indices 37, 50, 80 and 113
   * write List results with it.
   */
  private static Class class$java$util$List;
  /**
   * Map hint: read as the last argument of index 0 and written as the result of index 38.
   */
  private static Class class$java$util$Map;
  /**
   * Vector hint: read as the fourth argument of index 125 and written as the result of index 84.
   */
  private static Class class$java$util$Vector;
  /**
   * Declared result type for the EJBHome returned at index 45.
   */
  private static Class class$javax$ejb$EJBHome;
  /**
   * Hint for the EJBObject argument read at index 118 for isIdentical.
   */
  private static Class class$javax$ejb$EJBObject;
  /**
   * Declared result type for the Handle returned at index 46.
   */
  private static Class class$javax$ejb$Handle;

  /**
   * Resolves a class by name with Class.forName. Callers store the result in one of the static
   * fields and check that field for null first, so after the first lookup the cached Class is
   * reused. Nearly every case reads a Session, yet the name lookup runs only while its field is
   * still empty.
   */
  static Class class$(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      // A missing class becomes NoClassDefFoundError, which keeps only the message text of the
      // original exception. Because it is an Error, it passes through the catch blocks for
      // IOException and ClassNotFoundException around the argument reads and reaches the caller of
      // invoke directly, not as UnmarshalException.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Decodes and runs method indices 100 to 158 for the stream form of invoke, which forwards every
   * index it does not handle itself. Each case reads its arguments in parameter order, calls the
   * bean, calls associateResponseData, and writes any result. The method returns the same response
   * object it was given; any index outside its range throws UnmarshalException.
   */
  private OutboundResponse internalInvoke1(
    int method,
    InboundRequest request,
    OutboundResponse response,
    Object bean)
    throws Exception
  {
    // The numbering continues the case-sensitive alphabetical order of method names that starts at
    // index 0, with overloads next to each other. For example, getWorkStepTemplate (112) comes
    // before getWorkstepMessages (113) because upper-case 'S' sorts before lower-case 's'.
    switch (method) {
      // Index 100 reads a Session, a long and a boolean for getWorkItemDataSlotList and writes
      // back a HashMap. Index 100 in the Object-array invoke reaches the same bean method.
      case 100 :
      {
        Session arg0;
        long arg1;
        boolean arg2;
        try {
          MsgInput msgInput = request.getMsgInput();
          // The Session class is resolved through class$ only while its cache field is still null.
          // The resolved Class then serves as the expected type for readObject here and in most
          // other cases.
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          // Under the DataInput contract, readLong takes the next 8 bytes and readBoolean the
          // single byte after them, so the sender must write the long before the boolean.
          arg1 = msgInput.readLong();
          arg2 = msgInput.readBoolean();
        } catch (IOException e) {
          // A read failure stops the call with UnmarshalException that wraps the cause, so the
          // bean is never invoked with partly decoded arguments.
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          // Both catch blocks throw. That lets the compiler treat arg0 to arg2 as definitely
          // assigned when they are passed to the bean below.
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // The target is cast to BLServer. A target of any other type fails here with
        // ClassCastException, which is not wrapped because it is neither of the caught types.
        HashMap retVal = ((BLServer)bean).getWorkItemDataSlotList(
          arg0,
          arg1,
          arg2);

        // associateResponseData runs after the bean returns and before the result is written, and
        // every case keeps this order. If the bean throws, this step is skipped and the exception
        // leaves the method unchanged.
        associateResponseData(request, response);

        try {
          // HashMap is passed as the declared type of the result. A failure here happens after the
          // bean has already run, so it is reported as MarshalException rather than
          // UnmarshalException.
          response.getMsgOutput().writeObject(retVal, class$java$util$HashMap == null ?
            (class$java$util$HashMap = class$("java.util.HashMap")) : class$java$util$HashMap);
        } catch (IOException e) {
          // The cause is kept inside MarshalException, so the underlying IOException stays
          // available to whoever catches it.
          throw new MarshalException("error marshalling return", e);
        }

        // break leads to the single return of the response after the switch. No case returns
        // early.
        break;
      }
      // Index 101 is the one-argument getWorkItemList. The index alone selects the overload, so
      // the stream must hold exactly one serialized Session.
      case 101 :
      {
        Session arg0;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // The compiler resolves this call by the Session argument type alone, which is why index
        // 102, passing a String as well, reaches a different bean method of the same name.
        WorkItemList retVal = ((BLServer)bean).getWorkItemList(
          arg0);

        associateResponseData(request, response);

        try {
          // The WorkItemList hint here is the same one indices 102 to 104 and several lower
          // indices use, so the first such case to run fills the cache for the others.
          response.getMsgOutput().writeObject(retVal, class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null ?
            (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList")) : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
        } catch (IOException e) {
          // Write failures are wrapped as MarshalException with the stream exception as cause, as
          // in every case that returns a value.
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 102 adds a String after the Session. Strings are read with readObject, not a
      // primitive read, so they need the cached String class as a hint.
      case 102 :
      {
        Session arg0;
        String arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          // The String class is filled through class$ the first time any case needs it and shared
          // with all later String reads and writes.
          arg1 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // The two-argument call selects the getWorkItemList overload that takes a String; the
        // resulting WorkItemList is written just like index 101's.
        WorkItemList retVal = ((BLServer)bean).getWorkItemList(
          arg0,
          arg1);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeObject(retVal, class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null ?
            (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList")) : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 103 follows index 101 step for step but calls getWorkItemListRO instead of
      // getWorkItemList.
      case 103 :
      {
        Session arg0;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // Only the bean method differs from index 101; the argument decoding and the result hint
        // are identical.
        WorkItemList retVal = ((BLServer)bean).getWorkItemListRO(
          arg0);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeObject(retVal, class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null ?
            (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList")) : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 104 relates to 102 as 103 relates to 101: the same Session-then-String layout, aimed
      // at getWorkItemListRO.
      case 104 :
      {
        Session arg0;
        String arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // The String read second becomes the second bean argument, following the declared
        // parameter order.
        WorkItemList retVal = ((BLServer)bean).getWorkItemListRO(
          arg0,
          arg1);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeObject(retVal, class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null ?
            (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList")) : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 105 passes two longs to getWorkStepInstance after the Session. At 8 bytes each they
      // take up the 16 bytes that follow the serialized Session.
      case 105 :
      {
        Session arg0;
        long arg1;
        long arg2;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = msgInput.readLong();
          // The stream carries no argument names, so the first long read becomes the second bean
          // argument and this one the third, purely by position.
          arg2 = msgInput.readLong();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        WorkStepInstance retVal = ((BLServer)bean).getWorkStepInstance(
          arg0,
          arg1,
          arg2);

        associateResponseData(request, response);

        try {
          // The WorkStepInstance hint is shared with indices 106 and 107, which return the same
          // type.
          response.getMsgOutput().writeObject(retVal, class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance == null ?
            (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance")) : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 106 mixes a primitive read and an object read: readLong for the long, then
      // readObject for the String, in declared parameter order.
      case 106 :
      {
        Session arg0;
        long arg1;
        String arg2;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = msgInput.readLong();
          // The String follows the 8-byte long; reading it before the long would misinterpret the
          // long's bytes as the start of an object.
          arg2 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        WorkStepInstance retVal = ((BLServer)bean).getWorkStepInstance(
          arg0,
          arg1,
          arg2);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeObject(retVal, class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance == null ?
            (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance")) : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 107 reads two Strings after the Session. They are passed to getWorkStepInstance in
      // the order they were read.
      case 107 :
      {
        Session arg0;
        String arg1;
        String arg2;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
          // The second String reuses the String class cached by the read just above.
          arg2 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        WorkStepInstance retVal = ((BLServer)bean).getWorkStepInstance(
          arg0,
          arg1,
          arg2);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeObject(retVal, class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance == null ?
            (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance")) : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 108 reads a Session and a long for getWorkStepInstanceList and writes back a
      // WorkStepInstanceList.
      case 108 :
      {
        Session arg0;
        long arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = msgInput.readLong();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // The long selects the overload taking a primitive; index 109 passes a String instead.
        WorkStepInstanceList retVal = ((BLServer)bean).getWorkStepInstanceList(
          arg0,
          arg1);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeObject(retVal, class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null ?
            (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList")) : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 109 is the String overload of getWorkStepInstanceList. Apart from readObject in
      // place of readLong, it matches index 108.
      case 109 :
      {
        Session arg0;
        String arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // Overload selection follows the declared type of arg1, so this call and the one at index
        // 108 reach different bean methods.
        WorkStepInstanceList retVal = ((BLServer)bean).getWorkStepInstanceList(
          arg0,
          arg1);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeObject(retVal, class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null ?
            (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList")) : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 110 repeats index 108's decoding but calls getWorkStepInstanceListRO.
      case 110 :
      {
        Session arg0;
        long arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = msgInput.readLong();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // The long argument and the WorkStepInstanceList result follow the same layout as index
        // 108.
        WorkStepInstanceList retVal = ((BLServer)bean).getWorkStepInstanceListRO(
          arg0,
          arg1);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeObject(retVal, class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null ?
            (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList")) : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 111 combines the String argument of index 109 with the RO method of index 110.
      case 111 :
      {
        Session arg0;
        String arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // The String overload of getWorkStepInstanceListRO is chosen by the type of arg1.
        WorkStepInstanceList retVal = ((BLServer)bean).getWorkStepInstanceListRO(
          arg0,
          arg1);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeObject(retVal, class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null ?
            (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList")) : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 112 reads two Strings after the Session for getWorkStepTemplate. Its
      // WorkStepTemplate hint field is used by no other case.
      case 112 :
      {
        Session arg0;
        String arg1;
        String arg2;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
          arg2 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // The first String read is passed as the second parameter and the next as the third.
        WorkStepTemplate retVal = ((BLServer)bean).getWorkStepTemplate(
          arg0,
          arg1,
          arg2);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeObject(retVal, class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepTemplate == null ?
            (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate")) : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepTemplate);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 113 calls getWorkstepMessages, spelled with a lower-case 's', which places it after
      // getWorkStepTemplate in the numbering.
      case 113 :
      {
        Session arg0;
        long arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = msgInput.readLong();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        List retVal = ((BLServer)bean).getWorkstepMessages(
          arg0,
          arg1);

        associateResponseData(request, response);

        try {
          // The result is written with the List interface as its declared type, not a concrete
          // list class.
          response.getMsgOutput().writeObject(retVal, class$java$util$List == null ?
            (class$java$util$List = class$("java.util.List")) : class$java$util$List);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 114 returns a primitive long from getXMLCollectionID.
      case 114 :
      {
        Session arg0;
        long arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = msgInput.readLong();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        long retVal = ((BLServer)bean).getXMLCollectionID(
          arg0,
          arg1);

        associateResponseData(request, response);

        try {
          // A primitive result goes out with writeLong: 8 bytes and no class hint. The receiving
          // side must read it back with a matching long read.
          response.getMsgOutput().writeLong(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 115 takes the same Session and long as index 114 but returns a String from
      // getXMLContent.
      case 115 :
      {
        Session arg0;
        long arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = msgInput.readLong();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // The String result is written as an object with the String hint, unlike index 114's
        // primitive result.
        String retVal = ((BLServer)bean).getXMLContent(
          arg0,
          arg1);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeObject(retVal, class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 116 reads only the Session and sends back the boolean from isClustering.
      case 116 :
      {
        Session arg0;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        boolean retVal = ((BLServer)bean).isClustering(
          arg0);

        associateResponseData(request, response);

        try {
          // writeBoolean puts a single byte on the response, with no object header or class hint.
          response.getMsgOutput().writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 117 has the same shape as 116 but calls isDynamicClassLoading. Index 144 calls
      // setDynamicClassLoading with a boolean argument.
      case 117 :
      {
        Session arg0;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // The boolean result is written with writeBoolean, one byte, as at index 116.
        boolean retVal = ((BLServer)bean).isDynamicClassLoading(
          arg0);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 118 is isIdentical from the EJBObject interface. The argument is an EJBObject rather
      // than a Session.
      case 118 :
      {
        EJBObject arg0;
        try {
          MsgInput msgInput = request.getMsgInput();
          // The argument is read with the EJBObject interface as its hint; whatever object arrives
          // must be castable to EJBObject or the cast throws ClassCastException.
          arg0 = (EJBObject) msgInput.readObject(class$javax$ejb$EJBObject == null ?
            (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")) : class$javax$ejb$EJBObject);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // The target is cast to EJBObject rather than BLServer because isIdentical belongs to the
        // EJB interface. The same applies at indices 45, 46, 52 and 138.
        boolean retVal = ((EJBObject)bean).isIdentical(
          arg0);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 119 calls isProcessInstanceExist with a long; index 120 is the String overload.
      case 119 :
      {
        Session arg0;
        long arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = msgInput.readLong();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // The long is the second bean argument; the boolean result is written as one byte below.
        boolean retVal = ((BLServer)bean).isProcessInstanceExist(
          arg0,
          arg1);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 120 differs from 119 only in reading the second argument as a String object instead
      // of an 8-byte long.
      case 120 :
      {
        Session arg0;
        String arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // The String argument selects the String overload of isProcessInstanceExist.
        boolean retVal = ((BLServer)bean).isProcessInstanceExist(
          arg0,
          arg1);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 121 calls isProcessTemplateExist with a long and writes its boolean back.
      case 121 :
      {
        Session arg0;
        long arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = msgInput.readLong();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        boolean retVal = ((BLServer)bean).isProcessTemplateExist(
          arg0,
          arg1);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 122 is the String overload of isProcessTemplateExist, mirroring the relation between
      // indices 119 and 120.
      case 122 :
      {
        Session arg0;
        String arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        boolean retVal = ((BLServer)bean).isProcessTemplateExist(
          arg0,
          arg1);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 123 passes only the Session to isSessionValid and returns a single boolean byte.
      case 123 :
      {
        Session arg0;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // The Session is the bean's only argument; the boolean it returns is written with
        // writeBoolean.
        boolean retVal = ((BLServer)bean).isSessionValid(
          arg0);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 124 calls isWorkItemExist with a Session and a long. No String overload of it is
      // among the indices.
      case 124 :
      {
        Session arg0;
        long arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = msgInput.readLong();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // The long read above is passed unchanged as the second argument.
        boolean retVal = ((BLServer)bean).isWorkItemExist(
          arg0,
          arg1);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 125 reads four arguments for makeAvailable: a Session, two longs and a Vector, in
      // that order.
      case 125 :
      {
        Session arg0;
        long arg1;
        long arg2;
        Vector arg3;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = msgInput.readLong();
          arg2 = msgInput.readLong();
          // The concrete Vector class is the hint. An object of another class fails the cast with
          // ClassCastException, which the two catch blocks do not convert.
          arg3 = (Vector) msgInput.readObject(class$java$util$Vector == null ?
            (class$java$util$Vector = class$("java.util.Vector")) : class$java$util$Vector);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).makeAvailable(
          arg0,
          arg1,
          arg2,
          arg3);

        // makeAvailable returns nothing, so associateResponseData is the last step before break
        // and no result bytes follow.
        associateResponseData(request, response);

        break;
      }
      // Index 126 calls ping, which takes no arguments. The request stream is never read, so no
      // UnmarshalException can arise in this case.
      case 126 :
      {

        // With nothing to decode, the bean call comes first in this case, followed by the usual
        // associateResponseData and result write.
        boolean retVal = ((BLServer)bean).ping(
);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 127 reads a Session, a String and a boolean for printInfo and writes no result.
      case 127 :
      {
        Session arg0;
        String arg1;
        boolean arg2;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
          // The boolean is the last byte read; it follows the String object.
          arg2 = msgInput.readBoolean();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).printInfo(
          arg0,
          arg1,
          arg2);

        associateResponseData(request, response);

        break;
      }
      // Index 128 hands a Session and a String to processExternalEvent and returns its String
      // result.
      case 128 :
      {
        Session arg0;
        String arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // The String returned here is written with the String hint below.
        String retVal = ((BLServer)bean).processExternalEvent(
          arg0,
          arg1);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeObject(retVal, class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 129 reads two Strings after the Session for reAssign; the call returns nothing.
      case 129 :
      {
        Session arg0;
        String arg1;
        String arg2;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
          arg2 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).reAssign(
          arg0,
          arg1,
          arg2);

        // The void result means the response carries only what associateResponseData adds.
        associateResponseData(request, response);

        break;
      }
      // Index 130 is refresh with only a Session; index 131 adds a String.
      case 130 :
      {
        Session arg0;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).refresh(
          arg0);

        associateResponseData(request, response);

        break;
      }
      // Index 131 passes the extra String to the two-argument refresh.
      case 131 :
      {
        Session arg0;
        String arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).refresh(
          arg0,
          arg1);

        associateResponseData(request, response);

        break;
      }
      // Index 132 takes a List as its only argument and reads no Session, so the List is the only
      // object in the stream.
      case 132 :
      {
        List arg0;
        try {
          MsgInput msgInput = request.getMsgInput();
          // The List interface is the hint, so any serialized List implementation passes the cast.
          arg0 = (List) msgInput.readObject(class$java$util$List == null ?
            (class$java$util$List = class$("java.util.List")) : class$java$util$List);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).refreshChannels(
          arg0);

        associateResponseData(request, response);

        break;
      }
      // Index 133 calls the one-argument refreshClassLoader with just the Session.
      case 133 :
      {
        Session arg0;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).refreshClassLoader(
          arg0);

        associateResponseData(request, response);

        break;
      }
      // Index 134 calls refreshClassLoader with a String after the Session.
      case 134 :
      {
        Session arg0;
        String arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).refreshClassLoader(
          arg0,
          arg1);

        associateResponseData(request, response);

        break;
      }
      // Index 135 passes only the Session to refreshMP.
      case 135 :
      {
        Session arg0;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).refreshMP(
          arg0);

        associateResponseData(request, response);

        break;
      }
      // Index 136, like 132, takes a single List and no Session, here for
      // refreshMessageDescriptors.
      case 136 :
      {
        List arg0;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (List) msgInput.readObject(class$java$util$List == null ?
            (class$java$util$List = class$("java.util.List")) : class$java$util$List);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).refreshMessageDescriptors(
          arg0);

        associateResponseData(request, response);

        break;
      }
      // Index 137 passes only the Session to refreshSBM.
      case 137 :
      {
        Session arg0;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).refreshSBM(
          arg0);

        associateResponseData(request, response);

        break;
      }
      // Index 138 is remove from the EJBObject interface. No arguments are read and no result is
      // written, so only associateResponseData follows the call.
      case 138 :
      {
        ((EJBObject)bean).remove(
);

        // associateResponseData still runs for this argument-free, void call, keeping the same
        // closing step as every other case.
        associateResponseData(request, response);

        break;
      }
      // Index 139 reads a Session and a boolean for removeProcessTemplates.
      case 139 :
      {
        Session arg0;
        boolean arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          // readBoolean takes the single byte after the Session.
          arg1 = msgInput.readBoolean();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).removeProcessTemplates(
          arg0,
          arg1);

        associateResponseData(request, response);

        break;
      }
      // Index 140 reads two Strings and no Session for resume. The first String read is the first
      // parameter.
      case 140 :
      {
        String arg0;
        String arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          // With no Session in front, the String is the first object in the stream.
          arg0 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
          arg1 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).resume(
          arg0,
          arg1);

        associateResponseData(request, response);

        break;
      }
      // Index 141 has the same two-String layout as 140 but calls resumeConnections.
      case 141 :
      {
        String arg0;
        String arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
          arg1 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).resumeConnections(
          arg0,
          arg1);

        associateResponseData(request, response);

        break;
      }
      // Index 142 reads a Session and two primitive arrays for resumeWorkStepInstances. Arrays
      // travel as objects, so they need Class hints rather than primitive reads.
      case 142 :
      {
        Session arg0;
        long[] arg1;
        int[] arg2;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          // The long[] class is resolved from the array name "[J" and cached like the other Class
          // fields.
          arg1 = (long[]) msgInput.readObject(array$J == null ?
            (array$J = class$("[J")) : array$J);
          // The int[] class comes from "[I"; it is read after the long array, matching the
          // parameter order.
          arg2 = (int[]) msgInput.readObject(array$I == null ?
            (array$I = class$("[I")) : array$I);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).resumeWorkStepInstances(
          arg0,
          arg1,
          arg2);

        associateResponseData(request, response);

        break;
      }
      // Index 143 passes only the Session to runGarbageCollector.
      case 143 :
      {
        Session arg0;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).runGarbageCollector(
          arg0);

        associateResponseData(request, response);

        break;
      }
      // Index 144 reads the Session and a one-byte boolean for setDynamicClassLoading.
      case 144 :
      {
        Session arg0;
        boolean arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          // The boolean is the only primitive in this request and comes after the Session object.
          arg1 = msgInput.readBoolean();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).setDynamicClassLoading(
          arg0,
          arg1);

        associateResponseData(request, response);

        break;
      }
      // Index 145 reads an int for setMaxSessions. readInt takes 4 bytes, so a sender that wrote
      // an 8-byte long here would leave 4 bytes unread.
      case 145 :
      {
        Session arg0;
        int arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          // The int read here goes to setMaxSessions; index 49 writes the int result of
          // getMaxSessions.
          arg1 = msgInput.readInt();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).setMaxSessions(
          arg0,
          arg1);

        associateResponseData(request, response);

        break;
      }
      // Index 146 reads an 8-byte long for setSessionTimeOut. Index 85 calls getSessionTimeOut,
      // which returns a long.
      case 146 :
      {
        Session arg0;
        long arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          // readLong is used here, not readInt as at index 145, matching the long parameter.
          arg1 = msgInput.readLong();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).setSessionTimeOut(
          arg0,
          arg1);

        associateResponseData(request, response);

        break;
      }
      // Index 147 reads an int for setTimerSchedule, with the same layout as index 145.
      case 147 :
      {
        Session arg0;
        int arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          // 4 bytes follow the Session and are passed as the int argument.
          arg1 = msgInput.readInt();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).setTimerSchedule(
          arg0,
          arg1);

        associateResponseData(request, response);

        break;
      }
      // Index 148 passes only the Session to shutdown and writes no result.
      case 148 :
      {
        Session arg0;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).shutdown(
          arg0);

        associateResponseData(request, response);

        break;
      }
      // Index 149 reads two Strings and no Session for start.
      case 149 :
      {
        String arg0;
        String arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
          arg1 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).start(
          arg0,
          arg1);

        associateResponseData(request, response);

        break;
      }
      // Index 150 passes only the Session to startEmailServer.
      case 150 :
      {
        Session arg0;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).startEmailServer(
          arg0);

        associateResponseData(request, response);

        break;
      }
      // Index 151 passes only the Session to stopEmailServer, with the same layout as index 150.
      case 151 :
      {
        Session arg0;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).stopEmailServer(
          arg0);

        associateResponseData(request, response);

        break;
      }
      // Index 152 passes only the Session to suspend. Index 140 calls resume with two Strings
      // instead.
      case 152 :
      {
        Session arg0;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).suspend(
          arg0);

        associateResponseData(request, response);

        break;
      }
      // Index 153 passes only the Session to suspendConnections. Index 141 calls resumeConnections
      // with two Strings instead.
      case 153 :
      {
        Session arg0;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).suspendConnections(
          arg0);

        associateResponseData(request, response);

        break;
      }
      // Index 154 reads a Session and two Strings for updateProcessTemplateCache and writes
      // nothing.
      case 154 :
      {
        Session arg0;
        String arg1;
        String arg2;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
          arg2 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).updateProcessTemplateCache(
          arg0,
          arg1,
          arg2);

        associateResponseData(request, response);

        break;
      }
      // Index 155 reads a Session, a CacheInfo and a String for userExistsInCache and returns an
      // int.
      case 155 :
      {
        Session arg0;
        SBMConstants.CacheInfo arg1;
        String arg2;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          // CacheInfo is resolved by its binary name with a '$'. Writing it with a '.' would make
          // Class.forName fail and class$ throw NoClassDefFoundError.
          arg1 = (SBMConstants.CacheInfo) msgInput.readObject(class$com$pelvinor$sbm$util$SBMConstants$CacheInfo == null ?
            (class$com$pelvinor$sbm$util$SBMConstants$CacheInfo = class$("com.pelvinor.sbm.util.SBMConstants$CacheInfo")) : class$com$pelvinor$sbm$util$SBMConstants$CacheInfo);
          arg2 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // The int result is written as 4 raw bytes below, with no class hint.
        int retVal = ((BLServer)bean).userExistsInCache(
          arg0,
          arg1,
          arg2);

        associateResponseData(request, response);

        try {
          // writeInt writes exactly 4 bytes, the same width readInt consumes at indices 145 and
          // 147.
          response.getMsgOutput().writeInt(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 156 is the three-argument validUser: a Session and two Strings, returning a boolean.
      case 156 :
      {
        Session arg0;
        String arg1;
        String arg2;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
          arg2 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // The overload is chosen by the leading Session argument; index 157 has none.
        boolean retVal = ((BLServer)bean).validUser(
          arg0,
          arg1,
          arg2);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 157 is the two-String validUser with no Session in front.
      case 157 :
      {
        String arg0;
        String arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
          arg1 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // The boolean result is written as one byte, as at index 156.
        boolean retVal = ((BLServer)bean).validUser(
          arg0,
          arg1);

        associateResponseData(request, response);

        try {
          response.getMsgOutput().writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // Index 158 reads the same two Strings as 157 but calls validateUser, which returns nothing,
      // so no result is written.
      case 158 :
      {
        String arg0;
        String arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
          arg1 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        ((BLServer)bean).validateUser(
          arg0,
          arg1);

        // This is the last handled index; anything higher falls to the default branch below.
        associateResponseData(request, response);

        break;
      }
      // Any index outside 100 to 158 lands here, including negative ones forwarded from invoke.
      default:
        // The message includes the index; for example, 159 gives "Method identifier [159] out of
        // range".
        throw new UnmarshalException("Method identifier [" + method + "] out of range");
    }

    // The returned object is the response passed in, so the caller may ignore it.
    return response;
  }

  // ---- from BLServerBean_sir2ii_EOImpl_WLSkel.2.java ----


	public OutboundResponse invoke(int methodIndex,
			InboundRequest inReq, OutboundResponse outRes, Object target)
			throws Exception {
		// Entry point for the stream form. Indices 0 to 99 are decoded here, and any other value
		// goes to internalInvoke1. Each case reads arguments from the request's MsgInput in
		// parameter order, calls the bean, calls associateResponseData, and writes a result only
		// for non-void methods. The case numbers match those of the Object-array invoke further
		// down.
		switch (methodIndex) {
		// Six arguments, all objects, so each needs its own Class hint. The two nested
		// SBMConstants types are looked up by binary name.
		case 0: {
			// public void cacheOperation(Session, SBMConstants.CacheInfo,
			// SBMConstants.CacheOperation, String, String, Map);
			Session a0;
			com.pelvinor.sbm.util.SBMConstants.CacheInfo a1;
			com.pelvinor.sbm.util.SBMConstants.CacheOperation a2;
			String a3, a4;
			java.util.Map a5;
			try {
				// The input is fetched once per case and read in sequence; the order of reads here
				// is the whole wire format of the call.
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (com.pelvinor.sbm.util.SBMConstants.CacheInfo) serIn
						.readObject(class$com$pelvinor$sbm$util$SBMConstants$CacheInfo != null ? class$com$pelvinor$sbm$util$SBMConstants$CacheInfo
								: (class$com$pelvinor$sbm$util$SBMConstants$CacheInfo = class$("com.pelvinor.sbm.util.SBMConstants$CacheInfo")));
				// Class.forName needs the binary form SBMConstants$CacheOperation. The dotted
				// source form would not resolve and would end in NoClassDefFoundError from class$.
				a2 = (com.pelvinor.sbm.util.SBMConstants.CacheOperation) serIn
						.readObject(class$com$pelvinor$sbm$util$SBMConstants$CacheOperation != null ? class$com$pelvinor$sbm$util$SBMConstants$CacheOperation
								: (class$com$pelvinor$sbm$util$SBMConstants$CacheOperation = class$("com.pelvinor.sbm.util.SBMConstants$CacheOperation")));
				// Two Strings follow the nested types; they are passed as the fourth and fifth
				// bean arguments.
				a3 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a4 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				// The Map interface is the hint, and the cast accepts whatever Map implementation
				// was deserialized. A non-Map object throws ClassCastException, which is not
				// wrapped.
				a5 = (java.util.Map) serIn.readObject(class$java$util$Map != null ? class$java$util$Map
						: (class$java$util$Map = class$("java.util.Map")));
			} catch (IOException ioe) {
				// Read failures become UnmarshalException with the cause kept; the bean is not
				// called.
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			((BLServer) target).cacheOperation(a0, a1, a2, a3, a4, a5);
			// Nothing is written after this because the method is void. Index 5 shows the non-void
			// pattern, where the bean's result is written after this call.
			associateResponseData(inReq, outRes);
			break;
		}
		// Reads just the Session, calls the bean, and writes nothing back.
		case 1: {
			// public void clearAlertCache(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			((BLServer) target).clearAlertCache(a0);
			// For void calls this is the closing step before break.
			associateResponseData(inReq, outRes);
			break;
		}
		// Same one-Session, no-result shape as index 1, calling a different bean method.
		case 2: {
			// public void clearCalendarCache(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			((BLServer) target).clearCalendarCache(a0);
			associateResponseData(inReq, outRes);
			break;
		}
		// The String follows the Session on the stream; both reads share the two catch blocks
		// below.
		case 3: {
			// public void clearProcessAlertCache(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			((BLServer) target).clearProcessAlertCache(a0, a1);
			associateResponseData(inReq, outRes);
			break;
		}
		// Two longs sit between the Session and the HashMap, so 16 bytes of primitive data come
		// before the map object.
		case 4: {
			// public void completeCallerWorkStep(Session, long, long, HashMap);
			Session a0;
			long a1, a2;
			java.util.HashMap a3;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				// The first long is the second bean argument and the next one the third, by read
				// order alone.
				a1 = serIn.readLong();
				a2 = serIn.readLong();
				// The concrete HashMap class is the hint, so another Map type would fail the cast
				// here rather than reach the bean.
				a3 = (java.util.HashMap) serIn.readObject(class$java$util$HashMap != null ? class$java$util$HashMap
						: (class$java$util$HashMap = class$("java.util.HashMap")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			((BLServer) target).completeCallerWorkStep(a0, a1, a2, a3);
			associateResponseData(inReq, outRes);
			break;
		}
		// No Session is read: two Strings go in, and the Session the bean returns is written back.
		case 5: {
			// public Session connect(String, String);
			String a0, a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			// The result is captured before associateResponseData so it can be written afterwards,
			// the order every value-returning case keeps.
			Session result = ((BLServer) target).connect(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				// This is the only case that writes a Session as its result; every other case that
				// handles a Session reads it as an argument.
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
								: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Reads a Session, a String and two HashMaps and writes back the returned ProcessInstance.
		case 6: {
			// public ProcessInstance createProcessInstance(Session, String,
			// HashMap, HashMap);
			Session a0;
			String a1;
			java.util.HashMap a2, a3;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a2 = (java.util.HashMap) serIn.readObject(class$java$util$HashMap != null ? class$java$util$HashMap
						: (class$java$util$HashMap = class$("java.util.HashMap")));
				// The second map is read right after the first; the two become the third and
				// fourth bean arguments in that order.
				a3 = (java.util.HashMap) serIn.readObject(class$java$util$HashMap != null ? class$java$util$HashMap
						: (class$java$util$HashMap = class$("java.util.HashMap")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance result = ((BLServer) target)
					.createProcessInstance(a0, a1, a2, a3);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Same as index 6 plus a trailing boolean. The boolean is the last item read, so it must
		// be the last item the sender writes.
		case 7: {
			// public ProcessInstance createProcessInstance(Session, String,
			// HashMap, HashMap, boolean);
			Session a0;
			String a1;
			java.util.HashMap a2, a3;
			boolean a4;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a2 = (java.util.HashMap) serIn.readObject(class$java$util$HashMap != null ? class$java$util$HashMap
						: (class$java$util$HashMap = class$("java.util.HashMap")));
				a3 = (java.util.HashMap) serIn.readObject(class$java$util$HashMap != null ? class$java$util$HashMap
						: (class$java$util$HashMap = class$("java.util.HashMap")));
				// readBoolean takes one byte after the second map.
				a4 = serIn.readBoolean();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance result = ((BLServer) target)
					.createProcessInstance(a0, a1, a2, a3, a4);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The boolean is read after the String. The ProcessTemplate result goes back with the hint
		// shared by indices 27, 48, 53, 67 and 68.
		case 8: {
			// public ProcessTemplate createProcessTemplate(Session, String,
			// boolean);
			Session a0;
			String a1;
			boolean a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				// One byte follows the String object and becomes the third bean argument.
				a2 = serIn.readBoolean();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate result = ((BLServer) target)
					.createProcessTemplate(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate
								: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Eight arguments in a fixed order: a Session, four Strings, a HashMap, a boolean and a
		// second HashMap. The boolean sits between the two maps.
		case 9: {
			// public long createSubProcessInstance(Session, String, String,
			// String, String, HashMap, boolean, HashMap);
			Session a0;
			String a1, a2, a3, a4;
			java.util.HashMap a5;
			boolean a6;
			java.util.HashMap a7;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a2 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a3 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a4 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a5 = (java.util.HashMap) serIn.readObject(class$java$util$HashMap != null ? class$java$util$HashMap
						: (class$java$util$HashMap = class$("java.util.HashMap")));
				// Because the boolean comes between two object reads, a sender that wrote it last
				// would put the second map where this byte is expected, and decoding would fail.
				a6 = serIn.readBoolean();
				a7 = (java.util.HashMap) serIn.readObject(class$java$util$HashMap != null ? class$java$util$HashMap
						: (class$java$util$HashMap = class$("java.util.HashMap")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			// The eight values are passed in exactly the order they were read: Session, four
			// Strings, HashMap, boolean, HashMap.
			long result = ((BLServer) target).createSubProcessInstance(a0, a1,
					a2, a3, a4, a5, a6, a7);
			associateResponseData(inReq, outRes);
			try {
				// The long result goes out with writeLong and needs no Class hint.
				outRes.getMsgOutput().writeLong(result);
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// A long comes right after the Session, followed by three Strings; the bean's long result
		// is written back with writeLong.
		case 10: {
			// public long createTimerAction(Session, long, String, String,
			// String);
			Session a0;
			long a1;
			String a2, a3, a4;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				// The long is read before any String, matching its place as the second parameter.
				a1 = serIn.readLong();
				a2 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a3 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a4 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			// The three Strings are passed as the third to fifth bean arguments in read order.
			long result = ((BLServer) target).createTimerAction(a0, a1, a2, a3,
					a4);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeLong(result);
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Reads only the Session and writes no result.
		case 11: {
			// public void disConnect(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			((BLServer) target).disConnect(a0);
			associateResponseData(inReq, outRes);
			break;
		}
		// A Session, then a long, then a String; nothing is written back.
		case 12: {
			// public void emailAssignedTaskWithWarning(Session, long, String);
			Session a0;
			long a1;
			String a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				// 8 bytes for the long come before the String object.
				a1 = serIn.readLong();
				a2 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			((BLServer) target).emailAssignedTaskWithWarning(a0, a1, a2);
			associateResponseData(inReq, outRes);
			break;
		}
		// A Session and a String go in; the call returns nothing.
		case 13: {
			// public void executeDDL(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			((BLServer) target).executeDDL(a0, a1);
			associateResponseData(inReq, outRes);
			break;
		}
		// First of six getActivatedProcessInstanceList cases (14 to 19). Each reads a Session,
		// optionally followed by a long or a String, and all write a ProcessInstanceList.
		case 14: {
			// public ProcessInstanceList getActivatedProcessInstanceList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getActivatedProcessInstanceList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The long variant: 8 bytes read after the Session.
		case 15: {
			// public ProcessInstanceList getActivatedProcessInstanceList(Session,
			// long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				// The long decides the overload at compile time, so this call cannot reach the
				// String variant at index 16.
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getActivatedProcessInstanceList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The String variant of index 15, read with readObject and the String hint.
		case 16: {
			// public ProcessInstanceList getActivatedProcessInstanceList(Session,
			// String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getActivatedProcessInstanceList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Indices 17 to 19 repeat 14 to 16 for the RO method.
		case 17: {
			// public ProcessInstanceList getActivatedProcessInstanceListRO(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getActivatedProcessInstanceListRO(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session plus one long, passed to the RO overload.
		case 18: {
			// public ProcessInstanceList getActivatedProcessInstanceListRO(Session,
			// long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getActivatedProcessInstanceListRO(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session plus one String, passed to the RO overload.
		case 19: {
			// public ProcessInstanceList getActivatedProcessInstanceListRO(Session,
			// String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getActivatedProcessInstanceListRO(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Reads the Session and returns a ProcessTemplateList.
		case 20: {
			// public ProcessTemplateList getActivatedProcessTemplateList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList result = ((BLServer) target)
					.getActivatedProcessTemplateList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Indices 21 to 26 cover getActivatedWorkStepInstanceList and its RO form, each in three
		// overloads: Session alone, with a long, and with a long and a boolean.
		case 21: {
			// public WorkStepInstanceList getActivatedWorkStepInstanceList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getActivatedWorkStepInstanceList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session plus one long.
		case 22: {
			// public WorkStepInstanceList getActivatedWorkStepInstanceList(Session,
			// long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getActivatedWorkStepInstanceList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The boolean follows the long, giving 9 bytes of primitive data after the Session.
		case 23: {
			// public WorkStepInstanceList getActivatedWorkStepInstanceList(Session,
			// long, boolean);
			Session a0;
			long a1;
			boolean a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				// Long first, then boolean below, matching the parameter order.
				a1 = serIn.readLong();
				a2 = serIn.readBoolean();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getActivatedWorkStepInstanceList(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The RO form with the Session alone.
		case 24: {
			// public WorkStepInstanceList getActivatedWorkStepInstanceListRO(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getActivatedWorkStepInstanceListRO(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The RO form with a Session and a long.
		case 25: {
			// public WorkStepInstanceList getActivatedWorkStepInstanceListRO(Session,
			// long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getActivatedWorkStepInstanceListRO(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Same layout as index 23, calling the RO method.
		case 26: {
			// public WorkStepInstanceList getActivatedWorkStepInstanceListRO(Session,
			// long, boolean);
			Session a0;
			long a1;
			boolean a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				// 8 bytes for the long, then 1 for the boolean.
				a1 = serIn.readLong();
				a2 = serIn.readBoolean();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getActivatedWorkStepInstanceListRO(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// A Session and a String go in; a ProcessTemplate comes back.
		case 27: {
			// public ProcessTemplate getActiveVersion(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate result = ((BLServer) target)
					.getActiveVersion(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate
								: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The Application hint field is used only here.
		case 28: {
			// public Application getApplication(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.Application result = ((BLServer) target)
					.getApplication(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$Application != null ? class$com$pelvinor$sbm$bizlogic$server$svo$Application
								: (class$com$pelvinor$sbm$bizlogic$server$svo$Application = class$("com.pelvinor.sbm.bizlogic.server.svo.Application"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The result is written with the concrete ArrayList class as its declared type.
		case 29: {
			// public ArrayList getApplicationList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			java.util.ArrayList result = ((BLServer) target)
					.getApplicationList(a0);
			associateResponseData(inReq, outRes);
			try {
				// ArrayList is also the result hint at index 81.
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$java$util$ArrayList != null ? class$java$util$ArrayList
										: (class$java$util$ArrayList = class$("java.util.ArrayList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Indices 30 to 33 share one layout, Session then String, and all return a WorkItemList;
		// only the bean method differs.
		case 30: {
			// public WorkItemList getAssignedWorkItemList(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getAssignedWorkItemList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Same layout as index 30, calling the RO form.
		case 31: {
			// public WorkItemList getAssignedWorkItemListRO(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getAssignedWorkItemListRO(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session and String for getAvailableWorkItemList.
		case 32: {
			// public WorkItemList getAvailableWorkItemList(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getAvailableWorkItemList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session and String for the RO form of getAvailableWorkItemList.
		case 33: {
			// public WorkItemList getAvailableWorkItemListRO(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getAvailableWorkItemListRO(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Two longs and no objects, so the input is held only as a plain DataInput.
		case 34: {
			// public Calendar getBizDate(long, long);
			long a0, a1;
			try {
				// Nothing here is read with readObject, so ClassNotFoundException cannot occur.
				// Java rejects a catch for a checked exception that the try block cannot throw,
				// which is why only IOException is caught.
				DataInput serIn = inReq.getMsgInput();
				// The first 8 bytes become the first argument; no Session comes before them.
				a0 = serIn.readLong();
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			}
			// Both longs are passed to getBizDate in read order.
			java.util.Calendar result = ((BLServer) target).getBizDate(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$java$util$Calendar != null ? class$java$util$Calendar
								: (class$java$util$Calendar = class$("java.util.Calendar"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The String-first overload reads an object, so it needs MsgInput and both catch blocks.
		case 35: {
			// public Calendar getBizDate(String, long, long);
			String a0;
			long a1, a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				// The two longs follow the String, 16 bytes in all.
				a1 = serIn.readLong();
				a2 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			java.util.Calendar result = ((BLServer) target).getBizDate(a0, a1,
					a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$java$util$Calendar != null ? class$java$util$Calendar
								: (class$java$util$Calendar = class$("java.util.Calendar"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The int result is written with writeInt, 4 bytes.
		case 36: {
			// public int getBizStoreState(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			int result = ((BLServer) target).getBizStoreState(a0);
			associateResponseData(inReq, outRes);
			try {
				// writeInt writes 4 bytes.
				outRes.getMsgOutput().writeInt(result);
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The List result is written with the List interface as its hint.
		case 37: {
			// public List getChannelList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			List result = ((BLServer) target).getChannelList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$java$util$List != null ? class$java$util$List
								: (class$java$util$List = class$("java.util.List"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// A Session and a String go in; a Map comes back, written with the Map interface as its
		// hint.
		case 38: {
			// public Map getCommonDataSlots(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			java.util.Map result = ((BLServer) target).getCommonDataSlots(a0,
					a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$java$util$Map != null ? class$java$util$Map : (class$java$util$Map = class$("java.util.Map"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session, long, then String.
		case 39: {
			// public DataSlot getDataSlot(Session, long, String);
			Session a0;
			long a1;
			String a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
				// The String read is written on one line here but is otherwise the same as the
				// wrapped reads in other cases.
				a2 = (String) serIn.readObject(class$java$lang$String != null ? class$java$lang$String : (class$java$lang$String = class$("java.lang.String")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.DataSlot result = ((BLServer) target)
					.getDataSlot(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot != null ? class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot
								: (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlot"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Same as index 39 with a String in place of the long.
		case 40: {
			// public DataSlot getDataSlot(Session, String, String);
			Session a0;
			String a1, a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a2 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.DataSlot result = ((BLServer) target)
					.getDataSlot(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot != null ? class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot
								: (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlot"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session and long; a DataSlotList comes back.
		case 41: {
			// public DataSlotList getDataSlotList(Session, long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.DataSlotList result = ((BLServer) target)
					.getDataSlotList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList
								: (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// A String array follows the long; it is a single object read with the String[] class as
		// its hint.
		case 42: {
			// public DataSlotList getDataSlotList(Session, long, String[]);
			Session a0;
			long a1;
			String[] a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
				// The whole array arrives in one readObject call, however many elements it holds.
				a2 = (String[]) serIn
						.readObject(array$Ljava$lang$String != null ? array$Ljava$lang$String
								: (array$Ljava$lang$String = class$("[Ljava.lang.String;")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.DataSlotList result = ((BLServer) target)
					.getDataSlotList(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList
								: (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Like index 42, but the second argument is a String instead of a long.
		case 43: {
			// public DataSlotList getDataSlotList(Session, String, String[]);
			Session a0;
			String a1;
			String[] a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				// The String array is the third argument, after the String.
				a2 = (String[]) serIn
						.readObject(array$Ljava$lang$String != null ? array$Ljava$lang$String
								: (array$Ljava$lang$String = class$("[Ljava.lang.String;")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.DataSlotList result = ((BLServer) target)
					.getDataSlotList(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList
								: (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Two Strings after the Session; the DataSlotTemplate hint is used only here.
		case 44: {
			// public DataSlotTemplate getDataSlotTemplate(Session, String,
			// String);
			Session a0;
			String a1, a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a2 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate result = ((BLServer) target)
					.getDataSlotTemplate(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotTemplate != null ? class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotTemplate
								: (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// An EJBObject method with no arguments. The request stream is not read, and the target is
		// cast to EJBObject.
		case 45: {
			// public EJBHome getEJBHome();
			EJBHome result = ((EJBObject) target).getEJBHome();
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$javax$ejb$EJBHome != null ? class$javax$ejb$EJBHome
										: (class$javax$ejb$EJBHome = class$("javax.ejb.EJBHome"))));
			} catch (IOException ioe) {
				// Only writing can fail here, since there is nothing to unmarshal.
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Same shape as index 45, writing the Handle with the Handle hint.
		case 46: {
			// public Handle getHandle();
			Handle result = ((EJBObject) target).getHandle();
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$javax$ejb$Handle != null ? class$javax$ejb$Handle
										: (class$javax$ejb$Handle = class$("javax.ejb.Handle"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Writes the HashMap result with the concrete HashMap hint.
		case 47: {
			// public HashMap getInfo(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			java.util.HashMap result = ((BLServer) target).getInfo(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$java$util$HashMap != null ? class$java$util$HashMap
										: (class$java$util$HashMap = class$("java.util.HashMap"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// A Session and a String go in; a ProcessTemplate comes out.
		case 48: {
			// public ProcessTemplate getLastVersion(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate result = ((BLServer) target)
					.getLastVersion(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate
								: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The int result is written with writeInt. Index 145 reads an int for setMaxSessions.
		case 49: {
			// public int getMaxSessions(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			int result = ((BLServer) target).getMaxSessions(a0);
			associateResponseData(inReq, outRes);
			try {
				// 4 bytes, with no class hint.
				outRes.getMsgOutput().writeInt(result);
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The List result is written with the List hint.
		case 50: {
			// public List getMessageList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			List result = ((BLServer) target).getMessageList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$java$util$List != null ? class$java$util$List
								: (class$java$util$List = class$("java.util.List"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Returns a single WorkItem; the hint is shared with indices 98 and 99.
		case 51: {
			// public WorkItem getNextAvailableWorkItem(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItem result = ((BLServer) target)
					.getNextAvailableWorkItem(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem
								: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItem"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Another argument-free EJBObject call. The result is written with Object as its declared
		// type.
		case 52: {
			// public Object getPrimaryKey();
			Object result = ((EJBObject) target).getPrimaryKey();
			associateResponseData(inReq, outRes);
			try {
				// Object is the broadest hint, so any serializable result fits the declared type.
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$java$lang$Object != null ? class$java$lang$Object
										: (class$java$lang$Object = class$("java.lang.Object"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// A Session and a String go in; a ProcessTemplate comes out.
		case 53: {
			// public ProcessTemplate getProcess(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate result = ((BLServer) target)
					.getProcess(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate
								: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Indices 54 to 58 all return a ProcessCountList.
		case 54: {
			// public ProcessCountList getProcessCountList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList result = ((BLServer) target)
					.getProcessCountList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session plus one String.
		case 55: {
			// public ProcessCountList getProcessCountList(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList result = ((BLServer) target)
					.getProcessCountList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Four arguments: a Session, a String, a List read with the List interface hint, and a
		// final String.
		case 56: {
			// public ProcessCountList getProcessCountList(Session, String,
			// List, String);
			Session a0;
			String a1;
			List a2;
			String a3;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				// The List is read between the two Strings, so its position on the stream is fixed
				// at third.
				a2 = (List) serIn.readObject(class$java$util$List != null ? class$java$util$List
						: (class$java$util$List = class$("java.util.List")));
				a3 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList result = ((BLServer) target)
					.getProcessCountList(a0, a1, a2, a3);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The RO form with the Session alone.
		case 57: {
			// public ProcessCountList getProcessCountListRO(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList result = ((BLServer) target)
					.getProcessCountListRO(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The RO form with a Session and a String.
		case 58: {
			// public ProcessCountList getProcessCountListRO(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList result = ((BLServer) target)
					.getProcessCountListRO(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session and long for getProcessInstance; index 60 is the String overload.
		case 59: {
			// public ProcessInstance getProcessInstance(Session, long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance result = ((BLServer) target)
					.getProcessInstance(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session and String for getProcessInstance.
		case 60: {
			// public ProcessInstance getProcessInstance(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance result = ((BLServer) target)
					.getProcessInstance(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Indices 61 to 66 mirror 14 to 19 for getProcessInstanceList and its RO form.
		case 61: {
			// public ProcessInstanceList getProcessInstanceList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getProcessInstanceList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session plus long.
		case 62: {
			// public ProcessInstanceList getProcessInstanceList(Session, long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getProcessInstanceList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session plus String.
		case 63: {
			// public ProcessInstanceList getProcessInstanceList(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getProcessInstanceList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The RO form with the Session alone.
		case 64: {
			// public ProcessInstanceList getProcessInstanceListRO(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getProcessInstanceListRO(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The RO form with a Session and a long.
		case 65: {
			// public ProcessInstanceList getProcessInstanceListRO(Session, long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getProcessInstanceListRO(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The RO form with a Session and a String.
		case 66: {
			// public ProcessInstanceList getProcessInstanceListRO(Session,
			// String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getProcessInstanceListRO(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session and long for getProcessTemplate.
		case 67: {
			// public ProcessTemplate getProcessTemplate(Session, long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate result = ((BLServer) target)
					.getProcessTemplate(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session and String for getProcessTemplate.
		case 68: {
			// public ProcessTemplate getProcessTemplate(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate result = ((BLServer) target)
					.getProcessTemplate(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session alone; a ProcessTemplateList comes back.
		case 69: {
			// public ProcessTemplateList getProcessTemplateList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList result = ((BLServer) target)
					.getProcessTemplateList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// A Session and a String go in; a HashMap comes back with the HashMap hint.
		case 70: {
			// public HashMap getProcessTemplateStartWorkStepData(Session,
			// String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			java.util.HashMap result = ((BLServer) target)
					.getProcessTemplateStartWorkStepData(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$java$util$HashMap != null ? class$java$util$HashMap
										: (class$java$util$HashMap = class$("java.util.HashMap"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// A Session and a String go in; a ProcessTemplateList comes back.
		case 71: {
			// public ProcessTemplateList getProcessTemplateVersions(Session,
			// String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList result = ((BLServer) target)
					.getProcessTemplateVersions(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The Session alone goes in; the String result is written with the String hint.
		case 72: {
			// public String getProperties(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			String result = ((BLServer) target).getProperties(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$java$lang$String != null ? class$java$lang$String
										: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Indices 73 to 76 take a Session and one or two Strings and return a WorkItemList.
		case 73: {
			// public WorkItemList getProxyAssignedWorkItemList(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getProxyAssignedWorkItemList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Two Strings after the Session, passed in read order.
		case 74: {
			// public WorkItemList getProxyAssignedWorkItemList(Session, String,
			// String);
			Session a0;
			String a1, a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a2 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getProxyAssignedWorkItemList(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session and one String for getProxyAvailableWorkItemList.
		case 75: {
			// public WorkItemList getProxyAvailableWorkItemList(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getProxyAvailableWorkItemList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session and two Strings for getProxyAvailableWorkItemList.
		case 76: {
			// public WorkItemList getProxyAvailableWorkItemList(Session, String,
			// String);
			Session a0;
			String a1, a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				a2 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getProxyAvailableWorkItemList(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Indices 77 to 79 read a String array after the Session, optionally followed by a String
		// or a second String array.
		case 77: {
			// public WorkItemList getQueueWorkItemList(Session, String[]);
			Session a0;
			String[] a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String[]) serIn
						.readObject(array$Ljava$lang$String != null ? array$Ljava$lang$String
								: (array$Ljava$lang$String = class$("[Ljava.lang.String;")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getQueueWorkItemList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
								: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The String array comes first, then a single String.
		case 78: {
			// public WorkItemList getQueueWorkItemList(Session, String[],
			// String);
			Session a0;
			String[] a1;
			String a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String[]) serIn
						.readObject(array$Ljava$lang$String != null ? array$Ljava$lang$String
								: (array$Ljava$lang$String = class$("[Ljava.lang.String;")));
				a2 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getQueueWorkItemList(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
								: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Both arrays use the same cached String[] Class.
		case 79: {
			// public WorkItemList getQueueWorkItemList(Session, String[],
			// String[]);
			Session a0;
			String[] a1;
			String[] a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String[]) serIn
						.readObject(array$Ljava$lang$String != null ? array$Ljava$lang$String
								: (array$Ljava$lang$String = class$("[Ljava.lang.String;")));
				a2 = (String[]) serIn
						.readObject(array$Ljava$lang$String != null ? array$Ljava$lang$String
								: (array$Ljava$lang$String = class$("[Ljava.lang.String;")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((BLServer) target)
					.getQueueWorkItemList(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList
								: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// A Session and a String go in; a List comes back.
		case 80: {
			// public List getQueues(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			List result = ((BLServer) target).getQueues(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$java$util$List != null ? class$java$util$List
								: (class$java$util$List = class$("java.util.List"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// No Session: a String, then an int.
		case 81: {
			// public ArrayList getSequenceId(String, int);
			String a0;
			int a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
				// readInt takes 4 bytes after the String object.
				a1 = serIn.readInt();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			java.util.ArrayList result = ((BLServer) target).getSequenceId(a0,
					a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$java$util$ArrayList != null ? class$java$util$ArrayList
										: (class$java$util$ArrayList = class$("java.util.ArrayList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// No arguments; the int result is written with writeInt.
		case 82: {
			// public int getServerState();
			int result = ((BLServer) target).getServerState();
			associateResponseData(inReq, outRes);
			try {
				// 4 bytes go out and no input was read.
				outRes.getMsgOutput().writeInt(result);
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session in, int out.
		case 83: {
			// public int getSessionCount(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			int result = ((BLServer) target).getSessionCount(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeInt(result);
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The Vector hint is shared with the Vector argument read at index 125.
		case 84: {
			// public Vector getSessionList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			java.util.Vector result = ((BLServer) target).getSessionList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(result,
								(class$java$util$Vector != null ? class$java$util$Vector
										: (class$java$util$Vector = class$("java.util.Vector"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session in, long out.
		case 85: {
			// public long getSessionTimeOut(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			long result = ((BLServer) target).getSessionTimeOut(a0);
			associateResponseData(inReq, outRes);
			try {
				// writeLong writes 8 bytes.
				outRes.getMsgOutput().writeLong(result);
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session in; a Date comes back with the Date hint.
		case 86: {
			// public Date getStartTime(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			java.util.Date result = ((BLServer) target).getStartTime(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$java$util$Date != null ? class$java$util$Date
								: (class$java$util$Date = class$("java.util.Date"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session and long; a ProcessInstanceList comes back.
		case 87: {
			// public ProcessInstanceList getSuspendedProcessInstanceList(Session,
			// long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getSuspendedProcessInstanceList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The RO form of index 87, with the same layout.
		case 88: {
			// public ProcessInstanceList getSuspendedProcessInstanceListRO(Session,
			// long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((BLServer) target)
					.getSuspendedProcessInstanceListRO(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session alone; a ProcessTemplateList comes back.
		case 89: {
			// public ProcessTemplateList getSuspendedProcessTemplateList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList result = ((BLServer) target)
					.getSuspendedProcessTemplateList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Indices 90 to 94 cover getSuspendedWorkStepInstanceList and its RO form.
		case 90: {
			// public WorkStepInstanceList getSuspendedWorkStepInstanceList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getSuspendedWorkStepInstanceList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session plus one long.
		case 91: {
			// public WorkStepInstanceList getSuspendedWorkStepInstanceList(Session,
			// long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getSuspendedWorkStepInstanceList(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// A long array, then a boolean, after the Session.
		case 92: {
			// public WorkStepInstanceList getSuspendedWorkStepInstanceList(Session,
			// long[], boolean);
			Session a0;
			long[] a1;
			boolean a2;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				// The array is one object read, hinted with the cached long[] class.
				a1 = (long[]) serIn
						.readObject(array$J != null ? array$J
								: (array$J = class$("[J")));
				// The boolean byte follows the array.
				a2 = serIn.readBoolean();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getSuspendedWorkStepInstanceList(a0, a1, a2);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The RO form with the Session alone.
		case 93: {
			// public WorkStepInstanceList getSuspendedWorkStepInstanceListRO(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getSuspendedWorkStepInstanceListRO(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The RO form with a Session and a long.
		case 94: {
			// public WorkStepInstanceList getSuspendedWorkStepInstanceListRO(Session,
			// long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((BLServer) target)
					.getSuspendedWorkStepInstanceListRO(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session alone; a ProcessTemplateList comes back.
		case 95: {
			// public ProcessTemplateList getUserAuthorizedProcessTemplateList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList result = ((BLServer) target).getUserAuthorizedProcessTemplateList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Same shape as index 95, calling getUserProcessTemplateList.
		case 96: {
			// public ProcessTemplateList getUserProcessTemplateList(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList result = ((BLServer) target).getUserProcessTemplateList(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList != null ? class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList
										: (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session in; the String result is written with the String hint.
		case 97: {
			// public String getVersion(Session);
			Session a0;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			String result = ((BLServer) target).getVersion(a0);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput()
						.writeObject(
								result,
								(class$java$lang$String != null ? class$java$lang$String
										: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Session and long; a WorkItem comes back.
		case 98: {
			// public WorkItem getWorkItem(Session, long);
			Session a0;
			long a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = serIn.readLong();
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItem result = ((BLServer) target)
					.getWorkItem(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem
								: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItem"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// The last index handled here; index 100 and above go to internalInvoke1.
		case 99: {
			// public WorkItem getWorkItem(Session, String);
			Session a0;
			String a1;
			try {
				MsgInput serIn = inReq.getMsgInput();
				a0 = (Session) serIn.readObject(class$com$pelvinor$sbm$bizlogic$util$Session != null ? class$com$pelvinor$sbm$bizlogic$util$Session
						: (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")));
				a1 = (String) serIn
						.readObject((class$java$lang$String != null ? class$java$lang$String
								: (class$java$lang$String = class$("java.lang.String"))));
			} catch (IOException ioe) {
				throw new UnmarshalException("error unmarshalling arguments",
						ioe);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}
			com.pelvinor.sbm.bizlogic.server.svo.WorkItem result = ((BLServer) target)
					.getWorkItem(a0, a1);
			associateResponseData(inReq, outRes);
			try {
				outRes.getMsgOutput().writeObject(
						result,
						(class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem != null ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem
								: (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItem"))));
			} catch (IOException ioe) {
				throw new MarshalException("error marshalling return", ioe);
			}
			break;
		}
		// Negative indices also end up here. The value internalInvoke1 returns can be ignored
		// because it is the same outRes that is returned below.
		default: {
			// higher method indexes are dispatched by internalInvoke1
			internalInvoke1(methodIndex, inReq, outRes, target);
			break;
		}
		}
		// The response passed in is returned, whichever stage handled the call.
		return outRes;
	}

  // ---- from BLServerBean_sir2ii_EOImpl_WLSkel.3.java ----

  public Object invoke(int methodId, Object[] arguments, Object target) throws Exception
  {
    // Maps indices 0 to 158 onto the same bean methods as the stream form, using arguments that
    // are already decoded: slot n of the array is parameter n. Slots for primitive parameters must
    // hold wrapper objects, because each is cast to Long, Integer or Boolean. Primitive results
    // are boxed, void methods return null, and any other index throws here with no second stage.
    switch (methodId) {
      
      // Six slots are cast in parameter order; a wrong type in any slot throws ClassCastException
      // before the bean runs.
      case 0:
        ((BLServer)target).cacheOperation(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (SBMConstants.CacheInfo)arguments[1],
          (SBMConstants.CacheOperation)arguments[2],
          (java.lang.String)arguments[3],
          (java.lang.String)arguments[4],
          (java.util.Map)arguments[5]);
        // Void methods return null here, the same value a method returning a null object would
        // give.
        return null;
      // Slot 0 holds the Session; no result.
      case 1:
        ((BLServer)target).clearAlertCache(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      // Same as index 1, calling the calendar variant.
      case 2:
        ((BLServer)target).clearCalendarCache(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      // Two slots: Session and String.
      case 3:
        ((BLServer)target).clearProcessAlertCache(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
        return null;
      // Four slots: a Session, two Longs and a HashMap, in the same order as the stream decoding
      // for this index.
      case 4:
        ((BLServer)target).completeCallerWorkStep(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Long)arguments[1],
          (java.lang.Long)arguments[2],
          (java.util.HashMap)arguments[3]);
        return null;
      // The Session result is returned as it is; object results need no boxing.
      case 5:
        return ((BLServer)target).connect(
          (java.lang.String)arguments[0],
          (java.lang.String)arguments[1]);
      // Four slots, the last two HashMaps.
      case 6:
        return ((BLServer)target).createProcessInstance(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.util.HashMap)arguments[2],
          (java.util.HashMap)arguments[3]);
      // booleanValue unwraps slot 4; a null there throws NullPointerException.
      case 7:
        return ((BLServer)target).createProcessInstance(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.util.HashMap)arguments[2],
          (java.util.HashMap)arguments[3],
          ((java.lang.Boolean)arguments[4]).booleanValue());
      // Slot 2 is cast to Boolean.
      case 8:
        return ((BLServer)target).createProcessTemplate(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.Boolean)arguments[2]);
      // The long result is boxed in a new Long so it fits the Object return type.
      case 9:
        return new java.lang.Long(((BLServer)target).createSubProcessInstance(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String)arguments[2],
          (java.lang.String)arguments[3],
          (java.lang.String)arguments[4],
          (java.util.HashMap)arguments[5],
          ((java.lang.Boolean)arguments[6]).booleanValue(),
          (java.util.HashMap)arguments[7]));
      // Slot 1 is unwrapped with longValue. A slot holding an Integer instead of a Long fails the
      // cast even if the number would fit.
      case 10:
        return new java.lang.Long(((BLServer)target).createTimerAction(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue(),
          (java.lang.String)arguments[2],
          (java.lang.String)arguments[3],
          (java.lang.String)arguments[4]));
      // Session only; null result.
      case 11:
        ((BLServer)target).disConnect(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      // Session, Long and String; null result.
      case 12:
        ((BLServer)target).emailAssignedTaskWithWarning(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Long)arguments[1],
          (java.lang.String)arguments[2]);
        return null;
      // Session and String; null result.
      case 13:
        ((BLServer)target).executeDDL(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
        return null;
      // Indices 14 to 19 return ProcessInstanceList objects directly.
      case 14:
        return ((BLServer)target).getActivatedProcessInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // longValue unwraps slot 1.
      case 15:
        return ((BLServer)target).getActivatedProcessInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      // Slot 1 is a String.
      case 16:
        return ((BLServer)target).getActivatedProcessInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // RO form with the Session alone.
      case 17:
        return ((BLServer)target).getActivatedProcessInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // RO form; slot 1 is unwrapped.
      case 18:
        return ((BLServer)target).getActivatedProcessInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      // RO form with a String.
      case 19:
        return ((BLServer)target).getActivatedProcessInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // Session only.
      case 20:
        return ((BLServer)target).getActivatedProcessTemplateList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // Session only.
      case 21:
        return ((BLServer)target).getActivatedWorkStepInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // Slot 1 is unwrapped to a long.
      case 22:
        return ((BLServer)target).getActivatedWorkStepInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      // Slot 1 is unwrapped with longValue and slot 2 with booleanValue.
      case 23:
        return ((BLServer)target).getActivatedWorkStepInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue(),
          ((java.lang.Boolean)arguments[2]).booleanValue());
      // RO form with the Session alone.
      case 24:
        return ((BLServer)target).getActivatedWorkStepInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // RO form with a long.
      case 25:
        return ((BLServer)target).getActivatedWorkStepInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      // RO form with a long and a boolean.
      case 26:
        return ((BLServer)target).getActivatedWorkStepInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue(),
          ((java.lang.Boolean)arguments[2]).booleanValue());
      // Session and String.
      case 27:
        return ((BLServer)target).getActiveVersion(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // Session and String.
      case 28:
        return ((BLServer)target).getApplication(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // Session only.
      case 29:
        return ((BLServer)target).getApplicationList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // Indices 30 to 33 take a Session and a String.
      case 30:
        return ((BLServer)target).getAssignedWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // RO form.
      case 31:
        return ((BLServer)target).getAssignedWorkItemListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // Session and String.
      case 32:
        return ((BLServer)target).getAvailableWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // RO form.
      case 33:
        return ((BLServer)target).getAvailableWorkItemListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // Both slots are Longs and there is no Session slot, so slot 0 is the first long.
      case 34:
        return ((BLServer)target).getBizDate(
          ((java.lang.Long)arguments[0]).longValue(),
          ((java.lang.Long)arguments[1]).longValue());
      // Slot 0 is a String, then two Longs.
      case 35:
        return ((BLServer)target).getBizDate(
          (java.lang.String)arguments[0],
          ((java.lang.Long)arguments[1]).longValue(),
          ((java.lang.Long)arguments[2]).longValue());
      // The int result is boxed in a new Integer.
      case 36:
        return new java.lang.Integer(((BLServer)target).getBizStoreState(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]));
      // Session only.
      case 37:
        return ((BLServer)target).getChannelList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // Session and String.
      case 38:
        return ((BLServer)target).getCommonDataSlots(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // Session, unwrapped long, String.
      case 39:
        return ((BLServer)target).getDataSlot(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue(),
          (java.lang.String)arguments[2]);
      // Session and two Strings.
      case 40:
        return ((BLServer)target).getDataSlot(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String)arguments[2]);
      case 41:
        return ((BLServer)target).getDataSlotList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      // The third slot must hold a String[].
      case 42:
        return ((BLServer)target).getDataSlotList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue(),
          (java.lang.String[])arguments[2]);
      // Slot 1 is a String and slot 2 a String[].
      case 43:
        return ((BLServer)target).getDataSlotList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String[])arguments[2]);
      // Session and two Strings.
      case 44:
        return ((BLServer)target).getDataSlotTemplate(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String)arguments[2]);
      // The arguments array is never read in this case, so it may even be null.
      case 45:
        return ((javax.ejb.EJBObject)target).getEJBHome();
      // As at index 45, the arguments array is not read.
      case 46:
        return ((javax.ejb.EJBObject)target).getHandle();
      // Session only.
      case 47:
        return ((BLServer)target).getInfo(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // Session and String.
      case 48:
        return ((BLServer)target).getLastVersion(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // The int result is boxed.
      case 49:
        return new java.lang.Integer(((BLServer)target).getMaxSessions(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]));
      // Session only.
      case 50:
        return ((BLServer)target).getMessageList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // Session and String.
      case 51:
        return ((BLServer)target).getNextAvailableWorkItem(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // No slots are read; the key is returned as an Object.
      case 52:
        return ((javax.ejb.EJBObject)target).getPrimaryKey();
      // Session and String.
      case 53:
        return ((BLServer)target).getProcess(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // Session only.
      case 54:
        return ((BLServer)target).getProcessCountList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // Session and String.
      case 55:
        return ((BLServer)target).getProcessCountList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // Four slots, with a List in slot 2.
      case 56:
        return ((BLServer)target).getProcessCountList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.util.List)arguments[2],
          (java.lang.String)arguments[3]);
      // RO form with the Session alone.
      case 57:
        return ((BLServer)target).getProcessCountListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // RO form with a String.
      case 58:
        return ((BLServer)target).getProcessCountListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // Slot 1 is unwrapped to a long.
      case 59:
        return ((BLServer)target).getProcessInstance(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      // Slot 1 is a String.
      case 60:
        return ((BLServer)target).getProcessInstance(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // Session only.
      case 61:
        return ((BLServer)target).getProcessInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // Session and long.
      case 62:
        return ((BLServer)target).getProcessInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      // Session and String.
      case 63:
        return ((BLServer)target).getProcessInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // RO form with the Session alone.
      case 64:
        return ((BLServer)target).getProcessInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // RO form with a long.
      case 65:
        return ((BLServer)target).getProcessInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      // RO form with a String.
      case 66:
        return ((BLServer)target).getProcessInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // Session and long.
      case 67:
        return ((BLServer)target).getProcessTemplate(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      // Session and String.
      case 68:
        return ((BLServer)target).getProcessTemplate(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // Session only.
      case 69:
        return ((BLServer)target).getProcessTemplateList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // Session and String.
      case 70:
        return ((BLServer)target).getProcessTemplateStartWorkStepData(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // Session and String.
      case 71:
        return ((BLServer)target).getProcessTemplateVersions(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // Session only.
      case 72:
        return ((BLServer)target).getProperties(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // Session and String.
      case 73:
        return ((BLServer)target).getProxyAssignedWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // Session and two Strings.
      case 74:
        return ((BLServer)target).getProxyAssignedWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String)arguments[2]);
      // Session and String.
      case 75:
        return ((BLServer)target).getProxyAvailableWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // Session and two Strings.
      case 76:
        return ((BLServer)target).getProxyAvailableWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String)arguments[2]);
      // Slot 1 must be a String[].
      case 77:
        return ((BLServer)target).getQueueWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String[])arguments[1]);
      // A String[] followed by a String.
      case 78:
        return ((BLServer)target).getQueueWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String[])arguments[1],
          (java.lang.String)arguments[2]);
      // Two String[] slots.
      case 79:
        return ((BLServer)target).getQueueWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String[])arguments[1],
          (java.lang.String[])arguments[2]);
      // Session and String.
      case 80:
        return ((BLServer)target).getQueues(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // No Session; slot 1 is cast to Integer.
      case 81:
        return ((BLServer)target).getSequenceId(
          (java.lang.String)arguments[0],
          (java.lang.Integer)arguments[1]);
      // No slots are read; the int result is boxed.
      case 82:
        return new java.lang.Integer(((BLServer)target).getServerState());
      // The int result is boxed.
      case 83:
        return new java.lang.Integer(((BLServer)target).getSessionCount(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]));
      // Session only; a Vector is returned.
      case 84:
        return ((BLServer)target).getSessionList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // The long result is boxed in a new Long.
      case 85:
        return new java.lang.Long(((BLServer)target).getSessionTimeOut(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]));
      // Session only.
      case 86:
        return ((BLServer)target).getStartTime(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // Slot 1 is cast to Long.
      case 87:
        return ((BLServer)target).getSuspendedProcessInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Long)arguments[1]);
      // RO form, also with a Long in slot 1.
      case 88:
        return ((BLServer)target).getSuspendedProcessInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Long)arguments[1]);
      // Session only.
      case 89:
        return ((BLServer)target).getSuspendedProcessTemplateList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // Session only.
      case 90:
        return ((BLServer)target).getSuspendedWorkStepInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // Slot 1 is unwrapped to a long.
      case 91:
        return ((BLServer)target).getSuspendedWorkStepInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      // Slot 1 is a long[], passed as it is; slot 2 is unwrapped.
      case 92:
        return ((BLServer)target).getSuspendedWorkStepInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (long[])arguments[1],
          ((java.lang.Boolean)arguments[2]).booleanValue());
      // RO form with the Session alone.
      case 93:
        return ((BLServer)target).getSuspendedWorkStepInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // RO form with a long.
      case 94:
        return ((BLServer)target).getSuspendedWorkStepInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      // Session only.
      case 95:
        return ((BLServer)target).getUserAuthorizedProcessTemplateList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // Session only.
      case 96:
        return ((BLServer)target).getUserProcessTemplateList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // Session only.
      case 97:
        return ((BLServer)target).getVersion(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // Session and unwrapped long.
      case 98:
        return ((BLServer)target).getWorkItem(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      // Session and String.
      case 99:
        return ((BLServer)target).getWorkItem(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // Same index and bean method as the first case of internalInvoke1; slots 1 and 2 are cast to
      // Long and Boolean.
      case 100:
        return ((BLServer)target).getWorkItemDataSlotList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Long)arguments[1],
          (java.lang.Boolean)arguments[2]);
      // Session only.
      case 101:
        return ((BLServer)target).getWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // Session and String.
      case 102:
        return ((BLServer)target).getWorkItemList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // RO form with the Session alone.
      case 103:
        return ((BLServer)target).getWorkItemListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
      // RO form with a String.
      case 104:
        return ((BLServer)target).getWorkItemListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // Two Longs are unwrapped in slot order.
      case 105:
        return ((BLServer)target).getWorkStepInstance(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue(),
          ((java.lang.Long)arguments[2]).longValue());
      // A Long, then a String.
      case 106:
        return ((BLServer)target).getWorkStepInstance(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue(),
          (java.lang.String)arguments[2]);
      // Two Strings.
      case 107:
        return ((BLServer)target).getWorkStepInstance(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String)arguments[2]);
      // Session and unwrapped long.
      case 108:
        return ((BLServer)target).getWorkStepInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      // Session and String.
      case 109:
        return ((BLServer)target).getWorkStepInstanceList(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // RO form with a long.
      case 110:
        return ((BLServer)target).getWorkStepInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue());
      // RO form with a String.
      case 111:
        return ((BLServer)target).getWorkStepInstanceListRO(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // Session and two Strings.
      case 112:
        return ((BLServer)target).getWorkStepTemplate(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String)arguments[2]);
      // Slot 1 is cast to Long.
      case 113:
        return ((BLServer)target).getWorkstepMessages(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Long)arguments[1]);
      // The long result is boxed.
      case 114:
        return new java.lang.Long(((BLServer)target).getXMLCollectionID(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue()));
      // Slot 1 is cast to Long; a String is returned.
      case 115:
        return ((BLServer)target).getXMLContent(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Long)arguments[1]);
      // The boolean result is boxed in a new Boolean.
      case 116:
        return new java.lang.Boolean(((BLServer)target).isClustering(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]));
      // The boolean result is boxed.
      case 117:
        return new java.lang.Boolean(((BLServer)target).isDynamicClassLoading(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]));
      // The target is cast to EJBObject, as is slot 0.
      case 118:
        return new java.lang.Boolean(((javax.ejb.EJBObject)target).isIdentical(
          (javax.ejb.EJBObject)arguments[0]));
      // The boolean result is boxed; slot 1 is unwrapped.
      case 119:
        return new java.lang.Boolean(((BLServer)target).isProcessInstanceExist(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue()));
      // Slot 1 is a String.
      case 120:
        return new java.lang.Boolean(((BLServer)target).isProcessInstanceExist(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]));
      // Slot 1 is unwrapped to a long.
      case 121:
        return new java.lang.Boolean(((BLServer)target).isProcessTemplateExist(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue()));
      // Slot 1 is a String.
      case 122:
        return new java.lang.Boolean(((BLServer)target).isProcessTemplateExist(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]));
      // Session only; the result is boxed.
      case 123:
        return new java.lang.Boolean(((BLServer)target).isSessionValid(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]));
      // Session and unwrapped long.
      case 124:
        return new java.lang.Boolean(((BLServer)target).isWorkItemExist(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          ((java.lang.Long)arguments[1]).longValue()));
      // Four slots: Session, two Longs and a Vector; null result.
      case 125:
        ((BLServer)target).makeAvailable(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Long)arguments[1],
          (java.lang.Long)arguments[2],
          (java.util.Vector)arguments[3]);
        return null;
      // No slots are read; the boolean result is boxed.
      case 126:
        return new java.lang.Boolean(((BLServer)target).ping());
      // Session, String and Boolean; null result.
      case 127:
        ((BLServer)target).printInfo(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.Boolean)arguments[2]);
        return null;
      // Session and String; a String is returned.
      case 128:
        return ((BLServer)target).processExternalEvent(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
      // Session and two Strings.
      case 129:
        ((BLServer)target).reAssign(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String)arguments[2]);
        return null;
      // Session only.
      case 130:
        ((BLServer)target).refresh(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      // Session and String.
      case 131:
        ((BLServer)target).refresh(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
        return null;
      // The single slot must hold a List.
      case 132:
        ((BLServer)target).refreshChannels(
          (java.util.List)arguments[0]);
        return null;
      // Session only.
      case 133:
        ((BLServer)target).refreshClassLoader(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      // Session and String.
      case 134:
        ((BLServer)target).refreshClassLoader(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1]);
        return null;
      // Session only.
      case 135:
        ((BLServer)target).refreshMP(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      // A single List slot.
      case 136:
        ((BLServer)target).refreshMessageDescriptors(
          (java.util.List)arguments[0]);
        return null;
      // Session only.
      case 137:
        ((BLServer)target).refreshSBM(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      // No slots are read; the target is cast to EJBObject.
      case 138:
        ((javax.ejb.EJBObject)target).remove();
        return null;
      // Session and Boolean.
      case 139:
        ((BLServer)target).removeProcessTemplates(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Boolean)arguments[1]);
        return null;
      // Two Strings, no Session.
      case 140:
        ((BLServer)target).resume(
          (java.lang.String)arguments[0],
          (java.lang.String)arguments[1]);
        return null;
      // Two Strings, no Session.
      case 141:
        ((BLServer)target).resumeConnections(
          (java.lang.String)arguments[0],
          (java.lang.String)arguments[1]);
        return null;
      // The primitive arrays are passed as they are, since there is nothing to unbox.
      case 142:
        ((BLServer)target).resumeWorkStepInstances(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (long[])arguments[1],
          (int[])arguments[2]);
        return null;
      // Session only.
      case 143:
        ((BLServer)target).runGarbageCollector(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      // Session and Boolean.
      case 144:
        ((BLServer)target).setDynamicClassLoading(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Boolean)arguments[1]);
        return null;
      // Slot 1 is cast to Integer.
      case 145:
        ((BLServer)target).setMaxSessions(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Integer)arguments[1]);
        return null;
      // Slot 1 is cast to Long.
      case 146:
        ((BLServer)target).setSessionTimeOut(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Long)arguments[1]);
        return null;
      // Slot 1 is cast to Integer.
      case 147:
        ((BLServer)target).setTimerSchedule(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.Integer)arguments[1]);
        return null;
      // Session only.
      case 148:
        ((BLServer)target).shutdown(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      // Two Strings.
      case 149:
        ((BLServer)target).start(
          (java.lang.String)arguments[0],
          (java.lang.String)arguments[1]);
        return null;
      // Session only.
      case 150:
        ((BLServer)target).startEmailServer(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      // Session only.
      case 151:
        ((BLServer)target).stopEmailServer(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      // Session only.
      case 152:
        ((BLServer)target).suspend(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      // Session only.
      case 153:
        ((BLServer)target).suspendConnections(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0]);
        return null;
      // Session and two Strings.
      case 154:
        ((BLServer)target).updateProcessTemplateCache(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String)arguments[2]);
        return null;
      // The int result is boxed; slot 1 must be a CacheInfo.
      case 155:
        return new java.lang.Integer(((BLServer)target).userExistsInCache(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (SBMConstants.CacheInfo)arguments[1],
          (java.lang.String)arguments[2]));
      // The boolean result is boxed.
      case 156:
        return new java.lang.Boolean(((BLServer)target).validUser(
          (com.pelvinor.sbm.bizlogic.util.Session)arguments[0],
          (java.lang.String)arguments[1],
          (java.lang.String)arguments[2]));
      // Two Strings; the boolean result is boxed.
      case 157:
        return new java.lang.Boolean(((BLServer)target).validUser(
          (java.lang.String)arguments[0],
          (java.lang.String)arguments[1]));
      // Two Strings; null result.
      case 158:
        ((BLServer)target).validateUser(
          (java.lang.String)arguments[0],
          (java.lang.String)arguments[1]);
        return null;
      // Any index outside 0 to 158 throws here; for example, 200 gives "Method identifier [200]
      // out of range".
      default:
        throw new UnmarshalException("Method identifier ["+methodId+"] out of range");
    }
  }
}
