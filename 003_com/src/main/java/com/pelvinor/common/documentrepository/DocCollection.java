package com.pelvinor.common.documentrepository;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashMap;

/**
 * A named collection of XML documents with the XPath expressions defined on it (name to
 * expression). The id is -1 until the collection is stored.
 */
public class DocCollection implements Serializable {

	private static final long serialVersionUID = 1L;

	private long collectionId = -1;

	private String name;

	private String description;

	private Timestamp createdDate;

	private HashMap xpathExps = new HashMap(); // DocCollectionBean.create copies it before any null check

	public DocCollection(long collectionId) {
		this.collectionId = collectionId;
	}

	public DocCollection(String name, String description, Timestamp createdDate) {
		this.name = name;
		this.description = description;
		this.createdDate = createdDate;
	}

	public long getCollectionId() {
		return collectionId;
	}

	public void setCollectionId(long collectionId) {
		this.collectionId = collectionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Timestamp getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(Timestamp createdDate) {
		this.createdDate = createdDate;
	}

	public HashMap getXpathExps() {
		return xpathExps;
	}

	public void setXpathExps(HashMap xpathExps) {
		this.xpathExps = xpathExps;
	}
}
