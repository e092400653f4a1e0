/*
 * Attribute keys that SetLocale and SetBundle share for the page-scoped locale and bundle.
 */
package com.pelvinor.sbm.bpmportal.tag;

public interface TagConstants
{

    public static final String PAGE_LOCALE = "bpmportal.page.locale";
    public static final String PAGE_RESOURCE_BUNDLE = "bpmportal.page.resourceBundle";
}
