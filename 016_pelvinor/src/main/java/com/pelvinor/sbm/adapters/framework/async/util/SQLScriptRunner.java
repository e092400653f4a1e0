/*
 * Command-line entry point that runs one SQL script against the database configured through
 * SBMDatabase; SBMDAOService.executeFile splits and executes the statements.
 */
package com.pelvinor.sbm.adapters.framework.async.util;

import java.sql.Connection;

public class SQLScriptRunner {

    /**
     * With file create.sql, home /opt/sbm and provider oracle, the script path is
     * /opt/sbm/adapters/jms/dbscripts/oracle/create.sql. Failures are printed as a stack trace
     * rather than thrown, and the finally block closes the connection; if getConnection failed,
     * conn is null and closeConnection discards the resulting error.
     */
    static void runScript(final String filepath, boolean force) {
        Connection conn = null;
        
        try {
            conn = SBMDatabase.self().getConnection();            
            String sbmHome = SBMDatabase.self().getSBMHome();
            String provider = SBMDatabase.self().getProvider();

            String script = sbmHome + "/adapters/jms/dbscripts/" + provider + "/" + filepath;
            SBMDAOService.executeFile(script, conn, force);
        } catch(Exception ex) {
            ex.printStackTrace();
        } finally {
            SBMDatabase.self().closeConnection(conn);
        }
    }

    private static void printUsage() {
        System.out.println("Usage: ");
        System.out.println("java com.pelvinor.sbm.adapters.framework.async.util.SQLScriptRunner [file] [force]");
        System.out.println("where: ");
        System.out.println("[file] : name of the sql script file to be executed");
        System.out.println("[force] : true/false. This is optional");
        System.out.println("          If true, then the statements are executed even if previous statements resulted in an error");
    }

    /**
     * Only the first argument is required, and arguments after the second are ignored. Boolean's
     * string constructor makes force true only when the second argument equals true ignoring case.
     */
    public static void main(String[] args) {
        if (args == null || args.length < 1) {
            printUsage();
            return;
        }

        String sqlfile = args[0];
        boolean force = false;

        if (args.length > 1) {
            force= (new Boolean(args[1])).booleanValue();
        }

        runScript(sqlfile, force);

    }
}
