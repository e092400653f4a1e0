package com.pelvinor.common.appui.html;

import com.pelvinor.common.appinfo.AppInfo;
import com.pelvinor.common.appui.data.UiData;
import com.pelvinor.util.NLog;

import java.util.Hashtable;

/**
 * This class encapsulates the input specifications required to
 * generate a corresponding HTML page.
 */

public class UiGenSpec {
  private String workstepName = null;
  private boolean isStartWorkstep = false;
  private String language = "en";//default language
  private String country = "US";//default country
  private String encoding = "utf-8"; //default encoding
  private boolean instructionOption = true;
  private boolean priorityOption = true;
  private boolean startdateOption = true;
  private boolean duedateOption = true;
  private boolean reassignmentOption = true;
  private boolean isCEnabled = false;
  private boolean isSkippEnabled = false;
  private boolean isEmailEnabled = false;
  private boolean isNotesEnabled = false;
  private boolean isIMEnabled = false;
  private boolean isReassignEnabled = false;
  private boolean isTaskEnabled = false;
  private UiData[] data = null;
  private UiData[] resourceData = null;
  private Hashtable values = null;
  private String xsrfTokenName = null;
  private String xsrfTokenValue = null;

  /**
   * Constructs a workstep spec. just with data values
   */
  public UiGenSpec(String workstepName, boolean isStartWorkstep, 
      String language, String encoding, UiData[] data) {
    this(workstepName, isStartWorkstep, language, encoding, data, null);
  }
  
  /**
   * Constructs a workstep spec. with data values as well as with a set
   * of resource data.
   */
  public UiGenSpec(String workstepName, boolean isStartWorkstep, String language, 
      String encoding, UiData[] data, UiData[] resource) {
    
    this.workstepName = workstepName;
    this.isStartWorkstep = isStartWorkstep;

    if (language != null) {
      this.language = language;
    }

    if (encoding != null) {
      this.encoding = encoding;
    }
    
    this.data = data;
    this.resourceData = resource;
  }

  /**
   * Method to retrieve XSRF token name
   */
  public String getXsrfTokenName() {
    return xsrfTokenName;
  }

  /**
   * Method to set XSRF token name
   */
  public void setXsrfTokenName(String tokenName) {
    xsrfTokenName = tokenName;
  }

  /**
   * Method to retrieve XSRF token value
   */
  public String getXsrfTokenValue() {
    return xsrfTokenValue;
  }

  /**
   * Method to set XSRF token value
   */
  public void setXsrfTokenValue(String tokenVal) {
    xsrfTokenValue = tokenVal;
  }

  /**
   * Returns data array.
   */
  public UiData[] getUiData() {
    return data;
  }

  /**
   * Returns the resource data array
   * @return An array of name-value pairs of resources
   */
  public UiData[] getResourceData() {
    return resourceData;
  }

  /**
   * Returns a boolean indicating whether the workstep in this spec. is a
   * regular one, i.e. not of start type.
   */
  public boolean isRegularWorkstep() {
    return (!isStartWorkstep);
  }

  /**
   * Returns the runtime language for the generated page.
   */
  public String getLanguage() {
    return language;
  }

  /**
   * Returns the character set encoding for the generated page.
   */
  public String getEncoding() {
    return encoding;
  }

  public void setNonDataValues(Hashtable values) {this.values = values;}
  public Hashtable getNonDataValues() {return values;}

  public void setPresentationOptions(AppInfo info) {
    if (info == null) return;
    instructionOption = info.getInstructionOption(workstepName);
    priorityOption = info.getPriorityOption(workstepName);
    startdateOption = info.getStartDateOption(workstepName);
    duedateOption = info.getDueDateOption(workstepName);
    reassignmentOption = info.getReassignmentOption(workstepName);

    NLog.debug("UiGenSpec: workstep <" + workstepName + "> options: <" + instructionOption + ":" + priorityOption + ":" + startdateOption + ":" + duedateOption + ":" + reassignmentOption + ">");
  }

  public boolean hasInstruction() {return instructionOption;}
  public boolean hasPriority() {return priorityOption;}
  public boolean hasStartDate() {return startdateOption;}
  public boolean hasDueDate() {return duedateOption;}
  public boolean hasReassign() {return reassignmentOption;}

  public void setInstruction(boolean instructionFlag) {
    this.instructionOption = instructionFlag;
  }

  public void setPriority(boolean priorityFlag) {
    this.priorityOption = priorityFlag;
  }

  public void setStartDate(boolean startDateFlag) {
    this.startdateOption = startDateFlag;
  }

  public void setDueDate(boolean dueDateFlag) {
    this.duedateOption = dueDateFlag;
  }

  public void setReassign(boolean reassignFlag) {
    this.reassignmentOption = reassignFlag;
  }

  public void setEncoding(String enc){
    this.encoding=enc;
  }

  public boolean getCEnabledFlag(){
    NLog.portal.debug("UiGenSpec.getCEnabledFlag() is :"+isCEnabled);
    return isCEnabled;
  }

  public void setCEnabledFlag(boolean cEnabledFlag){
    NLog.portal.debug("UiGenSpec.setCEnabledFlag() is :"+cEnabledFlag);
    this.isCEnabled=cEnabledFlag;
  }

  public void setSkippEnabledFlag(boolean isSkippEnabled) {
	NLog.portal.debug("UiGenSpec.setSkippEnabledFlag() is :" + isSkippEnabled);
	this.isSkippEnabled = isSkippEnabled;
  }

  public boolean getSkippEnabledFlag() {
 	NLog.portal.debug("UiGenSpec.getSkippEnabledFlag() is :"+ isSkippEnabled);
 	return isSkippEnabled;
    }
	
  public void setEmailEnabledFlag(boolean isEmailEnabled) {
	this.isEmailEnabled = isEmailEnabled; 
  }
  
  public boolean getEmailEnabledFlag() {
  	return isEmailEnabled;
  }
  
  public void setIMEnabledFlag(boolean isIMEnabled) {
  	this.isIMEnabled = isIMEnabled;
  }

  public boolean getIMEnabledFlag() {
	return isIMEnabled;
  }
  
  public void setNotesEnabledFlag(boolean isNotesEnabled) {
  	this.isNotesEnabled = isNotesEnabled;
  }

  public boolean getNotesEnabledFlag() {
  	return isNotesEnabled;
  }
  
  public void setReassignEnabledFlag(boolean isReassignEnabled) {
  	this.isReassignEnabled = isReassignEnabled;
  }

  public boolean getReassignEnabledFlag() {
  	return isReassignEnabled;
  }
  public void setTaskEnabledFlag(boolean isTaskEnabled) {
  	this.isTaskEnabled = isTaskEnabled;
  }

  public boolean getTaskEnabledFlag() {
    return isTaskEnabled;
  }

public String getCountry() {
	return country;
}

public void setCountry(String country) {
	this.country = country;
}
}
