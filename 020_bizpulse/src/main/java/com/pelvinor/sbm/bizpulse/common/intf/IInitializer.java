/*
 * Declares a single init hook that may throw any exception.
 */
package com.pelvinor.sbm.bizpulse.common.intf;

public interface IInitializer {
   public void init() throws Exception ;
}
