/*
 * Renders the bean's resource string for the key held in the paired attribute under
 * BizLogicConnection.STRING_LC; a missing resource renders as an empty string.
 */
package com.pelvinor.sbm.bizmanage.api.tag;

import com.pelvinor.common.templateparser.HTMLTag;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.util.BizLogicConnection;

public class bmr extends HTMLTag
{
    private BizManageBean bean;

    public String toString()
    {
        String str = (String) getPairedElements().get(BizLogicConnection.STRING_LC);

        String resourceValue = bean.getResourceString(str);
        if (resourceValue == null)
            return "";
        else
            return resourceValue;
    }

    public void setBean(Object bean)
    {
        this.bean = (BizManageBean) bean;
    }
}
