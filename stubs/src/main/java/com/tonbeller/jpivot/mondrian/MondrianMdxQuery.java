package com.tonbeller.jpivot.mondrian;

/* Stand-in for JPivot (com.tonbeller.jpivot), which no registry serves: only the members the analysis module (008) calls. */
public class MondrianMdxQuery {
    private String mdxQuery;

    public MondrianMdxQuery(String mdxQuery) {
        this.mdxQuery = mdxQuery;
    }

    public String getMdxQuery() {
        return mdxQuery;
    }

    public void setMdxQuery(String mdxQuery) {
        this.mdxQuery = mdxQuery;
    }
}
