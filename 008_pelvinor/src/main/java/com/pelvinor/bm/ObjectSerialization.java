/*
 * Turns objects into byte arrays with standard Java serialization and back again. A null argument
 * returns null in both directions. Serialization failures are passed to ReportUtil.throwEx.
 * Deserialization failures are logged and return null, so a null result does not show whether the
 * input was null or unreadable.
 */
package com.pelvinor.bm;

import com.pelvinor.be.report.util.ReportUtil;
import com.pelvinor.util.NLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerialization implements Serializable {
	private ObjectSerialization() {
	}

	/**
	 * The object and everything it references must implement Serializable, or writeObject raises
	 * an IOException that is routed to ReportUtil.throwEx.
	 */
	public static byte[] Serialize(Object object) throws IOException {
		if (object == null)
			return null;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
			// Closing flushes the object stream into baos; reading toByteArray before this could
			// return an incomplete stream.
			oos.close();

			return baos.toByteArray();
		} catch (IOException e) {
			ReportUtil.throwEx("BE_MSG_1702",
					"ObjectSerialization:Serialize", e);
			// Reached only if ReportUtil.throwEx returns normally; the caller then gets null.
			return null;
		}
	}

	public static Object DeSerialize(byte[] serialized) throws IOException,
			ClassNotFoundException {
		if (serialized == null)
			return null;
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(serialized);
			ObjectInputStream ois = new ObjectInputStream(bais);
			// Classes of the stored objects must be loadable here, or ClassNotFoundException is
			// caught below.
			Object obj = ois.readObject();
			ois.close();
			return obj;
		} catch (IOException ioe) {
			NLog
					.error(
							"UserFilter: OjbectSerialization: Unable to deserialize the object due to io problem",
							ioe);
			// I/O failures, including corrupt or truncated bytes, are logged and turned into a
			// null result instead of being rethrown.
			return null;
		} catch (ClassNotFoundException cnfe) {
			NLog
					.error(
							"UserFilter: OjbectSerialization: Unable to deserialize the object due to object class not found",
							cnfe);
			return null;
		}
	}
}
