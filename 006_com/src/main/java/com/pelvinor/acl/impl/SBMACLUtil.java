package com.pelvinor.acl.impl;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.ACLPermission;
import com.pelvinor.acl.ACLResource;
import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The checks of the acl.impl resource classes, on the permission rows that ACLPermissionManager
 * reads. A resource of a component and resource type is named by the names given for it joined
 * with dots, up to the first "Any"; "Any" alone names every resource of the type. A permission
 * covers its resource and every resource below it; its action "Any" (or "All") covers every action.
 * A user holds the permissions granted to it and to its groups.
 */
public class SBMACLUtil
{
    public static ACLResource getResource(String comp, int type, String... names)
    {
        String name = getResourceName(names);
        int id = ANY.equals(name) ? ACLManager.ANY_ID : name.hashCode() & Integer.MAX_VALUE;
        return new SBMACLResource(id, name, comp, type);
    }

    /**
     * True when ACL checking is off, or when the user holds a permission with that action
     * covering the resource.
     */
    public static boolean hasPermission(SBMACLUser user, String comp, int type, String action, String... names)
    {
        if (!ACLConfig.isCheck())
            return true;
        String name = getResourceName(names);
        List permissions = getPermissions(user, comp, type, action);
        for (int i = 0; i < permissions.size(); i++)
        {
            String granted = ((ACLPermission) permissions.get(i)).getResource().getName();
            if (ANY.equals(granted) || name.equals(granted) || name.startsWith(granted + "."))
                return true;
        }
        return false;
    }

    public static boolean hasAnyPermission(SBMACLUser user, String comp, int type)
    {
        if (!ACLConfig.isCheck())
            return true;
        return !getPermissions(user, comp, type, null).isEmpty();
    }

    /**
     * The names of the level below the given names on which the user holds a permission with that
     * action; "Any" when a permission covers the whole level.
     */
    public static List getApprovedList(SBMACLUser user, String comp, int type, String action, String... names)
    {
        String name = getResourceName(names);
        String prefix = ANY.equals(name) ? "" : name + ".";
        List approved = new ArrayList();
        List permissions = getPermissions(user, comp, type, action);
        for (int i = 0; i < permissions.size(); i++)
        {
            String granted = ((ACLPermission) permissions.get(i)).getResource().getName();
            String entry = null;
            if (ANY.equals(granted) || name.equals(granted) || name.startsWith(granted + "."))
                entry = ANY;
            else if (granted.startsWith(prefix))
            {
                entry = granted.substring(prefix.length());
                if (entry.indexOf('.') >= 0)
                    entry = entry.substring(0, entry.indexOf('.'));
            }
            if (entry != null && !approved.contains(entry))
                approved.add(entry);
        }
        return approved;
    }

    private static final String ANY = "Any";

    private static String getResourceName(String[] names)
    {
        StringBuffer name = new StringBuffer();
        for (int i = 0; i < names.length && !ANY.equals(names[i]); i++)
            name.append(i == 0 ? "" : ".").append(names[i]);
        return name.length() == 0 ? ANY : name.toString();
    }

    /**
     * The user's and its groups' permissions of that resource type, with that action (any action
     * for null).
     */
    private static List getPermissions(SBMACLUser user, String comp, int type, String action)
    {
        ACLPermissionManager manager = new ACLPermissionManager();
        List all = new ArrayList();
        addAll(all, manager.getACLPermissionsOfUser(comp, user.getName()));
        User umUser = UserManager.getUser(user.getName());
        String[] groups = umUser == null ? null : umUser.getAllGroupNames();
        for (int i = 0; groups != null && i < groups.length; i++)
            addAll(all, manager.getACLPermissionsOfGroup(comp, groups[i]));

        List permissions = new ArrayList();
        for (int i = 0; i < all.size(); i++)
        {
            ACLPermission permission = (ACLPermission) all.get(i);
            String granted = permission.getAction();
            if (permission.getResource().getType() == type
                && (action == null || action.equalsIgnoreCase(granted) || ANY.equalsIgnoreCase(granted) || ACLManager.ALL.equalsIgnoreCase(granted)))
                permissions.add(permission);
        }
        return permissions;
    }

    private static void addAll(List list, ACLPermission[] permissions)
    {
        if (permissions != null)
            list.addAll(Arrays.asList(permissions));
    }
}
