package com.pelvinor.be.analysis;

public class SQLDialect {
    /**
     * Starts as the generic dialect, so a fragment built without one still carries a dialect name.
     */
    private String dialect = SupportedDatabase.GENERIC.getDbName();

    private String data;

    public SQLDialect() {
    }

    public SQLDialect(String data) {
        this.data = data;
    }

    public SQLDialect(String dialect, String data) {
        // Sets data first, then replaces the generic default. A null dialect here overrides the
        // default with null.
        this(data);
        this.dialect = dialect;
    }

    /**
     * @return the dialect
     */
    public String getDialect() {
        return dialect;
    }

    /**
     * @param dialect
     *            the dialect to set
     */
    public void setDialect(String dialect) {
        this.dialect = dialect;
    }

    /**
     * @return the data
     */
    public String getData() {
        return data;
    }

    /**
     * @param data
     *            the data to set
     */
    public void setData(String data) {
        this.data = data;
    }

}
