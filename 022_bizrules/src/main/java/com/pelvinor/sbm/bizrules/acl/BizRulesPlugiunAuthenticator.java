/*
 * Checks a user name and password by passing them unchanged to the shared SBMAuthenticator
 * instance. The static self() and the nested Factory both return one instance of this class,
 * created on the first call and reused after that.
 */
package com.pelvinor.sbm.bizrules.acl;

import com.pelvinor.sbm.bizrules.api.acl.IAuthenticator;

public class BizRulesPlugiunAuthenticator implements IAuthenticator
{
    private static BizRulesPlugiunAuthenticator self = null;

    
    
    public static IAuthenticator self()
    {
        if (self == null)
        {
            self = new BizRulesPlugiunAuthenticator();
        }
        
        return self;
    }
    
    
    
    public static class Factory implements IFactory
    {
        public IAuthenticator create()
        {
            return BizRulesPlugiunAuthenticator.self();
        }
    }
    
    

    public boolean authorize(String user, String password)
    {
        return SBMAuthenticator.self().authorize(user, password);
    }
    

    
    public static void main(String args)
    {
        
    }
}
