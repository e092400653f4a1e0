package com.pelvinor.sbm.eventpublisher.util;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.util.SBMUtil;

import java.util.HashMap;

import javax.ejb.EntityBean;
import javax.ejb.EntityContext;
import javax.ejb.RemoveException;

/**
 * Implements EntityBean by delegating all methods to its base class entities
 * implementation.
 * <p>
 */
public class EntityAdapter implements EntityBean {
	/**
	 * The bean's entity context
	 */
	protected EntityContext ctx;

	/**
	 * A map that holds all attribute names of its base class that changed
	 * during a transaction
	 */
	protected HashMap modifiedAttrs = new HashMap();

	/**
	 * Is the bean loaded/ready to use
	 */
	private boolean loaded;

	/**
	 * Request to activate the bean instance.
	 */
	public void ejbActivate() {
		// An activated instance may now stand for a different entity, so it stays unloaded until
		// ejbLoad runs.
		setLoaded(false);
	} // ejbActivate()


	/**
	 * Callback issued by the container when an entity bean instance needs to
	 * load persistent data after activation. Sets to loaded.
	 */
	public void ejbLoad() {
		setLoaded(true);
	} // ejbLoad()


	/**
	 * Callback issued by the container when an entity bean needs to store
	 * persistent data. Modifications are done on subclass level. Therefore,
	 * this method doesn't need to do anything here.
	 */
	public void ejbStore() {
	} // ejbStore()


	/**
	 * Signals an entity bean that it has been disassociated from its persistent
	 * data. Sets to unloaded.
	 */
	public void ejbPassivate() {
		setLoaded(false);
	} // ejbPassivate()


	/**
	 * Sets the entity context that this entity bean will use. The same context
	 * can be used throughout an instance's entire life. Sets to unloaded since
	 * it is assumed that the persistent data for this entity has not yet been
	 * loaded.
	 * 
	 * @param ctx
	 */
	public void setEntityContext(EntityContext ctx) {
		this.ctx = ctx;
		setLoaded(false);
	} // setEntityContext()


	/**
	 * Unsets the entity context. Sets to unloaded.
	 */
	public void unsetEntityContext() {
		this.ctx = null;
		setLoaded(false);
	} // unsetEntityContext()


	/**
	 * Callback issued by the container to remove the persistent entity.
	 * Implemented by entity class. Sets to unloaded.
	 */
	public void ejbRemove() throws RemoveException {
		setLoaded(false);
	} // ejbRemove()


	/**
	 * Did the bean loaded
	 * 
	 * @return the bean loaded flag
	 */
	protected final boolean isLoaded() {
		return loaded;
	} // isLoaded()


	/**
	 * Set the bean loaded flag
	 * 
	 * @param status
	 */
	protected final void setLoaded(boolean status) {
		loaded = status;
	} // setLoaded()


	/**
	 * Sets the bean to not loaded status and logs a debug message naming the
	 * bean and key.
	 * 
	 * @param EBName
	 * @param pk
	 * @param ex
	 */
	public final void handleEBEx(String EBName, Object pk, Exception ex) {
		// Clearing the flag makes isLoadRequired return true, so the next setter reloads instead
		// of trusting cached state.
		setLoaded(false);
		// This text is logged in place of a null key.
		Object loggedKey = "Invalid PK";
		if (pk != null) {
			loggedKey = pk;
		}
                SBMUtil.self().getLogger().debug("Bizlogic EJB Load is enabled because of exception in <" + EBName +
                                                 "> for the key <" + loggedKey.toString() + ">");
                        
	} // handleEBEx()


	/**
	 * Based on the configuration caching/clustering and also changes check
	 * within the transaction, this check done. This will be used while setXXX
	 * methods.
	 * 
	 * @return true: if any case, either caching/clustering/changes found in
	 *         transaction. false: if only its true state, with caching enabled
	 */
	protected final boolean isLoadRequired() {
		// A reload is skipped only when caching is on, the bean is loaded, clustering is off and
		// no attribute changed. For example, cache on, loaded, not clustered, one modified
		// attribute gives true.
		return (BLControl.util.isEBCache() == false || isLoaded() == false || BLControl.util
				.isClustering() || modifiedAttrs.size() > 0) ? true : false;
	} // isLoadRequired()

} // class
