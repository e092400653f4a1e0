package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.sbm.util.logger.LogUtil;

import java.io.File;

/**
 * Constants of the portal. The Bm*Flag values are bits that the JSON list commands add up into
 * the "bm_flag" of a row.
 */
public class PortalConstants {

	public static final String UTF8 = "UTF-8";

	/** the portal's resource folder under the SBM home, with a trailing separator */
	public static final String CONF_PORTAL_RES_DIR = LogUtil.getSBMHome() + File.separator + "conf"
			+ File.separator + "resources" + File.separator + "bpmportal" + File.separator;

	public static final String PELVINOR_TEMP_DIR = System.getProperty("java.io.tmpdir");

	/** kinds of application an uploaded file belongs to */
	public enum APPTYPE {
		BIZLOGIC, BIZSOLO
	}

	/** kinds of uploaded document */
	public enum DOCTYPE {
		XML
	}

	public enum BmInstanceFlag {
		OVERDUE(1), HAS_ROOT_PROCESS_INSTANCE(2), CAN_VIEW_TABULAR(4), CAN_VIEW_CHART(8), CAN_VIEW_AUDIT_HISTORY(16);

		private final int value;

		BmInstanceFlag(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum BmOverviewTasksFlag {
		COMPLETED(1), CAN_VIEW_TABULAR(2), CAN_VIEW_CHART(4), CAN_VIEW_AUDIT_HISTORY(8);

		private final int value;

		BmOverviewTasksFlag(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum SortOrder {
		ASC, DESC;

		/** "desc" in any case gives DESC; anything else, null included, ASC */
		public static SortOrder getSortOrder(String order) {
			return "DESC".equalsIgnoreCase(order) ? DESC : ASC;
		}
	}

	public enum TaskStatus {
		COLLABORATIVE("Collaborative");

		private final String status;

		TaskStatus(String status) {
			this.status = status;
		}

		public String getStatus() {
			return status;
		}
	}

	/** where a user signed in from; PCT is the external portlet container */
	public enum ProductContext {
		PCT("/pct");

		private final String context;

		ProductContext(String context) {
			this.context = context;
		}

		public String getContext() {
			return context;
		}

		public static boolean isPCT(String loginFrom) {
			return PCT.name().equalsIgnoreCase(loginFrom);
		}
	}

	public enum Themes {
		THEME01("theme01");

		private final String themeName;

		Themes(String themeName) {
			this.themeName = themeName;
		}

		public String getThemeName() {
			return themeName;
		}

		public static boolean isValidTheme(String name) {
			for (Themes t : values())
				if (t.themeName.equals(name))
					return true;
			return false;
		}
	}
}
