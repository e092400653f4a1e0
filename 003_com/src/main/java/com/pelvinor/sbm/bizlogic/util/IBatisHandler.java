package com.pelvinor.sbm.bizlogic.util;

import com.ibatis.common.resources.Resources;
import com.ibatis.sqlmap.client.SqlMapClient;
import com.ibatis.sqlmap.client.SqlMapClientBuilder;
import com.ibatis.sqlmap.engine.impl.SqlMapClientImpl;
import com.ibatis.sqlmap.engine.mapping.parameter.ParameterMapping;
import com.ibatis.sqlmap.engine.mapping.sql.Sql;
import com.ibatis.sqlmap.engine.mapping.statement.MappedStatement;
import com.ibatis.sqlmap.engine.scope.SessionScope;
import com.ibatis.sqlmap.engine.scope.StatementScope;
import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.dcl.FCLService;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

/**
 * IBatisHandler will handle the all IBatis related operation being 
 * performed at the PT level. 
 * 
 */		
public class IBatisHandler {	
	
	private final static String DEFAULT_CONFIGFILE = "IBatisConfig.xml";
	private static final String USERTX = "userTX";
	static private Hashtable handlerTable = new Hashtable();
	private SqlMapClient sqlMap=null;
	private String ptName=null;
	
	static final String EMSG1 = "Failed to read the config file ";
 	static final String EMSG2 = "Failed to initialize IBatis using the config file ";
 	static final String EMSG3 = "Config file name cannot be null or empty.";
 	static final String EMSG4 = "Unsupported feature with current version of IBatis.";
    
	/**
	 * Keeps one handler per process template id. The second lookup inside the class lock stops two
	 * threads from both building a SqlMapClient for the same template. The Hashtable get outside
	 * the lock is itself synchronized.
	 */
	public static IBatisHandler getInstance(WFProcessContext pctx){
		Long ptId = pctx.getProcessTemplateID();
		IBatisHandler handler = (IBatisHandler)handlerTable.get(ptId);
		if (handler == null) {
			synchronized(IBatisHandler.class) {
				handler = (IBatisHandler)handlerTable.get(ptId);
				if (handler == null) {
					handler = new IBatisHandler(pctx.getProcessTemplateName());
					handlerTable.put(ptId, handler);
				}//end if
			} //end synch block
		}//end if
		return handler;
    }//end fn
	
    
    public IBatisHandler(String ptName){
    	this(ptName, DEFAULT_CONFIGFILE, null);
    }//end ctor
	
    public IBatisHandler(String ptName, String configFile){
    	this(ptName, configFile, null);
	}//end ctor
	
	public IBatisHandler(String ptName, String configFile, Properties props){
		this.ptName=ptName;
    	init(configFile, props);
    }//end ctor
    
	/**
	 * Switches iBatis's static default class loader to the chosen loader while the config is read
	 * and the client is built, then sets the previous one back. That loader is state shared by
	 * every user of Resources.
	 */
	private synchronized void init(String configFile, Properties props){		
	 	if( configFile != null && !"".equals(configFile.trim()) ) {
	 		try {
	 			ClassLoader cl = null;
	 			ClassLoader ibatisDefaultCL = Resources.getDefaultClassLoader();
	 			// With a template name the config is read through that template's class loader;
	 			// without one, through this class's own loader.
	 			if(ptName != null){
					FCLService service = BCLService.getService(ptName);
					cl = service.getClassLoader(configFile);
	 			}else{
	 				cl = this.getClass().getClassLoader();
	 			}//end if
	 			Resources.setDefaultClassLoader(cl);
	 			try {
	 			Reader reader = Resources.getResourceAsReader(configFile);
	 			try {
	 			// Adds the user-transaction JNDI name under "userTX" so the config can refer to it
	 			// as a property. A caller's Properties object is changed in place.
	 			props = getAdditionalProps(props);
	 			sqlMap = SqlMapClientBuilder.buildSqlMapClient(reader, props);
	 			} finally {
	 				reader.close();
	 			}
	 			} finally {
	 			Resources.setDefaultClassLoader(ibatisDefaultCL);
	 			}
	 		}catch (Throwable th) {
	 			// Any failure, errors included, becomes a RuntimeException whose text carries the
	 			// config file name and the full nested stack trace.
	 			throw new RuntimeException(prepMessage(EMSG2, configFile, th));
	 		} 
	 	}else {
	 		// A null or blank config file name is rejected before anything is loaded.
	 		throw new RuntimeException(EMSG3);
	 	}//end if
	 }// end fn	
	 
    public SqlMapClient getSqlMap(){return sqlMap;}
    
    // Not used at present.
    private Reader getResource(ClassLoader cl, String fileName){
    	try {    		
    		URL url = cl.getResource(fileName);
    		InputStream inps = url.openStream();
    		InputStreamReader inpsr = new InputStreamReader(inps);
    		return inpsr;
    		} catch( Exception ex ) {
    			throw new RuntimeException(prepMessage( EMSG1, fileName, ex ));
    	}
    	
    }//end fn	
        
    /**
     * Builds msg + "<" + params + ">" + " NestedException:" + stack trace. For example, EMSG2 with
     * "IBatisConfig.xml" gives "Failed to initialize IBatis using the config file
     * <IBatisConfig.xml> NestedException:...".
     */
    private String prepMessage(String msg, String params, Throwable ex){
    	StringBuilder exmsg = new StringBuilder(msg);
    	exmsg.append("<").append(params).append(">");
    	exmsg.append(" NestedException:").append(SBMUtil.getStackTrace(ex));
    	return exmsg.toString();
    }//end fn
  
    private Properties getAdditionalProps(Properties props){
    	if(props==null) props = new Properties();
     	String userTransactionJndiName = ServiceLocator.self().getUserTransactionName();
     	props.put(USERTX, userTransactionJndiName);
     	return props;
    }	 
   
	 /**
	  * Returns combination of SQL statement and Parameter object.
	  * @param sqlId SQL Id
	  * @param paramObj Parameter object 
	  * @return Map containing Parametrized SQL and Parameter.
	  *
	  * Need the parameterMap, with metadata to extract the 
	  * JAVA DATA Type for the JTS. 
	  */
	 @SuppressWarnings("unchecked")
	public Map<String,Object> getSqlAndParams(String sqlId, Object paramObj) { 
		 
		 Map<String,Object> queryParamMap = new HashMap<String,Object>();
		 // Mapped statements are reached through the concrete iBatis client, so any other
		 // SqlMapClient implementation is rejected.
		 if(!(sqlMap instanceof SqlMapClientImpl)){
			 String context = "IBatisHandler.getSqlAndParams():";
			 throw new RuntimeException(context + EMSG4);
		 }
		 MappedStatement ms = ((SqlMapClientImpl)sqlMap).getMappedStatement(sqlId);
		 Sql sql = ms.getSql();
		 
		 /*  For dynamic sql support - need parameter( runtime value ) into 
		  *  the getParameterMap(). This is internally used to access 
		  *  the value of the parameter using OGNL expression. */

	    SessionScope sessScope = new SessionScope();//empty session scope
	    // Uses a fresh, empty session scope on each call. The mapped statement initializes the
	    // statement scope so dynamic SQL can be evaluated against paramObj.
	    StatementScope stmtScope = popStatementScope(sessScope, ms);
	    
	    // The runtime parameter is passed in because dynamic SQL builds its parameter map from the
	    // value.
	    Object[] paramArr = sql.getParameterMap(stmtScope, paramObj).getParameterObjectValues(stmtScope, paramObj);
	    queryParamMap.put("SQL",sql.getSql(stmtScope, paramObj));
	    queryParamMap.put("PARAMS",paramArr);
	    
	    //For Each Parameter expected we need the data type ... to typeCast for JTS
	    ParameterMapping[] mappings = sql.getParameterMap(stmtScope, paramObj).getParameterMappings();
	    // The JAVA_TYPE array runs parallel to PARAMS. An entry is null where the mapping declares
	    // no Java type.
	    String[] javaTypeArr = new String[mappings.length]; int i=0;
	    for(ParameterMapping mapping:mappings){
	    	javaTypeArr[i] = (mapping.getJavaType()==null)? null:mapping.getJavaType().getName();
	    	i++;
	    }//end for
	    queryParamMap.put("JAVA_TYPE",javaTypeArr);
	    
	    return queryParamMap;
	 }//end method getSqlAndParams

		private StatementScope popStatementScope(
				SessionScope session,
				MappedStatement mappedStatement) {

			//We will create a new StatementScope and attachment to the Session.
			StatementScope stmtScope = new StatementScope(session);
			mappedStatement.initRequest(stmtScope); 
			
			return stmtScope;
		}//end method popStatementScope
		
    	public static void clean(){
    		handlerTable = new Hashtable(); //the old map will be garbage collected automatically by JVM
    	}	    
} //end IBatisHandler
