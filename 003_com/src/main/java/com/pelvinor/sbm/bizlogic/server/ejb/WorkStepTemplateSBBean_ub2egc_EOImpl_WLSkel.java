/*
 * Serves remote calls on a work-step-template bean by mapping a numeric method identifier to one
 * call on the target object. The first invoke reads each argument from the request stream in a
 * fixed order and calls the method, casting the target to WorkStepTemplateSB for the business
 * methods and to EJBObject for the standard ones. It then calls associateResponseData and writes
 * the result to the response. The second invoke does the same dispatch from an argument array that
 * is already unpacked, boxing primitive results. Both switches must keep the caller's numbering,
 * which here follows the alphabetical order of the method names.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.TimerActionList;
import com.pelvinor.sbm.bizlogic.server.svo.VoteCriteria;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBHome;
import javax.ejb.EJBObject;
import javax.ejb.Handle;

import weblogic.rmi.internal.Skeleton;
import weblogic.rmi.spi.InboundRequest;
import weblogic.rmi.spi.MsgInput;
import weblogic.rmi.spi.OutboundResponse;

/**
 * Extends the WebLogic Skeleton and has no instance fields. Every per-call value lives in locals
 * of the two invoke methods; the only shared state is the static Class cache below.
 */
public final class WorkStepTemplateSBBean_ub2egc_EOImpl_WLSkel extends
        Skeleton {
    /**
     * Each cached Class starts null and is filled on first use by the null-check-then-assign
     * pattern at each read or write site. Later calls reuse it. The check and the assignment are
     * not synchronized, so concurrent first calls may each run loadClass for the same name.
     */
    private static Class processTemplateClass;
    /**
     * Used only when writing the result of identifier 11, getOverDueAction.
     */
    private static Class timerActionListClass;
    /**
     * Used only when writing the result of identifier 19, getVoteCriteria.
     */
    private static Class voteCriteriaClass;
    /**
     * Shared by identifiers 20 and 21, the two getWorkStepTemplate overloads, which return the
     * same type.
     */
    private static Class workStepTemplateClass;
    /**
     * Needed by every business method, since each reads a Session first. The five EJBObject cases
     * never touch it.
     */
    private static Class sessionClass;
    /**
     * Used only for identifier 17. The primary key is written against java.lang.Object because the
     * code fixes no concrete key type.
     */
    private static Class objectClass;
    /**
     * Serves both directions: reading String arguments and writing String results (identifiers 1,
     * 8, 13, 14, 16 and 18). One cached value covers both.
     */
    private static Class stringClass;
    /**
     * Used for the HashMap results of identifiers 0, 7 and 10, and for reading the map argument of
     * save at identifier 25.
     */
    private static Class hashMapClass;
    /**
     * Used for the Vector results of identifiers 2, 4, 6 and 9.
     */
    private static Class vectorClass;
    /**
     * Only identifier 3 uses this, for the EJBHome result of getEJBHome.
     */
    private static Class ejbHomeClass;
    /**
     * Only identifier 22 uses this, to read the EJBObject argument passed to isIdentical.
     */
    private static Class ejbObjectClass;
    /**
     * Only identifier 5 uses this, for the Handle result of getHandle.
     */
    private static Class handleClass;

    /**
     * Resolves a class by its fully qualified name through Class.forName. The checked
     * ClassNotFoundException is turned into NoClassDefFoundError, an Error. That Error is not
     * caught by the ClassNotFoundException handlers in invoke, so a missing class leaves invoke
     * unwrapped instead of becoming an UnmarshalException.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            // Only the message text is carried over; the original exception is not attached as a
            // cause.
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Handles one inbound call for identifier i on target obj. Each case reads its arguments,
     * calls the method, calls associateResponseData and writes any result. It returns the same
     * OutboundResponse it was given. Only the reading and writing steps are wrapped, so exceptions
     * thrown by the target method itself propagate out of invoke unchanged.
     */
    public OutboundResponse invoke(int i, InboundRequest inboundrequest,
            OutboundResponse outboundresponse, Object obj) throws Exception {
        // Valid identifiers run from 0 to 25. Any other value, negative ones included, reaches the
        // default branch.
        switch (i) {
        // Identifier 0 is getAttributes(Session, long, String, boolean), returning a HashMap.
        case 0: {
            // The locals are declared before the try so they stay in scope for the call that
            // follows it. Java accepts them as definitely assigned because both catch blocks
            // always throw.
            Session session;
            long longArg;
            String stringArg;
            boolean booleanArg;
            try {
                // Arguments come off the stream strictly in the order Session, long, String,
                // boolean. This must match the order the caller wrote them, or each read consumes
                // bytes meant for another argument.
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                // The primitive long is read through DataInput after casting the message input.
                // This relies on the runtime MsgInput also implementing DataInput; if it did not,
                // the cast would throw ClassCastException.
                longArg = ((DataInput) msginput).readLong();
                stringArg = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
                booleanArg = ((DataInput) msginput).readBoolean();
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // Reached only after all four arguments decoded without error.
            HashMap attributes = ((WorkStepTemplateSB) obj).getAttributes(
                    session, longArg, stringArg, booleanArg);
            // Comes after the call returns and before any result is written. When the bean method
            // throws, this step is skipped, because the exception leaves invoke first.
            associateResponseData(inboundrequest, outboundresponse);
            try {
                // The result is written with HashMap as its declared type, matching the method's
                // return type.
                outboundresponse.getMsgOutput()
                        .writeObject(
                                attributes,
                                (hashMapClass == null ? (hashMapClass = loadClass("java.util.HashMap"))
                                        : hashMapClass));
            } catch (IOException ioexception) {
                // Failures while writing the result become MarshalException. That separates them
                // from the UnmarshalException used for argument decoding.
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            // Leaving the switch here returns the response object passed in.
            break;
        }

        // Identifier 1 is getCompJavaScript, with the same four-argument layout as identifier 0.
        // It returns a String.
        case 1: {
            Session session;
            long longArg;
            String stringArg;
            boolean booleanArg;
            try {
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                longArg = ((DataInput) msginput).readLong();
                stringArg = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
                booleanArg = ((DataInput) msginput).readBoolean();
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // The call runs on the target cast to WorkStepTemplateSB, so a target of any other
            // type fails with ClassCastException at this point.
            String compJavaScript = ((WorkStepTemplateSB) obj)
                    .getCompJavaScript(session, longArg, stringArg, booleanArg);
            associateResponseData(inboundrequest, outboundresponse);
            try {
                // The String result is written with the same cached stringClass that was used to
                // read the String argument.
                outboundresponse.getMsgOutput()
                        .writeObject(
                                compJavaScript,
                                (stringClass == null ? (stringClass = loadClass("java.lang.String"))
                                        : stringClass));
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 2 is getDataSlotCopyNames(Session, long, String, boolean), returning a
        // Vector.
        case 2: {
            Session session;
            long longArg;
            String stringArg;
            boolean booleanArg;
            try {
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                longArg = ((DataInput) msginput).readLong();
                stringArg = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
                booleanArg = ((DataInput) msginput).readBoolean();
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // The argument order passed here matches the order the values were read: session,
            // long, string, boolean.
            Vector dataSlotCopyNames = ((WorkStepTemplateSB) obj)
                    .getDataSlotCopyNames(session, longArg, stringArg, booleanArg);
            associateResponseData(inboundrequest, outboundresponse);
            try {
                // A Vector result is written with vectorClass as its declared type.
                outboundresponse.getMsgOutput()
                        .writeObject(
                                dataSlotCopyNames,
                                (vectorClass == null ? (vectorClass = loadClass("java.util.Vector"))
                                        : vectorClass));
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 3 is the standard EJBObject getEJBHome. It takes no arguments, so the request
        // stream is never read.
        case 3: {
            // The target is cast to EJBObject rather than WorkStepTemplateSB, because only the
            // interface method is needed.
            EJBHome ejbhome = ((EJBObject) obj).getEJBHome();
            associateResponseData(inboundrequest, outboundresponse);
            try {
                // The home is written with EJBHome as its declared type.
                outboundresponse.getMsgOutput()
                        .writeObject(
                                ejbhome,
                                (ejbHomeClass == null ? (ejbHomeClass = loadClass("javax.ejb.EJBHome"))
                                        : ejbHomeClass));
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 4 is getFYI(Session, long, String, boolean), returning a Vector. It has the
        // same argument layout as identifiers 0 to 2.
        case 4: {
            Session session;
            long longArg;
            String stringArg;
            boolean booleanArg;
            try {
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                longArg = ((DataInput) msginput).readLong();
                stringArg = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
                booleanArg = ((DataInput) msginput).readBoolean();
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // Called only after the boolean, the last of the four values, has been read.
            Vector fyi = ((WorkStepTemplateSB) obj).getFYI(session, longArg,
                    stringArg, booleanArg);
            associateResponseData(inboundrequest, outboundresponse);
            try {
                outboundresponse.getMsgOutput()
                        .writeObject(
                                fyi,
                                (vectorClass == null ? (vectorClass = loadClass("java.util.Vector"))
                                        : vectorClass));
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 5 is EJBObject getHandle. Like identifier 3, it reads no arguments from the
        // request.
        case 5: {
            Handle handle = ((EJBObject) obj).getHandle();
            associateResponseData(inboundrequest, outboundresponse);
            try {
                // The handle is written with javax.ejb.Handle as its declared type.
                outboundresponse.getMsgOutput()
                        .writeObject(
                                handle,
                                (handleClass == null ? (handleClass = loadClass("javax.ejb.Handle"))
                                        : handleClass));
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 6 is getInputDataSlotList(Session, long, String, boolean), returning a
        // Vector.
        case 6: {
            Session session;
            long longArg;
            String stringArg;
            boolean booleanArg;
            try {
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                longArg = ((DataInput) msginput).readLong();
                stringArg = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
                booleanArg = ((DataInput) msginput).readBoolean();
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // This result shares vectorClass with identifiers 2, 4 and 9.
            Vector inputDataSlotList = ((WorkStepTemplateSB) obj)
                    .getInputDataSlotList(session, longArg, stringArg, booleanArg);
            associateResponseData(inboundrequest, outboundresponse);
            try {
                outboundresponse.getMsgOutput()
                        .writeObject(
                                inputDataSlotList,
                                (vectorClass == null ? (vectorClass = loadClass("java.util.Vector"))
                                        : vectorClass));
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 7 is getInputDataSlotNames(Session, long, String, boolean), returning a
        // HashMap rather than the Vector of identifier 6.
        case 7: {
            Session session;
            long longArg;
            String stringArg;
            boolean booleanArg;
            try {
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                longArg = ((DataInput) msginput).readLong();
                stringArg = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
                booleanArg = ((DataInput) msginput).readBoolean();
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // The HashMap result is written through hashMapClass, the same cache used by
            // identifiers 0 and 10.
            HashMap inputDataSlotNames = ((WorkStepTemplateSB) obj)
                    .getInputDataSlotNames(session, longArg, stringArg, booleanArg);
            associateResponseData(inboundrequest, outboundresponse);
            try {
                outboundresponse.getMsgOutput()
                        .writeObject(
                                inputDataSlotNames,
                                (hashMapClass == null ? (hashMapClass = loadClass("java.util.HashMap"))
                                        : hashMapClass));
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 8 is getInstruction(Session, long, String, boolean), returning a String.
        case 8: {
            Session session;
            long longArg;
            String stringArg;
            boolean booleanArg;
            try {
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                longArg = ((DataInput) msginput).readLong();
                stringArg = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
                booleanArg = ((DataInput) msginput).readBoolean();
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // The four decoded values pass straight through to the bean, with no checking or
            // conversion in between.
            String instruction = ((WorkStepTemplateSB) obj).getInstruction(
                    session, longArg, stringArg, booleanArg);
            associateResponseData(inboundrequest, outboundresponse);
            try {
                outboundresponse.getMsgOutput()
                        .writeObject(
                                instruction,
                                (stringClass == null ? (stringClass = loadClass("java.lang.String"))
                                        : stringClass));
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 9 is getOutputDataSlotList(Session, long, String, boolean), returning a
        // Vector.
        case 9: {
            Session session;
            long longArg;
            String stringArg;
            boolean booleanArg;
            try {
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                longArg = ((DataInput) msginput).readLong();
                stringArg = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
                booleanArg = ((DataInput) msginput).readBoolean();
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // The result is written right after associateResponseData below, in the same order as
            // every other case that returns a value.
            Vector outputDataSlotList = ((WorkStepTemplateSB) obj)
                    .getOutputDataSlotList(session, longArg, stringArg, booleanArg);
            associateResponseData(inboundrequest, outboundresponse);
            try {
                outboundresponse.getMsgOutput()
                        .writeObject(
                                outputDataSlotList,
                                (vectorClass == null ? (vectorClass = loadClass("java.util.Vector"))
                                        : vectorClass));
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 10 is getOutputDataSlotNames(Session, long, String, boolean), returning a
        // HashMap.
        case 10: {
            Session session;
            long longArg;
            String stringArg;
            boolean booleanArg;
            try {
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                longArg = ((DataInput) msginput).readLong();
                stringArg = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
                booleanArg = ((DataInput) msginput).readBoolean();
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // The result is written through hashMapClass; a failure while writing surfaces as
            // MarshalException.
            HashMap outputDataSlotNames = ((WorkStepTemplateSB) obj)
                    .getOutputDataSlotNames(session, longArg, stringArg, booleanArg);
            associateResponseData(inboundrequest, outboundresponse);
            try {
                outboundresponse.getMsgOutput()
                        .writeObject(
                                outputDataSlotNames,
                                (hashMapClass == null ? (hashMapClass = loadClass("java.util.HashMap"))
                                        : hashMapClass));
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 11 is getOverDueAction(Session, long, String, boolean), returning a
        // TimerActionList.
        case 11: {
            Session session;
            long longArg;
            String stringArg;
            boolean booleanArg;
            try {
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                longArg = ((DataInput) msginput).readLong();
                stringArg = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
                booleanArg = ((DataInput) msginput).readBoolean();
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // The result type is an application class, so its Class is resolved by full name
            // through loadClass on first use.
            TimerActionList overDueAction = ((WorkStepTemplateSB) obj)
                    .getOverDueAction(session, longArg, stringArg, booleanArg);
            associateResponseData(inboundrequest, outboundresponse);
            try {
                outboundresponse.getMsgOutput()
                        .writeObject(
                                overDueAction,
                                (timerActionListClass == null ? (timerActionListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.TimerActionList"))
                                        : timerActionListClass));
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 12 is getParent(Session, long, boolean). It has only three arguments and no
        // String, so the boolean follows the long directly.
        case 12: {
            Session session;
            long longArg;
            boolean booleanArg;
            try {
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                // If a String read were added between these two reads, the boolean's bytes would
                // be consumed as part of an object and decoding would fail or misalign.
                longArg = ((DataInput) msginput).readLong();
                booleanArg = ((DataInput) msginput).readBoolean();
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // Returns a ProcessTemplate, written below through the processTemplateClass cache.
            ProcessTemplate processtemplate = ((WorkStepTemplateSB) obj)
                    .getParent(session, longArg, booleanArg);
            associateResponseData(inboundrequest, outboundresponse);
            try {
                outboundresponse.getMsgOutput()
                        .writeObject(
                                processtemplate,
                                (processTemplateClass == null ? (processTemplateClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate"))
                                        : processTemplateClass));
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 13 is getPostJavaScript(Session, long, String, boolean), returning a String.
        case 13: {
            Session session;
            long longArg;
            String stringArg;
            boolean booleanArg;
            try {
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                longArg = ((DataInput) msginput).readLong();
                stringArg = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
                booleanArg = ((DataInput) msginput).readBoolean();
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // The same four-argument shape as getCompJavaScript (1) and getPreJavaScript (16);
            // only the method called differs.
            String postJavaScript = ((WorkStepTemplateSB) obj)
                    .getPostJavaScript(session, longArg, stringArg, booleanArg);
            associateResponseData(inboundrequest, outboundresponse);
            try {
                outboundresponse.getMsgOutput()
                        .writeObject(
                                postJavaScript,
                                (stringClass == null ? (stringClass = loadClass("java.lang.String"))
                                        : stringClass));
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 14 is getPreCondition(Session, long, String, boolean), returning a String.
        case 14: {
            Session session;
            long longArg;
            String stringArg;
            boolean booleanArg;
            try {
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                longArg = ((DataInput) msginput).readLong();
                stringArg = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
                booleanArg = ((DataInput) msginput).readBoolean();
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // The String result is written after associateResponseData, typed through stringClass.
            String preCondition = ((WorkStepTemplateSB) obj).getPreCondition(
                    session, longArg, stringArg, booleanArg);
            associateResponseData(inboundrequest, outboundresponse);
            try {
                outboundresponse.getMsgOutput()
                        .writeObject(
                                preCondition,
                                (stringClass == null ? (stringClass = loadClass("java.lang.String"))
                                        : stringClass));
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 15 is getPreConditionType(Session, long, String, boolean), the only method
        // here returning an int.
        case 15: {
            Session session;
            long longArg;
            String stringArg;
            boolean booleanArg;
            try {
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                longArg = ((DataInput) msginput).readLong();
                stringArg = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
                booleanArg = ((DataInput) msginput).readBoolean();
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // The int is written with writeInt below, as four bytes under the DataOutput contract.
            // No Class lookup is needed for it.
            int preConditionType = ((WorkStepTemplateSB) obj)
                    .getPreConditionType(session, longArg, stringArg, booleanArg);
            associateResponseData(inboundrequest, outboundresponse);
            try {
                ((DataOutput) outboundresponse.getMsgOutput())
                        .writeInt(preConditionType);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 16 is getPreJavaScript(Session, long, String, boolean), returning a String.
        case 16: {
            Session session;
            long longArg;
            String stringArg;
            boolean booleanArg;
            try {
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                longArg = ((DataInput) msginput).readLong();
                stringArg = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
                booleanArg = ((DataInput) msginput).readBoolean();
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // Decoding failures before this call are reported as UnmarshalException, so the bean
            // is never reached with partial arguments.
            String preJavaScript = ((WorkStepTemplateSB) obj).getPreJavaScript(
                    session, longArg, stringArg, booleanArg);
            associateResponseData(inboundrequest, outboundresponse);
            try {
                outboundresponse.getMsgOutput()
                        .writeObject(
                                preJavaScript,
                                (stringClass == null ? (stringClass = loadClass("java.lang.String"))
                                        : stringClass));
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 17 is EJBObject getPrimaryKey. It reads no arguments.
        case 17: {
            // The key comes back as a plain Object and is written against java.lang.Object below.
            Object primaryKey = ((EJBObject) obj).getPrimaryKey();
            associateResponseData(inboundrequest, outboundresponse);
            try {
                outboundresponse.getMsgOutput()
                        .writeObject(
                                primaryKey,
                                (objectClass == null ? (objectClass = loadClass("java.lang.Object"))
                                        : objectClass));
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 18 is getReactivateWorkStepName(Session, long, String, boolean), returning a
        // String.
        case 18: {
            Session session;
            long longArg;
            String stringArg;
            boolean booleanArg;
            try {
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                longArg = ((DataInput) msginput).readLong();
                stringArg = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
                booleanArg = ((DataInput) msginput).readBoolean();
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // The call spans three lines only because of its long name; it takes the same four
            // values as the neighboring cases.
            String reactivateWorkStepName = ((WorkStepTemplateSB) obj)
                    .getReactivateWorkStepName(session, longArg, stringArg,
                            booleanArg);
            associateResponseData(inboundrequest, outboundresponse);
            try {
                outboundresponse.getMsgOutput()
                        .writeObject(
                                reactivateWorkStepName,
                                (stringClass == null ? (stringClass = loadClass("java.lang.String"))
                                        : stringClass));
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 19 is getVoteCriteria(Session, long, String, boolean), returning a
        // VoteCriteria.
        case 19: {
            Session session;
            long longArg;
            String stringArg;
            boolean booleanArg;
            try {
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                longArg = ((DataInput) msginput).readLong();
                stringArg = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
                booleanArg = ((DataInput) msginput).readBoolean();
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // The result is written through voteCriteriaClass, which is resolved by full name the
            // first time it is needed.
            VoteCriteria votecriteria = ((WorkStepTemplateSB) obj)
                    .getVoteCriteria(session, longArg, stringArg, booleanArg);
            associateResponseData(inboundrequest, outboundresponse);
            try {
                outboundresponse.getMsgOutput()
                        .writeObject(
                                votecriteria,
                                (voteCriteriaClass == null ? (voteCriteriaClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.VoteCriteria"))
                                        : voteCriteriaClass));
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 20 is getWorkStepTemplate(Session, long, String). It is the three-argument
        // overload with no trailing boolean.
        case 20: {
            Session session;
            long longArg;
            String stringArg;
            try {
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                // Reading stops after the String; unlike the four-argument cases, no boolean
                // follows.
                longArg = ((DataInput) msginput).readLong();
                stringArg = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // The long second argument selects this overload; identifier 21 passes a String in
            // that position instead.
            WorkStepTemplate worksteptemplate = ((WorkStepTemplateSB) obj)
                    .getWorkStepTemplate(session, longArg, stringArg);
            associateResponseData(inboundrequest, outboundresponse);
            try {
                outboundresponse.getMsgOutput()
                        .writeObject(
                                worksteptemplate,
                                (workStepTemplateClass == null ? (workStepTemplateClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate"))
                                        : workStepTemplateClass));
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 21 is the getWorkStepTemplate overload taking (Session, String, String). It
        // has no long argument.
        case 21: {
            Session session;
            String firstString;
            String secondString;
            try {
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                // The two Strings are read in order. Swapping firstString and secondString in the
                // call below would swap the meaning of the two values the caller sent.
                firstString = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
                secondString = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // Returns the same WorkStepTemplate type as identifier 20 and shares
            // workStepTemplateClass with it.
            WorkStepTemplate worksteptemplate = ((WorkStepTemplateSB) obj)
                    .getWorkStepTemplate(session, firstString, secondString);
            associateResponseData(inboundrequest, outboundresponse);
            try {
                outboundresponse.getMsgOutput()
                        .writeObject(
                                worksteptemplate,
                                (workStepTemplateClass == null ? (workStepTemplateClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate"))
                                        : workStepTemplateClass));
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 22 is EJBObject isIdentical, whose single argument is itself an EJBObject
        // read from the stream.
        case 22: {
            EJBObject ejbobject;
            try {
                // This case takes the message input inline, because only one object is read.
                ejbobject = (EJBObject) inboundrequest.getMsgInput()
                        .readObject((ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject"))
                                : ejbObjectClass));
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // The comparison is done by the target's own isIdentical.
            boolean identical = ((EJBObject) obj).isIdentical(ejbobject);
            // The boolean result is written below with writeBoolean, as one byte under the
            // DataOutput contract.
            associateResponseData(inboundrequest, outboundresponse);
            try {
                ((DataOutput) outboundresponse.getMsgOutput())
                        .writeBoolean(identical);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 23 is isRollbackPoint(Session, long, String, boolean), returning a primitive
        // boolean.
        case 23: {
            Session session;
            long longArg;
            String stringArg;
            boolean booleanArg;
            try {
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                longArg = ((DataInput) msginput).readLong();
                stringArg = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
                booleanArg = ((DataInput) msginput).readBoolean();
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            // The result is written without a Class lookup, in the same way as identifier 22.
            boolean rollbackPoint = ((WorkStepTemplateSB) obj)
                    .isRollbackPoint(session, longArg, stringArg, booleanArg);
            associateResponseData(inboundrequest, outboundresponse);
            try {
                ((DataOutput) outboundresponse.getMsgOutput())
                        .writeBoolean(rollbackPoint);
            } catch (IOException ioexception) {
                throw new MarshalException("error marshalling return",
                        ioexception);
            }
            break;
        }

        // Identifier 24 is EJBObject remove. It reads no arguments and writes no result.
        case 24:
            ((EJBObject) obj).remove();
            // associateResponseData is still called even though the response carries no payload
            // afterwards.
            associateResponseData(inboundrequest, outboundresponse);
            break;

        // Identifier 25 is save(Session, long, boolean, String, HashMap). It is the only call with
        // five arguments and the only one that reads a map.
        case 25: {
            Session session;
            long longArg;
            boolean booleanArg;
            String stringArg;
            HashMap map;
            try {
                MsgInput msginput = inboundrequest.getMsgInput();
                session = (Session) msginput.readObject(sessionClass == null
                        ? (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                        : sessionClass);
                // Here the boolean comes before the String, the reverse of the read-only methods.
                // For example, reading a String right after the long would misread the boolean's
                // byte.
                longArg = ((DataInput) msginput).readLong();
                booleanArg = ((DataInput) msginput).readBoolean();
                stringArg = (String) msginput.readObject(stringClass == null
                        ? (stringClass = loadClass("java.lang.String")) : stringClass);
                // The map argument shares hashMapClass with the HashMap results of identifiers 0,
                // 7 and 10.
                map = (HashMap) msginput.readObject(hashMapClass == null
                        ? (hashMapClass = loadClass("java.util.HashMap")) : hashMapClass);
            } catch (IOException ioexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments", ioexception);
            } catch (ClassNotFoundException classnotfoundexception) {
                throw new UnmarshalException(
                        "error unmarshalling arguments",
                        classnotfoundexception);
            }
            ((WorkStepTemplateSB) obj).save(session, longArg, booleanArg,
                    stringArg, map);
            // save returns nothing, so after this call nothing is written to the response.
            associateResponseData(inboundrequest, outboundresponse);
            break;
        }

        // Rejects any identifier outside 0 to 25. For example, i = 26 gives the message "Method
        // identifier [26] out of range".
        default:
            throw new UnmarshalException((new StringBuffer(
                    "Method identifier [")).append(i).append(
                    "] out of range").toString());
        }

        // Every case that completes normally breaks to here and returns the response object it was
        // given.
        return outboundresponse;
    }

    /**
     * Dispatches the same identifiers as the stream-based invoke, with arguments already unpacked
     * into aobj in declaration order. It returns the method's result, boxes primitive results, and
     * returns null for methods with no result. A wrong element type throws ClassCastException, and
     * an array that is too short throws ArrayIndexOutOfBoundsException.
     */
    public Object invoke(int i, Object aobj[], Object obj) throws Exception {
        switch (i) {
        // Identifier 0 is getAttributes. aobj[1] holds the long and aobj[3] the boolean, as Long
        // and Boolean wrappers.
        case 0:
            return ((WorkStepTemplateSB) obj).getAttributes(
                    (Session) aobj[0], (Long) aobj[1],
                    (String) aobj[2], (Boolean) aobj[3]);

        // Identifier 1, getCompJavaScript, expects the same four elements as identifier 0.
        case 1:
            return ((WorkStepTemplateSB) obj).getCompJavaScript(
                    (Session) aobj[0], (Long) aobj[1],
                    (String) aobj[2], (Boolean) aobj[3]);

        // Identifier 2, getDataSlotCopyNames. The returned Vector is passed back to the caller as
        // an Object.
        case 2:
            return ((WorkStepTemplateSB) obj).getDataSlotCopyNames(
                    (Session) aobj[0], (Long) aobj[1],
                    (String) aobj[2], (Boolean) aobj[3]);

        // Identifier 3 ignores aobj entirely, just as the stream path reads nothing for it.
        case 3:
            return ((EJBObject) obj).getEJBHome();

        // Identifier 4, getFYI, expects a four-element array laid out as Session, Long, String,
        // Boolean.
        case 4:
            return ((WorkStepTemplateSB) obj).getFYI((Session) aobj[0],
                    (Long) aobj[1], (String) aobj[2], (Boolean) aobj[3]);

        // Identifier 5, getHandle, needs no arguments, so aobj is not read.
        case 5:
            return ((EJBObject) obj).getHandle();

        // Identifier 6, getInputDataSlotList.
        case 6:
            return ((WorkStepTemplateSB) obj).getInputDataSlotList(
                    (Session) aobj[0], (Long) aobj[1],
                    (String) aobj[2], (Boolean) aobj[3]);

        // Identifier 7, getInputDataSlotNames, which returns a HashMap here as well.
        case 7:
            return ((WorkStepTemplateSB) obj).getInputDataSlotNames(
                    (Session) aobj[0], (Long) aobj[1],
                    (String) aobj[2], (Boolean) aobj[3]);

        // Identifier 8, getInstruction.
        case 8:
            return ((WorkStepTemplateSB) obj).getInstruction(
                    (Session) aobj[0], (Long) aobj[1],
                    (String) aobj[2], (Boolean) aobj[3]);

        // Identifier 9, getOutputDataSlotList.
        case 9:
            return ((WorkStepTemplateSB) obj).getOutputDataSlotList(
                    (Session) aobj[0], (Long) aobj[1],
                    (String) aobj[2], (Boolean) aobj[3]);

        // Identifier 10, getOutputDataSlotNames.
        case 10:
            return ((WorkStepTemplateSB) obj).getOutputDataSlotNames(
                    (Session) aobj[0], (Long) aobj[1],
                    (String) aobj[2], (Boolean) aobj[3]);

        // Identifier 11, getOverDueAction. Its TimerActionList result is returned as is.
        case 11:
            return ((WorkStepTemplateSB) obj).getOverDueAction(
                    (Session) aobj[0], (Long) aobj[1],
                    (String) aobj[2], (Boolean) aobj[3]);

        // Identifier 12, getParent, uses three elements only: the Boolean sits at index 2 because
        // there is no String.
        case 12:
            return ((WorkStepTemplateSB) obj).getParent((Session) aobj[0],
                    (Long) aobj[1], (Boolean) aobj[2]);

        // Identifier 13, getPostJavaScript.
        case 13:
            return ((WorkStepTemplateSB) obj).getPostJavaScript(
                    (Session) aobj[0], (Long) aobj[1],
                    (String) aobj[2], (Boolean) aobj[3]);

        // Identifier 14, getPreCondition.
        case 14:
            return ((WorkStepTemplateSB) obj).getPreCondition(
                    (Session) aobj[0], (Long) aobj[1],
                    (String) aobj[2], (Boolean) aobj[3]);

        // Identifier 15 unwraps the Long and Boolean explicitly and wraps the int result in an
        // Integer, because this method must return an Object.
        case 15:
            return new Integer(((WorkStepTemplateSB) obj)
                    .getPreConditionType(
                            (Session) aobj[0], ((Long) aobj[1]).longValue(),
                            (String) aobj[2], ((Boolean) aobj[3]).booleanValue()));

        // Identifier 16, getPreJavaScript.
        case 16:
            return ((WorkStepTemplateSB) obj).getPreJavaScript(
                    (Session) aobj[0], (Long) aobj[1],
                    (String) aobj[2], (Boolean) aobj[3]);

        // Identifier 17, getPrimaryKey. No arguments are read.
        case 17:
            return ((EJBObject) obj).getPrimaryKey();

        // Identifier 18, getReactivateWorkStepName, takes the usual four elements.
        case 18:
            return ((WorkStepTemplateSB) obj)
                    .getReactivateWorkStepName((Session) aobj[0],
                            (Long) aobj[1], (String) aobj[2],
                            (Boolean) aobj[3]);

        // Identifier 19, getVoteCriteria.
        case 19:
            return ((WorkStepTemplateSB) obj).getVoteCriteria(
                    (Session) aobj[0], (Long) aobj[1],
                    (String) aobj[2], (Boolean) aobj[3]);

        // Identifier 20 unwraps aobj[1] to a primitive long, which directs the call to the
        // (Session, long, String) overload.
        case 20:
            return ((WorkStepTemplateSB) obj).getWorkStepTemplate(
                    (Session) aobj[0], ((Long) aobj[1]).longValue(),
                    (String) aobj[2]);

        // Identifier 21 passes a String at index 1, which selects the (Session, String, String)
        // overload instead.
        case 21:
            return ((WorkStepTemplateSB) obj).getWorkStepTemplate(
                    (Session) aobj[0], (String) aobj[1],
                    (String) aobj[2]);

        // Identifier 22 casts aobj[0] to EJBObject and wraps the boolean result in a Boolean.
        case 22:
            return new Boolean(((EJBObject) obj)
                    .isIdentical((EJBObject) aobj[0]));

        // Identifier 23 unwraps both wrappers explicitly before calling isRollbackPoint, then
        // wraps the boolean result.
        case 23:
            return new Boolean(((WorkStepTemplateSB) obj)
                    .isRollbackPoint((Session) aobj[0],
                            ((Long) aobj[1]).longValue(), (String) aobj[2],
                            ((Boolean) aobj[3]).booleanValue()));

        // Identifier 24 returns null because remove has no result.
        case 24:
            ((EJBObject) obj).remove();
            return null;

        // Identifier 25's array follows the same order as its stream: Boolean at index 2, String
        // at index 3, HashMap at index 4.
        case 25:
            ((WorkStepTemplateSB) obj).save((Session) aobj[0],
                    (Long) aobj[1], (Boolean) aobj[2],
                    (String) aobj[3], (HashMap) aobj[4]);
            // save has no result, so null is returned.
            return null;

        // Uses the same out-of-range message as the stream-based dispatch, so both paths report a
        // bad identifier the same way.
        default:
            throw new UnmarshalException((new StringBuffer(
                    "Method identifier [")).append(i).append(
                    "] out of range").toString());
        }
    }

}
