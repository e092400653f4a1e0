/*
 * Reads a classpath XML file of analytical report definitions and inserts one ANALYSIS row per
 * Report element. deployReports runs the steps in order: getParsedDocuments loads the file and
 * parses it with XSD validation settings, getReports turns each Report element into a ReportBean
 * through the parse helpers, and persistReports binds each bean to one reused prepared INSERT. The
 * configured file name is the only instance state, and error messages also report it. On Oracle
 * each row's ANALYSIS_ID is taken from ANALYSIS_SEQ before the insert, while other databases get a
 * column list without that column. Failures in each step are rethrown through the RMUtil exception
 * service with a BE_CM_RM message key.
 */
package com.pelvinor.sbm.rmt.adapter.be;

import com.pelvinor.common.filters.userfilters.ObjectSerialization;
import com.pelvinor.commons.cms.util.CMUtil;
import com.pelvinor.sbm.rmt.util.RMException;
import com.pelvinor.sbm.rmt.util.RMUtil;
import com.pelvinor.sbm.util.jax.SBMXMLParserFactory;
import com.pelvinor.sbm.util.jax.XMLUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReportDeployer {
	
	/** 
	* XSD name for validation
	*/
	private static final String XSD_NAME = "AnalyticalReports.xsd"; 

    /*
     * Columns of the ANALYSIS table inserted on databases other than Oracle
     */
    private static final String INSERT_FIELDS_ALL_DB = "USER_ID,NAME,DESCRIPTION,TEMPLATE_NAME,TYPE,SCOPE,DIMENSIONS,MEASURES,DEFAULT_QUERY,UPDATED_QUERY,CREATE_DATE,UPDATE_DATE,START_DATE,END_DATE,DATE_TYPE,JDBCURL,JDBC_USER_ID,JDBC_PASSWORD,DRIVER,CHART_STATE,\"SCHEMA\",CHART_INFO,CATEGORY";

    /**
     * Same columns as INSERT_FIELDS_ALL_DB with ANALYSIS_ID in front, giving 24 columns instead of
     * 23; the order must match the binding order in persistReports.
     */
    private static final String INSERT_FIELDS_ORCL = "ANALYSIS_ID,USER_ID,NAME,DESCRIPTION,TEMPLATE_NAME,TYPE,SCOPE,DIMENSIONS,MEASURES,DEFAULT_QUERY,UPDATED_QUERY,CREATE_DATE,UPDATE_DATE,START_DATE,END_DATE,DATE_TYPE,JDBCURL,JDBC_USER_ID,JDBC_PASSWORD,DRIVER,CHART_STATE,\"SCHEMA\",CHART_INFO,CATEGORY";
    
    /**
     * Classpath resource name of the report definition XML, set once by the constructor and
     * repeated in error messages.
     */
    private String configFileName; 
    /** 
     * Oracle SELECT query to get the next valid value of the sequence
     */
    private static final String GENERATE_ANALYSIS_ID_ORALCE_QUERY = "SELECT ANALYSIS_SEQ.nextval from DUAL";
    
    public static final String EMPTY_STRING = "";    
    
    public ReportDeployer(String configFileName) {
    	this.configFileName = configFileName;
    }
    
	/**
	 * lUserId goes into USER_ID of every inserted row; the connection is used but not closed here,
	 * so the caller keeps ownership of it.
	 */
	public void deployReports(long lUserId, Connection dbcon,
							  boolean isOracleDB) {
		try {
		
		logInfoAndPrintMessToConsole(RMUtil.self().getMessage("BE_CM_RM018")+configFileName); 
		Document document = getParsedDocuments(configFileName);
		
		// convert XML to list of ReportBean objects
		List<ReportBean> reports = getReports(document);
		logInfoAndPrintMessToConsole(RMUtil.self().getMessage(
				"BE_CM_RM019")+reports.size()); 

		persistReports(reports,lUserId,dbcon, isOracleDB);
		logInfoAndPrintMessToConsole(RMUtil.self().getMessage("BE_CM_RM021")); 
		} catch (Throwable e) {
			// Catching Throwable means any failure below is wrapped as BE_CM_RM017 with the file
			// name, including exceptions the helpers already created, which become its cause.
			throw RMUtil.self().getExService().createException(
					"BE_CM_RM017", "ReportDeployer.deployReports", 
					  new Object[] {this.configFileName}, e);
		}
	}
  
  /**
   * Persists the reports to the ANALYSIS table 
   * @param reports
   * @param lUserId
   * @param dbcon
   * @param isOracleDB
   */
  private void persistReports(List<ReportBean> reports, long lUserId, Connection dbcon, boolean isOracleDB) {
    // With no reports, no statement is prepared and the database is not touched.
    if (!reports.isEmpty()) {
      String[] attrValues;
      StringBuffer strBuffer = new StringBuffer("INSERT into ANALYSIS (");

      if (isOracleDB) {
        strBuffer.append(INSERT_FIELDS_ORCL);
        // The split column names are only counted, to produce one placeholder per column.
        attrValues = INSERT_FIELDS_ORCL.split(",");
      } else {
        strBuffer.append(INSERT_FIELDS_ALL_DB);
        attrValues = INSERT_FIELDS_ALL_DB.split(",");
      }
      strBuffer.append(") values (");

      // For example, the 23 non-Oracle columns give "values (?,?,...,?)" with 23 markers and 22
      // commas.
      ReportUtil.createInsertValueStr(strBuffer, attrValues);
      strBuffer.append(")");

      if (RMUtil.self().getLogger().isDebugEnabled())
        RMUtil.self().getLogger().debugKey("BE_CM_RM022",
            new Object[] { strBuffer.toString() });

      PreparedStatement ps = null;
      String reportNameLog = EMPTY_STRING;
      try {
        int index;
        // One statement is prepared once and reused for every report, with its parameters
        // overwritten on each pass.
        ps = dbcon.prepareStatement(strBuffer.toString());
        for (ReportBean report : reports) {
          // The index restarts at 1 for each report, and the setters below must follow the column
          // list exactly, so a new column needs a change in both the constant and the setter at
          // the same position.
          index = 1;
          reportNameLog = report.getAnalysisName();
          logInfoAndPrintMessToConsole(RMUtil.self().getMessage("BE_CM_RM020") + reportNameLog);

          // Only this binding depends on the database: on Oracle the ID takes slot 1 and the user
          // id slot 2, and elsewhere the user id is slot 1.
          if (isOracleDB)
            ps.setLong(index++, getNextValFromSequence(dbcon));
          
            ps.setLong(index++, lUserId);
            ps.setString(index++, report.getAnalysisName());
            ps.setString(index++, report.getAnalysisDescription());
            // The process name read from the process attribute is stored in the TEMPLATE_NAME
            // column.
            ps.setString(index++, report.getAnalysisProcess());
            ps.setInt(index++, report.getAnalysisType());
            ps.setString(index++, report.getAnalysisScope());
            ps.setString(index++, report.getDimensions());
            ps.setString(index++, report.getMeasures());
            // Both queries are stored as bytes encoded with the platform default charset.
            ps.setBytes(index++, report.getDefaultQuery().getBytes());
            ps.setBytes(index++, report.getUpdatedQuery().getBytes());
            // Create and update dates hold the time at which getReports parsed the report.
            ps.setDate(index++, new Date(report.getCreateDate().getTime()));
            ps.setDate(index++, new Date(report.getUpdateDate().getTime()));
            ps.setTimestamp(index++, new Timestamp(report.getStartDate()));
            ps.setTimestamp(index++, new Timestamp(report.getEndDate()));
            ps.setInt(index++, report.getDateType());
            ps.setString(index++, report.getJdbcUrl());
            ps.setString(index++, report.getJdbcUserId());
            ps.setString(index++, report.getJdbcPassword());
            ps.setString(index++, report.getDriver());
            ps.setInt(index++, report.getChartState());
            ps.setBytes(index++, report.getSchema());
            // The chart property map filled from ChartDetail is serialized into CHART_INFO;
            // available() on this unread stream equals the full byte length.
            ByteArrayInputStream inputStream = new ByteArrayInputStream(
                ObjectSerialization.Serialize(report.getChartProperties()));
            ps.setBinaryStream(index++, inputStream, inputStream.available());
            ps.setString(index++, report.getCategory());
          
            // Each report is executed on its own and nothing here commits or rolls back, so if a
            // later report fails, the earlier inserts stay as the connection's transaction mode
            // leaves them.
            ps.executeUpdate();
      }
      } catch (Throwable e) {
          // reportNameLog names the report whose insert failed, or is empty if preparing the
          // statement failed.
          throw RMUtil.self().getExService()
    		  .createException("BE_CM_RM016", "ReportDeployer.persistReports",
                           new Object[]{reportNameLog}, e);
        } finally {
          // Only the statement is closed; the connection stays open for the caller.
          closeResources(null, ps);      
      }
    }
  }
  
  /**
   * Generate the new id (analysis_id) at the time of insertion
   * @param dbcon
   * @return the next value of ANALYSIS_SEQ, or 0 if none was returned
   */
  private long getNextValFromSequence(Connection dbcon) {
    ResultSet generatedKey = null;
    PreparedStatement ps = null;
    // Stays 0 if the sequence query returns no row.
    long id = 0;
    
    if (RMUtil.self().getLogger().isDebugEnabled())
      RMUtil.self().getLogger().debugKey("BE_CM_RM022", 
          new Object[]{GENERATE_ANALYSIS_ID_ORALCE_QUERY });
    try {
      ps = dbcon.prepareStatement(GENERATE_ANALYSIS_ID_ORALCE_QUERY);      
      generatedKey = ps.executeQuery();
      if (generatedKey.next())
        id = generatedKey.getLong(1);
    
    } catch (Throwable e) {
      // The wrapped exception carries the query text and the cause's message.
      throw RMUtil.self().getExService()
      .createException("BE_CM_RM023", "ReportDeployer.getNextValFromSequence",
    		  new Object[]{GENERATE_ANALYSIS_ID_ORALCE_QUERY, e.getMessage()}, e);      
    } finally {
      closeResources(generatedKey, ps);
    }
    return id;
  }
  
  /**
   * Either argument may be null; the ResultSet is closed before its Statement, and close errors
   * are ignored so they do not replace an exception already being thrown.
   */
  private void closeResources(ResultSet rs, Statement st) {
    if (rs != null)
      try {
        rs.close();
      } catch (Throwable t) {}
    if (st != null)
      try {
        st.close();
      } catch (Throwable t) {}
  }
	
  /**
   * Retrieves List of <code>ReportBean</code> 
   * @param document to be parsed the spec xml
   * @return list of ReportBean 
   */
	private List<ReportBean> getReports (Document document ){
		List<ReportBean> reports = new ArrayList<ReportBean>();
		// A null document yields an empty list.
		if (document != null) {
    		// Matches Report elements at any depth, in document order.
    		NodeList reportList = document.getElementsByTagName("Report"); //reports
    		
    		for (int index = 0; index < reportList.getLength(); index++) {
    			Node reportNode = reportList.item(index);
    			// Defaults are set before attributes and children are read, so those can override
    			// them.
    			ReportBean report = new ReportBean();
    			
    			//default values
    			//set the current date as analysis as create and update date
    			
    			report.setUpdateDate(new java.util.Date());
    			//some measure/dimension value must there, for the report to create in Report Center
  			    report.setMeasures(EMPTY_STRING);
    			report.setDimensions(EMPTY_STRING);
    			report.setCreateDate(new java.util.Date());
    			
    			//empty chart properties, filled from <ChartDetail>
    			report.setChartProperties(new HashMap<String, String>());
    			
    			// Attributes are parsed before the children because parseMdxSchema puts the
    			// analysis name into its error messages.
    			report = parseReportAttributes(reportNode, report);
    			
    			NodeList children = reportNode.getChildNodes();
    			for (int currChildIndex = 0; currChildIndex < children.getLength(); currChildIndex++){
    				// Text nodes, comments and unknown element names fall through, and a repeated
    				// element overwrites the earlier value, except ChartDetail, which adds to the
    				// same map.
    				String currChildNodeName = children.item(currChildIndex).getNodeName();
    				
    				if ("Description".equals(currChildNodeName))
    						report = parseDescription(children.item(currChildIndex), 
    												 report);
    				else if ("MdxQuery".equals(currChildNodeName))
							report = parseMdxQuery (children.item(currChildIndex), 
												    report);
    				else if ("MdxSchema".equals(currChildNodeName))
							report = parseMdxSchema (children.item(currChildIndex), 
			    									 report);
    				else if ("ChartDetail".equals(currChildNodeName))
						report = parseChartDetails (children.item(currChildIndex), 
												    report);				
    			}
    			reports.add(report);
    		}
		}
		return reports; 
	}
	
	/**
	 * parses the Report attributes
	 * @param reportNode
	 * @param report
	 * @return report
	 * @throws DOMException
	 */
	private ReportBean parseReportAttributes(Node reportNode, ReportBean report) throws
			DOMException {
		// The name, type, category and process attributes are each read without a null check, so
		// each must be present on a Report element.
		NamedNodeMap attributes = reportNode.getAttributes();
		if (attributes != null) {
			report.setAnalysisName(attributes.getNamedItem("name").getTextContent());
			
			// For example type="task" becomes "Task", then Task, then 2; only the first letter is
			// raised, so "TASK" finds no constant and valueOf throws IllegalArgumentException.
			ReportTypeEnum typeEnum = ReportTypeEnum.valueOf(
					ReportUtil.toTitleCase(
							attributes.getNamedItem("type").getTextContent()));
			report.setAnalysisType(typeEnum.getIntType());
			
			// category
			report.setCategory (attributes.getNamedItem("category").getTextContent());
			
			// Process Name
			String currProcessName = attributes.getNamedItem("process").getTextContent();
			// An empty process attribute leaves the analysis process unset.
			if (!ReportUtil.isNullOrEmpty(currProcessName))
				report.setAnalysisProcess(currProcessName);
		}
		return report;
	}
	
	/**
	 * parses the <ChartDetail> Element
	 * @param chartDetailNode	chartDetail Node
	 * @param report			pass by value, returned referrence
	 * @return report
	 */
	private ReportBean parseChartDetails(Node chartDetailNode, ReportBean report){
		if (chartDetailNode.hasChildNodes()){
			NodeList cdetailList = chartDetailNode.getChildNodes();
			 
			// The map set in getReports is changed in place, so nothing needs to be stored back on
			// the bean.
			Map<String, String> chartProperties = report.getChartProperties();
			for (int index = 0; index < cdetailList.getLength(); index++) {
				Node child = cdetailList.item(index);
				String nodeName = child.getNodeName();
				// Whitespace text nodes also yield text here, but their "#text" name matches no
				// key.
				String textContent = child.getTextContent();
				
				if ("Type".equals(nodeName))
					chartProperties.put("Type",textContent);
				else if ("Title".equals(nodeName))
						chartProperties.put("Title",textContent);
					 else if ("HorizontalAxisTitle".equals(nodeName))
							 chartProperties.put("HorizontalAxisTitle",textContent);
						  else if ("VerticalAxisTitle".equals(nodeName))
								  chartProperties.put("VerticalAxisTitle",textContent);
			}
		}
		return report;
	}
	
	/**
	 * parses the <MdxSchema> Element
	 * @param mdxSchemaNode
	 * @param report
	 * @return report
	 */
	private ReportBean parseMdxSchema(Node mdxSchemaNode, ReportBean report){
		// The folder stays empty when MdxSchema has no attributes.
		String folder="";
		String fileName="";
		
		if (mdxSchemaNode.hasAttributes()) {
			NamedNodeMap attrs = mdxSchemaNode.getAttributes();			 
			folder = attrs.getNamedItem("path").getTextContent();		
		}
		fileName = mdxSchemaNode.getTextContent();
			
		// For example path="schemas" with text "sales.xml" gives "schemas" + separator +
		// "sales.xml"; with no path the result starts with the separator, and the text content is
		// used exactly as written, whitespace included.
		String schemaFilePath = folder + File.separator + fileName;
		schemaFilePath = CMUtil.self().replacePathSeparator(schemaFilePath);
		File fSchemaFile = new File(schemaFilePath);
		// A missing file is reported as BE_CM_RM014 before any read, so BE_CM_RM015 only covers
		// read failures.
		if(!fSchemaFile.exists()) {
			throw RMUtil.self().getExService().createException(
					"BE_CM_RM014", "ReportDeployer.parseMdxSchema",
					   new Object[] {schemaFilePath, this.configFileName, report.getAnalysisName()});
		}
		//read the file and set it in as byte array
		try {
			// The whole schema file is kept in memory and later bound to the SCHEMA column.
			byte[] schemaFileBytes = ReportUtil.getBytesFromFile(fSchemaFile);
			report.setSchema(schemaFileBytes);
			
		} catch (Throwable e) {
			throw RMUtil.self().getExService().createException(
					"BE_CM_RM015", "ReportDeployer.parseMdxSchema",
					   new Object[] {schemaFilePath, this.configFileName, report.getAnalysisName()}, e);
		}
		return report;		
	}
	
	/**
	 * parses the <MdxQuery> Element
	 * @param mdxQueryNode		MdxQuery node
	 * @param report			pass by value, returned referrence
	 * @return report
	 */
	private ReportBean parseMdxQuery (Node mdxQueryNode, ReportBean report){
		// Default and updated query both start as the same MdxQuery text.
		report.setDefaultQuery(mdxQueryNode.getTextContent());
		report.setUpdatedQuery(mdxQueryNode.getTextContent());

		return report;
	}

	/**
	 * parses the <Description> Element
	 * @param descripNode		Description Node
	 * @param report			pass by value, returned referrence
	 * @return report
	 */
	private ReportBean parseDescription (Node descripNode, ReportBean report){
		report.setAnalysisDescription(descripNode.getTextContent());
		return report;
	}
	
	
	/**
	 * Parses the xml resource and returns its Document 
	 * @param fileName	classpath resource name
	 * @return Document
	 */
	private Document getParsedDocuments(String fileName){
		Document document = null;
		
		// A null or empty name fails with BE_CM_RM010 before any lookup.
		if (ReportUtil.isNullOrEmpty(fileName))
			throw RMUtil.self().getExService().createException(
					"BE_CM_RM010", "ReportDeployer.getParsedDocuments", 
						  new Object[] {fileName});
		
		ClassLoader cl = this.getClass().getClassLoader();
		
		try{
	        InputStream srcInStream = cl.getResourceAsStream(fileName);
	        // This BE_CM_RM011 is thrown inside the try, so the catch below wraps it as the cause
	        // of BE_CM_RM012.
	        if (srcInStream == null)
	            throw RMUtil.self().getExService().createException(
	            		"BE_CM_RM011", "ReportDeployer.getXMLSchemaInputStream", 
	      				  new Object[] {fileName});
	        
	        // The resource is read into a String through CMUtil.replaceProperties with an empty
	        // property set before parsing.
	        String inStream = CMUtil.self().replaceProperties(srcInStream, new Properties());
	        //set validation
	        HashMap<String, Object> modes = getXMLPropMap();
	        
	        //get the document after parsing
			document = XMLUtil.getDocument(inStream, modes);
		}catch(Throwable t) {
			// Any read, parse or validation failure reaches the caller as BE_CM_RM012 with the
			// file name.
			throw RMUtil.self().getExService().createException(
					"BE_CM_RM012", "ReportDeployer.getParsedDocuments", 
							  new Object[] {fileName}, t);

		}
		return document;
	}
	
	/**
	 * HashMap of parser properties
	 * @return HashMap
	 */
	private HashMap<String, Object> getXMLPropMap(){
		// XMLUtil.getDocument reads these keys to configure namespace awareness, XSD validation,
		// the schema and error reporting.
		HashMap<String, Object> modes = new HashMap<String, Object>();		
		modes.put("NAMESPACE_AWARE", new Boolean(true));
		modes.put("VALIDATION_TYPE", "XSD");
		// The SCHEMA_URI value is an InputStream of the XSD, opened anew each time the map is
		// built.
		modes.put("SCHEMA_URI", getXMLSchemaInputStream());
		modes.put("ERROR_HANDLER", SBMXMLParserFactory.getErrorHandler(RMUtil.self().getLogger()));

		
		return modes;
	}
	
	/**
	 * returns the validation schema resource
	 * @return InputStream
	 */
	private InputStream getXMLSchemaInputStream() {
		ClassLoader cl = this.getClass().getClassLoader();
        // The XSD is looked up through the same class loader as the definition file.
        InputStream schemaInput = cl.getResourceAsStream(XSD_NAME);
        if (schemaInput == null)
            throw RMUtil.self().getExService().createException(
            		"BE_CM_RM011", "ReportDeployer.getXMLSchemaInputStream", 
      				  new Object[] {XSD_NAME});
		return schemaInput;
	}
	
	/**
	 * Prints the message to the console and the logger
	 * @param message
	 */
	private void logInfoAndPrintMessToConsole (final String message) {
		RMUtil.self().getLogger().info(message);
		// The four-space indent sets deployment messages off in console output.
		System.out.println("    "+message);
	}
}
