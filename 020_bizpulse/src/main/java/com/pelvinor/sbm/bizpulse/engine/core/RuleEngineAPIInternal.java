/*
 * Extends the public rule engine API with engine-internal calls for module bytes, scheduled
 * events, event evaluation on a channel, filter creation and committing an event id.
 */
package com.pelvinor.sbm.bizpulse.engine.core;

import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.engine.intf.RuleEngineAPI;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;

public interface RuleEngineAPIInternal extends RuleEngineAPI {
    byte[] getCodes(QualifiedModuleName qname) throws RuleEngineAPI.BPException;
    BPEvent readScheduledEvent() throws RuleEngineAPI.BPException;

    void evalEvent(BPEvent ev, boolean ignore_log, BSRuntime.EventChannel echan) throws RuleEngineAPI.BPException;
    String createFilter() throws RuleEngineAPI.BPException;
    /**
     * When these last two are served by a DBAccessAPI object, RuleEngine's handler follows them
     * with a direct commit.
     */
    void discardScheduledItem(BPEvent ev) throws RuleEngineAPI.BPException;
    void commit_current_event_id(long event_id) throws RuleEngineAPI.BPException;
}
