package com.pelvinor.sbm.bpmportal.bizsite.servlets;

import com.pelvinor.sbm.bpmportal.bizsite.pak.PAKSlot;
import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;

/**
 * Builds the HTML edittable text box or some form based on the field type.
 *
 * @category Servlet
 * @internal
 */
public class PAKSlotHTMLEditor {

  PAKSlot slot;

  /**
   * Creates an HTML editor without a slot.
   */
  public PAKSlotHTMLEditor() {}

  /**
   * Creates an HTML editor for the given slot.
   *
   * @param slot PAK slot
   */
  public PAKSlotHTMLEditor(PAKSlot slot) { // NO_UCD
    this.slot = slot;
  }

  /**
   * @return Returns the slot.
   */
  public PAKSlot getSlot() { // NO_UCD
    return slot;
  }

  /**
   * Sets the slot to be rendered.
   *
   * @param slot PAK slot
   */
  public void setSlot(PAKSlot slot) { // NO_UCD
    this.slot = slot;
  }

  /**
   * Returns the slot Choices as OPTION tags in a SELECT tag if the read-only
   * value is false, or the value as a SPAN tag.
   *
   * @param buf the buffer to be filled
   */

  public void getChoice(StringBuffer buf) {
    String name = slot.getName();
    if (slot.isReadOnly()) {
      buf.append("<span id='").append("bizsite_dataslot_").append(name).append("'>");
      buf.append(slot.getValue()).append("</span>");
      return;
    }

    buf.append("<select name=\"");
    buf.append("bizsite_dataslot_");
    buf.append(name);
    buf.append("\" >");

    String[] choicesList = slot.getPAKClientData().getChoicesList();

    for (int k = 0; k < choicesList.length; k++) {
      buf.append("<option label=\"")
        .append(choicesList[k])
        .append("\" value=\"")
        .append(choicesList[k])
        .append("\" ");
      if (choicesList[k].equals(slot.getValue())) {
        buf.append("SELECTED ");
      }
      buf.append(">").append(choicesList[k]);
    }

    buf.append("</select>");
  }

  /**
   * Returns TRUE and FALSE as OPTION tags in a SELECT tag if the read-only
   * value is false, or the value as a SPAN tag.
   *
   * @param buf the buffer to be filled
   */

  public void getBoolean(StringBuffer buf) {
    if (slot.isReadOnly()) {
      buf.append("<span id='").append("bizsite_dataslot_").append(slot.getName()).append("'>");
      buf.append(slot.getValue()).append("</span>");
      return;
    }

    buf.append("<select name=\"");
    buf.append("bizsite_dataslot_");
    buf.append(slot.getName());
    buf.append("\" >");

    boolean value = ((Boolean)slot.getValue()).booleanValue();

    buf.append("<option label=")
       .append(value)
       .append(" value=")
       .append(value)
       .append(" selected>").append(value)
       .append("<option label=")
       .append(!value)
       .append(" value=")
       .append(!value)
       .append(">").append(!value);
    buf.append("</select>");
  }

  /**
   * Returns a multi-line text box for the value.
   *
   * @param buf the buffer to added
   */
  public void getTextarea(StringBuffer buf) {
    if (slot.isReadOnly()) {
      buf.append("<span id='").append("bizsite_dataslot_").append(slot.getName()).append("'>");
      buf.append("<pre>").append(escapeHtml(slot.getValue())).append("</pre></span>");
      return;
    }

    buf.append("<textarea rows=4 cols=60 name=\"");
    buf.append("bizsite_dataslot_");
    buf.append(slot.getName());
    buf.append("\" ");

    if (slot.isReadOnly()) {
      buf.append(" READONLY ");
    }

    buf.append(">");
    buf.append(escapeHtml(slot.getValueAsString()));
    buf.append("</textarea>");

  }

  /**
   * Returns a single-line text box for the value.
   *
   * @param buf the buffer to be returned
   */

  public void getText(StringBuffer buf) {
    if (slot.isReadOnly()) {
      buf.append("<span id='").append("bizsite_dataslot_").append(slot.getName()).append("'>");
      buf.append("<pre>").append(escapeHtml(slot.getValue())).append("</pre></span>");
      return;
    }

    buf.append("<input type=");
    buf.append("text");
    buf.append(" name=\"");
    buf.append("bizsite_dataslot_");
    buf.append(slot.getName());
    buf.append("\" ");
    buf.append("value=\"");
    buf.append(escapeHtml(slot.getValueAsString()));
    buf.append("\" ");

    if (slot.isReadOnly()) {
      buf.append(" READONLY ");
    }

    buf.append(">");
  }

  /**
   * Returns a link for a read-only slot, otherwise a single-line text box.
   *
   * @param buf the buffer to be changed
   */

  public void getURL(StringBuffer buf) {
    if (slot.isReadOnly()) {
      buf.append("<span id='").append("bizsite_dataslot_").append(slot.getName()).append("'>");
      String url = String.valueOf(slot.getValue());
      if (isSafeUrl(url)) {
        buf.append("<a href='").append(escapeHtml(url)).append("' target='newframe'>").append(
            escapeHtml(url)).append("</a>");
      } else {
        buf.append(escapeHtml(url));
      }
      buf.append("</span>");
      return;
    }

    buf.append("<input type=");
    buf.append("text");
    buf.append(" name=\"");
    buf.append("bizsite_dataslot_");
    buf.append(slot.getName());
    buf.append("\" ");
    buf.append("value=\"");
    buf.append(escapeHtml(slot.getValueAsString()));
    buf.append("\" ");

    if (slot.isReadOnly()) {
      buf.append(" READONLY ");
    }

    buf.append(">");
  }

  /**
   * Returns a button that opens the document attachment window.
   *
   * @param buf the buffer to be changed.
   */
  public void getDocURL(StringBuffer buf) {
    buf.append("<input align=middle name=bizsite_docSlotButton ");
    buf.append("onclick='openDocAttWin(\"");
    buf.append("bizsite_dataslot_");
    buf.append(slot.getName());
    buf.append("\")' type=button ");
    buf.append("value='");
    buf.append(PropsUtil.getDisplayStr("TA_Files_Key"));
    buf.append("'>");
  }

  public void getPriority(StringBuffer buf) {
  }

  /**
   * @param buf to be filled
   */
  public void getFormElement(StringBuffer buf) {
    if (slot.getPAKClientData().isMultiLine()) {
      getTextarea(buf);
    } else if (slot.getPAKClientData().isBoolean()) {
      getBoolean(buf);
    } else if (slot.getPAKClientData().hasChoices()) {
      getChoice(buf);
    } else if (slot.getPAKClientData().isURL()) {
      getURL(buf);
    } else if (slot.getPAKClientData().isDocument()) {
      getDocURL(buf);
    } else {
      getText(buf);
    }
  }

  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    StringBuffer out = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': out.append("&amp;"); break;
        case '<': out.append("&lt;"); break;
        case '>': out.append("&gt;"); break;
        case '"': out.append("&quot;"); break;
        case '\'': out.append("&#39;"); break;
        default: out.append(c);
      }
    }
    return out.toString();
  }

  private static boolean isSafeUrl(String url) {
    String u = url.trim().toLowerCase();
    int colon = u.indexOf(':');
    if (colon < 0) {
      return true;
    }
    String scheme = u.substring(0, colon);
    if (scheme.indexOf('/') >= 0 || scheme.indexOf('?') >= 0 || scheme.indexOf('#') >= 0) {
      return true;
    }
    return scheme.equals("http") || scheme.equals("https") || scheme.equals("ftp")
        || scheme.equals("mailto") || scheme.equals("file");
  }

}
