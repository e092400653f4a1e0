// Stands for the SBM connector API of the external authorization product "BeanGuard" (de.norcom), which no
// package registry serves. Plain in-memory replacement, one catalogue per JVM: only the members the project calls.
package de.norcom.BeanGuard.SBMConnector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** a kind of resource ("ProcessInstance", "Report", ...) and the actions defined for it; made on first retrieve */
public class ResourceType {
    private static final Map<String, ResourceType> types = new HashMap<String, ResourceType>();

    private final String name;
    final List<Action> actions = new ArrayList<Action>();

    private ResourceType(String name) {
        this.name = name;
    }

    public static synchronized ResourceType retrieve(String name) {
        ResourceType type = types.get(name);
        if (type == null) {
            type = new ResourceType(name);
            types.put(name, type);
        }
        return type;
    }

    public String getName() {
        return name;
    }

    public synchronized Action[] getActions() {
        return actions.toArray(new Action[0]);
    }
}
