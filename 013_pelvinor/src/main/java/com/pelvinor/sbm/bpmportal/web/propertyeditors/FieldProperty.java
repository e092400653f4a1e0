/*
 * Holds one field's description as mutable properties: its name, string value and live object,
 * path, class and owner class names, and two flags. The setters and getters only store and return
 * values, with no checks.
 */
package com.pelvinor.sbm.bpmportal.web.propertyeditors;

public class FieldProperty {

	/**
	 * The string properties start as null and the two booleans as false until they are set.
	 */
	private String name = null;
	private String value = null;
	private String path = null;
	private boolean primitive;
	private boolean abl;
	private String className = null;
	private String ownerClassName = null;
	/**
	 * Keeps the live value alongside the string form in value, and toString prints both.
	 */
	private Object object;

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isPrimitive() {
		return primitive;
	}

	public void setPrimitive(boolean primitive) {
		this.primitive = primitive;
	}
	
	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getOwnerClassName() {
		return ownerClassName;
	}
	
	public void setOwnerClassName(String ownerClassName) {
		this.ownerClassName = ownerClassName;
	}

	public boolean isAbl() {
		return abl;
	}

	public void setAbl(boolean abl) {
		this.abl = abl;
	}

	/**
	 * Builds a one-line debug text that lists all eight properties in a fixed order, with null
	 * shown as the text null.
	 */
	public String toString() {
		StringBuffer fieldBuffer = new StringBuffer();
		fieldBuffer.append("com.pelvinor.sbm.bpmportal.web.propertyeditors.Field[name=").append(this.name);
		fieldBuffer.append(", value=").append(this.value);
		fieldBuffer.append(", object=").append(this.object);
		fieldBuffer.append(", path=").append(this.path);
		fieldBuffer.append(", primitive=").append(this.primitive);
		fieldBuffer.append(", abl=").append(this.abl);
		fieldBuffer.append(", className=").append(this.className);
		fieldBuffer.append(", ownerClassName=").append(this.ownerClassName);
		return fieldBuffer.toString();
	}
}
