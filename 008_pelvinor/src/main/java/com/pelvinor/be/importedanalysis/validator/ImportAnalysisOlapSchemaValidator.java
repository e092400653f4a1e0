/*
 * Reads an analysis file line by line, picking out prefixed key=value settings (name, description,
 * JDBC URL, user, password, driver, encryption flag, MDX query, validate flag) and one XML catalog
 * block, checking each and storing accepted values in a Properties object. doValidate returns
 * false at the first failed check and records a localized message in the error field.
 * getValidationError and getProcessedData only read that state, so they are meaningful after
 * doValidate has run. The password is decrypted through PService only when the encryption flag
 * reads "true". Both fields are set up once per instance and never cleared, so a reused instance
 * keeps keys from earlier files.
 */
package com.pelvinor.be.importedanalysis.validator;

import com.pelvinor.be.i18n.BEPortalUtil;
import com.pelvinor.be.importedanalysis.util.ImportedAnalysisUtil;
import com.pelvinor.bm.analytics.AnalyticsUtil;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.sbm.util.PService;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Properties;

public class ImportAnalysisOlapSchemaValidator implements
		ImportAnalysisValidator {	

	/**
	 * Filled under the keys analysisName, analysisDesc, Jdbc, JdbcUser, encrypted, JdbcDrivers,
	 * mdxQuery, isValidate, JdbcPassword and CatalogContent; several are put before their check,
	 * so they stay here after a failed run.
	 */
	private Properties analysisProperties = null;

	private Logger logger = null;
	
	/**
	 * Written only on failure, so a later successful call leaves an earlier message in place.
	 */
	private String error = null;
	
	/**
	 * Constructor which creates {@link Properties} to populate JDBC urls,
	 * drivers etc for the Business Analysis.
	 */
	
	public ImportAnalysisOlapSchemaValidator()  {
		analysisProperties = new Properties();
		logger = (Logger) UtilManager.getApplicationContext().getBean(
				"Logger");
	}

	/**
	 * Parses and validates the Catalog and its associated contents.
	 * 
	 * @param cubeFilePath
	 *            The Catalog (which is also a XML File).
	 * @return true if no error is thrown.
	 */

	public boolean doValidate(String cubeFilePath) {
		FileReader fr = null;
		BufferedReader br =null;
		try {
			// True while the loop is between the XML declaration line and the closing Schema line
			// of a multi-line catalog.
			boolean isCompleteSchema = false;
			fr = new FileReader(cubeFilePath);
			br = new BufferedReader(fr);
			String line = br.readLine();
			String jdbcPassword = null;
			String encryptedString = null;
			// Passed to AnalyticsUtil.checkSpecialChars for the name and description; a false
			// return rejects the value.
			char[] specialCharacters = {'<', '>', '"', '\'', '%', ';', '(', ')', '&', '+', '\\', ',', ':', '|', '?', '*', '/'};
			// A file with no first line fails at once.
			if (line == null) {
				error = BEPortalUtil.getLocalizedMessage("BM_MSG_1559");
				return false;
			}
			StringBuffer olapData=new StringBuffer(); 
			while (line != null) {
				if (line.startsWith("be.analysisname")) {
					// The value is everything after the first '=', so "be.analysisname=Sales"
					// yields "Sales".
					String analysisName=line.substring(line.indexOf("=")+1);
					analysisProperties.put("analysisName",analysisName);
					if(analysisName!=null && analysisName.trim().length()!=0){					
						// Untrimmed length is checked, so leading or trailing spaces count toward
						// the 32-character limit.
						if (analysisName.length()>32){
							error = BEPortalUtil.getLocalizedMessage("BM_MSG_1562");
							return false;
						}
						if(!AnalyticsUtil.checkSpecialChars(specialCharacters,analysisName)){
							error = BEPortalUtil.getLocalizedMessage("BM_MSG_1563");
							return false;		
						}
					}else {
						error = BEPortalUtil.getLocalizedMessage("BM_MSG_1560");
						return false;
					}					
				} else if (line.startsWith("be.analysisdesc")) {
					String analysisDescription = line.substring(line.indexOf("=") + 1);
					if (analysisDescription != null) {
						// Descriptions over 255 characters fail; an empty description skips the
						// character check and is stored as is.
						if(analysisDescription.length() > 255 ){
							error = BEPortalUtil.getLocalizedMessage("BM_MSG_1564") + " 255 characters";
							return false;
						}
						if(analysisDescription.length()>0){
							if(!AnalyticsUtil.checkSpecialChars(specialCharacters, analysisDescription)){
								error = BEPortalUtil.getLocalizedMessage("BM_MSG_1565");
								return false;		
							}								
							analysisProperties.put("analysisDesc", analysisDescription);
						}else {
							analysisProperties.put("analysisDesc", analysisDescription);
						}
					} else {
						analysisProperties.put("analysisDesc",analysisDescription);
					}
				} else if (line.startsWith("be.db.url")) {

					String jdbcUrl = line.substring(line.indexOf("=") + 1);
					if (jdbcUrl == null) {
						error = BEPortalUtil.getLocalizedMessage("BM_MSG_1566");
						return false;
					} else if (jdbcUrl.trim().length() == 0) {
						error = BEPortalUtil.getLocalizedMessage("BM_MSG_1566");
						return false;
					} else {
						analysisProperties.put("Jdbc", jdbcUrl);
					}
				} else if (line.startsWith("be.db.user")) {
					String jdbcUser = line.substring(line.indexOf("=") + 1);
					analysisProperties.put("JdbcUser", jdbcUser);
					if (jdbcUser == null) {
						error = BEPortalUtil.getLocalizedMessage("BM_MSG_1567");
						return false;
					} else if (jdbcUser.trim().length() == 0) {
						error = BEPortalUtil.getLocalizedMessage("BM_MSG_1567");
						return false;
					}
				} else if (line.startsWith("be.db.encrypted")) {
					encryptedString = line.substring(line.indexOf("=") + 1);
					analysisProperties.put("encrypted",encryptedString);
					if(encryptedString == null || encryptedString.trim().length() ==0 ) {
						error = BEPortalUtil.getLocalizedMessage("BM_MSG_1568");
						return false;
					}					
				} else if (line.startsWith("be.db.password")) {
					jdbcPassword = line.substring(line.indexOf("=") + 1);
					if(jdbcPassword == null || jdbcPassword.trim().length() ==0 ) {
						error = BEPortalUtil.getLocalizedMessage("BM_MSG_1571");
						return false;
					}					
				} else if (line.startsWith("be.db.driver")) {
					String jdbcDriver = line.substring(line.indexOf("=") + 1);
					analysisProperties.put("JdbcDrivers", jdbcDriver);
					if (jdbcDriver == null) {
						error = BEPortalUtil.getLocalizedMessage("BM_MSG_1569");
						return false;
					} else if (jdbcDriver.trim().length() == 0) {
						error = BEPortalUtil.getLocalizedMessage("BM_MSG_1569");
						return false;
					}
				} else if (line.startsWith("be.mdxquery")) {
					String mdxQuery = line.substring(line.indexOf("=") + 1);
					if (mdxQuery == null) {
						error = BEPortalUtil.getLocalizedMessage("BM_MSG_1570");
						return false;
					} else if (mdxQuery.trim().length() == 0) {
						error = BEPortalUtil.getLocalizedMessage("BM_MSG_1570");
						return false;
					} else {
						// Every "NON EMPTY" is stripped before storing, so "SELECT NON EMPTY {x}
						// ON 0 FROM c" becomes "SELECT  {x} ON 0 FROM c".
						mdxQuery = mdxQuery.replaceAll("NON EMPTY", "");
						analysisProperties.put("mdxQuery", mdxQuery);
					}
				} else if (line.startsWith("be.validate")) {
					String validate = line.substring(line.indexOf("=") + 1);
					if(validate == null){
						validate="false";// default value
					} 
					analysisProperties.put("isValidate", validate);
				} else if (line.startsWith("<?xml")) {
					olapData.append(line);
					// A declaration line that already holds the closing Schema tag is the whole
					// catalog, so collection does not continue.
					isCompleteSchema = (line.contains("</Schema>"))?false:true;
					// Clearing the line makes the block below add only a newline here instead of a
					// second copy of the declaration.
					line = "";
				}
				// Lines between the XML declaration and the closing Schema tag belong to the catalog.
				if(isCompleteSchema) {
					// The closing tag line itself is still appended before collection stops.
					if(line.startsWith("</Schema>")) {
						isCompleteSchema = false;							
					}
					olapData.append("\n"+ line);
				}
				line = br.readLine();
			}
			// Only "true" in any letter case triggers decryption; any other value, or no flag line
			// at all, stores the password unchanged.
			if("true".equalsIgnoreCase(encryptedString)){
				
				String jdbcPwd = null;
				try {								
					jdbcPwd = PService.self().decrypt(jdbcPassword);
				} catch(Exception pe) {
					error = BEPortalUtil.getLocalizedMessage("BM_MSG_1571");
					return false;
				}
				if (jdbcPwd == null) {
					error = BEPortalUtil.getLocalizedMessage("BM_MSG_1571");
					return false;
				}else{
					analysisProperties.put("JdbcPassword", jdbcPwd);	
				}
			}else{
				// With no password line this value is null, and Properties.put throws
				// NullPointerException for a null value, which the outer handler turns into a
				// failed validation.
				analysisProperties.put("JdbcPassword", jdbcPassword);
			}
			// The catalog text is stored before the emptiness check, so an empty string is left in
			// the properties on failure.
			analysisProperties.put("CatalogContent", olapData.toString());		
			if(olapData==null || olapData.length()==0){
				error = BEPortalUtil.getLocalizedMessage("BM_MSG_1572");				
				return false;		
			}
			return true;
		} catch(Exception e) {
			logger.log(e.getMessage());
			error=(e.getMessage());
			// Exceptions without a message fall back to the catalog error message.
			if (error == null) {
				error = BEPortalUtil.getLocalizedMessage("BM_MSG_1572");
			}
			return false;
		} finally {
			ImportedAnalysisUtil.closeReader(fr);
		}
		
	}

	/**
	 * Returns the {@link Properties} object populated while validating the
	 * Catalog.
	 * 
	 * @return Properties
	 */
	public Properties getProcessedData() {
		// The same instance is returned on every call, including after a failed validation.
		return analysisProperties;
	}

	/**
	 * Returns the Error message.
	 * 
	 * @return String.
	 */
	public String getValidationError() {
		return error;
	}
}
