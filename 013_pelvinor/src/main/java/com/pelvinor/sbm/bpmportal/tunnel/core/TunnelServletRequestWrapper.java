/*
 * Reads the whole request body into memory the first time getInputStream is called, then serves
 * every later read from that byte array instead of the container's stream. Because the same
 * buffered stream is returned on each call, a caller can reset it and send the body again, as
 * FormAuthTunnelRequest does when it replays the original request after logging in. The inner
 * CaptureInputStream does the copying in its constructor and hands each read, mark, reset and skip
 * to the buffer.
 */
package com.pelvinor.sbm.bpmportal.tunnel.core;

import com.pelvinor.sbm.bpmportal.tunnel.util.TunnelUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Extends the regular HttpServletRequestWrapper to store the contents of input stream of the request into a byte array first before making it
 * available for proessing by using alternate methods for InputStream retrieval.
 * 
 */
public class TunnelServletRequestWrapper extends HttpServletRequestWrapper {

    /**
     * Created on the first getInputStream call and then reused, so all callers share one buffer
     * and one read position.
     */
    private CaptureInputStream capturedInputStream = null;

    /**
     * Constructor.
     * 
     * @param request
     *            the original servlet request.
     */
    public TunnelServletRequestWrapper(HttpServletRequest request) {
        super(request);
    }

    @Override
    public ServletInputStream getInputStream() throws IOException {
        try {
            // Only the first call reads the wrapped request's stream; later calls get the already
            // buffered body.
            if (capturedInputStream == null) {
                capturedInputStream = new CaptureInputStream();
            }

            return capturedInputStream;
        } catch (IOException e) {
            throw e;
        }
    }

    /*
     * Implement our own servlet input stream wrapper.
     */
    private class CaptureInputStream extends ServletInputStream {
        private ByteArrayInputStream byteStream = null;
        private ServletInputStream servletInputStream = null;

        public CaptureInputStream() throws IOException {
            // Goes through the outer class's super methods to reach the wrapped request, because
            // calling this wrapper's own getInputStream here would build another
            // CaptureInputStream.
            servletInputStream = TunnelServletRequestWrapper.super.getInputStream();
            int contentLen = TunnelServletRequestWrapper.super.getContentLength();
            // A zero or negative length means the size is unknown, so the body is copied until the
            // stream ends; whether the constructor stops there depends on TunnelRequest.z.
            if (contentLen <= 0) { // if the content length is unknown
                ChunkByteArrayOutputStream cos = new ChunkByteArrayOutputStream();
                TunnelUtil.copy(servletInputStream, cos);
                byteStream = new ByteArrayInputStream(cos.toByteArray());
                cos.close();
                if (!TunnelRequest.z) {
                    return;
                }
            }
            ChunkByteArrayOutputStream contentStream = new ChunkByteArrayOutputStream();
            TunnelUtil.copy(servletInputStream, contentStream);
            byteStream = new ByteArrayInputStream(contentStream.toByteArray());
            contentStream.close();
        }

        @Override
        public int readLine(byte[] buffer, int offset, int length) throws IOException {
            // readLine is not served from the buffer and always fails, so callers must use the
            // read methods.
            throw new IOException("Not Implemented.");
        }

        @Override
        public int available() throws IOException {
            return byteStream.available();
        }

        /**
         * Closes both the in-memory buffer and the wrapped request's stream.
         */
        @Override
        public void close() throws IOException {
            byteStream.close();
            servletInputStream.close();
        }

        @Override
        public synchronized void mark(int readLimit) {
            byteStream.mark(readLimit);
        }

        @Override
        public boolean markSupported() {
            return byteStream.markSupported();
        }

        @Override
        public int read() throws IOException {
            return byteStream.read();
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws IOException {
            return byteStream.read(buffer, offset, length);
        }

        @Override
        public int read(byte[] buffer) throws IOException {
            return byteStream.read(buffer);
        }

        @Override
        public synchronized void reset() throws IOException {
            // With no earlier mark, ByteArrayInputStream rewinds to offset 0, so the full body can
            // be read again.
            byteStream.reset();
        }

        @Override
        public long skip(long count) throws IOException {
            return byteStream.skip(count);
        }
    }
}
