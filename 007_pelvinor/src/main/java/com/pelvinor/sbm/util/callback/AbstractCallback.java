/*
 * Holds one named callback with its state handlers and optional filters, and runs it when a state
 * changes. execute walks a list of callbacks and asks each one's filters, via accept, whether it
 * applies. invoke then finds the handler for the given state and fires it only if that handler
 * allows the before or after timing.
 */
package com.pelvinor.sbm.util.callback;

import com.pelvinor.sbm.util.SBMContext;
import com.pelvinor.sbm.util.SBMException;

import java.util.ArrayList;

/**
 * Base class for callback info.
 */
public abstract class AbstractCallback {
  protected String cbName;
  protected int cbType = CBConstants.CBTYPE_SERVER;
  protected CallbackState[] cbStates;
  protected ArrayList filter = new ArrayList();

  public AbstractCallback(String name, CallbackState[] states) {
    // A null or blank name is rejected, and the stored name is trimmed, so " Job " is kept as
    // "Job".
    if (null == name || name.trim().length() == 0)
      throw new SBMException("SBM_ERR_1716", "AbstractCallback.init", new Object[]{name});
    // At least one state is required, so getCallbackState always has an array to scan.
    if ((null == states) || (states.length <= 0))
      throw new SBMException("SBM_ERR_1717", "AbstractCallback.init", new Object[]{name, states});
    cbName = name.trim();
    cbStates = states;
  }

  public abstract boolean isServerCallback();

  String getName() {
    return cbName;
  }

  /**
   * Returns the live list rather than a copy, so filters added through it take effect in accept.
   */
  ArrayList getFilter() {
    return filter;
  }

  CallbackState[] getCallbackStates() {
    return cbStates;
  }

  CallbackState getCallbackState(int state) {
    for (int ix = 0; ix < cbStates.length; ix++) {
      // The first state whose equals accepts the value wins, and null is returned when none does.
      if ((cbStates[ix]).equals(state)) return cbStates[ix];
    }
    return null;
  }

  // checks the filters to decide whether the callback applies; no filters accept all
  boolean accept(SBMContext ctx) {
    // Filters are OR-ed, so one accepting filter is enough, and an empty list accepts every
    // context.
    if (filter.size() == 0) return true;
    for (int ix = 0; ix < filter.size(); ix++) {
      if (((CallbackFilter) filter.get(ix)).accept(ctx)) return true;
    }
    return false;
  }

  // invoke the callback state
  void invoke(int state, SBMContext ctx, int invokeTime) {
    CallbackState cbs = getCallbackState(state);
    if (cbs == null) return;
    // A handler whose canInvoke rejects this timing is skipped without error.
    if (!cbs.canInvoke(invokeTime)) return;
    cbs.invoke(ctx);
  }

  // check filter and invoke all the accepted CallbackStates
  static final void execute(int state, SBMContext ctx, int invokeTime, ArrayList cbList) {
    if (cbList != null) {
      CBControl.getLogger().debug("AbstractCallback.execute(): Callback arraysize is " + cbList.size());
      for (int ix = 0; ix < cbList.size(); ix++) {
        AbstractCallback cb = (AbstractCallback) cbList.get(ix);
        if (cb.accept(ctx)) cb.invoke(state, ctx, invokeTime);
      }
    }
  }

  /**
   * Maps true to AFTER (0) and false to BEFORE (1).
   */
  static int getInvokeTime(boolean isAfter) {
    if (isAfter) return CBConstants.AFTER;
    else return CBConstants.BEFORE;
  }
}
