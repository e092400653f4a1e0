/*
 * Grants the boot user broad rights over the platform's ACL resource kinds. For each kind it
 * fetches the "Any" resource, creates a default permission with action "Any", and grants it to the
 * user named by BMBootProps. It then adds "View" permissions for a fixed list of dashboard
 * widgets. Finally, for each portal, it stores on the user an attribute named after the portal
 * that holds its comma-separated link names. A missing user is returned as a RuntimeException in
 * the result list rather than thrown; any other failure aborts and is rethrown.
 */
package com.pelvinor.sbm.rmt.adapter;

import com.pelvinor.acl.ACLManager;
import com.pelvinor.acl.ACLPermission;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.common.usermanagement.Portal;
import com.pelvinor.common.usermanagement.PortalConfigUtil;
import com.pelvinor.common.usermanagement.PortalLink;
import com.pelvinor.commons.cms.adapter.IConfigurationAdapter;
import com.pelvinor.sbm.util.BMBootProps;
import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class will initialize the ACL (setting up ACL permissions)
 */
public class BMACLConfig implements IConfigurationAdapter {
  /**
   * Separates portal link names inside each per-portal user attribute.
   */
  private final String DELIMITER = ",";

  public Object execute(Map<String, Object> inParamMap, Connection connection, Logger log) {
    // Collects non-fatal problems; the caller receives this list, which is empty on full success,
    // rather than null.
    List exceptions = new ArrayList();
    try {
      // Every permission below is granted to this one user, and the same id is later looked up in
      // UserManager for the portal attributes.
      String userId = BMBootProps.self().getUser();
      ACLResource aclResource = null;
      ACLPermission aclPermission = null;
      // process template resource
      aclResource = ACLManager.pt.getACLResource("Any");
      // Each block below repeats create-then-grant; a failure in any block skips all later blocks,
      // while earlier grants stay in place.
      aclPermission = ACLManager.pManager.createPermission("Default ProcessTemplate permission",
          "Permission to allow any action on any ProcessTemplate", aclResource, "Any");
      aclPermission.grantToUser(userId);
      // process instance resource
      aclResource = ACLManager.pi.getACLResource("Any", "Any");
      aclPermission = ACLManager.pManager.createPermission("Default ProcessInstance permission",
          "Permission to allow any action on any ProcessInstance", aclResource, "Any");
      aclPermission.grantToUser(userId);
      // data slot resource
      aclResource = ACLManager.ds.getACLResource("Any", "Any", "Any");
      aclPermission = ACLManager.pManager.createPermission("Default DataSlot permission",
          "Permission to allow any action on any DataSlot", aclResource, "Any");
      aclPermission.grantToUser(userId);
      // InfoPad resource
      aclResource = ACLManager.infopad.getACLResource("Any");
      aclPermission = ACLManager.pManager.createPermission("Default InfoPad permission",
          "Permission to allow any action on any InfoPad", aclResource, "Any");
      aclPermission.grantToUser(userId);
      // Report resource
      aclResource = ACLManager.report.getACLResource("Any", "Any");
      aclPermission = ACLManager.pManager.createPermission("Default Report permission",
          "Permission to allow any action on any Report", aclResource, "Any");
      aclPermission.grantToUser(userId);
      // Report builder resource
      aclResource = ACLManager.reportBuilder.getACLResource("Any");
      aclPermission = ACLManager.pManager.createPermission("Default ReportBuilder permission",
          "Permission to allow any action on any ReportBuilder", aclResource, "Any");
      aclPermission.grantToUser(userId);
      // BizSQLReport
      aclResource = ACLManager.bizSQLReport.getACLResource("Any");
      aclPermission = ACLManager.pManager.createPermission("Default BizSQLReport permission",
          "Permission to allow any action on any BizSQLReport", aclResource, "Any");
      aclPermission.grantToUser(userId);
      // Server resource
      aclResource = ACLManager.server.getACLResource("Any");
      aclPermission = ACLManager.pManager.createPermission("Default Server permission",
          "Permission to allow any action on any Server", aclResource, "Any");
      aclPermission.grantToUser(userId);
      // Configuration resource
      aclResource = ACLManager.configuration.getACLResource("Any");
      aclPermission = ACLManager.pManager.createPermission("Default Configuration permission",
          "Permission to allow any action on any Configuration", aclResource, "Any");
      aclPermission.grantToUser(userId);
      // Application resource
      aclResource = ACLManager.application.getACLResource("Any", "Any");
      aclPermission = ACLManager.pManager.createPermission("Default Application permission",
          "Permission to allow any action on any Application", aclResource, "Any");
      aclPermission.grantToUser(userId);
      // Model resource
      aclResource = ACLManager.modeler.getACLResource("Any");
      aclPermission = ACLManager.pManager.createPermission("Default Modeler permission",
          "Permission to allow any action on any Model", aclResource, "Any");
      aclPermission.grantToUser(userId);
      // Reusables resource
      aclResource = ACLManager.reusables.getACLResource("Any");
      aclPermission = ACLManager.pManager.createPermission("Default Reusable Components permission",
          "Permission to allow any action on any Reusable Components", aclResource, "Any");
      aclPermission.grantToUser(userId);
      // User resource
      aclResource = ACLManager.user.getACLResource("Any");
      aclPermission = ACLManager.pManager.createPermission("Default User permission",
          "Permission to allow any action on any User", aclResource, "Any");
      aclPermission.grantToUser(userId);
      // Group resource
      aclResource = ACLManager.group.getACLResource("Any");
      aclPermission = ACLManager.pManager.createPermission("Default Group permission",
          "Permission to allow any action on any Group", aclResource, "Any");
      aclPermission.grantToUser(userId);
      // Queue resource
      aclResource = ACLManager.queue.getACLResource("Any");
      aclPermission = ACLManager.pManager.createPermission("Default Queue permission",
          "Permission to allow any action on any Queue", aclResource, "Any");
      aclPermission.grantToUser(userId);
      // Log resource
      aclResource = ACLManager.log.getACLResource("Any");
      aclPermission = ACLManager.pManager.createPermission("Default Log permission",
          "Permission to allow any action on any Log", aclResource, "Any");
      aclPermission.grantToUser(userId);
      // Permission resource
      aclResource = ACLManager.permission.getACLResource("Any");
      aclPermission = ACLManager.pManager.createPermission(
          "Default Permission to manipulate permission",
          "Permission to allow any action on any Permission", aclResource, "Any");
      aclPermission.grantToUser(userId);
      // Component resource
      aclResource = ACLManager.component.getACLResource("Any", "Any");
      aclPermission = ACLManager.pManager.createPermission("Default Dashboard component permission",
          "Permission to allow any action on any Dashboard component", aclResource, "Any");
      aclPermission.grantToUser(userId);
      // ACL Permission for standard widget in Dashboard
      String[] widgetNames = { "MyTaskList", "MyInstanceList", "ApplicationPriorities",
          "MyOverdueSummary", "MyTasksDetails", "MyTasksDueToday", "MyOverdueTasks",
          "MyActiveTasks", "MyAlertList", "MapWidget", "NewsWidget", "WeatherWidget",
          "HeatmapWidget" };
      // Each widget resource is requested with an empty parent and the widget's name; the 13 names
      // yield 13 permissions such as "MyTaskList permission".
      String parent = "";
      for (int i = 0; i < widgetNames.length; i++) {
        aclResource = ACLManager.component.getACLResource(parent, widgetNames[i]);
        aclPermission = ACLManager.pManager
            .createPermission(widgetNames[i] + " permission",
                "Permission to view " + widgetNames[i] + " dashboard component", aclResource,
                "View");
        aclPermission.grantToUser(userId);
      }
      /* set permitted portal and layout(portallink), if any */
      User u = UserManager.getUser(userId);
      // A null user is not fatal: the ACL grants above are kept, and only the portal attributes
      // are skipped and reported in the list.
      if (u != null) {
        ArrayList portals = PortalConfigUtil.getAllPortals();
        int size = portals.size();
        for (int i = 0; i < size; i++) {
          Portal portal = (Portal) portals.get(i);
          ArrayList portalLinks = portal.getPortalLinks();
          int plSize = portalLinks.size();
          // comma separated list of portalLinks
          StringBuffer links = new StringBuffer();
          for (int j = 0; j < plSize; j++) {
            links.append(((PortalLink) portalLinks.get(j)).getName());
            links.append(DELIMITER);
          }
          // Links "Home" and "Reports" build "Home,Reports," and store "Home,Reports". A portal
          // with no links sets nothing, leaving any earlier attribute value unchanged.
          if (links.length() > 0) u.setAttribute(portal.getName(),
              links.substring(0, links.length() - 1));
        }
      } else {
        String msg = "Cannot find the user <" + userId
            + "> Please make sure the user exists in the User Management. "
            + " Context:BMACLConfig.execute()";
        exceptions.add(new RuntimeException(msg));
      }
    } catch (Throwable e) {
      // Any Throwable, including an ACL failure, ends here; the collected exceptions list is then
      // discarded.
      throw new RuntimeException("Exception while executing adapter BMACLConfig - "
          + " Context:BMACLConfig.execute()\n" + e, e);
    }
    return exceptions;
  }
}
