/*
 * Receives remote calls aimed at a bean object and turns each one into a direct call on that
 * object, which arrives as the obj parameter. The first invoke reads the arguments for a numbered
 * method from the request's MsgInput and calls the matching WorkStepInstanceSB or EJBObject
 * method. It then calls associateResponseData and writes any return value to the response's
 * MsgOutput. The second invoke does the same dispatch for arguments already held in an Object
 * array and returns the result instead of writing it. Both use one numbering, 0 to 59, and share
 * the static Class fields that loadClass fills the first time each type is needed.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.VoteResult;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.ResultData;

import java.io.IOException;
import java.rmi.MarshalException;
import java.rmi.UnmarshalException;
import java.util.ArrayList;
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

/**
 * Extends the platform Skeleton and declares no instance fields, so an instance carries nothing
 * from one call to the next except the static Class objects below. Every argument and result lives
 * in local variables of one switch case.
 */
public final class WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel extends Skeleton {
    /**
     * Class objects for int[], long[] and String[], used as read or write hints for array
     * arguments and results. Each starts null, as does every field below. The first case that
     * needs it sets it through the pattern field == null ? (field = loadClass(name)) : field, and
     * later uses skip the lookup.
     */
    private static Class intArrayClass;
    private static Class longArrayClass;
    private static Class stringArrayClass;
    /**
     * Nearly every case reads this, because most bean methods take a Session first. Cases 17, 18,
     * 31, 44 and 48 never touch it: they call EJBObject methods that take no Session.
     */
    private static Class sessionClass;
    /**
     * Hint for the ProcessInstanceList from getActiveSubProcessList (case 11). The next three
     * fields serve case 35 (VoteResult), case 36 (WorkItem) and case 37 (WorkItemList).
     */
    private static Class processInstanceListClass;
    private static Class voteResultClass;
    private static Class workItemClass;
    private static Class workItemListClass;
    /**
     * WorkStepInstance is written back by cases 6, 8, 38, 39 and 56. WorkStepInstanceList is
     * written back by cases 12, 13, 23, 24, 33, 34, 40 and 41.
     */
    private static Class workStepInstanceClass;
    private static Class workStepInstanceListClass;
    /**
     * Hint for the result of getWorkStepTemplate, case 42, the only place it is used.
     */
    private static Class workStepTemplateClass;
    /**
     * Used only to write the ResultData returned by the List-taking overloads of complete, resume,
     * skip and suspend (cases 4, 51, 55 and 58). The List-taking save in case 53 returns nothing,
     * so it does not use this field.
     */
    private static Class resultDataClass;
    /**
     * Hint for results typed only as Object: getPerformingApp in case 29 and getPrimaryKey in case
     * 31. Both are written with this plain Object hint.
     */
    private static Class objectClass;
    /**
     * Serves both String arguments (cases 1, 6, 8, 9, 10, 39, 47, 56) and String results (cases 22
     * and 30).
     */
    private static Class stringClass;
    /**
     * Hint for the ArrayList returned by both executeWorkSteps overloads, cases 9 and 10.
     */
    private static Class arrayListClass;
    /**
     * Used in both directions. HashMap arguments are read in cases 3, 5, 6, 8, 9, 10 and 52, and
     * HashMap results are written in cases 14, 19, 21, 26 and 28.
     */
    private static Class hashMapClass;
    /**
     * Used for the List argument of cases 4, 51, 53, 55 and 58, and for the List result of
     * getCompletedWorkItemPerformer in case 15.
     */
    private static Class listClass;
    /**
     * The Map hint appears only in case 43. The Vector hint appears only in case 46, as the last
     * argument of makeAvailable.
     */
    private static Class mapClass;
    private static Class vectorClass;
    /**
     * The last three hints each belong to one EJBObject case: EJBObject as the argument of
     * isIdentical (44), EJBHome as the result of getEJBHome (17), and Handle as the result of
     * getHandle (18).
     */
    private static Class ejbObjectClass;
    private static Class ejbHomeClass;
    private static Class handleClass;

    /**
     * Resolves a class by its binary name through Class.forName, which uses the class loader that
     * loaded this class. Array types use JVM descriptor names, for example "[J" for long[] and
     * "[I" for int[]. When the lookup fails, the exception becomes NoClassDefFoundError. That is
     * an Error, so the ClassNotFoundException handlers in the cases do not catch it, and a missing
     * hint class leaves invoke as that Error rather than as an UnmarshalException.
     */
    static Class loadClass(final String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Only the message text is carried over. The ClassNotFoundException itself is not
            // attached as a cause of the Error.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Handles a call that arrived over the wire. methodIdentifier picks the bean method, request
     * supplies the argument stream, response takes the result, and obj is the target; each case
     * casts obj to WorkStepInstanceSB or EJBObject. Every case keeps one order: read all
     * arguments, call the method, call associateResponseData, then write the return value if there
     * is one. If the bean method throws, the exception leaves invoke unchanged, and neither
     * associateResponseData nor the write runs for that call.
     */
    public OutboundResponse invoke(final int methodIdentifier, final InboundRequest request, final OutboundResponse response, final Object obj) throws Exception {
        // Identifiers follow the method names in alphabetical order, and overloads get consecutive
        // numbers (complete is 2, 3 and 4). The EJBObject methods getEJBHome, getHandle,
        // getPrimaryKey, isIdentical and remove sit in their alphabetical places. The second
        // invoke uses the same numbers, so inserting a method shifts every later number in both
        // switches and in whatever sends the identifier.
        switch (methodIdentifier) {
            // activate takes a Session and two longs and returns nothing. Like every void case, it
            // writes no body after associateResponseData.
            case 0: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    // The Session comes first in every case that reads one, and the primitives
                    // follow in parameter order. The stream holds values one after another, so a
                    // sender that put the longs before the Session, or swapped two values of
                    // different types, would hand this case wrong values or cause a read failure.
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    // Both checked failures get the same message, and the cause tells them apart.
                    // IOException means the stream itself failed or ended early.
                    // ClassNotFoundException means an object in the stream names a class that
                    // cannot be resolved here.
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                // The cast runs only after every argument has been read. A target that does not
                // implement WorkStepInstanceSB therefore fails with ClassCastException after the
                // request stream is already consumed, and that exception is not wrapped.
                final WorkStepInstanceSB activatewssb = (WorkStepInstanceSB) obj;
                activatewssb.activate(objectsession, arg1, arg2);
                // Reached only when activate returns normally. For void methods this is the last
                // step before the break.
                this.associateResponseData(request, response);
                break;
            }
            // addWorkItem has the longest argument list in this switch: a Session, two longs, two
            // Strings, an int and a long, seven values in all.
            case 1: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                final String arg3;
                final String arg4;
                final int arg5;
                final long arg6;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                    // Each String goes through readObject with the String hint and then a cast. A
                    // null the sender wrote comes back as null and passes the cast unchanged.
                    arg3 = ((String) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass = loadClass("java.lang.String")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass));
                    arg4 = ((String) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass = loadClass("java.lang.String")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass));
                    // This position is read with readInt, not readLong, so the sender must write
                    // an int here. The long after it is the seventh and last value.
                    arg5 = in.readInt();
                    arg6 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB addwisb = (WorkStepInstanceSB) obj;
                // The seven values reach addWorkItem in exactly the order they were read, matching
                // the declaration order above.
                addwisb.addWorkItem(objectsession, arg1, arg2, arg3, arg4, arg5, arg6);
                this.associateResponseData(request, response);
                break;
            }
            // First of the three complete overloads. This one takes a Session and two longs and
            // returns nothing. Case 3 adds a HashMap, and case 4 takes a List and a boolean and
            // returns ResultData. Only the identifier decides which overload runs, not the shape
            // of the stream.
            case 2: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB completewssb = (WorkStepInstanceSB) obj;
                completewssb.complete(objectsession, arg1, arg2);
                this.associateResponseData(request, response);
                break;
            }
            case 3: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                final HashMap arg3;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                    // The map is read whole as one object and cast to HashMap. If the sender
                    // passed another Map type, such as a TreeMap, this cast would throw
                    // ClassCastException; that is not one of the two caught types, so it would
                    // leave invoke unwrapped.
                    arg3 = ((HashMap) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass = loadClass("java.util.HashMap")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass));
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB completewssb = (WorkStepInstanceSB) obj;
                // The same overload name as case 2, with the extra HashMap as the fourth argument.
                completewssb.complete(objectsession, arg1, arg2, arg3);
                this.associateResponseData(request, response);
                break;
            }
            // The Session variable is named arg1 here rather than objectsession, but it is still
            // read first and passed first. The same layout of Session, List and boolean recurs in
            // cases 51, 53, 55 and 58.
            case 4: {
                final com.pelvinor.sbm.bizlogic.util.Session arg1;
                final List arg2;
                final boolean arg3;

                try {
                    final MsgInput in = request.getMsgInput();
                    arg1 = (com.pelvinor.sbm.bizlogic.util.Session) in.readObject(WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null ? WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session") : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass);
                    // The List is read with the interface as its hint, so any List implementation
                    // the sender wrote passes the cast.
                    arg2 = (List) in.readObject(WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.listClass == null ? WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.listClass = loadClass("java.util.List") : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.listClass);
                    // The flag comes last and is read with readBoolean. A sender must write a
                    // boolean here, not an object.
                    arg3 = in.readBoolean();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB completewssb1 = (WorkStepInstanceSB) obj;
                // The ResultData is held in a local while associateResponseData runs and is
                // written only afterwards, which keeps the same order as the void cases.
                final ResultData returnValue = completewssb1.complete(arg1, arg2, arg3);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    // The result goes to writeObject with the ResultData hint, null included.
                    // Writing begins only after the bean call has succeeded.
                    out.writeObject(returnValue, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.resultDataClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.resultDataClass = loadClass("com.pelvinor.sbm.util.ResultData")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.resultDataClass));
                } catch (IOException ioe) {
                    // Write failures become MarshalException, not UnmarshalException, so a failed
                    // reply can be told apart from a failed request.
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // completeCallerSubProcessWorkStep takes a Session, three longs and a HashMap, and
            // returns nothing.
            case 5: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                final long arg3;
                final HashMap arg4;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                    arg3 = in.readLong();
                    // The HashMap follows the third long. Reading it before any of the longs would
                    // break this positional layout.
                    arg4 = ((HashMap) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass = loadClass("java.util.HashMap")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass));
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB completecspswssb = (WorkStepInstanceSB) obj;
                completecspswssb.completeCallerSubProcessWorkStep(objectsession, arg1, arg2, arg3, arg4);
                this.associateResponseData(request, response);
                break;
            }
            // executeHumanWorkStep takes a Session, a long, a String, a HashMap and a String, and
            // returns a WorkStepInstance. Case 8 has the same first four types but ends in a
            // boolean.
            case 6: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final String arg2;
                final HashMap arg3;
                final String arg4;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = ((String) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass = loadClass("java.lang.String")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass));
                    arg3 = ((HashMap) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass = loadClass("java.util.HashMap")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass));
                    arg4 = ((String) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass = loadClass("java.lang.String")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass));
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB executehumanwssb = (WorkStepInstanceSB) obj;
                // The returned WorkStepInstance is held until associateResponseData has run and is
                // then written with the WorkStepInstance hint.
                final WorkStepInstance workstepinstance2 = executehumanwssb.executeHumanWorkStep(objectsession, arg1, arg2, arg3, arg4);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(workstepinstance2, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // executeWaitWorksteps reads only the Session. It shares this minimal argument list
            // with cases 12, 33 and 40, and it returns nothing.
            case 7: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB executewaitwssb = (WorkStepInstanceSB) obj;
                executewaitwssb.executeWaitWorksteps(objectsession);
                this.associateResponseData(request, response);
                break;
            }
            // executeWorkStep reads a Session, a long, a String, a HashMap and a boolean, and
            // returns a WorkStepInstance.
            case 8: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final String arg2;
                final HashMap arg3;
                final boolean arg4;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session)
                            in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null)
                                    ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))
                                    : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = ((String) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass = loadClass("java.lang.String")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass));
                    arg3 = ((HashMap) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass = loadClass("java.util.HashMap")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass));
                    // The boolean closes the argument list. It is read with readBoolean, unlike
                    // the String and HashMap before it, which go through readObject.
                    arg4 = ((boolean) in.readBoolean());
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB executewssb = (WorkStepInstanceSB) obj;
                final WorkStepInstance workstepinstance2 = executewssb.executeWorkStep(objectsession, arg1, arg2, arg3, arg4);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(workstepinstance2, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // The first of two executeWorkSteps overloads. The fourth value here is a String,
            // while in case 10 it is a String[]. Both overloads have five arguments, so only the
            // identifier tells them apart: a stream built for case 10 but sent under identifier 9
            // would fail the cast to String.
            case 9: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final String arg2;
                final String arg3;
                final HashMap arg4;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject(WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null ? WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session") : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = (String) in.readObject(WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass == null ? WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass = loadClass("java.lang.String") : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass);
                    arg3 = (String) in.readObject(WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass == null ? WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass = loadClass("java.lang.String") : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass);
                    arg4 = (HashMap) in.readObject(WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass == null ? WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass = loadClass("java.util.HashMap") : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass);
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB executewssb = (WorkStepInstanceSB) obj;
                // stackTrace holds the ArrayList that executeWorkSteps returns. It is written back
                // with the ArrayList hint after associateResponseData.
                final ArrayList stackTrace = executewssb.executeWorkSteps(objectsession, arg1, arg2, arg3, arg4);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(stackTrace, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.arrayListClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.arrayListClass = loadClass("java.util.ArrayList")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.arrayListClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // The String[] overload of executeWorkSteps. It reads the same positions as case 9
            // except the fourth.
            case 10: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final String arg2;
                final String[] arg3;
                final HashMap arg4;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = ((String) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass = loadClass("java.lang.String")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass));
                    // The whole String[] is read as one object under the descriptor name
                    // [Ljava.lang.String;. Its length comes from the stream and is passed on
                    // unchanged.
                    arg3 = ((String[]) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringArrayClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringArrayClass = loadClass("[Ljava.lang.String;")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringArrayClass));
                    arg4 = ((HashMap) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass = loadClass("java.util.HashMap")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass));
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB executewssb = (WorkStepInstanceSB) obj;
                final ArrayList stackTrace = executewssb.executeWorkSteps(objectsession, arg1, arg2, arg3, arg4);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(stackTrace, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.arrayListClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.arrayListClass = loadClass("java.util.ArrayList")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.arrayListClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getActiveSubProcessList takes a Session and two longs, and its result is written
            // with the ProcessInstanceList hint.
            case 11: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getasplwssb = (WorkStepInstanceSB) obj;
                final ProcessInstanceList processinstancelist = getasplwssb.getActiveSubProcessList(objectsession, arg1, arg2);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(processinstancelist, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.processInstanceListClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.processInstanceListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.processInstanceListClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getActiveWorkStepInstanceList with only a Session. Case 13 is the overload that adds
            // one long.
            case 12: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getactwssb = (WorkStepInstanceSB) obj;
                // The list is written with the WorkStepInstanceList hint, which cases 13, 23, 24,
                // 33, 34, 40 and 41 also use.
                final WorkStepInstanceList workstepinstancelist = getactwssb.getActiveWorkStepInstanceList(objectsession);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(workstepinstancelist, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // The one-long overload of getActiveWorkStepInstanceList. It reads the Session and
            // then a single long.
            case 13: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getactwssb1 = (WorkStepInstanceSB) obj;
                final WorkStepInstanceList workstepinstancelist2 = getactwssb1.getActiveWorkStepInstanceList(objectsession, arg1);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(workstepinstancelist2, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getAttributes takes a Session and two longs, and its HashMap result is written with
            // the HashMap hint.
            case 14: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getattrswssb = (WorkStepInstanceSB) obj;
                final HashMap hashmap = getattrswssb.getAttributes(objectsession, arg1, arg2);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(hashmap, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass = loadClass("java.util.HashMap")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getCompletedWorkItemPerformer returns a List. The List interface is the write hint,
            // whatever concrete list comes back.
            case 15: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getcompletionwintsb = (WorkStepInstanceSB) obj;
                final List list = getcompletionwintsb.getCompletedWorkItemPerformer(objectsession, arg1, arg2);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(list, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.listClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.listClass = loadClass("java.util.List")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.listClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getDuration returns a primitive long, so the result needs no class hint.
            case 16: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getwsdrswssb = (WorkStepInstanceSB) obj;
                // workstepinstancelist3 here holds the long duration, not a list.
                final long workstepinstancelist3 = getwsdrswssb.getDuration(objectsession, arg1, arg2);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    // A long result goes through writeLong instead of writeObject, so it can never
                    // be null. The second invoke boxes the same result in a Long.
                    out.writeLong(workstepinstancelist3);
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getEJBHome comes from EJBObject, so obj is cast to that interface. No argument is
            // read, and the request's input stream is never touched.
            case 17: {
                final EJBObject geteosb = (EJBObject) obj;
                final EJBHome object = geteosb.getEJBHome();
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    // The EJBHome is written with the javax.ejb.EJBHome hint.
                    out.writeObject(object, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.ejbHomeClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.ejbHomeClass = loadClass("javax.ejb.EJBHome")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.ejbHomeClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getHandle also comes from EJBObject and takes no arguments; the Handle is written
            // with the javax.ejb.Handle hint.
            case 18: {
                final EJBObject geths = (EJBObject) obj;
                final Handle handle = geths.getHandle();
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(handle, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.handleClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.handleClass = loadClass("javax.ejb.Handle")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.handleClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getInputDataSlotMappedNames takes a Session and three longs. Cases 20, 21 and 26 to
            // 28 read the same four values and differ only in the method called and the result
            // type.
            case 19: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                final long arg3;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                    arg3 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getidsmsb = (WorkStepInstanceSB) obj;
                // The HashMap result is written with the HashMap hint after associateResponseData.
                final HashMap idsmnsobject = getidsmsb.getInputDataSlotMappedNames(objectsession, arg1, arg2, arg3);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(idsmnsobject, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass = loadClass("java.util.HashMap")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getInputDataSlotNames reads the same Session and three longs as case 19 but returns
            // a String[].
            case 20: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                final long arg3;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                    arg3 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getidsnswssb = (WorkStepInstanceSB) obj;
                final String[] dataSlotNames = getidsnswssb.getInputDataSlotNames(objectsession, arg1, arg2, arg3);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    // The String[] is written as one object with the descriptor-name hint, so null
                    // and zero-length arrays both go out as they are.
                    out.writeObject(dataSlotNames, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringArrayClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringArrayClass = loadClass("[Ljava.lang.String;")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringArrayClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getInputValuesByDataSlotNames: same four inputs as cases 19 and 20, with a HashMap
            // result.
            case 21: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                final long arg3;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                    arg3 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getividnswssb = (WorkStepInstanceSB) obj;
                final HashMap idsmnsobject = getividnswssb.getInputValuesByDataSlotNames(objectsession, arg1, arg2, arg3);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(idsmnsobject, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass = loadClass("java.util.HashMap")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getInstruction takes a Session and two longs, and its String result is written with
            // the String hint.
            case 22: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getisntswssb = (WorkStepInstanceSB) obj;
                final String instanceString = getisntswssb.getInstruction(objectsession, arg1, arg2);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(instanceString, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass = loadClass("java.lang.String")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // First getList overload: a Session, a long[] and an int[]. Case 24 inserts a second
            // long[] before the int[].
            case 23: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long[] arg1;
                final int[] arg2;

                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    // Each array is read whole with readObject, so its length comes from the
                    // stream. The two arrays are passed to getList without any comparison of their
                    // lengths here.
                    arg1 = ((long[]) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.longArrayClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.longArrayClass = loadClass("[J")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.longArrayClass));
                    arg2 = ((int[]) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.intArrayClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.intArrayClass = loadClass("[I")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.intArrayClass));
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getlswssb = (WorkStepInstanceSB) obj;
                final WorkStepInstanceList workstepinstancelist3 = getlswssb.getList(objectsession, arg1, arg2);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(workstepinstancelist3, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // Second getList overload: a Session, two long[] and an int[].
            case 24: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long[] arg1;
                final long[] arg2;
                final int[] arg3;

                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject(WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null ? WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session") : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = (long[]) in.readObject(WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.longArrayClass == null ? WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.longArrayClass = loadClass("[J") : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.longArrayClass);
                    // The second long[] read reuses longArrayClass, which the read just above has
                    // already set.
                    arg2 = (long[]) in.readObject(WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.longArrayClass == null ? WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.longArrayClass = loadClass("[J") : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.longArrayClass);
                    arg3 = (int[]) in.readObject(WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.intArrayClass == null ? WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.intArrayClass = loadClass("[I") : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.intArrayClass);
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getlswssb = (WorkStepInstanceSB) obj;
                final WorkStepInstanceList workstepinstancelist3 = getlswssb.getList(objectsession, arg1, arg2, arg3);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(workstepinstancelist3, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getLoopConditionCounter returns a primitive long and, like case 16, writes it with
            // writeLong.
            case 25: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getlcswssb = (WorkStepInstanceSB) obj;
                final long workstepinstancelist4 = getlcswssb.getLoopConditionCounter(objectsession, arg1, arg2);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeLong(workstepinstancelist4);
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getOutputDataSlotMappedNames reads a Session and three longs and returns a HashMap.
            case 26: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                final long arg3;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                    arg3 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getodsmnswssb = (WorkStepInstanceSB) obj;
                final HashMap odsmnsobject = getodsmnswssb.getOutputDataSlotMappedNames(objectsession, arg1, arg2, arg3);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(odsmnsobject, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass = loadClass("java.util.HashMap")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getOutputDataSlotNames mirrors case 20 on the output side: the same four inputs and
            // a String[] result.
            case 27: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                final long arg3;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                    arg3 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getodsnswssb = (WorkStepInstanceSB) obj;
                final String[] dataSlotNames = getodsnswssb.getOutputDataSlotNames(objectsession, arg1, arg2, arg3);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(dataSlotNames, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringArrayClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringArrayClass = loadClass("[Ljava.lang.String;")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringArrayClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getOutputValuesByDataSlotNames: a Session and three longs in, a HashMap out.
            case 28: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                final long arg3;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                    arg3 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getovidnswssb = (WorkStepInstanceSB) obj;
                final HashMap ovidnsobject = getovidnswssb.getOutputValuesByDataSlotNames(objectsession, arg1, arg2, arg3);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(ovidnsobject, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass = loadClass("java.util.HashMap")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getPerformingApp returns a plain Object, written with the java.lang.Object hint, so
            // the concrete type is whatever the bean returns.
            case 29: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getpaswssb = (WorkStepInstanceSB) obj;
                final Object object2 = getpaswssb.getPerformingApp(objectsession, arg1, arg2);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(object2, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.objectClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.objectClass = loadClass("java.lang.Object")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.objectClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getPreCondition takes a Session and two longs, and its String result is written with
            // the String hint.
            case 30: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getpcswssb = (WorkStepInstanceSB) obj;
                final String instanceString2 = getpcswssb.getPreCondition(objectsession, arg1, arg2);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(instanceString2, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass = loadClass("java.lang.String")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getPrimaryKey comes from EJBObject, reads nothing, and writes its Object result with
            // the Object hint.
            case 31: {
                final EJBObject getpksb = (EJBObject) obj;
                final Object object2 = getpksb.getPrimaryKey();
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(object2, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.objectClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.objectClass = loadClass("java.lang.Object")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.objectClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getSubProcessInstanceID returns a primitive long, written with writeLong.
            case 32: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getspiidswssb = (WorkStepInstanceSB) obj;
                // workstepinstancelist3 here holds the long sub-process id.
                final long workstepinstancelist3 = getspiidswssb.getSubProcessInstanceID(objectsession, arg1, arg2);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeLong(workstepinstancelist3);
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getSuspendedWorkStepInstanceList with only a Session. Case 34 is the overload that
            // adds a long.
            case 33: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getswiswssb = (WorkStepInstanceSB) obj;
                final WorkStepInstanceList workstepinstancelist4 = getswiswssb.getSuspendedWorkStepInstanceList(objectsession);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(workstepinstancelist4, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // The one-long overload of getSuspendedWorkStepInstanceList.
            case 34: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getswiswssb1 = (WorkStepInstanceSB) obj;
                final WorkStepInstanceList workstepinstancelist5 = getswiswssb1.getSuspendedWorkStepInstanceList(objectsession, arg1);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(workstepinstancelist5, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getVoteResult takes a Session and two longs, and its VoteResult is written with the
            // VoteResult hint.
            case 35: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getvrswssb = (WorkStepInstanceSB) obj;
                final VoteResult voteresult = getvrswssb.getVoteResult(objectsession, arg1, arg2);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(voteresult, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.voteResultClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.voteResultClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.VoteResult")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.voteResultClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getWorkItem reads a Session and one long, and returns a WorkItem.
            case 36: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getwiswssb = (WorkStepInstanceSB) obj;
                final WorkItem workitem2 = getwiswssb.getWorkItem(objectsession, arg1);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(workitem2, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workItemClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workItemClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkItem")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workItemClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getWorkItemList takes a Session and two longs, and returns a WorkItemList.
            case 37: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getwilswssb = (WorkStepInstanceSB) obj;
                final WorkItemList workitem3 = getwilswssb.getWorkItemList(objectsession, arg1, arg2);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(workitem3, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workItemListClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workItemListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkItemList")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workItemListClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getWorkStepInstance with two longs. Case 39 is the overload whose second argument is
            // a String instead of a long.
            case 38: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getwsiidswssb = (WorkStepInstanceSB) obj;
                final WorkStepInstance workstepinstancelist3 = getwsiidswssb.getWorkStepInstance(objectsession, arg1, arg2);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(workstepinstancelist3, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // The String overload of getWorkStepInstance. A Session, a long and a String are read
            // in that order.
            case 39: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final String arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = ((String) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass = loadClass("java.lang.String")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass));
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getwsiswssb = (WorkStepInstanceSB) obj;
                final WorkStepInstance ws = getwsiswssb.getWorkStepInstance(objectsession, arg1, arg2);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(ws, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getWorkStepInstanceList with only a Session. Case 41 adds a long.
            case 40: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getwsilswssb = (WorkStepInstanceSB) obj;
                final WorkStepInstanceList workstepinstancelist4 = getwsilswssb.getWorkStepInstanceList(objectsession);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(workstepinstancelist4, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // The one-long overload of getWorkStepInstanceList.
            case 41: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getwsilswssb1 = (WorkStepInstanceSB) obj;
                final WorkStepInstanceList workstepinstancelist5 = getwsilswssb1.getWorkStepInstanceList(objectsession, arg1);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(workstepinstancelist5, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceListClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getWorkStepTemplate takes a Session and two longs, and returns a WorkStepTemplate.
            case 42: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getwssswssb = (WorkStepInstanceSB) obj;
                // workstepinstancelist3 here holds a WorkStepTemplate and is written with the
                // WorkStepTemplate hint.
                final WorkStepTemplate workstepinstancelist3 = getwssswssb.getWorkStepTemplate(objectsession, arg1, arg2);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(workstepinstancelist3, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepTemplateClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepTemplateClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepTemplateClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // getWorkStepsToActivate reads a Session and a long. Its result is declared as Map and
            // written with the Map hint.
            case 43: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB getwstasb = (WorkStepInstanceSB) obj;
                final Map map = getwstasb.getWorkStepsToActivate(objectsession, arg1);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(map, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.mapClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.mapClass = loadClass("java.util.Map")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.mapClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // isIdentical takes another EJBObject as its only argument and no Session.
            case 44: {
                final EJBObject arg1;
                try {
                    final MsgInput in = request.getMsgInput();
                    arg1 = ((EJBObject) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.ejbObjectClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.ejbObjectClass = loadClass("javax.ejb.EJBObject")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.ejbObjectClass));
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                // obj is cast inline to EJBObject, and the boolean result is held until
                // associateResponseData has run.
                final boolean returnValue2 = ((EJBObject) obj).isIdentical(arg1);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    // The boolean goes out through writeBoolean, with no class hint and no
                    // possible null.
                    out.writeBoolean(returnValue2);
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // isRollbackPoint takes a Session and two longs and returns a primitive boolean, also
            // written with writeBoolean.
            case 45: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB poisb = (WorkStepInstanceSB) obj;
                final boolean isRollbackPoint = poisb.isRollbackPoint(objectsession, arg1, arg2);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeBoolean(isRollbackPoint);
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // makeAvailable takes a Session, two longs and a Vector, and returns nothing.
            case 46: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                final Vector arg3;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                    // The Vector is cast to the concrete class, so any other List type in the
                    // stream would fail here with ClassCastException.
                    arg3 = ((Vector) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.vectorClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.vectorClass = loadClass("java.util.Vector")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.vectorClass));
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB makeavailablewssb = (WorkStepInstanceSB) obj;
                makeavailablewssb.makeAvailable(objectsession, arg1, arg2, arg3);
                this.associateResponseData(request, response);
                break;
            }
            // reActivate takes a Session, a long and a String, and returns nothing.
            case 47: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final String arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = ((String) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass = loadClass("java.lang.String")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass));
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB reactivatewssb = (WorkStepInstanceSB) obj;
                reactivatewssb.reActivate(objectsession, arg1, arg2);
                this.associateResponseData(request, response);
                break;
            }
            // remove comes from EJBObject, reads no arguments and writes no result. Only
            // associateResponseData follows the call.
            case 48: {
                final EJBObject removewssb = (EJBObject) obj;
                removewssb.remove();
                this.associateResponseData(request, response);
                break;
            }
            // removeWorkItem takes a Session and two longs, and returns nothing.
            case 49: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB removewisb = (WorkStepInstanceSB) obj;
                removewisb.removeWorkItem(objectsession, arg1, arg2);
                this.associateResponseData(request, response);
                break;
            }
            // resume with a Session and two longs, returning nothing. Case 51 is the List overload
            // that returns ResultData.
            case 50: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB resumewssb = (WorkStepInstanceSB) obj;
                resumewssb.resume(objectsession, arg1, arg2);
                this.associateResponseData(request, response);
                break;
            }
            // The List-and-boolean overload of resume. Its inputs match cases 4, 53, 55 and 58.
            case 51: {
                final com.pelvinor.sbm.bizlogic.util.Session arg1;
                final List arg2;
                final boolean arg3;
                try {
                    final MsgInput in = request.getMsgInput();
                    arg1 = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg2 = ((List) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.listClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.listClass = loadClass("java.util.List")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.listClass));
                    arg3 = in.readBoolean();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB resumewssb1 = (WorkStepInstanceSB) obj;
                final ResultData returnValue2 = resumewssb1.resume(arg1, arg2, arg3);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    // The ResultData result is written with the same hint as in cases 4, 55 and
                    // 58.
                    out.writeObject(returnValue2, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.resultDataClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.resultDataClass = loadClass("com.pelvinor.sbm.util.ResultData")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.resultDataClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // save with a Session, two longs and a HashMap, returning nothing.
            case 52: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                final HashMap arg3;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                    arg3 = ((HashMap) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass = loadClass("java.util.HashMap")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.hashMapClass));
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB savewswisb = (WorkStepInstanceSB) obj;
                savewswisb.save(objectsession, arg1, arg2, arg3);
                this.associateResponseData(request, response);
                break;
            }
            // The List-and-boolean overload of save. Its inputs match case 51, but it returns
            // nothing, so no output is written.
            case 53: {
                final com.pelvinor.sbm.bizlogic.util.Session arg1;
                final List arg2;
                final boolean arg3;
                try {
                    final MsgInput in = request.getMsgInput();
                    arg1 = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg2 = ((List) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.listClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.listClass = loadClass("java.util.List")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.listClass));
                    arg3 = in.readBoolean();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB savewswlsb = (WorkStepInstanceSB) obj;
                savewswlsb.save(arg1, arg2, arg3);
                this.associateResponseData(request, response);
                break;
            }
            // skip with a Session and two longs, returning nothing. Case 55 is the List overload.
            case 54: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB skipwssb = (WorkStepInstanceSB) obj;
                skipwssb.skip(objectsession, arg1, arg2);
                this.associateResponseData(request, response);
                break;
            }
            // The List-and-boolean overload of skip, which returns ResultData.
            case 55: {
                final com.pelvinor.sbm.bizlogic.util.Session arg1;
                final List arg2;
                final boolean arg3;
                try {
                    final MsgInput in = request.getMsgInput();
                    arg1 = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg2 = ((List) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.listClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.listClass = loadClass("java.util.List")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.listClass));
                    arg3 = in.readBoolean();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB skipwssb1 = (WorkStepInstanceSB) obj;
                final ResultData returnValue2 = skipwssb1.skip(arg1, arg2, arg3);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(returnValue2, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.resultDataClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.resultDataClass = loadClass("com.pelvinor.sbm.util.ResultData")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.resultDataClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // skipWorkStep takes a Session, a long and a String, and returns a WorkStepInstance.
            case 56: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final String arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = ((String) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass = loadClass("java.lang.String")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.stringClass));
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB skipwswssb = (WorkStepInstanceSB) obj;
                final WorkStepInstance workstepinstancelist3 = skipwswssb.skipWorkStep(objectsession, arg1, arg2);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(workstepinstancelist3, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.workStepInstanceClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // suspend with a Session and two longs, returning nothing. Case 58 is the List
            // overload.
            case 57: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB suspendwisb = (WorkStepInstanceSB) obj;
                suspendwisb.suspend(objectsession, arg1, arg2);
                this.associateResponseData(request, response);
                break;
            }
            // The List-and-boolean overload of suspend, which returns ResultData.
            case 58: {
                final com.pelvinor.sbm.bizlogic.util.Session arg1;
                final List arg2;
                final boolean arg3;
                try {
                    final MsgInput in = request.getMsgInput();
                    arg1 = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg2 = ((List) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.listClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.listClass = loadClass("java.util.List")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.listClass));
                    arg3 = in.readBoolean();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB suspendwslsb = (WorkStepInstanceSB) obj;
                final ResultData returnValue2 = suspendwslsb.suspend(arg1, arg2, arg3);
                this.associateResponseData(request, response);

                try {
                    final MsgOutput out = response.getMsgOutput();
                    out.writeObject(returnValue2, ((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.resultDataClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.resultDataClass = loadClass("com.pelvinor.sbm.util.ResultData")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.resultDataClass));
                } catch (IOException ioe) {
                    throw new MarshalException("error marshalling return", ioe);
                }
                break;
            }
            // terminateSubscriberWS takes a Session and two longs, returns nothing, and is the
            // highest identifier this switch accepts.
            case 59: {
                final com.pelvinor.sbm.bizlogic.util.Session objectsession;
                final long arg1;
                final long arg2;
                try {
                    final MsgInput in = request.getMsgInput();
                    objectsession = ((com.pelvinor.sbm.bizlogic.util.Session) in.readObject((WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass == null) ? (WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session")) : WorkStepInstanceSBBean_upun8i_EOImpl_WLSkel.sessionClass));
                    arg1 = in.readLong();
                    arg2 = in.readLong();
                } catch (IOException ioe) {
                    throw new UnmarshalException("error unmarshalling arguments", ioe);
                } catch (ClassNotFoundException cfe) {
                    throw new UnmarshalException("error unmarshalling arguments", cfe);
                }

                final WorkStepInstanceSB tersbwssb = (WorkStepInstanceSB) obj;
                tersbwssb.terminateSubscriberWS(objectsession, arg1, arg2);
                this.associateResponseData(request, response);
                break;
            }
            default:
                // Any identifier outside 0 to 59 ends here before anything is read. For example,
                // 60 produces "Method identifier [60] out of range".
                throw new UnmarshalException("Method identifier [" + methodIdentifier + "] out of range");
        }
        // The same response object passed in is returned, carrying whatever the case wrote to it.
        return response;
    }

    /**
     * Performs the same dispatch for arguments that are already objects, in an array whose order
     * matches the stream order of the first invoke. Nothing is read or written: the bean's result
     * is returned, null for void methods. Primitive parameters are unboxed with casts like (long)
     * (Long) arguments[1], so a null element throws NullPointerException. A wrong boxed type, such
     * as an Integer 5 where a Long is expected, throws ClassCastException rather than being
     * widened. A short array throws ArrayIndexOutOfBoundsException, and extra elements are
     * ignored.
     */
    public Object invoke(final int methodIndex, final Object[] arguments, final Object obj) throws Exception {
        // methodIndex uses the same numbers as methodIdentifier in the first invoke.
        switch (methodIndex) {
            case 0: {
                final WorkStepInstanceSB activatewssb = (WorkStepInstanceSB) obj;
                // Session here is the imported name for the same class the other cases write out
                // in full. The two Long elements are unboxed automatically for the long
                // parameters.
                activatewssb.activate((Session) arguments[0], (Long) arguments[1], (Long) arguments[2]);
                return null;
            }
            case 1: {
                final WorkStepInstanceSB addwisb = (WorkStepInstanceSB) obj;
                // arguments[5] must be an Integer, matching the int read with readInt in the first
                // invoke. The other numeric elements must be Long.
                addwisb.addWorkItem((Session) arguments[0], (Long) arguments[1], (Long) arguments[2], (String) arguments[3], (String) arguments[4], (Integer) arguments[5], (Long) arguments[6]);
                return null;
            }
            case 2: {
                final WorkStepInstanceSB completewssb = (WorkStepInstanceSB) obj;
                // With arguments {session, 7L, 9L}, this calls complete(session, 7, 9) and returns
                // null.
                completewssb.complete((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2]);
                return null;
            }
            case 3: {
                final WorkStepInstanceSB completewssb = (WorkStepInstanceSB) obj;
                // arguments[3] must be a HashMap or null. Any other Map implementation fails the
                // cast.
                completewssb.complete((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2], (HashMap) arguments[3]);
                return null;
            }
            case 4: {
                final WorkStepInstanceSB completewssb1 = (WorkStepInstanceSB) obj;
                // The ResultData is returned directly, and arguments[2] must be a non-null
                // Boolean.
                return completewssb1.complete((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (List) arguments[1], (boolean) (Boolean) arguments[2]);
            }
            case 5: {
                final WorkStepInstanceSB completecspswssb = (WorkStepInstanceSB) obj;
                completecspswssb.completeCallerSubProcessWorkStep((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2], (long) (Long) arguments[3], (HashMap) arguments[4]);
                // Five elements are used: a Session, three Longs and a HashMap.
                return null;
            }
            case 6: {
                final WorkStepInstanceSB executehumanwssb = (WorkStepInstanceSB) obj;
                // The WorkStepInstance is returned as is. The last element is cast to String, not
                // Boolean, which distinguishes this case from case 8.
                return executehumanwssb.executeHumanWorkStep((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (String) arguments[2], (HashMap) arguments[3], (String) arguments[4]);
            }
            case 7: {
                ((WorkStepInstanceSB) obj).executeWaitWorksteps((com.pelvinor.sbm.bizlogic.util.Session) arguments[0]);
                // executeWaitWorksteps is void, so null is returned. Only arguments[0] is read.
                return null;
            }
            case 8: {
                final WorkStepInstanceSB executewssb = (WorkStepInstanceSB) obj;
                // arguments[4] is unboxed from Boolean, so a null there throws
                // NullPointerException before executeWorkStep is called.
                return executewssb.executeWorkStep((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (String) arguments[2], (HashMap) arguments[3], (boolean) (Boolean) arguments[4]);
            }
            case 9: {
                final WorkStepInstanceSB executewssb = (WorkStepInstanceSB) obj;
                // arguments[3] must be a String here. Case 10 expects a String[] at the same
                // index.
                return executewssb.executeWorkSteps((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (String) arguments[2], (String) arguments[3], (HashMap) arguments[4]);
            }
            case 10: {
                final WorkStepInstanceSB executewssb = (WorkStepInstanceSB) obj;
                // The ArrayList from the String[] overload is returned without any copying here.
                return executewssb.executeWorkSteps((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (String) arguments[2], (String[]) arguments[3], (HashMap) arguments[4]);
            }
            case 11: {
                final WorkStepInstanceSB getasplwssb = (WorkStepInstanceSB) obj;
                // The ProcessInstanceList from getActiveSubProcessList is returned directly.
                return getasplwssb.getActiveSubProcessList((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2]);
            }
            case 12: {
                final WorkStepInstanceSB getactwssb = (WorkStepInstanceSB) obj;
                // Only arguments[0] is used, so one element is enough.
                return getactwssb.getActiveWorkStepInstanceList((com.pelvinor.sbm.bizlogic.util.Session) arguments[0]);
            }
            case 13: {
                final WorkStepInstanceSB getactwssb1 = (WorkStepInstanceSB) obj;
                // arguments[1] must be a Long and selects the one-long overload.
                return getactwssb1.getActiveWorkStepInstanceList((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1]);
            }
            case 14: {
                final WorkStepInstanceSB getattrswssb = (WorkStepInstanceSB) obj;
                // The HashMap from getAttributes is returned directly.
                return getattrswssb.getAttributes((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2]);
            }
            case 15: {
                final WorkStepInstanceSB getcompletionwintsb = (WorkStepInstanceSB) obj;
                // The List from getCompletedWorkItemPerformer is returned directly.
                return getcompletionwintsb.getCompletedWorkItemPerformer((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2]);
            }
            case 16: {
                final WorkStepInstanceSB getwsdrswssb = (WorkStepInstanceSB) obj;
                // The primitive long is boxed with new Long so it fits the Object return type. For
                // example, a duration of 1500 comes back as Long 1500.
                return new Long(getwsdrswssb.getDuration((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2]));
            }
            case 17: {
                final EJBObject geteosb = (EJBObject) obj;
                // No elements of arguments are read, so null or an empty array works for the
                // EJBObject methods in cases 17, 18, 31 and 48.
                return geteosb.getEJBHome();
            }
            case 18: {
                final EJBObject geths = (EJBObject) obj;
                // getHandle also ignores the arguments array.
                return geths.getHandle();
            }
            case 19: {
                final WorkStepInstanceSB getidsmsb = (WorkStepInstanceSB) obj;
                // Four elements are used: a Session and three Longs, as in cases 20, 21 and 26 to
                // 28.
                return getidsmsb.getInputDataSlotMappedNames((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2], (long) (Long) arguments[3]);
            }
            case 20: {
                final WorkStepInstanceSB getidsnswssb = (WorkStepInstanceSB) obj;
                // The String[] from getInputDataSlotNames is returned as the Object result.
                return getidsnswssb.getInputDataSlotNames((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2], (long) (Long) arguments[3]);
            }
            case 21: {
                final WorkStepInstanceSB getividnswssb = (WorkStepInstanceSB) obj;
                // The HashMap from getInputValuesByDataSlotNames is returned directly.
                return getividnswssb.getInputValuesByDataSlotNames((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2], (long) (Long) arguments[3]);
            }
            case 22: {
                final WorkStepInstanceSB getisntswssb = (WorkStepInstanceSB) obj;
                // The String from getInstruction is returned directly.
                return getisntswssb.getInstruction((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2]);
            }
            case 23: {
                final WorkStepInstanceSB getlswssb = (WorkStepInstanceSB) obj;
                // arguments[1] must be a long[] and arguments[2] an int[]. Primitive arrays are
                // not unboxed, so a Long[] would fail the cast.
                return getlswssb.getList((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long[]) arguments[1], (int[]) arguments[2]);
            }
            case 24: {
                final WorkStepInstanceSB getlswssb = (WorkStepInstanceSB) obj;
                // Two long[] elements come before the int[], matching case 24 of the first invoke.
                return getlswssb.getList((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long[]) arguments[1], (long[]) arguments[2], (int[]) arguments[3]);
            }
            case 25: {
                final WorkStepInstanceSB getlcswssb = (WorkStepInstanceSB) obj;
                // The long counter is boxed with new Long, as in cases 16 and 32.
                return new Long(getlcswssb.getLoopConditionCounter((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2]));
            }
            case 26: {
                final WorkStepInstanceSB getodsmnswssb = (WorkStepInstanceSB) obj;
                // The HashMap from getOutputDataSlotMappedNames is returned directly.
                return getodsmnswssb.getOutputDataSlotMappedNames((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2], (long) (Long) arguments[3]);
            }
            case 27: {
                final WorkStepInstanceSB getodsnswssb = (WorkStepInstanceSB) obj;
                // The String[] from getOutputDataSlotNames is returned directly.
                return getodsnswssb.getOutputDataSlotNames((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2], (long) (Long) arguments[3]);
            }
            case 28: {
                final WorkStepInstanceSB getovidnswssb = (WorkStepInstanceSB) obj;
                // The HashMap from getOutputValuesByDataSlotNames is returned directly.
                return getovidnswssb.getOutputValuesByDataSlotNames((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2], (long) (Long) arguments[3]);
            }
            case 29: {
                final WorkStepInstanceSB getpaswssb = (WorkStepInstanceSB) obj;
                // The Object from getPerformingApp is returned without any cast.
                return getpaswssb.getPerformingApp((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2]);
            }
            case 30: {
                final WorkStepInstanceSB getpcswssb = (WorkStepInstanceSB) obj;
                // The String from getPreCondition is returned directly.
                return getpcswssb.getPreCondition((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2]);
            }
            case 31: {
                final EJBObject getpksb = (EJBObject) obj;
                // getPrimaryKey is called on obj as an EJBObject and ignores the arguments array.
                return getpksb.getPrimaryKey();
            }
            case 32: {
                final WorkStepInstanceSB getspiidswssb = (WorkStepInstanceSB) obj;
                // The sub-process id is boxed with new Long.
                return new Long(getspiidswssb.getSubProcessInstanceID((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2]));
            }
            case 33: {
                final WorkStepInstanceSB getswiswssb = (WorkStepInstanceSB) obj;
                // Only arguments[0] is used for the Session-only overload.
                return getswiswssb.getSuspendedWorkStepInstanceList((com.pelvinor.sbm.bizlogic.util.Session) arguments[0]);
            }
            case 34: {
                final WorkStepInstanceSB getswiswssb1 = (WorkStepInstanceSB) obj;
                // arguments[1] selects the one-long overload of getSuspendedWorkStepInstanceList.
                return getswiswssb1.getSuspendedWorkStepInstanceList((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1]);
            }
            case 35: {
                final WorkStepInstanceSB getvrswssb = (WorkStepInstanceSB) obj;
                // The VoteResult from getVoteResult is returned directly.
                return getvrswssb.getVoteResult((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2]);
            }
            case 36: {
                final WorkStepInstanceSB getwiswssb = (WorkStepInstanceSB) obj;
                // Two elements are used: a Session and a Long.
                return getwiswssb.getWorkItem((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1]);
            }
            case 37: {
                final WorkStepInstanceSB getwilswssb = (WorkStepInstanceSB) obj;
                // The WorkItemList from getWorkItemList is returned directly.
                return getwilswssb.getWorkItemList((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2]);
            }
            case 38: {
                final WorkStepInstanceSB getwsiidswssb = (WorkStepInstanceSB) obj;
                // arguments[2] must be a Long here. Case 39 expects a String at the same index.
                return getwsiidswssb.getWorkStepInstance((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2]);
            }
            case 39: {
                final WorkStepInstanceSB getwsiswssb = (WorkStepInstanceSB) obj;
                // The String overload of getWorkStepInstance.
                return getwsiswssb.getWorkStepInstance((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (String) arguments[2]);
            }
            case 40: {
                final WorkStepInstanceSB getwsilswssb = (WorkStepInstanceSB) obj;
                // Only arguments[0] is read for the Session-only overload.
                return getwsilswssb.getWorkStepInstanceList((com.pelvinor.sbm.bizlogic.util.Session) arguments[0]);
            }
            case 41: {
                final WorkStepInstanceSB getwsilswssb1 = (WorkStepInstanceSB) obj;
                // arguments[1] selects the one-long overload of getWorkStepInstanceList.
                return getwsilswssb1.getWorkStepInstanceList((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1]);
            }
            case 42: {
                final WorkStepInstanceSB getwssswssb = (WorkStepInstanceSB) obj;
                // The WorkStepTemplate from getWorkStepTemplate is returned directly.
                return getwssswssb.getWorkStepTemplate((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2]);
            }
            case 43: {
                final WorkStepInstanceSB getwstasb = (WorkStepInstanceSB) obj;
                // The Map from getWorkStepsToActivate is returned directly.
                return getwstasb.getWorkStepsToActivate((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1]);
            }
            case 44: {
                final EJBObject ejboimpl = (EJBObject) obj;
                // arguments[0] is the EJBObject to compare with, and the primitive result is boxed
                // with new Boolean.
                return new Boolean(ejboimpl.isIdentical((EJBObject) arguments[0]));
            }
            case 45: {
                final WorkStepInstanceSB poisb = (WorkStepInstanceSB) obj;
                // The rollback-point flag is boxed with new Boolean.
                return new Boolean(poisb.isRollbackPoint((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2]));
            }
            case 46: {
                final WorkStepInstanceSB makeavailablewssb = (WorkStepInstanceSB) obj;
                // arguments[3] must be a Vector or null.
                makeavailablewssb.makeAvailable((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2], (Vector) arguments[3]);
                return null;
            }
            case 47: {
                final WorkStepInstanceSB reactivatewssb = (WorkStepInstanceSB) obj;
                // reActivate is void, so null is returned.
                reactivatewssb.reActivate((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (String) arguments[2]);
                return null;
            }
            case 48: {
                final EJBObject removewssb = (EJBObject) obj;
                // remove ignores the arguments array and returns null.
                removewssb.remove();
                return null;
            }
            case 49: {
                final WorkStepInstanceSB removewisb = (WorkStepInstanceSB) obj;
                // removeWorkItem is void, so null is returned.
                removewisb.removeWorkItem((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2]);
                return null;
            }
            case 50: {
                final WorkStepInstanceSB resumewssb = (WorkStepInstanceSB) obj;
                // With the Session-and-two-Longs overload of resume, null is returned.
                resumewssb.resume((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2]);
                return null;
            }
            case 51: {
                final WorkStepInstanceSB resumewssb1 = (WorkStepInstanceSB) obj;
                // The List overload of resume returns its ResultData.
                return resumewssb1.resume((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (List) arguments[1], (boolean) (Boolean) arguments[2]);
            }
            case 52: {
                final WorkStepInstanceSB savewswisb = (WorkStepInstanceSB) obj;
                // Uses the HashMap overload of save, which returns null.
                savewswisb.save((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2], (HashMap) arguments[3]);
                return null;
            }
            case 53: {
                final WorkStepInstanceSB savewswlsb = (WorkStepInstanceSB) obj;
                // Uses the List overload of save. Although its inputs match case 51, it returns
                // null.
                savewswlsb.save((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (List) arguments[1], (boolean) (Boolean) arguments[2]);
                return null;
            }
            case 54: {
                final WorkStepInstanceSB skipwssb = (WorkStepInstanceSB) obj;
                // skip with two Longs returns null.
                skipwssb.skip((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2]);
                return null;
            }
            case 55: {
                final WorkStepInstanceSB skipwssb1 = (WorkStepInstanceSB) obj;
                // The List overload of skip returns its ResultData.
                return skipwssb1.skip((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (List) arguments[1], (boolean) (Boolean) arguments[2]);
            }
            case 56: {
                final WorkStepInstanceSB skipwswssb = (WorkStepInstanceSB) obj;
                // The WorkStepInstance from skipWorkStep is returned directly.
                return skipwswssb.skipWorkStep((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (String) arguments[2]);
            }
            case 57: {
                final WorkStepInstanceSB suspendwisb = (WorkStepInstanceSB) obj;
                // suspend with two Longs returns null.
                suspendwisb.suspend((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2]);
                return null;
            }
            case 58: {
                final WorkStepInstanceSB suspendwslsb = (WorkStepInstanceSB) obj;
                // The List overload of suspend returns its ResultData.
                return suspendwslsb.suspend((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (List) arguments[1], (boolean) (Boolean) arguments[2]);
            }
            case 59: {
                final WorkStepInstanceSB tersbwssb = (WorkStepInstanceSB) obj;
                // terminateSubscriberWS is void, so null is returned. For example, arguments
                // {session, 3L, 4L} runs terminateSubscriberWS(session, 3, 4).
                tersbwssb.terminateSubscriberWS((com.pelvinor.sbm.bizlogic.util.Session) arguments[0], (long) (Long) arguments[1], (long) (Long) arguments[2]);
                return null;
            }
            default:
                // An index outside 0 to 59 throws UnmarshalException with the same message format
                // as the first invoke, even though nothing was unmarshalled on this path.
                throw new UnmarshalException("Method identifier [" + methodIndex + "] out of range");
        }
    }
}
