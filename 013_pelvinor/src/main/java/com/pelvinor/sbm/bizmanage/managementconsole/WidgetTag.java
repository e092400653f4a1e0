/*
 * Handles a widget tag during template processing: it registers itself with the TemplateParser,
 * takes the parser's app name, and replaces the tag with an img element pointing at the widget's
 * image.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * PML Syntax: <pml name="widget" file="file.xml" width="nnn" height="nnn">
 */

class WidgetTag extends Tag {
  /**
   * Constructor
   * 
   * @param src
   *          String
   */
  public WidgetTag(String src) {
    super(src);
  } // Constructor

  @Override
  public String getTemplateRequest(TemplateParser tp, HttpServletRequest req, HttpServletResponse res) {
    tp.addWidgetTag(this);
    setApp(tp.getApp());
    // Output is the text the parser scanned before this tag, followed by the img element; a path
    // of "/html" and an image of "salescrm.png" give <img src='/html/salescrm.png'>.
    return tp.getJustScanned() 
      + "<img src='" + BizManageConfiguration.getHTML_Path(req) + "/" + getImageFile() + "'>";
  }
}
