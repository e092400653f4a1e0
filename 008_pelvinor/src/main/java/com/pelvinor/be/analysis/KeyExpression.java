/*
 * An expression holding SQL text per database dialect as a list of SQLDialect entries, stored as
 * given with no check for null or repeats.
 */
package com.pelvinor.be.analysis;

import java.util.List;

public class KeyExpression implements Expression {
    List<SQLDialect> dialects;

    public KeyExpression(List<SQLDialect> dialects) {
        this.dialects = dialects;
    }

    public List<SQLDialect> getDialects() {
        return dialects;
    }

    public void setDialects(List<SQLDialect> dialects) {
        this.dialects = dialects;
    }
}
