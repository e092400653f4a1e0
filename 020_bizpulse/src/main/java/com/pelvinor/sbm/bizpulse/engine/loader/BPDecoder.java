package com.pelvinor.sbm.bizpulse.engine.loader;

public class BPDecoder {
}
