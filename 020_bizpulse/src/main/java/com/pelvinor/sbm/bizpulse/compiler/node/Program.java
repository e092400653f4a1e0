package com.pelvinor.sbm.bizpulse.compiler.node;

public class Program {
}
