/*
 * Grid bean describing one installed application version. The constructor sets and validates the
 * application name, version name and process type, none of which has a setter afterward. Every
 * other field, such as flags, description, manager, categories, access and installation date, is
 * filled in through setters. The field annotations tell the grid and converter layer how to label
 * the name and version columns and how to resolve the description from application resources.
 */
package com.pelvinor.sbm.bpmportal.application.model;

import com.pelvinor.commons.dcs.annotation.AppResourceAnn;
import com.pelvinor.commons.dcs.annotation.ConverterAnn;
import com.pelvinor.commons.dcs.annotation.GridAnn;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.Date;

/**
 * Java bean for the respresenting the Application Info
 * 
 */
@GridAnn
@ConverterAnn()
@AppResourceAnn(resourceKeyAttribute = "appName")
public class BizlogicAppBean {

  /**
   * The annotation marks this value as the row key, labelled by "BPM_Portal_Menu.application", and
   * sorted first.
   */
  @ConverterAnn(attrValueAsKey = true,
                attrLabelByKey = "BPM_Portal_Menu.application", sortIndex = 0)
  private String appName;

  /**
   * The version column sorts second, after appName.
   */
  @ConverterAnn(attrLabelByKey = "APPLICATION", sortIndex = 1)
  private String versionName;
  
  private String templateLabel;
  
  /**
   * hasPublished, hasRule and hasInheritACL all default to false until their setters are called.
   */
  private boolean hasPublished = false;
  
  private boolean hasRule = false;
  
  /**
   * The description is resolved through the application resource key "process.description", with
   * an empty label when that key is not found.
   */
  @AppResourceAnn(useAppResource = true)
  @ConverterAnn(attrValueByKey = "process.description", attrLabelByKey = "AppDescription", labelWhenKeyNotFound="")
  private String description;
  
  private String manager;
 
  private String estimatedDuration;
  
  private String category; 
  
  private String subCategory;
  
  private String groupAccess;
  
  private String type;
  
  /**
   * installedDate and installedDateLong are set independently, and nothing here keeps them in
   * step.
   */
  private Date installedDate;
  
  private long installedDateLong;
  
  private boolean hasInheritACL = false;

  /**
   * If any of the three arguments is null or empty, a RuntimeException is thrown, so no instance
   * exists with those fields unset.
   */
  public BizlogicAppBean(String appName, String versionName, String type){
    if((PortalUtil.isEmpty(appName) || PortalUtil.isEmpty(versionName)) || PortalUtil.isEmpty(type)){ 
      throw new RuntimeException("Application name, version name and process type should not be null or empty");
    }else{
        this.appName = appName;
        this.versionName = versionName;
        this.type = type;
    }
  }

  /**
   * The property name "appName" matches the resourceKeyAttribute declared on the class.
   */
  public String getAppName() {
    return appName;
  }


  public String getVersionName() {
    return versionName;
  }
  
  public String getTemplateLabel() {
    return templateLabel;
  }

  public void setTemplateLabel(String templateLabel) {
    this.templateLabel = templateLabel;
  }
  public boolean isHasRule() {
    return hasRule;
  }

  public void setHasRule(boolean hasRule) {
    this.hasRule = hasRule;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getManager() {
    return manager;
  }

  public void setManager(String manager) {
    this.manager = manager;
  }

  public String getEstimatedDuration() {
    return estimatedDuration;
  }

  public void setEstimatedDuration(String estimatedDuration) {
    this.estimatedDuration = estimatedDuration;
  }

  public boolean isHasPublished() {
    return hasPublished;
  }

  public void setHasPublished(boolean hasPublished) {
    this.hasPublished = hasPublished;
  }

  public Date getInstalledDate() {
    return installedDate;
  }

  public void setInstalledDate(Date installedDate) {
    this.installedDate = installedDate;
  }

  public long getInstalledDateLong() {
    return installedDateLong;
  }

  public void setInstalledDateLong(long installedDateLong) {
    this.installedDateLong = installedDateLong;
  }

  public boolean isHasInheritACL() {
    return hasInheritACL;
  }

  public void setHasInheritACL(boolean hasInheritACL) {
    this.hasInheritACL = hasInheritACL;
  }
  
  
  public String getCategory() {
    return category;
  }

  public void setCategory(String category) {
    this.category = category;
  }

  public String getSubCategory() {
    return subCategory;
  }

  public void setSubCategory(String subCategory) {
    this.subCategory = subCategory;
  }
  
  /**
   * type is set only in the constructor, so it never changes for an instance.
   */
  public String getType() {
    return type;
  }

  /**
   * groupAccess stays null unless setGroupAccess is called.
   */
  public String getGroupAccess() {
    return groupAccess;
  }

  public void setGroupAccess(String groupAccess) {
    this.groupAccess = groupAccess;
  }
}
