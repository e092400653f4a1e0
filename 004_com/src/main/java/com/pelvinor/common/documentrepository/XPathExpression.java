/*
 * Holds one named XPath expression together with its collection and XPath ids, an evaluated value
 * and an object type. EvaluateXPath builds instances through the three-argument constructor and
 * reads only the expression.
 */
package com.pelvinor.common.documentrepository;

public class XPathExpression
{
	private long collectionId;
	private long xpathId;
	
	private String name;

	// xpath expression
	private String expression;
	
	// value of the evaluated xpath expression
	private String value;
	
	private String objectType;
	
	public XPathExpression()
	{
	}
	
	/**
	 * The XPath id stays 0, and the value and object type stay null.
	 */
	public XPathExpression(long collectionId, String name, String exp)
	{
		this.collectionId = collectionId;
		this.name = name;
		expression = exp;
	}
	
	/**
	 * Copies every field one by one. All fields are primitives or immutable Strings, so later
	 * setters on either object leave the other unchanged.
	 */
	public XPathExpression getCopy()
	{
		XPathExpression xpathexp = new XPathExpression();
		xpathexp.collectionId = collectionId;
		xpathexp.xpathId = xpathId;
		xpathexp.name = name;
		xpathexp.expression = expression;
		xpathexp.value = value;
		xpathexp.objectType = objectType;
		
		return xpathexp;
	}

	public long getCollectionId()
	{
		return collectionId;
	}

	public void setCollectionId(long collectionId)
	{
		this.collectionId = collectionId;
	}

	public void setExpression(String expression)
	{
		this.expression = expression;
	}

	public String getExpression()
	{
		return expression;
	}

	public void setValue(String value)
	{
		this.value = value;
	}

	public String getValue()
	{
		return value;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setObjectType(String objectType)
	{
		this.objectType = objectType;
	}

	public String getObjectType()
	{
		return objectType;
	}

	/**
	 * @return Returns the xpathId.
	 */
	public long getXPathId()
	{
		return xpathId;
	}

	/**
	 * @param xpathId The xpathId to set.
	 */
	public void setXPathId(long xpathId)
	{
		this.xpathId = xpathId;
	}
}
