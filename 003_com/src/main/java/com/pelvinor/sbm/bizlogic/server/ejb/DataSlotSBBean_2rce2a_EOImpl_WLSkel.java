/*
 * Dispatches remote calls on a data-slot bean object using an integer method index. The streaming
 * invoke reads arguments in a fixed order from the request's MsgInput, casts the target to
 * EJBObject or DataSlotSB, and calls the matching method. It then associates response data and
 * writes any return value to the response's MsgOutput. The array invoke uses the same
 * index-to-method mapping but takes arguments already held in an Object array and returns the
 * result directly. Only the streaming invoke uses the static Class fields, which are filled lazily
 * through loadClass and reused across calls.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;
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
import weblogic.rmi.spi.OutboundResponse;

/**
 * Extends the WebLogic Skeleton so the RMI runtime can hand it inbound requests. It declares no
 * instance fields, so the only state shared between calls is the static Class cache below.
 */
public final class DataSlotSBBean_2rce2a_EOImpl_WLSkel extends Skeleton
{
    /**
     * Class tokens passed to readObject and writeObject as the declared type of each argument or
     * return value. Each starts null, is filled by loadClass the first time a case needs it, and
     * is then reused by later calls, including other cases of the same type; for example
     * stringClass serves cases 0, 1, 2, 10, 12 and 15.
     */
    private static Class objectClass;
    private static Class handleClass;
    private static Class ejbObjectClass;
    private static Class mapClass;
    private static Class ejbHomeClass;
    private static Class sessionClass;
    private static Class dataSlotListClass;
    private static Class hashMapClass;
    private static Class stringClass;
    private static Class stringArrayClass;
    private static Class longArrayClass;
    private static Class listClass;
    private static Class vectorClass;
    private static Class dataSlotClass;

    /**
     * Streaming entry point. methodIndex picks the target method, request supplies the marshalled
     * arguments, and o is the bean object that receives the call. The same response object is
     * returned after any result is written to it. Exceptions thrown by the target method itself
     * are not caught here and propagate out of invoke.
     */
    public OutboundResponse invoke(final int methodIndex, final InboundRequest request, final OutboundResponse response, final Object o) throws Exception {
        // Indices 3, 4, 8, 13 and 14 map to EJBObject's own methods and all others map to
        // DataSlotSB methods. Overloads such as getValue (9, 10, 11), setValue (15, 16, 17),
        // getList (5, 6, 7) and updateSlotValue (18, 19) are told apart only by index. The reading
        // sequence in each case must therefore mirror the parameter list of exactly that overload.
        switch (methodIndex) {
            case 13: {
                EJBObject ejbObject = null;
                try {
                    // Read failures from readObject surface as UnmarshalException wrapping the
                    // cause. A type that loadClass cannot find raises NoClassDefFoundError
                    // instead, which neither catch clause handles.
                    ejbObject = (EJBObject)request.getMsgInput().readObject((ejbObjectClass != null) ? ejbObjectClass : (ejbObjectClass = loadClass("javax.ejb.EJBObject")));
                }
                catch (IOException ex) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex);
                }
                catch (ClassNotFoundException ex2) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex2);
                }
                // The comparison runs only after the argument has been read in full, so a request
                // that fails to unmarshal never reaches the bean.
                final boolean identical = ((EJBObject)o).isIdentical(ejbObject);
                // In each case associateResponseData is called after the target call returns and
                // before anything is written. If the target throws, this step is skipped and the
                // response is left as it was.
                this.associateResponseData(request, response);
                // The boolean result is written as a raw primitive through the DataOutput view of
                // the message output, not through writeObject.
                try {
                    ((DataOutput)response.getMsgOutput()).writeBoolean(identical);
                }
                catch (IOException ex3) {
                    // Write failures become MarshalException rather than UnmarshalException, which
                    // marks that the bean call had already completed when the failure happened.
                    throw new MarshalException("error marshalling return", (Throwable)ex3);
                }
                break;
            }
            case 8: {
                // getPrimaryKey takes no arguments, so nothing is read from the request before the
                // call.
                final Object primaryKey = ((EJBObject)o).getPrimaryKey();
                this.associateResponseData(request, response);
                try {
                    // Object is used as the declared type because getPrimaryKey is declared to
                    // return Object.
                    response.getMsgOutput().writeObject(primaryKey, (objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object")));
                }
                catch (IOException ex4) {
                    throw new MarshalException("error marshalling return", (Throwable)ex4);
                }
                break;
            }
            // remove returns nothing, so this case only associates response data and writes no
            // payload.
            case 14: {
                ((EJBObject)o).remove();
                this.associateResponseData(request, response);
                break;
            }
            case 3: {
                // The EJBHome result, like the Handle in index 4, is written with its interface
                // type as the declared class.
                final EJBHome ejbHome = ((EJBObject)o).getEJBHome();
                this.associateResponseData(request, response);
                try {
                    response.getMsgOutput().writeObject(ejbHome, (ejbHomeClass != null) ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome")));
                }
                catch (IOException ex6) {
                    throw new MarshalException("error marshalling return", (Throwable)ex6);
                }
                break;
            }
            case 4: {
                final Handle handle = ((EJBObject)o).getHandle();
                this.associateResponseData(request, response);
                try {
                    response.getMsgOutput().writeObject(handle, (handleClass != null) ? handleClass : (handleClass = loadClass("javax.ejb.Handle")));
                }
                catch (IOException ex7) {
                    throw new MarshalException("error marshalling return", (Throwable)ex7);
                }
                break;
            }
            // appendStringDS takes Session, a long and then two Strings, in that order. Reading
            // them in any other order would misalign the stream.
            case 0: {
                Session session = null;
                long long1 = 0L;
                String s = null;
                String s2 = null;
                try {
                    // Each case fetches the message input once and reads all of its arguments from
                    // that single stream in sequence.
                    final MsgInput msgInput2 = request.getMsgInput();
                    session = (Session)msgInput2.readObject((sessionClass != null) ? sessionClass : (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")));
                    // The long is read as a raw eight-byte primitive through DataInput, not as a
                    // serialized Long via readObject.
                    long1 = ((DataInput)msgInput2).readLong();
                    s = (String)msgInput2.readObject((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")));
                    s2 = (String)msgInput2.readObject((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")));
                }
                catch (IOException ex8) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex8);
                }
                catch (ClassNotFoundException ex9) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex9);
                }
                ((DataSlotSB)o).appendStringDS(session, long1, s, s2);
                // appendStringDS returns nothing, so once response data is associated the response
                // carries no payload.
                this.associateResponseData(request, response);
                break;
            }
            // incrementLongDS takes Session, long, String and a second long. Both longs are read
            // as primitives, the second one after the String.
            case 12: {
                Session session2 = null;
                long long2 = 0L;
                String s3 = null;
                long long3 = 0L;
                try {
                    final MsgInput msgInput3 = request.getMsgInput();
                    session2 = (Session)msgInput3.readObject((sessionClass != null) ? sessionClass : (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")));
                    long2 = ((DataInput)msgInput3).readLong();
                    s3 = (String)msgInput3.readObject((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")));
                    long3 = ((DataInput)msgInput3).readLong();
                }
                catch (IOException ex10) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex10);
                }
                catch (ClassNotFoundException ex11) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex11);
                }
                ((DataSlotSB)o).incrementLongDS(session2, long2, s3, long3);
                this.associateResponseData(request, response);
                break;
            }
            // This getValue overload takes Session, long and String and returns a single Object,
            // which is written back with Object as its declared type.
            case 10: {
                Session session3 = null;
                long long4 = 0L;
                String s4 = null;
                try {
                    final MsgInput msgInput4 = request.getMsgInput();
                    session3 = (Session)msgInput4.readObject((sessionClass != null) ? sessionClass : (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")));
                    long4 = ((DataInput)msgInput4).readLong();
                    s4 = (String)msgInput4.readObject((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")));
                }
                catch (IOException ex12) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex12);
                }
                catch (ClassNotFoundException ex13) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex13);
                }
                final Object value = ((DataSlotSB)o).getValue(session3, long4, s4);
                this.associateResponseData(request, response);
                try {
                    response.getMsgOutput().writeObject(value, (objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object")));
                }
                catch (IOException ex14) {
                    throw new MarshalException("error marshalling return", (Throwable)ex14);
                }
                break;
            }
            // This setValue overload takes the same three arguments as index 10 plus an Object
            // value, which is read last.
            case 15: {
                Session session4 = null;
                long long5 = 0L;
                String s5 = null;
                Object o2 = null;
                try {
                    final MsgInput msgInput5 = request.getMsgInput();
                    session4 = (Session)msgInput5.readObject((sessionClass != null) ? sessionClass : (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")));
                    long5 = ((DataInput)msgInput5).readLong();
                    s5 = (String)msgInput5.readObject((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")));
                    // Reading with Object as the declared type lets the value be of any class the
                    // stream can deserialize. It is handed to setValue with no further cast.
                    o2 = msgInput5.readObject((objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object")));
                }
                catch (IOException ex15) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex15);
                }
                catch (ClassNotFoundException ex16) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex16);
                }
                ((DataSlotSB)o).setValue(session4, long5, s5, o2);
                this.associateResponseData(request, response);
                break;
            }
            // This getValue overload takes a Vector in place of the String and returns a HashMap,
            // written with HashMap as its declared type.
            case 11: {
                Session session5 = null;
                long long6 = 0L;
                Vector vector = null;
                try {
                    final MsgInput msgInput6 = request.getMsgInput();
                    session5 = (Session)msgInput6.readObject((sessionClass != null) ? sessionClass : (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")));
                    long6 = ((DataInput)msgInput6).readLong();
                    // The Vector is cast after reading, so a stream holding a different class
                    // fails here with ClassCastException. That exception falls outside the catch
                    // clauses, which cover only IOException and ClassNotFoundException.
                    vector = (Vector)msgInput6.readObject((vectorClass != null) ? vectorClass : (vectorClass = loadClass("java.util.Vector")));
                }
                catch (IOException ex17) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex17);
                }
                catch (ClassNotFoundException ex18) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex18);
                }
                final HashMap value2 = ((DataSlotSB)o).getValue(session5, long6, vector);
                this.associateResponseData(request, response);
                try {
                    response.getMsgOutput().writeObject(value2, (hashMapClass != null) ? hashMapClass : (hashMapClass = loadClass("java.util.HashMap")));
                }
                catch (IOException ex19) {
                    throw new MarshalException("error marshalling return", (Throwable)ex19);
                }
                break;
            }
            // This setValue overload reads Session, long and HashMap in that order and returns
            // nothing.
            case 16: {
                Session session6 = null;
                long long7 = 0L;
                HashMap map = null;
                try {
                    final MsgInput msgInput7 = request.getMsgInput();
                    session6 = (Session)msgInput7.readObject((sessionClass != null) ? sessionClass : (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")));
                    long7 = ((DataInput)msgInput7).readLong();
                    map = (HashMap)msgInput7.readObject((hashMapClass != null) ? hashMapClass : (hashMapClass = loadClass("java.util.HashMap")));
                }
                catch (IOException ex20) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex20);
                }
                catch (ClassNotFoundException ex21) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex21);
                }
                ((DataSlotSB)o).setValue(session6, long7, map);
                this.associateResponseData(request, response);
                break;
            }
            // getAttributes takes Session, long and String and returns a HashMap.
            case 1: {
                Session session7 = null;
                long long8 = 0L;
                String s6 = null;
                try {
                    final MsgInput msgInput8 = request.getMsgInput();
                    session7 = (Session)msgInput8.readObject((sessionClass != null) ? sessionClass : (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")));
                    long8 = ((DataInput)msgInput8).readLong();
                    s6 = (String)msgInput8.readObject((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")));
                }
                catch (IOException ex22) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex22);
                }
                catch (ClassNotFoundException ex23) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex23);
                }
                final HashMap attributes = ((DataSlotSB)o).getAttributes(session7, long8, s6);
                this.associateResponseData(request, response);
                try {
                    response.getMsgOutput().writeObject(attributes, (hashMapClass != null) ? hashMapClass : (hashMapClass = loadClass("java.util.HashMap")));
                }
                catch (IOException ex24) {
                    throw new MarshalException("error marshalling return", (Throwable)ex24);
                }
                break;
            }
            // getDataSlot takes Session, long and String, and its DataSlot result is written with
            // DataSlot as the declared class.
            case 2: {
                Session session8 = null;
                long long9 = 0L;
                String s7 = null;
                try {
                    final MsgInput msgInput9 = request.getMsgInput();
                    session8 = (Session)msgInput9.readObject((sessionClass != null) ? sessionClass : (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")));
                    long9 = ((DataInput)msgInput9).readLong();
                    s7 = (String)msgInput9.readObject((stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String")));
                }
                catch (IOException ex25) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex25);
                }
                catch (ClassNotFoundException ex26) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex26);
                }
                final DataSlot dataSlot = ((DataSlotSB)o).getDataSlot(session8, long9, s7);
                this.associateResponseData(request, response);
                try {
                    response.getMsgOutput().writeObject(dataSlot, (dataSlotClass != null) ? dataSlotClass : (dataSlotClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.DataSlot")));
                }
                catch (IOException ex27) {
                    throw new MarshalException("error marshalling return", (Throwable)ex27);
                }
                break;
            }
            // Like indices 18 and 19, this setValue overload reads no long after the Session; it
            // reads just Session and then HashMap.
            case 17: {
                Session session9 = null;
                HashMap map2 = null;
                try {
                    final MsgInput msgInput10 = request.getMsgInput();
                    session9 = (Session)msgInput10.readObject((sessionClass != null) ? sessionClass : (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")));
                    map2 = (HashMap)msgInput10.readObject((hashMapClass != null) ? hashMapClass : (hashMapClass = loadClass("java.util.HashMap")));
                }
                catch (IOException ex28) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex28);
                }
                catch (ClassNotFoundException ex29) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex29);
                }
                ((DataSlotSB)o).setValue(session9, map2);
                this.associateResponseData(request, response);
                break;
            }
            // This updateSlotValue overload reads Session, List and Map, then a primitive boolean
            // via readBoolean.
            case 18: {
                Session session10 = null;
                List list = null;
                Map map3 = null;
                boolean boolean1 = false;
                try {
                    final MsgInput msgInput11 = request.getMsgInput();
                    session10 = (Session)msgInput11.readObject((sessionClass != null) ? sessionClass : (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")));
                    // List and Map are requested by interface type, so any implementing class
                    // carried in the stream passes the cast.
                    list = (List)msgInput11.readObject((listClass != null) ? listClass : (listClass = loadClass("java.util.List")));
                    map3 = (Map)msgInput11.readObject((mapClass != null) ? mapClass : (mapClass = loadClass("java.util.Map")));
                    boolean1 = ((DataInput)msgInput11).readBoolean();
                }
                catch (IOException ex30) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex30);
                }
                catch (ClassNotFoundException ex31) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex31);
                }
                ((DataSlotSB)o).updateSlotValue(session10, list, map3, boolean1);
                this.associateResponseData(request, response);
                break;
            }
            // This getList overload takes only Session and long and returns a DataSlotList.
            case 5: {
                Session session11 = null;
                long long10 = 0L;
                try {
                    final MsgInput msgInput12 = request.getMsgInput();
                    session11 = (Session)msgInput12.readObject((sessionClass != null) ? sessionClass : (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")));
                    long10 = ((DataInput)msgInput12).readLong();
                }
                catch (IOException ex32) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex32);
                }
                catch (ClassNotFoundException ex33) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex33);
                }
                final DataSlotList list2 = ((DataSlotSB)o).getList(session11, long10);
                this.associateResponseData(request, response);
                try {
                    response.getMsgOutput().writeObject(list2, (dataSlotListClass != null) ? dataSlotListClass : (dataSlotListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList")));
                }
                catch (IOException ex34) {
                    throw new MarshalException("error marshalling return", (Throwable)ex34);
                }
                break;
            }
            // This getList overload takes a long array in place of a single long, followed by a
            // Vector.
            case 7: {
                Session session12 = null;
                long[] array = null;
                Vector vector2 = null;
                try {
                    final MsgInput msgInput13 = request.getMsgInput();
                    session12 = (Session)msgInput13.readObject((sessionClass != null) ? sessionClass : (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")));
                    // "[J" is the JVM binary name for long[], which Class.forName accepts, so the
                    // whole array arrives as one object read.
                    array = (long[])msgInput13.readObject((longArrayClass != null) ? longArrayClass : (longArrayClass = loadClass("[J")));
                    vector2 = (Vector)msgInput13.readObject((vectorClass != null) ? vectorClass : (vectorClass = loadClass("java.util.Vector")));
                }
                catch (IOException ex35) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex35);
                }
                catch (ClassNotFoundException ex36) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex36);
                }
                final DataSlotList list3 = ((DataSlotSB)o).getList(session12, array, vector2);
                this.associateResponseData(request, response);
                try {
                    response.getMsgOutput().writeObject(list3, (dataSlotListClass != null) ? dataSlotListClass : (dataSlotListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList")));
                }
                catch (IOException ex37) {
                    throw new MarshalException("error marshalling return", (Throwable)ex37);
                }
                break;
            }
            // This getList overload takes Session, long and a String array.
            case 6: {
                Session session13 = null;
                long long11 = 0L;
                String[] array2 = null;
                try {
                    final MsgInput msgInput14 = request.getMsgInput();
                    session13 = (Session)msgInput14.readObject((sessionClass != null) ? sessionClass : (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")));
                    long11 = ((DataInput)msgInput14).readLong();
                    // "[Ljava.lang.String;" is the binary name of String[] and is loaded the same
                    // way as the long array type.
                    array2 = (String[])msgInput14.readObject((stringArrayClass != null) ? stringArrayClass : (stringArrayClass = loadClass("[Ljava.lang.String;")));
                }
                catch (IOException ex38) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex38);
                }
                catch (ClassNotFoundException ex39) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex39);
                }
                final DataSlotList list4 = ((DataSlotSB)o).getList(session13, long11, array2);
                this.associateResponseData(request, response);
                try {
                    response.getMsgOutput().writeObject(list4, (dataSlotListClass != null) ? dataSlotListClass : (dataSlotListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList")));
                }
                catch (IOException ex40) {
                    throw new MarshalException("error marshalling return", (Throwable)ex40);
                }
                break;
            }
            // This getValue overload takes only Session and long and returns a HashMap.
            case 9: {
                Session session14 = null;
                long long12 = 0L;
                try {
                    final MsgInput msgInput15 = request.getMsgInput();
                    session14 = (Session)msgInput15.readObject((sessionClass != null) ? sessionClass : (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")));
                    long12 = ((DataInput)msgInput15).readLong();
                }
                catch (IOException ex41) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex41);
                }
                catch (ClassNotFoundException ex42) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex42);
                }
                final HashMap value3 = ((DataSlotSB)o).getValue(session14, long12);
                this.associateResponseData(request, response);
                try {
                    response.getMsgOutput().writeObject(value3, (hashMapClass != null) ? hashMapClass : (hashMapClass = loadClass("java.util.HashMap")));
                }
                catch (IOException ex43) {
                    throw new MarshalException("error marshalling return", (Throwable)ex43);
                }
                break;
            }
            // This updateSlotValue overload leaves out the List of index 18 and reads Session, Map
            // and boolean.
            case 19: {
                Session session15 = null;
                Map map4 = null;
                boolean boolean2 = false;
                try {
                    final MsgInput msgInput16 = request.getMsgInput();
                    session15 = (Session)msgInput16.readObject((sessionClass != null) ? sessionClass : (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")));
                    map4 = (Map)msgInput16.readObject((mapClass != null) ? mapClass : (mapClass = loadClass("java.util.Map")));
                    boolean2 = ((DataInput)msgInput16).readBoolean();
                }
                catch (IOException ex44) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex44);
                }
                catch (ClassNotFoundException ex45) {
                    throw new UnmarshalException("error unmarshalling arguments", (Throwable)ex45);
                }
                ((DataSlotSB)o).updateSlotValue(session15, map4, boolean2);
                this.associateResponseData(request, response);
                break;
            }
            // Any index outside 0 to 19, negative ones included, lands here. For example, 20
            // produces an UnmarshalException with the message "Method identifier [20] out of
            // range".
            default: {
                throw new UnmarshalException("Method identifier [" + methodIndex + "] out of range");
            }
        }
        // The response passed in is returned, now carrying any result that was written.
        return response;
    }
    
    /**
     * Resolves a type by name with Class.forName and turns a missing class into
     * NoClassDefFoundError. Because that is an unchecked Error, the lazy Class caches can be
     * filled inline inside the readObject and writeObject argument expressions.
     */
    static Class loadClass(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ex) {
            // The Error keeps the original message but does not carry the ClassNotFoundException
            // as its cause.
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    /**
     * Non-streaming entry point for arguments already decoded into array, using the same
     * index-to-method mapping as the streaming invoke. Elements are taken by position, so array
     * must hold the arguments in parameter order. The result is returned directly, and null is
     * returned for methods that produce none.
     */
    public Object invoke(final int methodIndex, final Object[] array, final Object o) throws Exception {
        switch (methodIndex) {
            case 13: {
                // The primitive result of isIdentical is boxed into a Boolean to fit the Object
                // return type.
                return new Boolean(((EJBObject)o).isIdentical((EJBObject)array[0]));
            }
            case 8: {
                return ((EJBObject)o).getPrimaryKey();
            }
            case 14: {
                ((EJBObject)o).remove();
                return null;
            }
            case 3: {
                return ((EJBObject)o).getEJBHome();
            }
            case 4: {
                return ((EJBObject)o).getHandle();
            }
            // (long)array[1] casts the element to Long and unboxes it, so that element must be a
            // non-null Long. An Integer there throws ClassCastException and a null throws
            // NullPointerException; the same holds for every long argument below.
            case 0: {
                ((DataSlotSB)o).appendStringDS((Session)array[0], (long)array[1], (String)array[2], (String)array[3]);
                // Methods with no result yield null, as remove does above.
                return null;
            }
            case 12: {
                ((DataSlotSB)o).incrementLongDS((Session)array[0], (long)array[1], (String)array[2], (long)array[3]);
                return null;
            }
            case 10: {
                return ((DataSlotSB)o).getValue((Session)array[0], (long)array[1], (String)array[2]);
            }
            // The fourth element is passed to setValue as a plain Object with no cast, so any
            // value is accepted.
            case 15: {
                ((DataSlotSB)o).setValue((Session)array[0], (long)array[1], (String)array[2], array[3]);
                return null;
            }
            case 11: {
                return ((DataSlotSB)o).getValue((Session)array[0], (long)array[1], (Vector)array[2]);
            }
            case 16: {
                ((DataSlotSB)o).setValue((Session)array[0], (long)array[1], (HashMap)array[2]);
                return null;
            }
            case 1: {
                return ((DataSlotSB)o).getAttributes((Session)array[0], (long)array[1], (String)array[2]);
            }
            case 17: {
                ((DataSlotSB)o).setValue((Session)array[0], (HashMap)array[1]);
                return null;
            }
            case 2: {
                return ((DataSlotSB)o).getDataSlot((Session)array[0], (long)array[1], (String)array[2]);
            }
            // The boolean at array[3] must likewise be a non-null Boolean for the unboxing cast to
            // succeed, as must array[2] in index 19.
            case 18: {
                ((DataSlotSB)o).updateSlotValue((Session)array[0], (List)array[1], (Map)array[2], (boolean)array[3]);
                return null;
            }
            case 5: {
                return ((DataSlotSB)o).getList((Session)array[0], (long)array[1]);
            }
            case 7: {
                return ((DataSlotSB)o).getList((Session)array[0], (long[])array[1], (Vector)array[2]);
            }
            case 6: {
                return ((DataSlotSB)o).getList((Session)array[0], (long)array[1], (String[])array[2]);
            }
            case 9: {
                return ((DataSlotSB)o).getValue((Session)array[0], (long)array[1]);
            }
            case 19: {
                ((DataSlotSB)o).updateSlotValue((Session)array[0], (Map)array[1], (boolean)array[2]);
                return null;
            }
            // Unknown indices are rejected with the same UnmarshalException message as in the
            // streaming invoke.
            default: {
                throw new UnmarshalException("Method identifier [" + methodIndex + "] out of range");
            }
        }
    }
}
