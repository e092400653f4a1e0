/*
 * Holds static helpers for the report deployer: null-or-empty checks for strings and lists,
 * raising the first letter of a type name, reading a whole file into a byte array, and building
 * the "?" placeholder list of a prepared INSERT.
 */
package com.pelvinor.sbm.rmt.adapter.be;

import com.pelvinor.sbm.rmt.util.RMException;
import com.pelvinor.sbm.rmt.util.RMUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ReportUtil {
	
	public static boolean isNullOrEmpty (final String  name) {
		if (name == null || name.isEmpty())
				return true;
			return false;
	}
	
	/**
	 * Only the first character is raised, so "task" gives "Task" and "tASK" gives "TASK"; null and
	 * empty input come back unchanged.
	 */
	public static String toTitleCase (final String name) {
		if (isNullOrEmpty(name))
				return name;
		char[] charArray = name.toCharArray();
		charArray[0] = Character.toUpperCase(charArray[0]);
		return new String(charArray);
	}
	
	public static boolean isNullOrEmpty (final List list){
		if (list == null || list.isEmpty())
				return true;
		return false;
	}
	
	public static byte[] getBytesFromFile(File file) throws IOException {
        InputStream is = new FileInputStream(file);
        try {

        // Get the size of the file
        long length = file.length();

        // Create the byte array to hold the data
        byte[] bytes = new byte[(int)length];

        // Read in the bytes
        int offset = 0;
        int numRead = 0;
        // The loop stops once the array is full or read returns -1 at end of stream; a file that
        // shrinks during the read ends with fewer bytes than expected.
        while (offset < bytes.length
               && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
            offset += numRead;
        }

        // Ensure all the bytes have been read in
        if (offset < bytes.length) {
        	 // A short read fails with BE_CM_RM007 and the file name instead of returning a partly
        	 // filled array.
        	 throw RMUtil.self().getExService().createException(
        							"BE_CM_RM007", "ReportUtil.getBytesFromFile", 
        									  new Object[] {file.getName()});
        }
        
        return bytes;
        } finally {
            is.close();
        }
    }
	
	 /**
	  * Appends one "?" per entry, joined by commas, so three entries give "?,?,?"; a null or empty
	  * array appends nothing.
	  */
	 public  static void createInsertValueStr(StringBuffer sbInsert, String[] attrValues) {
			if (null != attrValues) {
				for (int i = 0; i < attrValues.length; i++) {
					sbInsert.append("?");
					if (i != (attrValues.length - 1)) {
						sbInsert.append(",");
					}
				}
			}
		}
	
}
