package com.pelvinor.be.importedanalysis.validator;

import java.util.Properties;

public interface ImportAnalysisValidator
{
	// constant for key representing analysis name
	public static final String ANALYSIS_NAME_KEY = "analysisName";
	// constant for key representing resource bundle path
	public static final String RESOURCE_BUNDLE_PATH_KEY = "resourceBundlePath";
	// constant for key representing analysis description
	public static final String ANALYSIS_DESC_KEY = "analysisDesc";
	// constant for the key representing JDBC connection
	public static final String JDBC_KEY = "Jdbc";
	// constant for the key representing JDBC user
	public static final String JDBC_USER_KEY = "JdbcUser";
	// constant for the key representing the encrypted flag
	public static final String ENCRYPTED_KEY = "encrypted";
	// constant for key representing Mdx query
	public static final String MDX_QUERY_KEY = "mdxQuery";
	// constant for the key representing information regarding JDBC drivers
	public static final String JDBC_DRIVERS_KEY = "JdbcDrivers";
	// constant for the key representing the password for the JDBC connection
	public static final String JDBC_PASSWORD_KEY = "JdbcPassword";
	// constant for the key representing Schema 
	public static final String SCHEMA_KEY = "CatalogContent";
	// constant for the key representing Property bundle
	public static final String PROPERTY_BUNDLE_PATH_KEY = "propertyBundlePath";
	// constant for the key representing the validate flag
	public static final String ISVALIDATE_KEY = "isValidate";
	
	/**
	 * class implement the interface will validate the specified object as needed.
	 * 
	 * @param inputObject path of the object to validate
	 * @return true if successfully validated else false.
	 */
	public boolean doValidate(String inputObject);

	/**
	 * while validating if certain processing was needed, then get the processed
	 * data from this api.
	 * 
	 * @return the processed data
	 */
	public Properties getProcessedData();

	/**
	 * Get the reason of the failure in case of an exception.
	 * 
	 * @return the validation error message
	 */
	public String getValidationError();
}
