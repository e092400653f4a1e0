// Stands for the SBM connector API of the external authorization product "BeanGuard" (de.norcom), which no
// package registry serves. Plain in-memory replacement, one catalogue per JVM: only the members the project calls.
package de.norcom.BeanGuard.SBMConnector;

import java.util.HashMap;
import java.util.Map;

/** a resource, named by its dotted path ("BP Server.ProcessInstance.P1"); made on first retrieve */
public class SBMResource {
    private static final Map<String, SBMResource> resources = new HashMap<String, SBMResource>();

    private final String name;
    private final ResourceType type;

    private SBMResource(String name, ResourceType type) {
        this.name = name;
        this.type = type;
    }

    public static synchronized SBMResource retrieve(String name, ResourceType type) {
        SBMResource resource = resources.get(name);
        if (resource == null) {
            resource = new SBMResource(name, type);
            resources.put(name, resource);
        }
        return resource;
    }

    public String getName() {
        return name;
    }

    public ResourceType getResourceType() {
        return type;
    }
}
