/*
 * Answers permission checks and resource lookups for resources named under "BP Server.DataSlot",
 * delegating each to BGUtil with the fixed type name "DataSlot". Each hasPermission overload first
 * asks ACLConfig.isCheck and grants everything when checking is off; otherwise any failure is
 * logged and counts as a denial. The getACLResource overloads build a dotted resource path from
 * their arguments and treat the literal "Any" as a wildcard that shortens the path or the argument
 * list. The result is wrapped in a BGResource even when the lookup failed.
 */
package com.pelvinor.acl.bgimpl.bizlogic;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.acl.bgimpl.BGResource;
import com.pelvinor.acl.bgimpl.BGUtil;
import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.util.NLog;

import de.norcom.BeanGuard.SBMConnector.SBMResource;

public class DS implements com.pelvinor.acl.bizlogic.DS
{
    /**
     * This undotted form names the root resource and is used when the first name argument is the
     * wildcard "Any".
     */
    final static String RES_PREFIX = "BP Server.DataSlot";
    
    /**
     * The dotted form for appending a concrete name: for example "orders" gives "BP
     * Server.DataSlot.orders".
     */
    final static String RES_PREFIX_DOT = "BP Server.DataSlot.";
      
    @Override
    public boolean hasPermission(SBMACLUser user, String name, String action)
    {
    	try 
		{	   
	        // With checking turned off, permission is granted without contacting BGUtil.
	        if(!ACLConfig.isCheck())
				return true;
	          
		}catch(Exception e){       
	        throw e;
	    }finally{}
        
        // Because the default is false, any exception below, including a NullPointerException from
        // a null user, is reported as no permission.
        boolean hasPermission = false;
        
        try
        {   
            hasPermission = 
                BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, 
                        name, action, "DataSlot");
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
            // Same check as the three-argument form, with permission passed on to BGUtil as an
            // extra argument.
            hasPermission = 
                BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, 
                        name, action,permission, "DataSlot");
        }
        catch (Exception e)
        {
            NLog.portal.error(e);
        }
        return hasPermission;
    }


    @Override
    public boolean hasPermission(SBMACLUser user, String name, String action, String permission, String sec)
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
            // Adds sec as a further argument; the failure handling and the default deny are
            // unchanged.
            hasPermission = 
                BGUtil.hasPermissionInBG(user.getName(), RES_PREFIX, 
                        name, action, permission, sec, "DataSlot");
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
        SBMResource res = null;
        
        try
        {
            res = 
                BGUtil.getSBMResourceFromBG(RES_PREFIX_DOT + name, "DataSlot");
        }
        catch (Exception e)
        {
            NLog.portal.error(e);
        }
        
        // A failed lookup still returns a BGResource, one around null, whose getters then return
        // null.
        return new BGResource(res);
    }
    
    @Override
    public ACLResource getACLResource(String ps, String p2)
    {
     
         
        SBMResource res = null;
        
        try
        {
            // ps is tested first, so p2 is ignored when ps is "Any". Worked cases: ("Any", x)
            // gives the root "BP Server.DataSlot"; ("orders", "Any") gives "BP
            // Server.DataSlot.orders"; ("orders", "t") gives that path with "t" as a separate
            // argument. A null ps, or a null p2 that reaches its test, throws and is logged, which
            // leaves res null.
            if(ps.equals("Any") == true)
            {
                res = 
                    BGUtil.getSBMResourceFromBG(RES_PREFIX
                             , "DataSlot");
            }else if(p2.equals("Any") == true)
        	{
            	res = 
                    BGUtil.getSBMResourceFromBG(RES_PREFIX_DOT + ps
                            , "DataSlot");
        	}
        	else
            {
                res = 
                    BGUtil.getSBMResourceFromBG(RES_PREFIX_DOT + ps, p2
                         , "DataSlot");
            }
        }
        catch (Exception e)
        {
            NLog.portal.error(e);
        }
        
        return new BGResource(res);
    } 
    
    
    @Override
    public ACLResource getACLResource(String pname, String desc, String dsType)
    {
        SBMResource res = null;
        
        try
        {
            // pname takes priority: "Any" there selects the root no matter what desc and dsType
            // are.
            if(pname.equals("Any") == true)
            {
                res = 
                    BGUtil.getSBMResourceFromBG(RES_PREFIX
                             , "DataSlot");
            }else if(desc.equals("Any") == true)
            {
                // When desc is "Any" but dsType is concrete, the string "Any" is passed as the
                // description argument, so dsType stays in the third position.
                if(dsType.equals("Any") == true){
                    res = 
                        BGUtil.getSBMResourceFromBG(RES_PREFIX_DOT + pname
                             , "DataSlot");
                }else{
                    res = 
                        BGUtil.getSBMResourceFromBG(RES_PREFIX_DOT + pname, "Any", dsType
                             , "DataSlot");
                }
            }else if(dsType.equals("Any") == true)
            {
                // A concrete desc combined with a wildcard dsType drops the type argument and
                // passes only path and desc.
                res = 
                    BGUtil.getSBMResourceFromBG(RES_PREFIX_DOT +  pname, desc
                         , "DataSlot");
            }else{
            	 res = 
                     BGUtil.getSBMResourceFromBG(RES_PREFIX_DOT + pname, desc, dsType
                         , "DataSlot");
            }
        }
        catch (Exception e)
        {
            NLog.portal.error(e);
        }
        
        return new BGResource(res);
    }
   
    
}
