/*
 * Loads a JAR as a DXSI application: the inherited init scans the JAR, loading its classes and
 * collecting its interfaces, and the constructor then treats every interface as a service class.
 * Each service's declared methods are validated and their names recorded per service, so later
 * lookups by service class name tell which methods exist. Construction fails with a
 * RuntimeException if the JAR has no interfaces or any service breaks the method rules.
 */
package com.pelvinor.sbm.util.extbo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DxsiApplication extends PersistenceApp {
    private final Map<String, List<String>> serviceMethodMap = new HashMap<String, List<String>>();

    public DxsiApplication(String name, File jarFile) {
        init(name, jarFile);
        // Must run after init, which fills interfaceClasses and creates the jarLoader used here.
        initServiceClasses(jarFile.getName());
    }

    private void initServiceClasses(String jarName) {
        if (null == interfaceClasses || interfaceClasses.isEmpty()) {
            throw new RuntimeException("No DXSI Service classes found in JAR file " + jarName);
        }

        for (String serviceClassName : interfaceClasses) { // For each DXSI service class, get the methods list.
            try {
                // Rule failures thrown inside this try are caught by the Throwable handler below
                // and rethrown wrapped, so callers see the rule message as the cause.
                Class klass = Class.forName(serviceClassName, true, jarLoader);
                Method[] methods = klass.getDeclaredMethods();
                for (Method method : methods) {
                    // 1. DXSI Methods can have only one parameter
                    if (1 != method.getParameterTypes().length) {
                        throw new RuntimeException("Exactly one parameter is expected for method " + method.getName() + " in DXSI service " +
                                                   serviceClassName);
                    }

                    // 2. Overloaded methods are not allowed
                    List<String> methodNames = serviceMethodMap.get(serviceClassName);
                    // A service that declares no methods never gets an entry, so serviceExists
                    // returns false and getServiceMethods returns null for it.
                    if (null == methodNames) {
                        methodNames = new ArrayList<String>();
                        serviceMethodMap.put(serviceClassName, methodNames);
                    }
                    if (methodNames.contains(method.getName())) {
                        throw new RuntimeException("The method " + method.getName() + " is overloaded. Overloaded methods are not allowed in DXSI service " +
                                                   serviceClassName);
                    }

                    // 3. All ok, add method to list
                    methodNames.add(method.getName());
                }

            } catch (Throwable th) {
                throw new RuntimeException("Error while trying to populate DXSI service details for persistence app " + getName() +
                                           " from JAR " + jarName, th);
            }
        }
    }

    public List<String> getServiceClassNames() {
        return interfaceClasses;
    }

    public List<String> getServiceMethods(String serviceClassName) {
        return serviceMethodMap.get(serviceClassName);
    }

    public boolean serviceExists(String serviceClassName) {
        return serviceMethodMap.containsKey(serviceClassName);
    }
}
