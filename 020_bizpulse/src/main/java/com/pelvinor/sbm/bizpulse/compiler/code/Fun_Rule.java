package com.pelvinor.sbm.bizpulse.compiler.code;

public class Fun_Rule {
}
