/*
 * Holds one named XPath expression belonging to a collection, along with an id, a value and an
 * object type.
 */
package com.pelvinor.common.documentrepository;

public class XPathExpression
{
    private long collectionId;
    private long xpathId;
    /**
     * DocumentBean matches stored result rows to requested expressions by this name.
     */
    private String name;
    private String expression;
    private String value;
    private String objectType;

    public XPathExpression ()
    {

    }

    /**
     * The id stays 0 and the value and object type stay null until their setters are called.
     */
    public XPathExpression (long collectionId, String name, String expression)
    {
        this.collectionId = collectionId;
        this.name = name;
        this.expression = expression;
    }

    // --- get a copy of XPath expression ---//
    public XPathExpression getCopy ()
    {
        XPathExpression xBean = new XPathExpression ();
        xBean.collectionId = this.collectionId;
        xBean.xpathId = this.xpathId;
        xBean.name = this.name;
        xBean.expression = this.expression;
        xBean.value = this.value;
        xBean.objectType = this.objectType;
        return xBean;
    }
    /**
     * @return Returns the collection ID.
     */
    public long getCollectionId() {
        return collectionId;
    }
    /**
     * @param cId The collection ID to set.
     */
    public void setCollectionId(long cId) {
        this.collectionId = cId;
    }

     /**
     * @param exp XPath expression to set
     */
    public void setExpression (String exp)
    {
        this.expression = exp;
    }

    public String getExpression ()
    {
        return this.expression;
    }

    public void setValue (String val)
    {
        this.value = val;
    }

    public String getValue ()
    {
        return this.value;
    }

    public void setName (String name)
    {
        this.name = name;
    }

    public String getName ()
    {
        return this.name;
    }

    public void setObjectType (String type)
    {
        this.objectType = type;
    }

    public String getObjectType ()
    {
        return this.objectType;
    }

    public long getXPathId() {
        return xpathId;
    }

    public void setXPathId(long xpathId) {
        this.xpathId = xpathId;
    }
}//--- end of XPathExpression ---//
