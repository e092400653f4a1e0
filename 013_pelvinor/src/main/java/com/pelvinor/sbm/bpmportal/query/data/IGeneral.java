package com.pelvinor.sbm.bpmportal.query.data;

/**
 * This interface (IGeneral.java) represents an interface for generic data, such as 
 * generic fields of instance, Instance Creation time stamp etc.
 *
 */
public interface IGeneral extends IData {
    /**
     * Serialization reads this id only from each implementing class, which declares its own.
     */
    static final long serialVersionUID  = 7670227722770917234L;
}
