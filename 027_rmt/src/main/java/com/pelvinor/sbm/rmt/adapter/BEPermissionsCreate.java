/*
 * Creates two default analysis permissions and grants them to the boot user: "Execute" on any
 * analysis resource and "Any" on any create-analysis resource. Input is checked first. A null or
 * empty parameter map throws. An unsupported "Database" type is reported to stdout and to the log,
 * and the method returns null without changing anything. Any failure while creating or granting is
 * rethrown as a BE_CM_RM004 exception.
 */
package com.pelvinor.sbm.rmt.adapter;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.ACLPermission;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.commons.cms.adapter.IConfigurationAdapter;
import com.pelvinor.sbm.rmt.util.RMException;
import com.pelvinor.sbm.rmt.util.RMUtil;
import com.pelvinor.sbm.util.BMBootProps;

import java.sql.Connection;
import java.util.Map;

import org.apache.log4j.Logger;

public class BEPermissionsCreate extends BEAbstractAdapter implements IConfigurationAdapter {

  public Object execute(Map<String, Object> inParamMap, Connection connection, Logger log) {
    String databaseType = null;
    if (inParamMap == null || inParamMap.isEmpty()) { throw RMUtil.self()
        .getExService()
        .createException("BE_CM_RM001", "Context:BEPermissionsCreate.execute"); }

    databaseType = (String) inParamMap.get("Database");
    if (!isValidDatabaseType(databaseType)) {
      System.out.println(RMUtil.self().getMessage("BE_CM_RM002", new Object[] { databaseType }));
      // The log argument is used here and below without a null check, so callers must pass a
      // logger.
      log.error(RMUtil.self().getMessage("BE_CM_RM002", new Object[] { databaseType }));
      return null;
    }

    try {
      String userId = BMBootProps.self().getUser();
      ACLResource aclResource = null;
      ACLPermission aclPermission = null;
      // analysis resource
      log.info(RMUtil.self().getMessage("BE_CM_RM003"));
      aclResource = ACLManager.analysis.getACLResource("Any", "Any", ACLManager.ANALYSIS_RESOURCE_TYPE);
      aclPermission = ACLManager.pManager.createPermission("Default Analysis permission",
          "Permission to allow executing any analysis", aclResource, "Execute");
      // Each grant follows its own creation, so if the second permission fails, the first stays
      // created and granted.
      aclPermission.grantToUser(userId);
      // analysis management
      // resource
      aclResource = ACLManager.createAnalysis.getACLResource("Any");
      aclPermission = ACLManager.pManager.createPermission("Default Analysis management permission",
          "Permission to allow any management on any analysis", aclResource, "Any");
      aclPermission.grantToUser(userId);
    } catch (Throwable e) {
      throw RMUtil.self()
          .getExService()
          .createException("BE_CM_RM004", "BEPermissionsCreate.execute", e);
    }
    return null;
  }
}
