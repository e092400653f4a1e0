/*
 * Exception for UI generation that keeps an optional underlying exception in its own field rather
 * than as the standard cause; both printStackTrace overrides print that inner trace before this
 * one's.
 */
package com.pelvinor.common.appui.html;

import java.io.PrintStream;

/**
 * This class represents the exception encountered during UI generation.
 */

public class UiGeneratorException extends Exception  {
  private Exception internal = null;

  public UiGeneratorException(String msg) {
    super(msg);
  }

  public UiGeneratorException(String msg, Exception internal) {
    super(msg);
    this.internal = internal;
  }

  public void printStackTrace(PrintStream stream) {
    if (internal != null) {
      internal.printStackTrace(stream);
    }
    super.printStackTrace(stream);
  }

  public void printStackTrace() {
    if (internal != null) {
      internal.printStackTrace();
    }
    super.printStackTrace();
  }
}
