package com.pelvinor.sbm.bizlogic.messaging.subscriber;

/**
 * Holds the process template, instance and workstep that receive a message.
 */
public class BizTarget {
	public long ptid;

	public long piid;

	public long wsid;

	/**
	 * Arguments go in template, instance, workstep order. All three are longs, so a swapped order
	 * is not caught.
	 */
	public BizTarget(long ptid, long piid, long wsid) {
		this.ptid = ptid;
		this.piid = piid;
		this.wsid = wsid;
	}
}
