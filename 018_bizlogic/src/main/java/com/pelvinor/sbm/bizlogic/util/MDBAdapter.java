/*
 * Abstract message-driven bean base that leaves onMessage to subclasses and supplies reply and
 * logging helpers. acknowledge forwards a reply object with its flow value and map to
 * BLJMSService; the private log overloads use BLControl.logger, and the protected ones fall back
 * to standard output when given a null logger.
 */
package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.HashMap;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.MessageListener;

public abstract class MDBAdapter implements MessageDrivenBean,
    MessageListener {
  protected MessageDrivenContext mdc = null;

  public void setMessageDrivenContext(MessageDrivenContext mdc) {
    this.mdc = mdc;
  }

  public void ejbCreate() {
  }

  public void ejbRemove() {
  }

  /**
   * Acknowledgement
   */
  protected void acknowledge(javax.jms.Destination dest, java.lang.Object msgObj,
      int flow, HashMap map) throws javax.jms.JMSException, javax.naming.NamingException {
    // A null destination is logged and the reply is skipped without raising an exception.
    if (dest != null)
      ;
    else {
      log("MDBAdapter.acknowledge: Destination does not exist. ");
      return;
    }
    log("MDBAdapter.acknowledge: Replying to " + dest);
    BLJMSService.self().sendMessage(dest, msgObj, flow, map);
    log("MDBAdapter.acknowledge: Reply sent.");
  } // acknowledge(Destination, Object, int, HashMap) end

  private final void log(String s) {
    log(BLControl.logger, s);
  }

  private final void log(String s, Throwable throwable) {
    log(BLControl.logger, s, throwable);
  }

  protected final void log(SBMLogger l, String s) {
    if (l != null)
      l.info(s);
    else
      System.out.println(s);
  }

  /**
   * Without a logger, the stack trace is printed only when a throwable was given.
   */
  protected final void log(SBMLogger l, String s, Throwable throwable) {
    if (l != null)
      l.error(s, throwable);
    else {
      System.out.println(s);
      if (throwable != null)
        throwable.printStackTrace();
    }
  }

  /**
   * With title "In", type "T" and operation "Op", the logged line is "In: MessageType:T
   * Operation:Op".
   */
  protected final void logMessageInfo(SBMLogger l, String title, String type,
      String operation) {
    StringBuffer sb = new StringBuffer();
    sb.append(title + ":");
    sb.append(" MessageType:").append(type);
    sb.append(" Operation:").append(operation);
    log(l, sb.toString());
  }
}
