package com.pelvinor.sbm.bpmportal.tunnel.core;

import java.io.ByteArrayOutputStream;

/**
 * Collects a request body of unknown length (chunked) in memory.
 */
public class ChunkByteArrayOutputStream extends ByteArrayOutputStream {

	public ChunkByteArrayOutputStream() {
		super(8192);
	}
}
