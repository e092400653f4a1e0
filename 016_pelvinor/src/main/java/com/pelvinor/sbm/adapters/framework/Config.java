package com.pelvinor.sbm.adapters.framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Utility class to enable access to configuration parameters.
 */
public class Config {
	
	/**
	 * Shared by all callers; once filled, getConfig returns it as is, so later file changes are
	 * not seen until setSBMHome replaces it.
	 */
	private static Hashtable<String, String> conf = null;

	public static String getProperty(String fn) throws Exception{
		Hashtable<String, String> conf= getConfig();
		return conf.get(fn);
	}

	/**
	 * Starts from a new table, so values loaded earlier by getConfig are dropped, not merged.
	 */
	public static void setSBMHome(String SBMHOME){
		// force set the conf by loading properties in SBMHOME/conf directory
		// into a fresh conf
		conf = new Hashtable<String, String>();
		loadConf(SBMHOME);
	}

	public static Hashtable<String, String> getConfig() throws Exception {
		if(conf != null)
			return conf;
		
		// Filled first and published only when loading completes; if sbm.conf is missing the
		// failure is thrown and nothing is cached.
		Hashtable<String, String> loaded = new Hashtable<String, String>();
		Properties def = null;
		ClassLoader cl = Config.class.getClassLoader();
		try{
			def = new Properties();
			try {
				loadAndClose(def, cl.getResourceAsStream("sbm.conf"));
			}
			catch (Exception ex) {
				throw new Exception ("Cannot load sbm.conf");
			}
			
			String SBMHOME = def.getProperty("sbm.home");
			
			// additionally, load up the following conf files from sbm/conf
		    // <SBMHOME>\conf\bizsolo.conf
		    // <SBMHOME>\conf\sbmdb.properties
		    // <SBMHOME>\conf\sbmjndi.properties
		    // overriding tags in the sbm.conf as necessary

			String sbmconfigdir = SBMHOME + File.separator + "conf" + File.separator;
			
		    // Each file under SBMHOME/conf is tried first; the classpath copy is read only when
		    // the file cannot be opened.
		    Properties bizsolo_def = new Properties();
			try {
				loadAndClose(bizsolo_def, new FileInputStream(sbmconfigdir + File.separator + "bizsolo.conf"));
			}
			catch (Exception ex) {
				// fall back to the copy on the classpath
				try {
					loadAndClose(bizsolo_def, cl.getResourceAsStream("bizsolo.conf"));
				} catch (Exception e) {
					//ignore
				}
			}

		    Properties sbmdb_def = new Properties();
			try {
				loadAndClose(sbmdb_def, new FileInputStream(sbmconfigdir + File.separator + "sbmdb.properties"));
			}
			catch (Exception ex) {
				// fall back to the copy on the classpath
				try {
					loadAndClose(sbmdb_def, cl.getResourceAsStream("sbmdb.properties"));
				} catch (Exception e) {
					//ignore
				}
			}

		    Properties sbmjndi_def = new Properties();
			try {
				loadAndClose(sbmjndi_def, new FileInputStream(sbmconfigdir + File.separator + "sbmjndi.properties"));
			}
			catch (Exception ex) {
				// fall back to the copy on the classpath
				try {
					loadAndClose(sbmjndi_def, cl.getResourceAsStream("sbmjndi.properties"));
				} catch (Exception e) {
					//ignore
				}
			}
		    // merge all
			merge(loaded, def);
			// Merge order sets precedence: later files overwrite earlier keys, so
			// sbmjndi.properties wins over sbmdb.properties, bizsolo.conf and sbm.conf.
			merge(loaded, bizsolo_def);
			merge(loaded, sbmdb_def);
			merge(loaded, sbmjndi_def);
			conf = loaded;
			
		} catch(Exception exc){
			throw exc;
		}

		return conf;
	}

	// forcefully load the conf files from the conf directory under the provided SBMHOME
	private static void loadConf(String SBMHOME) {
		try{
			String sbmconfigdir = SBMHOME + File.separator+ "conf"+ File.separator;
			// required properties to force set
			Properties def = new Properties();
			try {
				loadAndClose(def, new FileInputStream(sbmconfigdir + File.separator + "sbm.conf"));
			}
			catch (Exception ex) {
				//ignore
			}

		    Properties bizsolo_def = new Properties();
			try {
				loadAndClose(bizsolo_def, new FileInputStream(sbmconfigdir + File.separator + "bizsolo.conf"));
			}
			catch (Exception ex) {
				//ignore
			}

		    Properties sbmdb_def = new Properties();
			try {
				loadAndClose(sbmdb_def, new FileInputStream(sbmconfigdir + File.separator + "sbmdb.properties"));
			}
			catch (Exception ex) {
				//ignore
			}

		    Properties sbmjndi_def = new Properties();
			try {
				loadAndClose(sbmjndi_def, new FileInputStream(sbmconfigdir + File.separator + "sbmjndi.properties"));
			}
			catch (Exception ex) {
				//ignore
			}


			// sbm.home is forced to the given directory, but a later file in the merge can still
			// overwrite it.
			def.put("sbm.home", SBMHOME);
			// merge all
			merge(conf, def);
			merge(conf, bizsolo_def);
			merge(conf, sbmdb_def);
			merge(conf, sbmjndi_def);
		} catch(Exception exc){
			// ignore exc
			
		}		
	}

	private static void loadAndClose(Properties p, InputStream in) throws IOException {
		try {
			p.load(in);
		} finally {
			if (in != null)
				in.close();
		}
	}

	private static void merge(Hashtable h, Hashtable v) {
		Enumeration keys = v.keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			h.put(key, v.get(key));
		}
	}

	/**
	 * Get the directory in which the managed adapters and their corresponding maps 
	 * are found.
	 * @return the directory if it can be located, else <code>null</code>.<br>
	 * This directory itself is expected to have a sub-directory corresponding to the adapter-category.
	 */
	public static String getManagedAdaptersDirectory() {
		String dir = null;
		// option #1 - Lookup managed.properties file in CLASSPATH
		// and return its parent
		try {
			URL res = Config.class.getClassLoader().getResource("managed.properties");
			if (res != null){
				// some classloaders return a URI with 'file:/...' prefix
				File file = new File(new URI(res.toString()));
				if (file.exists()) {	    		
					dir = file.getParent();
					return dir;
				}
			}
		} catch (Exception e) {
			// ignore 
		}
		
		// Option #2 - sbm.home + 'managedadapters'
		try {
			conf = getConfig();
			String sbmHome = conf.get("sbm.home");
			dir = sbmHome + File.separator + "managedadapters"; 
		} catch (Exception ignored) {
		}
		
		// is it a directory ?
		try {
			// Returns null when the candidate is not an existing directory; a null dir makes the
			// File constructor throw, which also ends in null.
			File d = new File(dir);
			if (d != null && d.isDirectory())
				return dir ;
			else
				return null;
		} catch (Exception ignored) {
			return null;
		}
	}
}
