package com.pelvinor.acl.bgimpl;

import com.pelvinor.acl.ACLMetaData;
import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;

import de.norcom.BeanGuard.SBMConnector.Action;
import de.norcom.BeanGuard.SBMConnector.Group;
import de.norcom.BeanGuard.SBMConnector.Permission;
import de.norcom.BeanGuard.SBMConnector.ResourceType;
import de.norcom.BeanGuard.SBMConnector.SBMResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Forwards the ACL checks of the bgimpl classes to the BeanGuard connector. A resource is named by
 * its dotted path: the component and resource type prefix ("BP Server.ProcessInstance") followed
 * by the names given below it, up to the first "Any" (which stands for every resource at that
 * level). The last argument of each call is the connector's resource type.
 */
public class BGUtil
{
    /**
     * args: the prefix, the names below it, the action, the resource type. True when the user, or
     * one of the user's groups, holds a permission with that action on the resource or on a
     * resource above it.
     */
    public static boolean hasPermissionInBG(String user, String... args)
    {
        int last = args.length - 1;
        String resourceName = getResourceName(args, last - 1);
        String action = args[last - 1];

        List<Permission> permissions = new ArrayList<Permission>(Arrays.asList(getBGUser(user).getPermissions()));
        User umUser = UserManager.getUser(user);
        if (umUser != null)
        {
            String[] groups = umUser.getAllGroupNames();
            for (int i = 0; groups != null && i < groups.length; i++)
                permissions.addAll(Arrays.asList(getBGGroup(groups[i]).getPermissions()));
        }

        for (Permission permission : permissions)
        {
            if (!hasAction(permission, action))
                continue;
            SBMResource[] resources = permission.getResources();
            for (int i = 0; i < resources.length; i++)
            {
                String name = resources[i].getName();
                if (resourceName.equals(name) || resourceName.startsWith(name + "."))
                    return true;
            }
        }
        return false;
    }

    /**
     * args: the path (prefix and names), further names, the resource type.
     */
    public static SBMResource getSBMResourceFromBG(String... args)
    {
        int last = args.length - 1;
        return SBMResource.retrieve(getResourceName(args, last), getResourceType(args[0], args[last]));
    }

    public static de.norcom.BeanGuard.SBMConnector.User getBGUser(String user)
    {
        return de.norcom.BeanGuard.SBMConnector.User.retrieve(user);
    }

    public static Group getBGGroup(String group)
    {
        return Group.retrieve(group);
    }

    /**
     * The connector's resource type; a type the connector has no actions for gets those that
     * SBMResource.xml lists for it (component = first part of the path).
     */
    private static ResourceType getResourceType(String path, String typeName)
    {
        ResourceType type = ResourceType.retrieve(typeName);
        if (type.getActions().length == 0)
        {
            int dot = path.indexOf('.');
            String[] actions = ACLMetaData.getResourceActions(dot < 0 ? path : path.substring(0, dot), typeName);
            for (int i = 0; i < actions.length; i++)
                Action.retrieve(actions[i], type);
        }
        return type;
    }

    /**
     * parts[0 .. count-1] joined with dots, stopping at the first "Any" after parts[0].
     */
    private static String getResourceName(String[] parts, int count)
    {
        StringBuffer name = new StringBuffer(parts[0]);
        for (int i = 1; i < count && !"Any".equals(parts[i]); i++)
            name.append('.').append(parts[i]);
        return name.toString();
    }

    private static boolean hasAction(Permission permission, String action)
    {
        Action[] actions = permission.getActions();
        for (int i = 0; i < actions.length; i++)
            if (actions[i].getName().equalsIgnoreCase(action))
                return true;
        return false;
    }
}
