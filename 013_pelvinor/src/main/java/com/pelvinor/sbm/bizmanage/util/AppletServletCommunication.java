/*
 * Moves Java-serialized objects over HTTP between a servlet and an applet. sendObjectToApplet
 * writes one object to the response stream, and the two read methods take one object from the
 * request body. Both reads pass through APPLET_CLASSES, which rejects any class other than
 * BizManagerReport and classes in the listed java packages before readObject builds it.
 */
package com.pelvinor.sbm.bizmanage.util;

import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Applet Servlet Communication is used to send/retrive the object from/to Applet
 * 
 */

public class AppletServletCommunication {
	
	/** what the report builder applet sends: its BizManagerReport, whose definition holds plain values */
	private static final ObjectInputFilter APPLET_CLASSES = ObjectInputFilter.Config.createFilter(
			"com.pelvinor.sbm.bizmanage.util.BizManagerReport;java.lang.*;java.util.*;java.math.*;java.sql.*;!*");
	
	/**
	 * Any failure, including from getOutputStream, is rethrown as BizManageException carrying only
	 * the message of the cause.
	 */
	public static void sendObjectToApplet(HttpServletResponse response,Object object) throws BizManageException 
	{
		try
        {
            ObjectOutputStream out = new ObjectOutputStream(response.getOutputStream());
            out.writeObject(object);
            out.flush();
            // Closing the object stream also closes the response output stream, so nothing more
            // can be written to this response afterwards.
            out.close();
		}
		catch(Exception e)
		{
			throw new BizManageException(e.getMessage());
		}
	}
    
    public static Object getOnlyObjectFromApplet(HttpServletRequest request) throws Exception 
    {
        // The ObjectInputStream constructor reads the serialization header at once, so it blocks
        // until the request body starts and throws if the body is not a serialized stream.
        ObjectInputStream in = new ObjectInputStream(request.getInputStream());
        // The filter has to be in place before readObject so that the very first object is
        // checked.
        in.setObjectInputFilter(APPLET_CLASSES);
		// A class outside the filter makes readObject throw InvalidClassException, which reaches
		// the caller through the declared Exception.
		Object object = in.readObject();
		in.close();
		return(object);
    }
	//**********************************************************
	// Gets the Object from Applet
	//**********************************************************
	public static Object getObjectFromApplet(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		ObjectInputStream in = new ObjectInputStream(request.getInputStream());
		in.setObjectInputFilter(APPLET_CLASSES);
		OutputStream out = response.getOutputStream();
		// Besides reading, this variant sets the response content type to text/html before the
		// object is read.
		response.setContentType("text/html;charset=UTF8");
		PrintWriter writer = new PrintWriter(out);
		Object object = in.readObject();
		in.close();
		return(object);
	}	
	
	
}
