package com.pelvinor.sbm.bpmportal.bizsite.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Writes the bytes of the Base64 text of the input stream to the output stream (line breaks in
 * the text are allowed).
 */
public class Base64Decoder {

	private final InputStream in;
	private final OutputStream out;

	public Base64Decoder(InputStream in, OutputStream out) {
		this.in = in;
		this.out = out;
	}

	public void process() throws IOException, Base64FormatException {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;)
			text.write(buf, 0, n);
		try {
			out.write(Base64.getMimeDecoder().decode(text.toByteArray()));
		} catch (IllegalArgumentException e) {
			throw new Base64FormatException(e.getMessage());
		}
		out.flush();
	}
}
