package com.pelvinor.sbm.adapters.framework.async;

/**
 * Column names of the SBM_MESSAGES table and the message types stored in its MESSAGE_TYPE column.
 */
public class AdapterDAOConstants {

	private static AdapterDAOConstants self = new AdapterDAOConstants();

	public final String CORRELATION_ID = "CORRELATION_ID";
	public final String SERVICE_ID = "SERVICE_ID";
	public final String PROCESS_TEMPLATE_ID = "PROCESS_TEMPLATE_ID";
	public final String PROCESS_INSTANCE_ID = "PROCESS_INSTANCE_ID";
	public final String WORKSTEP_NAME = "WORKSTEP_NAME";
	public final String ADAPTER_NAME = "ADAPTER_NAME";
	public final String MESSAGE = "MESSAGE";
	public final String MESSAGE_TYPE = "MESSAGE_TYPE";
	public final String EXPIRATION = "EXPIRATION";

	// message types, as Dispatcher stores them ("SO" by a delivery, "RO" by a one-way receive)
	public final String SEND_ONEWAY = "SO";
	public final String SEND_RESPONSE = "SR";
	public final String RECEIVE_ONEWAY = "RO";

	public static AdapterDAOConstants self() {
		return self;
	}
}
