package com.pelvinor.sbm.prop;

import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Map;
import java.util.Properties;

/**
 * This class is used to load properties for the SBM product. It has several
 * utility methods to extract properties of type String, Int, Long, Double,
 * Boolean and Class. The constructor of this class accepts a properties
 * file name, an XML document or properties in the form of string.
 *
 * @see     Properties
 */
public class SBMProperties extends Properties {

	private static final String PROPERTY_INFO_005 = "Property_INFO_005";
	private static final String PROPERTY_INFO_006 = "Property_INFO_006";

	/**
	 * Instance of logger set using <code>setLogger</code> method.
	 */
	private SBMLogger logger = null;

	/**
	 * Instance of <code>MessageFactory</code> used to get the message.
	 */
	private final MessageFactory msgFactory = PropertyFileUtil
			.getMessageFactory();

	/**
	 * The constructor accepts a properties file name, an XML document or the
	 * properties in the string form.
	 *
	 * @param propFile
	 *            properties file name, XML content or string of properties
	 */
	public SBMProperties(String propFile) {

		// Input is checked before trimming, so a value this check rejects is reported exactly as
		// it was given.
		if (!PropertyFileUtil.isValid(propFile))
			throw PFExceptionHandler.self()
					.createException("Property_ERR_008",
							"SBMProperties.<init>", new Object[] { propFile });
		// The trimmed string is used from here on, both as the file name and as the content.
		propFile = propFile.trim();
		// The lower-case copy is used only to detect XML; the original case is kept for the file
		// name and the content.
		String tempFile = propFile.toLowerCase();
		// Any input that does not start with "<?xml" must name an existing file, otherwise
		// Property_ERR_005 is thrown before any loading is tried.
		if (!tempFile.startsWith("<?xml") && !PropertyFileUtil.isFileExist(propFile))
				throw PFExceptionHandler.self().createException("Property_ERR_005",
				  "SBMProperties.<init>", new Object[] { propFile }, false);
		// A file name ending in ".xml" and inline XML content both go to the XML parser.
		if (tempFile.endsWith(".xml") || tempFile.startsWith("<?xml")) {
			Map props = PropertyFileParser.parseXML(propFile);
			this.putAll(props);
		} else {
			try {
				// An IOException for an existing file is reported; otherwise the string is then read
				// as properties text below.
				Map props = ResourceUtil.getPropertyObject(propFile);
				this.putAll(props);
				// The return skips the byte-stream fallback once the resource has loaded.
				return;
			} catch (IOException e) {
				if (PropertyFileUtil.isFileExist(propFile))
					throw PFExceptionHandler.self().createException("Property_ERR_001", "SBMProperties.<init>",
							e);
			}
			// Not loadable as a resource: treat the string itself as properties content
			ByteArrayInputStream bais = null;
			try {
				// getBytes uses the platform default charset, while Properties.load(InputStream)
				// reads the bytes as ISO 8859-1, so characters outside Latin-1 may not come back
				// unchanged.
				byte[] bytes = propFile.getBytes();
				bais = new ByteArrayInputStream(bytes);
				load(bais);
			} catch (IOException ioEx) {
				throw PFExceptionHandler.self().createException("Property_ERR_001", "SBMProperties.<init>",
						ioEx);
			} finally {
				// Closed on both the success and the failure path.
				PropertyFileUtil.close(bais);
			}
		}

	}

	/**
	 * Calls the <code>load(InputStream)</code> method of
	 * <code>Properties</code> class. This method is synchronized.
	 *
	 * @param inStream
	 *            input stream to read the properties from
	 */
	@Override
  public final synchronized void load(InputStream inStream) throws IOException {
		// Being final keeps the constructor's call to load from dispatching to a subclass override
		// on a half-built object.
		super.load(inStream);
	}

	/**
	 * Returns the String value for a given property name. In case the property
	 * value is empty (length is zero) or invalid property name then it returns
	 * <code>null</code>.
	 *
	 * @param propName
	 *            property name
	 * @return value of the property
	 */
	public String getStringValue(String propName) {
		// Whitespace-only values count as missing, but a returned value keeps its surrounding
		// spaces.
		if (isValid(propName)) {
			return getProperty(propName);
		}
		return null;
	}

	/**
	 * Returns the String value for a given property name. In case the property
	 * value is empty (length is zero) or invalid property name then it throws
	 * PropertyException
	 *
	 * @param propName
	 *            property name
	 * @param throwEx
	 *            - if true and property string value is null - throw
	 *            PropertyException
	 * @return value of the property
	 */
	public String getStringValue(String propName, boolean throwEx) {
		String value = getStringValue(propName);
		// value is always null at this point, so the exception reports null for the value.
		if (value == null && throwEx) {
			throw PFExceptionHandler.self().createException("Property_ERR_011",
					"SBMProperties.getStringValue", new Object[] { propName,
							value });
		}
		return value;
	}

	/**
	 * Returns the String value for a given property name. In case the property
	 * value is empty (length is zero) or invalid property name then it returns
	 * the given default value.
	 *
	 * @param propName
	 *            property name
	 * @param defaultValue
	 *            default value
	 * @return value of the property.
	 */
	public String getStringValue(String propName, String defaultValue) {
		String value = getStringValue(propName);
		if (value != null) {
			return value;
		}
		log("Property_INFO_003", new Object[] { propName, defaultValue });
		return defaultValue;
	}

	/**
	 * Returns the value for a given property name in Integer object. In case
	 * the property value is empty (length is zero), invalid property name or
	 * the property value is not of int type then it returns <code>null</code>.
	 *
	 * @param propName
	 *            property name
	 * @return value of the property.
	 */
	public Integer getIntObject(String propName) {
		if (isValid(propName)) {
			try {
				String value = getProperty(propName);
				// Integer.valueOf does not trim, so a value like " 42" passes isValid but throws
				// NumberFormatException here, and the result is null.
				return Integer.valueOf(value);
			} catch (NumberFormatException e) {
			}
		}
		return null;
	}

	/**
	 * Returns the value for a given property name in Integer object. In case
	 * the property value is empty (length is zero), invalid property name or
	 * the property value is not of int type then it returns the given default
	 * value.
	 *
	 * @param propName
	 *            property name
	 * @param defaultValue
	 *            default value
	 * @return value of the property.
	 */
	public Integer getIntObject(String propName, int defaultValue) {
		Integer value = getIntObject(propName);
		if (value != null) {
			return value;
		}
		// defaultValue is passed as a boxed Integer, while the int overloads pass it as a string.
		log("Property_INFO_004", new Object[] { propName, defaultValue });
		return Integer.valueOf(defaultValue);
	}

	/**
	 * Returns the int value for a given property name. In case the property
	 * value is empty (length is zero), invalid property name or the property
	 * value is not of int type then it throws PropertyException
	 *
	 * @param propName
	 *            property name
	 * @return value of the property
	 */
	public int getIntValue(String propName) {
		String value = null;
		if (isValid(propName)) {
			try {
				value = getProperty(propName);
				int propInt = Integer.parseInt(value);
				return propInt;
			} catch (NumberFormatException e) {
			}
		}
		// value is null when the property is blank or missing, and holds the raw text when it is
		// not a number.
		throw PFExceptionHandler.self().createException("Property_ERR_011",
				"SBMProperties.getIntValue", new Object[] { propName, value });
	}

	/**
	 * Returns the value for a given property name in int format. In case the
	 * property value is empty (length is zero), invalid property name or the
	 * property value is not of int type then it returns the given default
	 * value.
	 *
	 * @param propName
	 *            property name
	 * @param defaultValue
	 *            default value
	 * @return value of the property.
	 */
	public int getIntValue(String propName, int defaultValue) {
		try {
			return getIntValue(propName);
		} catch (Throwable th) {
			log("Property_INFO_004", new Object[] { propName, "" + defaultValue });
			return defaultValue;
		}
	}

	/**
	 * Returns the value for a given property name in the int format. This
	 * method ensures that the property should not be less than the lower limit.
	 * If the property value is less than the lower limit then the lower limit
	 * is returned.
	 *
	 * @param propName
	 *            property name
	 * @param minValue
	 *            lower limit
	 * @param maxValue
	 *            upper limit
	 * @return value of the property
	 */
	public int getIntValue(String propName, int minValue, int maxValue) {
		// A missing or unparsable value still throws; only in-range problems are clamped. With a
		// range of 1 to 10, "25" gives 10 and "0" gives 1. The minimum is checked first, so with
		// min 10 and max 5 a value of 7 gives 10.
		int value = getIntValue(propName);
		if (value < minValue) {
			return minValue;
		}
		if (value > maxValue) {
			return maxValue;
		}
		return value;
	}

	/**
	 * Returns the value for a given property name in the int format. This
	 * method ensures that the property should not be less than the lower limit.
	 * If the property value is less than the lower limit then the given default
	 * value is returned.
	 *
	 * @param propName
	 *            property name
	 * @param minValue
	 *            lower limit
	 * @param maxValue
	 *            upper limit
	 * @param defaultValue
	 *            default value
	 * @return value of the property.
	 */
	public int getIntValue(String propName, int minValue, int maxValue, int defaultValue) {
		try {
			int value = getIntValue(propName);
			// Both bounds are inclusive. An out-of-range value is replaced by the default, not
			// clamped: with a range of 1 to 10, "11" gives the default and logs Property_INFO_008.
			if (value >= minValue && value <= maxValue) {
				return value;
			}
			log("Property_INFO_008", new Object[] { propName, "" + value, "" + defaultValue });
		} catch (Throwable th) {
			log("Property_INFO_004", new Object[] { propName, "" + defaultValue });
		}
		return defaultValue;
	}

	/**
	 * Returns the value for a given property name in the int format. This
	 * method ensures that the property should not be less than the lower limit.
	 * If the property value is less than the lower limit then the given default
	 * value is returned.
	 *
	 * @param propName
	 *            property name
	 * @param minValue
	 *            lower limit
	 * @param defaultValue
	 *            default value
	 * @return value of the property.
	 */
	public int getMinIntValue(String propName, int minValue, int defaultValue) {
		try {
			int value = getIntValue(propName);
			// The lower bound is inclusive; a smaller value gives the default, not the minimum.
			if (value >= minValue) {
				return value;
			}
			log("Property_INFO_008", new Object[] { propName, "" + value, "" + defaultValue });
		} catch (Throwable th) {
			log("Property_INFO_004", new Object[] { propName, "" + defaultValue });
		}
		return defaultValue;
	}

	/**
	 * Returns the value for a given property name in the int format. This
	 * method ensures that the property should not be greater than the upper
	 * limit. If the property value is greater than the upper limit then the
	 * given default value is returned.
	 *
	 * @param propName
	 *            property name
	 * @param maxValue
	 *            upper limit
	 * @param defaultValue
	 *            default value
	 * @return value of the property.
	 */
	public int getMaxIntValue(String propName, int maxValue, int defaultValue) {
		try {
			int value = getIntValue(propName);
			// The upper bound is inclusive; a larger value gives the default, not the maximum.
			if (value <= maxValue) {
				return value;
			}
			log("Property_INFO_008", new Object[] { propName, "" + value, "" + defaultValue });
		} catch (Throwable th) {
			log("Property_INFO_004", new Object[] { propName, "" + defaultValue });
		}
		return defaultValue;
	}

	/**
	 * Returns the Long object for a given property name. In case the property
	 * value is empty (length is zero), invalid property name or the property
	 * value is not of long type then it returns <code>null</code>.
	 *
	 * @param propName
	 *            property name
	 * @return value of the property
	 */
	public Long getLongObject(String propName) {
		if (isValid(propName)) {
			try {
				String value = getProperty(propName);
				return Long.valueOf(value);
			} catch (NumberFormatException e) {
			}
		}
		return null;
	}

	/**
	 * Returns the value for a given property name in Long object. In case the
	 * property value is empty (length is zero), invalid property name or the
	 * property value is not of long type then it returns default value.
	 *
	 * @param propName
	 *            property name
	 * @param defaultValue
	 *            default value
	 * @return value of the property
	 */
	public Long getLongObject(String propName, long defaultValue) {
		// The default is returned as a Long and logged under Property_INFO_005.
		Long value = getLongObject(propName);
		if (value != null) {
			return value;
		}
		log(PROPERTY_INFO_005, new Object[] { propName, defaultValue });
		return Long.valueOf(defaultValue);
	}

	/**
	 * Returns the long value for a given property name. In case the property
	 * value is empty (length is zero), invalid property name or the property
	 * value is not of long type then it throws PropertyException
	 *
	 * @param propName
	 *            property name
	 * @return value of the property
	 */
	public long getLongValue(String propName) {
		String value = null;
		if (isValid(propName)) {
			try {
				value = getProperty(propName);
				long propLong = Long.parseLong(value);
				return propLong;
			} catch (NumberFormatException e) {
			}
		}
		throw PFExceptionHandler.self().createException("Property_ERR_011",
				"SBMProperties.getLongValue", new Object[] { propName, value });
	}

	/**
	 * Returns the value for a given property in the long format. In case the
	 * property value is empty (length is zero), invalid property name or the
	 * property value is not of long type then it returns default value.
	 *
	 * @param propName
	 *            property name
	 * @param defaultValue
	 *            default value
	 * @return value of the property
	 */
	public long getLongValue(String propName, long defaultValue) {
		try {
			return getLongValue(propName);
		} catch (Throwable th) {
			log(PROPERTY_INFO_005, new Object[] { propName, "" + defaultValue });
			return defaultValue;
		}
	}

	/**
	 * Returns the value for a given property name in the long format. This
	 * method ensures that the property should not be less than the lower limit.
	 * If the property value is less than the lower limit then the lower limit
	 * is returned.
	 *
	 * @param propName
	 *            property name
	 * @param minValue
	 *            lower limit
	 * @param maxValue
	 *            upper limit
	 * @return value of the property.
	 */
	public long getLongValue(String propName, long minValue, long maxValue) {
		// A missing or unparsable value throws. Otherwise the value is clamped, with the minimum
		// checked first, as in the int overload.
		long value = getLongValue(propName);
		if (value < minValue) {
			return minValue;
		}
		if (value > maxValue) {
			return maxValue;
		}
		return value;
	}

	/**
	 * Returns the value for a given property name in the long format. This
	 * method ensures that the property should not be less than the lower limit.
	 * If the property value is less than the lower limit then the given default
	 * value is returned.
	 *
	 * @param propName
	 *            property name
	 * @param minValue
	 *            lower limit
	 * @param maxValue
	 *            upper limit
	 * @param defaultValue
	 *            default value
	 * @return value of the property.
	 */
	public long getLongValue(String propName, long minValue, long maxValue, long defaultValue) {
		try {
			long value = getLongValue(propName);
			// Only RuntimeException is caught here, so an Error propagates, unlike the int
			// overloads, which catch Throwable.
			boolean isValid = value >= minValue && value <= maxValue;
			return getValue(propName, defaultValue, value, isValid).longValue();
		} catch (RuntimeException th) {
			log(PROPERTY_INFO_005, new Object[] { propName, String
					.valueOf(defaultValue) });
			return defaultValue;
		}
	}

	/**
	 * Returns the value for a given property name in the long format. This
	 * method ensures that the property should not be less than the lower limit.
	 * If the property value is less than the lower limit then the given default
	 * value is returned.
	 *
	 * @param propName
	 *            property name
	 * @param minValue
	 *            lower limit
	 * @param defaultValue
	 *            default value
	 * @return value of the property.
	 */
	public long getMinLongValue(String propName, long minValue, long defaultValue) {
		try {
			long value = getLongValue(propName);
			boolean isValid = value >= minValue;
			return getValue(propName, defaultValue, value, isValid).longValue();
		} catch (RuntimeException th) {
			log(PROPERTY_INFO_005, new Object[] { propName, String
					.valueOf(defaultValue) });
			return defaultValue;
		}
	}

	/**
	 * Both numbers are boxed to the same type, so the long and double callers unbox the result
	 * with longValue or doubleValue. Property_INFO_008 is logged only when the value is rejected.
	 */
	private <T extends Number> T getValue(String propName, T defaultValue, T value, boolean isValid) {
		if (isValid) {
			return value;
		}
		log("Property_INFO_008", new Object[] { propName, "" + value, "" + defaultValue });
		return defaultValue;
	}

	/**
	 * Returns the value for a given property name in the long format. This
	 * method ensures that the property should not be greater than the upper
	 * limit. If the property value is greater than the upper limit then the
	 * given default value is returned.
	 *
	 * @param propName
	 *            property name
	 * @param maxValue
	 *            upper limit
	 * @param defaultValue
	 *            default value
	 * @return value of the property.
	 */
	public long getMaxLongValue(String propName, long maxValue, long defaultValue) {
		try {
			long value = getLongValue(propName);
			boolean isValid = value <= maxValue;
			return getValue(propName, defaultValue, value, isValid).longValue();
		} catch (RuntimeException th) {
			log(PROPERTY_INFO_005, new Object[] { propName, String
					.valueOf(defaultValue) });
			return defaultValue;
		}
	}

	/**
	 * Returns the boolean value for a given property name. In case the property
	 * value is empty (length is zero) or invalid property name then it returns
	 * <code>false</code>.
	 *
	 * @param propName
	 *            property name
	 * @return value of the property.
	 */
	public boolean getBooleanValue(String propName) {
		if (isValid(propName)) {
			String value = getProperty(propName);
			// Only "true" in any case gives true; "yes", "1" or " true" with a space all give
			// false.
			return Boolean.valueOf(value).booleanValue();
		}
		return false;
	}

	/**
	 * Returns the value for a given property name in boolean format. In case the
	 * property value is empty (length is zero) or invalid property name then it
	 * returns the given default value.
	 *
	 * @param propName
	 *            property name
	 * @param defaultValue
	 *            default value
	 * @return value of the property.
	 */
	public boolean getBooleanValue(String propName, boolean defaultValue) {
		if (isValid(propName)) {
			String value = getProperty(propName);
			// Only "true" or "false" in any case is accepted. Anything else, such as "yes", gives
			// the default, whereas the one-argument overload would give false.
			if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
				return Boolean.valueOf(value).booleanValue();
			}
		}
		log("Property_INFO_007", new Object[] { propName, Boolean.valueOf(defaultValue) });
		return defaultValue;
	}

	/**
	 * Returns the Double object for a given property name. In case the property
	 * value is empty (length is zero), invalid property name or the property
	 * value is not of double type then it returns <code>null</code>.
	 *
	 * @param propName
	 *            property name
	 * @return value of the property.
	 */
	public Double getDoubleObject(String propName) {
		if (isValid(propName)) {
			try {
				String value = getProperty(propName);
				// Unlike the int and long parsers, Double.parseDouble ignores leading and trailing
				// whitespace and accepts "NaN" and "Infinity", so " 1.5" parses to 1.5.
				double propDouble = Double.parseDouble(value);
				return new Double(propDouble);
			} catch (NumberFormatException e) {
			}
		}
		return null;
	}

	/**
	 * Returns the value for a given property name in Double object. In case the
	 * property value is empty (length is zero), invalid property name or the
	 * property value is not of double type then it returns default value.
	 *
	 * @param propName
	 *            property name
	 * @param defaultValue
	 *            default value
	 * @return value of the property.
	 */
	public Double getDoubleObject(String propName, double defaultValue) {
		// The default is boxed once, and the same Double object is both logged and returned.
		Double value = getDoubleObject(propName);
		if (value != null) {
			return value;
		}
		Double defObj = new Double(defaultValue);
		log(PROPERTY_INFO_006, new Object[] { propName, defObj });
		return defObj;
	}

	/**
	 * Returns the double value for a given property name. In case the property
	 * value is empty (length is zero), invalid property name or the property
	 * value is not of double type then it throws PropertyException.
	 *
	 * @param propName
	 *            property name
	 * @return value of the property.
	 */
	public double getDoubleValue(String propName) {
		String value = null;
		if (isValid(propName)) {
			try {
				value = getProperty(propName);
				double propDouble = Double.parseDouble(value);
				return propDouble;
			} catch (NumberFormatException e) {
			}
		}
		throw PFExceptionHandler.self().createException("Property_ERR_011",
				"SBMProperties.getDoubleValue", new Object[] { propName, value });
	}

	/**
	 * Returns the value for a given property name in Double format. In case the
	 * property value is empty (length is zero), invalid property name or the
	 * property value is not of double type then it returns default value.
	 *
	 * @param propName
	 *            property name
	 * @param defaultValue
	 *            default value
	 * @return value of the property.
	 */
	public double getDoubleValue(String propName, double defaultValue) {
		try {
			return getDoubleValue(propName);
		} catch (Throwable th) {
			log(PROPERTY_INFO_006, new Object[] { propName, "" + defaultValue });
			return defaultValue;
		}
	}

	/**
	 * Returns the value for a given property name in the Double format. This
	 * method ensures that the property should not be less than the lower limit.
	 * If the property value is less than the lower limit then the lower limit
	 * is returned.
	 *
	 * @param propName
	 *            property name.
	 * @param minValue
	 *            lower limit
	 * @param maxValue
	 *            upper limit
	 * @return value of the property.
	 */
	public double getDoubleValue(String propName, double minValue, double maxValue) {
		double value = getDoubleValue(propName);
		// NaN fails both comparisons, so a NaN property is returned as it is rather than clamped.
		if (value < minValue) {
			return minValue;
		}
		if (value > maxValue) {
			return maxValue;
		}
		return value;
	}

	/**
	 * Returns the value for a given property name in the Double format. This
	 * method ensures that the property should not be less than the lower limit.
	 * If the property value is less than the lower limit then the given default
	 * value is returned.
	 *
	 * @param propName
	 *            property name
	 * @param minValue
	 *            lower limit
	 * @param maxValue
	 *            upper limit
	 * @param defaultValue
	 *            default value
	 * @return value of the property.
	 */
	public double getDoubleValue(String propName, double minValue, double maxValue, double defaultValue) {
		try {
			double value = getDoubleValue(propName);
			// A NaN value fails both bounds, so it gives the default and logs Property_INFO_008.
			boolean isValid = value >= minValue && value <= maxValue;
			return getValue(propName, defaultValue, value, isValid).doubleValue();
		} catch (RuntimeException th) {
			log(PROPERTY_INFO_006, new Object[] { propName, String
					.valueOf(defaultValue) });
			return defaultValue;
		}
	}

	/**
	 * Returns the value for a given property name in the Double format. This
	 * method ensures that the property should not be less than the lower limit.
	 * If the property value is less than the lower limit then the given default
	 * value is returned.
	 *
	 * @param propName
	 *            property name
	 * @param minValue
	 *            lower limit
	 * @param defaultValue
	 *            default value
	 * @return value of the property.
	 */
	public double getMinDoubleValue(String propName, double minValue, double defaultValue) {
		try {
			double value = getDoubleValue(propName);
			if (value >= minValue) {
				return value;
			}
			log("Property_INFO_008", new Object[] { propName, "" + value, "" + defaultValue });
		} catch (Throwable th) {
			log(PROPERTY_INFO_006, new Object[] { propName, "" + defaultValue });
		}
		return defaultValue;
	}

	/**
	 * Returns the value for a given property name in the Double format. This
	 * method ensures that the property should not be greater than the upper
	 * limit. If the property value is greater than the upper limit then the
	 * given default value is returned.
	 *
	 * @param propName
	 *            property name
	 * @param maxValue
	 *            upper limit
	 * @param defaultValue
	 *            default value
	 * @return value of the property.
	 */
	public double getMaxDoubleValue(String propName, double maxValue, double defaultValue) {
		try {
			double value = getDoubleValue(propName);
			boolean isValid = value <= maxValue;
			return getValue(propName, defaultValue, value, isValid).doubleValue();
		} catch (RuntimeException th) {
			log(PROPERTY_INFO_006, new Object[] { propName, String
					.valueOf(defaultValue) });
			return defaultValue;
		}
	}

	/**
	 * Returns the value of the Date format for a given property name. The date
	 * format supported are SHORT, LONG, FULL and DEFAULT.
	 *
	 * @param propName
	 *            property name
	 * @param defaultValue
	 *            default value
	 * @return value of the property.
	 */
	public int getDateFormatValue(String propName, int defaultValue) {
		String value = getStringValue(propName);
		if (value != null) {
			// The value is not trimmed, so " SHORT" falls through to the default.
			if ("SHORT".equals(value.toUpperCase())) {
				return DateFormat.SHORT;
			} else if ("LONG".equals(value.toUpperCase())) {
				return DateFormat.LONG;
			} else if ("FULL".equals(value.toUpperCase())) {
				return DateFormat.FULL;
			} else if ("DEFAULT".equals(value.toUpperCase())) {
				return DateFormat.DEFAULT;
			}
		}
		// value may be null here when the property is missing or blank.
		log("Property_INFO_009", new Object[] { propName, value, "" + defaultValue });
		return defaultValue;
	}

	/**
	 * Returns the Class object for a given property name. In case the property
	 * value is empty (length is zero) or invalid property name then it returns
	 * <code>null</code>.
	 *
	 * @param propName
	 *            property name
	 * @return Class object for specified property.
	 */
	public Class getClass(String propName) {
		String value = getStringValue(propName);
		if (value != null) {
			try {
				// The class name is used as stored, without trimming; an unknown class gives null.
				Class cls = Class.forName(value);
				return cls;
			} catch (ClassNotFoundException e) {
			}
		}
		return null;
	}

	/**
	 * Returns the Class object for a given property name. In case the property
	 * value is empty (length is zero) or invalid property name then it returns
	 * <code>null</code>.
	 *
	 * @param propName
	 *            property name
	 * @param loader
	 *            classloader
	 * @return Class object for specified property.
	 */
	public Class getClass(String propName, ClassLoader loader) {
		String value = getStringValue(propName);
		if (value != null) {
			try {
				// loader is used only when the property has a value, so a null loader fails only
				// in that case.
				Class cls = loader.loadClass(value);
				return cls;
			} catch (ClassNotFoundException e) {
			}
		}
		return null;
	}

	/**
	 * Returns the Class object for a given property name. In case the property
	 * value is empty (length is zero) or invalid property name then it returns
	 * the Class object for the given default value.
	 *
	 * @param propName
	 *            property name
	 * @param defaultClassName
	 *            default value
	 * @return Class object for specified property.
	 */
	public Class getClass(String propName, String defaultClassName) {
		Class cls = getClass(propName);
		// Property_INFO_010 is logged even when defaultClassName is null. If the default class
		// cannot be loaded either, null is returned.
		if (cls == null) {
			log("Property_INFO_010", new Object[] { propName, defaultClassName });
			if (defaultClassName != null) {
				try {
					cls = Class.forName(defaultClassName);
				} catch (ClassNotFoundException e) {
				}
			}
		}
		return cls;
	}

	/**
	 * Set the logger instance. If this method is not called then the log method
	 * calls will be ignored.
	 *
	 * @param logger
	 *            instance of SBMLogger.
	 */
	public void setLogger(SBMLogger logger) {
		this.logger = logger;
	}

	/**
	 * Returns true if property exists.
	 *
	 * @param propName
	 *            property name
	 * @return true if the property exists.
	 */
	public boolean isExist(String propName) {
		boolean exists = false;
		// An empty or whitespace-only value still counts as existing here, although the typed
		// getters treat it as missing.
		String value = getProperty(propName);
		if (value != null) {
			exists = true;
		}
		return exists;
	}

	private boolean isValid(String propName) {
		String value = getProperty(propName);
		// The trim applies only to this check; getters still read the untrimmed value.
		return value != null && value.trim().length() != 0;
	}

	private void log(String key, Object[] objects) {
		// Without a logger, all default-value notices are dropped without any output.
		if (logger == null) {
			return;
		}
		String message = msgFactory.lookup(key, objects);
		logger.warn(message);
	}

	private static final String PROPERTY_INFO_008 = "Property_INFO_008";
}
