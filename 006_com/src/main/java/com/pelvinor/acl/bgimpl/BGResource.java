/*
 * Wraps one library SBMResource for the ACL layer. Its name and its resource type's name are read
 * on first request and cached, and a failed read is logged and returns null. getBGResource hands
 * the raw object back, which is how ACLPermissionManager.createPermission gets at the library
 * resource.
 */
package com.pelvinor.acl.bgimpl;

import com.pelvinor.acl.ACLResource;
import com.pelvinor.util.NLog;

import de.norcom.BeanGuard.SBMConnector.SBMResource;

public class BGResource implements ACLResource
{
    /**
     * Can be null, because the bizlogic getACLResource methods wrap their lookup result even after
     * a failure. The getters then log a NullPointerException and return null.
     */
    private SBMResource bgRes;
    
    private String comp;
    
    private String name;
    
    /**
     * Stays null until the first successful read; a failed read is retried on the next call.
     */
    private String typeString = null;
    
    public BGResource(SBMResource res){
        bgRes = res;
    }

    @Override
    public int getID()
    {
        return 0;
        
    }

    @Override
    public String getName()
    {
    	try 
    	{	   
    		if (name != null)
            	return name;
	          
    	}catch(Exception e){       
	        throw e;
	    }finally{}
        
        try
        {
            name = bgRes.getName();
        }
        catch (Exception e)
        {
            NLog.portal.error(e);
        }
    	
        return name;
    }

    @Override
    public int getType()
    {
        return 0; 
    }

    @Override
    public String getTypeString()
    {
    	try 
    	{	   
    		if (typeString != null)
            	return typeString;
	          
    	}catch(Exception e){       
	        throw e;
	    }finally{}
        
        try
        {
            typeString = bgRes.getResourceType().getName();
        }
        catch (Exception e)
        {
           NLog.portal.error(e);
        }
        return typeString;
    }

    @Override
    public String getComp()
    {
        return comp;
    }
    
    public SBMResource getBGResource(){
        return bgRes;
    }

}
