/*
 * Declares the logging sink that __bpctx forwards to: messages at error, warn or trace level with
 * an ID, a pattern, arguments and a cause, raw print output, a swappable writer, and message
 * formatting.
 */
package com.pelvinor.sbm.bizpulse.common.intf;

import java.io.PrintWriter;

public interface ILogging {

  public void error(String msgID, String msgPattern, Object[] msgArgs,
                    Throwable cause);

  public void warn(String msgID, String msgPattern, Object[] msgArgs,
                   Throwable cause);

  public void trace(String msgID, String msgPattern, Object[] msgArgs,
                    Throwable cause);

  public void print(String message);

  public void println(String message);
  
  public void setOutput(PrintWriter out);

  public void logtrace(String message);

  public void debug0(String message);

  public String getMessage(String msgID, String msgPattern, Object[] msgArgs);
  
}
