/*
 * Converts any Serializable object to a byte array with standard Java serialization and back
 * again; null passes through as null in both directions. Failures are logged and the original
 * exception is rethrown, so callers still see IOException or ClassNotFoundException.
 */
package com.pelvinor.common.filters.userfilters;

import com.pelvinor.util.NLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerialization implements Serializable
{
	
    static public byte[] Serialize(Object oToSerialize) throws IOException
    {
    	if(oToSerialize == null)
    		return null;

    	try{
	   		ByteArrayOutputStream bos = new ByteArrayOutputStream();
	   		ObjectOutputStream os = new ObjectOutputStream(bos);
	   		os.writeObject(oToSerialize);
	   		// Closing flushes the object stream's buffered bytes into bos before they are read
	   		// out.
	   		os.close();
	   		return bos.toByteArray();
	   	}catch(IOException ioe){
	   		NLog.error("UserFilter: ObjectSerialization: Unable to serialized the object", ioe);
			throw ioe;
	   	} 
	}
    
    static public Object DeSerialize(byte[] bytes) throws IOException, ClassNotFoundException
    {
     	if(bytes == null)
     		return null;

  		try{
        	ObjectInputStream is = new ObjectInputStream(new ByteArrayInputStream(bytes));	
        	// Reads only the first object; casting is left to the caller, as main does with the
        	// String.
        	Object o = is.readObject();
        	is.close();
        	return o;
		}catch(IOException ioe){
	   		NLog.error("UserFilter: OjbectSerialization: Unable to deserialize the object due to io problem", ioe);
			throw ioe;
	   	}catch(ClassNotFoundException cnf){
	   		NLog.error("UserFilter: OjbectSerialization: Unable to deserialize the object due to object class not found", cnf);
			throw cnf;
	   	} 
    }
    
    /**
     * Round-trips a sample String through both methods as a quick manual check.
     */
    public static void main(String[] args)
    {
    	try{
            byte []oByte = ObjectSerialization.Serialize("Test String");
           System.out.println(oByte);
           String oObject = (String)ObjectSerialization.DeSerialize(oByte);
           System.out.println(oObject);
	  	}catch(Exception ioe){
 	   		ioe.printStackTrace();
		}     	
    }
}
