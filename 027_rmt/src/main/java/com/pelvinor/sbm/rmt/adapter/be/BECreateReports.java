/*
 * Deploys the reports described by the configuration file named in the parameter map onto the
 * given connection, owned by the boot user's database ID. Checks run in order. An empty map and a
 * null connection throw coded exceptions, while an unsupported database type is only logged and
 * the method returns null without deploying.
 */
package com.pelvinor.sbm.rmt.adapter.be;

import com.pelvinor.commons.cms.adapter.IConfigurationAdapter;
import com.pelvinor.sbm.rmt.adapter.BEAbstractAdapter;
import com.pelvinor.sbm.rmt.util.RMException;
import com.pelvinor.sbm.rmt.util.RMUtil;
import com.pelvinor.sbm.util.BMBootProps;
import com.zalrador.userManager.UserManager;

import java.sql.Connection;
import java.util.Map;

import org.apache.log4j.Logger;

public class BECreateReports extends BEAbstractAdapter implements IConfigurationAdapter {
	
	public Object execute(Map<String, Object> parameterMap, Connection connection, Logger logger){
		
			/*------------ validation of passed parameters -----------------*/
			if ((parameterMap == null) || (parameterMap.isEmpty())) {
				throw RMUtil.self().getExService().createException("BE_CM_RM001", "BECreateReports.execute");
			}

			String databaseType = (String) parameterMap.get("Database");
			String configFileName = (String)parameterMap.get("ConfigurationFileName");

			if (!isValidDatabaseType(databaseType)) {
				// The same message goes to standard output and to the logger; no exception is
				// raised, so callers get the same null as on success.
				System.out.println(RMUtil.self().getMessage("BE_CM_RM002", new Object[] { databaseType }));
				logger.error(RMUtil.self().getMessage("BE_CM_RM002", new Object[] { databaseType }));
				return null;
			}
			
			if(connection == null)
				throw RMUtil.self().getExService().createException("BE_CM_RM008",  "BECreateReports.execute",new Object[]{connection});
				
			try {
				long userID = UserManager.getUserIDInDB(BMBootProps.self().getUser());
				ReportDeployer reportDeployer = new ReportDeployer(configFileName);
				// The last argument tells the deployer whether the target is Oracle, as derived
				// from the Database parameter.
				reportDeployer.deployReports(userID, connection, isOracle(databaseType));
			} catch (Throwable t) {
				// Any failure in the user lookup or the deployment becomes a BE_CM_RM009 exception
				// naming the configuration file, with the cause attached.
				throw RMUtil.self().getExService().createException("BE_CM_RM009",  "BECreateReports.execute",new Object[]{configFileName}, t);
			}
			
			return null;
	}
}
