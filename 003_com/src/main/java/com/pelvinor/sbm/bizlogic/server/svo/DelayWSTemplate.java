package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.HashMap;

/**
 * <p>
 * The WorkStepTemplate of the delay type has some attributes that are not
 * present in any other type of step. This class adds the appropriate methods
 * for those so that those attributes can be set/read by application.
 * </p>
 *
 * 
 */

public class DelayWSTemplate extends WorkStepTemplate {
  /**
   * Constructs this DelayWSTemplate object.
   * <p>
   *
   * @param ses Valid session object
   * @param attribs Attributes of DelayWSTemplate step name
   */
  DelayWSTemplate(final Session ses, final HashMap attribs) {
    super(ses, attribs);
  }

  /**
   * Retrieves the delay time attribute of this delay step
   * <p>
   *
   * @return delay time (a dataslot typed @name or a string containing a
   *         number)
   */
  public String getDelayTime() throws BizLogicClientException {
    // Null when the attribute was never set.
    return (String) this.attributes.get("DELAYTIME");
  }

  /**
   * Sets the delay time attribute of this delay step
   * <p>
   *
   * @param delayTime delay time (a dataslot typed @name or a string containing
   *          a number)
   * @throws BizLogicClientException if the delay time is null
   */
  public void setDelayTime(final String delayTime) throws BizLogicClientException {
    // Only null is rejected here. An empty string goes on to the numeric check below and fails
    // there.
    if ((delayTime == null)) {
      throw new BizLogicClientException("BizLogic_ERR_1693", new Object[] {
          "null or empty String", "setDelayTime()" });
    }
    // values not naming a dataslot must be numeric
    if (!delayTime.startsWith("@")) {
      // The result is discarded; the call only checks for a whole number. E.g. "30" passes, while
      // "1.5" throws NumberFormatException before the attribute is set.
      Long.parseLong(delayTime);
    }
    setAttribute("DELAYTIME", delayTime);
  }
}
