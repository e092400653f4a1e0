/*
 * A serializable return value pairing an error flag and message with a result object, in public
 * fields set by the constructor; serializing it also requires result to be serializable.
 */
package com.pelvinor.sbm.bizmanage.util;

import java.io.Serializable;

public class BizManageResult implements Serializable {

  //Fields

  public boolean errorFlag;
  public String errorMessage;
  public Object result;

  //Methods

  public BizManageResult(boolean errFlag, String msg, Object obj)  {
    this.errorFlag = errFlag;
    this.errorMessage = msg;
    this.result = obj;
  }
}
