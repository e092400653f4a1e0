/*
 * LogException subtype with keyed-format constructors; BizPulseCommon's JMS handler rewraps it as
 * a ValueError.
 */
package com.pelvinor.ejb.bizpulse.util;

import com.pelvinor.sbm.bizpulse.common.intf.LogException;

import java.sql.SQLException;

public class DBNotAvailableException extends LogException {

    public DBNotAvailableException(String key, String fmt) {
    	super(key, fmt);
    }

    public DBNotAvailableException(String key, String fmt, Object obj) {
	super(key, fmt, obj);
    }

    public DBNotAvailableException(SQLException cause) {
	// Keeps only the SQLException's message text, under key BizPulse_ERR_370.
	super("BizPulse_ERR_370", "SQLException: {0}", cause.getMessage());
    }
    
    public DBNotAvailableException(LogException cause) {
    	super(cause);
    }

    public static int guard;
}
