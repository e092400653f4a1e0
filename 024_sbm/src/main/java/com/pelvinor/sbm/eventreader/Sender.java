package com.pelvinor.sbm.eventreader;

import com.pelvinor.sbm.util.CommonEvent;

/**
 * EventReader calls the methods implemented by this interface to reach multiple destinations.
 */
public interface Sender {


	/**
	 * A simple call back mechanism to EventReader where in after EventReader constructs a CommonEvent 
	 * object it makes a publish call to concrete sender to which CommonEvent has to be published
	 * @param evt
	 * @throws Exception
	 */
	public void publish(CommonEvent evt) throws Exception;
}
