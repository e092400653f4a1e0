/*
 * Wraps a configuration file name and reads single keys from that file through SBM_Configuration.
 */
package com.pelvinor.sbm.bizmanage.util;

import com.zalrador.common.SBM_Configuration;
import com.zalrador.common.SBM_Exception;

public class Configuration {
    private String configFileName = null;
    
    public Configuration(String _configFileName) {
        init(_configFileName);
    }
    
    private void init(String _configFileName) {
        this.configFileName = _configFileName;
    }

    public String getEntry(String key) throws SBM_Exception {
        // The properties are requested by file name on every call. A missing key returns null, and
        // an SBM_Exception from the lookup propagates to the caller.
        return SBM_Configuration.getConfigurationProperties(this.configFileName).getProperty(key);
    }
}
