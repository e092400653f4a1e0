/*
 * Turns a value into a URL-safe string and back. encodeValue serializes the value with Java object
 * serialization, Base64-encodes the bytes and URL-encodes the text, and decodeValue undoes the
 * same three steps in reverse order. Decoding admits only classes matched by VALUE_CLASSES. Both
 * methods print the stack trace and return null on any exception inside their try block.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ObjectConverter {
	
	/** the value types of dataslots (plain Java values, calendars, URLs, the product's own classes), as PAKSlot admits them */
	private static final ObjectInputFilter VALUE_CLASSES = ObjectInputFilter.Config.createFilter(
			"java.lang.*;java.util.**;java.math.*;java.sql.*;java.net.URL;sun.util.calendar.ZoneInfo;"
			+ "com.zalrador.**;com.galletro.lang.**;com.pelvinor.**;!*");
	
	public static String encodeValue(Object value) {
		try{
			ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteOutputStream);
			objectOutputStream.writeObject(value);
			objectOutputStream.flush();
			byteOutputStream.close();
			byte[] inBuffer = byteOutputStream.toByteArray();
			
			ByteArrayInputStream inStream = new ByteArrayInputStream(inBuffer);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			Base64Encoder encoder = new Base64Encoder(inStream, outStream);  
			encoder.process();
			byte[] out = outStream.toByteArray();
			// Base64 output followed by URL encoding lets the result travel as a query or form
			// value.
			String encoded = URLEncoder.encode(new String(out));
		
			return encoded;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static Object decodeValue(String encoded) {
		// URL decoding runs before the try block, so its exceptions reach the caller instead of
		// becoming a null result.
		String decoded = URLDecoder.decode(encoded);
		try {
			
			byte[] inBuffer = decoded.getBytes(); 

			ByteArrayInputStream inStream = new ByteArrayInputStream(inBuffer);
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			Base64Decoder decoder = new Base64Decoder(inStream, outStream);  

			decoder.process();
			byte[] out = outStream.toByteArray();

			ByteArrayInputStream byteInputStream = new ByteArrayInputStream(out);
			ObjectInputStream objectInputStream = new ObjectInputStream(byteInputStream);
			// The filter has to be set before readObject. With the trailing "!*" pattern, any
			// class not listed is rejected, readObject throws, and the catch turns that into null.
			objectInputStream.setObjectInputFilter(VALUE_CLASSES);
			Object value = objectInputStream.readObject();
			byteInputStream.close();
			objectInputStream.close();
			return value;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} 
	}
}
