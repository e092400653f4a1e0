package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.util.SBMUtil;

import java.util.HashMap;

import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.RemoveException;

/**
 * Base entity bean that tracks whether cached state can be reused. Every lifecycle callback except
 * ejbLoad clears the loaded flag, so the next access loads again.
 */
public class EntityAdapter implements EntityBean {
  protected EntityContext ctx;
  
  protected HashMap modifiedAttrs = new HashMap();
    
    /**
     * A flag variable which indicates whether the bean instance is loaded or not.
     */
    private boolean loaded; 
    
    /* (non-Javadoc)
     * @see javax.ejb.EntityBean#ejbActivate()
     */
    public void ejbActivate() {
        setLoaded(false);
    } // ejbActivate

    /* (non-Javadoc)
     * @see javax.ejb.EntityBean#ejbLoad()
     */
    public void ejbLoad() {
        setLoaded(true);
    } // ejbLoad

    public void ejbStore() {} // ejbStore

    /* (non-Javadoc)
     * @see javax.ejb.EntityBean#ejbPassivate()
     */
    public void ejbPassivate() {
        setLoaded(false);
    }  // ejbPassivate

    /* (non-Javadoc)
     * @see javax.ejb.EntityBean#setEntityContext(javax.ejb.EntityContext)
     */
    public void setEntityContext(EntityContext context) {
        this.ctx = context;
        setLoaded(false);
    } // setEntityContext

    /* (non-Javadoc)
     * @see javax.ejb.EntityBean#unsetEntityContext()
     */
    public void unsetEntityContext() {
        this.ctx = null;
        setLoaded(false);
    } // unsetEntityContext


    public void ejbRemove() throws RemoveException {
        setLoaded(false);
    }


    /** 
     * Used to indicate whether the Instance is loaded.
     */
    protected final boolean isLoaded() {
        return loaded;
    } // isLoaded

    /**
     * Used to set the status the EntityBean.
     * true - Entity Bean Loaded
     * false- Entity Bean not loaded.
     */
    protected final void setLoaded(boolean status) {
        loaded = status;
    } // end setLoaded

    /**
     * Used to indicate that an exception had occurred.
     * Marks the bean as not loaded so that it is loaded again, and logs this at debug level.
     */
    public final void handleEBEx(String ebName, Object pk, Exception ex) {
        // Clearing the flag makes the next isLoadRequired return true.
        setLoaded(false);
        // A null key is logged as "Invalid PK".
        Object obj = "Invalid PK";
        if (pk != null) obj = pk;

    	SBMUtil.self().getLogger().debug(
        	"Bizlogic EJB Load is enabled because of exception in <" + ebName + "> for the key <" + obj.toString() + ">");
        }

    
    /** 
     * Internal method to decide whether to load an EntityBean.
     * 
     * True - Load an entity Bean.
     * False - Do not need to load an entity bean.
     */
    protected final boolean isLoadRequired() {
    	// A load is skipped only when EB caching is on, the instance is loaded, clustering is off
    	// and modifiedAttrs is empty. Any one of these failing forces a load.
    	return !BLControl.util.isEBCache() || !isLoaded() || BLControl.util.isClustering() ||
               !modifiedAttrs.isEmpty();
    } // end isLoadRequired


}
