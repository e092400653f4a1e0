/*
 * Stores and loads adapter map information (input and output map bytes plus mapper settings) under
 * a string key that WSKey derives from a workstep context. init must run before prepare, because
 * prepare reads the table saved by init, and prepare must run before any repository call, because
 * it builds the single-key RAW3KeyRepository. Entries pass through a TimeoutCache that is checked
 * before the database. The local methods work on the mapping directory on disk instead, together
 * with a "Files" table kept inside the context that holds a per-context copy of map bytes.
 */
package com.pelvinor.sbm.adapters.framework;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Default database-based MapAccessor implementation. To minimize database operations,
 * and consequently, performance expenses, a cache is maintained of most recently 
 * accessed/stored map information.
 */
public class DatabaseMapAccessor implements MapAccessor {

    /** Used as key in Adapter-Conf. setting direct DB access mode. */
    public static final String CONNECT_DIRECT =
        RAW3KeyRepository.CONNECT_DIRECT;

    /**
     * Context keys that getMappingDirectory reads to build the workstep mapping path.
     */
    private static final String P_TYPE = "ProcessType" ;
    private static final String PT_NAME = "ProcessTemplateName" ;
    private static final String PT_DIR = "ProcessTemplateDirectory" ;
    private static final String WS_NAME = "WorkstepName" ;
    private static final String PWA_NAME = "PrivateWebAppName" ;
    private static final String ADAPTER_DIR = "AdapterDirectory";

    /**
     * Column names of the repository table; prepare passes KEY as the only key column and DATA as
     * the data column.
     */
    private static final String KEY = "WSKEY" ;
    private static final String DATA = "DATA" ;
    
    /**
     * Static, so every instance shares the homes set by the most recent init call;
     * getMappingDirectory uses them when the context gives neither AdapterDirectory nor
     * ProcessTemplateDirectory.
     */
    private static String sbmApplicationHome ;
    private static String bizsoloApplicationHome ;

    private Repository rep ;
    /**
     * Replaced in init by a configured TimeoutCache; until init runs, this instance has not
     * received any configuration.
     */
    private Cache cache = new TimeoutCache();

    /**
     * Kept from init; prepare checks it for CONNECT_DIRECT, so prepare throws a
     * NullPointerException if init has not run.
     */
    private Hashtable config;
     
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.adapters.framework.MapAccessor#init(java.util.Hashtable)
	 */
	public void init(Hashtable config) throws Exception {
        this.config = config;
        sbmApplicationHome = (String) config.get ("sbm.application.home") ;
        bizsoloApplicationHome = (String) config.get ("bizsolo.root") ;

        // obtain cache handler
        cache = new TimeoutCache();
        // The cache receives the same configuration table as this accessor.
        cache.init( config ) ;
	}

	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.adapters.framework.MapAccessor#prepare()
	 */
	public void prepare() throws Exception {
        // Repository settings come from the global Config, not from the table given to init; a
        // missing JNDI name stops preparation before any repository is built.
        Hashtable cfg = Config.getConfig() ;
        String ds = (String) cfg.get ("MapRepository.JDBCDataSource.JNDIName") ;
        if (ds == null)
            throw new Exception ("Cannot obtain datasource JNDI - check configuration.") ;

        rep = new RAW3KeyRepository() ;
        Hashtable cf = new Hashtable() ;
        // key1 names WSKEY and N_KEYS is 1, so each row is found by the generated key alone.
        cf.put(RAW3KeyRepository.TABLE_NAME, "ADAPTER_MAP_REPOSITORY") ;
        cf.put(RAW3KeyRepository.DATA_COLUMN, DATA) ;
        cf.put("key1", KEY) ;
        cf.put(RAW3KeyRepository.N_KEYS, "1") ;
        cf.put (RAW3KeyRepository.DATASOURCE_JNDI,ds) ;
        // Direct mode is switched on only when CONNECT_DIRECT is present in the init config. Its
        // URL, driver, user and password come from the sbm.db.<name> entries, where name is the
        // value of sbm.db.default; e.g. sbm.db.default=main reads sbm.db.main.url.
        if (config.get(CONNECT_DIRECT) != null) {
            cf.put (CONNECT_DIRECT, config.get (CONNECT_DIRECT)) ;
            
            // retrieve access info for default store
            String defaultName = (String) cfg.get ("sbm.db.default") ;
            cf.put(RAW3KeyRepository.DB_URL, 
                   cfg.get ("sbm.db." + defaultName + ".url")) ;
            cf.put(RAW3KeyRepository.DB_DRIVER, 
                   cfg.get ("sbm.db." + defaultName + ".driver")) ;
            cf.put(RAW3KeyRepository.DB_USER, 
                   cfg.get ("sbm.db." + defaultName + ".user")) ;
            cf.put(RAW3KeyRepository.DB_PASS, 
                   decryptPassword((String) cfg.get ("sbm.db." + defaultName + ".password"))) ;
        }
        // Store, lookup and delete calls on the repository depend on these settings.
        rep.config (cf) ; 
	}
	
    /**
     * Calls PService.self().decrypt through reflection. A null password stays null. Any failure,
     * such as a missing class or method or decrypt throwing, prints a message and returns the
     * password unchanged.
     */
    private String decryptPassword (String pass) {
        // the PService singleton is accessed through reflection
        String PSClazzName = "com.pelvinor.sbm.util.PService";
        if (pass == null) return null;
        try {
        	Class psClazz = getClass().forName(PSClazzName);
            Method selfMet = psClazz.getMethod("self");
            Object psObj = selfMet.invoke(null);
            Method decMet = psClazz.getMethod("decrypt", new Class[] {String.class});
            return (String) decMet.invoke(psObj, pass);
        } catch (Throwable t) {
            System.err.println("DatabaseMapAccessor: Cannot locate PService class " + PSClazzName + ". Password encryption will not be available");
            t.printStackTrace();
            return pass;
        }
    }

	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.adapters.framework.MapAccessor#release()
	 */
	public void release() throws Exception {
        // Closes the repository built by prepare; calling this before prepare fails because rep is
        // still null.
        rep.close() ;
	}

	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.adapters.framework.MapAccessor#storeMapinfo(java.util.Hashtable)
	 */
	public void storeMapinfo(Hashtable context)
			throws Exception {
        Hashtable mapinfo = new Hashtable() ;
        // Both maps must exist, because readDataFromFile throws for a file it cannot read, so
        // nothing is stored if either map is absent.
        String dir = getMappingDirectory (context) ;

        // read input and output maps
        byte [] input, output ;
        input = readDataFromFile (dir + "input.map") ;
        output = readDataFromFile (dir + "output.map") ;
        
        mapinfo.put("INPUT_MAP", input) ;
        mapinfo.put("OUTPUT_MAP", output) ;

        // set other standard properties
        if (context.get("runtime-mapper") != null)
            mapinfo.put ("runtime-mapper", context.get("runtime-mapper")) ;
        // The whole context is stored with the maps, so the entry carries the values its key was
        // built from.
        mapinfo.put ("original-context", context) ;

        Hashtable store = new Hashtable() ;
        // retrieve and discard use the same WSKey derivation, so a stored context is found later
        // only if it produces an identical key.
        String key = new WSKey (context).generateKey() ;
        store.put ("WSKEY", key) ;
        store.put ("DATA", mapinfo) ;

        // The database is written first and the cache second, so a failed write leaves the cache
        // without data the repository lacks.
        rep.updateOrInsert (store) ;

        cache.put (key, mapinfo) ;
	}

	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.adapters.framework.MapAccessor#retrieveMapinfo(java.lang.String)
	 */
	public Hashtable retrieveMapinfo(String key) throws Exception {
        // Wraps the bare key in a context holding only WSKEY and reuses the context overload, so
        // the cache and database lookup stay in one place.
        Hashtable nctx = new Hashtable() ;
        nctx.put( KEY, key) ;
        return retrieveMapinfo (nctx) ;
	}

	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.adapters.framework.MapAccessor#retrieveMapinfo(java.util.Hashtable)
	 */
	public Hashtable retrieveMapinfo(Hashtable context) throws Exception {
        Hashtable mapinfo = null ;

        String key = new WSKey (context).generateKey() ;

        // A cache hit returns at once without touching the repository.
        mapinfo = (Hashtable) cache.get (key) ;
        if (mapinfo != null)
            return mapinfo ; // got from cache ..

        // not in cache, access database
        Hashtable store = rep.lookup (key) ;
        // A missing row and a row without DATA are reported as separate errors, and both messages
        // name the context.
        if (store == null)
            throw new Exception ("Cannot find mapinfo for context " + context) ;
        
        mapinfo = (Hashtable) store.get (DATA) ;
        if (mapinfo == null)
            throw new Exception ("Invalid mapinfo for context " + context) ;
        // The key is recorded inside the map info before caching, so callers of either overload
        // can see which key produced it.
        mapinfo.put("WSKEY", key);

        cache.put (key, mapinfo) ;

        return mapinfo ;
	}

	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.adapters.framework.MapAccessor#discardMapinfo(java.util.Hashtable)
	 */
	public void discardMapinfo(Hashtable context) throws Exception {
        // Removing the cache entry first means that, if the delete below throws, the next retrieve
        // reloads from the database rather than returning a stale cached copy.
        String key = new WSKey (context).generateKey() ;

        // remove from cache
        cache.remove (key) ;
        
        // remove from database
        rep.delete (key) ;
	}
	
	/**
	 * Returns the Files table stored in the context, creating and storing an empty one on first
	 * use so that later calls on the same context share it.
	 */
	private static Hashtable getFileData (Hashtable context) throws Exception {
        Hashtable filedata = (Hashtable) context.get ("Files") ;
        if (filedata == null) {
            // create and store file data
            filedata = new Hashtable() ;
            context.put ("Files", filedata) ;
        }
        return filedata ;
    }
    
	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.adapters.framework.MapAccessor#retrieveLocalMapinfo(java.util.Hashtable)
	 */
	public Hashtable retrieveLocalMapinfo(Hashtable context)
			throws Exception {
        // obtain file data container
        Hashtable filedata = getFileData (context) ;
        // Both start as empty arrays, so a map that cannot be read stays empty instead of failing
        // the call.
        byte [] input = new byte[0] ;
        byte [] output = new byte[0] ;
    
        String dir = getMappingDirectory (context) ;
    
        try {
            // Bytes already in Files take priority over the disk, so a copy written by
            // storeLocalMapinfo or read earlier is reused.
            if (filedata.get ("input.map") != null)
                // accessed before, use on-disk transaction copy
                input = (byte []) filedata.get ("input.map") ;
            else {
                input = readDataFromFile (dir + "input.map") ;
                // store retrieved map data into file data container
                filedata.put ("input.map", input) ;
            }
        } catch (Exception ignored) {
            // ignore - perhaps there's no input map ?
        }
    
        try {
            if (filedata.get ("output.map") != null)
                // accessed before, use on-disk transaction copy
                output = (byte []) filedata.get ("output.map") ;
            else {
                output = readDataFromFile (dir + "output.map") ;
                // store retrieved map data into file data container
                filedata.put ("output.map", output) ;
            }
        } catch (Exception ignored) {
            // ignore - perhaps there's no output map ?
        }
    
        Hashtable mapinfo = new Hashtable() ;
        mapinfo.put("INPUT_MAP", input) ;
        mapinfo.put("OUTPUT_MAP", output) ;

        String runtimemapper = (String) context.get ("runtime-mapper") ;
        // Never set before the mapping.prop lookup, so adapter-class always comes from
        // mapping.prop.
        String adapterClassname = null;                     
        // values missing from the context are taken from mapping.prop
        String iconName = (String) context.get("icon");
        Properties mapping = new Properties() ;
        // mapping.prop comes from Files if present, else from the mapping directory. Any failure
        // switches to <managed adapters dir>/<AdapterCategory>/<AdapterName>/mapping.prop, where
        // ManagedAdaptersDir in the context overrides Config. Failures in that fallback are not
        // caught and end the call.
        try {
            InputStream is = null;
            if (filedata.get("mapping.prop") != null){
                is = 
                new ByteArrayInputStream((byte []) filedata.get("mapping.prop"));
            } else {                
                is = FilePad.getInputStream (dir + "mapping.prop");
            }
            try {
                mapping.load(is) ;
            } finally {
                is.close();
            }
        } catch (Exception ignored) {
            // ignore, try the adapter category specification
            String adapterDir = null;
            if (context.get("ManagedAdaptersDir") != null)
                adapterDir = (String) context.get("ManagedAdaptersDir");
            else
                adapterDir = Config.getManagedAdaptersDirectory();
            InputStream fis = FilePad.getInputStream (adapterDir + File.separator +  
                    context.get("AdapterCategory") + File.separator +
                    context.get("AdapterName") + File.separator + 
                    "mapping.prop"); // open file, get stream
            try {
                mapping.load(fis) ;
            } finally {
                fis.close();
            }
        }  
		
        // Context values take precedence: mapping.prop fills only the runtime-mapper and icon
        // entries that the context lacks.
        if (runtimemapper == null)
            runtimemapper = 
            mapping.getProperty("runtime-mapper") ;
        if(adapterClassname == null)
            adapterClassname = 
            mapping.getProperty("adapter-class") ;
        if(iconName == null)
            iconName = 
            mapping.getProperty("icon"); 

        // Absent values are left out of the result, since a Hashtable cannot hold null.
        if (runtimemapper != null)
            mapinfo.put ("runtime-mapper", runtimemapper) ;
        if (adapterClassname != null)
            mapinfo.put("adapter-class", adapterClassname);
        if (iconName != null)
            mapinfo.put("icon", iconName);        

        return mapinfo ;
	}

	/* (non-Javadoc)
	 * @see com.pelvinor.sbm.adapters.framework.MapAccessor#storeLocalMapinfo(java.util.Hashtable, java.util.Hashtable)
	 */
	public void storeLocalMapinfo(Hashtable context, Hashtable mapinfo)
			throws Exception {
        // store data into file-data as well

        byte [] input = (byte []) mapinfo.get("INPUT_MAP") ;
        // Both arrays must be non-null, because Hashtable.put throws on a null value.
        byte [] output = (byte []) mapinfo.get("OUTPUT_MAP") ;

        Hashtable filedata = getFileData (context) ;
        
        // Files is updated before the disk writes, so retrieveLocalMapinfo on the same context
        // returns these bytes even if a write below throws.
        filedata.put ("input.map", input) ;
        filedata.put ("output.map", output) ;

        String dir = getMappingDirectory (context) ;
        writeDataToFile (dir + "input.map", input) ;
        writeDataToFile (dir + "output.map", output) ;
	}

    /**
     * Sizes the buffer from FilePad.getLength and reads until the buffer is full or the stream
     * ends. If the stream ends early the rest of the buffer stays zero; e.g. a length of 10 with 6
     * bytes read returns 10 bytes, the last 4 zero. An IOException becomes a plain Exception
     * naming the file.
     */
    private static byte [] readDataFromFile (String name) throws Exception {
        try {
            InputStream in = FilePad.getInputStream (name) ;
            try {
                long flen = FilePad.getLength (name) ;
            
                // A length of 0 gives an empty array, and the read loop does not run.
                byte [] data = new byte [(int) flen] ;
            
                int off = 0 ;
                while (off < data.length) {
                    int n = in.read (data, off, data.length - off) ;
                    if (n < 0)
                        break ;
                    off += n ;
                }
            
                return data ;
            } finally {
                in.close() ;
            }
        } catch (IOException ioe) {
            Exception e = new Exception ("DatabaseMapAccessor: IOException while reading file " + name) ;
            throw e ;
        }
    }

    /**
     * Writes all bytes, flushes, and closes the stream in every case; an IOException is rethrown
     * as a plain Exception naming the file.
     */
    private static void writeDataToFile (String name, byte [] data) throws Exception {
        try {
            OutputStream out = FilePad.getOutputStream (name) ;
            try {
                out.write (data) ;
                out.flush() ;
            } finally {
                out.close() ;
            }
        } catch (IOException ioe) {
            Exception e = new Exception ("DatabaseMapAccessor: IOException while writing file " + name) ;
            throw e ;
        }
    }
	
    /**
     * The result always ends with a separator so callers can append file names directly.
     * AdapterDirectory is used as is. Otherwise the base is ProcessTemplateDirectory, else
     * bizsolo.root plus ptname for BizSolo or sbm.application.home plus ptname for other types,
     * followed by optional webapp/<pwa> and then maps/<WorkstepName>. Example: BizSolo, ptname
     * Claims, pwa portal and wsname Review give <bizsolo.root>/Claims/webapp/portal/maps/Review/.
     */
    private static String getMappingDirectory (Hashtable context) {
        // extract necessary data from context
        String ptype = (String) context.get (P_TYPE) ;
        String ptname = (String) context.get (PT_NAME) ;
        String ptdir = (String) context.get (PT_DIR) ;
        String wsname = (String) context.get (WS_NAME) ;
        String pwa = (String) context.get (PWA_NAME) ;
        String adapterDir = (String) context.get (ADAPTER_DIR);
        String pwadir = "";

        String dir = null;
        if (adapterDir != null){
            // special adapter-directory specified, use it as is
            if(adapterDir.endsWith("/") || adapterDir.endsWith("\\"))
                dir = adapterDir;
            else            
                dir = adapterDir + File.separator;
        }
        else { 
            if (ptdir != null) // process type template-directory                
                dir = ptdir + File.separator ;
            else if ("BizSolo".equals(ptype)){ // process type is bizsolo
                dir = 
                bizsoloApplicationHome + File.separator + ptname + File.separator ;
            }
            else{ // any other process type
                dir = 
                sbmApplicationHome + File.separator + ptname + File.separator ;                    
            }
            
            // attach private-web-app struct if necessary
            if(pwa != null && !"".equals(pwa))
                pwadir = "webapp" + File.separator + pwa + File.separator;	

            // get the mapping dir under dir - workstep mapping dir
            dir += pwadir + 
                "maps" + File.separator + wsname + File.separator ;
        }

        return dir;
    }
    
}
