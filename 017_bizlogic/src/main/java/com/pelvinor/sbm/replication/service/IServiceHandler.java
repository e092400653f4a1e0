package com.pelvinor.sbm.replication.service;

/**
 * A service that runs only on the primary database and can be started and stopped by name.
 */
public interface IServiceHandler {

	String getServiceName();

	void startService();

	void stopService();

	boolean isServiceRunning();
}
