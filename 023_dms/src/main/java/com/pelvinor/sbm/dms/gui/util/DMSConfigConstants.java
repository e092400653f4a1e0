/*
 * Holds shared string constants for the configuration GUI: property keys, file and folder names,
 * default values, help page paths and icon names, with no behavior of its own.
 */
package com.pelvinor.sbm.dms.gui.util;

public class DMSConfigConstants {

	public static final String BASENAME = "properties.sdmsgui";
	public static final String SBM_CONF = "sbm.conf";
	public static final String SBM_HOME = "sbm.home";
	public static final String SDMS_PROP_FILE = "sdms.properties";
	public static final String CONF_FOLDER = "conf";

	public static final String DOCUMENTUM_FOLDER = "documentum";
	public static final String CONFIG_FOLDER = "config";
	public static final String DFC_PROP_FILE = "dfc.properties";
	public static final String DFC_DATA_DIR = "dfc.data.dir";
	public static final String DFC_DATA_DIR_VAL = "tempdata";
	public static final String DEFAULT_ROOTPATH = "/sbm";
	/**
	 * Holds the same string as DOCUMENTUM_FOLDER, but the two are separate constants, so changing
	 * one leaves the other unchanged.
	 */
	public static final String DOCUMENTUM_DMS = "documentum";
	/**
	 * Help paths are relative, use forward slashes and end in .html.
	 */
	public static final String DOCUMENTUM_HELP = "docs/documentumhelp.html";

	public static final String ALFRESCO_DMS = "alfresco";
	public static final String ALFRESCO_DEFAULT_STORE ="SpacesStore";
	public static final String ALFRESCO_HELP = "docs/alfrescohelp.html";
	

	public static final String UNIX_SLASH = "/";

	public static final String DMS_CONFIG_ICON = "id_card.png";
	public static final String SBM_SWING_DEFAULTLAF ="sbm.swing.defaultlaf";
	public static final String ALLOY_LOOK_AND_FEEL = "com.incors.plaf.alloy.AlloyLookAndFeel";
	
	public static final String HELP_ICON ="help.png";
	public static final String ICONS_FOLDER = "icons";
	
	/**
	 * These keys share the sdms. prefix and are dotted key strings, unlike the file name held in
	 * SDMS_PROP_FILE.
	 */
	public static final String SDMS_PROVIDER ="sdms.provider";
	public static final String SDMS_USER ="sdms.user";
	public static final String SDMS_PASSWORD ="sdms.password";
	public static final String SDMS_DEFAULT_STORE_NAME ="sdms.default.store.name";
	public static final String SDMS_ROOTPATH ="sdms.rootpath";
	
}
