/*
 * A serializable holder that pairs a key string with a numeric id, which stays 0 until setId.
 */
package com.zalrador.common.licensemanager;

import java.io.Serializable;

public class license implements Serializable {
	String key="XXXXXXXXXXXXXXXXX";
	long eid = 0;

	public license(String key) {
		this.key = key;
	}

	public String getKey() { return this.key; }
	public long getId() { return this.eid; }

	public void setId(long id) { this.eid = id; }
}
