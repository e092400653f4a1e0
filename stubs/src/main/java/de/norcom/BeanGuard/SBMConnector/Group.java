// Stands for the SBM connector API of the external authorization product "BeanGuard" (de.norcom), which no
// package registry serves. Plain in-memory replacement, one catalogue per JVM: only the members the project calls.
package de.norcom.BeanGuard.SBMConnector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** a group of the product, by name, and the permissions granted to it; made on first retrieve */
public class Group {
    private static final Map<String, Group> groups = new HashMap<String, Group>();

    private final List<Permission> permissions = new ArrayList<Permission>();

    public static synchronized Group retrieve(String name) {
        Group group = groups.get(name);
        if (group == null) {
            group = new Group();
            groups.put(name, group);
        }
        return group;
    }

    public synchronized void add(Permission permission) {
        if (!permissions.contains(permission))
            permissions.add(permission);
    }

    public synchronized void remove(Permission permission) {
        permissions.remove(permission);
    }

    public synchronized Permission[] getPermissions() {
        List<Permission> granted = new ArrayList<Permission>();
        for (Permission permission : permissions)
            if (!permission.deleted)
                granted.add(permission);
        return granted.toArray(new Permission[0]);
    }
}
