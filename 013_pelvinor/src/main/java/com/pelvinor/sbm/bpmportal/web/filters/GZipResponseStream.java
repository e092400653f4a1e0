/*
 * Byte writes and text from the writer both go into one GZIPOutputStream over the response's own
 * stream, made on first need. Callers may flush midway and must call finishResponse last; after
 * it, every write throws IOException.
 */
package com.pelvinor.sbm.bpmportal.web.filters;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.zip.GZIPOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

/**
 * The body of a response compressed with gzip: what is written here goes through a
 * GZIPOutputStream into the response's own stream, which is marked Content-Encoding: gzip.
 * finishResponse() ends the compressed data.
 */
public class GZipResponseStream extends ServletOutputStream {

	final HttpServletResponse response;
	private GZIPOutputStream gzip = null;
	private PrintWriter writer = null;
	private boolean closed = false;

	public GZipResponseStream(HttpServletResponse response) throws IOException {
		this.response = response;
	}

	/**
	 * Content-Encoding is set just before the first byte reaches the response's stream, since a
	 * header set after the response is committed has no effect.
	 */
	private GZIPOutputStream gzip() throws IOException {
		if (gzip == null) {
			response.setHeader("Content-Encoding", "gzip");
			gzip = new GZIPOutputStream(response.getOutputStream());
		}
		return gzip;
	}

	public void write(int b) throws IOException {
		if (closed)
			throw new IOException("GZipResponseStream: the response is finished");
		gzip().write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		if (closed)
			throw new IOException("GZipResponseStream: the response is finished");
		gzip().write(b, off, len);
	}

	public ServletOutputStream getResponseOutputStream() {
		return this;
	}

	public PrintWriter getResponseWriter() throws IOException {
		if (writer == null) {
			String enc = response.getCharacterEncoding();
			writer = new PrintWriter(new OutputStreamWriter(this, enc == null ? "ISO-8859-1" : enc));
		}
		return writer;
	}

	/**
	 * The writer is flushed first so its buffered characters reach gzip before gzip itself is
	 * flushed.
	 */
	public void flushResponseBuffer() throws IOException {
		if (writer != null)
			writer.flush();
		if (gzip != null)
			gzip.flush();
	}

	/** ends the compressed data; later writes fail */
	public void finishResponse() {
		if (closed)
			return;
		try {
			if (writer != null)
				writer.flush();
			// Going through gzip() means a response with nothing written still gets the header and
			// a complete, empty gzip stream; finish() ends the data but leaves the response stream
			// open.
			gzip().finish();
			response.getOutputStream().flush();
		} catch (IOException e) {
			// The signature declares no checked exception, so failure is rethrown unchecked;
			// closed stays false then.
			throw new IllegalStateException("GZipResponseStream.finishResponse()", e);
		}
		closed = true;
	}
}
