/*
 * Literal HTML attribute names, tags and closing tags in upper case, kept as compile-time
 * constants. Opening tags already end in '>', so none carries attributes as given. The last member
 * is a char, not a String.
 */
package com.pelvinor.be.util;

public interface HTMLTagConstants {
    /**
     * Bare attribute names with no "=" or quotes; callers add those themselves.
     */
    public static final String HTML_ATTR_WIDTH = "width";
    public static final String HTML_ATTR_ID ="id";
    /**
     * Complete tags including brackets, so concatenation alone produces markup, e.g. HTML_TR +
     * HTML_TD + "x" + HTML_END_TD + HTML_END_TR.
     */
    public static final String HTML_DIV = "<DIV>";                               
    public static final String HTML_TABLE = "<TABLE>";                                 
    public static final String HTML_END_TBODY = "</TBODY>";               
    public static final String HTML_TR = "<TR>";                         
    public static final String HTML_TH = "<TH>";                       
    public static final String HTML_TD = "<TD>";
    public static final String HTML_END_DIV = "</DIV>";                                   
    public static final String HTML_END_TABLE = "</TABLE>";                                  
    public static final String HTML_TBODY = "<TBODY>";                 
    public static final String HTML_END_TR = "</TR>";                                  
    public static final String HTML_END_TH = "</TH>";
    public static final String HTML_END_TD = "</TD>";
    /**
     * A char rather than a String, for char-based comparisons or appends.
     */
    public static final char HTML_TAG_ENDING_CHAR = '>';
}
