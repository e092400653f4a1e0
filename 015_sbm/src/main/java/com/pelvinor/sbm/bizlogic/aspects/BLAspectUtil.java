/*
 * Holds the namespace string that several aspects hand to their base constructors.
 */
package com.pelvinor.sbm.bizlogic.aspects;

public class BLAspectUtil {
    public static final String BL_NAMESPACE = "bl";
}
