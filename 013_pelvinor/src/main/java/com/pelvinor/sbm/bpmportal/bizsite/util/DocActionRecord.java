/*
 * Serializable pair of an int state and a long time, both public fields.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

import java.io.Serializable;

public class DocActionRecord implements Serializable
{
  public int state;
  public long time;

  public DocActionRecord(int state, long time)
  {
    this.state = state;
    this.time = time;
  }

}
