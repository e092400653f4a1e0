/*
 * Checks an uploaded analysis bundle zip and rebuilds its properties files into a new zip in the
 * temp directory. Entries are read in one pass: only a "properties/" directory, .properties files
 * and .txt files are allowed; each .properties entry is copied into the new zip, and each .txt
 * entry is extracted and passed to the OLAP schema validator, whose output is merged into
 * analysisProperties. After the pass, the directory, at least one properties file and a text entry
 * must all be present. Property file names must then match the analysisName from the merged data,
 * and the new zip is renamed after it. doValidate must run before getProcessedData or
 * getValidationError return anything useful.
 */
package com.pelvinor.be.importedanalysis.validator;

import com.pelvinor.be.i18n.BEPortalUtil;
import com.pelvinor.be.importedanalysis.util.ImportedAnalysisConstants;
import com.pelvinor.be.importedanalysis.util.ImportedAnalysisUtil;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * ImportAnalysisUploadBundleValidator.java
 * package : com.pelvinor.be.importedanalysis.validator
 */
public class ImportAnalysisUploadBundleValidator implements ImportAnalysisValidator{

	/**
	 * Holds propertyBundlePath and the merged OLAP validator data, and is returned as is by
	 * getProcessedData.
	 */
	public Properties analysisProperties;
	/**
	 * Message of the check that failed, which getValidationError returns.
	 */
	private String error;
	private Logger logger;
	
	
	public ImportAnalysisUploadBundleValidator(){
		this.analysisProperties = new Properties();
		// The Logger comes from the application context bean "Logger", so building this class
		// needs that context to be available.
		logger = (Logger)UtilManager.getApplicationContext().getBean("Logger");
	}

	/*
	 * (non-Javadoc)
	 * @see com.pelvinor.be.importedanalysis.validator.ImportAnalysisValidator#doValidate(java.lang.String)
	 * Input : bundle File
	 * Returns : true if bundle file is valid, else false
	 * XYZ.zip
	 *		|-- properties/
	 *		|-- properties/<Analysis Name>.properties
	 *		|-- properties/<Analysis Name>_Indicator.properties
	 *		|-- XYZ.txt
	 */
	@Override
	public boolean doValidate(final String bundleFile) {
		boolean result = false;
		final File f = new File(bundleFile);
		
		try {
			// Failures opening or reading files arrive as RuntimeExceptions; their message is
			// logged and stored in error, and the result stays false.
			result = validateBundleStructure(f);
		} catch (Exception e) {
			logger.log(e.getMessage());
			error = e.getMessage();
		}

		return result;
	}
	
	/*
	 * Validate whether the structure of input bundle file 
	 */
	private boolean validateBundleStructure(final File upload) {
		final ArrayList<String> propertieFileNames = new ArrayList<String>();
		FileInputStream fin = null;
		ZipInputStream zin = null;
		boolean propertiesfound = false;
		boolean textfound = false;
		boolean result = false;
		// For example, an upload named XYZ.zip is rebuilt as RB_XYZ.zip in the temp directory.
		final String bundleName ="RB_" + upload.getName();
		
		try {
			fin = new FileInputStream(upload);
		} catch (final FileNotFoundException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
		zin = new ZipInputStream(fin);
		
		ZipEntry entry = null;
		
		final String tempLocation = ImportedAnalysisConstants.SBM_TEMP_DIR + bundleName; 
		final File bundleFile = new File(tempLocation);
		// The path is recorded before scanning, so it is already set even if a check later fails.
		analysisProperties.put("propertyBundlePath", bundleFile.getAbsolutePath());
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(bundleFile);
		} catch (final FileNotFoundException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
		final ZipOutputStream zout = new ZipOutputStream(fout);
		
		try {
			while ((entry = zin.getNextEntry()) != null) {
				final String fileName = entry.getName();
				final boolean isDir = entry.isDirectory();
				
				if(isDir){
					// Only the exact directory entry "properties/" is accepted; for any other
					// directory, such as "data/", its name is added to the message.
					if(!"properties/".equals(fileName)){
						error = BEPortalUtil.getLocalizedMessage("BE_MSG_1575") + fileName;
						return false;
					}
					propertiesfound = true;
					continue;
				}
				
				/* Allow only .properties or .txt files inside bundle*/
				if(!fileName.endsWith(".properties") && !fileName.endsWith(".txt")){
					error = BEPortalUtil.getLocalizedMessage("BE_MSG_1576");
					return false;
				}
				
				/* get all properties file and write it to temp loc to validate.*/
				if(fileName.endsWith(".properties")){
					// This removes everything up to the first slash, so "properties/A.properties"
					// becomes "A.properties"; a root entry keeps its name because indexOf returns
					// -1.
					final String propertyFileName = fileName.substring(fileName.indexOf('/') + 1);
					propertieFileNames.add(propertyFileName);
					writePropertiesFiles(propertyFileName, zin, zout);
				}else if(fileName.endsWith(".txt")){
					textfound = true;
					/* Validate the txt file */
					boolean sucess = validateAndWriteTxtFile(tempLocation, zin);
					if(!sucess){
						return false;
					}
				}
				
			}
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(), e);
		}finally{
			// Closing zout finishes the rebuilt zip by writing its central directory, so the
			// rename further down sees a complete archive.
			ImportedAnalysisUtil.closeInputStream(zin);
			ImportedAnalysisUtil.closeInputStream(fin);
			ImportedAnalysisUtil.closeOutputStream(zout);
			ImportedAnalysisUtil.closeOutputStream(fout);
		}
		
		// These checks run in a fixed order, so when several parts are missing, only the first
		// one's message is reported.
		if(!propertiesfound){
			error = BEPortalUtil.getLocalizedMessage("BE_MSG_1584");
			return false;
		}
		
		if(propertieFileNames.isEmpty()){
			error = BEPortalUtil.getLocalizedMessage("BE_MSG_1585");
			return false;
		}
		
		if(!textfound){
			error = BEPortalUtil.getLocalizedMessage("BE_MSG_1577");
			return false;
		}
		
		
		/* Validate different property file names.*/
		result = validatePropertyFileNames(propertieFileNames);
		
		/* If valid then rename the bundle file after the analysis name.*/
		if (result) {
			/* only the plain file name, so the analysis name cannot leave the temp dir */
			final File validBundle = new File((ImportedAnalysisConstants.SBM_TEMP_DIR 
					+ new File(analysisProperties.getProperty("analysisName") + ".zip").getName()));
			
			if(validBundle.exists()){
				// Any existing bundle with the same analysis name is replaced.
				validBundle.delete();
			}
			// If the rename fails, propertyBundlePath still points to the RB_ file.
			if (bundleFile.renameTo(validBundle)) {
				analysisProperties.put("propertyBundlePath", validBundle.getAbsolutePath());
				bundleFile.delete();
			}
			
			/* If there is any error while validating then don't export. */
			if(error != null){
				// Any message already stored in error turns a passing name check into a failure.
				return false;
			}
		}
		return result;
	}
	
	/*
	 * Validate Different properties file inside bundle file 
	 */
	private boolean validatePropertyFileNames(final ArrayList<String> propertieFileNames) {
		boolean result = false;
		
		final String analysisName = analysisProperties.getProperty("analysisName");
		
		if (!propertieFileNames.isEmpty()) {
			// The main file, named exactly analysisName plus ".properties", must exist; otherwise
			// BE_MSG_1557 is reported with the name.
			if (propertieFileNames.contains(analysisName + ".properties")) {
				for (final String fileName : propertieFileNames) {
					// For analysisName "Sales", "Sales.properties" and
					// "Sales_Indicator.properties" pass, while "Other.properties" sets BE_MSG_1556
					// and stops the loop.
					result = fileName.startsWith(analysisName + ".");
					if(result) {
						continue;
					}
					result = fileName.startsWith(analysisName + "_");
					if(!result){
						error = BEPortalUtil.getLocalizedMessage("BE_MSG_1556");
						return result;
					}
				}
			} else {
				error = BEPortalUtil.getLocalizedMessage("BE_MSG_1557", new String[] {analysisName});
				return result;
			}
		} else {
			// An empty list passes here; validateBundleStructure has already rejected that case.
			result = true;
		}
		return result;
	}
	
	@Override
	public Properties getProcessedData() {
		return analysisProperties;
	}

	@Override
	public String getValidationError() {
		return error;
	}
	
	/*
	 * Copy properties file to temp location
	 */
	private void writePropertiesFiles(final String entryName, final ZipInputStream zin, final ZipOutputStream zout) {
		FileOutputStream fos = null;
		final byte[] b = new byte[512];
		int r;
		
		 
		/* only the plain file name, so entry paths cannot leave the temp dir */
		final File tempLocation = new File(ImportedAnalysisConstants.SBM_TEMP_DIR + new File(entryName).getName());
		
		try {
			fos = new FileOutputStream(tempLocation);
			// ZipInputStream returns -1 at the end of the current entry, so only this entry's
			// bytes are copied.
			while ((r = zin.read(b, 0, 512)) != -1) {
				fos.write(b, 0, r);
			}
		} catch (final Throwable e) {
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			ImportedAnalysisUtil.closeOutputStream(fos);
		}
		
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(tempLocation);
			// The new entry uses the stripped name, so the rebuilt zip holds "A.properties" at its
			// root, not under "properties/".
			zout.putNextEntry(new ZipEntry(entryName));
			while ((r = fis.read(b)) > 0) {
				zout.write(b, 0, r);
			}
		} catch (final Throwable e) {
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			try {
				zout.flush();
				zout.closeEntry();
			} catch (IOException e) {
				logger.log("Ignore: Exception while closing IOStreams",e);
			}
			ImportedAnalysisUtil.closeInputStream(fis);
			// The temporary copy is removed once its bytes are in the zip, whether or not copying
			// succeeded.
			tempLocation.delete();
		}
	}
	
	/*
	 * Validate and copy txt file to temp location
	 */
	private boolean validateAndWriteTxtFile(final String tempLocation, final ZipInputStream zin) {
		FileOutputStream fos = null;
		final byte[] b = new byte[512];
		int r;
		File tempFile = null;
		boolean validation = false;
		
		try {
				// Only a trailing ".zip" (any case) is replaced by ".txt", otherwise ".txt" is
				// appended, e.g. ".../RB_XYZ.zip" becomes ".../RB_XYZ.txt".
				final String pathName = tempLocation.replaceAll("(?i)\\.zip$", "") + ".txt";
				tempFile = new File(pathName);
				
				try {
					fos = new FileOutputStream(tempFile);
					while ((r = zin.read(b, 0, 512)) != -1) {
						fos.write(b, 0, r);
					}
				} catch (final Throwable e) {
					throw new RuntimeException(e.getMessage(), e);
				} finally {
					ImportedAnalysisUtil.closeOutputStream(fos);
				}
				
				/* Validate olap schema inside txt file */
				final ImportAnalysisValidator olapValidator = new ImportAnalysisOlapSchemaValidator();
				// The OLAP validator reads the extracted copy by path, so the stream must be fully
				// written and closed first.
				final boolean result = olapValidator.doValidate(pathName);
				
				if (result) {
					final Properties prop = olapValidator.getProcessedData();
					// The OLAP data, including any analysisName it supplies, is merged over the
					// existing entries.
					analysisProperties.putAll(prop);
					validation = true;
				} else {
					error = olapValidator.getValidationError();
				}
		 } finally {
			  if(tempFile != null && tempFile.exists()){
				  // The extracted text file is deleted whether validation passed or failed.
				  tempFile.delete();
			  }
		 }
	
		return validation;
		
	}

}
