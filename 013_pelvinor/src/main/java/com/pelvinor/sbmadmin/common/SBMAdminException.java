/*
 * Unchecked exception for admin errors that can carry an error code and a wrapped throwable.
 */
package com.pelvinor.sbmadmin.common;

public class SBMAdminException extends RuntimeException
{

  private Throwable orginalException = null;
  private String errorCode = null;

  public SBMAdminException()
  {
  }

  public SBMAdminException(String s)
  {
    super(s);
  }

  public SBMAdminException(String errorCode, String message)
  {
    super(message);
    this.errorCode = errorCode;
  }

  public SBMAdminException(Throwable th)
  {
    super(th.getMessage());
    // The throwable is kept only here and is not passed to super, so getCause() stays null; th
    // must be non-null because its message is read.
    this.orginalException = th;
  }

  public SBMAdminException(String s, Throwable th)
  {
    super(s);
    this.orginalException = th;
  }

  public Throwable getOriginalException()
  {
    return this.orginalException;
  }

  public void setErrorCode(String errorCode)
  {
    this.errorCode = errorCode;
  }

  public String getErrorCode()
  {
    return this.errorCode;
  }
}
