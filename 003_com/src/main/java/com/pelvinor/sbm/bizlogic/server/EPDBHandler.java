/*
 * Implements the EPHandler calls start, notify and close with empty bodies, so each returns at
 * once without reading the message or throwing.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.util.BizLogicAppException;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.util.Map;

public class EPDBHandler implements EPHandler {

    @Override
    public void start() throws BizLogicException {
    }

    @Override
    public void notify(Map epMsg, String fromConistName) throws BizLogicAppException {
    }

    @Override
    public void close() throws BizLogicAppException {
    }
}
