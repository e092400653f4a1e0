/*
 * Describes a Java adapter run by resolving, at construction, the adapter class and its public
 * execute(Map, Connection, Logger) method, which getAdapterClass and getAdapterMethod expose.
 * Parameters, module, description and the error flags are set afterwards through package-private
 * setters.
 */
package com.pelvinor.commons.cms.model;

import com.pelvinor.commons.cms.adapter.IConfigurationAdapter;
import com.pelvinor.commons.cms.util.CMUtil;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.Map;

import org.apache.log4j.Logger;

public class JavaAdapterData {

  private String module;
  private boolean continueOnError;
  private boolean logError;
  private Class<?> adapterClass;
  private Method adapterMethod;
  private Map<String, Object> params;
  private String description;

  public JavaAdapterData(String className) {
    init(className);
  }

  private void init(String className) {
    if (!CMUtil.self().isValidString(className)) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM022",
          "JavaAdapterData()"));
    }
    // resolve execute(Map, Connection, Logger) on the adapter class
    try {
      // Class.forName loads and initializes the class, and getMethod finds only public methods,
      // inherited ones included; catching Throwable also wraps linkage errors, so every lookup
      // failure surfaces as BM_CM_SM013 with the class name.
      adapterClass = Class.forName(className);
      Class<?>[] parTypes = new Class<?>[3];
      parTypes[0] = Map.class;
      parTypes[1] = Connection.class;
      parTypes[2] = Logger.class;
      adapterMethod = adapterClass.getMethod("execute", parTypes);
    }
    catch (Throwable th) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM013",
          "JavaAdapterData()", className), th);
    }
    Object adapterObj;
    try {
      // An instance is built only to check its type and is then dropped; this needs an accessible
      // no-argument constructor, and any failure in it is reported as BM_CM_SM014.
      adapterObj = adapterClass.newInstance();
    }
    catch (Throwable th) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM014",
          "JavaAdapterData()", adapterClass), th);
    }
    // Runs after the method lookup, so a class with a matching execute that does not implement
    // IConfigurationAdapter is still rejected here.
    if (!(adapterObj instanceof IConfigurationAdapter)) {
      throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM015",
          "JavaAdapterData()", adapterClass.getName()));
    }
  }

  public Class<?> getAdapterClass() {
    return adapterClass;
  }

  public Method getAdapterMethod() {
    return adapterMethod;
  }

  void setModule(String module) {
    this.module = module;
  }

  public String getModule() {
    return module;
  }

  void setContinueOnError(boolean continueOnError) {
    this.continueOnError = continueOnError;
  }

  public boolean isContinueOnError() {
    return continueOnError;
  }

  void setLogError(boolean logError) {
    this.logError = logError;
  }

  public boolean isLogError() {
    return logError;
  }

  void setParams(Map<String, Object> params) {
    this.params = params;
  }

  public Map<String, Object> getParams() {
    return params;
  }

  void setDescription(String description) {
    this.description = description;
  }

  public String getDescription() {
    return description;
  }
}
