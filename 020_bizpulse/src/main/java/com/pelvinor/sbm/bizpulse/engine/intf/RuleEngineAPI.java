package com.pelvinor.sbm.bizpulse.engine.intf;

public interface RuleEngineAPI {
}
