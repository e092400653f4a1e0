package com.pelvinor.sbm.bizmanage.util.reports;

/**
 * A table of a report query with its optional alias: "NAME" or "NAME ALIAS".
 */
public class TableName1 implements TableName
{
    private String name = null;
    private String alias = null;

    public TableName1(String name_)
    {
        setName(name_);
    }

    public synchronized void setName(String name_)
    {
        name = name_;
    }

    public synchronized String getName()
    {
        return name;
    }

    public synchronized void setAlias(String alias_)
    {
        alias = alias_;
    }

    public synchronized String toString()
    {
        return alias == null ? name : name + " " + alias;
    }
}
