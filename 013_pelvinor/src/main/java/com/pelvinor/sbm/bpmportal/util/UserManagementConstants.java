/*
 * Defines shared string keys and two enums whose toString returns a stored string: for QUERY it
 * matches each constant's own name, while for USER_ATTRIBUTE it is a lowercase key.
 */
package com.pelvinor.sbm.bpmportal.util;

/**
 * AM related Constants
 * 
 */
public interface UserManagementConstants {

	public static final String ATTR_NAME = "ATTR_NAME";
	public static final String ATTR_VALUE = "ATTR_VALUE";

	public enum QUERY {
		getOrganizations("getOrganizations"), getOrganization(
				"getOrganization"), getUsers("getUsers"), getGroups("getGroups"), getQueues(
				"getQueues");

		private QUERY(String sqlMapId) {
			this.sqlMapId = sqlMapId;
		}

		private final String sqlMapId;

		public String toString() {
			return sqlMapId;
		}
	};

	public enum USER_ATTRIBUTE {
		FirstName("firstname"), LastName("lastname"), Country("country"), Language(
				"language"), Email("email"), Title("title"), Phone("phone"), City(
				"city"), State("state"), ZipCode("zipcode"), Tenancy("tenancy"), Skills(
				"skills"), TimeZone("timezone");

		private USER_ATTRIBUTE(String name) {
			this.name = name;
		}

		private final String name;

		/**
		 * Returns the lowercase key, so FirstName prints as firstname while name() still gives
		 * FirstName.
		 */
		public String toString() {
			return name;
		}
	}

}
