/*
 * Runs a supplied initializer at most once, until close() clears the static flag. A failing
 * initializer leaves the flag false, so a later call tries again. The failure is rethrown as a
 * RuntimeException that carries only the original message, not the cause.
 */
package com.pelvinor.sbm.bizpulse.common.config;

import com.pelvinor.sbm.bizpulse.common.intf.IInitializer;

public class BPInit{

	private static boolean is_initialized=false;

	public static void init( IInitializer initializer ){
		try{
			if(is_initialized) return;
			try{
				initializer.init();
				is_initialized = true;
			}catch(Exception ex){
				throw (new RuntimeException(ex.getMessage()));
			}
		}catch(Exception x){
			throw x;
		}
	}

	public static void close(){
		is_initialized = false;
	}
}
