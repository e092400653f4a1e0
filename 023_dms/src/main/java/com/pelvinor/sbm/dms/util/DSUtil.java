/*
 * Static helpers that join and split comma lists, build and re-root slash-separated paths, name
 * index folders and filter attribute maps. Bad path input is reported as a RuntimeException whose
 * message is looked up by key through DSExceptionHandler.createRuntimeException.
 */
package com.pelvinor.sbm.dms.util;

import com.pelvinor.sbm.dms.sds.util.DBResource;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class DSUtil {


	public static String getCommaSeparatedString(List<String> users) {
		if(users != null) {
			StringBuilder sb = new StringBuilder();		
			
			for(int i=0; i<users.size(); i++) {
				sb.append(users.get(i));
				// The separator goes only between elements. An empty list gives "", while a null
				// list gives null.
				if(i<users.size()-1) {
					sb.append(DSConstants.COMMA);
				}			
			}
			
			return sb.toString();
		}
		return null;
	}
	
	public static String appendNameToPath(String parentPath, String name) {
		if(parentPath==null || parentPath.trim().length() == 0) {
			throw DSExceptionHandler.createRuntimeException("DOC_318", "DSUtil.appendNameToPath()", new Object[]{}, null);
		}
		
		if(name==null || name.trim().length() == 0) {
			throw DSExceptionHandler.createRuntimeException("DOC_114", "DSUtil.appendNameToPath()", new Object[]{}, null);
		}
		
		StringBuilder sb = new StringBuilder(parentPath);
		// This avoids a double slash, so "/a/" or "/a" with "x" both give "/a/x".
		if(parentPath.endsWith("/")) {
			sb.append(name);		
		} else {
			sb.append("/");
			sb.append(name);		
		}		
		return sb.toString();
	}
	
	public static String getIndexFolderName(long indexValue, int indexFolderCount) {
		// The result is kept in 1..count, not 0..count-1. With count 5, the value 10 gives "I5"
		// and 7 gives "I2". A count of 0 throws ArithmeticException.
		long remainder = indexValue % indexFolderCount;
		if(remainder == 0) {
			remainder = indexFolderCount;
		}
		StringBuilder sb = new StringBuilder("I");
		sb.append(remainder);
		return sb.toString();
	}

	public static String modifyPathAtStart(String pathToBeModified, 
			String oldPathAtStart, String newPathAtStart, String nodeId) {
		String newPath = null;
		int i = pathToBeModified.indexOf(oldPathAtStart);
		// The old path must match at the very start. For example, "/a/b" with old "/a" and new
		// "/x" gives "/x/b".
		if(i == 0) {
			// replace the literal prefix; the paths are not regular expressions
			newPath = newPathAtStart + pathToBeModified.substring(oldPathAtStart.length());
			long maxLength = DBResource.getParameterLengths().get("PATH");
			// The re-rooted path can grow, so it is checked against the stored PATH length.
			if (newPath.length() > maxLength) {
				throw DSExceptionHandler.createRuntimeException("DOC_365", "DSUtil.modifyPathAtStart()", 
						new Object[] {newPath, "PATH", maxLength} , null);
			}
		} else {
			throw DSExceptionHandler.createRuntimeException("DOC_108", "DSUtil.modifyPathAtStart()", 
					new Object[]{nodeId, pathToBeModified, oldPathAtStart}, null);
		}
		return newPath;
	}
    
	public static String[] csvToArray(String csvVal) {
		if(csvVal == null) return null;
		
		// split drops trailing empty strings, so "a,b," gives two elements and "" gives one empty
		// element.
		String[] strArr = csvVal.split(",");
		return strArr;
	}
	
	public static String convertToCSV(String[] args) {
		if(args == null || args.length == 0) return null;
		
		StringBuilder buf = new StringBuilder();
		for(int i=0; i < args.length; i++) {
			if(i == 0) {
				buf.append(args[i]);
			} else {
				buf.append(",");
				buf.append(args[i]);
			}
		}
		
		return buf.toString();
	}
	
	public static final boolean isValidProperty(String value) {
		if(value == null || value.trim().length() == 0) {
			return false;
		}
		
		return true;
	}
	
	public static void removeSystemDocAttrs(Map<String, Object> attributes) {
		
	    if (attributes == null) {
	        return;
	    }
	    
	    Set<String> keys = attributes.keySet();
	    
	    // Since keySet is a view, retainAll removes entries not in validDocAttributes from the
	    // caller's map itself.
	    keys.retainAll(DSConstants.validDocAttributes);
	}
}
