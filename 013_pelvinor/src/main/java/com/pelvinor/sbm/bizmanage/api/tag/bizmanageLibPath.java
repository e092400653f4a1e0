/*
 * Renders the library path that BizManageConfiguration derives from the request of the bean passed
 * to setBean.
 */
package com.pelvinor.sbm.bizmanage.api.tag;

import com.pelvinor.common.templateparser.HTMLTag;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

public class bizmanageLibPath extends HTMLTag
{
    private BizManageBean bean;

    public String toString()
    {
        return BizManageConfiguration.getBizManageLibPath(bean.getRequest());
    }

    public void setBean(Object bean)
    {
        this.bean = (BizManageBean) bean;
    }
}
