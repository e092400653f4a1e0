// Stands for the SBM connector API of the external authorization product "BeanGuard" (de.norcom), which no
// package registry serves. Plain in-memory replacement, one catalogue per JVM: only the members the project calls.
package de.norcom.BeanGuard.SBMConnector;

import java.util.ArrayList;
import java.util.List;

/** a named permission: actions on resources; granted by adding it to a User or Group */
public class Permission {
    private static final List<Permission> permissions = new ArrayList<Permission>();

    private final String name;
    private String description;
    private final List<SBMResource> resources = new ArrayList<SBMResource>();
    private final List<Action> actions = new ArrayList<Action>();
    boolean deleted;

    private Permission(String name) {
        this.name = name;
    }

    public static Permission[] retrieveAll() {
        synchronized (permissions) {
            return permissions.toArray(new Permission[0]);
        }
    }

    public static Permission create(String name) {
        Permission permission = new Permission(name);
        synchronized (permissions) {
            permissions.add(permission);
        }
        return permission;
    }

    public synchronized void add(SBMResource resource) {
        resources.add(resource);
    }

    public synchronized void add(Action action) {
        if (!actions.contains(action))
            actions.add(action);
    }

    public void add(Action[] actions) {
        for (Action action : actions)
            add(action);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public synchronized Action[] getActions() {
        return actions.toArray(new Action[0]);
    }

    public synchronized SBMResource[] getResources() {
        return resources.toArray(new SBMResource[0]);
    }

    /** also withdraws it from every user and group */
    public void delete() {
        synchronized (permissions) {
            permissions.remove(this);
        }
        deleted = true;
    }
}
