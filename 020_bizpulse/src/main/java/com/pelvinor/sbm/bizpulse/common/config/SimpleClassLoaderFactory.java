/*
 * Supplies a shared class-loader factory whose loaders resolve names through Class.forName. Before
 * that lookup, the nine primitive and void keywords are mapped to their Class objects. create
 * ignores the file manager and returns a new loader bound to the app name. getClassForName turns a
 * failed lookup into null instead of an exception.
 */
package com.pelvinor.sbm.bizpulse.common.config;

import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;

public class SimpleClassLoaderFactory implements BPResource.BPClassLoaderFactory 
{

	/**
	 * The constructor is protected, so code outside this package and its subclasses has to use
	 * this instance.
	 */
	public static BPResource.BPClassLoaderFactory self = new SimpleClassLoaderFactory();

	protected SimpleClassLoaderFactory() {}

	public BPResource.BPClassLoader create(String appName, BPFileMgr filemgr) throws BSCompiler.FileError 
	{
		return (new SimpleClassLoader(appName));
	}

	protected static class SimpleClassLoader implements BPResource.BPClassLoader 
	{
		protected String appName;

		public SimpleClassLoader(String appName) throws BSCompiler.FileError 
		{
			this.appName = appName;
		}
		public void cleanup() {}
		/**
		 * Example: "int" returns Integer.TYPE, "XMLEvent.jclass.Foo" goes straight to
		 * Class.forName, any other name goes through loadFromService, and a class that is not
		 * found yields null.
		 */
		public Class getClassForName(String name) 
		{
			try 
			{
				// get primitive class.
				Class theclass = getPrimitiveClass(name);
				if (theclass != null) { return theclass; }
				if (name.startsWith("XMLEvent.jclass.")) 
				{
					return Class.forName(name);
				} 
				else 
				{
					return (loadFromService(name));
				}
			} 
			catch (ClassNotFoundException ex) 
			{
				return null;
			}
		}

		/**
		 * Subclasses can override this hook to change how non-primitive names are found; here it
		 * is a plain Class.forName.
		 */
		protected Class loadFromService(String classname) throws ClassNotFoundException 
		{
			return (Class.forName(classname));
		}

		/**
		 * The match is exact and case-sensitive, so "Integer", "INT" or "int[]" all return null.
		 */
		protected static Class getPrimitiveClass(String classname) 
		{
			if(classname.equals("int")) return (Integer.TYPE);
			else if(classname.equals("short")) return (Short.TYPE);
			else if(classname.equals("long")) return (Long.TYPE);
			else if(classname.equals("double")) return (Double.TYPE);
			else if(classname.equals("float")) return (Float.TYPE);
			else if(classname.equals("char")) return (Character.TYPE);
			else if(classname.equals("boolean")) return (Boolean.TYPE);
			else if(classname.equals("byte")) return (Byte.TYPE);
			else if(classname.equals("void")) return (Void.TYPE);
			else return null;
		}
	}
}
