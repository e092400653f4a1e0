package com.pelvinor.sbm.bizlogic.server;

import java.io.Serializable;

/**
 * Common base for workflow objects: numeric ID, name, state and creator.
 */
public class WFAppObject implements Serializable {

	static final long serialVersionUID = 8439565311569092241L;
	/**
	 * ID of the workstep. NOTE: this is the OID in the middleware.
	 */
	protected long ID;

	/**
	 * Unique name of the object.
	 */
	private String name;

	/**
	 * state flag.
	 */
	protected int state;

	private String creator;

	/**
	 * -1 means no state has been set; getStatus() returns it until setStatus() is called.
	 */
	public WFAppObject() {
		this.state = -1;
	}

	/**
	 * @param creator the creator to set
	 */
	public void setCreator(String creator) {
		this.creator = creator;
	}

	/**
	 * @return the creator
	 */
	public String getCreator() {
		return creator;
	}

	/**
	 * ID of the workstep. NOTE: this is the OID in the middleware.
	 */
	public final long getID() {
		return ID;
	}

	/**
	 * Returns the ID as a string. NOTE: this is the OID in the middleware.
	 */
	public final String getOID() {
		// Decimal text of the ID, e.g. 42 gives "42".
		return String.valueOf(ID);
	}

	/**
	 * Unique name of the object.
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Unique name of the object.
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @return the state, -1 if state not set.
	 */
	public int getStatus() {
		return this.state;
	}

	/**
	 * Set the status.
	 * 
	 * @param status the new state.
	 */
	public void setStatus(int status) {
		this.state = status;
	}

}
