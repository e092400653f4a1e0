package com.pelvinor.sbm.bizpulse.engine.fun;

public class OpRFun_Collection {
}
