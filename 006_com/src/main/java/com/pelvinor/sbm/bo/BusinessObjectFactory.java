/*
 * Declares three getInstance overloads for a BusinessObjectService: by DataSource, by data source
 * name, and with no argument. Each overload returns null.
 */
package com.pelvinor.sbm.bo;

import com.pelvinor.sbm.bo.intf.BusinessObjectService;

import javax.sql.DataSource;

/*
 * Factory class for creating BO Service instance .
 */
public class BusinessObjectFactory{

    public static BusinessObjectService getInstance( final DataSource ds )
    {
        return null;
    }
    
    public static BusinessObjectService getInstance( final String dsName)
    {
        return null;
    }
    
    public static BusinessObjectService getInstance( )
    {
        return null;
    }


}
