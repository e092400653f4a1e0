/*
 * Holds a name and query pair that has no setters. The constructor stores both exactly as given,
 * nulls included, and the getters return them unchanged.
 */
package com.pelvinor.acl.impl;

import com.pelvinor.acl.ACLConstraint;

/**
 * A named condition expression that restricts a permission.
 */
public class SBMACLConstraint implements ACLConstraint
{
    private String name;
    private String query;

    public SBMACLConstraint(String name, String query)
    {
        this.name = name;
        this.query = query;
    }

    public String getName()
    {
        return name;
    }

    public String getQuery()
    {
        return query;
    }
}
