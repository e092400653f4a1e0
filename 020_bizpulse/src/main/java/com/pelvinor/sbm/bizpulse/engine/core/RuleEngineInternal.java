package com.pelvinor.sbm.bizpulse.engine.core;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.engine.db.util.FilterInfoMgr;
import com.pelvinor.sbm.bizpulse.engine.intf.RE;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;

/**
 * Evaluation of incoming and scheduled events, for the event readers of the server.
 */
public class RuleEngineInternal implements RE.EngineInternalAPI {
  private final RContext rctx;

  public RuleEngineInternal(RContext rctx) { this.rctx = rctx; }

  /**
   * The engine event of a host event, made by the event type of its type id.
   */
  private BSValue.Event toEvent(BPEvent ev) throws BSValue.EvalException {
    if (ev instanceof BSValue.Event) return (BSValue.Event) ev;
    BP.EventType et = rctx.typeMgr.getEventType(rctx.typeMgr.get_type_id(ev));
    if (et == null) throw new BSValue.EvalException("BizPulse_ERR_123", "no event type for: {0}", ev);
    return et.createEvent(ev, false);
  }

  public boolean evaluate(BPEvent ev) throws BSValue.EvalException {
    rctx.rule_context.evalRules(toEvent(ev));
    return true;
  }

  public boolean schedule(String new_condition, BPEvent ev, long time) throws BSValue.EvalException {
    rctx.rule_context.scheduler().schedule(new_condition, toEvent(ev), time, -1, -1);
    return true;
  }

  /**
   * Evaluates an event read from a channel; the channel's position is committed with it, and a
   * scheduled event gives up its item when asked. A dummy event of the channel only marks the end
   * of a range read: it is not evaluated, its position is committed.
   */
  public void evalEvent(BPEvent new_ev, boolean discard_old_scheds, BSRuntime.EventChannel event_channel) throws BSValue.EvalException {
    if (event_channel == null || !event_channel.is_current_dummy()) evaluate(new_ev);
    if (discard_old_scheds) rctx.pctx.discardScheduledItem(new_ev);
    if (event_channel != null)
      rctx.pctx.commit_current_event_id(event_channel.get_current_event_id());
  }

  public String createFilter() throws BSValue.EvalException { return new FilterInfoMgr(rctx).getQuery(); }

  public byte[] getCodes(QualifiedModuleName qn) throws BSValue.EvalException {
    RModuleEnv me = rctx.rappMgr.runtime_module(qn);
    if (me == null) throw new BSValue.EvalException("BizPulse_ERR_144", "module not loaded: {0}", qn);
    return new Value_Core.ModuleValue(me.pf()).getObjectCode(rctx.ruleFileMgr.fileMgr);
  }

  public BPEvent readScheduledEvent() throws BSValue.EvalException {
    return rctx.rule_context.scheduler().next_due_event(System.currentTimeMillis());
  }
}
