/*
 * Sorts string arrays in place and builds per-portal user attributes listing each portal's link
 * names. It also maps portal display names to the names of user and group permission tables. The
 * sort is a recursive quicksort that works on and returns the caller's array, while the attribute
 * methods read every portal from PortalConfigUtil.
 */
package com.pelvinor.acl;

import com.pelvinor.common.usermanagement.Portal;
import com.pelvinor.common.usermanagement.PortalConfigUtil;
import com.pelvinor.common.usermanagement.PortalLink;
import com.zalrador.userManager.User;

import java.util.ArrayList;

/**
 *	Provides utility methods.
 */
public class ACLUtil {

	/**
	 * Passed as the ascending flag of qsort and strQsort to pick the sort order.
	 */
	public static final boolean ASCENDING = true;
	public static final boolean DESCENDING = false;
	
	public static final String DELIMETER = ",";
	public static final String ADMINISTRATION = "administration";
	public static final String PCT = "progresscontroltower";
	
   /**
    * Sorts the whole array in place and returns the same array; for an empty array the range is
    * 0..-1, so it comes back unchanged.
    */
   public static String[] qsort(String[] s, boolean ascending) {
    return strQsort(s, 0, s.length - 1, ascending);
  }

  public static String[] strQsort(String[] s, int from, int to, boolean ascending)
  {
    String pivot;
    String t;
    int left;
    int right;
    
    int mid;
    
    // Hoare-style partition: left and right start one outside the range and pre-step before each
    // compare, and the pivot value stops both scans, so they stay inside the range; arrays of one
    // element or less are returned as they are.
    if (from < to){
      left = from - 1;
      right = to + 1;
      mid = (from + to)/2;
      pivot = s[mid];
      while (true) {
        if(ascending) {
          while (pivot.compareTo(s[++left])>0);
          while (pivot.compareTo(s[--right])<0);
        } else {
          while (pivot.compareTo(s[++left])<0);
          while (pivot.compareTo(s[--right])>0);
        }
        
        // Example, ascending ["b","a"]: the pivot is "b", left stops at 0 and right at 1, so they
        // swap to ["a","b"]; next round left=1 and right=0 cross, and the recursive calls on 0..0
        // and 2..1 do nothing.
        if (right > left) {
          t = s[left];
          s[left] = s[right];
          s[right] = t;
        } else {
          s = strQsort(s, from, left-1, ascending);
          s = strQsort(s, right+1, to, ascending);
          break;
        }
      } // end while
    } // end if
    
    return s;
  }
	
	/**
	 * Sets a User attribute for each of the portals in the system, holding the
	 * comma-separated names of the portal's links.
	 * @param user The TDI User object for which the attributes are set
	 */
	public static void createUserAttributes(User user) {
		ArrayList<Portal> portals = PortalConfigUtil.getAllPortals(); 
		int pCount = portals.size();
		Portal portal = null;
		ArrayList<PortalLink> pLinks = null;
		int pLCount = 0;
		StringBuilder sbUserPermissions = null;
		for ( int j = 0; j < pCount; j++ ) {
			portal = portals.get(j);
			pLinks = portal.getPortalLinks();
			pLCount = pLinks.size();
			sbUserPermissions = new StringBuilder();
			for ( int k = 0; k < pLCount; k ++ ) {
				sbUserPermissions.append((pLinks.get(k)).getName()).append(ACLUtil.DELIMETER);
			}
			// A portal with no links leaves the builder empty, so no attribute is set; otherwise
			// the trailing delimiter is cut, so links "x" and "y" give "x,y".
			if( sbUserPermissions.length() > 0 ) {
				// to remove the last ACLUtil.DELIMETER
				user.setAttribute(portal.getName(), sbUserPermissions.substring(0, sbUserPermissions.length() - 1));
			}
		}
	}

	/**
	 * Like createUserAttributes, but skips the administration and
	 * progress control tower portals.
	 * @param user The TDI User object for which the attributes are set
	 */
	public static void createMgmtUserAttributes(User user) {
		ArrayList<Portal> portals = PortalConfigUtil.getAllPortals(); 
		int pCount = portals.size();
		Portal portal = null;
		ArrayList<PortalLink> pLinks = null;
		int pLCount = 0;
		StringBuilder sbUserPermissions = null;
		for ( int j = 0; j < pCount; j++ ) {
			portal = portals.get(j);
			String portalName = portal.getName();
			// A new builder is made for each portal, and for the administration or
			// progresscontroltower portals it stays empty, so those portals get no attribute.
			sbUserPermissions = new StringBuilder();
			if ( !(ACLUtil.ADMINISTRATION.equals(portalName)) && !(ACLUtil.PCT.equals(portalName)) ) {
				pLinks = portal.getPortalLinks();
				pLCount = pLinks.size();
				for ( int k = 0; k < pLCount; k ++ ) {
					sbUserPermissions.append((pLinks.get(k)).getName()).append(ACLUtil.DELIMETER);
				}
			}
			if( sbUserPermissions.length() > 0 ) {
				// to remove the last ACLUtil.DELIMETER
				user.setAttribute(portal.getName(), sbUserPermissions.substring(0, sbUserPermissions.length() - 1));
			}
		}
	}

	public static enum USER_PERMISSION_TABLE{
		ACLUSERBIZLOGICPERMISSION,
		ACLUSERBIZPULSEPERMISSION,
		ACLUSERBIZMANAGEPERMISSION,
		ACLUSERDASHBOARDPERMISSION,
		ACLUSERSBMADMINPERMISSION;
		/**
		 * Matches portal names without regard to case; any other name yields an empty string, and
		 * a null name throws a NullPointerException.
		 */
		public static String getTableName(String portalName){
			String tableName = ""; 
			if(portalName.equalsIgnoreCase("BP Server")){
				tableName = ACLUSERBIZLOGICPERMISSION.name();
			}else if (portalName.equalsIgnoreCase("BPM Events")){
				tableName = ACLUSERBIZPULSEPERMISSION.name();
			}else if (portalName.equalsIgnoreCase("Management")){
				tableName = ACLUSERBIZMANAGEPERMISSION.name();				
			}else if (portalName.equalsIgnoreCase("Dashboard")){
				tableName = ACLUSERDASHBOARDPERMISSION.name();				
			}
			// The "Administration" test sits after the else-if chain, but no earlier branch can
			// match that name, so the result is the same as one more branch.
			if(portalName.equalsIgnoreCase("Administration")){
				tableName = ACLUSERSBMADMINPERMISSION.name();
			}
			return tableName;			
		}		
	};
	
	public static enum GROUP_PERMISSION_TABLE{
		ACLGROUPBIZLOGICPERMISSION,
		ACLGROUPBIZPULSEPERMISSION,
		ACLGROUPBIZMANAGEPERMISSION,
		ACLGROUPDASHBOARDPERMISSION,
		ACLGROUPSBMADMINPERMISSION;
		/**
		 * Uses the same portal-name rules as the user table mapping but returns the group table
		 * names.
		 */
		public static String getTableName(String portalName){
			String tableName = ""; 
			if(portalName.equalsIgnoreCase("BP Server")){
				tableName = ACLGROUPBIZLOGICPERMISSION.name();
			}else if (portalName.equalsIgnoreCase("BPM Events")){
				tableName = ACLGROUPBIZPULSEPERMISSION.name();
			}else if (portalName.equalsIgnoreCase("Management")){
				tableName = ACLGROUPBIZMANAGEPERMISSION.name();				
			}else if (portalName.equalsIgnoreCase("Dashboard")){
				tableName = ACLGROUPDASHBOARDPERMISSION.name();				
			}
			if(portalName.equalsIgnoreCase("Administration")){
				tableName = ACLGROUPSBMADMINPERMISSION.name();
			}
			return tableName;			
		}		
	};

}
