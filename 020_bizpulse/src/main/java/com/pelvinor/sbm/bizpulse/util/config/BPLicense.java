package com.pelvinor.sbm.bizpulse.util.config;

public class BPLicense {
}
