/*
 * Pairs a QualifiedModuleName with a simple name, and accepts up to two "::" separators when
 * parsed from text. When the module part is undefined, toString prints just the simple name and
 * is_name can match it.
 */
package com.pelvinor.sbm.bizpulse.common.intf;

import java.io.Serializable;
import java.util.List;

	/////////////////////////////////////////////////////////////////////////
	//
	// QUALIFIED NAME
	//
	/////////////////////////////////////////////////////////////////////////

	// if module name is undefined, assumes default chain

	public class QualifiedName implements Serializable {
		public QualifiedModuleName qmn;
		public String name;

		public QualifiedName(String appName, String moduleName, String name) {
			this.qmn = new QualifiedModuleName(appName, moduleName);
			this.name = name;
		}

		public QualifiedName(QualifiedModuleName qmn, String name) {
			this.qmn = qmn;
			this.name = name;
		}

		public QualifiedName() {
			this.qmn = new QualifiedModuleName();
			this.name = null;
		}

		// allows application name exists case
		public QualifiedName(String qualifiedName) {
			int index1 = qualifiedName.indexOf("::");
			if (index1 < 0) {
				// Unqualified text shares the single unspefied_module instance, so changing the
				// fields of this.qmn here would change every unqualified name.
				this.qmn = QualifiedModuleName.unspefied_module;
				this.name = qualifiedName;			
			}
			else {
				int index2 = qualifiedName.indexOf("::", index1+2);
				if (index2 < 0) {
					// One separator means module::name: the prefix is parsed again and has no
					// "::", so "orders::total" gives a null app, module orders and name total.
					this.qmn = new QualifiedModuleName(qualifiedName.substring(0, index1));
					this.name = qualifiedName.substring(index1+2);
				}
				else{
					// Two separators give app::module::name, and anything after the second stays
					// in the name, e.g. "a::b::c::d" gives the name "c::d".
					this.qmn = new QualifiedModuleName(qualifiedName.substring(0, index1), qualifiedName.substring(index1+2, index2));
					this.name = qualifiedName.substring(index2+2);
				}
			}
		}

		// list holds app name, module name and name
		public QualifiedName(List list) {
		  this.qmn = new QualifiedModuleName((String)list.get(0), (String)list.get(1));
			this.name = (String)list.get(2);
		}

		/**
		 * True only when no app or module is set and the name matches exactly.
		 */
		public boolean is_name(String simpleName) { return this.qmn.is_undefined() && this.name.equals(simpleName); }

		public boolean equals(Object other) {
			if (!(other instanceof QualifiedName)) return false;
			QualifiedName obj = (QualifiedName)other;
			return this.qmn.equals(obj.qmn) && (this.name == null ? obj.name == null : this.name.equals(obj.name));
		}

		public int hashCode() {
			int hc = 0;
			if (this.qmn != null) hc = hc +  this.qmn.hashCode();
			if (this.name != null) hc = hc + this.name.hashCode();
			return hc;
		}

		public String toString() {
			if (this.qmn.is_undefined()) return name;
			else return qmn.toString() + "::" + name;
		}

}
