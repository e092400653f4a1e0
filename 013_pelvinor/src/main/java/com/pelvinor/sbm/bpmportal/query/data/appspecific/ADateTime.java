package com.pelvinor.sbm.bpmportal.query.data.appspecific;

import com.pelvinor.sbm.bpmportal.query.data.IAppSpecific;
import com.pelvinor.sbm.bpmportal.query.data.util.ConditionExprFormater;
import com.pelvinor.sbm.bpmportal.query.data.util.OrderbyExprFormater;

import java.sql.Timestamp;
import java.util.Date;

/**
 * This class (ADateTime.java) represents dateTime 
 * Data Slot type of Application Specific Data. 
 * 
 *
 */
public class ADateTime implements IAppSpecific {
    
    /**
     * Changing this id makes previously serialized instances fail to deserialize; every data class
     * here uses the same value.
     */
    static final long   serialVersionUID  = 7670227722770917234L;
    /**
     * Null means no value was set; both value getters then fall back to the current time.
     */
    private Timestamp   time = null;
    private String      name = null;
    private boolean     isGlobal = false;
    /**
     * Set only through a constructor; there is no setter, so a field keeps it for its whole life.
     */
    private boolean     isDateOnly = false;

    /**
     * Allocates a <code>ADateTime</code> object.  Initializes
     * the data member <code>name</code> and <code>isDateOnly</code> with the supplied values.
     *
     * @param    name        name of the data field
     * @param    isDateOnly  whether the data field holds only a date
     */
    public ADateTime(String name, boolean isDateOnly) {
        this.name = name;
        this.isDateOnly = isDateOnly;
    }    
   
    /**
     * Allocates a <code>ADateTime</code> object.  Initializes
     * the data members <code>name</code> and <code>isDateOnly</code> with the supplied <code>String</code> 
     * and <code>time</code>.
     *
     * @param    name        name of the data field
     * @param    time        value of the data field
     * @param    isDateOnly  whether the data field holds only a date
     */
    public ADateTime(String name, Timestamp time, boolean isDateOnly) {
        this.time = time;
        this.name = name;
        this.isDateOnly = isDateOnly;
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
        // Milliseconds since the epoch as text; a timestamp one second after the epoch gives
        // "1000". With no value, each call reads the clock again, so two calls may differ.
        return Long.toString(time == null ? new Date().getTime() : time.getTime());
    }

    /**
     * Gets value of the data field for where clause.
     * 
     * @return    data value of the data field for where clause
     */
    public long getWhereClauseValue() {
        // return the current time stamp if the field is empty
        return time == null ? new Date().getTime() : time.getTime();
    }

    /**
     * Sets a new value of the data field
     *   
     * @param    time    a new value of the data field
     */
    public void setValue(Timestamp time) {
        this.time = time;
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
        // A new array is returned on each call; all five comparisons apply to a point in time.
        return new String[] {"<", "<=", "=", ">=", ">"};
    } 
     
    /**
     * Returns a copy of this object, or null if it cannot be cloned.
     */
    public Object clone() {
        try {
            // Shallow copy: the clone shares the same Timestamp object, so changing it in place
            // affects both, while setValue only replaces this object's reference.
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

    /**
     * checks if the date is dateonly
     * 
     * @return true if the data field is date only
     */
	public boolean isDateOnly() {
		return isDateOnly;
	}	
}
