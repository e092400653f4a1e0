package com.pelvinor.sbm.util;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * PService is a generic Password Service which allows password Encryption and Decryption. The implementation of the encryption and decryption algorithm can be modified by implementing PServiceIntf and setting the implementation class through the sbm.password.encrypter property or setEncrypterClass().
 * This can be used by other classes as follows:
 * 	1) PService.self().encrypt()
 * 	1) PService.self().decrypt()
 *	The default implementation of these methods used PServiceImpl.encrypt() & PServiceImpl.decrypt() methods.
 * 
 * 	2) PService.self().setEncrypterClass("...")
 *	This changes the instance of the encryption methods used.
 */

public class PService {
	private PServiceIntf encrypter; // the encrypter class
	private PServiceIntf defaultEncrypter; // the default Encrypter which is PServiceImpl

	private static final String DEFAULT_ENCRYPTER = "com.pelvinor.sbm.util.PServiceImpl";
	private static final String SBM_CONF_FILE = "sbm.conf";
	private static final String SBM_PASSWD_DEBUG = "sbm.password.debug";
	private static final String SBM_PASSWD_IS_ENCRYPTED = "sbm.password.encrypted";
	private static final String EXT_CLASS_PROPERTY = "sbm.password.encrypter";

	private static final String ENCRYPT = "ENCRYPT";
	private static final String DECRYPT = "DECRYPT";

	private static final Logger LOGGER = Logger.getLogger(PService.class.getName());

	private String encrypterClassName = DEFAULT_ENCRYPTER;
	private static boolean debug = false;
	private boolean isEncrypted = true;
	private static volatile PService self;

	/** Returns the only instance of the {@link PService}
	 */
	public static PService self() {
		if (self == null) {
			synchronized (PService.class) {
				if (self == null) {
					self = new PService();
				}
			}
		}
		return self;
	}

	/**
	 * PService Constructor
	 */
	private PService() {
		init();
	}

	/**
	 * PService init()
	 */
	private void init() {
		readProperties();
		loadEncrypter();
		loadDefaultEncrypter();
		if (isEncrypted && encrypter == null)
			throw new RuntimeException("Error loading Encrypter Class <" + encrypterClassName + ">");
	}

	/**
	 * loads the default encrypter class
	 */
	private void loadDefaultEncrypter() {
		defaultEncrypter = new PServiceImpl();
	}

	/**
	 * Encrypts the input string passed and returns the Encrypted string.
	 * 
	 * @param pswd
	 */
	public String encrypt(String pswd) {
		if (pswd == null || pswd.trim().length() == 0)
			return pswd;
		return getEncrypter().encrypt(pswd);
	}

	/**
	 * Decrypts the encyrpted string passed as input and returns the Decrypted string.
	 * 
	 * @param pswd
	 */
	public String decrypt(String pswd) {
		if (pswd == null || pswd.trim().length() == 0)
			return pswd;

		if (!isEncrypted)
			return pswd;

		String decryptedPswd = decrypt(pswd, getEncrypter());
		if ((decryptedPswd == null) && (!encrypterClassName.equals(DEFAULT_ENCRYPTER)))
			decryptedPswd = decrypt(pswd, getDefaultEncrypter());

		return decryptedPswd;
	}

	/**
	 * decrypts using the set encrypter
	 * 
	 * @param pswd
	 * @param encrypter
	 */
	private String decrypt(String pswd, PServiceIntf encrypter) {
		String decryptedPswd = null;
		try {
			decryptedPswd = encrypter.decrypt(pswd);
		} catch (Throwable th) {
			printDebug("decrypt(): factory method", th);
		}
		return decryptedPswd;
	}

	/**
	 * this method loads the properties
	 */
	private synchronized void readProperties() {
		Properties prop = null;
		try {
			prop = getPropertyObject(SBM_CONF_FILE);
		} catch (Throwable th) {
			// ignore the error and set the defaults
		}
		if (prop == null) {
			return;
		}
		String propStr = prop.getProperty(SBM_PASSWD_DEBUG);
		if (isValidProperty(propStr))
			debug = new Boolean(propStr).booleanValue();
		else
			debug = false;

		propStr = prop.getProperty(SBM_PASSWD_IS_ENCRYPTED);
		if (isValidProperty(propStr))
			isEncrypted = new Boolean(propStr).booleanValue();
		else
			isEncrypted = true;

		propStr = prop.getProperty(EXT_CLASS_PROPERTY);
		if (isValidProperty(propStr))
			encrypterClassName = propStr;
		else
			encrypterClassName = DEFAULT_ENCRYPTER;
	}

	/**
	 * loads the encrypter.
	 */
	private void loadEncrypter() {
		try {
			Class encrypterClass = PService.class.getClassLoader().loadClass(encrypterClassName);
			if (encrypterClass == null) {
				System.out.println("Error! Failed to load the class <" + encrypterClassName + ">");
				throw new ClassNotFoundException(encrypterClassName);
			}

			Object encrypterObj = encrypterClass.newInstance();
			if (!(encrypterObj instanceof PServiceIntf)) {
				String msg = "Invalid Encrypter class provided. The class should implement com.pelvinor.sbm.util.PServiceIntf";
				throw new RuntimeException(msg);
			}
			encrypter = (PServiceIntf) encrypterObj;
			printDebug("Encrypter class initialized", null);
		} catch (Throwable th) {
			throwException(th, "loadEncrypter()");
		}
	}

	/**
	 * returns the set encrypter class
	 */
	private PServiceIntf getEncrypter() {
		return encrypter;
	}

	/**
	 * returns the default encrypter object
	 * 
	 */
	private PServiceIntf getDefaultEncrypter() {
		return defaultEncrypter;
	}

	/**
	 * refreshes the PService
	 */
	public static synchronized void refresh() {
		PService.close();
		self = self();
	}

	public static synchronized void close() {
		if (self != null)
			self.clean();
		self = null;
	}

	
	/**
	 * clears the encrypter of this instance
	 */
	
	private synchronized void clean(){

           encrypter = null;
	}
	
	/**
	 * returns the property object based on the file name passed.
	 */

	private java.util.Properties getPropertyObject(String fileName) throws java.io.IOException {

		Properties prop = null;
		InputStream fis = null;
		try {
			printDebug("Get url obj for " + fileName, null);

			if (fileName == null || fileName.trim().length() == 0)
				throw new java.io.IOException(" Invalid file name <" + fileName + "> provided.");

			URL url = null;
			int backSlashIndex = fileName.indexOf("\\");

			if ((fileName.indexOf("/") != -1) || (backSlashIndex != -1)) {
				
				if (backSlashIndex != -1) {
					fileName = fileName.replace('\\', '/');
				}
				
				File file = new File(fileName);
				if (file.canRead()) {

					try {
						url = file.toURL();
					} catch (java.net.MalformedURLException mue) {
						// ignore
					}
				}
			}

			Class classObject = PService.class;

			if (url == null)
				url = ClassLoader.getSystemResource(fileName);

			if (url == null)
				url = classObject.getClassLoader().getResource(fileName);

			if (url == null)
				url = classObject.getResource(fileName);

			if (url == null)
				throw new java.io.IOException(" Failed to load <" + fileName + ">");

			printDebug("url file obtained = " + url.getFile(), null);

			fis = url.openStream();
			prop = new java.util.Properties();
			prop.load(fis);
		} catch (Throwable th) {
			throwException(th, "util: getPropertyObject");
		} finally {
			FileUtil.close(fis);
		}
		return prop;
	}

	/**
	 * method to print the debugging events.
	 */

	private static void printDebug(String str, Throwable th) {
		if (debug) {
			if (str != null) {
				LOGGER.log(Level.FINEST, str);
			}
			if (th != null)
				th.printStackTrace();
		}
	}

	private static void throwException(Throwable th, String context) {
		String msg = "Exception occured in <" + context + ">";
		printDebug(msg, th);
		throw new RuntimeException(msg, th);
	}

	private static boolean isValidProperty(String value) {
		if (value == null)
			return false;
		if (value.trim().length() == 0)
			return false;
		return true;
	}

	public static void main(String[] args) {
		try {
			if (args.length != 2) {
				printPServiceUsage();
				return;
			}
			String CRYPT_MODE = args[0];
			String inputStr = args[1];
			String encrypted;
			String decrypted;

			if (inputStr.trim().length() == 0) {
				printPServiceUsage();
				return;
			}
			if (CRYPT_MODE.equalsIgnoreCase(ENCRYPT)) {
				try {
					encrypted = self().encrypt(inputStr);
					if (encrypted == null) {
						System.out.println("encrypted string returned is null");
					} else {
						System.out.println("the input string = " + inputStr);
						System.out.println("the encrypted string = " + encrypted);
					}
				} catch (Throwable th) {
					LoggerUtil.logStackTrace("PService.main()", th, null);
				}
			} else if (CRYPT_MODE.equalsIgnoreCase(DECRYPT)) {
				try {
					decrypted = self().decrypt(inputStr);
					if (decrypted == null) {
						System.out.println("decrypted string returned is null");
					} else {
						System.out.println("the input string = " + inputStr);
						System.out.println("the decrypted string = " + decrypted);
					}
				} catch (Throwable th) {
					LoggerUtil.logStackTrace("PService.main()", th, null);
				}
			} else {
				printPServiceUsage();
			}
		} catch (Throwable th) {
			LoggerUtil.logStackTrace("PService.main()", th, null);
		}
	}

	private static void printPServiceUsage() {
		System.out.println();
		System.out.println("usage: com.pelvinor.sbm.util.PService CRYPT_MODE INPUT_STRING");
		System.out.println("CRYPT_MODE = ENCRYPT/DECRYPT");
		System.out.println("INPUT_STRING should be a valid non blank string.");
	}
	
	
	/**
     * sets the encrypter class name externally. without reinitializing the class.
     * @param encrypterClass
     */
    public void setEncrypterClass(String encrypterClass) {
    	this.encrypterClassName = encrypterClass;
        loadEncrypter();
    }
}
