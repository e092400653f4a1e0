package com.pelvinor.sbm.bpmportal.query.data.appspecific;

import com.pelvinor.sbm.bpmportal.query.data.IAppSpecific;
import com.pelvinor.sbm.bpmportal.query.data.util.ConditionExprFormater;
import com.pelvinor.sbm.bpmportal.query.data.util.OrderbyExprFormater;

/**
 * This class (ALong.java) represents Long 
 * Data Slot type of Application Specific Data.
 * 
 *
 */
public class ALong implements IAppSpecific {
    
    /**
     * Changing this id makes previously serialized instances fail to deserialize; every data class
     * here uses the same value.
     */
    static final long   serialVersionUID  = 7670227722770917234L;
   /**
    * Defaults to zero, so a field never given a value queries as 0.
    */
   private long    data = 0 ;
   private String  name = null;
   private boolean isGlobal = false;
    
    /**
     * Allocates a <code>ALong</code> object.  Initializes
     * the data member <code>name</code> with the supplied <code>String</code>.
     *
     * @param    name        name of the data field
     */
    public ALong(String name) {
        this.name = name;
    }    

    /**
     * Allocates a <code>ALong</code> object.  Initializes
     * the data members <code>name</code> <code>data</code> with the supplied values.
     *
     * @param    data        value of the data field
     * @param    name        name of the data field
     */
    public ALong(String name, long data) {
        this.data = data;
        this.name = name;
    }
    
    /**
     * Gets name of the data field.
     * 
     * @return    Name name of the data field
     */
    public String getName() {
        return name;
    }

    /**
     * Gets value of the data field.
     * 
     * @return    data value of the data field
     */
    public String getValue() {
        // Plain decimal text with a leading minus for negatives: -42 gives "-42".
        return Long.toString(data);
    }

    /**
     * Gets value of the data field for where clause.
     * 
     * @return    data value of the data field
     */
    public long getWhereClauseValue() {
        return data;
    }

    /**
     * Sets a new value of the data field
     *   
     * @param    data    a new value of the data field
     */
    public void setValue(long data) {
        this.data = data;
    }

    /**
     * Returns the WHERE clause expression of a data field.
     * 
     * @param    eop    an expansion operation column for the data field
     * @return    WHERE clause expression of the data field
     */
    public String getWhereExpr(String eop) {
        return ConditionExprFormater.format(this, eop);
    }

    /**
     * Returns the ORDER BY clause expression of a data field.
     * 
     * @param    eop     an expansion operation column for the data field
     * @return    ORDER BY <field> <asc/ desc> clause of the data field
     */
    public String getOrderbyExpr(String eop) {
        return OrderbyExprFormater.format(this, eop);
    }
    
    /**
     * Getting list of valid SQL operators on the query field.
     * 
     * @return    SQL operators 
     */
     public String[] getOperators() {
        // A new array is returned on each call, so callers may change it without affecting others.
        return new String[] {"<", "<=", "=", ">=", ">"};
    } 
    
    /**
     * Returns a copy of this object, or null if it cannot be cloned.
     */
    public Object clone() {
        try {
            // Shallow copy; all fields are primitives or a String, so the clone is independent.
            return super.clone();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * checks if this is a global data
     * 
     * @return true if the data field is global
     */    
	public boolean isGlobal() {
		return isGlobal;
	}

    /**
     * Sets a flag to identify whether this is a global data
     *   
     * @param    isGlobal    a flag identifying whether this is a global data
     */    
	public void setIsGlobal(boolean isGlobal) {
		this.isGlobal = isGlobal;
	}
}
