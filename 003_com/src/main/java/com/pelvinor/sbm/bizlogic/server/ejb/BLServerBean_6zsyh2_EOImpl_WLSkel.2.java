package com.pelvinor.sbm.bizlogic.server.ejb;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;
import java.util.List;
import java.util.Vector;
import javax.ejb.EJBObject;

import weblogic.rmi.internal.Skeleton;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.MsgInput;
import weblogic.rmi.spi.MsgOutput;
import weblogic.rmi.spi.OutboundResponse;

/**
 * Server-side dispatcher for one bean's remote calls. It turns a numeric method index plus a
 * serialized argument stream into a direct call on the target, then writes any result back.
 */
public final class BLServerBean_6zsyh2_EOImpl_WLSkel extends Skeleton {

  /**
   * Holds the Class used for every Session read. The null check at each use fills it on first need
   * and reuses it afterwards, and nothing here clears it.
   */
  private static Class class$com$pelvinor$sbm$bizlogic$util$Session;

  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance;

  /**
   * "[I" is the JVM name of int[]. It is cached for the third argument of index 136 in the same
   * lazy way as the other Class fields.
   */
  private static Class array$I;

  private static Class class$javax$ejb$EJBObject;

  private static Class class$java$util$List;

  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepTemplate;

  private static Class class$java$lang$String;

  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList;

  private static Class class$java$util$Vector;

  /**
   * "[J" is the JVM name of long[]. It is cached for the second argument of index 136.
   */
  private static Class array$J;

  // ---------------------------------------------------------------------
  // Dispatches the remote methods numbered 100 to 150: reads the arguments,
  // invokes the target bean and marshals the result.
  private OutboundResponse internalInvoke1(
    int methodIndex,
    InboundRequest request,
    OutboundResponse response,
    Object target) throws Exception {

    // Each index stands for one exact signature, and the sender must write the arguments in the
    // same order and with the same calls (readObject, readLong, readInt, readBoolean) that the
    // matching case uses to read them. If a case's reads are reordered, or a case is renumbered,
    // the stream goes out of step with what the sender wrote.
    switch (methodIndex) {
      // Reads Session, long, long. Indices 101 and 102 call the same bean method name with a
      // String as the third argument, or as the second and third, so only the index picks the
      // overload.
      case 100: {
        // (1) read in args
        Session arg1;
        long arg2;
        long arg3;
        try {
          MsgInput in = request.getMsgInput();
          // The cast is outside the catch clauses. If the stream holds an object of another type,
          // the ClassCastException escapes as is and is not wrapped in UnmarshalException.
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 = in.readLong();
          arg3 = in.readLong();
        } catch (IOException e) {
          // Both catch clauses give the same message and keep the original exception as the cause,
          // so the caller can still tell a stream failure apart from a missing class.
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        WorkStepInstance retVal = ((BLServer) target).getWorkStepInstance(arg1, arg2, arg3);

        // (3) marshal result
        associateResponseData(request, response);
        // The bean call above sits outside both try blocks, so an exception it throws leaves this
        // method unchanged. Only stream failures while reading arguments or writing the result are
        // turned into UnmarshalException or MarshalException. The same holds in every case.
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeObject(
            retVal,
            class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance != null
              ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance
              : (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance =
                class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance")));
        } catch (IOException e) {
          // By the time this is thrown the bean method has already run, so its effects stay in
          // place even though the caller gets a MarshalException instead of the result.
          throw new MarshalException("error marshalling return", e);
        }
        // Each case ends with break. Without it, control would fall into the next case and read
        // further arguments from a stream that has none left.
        break;
      }
      // Overload of getWorkStepInstance with Session, long, String. The long is read before the
      // String, matching the declared parameter order.
      case 101: {
        // (1) read in args
        Session arg1;
        long arg2;
        String arg3;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 = in.readLong();
          arg3 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        WorkStepInstance retVal = ((BLServer) target).getWorkStepInstance(arg1, arg2, arg3);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeObject(
            retVal,
            class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance != null
              ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance
              : (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance =
                class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance")));
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      // Overload of getWorkStepInstance with Session, String, String. Both Strings are read with
      // the cached String class, in order.
      case 102: {
        // (1) read in args
        Session arg1;
        String arg2;
        String arg3;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
          arg3 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        WorkStepInstance retVal = ((BLServer) target).getWorkStepInstance(arg1, arg2, arg3);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeObject(
            retVal,
            class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance != null
              ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance
              : (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance =
                class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance")));
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      // getWorkStepInstanceList with Session and long. Index 104 is the String form of the same
      // name.
      case 103: {
        // (1) read in args
        Session arg1;
        long arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 = in.readLong();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        WorkStepInstanceList retVal = ((BLServer) target).getWorkStepInstanceList(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeObject(
            retVal,
            class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null
              ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
              : (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList =
                class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList")));
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      // getWorkStepInstanceList with Session and String. The result is written with the
      // WorkStepInstanceList class, as in index 103.
      case 104: {
        // (1) read in args
        Session arg1;
        String arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        WorkStepInstanceList retVal = ((BLServer) target).getWorkStepInstanceList(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeObject(
            retVal,
            class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null
              ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
              : (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList =
                class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList")));
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      // Calls getWorkStepInstanceListRO, a separate bean method from index 103 despite the
      // matching arguments Session and long.
      case 105: {
        // (1) read in args
        Session arg1;
        long arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 = in.readLong();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        WorkStepInstanceList retVal = ((BLServer) target).getWorkStepInstanceListRO(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeObject(
            retVal,
            class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null
              ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
              : (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList =
                class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList")));
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      // getWorkStepInstanceListRO with a String second argument. This is the counterpart of index
      // 105.
      case 106: {
        // (1) read in args
        Session arg1;
        String arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        WorkStepInstanceList retVal = ((BLServer) target).getWorkStepInstanceListRO(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeObject(
            retVal,
            class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList != null
              ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList
              : (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList =
                class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList")));
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      // getWorkStepTemplate with Session and two Strings. The result is written with the
      // WorkStepTemplate class, not WorkStepInstance.
      case 107: {
        // (1) read in args
        Session arg1;
        String arg2;
        String arg3;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
          arg3 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        WorkStepTemplate retVal = ((BLServer) target).getWorkStepTemplate(arg1, arg2, arg3);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeObject(
            retVal,
            class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepTemplate != null
              ? class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepTemplate
              : (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepTemplate =
                class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate")));
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      // The List result is written with java.util.List as the declared class. The element types
      // are whatever the bean puts in it.
      case 108: {
        // (1) read in args
        Session arg1;
        long arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 = in.readLong();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        List retVal = ((BLServer) target).getWorkstepMessages(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeObject(
            retVal,
            class$java$util$List != null
              ? class$java$util$List
              : (class$java$util$List = class$("java.util.List")));
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      case 109: {
        // (1) read in args
        Session arg1;
        long arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 = in.readLong();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        long retVal = ((BLServer) target).getXMLCollectionID(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          // The long result is written as a primitive with writeLong, not as an object, so the
          // reader must use readLong for index 109.
          out.writeLong(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      case 110: {
        // (1) read in args
        Session arg1;
        long arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 = in.readLong();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        String retVal = ((BLServer) target).getXMLContent(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeObject(
            retVal,
            class$java$lang$String != null
              ? class$java$lang$String
              : (class$java$lang$String = class$("java.lang.String")));
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      // Only a Session is read. The boolean result is written with writeBoolean, so the reader
      // must use readBoolean.
      case 111: {
        // (1) read in args
        Session arg1;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        boolean retVal = ((BLServer) target).isClustering(arg1);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      // Same shape as index 111: one Session in, one boolean out, differing only in the bean
      // method called.
      case 112: {
        // (1) read in args
        Session arg1;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        boolean retVal = ((BLServer) target).isDynamicClassLoading(arg1);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      // isIdentical belongs to javax.ejb.EJBObject, so target is cast to EJBObject here, not
      // BLServer. The argument is also read with the EJBObject class, not Session.
      case 113: {
        // (1) read in args
        EJBObject arg1;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (EJBObject) in.readObject(
              class$javax$ejb$EJBObject != null
                ? class$javax$ejb$EJBObject
                : (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        boolean retVal = ((EJBObject) target).isIdentical(arg1);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      // isProcessInstanceExist keyed by a long. Index 115 is the String-keyed overload with the
      // same name.
      case 114: {
        // (1) read in args
        Session arg1;
        long arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 = in.readLong();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        boolean retVal = ((BLServer) target).isProcessInstanceExist(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      // isProcessInstanceExist keyed by a String. This is the counterpart of index 114.
      case 115: {
        // (1) read in args
        Session arg1;
        String arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        boolean retVal = ((BLServer) target).isProcessInstanceExist(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      // isProcessTemplateExist keyed by a long. Index 117 takes a String instead.
      case 116: {
        // (1) read in args
        Session arg1;
        long arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 = in.readLong();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        boolean retVal = ((BLServer) target).isProcessTemplateExist(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      // isProcessTemplateExist keyed by a String. This is the counterpart of index 116.
      case 117: {
        // (1) read in args
        Session arg1;
        String arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        boolean retVal = ((BLServer) target).isProcessTemplateExist(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      case 118: {
        // (1) read in args
        Session arg1;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        boolean retVal = ((BLServer) target).isSessionValid(arg1);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      case 119: {
        // (1) read in args
        Session arg1;
        long arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 = in.readLong();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        boolean retVal = ((BLServer) target).isWorkItemExist(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      // Reads four arguments in order: Session, long, long, Vector. The Vector comes last, so both
      // longs must already be consumed when it is read.
      case 120: {
        // (1) read in args
        Session arg1;
        long arg2;
        long arg3;
        Vector arg4;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 = in.readLong();
          arg3 = in.readLong();
          arg4 =
            (Vector) in.readObject(
              class$java$util$Vector != null
                ? class$java$util$Vector
                : (class$java$util$Vector = class$("java.util.Vector")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).makeAvailable(arg1, arg2, arg3, arg4);

        // (3) marshal result
        associateResponseData(request, response);
        // makeAvailable returns void, so no output is written. associateResponseData still runs,
        // as in every case that completes normally.
        break;
      }
      // ping takes no arguments, so the request input is never touched. Only the boolean result is
      // written back.
      case 121: {
        // (2) invoke target bean method
        boolean retVal = ((BLServer) target).ping();

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      // The boolean is read after the String. Swapping the sender's write order would make
      // readBoolean consume String data.
      case 122: {
        // (1) read in args
        Session arg1;
        String arg2;
        boolean arg3;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
          arg3 = in.readBoolean();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).printInfo(arg1, arg2, arg3);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      case 123: {
        // (1) read in args
        Session arg1;
        String arg2;
        String arg3;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
          arg3 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).reAssign(arg1, arg2, arg3);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      case 124: {
        // (1) read in args
        Session arg1;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).refresh(arg1);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      // Two-argument overload of refresh. Index 124 calls the one-argument form with only a
      // Session.
      case 125: {
        // (1) read in args
        Session arg1;
        String arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).refresh(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      // Takes a List as its only argument and no Session, unlike most indices here.
      case 126: {
        // (1) read in args
        List arg1;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (List) in.readObject(
              class$java$util$List != null
                ? class$java$util$List
                : (class$java$util$List = class$("java.util.List")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).refreshChannels(arg1);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      case 127: {
        // (1) read in args
        Session arg1;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).refreshClassLoader(arg1);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      // Two-argument overload of refreshClassLoader. Index 127 calls the Session-only form.
      case 128: {
        // (1) read in args
        Session arg1;
        String arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).refreshClassLoader(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      case 129: {
        // (1) read in args
        Session arg1;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).refreshMP(arg1);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      // Like index 126, this reads a single List and no Session.
      case 130: {
        // (1) read in args
        List arg1;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (List) in.readObject(
              class$java$util$List != null
                ? class$java$util$List
                : (class$java$util$List = class$("java.util.List")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).refreshMessageDescriptors(arg1);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      case 131: {
        // (1) read in args
        Session arg1;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).refreshSBM(arg1);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      // remove() comes from EJBObject and takes no arguments, so the request input is never read.
      // Target is cast to EJBObject, and nothing is written after associateResponseData.
      case 132: {
        // (2) invoke target bean method
        ((EJBObject) target).remove();

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      // The boolean follows the Session. No result is written because removeProcessTemplates
      // returns void.
      case 133: {
        // (1) read in args
        Session arg1;
        boolean arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 = in.readBoolean();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).removeProcessTemplates(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      // Reads two Strings and no Session. Indices 135, 143, 149 and 150 share this argument shape
      // but call different bean methods.
      case 134: {
        // (1) read in args
        String arg1;
        String arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
          arg2 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).resume(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      case 135: {
        // (1) read in args
        String arg1;
        String arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
          arg2 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).resumeConnections(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      // Reads Session, long[], int[] in that order, using the array Class fields as declared
      // types.
      case 136: {
        // (1) read in args
        Session arg1;
        long[] arg2;
        int[] arg3;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          // The long[] arrives as one object, not element by element, so its length comes from the
          // stream. It must be read before the int[], matching the order it was written.
          arg2 =
            (long[]) in.readObject(
              array$J != null
                ? array$J
                : (array$J = class$("[J")));
          // The int[] is read last. Its length is whatever the sender wrote, and this case does
          // not compare it with the long[] read before it.
          arg3 =
            (int[]) in.readObject(
              array$I != null ? array$I : (array$I = class$("[I")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).resumeWorkStepInstances(arg1, arg2, arg3);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      case 137: {
        // (1) read in args
        Session arg1;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).runGarbageCollector(arg1);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      // setDynamicClassLoading takes the boolean read after the Session. Index 112 reads the
      // matching flag through isDynamicClassLoading.
      case 138: {
        // (1) read in args
        Session arg1;
        boolean arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 = in.readBoolean();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).setDynamicClassLoading(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      case 139: {
        // (1) read in args
        Session arg1;
        int arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          // The int argument is read with readInt, while index 140 reads its second value with
          // readLong. Each reader call must match the sender's write for that index, or later
          // reads shift.
          arg2 = in.readInt();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).setMaxSessions(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      // The long is read with readLong. Indices 139 and 141 read an int in the same position.
      case 140: {
        // (1) read in args
        Session arg1;
        long arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 = in.readLong();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).setSessionTimeOut(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      // Reads an int with readInt, like index 139, for setTimerSchedule.
      case 141: {
        // (1) read in args
        Session arg1;
        int arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 = in.readInt();
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).setTimerSchedule(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      case 142: {
        // (1) read in args
        Session arg1;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).shutdown(arg1);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      // Two Strings with no Session, passed to start.
      case 143: {
        // (1) read in args
        String arg1;
        String arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
          arg2 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).start(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      case 144: {
        // (1) read in args
        Session arg1;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).startEmailServer(arg1);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      case 145: {
        // (1) read in args
        Session arg1;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).stopEmailServer(arg1);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      case 146: {
        // (1) read in args
        Session arg1;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).suspend(arg1);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      case 147: {
        // (1) read in args
        Session arg1;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).suspendConnections(arg1);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      // validUser with Session and two Strings. Index 149 is the overload without a Session.
      case 148: {
        // (1) read in args
        Session arg1;
        String arg2;
        String arg3;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (Session) in.readObject(
              class$com$pelvinor$sbm$bizlogic$util$Session != null
                ? class$com$pelvinor$sbm$bizlogic$util$Session
                : (class$com$pelvinor$sbm$bizlogic$util$Session =
                  class$("com.pelvinor.sbm.bizlogic.util.Session")));
          arg2 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
          arg3 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        boolean retVal = ((BLServer) target).validUser(arg1, arg2, arg3);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      // validUser with only two Strings. It returns a boolean, unlike validateUser at index 150,
      // which takes the same arguments and writes nothing.
      case 149: {
        // (1) read in args
        String arg1;
        String arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
          arg2 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // (2) invoke target bean method
        boolean retVal = ((BLServer) target).validUser(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        try {
          MsgOutput out = response.getMsgOutput();
          out.writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }
        break;
      }
      // validateUser returns void, so nothing is written, while the similarly named validUser at
      // index 149 writes a boolean.
      case 150: {
        // (1) read in args
        String arg1;
        String arg2;
        try {
          MsgInput in = request.getMsgInput();
          arg1 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
          arg2 =
            (String) in.readObject(
              class$java$lang$String != null
                ? class$java$lang$String
                : (class$java$lang$String = class$("java.lang.String")));
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }
        // (2) invoke target bean method
        ((BLServer) target).validateUser(arg1, arg2);

        // (3) marshal result
        associateResponseData(request, response);
        break;
      }
      // Any index below 100 or above 150 ends here without reading the stream or calling the bean.
      // For example, index 151 yields the message "Method identifier [151] out of range".
      default:
        throw new UnmarshalException(
          "Method identifier [" + methodIndex + "] out of range");
    }
    // The returned object is the response that was passed in, now holding whatever the case wrote.
    // The default branch throws and never reaches this line.
    return response;
  }

}
