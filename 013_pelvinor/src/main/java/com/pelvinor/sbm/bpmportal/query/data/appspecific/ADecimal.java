package com.pelvinor.sbm.bpmportal.query.data.appspecific;

import com.pelvinor.sbm.bpmportal.query.data.IAppSpecific;
import com.pelvinor.sbm.bpmportal.query.data.util.ConditionExprFormater;
import com.pelvinor.sbm.bpmportal.query.data.util.OrderbyExprFormater;

/**
 * This class (ADecimal.java) represents Decimal
 * Data Slot type of Application Specific Data. 
 * 
 *
 */
public class ADecimal implements IAppSpecific{

    /**
     * Changing this id makes previously serialized instances fail to deserialize; every data class
     * here uses the same value.
     */
    static final long   serialVersionUID  = 7670227722770917234L;
    /**
     * Defaults used by the one-argument constructor, which is the one DataManager calls; getValue
     * pads the fractional part to the scale.
     */
    private int     precision = 10, scale = 2;
    /**
     * The value is held as two separate longs, integral and fractional, both starting at zero, so
     * an unset field of scale 2 reads "0.00".
     */
    private long    firstPart = 0, secondPart = 0;
    private String  name = null;
    private boolean isGlobal = false;

    /**
     * Allocates a <code>ADecimal</code> object.  Initializes
     * the data member <code>name</code> with the supplied <code>String</code>.
     *
     * @param    name        name of the data field
     */
    public ADecimal(String name) {
        this.name = name;
    }    

    /**
     * Allocates a <code>ADecimal</code> object.  Initializes
     * the data members <code>name</code>, <code>precision</code> and <code>scale</code> 
     * with the supplied values.
     *
     * @param    name        name of the data field
     * @param    prec        precision of the data field
     * @param    scal        scale of the data field
     */
    public ADecimal(String name, int prec, int scal) {
        this.precision = prec;
        this.scale = scal;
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
     * Gets precision of the data field.
     * 
     * @return    Precision of the data field
     */
    public int getPrecision(){
        return precision;
    }

    /**
     * Gets scale of the data field.
     * 
     * @return    Scale of the data field
     */
    public int getScale(){
        return scale;
    }

    /**
     * Gets value of the data field.
     * 
     * @return    data value of the data field
     */
    public String getValue() {
        StringBuffer sb=new StringBuffer();
        // The fractional part is padded with leading zeros to the scale: with scale 2,
        // setValue(12, 5) gives "12.05" and setValue(-3, 25) gives "-3.25".
        sb.append(firstPart).append(".");
        for (int i = Long.toString(secondPart).length(); i < scale; i++)
            sb.append('0');
        sb.append(secondPart);
        return sb.toString();
    }

    /**
     * Sets a new value of the data field
     *   
     * @param    firstPart     integral part of the new value
     * @param    secondPart    fractional part of the new value
     */
    public void setValue(long firstPart, long secondPart) {
    	this.firstPart = firstPart;
    	this.secondPart = secondPart;
    }

    /**
     * Gets value of the data field for where clause.
     * 
     * @return    data value of the data field for where clause
     */
    public String getWhereClauseValue() {
        // The where clause uses the same text as getValue, not a numeric type.
        return getValue();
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
