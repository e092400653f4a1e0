package com.pelvinor.sbm.bpmportal.bizsite.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Writes the bytes of the input stream Base64 encoded to the output stream.
 */
public class Base64Encoder {

	private final InputStream in;
	private final OutputStream out;

	public Base64Encoder(InputStream in, OutputStream out) {
		this.in = in;
		this.out = out;
	}

	public void process() throws IOException {
		OutputStream enc = Base64.getEncoder().wrap(new NonClosing(out));
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;)
			enc.write(buf, 0, n);
		enc.close();
		out.flush();
	}

	/** keeps the caller's stream open when the encoder is closed (which writes the padding) */
	private static class NonClosing extends java.io.FilterOutputStream {
		NonClosing(OutputStream out) {
			super(out);
		}

		public void write(byte[] b, int off, int len) throws IOException {
			out.write(b, off, len);
		}

		public void close() throws IOException {
			flush();
		}
	}
}
