/*
 * A DBMSToken whose content is set from a single string value.
 */
package com.pelvinor.sbm.bizmanage.util.reports;

public interface Value extends DBMSToken
{

  public void setValue(String value);
}
