package com.pelvinor.ejb.bizpulse.manager;

import com.pelvinor.sbm.bizpulse.admin.intf.RemoteBizPulseServerAPI;

import javax.ejb.EJBObject;

/**
 * Remote interface of BizPulseManagerBean: the remote server API.
 */
public interface BizPulseManager extends RemoteBizPulseServerAPI, EJBObject {
}
