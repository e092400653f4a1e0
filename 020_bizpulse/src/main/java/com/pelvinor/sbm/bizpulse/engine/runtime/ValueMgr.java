/*
 * Records undo entries for changed values so that a rollback can restore them. add_delta appends
 * each entry, rollback replays them in insertion order and then empties the list, and init
 * discards them without restoring anything.
 */
package com.pelvinor.sbm.bizpulse.engine.runtime;

import com.pelvinor.sbm.bizpulse.common.intf.BSValue;

import java.util.Iterator;
import java.util.Vector;

public class ValueMgr implements BSValue.ValueMgr {
  private final Vector delta_values;

  public ValueMgr() {
	 delta_values = new Vector();
  }

  @Override
  public void init() {
	 delta_values.clear();
  }

  public void rollback() throws BSValue.EvalException {
	 for (Iterator iter = delta_values.iterator(); iter.hasNext();) {
		BSValue.DeltaInfo v = (BSValue.DeltaInfo) iter.next();
		v.restore(this);
	 }
	 delta_values.clear();
  }

  @Override
  public void add_delta(BSValue.DeltaInfo delta_value) {
	 delta_values.add(delta_value);
  }
}
