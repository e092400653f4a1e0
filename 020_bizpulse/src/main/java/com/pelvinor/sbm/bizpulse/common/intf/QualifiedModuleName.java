/*
 * Holds an application name and a module name, either of which may be null, parsed from or printed
 * as "app::module". The shared unspefied_module instance has both parts null and counts as
 * undefined. equals and hashCode treat null parts as values, so names that mix null and non-null
 * parts compare consistently.
 */
package com.pelvinor.sbm.bizpulse.common.intf;

import java.io.Serializable;

/////////////////////////////////////////////////////////////////////////
//
// QUALIFIED MODULE NAME
//
/////////////////////////////////////////////////////////////////////////

public class QualifiedModuleName implements Serializable {
	public static final QualifiedModuleName unspefied_module = new QualifiedModuleName();

	public String appName;
	public String moduleName;

	public QualifiedModuleName(String appName, String moduleName) {
		this.appName = appName;
		this.moduleName = moduleName;
	}

	public QualifiedModuleName(String qualifiedName) {
		// Splits at the first "::" only, e.g. "sales::orders" gives app sales and module orders,
		// while "orders" gives a null app and module orders.
		int index = qualifiedName.indexOf("::");
		if (index < 0) { appName = null; moduleName = qualifiedName; }
		else { appName = qualifiedName.substring(0, index); moduleName = qualifiedName.substring(index + 2); }
	}

	public QualifiedModuleName() {
		this.appName = null;
		this.moduleName = null;
	}

	public Object clone() { return new QualifiedModuleName(this.appName, this.moduleName); }

	public boolean is_undefined() { return this.appName == null && this.moduleName == null;	}

	public String toString() {
		if (this.appName == null) {
			// Both parts null prints as an empty string; an app with a null module prints as
			// "app::null".
			if (this.moduleName == null) return "";
			else return this.moduleName;
		}
		else return this.appName + "::" + this.moduleName;
	}

	public boolean equals(Object other) {
		// other may be anything !
		if (!(other instanceof QualifiedModuleName)) return false;
		QualifiedModuleName obj = (QualifiedModuleName)other;

		// NULL FIELD CASES
		if (this.appName == null) {
			if (obj.appName != null) return false;
			if (this.moduleName == null) return obj.moduleName == null;
			if (obj.moduleName == null) return false;
			return this.moduleName.equals(obj.moduleName);
		}
		else if (this.moduleName == null) {
			if (obj.moduleName != null) return false;
			if (this.appName == null) return obj.appName == null;
			if (obj.appName == null) return false;
			return this.appName.equals(obj.appName);
		}
		// THE COMMON CASE
		// (this.appName != null && this.moduleName != null)
		return this.appName.equals(obj.appName) && this.moduleName.equals(obj.moduleName);
	}

	public int hashCode() {
		int hc = 0;
		if (this.appName != null)    hc = hc + this.appName.hashCode();
		// A plain sum of the part hashes, so swapping the app and module names yields the same
		// hash, though equals still tells them apart.
		if (this.moduleName != null) hc = hc + this.moduleName.hashCode();
		return hc;
	}

}
