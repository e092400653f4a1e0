/*
 * Databases with the short names used as SQLDialect dialects; "generic" is a new SQLDialect's
 * default.
 */
package com.pelvinor.be.analysis;

public enum SupportedDatabase {
    ORACLE("oracle"), DB2("db2"), SQLSERVER("mssql"), GENERIC("generic");

    String dbName;

    private SupportedDatabase(String val) {
        this.dbName = val;
    }

    public String getDbName() {
        return this.dbName;
    }
}
