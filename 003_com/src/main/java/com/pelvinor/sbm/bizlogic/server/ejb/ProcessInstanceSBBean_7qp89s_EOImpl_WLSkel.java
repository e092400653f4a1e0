/*
 * Receives remote calls for one process-instance session bean, decodes each call's arguments and
 * runs the bean method that an integer index from 0 to 62 selects. The stream-based invoke reads
 * the arguments in a fixed order for each index and calls the bean through ProcessInstanceSB, or
 * through EJBObject for the container methods. It then calls associateResponseData and writes any
 * return value to the response. The Object[] invoke maps the same indices onto the same methods
 * for arguments supplied as an array, boxing primitive results. The Class objects that name each
 * expected stream type are looked up once through loadClass and kept in static fields shared by
 * every instance and thread. Read failures become UnmarshalException and write failures become
 * MarshalException, while exceptions from the bean pass out unchanged.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;

import weblogic.rmi.internal.Skeleton;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.MsgInput;
import weblogic.rmi.spi.OutboundResponse;

/**
 * Server-side skeleton that unmarshals remote calls and dispatches them, by method index,
 * to the ProcessInstanceSB bean.
 */
public final class ProcessInstanceSBBean_7qp89s_EOImpl_WLSkel extends Skeleton
{

    /**
     * Each of these static fields caches the Class that loadClass returns for one stream type. A
     * field stays null until the first call that needs it, after which every instance and thread
     * reuses it. The null test and the assignment in invoke are not synchronized, so two
     * concurrent first uses can each call loadClass and each store the result.
     */
    private static java.lang.Class ejbHomeClass = null;
    /**
     * Used only for the WorkItemList returns of indices 30 and 32.
     */
    private static java.lang.Class workItemListClass = null;
    /**
     * Shared by the ProcessInstance returns of create (index 4) and getProcessInstance (index 24).
     */
    private static java.lang.Class processInstanceClass = null;
    /**
     * Used only by index 6, to write the ArrayList that executeInstance returns.
     */
    private static java.lang.Class arrayListClass = null;
    private static java.lang.Class processNotesClass = null;
    /**
     * Types the Vector returns of indices 33, 39 and 40.
     */
    private static java.lang.Class vectorClass = null;
    /**
     * Types the ProcessInstanceList returns of getActiveSubProcessList (index 8) and getList
     * (index 21).
     */
    private static java.lang.Class processInstanceListClass = null;
    private static java.lang.Class handleClass = null;
    private static java.lang.Class dataSlotClass = null;
    private static java.lang.Class mapClass = null;
    /**
     * Used where the declared return type is plain Object, namely getDataSlotValue with a slot
     * name (index 17) and getPrimaryKey (index 23). The stream is therefore told to expect nothing
     * narrower than Object.
     */
    private static java.lang.Class objectClass = null;
    /**
     * The most widely shared cache: it types HashMap arguments in indices 2, 6, 55, 56, 61 and 62,
     * and HashMap returns in indices 9, 10, 11, 16, 18 and 42.
     */
    private static java.lang.Class hashMapClass = null;
    /**
     * Types the Session argument, which is the first value read in every case that takes one. This
     * covers every index except 19, 20, 23, 44 and 48.
     */
    private static java.lang.Class sessionClass = null;
    /**
     * Loaded by the Class.forName name for String[]. It types the name-array returns of indices 7,
     * 12 and 29 and the name-array argument of index 18.
     */
    private static java.lang.Class stringArrayClass = null;
    /**
     * Shared by the four ResultData returns, at indices 3, 50, 54 and 59, which are the
     * List-taking overloads of complete, remove, resume and suspend.
     */
    private static java.lang.Class resultDataClass = null;
    private static java.lang.Class workStepInstanceClass = null;
    /**
     * Used only by isIdentical (index 44), whose single argument is another EJBObject rather than
     * a Session.
     */
    private static java.lang.Class ejbObjectClass = null;
    /**
     * Types the List argument of indices 3, 10, 50, 54 and 59.
     */
    private static java.lang.Class listClass = null;
    /**
     * Types String arguments throughout and the String returns of indices 27, 28 and 41.
     */
    private static java.lang.Class stringClass = null;
    private static java.lang.Class workStepInstanceListClass = null;
    /**
     * This field and the next use the Class.forName names for int[] and long[]. Only index 21
     * reads them, taking each array whole as one object rather than element by element.
     */
    private static java.lang.Class intArrayClass = null;
    private static java.lang.Class longArrayClass = null;
    /**
     * Shared by both getDataSlotList overloads, at indices 14 and 15.
     */
    private static java.lang.Class dataSlotListClass = null;
    private static java.lang.Class processTemplateClass = null;
    private static java.lang.Class workStepTemplateClass = null;

    /**
     * Holds no instance state; everything a call needs comes from its parameters and the shared
     * static Class cache.
     */
    public ProcessInstanceSBBean_7qp89s_EOImpl_WLSkel()
    {
    }

    /**
     * Dispatches one remote call. methodIndex picks the bean method, and the arguments are read
     * from the request's message input in the exact order the caller wrote them. The result, if
     * there is one, is written to the response's message output, and that same response is
     * returned. target must implement ProcessInstanceSB for bean methods, or EJBObject for indices
     * 19, 20, 23, 44 and 48; otherwise the cast throws ClassCastException. Exceptions thrown by
     * the bean are not caught here and leave through the throws clause.
     */
    public OutboundResponse invoke(int methodIndex, InboundRequest request, OutboundResponse response, Object target)
        throws Exception
    {
        // Indices 0 to 62 form one table shared with the Object[] invoke below and with the
        // encoder of each call. Renumbering or reordering a case changes which method a caller
        // reaches. Overloads get their own indices: for example, getAttributes is index 9 with a
        // long id and index 10 with a List.
        switch(methodIndex) {
        // activate reads a Session object and then eight raw bytes as a long. arg1 is a Long
        // filled from readLong by autoboxing, so on this path it is never null. The Object[] path,
        // by contrast, passes whatever Long the array holds.
        case 0:
            {
                java.lang.Long arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    // readObject is given the expected Class, and the cast that follows throws
                    // ClassCastException if the stream yields another type. That exception is not
                    // wrapped. loadClass runs only when sessionClass is still null.
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    // The id is read as raw bytes through DataInput, not as an object. The caller
                    // must therefore have written it with writeLong immediately after the Session;
                    // a different order would misalign every later field.
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    // Any stream failure while reading arguments, including running out of data,
                    // reaches the caller as UnmarshalException with the original exception as its
                    // cause. The bean has not been called at this point.
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    // This ClassNotFoundException comes from readObject resolving a class named in
                    // the stream. A failure inside loadClass raises NoClassDefFoundError instead,
                    // which neither catch handles.
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).activate(arg0,arg1);

                // Reached only when the bean method returns normally. If the bean throws, control
                // leaves invoke before this call and nothing more is written.
                associateResponseData(request,response);
                // activate returns void, so no return bytes follow associateResponseData and the
                // response goes back as it stands.
                break;
            }

        // complete with a primitive long id has the same wire layout as index 0, a Session then a
        // long. Here the bean overload takes long, so the Object[] path unboxes args[1], which
        // throws NullPointerException if that Long is null.
        case 1:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).complete(arg0,arg1);

                associateResponseData(request,response);
                break;
            }

        // This complete overload reads a HashMap object after the long. This skeleton makes no
        // check on the map's contents before handing it to the bean.
        case 2:
            {
                long arg1 = 0;
                java.util.HashMap arg2 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2  = (java.util.HashMap)msgInput.readObject(hashMapClass == null ? (hashMapClass = loadClass("java.util.HashMap")) : hashMapClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).complete(arg0,arg1,arg2);

                associateResponseData(request,response);
                break;
            }

        // complete over a List is the only complete overload with a return value. The ResultData
        // it produces is written back after associateResponseData.
        case 3:
            {
                java.util.List arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    // The declared List is an interface, so the cast accepts any List
                    // implementation that the stream yields.
                    arg1  = (java.util.List)msgInput.readObject(listClass == null ? (listClass = loadClass("java.util.List")) : listClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                // Bean exceptions from this call escape invoke directly; only the reading and
                // writing steps around it are wrapped.
                com.pelvinor.sbm.util.ResultData result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).complete(arg0,arg1);

                associateResponseData(request,response);

                try {
                    // The result is written as an object typed by ResultData's class. An
                    // IOException here becomes MarshalException after the bean call has already
                    // completed, so the caller sees a failure even though the bean's work was
                    // done.
                    response.getMsgOutput().writeObject(result,resultDataClass == null ? (resultDataClass = loadClass("com.pelvinor.sbm.util.ResultData")) : resultDataClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // create reads a Session, a long boxed into Long, a String and then a boolean, in that
        // order. The locals are declared in another order, but only the sequence of read calls
        // fixes the wire layout.
        case 4:
            {
                java.lang.String arg2 = null;
                boolean arg3 = false;
                java.lang.Long arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2  = (java.lang.String)msgInput.readObject(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
                    // readBoolean consumes one byte; under the DataInput contract a zero byte
                    // gives false and any other byte gives true.
                    arg3 = ((DataInput) msgInput).readBoolean();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                // The new ProcessInstance goes back to the caller as an object. On the Object[]
                // path, the boolean parameter comes from unboxing the Boolean in args[3].
                com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).create(arg0,arg1,arg2,arg3);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,processInstanceClass == null ? (processInstanceClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance")) : processInstanceClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // createProcessNotes reads a Session, a long, a String and a Map. The cast after the last
        // read checks only the Map interface, so any Map implementation the stream yields passes
        // it.
        case 5:
            {
                java.lang.String arg2 = null;
                java.util.Map arg3 = null;
                java.lang.Long arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2  = (java.lang.String)msgInput.readObject(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
                    arg3  = (java.util.Map)msgInput.readObject(mapClass == null ? (mapClass = loadClass("java.util.Map")) : mapClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                // The ProcessNotes result is written with the processNotesClass cache, which no
                // other index uses.
                com.pelvinor.sbm.bizlogic.server.svo.ProcessNotes result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).createProcessNotes(arg0,arg1,arg2,arg3);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,processNotesClass == null ? (processNotesClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessNotes")) : processNotesClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // executeInstance reads a Session, a long, a String and a HashMap. The map comes fourth
        // here but third in index 2, because each case reads values in its method's parameter
        // order, whatever their types.
        case 6:
            {
                java.lang.String arg2 = null;
                java.util.HashMap arg3 = null;
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2  = (java.lang.String)msgInput.readObject(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
                    arg3  = (java.util.HashMap)msgInput.readObject(hashMapClass == null ? (hashMapClass = loadClass("java.util.HashMap")) : hashMapClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                // executeInstance is the only method here whose declared return type is ArrayList.
                java.util.ArrayList result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).executeInstance(arg0,arg1,arg2,arg3);

                associateResponseData(request,response);

                try {
                    // An IOException while writing the ArrayList becomes MarshalException; the
                    // bean's executeInstance has already run by then.
                    response.getMsgOutput().writeObject(result,arrayListClass == null ? (arrayListClass = loadClass("java.util.ArrayList")) : arrayListClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getActivatedWorkStepNames takes a Session and a long and returns an array of names.
        case 7:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                java.lang.String result[] = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getActivatedWorkStepNames(arg0,arg1);

                associateResponseData(request,response);

                try {
                    // The String[] result travels as one object typed by the array class, not as a
                    // count followed by strings. Indices 12 and 29 use the same layout.
                    response.getMsgOutput().writeObject(result,stringArrayClass == null ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getActiveSubProcessList reads a Session, a long boxed into Long and a String.
        case 8:
            {
                java.lang.String arg2 = null;
                java.lang.Long arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2  = (java.lang.String)msgInput.readObject(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                // The list returned here has the same type as that of getList (index 21), so both
                // share processInstanceListClass on the way out.
                com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getActiveSubProcessList(arg0,arg1,arg2);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,processInstanceListClass == null ? (processInstanceListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList")) : processInstanceListClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getAttributes with a single long id returns a HashMap.
        case 9:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                java.util.HashMap result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getAttributes(arg0,arg1);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,hashMapClass == null ? (hashMapClass = loadClass("java.util.HashMap")) : hashMapClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // This is also getAttributes, but the List overload. It is chosen by the index alone, not
        // by inspecting the stream, so a call encoded as index 10 must send a List object where
        // index 9 expects eight raw bytes.
        case 10:
            {
                java.util.List arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1  = (java.util.List)msgInput.readObject(listClass == null ? (listClass = loadClass("java.util.List")) : listClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                // Both getAttributes overloads return HashMap, so callers cannot tell from the
                // reply which one ran; the index they sent decides it.
                java.util.HashMap result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getAttributes(arg0,arg1);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,hashMapClass == null ? (hashMapClass = loadClass("java.util.HashMap")) : hashMapClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getCallerInfo reads a Session and a long boxed into Long, and returns a HashMap.
        case 11:
            {
                java.lang.Long arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                java.util.HashMap result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getCallerInfo(arg0,arg1);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,hashMapClass == null ? (hashMapClass = loadClass("java.util.HashMap")) : hashMapClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getCompletedWorkStepNames has the same Session and long input and the same String[]
        // reply layout as index 7.
        case 12:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                java.lang.String result[] = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getCompletedWorkStepNames(arg0,arg1);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,stringArrayClass == null ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getDataSlot reads a Session, a long and a slot name String, and returns a single
        // DataSlot object.
        case 13:
            {
                java.lang.String arg2 = null;
                java.lang.Long arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2  = (java.lang.String)msgInput.readObject(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                com.pelvinor.sbm.bizlogic.server.svo.DataSlot result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getDataSlot(arg0,arg1,arg2);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,dataSlotClass == null ? (dataSlotClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.DataSlot")) : dataSlotClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // This is the two-argument getDataSlotList; index 15 adds a trailing boolean.
        case 14:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                com.pelvinor.sbm.bizlogic.server.svo.DataSlotList result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getDataSlotList(arg0,arg1);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,dataSlotListClass == null ? (dataSlotListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList")) : dataSlotListClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // The three-argument getDataSlotList reads one byte for the boolean after the long. A
        // caller that omits that byte would make readBoolean fail with an IOException, reported as
        // UnmarshalException.
        case 15:
            {
                long arg1 = 0;
                boolean arg2 = false;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2 = ((DataInput) msgInput).readBoolean();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                com.pelvinor.sbm.bizlogic.server.svo.DataSlotList result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getDataSlotList(arg0,arg1,arg2);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,dataSlotListClass == null ? (dataSlotListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList")) : dataSlotListClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getDataSlotValue with only an id returns a HashMap. Indices 17 and 18 are its other
        // overloads.
        case 16:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                java.util.HashMap result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getDataSlotValue(arg0,arg1);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,hashMapClass == null ? (hashMapClass = loadClass("java.util.HashMap")) : hashMapClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getDataSlotValue with one slot name returns a single value of any type. That value is
        // written against objectClass, so the written value keeps its own runtime type.
        case 17:
            {
                java.lang.String arg2 = null;
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2  = (java.lang.String)msgInput.readObject(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                java.lang.Object result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getDataSlotValue(arg0,arg1,arg2);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getDataSlotValue with several names reads the String[] whole as one object after the
        // long, and returns a HashMap like index 16.
        case 18:
            {
                java.lang.String arg2[] = null;
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2  = (java.lang.String[])msgInput.readObject(stringArrayClass == null ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                java.util.HashMap result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getDataSlotValue(arg0,arg1,arg2);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,hashMapClass == null ? (hashMapClass = loadClass("java.util.HashMap")) : hashMapClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getEJBHome reads no arguments, so the request's input is not touched. target is cast to
        // EJBObject rather than ProcessInstanceSB.
        case 19:
            {
                javax.ejb.EJBHome result = ((javax.ejb.EJBObject)target).getEJBHome();

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,ejbHomeClass == null ? (ejbHomeClass = loadClass("javax.ejb.EJBHome")) : ejbHomeClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getHandle, like index 19, takes no arguments and is called through the EJBObject
        // interface.
        case 20:
            {
                javax.ejb.Handle result = ((javax.ejb.EJBObject)target).getHandle();

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,handleClass == null ? (handleClass = loadClass("javax.ejb.Handle")) : handleClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getList reads a Session, then a long[] and an int[] as whole objects. Nothing here
        // compares the two array lengths before they reach the bean.
        case 21:
            {
                int arg2[] = null;
                long arg1[] = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1  = (long[])msgInput.readObject(longArrayClass == null ? (longArrayClass = loadClass("[J")) : longArrayClass);
                    arg2  = (int[])msgInput.readObject(intArrayClass == null ? (intArrayClass = loadClass("[I")) : intArrayClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getList(arg0,arg1,arg2);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,processInstanceListClass == null ? (processInstanceListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList")) : processInstanceListClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getParentWorkStepInstance reads a Session and a long boxed into Long.
        case 22:
            {
                java.lang.Long arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getParentWorkStepInstance(arg0,arg1);

                associateResponseData(request,response);

                try {
                    // The WorkStepInstance reply shares workStepInstanceClass with
                    // getWorkStepInstance at index 34.
                    response.getMsgOutput().writeObject(result,workStepInstanceClass == null ? (workStepInstanceClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance")) : workStepInstanceClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getPrimaryKey has no arguments, and its Object result is written against objectClass.
        case 23:
            {
                java.lang.Object result = ((javax.ejb.EJBObject)target).getPrimaryKey();

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,objectClass == null ? (objectClass = loadClass("java.lang.Object")) : objectClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getProcessInstance reads a Session and a long boxed into Long, and returns the same type
        // as create at index 4.
        case 24:
            {
                java.lang.Long arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getProcessInstance(arg0,arg1);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,processInstanceClass == null ? (processInstanceClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance")) : processInstanceClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getProcessInstanceId is looked up from a Session and two Strings read as objects, with
        // no raw long in the input.
        case 25:
            {
                java.lang.String arg2 = null;
                java.lang.String arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1  = (java.lang.String)msgInput.readObject(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
                    arg2  = (java.lang.String)msgInput.readObject(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                // The primitive long result is not boxed on this path; it is written as raw bytes
                // in the next step.
                long result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getProcessInstanceId(arg0,arg1,arg2);

                associateResponseData(request,response);

                // The id goes out as eight bytes through DataOutput rather than as an object, so
                // the caller must read it back with readLong. The Object[] path boxes the same
                // value into a Long.
                try {
                    ((DataOutput)response.getMsgOutput()).writeLong(result);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getProcessTemplate reads a Session and a long and returns a ProcessTemplate;
        // processTemplateClass is used only here.
        case 26:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getProcessTemplate(arg0,arg1);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,processTemplateClass == null ? (processTemplateClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate")) : processTemplateClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getProcessTemplateName returns a String, written as an object typed by stringClass.
        case 27:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                java.lang.String result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getProcessTemplateName(arg0,arg1);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getStartWorkstepName has the same Session and long input and String reply as index 27.
        case 28:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                java.lang.String result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getStartWorkstepName(arg0,arg1);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getSuspendedWorkStepNames is the third String[] reply, alongside indices 7 and 12.
        case 29:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                java.lang.String result[] = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getSuspendedWorkStepNames(arg0,arg1);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,stringArrayClass == null ? (stringArrayClass = loadClass("[Ljava.lang.String;")) : stringArrayClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getUserWorkItemList reads a Session, a long boxed into Long and a String.
        case 30:
            {
                java.lang.Long arg1 = null;
                java.lang.String arg2 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2  = (java.lang.String)msgInput.readObject(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getUserWorkItemList(arg0,arg1,arg2);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,workItemListClass == null ? (workItemListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList")) : workItemListClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getUsersFromDataSlot has six parameters, and here the locals are numbered from arg1
        // rather than arg0. The wire order is a Session, a long, a String and then three
        // single-byte booleans; for example, true, false, true arrives as three bytes that are
        // read into arg4, arg5 and arg6 in turn.
        case 31:
            {
                boolean arg4 = false;
                boolean arg5 = false;
                boolean arg6 = false;
                java.lang.String arg3 = null;
                java.lang.Long arg2 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg1  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg1  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg2 =
                        ((DataInput) msgInput).readLong();
                    arg3  = (java.lang.String)msgInput.readObject(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
                    arg4 = ((DataInput) msgInput).readBoolean();
                    arg5 = ((DataInput) msgInput).readBoolean();
                    arg6 = ((DataInput) msgInput).readBoolean();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                // The three booleans reach the bean in the order they were read. Reordering the
                // readBoolean calls would silently swap flags without any exception.
                java.util.Map result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getUsersFromDataSlot(arg1,arg2,arg3,arg4,arg5,arg6);

                associateResponseData(request,response);

                try {
                    // The Map result is written against the Map interface class, the same cache
                    // that types the Map argument of index 5.
                    response.getMsgOutput().writeObject(result,mapClass == null ? (mapClass = loadClass("java.util.Map")) : mapClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getWorkItemList with only an id returns a WorkItemList, the same reply type as index 30.
        case 32:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                com.pelvinor.sbm.bizlogic.server.svo.WorkItemList result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getWorkItemList(arg0,arg1);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,workItemListClass == null ? (workItemListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList")) : workItemListClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getWorkStepExecutedList returns a Vector, written against vectorClass.
        case 33:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                java.util.Vector result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getWorkStepExecutedList(arg0,arg1);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,vectorClass == null ? (vectorClass = loadClass("java.util.Vector")) : vectorClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getWorkStepInstance reads a Session, a long boxed into Long and a String, and returns
        // one WorkStepInstance.
        case 34:
            {
                java.lang.String arg2 = null;
                java.lang.Long arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2  = (java.lang.String)msgInput.readObject(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getWorkStepInstance(arg0,arg1,arg2);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,workStepInstanceClass == null ? (workStepInstanceClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance")) : workStepInstanceClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // This is the two-argument getWorkStepInstanceList; index 36 adds a boolean after the
        // long.
        case 35:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getWorkStepInstanceList(arg0,arg1);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,workStepInstanceListClass == null ? (workStepInstanceListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList")) : workStepInstanceListClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // The three-argument getWorkStepInstanceList reads one more byte than index 35, for the
        // boolean.
        case 36:
            {
                long arg1 = 0;
                boolean arg2 = false;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2 = ((DataInput) msgInput).readBoolean();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getWorkStepInstanceList(arg0,arg1,arg2);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,workStepInstanceListClass == null ? (workStepInstanceListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList")) : workStepInstanceListClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getWorkStepInstanceListForMilestone reads two longs back to back, sixteen bytes after
        // the Session. The first goes to arg1 and the second to arg2. Swapping the reads would
        // swap the two ids without any error.
        case 37:
            {
                long arg1 = 0;
                long arg2 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getWorkStepInstanceListForMilestone(arg0,arg1,arg2);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,workStepInstanceListClass == null ? (workStepInstanceListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList")) : workStepInstanceListClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getWorkStepTemplate reads a Session, a long boxed into Long and a String;
        // workStepTemplateClass is used only for its reply.
        case 38:
            {
                java.lang.String arg2 = null;
                java.lang.Long arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2  = (java.lang.String)msgInput.readObject(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getWorkStepTemplate(arg0,arg1,arg2);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,workStepTemplateClass == null ? (workStepTemplateClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate")) : workStepTemplateClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // This is the two-argument getWorkStepTemplateList, which returns a Vector.
        case 39:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                java.util.Vector result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getWorkStepTemplateList(arg0,arg1);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,vectorClass == null ? (vectorClass = loadClass("java.util.Vector")) : vectorClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getWorkStepTemplateList with a trailing boolean shares the Vector reply with index 39.
        case 40:
            {
                long arg1 = 0;
                boolean arg2 = false;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2 = ((DataInput) msgInput).readBoolean();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                java.util.Vector result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getWorkStepTemplateList(arg0,arg1,arg2);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,vectorClass == null ? (vectorClass = loadClass("java.util.Vector")) : vectorClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getXML returns a String, written as an object like the name replies of indices 27 and
        // 28.
        case 41:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                java.lang.String result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getXML(arg0,arg1);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // getXMLWithData takes the same Session and long as getXML but returns a HashMap.
        case 42:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                java.util.HashMap result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getXMLWithData(arg0,arg1);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,hashMapClass == null ? (hashMapClass = loadClass("java.util.HashMap")) : hashMapClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // isExist reads a Session and a long, and its primitive boolean reply is written as a
        // single raw byte.
        case 43:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                boolean result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).isExist(arg0,arg1);

                associateResponseData(request,response);

                // The boolean is written through DataOutput rather than as an object, so the
                // caller must read it with readBoolean. The Object[] path boxes it into a Boolean
                // instead.
                try {
                    ((DataOutput)response.getMsgOutput()).writeBoolean(result);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // isIdentical is the only case whose single argument is an EJBObject; it reads no Session.
        case 44:
            {
                javax.ejb.EJBObject arg0 = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (javax.ejb.EJBObject)msgInput.readObject(ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                // The comparison is made by target's EJBObject implementation, and its boolean
                // result is written as one byte like index 43.
                boolean result = ((javax.ejb.EJBObject)target).isIdentical(arg0);

                associateResponseData(request,response);

                try {
                    ((DataOutput)response.getMsgOutput()).writeBoolean(result);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // isValidProcessInstance has the same input and one-byte reply layout as index 43.
        case 45:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                boolean result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).isValidProcessInstance(arg0,arg1);

                associateResponseData(request,response);

                try {
                    ((DataOutput)response.getMsgOutput()).writeBoolean(result);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // reActivateWSForIM reads a Session and a long and returns void, so only
        // associateResponseData follows the call.
        case 46:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).reActivateWSForIM(arg0,arg1);

                associateResponseData(request,response);
                break;
            }

        // reactivateWorkStep reads a Session, a long boxed into Long and a String. It returns
        // void.
        case 47:
            {
                java.lang.String arg2 = null;
                java.lang.Long arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2  = (java.lang.String)msgInput.readObject(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).reactivateWorkStep(arg0,arg1,arg2);

                associateResponseData(request,response);
                break;
            }

        // This is EJBObject.remove with no parameters. It reads no input and writes no result, and
        // is distinct from the bean's own remove overloads at indices 49 and 50.
        case 48:
            {
                ((javax.ejb.EJBObject)target).remove();

                associateResponseData(request,response);
                break;
            }

        // The bean's remove for one id reads a Session and a long and returns void.
        case 49:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).remove(arg0,arg1);

                associateResponseData(request,response);
                break;
            }

        // The bean's remove over a List returns ResultData, like the other List overloads at
        // indices 3, 54 and 59.
        case 50:
            {
                java.util.List arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1  = (java.util.List)msgInput.readObject(listClass == null ? (listClass = loadClass("java.util.List")) : listClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                com.pelvinor.sbm.util.ResultData result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).remove(arg0,arg1);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,resultDataClass == null ? (resultDataClass = loadClass("com.pelvinor.sbm.util.ResultData")) : resultDataClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // removeProcessNotes reads two longs after the Session, in the same raw layout as index
        // 37. It returns void.
        case 51:
            {
                long arg2 = 0;
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).removeProcessNotes(arg0,arg1,arg2);

                associateResponseData(request,response);
                break;
            }

        // removeSubProcessPI reads a Session and a long; nothing is written back.
        case 52:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).removeSubProcessPI(arg0,arg1);

                associateResponseData(request,response);
                break;
            }

        // resume for one id is void; the List overload at index 54 returns ResultData.
        case 53:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).resume(arg0,arg1);

                associateResponseData(request,response);
                break;
            }

        // resume over a List reads a Session and a List object and writes back a ResultData.
        case 54:
            {
                java.util.List arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1  = (java.util.List)msgInput.readObject(listClass == null ? (listClass = loadClass("java.util.List")) : listClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                com.pelvinor.sbm.util.ResultData result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).resume(arg0,arg1);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,resultDataClass == null ? (resultDataClass = loadClass("com.pelvinor.sbm.util.ResultData")) : resultDataClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // This save overload takes a Session, a long and then a HashMap.
        case 55:
            {
                long arg1 = 0;
                java.util.HashMap arg2 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2  = (java.util.HashMap)msgInput.readObject(hashMapClass == null ? (hashMapClass = loadClass("java.util.HashMap")) : hashMapClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).save(arg0,arg1,arg2);

                associateResponseData(request,response);
                break;
            }

        // This save overload has no id: the HashMap follows the Session directly. That is why it
        // needs its own index apart from 55.
        case 56:
            {
                java.util.HashMap arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1  = (java.util.HashMap)msgInput.readObject(hashMapClass == null ? (hashMapClass = loadClass("java.util.HashMap")) : hashMapClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).save(arg0,arg1);

                associateResponseData(request,response);
                break;
            }

        // setDebug takes a Boolean object parameter. The skeleton reads one raw byte and wraps it
        // in a new Boolean, so on this path the bean never receives null for it.
        case 57:
            {
                java.lang.Boolean arg2 = null;
                java.lang.Long arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    // The caller must have sent a raw boolean byte here, not a serialized Boolean
                    // object, even though the parameter is a Boolean.
                    arg2 = (java.lang.Boolean)new java.lang.Boolean(((DataInput) msgInput).readBoolean());
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).setDebug(arg0,arg1,arg2);

                associateResponseData(request,response);
                break;
            }

        // suspend for one id is void, and has the same Session and long layout as resume at index
        // 53.
        case 58:
            {
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).suspend(arg0,arg1);

                associateResponseData(request,response);
                break;
            }

        // suspend over a List reads a Session and a List and returns ResultData.
        case 59:
            {
                java.util.List arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1  = (java.util.List)msgInput.readObject(listClass == null ? (listClass = loadClass("java.util.List")) : listClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                com.pelvinor.sbm.util.ResultData result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).suspend(arg0,arg1);

                associateResponseData(request,response);

                try {
                    response.getMsgOutput().writeObject(result,resultDataClass == null ? (resultDataClass = loadClass("com.pelvinor.sbm.util.ResultData")) : resultDataClass);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // updateProcessNotes reads a Session, a long and a String and returns a primitive long.
        case 60:
            {
                java.lang.String arg2 = null;
                long arg1 = 0;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2  = (java.lang.String)msgInput.readObject(stringClass == null ? (stringClass = loadClass("java.lang.String")) : stringClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                long result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).updateProcessNotes(arg0,arg1,arg2);

                associateResponseData(request,response);

                // The long result is written as eight raw bytes, the same encoding as index 25.
                try {
                    ((DataOutput)response.getMsgOutput()).writeLong(result);
                }
                catch(IOException e) {
                    throw new MarshalException("error marshalling return",e);
                }
                break;
            }

        // updateSlotValue reads a Session, a long boxed into Long and a HashMap, and returns void.
        case 61:
            {
                java.util.HashMap arg2 = null;
                java.lang.Long arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2  = (java.util.HashMap)msgInput.readObject(hashMapClass == null ? (hashMapClass = loadClass("java.util.HashMap")) : hashMapClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).updateSlotValue(arg0,arg1,arg2);

                associateResponseData(request,response);
                break;
            }

        // updateSlotValueForIM has the same wire layout as index 61 but reaches a different bean
        // method, so only the index tells them apart.
        case 62:
            {
                java.util.HashMap arg2 = null;
                java.lang.Long arg1 = null;
                com.pelvinor.sbm.bizlogic.util.Session arg0  = null;
                try {
                    MsgInput msgInput = request.getMsgInput();
                    arg0  = (com.pelvinor.sbm.bizlogic.util.Session)msgInput.readObject(sessionClass == null ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : sessionClass);
                    arg1 =
                        ((DataInput) msgInput).readLong();
                    arg2  = (java.util.HashMap)msgInput.readObject(hashMapClass == null ? (hashMapClass = loadClass("java.util.HashMap")) : hashMapClass);
                } catch(IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                } catch(ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments",e);
                }

                ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).updateSlotValueForIM(arg0,arg1,arg2);

                associateResponseData(request,response);
                break;
            }

        // Any index outside 0 to 62 is rejected before anything is read. For example, index 63
        // gives the message "Method identifier [63] out of range".
        default:
            throw new UnmarshalException("Method identifier [" + methodIndex + "] out of range");
        }

        // For void methods the response carries no return bytes from this method; it is returned
        // in either case so the caller can send it.
        return response;
    }

    /**
     * Resolves a type by name through Class.forName(String), which uses the class loader that
     * defined this skeleton. Array types use their Class.forName names, such as the long[] name in
     * index 21.
     */
    static java.lang.Class loadClass(java.lang.String name)
    {
        java.lang.Class ret = null;
        try {
            // Called only when a cache field is still null, so each name is normally resolved once
            // per field.
            ret = java.lang.Class.forName(name);
        }
        catch(java.lang.ClassNotFoundException e) {
            // ClassNotFoundException is turned into NoClassDefFoundError, which keeps only the
            // message and not the exception as a cause. Because it is an Error, the IOException
            // and ClassNotFoundException handlers in invoke do not catch it.
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
        return ret;
    }
    /**
     * Runs the same 63-entry table as the stream-based invoke, for arguments already held in an
     * Object array. Long and boolean parameters must arrive boxed as Long and Boolean and are
     * unboxed here; a null in such a slot throws NullPointerException, and a wrong type throws
     * ClassCastException. Primitive results are boxed, and void methods leave result null.
     */
    public java.lang.Object invoke(int methodIndex, java.lang.Object[] args, java.lang.Object target)
        throws java.lang.Exception
    {
        java.lang.Object result = null;
        // The index numbers here must match those of the stream-based invoke case by case; for
        // example, 9 and 10 are the long and List overloads of getAttributes in both.
        switch(methodIndex) {
        // Passes args[1] as the Long object unchanged, so it may be null here, unlike the stream
        // path where the id comes from readLong.
        case 0:
            ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).activate(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.lang.Long) args[1]));
            break;

        // The bean overload takes a primitive long, so args[1] is unboxed through longValue().
        case 1:
            ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).complete(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 2:
            ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).complete(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()),((java.util.HashMap) args[2]));
            break;

        case 3:
            // Only methods with a return value assign result; for the void cases it stays null.
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).complete(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.util.List) args[1]));
            break;

        case 4:
            // args[3] must be a Boolean; its booleanValue() feeds the primitive parameter of
            // create.
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).create(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.lang.Long) args[1]),((java.lang.String) args[2]),((boolean) ((java.lang.Boolean) args[3]).booleanValue()));
            break;

        case 5:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).createProcessNotes(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.lang.Long) args[1]),((java.lang.String) args[2]),((java.util.Map) args[3]));
            break;

        case 6:
            // The HashMap in args[3] is passed as the same reference, without copying.
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).executeInstance(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()),((java.lang.String) args[2]),((java.util.HashMap) args[3]));
            break;

        case 7:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getActivatedWorkStepNames(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 8:
            // getActiveSubProcessList takes the Long object directly, so no unboxing happens for
            // args[1].
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getActiveSubProcessList(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.lang.Long) args[1]),((java.lang.String) args[2]));
            break;

        case 9:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getAttributes(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 10:
            // The List in args[1] selects the List overload only because this is index 10,
            // whatever the array holds.
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getAttributes(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.util.List) args[1]));
            break;

        case 11:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getCallerInfo(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 12:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getCompletedWorkStepNames(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 13:
            // args[1] is unboxed to a primitive long before getDataSlot is called.
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getDataSlot(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()),((java.lang.String) args[2]));
            break;

        case 14:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getDataSlotList(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 15:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getDataSlotList(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()),((boolean) ((java.lang.Boolean) args[2]).booleanValue()));
            break;

        case 16:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getDataSlotValue(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 17:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getDataSlotValue(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()),((java.lang.String) args[2]));
            break;

        case 18:
            // args[2] must already be a String[]; a single String would fail the cast.
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getDataSlotValue(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()),((java.lang.String[]) args[2]));
            break;

        case 19:
            // Indices 19, 20 and 23 ignore args entirely and call target through EJBObject.
            result = ((javax.ejb.EJBObject)target).getEJBHome();
            break;

        case 20:
            result = ((javax.ejb.EJBObject)target).getHandle();
            break;

        case 21:
            // args[1] and args[2] must be primitive arrays, long[] and int[], not arrays of Long
            // or Integer.
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getList(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long[]) args[1]),((int[]) args[2]));
            break;

        case 22:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getParentWorkStepInstance(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.lang.Long) args[1]));
            break;

        case 23:
            result = ((javax.ejb.EJBObject)target).getPrimaryKey();
            break;

        case 24:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getProcessInstance(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.lang.Long) args[1]));
            break;

        case 25:
            // The primitive long from getProcessInstanceId is boxed into a new Long, because
            // result is an Object.
            result = new java.lang.Long(((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getProcessInstanceId(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.lang.String) args[1]),((java.lang.String) args[2])));
            break;

        case 26:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getProcessTemplate(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 27:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getProcessTemplateName(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 28:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getStartWorkstepName(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 29:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getSuspendedWorkStepNames(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 30:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getUserWorkItemList(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.lang.Long) args[1]),((java.lang.String) args[2]));
            break;

        case 31:
            // Each of args[3], args[4] and args[5] is unboxed from Boolean, so all three must be
            // non-null.
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getUsersFromDataSlot(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.lang.Long) args[1]),((java.lang.String) args[2]),((boolean) ((java.lang.Boolean) args[3]).booleanValue()),((boolean) ((java.lang.Boolean) args[4]).booleanValue()),((boolean) ((java.lang.Boolean) args[5]).booleanValue()));
            break;

        case 32:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getWorkItemList(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 33:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getWorkStepExecutedList(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 34:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getWorkStepInstance(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.lang.Long) args[1]),((java.lang.String) args[2]));
            break;

        case 35:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getWorkStepInstanceList(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 36:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getWorkStepInstanceList(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()),((boolean) ((java.lang.Boolean) args[2]).booleanValue()));
            break;

        case 37:
            // Both ids are passed as Long objects here, while the stream path reads them as
            // primitive longs.
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getWorkStepInstanceListForMilestone(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.lang.Long) args[1]),((java.lang.Long) args[2]));
            break;

        case 38:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getWorkStepTemplate(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.lang.Long) args[1]),((java.lang.String) args[2]));
            break;

        case 39:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getWorkStepTemplateList(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 40:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getWorkStepTemplateList(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()),((boolean) ((java.lang.Boolean) args[2]).booleanValue()));
            break;

        case 41:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getXML(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 42:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).getXMLWithData(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 43:
            // The primitive boolean from isExist is boxed into a new Boolean for the Object
            // result; indices 44 and 45 do the same.
            result = new java.lang.Boolean(((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).isExist(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue())));
            break;

        case 44:
            // args[0] is the EJBObject to compare against target; no Session is involved.
            result = new java.lang.Boolean(((javax.ejb.EJBObject)target).isIdentical(((javax.ejb.EJBObject) args[0])));
            break;

        case 45:
            result = new java.lang.Boolean(((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).isValidProcessInstance(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue())));
            break;

        case 46:
            ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).reActivateWSForIM(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.lang.Long) args[1]));
            break;

        case 47:
            ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).reactivateWorkStep(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()),((java.lang.String) args[2]));
            break;

        case 48:
            ((javax.ejb.EJBObject)target).remove();
            break;

        case 49:
            ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).remove(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 50:
            // The List overload of remove returns ResultData, so this case, unlike index 49, sets
            // result.
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).remove(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.util.List) args[1]));
            break;

        case 51:
            ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).removeProcessNotes(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()),((long) ((java.lang.Long) args[2]).longValue()));
            break;

        case 52:
            ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).removeSubProcessPI(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 53:
            ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).resume(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 54:
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).resume(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.util.List) args[1]));
            break;

        case 55:
            ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).save(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()),((java.util.HashMap) args[2]));
            break;

        case 56:
            ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).save(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.util.HashMap) args[1]));
            break;

        case 57:
            ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).setDebug(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.lang.Long) args[1]),((java.lang.Boolean) args[2]));
            break;

        case 58:
            ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).suspend(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()));
            break;

        case 59:
            // As with indices 3, 50 and 54, the List overload returns ResultData, which becomes
            // result.
            result = ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).suspend(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.util.List) args[1]));
            break;

        case 60:
            // The primitive long from updateProcessNotes is boxed into a new Long for the caller.
            result = new java.lang.Long(((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).updateProcessNotes(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((long) ((java.lang.Long) args[1]).longValue()),((java.lang.String) args[2])));
            break;

        case 61:
            ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).updateSlotValue(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.lang.Long) args[1]),((java.util.HashMap) args[2]));
            break;

        case 62:
            ((com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSB)target).updateSlotValueForIM(((com.pelvinor.sbm.bizlogic.util.Session) args[0]),((java.lang.Long) args[1]),((java.util.HashMap) args[2]));
            break;

        default:
            // The same range check as the stream-based invoke: any index outside 0 to 62 throws
            // UnmarshalException naming the index.
            throw new UnmarshalException("Method identifier [" + methodIndex + "] out of range");
        }

        // This is null for every void method and for any method whose own return value was null;
        // callers cannot tell these two cases apart from result alone.
        return result;
    }

}
