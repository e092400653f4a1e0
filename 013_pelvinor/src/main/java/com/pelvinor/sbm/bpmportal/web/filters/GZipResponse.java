package com.pelvinor.sbm.bpmportal.web.filters;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * Every caller shares one instance. Per-request state is the GZipResponseStream stored for the
 * current thread, so each method acts on whatever getResponse last stored on that thread.
 */
public class GZipResponse implements HttpServletResponse {
  // Thread Local for the response. This will make this static object thread safe
  private static ThreadLocal<GZipResponseStream> tl = new ThreadLocal<>();
  /**
   * Calling any method before getResponse on a thread, or after finishResponse, gets null from the
   * thread-local and throws NullPointerException.
   */
  private static GZipResponse gzr = new GZipResponse();

  protected HttpServletResponse origResponse = null;
  protected ServletOutputStream stream = null;
  protected PrintWriter writer = null;

  public GZipResponse() {
  }

  public static GZipResponse getResponse(HttpServletResponse rsp) throws IOException {
    // Replaces any stream already stored for this thread. The wrapped response is reached later
    // through that stream.
    tl.set(new GZipResponseStream(rsp));
    return gzr;
  }

  public ServletOutputStream createOutputStream() throws IOException {
    // Returns the thread's stream object itself, not the one from getResponseOutputStream.
    return (tl.get());
  }

  /**
   * Finish a response.
   */
  public void finishResponse() {
    tl.get().finishResponse();
    // Removing the entry keeps a pooled thread from carrying this stream into its next request.
    // The static variant below does the same without needing the instance.
    tl.remove();
  }

  public static void finishStaticResponse() {
    tl.get().finishResponse();
    tl.remove();
  }

  /**
   * Flush the response buffer.
   *
   * @exception IOException if an input/output error occurs
   */
  public void flushBuffer() throws IOException {
    tl.get().flushResponseBuffer();
  }

  /**
   * Return the servlet output stream associated with this Response.
   *
   * @exception IOException if an input/output error occurs
   */
  public ServletOutputStream getOutputStream() throws IOException {
    return tl.get().getResponseOutputStream();
  }

  /**
   * Return the writer associated with this Response.
   *
   * @exception IOException if an input/output error occurs
   */
  public PrintWriter getWriter() throws IOException {
    return tl.get().getResponseWriter();
  }

  /**
   * Does nothing, so a declared length never reaches the wrapped response.
   */
  public void setContentLength(int length) { }

  public void addCookie(Cookie cookie) {
    // Headers, cookies, status and redirects go straight to the wrapped response and bypass the
    // stream.
    tl.get().response.addCookie(cookie);
  }

  public void addDateHeader (String name, long date) {
    tl.get().response.addDateHeader(name, date);
  }

  public void addHeader(String name, String value) {
    tl.get().response.addHeader(name, value);
  }

  public void addIntHeader(String name, int value) {
    tl.get().response.addIntHeader(name, value);
  }

  public boolean containsHeader(String name) {
    return (tl.get().response.containsHeader(name));
  }

  public String encodeRedirectURL(String url) {
    return (tl.get().response.encodeRedirectURL(url));
  }

  public String encodeRedirectUrl(String url) {
    return (tl.get().response.encodeRedirectUrl(url));
  }

  public String encodeURL(String url) {
    return (tl.get().response.encodeURL(url));
  }

  public String encodeUrl(String url) {
    return (tl.get().response.encodeUrl(url));
  }

  public void sendError(int status) throws IOException {
    tl.get().response.sendError(status);
  }

  public void sendError(int status, String message) throws IOException {
    tl.get().response.sendError(status, message);
  }

  public void sendRedirect(String location) throws IOException {
    tl.get().response.sendRedirect(location);
  }

  public void setDateHeader(String name, long date) {
    tl.get().response.setDateHeader(name, date);
  }

  public void setHeader(String name, String value) {
    tl.get().response.setHeader(name, value);
  }

  public void setIntHeader(String name, int value) {
    tl.get().response.setIntHeader(name, value);
  }

  public void setStatus(int status) {
    tl.get().response.setStatus(status);
  }

  public void setStatus(int status, String message) {
    tl.get().response.setStatus(status, message);
  }


  /**
   * The buffer size used by this Response.
   */
  public int getBufferSize() {
    return (tl.get().response.getBufferSize());
  }


  /**
   * The character encoding field for the Response to create a Writer (if necessary).
   */
  public String getCharacterEncoding() {
    return (tl.get().response.getCharacterEncoding());
  }


  /**
   * The content type field for the Response, if known.
   */
  public String getContentType() {
    return (tl.get().response.getContentType());
  }


  /**
   * The locale field for the Response, if known.
   */
  public Locale getLocale() {
    return (tl.get().response.getLocale());
  }


  /**
   * Has this response been committed yet?
   */
  public boolean isCommitted() {
    return (tl.get().response.isCommitted());
  }


  /**
   * Clear any content written to the buffer.
   */
  public void reset() {
    tl.get().response.reset();
  }


  /**
   * Reset the data buffer but not any status or header information.
   */
  public void resetBuffer() {
    tl.get().response.resetBuffer();
  }


  /**
   * Set the buffer size to be used for this Response.
   */
  public void setBufferSize(int size) {
    tl.get().response.setBufferSize(size);
  }


  /**
   * Set the character encoding used for this Response.
   *
   * @param charEnc the character set encoding to use
   */
  public void setCharacterEncoding(String charEnc) {
    tl.get().response.setCharacterEncoding(charEnc);
  }


  /**
   * Set the content type for this Response.
   */
  public void setContentType(String value) {
    tl.get().response.setContentType(value);
  }


  /**
   * Sets the locale for this response.
   */
  public void setLocale(Locale locale) {
    tl.get().response.setLocale(locale);
  }
}
