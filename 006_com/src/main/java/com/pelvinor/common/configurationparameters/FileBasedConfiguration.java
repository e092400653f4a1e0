package com.pelvinor.common.configurationparameters;

import com.pelvinor.common.SBM;
import com.pelvinor.common.SBMRuntimeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Configuration read from the settings files in <SBM root>/conf. A component is either the file
 * name itself ("sbmjndi.properties") or the file name without its extension, matched ignoring
 * case ("SBMJNDI", "UMACL", "BizSite"). Each file is read once and kept.
 */
public class FileBasedConfiguration extends Configuration {
  private static final String[] EXTENSIONS = new String[] {".conf", ".properties", ".ini"};

  private final Map<String, Properties> cache = new HashMap<String, Properties>();

  public FileBasedConfiguration() {
  }

  public String getParameter(String component, String key) {
    return getParameterListProperties(component).getProperty(key);
  }

  public synchronized Properties getParameterListProperties(String component) {
    Properties properties = cache.get(component);
    if (properties != null)
      return properties;

    File file = getConfigFile(component);
    if (file == null)
      throw new SBMRuntimeException("FileBasedConfiguration.getParameterListProperties(): There is no configuration file associated with '" + component + "'");

    properties = new Properties();
    InputStream in = null;
    try {
      in = new FileInputStream(file);
      properties.load(in);
    } catch (IOException e) {
      throw new SBMRuntimeException("FileBasedConfiguration.getParameterListProperties(): Cannot read '" + file + "': " + e.getMessage());
    } finally {
      try { if (in != null) in.close(); } catch (IOException e) { }
    }
    // the folders in sbm.conf name the root as ${project.basedir}, which the build fills only in the class-path copy
    for (String key : properties.stringPropertyNames())
      properties.setProperty(key, properties.getProperty(key).replace("${project.basedir}", SBM.getSBMRoot()));
    cache.put(component, properties);
    return properties;
  }

  /**
   * "sbm.conf" gives "SBM", "sbmjndi.properties" gives "SBMJNDI".
   */
  public static String getComponentNameForConfigFile(String fileName) {
    int dot = fileName.lastIndexOf('.');
    return (dot > 0 ? fileName.substring(0, dot) : fileName).toUpperCase();
  }

  private static File getConfigFile(String component) {
    File dir = new File(SBM.getSBMRoot(), "conf");
    File file = new File(dir, component);
    if (file.isFile())
      return file;
    File[] files = dir.listFiles();
    if (files == null)
      return null;
    for (int i = 0; i < files.length; i++) {
      String name = files[i].getName();
      for (int j = 0; j < EXTENSIONS.length; j++) {
        if (name.endsWith(EXTENSIONS[j]) && files[i].isFile()
            && name.substring(0, name.length() - EXTENSIONS[j].length()).equalsIgnoreCase(component))
          return files[i];
      }
    }
    return null;
  }
}
