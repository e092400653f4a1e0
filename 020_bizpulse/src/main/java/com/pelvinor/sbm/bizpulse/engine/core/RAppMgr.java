package com.pelvinor.sbm.bizpulse.engine.core;

public class RAppMgr {
}
