/*
 * Server-side counterpart of the stub. With a request, invoke reads the call's arguments from the
 * request stream, runs the method chosen by id on the target object, and writes the return value
 * to the response. For every id the order is: read the arguments, call the target, call
 * associateResponseData, then write any result. The ids 0 to 9 follow the same order as the stub's
 * method positions. The second invoke does the same dispatch on an argument array already in
 * memory and boxes primitive results instead of writing them. Class objects needed for reading and
 * writing are loaded on first use and kept in static fields.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.io.DataOutput;
import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;

import weblogic.rmi.internal.Skeleton;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.MsgInput;
import weblogic.rmi.spi.MsgOutput;
import weblogic.rmi.spi.OutboundResponse;

public final class BizStoreSBBean_vyzwey_EOImpl_WLSkel extends Skeleton {
    /**
     * Filled through loadClass the first time a case needs the class, and null until then.
     */
    private static Class objectClass;

    private static Class stringClass;

    private static Class ejbHomeClass;

    private static Class ejbObjectClass;

    private static Class handleClass;

    /**
     * Exceptions thrown by the target method itself are not caught here and leave invoke before
     * associateResponseData runs. Only stream failures are turned into MarshalException or
     * UnmarshalException.
     */
    public OutboundResponse invoke(int id, InboundRequest request, OutboundResponse response, Object targetObject)
            throws Exception {
        switch (id) {
        case 0:
            EJBHome ejbHome = ((EJBObject) targetObject).getEJBHome();
            // Called after the target returns and before anything is written, as in every other
            // case.
            associateResponseData(request, response);
            try {
                MsgOutput msgOutput = response.getMsgOutput();
                // Written with EJBHome as its declared type; an IOException here becomes
                // MarshalException.
                msgOutput.writeObject(ejbHome, ejbHomeClass != null ? ejbHomeClass
                        : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 1:
            Handle handle = ((EJBObject) targetObject).getHandle();
            associateResponseData(request, response);
            try {
                MsgOutput msgOutput = response.getMsgOutput();
                msgOutput.writeObject(handle, handleClass != null ? handleClass
                        : (handleClass = loadClass("javax.ejb.Handle")));
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 2:
            Object primaryKey = ((EJBObject) targetObject).getPrimaryKey();
            associateResponseData(request, response);
            try {
                MsgOutput msgOutput = response.getMsgOutput();
                msgOutput.writeObject(primaryKey, objectClass != null ? objectClass
                        : (objectClass = loadClass("java.lang.Object")));
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // The int is written as a primitive through a DataOutput cast of the MsgOutput. The
        // response stream must therefore also implement DataOutput, or the cast throws
        // ClassCastException.
        case 3:
            int status = ((BizStoreSB) targetObject).getStatus();
            associateResponseData(request, response);
            try {
                DataOutput dataOutput = (DataOutput) response.getMsgOutput();
                dataOutput.writeInt(status);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        case 4:
            String statusMsg = ((BizStoreSB) targetObject).getStatusMsg();
            associateResponseData(request, response);
            try {
                MsgOutput msgOutput = response.getMsgOutput();
                msgOutput.writeObject(statusMsg, stringClass != null ? stringClass
                        : (stringClass = loadClass("java.lang.String")));
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // The one argument is read before the target is called. An IOException or
        // ClassNotFoundException while reading becomes UnmarshalException.
        case 5:
            EJBObject ejbobject;
            try {
                MsgInput msgInput = request.getMsgInput();
                ejbobject = (EJBObject) msgInput.readObject(ejbObjectClass != null ? ejbObjectClass
                        : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            boolean identical = ((EJBObject) targetObject).isIdentical(ejbobject);
            associateResponseData(request, response);
            try {
                DataOutput dataOutput = (DataOutput) response.getMsgOutput();
                // Written as a primitive boolean through the same DataOutput cast that case 3 uses
                // for its int.
                dataOutput.writeBoolean(identical);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;

        // Void methods write nothing after associateResponseData.
        case 6:
            ((BizStoreSB) targetObject).refresh();
            associateResponseData(request, response);
            break;

        case 7:
            ((EJBObject) targetObject).remove();
            associateResponseData(request, response);
            break;

        // The arguments are read in the order the stub sends them: provider name first, then
        // access type.
        case 8:
            String startProviderName = null;
            String startAccessType = null;
            try {
                MsgInput msgInput = request.getMsgInput();
                startProviderName = (String) msgInput.readObject(stringClass != null ? stringClass
                        : (stringClass = loadClass("java.lang.String")));
                startAccessType = (String) msgInput.readObject(stringClass != null ? stringClass
                        : (stringClass = loadClass("java.lang.String")));
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ((BizStoreSB) targetObject).start(startProviderName, startAccessType);
            associateResponseData(request, response);
            break;

        // Reads the arguments in the same order as case 8 before calling stop.
        case 9:
            String stopProviderName = null;
            String stopAccessType = null;
            try {
                MsgInput msgInput = request.getMsgInput();
                stopProviderName = (String) msgInput.readObject(stringClass != null ? stringClass
                        : (stringClass = loadClass("java.lang.String")));
                stopAccessType = (String) msgInput.readObject(stringClass != null ? stringClass
                        : (stringClass = loadClass("java.lang.String")));
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ((BizStoreSB) targetObject).stop(stopProviderName, stopAccessType);
            associateResponseData(request, response);
            break;

        // Any id outside 0 to 9 is reported as UnmarshalException, with the id in the message.
        default:
            throw new UnmarshalException("Method identifier [" + id + "] out of range");
        }
        return response;
    }

    /**
     * The same dispatch with arguments already unpacked. Int and boolean results are boxed, void
     * methods return null, and each argument is cast to its parameter type, so a wrong type throws
     * ClassCastException.
     */
    public Object invoke(int methodIndex, Object[] args, Object target) throws Exception {
        switch (methodIndex) {
        case 0:
            return ((EJBObject) target).getEJBHome();
        case 1:
            return ((EJBObject) target).getHandle();
        case 2:
            return ((EJBObject) target).getPrimaryKey();
        case 3:
            return new java.lang.Integer(((BizStoreSB) target).getStatus());
        case 4:
            return ((BizStoreSB) target).getStatusMsg();
        case 5:
            return new java.lang.Boolean(((EJBObject) target).isIdentical((EJBObject) args[0]));
        case 6:
            ((BizStoreSB) target).refresh();
            return null;
        case 7:
            ((EJBObject) target).remove();
            return null;
        case 8:
            ((BizStoreSB) target).start((String) args[0], (String) args[1]);
            return null;
        case 9:
            ((BizStoreSB) target).stop((String) args[0], (String) args[1]);
            return null;
        default:
            throw new UnmarshalException("Method identifier [" + methodIndex + "] out of range");
        }

    }

    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so the lazy class loads inside
     * invoke need no extra catch.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }

}
