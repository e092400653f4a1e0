package com.pelvinor.sbm.bpmportal.query.data;

import java.io.Serializable;

/**
 * This interface (IData.java) defines the query related data, such as the application specific 
 * fields and generic fields.
 *
 */
public interface IData extends Serializable, Cloneable {

    /**
     * Interface fields are implicitly public, static and final; serialization does not take this
     * id for implementing classes, so each one declares its own.
     */
    static final long serialVersionUID  = 7670227722770917234L;
    
    /**
     * Returns the WHERE clause expression of a specific data.
     * 
     * @param eops   an expansion operation column for the data
     * @return    WHERE clause expression of the data
     */
    String getWhereExpr(String eops);
    
    /**
     * Returns the ORDER BY clause expression of a specific data.
     * 
     * @param eops  an expansion operation column for the data
     * 
     * @return    ORDER BY <field> <asc/ desc> clause of the data
     */
    String getOrderbyExpr(String eops);
    
    
    /**
     * Gets name of the field.
     * 
     * @return    Name of the field
     */
    String getName();

    /**
     * Getting list of valid SQL operators on the query field.
     * 
     * @return    SQL operators 
     */
     String[] getOperators();
     
     /**
     * Returns the clone of this object.
     * 
     * @return     cloned object.
     */
    Object clone();

    /**
     * returns string representation  of data field.
     * 
     * @return    string representation  of the data.
     */
	String getValue();

}
