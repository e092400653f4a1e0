/*
 * Server-side dispatcher for the DataSlotTemplateSBHome remote home. The first invoke reads any
 * argument from the request stream, calls the numbered method on the target object and writes the
 * return value to the response stream. The second invoke takes arguments already unpacked into an
 * array and returns the result directly. Both use the same case numbers as the stub's method
 * indices, and both reject an unknown number with UnmarshalException.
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

/**
 * RMI skeleton for the DataSlotTemplateSBHome remote home interface.
 */
public final class DataSlotTemplateSBBean_7xmnpe_HomeImpl_WLSkel extends
		Skeleton {

	// Class objects resolved lazily on first use
	private static Class dataSlotTemplateSBClass;

	/**
	 * Cached Class objects, each loaded the first time a case needs it and shared by all later
	 * requests. objectClass serves the argument reads in cases 1 and 6.
	 */
	private static Class objectClass;

	private static Class stringClass;

	private static Class ejbMetaDataClass;

	private static Class ejbObjectClass;

	private static Class handleClass;

	private static Class homeHandleClass;

	/**
	 * Rethrows a missing class as NoClassDefFoundError, so the lazy loads can sit inside
	 * expressions without a try block.
	 */
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public DataSlotTemplateSBBean_7xmnpe_HomeImpl_WLSkel() {
	}

	/**
	 * Each case runs the same steps in order: unmarshal arguments, call the target, call
	 * associateResponseData, then marshal the return value. The target is cast to RemoteHome,
	 * EJBHome or DataSlotTemplateSBHome, whichever declares the method. Exceptions thrown by the
	 * target itself pass out unchanged, since this method declares throws Exception.
	 */
	public OutboundResponse invoke(int i, InboundRequest inboundrequest,
			OutboundResponse outboundresponse, Object obj) throws Exception {
		Object ref = null;
		switch (i) {
		case 0:
			ref = ((RemoteHome) obj).allocateEJBObject();
			// Runs after the target method returns and before any return value is written. For the
			// void cases 6, 7 and 8 it is the last step.
			associateResponseData(inboundrequest, outboundresponse);
			try {
				outboundresponse.getMsgOutput().writeObject(
						(EJBObject) ref,
						ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject"))
								: ejbObjectClass);
			} catch (IOException e) {
				// Only stream write failures become MarshalException. The call to the bean has
				// already completed at this point.
				throw new MarshalException("error marshalling return", e);
			}
			return outboundresponse;

		case 1:
			java.lang.Object allocateArg;
			try {
				allocateArg = (java.lang.Object) inboundrequest.getMsgInput()
						.readObject(
								objectClass == null ? (objectClass = loadClass("java.lang.Object"))
										: objectClass);
			} catch (IOException e) {
				// Both IOException and ClassNotFoundException while reading become
				// UnmarshalException before the bean is called, so a bad argument never reaches
				// the target.
				throw new UnmarshalException("error unmarshalling arguments",
						e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments",
						e);
			}
			ref = ((RemoteHome) obj).allocateEJBObject(allocateArg);
			associateResponseData(inboundrequest, outboundresponse);
			try {
				outboundresponse.getMsgOutput().writeObject(
						(EJBObject) ref,
						ejbObjectClass == null ? (ejbObjectClass = loadClass("javax.ejb.EJBObject"))
								: ejbObjectClass);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			return outboundresponse;

		case 2:
			// This is the only case that needs the bean-specific home type; every other method
			// comes from EJBHome or RemoteHome.
			ref = ((DataSlotTemplateSBHome) obj).create();
			associateResponseData(inboundrequest, outboundresponse);
			try {
				outboundresponse.getMsgOutput().writeObject(
						(DataSlotTemplateSB) ref,
						dataSlotTemplateSBClass == null ? (dataSlotTemplateSBClass = loadClass("com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSB"))
								: dataSlotTemplateSBClass);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			return outboundresponse;

		case 3:
			ref = ((EJBHome) obj).getEJBMetaData();
			associateResponseData(inboundrequest, outboundresponse);
			try {
				outboundresponse.getMsgOutput().writeObject(
						(EJBMetaData) ref,
						ejbMetaDataClass == null ? (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData"))
								: ejbMetaDataClass);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			return outboundresponse;

		case 4:
			ref = ((EJBHome) obj).getHomeHandle();
			associateResponseData(inboundrequest, outboundresponse);
			try {
				outboundresponse.getMsgOutput().writeObject(
						(HomeHandle) ref,
						homeHandleClass == null ? (homeHandleClass = loadClass("javax.ejb.HomeHandle"))
								: homeHandleClass);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			return outboundresponse;

		case 5:
			ref = ((RemoteHome) obj).getIsIdenticalKey();
			associateResponseData(inboundrequest, outboundresponse);
			try {
				outboundresponse.getMsgOutput().writeObject((java.lang.String) ref,
						stringClass == null ? (stringClass = loadClass("java.lang.String"))
								: stringClass);
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			return outboundresponse;

		case 6:
			java.lang.Object primaryKey;
			try {
				primaryKey = (java.lang.Object) inboundrequest.getMsgInput()
						.readObject(
								objectClass == null ? (objectClass = loadClass("java.lang.Object"))
										: objectClass);
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments",
						e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments",
						e);
			}
			((EJBHome) obj).remove(primaryKey);
			associateResponseData(inboundrequest, outboundresponse);
			return outboundresponse;

		case 7:
			Handle handle;
			try {
				handle = (Handle) inboundrequest.getMsgInput()
						.readObject(
								handleClass == null ? (handleClass = loadClass("javax.ejb.Handle"))
										: handleClass);
			} catch (IOException e) {
				throw new UnmarshalException("error unmarshalling arguments",
						e);
			} catch (ClassNotFoundException e) {
				throw new UnmarshalException("error unmarshalling arguments",
						e);
			}
			((EJBHome) obj).remove(handle);
			associateResponseData(inboundrequest, outboundresponse);
			return outboundresponse;

		case 8:
			((RemoteHome) obj).undeploy();
			associateResponseData(inboundrequest, outboundresponse);
			return outboundresponse;

		case 9:
			// The result is boxed and then immediately unboxed. It is written as a primitive
			// through DataOutput.writeBoolean instead of writeObject.
			ref = new Boolean(((RemoteHome) obj).usesBeanManagedTx());
			associateResponseData(inboundrequest, outboundresponse);
			try {
				((DataOutput) outboundresponse.getMsgOutput())
						.writeBoolean(((Boolean) ref).booleanValue());
			} catch (IOException e) {
				throw new MarshalException("error marshalling return", e);
			}
			// Unlike the other cases, this one breaks out of the switch and returns at the end of
			// the method.
			break;

		default:
			// Example: i = 10 or i = -1 matches no case and produces "Method identifier [10] out
			// of range".
			throw new UnmarshalException(new StringBuffer().append(
					"Method identifier [").append(i).append("] out of range")
					.toString());
		}
		return outboundresponse;
	}
	
	/**
	 * Same dispatch as above without the streams. Arguments for cases 1, 6 and 7 are read from
	 * args[0], and a wrong type in case 7 gives ClassCastException. The void methods return null.
	 */
	public java.lang.Object invoke(int i, java.lang.Object args[],
			java.lang.Object obj) throws Exception {
		switch (i) {
		case 0:
			return ((RemoteHome) obj).allocateEJBObject();

		case 1:
			return ((RemoteHome) obj).allocateEJBObject(
					(java.lang.Object) args[0]);

		case 2:
			return ((DataSlotTemplateSBHome) obj).create();

		case 3:
			return ((EJBHome) obj).getEJBMetaData();

		case 4:
			return ((EJBHome) obj).getHomeHandle();

		case 5:
			return ((RemoteHome) obj).getIsIdenticalKey();

		case 6:
			((EJBHome) obj).remove((java.lang.Object) args[0]);
			return null;

		case 7:
			((EJBHome) obj).remove((Handle) args[0]);
			return null;

		case 8:
			((RemoteHome) obj).undeploy();
			return null;

		case 9:
			return new Boolean(((RemoteHome) obj).usesBeanManagedTx());

		}
		// Reached only when i is outside 0 to 9, since every case returns before this line.
		throw new UnmarshalException(new StringBuffer().append(
				"Method identifier [").append(i).append("] out of range")
				.toString());
	}
}
