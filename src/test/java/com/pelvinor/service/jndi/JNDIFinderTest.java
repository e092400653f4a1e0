/*
 * Binds an object through the generic JNDIFinder and expects a lookup under the same name to
 * return that very instance. A lookup of a name that was never bound must raise
 * JNDIServiceException.
 */
package com.pelvinor.service.jndi;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JNDIFinderTest {

  @Test
  public void boundObjectIsFoundAndAnUnknownNameFails() throws Exception {
    // services.conf: the host's naming service
    JNDIFinder finder = JNDIFinder.getInstance("generic");
    Object bound = new Object();
    finder.bind("test/jndiFinder", bound);
    assertSame(bound, finder.lookup("test/jndiFinder"));
    try {
      finder.lookup("test/noSuchName");
      fail("found an unbound name");
    } catch (JNDIServiceException e) {
      // expected
    }
  }
}
