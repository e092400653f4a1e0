/*
 * Asserts that BRMessageUtil.validateProperties reports the message bundle as valid.
 */
package com.pelvinor.sbm.bizrules.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BRMessageUtilTest {

    @Test
    public void shippedBundleHasOneMessagePerEnumEntry() {
        assertTrue(BRMessageUtil.validateProperties());
    }
}
