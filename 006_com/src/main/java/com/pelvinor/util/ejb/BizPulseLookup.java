package com.pelvinor.util.ejb;

import com.pelvinor.ejb.bizpulse.manager.BizPulseManager;
import com.pelvinor.ejb.bizpulse.manager.BizPulseManagerHome;

import java.io.IOException;

import javax.ejb.CreateException;
import javax.naming.NamingException;

/**
 * Creates a BizPulseManager bean through its home (generic JNDI name, as in PelvinorJNDIService),
 * with the naming settings of sbmjndi.properties.
 */
public class BizPulseLookup
{
    private static final String HOME_JNDI = "ejb/com.pelvinor.ejb.bizpulse.manager.BizPulseManagerHome";

    public static Object lookupBizPulse() throws NamingException, CreateException, IOException
    {
        return BizLogicManagerLookup.lookup(HOME_JNDI, BizPulseManagerHome.class, BizPulseManager.class);
    }
}
