/*
 * Runs remote calls on an event publisher session bean, picking the call by an integer method
 * index. The first `invoke` reads each argument from the request's message input and calls the
 * matching method on the bean, cast to either `EventPublisherSB` or `EJBObject`. It then calls
 * `associateResponseData` and, for non-void methods, writes the result to the response's message
 * output. The second `invoke` makes the same calls from an argument array that has already been
 * read, boxing primitive results. The `Class` objects used for reading and writing are held in
 * static fields that are filled on first use.
 */
package com.pelvinor.sbm.eventpublisher.ejb;

import com.pelvinor.sbm.eventpublisher.sender.EventChannel;

import java.io.DataOutput;
import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;
import java.util.Collection;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;

import weblogic.rmi.internal.Skeleton;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.MsgInput;
import weblogic.rmi.spi.OutboundResponse;

public final class EventPublisherSBBean_y8qwhq_EOImpl_WLSkel extends Skeleton
{
  // Lazily loaded classes used when marshalling arguments and return values
  private static Class objectClass;
  /**
   * Each of these starts null. The first step that needs one stores the result of `loadClass`, and
   * later requests reuse the stored class instead of looking it up again.
   */
  private static Class eventChannelClass;
  private static Class ejbHomeClass;
  private static Class handleClass;
  private static Class ejbObjectClass;
  private static Class collectionClass;
  private static Class stringClass;

  /**
   * The index selects both the bean method and the wire layout. Arguments are read in declared
   * order before the call, and the result is written after `associateResponseData`. The same index
   * must mean the same method in the array-based `invoke` below.
   */
  public OutboundResponse invoke(int methodIndex, InboundRequest request, OutboundResponse response, Object bean)
    throws Exception
  {
    switch (methodIndex) {
    case 0:
    {
      EventChannel arg0 = null;
      try {
        // Failures to read the argument become `UnmarshalException`. A class that cannot be found
        // by `loadClass` raises `NoClassDefFoundError` instead, which these catch clauses do not
        // trap.
        arg0 = (EventChannel)request.getMsgInput().readObject(eventChannelClass == null ? (eventChannelClass = loadClass("com.pelvinor.sbm.eventpublisher.sender.EventChannel")) : eventChannelClass);
      }
      catch (IOException e) { throw new UnmarshalException("error unmarshalling arguments", e); }
      catch (ClassNotFoundException e) { throw new UnmarshalException("error unmarshalling arguments", e);
      }
      ((EventPublisherSB)bean).createEventChannel(arg0);
      // Every case calls this only after the bean method returns. If the bean throws, no response
      // data is associated and the exception propagates out of `invoke`.
      associateResponseData(request, response);
      break; }
    case 1:
    {
      EJBHome res = ((EJBObject)bean).getEJBHome();

      associateResponseData(request, response);
      try {
        // The home is written against the declared `EJBHome` type rather than its runtime class. A
        // write failure becomes `MarshalException`, which keeps it apart from argument read
        // failures.
        response.getMsgOutput().writeObject(res, ejbHomeClass == null ? (ejbHomeClass = loadClass("javax.ejb.EJBHome")) : ejbHomeClass);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break; }
    case 2:
    {
      String arg0 = null;
      try {
        arg0 = (String)request.getMsgInput().readObject(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException e) { throw new UnmarshalException("error unmarshalling arguments", e); }
      catch (ClassNotFoundException e) { throw new UnmarshalException("error unmarshalling arguments", e);
      }
      // The channel name read above is passed through as received, whether null or empty. The bean
      // decides what a lookup for an unknown name returns.
      EventChannel res = ((EventPublisherSB)bean).getEventChannel(arg0);

      associateResponseData(request, response);
      try {
        response.getMsgOutput().writeObject(res, eventChannelClass == null ? (eventChannelClass = loadClass("com.pelvinor.sbm.eventpublisher.sender.EventChannel")) : eventChannelClass);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break; }
    case 3:
    {
      // The collection is written as a single object under the `Collection` type, so its elements
      // must themselves be writable by the message output.
      Collection res = ((EventPublisherSB)bean).getEventChannelList();

      associateResponseData(request, response);
      try {
        response.getMsgOutput().writeObject(res, collectionClass == null ? (collectionClass = loadClass("java.util.Collection")) : collectionClass);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break; }
    case 4:
    {
      Handle res = ((EJBObject)bean).getHandle();

      associateResponseData(request, response);
      try {
        response.getMsgOutput().writeObject(res, handleClass == null ? (handleClass = loadClass("javax.ejb.Handle")) : handleClass);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break; }
    case 5:
    {
      // The primary key has no fixed type, so it is written using the `Object` class.
      Object res = ((EJBObject)bean).getPrimaryKey();

      associateResponseData(request, response);
      try {
        response.getMsgOutput().writeObject(res, objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break; }
    case 6:
    {
      int res = ((EventPublisherSB)bean).getStatus();

      associateResponseData(request, response);
      // Primitive results skip class lookup entirely. The output is cast to `DataOutput` and the
      // `int` is written as raw bytes.
      try {
        ((DataOutput)response.getMsgOutput()).writeInt(res);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break; }
    case 7:
    {
      EJBObject arg0 = null;
      try {
        // The argument is read as an `EJBObject` reference and then compared with this bean's
        // identity by `isIdentical`.
        arg0 = (EJBObject)request.getMsgInput().readObject(ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
      }
      catch (IOException e) { throw new UnmarshalException("error unmarshalling arguments", e); }
      catch (ClassNotFoundException e) { throw new UnmarshalException("error unmarshalling arguments", e);
      }
      boolean res = ((EJBObject)bean).isIdentical(arg0);

      associateResponseData(request, response);
      // The boolean result is written directly through `DataOutput`, the same way as the `int`
      // status in case 6.
      try {
        ((DataOutput)response.getMsgOutput()).writeBoolean(res);
      } catch (IOException e) {
        throw new MarshalException("error marshalling return", e);
      }
      break; }
    case 8:
    {
      ((EventPublisherSB)bean).refresh();

      // Void methods with no arguments only associate response data; nothing is written to the
      // output.
      associateResponseData(request, response);
      break; }
    case 9:
    {
      ((EJBObject)bean).remove();

      // Removal goes through the `EJBObject` side of the bean, not the `EventPublisherSB`
      // interface.
      associateResponseData(request, response);
      break; }
    case 10:
    {
      String arg0 = null;
      try {
        arg0 = (String)request.getMsgInput().readObject(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException e) { throw new UnmarshalException("error unmarshalling arguments", e); }
      catch (ClassNotFoundException e) { throw new UnmarshalException("error unmarshalling arguments", e);
      }
      ((EventPublisherSB)bean).removeEventChannel(arg0);

      associateResponseData(request, response);
      break; }
    case 11:
    {
      String arg0 = null;
      String arg1 = null;
      try {
        // Both strings come from the same input in sequence, so `arg0` is always the caller's
        // first argument and `arg1` the second.
        MsgInput in = request.getMsgInput();
        arg0 = (String)in.readObject(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        arg1 = (String)in.readObject(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException e) { throw new UnmarshalException("error unmarshalling arguments", e); }
      catch (ClassNotFoundException e) { throw new UnmarshalException("error unmarshalling arguments", e);
      }
      ((EventPublisherSB)bean).start(arg0, arg1);

      associateResponseData(request, response);
      break; }
    case 12:
    {
      String arg0 = null;
      String arg1 = null;
      try {
        MsgInput in = request.getMsgInput();
        // The same two-string layout as `start`, read in the same order, then passed to `stop`.
        arg0 = (String)in.readObject(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
        arg1 = (String)in.readObject(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException e) { throw new UnmarshalException("error unmarshalling arguments", e); }
      catch (ClassNotFoundException e) { throw new UnmarshalException("error unmarshalling arguments", e);
      }
      ((EventPublisherSB)bean).stop(arg0, arg1);

      associateResponseData(request, response);
      break; }
    case 13:
    {
      EventChannel arg0 = null;
      try {
        arg0 = (EventChannel)request.getMsgInput().readObject(eventChannelClass == null ? (eventChannelClass = loadClass("com.pelvinor.sbm.eventpublisher.sender.EventChannel")) : eventChannelClass);
      }
      catch (IOException e) { throw new UnmarshalException("error unmarshalling arguments", e); }
      catch (ClassNotFoundException e) { throw new UnmarshalException("error unmarshalling arguments", e);
      }
      ((EventPublisherSB)bean).updateEventChannel(arg0);

      associateResponseData(request, response);
      break; }
    default:
      // An unknown index, such as 14, gets the same exception type as a bad argument, with the
      // index placed in the message.
      throw new UnmarshalException("Method identifier [" + methodIndex + "] out of range");
    }

    return response;
  }

  /**
   * Turns the checked `ClassNotFoundException` into the unchecked `NoClassDefFoundError` so it can
   * be used inside the ternary expressions above. The error escapes the callers' catch clauses.
   */
  static Class loadClass(String className)
  {
    try {
      // The class is resolved through `Class.forName` with the caller's class loader.
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Makes the same calls as the request-based `invoke` but takes arguments already read into
   * `args`, by position. A wrong element type fails with `ClassCastException` at the cast.
   */
  public Object invoke(int methodIndex, Object[] args, Object bean) throws Exception
  {
    Object retVal = null;

    switch (methodIndex) {
    case 0:
      ((EventPublisherSB)bean).createEventChannel((EventChannel)args[0]);
      break;
    case 1:
      retVal = ((EJBObject)bean).getEJBHome();
      break;
    case 2:
      retVal = ((EventPublisherSB)bean).getEventChannel((String)args[0]);
      break;
    case 3:
      retVal = ((EventPublisherSB)bean).getEventChannelList();
      break;
    case 4:
      retVal = ((EJBObject)bean).getHandle();
      break;
    case 5:
      retVal = ((EJBObject)bean).getPrimaryKey();
      break;
    case 6:
      // The `int` status is boxed into an `Integer` so it fits the `Object` return type. For
      // example, a status of 3 is returned as an `Integer` with value 3.
      retVal = new Integer(((EventPublisherSB)bean).getStatus());
      break;
    case 7:
      // The boolean result of `isIdentical` is boxed into a `Boolean`.
      retVal = new Boolean(((EJBObject)bean).isIdentical((EJBObject)args[0]));
      break;
    case 8:
      ((EventPublisherSB)bean).refresh();
      break;
    case 9:
      ((EJBObject)bean).remove();
      break;
    case 10:
      ((EventPublisherSB)bean).removeEventChannel((String)args[0]);
      break;
    case 11:
      ((EventPublisherSB)bean).start((String)args[0], (String)args[1]);
      break;
    case 12:
      ((EventPublisherSB)bean).stop((String)args[0], (String)args[1]);
      break;
    case 13:
      ((EventPublisherSB)bean).updateEventChannel((EventChannel)args[0]);
      break;
    default:
      throw new UnmarshalException("Method identifier [" + methodIndex + "] out of range");
    }

    // Stays null for every void method, namely indexes 0 and 8 to 13.
    return retVal;
  }
}
