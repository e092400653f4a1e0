/*
 * Loads localized message text from resource bundles and fills in its placeholders. A static block
 * reads language and country from an "sbm.conf" classpath resource, defaulting to en and US, and
 * fixes one locale for every lookup. getInstance caches one I18N per bundle name; each instance
 * looks its bundle up by that name, then under "i18n/". Key names a bundle, a message ID and
 * arguments, and can be packed into and parsed from a colon-separated string. Arguments that are
 * Keys are localized recursively before MessageFormat substitutes them.
 */
package com.pelvinor.sbm.adapters.framework;

import java.io.File;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * I18N reads in i18n/*.properties files and localizes each of the system messages or captions. This
 * allows the capability of substituting in these resource files, similar to message bundles files,
 * for localization.
 */
public class I18N {
    private final static Properties SBM_PROP = new Properties();
    private final static String COUNTRY;
    private final static String LANGUAGE;
    private static Locale LOCALE;
    private static Map<String, I18N> instances = null;
    private ResourceBundle resourceBundle = null;

    static {
        // If sbm.conf is missing, load fails; the inner catch swallows the failure, SBM_PROP stays
        // empty and the en/US defaults apply.
        InputStream is = null;
        try {
            try {
                is = I18N.class.getClassLoader().getResourceAsStream("sbm.conf");
                SBM_PROP.load(is);
            } catch (Throwable e) {
                ;
            } finally {
                if (null != is) {
                    try {
                        is.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        is = null;
                    }
                }
            }
        } catch (Throwable e) {
            System.err
                    .println("com.pelvinor.sbm.adapters.framework.I18N could not locate sbm.conf");
            e.printStackTrace(System.err);
        }
        COUNTRY = SBM_PROP.getProperty("sbm.country", "US");
        LANGUAGE = SBM_PROP.getProperty("sbm.language", "en");

        LOCALE = null;
        try {
            LOCALE = new Locale(LANGUAGE, COUNTRY);
        } catch (Throwable e1) {
            LOCALE = Locale.getDefault();
        }

        instances = new HashMap<String, I18N>();
    }

    public static I18N getInstance(String propertyFile) {
        // Repeated calls with the same bundle name return the same cached instance, whose bundle
        // was resolved once with the fixed LOCALE.
        I18N instance = instances.get(propertyFile);
        if (null == instance) {
            instance = new I18N(propertyFile, getLocale());
            instances.put(propertyFile, instance);
        }
        return instance;
    }

    /**
     * Initializes this I18N with the specified resource bundle.
     * 
     * @param bundleFile
     *            The base name of the resource bundle.
     */
    protected I18N(String bundleFile, Locale locale) {
        try {
            // If neither bundle name resolves, resourceBundle stays null and getResourceString
            // then returns each key unchanged.
            resourceBundle = ResourceBundle.getBundle(bundleFile, locale);
        } catch (Throwable e1) {
            try {
                resourceBundle = ResourceBundle.getBundle("i18n/" + bundleFile, locale);
            } catch (Throwable e2) {
                System.err.println("NOTE:  Missing property " + bundleFile);
            }
        }
    }

    public static Locale getLocale() {
        return LOCALE;
    }

    /**
     * Fetches the requested resource string. Message is picked up from resource property file as per
     * locale.
     * 
     * @param id
     *            Key for the string in the property file.
     * @return Returns the resource string, or the key itself if it is not found.
     */
    public String getResourceString(String id) {
        String resString;
        try {
            // getString throws MissingResourceException for an unknown key; the catch prints it
            // and returns the key, so "no.such.key" yields "no.such.key".
            resString = (resourceBundle != null ? resourceBundle.getString(id) : null);
            if (resString == null) {
                resString = id;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            resString = id;
        }
        return resString;
    }

    /**
     * Fetches the resource string with parameters. Parameters can be Strings/File etc.
     * 
     * @param id
     *            key in resource property file.
     * @param parameters
     *            Parameters as an Object[].
     * @return Returns the resource string.
     */
    public String get(String id, Object[] parameters) {
        String format = getResourceString(id);

        if (parameters != null) {
            for (int i = 0; i < parameters.length; ++i) {
                // Each argument is replaced in the caller's own array by its string form.
                parameters[i] = fix(parameters[i]);
            }
        }
        // With null parameters, MessageFormat leaves placeholders as written, for example "{0}".
        // Single quotes in the pattern follow MessageFormat's quoting rules.
        return MessageFormat.format(format, parameters);
    }

    public String get(String id) {
        return get(id, null);
    }

    public static String get(String set, String id, Object[] parameters) {
        return get(new Key(set, id, parameters));
    }

    public static String get(Key key) {
        // A null key, or any failure while loading or formatting, yields "?".
        if (null != key) {
            try {
                I18N instance = getInstance(key.set);
                return instance.get(key.id, key.parameters);
            } catch (Throwable e) {
                e.printStackTrace(System.err);
                return "?";
            }
        }
        return "?";
    }

    private static String fix(Object p) {
        String s;
        try {
            if (p instanceof File) {
                // The canonical path is used as is, since MessageFormat inserts arguments verbatim.
                s = ((File) p).getCanonicalPath();
            } else if (p instanceof Key) {
                // A nested Key is localized with its own bundle and arguments before being
                // inserted.
                s = get((Key) p);
            } else {
                // Other values are turned into text by string concatenation, so null becomes
                // "null".
                s = "" + p;
            }
        } catch (Exception e) {
            s = "" + p;
        }

        return s;
    }

    public static class Key {
        public String set = null;
        public String id = null;
        /**
         * The constructor may replace this array with null; toString and get both tolerate a null
         * array.
         */
        public Object[] parameters = new Object[0];

        public Key(String set, String id, Object[] parameters) {
            this.set = set;
            this.id = id;
            this.parameters = parameters;
        }

        public Key(String packedString) {
            parse(packedString);
        }

        /**
         * Packed form is "set:id:arg1:arg2...". An unescaped colon starts a new field, and a
         * backslash makes the next character literal.
         */
        private void parse(String s) {
            set = null;
            id = null;
            parameters = new Object[0];

            if (null == s) {
                id = "?";
                return;
            }

            List<StringBuffer> l = new ArrayList<StringBuffer>();
            StringBuffer b = new StringBuffer();
            l.add(b);
            boolean nextIsLiteral = false;
            // Records the fields whose first character was escaped, so "\%x" stays the text "%x"
            // instead of becoming a nested key.
            List<StringBuffer> literalStart = new ArrayList<StringBuffer>();

            for (int i = 0; i < s.length(); ++i) {
                char c = s.charAt(i);
                if (nextIsLiteral) {
                    if (b.length() == 0)
                        literalStart.add(b);
                    b.append(c);
                    nextIsLiteral = false;
                } else if (c == '\\') {
                    nextIsLiteral = true;
                } else if (c == ':') {
                    b = new StringBuffer();
                    l.add(b);
                } else {
                    b.append(c);
                }
            }

            // Example: "errors:notFound:%files\:missing:x" gives set "errors", id "notFound", and
            // parameters {Key(set "files", id "missing"), "x"}.
            if (l.size() > 1) {
                set = l.get(0).toString();
                id = l.get(1).toString();
                parameters = new Object[l.size() - 2];
                for (int j = 2; j < l.size(); ++j) {
                    String p = l.get(j).toString();
                    if (p.startsWith("%") && !literalStart.contains(l.get(j))) {
                        parameters[j - 2] = new Key(p.substring(1));
                    } else {
                        parameters[j - 2] = p;
                    }
                }
            } else if (l.size() == 1) {
                // A string with no unescaped colon becomes only an id, and set stays null.
                id = "" + l.get(0);
            }
        }

        @Override
        public String toString() {
            // Null set and id are replaced by "" on the object itself, not only in the output.
            if (null == set)
                set = "";
            if (null == id)
                id = "";
            StringBuffer b = new StringBuffer();
            b.append(set).append(":").append(id);
            if (parameters != null) {
                for (int i = 0; i < parameters.length; ++i) {
                    b.append(":");
                    // A null argument leaves an empty field, which parse reads back as "".
                    if (parameters[i] != null) {
                        b.append(escape(parameters[i]));
                    }
                }
            }
            return b.toString();
        }

        private String escape(Object v) {
            if (null == v)
                return "";
            StringBuffer escaped = new StringBuffer();
            String s;
            // A Key argument gets a "%" prefix so parse rebuilds it as a nested key. A plain
            // string that starts with "%" gets a backslash so it is read back as text.
            if (v instanceof Key)
                escaped.append("%");

            s = v.toString();

            if (s.startsWith("%")) {
                escaped.append('\\');
            }

            // Backslashes and colons are escaped, so "a:b" packs as "a\:b" and survives parse as
            // one field.
            for (int i = 0; i < s.length(); ++i) {
                char c = s.charAt(i);
                if (c == '\\' || c == ':')
                    escaped.append('\\');
                escaped.append(c);
            }
            return escaped.toString();
        }
    }
}
