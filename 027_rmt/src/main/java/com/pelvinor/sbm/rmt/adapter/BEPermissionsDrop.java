/*
 * Removes permissions whose resource is of analysis or create-analysis type, among those returned
 * for "Management". It applies the same input checks as the create adapter. A null or empty map
 * throws, and an unsupported "Database" type is printed, logged, and returns null. Any failure
 * while listing or removing is rethrown as BE_CM_RM006, which stops the loop at the first failing
 * permission.
 */
package com.pelvinor.sbm.rmt.adapter;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.ACLPermission;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.commons.cms.adapter.IConfigurationAdapter;
import com.pelvinor.sbm.rmt.util.RMException;
import com.pelvinor.sbm.rmt.util.RMUtil;

import java.sql.Connection;
import java.util.Map;

import org.apache.log4j.Logger;

public class BEPermissionsDrop extends BEAbstractAdapter implements IConfigurationAdapter {

  /**
   * The records corresponds to the following tables are dropped by the adapter:
   * <ul>
   * <li>Permission</li>
   * </ul>
   */
  public Object execute(Map<String, Object> inParamMap, Connection connection, Logger log) {
    String databaseType = null;
    if (inParamMap == null || inParamMap.isEmpty()) { throw RMUtil.self()
        .getExService()
        .createException("BE_CM_RM001", "Context:BEPermissionsDrop.execute"); }

    databaseType = (String) inParamMap.get("Database");
    if (!isValidDatabaseType(databaseType)) {
      System.out.println(RMUtil.self().getMessage("BE_CM_RM002", new Object[] { databaseType }));
      log.error(RMUtil.self().getMessage("BE_CM_RM002", new Object[] { databaseType }));
      return null;
    }

    try {
      log.info(RMUtil.self().getMessage("BE_CM_RM005"));

      // Only permissions returned for "Management" are examined. Among those, only analysis and
      // create-analysis resources are removed and the rest are left alone.
      ACLPermission perms[] = ACLManager.pManager.getAllACLPermissions("Management");
      // A null array means there is nothing to remove; the method then returns null, as it does on
      // success.
      if (perms != null) {
        for (int i = 0; i < perms.length; i++) {
          ACLPermission perm = perms[i];
          ACLResource r = perm.getResource();
          // Permissions with other resource types are kept; each matching one is removed as the
          // array is walked.
          if (r.getType() == ACLManager.ANALYSIS_RESOURCE_TYPE
              || r.getType() == ACLManager.CREATE_ANALYSIS_RESOURCE_TYPE) perm.remove();
        }
      }
    } catch (Throwable e) {
      throw RMUtil.self()
          .getExService()
          .createException("BE_CM_RM006", "BEPermissionsDrop.execute", e);
    }

    return null;
  }
}
