/*
 * Renders a navigator link with a rollover image when BizManageConfiguration.SWNCGI is non-empty,
 * and an empty string otherwise. The link target is SWNCGI followed by one hex-encoded app
 * parameter for each entry in the bean's applications list.
 */
package com.pelvinor.sbm.bizmanage.api.tag;

import com.pelvinor.common.templateparser.HTMLTag;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.HexTools;

import java.util.ArrayList;

public class symfowareURL extends HTMLTag
{
    private BizManageBean bean;

    public String toString()
    {
        StringBuffer returnedBit = new StringBuffer("");
        if (BizManageConfiguration.SWNCGI.length() != 0)
        {
            returnedBit.append("            <A HREF='" + BizManageConfiguration.SWNCGI);
            ArrayList applicationsList = bean.getApplicationsList();
            try
            {
                // Parameters are numbered from 1, so two applications give
                // "&app1=<hex>&app2=<hex>". An exception stops the loop, but the anchor is still
                // closed below.
                for (int i = 0; i < applicationsList.size(); i++)
                {
                    returnedBit.append("&app").append(String.valueOf(i + 1)).append("=").append(HexTools.encode((String) applicationsList.get(i)));
                }
            }
            catch (Exception ignore){}
            // The rollover handlers call MM_nbGroup and read imagesDir, both of which the
            // surrounding page must define.
            returnedBit.append("' TARGET='Navigator' onMouseOut=\"MM_nbGroup('out')\" onMouseOver=\"MM_nbGroup('over','navigator1',imagesDir + 'navigator2.gif',imagesDir + 'navigator2.gif',1)\" onClick=\"MM_nbGroup('down','group1','navigator1',imagesDir + 'navigator2.gif',1)\" >\n");
            returnedBit.append("               <IMG BORDER='0' SRC='"+BizManageConfiguration.getImagesPath(bean.getRequest())+"/navigator1.gif' NAME='navigator' ALT=\"SymfoWARE Navigator Communication Server\"></A>\n");
        }

        return returnedBit.toString();
    }

    public void setBean(Object bean)
    {
        this.bean = (BizManageBean) bean;
    }

}
