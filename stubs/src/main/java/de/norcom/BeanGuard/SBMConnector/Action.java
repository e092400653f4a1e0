// Stands for the SBM connector API of the external authorization product "BeanGuard" (de.norcom), which no
// package registry serves. Plain in-memory replacement, one catalogue per JVM: only the members the project calls.
package de.norcom.BeanGuard.SBMConnector;

/** an action of a resource type; retrieve defines it for the type on first use */
public class Action {
    private final String name;

    private Action(String name) {
        this.name = name;
    }

    public static Action retrieve(String name, ResourceType type) {
        synchronized (type) {
            for (Action action : type.actions)
                if (action.name.equals(name))
                    return action;
            Action action = new Action(name);
            type.actions.add(action);
            return action;
        }
    }

    public String getName() {
        return name;
    }
}
