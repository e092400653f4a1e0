/*
 * Lazily created shared helper for the DMS setup GUI. Construction loads "sbm.conf" from the
 * system class path for the home directory and look-and-feel name. setUpDMS handles "documentum"
 * by setting the data directory in dfc.properties, creating the repository root path and then
 * rewriting sdms.properties. It handles "alfresco" by validating through AlfrescoHelper before
 * rewriting, and any other type does nothing. updateDMSProperties backs the file up under a
 * timestamped name and then rewrites matching lines, encrypting the password. readDefaultDMSProps
 * reads the same keys through getConfig and decrypts the password.
 */
package com.pelvinor.sbm.dms.gui.util;

import com.pelvinor.sbm.dms.gui.core.AlfrescoHelper;
import com.pelvinor.sbm.dms.gui.core.DocumentumHelper;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.I18NResource;
import com.pelvinor.sbm.util.PService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.ImageIcon;

public class DMSConfigUtil {

	private static DMSConfigUtil self;

	I18NResource i18NResource = null;

	public String sbmHome = "";

	public String sbmLAF = "";

	/* get Singleton object */
	public static DMSConfigUtil self() {
		// The first check is not locked; init repeats it under the class lock, so callers racing
		// past this check still construct only one instance.
		if (self == null) {
			init();
		}
		return (self);
	}

	private static synchronized void init() {
		if (self == null) {
			self = new DMSConfigUtil();
		}
	}

	/**
	 * The next call to self() builds a new instance, which reads sbm.conf again.
	 */
	public static final synchronized void close() {
		self = null;
	}

	private DMSConfigUtil() {
		i18NResource = new I18NResource("properties.sdmsgui");
		readSBMProperties();
	}

	// read SBM properties
	private void readSBMProperties() {

		Properties prop = null;
		try {
			prop = getConfig("sbm.conf");

			String prop_str = prop.getProperty("sbm.home");
			// Missing or blank values leave the "" defaults in place.
			if (isValidProperty(prop_str))
				sbmHome = prop_str;

			prop_str = prop.getProperty("sbm.swing.defaultlaf");
			if (isValidProperty(prop_str))
				sbmLAF = prop_str;

		} catch (Exception e) {
			throw new RuntimeException("Failed to read SBM properties.", e);
		}

	}

	// Reads a properties file from the system class path
	public Properties getConfig(String confFile) {
		InputStream propertiesFile = null;

		// The system class loader returns null for a missing resource, which turns into the "not
		// found" exception here.
		propertiesFile = ClassLoader.getSystemResourceAsStream(confFile);
		if (propertiesFile == null)
			throw new RuntimeException("File " + confFile + " not found.");

		Properties paramTable = new Properties();
		try {
			paramTable.load(propertiesFile);
		} catch (IOException e) {
			throw new RuntimeException("Error occured while reading properties from " + confFile + " file.");
		} finally {
			try {
				propertiesFile.close();
			} catch (IOException ignore) {
			}
		}

		return paramTable;
	}

	/**
	 * Null and whitespace-only values are invalid: "  " gives false, " x " gives true.
	 */
	public static final boolean isValidProperty(String value) {
		return (value != null && value.trim().length() != 0) ? true : false;
	}

	public String getSbmSwingLAF() {
		return sbmLAF;
	}

	/**
	 * This function retrieves and returns a icon from a resource file
	 * 
	 * @param fileName
	 *            the image file name
	 * @return ImageIcon
	 */
	public static ImageIcon getImageIcon(String fileName) {

		String splashLocation = "icons/" + fileName;
		URL splashURL = DMSConfigUtil.class.getClassLoader().getResource(splashLocation);
		ImageIcon splashIcon = new ImageIcon(splashURL);
		return splashIcon;
	}

	public void setUpDMS(Map<String, String> properties, String dmsType) {
		// A null dmsType throws here. For documentum, dfc.properties is rewritten first, and
		// sdms.properties is only rewritten if createRootPath returns without throwing.
		if (dmsType.equalsIgnoreCase("documentum")) {
			setUserDataDir();
			DocumentumHelper documentumHelper = new DocumentumHelper(properties);
			documentumHelper.createRootPath();
			updateDMSProperties(properties, dmsType);
		}
		else if (dmsType.equalsIgnoreCase("alfresco")) {
			AlfrescoHelper alfrescoHelper = new AlfrescoHelper(properties);
			alfrescoHelper.validate();

			updateDMSProperties(properties, dmsType);
		}
	}

	public void updateDMSProperties(Map<String, String> properties, String dmsType) {
		if (properties == null)
			return;

		// With sbmHome left at "", this resolves to "/conf/sdms.properties".
		String filePath = sbmHome + "/" + "conf" + "/" + "sdms.properties";
		backUpPropFile(filePath);
		// The provider is written first and then every map entry. Each replaceParam call rereads
		// and rewrites the whole file, so a map key "sdms.provider" overwrites the dmsType just
		// written.
		replaceParam(filePath, "sdms.provider", dmsType);
		Set<String> propNames = properties.keySet();
		for (String propName : propNames) {
			String propVal = properties.get(propName);
			// The key match ignores case, so "SDMS.PASSWORD" is also encrypted.
			if (propName.equalsIgnoreCase("sdms.password")) {
				propVal = getEcryptedPwd(propVal);
			}

			replaceParam(filePath, propName, propVal);
		}

	}

	public void setUserDataDir() {
		String filePath = sbmHome + "/" + "documentum" + "/" + "config" + "/" + "dfc.properties";
		String val = sbmHome + "/" + "documentum" + "/" + "tempdata";
		replaceParam(filePath, "dfc.data.dir", val);
		System.out.println("The value of property <tempdata> has been set to a valid value.");
	}

	private void replaceParam(String filePath, String param, String val) {
		try {
			File inputFile = new File(filePath);
			FileReader fileReader = new FileReader(inputFile);
			BufferedReader in = new BufferedReader(fileReader);
			String str;
			StringBuilder sb = new StringBuilder();
			while ((str = in.readLine()) != null) {
				// This is a prefix match on the trimmed line, so "sdms.user" also replaces a
				// "sdms.username=..." line. Keys absent from the file are not added.
				if (str.trim().startsWith(param)) {
					// Backslashes are doubled because the file is read back as Java properties,
					// where "\" escapes: "C:\tmp" is written as "C:\\tmp". A null val is written
					// as the text "null".
					str = param + "=" + String.valueOf(val).replace("\\", "\\\\");
				}
				sb.append(str + "\n");
			}

			// The file is only written after all lines have been read; every line ends in "\n"
			// regardless of the original line endings.
			BufferedWriter out = new BufferedWriter(new FileWriter(filePath));
			out.write(sb.toString());
			out.close();
			in.close();
		} catch (Exception e) {
			throw new RuntimeException("Failed to update the property <" + param + "> in file <" + filePath + ">.", e);
		}
	}

	private String getEcryptedPwd(String pwd) {
		return PService.self().encrypt(pwd);
	}

	private String getDecryptedPwd(String encryptedPwd) {
		return PService.self().decrypt(encryptedPwd);
	}

	/**
	 * Example: "a/b/c" with '/' gives 2; a null strSource throws.
	 */
	public static int countOccurrences(String strSource, char ch) {
		char[] charArray = strSource.toCharArray();
		int count = 0;
		for (char c : charArray) {
			if (c == ch)
				count++;
		}
		return count;
	}

	public static String getStackTrace(Throwable th) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		th.printStackTrace(pw);

		return sw.toString();
	}

	/**
	 * Keys missing from the file map to null, including the password if getDecryptedPwd passes
	 * null through.
	 */
	public HashMap<String, String> readDefaultDMSProps() {
		HashMap<String, String> defaultProps = new HashMap<String, String>();
		Properties prop = null;
		try {
			prop = getConfig("sdms.properties");

			String propName = "sdms.provider";
			String propVal = prop.getProperty(propName);
			defaultProps.put(propName, propVal);

			propName = "sdms.user";
			propVal = prop.getProperty(propName);
			defaultProps.put(propName, propVal);

			propName = "sdms.password";
			propVal = prop.getProperty(propName);
			propVal = getDecryptedPwd(propVal);
			defaultProps.put(propName, propVal);

			propName = "sdms.default.store.name";
			propVal = prop.getProperty(propName);
			defaultProps.put(propName, propVal);

			propName = "sdms.rootpath";
			propVal = prop.getProperty(propName);
			defaultProps.put(propName, propVal);

		} catch (Exception e) {
			throw new RuntimeException("Failed to read default DMS properties.", e);
		}
		return defaultProps;
	}

	private void backUpPropFile(String filePath) {
		ByteArrayInputStream bais = null;
		try {
			File srcFile = new File(filePath);
			// Example backup name: "sdms.properties_1700000000000" beside the original file.
			String backupFilePath = filePath + "_" + System.currentTimeMillis();

			File backupFile = new File(backupFilePath);
			// createNewFile returns false when the name is already taken, so an existing backup is
			// never overwritten.
			if (!backupFile.createNewFile()) {
				throw new RuntimeException("Failed to back up original DMS properties file.");
			}

			bais = FileUtil.getContent(srcFile);
			FileUtil.saveContent(bais, backupFile);
		} catch (RuntimeException re) {
			throw re;
		} catch (Throwable th) {
			throw new RuntimeException("Failed to back up original DMS properties file.", th);
		} finally {
			try {
				if (bais != null)
					bais.close();
			} catch (IOException ignore) {
			}
		}
	}

}
