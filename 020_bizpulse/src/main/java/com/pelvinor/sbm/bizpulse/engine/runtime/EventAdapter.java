/*
 * Forwards events to one process-wide event channel held in a static field. setEventChannel must
 * run before store_event; otherwise each event is only logged as a warning and dropped.
 */
package com.pelvinor.sbm.bizpulse.engine.runtime;

import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.engine.db.EventChannelMapper;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;

public class EventAdapter {
  /**
   * Shared by all callers. The last setEventChannel call wins, and passing null turns storing off
   * again.
   */
  static private EventChannelMapper eventChannel = null;

  /**
   * Registers the channel that stored events are posted to.
   * 
   * @param ec
   * @return always true.
   */
  public static boolean setEventChannel(EventChannelMapper ec) {
    eventChannel = ec;
    return true;
  }

  public static void store_event(BPEvent ev) {
    if (eventChannel == null) {
      __bpctx.warn("BizPulse_WARN_2016", "eventChannel is not registored. " +
          "event was not stored. {0}", new Object[]{ev});
    } else {
      // A post failure is logged with its message and the event rather than rethrown, so the
      // caller carries on.
      try {
        eventChannel.postEvent(ev);
      } catch (BSValue.EvalException e) {
        __bpctx.warn("BizPulse_WARN_2017", "EventAdapter.postEvent failure. {0}, " +
            "event: {1}", new Object[]{e.getMessage(), ev});
      }
    }
  }
}
