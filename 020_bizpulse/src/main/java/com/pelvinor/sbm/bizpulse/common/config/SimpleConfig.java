package com.pelvinor.sbm.bizpulse.common.config;

public class SimpleConfig {
}
