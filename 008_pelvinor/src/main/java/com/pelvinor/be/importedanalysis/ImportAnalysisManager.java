/*
 * Validates an uploaded analysis file, stores it as an analysis, and pushes or removes its
 * resource bundle on every web node over REST. doValidateAndPersistAnalysis picks a validator by
 * file suffix and checks that the analysis name is unused. It can then validate the MDX query
 * against the extracted OLAP properties, saves the analysis and returns those properties. Callers
 * pass the returned properties to doCopyResourceBundle, which posts the bundle at
 * propertyBundlePath to each node listed by ClusterReader and reports the status of each node.
 * unDeployAnalysisArtifacts posts the analysis name to each node's delete endpoint.
 */
package com.pelvinor.be.importedanalysis;

import com.pelvinor.be.i18n.BEPortalUtil;
import com.pelvinor.be.importedanalysis.util.ImportedAnalysisUtil;
import com.pelvinor.be.importedanalysis.validator.ImportAnalysisMDXValidator;
import com.pelvinor.be.importedanalysis.validator.ImportAnalysisOlapSchemaValidator;
import com.pelvinor.be.importedanalysis.validator.ImportAnalysisUploadBundleValidator;
import com.pelvinor.be.importedanalysis.validator.ImportAnalysisValidator;
import com.pelvinor.be.report.util.ReportUtil;
import com.pelvinor.bm.analysis.AnalysisBean;
import com.pelvinor.bm.analysis.AnalysisManager;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.sbm.util.PService;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;
import java.util.Set;

import mondrian.olap.Util;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;

/**
 * Manager class for Import Analysis operations
 * 
 */

public class ImportAnalysisManager {
	
	private Logger logger = null;
	/**
	 * Set to true when a .zip bundle is uploaded and never reset, so it stays true for later calls
	 * on the same instance.
	 */
	private boolean isZipUploaded = false;
	
	
	public boolean isZipUploaded() {
		return isZipUploaded;
	}

	public ImportAnalysisManager() {
		logger = (Logger) UtilManager.getApplicationContext().getBean(
				"Logger");
	}

	/**
	 * 
	 * @param uploadedFile
	 * @param oUser
	 * @return analysis properties
	 */
	public Properties doValidateAndPersistAnalysis(File uploadedFile,
			BizManageBean oUser) {

		if (null == uploadedFile)
			throw new RuntimeException(BEPortalUtil
					.getLocalizedMessage("BE_MSG_1553"));

		Properties olapProps = null;
		boolean isValidate = false;
		ImportAnalysisValidator fileValidator = null;
		try {
			// A .zip upload is handled as a bundle and a .txt upload as a bare OLAP schema; the
			// chosen validator also produces the properties read below.
			if (uploadedFile.getName().endsWith(".zip")) { 
				isZipUploaded = true;
				fileValidator = new ImportAnalysisUploadBundleValidator();
			} else if (uploadedFile.getName().endsWith(".txt")) {
				fileValidator = new ImportAnalysisOlapSchemaValidator();
			}
			
			isValidate = fileValidator.doValidate(uploadedFile.getAbsolutePath());

			if (isValidate) {
				
				olapProps = fileValidator.getProcessedData();
				String analysisName = olapProps
						.getProperty("analysisName");
				AnalysisManager analysisManager = new AnalysisManager(oUser);
				// The name is checked before any MDX validation or persistence, so a clash stops
				// the import with BE_MSG_1554 naming the analysis.
				boolean isDuplicate = isDuplicateAnalysisName(
						analysisName,analysisManager);
				if (isDuplicate) {
					throw new RuntimeException(BEPortalUtil
							.getLocalizedMessage("BE_MSG_1554",
									new String[] { analysisName }));
				}

				// The processed data carries its own "isValidate" flag; only the exact string
				// "true" turns on the MDX check.
				isValidate = "true".equals(olapProps
						.get("isValidate"));
				
				if (isValidate) {
					
					// converting properties to propertyList
					Util.PropertyList oPropList = convertToUtilProperties(olapProps);

					// The MDX validator gets the full property list, including the provider and
					// Role overrides, and checks the mdxQuery property against it.
					fileValidator = new ImportAnalysisMDXValidator(oPropList);

					isValidate = fileValidator.doValidate(olapProps.getProperty(
							"mdxQuery"));
					
					if (!isValidate) {
						throw new RuntimeException(
								ImportedAnalysisUtil
										.getErrorMessage(fileValidator
												.getValidationError()));
					}

				} 
					// Persistence runs once the duplicate check passes, whether or not the MDX
					// check was turned on.
					persistImportedAnalysis(olapProps,analysisManager);

			} else {
				throw new RuntimeException(
						ImportedAnalysisUtil
								.getErrorMessage(fileValidator
										.getValidationError()));
			}
		} catch (Throwable th) {
			// Every failure, including the localized ones thrown above, is reported under
			// BE_MSG_1704. When properties were already produced, the bundle zip they point to is
			// deleted first so it is not left on disk.
			String label = null;
			if (olapProps == null) {
				label = "BE_MSG_1704";
			} else {
				if (olapProps.getProperty("propertyBundlePath") != null)
					deletePropertyBundleZipFile(olapProps
							.getProperty("propertyBundlePath"));
				label = "BE_MSG_1704";
			}
			
			ReportUtil.throwEx(label, "ImportAnalysisManager.doValidateAndPersistAnalysis", th);
		}
		return olapProps;
	}

	/**
	 * 
	 * @param olapProperties
	 * @return -- post deploy status per node
	 */
	public HashMap<String, String> doCopyResourceBundle(
			Properties olapProperties) {
		
		// Stays null when the properties are null or empty, so callers get null rather than an
		// empty map in that case.
		HashMap<String, String> map = null;
		if (olapProperties != null) {
			if (!olapProperties.isEmpty()) {
				try {
					map = deployAnalysisArtifacts(getPropertyBundle(olapProperties
							.getProperty("propertyBundlePath")), olapProperties
							.getProperty("analysisName"));
				}

				catch (Throwable th) {
					// Failures outside the per-node loop, such as building the multipart body, are
					// logged and rethrown with the analysis name. Per-node failures are absorbed
					// inside deployAnalysisArtifacts.
					String label = BEPortalUtil.getLocalizedMessage("BE_MSG_1543",
							new String[] { olapProperties
									.getProperty("analysisName") });
					logger.log(label, th);
					throw new RuntimeException(label, th);
				}
			}
		}
		return map;
	}
	
    /**
     * Failures are only logged: a non-200 status or an exception on one node does not stop the
     * calls to the remaining nodes, and nothing is reported back to the caller.
     */
    public void unDeployAnalysisArtifacts(String analysisName){
    	
       	ClusterReader clusterNodeReader = new ClusterReader();
       	ArrayList<String> nodeList = clusterNodeReader.getNodeList();
       	if(nodeList == null){
		    logger.log(BEPortalUtil
			   .getLocalizedMessage("BE_MSG_1552",
									new String[] { analysisName }));
			return;
		}

       	boolean isEmpty = nodeList.isEmpty();
		if (!isEmpty) {

			ResourceBundleDeployer rscBundleDeployer = new ResourceBundleDeployer();
			for (String node : nodeList) {
				if(node == null) {
					continue;
				}
				String restUrl = node
						+ "/sbm/cxfws/resourceBundleDeployRESTService/resourceBundleDeployerService/delete";

				try {
					int status = rscBundleDeployer.unDeployResourceBundle(
							restUrl, analysisName);

					if (HttpURLConnection.HTTP_OK != status) {
						String msg = rscBundleDeployer.getDeployMessage();
						BEPortalUtil.logError("BE_MSG_1580",
								new String[] { analysisName, restUrl,
										msg });
						continue;
					}
				} catch (Throwable th) {
					Throwable msg = th;
					BEPortalUtil.logError("BE_MSG_1587",
							new String[] { analysisName, restUrl,
									msg.getMessage() });
				}
			}

		} else {
			logger.log(BEPortalUtil
					.getLocalizedMessage("BE_MSG_1552",
							new String[] { analysisName }));
		}
    }

	/**
	 * Returns a map from each node's base URL to its outcome. A node that answers HTTP 200 gets
	 * the localized BE_MSG_1593 text. A node with any other status or an exception gets "Error: ".
	 * With two nodes where the second answers 500, the map holds the success text for the first
	 * and "Error: " for the second.
	 */
	private HashMap<String, String> deployAnalysisArtifacts(MultipartEntity partEntity,
			String analysisName) {
		
		HashMap<String,String> deployMap = new HashMap<String, String>();
		ClusterReader clusterNodeReader = new ClusterReader();
		ArrayList<String> nodeList = clusterNodeReader.getNodeList();
		if (nodeList == null) {
			logger.log(BEPortalUtil.getLocalizedMessage("BE_MSG_1551",
					new String[] { analysisName }));
			return deployMap;
		}
		boolean isEmpty = nodeList.isEmpty();
		if (!isEmpty) {

			// One deployer and one multipart entity are reused for every node. The deployer's
			// message is read right after each call because the next call replaces it.
			ResourceBundleDeployer rscBundleDeployer = new ResourceBundleDeployer();
			for (String node : nodeList) {
				if(node == null) {
					continue;
				}
				String restUrl = node
						+ "/sbm/cxfws/resourceBundleDeployRESTService/resourceBundleDeployerService/deploy";
				int status = 0;

				try {
					status = rscBundleDeployer.deployResourceBundle(restUrl,
							partEntity);

					if (HttpURLConnection.HTTP_OK != status) {
						deployMap.put(node,"Error: ");
						String msg = rscBundleDeployer.getDeployMessage();
						BEPortalUtil.logError("BE_MSG_1542",
								new String[] { analysisName, node,
										msg });
						continue;
					}else {
						deployMap.put(node, BEPortalUtil.getLocalizedMessage("BE_MSG_1593"));
					}
				} catch (Throwable th) {
					deployMap.put(node,"Error: ");
					Throwable msg = th;
					BEPortalUtil.logError("BE_MSG_1588",
							new String[] { analysisName, node,
									msg.getMessage() });
				}
			}

		} else {
			logger.log(BEPortalUtil.getLocalizedMessage("BE_MSG_1551",
					new String[] { analysisName }));
		}
		return deployMap;
	}

	/**
	 * Wraps the bundle zip as a single multipart part named "fileContent"; FileBody reads the file
	 * when the entity is written, not here.
	 */
	private MultipartEntity getPropertyBundle(String zipBundlePath) 
	throws UnsupportedEncodingException 	{
		MultipartEntity partEntity = new MultipartEntity();
		partEntity.addPart(
				"fileContent", new FileBody(new File(zipBundlePath)));

		return partEntity;
	}

	/**
	 * Copies every property as a string pair, then sets provider to Mondrian and Role to
	 * BusinessExpert. Those two entries therefore override any keys with the same names from the
	 * upload.
	 */
	private Util.PropertyList convertToUtilProperties(Properties olapProps) {

		Util.PropertyList oPropList = new Util.PropertyList();
		Set<Object> keySet = olapProps.keySet();
		ArrayList<Object> keyList = new ArrayList<Object>(keySet);
		if (!keySet.isEmpty()) {
			for (Object key : keyList) {
				String value = (String) olapProps.get(key);
				oPropList.put((String) key, value);
			}
		}
		oPropList.put("provider", "Mondrian");
		oPropList.put("Role", "BusinessExpert");
		return oPropList;
	}

	private void persistImportedAnalysis(Properties olapProperties, AnalysisManager analysisManager) {
		String jdbcUrl = olapProperties.getProperty("Jdbc");
		String jdbcUser = olapProperties.getProperty("JdbcUser");
		String jdbcPwd = olapProperties.getProperty("JdbcPassword");
		String analysisName = olapProperties.getProperty("analysisName");
		String analysisDesc = olapProperties.getProperty("analysisDesc");
		String mdxQuery = olapProperties.getProperty("mdxQuery");
		String catalogContent = olapProperties.getProperty("CatalogContent");
		String jdbcDrivers = olapProperties.getProperty("JdbcDrivers");
		// encrypt password
		String encryptedPassword = PService.self().encrypt(jdbcPwd);
		try {
			analysisManager.importAnalysis(analysisName,
					analysisDesc, null, mdxQuery, catalogContent, jdbcUrl,
					jdbcUser, encryptedPassword, jdbcDrivers);
		} catch (Throwable th) {
			throw new RuntimeException(BEPortalUtil
					.getLocalizedMessage("BE_MSG_1582"), th);
		}
	}

	/**
	 * A lookup error is not taken to mean the name is free; it aborts the import with BE_MSG_1581.
	 */
	private boolean isDuplicateAnalysisName(String analysisName, AnalysisManager analysisManager) {
		AnalysisBean analysis = null;
		try {
			analysis = analysisManager.retrieveAnalysisByName(analysisName);
		} catch (Exception exp) {
			throw new RuntimeException(BEPortalUtil.getLocalizedMessage("BE_MSG_1581"), exp);
		}
		if (analysis != null) {
			return true;
		}
		return false;
	}

	/**
	 * Does nothing when the file is missing, and the result of delete is not checked.
	 */
	public void deletePropertyBundleZipFile(String zipBundlePath) {
		File file = new File(zipBundlePath);
		boolean fileExist = file.exists();
		if (fileExist) {
			file.delete();
		}
	}
	
	
	public static int deployCount = 0;

}
