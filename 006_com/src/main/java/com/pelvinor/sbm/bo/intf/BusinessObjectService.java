package com.pelvinor.sbm.bo.intf;

/**
 * The business-object service that BusinessObjectFactory hands out (it returns null: no
 * implementation ships).
 */
public interface BusinessObjectService
{
}
