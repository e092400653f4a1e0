package com.pelvinor.sbm.bizpulse.engine.runtime;

public class EventScheduler {
}
