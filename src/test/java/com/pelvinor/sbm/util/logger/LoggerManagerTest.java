/*
 * Creates the SBM logger through LoggerManager and checks how it handles keyed messages. Each key
 * is looked up in the SBMMessages bundle, the message is filled with its arguments, and the log
 * level filters what is written. A WriterAppender with the pattern "%p %m%n" is attached to the
 * underlying log4j logger only while the three calls run, so the text it collects is just the
 * level and the message.
 */
package com.pelvinor.sbm.util.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class LoggerManagerTest {

    @Test
    public void loggerWritesKeyedMessageFromItsBundle() {
        // sbm.conf names Log4jImpl; sbmlog.conf and the SBMMessages bundle come from conf/
        SBMLogger logger = LoggerManager.self().createLogger("SBM", "sbmlog.conf", "SBMMessages");
        assertEquals(Log4jImpl.class, logger.getClass());

        // The log4j logger wrapped by Log4jImpl, to which the capturing appender is added.
        Logger log4j = ((Log4jImpl) logger).getLoggerImpl();
        StringWriter out = new StringWriter();
        WriterAppender appender = new WriterAppender(new PatternLayout("%p %m%n"), out);
        log4j.addAppender(appender);
        try {
            logger.infoKey("SBM_ERR_049", new Object[] { "1.0" });
            logger.debugKey("SBM_ERR_049", new Object[] { "hidden" });
            logger.errorKey("SBM_ERR_027", "ctx", new Object[] { "/nowhere" });
        } finally {
            // Removed in finally, so later logging does not go into this writer even if a call
            // throws.
            log4j.removeAppender(appender);
        }
        String text = out.toString();
        // With no context given, the logger's name SBM stands before the bar; the key's number
        // appears as (049) and the argument fills the version.
        assertTrue(text, text.contains("INFO SBM | (049) SBM version 1.0 started."));
        // A context argument takes the place of the logger name before the bar.
        assertTrue(text, text.contains("ERROR ctx | (027) Invalid SBM applications directory </nowhere>."));
        // root level INFO from sbmlog.conf: debug is filtered
        assertTrue(text, !text.contains("hidden"));
    }
}
