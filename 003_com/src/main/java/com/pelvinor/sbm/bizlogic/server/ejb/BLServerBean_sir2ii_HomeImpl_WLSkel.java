/*
 * Server-side dispatcher for the same home. Given a numeric method id, it reads any argument from
 * the inbound message, calls the matching method on the target, marks the response through
 * associateResponseData and writes the result to the outbound message. Ids 0 to 9 follow the order
 * used by the stub's methods array, and each maps to one home operation. A second invoke overload
 * does the same dispatch on already-decoded argument arrays and returns the result instead of
 * writing it.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.io.DataOutput;
import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;
import javax.ejb.EJBObject;
import javax.ejb.Handle;
import javax.ejb.HomeHandle;

import weblogic.ejb20.interfaces.RemoteHome;
import weblogic.rmi.internal.Skeleton;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.OutboundResponse;

public final class BLServerBean_sir2ii_HomeImpl_WLSkel extends Skeleton
{
  /**
   * Class objects used as the declared type when reading arguments and writing results; each is
   * loaded by name the first time it is needed and reused afterwards.
   */
  private static Class blServerClass;
  private static Class objectClass;
  private static Class stringClass;
  private static Class ejbMetaDataClass;
  private static Class ejbObjectClass;
  private static Class handleClass;
  private static Class homeHandleClass;

  /**
   * Same lookup as the stub's: a missing class becomes NoClassDefFoundError.
   */
  static Class loadClass(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException e)
    {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Exceptions thrown by the target method propagate unchanged, and associateResponseData is then
   * not called. Only I/O failures are converted: into UnmarshalException while reading arguments
   * and MarshalException while writing results.
   */
  public OutboundResponse invoke(int methodId, InboundRequest request, OutboundResponse response, Object target)
    throws Exception
  {
    switch (methodId)
    {
    case 0:
      EJBObject ejbObject = ((RemoteHome)target).allocateEJBObject();
      // Called after the target method returns and before anything is written, the same order used
      // in every case.
      associateResponseData(request, response);
      try
      {
        // The result is written with its declared type EJBObject rather than its runtime class.
        response.getMsgOutput().writeObject(ejbObject, ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    case 1:
      Object arg;
      try
      {
        // The single argument is read as a plain Object; IOException and ClassNotFoundException
        // both become UnmarshalException, so the caller sees one failure type.
        arg = (Object)request.getMsgInput().readObject(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass);
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      EJBObject allocatedObject = ((RemoteHome)target).allocateEJBObject(arg);
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(allocatedObject, ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    case 2:
      BLServer server = ((BLServerHome)target).create();
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(server, blServerClass == null ? (blServerClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.BLServer")) : blServerClass);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    case 3:
      EJBMetaData metaData = ((EJBHome)target).getEJBMetaData();
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(metaData, ejbMetaDataClass == null ? (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")) : ejbMetaDataClass);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    case 4:
      HomeHandle homeHandle = ((EJBHome)target).getHomeHandle();
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(homeHandle, homeHandleClass == null ? (homeHandleClass = loadClass("javax.ejb.HomeHandle")) : homeHandleClass);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    case 5:
      String isIdenticalKey = ((RemoteHome)target).getIsIdenticalKey();
      associateResponseData(request, response);
      try
      {
        response.getMsgOutput().writeObject(isIdenticalKey, stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    case 6:
      Object primaryKey;
      try
      {
        primaryKey = (Object)request.getMsgInput().readObject(objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass);
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      ((EJBHome)target).remove(primaryKey);
      associateResponseData(request, response);
      break;
    case 7:
      Handle handle;
      try
      {
        handle = (Handle)request.getMsgInput().readObject(handleClass == null ? (handleClass = loadClass("javax.ejb.Handle")) : handleClass);
      }
      catch (IOException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      catch (ClassNotFoundException e)
      {
        throw new UnmarshalException("error unmarshalling arguments", e);
      }
      ((EJBHome)target).remove(handle);
      associateResponseData(request, response);
      break;
    case 8:
      ((RemoteHome)target).undeploy();
      associateResponseData(request, response);
      break;
    case 9:
      boolean usesBeanManagedTx = ((RemoteHome)target).usesBeanManagedTx();
      associateResponseData(request, response);
      try
      {
        ((DataOutput)response.getMsgOutput()).writeBoolean(usesBeanManagedTx);
      }
      catch (IOException e)
      {
        throw new MarshalException("error marshalling return", e);
      }

      break;
    default:
      // For example, methodId 12 fails with the message Method identifier [12] out of range, and
      // nothing is read or written first.
      throw new UnmarshalException("Method identifier [" + methodId + "] out of range");
    }
    return response;
  }

  /**
   * Dispatch for callers that already hold the arguments. args[0] is used only for ids 1, 6 and 7,
   * and other entries are ignored; an empty array for those ids throws
   * ArrayIndexOutOfBoundsException.
   */
  public Object invoke(int methodId, Object[] args, Object target)
    throws Exception
  {
    switch (methodId)
    {
    case 0:
      return ((RemoteHome)target).allocateEJBObject();
    case 1:
      return ((RemoteHome)target).allocateEJBObject(args[0]);
    case 2:
      return ((BLServerHome)target).create();
    case 3:
      return ((EJBHome)target).getEJBMetaData();
    case 4:
      return ((EJBHome)target).getHomeHandle();
    case 5:
      return ((RemoteHome)target).getIsIdenticalKey();
    case 6:
      ((EJBHome)target).remove(args[0]);
      // Void operations return null.
      return null;
    case 7:
      ((EJBHome)target).remove((Handle)args[0]);
      // The cast to Handle above selects the remove(Handle) overload; without it, args[0]'s static
      // type Object would select remove(Object).
      return null;
    case 8:
      ((RemoteHome)target).undeploy();
      return null;
    case 9:
      boolean usesBeanManagedTx = ((RemoteHome)target).usesBeanManagedTx();
      // The boolean is boxed to fit the Object return, so true becomes a Boolean holding true.
      return new Boolean(usesBeanManagedTx);
    }
    // Reached only when no case matched, since every case returns.
    throw new UnmarshalException("Method identifier [" + methodId + "] out of range");
  }
}
