/*
 * Tracks a current indentation string that grows and shrinks by one four-space step.
 */
package com.pelvinor.common.appui.html;

public class Indenter {
  private String indentation = "";
  private final String tab = "    ";

  public void increase() {
    indentation = indentation + tab;
  }

  public void decrease() {
    int index = indentation.length()-tab.length();
    // Stops at zero width instead of throwing.
    if (index >= 0)
      indentation = indentation.substring(0, index);
  }

  public String getIndentation() {return indentation;}
}
