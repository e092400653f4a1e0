/*
 * Thread that calls a named public no-argument method through reflection and prints whether it
 * worked; the target may be an object or a Class.
 */
package com.pelvinor.sbm.util;

final class ShutdownUtil$1 extends Thread {

        String invokeMethod;
        Object registeredObj;
        final String methodName;
        final Object obj;

		ShutdownUtil$1(final String methodName, final Object obj) {
			this.methodName = methodName;
			this.obj = obj;
			this.invokeMethod = this.methodName;
			this.registeredObj = this.obj;
		}

        public void run() {
			Class c = null;
			try {
				// A Class target is searched directly instead of java.lang.Class; invoke then
				// ignores the receiver only for static methods.
				if (registeredObj instanceof Class)
					c = (Class) registeredObj;
				else 
					c = registeredObj.getClass();
				c.getMethod (invokeMethod).invoke (registeredObj);
				System.out.println("ShutdownUtil.ShutdownHook.run(): Executed method <" + invokeMethod + "> on object of class <" + c.getName() + ">.");
			} catch (Throwable th) { 
				System.out.println("ShutdownUtil.ShutdownHook.run(): Execution failed for method <" + invokeMethod + "> on object of class <" + c.getName() + ">.");
			}
         }
    }
