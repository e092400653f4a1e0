/*
 * Declares a handler contract in which start may throw BizLogicException, while notify, which
 * takes a raw message map and a name string, and close may throw BizLogicAppException.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.util.BizLogicAppException;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.util.Map;

public interface EPHandler {
    public void start() throws BizLogicException;

    public void notify(Map epMsg, String fromConistName) throws BizLogicAppException;

    public void close() throws BizLogicAppException;
}
