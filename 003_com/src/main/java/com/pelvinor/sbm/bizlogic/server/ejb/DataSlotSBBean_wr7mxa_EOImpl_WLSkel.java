/*
 * Serves remote calls on a data-slot bean by turning a numeric method index plus an argument
 * source into a direct Java call on the target object. Both invoke overloads share one table of 21
 * indexes: 3, 5, 9, 14 and 15 reach the standard EJBObject methods, and the rest reach DataSlotSB
 * methods. The stream overload reads arguments from the request in a fixed order, calls the
 * target, attaches response data and then writes any result into the response. The array overload
 * takes arguments already held in an Object array and returns the result directly. The static
 * Class fields cache type lookups made through loadClass, so later calls skip the lookup.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.io.DataInput;
import java.io.DataOutput;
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
 * Holds no instance state; its only state is the static Class caches below, which start null and
 * are filled lazily inside the stream-based invoke.
 */
public final class DataSlotSBBean_wr7mxa_EOImpl_WLSkel extends Skeleton {

	/**
	 * Class for long[], looked up by its JVM binary name "[J" when case 8 first reads its id
	 * array.
	 */
	private static java.lang.Class longArrayClass;
	/**
	 * Class for String[], looked up by its binary name "[Ljava.lang.String;" when case 7 first
	 * reads its name array.
	 */
	private static java.lang.Class stringArrayClass;
	/**
	 * Used only as the declared type when writing the DataSlot result of case 2.
	 */
	private static java.lang.Class dataSlotClass;
	/**
	 * Shared by cases 6, 7 and 8, whose getList overloads all return a DataSlotList.
	 */
	private static java.lang.Class dataSlotListClass;
	/**
	 * Used by every DataSlotSB case, since each of them reads a Session as its first argument.
	 */
	private static java.lang.Class sessionClass;
	/**
	 * Declared type for untyped values: the fourth argument of cases 4 and 16 and the results of
	 * cases 4, 9 and 11.
	 */
	private static java.lang.Class objectClass;
	/**
	 * One cache serves every String argument, including both strings of case 0.
	 */
	private static java.lang.Class stringClass;
	/**
	 * Declared type for the HashMap results of cases 1, 10 and 12 and the HashMap arguments of
	 * cases 17 and 18.
	 */
	private static java.lang.Class hashMapClass;
	/**
	 * Used only by case 19.
	 */
	private static java.lang.Class listClass;
	/**
	 * Used only by cases 19 and 20.
	 */
	private static java.lang.Class mapClass;
	/**
	 * Used by the Vector arguments of cases 8 and 12.
	 */
	private static java.lang.Class vectorClass;
	/**
	 * Used only to write the result of case 3.
	 */
	private static java.lang.Class ejbHomeClass;
	/**
	 * Used only to read the peer object passed to case 14.
	 */
	private static java.lang.Class ejbObjectClass;
	/**
	 * Used only to write the result of case 5.
	 */
	private static java.lang.Class handleClass;

	/**
	 * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
	 */
	static java.lang.Class loadClass(String name) {
		// Class.forName with one argument resolves through the class loader of this class and
		// initializes the class, so every named type must be visible to that loader.
		try {
			return java.lang.Class.forName(name);
		} catch (java.lang.ClassNotFoundException ex) {
			// The error is unchecked, so the inline lookups inside invoke need no catch of their
			// own; only the message is carried over, not the ClassNotFoundException itself.
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Does no setup; all Class lookups happen lazily on first use.
	 */
	public DataSlotSBBean_wr7mxa_EOImpl_WLSkel() {
		super();
	}

	/**
	 * Dispatches a remote call by method index: unmarshals the arguments,
	 * calls the bean and marshals the result into the response.
	 */
	public OutboundResponse invoke(int methodIdx, InboundRequest msg, OutboundResponse res, Object obj) throws Exception {
		// The index must agree with the numbering used by the sender and by the array-based invoke
		// below. Indexes follow alphabetical order of method name, with the overloads of getList,
		// getValue, setValue and updateSlotValue on consecutive indexes.
		switch (methodIdx) {
		// Reads Session, an 8-byte long, then two Strings, in exactly that order; reading in any
		// other order or type would misalign every later read from the stream.
		case 0: {
			Session param0;
			long param1;
			String param2;
			String param3;

			try {
				MsgInput in = msg.getMsgInput();
				// The Class passed to readObject gives the declared type; the ternary fills
				// sessionClass on first use and reuses it afterwards. A failed lookup raises
				// NoClassDefFoundError, which the catches below do not handle, so it leaves invoke
				// as an Error.
				param0 = (Session) in.readObject(((sessionClass != null) ? sessionClass
						: (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))));
				// The long travels as a primitive, so it is read with DataInput.readLong rather
				// than readObject, which is why the MsgInput is cast to DataInput.
				param1 = ((DataInput) in).readLong();
				param2 = (String) in.readObject(((stringClass != null) ? stringClass
						: (stringClass = loadClass("java.lang.String"))));
				param3 = (String) in.readObject(((stringClass != null) ? stringClass
						: (stringClass = loadClass("java.lang.String"))));
			} catch (java.io.IOException e) {
				// Both I/O and class-resolution failures become UnmarshalException with the
				// original as cause; a ClassCastException from a wrong argument type is not caught
				// by either clause and propagates as is.
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}

			((DataSlotSB) obj).appendStringDS(param0, param1, param2, param3);
			// This runs only after appendStringDS returns, so if the bean call throws, the
			// exception leaves invoke and nothing is attached to res. The method is void, so no
			// return value is written.
			this.associateResponseData(msg, res);
			break;
		}

		// Reads the same Session, long, String prefix as case 0, without the fourth argument.
		case 1: {
			Session param0;
			long param1;
			String param2;

			HashMap result;
			try {
				MsgInput in = msg.getMsgInput();
				param0 = (Session) in.readObject(((sessionClass != null) ? sessionClass
						: (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))));
				param1 = ((DataInput) in).readLong();
				param2 = (String) in.readObject(((stringClass != null) ? stringClass
						: (stringClass = loadClass("java.lang.String"))));
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}

			result = ((DataSlotSB) obj).getAttributes(param0, param1, param2);
			// Response data is attached before the result is written, so it stays attached even if
			// the write below then fails.
			this.associateResponseData(msg, res);
			try {
				res.getMsgOutput().writeObject(result,
						((hashMapClass != null) ? hashMapClass : (hashMapClass = loadClass("java.util.HashMap"))));
			} catch (java.io.IOException e) {
				// Write failures become MarshalException, while argument failures become
				// UnmarshalException, so the caller can tell which direction failed.
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// Same argument shape as case 1; only the target method and the declared result type
		// differ.
		case 2: {
			Session param0;
			long param1;
			String param2;

			DataSlot result;
			try {
				MsgInput in = msg.getMsgInput();
				param0 = (Session) in.readObject(((sessionClass != null) ? sessionClass
						: (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))));
				param1 = ((DataInput) in).readLong();
				param2 = (String) in.readObject(((stringClass != null) ? stringClass
						: (stringClass = loadClass("java.lang.String"))));
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}

			result = ((DataSlotSB) obj).getDataSlot(param0, param1, param2);
			this.associateResponseData(msg, res);
			try {
				res.getMsgOutput().writeObject(result,
						((dataSlotClass != null) ? dataSlotClass : (dataSlotClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.DataSlot"))));
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// EJBObject methods here take no arguments, so the request stream is never read; obj must
		// implement EJBObject or the cast throws ClassCastException.
		case 3: {
			EJBHome result;

			result = ((EJBObject) obj).getEJBHome();
			this.associateResponseData(msg, res);
			try {
				res.getMsgOutput().writeObject(result,
						((ejbHomeClass != null) ? ejbHomeClass : (ejbHomeClass = loadClass("javax.ejb.EJBHome"))));
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// The fourth argument is read with Object as its declared type, so its runtime type comes
		// from the stream; the same objectClass cache is reused for the result write.
		case 4: {
			Session param0;
			long param1;
			String param2;
			java.lang.Object param3;

			java.lang.Object result;
			try {
				MsgInput in = msg.getMsgInput();
				param0 = (Session) in.readObject(((sessionClass != null) ? sessionClass
						: (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))));
				param1 = ((DataInput) in).readLong();
				param2 = (String) in.readObject(((stringClass != null) ? stringClass
						: (stringClass = loadClass("java.lang.String"))));
				param3 = (java.lang.Object) in.readObject(((objectClass != null) ? objectClass
						: (objectClass = loadClass("java.lang.Object"))));
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}

			result = ((DataSlotSB) obj).getExtBusinessObject(param0, param1, param2, param3);
			this.associateResponseData(msg, res);
			try {
				res.getMsgOutput().writeObject(result,
						((objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object"))));
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// Like case 3, reads nothing and writes the Handle with its declared interface type.
		case 5: {
			Handle result;

			result = ((EJBObject) obj).getHandle();
			this.associateResponseData(msg, res);
			try {
				res.getMsgOutput().writeObject(result,
						((handleClass != null) ? handleClass : (handleClass = loadClass("javax.ejb.Handle"))));
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// Reads only Session and a long; this getList overload is told apart from cases 7 and 8 by
		// index alone, not by argument shape.
		case 6: {
			Session param0;
			long param1;

			DataSlotList result;
			try {
				MsgInput in = msg.getMsgInput();
				param0 = (Session) in.readObject(((sessionClass != null) ? sessionClass
						: (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))));
				param1 = ((DataInput) in).readLong();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}

			result = ((DataSlotSB) obj).getList(param0, param1);
			this.associateResponseData(msg, res);
			try {
				res.getMsgOutput().writeObject(result,
						((dataSlotListClass != null) ? dataSlotListClass
								: (dataSlotListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList"))));
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// Reads Session, a primitive long, then a String array as one object.
		case 7: {
			Session param0;
			long param1;
			String[] param2;

			DataSlotList result;
			try {
				MsgInput in = msg.getMsgInput();
				param0 = (Session) in.readObject(((sessionClass != null) ? sessionClass
						: (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))));
				param1 = ((DataInput) in).readLong();
				param2 = (String[]) in.readObject(((stringArrayClass != null) ? stringArrayClass
						: (stringArrayClass = loadClass("[Ljava.lang.String;"))));
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}

			result = ((DataSlotSB) obj).getList(param0, param1, param2);
			this.associateResponseData(msg, res);
			try {
				res.getMsgOutput().writeObject(result,
						((dataSlotListClass != null) ? dataSlotListClass
								: (dataSlotListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList"))));
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// Unlike cases 6 and 7, the second argument is a long array read with readObject, not a
		// primitive long, because arrays go through object reads.
		case 8: {
			Session param0;
			long[] param1;
			Vector param2;

			DataSlotList result;
			try {
				MsgInput in = msg.getMsgInput();
				param0 = (Session) in.readObject(((sessionClass != null) ? sessionClass
						: (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))));
				param1 = (long[]) in.readObject(((longArrayClass != null) ? longArrayClass
						: (longArrayClass = loadClass("[J"))));
				param2 = (Vector) in.readObject(((vectorClass != null) ? vectorClass
						: (vectorClass = loadClass("java.util.Vector"))));
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}

			result = ((DataSlotSB) obj).getList(param0, param1, param2);
			this.associateResponseData(msg, res);
			try {
				res.getMsgOutput().writeObject(result,
						((dataSlotListClass != null) ? dataSlotListClass
								: (dataSlotListClass = loadClass("com.pelvinor.sbm.bizlogic.server.svo.DataSlotList"))));
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// Reads nothing; the primary key is written with Object as its declared type.
		case 9: {
			java.lang.Object result;

			result = ((EJBObject) obj).getPrimaryKey();
			this.associateResponseData(msg, res);
			try {
				res.getMsgOutput().writeObject(result,
						((objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object"))));
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// Reads Session and a primitive long; the HashMap result is written with HashMap as its
		// declared type.
		case 10: {
			Session param0;
			long param1;

			HashMap result;
			try {
				MsgInput in = msg.getMsgInput();
				param0 = (Session) in.readObject(((sessionClass != null) ? sessionClass
						: (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))));
				param1 = ((DataInput) in).readLong();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}

			result = ((DataSlotSB) obj).getValue(param0, param1);
			this.associateResponseData(msg, res);
			try {
				res.getMsgOutput().writeObject(result,
						((hashMapClass != null) ? hashMapClass : (hashMapClass = loadClass("java.util.HashMap"))));
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// Same arguments as case 1, but this getValue overload returns Object, so the result is
		// written with objectClass.
		case 11: {
			Session param0;
			long param1;
			String param2;

			java.lang.Object result;
			try {
				MsgInput in = msg.getMsgInput();
				param0 = (Session) in.readObject(((sessionClass != null) ? sessionClass
						: (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))));
				param1 = ((DataInput) in).readLong();
				param2 = (String) in.readObject(((stringClass != null) ? stringClass
						: (stringClass = loadClass("java.lang.String"))));
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}

			result = ((DataSlotSB) obj).getValue(param0, param1, param2);
			this.associateResponseData(msg, res);
			try {
				res.getMsgOutput().writeObject(result,
						((objectClass != null) ? objectClass : (objectClass = loadClass("java.lang.Object"))));
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// Reads Session, a primitive long, then a Vector; the result is a HashMap like case 10.
		case 12: {
			Session param0;
			long param1;
			Vector param2;

			HashMap result;
			try {
				MsgInput in = msg.getMsgInput();
				param0 = (Session) in.readObject(((sessionClass != null) ? sessionClass
						: (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))));
				param1 = ((DataInput) in).readLong();
				param2 = (Vector) in.readObject(((vectorClass != null) ? vectorClass
						: (vectorClass = loadClass("java.util.Vector"))));
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}

			result = ((DataSlotSB) obj).getValue(param0, param1, param2);
			this.associateResponseData(msg, res);
			try {
				res.getMsgOutput().writeObject(result,
						((hashMapClass != null) ? hashMapClass : (hashMapClass = loadClass("java.util.HashMap"))));
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// Two primitive longs surround a String, so the read order is Session, long, String, long.
		case 13: {
			Session param0;
			long param1;
			String param2;
			long param3;

			try {
				MsgInput in = msg.getMsgInput();
				param0 = (Session) in.readObject(((sessionClass != null) ? sessionClass
						: (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))));
				param1 = ((DataInput) in).readLong();
				param2 = (String) in.readObject(((stringClass != null) ? stringClass
						: (stringClass = loadClass("java.lang.String"))));
				param3 = ((DataInput) in).readLong();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}

			((DataSlotSB) obj).incrementLongDS(param0, param1, param2, param3);
			this.associateResponseData(msg, res);
			break;
		}

		// The peer EJBObject arrives as an argument, and the boolean result is written as a raw
		// primitive with writeBoolean rather than as an object.
		case 14: {
			EJBObject param0;

			boolean result;
			try {
				MsgInput in = msg.getMsgInput();
				param0 = (EJBObject) in.readObject(((ejbObjectClass != null) ? ejbObjectClass
						: (ejbObjectClass = loadClass("javax.ejb.EJBObject"))));
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}

			result = ((EJBObject) obj).isIdentical(param0);
			this.associateResponseData(msg, res);
			try {
				((DataOutput) res.getMsgOutput()).writeBoolean(result);
			} catch (java.io.IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			break;
		}

		// remove takes and returns nothing, so only response data is attached, and only if remove
		// returns normally.
		case 15: {
			((EJBObject) obj).remove();
			this.associateResponseData(msg, res);
			break;
		}

		// Same read order as case 4, but the target method is void, so nothing is written back.
		case 16: {
			Session param0;
			long param1;
			String param2;
			java.lang.Object param3;

			try {
				MsgInput in = msg.getMsgInput();
				param0 = (Session) in.readObject(((sessionClass != null) ? sessionClass
						: (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))));
				param1 = ((DataInput) in).readLong();
				param2 = (String) in.readObject(((stringClass != null) ? stringClass
						: (stringClass = loadClass("java.lang.String"))));
				param3 = (java.lang.Object) in.readObject(((objectClass != null) ? objectClass
						: (objectClass = loadClass("java.lang.Object"))));
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}

			((DataSlotSB) obj).setValue(param0, param1, param2, param3);
			this.associateResponseData(msg, res);
			break;
		}

		// Reads Session, a primitive long, then a whole HashMap; void, like case 16.
		case 17: {
			Session param0;
			long param1;
			HashMap param2;

			try {
				MsgInput in = msg.getMsgInput();
				param0 = (Session) in.readObject(((sessionClass != null) ? sessionClass
						: (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))));
				param1 = ((DataInput) in).readLong();
				param2 = (HashMap) in.readObject(((hashMapClass != null) ? hashMapClass
						: (hashMapClass = loadClass("java.util.HashMap"))));
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}

			((DataSlotSB) obj).setValue(param0, param1, param2);
			this.associateResponseData(msg, res);
			break;
		}

		// The only setValue overload without a long argument: reads Session, then a HashMap.
		case 18: {
			Session param0;
			HashMap param1;

			try {
				MsgInput in = msg.getMsgInput();
				param0 = (Session) in.readObject(((sessionClass != null) ? sessionClass
						: (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))));
				param1 = (HashMap) in.readObject(((hashMapClass != null) ? hashMapClass
						: (hashMapClass = loadClass("java.util.HashMap"))));
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}

			((DataSlotSB) obj).setValue(param0, param1);
			this.associateResponseData(msg, res);
			break;
		}

		// The boolean is a primitive read last with readBoolean, after the List and Map objects,
		// matching the order in which the sender wrote them.
		case 19: {
			Session param0;
			List param1;
			Map param2;
			boolean param3;

			try {
				MsgInput in = msg.getMsgInput();
				param0 = (Session) in.readObject(((sessionClass != null) ? sessionClass
						: (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))));
				param1 = (List) in.readObject(((listClass != null) ? listClass : (listClass = loadClass("java.util.List"))));
				param2 = (Map) in.readObject(((mapClass != null) ? mapClass : (mapClass = loadClass("java.util.Map"))));
				param3 = ((DataInput) in).readBoolean();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}

			((DataSlotSB) obj).updateSlotValue(param0, param1, param2, param3);
			this.associateResponseData(msg, res);
			break;
		}

		// Like case 19 without the List: reads Session, a Map, then a primitive boolean.
		case 20: {
			Session param0;
			Map param1;
			boolean param2;

			try {
				MsgInput in = msg.getMsgInput();
				param0 = (Session) in.readObject(((sessionClass != null) ? sessionClass
						: (sessionClass = loadClass("com.pelvinor.sbm.bizlogic.util.Session"))));
				param1 = (Map) in.readObject(((mapClass != null) ? mapClass : (mapClass = loadClass("java.util.Map"))));
				param2 = ((DataInput) in).readBoolean();
			} catch (java.io.IOException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			} catch (java.lang.ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments", e);
			}

			((DataSlotSB) obj).updateSlotValue(param0, param1, param2);
			this.associateResponseData(msg, res);
			break;
		}

		// Any index outside 0 to 20, negative or not, lands here before any stream read; for
		// example methodIdx 21 gives the message "Method identifier [21] out of range".
		default:
			throw new UnmarshalException("Method identifier [" + methodIdx + "] out of range");
		}
		// Every case that does not throw breaks to here, so the same res passed in is returned,
		// now carrying any result written above.
		return res;
	}

	/**
	 * Dispatches a call by method index with already unmarshalled arguments.
	 */
	public java.lang.Object invoke(int methodIdx, java.lang.Object[] args, java.lang.Object obj) throws Exception {
		// Uses the same index table as the stream-based invoke; args holds the arguments by
		// position, with args[0] the Session wherever one is taken. A short array throws
		// ArrayIndexOutOfBoundsException and a wrong element type throws ClassCastException.
		switch (methodIdx) {
		// Cases 0, 1, 2, 4 and 13 pass their long argument on as a boxed Long, while cases 6, 7,
		// 10, 11, 12, 16 and 17 unbox it with longValue first.
		case 0: {
			Session param0 = (Session) args[0];
			java.lang.Long param1 = (java.lang.Long) args[1];
			String param2 = (String) args[2];
			String param3 = (String) args[3];

			((DataSlotSB) obj).appendStringDS(param0, param1, param2, param3);
			// Void methods return null, so from the return value alone a caller cannot tell a void
			// call from a null result.
			return null;
		}

		case 1: {
			Session param0 = (Session) args[0];
			java.lang.Long param1 = (java.lang.Long) args[1];
			String param2 = (String) args[2];

			HashMap result = ((DataSlotSB) obj).getAttributes(param0, param1, param2);
			return result;
		}

		case 2: {
			Session param0 = (Session) args[0];
			java.lang.Long param1 = (java.lang.Long) args[1];
			String param2 = (String) args[2];

			DataSlot result = ((DataSlotSB) obj).getDataSlot(param0, param1, param2);
			return result;
		}

		// Reads nothing from args, so an empty array works here and in cases 5, 9 and 15.
		case 3: {
			EJBHome result = ((EJBObject) obj).getEJBHome();
			return result;
		}

		case 4: {
			Session param0 = (Session) args[0];
			java.lang.Long param1 = (java.lang.Long) args[1];
			String param2 = (String) args[2];
			java.lang.Object param3 = (java.lang.Object) args[3];

			java.lang.Object result = ((DataSlotSB) obj).getExtBusinessObject(param0, param1, param2, param3);
			return result;
		}

		case 5: {
			Handle result = ((EJBObject) obj).getHandle();
			return result;
		}

		// longValue throws NullPointerException if args[1] is null, before getList is ever called.
		case 6: {
			Session param0 = (Session) args[0];
			long param1 = ((java.lang.Long) args[1]).longValue();

			DataSlotList result = ((DataSlotSB) obj).getList(param0, param1);
			return result;
		}

		case 7: {
			Session param0 = (Session) args[0];
			long param1 = ((java.lang.Long) args[1]).longValue();
			String[] param2 = (String[]) args[2];

			DataSlotList result = ((DataSlotSB) obj).getList(param0, param1, param2);
			return result;
		}

		// The long array and the Vector are handed on without any conversion.
		case 8: {
			Session param0 = (Session) args[0];
			long[] param1 = (long[]) args[1];
			Vector param2 = (Vector) args[2];

			DataSlotList result = ((DataSlotSB) obj).getList(param0, param1, param2);
			return result;
		}

		case 9: {
			java.lang.Object result = ((EJBObject) obj).getPrimaryKey();
			return result;
		}

		case 10: {
			Session param0 = (Session) args[0];
			long param1 = ((java.lang.Long) args[1]).longValue();

			HashMap result = ((DataSlotSB) obj).getValue(param0, param1);
			return result;
		}

		case 11: {
			Session param0 = (Session) args[0];
			long param1 = ((java.lang.Long) args[1]).longValue();
			String param2 = (String) args[2];

			java.lang.Object result = ((DataSlotSB) obj).getValue(param0, param1, param2);
			return result;
		}

		case 12: {
			Session param0 = (Session) args[0];
			long param1 = ((java.lang.Long) args[1]).longValue();
			Vector param2 = (Vector) args[2];

			HashMap result = ((DataSlotSB) obj).getValue(param0, param1, param2);
			return result;
		}

		case 13: {
			Session param0 = (Session) args[0];
			java.lang.Long param1 = (java.lang.Long) args[1];
			String param2 = (String) args[2];
			java.lang.Long param3 = (java.lang.Long) args[3];

			((DataSlotSB) obj).incrementLongDS(param0, param1, param2, param3);
			return null;
		}

		// The primitive boolean result is boxed into a new Boolean, since this overload returns
		// Object.
		case 14: {
			EJBObject param0 = (EJBObject) args[0];

			boolean result = ((EJBObject) obj).isIdentical(param0);
			return new Boolean(result);
		}

		case 15: {
			((EJBObject) obj).remove();
			return null;
		}

		case 16: {
			Session param0 = (Session) args[0];
			long param1 = ((java.lang.Long) args[1]).longValue();
			String param2 = (String) args[2];
			java.lang.Object param3 = (java.lang.Object) args[3];

			((DataSlotSB) obj).setValue(param0, param1, param2, param3);
			return null;
		}

		case 17: {
			Session param0 = (Session) args[0];
			long param1 = ((java.lang.Long) args[1]).longValue();
			HashMap param2 = (HashMap) args[2];

			((DataSlotSB) obj).setValue(param0, param1, param2);
			return null;
		}

		case 18: {
			Session param0 = (Session) args[0];
			HashMap param1 = (HashMap) args[1];

			((DataSlotSB) obj).setValue(param0, param1);
			return null;
		}

		// args[3] must be a Boolean; its primitive value is taken with booleanValue, so a null
		// element throws NullPointerException.
		case 19: {
			Session param0 = (Session) args[0];
			List param1 = (List) args[1];
			Map param2 = (Map) args[2];
			boolean param3 = ((java.lang.Boolean) args[3]).booleanValue();

			((DataSlotSB) obj).updateSlotValue(param0, param1, param2, param3);
			return null;
		}

		// Here the Boolean sits at args[2], because this overload has no List argument.
		case 20: {
			Session param0 = (Session) args[0];
			Map param1 = (Map) args[1];
			boolean param2 = ((java.lang.Boolean) args[2]).booleanValue();

			((DataSlotSB) obj).updateSlotValue(param0, param1, param2);
			return null;
		}

		// Gives the same message as the stream overload; for example index 25 gives "Method
		// identifier [25] out of range".
		default:
			throw new UnmarshalException("Method identifier [" + methodIdx + "] out of range");
		}
	}
}
