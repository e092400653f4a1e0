package com.pelvinor.sbm.bpmportal.query.data.appspecific;

import com.pelvinor.sbm.bpmportal.query.data.IAppSpecific;
import com.pelvinor.sbm.bpmportal.query.data.util.ConditionExprFormater;
import com.pelvinor.sbm.bpmportal.query.data.util.OrderbyExprFormater;

/**
 * This class (AURL.java) represents URL 
 * Data Slot type of Application Specific Data.
 * 
 *
 */
public class AURL implements IAppSpecific{
    /**
     * Changing this id makes previously serialized instances fail to deserialize; every data class
     * here uses the same value.
     */
    static final long   serialVersionUID  = 7670227722770917234L;
    /**
     * Null means unset; the getters return an empty string in its place.
     */
    private String  data = null;
    private String  name = null;
    private boolean isGlobal = false;

    /**
     * Allocates a <code>AURL</code> object.  Initializes
     * the data member <code>name</code> with the supplied <code>String</code>.
     *
     * @param    name        name of the data field
     */
    public AURL(String name) {
        this.name = name;
    }    

    /**
     * Allocates a <code>AURL</code> object.  Initializes
     * the data members <code>name</code> and <code>data</code> with the supplied values.
     *
     * @param    data        value of the data field
     * @param    name        name of the data field
     */
    public AURL(String name, String data) {
        this.name = name;
        this.data = data;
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
     * @return    data value of the data field, an empty String if not set
     */
    public String getValue() {
        // Null and an explicit empty string read the same, so the two cannot be told apart.
        return data == null ? "" : data;
    }

    /**
     * Gets value of the data field for where clause.
     * 
     * @return    data value of the data field for where clause
     */
    public String getWhereClauseValue() {
        // The where clause uses the same null-to-empty rule as getValue.
        return getValue();
    }

    /**
     * Sets a new value of the data field
     *   
     * @param    data    a new value of the data field
     */
    public void setValue(String data) {
        this.data= data;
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
        // Queried like a string field, with equality and LIKE; a new array is returned on each
        // call.
        return new String[] {"=", "LIKE"};
    } 

    /**
     * Returns a copy of this object, or null if it cannot be cloned.
     */
    public Object clone() {
        try {
            // Shallow copy; all fields are primitives or Strings, so the clone is independent.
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
