/*
 * Thread that calls a held object's public no-argument method, named by a string, through
 * reflection and prints whether the call worked.
 */
package com.pelvinor.sbm.util;

final class SBMUtil$1 extends Thread {

        String invokeMethod;
        Object registeredObj;
        final String methodName;
        final Object obj;

		SBMUtil$1(final String methodName, final Object obj) {
			this.methodName = methodName;
			this.obj = obj;
			this.invokeMethod = this.methodName;
			this.registeredObj = this.obj;
		}

        public void run() {
			Class c = null;
			try {
				c = registeredObj.getClass();
				// getMethod finds only public methods, inherited included; any throw from lookup
				// or the call goes to the catch.
				c.getMethod (invokeMethod).invoke (registeredObj);
				System.out.println("SBMUtil.ShutdownHook.run(): Executed method <" + invokeMethod + "> on object of class <" + c.getName() + ">.");
			} catch (Throwable th) { 
				System.out.println("SBMUtil.ShutdownHook.run(): Execution failed for method <" + invokeMethod + "> on object of class <" + c.getName() + ">.");
			}
         }
    }
