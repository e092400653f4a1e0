/*
 * Gives the java.sql.Types codes local names, so parameter types compare directly with JDBC type
 * codes; LONGRAW maps to LONGVARBINARY.
 */
package com.pelvinor.sbm.bizmanage.util;

public class ParameterDataType {

    public static final int NUMERIC = java.sql.Types.NUMERIC ;
    public static final int INTEGER = java.sql.Types.INTEGER ;
    public static final int DOUBLE = java.sql.Types.DOUBLE ;
    public static final int VARCHAR = java.sql.Types.VARCHAR ;
    public static final int TIMESTAMP = java.sql.Types.TIMESTAMP ;
    public static final int LONGVARCHAR = java.sql.Types.LONGVARCHAR ;
    public static final int LONGRAW = java.sql.Types.LONGVARBINARY ;

}
