package com.pelvinor.sbm.bpmportal.query.data;

/**
 * This interface (IAppSpecific) represents an interface for application specific data. 
 *
 */
public interface IAppSpecific extends IData{

    /**
     * Serialization reads this id only from each implementing class, which declares its own.
     */
    static final long serialVersionUID  = 7670227722770917234L;
}
