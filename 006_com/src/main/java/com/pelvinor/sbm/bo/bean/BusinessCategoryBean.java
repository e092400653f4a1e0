/*
 * Serializable holder for one business category. Its name is fixed when it is built, and the other
 * four text fields stay null until their setters are called.
 */
package com.pelvinor.sbm.bo.bean;

import java.io.Serializable;

/**
 * A business category (row of PMR_BUSINESS_CATEGORY): its name, type, Java package, parent
 * category and description.
 */
public class BusinessCategoryBean implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String type;
    private String packageName;
    private String parentName;
    private String description;

    /**
     * There is no setter for the name, so a bean keeps the name it was created with. A null name
     * is accepted as is.
     */
    public BusinessCategoryBean(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getPackageName()
    {
        return packageName;
    }

    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

    public String getParentName()
    {
        return parentName;
    }

    public void setParentName(String parentName)
    {
        this.parentName = parentName;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }
}
