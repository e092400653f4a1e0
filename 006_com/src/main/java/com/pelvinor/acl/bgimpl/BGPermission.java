/*
 * Wraps one library Permission and answers ACLPermission queries from it. Name, description,
 * action and resource are read on first request and cached in fields, so later calls skip the
 * library once a value is non-null. The grant and revoke methods look up a user or group through
 * BGUtil and add or remove the wrapped permission, and remove deletes it in the library. Every
 * library failure is logged and swallowed, so getters can return null and mutators can leave
 * nothing changed without telling the caller.
 */
package com.pelvinor.acl.bgimpl;

import com.pelvinor.acl.ACLPermission;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.util.NLog;

import de.norcom.BeanGuard.SBMConnector.Action;
import de.norcom.BeanGuard.SBMConnector.Permission;
import de.norcom.BeanGuard.SBMConnector.SBMResource;

public class BGPermission implements ACLPermission
{
    /**
     * This is the library object that every lookup and mutation goes through. It is null after the
     * no-argument constructor, in which case each getter logs the resulting NullPointerException
     * and returns null.
     */
    private Permission bgPermission;

    private int id;

    private String comp;

    private String name;

    private String desc;

    private String actionStr;

    private ACLResource res;
    
    public BGPermission() {
        
    }
    
    public BGPermission(Permission bgPerm){
    	bgPermission = bgPerm;
    }
    
    
    @Override
    public int getID()
    {
        return 0;
    }

    @Override
    public String getCompName()
    {
        return comp;
    }

    @Override
    public String getName()
    {
    	try 
    	{	   
            // Only a non-null name counts as cached, so after a failed read the next call asks the
            // library again.
            if(name != null)
            	return name;
	          
    	}catch(Exception e){       
	        throw e;
	    }finally{}
        
        try
        {
            name = bgPermission.getName();
        }
        catch (Exception e)
        {
            NLog.portal.error(e);
        }
        
        return name;
    }

    @Override
    public String getDesc()
    {
    	try 
    	{	   
    		
            // Follows the same caching rule as getName: a null description is fetched again on
            // every call.
            if(desc != null)
	        	return desc;
	          
    	}catch(Exception e){       
	        throw e;
	    }finally{}
    	
        try
        {
            desc = bgPermission.getDescription();
        }
        catch (Exception e)
        {
            NLog.portal.error(e);
        }
        
        return desc;
    }

    @Override
    public String getAction()
    {
    	try 
    	{	   
    		if (actionStr != null)
            	return actionStr;
	          
    	}catch(Exception e){       
	        throw e;
	    }finally{}
    	
        Action[] actionArr = null;

        try
        {
            actionArr = bgPermission.getActions();
        }
        catch (Exception e)
        {
            NLog.portal.error(e);
        }
        
        try{
	        // Several actions collapse to "Any", so a permission created with "Any" reads back as
	        // "Any" whenever its type has more than one action. For example, three actions give
	        // "Any", a single action gives that action's name, and none leaves null.
	        if(actionArr != null && actionArr.length > 1)
	        {
	            actionStr = "Any";
	        }else if(actionArr != null && actionArr.length > 0)
	        {
	            try
	            {
	                actionStr = actionArr[0].getName();
	            }
	            catch (Exception e)
	            {
	                NLog.portal.error(e);
	            }
	        }
    	}catch(Exception e){       
	        throw e;
	    }finally{}
    	 
        return actionStr;
    }

    @Override
    public ACLResource getResource()
    {
    	try 
    	{	   
    		if (res != null)
            	return res;
	          
    	}catch(Exception e){       
	        throw e;
	    }finally{}
    	
        SBMResource resArr[] = null;

        try
        {
            resArr = bgPermission.getResources();
        }
        catch (Exception e)
        {
            NLog.portal.error(e);
        }
        
        try {
            // Only the first of the permission's resources is wrapped; createPermission adds
            // exactly one.
            if(resArr != null && resArr.length > 0)
    			res = new BGResource(resArr[0]);
        }catch(Exception e){       
	        throw e;
	    }finally{}
    	
		return res;
    }

    @Override
    public boolean isSame(ACLPermission perm)
    {
        // Compares by name only. Both getName calls may reach the library, and a null name on this
        // side throws NullPointerException.
        return this.getName().equals(perm.getName());
    }
    
    @Override
    public void remove()
    {
        try
        {
            bgPermission.delete();
        }
        catch (Exception e)
        {
            NLog.portal.error(e);
        }
        
    }

    @Override
    public void grantToUser(String user)
    {
        try
        {
            // A failure in either the user lookup or the add is only logged, so a grant that did
            // not happen looks the same to the caller as one that did.
            BGUtil.getBGUser(user).add(bgPermission);
        }
        catch (Exception e)
        {
            NLog.portal.error(e);
        }
        
    }

    @Override
    public void grantToGroup(String group)
    {
        try
        {
            BGUtil.getBGGroup(group).add(bgPermission);
        }
        catch (Exception e)
        {
            NLog.portal.error(e);
        }
        
    }

    @Override
    public void revokeFromUser(String user)
    {
        try
        {
            BGUtil.getBGUser(user).remove(bgPermission);
        }
        catch (Exception e)
        {
            NLog.portal.error(e);
        }
        
    }

    @Override
    public void revokeFromGroup(String group)
    {
        try
        {
            BGUtil.getBGGroup(group).remove(bgPermission);
        }
        catch (Exception e)
        {
            NLog.portal.error(e);
        }
    }

    @Override
    public void update(String name, String desc, ACLResource res, String action)
    {
        
    }

}
