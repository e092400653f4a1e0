/*
 * Names the logger category and the message file used for the reuse component's logging.
 */
package com.pelvinor.sbm.reusecomp.util;

public class ReuseCompConstants {
    // user specific logger names
    public static final String LOGGER_MESSAGE_FILE = "bomessage";

    public static final String BOLOGGER_CATEGORY_NAME = "bo";
}
