/*
 * Turns an incoming call, named only by an integer method index, into a call on a
 * ProcessTemplateSB or EJBObject target. The remote invoke reads each argument from the request
 * stream in parameter order: primitives through DataInput and objects through readObject with an
 * expected class. It then calls the target, calls associateResponseData, and writes any return
 * value to the response. The local invoke takes the same index with an argument array that is
 * already built, and returns the result with primitives boxed. Both switches use one
 * index-to-method table, so each index must name the same method in each, and the static Class
 * fields form a lazily filled cache shared by every call.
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

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;

import weblogic.rmi.internal.Skeleton;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.MsgInput;
import weblogic.rmi.spi.OutboundResponse;

public final class ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel
  extends Skeleton
{
  /**
   * Holds the long[] class, looked up under its JVM name on first use by index 39. Every static
   * Class field here starts null and is assigned by the ternary in whichever case first needs it,
   * then reused by all later requests.
   */
  private static Class longArrayClass;
  /**
   * Used only by index 5, whose createVersion result is declared Application.
   */
  private static Class applicationClass;
  /**
   * Used only by index 19 to write the single DataSlotTemplate result.
   */
  private static Class dataSlotTemplateClass;
  /**
   * Shared by indices 4 and 35, the two methods whose result is declared ProcessInstance.
   */
  private static Class processInstanceClass;
  /**
   * Shared by indices 11, 37, 38, 39 and 45, which all write a ProcessInstanceList.
   */
  private static Class processInstanceListClass;
  /**
   * Shared by indices 6, 33, 61, 68, 69 and 70, which write a ProcessTemplate.
   */
  private static Class processTemplateClass;
  /**
   * Shared by indices 40 and 46, which write a ProcessTemplateList.
   */
  private static Class processTemplateListClass;
  /**
   * Used only by index 32 for the getOverDueAction result.
   */
  private static Class timerActionListClass;
  /**
   * Used only by index 48 for the getWorkStepInstanceList result.
   */
  private static Class workStepInstanceListClass;
  /**
   * Shared by indices 42 and 49, which return a WorkStepTemplate.
   */
  private static Class workStepTemplateClass;
  /**
   * Session is the first argument read in every case except 9, 13, 15, 22, 26, 30, 34, 43, 60, 62
   * and 76 to 79, so this cache is normally filled by the first request that carries one.
   */
  private static Class sessionClass;
  /**
   * Serves as the declared type both for return values (indices 24, 30, 34) and for arguments
   * (indices 78 and 83), so any object type passes through under it.
   */
  private static Class objectClass;
  /**
   * The most heavily shared cache: String arguments appear in many cases, and indices 28, 43, 54
   * and 55 also return a String.
   */
  private static Class stringClass;
  /**
   * Used only by index 27, which reads an EnumSet argument for getList.
   */
  private static Class enumSetClass;
  /**
   * Covers HashMap arguments at indices 4 (twice), 74 and 75, and HashMap results at 14, 86 and
   * 87.
   */
  private static Class hashMapClass;
  /**
   * Used only by index 16, the getDataSlotInfo overload that returns a Hashtable.
   */
  private static Class hashtableClass;
  /**
   * Shared by indices 12, 27 and 47, whose results are written under the interface type List.
   */
  private static Class listClass;
  /**
   * Written for Map results at indices 25, 29, 31, 52, 53 and 88, and read for the Map argument at
   * index 84.
   */
  private static Class mapClass;
  /**
   * Covers Vector arguments at 20, 65, 73 and 82 and Vector results at 17, 18, 20, 21, 23, 41, 50
   * and 51.
   */
  private static Class vectorClass;
  /**
   * Used only by index 22 to write the EJBHome reference.
   */
  private static Class ejbHomeClass;
  /**
   * Used only by index 60, the one case whose argument is another EJBObject.
   */
  private static Class ejbObjectClass;
  /**
   * Used only by index 26 to write the Handle.
   */
  private static Class handleClass;
  
  // Resolves the class objects cached lazily in the fields above.
  static Class loadClass(String className)
  {
    // Class.forName resolves through the loader that defined this class, so every name passed here
    // must be visible to that loader.
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException cnfe)
    {
      // A missing class becomes NoClassDefFoundError, an Error rather than an exception, so it
      // escapes the catch (ClassNotFoundException) blocks in invoke and does not become an
      // UnmarshalException.
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }
  
  // Reads the arguments for the given method index from the request, calls the bean and writes the return value.
  public OutboundResponse invoke(int methodIndex, InboundRequest request, OutboundResponse response, Object obj)
    throws Exception
  {
    // Nothing on the stream names the method; the index alone does, so the caller's index and this
    // table must agree. Overloads such as clearAlertCache at 1 and 2 differ only by index. The
    // indices as shown follow case-sensitive alphabetical order of method name, with the EJBObject
    // methods getEJBHome, getHandle, getPrimaryKey, isIdentical and remove placed by name among
    // the others.
    switch (methodIndex)
    {
    // The wire layout is a Session object and then a long. Reading the long first would consume
    // the wrong bytes, so the sender must write them in this same order. The bean call sits
    // outside the try, so an exception thrown by activate leaves invoke as it is rather than
    // becoming an UnmarshalException.
    case 0: 
    {
      Session session;
      long longArg;
      try
      {
        // getMsgInput is fetched inside the try, so a failure while reading any argument is
        // reported as an unmarshalling error before the bean runs at all.
        MsgInput msg = request.getMsgInput();
        // The ternary fills the shared sessionClass cache on first use and reuses it afterwards.
        // If two requests race here, both only repeat the same name lookup.
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        // MsgInput is cast to DataInput for primitives. Under the DataInput contract readLong
        // takes eight bytes and throws EOFException, an IOException, if fewer remain.
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        // Stream failures are wrapped so the caller sees an UnmarshalException carrying the cause;
        // a ClassNotFoundException from readObject gets the same wrapper in the next block.
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).activate(session, longArg);
      // Runs after the bean returns and before any return value is written. Methods with no
      // result, like activate, write nothing further after it.
      associateResponseData(request, response);
      break;
    }
    // Only a Session is read. This one-argument clearAlertCache is reached only by index 1; index
    // 2 reads a String after the Session and reaches the other overload.
    case 1: 
    {
      Session session;
      try
      {
        MsgInput msg = request.getMsgInput();
        // This is the sole read, so a failed Session read leaves the stream with nothing else to
        // consume for this call.
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).clearAlertCache(session);
      associateResponseData(request, response);
      break;
    }
    // Session then String, both read through readObject, so either read can raise
    // ClassNotFoundException, which the second handler catches.
    case 2: 
    {
      Session session;
      String stringArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        // The String is read as an object with an expected class rather than as raw bytes, unlike
        // the long and boolean primitives elsewhere.
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).clearAlertCache(session, stringArg);
      associateResponseData(request, response);
      break;
    }
    // The layout is the same as index 0 (Session then long), but the call goes to
    // createDataSlotIndexesForPTR; only the index tells the two apart.
    case 3: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).createDataSlotIndexesForPTR(session, longArg);
      associateResponseData(request, response);
      break;
    }
    // Five arguments arrive in order: Session, String, two HashMaps and a trailing boolean. The
    // sender has to write them in exactly this order because nothing marks where one ends and the
    // next begins.
    case 4: 
    {
      Session session;
      String stringArg;
      HashMap mapArg1;
      HashMap mapArg2;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
        // Both maps use the hashMapClass cache, so by the time the second map is read the class is
        // already resolved and no second lookup happens.
        mapArg1 = (HashMap)msg.readObject(hashMapClass == null ? (hashMapClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.HashMap")) : hashMapClass);
        mapArg2 = (HashMap)msg.readObject(hashMapClass == null ? (hashMapClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.HashMap")) : hashMapClass);
        // The boolean is the final argument, one byte under the DataInput contract, and is read
        // only after both maps have been fully consumed.
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      // The result is held in a local so associateResponseData can run between the bean call and
      // the write of the return value.
      ProcessInstance result = ((ProcessTemplateSB)obj).createProcessInstance(session, stringArg, mapArg1, mapArg2, boolArg);
      associateResponseData(request, response);
      try
      {
        // Return values go through writeObject with the declared return class. An IOException here
        // becomes a MarshalException, marking a failure on the way out rather than on the way in.
        response.getMsgOutput().writeObject(result, processInstanceClass == null ? (processInstanceClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance")) : processInstanceClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session, String and boolean. The result is declared Application and written with
    // applicationClass; no other case uses that cache.
    case 5: 
    {
      Session session;
      String stringArg;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      // Any exception from createVersion propagates from invoke unwrapped, and in that case
      // associateResponseData is never reached.
      Application result = ((ProcessTemplateSB)obj).createVersion(session, stringArg, boolArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, applicationClass == null ? (applicationClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.Application")) : applicationClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads the same three arguments as index 5 but calls a different method and returns a
    // ProcessTemplate. A caller that sent index 5 for this call would get an Application back
    // instead.
    case 6: 
    {
      Session session;
      String stringArg;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ProcessTemplate result = ((ProcessTemplateSB)obj).createVersionAndGetTemplate(session, stringArg, boolArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, processTemplateClass == null ? (processTemplateClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate")) : processTemplateClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads only a Session. disableAlertCache returns nothing, so the case ends straight after
    // associateResponseData.
    case 7: 
    {
      Session session;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).disableAlertCache(session);
      associateResponseData(request, response);
      break;
    }
    // Same single-Session layout as index 7, here calling enableAlertCache.
    case 8: 
    {
      Session session;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).enableAlertCache(session);
      associateResponseData(request, response);
      break;
    }
    // Reads no arguments, so there is no try block and getMsgInput is never called. execute runs
    // at once, and any exception it throws leaves invoke as it is.
    case 9: 
      ((ProcessTemplateSB)obj).execute();
      associateResponseData(request, response);
      break;
    // Reads Session then long. The int result is not written as an object but with
    // DataOutput.writeInt, four bytes, so it has to be read back as a raw int.
    case 10: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      int result = ((ProcessTemplateSB)obj).getActivatedProcessInstanceCount(session, longArg);
      associateResponseData(request, response);
      // The response stream is cast to DataOutput for primitive results, the mirror of the
      // DataInput cast used when reading arguments.
      try
      {
        ((DataOutput)response.getMsgOutput()).writeInt(result);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session then long and returns a ProcessInstanceList. Indices 37, 38, 39 and 45 write
    // their results with the same cached class.
    case 11: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ProcessInstanceList result = ((ProcessTemplateSB)obj).getActivatedProcessInstanceList(session, longArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, processInstanceListClass == null ? (processInstanceListClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList")) : processInstanceListClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session then String. The List result is written against listClass, the cache also used
    // by indices 27 and 47.
    case 12: 
    {
      Session session;
      String stringArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      List result = ((ProcessTemplateSB)obj).getAlertInfo(session, stringArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, listClass == null ? (listClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.List")) : listClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads no arguments. The long from getAmount goes out through writeLong as eight bytes. Index
    // 76 is the matching setter, and it takes no Session either.
    case 13: 
    {
      long result = ((ProcessTemplateSB)obj).getAmount();
      associateResponseData(request, response);
      try
      {
        ((DataOutput)response.getMsgOutput()).writeLong(result);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session, long and boolean in that order, so the primitive bytes after the Session
    // total nine: eight from readLong and one from readBoolean.
    case 14: 
    {
      Session session;
      long longArg;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      HashMap result = ((ProcessTemplateSB)obj).getAttributes(session, longArg, boolArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, hashMapClass == null ? (hashMapClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.HashMap")) : hashMapClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads no arguments. The boolean result is written with writeBoolean as one byte. Index 77
    // sets the same value.
    case 15: 
    {
      boolean result = ((ProcessTemplateSB)obj).getConsent();
      associateResponseData(request, response);
      try
      {
        ((DataOutput)response.getMsgOutput()).writeBoolean(result);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads four arguments: Session, long, String, boolean. This getDataSlotInfo overload returns
    // a Hashtable, while index 17, which has no String, returns a Vector, so the two write with
    // different cached classes.
    case 16: 
    {
      Session session;
      long longArg;
      String stringArg;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      // The result type Hashtable is fixed by this overload; writing it against vectorClass would
      // not match the declared type.
      Hashtable result = ((ProcessTemplateSB)obj).getDataSlotInfo(session, longArg, stringArg, boolArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, hashtableClass == null ? (hashtableClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.Hashtable")) : hashtableClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session, long and boolean. It shares the name getDataSlotInfo with index 16 but
    // neither its String argument nor its return type.
    case 17: 
    {
      Session session;
      long longArg;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      Vector result = ((ProcessTemplateSB)obj).getDataSlotInfo(session, longArg, boolArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, vectorClass == null ? (vectorClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.Vector")) : vectorClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Same three-argument layout as index 17, but it calls getDataSlotNameList and writes the
    // Vector it returns.
    case 18: 
    {
      Session session;
      long longArg;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      Vector result = ((ProcessTemplateSB)obj).getDataSlotNameList(session, longArg, boolArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, vectorClass == null ? (vectorClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.Vector")) : vectorClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // The layout matches index 16 (Session, long, String, boolean), but the call returns a single
    // DataSlotTemplate.
    case 19: 
    {
      Session session;
      long longArg;
      String stringArg;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      DataSlotTemplate result = ((ProcessTemplateSB)obj).getDataSlotTemplate(session, longArg, stringArg, boolArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, dataSlotTemplateClass == null ? (dataSlotTemplateClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate")) : dataSlotTemplateClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session, long, then a Vector through readObject, then a boolean. The Vector sits
    // between two primitives, so its object read must consume exactly its own bytes before
    // readBoolean takes the next one.
    case 20: 
    {
      Session session;
      long longArg;
      Vector vectorArg;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        // This Vector read shares vectorClass with the result write a few lines below, so within
        // one call the class is resolved at most once.
        vectorArg = (Vector)msg.readObject(vectorClass == null ? (vectorClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.Vector")) : vectorClass);
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      Vector result = ((ProcessTemplateSB)obj).getDataSlotTemplateList(session, longArg, vectorArg, boolArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, vectorClass == null ? (vectorClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.Vector")) : vectorClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // The shorter getDataSlotTemplateList overload, with no Vector argument; index 20 is the
    // longer form, and the two differ only by index.
    case 21: 
    {
      Session session;
      long longArg;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      Vector result = ((ProcessTemplateSB)obj).getDataSlotTemplateList(session, longArg, boolArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, vectorClass == null ? (vectorClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.Vector")) : vectorClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // The target is cast to EJBObject rather than ProcessTemplateSB, and no arguments are read.
    // The home reference is written against ejbHomeClass.
    case 22: 
    {
      EJBHome result = ((EJBObject)obj).getEJBHome();
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, ejbHomeClass == null ? (ejbHomeClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("javax.ejb.EJBHome")) : ejbHomeClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session, long and boolean; the Vector from getFYI is written against vectorClass.
    case 23: 
    {
      Session session;
      long longArg;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      Vector result = ((ProcessTemplateSB)obj).getFYI(session, longArg, boolArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, vectorClass == null ? (vectorClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.Vector")) : vectorClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session, long and String. The result is declared Object and written under objectClass,
    // so whatever type getGlobalDataSlot returns is passed through. Index 83 sends the same first
    // three arguments plus a value.
    case 24: 
    {
      Session session;
      long longArg;
      String stringArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      Object result = ((ProcessTemplateSB)obj).getGlobalDataSlot(session, longArg, stringArg);
      associateResponseData(request, response);
      try
      {
        // Writing against Object means the declared type puts no limit on what the bean may return
        // here.
        response.getMsgOutput().writeObject(result, objectClass == null ? (objectClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.Object")) : objectClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session and long and returns the Map from getGlobalDataSlots. Index 84 goes the other
    // way, sending a Map through updateGlobalDataSlots.
    case 25: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      Map result = ((ProcessTemplateSB)obj).getGlobalDataSlots(session, longArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, mapClass == null ? (mapClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.Map")) : mapClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Calls EJBObject.getHandle with no arguments; the Handle is written against handleClass.
    case 26: 
    {
      Handle result = ((EJBObject)obj).getHandle();
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, handleClass == null ? (handleClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("javax.ejb.Handle")) : handleClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads a Session and then an EnumSet as an object; this is the only use of enumSetClass. The
    // set goes straight to getList.
    case 27: 
    {
      Session session;
      EnumSet enumSetArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        // Reading the EnumSet also needs the class of its enum elements, so a
        // ClassNotFoundException can surface here and is wrapped by the second handler.
        enumSetArg = (EnumSet)msg.readObject(enumSetClass == null ? (enumSetClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.EnumSet")) : enumSetClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      List result = ((ProcessTemplateSB)obj).getList(session, enumSetArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, listClass == null ? (listClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.List")) : listClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session, long and String; the String result is written with stringClass, the same
    // cache used for the String argument.
    case 28: 
    {
      Session session;
      long longArg;
      String stringArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      String result = ((ProcessTemplateSB)obj).getMilestoneDescription(session, longArg, stringArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session and long and writes the Map that getMilestoneList returns.
    case 29: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      Map result = ((ProcessTemplateSB)obj).getMilestoneList(session, longArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, mapClass == null ? (mapClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.Map")) : mapClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads no arguments; the Object from getMyObjectDS is written under objectClass. Index 78 is
    // the setter.
    case 30: 
    {
      Object result = ((ProcessTemplateSB)obj).getMyObjectDS();
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, objectClass == null ? (objectClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.Object")) : objectClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads only a Session and returns the Map from getNames.
    case 31: 
    {
      Session session;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      Map result = ((ProcessTemplateSB)obj).getNames(session);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, mapClass == null ? (mapClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.Map")) : mapClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session, long and boolean. The TimerActionList result is the only use of
    // timerActionListClass.
    case 32: 
    {
      Session session;
      long longArg;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      TimerActionList result = ((ProcessTemplateSB)obj).getOverDueAction(session, longArg, boolArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, timerActionListClass == null ? (timerActionListClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.TimerActionList")) : timerActionListClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session and long and returns the ProcessTemplate from getParent.
    case 33: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ProcessTemplate result = ((ProcessTemplateSB)obj).getParent(session, longArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, processTemplateClass == null ? (processTemplateClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate")) : processTemplateClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Calls EJBObject.getPrimaryKey with no arguments; the key is written as an Object.
    case 34: 
    {
      Object result = ((EJBObject)obj).getPrimaryKey();
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, objectClass == null ? (objectClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.Object")) : objectClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session and long and returns one ProcessInstance, the same result type as index 4.
    case 35: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ProcessInstance result = ((ProcessTemplateSB)obj).getProcessInstance(session, longArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, processInstanceClass == null ? (processInstanceClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance")) : processInstanceClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session and long, and the int result is sent with writeInt. Indices 10, 36 and 44 are
    // the three count methods and all share this layout.
    case 36: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      int result = ((ProcessTemplateSB)obj).getProcessInstanceCount(session, longArg);
      associateResponseData(request, response);
      try
      {
        ((DataOutput)response.getMsgOutput()).writeInt(result);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // The first of three getProcessInstanceList overloads. It takes only a long after the Session;
    // index 38 adds a String and index 39 takes a long array instead.
    case 37: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ProcessInstanceList result = ((ProcessTemplateSB)obj).getProcessInstanceList(session, longArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, processInstanceListClass == null ? (processInstanceListClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList")) : processInstanceListClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session, long, then String. The String is read only after the eight long bytes, so the
    // sender must keep that order.
    case 38: 
    {
      Session session;
      long longArg;
      String stringArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ProcessInstanceList result = ((ProcessTemplateSB)obj).getProcessInstanceList(session, longArg, stringArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, processInstanceListClass == null ? (processInstanceListClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList")) : processInstanceListClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads a Session and then a long[] as one object, unlike the single long of indices 37 and
    // 38, which travels as raw readLong bytes.
    case 39: 
    {
      Session session;
      long[] longArrayArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        // "[J" is the JVM binary name for long[], and Class.forName accepts array names in that
        // form.
        longArrayArg = (long[])msg.readObject(longArrayClass == null ? (longArrayClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("[J")) : longArrayClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ProcessInstanceList result = ((ProcessTemplateSB)obj).getProcessInstanceList(session, longArrayArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, processInstanceListClass == null ? (processInstanceListClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList")) : processInstanceListClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads a Session and two Strings, taken in order into stringArg1 and then stringArg2. Since
    // both have the same type, a sender that swapped them would silently swap the two parameters
    // of getProcessTemplateList.
    case 40: 
    {
      Session session;
      String stringArg1;
      String stringArg2;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        stringArg1 = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
        stringArg2 = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ProcessTemplateList result = ((ProcessTemplateSB)obj).getProcessTemplateList(session, stringArg1, stringArg2);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, processTemplateListClass == null ? (processTemplateListClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList")) : processTemplateListClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session, long and boolean and returns the Vector from getRollbackPoints.
    case 41: 
    {
      Session session;
      long longArg;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      Vector result = ((ProcessTemplateSB)obj).getRollbackPoints(session, longArg, boolArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, vectorClass == null ? (vectorClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.Vector")) : vectorClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session, long and boolean. The WorkStepTemplate result shares workStepTemplateClass
    // with index 49.
    case 42: 
    {
      Session session;
      long longArg;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      WorkStepTemplate result = ((ProcessTemplateSB)obj).getStartWorkStep(session, longArg, boolArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, workStepTemplateClass == null ? (workStepTemplateClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate")) : workStepTemplateClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads no arguments; the result of getString is written as a String. Index 79 is the setter.
    case 43: 
    {
      String result = ((ProcessTemplateSB)obj).getString();
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Same layout as index 36, here counting through getSuspendedProcessInstanceCount and writing
    // four bytes with writeInt.
    case 44: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      int result = ((ProcessTemplateSB)obj).getSuspendedProcessInstanceCount(session, longArg);
      associateResponseData(request, response);
      try
      {
        ((DataOutput)response.getMsgOutput()).writeInt(result);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session and long; the suspended-instance list goes out with the ProcessInstanceList
    // cache shared by indices 11 and 37 to 39.
    case 45: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ProcessInstanceList result = ((ProcessTemplateSB)obj).getSuspendedProcessInstanceList(session, longArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, processInstanceListClass == null ? (processInstanceListClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList")) : processInstanceListClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session and long and returns the ProcessTemplateList from getVersions, written with
    // the class also used by index 40.
    case 46: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ProcessTemplateList result = ((ProcessTemplateSB)obj).getVersions(session, longArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, processTemplateListClass == null ? (processTemplateListClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList")) : processTemplateListClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Same Session-then-String layout as index 12, calling getWSAlertInfo and writing a List.
    case 47: 
    {
      Session session;
      String stringArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      List result = ((ProcessTemplateSB)obj).getWSAlertInfo(session, stringArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, listClass == null ? (listClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.List")) : listClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session, long and String. The WorkStepInstanceList result is the only use of
    // workStepInstanceListClass.
    case 48: 
    {
      Session session;
      long longArg;
      String stringArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      WorkStepInstanceList result = ((ProcessTemplateSB)obj).getWorkStepInstanceList(session, longArg, stringArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, workStepInstanceListClass == null ? (workStepInstanceListClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList")) : workStepInstanceListClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session, long, String and boolean, the same order as index 19, and returns a
    // WorkStepTemplate.
    case 49: 
    {
      Session session;
      long longArg;
      String stringArg;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      WorkStepTemplate result = ((ProcessTemplateSB)obj).getWorkStepTemplate(session, longArg, stringArg, boolArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, workStepTemplateClass == null ? (workStepTemplateClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate")) : workStepTemplateClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session, long and boolean. This is the shorter getWorkStepTemplateList; index 51 adds
    // a second boolean.
    case 50: 
    {
      Session session;
      long longArg;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      Vector result = ((ProcessTemplateSB)obj).getWorkStepTemplateList(session, longArg, boolArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, vectorClass == null ? (vectorClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.Vector")) : vectorClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session, long, then two booleans. The primitive bytes after the Session total ten:
    // eight for the long and one per boolean.
    case 51: 
    {
      Session session;
      long longArg;
      boolean boolArg1;
      boolean boolArg2;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        // The first boolean read binds to the first boolean parameter; the two are identical on
        // the wire, so only their order keeps them apart.
        boolArg1 = ((DataInput)msg).readBoolean();
        boolArg2 = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      Vector result = ((ProcessTemplateSB)obj).getWorkStepTemplateList(session, longArg, boolArg1, boolArg2);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, vectorClass == null ? (vectorClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.Vector")) : vectorClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads a Session then an int of four bytes through readInt. Only this case and index 53 read
    // an int argument.
    case 52: 
    {
      Session session;
      int intArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        // Using readLong here instead would take eight bytes and run past the four the int
        // occupies.
        intArg = ((DataInput)msg).readInt();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      Map result = ((ProcessTemplateSB)obj).getWorkstepTemplates(session, intArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, mapClass == null ? (mapClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.Map")) : mapClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session, String, then int. Here the String comes before the primitive, unlike the
    // long-before-String order most other cases use.
    case 53: 
    {
      Session session;
      String stringArg;
      int intArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
        intArg = ((DataInput)msg).readInt();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      Map result = ((ProcessTemplateSB)obj).getWorkstepTemplates(session, stringArg, intArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, mapClass == null ? (mapClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.Map")) : mapClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session, long and boolean; the XML text from getXML is written as a String.
    case 54: 
    {
      Session session;
      long longArg;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      String result = ((ProcessTemplateSB)obj).getXML(session, longArg, boolArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Same layout as index 54, calling getXMLFileName and writing its String result.
    case 55: 
    {
      Session session;
      long longArg;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      String result = ((ProcessTemplateSB)obj).getXMLFileName(session, longArg, boolArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads only a Session. The boolean result goes out through writeBoolean rather than as an
    // object.
    case 56: 
    {
      Session session;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      boolean result = ((ProcessTemplateSB)obj).isAlertCacheEnabled(session);
      associateResponseData(request, response);
      try
      {
        ((DataOutput)response.getMsgOutput()).writeBoolean(result);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session and String; the boolean from isApplicationExist is written as one byte.
    case 57: 
    {
      Session session;
      String stringArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      boolean result = ((ProcessTemplateSB)obj).isApplicationExist(session, stringArg);
      associateResponseData(request, response);
      try
      {
        ((DataOutput)response.getMsgOutput()).writeBoolean(result);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // isExist overloads are told apart only by index: this one reads a long after the Session,
    // while index 59 reads a String object.
    case 58: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      boolean result = ((ProcessTemplateSB)obj).isExist(session, longArg);
      associateResponseData(request, response);
      try
      {
        ((DataOutput)response.getMsgOutput()).writeBoolean(result);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // The String form of isExist. Its argument is read through readObject, so unlike index 58 it
    // can also fail with ClassNotFoundException.
    case 59: 
    {
      Session session;
      String stringArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      boolean result = ((ProcessTemplateSB)obj).isExist(session, stringArg);
      associateResponseData(request, response);
      try
      {
        ((DataOutput)response.getMsgOutput()).writeBoolean(result);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // The argument is another EJBObject read through readObject, and no Session is read.
    // isIdentical is called on the target cast to EJBObject.
    case 60: 
    {
      EJBObject ejbObjectArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        ejbObjectArg = (EJBObject)msg.readObject(ejbObjectClass == null ? (ejbObjectClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      boolean result = ((EJBObject)obj).isIdentical(ejbObjectArg);
      associateResponseData(request, response);
      try
      {
        ((DataOutput)response.getMsgOutput()).writeBoolean(result);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session, String and boolean; the ProcessTemplate from reinstall is written with
    // processTemplateClass.
    case 61: 
    {
      Session session;
      String stringArg;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ProcessTemplate result = ((ProcessTemplateSB)obj).reinstall(session, stringArg, boolArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, processTemplateClass == null ? (processTemplateClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate")) : processTemplateClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // EJBObject.remove with no arguments and no try block. It is separate from the three
    // ProcessTemplateSB remove overloads at indices 63 to 65.
    case 62: 
      ((EJBObject)obj).remove();
      associateResponseData(request, response);
      break;
    // The remove overload taking a long after the Session. Nothing is returned, so the case ends
    // after associateResponseData.
    case 63: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).remove(session, longArg);
      associateResponseData(request, response);
      break;
    }
    // The remove overload taking a String and a boolean. The boolean comes last, so it is read
    // only after the String object is complete.
    case 64: 
    {
      Session session;
      String stringArg;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).remove(session, stringArg, boolArg);
      associateResponseData(request, response);
      break;
    }
    // The remove overload taking a Vector after the Session, the same layout that resume and
    // suspend use at indices 73 and 82.
    case 65: 
    {
      Session session;
      Vector vectorArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        vectorArg = (Vector)msg.readObject(vectorClass == null ? (vectorClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.Vector")) : vectorClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).remove(session, vectorArg);
      associateResponseData(request, response);
      break;
    }
    // Reads Session and long. The long result of removeAllProcessInstance goes out through
    // writeLong as eight bytes.
    case 66: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      long result = ((ProcessTemplateSB)obj).removeAllProcessInstance(session, longArg);
      associateResponseData(request, response);
      try
      {
        ((DataOutput)response.getMsgOutput()).writeLong(result);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session and long; removeProcessInstance returns nothing, so only associateResponseData
    // follows the call.
    case 67: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).removeProcessInstance(session, longArg);
      associateResponseData(request, response);
      break;
    }
    // The first of three replace overloads: index 68 takes a long, 69 a long and a String, and 70
    // only a String. All three write a ProcessTemplate.
    case 68: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ProcessTemplate result = ((ProcessTemplateSB)obj).replace(session, longArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, processTemplateClass == null ? (processTemplateClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate")) : processTemplateClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session, long, then String, and writes the ProcessTemplate that the two-argument
    // replace returns.
    case 69: 
    {
      Session session;
      long longArg;
      String stringArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ProcessTemplate result = ((ProcessTemplateSB)obj).replace(session, longArg, stringArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, processTemplateClass == null ? (processTemplateClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate")) : processTemplateClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session then String. It shares the name replace with 68 and 69 but no primitive is
    // read at all.
    case 70: 
    {
      Session session;
      String stringArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ProcessTemplate result = ((ProcessTemplateSB)obj).replace(session, stringArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, processTemplateClass == null ? (processTemplateClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate")) : processTemplateClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // resume has three overloads keyed by argument: a long here, a String at index 72, and a
    // Vector at 73. None of them returns a value.
    case 71: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).resume(session, longArg);
      associateResponseData(request, response);
      break;
    }
    // The String form of resume; the String is read through readObject after the Session.
    case 72: 
    {
      Session session;
      String stringArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).resume(session, stringArg);
      associateResponseData(request, response);
      break;
    }
    // The Vector form of resume, with the Vector read as one object after the Session.
    case 73: 
    {
      Session session;
      Vector vectorArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        vectorArg = (Vector)msg.readObject(vectorClass == null ? (vectorClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.Vector")) : vectorClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).resume(session, vectorArg);
      associateResponseData(request, response);
      break;
    }
    // Reads Session, long, HashMap and boolean, in that order, for the four-argument save.
    case 74: 
    {
      Session session;
      long longArg;
      HashMap mapArg;
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        // The HashMap lies between two primitives, so the boolean after it is read correctly only
        // if the map read consumes exactly its own bytes.
        mapArg = (HashMap)msg.readObject(hashMapClass == null ? (hashMapClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.HashMap")) : hashMapClass);
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).save(session, longArg, mapArg, boolArg);
      associateResponseData(request, response);
      break;
    }
    // The two-argument save: a Session and a HashMap, with no primitive read.
    case 75: 
    {
      Session session;
      HashMap mapArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        mapArg = (HashMap)msg.readObject(hashMapClass == null ? (hashMapClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.HashMap")) : hashMapClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).save(session, mapArg);
      associateResponseData(request, response);
      break;
    }
    // Only a long is read, with no Session. Since readLong cannot raise ClassNotFoundException,
    // only the IOException handler is present.
    case 76: 
    {
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        // The long is the first and only value on the stream here, so the sender writes it without
        // a Session in front.
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      ((ProcessTemplateSB)obj).setAmount(longArg);
      associateResponseData(request, response);
      break;
    }
    // Only one boolean byte is read, again with no Session and only the IOException handler.
    case 77: 
    {
      boolean boolArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        boolArg = ((DataInput)msg).readBoolean();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      ((ProcessTemplateSB)obj).setConsent(boolArg);
      associateResponseData(request, response);
      break;
    }
    // A single Object is read with no Session and handed to setMyObjectDS, the setter matching
    // index 30.
    case 78: 
    {
      Object objectArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        objectArg = (Object)msg.readObject(objectClass == null ? (objectClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.Object")) : objectClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).setMyObjectDS(objectArg);
      associateResponseData(request, response);
      break;
    }
    // A single String is read with no Session and passed to setString, the setter matching index
    // 43.
    case 79: 
    {
      String stringArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).setString(stringArg);
      associateResponseData(request, response);
      break;
    }
    // suspend has the same three forms as resume: a long here, a String at index 81 and a Vector
    // at 82.
    case 80: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).suspend(session, longArg);
      associateResponseData(request, response);
      break;
    }
    // The String form of suspend, read through readObject after the Session.
    case 81: 
    {
      Session session;
      String stringArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).suspend(session, stringArg);
      associateResponseData(request, response);
      break;
    }
    // The Vector form of suspend, read as one object after the Session.
    case 82: 
    {
      Session session;
      Vector vectorArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        vectorArg = (Vector)msg.readObject(vectorClass == null ? (vectorClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.Vector")) : vectorClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).suspend(session, vectorArg);
      associateResponseData(request, response);
      break;
    }
    // Reads Session, long, String, then an Object value for updateGlobalDataSlot; the value is
    // read last, after all fixed-type arguments.
    case 83: 
    {
      Session session;
      long longArg;
      String stringArg;
      Object objectArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
        // The value is read under objectClass, so any type the sender wrote is accepted and passed
        // on.
        objectArg = (Object)msg.readObject(objectClass == null ? (objectClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.Object")) : objectClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).updateGlobalDataSlot(session, longArg, stringArg, objectArg);
      associateResponseData(request, response);
      break;
    }
    // Reads Session, long, then a Map read as one object and passed to updateGlobalDataSlots; this
    // is the only Map argument in the switch.
    case 84: 
    {
      Session session;
      long longArg;
      Map mapArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        mapArg = (Map)msg.readObject(mapClass == null ? (mapClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.Map")) : mapClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).updateGlobalDataSlots(session, longArg, mapArg);
      associateResponseData(request, response);
      break;
    }
    // Reads Session and long; updateNewDataSlotsForPTR returns nothing.
    case 85: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      ((ProcessTemplateSB)obj).updateNewDataSlotsForPTR(session, longArg);
      associateResponseData(request, response);
      break;
    }
    // Reads Session and long. The HashMap from validateForUpdate is written with the same cache
    // used for HashMap arguments.
    case 86: 
    {
      Session session;
      long longArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      HashMap result = ((ProcessTemplateSB)obj).validateForUpdate(session, longArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, hashMapClass == null ? (hashMapClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.HashMap")) : hashMapClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // The validateForUpdate overload that adds a String after the long, and it also returns a
    // HashMap.
    case 87: 
    {
      Session session;
      long longArg;
      String stringArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        longArg = ((DataInput)msg).readLong();
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      HashMap result = ((ProcessTemplateSB)obj).validateForUpdate(session, longArg, stringArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, hashMapClass == null ? (hashMapClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.HashMap")) : hashMapClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    // Reads Session and String and writes the Map from validateProcessTemplate, the last index in
    // the table.
    case 88: 
    {
      Session session;
      String stringArg;
      try
      {
        MsgInput msg = request.getMsgInput();
        session = (Session)msg.readObject(sessionClass == null ? (sessionClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
        stringArg = (String)msg.readObject(stringClass == null ? (stringClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException ioe)
      {
        throw new UnmarshalException("error unmarshalling arguments", ioe);
      }
      catch (ClassNotFoundException cnfe)
      {
        throw new UnmarshalException("error unmarshalling arguments", cnfe);
      }
      Map result = ((ProcessTemplateSB)obj).validateProcessTemplate(session, stringArg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(result, mapClass == null ? (mapClass = ProcessTemplateSBBean_qbdhj4_EOImpl_WLSkel.loadClass("java.util.Map")) : mapClass);
      }
      catch (IOException ioe)
      {
        throw new MarshalException("error marshalling return", ioe);
      }
      break;
    }
    default: 
      // Any index outside 0 to 88, negatives included, lands here before any argument is read. For
      // index 89 the message reads Method identifier [89] out of range.
      throw new UnmarshalException(new StringBuffer().append("Method identifier [").append(methodIndex).append("] out of range").toString());
    }
    // Every case that does not throw breaks to here, returning the same response object that was
    // passed in.
    return response;
  }
  
  // Local dispatch: the arguments arrive already unmarshalled, primitives boxed.
  public Object invoke(int methodIndex, Object[] args, Object remoteInstance)
    throws Exception
  {
    // Indices match the remote switch one for one. Primitive parameters arrive boxed as Long,
    // Boolean or Integer and are unboxed with longValue, booleanValue or intValue. A box of the
    // wrong type throws ClassCastException and a null box throws NullPointerException, both before
    // the target is called.
    switch (methodIndex)
    {
    // args[0] is the Session and args[1] a Long. Methods with no result return null here, which
    // the caller cannot tell apart from a null result.
    case 0: 
      ((ProcessTemplateSB)remoteInstance).activate((Session)args[0], ((Long)args[1]).longValue());
      return null;
    // A one-element array holding the Session selects this clearAlertCache; index 2 expects a
    // String at args[1].
    case 1: 
      ((ProcessTemplateSB)remoteInstance).clearAlertCache((Session)args[0]);
      return null;
    // args[1] is cast to String, so a different type there fails with ClassCastException before
    // the call.
    case 2: 
      ((ProcessTemplateSB)remoteInstance).clearAlertCache((Session)args[0], (String)args[1]);
      return null;
    // Same argument shape as index 0, calling createDataSlotIndexesForPTR.
    case 3: 
      ((ProcessTemplateSB)remoteInstance).createDataSlotIndexesForPTR((Session)args[0], ((Long)args[1]).longValue());
      return null;
    // The ProcessInstance is returned as it comes, with no boxing since it is already an object;
    // args[4] must be a Boolean.
    case 4: 
      return ((ProcessTemplateSB)remoteInstance).createProcessInstance((Session)args[0], (String)args[1], (HashMap)args[2], (HashMap)args[3], ((Boolean)args[4]).booleanValue());
    // Expects Session, String and Boolean, and returns the Application directly.
    case 5: 
      return ((ProcessTemplateSB)remoteInstance).createVersion((Session)args[0], (String)args[1], ((Boolean)args[2]).booleanValue());
    // Same argument shape as index 5 but returns a ProcessTemplate.
    case 6: 
      return ((ProcessTemplateSB)remoteInstance).createVersionAndGetTemplate((Session)args[0], (String)args[1], ((Boolean)args[2]).booleanValue());
    // Uses only args[0]; any extra elements in the array are ignored.
    case 7: 
      ((ProcessTemplateSB)remoteInstance).disableAlertCache((Session)args[0]);
      return null;
    case 8: 
      ((ProcessTemplateSB)remoteInstance).enableAlertCache((Session)args[0]);
      return null;
    // Never reads args, so the array may be empty or null for this index.
    case 9: 
      ((ProcessTemplateSB)remoteInstance).execute();
      return null;
    // The int result is boxed in a new Integer, so callers always receive an object rather than a
    // raw int.
    case 10: 
    {
      int result = ((ProcessTemplateSB)remoteInstance).getActivatedProcessInstanceCount((Session)args[0], ((Long)args[1]).longValue());
      return new Integer(result);
    }
    // Expects args[0] Session and args[1] Long; the list is returned without conversion.
    case 11: 
    {
      ProcessInstanceList result = ((ProcessTemplateSB)remoteInstance).getActivatedProcessInstanceList((Session)args[0], ((Long)args[1]).longValue());
      return result;
    }
    // Expects Session and String and returns the List directly.
    case 12: 
    {
      List result = ((ProcessTemplateSB)remoteInstance).getAlertInfo((Session)args[0], (String)args[1]);
      return result;
    }
    // Never reads args; the long is boxed into a new Long.
    case 13: 
    {
      long result = ((ProcessTemplateSB)remoteInstance).getAmount();
      return new Long(result);
    }
    // Expects Session, Long, Boolean, matching the remote read order at index 14.
    case 14: 
    {
      HashMap result = ((ProcessTemplateSB)remoteInstance).getAttributes((Session)args[0], ((Long)args[1]).longValue(), ((Boolean)args[2]).booleanValue());
      return result;
    }
    // Never reads args; the boolean result is boxed into a new Boolean.
    case 15: 
    {
      boolean result = ((ProcessTemplateSB)remoteInstance).getConsent();
      return new Boolean(result);
    }
    // Four elements expected, in order: Session, Long, String, Boolean.
    case 16: 
    {
      Hashtable result = ((ProcessTemplateSB)remoteInstance).getDataSlotInfo((Session)args[0], ((Long)args[1]).longValue(), (String)args[2], ((Boolean)args[3]).booleanValue());
      return result;
    }
    // Three elements, Session, Long, Boolean; the result is a Vector, not the Hashtable of index
    // 16.
    case 17: 
    {
      Vector result = ((ProcessTemplateSB)remoteInstance).getDataSlotInfo((Session)args[0], ((Long)args[1]).longValue(), ((Boolean)args[2]).booleanValue());
      return result;
    }
    // Same array shape as index 17, calling getDataSlotNameList.
    case 18: 
    {
      Vector result = ((ProcessTemplateSB)remoteInstance).getDataSlotNameList((Session)args[0], ((Long)args[1]).longValue(), ((Boolean)args[2]).booleanValue());
      return result;
    }
    // Same shape as index 16, returning a DataSlotTemplate.
    case 19: 
    {
      DataSlotTemplate result = ((ProcessTemplateSB)remoteInstance).getDataSlotTemplate((Session)args[0], ((Long)args[1]).longValue(), (String)args[2], ((Boolean)args[3]).booleanValue());
      return result;
    }
    // args[2] is the Vector and args[3] the Boolean, matching the wire order of index 20.
    case 20: 
    {
      Vector result = ((ProcessTemplateSB)remoteInstance).getDataSlotTemplateList((Session)args[0], ((Long)args[1]).longValue(), (Vector)args[2], ((Boolean)args[3]).booleanValue());
      return result;
    }
    // Three elements, with no Vector.
    case 21: 
    {
      Vector result = ((ProcessTemplateSB)remoteInstance).getDataSlotTemplateList((Session)args[0], ((Long)args[1]).longValue(), ((Boolean)args[2]).booleanValue());
      return result;
    }
    // The target is cast to EJBObject; args is not used.
    case 22: 
    {
      EJBHome result = ((EJBObject)remoteInstance).getEJBHome();
      return result;
    }
    // Session, Long, Boolean; returns the Vector from getFYI.
    case 23: 
    {
      Vector result = ((ProcessTemplateSB)remoteInstance).getFYI((Session)args[0], ((Long)args[1]).longValue(), ((Boolean)args[2]).booleanValue());
      return result;
    }
    // Session, Long, String; the Object result is returned as it is.
    case 24: 
    {
      Object result = ((ProcessTemplateSB)remoteInstance).getGlobalDataSlot((Session)args[0], ((Long)args[1]).longValue(), (String)args[2]);
      return result;
    }
    // Session and Long; returns the Map from getGlobalDataSlots.
    case 25: 
    {
      Map result = ((ProcessTemplateSB)remoteInstance).getGlobalDataSlots((Session)args[0], ((Long)args[1]).longValue());
      return result;
    }
    // EJBObject method with no arguments read.
    case 26: 
    {
      Handle result = ((EJBObject)remoteInstance).getHandle();
      return result;
    }
    // args[1] must be an EnumSet.
    case 27: 
    {
      List result = ((ProcessTemplateSB)remoteInstance).getList((Session)args[0], (EnumSet)args[1]);
      return result;
    }
    // Session, Long, String; returns a String.
    case 28: 
    {
      String result = ((ProcessTemplateSB)remoteInstance).getMilestoneDescription((Session)args[0], ((Long)args[1]).longValue(), (String)args[2]);
      return result;
    }
    // Session and Long; returns the milestone Map.
    case 29: 
    {
      Map result = ((ProcessTemplateSB)remoteInstance).getMilestoneList((Session)args[0], ((Long)args[1]).longValue());
      return result;
    }
    // Never reads args; returns the Object from getMyObjectDS.
    case 30: 
    {
      Object result = ((ProcessTemplateSB)remoteInstance).getMyObjectDS();
      return result;
    }
    // Uses only args[0], the Session.
    case 31: 
    {
      Map result = ((ProcessTemplateSB)remoteInstance).getNames((Session)args[0]);
      return result;
    }
    // Session, Long, Boolean; returns the TimerActionList.
    case 32: 
    {
      TimerActionList result = ((ProcessTemplateSB)remoteInstance).getOverDueAction((Session)args[0], ((Long)args[1]).longValue(), ((Boolean)args[2]).booleanValue());
      return result;
    }
    // Session and Long; returns the parent ProcessTemplate.
    case 33: 
    {
      ProcessTemplate result = ((ProcessTemplateSB)remoteInstance).getParent((Session)args[0], ((Long)args[1]).longValue());
      return result;
    }
    // EJBObject method; args is not used.
    case 34: 
    {
      Object result = ((EJBObject)remoteInstance).getPrimaryKey();
      return result;
    }
    // Session and Long; returns a single ProcessInstance.
    case 35: 
    {
      ProcessInstance result = ((ProcessTemplateSB)remoteInstance).getProcessInstance((Session)args[0], ((Long)args[1]).longValue());
      return result;
    }
    // The int count is boxed into a new Integer, as at index 10.
    case 36: 
    {
      int result = ((ProcessTemplateSB)remoteInstance).getProcessInstanceCount((Session)args[0], ((Long)args[1]).longValue());
      return new Integer(result);
    }
    // Session and Long, the first of three getProcessInstanceList overloads.
    case 37: 
    {
      ProcessInstanceList result = ((ProcessTemplateSB)remoteInstance).getProcessInstanceList((Session)args[0], ((Long)args[1]).longValue());
      return result;
    }
    // Adds a String at args[2].
    case 38: 
    {
      ProcessInstanceList result = ((ProcessTemplateSB)remoteInstance).getProcessInstanceList((Session)args[0], ((Long)args[1]).longValue(), (String)args[2]);
      return result;
    }
    // args[1] is cast to long[] and passed as the array itself; nothing is unboxed element by
    // element.
    case 39: 
    {
      ProcessInstanceList result = ((ProcessTemplateSB)remoteInstance).getProcessInstanceList((Session)args[0], (long[])args[1]);
      return result;
    }
    // Two Strings at args[1] and args[2], bound in that order.
    case 40: 
    {
      ProcessTemplateList result = ((ProcessTemplateSB)remoteInstance).getProcessTemplateList((Session)args[0], (String)args[1], (String)args[2]);
      return result;
    }
    // Session, Long, Boolean; returns the Vector from getRollbackPoints.
    case 41: 
    {
      Vector result = ((ProcessTemplateSB)remoteInstance).getRollbackPoints((Session)args[0], ((Long)args[1]).longValue(), ((Boolean)args[2]).booleanValue());
      return result;
    }
    // Session, Long, Boolean; returns the start WorkStepTemplate.
    case 42: 
    {
      WorkStepTemplate result = ((ProcessTemplateSB)remoteInstance).getStartWorkStep((Session)args[0], ((Long)args[1]).longValue(), ((Boolean)args[2]).booleanValue());
      return result;
    }
    // Never reads args; returns the String as it is.
    case 43: 
    {
      String result = ((ProcessTemplateSB)remoteInstance).getString();
      return result;
    }
    // The int count is boxed into a new Integer.
    case 44: 
    {
      int result = ((ProcessTemplateSB)remoteInstance).getSuspendedProcessInstanceCount((Session)args[0], ((Long)args[1]).longValue());
      return new Integer(result);
    }
    // Session and Long; returns the suspended ProcessInstanceList.
    case 45: 
    {
      ProcessInstanceList result = ((ProcessTemplateSB)remoteInstance).getSuspendedProcessInstanceList((Session)args[0], ((Long)args[1]).longValue());
      return result;
    }
    // Session and Long; returns the ProcessTemplateList of versions.
    case 46: 
    {
      ProcessTemplateList result = ((ProcessTemplateSB)remoteInstance).getVersions((Session)args[0], ((Long)args[1]).longValue());
      return result;
    }
    // Session and String; returns a List.
    case 47: 
    {
      List result = ((ProcessTemplateSB)remoteInstance).getWSAlertInfo((Session)args[0], (String)args[1]);
      return result;
    }
    // Session, Long, String; returns a WorkStepInstanceList.
    case 48: 
    {
      WorkStepInstanceList result = ((ProcessTemplateSB)remoteInstance).getWorkStepInstanceList((Session)args[0], ((Long)args[1]).longValue(), (String)args[2]);
      return result;
    }
    // Four elements: Session, Long, String, Boolean.
    case 49: 
    {
      WorkStepTemplate result = ((ProcessTemplateSB)remoteInstance).getWorkStepTemplate((Session)args[0], ((Long)args[1]).longValue(), (String)args[2], ((Boolean)args[3]).booleanValue());
      return result;
    }
    // Three elements; index 51 takes a fourth Boolean.
    case 50: 
    {
      Vector result = ((ProcessTemplateSB)remoteInstance).getWorkStepTemplateList((Session)args[0], ((Long)args[1]).longValue(), ((Boolean)args[2]).booleanValue());
      return result;
    }
    // args[2] and args[3] are both Boolean and bind in index order to the two boolean parameters.
    case 51: 
    {
      Vector result = ((ProcessTemplateSB)remoteInstance).getWorkStepTemplateList((Session)args[0], ((Long)args[1]).longValue(), ((Boolean)args[2]).booleanValue(), ((Boolean)args[3]).booleanValue());
      return result;
    }
    // args[1] must be an Integer, not a Long, because intValue is taken from an Integer cast.
    case 52: 
    {
      Map result = ((ProcessTemplateSB)remoteInstance).getWorkstepTemplates((Session)args[0], ((Integer)args[1]).intValue());
      return result;
    }
    // The Integer sits at args[2], after the String.
    case 53: 
    {
      Map result = ((ProcessTemplateSB)remoteInstance).getWorkstepTemplates((Session)args[0], (String)args[1], ((Integer)args[2]).intValue());
      return result;
    }
    // Session, Long, Boolean; returns the XML String.
    case 54: 
    {
      String result = ((ProcessTemplateSB)remoteInstance).getXML((Session)args[0], ((Long)args[1]).longValue(), ((Boolean)args[2]).booleanValue());
      return result;
    }
    // Same shape as index 54, returning the file name String.
    case 55: 
    {
      String result = ((ProcessTemplateSB)remoteInstance).getXMLFileName((Session)args[0], ((Long)args[1]).longValue(), ((Boolean)args[2]).booleanValue());
      return result;
    }
    // The boolean is boxed into a new Boolean.
    case 56: 
    {
      boolean result = ((ProcessTemplateSB)remoteInstance).isAlertCacheEnabled((Session)args[0]);
      return new Boolean(result);
    }
    // Session and String; the boolean result is boxed.
    case 57: 
    {
      boolean result = ((ProcessTemplateSB)remoteInstance).isApplicationExist((Session)args[0], (String)args[1]);
      return new Boolean(result);
    }
    // The Long form of isExist.
    case 58: 
    {
      boolean result = ((ProcessTemplateSB)remoteInstance).isExist((Session)args[0], ((Long)args[1]).longValue());
      return new Boolean(result);
    }
    // The String form of isExist; the element type at args[1] must match the index chosen.
    case 59: 
    {
      boolean result = ((ProcessTemplateSB)remoteInstance).isExist((Session)args[0], (String)args[1]);
      return new Boolean(result);
    }
    // args[0] must be an EJBObject, and there is no Session.
    case 60: 
    {
      boolean result = ((EJBObject)remoteInstance).isIdentical((EJBObject)args[0]);
      return new Boolean(result);
    }
    // Session, String, Boolean; returns the reinstalled ProcessTemplate.
    case 61: 
    {
      ProcessTemplate result = ((ProcessTemplateSB)remoteInstance).reinstall((Session)args[0], (String)args[1], ((Boolean)args[2]).booleanValue());
      return result;
    }
    // EJBObject.remove; args is not used.
    case 62: 
      ((EJBObject)remoteInstance).remove();
      return null;
    // Session and Long; this remove overload returns nothing.
    case 63: 
      ((ProcessTemplateSB)remoteInstance).remove((Session)args[0], ((Long)args[1]).longValue());
      return null;
    // Session, String, Boolean form of remove.
    case 64: 
      ((ProcessTemplateSB)remoteInstance).remove((Session)args[0], (String)args[1], ((Boolean)args[2]).booleanValue());
      return null;
    // Session and Vector form of remove.
    case 65: 
      ((ProcessTemplateSB)remoteInstance).remove((Session)args[0], (Vector)args[1]);
      return null;
    // The long result is boxed into a new Long.
    case 66: 
    {
      long result = ((ProcessTemplateSB)remoteInstance).removeAllProcessInstance((Session)args[0], ((Long)args[1]).longValue());
      return new Long(result);
    }
    case 67: 
      ((ProcessTemplateSB)remoteInstance).removeProcessInstance((Session)args[0], (Long)args[1]);
      return null;
    // Session and Long form of replace.
    case 68: 
    {
      ProcessTemplate result = ((ProcessTemplateSB)remoteInstance).replace((Session)args[0], ((Long)args[1]).longValue());
      return result;
    }
    // Session, Long, String form of replace.
    case 69: 
    {
      ProcessTemplate result = ((ProcessTemplateSB)remoteInstance).replace((Session)args[0], ((Long)args[1]).longValue(), (String)args[2]);
      return result;
    }
    // Session and String form of replace.
    case 70: 
    {
      ProcessTemplate result = ((ProcessTemplateSB)remoteInstance).replace((Session)args[0], (String)args[1]);
      return result;
    }
    // Long form of resume.
    case 71: 
      ((ProcessTemplateSB)remoteInstance).resume((Session)args[0], ((Long)args[1]).longValue());
      return null;
    // String form of resume.
    case 72: 
      ((ProcessTemplateSB)remoteInstance).resume((Session)args[0], (String)args[1]);
      return null;
    // Vector form of resume.
    case 73: 
      ((ProcessTemplateSB)remoteInstance).resume((Session)args[0], (Vector)args[1]);
      return null;
    // Four elements for save: Session, Long, HashMap, Boolean.
    case 74: 
      ((ProcessTemplateSB)remoteInstance).save((Session)args[0], ((Long)args[1]).longValue(), (HashMap)args[2], ((Boolean)args[3]).booleanValue());
      return null;
    // Two elements for save: Session and HashMap.
    case 75: 
      ((ProcessTemplateSB)remoteInstance).save((Session)args[0], (HashMap)args[1]);
      return null;
    // The value is at args[0], not args[1], because the setters take no Session.
    case 76: 
      ((ProcessTemplateSB)remoteInstance).setAmount(((Long)args[0]).longValue());
      return null;
    // args[0] must be a Boolean.
    case 77: 
      ((ProcessTemplateSB)remoteInstance).setConsent(((Boolean)args[0]).booleanValue());
      return null;
    // args[0] is passed with no cast, since the parameter accepts any Object.
    case 78: 
      ((ProcessTemplateSB)remoteInstance).setMyObjectDS(args[0]);
      return null;
    // args[0] must be a String.
    case 79: 
      ((ProcessTemplateSB)remoteInstance).setString((String)args[0]);
      return null;
    // Long form of suspend.
    case 80: 
      ((ProcessTemplateSB)remoteInstance).suspend((Session)args[0], ((Long)args[1]).longValue());
      return null;
    // String form of suspend.
    case 81: 
      ((ProcessTemplateSB)remoteInstance).suspend((Session)args[0], (String)args[1]);
      return null;
    // Vector form of suspend.
    case 82: 
      ((ProcessTemplateSB)remoteInstance).suspend((Session)args[0], (Vector)args[1]);
      return null;
    // args[3] is passed with no cast as the slot value.
    case 83: 
      ((ProcessTemplateSB)remoteInstance).updateGlobalDataSlot((Session)args[0], ((Long)args[1]).longValue(), (String)args[2], args[3]);
      return null;
    // args[2] must be a Map.
    case 84: 
      ((ProcessTemplateSB)remoteInstance).updateGlobalDataSlots((Session)args[0], ((Long)args[1]).longValue(), (Map)args[2]);
      return null;
    // Session and Long; nothing is returned.
    case 85: 
      ((ProcessTemplateSB)remoteInstance).updateNewDataSlotsForPTR((Session)args[0], ((Long)args[1]).longValue());
      return null;
    // Session and Long; returns the HashMap from validateForUpdate.
    case 86: 
    {
      HashMap result = ((ProcessTemplateSB)remoteInstance).validateForUpdate((Session)args[0], ((Long)args[1]).longValue());
      return result;
    }
    // Adds a String at args[2].
    case 87: 
    {
      HashMap result = ((ProcessTemplateSB)remoteInstance).validateForUpdate((Session)args[0], ((Long)args[1]).longValue(), (String)args[2]);
      return result;
    }
    // Session and String; returns the validation Map.
    case 88: 
    {
      Map result = ((ProcessTemplateSB)remoteInstance).validateProcessTemplate((Session)args[0], (String)args[1]);
      return result;
    }
    }
    // Reached only when no case matched, since every case returns; the message has the same form
    // as the remote default.
    throw new UnmarshalException(new StringBuffer().append("Method identifier [").append(methodIndex).append("] out of range").toString());
  }
}
