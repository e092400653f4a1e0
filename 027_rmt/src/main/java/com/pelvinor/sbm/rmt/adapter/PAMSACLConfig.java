/*
 * Sets up full access for the boot user named by BMBootProps. For each of seven ACL areas it takes
 * the "Any" resource, creates a permission allowing any action on it, and grants that permission
 * to the user. It then looks the same user up in UserManager. For every portal from
 * PortalConfigUtil, it stores the portal's link names on that user as a comma-separated attribute
 * keyed by the portal name. A missing user is reported in the returned list rather than thrown,
 * while any exception raised along the way is wrapped in a RuntimeException.
 */
package com.pelvinor.sbm.rmt.adapter;

import com.pelvinor.acl.ACLManager;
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

public class PAMSACLConfig implements IConfigurationAdapter
{

  /**
   * Separator placed after each link name in the per-portal attribute value; the trailing one is
   * cut off before the value is stored.
   */
  private final String DELIMITER = ",";  

  public Object execute(Map<String, Object> parameterMap, Connection connection, Logger logger) {
		
    // Returned to the caller; it stays empty on success and holds one exception when the user
    // lookup finds nothing.
    List<Throwable> errors = new ArrayList<Throwable>();          

    try
    {
      String user = BMBootProps.self().getUser();
      ACLResource acl = null;
      // configuration
      acl = ACLManager.configuration.getACLResource("Any");
      // Each block follows the same order: fetch the area's "Any" resource, create a permission on
      // it for the "Any" action, then grant it to the boot user by name.
      ACLManager.pManager.createPermission("Default Configuration permission", "Permission to allow any action on any Configuration", acl, "Any").grantToUser(user);

      // modeler
      acl = ACLManager.modeler.getACLResource("Any");
      ACLManager.pManager.createPermission("Default Modeler permission", "Permission to allow any action on any Model", acl, "Any").grantToUser(user);
              
      // reusables
      acl = ACLManager.reusables.getACLResource("Any");
      ACLManager.pManager.createPermission("Default Reusable Components permission", "Permission to allow any action on any Reusable Components", acl, "Any").grantToUser(user);

      // user
      acl = ACLManager.user.getACLResource("Any");
      ACLManager.pManager.createPermission("Default User permission", "Permission to allow any action on any User", acl, "Any").grantToUser(user);
    
      // group
      acl = ACLManager.group.getACLResource("Any");
      ACLManager.pManager.createPermission("Default Group permission", "Permission to allow any action on any Group", acl, "Any").grantToUser(user);
          
      // log
      acl = ACLManager.log.getACLResource("Any");
      ACLManager.pManager.createPermission("Default Log permission", "Permission to allow any action on any Log", acl, "Any").grantToUser(user);
          
      // permission
      acl = ACLManager.permission.getACLResource("Any");
      ACLManager.pManager.createPermission("Default Permission to manipulate permission", "Permission to allow any action on any Permission", acl, "Any").grantToUser(user);
       
      // The permissions above are granted before this lookup, so they are created even when the
      // user turns out to be missing.
      User testUser = UserManager.getUser(user);
      if(testUser != null)
      {
        ArrayList portals = PortalConfigUtil.getAllPortals();        
        int size = portals.size();
        for(int i = 0; i < size; i++)
        {
          Portal portal = (Portal)portals.get(i);
          ArrayList plinks = portal.getPortalLinks();
          int linkSize = plinks.size();
          StringBuffer buffer = new StringBuffer();
          PortalLink link = null;
          for(int j = 0; j < linkSize; j++)
          {
            link = (PortalLink)plinks.get(j);
            buffer.append(link.getName());
            buffer.append(DELIMITER);
          }  
          // A portal with no links leaves the buffer empty and gets no attribute. Otherwise the
          // last delimiter is dropped, so links A and B build "A,B," which is stored as "A,B".
          if(buffer.length() > 0)
          {
            testUser.setAttribute(portal.getName(), buffer.substring(0, buffer.length() - 1));
          }  
        }
      } 
      else
      {
        errors.add(new RuntimeException("Cannot find the user <"+ user + "> Please make sure the user exists in the User Management. PAMSACLConfig.execute()"));
      }

    }
    catch(Throwable t)
    {
      // Any failure, including one from permission creation or attribute setting, ends the run
      // here with the original message appended and the cause kept.
      throw new RuntimeException("Exception while executing adapter PAMSACLConfig -  Context:PAMSACLConfig.execute()\n" + t.getMessage(), t);
    }
		
    return errors;
  }
}
