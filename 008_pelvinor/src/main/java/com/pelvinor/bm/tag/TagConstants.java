package com.pelvinor.bm.tag;

/**
 * <code>TagConstants</code> is constants for tags
 */
public interface TagConstants {
  public static final String PAGE_LOCALE = "beportal.page.locale";
  public static final String PAGE_RESOURCE_BUNDLE = "beportal.page.resourceBundle";
}
