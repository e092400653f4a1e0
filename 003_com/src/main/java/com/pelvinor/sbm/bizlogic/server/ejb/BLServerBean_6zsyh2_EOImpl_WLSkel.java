/*
 * Receives numbered remote calls for the BLServer bean, runs the matching bean method and sends
 * its result back. The stream form of invoke handles numbers 0 to 99 itself and passes any other
 * number to internalInvoke1, which covers 100 to 150 and rejects the rest with UnmarshalException.
 * Each case reads its arguments from the request's MsgInput in parameter order, calls the bean,
 * calls associateResponseData and writes any result to the response's MsgOutput. The Object-array
 * form of invoke uses the same numbering but takes ready-made arguments and returns the result
 * boxed, or null for void. Class objects for marshalling are resolved once through class$ and kept
 * in static fields.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
import weblogic.rmi.spi.MsgOutput;
import weblogic.rmi.spi.OutboundResponse;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;

/**
 * The only fields declared here are the static Class cache near the end, so nothing carries over
 * from one call to the next except classes already resolved. The bean to call arrives as obj or
 * target on every call, so the same dispatch code serves whichever bean object the caller
 * supplies.
 */
public final class BLServerBean_6zsyh2_EOImpl_WLSkel
        extends Skeleton {

    /**
     * Stream dispatch for one call: i picks the bean method, inboundRequest holds the encoded
     * arguments and outboundResponse receives the encoded result. Where a method has arguments,
     * all of them are read before obj is cast and called, so an obj of the wrong type shows up as
     * ClassCastException only after the stream has been consumed. The outboundResponse passed in
     * is the object returned on every path that does not throw.
     */
    public OutboundResponse invoke(int i,
            InboundRequest inboundRequest,
            OutboundResponse outboundResponse,
            Object obj)
            throws Exception {
        // Each case wraps its locals in braces, so names such as session, name and result repeat
        // from case to case without clashing. Locals declared before a try are still definitely
        // assigned after it because every catch clause throws; that is what lets the bean call use
        // them without default values.
        switch (i) {
        // Reads Session, long, long and HashMap, then calls completeCallerWorkStep. The bean
        // method returns nothing, so the reply for number 0 carries no value after
        // associateResponseData, and a reader of that reply must not expect one.
        case 0: {
            Session session;
            long id;
            long otherId;
            HashMap map;
            try {
                // All reads of a case come from this one MsgInput inside one try block. The first
                // read that fails ends the case, so the bean is never called with only part of its
                // arguments and never sees a default value in place of a missing one.
                MsgInput msgInput = inboundRequest.getMsgInput();
                // Lazy class lookup used by every read and write below: while the static field is
                // null, class$ loads the class by name and the assignment both stores it and
                // yields it as the argument; after that the stored value is used directly. Trace:
                // the first Session read in the process finds null and calls class$, and every
                // later Session read, in any case, skips the lookup. Two threads arriving at once
                // may both call class$ and both store, which still leaves the field set.
                session = (Session) msgInput.readObject(
                        class$com$pelvinor$sbm$bizlogic$util$Session == null ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                                : class$com$pelvinor$sbm$bizlogic$util$Session);
                // id and otherId are read back to back with readLong and nothing in the stream
                // labels them, so the sender must write them in parameter order. Example: written
                // as 7 then 9, they arrive as id 7 and otherId 9; written the other way round, the
                // bean receives them exchanged without any error.
                id = msgInput.readLong();
                otherId = msgInput.readLong();
                // Read last and cast to the concrete HashMap, not to Map. A TreeMap or any other
                // Map sent in this slot fails the cast only after the Session and both longs have
                // already been read successfully.
                map = (HashMap) msgInput.readObject(
                        class$java$util$HashMap == null ? (class$java$util$HashMap = class$("java.util.HashMap"))
                                : class$java$util$HashMap);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ((BLServer) obj).completeCallerWorkStep(session,
                    id,
                    otherId,
                    map);
            // Reached only when completeCallerWorkStep returns normally. If the bean throws,
            // associateResponseData is skipped and the exception leaves invoke exactly as thrown.
            associateResponseData(inboundRequest, outboundResponse);
            break;
        }
        // connect reads two Strings and no Session, then writes back the Session the bean returns.
        // Most other numbers in this switch expect a Session as their first argument, so this case
        // and the few others without one are the exceptions to that wire layout.
        case 1: {
            String name;
            String name2;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                // The second String reuses the String class the first read has just cached, so
                // class$ is not called again for it.
                name2 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            // name and name2 go to connect in read order. Both are plain Strings, so a sender that
            // swaps them passes every type check and reaches the bean with the two values
            // exchanged.
            Session result = ((BLServer) obj).connect(name,
                    name2);
            // associateResponseData runs after the bean call and before getMsgOutput, here and in
            // every case that writes a result; a new case should keep that order.
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                // The Session written here is the object connect returned, handed to writeObject
                // with the same Session class argument that other cases use to read their first
                // argument.
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$util$Session == null ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                                : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Four-argument createProcessInstance: Session, String, HashMap, HashMap. Number 3 is the
        // same name with a trailing boolean. Both begin with the same four reads, so only the
        // number tells them apart; a five-value request sent as number 2 would leave its boolean
        // unread by this case.
        case 2: {
            Session session;
            String name;
            HashMap map;
            HashMap map2;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                map = (HashMap) msgInput.readObject(
                        class$java$util$HashMap == null
                                ? (class$java$util$HashMap = class$("java.util.HashMap"))
                                : class$java$util$HashMap);
                // map2 is read with the HashMap class that map has just cached; after the first
                // HashMap read anywhere in the process, class$ is not called again for this type.
                map2 = (HashMap) msgInput.readObject(
                        class$java$util$HashMap == null
                                ? (class$java$util$HashMap = class$("java.util.HashMap"))
                                : class$java$util$HashMap);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            // map and map2 have the same type, so their roles rest on order alone. The first map
            // read always becomes the third parameter of the bean call and the second map the
            // fourth.
            ProcessInstance result = ((BLServer) obj).createProcessInstance(session,
                    name,
                    map,
                    map2);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                // The ProcessInstance is the single value written for number 2. Number 3 writes a
                // reply of the same shape, so a reader cannot tell the two calls apart from the
                // reply alone.
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Same reads as number 2 plus readBoolean after the second map, since the flag is the
        // fifth parameter. The bean receives the primitive read here, so on this path the flag is
        // always true or false.
        case 3: {
            Session session;
            String name;
            HashMap map;
            HashMap map2;
            boolean flag;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                map = (HashMap) msgInput.readObject(
                        class$java$util$HashMap == null
                                ? (class$java$util$HashMap = class$("java.util.HashMap"))
                                : class$java$util$HashMap);
                map2 = (HashMap) msgInput.readObject(
                        class$java$util$HashMap == null
                                ? (class$java$util$HashMap = class$("java.util.HashMap"))
                                : class$java$util$HashMap);
                flag = msgInput.readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            // Passes the same five values to the five-argument overload. Java picks that overload
            // at compile time from the count and types of the arguments, not from anything found
            // in the stream at run time.
            ProcessInstance result = ((BLServer) obj).createProcessInstance(session,
                    name,
                    map,
                    map2,
                    flag);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads Session, String and a primitive boolean, then writes the ProcessTemplate that
        // createProcessTemplate returns. On this path the flag is always true or false, while the
        // Object-array path for number 4 passes a Boolean object that may be null.
        case 4: {
            Session session;
            String name;
            boolean flag;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                flag = msgInput.readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            // Receives the primitive flag read above. The ProcessTemplate result is later written
            // with the same class argument that numbers 23, 48, 62 and 63 use for their
            // ProcessTemplate results.
            ProcessTemplate result = ((BLServer) obj).createProcessTemplate(session,
                    name,
                    flag);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // createSubProcessInstance takes eight values: Session, four Strings, HashMap, boolean,
        // HashMap. The four Strings are interchangeable on the wire, so each one's meaning rests
        // only on its position; swapping two of them on the sending side goes unnoticed here.
        case 5: {
            Session session;
            String name;
            String name2;
            String name3;
            String name4;
            HashMap map;
            boolean flag;
            HashMap map2;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                name2 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                name3 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                name4 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                map = (HashMap) msgInput.readObject(
                        class$java$util$HashMap == null
                                ? (class$java$util$HashMap = class$("java.util.HashMap"))
                                : class$java$util$HashMap);
                // readBoolean sits between the two map reads because the flag is the seventh
                // parameter. If the bean signature changes, this read has to move with it,
                // together with the matching write on the sending side.
                flag = msgInput.readBoolean();
                map2 = (HashMap) msgInput.readObject(
                        class$java$util$HashMap == null
                                ? (class$java$util$HashMap = class$("java.util.HashMap"))
                                : class$java$util$HashMap);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            // The bean returns a primitive long here, so the reply is written with writeLong
            // rather than writeObject, and whoever reads the reply for number 5 must use readLong.
            long result = ((BLServer) obj).createSubProcessInstance(session,
                    name,
                    name2,
                    name3,
                    name4,
                    map,
                    flag,
                    map2);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                // Writes the id returned by createSubProcessInstance; unlike an object result
                // there is no null case, so every call to number 5 that gets this far writes
                // exactly one long.
                msgOutput.writeLong(result);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads Session, then a long, then three Strings, and writes back the long that
        // createTimerAction returns. The long is the only primitive argument and comes second,
        // ahead of every String, so the sender writes it right after the Session.
        case 6: {
            Session session;
            long id;
            String name;
            String name2;
            String name3;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                name2 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                name3 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            // The three Strings are passed in read order as the third to fifth parameters. A
            // String missing from the stream fails its read inside the try, so createTimerAction
            // is not reached.
            long result = ((BLServer) obj).createTimerAction(session,
                    id,
                    name,
                    name2,
                    name3);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeLong(result);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads only the Session and calls disConnect. Nothing is written back for this void
        // method, so the reply for number 7 is empty apart from whatever associateResponseData
        // adds.
        case 7: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ((BLServer) obj).disConnect(session);
            // Even for a void method associateResponseData is called, so every number that
            // completes normally passes through it exactly once.
            associateResponseData(inboundRequest, outboundResponse);
            break;
        }
        // Reads Session, long and String for emailAssignedTaskWithWarning, which returns nothing.
        // The long is a primitive here and cannot be null, while the Object-array path for number
        // 8 passes a Long object that may be.
        case 8: {
            Session session;
            long id;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ((BLServer) obj).emailAssignedTaskWithWarning(session,
                    id,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            break;
        }
        // Reads Session and one String and hands the String to executeDDL as read; this dispatcher
        // does not look at its content or length. Nothing is written back for this void method.
        case 9: {
            Session session;
            String statement;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                statement = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ((BLServer) obj).executeDDL(session, statement);
            associateResponseData(inboundRequest, outboundResponse);
            break;
        }
        // Session-only overload of getActivatedProcessInstanceList. Numbers 11 and 12 call the
        // same name with a long or a String added, and all three write a ProcessInstanceList.
        case 10: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            // The list is passed to writeObject exactly as the bean returned it; this case neither
            // looks into it nor replaces a null.
            ProcessInstanceList result = ((BLServer) obj).getActivatedProcessInstanceList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Long-keyed overload: the second value is read with readLong, so for number 11 the sender
        // has to write it as a primitive long, not as a Long object.
        case 11: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            // Example: a Session followed by the long 42 sent as number 11 becomes
            // getActivatedProcessInstanceList(session, 42); the same data sent as number 12 would
            // meet readObject where the long was written.
            ProcessInstanceList result = ((BLServer) obj).getActivatedProcessInstanceList(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // String-keyed overload: the second value is read with readObject and cast to String.
        // Numbers 11 and 12 read the same slot in different ways, so the second value must be
        // written the way the chosen number reads it.
        case 12: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getActivatedProcessInstanceList(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getActivatedProcessInstanceListRO is a separate bean method from number 10, though it
        // takes the same Session and writes the same ProcessInstanceList type. Numbers 14 and 15
        // are its long and String forms.
        case 13: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getActivatedProcessInstanceListRO(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // RO form of number 11: Session, then readLong, with the result written as a
        // ProcessInstanceList.
        case 14: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getActivatedProcessInstanceListRO(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // RO form of number 12: Session, then a String read with readObject, with the result
        // written as a ProcessInstanceList.
        case 15: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getActivatedProcessInstanceListRO(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Session in, ProcessTemplateList out, from getActivatedProcessTemplateList. No other
        // number in either switch calls this name, so there is no overload to confuse it with.
        case 16: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplateList result = ((BLServer) obj).getActivatedProcessTemplateList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // First of the getActivatedWorkStepInstanceList overloads: Session only here, a long at
        // 18, and a long plus a boolean at 19. All three write a WorkStepInstanceList.
        case 17: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getActivatedWorkStepInstanceList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Session, then readLong; the long is the second parameter of the two-argument overload.
        case 18: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getActivatedWorkStepInstanceList(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads Session, long, boolean in that order. The boolean is last on the wire, matching
        // its place as the third parameter, so the sender writes the long before it.
        case 19: {
            Session session;
            long id;
            boolean flag;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
                flag = msgInput.readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getActivatedWorkStepInstanceList(session,
                    id,
                    flag);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // RO counterpart of number 17, with its long form at 21 and its long-plus-boolean form at
        // 22.
        case 20: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getActivatedWorkStepInstanceListRO(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Session, then readLong, for getActivatedWorkStepInstanceListRO: the same reads as number
        // 18, sent to a different bean method.
        case 21: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getActivatedWorkStepInstanceListRO(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Mirrors number 19 for the RO method: Session, readLong, readBoolean, then the
        // WorkStepInstanceList result.
        case 22: {
            Session session;
            long id;
            boolean flag;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
                flag = msgInput.readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getActivatedWorkStepInstanceListRO(session,
                    id,
                    flag);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getActiveVersion takes a String and returns a ProcessTemplate, written with the same
        // ProcessTemplate class argument as numbers 4, 48, 62 and 63.
        case 23: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplate result = ((BLServer) obj).getActiveVersion(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getApplication takes a String and returns an Application. Number 24 is the only case
        // that reads or writes with the cached Application class.
        case 24: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            Application result = ((BLServer) obj).getApplication(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$Application == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$Application = class$("com.pelvinor.sbm.bizlogic.server.svo.Application"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$Application);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getApplicationList returns an ArrayList, written with the ArrayList class argument
        // rather than List, unlike numbers 33 and 45, which pass the List interface.
        case 25: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ArrayList result = ((BLServer) obj).getApplicationList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$ArrayList == null ? (class$java$util$ArrayList = class$("java.util.ArrayList"))
                                : class$java$util$ArrayList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Numbers 26 to 29 all read Session and one String and write a WorkItemList. They differ
        // only in the bean method called: getAssignedWorkItemList, its RO form,
        // getAvailableWorkItemList and its RO form.
        case 26: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getAssignedWorkItemList(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // RO form of number 26, with identical reads and the same WorkItemList result type.
        case 27: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getAssignedWorkItemListRO(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Same reads as number 26, sent to getAvailableWorkItemList instead; only the number
        // separates the two.
        case 28: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getAvailableWorkItemList(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // RO form of number 28, again with one String after the Session.
        case 29: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getAvailableWorkItemListRO(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getBizDate with two longs and no Session: start, then duration, both read with readLong.
        // The Calendar the bean returns is written as an object with the Calendar class argument.
        case 30: {
            long start;
            long duration;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                start = msgInput.readLong();
                duration = msgInput.readLong();
            } catch (IOException e) {
                // Only IOException is caught here. The try holds nothing but readLong calls, and
                // Java rejects a catch clause for a checked exception its try block cannot throw,
                // so a ClassNotFoundException clause would not compile until an object read is
                // added.
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            Calendar result = ((BLServer) obj).getBizDate(start,
                    duration);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$Calendar == null ? (class$java$util$Calendar = class$("java.util.Calendar"))
                                : class$java$util$Calendar);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Overload of getBizDate with a leading String read by readObject before the two longs.
        // That object read is why this case, unlike number 30, also catches
        // ClassNotFoundException.
        case 31: {
            String name;
            long start;
            long duration;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                start = msgInput.readLong();
                duration = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            // Arguments go to the three-argument overload in read order: the String, then start,
            // then duration.
            Calendar result = ((BLServer) obj).getBizDate(name,
                    start,
                    duration);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$Calendar == null ? (class$java$util$Calendar = class$("java.util.Calendar"))
                                : class$java$util$Calendar);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getBizStoreState returns an int sent with writeInt, so the reader of the reply for
        // number 32 must use readInt.
        case 32: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            int result = ((BLServer) obj).getBizStoreState(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeInt(result);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getChannelList's result is written with java.util.List as the class argument, the
        // interface rather than a concrete list class.
        case 33: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            List result = ((BLServer) obj).getChannelList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$List == null ? (class$java$util$List = class$("java.util.List"))
                                : class$java$util$List);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getCommonDataSlots returns a Map written with java.util.Map as the class argument.
        // Number 34 is the only case that uses that cached field.
        case 34: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            Map result = ((BLServer) obj).getCommonDataSlots(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$Map == null ? (class$java$util$Map = class$("java.util.Map"))
                                : class$java$util$Map);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getDataSlot by long: Session, readLong, then a String. Number 36 is the overload with
        // two Strings after the Session.
        case 35: {
            Session session;
            long id;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            DataSlot result = ((BLServer) obj).getDataSlot(session,
                    id,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot == null ? (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlot"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Two-String overload of getDataSlot. It writes a DataSlot like number 35, through the
        // same cached class.
        case 36: {
            Session session;
            String name;
            String name2;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                name2 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            DataSlot result = ((BLServer) obj).getDataSlot(session,
                    name,
                    name2);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot == null ? (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlot"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getDataSlotList with a long only. Numbers 38 and 39 add a String array, placed after a
        // long or a String respectively.
        case 37: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            DataSlotList result = ((BLServer) obj).getDataSlotList(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads a long and then a String[]. The array is fetched with the class for the binary
        // name [Ljava.lang.String;, which is how the JVM names String arrays.
        case 38: {
            Session session;
            long id;
            String[] names;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
                // Whatever array arrives, null or empty included, is cast and handed to the bean;
                // this case does not look inside it.
                names = (String[]) msgInput.readObject(
                        array$Ljava$lang$String == null
                                ? (array$Ljava$lang$String = class$("[Ljava.lang.String;"))
                                : array$Ljava$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            DataSlotList result = ((BLServer) obj).getDataSlotList(session,
                    id,
                    names);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Same as number 38 with a String in place of the long. The String and the String[] are
        // both read by readObject, but with different class arguments.
        case 39: {
            Session session;
            String name;
            String[] names;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                names = (String[]) msgInput.readObject(
                        array$Ljava$lang$String == null
                                ? (array$Ljava$lang$String = class$("[Ljava.lang.String;"))
                                : array$Ljava$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            DataSlotList result = ((BLServer) obj).getDataSlotList(session,
                    name,
                    names);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getDataSlotTemplate with two Strings after the Session. The result goes out with the
        // DataSlotTemplate class, which no other case writes.
        case 40: {
            Session session;
            String name;
            String name2;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                name2 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            DataSlotTemplate result = ((BLServer) obj).getDataSlotTemplate(session,
                    name,
                    name2);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotTemplate == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotTemplate);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getEJBHome comes from javax.ejb.EJBObject, so obj is cast to EJBObject, not BLServer. No
        // arguments are read; the home is written with the EJBHome class argument.
        case 41: {
            EJBHome ejbHome = ((EJBObject) obj).getEJBHome();
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(ejbHome,
                        class$javax$ejb$EJBHome == null ? (class$javax$ejb$EJBHome = class$("javax.ejb.EJBHome"))
                                : class$javax$ejb$EJBHome);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getHandle, also from EJBObject, takes no arguments. The Handle is written with the
        // javax.ejb.Handle class argument, which no other case uses.
        case 42: {
            Handle handle = ((EJBObject) obj).getHandle();
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(handle,
                        class$javax$ejb$Handle == null ? (class$javax$ejb$Handle = class$("javax.ejb.Handle"))
                                : class$javax$ejb$Handle);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getInfo returns a HashMap, written with the same cached HashMap class that numbers 0, 2,
        // 3 and 5 use to read their map arguments.
        case 43: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            HashMap result = ((BLServer) obj).getInfo(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$HashMap == null
                                ? (class$java$util$HashMap = class$("java.util.HashMap"))
                                : class$java$util$HashMap);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getMaxSessions returns an int written with writeInt. Number 139 in internalInvoke1 sets
        // the value, reading it with readInt.
        case 44: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            int result = ((BLServer) obj).getMaxSessions(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeInt(result);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getMessageList returns a List written with the java.util.List class argument.
        case 45: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            List result = ((BLServer) obj).getMessageList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$List == null ? (class$java$util$List = class$("java.util.List"))
                                : class$java$util$List);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getNextAvailableWorkItem takes a String and writes one WorkItem, the same result type as
        // numbers 93 and 94.
        case 46: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItem result = ((BLServer) obj).getNextAvailableWorkItem(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem == null ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItem"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getPrimaryKey, from EJBObject, reads nothing and writes the key with java.lang.Object as
        // the class argument, matching the Object type that method returns.
        case 47: {
            Object primaryKey = ((EJBObject) obj).getPrimaryKey();
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(primaryKey,
                        class$java$lang$Object == null ? (class$java$lang$Object = class$("java.lang.Object"))
                                : class$java$lang$Object);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getProcess takes a String and returns a ProcessTemplate, not a ProcessInstance; its
        // result is written like those of numbers 62 and 63.
        case 48: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplate result = ((BLServer) obj).getProcess(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getProcessCountList with only a Session. Number 50 adds a String and number 51 takes
        // four values.
        case 49: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessCountList result = ((BLServer) obj).getProcessCountList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Session and one String for the two-argument getProcessCountList, with the same result
        // type as number 49.
        case 50: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessCountList result = ((BLServer) obj).getProcessCountList(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Four values: Session, String, List, String. The List is read between the two Strings, so
        // the sender has to write it third.
        case 51: {
            Session session;
            String name;
            List list;
            String name2;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                // Read with the java.util.List class argument and cast to List. The elements are
                // whatever the sender put there; this case does not check their types.
                list = (List) msgInput.readObject(class$java$util$List == null ? (class$java$util$List = class$("java.util.List"))
                        : class$java$util$List);
                name2 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessCountList result = ((BLServer) obj).getProcessCountList(session,
                    name,
                    list,
                    name2);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // RO form of number 49; number 53 is its String overload.
        case 52: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessCountList result = ((BLServer) obj).getProcessCountListRO(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 53: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessCountList result = ((BLServer) obj).getProcessCountListRO(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getProcessInstance by long; number 55 looks one up by String. Both write a single
        // ProcessInstance.
        case 54: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstance result = ((BLServer) obj).getProcessInstance(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 55: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstance result = ((BLServer) obj).getProcessInstance(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getProcessInstanceList with a Session only. Numbers 57 and 58 are its long and String
        // forms, and 59 to 61 are the RO forms of all three.
        case 56: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getProcessInstanceList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Long form of getProcessInstanceList; the long is read with readLong right after the
        // Session.
        case 57: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getProcessInstanceList(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // String form of getProcessInstanceList; the String takes the slot where number 57 reads a
        // long.
        case 58: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getProcessInstanceList(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // RO form of number 56, with the same single Session read.
        case 59: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getProcessInstanceListRO(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 60: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getProcessInstanceListRO(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 61: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getProcessInstanceListRO(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getProcessTemplate by long; number 63 is the String form. Both write one
        // ProcessTemplate.
        case 62: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplate result = ((BLServer) obj).getProcessTemplate(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 63: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplate result = ((BLServer) obj).getProcessTemplate(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getProcessTemplateList takes only the Session and writes a ProcessTemplateList.
        case 64: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplateList result = ((BLServer) obj).getProcessTemplateList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getProcessTemplateStartWorkStepData takes a String and returns a HashMap, written with
        // the same class argument as number 43.
        case 65: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            HashMap result = ((BLServer) obj).getProcessTemplateStartWorkStepData(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$HashMap == null
                                ? (class$java$util$HashMap = class$("java.util.HashMap"))
                                : class$java$util$HashMap);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getProcessTemplateVersions takes a String and returns a ProcessTemplateList, the list
        // type also written by numbers 16, 64, 84, 90 and 91.
        case 66: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplateList result = ((BLServer) obj).getProcessTemplateVersions(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getProperties returns a single String, written with the String class argument.
        case 67: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            String result = ((BLServer) obj).getProperties(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                                : class$java$lang$String);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Proxy form of the assigned work item list with one String; number 69 is the overload
        // with a second String.
        case 68: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getProxyAssignedWorkItemList(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads two Strings after the Session; they go to getProxyAssignedWorkItemList in read
        // order, so their roles rest on position.
        case 69: {
            Session session;
            String name;
            String name2;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                name2 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getProxyAssignedWorkItemList(session,
                    name,
                    name2);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getProxyAvailableWorkItemList with one String; number 71 is the two-String overload.
        case 70: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getProxyAvailableWorkItemList(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 71: {
            Session session;
            String name;
            String name2;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                name2 = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getProxyAvailableWorkItemList(session,
                    name,
                    name2);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getQueueWorkItemList with only a String array after the Session. Numbers 73 and 74 add a
        // String or a second String array after it.
        case 72: {
            Session session;
            String[] names;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                names = (String[]) msgInput.readObject(
                        array$Ljava$lang$String == null
                                ? (array$Ljava$lang$String = class$("[Ljava.lang.String;"))
                                : array$Ljava$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getQueueWorkItemList(session,
                    names);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads the String[] before the String, matching the parameter order. Both use readObject,
        // but with different class arguments.
        case 73: {
            Session session;
            String[] names;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                names = (String[]) msgInput.readObject(
                        array$Ljava$lang$String == null
                                ? (array$Ljava$lang$String = class$("[Ljava.lang.String;"))
                                : array$Ljava$lang$String);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getQueueWorkItemList(session,
                    names,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Two String arrays are read one after the other with the same cached array class, so only
        // their order tells them apart.
        case 74: {
            Session session;
            String[] names;
            String[] names2;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                names = (String[]) msgInput.readObject(
                        array$Ljava$lang$String == null
                                ? (array$Ljava$lang$String = class$("[Ljava.lang.String;"))
                                : array$Ljava$lang$String);
                names2 = (String[]) msgInput.readObject(
                        array$Ljava$lang$String == null
                                ? (array$Ljava$lang$String = class$("[Ljava.lang.String;"))
                                : array$Ljava$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getQueueWorkItemList(session,
                    names,
                    names2);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getQueues takes a String and returns a List, written with the java.util.List class
        // argument.
        case 75: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            List result = ((BLServer) obj).getQueues(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$List == null ? (class$java$util$List = class$("java.util.List"))
                                : class$java$util$List);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getSequenceId takes a String and an int, with no Session. The int is read with readInt,
        // the only readInt in this switch, so the sender must write an int here, not a long.
        case 76: {
            String name;
            int count;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
                count = msgInput.readInt();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ArrayList result = ((BLServer) obj).getSequenceId(name,
                    count);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$ArrayList == null
                                ? (class$java$util$ArrayList = class$("java.util.ArrayList"))
                                : class$java$util$ArrayList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getServerState takes no arguments, so getMsgInput is never called. The int result is
        // written with writeInt.
        case 77: {
            int result = ((BLServer) obj).getServerState();
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeInt(result);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getSessionCount returns an int for the Session, encoded with writeInt like number 44.
        case 78: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            int result = ((BLServer) obj).getSessionCount(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeInt(result);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getSessionList returns a Vector, written with the java.util.Vector class argument, the
        // same field number 120 uses when reading a Vector.
        case 79: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            Vector result = ((BLServer) obj).getSessionList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$Vector == null ? (class$java$util$Vector = class$("java.util.Vector"))
                                : class$java$util$Vector);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getSessionTimeOut returns a long sent with writeLong. Number 140 sets it, reading the
        // new value with readLong.
        case 80: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            long result = ((BLServer) obj).getSessionTimeOut(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeLong(result);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getStartTime returns a Date, written with the java.util.Date class argument, which no
        // other case uses.
        case 81: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            Date result = ((BLServer) obj).getStartTime(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$Date == null ? (class$java$util$Date = class$("java.util.Date"))
                                : class$java$util$Date);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getSuspendedProcessInstanceList with a Session and a long read by readLong. Number 83 is
        // the RO form, with the same reads and result type.
        case 82: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getSuspendedProcessInstanceList(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 83: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessInstanceList result = ((BLServer) obj).getSuspendedProcessInstanceListRO(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getSuspendedProcessTemplateList takes only a Session and writes a ProcessTemplateList.
        case 84: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplateList result = ((BLServer) obj).getSuspendedProcessTemplateList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // First of the getSuspendedWorkStepInstanceList overloads: Session only here, Session and
        // long at 86, and Session, long[] and boolean at 87.
        case 85: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getSuspendedWorkStepInstanceList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Long form of getSuspendedWorkStepInstanceList; it reads one long where number 87 reads a
        // whole long array.
        case 86: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getSuspendedWorkStepInstanceList(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Reads a long[] through the class for the binary name [J, the JVM's name for long arrays,
        // then a boolean. The array comes before the flag in both the parameter list and the
        // stream.
        case 87: {
            Session session;
            long[] ids;
            boolean flag;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                ids = (long[]) msgInput.readObject(
                        array$J == null
                                ? (array$J = class$("[J"))
                                : array$J);
                flag = msgInput.readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getSuspendedWorkStepInstanceList(session,
                    ids,
                    flag);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // RO form of number 85; number 89 adds a long.
        case 88: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getSuspendedWorkStepInstanceListRO(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 89: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkStepInstanceList result = ((BLServer) obj).getSuspendedWorkStepInstanceListRO(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getUserAuthorizedProcessTemplateList takes only the Session and writes a
        // ProcessTemplateList, like getUserProcessTemplateList at 91.
        case 90: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplateList result = ((BLServer) obj).getUserAuthorizedProcessTemplateList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 91: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            ProcessTemplateList result = ((BLServer) obj).getUserProcessTemplateList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList = class$("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getVersion returns a String for the Session, written with the String class argument.
        case 92: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            String result = ((BLServer) obj).getVersion(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                                : class$java$lang$String);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getWorkItem by long; number 94 looks one up by String. Both write a single WorkItem.
        case 93: {
            Session session;
            long id;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItem result = ((BLServer) obj).getWorkItem(session,
                    id);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem == null ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItem"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 94: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItem result = ((BLServer) obj).getWorkItem(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem == null ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItem"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Session, long, boolean, then the HashMap that getWorkItemDataSlotList returns. Both
        // arguments are primitives on this path, so neither can be null here.
        case 95: {
            Session session;
            long id;
            boolean flag;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                id = msgInput.readLong();
                flag = msgInput.readBoolean();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            HashMap result = ((BLServer) obj).getWorkItemDataSlotList(session,
                    id,
                    flag);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$java$util$HashMap == null
                                ? (class$java$util$HashMap = class$("java.util.HashMap"))
                                : class$java$util$HashMap);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // getWorkItemList with a Session only. Number 97 adds a String, and 98 and 99 are the RO
        // forms of both.
        case 96: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getWorkItemList(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 97: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getWorkItemList(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 98: {
            Session session;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getWorkItemListRO(session);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        case 99: {
            Session session;
            String name;
            try {
                MsgInput msgInput = inboundRequest.getMsgInput();
                session = (Session) msgInput.readObject(class$com$pelvinor$sbm$bizlogic$util$Session == null
                        ? (class$com$pelvinor$sbm$bizlogic$util$Session = class$("com.pelvinor.sbm.bizlogic.util.Session"))
                        : class$com$pelvinor$sbm$bizlogic$util$Session);
                name = (String) msgInput.readObject(class$java$lang$String == null ? (class$java$lang$String = class$("java.lang.String"))
                        : class$java$lang$String);
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling arguments", e);
            }
            WorkItemList result = ((BLServer) obj).getWorkItemListRO(session,
                    name);
            associateResponseData(inboundRequest, outboundResponse);
            try {
                MsgOutput msgOutput = outboundResponse.getMsgOutput();
                msgOutput.writeObject(result,
                        class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList == null
                                ? (class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList = class$("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList"))
                                : class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList);
            } catch (IOException e) {
                throw new MarshalException("error marshalling return", e);
            }
            break;
        }
        // Any number from 100 upward, and any negative number, lands here. internalInvoke1 handles
        // 100 to 150 and throws UnmarshalException for the rest; for example, number 100 passes
        // through here to its case 100.
        default:
            // Remaining method ids are dispatched by internalInvoke1.
            internalInvoke1(i,
                    inboundRequest,
                    outboundResponse,
                    obj);
            // The value internalInvoke1 returns is ignored; it is the same response object, so the
            // return below hands back what that case wrote.
            break;
        }
        // Reached after a case's break; every failure path in the cases throws before getting
        // here.
        return outboundResponse;
    }

    /**
     * Loads a class by binary name for the lazy Class fields. A missing class becomes
     * NoClassDefFoundError, an Error, which slips past the IOException and ClassNotFoundException
     * clauses around the reads, so it is never turned into UnmarshalException or MarshalException.
     */
    static Class class$(String className) {
        try {
            // The one-argument Class.forName uses this class's own class loader and initializes
            // the class, so every named type must be visible from that loader.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Only the message is carried over; the ClassNotFoundException is not attached as the
            // cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Lazily resolved class objects used when marshalling arguments and results.
    private static Class class$javax$ejb$EJBHome;
    /**
     * Class argument for WorkItemList results, written by numbers 26 to 29, 46's neighbours 68 to
     * 74, and 96 to 99.
     */
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkItemList;
    /**
     * Used for the ProcessInstance results of numbers 2, 3, 54 and 55.
     */
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstance;
    /**
     * Used for the ProcessCountList results of numbers 49 to 53.
     */
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessCountList;
    /**
     * Used for the ArrayList results of numbers 25 and 76.
     */
    private static Class class$java$util$ArrayList;
    /**
     * Used only for the DataSlotTemplate result of number 40.
     */
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotTemplate;
    /**
     * Used for the Calendar results of the two getBizDate numbers, 30 and 31.
     */
    private static Class class$java$util$Calendar;
    /**
     * Used for the ProcessInstanceList results of numbers 10 to 15, 56 to 61, 82 and 83.
     */
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessInstanceList;
    /**
     * Used only by number 42 to write the EJB handle.
     */
    private static Class class$javax$ejb$Handle;
    /**
     * Used for the DataSlot results of numbers 35 and 36.
     */
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$DataSlot;
    /**
     * Used only by number 34, whose result is written as a Map.
     */
    private static Class class$java$util$Map;
    /**
     * Used only by number 47 to write the primary key.
     */
    private static Class class$java$lang$Object;
    /**
     * Serves both directions: the HashMap arguments of numbers 0, 2, 3 and 5, and the HashMap
     * results of numbers 43, 65 and 95.
     */
    private static Class class$java$util$HashMap;
    /**
     * The most used field here: nearly every number reads its first argument with this class, and
     * number 1 also writes its result with it.
     */
    private static Class class$com$pelvinor$sbm$bizlogic$util$Session;
    /**
     * Class for String[], named [Ljava.lang.String;, used when reading the arrays of numbers 38,
     * 39 and 72 to 74.
     */
    private static Class array$Ljava$lang$String;
    /**
     * Used for the WorkStepInstance results of numbers 100 to 102.
     */
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstance;
    /**
     * Used only for the Application result of number 24.
     */
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$Application;
    /**
     * Class for int[], named [I, read only by number 136.
     */
    private static Class array$I;
    /**
     * Used only by number 113 to read the EJBObject passed to isIdentical.
     */
    private static Class class$javax$ejb$EJBObject;
    /**
     * Serves the List arguments of numbers 51, 126 and 130 and the List results of numbers 33, 45,
     * 75 and 108.
     */
    private static Class class$java$util$List;
    /**
     * Used only for the WorkStepTemplate result of number 107.
     */
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepTemplate;
    /**
     * Used for every String read or written, in both stream dispatch methods.
     */
    private static Class class$java$lang$String;
    /**
     * Used for the WorkStepInstanceList results of numbers 17 to 22, 85 to 89 and 103 to 106.
     */
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkStepInstanceList;
    /**
     * Used for the WorkItem results of numbers 46, 93 and 94.
     */
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$WorkItem;
    /**
     * Serves the Vector result of number 79 and the Vector argument of number 120.
     */
    private static Class class$java$util$Vector;
    /**
     * Class for long[], named [J, read by numbers 87 and 136.
     */
    private static Class array$J;
    /**
     * Used for the DataSlotList results of numbers 37 to 39.
     */
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$DataSlotList;
    /**
     * Used for the ProcessTemplate results of numbers 4, 23, 48, 62 and 63.
     */
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplate;
    /**
     * Used only for the Date result of number 81.
     */
    private static Class class$java$util$Date;
    /**
     * Used for the ProcessTemplateList results of numbers 16, 64, 66, 84, 90 and 91.
     */
    private static Class class$com$pelvinor$sbm$bizlogic$server$svo$ProcessTemplateList;

  // ---- from BLServerBean_6zsyh2_EOImpl_WLSkel.2.java ----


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
      // getXMLCollectionID reads a Session and a long, exactly as number 110 does, so only the
      // number decides whether a long or a String comes back.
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
      // getXMLContent reads the same Session and long as number 109 but returns a String, written
      // with the String class argument.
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
      // isSessionValid reads just the Session and writes the boolean the bean returns; this case
      // does not examine the Session itself.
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
      // isWorkItemExist exists here only in its long-keyed form, unlike 114 to 117, which come in
      // long and String pairs.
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
      // reAssign reads a Session and two Strings and returns nothing; the Strings reach the bean
      // in read order.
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
      // Session-only refresh; no result is written, so the reply for number 124 holds nothing past
      // associateResponseData.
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
      // refreshClassLoader with only a Session; nothing is written back.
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
      // refreshMP reads one Session and returns nothing.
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
      // refreshSBM reads one Session and returns nothing.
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
      // runGarbageCollector reads only the Session and writes nothing back.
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
      // shutdown reads only the Session and writes nothing back.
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
      // startEmailServer reads one Session and writes nothing; stopEmailServer at 145 has the same
      // shape.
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
      // suspend takes a Session, but resume at 134 takes two Strings and no Session, so the two do
      // not share a wire layout.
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
      // suspendConnections takes a Session, while resumeConnections at 135 takes two Strings.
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

  // ---- from BLServerBean_6zsyh2_EOImpl_WLSkel.3.java ----

    /**
     * Unpacks args for the method chosen by methodId, calls it on target and returns the result
     * boxed, or null for a void method. Each case casts args[i] to the exact parameter type, so an
     * array with the wrong types or too few entries fails here with ClassCastException or
     * ArrayIndexOutOfBoundsException before the bean is called. Exceptions from the bean method
     * pass through unchanged.
     */
    @Override
    public Object invoke(int methodId, Object[] args, Object target)
            throws Exception {
        // Ids run without gaps from 0 to 150, in name order of the methods, with overloads in
        // adjacent ids. The side that sends methodId must use the same numbering. If one side
        // shifts, a call reaches a different method and most likely fails on a cast, or runs a
        // method with the same argument types.
        switch (methodId) {
            // args[1] and args[2] go through as Long objects, not unboxed, so null reaches the
            // bean as null. Ids that call longValue() or booleanValue() throw NullPointerException
            // here instead.
            case 0:
                ((BLServer) target).completeCallerWorkStep(
                        (Session) args[0],
                        (java.lang.Long) args[1],
                        (java.lang.Long) args[2],
                        (HashMap) args[3]
                );
                // Every void method returns null, so the caller cannot tell one void method from
                // another by the result.
                return null;
            case 1:
                // connect and a few others (getBizDate, getSequenceId, resume, start, validUser
                // with two Strings, validateUser) take no Session as args[0]; their first slot is
                // a String or a long.
                return ((BLServer) target).connect(
                        (String) args[0],
                        (String) args[1]
                );
            case 2:
                // Overload with four arguments; id 3 is the same name with a fifth, boolean
                // argument.
                return ((BLServer) target).createProcessInstance(
                        (Session) args[0],
                        (String) args[1],
                        (HashMap) args[2],
                        (HashMap) args[3]
                );
            case 3:
                // args[4] must be a non-null Boolean; it is unboxed for the primitive parameter.
                return ((BLServer) target).createProcessInstance(
                        (Session) args[0],
                        (String) args[1],
                        (HashMap) args[2],
                        (HashMap) args[3],
                         ((java.lang.Boolean) args[4]).booleanValue()
                );
            case 4:
                // Unlike id 3, the Boolean here is passed as an object, so null is allowed
                // through.
                return ((BLServer) target).createProcessTemplate(
                        (Session) args[0],
                        (String) args[1],
                        (java.lang.Boolean) args[2]
                );
            case 5:
                // The bean returns a primitive long, boxed into a Long so it fits the Object
                // return. args[6] is unboxed and must not be null.
                return new java.lang.Long(((BLServer) target).createSubProcessInstance(
                        (Session) args[0],
                        (String) args[1],
                        (String) args[2],
                        (String) args[3],
                        (String) args[4],
                        (HashMap) args[5],
                         ((java.lang.Boolean) args[6]).booleanValue(),
                        (HashMap) args[7]
                ));
            case 6:
                // args[1] must be a non-null Long because it is unboxed to long.
                return new java.lang.Long(((BLServer) target).createTimerAction(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue(),
                        (String) args[2],
                        (String) args[3],
                        (String) args[4]
                ));
            // disConnect receives args[0] cast to Session; a null entry passes through as null,
            // since a cast of null always succeeds.
            case 7:
                ((BLServer) target).disConnect(
                        (Session) args[0]
                );
                return null;
            // args[1] is passed as a Long object, so null reaches the bean here, while the stream
            // path for number 8 always reads a primitive long.
            case 8:
                ((BLServer) target).emailAssignedTaskWithWarning(
                        (Session) args[0],
                        (java.lang.Long) args[1],
                        (String) args[2]
                );
                return null;
            // args[1] is the String given to executeDDL, passed unchanged.
            case 9:
                ((BLServer) target).executeDDL(
                        (Session) args[0],
                        (String) args[1]
                );
                return null;
            // The ProcessInstanceList is already an object, so it is returned without boxing.
            case 10:
                return ((BLServer) target).getActivatedProcessInstanceList(
                        (Session) args[0]
                );
            case 11:
                // Ids 10, 11 and 12 are overloads of one name. The id alone chooses among them,
                // not the runtime type of args[1]: a String sent under id 11 fails the Long cast.
                return ((BLServer) target).getActivatedProcessInstanceList(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            // String form; a Long in args[1] fails the String cast before the bean is called.
            case 12:
                return ((BLServer) target).getActivatedProcessInstanceList(
                        (Session) args[0],
                        (String) args[1]
                );
            // The RO forms at 13 to 15 follow the same Session, long, String pattern as 10 to 12.
            case 13:
                return ((BLServer) target).getActivatedProcessInstanceListRO(
                        (Session) args[0]
                );
            case 14:
                return ((BLServer) target).getActivatedProcessInstanceListRO(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 15:
                return ((BLServer) target).getActivatedProcessInstanceListRO(
                        (Session) args[0],
                        (String) args[1]
                );
            case 16:
                return ((BLServer) target).getActivatedProcessTemplateList(
                        (Session) args[0]
                );
            // Ids 17 to 19 and 20 to 22 pair a method with its RO form; the long is unboxed in 18,
            // 19, 21 and 22.
            case 17:
                return ((BLServer) target).getActivatedWorkStepInstanceList(
                        (Session) args[0]
                );
            case 18:
                return ((BLServer) target).getActivatedWorkStepInstanceList(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 19:
                // Both the Long and the Boolean are unboxed, so neither may be null.
                return ((BLServer) target).getActivatedWorkStepInstanceList(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue(),
                         ((java.lang.Boolean) args[2]).booleanValue()
                );
            case 20:
                return ((BLServer) target).getActivatedWorkStepInstanceListRO(
                        (Session) args[0]
                );
            case 21:
                return ((BLServer) target).getActivatedWorkStepInstanceListRO(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 22:
                return ((BLServer) target).getActivatedWorkStepInstanceListRO(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue(),
                         ((java.lang.Boolean) args[2]).booleanValue()
                );
            // args[1] must be a String or null for getActiveVersion.
            case 23:
                return ((BLServer) target).getActiveVersion(
                        (Session) args[0],
                        (String) args[1]
                );
            case 24:
                return ((BLServer) target).getApplication(
                        (Session) args[0],
                        (String) args[1]
                );
            // The ArrayList is returned as the bean gives it.
            case 25:
                return ((BLServer) target).getApplicationList(
                        (Session) args[0]
                );
            // Ids 26 to 29 differ only in the bean method; each takes a Session and a String.
            case 26:
                return ((BLServer) target).getAssignedWorkItemList(
                        (Session) args[0],
                        (String) args[1]
                );
            case 27:
                return ((BLServer) target).getAssignedWorkItemListRO(
                        (Session) args[0],
                        (String) args[1]
                );
            case 28:
                return ((BLServer) target).getAvailableWorkItemList(
                        (Session) args[0],
                        (String) args[1]
                );
            case 29:
                return ((BLServer) target).getAvailableWorkItemListRO(
                        (Session) args[0],
                        (String) args[1]
                );
            case 30:
                // Two unboxed longs and no Session. Id 31 is the same name with a leading String.
                return ((BLServer) target).getBizDate(
                         ((java.lang.Long) args[0]).longValue(),
                         ((java.lang.Long) args[1]).longValue()
                );
            // Like id 30 with a leading String; both longs are unboxed and may not be null.
            case 31:
                return ((BLServer) target).getBizDate(
                        (String) args[0],
                         ((java.lang.Long) args[1]).longValue(),
                         ((java.lang.Long) args[2]).longValue()
                );
            case 32:
                // An int result is boxed into an Integer.
                return new java.lang.Integer(((BLServer) target).getBizStoreState(
                        (Session) args[0]
                ));
            case 33:
                return ((BLServer) target).getChannelList(
                        (Session) args[0]
                );
            case 34:
                return ((BLServer) target).getCommonDataSlots(
                        (Session) args[0],
                        (String) args[1]
                );
            // The long is unboxed; id 36 takes a String in its place.
            case 35:
                return ((BLServer) target).getDataSlot(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue(),
                        (String) args[2]
                );
            case 36:
                return ((BLServer) target).getDataSlot(
                        (Session) args[0],
                        (String) args[1],
                        (String) args[2]
                );
            case 37:
                return ((BLServer) target).getDataSlotList(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 38:
                // args[2] must be a String[] or null; a List or Object[] fails the cast.
                return ((BLServer) target).getDataSlotList(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue(),
                        (String[]) args[2]
                );
            // Same as id 38 with a String before the array instead of a long.
            case 39:
                return ((BLServer) target).getDataSlotList(
                        (Session) args[0],
                        (String) args[1],
                        (String[]) args[2]
                );
            case 40:
                return ((BLServer) target).getDataSlotTemplate(
                        (Session) args[0],
                        (String) args[1],
                        (String) args[2]
                );
            case 41:
                // Ids 41, 42, 47, 113 and 132 cast target to EJBObject, not BLServer, so target
                // must implement both types. Ids 41, 42 and 47 read nothing from args, so args may
                // be empty or null for them.
                return ((EJBObject) target).getEJBHome();
            case 42:
                return ((EJBObject) target).getHandle();
            case 43:
                return ((BLServer) target).getInfo(
                        (Session) args[0]
                );
            // Boxed into an Integer; id 139 passes the matching setter an Integer object.
            case 44:
                return new java.lang.Integer(((BLServer) target).getMaxSessions(
                        (Session) args[0]
                ));
            case 45:
                return ((BLServer) target).getMessageList(
                        (Session) args[0]
                );
            case 46:
                return ((BLServer) target).getNextAvailableWorkItem(
                        (Session) args[0],
                        (String) args[1]
                );
            case 47:
                return ((EJBObject) target).getPrimaryKey();
            // getProcess returns a ProcessTemplate, which needs no boxing.
            case 48:
                return ((BLServer) target).getProcess(
                        (Session) args[0],
                        (String) args[1]
                );
            // Ids 49 to 53 all return a ProcessCountList; only 51 takes a List.
            case 49:
                return ((BLServer) target).getProcessCountList(
                        (Session) args[0]
                );
            case 50:
                return ((BLServer) target).getProcessCountList(
                        (Session) args[0],
                        (String) args[1]
                );
            case 51:
                // args[2] is cast to the raw List type; element types are not checked here.
                return ((BLServer) target).getProcessCountList(
                        (Session) args[0],
                        (String) args[1],
                        (List) args[2],
                        (String) args[3]
                );
            case 52:
                return ((BLServer) target).getProcessCountListRO(
                        (Session) args[0]
                );
            case 53:
                return ((BLServer) target).getProcessCountListRO(
                        (Session) args[0],
                        (String) args[1]
                );
            // The long is unboxed; id 55 takes a String instead.
            case 54:
                return ((BLServer) target).getProcessInstance(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 55:
                return ((BLServer) target).getProcessInstance(
                        (Session) args[0],
                        (String) args[1]
                );
            // Ids 56 to 61 repeat the Session, long, String pattern for getProcessInstanceList and
            // its RO form.
            case 56:
                return ((BLServer) target).getProcessInstanceList(
                        (Session) args[0]
                );
            case 57:
                return ((BLServer) target).getProcessInstanceList(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 58:
                return ((BLServer) target).getProcessInstanceList(
                        (Session) args[0],
                        (String) args[1]
                );
            case 59:
                return ((BLServer) target).getProcessInstanceListRO(
                        (Session) args[0]
                );
            case 60:
                return ((BLServer) target).getProcessInstanceListRO(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 61:
                return ((BLServer) target).getProcessInstanceListRO(
                        (Session) args[0],
                        (String) args[1]
                );
            // The long is unboxed for getProcessTemplate; id 63 takes the String form.
            case 62:
                return ((BLServer) target).getProcessTemplate(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 63:
                return ((BLServer) target).getProcessTemplate(
                        (Session) args[0],
                        (String) args[1]
                );
            case 64:
                return ((BLServer) target).getProcessTemplateList(
                        (Session) args[0]
                );
            // The HashMap from the bean is returned as is.
            case 65:
                return ((BLServer) target).getProcessTemplateStartWorkStepData(
                        (Session) args[0],
                        (String) args[1]
                );
            case 66:
                return ((BLServer) target).getProcessTemplateVersions(
                        (Session) args[0],
                        (String) args[1]
                );
            case 67:
                return ((BLServer) target).getProperties(
                        (Session) args[0]
                );
            // Proxy lists come in one-String and two-String forms: 68 and 69 for assigned, 70 and
            // 71 for available.
            case 68:
                return ((BLServer) target).getProxyAssignedWorkItemList(
                        (Session) args[0],
                        (String) args[1]
                );
            case 69:
                return ((BLServer) target).getProxyAssignedWorkItemList(
                        (Session) args[0],
                        (String) args[1],
                        (String) args[2]
                );
            case 70:
                return ((BLServer) target).getProxyAvailableWorkItemList(
                        (Session) args[0],
                        (String) args[1]
                );
            case 71:
                return ((BLServer) target).getProxyAvailableWorkItemList(
                        (Session) args[0],
                        (String) args[1],
                        (String) args[2]
                );
            // Ids 72 to 74 take a String[] second; 73 adds a String and 74 a second String[].
            case 72:
                return ((BLServer) target).getQueueWorkItemList(
                        (Session) args[0],
                        (String[]) args[1]
                );
            case 73:
                return ((BLServer) target).getQueueWorkItemList(
                        (Session) args[0],
                        (String[]) args[1],
                        (String) args[2]
                );
            case 74:
                return ((BLServer) target).getQueueWorkItemList(
                        (Session) args[0],
                        (String[]) args[1],
                        (String[]) args[2]
                );
            case 75:
                return ((BLServer) target).getQueues(
                        (Session) args[0],
                        (String) args[1]
                );
            case 76:
                // args[1] goes through as an Integer object, not unboxed, so null reaches the
                // bean.
                return ((BLServer) target).getSequenceId(
                        (String) args[0],
                        (Integer) args[1]
                );
            case 77:
                // No argument is read, so args may be empty or null for this id.
                return new java.lang.Integer(((BLServer) target).getServerState());
            // Boxed into an Integer, like every int result in this switch.
            case 78:
                return new java.lang.Integer(((BLServer) target).getSessionCount(
                        (Session) args[0]
                ));
            // The Vector is returned without boxing.
            case 79:
                return ((BLServer) target).getSessionList(
                        (Session) args[0]
                );
            case 80:
                // A long result is boxed into a Long.
                return new java.lang.Long(((BLServer) target).getSessionTimeOut(
                        (Session) args[0]
                ));
            // The Date from the bean is returned as is.
            case 81:
                return ((BLServer) target).getStartTime(
                        (Session) args[0]
                );
            case 82:
                // Ids 82 and 83 take the id as a Long object, while 86 and 89 unbox a long. Each
                // id has to be sent in the form its case casts to.
                return ((BLServer) target).getSuspendedProcessInstanceList(
                        (Session) args[0],
                        (java.lang.Long) args[1]
                );
            case 83:
                return ((BLServer) target).getSuspendedProcessInstanceListRO(
                        (Session) args[0],
                        (java.lang.Long) args[1]
                );
            case 84:
                return ((BLServer) target).getSuspendedProcessTemplateList(
                        (Session) args[0]
                );
            // Ids 85 to 89 cover getSuspendedWorkStepInstanceList and its RO form; only 87 takes
            // an array.
            case 85:
                return ((BLServer) target).getSuspendedWorkStepInstanceList(
                        (Session) args[0]
                );
            case 86:
                return ((BLServer) target).getSuspendedWorkStepInstanceList(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 87:
                // Unlike id 86, this overload takes a long[] array as args[1], followed by an
                // unboxed boolean.
                return ((BLServer) target).getSuspendedWorkStepInstanceList(
                        (Session) args[0],
                        (long[]) args[1],
                         ((java.lang.Boolean) args[2]).booleanValue()
                );
            case 88:
                return ((BLServer) target).getSuspendedWorkStepInstanceListRO(
                        (Session) args[0]
                );
            case 89:
                return ((BLServer) target).getSuspendedWorkStepInstanceListRO(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 90:
                return ((BLServer) target).getUserAuthorizedProcessTemplateList(
                        (Session) args[0]
                );
            case 91:
                return ((BLServer) target).getUserProcessTemplateList(
                        (Session) args[0]
                );
            // getVersion returns a String, passed back without change.
            case 92:
                return ((BLServer) target).getVersion(
                        (Session) args[0]
                );
            // The long is unboxed; id 94 takes a String.
            case 93:
                return ((BLServer) target).getWorkItem(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 94:
                return ((BLServer) target).getWorkItem(
                        (Session) args[0],
                        (String) args[1]
                );
            case 95:
                // The Long and the Boolean are both passed as objects, so either may be null.
                return ((BLServer) target).getWorkItemDataSlotList(
                        (Session) args[0],
                        (java.lang.Long) args[1],
                        (java.lang.Boolean) args[2]
                );
            // Ids 96 to 99 pair getWorkItemList and its RO form, each with and without a String.
            case 96:
                return ((BLServer) target).getWorkItemList(
                        (Session) args[0]
                );
            case 97:
                return ((BLServer) target).getWorkItemList(
                        (Session) args[0],
                        (String) args[1]
                );
            case 98:
                return ((BLServer) target).getWorkItemListRO(
                        (Session) args[0]
                );
            case 99:
                return ((BLServer) target).getWorkItemListRO(
                        (Session) args[0],
                        (String) args[1]
                );
            case 100:
                // Two unboxed longs; ids 101 and 102 replace one or both of them with Strings.
                return ((BLServer) target).getWorkStepInstance(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue(),
                         ((java.lang.Long) args[2]).longValue()
                );
            // A long then a String; args[1] must be a non-null Long because it is unboxed.
            case 101:
                return ((BLServer) target).getWorkStepInstance(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue(),
                        (String) args[2]
                );
            // Both keys are Strings, so either may be null.
            case 102:
                return ((BLServer) target).getWorkStepInstance(
                        (Session) args[0],
                        (String) args[1],
                        (String) args[2]
                );
            // Ids 103 to 106 pair getWorkStepInstanceList and its RO form with a long or String
            // second argument.
            case 103:
                return ((BLServer) target).getWorkStepInstanceList(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 104:
                return ((BLServer) target).getWorkStepInstanceList(
                        (Session) args[0],
                        (String) args[1]
                );
            case 105:
                return ((BLServer) target).getWorkStepInstanceListRO(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                );
            case 106:
                return ((BLServer) target).getWorkStepInstanceListRO(
                        (Session) args[0],
                        (String) args[1]
                );
            // Two Strings after the Session; the WorkStepTemplate result needs no boxing.
            case 107:
                return ((BLServer) target).getWorkStepTemplate(
                        (Session) args[0],
                        (String) args[1],
                        (String) args[2]
                );
            // args[1] goes through as a Long object, not unboxed.
            case 108:
                return ((BLServer) target).getWorkstepMessages(
                        (Session) args[0],
                        (java.lang.Long) args[1]
                );
            // The long result is boxed into a Long; the argument is unboxed.
            case 109:
                return new java.lang.Long(((BLServer) target).getXMLCollectionID(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                ));
            // Same argument form as id 108: args[1] is passed as a Long object.
            case 110:
                return ((BLServer) target).getXMLContent(
                        (Session) args[0],
                        (java.lang.Long) args[1]
                );
            case 111:
                // A boolean result is boxed into a Boolean; the same applies to every is... and
                // validUser id.
                return new java.lang.Boolean(((BLServer) target).isClustering(
                        (Session) args[0]
                ));
            case 112:
                return new java.lang.Boolean(((BLServer) target).isDynamicClassLoading(
                        (Session) args[0]
                ));
            case 113:
                // args[0] must be an EJBObject or null. The comparison is made by target, not by
                // this class.
                return new java.lang.Boolean(((EJBObject) target).isIdentical(
                        (EJBObject) args[0]
                ));
            // Ids 114 to 117 check existence by long or String; the long forms unbox args[1].
            case 114:
                return new java.lang.Boolean(((BLServer) target).isProcessInstanceExist(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                ));
            case 115:
                return new java.lang.Boolean(((BLServer) target).isProcessInstanceExist(
                        (Session) args[0],
                        (String) args[1]
                ));
            case 116:
                return new java.lang.Boolean(((BLServer) target).isProcessTemplateExist(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                ));
            case 117:
                return new java.lang.Boolean(((BLServer) target).isProcessTemplateExist(
                        (Session) args[0],
                        (String) args[1]
                ));
            case 118:
                return new java.lang.Boolean(((BLServer) target).isSessionValid(
                        (Session) args[0]
                ));
            // Only a long-keyed form exists for isWorkItemExist; args[1] is unboxed.
            case 119:
                return new java.lang.Boolean(((BLServer) target).isWorkItemExist(
                        (Session) args[0],
                         ((java.lang.Long) args[1]).longValue()
                ));
            // Both Long arguments and the Vector pass through as objects, so any of them may be
            // null.
            case 120:
                ((BLServer) target).makeAvailable(
                        (Session) args[0],
                        (java.lang.Long) args[1],
                        (java.lang.Long) args[2],
                        (Vector) args[3]
                );
                return null;
            case 121:
                // Reads no arguments, so args may be empty or null.
                return new java.lang.Boolean(((BLServer) target).ping());
            // args[2] is a Boolean object, not unboxed.
            case 122:
                ((BLServer) target).printInfo(
                        (Session) args[0],
                        (String) args[1],
                        (java.lang.Boolean) args[2]
                );
                return null;
            // Two Strings after the Session; the result is null since reAssign is void.
            case 123:
                ((BLServer) target).reAssign(
                        (Session) args[0],
                        (String) args[1],
                        (String) args[2]
                );
                return null;
            // Ids 124 and 125 are refresh without and with a String.
            case 124:
                ((BLServer) target).refresh(
                        (Session) args[0]
                );
                return null;
            case 125:
                ((BLServer) target).refresh(
                        (Session) args[0],
                        (String) args[1]
                );
                return null;
            // Takes a List in args[0] and no Session; id 130 has the same shape.
            case 126:
                ((BLServer) target).refreshChannels(
                        (List) args[0]
                );
                return null;
            // Ids 127 and 128 are refreshClassLoader without and with a String.
            case 127:
                ((BLServer) target).refreshClassLoader(
                        (Session) args[0]
                );
                return null;
            case 128:
                ((BLServer) target).refreshClassLoader(
                        (Session) args[0],
                        (String) args[1]
                );
                return null;
            case 129:
                ((BLServer) target).refreshMP(
                        (Session) args[0]
                );
                return null;
            case 130:
                ((BLServer) target).refreshMessageDescriptors(
                        (List) args[0]
                );
                return null;
            case 131:
                ((BLServer) target).refreshSBM(
                        (Session) args[0]
                );
                return null;
            // remove comes from EJBObject and needs no arguments, so args is not read.
            case 132:
                ((EJBObject) target).remove();
                return null;
            // args[1] goes through as a Boolean object.
            case 133:
                ((BLServer) target).removeProcessTemplates(
                        (Session) args[0],
                        (java.lang.Boolean) args[1]
                );
                return null;
            // Two Strings and no Session; ids 135, 143, 149 and 150 share this shape but call
            // different methods, so the id alone decides.
            case 134:
                ((BLServer) target).resume(
                        (String) args[0],
                        (String) args[1]
                );
                return null;
            case 135:
                ((BLServer) target).resumeConnections(
                        (String) args[0],
                        (String) args[1]
                );
                return null;
            // args[1] must be a long[] and args[2] an int[]; their lengths are not compared here.
            case 136:
                ((BLServer) target).resumeWorkStepInstances(
                        (Session) args[0],
                        (long []) args[1],
                        (int []) args[2]
                );
                return null;
            case 137:
                ((BLServer) target).runGarbageCollector(
                        (Session) args[0]
                );
                return null;
            // The flag goes through as a Boolean object.
            case 138:
                ((BLServer) target).setDynamicClassLoading(
                        (Session) args[0],
                        (java.lang.Boolean) args[1]
                );
                return null;
            // args[1] must be an Integer or null; a Long fails the cast.
            case 139:
                ((BLServer) target).setMaxSessions(
                        (Session) args[0],
                        (Integer) args[1]
                );
                return null;
            // args[1] must be a Long or null; an Integer fails the cast.
            case 140:
                ((BLServer) target).setSessionTimeOut(
                        (Session) args[0],
                        (java.lang.Long) args[1]
                );
                return null;
            // An Integer object, as in id 139.
            case 141:
                ((BLServer) target).setTimerSchedule(
                        (Session) args[0],
                        (Integer) args[1]
                );
                return null;
            case 142:
                ((BLServer) target).shutdown(
                        (Session) args[0]
                );
                return null;
            // start takes two Strings and no Session.
            case 143:
                ((BLServer) target).start(
                        (String) args[0],
                        (String) args[1]
                );
                return null;
            // Ids 144 and 145 each take only a Session.
            case 144:
                ((BLServer) target).startEmailServer(
                        (Session) args[0]
                );
                return null;
            case 145:
                ((BLServer) target).stopEmailServer(
                        (Session) args[0]
                );
                return null;
            // suspend and suspendConnections at 147 each take only a Session.
            case 146:
                ((BLServer) target).suspend(
                        (Session) args[0]
                );
                return null;
            case 147:
                ((BLServer) target).suspendConnections(
                        (Session) args[0]
                );
                return null;
            case 148:
                // Overload with a Session and two Strings. Id 149 has the same name without the
                // Session.
                return new java.lang.Boolean(((BLServer) target).validUser(
                        (Session) args[0],
                        (String) args[1],
                        (String) args[2]
                ));
            // Two Strings and a boxed boolean result; id 150 takes the same Strings but returns
            // null.
            case 149:
                return new java.lang.Boolean(((BLServer) target).validUser(
                        (String) args[0],
                        (String) args[1]
                ));
            case 150:
                ((BLServer) target).validateUser(
                        (String) args[0],
                        (String) args[1]
                );
                return null;
            default:
                // An id outside 0 to 150 is reported as an unmarshalling failure rather than being
                // ignored, so a caller with a different numbering gets an error instead of a null
                // result.
                throw new java.rmi.UnmarshalException("Method identifier ["+ methodId +"] out of range");
        }
    }
}
