/*
 * Rewrites a SQL statement so that single-byte character column types become the multibyte type of
 * the target database, and caps any declared length above a per-type limit. convertToMB checks the
 * optional resources map and reads an optional log4j Logger and a print flag from it. It then
 * rejects null or blank SQL and hands the string to one converter chosen by the Database flags.
 * Each converter makes three regex passes in a fixed order: variable-length, fixed-length, then
 * large-object. Each pass rebuilds the string with appendReplacement/appendTail, and
 * logTruncatedMbMsg runs once if any length was capped.
 */
package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.enums.Database;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Holds no state; every member is static, so calls share nothing between them.
 */
public class MultiByteConverter 
{
    /**
     * Key in the resources map; a non-null value under it must be a log4j Logger.
     */
    public static final String LOGGER = "Logger"; 
    /**
     * Key in the resources map; a value under it must be a Boolean, and when the key is absent no
     * console messages are printed.
     */
    public static final String PRINT_MSG_ON_COL_TRUNCATE = "PrintMessageOnColumnTruncate"; 

    /**
     * resources may be null, but database is dereferenced without a check. If the database matches
     * none of the three flags, the SQL comes back unchanged.
     */
    public static String convertToMB(String sqlStr,
                                     Database database,
                                     Map<String, Object> resources)
    {
        Logger logger = null;
        // default is no printing any msg on the column truncation
        boolean printMessage = false;

        if (resources != null) {
            // Validation runs before the casts below, so a wrongly typed value raises the
            // descriptive RuntimeException instead of a ClassCastException.
            validateResource(resources);
            logger = (Logger) resources.get(LOGGER);
            Boolean printFlag = (Boolean) resources.get(PRINT_MSG_ON_COL_TRUNCATE);
            // Guards the unboxing, so a missing flag becomes false instead of causing a
            // NullPointerException.
            printMessage = printFlag != null && printFlag;
        }

        // The resources are read first so that the logger can record this failure. A string of
        // only whitespace counts as empty.
        if (sqlStr == null || sqlStr.trim().length() == 0) {
            if (logger != null) {
                logger.error("Context: MultiByteConverter.convertToOracleMB() | SQL statement can not be null or empty"); 
            }
            throw new RuntimeException("Context: MultiByteConverter.convertToMB() | SQL statement can not be null or empty."); 
        }

        if (database.isOracle()) {
            sqlStr = convertToOracleMB(sqlStr, logger, printMessage);
        } else if (database.isMSSqlServer()) {
            sqlStr = convertToSqlServerMB(sqlStr, logger, printMessage);
        } else if (database.isDB2()) {
            sqlStr = convertToDb2MB(sqlStr, logger, printMessage);
        }
        return sqlStr;
    }

    private static String convertToOracleMB(String sqlStr, Logger logger, boolean printMessage)
    {
        // Groups: 1 leading whitespace, 2 keyword, 3 space, 4 paren, 5 space, 6 length digits, 7
        // space. Whitespace before the keyword is required, only all-upper or all-lower case
        // matches, and VARCHAR2? covers both VARCHAR and VARCHAR2.
        final Pattern VARCHAR2_ORACLE = Pattern.compile("(\\s+)(VARCHAR2?|varchar2?)(\\s*)(\\()(\\s*)(\\d+)(\\s*)"); 
        // Runs after the VARCHAR2 pass, and NVARCHAR2 has no whitespace directly before CHAR, so
        // columns already converted are not matched again.
        final Pattern CHAR_ORACLE     = Pattern.compile("(\\s+)(CHAR|char)(\\s*)(\\()(\\s*)(\\d+)(\\s*)"); 
        // CLOB must be followed by whitespace, a comma or ')', and group 3 keeps that delimiter. A
        // CLOB at the very end of the string is left as it is.
        final Pattern CLOB_ORACLE     = Pattern.compile("(\\s+)(CLOB|clob)(\\s+|,|\\))"); 
        final int NCHAR_MAX_LENGTH_ORACLE = 1000;
        final int NVARCHAR2_MAX_LENGTH_ORACLE = 2000;

        Pattern p = null;
        Matcher m = null;
        String lengthAsStr = null;
        int length = 0;
        boolean hasTruncated = false;

        // Keeps the input so the truncation message can show both the before and after text.
        String unModifiedSqlStr = sqlStr;

        // for VARCHAR2
        StringBuffer sb = new StringBuffer();
        p = VARCHAR2_ORACLE;
        m = p.matcher(sqlStr);
        while (m.find()) {
            // Matcher.group start with 1 ;
            lengthAsStr = m.group(6);
            // \d+ guarantees digits, but a run longer than int range makes parseInt throw
            // NumberFormatException.
            length = Integer.parseInt(lengthAsStr);
            // Example: " VARCHAR2(4000)" becomes " NVARCHAR2(2000)" and sets the flag, while "
            // varchar (255)" becomes " NVARCHAR2 (255)"; the spacing groups are kept.
            if (length > NVARCHAR2_MAX_LENGTH_ORACLE) {
                lengthAsStr = String.valueOf(NVARCHAR2_MAX_LENGTH_ORACLE);
                m.appendReplacement(sb, "$1NVARCHAR2$3$4$5" + lengthAsStr + "$7");
                hasTruncated = true;
            } else {
                m.appendReplacement(sb, "$1NVARCHAR2$3$4$5$6$7");
            }
        }
        // Copies the text after the last match. With no matches, the whole input is copied
        // unchanged.
        m.appendTail(sb);
        sqlStr = sb.toString();

        // for CHAR
        sb = new StringBuffer();
        p = CHAR_ORACLE;
        m = p.matcher(sqlStr);
        while (m.find()) {
            // Matcher.group start with 1 ;
            lengthAsStr = m.group(6);
            length = Integer.parseInt(lengthAsStr);
            // Example: " CHAR(1500)" becomes " NCHAR(1000)".
            if (length > NCHAR_MAX_LENGTH_ORACLE) {
                lengthAsStr = String.valueOf(NCHAR_MAX_LENGTH_ORACLE);
                m.appendReplacement(sb, "$1NCHAR$3$4$5" + lengthAsStr + "$7");
                hasTruncated = true;
            } else {
                m.appendReplacement(sb, "$1NCHAR$3$4$5$6$7");
            }
        }
        m.appendTail(sb);
        sqlStr = sb.toString();

        // for CLOB
        sb = new StringBuffer();
        p = CLOB_ORACLE;
        m = p.matcher(sqlStr);
        while (m.find()) {
            // Has no length group, so this pass never sets hasTruncated.
            m.appendReplacement(sb, "$1NCLOB$3");
        }
        m.appendTail(sb);
        sqlStr = sb.toString();

        // Logs once per statement, however many columns were capped.
        if (hasTruncated) {
            logTruncatedMbMsg(unModifiedSqlStr, sqlStr, logger, printMessage);
        }
        return sqlStr;
    }

    private static String convertToDb2MB(String sqlStr, Logger logger, boolean printMessage) {
        final Pattern VARCHAR_DB2 = Pattern.compile("(\\s+)(VARCHAR|varchar)(\\s*)(\\()(\\s*)(\\d+)(\\s*)"); 
        final Pattern CHAR_DB2    = Pattern.compile("(\\s+)(CHAR|char)(\\s*)(\\()(\\s*)(\\d+)(\\s*)"); 
        // The length token is \p{Alnum}+, so " CLOB(1M)" matches. It is copied through unparsed,
        // so it is never capped. A CLOB without parentheses is not converted.
        final Pattern CLOB_DB2    = Pattern.compile("(\\s+)(CLOB|clob)(\\s*)(\\()(\\s*)(\\p{Alnum}+)(\\s*)"); 
        final int GRAPHIC_MAX_LENGTH_DB2 = 1000;
        final int VARGRAPHIC_MAX_LENGTH_DB2 = 2000;

        Pattern p = null;
        Matcher m = null;
        String lengthAsStr = null;
        int length = 0;
        boolean hasTruncated = false;

        String unModifiedSqlStr = sqlStr;

        // for VARCHAR
        StringBuffer sb = new StringBuffer();
        p = VARCHAR_DB2;
        m = p.matcher(sqlStr);
        while (m.find()) {
            // Matcher.group start with 1 ;
            lengthAsStr = m.group(6);
            length = Integer.parseInt(lengthAsStr);
            // Example: " VARCHAR(5000)" becomes " VARGRAPHIC(2000)".
            if (length > VARGRAPHIC_MAX_LENGTH_DB2) {
                lengthAsStr = String.valueOf(VARGRAPHIC_MAX_LENGTH_DB2);
                m.appendReplacement(sb, "$1VARGRAPHIC$3$4$5" + lengthAsStr + "$7");
                hasTruncated = true;
            } else {
                m.appendReplacement(sb, "$1VARGRAPHIC$3$4$5$6$7");
            }
        }
        m.appendTail(sb);
        sqlStr = sb.toString();

        // for CHAR
        sb = new StringBuffer();
        // Runs after VARGRAPHIC is written, which has no whitespace directly before CHAR, so
        // converted columns are skipped.
        p = CHAR_DB2;
        m = p.matcher(sqlStr);
        while (m.find()) {
            // Matcher.group start with 1
            lengthAsStr = m.group(6);
            length = Integer.parseInt(lengthAsStr);
            if (length > GRAPHIC_MAX_LENGTH_DB2) {
                lengthAsStr = String.valueOf(GRAPHIC_MAX_LENGTH_DB2);
                m.appendReplacement(sb, "$1GRAPHIC$3$4$5" + lengthAsStr + "$7");
                hasTruncated = true;
            } else {
                m.appendReplacement(sb, "$1GRAPHIC$3$4$5$6$7");
            }
        }
        m.appendTail(sb);
        sqlStr = sb.toString();

        // for CLOB
        sb = new StringBuffer();
        p = CLOB_DB2;
        m = p.matcher(sqlStr);
        while (m.find()) {
            // DBCLOB keeps the original length token and spacing.
            m.appendReplacement(sb, "$1DBCLOB$3$4$5$6$7");
        }
        m.appendTail(sb);
        sqlStr = sb.toString();

        if (hasTruncated) {
            logTruncatedMbMsg(unModifiedSqlStr, sqlStr, logger, printMessage);
        }
        return sqlStr;
    }

    private static String convertToSqlServerMB(String sqlStr, Logger logger, boolean printMessage) {
        // Groups 2 and 4 capture optional '[' and ']' independently, which moves the length to
        // group 8. Example: " [varchar] (3000)" becomes " [NVARCHAR] (2000)".
        final Pattern VARCHAR_MSSQLSERVER = Pattern.compile("(\\s+)(\\[?)(VARCHAR|varchar)(\\]?)(\\s*)(\\()(\\s*)(\\d+)(\\s*)"); 
        final Pattern CHAR_MSSQLSERVER    = Pattern.compile("(\\s+)(\\[?)(CHAR|char)(\\]?)(\\s*)(\\()(\\s*)(\\d+)(\\s*)"); 
        // As in the Oracle CLOB pattern, a trailing delimiter is required and is kept in group 3.
        final Pattern TEXT_MSSQLSERVER    = Pattern.compile("(\\s+)(TEXT|text)(\\s+|,|\\))"); 
        final int NCHAR_MAX_LENGTH_MSSQLSERVER = 1000;
        final int NVARCHAR_MAX_LENGTH_MSSQLSERVER = 2000;

        Pattern p = null;
        Matcher m = null;
        String lengthAsStr = null;
        int length = 0;
        boolean hasTruncated = false;

        String unModifiedSqlStr = sqlStr;

        // for VARCHAR
        StringBuffer sb = new StringBuffer();
        p = VARCHAR_MSSQLSERVER;
        m = p.matcher(sqlStr);
        while (m.find()) {
            // Matcher.group start with 1 ;
            lengthAsStr = m.group(8);
            length = Integer.parseInt(lengthAsStr);
            if (length > NVARCHAR_MAX_LENGTH_MSSQLSERVER) {
                lengthAsStr = String.valueOf(NVARCHAR_MAX_LENGTH_MSSQLSERVER);
                // The cap is numeric text only, so it adds no '$' or '\' that appendReplacement
                // would read as a reference or escape.
                m.appendReplacement(sb, "$1$2NVARCHAR$4$5$6$7" + lengthAsStr + "$9");
                hasTruncated = true;
            } else {
                m.appendReplacement(sb, "$1$2NVARCHAR$4$5$6$7$8$9");
            }
        }
        m.appendTail(sb);
        sqlStr = sb.toString();

        // for CHAR
        sb = new StringBuffer();
        p = CHAR_MSSQLSERVER;
        m = p.matcher(sqlStr);
        while (m.find()) {
            // Matcher.group start with 1;
            lengthAsStr = m.group(8);
            length = Integer.parseInt(lengthAsStr);
            if (length > NCHAR_MAX_LENGTH_MSSQLSERVER) {
                lengthAsStr = String.valueOf(NCHAR_MAX_LENGTH_MSSQLSERVER);
                m.appendReplacement(sb, "$1$2NCHAR$4$5$6$7" + lengthAsStr + "$9");
                hasTruncated = true;
            } else {
                m.appendReplacement(sb, "$1$2NCHAR$4$5$6$7$8$9");
            }
        }
        m.appendTail(sb);
        sqlStr = sb.toString();

        // for TEXT
        sb = new StringBuffer();
        p = TEXT_MSSQLSERVER;
        m = p.matcher(sqlStr);
        while (m.find()) {
            m.appendReplacement(sb, "$1NTEXT$3");
        }
        m.appendTail(sb);
        sqlStr = sb.toString();

        if (hasTruncated) {
            logTruncatedMbMsg(unModifiedSqlStr, sqlStr, logger, printMessage);
        }
        return sqlStr;
    }

    private static void logTruncatedMbMsg(String unModifiedSqlStr,
                                          String sqlStr,
                                          Logger logger, boolean printMessage)
    {
        // Searches the converted SQL for the first all-upper or all-lower CREATE TABLE. A name
        // containing '.' or mixed-case keywords gives no match, and the message then shows "null".
        final Pattern p = Pattern.compile("(\\s*)(CREATE|create)(\\s+)(TABLE|table)(\\s+)(\\w+)(\\s+|\\()");
        Matcher m = p.matcher(sqlStr);
        String tableName = null;
        if (m.find()) {
            tableName = m.group(6);
        }

        // printMessage controls only console output; the logger branch below is separate.
        if (printMessage) {
            LoggerUtil.logSOP("    In table <" + tableName + ">, certain columns are ");
            LoggerUtil.logSOP("    truncated to bring them within permissible limit for ");
            LoggerUtil.logSOP("    multibyte schema. ");
        }
        // The full before/after SQL goes to the logger as a warning. Without a logger it is
        // printed only when printMessage is set, and with neither nothing is emitted.
        if (logger != null) {
            logger.warn("Context: MultiByteConverter.logTruncatedMbMsg() | While modifying SQL query for multibyte schema size of some columns are truncated to bring them within permissible limit."
                    + "Original SQL query is " + unModifiedSqlStr + ". After converting for multibyte schema, the new SQL query is " + sqlStr);
        } else if (printMessage) {
            LoggerUtil.logSOP("Original SQL query is " + unModifiedSqlStr);
            LoggerUtil.logSOP("After converting for multibyte schema, the new SQL query is " + sqlStr);
        }
    }

    /**
     * A null Logger value passes this check. A print-flag key mapped to null fails it, because
     * null is never an instance of Boolean.
     */
    private static void validateResource(Map<String, Object> resources)
    {
        if (resources.containsKey(LOGGER) && resources.get(LOGGER) != null &&
            !(resources.get(LOGGER) instanceof Logger) ) {
            throw new RuntimeException("Context: MultiByteConverter.validateResource() | Not a valid logger object."); 
        }
        if (resources.containsKey(PRINT_MSG_ON_COL_TRUNCATE) && 
            !(resources.get(PRINT_MSG_ON_COL_TRUNCATE) instanceof Boolean)) {
            throw new RuntimeException("Context: MultiByteConverter.validateResource() | Invalid value for Print message on column truncate flag."); 
        }
    }
}
