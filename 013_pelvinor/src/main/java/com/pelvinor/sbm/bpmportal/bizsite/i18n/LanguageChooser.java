/*
 * Lists the configured locales as codes and readable names for a language picker.
 */
package com.pelvinor.sbm.bpmportal.bizsite.i18n;

import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;

import java.util.Locale;

public class LanguageChooser {
        
    public static Locale[] getLocaleList() {
        return PropsUtil.getSupportedLocale();        
    }

    
    /**
     * Returns two parallel rows: row 0 holds locale codes and row 1 holds names shown in the JVM
     * default locale. For example, fr_CA gives French(Canada) in an English JVM, and a locale with
     * no country gives just French.
     */
    public static String[][] getLanguageDisplayLanguageList() {
        Locale[] llist = LanguageChooser.getLocaleList();
        String[][] retval = new String[2][llist.length];

        for( int i = 0; i < llist.length; i++ ) {
            retval[0][i] = llist[i].toString();
            String country = llist[i].getDisplayCountry();
            if( country.length() == 0 ) {
                retval[1][i] = llist[i].getDisplayLanguage();
            }
            else {
                retval[1][i] = llist[i].getDisplayLanguage() + '(' + country + ')';
            }
        }
        return retval;
    }
}
