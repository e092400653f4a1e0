/*
 * Plain bean fact for the rule tests: rules read amount and set approved, which starts false.
 */
package com.pelvinor.sbm.bizrules.jsr94.adapter;

/** Fact used by the BizRules tests. */
public class Order {
    private int amount;
    private boolean approved;

    /**
     * Leaves amount at 0, so the class can also be built without arguments.
     */
    public Order() {
    }

    public Order(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }
}
