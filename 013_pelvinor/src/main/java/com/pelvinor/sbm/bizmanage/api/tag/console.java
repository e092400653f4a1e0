/*
 * Renders a link asking the console servlet for the cView service on a given dir and file, with
 * the title attribute as the link text.
 */
package com.pelvinor.sbm.bizmanage.api.tag;

import com.pelvinor.common.templateparser.HTMLTag;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.HexTools;

import java.util.Iterator;

public class console extends HTMLTag
{
    private BizManageBean bean;

    public String toString()
    {

        Iterator it = getPairedElements().keySet().iterator();
        String faceName = "", filedname = "", defFormName = "";
        try
        {
            // Attribute names match case-insensitively. dir and file are hex-encoded with HexTools
            // before going into the query string, while title is inserted as is.
            while (it.hasNext())
            {
                String key = (String) it.next();
                if (key.toLowerCase().equals("dir"))
                {
                    faceName = HexTools.encode((String) get(key));
                }
                else if (key.toLowerCase().equals("file"))
                {
                    filedname = HexTools.encode((String) get(key));
                }
                else if (key.toLowerCase().equals("title"))
                {
                    defFormName = (String) get(key);
                }
            }
        }
        catch (Exception ignore)
        {

        }

        // The servlet URL is built from the response held by the bean, not from the request.
        return "<a href='" + BizManageConfiguration.getConsoleServletURL(bean.getResponse())
                + "?service=cView&dir=" + faceName + "&file=" + filedname + "'>" + defFormName
                + "</a>";

    }

    public void setBean(Object bean)
    {
        this.bean = (BizManageBean) bean;
    }
}
