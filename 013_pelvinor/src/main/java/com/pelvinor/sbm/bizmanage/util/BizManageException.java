/*
 * A checked exception whose text is held only in the public errorMsg field, so getMessage()
 * returns null.
 */
package com.pelvinor.sbm.bizmanage.util;

public class BizManageException extends java.lang.Exception  {

  public String errorMsg = null;

  //Methods

  public BizManageException(String msg)  {
    this.errorMsg = msg;
  }
}
