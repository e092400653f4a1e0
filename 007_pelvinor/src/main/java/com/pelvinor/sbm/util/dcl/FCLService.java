package com.pelvinor.sbm.util.dcl;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * This class serves as a front door to FileClassLoader. Please use this class
 * to load classes than using FileClassLoader. This class normalizes the input
 * file paths, maintains cache across different FileClassLoader object (and
 * makes sure class is loaded by the appropriate one) and helps you understand
 * the caching mechanism provided by FileClassLoader.
 * <p>
 * This class accepts optional applicationName, if applicationName is
 * specified then this class will work in application specific mode and a
 * single FileClassLoader is kept per application. Once an applicationName is
 * specified then one should use that to load classes to get the benefit of
 * FileClassLoader cache and Dynamic Class Loading (reload changed class).
 * <p>
 * This class also serves as repository of the class loaders of the current
 * working threads, kept in a memory cache keyed by thread name.
 */
public class FCLService {

	/** Key prefix for user defined key in cache. */
    private static String KEY_PREFIX = "USERFCL:";

    /** Store FCLService instance for each application. Key: application name */
    private static Hashtable appLoaderCache = new Hashtable();
    
    /** Store FileClassLoader instance for each location of classes/jars .
     * Keys:
     * <ul>
     * <li>application name in application specific mode</li>
     * <li>otherwise the location of the loaded class as returned by the loader</li>
     * <li>user defined keys prefixed with {@link #KEY_PREFIX}</li>
     * </ul>
     */
    private static Hashtable fclCache = new Hashtable();
    
    /** Store CLs of working threads. Key: Current Thread Name */
    private static Hashtable workingThreadsCache = new Hashtable();
    
    /** Store CL names of working threads. Key: Current Thread Name */
    private static Hashtable workingThreadsCLName = new Hashtable();
    
    /** Default value of dynamic class loading */
    private static boolean isDynamicLoading = true;
    
    /** List of common classes resource locations */
    private static String[] commonPaths;
    
    /** List of common jar files. */
    private static String[] commonJarFiles;
    
    /** List of common jar files locations */
    private static ArrayList commonJarFilePaths;

    /** Store class resource location of loaded classes. Key: class name */
    private Hashtable classLocationCache = new Hashtable();
    
    /** Current Application name */
    private String appName;
    
    /** List of classes resource locations specified by user */
    private String[] paths;
    
    /** List of jar files specified by user */
    private String[] jarFiles;
    
    /** List of jar files locations */
    private ArrayList jarFilePaths;
    
    /**
     * If <code>true</code> paths is prepared.
     * 
     * @see #preparePaths
     */
    private boolean locationsPrepared = false;
    
    /** The parent <code>ClassLoader</code> */
    private ClassLoader parent;
    
    /** Set to <code>true</code> if jars to be searched. By default jars search is on. */
    private boolean searchJars = true;
    
    /** Set to <code>true</code> if jars to be loaded eagerly */
    private boolean loadJarFiles = false;

    /** The logger object. */
    private SBMLogger logger;
    
    /** Set to <code>true</code> if debugging is enabled */
    private boolean debug = false;

    /**
     * Construct a FCLService with the given <code>paths</code>. The class
     * loader of this class will be the parent of the class loaders.
     * 
     * @param paths These paths will be searched sequentially when attempting to
     *        load a class.
     */
    public FCLService(String[] paths) {
        // The loader that loaded FCLService becomes the parent, so a non-null parent always
        // reaches init.
        this(FCLService.class.getClassLoader(), paths);
    }

    /**
     * Construct a FCLService with the specified class loader as the
     * parent.
     * 
     * @param parent the parent class loader
     * @param paths These paths will be searched sequentially when attempting to
     *        load a class.
     */
    public FCLService(ClassLoader parent, String[] paths) {
        init(parent, null, paths);
    }

    /**
     * Construct a FCLService with the specified class loader as the parent
     * and given <code>appName</code>.
     * 
     * @param parent the parent class loader
     * @param appName application name under which this instance and its
     *        FileClassLoader are cached.
     * @param paths These paths will be searched sequentially when attempting to
     *        load a class.
     */
    public FCLService(ClassLoader parent, String appName, String[] paths) {
        // The two-argument constructor passes null through init on purpose to select
        // non-application mode, so only this constructor rejects null.
        if (appName == null) {
            throw new RuntimeException(
                "The application name is <null> which is not acceptable. Please construct the object with a valid application name");
        }
        init(parent, appName, paths);
    }

    /**
     * Caches the FCLService instance for the given <code>appName</code>.
     */
    private void init(ClassLoader parent, String appName, String[] paths) {
        // Because init is the only place parent is set and it rejects null here, createNewLoader
        // always receives a non-null parent.
        if (parent == null) {
            throw new RuntimeException(
                "The parent class loader has been specified as <null> which is not acceptable. Please construct the object with a valid parent class loader");
        }
        this.parent = parent;
        this.appName = appName;
        this.paths = paths;
        // if application specific resources are expected, we makesure
        // FileClassLoader instance is always existing so that it caches all the
        // loaded classes of the application
        if (appName != null) {
            // The application's loader is created only once and then shared by every later
            // FCLService built for the same name, so classes it has already cached survive a new
            // instance.
            if (fclCache.get(appName) == null) {
                FileClassLoader fcl = createNewLoader();
                fclCache.put(appName, fcl);
            }
            // The instance itself is replaced below even when one exists; the last instance
            // constructed for an application is the one getInstance returns.
            if (debug && appLoaderCache.get(appName) != null) {
                log("The FCLService instance already exists for the application <" + appName
                    + ">. Overriding it with new instance now.");
            }
            // cache current instance for this application
            appLoaderCache.put(appName, this);
        }
    }

    /**
     * Sets common resources across all applications.
     * 
     * @param paths common class locations
     * @param jarFilePaths common jar file locations
     */
    public static void setCommonResources(String[] paths, String[] jarFilePaths) {
        // The common arrays are stored as given; prepareLocations normalizes them later, the first
        // time a non-application lookup runs.
        FileClassLoader.setCommonResources(paths, jarFilePaths);
        commonPaths = paths;
        commonJarFilePaths = FCLUtil.toArrayList(jarFilePaths);
    }

    /**
     * Sets common jar files across all applications.
     * 
     * @param jarFiles list of common jar files.
     */
    public static void setCommonResources(String[] jarFiles) {
        FileClassLoader.setCommonResources(jarFiles);
        commonJarFiles = jarFiles;
    }

    /**
     * By default dynamic class loading, i.e. on-demand class loading where class
     * (if modified) is loaded again into the JVM, is set to <code>true</code>.
     * This method will set it to true or false. If it is set to false then any
     * class can be loaded only once for the entire JVM.
     * 
     * @param dynamicLoad If set to true then all classes will be dynamically
     *        reloaded if modified in class/jar file system. If set to false,
     *        then any class loaded once will be never reloaded.
     */
    public static void setDynamicLoading(boolean dynamicLoad) {
        isDynamicLoading = dynamicLoad;
        FileClassLoader.setDynamicLoading(dynamicLoad);
    }

    /**
     * Sets the list of paths.
     * 
     * @param newPaths array of new classes path
     */
    public void setPaths(String[] newPaths) {
        // preparePaths rewrites the array in place, so newPaths itself is normalized before it
        // reaches the application loader.
        paths = newPaths;
        paths = preparePaths(paths);
        if (appName != null) {
            FileClassLoader fcl = (FileClassLoader) fclCache.get(appName);
            fcl.setPaths(newPaths);
            fclCache.put(appName, fcl);
        }
    }

    /**
     * Adds to the existing list of paths.
     * 
     * @param newPathList array of new classes path
     */
    public void addPaths(String[] newPathList) {
        // With no current paths, adding is the same as replacing.
        if (paths == null || paths.length == 0) {
            setPaths(newPathList);
        } else {
            // Example: paths {"a/"} plus {"b\\c"} gives {"a/", "b/c/"}. Only the combined copy is
            // normalized; the application loader receives newPathList as passed.
            String[] newPaths = new String[paths.length + newPathList.length];
            for (int ix = 0; ix < paths.length; ix++) {
                newPaths[ix] = paths[ix];
            }
            for (int ix = 0; ix < newPathList.length; ix++) {
                newPaths[ix + paths.length] = newPathList[ix];
            }
            paths = newPaths;
            paths = preparePaths(paths);
            newPaths = null;
            if (appName != null) {
                FileClassLoader fcl = (FileClassLoader) fclCache.get(appName);
                fcl.addPaths(newPathList);
                fclCache.put(appName, fcl);
            }
        }
    }

    /**
     * If set to <code>true</code> then jar files will also be searched for any
     * requested resource.
     */
    public void searchJarFiles(boolean search) {
        // Takes effect on the next loadClass, which pushes this flag onto whichever loader it
        // uses.
        this.searchJars = search;
    }

    /**
     * Jar files will also be searched for any requested resource. Here Jar
     * files are eagerly loaded.
     * 
     * @param jarFiles list of jar files
     */
    public void loadJarFiles(String[] jarFiles) {
        this.jarFiles = jarFiles;
        if (appName != null) {
            FileClassLoader fcl = (FileClassLoader) fclCache.get(appName);
            fcl.loadJarFiles(jarFiles);
            fclCache.put(appName, fcl);
        }
        // Once set, loadClass reapplies the jars to each loader it uses in non-application mode,
        // and to each replacement loader in application mode.
        this.loadJarFiles = true;
    }

    /**
     * Jar files will also be searched for any requested resource. Here Jar
     * files are eagerly loaded.
     * 
     * @param jarFilePaths list of jar file locations
     */
    public void loadJarFiles(ArrayList jarFilePaths) {
        this.jarFilePaths = jarFilePaths;
        if (appName != null) {
            FileClassLoader fcl = (FileClassLoader) fclCache.get(appName);
            fcl.loadJarFiles(jarFilePaths);
            fclCache.put(appName, fcl);
        }
        this.loadJarFiles = true;
    }

    /**
     * Jar files will also be searched for any requested resource. Here Jar
     * files are eagerly loaded.
     */
    public void loadJarFiles() {
        if (appName != null) {
            FileClassLoader fcl = (FileClassLoader) fclCache.get(appName);
            fcl.loadJarFiles();
            fclCache.put(appName, fcl);
        }
        this.loadJarFiles = true;
    }

    /**
     * Reloads all jars including commmon jars for all the applications.
     */
    public synchronized static void reloadJars() {
        // Every cached loader is reloaded, including those keyed by class location and by user
        // keys, not only application loaders.
        FileClassLoader.reloadCommonJars();
        Iterator iter = new ArrayList(fclCache.values()).iterator();
        while (iter.hasNext()) {
            FileClassLoader fcl = (FileClassLoader) iter.next();
            fcl.reloadJars();
        }
    }

    /**
     * Reloads all jars including commmon jars for the given application.
     */
    public synchronized static void reloadJars(String appName) {
        FileClassLoader.reloadCommonJars();
        FileClassLoader fcl = (FileClassLoader) fclCache.get(appName);
        if (fcl != null) {
            fcl.reloadJars();
        }
    }

    /**
     * Loads the class with the specified binary name. If the resource changes
     * (file is modified) then also it will be reloaded.
     * 
     * @param className binary class name
     * @return resulting <tt>Class</tt> object
     * @throws    ClassNotFoundException  if the class could not be found.
     */
    public Class loadClass(String className) throws ClassNotFoundException {
        // A blank name raises a RuntimeException, not ClassNotFoundException.
        if (className == null || className.trim().length() == 0) {
            throw new RuntimeException("FCLService:Invalid class name <> is specified");
        }
        FileClassLoader fcl = getLoader(className);
        boolean modified = false;
        // No cached loader: a fresh one is used and modified stays false, so it loads the class
        // for the first time.
        if (fcl == null) {
            if (isDebug()) {
                log("FCLService.loadClass(): No FileClassLoader instance exists for <"
                    + className + ">");
            }
            fcl = createNewLoader();
        } else if (isDynamicLoading && fcl.isModified(className)) {
            if (isDebug()) {
                log("FCLService.loadClass(): Class <" + className
                    + "> is modified");
            }
            modified = true;
            fcl = createNewLoader();
        } else {
            if (isDebug()) {
                log("FCLService.loadClass(): Class <" + className
                    + "> is NOT modified. Using <" + fcl + "> to load the class");
            }
        }

        // searchJars by <code>fcl</code> should happen always because same fcl
        // may be used to load variety of classes
        fcl.searchJarFiles(searchJars);
        // for an application the jars are loaded again only by a new loader
        if (loadJarFiles && (appName == null || modified)) {
            // jarFiles takes precedence over jarFilePaths; with neither set, the loader's own jar
            // settings are used.
            if (jarFiles != null) {
                fcl.loadJarFiles(jarFiles);
            } else if (jarFilePaths != null) {
                fcl.loadJarFiles(jarFilePaths);
            } else {
                fcl.loadJarFiles();
            }
        }
        Class clazz = fcl.loadClass(className, new Boolean(modified));

        // The cache key is the application name, or else the class location the loader reports. If
        // no location is reported, nothing is cached and the next call creates another loader.
        String cacheKey = appName;
        if (cacheKey == null) {
            cacheKey = fcl.getLocation(className);
            if (cacheKey != null) {
            	classLocationCache.put(className, cacheKey);
        	}
        }
        if (cacheKey != null) {
        	// Overwriting the key makes a replacement loader the one used for later lookups of
        	// this class.
        	fclCache.put(cacheKey, fcl);
            if (isDebug()) {
                log("FCLService.loadClass(): Added to cache Key <" + cacheKey
                    + "> Value <" + fcl + ">");
            }
        }
        if (appName != null) {
        	// Loading through an application instance makes it the registered instance for that
        	// application again, even after removeInstance.
        	appLoaderCache.put(appName, this);
        }
        if (debug) {
            printCache();
        }
        return clazz;
    }

    /**
     * Returns <code>FileClassLoader</code> that contains the
     * <code>className</code>.<br>
     * If <code>className</code> is not loaded before then it searches in the
     * order:
     * <ol>
     * <li><code>paths</code> if present</li>
     * <li><code>jarFilePaths</code> or <code>jarFiles</code> if present</li>
     * <li>Common java classes (*.class) paths</li>
     * <li>Common jar files paths</li>
     * </ol>
     *
     * @param className the binary name of the class specified.
     * @return <code>FileClassLoader</code> object or <code>null</code> otherwise
     */
    private FileClassLoader getLoader(String className) {
        // Application mode uses one loader for every class; after removeInstance or clean this is
        // null, and loadClass creates and caches a new one.
        if (appName != null) {
            return (FileClassLoader) fclCache.get(appName);
        }
        // A class this instance has loaded before is found directly by its recorded location,
        // without scanning paths.
        String absPath = (String) classLocationCache.get(className);
        if (absPath != null) {
            return (FileClassLoader) fclCache.get(absPath);
        }
        // Normalization must happen before the lookups, because the cache keys are built from
        // normalized directory strings.
        prepareLocations();
        // normalized paths, jarFilePaths and common paths are looked up in the cache
        FileClassLoader fcl = getLoader(paths, className);
        if (fcl != null) {
            return fcl;
        }
        if (jarFilePaths != null) {
            // toArray fills the one-element seed array when the list has one entry. For an empty
            // list it returns the seed with its slot set to null, so one lookup runs with a key
            // that starts with "null".
            fcl = getLoader((String[]) jarFilePaths.toArray(new String[] {""}), className);
            if (fcl != null) {
                return fcl;
            }
        }
        // Order matters: instance paths, instance jar locations, common paths, then common jar
        // locations. The first cached loader found wins.
        fcl = getLoader(commonPaths, className);
        if (fcl != null) {
            return fcl;
        }
        if (commonJarFilePaths != null) {
            fcl = getLoader((String[]) commonJarFilePaths.toArray(new String[] {""}), className);
            if (fcl != null) {
                return fcl;
            }
        }
        return null;
    }

    /**
     * Searches context <code>fclCache</code> if contains binary name of
     * <code>className</code> corresponding to any path specified in
     * <code>paths</code> array.
     *
     * @param paths normalized array of paths
     * @param className the binary name of the class specified.
     * @return if <code>fclCache</code> contains any FCL in paths class key and
     *         returns first match
     * @see FCLService#getLoader(String)
     */
    private FileClassLoader getLoader(String[] paths, String className) {
        if (paths == null) {
            return null;
        }
        FileClassLoader fcl = null;
        for (int ix = 0; ix < paths.length; ix++) {
            // Example: "/lib/classes/" + "a/b/C.class" gives "/lib/classes/a/b/C.class". This
            // finds a loader only if loadClass stored one under a location of exactly this form.
            String key = paths[ix] + FCLUtil.getBinaryName(className);
            fcl = (FileClassLoader) fclCache.get(key);
            if (fcl != null) {
                break;
            }
        }
        return fcl;
    }

    /**
     * resources and jarFilePaths prepared before first <code>getLoader</code>
     * lookup.
     */
    private synchronized void prepareLocations() {
        // This runs once per instance, but the common arrays are static and every instance
        // normalizes them again. That repetition is harmless because normalizing an already
        // normalized path leaves it unchanged.
        if (locationsPrepared) {
            return;
        }
        paths = preparePaths(paths);
        // Explicit jar locations take precedence; otherwise locations are derived from the jar
        // file names.
        if (jarFilePaths != null) {
            String[] jarPaths = (String[]) jarFilePaths.toArray(new String[] {""});
            jarPaths = preparePaths(jarPaths);
            jarFilePaths = FCLUtil.toArrayList(jarPaths);
        } else {
            jarFilePaths = prepareJarPaths(jarFiles);
        }
        commonPaths = preparePaths(commonPaths);
        if (commonJarFiles != null) {
            commonJarFilePaths = prepareJarPaths(commonJarFiles);
        } else if (commonJarFilePaths != null) {
            String[] commonJarPaths = (String[]) commonJarFilePaths.toArray(new String[0]);
            commonJarFilePaths = FCLUtil.toArrayList(preparePaths(commonJarPaths));
        }
        locationsPrepared = true;
    }

    /**
     * Converts all \\ to / and appends / if missing.
     *
     * @param paths class resource locations
     * @return normalized valid location paths
     */
    private String[] preparePaths(String[] paths) {
        if (paths == null) {
            return null;
        }
        for (int ix = 0; ix < paths.length; ix++) {
            // The caller's array is modified in place, and a null element throws
            // NullPointerException. Example: "C:\\lib\\classes" becomes "C:/lib/classes/".
            paths[ix] = paths[ix].replace('\\', '/');
            if (!paths[ix].endsWith("/")) {
                paths[ix] = paths[ix] + "/";
            }
        }
        return paths;
    }

    /**
     * For jar files specified, the containing directory is prepared by <br>
     * converting \\ to /<br>
     * keeping the path up to and including the last /.
     *
     * @param jarFiles jar file names
     * @return normalized jar file locations
     */
    private ArrayList prepareJarPaths(String[] jarFiles) {
        if (jarFiles == null) {
            return null;
        }
        ArrayList jarFileLocations = new ArrayList();
        for (int ix = 0; ix < jarFiles.length; ix++) {
            // The suffix check is case-sensitive and runs on the raw name, before any slash
            // conversion.
            if (!jarFiles[ix].endsWith(FCLUtil.DOT_JAR)) {
                throw new RuntimeException("FCLService.prepareJarPaths: Invalid jar file <"
                    + jarFiles[ix] + "> specified. Jar file path should end in "
                    + FCLUtil.DOT_JAR);
            }
            String loc = jarFiles[ix].replace('\\', '/');
            int indexOfLastSlash = loc.lastIndexOf(FCLUtil.FRONT_SLASH);
            // A bare file name with no directory part is rejected, so only absolute-style paths
            // pass.
            if (indexOfLastSlash == -1) {
                throw new RuntimeException(
                    "FCLService.prepareJarPaths: Invalid jar file <"
                        + jarFiles[ix]
                        + "> specified. Jar file path should be absolute location of the jar file");
            }
            // Keeping the trailing slash matches the form produced by preparePaths, so both kinds
            // of location build keys the same way. Example: "C:\\lib\\x.jar" gives "C:/lib/".
            jarFileLocations.add(loc.substring(0, indexOfLastSlash + 1));
        }
        return jarFileLocations;
    }

    /**
     * Creates new loader with specified class paths and add logger attributes
     *
     * @return newly constructed loader
     */
    private FileClassLoader createNewLoader() {
        FileClassLoader fcl = null;
        if (parent == null) {
            fcl = new FileClassLoader(paths);
        } else {
            fcl = new FileClassLoader(parent, paths);
        }
        // New loaders inherit this instance's logger and debug flag at creation; later setLogger
        // calls reach only the application loader.
        fcl.setLogger(getLogger(), isDebug());
        return fcl;
    }

    /**
     * Get <code>FileClassLoader</code> instance for this class name.
     * 
     * @param className binary class name
     * @return <code>FileClassLoader</code> object for <code>className</code>
     */
    public FileClassLoader getClassLoader(String className) {
        // The prefix keeps user keys apart from application names and location keys. On a miss, a
        // new uncached loader is returned, and the caller must call putClassLoader to keep it.
        FileClassLoader fcl = (FileClassLoader) fclCache.get(KEY_PREFIX
            + className);
        if (fcl == null) {
            fcl = createNewLoader();
        }
        return fcl;
    }

    /**
     * Stores <code>FileClassLoader</code> object for this class name.
     * 
     * @param className binary class name
     * @param fcl <code>FileClassLoader</code> object
     */
    public void putClassLoader(String className, FileClassLoader fcl) {
        fclCache.put(KEY_PREFIX + className, fcl);
    }

    // Static cache maintainers

    /**
     * Checks if application specific instance exists.
     *
     * @param appName application context
     * @return <code>true</code> if exists
     */
    public static boolean isExist(String appName) {
        return getInstance(appName) != null;
    }

    /**
     * Get FCLService instance for the applicaiton specific.
     * 
     * @param appName application context
     * @return FCLService instance for <code>appName</code>
     */
    public static FCLService getInstance(String appName) {
        // A null name throws, while an unknown name returns null.
        if (appName == null) {
            throw new RuntimeException(
                "FCLService.getInstance: The application name is <null> which is not valid");
        }
        return (FCLService) appLoaderCache.get(appName);
    }

    /**
     * Remove from cache FCLService instance of application specific
     * FileClassLoader if any.
     *
     * @param appName application context
     */
    public static void removeInstance(String appName) {
        // Both entries are dropped together. Instances already held for the application keep
        // working and create a new loader on their next loadClass.
        appLoaderCache.remove(appName);
        fclCache.remove(appName);
    }

    /**
     * Loads the class from the given location with a new
     * <code>FCLService</code> and creates a new instance of it.
     * 
     * @param className binary class name
     * @param location class location
     * @param parentLoader loader to define <code>parent</code> of
     *        <code>FCLService</code> object
     * @param saveLoader set <code>true</code> to store the class loader for the
     *        current thread
     * @return newly created class instance of <code>className</code>, or
     *         <code>null</code> if no class name is given
     * @exception Exception if class instantiation fails
     */
    public static Object newClassInstance(String className, String location,
        ClassLoader parentLoader, boolean saveLoader) throws Exception {
        return newClassInstance(className, null, location, parentLoader, saveLoader);
    }

    /**
     * Same as above with <code>appName</code> specified to load class from
     * <code>FCLService</code> cache.
     */
    public static Object newClassInstance(String className, String appName, String location,
        ClassLoader parentLoader, boolean saveLoader) throws Exception {
        // A blank class name returns null rather than throwing.
        if (className == null || className.trim().equals("")) {
            return null;
        }
        FCLService loader = null;
        if (appName != null) {
            // Every call builds a new FCLService. In application mode this reuses the cached
            // application loader and replaces the registered instance.
            loader = new FCLService(parentLoader, appName, new String[] {location});
        } else {
            loader = new FCLService(parentLoader, new String[] {location});
        }
        Class classObj = loader.loadClass(className);
        if (saveLoader) {
            // The loader is recorded before instantiation, so it stays recorded even if the
            // constructor then throws.
            setCurrentThreadCL(classObj);
        }
        // This needs an accessible no-argument constructor.
        return classObj.newInstance();
    }

    /**
     * Stores the class loader of the given class for the current thread.
     *
     * @param clazz class object whose loader is stored
     */
    public static synchronized void setCurrentThreadCL(Class clazz) {
        ClassLoader loader = clazz.getClassLoader();
        setCurrentThreadCL(loader);
    }

    /**
     * Stores the given class loader for the current thread. It stays until
     * it is removed.
     * 
     * @param cl CL of the thread if any class has been loaded from that thread
     */
    public static synchronized void setCurrentThreadCL(ClassLoader cl) {
        // Entries are keyed by thread name, not by thread, so threads with the same name share one
        // entry. An entry stays until it is removed, including across reuse of pooled threads.
        String threadName = Thread.currentThread().getName();
        // Hashtable rejects null values, so a null loader, as from a class with no reported
        // loader, throws NullPointerException.
        workingThreadsCache.put(threadName, cl);
    }

    /**
     * Returns current thread CL.
     * 
     * @return CL object if current thread CL has been stored
     */
    public static synchronized ClassLoader getCurrentThreadCL() {
        ClassLoader loader = (ClassLoader) workingThreadsCache.get(Thread.currentThread().getName());
        return loader;
    }

    /**
     * Removes current thread CL.
     */
    public static synchronized void removeCurrentThreadCL() {
        String threadName = Thread.currentThread().getName();
        ClassLoader loader = (ClassLoader) workingThreadsCache.remove(threadName);
    }

    /**
     * Sets current thread <code>CL</code> name.
     * 
     * @param clName name of the CL
     */
    public static synchronized void setCurrentThreadCLName(String clName) {
        String threadName = Thread.currentThread().getName();
        // A null name throws NullPointerException, because Hashtable rejects null values.
        workingThreadsCLName.put(threadName, clName);
    }

    /**
     * Returns current thread CL name.
     * 
     * @return CL name if current thread CL name has been stored
     */
    public static synchronized String getCurrentThreadCLName() {
        String loader = (String) workingThreadsCLName.get(Thread.currentThread().getName());
        return loader;
    }

    /**
     * Removes current thread entry.
     */
    public static synchronized void removeCurrentThreadCLName() {
        String threadName = Thread.currentThread().getName();
        workingThreadsCLName.remove(threadName);
    }

    // ~ Other logging helper methods
    // ===================================================================================
    /**
     * @return Returns the logger.
     */
    public SBMLogger getLogger() {
        return logger;
    }

    /**
     * This method is used by logging.
     *
     * @return the status of debugging enabled.
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * Sets the logger for debugging purpose.
     *
     * @param logger The logger to set.
     * @param debug the status of debugging
     */
    public void setLogger(SBMLogger logger, boolean debug) {
        this.logger = logger;
        this.debug = debug;
        if (appName != null) {
            FileClassLoader fcl = (FileClassLoader) fclCache.get(appName);
            fcl.setLogger(logger, debug);
            fclCache.put(appName, fcl);
        }
    }

    /**
     * Log the specified message to the Logger if available otherwise print to
     * console.
     *
     * @param msg The message to be logged
     */
    public void log(String msg) {
        if (getLogger() == null) {
            // Without a logger, messages go to standard output whatever the debug flag is, so
            // callers check isDebug first.
            System.out.println(msg);
        } else {
            getLogger().debug(msg);
        }
    }

    /**
     * Clears current store. Resets class properties.
     */
    public static void clean() {
        // New tables replace the old ones and discard every cached loader. Existing instances keep
        // their own classLocationCache and locationsPrepared, so their recorded locations no
        // longer resolve and new loaders get created.
        appLoaderCache = new Hashtable();
        workingThreadsCache = new Hashtable();
        fclCache = new Hashtable();
        isDynamicLoading = true;
        FCLService.commonPaths = null;
        FCLService.commonJarFiles = null;
        FCLService.commonJarFilePaths = null;
    }

    /**
     * Prints all cache details.
     */
    public void printCache() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\nApplication Class Loader cache");
        buffer.append("\n==============================");
        Iterator iter = appLoaderCache.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            buffer.append("\n\t" + key + " ==> "
                + appLoaderCache.get(key));
        }
        buffer.append("\nFile Class Loader cache");
        buffer.append("\n==============================");
        iter = fclCache.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            buffer.append("\n\t" + key + " ==> "
                + fclCache.get(key));
        }
        buffer.append("\nWorking Threads cache");
        buffer.append("\n==============================");
        iter = workingThreadsCache.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            buffer.append("\n\t" + key + " ==> "
                + workingThreadsCache.get(key));
        }
        log(buffer.toString());
    }

    public static boolean isDynamicLoading() {
        return isDynamicLoading;
    }

}
