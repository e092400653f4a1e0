/*
 * Answers permission checks and resource lookups for resources under "BP Server.ProcessInstance",
 * passing the fixed type name "ProcessInstance" to BGUtil. The hasPermission overloads skip the
 * check when ACLConfig.isCheck is false, and otherwise log any failure and treat it as a denial.
 * The getACLResource overloads turn a name and an optional type into a resource path, with "Any"
 * standing for the root or for an omitted type, and wrap the result in a BGResource even after a
 * failed lookup.
 */
package com.pelvinor.acl.bgimpl.bizlogic;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.acl.ACLConstraint;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.bgimpl.BGResource;
import com.pelvinor.acl.bgimpl.BGUtil;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.util.NLog;

import de.norcom.BeanGuard.SBMConnector.SBMResource;

import java.util.ArrayList;
import java.util.List;

public class PI implements com.pelvinor.acl.bizlogic.PI
{
    final static String RES_PREFIX = "BP Server.ProcessInstance";
    
    final static String RES_PREFIX_DOT = "BP Server.ProcessInstance.";

    @Override
    public List getApprovedList(SBMACLUser user, String resource)
    {
        // Returns a new, empty, mutable list on every call, whatever the user, resource or action.
        return new ArrayList();
    }

    @Override
    public List getApprovedList(SBMACLUser user, String resource, String action)
    {
        return new ArrayList();
    }

    @Override
    public boolean hasPermission(SBMACLUser user, String name, String action)
    {
    	try 
		{	   
	        // When checking is disabled the answer is true without any call to BGUtil.
	        if(!ACLConfig.isCheck())
				return true;
	          
		}catch(Exception e){       
	        throw e;
	    }finally{}
         
        // Starts as a denial, so an exception from BGUtil or a null user leaves the answer false.
        boolean hasPermission = false;
        
        try
        {
            hasPermission = 
                BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, 
                        name, action, "ProcessInstance");
        }
        catch (Exception e)
        {
            NLog.portal.error(e);
        }
        return hasPermission;
    }

    @Override
    public boolean hasPermission(SBMACLUser user, String name, String action, String permission)
    {
    	try 
		{	   
	        if(!ACLConfig.isCheck())
				return true;
	          
		}catch(Exception e){       
	        throw e;
	    }finally{}
        
        boolean hasPermission = false;
        
        try
        {
            // Identical to the three-argument check, except that permission is passed on as an
            // extra argument.
            hasPermission = 
                BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, 
                        name, action,permission, "ProcessInstance");
        }
        catch (Exception e)
        {
            NLog.portal.error(e);
        }
        return hasPermission;
    }

    @Override
    public ACLResource getACLResource(String name)
    {
        SBMResource resource = null;
        // Starts from the root resource; a concrete name is appended with a dot, so "x" gives "BP
        // Server.ProcessInstance.x", the same as RES_PREFIX_DOT + "x".
        String resId = RES_PREFIX;
                
            
        // A null name throws NullPointerException here, before the try, so it reaches the caller
        // instead of being logged.
        if(name.equals("Any") == false)
        {
           
            resId += "."+name;
        }
        
        
        try 
        {
            resource = 
                BGUtil.getSBMResourceFromBG(resId, "ProcessInstance");
        }catch(Exception e)
        {
            NLog.portal.error(e);
        }
        
        return new BGResource(resource);
    }

    @Override
    public ACLResource getACLResource(String name, String type)
    {
        SBMResource res = null;
        
        try
        {
            // name "Any" selects the root and ignores type. Otherwise, a type of "Any" drops the
            // type argument, and a concrete type is passed after the dotted path.
            if(name.equals("Any") == true)
                res = 
                    BGUtil.getSBMResourceFromBG(RES_PREFIX
                             , "ProcessInstance");
            else if(type.equals("Any") == true)
                res = 
                    BGUtil.getSBMResourceFromBG(RES_PREFIX_DOT + name
                         , "ProcessInstance");
            else
            	res = 
                    BGUtil.getSBMResourceFromBG(RES_PREFIX_DOT + name
                         , type, "ProcessInstance");
        }
        catch (Exception e)
        {
            NLog.portal.error(e);
        }
        
        return new BGResource(res);
    }
    
    @Override
    public ACLResource getACLResourceOfConstraint(String name, ACLConstraint constraint)
    {
        return null;
    }

}
