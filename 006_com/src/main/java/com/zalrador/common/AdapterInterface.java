package com.zalrador.common;

import java.util.Hashtable;

/**
 * This interface provides methods to allow a customer facing program
 * to interface with TDI using <code>TDIDataHolder</code>. This interface
 * should be implemented by customer developed programs.
 *
 */
public interface AdapterInterface {
    /** This method provides a <code>Hashtable</code> which contains
     * data slot name and <code>TDIDataHolder</code> pairs. These name-value
     * pairs will be used as data slot inputs for an activity node in a
     * process. This method is part of the
     * implementation of an interface method to be called by the
     * TDI Client for persisting the data stored in this object
     * in the persistence store.
     @param dataslots contains data slot name and <code>TDIDataHolder</code>
                     pairs. These name-value pairs will be used as data slot
                     inputs for an activity node in a process.
     */
    void setAllInputDataslots(Hashtable dataslots);

    /**
     * Returns all output <code>TDIDataHolder</code> relating to the
     * data slots storing the process data.
     @return a <code>HashTable</code> containing all data slots in
         a TDI <code>ProcessInstance</code> and their value.
     */
    Hashtable getAllOutputDataslots();

    /** Sets some extra process context data for the <code>ProcessInstance</code>.
     * @param processContext some extra process context data related to the TDI
     *                      <code>ProcessInstance</code>.
     */
    void setProcessContextData(Hashtable processContext);

}
