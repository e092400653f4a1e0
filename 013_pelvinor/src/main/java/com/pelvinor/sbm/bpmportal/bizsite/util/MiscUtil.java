package com.pelvinor.sbm.bpmportal.bizsite.util;

import java.util.Locale;

/** 
 * A class intended to keep utility methods that don't fit anywhere else.
 * 
 **/
public class MiscUtil {
    
    /**
     * 
     * Method to convert the string representation of a Locale into a 
     * java.util.Locale object.  This method handles 2, 3 and 5 character
     * versions of a locale.
     * 
     * @param localeStr The string representation of a java.util.Locale
     * @return A java.util.Locale or null if malformed string
     */
    public static Locale parseLocale( String localeStr )
    {
    	if( localeStr == null ){ return null; }
    	localeStr = localeStr.trim();
    	switch( localeStr.length() )
    	{
	    	case 2: return new Locale( localeStr, "" );
	    	case 3: return new Locale( localeStr.substring(0,2), "" );	
	    	case 5: 
	    		return new Locale( 
	    				localeStr.substring(0,2), 
	    				localeStr.substring(3) );
	    	default: return null; // malformed string
    	}
    }    
}
