package com.pelvinor.sbm.bizpulse.common.intf;

import com.pelvinor.sbm.bizpulse.common.intf.BSValue.EvalException;

import java.util.Iterator;

public interface QueryInterface {

	/////////////////////////////////////////////////////////////////////////
	//
	// Parameter Extent
	//
	/////////////////////////////////////////////////////////////////////////

	public interface ParamExtents {

		// array indexed access structure of param_extents

		public BSValue.COLLECTION get(int index) throws EvalException;
		/**
		 * Valid indexes for get run from zero to size() minus one.
		 */
		public int size();

		// iterator interface of param_extents

		public Iterator get_param_iterator() throws EvalException;
	}

}
