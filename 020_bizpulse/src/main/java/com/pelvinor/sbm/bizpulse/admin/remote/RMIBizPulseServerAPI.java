/*
 * Joins the remote server API interface with java.rmi.Remote so that implementations can be
 * exported over RMI.
 */
package com.pelvinor.sbm.bizpulse.admin.remote;

import com.pelvinor.sbm.bizpulse.admin.intf.RemoteBizPulseServerAPI;

import java.rmi.Remote;

public interface RMIBizPulseServerAPI extends RemoteBizPulseServerAPI, Remote {}
