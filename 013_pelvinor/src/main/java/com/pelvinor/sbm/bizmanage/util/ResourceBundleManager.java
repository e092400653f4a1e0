/*
 * Loads and caches java.util.ResourceBundle objects for one base name, one bundle per Locale, so
 * later lookups in a locale reuse the first load. Locale objects are cached in a static table
 * keyed by language and country. A static default locale stands in when a caller passes null.
 * getString and both getDateFormat methods go through getBundle, toHashtable copies out whatever
 * bundles are cached, and refresh reloads those same cached locales through a new class loader.
 */
package com.pelvinor.sbm.bizmanage.util;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class ResourceBundleManager {
    static private Hashtable locales = new Hashtable();
    static private Locale defaultLocale = null;
    /**
     * Per-instance cache that getBundle fills lazily and refresh rewrites in place.
     */
    private Hashtable resourceBundles = null;
    private String resourceName = "";
    
    public ResourceBundleManager(String resName){
        super();
        resourceName = resName;
        resourceBundles = new Hashtable();
    }
    
    public String getResourceName(){ 
    return resourceName;
    }
    
    public String getString(Locale locale, String key){
        return getBundle(locale).getString(key);
    }
    
    public ResourceBundle getBundle(Locale locale){
        // If setDefaultLocale was never called the default is still null, and the Hashtable lookup
        // below then throws NullPointerException.
        if(locale == null){
            locale = getDefaultLocale();
        }
        
        ResourceBundle result = (ResourceBundle)resourceBundles.get(locale);
        if (result == null){
            result = ResourceBundle.getBundle(resourceName, locale);
            resourceBundles.put(locale, result);
        }
        return result;
    }
    
    
    public ResourceBundle getBundle(String language, String country){
    return getBundle(getLocale(language, country));
    }
    
    static public Locale getLocale(String language, String country){
        StringBuffer lookup = new StringBuffer();
        lookup.append(language);
        lookup.append("_");
        lookup.append(country);
        
        // For ("en", "US") the key is "en_US": the first call builds and stores the Locale, and
        // later calls return that same instance.
        Locale l = (Locale)locales.get(lookup.toString());
        if (l == null){
            l = new Locale(language, country);
            locales.put(lookup.toString(), l);
        }
        return l;
    }
    
    public SimpleDateFormat getDateFormat(Locale locale){
        // The pattern comes from the bundle's "DateFormat" key, so a missing key raises
        // MissingResourceException; each call builds a new formatter.
        java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat(getString(locale, "DateFormat"), locale);
        return dateFormatter;
    }
    
    
    public SimpleDateFormat getDateFormat(Locale locale, TimeZone timeZone){
        java.text.SimpleDateFormat dateFormatter = new java.text.SimpleDateFormat(getString(locale, "DateFormat"), locale);
		dateFormatter.setTimeZone(timeZone);
        return dateFormatter;
    }
     
    static public void setDefaultLocale(String language, String country){
        defaultLocale = getLocale(language, country);
    }
    
    static public Locale getDefaultLocale(){
        return defaultLocale;
    }

    
    public Hashtable toHashtable(){
        Hashtable result = new Hashtable(resourceBundles.size());

        Iterator it = resourceBundles.keySet().iterator();
        while(it.hasNext()){
            Locale l = (Locale)it.next();
            ResourceBundle rb = (ResourceBundle)resourceBundles.get(l);
            // Each entry maps a Locale to a plain key-to-text table; getKeys also yields keys
            // inherited from parent bundles.
            Hashtable toStore = new Hashtable();
            Enumeration enumer = rb.getKeys();
            while(enumer.hasMoreElements()){
                String key = (String)enumer.nextElement();
                toStore.put(key, rb.getString(key));
            }
            result.put(l,toStore);
        }
        return result;
    }
    
    /**
     * refresh resource bundles
     * @param classFullPath bundle base name, also used as the class path entry to load it from
     */
    public void refresh(String classFullPath){
    	 // Only locales already cached are reloaded; replacing the value of an existing key while
    	 // iterating is not a structural change, so the iterator stays valid.
    	 Iterator imax = resourceBundles.keySet().iterator();
         try { 
         	// The same string serves as the file-system location for the class loader and as the
         	// bundle base name.
         	URL[] urls = { new File(classFullPath).toURI().toURL() }; 
             while(imax.hasNext()){ 
                 Locale l = (Locale)imax.next(); 
                 ResourceBundle bundle = ResourceBundle.getBundle(classFullPath, l, 
                         new URLClassLoader(urls, this.getClass().getClassLoader()));
                 resourceBundles.put(l, bundle);
             }
         }catch(Throwable e){
         	// Failures are only printed: locales reloaded before the failure keep their new
         	// bundles and the rest keep their old ones.
         	System.out.println("ResourceBundleManager.refresh(String) - Error while refreshing " + 
         			"resource bundle for :" + classFullPath+e.getMessage()); 
         }
    }
}
