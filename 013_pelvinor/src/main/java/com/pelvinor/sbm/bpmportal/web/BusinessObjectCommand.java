package com.pelvinor.sbm.bpmportal.web;

import com.pelvinor.sbm.bpmportal.web.propertyeditors.FieldProperty;

import java.util.List;

/**
 * Command object holding parameters related to a Business Object.
 */
public class BusinessObjectCommand {
  /**
   * Null until bound or set.
   */
  private List<FieldProperty> fields;

  private String commandAction;

  private String dataslotName;

  private String businessObjectName;

  private String sort;

  private String dir;

  private String repeatSectionRoot;

  private String indexedNestedPath;

  private String className;

  /**
   * Defaults to 0 when the request does not bind it.
   */
  private int index;
  
  /**
   * newRow and reset are Boolean wrappers, so they stay null when unbound and their getters can
   * return null. Unboxing that null into a boolean throws a NullPointerException.
   */
  private Boolean newRow;
  
  private Boolean reset;

  /**
   * Paging defaults to page 0 unless the request binds another value.
   */
  private int page = 0;
  
  private int pageSize = 5; //default page size is 5
  
  public void setCommandAction(String commandAction) {
    this.commandAction = commandAction;
  }

  public String getCommandAction() {
    return commandAction;
  }

  public void setDataslotName(String dataslotName) {
    this.dataslotName = dataslotName;
  }

  public String getDataslotName() {
    return dataslotName;
  }

  public void setBusinessObjectName(String businessObjectName) {
    this.businessObjectName = businessObjectName;
  }

  public String getBusinessObjectName() {
    return businessObjectName;
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public String getClassName() {
    return className;
  }

  public void setSort(String sort) {
    this.sort = sort;
  }

  public String getSort() {
    return sort;
  }

  public void setDir(String dir) {
    this.dir = dir;
  }

  public String getDir() {
    return dir;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public int getIndex() {
    return index;
  }

  public String getRepeatSectionRoot() {
    return repeatSectionRoot;
  }

  public void setRepeatSectionRoot(String repeatSectionRoot) {
    this.repeatSectionRoot = repeatSectionRoot;
  }

  public List<FieldProperty> getFields() {
    return fields;
  }

  public void setFields(List<FieldProperty> fields) {
    this.fields = fields;
  }

  /**
   * @return the indexedNestedPath
   */
  public String getIndexedNestedPath() {
    return indexedNestedPath;
  }

  /**
   * @param indexedNestedPath the indexedNestedPath to set
   */
  public void setIndexedNestedPath(String indexedNestedPath) {
    this.indexedNestedPath = indexedNestedPath;
  }

  /**
   * @return indicates if new row (Object) is added into list - from UI
   */
  public Boolean isNewRow() {
    return newRow;
  }

  /**
   * @param newRow indicates if new row (Object) is added into list - from UI
   */
  public void setNewRow(Boolean newRow) {
    this.newRow = newRow;
  }

  /**
   * @return the page no added for paging
   */
  public int getPage() {
    return page;
  }

  /**
   * @param page the page to set
   */
  public void setPage(int page) {
    this.page = page;
  }

  /**
   * @return the pageSize
   */
  public int getPageSize() {
    return pageSize;
  }

  /**
   * @param pageSize the pageSize to set
   */
  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  /**
   * @param reset the reset flag to set
   */
  public void setReset(Boolean reset) {
    this.reset = reset;
  }

  /**
   * @return the reset
   */
  public Boolean isReset() {
    return reset;
  }

  /**
   * Used for logging. The output leaves out dataslotName, sort, dir and pageSize.
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("com.pelvinor.sbm.bpmportal.web.CBusinessObjectCommand[commandAction=").append(commandAction);
    sb.append(" ,businessObjectName=").append(businessObjectName);
    sb.append(" ,fields=").append(fields);
    sb.append(" ,repeatSectionRoot=").append(repeatSectionRoot); 
    sb.append(" ,indexedNestedPath=").append(indexedNestedPath);
    sb.append(" ,className=").append(className);
    sb.append(" ,index=").append(index);
    sb.append(" ,newRow=").append(newRow);
    sb.append(" ,page=").append(page);
    sb.append(" ,reset=").append(reset);
    return sb.toString();
  }
}
