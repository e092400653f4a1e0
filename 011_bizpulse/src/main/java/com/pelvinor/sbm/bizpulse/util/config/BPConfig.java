package com.pelvinor.sbm.bizpulse.util.config;

import com.pelvinor.sbm.bizpulse.common.config.SimpleConfig;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;

import java.io.IOException;
import java.io.InputStream;

/**
 * Configuration of the BizPulse server in the application server: the settings of SimpleConfig,
 * read from bizpulse.conf on the class path (keys are the method names, e.g. CLUSTER); a system
 * property of the same name still overrides an entry.
 */
public class BPConfig extends SimpleConfig {
  private static final String CONF_FILE = "bizpulse.conf";

  public boolean LoadConfFile() throws BSRuntime.ConfigError {
    InputStream in = BPConfig.class.getClassLoader().getResourceAsStream(CONF_FILE);
    if (in == null)
      throw new BSRuntime.ConfigError("BizPulse_ERR_704", "LoadConfFile: {0} is not on the class path", CONF_FILE);
    try {
      paramTable().load(in);
      in.close();
    } catch (IOException e) {
      throw new BSRuntime.ConfigError("BizPulse_ERR_705", "LoadConfFile: {0}", e.getMessage());
    }
    return true;
  }
}
