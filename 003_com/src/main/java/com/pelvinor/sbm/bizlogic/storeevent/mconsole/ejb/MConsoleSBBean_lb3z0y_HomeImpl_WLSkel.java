/*
 * Dispatches remote calls on the bean's home object by method index: each call reads its arguments
 * from the inbound request, invokes the matching home method and writes any return value to the
 * outbound response. The first invoke serves wire requests and the second serves calls whose
 * arguments are already in an array, both with the same index mapping. Class objects used to type
 * the marshalled values are looked up by name on first use and cached in static fields.
 */
package com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb;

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

public final class MConsoleSBBean_lb3z0y_HomeImpl_WLSkel extends Skeleton {

    /**
     * Each of these caches stays null until the first request that needs it, when the inline
     * ternaries at the call sites fill it through loadClass.
     */
    private static Class mconsoleSBClass;
    private static Class objectClass;
    private static Class stringClass;
    private static Class ejbMetaDataClass;
    private static Class ejbObjectClass;
    private static Class handleClass;
    private static Class homeHandleClass;

    /**
     * Load a class.
     */
    static Class loadClass(String className) {
        try {
            // Class names passed here are all fixed literals at the call sites.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // The checked exception is turned into an Error so that loadClass can be called inside
            // the ternary expressions without its own try block.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Indices 0 to 9 map to allocateEJBObject(), allocateEJBObject(Object), create,
     * getEJBMetaData, getHomeHandle, getIsIdenticalKey, remove(Object), remove(Handle), undeploy
     * and usesBeanManagedTx. In every case the bean call happens first, then
     * associateResponseData, then any return value is written, and oReq itself is returned.
     */
    public OutboundResponse invoke(int n, InboundRequest iReq, OutboundResponse oReq, Object obj) throws Exception {
        EJBObject ret;
        Handle handle;
        Object argument;
        switch (n) {
            case 0:
                ret = ((RemoteHome) obj).allocateEJBObject();
                // The response data is associated only after the home call returns, so an
                // exception from the call skips it and propagates out of invoke.
                associateResponseData(iReq, oReq);
                try {
                    oReq.getMsgOutput().writeObject(ret, ejbObjectClass==null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
                break;

            case 1:
                try {
                    // The argument is read as a plain Object; an IO or class-lookup failure here
                    // becomes an UnmarshalException before the home is touched.
                    argument = (Object)iReq.getMsgInput().readObject(objectClass==null ? (objectClass = loadClass("java.lang.Object")) : objectClass);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }

                EJBObject ejbObject = ((RemoteHome) obj).allocateEJBObject(argument);
                associateResponseData(iReq, oReq);

                try {
                    oReq.getMsgOutput().writeObject(ejbObject, ejbObjectClass==null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
                    // The break sits inside the try, but every catch rethrows, so control never
                    // falls through into the next case.
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }

            case 2:
                MConsoleSB mconsoleSB = ((MConsoleSBHome) obj).create();
                associateResponseData(iReq, oReq);

                try {
                    oReq.getMsgOutput().writeObject(mconsoleSB, mconsoleSBClass==null ? (mconsoleSBClass = loadClass("com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSB")) : mconsoleSBClass);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }

            case 3:
                EJBMetaData ejbMetaData = ((EJBHome) obj).getEJBMetaData();
                associateResponseData(iReq, oReq);

                try {
                    oReq.getMsgOutput().writeObject(ejbMetaData, ejbMetaDataClass==null ? (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")) : ejbMetaDataClass);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }

            case 4:
                HomeHandle homeHandle = ((EJBHome) obj).getHomeHandle();
                associateResponseData(iReq, oReq);

                try {
                    oReq.getMsgOutput().writeObject(homeHandle, homeHandleClass==null ? (homeHandleClass = loadClass("javax.ejb.HomeHandle")) : homeHandleClass);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }

            case 5:
                String isIdenticalKey = ((RemoteHome) obj).getIsIdenticalKey();
                associateResponseData(iReq, oReq);

                try {
                    oReq.getMsgOutput().writeObject(isIdenticalKey, stringClass==null ? (stringClass = loadClass("java.lang.String")) : stringClass);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }

            case 6:
                try {
                    argument = (Object)iReq.getMsgInput().readObject(objectClass==null ? (objectClass = loadClass("java.lang.Object")) : objectClass);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }

                ((EJBHome) obj).remove(argument);
                associateResponseData(iReq, oReq);
                break;

            case 7:
                try {
                    // Unlike index 6, the argument is read with the Handle type and cast, so it
                    // reaches the Handle overload of remove.
                    handle = (Handle)iReq.getMsgInput().readObject(handleClass==null ? (handleClass = loadClass("javax.ejb.Handle")) : handleClass);
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                }

                ((EJBHome) obj).remove(handle);
                associateResponseData(iReq, oReq);
                break;

            case 8:
                ((RemoteHome) obj).undeploy();
                associateResponseData(iReq, oReq);
                break;

            case 9:
                boolean usesBeanManagedTx = ((RemoteHome) obj).usesBeanManagedTx();
                associateResponseData(iReq, oReq);

                try {
                    ((DataOutput) oReq.getMsgOutput()).writeBoolean(usesBeanManagedTx);
                    break;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }

            default:
                // An unknown index, for example 12, yields the message "Method identifier [12] out
                // of range".
                throw new UnmarshalException(new StringBuffer().append("Method identifier [").append(n).append("] out of range").toString());
        }

        return oReq;
    }

    /**
     * Serves the same ten indices without any marshalling: arguments come from the array, void
     * methods return null and the boolean result is boxed.
     */
    public Object invoke(int n, Object[] obj, Object r) throws Exception {
        switch (n) {
            case 0:
                return ((RemoteHome) r).allocateEJBObject();
            case 1:
                return ((RemoteHome) r).allocateEJBObject(obj[0]);
            case 2:
                return ((MConsoleSBHome) r).create();
            case 3:
                return ((EJBHome) r).getEJBMetaData();
            case 4:
                return ((EJBHome) r).getHomeHandle();
            case 5:
                return ((RemoteHome) r).getIsIdenticalKey();
            case 6:
                ((EJBHome) r).remove(obj[0]);
                return null;
            case 7:
                ((EJBHome) r).remove((Handle) obj[0]);
                return null;
            case 8:
                ((RemoteHome) r).undeploy();
                return null;
            case 9:
                return new Boolean(((RemoteHome) r).usesBeanManagedTx());
            default:
                throw new UnmarshalException(new StringBuffer().append("Method identifier [").append(n).append("] out of range").toString());
        }
    }
}
