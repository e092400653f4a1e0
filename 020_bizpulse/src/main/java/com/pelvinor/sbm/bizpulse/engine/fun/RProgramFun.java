package com.pelvinor.sbm.bizpulse.engine.fun;

import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun;
import com.pelvinor.sbm.bizpulse.compiler.code.ProgramFun;

import java.util.List;

/**
 * RProgramFun
 *
 * The RProgramFun class implements the BSRuntime.RProgramFun 
 * and extends com.pelvinor.sbm.bizpulse.compiler.code.ProgramFun.  It is 
 * used to store information about a BizPulse program block as an RFun.
 */
public class RProgramFun 
	extends ProgramFun
	implements BSRuntime.RProgramFun 
{
	/**
	 * Starts false and changes only through set_initialized. Nothing in this class sets it on its
	 * own.
	 */
	private boolean is_initialized = false;

	/**
	* Construct an RProgram record using the given parameters.
	* @param name the name of the program
	* @param pdo_ins the program's data object (input) parameters
	* @param pdo_outs the program's output parameters
	* @param pdo_locals the program's data objects (local) parameters
	* @param iFun the initialization function of the program
	* @param sFun the start function of the program
	* @param stopFun the stop function of the program
	* @param cleanupFun the cleanup function of the program
	*/
	public RProgramFun(
						QualifiedModuleName name, List pdo_ins, List pdo_outs, 
						List pdo_locals,
						Fun iFun, Fun sFun, Fun stopFun, Fun cleanupFun
				) 
	{
		// All arguments go to ProgramFun unchanged. This class adds only the initialization flag.
		super(name, pdo_ins, pdo_outs, pdo_locals, iFun, sFun, stopFun, 
																cleanupFun);
	}

	/**
	* Update the is_initialized state of this RProgram 
	*/
	public void set_initialized(boolean is_init) {
		is_initialized = is_init;
	}

	/**
	 * Reports only the flag last stored by set_initialized, with no check of the program's
	 * functions.
	 */
	public boolean is_initialized() {
		return is_initialized;
	}
}
