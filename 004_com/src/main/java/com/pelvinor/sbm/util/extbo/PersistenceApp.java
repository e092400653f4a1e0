/*
 * Scans a JAR of persistence classes and indexes it for later lookups. Subclasses call init from
 * their constructors; init checks the name and file, lists the JAR's top-level class entries,
 * loads each through a class loader made for that JAR, and sorts them into interfaces, kept for
 * subclasses, and other classes, whose non-static fields are recorded as name-to-type maps. The
 * getters answer queries on that state, and the static helpers expose the names of the provider,
 * CRUD and transaction enums.
 */
package com.pelvinor.sbm.util.extbo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

public abstract class PersistenceApp {
    private static final String CLASS_EXTENSION    = ".class";
    private static final String INNER_CLASS_DELIMITER  = "$";
    private String name = null;
    
    private final Map<String, Map<String, String>> boClassAttributeMap = new HashMap<String, Map<String, String>>();
    private final List<String> boClassNames = new ArrayList<String>();
    
    protected List<String> interfaceClasses = new ArrayList<String>();
    /**
     * Created in initBOClassMap and left open after a successful scan so subclasses can load the
     * same classes again; closed only when the scan fails.
     */
    protected URLClassLoader jarLoader = null;
    
    protected final void init(String name, File jarFile) {           
        if (null == name || name.trim().length() <= 0) {
            throw new RuntimeException("Name cannot be NULL or blank value. This attribute denotes the DXSI project name / JPA persistence unit name.");
        }
        this.name = name;
                
        if (null == jarFile || !jarFile.exists()) {
            throw new RuntimeException("The given JAR file [" + (null == jarFile?"null":jarFile.getAbsolutePath()) + "] is not valid or does not exist!");
        }            
        initBOClassMap(jarFile);            
    }
    
    private void initBOClassMap(File jarFile) {
        try {
            List<String> classNames = getClassNamesInJar(jarFile);
            // The parent is this class's own loader, so types the JAR refers to resolve through
            // it; classes load with initialization, so their static initializers run here.
            jarLoader = new URLClassLoader(new URL[] { jarFile.toURI().toURL() }, getClass().getClassLoader());
            for (String className : classNames) {                
                Class klass = Class.forName(className, true, jarLoader);
                // Anything that is not an interface, including abstract classes and enums, counts
                // as a BO class.
                if (klass.isInterface()) {   
                	// add interface classes
                    interfaceClasses.add(className);                    
                } else {
                	// add BO class names
                    this.boClassNames.add(className);
                    
                    //1. Get the class fields and their types.
                    Field[] fields = klass.getDeclaredFields();
                    
                    //2. Create Map of attrName Vs attrType
                    Map<String, String> attrMap  = new HashMap<String, String>();                                        
                    for (int idx=0; idx<fields.length; idx++) {
                        // getDeclaredFields omits inherited fields, so only the class's own
                        // instance fields appear; a field int count maps to "int", a String field
                        // to "java.lang.String".
                        if (!Modifier.isStatic(fields[idx].getModifiers())) { // ignore static attributes
                            attrMap.put(fields[idx].getName(), fields[idx].getType().getName());
                        }
                    }
                    
                    //3. Populate BO_Class Vs AttributeMap
                    boClassAttributeMap.put(className, attrMap);
                }
            }
        } catch (Throwable th) {
            // Closing the loader on failure releases the JAR; a close error is attached as
            // suppressed so the original cause survives.
            if (jarLoader != null) {
                try {
                    jarLoader.close();
                } catch (IOException ioe) {
                    th.addSuppressed(ioe);
                }
            }
            throw new RuntimeException("Error while initializing persistence App " + name 
                    + " from JAR " + jarFile.getAbsolutePath(), th);
        }            
    }
    
    private List<String> getClassNamesInJar(File jarFile) throws IOException {
        List<String> classes = new ArrayList<String>();
        JarInputStream jarIS = null;
        try {
            jarIS = new JarInputStream( new FileInputStream(jarFile));
            JarEntry jarEntry;
            while (true) {
                jarEntry = jarIS.getNextJarEntry();
                if (jarEntry == null) {
                    break;
                }
                // Any entry with $ in its path is skipped, which drops nested and anonymous
                // classes, as is module-info.class.
                if ((jarEntry.getName().endsWith(CLASS_EXTENSION)) && (jarEntry.getName().indexOf(INNER_CLASS_DELIMITER) == -1)
                        && !jarEntry.getName().endsWith("module-info" + CLASS_EXTENSION)) {
                    // Turns an entry path such as com/acme/Foo.class into com.acme.Foo by swapping
                    // slashes for dots and cutting at the first .class.
                    String className = jarEntry.getName().replaceAll( "/", "\\." );
                    className = className.substring( 0, className.indexOf(CLASS_EXTENSION) );
                    classes.add(className);
                }
            }
            return classes;
        } finally {
            if (jarIS != null) {
                jarIS.close();
            }
        }
    }
    
    public String getName() {
        return name;
    }
    
    public List<String> getBOClassNames() {
    	return boClassNames;
    }
    
    /**
     * Returns null for any name not scanned as a BO class, interfaces included.
     */
    public Map<String, String> getAttributes(String boClassName) {
        if (null != boClassAttributeMap) {
            return boClassAttributeMap.get(boClassName);
        }
        return null;
    }
    
    public static List<String> getProviderTypes() {
    	return ProviderType.getAllProviderTypes();
    }
    
    public static List<String> getCrudTypes() {
    	return CRUDType.getAllCrudTypes();
    }
    
    public static List<String> getTransactionLevels() {
    	return TransactionLevel.getAllTransactionLevels();
    }
}
