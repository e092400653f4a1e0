/*
 * Offers a permission check and a resource lookup for resources under "BP Server.ProcessTemplate",
 * passing the fixed type name "ProcessTemplate" to BGUtil. It follows the same pattern as DS and
 * PI: it grants everything when ACLConfig.isCheck is false, logs failures and treats them as
 * denials, and always wraps the lookup result in a BGResource.
 */
package com.pelvinor.acl.bgimpl.bizlogic;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.bgimpl.BGResource;
import com.pelvinor.acl.bgimpl.BGUtil;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.util.NLog;

import de.norcom.BeanGuard.SBMConnector.SBMResource;

public class PT implements com.pelvinor.acl.bizlogic.PT
{
    final static String RES_PREFIX = "BP Server.ProcessTemplate";
    
    final static String RES_PREFIX_DOT = "BP Server.ProcessTemplate.";

    @Override
    public boolean hasPermission(SBMACLUser user, String name, String action)
    {
    	try 
		{	   
	        if(!ACLConfig.isCheck())
				return true;
	          
		}catch(Exception e){       
	        throw e;
	    }finally{}
        
        // Defaults to a denial, so any exception from BGUtil or a null user yields false.
        boolean hasPermission = false;
        
        try
        {
            hasPermission = 
                BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, 
                        name, action, "ProcessTemplate");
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
        String prefix = RES_PREFIX;
        
        // "Any" keeps the root prefix. A null name throws NullPointerException here, outside the
        // try, so that failure reaches the caller.
        if(name.equals("Any") == false)
        {
           
            prefix += "."+name;
        }
        try{
            resource = BGUtil.getSBMResourceFromBG(prefix, "ProcessTemplate");
        }catch(Exception e){
            NLog.portal.error(e);
        }
        
        // A failed lookup is logged and still yields a BGResource, one around null.
        return new BGResource(resource);
    }
}
