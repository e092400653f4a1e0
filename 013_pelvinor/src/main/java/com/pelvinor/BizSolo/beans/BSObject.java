package com.pelvinor.BizSolo.beans;

/**
 * An object a BizSolo page shows: it writes its own HTML.
 */
public abstract class BSObject {

	public abstract String getHTML();

	public String toString() {
		return getHTML();
	}
}
