package com.pelvinor.sbm.replication;

/**
 * Tells the services that run only once per database (BizStore, e-mail reader, scheduler, timers)
 * whether this node works on the primary database. The engine here runs on one database with no
 * replica, so it is always the primary.
 */
public class ReplicationManager {

	private static final ReplicationManager self = new ReplicationManager();

	private ReplicationManager() {
	}

	public static ReplicationManager self() {
		return self;
	}

	public boolean isPrimaryDatabase() {
		return true;
	}
}
