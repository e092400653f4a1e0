package com.pelvinor.sbm.bizmanage.managementconsole;

import java.util.ArrayList;

/**
 * This class maintains and loads the HTML Tag delimiters. A tag is whitespace, '=' and
 * double quote delimited.
 * 
 */
class TagDelimiters {
    private static ArrayList delimList = new ArrayList();
    private static String tokenizerList="";

    static {
        delimList.add(" ");
        delimList.add("\t");
        delimList.add("\n");
        delimList.add("\r");
        delimList.add("\f"); //FF
        delimList.add("=");
        delimList.add("\"");
        StringBuffer buf=new StringBuffer();
        for (int i=0; i< delimList.size(); i++)
            buf.append((String)delimList.get(i));
        tokenizerList=buf.toString();
    }

    public static boolean isDelimiter(String str) {
        return delimList.contains(str);
    }

    public static String getTokenizerDelimiters() {
        return tokenizerList;
    }

}
