package com.pelvinor.sbm.util;

import java.lang.reflect.Method;

/**
 * This class contains utitlity methods to manage & control JVM
 * shutdown.
 * 
 */
public class ShutdownUtil {
    
	
	/**
	 * Registers a shutdown hook for an object with the Java VM. The hook, when triggered by JVM
	 * shutdown, calls the specified method of the object that has been registered for shutdown
	 * event.
	 * 	  
	 * @param obj an object of which a method needs to be invoked as the JVM shutdown hook
	 * @param methodName the name of the method that needs to be invoked as the JVM shutdown hook
	 * 
	 */
	public static final void registerShutdownHook(Object obj, String methodName) {
		// Check valid obj, methodName param
		if (obj == null || methodName == null || methodName.length() == 0)
			throw new RuntimeException("Failed to register a shutdown hook as either object is null or method name <" + methodName + "> is null or empty.");		

		
		// Get the referenced object's method
		Class<?> classObj = null; 
		try {
			// Passing a Class targets a public static no-argument method of that class. Any other
			// object targets its own public no-argument method.
			if (obj instanceof Class) {
				classObj = (Class) obj;
			}
			else {
				classObj = obj.getClass();
			}
			
			// The method is looked up here only so that registration fails immediately. getMethod
			// finds public methods only, including inherited ones.
			classObj.getMethod(methodName);
		}
		catch(Throwable th) {
			// Invalid method name
			if (classObj != null)
				throw new RuntimeException("Failed to register a shutdown hook for class <" + 
						classObj.getName() + ">, method <" + methodName + "> as method is invalid.", th);
			else
				throw new RuntimeException("Failed to register a shutdown hook for class < classObj > ", th);
		}

				
		// Register the shutdown hook 
		try  {
			Thread shutDownHook = new Thread() {
				String invokeMethod = methodName;
				Object registeredObj = obj;
				
				/*
				 * @See Runnable#run()
				 */
				public void run() {
					// Execute the specified method 
					Class<?> classObj = null;
					// Any failure is logged and swallowed, so a bad target never throws out of the
					// hook thread during shutdown.
					try {
						if (registeredObj instanceof Class) {
							classObj = (Class) registeredObj;
						}
						else {
							classObj = registeredObj.getClass();
						}
						
						// The method is looked up again when the hook runs.
						Method m = classObj.getMethod(invokeMethod);
						m.invoke(registeredObj);
						
						LoggerUtil.logSOP("ShutdownUtil.ShutdownHook.run(): Executed method <" + invokeMethod + 
														 	   "> on object of class <" + classObj.getName() + ">.");
					}
					catch(Throwable th) {
						// Log that method invokation failed though it was possible to register the hook							
						if (classObj != null)
							LoggerUtil.logSOP("ShutdownUtil.ShutdownHook.run(): Execution failed for method <" + invokeMethod + 
												   "> on object of class <" + classObj.getName() + ">.");
						else
							LoggerUtil.logSOP("ShutdownUtil.ShutdownHook.run(): Execution failed for method <" + invokeMethod + 
												   "> on object of class < classObj >.");
					}
				}				
			};

			// Each call adds a separate hook thread, even for the same object and method. This
			// throws IllegalStateException once the JVM is already shutting down.
			Runtime.getRuntime().addShutdownHook(shutDownHook);
		}	
		catch(Throwable th) {
			// Failed to register the specified shutdown hook
			throw new RuntimeException("Failed to register a shutdown hook for class <" + 
					classObj.getName() + ">, method <" + methodName + ">.", th);
		}
	}
	
	/**
	 * Registered shutdown hooks, including those added above, run before the JVM exits; this call
	 * does not return.
	 */
	public static void exitVM(int status) {		
		System.exit(status);
	}

}
