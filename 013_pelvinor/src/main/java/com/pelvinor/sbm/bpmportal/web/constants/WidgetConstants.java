/*
 * Groups widget enums and map key names. DataModelType pairs each constant with a string name and
 * can be looked up by that name; BSObjectType reports its own constant name as its type.
 */
package com.pelvinor.sbm.bpmportal.web.constants;

public interface WidgetConstants {

	enum WidgetType {
		COMBOBOX, TEXTAREA, TEXTFIELD, LIST;
	}

	enum DataModelType {

		COMBOBOX("combobox"), MENU("menu"), TREE("tree"), TABLE("table"), TABBED_VIEW(
				"tabbedView"), ACCORDION("accordion");
		private String type;

		private DataModelType(String type) {
			this.type = type;
		}

		public String getType() {
			return this.type;
		}

		/**
		 * Scans values() in declaration order for an exact, case-sensitive match. For example,
		 * "tabbedView" gives TABBED_VIEW, while "TabbedView" or null gives null.
		 */
		public static DataModelType getDataModelType(String type)
		{
			DataModelType[] list = DataModelType.values();
			for (DataModelType element : list) {
				if (element.getType().equals(type))
					return element;
			}
			return null;
		}
	}

	enum BSObjectType {
		STRING, LONG, BOOLEAN, DOUBLE, DECIMAL, DATETIME, URL,VECTOR,MAP;

		/**
		 * Returns the constant's own name; for example, DATETIME gives "DATETIME".
		 */
		public String getType() {
			return this.name();
		}
	}

	final static String SDE_WIDGET_KEY = "sdeWidgetKey";
	final static String SELECTED_KEY = "selected";
	final static String LABEL_KEY = "label";
	final static String VALUE_KEY = "value";

}
