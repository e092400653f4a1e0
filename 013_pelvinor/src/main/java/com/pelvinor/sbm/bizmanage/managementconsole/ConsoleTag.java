/*
 * Turns a console link tag into an HTML anchor that calls the console servlet with service=cView,
 * passing the hex-encoded dir and file attributes and using the title attribute as link text.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.HexTools;

import java.io.UnsupportedEncodingException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

class ConsoleTag extends Tag {

    public ConsoleTag(String txt) {
        super(txt);
    }

    public String getTemplateRequest(TemplateParser r, HttpServletRequest request,
            HttpServletResponse response) {
        // If encoding fails, dir falls back to encoded "common", then to the plain text "WrongDir"
        // if that also fails; file follows the same pattern with "ConsoleTemplateError.html" and
        // "WrongFile".
        String d;
        try {
            d = HexTools.encode(getAttr("dir"));
        } catch (UnsupportedEncodingException ue) {
            try {
                d = HexTools.encode("common");
            } catch (UnsupportedEncodingException ueee) {
                d = "WrongDir";
            }
        }

        String f;
        try {
            f = HexTools.encode(getAttr("file"));
        } catch (UnsupportedEncodingException ue) {
            try {
                f = HexTools.encode("ConsoleTemplateError.html");
            } catch (UnsupportedEncodingException ueee) {
                f = "WrongFile";
            }
        }

        // The parser's getJustScanned text is placed before the anchor, as in the other tag
        // classes.
        String url =
                r.getJustScanned() + "<a href='"
                        + BizManageConfiguration.getConsoleServletURL(response)
                        + "?service=cView" + "&dir=" + d + "&file=" + f + "'>" + getAttr("title")
                        + "</a>";
        return url;
    }

}
