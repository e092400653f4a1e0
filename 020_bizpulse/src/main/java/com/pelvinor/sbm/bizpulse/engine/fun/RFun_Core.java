package com.pelvinor.sbm.bizpulse.engine.fun;

public class RFun_Core {
}
