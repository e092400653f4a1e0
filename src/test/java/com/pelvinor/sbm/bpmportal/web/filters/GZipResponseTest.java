/*
 * Checks GZipResponse against a response stub built with java.lang.reflect.Proxy. The stub hands
 * out an output stream that collects the body bytes, records setHeader calls in a map, and reports
 * UTF-8 as its encoding. The test writes non-ASCII text through the wrapper's writer, calls
 * finishResponse, and then checks the Content-Encoding header and that the body gunzips back to
 * the same text.
 */
package com.pelvinor.sbm.bpmportal.web.filters;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.junit.Test;

/** Text written through GZipResponse reaches the client gzip-compressed. */
public class GZipResponseTest {

  @Test
  public void writtenTextGunzipsBack() throws Exception {
    final ByteArrayOutputStream body = new ByteArrayOutputStream();
    final Map<String, String> headers = new HashMap<String, String>();
    final ServletOutputStream out = new ServletOutputStream() {
      public void write(int b) {
        body.write(b);
      }
    };
    // Only getOutputStream, setHeader and getCharacterEncoding are answered; every other call
    // returns null, and under Proxy rules a null returned for a primitive return type becomes a
    // NullPointerException.
    HttpServletResponse rsp = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class[] {HttpServletResponse.class}, (proxy, m, args) -> {
          if (m.getName().equals("getOutputStream")) return out;
          if (m.getName().equals("setHeader")) headers.put((String) args[0], (String) args[1]);
          if (m.getName().equals("getCharacterEncoding")) return "UTF-8";
          return null;
        });

    GZipResponse gz = GZipResponse.getResponse(rsp);
    // The é makes the test depend on the UTF-8 encoding the stub reports, since it becomes two
    // bytes in UTF-8.
    gz.getWriter().print("h\u00e9llo portal");
    // The body is inspected only after finishResponse, so the compressed stream must be complete
    // at that point for gunzip to read it.
    gz.finishResponse();

    assertEquals("gzip", headers.get("Content-Encoding"));
    assertEquals("h\u00e9llo portal", gunzip(body.toByteArray()));
  }

  private static String gunzip(byte[] data) throws IOException {
    GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
    ByteArrayOutputStream plain = new ByteArrayOutputStream();
    byte[] buf = new byte[256];
    // read returns -1 at the end of the stream, which ends the loop.
    for (int n; (n = in.read(buf)) > 0;) plain.write(buf, 0, n);
    return new String(plain.toByteArray(), StandardCharsets.UTF_8);
  }
}
