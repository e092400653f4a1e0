package com.pelvinor.sbm.bizpulse.util.config;

import com.pelvinor.sbm.bizpulse.admin.local.SimpleLogging;

import java.net.URL;

import org.apache.log4j.PropertyConfigurator;

/**
 * Logging of the BizPulse server: the log4j category "BP" of SimpleLogging, with log4j configured
 * from the given properties file on the class path (oebpslog.conf by default).
 */
public class BPLogging extends SimpleLogging {

  public BPLogging(String logProps) {
    URL url = BPLogging.class.getClassLoader().getResource(logProps);
    if (url != null)
      PropertyConfigurator.configure(url);
  }
}
