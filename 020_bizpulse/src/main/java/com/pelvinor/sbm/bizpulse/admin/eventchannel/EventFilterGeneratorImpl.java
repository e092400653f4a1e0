/*
 * Adapts the rule engine to the BSRuntime.EventFilterGenerator callback: createFilter passes
 * straight through to the engine given at construction and lets the engine's exception propagate
 * unchanged.
 */
package com.pelvinor.sbm.bizpulse.admin.eventchannel;

import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.engine.core.RuleEngineAPIInternal;

public class EventFilterGeneratorImpl implements BSRuntime.EventFilterGenerator {
    private RuleEngineAPIInternal engine_api;

    public EventFilterGeneratorImpl(RuleEngineAPIInternal engine_api) {
        this.engine_api = engine_api;
    }

    @Override
    public String createFilter() throws Exception {
        return engine_api.createFilter();
    }
}
