/*
 * Keeps one registry of server callbacks, one per name, shared across the process, and runs the
 * callback registered for the component that a ServerContext carries. Construction rejects any
 * state outside the server state set. execute looks up the matching callback and stores the
 * after-phase flag in the context under ISAFTER. It then hands the list and the derived invoke
 * time to AbstractCallback.execute.
 */
package com.pelvinor.sbm.util.callback;

import com.pelvinor.sbm.util.SBMContext;
import com.pelvinor.sbm.util.SBMException;

import java.util.ArrayList;
import java.util.Hashtable;

public class ServerCallback extends AbstractCallback {
  /**
   * Static, so every ServerCallback shares it and entries stay until clear() is called; Hashtable
   * synchronizes each single get or put.
   */
  private static Hashtable SERVERCBCACHE = new Hashtable();

  ServerCallback(String name, CallbackState[] states) {
    super(name, states);
    ServerCallback.validate(states);
  }

  public boolean isServerCallback() {
    return true;
  }

  /**
   * Throws SBM_ERR_1719 with the offending value at the first state not in
   * CBConstants.SERVER_STATES; an empty array passes.
   */
  static void validate(CallbackState[] states) {
    CBControl.getLogger().debug("ServerCallback.validate(): found states length as " + states.length);
    for (int ix = 0; ix < states.length; ix++) {
      CBControl.getLogger().debug("ServerCallback.validate(): found state value for " + ix + " as " + states[ix].getState());
      if (!isValidState(states[ix].getState()))
        throw new SBMException("SBM_ERR_1719", "ServerCallback.validate", new Object[] { new Integer(states[ix].getState()) });
    }
  }

  static boolean isValidState(int state) {
    return CallbackState.validateState(state, CBConstants.SERVER_STATES);
  }

  static void addToCache(ServerCallback scb) {
    // A second registration under an existing name is refused with SBM_ERR_1720 instead of
    // replacing the first callback.
    if (!SERVERCBCACHE.containsKey(scb.getName())) {
      SERVERCBCACHE.put(scb.getName(), scb);
      return;
    }
    throw new SBMException("SBM_ERR_1720", "ServerCallback.addToCache", new Object[] { scb.getName() });
  }

  static void clear() {
    SERVERCBCACHE.clear();
  }

  static ArrayList getCallbackList(int state, SBMContext ctx) {
    // The context must be a ServerContext or the cast throws ClassCastException; the returned list
    // holds zero or one callback.
    ServerContext svrctx = (ServerContext) ctx;
    ArrayList cbarray = new ArrayList();
    // server callbacks are keyed by component name
    AbstractCallback cbk = (AbstractCallback) SERVERCBCACHE.get(svrctx.getComponent());

    if (cbk != null)
      cbarray.add(cbk);
    return cbarray;
  }

  public static boolean hasCallback(String name) {
    CBControl.getLogger().debug("ServerCallback.hasCallback(): checking if callback exists");
    return SERVERCBCACHE.containsKey(name);
  }

  public static void execute(int state, SBMContext ctx, boolean isAfter) {
    ArrayList cbList = ServerCallback.getCallbackList(state, ctx);
    int invokeTime = AbstractCallback.getInvokeTime(isAfter);
    // Set before delegating so callback code can read which phase it is running in.
    ctx.setData("ISAFTER", new Boolean(isAfter));
    AbstractCallback.execute(state, ctx, invokeTime, cbList);
  }
}
