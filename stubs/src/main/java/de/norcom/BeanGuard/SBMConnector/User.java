// Stands for the SBM connector API of the external authorization product "BeanGuard" (de.norcom), which no
// package registry serves. Plain in-memory replacement, one catalogue per JVM: only the members the project calls.
package de.norcom.BeanGuard.SBMConnector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** a user of the product, by name, and the permissions granted to it; made on first retrieve */
public class User {
    private static final Map<String, User> users = new HashMap<String, User>();

    private final List<Permission> permissions = new ArrayList<Permission>();

    public static synchronized User retrieve(String name) {
        User user = users.get(name);
        if (user == null) {
            user = new User();
            users.put(name, user);
        }
        return user;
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
