package com.zalrador.common.util;

import java.util.Properties;

//////////////////////////////////////////////////////////////////////
//The host JDK version may affect source code behavior.  This
//class keeps track of the host JDK version the class is deployed
//At runtime, this class is then examined to determine correct
//behavior.
//////////////////////////////////////////////////////////////////////
public class JavaVersion {
	// host java version and system information
    public static String                OsName = null;
    public static String                OsVersion = null;
    public static String                JavaVersion = null;
    public static String                LineSeparator = null;
    public static String                FileSeparator = null;
    public static String                PathSeparator = null;
    public static String                ClassPath = null;
	            
	// flag indicates corresponding java version
	public static boolean				Is1Dot2 = false;

	// default text/html content type
	public static String				ContentType = "text/html; charset=UTF8";

    /////////////////////////////////////////////////////////////////////
	// static constructor
    static {
        Properties p = System.getProperties ();
        JavaVersion = (String)p.get ("java.version");
        OsName = (String)p.get ("os.name");
        OsVersion = (String)p.get ("os.version");
        LineSeparator = (String)p.get ("line.separator");
        FileSeparator = (String)p.get ("file.separator");
        PathSeparator = (String)p.get ("path.separator");
        ClassPath = (String)p.get ("java.class.path");

        if (JavaVersion.indexOf ("1.2") >= 0 && 
            JavaVersion.indexOf ("1.1.2") < 0)  {
			Is1Dot2 = true;
            ContentType = "text/html; charset=UTF-8";
        }
    }


    /////////////////////////////////////////////////////////////////////
	// check if this version is java 1.2
	public static boolean is1Dot2 () {
		return Is1Dot2;
	}

    /////////////////////////////////////////////////////////////////////
	// check if this version is java 1.1.7
	public static boolean is1Dot1Dot7 () {
		if (JavaVersion.indexOf ("1.1.7") >= 0)
			return true;
	   
		return false;
	}
   
    /////////////////////////////////////////////////////////////////////
	// check if host OS is windows
	public static boolean isWindows () {
		if (OsName != null && OsName.indexOf ("Windows") >= 0)
			return true;

		return false;
	}

}
