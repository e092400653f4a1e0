/*
 * Name-to-value store; resolve hands a string and the table to a TemplateParser with '%' as both
 * delimiters and returns its processed text, or null for null.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import java.util.Hashtable;

/**
 * This class represents the RuntimeVariables used in ManagementServletController.
 */

public class RuntimeVariables {

    Hashtable table;

    public RuntimeVariables() {
        table = new Hashtable();
    }

    /**
     * Hashtable rejects null, so a null name or value throws NullPointerException.
     */
    public void add(String name, String value) {
        table.put(name, value);
    }

    public String getValue(String name) {
        return (String) table.get(name);
    }

    public String resolve(String s) {
        if (s == null)
            return s;
        TemplateParser tp = new TemplateParser(s, '%', '%', table);
        return tp.getProcessed();
    }
}
