/*
 * A named set of ConfigurationData entries with lookups by name. Both lookups walk
 * configurationData in list order and throw NullPointerException if it was never set.
 */
package com.pelvinor.commons.cms.model;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationManagerData {
  private String name;
  private String description;
  private List<ConfigurationData> configurationData;

  public ConfigurationManagerData(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }

  void setConfigurationData(List<ConfigurationData> configurationData) {
    this.configurationData = configurationData;
  }

  public List<ConfigurationData> getConfigurationData() {
    return configurationData;
  }

  /**
   * Duplicates are kept: entries named a, b, a give the list a, b, a.
   */
  public List<String> getConfigurationNames() {
    List<String> ConfigurationNames = new ArrayList<String>();
    for (ConfigurationData Configuration : configurationData) {
      String name = Configuration.getName();
      ConfigurationNames.add(name);
    }
    return ConfigurationNames;
  }

  /**
   * Returns every entry whose name equals the argument, not just the first, or an empty list if
   * none match; an entry with a null name throws NullPointerException at equals.
   */
  public List<ConfigurationData> getConfiguration(String name) {
    List<ConfigurationData> ConfigurationDataList = new ArrayList<ConfigurationData>();
    for (ConfigurationData Configuration : configurationData) {
      String ConfigurationName = Configuration.getName();
      if (ConfigurationName.equals(name)) {
        ConfigurationDataList.add(Configuration);
      }
    }
    return ConfigurationDataList;
  }
}
