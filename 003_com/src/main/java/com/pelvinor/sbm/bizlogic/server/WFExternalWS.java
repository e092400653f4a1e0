package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.util.BLConstants;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Template definition of an external adapter workstep. Both constructors set typeTag 107.
 */
public class WFExternalWS extends WFWorkstep {

	static final long serialVersionUID = -2536429914300183707L;

	private final boolean syncMode;
	private final String performedBy;
	private boolean txRequired = true;
	private BLConstants.ADAPTERTYPE adapterType = BLConstants.ADAPTERTYPE.PROCESS_ADAPTER; // default
	
	/**
	 * Constructor.
	 * 
	 * @param name
	 *            name of the WFExternalWS.
	 */
	public WFExternalWS(String name, String performer, String method,
			boolean smode) {
		// This form keeps txRequired true and the adapter type as process adapter. It does not
		// touch inLineTask.
		this.setName(name);
		this.hasPerformer = performer;
		this.performedBy = method;
		this.syncMode = smode;
		this.typeTag = 107;
	}
	
	/**
	 * Constructor.
	 * 
	 * @param name
	 *            name of the WFExternalWS.
	 * @param smode
	 *            synchronous or not
	 * @param tx transaction
	 */
	public WFExternalWS(String name, String performer, String method, boolean smode,  boolean tx, boolean inLineAdapter, BLConstants.ADAPTERTYPE adapterType) {
		this.setName(name);
		this.hasPerformer = performer;
		this.performedBy = method;
		this.syncMode = smode;
		this.txRequired = tx;
		this.inLineTask = inLineAdapter;
		this.typeTag = 107;
		// A null adapterType is kept as given, and getAdapterType() then reports PROCESS_ADAPTER.
		this.adapterType = adapterType;
	}

	/**
	 * Determines whether the external adapter is synchronous or not.
	 * 
	 * @return true, if the external adapter is synchronous, otherwise false.
	 */
	public boolean isSynchron() {
		return this.syncMode;
	}

	/**
	 * Returns how this Workstep is performed.
	 * 
	 * @return a String indicating how the Workstep is performed.
	 */
	public String getPerformedBy() {
		return this.performedBy;
	}

	public boolean isTransactionRequired() {
		return this.txRequired;
	}

	@Override
	public HashMap getAttributes() {
		HashMap attributes = new HashMap();
		attributes.put("PERFORMBY", performedBy);
		attributes.put("SYNCHRONOUS", Boolean.valueOf(syncMode));
		attributes.put("TXREQUIRED", Boolean.valueOf(txRequired));
		// Superclass attributes are added last, so a superclass key with the same name overwrites
		// the values above.
		attributes.putAll(super.getAttributes());
		return attributes;
	}

	@Override
	public void setAttributes(HashMap hm) {
		// PERFORMBY is applied through setPerformer and then removed from the caller's map, so the
		// superclass never sees it. Removing through the iterator avoids a
		// ConcurrentModificationException.
		Iterator iter = hm.keySet().iterator();
		String key;
		while (iter.hasNext()) {
			key = (String) iter.next();
			if (key.equals("PERFORMBY")) {
				String perf = (String) hm.get(key);
				setPerformer(perf);
				iter.remove();
			}
		}
		super.setAttributes(hm);
	}
	
	public BLConstants.ADAPTERTYPE getAdapterType() {
		if (null == adapterType) {
			return BLConstants.ADAPTERTYPE.PROCESS_ADAPTER;
		} else {
			return adapterType;
		}		
	}
	
	public boolean isEnterpriseAdapter() {
		if (BLConstants.ADAPTERTYPE.ENTERPRISE_ADAPTER == getAdapterType()) {
			return true;
		}
		return false;
	}
	
	public boolean isProcessAdapter() {
		if (BLConstants.ADAPTERTYPE.PROCESS_ADAPTER == getAdapterType()) {
			return true;
		}
		return false;
	}
}
