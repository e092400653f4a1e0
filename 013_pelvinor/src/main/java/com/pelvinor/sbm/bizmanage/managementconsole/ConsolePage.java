/*
 * Builds one console page: the constructor reads the template file and calls
 * TemplateParser.sequentialResolve with "%" and the RuntimeVariables to produce pageSrc. It then
 * wraps each widget tag the parser reports in a Widget carrying the app name and the session
 * locale, and hands the whole list to WidgetBuilder. getHtmlSrc returns the text resolved at
 * construction.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import com.pelvinor.sbm.bizmanage.pagegenerator.ServletTools;
import com.pelvinor.sbm.bizmanage.util.Util;

import java.util.Locale;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This class contains the data pertaining to a page.
 */

public class ConsolePage {
    String templateName;
    String appsOffset;

    String pageSrc;
    RuntimeVariables rv;

    public ConsolePage(String templateName, String dir, String app, String acsType, RuntimeVariables rv,
            HttpServletRequest request, HttpServletResponse response) {
        this.templateName = "";
        this.appsOffset = "";
        appsOffset = dir;
        this.templateName = templateName;
        this.rv = rv;
        byte[] templateSrc = Util.readFile(templateName);
        TemplateParser tp = new TemplateParser(templateSrc, app, acsType, request, response);
        pageSrc = tp.sequentialResolve("%", rv);
        Vector tags = tp.getWidgetTags();
        int s = tags.size();
        widgets = new Vector();
        Locale locale = (Locale) ServletTools.getObjectFromSession(request, "locale");
        for (int i = 0; i < s; i++) {
            Tag t = (Tag) tags.elementAt(i);
            // Each tag receives the dir argument as its parent source before being wrapped in a
            // Widget.
            t.setParentSrc(appsOffset);
            Widget w = new Widget(t, rv);
            w.setApp(app);
            w.setLocale(locale);
            widgets.addElement(w);
        }
        generateWidgets();
    }


    /* Dynamic part of Console Page */
    Vector widgets;

    public String getHtmlSrc() {
        return pageSrc;
    }


    public void generateWidgets() {
        // Relies on widgets having been filled by the constructor; calling it again builds the
        // same Widget list once more.
        WidgetBuilder wb = new WidgetBuilder();
        wb.buildWidgets(widgets);
    }

}
