package com.pelvinor.acl.impl;

import com.zalrador.userManager.UserManager;

/**
 * User id and name pair for the ACL checks; the id is the user's USER_ID in UMUSER (-1 for a
 * name the user store does not know).
 */
public class SBMACLUser
{
    private long id;
    private String name;

    public SBMACLUser(long user_id, String user_name)
    {
        id = user_id;
        name = user_name;
    }

    public long getID()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public static SBMACLUser getSBMACLUser(String user_name)
    {
        return new SBMACLUser(UserManager.getUserIDInDB(user_name), user_name);
    }
}
