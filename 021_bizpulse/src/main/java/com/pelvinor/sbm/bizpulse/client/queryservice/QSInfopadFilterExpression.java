package com.pelvinor.sbm.bizpulse.client.queryservice;

import java.io.Serializable;

/**
 * One slot comparison: slot name, operator and operand. QSInfopadFilter collects these into its
 * AND or OR list. The operator is stored without checking it against the COMP_ constants.
 */
class QSInfopadFilterExpression implements Serializable
{
	/** The Constant serialVersionUID. */
    static final long serialVersionUID = 7666727618320589693L;

    /**
	 * Slot name.
	 */
    private String slotName = null;

    /**
	 * Operator.
	 */
    private String operator = null;

    /**
	 * Operand.
	 */
    private Object operand = null;

    /**
	 * Parameterized constructor.
	 * @param slotName Slot name.
	 * @param operator Operator.
	 * @param operand Operand.
	 */
    QSInfopadFilterExpression(String slotName, String operator, int operand)
    {
        this.slotName = slotName;
        this.operator = operator;
        // The int is boxed so that every operand kind shares the single Object field.
        this.operand = new Integer(operand);
    }
    /**
	 * Parameterized constructor.
	 * @param slotName Slot name.
	 * @param operator Operator.
	 * @param operand Operand.
	 */
    QSInfopadFilterExpression(String slotName, String operator, String operand)
    {
        this.slotName = slotName;
        this.operator = operator;
        this.operand = operand;
    }
    /**
	 * Parameterized constructor.
	 * @param slotName Slot name.
	 * @param operator Operator.
	 * @param operand Operand.
	 */
    QSInfopadFilterExpression(String slotName, String operator, float operand)
    {
        this.slotName = slotName;
        this.operator = operator;
        // A float operand is widened to Double, not Float. For example, 0.1f is stored as
        // 0.10000000149011612.
        this.operand = new Double(operand);
    }
    
    /**
	 * Parameterized constructor.
	 * @param slotName Slot name.
	 * @param operator Operator.
	 * @param operand Operand.
	 */
    QSInfopadFilterExpression(String slotName, String operator, Object operand)
    {
        // The operand is stored exactly as given, so its runtime type is whatever the caller
        // passed.
        this.slotName = slotName;
        this.operator = operator;
        this.operand = operand;
    }
    /**
	 * Return the slot name.
	 * @return Slot name.
	 */
    String getSlotName()
    {
        return slotName;
    }
    
    /**
	 * Get the operator.
	 * @return Operator.
	 */
    String getOperator()
    {
        return operator;
    }
    
    /**
	 * Get the operand.
	 * @return Operand.
	 */
    Object getOperand()
    {
        return operand;
    }
}
