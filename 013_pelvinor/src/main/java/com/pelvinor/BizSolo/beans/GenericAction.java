package com.pelvinor.BizSolo.beans;

/**
 * An action of a BizSolo application: init() runs it over the application's bean, whose
 * properties it reads and sets.
 */
public class GenericAction {

	private Bean bean = new Bean();

	public void setBean(Bean bean) {
		this.bean = bean;
	}

	public Bean getBean() {
		return bean;
	}

	/** runs the action (an action without work of its own does nothing) */
	public void init() {
	}

	public String getPropString(String name) {
		return bean.getPropString(name);
	}

	public Object getPropObject(String name) {
		return bean.getPropObject(name);
	}

	public void setPropObject(String name, Object value) {
		bean.setPropObject(name, value);
	}

	public void setPropBSObject(String name, BSObject value) {
		bean.setPropObject(name, value);
	}

	public void setPropLong(String name, long value) {
		bean.setPropObject(name, Long.valueOf(value));
	}
}
