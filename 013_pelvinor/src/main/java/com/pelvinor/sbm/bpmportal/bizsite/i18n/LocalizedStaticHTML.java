/*
 * Caches static HTML templates per locale, as maps from page name to page text, and serves them
 * with placeholders filled by HTMLProcessor.replaceTag. The static initializer loads the default
 * locale's set and every locale in BizSiteConstants.locales; any other locale is loaded on first
 * request and then cached. A locale whose set cannot be fully read falls back to the default set.
 * Field initializers run before the static block, in textual order, so HTMLBundles and locales are
 * ready when the block runs.
 */
package com.pelvinor.sbm.bpmportal.bizsite.i18n;

import com.pelvinor.sbm.bpmportal.bizsite.util.BizSiteConstants;
import com.pelvinor.sbm.bpmportal.bizsite.util.HTMLProcessor;
import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

public class LocalizedStaticHTML {

    private static HashMap/*<Locale,HashMap(String,String)>*/ HTMLBundles = new HashMap();
    private static Locale defaultLocale = null;
    /**
     * This is the bundle used for a null locale or for a locale with no templates. It is the
     * default locale's set if that loaded, otherwise the first configured locale that loaded, and
     * null if none did.
     */
    private static HashMap defaultHTMLBundle = null;
    private static Locale[] locales  = BizSiteConstants.locales;
    
    static {

        // prepare the bundle for the default locale
        defaultLocale = PropsUtil.getLocale();
        HashMap defhtmlbundle = getResource( defaultLocale );

        if( defhtmlbundle != null ) {
            defaultHTMLBundle = defhtmlbundle;
        }
        
        Logger log = (Logger)UtilManager.getApplicationContext().getBean( "Logger" );
        for( int i = 0; i < locales.length; i++ ) {
            
            if (log.isDebugEnabled())
            log.log("Static HTML found for locale <"+locales[i].toString()+">");
            HashMap htmlbundle = getResource( locales[i] );
            
            if( htmlbundle != null ) {
                if (log.isDebugEnabled())
                log.log("Static HTML boundle found for locale <"+locales[i].toString()+">");
                HTMLBundles.put( locales[i], htmlbundle );

                if( defaultHTMLBundle == null ) {
                    defaultHTMLBundle = htmlbundle;
                }
            }
            else {
                if (log.isDebugEnabled())
                log.log("Static HTML not found for locale <"+locales[i].toString()+">");                
            }
        }
    }

    /**
     * Returns null when no template is found, instead of passing null to replaceTag.
     */
    public static String getPreferedPage( String _name, Locale _l, Hashtable _props ) {
        String page = getPreferedPage( _name, _l );
        return page == null ? null : HTMLProcessor.replaceTag( page, _props );
    }

    /**
     * Synchronized because a cache miss puts into the shared HashMap, and HashMap does not support
     * concurrent writes.
     */
    private static synchronized String getPreferedPage( String _name, Locale _l ) {
        
        HashMap bundle = null;
        Logger log = (Logger)UtilManager.getApplicationContext().getBean( "Logger" );
        if (log.isDebugEnabled())
        log.log("Requested page: "+_name+" for locale <"+_l+">");        
        if( _l == null ) {
            bundle = defaultHTMLBundle;
        }
        else {
            HashMap hm = (HashMap)HTMLBundles.get( _l );
            if( hm == null ) {
                // A failed load is not cached, so a locale without templates is read again on
                // every request before falling back to the default set.
                hm = getResource( _l );
                if( hm == null ) {
                    // use default locale, no html bundle for this locale available
                    hm = defaultHTMLBundle;
                }
                else {
                    // we found a html bundle for the requested locale, 
                    // associate it to the current locale so we do not need to find
                    // it for this locale, next time
                    HTMLBundles.put( _l, hm );
                    hm = (HashMap)HTMLBundles.get( _l );
                }
            }
            else {
                hm = (HashMap)HTMLBundles.get( _l );
            }
            bundle = hm;    
        }

        if( bundle == null ) {
            // no html resource boundle found
            if (log.isErrorEnabled())
            log.log("Resource boundle not found for requested page: "+_name+" for locale <"+_l+">",
                    new Exception("Static HTML boundle resource not found"));
        }

        // The result is null when no bundle exists or when the bundle has no page called _name.
        return bundle == null ? null : (String)bundle.get( _name );
    }

    /**
     * Loading is all-or-nothing: every page in the static HTML list must load, otherwise null is
     * returned so callers fall back. Only the language is used, so fr_FR and fr_CA share the same
     * files.
     */
    private static HashMap getResource( Locale _l ) {
        String language = _l.getLanguage();

        HashMap retval = new HashMap();
        String list[] = BizSiteConstants.getStaticHTMLList();
        String ext    = BizSiteConstants.getStaticHTMLExt();

        String resourceFile = null;
        for( int i = 0; i < list.length; i++) {
            resourceFile = null;
            // English uses the bare file name; other languages insert _ and the language code, so
            // with ext .html the list entry login becomes login_de.html for German.
            if( language.equals( "en" ) ) {
                resourceFile = list[i] + ext;
            }
            else {
                resourceFile = list[i] + '_' + language + ext;
            }

            String res = HTMLProcessor.readResourceFile( resourceFile, getFileEncoding( _l ) );
            Logger log = (Logger)UtilManager.getApplicationContext().getBean( "Logger" );            
            if( res == null ) {
                retval.clear();
                if (log.isDebugEnabled())
                log.log("Static HTML resource <"+resourceFile+"> is not loaded.");
                return null;
            }
            else {
                retval.put( list[i], res );
                if (log.isDebugEnabled())
                log.log("Static HTML resource <"+resourceFile+"> is loaded.");                
            }
        }

        return retval;
    }

    private static String getFileEncoding( Locale _l ) {
        // Looks up the file encoding by language code and falls back to the entry for en when the
        // language has no entry.
        String lan = _l == null ? defaultLocale.getLanguage() : _l.getLanguage();

        HashMap enc = PropsUtil.getLocaleFileEncodingMap();
        String locatoren = (String)enc.get( lan );
        if( locatoren == null ) {
            String loc = (String)enc.get( "en" );
            return loc;
        }
        else {
            return locatoren;
        }
    }

}
