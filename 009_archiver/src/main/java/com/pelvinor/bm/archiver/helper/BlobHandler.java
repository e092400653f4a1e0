/*
 * Maps any serializable Java object to and from a BLOB column for iBATIS using Java serialization.
 * setParameter serializes a non-null value with convertToBytes and sends SQL NULL for null.
 * getResult reads the column bytes and rebuilds the object with convertToObject, so the stored
 * class must be loadable when the row is read.
 */
package com.pelvinor.bm.archiver.helper;

import com.ibatis.sqlmap.client.extensions.ParameterSetter;
import com.ibatis.sqlmap.client.extensions.ResultGetter;
import com.ibatis.sqlmap.client.extensions.TypeHandlerCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.SQLException;
import java.sql.Types;

public class BlobHandler implements TypeHandlerCallback {

	/* (non-Javadoc)
	 * @see com.ibatis.sqlmap.client.extensions.TypeHandler#getResult(com.ibatis.sqlmap.client.extensions.ResultGetter)
	 */
	public Object getResult(ResultGetter getter) throws SQLException {
		byte[] objBytes = getter.getBytes();
		// A NULL column gives null without deserializing; an empty byte array also ends as null in
		// convertToObject.
		return (objBytes == null) ? null : convertToObject(objBytes);
	}

	/* (non-Javadoc)
	 * @see com.ibatis.sqlmap.client.extensions.TypeHandler#setParameter(com.ibatis.sqlmap.client.extensions.ParameterSetter, java.lang.Object)
	 */
	public void setParameter(ParameterSetter setter, Object parameter)
			throws SQLException {
		if (parameter == null) {
			setter.setNull(Types.BLOB);
		} else {
			setter.setBytes(convertToBytes(parameter));
		}

	}

	/* (non-Javadoc)
	 * @see com.ibatis.sqlmap.client.extensions.TypeHandlerCallback#valueOf(java.lang.String)
	 */
	public Object valueOf(String value) {
		// Returns the text unchanged; no object is built from a string value.
		return value;
	}
	
	
    /**
     * Helper to convert java byte array to java object
     * 
     * @param bytes
     */
    private Object convertToObject(byte[] bytes) {
    	Object bj 					= null;
    	ObjectInputStream ois		= null;
        // Zero-length input skips deserialization and returns null.
        if (bytes != null && bytes.length > 0) {
            try {
            	ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
                bj = ois.readObject();
                
            } catch (Throwable t) {
                // Any failure, such as a class missing from the classpath or corrupt bytes,
                // becomes an unchecked exception carrying the cause.
                throw new RuntimeException("Cannot deserialize BLOB value", t);
            } finally {
                // A failure while closing is swallowed, so it cannot replace the object already
                // read or the exception already thrown.
                if (ois != null) {
                    try {
                    	ois.close();
                    } catch (Throwable t) {
                        // Ignore
                    }
                }
            }
        }
        return bj;
    }
    
    /**
     * Helper to convert java object to bytes array
     * @param obj
     */
    private byte[] convertToBytes(Object obj) {
        ByteArrayOutputStream baos   = null;
        ObjectOutputStream oos 	= null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            return baos.toByteArray();
           
        }
        catch (Throwable t) {
        	// On a serialization failure, the error is raised instead of storing a value.
        	throw new RuntimeException("Cannot serialize parameter to BLOB", t);
        } finally {
            // The streams are closed after toByteArray has produced the result; close errors are
            // ignored so they cannot override the return value or the wrapped exception.
            if (oos != null) {
                try {
                    oos.close();
                }
                catch (Throwable t) {
                    // Ignore
                }
            }
            if (baos != null) {
                try {
                    baos.close();
                }
                catch (Throwable t) {
                    // Ignore
                }

            }
        }
    }
}
