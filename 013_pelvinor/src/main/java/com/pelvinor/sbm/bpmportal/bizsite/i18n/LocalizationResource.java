/*
 * Resolves the localized resource bundle from the shared BizManage bundle manager, falling back to
 * the manager's default locale.
 */
package com.pelvinor.sbm.bpmportal.bizsite.i18n;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.ResourceBundleManager;

import java.util.Locale;
import java.util.ResourceBundle;

public class LocalizationResource {

    private static ResourceBundleManager resources =
        BizManageConfiguration.BizManageResources;

    public static ResourceBundle getPreferedResource( Locale _l ) {
        return getResources( _l );
    }

    public static ResourceBundle getResources( Locale _l ) {
        ResourceBundle rbun = null;
        // A null locale is replaced by ResourceBundleManager's default locale instead of being
        // passed to getBundle.
        if( _l == null ) {
            rbun = resources.getBundle( 
                    ResourceBundleManager.getDefaultLocale() );
        }
        else {
            rbun = resources.getBundle( _l );
        }
        return rbun;
    }

}
