/*
 * Checks a user name and password against the users known to UserManager and logs each outcome
 * through BizRulesConfig.info. One instance is created on the first call to self() and reused
 * after that. The nested Factory and the plugin authenticator, which delegates here, both reach it
 * through self().
 */
package com.pelvinor.sbm.bizrules.acl;

import com.pelvinor.sbm.bizrules.api.acl.IAuthenticator;
import com.pelvinor.sbm.bizrules.util.BizRulesConfig;
import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;

public class SBMAuthenticator implements IAuthenticator
{
    private static SBMAuthenticator self = null;


    
    public static IAuthenticator self() 
    {
        if  (self == null)
        {    
            self = new SBMAuthenticator();
        }
        
        return self;
    }
    
    
    
    public static class Factory implements IFactory
    {
        public IAuthenticator create() 
        {
            return SBMAuthenticator.self();
        }
    }



    public boolean authorize(String sUserName, String sPassword)
    {
        User user = UserManager.getUser(sUserName); 
        // An unknown name returns false before any password check runs, and the name is logged.
        if (user == null)
        {
            BizRulesConfig.info(this, "SBMAuthenticator: unknown user: " + sUserName);
            return false;
        }
        
        boolean passwordOk = user.passwordOK(sPassword);
        // The log line records only the User object and whether the password matched, never the
        // password itself.
        BizRulesConfig.info(this, "SBMAuthenticator: user: " + user + ", ok: " + passwordOk);
        return passwordOk;
    }

    
    
    public static void main(String args)
    {
        
    }
}
