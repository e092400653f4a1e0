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

/**
 * Skeleton for bean: BLServer
 */
public final class BLServerBean_sir2ii_EOImpl_WLSkel
  extends Skeleton
{
  /**
   * Class cache fields, null until first used. Every use site tests for null and fills the field
   * through class$. If two threads both see null, both look the class up and the later store
   * writes the same class again. Some fields are not referenced in internalInvoke1.
   */
  private static Class array$I;
  private static Class array$J;
  private static Class array$Ljava$lang$String;
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$Application;
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot;
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList;
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotTemplate;
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList;
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance;
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList;
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate;
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList;
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem;
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList;
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance;
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList;
  private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepTemplate;
  private static Class class$com$pelvinor$sbm$bizlogic$util$Session;
  private static Class class$com$pelvinor$sbm$util$SBMConstants$CacheInfo;
  private static Class class$com$pelvinor$sbm$util$SBMConstants$CacheOperation;
  private static Class class$java$lang$Object;
  private static Class class$java$lang$String;
  private static Class class$java$util$ArrayList;
  private static Class class$java$util$Calendar;
  private static Class class$java$util$Date;
  private static Class class$java$util$HashMap;
  private static Class class$java$util$List;
  private static Class class$java$util$Map;
  private static Class class$java$util$Vector;
  private static Class class$javax$ejb$EJBHome;
  private static Class class$javax$ejb$EJBObject;
  private static Class class$javax$ejb$Handle;

  /**
   * Resolves a class by name for the lazily filled Class fields below. Each call site stores the
   * result, so a lookup normally runs once per field. A ClassNotFoundException is rethrown as
   * NoClassDefFoundError, which is an Error. The catch ClassNotFoundException blocks in the cases
   * therefore do not catch it, and it leaves this skeleton as an Error rather than as an
   * UnmarshalException.
   */
  static Class class$(String name) {
    try {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Dispatches method numbers 100 to 158. For each number it reads the arguments from the request
   * in a fixed order, calls the bean, associates response data, and then writes the return value
   * if there is one. The bean is cast to BLServer, except in cases 118 and 138, which cast it to
   * EJBObject. Exceptions thrown by a bean method are not wrapped here; they leave through the
   * throws Exception clause. The same response object that was passed in is returned.
   */
  private OutboundResponse internalInvoke1(
    int method,
    InboundRequest request,
    OutboundResponse response,
    Object bean)
    throws Exception
  {
    // Each number stands for exactly one method signature, so overloads sharing a name get
    // separate numbers: 101/102, 103/104, 105 to 107, 108/109, 110/111, 119/120, 121/122, 130/131,
    // 133/134 and 156/157. Whatever sends the request must use the same numbering. Renumbering
    // only one side sends calls to the wrong method, or reads arguments of the wrong shape.
    switch (method) {
      case 100 :
      {
        // No argument is checked here. A null Session, String or collection read from the stream
        // is handed to the bean as it is, in this case and in all the others.
        Session arg0;
        long arg1;
        boolean arg2;
        try {
          MsgInput msgInput = request.getMsgInput();
          // Arguments are read in exactly the order and with exactly the types the sender wrote
          // them: Session, then long, then boolean. Swapping two reads, or reading a long as an
          // int, misaligns every later value in the stream.
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          arg1 = msgInput.readLong();
          arg2 = msgInput.readBoolean();
        } catch (IOException e) {
          // Stream failures and unresolvable classes both become an UnmarshalException with the
          // same message, and the original exception is kept as the cause. The bean is not called
          // when argument reading fails.
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // If the bean method throws, associateResponseData and the write below are skipped, and
        // the exception propagates unchanged out of internalInvoke1.
        HashMap retVal = ((BLServer)bean).getWorkItemDataSlotList(
          arg0,
          arg1,
          arg2);

        // Runs after the bean returns and before anything is written to the response output. Every
        // case keeps this order, including void methods, which write nothing after it.
        associateResponseData(request, response);

        try {
          // The value is written together with its declared return class, HashMap, which matches
          // the return type of getWorkItemDataSlotList.
          response.getMsgOutput().writeObject(retVal, class$java$util$HashMap == null ?
            (class$java$util$HashMap = class$("java.util.HashMap")) : class$java$util$HashMap);
        } catch (IOException e) {
          // A marshalling failure happens after the bean method has already run. Any effects of
          // the call remain even though the caller receives a MarshalException.
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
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

        WorkItemList retVal = ((BLServer)bean).getWorkItemList(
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
      // Overload of 101 that reads a String after the Session.
      case 102 :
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
      // Read-only variant of 101, with the same argument shape: Session only.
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
      // Read-only variant of 102: a Session, then a String.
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
      // getWorkStepInstance by a Session and two longs. Numbers 106 and 107 are overloads taking
      // (long, String) and (String, String).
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
          response.getMsgOutput().writeObject(retVal, class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance == null ?
            (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance")) : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // getWorkStepInstance overload: a Session, then a long, then a String.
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
      // getWorkStepInstance overload: a Session, then two Strings.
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
      // getWorkStepInstanceList by a Session and a long. Number 109 takes a String instead of the
      // long.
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
      // getWorkStepInstanceList overload with a String after the Session.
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
      // Read-only variant of 108: a Session and a long.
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
      // Read-only variant of 109: a Session and a String.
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
      // getWorkStepTemplate reads a Session and two Strings.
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
      // getWorkstepMessages reads a Session and a long. Its result is written with List as the
      // declared class, whatever the runtime list type is.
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
          response.getMsgOutput().writeObject(retVal, class$java$util$List == null ?
            (class$java$util$List = class$("java.util.List")) : class$java$util$List);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // getXMLCollectionID reads a Session and a long, and returns a primitive long.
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
          // Primitive results are written with writeLong, writeBoolean or writeInt rather than
          // writeObject. The receiver must read back the same primitive type; the same holds in
          // cases 116 to 124, 126, 155, 156 and 157.
          response.getMsgOutput().writeLong(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // getXMLContent reads a Session and a long, and returns a String written as an object.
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
      // isClustering reads only a Session and returns a boolean.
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
          response.getMsgOutput().writeBoolean(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // isDynamicClassLoading reads only a Session. Number 144 is the matching setter.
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
      // isIdentical is also an EJBObject method. Both the argument read and the cast of the bean
      // use EJBObject instead of BLServer.
      case 118 :
      {
        EJBObject arg0;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (EJBObject) msgInput.readObject(class$javax$ejb$EJBObject == null ?
            (class$javax$ejb$EJBObject = class$("javax.ejb.EJBObject")) : class$javax$ejb$EJBObject);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        // The argument is compared by the bean itself; this skeleton only passes along the
        // EJBObject it read.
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
      // isProcessInstanceExist by a long. Number 120 is the String overload.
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
      // isProcessInstanceExist overload taking a String after the Session.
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
      // isProcessTemplateExist by a long. Number 122 is the String overload.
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
      // isProcessTemplateExist overload taking a String after the Session.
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
      // isSessionValid reads only the Session it is asked about.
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
      // isWorkItemExist reads a Session and a long.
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
      // makeAvailable reads a Session, two longs and a Vector, in that order. It returns nothing,
      // so after the call only response data is associated and no value is written.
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

        // For void methods this is the last step; the response carries no return value.
        associateResponseData(request, response);

        break;
      }
      // ping takes no arguments, so this case never reads the request input. It still associates
      // response data before writing the boolean.
      case 126 :
      {

        // The request input is left unread. The only payload written is the boolean result.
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
      // printInfo reads a Session, a String and a boolean, and returns nothing.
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
      // processExternalEvent reads a Session and a String, and returns a String.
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
      // reAssign reads a Session and two Strings, and returns nothing.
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

        associateResponseData(request, response);

        break;
      }
      // refresh with only a Session. Number 131 is the overload that adds a String.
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
      // refresh overload: a Session, then a String.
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
      // refreshChannels takes only a List and no Session, so the first object in the stream is the
      // List itself.
      case 132 :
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

        ((BLServer)bean).refreshChannels(
          arg0);

        associateResponseData(request, response);

        break;
      }
      // refreshClassLoader with only a Session. Number 134 adds a String.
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
      // refreshClassLoader overload: a Session, then a String.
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
      // refreshMP reads only a Session and returns nothing.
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
      // refreshMessageDescriptors also takes a single List and no Session.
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
      // refreshSBM reads only a Session and returns nothing.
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
      // remove belongs to EJBObject, not BLServer. It takes no arguments and returns nothing, so
      // the request input is not read and no value follows the associated response data.
      case 138 :
      {
        ((EJBObject)bean).remove(
);

        associateResponseData(request, response);

        break;
      }
      // removeProcessTemplates reads a Session and a boolean.
      case 139 :
      {
        Session arg0;
        boolean arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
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
      // resume takes two Strings and no Session. Cases 141, 149, 157 and 158 have the same
      // two-String layout, so their numbers alone decide which method runs.
      case 140 :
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

        ((BLServer)bean).resume(
          arg0,
          arg1);

        associateResponseData(request, response);

        break;
      }
      // resumeConnections takes two Strings and no Session.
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
      // resumeWorkStepInstances reads a Session, a long array and an int array, in that order. It
      // is a void call.
      case 142 :
      {
        Session arg0;
        long[] arg1;
        int[] arg2;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          // "[J" is the JVM binary name of long[], and "[I" (below) is that of int[].
          // Class.forName accepts array names in this form. The two arrays' lengths are not
          // compared here; both are passed to the bean exactly as they were read.
          arg1 = (long[]) msgInput.readObject(array$J == null ?
            (array$J = class$("[J")) : array$J);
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
      // runGarbageCollector reads only a Session and returns nothing.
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
      // setDynamicClassLoading reads a Session and a boolean, mirroring the getter at 117.
      case 144 :
      {
        Session arg0;
        boolean arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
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
      // setMaxSessions reads a Session and an int.
      case 145 :
      {
        Session arg0;
        int arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          // Read with readInt because setMaxSessions takes an int. The sender must write a 4-byte
          // int here, not a long.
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
      // setSessionTimeOut reads a Session and a long.
      case 146 :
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

        ((BLServer)bean).setSessionTimeOut(
          arg0,
          arg1);

        associateResponseData(request, response);

        break;
      }
      // setTimerSchedule reads a Session and an int.
      case 147 :
      {
        Session arg0;
        int arg1;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          // Also read as an int, to match setTimerSchedule. Case 146 beside it reads a long for
          // setSessionTimeOut, so the wire widths of these two setters differ.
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
      // shutdown reads only a Session and returns nothing.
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
      // start takes two Strings and no Session.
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
      // startEmailServer reads only a Session. Number 151 is its stop counterpart.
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
      // stopEmailServer reads only a Session.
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
      // suspend reads only a Session. Number 140, resume, takes two Strings instead.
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
      // suspendConnections reads only a Session. Number 141, resumeConnections, takes two Strings.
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
      // updateProcessTemplateCache reads a Session and two Strings, and returns nothing.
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
      // userExistsInCache reads a Session, a CacheInfo and a String, and returns a primitive int.
      case 155 :
      {
        Session arg0;
        SBMConstants.CacheInfo arg1;
        String arg2;
        try {
          MsgInput msgInput = request.getMsgInput();
          arg0 = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null ?
            (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session")) : class$com$pelvinor$sbm$bizlogic$util$Session);
          // The nested type is named with '$', its binary name, because Class.forName needs that
          // form. The dotted source name would not resolve and would end in NoClassDefFoundError
          // from class$.
          arg1 = (SBMConstants.CacheInfo) msgInput.readObject(class$com$pelvinor$sbm$util$SBMConstants$CacheInfo == null ?
            (class$com$pelvinor$sbm$util$SBMConstants$CacheInfo = class$("com.pelvinor.sbm.util.SBMConstants$CacheInfo")) : class$com$pelvinor$sbm$util$SBMConstants$CacheInfo);
          arg2 = (String) msgInput.readObject(class$java$lang$String == null ?
            (class$java$lang$String = class$("java.lang.String")) : class$java$lang$String);
        } catch (IOException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        } catch (ClassNotFoundException e) {
          throw new UnmarshalException("error unmarshalling arguments", e);
        }

        int retVal = ((BLServer)bean).userExistsInCache(
          arg0,
          arg1,
          arg2);

        associateResponseData(request, response);

        try {
          // Written as a 4-byte int to match the int return type.
          response.getMsgOutput().writeInt(retVal);
        } catch (IOException e) {
          throw new MarshalException("error marshalling return", e);
        }

        break;
      }
      // validUser with a Session and two Strings. Number 157 is the overload without a Session.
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
      // validUser overload with two Strings and no Session. It returns a boolean.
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
      // validateUser takes two Strings and returns nothing. Unlike validUser, it writes no result.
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

        associateResponseData(request, response);

        break;
      }
      // Any number outside 100 to 158 ends here. Nothing has been read from the request and the
      // bean has not been called. The UnmarshalException message names the rejected number.
      default:
        throw new UnmarshalException("Method identifier [" + method + "] out of range");
    }

    // Every handled case breaks to here. Return values, if any, have already been written into
    // this response.
    return response;
  }

}
