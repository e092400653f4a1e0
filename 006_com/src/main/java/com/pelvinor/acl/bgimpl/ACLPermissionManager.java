/*
 * Adapts permissions from the BeanGuard SBMConnector library to the ACL permission-manager
 * interface. The working lookups fetch raw Permission objects, either all of them or those of one
 * user or group found through BGUtil, and wrap each one in a BGPermission. createPermission builds
 * a new library Permission from a BGResource and an action name and returns it wrapped. Lookup
 * failures are logged through NLog.portal and not thrown. Only createPermission rethrows its
 * failures, wrapped in an unchecked exception.
 */
package com.pelvinor.acl.bgimpl;

import com.pelvinor.acl.ACLConstraint;
import com.pelvinor.acl.ACLPermission;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.impl.SBMACLGroup;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.util.NLog;

import de.norcom.BeanGuard.SBMConnector.Action;
import de.norcom.BeanGuard.SBMConnector.Permission;
import de.norcom.BeanGuard.SBMConnector.ResourceType;
import de.norcom.BeanGuard.SBMConnector.SBMResource;

public class ACLPermissionManager implements com.pelvinor.acl.ACLPermissionManager
{

    @Override
    public ACLPermission[] getAllACLPermissions()
    {
        return null;
    }

    @Override
    public ACLPermission[] getAllACLPermissions(String comp)
    {
    	// Stays null if Permission.retrieveAll throws, so callers of this overload must expect
    	// null. The user and group lookups below fall back to an empty array instead.
    	BGPermission[] perm = null; 
        try
        {
            Permission pArr[] = Permission.retrieveAll();
    		int len = pArr.length;  
            // Makes one wrapper per retrieved permission, in the library's order, so an empty
            // result gives an empty array.
            perm = new BGPermission[len];
            try { 
    	    	for(int i = 0;i < len;i++){
    	            perm[i]= new BGPermission(pArr[i]);
    	        } 
    	    }catch(Exception e){       
    	        throw e;
    	    }finally{}
    		
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            NLog.portal.error(ex);
        }

        return perm;
    }

    @Override
    public ACLPermission[] getACLPermissionsOfUser(String userName)
    {
        return null;
    }

    @Override
    public ACLPermission[] getACLPermissionsOfUser(SBMACLUser user)
    {
        return null;
    }

    @Override
    public ACLPermission[] getACLPermissionsOfUser(String comp, String user)
    {
        ACLPermission[] perm = null;
        Permission pArr[] = null ;
        try
        {
            // A failed user lookup or permission read leaves pArr null and is only logged, so the
            // caller cannot tell a failure from a user without permissions.
            pArr = BGUtil.getBGUser(user).getPermissions();
        }
        catch (Exception ex)
        {
            NLog.portal.error(ex);
        }

        // A null pArr, whether from a logged failure or from the library itself, turns into an
        // empty array, so this method does not return null.
        if (pArr != null)
        {
        	int len = pArr.length;
            perm= new ACLPermission[len];
            try { 
    	    	for(int i = 0;i < len;i++){
    	            perm[i]= new BGPermission(pArr[i]);
    	        } 
    	    }catch(Exception e){       
    	        throw e;
    	    }finally{}
        	
        }
        else
        	perm = new ACLPermission[0];
        

        return perm;

    }

    @Override
    public ACLPermission[] getACLPermissionsOfGroup(String groupName)
    {
        return null;
    }

    @Override
    public ACLPermission[] getACLPermissionsOfGroup(SBMACLGroup group)
    {
        return null;
    }

    @Override
    public ACLPermission[] getACLPermissionsOfGroup(String comp, String group)
    {
    	ACLPermission[] perm = null;
        Permission pArr[] = null ;
        try
        {
            // Handles failure the same way as the user lookup: any exception is logged and leads
            // to the empty-array result below.
            pArr = BGUtil.getBGGroup(group).getPermissions();
        }
        catch (Exception ex)
        {
            NLog.portal.error(ex);
        }

        if (pArr != null)
        {
        	int len = pArr.length;
            perm= new ACLPermission[len];
            try { 
    	    	for(int i = 0;i < len;i++){
    	            perm[i]= new BGPermission(pArr[i]);
    	        } 
    	    }catch(Exception e){       
    	        throw e;
    	    }finally{}
        	
        }
        else
        	perm = new ACLPermission[0];
        

        return perm;

    }

    @Override
    public ACLPermission createPermission(String name, String description, ACLResource resource, String action)
    {
    	try 
		{	   
	        // A null resource ends the call here, before the cast, and no library permission is
	        // created.
	        if(resource == null)
	        	return null;
	          
		}catch(Exception e){       
	        throw e;
	    }finally{}
        // The cast requires a BGResource, such as those returned by the getACLResource methods of
        // DS, PI and PT. Any other ACLResource implementation throws ClassCastException here,
        // outside the try.
        SBMResource r = ((BGResource)resource).getBGResource();
        Permission perm = null;
        try
        {
            // A failure at any step is logged and rethrown, so no partly built permission is
            // returned.
            perm = Permission.create(name);
            // The permission is named first, then given its single resource and its description,
            // and only then its actions, which depend on that resource's type.
            perm.add(r);
            perm.setDescription(description);

            // Actions are resolved against this resource's type. A null action throws
            // NullPointerException at the equals call, and that exception, like any other in this
            // block, ends in the RuntimeException below.
            ResourceType rt = r.getResourceType();               
            // "Any" grants every action of the resource type
            if(action.equals("Any") == true)
            {
                perm.add(rt.getActions());
            }
            else
            perm.add(Action.retrieve(action, rt));
          

        }
        catch (Exception ex)
        {
            NLog.portal.error(ex);
            // The original exception is kept as the cause, so the library's error survives the
            // wrapping.
            throw new RuntimeException(ex);
        }
        // The new wrapper starts with empty caches, so its name, description, action and resource
        // are read back lazily from perm.
        return new BGPermission(perm);
    }

    @Override
    public ACLConstraint getACLConstraint(String compName,String permName)
    {
        return null;
    }

}
