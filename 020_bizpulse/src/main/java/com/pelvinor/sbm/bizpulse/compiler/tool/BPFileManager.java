package com.pelvinor.sbm.bizpulse.compiler.tool;

public class BPFileManager {
}
