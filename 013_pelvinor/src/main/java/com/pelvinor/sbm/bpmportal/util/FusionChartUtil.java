/*
 * Serves chart XML templates read from the classpath, and maps portal chart type names to chart
 * aliases and theme colors. The singleton returned by self() is built lazily. Its constructor
 * reads five template resources into a staging map and then publishes that map as the shared
 * static registry, which lookups such as getChartTemplate read. The ChartType enum ties each type
 * name to an alias and a template key, and it reaches the registry through self(), so the first
 * template request starts the load. refresh() clears the singleton so that the next self() call
 * rereads every file. replaceThemeTokens fills color placeholders in a chart string from
 * locale-specific theme properties, falling back to fixed defaults.
 */
package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.chartframework.fusion.enums.RendererType;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

public class FusionChartUtil {

    /**
     * The published instance is volatile so that the unlocked first check in self() sees a fully
     * constructed object once it is set, and sees null again after refresh().
     */
    static private volatile FusionChartUtil self = null;
    /**
     * Registry of loaded templates keyed by the short template names such as piechart. It is only
     * ever replaced as a whole, never filled in place, so readers see either the old set or the
     * complete new set.
     */
    private static volatile ConcurrentHashMap<String, StringBuilder> templates = null;
    /**
     * Staging map that loadTemplate writes during a load. It is used only from the constructor,
     * which self() runs under the class lock, so only one load at a time fills it.
     */
    private static ConcurrentHashMap<String, StringBuilder> loading = null;

    /**
     * Classpath resource names read by initTemplates; each is registered under the matching short
     * name declared further down, for example piechart.xml under piechart.
     */
    public final static String PIE_CHART_XML = "piechart.xml";
    public final static String CATEGORY_CHART_XML = "categorychart.xml";
    public final static String DIAL_CHART_XML = "dialchart.xml";
    public final static String FUNNEL_CHART_XML = "funnelchart.xml";
    public final static String DOUGHNUT_CHART_XML = "doughnutchart.xml";

    /**
     * Rendering technologies an alias can be resolved for; only JAVASCRIPT changes the result of
     * ChartType.getAlias.
     */
    public enum ChartRenderer {
        FLASH("Flash"),
        JAVASCRIPT("JavaScript");

        private String renderer;

        ChartRenderer(String renderer) {
            this.renderer = renderer;
        }

        public String getRenderer() {
            return this.renderer;
        }

        /**
         * The comparison ignores case, so "javascript" matches JAVASCRIPT; a null type gives
         * false.
         */
        public boolean isEqualType(String type) {
            if ((getRenderer() != null) && getRenderer().equalsIgnoreCase(type))
                return true;

            return false;
        }
    }

    /**
     * Portal chart types. Each constant holds the type name used for lookups, the chart alias and
     * the key of its template in the registry.
     */
    public enum ChartType {

        Area("area", "MSArea", FusionChartUtil.CATEGORY_CHART), HBar2D("horizontalBar2D", "MSBar2D",
                FusionChartUtil.CATEGORY_CHART), HBar3D("horizontalBar3D", "MSBar3D", FusionChartUtil.CATEGORY_CHART), VBar2D("verticalBar2D", "MSColumn2D",
                FusionChartUtil.CATEGORY_CHART), VBar3D("verticalBar3D", "MSColumn3D", FusionChartUtil.CATEGORY_CHART), Bar3DLine("bar3DLine",
                "MSColumnLine3D", FusionChartUtil.CATEGORY_CHART),

        Pie2D("pie2D", "Pie2D", FusionChartUtil.PIE_CHART), Pie3D("pie3D", "Pie3D", FusionChartUtil.PIE_CHART), Line2D("line2D", "Line",
                FusionChartUtil.PIE_CHART), Line3D("line3D", "Line", FusionChartUtil.PIE_CHART),

        Funnel("funnel", "Funnel", FusionChartUtil.FUNNEL_CHART), Pyramid("pyramid", "Pyramid", FusionChartUtil.FUNNEL_CHART),

        Doughnut2D("doughnut2D", "Doughnut2D", FusionChartUtil.DOUGHNUT_CHART), Doughnut3D("doughnut3D", "Doughnut3D",
                FusionChartUtil.DOUGHNUT_CHART),

        Meter("meter", "AngularGauge", FusionChartUtil.DIAL_CHART);

        private String type = null, alias = null, templateName = null;

        ChartType(String type, String alias, String template) {
            this.type = type;
            this.alias = alias;
            this.templateName = template;
        }

        public String getType() {
            return this.type;
        }

        /**
         * A JavaScript renderer gets the bare alias. Any other renderer, including null, gets a
         * Flash movie path; for example, Pie3D becomes ../FusionCharts/Pie3D.swf.
         */
        public String getAlias(String renderer) {
            return ChartRenderer.JAVASCRIPT.isEqualType(renderer) ? this.alias : FusionChartUtil.FUSION_CHART_PATH + this.alias
                    + FusionChartUtil.FLASH_EXTN;
        }

        public String getTemplateName() {
            return this.templateName;
        }

        /**
         * Goes through self(), so the first call loads every template file and throws if one
         * cannot be loaded. It returns the registry's own StringBuilder, or null when the key is
         * not registered.
         */
        public StringBuilder getTemplate() {
            if (getTemplateName() != null) {
                return FusionChartUtil.self().getChartTemplate(getTemplateName());
            } else
                return null;
        }

        /**
         * Linear scan using equals, so matching is case-sensitive: "pie2D" finds Pie2D but "Pie2D"
         * does not. Null or unknown names give null.
         */
        public static ChartType getChartType(String type) {
            for (ChartType enumType : values()) {
                if (enumType.getType().equals(type))
                    return enumType;
            }
            return null;
        }

        /**
         * Null for an unknown type name; otherwise the alias for the renderer as resolved by
         * getAlias.
         */
        public static String getChartAlias(String type, String renderer) {
            ChartType enumType = getChartType(type);
            if (enumType != null) {
                return enumType.getAlias(renderer);
            } else
                return null;
        }

        public static String getChartTemplateName(String type) {
            ChartType enumType = getChartType(type);
            if (enumType != null) {
                return enumType.getTemplateName();
            } else
                return null;
        }

        /**
         * Resolves the type, then its template; null for an unknown type name.
         */
        public static StringBuilder getChartTemplate(String type) {
            ChartType enumType = getChartType(type);
            if (enumType != null) {
                return enumType.getTemplate();
            } else
                return null;
        }

        /**
         * Delegates to the charting framework's own ChartType enum, not this one, and passes the
         * Flash path prefix along; null or blank input gives null.
         */
        public static Map<String, String> getSupportedTypes(String chartType, String renderer) {
            if ((chartType == null) || chartType.trim().isEmpty())
                return null;

            try {
                // Fully qualified because the enclosing enum has the same simple name.
                com.pelvinor.chartframework.fusion.enums.ChartType type = com.pelvinor.chartframework.fusion.enums.ChartType
                        .getChartType(chartType);
                if (type != null) {
                    // Flash is the default; only a renderer equal to the enum name JAVASCRIPT,
                    // ignoring case, switches it.
                    RendererType r = RendererType.FLASH;
                    if (RendererType.JAVASCRIPT.name().equalsIgnoreCase(renderer)) {
                        r = RendererType.JAVASCRIPT;
                    }
                    return type.getSupportedTypes(r, FusionChartUtil.FUSION_CHART_PATH);
                }
            } catch (Throwable t) {
            }
            // Reached for an unknown framework type and also when the lookup throws, because the
            // catch above swallows every Throwable.
            return null;
        }
    }

    // constants for various templates
    public static final String PIE_CHART = "piechart";
    public static final String CATEGORY_CHART = "categorychart";
    public static final String DIAL_CHART = "dialchart";
    public static final String FUNNEL_CHART = "funnelchart";
    public static final String DOUGHNUT_CHART = "doughnutchart";

    // tokens for pie chart
    public static final String PIE_DATASET = "#pie_dataset#";

    // tokens for bar chart
    public static final String CATEGORY_LABELS = "#category_labels#";
    /**
     * Like the other #name# tokens in these blocks, these are only declared here; no method of
     * this class substitutes them.
     */
    public static final String CATEGORY_DATASET = "#category_dataset#";
    public static final String CATEGORY_X_AXIS = "#x-axis#";
    public static final String CATEGORY_Y_AXIS = "#y-axis#";

    // tokens for dial chart
    public static final String DAIL_VALUE = "#value#";
    public static final String DAIL_COLOR_RANGE = "#color_range#";
    public static final String DAIL_LOWER_LIMIT = "#lower_limit#";
    public static final String DAIL_UPPER_LIMIT = "#upper_limit#";

    // tokens for Funnel chart
    public static final String FUNNEL_DATASET = "#funnel_dataset#";
    // token for caption and sub caption
    public static final String CAPTION = "#caption#";
    public static final String SUBCAPTION = "#subcaption#";

    // token for drilldown url
    public static final String DRILLDOWNURL = "#drilldownurl#";

    /**
     * Double-checked locking: the unlocked read avoids taking the lock once an instance exists,
     * and the second check under the class lock stops two threads from both building one. If the
     * constructor throws, self stays null and the next call tries the load again.
     */
    public final static FusionChartUtil self() {
        if (self == null) {
            synchronized (FusionChartUtil.class) {
                if (self == null) // double check
                    self = new FusionChartUtil();
            }
        }
        return self;
    }

    /**
     * Construction is the load step, so every new instance means a full reread of every template
     * file.
     */
    private FusionChartUtil() {
        initTemplates();
    }

    /**
     * Loads the templates in a fixed order: pie, category, dial, doughnut, funnel. The first
     * missing or unreadable file throws out of this method before templates is reassigned, which
     * leaves the previous set in place.
     */
    private final void initTemplates() {
        InputStream is = null;
        // Templates are loaded only while no instance is published; they are gathered in a
        // separate map that replaces the registry once every template has loaded.
        if (self == null) {
            // Each load gets a fresh staging map, so entries from an earlier or failed load never
            // mix into the new set.
            loading = new ConcurrentHashMap<String, StringBuilder>();


            // load the pie chart xml template
            is = FusionChartUtil.class.getClassLoader().getResourceAsStream(FusionChartUtil.PIE_CHART_XML);
            // A missing resource gives a null stream, which loadTemplate turns into an exception.
            loadTemplate(is, FusionChartUtil.PIE_CHART);
            if (PortalUtil.self().getLogger().isDebugEnabled())
                PortalUtil.self().getLogger().debugKey("BM_PW15070", "FusionChartUtil.initTemplates()",
                        new Object[] { FusionChartUtil.PIE_CHART, FusionChartUtil.PIE_CHART_XML });


            // load the bar chart xml template
            is = FusionChartUtil.class.getClassLoader().getResourceAsStream(FusionChartUtil.CATEGORY_CHART_XML);
            loadTemplate(is, FusionChartUtil.CATEGORY_CHART);
            if (PortalUtil.self().getLogger().isDebugEnabled())
                PortalUtil.self().getLogger()
                        .debugKey("BM_PW15070", "FusionChartUtil.initTemplates()", new Object[] { FusionChartUtil.CATEGORY_CHART, FusionChartUtil.CATEGORY_CHART_XML });


            // load the dial chart xml template
            is = FusionChartUtil.class.getClassLoader().getResourceAsStream(FusionChartUtil.DIAL_CHART_XML);
            loadTemplate(is, FusionChartUtil.DIAL_CHART);
            if (PortalUtil.self().getLogger().isDebugEnabled())
                PortalUtil.self().getLogger().debugKey("BM_PW15070", "FusionChartUtil.initTemplates()",
                        new Object[] { FusionChartUtil.DIAL_CHART, FusionChartUtil.DIAL_CHART_XML });


            // load the doughnut chart xml template
            is = FusionChartUtil.class.getClassLoader().getResourceAsStream(FusionChartUtil.DOUGHNUT_CHART_XML);
            loadTemplate(is, FusionChartUtil.DOUGHNUT_CHART);
            if (PortalUtil.self().getLogger().isDebugEnabled())
                PortalUtil.self().getLogger()
                        .debugKey("BM_PW15070", "FusionChartUtil.initTemplates()", new Object[] { FusionChartUtil.DOUGHNUT_CHART, FusionChartUtil.DOUGHNUT_CHART_XML });

            // load the funnel chart xml template
            is = FusionChartUtil.class.getClassLoader().getResourceAsStream(FusionChartUtil.FUNNEL_CHART_XML);
            loadTemplate(is, FusionChartUtil.FUNNEL_CHART);
            if (PortalUtil.self().getLogger().isDebugEnabled())
                PortalUtil.self().getLogger().debugKey("BM_PW15070", "FusionChartUtil.initTemplates()", new Object[] { FusionChartUtil.FUNNEL_CHART, FusionChartUtil.FUNNEL_CHART_XML });
            // This single write to the volatile registry publishes the complete new set at once.
            templates = loading;
        }
    }

    /**
     * Returns the registered StringBuilder itself, not a copy, so any change a caller makes is
     * seen by every later caller.
     */
    public StringBuilder getPieChartTemplate() {
        return templates.get(FusionChartUtil.PIE_CHART);
    }

    public StringBuilder getCategoryChartTemplate() {
        return templates.get(FusionChartUtil.CATEGORY_CHART);
    }

    public StringBuilder getDialChartTemplate() {
        return templates.get(FusionChartUtil.DIAL_CHART);
    }

    public StringBuilder getFunnelChartTemplate() {
        return templates.get(FusionChartUtil.FUNNEL_CHART);
    }

    public StringBuilder getDoughnutChartTemplate() {
        return templates.get(FusionChartUtil.DOUGHNUT_CHART);
    }

    /**
     * Looks up by template key such as categorychart, not by file name or chart type name; null
     * when the key is unknown.
     */
    public StringBuilder getChartTemplate(String name) {
        return templates.get(name);
    }

    /**
     * Clearing self makes the next self() reread the files; the current templates stay in use
     * until the new set has fully loaded.
     */
    public synchronized void refresh() {
        // Taking the class lock keeps this reset from interleaving with the locked section of
        // self() while an instance is being built.
        synchronized (FusionChartUtil.class) {
            self = null;
        }
    }

    /**
     * loads a chart XML InputStream into the template registry
     * 
     * @param is
     *            - chart template XML file
     * @param name
     *            - name under which the template is registered
     */
    private void loadTemplate(InputStream is, String name) {
        // A null stream throws the exception created for BM_PW15069; otherwise the content that
        // was read is put into the staging map under name.
        if (is != null) {
            StringBuilder build = load(is);
            if (PortalUtil.self().getLogger().isDebugEnabled())
                PortalUtil.self().getLogger().debugKey("BM_PW15068", "FusionChartUtil.loadTemplate()", new Object[] { build });

            if (build != null) {
                loading.put(name, build);
            } else
                throw PortalUtil.self().getExceptionService().createException("BM_PW15067", "FusionChartUtil.loadTemplate()", new Object[] { name });
        } else
            throw PortalUtil.self().getExceptionService().createException("BM_PW15069", "FusionChartUtil.loadTemplate()", new Object[] { name });
    }

    /**
     * loads the content from the input stream into StringBuilder object.
     * 
     * @param is
     *            - input stream to read
     * @return StringBuilder instance containing the input stream's content;
     *         null if the stream is null.
     */
    private StringBuilder load(InputStream is) {
        // Stays null only when the stream is null.
        StringBuilder build = null;
        if (is != null) {
            build = new StringBuilder();
            try {
                // No charset is given, so the platform default charset decodes the bytes.
                InputStreamReader isReader = new InputStreamReader(is);
                BufferedReader bufReader = new BufferedReader(isReader);
                String temp = null;
                // readLine strips line breaks and nothing is added between lines, so a three-line
                // template comes back as a single line made of the three joined together.
                while ((temp = bufReader.readLine()) != null)
                    build.append(temp);
            } catch (Throwable t) {
                throw PortalUtil.self().getExceptionService()
                        .createException("BM_PW15069", "FusionChartUtil.load(is)", new Object[] { build.toString() }, t);
            } finally {
                // The stream is closed on success and on failure alike; an IOException from close
                // is ignored, so it cannot replace the result or the exception already thrown.
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return build;
    }

    /**
     * Replaces the theme color tokens in the given string with the values
     * configured for the theme. Falls back to the default colors when any of
     * the theme values is missing.
     * 
     * @param locale
     *            - locale used to look up the theme properties
     * @param theme
     *            - theme name; the first theme is used when it is not valid
     * @param token
     *            - string containing the color tokens
     * @return the string with the tokens replaced
     */

    public String replaceThemeTokens(Locale locale, String theme, String token) {

        // An invalid theme name is replaced by the first theme's name and a warning is logged, so
        // the property lookups below always use a known theme.
        if (!PortalConstants.Themes.isValidTheme(theme)) {
            theme = PortalConstants.Themes.THEME01.getThemeName();
            PortalUtil.self().getLogger()
                    .warnKey("BM_PW1997", "FusionChartUtil.replaceThemeTokens(locale, themeName, token)",
                            new Object[] { theme, locale });
        }
        // Get the property names from the theme name.
        String palette_prop_name = FusionChartUtil.THEME_PALETTECOLORS_PROP.replace(FusionChartUtil.THEME_STRING, theme);
        // Property names are built by putting the theme into a pattern; for example, theme T gives
        // bpmportal.T.bgColor.
        String bg_prop_name = FusionChartUtil.THEME_BGCOLOR_PROP.replace(FusionChartUtil.THEME_STRING, theme);
        String fg_prop_name = FusionChartUtil.THEME_FGCOLOR_PROP.replace(FusionChartUtil.THEME_STRING, theme);

        // Get label color property name from the theme name.
        String label_prop_name = FusionChartUtil.THEME_LABELCOLOR_PROP.replace(FusionChartUtil.THEME_STRING, theme);

        // Get tooltip label color property name from the theme name.
        String tooltip_label_prop_name = FusionChartUtil.THEME_TOOLTIP_LABELCOLOR_PROP.replace(FusionChartUtil.THEME_STRING,
                theme);

        // Get tooltip background color property name from the theme name.
        String tooltip_bg_prop_name = FusionChartUtil.THEME_TOOLTIP_BGCOLOR_PROP.replace(FusionChartUtil.THEME_STRING, theme);

        // Get tooltip border color property name from the theme name.
        String tooltip_border_prop_name = FusionChartUtil.THEME_TOOLTIP_BORDERCOLOR_PROP.replace(
                FusionChartUtil.THEME_STRING, theme);

        // Each lookup yields an empty string rather than null when the bundle or the key is
        // missing.
        String palette_colors = getLocaleSpecificValue(locale, palette_prop_name);
        String bg_color = getLocaleSpecificValue(locale, bg_prop_name);
        String fg_color = getLocaleSpecificValue(locale, fg_prop_name);
        String label_color = getLocaleSpecificValue(locale, label_prop_name);
        String tooltip_labelcolor = getLocaleSpecificValue(locale, tooltip_label_prop_name);
        String tooltip_bgcolor = getLocaleSpecificValue(locale, tooltip_bg_prop_name);
        String tooltip_bordercolor = getLocaleSpecificValue(locale, tooltip_border_prop_name);

        // All seven colors fall back together when any one of them is empty, so one theme's values
        // are never mixed with the defaults.
        if (PortalUtil.isEmpty(palette_colors) || PortalUtil.isEmpty(bg_color) || PortalUtil.isEmpty(fg_color) || PortalUtil.isEmpty(label_color) || PortalUtil.isEmpty(tooltip_labelcolor) || PortalUtil.isEmpty(tooltip_bgcolor) || PortalUtil.isEmpty(tooltip_bordercolor)) {
            PortalUtil.self().getLogger()
                    .warnKey("BM_PW1998", "FusionChartUtil.replaceThemeTokens(locale, themeName, token)",
                            new Object[] { theme, locale });

            palette_colors = FusionChartUtil.DEFAULT_LIGHT_COLOR_PALETTE;
            bg_color = FusionChartUtil.DEFAULT_LIGHT_COLOR;
            fg_color = FusionChartUtil.DEFAULT_DARK_COLOR;
            label_color = FusionChartUtil.DEFAULT_LABEL_COLOR;
            tooltip_labelcolor = FusionChartUtil.DEFAULT_TOOLTIP_LABELCOLOR;
            tooltip_bgcolor = FusionChartUtil.DEFAULT_TOOLTIP_BGCOLOR;
            tooltip_bordercolor = FusionChartUtil.DEFAULT_TOOLTIP_BORDERCOLOR;

        }

        // replacing tokens with respective colors
        token = token.replaceAll(FusionChartUtil.PALATTE_COLORS, palette_colors.trim());
        // Like the palette line above, replaceAll treats the token as a regular expression and
        // replaces every occurrence. These tokens contain only letters, underscores and #, which
        // match themselves. A null token argument makes replaceAll throw NullPointerException.
        token = token.replaceAll(FusionChartUtil.BG_COLOR, bg_color.trim());
        token = token.replaceAll(FusionChartUtil.FG_COLOR, fg_color.trim());
        token = token.replaceAll(FusionChartUtil.LABEL_COLOR, label_color.trim());
        token = token.replaceAll(FusionChartUtil.TOOLTIP_LABELCOLOR, tooltip_labelcolor.trim());
        token = token.replaceAll(FusionChartUtil.TOOLTIP_BGCOLOR, tooltip_bgcolor.trim());
        token = token.replaceAll(FusionChartUtil.TOOLTIP_BORDERCOLOR, tooltip_bordercolor.trim());

        return token;
    }

    /**
     * Reads key from the resource bundle for the locale. It returns an empty string when no bundle
     * exists or the key is missing, so callers test for emptiness rather than null.
     */
    public String getLocaleSpecificValue(Locale locale, String key) {
        ResourceBundle rb = null;
        String str = "";
        try {
            rb = BizManageConfiguration.BizManageResources.getBundle(locale);
            if (rb == null)
                return str;

            str = rb.getString(key);
        } catch (MissingResourceException e) {
            return ""; // returning empty string, which would be handled
            // gracefully
        }

        return str;
    }

    /**
     * Color placeholders that replaceThemeTokens replaces in the string it is given.
     */
    public static final String BG_COLOR = "#bg_color#";
    public static final String FG_COLOR = "#fg_color#";
    public static final String PALATTE_COLORS = "#palette_colors#";

    /**
     * Property name patterns whose #theme# part is replaced with the theme name.
     */
    public static final String THEME_PALETTECOLORS_PROP = "bpmportal.#theme#.paletteColors";
    public static final String THEME_BGCOLOR_PROP = "bpmportal.#theme#.bgColor";
    public static final String THEME_FGCOLOR_PROP = "bpmportal.#theme#.fgColor";

    /**
     * Fallback colors are written without a leading #; the palette is a comma-separated list.
     */
    private static final String DEFAULT_LIGHT_COLOR_PALETTE = "1F77B4,FF7F0E,2CA02C,D62728,9467BD,8C564B,E377C2,7F7F7F,BCBD22,17BECF";
    private static final String DEFAULT_LIGHT_COLOR = "FFFFFF";
    private static final String DEFAULT_DARK_COLOR = "000000";
    public static final String THEME_STRING = "#theme#";

    private static final String LABEL_COLOR = "#label_color#";
    private static final String TOOLTIP_LABELCOLOR = "#tooltip_labelcolor#";
    private static final String TOOLTIP_BGCOLOR = "#tooltip_bgcolor#";
    private static final String TOOLTIP_BORDERCOLOR = "#tooltip_bordercolor#";

    // Default values
    private static final String DEFAULT_LABEL_COLOR = "3d3d3d";
    private static final String DEFAULT_TOOLTIP_LABELCOLOR = "3d3d3d";
    private static final String DEFAULT_TOOLTIP_BGCOLOR = "ffffff";
    private static final String DEFAULT_TOOLTIP_BORDERCOLOR = "545454";

    // theme related properties
    private static final String THEME_LABELCOLOR_PROP = "bpmportal.#theme#.label.color";
    private static final String THEME_TOOLTIP_LABELCOLOR_PROP = "bpmportal.#theme#.tooltip.labelColor";
    private static final String THEME_TOOLTIP_BGCOLOR_PROP = "bpmportal.#theme#.tooltip.bgColor";
    private static final String THEME_TOOLTIP_BORDERCOLOR_PROP = "bpmportal.#theme#.tooltip.borderColor";

    /**
     * Prefix and suffix that getAlias wraps around an alias for any renderer other than
     * JavaScript.
     */
    public static final String FUSION_CHART_PATH = "../FusionCharts/";
    public static final String FLASH_EXTN = ".swf";
}
