/*
 * Logs to NLog.portal by resource key. Each key-based call looks up "<key>.message" and
 * "<key>.severity" in the BizManage resources for the default locale. It fills any arguments into
 * the message with MessageFormat, then passes the text and severity to the overloads that pick the
 * log level. A missing message falls back to the key itself, and a missing severity falls back to
 * 4 (info).
 */
package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.ResourceBundleManager;
import com.pelvinor.util.NLog;

import java.text.MessageFormat;
import java.util.MissingResourceException;

/**
 * Default implementation of the Logger. Logs through NLog.portal.
 *
 */
public class DefaultLogger implements Logger {

    public DefaultLogger() {
    }

    public boolean log(String msgKey) {
        int severity = getSeverity(msgKey);
        log(getMessage(msgKey), severity);
        return true;
    }

    /**
     * Arguments are substituted into the pattern, e.g. message "Task {0} failed" with {"T1"} logs
     * "Task T1 failed".
     */
    public boolean log(String msgKey, Object[] arguments) {
        int severity = getSeverity(msgKey);
        String messageString = getMessage(msgKey);
        arguments = this.validateArguments(arguments);
        MessageFormat messageFormat = new MessageFormat(messageString);
        String message = messageFormat.format(arguments);
        log(message, severity);
        return true;
    }

    public boolean log(String msgKey, Throwable th) {
        int severity = getSeverity(msgKey);

        log(getMessage(msgKey), severity, th);
        return true;
    }

    public boolean log(String msgKey, Object[] arguments, Throwable th) {
        int severity = getSeverity(msgKey);
        String messageString = getMessage(msgKey);
        arguments = this.validateArguments(arguments);
        MessageFormat messageFormat = new MessageFormat(messageString);
        String message = messageFormat.format(arguments);
        log(message, severity, th);
        return true;
    }

    /**
     * Severity 1 is fatal, 2 error, 3 warn and 4 info; any other value, such as 0 or 5, logs at
     * debug.
     */
    public boolean log(String message, int severity) {
        switch (severity) {
        case 1:
            NLog.portal.fatal(message);
            break;
        case 2:
            NLog.portal.error(message);
            break;
        case 3:
            NLog.portal.warn(message);
            break;
        case 4:
            NLog.portal.info(message);
            break;
        default:
            NLog.portal.debug(message);
        }
        return true;
    }

    public boolean log(String message, int severity, Throwable throwable) {
        switch (severity) {
        case 1:
            NLog.portal.fatal(message, throwable);
            break;
        case 2:
            NLog.portal.error(message, throwable);
            break;
        case 3:
            NLog.portal.warn(message, throwable);
            break;
        case 4:
            NLog.portal.info(message, throwable);
            break;
        default:
            NLog.portal.debug(message, throwable);
        }
        return true;
    }

    /**
     * Builds "<key>.severity" and parses the trimmed value, e.g. " 2 " gives 2 and so error level.
     * A null key, a blank value or a missing resource gives 4. Only MissingResourceException is
     * caught, so a non-numeric value propagates a NumberFormatException.
     */
    private int getSeverity(String msgKey) {
        int severity = 4;
        if (msgKey == null)
            return severity;
        StringBuffer buf = new StringBuffer(msgKey);
        buf.append(".severity");
        try {
            String severityStr =
                    BizManageConfiguration.BizManageResources.getString(ResourceBundleManager.
                    getDefaultLocale(), buf.toString());
            if (severityStr == null || severityStr.trim().length() == 0)
                return severity;
            else
                return Integer.parseInt(severityStr.trim());
        }
        catch (MissingResourceException mre) {
        }
        return severity;
    }

    /**
     * When the "<key>.message" resource is missing, the key itself is returned as the text; a null
     * key returns null.
     */
    private String getMessage(String msgKey) {

        String message = msgKey;
        if (msgKey == null)
            return message;
        StringBuffer buf = new StringBuffer(msgKey);
        buf.append(".message");
        try {
            message =
                    BizManageConfiguration.BizManageResources.getString(ResourceBundleManager.
                    getDefaultLocale(), buf.toString());
        }
        catch (MissingResourceException mre) {
        }
        return message;
    }

    /**
     * Replaces null elements in place in the caller's array with "Unknown Parameter"; args must
     * not be null, or its length access throws NullPointerException.
     */
    private Object[] validateArguments(Object[] args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                args[i] = "Unknown Parameter";
            }
        }
        return args;
    }

    public boolean isDebugEnabled() {
        return NLog.portal.isDebugEnabled();
    }

    public boolean isInfoEnabled() {
        return NLog.portal.isInfoEnabled();
    }

    /**
     * Warn, error and fatal always report enabled; only debug and info consult NLog.
     */
    public boolean isWarnEnabled() {
        return true;
    }

    public boolean isErrorEnabled() {
        return true;
    }

    public boolean isFatalEnabled() {
        return true;
    }
}
