/*
 * Table and column names for the reuse-component DAOs; ReuseCompCategoryDAO builds its category
 * SQL from BUSINESS_CATEGORY and the category column names.
 */
package com.pelvinor.sbm.reusecomp.dao;

public interface ReuseCompDAOConstants {
  /**
   * Base table name; the DAO prefixes it with PMR_, giving PMR_BUSINESS_CATEGORY.
   */
  public static final String BUSINESS_CATEGORY = "BUSINESS_CATEGORY";
  public static final String CATEGORY_NAME = "CATEGORY_NAME";
  public static final String PARENT_CATEGORY_NAME = "PARENT_CATEGORY_NAME";
  public static final String IS_SUBCATEGORY = "IS_SUBCATEGORY";
  public static final String PACKAGE_NAME = "PACKAGE_NAME";
  public static final String CATEGORY_TYPE = "CATEGORY_TYPE";
  public static final String DESCRIPTION = "DESCRIPTION";

  public static final String COMP_ID = "COMP_ID";
  public static final String COMP_NAME = "COMP_NAME";
  public static final String COMP_TYPE = "COMP_TYPE";

  public static final String CREATEDBY = "CREATEDBY";
  public static final String IS_USED = "IS_USED";
  public static final String CREATED_DATE = "CREATED_DATE";
  /**
   * The constant is named LAST_MODIFIEDBY but its column text is MODIFIEDBY, and SQL built from it
   * uses the value.
   */
  public static final String LAST_MODIFIEDBY = "MODIFIEDBY";
  public static final String LAST_MODIFIED_DATE = "LAST_MODIFIED_DATE";
  public static final String STATUS = "STATUS";
  public static final String DATA_SRC_REF = "DATA_SRC_REF";
  public static final String COMPONENT_OBJ = "COMPONENT_OBJ";
  public static final String BOBJECTS = "BOBJECTS";

}
