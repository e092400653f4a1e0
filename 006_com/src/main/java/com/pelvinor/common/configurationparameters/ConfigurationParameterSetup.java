/*
 * Command-line entry that builds the database-backed configuration only when SBM reports strict
 * J2EE compliance.
 */
package com.pelvinor.common.configurationparameters;

import com.pelvinor.common.SBM;

public class ConfigurationParameterSetup {
  public static void main(String[] args) {
    if (SBM.isJ2EEComplianceStrict())
      DatabaseBasedConfiguration.setupDatabaseBasedConfiguration();
  }
}
